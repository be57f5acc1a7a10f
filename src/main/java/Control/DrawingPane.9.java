package Control;

import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.accumulator.AccumulatorBlock;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain_device.AInDeviceBlock;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.alarminput.AlarmInputBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.changeover.ChangeoverBlock;
import Control.blocks.ddisplay.DDisplayBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dispoverride.DispOverrideBlock;
import Control.blocks.dispslide.DispSlideBlock;
import Control.blocks.dispthreeway.DispThreeWayBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.droplist.DropListBlock;
import Control.blocks.networkain.NetworkAInBlock;
import Control.blocks.networkdin.NetworkDInBlock;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.optimisation.OptimisationBlock;
import Control.blocks.ptot.PtoTBlock;
import Control.blocks.pump.PumpBlock;
import Control.blocks.pushtext.PushTextBlock;
import Control.blocks.runhours.RunhoursBlock;
import Control.blocks.state.StateBlock;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.UndoableEditEvent;

/**
 * Drawing surface for one page of a control document. It receives its own mouse, key, scroll and
 * menu events through the listener interfaces it implements.
 */
public final class DrawingPane extends JPanel
        implements ActionListener, AdjustmentListener, ItemListener, KeyListener,
        MouseListener, MouseMotionListener, MouseWheelListener, Accessible {
    public GradientIconButton diagramModel;
    private Block selectedBlock;
    private int dragStartX;
    private int dragStartY;
    private int lastX;
    private int lastY;
    private int zeroMode;
    private int pageMode;
    public Vector blocks;
    public int pageIndex;
    private Hashtable blockMap2;
    Vector selectedBlocks;
    private Hashtable wireMap;
    Hashtable blockMap;
    private Rectangle selectionBounds;
    public static Point clickPoint = new Point();
    public static int clickCount = 0;
    int editMode;
    private Dimension viewOffset;
    public double zoomFactor;
    boolean active;
    public boolean modified;
    private IO sourceIO;
    private IO targetIO;
    private Wire currentWire;
    public String filePath;
    String title;
    private JPopupMenu popupMenu;
    private Rectangle selectionBounds2;
    private double[] zoomLevels;
    private boolean dragging;
    public static String clipboardText;
    public DataPanel document;
    public boolean locked;
    private int scrollStep;
    public Dimension paneSize;
    BlockInfo controller;
    private ZoomerPane zoomer;

    // Pastes the cached blocks and wires into this page, re-links their ports and gives them unique names.
    public final void pasteBlocks() {
        PageModel doc;
        RDMControlEditor.activeSelection = null;
        int tabIndex = -1;
        boolean isDuplicate = false;
        // Finds the tab of the pane that started the paste. The tab title is the part of its file
        // path after the last backslash. With no backslash, lastIndexOf gives -1 and the whole
        // path is used. tabIndex stays -1 when no tab has that title.
        if (RDMControlEditor.defaultDrawingPane != null) {
            DrawingPane draw = RDMControlEditor.defaultDrawingPane;
            DataPanel diagram = draw.document;
            PageModel doc2 = diagram.dataModel;
            String s = doc2.filePath;
            int i = s.lastIndexOf("\\");
            draw = RDMControlEditor.defaultDrawingPane;
            diagram = draw.document;
            doc2 = diagram.dataModel;
            s = doc2.filePath;
            String filepath1 = s.substring(i + 1);
            tabIndex = RDMControlEditor.mainTabs.indexOfTab(filepath1);
        }
        doc = RDMControlEditor.getCurrentDocument();
        // Pasting goes ahead only when a document is open and either no source pane is set or that
        // pane's tab is still open. In every other case the code skips to the end, which drops the
        // source pane and both caches.
        if (doc != null && (RDMControlEditor.defaultDrawingPane == null || tabIndex != -1)) {
            String hiddenBlocks = "";
            JPopupMenu menu = RDMControlEditor.categoryMenu;
            String blocksToHide = "";
            int i = 0;
            JMenu curmenu;
            JMenuItem currItem;
            // Collects the menu text of every block type that is not allowed, each entry led by a
            // comma, e.g. ",A,B". Each top-level component must be a JMenu, and each item's child
            // 1 must be the JLabel holding the type name.
            while (i < menu.getComponentCount()) {
                curmenu = (JMenu) menu.getComponent(i);
                int k = 0;
                while (k < curmenu.getItemCount()) {
                    Component holder = curmenu.getMenuComponent(k);
                    if (holder instanceof JMenuItem) {
                        currItem = (JMenuItem) holder;
                        Component component = currItem.getComponent(0);
                        JLabel label = (JLabel) currItem.getComponent(1);
                        String name = label.getText();
                        if (RDMControlEditor.isBlockAllowed(name) == false) {
                            blocksToHide = blocksToHide + "," + currItem.getText();
                        }
                    }
                    ++k;
                }
                // This sits inside the menu loop, so for a non-.blk file the tag entries are
                // appended once per category menu. The later indexOf lookup is not affected by the
                // repeats.
                if (doc.filePath.endsWith(".blk") == false) {
                    blocksToHide = blocksToHide + "," + Resources.getString("S.IDS_TAG") + ",tag";
                }
                ++i;
            }
            final String filteredBlocks = blocksToHide;
            // Blocks and wires from the last copy, keyed by resource strings. When blocks are
            // present, the wire vector must also be non-null, because it is read without a check.
            Vector copies = (Vector) RDMControlEditor.blockCache.get(Resources.getString("drawingPane.blocks"));
            Vector copyTypes = (Vector) RDMControlEditor.blockTypeCache.get(Resources.getString("drawingPane.wires"));
            int conflicts = 0;
            String errorNames = "";
            HashSet conflictSet = new HashSet();
            if (copies != null && copies.size() > 0) {
                Block firstBlock = (Block) copies.elementAt(0);
                Hashtable baseMap = new Hashtable();
                i = 0;
                while (i < copies.size()) {
                    Block block;
                    // activeSelection is cleared at the start of the method, so it is built only
                    // once, from the first Shortcut found. It holds the whole copied list.
                    // Receiver renames are recorded in it further down.
                    if ((block = (Block) copies.elementAt(i)) instanceof ShortcutReceiverBlock && RDMControlEditor.activeSelection == null) {
                        RDMControlEditor.activeSelection = new EditorSelection(copies);
                    }
                    Block copy = block.duplicate();
                    copy.pageName = this.filePath;
                    copy.pageIndex = this.pageIndex;
                    // itemList keeps one enabled flag per copied block, at the same index as in
                    // copies and pendingTabs. The first pass adds missing entries as true, so the
                    // list size stays above i.
                    if (RDMControlEditor.itemList.size() > i) {
                        copy.enabled = (Boolean) RDMControlEditor.itemList.get(i);
                    } else {
                        copy.enabled = true;
                        RDMControlEditor.itemList.add(i, true);
                    }
                    RDMControlEditor.pendingTabs.addElement(copy);
                    Vector originalInputs = block.inputs;
                    Vector originalOutputs = block.outputs;
                    Vector newInputs = copy.inputs;
                    Vector newOutputs = copy.outputs;
                    int j;
                    // Maps each original port to the copy's port at the same position. Wires use
                    // this map to move onto the copies. Ports are mapped only when the original
                    // and copy have the same count.
                    if (originalInputs.size() > 0 && originalInputs.size() == newInputs.size()) {
                        j = 0;
                        while (j < originalInputs.size()) {
                            baseMap.put((OutputSymbol) originalInputs.elementAt(j), (OutputSymbol) newInputs.elementAt(j));
                            ++j;
                        }
                    }
                    if (originalOutputs.size() > 0 && originalOutputs.size() == newOutputs.size()) {
                        j = 0;
                        while (j < originalOutputs.size()) {
                            baseMap.put((InputSymbol) originalOutputs.elementAt(j), (InputSymbol) newOutputs.elementAt(j));
                            ++j;
                        }
                    }
                    ++i;
                }
                i = 0;
                // Each cached wire gets a new Wire. The rewiring below then changes the tabEntries
                // wires, not the cached ones.
                while (i < copyTypes.size()) {
                    Wire throwawayWire;
                    Wire wire = (Wire) copyTypes.elementAt(i);
                    throwawayWire = new Wire();
                    throwawayWire.source = wire.source;
                    throwawayWire.target = wire.target;
                    throwawayWire.attachPort(wire.sourcePort);
                    throwawayWire.targetPort = wire.targetPort;
                    RDMControlEditor.tabEntries.addElement(throwawayWire);
                    ++i;
                }
                i = 0;
                // Moves each wire end onto the matching copied port and registers the wire on that
                // port. An end with no entry in baseMap still points at its original port.
                while (i < RDMControlEditor.tabEntries.size()) {
                    Wire t = (Wire) RDMControlEditor.tabEntries.elementAt(i);
                    IO oldOrigin = t.source;
                    IO oldDestination = t.target;
                    IO newOrigin = (IO) baseMap.get(oldOrigin);
                    IO newDestination = (IO) baseMap.get(oldDestination);
                    if (newOrigin != null) {
                        t.source = newOrigin;
                        t.attachPort(newOrigin.block);
                        if (newOrigin instanceof InputSymbol) {
                            InputSymbol symbol = (InputSymbol) newOrigin;
                            symbol.addConnection(t);
                        }
                    }
                    if (newDestination != null) {
                        t.target = newDestination;
                        t.targetPort = newDestination.block;
                        if (newDestination instanceof OutputSymbol) {
                            OutputSymbol symbol = (OutputSymbol) newDestination;
                            symbol.connection = t;
                        }
                    }
                    t.swapEnds();
                    ++i;
                }
                Dimension visualSize = RDMControlEditor.mainView.getSize();
                // Screen centre of the view turned into model coordinates: (half the view size +
                // scroll offset) / zoom. Example: width 800, offset 200, zoom 2.0 gives x = (400 +
                // 200) / 2 = 300.
                Point visualCenter = new Point((int) ((visualSize.width / 2 + this.viewOffset.width) / this.zoomFactor), (int) ((visualSize.height / 2 + this.viewOffset.height) / this.zoomFactor));
                if (RDMControlEditor.pendingTabs.size() > 0) {
                    Block block = (Block) RDMControlEditor.pendingTabs.elementAt(0);
                    String puppetPage = RDMControlEditor.getCurrentDocument().filePath;
                    // A first block whose pageTitle equals the current file marks a paste into the
                    // file it came from. In that case I/O bindings are kept and, with unusedFlagA
                    // set, names are left as they are.
                    if (puppetPage.equals(block.pageTitle)) {
                        isDuplicate = true;
                    }
                    DPoint originPoint = block.position;
                    if (RDMControlEditor.defaultDrawingPane == null) {
                        block.setPosition(new DPoint(RDMControlEditor.getCurrentDocument().lastPoint.x, RDMControlEditor.getCurrentDocument().lastPoint.y));
                    }
                    if (RDMControlEditor.getCurrentDocument().unusedFlagB == false) {
                        block.setPosition(new DPoint(visualCenter.x - 50, visualCenter.y - 50));
                    }
                    block.setPosition(new DPoint(RDMControlEditor.getCurrentDocument().lastPoint.x, RDMControlEditor.getCurrentDocument().lastPoint.y));
                    if (RDMControlEditor.getCurrentDocument().unusedFlagB) {
                        block.setPosition(firstBlock.position);
                    }
                    DPoint newPoint = block.position;
                    // How far the first block moved. When unusedFlagB is false, the other blocks
                    // move by the same amount, so the group keeps its layout. Example: first block
                    // from (100,40) to (300,200) gives offset (200,160), so a block at (150,90)
                    // goes to (350,250). The int cast drops fractions.
                    Dimension offset = new Dimension((int) (newPoint.xCoord - originPoint.xCoord), (int) (newPoint.yCoord - originPoint.yCoord));
                    i = 1;
                    while (i < RDMControlEditor.pendingTabs.size()) {
                        block = (Block) RDMControlEditor.pendingTabs.elementAt(i);
                        DPoint targetPoint = block.position;
                        DPoint adjustedTarget = new DPoint(targetPoint.xCoord + offset.width, targetPoint.yCoord + offset.height);
                        if (RDMControlEditor.getCurrentDocument().unusedFlagB == false) {
                            block.setPosition(adjustedTarget);
                        }
                        ++i;
                    }
                }
                i = 0;
                while (i < RDMControlEditor.pendingTabs.size()) {
                    Block b1 = (Block) RDMControlEditor.pendingTabs.elementAt(i);
                    // Taken together, these tests pass when initialized differs from enabled. The
                    // first pass (initialized false) places enabled blocks. The follow-up pass on
                    // the source pane (initialized true) places only the blocks the first pass
                    // disabled.
                    if (RDMControlEditor.initialized || b1.enabled) {
                        if (RDMControlEditor.initialized == false || b1.enabled == false) {
                            // A block is placed if its type is blank, its name is blank, or its
                            // type is not in the hidden list. The lookup is a substring match on
                            // the comma list. Otherwise the block is listed as hidden and
                            // disabled.
                            if (b1.typeName.trim().length() <= 0 || filteredBlocks.indexOf(b1.typeName) == -1 || b1.name.trim().length() == 0) {
                                if (RDMControlEditor.initialized == false || b1.enabled == false) {
                                    if (RDMControlEditor.initialized == false || b1.enabled == false) {
                                        // Reaching the block limit stops the loop. This block and
                                        // all later ones skip the itemList write-back, so their
                                        // old flags stay.
                                        if (this.checkBlockLimits(b1, false) == false) {
                                            break;
                                        }
                                        if (b1 instanceof TextBlock) {
                                            if (RDMControlEditor.getCurrentDocument().unusedFlagA) {
                                                b1.setName(b1.name);
                                            } else {
                                                b1.setName(b1.name);
                                            }
                                        } else if (b1 instanceof ShortcutReceiverBlock) {
                                            ShortcutReceiverBlock scut = (ShortcutReceiverBlock) b1;
                                            String shortcut = scut.getType();
                                            // Only shortcut receivers are renamed. They get a name
                                            // unique in the current file, unless unusedFlagA is
                                            // set and the paste is into the same file. The old→new
                                            // pair goes into activeSelection.
                                            if (shortcut.equals(Resources.getString("S.IDS_SHORTCUT_RECEIVER"))) {
                                                if (RDMControlEditor.getCurrentDocument().unusedFlagA == false) {
                                                    String oldName = b1.name;
                                                    String newname = PageModel.uniqueShortcutName(b1.name, RDMControlEditor.getCurrentDocument().filePath);
                                                    b1.setName(newname);
                                                    RDMControlEditor.activeSelection.addEntry(oldName, newname);
                                                } else if (isDuplicate == false) {
                                                    String oldName = b1.name;
                                                    String newname = PageModel.uniqueShortcutName(b1.name, RDMControlEditor.getCurrentDocument().filePath);
                                                    b1.setName(newname);
                                                    RDMControlEditor.activeSelection.addEntry(oldName, newname);
                                                }
                                            }
                                        } else if (RDMControlEditor.getCurrentDocument().unusedFlagA) {
                                            b1.setName(b1.name);
                                            if (isDuplicate == false) {
                                                // These types are made unique from their own name,
                                                // and all other types from their display name.
                                                // Nothing is renamed when unusedFlagA is set and the
                                                // paste is into the same file.
                                                if (b1 instanceof AlarmInputBlock2 || b1 instanceof AccumulatorBlock || b1 instanceof AInBlock || b1 instanceof AInDeviceBlock || b1 instanceof AlarmInputBlock || b1 instanceof AOutBlock || b1 instanceof ChangeoverBlock || b1 instanceof DDisplayBlock || b1 instanceof DInBlock || b1 instanceof ADisplayBlock || b1 instanceof DispOverrideBlock || b1 instanceof DispSlideBlock || b1 instanceof DispThreeWayBlock || b1 instanceof DOutBlock || b1 instanceof NetworkAInBlock || b1 instanceof NetworkDInBlock || b1 instanceof NwParamBlock || b1 instanceof OccupationBlock || b1 instanceof PtoTBlock || b1 instanceof PushTextBlock || b1 instanceof RunhoursBlock || b1 instanceof OptimisationBlock || b1 instanceof DropListBlock || b1 instanceof PumpBlock || b1 instanceof AlarmBlock || b1 instanceof StateBlock) {
                                                    String newname = PageModel.uniqueBlockName(b1.name, RDMControlEditor.getCurrentDocument().filePath);
                                                    b1.setName(newname);
                                                } else {
                                                    String newname = PageModel.uniqueBlockName(b1.getDisplayName(), RDMControlEditor.getCurrentDocument().filePath);
                                                    b1.setName(newname);
                                                }
                                            }
                                        } else if (b1 instanceof AlarmInputBlock2 || b1 instanceof AccumulatorBlock || b1 instanceof AInBlock || b1 instanceof AInDeviceBlock || b1 instanceof AlarmInputBlock || b1 instanceof AOutBlock || b1 instanceof ChangeoverBlock || b1 instanceof DDisplayBlock || b1 instanceof DInBlock || b1 instanceof ADisplayBlock || b1 instanceof DispOverrideBlock || b1 instanceof DispSlideBlock || b1 instanceof DispThreeWayBlock || b1 instanceof DOutBlock || b1 instanceof NetworkAInBlock || b1 instanceof NetworkDInBlock || b1 instanceof NwParamBlock || b1 instanceof OccupationBlock || b1 instanceof PtoTBlock || b1 instanceof PushTextBlock || b1 instanceof RunhoursBlock || b1 instanceof OptimisationBlock || b1 instanceof DropListBlock || b1 instanceof PumpBlock || b1 instanceof AlarmBlock || b1 instanceof StateBlock) {
                                            String newname = PageModel.uniqueBlockName(b1.name, RDMControlEditor.getCurrentDocument().filePath);
                                            b1.setName(newname);
                                        } else {
                                            b1.setName(b1.getDisplayName());
                                        }
                                        // Every pasted Shortcut is added to the document's
                                        // shortcut receiver list, whatever its type.
                                        if (b1 instanceof ShortcutReceiverBlock) {
                                            ShortcutReceiverBlock scut = (ShortcutReceiverBlock) b1;
                                            PageModel.getShortcutReceivers().addElement(scut);
                                        }
                                        boolean processed = false;
                                        // Physical I/O blocks follow one pattern. Outside a
                                        // same-file paste, channel and board are reset to -1 so
                                        // the block pastes unbound. A bound block tries to bind
                                        // again. If that finds no physical I/O, the block goes
                                        // into conflictSet, its wires are removed from tabEntries,
                                        // and it stays disabled for the follow-up pass.
                                        if (b1 instanceof AInBlock) {
                                            AInBlock ain = (AInBlock) b1;
                                            if (isDuplicate == false) {
                                                ain.inputNum = -1;
                                                ain.boardNum = -1;
                                            }
                                            if (ain.inputNum != -1) {
                                                ain.bindMatchingInput(ain, RDMControlEditor.getCurrentDocument().unusedFlagA);
                                            }
                                            if (ain.inputNum == -1 || ain.physicalInfo != null) {
                                                RDMControlEditor.getCurrentDocument().unusedFlagC = true;
                                                b1.enabled = true;
                                                ain.boardName = RDMControlEditor.getBoardTypeName(ain.boardNum);
                                                processed = true;
                                            } else {
                                                conflictSet.add(b1.name);
                                                RDMControlEditor.getCurrentDocument().unusedFlagC = false;
                                                this.removeConnectionsTo(RDMControlEditor.tabEntries, b1);
                                                b1.enabled = false;
                                            }
                                        } else if (b1 instanceof DInBlock) {
                                            DInBlock din = (DInBlock) b1;
                                            if (isDuplicate == false) {
                                                din.inputNum = -1;
                                                din.boardNum = -1;
                                            }
                                            if (din.inputNum != -1) {
                                                din.assignFreeInput(din, RDMControlEditor.getCurrentDocument().unusedFlagA);
                                            }
                                            if (din.inputNum == -1 || din.physicalIO != null) {
                                                RDMControlEditor.getCurrentDocument().unusedFlagE = true;
                                                b1.enabled = true;
                                                din.dataName = RDMControlEditor.getBoardTypeName(din.boardNum);
                                                processed = true;
                                            } else {
                                                conflictSet.add(b1.name);
                                                RDMControlEditor.getCurrentDocument().unusedFlagE = false;
                                                this.removeConnectionsTo(RDMControlEditor.tabEntries, b1);
                                                b1.enabled = false;
                                            }
                                        } else if (b1 instanceof AOutBlock) {
                                            AOutBlock aout = (AOutBlock) b1;
                                            if (isDuplicate == false) {
                                                aout.outputNum = -1;
                                                aout.boardNum = -1;
                                            }
                                            if (aout.outputNum != -1) {
                                                aout.resolveOutput(aout, RDMControlEditor.getCurrentDocument().unusedFlagA);
                                            }
                                            if (aout.outputNum == -1 || aout.physicalInfo != null) {
                                                RDMControlEditor.getCurrentDocument().unusedFlagD = true;
                                                b1.enabled = true;
                                                aout.boardName = RDMControlEditor.getBoardTypeName(aout.boardNum);
                                                processed = true;
                                            } else {
                                                conflictSet.add(b1.name);
                                                RDMControlEditor.getCurrentDocument().unusedFlagD = false;
                                                this.removeConnectionsTo(RDMControlEditor.tabEntries, b1);
                                                b1.enabled = false;
                                            }
                                        } else if (b1 instanceof DOutBlock) {
                                            DOutBlock dout = (DOutBlock) b1;
                                            if (isDuplicate == false) {
                                                dout.outputNum = -1;
                                                dout.boardNum = -1;
                                            }
                                            if (dout.outputNum != -1) {
                                                dout.applyPhysicalIO(dout, RDMControlEditor.getCurrentDocument().unusedFlagA);
                                            }
                                            if (dout.outputNum == -1 || dout.ioInfo != null) {
                                                RDMControlEditor.getCurrentDocument().unusedFlagF = true;
                                                b1.enabled = true;
                                                dout.boardName = RDMControlEditor.getBoardTypeName(dout.boardNum);
                                                processed = true;
                                            } else {
                                                conflictSet.add(b1.name);
                                                RDMControlEditor.getCurrentDocument().unusedFlagF = false;
                                                this.removeConnectionsTo(RDMControlEditor.tabEntries, b1);
                                                b1.enabled = false;
                                            }
                                        } else if (this.canAddBlock(b1)) {
                                            processed = true;
                                            b1.enabled = true;
                                        } else {
                                            processed = false;
                                            b1.enabled = false;
                                            conflicts = 2;
                                        }
                                        // An accepted block is added to the document and selected.
                                        // One undo edit is recorded per block, carrying the page's
                                        // block list at that moment.
                                        if (processed) {
                                            b1.enabled = true;
                                            RDMControlEditor.getCurrentDocument().addBlock(b1, this);
                                            this.selectedBlocks.addElement(b1);
                                            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, b1, RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, this.document.dataModel.filePath))));
                                        }
                                    }
                                }
                            } else {
                                hiddenBlocks = hiddenBlocks + b1.name + ",";
                                b1.enabled = false;
                            }
                        }
                    }
                    // Stores the outcome so the follow-up pass can tell which blocks are still
                    // unplaced.
                    RDMControlEditor.itemList.set(i, b1.enabled);
                    ++i;
                }
            }
            updateShortcutLabels(RDMControlEditor.pendingTabs);
            Vector v = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, this.document.dataModel.filePath);
            i = 0;
            while (i < RDMControlEditor.tabEntries.size()) {
                Wire wire = (Wire) RDMControlEditor.tabEntries.elementAt(i);
                // Each end attached to a block on this page adds 2. Reaching 4 therefore means
                // both ends landed here, e.g. source and target both placed gives 2 + 2 = 4. A
                // wire with one end on a disabled or hidden block is never added.
                int signals = 0;
                int j = 0;
                while (j < v.size()) {
                    Block block = (Block) v.elementAt(j);
                    if (wire.sourcePort == block) {
                        signals += 2;
                    }
                    if (wire.targetPort == block) {
                        signals += 2;
                    }
                    ++j;
                }
                if (signals >= 4) {
                    RDMControlEditor.getCurrentDocument().addWire(wire);
                    RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, wire, RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, this.document.dataModel.filePath))));
                }
                ++i;
            }
            // Every conflicting name adds one to conflicts, on top of any refusal counted above.
            // The names are joined with spaces for the message.
            Iterator iterator = conflictSet.iterator();
            while (iterator.hasNext()) {
                errorNames = errorNames + (String) iterator.next() + " ";
                ++conflicts;
            }
            if (conflicts == 1) {
                MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("cutpaste.otherfile1"), true);
                String rawMsg = Resources.getString("cutpaste.finishio");
                String extraMsg = Resources.getString("cutpaste.finishio1");
                dialog.addMessage(rawMsg + " " + errorNames + " " + extraMsg);
                dialog.setVisible(true);
            }
            if (hiddenBlocks.length() > 0) {
                MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("cutpaste.otherfile1"), false);
                String rawMsg = Resources.getString("cutpaste.otherfile2");
                dialog.addMessage(rawMsg);
                dialog.addMessage(hiddenBlocks);
                dialog.setVisible(true);
                dialog.validate();
                dialog.repaint();
            }
            doc = RDMControlEditor.getCurrentDocument();
            RDMControlEditor.activeSelection = null;
            // The per-paste lists are emptied before the follow-up pass, which rebuilds them from
            // the caches. That is why the caches are not cleared on this path, and why itemList is
            // cleared only afterwards.
            RDMControlEditor.pendingTabs.removeAllElements();
            RDMControlEditor.tabEntries.removeAllElements();
            // When blocks were left over and the source pane's file is another open tab, that tab
            // is selected. The paste then runs again there with initialized true, so only the
            // leftover blocks are placed. The flag and source pane are reset afterwards so that no
            // further pass runs.
            if (RDMControlEditor.defaultDrawingPane != null && (conflicts != 0 || hiddenBlocks.length() != 0) && RDMControlEditor.mainTabs.indexOfTab(RDMControlEditor.defaultDrawingPane.document.dataModel.filePath) >= 0 && doc.filePath.equals(RDMControlEditor.defaultDrawingPane.document.dataModel.filePath) == false) {
                if (RDMControlEditor.mainTabs.indexOfTab(RDMControlEditor.defaultDrawingPane.document.dataModel.filePath) == -1) {
                    RDMControlEditor.mainTabs.setSelectedIndex(0);
                } else {
                    RDMControlEditor.mainTabs.setSelectedIndex(RDMControlEditor.mainTabs.indexOfTab(RDMControlEditor.defaultDrawingPane.document.dataModel.filePath));
                }
                RDMControlEditor.updateCurrentDocument();
                RDMControlEditor.showFileManager(RDMControlEditor.defaultDrawingPane.pageIndex);
                RDMControlEditor.initialized = true;
                RDMControlEditor.defaultDrawingPane.pasteBlocks();
                RDMControlEditor.initialized = false;
                RDMControlEditor.defaultDrawingPane = null;
            }
            // Bounding box of the selected blocks, starting from sentinel extremes. With nothing
            // selected, the sentinels pass through unchanged and give a negative width and height.
            DPoint minPoint = new DPoint(99999999.0, 99999999.0);
            DPoint maxPoint = new DPoint(-9999999.0, -9999999.0);
            i = 0;
            while (i < this.selectedBlocks.size()) {
                Block block = (Block) this.selectedBlocks.elementAt(i);
                Rectangle r = block.getBounds();
                minPoint.xCoord = Math.min(minPoint.xCoord, r.x);
                minPoint.yCoord = Math.min(minPoint.yCoord, r.y);
                maxPoint.xCoord = Math.max(maxPoint.xCoord, r.x + r.width);
                maxPoint.yCoord = Math.max(maxPoint.yCoord, r.y + r.height);
                ++i;
            }
            Resources.scaleBounds((int) minPoint.xCoord, (int) minPoint.yCoord, (int) (maxPoint.xCoord - minPoint.xCoord), (int) (maxPoint.yCoord - minPoint.yCoord));
            this.selectionBounds2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            this.active = true;
            // These are reset so the next paste starts with a fresh flag list and unusedFlagA
            // cleared.
            RDMControlEditor.getCurrentDocument().unusedFlagA = false;
            RDMControlEditor.itemList.clear();
            return;
        }
        // Reached when no document is open or the source pane's tab has closed. The source pane
        // and both caches are dropped, so later pastes find nothing.
        RDMControlEditor.defaultDrawingPane = null;
        RDMControlEditor.blockCache.clear();
        RDMControlEditor.blockTypeCache.clear();
    }

}
