/*
 * Builds divide blocks fresh, from XML or from a packed byte record. fromImages keeps the two
 * images in static fields shared by every instance of this factory, and createBlock, fromXml and
 * fromBytes pass those stored images on. Until fromImages has run, those three methods pass null
 * images. fromXml reads only the position and name, and fromBytes reads only the position.
 */
package Control.blocks.divide;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DivideBlockFactory extends BlockFactory2 {
	private static Image onImage;
    
    private static Image offImage;
    
    @Override
    public final Block createBlock() {
    	return new DivideBlock(DivideBlockFactory.onImage, DivideBlockFactory.offImage);
    }

    @Override
    public final Block fromImages(final Image onImage, final Image offImage) {
    	// Saved for every later block this factory builds, not only this one.
    	DivideBlockFactory.onImage = onImage;
    	DivideBlockFactory.offImage = offImage;
    	return new DivideBlock(onImage, offImage);
    }
    
    @Override
    public final Block fromXml(final Element element) {
        final DPoint position = new DPoint(0.0, 0.0);
        // An empty name is passed to setName when no name element is present.
        String contents = "";
        final Enumeration elements = element.elements("layout");
        while (elements.hasMoreElements()) {
            final Element element2 = (Element) elements.nextElement();
            if (element2.hasAttribute("x")) {
            	// A non-integer value makes parseInt throw NumberFormatException and aborts the
            	// load.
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
                // If several name elements appear, the last one wins.
                contents = element4.getContents();
            }
        }
        final DivideBlock divideBlock = new DivideBlock(DivideBlockFactory.onImage, DivideBlockFactory.offImage);
        divideBlock.setName(contents);
        divideBlock.setPosition(position);
        return divideBlock;
    }
    
    @Override
    public final Block fromBytes(final byte[] array, final int n) {
    	Resources.readInt(array, n + 4);
        // the position follows two variable-length sections whose lengths are stored at offsets 10 and 12
        final int n3 = n + 14 + 2 * Resources.readShort(array, n + 10) + 2 * Resources.readShort(array, n + 12);
        // For example, with n = 100 and section lengths 2 and 0, n3 = 100 + 14 + 4 + 0 = 118, so x
        // is read at 118 and y at 120.
        final DPoint position = new DPoint(Resources.readShort(array, n3), Resources.readShort(array, n3 + 2));
        final DivideBlock divideBlock = new DivideBlock(DivideBlockFactory.onImage, DivideBlockFactory.offImage);
        divideBlock.setPosition(position);
        return divideBlock;
    }
    
    @Override
    public final int getKind() {
        // Matches the blockType 4 that DivideBlock assigns itself.
        return 4;
    }
    
    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_DIVIDE");
    }
}
