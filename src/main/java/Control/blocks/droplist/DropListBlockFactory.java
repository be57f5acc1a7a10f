/*
 * Builds drop-list blocks for the editor in three ways: plain creation, from an XML element, or
 * from a byte record. The two images are static fields shared by every factory instance, so
 * fromImages sets them for all later blocks, and they stay null until it runs. fromXml gathers
 * position, name, selection and up to eight text/value pairs before it applies them to a new
 * block, while fromBytes restores only position and index.
 */
package Control.blocks.droplist;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DropListBlockFactory extends BlockFactory2 {
	private static Image image;
	private static Image altImage;
	@Override
	public final Block createBlock() {
		return new DropListBlock(image, altImage);
	}
	@Override
	public final Block fromImages(Image i, Image i2) {
		image = i;
		altImage = i2;
		return createBlock();
	}
	@Override
	public final Block fromXml(Element e) {
		// These defaults apply when an element is absent. If several layout or parameters elements
		// appear, the last one read wins, because each loop overwrites the same locals.
		DPoint position = new DPoint(0.0, 0.0);
		String name = "";
		int simValue = 0;
		int valueIndex = 0;
		String[] texts = new String[8];
		String[] values = new String[8];
		Enumeration e0 = e.elements("layout");
		while (e0.hasMoreElements()) {
			Element e1 = (Element)e0.nextElement();
			// Coordinate parsing is not caught, so a non-numeric x or y throws out of fromXml. By
			// contrast, a bad simValue or value below is ignored and the previous number is kept.
			if (e1.hasAttribute("x"))
				position.xCoord = Integer.parseInt(e1.getAttribute("x").getValue());
			if (e1.hasAttribute("y"))
				position.yCoord = Integer.parseInt(e1.getAttribute("y").getValue());
		}
		e0 = e.elements("parameters");
		while (e0.hasMoreElements()) {
			Element e1 = (Element)e0.nextElement();
			Enumeration e2 = e1.elements("name");
			while (e2.hasMoreElements()) {
				Element e3 = (Element)e2.nextElement();
				name = e3.getContents();
			}
			e2 = e1.elements("simValue");
			while (e2.hasMoreElements()) {
				Element e3 = (Element)e2.nextElement();
				try {
					simValue = Integer.parseInt(e3.getContents());
				} catch (Exception exc) {}
			}
			e2 = e1.elements("value");
			while (e2.hasMoreElements()) {
				Element e3 = (Element)e2.nextElement();
				try {
					valueIndex = Integer.parseInt(e3.getContents());
				} catch (Exception exc) {}
			}
			e2 = e1.elements("list");
			while (e2.hasMoreElements()) {
				int index = -1;
				String text = "";
				String value = "";
				Element e3 = (Element)e2.nextElement();
				if (e3.hasAttribute("n"))
					index = Integer.parseInt(e3.getAttribute("n").getValue());
				if (e3.hasAttribute("t"))
					text = e3.getAttribute("t").getValue();
				if (e3.hasAttribute("v"))
					value = e3.getAttribute("v").getValue();
				// An entry without n keeps index -1 and is dropped, as is any n outside 0..7. A
				// repeated n overwrites the earlier pair.
				if (index >= 0 && index < 8) {
					texts[index] = text;
					values[index] = value;
				}
			}
		}

		DropListBlock b = new DropListBlock(image, altImage);
		b.setName(name);
		b.setPosition(position);
		b.selected = simValue;
		for (int index = 0; index < 8; index++) {
			// Unset or empty slots are skipped, so the block keeps its own default text and value
			// for them.
			if (values[index] != null && values[index].length() != 0) b.setValue(index, values[index]);
			if (texts[index] != null && texts[index].length() != 0) b.setText(index, texts[index]);
		}
		b.valueIndex = valueIndex;
		return b;
	}
	@Override
	public final Block fromBytes(byte[] b, int offset) {
		Resources.readInt(b, offset + 4);
		//可変長の2領域を読み飛ばして座標の位置へ進む
		int pos = offset + 14 + 2 * Resources.readShort(b, offset + 10)
			+ 2 * Resources.readShort(b, offset + 12) + 2;
		// Example: with the shorts at offset+10 and offset+12 holding 3 and 5, pos = offset + 14 +
		// 6 + 10 + 2 = offset + 32, where x is read and y follows two bytes later.
		int x = Resources.readShort(b, pos);
		pos += 2;
		int y = Resources.readShort(b, pos);
		pos += 2;
		DPoint position = new DPoint(x, y);
		DropListBlock block = new DropListBlock(image, altImage);
		// The 2-byte index follows directly after the two 2-byte coordinates.
		block.index = Resources.readShort(b, pos);
		block.setPosition(position);
		return block;
	}
	@Override
	public final int getKind() {return 101;}
	@Override
	public final String getName2() {return Resources.getString("S.IDS_DROPLIST");}
}
