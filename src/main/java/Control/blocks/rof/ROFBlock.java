/*
 * Implements a reverse-acting on/off switch with hysteresis. Each readValues call reads four
 * values from the shared var array: an input, a set point and the above and below differentials.
 * It writes 0 to the output when the input rises past the upper band edge and 1 when it falls past
 * the lower edge. Between the edges the output is left as it was. The static block registers a
 * ROFBlockFactory under className, and duplicate later looks up that same key through
 * BlockFactory.create.
 */
package Control.blocks.rof;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

/**
 * ROF (Reverse Acting Controller) block
 */
public class ROFBlock extends Block {
	/**
	 * Single key used both to register the factory and to fetch it again in duplicate.
	 */
	private final static String className = "Control.blocks.rof.ROFBlock";

	static {
		Resources.getString("common.category");
		// Registration happens only once the class is initialised, so a block can be created by
		// name only after that.
		BlockFactory.creators.put(className,new ROFBlockFactory());
	}


	/**
	 * This constructor adds no connection points itself, so readValues returns at its count check
	 * unless inputs and outputs are filled elsewhere.
	 */
	public ROFBlock() {
		super();
		blockType = 46;
		typeName = Resources.getString("S.IDS_ROF");
		name = Resources.getString("ROFBlock.name");
		initFields();
	}

	public ROFBlock(Image image,Image bigImage){
		super();
		initFields();
		this.image = image;

		// The order of these calls fixes the input indices read in readValues: 0 input, 1 set
		// point, 2 diff above, 3 diff below.
		addSpecialInput(new DPoint(10,2),Resources.getString("common.Input"));
		addSpecialInput(new DPoint(2,14),Resources.getString("DOFBlock.Set_Point"));
		addSpecialInput(new DPoint(2,26),Resources.getString("DOFBlock.Diff_Above"));
		addSpecialInput(new DPoint(10,37),Resources.getString("DOFBlock.Diff_Below"));
		addOutput(new DPoint(40,20),Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName(){
		return Resources.getString("ROFBlock.name");
	}


	private void initFields(){
		blockType = 46;
		typeName = Resources.getString("S.IDS_ROF");
		name = Resources.getString("ROFBlock.name");
	}


	@Override
	public final void readValues(Hashtable vars,double[] var){
		// The block does nothing until exactly four inputs and one output exist.
		if(inputs.size() != 4 || outputs.size() != 1) // check if block has correct input/output count
			return;
		// get connections from inputs
		OutputSymbol in1 = (OutputSymbol)inputs.elementAt(0);
		OutputSymbol setPoint = (OutputSymbol)inputs.elementAt(1);
		OutputSymbol diffAbove = (OutputSymbol)inputs.elementAt(2);
		OutputSymbol diffBelow = (OutputSymbol)inputs.elementAt(3);

		InputSymbol out = (InputSymbol)outputs.elementAt(0);
		// vars maps each connection symbol to its slot in var. Every symbol needs an entry,
		// because a missing one unboxes null and throws.
		int index1 = ((Integer)vars.get(in1)).intValue(); // get index in var array
		int index2 = ((Integer)vars.get(setPoint)).intValue();
		int indexDA = ((Integer)vars.get(diffAbove)).intValue();
		int indexDB = ((Integer)vars.get(diffBelow)).intValue();

		int index3 = ((Integer)vars.get(out)).intValue();
		double d1 = var[index1];
		double d2 = var[index2];
		double dA = var[indexDA];
		double dB = var[indexDB];
		// Example with set point 20, above 2 and below 3: input 22.5 exceeds 22 and gives 0, input
		// 16 is under 17 and gives 1, and any input from 17 to 22 keeps the last output.
		if (d1 > d2 + dA)
		{
			// A negative slot index means the output has no storage, so the write is skipped.
			if(index3 >= 0)
				var[index3] = 0;
		}
		else if (d1 < d2 - dB)
		{
			if(index3 >= 0)
				var[index3] = 1;
		}
	}

	/*
	 * return String representation of block type
	 */
	@Override
	public final String  getTypeString(){
		return Resources.getString("S.IDS_ROF");
	}

	/*
	 * duplicate this block for edit copy-paste
	 */
	@Override
	public final Block duplicate(){
		// A fresh block is obtained from the registered factory, and only position, observer, page
		// title and name are copied onto it.
		Block b = BlockFactory.create(className);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		return b;
	}

	public final void setDialog(BlockDialogs dlg){
		this.dialog = dlg;
	}
}
