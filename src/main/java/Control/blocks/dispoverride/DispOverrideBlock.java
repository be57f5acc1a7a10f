package Control.blocks.dispoverride;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

/**
 * Display override block with an Activate and a Deactivate input and a single Override output.
 */
public class DispOverrideBlock extends Block {

    /**
     * Fully qualified class name, used as the key of this block's factory.
     * Must be changed if the class is moved to another package.
     */
    private static String blockClassName;

    /**
     * The four state strings, selected by index 0 to 3 in getStateString and setStateString.
     */
    private String activateString;
    private String deactivateString;
    private String onStateString;
    private String offStateString;

    /**
     * While set, readValues drives the output to 1, otherwise to 0. fromXml resets it to false and
     * duplicate copies it.
     */
    boolean latched = false;

    /**
     * Written to XML as nonvol="1" or "0". fromXml sets it true only for "1".
     */
    boolean nonVolatile = true;

    static {
        Resources.getString("common.category").trim();
        blockClassName = "Control.blocks.dispoverride.DispOverrideBlock";
        // Registers the factory under the class name when the class is loaded. duplicate() creates
        // its copies through this key.
        BlockFactory.creators.put(blockClassName, new DispOverrideBlockFactory());
    }

    /**
     * Default constructor, sets the type and default name and state strings.
     */
    public DispOverrideBlock() {
        super();
        // Must match DispOverrideBlockFactory.getKind, which also returns 75.
        blockType = 75;
        typeName = Resources.getString("S.IDS_DISPOVERRIDE");
        name = Resources.getString("DispOverrideBlock.name");
        this.initDefaults();
    }

    /**
     * Used to construct valid instances of a DispOverrideBlock from images.
     * A newly constructed DispOverrideBlock is initialized to default states
     * and gets its input and output symbols.
     *
     * @param image  The image showing default state.
     * @param image2 The alternate image used to show other state(s).
     */
    public DispOverrideBlock(Image image, Image image2) {
        super();
        this.initDefaults();
        this.image = image;
        // The output sits at y 24, midway between the inputs at 15 and 33: (15 + 33) / 2 = 24.
        // Input 0 is Activate, the input readValues reads.
        this.addInput(new DPoint(0.0, 15.0), Resources.getString("common.Activate"));
        this.addInput(new DPoint(0.0, 33.0), Resources.getString("common.Deactivate"));
        this.addOutput(new DPoint(40.0, 24.0), Resources.getString("common.Override"));
    }

    /**
     * @return String    The display name of this block type.
     */
    @Override
    public final String getDisplayName() {
        return Resources.getString("DispOverrideBlock.name");
    }

    /**
     * Sets the type, a unique default name and the default state strings.
     */
    private void initDefaults() {
        blockType = 75;
        typeName = Resources.getString("S.IDS_DISPOVERRIDE");
        name = Resources.getString("DispOverrideBlock.name");
        // A unique name is requested only while a drawing pane exists; otherwise the plain
        // resource name stays.
        if (RDMControlEditor.drawingPane != null) {
            name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
        }
        activateString = Resources.getString("DispOverrideBlock.ActivateStr");
        deactivateString = Resources.getString("DispOverrideBlock.DeActivateStr");
        onStateString = Resources.getString("DispOverrideBlock.OnStateStr");
        offStateString = Resources.getString("DispOverrideBlock.OffStateStr");
    }

    /**
     * @param indexSet Hashtable of input and output symbol references to their indexes.
     * @param values   Signal values, indexed by symbol index.
     */
    @Override
    public final void readValues(Hashtable indexSet, double[] values) {
        // Does nothing unless exactly one output exists. The Deactivate input is not read here.
        if (this.outputs.size() == 1) {
            // indexSet must hold both symbols, or intValue on the missing entry throws
            // NullPointerException.
            int out = ((Integer) indexSet.get((InputSymbol) this.outputs.elementAt(0))).intValue();
            int in = ((Integer) indexSet.get((OutputSymbol) this.inputs.elementAt(0))).intValue();
            // a non-zero first input sets the latch
            if (values[in] != 0) {
                this.latched = true;
            }
            if (this.latched) {
                values[out] = 1;
            } else {
                values[out] = 0;
            }

        }
    }

    /**
     * @return String    A string of a component's type.
     */
    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_DISPOVERRIDE");
    }

    /**
     * Index 0 is activate, 1 deactivate, 2 on, 3 off. Any other value, negatives included, sets
     * the off string.
     */
    public final void setStateString(int type, String stateString) {
        if (type == 0) {
            activateString = stateString;
        } else if (type == 1) {
            deactivateString = stateString;
        } else if (type == 2) {
            onStateString = stateString;
        } else {
            offStateString = stateString;
        }
    }

    public final String getStateString(int type) {
        if (type == 0) {
            return activateString;
        } else if (type == 1) {
            return deactivateString;
        } else if (type == 2) {
            return onStateString;
        }

        return offStateString;
    }

    /**
     * Converts a components values and connections into an XML representation.
     *
     * @param indexSet Hashtable of input and output symbol objects to their index.
     * @return String    XML equivalent of this component.
     */
    @Override
    public final String toXml(Hashtable indexSet) {
        String ret = "";

        ret += "<block type=\"" + this.blockType + "\"" + " nonvol=\"" + (this.nonVolatile ? 1 : 0) + "\"";
        // imageObserver must be a DrawingPane, or the cast throws ClassCastException.
        ret += " pageName=\"" + Resources.escapeXml(((DrawingPane) this.imageObserver).filePath) + "\"";
        ret += " pageIndex=\"" + this.pageIndex + "\"";
        ret += ">\n";
        ret += "<typeString>" + Resources.getString("S.IDS_DISPOVERRIDE") + "</typeString>\n";
        ret += this.inputsToXml(indexSet);
        ret += this.outputsToXml(indexSet);
        ret += "<parameters>\n";
        // Tag names must match what fromXml reads: name, activatestr, deactivatestr, onstatestr,
        // offstatestr.
        ret += "<name>" + Resources.escapeXml(this.name) + "</name>\n";
        ret += "<activatestr>" + Resources.escapeXml(getStateString(0)) + "</activatestr>\n";
        ret += "<deactivatestr>" + Resources.escapeXml(getStateString(1)) + "</deactivatestr>\n";
        ret += "<onstatestr>" + Resources.escapeXml(getStateString(2)) + "</onstatestr>\n";
        ret += "<offstatestr>" + Resources.escapeXml(getStateString(3)) + "</offstatestr>\n";
        ret += "</parameters>\n";
        ret += this.toLayoutXml();
        ret += this.connectionsToXml(indexSet);
        return ret;
    }

    /**
     * Duplicate this DispOverride component.
     *
     * @return Block copy of this component.
     */
    @Override
    public final Block duplicate() {
        DispOverrideBlock duplicateObject = (DispOverrideBlock) BlockFactory.create(blockClassName);
        duplicateObject.setPosition(this.position);
        duplicateObject.imageObserver = this.imageObserver;
        duplicateObject.pageTitle = this.pageTitle;
        // The factory-made copy received a unique name from initDefaults; setName replaces it with
        // this block's name.
        duplicateObject.setName(this.name);
        duplicateObject.setStateString(0, this.getStateString(0));
        duplicateObject.setStateString(1, this.getStateString(1));
        duplicateObject.setStateString(2, this.getStateString(2));
        duplicateObject.setStateString(3, this.getStateString(3));
        duplicateObject.latched = this.latched;
        duplicateObject.nonVolatile = this.nonVolatile;
        return duplicateObject;
    }

    /**
     * Sets the dialogs used to edit this block.
     */
    public final void setDialog(DispOverrideBlockDialog dialog, DispOverrideBlockDialog2 propertyDialog) {
        this.dialog = dialog;
        this.propertyDialog = propertyDialog;
    }

}
