/*
 * Creates ROFBlock instances for the block registry. fromImages stores the two images in static
 * fields, and createBlock, fromXml and fromBytes reuse them. Any block built before fromImages
 * runs therefore gets null images. fromXml restores position and name, while fromBytes restores
 * only the position.
 */
package Control.blocks.rof;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/** 
 * Factory for ROF block
 */
final class ROFBlockFactory extends BlockFactory2{
	/**
	 * Static, so the images are shared by every factory instance and every block it creates.
	 */
	private static Image image;
	private static Image bigImage;

	@Override
	public final Block createBlock(){	
		return new ROFBlock(image ,bigImage);
	}

	@Override
	public final Block fromImages(Image image,Image bigImage){	
		ROFBlockFactory.image = image;
		ROFBlockFactory.bigImage = bigImage;
		return new ROFBlock(image,bigImage);
	}

	@Override
	public final Block fromXml(Element element){
		// Position defaults to 0,0 and the name to empty when the elements are absent. With
		// repeated elements, the last one read wins.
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
		ROFBlock b = new ROFBlock(image ,bigImage);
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
		// After this step the two counts sit at i-4 and i-2. Example with i=0 and counts 3 and 2:
		// i becomes 14+2*5=24, so x is read at 24 and y at 26.
		i += 14;	// parms
		i += 2*(Resources.readShort(data,i-4)+Resources.readShort(data,i-2));	// skip inputs
		DPoint p = new DPoint(Resources.readShort(data,i),Resources.readShort(data,i+2));
		ROFBlock b = new ROFBlock(image ,bigImage);
		b.setPosition(p);
		return b;
	}
	@Override
	public final int getKind(){
		// Matches the blockType that ROFBlock sets.
		return 46;
	}
	@Override
	public final String getName2(){
		return Resources.getString("S.IDS_ROF");
	}
}
