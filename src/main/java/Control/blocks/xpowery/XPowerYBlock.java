/*
 * Implements a block that raises its X input to the power of its Y input and writes the result
 * into its output slot in the shared state array. Loading the class registers an
 * XPowerYBlockFactory under the class-name string, which duplicate uses to ask BlockFactory for a
 * fresh block before copying position, observer, page title and name. readValues looks up each
 * pin's slot through the supplied map.
 */
package Control.blocks.xpowery;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class XPowerYBlock extends Block
{
	private static java.lang.String className = "Control.blocks.xpowery.XPowerYBlock";

	static
	{
		Resources.getString("common.categoryMathematical");

		BlockFactory.creators.put(className,new XPowerYBlockFactory());
	}

	public XPowerYBlock()
	{
		blockType = 76;
		typeName = Resources.getString("S.IDS_XPOWERY");
		name = Resources.getString("XPowerYBlock.name");
		initialize();
	}

	/**
	 * Uses image i1 as the picture, adds special X and Y inputs at x 3 (y 10 and 30) and one
	 * special output at x 40, y 20.
	 */
	public XPowerYBlock(Image i1, Image i2)
	{
		initialize();
		this.image = i1;

		addSpecialInput(new DPoint(3.0, 10.0), Resources.getString("common.X"));

		addSpecialInput(new DPoint(3.0, 30.0), Resources.getString("common.Y"));

		addSpecialOutput(new DPoint(40.0, 20.0), Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName() { return Resources.getString("XPowerYBlock.name"); }

	private void initialize()
	{
		blockType = 76;
		typeName = Resources.getString("S.IDS_XPOWERY");
		name = Resources.getString("XPowerYBlock.name");
	}

	@Override
	public final void readValues(Hashtable map, double[] StateArray)
	{
		// With any count of inputs other than two the state array is left untouched.
		if (inputs.size() == 2)
		{
			int input1Index, input2Index, output;
			double result;
			OutputSymbol i1;
			OutputSymbol i2;
			Integer ind;
			InputSymbol o;

			i1 = (OutputSymbol)inputs.elementAt(0);

			i2 = (OutputSymbol)inputs.elementAt(1);

			ind = (Integer)map.get(i1);
			input1Index = ind.intValue();

			ind = (Integer)map.get(i2);
			input2Index = ind.intValue();

			// undefined or overflowing powers yield 0
			result = Math.pow(StateArray[input1Index], StateArray[input2Index]);
			// For example X = -8, Y = 0.5 gives NaN and X = 0, Y = -1 gives infinity, both stored
			// as 0, while X = 2, Y = 3 gives 8.
			if ((Double.isNaN(result)) || (Double.isInfinite(result)))
				result = 0;

			// The result is written only when the block has exactly one output.
			if (outputs.size() == 1)
			{
				o = (InputSymbol)outputs.elementAt(0);

				ind = (Integer)map.get(o);
				output = ind.intValue();
				StateArray[output] = result;
			}
		}
	}

	@Override
	public final String getTypeString() { return Resources.getString("S.IDS_XPOWERY"); }

	@Override
	public final Block duplicate()
	{
		Block bl;

		// The copy is built by the factory registered under className, then given this block's
		// position, observer, page title and name.
		bl = BlockFactory.create(className);
		bl.setPosition(position);
		bl.imageObserver = imageObserver;
		bl.pageTitle = pageTitle;
		bl.setName(name);
		return bl;
	}

	public final void setDialog(BlockDialogs dialog)
	{
		this.dialog = dialog;
	}

}
