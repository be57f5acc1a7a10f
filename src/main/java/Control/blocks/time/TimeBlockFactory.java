/*
 * Creates TimeBlock instances for BlockFactory and reports kind 50, which matches the block's
 * blockType. fromImages stores the two images in static fields that later createBlock, fromXml and
 * fromBytes calls reuse. fromXml restores name and position from XML, while fromBytes restores
 * only the position from a byte buffer.
 */
package Control.blocks.time;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class TimeBlockFactory extends BlockFactory2
 {
  /**
   * Null until fromImages has run, so blocks created before that get no image.
   */
  private static Image image;

  private static Image altImage;

  public TimeBlockFactory () { }

  @Override
  public final Block createBlock ()
   { return new TimeBlock (image, altImage); }

  @Override
  public final Block fromImages (Image image, Image altImage)
   {
    TimeBlockFactory.image = image;
    TimeBlockFactory.altImage = altImage;
    return new TimeBlock (image, altImage);
   }

  @Override
  public final Block fromXml (Element root) 
   {
    DPoint p = new DPoint (0.0, 0.0); 
    String n = ""; 
    for (Enumeration iterator = 
                       root.elements ("layout"); iterator.hasMoreElements (); ) 
     {
      Element element = (Element) iterator.nextElement (); 
      // When several layout elements exist, the last one wins. A non-integer x or y makes
      // Integer.parseInt throw NumberFormatException.
      if (element.hasAttribute ("x")) 
       { 
        String xAsString = element.getAttribute ("x").getValue ();
        p.xCoord = Integer.parseInt (xAsString); 
       }
     
      if (element.hasAttribute ("y")) 
       { 
        String yAsString = element.getAttribute ("y").getValue ();
        p.yCoord = Integer.parseInt (yAsString); 
       }
     }
   
    for (Enumeration pen = 
                       root.elements ("parameters"); pen.hasMoreElements (); ) 
     {
      Element element = (Element) pen.nextElement (); 
      for (Enumeration nen = element.elements ("name"); nen.hasMoreElements (); ) 
       {
        Element e = (Element) nen.nextElement (); 
        // Keeps the contents of the last name element found; with none, n keeps its initial value.
        n = e.getContents (); 
       } 
     } 
    TimeBlock b = new TimeBlock (image, altImage); 
    b.setName (n); 
    b.setPosition (p);
    return b; 
   }

  @Override
  public final Block fromBytes (byte [] buffer, int index)
   {
    Resources.readInt (buffer, index + 4); 

    int commentLength = 
          Resources.readShort (buffer, index + 10); 

    int pageTitleLength = 
          Resources.readShort (buffer, index + 12); 

    // Skips the 14-byte header plus two bytes per comment and page-title unit. For example,
    // lengths 3 and 5 advance index by 14 + 6 + 10 = 30. x is read at that point and y two bytes
    // after it.
    index += 14 + commentLength * 2 + pageTitleLength * 2; 

    int xCoord = Resources.readShort (buffer, index); 
    int yCoord = Resources.readShort (buffer, index += 2); 
    DPoint p = new DPoint (xCoord, yCoord);
    Block b = new TimeBlock (image, altImage);
    b.setPosition (p);
    return b;
   }

  @Override
  public final int getKind ()
   { return 50; }

  @Override
  public final String getName2 ()
   { return Resources.getString ("S.IDS_TIME"); }
 }
