/*
 * Builds EqualsBlock instances from nothing, from a pair of images, from an XML element or from a
 * byte record. The two images are static, so the pair that fromImages last stored is shared by
 * every later block this class builds, and blocks built before any fromImages call get null
 * images. Every builder goes through the image constructor, so each result has its ports laid out.
 */
package Control.blocks.equals;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class EqualsBlockFactory
    extends BlockFactory2
{
    private static Image firstImage;
    private static Image secondImage;

    @Override
    public final Block createBlock()
    {
        return new EqualsBlock(firstImage, secondImage);
    }

    @Override
    public final Block fromImages(Image first, Image second)
    {
        firstImage = first;
        secondImage = second;
        return new EqualsBlock(firstImage, secondImage);
    }

    @Override
    public final Block fromXml(Element eObj)
    {
        Element element;
        DPoint pos = new DPoint(0.0, 0.0);
        String name = "";

        // Only the x and y attributes are read. When there are several layout elements, the last
        // one carrying each attribute wins, and a missing attribute leaves that coordinate at 0.
        // Integer.parseInt throws on a value such as 12.5.
        for (Enumeration e = eObj.elements("layout"); e.hasMoreElements();)
        {
            element = (Element) e.nextElement();
            if (element.hasAttribute("x"))
                pos.xCoord = Integer.parseInt(element.getAttribute("x").getValue());
            if (element.hasAttribute("y"))
                pos.yCoord = Integer.parseInt(element.getAttribute("y").getValue());
        }

        for (Enumeration e1 = eObj.elements("parameters"); e1.hasMoreElements();)
        {
            element = (Element) e1.nextElement();
            // The last name element found in any parameters element becomes the block name; if
            // there is none, the name stays empty.
            for (Enumeration e2 = element.elements("name"); e2.hasMoreElements();)
            {
                Element element2 = (Element) e2.nextElement();
                name = element2.getContents();
            }
        }

        // create block
        Block block = new EqualsBlock(firstImage, secondImage);
        block.setName(name);
        block.setPosition(pos);

        return block;
    }

    /**
     * Creates the block from its byte array form.
     */
    @Override
    public final Block fromBytes(byte[] data, int index)
    {
        // read small header
        Resources.readInt(data, index + 4);
        int numInputs = Resources.readShort(data, index + 10);
        int numOutputs = Resources.readShort(data, index + 12);
        // Skips the 14-byte header and two bytes per port index. With two inputs and one output, x
        // is read at index + 20 and y at index + 22.
        index += 14 + 2 * numInputs + 2 * numOutputs;

        int x = Resources.readShort(data, index);
        index += 2;
        int y = Resources.readShort(data, index);

        // create block
        Block block = new EqualsBlock(firstImage, secondImage);
        block.setPosition(new DPoint(x, y));

        return block;
    }

    @Override
    public final int getKind()
    {
        // Matches the blockType of 29 that EqualsBlock sets.
        return 29;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_EQUALS");
    }
}

// end class EqualsBlockFactory
