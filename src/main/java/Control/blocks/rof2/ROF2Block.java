/*
 * Works like the ROF switch but adds a fifth input, a delay in seconds. The output changes only
 * after the input has stayed outside the band for longer than that delay. lastChangeTime holds
 * this per-instance timing state and is reset on every call that finds the input inside the band.
 * The static block registers ROF2BlockFactory under className for use by duplicate.
 */
package Control.blocks.rof2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

/**
 * ROF (Reverse Acting Controller with delay) block
 */
public class ROF2Block extends Block {
	private final static String className = "Control.blocks.rof2.ROF2Block";
	/**
	 * Zero marks a block that has not run yet; the first readValues call replaces it with the
	 * current second.
	 */
	private long lastChangeTime = 0;	// time (s) the input was last within range

	static {
		Resources.getString("common.category");
		BlockFactory.creators.put(className,new ROF2BlockFactory());
	}


	public ROF2Block() {
		super();
		blockType = 108;
		typeName = Resources.getString("S.IDS_ROF2");
		name = Resources.getString("ROF2Block.name");
		initFields();
	}

	public ROF2Block(Image image,Image bigImage){
		super();
		initFields();
		this.image = image;
		// Index order for readValues: 0 input, 1 set point, 2 diff above, 3 diff below, 4 delay.
		addSpecialInput(new DPoint(0,10),Resources.getString("common.Input"));
		addSpecialInput(new DPoint(0,25),Resources.getString("DOFBlock.Set_Point"));
		addSpecialInput(new DPoint(0,40),Resources.getString("DOFBlock.Diff_Above"));
		addSpecialInput(new DPoint(0,55),Resources.getString("DOFBlock.Diff_Below"));
		addSpecialInput(new DPoint(0,70),Resources.getString("common.Delay"));
		addOutput(new DPoint(40,40),Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName(){
		return Resources.getString("ROF2Block.name");
	}


	private void initFields(){
		blockType = 108;
		typeName = Resources.getString("S.IDS_ROF2");
		name = Resources.getString("ROF2Block.name");
	}


	@Override
	public final void readValues(Hashtable vars,double[] var){
		// Five inputs and one output are required, otherwise nothing is computed.
		if(inputs.size() != 5 || outputs.size() != 1) // check if block has correct input/output count
			return;
		// get connections from inputs
		OutputSymbol in1 = (OutputSymbol)inputs.elementAt(0);
		OutputSymbol setPoint = (OutputSymbol)inputs.elementAt(1);
		OutputSymbol diffAbove = (OutputSymbol)inputs.elementAt(2);
		OutputSymbol diffBelow = (OutputSymbol)inputs.elementAt(3);
		OutputSymbol delay = (OutputSymbol)inputs.elementAt(4);
		InputSymbol out = (InputSymbol)outputs.elementAt(0);
		int index1 = ((Integer)vars.get(in1)).intValue(); // get index in var array
		int index2 = ((Integer)vars.get(setPoint)).intValue();
		int indexDA = ((Integer)vars.get(diffAbove)).intValue();
		int indexDB = ((Integer)vars.get(diffBelow)).intValue();
		int indexDD = ((Integer)vars.get(delay)).intValue();

		int index3 = ((Integer)vars.get(out)).intValue();
		double d1 = var[index1];
		double d2 = var[index2];
		double dA = var[indexDA];
		double dB = var[indexDB];
		double dD = var[indexDD];

		// Time is counted in whole seconds, so the delay has a resolution of one second.
		long nowTime = System.currentTimeMillis()/1000;
		if( lastChangeTime == 0)	// first run
			lastChangeTime = nowTime;
		if (d1 > (d2 + dA))
		{
			// Example with set point 20, above 2 and delay 5: the input was last in band at t=100,
			// so output 0 is written only from t=106 (106 > 105). A delay of 0 switches at once.
			// Jumping straight from above to below keeps the old timestamp.
			if (dD == 0  || (nowTime > lastChangeTime+dD))
			{
				var[index3] = 0;
			}
		}
		else if (d1 < (d2 - dB))
		{
			if (dD == 0  || (nowTime > lastChangeTime+dD))
			{
				var[index3] = 1;
			}
		}
		else	//within range
		{
			// Inside the band only the timer is restarted; the output keeps its previous value.
			lastChangeTime = nowTime;
		}
	}

	/*
	 * return String representation of block type
	 */
	@Override
	public final String  getTypeString(){
		return Resources.getString("S.IDS_ROF2");
	}

	/*
	 * duplicate this block for edit copy-paste
	 */
	@Override
	public final Block duplicate(){
		Block b = BlockFactory.create(className);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		return b;
	}

	public final void setDialog(ROF2BlockDialog dlg){
		this.dialog = dlg;
	}
}
