/*
 * Builds LevelsBlock instances for BlockFactory: blank ones, ones restored from an XML element,
 * and ones restored from a binary record. The static image pair is shared by all instances of this
 * factory and is set only by fromImages. That call must come before createBlock, fromXml or
 * fromBytes for their blocks to get images. XML supplies the position and name, while the binary
 * record supplies only the position, read after a fixed header and two variable-length sections.
 */
package Control.blocks.levels;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class LevelsBlockFactory extends BlockFactory2 {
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
		return new LevelsBlock(fgImg, bgImg);
	}

	@Override
	public final Block fromImages(Image i, Image e) {
		// This overwrites the images used by every later block this factory builds.
		fgImg = i;
		bgImg = e;
		return new LevelsBlock(i, e);
	}

	// ---------------------------------------------------------------------------
	// fromXml() {}
	// ---------------------------------------------------------------------------
	@Override
	public final Block fromXml(Element element) {
		Element subElement, nameElement;
		DPoint posn = new DPoint(0,0);
		// default name if none specified
		String blockName = "";

		// The last layout element wins for each coordinate it contains. A missing attribute leaves
		// that coordinate at 0, and a non-integer value throws NumberFormatException.
		for (Enumeration e = element.elements("layout"); e.hasMoreElements();) {
			subElement = (Element)e.nextElement();

			if (subElement.hasAttribute("x"))
				posn.xCoord = Integer.parseInt(subElement.getAttribute("x").getValue());

			if (subElement.hasAttribute("y"))
				posn.yCoord = Integer.parseInt(subElement.getAttribute("y").getValue());
		}

		for (Enumeration e = element.elements("parameters"); e.hasMoreElements();) {
			subElement = (Element)e.nextElement();

			// The last name element found wins; without one, blockName stays the empty string.
			for (Enumeration f = subElement.elements("name"); f.hasMoreElements();) {
				nameElement = (Element)f.nextElement();
				blockName = nameElement.getContents();
			}
		}

		Block newBlock = new LevelsBlock(fgImg, bgImg);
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
		// For example, if the shorts at offsets 10 and 12 are 1 and 2, the skip is 14 + 2 + 4 = 20
		// bytes. So left comes from offset 20 of the record and top from offset 22.
		int left = Resources.readShort(buffer, pos);
		pos += 2;
		int top = Resources.readShort(buffer, pos);

		DPoint posn = new DPoint(left,top);

		Block newBlock = new LevelsBlock(fgImg, bgImg);
		// No name is read from the record, so the block keeps the name that initDefaults gave it.
		newBlock.setPosition(posn);
		return newBlock;
	}

	@Override
	public final int getKind() {return 69;}
	@Override
	public final String getName2() {return Resources.getString("S.IDS_LEVELS");}
}
