/*
 * Sorts Block objects in ascending order of the mean of their position's xCoord and yCoord. For
 * example, (10,30) averages 20 and comes before (40,2), which averages 21.
 */
package Control;

import java.util.Comparator;

final class PositionComparator implements Comparator
{
	PositionComparator(FindReplaceDefaultPanel panel)
	{
		super();
	}
	
	// orders blocks by the midpoint of their position
	public final int compare(Object o1, Object o2)
	{
		Block block1 = (Block) o1;
		Block block2 = (Block) o2;
		double x1 = (block1.position.xCoord + block1.position.yCoord) / 2.0;
		double x2 = (block2.position.xCoord + block2.position.yCoord) / 2.0;

		return (x1 > x2) ? 1 : ((x1 < x2) ? -1 : 0);
	}
}
