/*
 * Builds AInDeviceBlock instances for the editor: empty, from a saved XML element, or from a saved
 * byte record. fromImages stores the two images that createBlock, fromXml and fromBytes later pass
 * to each new block, so it has to run first; until then both fields are null. fromXml reads
 * attributes, layout and parameters, then chooses unit defaults or formatted limits. It also
 * registers the block's device and value names in the current document's inputScaling map.
 * fromBytes restores only flags, name, position and index.
 */
package Control.blocks.ain_device;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Element;

final class AInDeviceBlockFactory extends BlockFactory2 {
  private Image image;
  private Image altImage;

  @Override
  public final Block createBlock() { return new AInDeviceBlock(image, altImage); }
  @Override
  public final Block fromImages(Image image, Image alt) { this.image = image; altImage = alt; return createBlock(); }
  @Override
  public final int getKind() { return 99; }
  @Override
  public final String getName2() { return Resources.getString("S.IDS_AIN_DEVICE"); }

  /** Create a block from an XML specification. */
  @Override
  public final Block fromXml(Element e) {

    DPoint position = new DPoint(0.0, 0.0);
    boolean internal = false;
    String name = "";
    boolean broadcast = false;
    int index = -1;

    // Integer.valueOf throws NumberFormatException on non-integer text; with no index attribute
    // the block keeps -1.
    if (e.hasAttribute("index"))
      index = Integer.valueOf(e.getAttribute("index").getValue()).intValue();
    if (e.hasAttribute("internal"))
      internal = e.getAttribute("internal").getValue().equals("1");
    // Broadcast is read only when the current document supports it; otherwise it stays false and
    // the later assignment to the block is skipped as well.
    if ((Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) && (e.hasAttribute("broadcast")))
      broadcast = e.getAttribute("broadcast").getValue().equals("1");

    // Each layout element overwrites the coordinates, so the last x and y found win; parseInt
    // rejects fractional text such as 12.5.
    for (Enumeration f = e.elements("layout"); f.hasMoreElements();) {
      Element g = (Element)f.nextElement();
      if (g.hasAttribute("x"))
        position.xCoord = Integer.parseInt(g.getAttribute("x").getValue());
      if (g.hasAttribute("y"))
        position.yCoord = Integer.parseInt(g.getAttribute("y").getValue());
    }

    String minData = "-1999999999"; // block default
    String maxData = "1999999999";
    String stepCode = "32778";
    String units = "None";
    // hasLimits becomes true as soon as any one of min, max or muldiv appears; the values not
    // supplied keep these block defaults and are still formatted.
    boolean hasLimits = false;
    String deviceName = "", valueName = "";

    Vector customDatas = new Vector();
    Vector customVals = new Vector();

    for (Enumeration f = e.elements("parameters"); f.hasMoreElements();) {
      Element g = (Element)f.nextElement();

      // A tag repeated within or across parameters elements is read in order, so its last
      // occurrence wins.
      for (Enumeration i = g.elements("name"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        name = h.getContents();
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


      for (Enumeration i = g.elements("muldiv"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        stepCode = h.getContents();
        hasLimits = true;
      }


      for (Enumeration i = g.elements("units"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        units = h.getContents();
      }

      for (Enumeration i = g.elements("deviceName"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        deviceName = h.getContents();
      }

      for (Enumeration i = g.elements("valueName"); i.hasMoreElements();) {
        Element h = (Element)i.nextElement();
        valueName = h.getContents();
      }

    } //for (Enumeration f = e.elements("parameters"); f.hasMoreElements();) {

    AInDeviceBlock b = new AInDeviceBlock(image, altImage);
    b.setName(name);
    b.setPosition(position);
    b.setUnit(units);

    String min,max;
    // With no limit elements, step, min and max all come from the unit defaults, so a block with
    // units but no limits gets that unit's range rather than the ±1999999999 strings.
    if (!hasLimits) {
      b.stepValue = Resources.getDefaultStep(units);
      min = Resources.getDefaultMin(units);
      max = Resources.getDefaultMax(units);
    }
    else {
      // Min and max are formatted only after setUnit and setStepCode have been applied to the
      // block.
      b.setStepCode(stepCode);
      min = b.formatValue(minData,units);
      max = b.formatValue(maxData,units);
    }

    b.minValue = min;
    b.maxValue = max;
    b.internal = internal;
    b.index = index;

    if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
      b.broadcast = broadcast;

    // store the network information and establish relationship
    b.deviceName = deviceName;
    b.valueName = valueName;
    // The block is registered under its device and value names even when both are still empty.
    RDMControlEditor.getCurrentDocument().inputScaling.put(b, new IntStringPairA(deviceName, valueName));

    return b;
  } // fromXml()

  @Override
  public final Block fromBytes(byte[] data, int offset) {
    String name = "";
    boolean internal = false;
    boolean broadcast = false;

    Vector customDatas = new Vector();
    Vector customVals = new Vector();

    {
      // Bit 1 of the flags word marks internal and bit 8 marks broadcast; other bits are ignored.
      long flags = Resources.readUnsignedInt(data, offset + 4);
      if ((flags & 1) != 0) internal = true;
      if ((flags & 8) != 0) broadcast = true;
    }
    // Skips the header: 14 fixed bytes, two lists of 2-byte entries whose counts sit at offset+10
    // and offset+12, then 2 more bytes. With counts 3 and 1, o = offset + 14 + 6 + 2 + 2 = offset
    // + 24.
    int o = offset + 14 + 2 * Resources.readUnsignedShort(data, offset + 10) + 2 * Resources.readUnsignedShort(data, offset + 12) + 2;


    if (internal) {
      // A name is present only for internal blocks: one unsigned length byte (0 to 255) followed
      // by that many bytes, each turned into the char with the same code.
      int l = data[o++] & 0xFF;
      String s = "";
      for (int j = 0; j < l; j++) s += (char)(data[o++] & 0xFF);
      name = s;
    }
    // Coordinates are unsigned 16-bit values, so they range from 0 to 65535.
    int x = Resources.readUnsignedShort(data, o); o += 2;
    int y = Resources.readUnsignedShort(data, o); o += 2;

    DPoint point = new DPoint((double)x,(double)y);

    AInDeviceBlock b = new AInDeviceBlock(image, altImage);
    b.internal = internal;
    if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
      b.broadcast = broadcast;

    // Only internal, broadcast, name, index and position are restored from bytes.
    b.index = Resources.readShort(data, o);
    // setName is called only for internal blocks, because only they carry a name in the record.
    if (internal) b.setName(name);
    b.setPosition(point);

    // no logical connections
    return b;
  }
}
