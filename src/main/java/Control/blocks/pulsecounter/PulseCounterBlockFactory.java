/*
 * Builds PulseCounterBlock instances from icons, from an XML element or from a binary block
 * record. The two icons are static and shared by every block it makes. fromImages stores them, and
 * createBlock, fromXml and fromBytes reuse whatever was stored last, so they pass null images
 * until fromImages has run.
 */
package Control.blocks.pulsecounter;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PulseCounterBlockFactory extends BlockFactory2 {
	static private Image smallIcon;
	static private Image largeIcon;
	
	public final Block createBlock() {
		return(new PulseCounterBlock(smallIcon, largeIcon));
	}

	public final Block fromImages(Image small, Image large) {
		smallIcon = small;
		largeIcon = large;
		
		return(new PulseCounterBlock(smallIcon, largeIcon));
	}
	
	public final Block fromXml(Element blockElement) {
		PulseCounterBlock b;
		Enumeration elEnum;
		Element el;
		String name = "";

		DPoint origin = new DPoint(0, 0);

		// Later layout elements overwrite earlier coordinates; a non-integer x or y makes
		// Integer.parseInt throw NumberFormatException out of fromXml.
		for (elEnum = blockElement.elements("layout"); elEnum.hasMoreElements();) {
			el = (Element)elEnum.nextElement();
			// Attribute values are strings, so convert them.
			if (el.hasAttribute("x"))
				origin.xCoord = Integer.parseInt(el.getAttribute("x").getValue());
			if (el.hasAttribute("y"))
				origin.yCoord = Integer.parseInt(el.getAttribute("y").getValue());
		}

		// The last name element found wins; with none, the block gets an empty name.
		for (elEnum = blockElement.elements("parameters"); elEnum.hasMoreElements();) {
			el = (Element)elEnum.nextElement();
			Enumeration e = el.elements("name");
			while(e.hasMoreElements()){
				Element el2 = (Element)e.nextElement();
				name = (el2.getContents());
			}

		}
		
		b = new PulseCounterBlock(smallIcon, largeIcon);
		b.setName(name);
		b.setPosition(origin);
		
		return(b);
	}
	
	public final Block fromBytes(byte blockData[], int offset) {
		Resources.readInt(blockData, offset + 4);

		// Connection lists start 14 bytes into the record, after the input and output counts read
		// at offset + 10 and offset + 12.
		int currentIndex = offset + 14;

		int inSize = Resources.readShort(blockData, offset + 10);
		int outSize = Resources.readShort(blockData, offset + 12);

		// skip the input connections
		currentIndex += (2 * inSize);
		
		// skip the output connections
		currentIndex += (2 * outSize);
		
		// Example: with 3 inputs and 1 output, x is read at offset + 22 and y at offset + 24.
		int x = (int)Resources.readShort(blockData, currentIndex);
		currentIndex += 2;
		int y = (int)Resources.readShort(blockData, currentIndex);
		DPoint point = new DPoint(x, y);
		PulseCounterBlock block = new PulseCounterBlock(smallIcon, largeIcon);
		block.setPosition(point);
		
		return(block);
	}
	
	public final int getKind() {
		// Matches the blockType that PulseCounterBlock sets.
		return(51);
	}
	
	public final String getName2() {
		return(Resources.getString("S.IDS_PULSECOUNTER"));
	}
}
