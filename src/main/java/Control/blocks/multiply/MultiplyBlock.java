/*
 * Models a block that multiplies two numeric signals during evaluation. The image constructor lays
 * out two input ports on the left and one output port on the right, and readValues finds each
 * port's slot in the shared values array through the symbol-to-index map before writing the
 * product. A static initializer registers MultiplyBlockFactory under the class name, and duplicate
 * relies on that registration to build copies.
 */
package Control.blocks.multiply;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class MultiplyBlock extends Block
{
	public MultiplyBlock()
	{
		blockType = 3;
		typeName = Resources.getString("S.IDS_MULTIPLY");
		name = Resources.getString("MultiplyBlock.name");
		initialize();
	}

	public MultiplyBlock(Image image, Image selectedImage)
	{
		initialize();

		this.image = image;

		final double left = 3.;
		addSpecialInput(new DPoint(left, 10), Resources.getString("common.Input1"));
		addSpecialInput(new DPoint(left, 30), Resources.getString("common.Input2"));
		addSpecialOutput(new DPoint(40, 20), Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName()
	{
		return Resources.getString("MultiplyBlock.name");
	}

	private void initialize()
	{
		blockType = 3;
		typeName = Resources.getString("S.IDS_MULTIPLY");
		name = Resources.getString("MultiplyBlock.name");
	}

	@Override
	public final void readValues(Hashtable map, double values[])
	{
		// Exactly two connected inputs are required; with any other count this method writes
		// nothing to the values array.
		final int n = inputs.size();
		if(n != 2)
			return;

		final OutputSymbol is1 = (OutputSymbol) inputs.elementAt(0);
		final OutputSymbol is2 = (OutputSymbol) inputs.elementAt(1);
		final int i1 = (Integer) map.get(is1);
		final int i2 = (Integer) map.get(is2);
		// For example, slots holding 3.0 and -2.5 give -7.5. The product is computed before the
		// output count is checked, so with other than one output it is discarded.
		final double v = values[i1] * values[i2];

		final int m = outputs.size();
		if(m != 1)
			return;

		final InputSymbol os = (InputSymbol) this.outputs.elementAt(0);
		final int i = (Integer) map.get(os);
		values[i] = v;
	}

	@Override
	public final String getTypeString()
	{
		return Resources.getString("S.IDS_MULTIPLY");
	}

	private static String className = "Control.blocks.multiply.MultiplyBlock";

	// registers this block's factory under its class name
	static
	{
		Resources.getString("common.categoryMathematical");
		BlockFactory.creators.put(className, new MultiplyBlockFactory());
	}

	@Override
	public final Block duplicate()
	{
		// Creates the copy through the factory registered in the static block above, then copies
		// the observer, position and name onto it.
		Block b = BlockFactory.create(className);
		b.imageObserver = imageObserver;
		b.setPosition(position);
		b.setName(name);
		return b;
	}

	public final void setDialog(MultiplyBlockDialog dialog1)
	{
		this.dialog = dialog1;
	}
}
