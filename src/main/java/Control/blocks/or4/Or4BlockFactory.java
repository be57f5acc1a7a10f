/*
 * Builds Or4Block instances in three ways: fresh, from a saved XML element, or from a binary
 * record. The static image fields are set by fromImages and reused by every later block from any
 * factory instance. Before that call, blocks are built with null images.
 */
package Control.blocks.or4;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class Or4BlockFactory extends BlockFactory2 {
	
	private static Image icon;
	private static Image iconAlt;
	
	@Override
	public final Block createBlock() {
		return new Or4Block(icon, iconAlt);
	}
	
	@Override
	public final Block fromImages(Image image, Image altImage) {
		icon = image;
		iconAlt = altImage;
		return new Or4Block(icon, iconAlt);
	}
	
	@Override
	public final Block fromXml(Element e) {
		DPoint pos = new DPoint(0.0, 0.0);
		String name = "";
		
		// Each layout element overwrites the position, so the last x or y attribute wins. A
		// missing attribute leaves 0, and a non-integer value makes parseInt throw
		// NumberFormatException.
		for (Enumeration layoutElements = e.elements("layout"); layoutElements.hasMoreElements();) {
			Element layout = (Element) layoutElements.nextElement();
			if (layout.hasAttribute("x"))
				pos.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
			if (layout.hasAttribute("y"))
				pos.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
		}
		
		for (Enumeration parmtrs = e.elements("parameters"); parmtrs.hasMoreElements();) {
			Element parameters = (Element) parmtrs.nextElement();
			// The last name element across all parameters elements wins, and with none the name
			// stays empty.
			for (Enumeration nameElements = parameters.elements("name"); nameElements.hasMoreElements();) {
				Element nameNode = (Element) nameElements.nextElement();
				name = nameNode.getContents();
			}
		}
		
		Or4Block block = new Or4Block(icon, iconAlt);
		block.setName(name);
		block.setPosition(pos);
		return block;
	}
	
	@Override
	public final Block fromBytes(byte[] buffer, int offset) {
		Resources.readInt(buffer, offset + 4);
		// skip the two length-prefixed UTF-16 strings to reach the coordinates
		int coordOffset = offset + 14 + 2 * Resources.readShort(buffer, offset + 10) + 2 * Resources.readShort(buffer, offset + 12);
		// For example, offset 0 with lengths 0 and 6 gives 14+0+12 = 26, so x is at 26 and y at
		// 28.
		int x = Resources.readShort(buffer, coordOffset);
		coordOffset += 2;
		int y = Resources.readShort(buffer, coordOffset);
		DPoint pos = new DPoint(x, y);
		// No name is read from the record, so the block keeps the name set by initialize.
		Or4Block block = new Or4Block(icon, iconAlt);
		block.setPosition(pos);
		return block;
	}
	
	@Override
	public final int getKind() {
		return 11;
	}
	
	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_OR4");
	}
}
