/*
 * Builds PtoT2Block instances from scratch, from a saved XML element, or from a packed byte
 * record, always with the two images held in static fields. fromImages has to run before the other
 * builders, because those images are null until it stores them and every later block shares them.
 * The XML and byte readers start from defaults, overwrite them with what the source supplies, then
 * copy the results onto a fresh block.
 */
package Control.blocks.ptot2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PtoT2BlockFactory extends BlockFactory2 {

	/**
	 * Shared by all factory instances and set only in fromImages.
	 */
	private static Image blockImage;
	private static Image blockAltImage;

	@Override
	public final Block createBlock() {
		return new PtoT2Block(blockImage, blockAltImage);
	}

	@Override
	public final Block fromImages(Image image1, Image image2) {
		blockImage = image1;
		blockAltImage = image2;
		Block block = new PtoT2Block(blockImage, blockAltImage);
		return block;
	}

	@Override
	public final Block fromXml(Element bloc) {
		// Defaults for values the XML lacks: position at the origin, an empty name, refrigerant 0
		// and both flags false.
		DPoint position = new DPoint(0.0D, 0.0D);
		String name = "";
		int refrigerantIndex = 0;
		boolean useAbsolute = false;
		boolean pressureInPsi = false;
        // True only when the attribute exists and equals exactly 1.
        boolean internal = ( bloc.hasAttribute("internal") && bloc.getAttribute("internal").getValue().equals("1") );

		Enumeration layouts = bloc.elements("layout");
		// Every layout element is read, so the last x or y found wins; a non-numeric coordinate
		// throws NumberFormatException out of this method.
		while (layouts.hasMoreElements()) {
			Element layout = (Element) layouts.nextElement();
			if (layout.hasAttribute("x"))
				position.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
			if (layout.hasAttribute("y"))
				position.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
		}

		Enumeration parameters = bloc.elements("parameters");
		while (parameters.hasMoreElements()) {
			Element parameter = (Element) parameters.nextElement();
			Enumeration children = parameter.elements("name");
			while (children.hasMoreElements()) {
				Element element = (Element) children.nextElement();
				// With repeated name elements, the last one's contents are kept.
				name = element.getContents();
			}
			Enumeration subparameters = parameter.elements("ptoi_refrigerant");
			while (subparameters.hasMoreElements()) {
				Element element = (Element) subparameters.nextElement();
				// A bad number is printed and the previous index is kept.
				try {
					refrigerantIndex = Integer.parseInt(element.getContents());
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			subparameters = parameter.elements("ptoi_use_absolute");
			while (subparameters.hasMoreElements()) {
				Element element = (Element) subparameters.nextElement();
				try {
					// parseBoolean never throws and gives true only for "true" in any letter case,
					// so a value like 1 reads as false.
					useAbsolute = Boolean.parseBoolean(element.getContents());
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			subparameters = parameter.elements("ptoi_press_psi");
			while (subparameters.hasMoreElements()) {
				Element element = (Element) subparameters.nextElement();
				try {
					pressureInPsi = Boolean.parseBoolean(element.getContents());
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}

		PtoT2Block block = new PtoT2Block(blockImage, blockAltImage);
		block.setName(name);
		block.setPosition(position);
        block.refrigerantIndex = refrigerantIndex;
        block.useAbsolute = useAbsolute;
        block.pressureInPsi = pressureInPsi;
        // Blocks loaded from XML always start not simulated.
        block.simulated = false;
        block.internal = internal;
		return block;
	}

	@Override
	public final Block fromBytes(byte[] byteArray, int offset) {
		// Bit 0 of this unsigned value becomes the internal flag below.
		long flags = Resources.readUnsignedInt(byteArray, offset + 4);
		// Skips 14 bytes, then 2 bytes per unit of each 16-bit count stored at offset+10 and
		// offset+12, then 2 more. For offset 0 and counts 3 and 1, the data starts at 14+6+2+2 =
		// 24.
		int dataOffset = offset + 10 + 4 + 2 * Resources.readShort(byteArray, offset + 4 + 6) + 2
			* Resources.readShort(byteArray, offset + 4 + 8) + 2;
		// Java bytes are signed, so a stored index above 127 comes back negative.
		int refrigerantIndex = byteArray[dataOffset++];
		// Each flag is true only for a byte of exactly 1.
		boolean useAbsolute = ( byteArray[dataOffset++] == 1 ? true : false );
		boolean pressureInPsi = ( byteArray[dataOffset++] == 1 ? true : false );
		int xCoord = Resources.readShort(byteArray, dataOffset);
        dataOffset += 2;
		int yCoord = Resources.readShort(byteArray, dataOffset);
        dataOffset += 2;
		DPoint position = new DPoint(xCoord, yCoord);
		PtoT2Block block = new PtoT2Block(blockImage, blockAltImage);
        // The block index follows the y coordinate; dataOffset is not advanced past it because
        // nothing more is read.
        block.index = Resources.readShort(byteArray, dataOffset);
		block.setPosition(position);
        block.refrigerantIndex = refrigerantIndex;
        block.useAbsolute = useAbsolute;
        block.pressureInPsi = pressureInPsi;
        block.internal = ((flags & 0x1) != 0L);
		return block;
	}

	@Override
	public final int getKind() {
		// Fixed kind code for this block type.
		return 113;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_PTOT2");
	}

}
