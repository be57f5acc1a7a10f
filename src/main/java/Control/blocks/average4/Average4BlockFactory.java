/*
 * Builds Average4Block instances for BlockFactory in three ways: from cached images, from an XML
 * element holding layout and name, or from a binary record holding a position. fromImages must run
 * before the other builders, because it fills the static image fields they pass to the block
 * constructor, and until then those fields are null. getKind returns 32, the same code the block
 * sets as its blockType.
 */
package Control.blocks.average4;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class Average4BlockFactory extends BlockFactory2 {

	@Override
	public final Block createBlock () {
		return new Average4Block (iconImage, symbolImage);
	}
	
	private static Image iconImage;
	private static Image symbolImage;

	@Override
	public final Block fromImages (Image i, Image s) {
		iconImage = i;
		symbolImage = s;
		return new Average4Block (i, s);
	}

	@Override
	public final Block fromXml (Element element) {

		// initialise defaults
		DPoint point = new DPoint (0, 0);
		String name = "";
		Element layout, parameter, nameElement;
		Enumeration layouts, parameters, names;
		
		layouts = element.elements ("layout");
		// Every layout element is scanned, so the last x or y attribute seen wins. A missing
		// attribute leaves 0, and a non-integer value makes parseInt throw NumberFormatException.
		while (layouts.hasMoreElements ()){
			layout = (Element) layouts.nextElement ();
			if (layout.hasAttribute ("x"))
				point.xCoord = Integer.parseInt (layout.getAttribute ("x").getValue ());
			if (layout.hasAttribute ("y"))
				point.yCoord = Integer.parseInt (layout.getAttribute ("y").getValue ());
		}
		
		parameters = element.elements ("parameters");
		// In the same way, the last name element across all parameters elements becomes the block
		// name.
		while (parameters.hasMoreElements ()){
			parameter = (Element) parameters.nextElement ();
			names = parameter.elements ("name");
			while (names.hasMoreElements ()){
				nameElement = (Element) names.nextElement ();
				name = nameElement.getContents ();
			}
		}
		
		Average4Block key = new Average4Block (iconImage, symbolImage);
		key.setName (name);
		key.setPosition (point);
		return key;
	}

	@Override
	public final Block fromBytes (byte [] bytes, int i) {

		int value, count;
		int start = i;
		
		Resources.readInt (bytes, i + 4);
		
		// The short at start+10 counts 2-byte entries after a 14-byte header, and the short at
		// start+12 counts a second run of them. For counts 3 and 2 at start 100, i moves to
		// 100+14+6+4 = 124, where x is read, and y is read at 126.
		count = Resources.readShort (bytes, start + 10);
		i += 14 + count * 2;
		count = Resources.readShort (bytes, start + 12);
		i += count * 2;
		
		value = Resources.readShort (bytes, i);
		i += 2;
		int x = value;
		value = Resources.readShort (bytes, i);
		int y = value;
		DPoint point = new DPoint (x, y);
		
		// Only the position comes from the binary record; the name stays as the constructor set
		// it.
		Average4Block key = new Average4Block (iconImage, symbolImage);
		key.setPosition (point);
		return key;
	}
	
	@Override
	public final int getKind () {
		return 32;
	}
	
	@Override
	public final String getName2 () {
		return Resources.getString ("S.IDS_AVERAGE4");
	}
}
