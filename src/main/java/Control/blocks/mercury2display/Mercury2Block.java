/*
 * A display block that draws the last value passed to onIOChanged over its image and feeds five
 * stored button and switch states to its outputs. It has a display input, eight LED inputs, a mode
 * input and five outputs. Mercury2BlockSimDialog writes buttonStates, and readValues copies them
 * by output position into the shared value array. toXml saves the name, boardNum and eight text
 * lines, which Mercury2BlockFactory.fromXml reads back.
 */
package Control.blocks.mercury2display;

import Control.Block;
import Control.BlockFactory;
import Control.DrawingPane;
import Control.DPoint;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class Mercury2Block extends Block
{

    /**
     * Adds no pins and leaves the textLines entries null, unlike the image constructor, which
     * fills them with empty strings.
     */
    public Mercury2Block()
    {
        displayValue = 0.0D;
        buttonStates = new double[5];
        boardNum = -1;
        textLines = new String[8];
        super.blockType = 94;
        super.typeName = Resources.getString("S.IDS_MERCURY2DISPLAY");
        super.name = Resources.getString("Mercury2Block.name");
    }

    public Mercury2Block(Image image, Image image1)
    {
        displayValue = 0.0D;
        buttonStates = new double[5];
        boardNum = -1;
        textLines = new String[8];
        super.blockType = 94;
        super.typeName = Resources.getString("S.IDS_MERCURY2DISPLAY");
        super.name = Resources.getString("Mercury2Block.name");
        // Five states, one per output, and eight text lines; the same counts are assumed by
        // readValues, toXml, duplicate and the sim dialog.
        for(int l = 0; l < 5; l++)
            buttonStates[l] = 0.0D;

        for(int i1 = 0; i1 < 8; i1++)
            textLines[i1] = "";

        super.image = image;
        addSpecialInput(new DPoint(1.0D, 23D), Resources.getString("MercuryBlock.Display"));
        addInput(new DPoint(1.0D, 36D), Resources.getString("IntuitiveBlock.Valve_LED"));
        addInput(new DPoint(1.0D, 49D), Resources.getString("IntuitiveBlock.Fans_LED"));
        addInput(new DPoint(1.0D, 62D), Resources.getString("MercuryBlock.Network_LED"));
        addInput(new DPoint(1.0D, 75D), Resources.getString("common.Service_LED"));
        addInput(new DPoint(1.0D, 88D), Resources.getString("IntuitiveBlock.HACCP_LED"));
        addInput(new DPoint(1.0D, 101D), Resources.getString("MercuryBlock.Defrost_LED"));
        addInput(new DPoint(1.0D, 114D), Resources.getString("IntuitiveBlock.Lights_LED"));
        addInput(new DPoint(1.0D, 127D), Resources.getString("MercuryBlock.Alarm_LED"));
        addSpecialInput(new DPoint(1.0D, 140D), Resources.getString("MercuryBlock.mode"));
        // The output order Enter, Hash, Up, Down, Key Switch fixes buttonStates indices 0 to 4 and
        // matches the row order in the sim dialog.
        addOutput(new DPoint(100D, 48D), Resources.getString("MercuryBlock.Enter_Button"));
        addOutput(new DPoint(100D, 61D), Resources.getString("MercuryBlock.Hash_Button"));
        addOutput(new DPoint(100D, 74D), Resources.getString("MercuryBlock.Up_Button"));
        addOutput(new DPoint(100D, 87D), Resources.getString("MercuryBlock.Down_Button"));
        addOutput(new DPoint(100D, 100D), Resources.getString("MercuryBlock.Key_Switch"));
        // When a drawing pane exists, the first input pin is added to the current document's
        // selectedBlocks; onReset removes the input pins again.
        if(inputs.size() > 0)
        {
            IO io = (IO)inputs.elementAt(0);
            if(RDMControlEditor.drawingPane != null)
            {
                RDMControlEditor.getCurrentDocument().selectedBlocks.addElement(io);
                return;
            }
        }
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("Mercury2Block.name");
    }

    @Override
    public final void readValues(Hashtable hashtable, double adouble[])
    {
        // Output i takes buttonStates[i], so at most five outputs are allowed. For example, if the
        // Up output (index 2) maps to slot 12 and buttonStates[2] is 1.0, then adouble[12] becomes
        // 1.0. A negative slot skips the write.
        for(int i = 0; i < outputs.size(); i++)
        {
            int j = ((Integer) hashtable.get((InputSymbol)outputs.elementAt(i))).intValue();
            double d = buttonStates[i];
            if(j >= 0)
                adouble[j] = d;
        }

    }

    @Override
    public final void paint(Graphics g, double d)
    {
        super.paint(g, d);
        // Moves the origin to the block's scaled position for the drawing below; the matching
        // translate at the end restores it for later painting.
        g.translate((int)(super.position.xCoord * d), (int)(super.position.yCoord * d));
        g.setColor(new Color(149, 228, 244));
        // Font style 1 is Font.BOLD, and the size scales with the zoom factor d.
        g.setFont(new Font("Arial", 1, (int)(d * 11D)));
        FontMetrics fontmetrics = g.getFontMetrics();
        String s = Resources.formatNumber(displayValue, 1);
        int i = fontmetrics.stringWidth(s);
        int j = fontmetrics.getHeight() + 4;
        int k = 10;
        if(super.image != null)
        {
            // Centres the text on unscaled x 52. For example, with d = 2 and a text width of 40
            // pixels, k = 52 - 10 = 42, drawn at 84. The baseline is half of the image height plus
            // 15, and j / 2 is integer division before scaling.
            k = 52 - (int)(i / d / 2);
            j = super.image.getHeight(RDMControlEditor.drawingPane) + 15;
        }
        g.drawString(s, (int)((double)k * d), (int)((double)(j / 2) * d));
        g.translate(-(int)(super.position.xCoord * d), -(int)(super.position.yCoord * d));
    }

    @Override
    public final String toXml(Hashtable hashtable)
    {
        int i = -1;
        Vector vector = new Vector();
        DrawingPane blockpanel = (DrawingPane)super.imageObserver;
		PageModel s = RDMControlEditor.getCurrentDocument();
        // Collects display blocks of this type from the same file as this block's pane. A block
        // with the same type and name and a set index passes its index on; if several match, the
        // last one wins, and this block may match itself.
        Vector vector1 = s.findBlocksByFile(blockpanel.document.dataModel.filePath);
        for(int j = 0; j < vector1.size(); j++)
        {
            Block block1 = (Block)vector1.elementAt(j);
            if(block1.getTypeString().equals(Resources.getString("S.IDS_MERCURY2DISPLAY")))
                vector.add(block1);
        }

        // reuse the index of a display block with the same name in this file
        for(int k = 0; k < vector.size(); k++)
        {
            Block block2 = (Block)vector.get(k);
            if(block2.blockType == super.blockType && block2.name.equals(super.name) && block2.index != -1)
                i = block2.index;
        }

        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("<block type=\"" + super.blockType + "\"");
        stringbuffer.append(" pageName=\"" + Resources.escapeXml(((DrawingPane)super.imageObserver).filePath) + "\"");
        stringbuffer.append(" pageIndex=\"" + super.pageIndex + "\"");
        if(i != -1)
            stringbuffer.append(" index=\"" + i + "\"");
        stringbuffer.append(">\n");
        stringbuffer.append("<typeString>" + Resources.getString("S.IDS_MERCURY2DISPLAY") + "</typeString>\n");
        stringbuffer.append(inputsToXml(hashtable));
        stringbuffer.append(outputsToXml(hashtable));
        stringbuffer.append("<parameters>\n");
        stringbuffer.append("<name>" + Resources.escapeXml(super.name) + "</name>\n");
        stringbuffer.append("<boardNum>" + boardNum + "</boardNum>\n");
        // All eight txt elements are written, empty ones included, with n as the line number that
        // fromXml uses to place each one.
        for(int l = 0; l < 8; l++)
            stringbuffer.append("<txt n=\"" + l + "\" s=\"" + Resources.escapeXml(textLines[l]) + "\" />\n");

        stringbuffer.append("</parameters>\n");
        stringbuffer.append(toLayoutXml());
        stringbuffer.append(connectionsToXml(hashtable));
        return stringbuffer.toString();
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_MERCURY2DISPLAY");
    }

    @Override
    public final void onReset()
    {
        // Counterpart to the image constructor: every input pin is removed from selectedBlocks,
        // not only the first.
        for(int i = 0; i < inputs.size(); i++)
        {
            IO io = (IO)inputs.elementAt(i);
            RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement(io);
        }

    }

    @Override
    public final void onIOChanged(IO io, double d)
    {
        // Every input change overwrites the displayed value, whichever pin it comes from.
        displayValue = d;
    }

    @Override
    public final Block duplicate()
    {
        // Non-empty text lines are copied; boardNum and buttonStates keep the new block's
        // defaults.
        Mercury2Block mercury2block = (Mercury2Block)BlockFactory.create(registryKey);
        mercury2block.setPosition(position);
        mercury2block.imageObserver = imageObserver;
        mercury2block.pageTitle = pageTitle;
        mercury2block.setName(name);
        for(int i = 0; i < 8; i++)
            if(textLines[i].length() != 0)
                mercury2block.textLines[i] = textLines[i];

        return mercury2block;
    }

    public final void setDialogs(Mercury2BlockDialog mercury2blockdialog, Mercury2BlockSimDialog mercury2blocksimdialog)
    {
        // dialog edits the name, and propertyDialog sets the simulated button states.
        dialog = mercury2blockdialog;
        propertyDialog = mercury2blocksimdialog;
    }

    private static String registryKey;

    /**
     * Registers the factory on class load, so duplicate can find registryKey.
     */
    static 
    {
        Resources.getString("common.categoryIO");
        registryKey = "Control.blocks.mercury2display.Mercury2Block";
        BlockFactory.creators.put(registryKey, new Mercury2BlockFactory());
    }

    private double displayValue;
    /**
     * Package-private so that Mercury2BlockSimDialog can write the states that readValues reads.
     */
    double buttonStates[];
    /**
     * -1 from the constructors; fromXml sets 0 when no boardNum element is present.
     */
    public int boardNum;
    String textLines[];
}
