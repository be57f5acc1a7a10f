/*
 * Creates performance blocks for the block registry: new, from an XML element or from a byte
 * record. fromImages stores both images in static fields that every later creation reuses, so
 * blocks built before it runs get null images. From XML only name and position are restored, and
 * from bytes only position.
 */
package Control.blocks.performance;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PerfBlockFactory extends BlockFactory2 
{
	private static Image sharedImage;
	private static Image sharedAltImage;


	@Override
	public final Block createBlock() 
	{
		return new PerfBlock(sharedImage, sharedAltImage);
	}
	

	@Override
	public final Block fromImages(Image image, Image altImage) 
	{
	    sharedImage = image;
        sharedAltImage = altImage;

		return new PerfBlock(image, altImage);
	}



	@Override
	public final Block fromXml(Element block) 
	{
		String name = "";
		DPoint pos = new DPoint(0, 0);
		
		// Each layout element may set x and y, and later elements override earlier ones. A
		// non-integer value throws NumberFormatException, and missing values stay 0.
		Enumeration layoutEnum = block.elements("layout");
		while (layoutEnum.hasMoreElements()) 
		{
			Element layoutElem = (Element) layoutEnum.nextElement();
			if (layoutElem.hasAttribute("x"))
				pos.xCoord = Integer.parseInt(layoutElem.getAttribute("x").getValue());
			if (layoutElem.hasAttribute("y"))
				pos.yCoord = Integer.parseInt(layoutElem.getAttribute("y").getValue());
		}
		
		Enumeration parameterEnum = block.elements("parameters");
		while (parameterEnum.hasMoreElements()) 
		{
			Element parameterElem = (Element) parameterEnum.nextElement();
			Enumeration nameEnum = parameterElem.elements("name");
			// The last name element wins. With none, the block keeps an empty name.
			while (nameEnum.hasMoreElements()) 
			{
				Element nameElem = (Element) nameEnum.nextElement();
				name = nameElem.getContents();
			}
		}

		
		PerfBlock newBlock = new PerfBlock(sharedImage, sharedAltImage);
		newBlock.setName(name);
		newBlock.setPosition(pos);
		return newBlock;
	}
	

	@Override
	public final Block fromBytes(byte[] data, int offset) {
        Resources.readInt(data,offset+4);
        // Skips a 14-byte header and two lists of 2-byte entries whose counts are shorts at
        // offset+10 and offset+12. Counts of 3 and 2 put x at offset+24 and y two bytes later.
        int pos=offset+14+2*Resources.readShort(data,offset+10)+2*Resources.readShort(data,offset+12);
        int x=Resources.readShort(data,pos);
        pos+=2;
        int y=Resources.readShort(data,pos);
        DPoint pos2 = new DPoint(x, y);
		PerfBlock newBlock = new PerfBlock(sharedImage, sharedAltImage);
        newBlock.setPosition(pos2);
		return newBlock;
    }

	@Override
	public final int getKind() 
	{
		// Matches the blockType that PerfBlock sets.
		return 82;
	}
	

	@Override
	public final String getName2() 
	{
	     return Resources.getString("S.IDS_PERFORMANCE");
   	}
}
