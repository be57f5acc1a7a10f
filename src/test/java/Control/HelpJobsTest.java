/*
 * Drives the running editor's Help jobs from a test thread. Ribbon actions are fired on the event
 * thread, and the dialogs they open are found by polling Window.getWindows(). Block help is
 * reached by right-clicking a block placed on the current page. Feedback mail is caught by a
 * one-message SMTP server on loopback port 25, and the language choice is checked in the settings
 * file it writes. The static unchanged flag carries the pane's active state from blockHelp to
 * remove, so those two must be called in that order.
 */
package Control;

import static Control.TestApp.await;
import static Control.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.actions.MenuAction;
import Control.blocks.CustomBlock;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.BeforeClass;
import org.junit.Test;

/** Help tab, block help, feedback mail, About, language and the ribbon header's hotspots. */
public class HelpJobsTest {

    /**
     * Settings file read and rewritten by storeLanguage; the language test leaves it holding en
     * and GB.
     */
    static final String SETTINGS = "resources/RDMGuiControlEditorProperties.properties";

    /**
     * Starts the editor once for the whole class, so every test works on the same frame and
     * current document.
     */
    @BeforeClass
    public static void startEditor() throws Exception {
        TestApp.start();
    }

    /**
     * Clicks the first button in the window whose text equals the resource string for textKey, on
     * the event thread, and fails the test when no button matches.
     */
    static void press(Window w, String textKey) throws Exception {
        for (Component k : find(w, AbstractButton.class)) {
            if (Resources.getString(textKey).equals(((AbstractButton) k).getText())) {
                TestApp.onEdt(((AbstractButton) k)::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + textKey);
    }

    /** Clicks the ribbon button of this label (a Help-tab button: its MenuAction reads the tooltip). */
    static void ribbon(String labelKey) {
        // The button is never shown and serves only as the event source. invokeLater returns at
        // once, so a modal dialog opened by the job cannot block the test thread, which goes on to
        // wait for it.
        JButton b = new JButton();
        b.setToolTipText(Resources.getString(labelKey));
        SwingUtilities.invokeLater(() -> new MenuAction(null).actionPerformed(new ActionEvent(b, 0, "")));
    }

    /**
     * Disposes every showing window other than the main frame, all inside one event-thread job.
     */
    static void closeAll() throws Exception {
        TestApp.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w != RDMControlEditor.frame && w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Set by blockHelp to true when the drawing pane was not active before the right-click; remove
     * writes its negation back to active, restoring the earlier state.
     */
    static boolean unchanged;

    /** Takes the block off the page again and leaves the document unchanged if it was. */
    static void remove(Block b) {
        // Removes the block from the document's list directly, with no undo step.
        RDMControlEditor.getCurrentDocument().blocks.remove(b);
        RDMControlEditor.drawingPane.active = !unchanged;
    }

    /**
     * Places the block at (x, 100), adds it to the current document on the event thread and
     * repaints the visible pane synchronously before returning the same block.
     */
    static Block put(Block b, int x) throws Exception {
        b.setPosition(new DPoint(x, 100));
        DrawingPane pane = RDMControlEditor.drawingPane;
        TestApp.onEdt(() -> RDMControlEditor.getCurrentDocument().addBlock(b, pane));
        TestApp.onEdt(() -> pane.paintImmediately(pane.getVisibleRect()));
        return b;
    }

    /** Right-clicks the block on the page and picks Help in its menu. */
    static void blockHelp(Block b) throws Exception {
        DrawingPane pane = RDMControlEditor.drawingPane;
        // Recorded before the press, since remove restores this state afterwards.
        unchanged = !pane.active;
        // A right-button press 5 pixels inside the block's top-left corner, flagged as a popup
        // trigger, so the pane opens the block's context menu.
        TestApp.onEdt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK,
                (int) b.position.xCoord + 5, (int) b.position.yCoord + 5, 1, true, MouseEvent.BUTTON3)));
        // The item is looked for in every window because a popup can be shown in a window of its
        // own; only a showing item labelled Help is clicked.
        for (Window w : Window.getWindows()) {
            for (Component k : find(w, JMenuItem.class)) {
                if (((JMenuItem) k).getText().equals(Resources.getString("HelpMenu.help_label")) && k.isShowing()) {
                    // Posted later, like ribbon, because the help action may open a modal dialog.
                    SwingUtilities.invokeLater(((JMenuItem) k)::doClick);
                    return;
                }
            }
        }
        throw new AssertionError("no Help in the block menu");
    }

    @Test
    public void blockHelpShowsTheBlockTypesPageOfTheShippedPdf() throws Exception {
        // AInBlock at x 100 is a type with a help page, so block help is expected to open a
        // BlockHelpDialog.
        Block b = put(BlockFactory.create("Control.blocks.ain.AInBlock"), 100);
        blockHelp(b);
        BlockHelpDialog d = await(BlockHelpDialog.class);
        List<Component> pages = find(d, JLabel.class);
        // Keeps only labels that show an image icon; exactly one such label wider than 500 pixels
        // counts as the rendered page.
        pages.removeIf(l -> !(((JLabel) l).getIcon() instanceof ImageIcon));
        assertEquals(1, pages.size());
        assertTrue(((JLabel) pages.get(0)).getIcon().getIconWidth() > 500);
        closeAll();
        remove(b);
    }

    @Test
    public void blockHelpOfAnUnknownTypeShowsTheMessageInstead() throws Exception {
        // A custom block whose name has no help page; the test expects a MessageDialog3 and no
        // BlockHelpDialog.
        CustomBlock b = new CustomBlock();
        b.blockName = "My own block";
        b.inputCount = 1;
        blockHelp(put(b, 300));
        MessageDialog3 m = await(MessageDialog3.class);
        TestApp.onEdt(m::dispose);
        // An empty event-thread job queued behind the dispose, so the windows are checked only
        // after the events posted before it.
        TestApp.onEdt(() -> { });
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof BlockHelpDialog && w.isShowing());
        }
        remove(b);
    }

    @Test
    public void feedbackMailReachesTheSmtpServerWithItsAttachment() throws Exception {
        // Temporary file whose name and text must both appear in the received mail.
        File attachment = File.createTempFile("report", ".txt");
        Files.write(attachment.toPath(), "attached text".getBytes());
        String[] mails = sendFeedback(attachment.getPath());
        assertTrue(mails[0], mails[0].contains("Subject: Feedback test"));
        assertTrue(mails[0], mails[0].contains("filename=" + attachment.getName()));
        assertTrue(mails[0], mails[0].contains("attached text"));
        // without an attachment the mail goes with its text part only
        mails = sendFeedback("");
        assertFalse(mails[0], mails[0].contains("filename="));
        assertTrue(mails[0], mails[0].contains("body text"));
        // Cancel hides the dialog without sending
        ribbon("HelpMenu.feedback_label");
        Window d = awaitTitled(Resources.getString("MailSender.Feedback"));
        press(d, "S.IDS_CANCEL");
        assertFalse(d.isShowing());
        d.dispose();
    }

    /** Fills in Help -> Feedback and sends it to an SMTP server on this machine (port 25). */
    static String[] sendFeedback(String path) throws Exception {
        // One-element array so the receiving thread's lambda can hand back the mail text.
        String[] mail = new String[1];
        // Binds port 25 on the loopback address with a backlog of 1; try-with-resources closes it
        // after the dialog is checked, even when an assertion fails.
        try (ServerSocket server = new ServerSocket(25, 1, InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> mail[0] = receive(server));
            t.start();
            ribbon("HelpMenu.feedback_label");
            Window d = awaitTitled(Resources.getString("MailSender.Feedback"));
            // The dialog's text components in container order: index 1 is the subject, 2 the
            // attachment path and 3 the body, while index 0 keeps what the dialog filled in.
            List<Component> fields = find(d, JTextComponent.class);
            TestApp.onEdt(() -> {
                ((JTextField) fields.get(1)).setText("Feedback test");
                ((JTextField) fields.get(2)).setText(path);
                ((JTextComponent) fields.get(3)).setText("body text");
            });
            // The dialog's second button sends the mail, after which the dialog is expected to be
            // hidden.
            TestApp.onEdt(((JButton) find(d, JButton.class).get(1))::doClick);
            // Waits up to 10 seconds for receive to finish; mail[0] stays null if it does not.
            t.join(10000);
            assertFalse(d.isShowing());
            d.dispose();
        }
        return mail;
    }

    /** A plain SMTP server for one message: no TLS, no login. */
    static String receive(ServerSocket server) {
        StringBuilder data = new StringBuilder();
        try (Socket s = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            // The 220 greeting comes first, before the client sends any command.
            out.print("220 test\r\n");
            out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                // Commands are matched upper-cased, so "quit" and "QUIT" count the same.
                String cmd = line.toUpperCase();
                // After DATA the server answers 354 and collects every line up to a lone "." as
                // the message; the 250 below then acknowledges it. A connection closed before the
                // "." ends in the exception caught below.
                if (cmd.startsWith("DATA")) {
                    out.print("354 go\r\n");
                    out.flush();
                    while (!(line = in.readLine()).equals(".")) {
                        data.append(line).append('\n');
                    }
                }
                // Every command other than QUIT, such as HELO, MAIL and RCPT, gets 250; QUIT gets
                // 221 and ends the loop.
                out.print(cmd.startsWith("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
                out.flush();
                if (cmd.startsWith("QUIT")) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure is appended to the returned text, so it shows in the caller's assertion
            // messages.
            data.append(e);
        }
        return data.toString();
    }

    static Window awaitTitled(String title) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds, for a showing dialog with exactly this
        // title.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle()) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void helpTabOpensTheHelpFileTheResourcesName() throws Exception {
        // System.out is swapped for a buffer so the job's printed messages can be checked, and it
        // is restored in finally even if the job throws.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            ribbon("HelpMenu.tdbhelp_label");
            // Waits for the posted ribbon job to run before output is restored.
            TestApp.onEdt(() -> { });
        } finally {
            System.setOut(out);
        }
        // the file exists: the job hands it to the system's viewer (none under Xvfb: an IOException)
        assertFalse(printed.toString().contains(Resources.getString("NewAction.not_exists")));
    }

    @Test
    public void aboutOpensFromTheHelpTab() throws Exception {
        // About is one of the Help-tab buttons fired through ribbon.
        ribbon("HelpMenu.abouttdb_label");
        AboutDialog d = await(AboutDialog.class);
        assertEquals(Resources.getString("aboutDialog.title_label"), d.getTitle());
        closeAll();
    }

    static MenuPanel menuPanel() {
        // The first MenuPanel found in the main frame, which holds the ribbon's tabbed pane and
        // its menu handlers.
        return (MenuPanel) find(RDMControlEditor.frame, MenuPanel.class).get(0);
    }

    /** Clicks the ribbon header this many pixels left of its right edge. */
    static void header(int fromRight) throws Exception {
        TestApp.onEdt(() -> {
            Component tabs = menuPanel().tabbedPane;
            // The click lands at x = width - fromRight + 5, y 5; on a 1000-pixel-wide pane,
            // header(200) clicks x 805.
            tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_CLICKED, 0, 0, tabs.getWidth() - fromRight + 5, 5, 1, false));
        });
    }

    static String storeLanguage(String lang, String locale) throws Exception {
        // Returns the earlier pair as lang_locale, so en and GB give "en_GB"; a missing key shows
        // as "null".
        Properties p = Resources.loadProperties(SETTINGS);
        String stored = p.getProperty("TDB_LANG") + "_" + p.getProperty("TDB_LOCALE");
        p.setProperty("TDB_LANG", lang);
        p.setProperty("TDB_LOCALE", locale);
        // The file is overwritten with the new pair before the caller opens anything that reads
        // it.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(SETTINGS)) {
            p.store(out, "TDB Language keys");
        }
        return stored;
    }

    @Test
    public void languageHotspotStoresTheChoiceForTheNextStart() throws Exception {
        // Stores a pair no bundle matches, so the check in finally passes only if the dialog's OK
        // writes en and GB.
        storeLanguage("xx", "XX");
        try {
            header(200);
            LanguageDialog d = await(LanguageDialog.class);
            JComboBox box = (JComboBox) find(d, JComboBox.class).get(0);
            // only the shipped string bundle is a language: the help PDF is not
            assertEquals(1, box.getItemCount());
            TestApp.onEdt(() -> box.setSelectedItem("English"));
            press(d, "S.IDS_OK");
        } finally {
            // Reads back what OK stored and writes en and GB again.
            assertEquals("en_GB", storeLanguage("en", "GB"));
        }
    }

    @Test
    public void headerHotspotsOpenTheirToolsAndCollapseTheRibbon() throws Exception {
        MenuPanel m = menuPanel();
        // The offsets 50, 80, 110 and 170 from the right edge each open one of the four menu
        // handlers.
        header(50);
        header(80);
        header(110);
        header(170);
        assertTrue(m.fileMenuHandler.isShowing() && m.editMenuHandler.isShowing());
        assertTrue(m.viewMenuHandler.isShowing() && m.helpMenuHandler.isShowing());
        closeAll();
        // Sets the text tool so the hotspot at 140 can be seen switching to the selection tool.
        RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_TEXT_TOOL");
        header(140);
        assertEquals(Resources.getString("S.ID_SELECTION_TOOL"), RDMControlEditor.drawingPane.currentTool);
        // The hotspot at 230 toggles ready; the second click below restores it.
        boolean ready = RDMControlEditor.ready;
        header(230);
        assertEquals(!ready, RDMControlEditor.ready);
        header(230);
        // A mouse move 265 pixels from the right edge sets the pane's tooltip to the block-count
        // text.
        TestApp.onEdt(() -> m.tabbedPane.dispatchEvent(new MouseEvent(m.tabbedPane, MouseEvent.MOUSE_MOVED, 0, 0, m.tabbedPane.getWidth() - 265, 5, 0, false)));
        assertEquals(Resources.getString("block.Blockcount"), m.tabbedPane.getToolTipText());
        // The hotspot at 20 collapses the ribbon to no components, and a second click brings back
        // its three.
        header(20);
        assertEquals(0, m.tabbedPane.getComponentCount());
        header(20);
        assertEquals(3, m.tabbedPane.getComponentCount());
    }
}
