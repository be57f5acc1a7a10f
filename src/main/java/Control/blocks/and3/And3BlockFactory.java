/*
 * Builds And3Block instances for the block registry, either fresh, from an XML element or from a
 * byte record. The icon fields are static, so the images passed to fromImages are reused by every
 * later createBlock, fromXml and fromBytes call on any instance. Blocks built before the first
 * fromImages call get null images. getKind and getName2 match the type number and type string the
 * block sets.
 */
package Control.blocks.and3;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class And3BlockFactory extends BlockFactory2 {
  private static Image icon;
  private static Image activeIcon;

  @Override
  public final Block createBlock () {
    return new And3Block (icon, activeIcon);
  }    // createBlock

  // -------------------------------------------------------------------

  @Override
  public final Block fromImages (Image i, Image a) {
    icon = i;
    activeIcon = a;
    return new And3Block (i, a);
  }    // fromImages

  // -------------------------------------------------------------------

  @Override
  public final Block fromXml (Element djElem) {
    Element lelem;
    Element plelem;
    Element elem;
    String nm = "";
    DPoint pt = new DPoint (0.0D, 0.0D);


    // When several layout elements exist, the last one's x and y win. A missing attribute leaves
    // 0, and a non-integer such as "12.5" makes Integer.parseInt throw NumberFormatException.
    for (Enumeration en = djElem.elements ("layout"); en.hasMoreElements (); ) {
      lelem = (Element) en.nextElement ();

      if (lelem.hasAttribute ("x"))
        pt.xCoord = (double) Integer.parseInt (lelem.getAttribute ("x").getValue ());

      if (lelem.hasAttribute ("y"))
        pt.yCoord = (double) Integer.parseInt (lelem.getAttribute ("y").getValue ());
    }


    // The name comes from the contents of the last name element under any parameters element, or
    // stays the empty string when there is none.
    for (Enumeration pen = djElem.elements ("parameters"); pen.hasMoreElements (); ) {
      plelem = (Element) pen.nextElement ();
      for (Enumeration penm = plelem.elements ("name"); penm.hasMoreElements (); ) {
        elem = (Element) penm.nextElement ();
        nm = elem.getContents ();
      }
    }


    And3Block b = new And3Block (icon, activeIcon);
    b.setName (nm);
    b.setPosition (pt);
    return b;
  }    // fromXml

  // -------------------------------------------------------------------

  @Override
  public final Block fromBytes (byte[] dat, int offset) {
    // Example: at offset 0, with the shorts at 10 and 12 holding 3 and 5, pos = 0 + 14 + 6 + 10 =
    // 30, so x is read at 30 and y at 32. No name is read, so the block keeps its default name.
    DPoint pt;


    Resources.readInt (dat, offset + 4);
    // Skip the header and the variable-length name and type fields
    int pos = offset + 14 + 2 * Resources.readShort (dat, offset + 10) + 2 * Resources.readShort (dat, offset + 12);

    // Read the X and Y values from the next two shorts
    int x = Resources.readShort (dat, pos);
    pos += 2;
    int y = Resources.readShort (dat, pos);
    pt = new DPoint ((double) x, (double) y);

    And3Block b = new And3Block (icon, activeIcon);
    b.setPosition (pt);
    return b;
  }    // fromBytes

  // -------------------------------------------------------------------

  @Override
  public final int getKind () {
    return 14;
  }    // getKind

  // -------------------------------------------------------------------

  @Override
  public final String getName2 () {
    return Resources.getString ("S.IDS_AND3");
  }    // getName2
}
