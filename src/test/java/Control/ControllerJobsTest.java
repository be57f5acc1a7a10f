/*
 * Drives the started editor through its controller jobs against a local controller server, one
 * loopback address per test so servers never share a port. Each test starts from startDevice,
 * builds a page with place, and works the user-visible buttons through button, click and
 * closeMessage. The @After method stops that server and closes every tab but the first, so each
 * test starts from the same single tab. Modal dialogs are opened with click (queued on the event
 * thread) and then found with await. Settings-file tests go through withSettings, which restores
 * the file even when a step fails.
 */
package Control;

import static Control.TestApp.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.actions.ToolAction;
import Control.blocks.InputSymbol;
import Control.blocks.IO;
import Control.blocks.OutputSymbol;
import Control.blocks.ain.AInBlock;
import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.CRC32;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;
import standin.ControllerStandIn;

/** The controller jobs run from the started editor against a stand-in controller on this machine. */
public class ControllerJobsTest {

    /**
     * Created fresh by each test in startDevice and stopped after it; serves the upload, download
     * and online jobs and exposes its memory and values.
     */
    private ControllerStandIn device;

    /** A stand-in at address reporting board (device code), and a new document for board 17 (device code 1). */
    private PageModel startDevice(String address, int board) throws Exception {
        TestApp.start();
        // The server listens on port 80 at the given address and reports the given board code; the
        // document's board is fixed at 17 below.
        device = new ControllerStandIn(address, 80, board);
        device.start();
        // Points the editor's controller jobs at this server's address.
        RDMControlEditor.setIpAddress(address);
        TestApp.onEdt(() -> {
            RDMControlEditor.addDocumentTab("controller.tdb");
            RDMControlEditor.getCurrentDocument().mode = Resources.getString("S.IDS_PROGRAM_MODE");
            RDMControlEditor.getCurrentDocument().passwordInfo = new PageOptions();
            RDMControlEditor.getCurrentDocument().setBoardType(0, 17);
        });
        // Read after onEdt so it returns the tab just added by addDocumentTab.
        return RDMControlEditor.getCurrentDocument();
    }

    @After
    public void closeDeviceAndTabs() throws Exception {
        device.stop();
        TestApp.onEdt(() -> {
            // Tab 0 stays, so tests that count tabs can rely on one tab plus those they open.
            while (RDMControlEditor.mainTabs.getTabCount() > 1) {
                RDMControlEditor.mainTabs.remove(1);
            }
        });
    }

    /** Places a block on the current page as the pane does, wired from the output of from when given. */
    private static Block place(Block block, double x, Block from) throws Exception {
        TestApp.onEdt(() -> {
            DrawingPane pane = RDMControlEditor.drawingPane;
            // Every block sits at y = 150; callers space them along x.
            block.setPosition(new DPoint(x, 150));
            block.pageName = pane.filePath;
            RDMControlEditor.getCurrentDocument().addBlock(block, pane);
            // Links output 0 of from to input 0 of block; both ends record the wire, the source in
            // its list of connections and the target in its single connection field.
            if (from != null) {
                Wire wire = new Wire();
                wire.source = (InputSymbol) from.outputs.elementAt(0);
                wire.target = (OutputSymbol) block.inputs.elementAt(0);
                wire.attachPort(from);
                wire.targetPort = block;
                ((InputSymbol) wire.source).addConnection(wire);
                ((OutputSymbol) wire.target).connection = wire;
                RDMControlEditor.getCurrentDocument().addWire(wire);
            }
        });
        return block;
    }

    private static byte[] buildImage() throws Exception {
        // A 128 KiB buffer; generateImage returns how many bytes it wrote, and copyOf trims the
        // buffer to that length.
        byte[] image = new byte[128 * 1024];
        int[] length = new int[1];
        TestApp.onEdt(() -> length[0] = new ProgramImageBuilder().generateImage(image));
        return Arrays.copyOf(image, length[0]);
    }

    private static AbstractButton button(Container in, String tooltip, String text) {
        // Depth-first search that returns the first match or null: by tooltip when tooltip is
        // non-null, otherwise by button text.
        for (Component c : in.getComponents()) {
            if (c instanceof AbstractButton && (tooltip != null ? tooltip.equals(((AbstractButton) c).getToolTipText())
                    : text.equals(((AbstractButton) c).getText()))) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, tooltip, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks like the user: modal dialogs it opens block the event thread, not the test. */
    private static void click(AbstractButton b) {
        // invokeLater returns at once, so a modal dialog opened by doClick does not stop this
        // thread from calling await for it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Title and text of the message shown next; it is closed. */
    private static String closeMessage() throws Exception {
        // Waits for the next message dialog, then gathers its title and all its label texts, each
        // after a space, before disposing it.
        MessageDialog3 m = await(MessageDialog3.class);
        StringBuilder text = new StringBuilder(m.getTitle());
        labels(m, text);
        TestApp.onEdt(m::dispose);
        return text.toString();
    }

    private static void labels(Container in, StringBuilder text) {
        for (Component c : in.getComponents()) {
            // Labels are tested first, so the children of a JLabel are never searched.
            if (c instanceof JLabel) {
                text.append(' ').append(((JLabel) c).getText());
            } else if (c instanceof Container) {
                labels((Container) c, text);
            }
        }
    }

    private static void uploadFromFileTab() throws Exception {
        // Clicks the upload tool by its tooltip, then OK in the upload dialog that opens.
        click(button(RDMControlEditor.frame, Resources.getString("FileMenu.upload_label"), null));
        click(button(await(UploadDialog.class), null, Resources.getString("S.IDS_OK")));
    }

    @Test
    public void uploadThenDownloadGivesTheSameProgram() throws Exception {
        PageModel doc = startDevice("127.0.13.1", 1);
        Block in = place(BlockFactory.create("Control.blocks.din.DInBlock"), 100, null);
        place(BlockFactory.create("Control.blocks.dout.DOutBlock"), 300, in);
        place(BlockFactory.create("Control.blocks.alarm.AlarmBlock"), 500, null);
        TextBlock text = (TextBlock) place(new TextBlock(), 700, null);
        // a text long enough that the image ends 4 bytes past the first 512-byte read
        text.name = "";
        text.name = "x".repeat(Math.floorMod(516 - buildImage().length, 512));
        byte[] image = buildImage();
        assertEquals(516, image.length);
        // the image rules: size at 4 counts the bytes from 8, CRC-32 of them at 0
        assertEquals(image.length - 8, Resources.readInt(image, 4));
        CRC32 crc = new CRC32();
        crc.update(image, 8, image.length - 8);
        assertEquals((int) crc.getValue(), Resources.readInt(image, 0));

        uploadFromFileTab();
        assertTrue(closeMessage().startsWith(Resources.getString("UploadDialog.Upload_Success")));
        // The server's memory from address 0 must match the built image byte for byte.
        assertArrayEquals(image, device.memory(image.length));

        click(button(RDMControlEditor.frame, Resources.getString("FileMenu.download_label"), null));
        click(button(await(DownloadDialog.class), null, Resources.getString("S.IDS_OK")));
        assertTrue(closeMessage().startsWith(Resources.getString("MercuryDownloadDialog.Success")));
        // Three tabs: the first, the one startDevice opened, and the one the download opened.
        assertEquals(3, RDMControlEditor.mainTabs.getTabCount());
        PageModel downloaded = RDMControlEditor.getCurrentDocument();
        assertTrue(downloaded != doc);
        assertEquals(4, downloaded.blocks.size());
        assertEquals(1, downloaded.wires.size());
        // buildImage now reads the downloaded document, so equal images mean the program came back
        // unchanged.
        assertArrayEquals(image, buildImage());
    }

    @Test
    public void uploadToAnotherBoardTypeIsRefusedBeforeErasing() throws Exception {
        // Board code 2 differs from the document's board, so the upload should stop at the board
        // check.
        startDevice("127.0.13.2", 2);
        place(BlockFactory.create("Control.blocks.din.DInBlock"), 100, null);
        uploadFromFileTab();
        String mismatch = closeMessage();
        assertTrue(mismatch, mismatch.startsWith(Resources.getString("UploadDialog.BoardTypeMismatch")));
        assertTrue(mismatch, mismatch.contains("Device is " + Resources.getString("S.IDS_MERCURY2_10V_IO")));
        assertTrue(closeMessage().startsWith(Resources.getString("UploadDialog.Upload_Failure")));
        // All 512 bytes still zero shows nothing was written or erased.
        assertArrayEquals(new byte[512], device.memory(512));
        TestApp.onEdt(() -> disposeAll(UploadDialog.class));
    }

    @Test
    public void moreAlarmsThanTheBoardTakesAreRefusedWithoutContactingIt() throws Exception {
        startDevice("127.0.13.3", 1);
        // Twenty-one alarm blocks, which the upload check must refuse before any contact with the
        // server.
        for (int i = 0; i < 21; i++) {
            place(BlockFactory.create("Control.blocks.alarm.AlarmBlock"), 100 + 60 * i, null);
        }
        uploadFromFileTab();
        assertTrue(closeMessage().contains(Resources.getString("common.AlarmCount") + 21));
        assertTrue(closeMessage().contains(Resources.getString("MercuryUploadDialog.Blocks_error")));
        assertArrayEquals(new byte[512], device.memory(512));
        TestApp.onEdt(() -> disposeAll(UploadDialog.class));
    }

    /** A refused upload keeps its dialog open, as for the user: close it. */
    private static void disposeAll(Class<? extends Window> type) {
        // Closes every open window of the given class, not only the first.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w)) {
                w.dispose();
            }
        }
    }

    /**
     * Finds the tool by tooltip and selects the ribbon tab holding it, so the tool is showing
     * before it is clicked.
     */
    private static AbstractButton blockTabTool(String label) throws Exception {
        AbstractButton tool = button(RDMControlEditor.frame, label, null);
        TestApp.onEdt(() -> {
            JTabbedPane ribbon = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, tool);
            for (int i = 0; i < ribbon.getTabCount(); i++) {
                if (SwingUtilities.isDescendingFrom(tool, ribbon.getComponentAt(i))) {
                    ribbon.setSelectedIndex(i);
                }
            }
        });
        return tool;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField searches only the given class, so callers pass the class that declares
        // the field, e.g. FloatingTextPanel for the pane's minusButton.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void onlinePollAndHoverShowTheControllerValuesAndDisconnectEndsIt() throws Exception {
        PageModel doc = startDevice("127.0.13.4", 1);
        Block in = place(BlockFactory.create("Control.blocks.ain.AInBlock"), 100, null);
        Block display = place(BlockFactory.create("Control.blocks.adisplay.ADisplayBlock"), 300, in);
        IO port = (IO) display.inputs.elementAt(0);
        AbstractButton online = blockTabTool(Resources.getString("BlockCommon.online_label"));
        TestApp.onEdt(online::doClick);
        assertEquals(Resources.getString("S.ID_ONLINE_MODE"), doc.runMode);
        DrawingPane pane = RDMControlEditor.drawingPane;
        // The run order is computed first so the pane's blockMap has an index for the port.
        TestApp.onEdt(pane::computeRunOrder);
        // The value 42.5 is set under both the pane's and the document's index for the port.
        device.setValue((Integer) pane.blockMap.get(port), 42.5);
        device.setValue((Integer) doc.ioIndexMap.get(port), 42.5);
        // Polls up to 50 times at 100 ms, about 5 seconds, for the display to show the value.
        for (int i = 0; i < 50 && !Double.valueOf(42.5).equals(field(display, display.getClass(), "value")); i++) {
            Thread.sleep(100);
        }
        assertEquals(42.5, field(display, display.getClass(), "value"));

        // the mouse rests on the display's input
        DrawingPane.mousePoint.setLocation((int) (display.position.xCoord + port.position.xCoord),
                (int) (display.position.yCoord + port.position.yCoord));
        DrawingPane.activeCount = 0;
        // Polls up to 3 seconds for the floating panel to show the hovered value as text.
        for (int i = 0; i < 30 && !"42.5".equals(field(pane.minusButton, FloatingTextPanel.class, "text")); i++) {
            Thread.sleep(100);
        }
        assertEquals("42.5", field(pane.minusButton, FloatingTextPanel.class, "text"));
        assertTrue(pane.minusButton.isVisible());

        // in online mode the Online tool offers Disconnect
        for (int i = 0; i < 30 && !online.isEnabled(); i++) {
            TestApp.onEdt(RDMControlEditor.frame::repaint);
            Thread.sleep(100);
        }
        assertEquals(Resources.getString("common.Disconnect"), online.getToolTipText());
        TestApp.onEdt(online::doClick);
        assertEquals(Resources.getString("S.ID_NORMAL_MODE"), doc.runMode);
    }

    @Test
    public void aControllerThatDoesNotAnswerEndsOnlineModeWithAnErrorAndPollingGoesOn() throws Exception {
        PageModel doc = startDevice("127.0.13.6", 1);
        place(BlockFactory.create("Control.blocks.adisplay.ADisplayBlock"), 300, null);
        // The address is moved to one where no server listens, so going online gets no answer.
        RDMControlEditor.setIpAddress("127.0.13.7");
        TestApp.onEdt(blockTabTool(Resources.getString("BlockCommon.online_label"))::doClick);
        assertTrue(closeMessage().startsWith(Resources.getString("drawingPane.errorTitle")));
        // Waits up to 2 seconds for the run mode to fall back to normal.
        for (int i = 0; i < 20 && !doc.runMode.equals(Resources.getString("S.ID_NORMAL_MODE")); i++) {
            Thread.sleep(100);
        }
        assertEquals(Resources.getString("S.ID_NORMAL_MODE"), doc.runMode);
        // The view panel's thread must still be running after the failure.
        assertTrue(RDMControlEditor.viewPanel.thread.isAlive());
    }

    /** A test step that may throw. */
    private interface Step {
        /**
         * Lets lambdas that throw checked exceptions be passed to withSettings.
         */
        void run() throws Exception;
    }

    /** Runs step with the settings file holding text, then puts the file back as it was. */
    private static void withSettings(String text, Step step) throws Exception {
        Path file = Paths.get("resources/RDMControlEditorSettings.properties");
        // A null here records that the file did not exist, so it is deleted again afterwards.
        byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
        try {
            // Written as ISO-8859-1, the encoding java.util.Properties uses to load byte streams.
            Files.write(file, text.getBytes(StandardCharsets.ISO_8859_1));
            step.run();
        } finally {
            if (before == null) {
                Files.deleteIfExists(file);
            } else {
                Files.write(file, before);
            }
        }
    }

    @Test
    public void settingsOkStoresTheTimeoutAndKeepsTheAddress() throws Exception {
        startDevice("127.0.13.8", 1);
        withSettings("IpAddress=127.0.13.8\n", () -> {
            // Clicks through click because the settings dialog is awaited as a separate window.
            click(button(RDMControlEditor.frame, Resources.getString("ViewMenu.setting_label"), null));
            ControllerSettingsDialog dialog = await(ControllerSettingsDialog.class);
            // The timeout field is private, so it is read by reflection.
            JTextField timeout = (JTextField) field(dialog, ControllerSettingsDialog.class, "timeoutField");
            TestApp.onEdt(() -> timeout.setText("120"));
            TestApp.onEdt(button(dialog, null, Resources.getString("S.IDS_OK"))::doClick);
            assertFalse(dialog.isShowing());
            Properties stored = Resources.loadProperties();
            assertEquals("127.0.13.8", stored.getProperty("IpAddress"));
            // The timeout key is itself a resource string, so it is looked up rather than written
            // out.
            assertEquals("120", stored.getProperty(Resources.getString("RDMControlEditorDialog.RefreshTimeout")));
        });
    }

    @Test
    public void theLoginSentToTheControllerComesFromTheSettings() throws Exception {
        startDevice("127.0.13.9", 1);
        // A plain HTTP server on port 80 of another loopback address, used only to capture the
        // request headers.
        HttpServer controller = HttpServer.create(new InetSocketAddress("127.0.13.10", 80), 0);
        String[] login = new String[1];
        controller.createContext("/", exchange -> {
            login[0] = exchange.getRequestHeaders().getFirst("Authorization");
            // Status 200 with length -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        controller.start();
        try {
            withSettings("ControllerLogin=tech:secret\n", () -> {
                // resetDevice must send the login from the settings file as HTTP Basic
                // authentication.
                ProgramImageBuilder.resetDevice("127.0.13.10");
                assertEquals("Basic " + Resources.encode("tech:secret".getBytes()), login[0]);
            });
        } finally {
            // Stopping with no delay frees the port even when the assertion fails.
            controller.stop(0);
        }
    }

    @Test
    public void simulationRunsTheSimValuesPausesStepsAndEnds() throws Exception {
        PageModel doc = startDevice("127.0.13.5", 1);
        AInBlock in = (AInBlock) place(BlockFactory.create("Control.blocks.ain.AInBlock"), 100, null);
        Block display = place(BlockFactory.create("Control.blocks.adisplay.ADisplayBlock"), 300, in);
        // The analog input's sim value is what the display should show once the simulation runs.
        in.setSimValue(12.5);
        click(blockTabTool(Resources.getString("BlockCommon.sim_label")));
        LoopCountDialog sim = await(LoopCountDialog.class);
        // Waits up to 3 seconds for at least three refresh passes of the simulation.
        for (int i = 0; i < 30 && doc.refreshCount < 3; i++) {
            Thread.sleep(100);
        }
        assertTrue(doc.refreshCount >= 3);
        assertEquals(12.5, field(display, display.getClass(), "value"));

        // The simulation buttons are matched by their exact text, which starts with three spaces.
        AbstractButton pause = button(sim, null, "   " + Resources.getString("BlockCommon.sim_pause_label"));
        AbstractButton step = button(sim, null, "   " + Resources.getString("BlockCommon.sim_step_label"));
        TestApp.onEdt(pause::doClick);
        assertEquals(Resources.getString("S.ID_SIM_PAUSE_MODE"), doc.runMode);
        int count = doc.refreshCount;
        Thread.sleep(300);
        // While paused, no refresh happens over 300 ms.
        assertEquals(count, doc.refreshCount);
        TestApp.onEdt(step::doClick);
        // One step runs exactly one more refresh, and the loop label shows that count.
        assertEquals(count + 1, doc.refreshCount);
        assertEquals(Resources.getString("RunSimulation.Loop_count") + (count + 1), sim.loopCountLabel.getText());
        // Pause toggles: a second click resumes simulation mode.
        TestApp.onEdt(pause::doClick);
        assertEquals(Resources.getString("S.ID_SIM_MODE"), doc.runMode);

        TestApp.onEdt(button(sim, null, "   " + Resources.getString("BlockCommon.sim_end_label"))::doClick);
        assertEquals(Resources.getString("S.ID_NORMAL_MODE"), doc.runMode);
        assertFalse(sim.isShowing());
        // Ending the simulation closes its dialog and clears the reference ToolAction keeps to it.
        assertEquals(null, ToolAction.simDialog);
    }
}
