/*
 * Creates SubtractBlock instances blank, from an XML element, or from bytes at an offset. Each
 * uses the image pair most recently handed to fromImages. XML supplies the name and position,
 * while bytes supply only the position.
 */
package Control.blocks.subtract;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class SubtractBlockFactory extends BlockFactory2 {

	/**
	 * Shared by all instances of this factory; these stay null until fromImages runs, so blocks
	 * built earlier get null images.
	 */
	private static Image mainImage;
	private static Image secondaryImage;

	@Override
	public final Block createBlock() {
		return new SubtractBlock(mainImage, secondaryImage);
	}

	@Override
	public final Block fromImages(Image mainImage2, Image image2) {

		mainImage = mainImage2;
		secondaryImage = image2;

		return new SubtractBlock(mainImage, secondaryImage);
	}

	@Override
	public final Block fromXml(Element e) {
		DPoint p = new DPoint(0.0, 0.0);
		String name = "";

		// With several layout or name elements, the last value read wins; a non-integer x or y
		// makes Integer.parseInt throw NumberFormatException.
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
			sjg.xml.Element param = (sjg.xml.Element) parameterElements
					.nextElement();
			Enumeration<?> nameElements = param.elements("name");
			while (nameElements.hasMoreElements()) {
				sjg.xml.Element inputNameElement = (sjg.xml.Element) nameElements
						.nextElement();
				name = inputNameElement.getContents();
			}
		}

		SubtractBlock subBlock = new SubtractBlock(mainImage, secondaryImage);
		subBlock.setName(name);
		subBlock.setPosition(p);
		return subBlock;

	}

	@Override
	public final Block fromBytes(byte[] b, int address) {
		int startAddress = address + 4;

		Resources.readInt(b, startAddress);

		// The x and y shorts sit after two runs of two-byte units counted by the shorts at
		// address+10 and address+12; for counts 0 and 2 the position is read at address + 18.
		int loc = address + 14 + (2 * (int) Resources.readShort(b, address + 10))
				+ (2 * (int) Resources.readShort(b, address + 12));

		int x = Resources.readShort(b, loc);
		loc += 2;
		int y = Resources.readShort(b, loc);

		DPoint p = new DPoint(x, y);

		SubtractBlock subBlock = new SubtractBlock(mainImage, secondaryImage);
		subBlock.setPosition(p);
		return subBlock;

	}

	@Override
	public final int getKind() {
		// Same value the block sets as its blockType.
		return 2;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_SUBTRACT");
	}

}
