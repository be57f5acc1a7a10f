/*
 * Builds CtMonitor2Block instances in three ways: with no input, from an XML element, or from a
 * binary record. The two images handed to fromImages are kept in static fields, and every later
 * block from this factory reuses them. fromXml reads position, name, simulation value and input
 * index. fromBytes reads only position and input index. Both turn a stored zero-based index into
 * the block's one-based inputIndex.
 */
package Control.blocks.ctmonitor2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class CtMonitor2BlockFactory extends BlockFactory2 {
    /**
     * Shared by every instance of this factory; both stay null until fromImages runs, so blocks
     * built before that get null images.
     */
    private static Image image;
    private static Image otherImage;

    @Override
    public final Block createBlock() {
        CtMonitor2Block ctmonitor2block;
        return ctmonitor2block = new CtMonitor2Block(image, otherImage);
    }

    @Override
    public final Block fromImages(Image image1, Image image2) {
        image = image1;
        otherImage = image2;
        return new CtMonitor2Block(image1, image2);
    }

    @Override
    public final Block fromXml(sjg.xml.Element element) {
        DPoint dpoint = new DPoint(0.0D, 0.0D);
        String s = "";
        int i = 1;
        double d = 0.0D;
        // When several layout elements are present, the last x and the last y win; a non-integer
        // coordinate throws NumberFormatException out of this method.
        Enumeration enumeration = element.elements("layout");
        Enumeration enumeration4;
        for (; enumeration.hasMoreElements(); ) {
            sjg.xml.Element element1;
            if ((element1 = (sjg.xml.Element) enumeration.nextElement()).hasAttribute("x"))
                dpoint.xCoord = Integer.parseInt(element1.getAttribute("x").getValue());
            if (element1.hasAttribute("y"))
                dpoint.yCoord = Integer.parseInt(element1.getAttribute("y").getValue());
        }

        Enumeration enumeration1 = element.elements("parameters");
        Enumeration enumeration2;
        for (; enumeration1.hasMoreElements(); ) {
            sjg.xml.Element element2 = (sjg.xml.Element) enumeration1.nextElement();
            for (enumeration2 = element2.elements("name"); enumeration2.hasMoreElements(); ) {
                sjg.xml.Element element4;
                // The last name element wins; with none, the block gets the empty name.
                s = (element4 = (sjg.xml.Element) enumeration2.nextElement()).getContents();
            }

            for (enumeration2 = element2.elements("simValue"); enumeration2.hasMoreElements(); ) {
                sjg.xml.Element element4 = (sjg.xml.Element) enumeration2.nextElement();
                // An unparsable simValue is ignored, leaving d at 0.0 or at the value of an
                // earlier simValue.
                try {
                    d = Double.parseDouble(element4.getContents());
                } catch (Exception exception) {
                }
            }

            for (enumeration4 = element2.elements("index"); enumeration4.hasMoreElements(); ) {
                sjg.xml.Element element7 = (sjg.xml.Element) enumeration4.nextElement();
                try {
                    // The stored index is zero-based, so "0" becomes inputIndex 1; without an
                    // index element i stays 1.
                    i = Integer.parseInt(element7.getContents()) + 1;
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
            }
        }

        CtMonitor2Block ctmonitor2block;
        (ctmonitor2block = new CtMonitor2Block(image, otherImage)).setName(s);
        ctmonitor2block.setPosition(dpoint);
        ctmonitor2block.inputIndex = i;
        ctmonitor2block.holdValue = d;
        return ctmonitor2block;
    }

    @Override
    public final Block fromBytes(byte[] abyte0, int i) {
        // The value read here is discarded.
        Resources.readInt(abyte0, i + 4);
        // skip the fixed header and the two variable-length sections
        int k = (i = i + 14 + 2 * Resources.readShort(abyte0, i + 10) + 2 * Resources.readShort(abyte0, i + 12)) + 2;
        // The input-index byte sits two bytes past the sections and gets the same +1 as in
        // fromXml; a stored 127 wraps to -128 through the byte cast.
        byte byte0 = (byte) (abyte0[k] + 1);
        // Position shorts follow the index byte. For example, with i = 0 and both counts 0:
        // sections end at 14, the index is at 16, x at 17 and y at 19.
        i = Resources.readShort(abyte0, k += 1);
        int l = Resources.readShort(abyte0, k + 2);
        DPoint dpoint = new DPoint(i, l);
        CtMonitor2Block ctmonitor2block;
        (ctmonitor2block = new CtMonitor2Block(image, otherImage)).setPosition(dpoint);
        ctmonitor2block.inputIndex = byte0;
        return ctmonitor2block;
    }

    @Override
    public final int getKind() {
        return 111;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_CTMONITOR2");
    }
}
