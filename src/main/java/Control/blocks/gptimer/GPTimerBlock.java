package Control.blocks.gptimer;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JComponent;

public class GPTimerBlock extends Block {

	static {
		Resources.getString("common.categoryIO");
		// Register the creator under this class's name
		BlockFactory.creators.put(GPTimerBlock.class.getName(), new GPTimerBlockFactory());
	}

	/**
	 * Default channel 1; the dialog offers 1 to 40.
	 */
	int channel = 1;
	boolean simOn;

	public GPTimerBlock() {
		simOn = false;

		blockType = 22;
		typeName = Resources.getString("S.IDS_GPTIMER");
		name = Resources.getString("GPTimerBlock.name");

		//initialize the default values of the block
		initDefaults();
	}

	/**
	 * Only this constructor adds the output, and readValues writes nothing unless exactly one
	 * output exists.
	 */
	public GPTimerBlock(Image img, Image printImage) {
		simOn = false;

		//initialize the default values of the block
		initDefaults();

		image = img;

		addOutput(new DPoint(40, 20), Resources.getString("common.Output"));
	}

	public final String getDisplayName() {
		return Resources.getString("GPTimerBlock.name");
	}

	private void initDefaults() {

		blockType = 22;
		typeName = Resources.getString("S.IDS_GPTIMER");
		name = Resources.getString("GPTimerBlock.name");
	}

	public void readValues(Hashtable inputValueMap, double[] values) {

		// First, get our index into the global array
		if (outputs.size() == 1) {
			// The map must hold an Integer for the output symbol; a missing entry makes intValue
			// throw NullPointerException.
			Integer myOutputIndex = (Integer) inputValueMap.get((InputSymbol) outputs.elementAt(0));
			int outputIndex = myOutputIndex.intValue();

			// Write the simulated on/off state to the global array
			if (simOn == true) {
				values[outputIndex] = 1;
			} else {
				values[outputIndex] = 0;
			}
		}
	}


	/**
	 * Get the short string name of this block type
	 * @return short string name for this block type
	 */
	public final String getTypeString() {
		return Resources.getString("S.IDS_GPTIMER");
	}

	/**
	 * Returns the XML representation of this block
	 * @return XML representation
	 * @param htable
	 */
	public final String toXml(Hashtable htable) {
		StringBuffer buff = new StringBuffer();

		buff.append( toBlockXml() );

		buff.append( inputsToXml(htable) );
		buff.append( outputsToXml(htable) );

		buff.append( "<parameters>\n" );
		buff.append( "<name>" + Resources.escapeXml(name) + "</name>\n" );

		double simValue = 0.0;
		// Written as 1.0 or 0.0, the same on/off values readValues puts into the array.
		if (simOn) {
			simValue = 1.0;
		}
		buff.append( "<simValue>" + simValue + "</simValue>" );
		buff.append( "<channel>" + channel + "</channel>" );

		buff.append( "</parameters>\n" );

		buff.append( toLayoutXml() );

		buff.append( connectionsToXml(htable) );

		return buff.toString();
	}

	//==========================================================================
	/**
	 * Duplicate this block
	 * @return newly constructed and populated block
	 */
	public final Block duplicate() {
		// The cast below assumes the creator registered under className builds a GPTimerBlock.
		Block newBlock = BlockFactory.create(className);

		newBlock.setPosition(position);
		newBlock.imageObserver = imageObserver;
		newBlock.pageTitle = pageTitle;
		newBlock.setName(name);
		((GPTimerBlock)newBlock).channel = channel;
		((GPTimerBlock)newBlock).simOn = simOn;

		return newBlock;
	}

	public final void setDialogs(GPTimerBlockDialog blockIn, GPTimerBlockSimDialog propertyDialogIn) {
		dialog = blockIn;
		propertyDialog = propertyDialogIn;
	}

	/**
	 * Must equal GPTimerBlock.class.getName(), the key the static block registers the creator
	 * under, or duplicate finds no creator.
	 */
	private static String className = "Control.blocks.gptimer.GPTimerBlock";

}
