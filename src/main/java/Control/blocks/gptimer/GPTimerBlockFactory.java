/*
 * Builds GPTimer blocks from scratch, from a pair of images, from XML elements or from a binary
 * record. The two images live in static fields that only fromImages fills, and createBlock,
 * fromXml and fromBytes read them, so until fromImages has run they build blocks with null images.
 * fromXml copies name, position, channel and an on/off simulation flag into the new block, while
 * fromBytes recovers only the position.
 */
package Control.blocks.gptimer;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * Factory for GPTimer blocks
 */
final class GPTimerBlockFactory extends BlockFactory2
{
	private static Image image;
	private static Image altImage;

	public final Block createBlock() {
		return new GPTimerBlock(image, altImage);
	}

	public final Block fromImages(Image image1, Image image2) {
		image = image1;
		altImage = image2;
		return new GPTimerBlock(image, altImage);
	}

	/**
	 * Create and return a new block from the information in the Element.
	 */
	public final Block fromXml(Element e) {
		DPoint position = new DPoint(0,0);
		int channel = 0;
		double simValue = 0.0;
		String name = "";
		// get layout and position values
		for (Enumeration en1 = e.elements("layout"); en1.hasMoreElements(); ) {
			Element el = (Element) en1.nextElement();
			if (el.hasAttribute("x"))
				position.xCoord = Integer.parseInt(el.getAttribute("x").getValue());
			if (el.hasAttribute("y"))
				position.yCoord = Integer.parseInt(el.getAttribute("y").getValue());
		}
		// get parameter values
		for ( Enumeration en1 = e.elements( "parameters" ) ; en1.hasMoreElements(); ) {
			Element el = (Element) en1.nextElement();
			for ( Enumeration en2 = el.elements( "name" ) ; en2.hasMoreElements(); ) {
				Element e2 = (Element) en2.nextElement();
				name = e2.getContents(); }
			for ( Enumeration en3 = el.elements( "simValue" ) ; en3.hasMoreElements(); ) {
				Element e3 = (Element) en3.nextElement();
				// A malformed value leaves simValue at its last parsed value, or 0.0 if none
				// parsed, which reads as off.
				try {	// format error should cause exception from Double().
					simValue = (new Double(e3.getContents())).doubleValue();
				} catch (Exception e5) {
				}
			}
			// get local channel value
			for ( Enumeration en5 = el.elements( "channel" ) ; en5.hasMoreElements(); ) {
				Element e5 = (Element) en5.nextElement();
				try {
					channel = Integer.parseInt(e5.getContents());
				} catch (Exception e6) {
					e6.printStackTrace();
				}
			}
		}
		// create a block
		GPTimerBlock b = new GPTimerBlock(image, altImage);
		// set various attributes in the block
		b.setName(name);
		b.setPosition(position);
		b.channel = channel;
		// Any positive value turns simulation on: "1.0" or "0.5" gives on, while "0", "-1" or a
		// missing element gives off.
		if (simValue > 0)
			b.simOn = true;
		else
			b.simOn = false;
		return b;
	}

	public final Block fromBytes(byte[] data, int charCnt) {
		Resources.readInt(data, charCnt+4);
		int fileSize = Resources.readShort(data, charCnt+10);
		int symLen = fileSize*2;
		int nameLen = Resources.readShort(data, charCnt+12)*2;
		// Skips a 14-byte header plus two variable fields whose counts are doubled into byte
		// lengths; with charCnt 0, a count of 3 at offset 10 and 5 at offset 12, x is read at 14 +
		// 6 + 10 = 30 and y at 32.
		charCnt += (14 + symLen + nameLen);
		int xPos = Resources.readShort(data, charCnt);
		charCnt += 2;
		int yPos = Resources.readShort(data, charCnt);
		DPoint position = new DPoint(xPos, yPos);
		Block b = new GPTimerBlock(image, altImage);
		b.setPosition(position);
		return b;
	}

	/**
	 * Return the block kind code
	 */
	public final int getKind() {return 22;}
	public final String getName2() { return Resources.getString("S.IDS_GPTIMER");}
}
