/*
 * Passes the value on its first input through to its single output when its second input equals
 * exactly 1, and writes 0 otherwise. Loading the class registers an ASwitchFactory under the class
 * name in BlockFactory.creators, and duplicate relies on that registration. The two-image
 * constructor lays out the ports. readValues then uses the shared hModelPorts table to turn each
 * port symbol into an index into vvals, reading and writing values in place.
 */
package Control.blocks.aswitch;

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
 * reads a double value from the input and writes it into the output
 * when the switch input equals 1, otherwise writes 0
 *
 */

public class ASwitchBlock extends Block {

    /**
     * Key under which the factory is registered in BlockFactory.creators and later looked up by
     * duplicate.
     */
    private static String blockClassName;

    static {
        // category lookup; the result is not kept
        Resources.getString("common.category");
        blockClassName = "Control.blocks.aswitch.ASwitchBlock";
        BlockFactory.creators.put(blockClassName, new ASwitchFactory());
    }

    public ASwitchBlock() {
        blockType = 35;
        typeName = Resources.getString("S.IDS_ASWITCH");
        name = Resources.getString("ASwitchBlock.name");
        initialize();
    }

    public ASwitchBlock(Image i, Image p) {
        initialize();
        image = i;
        // The value input is added before the switch input, and readValues takes inputs element 0
        // as the value and element 1 as the switch.
        addSpecialInput(new DPoint(3.0, 10.0), Resources.getString("common.Input"));
        addInput(new DPoint(3.0, 30.0), Resources.getString("common.Switch"));
        addSpecialOutput(new DPoint(40.0, 20.0), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName() {
        return Resources.getString ("ASwitchBlock.name");
    }
    private void initialize() {
        blockType = 35;
        typeName = Resources.getString("S.IDS_ASWITCH");
        name = Resources.getString("ASwitchBlock.name");
    }
    @Override
    public final void readValues(Hashtable hModelPorts, double[] vvals) {
        // With any other port count nothing is written. The switch test is an exact comparison:
        // for an input of 4.2, a switch of 1 gives 4.2, while 0.999 or 2 gives 0.
        if (inputs.size() == 2 && outputs.size() == 1) {
            
            OutputSymbol os0 = (OutputSymbol) inputs.elementAt(0);
            OutputSymbol os1 = (OutputSymbol) inputs.elementAt(1);
            InputSymbol is = (InputSymbol) outputs.elementAt(0);

            int iName0 = ((Integer) hModelPorts.get(os0)).intValue();
            int iName1 = ((Integer) hModelPorts.get(os1)).intValue();
            int iName = ((Integer) hModelPorts.get(is)).intValue();
            double val = 0;
            if (vvals[iName1] == 1)
                val = vvals[iName0];
                
            vvals[iName] = val;
        }
    }
    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_ASWITCH");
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
