/*
 * Builds push-text blocks from stored images, from an XML element or from a binary record, reading
 * the layouts PushTextBlock writes. It reports kind 0x62, which is 98, the block's type number.
 * fromImages stores the images statically, so later builds by any builder here share them.
 */
package Control.blocks.pushtext;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PushTextBlockFactory extends BlockFactory2 {
	public final Block createBlock() {
		return new PushTextBlock(image, altImage);
	}

	public final Block fromImages(Image i1, Image i2) {
		image = i1;
		altImage = i2;
		return new PushTextBlock(image, altImage);
	}

	public final Block fromXml(Element e) {
		DPoint p = new DPoint(0.0, 0.0);
		String name = "";
		String text = "";
		boolean frontPanel;
		boolean cgi;
		boolean timestamp;

		// A flag is true only when its attribute is present and exactly 1; a missing attribute
		// gives false, even for front panel, CGI and timestamp, whose field defaults are true.
		boolean broadcast = e.hasAttribute("broadcast") && e.getAttribute("broadcast").getValue().equals("1");
		frontPanel = e.hasAttribute("frontpanel") && e.getAttribute("frontpanel").getValue().equals("1");
		cgi = e.hasAttribute("cgi") && e.getAttribute("cgi").getValue().equals("1");
		timestamp = e.hasAttribute("timestamp") && e.getAttribute("timestamp").getValue().equals("1");

		Element element;
		for (Enumeration it = e.elements("layout"); it.hasMoreElements();) {
			element = (Element) it.nextElement();
			if (element.hasAttribute("x"))
				p.xCoord = Integer.parseInt(element.getAttribute("x").getValue());
			if (element.hasAttribute("y"))
				p.yCoord = Integer.parseInt(element.getAttribute("y").getValue());
		}
		for (Enumeration it = e.elements("parameters"); it.hasMoreElements();) {
			element = (Element) it.nextElement();
			Element param;

			for (Enumeration pt = element.elements("name"); pt.hasMoreElements();) {
				param = (Element) pt.nextElement();
				name = param.getContents();
			}

			for (Enumeration pt = element.elements("pushtext"); pt.hasMoreElements();) {
				param = (Element) pt.nextElement();
				text = param.getContents();
			}
		}

		// The flags go through the block's setters, so in custom block mode they keep the field
		// defaults instead of the parsed values.
		Block block = new PushTextBlock(image, altImage);
		block.setName(name);
		((PushTextBlock) block).setBroadcast(broadcast);
		((PushTextBlock) block).setFrontPanel(frontPanel);
		((PushTextBlock) block).setCgi(cgi);
		((PushTextBlock) block).setTimestamp(timestamp);
		block.setPosition(p);
		if (text.length() != 0)
			((PushTextBlock) block).text = text;
		return block;
	}

	public final Block fromBytes(byte br[], int position) {
		String text = "";

		Resources.readInt(br, position + 4);
		/* Skip the input and output port ids and the parameter size field */
		position = position + 14
				+ 2 * Resources.readShort(br, position + 10)
				+ 2 * Resources.readShort(br, position + 12)
				+ 2;
		// Offsets 10 and 12 hold the input and output counts. With no ports and the text abc, the
		// length is read at offset 16 and is 3, the text spans offsets 18 to 20, and x starts at
		// 21.
		int length = Resources.readShort(br, position);
		position += 2;

		for (int i = 0; i < length; i++) {
			// Each byte maps to the char with the same unsigned value, from 0 to 255.
			text = text + (char) (br[position] & 0xFF);
			++position;
		}

		int x = Resources.readShort(br, position);
		position += 2;
		int y = Resources.readShort(br, position);
		DPoint p = new DPoint(x, y);
		// The binary record carries no name or flags, so the block keeps its constructor name and
		// the field defaults.
		Block block = new PushTextBlock(image, altImage);
		block.setPosition(p);
		if (text.length() != 0)
			((PushTextBlock) block).text = text;

		return block;
	}

	public final int getKind() {
		return 0x62;
	}

	public final String getName2() {
		return Resources.getString("S.IDS_PUSHTEXT");
	}

	private static Image image;
	private static Image altImage;
}
