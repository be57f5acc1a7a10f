/*
 * Creates AnalogStoreBlock instances for the block registry: fresh ones from cached images, and
 * restored ones from XML or from a binary layout. fromImages stores the two images in static
 * fields that later createBlock, fromXml and fromBytes calls use, so it must run first for those
 * blocks to get non-null images.
 */
package Control.blocks.astore;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class AnalogStoreBlockFactory extends BlockFactory2 {
    /**
     * Shared by all factory instances and null until fromImages is called.
     */
    private static Image normalImage;
    private static Image selectedImage;

    @Override
    public final Block createBlock() {
        return new AnalogStoreBlock(normalImage, selectedImage);
    }

    @Override
    public final Block fromImages(Image normalImage, Image selectedImage) {
        AnalogStoreBlockFactory.normalImage = normalImage;
        AnalogStoreBlockFactory.selectedImage = selectedImage;
        return new AnalogStoreBlock(normalImage, selectedImage);
    }

    /**
     * Create an AnalogStoreBlock from an XML file.
     * @param root The XML element.
     */
    @Override
    public final Block fromXml(Element root) {
        DPoint pos;
        String name;
        pos = new DPoint(0, 0);
        name = "";
        // A missing attribute or any value other than exactly 1 yields false.
        boolean nonV = root.hasAttribute("nonvol") && root.getAttribute("nonvol").getValue().equals("1");
        Enumeration layoutList = root.elements("layout");
        // Each layout element overwrites the position, so the last x and y found win. Absent
        // coordinates stay 0, and a non-numeric one makes parseInt throw.
        while (layoutList.hasMoreElements()) {
            Element brother = (Element) layoutList.nextElement();
            if (brother.hasAttribute("x")){
                pos.xCoord = Integer.parseInt(brother.getAttribute("x").getValue());
            }
            if (brother.hasAttribute("y")) {
                pos.yCoord = Integer.parseInt(brother.getAttribute("y").getValue());
            }
        }
        Enumeration enumList = root.elements("parameters");
        // Likewise, the last name element inside the last parameters element wins; with none, the
        // name stays empty.
        while (enumList.hasMoreElements()) {
            Element lchildOne = (Element) enumList.nextElement();
            Enumeration bfnlist = lchildOne.elements("name");
            while (bfnlist.hasMoreElements()) {
                Element attr = (Element) bfnlist.nextElement();
                name = attr.getContents();
            }
        }
        AnalogStoreBlock abFromXml = new AnalogStoreBlock(normalImage, selectedImage);
        abFromXml.setName(name);
        abFromXml.nonVolatile = nonV;
        abFromXml.setPosition(pos);
        return abFromXml;
    }

    /**
     * Create an AnalogStoreBlock from binary data.
     * @param i_aBytes The data.
     * @param i_nStartIndex The offset of the block in the data.
     */
    @Override
    public final Block fromBytes(byte i_aBytes[], int i_nStartIndex) {
        Resources.readInt(i_aBytes, i_nStartIndex + 4);
        // Geometry starts 14 bytes past the block start plus 2 bytes per entry for the two
        // unsigned counts at offsets 10 and 12. For example, counts 3 and 1 at start 100 put x at
        // 100 + 14 + 6 + 2 = 122 and y at 124.
        int startIndex_Geometry = i_nStartIndex + 14 + 2 * Resources.readUnsignedShort(i_aBytes, i_nStartIndex + 10) + 2 * Resources.readUnsignedShort(i_aBytes, i_nStartIndex + 12);
        int lX = Resources.readUnsignedShort(i_aBytes, startIndex_Geometry);
        startIndex_Geometry += 2;
        int lY = Resources.readUnsignedShort(i_aBytes, startIndex_Geometry);
        DPoint pos = new DPoint(lX, lY);
        // Binary data supplies only the position; the name and nonvolatile flag keep the
        // constructor defaults.
        AnalogStoreBlock abFromBytes = new AnalogStoreBlock(normalImage, selectedImage);
        abFromBytes.setPosition(pos);

        return abFromBytes;
    }

    @Override
    public final int getKind() {
        // Matches the blockType 43 set by AnalogStoreBlock.
        return 43;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_ANALOGSTORE");
    }
}
