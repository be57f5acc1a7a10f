package Control;

import java.util.Comparator;

final class ValueComparator implements Comparator
{

	ValueComparator(OrderListPanel orderListPanel)
	{
	}

	/**
	 * Orders blocks by ascending position.value. Equal values give 0, so a stable sort keeps their
	 * prior order.
	 */
	public final int compare(Object o1, Object o2)
	{
		BaseBlock ao1 = (BaseBlock)o1; 
		BaseBlock ao2 = (BaseBlock)o2;
		if (ao1.position.value > ao2.position.value)
    	{
           return 1;
		} 
		else 
		if (ao1.position.value < ao2.position.value)
		{
		   return -1;
		} 
		else 
		{
		   return 0;
		}
	}

}
