package Control;

import java.util.Comparator;

final class ValueComparator implements Comparator
{

	ValueComparator(OrderListPanel orderListPanel)
	{
	}

	/**
	 * Orders blocks by ascending position.xCoord. Equal values give 0, so a stable sort keeps their
	 * prior order.
	 */
	public final int compare(Object o1, Object o2)
	{
		Block ao1 = (Block)o1; 
		Block ao2 = (Block)o2;
		if (ao1.position.xCoord > ao2.position.xCoord)
    	{
           return 1;
		} 
		else 
		if (ao1.position.xCoord < ao2.position.xCoord)
		{
		   return -1;
		} 
		else 
		{
		   return 0;
		}
	}

}
