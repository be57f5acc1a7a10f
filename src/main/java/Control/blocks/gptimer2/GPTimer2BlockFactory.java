/*
 * Builds timer blocks of the gptimer2 package, either fresh, from an XML element or from a byte
 * record. fromImages stores the two images in static fields that createBlock, fromXml and
 * fromBytes reuse, so it has to run first; until it does, those methods pass null images. fromXml
 * copies the name, position, local and network channels and a simulated on/off flag onto the
 * block. fromBytes restores only the position.
 */
package Control.blocks.gptimer2;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * A Factory object for creating GPTimer2Block objects from images, XML or bytes.
 */
final class GPTimer2BlockFactory extends BlockFactory2 {

  /**
   * Static, so the most recent fromImages call sets the images of every block built afterwards,
   * whatever factory instance builds it.
   */
  static private Image icon, altIcon;

  public final Block createBlock() {
    return new GPTimer2Block( icon, altIcon);
  }

  public  final Block fromImages( Image i1, Image i2) {
    icon = i1;
    altIcon = i2;
    return new GPTimer2Block( i1, i2);
  }

  public final Block fromXml( Element e) {
    String povName = "";
    Enumeration enume, e2;
    DPoint position = new DPoint( 0., 0.);
    int channel = 0, nwchannel = 0;
    double simVal = 0.;

    enume = e.elements( "layout");
    while (enume.hasMoreElements()) {
      Element layout = (Element) enume.nextElement();
      // When there are several layout elements, the last one's coordinates win. A non-integer x or
      // y throws NumberFormatException out of fromXml.
      if (layout.hasAttribute( "x"))
        position.xCoord = Integer.parseInt( layout.getAttribute( "x").getValue());
      if (layout.hasAttribute( "y"))
        position.yCoord = Integer.parseInt( layout.getAttribute( "y").getValue());
    }

    enume = e.elements( "parameters");
    while (enume.hasMoreElements()) {
      Element name = (Element) enume.nextElement();
      e2 = name.elements( "name");
      while ( e2.hasMoreElements()) {
        Element pov = (Element) e2.nextElement();
        povName = pov.getContents();
      }
      e2 = name.elements( "simValue");
      while ( e2.hasMoreElements()) {
        Element pov = (Element) e2.nextElement();
        // A value that fails to parse is dropped without notice, and simVal keeps its earlier
        // value.
        try { simVal = new Double( pov.getContents()).doubleValue(); }
        catch ( Exception e3) { }
      }
      e2 = name.elements( "channel");
      while ( e2.hasMoreElements()) {
        Element pov = (Element) e2.nextElement();
        try { channel = Integer.parseInt( pov.getContents()); }
        catch ( Exception e3) { e3.printStackTrace(); }
      }
      e2 = name.elements( "nwchannel");
      while ( e2.hasMoreElements()) {
        Element s = (Element) e2.nextElement();
        try { nwchannel = Integer.parseInt( s.getContents()); }
        catch ( Exception e3) { e3.printStackTrace(); }
      }
    }

    GPTimer2Block b = new GPTimer2Block( icon, altIcon);
    b.setName( povName);
    b.setPosition( position);
    b.localChannel = channel;
    b.nwChannel = nwchannel;
    // Only a positive simValue turns simulation on: 1 gives on, while 0, a negative number or a
    // missing entry gives off.
    if (simVal > 0) b.simOn = true;
    else b.simOn = false;
    return b;
  }

  public final Block fromBytes( byte[] b, int pos) {
    Resources.readInt( b, pos + 4);
    // Skip the header and the parameter entries.
    int numChars = Resources.readShort( b, pos + 10);
    // Example: with pos 0, a short of 3 at offset 10 and a short of 5 at offset 12, dataPos is 14
    // + 6 = 20 and then 20 + 10 = 30. x is then read at 30 and y at 32.
    int dataPos = pos + 14 + 2*numChars;
    // Skip the name.
    numChars = Resources.readShort( b, pos + 12);
    dataPos += 2*numChars;
    // Read the position
    int xpos = Resources.readShort( b, dataPos);
    dataPos += 2;
    int ypos = Resources.readShort( b, dataPos);
    DPoint position = new DPoint( xpos, ypos);
    GPTimer2Block b1 = new GPTimer2Block( icon, altIcon);
    b1.setPosition( position);
    return b1;
  }

  public final int getKind() { return 62; }

  public final String getName2() { return Resources.getString( "S.IDS_GPTIMER2"); }
}
