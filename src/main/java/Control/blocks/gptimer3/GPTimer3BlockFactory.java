/*
 * Builds gptimer3 blocks fresh, from XML or from a byte record, using images that fromImages keeps
 * in static fields. fromImages must therefore run before the other builders, or they pass null
 * images. fromXml restores the name and position. fromBytes restores only the position, skipping
 * the parameter entries and the name by their 16-bit lengths.
 */
package Control.blocks.gptimer3;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * A Factory object for creating GPTimer3Block objects from images, XML or bytes.
 */
final class GPTimer3BlockFactory extends BlockFactory2 {

  static private Image icon, altIcon;

  public final Block createBlock() {
    return new GPTimer3Block( icon, altIcon);
  }

  public  final Block fromImages( Image i1, Image i2) {
    icon = i1;
    altIcon = i2;
    return new GPTimer3Block( i1, i2);
  }

  public final Block fromXml( Element e) {
    String povName = "";
    Enumeration enume, e2;
    DPoint position = new DPoint( 0., 0.);

    // Repeated layout elements overwrite each other, so the last x and y win. A non-integer value
    // throws NumberFormatException.
    enume = e.elements( "layout");
    while (enume.hasMoreElements()) {
      Element layout = (Element) enume.nextElement();
      if (layout.hasAttribute( "x"))
        position.xCoord = Integer.parseInt( layout.getAttribute( "x").getValue());
      if (layout.hasAttribute( "y"))
        position.yCoord = Integer.parseInt( layout.getAttribute( "y").getValue());
    }

    enume = e.elements( "parameters");
    while (enume.hasMoreElements()) {
      Element name = (Element) enume.nextElement();
      // When there are several name elements, the last one becomes the block name.
      e2 = name.elements( "name");
      while ( e2.hasMoreElements()) {
        Element pov = (Element) e2.nextElement();
        povName = pov.getContents();
      }
    }

    GPTimer3Block b = new GPTimer3Block( icon, altIcon);
    b.setName( povName);
    b.setPosition( position);
    return b;
  }

  public final Block fromBytes( byte[] b, int pos) {
    Resources.readInt( b, pos + 4);
    // Skip the header and the parameter entries.
    int numChars = Resources.readShort( b, pos + 10);
    // Example: with pos 0, a short of 2 at offset 10 and a short of 4 at offset 12, dataPos is 14
    // + 4 = 18 and then 26. x is then read at 26 and y at 28.
    int dataPos = pos + 14 + 2*numChars;
    // Skip the name.
    numChars = Resources.readShort( b, pos + 12);
    dataPos += 2*numChars;
    // Read the position
    int xpos = Resources.readShort( b, dataPos);
    dataPos += 2;
    int ypos = Resources.readShort( b, dataPos);
    DPoint position = new DPoint( xpos, ypos);
    GPTimer3Block b1 = new GPTimer3Block( icon, altIcon);
    b1.setPosition( position);
    return b1;
  }

  /**
   * Matches the blockType 84 that GPTimer3Block sets in its constructors.
   */
  public final int getKind() { return 84; }

  public final String getName2() { return Resources.getString( "S.IDS_GPTIMER3"); }
}
