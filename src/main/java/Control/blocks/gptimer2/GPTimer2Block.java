/*
 * Models the GPTimer2 editor block, holding a name, a local and a network channel number and a
 * simulation on/off flag. Loading the class registers a GPTimer2BlockFactory under the class name,
 * and duplicate builds its copy through that registry. toXml writes the fields out, readValues
 * feeds the flag into a value array, and the package-private fields are edited directly by the two
 * dialogs that setDialogs attaches.
 */
package Control.blocks.gptimer2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;

import java.awt.Image;
import java.util.Hashtable;

/**
 * GPTimer block for the control editor
 */
public class GPTimer2Block extends Block {

	private static String className;
	int localChannel = 0;			// local channel
	int nwChannel = 0;  	// network channel
	boolean simOn = false;

    static {
        Resources.getString("common.categoryIO");
        className = "Control.blocks.gptimer2.GPTimer2Block";
        BlockFactory.creators.put(className, new GPTimer2BlockFactory());
    }

	/**
	 * Create a new GPTimer block
	 * Image must be set later
	 */
	public GPTimer2Block() {

		blockType = 62;
		typeName = Resources.getString("S.IDS_GPTIMER2");
		name = Resources.getString("GPTimer2Block.name");
		initDefaults();
	}
	/**
	 * Create a new Gptimer block,
	*/
	public GPTimer2Block(Image image1, Image image2) {
		super();
		initDefaults();
		// set the image
		image = image1;
	  	// The two outputs are placed at (40,10) and (40,30) relative to the block.
	  	addSpecialOutput(new DPoint(40,10), Resources.getString("common.Until"));
	  	addOutput(new DPoint(40,30), Resources.getString("common.State"));
	}

	public final String getDisplayName() {return Resources.getString("GPTimer2Block.name"); }

	/*
	 * Initialise block variables
	 */
	private void initDefaults() {
		blockType = 62;
		typeName = Resources.getString("S.IDS_GPTIMER2" );
		name = Resources.getString("GPTimer2Block.name");
	}

	/*
	 * Set current values in the value array
	 */
	public final void readValues(Hashtable table, double[] values) {
		// Acts only when the block has exactly two outputs; the one at index 1 is looked up in
		// table for its slot in values, so a slot of 5 gets values[5] = 1.0 when simOn is set and
		// 0.0 otherwise, and a missing entry makes intValue throw.
		if (outputs.size() == 2) {
			Integer value = (Integer) table.get((InputSymbol) outputs.elementAt(1));
			if (simOn)
				values[value.intValue()] = 1.0;
			else
				values[value.intValue()] = 0.0;
		}
	}

	public final String getTypeString() {
		return Resources.getString("S.IDS_GPTIMER2");
	}

    /**
     * render as an xml-like string
     */
	public final String toXml(Hashtable table) {
		StringBuffer buf = new StringBuffer();
		buf.append(toBlockXml());
		buf.append(inputsToXml(table));
        buf.append(outputsToXml(table));
		buf.append("<parameters>\n");
		buf.append("<name>").append(Resources.escapeXml(name)).append("</name>\n");
		// The flag is written as the double 1.0 or 0.0 rather than as a boolean.
		double d1 = 0.0;
		if (simOn)
			d1 = 1;
		buf.append("<simValue>").append(d1).append("</simValue>");
		buf.append("<channel>").append(localChannel).append("</channel>");
		buf.append("<nwchannel>").append(nwChannel).append("</nwchannel>");
		buf.append("</parameters>\n");
		buf.append(toLayoutXml());
		buf.append(connectionsToXml(table));
		return buf.toString();
	}

	/**
	 * Duplicate this object.
	 */
	public final Block duplicate() {
		// Goes through the factory registered in the static block, so the copy starts as that
		// factory builds a new block; position, page and field values are then copied over.
		GPTimer2Block b = (GPTimer2Block) BlockFactory.create(className);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		b.localChannel = localChannel;
		b.nwChannel = nwChannel;
		b.simOn = simOn;
		return b;
	}

	/**
	 * Set the dialogs.
	 */
	public final void setDialogs(GPTimer2BlockDialog d, GPTimer2BlockSimDialog s) {
		dialog = d;
		propertyDialog = s;
	}
}
