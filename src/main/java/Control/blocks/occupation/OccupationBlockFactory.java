// Written from its callers (OccupationBlock, BlockFactory) and its sibling Occupation2BlockFactory.
package Control.blocks.occupation;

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
final class OccupationBlockFactory extends BlockFactory2 {

  /**
   * Shared by every block this factory makes: fromImages stores them, and createBlock, fromXml and
   * fromBytes reuse whatever was stored last.
   */
  private static Image blockImage;
  private static Image blockIcon;

  @Override
  public final Block createBlock() {
    return new OccupationBlock(blockImage, blockIcon);
  }

  @Override
  public final Block fromImages(Image image, Image blockIcon) {
    OccupationBlockFactory.blockImage = image;
    OccupationBlockFactory.blockIcon = blockIcon;
    return new OccupationBlock(image, blockIcon);
  }

  @Override
  public final Block fromXml(Element el) {
    // These defaults apply when an element is absent. They match the field defaults except
    // channel, which loads as 0 rather than the constructor's 1.
    DPoint pos = new DPoint(0, 0);
    String name = "";
    int channel = 0;
    double simValue = 0;
    boolean on_off = false;
    double occRate = 1.0;
    double minRate = 0.1;
    double maxRate = 10;

    for (Enumeration e = el.elements("layout"); e.hasMoreElements();) {
      Element child = (Element) e.nextElement();
      if (child.hasAttribute("x")) {
        pos.xCoord = Integer.parseInt(child.getAttribute("x").getValue());
      }
      if (child.hasAttribute("y")) {
        pos.yCoord = Integer.parseInt(child.getAttribute("y").getValue());
      }
    }

    for (Enumeration e1 = el.elements("parameters"); e1.hasMoreElements(); ) {
      Element paramEl = (Element) e1.nextElement();
      for (Enumeration nm = paramEl.elements("name"); nm.hasMoreElements();) {
        name = ((Element) nm.nextElement()).getContents();
      }
      // A bad simValue is ignored silently and leaves 0, so the block starts off. The other
      // numeric parameters print a stack trace and keep their defaults.
      for (Enumeration nm = paramEl.elements("simValue"); nm.hasMoreElements(); ) {
        try {
          simValue = Double.parseDouble(((Element) nm.nextElement()).getContents());
        } catch (Exception e) {}
      }
      for (Enumeration nm = paramEl.elements("channel"); nm.hasMoreElements(); ) {
        try {
          channel = Integer.parseInt(((Element) nm.nextElement()).getContents());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      for (Enumeration nm = paramEl.elements("occmode"); nm.hasMoreElements(); ) {
        // parseBoolean gives true only for the text true in any letter case, and anything else
        // gives false.
        on_off = Boolean.parseBoolean(((Element) nm.nextElement()).getContents());
      }
      for (Enumeration nm = paramEl.elements("occrate"); nm.hasMoreElements(); ) {
        try {
          occRate = Double.parseDouble(((Element) nm.nextElement()).getContents());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      for (Enumeration nm = paramEl.elements("minrate"); nm.hasMoreElements(); ) {
        try {
          minRate = Double.parseDouble(((Element) nm.nextElement()).getContents());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      for (Enumeration nm = paramEl.elements("maxrate"); nm.hasMoreElements(); ) {
        try {
          maxRate = Double.parseDouble(((Element) nm.nextElement()).getContents());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // The block is built directly with the stored images, the same as createBlock would do.
    OccupationBlock block = new OccupationBlock(blockImage, blockIcon);
    block.setName(name);
    block.setPosition(pos);
    block.channel = channel;
    block.occupationMode = on_off;
    block.occupationRate = occRate;
    block.minRate = minRate;
    block.maxRate = maxRate;
    block.simulatedOn = simValue > 0.0;
    return block;
  }

  /**
   * Reads the record OccupationBlock.writeBinary writes: header, pointers, the parameter byte
   * count, three floats, the mode byte, x, y and index.
   */
  @Override
  public final Block fromBytes(byte[] b, int i) {
    Resources.readInt(b, i + 4);
    int inputCount = Resources.readShort(b, i + 10);
    int outputCount = Resources.readShort(b, i + 12);
    // Skips the 14-byte header, 2 bytes per input and output pointer, and the 2-byte parameter
    // count without checking it. For example, 4 inputs and 1 output advance i by 14+8+2+2=26, so
    // occRate is read where writeBinary wrote it.
    i += 14 + (2 * inputCount) + (2 * outputCount) + 2;

    double occRate = Resources.readFloat(b, i);
    i += 4;
    double maxRate = Resources.readFloat(b, i);
    i += 4;
    double minRate = Resources.readFloat(b, i);
    i += 4;
    boolean on_off = b[i] != 0;
    i++;

    // The x read here is the absolute value that writeBinary wrote, including any page offset.
    // pageIndex is not set here.
    int xCoord = Resources.readShort(b, i);
    i += 2;
    int yCoord = Resources.readShort(b, i);
    i += 2;
    DPoint p = new DPoint(xCoord, yCoord);

    // Name, channel and the simulated state are not in the record, so they keep the values the
    // constructor gives: the default name, channel 1 and off.
    OccupationBlock block = new OccupationBlock(blockImage, blockIcon);
    block.occupationRate = occRate;
    block.maxRate = maxRate;
    block.minRate = minRate;
    block.occupationMode = on_off;
    // The index follows y, as in writeBinary's record.
    block.index = Resources.readShort(b, i);
    block.setPosition(p);
    return block;
  }

  @Override
  public final int getKind() {
    // The same 61 that OccupationBlock uses as its blockType.
    return 61;
  }

  @Override
  public final String getName2() {
    return Resources.getString("S.IDS_OCCUPATION");
  }
}
