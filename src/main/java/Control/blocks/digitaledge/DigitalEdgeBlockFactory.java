/*
 * Builds DigitalEdgeBlock instances from icon images, an XML element or a binary record. The two
 * images are static, so fromImages must run first; until then createBlock, fromXml and fromBytes
 * pass whatever was stored last, which is null at the start.
 */
package Control.blocks.digitaledge;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DigitalEdgeBlockFactory extends BlockFactory2 {
private static Image iconImage;
private static Image altIconImage;

public final Block createBlock() {
	return new DigitalEdgeBlock(iconImage, altIconImage);
}
public final Block fromImages(Image iImage,Image aImage) {
	iconImage=iImage;
	altIconImage=aImage;
	DigitalEdgeBlock block=new DigitalEdgeBlock(iImage, aImage);
	return block;
}
/**
 * Only position and name are restored. When several layout or name elements occur, the last one
 * wins; missing ones leave (0,0) and an empty name, and a non-integer x or y throws
 * NumberFormatException.
 */
public final Block fromXml(Element elem) {
	DPoint center=new DPoint(0,0);
	String name="";
	for (Enumeration elements=elem.elements("layout");elements.hasMoreElements();) {
		Element curr=(Element)elements.nextElement();
		if (curr.hasAttribute("x")) {
			center.xCoord=Integer.parseInt(curr.getAttribute("x").getValue());
		}
		if (curr.hasAttribute("y")) {
			center.yCoord=Integer.parseInt(curr.getAttribute("y").getValue());
		}
	}
	for (Enumeration elements=elem.elements("parameters");elements.hasMoreElements();) {
		Element curr=(Element)elements.nextElement();
		for (Enumeration parms=curr.elements("name");parms.hasMoreElements();) {
			Element parameter=(Element)parms.nextElement();
			name=parameter.getContents();
		}
	}
	DigitalEdgeBlock block= new DigitalEdgeBlock(iconImage, altIconImage);
	block.setName(name);
	block.setPosition(center);
	return block;
}
/**
 * The record holds two counts at off+10 and off+12, each naming that many 2-byte entries that
 * start at off+14 and are skipped before the x and y shorts. For example, counts 1 and 2 with off
 * 0 put x at 20 and y at 22. No name is read.
 */
public final Block fromBytes(byte[] inData,int off) {
	long flags=Resources.readUnsignedInt(inData,off+4);
	int index=off+14;
	int ct =Resources.readShort(inData,off+10);
	index += 2*ct;
	ct =Resources.readShort(inData,off+12);
	index += 2*ct;
	int values[]= new int[2];
	values[0]=Resources.readShort(inData,index);
	index += 2;	
	values[1]=Resources.readShort(inData,index);		
	index += 2;
	DPoint center = new DPoint(values[0],values[1]);
	Block block = new DigitalEdgeBlock(iconImage, altIconImage);
	block.setPosition(center);
	return block;
}
/**
 * Same number as blockType in DigitalEdgeBlock.
 */
public final int getKind() {
	return 87;
}
public final String getName2() {
	return Resources.getString("S.IDS_DIGITAL_EDGE");
}

}
