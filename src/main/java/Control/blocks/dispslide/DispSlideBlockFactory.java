/*
 * Creates DispSlideBlock instances from nothing, from saved XML and from a binary record, all
 * using two icons held in static fields. fromImages stores those icons and must run before the
 * other factory methods, or the blocks are built with null images. fromXml restores name, unit,
 * position and range; fromBytes restores only the position.
 */
package Control.blocks.dispslide;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DispSlideBlockFactory extends BlockFactory2
{
    /**
     * Static, so every factory instance shares the icons last passed to fromImages.
     */
    private static Image defaultIcon,altIcon;

    @Override
    public final Block createBlock()
    {
        return new DispSlideBlock(defaultIcon,altIcon);
    }
    @Override
    public final Block fromImages(final Image image, final Image image_0_)
    {
        defaultIcon=image;
        altIcon=image_0_;
        return new DispSlideBlock(defaultIcon,altIcon);
    }
    @Override
    public final Block fromXml(Element ex)
    {
        Enumeration enumeration =null;
        final DPoint dPoint = new DPoint(0.0, 0.0);
        // Defaults used when the XML leaves out an element. When a tag appears several times, the
        // last one wins.
        String name="";
        String minvalue="-1999999999";
        String maxvalue="1999999999";
        String muldiv="32778";
        String units="";
        boolean unitflag=false;
        // Only the x and y attributes of layout elements are read; a non-integer value throws
        // NumberFormatException.
        final Enumeration places = ex.elements("layout");
        while (places.hasMoreElements()) {
            final Element ex2 = (Element) places.nextElement();
            if (ex2.hasAttribute("x")) {
                dPoint.xCoord = Integer.parseInt(ex2.getAttribute("x").getValue());
            }
            if (ex2.hasAttribute("y")) {
                dPoint.yCoord = Integer.parseInt(ex2.getAttribute("y").getValue());
            }
        }
        enumeration = ex.elements("parameters");
        while (enumeration.hasMoreElements()) {
            // ex is reused for the current parameters element, so the lookups below read from it.
            ex = (Element) enumeration.nextElement();
            for (Enumeration enumeration2 = ex.elements("name"); enumeration2.hasMoreElements(); ) {
                final Element ex2 = (Element) enumeration2.nextElement();
                name = ex2.getContents();
            }
            for (Enumeration enumeration2 = ex.elements("min"); enumeration2.hasMoreElements(); ) {
                final Element ex2 = (Element) enumeration2.nextElement();
                minvalue=ex2.getContents();
                // Any of min, max or muldiv marks the range as stored. Missing ones then keep the
                // defaults above instead of Resources' per-unit defaults.
                unitflag=true;
            }
            for (Enumeration enumeration2 = ex.elements("max"); enumeration2.hasMoreElements(); ) {
                final Element ex2 = (Element) enumeration2.nextElement();
                maxvalue=ex2.getContents();
                unitflag=true;
            }
            for (Enumeration enumeration2 = ex.elements("muldiv"); enumeration2.hasMoreElements(); ) {
                final Element ex2 = (Element) enumeration2.nextElement();
                muldiv=ex2.getContents();
                unitflag=true;
            }
            for (Enumeration enumeration2 = ex.elements("units"); enumeration2.hasMoreElements(); ) {
                final Element ex2 = (Element) enumeration2.nextElement();
                units=ex2.getContents();
            }
        }
        String start,end;
        final DispSlideBlock newI = new DispSlideBlock(defaultIcon,altIcon);
        newI.setName(name);
        newI.setUnit(units);
        // With none of them present, step, min and max all come from Resources' defaults for the
        // unit. Otherwise muldiv becomes the step code, and min and max are formatted for the
        // unit.
        if(unitflag==false){
        	newI.stepValue = Resources.getDefaultStep(units);
        	start = Resources.getDefaultMin(units);
    		end = Resources.getDefaultMax(units);
        }
        else
        {
        	newI.setStepCode(muldiv);
        	start = newI.formatValue(minvalue, units);
        	end = newI.formatValue(maxvalue, units);
        }
        newI.minValue =start;
        newI.maxValue =end;
        newI.setPosition(dPoint);
        // The live value always starts at 0.0.
        newI.value = 0.0;
        return newI;
    }
    @Override
    public final int getKind()
    {
        return 78;
    }
    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_DISPSLIDE");
    }
    @Override
    public final Block fromBytes(final byte[] data, int offset)
    {
        // Skips a 4-byte prefix, then reads an int whose value is not used.
        offset += 4;  
        Resources.readInt(data, offset);
        // skip two variable-length fields whose lengths are stored at offset+6 and offset+8
        offset=offset + 10 +2*(Resources.readShort(data,offset+6))+2*(Resources.readShort(data,offset+8));
         
        // Example: with stored lengths 3 and 5, the position starts 10+6+10 = 26 bytes after the
        // int's offset. Only x and y are read; name, unit and range keep the constructor's values.
        final int x = Resources.readShort(data, offset);
        offset += 2;
        final int y = Resources.readShort(data, offset);

        final DPoint ip = new DPoint(x, y);
        final DispSlideBlock newI = new DispSlideBlock(defaultIcon,altIcon);
        newI.setPosition(ip);

        return newI;
    }
}
