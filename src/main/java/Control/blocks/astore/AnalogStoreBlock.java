/*
 * Implements an analog store (sample-and-hold) block. Each evaluation passes the Input signal to
 * the Output while the Switch input equals 1 and otherwise repeats the previous output, using the
 * Startup input only on the first evaluation. The factory registered in the static initializer
 * builds instances, and duplicate copies them. toXml writes the block out with its nonvol flag,
 * which the factory's fromXml reads back. lastValue and firstRun are per-instance runtime state,
 * so every block, including a duplicate, starts fresh.
 */
package Control.blocks.astore;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class AnalogStoreBlock extends Block {
    /**
     * Value written to the output on the previous readValues call; it is output again while the
     * switch is not 1.
     */
    private double lastValue = 0.0; // Last value from input (or startup)
    /**
     * Stays true until the first readValues call that finds a full set of pins, so that call
     * starts from the Startup input instead of lastValue.
     */
    private boolean firstRun = true;
    boolean nonVolatile = false;    // Choose to store the value in nonvolatile memory.

    private static String className;

    static {
        Resources.getString("common.category");
        className = "Control.blocks.astore.AnalogStoreBlock";
        BlockFactory.creators.put(className, new AnalogStoreBlockFactory());
    }

    public AnalogStoreBlock() {
        this.blockType = 43;
        this.typeName = Resources.getString("S.IDS_ANALOGSTORE");
        this.name = Resources.getString("AnalogStoreBlock.name");
        this.initDefaults();
    }

    /**
     * Adds the four pins top to bottom. readValues treats inputs 0, 1 and 2 as value, switch and
     * startup, so the order of these calls matters. The no-argument constructor adds no pins, and
     * readValues then does nothing.
     */
    public AnalogStoreBlock(Image offImage, Image onImage) {
        initDefaults();
        image = offImage;
        this.addSpecialInput(new DPoint(1, 10), Resources.getString("common.Input"));
        this.addInput(new DPoint(1, 25), Resources.getString("common.Switch"));
        this.addSpecialInput(new DPoint(1, 40), Resources.getString("common.Startup"));
        this.addSpecialOutput(new DPoint(40, 25), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("AnalogStoreBlock.name");
    }

    private void initDefaults() {
        this.blockType = 43;
        this.typeName = Resources.getString("S.IDS_ANALOGSTORE");
        this.name = Resources.getString("AnalogStoreBlock.name");
    }

    /**
     * Read values from block inputs. If the switch is 1, then pass the input value to the output, otherwise hold
     * the last value (on the first run, the startup value).
     * Parameters: see Block.readValues for details.
     */
    @Override
    public final void readValues(Hashtable indices, double[] signals) {
        // Skips evaluation unless there are exactly three inputs and one output, so a pinless
        // block leaves signals untouched and keeps firstRun true.
        if ((inputs.size() == 3) && (outputs.size() == 1)) {
            OutputSymbol sym1 = (OutputSymbol) inputs.elementAt(0);
            OutputSymbol sym2 = (OutputSymbol) inputs.elementAt(1);
            OutputSymbol sym3 = (OutputSymbol) inputs.elementAt(2);
            InputSymbol outSym = (InputSymbol) outputs.elementAt(0);
            // indices maps each pin symbol to its slot in the shared signals array; a symbol
            // missing from the map makes the unboxing throw NullPointerException.
            int index1 = ((Integer) indices.get(sym1));
            int index2 = ((Integer) indices.get(sym2));
            int index3 = ((Integer) indices.get(sym3));
            int outIndex = ((Integer) indices.get(outSym));
            double val1 = signals[index1];
            double val2 = signals[index2];
            double val3 = signals[index3];
            double result = this.lastValue;
            // Example: on the first run with startup 5, switch 0 and input 2 the output is 5. The
            // next run with switch 1 and input 2 outputs 2. A later run with switch 0.5 still
            // outputs 2, because only an exact 1 passes the input through.
            if (this.firstRun) {
                result = val3;
            }
            this.firstRun = false;
            if (val2 == 1) {
                result = val1;
            }
            signals[outIndex] = result;
            this.lastValue = result;
        }
    }

    /**
     * @return A keyword corresponding to this block type.
     */
    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_ANALOGSTORE");
    }

    /**
     * Generate an XML representation of this block.
     * @param nodes The node hashtable (mapping old nodes to new nodes).
     */
    @Override
    public final String toXml(Hashtable nodes) {
        StringBuffer buf;

        // imageObserver is cast to the DrawingPane holding this block; its document's file path
        // selects which blocks of the current document are scanned.
        DrawingPane dp = (DrawingPane) this.imageObserver;
        int maxIndex = -1;
        Vector<Block> sameNameList = new Vector<Block>();
        Vector<Block> blocks;
        blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(dp.document.dataModel.filePath);
        for (int k = 0; k < blocks.size(); k++) {
            Block pBlock = blocks.elementAt(k);
            if (pBlock.getTypeString().equals(Resources.getString("AnalogStoreBlock.name"))){
                sameNameList.add(pBlock);
            }
        }

        // maxIndex ends as the index of the last block in list order with the same type and name
        // whose index is not -1. It stays -1 when no block qualifies, and the index attribute is
        // then left out.
        for (int k = 0; k< sameNameList.size(); k++) {
            Block block = sameNameList.get(k);
            if (block.blockType == this.blockType) {
                if (block.name.equals(this.name)) {
                    if (block.index != -1) {
                        maxIndex = block.index;
                    }
                }
            }
        }

        buf = new StringBuffer();
        // nonvol is written as 1 or 0, and the factory's fromXml treats only the exact value 1 as
        // non-volatile.
        buf.append("<block type=\"" + this.blockType + "\" nonvol=\"" + ((this.nonVolatile) ? 1 : 0) + "\"");
        buf = buf.append(" pageName=\"" + Resources.escapeXml(dp.filePath) + "\"");
        buf = buf.append(" pageIndex=\"" + this.pageIndex + "\"");
        if (maxIndex != -1) {
            buf = buf.append(" index=\"" + maxIndex + "\"");
        }
        buf = buf.append(">\n");
        buf = buf.append("<typeString>" + Resources.getString("S.IDS_ANALOGSTORE") + "</typeString>\n");
        buf = buf.append(this.inputsToXml(nodes));
        buf = buf.append(this.outputsToXml(nodes));
        buf = buf.append("<parameters>\n");
        buf = buf.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
        buf = buf.append("</parameters>\n");
        buf = buf.append(this.toLayoutXml());
        buf = buf.append(this.connectionsToXml(nodes));
        return buf.toString();
    }
    /**
     * Create a duplicate of this AnalogStoreBlock.
     */
    @Override
    public final Block duplicate() {
        AnalogStoreBlock dup;
        // Creates the copy through the factory registered under className, then copies position,
        // observer, page title, name and the nonvolatile flag; lastValue and firstRun are not
        // copied.
        dup = (AnalogStoreBlock) BlockFactory.create(AnalogStoreBlock.className);
        dup.setPosition(this.position);
        dup.imageObserver = this.imageObserver;
        dup.pageTitle = this.pageTitle;
        dup.setName(this.name);
        dup.nonVolatile = this.nonVolatile;
        return dup;
    }

    public final void setDialog(AnalogStoreBlockDialog dialog) {
        this.dialog = dialog;
    }
}
