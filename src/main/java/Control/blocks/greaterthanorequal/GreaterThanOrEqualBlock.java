/*
 * Defines a two-input block that writes 1 to its output slot when the first input's value is at
 * least the second's, and 0 otherwise. The static initializer registers a factory under the class
 * name, and duplicate uses that entry to build copies. The image constructor adds Input1, then
 * Input2, then the output, which fixes the indexes readValues reads. All values pass through a
 * marks array, indexed by slot numbers that the symbol table gives for each port.
 */
package Control.blocks.greaterthanorequal;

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
 * This block compares the first input to the second input. If the first is greater than
 * or equal to the second, then a non-zero (TRUE) value will be outputted. Otherwise, a
 * zero (FALSE) will be outputted.
 *
 */

public class GreaterThanOrEqualBlock extends Block
{
    private static String className;

    static
    {
        Resources.getString("common.categoryMathematical");
        className = "Control.blocks.greaterthanorequal.GreaterThanOrEqualBlock";
        // This runs at class initialization. Without it, BlockFactory.create(className) in
        // duplicate would have no entry for this block.
        BlockFactory.creators.put(className, new GreaterThanOrEqualBlockFactory());
    }

    /**
     * No ports are added here, so on an instance built this way readValues skips its work unless
     * ports are added later.
     */
    public GreaterThanOrEqualBlock()
    {
        blockType = 28;
        this.typeName = Resources.getString("S.IDS_GREATERTHANOREQUAL");
        this.name = Resources.getString("GreaterThanOrEqualBlock.name");
        initialize();
    }

    public GreaterThanOrEqualBlock(Image i1, Image i2)
    {
        initialize();
        this.image = i1;
        // The inputs at y 10 and 30 bracket the output at y 20. The order of adding decides which
        // port is input 1.
        addSpecialInput(new DPoint(3, 10), Resources.getString("common.Input1"));
        addSpecialInput(new DPoint(3, 30), Resources.getString("common.Input2"));
        addOutput(new DPoint(40, 20), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("GreaterThanOrEqualBlock.name");
    }

    private void initialize()
    {
        blockType = 28;
        this.typeName = Resources.getString("S.IDS_GREATERTHANOREQUAL");
        this.name = Resources.getString("GreaterThanOrEqualBlock.name");
    }

    @Override
    public final void readValues(Hashtable symbolTable, double[] marks)
    {
        // Unlike the strict variant, both port counts are checked before any value is read, so an
        // unwired block reads and writes nothing.
        if (inputs.size() == 2 && outputs.size() == 1)
        {
            OutputSymbol input1 = (OutputSymbol)inputs.elementAt(0);
            OutputSymbol input2 = (OutputSymbol)inputs.elementAt(1);
            InputSymbol output = (InputSymbol)outputs.elementAt(0);
            // A port absent from the table returns null, and the unboxing then throws
            // NullPointerException.
            int nInput1 = ((Integer)symbolTable.get(input1)).intValue();
            int nInput2 = ((Integer)symbolTable.get(input2)).intValue();
            int nOutput = ((Integer)symbolTable.get(output)).intValue();
            // Equal values count as true. For example, 3.0 against 3.0 writes 1, and 2.0 against
            // 3.0 writes 0. A NaN on either side writes 0.
            boolean result = marks[nInput1] >= marks[nInput2];
            if (result)
            {
                marks[nOutput] = 1;
            }
            else
            {
                marks[nOutput] = 0;
            }
        }
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_GREATERTHANOREQUAL");
    }

    @Override
    public final Block duplicate()
    {
        // The copy comes from the registered factory. Only position, image observer, page title
        // and name are transferred, not connections.
        Block b = BlockFactory.create(className);
        b.setPosition(this.position);
        b.imageObserver = this.imageObserver;
        b.pageTitle = this.pageTitle;
        b.setName(this.name);
        return b;
    }
    /**
     * Method to set this block's dialog;
     * @param dialog BlockDialogs
     */
    public final void setDialog(BlockDialogs dialog)
    {
        this.dialog = dialog;
    }
}
