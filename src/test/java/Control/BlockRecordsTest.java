/*
 * Round-trips blocks through toXml and createFromXml, and through writeBinary and createFromBytes,
 * comparing a key string before and after; it also runs readValues on single blocks to check
 * simulation results. channels gives every pin a channel number, which both writers and readValues
 * need. placed, fromXml and viaXml produce blocks set up as on the page or as read from a file.
 * Every test calls TestApp.start first, so the drawing pane and current document these helpers
 * read exist.
 */
package Control;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.Test;
import sjg.xml.Element;
import sjg.xml.Parser;

/** Each block type's settings survive the document's XML writer and its binary record. */
public class BlockRecordsTest {

    /**
     * The key covers class, blockType, pin counts and the position cut to whole numbers, plus the
     * name when asked; the binary check leaves the name out. Because of the cut, 120.9 and 120
     * give the same key.
     */
    static String key(Block b, boolean named) {
        return b.getClass().getName() + " type=" + b.blockType + (named ? " name=" + b.name : "") + " in=" + b.inputs.size() + " out=" + b.outputs.size()
            + " at=" + (int) b.position.xCoord + "," + (int) b.position.yCoord;
    }

    /** The channel of each pin, as PageModel.orderBlocks numbers them. */
    static Hashtable channels(Block b) {
        // Inputs take 0 to n-1 and outputs continue from n, each using the map's current size as
        // its number. For example, two inputs and one output give 0, 1 and 2.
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
                // The name depends on the type (R5 for block type 5), and index 5 and position
                // (120, 80) are set so each part of the key has something to lose.
                b.setName("R" + b.blockType);
                b.index = 5;
                b.setPosition(new DPoint(120, 80));
                // placed on the page as DrawingPane.addBlock places it
                b.imageObserver = RDMControlEditor.drawingPane;
                b.pageName = RDMControlEditor.drawingPane.filePath;
                b.pageTitle = RDMControlEditor.getCurrentDocument().filePath;
                Hashtable map = channels(b);
                String xml = b.toXml(map);
                // The XML is wrapped in an r element so the parser gets a single root, and the
                // first block element is read back.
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

    /**
     * The block gets the pane and page names that DrawingPane.addBlock would give it, but it is
     * not added to the document.
     */
    static Block placed(String cls) {
        Block b = BlockFactory.create(cls);
        b.imageObserver = RDMControlEditor.drawingPane;
        b.pageName = RDMControlEditor.drawingPane.filePath;
        b.pageTitle = RDMControlEditor.getCurrentDocument().filePath;
        return b;
    }

    /** A block of class cls read from one saved block element, as a file is read. */
    static Block fromXml(String cls, String xml) throws Exception {
        // Here the parsed root itself is the block element, unlike viaXml, where the block sits
        // inside a wrapping r element.
        return BlockFactory.createFromXml(cls, Parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRoot());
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
        // A custom table of one resistance/value pair, read back as [1.0] and [10.0].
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
    public void aBroadcastBlockReadFromItsBinaryRecordStillBroadcasts() throws Exception {
        TestApp.start();
        PageModel doc = RDMControlEditor.getCurrentDocument();
        int board = doc.getBoardType(0);
        try {
            doc.setBoardType(0, 17); // a board that offers broadcast
            for (String cls : new String[] {"adisplay.ADisplayBlock", "ddisplay.DDisplayBlock", "ain.AInBlock", "ainsensor.AInSensorBlock",
                    "ain_device.AInDeviceBlock", "din.DInBlock", "dout.DOutBlock", "aout.AOutBlock"}) {
                Block placed = placed("Control.blocks." + cls);
                // read from a saved document in which Broadcast was ticked
                Block block = fromXml(placed.getClass().getName(), placed.toXml(channels(placed)).replace("broadcast=\"0\"", "broadcast=\"1\""));
                byte[] data = new byte[4096];
                // Written, read back from bytes, and written again; the second flag word must
                // equal the first with bit 8 set, so reading from bytes kept the broadcast flag.
                block.writeBinary(data, 0, channels(block));
                Block back = BlockFactory.createFromBytes(block.getClass().getName(), data, 0);
                byte[] again = new byte[4096];
                back.writeBinary(again, 0, channels(back));
                // the flag word holds internal, broadcast (8) and the block's other flags
                assertEquals(cls, Resources.readUnsignedInt(data, 4) | 8, Resources.readUnsignedInt(again, 4));
            }
        } finally {
            doc.setBoardType(0, board);
        }
    }

    @Test
    public void aDigitalInputsRecordEndsWithItsIndexAtTheLengthItStores() throws Exception {
        TestApp.start();
        Block in = placed("Control.blocks.din.DInBlock");
        in.index = 5;
        byte[] data = new byte[4096];
        // The returned length must match the short at offset 0, and the short just before the end,
        // at length - 2, must be the index 5; the expected string is therefore "<length> 5".
        int length = in.writeBinary(data, 0, channels(in));
        // the next record starts right after the block's index
        assertEquals(length + " 5", Resources.readShort(data, 0) + " " + Resources.readShort(data, length - 2));
    }

    @Test
    public void anInputsMinimumOfAWholeNumberOfStepsIsSavedAndReadBack() throws Exception {
        TestApp.start();
        Control.blocks.ain.AInBlock in = (Control.blocks.ain.AInBlock) placed("Control.blocks.ain.AInBlock");
        in.minValue = "0.3"; // three steps of 0.1
        assertEquals("0.3", ((Control.blocks.ain.AInBlock) viaXml(in)).minValue);
    }

    @Test
    public void aCustomBlocksInnerBlocksAndWiresAreWrittenAndCounted() throws Exception {
        TestApp.start();
        Block add = placed("Control.blocks.add.AddBlock");
        Block not = placed("Control.blocks.not.NotBlock");
        Hashtable map = channels(add);
        // The not block's pins take channels 3 and 4, after the add block's; the wire element
        // joins absolute channels 2 and 3.
        map.put(not.inputs.elementAt(0), 3);
        map.put(not.outputs.elementAt(0), 4);
        String xml = "<block type=\"9999\"><customBlockName>C</customBlockName><customBlockDesc>D</customBlockDesc>"
            + "<parameters><name>C1</name></parameters><layout x=\"10\" y=\"10\"/>"
            + add.toXml(map) + not.toXml(map) + "<block type=\"0\"><input absolute=\"2\"/><output absolute=\"3\"/></block></block>";
        Control.blocks.CustomBlock custom = new Control.blocks.CustomBlock(Parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRoot());
        // The custom block must hold two inner blocks and one connection.
        assertEquals("2 1", custom.blocks.size() + " " + custom.connections.size());
        Hashtable pins = new Hashtable();
        // mapIndices numbers the custom block's pins from 0 into pins, which writeBinary then
        // uses.
        custom.mapIndices(pins, 0, false);
        byte[] data = new byte[4096];
        custom.writeBinary(data, 0, pins);
        int pinCount = custom.inputs.size() + custom.outputs.size();
        // the header counts the items that follow it: the two blocks and the wire; the first is the add block's record
        assertEquals(3, Resources.readShort(data, 14 + 2 * pinCount + 2));
        // The first short is the header's length, so the first inner record starts at header and
        // its block type sits 2 bytes into it.
        int header = Resources.readShort(data, 0);
        assertEquals(add.blockType, Resources.readShort(data, header + 2));
    }

    @Test
    public void aCustomBlocksNameAndDescriptionWithMarkupCharactersAreSavedAndReadBack() throws Exception {
        TestApp.start();
        String xml = "<customBlock><customBlockName>A&amp;B</customBlockName><customBlockDesc>x &lt; y</customBlockDesc>"
            + "<parameters><name>C1</name></parameters><layout x=\"10\" y=\"10\"/></customBlock>";
        Control.blocks.CustomBlock custom = new Control.blocks.CustomBlock(Parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRoot());
        // toXml must escape & and < again; reading the saved text back must give A&B and x < y.
        String saved = "<r>" + custom.toXml(new Hashtable()) + "</r>";
        Element el = (Element) Parser.parse(new ByteArrayInputStream(saved.getBytes("UTF-8"))).getRoot().elements("customBlock").nextElement();
        Control.blocks.CustomBlock back = new Control.blocks.CustomBlock(el);
        assertEquals("A&B|x < y", back.blockName + "|" + back.description);
    }

    @Test
    public void aFixedDigitalOutputsBoardMappingIsSavedAndReadBackIntoTheDocument() throws Exception {
        TestApp.start();
        PageModel doc = RDMControlEditor.getCurrentDocument();
        Control.blocks.dout.DOutBlock out = (Control.blocks.dout.DOutBlock) placed("Control.blocks.dout.DOutBlock");
        Block back = null;
        try {
            // as DOutBlockDialog's OK maps a fixed output to board 2, output 5
            out.setOutputMode(Resources.getString("S.IDS_FIXED"));
            out.boardNum = 2;
            out.outputNum = 5;
            out.boardName = "Board2";
            // The fixed mapping lives in the document's outputScaling under the block. Reading the
            // block back must add an entry for the new block, which is checked through mapped;
            // finally removes both entries.
            doc.outputScaling.put(out, new IntStringPairB(2, 5));
            back = viaXml(out);
            Control.blocks.dout.DOutBlock read = (Control.blocks.dout.DOutBlock) back;
            IntStringPairB mapped = (IntStringPairB) doc.outputScaling.get(read);
            assertEquals(Resources.getString("S.IDS_FIXED") + " 2 5 Board2 mapped 2 5",
                read.getOutputMode() + " " + read.boardNum + " " + read.outputNum + " " + read.boardName
                + (mapped == null ? " unmapped" : " mapped " + mapped.intValue + " " + mapped.secondIntValue));
        } finally {
            doc.outputScaling.remove(out);
            if (back != null) {
                doc.outputScaling.remove(back);
            }
        }
    }

    @Test
    public void aTimerSwitchedOnInItsSimDialogOutputsOneInASimulationStep() throws Exception {
        TestApp.start();
        Block timer = placed("Control.blocks.gptimer.GPTimerBlock");
        // These six statics are saved because building the sim dialog may change them, and they
        // are put back in finally.
        int[] statics = {RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
                RDMControlEditor.gridX, RDMControlEditor.menuIndex, RDMControlEditor.menuCount};
        try {
            TestApp.onEdt(() -> {
                Control.blocks.gptimer.GPTimerBlockSimDialog dialog = new Control.blocks.gptimer.GPTimerBlockSimDialog(RDMControlEditor.frame, timer);
                // The On button is selected and then OK is clicked, all on the event thread,
                // before the dialog is disposed.
                for (java.awt.Component k : TestApp.find(dialog, javax.swing.AbstractButton.class)) {
                    if (Resources.getString("common.On").equals(((javax.swing.AbstractButton) k).getText())) {
                        ((javax.swing.AbstractButton) k).setSelected(true);
                    }
                }
                for (java.awt.Component k : TestApp.find(dialog, javax.swing.JButton.class)) {
                    if (Resources.getString("S.IDS_OK").equals(((javax.swing.JButton) k).getText())) {
                        ((javax.swing.JButton) k).doClick();
                    }
                }
                dialog.dispose();
            });
        } finally {
            RDMControlEditor.tabWidth = statics[0];
            RDMControlEditor.tabHeight = statics[1];
            RDMControlEditor.iconSize = statics[2];
            RDMControlEditor.gridX = statics[3];
            RDMControlEditor.menuIndex = statics[4];
            RDMControlEditor.menuCount = statics[5];
        }
        // one simulation step, as PageModel.runSimulationStep runs it
        Hashtable map = channels(timer);
        double[] values = new double[map.size()];
        // readValues takes the block's inputs from values by channel and writes its outputs back,
        // so the output channel must hold 1.0.
        timer.readValues(map, values);
        assertEquals(1.0, values[(Integer) map.get(timer.outputs.elementAt(0))], 0.0);
    }

    @Test
    public void r134aAtFiveBarAbsoluteConvertsToItsSaturationTemperatureFromTheShippedGasTable() throws Exception {
        TestApp.start();
        // a saved block set to gas 7 (R134a in gascoe.xml) and absolute pressure, read back as a file is
        String xml = "<block type=\"113\"><parameters><name>P</name><ptoi_refrigerant>7</ptoi_refrigerant>"
            + "<ptoi_use_absolute>true</ptoi_use_absolute><ptoi_press_psi>false</ptoi_press_psi></parameters><layout x=\"10\" y=\"10\"/></block>";
        Block ptot = fromXml("Control.blocks.ptot2.PtoT2Block", xml);
        Hashtable map = channels(ptot);
        double[] values = new double[map.size()];
        // pressure 5 bar, no glide, no weight on the dew line
        values[(Integer) map.get(ptot.inputs.elementAt(0))] = 5.0;
        ptot.readValues(map, values);
        // 15.7 is accepted within ±1.0.
        assertEquals(15.7, values[(Integer) map.get(ptot.outputs.elementAt(0))], 1.0);
    }

    @Test
    public void anAlgebraFormulaGoesOnAfterAComment() throws Exception {
        TestApp.start();
        String xml = "<block type=\"81\"><parameters><name>A</name><algebra>2/*c*/+3</algebra></parameters><layout x=\"10\" y=\"10\"/></block>";
        Block algebra = fromXml("Control.blocks.algebra.AlgebraBlock", xml);
        Hashtable map = channels(algebra);
        double[] values = new double[map.size()];
        algebra.readValues(map, values);
        assertEquals(5.0, values[(Integer) map.get(algebra.outputs.elementAt(0))], 0.0);
    }

    @Test
    public void aResetDisplaySlideOutputsItsDefaultInput() throws Exception {
        TestApp.start();
        Block slide = placed("Control.blocks.dispslide.DispSlideBlock");
        Hashtable map = channels(slide);
        double[] values = new double[map.size()];
        // Default 7, Reset on
        values[(Integer) map.get(slide.inputs.elementAt(0))] = 7.0;
        // Input 0 is Default (7) and input 1 is Reset (1); the output must equal the default.
        values[(Integer) map.get(slide.inputs.elementAt(1))] = 1.0;
        slide.readValues(map, values);
        assertEquals(7.0, values[(Integer) map.get(slide.outputs.elementAt(0))], 0.0);
    }

    @Test
    public void aFilterWhoseTimeConstantEqualsItsRateMovesAThirdOfAStepInOneUpdate() throws Exception {
        TestApp.start();
        // a saved filter updating every 0.1 s with a time constant of 0.1 s
        String xml = "<block type=\"70\"><parameters><name>F</name><filter_rate>0.1</filter_rate>"
            + "<filter_t_const>0.1</filter_t_const></parameters><layout x=\"10\" y=\"10\"/></block>";
        Block filter = fromXml("Control.blocks.filter.FilterBlock", xml);
        Hashtable map = channels(filter);
        double[] values = new double[map.size()];
        // The first call, with the input at 0, sets the filter up. The 150 ms sleep is longer than
        // the 0.1 s rate, so the next call counts as one update.
        filter.readValues(map, values);
        Thread.sleep(150);
        // a step from 0 to 1: T / (2 Tf + T) = 0.1 / 0.3
        values[(Integer) map.get(filter.inputs.elementAt(0))] = 1.0;
        filter.readValues(map, values);
        // 0.1 / 0.3 = 1/3, accepted within 0.001.
        assertEquals(1.0 / 3.0, values[(Integer) map.get(filter.outputs.elementAt(0))], 0.001);
    }

    @Test
    public void anInputInLuxSavedWithoutLimitsGetsTheLuxStep() throws Exception {
        TestApp.start();
        // no min, max or muldiv: the limits and step come from the unit
        String xml = "<block type=\"5\"><parameters><name>L</name><units>Lux</units></parameters><layout x=\"10\" y=\"10\"/></block>";
        Block in = fromXml("Control.blocks.ain.AInBlock", xml);
        // Expects a step of 0.01 and the maximum that Resources.getDefaultMax gives for Lux.
        assertEquals("0.01 " + Resources.getDefaultMax("Lux"), in.stepValue + " " + in.maxValue);
    }
}
