package Control.blocks.rpid2;

import Control.BlockFactory2;
import Control.Block;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * The factory that creates empty RPID2 blocks.
 */
final class RPID2BlockFactory extends BlockFactory2 {
		
    /**
     * The normal image of this block.
     */
    private static Image normalImage;

    /**
     * The selected image of this block.
     */
    private static Image selectedImage;

    /**
     * Creates this block using saved images.
     * 
     * @return The block created.
     */
    @Override
    public final Block createBlock() {
        return new RPID2Block(normalImage, selectedImage);
    }

    /**
     * Creates a new RPID2 block factory.
     */
    RPID2BlockFactory() {
        super();
    }

    /**
     * Creates the block and saves a reference to the images.
     * 
     * @param normal
     *                The normal image
     * @param selected
     *                The selected image
     * @return The created block.
     */
    @Override
    public final Block fromImages(Image normal, Image selected) {
    	// The images are kept in static fields so that later createBlock, fromXml and fromBytes
    	// calls reuse them. Before the first call here they are null.
    	normalImage = normal;
        selectedImage = selected;
        return new RPID2Block(normalImage, selectedImage);
    }

    /**
     * Create a block from an XML element.
     * 
     * @param e
     *                The XML element.
     * @return A new Block from the given XML element.
     */
    @Override
    public final Block fromXml(Element e) {
    	Block result;
		String name = "";
		DPoint p = new DPoint(0, 0);

		// A later layout element overrides an earlier one, and a missing x or y stays 0.
		// Integer.parseInt throws NumberFormatException for a value that is not a number.
		Enumeration enumerator = e.elements("layout");
		Element child;
		while (enumerator.hasMoreElements()) {
			child = (Element) enumerator.nextElement();
			if (child.hasAttribute("x")) {
				p.xCoord = Integer.parseInt(child.getAttribute("x").getValue());
			}
			if (child.hasAttribute("y")) {
				p.yCoord = Integer.parseInt(child.getAttribute("y").getValue());
			}
		}
		// If there are several name elements the last one wins; if there are none, the name stays
		// empty.
		enumerator = e.elements("parameters");
		while (enumerator.hasMoreElements()) {
			child = (Element) enumerator.nextElement();
			Enumeration parts = child.elements("name");
			while (parts.hasMoreElements()) {
				name = ((Element) parts.nextElement()).getContents();
			}
			}
		result = new RPID2Block(normalImage, selectedImage);
		result.setName(name);
		result.setPosition(p);
		return result;
    }
    
	@Override
	public final Block fromBytes(byte[] data, int startIndex) {
		Resources.readInt(data, startIndex + 4);
		int pos = startIndex + 14;
		// The shorts at startIndex+10 and +12 count two-byte entries that are skipped before the
		// position. Counts 3 and 1 put x at startIndex+22 and y at +24.
		pos += 2 * Resources.readShort(data, startIndex + 10);
		pos += 2 * Resources.readShort(data, startIndex + 12);
		int x = Resources.readShort(data, pos);
		pos += 2;
		int y = Resources.readShort(data, pos);
		DPoint p = new DPoint(x, y);
		// The binary form holds no name, so the block keeps its default name.
		Block result = new RPID2Block(normalImage, selectedImage);
		result.setPosition(p);
		return result;
	}

    @Override
    public final int getKind() {
    	// Must equal blockType set in RPID2Block.
    	return 110;
    }
    
    @Override
    public final String getName2() {
		return Resources.getString("S.IDS_RPID2");
	}
}
