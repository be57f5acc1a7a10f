/*
 * Builds SummerWinterBlock instances blank, from an XML element, or from bytes at an offset. Each
 * uses the image pair most recently given to fromImages. XML supplies the name and position, and
 * bytes only the position. The mode always starts as Auto because neither source sets it.
 */
package Control.blocks.summerwinter;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

final class SummerWinterBlockFactory extends BlockFactory2 {

	/**
	 * Static and shared by every instance of this factory; these stay null until fromImages is
	 * first called.
	 */
	private static Image mainImage;
	private static Image secondaryImage;

	@Override
	public final Block createBlock() {
		return new SummerWinterBlock(mainImage, secondaryImage);
	}

	@Override
	public final Block fromImages(Image mainImage2, Image image2) {
		mainImage = mainImage2;
		secondaryImage = image2;
		return new SummerWinterBlock(mainImage, secondaryImage);
	}

	@Override
	public final Block fromXml(sjg.xml.Element e) {
		DPoint p = new DPoint(0.0, 0.0);
		String name = "";

		// Repeated layout or name elements leave the last value; non-integer coordinates make
		// Integer.parseInt throw NumberFormatException.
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
		}

		SummerWinterBlock lvlDoubleBlock = new SummerWinterBlock(mainImage, secondaryImage);
		lvlDoubleBlock.setName(name);
		lvlDoubleBlock.setPosition(p);
		return lvlDoubleBlock;
	}

	@Override
	public final Block fromBytes(byte[] b, int address) {

		int startAddress = address + 4;

		Resources.readInt(b, startAddress);

		// Skips two runs of two-byte units counted by the shorts at address+10 and address+12;
		// counts of 1 and 1 give loc = address + 18.
		int loc = address + 14 + (2 * (int) Resources.readShort(b, address + 10))
				+ (2 * (int) Resources.readShort(b, address + 12));

		int x = Resources.readShort(b, loc);
		loc += 2;
		int y = Resources.readShort(b, loc);

		DPoint p = new DPoint(x, y);

		// Only the position comes from the bytes; name and mode keep their constructor values.
		SummerWinterBlock block = new SummerWinterBlock(mainImage, secondaryImage);

		block.setPosition(p);

		return block;

	}

	@Override
	public final int getKind() {
		// Matches the blockType 45 that SummerWinterBlock sets.
		return 45;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_SUMMERWINTER");
	}

}
