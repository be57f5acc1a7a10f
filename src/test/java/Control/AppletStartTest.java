/*
 * Starts the editor as an applet inside AppletHost, pointed at a ControllerStandIn listening on
 * the code base's host and port, then checks what the running applet does: loading the block list,
 * physical I/O, network device lists, saving, reloading, online polling and dial-in requests.
 * startApplet runs once, snapshots RDMControlEditor's statics, and opens the first host, which
 * most tests share. A test that needs other page parameters takes its own snapshot, opens a second
 * host through host, and closes it with close so the statics return to the first host's state.
 * restore closes the first host with the pre-suite snapshot, stops the controller and rewrites the
 * preference file, so the order is snapshot, open, use, close.
 */
package Control;

import static Control.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.actions.MenuAction;
import Control.actions.ToolAction;
import Control.blocks.ainsensor.AInSensorBlock;
import Control.blocks.ainsensor.AInSensorBlockDialog;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.AppletHost;
import standin.ControllerStandIn;

/**
 * The applet start: the example host starts the page's applet against the stand-in
 * controller on 127.0.0.3, and each job runs from there. The applet start sets the same statics
 * as the standalone start that other test classes share in this JVM (TestApp), so every static
 * of RDMControlEditor is saved before and put back after, and the applet's poller is stopped.
 */
public class AppletStartTest {

    /**
     * Code base handed to AppletHost; its host and port are the ones the controller is started on
     * in startApplet, so every request the applet makes relative to its code base reaches that
     * controller.
     */
    static final String CODE_BASE = "http://127.0.0.3:8093/";
    /**
     * Statics of RDMControlEditor as they stood before the first applet started; restore writes
     * them back.
     */
    static final Map<Field, Object> saved = new HashMap<>();
    /**
     * Every host frame opened, in opening order: index 0 is the one startApplet opens and most
     * tests use, and host returns the last one added.
     */
    static final List<JFrame> hosts = new ArrayList<>();
    static ControllerStandIn controller;
    /** The applet's ribbon, finding no hit counts, writes the tool-box file anew: it is put back after. */
    static final java.nio.file.Path PREFS = java.nio.file.Paths.get("resources/UserPreference.xml");
    /**
     * The preference file's contents as read in startApplet, written back unchanged in restore.
     */
    static byte[] prefs;

    /**
     * Reads every static, non-final field declared by RDMControlEditor through reflection. Final
     * fields are skipped because close could not set them again. Only references are kept, so
     * changes made inside a shared object are not undone by writing the map back.
     */
    static Map<Field, Object> statics() throws Exception {
        Map<Field, Object> values = new HashMap<>();
        for (Field f : RDMControlEditor.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                values.put(f, f.get(null));
            }
        }
        return values;
    }

    /** Stops the applet's poller, closes its window and puts the statics back. */
    static void close(JFrame host, Map<Field, Object> values) throws Exception {
        // The poller is interrupted first, while viewPanel still holds the closing applet's panel;
        // writing the statics back below may replace viewPanel, and after that this thread could
        // no longer be reached.
        RDMControlEditor.viewPanel.thread.interrupt();
        // invokeAndWait makes the dispose finish on the event thread before the statics change
        // underneath it.
        SwingUtilities.invokeAndWait(host::dispose);
        // Every saved value is written back, nulls included, so fields the closed applet set are
        // reset to the snapshot.
        for (Map.Entry<Field, Object> e : values.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    @BeforeClass
    public static void startApplet() throws Exception {
        // Taken before anything runs, so restore can undo everything the whole class does to the
        // statics.
        saved.putAll(statics());
        prefs = java.nio.file.Files.readAllBytes(PREFS);
        // The controller's points back the other tests: board 1 is set to type 3, which
        // physicalIoListComesFromPlcIO checks; input 2 on board 0 is named Boiler flow; Meter1 has
        // two items and Meter2 one, which the sensor dialog test tells apart by their counts.
        controller = new ControllerStandIn("127.0.0.3", 8093, 1);
        controller.setBoard(1, 3);
        controller.addPoint("INPUT", 0, 2, "Analog", "Boiler flow");
        controller.addNetworkDevice("Meter1", "Energy", "Power");
        controller.addNetworkDevice("Meter2", "Flow");
        controller.start();
        // The first host, for program 1 in prog.tdb; editorOpensWithTheBlockListFromTheCodeBase
        // checks that tab title.
        host("program", "1", "filename", "prog.tdb");
    }

    /** Starts the page's applet the way the example host does, with the page's parameters. */
    static JFrame host(String... parameters) throws Exception {
        // Clears applet mode and the category menu before each start, so the menu that
        // editorOpensWithTheBlockListFromTheCodeBase counts is the one built by the start under
        // test.
        RDMControlEditor.standaloneMode = false;
        RDMControlEditor.categoryMenu = null;
        Map<String, String> page = new HashMap<>();
        page.put("blockList", "ControlEditorBlocks.xml");
        // Parameters come in name, value pairs, and a later pair overwrites an earlier one,
        // blockList included. For example, host("program", "1", "filename", "prog.tdb") gives the
        // page blockList, program=1 and filename=prog.tdb. An odd count reads past the array and
        // throws.
        for (int i = 0; i < parameters.length; i += 2) {
            page.put(parameters[i], parameters[i + 1]);
        }
        // The applet is opened on the event thread and the call waits for it. A checked failure is
        // wrapped in RuntimeException, which invokeAndWait passes back wrapped again in
        // InvocationTargetException, so startApplet fails instead of going on.
        SwingUtilities.invokeAndWait(() -> {
            try {
                hosts.add(AppletHost.open("Control.RDMNewControlEditor", new URL(CODE_BASE), page));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return hosts.get(hosts.size() - 1);
    }

    @AfterClass
    public static void restore() throws Exception {
        // Only the first host is left to close here, because each test that opened another host
        // closed it in its own finally.
        close(hosts.get(0), saved);
        controller.stop();
        java.nio.file.Files.write(PREFS, prefs);
    }

    @Test
    public void editorOpensWithTheBlockListFromTheCodeBase() {
        // The request path shows the block list was fetched relative to the code base, not read
        // from the local file.
        assertTrue(controller.pageRequests().contains("/ControlEditorBlocks.xml"));
        assertEquals(6, RDMControlEditor.categoryMenu.getComponentCount());
        assertEquals("prog.tdb", RDMControlEditor.mainTabs.getTitleAt(0));
        assertTrue(find(hosts.get(0), MenuPanel.class).get(0).isShowing());
        assertTrue(RDMControlEditor.drawingPane.isShowing());
    }

    @Test
    public void physicalIoListComesFromPlcIO() {
        PageModel doc = RDMControlEditor.getCurrentDocument();
        assertEquals(3, doc.getBoardType(1));
        boolean named = false;
        // The flag is ORed over every entry, so the test passes if any single I/O matches the
        // input point the controller was given.
        for (Object o : doc.physicalIOs) {
            PhysicalIOInfo io = (PhysicalIOInfo) o;
            named |= io.board == 0 && io.index == 2 && io.isInput() && "Boiler flow".equals(io.displayName);
        }
        assertTrue(named);
    }

    @Test
    public void saveUploadsTheProgramAndReloadsIt() throws Exception {
        save();
        assertEquals("prog.tdb", controller.runningProgramName());
        // The uploaded file is decrypted before the check, because the controller keeps the bytes
        // exactly as the editor sent them.
        String xml = decrypt(controller.runningProgram());
        assertTrue(xml, xml.contains("<controllerConfig>"));
        // After the upload, the editor must also ask the controller to reload program 1.
        assertTrue(controller.pageRequests().contains("/cgi-bin/tdb.cgi?PlcProgram=1&Control=Reload"));
    }

    @Test
    public void theSavedProgramComesBackWhenThePageStartsAgain() throws Exception {
        // Taken while the first host runs, so each close below returns the statics to the state
        // the remaining tests expect.
        Map<Field, Object> plain = statics();
        JFrame first = host("program", "2", "filename", "again.tdb");
        try {
            // Two And2 blocks, the second at x 300, joined by one wire; the reopened page is
            // checked for exactly that: two blocks, the second at 300.0, and one wire.
            Block a = DocumentJobsTest.place("Control.blocks.and2.And2Block", 0, 100, 100);
            DocumentJobsTest.wire(a, DocumentJobsTest.place("Control.blocks.and2.And2Block", 0, 300, 100));
            save();
        } finally {
            // The first host is closed before the same page starts again, so the second start can
            // only get the program back from the controller, through the PlcUpload request checked
            // below.
            close(first, plain);
        }
        JFrame again = host("program", "2", "filename", "again.tdb");
        try {
            PageModel doc = RDMControlEditor.getCurrentDocument();
            assertTrue(controller.pageRequests().contains("/cgi-bin/tdb.cgi?PlcUpload&filename=again.tdb"));
            assertEquals(2, doc.blocks.size());
            assertEquals(300.0, ((Block) doc.blocks.get(1)).position.xCoord, 0.001);
            assertEquals(1, doc.wires.size());
        } finally {
            close(again, plain);
        }
    }

    @Test
    public void networkItemsFillTheSensorDialogLists() throws Exception {
        // The sensor block is placed at (300, 200) in the shared document through place.
        AInSensorBlock block = (AInSensorBlock) place("Control.blocks.ainsensor.AInSensorBlock");
        // what a double click on the block does
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        // showBlockDialog is reached through reflection because it is not public; it runs on the
        // event thread before the dialog is opened.
        show.setAccessible(true);
        TestApp.onEdt(() -> {
            try {
                show.invoke(RDMControlEditor.drawingPane, block);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // invokeLater rather than onEdt: a modal dialog would hold the call until closed, while
        // this thread must stay free to find the dialog with await.
        SwingUtilities.invokeLater(() -> block.showDialog(true));
        Window dialog = await(AInSensorBlockDialog.class);
        try {
            List<JComboBox> combos = find(dialog, JComboBox.class);
            JComboBox devices = null;
            // The device combo is recognised by its contents, exactly two items with Meter1 first,
            // which matches the two devices the controller was given; if several combos match, the
            // last one wins.
            for (JComboBox c : combos) {
                if (c.getItemCount() == 2 && "Meter1".equals(c.getItemAt(0))) {
                    devices = c;
                }
            }
            assertNotNull("no combo with the network list", devices);
            JComboBox list = devices;
            // Picking Meter2 must refill the second combo with Meter2's one item, Flow, which is
            // what the loop below looks for.
            TestApp.onEdt(() -> list.setSelectedItem("Meter2"));
            boolean slaves = false;
            for (JComboBox c : combos) {
                slaves |= c.getItemCount() == 1 && "Flow".equals(c.getItemAt(0));
            }
            assertTrue(slaves);
        } finally {
            // Disposed in finally so that a failed check does not leave a dialog open for later
            // tests.
            TestApp.onEdt(dialog::dispose);
        }
    }

    @Test
    public void onlineValuesArePolledThroughTheCgiUrl() throws Exception {
        PlantDisplayBlock block = (PlantDisplayBlock) place("Control.blocks.plantdisplay.PlantDisplayBlock");
        // computeRunOrder fills blockMap, which maps the display's first input port to the Integer
        // channel the controller is told to report 42.5 on.
        TestApp.onEdt(RDMControlEditor.drawingPane::computeRunOrder);
        controller.setValue((Integer) RDMControlEditor.drawingPane.blockMap.get(block.inputs.elementAt(0)), 42.5);
        // The action command is the online label, as the ribbon's online button sends it; the same
        // event is sent again in finally, as a second press would be, so later tests do not run
        // while online.
        ActionEvent online = new ActionEvent(new JButton(), 0, Resources.getString("BlockCommon.online_label"));
        TestApp.onEdt(() -> new ToolAction("").actionPerformed(online));
        Field value = PlantDisplayBlock.class.getDeclaredField("firstValue");
        value.setAccessible(true);
        try {
            // Polls at most 100 times, 100 ms apart (about 10 s), stopping as soon as the
            // display's private firstValue holds 42.5 read from the controller.
            for (int i = 0; i < 100 && value.getDouble(block) != 42.5; i++) {
                Thread.sleep(100);
            }
            assertEquals(42.5, value.getDouble(block), 0);
        } finally {
            TestApp.onEdt(() -> new ToolAction("").actionPerformed(online));
        }
    }

    @Test
    public void dialInRewritesTheRequestsThroughDialUrl() throws Exception {
        Map<Field, Object> plain = statics();
        // With dialin on, every request must carry &dialURL=gateway7 at its end, both the upload
        // and the reload checked below.
        JFrame dial = host("program", "4", "filename", "dial.tdb", "dialin", "true", "dialURL", "gateway7");
        try {
            save();
            List<String> requests = controller.pageRequests();
            assertTrue(requests.contains("/cgi-bin/tdb.cgi?PlcUpload=1&filename=dial.tdb&program=4&dialURL=gateway7"));
            assertTrue(requests.contains("/cgi-bin/tdb.cgi?PlcProgram=4&Control=Reload&dialURL=gateway7"));
            assertEquals("dial.tdb", controller.runningProgramName());
        } finally {
            close(dial, plain);
        }
    }

    /** File > Save on the ribbon, with the password and confirmation dialogs answered OK. */
    static void save() throws Exception {
        // MenuAction chooses the command by the source button's tooltip, so a new button carrying
        // the Save label's tooltip behaves as the ribbon's Save button.
        JButton b = new JButton();
        b.setToolTipText(Resources.getString("FileMenu.save_label"));
        // Queued with invokeLater because the action opens modal dialogs, which this thread
        // answers in order: the password dialog first, then the confirmation.
        SwingUtilities.invokeLater(() -> new MenuAction(null).actionPerformed(new ActionEvent(b, 0, "")));
        press(await(SavePasswordDialog.class));
        press(await(MessageDialog3.class));
        // An empty task on the event thread returns only after the work queued by the last OK
        // click has run.
        TestApp.onEdt(() -> { });
    }

    static String decrypt(byte[] file) {
        // The first three bytes of the file are not part of the ciphertext; the rest is decrypted
        // with Resources.getKey() and read as UTF-8.
        byte[] cipher = java.util.Arrays.copyOfRange(file, 3, file.length);
        byte[] plain = new byte[cipher.length];
        Resources.decrypt(Resources.getKey(), cipher, plain);
        return new String(plain, java.nio.charset.StandardCharsets.UTF_8);
    }

    static Block place(String className) throws Exception {
        // The one-element array carries the block out of the lambda, which must run on the event
        // thread.
        Block[] b = new Block[1];
        TestApp.onEdt(() -> {
            b[0] = BlockFactory.create(className);
            // Every block this class places goes to (300, 200) in the current document.
            b[0].setPosition(new DPoint(300, 200));
            RDMControlEditor.getCurrentDocument().addBlock(b[0], RDMControlEditor.drawingPane);
        });
        return b[0];
    }

    static void press(Window w) throws Exception {
        // Clicks the first button, searching depth-first, whose text is the OK label, and throws
        // AssertionError when there is none, so an unexpected dialog fails the test instead of
        // hanging it.
        for (Component k : find(w, AbstractButton.class)) {
            if (Resources.getString("S.IDS_OK").equals(((AbstractButton) k).getText())) {
                TestApp.onEdt(((AbstractButton) k)::doClick);
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    /**
     * Collects matching components depth-first, each parent before its children. The container
     * itself is never included, only the components inside it.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                out.add(type.cast(k));
            }
            if (k instanceof Container) {
                out.addAll(find((Container) k, type));
            }
        }
        return out;
    }
}
