/*
 * Builds FilterBlock instances from nothing, from an image pair, from an XML element in the form
 * FilterBlock.toXml writes, or from a byte record in the form FilterBlock.writeBinary writes. The
 * image pair is static and is set only by fromImages, so every later build shares it. Both readers
 * set the block's package-visible filter fields directly after construction. The XML reader falls
 * back to the same defaults FilterBlock declares when a tag is absent.
 */
package Control.blocks.filter;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class FilterBlockFactory
    extends BlockFactory2
{
    private static Image firstImage;
    private static Image secondImage;

    @Override
    public final Block createBlock()
    {
        return new FilterBlock(firstImage, secondImage);
    }

    @Override
    public final Block fromImages(Image first, Image second)
    {
        firstImage = first;
        secondImage = second;
        return new FilterBlock(firstImage, secondImage);
    }

    @Override
    public final Block fromXml(Element eObj)
    {
        Element element;
        DPoint pos = new DPoint(0.0, 0.0);
        String name = "";

        // These values equal FilterBlock's field initializers, so a parameters element with no
        // filter tags yields the same settings as a freshly built block.
        double filterRate = 10.0;		// Filter Rate in seconds
		double timeConstant = 2700.0;	// Time Constant, Tf
		double filterMin = -3200.0;	// Filter Min
		double filterMax = 3200.0; 	// Filter Max
		double simValue = 0.0;			// simulating?

        // For each of x and y, the last attribute seen wins; a missing attribute leaves that
        // coordinate at 0.
        for (Enumeration e = eObj.elements("layout"); e.hasMoreElements();)
        {
            element = (Element) e.nextElement();
            if (element.hasAttribute("x"))
                pos.xCoord = Integer.parseInt(element.getAttribute("x").getValue());
            if (element.hasAttribute("y"))
                pos.yCoord = Integer.parseInt(element.getAttribute("y").getValue());
        }

        for (Enumeration e1 = eObj.elements("parameters"); e1.hasMoreElements();)
        {
            element = (Element) e1.nextElement();
            for (Enumeration e2 = element.elements("name"); e2.hasMoreElements();)
            {
                Element element2 = (Element) e2.nextElement();
                name = element2.getContents();
            }
            // If a tag repeats, the last value that parses wins. An unparsable simValue is ignored
            // silently, while the filter tags below print a stack trace; in both cases the
            // previous value is kept.
            for (Enumeration e2 = element.elements("simValue"); e2.hasMoreElements();)
            {
                Element element2 = (Element) e2.nextElement();
                try{
					simValue = (new Double(element2.getContents())).doubleValue();
				}catch(Exception e3){}
            }
            for (Enumeration e2 = element.elements("filter_rate"); e2.hasMoreElements();)
            {
                Element element2 = (Element) e2.nextElement();
                try{
					filterRate = (double)(Double.valueOf(element2.getContents()).doubleValue());
				}catch(Exception e3){ e3.printStackTrace(); }
            }
            for (Enumeration e2 = element.elements("filter_t_const"); e2.hasMoreElements();)
            {
                Element element2 = (Element) e2.nextElement();
                try{
					timeConstant = (double)(Double.valueOf(element2.getContents()).doubleValue());
				}catch(Exception e3){ e3.printStackTrace(); }
            }
            for (Enumeration e2 = element.elements("filter_min"); e2.hasMoreElements();)
            {
                Element element2 = (Element) e2.nextElement();
                try{
					filterMin = (double)(Double.valueOf(element2.getContents()).doubleValue());
				}catch(Exception e3){ e3.printStackTrace(); }
            }
            for (Enumeration e2 = element.elements("filter_max"); e2.hasMoreElements();)
            {
                Element element2 = (Element) e2.nextElement();
                try{
					filterMax = (double)(Double.valueOf(element2.getContents()).doubleValue());
				}catch(Exception e3){ e3.printStackTrace(); }
            }
        }

        // create block
        FilterBlock block = new FilterBlock(firstImage, secondImage);
        block.setName(name);
        block.setPosition(pos);

        block.filterRate = (double)filterRate;
        block.timeConstant = (double)timeConstant;
        block.filterMin = (double)filterMin;
        block.filterMax = (double)filterMax;
        // Any positive simValue, such as the 1.0 that toXml writes, sets simulating; 0.0, negative
        // values and NaN leave it false.
        block.simulating = (boolean)(simValue>0.0);

        return block;
    }

    /**
     * Creates the block from its byte array form.
     */
    @Override
    public final Block fromBytes(byte[] data, int index)
    {
        // read small header
        Resources.readInt(data, index + 4);
        int numInputs = Resources.readShort(data, index + 10);
        int numOutputs = Resources.readShort(data, index + 12);

        // create block
        FilterBlock block = new FilterBlock(firstImage, secondImage);

        // Skips the 14-byte header, two bytes per port index and the 2-byte parameter count. With
        // one input and one output, the floats start at index + 20, and x and y sit at index + 36
        // and index + 38.
        index += 14 + 2 * numInputs + 2 * numOutputs	+ 2;// skip # params!
        // The floats are read in the order writeBinary writes them: rate, time constant, min, max.
        // Each widens back to double but keeps only float precision.
        double filterRate = (double)Resources.readFloat(data, index);
        index += 4;
        double timeConstant = (double)Resources.readFloat(data, index);
        index += 4;
        double filterMin = (double)Resources.readFloat(data, index);
        index += 4;
        double filterMax = (double)Resources.readFloat(data, index);
        index += 4;
        block.filterRate = filterRate;
        block.timeConstant = timeConstant;
        block.filterMin = filterMin;
        block.filterMax = filterMax;


        int x = Resources.readShort(data, index);
        index += 2;
        int y = Resources.readShort(data, index);

        block.setPosition(new DPoint(x, y));

        return block;
    }

    @Override
    public final int getKind()
    {
        // Matches the blockType of 70 that FilterBlock sets.
        return 70;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_FILTER");
    }
}

// end class FilterBlockFactory
