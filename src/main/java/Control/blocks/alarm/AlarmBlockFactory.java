/*
 * Builds AlarmBlock instances for BlockFactory, either from scratch, from saved XML or from a
 * binary record. The two icons are static and shared and are set only by fromImages, so every
 * block built afterwards by any method gets the last pair passed in. XML restores position, name,
 * index and priority; the binary path restores only position.
 */
package Control.blocks.alarm;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class AlarmBlockFactory extends BlockFactory2 {

    private static Image normalIcon;
    private static Image hoverIcon;

    @Override
    public final Block createBlock() {
        return new AlarmBlock(normalIcon, hoverIcon);
    }

    @Override
    public final Block fromImages(Image normal, Image rollover) {
        normalIcon = normal;
        hoverIcon = rollover;
        return new AlarmBlock(normalIcon, hoverIcon);
    }

    @Override
    public final Block fromXml(Element x) {
        // Defaults match AlarmBlock's: position 0,0, index 3 and priority 255. A missing tag
        // leaves its default, and when a tag repeats, the last one wins.
        DPoint point = new DPoint(0, 0);
        String name = "";
        int index = 3;
        int priority = 255;
        Enumeration e;
        Element layoutXml;
        String x2;
        String y2;
        Element parameterXml;
        Enumeration f;
        Element parameterValueXml;
        Enumeration ind;
        Element indXml;
        Enumeration PR;
        Element prXml;
        
        for (e = x.elements("layout"); e.hasMoreElements(); /*empty*/) {
            layoutXml = (Element) e.nextElement();
            // A non-numeric x or y throws NumberFormatException out of fromXml, unlike index and
            // priority, whose parse errors keep the default.
            if (layoutXml.hasAttribute("x")) {
                x2 = layoutXml.getAttribute("x").getValue();
                point.xCoord = Integer.parseInt(x2);
            }
            if (layoutXml.hasAttribute("y")) {
                y2 = layoutXml.getAttribute("y").getValue();
                point.yCoord = Integer.parseInt(y2);
            }
        }
        
        for (f = x.elements("parameters"); f.hasMoreElements(); /*empty*/) {
            parameterXml = (Element) f.nextElement();
            for (Enumeration ee = parameterXml.elements("name"); ee.hasMoreElements(); /*empty*/) {
                parameterValueXml = (Element) ee.nextElement();
                name = parameterValueXml.getContents();
            }
            for (ind = parameterXml.elements("index"); ind.hasMoreElements(); /*empty*/) {
                indXml = (Element) ind.nextElement();
                try 
                {
                    index = Integer.parseInt(indXml.getContents());
                } catch (Exception exc) { }
            }  
            
            for (PR = parameterXml.elements("priority"); PR.hasMoreElements(); /*empty*/) {
                prXml = (Element) PR.nextElement();
                try 
                {
                    priority = Integer.parseInt(prXml.getContents());
                } catch (Exception exc) { }
            } 
            
        }
        
        AlarmBlock alarmBlock;
        AlarmBlock newBlock = new AlarmBlock(normalIcon, hoverIcon);
        newBlock.setName(name);
        newBlock.setPosition(point);
        // index is stored as read, with no range check. priority goes through setPriority, so an
        // out-of-range value such as 300 stays 255.
        newBlock.index2 = index;
        alarmBlock = newBlock;
        newBlock.setPriority(priority);

        
        return alarmBlock;
    }

    @Override
    public final Block fromBytes(byte[] abyte0, int offset) {
        // Skips 4 bytes, reads an int at offset+4 that is not used, and moves 6 bytes on. It then
        // reads the input and output counts as shorts, skips 2 bytes per symbol, and reads x and y
        // as shorts. With offset 0, one input and one output, the counts sit at 10 and 12, x at 18
        // and y at 20.
        int i = offset + 4;
        Resources.readInt(abyte0, i);
        i += 6;
        int inputCount = Resources.readShort(abyte0, i);
        i += 2;
        int outputCount = Resources.readShort(abyte0, i);
        i += 2;
        i += 2 * inputCount + 2 * outputCount;
        int x = Resources.readShort(abyte0, i);
        i += 2;
        int y = Resources.readShort(abyte0, i);
        DPoint point = new DPoint(x, y);
        // Name, index and priority are not read from the record, so the block keeps its
        // constructor values.
        AlarmBlock alarms = new AlarmBlock(normalIcon, hoverIcon);
        alarms.setPosition(point);
        return alarms;
    }

    @Override
    public final int getKind() {
        // Same number AlarmBlock sets as its blockType.
        return 39;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_ALARM");
    }
}
