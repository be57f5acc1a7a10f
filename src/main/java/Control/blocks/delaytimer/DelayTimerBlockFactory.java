package Control.blocks.delaytimer;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
Implements a BlockFactory to create a Delay Timer Blocks
*/
final class DelayTimerBlockFactory extends BlockFactory2{
	/**
	 * Static, so images set by any fromImages call are used by every later block this factory
	 * creates; null until then.
	 */
	private static Image image, altImage;

	/**
	Create a blank DelayTimerBlock
	*/
	@Override
	public final Block createBlock(){ return new DelayTimerBlock(image, altImage);}

	/**
	Build a DelayTimerBlock from an image and an alternate image
	@param image the main image
	@param altImage the alternate image
	@return a new DelayTimerBlock
	*/
	@Override
	public final Block fromImages(Image image, Image altImage){
		this.image = image; this.altImage = altImage;
		return new DelayTimerBlock(image, altImage);
	}

	/**
	implements a method which creates a Block from a XML Object
	@param o the XML element describing the block
	@return a Block, of any kind
	*/
	@Override
	public final Block fromXml(Element o){
		// A block with no layout element is placed at (0,0).
		DPoint pos = new DPoint(0,0);
		String name = "";
		Enumeration e = o.elements("layout");
		Element e2;
		// If several layout elements exist, the last x and y found win; a non-integer value throws
		// NumberFormatException.
		while(e.hasMoreElements()){
			e2 = (Element) e.nextElement();
			if((e2).hasAttribute("x")){
				pos.xCoord = Integer.parseInt(e2.getAttribute("x").getValue());
			}
			if((e2).hasAttribute("y")){
				pos.yCoord = Integer.parseInt(e2.getAttribute("y").getValue());
			}
		}
		Enumeration names;
		Element parameters;
		e = o.elements("parameters");
		while(e.hasMoreElements()){
			parameters = (Element) e.nextElement();
			names  =  parameters.elements("name");
			// The last name element found becomes the block's name; with none, the name is empty.
			while(names.hasMoreElements())
			 	name = ((Element) names.nextElement()).getContents();
		}
		DelayTimerBlock ep = new DelayTimerBlock(image, altImage);
		ep.setName(name);
		ep.setPosition(pos);
		return ep;
	}


	/**
	@param b a byte array
	@param offset the offset in bytes into the array
	@return a new delay timer block built from the given byte array
	*/
	@Override
	public final Block fromBytes(byte[] b, int offset){
		Resources.readInt(b, offset + 4);
		// skip the fixed header fields and the two variable-length sections
		offset += 14 + 2*Resources.readShort(b, offset+10)+2*Resources.readShort(b, offset+12);

		// Only the position is read back, as two shorts, x then y; the name keeps its default.
		int px = Resources.readShort(b, offset);
		offset += 2;
		int py = Resources.readShort(b, offset);
		DPoint pos = new DPoint(px,py);
		DelayTimerBlock ah = new DelayTimerBlock(image,altImage);
		ah.setPosition(pos);
		return ah;
	}


	/**
	@return the block type which this factory was designed to create.
	*/
	@Override
	public final int getKind(){
		return 41;
	}

	/**
	@return a String identification of the block type this class generates
	*/
	@Override
	public final String getName2(){ return Resources.getString("S.IDS_DELAYTIMER");}
}
