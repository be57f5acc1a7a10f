package Control;

import java.util.Comparator;

final class ValueComparator2 implements Comparator
{
    ValueComparator2(PrintPreviewDialog treeView )
    {
	}

	public final int compare(Object a, Object b)
	{
		Block ba = (Block) a;
		Block bb = (Block) b;

		// Orders blocks by position.x ascending. Equal x values compare as 0.
		return ((ba.position.x > bb.position.x) ?  1 : (ba.position.x < bb.position.x) ? -1 : 0);
	}
}
