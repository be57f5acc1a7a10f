/*
 * Creates pulse timer blocks for BlockFactory, either new from cached icon images or restored from
 * an XML element or a binary record. fromImages stores the two images in static fields that
 * createBlock, fromXml and fromBytes reuse, so blocks made before it runs get null images.
 */
package Control.blocks.pulsetimer;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PulseTimerBlockFactory extends BlockFactory2 {
    private static Image iconImage;
    private static Image altIconImage;

    @Override
    public final Block createBlock() {
        return new PulseTimerBlock(iconImage, altIconImage);
    }

	@Override
	public final Block fromImages( Image templateImage, Image altImage) {
        iconImage = templateImage;
        altIconImage = altImage;
        return new PulseTimerBlock(templateImage, altImage);
	}

	@Override
	public final Block fromXml( Element element)
	{
		DPoint position = new DPoint(0.0, 0.0);
		String name = new String("");
		
		// When several layout or name elements exist, the last one wins; x and y must be integers,
		// since a value like "12.5" makes parseInt throw NumberFormatException.
		Enumeration layouts = element.elements("layout");
		while( layouts.hasMoreElements()) {
			Element layout = (Element) layouts.nextElement();
			if( layout.hasAttribute("x")) {
				position.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
			}
			if( layout.hasAttribute("y")) {
				position.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
			}
		}
		Enumeration parameterses = element.elements("parameters");
		while( parameterses.hasMoreElements()) {
			Element parameters = (Element) parameterses.nextElement();
			Enumeration names = parameters.elements("name");
			while( names.hasMoreElements()) {
				Element nameEl = (Element) names.nextElement();
				name = nameEl.getContents();
			}
		}

		PulseTimerBlock block = new PulseTimerBlock(iconImage, altIconImage);
		block.setName(name);
		block.setPosition(position);
		return block;
	}

	@Override
	public final Block fromBytes( byte[] buffer, int offset) {
		Resources.readInt( buffer, offset + 4 );
		// Input count sits at offset+10 and output count at offset+12, followed by two bytes per
		// input and per output, then x and y. Example: offset 0 with 3 inputs and 1 output puts x
		// at 22 and y at 24.
		int len = offset + 10;

		int inputsSize = Resources.readShort( buffer, len );
		len += 2;

		int outputsSize = Resources.readShort( buffer, len );
		len += 2;

		// skip the per-input and per-output entries
		len += (inputsSize * 2);

		len += (outputsSize * 2);

		int xpos = Resources.readShort( buffer, len );
		len += 2;
		int ypos = Resources.readShort( buffer, len );

		DPoint position = new DPoint(xpos,ypos);
		// No name is read from the record, so the block keeps its default display name.
		PulseTimerBlock block = new PulseTimerBlock(iconImage, altIconImage);
		block.setPosition(position);
		return block;
	}

	@Override
	public final int getKind() {
		// Matches the blockType of 42 that initDefaults sets on every PulseTimerBlock.
		return 42;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_PULSETIMER");
	}
	
}
