/*
 * Creates PID blocks blank, from XML or from a binary record, using images shared through static
 * fields that fromImages sets. Restoring from XML keeps the name and position, while restoring
 * from bytes keeps only the position.
 */
package Control.blocks.dpid;

import Control.BlockFactory2;
import Control.Block;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DPIDBlockFactory extends BlockFactory2
{	
	@Override
	public final Block createBlock()
	{
		return new DPIDBlock(normalImage, hoverImage);
	}

	@Override
	public final Block fromImages(Image normalImage, Image hoverImage)
	{
		// These writes go to the static fields, so they also apply to later createBlock, fromXml
		// and fromBytes calls.
		this.normalImage = normalImage;
		this.hoverImage = hoverImage;
		return new DPIDBlock(normalImage, hoverImage);
	}
	
	@Override
	public final Block fromXml(Element nodeRDM)
	{
		DPoint origin = new DPoint(0,0);
		
		String name = "";
		
		// A missing x or y attribute keeps 0, and a non-numeric value throws
		// NumberFormatException.
		for(Enumeration e=nodeRDM.elements("layout"); e.hasMoreElements();)
		{
			Element nodePage = (Element)e.nextElement();
			
			if(nodePage.hasAttribute("x"))
				origin.xCoord = Integer.parseInt(nodePage.getAttribute("x").getValue());
			if(nodePage.hasAttribute("y"))
				origin.yCoord = Integer.parseInt(nodePage.getAttribute("y").getValue());
		}

		for(Enumeration e=nodeRDM.elements("parameters"); e.hasMoreElements();)
		{
			Element nodeParams = (Element)e.nextElement();
		
			for(Enumeration f=nodeParams.elements("name"); f.hasMoreElements();)
				name = ((Element)f.nextElement()).getContents();
		}
					
		DPIDBlock result = new DPIDBlock(normalImage, hoverImage);

		result.setName(name);
		
		result.setPosition(origin);	
		
		return result;
	}
		
	@Override
	public final Block fromBytes(byte[] data, int offset)
	{
		Resources.readUnsignedInt(data, offset + 4);
				
		int nameLen = Resources.readUnsignedShort(data, offset + 10);
		int titleLen = Resources.readUnsignedShort(data, offset + 12);
		// The position follows straight after the name and title, two bytes per length unit, with
		// no type byte or extra gap as in the digital-output record. Example: offset 0, nameLen 3
		// and titleLen 0 put x at 20 and y at 22.
		int p = offset + 14 + 2*nameLen + 2*titleLen;
		
		int x = Resources.readUnsignedShort(data, p);
		p += 2;
		int y = Resources.readUnsignedShort(data, p);
				
		DPoint origin = new DPoint(x,y);
			
		DPIDBlock result = new DPIDBlock(normalImage, hoverImage);
		
		result.setPosition(origin);	
				
		return result;
	}
	
	private static Image normalImage;
	private static Image hoverImage;

	@Override
	public final int getKind()
	{
		return 17;
	}
	
	@Override
	public final String getName2()
	{	
		return Resources.getString("S.IDS_DPID");
	}
}
