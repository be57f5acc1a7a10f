package Control;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.Test;
import sjg.xml.Element;
import sjg.xml.Parser;

/** Issues 7-9: each block type's settings survive the document's XML writer and its binary record. */
public class BlockRecordsTest {

    static String key(Block b, boolean named) {
        return b.getClass().getName() + " type=" + b.blockType + (named ? " name=" + b.name : "") + " in=" + b.inputs.size() + " out=" + b.outputs.size()
            + " at=" + (int) b.position.xCoord + "," + (int) b.position.yCoord;
    }

    /** The channel of each pin, as PageModel.orderBlocks numbers them. */
    static Hashtable channels(Block b) {
        Hashtable map = new Hashtable();
        for (Object port : b.inputs) {
            map.put(port, map.size());
        }
        for (Object port : b.outputs) {
            map.put(port, map.size());
        }
        return map;
    }

    @Test
    public void everyTypeReadsBackFromItsXmlAndItsBinaryRecord() throws Exception {
        TestApp.start();
        List<String> failures = new ArrayList<>();
        for (String cls : BlockDialogsTest.blockClasses()) {
            try {
                Block b = BlockFactory.create(cls);
                b.setName("R" + b.blockType);
                b.index = 5;
                b.setPosition(new DPoint(120, 80));
                // placed on the page as DrawingPane.addBlock places it
                b.imageObserver = RDMControlEditor.drawingPane;
                b.pageName = RDMControlEditor.drawingPane.filePath;
                b.pageTitle = RDMControlEditor.getCurrentDocument().filePath;
                Hashtable map = channels(b);
                String xml = b.toXml(map);
                Element el = (Element) Parser.parse(new ByteArrayInputStream(("<r>" + xml + "</r>").getBytes("UTF-8"))).getRoot().elements("block").nextElement();
                Block fromXml = BlockFactory.createFromXml(cls, el);
                byte[] data = new byte[4096];
                // in a file the next record follows this one
                java.util.Arrays.fill(data, (byte) 1);
                b.writeBinary(data, 0, map);
                Block fromBytes = BlockFactory.createFromBytes(cls, data, 0);
                String gotXml = fromXml == null ? "null" : key(fromXml, true);
                String gotBytes = fromBytes == null ? "null" : key(fromBytes, false);
                if (!key(b, true).equals(gotXml)) {
                    failures.add("xml   " + key(b, true) + " -> " + gotXml);
                }
                // the binary record is the controller's image: it holds no names
                if (!key(b, false).equals(gotBytes) || fromBytes.index != -1 && fromBytes.index != b.index) {
                    failures.add("bytes " + key(b, false) + " -> " + gotBytes + " index " + fromBytes.index);
                }
            } catch (Exception e) {
                failures.add(cls + ": " + e);
            }
        }
        assertEquals("", String.join("\n", failures));
    }

    static Block placed(String cls) {
        Block b = BlockFactory.create(cls);
        b.imageObserver = RDMControlEditor.drawingPane;
        b.pageName = RDMControlEditor.drawingPane.filePath;
        b.pageTitle = RDMControlEditor.getCurrentDocument().filePath;
        return b;
    }

    static Block viaXml(Block b) throws Exception {
        String xml = "<r>" + b.toXml(channels(b)) + "</r>";
        Element el = (Element) Parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRoot().elements("block").nextElement();
        return BlockFactory.createFromXml(b.getClass().getName(), el);
    }

    @Test
    public void anInputsProbeAndLimitsAndADisplaysFlagsAreSavedAndReadBack() throws Exception {
        TestApp.start();
        Control.blocks.ain.AInBlock in = (Control.blocks.ain.AInBlock) placed("Control.blocks.ain.AInBlock");
        in.setInputType(Resources.getString("S.IDS_FIXED"));
        in.inputNum = 3;
        in.lowLimit = "-5.5";
        in.highLimit = "55.5";
        in.customRes.add(1.0);
        in.customVal.add(10.0);
        Control.blocks.ain.AInBlock inBack = (Control.blocks.ain.AInBlock) viaXml(in);
        assertEquals(Resources.getString("S.IDS_FIXED"), inBack.getInputType());
        assertEquals(3, inBack.inputNum);
        assertEquals("-5.5 55.5 [1.0] [10.0]", inBack.lowLimit + " " + inBack.highLimit + " " + inBack.customRes + " " + inBack.customVal);

        Control.blocks.ddisplay.DDisplayBlock display = (Control.blocks.ddisplay.DDisplayBlock) placed("Control.blocks.ddisplay.DDisplayBlock");
        display.setInternal(false);
        display.setInput(true);
        Control.blocks.ddisplay.DDisplayBlock displayBack = (Control.blocks.ddisplay.DDisplayBlock) viaXml(display);
        assertEquals("false true", displayBack.internal + " " + displayBack.input);
    }

    @Test
    public void aCustomBlocksInnerBlocksAndWiresAreWrittenAndCounted() throws Exception {
        TestApp.start();
        Block add = placed("Control.blocks.add.AddBlock");
        Block not = placed("Control.blocks.not.NotBlock");
        Hashtable map = channels(add);
        map.put(not.inputs.elementAt(0), 3);
        map.put(not.outputs.elementAt(0), 4);
        String xml = "<block type=\"9999\"><customBlockName>C</customBlockName><customBlockDesc>D</customBlockDesc>"
            + "<parameters><name>C1</name></parameters><layout x=\"10\" y=\"10\"/>"
            + add.toXml(map) + not.toXml(map) + "<block type=\"0\"><input absolute=\"2\"/><output absolute=\"3\"/></block></block>";
        Control.blocks.CustomBlock custom = new Control.blocks.CustomBlock(Parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRoot());
        assertEquals("2 1", custom.blocks.size() + " " + custom.connections.size());
        Hashtable pins = new Hashtable();
        custom.mapIndices(pins, 0, false);
        byte[] data = new byte[4096];
        custom.writeBinary(data, 0, pins);
        int pinCount = custom.inputs.size() + custom.outputs.size();
        // the header counts the items that follow it: the two blocks and the wire; the first is the add block's record
        assertEquals(3, Resources.readShort(data, 14 + 2 * pinCount + 2));
        int header = Resources.readShort(data, 0);
        assertEquals(add.blockType, Resources.readShort(data, header + 2));
    }
}
