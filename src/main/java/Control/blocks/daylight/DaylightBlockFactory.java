package Control.blocks.daylight;

import Control.Block;
import Control.DPoint;
import Control.Resources;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/** Factory to create new DaylightBlocks. */
final class DaylightBlockFactory extends BlockFactory2 {

  /** The normal image. */
  private static Image normalImage;

  /** The selected image. */
  private static Image selectedImage;

  /**
   * Create a new DaylightBlock.
   * @return The new DaylightBlock under construction.
   */
  @Override
  public final Block createBlock() {
    // Uses the images stored by the last fromImages call; until then both are null.
    Block b = new DaylightBlock(normalImage, selectedImage);
    return b;
  }

  /**
   * Create a new DaylightBlock from two graphic type images.
   * @param normal The image for the block normal state
   * @param selected The image for the block selected state
   * @return The new DaylightBlock under construction.
   */
  @Override
  public final Block fromImages(
      Image normal,
      Image selected) {
    // Kept in static fields so createBlock, fromXml and fromBytes can reuse them; every factory
    // instance shares them.
    normalImage = normal;
    selectedImage = selected;
    Block b = new DaylightBlock(normal, selected);
    return b;
  }
    /**
     * Create a new DaylightBlock from XML specifications.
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
     * @param DaylightBlockElement XML description of this block.
     * @return The new DaylightBlock under construction.
     */

  @Override
  public final Block fromXml(Element DaylightBlockElement) {
    // Without layout or name tags the block lands at (0, 0) with an empty name.
    DPoint loc = new DPoint(0.0, 0.0);
    String name = "";

    Enumeration e1 = DaylightBlockElement.elements("layout");
    // With several layout elements, the last x and y found win. Integer.parseInt throws
    // NumberFormatException on non-integer text such as "12.5".
    while (e1.hasMoreElements()) {
      Element layoutElement = (Element) e1.nextElement();
      if (layoutElement.hasAttribute("x")) {
        loc.xCoord = Integer.parseInt(layoutElement.getAttribute("x").getValue());
      }
      if (layoutElement.hasAttribute("y")) {
        loc.yCoord = Integer.parseInt(layoutElement.getAttribute("y").getValue());
      }
    }

    e1 = DaylightBlockElement.elements("parameters");
    while (e1.hasMoreElements()) {
      Element parameters = (Element) e1.nextElement();
      Enumeration e2 = parameters.elements("name");
      // When several name elements are present, the last one is kept.
      while (e2.hasMoreElements()) {
        Element nameElement = (Element) e2.nextElement();
        name = nameElement.getContents();
      }
    }

    DaylightBlock b;
    b = new DaylightBlock(normalImage, selectedImage);
    b.setName(name);
    b.setPosition(loc);
    return b;
  }

  /**
   * Create a new DaylightBlock from an array of bytes.
   * @param b Byte array with block representation.
   * @param position Starting position in byte array
   * @return The new DaylightBlock under construction.
   */
  @Override
  public final Block fromBytes(byte[] b, int position) {
    Resources.readInt(b, position + 4);  //length
    // header, then two strings of 2-byte characters whose lengths are at 10 and 12
    int offset = position + 14 + 2 * Resources.readShort(b, position + 10)
        + 2 * Resources.readShort(b, position + 12);
    // Example: position 0 with string lengths 3 and 5 gives offset 14 + 6 + 10 = 30, so x is read
    // at 30 and y at 32.
    int x = Resources.readShort(b, offset);
    offset += 2;
    int y = Resources.readShort(b, offset);
    DPoint loc = new DPoint(x, y);

    DaylightBlock blk;
    // Only the position comes from the bytes; the block keeps the name set by resetDefaults.
    blk = new DaylightBlock(normalImage, selectedImage);
    blk.setPosition(loc);
    return blk;
  }



  /**
   * Get the pallete icon kind code
   * @return kind code.
   */
  @Override
  public final int getKind() {
    // Must equal the blockType set in DaylightBlock.resetDefaults.
    return 73;
  }

  /**
   * Get the class name
   * @return class name for tool tip
   */
  @Override
  public final String getName2() {
    return Resources.getString("S.IDS_DAYLIGHT");
  }


} //class DaylightBlockFactory
