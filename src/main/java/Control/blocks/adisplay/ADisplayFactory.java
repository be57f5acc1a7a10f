package Control.blocks.adisplay;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class ADisplayFactory extends BlockFactory2
{
	/** images of the last created analog display */ 
	private static Image onImage, offImage;	

	/** Returns an Analog block */
	@Override
	public final Block createBlock() {
		// Uses the images stored by the most recent fromImages call; they are static, so they are
		// shared by every factory instance.
		return new ADisplayBlock(onImage, offImage);
	}

	/** Create an Analog from two Images
	*  @param on Image for the on state
	*  @param off Image for the off state
	*/
	@Override
	public final Block fromImages(Image on, Image off) {
		onImage = on;
		offImage = off;
		return new ADisplayBlock(on, off);
	}

	/** Retrieves an Analog from an xml element 
    *  @param element to get data from
    *  @return an analog display input block
    */
	@Override
	public final Block fromXml(Element element) {
		Enumeration items, params;
		DPoint position = new DPoint(0.0, 0.0);
		// Defaults used when the parameters element lacks name, min, max or muldiv.
		String blockName="", minVal="-1999999999", maxVal="1999999999", mul="32778";
		boolean bInternal = true, bInput = false, bBroadcast = false;
		ADisplayBlock newBlock;
		String units = Resources.getString("common.None");;
		int index = -1;
		Element ele;
		
		// Read all attributes (input/ouput=> internal/external)
		if (element.hasAttribute("index"))
		{
			index=Integer.valueOf(element.getAttribute("index").getValue()).intValue();
		}
        // The attribute's presence alone marks the block external, whatever its value.
        if (element.hasAttribute("external"))
        {
			bInternal = false;
        }      
        if (element.hasAttribute("input"))
        {
         	// Only the exact value "1" sets input; any other value leaves it false.
         	if(element.getAttribute("input").getValue().equals("1"))
          		bInput = true;
		}
		// Broadcast is read and applied only when the current document supports it; otherwise the
		// block's broadcast setting is left untouched.
		if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
        	if (element.hasAttribute("broadcast"))
        	{
         		if(element.getAttribute("broadcast").getValue().equals("1"))
          			bBroadcast = true;
			}
		}
        // fetch layout data
        for (items = element.elements("layout"); items.hasMoreElements();)
       	{
       	    ele = (Element) items.nextElement();
       	    if (ele.hasAttribute("x"))
       	    	position.xCoord = Integer.parseInt(ele.getAttribute("x").getValue());
       	    if (ele.hasAttribute("y"))
       	    	position.yCoord = Integer.parseInt(ele.getAttribute("y").getValue());
        }   
        // fetch parameters
        for (items = element.elements("parameters"); items.hasMoreElements();)
       	{
            ele = (Element) items.nextElement();
            
            // get Analog Display name
            for (params = ele.elements("name"); params.hasMoreElements();)
       	   	{
            	Element subEle = (Element) params.nextElement();
	            // If a tag repeats, the last one wins.
	            blockName = subEle.getContents();
       	    }

            // get min val.
            for (params = ele.elements("min"); params.hasMoreElements();)
       	   	{
            	Element subEle = (Element) params.nextElement();
	            minVal = subEle.getContents();
       	    }

            // get max val.
            for (params = ele.elements("max"); params.hasMoreElements();)
       	   	{
            	Element subEle = (Element) params.nextElement();
	            maxVal = subEle.getContents();
       	    }

            // get mult/div data
            for (params = ele.elements("muldiv"); params.hasMoreElements();)
       	   	{
            	Element subEle = (Element) params.nextElement();
	            mul = subEle.getContents();
       	    }
       	    
       	    // get units data
            for (params = ele.elements("units"); params.hasMoreElements();)
       	    {
				Element subEle = (Element) params.nextElement();
                units = subEle.getContents();
       	    }
        }
		// create the new block
		newBlock = new ADisplayBlock(onImage, offImage);
		newBlock.setName(blockName);
		newBlock.setPosition(position);
	 	newBlock.setInternal(bInternal);
	 	newBlock.setInput(bInput);
	 	newBlock.index = index;
		if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
			newBlock.setBroadcast(bBroadcast);
		}
		newBlock.setUnit(units);
		// Files whose lastPath is empty, "v1.3.0" or "v1.3.1" take min, max and step from the unit
		// defaults, so any min, max or muldiv read above is ignored for them.
		if(!(RDMControlEditor.lastPath.length() == 0) && 
			!(RDMControlEditor.lastPath.equals("v1.3.0"))   &&
			!(RDMControlEditor.lastPath.equals("v1.3.1")))
		{
			// Time units get a fixed step, and the muldiv value is used only for other units.
			if (units.equals(Resources.getString("S.IDS_HRSMIN")))
				newBlock.stepValue = "60";
			else if (units.equals(Resources.getString("S.IDS_MINSEC")))
				newBlock.stepValue = "1";
			else
				newBlock.setStepCode(mul);
			minVal = newBlock.formatValue(minVal, units);
			maxVal = newBlock.formatValue(maxVal, units);
		}
		// for older files
		else
		{
			minVal = Resources.getDefaultMin(units);
			maxVal = Resources.getDefaultMax(units);
			newBlock.stepValue = Resources.getDefaultStep(units);
		}
		newBlock.minValue = minVal;
		newBlock.maxValue = maxVal;
		return newBlock;
	}

	/** Retrieves an Analog display block from a byte array. */
	@Override
	public final Block fromBytes(byte[] data, int offset)
	{
		int x, y;
		boolean bInternal = false, bInput = false, bBroadcast = false;
		DPoint position;
		ADisplayBlock newBlock;
		String blockName = "";

		// get flags
		long nFlags;
		// Bit 0 marks an internal block, bit 0x8 a broadcast block and bit 0x20 an input block.
		nFlags = Resources.readUnsignedInt(data, offset+4);
		if((nFlags & 1L) != 0)
			bInternal = true;
		if((nFlags & 8L) != 0)
			bBroadcast = true;
		if((nFlags & 0x20L) != 0)
			bInput = true;
		// skip header, # of input bounds, # of output bounds
		offset += 10;
		int numInputs = Resources.readShort(data,offset);
		offset += 2;
		int numOutputs = Resources.readShort(data,offset);
		offset += 2;
		// skip bounds data
		offset += (numInputs * 2);
		offset += (numOutputs * 2);
		if(bInternal)
		{	
			// get block name
			offset += 2;
			// The name is a one-byte length followed by one byte per character.
			int len = data[offset++] & 0xFF;
			String sName="";
			for(int i=0; i< len; i++)
			{
				sName += (char)(data[offset++] & 0xFF);
			}
			blockName = sName;
		}
		// get position
		x = Resources.readShort(data,offset);
		offset += 2;
		y = Resources.readShort(data,offset);
		offset += 2;
		position = new DPoint(x,y);
		// create the new block
		newBlock = new ADisplayBlock(onImage, offImage);
		if(bInternal)
			newBlock.setName(blockName);
		newBlock.setPosition(position);
		newBlock.setInternal(bInternal);
		newBlock.setInput(bInput);
		if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
			newBlock.setBroadcast(bBroadcast);
		}
		// The index is read at the current offset, which is not advanced past it.
		newBlock.index = Resources.readShort(data,offset);	// offset now points to block index

		return newBlock;
	}

    /** @return the analog display kind */
	@Override
	public final int getKind() {
	    return 34;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_ANALOGDISPLAY");
	}
}
