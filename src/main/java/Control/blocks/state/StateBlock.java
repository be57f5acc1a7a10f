/*
 * Defines a block that holds eight state labels with an integer value for each, plus an I/O type.
 * It has one special input and does nothing during simulation. toXml writes the labels and values
 * as parameters, StateBlockFactory.fromXml reads them back, and the two dialogs are attached
 * through setEditors.
 */
package Control.blocks.state;

import Control.Block;
import Control.BlockFactory2;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Hashtable;

/**
 * The state Block.
 */
public class StateBlock extends Block {

    static {
        Resources.getString("common.categoryIO");
        String className = "Control.blocks.state.StateBlock";

        BlockFactory2 blockDescriptor = new StateBlockFactory();
        BlockFactory.creators.put(className, blockDescriptor);
    }

    /**
     * Indices 0 to 7 pair each label with the value at the same index; init fills them with "" and
     * 0.
     */
    public String[] states = new String[8];
    public int[] stateValues = new int[8];

    public int ioType = 0;

    /**
     * Default constructor. Creates a new StateBlock.
     */
    public StateBlock() {
        blockType = 66;
        typeName = Resources.getString("S.IDS_STATE");
        name = Resources.getString("StateBlock.name");
        init();
    }

    /**
     *  Creates a StateBlock using an existing Image and a second Image.
     *  @param image        the base image.
     *  @param scaledImage  the second image.
     */
    public StateBlock(final Image image, final Image scaledImage) {
        super();
        init();
        this.image = image;
        addSpecialInput(new DPoint(0, 20), Resources.getString("common.State"));
    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("StateBlock.name");
    }

    private void init() {
        blockType = 66;
        typeName = Resources.getString("S.IDS_STATE");
        name = Resources.getString("StateBlock.name");
        // The name is made unique within the current document only when a drawing pane exists, so
        // blocks built before the editor is up keep the plain resource name.
        if (RDMControlEditor.drawingPane != null) {
            RDMControlEditor.getCurrentDocument();
            name = PageModel
                .uniqueBlockName(name,
                                 RDMControlEditor
                                 .getCurrentDocument().filePath);
        }
        for (int i = 0; i < 8; i++) {
            states[i] = "";
            stateValues[i] = 0;
        }
        ioType = 0;
    }

    /**
     * There is no simulation behaviour: values are left untouched.
     */
    @Override
    public final void readValues(final Hashtable blocks,
                                 final double[] values) {
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_STATE");
    }

    /**
     * Negative values are clamped to 0, so -3 is stored as 0; a state outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setStateValue(final int state, int val) {
        if (val < 0) {
            val = 0;
        }
        stateValues[state] = val;
    }

    @Override
    public final String toXml(final Hashtable blockNames) {
        StringBuffer sb = new StringBuffer();
        sb.append(toBlockXml());
        sb.append(inputsToXml(blockNames));
        sb.append(outputsToXml(blockNames));
        // All eight states are written, even empty ones, for example label "On" with value 5 at
        // index 2 gives <state n="2" s="On" t="5" />.
        sb.append("<parameters>\n");
        sb.append("<name>" + Resources.escapeXml(name) + "</name>\n");
        sb.append("<stateiotype>" + this.ioType + "</stateiotype>\n");
        for (int i = 0; i < 8; i++) {
            sb.append("<state n=\"" + i + "\" "
                      + "s=\"" + Resources.escapeXml(this.states[i]) + "\" "
                      + "t=\"" + this.stateValues[i] + "\" />\n");
        }

        sb.append("</parameters>\n");
        sb.append(toLayoutXml());
        sb.append(connectionsToXml(blockNames));
        return sb.toString();
    }

    @Override
    public final Block duplicate() {
        String className = "Control.blocks.state.StateBlock";
        // The cast holds because the static block registers StateBlockFactory under this name.
        StateBlock sl = (StateBlock) BlockFactory.create(className);

        sl.setPosition(this.position);
        sl.imageObserver = imageObserver;

        sl.setName(this.name);
        for (int i = 0; i < 8; i++) {
            // Empty labels are skipped, leaving the copy's "" defaults; values pass through
            // setStateValue and are clamped again.
            if (this.states[i].length() != 0) {
                sl.states[i] = this.states[i];
            }
            if (this.stateValues.length != 0) {
                sl.setStateValue(i, this.stateValues[i]);
            }
        }
        sl.ioType = this.ioType;

        return sl;
    }

    public final void setEditors(final StateBlockDialog nl,
                                 final StateBlockSimDialog pl) {
        dialog = nl;
        propertyDialog = pl;
    }

}
