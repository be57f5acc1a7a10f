/*
 * Builds LessThanBlock instances blank, from images, from XML, or from a binary record. The two
 * images are static and set only by fromImages, so later createBlock, fromXml and fromBytes calls
 * reuse the last pair passed in. fromXml restores name and position; fromBytes restores only
 * position.
 */
package Control.blocks.lessthan;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

final class LessThanBlockFactory extends BlockFactory2
{
    private static Image image;
    private static Image image2;

    @Override
    public final Block createBlock()
    {
        return new LessThanBlock(image, image2);
    }

    @Override
    public final Block fromImages(Image image, Image image2)
    {
        this.image = image;
        this.image2 = image2;
        return new LessThanBlock(image, image2);
    }

    @Override
    public final Block fromXml(sjg.xml.Element xml)
    {
        DPoint layout = new DPoint(0.0D, 0.0D);
        String name = "";
        Enumeration enumeration = xml.elements("layout");
        // Loops until the enumeration is exhausted; the last layout element's x and y win, and a
        // missing attribute keeps 0.
        do
        {
            if (!enumeration.hasMoreElements())
                break;
            sjg.xml.Element e = (sjg.xml.Element)enumeration.nextElement();
            if (e.hasAttribute("x"))
                layout.xCoord = Integer.parseInt(e.getAttribute("x").getValue());
            if (e.hasAttribute("y"))
                layout.yCoord = Integer.parseInt(e.getAttribute("y").getValue());
        } while (true);
        Enumeration enumeration1 = xml.elements("parameters");
        do
        {
            if (!enumeration1.hasMoreElements())
                break;
            sjg.xml.Element e1 = (sjg.xml.Element)enumeration1.nextElement();
            Enumeration enumeration2 = e1.elements("name");
            // The last name element across all parameters elements is kept; none leaves the name
            // empty.
            while (enumeration2.hasMoreElements())
                name = ((sjg.xml.Element)enumeration2.nextElement()).getContents();
        } while (true);
        LessThanBlock lessthanblock = new LessThanBlock(image, image2);
        lessthanblock.setName(name);
        lessthanblock.setPosition(layout);
        return lessthanblock;
    }

    @Override
    public final Block fromBytes(byte buffer[], int pos)
    {
        // The value read here is discarded; j and k count two-byte entries starting at offset 14,
        // and x and y follow them. With pos=100, j=2 and k=1, x is read at 120 and y at 122.
        Resources.readInt(buffer, pos + 4);
        int j = Resources.readShort(buffer, pos + 10);
        int k = Resources.readShort(buffer, pos + 12);
        pos = (pos + 14 + 2 * j) + 2 * k;
        int x = Resources.readShort(buffer, pos);
        pos += 2;
        int y = Resources.readShort(buffer, pos);
        DPoint pos2 = new DPoint(x, y);
        LessThanBlock lessthanblock = new LessThanBlock(image, image2);
        lessthanblock.setPosition(pos2);
        return lessthanblock;
    }

    @Override
    public final int getKind()
    {
        // Same value LessThanBlock stores in blockType.
        return 26;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_LESSTHAN");
    }
}
