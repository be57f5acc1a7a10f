/*
 * Models a logical NOT block: readValues reads one value from a shared array, inverts it and
 * writes the result into another slot. Both slots are looked up through a table keyed by the
 * block's input and output symbols. The static initializer registers NotBlockFactory under
 * CLASS_NAME, and duplicate relies on that registration to build copies.
 */
package Control.blocks.not;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

/** A logical NOT gate. */

public class NotBlock extends Block {

    private static String CLASS_NAME = "Control.blocks.not.NotBlock";

    public NotBlock() {
        super();
        blockType = 18;
        typeName = Resources.getString("S.IDS_NOT");
        name = Resources.getString("NotBlock.name");
        initialize();
    }

    /**
     * Places the single input on the left edge and the single output 40 units to its right, both
     * at height 20; readValues works only with this one-input, one-output layout.
     */
    public NotBlock(Image normalImage, Image selectedImage) {
        initialize();
        image = normalImage;

        DPoint inPosition = new DPoint(0, 20);
        addInput(inPosition, Resources.getString("common.Input"));
        DPoint outPosition = new DPoint(40, 20);
        addOutput(outPosition, Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("NotBlock.name");
    }

    private void initialize() {
        blockType = 18;
        typeName = Resources.getString("S.IDS_NOT");
        name = Resources.getString("NotBlock.name");
    }

    public final void setDialog(NotBlockDialog d) {
        dialog = d;
    }

    @Override
    public final void readValues(Hashtable itemNumberTable, double[] values) {
        // Runs only with exactly one input and one output; otherwise the values array is left
        // unchanged.
        if ((inputs.size() == 1) && (outputs.size() == 1)) {
            OutputSymbol inputSymbol = (OutputSymbol) inputs.elementAt(0);
            InputSymbol outputSymbol = (InputSymbol) outputs.elementAt(0);
            int inputIndex = ((Integer) itemNumberTable.get(inputSymbol)).intValue();
            int outputIndex = ((Integer) itemNumberTable.get(outputSymbol)).intValue();
            double inputVal = values[inputIndex], outputVal = 0;
            // Only an exact 1.0 or 0.0 is inverted; any other value, for example 0.5, yields 0.0.
            if (inputVal == 1.0)
                outputVal = 0.0;
            else if (inputVal == 0.0)
                outputVal = 1.0;
            values[outputIndex] = outputVal;
        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_NOT");
    }

    @Override
    public final Block duplicate() {
        // Building the copy through the registered factory gives it its icons and its own input
        // and output, but no wires; only position, observer, page title and name are copied
        // across.
        Block duplicateBlock = BlockFactory.create(this.CLASS_NAME);
        duplicateBlock.setPosition(position);
        duplicateBlock.imageObserver = imageObserver;
        duplicateBlock.pageTitle = pageTitle;
        duplicateBlock.setName(name);

        return duplicateBlock;
    }

    static {
        Resources.getString("common.categoryLogic");
        BlockFactory.creators.put(CLASS_NAME, new NotBlockFactory());
    }
}
