/*
 * Creates DOF2Block instances for the BlockFactory registry: plain, from images, from an XML block
 * element or from a binary buffer. fromImages caches both images in static fields shared across
 * factory instances, and createBlock, fromXml and fromBytes reuse them, so they yield null images
 * until fromImages has run once. XML restores position and name, binary data only position.
 */
package Control.blocks.dof2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DOF2BlockFactory extends BlockFactory2
{
    private static Image smallImage;
    private static Image largeImage;

    @Override
    public final Block createBlock()
    {
        return new DOF2Block(smallImage, largeImage);
    }

    /**
     * Override.
     */
    @Override
    public final Block fromImages(Image small, Image large)
    {
        smallImage = small;
        largeImage = large;
        return new DOF2Block(small, large);
    }

    @Override
    public final Block fromXml(Element xmlBlockTag)
    {
        DPoint position = new DPoint(0.0, 0.0);
        String title = "";
        Element xmlLayout;
        // Each layout element may set x, y or both, later ones overwriting earlier; a non-integer
        // value makes Integer.parseInt throw NumberFormatException.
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

        // Nested loops visit every name under every parameters element, keeping the last contents
        // as the title.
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
        DOF2Block newblock = new DOF2Block(smallImage, largeImage);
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
        // Example: offset 0 with shorts 2 and 0 at bytes 10 and 12 gives 0 + 14 + 4 + 0 = 18, so x
        // comes from byte 18 and y from byte 20.
        int x = Resources.readShort(buffer, skipped_offset);
        skipped_offset = skipped_offset + 2;
        int y = Resources.readShort(buffer, skipped_offset);
        DPoint position = new DPoint(x, y);
        // The new block keeps the default name from its constructor, since the binary form carries
        // none here.
        DOF2Block newblock = new DOF2Block(smallImage, largeImage);
        newblock.setPosition(position);
        return newblock;
    }

    @Override
    public final int getKind()
    {
        // Same value as the blockType that DOF2Block sets.
        return 107;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_DOF2");
    }
}
