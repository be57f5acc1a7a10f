/*
 * Builds pump blocks for the editor from stored images, from an XML element or from a binary
 * record, and reports the block kind 102 with its localized name. fromImages stores the two images
 * in static fields, so every block built afterwards by any builder here uses the images from the
 * latest fromImages call.
 */
package Control.blocks.pump;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PumpBlockFactory extends BlockFactory2 {
  public final Block createBlock() { return new PumpBlock(image, altImage); }

  public final Block fromImages(Image i1, Image i2) {
    image = i1;
    altImage = i2;
    return new PumpBlock(image, altImage);
  }

  public final Block fromXml(Element e) {
    DPoint p = new DPoint(0.0, 0.0);
    String name = "";
    boolean runProof = true;

    Element element;
    // Each layout element overrides the position, so with several elements the last x and y win; a
    // value that isn't an integer makes Integer.parseInt throw NumberFormatException.
    for (Enumeration it = e.elements("layout"); it.hasMoreElements();) {
      element = (Element)it.nextElement();
      if (element.hasAttribute("x")) p.xCoord = Integer.parseInt(element.getAttribute("x").getValue());
      if (element.hasAttribute("y")) p.yCoord = Integer.parseInt(element.getAttribute("y").getValue());
    }

    for (Enumeration it = e.elements("parameters"); it.hasMoreElements();) {
      element = (Element)it.nextElement();

      Element param;

      for (Enumeration pt = element.elements("name"); pt.hasMoreElements();) {
        param = (Element)pt.nextElement();
        name = param.getContents();
      }

      for (Enumeration pt = element.elements("runproof"); pt.hasMoreElements();) {
        param = (Element)pt.nextElement();
        // Only the exact value 1 turns run-proof on and any other integer turns it off, while a
        // missing runproof element keeps the default true.
        runProof = Integer.parseInt(param.getContents()) == 1;
      }
    }

    Block block = new PumpBlock(image, altImage);
    block.setName(name);
    block.setPosition(p);
    ((PumpBlock)block).runProof = runProof;
    return block;
  }

  public final Block fromBytes(byte[] br, int position) {
    Resources.readInt(br,position+4);
    // Skips the 14-byte header, with the input and output counts at offsets 10 and 12, plus two
    // bytes per port id; with 1 input and 1 output, x is read 18 bytes in.
    position = position + 14
        + 2 * Resources.readShort(br,position + 10)	/* Skip inputs */
        + 2 * Resources.readShort(br,position + 12);	/* Skip outputs */
    int x = Resources.readShort(br,position);
    position += 2;
    int y = Resources.readShort(br,position);
    DPoint p = new DPoint(x, y);
    Block block = new PumpBlock(image, altImage);
    block.setPosition(p);
    return block;
  }

  public final int getKind() { return 102; }

  public final String getName2() { return Resources.getString("S.IDS_PUMP"); }

  private static Image image;

  private static Image altImage;
}
