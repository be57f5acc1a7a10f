/*
 * Publishes a stored numeric value and an on/off state on two output ports during evaluation, and
 * carries device and value names, range, step and unit settings for saving. Construction gives the
 * block a document-unique default name when a drawing pane exists, paint overlays the label NET
 * scaled to the zoom, and toXml writes the settings plus an index borrowed from a matching network
 * block on the same page. The static initializer registers NetworkAInBlockFactory, which duplicate
 * uses to create copies.
 */
package Control.blocks.networkain;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.OutputSymbol;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class NetworkAInBlock extends Block
{

	public NetworkAInBlock()
	{
		blockType = 54;
		typeName = Resources.getString("S.IDS_NETWORKAIN");
		name = Resources.getString("NetworkAInBlock.name");

		initialize();
	}

	public NetworkAInBlock(Image image, Image selectedImage)
	{
		initialize();

		this.image = image;
		addSpecialOutput(new DPoint(40, 11), Resources.getString("common.Output"));
		addOutput(new DPoint(40, 28), Resources.getString("RDMControlEditorDialog.timeoutLabel"));
	}

	@Override
	public final String getDisplayName()
	{
		return Resources.getString("NetworkAInBlock.name");
	}

	private void initialize()
	{
		blockType = 54;
		typeName = Resources.getString("S.IDS_NETWORKAIN");
		name = Resources.getString("NetworkAInBlock.name");

		// Making the name unique only happens once the editor has a drawing pane; otherwise the
		// plain resource name is kept. The current document's file path scopes the uniqueness
		// check.
		if(RDMControlEditor.drawingPane != null)
		{
			RDMControlEditor.getCurrentDocument();
			PageModel doc = RDMControlEditor.getCurrentDocument();
			name = doc.uniqueBlockName(name, doc.filePath);
		}
	}

	{
		Resources.getString("common.None");
	}
	
	/**
	 * Runtime output values read by readValues; duplicate copies neither this nor outputState, so
	 * a copy starts at 0 and false.
	 */
	double outputValue = 0;
	boolean outputState = false;
	boolean broadcast = false;
	String deviceName = "";
	String valueName = "";

	@Override
	public final void readValues(Hashtable map, double values[])
	{
		// Both ports must exist; the state is encoded as 1.0 for true and 0.0 for false.
		if(outputs.size() != 2)
			return;

		final OutputSymbol o1 = (OutputSymbol) outputs.elementAt(0);
		final OutputSymbol o2 = (OutputSymbol) outputs.elementAt(1);
		final int i1 = (Integer) map.get(o1);
		final int i2 = (Integer) map.get(o2);
				
		values[i1] = outputValue;
		values[i2] = outputState ? 1. : 0.;
	}

	@Override
	public final void paint(Graphics g, double scale)
	{
		super.paint(g, scale);

		g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

		// Font is picked by zoom band; because neighbouring bands share their endpoints, the first
		// matching branch wins, so 0.9 uses the b10 font and 0.5 the b6 font. A scale above 1.0 or
		// below 0 sets no font, and the graphics keeps its current one.
		if(scale == 1.0)
			g.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));
		else if(.9  <= scale && scale <= 1.0)
			g.setFont(Resources.getFont(Resources.getString("S.b10Font")));
		else if(.8  <= scale && scale <= .9)
			g.setFont(Resources.getFont(Resources.getString("S.b9Font")));
		else if(.7  <= scale && scale <= .8)
			g.setFont(Resources.getFont(Resources.getString("S.b8Font")));
		else if(.6  <= scale && scale <= .7)
			g.setFont(Resources.getFont(Resources.getString("S.b7Font")));
		else if(.5  <= scale && scale <= .6)
			g.setFont(Resources.getFont(Resources.getString("S.b6Font")));
		else if(.4  <= scale && scale <= .5)
			g.setFont(Resources.getFont(Resources.getString("S.b5Font")));
		else if(.3  <= scale && scale <= .4)
			g.setFont(Resources.getFont(Resources.getString("S.b4Font")));
		else if(.2  <= scale && scale <= .3)
			g.setFont(Resources.getFont(Resources.getString("S.b3Font")));
		else if(.15 <= scale && scale <= .2)
			g.setFont(Resources.getFont(Resources.getString("S.b2Font")));
		else if(.1  <= scale && scale <= .15)
			g.setFont(Resources.getFont(Resources.getString("S.b1Font")));
		else if(0   <= scale && scale <= .1)
			g.setFont(Resources.getFont(Resources.getString("S.b0Font")));

		g.translate((int)(this.position.xCoord * scale), (int)(this.position.yCoord * scale));

		final String noun = "NET";

    // Text position is scaled from the block origin; at scale 0.5 "NET" is drawn at (6, 17).
    final int x = (int)(scale * 12);
    final int y = (int)(scale * 34);
		g.drawString(noun, x, y);

		// Undoes the earlier translate with the same rounded offsets, so the caller's coordinate
		// system is restored exactly.
		final int x1 = -(int)(this.position.xCoord * scale);
		final int y1 = -(int)(this.position.yCoord * scale);
		g.translate(x1, y1);
	}	

	@Override
	public final String getTypeString()
	{
		return Resources.getString("S.IDS_NETWORKAIN");
	}

	@Override
	public final int getBinarySize()
	{
		return 1;
	}

	private static String className = "Control.blocks.networkain.NetworkAInBlock";

	// registers this block's factory under its class name
	static
	{
		Resources.getString("common.category");
		BlockFactory.creators.put(className, new NetworkAInBlockFactory());
	}
	
	@Override
	public final Block duplicate()
	{
		// Copies configuration fields, including range, step, unit, device and value names, but
		// not the runtime output fields.
		NetworkAInBlock b = (NetworkAInBlock) BlockFactory.create(className);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		b.broadcast = broadcast;
		b.setUnit(getUnit());
		b.minValue = minValue;
		b.maxValue = maxValue;
		b.stepValue = stepValue;
		b.deviceName = deviceName;
		b.valueName = valueName;
		return b;
	}

	@Override
	public final String toXml(Hashtable map)
	{
		StringBuffer xml = new StringBuffer();

		int idx = -1;
		Vector result = new Vector();
		DrawingPane drawingPane = (DrawingPane)imageObserver;
		PageModel doc = RDMControlEditor.getCurrentDocument();
		PageModel dataModel = drawingPane.document.dataModel;
		// Only blocks of the current document that belong to this pane's page file are considered,
		// and of those only the ones whose type is one of the eight network codes listed.
		Vector list = doc.findBlocksByFile(dataModel.filePath);
		// collect the network blocks of this page
		for(int i = 0; i < list.size(); i++)
		{
			Block b = (Block)list.elementAt(i);
			if(b.blockType == 21 ||
					b.blockType == 61 ||
					b.blockType == 71 ||
					b.blockType == 113 ||
					b.blockType == 53 ||
					b.blockType == 54 ||
					b.blockType == 66 ||
					b.blockType == 60)
				result.add(b);
		}
		// The index comes from the last listed block of the same type whose name equals this
		// block's name and whose index is not -1; if there is none, no index attribute is
		// written.
		for(int i = 0; i < result.size(); i++)
		{
			Block b = (Block)result.get(i);
			if(b.blockType == blockType)
				if(b.name.equals(name))
					if(b.index != -1)
						idx = b.index;
		}
		// append returns the same StringBuffer, so block_xml and xml are one buffer and
		// xml.toString() at the end contains everything appended here.
		StringBuffer block_xml = xml.append("<block type=\"" + blockType + "\" broadcast=\"" + (broadcast ? 1 : 0) + "\"");
		block_xml = block_xml.append(" pageName=\"" + Resources.escapeXml(((DrawingPane)imageObserver).filePath) + "\"");
		block_xml = block_xml.append(" pageIndex=\"" + pageIndex + "\"");
		if (idx != -1) {
			block_xml = block_xml.append(" index=\"" + idx + "\"");		
		}
		block_xml = block_xml.append(">\n");
		
		block_xml = block_xml.append("<typeString>" + Resources.getString("S.IDS_NETWORKAIN") + "</typeString>\n");
		block_xml =  block_xml.append(inputsToXml(map));
		block_xml =  block_xml.append(outputsToXml(map));

		block_xml =  block_xml.append("<parameters>\n");
		block_xml =  block_xml.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		block_xml =  block_xml.append("<min>" + parseValue(minValue, getUnit()) + "</min>\n");
		block_xml =  block_xml.append("<max>" + parseValue(maxValue, getUnit()) + "</max>\n");
		// The muldiv step code is left out when the unit equals either the S.IDS_HRSMIN or the
		// S.IDS_MINSEC resource string.
		if (!getUnit().equals(Resources.getString("S.IDS_HRSMIN")) && !getUnit().equals(Resources.getString("S.IDS_MINSEC"))) {
			block_xml =  block_xml.append("<muldiv>" + getStepCode() + "</muldiv>\n");
		}
		block_xml =  block_xml.append("<units>" + Resources.escapeXml(getUnit()) + "</units>\n");
		block_xml = block_xml.append("<deviceName>" + Resources.escapeXml(deviceName) + "</deviceName>");
		block_xml = block_xml.append("<valueName>" + Resources.escapeXml(valueName) + "</valueName>");
		block_xml =  block_xml.append("</parameters>\n");

		block_xml = block_xml.append(toLayoutXml());
		block_xml =  block_xml.append(connectionsToXml(map));
		

		return xml.toString();
	}
	
	/**
	 * The first dialog is stored in dialog and the second in propertyDialog.
	 */
	public final void setDialogs(NetworkAInBlockDialog dialog, NetworkAInBlockSimDialog dialog1)
	{
		this.dialog = dialog;
		this.propertyDialog = dialog1;
	}
}
