/*
 * Builds three-way display blocks for the editor, either fresh, from an XML element or from a
 * packed byte record. fromImages stores the on and off images in static fields shared by every
 * instance of this factory, and createBlock, fromXml and fromBytes all hand those stored images to
 * the new block. Until fromImages has run, the blocks those three methods build receive null
 * images. fromXml reads the block's layout, name and five display strings, while fromBytes
 * recovers only the position.
 */
package Control.blocks.dispthreeway;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DispThreeWayBlockFactory extends BlockFactory2 {
	/**
	 * Set only by fromImages and read by every later block this factory builds.
	 */
	private static Image onImage;
    
    private static Image offImage;
    
    @Override
    public final Block createBlock() {
        return new DispThreeWayBlock(DispThreeWayBlockFactory.onImage, DispThreeWayBlockFactory.offImage);
    }
    
    @Override
    public final Block fromImages(final Image onImage, final Image offImage) {
        // Stored before building so that later createBlock, fromXml and fromBytes calls reuse
        // these images.
        DispThreeWayBlockFactory.onImage = onImage;
        DispThreeWayBlockFactory.offImage = offImage;
        return new DispThreeWayBlock(onImage, offImage);
    }
    
    @Override
    public final Block fromXml(final Element element) {
        // Stays at (0, 0) when no layout element gives x or y.
        final DPoint position = new DPoint(0.0, 0.0);
        String contents = "";
        // These five defaults apply when the parameters element lacks the matching child; a child
        // with empty contents instead suppresses that setParam call below.
        String contents2 = "Activate";
        String contents3 = "Deactivate";
        String contents4 = "Auto";
        String contents5 = "On";
        String contents6 = "Off";
        // Only an attribute value of exactly "1" turns this on; "true" or "0" leave it off.
        final boolean nonVolatile = element.hasAttribute("nonvol") && element.getAttribute("nonvol").getValue().equals("1");
        final Enumeration elements = element.elements("layout");
        // When several layout elements exist, the last one carrying a coordinate wins for that
        // axis.
        while (elements.hasMoreElements()) {
            final Element element2 = (Element) elements.nextElement();
            if (element2.hasAttribute("x")) {
            	// Integer.parseInt throws NumberFormatException for a value such as "12.5", so a
            	// non-integer coordinate aborts the whole load.
            	position.xCoord = Integer.parseInt(element2.getAttribute("x").getValue());
            }
            if (element2.hasAttribute("y")) {
            	position.yCoord = Integer.parseInt(element2.getAttribute("y").getValue());
            }
        }
        final Enumeration elements2 = element.elements("parameters");
        while (elements2.hasMoreElements()) {
            final Element element3 = (Element) elements2.nextElement();
            final Enumeration elements3 = element3.elements("name");
            while (elements3.hasMoreElements()) {
                final Element element4 = (Element) elements3.nextElement();
                // Later name elements overwrite earlier ones, so the last one wins; the same holds
                // for each string loop below.
                contents = element4.getContents();
            }
            final Enumeration elements4 = element3.elements("activatestr");
            while (elements4.hasMoreElements()) {
                final Element element5 = (Element) elements4.nextElement();
                contents2 = element5.getContents();
            }
            final Enumeration elements5 = element3.elements("deactivatestr");
            while (elements5.hasMoreElements()) {
                final Element element6 = (Element) elements5.nextElement();
                contents3 = element6.getContents();
            }
            final Enumeration elements6 = element3.elements("autostr");
            while (elements6.hasMoreElements()) {
                final Element element7 = (Element) elements6.nextElement();
                contents4 = element7.getContents();
            }
            final Enumeration elements7 = element3.elements("onstatestr");
            while (elements7.hasMoreElements()) {
                final Element element8 = (Element) elements7.nextElement();
                contents5 = element8.getContents();
            }
            final Enumeration elements8 = element3.elements("offstatestr");
            while (elements8.hasMoreElements()) {
                final Element element9 = (Element) elements8.nextElement();
                contents6 = element9.getContents();
            }
        }
        final DispThreeWayBlock dispThreeWayBlock = new DispThreeWayBlock(DispThreeWayBlockFactory.onImage, DispThreeWayBlockFactory.offImage);
        dispThreeWayBlock.setName(contents);
        dispThreeWayBlock.nonVolatile = nonVolatile;
        dispThreeWayBlock.setPosition(position);
        // Every block loaded from XML starts in the hidden state, whatever was saved.
        dispThreeWayBlock.shown = false;
        // The string slots are not in document order: activate is 0, deactivate 1, on 2, off 3 and
        // auto 4.
        if (contents2.length() != 0) {
            dispThreeWayBlock.setParam(0, contents2);
        }
        if (contents3.length() != 0) {
            dispThreeWayBlock.setParam(1, contents3);
        }
        if (contents4.length() != 0) {
            dispThreeWayBlock.setParam(4, contents4);
        }
        if (contents5.length() != 0) {
        	dispThreeWayBlock.setParam(2, contents5);
        }
        if (contents6.length() != 0) {
        	dispThreeWayBlock.setParam(3, contents6);
        }
        return dispThreeWayBlock;
    }
    
    @Override
    public final Block fromBytes(final byte[] array, final int n) {
        Resources.readInt(array, n + 4);
        // the position follows two variable-length sections whose lengths are stored at offsets 10 and 12
        final int n3 = n + 14 + 2 * Resources.readShort(array, n + 10) + 2 * Resources.readShort(array, n + 12);
        // For example, with n = 0 and section lengths 3 and 5, n3 = 14 + 6 + 10 = 30, so x is read
        // at 30 and y at 32.
        final DPoint position = new DPoint(Resources.readShort(array, n3), Resources.readShort(array, n3 + 2));
        // Name and display strings are not read from the byte record, so this block keeps whatever
        // its constructor gives it.
        final DispThreeWayBlock dispThreeWayBlock = new DispThreeWayBlock(DispThreeWayBlockFactory.onImage, DispThreeWayBlockFactory.offImage);
        dispThreeWayBlock.setPosition(position);
        return dispThreeWayBlock;
    }
    
    @Override
    public final int getKind() {
        return 95;
    }
    
    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_DISPTHREEWAY");
    }    
    
}
