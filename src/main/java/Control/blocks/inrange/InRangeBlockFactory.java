package Control.blocks.inrange;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * A descriptor class to enable in range blocks to be created, loaded and saved.
 */
final class InRangeBlockFactory extends BlockFactory2
{
	/**
	 * These images are shared by every block the factory builds. They stay null until fromImages
	 * is called, and each call replaces them for all later blocks.
	 */
	private static Image normalImage;
	private static Image disabledImage;
	
	/**
	 * @return a new in range block
	 */
	@Override
	public final Block createBlock()
	{
		Block b = new InRangeBlock (normalImage, disabledImage);
		return b;
	}

	@Override
	public final Block fromImages (Image normal, Image disabled)
	{
		normalImage = normal;
		disabledImage = disabled;
		return new InRangeBlock (normal, disabled);
	}
	
	/**
	 * @param e an XML element describing the block
	 * @return an in range block with the name and position read from the element
	 */
	@Override
	public final Block fromXml (Element e)
	{
		DPoint p = new DPoint (0.0, 0.0);
		String name = "";
		// Later layout elements override earlier ones. A missing x or y stays 0, and a non-integer
		// value throws NumberFormatException.
		for (Enumeration en = e.elements ("layout"); en.hasMoreElements();)
		{
			Element xe = (Element)en.nextElement();
			if (xe.hasAttribute ("x"))
				p.xCoord = Integer.parseInt (xe.getAttribute ("x").getValue());
			if (xe.hasAttribute ("y"))
				p.yCoord = Integer.parseInt (xe.getAttribute ("y").getValue());
		}
		for (Enumeration en = e.elements ("parameters"); en.hasMoreElements();)
		{
			Element pe = (Element)en.nextElement();
			// The last name element wins. With no name element, the block gets an empty name.
			for (Enumeration ne = pe.elements ("name"); ne.hasMoreElements();)
			{
				Element xe = (Element)ne.nextElement();
				name = xe.getContents();
			}
		}
		Block b = new InRangeBlock (normalImage, disabledImage);
		b.setName (name);
		b.setPosition (p);
		return b;
	}

	/**
	 * @return a new original in range block
	 */
	@Override
	public final Block fromBytes (byte[] file, int pos)
	{
		Resources.readInt (file, pos + 4);
		int nameLength = Resources.readUnsignedShort (file, pos + 10);
		int blockNoteLength = Resources.readUnsignedShort (file, pos + 12);
		// Name and note take two bytes per character. For example, pos 0, name length 3 and note
		// length 2 give 14 + 6 + 4 = 24, so x is read at 24 and y at 26.
		int offset = pos + 14 + 2 * nameLength + 2 * blockNoteLength;
		int xpos = Resources.readUnsignedShort (file, offset);
		offset += 2;
		int ypos = Resources.readUnsignedShort (file, offset);
		DPoint p = new DPoint (xpos, ypos);
		Block b = new InRangeBlock (normalImage, disabledImage);
		b.setPosition (p);
		return b;
	}
	
	@Override
	public final int getKind()
	{
		return 67;
	}
	
	@Override
	public final String getName2()
	{
		return Resources.getString("S.IDS_INRANGE");
	}
}
