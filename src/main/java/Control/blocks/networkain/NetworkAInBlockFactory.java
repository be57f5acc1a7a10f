/*
 * Builds NetworkAInBlock instances in three ways: from the cached icon pair, from a saved XML
 * element, or from a binary buffer. fromImages must run first, because it stores the two images in
 * static fields that every later createBlock, fromXml and fromBytes call passes to the new block;
 * until then both are null. fromXml fills in the name, position, units, range, step, broadcast
 * flag and device/value names. fromBytes restores only the position and index.
 */
package Control.blocks.networkain;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class NetworkAInBlockFactory extends BlockFactory2
{
	/* factory method creating from icons already present */
	
	private static Image defaultImage, selectedImage;
	
	@Override
	public final Block createBlock()
	{
		return new NetworkAInBlock(defaultImage, selectedImage);
	}

	/* factory method creating from icons NOT already present */
	@Override
	public final Block fromImages(final Image defImage, final Image selImage)
	{
		defaultImage = defImage;
		selectedImage = selImage;
		return new NetworkAInBlock(defImage, selImage);
	}

	@Override
	public final Block fromXml(final Element element)
	{
		// These defaults hold when the element lacks the matching child: the origin position,
		// empty names, the wide min/max and scale strings, and the localized "none" unit.
		final DPoint position = new DPoint(0.0d, 0.0d);
		String name = "";
		String min = "-1999999999";
		String max = "1999999999";
		String scale = "32778";
		String units = Resources.getString( "common.None" );
		// Set when any min, max or muldiv child exists. If none exists, the range and step come
		// from the Resources defaults for the units instead.
		boolean hasMinMaxScale = false;
		String devName = "";
		String valName = "";
	
		// Only an attribute value of exactly "1" turns broadcast on; a missing attribute, "0" or
		// "true" all leave it false.
		boolean isBroadcast= element.hasAttribute("broadcast") && element.getAttribute("broadcast").getValue().equals("1") ? true : false ;
	
		// parse XML file node
		for(Enumeration enum1 = element.elements("layout"); enum1.hasMoreElements();)
		{
			// get just one
			final Element one = (Element) enum1.nextElement();
			// A non-integer x or y makes Integer.parseInt throw NumberFormatException out of this
			// method. With several layout children, the last one wins.
			if(one.hasAttribute("x") ) position.xCoord = Integer.parseInt(one.getAttribute("x").getValue());
			if(one.hasAttribute("y") ) position.yCoord = Integer.parseInt(one.getAttribute("y").getValue());
		}
	
		for(Enumeration enum1 = element.elements("parameters"); enum1.hasMoreElements();)
		{
			// get just one
			final Element one = (Element) enum1.nextElement();
			
			// Each inner loop keeps the contents of the last matching child, so duplicates
			// overwrite earlier values rather than being merged.
			for(Enumeration enum2 = one.elements("name"); enum2.hasMoreElements(); )
			{
				final Element oneName = (Element) enum2.nextElement();
				name = oneName.getContents();
			}
			
			for(Enumeration enum2 = one.elements("min"); enum2.hasMoreElements(); )
			{
				final Element extOne = (Element) enum2.nextElement();
				min = extOne.getContents();
				hasMinMaxScale = true;
			}
	
			for(Enumeration enum2 = one.elements("max"); enum2.hasMoreElements(); )
			{
				final Element extOne = (Element) enum2.nextElement();
				max = extOne.getContents();
				hasMinMaxScale = true;
			}
	
			for(Enumeration enum2 = one.elements("muldiv"); enum2.hasMoreElements(); )
			{
				final Element extOne = (Element) enum2.nextElement();
				scale = extOne.getContents();
				hasMinMaxScale = true;
			}
	
			for(Enumeration enum2 = one.elements("units"); enum2.hasMoreElements(); )
			{
				final Element extOne = (Element) enum2.nextElement();
				units = extOne.getContents();
			}
			
			for(Enumeration enum2 = one.elements("deviceName"); enum2.hasMoreElements(); )
			{
				final Element oneName = (Element) enum2.nextElement();
				devName = oneName.getContents();
			}
	
			for(Enumeration enum2 = one.elements("valueName"); enum2.hasMoreElements(); )
			{
				final Element oneName = (Element) enum2.nextElement();
				valName = oneName.getContents();
			}
			
		}
    	NetworkAInBlock block = new NetworkAInBlock(defaultImage, selectedImage);
		block.setName(name);
		block.setPosition(position);
		block.setUnit(units);
		// With range data present, the muldiv string becomes the step code and min/max are
		// reformatted for the units. A partial set keeps the other defaults: for example, giving
		// only <min> still formats max "1999999999" and uses scale "32778".
		if (hasMinMaxScale == false) {
			block.stepValue = Resources.getDefaultStep(units);
			min = Resources.getDefaultMin(units);
			max = Resources.getDefaultMax(units);
		} else {
			block.setStepCode(scale);
			min = block.formatValue(min, units);
			max = block.formatValue(max, units);
		}
		block.minValue = min;
		block.maxValue = max;
		block.broadcast = isBroadcast;
		block.deviceName = devName;
		block.valueName = valName;
				
		
		return block;
	}

	@Override
	public final Block fromBytes(final byte[] buffer, int pos)
	{
		Resources.readInt(buffer,pos+4);
        int pageIndex = Resources.readUnsignedShort(buffer,pos + 10);
        pageIndex += Resources.readUnsignedShort(buffer, pos + 12);

        // Skips a 14-byte header plus one 2-byte entry per unit of the count, which is the sum of
        // the two unsigned shorts read at pos+10 and pos+12. For example, counts 3 and 2 move pos
        // forward 14 + 10 = 24 bytes.
        pos = pos + 14 + 2 * pageIndex;

        // get block position
        final int xArg = Resources.readUnsignedShort(buffer,pos);	pos+=2;
        final int yArg = Resources.readUnsignedShort(buffer,pos);	pos+=2;
		final DPoint position = new DPoint(xArg,yArg);

		// instantiate a block of this kind
    	NetworkAInBlock block = new NetworkAInBlock(defaultImage, selectedImage);
		// The index short directly follows the x and y shorts, so it sits 4 bytes past the
		// position data.
		block.index = Resources.readShort(buffer,pos);	// read index

		block.setPosition(position);

		return block;
	}

	@Override
	public final int getKind()
	{
		return 54;
	}
	
	@Override
	public final String getName2()
	{
		return Resources.getString("S.IDS_NETWORKAIN"); 
	}
}
