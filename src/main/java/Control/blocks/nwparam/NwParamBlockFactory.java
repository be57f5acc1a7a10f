/*
 * Creates NwParamBlock instances, either fresh, from an XML element or from a binary record. Icons
 * handed to fromImages are kept in static fields and reused by the other creation methods. fromXml
 * restores all parameters and records the new block, with its device and value names, in the
 * current document's outputScaling map. fromBytes restores only position, index, the internal flag
 * and an optional label.
 */
package Control.blocks.nwparam;

import Control.Block;
import Control.BlockFactory2;
import Control.PageModel;
import Control.DPoint;
import Control.IntStringPairB;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Element;

final class NwParamBlockFactory extends BlockFactory2 {

    private static Image iconNormal, iconSelected;

    @Override
    public final Block createBlock() {
        return new NwParamBlock(iconNormal, iconSelected);
    }

    @Override
    public final Block fromImages(Image normal, Image selected) {
        iconNormal = normal;
        iconSelected = selected;
        return new NwParamBlock(normal, selected);
    }

    @Override
    public final Block fromXml(Element block) {
        Enumeration layoutListE, namesE, paramsE, minsE, maxsE, mulDivsE, unitsE;
        Enumeration deviceNameE, valueNameE;
        DPoint blockPos = new DPoint(0, 0);
        String blockName = "";
        boolean internal = false, broadcast = false;
        int index = -1;

        // A non-numeric index attribute throws NumberFormatException; without the attribute, index
        // stays -1, which toXml treats as no index.
        if (block.hasAttribute("index"))
            index = Integer.valueOf(block.getAttribute("index").getValue());
        if (block.hasAttribute("internal") && block.getAttribute("internal").getValue().equals("1"))
            internal = true;
        // The broadcast attribute is honoured only when the current document supports broadcast;
        // otherwise the block's flag is not set here.
        if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            if (block.hasAttribute("broadcast") && block.getAttribute("broadcast").getValue().equals("1"))
                broadcast = true;
        }

        layoutListE = block.elements("layout");
        while (layoutListE.hasMoreElements()) {
            Element layout = (Element) layoutListE.nextElement();
            if (layout.hasAttribute("x"))
                blockPos.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            if (layout.hasAttribute("y"))
                blockPos.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
        }

        Resources.getString("S.IDS_NETWORK");
        String deviceName = "";
        String valueName = "";

        // Defaults used when the parameters element lacks min, max, muldiv or units.
        String minValue = "-1999999999";
        String maxValue = "1999999999";
        String stepValue = "32778";
        String units = "None";

        new Vector();
        new Vector();

        paramsE = block.elements("parameters");
        while (paramsE.hasMoreElements()) {
            Element parms = (Element) paramsE.nextElement();

            // Each child element may repeat; the last occurrence in the last parameters element
            // wins.
            namesE = parms.elements("name");
            while (namesE.hasMoreElements()) {
                Element name = (Element) namesE.nextElement();
                blockName = name.getContents();
            }

            minsE = parms.elements("min");
            while (minsE.hasMoreElements()) {
                Element name = (Element) minsE.nextElement();
                minValue = name.getContents();
            }

            maxsE = parms.elements("max");
            while (maxsE.hasMoreElements()) {
                Element name = (Element) maxsE.nextElement();
                maxValue = name.getContents();
            }

            mulDivsE = parms.elements("muldiv");
            while (mulDivsE.hasMoreElements()) {
                Element name = (Element) mulDivsE.nextElement();
                stepValue = name.getContents();
            }

            unitsE = parms.elements("units");
            while (unitsE.hasMoreElements()) {
                Element name = (Element) unitsE.nextElement();
                units = name.getContents();
            }

            deviceNameE = parms.elements("deviceName");
            while (deviceNameE.hasMoreElements()) {
                Element name = (Element) deviceNameE.nextElement();
                deviceName = name.getContents();
            }

            valueNameE = parms.elements("valueName");
            while (valueNameE.hasMoreElements()) {
                Element name = (Element) valueNameE.nextElement();
                valueName = name.getContents();
            }

        }

        NwParamBlock nwParamBlock = new NwParamBlock(iconNormal, iconSelected);
        nwParamBlock.setName(blockName);
        nwParamBlock.setPosition(blockPos);
        nwParamBlock.setUnit(units);
        nwParamBlock.setStepCode(stepValue);
        // min and max are stored as the text that formatValue returns for the loaded units.
        minValue = nwParamBlock.formatValue(minValue, units);
        maxValue = nwParamBlock.formatValue(maxValue, units);
        nwParamBlock.minValue = minValue;
        nwParamBlock.maxValue = maxValue;
        nwParamBlock.internal = internal;
        nwParamBlock.index = index;
        if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            nwParamBlock.broadcast = broadcast;
        }
        nwParamBlock.deviceName = deviceName;
        nwParamBlock.valueName = valueName;

        // Records the block with its device and value names in outputScaling; calling onReset on
        // the block removes this entry.
        PageModel doc = RDMControlEditor.getCurrentDocument();
        doc.outputScaling.put(nwParamBlock, new IntStringPairB(deviceName, valueName));

        return nwParamBlock;
    }

    @Override
    public final Block fromBytes(byte[] l, int filePos) {

        // Read the attributes, the optional label, the block position and its index
        boolean external = false;
        String labelString = "";

        // Bit 0 of the attribute word marks the block as internal and signals that a label follows
        // the wire lists.
        long attributes = Resources.readUnsignedInt(l, filePos + 4);
        if ((attributes & 1) != 0) external = true;

        // The two counts at offsets 10 and 12 give 2-byte entries after the 14-byte header; for
        // example, counts 1 and 0 with no label put x at filePos + 16, y at filePos + 18 and the
        // index at filePos + 20.
        int pos = filePos + 14;
        int nWires = Resources.readShort(l, filePos + 10);

        nWires = nWires * 2;

        int oWires = Resources.readShort(l, filePos + 12);
        oWires = oWires * 2;
        pos += (nWires + oWires);

        if (external) {
            byte[] buf = new byte[1024];
            int bufOffset = 0;
            // The length is one unsigned byte, from 0 to 255. At most 1024
            // bytes are copied.
            int byteCount = l[pos++] & 0xFF;
            for (int i = 0; (i < byteCount) && (i < 1024); i++)
                buf[bufOffset++] = l[pos++];
            try {
                // Only the bytes actually copied are decoded as UTF-8, so a length byte of 5
                // yields a five-byte label; a decoding failure leaves the label empty.
                labelString = new String(buf, 0, bufOffset, "UTF-8");
            } catch (Exception e) {
                labelString = "";
            }
        }

        int x = Resources.readShort(l, pos);
        pos += 2;
        int y = Resources.readShort(l, pos);
        pos += 2;

        DPoint blockPos = new DPoint(x, y);
        NwParamBlock connectionBlock = new NwParamBlock(iconNormal, iconSelected);
        // The index is read as an unsigned short directly after the position.
        connectionBlock.index = Resources.readUnsignedShort(l, pos);
        connectionBlock.internal = external;
        // Without the internal bit, no label is read and the block keeps the name its constructor
        // chose.
        if (external) connectionBlock.setName(labelString);
        connectionBlock.setPosition(blockPos);
        return connectionBlock;
    }

    @Override
    public final int getKind() {
        // Matches the blockType 90 that NwParamBlock sets.
        return 90;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_NW_PARAM");
    }
}
