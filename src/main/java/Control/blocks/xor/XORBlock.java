/*
 * Implements a two-input logic block whose output slot in the shared state array becomes 1.0
 * exactly when one input is 1.0 and the other is 0.0. Loading the class registers an
 * XORBlockFactory under the class-name string, and duplicate later asks BlockFactory for a new
 * block by that same string. readValues finds each pin's slot through the supplied map, reads both
 * inputs and writes the output.
 */
package Control.blocks.xor;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class XORBlock extends Block
{
	/**
	 * Key that the static initializer registers the factory under and that duplicate passes to
	 * BlockFactory.create.
	 */
	private static java.lang.String className = "Control.blocks.xor.XORBlock";

	static
	{
		Resources.getString("common.categoryLogic");

		BlockFactory.creators.put(className,new XORBlockFactory());
	}

	public XORBlock()
	{
		blockType = 12;
		typeName = Resources.getString("S.IDS_XOR");
		name = Resources.getString("XORBlock.name");
		initialize();
	}

	/**
	 * Uses image i1 as the picture, puts the two inputs at x 0 (y 10 and 30) and the output at x
	 * 50, y 20.
	 */
	public XORBlock(Image i1, Image i2)
	{
		initialize();
		this.image = i1;

		addInput(new DPoint(0.0, 10.0), Resources.getString("common.Input1"));
		addInput(new DPoint(0.0, 30.0), Resources.getString("common.Input2"));
		addOutput(new DPoint(50.0, 20.0), Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName() { return Resources.getString("XORBlock.name"); }

	private void initialize()
	{
		blockType = 12;
		typeName = Resources.getString("S.IDS_XOR");
		name = Resources.getString("XORBlock.name");
	}

	@Override
	public final void readValues(Hashtable map, double[] StateArray)
	{
		if (inputs.size() == 2)
		{
			Integer ind;
			OutputSymbol i1;
			OutputSymbol i2;
			InputSymbol o;
			int input1Index = -1;
			int input2Index = -1;
			int outputIndex = -1;

			i1 = (OutputSymbol)inputs.elementAt(0);

			i2 = (OutputSymbol)inputs.elementAt(1);

			ind = (Integer)map.get(i1);
			input1Index = ind.intValue();
			ind = (Integer)map.get(i2);
			input2Index = ind.intValue();

			// outputIndex stays -1 unless there is exactly one output, so the result is then
			// decided but never stored.
			if (outputs.size() == 1)
			{
				o =(InputSymbol)outputs.elementAt(0);
				ind = (Integer)map.get(o);
				outputIndex = ind.intValue();
			}

			// Only exact 1.0 and 0.0 count: inputs 1.0 and 0.0 give 1.0, while 1.0 and 1.0, or 0.7
			// and 0.0, give 0.0.
			if (((StateArray[input1Index] == 1.0) && (StateArray[input2Index] == 0.0)) ||
					((StateArray[input1Index] == 0.0) && (StateArray[input2Index] == 1.0)))
			{
				if (outputIndex >= 0)
					StateArray[outputIndex] = 1.0;
			}
			else
			{
				if (outputIndex >= 0)
					StateArray[outputIndex] = 0.0;
			}
		}
	}

	@Override
	public final String getTypeString() { return Resources.getString("S.IDS_XOR"); }

	@Override
	public final Block duplicate()
	{
		Block bl;

		// The new block comes from the factory registered under className, then receives this
		// block's position, observer, page title and name.
		bl = BlockFactory.create(className);
		bl.setPosition(position);
		bl.imageObserver = imageObserver;
		bl.pageTitle = pageTitle;
		bl.setName(name);
		return bl;
	}


	public final void setDialog(XORBlockDialog dialog)
	{
		this.dialog = dialog;
	}



}
