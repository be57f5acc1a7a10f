/*
 * Builds StringInputBlock instances in three ways: blank, from an XML element, or from a byte
 * array at a given offset. Every path passes the two static images last stored by fromImages, so
 * fromImages has to run first if the blocks are to carry images. fromXml fills the name, position,
 * device and value names and up to eight string slots. fromBytes fills only the position and the
 * index.
 */
package Control.blocks.stringinput;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

final class StringInputBlockFactory extends BlockFactory2 {

	/**
	 * Static, so one image pair is shared by every instance of this factory and by every block
	 * built afterwards; it stays null until fromImages is first called.
	 */
	private static Image mainImage;
	private static Image secondaryImage;

	@Override
	public final Block createBlock() {
		return new StringInputBlock(mainImage, secondaryImage);
	}

	@Override
	public final Block fromImages(Image mainImage2, Image image2) {
		// Besides building one block, this stores the images for later createBlock, fromXml and
		// fromBytes calls.
		mainImage = mainImage2;
		secondaryImage = image2;
		return new StringInputBlock(mainImage, secondaryImage);
	}

	@Override
	public final Block fromXml(sjg.xml.Element e) {
		DPoint p = new DPoint(0.0, 0.0);
		String name = "";

		String deviceName = "";
		String valueName = "";

		// Collects stringinput values by their n attribute; slots never named stay null and are
		// skipped when copied to the block.
		String[] s = new String[8];

		// When several layout elements give x or y, the last one read wins; a value that is not an
		// integer makes Integer.parseInt throw NumberFormatException out of this method.
		Enumeration<?> layoutElements = e.elements("layout");
		while (layoutElements.hasMoreElements()) {
			sjg.xml.Element el = (sjg.xml.Element) layoutElements.nextElement();

			if (el.hasAttribute("x")) {
				sjg.xml.Attribute a = el.getAttribute("x");
				int x = Integer.parseInt(a.getValue());
				p.xCoord = x;
			}

			if (el.hasAttribute("y")) {
				sjg.xml.Attribute a = el.getAttribute("y");
				int y = Integer.parseInt(a.getValue());
				p.yCoord = y;
			}
		}

		Enumeration<?> parameterElements = e.elements("parameters");
		while (parameterElements.hasMoreElements()) {
			sjg.xml.Element param = (sjg.xml.Element) parameterElements.nextElement();
			Enumeration<?> nameElements = param.elements("name");
			while (nameElements.hasMoreElements()) {
				sjg.xml.Element nameElement = (sjg.xml.Element) nameElements.nextElement();
				name = nameElement.getContents();
			}
			Enumeration<?> devName = param.elements("deviceName");
			while (devName.hasMoreElements()) {
				sjg.xml.Element devainputNameElement = (sjg.xml.Element) devName.nextElement();
				deviceName = devainputNameElement.getContents();
			}
			Enumeration<?> valName = param.elements("valueName");
			while (valName.hasMoreElements()) {
				sjg.xml.Element valueNameElements = (sjg.xml.Element) valName.nextElement();
				valueName = valueNameElements.getContents();
			}

			Enumeration<?> stringElements = param.elements("stringinput");
			while (stringElements.hasMoreElements()) {
				// n starts at -1, so an element without an n attribute is dropped at the n >= 0
				// check; n must stay below 8 to fit the array.
				int n = -1;
				String local = "";

				sjg.xml.Element lvlintegerElement = (sjg.xml.Element) stringElements.nextElement();
				if (lvlintegerElement.hasAttribute("n")) {
					n = Integer.parseInt(lvlintegerElement.getAttribute("n").getValue());
				}

				if (lvlintegerElement.hasAttribute("s")) {
					local = lvlintegerElement.getAttribute("s").getValue();
				}

				// Example: an element with n="2" and s="abc" stores "abc" in s[2], which is later
				// copied to values[2].
				if (n >= 0) {
					s[n] = local;
				}

			}
		}

		StringInputBlock lvlDoubleBlock = new StringInputBlock(mainImage, secondaryImage);
		lvlDoubleBlock.setName(name);
		lvlDoubleBlock.setPosition(p);
		lvlDoubleBlock.deviceName = deviceName;
		lvlDoubleBlock.valueName = valueName;

		for (int i = 0; i < 8; i++) {
			// Empty strings are not copied, so the block keeps whatever its own values array
			// already held in that slot.
			if (s[i] != null && s[i].length() != 0) {
				lvlDoubleBlock.values[i] = s[i];
			}
		}
		return lvlDoubleBlock;
	}

	@Override
	public final Block fromBytes(byte[] b, int address) {
		int startAddress = address + 4;

		Resources.readInt(b, startAddress);

		// The position starts after two variable-length runs of two-byte units whose counts are
		// the shorts at address+10 and address+12; with counts 3 and 1, loc = address + 14 + 6 + 2
		// = address + 22.
		int loc = address + 14 + (2 * (int) Resources.readShort(b, address + 10))
				+ (2 * (int) Resources.readShort(b, address + 12));

		int x = Resources.readShort(b, loc);
		loc += 2;
		int y = Resources.readShort(b, loc);
		loc += 2;

		DPoint p = new DPoint(x, y);

		// Read the index of the string input.
		int index = Resources.readShort(b, loc);

		// The index is the third short, after x and y; name, device name, value name and string
		// slots keep their constructor values.
		StringInputBlock block = new StringInputBlock(mainImage, secondaryImage);
		block.index = index;
		block.setPosition(p);
		return block;
	}

	@Override
	public final int getKind() {
		return 104;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_STRINGINPUT");
	}

}
