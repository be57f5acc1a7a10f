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

		// Orders blocks by position.xCoord ascending. Equal x values compare as 0.
		return ((ba.position.xCoord > bb.position.xCoord) ?  1 : (ba.position.xCoord < bb.position.xCoord) ? -1 : 0);
	}
}
