/*
 * Rebuilds PtoTBlock instances for the block registry: fresh ones, ones from an XML block element,
 * and ones from a binary record written by PtoTBlock.writeBinary. fromImages caches the block
 * images in static fields that every later creation reuses, and until it runs they are null.
 * fromXml and fromBytes fill the refrigerant and the absolute/psi settings the same way and leave
 * simulated false.
 */
package Control.blocks.ptot;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class PtoTBlockFactory extends BlockFactory2 {
    @Override
    public final Block createBlock() { return new PtoTBlock(PtoTBlockFactory.defaultImage, PtoTBlockFactory.alternateImage); }
    
    /**
     * Shared by all blocks this factory creates, and set only by fromImages.
     */
    private static Image defaultImage, alternateImage;
    
    /** creates an instance from the given images */
	@Override
	public final Block fromImages(Image image, Image alternateImage) {
		defaultImage = image;
		PtoTBlockFactory.alternateImage = alternateImage;
		return new PtoTBlock(image, alternateImage);
	}
	
	/** creates an instance from the given document */
	@Override
	public final Block fromXml(Element el) {
		DPoint position = new DPoint(0,0);
		String name = "";
		int reg=0;
		boolean abs=false, psi=false, intl=false;
        if (el.hasAttribute("internal") && el.getAttribute("internal").getValue().equals("1")) intl = true;
		Enumeration j = el.elements("layout");
		// When there are several layout or parameter elements, each later value overwrites the
		// earlier one, so the last one wins.
		while (j.hasMoreElements()) {
			Element el2 = (Element) j.nextElement();
			if (el2.hasAttribute("x")) position.xCoord = Integer.parseInt(el2.getAttribute("x").getValue());
			if (el2.hasAttribute("y")) position.yCoord = Integer.parseInt(el2.getAttribute("y").getValue());
		}
		Enumeration i = el.elements("parameters");
		while (i.hasMoreElements()) {
			Element el2 = (Element) i.nextElement();
			Enumeration k = el2.elements("name");
			while (k.hasMoreElements()) {
				Element el3 = (Element) k.nextElement();
				name = el3.getContents();
			}
			k = el2.elements("ptoi_refrigerant");
			while (k.hasMoreElements()) {
				Element el3 = (Element) k.nextElement();
				// A refrigerant value that cannot be parsed leaves reg at 0, so readValues will
				// output only the sentinel for this block.
				try {
					reg = Integer.parseInt(el3.getContents());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			k = el2.elements("ptoi_use_absolute");
			while (k.hasMoreElements()) {
				Element el3 = (Element) k.nextElement();
				try {
					// Boolean.parseBoolean returns false for anything other than "true" (any
					// case), including missing text.
					abs = Boolean.parseBoolean(el3.getContents());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			k = el2.elements("ptoi_press_psi");
			while (k.hasMoreElements()) {
				Element el3 = (Element) k.nextElement();
				try {
					psi = Boolean.parseBoolean(el3.getContents());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		PtoTBlock b = new PtoTBlock(defaultImage, alternateImage);
		b.setName(name);
		b.setPosition(position);
		((PtoTBlock)b).refrigerant = reg;
		((PtoTBlock)b).useAbsolute = abs;
		((PtoTBlock)b).pressurePsi = psi;
		((PtoTBlock)b).simulated = false;
		((PtoTBlock)b).internal = intl;
		return b;
	}
	/** creates an instance from the given binary data. */
	@Override
	public final Block fromBytes(byte[] data, int pos) {
		// The offsets follow writeBinary: flags at 4, input count at 10, output count at 12.
		long l = Resources.readUnsignedInt(data,pos+4);
		boolean intl = false;
		if ((l & 0x00000001) != 0) intl = true;
		int inputCount = Resources.readShort(data,pos+10);
		int outputCount = Resources.readShort(data,pos+12);
		// Skips the 14-byte header and the connector slot numbers, which are not kept here.
		pos += (14+inputCount*2+outputCount*2);
		pos += 2; // skip the parameter byte count
		byte reg = data[pos++];
		boolean abs = false;
		// Only a byte equal to 1 sets the flag, matching the 1/0 bytes writeBinary writes.
		abs = (data[pos++] == 1);
		boolean psi = false;
		psi = (data[pos++] == 1);
		int xCoord=0,yCoord=0;
		xCoord = (int)Resources.readShort(data,pos);
		pos += 2;
		yCoord = (int)Resources.readShort(data,pos);
		pos += 2;
		DPoint p = new DPoint((double)xCoord,(double)yCoord);
 		PtoTBlock b = new PtoTBlock(defaultImage, alternateImage);
		// The block index is the last field of the record, after x and y.
		b.index = Resources.readShort(data,pos);
		b.setPosition(p);
		((PtoTBlock)b).refrigerant = reg;
		((PtoTBlock)b).useAbsolute = abs;
		((PtoTBlock)b).pressurePsi = psi;
		((PtoTBlock)b).internal = intl;
		return b;
	}
	@Override
	public final int getKind() { return 71; }
    @Override
    public final String getName2() { return Resources.getString("S.IDS_PTOT"); }
}
