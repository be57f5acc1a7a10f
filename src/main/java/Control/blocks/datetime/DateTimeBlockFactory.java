/*
 * Builds DateTimeBlock instances with no input, from an XML element, or from a binary record. The
 * images given to fromImages are cached statically and reused by every later block. The XML and
 * binary readers restore only position, plus the name for XML; the time fields keep their
 * defaults. getKind returns the same code, 85, that DateTimeBlock sets as its blockType.
 */
package Control.blocks.datetime;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DateTimeBlockFactory extends BlockFactory2 {
	/**
	 * Null until fromImages runs, so earlier blocks get null images.
	 */
	private static Image image;
	private static Image otherImage;

	@Override
	public final Block createBlock() {
		return new DateTimeBlock(image, otherImage);
	}

	@Override
	public final Block fromImages(Image image2, Image image3) {
		image = image2;
		otherImage = image3;
		return new DateTimeBlock(image2, image3);
	}

	@Override
	public final Block fromXml(sjg.xml.Element element) {
		DPoint dpoint = new DPoint(0.0D, 0.0D);
		String s = "";
		// Last x and last y win; a non-integer coordinate throws NumberFormatException.
		for (Enumeration enumeration = element.elements("layout"); enumeration.hasMoreElements();) {
			sjg.xml.Element element1 = (sjg.xml.Element) enumeration.nextElement();
			if (element1.hasAttribute("x"))
				dpoint.xCoord = Integer.parseInt(element1.getAttribute("x").getValue());
			if (element1.hasAttribute("y"))
				dpoint.yCoord = Integer.parseInt(element1.getAttribute("y").getValue());
		}

		for (Enumeration enumeration1 = element.elements("parameters"); enumeration1.hasMoreElements();) {
			sjg.xml.Element element2 = (sjg.xml.Element) enumeration1.nextElement();
			// The last name element wins; with none, the name is empty.
			for (Enumeration enumeration3 = element2.elements("name"); enumeration3.hasMoreElements();) {
				sjg.xml.Element element4 = (sjg.xml.Element) enumeration3.nextElement();
				s = element4.getContents();
			}

		}

		DateTimeBlock datetimeblock = new DateTimeBlock(image, otherImage);
		datetimeblock.setName(s);
		datetimeblock.setPosition(dpoint);
		return datetimeblock;
	}

	@Override
	public final Block fromBytes(byte abyte0[], int i) {
		// The value read here is discarded.
		Resources.readInt(abyte0, i + 4);
		// skip the fixed header and the two variable-length sections
		int k = i + 14 + 2 * Resources.readShort(abyte0, i + 10) + 2 * Resources.readShort(abyte0, i + 12);
		// Unlike the CtMonitor2 record, the position starts right after the sections. For example,
		// with i = 0 and counts 1 and 2, k = 14 + 2 + 4 = 20, so x is at 20 and y at 22.
		i = Resources.readShort(abyte0, k);
		int l = Resources.readShort(abyte0, k + 2);
		DPoint dpoint = new DPoint(i, l);
		DateTimeBlock datetimeblock = new DateTimeBlock(image, otherImage);
		datetimeblock.setPosition(dpoint);
		return datetimeblock;
	}

	@Override
	public final int getKind() {
		return 85;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_DATETIME");
	}
}
