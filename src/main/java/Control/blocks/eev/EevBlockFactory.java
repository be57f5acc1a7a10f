/*
 * Builds EevBlock instances for BlockFactory in four ways: from scratch, from images, from an XML
 * element, or from a byte record. The icons are static fields, so fromImages sets them for every
 * later createBlock, fromXml and fromBytes call, and before it runs those calls pass null. getKind
 * returns 92, the same type code the block sets.
 */
package Control.blocks.eev;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class EevBlockFactory extends BlockFactory2
{
  private static Image icon, altIcon;

  @Override
  public final Block createBlock()
  {
    return new EevBlock(icon, altIcon);
  }

  @Override
  public final Block fromImages(Image icon, Image altIcon)
  {
    this.icon = icon;
    this.altIcon = altIcon;

    return new EevBlock(icon, altIcon);
  }

  @Override
  public final Block fromXml(Element blockel)
  {
    // Defaults are (0,0) and an empty name when elements or attributes are missing. With several
    // layout or name elements, the last one read wins. A non-integer coordinate makes parseInt
    // throw NumberFormatException.
    DPoint layoutpoint = new DPoint(0, 0);
    String name = "";

    Enumeration children1 = blockel.elements("layout");

    while (children1.hasMoreElements())
    {
    	Element layout = (Element) children1.nextElement();

      if (layout.hasAttribute("x"))
      {
        layoutpoint.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
      }

      if (layout.hasAttribute("y"))
      {
        layoutpoint.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
      }
    }

    Enumeration children2 = blockel.elements("parameters");

    while (children2.hasMoreElements())
    {
      Element parameters = (Element) children2.nextElement();

      Enumeration children3 = parameters.elements("name");

      while (children3.hasMoreElements())
      {
        Element nameel = (Element) children3.nextElement();
        name = nameel.getContents();
      }
    }

    EevBlock eev = new EevBlock(icon, altIcon);
    eev.setName(name);
    eev.setPosition(layoutpoint);

    return eev;
  }

  @Override
  public final Block fromBytes(byte[] data, int initialOffset)
  {
    Resources.readInt(data, initialOffset + 4);
    // Skips a 14-byte header plus two areas measured in 2-byte units by the shorts at offsets 10
    // and 12. For example, counts 3 and 2 give initialOffset + 14 + 6 + 4 = initialOffset + 24.
    int offset = initialOffset + 14 + (2 * Resources.readShort(data, initialOffset + 10)) + (2 * Resources.readShort(data, initialOffset + 12));

    int x = 0;
    int y = 0;

    // x and y are consecutive shorts; no name is read, so the block keeps its default name.
    x = Resources.readShort(data, offset);
    offset += 2;
    y = Resources.readShort(data, offset);

    DPoint point = new DPoint(x, y);

    EevBlock eev = new EevBlock(icon, altIcon);
    eev.setPosition(point);

    return eev;
  }

  @Override
  public final int getKind()
  {
    return 92;
  }

  @Override
  public final String getName2()
  {
    return Resources.getString("S.IDS_EEV");
  }
}
