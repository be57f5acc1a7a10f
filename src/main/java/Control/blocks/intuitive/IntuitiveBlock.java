package Control.blocks.intuitive;

import Control.DPoint;
import Control.RDMControlEditor;
import Control.PageModel;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;
import Control.DrawingPane;
import Control.DataPanel;
import Control.Block;
import Control.BlockFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class IntuitiveBlock extends Block
{

	private double displayValue1 = 0.0;		// the last value received
	private double displayValue2 = 0.0;		// the last value received
	public int boardNumber = 0;		// the board number in the hardware
	/**
	 * There is one entry per output button. readValues indexes this array by output position, so
	 * there must never be more than six outputs.
	 */
	int s_leds[] = new int[6];
	/**
	 * Eight text slots are written to XML as txt n=0..7 and copied by duplicate().
	 */
	String s_text[] = new String[8];
	
	private static String className;
	
	/**
	 * Creates an instance of an intuitive display block.
	 */
	public IntuitiveBlock()
	{
		blockType = 0x53;
		typeName = Resources.getString("S.IDS_INTUITIVEDISPLAY");
		name = Resources.getString ("IntuitiveBlock.name");
		initDefaults();
	}

	/**
	 * Creates an intuitive display block for addition to the block palette.
	 * @param normalImage the image used to represent this in a palette
	 * @param altImage a variant of this image for use in a palette
	 */
	public IntuitiveBlock (Image normalImage, Image altImage)
	{
		initDefaults();
		image = normalImage;
		
		// Inputs are numbered in the order they are added: 0 is Display1, 1-8 are its LEDs, 9 is
		// Display2, 10-17 are its LEDs, and 18-19 are the modes. Index 0 is also matched in
		// onIOChanged, and 0 and 9 are used below.
		addSpecialInput  (new DPoint (1, 15), Resources.getString ("IntuitiveBlock.Display1"));
		addInput (new DPoint (1, 30), Resources.getString ("IntuitiveBlock.Valve_LED"));
		addInput (new DPoint (1, 45), Resources.getString ("IntuitiveBlock.Fans_LED"));
		addInput (new DPoint (1, 60), Resources.getString ("IntuitiveBlock.Lights_LED"));
		addInput (new DPoint (1, 75), Resources.getString ("IntuitiveBlock.Nw_LED"));
		addInput (new DPoint (1, 90), Resources.getString ("IntuitiveBlock.Df_LED"));
		addInput (new DPoint (1, 105), Resources.getString ("IntuitiveBlock.Spanner_LED"));
		addInput (new DPoint (1, 120), Resources.getString ("IntuitiveBlock.HACCP_LED"));
		addInput (new DPoint (1, 135), Resources.getString ("IntuitiveBlock.Alarm_LED"));
		
		addSpecialInput (new DPoint (1, 150), Resources.getString ("IntuitiveBlock.Display2"));
		addInput (new DPoint (1, 165), Resources.getString ("IntuitiveBlock.Valve_LED"));
		addInput (new DPoint (1, 180), Resources.getString ("IntuitiveBlock.Fans_LED"));
		addInput (new DPoint (1, 195), Resources.getString ("IntuitiveBlock.Lights_LED"));
		addInput (new DPoint (1, 210), Resources.getString ("IntuitiveBlock.Nw_LED"));
		addInput (new DPoint (1, 225), Resources.getString ("IntuitiveBlock.Df_LED"));
		addInput (new DPoint (1, 240), Resources.getString ("IntuitiveBlock.Spanner_LED"));
		addInput (new DPoint (1, 255), Resources.getString ("IntuitiveBlock.HACCP_LED"));
		addInput (new DPoint (1, 270), Resources.getString ("IntuitiveBlock.Alarm_LED"));
		
		addSpecialInput (new DPoint (1, 285), Resources.getString ("common.mode1"));
		addSpecialInput (new DPoint (1, 300), Resources.getString ("common.mode2"));
		
		addOutput (new DPoint (124, 105), Resources.getString ("IntuitiveBlock.Enter_Button"));
		addOutput (new DPoint (124, 120), Resources.getString ("IntuitiveBlock.A_Button"));
		addOutput (new DPoint (124, 135), Resources.getString ("IntuitiveBlock.Up_Button"));
		addOutput (new DPoint (124, 149), Resources.getString ("IntuitiveBlock.Down_Button"));
		addOutput (new DPoint (124, 164), Resources.getString ("IntuitiveBlock.B_Button"));
		addOutput (new DPoint (124, 179), Resources.getString ("IntuitiveBlock.Hash_Button"));
		
		// The two display ports are added to the current document's selectedBlocks when a drawing
		// pane exists. onReset removes every input from that list again.
		if (inputs.size() >= 2)
		{
			IO p = (IO)inputs.elementAt(0);
			if (RDMControlEditor.drawingPane != null)
			{
				RDMControlEditor.getCurrentDocument().selectedBlocks.addElement (p);				
			}
			p = (IO)inputs.elementAt(9);
			if (RDMControlEditor.drawingPane != null)
			{
				RDMControlEditor.getCurrentDocument().selectedBlocks.addElement (p);				
			}
		}
	}

	/**
	 * @return the screen name of this block
	 */
	@Override
	public final String getDisplayName()
	{
		return Resources.getString ("IntuitiveBlock.name");
	}
	
	/**
	 * Common initialization method, allowing non-default constructors 
	 * to be used without having to skip initialization altogether
	 */
	private void initDefaults()
	{
		blockType = 0x53;
		typeName = Resources.getString("S.IDS_INTUITIVEDISPLAY");
		name = Resources.getString ("IntuitiveBlock.name");
		for (int i = 0; i <= 5; i++) 
		{
			s_leds[i] = 0;
		}
		for (int i = 0; i <= 7; i++)
		s_text[i] = "";
	}

	/**
	 * Sets output channels in the running simulator.
	 * @param ioHash a hashtable of connections
	 * @param dataVector the vector used to store values
	 */
	@Override
	public final void readValues (Hashtable ioHash, double[] dataVector)
	{
		for (int i = 0; i < outputs.size(); i++)
		{
			InputSymbol input = (InputSymbol)outputs.elementAt (i);
			int j = ((Integer)ioHash.get (input)).intValue();
			// Outputs are fed from s_leds, so the buttons report whatever the LED slots hold, 0
			// after initDefaults.
			double value = s_leds[i];
			// A negative index means there is no slot, and the value is dropped.
			if (j >= 0)
				dataVector[j] = value;
		}
	}	
	
	/**
	 * Draws the block together with the two display values converted to strings.
	 * @param g the graphics context to draw with.
	 * @param zoom the zoom factor
	 */
	@Override
	public final void paint (Graphics g, double zoom)
	{
		super.paint (g, zoom);
		// The origin is moved to the block so positions below are block-relative. The translate at
		// the end must undo it exactly, or later painting shifts.
		g.translate ((int)(position.xCoord * zoom), (int)(position.yCoord * zoom));
		Color green = Resources.getColor(Resources.getString ("S.Colorgreen"));
		g.setColor(green);
		// The font scales with zoom. Below a zoom of about 0.09 the size truncates to 0.
		Font font = new Font ("Arial", Font.BOLD, (int)(11 * zoom));
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		String s1 = Resources.formatNumber (displayValue1, 1);
		String s2 = Resources.formatNumber (displayValue2, 1);
		int sw = fm.stringWidth (s1);
		int sw1 = fm.stringWidth (s2);
		int ypos = fm.getHeight() + 4;
		int xpos1 = 10;
		int xpos2 = 10;
		if (image != null)
		{
			// Each value is centred on a fixed column, 35 for the first and 90 for the second. A
			// text 20 pixels wide starts at 25.
			xpos1 = 35 - sw / 2;
			xpos2 = 90 - sw1 / 2;
			ypos = image.getHeight (RDMControlEditor.drawingPane) + 6;
		}
		// ypos is halved with integer division before zooming. An image 100 high gives ypos 106,
		// so the baseline is at 53 * zoom.
		g.drawString (s1, (int)(xpos1 * zoom), (int)(ypos / 2 * zoom));
		g.drawString (s2, (int)(xpos2 * zoom), (int)(ypos / 2 * zoom));
		g.translate (-(int)(position.xCoord * zoom), -(int)(position.yCoord * zoom));
	}


	/**
	 * @param ioHash a hashtable of connections
	 * @return the XML description of this block
	 */
	@Override
	public final String toXml(Hashtable ioHash)
	{
		int BlockIndex = -1;
		Vector <Block> intuitives = new Vector <Block>();
		DrawingPane drawingPane = (DrawingPane)imageObserver;
		DataPanel dataPanel = drawingPane.document;
		PageModel dataModel = dataPanel.dataModel;
		// Only blocks from this page's file are considered, then filtered by the literal type
		// string.
		Vector <Block> blockList = RDMControlEditor.getCurrentDocument().findBlocksByFile (dataModel.filePath);
		for (int i = 0; i < blockList.size(); i++)
		{
			Block b = blockList.elementAt(i);
			if (b.getTypeString().equals("Intuitive Display Block"))
			intuitives.add(b);
		}
		
        // reuse the index of a matching intuitive display block
        for (int i = 0; i < intuitives.size(); i++)
        {
			Block b = intuitives.get(i);
			// The loop does not stop at the first hit, so the last block with the same type and
			// name and an assigned index supplies the index. With no match, the index attribute is
			// omitted.
			if (b.blockType == blockType && b.name.equals(name) && b.index != -1)
			{
			BlockIndex = b.index;
			}
		}
		
		StringBuffer b = new StringBuffer();
		b.append("<block type=\"" + blockType + "\"");
		b.append(" pageName=\"" + Resources.escapeXml (((DrawingPane)imageObserver).filePath) + "\"");
		b.append(" pageIndex=\"" + pageIndex + "\"");
		if (BlockIndex != -1)
		{
			b.append(" index=\"" + BlockIndex + "\"");
		}
		
		b.append(">\n");
		b.append("<typeString>" + Resources.getString ("S.IDS_INTUITIVEDISPLAY") + "</typeString>\n");
		b.append (inputsToXml (ioHash));
		b.append (outputsToXml (ioHash));
		b.append ("<parameters>\n");
		b.append ("<name>" + Resources.escapeXml (name) + "</name>\n");
		b.append ("<boardNum>" + boardNumber + "</boardNum>\n");
		for (int ii = 0; ii <= 7; ii++)
		b.append ("<txt n=\"" + ii + "\" s=\"" + Resources.escapeXml (s_text[ii]) + "\" />\n");
		b.append ("</parameters>\n");
		b.append (toLayoutXml());	
		b.append (connectionsToXml (ioHash));
		String buf = b.toString();
		return buf;
	}


@Override
	public final String getTypeString()
	{
		return Resources.getString("S.IDS_INTUITIVEDISPLAY");
	}	

@Override
	public final void onReset()
	{
		for (int i=0 ; i < inputs.size() ; i++){
			IO io = (IO)inputs.elementAt(i);
			RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement (io);
		}	
	}
	
/**
	 * Called when the value changes on one of our ports
	 * @param io the port that changed
	 * @param value the value the port changed to
	 */
	@Override
	public final void onIOChanged (IO io, double value)
	{
		for (int i = 0 ; i < inputs.size() ; i++)
		{
			IO p = (IO)inputs.elementAt(i);
			if (p == io)
			{
				// Input 0 drives the first display. Input 9 drives the second display value.
				if (i == 0)
				{
					displayValue1 = value;
					}
				else
					if (i == 9)
					{
						displayValue2 = value;
					}
				}
			}
		}

	/**
	 * @return an exact copy of this block
	 */
	@Override
	public final Block duplicate()
	{
		IntuitiveBlock b = (IntuitiveBlock)BlockFactory.create (className);
		b.setPosition (position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName (name);
		// Only non-empty texts are copied. The copy keeps its own defaults for s_leds and
		// boardNumber.
		for (int i = 0; i <= 7; i++)
		{
			if (s_text[i].length() != 0)
			b.s_text[i] = s_text[i];
		}
		return b;
	}
	
	public final void setDialog (IntuitiveBlockDialog dialog, IntuitiveBlockSimDialog propertyDialog)
	{
		this.dialog = dialog;
		this.propertyDialog = propertyDialog;
	}
	
	static
	{
		// looks up the category string of this block
		Resources.getString ("common.categoryIO");
		className = "Control.blocks.intuitive.IntuitiveBlock";
		BlockFactory.creators.put (className, new IntuitiveBlockFactory());
	}
}
