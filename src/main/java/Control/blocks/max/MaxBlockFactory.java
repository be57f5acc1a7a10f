/*
 * Builds MaxBlock instances for the registry entry that MaxBlock's static initializer creates:
 * from scratch, from a binary record, or from an XML element. Both images live in static fields
 * that only fromImages sets. Every later createBlock, fromBytes and fromXml call therefore uses
 * the most recently supplied images, and null before the first fromImages call.
 */
package Control.blocks.max;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class MaxBlockFactory extends BlockFactory2
{

    MaxBlockFactory()
    {
    }

    @Override
    public final Block createBlock()
    {
        return new MaxBlock(firstImage, secondImage);
    }

    @Override
    public final int getKind()
    {
        return 23;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_MAX");
    }

    @Override
    public final Block fromBytes(byte[] bytes, int pos)
    {
        Resources.readInt(bytes, pos + 4);
        // the position follows a fixed header and two variable-length fields
        int offset = pos + 14 + 2 * Resources.readShort(bytes, pos + 10) + 2 * Resources.readShort(bytes, pos + 12);
        // With pos 0 and counts of 3 and 5 read at pos+10 and pos+12, offset is 14 + 6 + 10 = 30.
        // So x is read at byte 30 and y two bytes later at 32.
        int x = Resources.readShort(bytes, offset);
        offset += 2;
        int y = Resources.readShort(bytes, offset);
        DPoint position = new DPoint(x, y);
        // Only the position is taken from the record; the block keeps the name set by its
        // constructor.
        MaxBlock maxblock = new MaxBlock(firstImage, secondImage);
        maxblock.setPosition(position);
        return maxblock;
    }

    @Override
    public final Block fromXml(Element element)
    {
        // Missing attributes leave a coordinate at 0. When there are several layout elements, the
        // last one wins, and a non-integer value makes parseInt throw NumberFormatException.
        DPoint position = new DPoint(0.0D, 0.0D);
        String name = "";
        for(Enumeration e1 = element.elements("layout"); e1.hasMoreElements();)
        {
            Element layout = (Element)e1.nextElement();
            if(layout.hasAttribute("x"))
                position.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            if(layout.hasAttribute("y"))
                position.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
        }

        // The last name element found wins; with no name element the block's name is set to the
        // empty string instead of its default.
        for(Enumeration e2 = element.elements("parameters"); e2.hasMoreElements();)
        {
            Element parameters = (Element)e2.nextElement();
            for(Enumeration e3 = parameters.elements("name"); e3.hasMoreElements();)
            {
                Element nameEl = (Element)e3.nextElement();
                name = nameEl.getContents();
            }

        }

        MaxBlock maxblock = new MaxBlock(firstImage, secondImage);
        maxblock.setName(name);
        maxblock.setPosition(position);
        return maxblock;
    }

    @Override
    public final Block fromImages(Image image, Image image1)
    {
        // Caches the images statically so that all later creations by this factory reuse them.
        firstImage = image;
        secondImage = image1;
        return new MaxBlock(firstImage, secondImage);
    }

    private static Image firstImage;
    private static Image secondImage;
}
