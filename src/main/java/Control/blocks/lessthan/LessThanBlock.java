/*
 * Block that compares two inputs and outputs 1.0 when the first is smaller than the second,
 * otherwise 0.0. Loading the class runs its static initializer, which registers a
 * LessThanBlockFactory under the class's full name; duplicate and BlockFactory.create look blocks
 * up by that name. The image constructor adds two inputs on the left and one output on the right.
 */
package Control.blocks.lessthan;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class LessThanBlock extends Block
{
    private static String blockClassName;

    public LessThanBlock()
    {
        blockType = 26;
        typeName = Resources.getString("S.IDS_LESSTHAN");
        name = Resources.getString("LessThanBlock.name");
        initialize();
    }

    public LessThanBlock(Image image, Image image2)
    {
        initialize();
        this.image = image;
        // Connection points in block coordinates: inputs at (3,10) and (3,30), output at (40,20).
        addSpecialInput(new DPoint(3D, 10D), Resources.getString("common.Input1"));
        addSpecialInput(new DPoint(3D, 30D), Resources.getString("common.Input2"));
        addOutput(new DPoint(40D, 20D), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("LessThanBlock.name");
    }

    private void initialize()
    {
        blockType = 26;
        typeName = Resources.getString("S.IDS_LESSTHAN");
        name = Resources.getString("LessThanBlock.name");
    }

    @Override
    public final void readValues(Hashtable hashtable, double values[])
    {
        if (inputs.size() == 2)
        {
            OutputSymbol input1 = (OutputSymbol)inputs.elementAt(0);
            OutputSymbol input2 = (OutputSymbol)inputs.elementAt(1);
            int i = ((Integer)hashtable.get(input1)).intValue();
            int j = ((Integer)hashtable.get(input2)).intValue();
            boolean flag = values[i] < values[j];
            if (outputs.size() == 1)
            {
                int k = ((Integer)hashtable.get((InputSymbol)outputs.elementAt(0))).intValue();
                if (flag)
                {
                    values[k] = 1.0D;
                    return;
                }
                values[k] = 0.0D;
            }
        }
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_LESSTHAN");
    }

    @Override
    public final Block duplicate()
    {
        // Builds the copy through the registered factory, so it gets that factory's images and
        // standard connection points, then copies position, image observer, page title and name.
        Block block = BlockFactory.create(blockClassName);
        block.setPosition(position);
        block.imageObserver = imageObserver;
        block.pageTitle = pageTitle;
        block.setName(name);
        return block;
    }

    public final void setCallback(BlockDialogs blockdialogs)
    {
        dialog = blockdialogs;
    }

    static
    {
        Resources.getString("common.categoryMathematical");
        // Must match this class's full name, since that is the key the factory is registered
        // under.
        blockClassName = "Control.blocks.lessthan.LessThanBlock";
        BlockFactory.creators.put(blockClassName, new LessThanBlockFactory());
    }
}
