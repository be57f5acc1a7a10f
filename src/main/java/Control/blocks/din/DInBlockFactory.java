/*
 * Rebuilds digital input blocks from icon images, an XML element or a binary record, copying the
 * settings it reads onto a new DInBlock. Both the XML and the binary path record fixed inputs in
 * the current document's inputScaling table, keyed by the block, and the XML path also records
 * network inputs, so a current document must exist when they run. The icon images are static and
 * are set by fromImages, which must run before the other builders.
 */
package Control.blocks.din;

import Control.Block;
import Control.BlockFactory2;
import Control.PageModel;
import Control.DPoint;
import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import sjg.xml.Element;

final class DInBlockFactory extends BlockFactory2 {
private static Image iconImage;
private static Image altIconImage;

public final Block createBlock() {
	return new DInBlock(iconImage, altIconImage);
}
public final Block fromImages(Image iImage,Image aImage) {
	iconImage=iImage;
	altIconImage=aImage;
	DInBlock block=new DInBlock(iImage, aImage);
	return block;
}
public final Block fromXml(Element elem) {
	DPoint center=new DPoint(0,0);
	String name="";
	// -9999 marks that no threshold was read; the block's own threshold is then left as it is.
	double threshold=-9999;
	int index=-1;
	boolean internal=false;
	if (elem.hasAttribute("index")) {
		index=Integer.valueOf(elem.getAttribute("index").getValue()).intValue();
	}

	if (elem.hasAttribute("internal")) {
		if (elem.getAttribute("internal").getValue().equals("1")) {
			internal=true;
		}			
	}

	boolean broadcast=false;
	// The broadcast attribute is read only when the current document supports broadcast; otherwise
	// the block's broadcast field is not touched.
	if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
	if (elem.hasAttribute("broadcast")) {
		if (elem.getAttribute("broadcast").getValue().equals("1")) {
			broadcast=true;
		}			
	}
	}

	for (Enumeration elements=elem.elements("layout");elements.hasMoreElements();) {
		Element curr=(Element)elements.nextElement();
		if (curr.hasAttribute("x")) {
			center.xCoord=Integer.parseInt(curr.getAttribute("x").getValue());
		}
		if (curr.hasAttribute("y")) {
			center.yCoord=Integer.parseInt(curr.getAttribute("y").getValue());
		}
	}
	Enumeration parms;
	Element curr;
	Element parameter;
	int boardNum=0;
	int inputNum=0;
	String boardName="";
	double simValue=0;
	String inputType="";
	String deviceName="";
	String valueName="";	
	// A later parameters element overwrites values from an earlier one, and inputType carries
	// over, so an element without inputType is read with the type of the one before it.
	for (Enumeration elements=elem.elements("parameters");elements.hasMoreElements();) {
		curr=(Element)elements.nextElement();
		for (parms=curr.elements("name");parms.hasMoreElements();) {
			parameter=(Element)parms.nextElement();
			name=parameter.getContents();
		}
		// An unreadable simValue is ignored and leaves the previous value, 0 by default.
		parms=curr.elements("simValue");
		while (parms.hasMoreElements()) {
			parameter=(Element)parms.nextElement();
			String value=parameter.getContents();
			try {
			simValue=new Double(value).doubleValue();
			} catch (Exception ex) {}
		}
		// Text stored in the default language is mapped to the current language's wording, so the
		// comparisons below and the value stored on the block use localized text.
		parms=curr.elements("inputType");
		while (parms.hasMoreElements()){
			parameter=(Element)parms.nextElement();
			inputType=parameter.getContents();	
		if (inputType.equals(Resources.getDefaultString("S.IDS_NETWORK")))			
		inputType=Resources.getString("S.IDS_NETWORK");
		if (inputType.equals(Resources.getDefaultString("S.IDS_FIXED")))		
		inputType=Resources.getString("S.IDS_FIXED");
		}
		if (inputType.equals(Resources.getString("S.IDS_FIXED"))){
		// boardNum and inputNum use parseInt, so non-integer text throws NumberFormatException out
		// of fromXml.
		parms=curr.elements("boardNum");
		while (parms.hasMoreElements()) {
			parameter=(Element)parms.nextElement();
			boardNum=Integer.parseInt(parameter.getContents());
		}	
		parms=curr.elements("inputNum");
		while (parms.hasMoreElements()) {
			parameter=(Element)parms.nextElement();
			inputNum=Integer.parseInt(parameter.getContents());
		}
		parms=curr.elements("boardName");
		while (parms.hasMoreElements()) {
			parameter=(Element)parms.nextElement();
			boardName=parameter.getContents();
			// A board name that matches, ignoring case, the default-language text of any resource
			// key in rawNamesByCode is replaced with that key's localized text; if several match,
			// the last one iterated wins.
			if (boardName.trim().length()>0) {
			Set s=(Set)RDMControlEditor.rawNamesByCode.entrySet();
		    Iterator i = s.iterator();
		    while (i.hasNext()) {
		        Map.Entry t = (Map.Entry) i.next();
			if (boardName.equalsIgnoreCase(Resources.getDefaultString(((String)t.getValue())))==true)		
			boardName=Resources.getString((String)t.getValue());			
			}			
		}		
		}
		parms=curr.elements("threshold");
		while (parms.hasMoreElements()) {
			parameter=(Element)parms.nextElement();
			String value=parameter.getContents();
			try {
			threshold=new Double(value).doubleValue();
			} catch (Exception ex) {}
		}
		}	
		else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))){		
			parms=curr.elements("deviceName");
			while (parms.hasMoreElements()){
				parameter=(Element)parms.nextElement();				
				deviceName=parameter.getContents();
				// The literal text "null" is treated as an empty name, here and for valueName.
				if (deviceName.equals("null"))
				deviceName="";
			}			
			parms=curr.elements("valueName");
			while (parms.hasMoreElements()){
				parameter=(Element)parms.nextElement();				
				valueName=parameter.getContents();
				if (valueName.equals("null"))
				valueName="";
			}
		}
	}
	DInBlock block= new DInBlock(iconImage, altIconImage);
	block.setName(name);
	block.setPosition(center);
	block.internal=internal;
	block.index=index;
	if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
	block.broadcast=broadcast;
	block.inputType=inputType;	
	block.getInputType();	
	PageModel cd=RDMControlEditor.getCurrentDocument();
	Hashtable inputScaling= cd.inputScaling;	
			
	// An input type that is neither fixed nor network sets no source fields and adds no
	// inputScaling entry.
	if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {		
		block.dataName=boardName;
		block.boardNum=boardNum;
		block.inputNum=inputNum;
		inputScaling.put(block,new IntStringPairA(boardNum,inputNum));
		if (threshold!=-9999)
		block.threshold=threshold;
	}
	else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {		
		block.deviceName=deviceName;
		block.valueName=valueName;		
		inputScaling.put(block,new IntStringPairA(deviceName,valueName));		
	}
	
	// Any positive simValue turns simulation on; zero, negative or unreadable values turn it off.
	if (simValue>0)
		block.simValue=true;		
	else
		block.simValue=false;	
	return block;
}
/**
 * The record is read in this order: flags at off+4; two counts at off+10 and off+12 whose 2-byte
 * entries are skipped from off+14; two more skipped bytes; then type, input number and trigger
 * bytes; a 4-byte float threshold only when trigger is nonzero; a name only for internal blocks;
 * the x and y shorts; and last the index short. With off 0, both counts 0 and a threshold, the
 * type byte is at 16 and the name or x starts at 23.
 */
public final Block fromBytes(byte[] inData,int off)
{
	boolean internal=false;
	boolean broadcast=false;
	String name="";
	double threshold=-9999;
	long flags=Resources.readUnsignedInt(inData,off+4);
 	// Flag bit 0 marks an internal block. Only internal blocks carry a name in the binary form.
 	// Flag bit 3 (value 8) marks a broadcast block.
 	if ((flags & 1L)!=0)
		internal=true;
	if ((flags & 8L)!=0)
		broadcast=true;
	int index=off+14;
	int ct=Resources.readShort(inData,off+10);
	index += 2*ct;
	ct =Resources.readShort(inData,off+12);
	index += 2*ct;	
	index += 2;
	byte typeByte;
	String ioType;
	// Type 0 means fixed and 1 means network; any other value is read as fixed.
	if ((typeByte=inData[index])==0)
		ioType=Resources.getString("S.IDS_FIXED");
	else if (typeByte==1)
		ioType=Resources.getString("S.IDS_NETWORK");
	else
		ioType=Resources.getString("S.IDS_FIXED");
	index++;
	// This byte is signed, so values above 127 come out negative; it becomes the block's inputNum,
	// while boardNum is set to 0 below.
	byte boardNum=inData[index];
	index++;
	byte triggerType=inData[index];
	index++;
	if (triggerType !=0) {
		threshold=Resources.readFloat(inData,index);
		index += 4;
	}
	if (internal) {
		// The length is an unsigned byte, so names of up to 255 bytes are read.
		// Each following byte becomes one char.
		int nl=inData[index++] & 0xFF;
		String ns="";
		for (int t=0;t<nl;t++)
			ns=ns+(char)(inData[index++] & 0xFF);
		name=ns;
	}
	int values[]= new int[2];
	values[0]=Resources.readShort(inData,index);
	index += 2;	
	values[1]=Resources.readShort(inData,index);		
	index += 2;
	DPoint center = new DPoint(values[0],values[1]);
	
	DInBlock block = new DInBlock(iconImage, altIconImage);
	block.inputType=ioType;
	// The index short follows the position and is read without advancing index.
	block.index=Resources.readShort(inData,index);
	block.internal=internal;
	if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
	block.broadcast=broadcast;
	if (internal)
		block.setName(name);

	// A network block read from bytes gets no device or value name and no inputScaling entry.
	if (ioType.equals(Resources.getString("S.IDS_FIXED"))) {
		block.dataName=RDMControlEditor.getBoardTypeName(0);
		block.boardNum=0;
		block.boardNum=0;
		block.inputNum=boardNum;
		if (triggerType!=0) {
			block.threshold=threshold;
		}
		PageModel cd=RDMControlEditor.getCurrentDocument();
		Hashtable inputScaling= cd.inputScaling;		
		inputScaling.put(block,new IntStringPairA(0,boardNum));		
	}
	block.setPosition(center);
	return block;
}
public final int getKind() {
	return 7;
}
public final String getName2() {
	return Resources.getString("S.IDS_DIN");
}
}
