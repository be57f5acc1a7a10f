package Control.blocks.and4;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * The icons are static and shared by every block this factory builds. They stay null until
 * fromImages has run.
 */
final class And4BlockFactory extends BlockFactory2 {

    private static Image icon;
    private static Image altIcon;
	@Override
	public final Block createBlock() {		
		return new And4Block(icon, altIcon);
	}
//store the block images and create an and4 block with them
    @Override
    public final Block fromImages(Image img, Image aimg) { 
// Kept so that later createBlock, fromXml and fromBytes calls reuse these images.
icon = img;
altIcon = aimg;

        return new And4Block(img, aimg);
    }
    
//retrieve and4 block from xml file
    @Override
    public final Block fromXml(Element e) { 
        DPoint pt = new DPoint(0.0, 0.0);
        String name = "";

 //set its position from the xml file
        for(Enumeration e1 = e.elements("layout"); e1.hasMoreElements();){
					Element e2 = (Element) e1.nextElement();
                    if(e2.hasAttribute("x"))
                        pt.xCoord = Integer.parseInt(e2.getAttribute("x").getValue());
                    if(e2.hasAttribute("y"))
                        pt.yCoord = Integer.parseInt(e2.getAttribute("y").getValue());
        }	
 //set up any parameters from the xml file
        for(Enumeration e1 = e.elements("parameters"); e1.hasMoreElements();) {
            		Element e2 = (Element) e1.nextElement();
                    
                    // The last name element wins. With none, the name stays empty.
                    for(Enumeration e3 = e2.elements("name"); e3.hasMoreElements(); ) {
                    	Element e4 = (Element)e3.nextElement();
                    	name = e4.getContents();
					}					
        }
 //create an and4 block in memory with image and altImage. adds the name and position                   
        Block b1 = new And4Block(icon, altIcon);      
        b1.setName(name);
        b1.setPosition(pt);
        return (Block)b1;
    }
    
//retrieve an and4 block from a byte array.
    @Override
    public final Block fromBytes(byte[] buf, int ofs) { 
        Resources.readUnsignedInt(buf, ofs + 4);

        // Skips a 14-byte header plus two runs of 2-byte units, whose counts are at ofs+10 and
        // ofs+12. Counts 3 and 2 advance ofs by 14+6+4=24.
        ofs += 14 + Resources.readUnsignedShort(buf, ofs + 10) * 2 + Resources.readUnsignedShort(buf, ofs + 12) * 2;
        // Position is two unsigned 16-bit values, x then y.
        int x = Resources.readUnsignedShort(buf, ofs);
        ofs += 2;
        int y = Resources.readUnsignedShort(buf, ofs);
        DPoint pt = new DPoint(x, y);
        Block b1 = new And4Block(icon, altIcon);
        b1.setPosition(pt);
        return (Block)b1;
    }
    
//get the type code of the block.
    @Override
    public final int getKind() {
        // Matches the blockType set in And4Block.
        return 15;
    }
    
//get the localized type name of the block.
    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_AND4");
    }
}
