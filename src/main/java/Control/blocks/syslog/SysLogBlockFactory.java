/*
 * Builds SysLogBlock instances in three ways: new from images, from a parsed XML element, and from
 * the binary record that SysLogBlock.writeBinary produces. The images passed to fromImages are
 * kept in static fields and reused by every later creation, so they stay null until fromImages has
 * run at least once. fromXml restores the name, position and text, while fromBytes restores only
 * the position and text.
 */
package Control.blocks.syslog;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * Factory that creates SysLog blocks from images, XML and binary data.
 */

final class SysLogBlockFactory extends BlockFactory2
{

   private static Image smallImage;
   private static Image largeImage;


   @Override
   public final Block createBlock()
   {
      return new SysLogBlock(smallImage, largeImage);
   }


   @Override
   public final Block fromImages(Image smallImage, Image largeImage)
   {
      // Assigning through this still writes the static fields, so the images are shared by all
      // factory instances.
      this.smallImage = smallImage;
      this.largeImage = largeImage;

      return new SysLogBlock(smallImage, largeImage);
   }

   @Override
   public final Block fromXml(Element elem)
   {
      DPoint point       = new DPoint(0, 0);
      String name        = "";
      String syslogText  = "";

      // When several layout elements exist, the last one's coordinates win; Integer.parseInt
      // rejects a decimal value such as 12.5 with NumberFormatException.
      Enumeration layoutElems = elem.elements("layout");
      while(layoutElems.hasMoreElements())
      {
         Element layoutElem = (Element)layoutElems.nextElement();
         if(layoutElem.hasAttribute("x"))
         {
            String xStr = layoutElem.getAttribute("x").getValue();
            double xNum = Integer.parseInt(xStr);
            point.xCoord = xNum;
         }
         if(layoutElem.hasAttribute("y"))
         {
            String yStr = layoutElem.getAttribute("y").getValue();
            double yNum = Integer.parseInt(yStr);
            point.yCoord = yNum;
         }
      }

      // Likewise, the last name and syslog elements found are the ones kept.
      Enumeration parameterElems = elem.elements("parameters");
      while(parameterElems.hasMoreElements())
      {
         Element parametersElem = (Element)parameterElems.nextElement();

         //Get Name
         Enumeration nameIter = parametersElem.elements("name");
         while(nameIter.hasMoreElements())
         {
            Element nameElem = (Element)nameIter.nextElement();
            name = nameElem.getContents();
         }

         //Get text syslog
         Enumeration syslogIter = parametersElem.elements("syslog");
         while(syslogIter.hasMoreElements())
         {
            Element syslogElem = (Element)syslogIter.nextElement();
            syslogText = syslogElem.getContents();
         }
      }



      // Create the new Block
      Block block = new SysLogBlock(smallImage, largeImage);
      block.setName(name);
      block.setPosition(point);
      // An empty text leaves the constructor's empty string in place, so the outcome is the same
      // either way.
      if (syslogText.length() != 0)
      {
         ((SysLogBlock)block).syslogText = syslogText;
      }

      return block;
   }


   @Override
   public final Block fromBytes(byte[] bytes, int offset)
   {
      String syslogText = "";

      Resources.readInt(bytes, offset+4);

      // Skips the 14-byte fixed header (size, type, 4-byte value, subtype, input and output
      // counts), 2 bytes per port index and the size-plus-2 field; for example, 3 inputs and no
      // outputs move offset forward by 14 + 6 + 0 + 2 = 22 bytes, to the raw text length.
      offset += 14
                + (2 * Resources.readShort(bytes, offset+10)) //input count
                + (2 * Resources.readShort(bytes, offset+12)) //output count
                + 2;                                          // skip the string size + 2 field

      int length = Resources.readShort(bytes, offset);
      offset += 2;
      // Decodes with the platform default charset, matching getBytes in writeBinary.
      syslogText = new String(bytes, offset, length);
      offset += length;

      // x is used exactly as stored, including any page offset that writeBinary added.
      int x = Resources.readShort(bytes, offset);
      offset += 2;
      int y = Resources.readShort(bytes, offset);
      DPoint point = new DPoint(x,y);

      // The name is not stored in the record, so the block keeps the default name set by its
      // constructor.
      Block block = new SysLogBlock(smallImage, largeImage);
      block.setPosition(point);
      if(syslogText.length() != 0)
      {
         ((SysLogBlock)block).syslogText = syslogText;
      }
      return block;

   }

   @Override
   public final int getKind()
   {
      // Must match SysLogBlock's blockType, 88.
      return 88;
   }


   @Override
   public final String getName2()
   {
      return Resources.getString("S.IDS_SYSLOG");
   }

}
