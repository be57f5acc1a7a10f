/*
 * Block that outputs the absolute value of its single input and registers its factory under a
 * fixed key when the class loads. readValues finds the value slot of each pin in an index table,
 * applies Math.abs and writes the result into the output's slot. duplicate builds the copy through
 * the registered factory and then copies the position, observer, page title and name.
 */
package Control.blocks.abs;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class AbsBlock extends Block
{
	private static String blockKey;

	static
	{
		Resources.getString("common.categoryMathematical");
		blockKey = "Control.blocks.abs.AbsBlock";
		// Because registration happens in the static initializer, BlockFactory.create with this
		// key can only find the factory after this class has been loaded.
		BlockFactory.creators.put(blockKey, new AbsBlockFactory());
	}

	private void initialize() 
	{ 
		// This is the same kind number that AbsBlockFactory.getKind returns.
		blockType = 77;

		typeName = Resources.getString("S.IDS_ABS");
		name = Resources.getString("AbsBlock.name");
	}

	public AbsBlock()
	{
		initialize();
	}

	public AbsBlock(Image image, Image alt)
	{
		initialize();
		
		this.image = image;

		// With an inset of 20 the input pin sits at (0, 20) and the output pin at (40, 20).
		double blkInset = 20.0;
		addSpecialInput(new DPoint(0, blkInset), Resources.getString("common.Input"));
		               
		addSpecialOutput(new DPoint(2*blkInset, blkInset), Resources.getString("common.Output"));
	}
	
	@Override
	public final String getDisplayName()
	{
		return Resources.getString("AbsBlock.name");
	}
	
	@Override
	public final void readValues(Hashtable indices, double[] values)
	{
		// No value is written unless the block has exactly one input and exactly one output; for
		// example, a slot holding -3.5 gives 3.5 in the output's slot.
		if (inputs.size() == 1)
		{
			OutputSymbol in = (OutputSymbol) inputs.elementAt(0);

			// If the pin is missing from the table, get returns null and unboxing it throws a
			// NullPointerException.
			int iIndex = (Integer) indices.get(in);

			double iValue = values[iIndex];

			iValue = Math.abs(iValue);

			if (outputs.size() == 1)
			{
				InputSymbol out = (InputSymbol) outputs.elementAt(0);

				int oIndex = (Integer) indices.get(out);

				values[oIndex] = iValue;
			}
		}
	}
	
	@Override
	public final String getTypeString()
	{
		return Resources.getString("S.IDS_ABS");
	}
	
	@Override
	public final Block duplicate()
	{
		// The copy is made from the registered key rather than with new, so it comes from
		// whichever factory is stored under blockKey.
		Block copy = BlockFactory.create(blockKey);
		
		copy.setPosition(this.position);
		copy.imageObserver = this.imageObserver;
		copy.pageTitle = this.pageTitle;
		copy.setName(this.name);
		
		return copy;
	}
	
	public final void setDialog(BlockDialogs pp) 
	{
		dialog = pp;
	}
}
