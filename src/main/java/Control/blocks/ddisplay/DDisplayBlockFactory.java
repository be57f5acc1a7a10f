/*
 * Builds DDisplayBlock instances for the block factory: fresh, from XML attributes and elements,
 * or from a binary record in the layout that DDisplayBlock.writeBinary produces. The two images
 * are static and shared by every factory instance; fromImages stores them, and createBlock,
 * fromXml and fromBytes pass on whatever is stored, so blocks made before fromImages get null
 * images. Both parsers restore the internal and input flags and the index, and restore broadcast
 * only when the current document supports it. In custom block mode the flag setters ignore their
 * values, so the block keeps its constructor defaults.
 */
package Control.blocks.ddisplay;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
   Factory for DDisplayBlock instances.
 */

final class DDisplayBlockFactory
  extends BlockFactory2{
    private static Image icon;
    private static Image altIcon;

    @Override
    public final Block createBlock() {
        return new DDisplayBlock(icon,altIcon); 
    }
    @Override
    public final Block fromImages(Image i1, Image i2) {
        DDisplayBlockFactory.icon=i1;
        DDisplayBlockFactory.altIcon=i2;
        return new DDisplayBlock(i1, i2);
    }

    @Override
    public final Block fromXml(Element xml) {
        DPoint position=new DPoint(0,0);
        boolean internal=true;
        boolean broadcast=false;
        boolean input=false;
        String s="";
        int oldIndex=-1;
        if(xml.hasAttribute("index")) {
            oldIndex = Integer.valueOf(xml.getAttribute("index").getValue()).intValue();
        }
        // Presence alone marks the block external, whatever the value; toXml writes external="1"
        // only for blocks that are not internal.
        if(xml.hasAttribute("external")) {
            internal=false;
        }
        if(xml.hasAttribute("input") &&
                xml.getAttribute("input").getValue().equals("1")) {
            input=true;
        }
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            if(xml.hasAttribute("broadcast") &&
                    xml.getAttribute("broadcast").getValue().equals("1")) {
                broadcast=true;
            }
        }
        // If several layout or name elements appear, the last one wins; a missing name leaves the
        // empty string, and Integer.parseInt throws on a coordinate that is not an integer.
        Enumeration posels = xml.elements("layout");
        while(posels.hasMoreElements()) {
            Element posel = (Element)posels.nextElement();
            if(posel.hasAttribute("x")) {
                position.xCoord = Integer.parseInt(posel.getAttribute("x").getValue());
            }
            if(posel.hasAttribute("y")) {
              position.yCoord = Integer.parseInt(posel.getAttribute("y").getValue());
            }
        }
        Enumeration els = xml.elements("parameters");
        while(els.hasMoreElements()) {
            Element el=(Element)els.nextElement();
            Enumeration ss = el.elements("name");
            while(ss.hasMoreElements()) {
                Element e = (Element)ss.nextElement();
                s = e.getContents();
            }
        }
        DDisplayBlock b = new DDisplayBlock(icon, altIcon);
        b.setName(s);
        b.setInternal(internal);
        b.setInput(input);
        // The index is assigned directly and stays -1 when the attribute is absent.
        b.index=oldIndex;
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            b.setBroadcast(broadcast);
        }
        b.setPosition(position);
        return b;
    }
    @Override
    public final Block fromBytes(byte[] b,int offset) {
        DPoint position;
        int len;
        int i;
        byte bName;
        boolean internal = false;
        boolean input = false;
        boolean broadcast = false;
        String s="";
        // offset is the start of the record, so the mask sits after the two length bytes and two
        // type bytes. Internal (bit 0), broadcast (bit 3) and input (bit 5) are restored; broadcast
        // only when the current document supports it, as in fromXml.
        long mask = Resources.readUnsignedInt(b, offset + 4);
        if((mask & 1)!=0) {
            internal = true;
        }
        if((mask & 0x00000008)!=0) {
            broadcast = true;
        }
        if((mask & 0x00000020)!=0) {
            input = true;
        }
        // The fixed header is 14 bytes (length, type, mask, subtype, input count, output count),
        // followed by two bytes per port id, which are skipped here; one input and no outputs
        // gives 14 + 2 = 16.
        len = 14 + 2*Resources.readShort(b, offset + 10) + 2*Resources.readShort(b, offset + 12);
        // The name of an internal block comes next: the two-byte length field is skipped, then one
        // length byte is read, then that many bytes as chars 0 to 255; for the name "Disp1"
        // starting at len 16, len ends at 16 + 2 + 1 + 5 = 24.
        if (internal) {
          len += 2;
          bName = b[offset + len++];
          for (i=0; i<(bName & 0xFF); i++)
            s = s+(char)(b[offset + len++] & 0xFF);
        }
        // x and y follow as shorts, and the block index comes right after them; x is used exactly
        // as stored.
        position = new DPoint(Resources.readShort(b,offset+len),Resources.readShort(b,offset+len+2));
        len += 4;
        DDisplayBlock jb = new DDisplayBlock(icon, altIcon);
        if(internal) {
            jb.setName(s);
        }
        jb.setPosition(position);
        jb.setInternal(internal);
        jb.setInput(input);
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            jb.setBroadcast(broadcast);
        }
        jb.index=Resources.readShort(b,offset+len);
        return jb;
    }
    @Override
    public final int getKind() {
        // Matches the blockType 33 that DDisplayBlock sets and writes into each binary record.
        return 33;
    }
    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_DIGITALDISPLAY");
    }
}
