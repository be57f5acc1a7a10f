/*
 * Creates SchedBlock instances from scratch, from an XML element or from a byte record. The two
 * images captured by fromImages are kept in static fields and reused by createBlock, fromXml and
 * fromBytes, so fromImages has to be called before those paths produce blocks with images.
 */
package Control.blocks.sched;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class SchedBlockFactory extends BlockFactory2
{

  @Override
  public final Block createBlock()
  {
    return new SchedBlock(normalImage, largeImage);
  }

  @Override
  public final Block fromImages(Image im, Image im2)
  {
    normalImage = im;
    largeImage = im2;
    return new SchedBlock(im, im2);
  }

  @Override
  public final Block fromXml(Element element)
  {
    DPoint dpoint = new DPoint(0.0D, 0.0D);
    String s = "";

    // All layout elements are visited and the last x or y wins; absent attributes keep 0, and
    // non-numeric ones throw NumberFormatException.
    for (Enumeration layouts = element.elements("layout"); layouts.hasMoreElements();)
    {
      Element layout = (Element)layouts.nextElement();
      if (layout.hasAttribute("x"))
        dpoint.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
      if (layout.hasAttribute("y"))
        dpoint.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
    }

    for (Enumeration parameterSets = element.elements("parameters"); parameterSets.hasMoreElements();)
    {
      Element parameters = (Element)parameterSets.nextElement();
      Enumeration names = parameters.elements("name");
      // Across every parameters element, the last name element's contents becomes the block name;
      // with none, the name is empty.
      while (names.hasMoreElements()) 
      {
        Element nameElement = (Element)names.nextElement();
        s = nameElement.getContents();
      }
    }

    SchedBlock schedblock;
    (schedblock = new SchedBlock(normalImage, largeImage)).setName(s);
    schedblock.setPosition(dpoint);
    return schedblock;
  }

  @Override
  public final Block fromBytes(byte bytes[], int i)
  {
    Resources.readInt(bytes, i + 4);
    // The record's position sits after 14 fixed bytes and two regions sized by the shorts at
    // offsets 10 and 12, each counted in 2-byte units; for counts 2 and 4, i moves 14 + 4 + 8 =
    // 26.
    i += 14 + 2 * Resources.readShort(bytes, i + 0xa) + 2 * Resources.readShort(bytes, i + 12);
    int j = Resources.readShort(bytes, i);
    i += 2;
    int k = Resources.readShort(bytes, i);
    DPoint dpoint = new DPoint(j, k);
    SchedBlock schedblock;
    (schedblock = new SchedBlock(normalImage, largeImage)).setPosition(dpoint);
    return schedblock;
  }

  @Override
  public final int getKind()
  {
    // Same value as the blockType SchedBlock sets.
    return 72;
  }

  @Override
  public final String getName2()
  {
    return Resources.getString("S.IDS_SCHED");
  }

  private static Image normalImage;
  private static Image largeImage;

  SchedBlockFactory()
  {
  }
}
