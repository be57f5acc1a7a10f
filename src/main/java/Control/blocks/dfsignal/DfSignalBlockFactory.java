package Control.blocks.dfsignal;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
Implements a BlockFactory to create defrost signal blocks.
*/
final class DfSignalBlockFactory extends BlockFactory2{
	/**
	 * Static, so images set by any fromImages call are used by every later block this factory
	 * creates; null until then.
	 */
	private static Image image, altImage;

	/**
	Create a blank DfSignalBlock
	*/
	@Override
	public final Block createBlock(){ return new DfSignalBlock(image, altImage);}

	/**
	Build a DfSignalBlock from an image and an alternate image
	@param image the main image
	@param altImage the alternate image
	@return a new DfSignalBlock
	*/
	@Override
	public final Block fromImages(Image image, Image altImage){
		this.image = image; this.altImage = altImage;
		return new DfSignalBlock(image, altImage);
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
		DfSignalBlock ep = new DfSignalBlock(image, altImage);
		ep.setName(name);
		ep.setPosition(pos);
		return ep;
	}


	/**
	@param b a byte array
	@param offset the offset in bytes into the array
	@return a new defrost signal block built from the given byte array
	*/
	@Override
	public final Block fromBytes(byte[] b, int offset){
		Resources.readInt(b, offset + 4);
		// skip the fixed header fields and the two variable-length sections
		offset = offset+14 + 2*Resources.readShort(b, offset+10)+2*Resources.readShort(b, offset+12);

		int px = Resources.readShort(b, offset);
		offset += 2;
		int py = Resources.readShort(b, offset);
		// Moves past y to the one-byte index that follows the position.
		offset += 2;
		DPoint pos = new DPoint(px,py);
		DfSignalBlock ah = new DfSignalBlock(image,altImage);
		// Read into index; signalType is not restored from the bytes.
		int indx = Resources.readByte(b, offset);
		ah.index = indx;
		ah.setPosition(pos);
		return ah;
	}


	/**
	@return the block type which this factory was designed to create.
	*/
	@Override
	public final int getKind(){
		return 60;
	}

	/**
	@return a String identification of the block type this class generates
	*/
	@Override
	public final String getName2(){
		return Resources.getString("S.IDS_DEFROST");
	}
}
