/*
 * A diagram block that outputs the larger of its two input values. The image constructor adds two
 * input pins and one output pin. readValues resolves each pin to a slot in a shared value array
 * through the hashtable, then writes the maximum into the output's slot. The static initializer
 * registers a MaxBlockFactory under the class name, and duplicate creates its copy through that
 * same registry entry.
 */
package Control.blocks.max;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class MaxBlock extends Block
{

    /**
     * Sets only the type fields; no pins are added here, so readValues writes nothing unless pins
     * are added some other way.
     */
    public MaxBlock()
    {
        initDefaults();
    }

    /**
     * Pin order matters for lookups by position: readValues reads inputs 0 and 1 and output 0.
     * Swapping the two inputs gives the same result because max is symmetric.
     */
    public MaxBlock(Image image, Image image1)
    {
        initDefaults();
        super.image = image;
        addSpecialInput(new DPoint(3D, 10D), Resources.getString("common.Input1"));
        addSpecialInput(new DPoint(3D, 30D), Resources.getString("common.Input2"));
        addSpecialOutput(new DPoint(40D, 20D), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("MaxBlock.name");
    }

    private void initDefaults()
    {
        // The same kind number is returned by MaxBlockFactory.getKind, so the two must change
        // together.
        blockType = 23;
        typeName = Resources.getString("S.IDS_MAX");
        name = Resources.getString("MaxBlock.name");
    }

    @Override
    public final Block duplicate()
    {
        // The copy comes from the registered factory, so it already has its pins and image; only
        // position, observer, page title and name are copied across.
        Block maxblock = BlockFactory.create(registryKey);
        maxblock.setPosition(position);
        maxblock.imageObserver = imageObserver;
        maxblock.pageTitle = pageTitle;
        maxblock.setName(name);
        return maxblock;
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_MAX");
    }

    @Override
    public final void readValues(Hashtable hashtable, double adouble[])
    {
        // Every pin must have an Integer entry in the hashtable, or the unboxing throws. For
        // example, if the inputs map to slots 3 and 5 and adouble[3] is 2.0 and adouble[5] is 7.5,
        // then 7.5 is written to the output's slot.
        if(inputs.size() == 2)
        {
            OutputSymbol outputsymbol = (OutputSymbol)inputs.elementAt(0);
            OutputSymbol outputsymbol1 = (OutputSymbol)inputs.elementAt(1);
            int i = ((Integer) hashtable.get(outputsymbol)).intValue();
            int j = ((Integer) hashtable.get(outputsymbol1)).intValue();
            double d = Math.max(adouble[i], adouble[j]);
            // The result is stored only when exactly one output pin exists.
            if(outputs.size() == 1)
            {
                int k = ((Integer) hashtable.get((InputSymbol)outputs.elementAt(0))).intValue();
                adouble[k] = d;
            }
        }
    }

    public final void setDialog(MaxBlockDialog maxblockdialog)
    {
        dialog = maxblockdialog;
    }

    private static String registryKey;

    /**
     * Runs on class load, so registryKey is set and the factory is registered before any instance
     * can call duplicate.
     */
    static 
    {
        Resources.getString("common.categoryMathematical");
        registryKey = "Control.blocks.max.MaxBlock";
        BlockFactory.creators.put(registryKey, new MaxBlockFactory());
    }
}
