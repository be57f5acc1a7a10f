/*
 * Represents a syslog block in the control editor: alongside the usual name, position and ports,
 * it holds one user-entered text string and serializes itself to XML and to a compact binary
 * record. The static initializer registers SysLogBlockFactory under the class's full name, which
 * duplicate later passes to BlockFactory.create. The type code 88 written here matches the
 * factory's getKind. SysLogBlockFactory.fromBytes reads the binary record back in the same field
 * order as writeBinary, so a change to one must be mirrored in the other.
 */
package Control.blocks.syslog;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;

import java.awt.Image;
import java.util.Hashtable;

public class SysLogBlock extends Block
{

   /**
    * Starts empty; it is set by SysLogBlockDialog and by the factory when loading, and written out
    * by toXml, writeBinary and duplicate.
    */
   String       syslogText = "";
   private static String classCategory =
                          Resources.getString("common.category");
   private static String className =
                          "Control.blocks.syslog.SysLogBlock";
   /**
    * Runs when the class is loaded, making the factory available to BlockFactory.create by name;
    * className must equal the real fully qualified name for that lookup to succeed.
    */
   static
   {
      BlockFactory.creators.put(className, new SysLogBlockFactory());
   }

   /**
    * Builds a block with only its type and names set, with no image and no ports.
    */
   public SysLogBlock()
   {
      blockType = 88;
      typeName  = Resources.getString("S.IDS_SYSLOG");
      name      = Resources.getString("SysLogBlock.name");
   }

   // Constructor
   public SysLogBlock(Image smallImage, Image largeImage)
   {
      blockType  = 88;
      typeName   = Resources.getString("S.IDS_SYSLOG");
      name       = Resources.getString("SysLogBlock.name");
      syslogText = "";
      image      = smallImage;

      // One regular input plus two special inputs labelled $1 and $2, stacked 15 units apart along
      // the left edge.
      addInput(new DPoint(0.0, 15.0), Resources.getString("common.Input"));
      addSpecialInput(new DPoint(0.0, 30.0), "$1");
      addSpecialInput(new DPoint(0.0, 45.0), "$2");
   }

   @Override
   public final String getDisplayName()
   {
      String displayName = Resources.getString("SysLogBlock.name");
      return displayName;
   }

   /**
    * The block produces no output values, so there is nothing to read.
    */
   @Override
   public final void readValues(Hashtable inputTab, double[] outArray)
   {
      //Nothing
   }

   //Return the block type name in a string
   @Override
   public final String getTypeString()
   {
      return Resources.getString("S.IDS_SYSLOG");
   }


   //Convert this block to a XML string
   @Override
   public final String toXml(Hashtable portIndexes)
   {
      StringBuffer result = new StringBuffer();
      result.append(toBlockXml());
      result.append(inputsToXml(portIndexes));
      result.append(outputsToXml(portIndexes));
      result.append("<parameters>\n");
      result.append("<name>").append(Resources.escapeXml(name))
                             .append("</name>\n");
      // The text is escaped so characters such as < or & cannot break the XML structure.
      result.append("<syslog>").append(Resources.escapeXml(syslogText))
                                       .append("</syslog>\n");
      result.append("</parameters>\n");
      result.append(toLayoutXml());
      result.append(connectionsToXml(portIndexes));
      return result.toString();
   }


   //Write the block to a Byte for serialization
   @Override
   public final int writeBinary(byte[] buf, int offset, Hashtable portIndexes)
   {
      // index remembers where the 2-byte record size belongs; it is filled in at the end once size
      // is known.
      int index = offset;
      offset += 2;

      // size counts every byte written, including the size field itself; for example, 3 inputs, no
      // outputs and the text "abc" give 14 header bytes + 6 port bytes + 4 length bytes + 3 text
      // bytes + 4 position bytes = 31.
      int size = 0;
      size += 2;
      Resources.writeShort(buf, offset, blockType);
      offset += 2;
      size += 2;
      // Fixed 4-byte value whose contents fromBytes does not use.
      Resources.writeInt(buf, offset, 1610612736);

      offset += 4;
      size += 4;
      Resources.writeShort(buf, offset, subType);
      offset += 2;
      size += 2;
      Resources.writeShort(buf, offset, inputs.size());
      offset += 2;
      size += 2;
      Resources.writeShort(buf, offset, outputs.size());
      offset += 2;
      size += 2;
      for ( int i =0; i<inputs.size(); ++i)
      {
         // Every port must have an entry in portIndexes; a missing one makes the unboxing throw
         // NullPointerException.
         int index2 = ((Integer)portIndexes.get((IO)inputs.elementAt(i))).intValue();
         Resources.writeShort(buf, offset, index2);
         offset += 2;
         size += 2;
      }
      for ( int i =0; i<outputs.size(); ++i)
      {
         int index2 = ((Integer)portIndexes.get((IO)outputs.elementAt(i))).intValue();
         Resources.writeShort(buf, offset, index2);
         offset += 2;
         size += 2;
      }
      // getBytes uses the platform default charset, so both length fields count bytes, not
      // characters, and fromBytes decodes with the same default.
      byte[] tmp = syslogText.getBytes();
      // The first field holds the text length plus the 2 bytes of the length field that follows;
      // fromBytes skips it and reads the second, raw length.
      Resources.writeShort(buf, offset, tmp.length + 2);//String size + 2 bytes
      offset += 2;
      size += 2;
      Resources.writeShort(buf, offset, tmp.length);
      offset += 2;
      size += 2;
      for(int i=0; i<tmp.length; i++)
      {
         buf[offset + i] = tmp[i];
      }
      size += tmp.length;
      offset += tmp.length;

      /* set x pos */
      int xLoc;
      // On later pages x is shifted by the previous page's offset so that positions are absolute
      // across the document; for example, x 40 on pageIndex 2 with pageOffset(1) of 1000 is
      // written as 1040, truncated by the int cast.
      if (pageIndex > 0) 
      {
         double x = this.position.xCoord;
         double pageOffset = RDMControlEditor.getCurrentDocument().pageOffset(pageIndex-1);
         xLoc = (int)(x+pageOffset);
      }
      else
      {
         xLoc = (int)this.position.xCoord;
      }

      Resources.writeShort(buf, offset, xLoc);
      offset += 2;
      size += 2;
      int yLoc = (int)this.position.yCoord;
      Resources.writeShort(buf, offset, yLoc);
      // The last coordinate needs no offset advance because nothing follows it.
      size += 2;

      /* write the size of this object */
      Resources.writeShort(buf, index, size);
      return size;

   }

   @Override
   public final Block duplicate()
   {
      // Creates a fresh block through the registered factory, which gives it its own new ports,
      // then copies over the position, image observer, page title, name and text.
      Block block = BlockFactory.create(SysLogBlock.className);
      block.setPosition(position);
      block.imageObserver = imageObserver;
      block.pageTitle = pageTitle;
      block.setName(name);
      ((SysLogBlock)block).syslogText = this.syslogText;
      return block;

   }

   public final void setDialog(SysLogBlockDialog sysLog)
   {
      dialog = sysLog;
   }
}
