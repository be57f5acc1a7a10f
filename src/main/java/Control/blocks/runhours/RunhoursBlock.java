package Control.blocks.runhours;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

/**
	 * A block that outputs the run time in hours while its input signal is
	 * non-zero; a non-zero reset input restarts the count.
	 */
	public class RunhoursBlock extends Block {
		
		/**************************************
		* Starting time of run counter
		***************************************/
		private long startTime = 0;
		
		/**************************************
		* Result value of the last calculation
		***************************************/
		private double lastElapsed = 0;

		/**
		 * The following static that will be initialized when the class is loaded.
		 * this so that any classes extends this class can use the key to regist in
		 * the | BlockFactory.creators| hash..
		 */
		private static String registryKey = Resources.getString("common.categoryIO");

		static {
			// The resource value is replaced by the class name. duplicate() creates the copy
			// through this same key.
			registryKey = RunhoursBlock.class.getName();
			BlockFactory.creators.put(registryKey, new RunhoursBlockFactory());		
	}

	/**
	 * Create a new block.
	 */
	public RunhoursBlock() {
		super();
		// 64 must stay equal to RunhoursBlockFactory.getKind().
		blockType = 64;
		typeName = Resources.getString("S.IDS_RUNHOURS");
		name = Resources.getString("RunhoursBlock.name");
		initialize();
	}

	/**
	 * Create a new block.
	 * 
	 * @param normal
	 *                the normal image.
	 * @param selected
	 *                the selected image.
	 */
	public RunhoursBlock(Image normal, Image selected) {
		super();
		initialize();
		image = normal;

		// This order fixes the indices used in readValues: 0 is the run signal and 1 is the reset.
		addInput(new DPoint(0, 12), Resources.getString("common.Input"));
		addInput(new DPoint(0, 28), Resources.getString("common.Reset"));

		addSpecialOutput(new DPoint(40, 20), Resources
				.getString("common.Hours"));
	}

	/**
	 * Return the display name of this block.
	 * 
	 * @return Block name.
	 */
	@Override
	public final String getDisplayName() {
		return Resources.getString("RunhoursBlock.name");
	}

	/**
	 * Intializes the block.
	 */
	private void initialize() {
		blockType = 64;
		typeName = Resources.getString("S.IDS_RUNHOURS");
		name = Resources.getString("RunhoursBlock.name");
		
		// When an editor pane exists, the default name is made unique within the current document.
		// Otherwise the resource name is kept.
		if (RDMControlEditor.drawingPane != null) {
			RDMControlEditor.getCurrentDocument();
			name = PageModel.uniqueBlockName(name,RDMControlEditor.getCurrentDocument().filePath);
		}

	}

	/**
	 * Read inputs and set outputs.
	 * 
	 * @param signalNumbers
	 *                A mapping from symbols to signal numbers
	 * @param signalData
	 *                The signal array where values can be read/stored.
	 */
	@Override
	public final void readValues(Hashtable signalNumbers, double[] signalData) {
		// Read the inputs.
		if (inputs.size() == 2 && outputs.size() == 1) {
			OutputSymbol signalSymbol = (OutputSymbol) inputs.elementAt(0);
			OutputSymbol resetSymbol = (OutputSymbol) inputs.elementAt(1);
			InputSymbol outputSymbol = (InputSymbol) outputs.elementAt(0);

			int signalId = ((Integer)signalNumbers.get(signalSymbol)).intValue();
			int resetId = ((Integer)signalNumbers.get(resetSymbol)).intValue();
			int outputId = ((Integer)signalNumbers.get(outputSymbol)).intValue();

			double signalValue = signalData[signalId];
			double resetValue = signalData[resetId];
			// Reset is checked before the first-reading and run checks, so while it is non-zero
			// the output stays 0 and the clock keeps restarting.
			if (resetValue!=0) { // Non-zero reset value resets the counter
					startTime = System.currentTimeMillis();
					lastElapsed = 0;
					signalData[outputId] = 0;
					return;
				}
			// A startTime of 0 means the count has not started, so the first call starts the clock
			// instead of reporting time since the epoch.
			if (startTime == 0) { // First reading after creation of block
					startTime = System.currentTimeMillis();
					signalData[outputId] = 0;
					return;
				}
			// The output is the time since startTime, not the time the signal was on. While the
			// signal is zero the output holds its last value, but the clock keeps running. For
			// example, 5400000 ms gives 1.5 hours.
			if (signalValue != 0) { // Signal value not null means: run-time counting
					lastElapsed = System.currentTimeMillis()-startTime;
					signalData[outputId] = lastElapsed/(1000*3600.0);					
				}			
		}
	}

	/**
	 * Return the type string associated with this block type.
	 * 
	 * @return Resources.getString("S.IDS_RUNHOURS")
	 */
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_RUNHOURS");
	}

	/**
	 * Duplicates this block.
	 * 
	 * @return A duplicated block.
	 */
	@Override
	public final Block duplicate() {
		// The copy starts with startTime 0, so its count begins at its own first reading.
		Block result = BlockFactory.create(registryKey);
		result.setPosition(this.position);
		result.imageObserver = this.imageObserver;
		result.pageTitle = this.pageTitle;
		result.setName(this.name);
		return result;
	}

	

	/**
	 * Return a value representing the binary size.
	 * 
	 * @return 2
	 */
	@Override
	public final int getBinarySize() {
		return 2;
	}

	

	

	/**
	 * sets/resets the dialog box associated with this block.
	 * 
	 * @param d
	 *                The new dialog for this block.
	 */
	public final void setDialog(BlockDialogs d) {
		dialog = d;
	}

}
