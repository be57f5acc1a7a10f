/*
 * Creates accumulator blocks fresh, from images, from saved XML or from a binary record.
 * fromImages stores the icons in static fields, which createBlock, fromXml and fromBytes then
 * reuse. Until fromImages has run, those three build blocks whose image is null. getKind returns
 * 79, the same value the block sets as its blockType.
 */
package Control.blocks.accumulator;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class AccumulatorBlockFactory extends BlockFactory2 {
    private static Image icon;
    private static Image smallIcon;
    
    @Override
    public final Block createBlock() {
        return new AccumulatorBlock(icon, smallIcon);
    }
    
    @Override
    public final Block fromImages(Image bigIcon, Image image2) {
        icon = bigIcon;
        smallIcon = image2;
        return new AccumulatorBlock(bigIcon, image2);
    }
    
    @Override
    public final Block fromXml(Element element) {
		DPoint loc = new DPoint(0,0);
		String value = "";
		// Each layout element overrides x and y when present, so the last one wins and a missing
		// coordinate stays 0. Text that is not an integer makes parseInt throw
		// NumberFormatException.
		for (Enumeration e = element.elements("layout");e.hasMoreElements();) {
			Element attrs = (Element)e.nextElement();
			if (attrs.hasAttribute("x"))
				loc.xCoord = Integer.parseInt(attrs.getAttribute("x").getValue());
			if (attrs.hasAttribute("y"))
				loc.yCoord = Integer.parseInt(attrs.getAttribute("y").getValue());
		}
		// The name comes from the last name element in any parameters element. If there is none,
		// setName receives an empty string.
		for (Enumeration e1 = element.elements("parameters");e1.hasMoreElements();) {
			Element attrs = (Element)e1.nextElement();
			for (Enumeration e = attrs.elements("name");e.hasMoreElements();) {
				Element name = (Element)e.nextElement();
				value = name.getContents();
			}
		}
		AccumulatorBlock result = new AccumulatorBlock(icon, smallIcon);
		result.setName(value);
		result.setPosition(loc);
		return result;
    }
    
    @Override
    public final Block fromBytes(byte[] buff, int offset) {
        Resources.readInt(buff, offset + 4);
        // skip the header and the input and output index lists to reach the position
        int pos = offset + 14 + 2 * Resources.readShort(buff, offset + 10) + 2 * Resources.readShort(buff, offset + 12);
        int i = Resources.readShort(buff, pos);
        pos += 2;
        int j = Resources.readShort(buff, pos);
        DPoint point = new DPoint(i, j);
        // Only the position is restored from the record; the name stays the constructor's default.
        AccumulatorBlock result = new AccumulatorBlock(icon, smallIcon);
        result.setPosition(point);
        return result;
    }
    
    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_ACCUMULATOR");
    }
    
    @Override
    public final int getKind() {
        return 79;
    }
}
