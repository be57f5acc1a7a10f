/*
 * Creates DLatchBlock instances for the BlockFactory registry: plain, from images, from an XML
 * block element, or from a binary buffer. fromImages stores both images in static fields shared by
 * all factory instances, and the other paths reuse them, so those blocks get null images until
 * fromImages has run. XML restores position and name; the binary form restores only the position.
 */
package Control.blocks.dlatch;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DLatchBlockFactory extends BlockFactory2
{
    private static Image smallImage;
    private static Image largeImage;

    @Override
    public final Block createBlock()
    {
        return new DLatchBlock(smallImage, largeImage);
    }

    /**
     * Override.
     */
    @Override
    public final Block fromImages(Image small, Image large)
    {
        smallImage = small;
        largeImage = large;
        return new DLatchBlock(small, large);
    }

    @Override
    public final Block fromXml(Element xmlBlockTag)
    {
        DPoint position = new DPoint(0.0, 0.0);
        String title = "";
        Element xmlLayout;
        // Each layout element may set x, y or both; later elements overwrite earlier values, and a
        // non-integer attribute makes Integer.parseInt throw NumberFormatException.
        Enumeration layoutEnum = xmlBlockTag.elements("layout");
        while (layoutEnum.hasMoreElements())
        {
            xmlLayout = (Element) layoutEnum.nextElement();
            if (xmlLayout.hasAttribute("x"))
            {
                position.xCoord = Integer.parseInt(xmlLayout
                        .getAttribute("x").getValue());
            }
            if (xmlLayout.hasAttribute("y"))
                position.yCoord = Integer.parseInt(xmlLayout
                        .getAttribute("y").getValue());
        }

        Element xmlInformation, xmlNameLabel;
        Enumeration informationEnum;
        Enumeration informationEnum2;

        // Every name element under every parameters element is visited, so the last one in
        // document order becomes the title.
        informationEnum = xmlBlockTag.elements("parameters");
        while (informationEnum.hasMoreElements())
        {
            xmlInformation = (Element) informationEnum.nextElement();
            informationEnum2 = xmlInformation.elements("name");
            while (informationEnum2.hasMoreElements())
            {
                xmlNameLabel = (Element) informationEnum2.nextElement();
                title = xmlNameLabel.getContents();
            }
        }
        DLatchBlock newblock = new DLatchBlock(smallImage, largeImage);
        newblock.setName(title);
        newblock.setPosition(position);
        return newblock;
    }

    @Override
    public final Block fromBytes(byte[] buffer, int offset)
    {
        Resources.readInt(buffer, offset + 4);
        // skip the header and the two counted sections before the position
        int skipped_offset = offset + 14
                + (2 * Resources.readShort(buffer, offset + 10))
                + (2 * Resources.readShort(buffer, offset + 12));
        // Example: offset 100 with shorts 3 and 1 at bytes 110 and 112 gives 100 + 14 + 6 + 2 =
        // 122, so x is read at 122 and y at 124.
        int x = Resources.readShort(buffer, skipped_offset);
        skipped_offset = skipped_offset + 2;
        int y = Resources.readShort(buffer, skipped_offset);
        DPoint position = new DPoint(x, y);
        // No name is read here, so the block keeps the default name set in its constructor.
        DLatchBlock newblock = new DLatchBlock(smallImage, largeImage);
        newblock.setPosition(position);
        return newblock;
    }

    @Override
    public final int getKind()
    {
        // Same value as the blockType that DLatchBlock sets.
        return 38;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_DLATCH");
    }
}
