/*
 * Creates ROF2Block instances for the registry. fromImages stores the images in static fields, and
 * createBlock, fromXml and fromBytes reuse them. Blocks built before fromImages runs therefore get
 * null images. fromXml restores position and name, while fromBytes restores only the position.
 */
package Control.blocks.rof2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * Factory for ROF2 block
 */
final class ROF2BlockFactory extends BlockFactory2 {
	/**
	 * Static and shared by every factory instance and every block it creates.
	 */
	private static Image image;
	private static Image bigImage;

	@Override
	public final Block createBlock(){
		return new ROF2Block(image,bigImage);
	}

	@Override
	public final Block fromImages(Image image,Image bigImage){
		ROF2BlockFactory.image = image;
		ROF2BlockFactory.bigImage = bigImage;
		return new ROF2Block(image ,bigImage);
	}

	@Override
	public final Block fromXml(Element element){
		// Defaults are 0,0 and an empty name. When a layout or name element appears more than
		// once, the last one overrides the earlier ones.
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
		ROF2Block b = new ROF2Block(image,bigImage);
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
		// Example with i=0 and input counts 4 and 1: i goes to 14, then to 14+2*5=24, where x is
		// read, and y is read at 26.
		i += 2*(Resources.readShort(data,i-4)+Resources.readShort(data,i-2));	// skip inputs
		DPoint p = new DPoint(Resources.readShort(data,i),Resources.readShort(data,i+2));
		ROF2Block b = new ROF2Block(image,bigImage);
		b.setPosition(p);
		return b;
	}
	@Override
	public final int getKind(){
		// Matches the blockType that ROF2Block sets.
		return 108;
	}
	@Override
	public final String getName2(){
		return Resources.getString("S.IDS_ROF2");
	}
}
