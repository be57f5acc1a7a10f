/*
 * Defines a diagram block that stores a name, a device name, a value name and eight text slots,
 * and has one output. A static initializer registers a factory under the class's qualified name,
 * so BlockFactory.create can build it, which duplicate relies on. Edits arrive through the dialog
 * stored by setDialogs. toXml writes the stored strings, escaped, inside a parameters element
 * between the connection data and the layout data.
 */
package Control.blocks.stringinput;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Hashtable;

public class StringInputBlock extends Block { 
	/**
	 * Both the registration in the static block and duplicate's BlockFactory.create call use this
	 * key, so they stay in step.
	 */
	private static String className = "Control.blocks.stringinput.StringInputBlock";

	String deviceName;
	String valueName;
	String[] values = new String[8];	// Holds values for the string inputs, up to 8 allowed
	
	static {
		Resources.getString("common.categoryIO");
		BlockFactory.creators.put(className, new StringInputBlockFactory());
	} 
	

	public StringInputBlock() {
		blockType = 104;
		typeName = Resources.getString("S.IDS_STRINGINPUT");
		name = Resources.getString("StringInput.name");
	} 

	/**
	 * Fills all eight slots and both names with empty strings before toXml, duplicate and the
	 * dialog read them. The no-argument constructor does not do this. The single output point sits
	 * at (40, 20).
	 */
	public StringInputBlock(Image image, Image simulationImage) {
		blockType = 104;
		typeName = Resources.getString("S.IDS_STRINGINPUT");
		name = Resources.getString("StringInput.name");

		for (int i = 0; i < 8; i++){
			values[i] = "";
		}

		deviceName = "";
		valueName = "";

		this.image = image;
		
		addOutput(new DPoint(40.0, 20.0), Resources.getString("common.Output"));
	} 

	@Override
	public String getDisplayName() {
		return Resources.getString("StringInput.name");
	}

	@Override
	public void readValues(Hashtable comPorts, double[] portValuesFromComms) {
	}
	
	@Override
	public final String getTypeString() {
		
		return Resources.getString("S.IDS_STRINGINPUT");
	}
	
	@Override
	public final String toXml(Hashtable diagrams) {
		StringBuffer wfb = new StringBuffer();
		wfb.append(toBlockXml());
		wfb.append(inputsToXml(diagrams));
		wfb.append(outputsToXml(diagrams));
		wfb.append("<parameters>\n");
		wfb.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		wfb.append("<deviceName>" + Resources.escapeXml(deviceName) + "</deviceName>\n");
		wfb.append("<valueName>" + Resources.escapeXml(valueName) + "</valueName>\n");
		for (int i = 0; i < 8; i++)
			wfb.append("<stringinput n=\"" + i + "\" s=\"" + Resources.escapeXml(values[i]) + "\" />\n");
		wfb.append("</parameters>\n");
		wfb.append(toLayoutXml());
		wfb.append(connectionsToXml(diagrams));
		return wfb.toString();
	}
	
	@Override
	public final Block duplicate() {
		StringInputBlock piBlock = (StringInputBlock)BlockFactory.create(StringInputBlock.className);
		piBlock.setPosition(position);
		piBlock.imageObserver = imageObserver;
		piBlock.pageTitle = pageTitle;
		piBlock.setName(name);
		piBlock.deviceName = deviceName;
		piBlock.valueName = valueName;

		// Only non-empty slots are copied; an empty slot keeps whatever the factory-built block
		// already holds.
		for (int i = 0; i < 8; i++)
			if((values[i].length() != 0)) {
				piBlock.values[i] = values[i];
			}

		return piBlock;
	}
	
	/**
	 * The edit dialog goes into dialog and the simulation dialog into propertyDialog.
	 */
	public final void setDialogs(StringInputBlockDialog dialog, StringInputBlockSimDialog simulationDialog) {
		this.dialog = dialog;

		propertyDialog = simulationDialog;
	}
	
} // class StringInputBlock
