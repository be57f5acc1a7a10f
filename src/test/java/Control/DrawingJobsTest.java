/*
 * Exercises the drawing and editing jobs on the current page by calling DrawingPane's mouse
 * handlers and actionPerformed directly, clicking ribbon and popup buttons found by tooltip,
 * command or text, and answering dialogs. Most steps run inside TestApp.onEdt; a step that opens a
 * modal dialog goes through answer(), which runs it on the event thread while the test thread
 * finds and replies to the dialog. @Before keeps the user preference file's bytes and page 0's
 * board type, and @After disposes stray windows, drops every page but the first, empties blocks,
 * wires, shortcut receivers, undo history and caches, resets zoom, tool and selection, and writes
 * the preference bytes back. Each test therefore starts from an empty, unmodified single-page
 * drawing.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The drawing and editing jobs on a page, run through the ribbon, the canvas and its menus. */
public class DrawingJobsTest {

    /**
     * Relative to the working directory; Set ToolBox writes this file, so its bytes are written
     * back after every test.
     */
    private static final Path PREFS = Paths.get("resources/UserPreference.xml");
    private byte[] prefs;
    private int boardType;

    @Before
    public void start() throws Exception {
        TestApp.start();
        prefs = Files.readAllBytes(PREFS);
        // Remembered because the block-limit test changes page 0's board type.
        boardType = doc().getBoardType(0);
    }

    @After
    public void clearDrawing() throws Exception {
        TestApp.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Any dialog a test left showing is disposed so the next test's window lookups
                // find only its own.
                if (w != RDMControlEditor.frame && w.isShowing()) {
                    w.dispose();
                }
            }
            JTabbedPane pages = RDMControlEditor.getCurrentBlockTabs();
            pages.setSelectedIndex(0);
            // Pages past the first are removed, leaving page 0 selected.
            while (pages.getTabCount() > 1) {
                pages.removeTabAt(1);
            }
            doc().blocks.removeAllElements();
            doc().wires.removeAllElements();
            doc().shortcutReceivers.removeAllElements();
            // Discarding the undo history keeps a later Undo from bringing back blocks of an
            // earlier test.
            doc().undoManager.discardAllEdits();
            doc().setBoardType(0, boardType);
            doc().unusedFlagA = false;
            RDMControlEditor.blockCache.clear();
            RDMControlEditor.blockTypeCache.clear();
            RDMControlEditor.defaultDrawingPane = null;
            RDMControlEditor.dirty = false;
            RDMControlEditor.updateCurrentDocument();
            pane().zoomFactor = 1.0;
            pane().selectedBlocks.removeAllElements();
            pane().currentTool = Resources.getString("S.ID_SELECTION_TOOL");
            // Existing comment covers this; after it the drawing counts as unmodified for any
            // close prompt.
            pane().active = false; // the drawing is back as it started: not modified
            ribbon().tabbedPane.setSelectedIndex(0);
        });
        Files.write(PREFS, prefs);
    }

    // ---------------------------------------------------------------- helpers

    static DrawingPane pane() {
        return RDMControlEditor.drawingPane;
    }

    static PageModel doc() {
        return RDMControlEditor.getCurrentDocument();
    }

    static Vector blocks() {
        // Only the current page's blocks of the current file, in the order the document returns
        // them; block(i) indexes into this list.
        return doc().findBlocksByPageAndFile(pane().pageIndex, doc().filePath);
    }

    static Vector wires() {
        return doc().findWiresByPageAndFile(pane().pageIndex, doc().filePath);
    }

    static Block block(int i) {
        return (Block) blocks().get(i);
    }

    static MouseEvent mouse(int id, int x, int y, int modifiers) {
        // Click count 1 and no popup trigger; the pane is the source, so coordinates are pane
        // coordinates.
        return new MouseEvent(pane(), id, System.currentTimeMillis(), modifiers, x, y, 1, false);
    }

    static void click(int x, int y, int modifiers) {
        // Press and release at one point with no drag between: with the selection tool this
        // selects, with a block tool it places.
        pane().mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers));
        pane().mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers));
    }

    static void click(int x, int y) {
        click(x, y, InputEvent.BUTTON1_MASK);
    }

    static void drag(int x, int y, int x2, int y2) {
        // Two drag events, at the midpoint and at the end: (100,100) to (150,300) sends drags at
        // (125,200) and (150,300).
        pane().mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK));
        pane().mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, (x + x2) / 2, (y + y2) / 2, InputEvent.BUTTON1_MASK));
        pane().mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_MASK));
        pane().mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x2, y2, InputEvent.BUTTON1_MASK));
    }

    /** The canvas menu entry with this label, as the right-click menu sends it. */
    static void canvasMenu(String key) {
        // The action command is the localized label, which the pane receives as if its right-click
        // menu sent it; no popup is shown.
        pane().actionPerformed(new ActionEvent(pane(), ActionEvent.ACTION_PERFORMED, Resources.getString(key)));
    }

    /**
     * Depth first, and buttons are searched inside too, since every AbstractButton is a Container.
     */
    static List<AbstractButton> buttons(Container c, List<AbstractButton> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) {
                out.add((AbstractButton) k);
            }
            if (k instanceof Container) {
                buttons((Container) k, out);
            }
        }
        return out;
    }

    /** The button whose tooltip, trimmed command or trimmed text is this label. */
    static AbstractButton button(Container c, String label) {
        for (AbstractButton b : buttons(c, new ArrayList<>())) {
            // String.valueOf turns a null command or text into "null", so trim never meets null;
            // the first match in depth-first order wins and null is returned for none.
            if (label.equals(b.getToolTipText()) || label.equals(String.valueOf(b.getActionCommand()).trim())
                    || label.equals(String.valueOf(b.getText()).trim())) {
                return b;
            }
        }
        return null;
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            // Only showing components count, so a hidden ribbon tab's buttons or a hidden dialog's
            // parts are skipped.
            if (type.isInstance(k) && k.isShowing()) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // The first showing window of the type in Window.getWindows() order, or null.
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    static MenuPanel ribbon() {
        return find(RDMControlEditor.frame.getContentPane(), MenuPanel.class);
    }

    static void ribbonButton(String key) {
        button(ribbon(), Resources.getString(key)).doClick();
    }

    static <T> T onEdt(Callable<T> code) throws Exception {
        // The result crosses back from the event thread in a one-element array; a checked
        // exception is rethrown there wrapped in a RuntimeException.
        Object[] out = new Object[1];
        TestApp.onEdt(() -> {
            try {
                out[0] = code.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) out[0];
    }

    /**
     * Runs code that opens a modal dialog on the event thread, waits for a window of this type,
     * answers it on the event thread and waits until the code has returned.
     */
    static <T extends Window> void answer(Runnable code, Class<T> type, Consumer<T> reply) throws Exception {
        boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(() -> {
            try {
                // The flag is set in finally, so code that throws still counts as returned instead
                // of waiting out the full time.
                code.run();
            } finally {
                done[0] = true;
            }
        });
        T w = null;
        // Up to 100 × 50 ms, five seconds, for the dialog to show.
        for (int i = 0; i < 100 && w == null; i++) {
            Thread.sleep(50);
            w = window(type);
        }
        assertNotNull("no " + type.getSimpleName() + " shown", w);
        T shown = w;
        // The reply is queued; the modal dialog's own event loop runs it while code is still
        // blocked in show.
        SwingUtilities.invokeLater(() -> reply.accept(shown));
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
        }
        assertTrue(done[0]);
        // A last empty task lets work queued by the dialog's closing run before the assertions
        // that follow.
        TestApp.onEdt(() -> { });
    }

    static void place(String blockClass, int x, int y) {
        pane().blockClassName = blockClass;
        // The block tool with blockClassName set makes the click place that class; switching back
        // to selection makes later clicks select.
        pane().currentTool = Resources.getString("S.ID_BLOCK_TOOL");
        click(x, y);
        pane().currentTool = Resources.getString("S.ID_SELECTION_TOOL");
    }

    static int hitCount(String blockName) {
        // The first submenu lists block names with their counts in each item's second child label:
        // an item "Not Block" with label "3" gives 3; a name not found gives -1.
        JMenu counts = (JMenu) RDMControlEditor.buildHitCountMenu().getComponent(0);
        for (int i = 0; i < counts.getItemCount(); i++) {
            JMenuItem item = counts.getItem(i);
            if (item.getText().equals(blockName)) {
                return Integer.parseInt(((javax.swing.JLabel) item.getComponent(1)).getText());
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void ribbonBlockButtonsAndDropdownsPlaceTheirBlockAndRaiseTheHitCount() throws Exception {
        TestApp.onEdt(() -> {
            int before = hitCount("Not Block");
            // The ribbon button arms the Not Block tool; the click then places it and raises its
            // hit count by one.
            button(ribbon(), "Not Block").doClick();
            click(100, 100);
            assertEquals(1, blocks().size());
            assertEquals("Control.blocks.not.NotBlock", block(0).getClass().getName());
            assertEquals(before + 1, hitCount("Not Block"));

            // the last item of each category dropdown on the Block tab places its block
            ribbon().tabbedPane.setSelectedIndex(1);
            int placed = 0;
            int x = 60;
            for (AbstractButton arrow : buttons(ribbon(), new ArrayList<>())) {
                // Buttons carrying a MenuCustomIconPopup listener are the dropdown arrows; the one
                // named "customicon" is skipped.
                for (MouseListener l : arrow.getMouseListeners()) {
                    if (!(l instanceof MenuCustomIconPopup) || "customicon".equals(arrow.getName())) {
                        continue;
                    }
                    // The release opens the arrow's popup, which is found, hidden, and its last
                    // item clicked directly.
                    l.mouseReleased(new MouseEvent(arrow, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
                    JPopupMenu menu = findPopup(arrow);
                    menu.setVisible(false);
                    JMenuItem item = (JMenuItem) menu.getComponent(menu.getComponentCount() - 1);
                    if (!item.getActionCommand().endsWith("Block")) {
                        continue; // the tools' dropdown
                    }
                    item.doClick();
                    assertNotNull(item.getActionCommand(), pane().blockClassName);
                    // Each block goes 120 pixels right of the last, from x 180, so they never
                    // overlap.
                    click(x += 120, 300);
                    placed++;
                }
            }
            // Six category dropdowns place a block; with the Not block that makes seven blocks.
            assertEquals(6, placed);
            assertEquals(7, blocks().size());
            ribbon().tabbedPane.setSelectedIndex(0);
        });
    }

    @Test
    public void toolBoxMyToolBoxAndTopToolBoxPlaceBlocks() throws Exception {
        TestApp.onEdt(() -> {
            int x = 100;
            // The header hotspot 45 pixels from the right edge is clicked before the ToolBox
            // dialog is used.
            headerClick(45);
            // ToolBox: a block from a category popup of the dialog
            BlockMenuDialog toolBox = ribbon().fileMenuHandler;
            JMenuItem notItem = null;
            for (AbstractButton b : buttons(toolBox, new ArrayList<>())) {
                for (MouseListener l : b.getMouseListeners()) {
                    // Each button with a PopupMouseListener opens its category popup; the last
                    // "Not Block" item across all popups is kept and each popup is hidden again.
                    if (l instanceof PopupMouseListener) {
                        l.mousePressed(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
                        JPopupMenu menu = findPopup(b);
                        for (Component k : menu.getComponents()) {
                            if (k instanceof JMenuItem && "Not Block".equals(((JMenuItem) k).getActionCommand())) {
                                notItem = (JMenuItem) k;
                            }
                        }
                        menu.setVisible(false);
                    }
                }
            }
            // Throws here if no category offered a "Not Block" item.
            notItem.doClick();
            click(x, 100);
            // The hotspots 75 and 105 pixels from the right edge are clicked before the other two
            // tool boxes are used.
            headerClick(75);
            headerClick(105);
            // My ToolBox and Top ToolBox: a block button of each
            ((AbstractButton) ribbon().editMenuHandler.listPanel.getComponent(0)).doClick();
            click(x + 150, 100);
            button(window(BlockPickerDialog.class), "Or2 Block").doClick();
            click(x + 300, 100);
            assertEquals(3, blocks().size());
            assertEquals("NotBlock", block(0).getClass().getSimpleName());
            assertEquals("Or2Block", block(2).getClass().getSimpleName());
        });
    }

    /** A click on the ribbon header's hotspot this far from its right edge. */
    static void headerClick(int fromRight) {
        JTabbedPane header = ribbon().tabbedPane;
        for (MouseListener l : header.getMouseListeners()) {
            if (l instanceof MenuTabClickListener) {
                // Only MenuTabClickListener gets the click, at height 10 inside the header strip.
                l.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK,
                        header.getWidth() - fromRight, 10, 1, false));
            }
        }
    }

    /** The popup menu shown for this button. */
    static JPopupMenu findPopup(Component invoker) {
        // Popups may sit in any window, so all are searched for a visible popup whose invoker is
        // the given button.
        for (Window w : Window.getWindows()) {
            JPopupMenu m = popupIn(w, invoker);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    static JPopupMenu popupIn(Container c, Component invoker) {
        for (Component k : c.getComponents()) {
            if (k instanceof JPopupMenu && ((JPopupMenu) k).getInvoker() == invoker && k.isVisible()) {
                return (JPopupMenu) k;
            }
            // A subtree that holds the popup is searched a second time to return it.
            if (k instanceof Container && popupIn((Container) k, invoker) != null) {
                return popupIn((Container) k, invoker);
            }
        }
        return null;
    }

    @Test
    public void blockLimitsRefuseWithTheirMessage() throws Exception {
        TestApp.onEdt(() -> {
            doc().setBoardType(0, 16); // a compact board: at most 20 I/O blocks
            for (int i = 0; i < 20; i++) {
                // Ten per row, 110 apart: i = 13 lands at (390, 210).
                place("Control.blocks.din.DInBlock", 60 + (i % 10) * 110, 100 + (i / 10) * 110);
            }
            assertEquals(20, blocks().size());
        });
        // The 21st I/O block is refused with a message and the count stays 20.
        answer(() -> place("Control.blocks.din.DInBlock", 600, 500), MessageDialog3.class, Window::dispose);
        assertEquals(20, blocks().size());
        // a second display program needs a second board
        TestApp.onEdt(() -> doc().setBoardType(0, 2));
        // Board type 2 allows the first display program, making 21 blocks; the second is refused
        // with a message.
        TestApp.onEdt(() -> place("Control.blocks.plantdisplay.PlantDisplayBlock", 300, 600));
        answer(() -> place("Control.blocks.coldroom.ColdroomBlock", 600, 600), MessageDialog3.class, Window::dispose);
        assertEquals(21, blocks().size());
    }

    @Test
    public void selectMoveDeleteAndTheTextTagShortcutAndSettingTools() throws Exception {
        TestApp.onEdt(() -> {
            place("Control.blocks.add.AddBlock", 100, 100);
            place("Control.blocks.not.NotBlock", 300, 100);
            // A click on the placed Add block selects it alone.
            click(100, 100);
            assertEquals(1, pane().selectedBlocks.size());
            drag(100, 100, 150, 300); // move the selected block by 50, 200
            // The move equals the drag's offset; these numbers imply the block's stored position
            // started at (80, 80): 80 + 50 = 130 and 80 + 200 = 280.
            assertEquals(130.0, block(0).position.xCoord, 0.1);
            assertEquals(280.0, block(0).position.yCoord, 0.1);
            // A drag starting on empty canvas selects every block inside the rectangle.
            drag(5, 5, 400, 400); // region around both
            assertEquals(2, pane().selectedBlocks.size());
            // A click on empty canvas clears the selection before Select All is tried.
            click(600, 600);
            ribbonButton("EditMenu.selectall_label");
            assertEquals(2, pane().selectedBlocks.size());
            click(600, 600);
            click(300, 100);
            canvasMenu("drawingPane.delete");
            assertEquals(1, blocks().size());

            String[] tools = {"BlockCommon.text_label", "BlockCommon.tag_label", "BlockCommon.shortcut_label", "BlockCommon.setting_label"};
            for (int i = 0; i < tools.length; i++) {
                for (AbstractButton b : buttons(ribbon(), new ArrayList<>())) {
                    // The tool button is the one whose command matches the label and whose first
                    // listener is a ToolAction, so other buttons with the same label are passed
                    // over.
                    if (b.getActionCommand().trim().equals(Resources.getString(tools[i]).trim())
                            && b.getActionListeners()[0] instanceof Control.actions.ToolAction) {
                        // the tag button is painted disabled in program mode: run its action as a click does
                        b.getActionListeners()[0].actionPerformed(new java.awt.event.ActionEvent(b, 0, b.getActionCommand()));
                        break;
                    }
                }
                // Each tool places its block 150 pixels further right: x = 100, 250, 400, 550.
                click(100 + i * 150, 500);
            }
            // Index 0 is the remaining Not block, so indexes 1 to 4 are the blocks of the four
            // tools in order, the setting tool giving an AlarmInputBlock2.
            assertEquals("TextBlock TagBlock ShortcutReceiverBlock AlarmInputBlock2", block(1).getClass().getSimpleName()
                    + " " + block(2).getClass().getSimpleName() + " " + block(3).getClass().getSimpleName() + " "
                    + block(4).getClass().getSimpleName());
        });
    }

    @Test
    public void wiresConnectOutputToInputRefuseTheRestAndAreDeletedAndSplit() throws Exception {
        TestApp.onEdt(() -> {
            place("Control.blocks.ain.AInBlock", 100, 100);   // output at 120,100
            place("Control.blocks.aout.AOutBlock", 400, 100); // input at 380,100
            place("Control.blocks.add.AddBlock", 250, 300);   // inputs at 233,290 / 233,310, output at 270,300
            // The end point 381 is one pixel past the input at 380 and still connects.
            drag(120, 100, 381, 100);
            drag(120, 100, 233, 290);
            assertEquals(2, wires().size());
            // Both drags are refused: an input takes one wire, and an output cannot feed an
            // output.
            drag(270, 300, 381, 100); // the input already has a wire
            drag(120, 100, 270, 300); // output to output
            assertEquals(2, wires().size());
            Wire wire = (Wire) wires().get(0);
            assertSame(block(0), wire.sourcePort);
            assertSame(block(1), wire.targetPort);

            // split the wire into a sender and a receiver shortcut of one name; a wire is hit where
            // it was last drawn
            pane().paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
            // Right-click on the middle of the straight wire from x 120 to 381 at height 100.
            click(250, 100, InputEvent.BUTTON3_MASK);
            canvasMenu("drawingPane.splitwire");
            // Split adds two shortcut blocks of one name (3 to 5) and replaces the one wire by two
            // (2 to 3).
            assertEquals(5, blocks().size());
            assertEquals(block(3).name, block(4).name);
            assertEquals(3, wires().size());

            // delete the other wire from its menu
            pane().paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
            Wire other = (Wire) wires().get(0);
            int x = 120;
            // Scans right along y = 200 for a point on the other wire, whose drawn path crosses
            // that height somewhere between the AIn and the Add.
            while (x < 400 && !other.hitTest(new DPoint(x, 200))) {
                x++;
            }
            click(x, 200, InputEvent.BUTTON3_MASK);
            canvasMenu("drawingPane.deletewire");
            assertEquals(2, wires().size());
        });
    }

    @Test
    public void copyPasteMakesNamesUniqueAndCutUndoRedoWork() throws Exception {
        TestApp.onEdt(() -> place("Control.blocks.ain.AInBlock", 100, 100));
        String[] keys = {"EditMenu.selectall_label", "EditMenu.copy_label", "EditMenu.paste_label", "EditMenu.undo_label",
            "EditMenu.do_label", "EditMenu.selectall_label", "EditMenu.cut_label"};
        // Expected block counts after each key: Select All 1, Copy 1, Paste 2, Undo 1, Redo 2,
        // Select All 2, Cut 0.
        int[] counts = {1, 1, 2, 1, 2, 2, 0};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            TestApp.onEdt(() -> ribbonButton(key));
            // Painting after each step keeps the pane's drawn state current, as on screen.
            TestApp.onEdt(() -> pane().paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics()));
            assertEquals(key, counts[i], blocks().size());
            // After the paste the copy must carry a name different from the original's.
            if (i == 2) {
                assertNotEquals(block(0).name, block(1).name);
            }
        }
        // a paste after a cut asks first; Cancel still pastes the cut blocks back
        answer(() -> ribbonButton("EditMenu.paste_label"), MessageDialog.class,
                w -> button(w, Resources.getString("S.IDS_CANCEL")).doClick());
        assertEquals(2, blocks().size());
    }


    @Test
    public void shortcutsCarryASignalToAnotherPage() throws Exception {
        TestApp.onEdt(() -> {
            place("Control.blocks.ain.AInBlock", 100, 100);
            place("Control.blocks.aout.AOutBlock", 400, 100);
            drag(120, 100, 381, 100);
            pane().paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
            click(250, 100, InputEvent.BUTTON3_MASK);
            canvasMenu("drawingPane.splitwire");
        });
        // After the split the sender comes before the receiver in page order, at indexes 2 and 3,
        // behind the AIn and the AOut.
        ShortcutReceiverBlock sender = (ShortcutReceiverBlock) block(2);
        ShortcutReceiverBlock receiver = (ShortcutReceiverBlock) block(3);
        // the sender and the AOut go to a new page
        answer(() -> menuItem("pagetab.NewPage").doClick(), BlockDialog.class,
                w -> button(w, Resources.getString("S.IDS_OK")).doClick());
        TestApp.onEdt(() -> {
            // Switching pages needs updateCurrentDocument as well, so pane() and doc() follow the
            // selected tab.
            RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(0);
            RDMControlEditor.updateCurrentDocument();
            pane().selectedBlocks.removeAllElements();
            pane().selectedBlocks.addElement(block(1));
            pane().selectedBlocks.addElement(sender);
            ribbonButton("EditMenu.cut_label");
            RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(1);
            RDMControlEditor.updateCurrentDocument();
        });
        // Pasting onto the new page shows a message, answered with OK.
        answer(() -> ribbonButton("EditMenu.paste_label"), MessageDialog.class,
                w -> button(w, Resources.getString("S.IDS_OK")).doClick());
        // The I/O index map is built afresh after the move so both pages' shortcut blocks are
        // counted.
        TestApp.onEdt(() -> doc().computeIoIndexes());
        Block pasted = null;
        for (Object o : doc().blocks) {
            // The pasted shortcut is the only ShortcutReceiverBlock on page 1; the receiver stayed
            // on page 0.
            if (o instanceof ShortcutReceiverBlock && ((Block) o).pageIndex == 1) {
                pasted = (Block) o;
            }
        }
        assertEquals(receiver.name, pasted.name);
        assertNotNull(doc().ioIndexMap.get(receiver.inputs.get(0)));
        // The map gives the receiver's first input and the pasted block's first output the same
        // index.
        assertEquals(doc().ioIndexMap.get(receiver.inputs.get(0)), doc().ioIndexMap.get(pasted.outputs.get(0)));
    }

    @Test
    public void pagesAreAddedRenamedMovedColouredAndDeleted() throws Exception {
        JTabbedPane pages = RDMControlEditor.getCurrentBlockTabs();
        String ok = Resources.getString("S.IDS_OK");
        answer(() -> menuItem("pagetab.NewPage").doClick(), BlockDialog.class, w -> {
            find(w, JTextField.class).setText("Pumps");
            button(w, ok).doClick();
        });
        // The new page gets the name typed in its dialog and is inserted as the second tab.
        assertEquals("Pumps", pages.getTitleAt(1));
        answer(() -> menuItem("pagetab.RenamePage").doClick(), BlockDialog.class, w -> {
            find(w, JTextField.class).setText("Fans");
            button(w, ok).doClick();
        });
        assertEquals("Fans", pages.getTitleAt(1));
        // Renaming changes the page's table path along with its tab title.
        assertEquals("Fans", ((ScrollDemoPanel) pages.getComponentAt(1)).table.filePath);
        answer(() -> menuItem("pagetab.MovePage").doClick(), PageMoveDialog.class, w -> {
            // Index 0 of the move dialog's list moves the page to the front.
            find(w, JComboBox.class).setSelectedIndex(0);
            button(w, ok).doClick();
        });
        assertEquals("Fans", pages.getTitleAt(0));
        TestApp.onEdt(() -> pages.setSelectedIndex(0));
        answer(() -> menuItem("pagetab.colorPage").doClick(), javax.swing.JDialog.class, w -> {
            find(w, JColorChooser.class).setColor(Color.PINK);
            // The colour dialogs are plain JDialogs with a JColorChooser and an "OK" button in
            // plain text, not a localized one.
            button(w, "OK").doClick();
        });
        answer(() -> menuItem("pagetab.colorPageTitle").doClick(), javax.swing.JDialog.class, w -> {
            find(w, JColorChooser.class).setColor(Color.BLUE);
            button(w, "OK").doClick();
        });
        BlockInfo style = ((ScrollDemoPanel) pages.getSelectedComponent()).table.inspector;
        assertEquals(Color.PINK, style.fillColor);
        // The page colour goes to fillColor and the title colour to borderColor.
        assertEquals(Color.BLUE, style.borderColor);
        answer(() -> menuItem("pagetab.DeletePage").doClick(), MessageDialog4.class,
                w -> button(w, Resources.getString("S.IDS_YES")).doClick());
        assertEquals(1, pages.getTabCount());
        assertNotEquals("Fans", pages.getTitleAt(0));
    }

    static AbstractButton menuItem(String key) {
        // Page menu items come from the page tabs' own popup menu, found by label without showing
        // it.
        return button(RDMControlEditor.getCurrentBlockTabs().getComponentPopupMenu(), Resources.getString(key));
    }

    @Test
    public void zoomGridAndTheRulerUnitToggle() throws Exception {
        TestApp.onEdt(() -> {
            ribbonButton("ViewMenu.zoomout_label");
            assertTrue(pane().zoomFactor < 1.0);
            ribbonButton("ViewMenu.zoomin_label");
            // Zoom in exactly undoes one zoom out, returning to 1.0.
            assertEquals(1.0, pane().zoomFactor, 0.001);
            ribbonButton("ViewMenu.zoomout_label");
            ribbonButton("ViewMenu.normal_label");
            assertEquals(1.0, pane().zoomFactor, 0.001);
            pane().currentTool = Resources.getString("S.ID_ZOOM_TOOL");
            // A right-button press with the zoom tool zooms out.
            pane().mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 300, 300, InputEvent.BUTTON3_MASK));
            assertTrue(pane().zoomFactor < 1.0);
            boolean grid = pane().gridEnabled;
            ribbonButton("ViewMenu.grid_label");
            assertEquals(!grid, pane().gridEnabled);
            // The second grid click puts the grid back as it was.
            ribbonButton("ViewMenu.grid_label");

            ScrollDemoPanel page = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getSelectedComponent();
            // The first click switches the rulers away from metric, the second back; a paint
            // between runs the non-metric drawing.
            page.toggleButton.doClick();
            assertFalse(page.rowHeader.metric);
            BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
            page.paint(image.getGraphics());
            page.toggleButton.doClick();
            assertTrue(page.columnHeader.metric);
        });
    }

    @Test
    public void findAndReplaceRenamesBlocksAcrossPages() throws Exception {
        answer(() -> menuItem("pagetab.NewPage").doClick(), BlockDialog.class,
                w -> button(w, Resources.getString("S.IDS_OK")).doClick());
        TestApp.onEdt(() -> {
            // Placed while page 2 is still selected after the new-page dialog.
            place("Control.blocks.not.NotBlock", 200, 200); // on page 2
            RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(0);
            RDMControlEditor.updateCurrentDocument();
            place("Control.blocks.not.NotBlock", 600, 600);
            canvasMenu("drawingPane.Find_Replace");
        });
        FindReplaceDialog dialog = window(FindReplaceDialog.class);
        FindReplaceDefaultPanel panel = find(dialog, FindReplaceDefaultPanel.class);
        TestApp.onEdt(() -> {
            panel.findField.setText("Not block");
            // Existing comment covers the first match; the second Find Next moves to page 1's
            // block and selects its tab.
            panel.findNextButton.doClick(); // the first match, by position, is on page 2
            assertEquals(1, RDMControlEditor.getCurrentBlockTabs().getSelectedIndex());
            panel.findNextButton.doClick();
            assertEquals(0, RDMControlEditor.getCurrentBlockTabs().getSelectedIndex());
            panel.replaceField.setText("Fan off");
        });
        // Replace All asks first; Yes renames every match on both pages.
        answer(() -> panel.replaceAllButton.doClick(), MessageDialog4.class,
                w -> button(w, Resources.getString("S.IDS_YES")).doClick());
        for (Object b : doc().blocks) {
            assertEquals("Fan off", ((Block) b).name);
        }
        TestApp.onEdt(dialog::dispose);
    }

    @Test
    public void replaceTwiceRenamesTheFirstMatchThenTheNext() throws Exception {
        TestApp.onEdt(() -> {
            place("Control.blocks.not.NotBlock", 200, 200);
            place("Control.blocks.not.NotBlock", 600, 200);
            canvasMenu("drawingPane.Find_Replace");
        });
        FindReplaceDialog dialog = window(FindReplaceDialog.class);
        FindReplaceDefaultPanel panel = find(dialog, FindReplaceDefaultPanel.class);
        TestApp.onEdt(() -> {
            panel.findField.setText("Not block");
            panel.replaceField.setText("Fan off");
            // Find Next selects the first match; each Replace renames one match, the second going
            // on to the next block.
            panel.findNextButton.doClick();
            panel.replaceButton.doClick();
            panel.replaceButton.doClick();
            assertEquals("Fan off Fan off", block(0).name + " " + block(1).name);
            dialog.dispose();
        });
    }

    @Test
    public void itemOrderParameterListControllerSettingsAndPreferencesOpen() throws Exception {
        TestApp.onEdt(() -> place("Control.blocks.ain.AInBlock", 100, 100));
        TestApp.onEdt(() -> pane().currentTool = Resources.getString("S.ID_SETTING_TOOL"));
        // A click with the setting tool places a setting block, giving the parameter list
        // something to list.
        TestApp.onEdt(() -> click(300, 300));
        String[] keys = {"EditMenu.itemorder_label", "BlockCommon.parameterlist_label", "ViewMenu.setting_label", "ViewMenu.preferences_label"};
        // Each ribbon key is paired with the window class it is expected to open; the dialogs are
        // hidden, not disposed, once found.
        Class[] dialogs = {OrderTabDialog.class, PrintPreviewDialog.class, ControllerSettingsDialog.class, BlockSelectionDialog.class};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            TestApp.onEdt(() -> ribbonButton(key));
            Window w = window(dialogs[i]);
            assertNotNull(key, w);
            TestApp.onEdt(() -> w.setVisible(false));
        }
        OrderTabDialog order = onEdt(() -> {
            // Building the block lists opens the item order window again and stores it as the
            // document's simulationWindow.
            doc().buildBlockLists();
            return doc().simulationWindow;
        });
        assertTrue(order.isShowing());
        TestApp.onEdt(order::dispose);
    }


    @Test
    public void setToolBoxSavesTheChosenBlocksIntoMyToolBox() throws Exception {
        int before = onEdt(() -> ((JMenu) RDMControlEditor.buildMyBlockMenu().getComponent(0)).getItemCount());
        TestApp.onEdt(() -> {
            ribbonButton("ViewMenu.preferences_label");
            BlockSelectionDialog dialog = window(BlockSelectionDialog.class);
            for (AbstractButton b : buttons(dialog, new ArrayList<>())) {
                // The first unchecked block checkbox is ticked, then Save writes the choice, so My
                // ToolBox grows by one item.
                if (b instanceof javax.swing.JCheckBox && !b.isSelected()) {
                    b.doClick();
                    break;
                }
            }
            button(dialog, Resources.getString("FileMenu.save_label")).doClick();
            dialog.dispose();
        });
        assertEquals(before + 1, (int) onEdt(() -> ((JMenu) RDMControlEditor.buildMyBlockMenu().getComponent(0)).getItemCount()));
    }


    @Test
    public void printWireAndPrintPreviewButtonsOpenTheirWindows() throws Exception {
        TestApp.onEdt(() -> place("Control.blocks.ain.AInBlock", 100, 100));
        // Both print buttons open non-modal windows, found right after the click returns and
        // disposed again.
        TestApp.onEdt(() -> ribbonButton("FileMenu.printwire_label"));
        Window wires = window(WirePrintDialog.class);
        assertNotNull(wires);
        TestApp.onEdt(wires::dispose);
        TestApp.onEdt(() -> ribbonButton("FileMenu.printpreview_label"));
        Window preview = window(Control.print.PrintPreview.class);
        assertNotNull(preview);
        TestApp.onEdt(preview::dispose);
    }
}
