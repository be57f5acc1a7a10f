/*
 * Builds offline blocks from cached images, from an XML element or from a binary record.
 * fromImages stores the image and icon in static fields that the other builders reuse, so it must
 * be called first for later blocks to get images. fromXml restores name, board number and
 * position, while fromBytes restores only the position.
 */
package Control.blocks.offline;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * The factory for the Offline Block.
 */
final class OfflineBlockFactory extends BlockFactory2 {

  private static Image blockImage;
  private static Image blockIcon;

  /**
   * Create a new block.
   */
  @Override
  public final Block createBlock() {
    return new OfflineBlock(blockImage, blockIcon);
  }
  
  /**
   * Save images internally so they are available when a new block is created
   * later.
   */
  @Override
  public final Block fromImages(Image image, Image blockIcon) {
    OfflineBlockFactory.blockImage = image;
    OfflineBlockFactory.blockIcon = blockIcon;
    return new OfflineBlock(image, blockIcon);
  }

  @Override
  public final Block fromXml(Element el) {
    DPoint pos = new DPoint(0, 0);
    String name = "";
	// Stays 0 when no boardNum tag is present.
	int boardNum = 0;
	
    // Handle layout
    for (Enumeration e = el.elements("layout"); e.hasMoreElements();) {
      Element child = (Element) e.nextElement();
      if (child.hasAttribute("x")) {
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
        name = ((Element) nm.nextElement()).getContents();
      }
	  for (Enumeration chEl = paramEl.elements("boardNum"); chEl.hasMoreElements() ; ){
		Element eChNum = (Element) chEl.nextElement();
        // This parse has no try block, so a non-numeric boardNum throws NumberFormatException out
        // of fromXml, just as a bad x or y does.
        boardNum = Integer.parseInt(eChNum.getContents());
	  }
	}
	
    OfflineBlock block = new OfflineBlock(
      OfflineBlockFactory.blockImage, OfflineBlockFactory.blockIcon);
    block.setName(name);
	block.boardNum = boardNum;
    block.setPosition(pos);
    return block;
  }

  @Override
  public final Block fromBytes(byte[] b, int i) {

    // Value at offset 4 is read but not used
    Resources.readInt(b, i + 4);
    //get length of field data and length of name, then skip them
    int length_field1 = Resources.readShort(b, i + 10);
    int length_name = Resources.readShort(b, i + 12);
    // For example, field length 2 and name length 4 skip 14 + 4 + 8 = 26 bytes. Unlike the
    // Occupation2 record, no extra two bytes are skipped before x.
    i += 14 + (2 * length_field1) + (2 * length_name);
	
    int xCoord = Resources.readShort(b, i);
    i+= 2;
    int yCoord = Resources.readShort(b, i);
    // Only the position comes from the record, so name and board number keep their defaults.
    DPoint p = new DPoint(xCoord, yCoord);

    OfflineBlock block = new OfflineBlock(
      OfflineBlockFactory.blockImage, OfflineBlockFactory.blockIcon);
    block.setPosition(p);
    return block;	
  }

  @Override
  public final int getKind() {
    // Same value that OfflineBlock sets as its blockType.
    return 55;
  }

  @Override
  public final String getName2() {
    return Resources.getString("S.IDS_OFFLINE");
  }
}
