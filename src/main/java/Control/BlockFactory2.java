package Control;

import java.awt.Image;

import sjg.xml.Element;

/***
 * Factory that makes blocks, either new ones or from XML, from bytes or from images.
 */
public abstract class BlockFactory2 {
	/**
	 * Each subclass builds one block kind, either fresh or from XML, bytes or a closed/open image
	 * pair.
	 */
	public abstract String getName2();
	public abstract int getKind();
	public abstract Block createBlock();
	public abstract Block fromXml(Element elem);
	public abstract Block fromBytes(byte[] data, int offset);
	public abstract Block fromImages(Image closedImage, Image openImage);
}
