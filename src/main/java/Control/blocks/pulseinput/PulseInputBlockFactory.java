/*
 * Creates PulseInputBlock instances from icons, from XML or from a binary record. It restores
 * inputIndex in both cases, and simValue and the name only from XML. The icons are static and
 * shared; fromImages must run first, or later blocks get null images. Both readers turn the stored
 * zero-based index back into the one-based inputIndex.
 */
package Control.blocks.pulseinput;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PulseInputBlockFactory extends BlockFactory2 {
	static private Image smallIcon;
	static private Image largeIcon;

	public final Block createBlock() {
		return (new PulseInputBlock(smallIcon, largeIcon));
	}

	public final Block fromImages(Image small, Image large) {
		smallIcon = small;
		largeIcon = large;

		return (new PulseInputBlock(smallIcon, largeIcon));
	}

	public final Block fromXml(Element blockElement) {
		PulseInputBlock b;
		Enumeration elEnum;
		Element el;
		String name = "";
		// Defaults kept when the XML has no index or simValue element.
		int inputIndex = 1;
		int simValue = 0;

		DPoint origin = new DPoint(0, 0);

		// A non-integer x or y throws NumberFormatException out of fromXml, unlike the parameter
		// values below, whose parse errors are caught.
		for (elEnum = blockElement.elements("layout"); elEnum.hasMoreElements();) {
			el = (Element) elEnum.nextElement();
			// Attribute values are strings, so convert them.
			if (el.hasAttribute("x"))
				origin.xCoord = Integer.parseInt(el.getAttribute("x").getValue());
			if (el.hasAttribute("y"))
				origin.yCoord = Integer.parseInt(el.getAttribute("y").getValue());
		}

		// Within the parameters elements, the last name, simValue and index entries found win.
		for (elEnum = blockElement.elements("parameters"); elEnum.hasMoreElements();) {
			el = (Element) elEnum.nextElement();
			Enumeration e = el.elements("name");
			while (e.hasMoreElements()) {
				Element el2 = (Element) e.nextElement();
				name = (el2.getContents());
			}

			e = el.elements("simValue");
			while (e.hasMoreElements()) {
				Element el2 = (Element) e.nextElement();
				try {
					// An unparsable simValue is ignored silently, and the previous value is kept.
					simValue = Integer.parseInt(el2.getContents());
				} catch (Exception nfe) {
				}
			}

			e = el.elements("index");
			while (e.hasMoreElements()) {
				Element el2 = (Element) e.nextElement();
				try {
					// Stored zero-based, so index 0 becomes inputIndex 1; a parse error prints a
					// stack trace and keeps the previous value.
					inputIndex = Integer.parseInt(el2.getContents());
					inputIndex++;
				} catch (Exception nfe) {
					nfe.printStackTrace();
				}
			}

		}

		b = new PulseInputBlock(smallIcon, largeIcon);
		b.setName(name);
		b.setPosition(origin);
		b.inputIndex = inputIndex;
		b.simValue = simValue;

		return (b);
	}

	public final Block fromBytes(byte buf[], int offset) {
		Resources.readInt(buf, offset + 4);
		// The layout matches PulseInputBlock.writeBinary: counts at offset + 10 and offset + 12,
		// connections from offset + 14.
		int currentIndex = offset + 14;
		int inSize = Resources.readShort(buf, offset + 10);
		int outSize = Resources.readShort(buf, offset + 12);

		// skip the input connections
		currentIndex += (2 * inSize);
		// skip the output connections
		currentIndex += (2 * outSize);
		// skip the internal data size
		currentIndex += 2;

		// Input selector
		byte b = (byte)(buf[currentIndex] + (byte) 1);
		currentIndex += 1;

		// Example: with one input and one output, the selector byte is at offset + 20, x at offset
		// + 21 and y at offset + 23.
		int x = (int) Resources.readShort(buf, currentIndex);
		currentIndex += 2;
		int y = (int) Resources.readShort(buf, currentIndex);

		DPoint point = new DPoint(x, y);

		// The binary record carries no name or simValue, so the block keeps its constructor's
		// default name and simValue 0.
		PulseInputBlock block = new PulseInputBlock(smallIcon, largeIcon);
		block.setPosition(point);
		block.inputIndex = b;

		return (block);
	}

	public final int getKind() {
		return (59);
	}

	public final String getName2() {
		return (Resources.getString("S.IDS_PULSEINPUT"));
	}
}
