/*
 * Builds digital-output blocks for the editor: blank, from an XML element, or from a binary
 * record. Both parsers gather flags, position, index and an output mode, then branch on that mode.
 * Fixed mode sets a destination board and output number, and network mode sets a device and value
 * name. Both modes also record the block in the current document's outputScaling table. Broadcast
 * is read and applied only when the current document supports it. The two images are static, so
 * every instance of this factory shares whatever images were last passed to fromImages.
 */
package Control.blocks.dout;

import Control.BlockFactory2;
import Control.Block;
import Control.DPoint;
import Control.IntStringPairB;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import sjg.xml.Element;

final class DOutBlockFactory extends BlockFactory2
{
	@Override
	public final Block createBlock()
	{
		// Uses the static images, which stay null until fromImages has run on some instance of
		// this factory.
		return new DOutBlock(normalImage, hoverImage);
	}

	@Override
	public final Block fromImages(Image normalImage, Image hoverImage)
	{
		// Assigning through this writes the static fields, so these images also apply to later
		// createBlock, fromXml and fromBytes calls.
		this.normalImage = normalImage;
		this.hoverImage = hoverImage;
		return new DOutBlock(normalImage, hoverImage);
	}
	
	@Override
	public final Block fromXml(Element nodeRDM)
	{
		// Each value keeps its default when its attribute or element is absent; when an element
		// repeats, the last one wins because each loop overwrites the variable.
		DPoint origin = new DPoint(0,0);
		
		String name = "";
		boolean invert = false;
		boolean broadcast = false;
		boolean internal = false;
		int index = -1;
		String deviceName = "";
		String valueName = "";
		String outputType = "";
		String boardName = "";
		int boardNum = 0;
		int outputNum = 0;
		
		if(nodeRDM.hasAttribute("index"))
			index = Integer.valueOf(nodeRDM.getAttribute("index").getValue()).intValue();
		if(nodeRDM.hasAttribute("internal"))
			internal = nodeRDM.getAttribute("internal").getValue().equals("1");
		
		if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
		{
			if(nodeRDM.hasAttribute("broadcast"))
				broadcast = nodeRDM.getAttribute("broadcast").getValue().equals("1");
		}

		for(Enumeration e=nodeRDM.elements("layout"); e.hasMoreElements();)
		{
			Element nodePage = (Element)e.nextElement();
			
			if(nodePage.hasAttribute("x"))
				origin.xCoord = Integer.parseInt(nodePage.getAttribute("x").getValue());
			if(nodePage.hasAttribute("y"))
				origin.yCoord = Integer.parseInt(nodePage.getAttribute("y").getValue());
		}

		for(Enumeration e=nodeRDM.elements("parameters"); e.hasMoreElements();)
		{
			Element nodeParams = (Element)e.nextElement();
		
			for(Enumeration f=nodeParams.elements("name"); f.hasMoreElements();)
				name = ((Element)f.nextElement()).getContents();
			for(Enumeration f=nodeParams.elements("outputType"); f.hasMoreElements();)
			{
				outputType = ((Element)f.nextElement()).getContents();
				// The stored type is compared with the default-language string and swapped for the
				// current-language string, so the later comparisons made with Resources.getString
				// match. A value that matches neither stays as written, and the block then gets
				// neither destination branch.
				if(outputType.equals(Resources.getDefaultString("S.IDS_NETWORK")))
					outputType = Resources.getString("S.IDS_NETWORK");
				if(outputType.equals(Resources.getDefaultString("S.IDS_FIXED")))
					outputType = Resources.getString("S.IDS_FIXED");
			}
			for(Enumeration f=nodeParams.elements("invert"); f.hasMoreElements();)
			{
				String invertStr = ((Element)f.nextElement()).getContents();
				invert = invertStr.equalsIgnoreCase("true");
			}
			// This check depends on outputType from the loop above, so within one parameters
			// element the type is settled before the destination fields are read.
			if(outputType.equals(Resources.getString("S.IDS_FIXED")))
			{
				for(Enumeration f=nodeParams.elements("boardNum"); f.hasMoreElements();)
					boardNum = Integer.parseInt(((Element)f.nextElement()).getContents());
				for(Enumeration f=nodeParams.elements("outputNum"); f.hasMoreElements();)
					outputNum = Integer.parseInt(((Element)f.nextElement()).getContents());
				
				for(Enumeration f=nodeParams.elements("boardName"); f.hasMoreElements();)
				{
					boardName = ((Element)f.nextElement()).getContents();
					
					if(boardName.trim().length() > 0)
					{
						// Each entry's value is used as a resource key. A board name equal to that
						// key's default-language text is replaced by its current-language text,
						// and blank names are left unchanged.
						for(Map.Entry entry : (Set<Map.Entry>)RDMControlEditor.rawNamesByCode.entrySet())
						{
							if(boardName.equalsIgnoreCase(Resources.getDefaultString((String)entry.getValue())))
								boardName = Resources.getString((String)entry.getValue());
						}
					}
				}
			}
			else if(outputType.equals(Resources.getString("S.IDS_NETWORK")))
			{
				for(Enumeration f=nodeParams.elements("deviceName"); f.hasMoreElements();)
					deviceName = ((Element)f.nextElement()).getContents();
				for(Enumeration f=nodeParams.elements("valueName"); f.hasMoreElements();) 
					valueName = ((Element)f.nextElement()).getContents();
			}
		}
					
		DOutBlock result = new DOutBlock(normalImage, hoverImage);

		result.setName(name);
		
		result.setPosition(origin);	

		result.setInternal(internal);
		result.setIndex(index);
		
		if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
			result.setBroadcast(broadcast);

		result.setInvert(invert);
		result.setOutputMode(outputType);
		
		// The shared table maps each block to its destination pair, so loading a fixed or network
		// block registers it there as a side effect.
		Hashtable outputMappings = RDMControlEditor.getCurrentDocument().outputScaling;
		
		if(outputType.equals(Resources.getString("S.IDS_FIXED")))
		{			
			result.setDestinationBoardName(boardName);
			result.setDestinationBoardNum(boardNum);
			result.setDestinationOutputNum(outputNum);

			outputMappings.put(result, new IntStringPairB(boardNum, outputNum));
		}
		else if(outputType.equals(Resources.getString("S.IDS_NETWORK")))
		{
			result.setDestinationDeviceName(deviceName);
			result.setDestinationValueName(valueName);

			outputMappings.put(result, new IntStringPairB(deviceName, valueName));
		}
		
		return result;
	}
		
	@Override
	public final Block fromBytes(byte[] data, int offset)
	{
		boolean internal = false;
		boolean invert = false;
		boolean broadcast = false;
				
		// In the flags word, bit 0 marks internal, bit 1 marks invert and bit 3 marks broadcast.
		long val = Resources.readUnsignedInt(data, offset + 4);
		
		if((val & 1) != 0)
			internal = true;
		if((val & 2) != 0)
			invert = true;
		if((val & 8) != 0)
			broadcast = true;
				
		// The name and title lengths are counted in two-byte units and decide where the
		// type-specific data starts. With offset 0, nameLen 3 and titleLen 2, p is 14 + 6 + 4 + 2
		// = 26.
		int nameLen = Resources.readUnsignedShort(data, offset + 10);
		int titleLen = Resources.readUnsignedShort(data, offset + 12);
		int p = offset + 14 + 2*nameLen + 2*titleLen + 2;
		
		// A type byte of 0 selects fixed and is followed by one output-number byte. A type byte of
		// 1 selects network with no extra byte. Any other value is treated as fixed but reads no
		// output byte.
		int outputType = data[p++];
		int boardNum = 0;
		int outputNum = 0;		
		String outputTypeString = null;
		// Fixed blocks read from bytes take the board type name for code 0 and keep board number
		// 0.
		String boardName = RDMControlEditor.getBoardTypeName(0);
		
		if(outputType == 0)
		{
			outputTypeString = Resources.getString("S.IDS_FIXED");
			outputNum = data[p++];
		}
		else if(outputType == 1)
			outputTypeString = Resources.getString("S.IDS_NETWORK");
		else
			outputTypeString = Resources.getString("S.IDS_FIXED");

		// The coordinates come right after the type data, so their position shifts by one byte
		// when an output-number byte was read.
		int x = Resources.readUnsignedShort(data, p);
		p += 2;
		int y = Resources.readUnsignedShort(data, p);
		p += 2;
				
		DPoint origin = new DPoint(x,y);
			
		DOutBlock result = new DOutBlock(normalImage, hoverImage);
		
		result.setPosition(origin);	
				
		result.setInternal(internal);
		if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
			result.setBroadcast(broadcast);
		result.setInvert(invert);

		result.setOutputMode(outputTypeString);

		// A 16-bit index follows directly after the two 16-bit coordinates.
		int index = Resources.readShort(data, p);
		
		result.setIndex(index);		
		
		Hashtable outputMappings = RDMControlEditor.getCurrentDocument().outputScaling;
		
		if(outputTypeString.equals(Resources.getString("S.IDS_FIXED")))
		{			
			result.setDestinationBoardName(boardName);
			result.setDestinationBoardNum(boardNum);
			result.setDestinationOutputNum(outputNum);

			outputMappings.put(result, new IntStringPairB(boardNum, outputNum));
		}
		else if(outputTypeString.equals(Resources.getString("S.IDS_NETWORK")))
		{
		}
		
		return result;
	}
	
	private static Image normalImage;
	private static Image hoverImage;

	@Override
	public final int getKind()
	{
		return 8;
	}
	
	@Override
	public final String getName2()
	{	
		return Resources.getString("S.IDS_DOUT");
	}
}
