/*
 * Builds a small drawing once through the drawing pane's mouse handlers, then opens each output
 * job from its ribbon button and reads back what it draws. Blocks placed and wires drawn are
 * recorded in added and removed after all tests, and the user preference file is saved first and
 * written back afterwards. render paints a component into Rec, a Graphics2D that keeps every plain
 * string drawn, one per line, so tests can match whole lines such as "\nRelay 2\n". Windows are
 * found by polling, and clicks that may open a modal dialog are posted with invokeLater so the
 * test thread keeps running.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.print.PrintLayoutPanel;
import Control.print.PrintPreview;
import Control.print.ReportPrintable;
import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.*;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.PrinterJob;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The output jobs on a drawing made here: print, preview, wiring report, parameter report, physical view. */
public class PrintJobsTest {

    /**
     * Preference file read into prefs by drawing and rewritten from it in removeDrawing.
     */
    static final Path PREFS = Paths.get("resources/UserPreference.xml");
    /**
     * Blocks and wires this class drew, in one list; removeDrawing removes its elements from both
     * the block list and the wire list of the document.
     */
    static final Vector<Object> added = new Vector<>();
    static byte[] prefs;
    /**
     * din feeds both dout and far; far is placed at (900, 1300), and the tests find it on the last
     * page.
     */
    static DInBlock din;
    static DOutBlock dout, far;

    /** Draws with the block, setting and selection tools, and binds the I/O blocks as their dialogs do. */
    @BeforeClass
    public static void drawing() throws Exception {
        TestApp.start();
        prefs = Files.readAllBytes(PREFS);
        TestApp.onEdt(() -> {
            PageModel doc = RDMControlEditor.getCurrentDocument();
            // Turned on here and turned off again in removeDrawing.
            doc.showNames = true;
            din = (DInBlock) place("Control.blocks.din.DInBlock", 80, 80);
            dout = (DOutBlock) place("Control.blocks.dout.DOutBlock", 400, 90);
            far = (DOutBlock) place("Control.blocks.dout.DOutBlock", 900, 1300);
            // A setting block at (120, 300), which the parameter report tests look for.
            place("S.ID_SETTING_TOOL", 120, 300);
            // Wires already in the document are counted first, so only the two drawn here go into
            // added.
            int wires = doc.wires.size();
            wire(din, dout);
            wire(din, far);
            added.addAll(doc.wires.subList(wires, doc.wires.size()));
            // din and dout are bound to board 0 terminals while far stays unbound; the wiring
            // report shows input 0 as "Digital 1" and output 1 as "Relay 2", and leaves far out.
            din.boardNum = 0;
            din.inputNum = 0;
            din.dataName = RDMControlEditor.getBoardTypeName(0);
            dout.boardNum = 0;
            dout.outputNum = 1;
            dout.boardName = RDMControlEditor.getBoardTypeName(0);
        });
    }

    @AfterClass
    public static void removeDrawing() throws Exception {
        TestApp.onEdt(() -> {
            // The drawn items go, the undo history is dropped and the dirty flag is cleared, so
            // the document is left unmodified.
            RDMControlEditor.getCurrentDocument().blocks.removeAll(added);
            RDMControlEditor.getCurrentDocument().wires.removeAll(added);
            RDMControlEditor.getCurrentDocument().showNames = false;
            RDMControlEditor.getCurrentDocument().undoManager.discardAllEdits();
            RDMControlEditor.dirty = false;
            RDMControlEditor.updateCurrentDocument();
            RDMControlEditor.drawingPane.active = false;
        });
        // The saved bytes are written back exactly as they were read.
        Files.write(PREFS, prefs);
    }

    @Test
    public void printPreviewShowsTheDrawingsPages() throws Exception {
        PrintPreview preview = (PrintPreview) open("FileMenu.printpreview_label", PrintPreview.class);
        try {
            // The page chooser named "pagewise" must offer at least two pages, the last of which
            // holds far.
            JComboBox pages = (JComboBox) find(preview, JComboBox.class, "pagewise");
            assertTrue(pages.getItemCount() >= 2);
            // "0" names the preview panel of the first page; find also requires its class to be
            // PagePreviewPanel.
            String first = render(find(preview, Component.class, "0"));
            assertTrue(first, first.contains(din.name) && first.contains(dout.name));
            int last = pages.getItemCount() - 1;
            // The last page is selected before its panel is looked up by its index.
            TestApp.onEdt(() -> pages.setSelectedIndex(last));
            assertTrue(render(find(preview, Component.class, "" + last)).contains(far.name));
        } finally {
            TestApp.onEdt(preview::dispose);
        }
    }

    /** File > Print prints only the pages that hold blocks or wire ends, numbered 1/N to N/N in the footer. */
    @Test
    public void printNumbersOnlyThePagesWithContent() throws Exception {
        StringBuilder[] text = new StringBuilder[1];
        int[] count = new int[1];
        TestApp.onEdt(() -> {
            // Lays out the drawing for printing directly, without going through the File menu
            // dialog.
            PrintLayoutPanel print = new PrintLayoutPanel();
            print.setName("printing");
            ReportPrintable printer = new ReportPrintable(print, PrinterJob.getPrinterJob().defaultPage());
            printer.withHeader = true;
            // pageCount is set to the number of selected pages before the page count is read.
            printer.pageCount = printer.selectedPages.size();
            count[0] = printer.getNumberOfPages();
            text[0] = new StringBuilder();
            try {
                for (int i = 0; i < count[0]; i++) {
                    // Each page is drawn into its own 700 x 900 image through Rec, and its strings
                    // are appended after a "|page|" marker.
                    Rec g = new Rec(new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).createGraphics());
                    printer.getPrintable(i).print(g, printer.getPageFormat(i), i);
                    text[0].append("|page|").append(g.text);
                }
            } catch (Exception e) {
                // Checked exceptions from print are rethrown unchecked, so they fail the test
                // through the event-thread job.
                throw new RuntimeException(e);
            }
        });
        // The count must be at least two and smaller than the number of layout pages.
        assertTrue(count[0] >= 2 && count[0] < PrintLayoutPanel.pageHasContent.length);
        // Splitting on the marker leaves an empty first element, so pages[1] is page 1 and
        // pages[count] the last; with 3 pages the last footer reads " 3/3".
        String[] pages = text[0].toString().split("\\|page\\|");
        assertTrue(pages[1].contains(din.name) && pages[1].contains(" 1/" + count[0]));
        assertTrue(pages[count[0]].contains(far.name) && pages[count[0]].contains(" " + count[0] + "/" + count[0]));
    }

    @Test
    public void wiringReportListsEachBoundBlockAtItsTerminal() throws Exception {
        WirePrintDialog dialog = (WirePrintDialog) open("FileMenu.printwire_label", WirePrintDialog.class);
        try {
            // The report is rendered from a ReportPanel over the dialog.
            String page = render(new ReportPanel(dialog));
            // The main board line is the label followed directly by din's board name.
            assertTrue(page, page.contains(Resources.getString("PrintWireDialog.Main_Board") + din.dataName));
            // Each bound block's name is on the line right after its terminal: Digital 1 for din's
            // input 0 and Relay 2 for dout's output 1.
            assertTrue(page, page.contains("\nDigital 1\n" + din.name + "\n") && page.contains("\nRelay 2\n" + dout.name + "\n"));
            // far has no board binding and must not be listed.
            assertTrue(page, !page.contains(far.name));
        } finally {
            TestApp.onEdt(dialog::dispose);
        }
    }

    /** Pulse inputs and CT monitors named shorter than four characters: the report opens, lists and prints them. */
    @Test
    public void wiringReportOpensAndPrintsShortPulseAndCtMonitorNames() throws Exception {
        Vector<Block> mine = new Vector<>();
        TestApp.onEdt(() -> {
            // Two pulse inputs, then two CT monitors, placed at x 150, 270, 390 and 510 and named
            // S0 to S3 from the count taken before each is added.
            for (String cls : new String[] {"pulseinput.PulseInputBlock", "pulseinput.PulseInputBlock", "ctmonitor.CtMonitorBlock", "ctmonitor.CtMonitorBlock"}) {
                Block b = place("Control.blocks." + cls, 150 + 120 * mine.size(), 560);
                b.setName("S" + mine.size());
                mine.add(b);
            }
        });
        try {
            WirePrintDialog dialog = (WirePrintDialog) open("FileMenu.printwire_label", WirePrintDialog.class);
            try {
                // the code and Name columns of the dialog's rows; a CT monitor's row shows its name in both
                StringBuilder texts = new StringBuilder("\n");
                // Walks the dialog's component tree breadth-first, since pop takes from the front
                // while children are appended at the back, and records every JLabel's text.
                java.util.ArrayDeque<Component> todo = new java.util.ArrayDeque<>(java.util.List.of(dialog));
                while (!todo.isEmpty()) {
                    Component c = todo.pop();
                    if (c instanceof javax.swing.JLabel) texts.append(((javax.swing.JLabel) c).getText()).append('\n');
                    if (c instanceof Container) todo.addAll(java.util.Arrays.asList(((Container) c).getComponents()));
                }
                String t = texts.toString();
                // S1, a pulse input, must appear; S3, a CT monitor, must appear at least twice,
                // because indexOf and lastIndexOf differ only then.
                assertTrue(t, t.contains("\nS1\n") && t.indexOf("\nS3\n") != t.lastIndexOf("\nS3\n"));
                String page = render(new ReportPanel(dialog));
                assertTrue(page, page.contains("\nS0\n") && page.contains("\nS1\n") && page.contains("\nS2\n") && page.contains("\nS3\n"));
            } finally {
                TestApp.onEdt(dialog::dispose);
            }
        } finally {
            // Removed again even if the dialog fails; place has also recorded them in added.
            TestApp.onEdt(() -> RDMControlEditor.getCurrentDocument().blocks.removeAll(mine));
        }
    }

    @Test
    public void parameterReportListsTheSettingBlocks() throws Exception {
        PrintPreviewDialog dialog = (PrintPreviewDialog) open("BlockCommon.parameterlist_label", PrintPreviewDialog.class);
        try {
            String page = render(new ParameterReportPanel(dialog));
            // The setting block placed in drawing shows as "Setting Block", with -3200 and 3200 on
            // lines of their own.
            assertTrue(page, page.contains("\nSetting Block\n") && page.contains("\n-3200\n") && page.contains("\n3200\n"));
        } finally {
            TestApp.onEdt(dialog::dispose);
        }
    }

    /** A digital Setting set On, as its dialog sets it (the state only, the analog value stays 0), reads On in the Settings column. */
    @Test
    public void parameterReportShowsADigitalSettingsState() throws Exception {
        TestApp.onEdt(() -> {
            // The setting tool creates an AlarmInputBlock2, placed at (300, 300) and recorded in
            // added.
            AlarmInputBlock2 on = (AlarmInputBlock2) place("S.ID_SETTING_TOOL", 300, 300);
            on.setName("DigitalOn");
            on.setSignalType(Resources.getString("S.IDS_DIGITAL"));
            on.digitalState = true;
        });
        PrintPreviewDialog dialog = (PrintPreviewDialog) open("BlockCommon.parameterlist_label", PrintPreviewDialog.class);
        try {
            String page = render(new ParameterReportPanel(dialog));
            String on = Resources.getString("SettingBlockDialog.On"), off = Resources.getString("SettingBlockDialog.Off");
            // The row's name, Off and On must follow as consecutive drawn lines.
            assertTrue(page, page.contains("\nDigitalOn\n" + off + "\n" + on + "\n"));
        } finally {
            TestApp.onEdt(dialog::dispose);
        }
    }

    /** Printing the parameter report of a document whose path has no extension reaches the printer dialog. */
    @Test
    public void parameterReportPrintsADocumentWithoutExtension() throws Exception {
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // The document's path is saved here and restored in finally, whatever the outcome.
        String path = doc.filePath;
        PrintPreviewDialog dialog = (PrintPreviewDialog) open("BlockCommon.parameterlist_label", PrintPreviewDialog.class);
        RuntimeException[] failed = new RuntimeException[1];
        try {
            // A path with no dot in it.
            doc.filePath = "line1";
            // Posted with invokeLater because the print action may block in a modal printer
            // dialog; a RuntimeException it throws is kept in failed.
            SwingUtilities.invokeLater(() -> {
                try {
                    dialog.actionPerformed(null);
                } catch (RuntimeException e) {
                    failed[0] = e;
                }
            });
            Window printer = null;
            // Polls up to 100 times at 100 ms for any other showing dialog, stopping early once
            // one appears or the action has failed.
            for (int i = 0; i < 100 && printer == null && failed[0] == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) if (w instanceof Dialog && w != dialog && w.isShowing()) printer = w;
            }
            // The failure message is the caught exception, or "null" when the wait just ran out.
            assertNotNull(String.valueOf(failed[0]), printer);
            TestApp.onEdt(printer::dispose);
        } finally {
            doc.filePath = path;
            TestApp.onEdt(dialog::dispose);
        }
    }

    /** One sheet per board of the controller settings; the controller's sheet names the blocks at its terminals. */
    @Test
    public void physicalViewHasOneSheetPerBoard() throws Exception {
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // Gives board slot 1 a type other than 0, so the view has two sheets; finally sets it back
        // to 0.
        doc.setBoardType(1, 12);
        PrintPreview view = (PrintPreview) open("ViewMenu.physicalview_label", PrintPreview.class);
        try {
            assertEquals(2, ((JComboBox) find(view, JComboBox.class, "pagewise")).getItemCount());
            String sheet = render(find(view, Component.class, "0"));
            // The first sheet is the controller's, carrying board 0's type name and both bound
            // blocks.
            assertTrue(sheet, sheet.contains(RDMControlEditor.getBoardTypeName(0)) && sheet.contains(din.name) && sheet.contains(dout.name));
        } finally {
            doc.setBoardType(1, 0);
            TestApp.onEdt(view::dispose);
        }
    }

    static Block place(String tool, int x, int y) {
        DrawingPane pane = RDMControlEditor.drawingPane;
        // A key that starts with S.ID_ is itself the tool; any other key is a block class name
        // placed with the block tool, as "Control.blocks.din.DInBlock" is.
        pane.currentTool = Resources.getString(tool.startsWith("S.ID_") ? tool : "S.ID_BLOCK_TOOL");
        pane.blockClassName = tool;
        // A press and a release at one point make the pane place one block there, through its
        // handlers called directly.
        mouse(pane, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(pane, MouseEvent.MOUSE_RELEASED, x, y);
        // The document's last block is taken as the one just placed and recorded for removal.
        added.add(RDMControlEditor.getCurrentDocument().blocks.lastElement());
        // The selection tool is set back so later pane events do not place more blocks.
        pane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
        return (Block) added.lastElement();
    }

    static void wire(Block from, Block to) {
        DrawingPane pane = RDMControlEditor.drawingPane;
        // Uses the first output of from and the first input of to; IO positions are relative to
        // their block, so each block's position is added.
        Control.blocks.IO out = (Control.blocks.IO) from.outputs.get(0), in = (Control.blocks.IO) to.inputs.get(0);
        // A press at the output, a drag to the input and a release there draw one wire.
        mouse(pane, MouseEvent.MOUSE_PRESSED, (int) (from.position.xCoord + out.position.xCoord), (int) (from.position.yCoord + out.position.yCoord));
        mouse(pane, MouseEvent.MOUSE_DRAGGED, (int) (to.position.xCoord + in.position.xCoord), (int) (to.position.yCoord + in.position.yCoord));
        mouse(pane, MouseEvent.MOUSE_RELEASED, (int) (to.position.xCoord + in.position.xCoord), (int) (to.position.yCoord + in.position.yCoord));
    }

    static void mouse(DrawingPane pane, int id, int x, int y) {
        // A left-button event passed straight to the pane's listener methods, so it is handled at
        // once on the caller's thread rather than through the event queue.
        MouseEvent e = new MouseEvent(pane, id, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1);
        if (id == MouseEvent.MOUSE_PRESSED) pane.mousePressed(e);
        else if (id == MouseEvent.MOUSE_DRAGGED) pane.mouseDragged(e);
        else pane.mouseReleased(e);
    }

    /** Clicks the ribbon button with this tool tip, as the user does, and waits for the window it opens. */
    static Window open(String tipKey, Class<?> type) throws Exception {
        AbstractButton button = (AbstractButton) find(RDMControlEditor.frame, AbstractButton.class, Resources.getString(tipKey));
        // invokeLater, so a modal window opened by the button cannot block the polling below.
        SwingUtilities.invokeLater(button::doClick);
        // Up to 100 polls at 100 ms, about 10 seconds, for a showing window of the given type.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return w;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The component of this type whose name or tool tip is key. */
    static Component find(Container c, Class<?> type, String key) {
        for (Component k : c.getComponents()) {
            // A component matches by name or, for a JComponent, by tooltip; the search goes
            // depth-first through children and returns null when nothing matches.
            if (type.isInstance(k) && (key.equals(k.getName()) || k instanceof JComponent && key.equals(((JComponent) k).getToolTipText()))
                    && (type != Component.class || k.getClass().getSimpleName().equals("PagePreviewPanel"))) return k;
            // On a match inside a subtree, the search is run a second time to return it.
            if (k instanceof Container && find((Container) k, type, key) != null) return find((Container) k, type, key);
        }
        return null;
    }

    /** The strings the component draws, one a line. */
    static String render(Component c) throws Exception {
        // Fails at once when find returned null.
        assertNotNull(c);
        // Paints into a 1200 x 1200 image on the event thread; the recorded text starts with "\n",
        // so every string sits between newlines.
        Rec g = new Rec(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB).createGraphics());
        TestApp.onEdt(() -> c.paint(g));
        return g.text.toString();
    }

    /** A Graphics2D that draws into another and records the strings drawn. */
    static final class Rec extends Graphics2D {
        final Graphics2D g;
        final StringBuilder text;
        /**
         * A new Rec starts its text with a newline so the first string can be line-matched like
         * the rest.
         */
        Rec(Graphics2D g) { this(g, new StringBuilder("\n")); }
        Rec(Graphics2D g, StringBuilder text) { this.g = g; this.text = text; }
        /**
         * Both string forms are recorded and then drawn on the wrapped graphics.
         */
        public void drawString(String s, int x, int y) { text.append(s).append('\n'); g.drawString(s, x, y); }
        public void drawString(String s, float x, float y) { text.append(s).append('\n'); g.drawString(s, x, y); }
        /**
         * Child graphics, such as those Swing creates to paint children, share this text, so their
         * strings are recorded too.
         */
        public Graphics create() { return new Rec((Graphics2D) g.create(), text); }
        /**
         * Attributed strings and glyph vectors are drawn but not recorded.
         */
        public void drawString(AttributedCharacterIterator a, int x, int y) { g.drawString(a, x, y); }
        public void drawString(AttributedCharacterIterator a, float x, float y) { g.drawString(a, x, y); }
        public void drawGlyphVector(GlyphVector v, float x, float y) { g.drawGlyphVector(v, x, y); }
        public void draw(Shape s) { g.draw(s); }
        public void fill(Shape s) { g.fill(s); }
        public boolean hit(Rectangle r, Shape s, boolean b) { return g.hit(r, s, b); }
        public boolean drawImage(Image i, AffineTransform t, ImageObserver o) { return g.drawImage(i, t, o); }
        public void drawImage(BufferedImage i, BufferedImageOp op, int x, int y) { g.drawImage(i, op, x, y); }
        public void drawRenderedImage(RenderedImage i, AffineTransform t) { g.drawRenderedImage(i, t); }
        public void drawRenderableImage(RenderableImage i, AffineTransform t) { g.drawRenderableImage(i, t); }
        public boolean drawImage(Image i, int x, int y, ImageObserver o) { return g.drawImage(i, x, y, o); }
        public boolean drawImage(Image i, int x, int y, Color c, ImageObserver o) { return g.drawImage(i, x, y, c, o); }
        public boolean drawImage(Image i, int x, int y, int w, int h, ImageObserver o) { return g.drawImage(i, x, y, w, h, o); }
        public boolean drawImage(Image i, int x, int y, int w, int h, Color c, ImageObserver o) { return g.drawImage(i, x, y, w, h, c, o); }
        public boolean drawImage(Image i, int a, int b, int c, int d, int e, int f, int h, int j, ImageObserver o) { return g.drawImage(i, a, b, c, d, e, f, h, j, o); }
        public boolean drawImage(Image i, int a, int b, int c, int d, int e, int f, int h, int j, Color k, ImageObserver o) { return g.drawImage(i, a, b, c, d, e, f, h, j, k, o); }
        public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
        public void setComposite(Composite c) { g.setComposite(c); }
        public Composite getComposite() { return g.getComposite(); }
        public void setPaint(Paint p) { g.setPaint(p); }
        public Paint getPaint() { return g.getPaint(); }
        public void setStroke(Stroke s) { g.setStroke(s); }
        public Stroke getStroke() { return g.getStroke(); }
        public void setRenderingHint(RenderingHints.Key k, Object v) { g.setRenderingHint(k, v); }
        public Object getRenderingHint(RenderingHints.Key k) { return g.getRenderingHint(k); }
        public void setRenderingHints(Map<?, ?> m) { g.setRenderingHints(m); }
        public void addRenderingHints(Map<?, ?> m) { g.addRenderingHints(m); }
        public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
        public void translate(int x, int y) { g.translate(x, y); }
        public void translate(double x, double y) { g.translate(x, y); }
        public void rotate(double t) { g.rotate(t); }
        public void rotate(double t, double x, double y) { g.rotate(t, x, y); }
        public void scale(double x, double y) { g.scale(x, y); }
        public void shear(double x, double y) { g.shear(x, y); }
        public void transform(AffineTransform t) { g.transform(t); }
        public void setTransform(AffineTransform t) { g.setTransform(t); }
        public AffineTransform getTransform() { return g.getTransform(); }
        public void setBackground(Color c) { g.setBackground(c); }
        public Color getBackground() { return g.getBackground(); }
        public void clip(Shape s) { g.clip(s); }
        public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
        public Color getColor() { return g.getColor(); }
        public void setColor(Color c) { g.setColor(c); }
        public void setPaintMode() { g.setPaintMode(); }
        public void setXORMode(Color c) { g.setXORMode(c); }
        public Font getFont() { return g.getFont(); }
        public void setFont(Font f) { g.setFont(f); }
        public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
        public Rectangle getClipBounds() { return g.getClipBounds(); }
        public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
        public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
        public Shape getClip() { return g.getClip(); }
        public void setClip(Shape s) { g.setClip(s); }
        public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
        public void drawLine(int a, int b, int c, int d) { g.drawLine(a, b, c, d); }
        public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
        public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
        public void drawRoundRect(int x, int y, int w, int h, int a, int b) { g.drawRoundRect(x, y, w, h, a, b); }
        public void fillRoundRect(int x, int y, int w, int h, int a, int b) { g.fillRoundRect(x, y, w, h, a, b); }
        public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
        public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
        public void drawArc(int x, int y, int w, int h, int a, int b) { g.drawArc(x, y, w, h, a, b); }
        public void fillArc(int x, int y, int w, int h, int a, int b) { g.fillArc(x, y, w, h, a, b); }
        public void drawPolyline(int[] x, int[] y, int n) { g.drawPolyline(x, y, n); }
        public void drawPolygon(int[] x, int[] y, int n) { g.drawPolygon(x, y, n); }
        public void fillPolygon(int[] x, int[] y, int n) { g.fillPolygon(x, y, n); }
        /**
         * Disposes only the wrapped graphics; the recorded text stays readable.
         */
        public void dispose() { g.dispose(); }
    }
}
