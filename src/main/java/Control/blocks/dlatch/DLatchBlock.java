/*
 * Simulates a latch that, on each readValues step, copies the data input to the output only when
 * the clock goes from exactly 0.0 to exactly 1.0, and otherwise rewrites the value it latched
 * before. The latched value and the last clock value persist in two fields between steps. A static
 * initializer registers DLatchBlockFactory under the class-name key, and duplicate builds its copy
 * through that registry entry.
 */
package Control.blocks.dlatch;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class DLatchBlock extends Block
{
   /**
    * Clock value from the previous step, starting at 0.0, so a clock of 1.0 on the very first step
    * already counts as a rising edge.
    */
   private double previousClock;
   /**
    * Last latched data value, written to the output on every step that has no rising edge.
    */
   private double storedOutput;

   public DLatchBlock()
   {
      this.previousClock = 0.0;
      this.storedOutput = 0.0;
      this.blockType = 38;
      this.typeName = Resources.getString("S.IDS_DLATCH");
      this.name = Resources.getString("DLatchBlock.name");
      this.initDefaults();
   }

   /**
    * Creates the block with its input, clock and output connectors.
    */
   public DLatchBlock(Image smallImage, Image largeImage)
   {
      this.previousClock = 0.0;
      this.storedOutput = 0.0;
      this.initDefaults();
      this.image = smallImage;
      // Connector order matters: readValues treats input 0 as data and input 1 as clock.
      this.addInput(new DPoint(3.0, 10.0), Resources.getString("common.Input"));
      this.addInput(new DPoint(3.0, 30.0), Resources.getString("common.Clock"));
      this.addOutput(new DPoint(40.0, 20.0), Resources.getString("common.Output"));
   }

   @Override
   public final String getDisplayName()
   {
      return Resources.getString("DLatchBlock.name");
   }

   private void initDefaults()
   {
      this.blockType = 38;
      this.typeName = Resources.getString("S.IDS_DLATCH");
      this.name = Resources.getString("DLatchBlock.name");
   }

   /**
    * DLatch Simulation Function 
    */
   @Override
   public final void readValues(Hashtable blockHash, double[] simValues)
   {
      // With any other connector count the step does nothing, leaving the output slot and both
      // state fields unchanged.
      if (this.inputs.size() != 2) return;
      if (this.outputs.size() != 1) return;
      OutputSymbol input = (OutputSymbol) inputs.elementAt(0);
      OutputSymbol clock = (OutputSymbol) inputs.elementAt(1);
      InputSymbol output = (InputSymbol) outputs.elementAt(0);
      // blockHash must map each connector symbol to an Integer index into simValues.
      int inpIndex = ((Integer) blockHash.get(input)).intValue();
      int clockIndex = ((Integer) blockHash.get(clock)).intValue();
      int outIndex = ((Integer) blockHash.get(output)).intValue();
      double inpTemp = simValues[inpIndex];
      double clkTemp = simValues[clockIndex];
      double currentOutput = this.storedOutput;
      // Example: previous clock 0.0, clock 1.0, data 0.7 outputs 0.7; a next step with clock 1.0
      // and data 0.2 finds previousClock 1.0 and still outputs 0.7.
      if ((this.previousClock == 0.0) && (clkTemp == 1.0))
      {
         /* No matter whether the output value changes or not. */
         simValues[outIndex] = inpTemp;
         currentOutput = inpTemp;
      }
      else
      {
         simValues[outIndex] = this.storedOutput;
      }
      this.previousClock = clkTemp; // keep clock state for next round
      this.storedOutput = currentOutput; // keep output for next round
   }

   @Override
   public final String getTypeString()
   {
      return Resources.getString("S.IDS_DLATCH");
   }

   /**
    * Key under which the factory is registered.
    */
   private static String className = "Control.blocks.dlatch.DLatchBlock";

   /**
    * Factory registration.
    */
   static
   {
      Resources.getString("common.category");
      BlockFactory.creators.put(className, new DLatchBlockFactory());
   }

   @Override
   public final Block duplicate()
   {
      // The copy gets position, image observer, page title and name, but its latch state starts
      // again at 0.0.
      Block rv = BlockFactory.create(className);
      rv.setPosition(this.position);
      rv.imageObserver = this.imageObserver;
      rv.pageTitle = this.pageTitle;
      rv.setName(this.name);
      return rv;
   }

   @Override
   public final int getBinarySize()
   {
      return 1;
   }

   public final void setEditor(BlockDialogs editor)
   {
      this.dialog = editor;
   }
}
