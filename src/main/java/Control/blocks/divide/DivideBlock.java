/*
 * Implements a two-input division block whose result goes to one output. Loading the class
 * registers a DivideBlockFactory under the class name, and duplicate depends on that entry.
 * readValues reads both inputs from a shared value array using indices looked up per symbol and
 * writes the quotient to the output's slot.
 */
package Control.blocks.divide;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class DivideBlock extends Block {
    private static String className;
    
    static {
        Resources.getString("common.categoryMathematical");
        DivideBlock.className = "Control.blocks.divide.DivideBlock";
        // Registration on class load is what lets BlockFactory.create find this class by name in
        // duplicate.
        BlockFactory.creators.put(DivideBlock.className, new DivideBlockFactory());
    }
    
    /**
     * This constructor creates no ports; only the image constructor adds inputs and output.
     */
    public DivideBlock() {
        this.blockType = 4;
        this.typeName = Resources.getString("S.IDS_DIVIDE");
        this.name = Resources.getString("DivideBlock.name");
        this.initDefaults();
    }
    
    public DivideBlock(final Image image, final Image image2) {
        this.initDefaults();
        this.image = image;
        // Ports sit on a fixed grid: inputs at y 10 and 30 on the left edge, the output at (40,
        // 20) on the right.
        this.addSpecialInput(new DPoint(3.0, 10.0), Resources.getString("common.Input1"));
        this.addSpecialInput(new DPoint(3.0, 30.0),Resources.getString("common.Input2"));
        this.addSpecialOutput(new DPoint(40.0, 20.0),Resources.getString("common.Output"));
    }
    
    @Override
    public final String getDisplayName() {
        return Resources.getString("DivideBlock.name");
    }
    
    private void initDefaults() {
        this.blockType = 4;
        this.typeName = Resources.getString("S.IDS_DIVIDE");
        this.name = Resources.getString("DivideBlock.name");
    }
    
    @Override
    public final void readValues(final Hashtable hashtable, final double[] array) {
        // Nothing is computed unless exactly two inputs are connected, and nothing is written
        // unless exactly one output exists.
        if (this.inputs.size() == 2) {
            // The hashtable maps each symbol to its slot in the array; a missing mapping makes
            // this unboxing cast throw NullPointerException.
            final int intValue = (int)hashtable.get((OutputSymbol) this.inputs.elementAt(0));
            final int intValue2 = (int)hashtable.get((OutputSymbol) this.inputs.elementAt(1));
            // For example, 6.0 in the first slot and 4.0 in the second give 1.5; a zero divisor
            // gives Infinity or NaN under double arithmetic, not an exception.
            final double n = array[intValue] / array[intValue2];
            if (this.outputs.size() == 1) {
                array[(int)hashtable.get((InputSymbol) this.outputs.elementAt(0))] = n;
            }
        }
    }
    
    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_DIVIDE");
    }
    
    @Override
    public final Block duplicate() {
        // Only position, image observer, page title and name are carried over by this method.
        final Block create = BlockFactory.create(DivideBlock.className);
        create.setPosition(this.position);
        create.imageObserver = this.imageObserver;
        create.pageTitle = this.pageTitle;
        create.setName(this.name);
        return create;
    }
    
    public final void setDialog(final DivideBlockDialog divideBlockDialog) {
        this.dialog = divideBlockDialog;
    }
}
