/*
 * Defines a two-input comparison block that writes 1 to its output slot when the first input's
 * value is strictly greater than the second's, and 0 otherwise. The static initializer registers a
 * factory under the class name, which duplicate later looks up through BlockFactory.create. The
 * image constructor adds the two inputs and then the output, and readValues picks the ports by
 * that index order. Port values live in a shared marks array, and a symbol table maps each port to
 * its slot in that array.
 */
package Control.blocks.greaterthan;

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
 * The block compares two inputs and returns TRUE if the input 1 is greater than the input 2.
 * Otherwise, it returns FALSE
 *
 */
public class GreaterThanBlock extends Block
{
    private static String className;
    
    static
    {
        Resources.getString("common.categoryMathematical");
        className = "Control.blocks.greaterthan.GreaterThanBlock";
        // This runs when the class is initialized, and duplicate depends on this entry keyed by
        // className.
        BlockFactory.creators.put(className, new GreaterThanBlockFactory());
    }

    /**
     * This constructor adds no ports itself, so readValues skips the computation unless ports are
     * added later.
     */
    public GreaterThanBlock()
    {
        blockType = 25;
        this.typeName = Resources.getString("S.IDS_GREATERTHAN");
        this.name = Resources.getString("GreaterThanBlock.name");
        initialize();
    }

    public GreaterThanBlock(Image i1, Image i2)
    {
        initialize();
        image = i1;
        // The inputs sit at y 10 and 30, above and below the output at y 20. Adding Input1 first
        // makes it index 0 in inputs.
        addSpecialInput(new DPoint(3, 10), Resources.getString("common.Input1"));
        addSpecialInput(new DPoint(3, 30), Resources.getString("common.Input2"));
        addOutput(new DPoint(40, 20), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("GreaterThanBlock.name");
    }

    private void initialize()
    {
        blockType = 25;
        this.typeName = Resources.getString("S.IDS_GREATERTHAN");
        this.name = Resources.getString("GreaterThanBlock.name");
    }

    @Override
    public final void readValues(Hashtable _table, double[] _marks)
    {
        // Both input values are read whenever there are two inputs. They are only used if exactly
        // one output exists, otherwise nothing is written.
        if (inputs.size() == 2)
        {
            OutputSymbol input1 = (OutputSymbol)inputs.elementAt(0);
            OutputSymbol input2 = (OutputSymbol)inputs.elementAt(1);
            // Each port must be present in the table, because a missing key makes get return null
            // and the unboxing then throws.
            int nInput1 = ((Integer)_table.get(input1)).intValue();
            int nInput2 = ((Integer)_table.get(input2)).intValue();
            // The comparison is strict. For example, 3.0 against 3.0 gives false and writes 0,
            // while 4.5 against 3.0 writes 1. A NaN on either side also gives 0.
            boolean result = _marks[nInput1] > _marks[nInput2];
            if (outputs.size() == 1)
            {
                InputSymbol output = (InputSymbol)outputs.elementAt(0);
                int nOutput = ((Integer)_table.get(output)).intValue();
                if (result)
                {
                    _marks[nOutput] = 1;
                }
                else
                {
                    _marks[nOutput] = 0;
                }
            }
        }
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_GREATERTHAN");
    }

    @Override
    public final Block duplicate()
    {
        // The copy is built through the registered factory and carries over only position, image
        // observer, page title and name.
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
