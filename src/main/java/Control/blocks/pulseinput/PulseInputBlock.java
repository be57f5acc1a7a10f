/*
 * Represents a pulse input block that writes its simulated value, simValue, to its single Count
 * output on each step and records the input number, inputIndex, it is bound to. inputIndex is
 * one-based in memory but is written zero-based by both toXml and writeBinary.
 * PulseInputBlockFactory adds one back when reading either form. PulseInputDialog edits the name
 * and inputIndex, using maxInputIndex and the inputIndex of the other pulse input blocks to limit
 * the choices.
 */
package Control.blocks.pulseinput;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class PulseInputBlock extends Block {
   public static String className = "Control.blocks.pulseinput.PulseInputBlock";

   /**
    * Upper bound on the numbers PulseInputDialog offers, unless the board type selects a smaller
    * one.
    */
   public static int maxInputIndex = 24;

   public static boolean enabledFlag = false;

   static {
      Resources.getString("common.category");

      BlockFactory.creators.put(className, new PulseInputBlockFactory());
   }

   /**
    * One-based; the XML and binary forms store this value minus one.
    */
   public int inputIndex = 1;
   public int simValue = 0;

   public PulseInputBlock() {
      blockType = 59;
      typeName = Resources.getString("S.IDS_PULSEINPUT");
      name = Resources.getString("PulseInputBlock.name");

      initDefaults();
   }

   public PulseInputBlock(Image im, Image im2) {
      initDefaults();

      image = im;

      addInput(new DPoint(2, 25), Resources.getString("common.Reset"));
      addSpecialOutput(new DPoint(48, 25), Resources.getString("common.Count"));
   }

   public final String getDisplayName() {
      return Resources.getString("PulseInputBlock.name");
   }

   private void initDefaults() {
      blockType = 59;
      typeName = Resources.getString("S.IDS_PULSEINPUT");
      name = Resources.getString("PulseInputBlock.name");
   }

   public final void readValues(Hashtable hashtable, double[] outValues) {
      // Writes nothing unless exactly one output exists; the written value comes from simValue
      // alone, not from any input.
      if (outputs.size() != 1) {
         return;
      }
      InputSymbol outSym1 = (InputSymbol) outputs.elementAt(0);
      int index1 = ((Integer) hashtable.get(outSym1)).intValue();
      outValues[index1] = (double) simValue;
   }

   public final String getTypeString() {
      return Resources.getString("S.IDS_PULSEINPUT");
   }

   public final Block duplicate() {
      // Copies inputIndex along with the common fields; simValue is not copied.
      PulseInputBlock newBlock = (PulseInputBlock) BlockFactory.create(className);
      newBlock.setPosition(position);
      newBlock.imageObserver = imageObserver;
      newBlock.pageTitle = super.pageTitle;
      newBlock.setName(name);
      newBlock.inputIndex = inputIndex;

      return newBlock;
   }

   public final String toXml(Hashtable hashtable) {
      StringBuffer buffer = new StringBuffer();

      buffer.append(toBlockXml());

      buffer.append(inputsToXml(hashtable));
      buffer.append(outputsToXml(hashtable));

      buffer.append("<parameters>\n");
      buffer.append("<name>" + Resources.escapeXml(name) + "</name>\n");
      buffer.append("<simValue>" + simValue + "</simValue>");
      // Example: inputIndex 3 is stored as <index>2</index>, and fromXml adds one to read it back
      // as 3.
      buffer.append("<index>" + (inputIndex - 1) + "</index>");
      buffer.append("</parameters>\n");

      buffer.append(toLayoutXml());

      buffer.append(connectionsToXml(hashtable));

      return buffer.toString();
   }

   public final int writeBinary(byte[] buf, int startIndex, Hashtable hashtable) {
      // length starts at 2 to count the size field at startIndex, which is filled in last once the
      // total is known. Example: with one input and one output the record is 25 bytes: 14 of
      // header and counts, 4 of connections, 2 of internal size, 1 selector byte and 4 of
      // coordinates.
      int length = 0;
      int currentIndex = startIndex + 2;
      length += 2;
      
      // block type
      Resources.writeShort(buf, currentIndex, blockType);
      currentIndex += 2;
      length += 2;
      
      // sub-data header
      Resources.writeInt(buf, currentIndex, 1610612736);
      currentIndex += 4;
      length += 4;
      
      // subtype
      Resources.writeShort(buf, currentIndex, subType);
      currentIndex += 2;
      length += 2;
      
      // number of inputs and outputs
      Resources.writeShort(buf, currentIndex, inputs.size());
      currentIndex += 2;
      length += 2;
      Resources.writeShort(buf, currentIndex, outputs.size());
      currentIndex += 2;
      length += 2;

      int i;
      /* loop through all the inputs listing their connections lines */
      for (i = 0; i < inputs.size(); ++i) {
         // Each connection is written as the slot number the hashtable holds for that symbol; a
         // symbol absent from the hashtable makes intValue throw NullPointerException.
         Resources.writeShort(buf, currentIndex, ((Integer) hashtable.get((IO) inputs.elementAt(i))).intValue());
         currentIndex += 2;
         length += 2;
      }
      /* loop through all the outputs listing their connections */
      for (i = 0; i < outputs.size(); ++i) {
         Resources.writeShort(buf, currentIndex, ((Integer) hashtable.get((IO) outputs.elementAt(i))).intValue());
         currentIndex += 2;
         length += 2;
      }

      // 1 is the size of the internal data
      Resources.writeShort(buf, currentIndex, 1);
      currentIndex += 2;
      length += 2;

      // internal data, input selector
      buf[currentIndex] = (byte) (inputIndex - 1);
      currentIndex++;
      length++;

      double x = position.xCoord;
      // On later pages, adds the offset of page pageIndex - 1, so the stored x spans all
      // pages. y is written unchanged.
      if (pageIndex > 0) {
         x += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
      }

      Resources.writeShort(buf, currentIndex, (int) x);
      currentIndex += 2;
      length += 2;

      Resources.writeShort(buf, currentIndex, (int) position.yCoord);
      currentIndex += 2;
      length += 2;

      // now write in the binary size of the block
      Resources.writeShort(buf, startIndex, length);

      return length;
   }

   public final void setEditors(PulseInputDialog de, PulseInputSimDialog psid) {
      this.dialog = de;
      this.propertyDialog = psid;
   }
}
