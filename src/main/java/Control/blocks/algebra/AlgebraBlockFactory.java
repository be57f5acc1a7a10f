/*
 * Builds AlgebraBlock instances, either blank, from an XML element or from a binary record. Every
 * block gets the two static images, which are null until fromImages sets them. The XML and binary
 * readers fill in position and formula; XML also sets the name, while the binary reader leaves the
 * block's name as constructed.
 */
package Control.blocks.algebra;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class AlgebraBlockFactory extends BlockFactory2
{
	/**
	 * Static, so shared by all factory instances and null until fromImages runs.
	 */
	private static Image icon;
	private static Image selectedIcon;

	public final Block createBlock()
	{
		return new AlgebraBlock(icon, selectedIcon);
	}

	/**
	 * Because the fields are static, these images apply to every block created afterward by any
	 * instance.
	 */
	public final Block fromImages(Image icon, Image selectedIcon)
	{
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		return new AlgebraBlock(icon, selectedIcon);
	}

	public final Block fromXml(Element element)
	{
		// Defaults when elements are missing: position (0, 0), empty name and empty formula.
		DPoint position = new DPoint(0.0, 0.0);
		String name = "";
		String algebra = "";

		// get the "layout" element(s)
		Enumeration e1 = (Enumeration)element.elements("layout");
		// If several layout elements exist, the last x and y found win; parseInt throws
		// NumberFormatException on a non-integer value.
		while (e1.hasMoreElements())
		{
			Element s2 = (Element) e1.nextElement();
			if (s2.hasAttribute("x"))
				position.xCoord = Integer.parseInt(s2.getAttribute("x").getValue());
			if (s2.hasAttribute("y"))
				position.yCoord = Integer.parseInt(s2.getAttribute("y").getValue());

		}
		// parse the "parameter" element(s)
		Enumeration e2 = (Enumeration)element.elements("parameters");
		while (e2.hasMoreElements())
		{
			Element p1 = (Element) e2.nextElement();
			// get the name
			Enumeration n1 = (Enumeration)p1.elements("name");
			// The last name element wins; the same holds for the algebra elements below.
			while (n1.hasMoreElements())
			{
				Element nameElement = (Element) n1.nextElement();
				name = nameElement.getContents();
			}

			// get the formula
			Enumeration a2 = (Enumeration)p1.elements("algebra");
			while (a2.hasMoreElements())
			{
				Element valueElement = (Element) a2.nextElement();
				algebra = valueElement.getContents();
			}
		}

		// create the block
		AlgebraBlock block = new AlgebraBlock(icon, selectedIcon);
		block.setName(name);
		block.setPosition(position);

		// An empty formula leaves block.formula as the AlgebraBlock constructor set it.
		if (algebra.length() != 0)
		   block.formula = algebra;

		return block;
	}

	public final Block fromBytes(byte data[], int offset)
	{
	    // decode the data stream
		String name = "";
		Resources.readInt(data, offset + 4);
		// skip the fixed fields and the two variable-length lists
		offset += 14 + 2 * Resources.readShort(data, offset + 10) + 2 * Resources.readShort(data, offset + 12) + 2;
		// read the formula text
		int nameSize = Resources.readShort(data, offset);
		offset += 2;
		// The text is the formula's bytes in the platform default charset, as writeBinary writes them.
		name = new String(data, offset, nameSize);
		offset += nameSize;
		// Position follows the text as two shorts, x then y.
		int xpos = Resources.readShort(data, offset);
		offset += 2;
		int ypos = Resources.readShort(data, offset);
		DPoint position = new DPoint(xpos, ypos);

		// create the block
		AlgebraBlock block = new AlgebraBlock(icon, selectedIcon);
		block.setPosition(position);
		// As in fromXml, an empty formula keeps the constructor's value.
		if (name.length() != 0)
		   block.formula = name;
		return block;
	}

	public final int getKind()
	{
		return 81;
	}

	public final String getName2()
	{
		return Resources.getString("S.IDS_ALGEBRA");
	}
}
