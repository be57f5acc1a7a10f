/*
 * Simulates an on/off switch with a dead band around a set point: readValues writes 1.0 when the
 * input rises above set point plus the upper difference, 0.0 when it falls below set point minus
 * the lower difference, and leaves the output slot untouched in between. The block keeps no state
 * of its own, so the value held inside the band is whatever simValues already has in the output
 * slot. The static initializer registers DOFBlockFactory, which duplicate uses to build copies.
 */
package Control.blocks.dof;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class DOFBlock extends Block
{

   public DOFBlock()
   {
      this.blockType = 16;
      this.typeName = Resources.getString("S.IDS_DOF");
      this.name = Resources.getString("DOFBlock.name");
      this.initDefaults();
   }

   /**
    * Creates the block with its four inputs and one output.
    */
   public DOFBlock(Image smallImage, Image largeImage)
   {
      this.initDefaults();
      this.image = smallImage;
      // readValues reads these four inputs by position: input, set point, upper difference, lower
      // difference.
      this.addSpecialInput(new DPoint(10.0, 2.0), Resources
            .getString("common.Input"));
      this.addSpecialInput(new DPoint(2.0, 14.0), Resources
            .getString("DOFBlock.Set_Point"));
      this.addSpecialInput(new DPoint(2.0, 26.0), Resources
            .getString("DOFBlock.Diff_Above"));
      this.addSpecialInput(new DPoint(10.0, 37.0), Resources
            .getString("DOFBlock.Diff_Below"));
      this.addOutput(new DPoint(40.0, 20.0), Resources.getString("common.Output"));
   }

   @Override
   public final String getDisplayName()
   {
      return Resources.getString("DOFBlock.name");
   }

   private void initDefaults()
   {
      this.blockType = 16;
      this.typeName = Resources.getString("S.IDS_DOF");
      this.name = Resources.getString("DOFBlock.name");
   }

   /**
    * DOF Basic Function Block Simulation Function 
    */
   @Override
   public final void readValues(Hashtable blockHash, double[] simValues)
   {
      // Any other connector count makes the step a no-op.
      if (this.inputs.size() != 4) return;
      if (this.outputs.size() != 1) return;
      OutputSymbol inputValue = (OutputSymbol) this.inputs.elementAt(0);
      OutputSymbol setPointvalue = (OutputSymbol) this.inputs.elementAt(1);
      OutputSymbol diffAbove = (OutputSymbol) this.inputs.elementAt(2);
      OutputSymbol diffBelow = (OutputSymbol) this.inputs.elementAt(3);
      InputSymbol output = (InputSymbol) this.outputs.elementAt(0);
      int inpIndex = ((Integer) blockHash.get(inputValue)).intValue();
      int spIndex = ((Integer) blockHash.get(setPointvalue)).intValue();
      int abIndex = ((Integer) blockHash.get(diffAbove)).intValue();
      int blIndex = ((Integer) blockHash.get(diffBelow)).intValue();
      int outIndex = ((Integer) blockHash.get(output)).intValue();
      double inpTemp = simValues[inpIndex];
      double spTemp = simValues[spIndex];
      double abTemp = simValues[abIndex];
      double blTemp = simValues[blIndex];
      // Example: set point 50, above 2, below 3. Input 53 gives 1.0, input 46 gives 0.0, and any
      // input from 47 to 52 inclusive changes nothing, because both comparisons are strict.
      if (inpTemp > (spTemp + abTemp))
      {
         // A negative output index skips the write.
         if (outIndex >= 0) simValues[outIndex] = 1.0;
      }
      else if (inpTemp < (spTemp - blTemp))
      {
         if (outIndex >= 0) simValues[outIndex] = 0.0;
      }
   }

   @Override
   public final String getTypeString()
   {
      return Resources.getString("S.IDS_DOF");
   }

   /**
    * Key under which the factory is registered.
    */
   private static String className = "Control.blocks.dof.DOFBlock";

   /**
    * Factory registration.
    */
   static
   {
      Resources.getString("common.category");
      BlockFactory.creators.put(className, new DOFBlockFactory());
   }

   @Override
   public final Block duplicate()
   {
      // The copy is a fresh block from the registered DOFBlockFactory, given this block's
      // position, image observer, page title and name.
      Block rv = BlockFactory.create(className);
      rv.setPosition(this.position);
      rv.imageObserver = this.imageObserver;
      rv.pageTitle = this.pageTitle;
      rv.setName(this.name);
      return rv;
   }

   public final void setEditor(BlockDialogs editor)
   {
      this.dialog = editor;
   }
}
