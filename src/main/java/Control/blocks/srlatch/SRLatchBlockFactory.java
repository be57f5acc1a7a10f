package Control.blocks.srlatch;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * A factory to create an SRLatchBlock.
 */
final class SRLatchBlockFactory extends BlockFactory2 {

    /**
     * Static, so all factory instances share the images last given to fromImages; before that call
     * they are null.
     */
    private static Image firstImage;
    private static Image secondImage;

    /**
     * Factory to create the SRLatch Block.
     * @return an SRLatch Block.
     */
    @Override
    public final Block createBlock() {
        return new SRLatchBlock(firstImage, secondImage);
    }

    /**
     * Sets the images.
     * @param image        the icon base image.
     * @param scaledImage  the second icon image.
     * @return a Block.
     */
    @Override
    public final Block fromImages(final Image image,
                                  final Image scaledImage) {
        // Stored before building so that later createBlock, fromXml and fromBytes calls reuse the
        // same images.
        firstImage = image;
        secondImage = scaledImage;
        return new SRLatchBlock(image, scaledImage);
    }

    /**
     * Factory method to create an <code>SRLatchBlock</code> from XML data.
     * @param xel an XML Element with  layout and parameter information
     *            for this block.
     * @return an SRLatch Block with data from <code>xel</code>.
     */
    @Override
    public final Block fromXml(final Element xel) {
        // Position starts at (0, 0) and name at ""; each is replaced only when the XML supplies
        // it.
        final int XPOS = 0;
        final int YPOS = 0;
        DPoint position = new DPoint(XPOS, YPOS);
        String name = "";

        // With several layout or name elements, the last one wins. Integer.parseInt throws
        // NumberFormatException on a non-integer coordinate.
        for (Enumeration e = xel.elements("layout"); e.hasMoreElements();) {
            Element layout = (Element) e.nextElement();
            if (layout.hasAttribute("x")) {
                position.xCoord =
                    Integer.parseInt(layout.getAttribute("x").getValue());
            }
            if (layout.hasAttribute("y")) {
                position.yCoord =
                    Integer.parseInt(layout.getAttribute("y").getValue());
            }
        }

        for (Enumeration e = xel.elements("parameters");
             e.hasMoreElements();) {
            Element parameters = (Element) e.nextElement();

            for (Enumeration en = parameters.elements("name");
                 en.hasMoreElements();) {
                Element theName = (Element) en.nextElement();
                name = theName.getContents();
            }
        }

        SRLatchBlock block = new SRLatchBlock(firstImage, secondImage);
        block.setName(name);
        block.setPosition(position);

        return block;
    }

    @Override
    public final Block fromBytes(final byte[] buf,
                               final int offset) {
        int cursor;
        int xpos, ypos;

        Resources.readInt(buf, offset + 4);

        // Two counts at offset + 10 and offset + 12 each give a number of 2-byte units to skip.
        // For example, counts 3 and 1 put the coordinates at offset + 14 + 6 + 2 = offset + 22.
        cursor = offset + 14;
        cursor += Resources.readShort(buf, offset + 10) * 2;
        cursor += Resources.readShort(buf, offset + 12) * 2;

        // x and y are consecutive shorts. No name is read from the buffer, so the block keeps its
        // constructor default.
        xpos = Resources.readShort(buf, cursor);
        ypos = Resources.readShort(buf, cursor + 2);

        DPoint position = new DPoint(xpos, ypos);
        SRLatchBlock block = new SRLatchBlock(firstImage, secondImage);
        block.setPosition(position);

        return block;
    }

    @Override
    public final int getKind() {
        // Matches the blockType of 37 set in SRLatchBlock.
        return 37;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_SRLATCH");
    }

}
