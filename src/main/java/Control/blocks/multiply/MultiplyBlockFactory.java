/*
 * Builds multiply blocks for the registry set up in MultiplyBlock: fresh from images, from an XML
 * element, or from a binary record. fromImages stores the two images in static fields that every
 * later creation path reuses, so those fields stay null until it has run. Only position and name
 * are restored from XML, and only position from binary data.
 */
package Control.blocks.multiply;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class MultiplyBlockFactory extends BlockFactory2 
{
	private static Image defaultImage;
	private static Image selectedImage;

	@Override
	public final Block createBlock()
	{
		return new MultiplyBlock(defaultImage, selectedImage);
	}

	@Override
	public final Block fromImages(Image defaultImage, Image selectedImage)
	{
		MultiplyBlockFactory.defaultImage = defaultImage;
		MultiplyBlockFactory.selectedImage = selectedImage;

		return new MultiplyBlock(defaultImage, selectedImage);
	}

	@Override
	public final Block fromXml(Element doc)
	{
		final DPoint where = new DPoint(0., 0.);
		String name = "";

		// Each layout element may set x and y; a later element overrides an earlier one, and a
		// missing attribute leaves the default 0. Integer.parseInt throws NumberFormatException on
		// a non-integer such as "10.5".
		final Enumeration layouts = doc.elements("layout");
		while(layouts.hasMoreElements())
		{
			final Element layout = (Element) layouts.nextElement();
			if(layout.hasAttribute("x"))
			{
				final String xString = layout.getAttribute("x").getValue();
				where.xCoord = Integer.parseInt(xString);
			}

			if(layout.hasAttribute("y"))
			{
				final String yString = layout.getAttribute("y").getValue();
				where.yCoord = Integer.parseInt(yString);
			}
		}

		final Enumeration parameters = doc.elements("parameters");
		while(parameters.hasMoreElements())
		{
			final Element parameter = (Element) parameters.nextElement();
			final Enumeration names = parameter.elements("name");
			// When several name elements exist the last one wins; with none the block keeps the
			// empty name.
			while(names.hasMoreElements())
			{
				final Element n = (Element)names.nextElement();
				name = n.getContents();
			}
		}

		MultiplyBlock block = new MultiplyBlock(defaultImage, selectedImage);
		block.setName(name);
		block.setPosition(where);
		return block;
	}

	@Override
	public final Block fromBytes(byte[] data, int offset)
	{
		offset += 4;
		// After the 4-byte skip, the shorts at offset+6 and offset+8 are each doubled into byte
		// lengths that precede the coordinates; for values 2 and 1 the coordinates start 10 + 4 +
		// 2 = 16 bytes further on.
		final int offs1 = offset;
		Resources.readInt(data, offs1);

	// compute where begins block connections
		offset += 10 + 2 * Resources.readShort(data, offset + 6) + 2 * Resources.readShort(data, offset + 8);
	// read block coordinate
		int xCoord = Resources.readShort(data, offset);
		offset += 2;
		int yCoord = Resources.readShort(data, offset);
		final DPoint where = new DPoint(xCoord, yCoord);
		MultiplyBlock block = new MultiplyBlock(defaultImage, selectedImage);
		block.setPosition(where);
	
		return block;
	}

	@Override
	public final int getKind()
	{
		return 3;
	}

	@Override
	public final String getName2()
	{
		return Resources.getString("S.IDS_MULTIPLY");
	}
}
