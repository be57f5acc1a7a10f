/*
 * Orders Block objects by ascending pageIndex; an element that is not a Block makes compare throw
 * ClassCastException.
 */
package Control;

import java.util.Comparator;

/**
 * Orders blocks by their page index.
 */
final class ItemOrderComparator implements Comparator {
    ItemOrderComparator(PageModel pageModel) {
    }

    @Override
	public final int compare(Object obj1, Object obj2) {
        Block block1 = (Block) obj1;
        Block block2 = (Block) obj2;
        int i = block1.pageIndex - block2.pageIndex;
        return i;
    }
}
