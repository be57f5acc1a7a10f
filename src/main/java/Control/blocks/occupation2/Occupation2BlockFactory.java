/*
 * Builds Occupation2 blocks in three ways: fresh from cached images, from an XML element, or from
 * a binary record. fromImages stores the block image and icon in static fields that createBlock,
 * fromXml and fromBytes reuse. It therefore has to run before those methods, or their blocks get
 * null images. fromXml and fromBytes both start from the same defaults (rates 1.0, minimums 0.1,
 * maximums 10, mode off, type 0). They overwrite only what the input supplies, then copy the
 * values onto a new block.
 */
package Control.blocks.occupation2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * The factory for the Occupation Block.
 */
final class Occupation2BlockFactory extends BlockFactory2 {

  /**
   * Shared by every instance of this factory and set only in fromImages.
   */
  private static Image blockImage;
  private static Image blockIcon;

  /**
   * Create a new block.
   */
  @Override
  public final Block createBlock() {
    return new Occupation2Block(blockImage, blockIcon);    
  }
  
  /**
   * Save images internally so they are available when a new block is created
   * later.
   */
  @Override
  public final Block fromImages(Image image, Image blockIcon) {
    // This caching is what lets later createBlock, fromXml and fromBytes calls draw the block. The
    // last images passed in replace any earlier ones.
    Occupation2BlockFactory.blockImage = image;
    Occupation2BlockFactory.blockIcon = blockIcon;
    return new Occupation2Block(image, blockIcon);
  }

  @Override
  public final Block fromXml(Element el) {
    // These defaults survive for any tag the XML omits. For example, a missing occrate tag leaves
    // occRate at 1.0.
    DPoint pos = new DPoint(0, 0);
    String name = "";
	int type = 0;
	double simValue = 0;
	boolean on_off = false;
	double occRate = 1.0;
	double minRate = 0.1;
	double maxRate = 10;
	double occEndRate = 1.0;
	double minEndRate = 0.1;
	double maxEndRate = 10;
	
    // Handle layout
    for (Enumeration e = el.elements("layout"); e.hasMoreElements();) {
      Element child = (Element) e.nextElement();
      if (child.hasAttribute("x")) {
        // A non-numeric x or y is not caught here, so NumberFormatException propagates out of
        // fromXml.
        pos.xCoord = Integer.parseInt(child.getAttribute("x").getValue());
      }
      if (child.hasAttribute("y")) {
          pos.yCoord = Integer.parseInt(child.getAttribute("y").getValue());
      }
    }
	
    // Handle parameters
    for (Enumeration e1 = el.elements("parameters"); e1.hasMoreElements(); ) {	
      Element paramEl = (Element) e1.nextElement();
      for (Enumeration nm = paramEl.elements("name"); nm.hasMoreElements();) {
        // If a tag repeats, each loop overwrites its variable, so the last occurrence wins.
        name = ((Element) nm.nextElement()).getContents();
      }
      for (Enumeration fi = paramEl.elements("simValue"); fi.hasMoreElements(); ) {
        Element fiEl = (Element) fi.nextElement();
    		try {
    		  // A bad simValue is dropped silently and leaves 0, which later means simulation off.
    		  // Bad values in the other parameters print a stack trace instead, and they likewise
    		  // keep their previous value.
    		  simValue = (new Double(fiEl.getContents())).doubleValue();
    		}catch (Exception e) {}	
      }
	  for (Enumeration chEl = paramEl.elements("channel"); chEl.hasMoreElements() ; ){
		Element eChNum = (Element) chEl.nextElement();
        try {
          type = Integer.parseInt(eChNum.getContents());
        } catch (Exception e) {
          e.printStackTrace();
        }
	  }
	  for (Enumeration occEl = paramEl.elements("occmode"); occEl.hasMoreElements(); ){
		Element eOccMode = (Element) occEl.nextElement();
        try {
        	// Boolean.parseBoolean never throws. Any text other than a case-insensitive "true"
        	// gives false.
        	on_off = Boolean.parseBoolean(eOccMode.getContents());
        } catch (Exception e) {
        	e.printStackTrace();
        }
	  }
	  for (Enumeration occEl = paramEl.elements("occrate"); occEl.hasMoreElements(); ){
		Element eOccRate = (Element) occEl.nextElement();
        try {
        	occRate = Double.parseDouble(eOccRate.getContents());
        } catch (Exception e) {
        	e.printStackTrace();
        }
	  } 
      for (Enumeration nm = paramEl.elements("maxrate"); nm.hasMoreElements();) {
        Element eMaxRate = (Element) nm.nextElement();
        try{
        	maxRate = Double.parseDouble(eMaxRate.getContents());
        }catch (Exception e) {
            e.printStackTrace();
        }
      }    
      for (Enumeration nm = paramEl.elements("minrate"); nm.hasMoreElements();) {
        Element eMinRate = (Element) nm.nextElement();
        try{
        	minRate = Double.parseDouble(eMinRate.getContents());
         }catch (Exception e) {
             e.printStackTrace();
         } 
       } 
      for (Enumeration nm = paramEl.elements("occendrate"); nm.hasMoreElements();) {
        Element eOccEndRate = (Element) nm.nextElement();
        try{
        	occEndRate = Double.parseDouble(eOccEndRate.getContents());
         }catch (Exception e) {
             e.printStackTrace();
         }       
      }
      for (Enumeration nm = paramEl.elements("maxendrate"); nm.hasMoreElements();) {
        Element eMaxEndRate = (Element) nm.nextElement();
        try{
        	maxEndRate = Double.parseDouble(eMaxEndRate.getContents());
         }catch (Exception e) {
             e.printStackTrace();
        }
      }
      for (Enumeration nm = paramEl.elements("minendrate"); nm.hasMoreElements();) {
        Element eMinEndRate = (Element) nm.nextElement();
        try{
        	minEndRate = Double.parseDouble(eMinEndRate.getContents());
        }catch (Exception e) {
          e.printStackTrace();
        }
      }
      
    }
	
	
    Occupation2Block block = new Occupation2Block(
      Occupation2BlockFactory.blockImage, Occupation2BlockFactory.blockIcon);
    block.setName(name);
    block.setPosition(pos);
    block.type = type;
    block.occupiedMode = on_off;
	block.occRate = occRate;
	block.maxRate = maxRate;
	block.minRate = minRate;
	block.occEndRate = occEndRate;
	block.maxEndRate = maxEndRate;
	block.minEndRate = minEndRate;

// Only the sign of simValue matters. For example, 0.5 turns simulation on, while 0 or a negative
// value leaves it off.
if(simValue > 0.0){
  block.simOn = true;
}else{
  block.simOn = false;
}	
	
    return block;
  }

  @Override
  public final Block fromBytes(byte[] b, int i) {

	boolean on_off = false;
	double occRate = 1.0;
	double minRate = 0.1;
	double maxRate = 10;
	double occEndRate = 1.0;
	double minEndRate = 0.1;
	double maxEndRate = 10;
	int type = 0;
	
	// Value at offset 4 is read but not used
    Resources.readInt(b, i + 4);
	//get length of field data and length of name
    int length_field1 = Resources.readShort(b, i + 10);
    // Both lengths count two-byte units, as the skip below doubles them. For example, field length
    // 3 and name length 5 move i by 14 + 6 + 10 + 2 = 32 bytes, which lands on the first float.
    int length_name = Resources.readShort(b, i + 12);
    // skip header, field data and name and go to start of block data
    i += 14 + (2 * length_field1) + (2 * length_name) + 2;
	
	//get the block data....
    double dot = Resources.readFloat(b, i);
    i += 4;
    occRate = dot;
	
    dot = Resources.readFloat(b, i);
    i += 4;
    maxRate = dot;
	
    dot = Resources.readFloat(b, i);
    i += 4;
    minRate = dot;

    dot = Resources.readFloat(b, i);
    i += 4;
    occEndRate = dot;
	
    dot = Resources.readFloat(b, i);
    i += 4;
    maxEndRate = dot;
	
    dot = Resources.readFloat(b, i);
    i += 4;
    minEndRate = dot;
	
    // Any nonzero byte turns occupied mode on.
    on_off = b[i] != 0;
	//booleans are byte size...
    i ++;
	
	//for layout
    int xCoord = Resources.readShort(b, i);
    i+= 2;
    int yCoord = Resources.readShort(b, i);
    i+= 2;
    DPoint p = new DPoint(xCoord, yCoord);

    // This trailing short ends up in block.index on the new block.
    type = Resources.readShort(b, i);
	
    Occupation2Block block = new Occupation2Block(
      Occupation2BlockFactory.blockImage, Occupation2BlockFactory.blockIcon);
	block.occRate = occRate;
	block.maxRate = maxRate;
	block.minRate = minRate;
	block.occEndRate = occEndRate;
	block.maxEndRate = maxEndRate;
	block.minEndRate = minEndRate;
    block.occupiedMode = on_off;
    block.index = type;
    block.setPosition(p);
    return block;	
  }

  @Override
  public final int getKind() {
    return 112;
  }

  @Override
  public final String getName2() {
    return Resources.getString("S.IDS_OCCUPATION2");
  }
}
