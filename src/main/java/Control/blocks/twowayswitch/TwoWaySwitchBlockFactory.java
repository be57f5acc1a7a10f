/*
 * Creates TwoWaySwitchBlock instances for BlockFactory and reports kind 97, which matches the
 * block's blockType. fromImages caches the two images in static fields that createBlock, fromXml
 * and fromBytes reuse. fromXml restores name and position from layout and parameters elements,
 * while fromBytes restores only the position.
 */
package Control.blocks.twowayswitch;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class TwoWaySwitchBlockFactory extends BlockFactory2
 {
  /**
   * Shared by every instance of this factory and null until fromImages has run.
   */
  private static Image image;

  private static Image altImage;

  public TwoWaySwitchBlockFactory () { }

  @Override
  public final Block createBlock ()
   {
    Block block;
    block = new TwoWaySwitchBlock (image, altImage);
    return block;
   }

  @Override
  public final Block fromImages (Image image, Image altImage)
   {
    TwoWaySwitchBlockFactory.image = image;
    TwoWaySwitchBlockFactory.altImage = altImage;
    Block block;
    block = new TwoWaySwitchBlock (image, altImage);
    return block;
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
      // Later layout elements override earlier ones. A non-integer value makes Integer.parseInt
      // throw NumberFormatException out of fromXml.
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
      // Visits every parameters and name element, and the last contents found win; with none, n
      // keeps its initial value.
      for (Enumeration nen = element.elements ("name"); nen.hasMoreElements (); ) 
       {
        Element e = (Element) nen.nextElement (); 
        n = e.getContents (); 
       } 
     } 
    TwoWaySwitchBlock b = new TwoWaySwitchBlock (image, altImage); 
    b.setName (n); 
    b.setPosition (p);
    return b; 
   }

  @Override
  public final Block fromBytes (byte [] buffer, int index)
   {
    // The int read here is discarded. Only the two length shorts at offsets 10 and 12 affect where
    // the coordinates are found.
    Resources.readInt (buffer, index + 4); 

    int commentLength = 
          Resources.readShort (buffer, index + 10); 

    int pageTitleLength = 
          Resources.readShort (buffer, index + 12); 

    // Each length counts two-byte units. For example, commentLength 0 and pageTitleLength 4 move
    // index by 14 + 0 + 8 = 22.
    index += 14 + commentLength * 2 + pageTitleLength * 2; 

    int xCoord = Resources.readShort (buffer, index); 
    // The index += 2 inside the argument moves past x before y is read.
    int yCoord = Resources.readShort (buffer, index += 2); 
    DPoint p = new DPoint (xCoord, yCoord);
    Block b = new TwoWaySwitchBlock (image, altImage);
    b.setPosition (p);
    return b;
   }

  @Override
  public final int getKind ()
   { return 97; }

  @Override
  public final String getName2 ()
   { return Resources.getString ("S.IDS_TWOWAYSWITCH"); }
 }
