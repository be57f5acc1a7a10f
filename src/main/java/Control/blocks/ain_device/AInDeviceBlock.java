/*
 * A diagram block with two outputs, a value output and an offline output, tied to a device name
 * and value name that are kept in the current document's inputScaling table. Loading the class
 * registers its factory with BlockFactory, and duplicate creates copies through that factory. In
 * simulation, readValues copies the simValue and simOn fields, which the simulation dialog sets,
 * into the value array. The block writes itself as XML through toXml and as a length-prefixed
 * binary record through writeBinary, and its devices-table entry is edited by onReset and
 * duplicate.
 */
package Control.blocks.ain_device;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DataPanel;
import Control.DPoint;
import Control.DrawingPane;
import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AInDeviceBlock extends Block {

  	/**
  	 * The static block registers the factory under this key and duplicate passes it to
  	 * BlockFactory.create, so the two lookups must stay equal.
  	 */
  	private static String registryKey = "Control.blocks.ain_device.AInDeviceBlock";
static {	
	Resources.getString("common.categoryIO");
	// Runs once when the class loads; BlockFactory.create(registryKey) in duplicate fails to find
	// this factory if this line has not run.
	BlockFactory.creators.put(registryKey, new AInDeviceBlockFactory());
}
	String networkName = Resources.getString("S.IDS_NETWORK");
	String deviceName = "";
	String valueName = "";
	/**
	 * simValue and simOn are written by AInDeviceBlockSimDialog and read only by readValues here.
	 */
	double simValue;
	boolean simOn;
	/**
	 * internal makes canDelete return true and adds the block name and flag bit 0 to the binary
	 * record; broadcast sets flag bit 3 and the XML broadcast attribute.
	 */
	public boolean internal;
	boolean broadcast;

	/**
	 * This constructor adds no ports, so readValues writes nothing for such a block unless two
	 * outputs are added to it later.
	 */
	public AInDeviceBlock() {
		super();
		Resources.getString("S.IDS_DATAMANAGER");
		simValue = 0;
		simOn = false;
		internal = false;
		broadcast = false;
		blockType = 99;
		typeName = Resources.getString("S.IDS_AIN_DEVICE");
		name = Resources.getString("AInDeviceBlock.name");
		// The name is made unique within the current document only when a drawing pane exists.
		if (RDMControlEditor.drawingPane != null)
			name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
	}

	public AInDeviceBlock(Image image, Image altImage) {
		super();
		Resources.getString("S.IDS_DATAMANAGER");
		simValue = 0;
		simOn = false;
		internal = false;
		broadcast = false;
		blockType = 99;
		typeName = Resources.getString("S.IDS_AIN_DEVICE");
		name = Resources.getString("AInDeviceBlock.name");
		if (RDMControlEditor.drawingPane != null)
			name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
		this.image = image;
		// Port order matters: readValues and writeBinary treat output 0 as the value and output 1
		// as the offline flag.
		addSpecialOutput(new DPoint(40.0, 11.0), Resources.getString("common.Output"));
		addOutput(new DPoint(40.0, 28.0), Resources.getString("common.Offline"));
	}
	/** Returns the display name of this block */
	@Override
	public final String getDisplayName() {
		return Resources.getString("AInDeviceBlock.name");
	}

	/**
	 * Removes this block's input scaling entry and the entries matching its device and value names.
	 */
	@Override
	public final void onReset() {
		try {
			PageModel doc = RDMControlEditor.getCurrentDocument();
			Hashtable ht = doc.inputScaling;
			ht.remove(this);
			removeConnections(ht, deviceName, valueName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the simulated value and the on/off state into the value array.
	 */
	@Override
	public final void readValues(Hashtable portIndexMap, double[] values) {
		// With any other output count, nothing is written and the array entries keep their old
		// values; both outputs must be keys of portIndexMap, or unboxing a null throws
		// NullPointerException.
		if (outputs.size() == 2) {
			InputSymbol out1 = (InputSymbol) outputs.elementAt(0);
			InputSymbol out2 = (InputSymbol) outputs.elementAt(1);
			int index1 = ((Integer) portIndexMap.get(out1)).intValue();
			int index2 = ((Integer) portIndexMap.get(out2)).intValue();
			values[index1] = simValue;
			// For example, simOn true with simValue 3.5 writes 3.5 at index1 and 1.0 at index2.
			values[index2] = (simOn ? 1 : 0);
		}
	}

	/**
	 * Draws the object
	 */
	@Override
	public final void paint(Graphics g, double scale) {
		super.paint(g, scale);
		g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

		String buf = Resources.getString("AInDeviceBlock.DEV");
		// The first branch that matches wins, so a boundary scale such as 0.9 picks b10Font; a
		// scale above 1.0 or below 0 sets no font and g keeps its current one.
		if (scale == 1.0)
			g.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));
		else if (scale >= 0.9 && scale <= 1.0)
			g.setFont(Resources.getFont(Resources.getString("S.b10Font")));
		else if (scale >= 0.8 && scale <= 0.9)
			g.setFont(Resources.getFont(Resources.getString("S.b9Font")));
		else if (scale >= 0.7 && scale <= 0.8)
			g.setFont(Resources.getFont(Resources.getString("S.b8Font")));
		else if (scale >= 0.6 && scale <= 0.7)
			g.setFont(Resources.getFont(Resources.getString("S.b7Font")));
		else if (scale >= 0.5 && scale <= 0.6)
			g.setFont(Resources.getFont(Resources.getString("S.b6Font")));
		else if (scale >= 0.4 && scale <= 0.5)
			g.setFont(Resources.getFont(Resources.getString("S.b5Font")));
		else if (scale >= 0.3 && scale <= 0.4)
			g.setFont(Resources.getFont(Resources.getString("S.b4Font")));
		else if (scale >= 0.2 && scale <= 0.3)
			g.setFont(Resources.getFont(Resources.getString("S.b3Font")));
		else if (scale >= 0.15 && scale <= 0.2)
			g.setFont(Resources.getFont(Resources.getString("S.b2Font")));
		else if (scale >= 0.1 && scale <= 0.15)
			g.setFont(Resources.getFont(Resources.getString("S.b1Font")));
		else if (scale >= 0.0 && scale <= 0.1)
			g.setFont(Resources.getFont(Resources.getString("S.b0Font")));
		int x = (int) (position.xCoord * scale), y = (int) (position.yCoord * scale);
		// Text is drawn relative to the scaled block position, and the translation is undone
		// afterwards so later painting on g keeps its origin.
		g.translate(x, y);
		g.drawString(buf, (int) (12.0 * scale), (int) (34.0 * scale));
		g.translate(-x, -y);
	}
	/** Returns the type string of this block */
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_AIN_DEVICE");
	}
	/**
	 * Internal blocks can be deleted from the block tree.
	 */
	@Override
	public final boolean canDelete() {
		return this.internal;
	}
	/**
	 * Writes the block as XML.
	 */
	@Override
	public final String toXml(Hashtable ht) {
		PageModel doc;
		DrawingPane dp;
		doc = RDMControlEditor.getCurrentDocument();
		// imageObserver must be a DrawingPane, or this cast throws ClassCastException.
		dp = (DrawingPane) imageObserver;
		DataPanel dm = dp.document;
		Vector v = doc.findBlocksByFile(dm.dataModel.filePath);
		Vector ai = new Vector();

		for (int j = 0; j < v.size(); j++) {
			Block b = (Block) v.elementAt(j);
			// Collects the blocks in the same data file whose type string matches the
			// AInDeviceBlock.type resource.
			if (b.getTypeString().equals(Resources.getString("AInDeviceBlock.type")))
				ai.add(b);
		}
		// The last matching block in list order sets the index, not the largest one. Names are
		// compared with this block's name.
		int maxIndex = -1;
		for (int i = 0; i < ai.size(); i++) {
			Block b2 = (Block) ai.get(i);
			if (b2.blockType == this.blockType && b2.name.equals(this.name) && b2.index != -1)
				maxIndex = b2.index;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("<block type=\"" + blockType + "\" internal=\"" + (internal ? 1 : 0) + "\" broadcast=\"" + (broadcast ? 1 : 0) + "\"");
		buf.append(" pageName=\"" + Resources.escapeXml(((DrawingPane) imageObserver).filePath) + "\"");
		buf.append(" pageIndex=\"" + pageIndex + "\"");
		// The index attribute is written only when some matching block had an index other than -1.
		if (maxIndex != -1)
			buf.append(" index=\"" + maxIndex + "\"");
		buf.append(">\n");
		buf.append("<typeString>" + Resources.getString("S.IDS_AIN_DEVICE") + "</typeString>\n");
		buf.append(inputsToXml(ht));
		buf.append(outputsToXml(ht));
		buf.append("<parameters>\n");
		buf.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
		buf.append("<min>" + parseValue(this.minValue, getUnit()) + "</min>\n");
		buf.append("<max>" + parseValue(this.maxValue, getUnit()) + "</max>\n");
		// The muldiv step code is left out for the hours-minutes and minutes-seconds units.
		if (!getUnit().equals(Resources.getString("S.IDS_HRSMIN"))
			&& !getUnit().equals(Resources.getString("S.IDS_MINSEC"))) {
			buf.append("<muldiv>" + getStepCode() + "</muldiv>\n");
		}
		buf.append("<units>" + Resources.escapeXml(getUnit()) + "</units>\n");
		buf.append("<inputType>" + Resources.getString("S.IDS_NETWORK") + "</inputType>\n");
		buf.append("<deviceName>" + Resources.escapeXml(deviceName) + "</deviceName>\n");
		buf.append("<valueName>" + Resources.escapeXml(valueName) + "</valueName>\n");
		buf.append("</parameters>\n");
		buf.append(toLayoutXml());
		buf.append(connectionsToXml(ht));
		return buf.toString();
	}
	/**
	 * Returns the input or output hit by the given point, or null.
	 */
	@Override
	public final IO getIOAt(DPoint pt) {
		OutputSymbol input;
		InputSymbol output;
		int i;

		// Inputs are held as OutputSymbol and outputs as InputSymbol; the point is made
		// block-relative, and inputs are tested first, so an overlap returns the input.
		for (i = 0; i < inputs.size(); i++) {
			input = (OutputSymbol) inputs.elementAt(i);
			if (input.isHit(new DPoint(pt.xCoord - position.xCoord, pt.yCoord - position.yCoord)))
				return input;
		}
		for (i = 0; i < outputs.size(); i++) {
			output = (InputSymbol) outputs.elementAt(i);
			if (output.isHit(new DPoint(pt.xCoord - position.xCoord, pt.yCoord - position.yCoord)))
				return output;
		}
		return null;
	}
	/**
	 * Writes the block in binary form and returns the number of bytes written.
	 */
	@Override
	public final int writeBinary(byte[] data, int offset, Hashtable ht) {
		byte[] buf;
		// Flags start at 0x60000000; internal sets bit 0 and broadcast ORs in bit 3, so a block
		// with both set writes 0x60000009.
		int flags = 0x60000000, written = 0, curOffset = offset;
		if (internal)
			flags = 0x60000001;
		if (broadcast)
			flags |= 0x8;
		// The first two bytes are left for the record length, which is written at the end.
		curOffset += 2;
		written += 2;
		Resources.writeShort(data, curOffset, blockType);
		curOffset += 2;
		written += 2;
		Resources.writeInt(data, curOffset, flags);
		curOffset += 4;
		written += 4;
		Resources.writeShort(data, curOffset, subType);
		curOffset += 2;
		written += 2;
		Resources.writeShort(data, curOffset, inputs.size());
		curOffset += 2;
		written += 2;
		Resources.writeShort(data, curOffset, outputs.size());
		curOffset += 2;
		written += 2;
		// writing connections
		for (int j = 0; j < inputs.size(); j++) {
			IO port = (IO) inputs.elementAt(j);
			// ht must map every port to an Integer index, or the unboxing throws
			// NullPointerException.
			Integer i = (Integer) ht.get(port);
			Resources.writeShort(data, curOffset, i.intValue());
			curOffset += 2;
			written += 2;
		}
		for (int j = 0; j < outputs.size(); j++) {
			IO port = (IO) outputs.elementAt(j);
			Integer i = (Integer) ht.get(port);
			Resources.writeShort(data, curOffset, i.intValue());
			curOffset += 2;
			written += 2;
		}
		try {
			buf = name.getBytes("UTF-8");
		} catch (Exception e) {
			// Falls back to the platform default charset if UTF-8 encoding throws.
			buf = name.getBytes();
		}
		// For internal blocks the field holds the name length plus one, for the length byte;
		// otherwise it is 0 and no name bytes follow.
		Resources.writeShort(data, curOffset, (internal ? buf.length + 1 : 0));
		curOffset += 2;
		written += 2;
		if (internal) {
			data[curOffset] = (byte) buf.length;
			curOffset++;
			written++;
			for (int j = 0; j < buf.length; j++) {
				data[curOffset++] = buf[j];
				written++;
			}
		}
		double x;
		// On later pages, x is shifted by the offset of the previous page, which makes the stored
		// x independent of the page.
		if (pageIndex > 0)
			x = position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
		else
			x = position.xCoord;
		Resources.writeShort(data, curOffset, (int) x);
		curOffset += 2;
		written += 2;
		Resources.writeShort(data, curOffset, (int) position.yCoord);
		curOffset += 2;
		written += 2;
		// This last short is counted but curOffset is not advanced; a non-internal block with no
		// inputs and two outputs writes 14 header bytes, 4 port bytes, 2 name-length bytes and 6
		// position and index bytes, for 26.
		Resources.writeShort(data, curOffset, index);
		written += 2;
		// The total, including the two length bytes themselves, goes into the slot reserved at the
		// start offset.
		Resources.writeShort(data, offset, written);
		return written;
	}
	@Override
	public final Block duplicate() {
		// The copy takes its ports from the factory, and the fields below are copied from this
		// block.
		AInDeviceBlock newBlock = (AInDeviceBlock) BlockFactory.create(registryKey);
		newBlock.imageObserver = this.imageObserver;
		newBlock.setPosition(position);
		newBlock.imageObserver = this.imageObserver;
		newBlock.pageTitle = this.pageTitle;
		newBlock.setName(this.name);
		newBlock.setUnit(this.getUnit());
		newBlock.setStepCode(this.getStepCode());
		newBlock.minValue = this.minValue;
		newBlock.maxValue = this.maxValue;
		newBlock.internal = this.internal;
		newBlock.broadcast = this.broadcast;
		newBlock.simValue = this.simValue;
		newBlock.deviceName = this.deviceName;
		newBlock.valueName = this.valueName;
		PageModel doc = RDMControlEditor.getCurrentDocument();
		Hashtable ht = doc.inputScaling;
		// Entries whose names equal this block's pair are dropped first, which can remove this
		// block's own entry, so the devices table then maps only the new block to the pair.
		removeConnections(ht, this.deviceName, this.valueName);
		ht.put(newBlock, new IntStringPairA(this.deviceName, this.valueName));
		return newBlock;
	}
	/**
	 * Every key of ht must be a Block and every value an IntStringPairA; when both names are blank
	 * after trimming, no entry is removed.
	 */
	private static void removeConnections(Hashtable ht, String deviceName, String valueName) {
		Enumeration e = ht.keys();
		while (e.hasMoreElements()) {
			Block b = (Block) e.nextElement();
			IntStringPairA pair = (IntStringPairA) ht.get(b);
			// Nothing is removed when both names are blank. Pairs whose names equal these are
			// removed.
			if (deviceName.trim().length() > 0 || valueName.trim().length() > 0) {
				if (deviceName.equals(pair.stringValue) && valueName.equals(pair.secondStringValue))
					ht.remove(b);
			}
		}
	}
	/** 
	 * Sets both the configuration dialog and the simulation dialog
	 */
	public final void setDialogs(AInDeviceBlockDialog d1, AInDeviceBlockSimDialog d2) {
		// The two dialogs are stored in the dialog and propertyDialog fields.
		dialog = d1;
		propertyDialog = d2;
	}
}
