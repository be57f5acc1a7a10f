/*
 * Builds analog-output blocks in three ways: empty from cached images, from an XML element, or
 * from a packed byte record. The images passed to fromImages are kept in static fields and reused
 * by every later construction; before the first such call they are null. Both loaders fill an
 * AOutBlock's fields and, depending on the output type, register it in one of the current
 * document's scaling maps, so a current document must exist. Broadcast is read and applied only
 * when the current document supports it.
 */
package Control.blocks.aout;

import Control.DMPwm;
import Control.DPoint;
import Control.IntStringPairB;
import Control.IntPair;
import Control.RDMControlEditor;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import sjg.xml.Element;

final class AOutBlockFactory extends BlockFactory2 {

    /**
     * Static, so every instance of this factory shares the last images given to fromImages.
     */
    private static Image icon;
    private static Image altIcon;
	@Override
	public final Block createBlock() {		
        AOutBlock block = new AOutBlock(icon, altIcon);
		return block;
	}
//store the block images and create an aout block with them
    @Override
    public final Block fromImages(Image img, Image aimg) { 
icon = img;
altIcon = aimg;
        return new AOutBlock(img, aimg);
    }
    
//retrieve the aout block's parameters and position from an xml file.
    @Override
    public final Block fromXml(Element e) { 
        DPoint pt = new DPoint(0.0, 0.0);
        String name = "";
        boolean broadcast = false; //broadcast semantic is only written for "full editor" mode.
        // Stays -1 when the attribute is absent; a non-numeric value throws NumberFormatException.
        int index = -1;
        if(e.hasAttribute("index"))
            index = Integer.valueOf(e.getAttribute("index").getValue()).intValue();
        // Internal only when the attribute is exactly "1".
        boolean internal = (e.hasAttribute("internal")) && (e.getAttribute("internal").getValue().equals("1"));
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
            if(e.hasAttribute("broadcast"))
                broadcast = e.getAttribute("broadcast").getValue().equals("1");

//set its position from the xml file
        for(Enumeration e1 = e.elements("layout"); e1.hasMoreElements();){
					Element e2 = (Element) e1.nextElement();
                    // Each layout element overwrites the coordinates, so the last one wins; a
                    // missing x or y stays 0, and a non-integer throws.
                    if(e2.hasAttribute("x"))
                        pt.xCoord = Integer.parseInt(e2.getAttribute("x").getValue());
                    if(e2.hasAttribute("y"))
                        pt.yCoord = Integer.parseInt(e2.getAttribute("y").getValue());
            
        }	
        
//set up any parameters from the xml file
        String outputType = "";
        String deviceName = "";
        String valueName = "";
        int boardNum = 0;
        int oNum = 0;
        boolean universal = false;
        boolean pwm = false;
        String boardName = "";
        // These three defaults matter only when another of min, max or muldiv is present. For
        // example, with only max=5 given, decodeindex becomes 1 and min is formatted from this
        // default.
        String minValue = "-1999999999";
        String maxValue = "1999999999";
        String sD = "32778";
        String units = "None";
        String omode = "";
        Vector resistances1 = new Vector();
        Vector values1 = new Vector();
        double period = 0;
        boolean pullup = true;
        int steps = 0;
        int resetsteps = 0;
        int current = 0;
        double rate = 0.0;
        boolean halfstep = false;
        int decodeindex = 0;
        int holdcurrent = 0;
        boolean overdriveonzero = false;
        // outputType persists across parameters elements, so a later element without outputType is
        // read with the type from an earlier one.
        for(Enumeration e1 = e.elements("parameters"); e1.hasMoreElements();) {
					Element e0 = (Element) e1.nextElement();
                    for(Enumeration e3 = e0.elements("name"); e3.hasMoreElements(); ) {
                    	Element e4 = (Element)e3.nextElement();
                    	name = e4.getContents();
					}
					for(Enumeration e6 = e0.elements("min"); e6.hasMoreElements(); ) { 
                    	Element e7 = (Element)e6.nextElement();
                    	minValue = e7.getContents();
                    	// Any min, max or muldiv element switches the block from unit defaults to
                    	// the values read here.
                    	decodeindex = 1;
					}
					for(Enumeration e6 = e0.elements("max"); e6.hasMoreElements(); ) { 
                    	Element e7 = (Element)e6.nextElement();
                    	maxValue = e7.getContents();
                    	decodeindex = 1;
					}
					for(Enumeration e6 = e0.elements("muldiv"); e6.hasMoreElements(); ) { 
                    	Element e7 = (Element)e6.nextElement();
                    	sD = e7.getContents();
                    	decodeindex = 1;
					}
					for(Enumeration e8 = e0.elements("units"); e8.hasMoreElements(); ) { 
                    	Element e9 = (Element)e8.nextElement();
                    	units = e9.getContents();
					}
					for(Enumeration e8 = e0.elements("outputType"); e8.hasMoreElements(); ) { 
                    	Element e9 = (Element)e8.nextElement();
                    	outputType = e9.getContents();
                    	// The file holds the default-language label, so it is mapped to the
                    	// current locale's label. The type comparisons below use the localized
                    	// strings.
                    	if(outputType.equals(Resources.getDefaultString("S.IDS_NETWORK")))
                    		outputType = Resources.getString("S.IDS_NETWORK");
                    	if(outputType.equals(Resources.getDefaultString("S.IDS_FIXED")))
                    		outputType = Resources.getString("S.IDS_FIXED");
					}
					
					// outputType is read earlier in the same element, so the order of child
					// elements does not change which branch runs.
					if(outputType.equals(Resources.getString("S.IDS_FIXED"))){
						for(Enumeration e8 = e0.elements("period"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		period = Double.parseDouble(e9.getContents());
						}
						for(Enumeration e8 = e0.elements("pullup"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		// Only the integer 1 counts as true; a non-integer throws.
                    		pullup = Integer.parseInt(e9.getContents()) == 1;
						}
						for(Enumeration e8 = e0.elements("steps"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		steps = Integer.parseInt(e9.getContents());
						}						
						for(Enumeration e8 = e0.elements("resetsteps"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		resetsteps = Integer.parseInt(e9.getContents());
						}
						for(Enumeration e8 = e0.elements("current"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		current = Integer.parseInt(e9.getContents());
						}
						for(Enumeration e8 = e0.elements("holdcurrent"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		holdcurrent = Integer.parseInt(e9.getContents());
						}
						for(Enumeration e8 = e0.elements("rate"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		rate = Double.parseDouble(e9.getContents());
						}
						for(Enumeration e8 = e0.elements("halfstep"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		String s0 = e9.getContents();
                    		// Case-insensitive "true" enables it; any other text disables it.
                    		halfstep = s0.equalsIgnoreCase("true");
						}
						for(Enumeration e8 = e0.elements("overdriveonzero"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		String s0 = e9.getContents();
                    		overdriveonzero = s0.equalsIgnoreCase("true");
						}						
						for(Enumeration e8 = e0.elements("outputMode"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		omode = e9.getContents();
						}
						for(Enumeration e8 = e0.elements("boardNum"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		boardNum = Integer.parseInt(e9.getContents());
						}						
						for(Enumeration e8 = e0.elements("outputNum"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		oNum = Integer.parseInt(e9.getContents());
						}
						for(Enumeration e8 = e0.elements("universal"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		universal = Integer.parseInt(e9.getContents()) == 1;
						}
						for(Enumeration e8 = e0.elements("pwm"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		pwm = Integer.parseInt(e9.getContents()) == 1;
						}						
						for(Enumeration e8 = e0.elements("boardName"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		boardName = e9.getContents();
                    		// map the stored board name to its localized form
                    		if(boardName.trim().length() > 0)
                                for(Iterator iter = RDMControlEditor.rawNamesByCode.entrySet().iterator(); iter.hasNext();) {
                                    Map.Entry entry = (Map.Entry)iter.next();
                                    if(boardName.equalsIgnoreCase(Resources.getDefaultString((String)entry.getValue())))
                                        boardName = Resources.getString((String)entry.getValue());
                             }		
						}
						for(Enumeration e8 = e0.elements("customMapping"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();

                            // Attribute pairs res0/val0 to res10/val10 are scanned. A pair is
                            // added only when both attributes exist, so res0, val0, res2 and val2
                            // give two entries in index order. Further customMapping elements
                            // append to the same lists, and a non-numeric value throws.
                            for(int i = 0; i < 11; i++) {
                                String resPrefix = "res";
                                resPrefix += i;
                                String valPrefix = "val";
                                valPrefix += i;
                                if(e9.hasAttribute(resPrefix) && e9.hasAttribute(valPrefix)) {
                                    String res1 = e9.getAttribute(resPrefix).getValue();
                                    String val1 = e9.getAttribute(valPrefix).getValue();
                                    resistances1.addElement(new Double(res1));
                                    values1.addElement(new Double(val1));
                                }
                            }
						}
                    }
                    
                    else if(outputType.equals(Resources.getString("S.IDS_NETWORK"))){
						// Network outputs keep only the device and value names; fixed-output
						// parameters are not read.
						for(Enumeration e8 = e0.elements("deviceName"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		deviceName = e9.getContents();
						}
						for(Enumeration e8 = e0.elements("valueName"); e8.hasMoreElements(); ) { 
                    		Element e9 = (Element)e8.nextElement();
                    		valueName = e9.getContents();
						}
                    } 
        }

                    
//create an aout block in memory
        AOutBlock b1 = new AOutBlock(icon, altIcon);
        b1.setName(name);
        b1.setPosition(pt);
        b1.setUnit(units);
        // With no min, max or muldiv in the file, step, min and max come from the unit's defaults;
        // otherwise the step code is applied and min and max are formatted for the unit.
        if(decodeindex == 0) {
        	b1.stepValue = Resources.getDefaultStep(units);
			minValue = Resources.getDefaultMin(units);
			maxValue = Resources.getDefaultMax(units);
        }
		else {
			b1.setStepCode(sD);
			minValue = b1.formatValue(minValue, units);
			maxValue = b1.formatValue(maxValue, units);
			
		}
        b1.minValue = minValue;
        b1.maxValue = maxValue;
        b1.internal = internal;
        b1.pwm = pwm;
        b1.universal = universal;
        b1.index = index;
        // Without broadcast support, the block keeps whatever broadcast value its constructor set.
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
            b1.broadcast = broadcast;
        b1.outputTypeLabel = outputType;
        if(outputType.equals(Resources.getString("S.IDS_FIXED"))) { 	
        	b1.period = period;
        	b1.pullup = pullup;
            b1.steps = steps;
            b1.resetSteps = resetsteps;
            b1.current = current;
            b1.holdCurrent = holdcurrent;
            b1.rate = rate;
            b1.halfStep = halfstep;
        	b1.overdriveOnZero = overdriveonzero;
        	b1.outputMode = omode;
        	b1.boardName = boardName;
        	b1.boardNum = boardNum;
        	b1.outputNum = oNum;
        	b1.setResistances(resistances1);
			b1.setValues(values1);
            // universal takes precedence over pwm, so a block with both flags goes only into
            // analogScaling.
            if(universal)
                RDMControlEditor.getCurrentDocument().analogScaling.put(b1, new IntPair(boardNum, oNum));
            else if(pwm)
                RDMControlEditor.getCurrentDocument().pwmScaling.put(b1, new DMPwm(boardNum, oNum));
            else
                RDMControlEditor.getCurrentDocument().outputScaling.put(b1, new IntStringPairB(boardNum, oNum));
        }
        else if(outputType.equals(Resources.getString("S.IDS_NETWORK"))) {
        	b1.deviceName = deviceName;
        	b1.valueName = valueName;
        	// Network outputs are keyed by device and value names rather than board and output
        	// numbers. Other output types are not registered in any map.
        	RDMControlEditor.getCurrentDocument().outputScaling.put(b1, new IntStringPairB(deviceName, valueName));
        }
       
        return (Block)b1;
        
    }
    
//retrieve an aout block from a byte array
    @Override
    public final Block fromBytes(byte[] buf, int ofs) {

        // broadcast holds flag bit 0, which drives internal and name presence; isBroadcast holds
        // bit 3.
        boolean broadcast = false;
        boolean isBroadcast = false;
        String name = "";
        Vector resistances = new Vector();
        Vector values = new Vector();
        String outputTypeString;

        // Bit 0 of the flags word, held in the local broadcast, sets internal and decides whether
        // a name is stored in the record. Bit 3 (value 8) sets broadcast.
        long flags = Resources.readUnsignedInt(buf, ofs + 4);
        if((flags & 1) != 0)
            broadcast = true;
        if((flags & 8) != 0)
            isBroadcast = true;

        // Skips a 14-byte header plus two arrays of 2-byte units whose counts are unsigned shorts
        // at ofs+10 and ofs+12. Counts 3 and 2 advance ofs by 14+6+4 = 24.
        ofs += 14 + Resources.readUnsignedShort(buf, ofs + 10) * 2 + Resources.readUnsignedShort(buf, ofs + 12) * 2;

        // These two bytes are skipped without being read.
        ofs += 2;
//outputType
        byte type = buf[ofs++];
        // 1 means network; every other value is treated as fixed.
        if(type == 1)
            outputTypeString = Resources.getString("S.IDS_NETWORK");
        else
            outputTypeString = Resources.getString("S.IDS_FIXED");
//output
        byte output = buf[ofs++];
//number of resistance/value pairs
        byte points = buf[ofs++];
        // Each pair takes 8 bytes: two 4-byte floats. Two points consume 16 bytes. The count is a
        // signed byte, so a stored value above 127 is negative and the loop does not run.
        for(int i = 0; i < points; i++) {
            float res = Resources.readFloat(buf, ofs);
            ofs += 4;
            float val = Resources.readFloat(buf, ofs);
            ofs += 4;
            resistances.addElement(new Double(res));
            values.addElement(new Double(val));
        }
        if(broadcast) {
            // A length byte followed by that many bytes of the name. It is present only when
            // bit 0 (internal) is set.
            int len = buf[ofs++] & 0xFF;
            // Decoded with the platform default charset.
            name = new String(buf, ofs, len);
            ofs += len;
        }
//coordinates
        int x = Resources.readUnsignedShort(buf, ofs);
        ofs += 2;
        int y = Resources.readUnsignedShort(buf, ofs);
        ofs += 2;
        DPoint pt = new DPoint(x, y);
        AOutBlock b1 = new AOutBlock(icon, altIcon);
        b1.outputTypeLabel = outputTypeString;

        b1.internal = broadcast;
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
            b1.broadcast = isBroadcast;
        b1.index = Resources.readShort(buf, ofs);
        // Without bit 0 the block keeps the name its constructor gave it.
        if(broadcast)
            b1.setName(name);
        // Fixed records carry no board data, so board 0 with the board type name for code 0 is
        // assumed. Network records get no scaling entry.
        if(outputTypeString.equals(Resources.getString("S.IDS_FIXED"))) {

        	b1.boardName = RDMControlEditor.getBoardTypeName(0);
        	b1.boardNum = 0;
        	b1.boardNum = 0;
            b1.outputNum = output;
            b1.setResistances(resistances);
			b1.setValues(values);
            RDMControlEditor.getCurrentDocument().outputScaling.put(b1, new IntStringPairB(0, output));
        }
        b1.setPosition(pt);
        return b1;
    }
    
//get the type code of the aout block.
    @Override
    public final int getKind() {
        return 6;
    }
    
//get the localized type name of the aout block
    @Override
    public final String getName2() {
        // Localized type name, looked up on each call.
        return Resources.getString("S.IDS_AOUT");
    }
}
