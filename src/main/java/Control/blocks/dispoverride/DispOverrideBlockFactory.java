/*
 * Creates display override blocks from images, from an XML element or from a byte record. The
 * block's static initializer registers an instance of this factory in BlockFactory.creators under
 * the block's class name. fromImages stores the two images in static fields, and createBlock,
 * fromXml and fromBytes pass those fields to each new block. Until fromImages has run, those
 * blocks get null images. getKind returns 75, the same value the block sets as its blockType.
 */
package Control.blocks.dispoverride;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DispOverrideBlockFactory extends BlockFactory2 {
    private static Image sIconImage;
    private static Image sIconImageAlt;

    @Override
    public final Block createBlock() {
        return new DispOverrideBlock(sIconImage, sIconImageAlt);
    }

    @Override
    public final Block fromImages(Image image, Image image2) {
        sIconImage = image;
        sIconImageAlt = image2;
        return new DispOverrideBlock(image, image2);
    }

    @Override
    public final Block fromXml(Element element) {
        // Position defaults to 0,0 when the layout element or its x or y attribute is missing. If
        // several layout elements or parameter tags appear, the last one read wins.
        DPoint dPoint = new DPoint(0.0, 0.0);
        String name = "";
        // These defaults apply when a tag is absent. A tag that is present but empty is skipped
        // below, so the block keeps the state strings its constructor loaded from the
        // DispOverrideBlock resource keys instead.
        String activateStr = Resources.getString("common.Activate");
        String deactivateStr = Resources.getString("common.Deactivate");
        String onStateStr = Resources.getString("common.On");
        String offStateStr = Resources.getString("common.Off");
        // Only an attribute value of exactly 1 makes the block non-volatile; a missing attribute
        // or any other value gives false.
        boolean nonVolatile = element.hasAttribute("nonvol") && element.getAttribute("nonvol").getValue().equals("1");
        DispOverrideBlock dispOverrideBlock;
        Enumeration enumer = element.elements("layout");
        while (enumer.hasMoreElements()) {
            Element element2 = (Element) enumer.nextElement();
            if (element2.hasAttribute("x")) {
                dPoint.xCoord = Integer.parseInt(element2.getAttribute("x").getValue());
            }
            if (element2.hasAttribute("y")) {
                dPoint.yCoord = Integer.parseInt(element2.getAttribute("y").getValue());
            }
        }
        Enumeration enumer2 = element.elements("parameters");
        while (enumer2.hasMoreElements()) {
            Element element3 = (Element) enumer2.nextElement();
            Enumeration enumer3 = element3.elements("name");
            while (enumer3.hasMoreElements()) {
                Element element4 = (Element) enumer3.nextElement();
                name = element4.getContents();
            }
            enumer3 = element3.elements("activatestr");
            while (enumer3.hasMoreElements()) {
                Element element5 = (Element) enumer3.nextElement();
                activateStr = element5.getContents();
            }
            enumer3 = element3.elements("deactivatestr");
            while (enumer3.hasMoreElements()) {
                Element element5 = (Element) enumer3.nextElement();
                deactivateStr = element5.getContents();
            }
            enumer3 = element3.elements("onstatestr");
            while (enumer3.hasMoreElements()) {
                Element element5 = (Element) enumer3.nextElement();
                onStateStr = element5.getContents();
            }
            enumer3 = element3.elements("offstatestr");
            while (enumer3.hasMoreElements()) {
                Element element5 = (Element) enumer3.nextElement();
                offStateStr = element5.getContents();
            }
        }
        dispOverrideBlock = new DispOverrideBlock(sIconImage, sIconImageAlt);
        dispOverrideBlock.setName(name);
        dispOverrideBlock.nonVolatile = nonVolatile;
        dispOverrideBlock.setPosition(dPoint);
        // A block loaded from XML starts unlatched, since the latch is not part of the saved
        // parameters.
        dispOverrideBlock.latched = false;
        if (activateStr.length() != 0)
            dispOverrideBlock.setStateString(0, activateStr);
        if (deactivateStr.length() != 0)
            dispOverrideBlock.setStateString(1, deactivateStr);
        if (onStateStr.length() != 0)
            dispOverrideBlock.setStateString(2, onStateStr);
        if (offStateStr.length() != 0)
            dispOverrideBlock.setStateString(3, offStateStr);
        return dispOverrideBlock;
    }

    @Override
    public final Block fromBytes(byte[] bs, int index) {
        Resources.readInt(bs, index + 4);
        // Skips 14 fixed bytes plus two runs of 2-byte entries whose counts are shorts at offsets
        // 10 and 12. For counts 2 and 1, the index moves 14 + 4 + 2 = 20 bytes to the x
        // coordinate.
        index += 14 + 2 * Resources.readShort(bs, index + 10) + 2 * Resources.readShort(bs, index + 12);
        int xCoord = Resources.readShort(bs, index);
        index += 2;
        int yCoord = Resources.readShort(bs, index);
        DPoint dPoint = new DPoint(xCoord, yCoord);
        // Only the position comes from the byte record; the name, state strings and non-volatile
        // flag keep the constructor's values.
        DispOverrideBlock dispOverrideBlock = new DispOverrideBlock(sIconImage, sIconImageAlt);
        dispOverrideBlock.setPosition(dPoint);
        return dispOverrideBlock;
    }

    @Override
    public final int getKind() {
        return 75;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_DISPOVERRIDE");
    }
}
