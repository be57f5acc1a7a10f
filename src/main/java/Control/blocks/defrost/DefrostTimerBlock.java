package Control.blocks.defrost;

import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

/**
 * Defrost timer block.  Its single output carries the simulated state,
 * 1 when on and 0 when off, on the configured channel.
 */
public class DefrostTimerBlock extends Block {
    private static String CLASS_KEY;

    /** Defrost channel. */
    int channel = 1;

    /** Simulation value switch. */
    boolean simOn = false;


    static {
        Resources.getString("common.categoryIO");
        CLASS_KEY = "Control.blocks.defrost.DefrostTimerBlock";
        // Registering under CLASS_KEY is what lets duplicate() build a copy through
        // BlockFactory.create, so the key must stay equal to the class name string used here.
        BlockFactory.creators.put(CLASS_KEY, new DefrostTimerBlockFactory());
    }


    /** Create a new, empty Block of this type.  From menu.  */
    public DefrostTimerBlock() {
        // This constructor adds no output, so readValues writes nothing for a block made this way.
        initDefaults();
    }


    /** Creates a new Block of this type with the specified graphic. */
    public DefrostTimerBlock(Image image, Image altImage) {
        initDefaults();
        this.image = image;

        // This is the only output. readValues acts only when exactly one output exists.
        addOutput(new DPoint(40.0,20.0),Resources.getString("common.Output"));
    }


    /**Text to place in the property menu window. */
    @Override
    public final String getDisplayName() {
        return Resources.getString("DefrostTimerBlock.name");
    }


    /**
     * Sets default properties of the block.
     */
    private void initDefaults() {
        // Must match the value returned by DefrostTimerBlockFactory.getKind.
        blockType = 40;
        typeName = Resources.getString("S.IDS_DFTIMER");
        name = Resources.getString("DefrostTimerBlock.name");
    }


    /**
     * Read the single, active output, and set variable values.
     */
    @Override
    public final void readValues(Hashtable pageTable, double variableValues[]) {

        if (outputs.size() == 1) {
            // The output symbol must be present in pageTable. A missing entry makes the unboxing
            // throw a NullPointerException.
            int index = ((Integer)pageTable.get((InputSymbol)outputs.elementAt(0))).intValue();

            if (simOn)
               variableValues[index] = 1.0;
            else
               variableValues[index] = 0.0;
        }
    }


    /**
     * Type String for writing to configurator.
     */
    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_DFTIMER");
    }


    /**
     * The data for this Block as an XML String.
     */
    @Override
    public final String toXml(Hashtable pageTable) {
        StringBuffer xml = new StringBuffer();

        xml.append(toBlockXml()).append(inputsToXml(pageTable)).append(outputsToXml(pageTable));
        xml.append("<parameters>\n");
        xml.append("<name>").append(Resources.escapeXml(name)).append("</name>\n");
        // The state is written as 1.0 or 0.0. fromXml treats any value above 0 as on.
        double dValue=0;
        if (simOn) dValue=1;
        xml.append("<simValue>").append(dValue).append("</simValue>");
        xml.append("<channel>").append(channel).append("</channel>");
        xml.append("</parameters>\n");
        xml.append(toLayoutXml()).append(connectionsToXml(pageTable));
        return xml.toString();
    }


    /**
     * Create an identical copy of this Block, but do not place on the page.
     */
    @Override
    public final Block duplicate() {
        // Going through the factory gives the copy the shared images and its output. The block's
        // own fields are then copied over.
        DefrostTimerBlock newBlock = (DefrostTimerBlock) BlockFactory.create(CLASS_KEY);

        newBlock.setPosition(position);
        newBlock.imageObserver = imageObserver;
        newBlock.pageTitle = pageTitle;
        newBlock.setName(name);
        newBlock.channel = channel;
        newBlock.simOn = simOn;
        return newBlock;
    }


    /**
     * Associate dialogs with this block.
     */
    public final void setDialogs(DefrostTimerBlockDialog dlg, DefrostTimerBlockSimDialog simDlg) {
        // The simulation dialog is stored as the property dialog.
        dialog = dlg;
        propertyDialog = simDlg;
    }
}// end of class
