/*
 * Opens each block type's dialog on a newly placed block, fills it in, presses OK or Cancel and
 * checks what happened, collecting one line per problem so a single run reports every type. The
 * types come from the block list XML named in Resources, plus four built directly. later runs
 * dialog code on the event thread without waiting forever: when a MessageDialog3 blocks the run,
 * it closes that message and reports its title. okWith builds on later to find a BlockNameDialog,
 * fill the fields it requires, set a name and press OK. Each test removes the blocks it placed and
 * restores any document state it changed, because the current document from TestApp is shared by
 * every test class.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.Test;
import sjg.xml.Element;
import sjg.xml.Parser;

/** Each block type's dialog opens on the block, shows its settings, and OK applies them. */
public class BlockDialogsTest {

    /**
     * Returns the class attribute of every block element under the root, in document order.
     * BlockRecordsTest uses the same list.
     */
    static List<String> blockClasses() throws Exception {
        Element root = Parser.parse(new FileInputStream(Resources.getString("RDMGuiControlEditor.ControlEditorBlocks_xmlFile"))).getRoot();
        List<String> names = new ArrayList<>();
        for (Enumeration e = root.elements("block"); e.hasMoreElements();) {
            names.add(((Element) e.nextElement()).getAttribute("class").getValue());
        }
        return names;
    }

    /** Runs the code later on the event thread; a message it leaves open is closed and reported. */
    static String later(Runnable code) throws Exception {
        // Arrays let the queued lambda pass its exception and its end back to this thread.
        Throwable[] thrown = new Throwable[1];
        boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(() -> {
            try {
                code.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done[0] = true;
        });
        // Waits at most 40 × 50 ms = 2 s. If the code opened a modal dialog, done stays false,
        // because the event thread is still inside code.run.
        for (int i = 0; i < 40 && !done[0]; i++) {
            Thread.sleep(50);
        }
        String report = thrown[0] == null ? "" : " " + thrown[0];
        // Only when the run has not ended is a showing MessageDialog3 taken to be what holds it.
        // Its title is added as " message <title>", which the tests match with startsWith, and the
        // message is hidden so that code.run can return.
        for (Window w : Window.getWindows()) {
            if (!done[0] && w.isShowing() && w instanceof MessageDialog3) {
                report += " message " + ((JDialog) w).getTitle();
                SwingUtilities.invokeLater(() -> w.setVisible(false));
            }
        }
        // After hiding a message, the code gets 300 ms more to finish; a run that already ended
        // costs no wait.
        Thread.sleep(done[0] ? 0 : 300);
        return report;
    }

    /**
     * Visits every component below c depth-first, each parent before its children.
     */
    static void forEach(Container c, java.util.function.Consumer<Component> action) {
        for (Component k : c.getComponents()) {
            action.accept(k);
            if (k instanceof Container) {
                forEach((Container) k, action);
            }
        }
    }

    /** Types a name (filling empty fields the dialog requires), presses OK; returns what went wrong. */
    static String okWith(Runnable opener, String name) throws Exception {
        // Polls for up to 2 s for a showing BlockNameDialog opened by opener; if several show, the
        // last one found is used.
        SwingUtilities.invokeLater(opener);
        BlockNameDialog d = null;
        for (int i = 0; i < 40 && d == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof BlockNameDialog) {
                    d = (BlockNameDialog) w;
                }
            }
        }
        if (d == null) {
            return " not shown";
        }
        BlockNameDialog dialog = d;
        // The dialog must open showing the block's current name; otherwise the report gets " shows
        // <text>". No check is made when the dialog has no block.
        String report = d.block == null || d.nameField.getText().equals(d.block.name) ? "" : " shows " + d.nameField.getText();
        AbstractButton[] ok = new AbstractButton[1];
        // Runs on the event thread. An editable combo with an empty selection and each showing,
        // editable, empty text field get "1", so OK is not refused over fields the test does not
        // care about. The first showing button is kept and then replaced by any button whose text
        // is the OK label.
        TestApp.onEdt(() -> forEach(dialog, k -> {
            if (k instanceof javax.swing.JComboBox && ((javax.swing.JComboBox) k).isEditable() && "".equals(((javax.swing.JComboBox) k).getSelectedItem())) {
                ((javax.swing.JComboBox) k).setSelectedItem("1");
            }
            if (k instanceof JTextComponent && k.isShowing() && ((JTextComponent) k).isEditable() && ((JTextComponent) k).getText().isEmpty()) {
                ((JTextComponent) k).setText("1");
            }
            if (k instanceof AbstractButton && k.isShowing() && (ok[0] == null || Resources.getString("S.IDS_OK").equals(((AbstractButton) k).getText()))) {
                ok[0] = (AbstractButton) k;
            }
        }));
        // Showing, editable fields are collected after the filling above; the first of them takes
        // the name when the dialog hides nameField.
        List<JTextComponent> fields = new ArrayList<>();
        forEach(dialog, k -> {
            if (k instanceof JTextComponent && k.isShowing() && ((JTextComponent) k).isEditable()) {
                fields.add((JTextComponent) k);
            }
        });
        // A null name leaves the fields as filled; an empty string really empties the name, which
        // anEmptyNameIsRefusedWithAMessageAndTheBlockKeepsItsName relies on.
        if (name != null) {
            // the name field, or, where the dialog edits the name in a field of its own, its first field
            (d.nameField.isShowing() ? d.nameField : fields.get(0)).setText(name);
        }
        // Clicked through later, so a message raised by OK ends up in the report.
        report += later(ok[0]::doClick);
        // A dialog still showing after OK counts as " refused" and is hidden so the next type
        // starts clean. An empty report means the dialog showed, kept the name, and closed on OK
        // without a message.
        if (d.isShowing()) {
            TestApp.onEdt(() -> dialog.setVisible(false));
            report += " refused";
        }
        return report;
    }

    @Test
    public void everyTypesDialogOpensOnTheBlockAndOkAppliesItsName() throws Exception {
        TestApp.start();
        // placing a block counts it in the user's preference file: keep that file as it was
        java.nio.file.Path prefs = java.nio.file.Paths.get(Resources.getString("MenuPanel.selectedBlockFilename"));
        byte[] kept = java.nio.file.Files.readAllBytes(prefs);
        try {
            placeEveryTypeAndOkItsDialogs();
        } finally {
            // The preference file is written back only when it had content when read.
            if (kept.length > 0) {
                java.nio.file.Files.write(prefs, kept);
            }
        }
    }

    private void placeEveryTypeAndOkItsDialogs() throws Exception {
        // addBlock(Point) places a block of the pane's blockClassName, so list types are placed
        // the way the pane places them; the four types built below go through doc.addBlock
        // instead.
        Method place = DrawingPane.class.getDeclaredMethod("addBlock", Point.class);
        place.setAccessible(true);
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        show.setAccessible(true);
        List<Object> types = new ArrayList<>(blockClasses());
        types.add(new TextBlock());
        types.add(new ShortcutReceiverBlock());
        types.add(new AlarmInputBlock2());
        types.add(new TagBlock());
        List<String> failures = new ArrayList<>();
        int n = 0;
        for (Object type : types) {
            DrawingPane pane = RDMControlEditor.drawingPane;
            PageModel doc = RDMControlEditor.getCurrentDocument();
            Block[] b = new Block[1];
            // Placement and showBlockDialog run inside later, so a message or exception during
            // either is reported against this type.
            String report = later(() -> {
                if (type instanceof Block) {
                    doc.addBlock((Block) type, pane);
                } else {
                    pane.blockClassName = (String) type;
                    invoke(place, pane, new Point(200, 200));
                }
                // The block just added is the list's last one. If the list is empty, lastElement
                // throws: later reports it and b[0] stays null, so the label falls back to the
                // type itself.
                b[0] = (Block) doc.blocks.lastElement();
                invoke(show, pane, b[0]);
            });
            String label = b[0] == null ? String.valueOf(type) : b[0].getClass().getSimpleName();
            if (b[0] != null) {
                // Names run Dlg0, Dlg1 and so on, so the toXml check cannot be met by a name left
                // over from an earlier type; both the field and the saved XML must carry it.
                String name = "Dlg" + (n++);
                report += okWith(() -> b[0].showDialog(true), name);
                if (!name.equals(b[0].name) || !b[0].toXml(BlockRecordsTest.channels(b[0])).contains(name)) {
                    report += " name not applied: " + b[0].name;
                }
                // A block with a separate property dialog has that one OK'd as well, with no name
                // typed.
                if (b[0].propertyDialog != null && b[0].propertyDialog != b[0].dialog) {
                    report += okWith(() -> b[0].propertyDialog.setVisible(true), null);
                }
            }
            if (b[0] != null) {
                // Ports are cleared and the block removed, so the next type's lastElement is its
                // own block and the shared document is left as it was.
                TestApp.onEdt(() -> {
                    b[0].clearPorts();
                    doc.blocks.removeElement(b[0]);
                });
            }
            if (!report.isEmpty()) {
                failures.add(label + ":" + report);
            }
        }
        // All failures joined into one string, so a single assertion message lists every type that
        // failed.
        assertEquals("", String.join("\n", failures));
    }

    @Test
    public void anEmptyNameIsRefusedWithAMessageAndTheBlockKeepsItsName() throws Exception {
        TestApp.start();
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        show.setAccessible(true);
        Block b = BlockRecordsTest.placed("Control.blocks.ddisplay.DDisplayBlock");
        PageModel doc = RDMControlEditor.getCurrentDocument();
        TestApp.onEdt(() -> {
            doc.addBlock(b, RDMControlEditor.drawingPane);
            invoke(show, RDMControlEditor.drawingPane, b);
        });
        String name = b.name;
        // An empty name must bring up the naming message, which later reports as the first thing,
        // and the block must keep the name it had before.
        String report = okWith(() -> b.showDialog(true), "");
        TestApp.onEdt(() -> {
            b.clearPorts();
            doc.blocks.removeElement(b);
        });
        assertTrue(report, report.startsWith(" message " + Resources.getString("common.Namingproblem")));
        assertEquals(name, b.name);
    }

    @Test
    public void aDisplayWithNoBoardToOfferStillTakesItsNewName() throws Exception {
        for (String type : new String[] {"mercurydisplay.MercuryBlock", "plantdisplay.PlantDisplayBlock"}) {
            aDisplayWithNoBoardToOfferTakesItsNewName("Control.blocks." + type);
        }
    }

    private void aDisplayWithNoBoardToOfferTakesItsNewName(String className) throws Exception {
        TestApp.start();
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        show.setAccessible(true);
        Block b = BlockRecordsTest.placed(className);
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // A copy taken before the list is cleared; finally puts every entry back.
        java.util.Vector kept = new java.util.Vector(doc.physicalIOs);
        String report;
        try {
            TestApp.onEdt(() -> {
                // a controller without physical I/O: the board list stays empty
                doc.physicalIOs.clear();
                doc.addBlock(b, RDMControlEditor.drawingPane);
                invoke(show, RDMControlEditor.drawingPane, b);
            });
            report = okWith(() -> b.showDialog(true), "Renamed");
        } finally {
            TestApp.onEdt(() -> {
                doc.physicalIOs.addAll(kept);
                b.clearPorts();
                doc.blocks.removeElement(b);
            });
        }
        // The report must be empty: the dialog showed, took the name, and closed on OK with no
        // message or refusal.
        assertEquals(className, "", report);
        assertEquals(className, "Renamed", b.name);
    }

    @Test
    public void aHumidistat2DialogWithoutATemperatureAliasStaysOpenAfterItsMessage() throws Exception {
        TestApp.start();
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        show.setAccessible(true);
        Block b = BlockRecordsTest.placed("Control.blocks.humidistat_2.Humidistat_2_Block");
        PageModel doc = RDMControlEditor.getCurrentDocument();
        TestApp.onEdt(() -> {
            doc.addBlock(b, RDMControlEditor.drawingPane);
            invoke(show, RDMControlEditor.drawingPane, b);
        });
        SwingUtilities.invokeLater(() -> b.showDialog(true));
        BlockNameDialog d = TestApp.await(BlockNameDialog.class);
        java.lang.reflect.Field field = d.getClass().getDeclaredField("tempAliasField");
        field.setAccessible(true);
        // The private temperature alias field is reached through reflection and emptied together
        // with a new name, so OK should warn and the dialog should stay open.
        JTextComponent alias = (JTextComponent) field.get(d);
        AbstractButton[] ok = new AbstractButton[1];
        TestApp.onEdt(() -> {
            d.nameField.setText("Renamed");
            alias.setText("");
            forEach(d, k -> {
                if (k instanceof AbstractButton && Resources.getString("S.IDS_OK").equals(((AbstractButton) k).getText())) {
                    ok[0] = (AbstractButton) k;
                }
            });
        });
        String report = later(ok[0]::doClick);
        // Read before the dialog is hidden below: it records whether the dialog was still open
        // right after the message.
        boolean open = d.isShowing();
        TestApp.onEdt(() -> {
            d.setVisible(false);
            b.clearPorts();
            doc.blocks.removeElement(b);
        });
        assertTrue(report, report.startsWith(" message " + Resources.getString("common.Namingproblem")));
        assertTrue("closed, edits lost", open);
    }

    /** Setting, filter and occupation 2 dialogs: after a rename, other edits and a field that is no number, OK shows the number error and Cancel leaves the block as it was. */
    @Test
    public void aRejectedNumberThenCancelLeavesTheBlockAsItWas() throws Exception {
        TestApp.start();
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        show.setAccessible(true);
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // each dialog's block, then its fields and what the user puts in them (null: clicks it); the last is no number
        Object[][] edits = {
            {new AlarmInputBlock2(), "internalCheck", null, "valueField", "abc"},
            {BlockRecordsTest.placed("Control.blocks.filter.FilterBlock"), "rateField", "5", "maxField", "abc"},
            {BlockRecordsTest.placed("Control.blocks.occupation2.Occupation2Block"), "coolButton", null, "defaultStartRateField", "2", "maxEndRateField", "abc"}};
        List<String> failures = new ArrayList<>();
        for (Object[] edit : edits) {
            Block b = (Block) edit[0];
            TestApp.onEdt(() -> {
                doc.addBlock(b, RDMControlEditor.drawingPane);
                invoke(show, RDMControlEditor.drawingPane, b);
            });
            // Saved XML before editing, the baseline that the XML after Cancel must match exactly.
            String before = b.toXml(BlockRecordsTest.channels(b));
            SwingUtilities.invokeLater(() -> b.showDialog(true));
            BlockNameDialog d = TestApp.await(BlockNameDialog.class);
            AbstractButton[] okCancel = new AbstractButton[2];
            TestApp.onEdt(() -> {
                d.nameField.setText("Renamed");
                // Each row after the block holds pairs of a private field name and its value,
                // starting at index 1. For the filter row, rateField gets "5" and maxField gets
                // "abc"; a null value clicks the field as a button instead.
                for (int i = 1; i < edit.length; i += 2) {
                    try {
                        java.lang.reflect.Field f = d.getClass().getDeclaredField((String) edit[i]);
                        f.setAccessible(true);
                        if (edit[i + 1] == null) {
                            ((AbstractButton) f.get(d)).doClick();
                        } else {
                            ((JTextComponent) f.get(d)).setText((String) edit[i + 1]);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
                forEach(d, k -> {
                    if (k instanceof AbstractButton && Resources.getString("S.IDS_OK").equals(((AbstractButton) k).getText())) {
                        okCancel[0] = (AbstractButton) k;
                    }
                    if (k instanceof AbstractButton && Resources.getString("S.IDS_CANCEL").equals(((AbstractButton) k).getText())) {
                        okCancel[1] = (AbstractButton) k;
                    }
                });
            });
            // OK goes through later so the number error message is caught and closed; Cancel then
            // runs on the event thread and must discard the rename and the other edits.
            String report = later(okCancel[0]::doClick);
            TestApp.onEdt(okCancel[1]::doClick);
            String after = b.toXml(BlockRecordsTest.channels(b));
            TestApp.onEdt(() -> {
                b.clearPorts();
                doc.blocks.removeElement(b);
            });
            // Both are required for a row to pass: the report must begin with the number error
            // message, and the block's XML must be unchanged.
            if (!report.startsWith(" message " + Resources.getString("SettingBlockDialog.Number_error")) || !after.equals(before)) {
                failures.add(b.getClass().getSimpleName() + ":" + report + "\n" + before + "\n" + after);
            }
        }
        assertEquals("", String.join("\n", failures));
    }

    /** With every pulse input taken by other blocks, OK still applies the name and closes. */
    @Test
    public void aPulseInputsOkAppliesTheNameWhenEveryInputIsTaken() throws Exception {
        TestApp.start();
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        show.setAccessible(true);
        PageModel doc = RDMControlEditor.getCurrentDocument();
        List<Block> pulses = new ArrayList<>();
        // Builds maxInputIndex + 1 pulse blocks with inputIndex max(i, 1): i = 0 and i = 1 both
        // get 1, then 2, 3 and so on, so every index from 1 to maxInputIndex is taken and the
        // first block shares index 1 with the second.
        for (int i = 0; i <= Control.blocks.pulseinput.PulseInputBlock.maxInputIndex; i++) {
            Control.blocks.pulseinput.PulseInputBlock p = (Control.blocks.pulseinput.PulseInputBlock) BlockRecordsTest.placed(Control.blocks.pulseinput.PulseInputBlock.className);
            p.inputIndex = Math.max(i, 1);
            pulses.add(p);
        }
        Block b = pulses.get(0);
        TestApp.onEdt(() -> {
            pulses.forEach(p -> doc.addBlock(p, RDMControlEditor.drawingPane));
            invoke(show, RDMControlEditor.drawingPane, b);
        });
        String report = okWith(() -> b.showDialog(true), "Pulse29");
        TestApp.onEdt(() -> pulses.forEach(p -> {
            p.clearPorts();
            doc.blocks.removeElement(p);
        }));
        assertEquals("", report);
        assertEquals("Pulse29", b.name);
    }

    /** On a standard board the plant display dialog's OK and Cancel lie inside its panel, where they can be clicked. */
    @Test
    public void aPlantDisplaysOkAndCancelLieInsideItsDialogOnAStandardBoard() throws Exception {
        TestApp.start();
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // The board type is set to 2 only while the dialog is built and put back right after,
        // because the layout is fixed when the dialog is constructed.
        int board = doc.getBoardType(0);
        List<String> outside = new ArrayList<>();
        TestApp.onEdt(() -> {
            doc.setBoardType(0, 2);
            JDialog d = new Control.blocks.plantdisplay.PlantDisplayBlockDialog(RDMControlEditor.getParentFrame(),
                (Control.blocks.plantdisplay.PlantDisplayBlock) BlockRecordsTest.placed("Control.blocks.plantdisplay.PlantDisplayBlock"));
            doc.setBoardType(0, board);
            forEach(d, k -> {
                // A button counts as outside when its bottom edge, y plus height, lies below its
                // parent's height.
                if (k instanceof AbstractButton && k.getY() + k.getHeight() > k.getParent().getHeight()) {
                    outside.add(((AbstractButton) k).getText());
                }
            });
            d.dispose();
        });
        assertEquals("[]", outside.toString());
    }

    /**
     * Unwraps the reflective call's InvocationTargetException, so later reports the dialog's own
     * exception; for an access failure the cause may be null.
     */
    static void invoke(Method m, Object target, Object arg) {
        try {
            m.invoke(target, arg);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    @Test
    public void anAnalogOutputsDialogOffersTheBoardsAnalogOutputsAndNamesTheChosenOne() throws Exception {
        TestApp.start();
        Method show = DrawingPane.class.getDeclaredMethod("showBlockDialog", Block.class);
        show.setAccessible(true);
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // Board type, physical I/Os and the three I/O flags are saved here, because
        // loadBoardConfig below changes the document; finally puts all of them back.
        int type = doc.getBoardType(0);
        List<Object> ios = new ArrayList<>(doc.physicalIOs);
        boolean[] flags = {doc.ioFlagA, doc.ioFlagB, doc.ioFlagC};
        Block b = BlockRecordsTest.placed("Control.blocks.aout.AOutBlock");
        String[] seen = new String[1];
        try {
            TestApp.onEdt(() -> {
                // a plant controller: its analog outputs are Analog 1 and 2
                doc.setBoardType(0, 11);
                doc.loadBoardConfig(Resources.getString("S.IDS_PLANTCONTROLLER"));
                doc.addBlock(b, RDMControlEditor.drawingPane);
                invoke(show, RDMControlEditor.drawingPane, b);
            });
            SwingUtilities.invokeLater(() -> b.showDialog(true));
            Window dialog = TestApp.await(Control.blocks.aout.AOutBlockDialog.class);
            TestApp.onEdt(() -> {
                try {
                    java.lang.reflect.Field box = dialog.getClass().getDeclaredField("outputBox"), label = dialog.getClass().getDeclaredField("outputNameLabel");
                    box.setAccessible(true);
                    label.setAccessible(true);
                    // Records the selected output and the name label side by side; both must read
                    // Analog 1.
                    seen[0] = ((javax.swing.JComboBox) box.get(dialog)).getSelectedItem() + " " + ((javax.swing.JLabel) label.get(dialog)).getText();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                dialog.setVisible(false);
            });
        } finally {
            TestApp.onEdt(() -> {
                b.clearPorts();
                doc.blocks.removeElement(b);
                doc.setBoardType(0, type);
                doc.physicalIOs.clear();
                doc.physicalIOs.addAll(ios);
                doc.ioFlagA = flags[0];
                doc.ioFlagB = flags[1];
                doc.ioFlagC = flags[2];
            });
        }
        assertEquals("Analog 1 Analog 1", seen[0]);
    }
}
