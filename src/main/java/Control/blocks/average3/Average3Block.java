/*
 * Writes the mean of its three inputs to its single output. Loading the class registers an
 * Average3Factory under the class name in BlockFactory.creators, and duplicate relies on that
 * registration. The two-image constructor lays out three inputs and one output. readValues uses
 * the shared hModelPorts table to map each port symbol to an index into vvals, reading and writing
 * values in place.
 */
package Control.blocks.average3;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

/**
 * reads double values from three inputs and writes it 
 * averaged into one output
 *
 */

public class Average3Block extends Block {

    /**
     * Key under which the factory is registered in BlockFactory.creators and later looked up by
     * duplicate.
     */
    private static String blockClassName;

    static {
        // category lookup; the result is not kept
        Resources.getString("common.categoryMathematical");
        blockClassName = "Control.blocks.average3.Average3Block";
        BlockFactory.creators.put(blockClassName, new Average3Factory());
    }

    public Average3Block() {
        blockType = 31;
        typeName = Resources.getString("S.IDS_AVERAGE3");
        name = Resources.getString("Average3Block.name");
        initialize();
    }

    public Average3Block(Image i, Image p) {
        initialize();
        image = i;
        // create input symbols:
        addSpecialInput(new DPoint(2.0, 10.0), Resources.getString("common.Input1"));
        addSpecialInput(new DPoint(1.0, 25.0), Resources.getString("common.Input2"));
        addSpecialInput(new DPoint(2.0, 40.0), Resources.getString("common.Input3"));
        // The three inputs are spaced 15 units apart vertically, and the output sits level with
        // the middle one.
        addSpecialOutput(new DPoint(40.0, 25.0), Resources.getString("common.Output"));

    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("Average3Block.name");
    }

    private void initialize() {
        blockType = 31;
        typeName = Resources.getString("S.IDS_AVERAGE3");
        name = Resources.getString("Average3Block.name");
    }

    @Override
    public final void readValues(Hashtable hModelPorts, double[] vvals) {
        // Needs exactly three inputs; with any other count nothing happens. For example, inputs 1,
        // 2 and 4 give 7/3, about 2.333. The sum is a double, so the division does not truncate.
        if (inputs.size() == 3) {

            OutputSymbol os0 = (OutputSymbol) inputs.elementAt(0);
            OutputSymbol os1 = (OutputSymbol) inputs.elementAt(1);
            OutputSymbol os2 = (OutputSymbol) inputs.elementAt(2);
            int iName0 = ((Integer) hModelPorts.get(os0)).intValue();
            int iName1 = ((Integer) hModelPorts.get(os1)).intValue();
            int iName2 = ((Integer) hModelPorts.get(os2)).intValue();

            double val = (vvals[iName0] + vvals[iName1] + vvals[iName2]) / 3;

            // The mean is only stored when exactly one output exists; with no output it is
            // computed and then dropped.
            if (outputs.size() == 1) {
                InputSymbol is = (InputSymbol) outputs.elementAt(0);
                vvals[((Integer) hModelPorts.get(is)).intValue()] = val;
            }

        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_AVERAGE3");
    }

    @Override
    public final Block duplicate() {
        // The copy is built through the registered factory. Only position, image observer, page
        // title and name are carried over from this block.
        Block b = BlockFactory.create(blockClassName);
        b.setPosition(position);
        b.imageObserver = imageObserver;
        b.pageTitle = pageTitle;	// internal page title
        b.setName(name);
        return b;
    }

    public final void setOwner(BlockDialogs dlg) {
        dialog = dlg;
    }
}
