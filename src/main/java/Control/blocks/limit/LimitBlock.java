package Control.blocks.limit;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

// Written from its callers (DrawingPane and BlockDialogs, type 36) and its siblings abs and inrange.
/**
 * Passes its input to the output, held between the minimum and maximum inputs.
 */
public class LimitBlock extends Block
{
	private static String blockKey;

	static
	{
		Resources.getString("common.categoryMathematical");
		blockKey = "Control.blocks.limit.LimitBlock";
		// Registering here lets BlockFactory.create(blockKey) build this block.
		BlockFactory.creators.put(blockKey, new LimitBlockFactory());
	}

	private void initialize()
	{
		// The same kind number that LimitBlockFactory.getKind returns.
		blockType = 36;
		typeName = Resources.getString("S.IDS_LIMIT");
		name = Resources.getString("LimitBlock.name");
	}

	public LimitBlock()
	{
		initialize();
	}

	public LimitBlock(Image image, Image alt)
	{
		initialize();

		this.image = image;

		// readValues reads inputs by position: 0 is the value, 1 the maximum and 2 the minimum.
		addSpecialInput(new DPoint(0, 12), Resources.getString("common.Value"));
		addSpecialInput(new DPoint(0, 28), Resources.getString("common.Max"));
		addSpecialInput(new DPoint(0, 44), Resources.getString("common.Min"));

		addSpecialOutput(new DPoint(40, 28), Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName()
	{
		return Resources.getString("LimitBlock.name");
	}

	@Override
	public final void readValues(Hashtable indices, double[] values)
	{
		// Acts only with exactly three inputs and one output; otherwise values stays untouched.
		if (inputs.size() == 3 && outputs.size() == 1)
		{
			OutputSymbol in = (OutputSymbol) inputs.elementAt(0);
			OutputSymbol max = (OutputSymbol) inputs.elementAt(1);
			OutputSymbol min = (OutputSymbol) inputs.elementAt(2);
			InputSymbol out = (InputSymbol) outputs.elementAt(0);

			double value = values[((Integer) indices.get(in)).intValue()];
			double maxValue = values[((Integer) indices.get(max)).intValue()];
			double minValue = values[((Integer) indices.get(min)).intValue()];

			if (value > maxValue)
				value = maxValue;
			if (value < minValue)
				value = minValue;

			values[((Integer) indices.get(out)).intValue()] = value;
		}
	}

	@Override
	public final String getTypeString()
	{
		return Resources.getString("S.IDS_LIMIT");
	}

	@Override
	public final Block duplicate()
	{
		// Only position, observer, page title and name are carried over.
		Block copy = BlockFactory.create(blockKey);

		copy.setPosition(this.position);
		copy.imageObserver = this.imageObserver;
		copy.pageTitle = this.pageTitle;
		copy.setName(this.name);

		return copy;
	}

	public final void setDialog(BlockDialogs dialog)
	{
		this.dialog = dialog;
	}
}
