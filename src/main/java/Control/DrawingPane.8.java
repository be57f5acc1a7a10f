package Control;

import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.physicalview.PhysicalViewCanvas;
import Control.print.PrintPreview;
import Control.print.PrintUnits;
import Control.print.ReportPrintable;
import Control.print.RulerPanel;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class DrawingPane extends JPanel implements ActionListener, AdjustmentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, Accessible {

    public ToolButton diagramModel;
    private Block selectedBlock;
    private int dragStartX,  dragStartY,  lastX,  lastY;
    public Vector blocks;
    public int pageIndex;
    private Hashtable blockMap2;
    Vector selectedBlocks;
    private Vector blocks2;
    private Hashtable blockInstances;
    private Hashtable wireMap;
    Hashtable blockMap;
    private FindReplaceDialog findReplaceDialog;
    public static Point mousePoint = new Point();
    private Dimension pageSize;
    public static int activeCount = 0;
    public static int maxBlockCount = 4000;
    public static int gridSize = 100;
    int hoverIndex;
    private Dimension viewOffset;
    boolean active;
    public boolean modified;
    boolean cancelled;
    private IO activePort;
    private IO endPort;
    public String blockClassName;
    /**
     * Active tool name.
     */
    public String currentTool;
    public String filePath;
    String fileName;
    private String blockMode;
    private BlockSettingsDialog customBlockDialog;
    /**
     * The saved coordinate of the last click.
     */
    private Point lastClick;
    private Rectangle selectionBounds2;
    private PrintUnits printer;
    /**
     * This is the way that centimeters are tracked.
     */
    private boolean autoScroll;
    public DataPanel document;
    private static int screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
    public int scale;
    private int currentMode;
    public Dimension canvasSize;
    BlockInfo inspector;
    private ZoomerPane zoomer;
    public int gridSpacing;

    @Override
    public final void actionPerformed(ActionEvent e) {

        String evt = e.getActionCommand();
        // Each menu command is matched against its localized label, so renaming a resource string
        // changes which branch runs.
        if (evt.equals(Resources.getString("drawingPane.properties"))) {
            // Only the first selected block gets the properties dialog; with nothing selected the
            // command does nothing.
            if (selectedBlocks.size() > 0) {
                Block b = (Block) selectedBlocks.elementAt(0);
                showBlockDialog(b);
                b.showDialog(true);
            }

        } else if (evt.equals(Resources.getString("HelpMenu.help_label"))) {
            Point locAppl = RDMControlEditor.instance.getLocationOnScreen();// Obtiene ubicacion en la pantalla en pixeles
            Dimension sizeAppl = RDMControlEditor.instance.getSize();// Obtiene ancho y alto
            // Help expects at least one selected block and is shown for the first one.
            Block b = (Block) selectedBlocks.elementAt(0);
            BlockHelpDialog sid = new BlockHelpDialog(RDMControlEditor.getParentFrame(), b);
            // Places the dialog's top-left corner 100 px up and left of the frame centre; a frame
            // at (0,0) sized 800x600 puts it at (300,200).
            sid.setLocation(locAppl.x + sizeAppl.width / 2 - 100, locAppl.y + sizeAppl.height / 2 - 100);
            sid.setVisible(true);

        } else if (evt.equals(Resources.getString("drawingPane.Settings"))) {
            Point locAppl = RDMControlEditor.instance.getLocationOnScreen();// Obtiene ubicacion en la pantalla en pixeles
            Dimension sizeAppl = RDMControlEditor.instance.getSize();// Obtiene ancho y alto
            // Creamos dialogo flotante para configurar el bloque
            if (blockMode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
                // Offset of 300 from the frame centre; a frame at (0,0) sized 800x600 puts it at
                // (100,0).
                customBlockDialog.setLocation(locAppl.x + sizeAppl.width / 2 - 300, locAppl.y + sizeAppl.height / 2 - 300);

                customBlockDialog.setVisible(true);

            } else {
                RDMControlEditor.getCurrentDocument().controller.setFilePath(RDMControlEditor.getCurrentDocument().filePath);
                RDMControlEditor.getCurrentDocument().controller.setLocation(
                        locAppl.x + sizeAppl.width / 2 - 300,
                        locAppl.y + sizeAppl.height / 2 - 300);
                RDMControlEditor.getCurrentDocument().controller.setVisible(true);
            }
            active = true;

        } else if (evt.equals(Resources.getString("drawingPane.aboutTDB"))) {

            Point locAppl = RDMControlEditor.instance.getLocationOnScreen();// Obtiene ubicacion en la pantalla en pixeles
            Dimension sizeAppl = RDMControlEditor.instance.getSize();// Obtiene ancho y alto
            AboutDialog sid = new AboutDialog(RDMControlEditor.getParentFrame());
            sid.setLocation(locAppl.x + sizeAppl.width / 2 - 100, locAppl.y + sizeAppl.height / 2 - 100);
            sid.setVisible(true);

        } else if (evt.equals(Resources.getString("drawingPane.cut"))) {
            // copySelection appends to these lists with addAll, so they are replaced first to keep
            // blocks from an earlier cut or copy out of the clipboard.
            RDMControlEditor.getCurrentDocument().unusedList = new Vector();
            RDMControlEditor.getCurrentDocument().unusedTable = new Hashtable();
            RDMControlEditor.getCurrentDocument().unusedSet = new Vector();
            cutSelection();
            active = true;

        } else if (evt.equals(Resources.getString("drawingPane.copy"))) {
            RDMControlEditor.getCurrentDocument().unusedList = new Vector();
            RDMControlEditor.getCurrentDocument().unusedTable = new Hashtable();
            RDMControlEditor.getCurrentDocument().unusedSet = new Vector();
            // A plain copy clears the cut marker and the source pane, so a later paste goes
            // straight to pasteBlocks without the cut dialog.
            RDMControlEditor.getCurrentDocument().unusedFlagA = false;
            RDMControlEditor.defaultDrawingPane = null;
            copySelection();

        } else if (evt.equals(Resources.getString("drawingPane.Paste"))) {
            // The dialog is only offered when a cut is pending or the editor is dirty, and only if
            // a source pane was recorded by cutSelection.
            if (!RDMControlEditor.getCurrentDocument().unusedFlagA && !RDMControlEditor.dirty) {
                pasteBlocks();
            } else {
                RDMControlEditor.getCurrentDocument().unusedFlagA = false;
                if (RDMControlEditor.defaultDrawingPane != null) {
                    showCutPasteDialog();
                } else {
                    pasteBlocks();
                }
            }

            active = true;

        } else if (evt.equals(Resources.getString("drawingPane.Item_Order"))) {

            RDMControlEditor.getCurrentDocument().buildBlockLists();

        } else if (evt.equals(Resources.getString("drawingPane.Find_Replace"))) {

            showFindReplace();

        } else if (evt.equals(Resources.getString("drawingPane.delete"))) {
            deleteSelection();
            active = true;

        } else if (evt.equals(Resources.getString("drawingPane.savechanges"))) {

            RDMControlEditor.getCurrentDocument().save();

        } else if (evt.equals(Resources.getString("drawingPane.saveas"))) {

            RDMControlEditor.getCurrentDocument().saveAs();

        } else if (evt.equals(Resources.getString("drawingPane.zoomIn"))) {
            // Change mode to Zoom
            RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_ZOOM_TOOL");
            // Update button ref
            RDMControlEditor.drawingPane.blockClassName =
                    Resources.getString("BlockCommon.zoom_label").trim();
            // Update button tooltip
            RDMControlEditor.toolButton.setToolTipText(Resources.getString("BlockCommon.zoom_label").trim());
            URL resource = MenuPanel.class.getResource(Resources.getString("BlockCommon.zoom_fileicon"));
            ImageIcon ii = new ImageIcon(resource);
            // Update button icon
            RDMControlEditor.toolButton.setIcon(ii);
            zoomIn();

        } else if (evt.equals(Resources.getString("drawingPane.zoomOut"))) {
            // Change mode to Zoom
            RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_ZOOM_TOOL");
            // Update button ref
            RDMControlEditor.drawingPane.blockClassName =
                    Resources.getString("BlockCommon.zoom_label").trim();
            // Update button tooltip
            RDMControlEditor.toolButton.setToolTipText(Resources.getString("BlockCommon.zoom_label").trim());
            URL resource = MenuPanel.class.getResource(Resources.getString("BlockCommon.zoom_fileicon"));
            ImageIcon ii = new ImageIcon(resource);
            // Update button icon
            RDMControlEditor.toolButton.setIcon(ii);
            zoomOut();

        } else if (evt.equals(Resources.getString("drawingPane.deletewire"))) {
            removeConnectionAt(lastClick);
            RDMControlEditor.getParentFrame().repaint();
            active = true;

        } else if (evt.equals(Resources.getString("drawingPane.splitwire"))) {
            createShortcutAt(lastClick);
            RDMControlEditor.getParentFrame().repaint();
            active = true;
        }

        Object source = e.getSource();
        // Only AWT Button sources toggle the ruler units; the label flips between the cm and in
        // strings.
        if (source instanceof Button) {
            Button btn = (Button) source;
            if (btn.getLabel().equalsIgnoreCase(Resources.getString("drawingPane.cm"))) {
                ((Button) null).setLabel(Resources.getString("drawingPane.in"));
                autoScroll = false;
                ((RulerPanel) null).useMetric = false;
                ((RulerPanel) null).useMetric = false;
                ((RulerPanel) null).updateScale();
                ((RulerPanel) null).updateScale();

            } else {
                ((Button) null).setLabel(Resources.getString("drawingPane.cm"));

                autoScroll = true;
                ((RulerPanel) null).useMetric = true;
                ((RulerPanel) null).useMetric = true;
                ((RulerPanel) null).updateScale();
                ((RulerPanel) null).updateScale();
            }
            repaint();
        }

    }

    public final void showCutPasteDialog() {
        MessageDialog sid = new MessageDialog(
                RDMControlEditor.getParentFrame(),
                this,
                Resources.getString("cutpaste.Title"),
                true);
        sid.addMessage(Resources.getString("cutpaste.msg1"));
        sid.addMessage(Resources.getString("cutpaste.msg2"));
        sid.addMessage("");
        sid.setVisible(true);
    }

    public static void showWirePrintDialog() {
        WirePrintDialog wpd = new WirePrintDialog(RDMControlEditor.getParentFrame());
        wpd.setVisible(true);
    }

    public static void showPrintPreview() {
        //get a print job instance, it has all the methods to print a job
        PrinterJob pjob = PrinterJob.getPrinterJob();
        // Only the imageable area and orientation come from the default page; the paper size stays
        // at Paper's default.
        PageFormat preformat = new PageFormat();
        Paper pa = new Paper();
        pa.setImageableArea(pjob.defaultPage().getPaper().getImageableX(),
                pjob.defaultPage().getPaper().getImageableY(),
                pjob.defaultPage().getPaper().getImageableWidth(),
                pjob.defaultPage().getPaper().getImageableHeight());
        // Ici on donne le paper dans un pageformat
        preformat.setPaper(pa);
        preformat.setOrientation(pjob.defaultPage().getOrientation());

        //get a printable object instance
        PhysicalViewCanvas phy = new PhysicalViewCanvas(new Dimension((int) pjob.defaultPage().getPaper().getImageableWidth(),
                (int) pjob.defaultPage().getPaper().getImageableHeight()));

        // For non-portrait pages the canvas swaps the imageable width and height, so a 468x648
        // area gives a 648x468 canvas.
        if (preformat.getOrientation() != PageFormat.PORTRAIT) {
            phy = new PhysicalViewCanvas(new Dimension((int) pjob.defaultPage().getPaper().getImageableHeight(),
                    (int) pjob.defaultPage().getPaper().getImageableWidth()));
        }
        phy.setName(Resources.getString("drawingPane.physical_View"));

        ReportPrintable bla = new ReportPrintable(phy, preformat);

        new PrintPreview(pjob, bla, RDMControlEditor.frame, phy.getName());
    }

    /**
     * Handles the Find/Replace command.
     */
    public final void showFindReplace() {
        findReplaceDialog = new FindReplaceDialog(RDMControlEditor.getParentFrame());
        findReplaceDialog.setVisible(true);
    }

    /**
     * Removes the selected blocks and their wires from the current document.
     */
    public final void deleteSelection() {
        // Input ports hold OutputSymbol objects with at most one wire each; output ports hold
        // InputSymbol objects with a list of wires.
        active = true;
        for (int j = 0; j < selectedBlocks.size(); j++) {
            Block b = (Block) selectedBlocks.elementAt(j);
            Block b2 = b;
            Vector i = b.inputs;
            Vector o = b2.outputs;
            for (int k = 0; k < i.size(); k++) {
                OutputSymbol u = (OutputSymbol) i.elementAt(k);
                OutputSymbol u2 = u;
                Wire c = u.connection;
                if (c != null) {
                    // The far end of an incoming wire is the InputSymbol of another block, which
                    // must drop the wire too.
                    InputSymbol v = (InputSymbol) c.source;
                    u2.connection = null;
                    v.removeConnection(c);
                    RDMControlEditor.getCurrentDocument().removeWire(
                            b2.pageIndex, document.dataModel.filePath, c);
                }
            }

            for (int k = 0; k < o.size(); k++) {
                InputSymbol u = (InputSymbol) o.elementAt(k);
                InputSymbol u2 = u;
                Vector outgoingWires = u.connections;
                try {
                    // Wires are detached from their targets and the document in a pass that does
                    // not change the list it walks.
                    for (int s = 0; s < outgoingWires.size(); s++) {
                        Wire w = (Wire) outgoingWires.elementAt(s);
                        Wire w2 = w;
                        OutputSymbol v = (OutputSymbol) w.target;
                        v.connection = null;
                        RDMControlEditor.getCurrentDocument().removeWire(
                                b2.pageIndex, document.dataModel.filePath, w2);
                    }
                    for (int s = 0; s < outgoingWires.size(); s++) {
                        u2.removeConnection((Wire) outgoingWires.elementAt(s));
                    }
                } catch (Exception e) {
                }
            }
            // The block is dropped from the shortcut list and every scaling table so none of them
            // keeps a reference to it.
            RDMControlEditor.getCurrentDocument().shortcutReceivers.removeElement(b2);
            RDMControlEditor.getCurrentDocument().inputScaling.remove(b2);
            RDMControlEditor.getCurrentDocument().outputScaling.remove(b2);
            RDMControlEditor.getCurrentDocument().analogScaling.remove(b2);
            RDMControlEditor.getCurrentDocument().pwmScaling.remove(b2);
            String path = document.dataModel.filePath;
            // The short name is the path after the last backslash; "dir\\a.rdm" gives "a.rdm", and
            // a path without one is used whole.
            int index = path.lastIndexOf("\\");
            String shortName = document.dataModel.filePath.substring(index + 1);
            RDMControlEditor.getCurrentDocument().removeBlock(b2.pageIndex, shortName, b2);
            b2.onReset();

            Resources.scaleBounds(0, 0, 0, 0);
            selectionBounds2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            // During a cut the clipboard caches just filled by copySelection are kept; a plain
            // delete clears them.
            if (!RDMControlEditor.getCurrentDocument().unusedFlagA) {
                RDMControlEditor.blockCache.remove(Resources.getString("drawingPane.blocks"));
                RDMControlEditor.blockTypeCache.remove(Resources.getString("drawingPane.wires"));
                if (RDMControlEditor.getCurrentDocument().unusedPages != null && RDMControlEditor.getCurrentDocument().unusedGroups != null) {
                    RDMControlEditor.getCurrentDocument().unusedPages.removeAllElements();
                    RDMControlEditor.getCurrentDocument().unusedGroups.removeAllElements();
                }
            }
        }
        repaint();
        RDMControlEditor.getParentFrame().repaint();
    }

    public final void cutSelection() {
        // The cut markers are set before copying so that deleteSelection keeps the clipboard
        // caches.
        RDMControlEditor.getCurrentDocument().unusedFlagA = true;
        RDMControlEditor.dirty = true;
        RDMControlEditor.defaultDrawingPane = this;

        // Blocks are deleted only when copySelection found something to copy.
        if (copySelection()) {
            deleteSelection();
        }
        // The selection is emptied even when nothing was copied.
        selectedBlocks.removeAllElements();
        Resources.scaleBounds(0, 0, 0, 0);
        selectionBounds2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    }

    /**
     * Copies the selected blocks and the wires attached to them into the clipboard lists of the current document.
     *
     * @return true if anything was selected
     */
    public final boolean copySelection() {
        boolean ok = true;
        // Blocks are appended, so callers reset unusedList beforehand; the return value reflects
        // only whether anything is selected.
        RDMControlEditor.getCurrentDocument().unusedList.addAll(selectedBlocks);
        if (selectedBlocks.size() > 0) {
            // Editor-wide lists and caches are cleared only for a non-empty copy, so an empty copy
            // leaves the previous clipboard in place.
            RDMControlEditor.boardTypesPane.removeAllElements();
            RDMControlEditor.pendingTabs.removeAllElements();
            RDMControlEditor.itemList.clear();
            RDMControlEditor.blockCache.clear();
            RDMControlEditor.getCurrentDocument().unusedPages = new Vector();
            RDMControlEditor.getCurrentDocument().unusedGroups = new Vector();
            // Maps each original port to the matching port of its copied block
            Hashtable portMap = new Hashtable();
            for (int u = 0; u < RDMControlEditor.getCurrentDocument().unusedList.size(); u++) {
                Block s = (Block) RDMControlEditor.getCurrentDocument().unusedList.elementAt(u);
                Block s2 = s;
                Block cg = s.copy();
                Block cg2 = cg;
                // Copies take this pane's file path and page index, not those of the originals,
                // and are always enabled.
                cg.pageName = filePath;
                cg.pageIndex = pageIndex;
                RDMControlEditor.getCurrentDocument().unusedTable.put(s2, cg2);
                cg.enabled = true;
                RDMControlEditor.getCurrentDocument().unusedPages.addElement(cg2);

                Vector ni = s2.inputs;
                Vector no = s2.outputs;

                Vector incomingBlocks = cg2.inputs;
                Vector outgoingBlocks = cg2.outputs;

                // Ports are paired by position and only when the copy has the same non-zero count;
                // wires on unpaired ports are later dropped.
                if (ni.size() > 0 && ni.size() == incomingBlocks.size()) {
                    for (int d = 0; d < ni.size(); d++) {
                        portMap.put((OutputSymbol) ni.elementAt(d), (OutputSymbol) incomingBlocks.elementAt(d));
                    }
                }

                if (no.size() > 0 && no.size() == outgoingBlocks.size()) {
                    for (int d = 0; d < no.size(); d++) {
                        portMap.put((InputSymbol) no.elementAt(d), (InputSymbol) outgoingBlocks.elementAt(d));
                    }
                }
            }

            // All distinct wires attached to the copied blocks
            Vector list = new Vector();
            for (int u = 0; u < RDMControlEditor.getCurrentDocument().unusedList.size(); u++) {
                Block s = (Block) RDMControlEditor.getCurrentDocument().unusedList.elementAt(u);
                Block s2 = s;
                Vector Nambia = s2.inputs;
                Vector south_africa = s2.outputs;
                for (int d = 0; d < Nambia.size(); d++) {
                    OutputSymbol a = (OutputSymbol) Nambia.elementAt(d);
                    Wire mozambique = a.connection;
                    // indexOf keeps each wire once, so a wire between two selected blocks is not
                    // cloned twice.
                    if (mozambique != null && list.indexOf(mozambique) < 0) {
                        list.addElement(mozambique);
                    }
                }

                for (int d = 0; d < south_africa.size(); d++) {
                    InputSymbol ca = (InputSymbol) south_africa.elementAt(d);
                    Vector outgoingWires = ca.connections;
                    for (int s = 0; s < outgoingWires.size(); s++) {
                        Wire w2 = (Wire) outgoingWires.elementAt(s);
                        if (w2 != null && list.indexOf(w2) < 0) {
                            list.addElement(w2);
                        }
                    }
                }
            }
            for (int u = 0; u < list.size(); u++) {
                Wire w = (Wire) list.elementAt(u);
                // Clones start with the original ends, which are then moved to the copied ports
                // below.
                Wire cg2 = new Wire();
                cg2.source = w.source;
                cg2.target = w.target;
                cg2.attachPort(w.sourcePort);
                cg2.targetPort = w.targetPort;
                RDMControlEditor.getCurrentDocument().unusedGroups.addElement(cg2);
            }

            // Indices of cloned wires whose ends could not be moved to copied ports
            Vector list_2 = new Vector();
            for (int h = 0; h < RDMControlEditor.getCurrentDocument().unusedGroups.size(); h++) {
                Wire cg = (Wire) RDMControlEditor.getCurrentDocument().unusedGroups.elementAt(h);
                IO cx = cg.source;
                IO cx2 = cg.target;
                IO bi = (IO) portMap.get(cx);
                IO by = (IO) portMap.get(cx2);

                // An end whose port has no copy lies outside the selection, and its wire index is
                // recorded for removal.
                if (bi != null) {
                    cg.source = bi;
                    cg.attachPort(bi.block);

                    if (bi instanceof InputSymbol) {
                        ((InputSymbol) bi).addConnection(cg);
                    }
                } else {
                    list_2.addElement(new Integer(h));
                }

                if (by != null) {
                    cg.target = by;
                    cg.attachPort(by.block);

                    if (by instanceof OutputSymbol) {
                        ((OutputSymbol) by).connection = cg;
                    }
                } else {
                    list_2.addElement(new Integer(h));
                }
                cg.swapEnds();
            }

            // Removal runs from the highest recorded index down, so removing one entry does not
            // shift the indices still waiting.
            for (int k = list_2.size() - 1; k >= 0; k--) {
                Integer ii = (Integer) list_2.elementAt(k);
                if (RDMControlEditor.getCurrentDocument().unusedGroups.size() > 0) {
                    RDMControlEditor.getCurrentDocument().unusedGroups.removeElementAt(ii);
                }
            }
            // The copied blocks and wires are published under these resource keys; deleteSelection
            // removes them unless a cut is pending.
            RDMControlEditor.blockCache.put(Resources.getString("drawingPane.blocks"), RDMControlEditor.getCurrentDocument().unusedPages);
            RDMControlEditor.blockTypeCache.put(Resources.getString("drawingPane.wires"), RDMControlEditor.getCurrentDocument().unusedGroups);
            RDMControlEditor.getParentFrame().repaint();
            ok = true;
        } else {
            // An empty selection returns false, which makes cutSelection skip the delete.
            ok = false;
            RDMControlEditor.getParentFrame().repaint();
        }

        return ok;
    }

    /**
     * Updates the shortcut names for shortcut receivers.
     *
     * @param v a list of blocks
     */
    private static void updateShortcutLabels(Vector v) {
        // Non-block elements in the vector throw ClassCastException.
        for (int i = 0; i < v.size(); i++) {
            ShortcutReceiverBlock sb;
            Block b = (Block) v.get(i);
            if (b instanceof ShortcutReceiverBlock) {
                sb = (ShortcutReceiverBlock) b;
                // Only shortcut producers are renamed; other receiver types keep their names.
                if (sb.getType().equals(Resources.getString("S.IDS_SHORTCUT_PRODUCER"))) {
                    EditorSelection es = RDMControlEditor.activeSelection;
                    String o = sb.name;
                    String name = o;
                    // Prefer the new shortcut name
                    if (es.shortcuts != null && es.shortcuts.size() > 0) {
                        // A name missing from the shortcut map keeps its old value; with {"A"
                        // mapped to "B"}, "A" becomes "B" and "C" stays "C".
                        o = (String) es.shortcuts.get(o);
                        if (o == null) {
                            o = name;
                        }
                    }
                    sb.setName(o);
                }
            }
        }
    }
}
