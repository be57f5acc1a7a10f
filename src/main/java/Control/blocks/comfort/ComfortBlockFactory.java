/*
 * Creates comfort blocks for BlockFactory in four ways: blank, from images, from an XML element,
 * or from a binary record. The images passed to fromImages are kept in static fields and reused by
 * every later creation path. Until fromImages has run, the other paths build blocks with null
 * images.
 */
package Control.blocks.comfort;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class ComfortBlockFactory extends BlockFactory2 {
	private static Image image;
	private static Image altImage;
	
	@Override
	public final Block createBlock() {
		return new ComfortBlock(image, altImage);
	}
	
	@Override
	public final Block fromImages(Image mic, Image alt) {
	    image = mic;
	    altImage = alt;
		return new ComfortBlock(image, altImage);
	}
	
	@Override
	public final Block fromXml(Element el) {
		Enumeration ee;
		DPoint loc;
		String name;
		
		loc = new DPoint(0.0D, 0.0D);
	   name = "";
	   // Each layout element overwrites x and y, so the last one wins. An attribute that is not an
	   // integer makes parseInt throw NumberFormatException.
	   ee = el.elements("layout");
	   while (ee.hasMoreElements())
	   {
	      Element elClau;
		  elClau = (Element) ee.nextElement();
	      if (elClau.hasAttribute("x"))
	         loc.xCoord = Integer.parseInt(elClau.getAttribute("x").getValue());
	      if (elClau.hasAttribute("y"))
	         loc.yCoord = Integer.parseInt(elClau.getAttribute("y").getValue());
	   }
	   ee = el.elements("parameters");
	   while (ee.hasMoreElements())
	   {
	      Enumeration ee2;
	      Element elClau;
	      Element elClau2;
	      elClau = (Element) ee.nextElement();
	      // The name becomes the contents of the last name element found; with none it stays
	      // empty.
	      ee2 = elClau.elements("name");
	      while (ee2.hasMoreElements())
	      {
	         elClau2 = (Element) ee2.nextElement();
	         name = elClau2.getContents();
	      }
	   }
	   ComfortBlock blk;
	   blk = new ComfortBlock(image, altImage);
	   blk.setName(name);
	   blk.setPosition(loc);
	   return(blk);
	}
	
	@Override
	public final Block fromBytes(byte[] pjgb, int pos) {
		DPoint loc;
		int nameLength;
        int couldStart;
		couldStart = pos + 4;
		couldStart = Resources.readInt(pjgb, couldStart);
		nameLength = Resources.readShort(pjgb, pos + 10);
		// Skip the fixed header and both variable-length sections to reach the position.
		couldStart = pos + 4 + 10;
	   couldStart = couldStart + nameLength * 2;
	   couldStart = couldStart + Resources.readShort(pjgb, pos + 12) * 2;
	   int vx = Resources.readShort(pjgb, couldStart);
	   couldStart = couldStart + 2;
       int vy = Resources.readShort(pjgb, couldStart);
	   loc = new DPoint(vx, vy);
	   ComfortBlock blk;
	   blk = new ComfortBlock(image, altImage);
	   blk.setPosition(loc);
	   return(blk);
	}
	
	@Override
	public final int getKind() {
		// Matches the blockType that ComfortBlock sets.
		return 52;
	}
	
	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_COMFORT");
	}
	
}
