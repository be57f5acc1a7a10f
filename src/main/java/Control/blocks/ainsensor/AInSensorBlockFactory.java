/*
 * Builds AInSensorBlock instances for the editor: empty, from a saved XML element, or from a saved
 * byte record. Each uses the two images stored by fromImages, which must be called first. fromXml
 * collects attributes, layout and parameters, and turns stored default-language strings for input
 * type, board name and probe type into current-language ones. The input type then decides the
 * wiring. A fixed input records board and input numbers and is registered in the current
 * document's analogScaling or inputScaling map, depending on the universal flag. A network input
 * registers device and value names in inputScaling. fromBytes restores a smaller set of fields
 * from a packed record.
 */
package Control.blocks.ainsensor;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.IntPair;
import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.ain.AInBlock;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import sjg.xml.Element;

final class AInSensorBlockFactory extends BlockFactory2 {
  private Image image;
  private Image altImage;

  @Override
  public final Block createBlock() { return new AInSensorBlock(image, altImage); }
  @Override
  public final Block fromImages(Image image, Image alt) { this.image = image; altImage = alt; return createBlock(); }
  @Override
  public final int getKind() { return 106; }
  @Override
  public final String getName2() { return Resources.getString("S.IDS_AIN_SENSOR"); }

  /** Create a block from an XML specification. */
  @Override
  public final Block fromXml(Element e) {

    DPoint position = new DPoint(0.0, 0.0);
    boolean internal = false;
    String name = "";
    boolean broadcast = false;
    boolean universal = false;
    int index = -1;

    // With no index attribute the block keeps -1.
    if (e.hasAttribute("index"))
      index = Integer.valueOf(e.getAttribute("index").getValue()).intValue();
    if (e.hasAttribute("internal"))
      internal = e.getAttribute("internal").getValue().equals("1");
    // Broadcast is read, and later applied, only when the current document supports it.
    if ((Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) && (e.hasAttribute("broadcast")))
      broadcast = e.getAttribute("broadcast").getValue().equals("1");

    for (Enumeration f = e.elements("layout"); f.hasMoreElements();) {
      Element g = (Element)f.nextElement();
      if (g.hasAttribute("x"))
        position.xCoord = Integer.parseInt(g.getAttribute("x").getValue());
      if (g.hasAttribute("y"))
        position.yCoord = Integer.parseInt(g.getAttribute("y").getValue());
    }

    // inputType starts empty; if no parameters element supplies a recognised value, neither the
    // fixed nor the network branch runs and the block enters no scaling map.
    String inputType = "";
    String deviceName = "", valueName = "";
    int boardNum = 0, inputNum = 0;

    String inputMode = "", probeTypeStr = "";
    String boardName = "";
    String minData = "-1999999999"; // block default
    String maxData = "1999999999";
    String lowData = "-1999999999";
    String highData = "1999999999";
    String defaultData = "0";
    String stepCode = "32778";
    String units = "None";
    double simValue = 0;
    boolean hasLimits = false;
    Vector customDatas = new Vector();
    Vector customVals = new Vector();

    // Values persist across parameters elements, so a later element without inputType reads its
    // board or network fields under the type an earlier element set.
    for (Enumeration f = e.elements("parameters"); f.hasMoreElements();) {
      Element g = (Element)f.nextElement();

      for (Enumeration i = g.elements("name"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        name = h.getContents();
      }

      // A simValue that Double cannot parse is ignored, leaving the previous value (0 at first).
      for (Enumeration i = g.elements("simValue"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        try {
          simValue = (new Double(h.getContents())).doubleValue();
        }
        catch (Exception exception) {}
      }


      for (Enumeration i = g.elements("min"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        minData = h.getContents();
        hasLimits = true;
      }


      for (Enumeration i = g.elements("max"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        maxData = h.getContents();
        hasLimits = true;
      }

      // lo, hi and default do not set hasLimits; without a min, max or muldiv element they are
      // stored as read, for example lowLimit stays "-1999999999".
      for (Enumeration i = g.elements("lo"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        lowData = h.getContents();
      }


      for (Enumeration i = g.elements("hi"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        highData = h.getContents();
      }

      for (Enumeration i = g.elements("default"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        defaultData = h.getContents();
      }

      for (Enumeration i = g.elements("muldiv"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        stepCode = h.getContents();
        hasLimits = true;
      }

      for (Enumeration i = g.elements("units"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        units = h.getContents();
      }

      // A type saved in the default language is replaced by the current-language string, so the
      // later comparisons against getString match whatever language the editor uses.
      for (Enumeration i = g.elements("inputType"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        inputType = h.getContents();
        if (inputType.equals(Resources.getDefaultString("S.IDS_NETWORK")))
          inputType = Resources.getString("S.IDS_NETWORK");
        if (inputType.equals(Resources.getDefaultString("S.IDS_FIXED")))
          inputType = Resources.getString("S.IDS_FIXED");
      }

      // Board, input and probe fields are read only for a fixed input; a network input reads only
      // deviceName and valueName.
      if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
        for (Enumeration i = g.elements("boardNum"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          // parseInt throws NumberFormatException on non-integer text; unlike simValue, nothing
          // catches it here.
          boardNum = Integer.parseInt(h.getContents());
        }

        for (Enumeration i = g.elements("boardName"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          boardName = h.getContents();

          // map an encoded board name back to its display name
          if (boardName.trim().length() > 0) {
            // The first entry whose default-language string equals the saved name, ignoring case,
            // supplies the localised name; if none matches, the saved text is kept.
            for (Iterator ir = RDMControlEditor.rawNamesByCode.entrySet().iterator(); ir.hasNext();) {
              Map.Entry entry = (Map.Entry) ir.next();
              if (boardName.equalsIgnoreCase(Resources.getDefaultString( (String) entry.getValue()))) {
                boardName = Resources.getString( (String) entry.getValue());
                break;
              }
            }
          }
        }

        for (Enumeration i = g.elements("inputNum"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          inputNum = Integer.parseInt(h.getContents());
        }

        for (Enumeration i = g.elements("universal"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          // Only the exact integer 1 sets universal; any other integer clears it.
          universal = Integer.parseInt(h.getContents()) == 1;
        }

        for (Enumeration i = g.elements("inputMode"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          inputMode = h.getContents();
        }


        for (Enumeration i = g.elements("probeType"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          probeTypeStr = h.getContents();
          // The first of the 14 probe keys whose default string equals the saved text is swapped
          // for its localised string; unmatched text is kept as is.
          for (int j = 0; j < 14; j++)
            if (probeTypeStr.equals(Resources.getDefaultString(AInBlock.probeKeys[j]))) {
              probeTypeStr = Resources.getString(AInBlock.probeKeys[j]);
              break;
            }
        }

        for (Enumeration i = g.elements("customProbe"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          // Pairs res0/val0 through res10/val10 are checked. A pair is kept only when both
          // attributes exist, so gaps are skipped and the two vectors stay the same length.
          // Non-numeric text throws NumberFormatException.
          for (int l = 0; l < 11; l++) {
            String rName = "res" + l;
            String vName = "val" + l;
            if (h.hasAttribute(rName) && h.hasAttribute(vName)) {
              String r = h.getAttribute(rName).getValue();
              String v = h.getAttribute(vName).getValue();
              Double rv = new Double(r);
              Double vv = new Double(v);
              customDatas.addElement(rv);
              customVals.addElement(vv);
            }
          }
        }
      }
      else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {


        for (Enumeration i = g.elements("deviceName"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          deviceName = h.getContents();
        }

        for (Enumeration i = g.elements("valueName"); i.hasMoreElements();) {
          Element h = (Element)i.nextElement();
          valueName = h.getContents();
        }

      } //else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
    } //for (Enumeration f = e.elements("parameters"); f.hasMoreElements();) {


    AInSensorBlock b = new AInSensorBlock(image, altImage);
    b.setName(name);
    b.setPosition(position);
    b.simValue2 = simValue;

    b.setUnit(units);

    String min,max;
    // With no limit elements, min and max come from the unit defaults and lo, hi and default are
    // left as read.
    if (!hasLimits) {
      b.stepValue = Resources.getDefaultStep(units);
      min = Resources.getDefaultMin(units);
      max = Resources.getDefaultMax(units);
    }
    else {
      b.setStepCode(stepCode);
      min = b.formatValue(minData,units);
      max = b.formatValue(maxData,units);
      lowData = b.formatValue(lowData,units);
      highData = b.formatValue(highData,units);
      defaultData = b.formatValue(defaultData,units);
    }

    b.minValue = min;
    b.maxValue = max;
    b.lowLimit = lowData;
    b.highLimit = highData;
    b.defaultValue = defaultData;

    b.internal = internal;
    b.universal = universal;
    b.index = index;

    if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
      b.broadcast = broadcast;

    b.setInputType(inputType);


    if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
      b.boardName = boardName;
      b.boardNum = boardNum;
      b.inputNum = inputNum;
      b.inputMode = inputMode;
      b.setProbeType(probeTypeStr);
      b.setCustomRes(customDatas);
      b.setCustomVal(customVals);

      // Universal fixed inputs go into analogScaling keyed by an IntPair of board and input
      // numbers; other fixed inputs go into inputScaling.
      if (universal)
        RDMControlEditor.getCurrentDocument().analogScaling.put(b,new IntPair(boardNum,inputNum));
      else
        RDMControlEditor.getCurrentDocument().inputScaling.put(b,new IntStringPairA(boardNum,inputNum));


    } //if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
    else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
      // Network inputs keep their names on the block and are registered in inputScaling by device
      // and value name.
      b.deviceName = deviceName;
      b.valueName = valueName;
      RDMControlEditor.getCurrentDocument().inputScaling.put(b, new IntStringPairA(deviceName, valueName));
    } //else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {

    return b;
  } // fromXml()

  @Override
  public final Block fromBytes(byte[] data, int offset) {
    String inputType;
    String name = "";
    boolean internal = false;
    boolean broadcast = false;
    DPoint point;

    Vector customDatas = new Vector();
    Vector customVals = new Vector();

    String boardName;
    int boardNum,inputNum;

    {
      // Bit 1 of the flags word marks internal and bit 8 marks broadcast.
      long flags = Resources.readUnsignedInt(data, offset + 4);
      if ((flags & 1) != 0) internal = true;
      if ((flags & 8) != 0) broadcast = true;
    }
    // Same header skip as the device record: o = offset + 16 + 2 * (count at offset+10 + count at
    // offset+12).
    int o = offset + 14 + 2 * Resources.readUnsignedShort(data, offset + 10) + 2 * Resources.readUnsignedShort(data, offset + 12) + 2;
    int inNum = 0;

    // Type byte 1 means network; 0 and any other value mean fixed.
    byte type = data[o];
    if (type == 0) // fixed
      inputType = Resources.getString("S.IDS_FIXED");
    else if (type == 1) // network
      inputType = Resources.getString("S.IDS_NETWORK");
    else inputType = Resources.getString("S.IDS_FIXED");

    o++;

    // The input number is read as a signed byte, so stored values above 127 come out negative (200
    // gives -56).
    inNum = (int)data[o++];

    String probeTypeStr;
    // The point count is signed too. Any nonzero value takes the custom branch, where each point
    // is two 4-byte floats, resistance then value, and a negative count adds no points. With a
    // count of 2, 16 bytes are consumed and no probe-type byte follows.
    int l = data[o++];
    if (l != 0) {
      for (int j = 0; j < l; j++) {
        float resTemp = Resources.readFloat(data, o); o += 4;
        float valTemp = Resources.readFloat(data, o); o += 4;
        Double rv = new Double(resTemp);
        Double vv = new Double(valTemp);
        customDatas.addElement(rv);
        customVals.addElement(vv);
      }
      // custom points use the last probe type
      probeTypeStr = AInSensorBlock.probeTypes[AInSensorBlock.probeTypes.length - 1];
    }
    else {
      // Without custom points, a single probe-type byte indexes probeTypes; an index outside the
      // array throws ArrayIndexOutOfBoundsException.
      int probeType = data[o++];
      probeTypeStr = AInSensorBlock.probeTypes[probeType];
    }


    if (internal) {
      // The name bytes are decoded with the platform default charset.
      l = data[o++] & 0xFF;
      name = new String(data, o, l); o += l;
    }
    int x = Resources.readUnsignedShort(data, o); o += 2;
    int y = Resources.readUnsignedShort(data, o); o += 2;

    point = new DPoint((double)x,(double)y);

    AInSensorBlock b = new AInSensorBlock(image, altImage);
    b.setInputType(inputType);

    b.internal = internal;

    if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
      b.broadcast = broadcast;

    // The index follows the coordinates directly.
    b.index = Resources.readShort(data, o);
    if (internal) b.setName(name);



    // A fixed record always gets board type 0 and board number 0, and it goes into inputScaling,
    // never analogScaling, since universal is not stored. A network record gets no device or value
    // names and no scaling entry.
    if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
      boardName = RDMControlEditor.getBoardTypeName(0);
      boardNum = 0;
      inputNum = inNum;

      b.boardName = boardName;
      b.boardNum = boardNum;
      b.inputNum = inputNum;
      b.setCustomRes(customDatas);
      b.setCustomVal(customVals);
      b.setProbeType(probeTypeStr);
      RDMControlEditor.getCurrentDocument().inputScaling.
          put(b, new IntStringPairA(boardNum, inputNum));
    }
    b.setPosition(point);

    // no logical connections
    return b;
  }


}
