/*
 * Builds MinBlock instances for the block factory in three ways: blank, from an XML element
 * holding a layout and a name, or from a binary record holding a position. The images passed to
 * fromImages are kept in static fields shared by every instance of this factory. Blocks made later
 * by createBlock, fromXml or fromBytes reuse those images, and until fromImages runs the fields
 * are null.
 */
package Control.blocks.min;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class MinBlockFactory extends BlockFactory2 {
	private static Image image;
	private static Image hoverImage;

	@Override
	public final Block createBlock(){
		return new MinBlock(image,hoverImage);
	}

	@Override
	public final Block fromImages(Image img,Image hoverImg){
		image=img;
		hoverImage=hoverImg;
		return new MinBlock(img,hoverImg);
	}

	@Override
	public final Block fromXml(Element element){
		DPoint position=new DPoint(0,0);
		String name="";
		// Every layout child is read in order, so a later x or y overrides an earlier one. Missing
		// attributes leave 0, and a non-integer value makes parseInt throw.
		Enumeration layouts=element.elements("layout");
		while(layouts.hasMoreElements()){
			Element b=(Element)layouts.nextElement();
			if(b.hasAttribute("x")){
				position.xCoord=Integer.parseInt(b.getAttribute("x").getValue());
			}
			if(b.hasAttribute("y")){
				position.yCoord=Integer.parseInt(b.getAttribute("y").getValue());
			}
		}
		Enumeration parameters=element.elements("parameters");
		while(parameters.hasMoreElements()){
			element=(Element)parameters.nextElement();
			Enumeration e2=element.elements("name");
			while(e2.hasMoreElements()){
				Element e3=(Element)e2.nextElement();
				name=e3.getContents();
			}
		}

		MinBlock m=new MinBlock(image,hoverImage);
		m.setName(name);
		m.setPosition(position);

		return m;
	}

	@Override
	public final Block fromBytes(byte[] buffer,int location){
		Resources.readInt(buffer,location+4);
		// Skip the two length-prefixed fields that precede the position
		location+=14+2*Resources.readShort(buffer,location+10)+2*Resources.readShort(buffer,location+12);
		// Read Position
		int x=Resources.readShort(buffer,location);
		// Worked example: starting at 0 with 3 and 5 stored at offsets 10 and 12, location reaches
		// 14+6+10=30, so x comes from byte 30 and y from byte 32.
		location+=2;
		int y=Resources.readShort(buffer,location);
		DPoint dp=new DPoint(x,y);
		Block m=new MinBlock(image,hoverImage);
		m.setPosition(dp);

		return m;
	}

	@Override
	public final int getKind(){
		return 24;
	}

	@Override
	public final String getName2(){
		return Resources.getString("S.IDS_MIN");
	}
}
