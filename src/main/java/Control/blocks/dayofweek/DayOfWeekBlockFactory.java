package Control.blocks.dayofweek;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * Factory to create new DayOfWeekBlocks.
 */
final class DayOfWeekBlockFactory extends BlockFactory2 {

  /** The normal image. */
  private static Image normalImage;

  /** The selected image. */
  private static Image selectedImage;

  /**
   * Create a new DayOfWeekBlock.
   * @return The new DayOfWeekBlock under construction.
   */
  @Override
  public final Block createBlock() {
    // Uses the images kept from the last fromImages call; before that both are null.
    Block b = new DayOfWeekBlock(normalImage, selectedImage);
    return b;
  }

  /**
   * Create a new DayOfWeekBlock from two images.
   *
   * @param normal The image for the block normal state
   * @param selected The image for the block selected state
   * @return The new DayOfWeekBlock under construction.
   */
  @Override
  public final Block fromImages(
                            Image normal,
                            Image selected) {
    // Static, so every later createBlock, fromXml and fromBytes call reuses these images.
    normalImage = normal;
    selectedImage = selected;
    Block b = new DayOfWeekBlock(normal, selected);
    return b;
  }
  /**
   * Create a new DayOfWeekBlock from XML specifications.
   * This takes an XML element which specifies a new block.
   * The following tags are currently supported, with the following
   * semantics:
   * <ul>
   * <li> layout: Location of this block on the drawing page
   *  <ul>
   *   <li> x: X position, in pixels </li>
   *   <li> y: Y position, in pixels </li>
   *  </ul>
   * <li> parameters: Execution or calibration parameters of this block
   *  <ul>
   *   <li> name: Block name </li>
   *  </ul>
   * </ul>
   * @param serialNumberElement XML description of this block.
   * @return The new DayOfWeekBlock under construction.
   */

  @Override
  public final Block fromXml(Element serialNumberElement) {
    // Missing layout or name tags leave the block at (0, 0) with an empty name.
    DPoint loc = new DPoint(0.0, 0.0);
    String name = "";

    Enumeration e1 = serialNumberElement.elements("layout");
    // Repeated layout elements overwrite each other and the last one wins. Non-integer text in x
    // or y makes Integer.parseInt throw NumberFormatException.
    while (e1.hasMoreElements()) {
      Element layoutElement = (Element) e1.nextElement();
      if (layoutElement.hasAttribute("x")) {
        loc.xCoord = Integer.parseInt(layoutElement.getAttribute("x").getValue());
      }
      if (layoutElement.hasAttribute("y")) {
        loc.yCoord = Integer.parseInt(layoutElement.getAttribute("y").getValue());
      }
    }

    e1 = serialNumberElement.elements("parameters");
    while (e1.hasMoreElements()) {
      Element parameters = (Element) e1.nextElement();
      Enumeration e2 = parameters.elements("name");
      // If several name elements appear, the last one is kept.
      while (e2.hasMoreElements()) {
        Element nameElement = (Element) e2.nextElement();
        name = nameElement.getContents();
      }
    }

    DayOfWeekBlock b;
    b = new DayOfWeekBlock(normalImage, selectedImage);
    b.setName(name);
    b.setPosition(loc);
    return b;
  }

  /**
   * Create a new DayOfWeekBlock from an array of bytes.
   *
   * @param b Byte array with block representation.
   * @param position Starting position in byte array
   * @return The new DayOfWeekBlock under construction.
   */
  @Override
  public final Block fromBytes(byte[] b, int position) {
    Resources.readInt(b, position + 4);  //length
    // header, then two strings of 2-byte characters whose lengths are at 10 and 12
    int offset = position + 14 + 2 * Resources.readShort(b, position + 10)
        + 2 * Resources.readShort(b, position + 12);
    // Example: at position 100 with string lengths 4 and 2, offset is 100 + 14 + 8 + 4 = 126, so x
    // comes from 126 and y from 128.
    int x = Resources.readShort(b, offset);
    offset += 2;
    int y = Resources.readShort(b, offset);
    DPoint loc = new DPoint(x, y);

    DayOfWeekBlock blk;
    // Only the position is taken from the bytes; the name stays at the resetDefaults value and
    // selectedDay at 0.
    blk = new DayOfWeekBlock(normalImage, selectedImage);
    blk.setPosition(loc);
    return blk;
  }



  /**
   * Get the pallete icon kind code.
   *
   * @return the kind
   */
  @Override
  public final int getKind() {
    // Must equal the blockType set in DayOfWeekBlock.resetDefaults.
    return 56;
  }

  /**
   * Get the class name.
   *
   * @return class name for tool tip
   */
  @Override
  public final String getName2() {
    return Resources.getString("S.IDS_DAYOFWEEK");
  }


}
