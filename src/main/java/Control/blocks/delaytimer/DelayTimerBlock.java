package Control.blocks.delaytimer;

import Control.DPoint;
import Control.Resources;
import Control.blocks.abs.BlockDialogs;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

/**
Implements a digital delay timer
*/
public class DelayTimerBlock extends Block{
	static {Resources.getString("common.category");}
	/**
	 * Registry key for this block's factory; duplicate() also creates copies through it, so it
	 * must match the package and class name.
	 */
	private static String className ="Control.blocks.delaytimer.DelayTimerBlock";
	/**
	 * Input seen on the previous call, kept so a rising edge (0 then 1) can be detected.
	 */
	private double previousInput=0;
	/**
	 * Time in milliseconds of the last rising edge or reset; compared only while timerRunning is
	 * true.
	 */
	private long startTime;
	/**
	 * Set only by a rising edge or a reset while the input is high.
	 */
	private boolean timerRunning=false;
	static {BlockFactory.creators.put(className, new DelayTimerBlockFactory());}

	/**
	Create a Delay Timer Block
	*/
	public DelayTimerBlock(){
		super();
		blockType = 41;
		typeName = Resources.getString("S.IDS_DELAYTIMER");
		name = Resources.getString("DelayTimerBlock.name");
		initDefaults();
	}

	/**
	Create a Delay Timer Block with given image and alternate image
	@param image the main Image of the block
	@param altImage the alternate Image of the block
	*/
	public DelayTimerBlock(Image image, Image altImage){
		super();
		initDefaults();
		this.image = image;
		addInput(new DPoint(1.0,10.0), Resources.getString("common.Input"));
		addInput(new DPoint(1.0,25.0), Resources.getString("common.Reset"));
		// readValues reads inputs by position (input 0, reset 1, delay 2), so these three calls
		// must stay in this order.
		addSpecialInput(new DPoint(1.0,40.0), Resources.getString("common.Delay"));
		addOutput(new DPoint(40.0,25.0), Resources.getString("common.Output"));
	}

	/**
	get the block's display name -- what it is known as in the library.
	@return the block's display name.
	*/
	@Override
	public final String getDisplayName(){return Resources.getString("DelayTimerBlock.name");}

	private void initDefaults(){
		blockType = 41;
		typeName = Resources.getString("S.IDS_DELAYTIMER");
		name = Resources.getString("DelayTimerBlock.name");
	}

	/**
	Return the output(s) to the output vector in the first parameter,
	given input(s) in the second parameter
	@param locs table indicating locations in the value vector to write values
	@param vals vector of values to read inputs from and to write outputs to
	*/
	@Override
	public final void readValues(Hashtable locs, double[] vals){
		// Does nothing, and writes no output, until all three inputs and the output exist.
		if((inputs.size()!=3) || (outputs.size()!=1)) return;
		OutputSymbol inSym = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol resSym = (OutputSymbol) inputs.elementAt(1);
		OutputSymbol delSym = (OutputSymbol) inputs.elementAt(2);
		InputSymbol outSym = (InputSymbol) outputs.elementAt(0);

		// locs maps each symbol to its Integer slot in vals.
		int i=((Integer) locs.get(inSym)).intValue();
		int r=((Integer) locs.get(resSym)).intValue();
		int d=((Integer) locs.get(delSym)).intValue();
		int o=((Integer) locs.get(outSym)).intValue();

		// Inputs are compared to exactly 0 and 1; any other input value leaves the output at 0.
		double in=vals[i];
		double reset=vals[r];
		double delay=vals[d];
		double out=0;
		// if high coming in or resetting,
		// reset timer and start running
		if((previousInput==0 && in==1) ||
			((reset ==1 && in==1))){
			startTime = System.currentTimeMillis();
			timerRunning = true;
			// if an input is high, but is not newly high, see if we've exceeded
			// the delay time
		}else if(previousInput==1 && in==1){
			if(timerRunning){
				long now;
				// The delay is in seconds and the clock in milliseconds, e.g. a delay of 2.5 needs
				// 2500 ms since the start.
				if(((now=System.currentTimeMillis())-startTime)>= (delay*1000)){
					out=1;
				}
			}else{
				// do nothing unless timer is running
				timerRunning = false;
				out=0;
			}
		}else if(in==0){
			out=0;
		}
		// Must be saved after the branches above, which compare against the value from the
		// previous call.
		previousInput = in;
		vals[o] = out;
	}

	/**
	return a String descriptor of the Block, such as <i>Decrement</i>
	@return the Block type. Used when looking up references.
	*/
	@Override
	public final String getTypeString(){ return Resources.getString("S.IDS_DELAYTIMER");}


	/**
	duplicates this block; returns a copy.
	@return a Block object, which is a copy of this block.
	*/
	@Override
	public final Block duplicate(){
		// Copies position, observer, page title and name only; the copy's timer starts idle.
		Block dupl = BlockFactory.create(className);
		dupl.setPosition(position);
		dupl.imageObserver = imageObserver;
		dupl.pageTitle = pageTitle;
		dupl.setName(this.name);
		return dupl;
	}

	/**
	Return the space needed when saving a system
	@return bytes needed to save a DelayTimerBlock
	*/
	@Override
	public final int getBinarySize(){return 1;}

	/**
	Initialize this block's properties dialog (Not the Simulate dialog)
	@param dialog the dialog for this block's properties
	*/
	public final void setDialog(BlockDialogs dialog)
	{
		this.dialog = dialog;
	}


}
