/*
 * Builds analog-input blocks, either empty, from an XML element, or from a binary buffer. The
 * images given to fromImages are kept in static fields shared by every instance, and each later
 * block this class makes reuses them, so they stay null until fromImages has run once. Both
 * parsers fill a new AInBlock and register it in the current document's scaling maps, keyed by the
 * block. fromXml registers fixed and network inputs, while fromBytes registers fixed inputs only.
 * fromXml also turns stored default-language strings into the current language, so later string
 * comparisons match.
 */
package Control.blocks.ain;

import Control.BlockFactory2;
import Control.Block;
import Control.DPoint;
import Control.IntPair;
import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import sjg.xml.Element;

final class AInBlockFactory extends BlockFactory2 {
    /**
     * Static, so a call to fromImages on any instance changes the image used by every later block
     * from every instance.
     */
    private static Image normalImage;

    private static Image hoverImage;

    @Override
    public final Block createBlock() {
        // Uses whatever images fromImages stored last; before that, both are null.
        AInBlock ret = new AInBlock(normalImage, hoverImage);
        return ret;
    }


    @Override
    public final Block fromImages(Image normal, Image hover) {
        // Stores the images for all later createBlock, fromXml and fromBytes calls, then returns a
        // block that uses them.
        AInBlockFactory.normalImage = normal;
        AInBlockFactory.hoverImage = hover;
        return createBlock();
    }

    @Override
    public final Block fromXml(Element e) {
        // Stays at (0,0) when the element has no layout child or the child lacks x or y.
        DPoint pt = new DPoint(0, 0);
        AInBlock b;
        String myname = "";
        boolean myinternal = false;
        boolean mybroadcast = false;
        int myindex = -1;
        // Defaults to -1 when absent; Integer.valueOf throws NumberFormatException on non-numeric
        // text.
        if(e.hasAttribute("index"))
        	myindex = Integer.valueOf(e.getAttribute("index").getValue()).intValue();
        // Only the exact text "1" makes the block internal; "true" or "01" leave it false.
        if(e.hasAttribute("internal"))
        	myinternal = e.getAttribute("internal").getValue().equals("1");
        // Broadcast is read only when the current document supports it; otherwise it stays false
        // and is later not assigned at all.
        if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
        	if(e.hasAttribute("broadcast"))
        		mybroadcast = e.getAttribute("broadcast").getValue().equals("1");
        Enumeration E = e.elements("layout");
        // With several layout children, the last x and the last y seen win, each axis on its own.
        while (E.hasMoreElements()) {
            Element e2 = (Element) E.nextElement();
            if (e2.hasAttribute("x")) {
                pt.xCoord = Integer.parseInt(e2.getAttribute("x").getValue());
            }
            if (e2.hasAttribute("y")) {
                pt.yCoord = Integer.parseInt(e2.getAttribute("y").getValue());
            }
        }
        String deviceName = "";
        String valueName = "";
        String inputType = "";
        int boardNum = 0, inputNum = 0;
        boolean bUniversal = false;
        String probeType = "";
        String bname = "";
        // Any min, max or muldiv element sets this to 1, which later picks formatted limits over
        // unit-based defaults.
        int hasLimits = 0;

        // These defaults survive only when hasLimits is 1 but some limit element is missing, e.g.
        // a file with only max keeps this min and the default mult.
        String min = "-1999999999";
        String max = "1999999999";
        String lo = "-1999999999";
        String hi = "1999999999";
        String def = "0";
        String mult = "32778";
        String units = Resources.getString("common.None");
        String inputMode = "";
        double mySimValue = 0;
        Vector c = new Vector();
        Vector v = new Vector();
        Enumeration E2 = e.elements("parameters");
        // Later parameters elements overwrite scalar values from earlier ones, while c and v keep
        // collecting across all of them.
        while (E2.hasMoreElements()) {

            Element e3 = (Element) E2.nextElement();
            Enumeration E3 = e3.elements("name");
            while (E3.hasMoreElements()) {
                Element e4 = (Element) E3.nextElement();
                myname = e4.getContents();
            }
            Enumeration E8 = e3.elements("simValue");
            while (E8.hasMoreElements()) {
                Element e4 = (Element) E8.nextElement();
                // Text that does not parse as a double is ignored, leaving the previous value (0
                // if none).
                try {
                    mySimValue = new Double(e4.getContents()).doubleValue();
                } catch (Exception ex) {

                }
            }
            Enumeration E4 = e3.elements("min");
            while (E4.hasMoreElements()) {
                Element e4 = (Element) E4.nextElement();
                min = e4.getContents();
                hasLimits = 1;
            }
            Enumeration E5 = e3.elements("max");
            while (E5.hasMoreElements()) {
                Element e4 = (Element) E5.nextElement();
                max = e4.getContents();
                hasLimits = 1;
            }
            Enumeration E6 = e3.elements("lo");
            while (E6.hasMoreElements()) {
                Element e4 = (Element) E6.nextElement();
                lo = e4.getContents();
            }
            Enumeration E7 = e3.elements("hi");
            while (E7.hasMoreElements()) {
                Element e4 = (Element) E7.nextElement();
                hi = e4.getContents();
            }
            Enumeration E15 = e3.elements("default");
            while (E15.hasMoreElements()) {
                Element e4 = (Element) E15.nextElement();
                def = e4.getContents();
            }
            Enumeration E9 = e3.elements("muldiv");
            while (E9.hasMoreElements()) {
                Element e4 = (Element) E9.nextElement();
                mult = e4.getContents();
                hasLimits = 1;
            }
            Enumeration E10 = e3.elements("units");
            while (E10.hasMoreElements()) {
                Element e4 = (Element) E10.nextElement();
                units = e4.getContents();
            }

            Enumeration E12 = e3.elements("inputType");
            while (E12.hasMoreElements()) {
                Element e4 = (Element) E12.nextElement();
                // Stored type text in the default language is mapped to the current language so
                // the checks below, and at the block assignment, compare equal.
                inputType = e4.getContents();
                if (inputType.equals(Resources.getDefaultString("S.IDS_NETWORK")))
                    inputType = Resources.getString("S.IDS_NETWORK");
                if (inputType.equals(Resources.getDefaultString("S.IDS_FIXED")))
                    inputType = Resources.getString("S.IDS_FIXED");
            }

            // Only the inputType read so far decides, so board and probe fields are read only when
            // fixed; otherwise network names are read.
            if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
                Enumeration e1 = e3.elements("boardNum");
                while (e1.hasMoreElements()) {
                    Element e2 = (Element) e1.nextElement();
                    boardNum = Integer.parseInt(e2.getContents());
                }

                Enumeration e11 = e3.elements("boardName");
                while (e11.hasMoreElements()) {
                    Element e2 = (Element) e11.nextElement();
                    bname = e2.getContents();
                    // Blank names are kept as is; others are matched case-insensitively against
                    // each entry's default-language name and replaced by the current-language one,
                    // or kept unchanged when nothing matches.
                    if (bname.trim().length() > 0) {
                    	for(Map.Entry entry : (Set<Map.Entry>) RDMControlEditor.rawNamesByCode.entrySet()) {
                    		if(bname.equalsIgnoreCase(Resources.getDefaultString((String) entry.getValue()))) {
                    			bname = Resources.getString((String) entry.getValue());
                    			break;
                    		}
                    	}
                    }
                }

                Enumeration e2 = e3.elements("inputNum");
                while (e2.hasMoreElements()) {
                    Element e21 = (Element) e2.nextElement();
                    inputNum = Integer.parseInt(e21.getContents());
                }

                Enumeration e5 = e3.elements("universal");
                while (e5.hasMoreElements()) {
                    Element e21 = (Element) e5.nextElement();
                    // Only a value parsing to 1 marks the input universal; non-numeric text throws
                    // NumberFormatException.
                    bUniversal = Integer.parseInt(e21.getContents()) == 1;
                }

                Enumeration e14 = e3.elements("inputMode");
                while (e14.hasMoreElements()) {
                    Element e21 = (Element) e14.nextElement();
                    inputMode = e21.getContents();
                }

                Enumeration e3x = e3.elements("probeType");
                while (e3x.hasMoreElements()) {
                    Element e31 = (Element) e3x.nextElement();
                    probeType = e31.getContents();
                    // Checks the first 14 probe keys; the first whose default-language label
                    // equals the stored text supplies the current-language label.
                    for (int i = 0; i < 14; i++) {
                        if (probeType
                                .equals(Resources.getDefaultString(AInBlock.probeKeys[i]))) {
                            probeType = Resources.getString(AInBlock.probeKeys[i]);
                            break;
                        }
                    }
                }

                Enumeration e13 = e3.elements("customProbe");
                while (e13.hasMoreElements()) {
                    Element e35 = (Element) e13.nextElement();
                    // Reads attribute pairs res0/val0 through res10/val10 and keeps a pair only
                    // when both halves exist; e.g. with res1 but no val1, index 1 is skipped and
                    // the next kept pair follows pair 0.
                    for (int k = 0; k < 11; k++) {
                        String key1 = "res" + k;
                        String key2 = "val" + k;
                        if (e35.hasAttribute(key1) && e35.hasAttribute(key2)) {
                            String resString = e35.getAttribute(key1).getValue();
                            String levString = e35.getAttribute(key2).getValue();
                            c.addElement(new Double(resString));
                            v.addElement(new Double(levString));
                        }

                    }
                }
            } else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
                Enumeration e4x1 = e3.elements("deviceName");
                while (e4x1.hasMoreElements()) {
                    Element e42 = (Element) e4x1.nextElement();
                    deviceName = e42.getContents();
                }
                Enumeration e5x1 = e3.elements("valueName");
                while (e5x1.hasMoreElements()) {
                    Element e4x2 = (Element) e5x1.nextElement();
                    valueName = e4x2.getContents();
                }
            }

        }
        // All parsing is done; the block is built and filled from the collected values.
        b = new AInBlock(normalImage, hoverImage);
        b.setName(myname);
        b.setPosition(pt);
        b.setSimValue(mySimValue);
        b.setUnit(units);
        String miny = "";
        String maxy = "";
        // Without limit elements, step, min and max come from unit-based defaults; otherwise mult
        // sets the step code and min and max are formatted for the units. lo, hi and default are
        // stored as read in either case.
        if (hasLimits == 0) {
        	b.stepValue = Resources.getDefaultStep(units);
            miny = Resources.getDefaultMin(units);
            maxy = Resources.getDefaultMax(units);
        } else {
			b.setStepCode(mult);
			miny = b.formatValue(min, units);
			maxy = b.formatValue(max, units);
        }
        b.minValue = miny;
        b.maxValue = maxy;
        b.lowLimit = lo;
        b.highLimit = hi;
        b.defaultValue = def;
        b.internal = myinternal;
        b.universal = bUniversal;
        b.index = myindex;
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
        	b.broadcast = mybroadcast;
        b.setInputType(inputType);

        if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
            b.boardName = bname;
            b.boardNum = boardNum;
            b.inputNum = inputNum;
            b.inputMode = inputMode;
            b.setProbeType(probeType);
            b.setCustomRes(c);
            b.setCustomVal(v);

            // Universal fixed inputs go into analogScaling with an IntPair, other fixed inputs
            // into inputScaling. Network inputs are keyed by device and value names, and inputs of
            // neither type are not registered.
            if (bUniversal) {
                RDMControlEditor.getCurrentDocument().analogScaling.put(
                        b, new IntPair(boardNum, inputNum));
            } else
                RDMControlEditor.getCurrentDocument().inputScaling.put(
                        b, new IntStringPairA(boardNum, inputNum));

        } else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
            b.deviceName = deviceName;
            b.valueName = valueName;
            RDMControlEditor.getCurrentDocument().inputScaling.put(b,
                    new IntStringPairA(deviceName, valueName));
        }

        return b;
    }

    @Override
    public final Block fromBytes(byte[] buf, int start) {
        int len;
        String myname = "";
        boolean myinternal = false;

        Vector c = new Vector();
        Vector v = new Vector();

        String inputType;

        // Bit 0 of the property word marks an internal block. Only such blocks carry a name
        // further on. Bit 3 (value 8) marks a broadcast block.
        long tproperty1 = Resources.readUnsignedInt(buf, start + 4) & 1;
        boolean mybroadcast = (Resources.readUnsignedInt(buf, start + 4) & 8) != 0;

        if (tproperty1 != 0) {
            myinternal = true;
        }

        // skip the fixed header and the two length-prefixed UTF-16 fields
        int pos = start + 14 + 2
                * Resources.readShort(buf, start + 10)
                + 2
                * Resources.readShort(buf, start + 12)
                + 2;

        // The byte after the header picks the type: 0 is fixed, 1 is network, and any other value
        // is treated as fixed.
        byte b0 = buf[pos];
        if (b0 == 0)
            inputType = Resources.getString("S.IDS_FIXED");
        else if (b0 == 1)
            inputType = Resources.getString("S.IDS_NETWORK");
        else
            inputType = Resources.getString("S.IDS_FIXED");

        // After the type byte come an input number byte and a calibration count byte. These are
        // followed either by count pairs of 4-byte floats or by one probe-type byte; e.g. a count
        // of 2 advances pos by 16.
        pos++;
        byte inputNumber = buf[pos++];
        byte numCalEntries = buf[pos++];
        String probeName;
        if (numCalEntries != 0) {
            for (int i = 0; i < numCalEntries; i++) {
                float f1 = Resources.readFloat(buf, pos);
                pos += 4;// float
                float f2 = Resources.readFloat(buf, pos);
                pos += 4;// float
                c.addElement(new Double(f1));
                v.addElement(new Double(f2));
            }
            // Custom calibration data selects the last probe label.
            probeName = AInBlock.probeLabels[AInBlock.probeLabels.length - 1];
        } else {
            byte probeType = buf[pos];
            pos++;
            // The stored byte indexes probeLabels directly, with no mapping in between.
            probeName = AInBlock.probeLabels[probeType];
        }
        if (tproperty1 != 0) {
            // The name length is one unsigned byte (0–255), and the bytes are decoded with the
            // platform default charset.
            len = buf[pos++] & 0xFF;
            myname = new String(buf, pos, len);
            pos += len;
        }

        // Position x and y are two consecutive shorts, followed by the block index short.
        int xp = Resources.readShort(buf, pos);
        pos += 2;
        int yp = Resources.readShort(buf, pos);

        pos += 2;
        DPoint pt = new DPoint(xp, yp);

        AInBlock b1a = new AInBlock(normalImage, hoverImage);
        b1a.setInputType(inputType);
        b1a.internal = myinternal;
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
        	b1a.broadcast = mybroadcast;
        int index = Resources.readShort(buf, pos);
        b1a.index = index;
        if (tproperty1 != 0) {
            b1a.setName(myname);
        }
        // Binary fixed inputs always use board 0 with that board's type name. Network inputs get
        // no device or value names and no scaling entry.
        if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
            String name = RDMControlEditor.getBoardTypeName(0);
            b1a.boardName = name;
            b1a.boardNum = 0;
            b1a.inputNum = inputNumber;
            b1a.setCustomRes(c);
            b1a.setCustomVal(v);
            b1a.setProbeType(probeName);
            RDMControlEditor.getCurrentDocument().inputScaling.put(b1a,
                    new IntStringPairA(0, inputNumber));
        }
        b1a.setPosition(pt);
        return b1a;
    }

    @Override
    public final int getKind() {
        return 5;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_AIN");
    }
}
