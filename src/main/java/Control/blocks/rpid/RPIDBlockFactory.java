/*
 * Creates RPIDBlock instances for the registry. fromImages caches the images in static fields,
 * which createBlock, fromXml and fromBytes then reuse; until fromImages is called they are null.
 * fromXml restores layout position and name, and fromBytes restores the position only.
 */
package Control.blocks.rpid;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class RPIDBlockFactory extends BlockFactory2{
	/**
	 * Static fields, shared across every factory instance and every block created from them.
	 */
	private static Image image;
	private static Image bigImage;

	@Override
	public final Block createBlock(){	// create "empty" (no parameter) block
		return new RPIDBlock(image ,bigImage);
	}

	@Override
	public final Block fromImages(Image image,Image bigImage){
		RPIDBlockFactory.image = image;
		RPIDBlockFactory.bigImage = bigImage;
		return new RPIDBlock(image,bigImage);
	}

	@Override
	public final Block fromXml(Element element){
		// Coordinates default to 0,0 and the name to empty. Repeated layout or name elements
		// overwrite earlier values.
		DPoint p = new DPoint(0,0);
		String blockName = "";
		Enumeration layouts = element.elements("layout");
		while(layouts.hasMoreElements()){
			Element layout =  (Element)layouts.nextElement();
			if(layout.hasAttribute("x"))
				p.xCoord = Integer.parseInt( layout.getAttribute("x").getValue());
			if(layout.hasAttribute("y"))
				p.yCoord = Integer.parseInt( layout.getAttribute("y").getValue());
		}
		Enumeration parameters = element.elements("parameters");
		while(parameters.hasMoreElements()){
			Element param =  (Element)parameters.nextElement();
			Enumeration pnames = param.elements("name");
			while(pnames.hasMoreElements()){
				Element e =  (Element)pnames.nextElement();
				blockName = e.getContents();
			}
		}
		RPIDBlock b = new RPIDBlock(image ,bigImage);
		b.setName(blockName);
		b.setPosition(p);
		return b;
	}

	/**
	 * fromBytes - reads the block position from binary data;
	 * the two input name counts are read at offsets 10 and 12
	 *
	 * @param data byte[]
	 * @param i int
	 * @return Block
	 */
	@Override
	public final Block fromBytes(byte[] data,int i){
		Resources.readInt(data,i+4);	// image name
		i += 14;	// parms
		// Worked example starting at i=0 with counts 5 and 1: i becomes 14, then 14+2*6=26, where
		// x is read, and y is read at 28.
		i += 2*(Resources.readShort(data,i-4)+Resources.readShort(data,i-2));	// skip inputs
		DPoint p = new DPoint(Resources.readShort(data,i),Resources.readShort(data,i+2));
		RPIDBlock b = new RPIDBlock(image ,bigImage);
		b.setPosition(p);
		return b;
	}
	@Override
	public final int getKind(){
		// Matches the blockType that RPIDBlock sets.
		return 44;
	}
	@Override
	public final String getName2(){
		return Resources.getString("S.IDS_RPID");
	}
}
