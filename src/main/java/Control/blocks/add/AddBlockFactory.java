/*
 * Factory for add blocks, registered by AddBlock's static initializer. fromImages keeps the icons
 * in static fields, and createBlock, fromXml and fromBytes reuse them. Without a prior fromImages
 * call, those methods produce blocks with a null image. XML gives position and name, while a
 * binary record gives only the position.
 */
package Control.blocks.add;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class AddBlockFactory extends BlockFactory2
{
  private static Image icon;
  private static Image smallIcon;

  @Override
  public final Block createBlock()
  {
    return new AddBlock(icon, smallIcon);
  }

  @Override
  public final Block fromImages(Image image, Image smallImage)
  {
    icon = image;
    smallIcon = smallImage;
    return new AddBlock(image, smallImage);
  }

  @Override
  public final Block fromXml(Element element)
  {
    DPoint location = new DPoint(0.0D, 0.0D);
    String str = "";
    Enumeration layouts = element.elements("layout");
    // Each layout element may set x or y, so later elements override earlier ones and an absent
    // coordinate stays 0. parseInt throws NumberFormatException on text that is not an integer.
    while (layouts.hasMoreElements())
    {
      Element layout = (Element)layouts.nextElement();
      if (layout.hasAttribute("x"))
        location.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
      if (!layout.hasAttribute("y"))
        continue;
      location.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
    }
    Enumeration parameterList = element.elements("parameters");
    // The name is taken from the last name element found under any parameters element; with none,
    // the block is named with an empty string.
    while (parameterList.hasMoreElements())
    {
      Element parameters = (Element)parameterList.nextElement();
      Enumeration names = parameters.elements("name");
      while (names.hasMoreElements())
      {
        Element nameElement = (Element)names.nextElement();
        str = nameElement.getContents();
      }
    }
    AddBlock block = new AddBlock(icon, smallIcon);
    block.setName(str);
    block.setPosition(location);
    return block;
  }

  @Override
  public final Block fromBytes(byte[] buffer, int offset)
  {
    Resources.readInt(buffer, offset + 4);
    // skip the header and the input and output index lists to reach the position
    int pos = offset + 14 + 2 * Resources.readShort(buffer, offset + 10) + 2 * Resources.readShort(buffer, offset + 12);
    int i = Resources.readShort(buffer, pos);
    pos += 2;
    int j = Resources.readShort(buffer, pos);
    DPoint location = new DPoint(i, j);
    // The name is not read from the binary record, so it stays the constructor's default.
    AddBlock block = new AddBlock(icon, smallIcon);
    block.setPosition(location);
    return block;
  }

  @Override
  public final int getKind()
  {
    // Matches the blockType that AddBlock sets.
    return 1;
  }

  @Override
  public final String getName2()
  {
    return Resources.getString("S.IDS_ADD");
  }
}
