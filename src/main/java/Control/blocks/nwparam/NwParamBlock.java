/*
 * Represents a network parameter block with one input. It computes nothing during evaluation but
 * carries settings (units, range, step code, device and value names, internal and broadcast flags)
 * that toXml writes out. The factory enters blocks loaded from XML in the current document's
 * outputScaling map, and onReset removes them again. The static initializer registers
 * NwParamBlockFactory under CLASS_NAME, which duplicate uses.
 */
package Control.blocks.nwparam;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class NwParamBlock extends Block {
    private static String CLASS_NAME = "Control.blocks.nwparam.NwParamBlock";

    /**
     * networkLabel holds the localized network text captured at construction; networkKey is the
     * resource key that getOutputType resolves again while the editor is stopped.
     */
    private String networkLabel = Resources.getString("S.IDS_NETWORK");
    private String networkKey = "S.IDS_NETWORK";
    String deviceName = "";
    String valueName = "";

    public String units = Resources.getString("common.None");

    public boolean internal = false;
    boolean broadcast = false;

    public NwParamBlock() {
        super();
        blockType = 90;
        typeName = Resources.getString("S.IDS_NW_PARAM");
        name = "Nw Param";
    }

    public NwParamBlock(Image normalImage, Image selectedImage) {
        super();
        blockType = 90;
        typeName = Resources.getString("S.IDS_NW_PARAM");
        name = "Nw Param";

        // When a drawing pane exists, the default name is replaced by one the current document
        // reports as unique for its file path; otherwise the name stays Nw Param.
        if (RDMControlEditor.drawingPane != null) {
            PageModel doc = RDMControlEditor.getCurrentDocument();
            name = doc.uniqueBlockName(name, (RDMControlEditor.getCurrentDocument()).filePath);
        }

        image = normalImage;
        // Only one special input is added and no output, so the block takes a value but writes
        // nothing to the values array.
        addSpecialInput(new DPoint(0, 20), Resources.getString("common.Input"));
    }

    @Override
    public final String getDisplayName() {
        return "Nw Param";
    }

    @Override
    public final void onReset() {
        try {
            // Any failure, such as a missing current document, is printed and not rethrown.
            PageModel doc = RDMControlEditor.getCurrentDocument();
            doc.outputScaling.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void readValues(Hashtable itemNumberTable, double[] values) {
        // Intentionally a no-op.
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_NW_PARAM");
    }

    public final String getOutputType() {
        // Resets networkKey only while running and while the stored label still equals the current
        // localized network text. When stopped, the key is resolved afresh; otherwise the stored
        // label is returned.
        if (!RDMControlEditor.stopped && networkLabel.equals(Resources.getString("S.IDS_NETWORK")))
            networkKey = "S.IDS_NETWORK";

        if (RDMControlEditor.stopped)
            return Resources.getString(networkKey);
        return networkLabel;
    }

    @Override
    public final String getUnit() {
        return units;
    }

    @Override
    public final void setUnit(String u) {
        units = u;
    }

    @Override
    public final boolean canDelete() {
        // Only blocks flagged internal may be deleted.
        return internal;
    }

    /**
     * @see Control.Block#duplicate()
     */
    @Override
    public final Block duplicate() {
        // Settings are copied, but name and index are not: the copy keeps the name its constructor
        // chose, which is made unique when a drawing pane exists.
        NwParamBlock block = (NwParamBlock) BlockFactory.create(CLASS_NAME);
        block.setPosition(position);
        block.imageObserver = this.imageObserver;
        block.pageTitle = this.pageTitle;
        block.units = units;
        block.minValue = minValue;
        block.maxValue = maxValue;
        block.broadcast = broadcast;
        block.stepValue = stepValue;
        block.deviceName = deviceName;
        block.valueName = valueName;
        block.internal = internal;
        return block;
    }

    /**
     * @see Control.Block#toXml(Hashtable)
     */
    @Override
    public final String toXml(Hashtable connectionTable) {
        int index = -1;

        Vector preExistingBlocks = new Vector();
        // imageObserver must be a DrawingPane, or the cast throws ClassCastException; its
        // document's file path selects which blocks are searched for a saved index.
        DrawingPane dp = (DrawingPane) imageObserver;
        PageModel doc = RDMControlEditor.getCurrentDocument();
        Vector allBlocks = doc.findBlocksByFile(dp.document.dataModel.filePath);
        for (int i = 0; i < allBlocks.size(); i++) {
            Block blk = (Block) allBlocks.elementAt(i);
            if (blk.getTypeString().equals(Resources.getString("S.IDS_NW_PARAM")))
                preExistingBlocks.add(blk);
        }

        // Among network parameter blocks in the same file with this blockType and name, the last
        // one whose index is not -1 supplies the index; if none has one, the index attribute is
        // omitted.
        for (int i = 0; i < preExistingBlocks.size(); i++) {
            Block b = (Block) preExistingBlocks.get(i);
            if ((b.blockType == this.blockType) && (b.name.equals(name))) {
                if (b.index != -1)
                    index = b.index;
            }
        }

        StringBuffer s = new StringBuffer();
        s.append("<block type=\"" + blockType + "\" internal=\"" + (internal ? 1 : 0) +
                "\" broadcast=\"" + (broadcast ? 1 : 0) + "\"");
        s.append(" pageName=\"" + Resources.escapeXml(((DrawingPane) imageObserver).filePath) + "\"");
        s.append(" pageIndex=\"" + pageIndex + "\"");
        if (index != -1)
            s.append(" index=\"" + index + "\"");
        s.append(">\n");

        s.append("<typeString>" + Resources.getString("S.IDS_NW_PARAM") + "</typeString>\n");

        s.append(inputsToXml(connectionTable));

        s.append(outputsToXml(connectionTable));

        s.append("<parameters>\n");
        s.append("<name>" + Resources.escapeXml(name) + "</name>\n");
        s.append("<min>" + parseValue(minValue, units) + "</min>\n");
        s.append("<max>" + parseValue(maxValue, units) + "</max>\n");
        // Units equal to the S.IDS_HRSMIN or S.IDS_MINSEC strings get no muldiv element; every
        // other unit writes the step code, which the factory reads back through setStepCode.
        if (units.equals(Resources.getString("S.IDS_HRSMIN")) || units.equals(Resources.getString("S.IDS_MINSEC")))
            ;
        else
            s.append("<muldiv>" + getStepCode() + "</muldiv>\n");
        s.append("<units>" + Resources.escapeXml(units) + "</units>\n");
        s.append("<outputType>" + getOutputType() + "</outputType>\n");
        s.append("<deviceName>" + Resources.escapeXml(deviceName) + "</deviceName>\n");
        s.append("<valueName>" + Resources.escapeXml(valueName) + "</valueName>\n");
        s.append("</parameters>\n");
        s.append(toLayoutXml());

        s.append(connectionsToXml(connectionTable));

        return s.toString();
    }

    public final void setDialog(NwParamBlockDialog npbDialog) {
        dialog = npbDialog;
    }

    static {
        Resources.getString("common.categoryIO");
        BlockFactory.creators.put(CLASS_NAME, new NwParamBlockFactory());
    }

}
