/*
 * Models an up/down counter block for the control editor. On each simulation step, readValues
 * looks up the slots of the Up, Down and Reset inputs and of the Count output in a shared value
 * array. It adds one on a rising Up edge, subtracts one on a rising Down edge, and zeroes the
 * count while Reset is high. Edge detection depends on the two last-state fields surviving between
 * calls, and the count itself survives in its own output slot. The static block registers a
 * PulseCounterBlockFactory under className, so BlockFactory.create can rebuild this type, as
 * duplicate does.
 */
package Control.blocks.pulsecounter;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class PulseCounterBlock extends Block {
   private static String className = "Control.blocks.pulsecounter.PulseCounterBlock";

   static {
      Resources.getString("common.category");

      BlockFactory.creators.put(className, new PulseCounterBlockFactory());
   }

   /**
    * Previous Up level as 0 or 1, kept between readValues calls so that only a 0-to-1 change adds
    * to the count.
    */
   private double lastUpState = 0;
   /**
    * Despite its name, this holds the previous Down level as 0 or 1, not the Reset level; Reset
    * needs no edge memory because it acts on its level.
    */
   private double lastResetState = 0;

   public PulseCounterBlock() {
      blockType = 51;
      typeName = Resources.getString("S.IDS_PULSECOUNTER");
      name = Resources.getString("PulseCounterBlock.name");

      initDefaults();
   }

   public PulseCounterBlock(Image im, Image im2) {
      initDefaults();

      image = im;

      // Input order matters: readValues treats element 0 as Up, element 1 as Down and element 2 as
      // Reset.
      addInput(new DPoint(7, 10), Resources.getString("common.Up"));
      addInput(new DPoint(7, 25), Resources.getString("common.Down"));
      addInput(new DPoint(7, 40), Resources.getString("common.Reset"));
      addSpecialOutput(new DPoint(43, 25), Resources.getString("common.Count"));
   }

   public final String getDisplayName() {
      return Resources.getString("PulseCounterBlock.name");
   }

   private void initDefaults() {
      blockType = 51;
      typeName = Resources.getString("S.IDS_PULSECOUNTER");
      name = Resources.getString("PulseCounterBlock.name");
   }

   public final void readValues(Hashtable hashtable, double[] outValues) {
      // Returns without touching outValues unless there are exactly three inputs and one output.
      if ((inputs.size() != 3) || (outputs.size() != 1)) {
         return;
      }
      OutputSymbol outSym1 = (OutputSymbol) inputs.elementAt(0);
      OutputSymbol outSym2 = (OutputSymbol) inputs.elementAt(1);
      OutputSymbol outSym3 = (OutputSymbol) inputs.elementAt(2);
      InputSymbol inSym1 = (InputSymbol) outputs.elementAt(0);
      
      // The hashtable maps each connection symbol to its slot in outValues; the Count slot is both
      // read and written, so the total carries over to the next step.
      int index1 = ((Integer) hashtable.get(outSym1)).intValue();
      int index2 = ((Integer) hashtable.get(outSym2)).intValue();
      int index3 = ((Integer) hashtable.get(outSym3)).intValue();
      int index4 = ((Integer) hashtable.get(inSym1)).intValue();
      
      // An input counts as high only when its value is exactly 1.
      boolean currentUpState = outValues[index1] == 1;
      boolean currentDownState = outValues[index2] == 1;
      boolean currentResetState = outValues[index3] == 1;
      
      double count = outValues[index4];
      
      // Example: count 5, Up was 0 and is now 1, Down and Reset low gives 6; on the next step,
      // with Up still 1, the count stays 6.
      if ((lastUpState == 0) && (currentUpState)) {
         count += 1;
      }
      
      if ((lastResetState == 0) && (currentDownState)) {
         count -= 1;
      }
      
      // Applied last, so a high Reset wins over an Up or Down edge in the same step.
      if (currentResetState) {
         count = 0;
      }
      
      lastUpState = (currentUpState ? 1 : 0);
      lastResetState = (currentDownState ? 1 : 0);
      
      outValues[index4] = count;
   }

   public final String getTypeString() {
      return Resources.getString("S.IDS_PULSECOUNTER");
   }

   public final Block duplicate() {
      // Only position, image observer, page title and name are copied onto the fresh block made
      // through the registered factory.
      Block newBlock =  BlockFactory.create(className);
      newBlock.setPosition(position);
      newBlock.imageObserver = imageObserver;
      newBlock.pageTitle = pageTitle;
      newBlock.setName(name);
      
      return newBlock;
   }

   public final int getBinarySize() {
      return 2;
   }
   
   public final void setEditor(BlockDialogs dialog) {
      this.dialog = dialog;
   }
}
