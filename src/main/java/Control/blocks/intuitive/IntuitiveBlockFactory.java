package Control.blocks.intuitive;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * This class is used to create intuitive display blocks. It implements the
 * factory methods of BlockFactory2.
 */
final class IntuitiveBlockFactory extends BlockFactory2 {
	/* private static fields */
	private static Image iconImage; // the icon image for this block
	/**
	 * The icon images are static, so they are shared by every factory instance. The block-creating
	 * methods use whichever pair fromImages stored last, and that pair is null before fromImages
	 * has been called.
	 */
	private static Image iconAltImage; // the alternate icon image for this
	// block

	/** Creates an intuitive block from the stored icon images. */
	final public Block createBlock() {
		return new IntuitiveBlock(IntuitiveBlockFactory.iconImage,
				IntuitiveBlockFactory.iconAltImage);
	}

	/** Creates an intuitive block from the passed icon images. */
	final public Block fromImages(Image iconImage, Image iconAltImage) {
		// Stores the images for later createBlock, fromXml and fromBytes calls as well as for this
		// one.
		IntuitiveBlockFactory.iconImage = iconImage;
		IntuitiveBlockFactory.iconAltImage = iconAltImage;
		return new IntuitiveBlock(iconImage, iconAltImage);
	}

	/** Creates an intuitive block from an XML block. */
	final public Block fromXml(Element element) {
		// Defaults for anything the XML leaves out: position 0,0, an empty name, board 0 and empty
		// labels.
		DPoint point = new DPoint(0.0, 0.0);
		String name = "";
		String[] labelArray = new String[8];
		int boardNumber = 0;
		Enumeration elements;
		for (int i = 0; i < 8; i++) {
			labelArray[i] = "";
		}

		// If there are several layout elements, the last x and y win. A value that is not an
		// integer throws NumberFormatException.
		elements = element.elements("layout");
		while (elements.hasMoreElements()) {
			Element element2 = (Element) elements.nextElement();
			if (element2.hasAttribute("x")) {
				point.xCoord = Integer.parseInt(element2.getAttribute("x").getValue());
			}
			if (element2.hasAttribute("y")) {
				point.yCoord = Integer.parseInt(element2.getAttribute("y").getValue());
			}
		}
		elements = element.elements("parameters");
		while (elements.hasMoreElements()) {
			Element element2 = (Element) elements.nextElement();
			Enumeration nameElements = element2.elements("name");
			Enumeration boardNumElements = element2.elements("boardNum");
			Enumeration buttonElements = element2.elements("txt");

			// Get the block name
			while (nameElements.hasMoreElements()) {
				Element nameElement = (Element) nameElements.nextElement();
				name = nameElement.getContents();
			}

			// Get the board number
			while (boardNumElements.hasMoreElements()) {
				Element boardNumElement = (Element) boardNumElements
						.nextElement();
				boardNumber = Integer
						.parseInt(boardNumElement.getContents());
			}
			
			// Get the button labels
			while (buttonElements.hasMoreElements()) {
				// A txt element without n keeps pos at -1 and is skipped. An n of 8 or more throws
				// ArrayIndexOutOfBoundsException, and a repeated n keeps the last value.
				int pos = -1;
				String value = "";
				Element buttonElement = (Element) buttonElements.nextElement();
				if (buttonElement.hasAttribute("n")) {
					pos = Integer.parseInt(buttonElement.getAttribute("n").getValue());
				}

				if (buttonElement.hasAttribute("s")) {
					value = buttonElement.getAttribute("s").getValue();
				}

				if (pos >= 0) {
					labelArray[pos] = value;
				}
			}
		}

		IntuitiveBlock intuitiveBlock = new IntuitiveBlock(
				IntuitiveBlockFactory.iconImage,
				IntuitiveBlockFactory.iconAltImage);
		((IntuitiveBlock)intuitiveBlock).setName(name);
		intuitiveBlock.setPosition(point);
		
		// Set the board number
		((IntuitiveBlock)intuitiveBlock).boardNumber = boardNumber;
		
		// Empty labels leave the block's own default text in place, so an empty s attribute cannot
		// clear a label.
		for (int index = 0; index < 8; index++) {
			if (labelArray[index].length() != 0)
				((IntuitiveBlock)intuitiveBlock).s_text[index] = labelArray[index];
		}

		return intuitiveBlock;
	}

	/** Creates an intuitive block from an RDM block. */
	final public Block fromBytes(byte[] bytes, int index) {
		// The return value of skip is not used.
		Resources.readInt(bytes, index + 4);

		// Both lengths count 2-byte units after a 14-byte header. For example, nameLength 5 and
		// eqnLength 3 give index += 14 + 10 + 6 = 30, so x is read at the old index + 30 and y at
		// + 32.
		int nameLength = Resources.readShort(bytes, index + 10); /* length of the block name, in 2-byte units */

		int eqnLength = Resources.readShort(bytes, index + 12); /* length of the equation/name item, in 2-byte units */

		index += 14 + 2 * nameLength + 2 * eqnLength;

		int xCoord = Resources.readShort(bytes, index);
		index += 2;
		int yCoord = Resources.readShort(bytes, index);

		// Only the position is read from the bytes; the name, labels and board number keep the
		// block's defaults.
		DPoint point = new DPoint(xCoord, yCoord);
		IntuitiveBlock intuitiveBlock = new IntuitiveBlock(
				IntuitiveBlockFactory.iconImage,
				IntuitiveBlockFactory.iconAltImage);
		intuitiveBlock.setPosition(point);
		return intuitiveBlock;
	}

	/** Returns the 'kind' of this intuitive block */
	final public int getKind() {
		return 83; /* Block 'kind' number */
	}

	/** Returns the name of this block */
	final public String getName2() {
		return Resources.getString("S.IDS_INTUITIVEDISPLAY");
	}
}
