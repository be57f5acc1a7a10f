package Control;

import Control.actions.ToolAction;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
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
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A component on which block items can be drawn
 *
 */
public final class DrawingPane extends JPanel implements ActionListener, AdjustmentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, Accessible {

  public ToolButton diagramModel;
  private Block selectedBlock;
   private int i_lastX;
  private int i_lastY;

  public Vector blocks;
  public int pageIndex;

  private Hashtable blockMap2;

  Vector selectedBlocks;
  private Vector blocks2;
  private Hashtable blockInstances;
  private Hashtable wireMap;
  Hashtable blockMap;
  private Rectangle selectionBounds;
  public String blockClassName;
  private FindReplaceDialog findReplaceDialog;
  private Dimension viewOffset;

  public double zoomFactor;
  private boolean dragging;
  boolean cancelled;

  private double[] dragStart;

  private Vector selectedItems;

  public String currentTool;

 private Control.print.PrintUnits printer;

  public DataPanel  document;
  private int currentMode;

  /**
   * Resets zoom, tool and drag state, refreshes the page's blocks and wires,
   * and collects the given blocks together with their connections.
   */
  private void initSelection(Vector selection) {
    zoomFactor = 1.0;
    currentTool = Resources.getString("S.ID_SELECTION_TOOL");

    selectedItems = new Vector();
    // dragStart must already be allocated before this runs.
    for (int i = 0; i < dragStart.length; ++i)
     dragStart[i] = 0.0;

    Vector rdmBlocks = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(pageIndex,document.dataModel.filePath);
    for (int i = 0; i < rdmBlocks.size(); i++) {
      Block blk = (Block)rdmBlocks.elementAt(i);
      blk.onCreate();
    }

    // Rebuilt on every call rather than appended to.
    blocks2 = new Vector();
    Vector blex = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(pageIndex,document.dataModel.filePath);
    for (int i = 0; i < blex.size(); i++) {
      Wire wire = (Wire)blex.elementAt(i);
      // The ends are saved on the page wire before it is copied.
      wire.saveEnds();
      Wire blockCopy = wire.copy();
      blocks2.addElement(blockCopy);
    }

    // Each element of the selection must be a BaseBlock, and each element of its outputs is cast
    // to InputSymbol.
    for (int i = 0; i < selection.size(); ++i) {
      // Add the block itself
      Block block = (Block) selection.elementAt(i);
      selectedItems.addElement(block);

      // Add the connections of its symbols
      Vector s = block.outputs;
      for (int j = 0; j < s.size(); ++j) {
        InputSymbol sym = (InputSymbol) s.elementAt(j);
        Vector conns = sym.connections;
        for (int k = 0; k < conns.size(); ++k) {
          Wire conn = (Wire) conns.elementAt(k);
          // Connections are not de-duplicated, so a connection between two selected blocks is
          // added once for each of them.
          selectedItems.addElement(conn);
        }
      }
    }
  }

  /**
   * Finds which I/O pad the specified point lands on.
   *
   * @param point The point where a pad's location is to be found
   * @return A pad, if found at that location, null otherwise
   */
  public final IO findPortAt(Point point) {
    // Pads are only found when the zoom factor is exactly 1.0.
    if (zoomFactor != 1.0) { // Don't track nodes when not at 1:1 scale
      return null;
    }
    Vector blockList = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(pageIndex,document.dataModel.filePath);
    // Unlike findBlockAt, this walks in list order, so the first block in the list with a pad at
    // the point wins.
    for (int i = 0; i < blockList.size(); ++i) {
      Block block = (Block) blockList.elementAt(i);
      // The view offset is added to turn pane coordinates into document coordinates; no zoom
      // scaling is applied, which is why this only runs at 1:1.
      IO pad = block.
          getIOAt(new DPoint(point.x + viewOffset.width,
                             point.y + viewOffset.height));
      if (pad != null) {
        return pad;
      }
    }
    return null;
  }

  /**
   * Finds the topmost block containing the specified point.
   *
   * @param point The point to look up
   * @return A block if one is found whose boundaries encompass point, null
   *   otherwise
   */
  public final Block findBlockAt(Point point) {
    Vector blockList = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(pageIndex,document.dataModel.filePath);
    // Walks the list from the end so that, where blocks overlap, the one added last (drawn on top)
    // is returned first.
    for (int i = blockList.size() - 1; i >= 0; --i) {
      Block aux = (Block) blockList.elementAt(i);
      if (aux.containsPoint(
          new DPoint(point.x + viewOffset.width,
                     point.y +
                     viewOffset.height), zoomFactor)) {
        return aux;
      }
    }
    return null;
  }

  /** Stores the offsets of the page's blocks from the specified origin point. */
  private void storeDragOffsets(Point point) {
    Vector blockList = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(pageIndex,document.dataModel.filePath);

    for (int i = 0; i < blockList.size(); ++i) {
      Block block = (Block) blockList.elementAt(i);
      DPoint position = new DPoint(0.0, 0.0);
      position.xCoord = block.position.xCoord * zoomFactor;
      position.yCoord = block.position.yCoord * zoomFactor;
      // The offset is the click point minus the zoomed block position, truncated to int. Example:
      // point (100, 50), block at (40, 20), zoom 2.0 gives a scaled position of (80, 40) and a
      // stored offset of (20, 10).
      Point pt = new Point((int) (point.x - position.xCoord),
                           (int) (point.y - position.yCoord));
      // Keyed by block, so a later call replaces the earlier offset of each block.
      blockInstances.put(block, pt);
    }
  }

  /**
   * Gives shortcut receivers sharing the same key the same signal and removes
   * their connections whose ends no longer agree.
   */
  public final void resolveDuplicateNames(ShortcutReceiverBlock block) {
    ShortcutReceiverBlock newBlock = block;
    String name = block.shortcutKey;

    for (int i = 0; i <  RDMControlEditor.getCurrentDocument().getShortcutReceivers().size(); ++i) {
      ShortcutReceiverBlock oldBlock = (ShortcutReceiverBlock)  RDMControlEditor.getCurrentDocument().getShortcutReceivers().
          elementAt(i);
      // The passed block is skipped by identity, so only other receivers with an equal key are
      // merged. A null shortcutKey on the passed block throws here.
      if (name.equals(oldBlock.shortcutKey) && oldBlock != block) {
        boolean removed = false;

        // A neutral signal takes over the other block's signal
        String signal = newBlock.getSignal();
        if (signal.equals(Resources.getString("S.IDS_NEUTRAL"))) {
          newBlock.setSignal(oldBlock.getSignal());
          signal = newBlock.getSignal();
        }
        // A null signal leaves this pair and its connections untouched.
        if (signal.equals(Resources.getString("S.IDS_NULL"))) {
          continue;
        }

        // Check outgoing connections
        oldBlock.setSignal(signal);
        Vector ooSymbols = oldBlock.outputSymbols;
        for (int j = 0; j < ooSymbols.size(); ++j) {
          OutputSymbol sym = (OutputSymbol) ooSymbols.elementAt(j);
          Wire conn = sym.connection;
          if (conn != null) {
            IO src = conn.source, desti = conn.target;
            if (src != null && desti != null &&
                !src.description.equals(desti.description)) {
              // Only connections whose two ends are both set and have different descriptions are
              // handed to addConnector and then detached from both ends.
              addConnector(conn);
              src.removeConnection(conn);
              desti.removeConnection(conn);
              removed = true;
            }
          }
        }
        Vector nOutSymbols = newBlock.outputSymbols;
        for (int j = 0; j < nOutSymbols.size(); ++j) {
          OutputSymbol sym = (OutputSymbol) nOutSymbols.elementAt(j);
          Wire conn = sym.connection;
          if (conn != null) {
            IO src = conn.source, desti = conn.target;
            if (src != null && desti != null &&
                !src.description.equals(desti.description)) {
              addConnector(conn);
              src.removeConnection(conn);
              desti.removeConnection(conn);
              removed = true;
            }
          }
        }

        // Check incoming connections
        Vector nInSymbols = newBlock.inputSymbols;
        for (int j = 0; j < nInSymbols.size(); ++j) {
          InputSymbol sym = (InputSymbol) nInSymbols.elementAt(j);
          Vector connectors = sym.connections;
          for (int k = 0; k < connectors.size(); ++k) {
            Wire conn = (Wire) connectors.elementAt(k);
            if (conn != null) {
              IO src = conn.source, desti = conn.target;
              if (src != null && desti != null &&
                  !src.description.equals(desti.description)) {
                addConnector(conn);
                src.removeConnection(conn);
                desti.removeConnection(conn);
                removed = true;
              }
            }
          }
        }
        Vector oiSymbols = oldBlock.inputSymbols;
        for (int j = 0; j < oiSymbols.size(); ++j) {
          InputSymbol sym = (InputSymbol) oiSymbols.elementAt(j);
          Vector connectors = sym.connections;
          for (int k = 0; k < connectors.size(); ++k) {
            Wire conn = (Wire) connectors.elementAt(k);
            if (conn != null) {
              IO src = conn.source, desti = conn.target;
              if (src != null && desti != null &&
                  !src.description.equals(desti.description)) {
                addConnector(conn);
                src.removeConnection(conn);
                desti.removeConnection(conn);
                removed = true;
              }
            }
          }
        }
        // The dialog is shown once for every matching receiver that lost a connection, so several
        // matches can show it several times.
        if (removed) {
          // Inform user of whatever was just done
          MessageDialog msg = new MessageDialog(RDMControlEditor.
              getParentFrame(),
                                                Resources.getString("drawingPane.bRemovedTitle"), true);
          msg.addMessage(Resources.getString("drawingPane.bRemovedText1"));
          msg.addMessage(Resources.getString("drawingPane.bRemovedText2"));
          msg.setVisible(true);
        }
      }
    }
  }

  /** Shows an error and resets the mode to selection mode. */
  public final void resetToSelectionMode() {
    MessageDialog msg = new MessageDialog(RDMControlEditor.getParentFrame(),
    Resources.getString("drawingPane.errorTitle"),
                                              true);
    msg.addMessage(Resources.getString("drawingPane.errorText1"));
    msg.addMessage(Resources.getString("drawingPane.errorText2"));
    msg.addMessage("");
    msg.addMessage(Resources.getString("drawingPane.errorText4"));
    msg.setVisible(true);

    // State is reset through the static RDMControlEditor.drawingPane field, not through this
    // instance.
    RDMControlEditor.getCurrentDocument().runMode = Resources.getString("S.ID_NORMAL_MODE");
    RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
    ToolAction.setMenuEnabled(RDMControlEditor.frame, true);
    RDMControlEditor.setOtherTabsEnabled(RDMControlEditor.selectedTabIndex, true);

    RDMControlEditor.drawingPane.blockClassName = Resources.getString("MenuPanel.Selection_tool");
    RDMControlEditor.toolButton.setToolTipText(Resources.getString("BlockCommon.selection_label"));
    // getResource returns null if the icon resource is missing, and ImageIcon then fails on the
    // null URL.
    URL iconURL = getClass().getResource(Resources.getString(
        "BlockCommon.selection_fileicon"));
    ImageIcon newIcon = new ImageIcon(iconURL);
    RDMControlEditor.toolButton.setIcon(newIcon);
  }

  /**
   * Asks for the password and unlocks the document if it is accepted.
   *
   * @return True if the document is no longer password locked, false otherwise
   */
  private boolean unlockWithPassword() {
    // Cleared on every call, whatever the outcome.
    cancelled = false;

    PasswordInputDialog pwd = new PasswordInputDialog(RDMControlEditor.
        getParentFrame());
    pwd.setVisible(true);

    // pwd.result must be set by the dialog; only an answer equal to the S.IDS_YES string unlocks
    // the document and stops dragging.
    if (pwd.result.equals(Resources.getString("S.IDS_YES"))) {
      dragging = false;
      RDMControlEditor.getCurrentDocument().passwordInfo.enabled = false;
    }
    else {
      MessageDialog msg = new MessageDialog(RDMControlEditor.getParentFrame(),
                       Resources.getString("drawingPane.passwordLockTitle"), true);
      msg.addMessage(Resources.getString("drawingPane.passwordLockText1"));
      msg.addMessage(Resources.getString("drawingPane.passwordLockText2"));
      msg.setVisible(true);
    }

    // The result comes from the document flag rather than the dialog answer, so it is also true
    // when the lock was already disabled before the prompt.
    return (!RDMControlEditor.getCurrentDocument().passwordInfo.enabled);
  }

}
