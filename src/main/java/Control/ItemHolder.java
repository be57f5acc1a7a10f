/*
 * Holds one Block in its public item field for selection calls.
 */
package Control;

final class ItemHolder
{

	ItemHolder(FindReplaceDefaultPanel panel, Block b)
	{
		super();
		this.item = b;
	}

	public Block item;
}
