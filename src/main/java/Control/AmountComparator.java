package Control;

import java.util.Comparator;

/**
 * Orders BaseBlock objects by ascending index. Any other type passed in throws ClassCastException,
 * and the panel argument is not kept.
 */
final class AmountComparator implements Comparator
{

	AmountComparator(OrderListPanel orderListPanel)
	{
	}

	/**
	 * This method compares the index of the o1 block and the o2 block
	 * 
	 * @param  o1 : object 1
	 * @param  o2 : object 2
	 * @return  int: 0 - if o1 index is equal to o2 index
	 * @return  int: 1 - if o1 index is greater than o2 index
	 * @return  int: -1 - if o1 index is less than o2 index
	 */
	public final int compare(Object o1, Object o2)
	{
		
		Block ao1 = (Block)o1; 
		
		Block ao2 = (Block)o2;
		
		if (ao1.index > ao2.index)
		{
			return 1;
		}
		else 
		if (ao1.index < ao2.index)
		{
			return -1;
		} 
		else 
		{
			return 0;
		}
	}
}
