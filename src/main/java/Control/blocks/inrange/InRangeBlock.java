package Control.blocks.inrange;

import Control.DPoint;
import Control.Resources;
import Control.blocks.abs.BlockDialogs;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

public class InRangeBlock extends Block
{

	  private static String className;
	
	/**
	 * Creates an instance of an InRangeBlock.
	 */
	public InRangeBlock()
	{
		// The value 67 must match InRangeBlockFactory.getKind(), which reports the same kind.
		blockType = 67;
		typeName = Resources.getString("S.IDS_INRANGE");
		name = Resources.getString ("InRangeBlock.name");
		
		initDefaults();
	}

	/**
	 * Creates an InRangeBlock for addition to the block palette.
	 * @param normalImage the image used to represent this in a palette
	 * @param altImage a variant of this image for use in a palette
	 */
	public InRangeBlock (Image normalImage, Image altImage)
	{
		initDefaults();
		image = normalImage;
		
		// readValues reads inputs by position, so the order matters: 0 is the value, 1 the maximum
		// and 2 the minimum.
		addSpecialInput (new DPoint (0, 12), Resources.getString("common.Value"));
		addSpecialInput (new DPoint (0, 28), Resources.getString("common.Max"));
		addSpecialInput (new DPoint (0, 44), Resources.getString("common.Min"));

		addOutput (new DPoint (40, 28), Resources.getString("common.In_Range"));
	}

	@Override
	public final String getDisplayName ()
	{
		return Resources.getString ("InRangeBlock.name");
	}
	
	/**
	 * Common initialization method, allowing non-default constructors 
	 * to be used without having to skip initialization altogether
	 */
	private void initDefaults()
	{
		blockType = 67;
		typeName = Resources.getString("S.IDS_INRANGE");
		name = Resources.getString ("InRangeBlock.name");
	}

	/**
	 * Sets output channels in the running simulator.
	 * @param ioHash a hashtable of connections
	 * @param dataVector the vector used to store values
	 */
	@Override
	public final void readValues (Hashtable ioHash, double[] dataVector)
	{
		// A block that is not wired with exactly three inputs and one output leaves dataVector
		// untouched.
		if (inputs.size() == 3 && outputs.size() == 1) // three inputs, one output
		{
			OutputSymbol s1 = (OutputSymbol)inputs.elementAt (0);
			OutputSymbol s2 = (OutputSymbol)inputs.elementAt (1);
			OutputSymbol s3 = (OutputSymbol)inputs.elementAt (2);
			InputSymbol r = (InputSymbol)outputs.elementAt (0);
			int i1 = ((Integer)ioHash.get (s1)).intValue();
			int i2 = ((Integer)ioHash.get (s2)).intValue();
			int i3 = ((Integer)ioHash.get (s3)).intValue();
			int r1 = ((Integer)ioHash.get (r)).intValue();
			double in1 = dataVector[i1];
			double in2 = dataVector[i2];
			double in3 = dataVector[i3];
			// The range is inclusive at both ends. With max 10 and min 0, a value of 10 gives 1
			// and 10.5 gives 0. If min is greater than max, or any operand is NaN, the result is
			// always 0.
			double result = (in1 <= in2 && in1 >= in3) ? 1 : 0;
			dataVector[r1] = result;
		}
	}
	
	@Override
	public final String getTypeString()
	{
		return Resources.getString("S.IDS_INRANGE");
	}

	/**
	 * @return an exact copy of this block
	 */
	@Override
	public final Block duplicate()
	{
		// Only position, observer, page title and name carry over to the copy. Creation goes
		// through the factory registered under className below.
		Block b = BlockFactory.create (className);
		b.setPosition (position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName (name);
		return b;
	}
	
	public final void setDialog (BlockDialogs dialog)
	{
		this.dialog = dialog;
	}
	
	static
	{
		// looks up the category string of this block
		Resources.getString ("common.categoryMathematical");
		className = "Control.blocks.inrange.InRangeBlock";
		// This registration runs when the class loads. BlockFactory.create(className) can build
		// this block only after that.
		BlockFactory.creators.put (className, new InRangeBlockFactory());
	}
}
