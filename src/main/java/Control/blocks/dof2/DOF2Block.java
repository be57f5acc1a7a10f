/*
 * Simulates a dead-band on/off switch with a switching delay in seconds: once the input leaves the
 * band, the output changes only after more than the delay has passed since the input was last seen
 * inside the band. The time reference is the field last, kept in whole seconds from
 * System.currentTimeMillis and persisting per instance across readValues calls. Copies are built
 * through the factory the static initializer registers.
 */
package Control.blocks.dof2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class DOF2Block extends Block
{

   public DOF2Block()
   {
      this.blockType = 107;
      this.typeName = Resources.getString("S.IDS_DOF2");
      this.name = Resources.getString("DOF2Block.name");
      this.initDefaults();
   }

   /**
    * Creates the block with its five inputs and one output.
    */
   public DOF2Block(Image smallImage, Image largeImage)
   {
      this.initDefaults();
      this.image = smallImage;
      // readValues reads inputs by position: input, set point, upper difference, lower difference,
      // then delay.
      this.addSpecialInput(new DPoint(0.0, 10.0), Resources
            .getString("common.Input"));
      this.addSpecialInput(new DPoint(0.0, 25.0), Resources
            .getString("DOFBlock.Set_Point"));
      this.addSpecialInput(new DPoint(0.0, 40.0), Resources
            .getString("DOFBlock.Diff_Above"));
      this.addSpecialInput(new DPoint(0.0, 55.0), Resources
            .getString("DOFBlock.Diff_Below"));
      this.addSpecialInput(new DPoint(0.0, 70.0), Resources
            .getString("common.Delay"));
      this.addOutput(new DPoint(40.0, 40.0), Resources.getString("common.Output"));
   }

   @Override
   public final String getDisplayName()
   {
      return Resources.getString("DOF2Block.name");
   }

   private void initDefaults()
   {
      this.blockType = 107;
      this.typeName = Resources.getString("S.IDS_DOF2");
      this.name = Resources.getString("DOF2Block.name");
   }

   /**
    * Time in seconds from which the switching delay is counted.
    */
   private long last = 0;

   /**
    * DOF Advanced Function Block Simulation Function 
    */
   @Override
   public final void readValues(Hashtable blockHash, double[] simValues)
   {
      // Any other connector count leaves the output and the timer untouched.
      if (this.inputs.size() != 5) return;
      if (this.outputs.size() != 1) return;
      OutputSymbol inputValue = (OutputSymbol) this.inputs.elementAt(0);
      OutputSymbol setPointvalue = (OutputSymbol) this.inputs.elementAt(1);
      OutputSymbol diffAbove = (OutputSymbol) this.inputs.elementAt(2);
      OutputSymbol diffBelow = (OutputSymbol) this.inputs.elementAt(3);
      OutputSymbol delayValue = (OutputSymbol) this.inputs.elementAt(4);
      InputSymbol output = (InputSymbol) this.outputs.elementAt(0);
      int inpIndex = ((Integer) blockHash.get(inputValue)).intValue();
      int spIndex = ((Integer) blockHash.get(setPointvalue)).intValue();
      int abIndex = ((Integer) blockHash.get(diffAbove)).intValue();
      int blIndex = ((Integer) blockHash.get(diffBelow)).intValue();
      int delayIndex = ((Integer) blockHash.get(delayValue)).intValue();
      int outIndex = ((Integer) blockHash.get(output)).intValue();
      double inpTemp = simValues[inpIndex];
      double spTemp = simValues[spIndex];
      double abTemp = simValues[abIndex];
      double blTemp = simValues[blIndex];
      double delayTemp = simValues[delayIndex];
      // Integer division truncates to whole seconds, so with the strict comparison below a delay
      // of 5 switches no earlier than 6 whole seconds after last.
      long now = System.currentTimeMillis() / 1000;

      if (last == 0)
      {
         last = now;

      }

      // Example: set point 20, above 1, below 1, delay 5, last 100. Input 22 at second 104 leaves
      // the output as it was; the same input at second 106 writes 1.0. A delay of 0 switches at
      // once.
      if (inpTemp > (spTemp + abTemp))
      { // greater than set point
         if (delayTemp == 0 || now > (last + delayTemp))
            simValues[outIndex] = 1.0;
      }
      else if (inpTemp < (spTemp - blTemp))
      { // less than set point
         if (delayTemp == 0 || now > (last + delayTemp))
            simValues[outIndex] = 0.0;
      }
      else
      {
         // Only steps inside the band move last, so switching does not restart the timer; going
         // from above to below the band with no in-band step between is timed from the last
         // in-band step.
         last = now;
      }
   }

   @Override
   public final String getTypeString()
   {
      return Resources.getString("S.IDS_DOF2");
   }

   /**
    * Key under which the factory is registered.
    */
   private static String className = "Control.blocks.dof2.DOF2Block";

   /**
    * Factory registration.
    */
   static
   {
      Resources.getString("common.category");
      BlockFactory.creators.put(className, new DOF2BlockFactory());
   }

   @Override
   public final Block duplicate()
   {
      // The copy starts with last at 0 rather than this block's timer value.
      Block rv = BlockFactory.create(className);
      rv.setPosition(this.position);
      rv.imageObserver = this.imageObserver;
      rv.pageTitle = this.pageTitle;
      rv.setName(this.name);
      return rv;
   }

   public final void setEditor(DOF2BlockDialog editor)
   {
      this.dialog = editor;
   }
}
