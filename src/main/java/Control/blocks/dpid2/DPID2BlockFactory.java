package Control.blocks.dpid2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

// Written from its callers (BlockFactory, DPID2Block) and its siblings dpid and rpid2.
/**
 * Creates DPID2 blocks. fromImages keeps the images for the later creators.
 */
final class DPID2BlockFactory extends BlockFactory2 {

	private static Image normalImage;
	private static Image selectedImage;

	@Override
	public final Block createBlock() {
		return new DPID2Block(normalImage, selectedImage);
	}

	@Override
	public final Block fromImages(Image normal, Image selected) {
		normalImage = normal;
		selectedImage = selected;
		return new DPID2Block(normalImage, selectedImage);
	}

	@Override
	public final Block fromXml(Element e) {
		String name = "";
		DPoint p = new DPoint(0, 0);

		// The last layout and name elements win; a missing x or y stays 0.
		for (Enumeration en = e.elements("layout"); en.hasMoreElements();) {
			Element child = (Element) en.nextElement();
			if (child.hasAttribute("x"))
				p.xCoord = Integer.parseInt(child.getAttribute("x").getValue());
			if (child.hasAttribute("y"))
				p.yCoord = Integer.parseInt(child.getAttribute("y").getValue());
		}
		for (Enumeration en = e.elements("parameters"); en.hasMoreElements();) {
			Element child = (Element) en.nextElement();
			for (Enumeration parts = child.elements("name"); parts.hasMoreElements();)
				name = ((Element) parts.nextElement()).getContents();
		}
		Block result = new DPID2Block(normalImage, selectedImage);
		result.setName(name);
		result.setPosition(p);
		return result;
	}

	@Override
	public final Block fromBytes(byte[] data, int offset) {
		Resources.readInt(data, offset + 4);
		// Skip the header and the two port lists to reach the position.
		int pos = offset + 14 + 2 * Resources.readShort(data, offset + 10) + 2 * Resources.readShort(data, offset + 12);
		int x = Resources.readShort(data, pos);
		int y = Resources.readShort(data, pos + 2);
		Block result = new DPID2Block(normalImage, selectedImage);
		result.setPosition(new DPoint(x, y));
		return result;
	}

	@Override
	public final int getKind() {
		// Must equal blockType set in DPID2Block.
		return 109;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_DPID2");
	}
}
