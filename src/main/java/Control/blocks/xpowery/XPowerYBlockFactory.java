/*
 * Creates X-power-Y blocks for BlockFactory from nothing, from images, from an XML element or from
 * a byte record. fromImages keeps both images in static fields that createBlock, fromXml and
 * fromBytes reuse, so every later block gets the images passed last, or null images if fromImages
 * has not run.
 */
package Control.blocks.xpowery;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

@SuppressWarnings("rawtypes")
final class XPowerYBlockFactory extends BlockFactory2
{
	private static Image i1,i2;
	
	@Override
	public final Block createBlock(){return new XPowerYBlock(i1,i2);}
	@Override
	public final Block fromImages(Image i1,Image i2){XPowerYBlockFactory.i1=i1;XPowerYBlockFactory.i2=i2;return new XPowerYBlock(i1,i2);}
	@Override
	public final Block fromXml(Element e)
	{
		DPoint p=new DPoint(0.0,0.0);
		String name="";
		XPowerYBlock bl;

		// Layout elements are read in order, so a later x or y replaces an earlier one; missing
		// attributes keep 0, and non-integer text throws NumberFormatException.
		for(Enumeration els=e.elements("layout");els.hasMoreElements();)
		{
			Element e2=(Element)els.nextElement();

			if(e2.hasAttribute("x")) { p.xCoord=Integer.parseInt(e2.getAttribute("x").getValue()); }
			if(e2.hasAttribute("y")) { p.yCoord=Integer.parseInt(e2.getAttribute("y").getValue()); }
		}
		for(Enumeration els=e.elements("parameters");els.hasMoreElements();)
		{
			Element pars=(Element)els.nextElement();

			// The last name element wins; without one the block gets the empty string as name.
			for(Enumeration els2=pars.elements("name");els2.hasMoreElements();)
			{
				name=((Element)els2.nextElement()).getContents();
			}
		}
		
		bl=new XPowerYBlock(i1,i2);
		bl.setName(name);
		bl.setPosition(p);
		
		return bl;
	}

	@Override
	public final Block fromBytes(byte[] b,int offset)
	{
		int w,h,index;
		XPowerYBlock bl;
		DPoint p;
		
		index=offset+4;		Resources.readInt(b,index);
		// skip the header and the two variable-length sections to reach the position
		index=offset+14+2*Resources.readShort(b,offset+10)+2*Resources.readShort(b,offset+12);
		// With offset 0, a short of 2 at byte 10 and 4 at byte 12, index is 14 + 4 + 8 = 26, so x
		// comes from byte 26 and y from 28.
		w=Resources.readShort(b,index);		h=Resources.readShort(b,index+2);
		p=new DPoint(w,h);
		bl=new XPowerYBlock(i1,i2);
		
		bl.setPosition(p);
		
		return bl; 
	}
	/**
	 * Same value XPowerYBlock sets as blockType.
	 */
	@Override
	public final int getKind() { return 76;}
	@Override
	public final java.lang.String getName2() {return Resources.getString("S.IDS_XPOWERY");}
}
