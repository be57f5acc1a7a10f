/*
 * Produces ChangeoverBlock instances for BlockFactory in three ways: from cached images, from an
 * XML element, or from a binary record. fromImages must come first, because it stores the images
 * in static fields that every other builder passes to the block constructor, and those fields are
 * null until then. getKind returns 63, matching the blockType the block sets.
 */
package Control.blocks.changeover;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class ChangeoverBlockFactory extends BlockFactory2 {

	@Override
	public final Block createBlock() {
		return new ChangeoverBlock(iconImage, symbolImage);
	}

	private static Image iconImage;
	private static Image symbolImage;

	@Override
	public final Block fromImages (Image i, Image s) {
		iconImage = i;
		symbolImage = s;
		return new ChangeoverBlock (i, s);
	}

	@Override
	public final Block fromXml (Element element) {

		// Initialise defaults
		DPoint point = new DPoint(0, 0);
		String name = "";

		Element layout, parameter, nameElement;
		Enumeration layouts, parameters, names;

		layouts = element.elements ("layout");
		// Later layout elements overwrite earlier coordinates. Absent attributes keep 0, and
		// non-numeric ones throw NumberFormatException.
		while (layouts.hasMoreElements ()){
			layout = (Element) layouts.nextElement();
			if (layout.hasAttribute ("x"))
				point.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
			if (layout.hasAttribute ("y"))
				point.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
		}

		parameters = element.elements ("parameters");
		// The last name element found, across all parameters elements, becomes the name.
		while (parameters.hasMoreElements ()){
			parameter = (Element) parameters.nextElement ();
			names = parameter.elements ("name");
			while (names.hasMoreElements ()){
				nameElement = (Element) names.nextElement ();
				name = nameElement.getContents ();
			}
		}

		ChangeoverBlock key = new ChangeoverBlock(iconImage, symbolImage);
		key.setName (name);
		key.setPosition (point);

		return key;
	}

	@Override
	public final Block fromBytes (byte [] bytes, int i) {

		int value = 0;
		int count = 0;
		int start = i;

		Resources.readInt (bytes, i + 4);

		// skip the two counted sections of 2-byte entries
		count = Resources.readShort (bytes, start + 10);
		// The 14 covers the fixed header that holds both counts, at start+10 and start+12. With
		// counts 2 and 1, x is read at start+14+4+2 = start+20 and y at start+22.
		i += 14 + count * 2;
		count = Resources.readShort (bytes, start + 12);
		i += count * 2;
								  // read block position
		value = Resources.readShort (bytes, i);
		i += 2;

		int x = value;
		value = Resources.readShort (bytes, i);
		int y = value;
		DPoint point = new DPoint (x, y);

		// Only the position comes from the record; the name is the one the constructor set.
		ChangeoverBlock key = new ChangeoverBlock (iconImage, symbolImage);
		key.setPosition (point);
		return key;
	}

	@Override
	public final int getKind () {
		return 63;
	}

	@Override
	public final String getName2 () {
		return Resources.getString("S.IDS_CHANGEOVER");
	}
}
