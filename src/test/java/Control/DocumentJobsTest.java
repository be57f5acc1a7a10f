/*
 * Runs whole document jobs through the editor's own UI: new, save, open, passwords, revision
 * history, Save As checks and closing changed documents. Each test queues a ribbon command on the
 * event thread, then waits for the dialogs it raises by polling Window.getWindows() every 50 ms
 * and answers them by clicking buttons found by their labels. The steps must come in the exact
 * order the editor shows its dialogs; a missing or extra dialog makes a wait fail after about ten
 * seconds. The editor and the temporary directory are shared by every test, so each test closes
 * the tabs it opens, and the @After check fails on any window other than the main frame still
 * showing.
 */
package Control;

import static Control.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.actions.MenuAction;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentJobsTest {

    /**
     * Temporary directory created once for the class; every file the tests save or open is placed
     * here and is not removed afterwards.
     */
    static File dir;

    @BeforeClass
    public static void startEditor() throws Exception {
        // The editor is started once for all tests, so document tabs left open by one test are
        // still there for the next.
        TestApp.start();
        dir = Files.createTempDirectory("docjobs").toFile();
    }

    @After
    public void noDialogLeftOpen() throws Exception {
        // Lets queued event-thread work run first, so a dialog that a last invokeLater is about to
        // show is counted by the check below.
        idle();
        for (Window w : Window.getWindows()) {
            // A dialog left unanswered fails the test that opened it instead of blocking the next
            // test's waits.
            assertFalse("left open: " + w, w.isShowing() && w != RDMControlEditor.frame);
        }
    }

    // ---- helpers: run a ribbon button, find and answer the dialogs it shows ----

    static void ribbon(String labelKey) {
        // The button is never shown: it only carries, in its tooltip, the localized label of the
        // ribbon command, and is passed to MenuAction as the event source.
        JButton b = new JButton();
        b.setToolTipText(Resources.getString(labelKey));
        // Queued rather than run and waited for, because the command may open a modal dialog that
        // blocks until answered; the test thread has to stay free to find and answer it.
        SwingUtilities.invokeLater(() -> new MenuAction(null).actionPerformed(new ActionEvent(b, 0, "")));
    }

    static Window awaitWindow(Predicate<Window> wanted, String what) throws Exception {
        // 200 rounds of 50 ms give a dialog about ten seconds to appear before the test fails with
        // the given description.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && wanted.test(w)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + what + " shown");
    }

    static <T extends Window> T await(Class<T> type) throws Exception {
        return type.cast(awaitWindow(type::isInstance, type.getSimpleName()));
    }

    static void press(Window w, String textKey) throws Exception {
        click(w, Resources.getString(textKey));
    }

    /** Clicks the button, then waits for the window to close or for the click to have run. */
    static void click(Window w, String text) throws Exception {
        // Buttons are matched by their exact displayed text; the first match in the order
        // TestApp.find returns them is clicked.
        for (Component k : find(w, AbstractButton.class)) {
            if (text.equals(((AbstractButton) k).getText())) {
                // The click is queued, since it may itself open a modal dialog that would block
                // the caller.
                SwingUtilities.invokeLater(((AbstractButton) k)::doClick);
                // Waits at most 20 × 50 ms, one second, and stops early once the window hides; a
                // window that stays open, for example because an error message now covers it, is
                // simply left showing, and the caller goes on to await that next dialog.
                for (int i = 0; i < 20 && w.isShowing(); i++) {
                    Thread.sleep(50);
                }
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Answers the JOptionPane message or question that is showing. */
    static void option(String text) throws Exception {
        // The question is recognised by holding a JOptionPane, whatever its window class, and
        // answered by a button text such as "OK" or "No".
        click(awaitWindow(w -> !find(w, JOptionPane.class).isEmpty(), "question"), text);
    }

    static void type(Window w, String... texts) throws Exception {
        // Texts go into the text fields in the order find returns them, texts[i] into field i;
        // passing more texts than fields fails inside the event-thread task.
        List<Component> fields = find(w, JTextField.class);
        TestApp.onEdt(() -> {
            for (int i = 0; i < texts.length; i++) {
                ((JTextField) fields.get(i)).setText(texts[i]);
            }
        });
    }

    static JFileChooser awaitChooser() throws Exception {
        // The chooser sits inside its own dialog window, so the window is found by what it
        // contains, then the chooser is taken from it.
        Window w = awaitWindow(k -> !find(k, JFileChooser.class).isEmpty(), "file chooser");
        return (JFileChooser) find(w, JFileChooser.class).get(0);
    }

    static void choose(File f) throws Exception {
        JFileChooser fc = awaitChooser();
        // Selecting and approving are queued together so the chooser closes with this file and the
        // code that showed it continues, possibly to the next dialog.
        SwingUtilities.invokeLater(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
    }

    static void passwords(String read, String edit) throws Exception {
        // The four values fill the dialog's first four text fields as read, read again, edit, edit
        // again; an empty string leaves that password empty.
        SavePasswordDialog d = await(SavePasswordDialog.class);
        type(d, read, read, edit, edit);
        press(d, "S.IDS_OK");
    }

    /** New, then the dialog's first (program) or second (custom block) picture button. */
    static void newDocument(int kind) throws Exception {
        ribbon("FileMenu.new_label");
        NewFileDialog d = await(NewFileDialog.class);
        List<Component> buttons = find(d, JButton.class);
        // Only the buttons showing an ImageIcon count, so kind indexes the picture buttons alone:
        // 0 makes a program, 1 a custom block.
        buttons.removeIf(k -> !(((JButton) k).getIcon() instanceof javax.swing.ImageIcon));
        TestApp.onEdt(((JButton) buttons.get(kind))::doClick);
    }

    static void idle() throws Exception {
        // An empty task through TestApp.onEdt serves as a barrier: the events queued before it,
        // such as a clicked button's work, have been run when it returns.
        TestApp.onEdt(() -> { });
    }

    static Block place(String className, int page, double x, double y) throws Exception {
        return place(BlockFactory.create(className), page, x, y);
    }

    /** Adds the block to the page as DrawingPane does when the user clicks with a block tool. */
    static Block place(Block b, int page, double x, double y) throws Exception {
        TestApp.onEdt(() -> {
            // The page tab is selected first so the block goes onto that page; the test relies on
            // this when it later reads pageIndex 1 from a block placed with page 1.
            RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(page);
            DrawingPane pane = RDMControlEditor.drawingPane;
            b.setPosition(new DPoint(x, y));
            RDMControlEditor.getCurrentDocument().addBlock(b, pane);
            // Marks the page as modified, as a user's click would; the close and exit prompts
            // tested below ask only about modified pages.
            pane.active = true;
        });
        return b;
    }

    /** Save of an untitled document: passwords, file name, passwords again, "saved". */
    static void saveNew(File f, String read, String edit) throws Exception {
        // An untitled Save asks for passwords, then the file name, then passwords again, then
        // shows a "saved" message, and this helper answers exactly that sequence.
        ribbon("FileMenu.save_label");
        passwords(read, edit);
        choose(f);
        passwords(read, edit);
        press(await(MessageDialog3.class), "S.IDS_OK");
        idle();
    }

    static void open(File f) throws Exception {
        ribbon("FileMenu.open_label");
        choose(f);
    }

    // ---- jobs ----

    @Test
    public void programSavedAndOpenedAgainIsTheSameDocument() throws Exception {
        newDocument(0);
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // A second page is built by hand, with its table's path, page index and style set as a
        // real page tab would carry them, so the save has to write page titles and page colours
        // too.
        TestApp.onEdt(() -> {
            JTabbedPane pages = RDMControlEditor.getCurrentBlockTabs();
            ScrollDemoPanel p2 = new ScrollDemoPanel();
            p2.table.filePath = "Second";
            p2.table.pageIndex = 1;
            p2.table.inspector = new BlockInfo();
            p2.table.inspector.label = "Second";
            p2.table.inspector.fillColor = new Color(10, 20, 30);
            pages.insertTab("Second", null, p2, null, 1);
            // Board type 2 is given to page index 1 and checked after reopening.
            doc.setBoardType(1, 2);
        });
        Block a = place("Control.blocks.and2.And2Block", 0, 100, 100);
        Block b = place("Control.blocks.and2.And2Block", 0, 300, 100);
        place("Control.blocks.add.AddBlock", 1, 120, 140);
        wire(a, b);
        // Row -1 means no selection, so Save adds a row; afterwards row 0 is updated to version
        // 1.1 and row 1 deleted, leaving one row.
        revision(-1, "1.0", "me", "RDMControlRevision.Save");   // add row 1
        revision(-1, "2.0", "you", "RDMControlRevision.Save");  // add row 2
        revision(0, "1.1", "me", "RDMControlRevision.Save");    // update row 1
        revision(1, null, null, "RDMControlRevision.Delete");

        saveNew(new File(dir, "prog"), "rp", "ep");
        // The chosen name "prog" has no extension; the save adds ".tdb".
        File saved = new File(dir, "prog.tdb");
        assertTrue(saved.exists());

        int tabs = RDMControlEditor.mainTabs.getTabCount();
        // Opening the file that is already open shows a message and adds no tab.
        open(saved);
        press(await(MessageDialog3.class), "S.IDS_OK");
        idle();
        assertEquals("a file already open is refused", tabs, RDMControlEditor.mainTabs.getTabCount());
        // The tab is closed so the next open really reads the file from disk.
        closeTab();
        assertEquals(tabs - 1, RDMControlEditor.mainTabs.getTabCount());

        PageModel before = RDMControlEditor.getCurrentDocument();
        open(saved);
        // A wrong read password is refused with a message and the read-password dialog stays open
        // for another try, which then gets the right one.
        ReadPasswordDialog rp = await(ReadPasswordDialog.class);
        type(rp, "wrong");
        press(rp, "S.IDS_OK");
        press(await(MessageDialog3.class), "S.IDS_OK");
        type(rp, "rp");
        press(rp, "S.IDS_OK");
        idle();

        PageModel opened = RDMControlEditor.getCurrentDocument();
        // A new document object is expected; the one current before opening must keep its own
        // path.
        assertTrue(opened != before && opened.filePath.endsWith("prog.tdb"));
        assertFalse("the document shown before keeps its file", before.filePath.endsWith("prog.tdb"));
        assertEquals(3, opened.blocks.size());
        assertEquals(2, opened.getBoardType(1));
        assertEquals(1, opened.wires.size());
        Wire w = (Wire) opened.wires.get(0);
        // After reading, the wire's ends are expected to be the same block objects held in the
        // document's block list, not copies.
        assertTrue(w.sourcePort == opened.blocks.get(0) && w.targetPort == opened.blocks.get(1));
        Block c = (Block) opened.blocks.get(2);
        assertEquals(1, c.pageIndex);
        assertEquals(140.0, c.position.yCoord, 0.001);
        JTabbedPane pages = RDMControlEditor.getCurrentBlockTabs();
        assertEquals("Second", pages.getTitleAt(1));
        assertEquals(new Color(10, 20, 30), ((ScrollDemoPanel) pages.getComponentAt(1)).table.inspector.fillColor);
        // The second column is taken from the loaded row itself rather than fixed, so only the row
        // number, version "1.1" and author "me" are pinned down.
        assertEquals("[[1, " + ((Vector) opened.revisions.get(0)).get(1) + ", 1.1, , me, ]]", opened.revisions.toString());
        assertFalse(opened.passwordProtected);

        // the edit password is asked before the locked document is saved: a wrong one is refused
        ribbon("FileMenu.save_label");
        // A wrong edit password shows a message; Cancel then ends the save with another message,
        // and the document stays edit-locked.
        PasswordInputDialog edit = await(PasswordInputDialog.class);
        type(edit, "rp");
        press(edit, "S.IDS_OK");
        press(await(MessageDialog3.class), "S.IDS_OK");
        press(edit, "S.IDS_CANCEL");
        press(await(MessageDialog3.class), "S.IDS_OK");
        idle();
        assertTrue(opened.passwordInfo.enabled);
        // Deleted so that the exists check below proves this second Save wrote the file again.
        assertTrue(saved.delete());
        ribbon("FileMenu.save_label");
        edit = await(PasswordInputDialog.class);
        type(edit, "ep");
        press(edit, "S.IDS_OK");
        // With the right edit password given, Save goes straight to the password dialog and the
        // saved message, with no file chooser, because the document already has its path.
        passwords("rp", "ep");
        press(await(MessageDialog3.class), "S.IDS_OK");
        idle();
        assertFalse(opened.passwordInfo.enabled);
        assertTrue("saved again under its own path", saved.exists());
        closeTab();
    }

    @Test
    public void programImageSavedAsBtdbOpensAgain() throws Exception {
        newDocument(0);
        Block a = place("Control.blocks.and2.And2Block", 0, 100, 100);
        Block b = place("Control.blocks.and2.And2Block", 0, 300, 100);
        wire(a, b);
        // An explicit ".btdb" name is kept as given; an empty read password means the open below
        // asks for no password.
        saveNew(new File(dir, "image.btdb"), "", "ep");
        closeTab();
        open(new File(dir, "image.btdb"));
        idle();
        PageModel opened = RDMControlEditor.getCurrentDocument();
        assertEquals(2, opened.blocks.size());
        assertEquals(300.0, ((Block) opened.blocks.get(1)).position.xCoord, 0.001);
        Wire w = (Wire) opened.wires.get(0);
        assertTrue(w.sourcePort == opened.blocks.get(0) && w.targetPort == opened.blocks.get(1));
        // Setting an edit password on save makes the reopened document locked again.
        assertTrue("edit-locked again", opened.passwordInfo.enabled);
        closeTab();
    }

    /** An edit password longer than 16 characters, set on Save, unlocks the next Save. */
    @Test
    public void longEditPasswordUnlocksTheNextSave() throws Exception {
        // Twenty characters, four past the sixteen the test is about.
        String pass = "abcdefghijklmnopqrst";
        newDocument(0);
        place("Control.blocks.and2.And2Block", 0, 100, 100);
        File f = new File(dir, "long.tdb");
        saveNew(f, "", pass);
        closeTab();
        open(f);
        idle();
        PageModel opened = RDMControlEditor.getCurrentDocument();
        assertTrue(opened.passwordInfo.enabled);
        ribbon("FileMenu.save_label");
        PasswordInputDialog edit = await(PasswordInputDialog.class);
        type(edit, pass);
        press(edit, "S.IDS_OK");
        passwords("", pass);
        press(await(MessageDialog3.class), "S.IDS_OK");
        idle();
        assertFalse(opened.passwordInfo.enabled);
        closeTab();
    }

    @Test
    public void pageTitledWithAnAmpersandSavesAndOpensAgain() throws Exception {
        newDocument(0);
        // Title and table path both carry the "&", so the page name is written and read back
        // through the save.
        TestApp.onEdt(() -> {
            JTabbedPane pages = RDMControlEditor.getCurrentBlockTabs();
            pages.setTitleAt(0, "R&D");
            ((ScrollDemoPanel) pages.getComponentAt(0)).table.filePath = "R&D";
        });
        Block a = place("Control.blocks.and2.And2Block", 0, 100, 100);
        Block b = place("Control.blocks.and2.And2Block", 0, 300, 100);
        wire(a, b);
        File f = new File(dir, "rnd.tdb");
        saveNew(f, "", "");
        closeTab();
        open(f);
        idle();
        PageModel opened = RDMControlEditor.getCurrentDocument();
        assertTrue(opened.filePath.endsWith("rnd.tdb"));
        assertEquals("R&D", RDMControlEditor.getCurrentBlockTabs().getTitleAt(0));
        assertEquals(2, opened.blocks.size());
        assertEquals(1, opened.wires.size());
        closeTab();
    }

    @Test
    public void customBlockSavedAsBlkOpensAgain() throws Exception {
        newDocument(1);
        // Picture button 1 gives a document in custom block mode, as read from the localized mode
        // name.
        assertEquals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"), RDMControlEditor.getCurrentDocument().mode);
        TagBlock in = (TagBlock) place(new TagBlock(), 0, 50, 100);
        Block and = place("Control.blocks.and2.And2Block", 0, 200, 100);
        TagBlock out = (TagBlock) place(new TagBlock(), 0, 350, 100);
        TestApp.onEdt(() -> {
            // Only the last tag becomes an output; both tags get a digital signal and redo their
            // layout after the change.
            out.setTagType(Resources.getString("S.IDS_OUTPUT"));
            in.signalType = out.signalType = Resources.getString("S.IDS_DIGITAL");
            in.updateLayout();
            out.updateLayout();
        });
        wire(in, and);
        wire(and, out);
        ribbon("FileMenu.save_label");
        // A custom block Save asks for passwords, then a name form (first two text fields), then
        // the file name, then passwords again.
        passwords("", "");
        SaveAsBlockDialog named = await(SaveAsBlockDialog.class);
        type(named, "Gate", "my gate");
        press(named, "S.IDS_OK");
        choose(new File(dir, "gate"));
        passwords("", "");
        press(await(MessageDialog3.class), "S.IDS_OK");
        idle();
        // The ".blk" extension is added to the chosen name "gate".
        assertTrue(new File(dir, "gate.blk").exists());
        closeTab();
        open(new File(dir, "gate.blk"));
        idle();
        PageModel opened = RDMControlEditor.getCurrentDocument();
        assertEquals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"), opened.mode);
        assertEquals(3, opened.blocks.size());
        assertEquals(2, opened.wires.size());
        assertEquals(Resources.getString("S.IDS_OUTPUT"), ((TagBlock) opened.blocks.get(2)).resolveTagType());
        closeTab();
    }

    @Test
    public void saveAsRefusesOtherExtensionsAndAsksBeforeOverwriting() throws Exception {
        File old = new File(dir, "old.tdb");
        // A three-byte file stands in the way, so its length shows whether anything was written
        // over it.
        Files.write(old.toPath(), new byte[] {1, 2, 3});
        newDocument(0);
        place("Control.blocks.and2.And2Block", 0, 100, 100);
        ribbon("FileMenu.save_label");
        passwords("", "");
        // A ".txt" name is refused with a message; answering OK shows the chooser again.
        choose(new File(dir, "notes.txt"));
        option("OK");
        choose(old);
        // "No" to the overwrite question returns to the chooser instead of writing, and Cancel
        // there ends the save.
        option("No");
        JFileChooser fc = awaitChooser();
        SwingUtilities.invokeLater(fc::cancelSelection);
        idle();
        assertEquals(3, old.length());
        assertFalse(new File(dir, "notes.txt").exists());
        closeTab();
        // The document was never saved, so closing its tab asks first; No closes it without
        // saving.
        press(await(MessageDialog4.class), "S.IDS_NO");
        idle();
    }

    @Test
    public void closingAChangedDocumentAsksFirst() throws Exception {
        // earlier tests' unsaved pages would be asked about first
        TestApp.onEdt(() -> {
            // The first component of each main tab is taken to be that document's page tabs, and
            // every page is marked unmodified so only this test's documents are asked about.
            for (int i = 0; i < RDMControlEditor.mainTabs.getTabCount(); i++) {
                JTabbedPane pages = (JTabbedPane) ((Container) RDMControlEditor.mainTabs.getComponentAt(i)).getComponent(0);
                for (int j = 0; j < pages.getTabCount(); j++) {
                    ((ScrollDemoPanel) pages.getComponentAt(j)).table.active = false;
                }
            }
        });
        File first = new File(dir, "first.tdb");
        newDocument(0);
        place("Control.blocks.and2.And2Block", 0, 100, 100);
        saveNew(first, "", "");
        // One more block makes the saved document modified again, and deleting its file lets the
        // check below prove that the exit prompt's Yes saved it.
        place("Control.blocks.and2.And2Block", 0, 200, 100);
        assertTrue(first.delete());
        newDocument(0);
        place("Control.blocks.and2.And2Block", 0, 100, 100);
        String title = RDMControlEditor.mainTabs.getTitleAt(RDMControlEditor.mainTabs.getSelectedIndex());
        // window close: Yes saves the document it asks about, Cancel keeps the rest open
        SwingUtilities.invokeLater(() -> new ExitConfirmationListener().windowClosing(null));
        press(await(MessageDialog4.class), "S.IDS_YES");
        // The first document already has a path, so Yes asks only for passwords and shows the
        // saved message, with no file chooser.
        passwords("", "");
        press(await(MessageDialog3.class), "S.IDS_OK");
        // Cancel on the second document's question stops the exit with that document still open.
        press(await(MessageDialog4.class), "S.IDS_CANCEL");
        idle();
        assertTrue(first.exists());
        // The test expects no tab titled with the saved file's name afterwards.
        assertEquals(-1, RDMControlEditor.mainTabs.indexOfTab(first.getName()));
        assertTrue("the other document is still unsaved", RDMControlEditor.drawingPane.isActive());
        closeTab();
        // Cancel on the tab's close question keeps the same tab selected, as the title check
        // shows.
        press(await(MessageDialog4.class), "S.IDS_CANCEL");
        idle();
        assertEquals(title, RDMControlEditor.mainTabs.getTitleAt(RDMControlEditor.mainTabs.getSelectedIndex()));
        closeTab();
        press(await(MessageDialog4.class), "S.IDS_NO");
        idle();
        assertEquals(-1, RDMControlEditor.mainTabs.indexOfTab(title));
    }

    static void wire(Block a, Block b) throws Exception {
        TestApp.onEdt(() -> {
            Wire w = new Wire();
            // The first entry of a's outputs and of b's inputs are joined; the cast types are the
            // symbol classes these vectors hold.
            Control.blocks.InputSymbol src = (Control.blocks.InputSymbol) a.outputs.elementAt(0);
            Control.blocks.OutputSymbol dst = (Control.blocks.OutputSymbol) b.inputs.elementAt(0);
            w.source = src;
            w.target = dst;
            // Links are set on both sides, wire to symbols and blocks and symbols back to the
            // wire, before the wire is added to the current document.
            w.attachPort(a);
            w.targetPort = b;
            src.addConnection(w);
            dst.connection = w;
            RDMControlEditor.getCurrentDocument().addWire(w);
        });
    }

    /** Revision History from the ribbon: select a row (or none), fill the form, press a button, close. */
    static void revision(int row, String version, String addedBy, String button) throws Exception {
        ribbon("FileMenu.revision_label");
        Control.revision.RevisionHistoryDialog d = await(Control.revision.RevisionHistoryDialog.class);
        javax.swing.JTable table = (javax.swing.JTable) find(d, javax.swing.JTable.class).get(0);
        TestApp.onEdt(() -> {
            // With no row, the table selection and the dialog's remembered values are both cleared
            // so the button acts as an add rather than on the last selected row.
            if (row >= 0) {
                table.setRowSelectionInterval(row, row);
            } else {
                table.clearSelection();
                d.selectedValues = null;
            }
            // Delete passes null and leaves the form as it is.
            if (version != null) {
                d.versionField.setText(version);
                d.addedByField.setText(addedBy);
            }
        });
        press(d, button);
        idle();
        // The dialog is closed by its own Close button, found by that label key.
        press(d, "buttonTabComponent.Close");
        idle();
    }

    static void closeTab() throws Exception {
        int i = RDMControlEditor.mainTabs.getSelectedIndex();
        // Closing goes through the tab header's close button, as the user would, so any close
        // question is shown; the click is queued for that reason.
        Container header = (Container) RDMControlEditor.mainTabs.getTabComponentAt(i);
        SwingUtilities.invokeLater(((AbstractButton) find(header, TabCloseButton.class).get(0))::doClick);
        idle();
    }
}
