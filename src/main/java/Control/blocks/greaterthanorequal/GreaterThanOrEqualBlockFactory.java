/*
 * Creates greater-or-equal blocks from images, XML or binary data. fromImages stores the two
 * images in static fields, and createBlock, fromXml and fromBytes reuse them. Blocks built before
 * any fromImages call therefore get null images. getKind reports 28, matching the blockType the
 * block assigns itself.
 */
package Control.blocks.greaterthanorequal;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * Creates a Block Factory object for the Greater Or Equal block
 *
 */
final class GreaterThanOrEqualBlockFactory
    extends BlockFactory2
{
    /**
     * These are static, so all factory instances share the most recently supplied images.
     */
    private static Image icon;
    private static Image altIcon;

    @Override
    public final Block createBlock()
    {
        return new GreaterThanOrEqualBlock(icon, altIcon);
    }

    @Override
    public final Block fromImages(Image firstImage, Image secondImage)
    {
        icon = firstImage;
        altIcon = secondImage;
        Block block = new GreaterThanOrEqualBlock(icon, altIcon);
        return block;
    }

    @Override
    public final Block fromXml(Element element)
    {
        // These defaults survive when the element has no layout attributes or name child: position
        // (0, 0) and an empty name.
        DPoint position = new DPoint( 0, 0 );
        String name = "";
        // Each layout element is visited in turn, so a later x or y replaces an earlier one.
        // Non-numeric text throws NumberFormatException.
        for (Enumeration layouts = element.elements("layout"); layouts.hasMoreElements();)
        {
            Element layout = (Element) layouts.nextElement();
            if (layout.hasAttribute("x"))
            {
                position.xCoord = Integer.parseInt( layout.getAttribute("x").getValue() );
            }
            if (layout.hasAttribute("y"))
            {
                position.yCoord = Integer.parseInt( layout.getAttribute("y").getValue() );
            }
        }
        for (Enumeration parameters = element.elements("parameters"); parameters.hasMoreElements();)
        {
            Element parameter = (Element) parameters.nextElement();
            // Every name element is visited, and the last one's contents become the block name.
            for (Enumeration parmNames = parameter.elements("name"); parmNames.hasMoreElements();)
            {
                Element pName = (Element) parmNames.nextElement();
                name = pName.getContents();
            }
        }
        GreaterThanOrEqualBlock block = (GreaterThanOrEqualBlock) createBlock();
        block.setName(name);
        block.setPosition(position);
        return block;
    }

    @Override
    public final Block fromBytes(byte currentIcdFile[], int i)
    {
        Resources.readInt(currentIcdFile, i + 4);
        // skip the header and two variable-length fields whose lengths are stored at offsets 10 and 12
        int pos = i + 14 + 2 * Resources.readShort(currentIcdFile, i + 10) + 2 * Resources.readShort(currentIcdFile, i + 12);
        // x and y are consecutive shorts just after the skipped fields. For example, i = 0 with
        // stored lengths 2 and 4 gives pos = 0 + 14 + 4 + 8 = 26, so x is read at 26 and y at 28.
        int x = Resources.readShort(currentIcdFile, pos);
        pos += 2;
        int y = Resources.readShort(currentIcdFile, pos);
        DPoint position = new DPoint(x, y);
        // No name is read from the binary record, so the name set by the constructor remains.
        Block block = (GreaterThanOrEqualBlock) createBlock();
        block.setPosition(position);
        return block;
    }

    @Override
    public final int getKind()
    {
        // This has to agree with blockType 28 in GreaterThanOrEqualBlock.
        return 28;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_GREATERTHANOREQUAL");
    }
}
