package Control;

import Control.blocks.AnalogInputSymbol;
import Control.blocks.AnalogOutputSymbol;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.DigitalOutputSymbol;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.NeutralInputSymbol;
import Control.blocks.NeutralOutputSymbol;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;

/**
 * One page of the diagram, drawn as a Swing panel that handles its own mouse, key, scroll and
 * action events.
 */
public final class DrawingPane
    extends JPanel
    implements ActionListener,
               AdjustmentListener,
               ItemListener,
               KeyListener,
               MouseListener,
               MouseMotionListener,
               MouseWheelListener,
               Accessible
{

    public GradientIconButton diagramModel;
	private Block selectedBlock;

    private int dragStartX;
    private int dragStartY;
    private int lastX;
    private int lastY;

    public Vector blocks;
    /** Index of the page this DrawingPane is displaying. */
    public int pageIndex;
    private Hashtable blockMap2;
    /** Currently selected blocks. */
    Vector selectedBlocks;
    private Hashtable wireMap;
    Hashtable blockMap;

    public static int maxBlockCount = 4000;
    public static int gridSize  = 100;

    int    hoverIndex;
    public double zoomFactor;
    private boolean needsRepaint;
    boolean active;
    boolean cancelled;
    /** The port a new connection is being dragged from. */
    private IO     activePort;
    /** The wire currently being drawn during a drag operation. */
    private Wire   hoverWire;
    /** Name of the tool currently selected by the user. */
    public String currentTool;
	private Rectangle selectionBounds2;
	private boolean locked;
	public DataPanel document;
	private int currentMode;
	/**
	 * Preferred size of the pane; mouseReleased only ever enlarges it.
	 */
	public Dimension canvasSize;

    /**
     * Handles mouse release events to finalize drag operations, complete
     * wire connections, and select blocks within the selection rectangle.
     *
     * @param e the mouse event containing release coordinates and button info
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
		boolean bool = false;
		if (!SwingUtilities.isRightMouseButton(e)) {
			// Auto-scroll the view so the release point is visible
			int i4      = e.getX();
			int i5      = e.getY();
			// The 100-pixel square is centred on the release point and clamped at the top-left, so
			// a release at (30, 400) scrolls to (0, 350).
			int regionX = i4 - 50;
			int regionY = i5 - 50;
			if (regionX < 0)
				regionX = 0;
			if (regionY < 0)
				regionY = 0;
			this.scrollRectToVisible(new Rectangle(regionX, regionY, 100, 100));
			// Keeps at least 1500 pixels of canvas beyond the scrolled region. For example, a
			// release at x=2000 gives regionX=1950 and a width of at least 3550. The canvas only
			// grows here, never shrinks.
			if (regionX + 100 + 1500 > canvasSize.width) {
				canvasSize.width = regionX + 100 + 1500;
				bool             = true;
			}
			if (regionY + 100 + 1500 > canvasSize.height) {
				canvasSize.height = regionY + 100 + 1500;
				bool              = true;
			}
		}
		// Layout is redone only when a dimension actually grew.
		if (bool) {
			this.setPreferredSize(canvasSize);
			this.revalidate();
		}
		cancelled = false;
		Point point = new Point(e.getPoint().x, e.getPoint().y);
		IO localPort;
		Wire wire;
		if (activePort != null) {
			if ((localPort = findPortAt(point)) != null) {
				active = true;
				// Two tag blocks may never be wired together; this path returns before the
				// selection step and the frame repaint at the end.
				if (hoverWire.sourceBlock instanceof TagBlock && localPort.block instanceof TagBlock) {
					MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.tagblkcon"), true);
					dialog.addMessage("  " + Resources.getString("drawingPane.tagblkconMsg"));
					dialog.setVisible(true);
					hoverWire.source = null;
					hoverWire        = null;
					return;
				}
				//      Check if connection is valid       //
				/////////////////////////////////////////////
				boolean isConnectionValid1 = false;
				boolean isConnectionValid2 = false;
				if (activePort instanceof DigitalOutputSymbol && (localPort instanceof DigitalInputSymbol || localPort instanceof NeutralInputSymbol))
					isConnectionValid1 = true;
				else if (activePort instanceof NeutralOutputSymbol && (localPort instanceof DigitalInputSymbol || localPort instanceof AnalogInputSymbol || localPort instanceof NeutralInputSymbol))
					isConnectionValid1 = true;
				else if (activePort instanceof NeutralInputSymbol && (localPort instanceof DigitalOutputSymbol || localPort instanceof AnalogOutputSymbol || localPort instanceof NeutralOutputSymbol))
					isConnectionValid1 = true;
				else if (activePort instanceof DigitalInputSymbol && (localPort instanceof DigitalOutputSymbol || localPort instanceof NeutralOutputSymbol)) {
					OutputSymbol g1 = (OutputSymbol) localPort;
					if (g1.connection == null)
						isConnectionValid1 = true;
				}
				else if (activePort instanceof AnalogOutputSymbol && (localPort instanceof AnalogInputSymbol || localPort instanceof NeutralInputSymbol))
					isConnectionValid1 = true;
				else if (activePort instanceof AnalogInputSymbol && (localPort instanceof AnalogOutputSymbol || localPort instanceof NeutralOutputSymbol)) {
					OutputSymbol g1 = (OutputSymbol) localPort;
					if (g1.connection == null)
						isConnectionValid1 = true;
				}
				else if ((activePort instanceof DigitalOutputSymbol && localPort instanceof DigitalOutputSymbol) || (activePort instanceof AnalogOutputSymbol && localPort instanceof AnalogOutputSymbol) || (activePort instanceof NeutralOutputSymbol && localPort instanceof NeutralOutputSymbol)) {
					IO           port       = hoverWire.source;
					OutputSymbol outSymbol2 = (OutputSymbol) localPort;
					if (port instanceof InputSymbol && outSymbol2.connection == null)
						isConnectionValid2 = true;
				}
				// Discard the dragged wire if the connection is not allowed
				if ((localPort instanceof InputSymbol && hoverWire.source instanceof InputSymbol)
						|| (!isConnectionValid1 && !isConnectionValid2)) {
					// Detach the wire from both ends: an output holds one wire and is cleared,
					// while an input holds several and loses only this one.
					addConnector(hoverWire);
					IO source = hoverWire.source;
					IO target = hoverWire.target;
					if (source instanceof OutputSymbol) {
						((OutputSymbol) source).connection = null;
					}
					else if (source instanceof InputSymbol) {
						InputSymbol inSymbol2;
						(inSymbol2 = (InputSymbol) source).removeConnection(hoverWire);
					}
					if (target instanceof OutputSymbol)
						((OutputSymbol) target).connection = null;
					else if (target instanceof InputSymbol) {
						InputSymbol inSymbol2;
						(inSymbol2 = (InputSymbol) target).removeConnection(hoverWire);
					}
					hoverWire = null;
					this.repaint();
					return;
				}
				if (isConnectionValid2) {
					// Re-routing onto the wire's own source block is refused, and the wire is
					// detached instead.
					if (localPort.block != hoverWire.sourceBlock) {
						hoverWire.target      = localPort;
						hoverWire.targetPort  = localPort.block;
						((OutputSymbol) localPort).connection = hoverWire;
						hoverWire.swapEnds();
					}
					else {
						addConnector(hoverWire);
						IO source = hoverWire.source;
						IO target = hoverWire.target;
						if (source instanceof OutputSymbol) {
							((OutputSymbol) source).connection = null;
						}
						else if (source instanceof InputSymbol) {
							InputSymbol inSymbol2;
							(inSymbol2 = (InputSymbol) source).removeConnection(hoverWire);
						}
						if (target instanceof OutputSymbol)
							((OutputSymbol) target).connection = null;
						else if (target instanceof InputSymbol) {
							InputSymbol inSymbol2;
							(inSymbol2 = (InputSymbol) target).removeConnection(hoverWire);
						}
					}
					active = true;
				}
				else if (isConnectionValid1) {
					// A wire from a block back to itself is not created, and no message is shown.
					if (hoverWire.sourceBlock != localPort.block) {
						// Whatever the drag direction, the branches below leave source on the
						// input port and target on the output port, replacing the values set here.
						wire = new Wire();
						wire.attachPort(activePort.block);
						wire.targetPort = localPort.block;
						wire.source     = activePort;
						wire.target     = localPort;
						wire.swapEnds();
						if (activePort instanceof DigitalOutputSymbol) {
							OutputSymbol outSymbol   = (DigitalOutputSymbol) activePort;
							outSymbol.connection = wire;
							wire.target          = outSymbol;
							InputSymbol inSymbol2 = (InputSymbol) localPort;
							inSymbol2.addConnection(wire);
							wire.source = inSymbol2;
							// Here and in the branches below, an untyped end takes the signal type
							// of the typed end. A shortcut then re-checks its name against the
							// others.
							if (inSymbol2 instanceof NeutralInputSymbol) {
								Block obj;
								if ((obj = localPort.block) instanceof ShortcutReceiverBlock) {
									ShortcutReceiverBlock shortcut;
									(shortcut = (ShortcutReceiverBlock) obj).setSignal(Resources.getString("S.IDS_DIGITAL"));
									resolveDuplicateNames(shortcut);
								}
								else if (obj instanceof TagBlock) {
									TagBlock tagBlock;
									(tagBlock = (TagBlock) obj).signalType = Resources.getString("S.IDS_DIGITAL");
									tagBlock.refresh();
								}
							}
						}
						else if (activePort instanceof DigitalInputSymbol) {
							DigitalInputSymbol outSymbol   = (DigitalInputSymbol) activePort;
							outSymbol.addConnection(wire);
							wire.source = outSymbol;
							OutputSymbol inSymbol2 = (OutputSymbol) localPort;
							inSymbol2.connection = wire;
							wire.target          = inSymbol2;
							if (inSymbol2 instanceof NeutralOutputSymbol) {
								Block obj;
								if ((obj = localPort.block) instanceof ShortcutReceiverBlock) {
									ShortcutReceiverBlock shortcut;
									(shortcut = (ShortcutReceiverBlock) obj).setSignal(Resources.getString("S.IDS_DIGITAL"));
									resolveDuplicateNames(shortcut);
								}
								else if (obj instanceof TagBlock) {
									TagBlock tagBlock;
									(tagBlock = (TagBlock) obj).signalType = Resources.getString("S.IDS_DIGITAL");
									tagBlock.refresh();
								}
							}
						}
						else if (activePort instanceof AnalogOutputSymbol) {
							OutputSymbol outSymbol = (AnalogOutputSymbol) activePort;
							outSymbol.connection = wire;
							wire.target          = outSymbol;
							InputSymbol inSymbol2 = (InputSymbol) localPort;
							inSymbol2.addConnection(wire);
							wire.source = inSymbol2;
							if (inSymbol2 instanceof NeutralInputSymbol) {
								Block obj;
								if ((obj = localPort.block) instanceof ShortcutReceiverBlock) {
									ShortcutReceiverBlock shortcut;
									(shortcut = (ShortcutReceiverBlock) localPort.block).setSignal(Resources.getString("S.IDS_ANALOG"));
									resolveDuplicateNames(shortcut);
								}
								else if (obj instanceof TagBlock) {
									TagBlock tagBlock;
									(tagBlock = (TagBlock) obj).signalType = Resources.getString("S.IDS_ANALOG");
									tagBlock.refresh();
								}
							}
						}
						else if (activePort instanceof AnalogInputSymbol) {
							AnalogInputSymbol inSymbol;
							(inSymbol = (AnalogInputSymbol) activePort).addConnection(wire);
							wire.source = inSymbol;
							OutputSymbol inSymbol2 = (OutputSymbol) localPort;
							inSymbol2.connection = wire;
							wire.target          = inSymbol2;
							if (inSymbol2 instanceof NeutralOutputSymbol) {
								Block obj;
								if ((obj = localPort.block) instanceof ShortcutReceiverBlock) {
									ShortcutReceiverBlock shortcut;
									(shortcut = (ShortcutReceiverBlock) localPort.block).setSignal(Resources.getString("S.IDS_ANALOG"));
									resolveDuplicateNames(shortcut);
								}
								else if (obj instanceof TagBlock) {
									TagBlock tagBlock;
									(tagBlock = (TagBlock) obj).signalType = Resources.getString("S.IDS_ANALOG");
									tagBlock.refresh();
								}
							}
						}
						else if (activePort instanceof NeutralInputSymbol) {
							NeutralInputSymbol inSymbol = (NeutralInputSymbol) activePort;
							inSymbol.addConnection(wire);
							wire.source          = inSymbol;
							OutputSymbol outSymbol2 = (OutputSymbol) localPort;
							outSymbol2.connection = wire;
							wire.target           = outSymbol2;
							// When both ends are untyped, neither test matches and no signal type
							// is set.
							Block obj;
							if ((obj = inSymbol.block) instanceof ShortcutReceiverBlock) {
								ShortcutReceiverBlock shortcut = (ShortcutReceiverBlock) obj;
								if (outSymbol2 instanceof DigitalOutputSymbol) {
									shortcut.setSignal(Resources.getString("S.IDS_DIGITAL"));
									resolveDuplicateNames(shortcut);
								}
								else if (outSymbol2 instanceof AnalogOutputSymbol) {
									shortcut.setSignal(Resources.getString("S.IDS_ANALOG"));
									resolveDuplicateNames(shortcut);
								}
							}
							else if (obj instanceof TagBlock) {
								TagBlock tagBlock = (TagBlock) obj;
								if (outSymbol2 instanceof DigitalOutputSymbol) {
									tagBlock.signalType = Resources.getString("S.IDS_DIGITAL");
									tagBlock.refresh();
								}
								else if (outSymbol2 instanceof AnalogOutputSymbol) {
									tagBlock.signalType = Resources.getString("S.IDS_ANALOG");
									tagBlock.refresh();
								}
							}
						}
						else if (activePort instanceof NeutralOutputSymbol) {
							NeutralOutputSymbol outSymbol = (NeutralOutputSymbol) activePort;
							outSymbol.connection = wire;
							wire.target          = outSymbol;
							InputSymbol inSymbol2 = (InputSymbol) localPort;
							inSymbol2.addConnection(wire);
							wire.source = inSymbol2;
							Block obj;
							if ((obj = outSymbol.block) instanceof ShortcutReceiverBlock) {
								ShortcutReceiverBlock shortcut = (ShortcutReceiverBlock) obj;
								if ((inSymbol2 instanceof DigitalInputSymbol)) {
									shortcut.setSignal(Resources.getString("S.IDS_DIGITAL"));
									resolveDuplicateNames(shortcut);
								}
								else if ((inSymbol2 instanceof AnalogInputSymbol)) {
									shortcut.setSignal(Resources.getString("S.IDS_ANALOG"));
									resolveDuplicateNames(shortcut);
								}
							}
							else if (obj instanceof TagBlock) {
								TagBlock tagBlock = (TagBlock) obj;
								if ((inSymbol2 instanceof DigitalInputSymbol)) {
									tagBlock.signalType = Resources.getString("S.IDS_DIGITAL");
									tagBlock.refresh();
								}
								else if ((inSymbol2 instanceof AnalogInputSymbol)) {
									tagBlock.signalType = Resources.getString("S.IDS_ANALOG");
									tagBlock.refresh();
								}
							}
						}
						// The undo edit is recorded only after the wire is in the document and its
						// ends are swapped.
						RDMControlEditor.getCurrentDocument().addWire(wire);
						wire.swapEnds();
						RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, wire, RDMControlEditor.getCurrentDocument().getOutputLabel(pageIndex, document.dataModel.filePath))));
						active = true;
					}
				}
			}
			else {
				// The release is away from any port, so the dragged wire, if any, is detached from
				// both ends.
				if (hoverWire != null) {
					addConnector(hoverWire);
					IO source = hoverWire.source;
					IO target = hoverWire.target;
					if (source instanceof OutputSymbol) {
						((OutputSymbol) source).connection = null;
					}
					else if (source instanceof InputSymbol) {
						InputSymbol inSymbol2;
						(inSymbol2 = (InputSymbol) source).removeConnection(hoverWire);
					}
					if (target instanceof OutputSymbol)
						((OutputSymbol) target).connection = null;
					else if (target instanceof InputSymbol) {
						InputSymbol inSymbol2;
						(inSymbol2 = (InputSymbol) target).removeConnection(hoverWire);
					}
					active = true;
				}
			}
		}
		// Every path that gets here ends with no wire being dragged.
		hoverWire = null;
        if (currentTool.equals(Resources.getString("S.ID_SELECTION_TOOL"))
                || locked) {
            // The rectangle adds blocks only when needsRepaint is set; the flag is cleared after
            // each such release.
            if (needsRepaint) {
                Vector blockVector = RDMControlEditor.getCurrentDocument().blocks;
                // This scans the document's blocks rather than this pane's, so each block is
                // filtered by page. The selection is extended rather than replaced, and a block is
                // never added twice.
                for (int k = 0; k < blockVector.size(); k++) {
                    Block block1 = (Block) blockVector.elementAt(k);
                    if (block1.pageIndex == pageIndex
                            && block1.intersects(selectionBounds2,
                                                 zoomFactor)
                            && !selectedBlocks.contains(block1))
                        selectedBlocks.addElement(block1);
                }
            }
            needsRepaint = false;
        }

        active = true;
        // The whole parent frame is repainted, not just this pane.
        RDMControlEditor.getParentFrame().repaint();
    }

}
