/*
 * Defines a set/reset latch block and registers its factory when the class loads. During
 * simulation, readValues fetches the set and reset values from the shared values array and writes
 * the output back into it. The held state is kept in latchState between calls, so the output
 * depends on earlier calls as well as on the current inputs.
 */
package Control.blocks.srlatch;

import Control.Block;
import Control.BlockFactory2;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

/**
 * The SR Latch Block.
 */
public class SRLatchBlock extends Block {

    static {
        Resources.getString("common.category");
        String className = "Control.blocks.srlatch.SRLatchBlock";

        // The factory is stored under the fully qualified class name, and duplicate asks
        // BlockFactory.create for that same key, so the two strings must stay identical.
        BlockFactory2 blockDescriptor = new SRLatchBlockFactory();
        BlockFactory.creators.put(className, blockDescriptor);
    }

    /**
     * Holds the last latched output (0.0 or 1.0), which is kept across simulation steps.
     */
    private double latchState = 0.0;

    public SRLatchBlock() {
        blockType = 37;
        typeName = Resources.getString("S.IDS_SRLATCH");
        name = Resources.getString("SRLatchBlock.name");
        init();
    }

    public SRLatchBlock(final Image image, final Image scaledImage) {
        super();
        init();
        this.image = image;
        // Only this constructor adds pins: set at design point (3,10), reset at (3,30) and the
        // output at (40,20); readValues relies on this order of inputs.
        addInput(new DPoint(3, 10), Resources.getString("common.Set"));
        addInput(new DPoint(3, 30), Resources.getString("common.Reset"));
        addOutput(new DPoint(40, 20), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("SRLatchBlock.name");
    }

    private void init() {
        blockType = 37;
        typeName = Resources.getString("S.IDS_SRLATCH");
        name = Resources.getString("SRLatchBlock.name");
    }

    @Override
    public final void readValues(final Hashtable blocks, final double[] values) {
        // A block built with the no-argument constructor has no pins, so it returns here and
        // leaves values unchanged.
        if (inputs.size() != 2 || outputs.size() != 1) {
            return;
        }

        OutputSymbol setInputBlock = (OutputSymbol) inputs.elementAt(0);
        OutputSymbol resetInputBlock = (OutputSymbol) inputs.elementAt(1);
        InputSymbol outputBlock = (InputSymbol) outputs.elementAt(0);

        // blocks maps each connection symbol to an Integer slot in values, and a missing symbol
        // would cause a NullPointerException when unboxed.
        int setIndex = ((Integer) blocks.get(setInputBlock)).intValue();
        int resetIndex = ((Integer) blocks.get(resetInputBlock)).intValue();
        int outIndex = ((Integer) blocks.get(outputBlock)).intValue();

        double setValue = values[setIndex];
        double rstValue = values[resetIndex];

        // Set wins over reset, and only an exact 1.0 counts: set=1, reset=1 gives 1; set=0,
        // reset=0 after an earlier set holds 1; set=0.5 counts as low.
        if (setValue == 1.0) {
            values[outIndex] = 1.0;
            this.latchState = 1.0;
        } else if (rstValue == 1.0) {
            values[outIndex] = 0.0;
            this.latchState = 0.0;
        } else {
            values[outIndex] = this.latchState;
        }
        values[outIndex] = this.latchState;
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_SRLATCH");
    }

    @Override
    public final Block duplicate() {
        String className = "Control.blocks.srlatch.SRLatchBlock";
        Block srl = BlockFactory.create(className);

        // latchState is not copied, so the copy starts at 0.0.
        srl.setPosition(this.position);

        srl.imageObserver = this.imageObserver;
        srl.description = this.description;
        srl.setName(this.name);
        return srl;
    }

    public final void setListener(final BlockDialogs sl) {
        this.dialog = sl;
    }

}
