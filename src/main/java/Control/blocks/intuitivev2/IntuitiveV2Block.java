/*
 * Defines a display block with thirteen input ports and six button outputs, registered with
 * BlockFactory under its class name when the class loads. The values arriving on the first four
 * inputs are kept by onIOChanged and drawn as numbers by paint. readValues copies the per-button
 * values array into the simulator's value array, one slot per output. Two string tables for name
 * units and display texts are edited through setters, saved by toXml and copied by duplicate. The
 * image constructor puts the four display inputs into the current document's selection, and
 * onReset takes every input back out.
 */
package Control.blocks.intuitivev2;

import Control.Block;
import Control.BlockFactory;
import Control.DrawingPane;
import Control.DPoint;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class IntuitiveV2Block extends Block {
    /**
     * Latest values seen on inputs 0 to 3, set by onIOChanged and shown by paint; they start at 0.
     */
    private double display1Value = 0;
    private double display2Value = 0;
    private double display3Value = 0;
    private double display4Value = 0;

    /**
     * Written to the saved file as the boardNum parameter.
     */
    int boardNum = 0;


    /**
     * Indexed [addr 0..3][idx 0..1]; every entry starts as "" and only non-empty entries are saved
     * or duplicated.
     */
    private String[][] nameUnits = new String[4][2];
    /**
     * Indexed [addr 0..3][idx 0..7]; same empty-string rules as nameUnits.
     */
    private String[][] intv2Texts = new String[4][8];

    /**
     * One value per output, read in output order by readValues; its length 6 matches the six
     * outputs the image constructor adds.
     */
    int[] values = new int[6];


    private static String blockClassName;

    static {
        Resources.getString("common.categoryIO");
        blockClassName = "Control.blocks.intuitivev2.IntuitiveV2Block";
        // Runs once at class load, so BlockFactory.create can build this block from
        // blockClassName; duplicate depends on this entry.
        BlockFactory.creators.put(blockClassName, new IntuitiveV2BlockFactory());
    }

    /**
     * Builds a block with no ports or image, setting only the type, names and empty tables.
     */
    public IntuitiveV2Block() {   // this is the constructor
        blockType = 105;
        this.typeName = Resources.getString("S.IDS_INTUITIVEV2DISPLAY");
        this.name = Resources.getString("IntuitiveV2Block.name");
        resetTexts();
    }

    /**
     * Builds a drawable block with its ports; port order matters because onIOChanged maps input
     * positions 0 to 3 to the four displays and readValues maps output positions to values.
     */
    public IntuitiveV2Block(Image blockImage, Image altImage) {
        resetTexts();
        image = blockImage;
        DPoint loc;
        // Inputs sit on the left edge at x 1, from y 15 to y 195 in steps of 15: four displays,
        // four appearances, four modes and the channel count.
        loc = new DPoint(1.0D, 15.0D);
        addSpecialInput(loc, Resources.getString("common.Display1"));
        loc = new DPoint(1.0D, 30.0D);
        addSpecialInput(loc, Resources.getString("common.Display2"));
        loc = new DPoint(1.0D, 45.0D);
        addSpecialInput(loc, Resources.getString("common.Display3"));
        loc = new DPoint(1.0D, 60.0D);
        addSpecialInput(loc, Resources.getString("common.Display4"));
        loc = new DPoint(1.0D, 75.0D);
        addSpecialInput(loc, Resources.getString("common.Appearance1"));
        loc = new DPoint(1.0D, 90.0D);
        addSpecialInput(loc, Resources.getString("common.Appearance2"));
        loc = new DPoint(1.0D, 105.0D);
        addSpecialInput(loc, Resources.getString("common.Appearance3"));
        loc = new DPoint(1.0D, 120.0D);
        addSpecialInput(loc, Resources.getString("common.Appearance4"));
        loc = new DPoint(1.0D, 135.0D);
        addSpecialInput(loc, Resources.getString("common.mode1"));
        loc = new DPoint(1.0D, 150.0D);
        addSpecialInput(loc, Resources.getString("common.mode2"));
        loc = new DPoint(1.0D, 165.0D);
        addSpecialInput(loc, Resources.getString("common.mode3"));
        loc = new DPoint(1.0D, 180.0D);
        addSpecialInput(loc, Resources.getString("common.mode4"));
        loc = new DPoint(1.0D, 195.0D);
        addSpecialInput(loc, Resources.getString("common.NumChannels"));


        // Outputs sit on the right edge at x 124, from y 68 to y 143 in steps of 15, one per
        // button.
        DPoint out = new DPoint(124.0D, 68.0D);
        addOutput(out, Resources.getString("IntuitiveBlock.Enter_Button"));
        out = new DPoint(124.0D, 83.0D);
        addOutput(out, Resources.getString("IntuitiveBlock.A_Button"));
        out = new DPoint(124.0D, 98.0D);
        addOutput(out, Resources.getString("IntuitiveBlock.Up_Button"));
        out = new DPoint(124.0D, 113.0D);
        addOutput(out, Resources.getString("IntuitiveBlock.Down_Button"));
        out = new DPoint(124.0D, 128.0D);
        addOutput(out, Resources.getString("IntuitiveBlock.B_Button"));
        out = new DPoint(124.0D, 143.0D);
        addOutput(out, Resources.getString("IntuitiveBlock.Hash_Button"));

        // add the four display inputs to the current document's selection
        if (inputs.size() >= 4) {


            // Each add is skipped when no drawing pane exists yet; onReset later removes these
            // same ports from the current document's selection.
            IO myInput = (IO) inputs.elementAt(0);
            if (RDMControlEditor.drawingPane != null) {
                PageModel doc = RDMControlEditor.getCurrentDocument();
                doc.selectedBlocks.addElement(myInput);
            }
            myInput = (IO) inputs.elementAt(1);
            if (RDMControlEditor.drawingPane != null) {
                PageModel doc = RDMControlEditor.getCurrentDocument();
                doc.selectedBlocks.addElement(myInput);
            }
            myInput = (IO) inputs.elementAt(2);
            if (RDMControlEditor.drawingPane != null) {
                PageModel doc = RDMControlEditor.getCurrentDocument();
                doc.selectedBlocks.addElement(myInput);
            }
            myInput = (IO) inputs.elementAt(3);
            if (RDMControlEditor.drawingPane != null) {
                PageModel doc = RDMControlEditor.getCurrentDocument();
                doc.selectedBlocks.addElement(myInput);
            }

        }
    }

    @Override
    public final String getDisplayName()    // IntuitiveV2
    {
        return Resources.getString("IntuitiveV2Block.name");
    }

    /**
     * Shared by both constructors so every instance starts with the same type, names and all-empty
     * tables, which the length checks in toXml and duplicate rely on.
     */
    private void resetTexts() {
        blockType = 105;
        typeName = Resources.getString("S.IDS_INTUITIVEV2DISPLAY");
        name = Resources.getString("IntuitiveV2Block.name");
        for (int m = 0; m < 4; m++) {
            for (int n = 0; n < 2; n++) {
                nameUnits[m][n] = "";
            }
        }
        for (int m = 0; m < 4; m++) {
            for (int n = 0; n < 8; n++) {
                intv2Texts[m][n] = "";
            }
        }
    }

    /**
     * symbolIndexes is expected to hold an Integer for every output; an output whose index is
     * negative is skipped, so its slot in valueArray keeps whatever it held.
     */
    @Override
    public final void readValues(Hashtable symbolIndexes, double[] valueArray) {
        for (int i = 0; i < outputs.size(); i++) {
            int index = ((Integer) symbolIndexes.get((InputSymbol) outputs.elementAt(i))).intValue();
            int value = values[i];
            if (index >= 0) {
                valueArray[index] = value;
            }
        }
    }

    @Override
    public final void paint(Graphics g, double sf) {
        super.paint(g, sf);
        g.translate((int) (position.xCoord * sf), (int) (position.yCoord * sf));
        g.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
        g.setFont(new Font("Arial", 1, (int) (11.0D * sf)));
        FontMetrics fm = g.getFontMetrics();
        String s1 = Resources.formatNumber(display1Value, 1);
        String s2 = Resources.formatNumber(display2Value, 1);
        String s3 = Resources.formatNumber(display3Value, 1);
        String s4 = Resources.formatNumber(display4Value, 1);
        int sl1 = fm.stringWidth(s1);
        int sl2 = fm.stringWidth(s2);
        int sl3 = fm.stringWidth(s3);
        int sl4 = fm.stringWidth(s4);
        // This height is kept only when there is no image; with one it is replaced by the image
        // height plus 6.
        int sh = fm.getHeight() + 4;
        int x1;
        int x2;
        int x3;
        int x4;
        // With an image, text is centred on columns x 35 and x 90; for example a string 20 wide
        // gets x1 = 35 - 10 = 25.
        if (image != null) {
            x1 = 35 - sl1 / 2;
            x2 = 90 - sl2 / 2;
            x3 = 35 - sl3 / 2;
            x4 = 90 - sl4 / 2;
            sh = image.getHeight(RDMControlEditor.drawingPane) + 6;
        } else {
            x1 = 10;
            x2 = 10;
            x3 = 10;
            x4 = 10;
        }
        // The row offset is divided in integers before scaling: image height 100 gives sh 106, so
        // the top row is at (106 - 25) / 2 = 40 and the bottom row at (106 + 35) / 2 = 70, each
        // times sf.
        g.drawString(s1, (int) (x1 * sf), (int) ((sh - 25) / 2 * sf));
        g.drawString(s2, (int) (x2 * sf), (int) ((sh - 25) / 2 * sf));
        g.drawString(s3, (int) (x3 * sf), (int) ((sh + 35) / 2 * sf));
        g.drawString(s4, (int) (x4 * sf), (int) ((sh + 35) / 2 * sf));
        // Undoes the earlier translate so later painting on g uses the original origin.
        g.translate(-(int) (position.xCoord * sf), -(int) (position.yCoord * sf));
    }

    @Override
    public final String toXml(Hashtable symbolIndexes) {
        // The board index comes from a block in the same file with the literal type string, the
        // same blockType and the same name. The last match with an index other than -1 wins;
        // with none, the index attribute is left out.
        int boardIndex = -1;
        // vec2 stays bound to this new empty vector after vec1 is reassigned below, so it collects
        // only the matching blocks.
        Vector vec1 = new Vector();
        Vector vec2 = vec1;
        DrawingPane bPan = (DrawingPane) imageObserver;
        PageModel doc = RDMControlEditor.getCurrentDocument();
        vec1 = doc.findBlocksByFile(bPan.document.dataModel.filePath);
        int i;
        for (i = 0; i < vec1.size(); i++) {
            if (((Block) vec1.elementAt(i)).getTypeString().equals("IntuitiveV2 Display Block")) {
                vec2.add((Block) vec1.elementAt(i));
            }
        }
        for (i = 0; i < vec2.size(); i++) {
            Block candidate;
            if ((candidate = (Block) vec2.get(i)).blockType == this.blockType) {
                Block blk = candidate;
                if (candidate.name.equals(this.name)) {
                    blk = candidate;
                    if (candidate.index != -1) {
                        blk = candidate;
                        boardIndex = candidate.index;
                    }
                }
            }
        }

        // Attributes come first, with index only when a board index was found; parameters follow
        // the ports, and layout and connections close the output.
        StringBuffer sb = new StringBuffer();
        sb = sb.append(new StringBuilder("<block type=\"").append(blockType).append("\"").toString());
        DrawingPane bPanel = (DrawingPane) imageObserver;
        sb = sb.append(new StringBuilder(" pageName=\"").append(Resources.escapeXml(bPanel.filePath)).append("\"").toString());
        sb = sb.append(new StringBuilder(" pageIndex=\"").append(pageIndex).append("\"").toString());
        if (boardIndex != -1) {
            sb = sb.append(new StringBuilder(" index=\"").append(boardIndex).append("\"").toString());
        }
        sb = sb.append(">\n");
        sb = sb.append(new StringBuilder("<typeString>").append(Resources.getString("S.IDS_INTUITIVEV2DISPLAY")).append("</typeString>\n").toString());

        sb = sb.append(inputsToXml(symbolIndexes));
        sb = sb.append(outputsToXml(symbolIndexes));

        sb = sb.append("<parameters>\n");

        sb = sb.append(new StringBuilder("<name>").append(Resources.escapeXml(name)).append("</name>\n").toString());
        sb = sb.append(new StringBuilder("<boardNum>").append(boardNum).append("</boardNum>\n").toString());

        // Only non-empty entries are written, each tagged with its m and n indices, so an entry
        // left out of the file stands for the "" default from resetTexts.
        for (int i1 = 0; i1 < 4; i1++) {
            for (int i2 = 0; i2 < 2; i2++) {
                String s;
                if ((s = getNameUnit(i1, i2)).length() > 0) {
                    sb = sb.append(new StringBuilder("<nameunits m=\"").append(i1).append("\" n=\"").append(i2).append("\">").append(Resources.escapeXml(s)).append("</nameunits>\n").toString());
                }
            }
        }
        for (int i4 = 0; i4 < 4; i4++) {
            for (int i5 = 0; i5 < 8; i5++) {
                String txt;
                if ((txt = getIntv2Text(i4, i5)).length() > 0) {
                    sb = sb.append(new StringBuilder("<intv2txt m=\"").append(i4).append("\" n=\"").append(i5).append("\">").append(Resources.escapeXml(txt)).append("</intv2txt>\n").toString());
                }
            }
        }
        sb = sb.append("</parameters>\n");
        sb = sb.append(toLayoutXml());
        sb = sb.append(connectionsToXml(symbolIndexes));
        return sb.toString();
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_INTUITIVEV2DISPLAY");
    }


    /**
     * addr must be 0 to 3 and idx 0 to 7 or the array access throws; s should not be null, because
     * toXml and duplicate call length() on every entry.
     */
    public final void setIntv2Text(int addr, int idx, String s) {
        intv2Texts[addr][idx] = s;
    }

    public final String getIntv2Text(int addr, int idx) {
        return intv2Texts[addr][idx];
    }

    /**
     * Removes every input port from the current document's selection, undoing the four additions
     * made by the image constructor; removing a port that was never added leaves the selection
     * unchanged.
     */
    @Override
    public final void onReset() {
        for (int i = 0; i < inputs.size(); i++) {
            IO port = (IO) inputs.elementAt(i);
            PageModel doc = RDMControlEditor.getCurrentDocument();
            doc.selectedBlocks.removeElement(port);
        }
    }

    /**
     * Matches the port by identity against the inputs list; only positions 0 to 3 are stored, so
     * changes on the appearance, mode and channel inputs are ignored.
     */
    @Override
    public final void onIOChanged(IO port, double value) {
        for (int i = 0; i < inputs.size(); i++) {
            IO port1;
            if ((port1 = (IO) inputs.elementAt(i)) == port) {
                if (i == 0) {
                    display1Value = value;
                } else if (i == 1) {
                    display2Value = value;
                } else if (i == 2) {
                    display3Value = value;
                } else if (i == 3) {
                    display4Value = value;
                }
            }
        }
    }

    /**
     * addr must be 0 to 3 and idx 0 or 1, otherwise the array access throws; s should not be null,
     * for the same reason as in setIntv2Text.
     */
    public final void setNameUnit(int addr, int idx, String s) {
        nameUnits[addr][idx] = s;
    }

    public final String getNameUnit(int addr, int idx) {
        return nameUnits[addr][idx];
    }

    @Override
    public final Block duplicate() {
        IntuitiveV2Block targetBlock;
        (targetBlock = (IntuitiveV2Block) BlockFactory.create(blockClassName)).setPosition(position);
        targetBlock.imageObserver = imageObserver;
        targetBlock.pageTitle = pageTitle;
        targetBlock.setName(name);

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                String tmpstr;
                if ((tmpstr = getNameUnit(i, j)).length() > 0) {
                    targetBlock.setNameUnit(i, j, getNameUnit(i, j));
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++) {
                if (intv2Texts[i][j].length() != 0) {
                    targetBlock.setIntv2Text(i, j, intv2Texts[i][j]);
                }
            }
        }
        return targetBlock;
    }

    /**
     * Stores the editing dialog and the simulation dialog in the inherited dialog and
     * propertyDialog fields.
     */
    public final void setDialogs(IntuitiveV2BlockDialog blockDialog, IntuitiveV2BlockSimDialog simDialog) {
        dialog = blockDialog;
        propertyDialog = simDialog;
    }
}
