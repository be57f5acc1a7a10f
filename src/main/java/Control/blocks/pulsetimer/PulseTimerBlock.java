/*
 * Logic block that turns a rising edge on its input into an output pulse lasting a given number of
 * seconds, with a reset that forces the output off. readValues works on a shared values array
 * indexed by connector and keeps the previous input and the pulse start time between calls. A
 * static initializer registers a PulseTimerBlockFactory under the class name, and duplicate uses
 * that entry to build copies.
 */
package Control.blocks.pulsetimer;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class PulseTimerBlock extends Block {
    private static String blockClassName;
    
    private double lastInput = 0;
    private long lastOnTime = 0;

    /**
     * This constructor adds no connectors, so readValues on such a block returns at once; only the
     * image constructor adds the three inputs and one output.
     */
    public PulseTimerBlock() {
		blockType = 42;
		typeName = Resources.getString("S.IDS_PULSETIMER");
		name = this.getDisplayName();
		
		initDefaults();
    }

    public PulseTimerBlock( Image templateImage, Image altImage) {
		initDefaults();
		image = templateImage;

		addInput( new DPoint( 1.0, 10.0 ), Resources.getString("common.Input") );
		addInput( new DPoint( 1.0, 25.0 ), Resources.getString("common.Reset") );
		addSpecialInput( new DPoint( 1.0, 40.0 ), Resources.getString("common.Delay") );
		addOutput( new DPoint( 40.0, 25.0 ), Resources.getString("common.Output") );
    }
    
    @Override
    public final String getDisplayName() {
 		return (Resources.getString("PulseTimerBlock.name"));
    }

    private void initDefaults() {
		blockType = 42;
		typeName = Resources.getString("S.IDS_PULSETIMER");
		name = this.getDisplayName();
    }

    
    @Override
    public final void readValues(Hashtable idsToIndex, double[] values) {
    	// Without exactly three inputs and one output, the values array is left untouched.
    	if( (inputs.size() != 3)
    			|| (outputs.size() != 1))
    		return;
    	OutputSymbol input = (OutputSymbol) inputs.elementAt( 0 );
    	OutputSymbol reset = (OutputSymbol) inputs.elementAt( 1 );
    	OutputSymbol delay = (OutputSymbol) inputs.elementAt( 2 );
    	InputSymbol output = (InputSymbol) outputs.elementAt( 0 );
    	
    	final int inputIndex = ((Integer)idsToIndex.get(input)).intValue();
    	final int resetIndex = ((Integer)idsToIndex.get(reset)).intValue();
    	final int delayIndex = ((Integer)idsToIndex.get(delay)).intValue();
    	final int outputIndex = ((Integer)idsToIndex.get(output)).intValue();

    	final double inValue = values[inputIndex];
    	final double resetValue = values[resetIndex];
    	final double delayValue = values[delayIndex];
    	double outValue = values[outputIndex];

		// Comparisons are exact: only an input of 0 or a reset of exactly 1 clears the output, and
		// only an input of exactly 1 can start a pulse.
		if (inValue == 0 || resetValue == 1) 
			outValue = 0;
		else {
			if (lastInput == 0 && inValue == 1) {
				outValue = 1;
				lastOnTime = System.currentTimeMillis();
			} 
			// The timeout tests the output as it stood before this call. Example: with delay 2 and
			// the input held at 1, the output stays 1 until more than 2000 ms have passed since
			// the rising edge, then stays 0 until the input drops to 0 and rises again.
			if (values[outputIndex] == 1) {
				long millis = System.currentTimeMillis();
				long time = millis - lastOnTime;
				if (time > delayValue * 1000)
					outValue = 0;
			}
		}
		lastInput = inValue;

		values[outputIndex] = outValue;
        
    }
    
	@Override
	public final String getTypeString() 
	{
		return Resources.getString("S.IDS_PULSETIMER");
	}

	/**
	 * Duplicate this block into a new block of the same composition and settings.
	 */
	@Override
	public final Block duplicate()
	{
		// The copy starts with fresh edge and timer state, because only position, observer, page
		// title and name are carried over.
		Block result = BlockFactory.create(blockClassName);
		result.setPosition(position);
		result.imageObserver = imageObserver;
		result.pageTitle = pageTitle;
		result.setName(name);
		return result;
	}

	/*---------------------------------------------------------------------------*/

	/**
	 * Returns the size of the binary data required to save this block.
	 *
	 * @return Number of bytes required
	 */
	@Override
	public final int getBinarySize() {
		return 2 ;
	}
	
	public final void setConnector( BlockDialogs c)
	{
		dialog = c;
	}
	
    static {
    	Resources.getString("common.category");
        blockClassName = "Control.blocks.pulsetimer.PulseTimerBlock";
        BlockFactory.creators.put(blockClassName, new PulseTimerBlockFactory());
    }
}
