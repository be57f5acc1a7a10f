/*
 * Creates NotBlock instances for the editor, either fresh, from an XML element or from a binary
 * record. The icons passed to fromImages are kept in static fields and reused by createBlock,
 * fromXml and fromBytes. Until fromImages has run, those methods build blocks with null images.
 */
package Control.blocks.not;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class NotBlockFactory extends BlockFactory2 {

    private static Image iconNormal, iconSelected;

    @Override
    public final Block createBlock() {
        return new NotBlock(iconNormal, iconSelected);
    }

    @Override
    public final Block fromImages(Image normal, Image selected) {
        iconNormal = normal;
        iconSelected = selected;
        return new NotBlock(normal, selected);
    }

    @Override
    public final Block fromXml(Element block) {
        Enumeration layoutListE, namesE, paramsE;
        DPoint blockPos = new DPoint(0, 0);
        String blockName = "";

        // Layout and name elements may repeat, and the last value found wins; a missing x or y
        // stays 0, and a non-numeric coordinate throws NumberFormatException.
        layoutListE = block.elements("layout");
        while (layoutListE.hasMoreElements()) {
            Element layout = (Element) layoutListE.nextElement();
            if (layout.hasAttribute("x"))
                blockPos.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            if (layout.hasAttribute("y"))
                blockPos.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
        }

        paramsE = block.elements("parameters");
        while (paramsE.hasMoreElements()) {
            Element parms = (Element) paramsE.nextElement();
            namesE = parms.elements("name");
            while (namesE.hasMoreElements()) {
                Element name = (Element) namesE.nextElement();
                blockName = name.getContents();
            }
        }

        NotBlock notBlock = new NotBlock(iconNormal, iconSelected);
        notBlock.setName(blockName);
        notBlock.setPosition(blockPos);

        return notBlock;
    }

    @Override
    public final Block fromBytes(byte[] l, int filePos) {

        // Skip the attributes and wire lists, then read the block position
        Resources.readUnsignedInt(l, filePos + 4);
        // After the 14-byte header come two lists whose counts sit at offsets 10 and 12, with 2
        // bytes per entry; for example, counts 1 and 2 skip 2 + 4 bytes, so x is read at filePos +
        // 20 and y at filePos + 22.
        int pos = filePos + 14;
        int nWires = Resources.readShort(l, filePos + 10) * 2;
        int oWires = Resources.readShort(l, filePos + 12) * 2;
        pos += (nWires + oWires);

        int x = Resources.readShort(l, pos);
        pos += 2;
        int y = Resources.readShort(l, pos);

        DPoint blockPos = new DPoint(x, y);
        // The record carries no name, so the block keeps the default name its constructor set.
        NotBlock notBlock = new NotBlock(iconNormal, iconSelected);
        notBlock.setPosition(blockPos);

        return notBlock;
    }

    @Override
    public final int getKind() {
        // Matches the blockType that NotBlock sets.
        return 18;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_NOT");
    }
}
