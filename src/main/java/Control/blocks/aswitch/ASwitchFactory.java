/*
 * Builds ASwitchBlock instances for the block registry in three ways: fresh, from an XML element's
 * layout and parameters, or from a binary record. fromImages stores the two images in static
 * fields shared by every ASwitchFactory. createBlock, fromXml and fromBytes reuse those fields, so
 * until fromImages has run they pass null images.
 */
package Control.blocks.aswitch;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

final class ASwitchFactory  extends BlockFactory2 {

    private static Image firstImage;
    
    private static Image secondImage;

    @Override
    public final Block createBlock(){
        return new ASwitchBlock(firstImage, secondImage);
    }
    @Override
    public final Block fromImages(Image i, Image p)
    {
        firstImage = i;
        secondImage = p;
        return new ASwitchBlock(i, p);
    }
    @Override
    public final Block fromXml(sjg.xml.Element e)
    {
        Block b;
        String name = "";
        DPoint dp = new DPoint(0.0, 0.0);
        // layout information first
        Enumeration en = e.elements("layout");
        // Each layout element may set x and y, and a later element overrides an earlier one. A
        // missing attribute leaves the coordinate at 0, and a non-integer value throws
        // NumberFormatException.
        while (en.hasMoreElements()) {
            sjg.xml.Element el = (sjg.xml.Element) en.nextElement();
            if (el.hasAttribute("x"))
                dp.xCoord = Integer.parseInt(el.getAttribute("x").getValue());
            if (el.hasAttribute("y"))
                dp.yCoord = Integer.parseInt(el.getAttribute("y").getValue());
        }
        en = e.elements("parameters");
        while (en.hasMoreElements()) {
            sjg.xml.Element el = (sjg.xml.Element) en.nextElement();
            Enumeration en2 = el.elements("name");
            while (en2.hasMoreElements()) {
                sjg.xml.Element el2 = (sjg.xml.Element) en2.nextElement();
                // When several name elements exist, the last one read wins.
                name = el2.getContents();
            }
        }
        b = new ASwitchBlock(firstImage, secondImage);
        b.setName(name);
        b.setPosition(dp);
        return b;
    }
    @Override
    public final Block fromBytes(byte b[], int off) {
        // Skips a 4-byte field and then 10 more bytes. The shorts at here-4 and here-2 are counts
        // of 2-byte units to skip. With off 0, here becomes 14, and counts of 3 and 5 move it to
        // 14+6+10 = 30, so x is read at 30 and y at 32.
        int here = off + 4;
        Resources.readInt(b, here);
        here += 10;
        here += (2 * Resources.readShort(b, here - 4)) + (2 * Resources.readShort(b, here - 2));
        
        int x = Resources.readShort(b, here);
        here += 2;
        int y = Resources.readShort(b, here);
        DPoint dp = new DPoint(x, y);
        Block bl = new ASwitchBlock(firstImage, secondImage);
        bl.setPosition(dp);
        return bl;
    }
    
    @Override
    public final int getKind() {
        // Same code that the block's constructor assigns to blockType.
        return 35;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_ASWITCH");
    }
}
