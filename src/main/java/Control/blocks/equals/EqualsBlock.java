/*
 * Implements a block that compares two numbered signal slots and writes 1.0 to its output slot
 * when they hold exactly the same double, otherwise 0.0. Loading the class runs the static
 * initializer, which registers an EqualsBlockFactory under the fully qualified class name so that
 * BlockFactory.create can build the block by that name; duplicate depends on this registration.
 * The image constructor lays out two input ports and one output port, and readValues resolves each
 * port to an array index through the buffers table on every pass.
 */
package Control.blocks.equals;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class EqualsBlock
    extends Block
{
    //-----------------------------------------------------
    // static members
    //-----------------------------------------------------

    private static String className;

    static    // static initializer
    {
        Resources.getString("common.categoryMathematical");

        // EqualsBlock
        className = "Control.blocks.equals.EqualsBlock";
        // This key must stay identical to the string that duplicate passes to BlockFactory.create.
        BlockFactory.creators.put(className, new EqualsBlockFactory());
    }

    //-----------------------------------------------------
    // constructors
    //-----------------------------------------------------

    /*
     * no-argument constructor
     */
    public EqualsBlock()
    {
        blockType = 29;
        typeName = Resources.getString("S.IDS_EQUALS");
        name = Resources.getString("EqualsBlock.name");
        initialize();
    }

    public EqualsBlock(Image i, Image selected)
    {
        initialize();

        image = i;

        // Both inputs sit on the left edge, at y 10 and 30, and the output sits on the right edge
        // midway between them, at y 20.
        addSpecialInput(new DPoint(3, 10), Resources.getString("common.Input1"));
        addSpecialInput(new DPoint(3, 30), Resources.getString("common.Input2"));

        addOutput(new DPoint(40, 20), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("EqualsBlock.name");
    }

    private void initialize()
    {
        blockType = 29;
        typeName = Resources.getString("S.IDS_EQUALS");
        name = Resources.getString("EqualsBlock.name");
    }


    // Control Processing:
    //
    //
    @Override
    public final void readValues(Hashtable buffers, double[] vals)
    {
        // With any other input count, this pass leaves the output slot untouched.
        if (inputs.size() != 2) return;

        double firstInput, secondInput;
        boolean equals;
		 // there should be 2 inputs
        OutputSymbol inputx1 = (OutputSymbol) inputs.elementAt(0);
        OutputSymbol inputx2 = (OutputSymbol) inputs.elementAt(1);

        // buffers maps each port object to an Integer index into vals; a port missing from the map
        // makes this unboxing throw a NullPointerException.
        int i1 = ((Integer) buffers.get((inputx1))).intValue();
        int i2 = ((Integer) buffers.get((inputx2))).intValue();
        firstInput = vals[i1];
        secondInput = vals[i2];
        // The comparison has no tolerance: 0.1 + 0.2 compared with 0.3 is false and writes 0.0,
        // and two NaN inputs also compare unequal.
        equals = (firstInput == secondInput);

        if (outputs.size() == 1)
        {
            InputSymbol output1 = (InputSymbol) outputs.elementAt(0);
            int i = ((Integer) buffers.get((output1))).intValue();
            if (equals)
                vals[i] = 1.0;
            else vals[i] = 0.0;
        }
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_EQUALS");
    }

    /** clone this block */
    @Override
    public final Block duplicate()
    {
        Block newBlock;

        // Builds a fresh block through the registered factory, then copies only its position,
        // image observer, page title and name.
        newBlock = BlockFactory.create(className);
        newBlock.setPosition(position);
        newBlock.imageObserver = this.imageObserver;
        newBlock.pageTitle = this.pageTitle;
        newBlock.setName(this.name);

        return newBlock;
    }

    public final void setListener(BlockDialogs lsnr)
    {
        dialog = lsnr;
    }

} // end EqualsBlock

// end EqualsBlock.java
