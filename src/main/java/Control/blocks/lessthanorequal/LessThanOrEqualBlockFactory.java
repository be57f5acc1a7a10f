/*
 * Builds LessThanOrEqualBlock instances for BlockFactory, either blank, from an XML element or
 * from a binary record. The two images are static, so every instance of this factory shares them.
 * fromImages stores them, and createBlock, fromXml and fromBytes reuse them, so fromImages has to
 * run first or those blocks get null images. XML restores the position and name, while the binary
 * record restores only the position.
 */
package Control.blocks.lessthanorequal;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class LessThanOrEqualBlockFactory extends BlockFactory2 {
	// ---------------------------------------------------------------------------
	// statics
	// ---------------------------------------------------------------------------

	private static Image fgImg;
	private static Image bgImg;

	// ---------------------------------------------------------------------------
	// createBlock() {}
	// ---------------------------------------------------------------------------
	@Override
	public final Block createBlock() {
		return new LessThanOrEqualBlock(fgImg, bgImg);
	}

	@Override
	public final Block fromImages(Image i, Image e) {
		// These are kept for later createBlock, fromXml and fromBytes calls, and each call here
		// overwrites both.
		fgImg = i;
		bgImg = e;
		return new LessThanOrEqualBlock(i, e);
	}

	// ---------------------------------------------------------------------------
	// fromXml() {}
	// ---------------------------------------------------------------------------
	@Override
	public final Block fromXml(Element element) {
		Element subElement, nameElement;
		DPoint posn = new DPoint(0, 0);
		// default name if none specified
		String blockName = "";

		// A later layout element overwrites the coordinates set by an earlier one. An absent
		// attribute leaves its coordinate at 0, and a non-integer value makes Integer.parseInt
		// throw NumberFormatException. For example, x="120" y="40" gives position (120, 40).
		for (Enumeration e = element.elements("layout"); e.hasMoreElements();) {
			subElement = (Element) e.nextElement();

			if (subElement.hasAttribute("x"))
				posn.xCoord = Integer.parseInt(subElement.getAttribute("x").getValue());

			if (subElement.hasAttribute("y"))
				posn.yCoord = Integer.parseInt(subElement.getAttribute("y").getValue());
		}

		for (Enumeration e = element.elements("parameters"); e.hasMoreElements();) {
			subElement = (Element) e.nextElement();

			// The last name element in any parameters element wins; with none, the name stays the
			// empty string.
			for (Enumeration f = subElement.elements("name"); f.hasMoreElements();) {
				nameElement = (Element) f.nextElement();
				blockName = nameElement.getContents();
			}
		}

		Block newBlock = new LessThanOrEqualBlock(fgImg, bgImg);
		newBlock.setName(blockName);
		newBlock.setPosition(posn);

		return newBlock;
	}

	// ---------------------------------------------------------------------------
	// fromBytes() {}
	// ---------------------------------------------------------------------------
	@Override
	public final Block fromBytes(byte[] buffer, int pos) {
		// value not needed here so discarded
		Resources.readInt(buffer, pos + 4);
		// skip the header and the two variable-length sections
		pos += 14 + 2 * Resources.readShort(buffer, pos + 10) + 2 * Resources.readShort(buffer, pos + 12);
		// pos now points past the header and both sections. If the shorts at offsets 10 and 12 are
		// 3 and 5, the skip is 14 + 6 + 10 = 30 bytes, so left is read at the record start plus 30
		// and top at plus 32.
		int left = Resources.readShort(buffer, pos);
		pos += 2;
		int top = Resources.readShort(buffer, pos);

		DPoint posn = new DPoint(left, top);

		// No name is read from the record, so the block keeps the name that initDefaults set.
		Block newBlock = new LessThanOrEqualBlock(fgImg, bgImg);
		newBlock.setPosition(posn);
		return newBlock;
	}

	@Override
	public final int getKind() {
		// This is the same value as the blockType set in LessThanOrEqualBlock.initDefaults.
		return 27;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_LESSTHANOREQUAL");
	}
}
