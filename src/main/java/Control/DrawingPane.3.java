package Control;

import Control.blocks.CustomBlock;
import Control.blocks.IO;
import Control.blocks.OutputSymbol;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

/**
 * Canvas for one diagram page. It handles its own mouse, key and scroll events, and it is the
 * action listener for the popup menus it builds.
 */
public final class DrawingPane extends JPanel
        implements ActionListener,
        AdjustmentListener, ItemListener, KeyListener,
        MouseListener, MouseMotionListener, MouseWheelListener, Accessible {

  public ToolButton diagramModel;
  private Block selectedBlock;
  private int lastX;
  private int lastY;
  private int dragDepth;
  public  Vector blocks;
  public   int pageIndex;
  private Hashtable blockMap2;
  Vector selectedBlocks;
  private Vector blocks2;
  private Hashtable wireMap;
  Hashtable blockMap;
  private Rectangle selectionBounds;
  private FindReplaceDialog findReplaceDialog;
  private Point lastPoint;
  private Dimension pageSize;
  public static int activeCount = 0;
  private Dimension viewOffset;
  public double zoomFactor;
  private boolean needsRepaint;
  boolean active;
  public boolean modified;
  boolean cancelled;
  private IO activePort;
  private Wire hoverWire;
  public String blockClassName;
  public String currentTool;
  public String fileName;
  String filePath;
  private JPopupMenu blockMenu;
  private JPopupMenu canvasMenu;
  private Point clickPoint;
  private Rectangle redrawBounds;
  private double[] selectionCursor;
  private Control.print.PrintUnits printer;
  public DataPanel document;
  private Block anchorBlock;

  /**
   * Handles a press in this order: zoom tool, online mode, simulation modes, then non-left presses
   * (popup menus), and finally left presses (select, place or wire). Each branch returns, so at
   * most one of them runs.
   */
  @Override
  public final void mousePressed(MouseEvent mouseevent) {
      Point lastPoint1 = new Point((int)mouseevent.getPoint().getX(),(int)mouseevent.getPoint().getY());

      // This sets the flag on the shared RDMControlEditor.drawingPane, which may be a different
      // pane from this one.
      RDMControlEditor.drawingPane.active = true;
      cancelled = true;
      this.storeDragOffsets(lastPoint1);
      hoverWire = null;
      activePort = null;
      // The press point is kept both here and in the current document so that later drag code in
      // either place starts from the same point.
      this.lastPoint.x = (int) lastPoint1.getX();
      this.lastPoint.y = (int) lastPoint1.getY();
      RDMControlEditor.getCurrentDocument().lastPoint.x = this.lastPoint.x;
      RDMControlEditor.getCurrentDocument().lastPoint.y = this.lastPoint.y;
      // pageSize is reused here to hold the press offset from the redrawBounds origin, not a page
      // size.
      pageSize.width = (int) lastPoint1.getX() - redrawBounds.x;
      pageSize.height = (int) lastPoint1.getY() - redrawBounds.y;
      Point pnt = new Point();

      // Converts the pane point to model coordinates: (pane + scroll offset) / zoom. For example,
      // x=200, offset 100 and zoom 0.5 give 600.
      pnt.x =(int) ((lastPoint1.getX() + viewOffset.width)/ this.zoomFactor);
      pnt.y =(int) ((lastPoint1.getY() + viewOffset.height)/ this.zoomFactor);

      // The zoom tool is checked before the run-mode tests, so zooming still works in online and
      // simulation modes.
      if(this.currentTool.equals(Resources.getString("S.ID_ZOOM_TOOL"))){
          this.selectedBlocks.removeAllElements();
          Resources.scaleBounds(0,0,0,0);
          redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
          // This is an exact mask match. A left click with Shift or Ctrl held does not equal
          // BUTTON1_MASK, so it zooms out.
          if (mouseevent.getModifiers() == MouseEvent.BUTTON1_MASK){
              RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_ZOOM_TOOL");
              RDMControlEditor.drawingPane.blockClassName = Resources.getString("BlockCommon.zoom_label").trim();
              zoomIn();
          }
          else{
              RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_ZOOM_TOOL");
              RDMControlEditor.drawingPane.blockClassName = Resources.getString("BlockCommon.zoom_label").trim();
              zoomOut();
          }
          return;
      }

      // In online mode every other press is ignored.
      if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))) {
          return;
      }

      // In simulation, a press only opens the properties dialog of the block under the cursor.
      // Nothing is selected, moved or wired.
      if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE"))
          || RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) {
          Block blo = this.findBlockAt(lastPoint1);
          if (blo != null) {
              this.showBlockDialog(blo);
              if (blo.propertyDialog != null) {
                  Frame frame = blo.propertyDialog.getFrame();
                  frame.getLocationOnScreen();
                  frame.getSize();

                  Point topLeft = RDMControlEditor.getParentFrame().getLocationOnScreen();
                  Dimension parentSize = RDMControlEditor.instance.getSize();

                  // Places the dialog 100 px left of and above the centre of the editor.
                  blo.propertyDialog.setLocation(topLeft.x + (parentSize.width/2) - 100, topLeft.y + (parentSize.height/2) - 100);
                  // The editor stays disabled while the dialog is shown and is enabled again as
                  // soon as setVisible returns.
                  RDMControlEditor.instance.setEnabled(false);
                  blo.propertyDialog.setTitle(blo.name);
                  blo.propertyDialog.setVisible(true);
                  RDMControlEditor.instance.setEnabled(true);
              }
              this.active = true;
          }
          return;
      }
      // Every press that is not a plain left click lands here, including a left click with a
      // modifier key. Each such press opens a popup menu.
      if (mouseevent.getModifiers() != MouseEvent.BUTTON1_MASK) {
          Point pnt1 = new Point();

          // Wires are hit-tested in model coordinates, but blocks are hit-tested with the raw pane
          // point.
          pnt1.x =(int) ((lastPoint1.getX() + viewOffset.width)/ this.zoomFactor);
          pnt1.y =(int) ((lastPoint1.getY() + viewOffset.height)/ this.zoomFactor);
          // Wires are tested before blocks, so a press on a wire lying over a block gets the wire
          // menu.
          Wire wire = findConnectionAt(pnt1);
          if (wire != null) {
            active = true;
            clickPoint = pnt1;

            canvasMenu = new JPopupMenu();

            JMenuItem item = new JMenuItem(Resources.getString("drawingPane.deletewire"));
            item.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item.addActionListener(this);
            canvasMenu.add(item);

            canvasMenu.addSeparator();

            JMenuItem item1 = new JMenuItem(Resources.getString("drawingPane.splitwire"));
            item1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item1.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item1.addActionListener(this);
            canvasMenu.add(item1);

            this.add(canvasMenu);
            canvasMenu.show(mouseevent.getComponent(), (int)lastPoint1.getX(), (int)lastPoint1.getY());
            return;
          }

          Block b = findBlockAt(lastPoint1);
          if (b != null) {
            active = true;
            // If the block is already part of the selection, the selection is kept, so the menu
            // acts on every selected block.
            if(!this.selectedBlocks.contains(b)){
                this.selectedBlocks.removeAllElements();
                this.selectedBlocks.addElement(b);
                Resources.scaleBounds(0,0,0,0);
                redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
            }

            blockMenu = new JPopupMenu();

            JMenuItem item = new JMenuItem(Resources.getString("drawingPane.cut"));
            item.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item.addActionListener(this);
            blockMenu.add(item);

            JMenuItem item2 = new JMenuItem(Resources.getString("drawingPane.copy"));
            item2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item2.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item2.addActionListener(this);
            blockMenu.add(item2);

            blockMenu.addSeparator();

            JMenuItem item4 = new JMenuItem(Resources.getString("drawingPane.delete"));
            item4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item4.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item4.addActionListener(this);
            blockMenu.add(item4);

            // Only IO or display blocks get a Properties entry.
            if (isIoOrDisplayBlock(b)) {
              blockMenu.addSeparator();
              JMenuItem item6 = new JMenuItem(Resources.getString("drawingPane.properties"));
              item6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
              item6.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
              item6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

              item6.addActionListener(this);
              blockMenu.add(item6);
            }

            blockMenu.addSeparator();

            JMenuItem item8 = new JMenuItem(Resources.getString("HelpMenu.help_label"));
            item8.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item8.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item8.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item8.addActionListener(this);
            blockMenu.add(item8);

            this.add(blockMenu);
            blockMenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
            return;

          }

        else
         {
            // A press on empty canvas drops the selection before the canvas menu is built.
            this.selectedBlocks.removeAllElements();
            Resources.scaleBounds(0,0,0,0);
            blockMenu = new JPopupMenu(Resources.getString("drawingPane.popupName"));
            JMenuItem item5 = new JMenuItem(Resources.getString("drawingPane.zoomIn"));
            item5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item5.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item5.addActionListener(this);
            blockMenu.add(item5);
            // Zoom in is offered only below 1.0, and zoom out only above 0.1.
            if(this.zoomFactor == 1.0){
              item5.setEnabled(false);
            }

            JMenuItem item6 = new JMenuItem(Resources.getString("drawingPane.zoomOut"));
            item6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item6.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item6.addActionListener(this);
            blockMenu.add(item6);
            item6.setEnabled(false);
            if(this.zoomFactor > .1){
              item6.setEnabled(true);
            }

            blockMenu.addSeparator();

            JMenuItem item1 = new JMenuItem(Resources.getString("drawingPane.Paste"));
            item1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item1.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item1.addActionListener(this);
            blockMenu.add(item1);
            item1.setEnabled(false);
            // Paste is enabled only when the shared block cache exists and holds at least one
            // block.
            if (RDMControlEditor.blockCache != null) {
              if(RDMControlEditor.blockCache.size() > 0){
                item1.setEnabled(true);
              }
            }

            blockMenu.addSeparator();

            JMenuItem item7 = new JMenuItem(Resources.getString("drawingPane.Item_Order"));
            item7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item7.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item7.addActionListener(this);
            item7.setEnabled(true);
            blockMenu.add(item7);

            JMenuItem item9 = new JMenuItem(Resources.getString("drawingPane.Find_Replace"));
            item9.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item9.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item9.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item9.addActionListener(this);
            item9.setEnabled(true);
            blockMenu.add(item9);

            blockMenu.addSeparator();

            blockMenu.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            JCheckBox showNameBox = new JCheckBox(Resources.getString("drawingPane.shownames"));
            showNameBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            showNameBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            showNameBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

            showNameBox.addItemListener(this);

            if (RDMControlEditor.getCurrentDocument().showNames) {
                  showNameBox.setSelected(true);
            }
            else
            {
              showNameBox.setSelected(false);
            }
            blockMenu.add(showNameBox);

            blockMenu.addSeparator();

            JMenuItem item2 = new JMenuItem(Resources.getString("drawingPane.savechanges"));
            item2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item2.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

            item2.addActionListener(this);

            blockMenu.add(item2);

            // Save needs a file name. A page that has never been saved can only use Save As.
            if (this.fileName == null) {
              item2.setEnabled(false);
            }

            // Save As is offered only in standalone mode, or when the board type at index 0 is not
            // supported.
            if (RDMControlEditor.standaloneMode
                || Resources.isSupported(RDMControlEditor.getCurrentDocument().getBoardType(0)) == false) {
                JMenuItem item3 = new JMenuItem(Resources.getString("drawingPane.saveas"));
                item3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
                item3.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
                item3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
                item3.addActionListener(this);
                blockMenu.add(item3);
            }

            blockMenu.addSeparator();

            JMenuItem item11 = new JMenuItem(Resources.getString("drawingPane.Settings"));
            item11.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item11.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item11.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item11.addActionListener(this);

            blockMenu.add(item11);

            JMenuItem item3 = new JMenuItem(Resources.getString("drawingPane.aboutTDB"));
            item3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            item3.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            item3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            item3.addActionListener(this);
            blockMenu.add(item3);

            // Adding item3 again moves the same Swing item after the new separator; a component
            // has one parent, so it does not appear twice.
            if (RDMControlEditor.standaloneMode && this.zoomFactor == 1.0) {
                blockMenu.addSeparator();
                item3.setEnabled(true);
                blockMenu.add(item3);
            }

            this.add(blockMenu);
            blockMenu.show(mouseevent.getComponent(), (int)lastPoint1.getX(), (int)lastPoint1.getY());
            return;
         }

      }
      else{
          // Plain left press: select a block, place a new block from the current tool, or start a
          // wire from a port.
          Block b = this.findBlockAt(lastPoint1);
          this.anchorBlock = b;
          IO port = null;
          port = this.findPortAt(lastPoint1);
          // leaving this block goes on to record the undo edit
          placement: {
            // This branch runs for a press on a block body that is not on a port found by
            // findPortAt.
            if(b != null && port == null){
              active = true;
              IO p = b.getIOAt(new DPoint(lastPoint1.x, lastPoint1.y));

              // A block body press only selects the block, so it returns without recording an undo
              // edit.
              if (p == null) {
                 if(!this.selectedBlocks.contains(b)){
                      this.selectedBlocks.removeAllElements();
                      this.selectedBlocks.addElement(b);
                      Resources.scaleBounds(0,0,0,0);
                      redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
                 }

                 // A double click opens properties for IO or display blocks. When the page
                 // password is enabled, it must be unlocked first.
                 if (mouseevent.getClickCount() > 1) {

                    boolean createProperties = true;
                    PageOptions passwordInfo = RDMControlEditor.getCurrentDocument().passwordInfo;
                    if (passwordInfo != null) {
                        if (passwordInfo.enabled) {
                            createProperties = this.unlockWithPassword();
                        }
                    }
                    if (createProperties) {
                        if (isIoOrDisplayBlock(b)){
                            showBlockDialog(b);
                            b.showDialog(true);
                        }
                    }
                 }

                 return;
              }

            } else if (b == null && port == null) {

              // Empty canvas: the current tool decides which block, if any, is placed at the model
              // point p.
              MouseEvent mouseEvent1 = mouseevent;

              Point p = new Point();
              p.x = (int) ((mouseEvent1.getX() + viewOffset.width) / this.zoomFactor);
              p.y = (int) ((mouseEvent1.getY() + viewOffset.height) / this.zoomFactor);

              this.selectedBlocks.removeAllElements();

              if (this.currentTool.equals(Resources.getString("S.ID_SHORTCUT_TOOL")) == true) {
                // Tool placements happen only on a plain left click. A modified click falls
                // through to the generic handling below.
                if (mouseEvent1.getModifiers() == MouseEvent.BUTTON1_MASK) {

                  ShortcutReceiverBlock srb = new ShortcutReceiverBlock();
                  if(checkBlockLimits(srb,false)){
                    srb.setPosition(new DPoint(p.x, p.y));

                    RDMControlEditor.getCurrentDocument();
                    // Shortcut receivers are also kept in PageModel's shared list, as well as on
                    // the page.
                    PageModel.getShortcutReceivers().addElement(srb);

                    RDMControlEditor.getCurrentDocument().addBlock(srb, this);
                  }
                  break placement;
                }
              } else if (this.currentTool.equals(Resources.getString("S.ID_TEXT_TOOL"))) {
                  this.selectedBlocks.removeAllElements();
                  Resources.scaleBounds(0, 0, 0, 0);
                  redrawBounds.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

                  if (mouseEvent1.getModifiers() == MouseEvent.BUTTON1_MASK) {

                      TextBlock ssb = new TextBlock();

                      if (checkBlockLimits(ssb, false)) {
                          ssb.setPosition(new DPoint(p.x - 25 , p.y - 10));

                          RDMControlEditor.getCurrentDocument().addBlock(ssb, this);
                      }
                      break placement;
                  }
              } else if (this.currentTool.equals(Resources.getString("S.ID_SETTING_TOOL"))) {
                this.selectedBlocks.removeAllElements();
                Resources.scaleBounds(0,0,0,0);

                redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

                if (mouseEvent1.getModifiers() == MouseEvent.BUTTON1_MASK) {

                  AlarmInputBlock2 aib = new AlarmInputBlock2();

                  if(checkBlockLimits(aib,false)){
                    aib.setPosition(new DPoint(p.x - 10, p.y - 8));

                    RDMControlEditor.getCurrentDocument().addBlock(aib, this);
                  }
                  break placement;
                }
              } else if (this.currentTool.equals(Resources.getString("S.ID_TAG_TOOL"))) {
                this.selectedBlocks.removeAllElements();
                Resources.scaleBounds(0,0,0,0);

                redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

                if (mouseEvent1.getModifiers() == MouseEvent.BUTTON1_MASK) {

                  TagBlock alb = new TagBlock();

                  if(checkBlockLimits(alb,false)){
                    alb.setPosition(new DPoint(p.x - 10, p.y - 8));

                    RDMControlEditor.getCurrentDocument().addBlock(alb, this);
                  }
                  break placement;
                }
              }

              if(this.currentTool != Resources.getString("S.IDS_NULL")){
                if(this.currentTool.equals(Resources.getString("S.ID_CUSTOM_TOOL"))){
                    CustomBlock cb = (CustomBlock)RDMControlEditor.customBlocks.get(blockClassName);

                    if (checkBlockLimits(cb, false)) {
                        if (cb != null) {
                          // check to see if this block requires a password
                          if (cb.hasPassEnc == true) {
                            // A password-protected custom block is placed only when the dialog
                            // returns the yes string. Any other result skips placement but still
                            // records the undo edit.
                            EditPasswordDialog epd = new EditPasswordDialog(RDMControlEditor.getParentFrame(), cb);
                            epd.setVisible(true);
                            String retval = epd.resultText;
                            if(retval.equals(Resources.getString("S.IDS_YES")) == false){
                                break placement;
                            }
                          }

                          // A copy is placed, so the template in customBlocks is never added to
                          // the page.
                          CustomBlock c = (CustomBlock)cb.duplicate();
                          c.setPosition(new DPoint(p.x - 20, p.y - 20));

                          RDMControlEditor.getCurrentDocument().addBlock(c, this);

                          Resources.scaleBounds(0, 0, 0, 0);
                          redrawBounds.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

                          this.needsRepaint = true;

                        } else {
                          Resources.scaleBounds(0,0,0,0);
                          redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
                          this.needsRepaint = true;
                        }
                    }
                }else{
                  // Of the remaining tools, only the block tool places anything. The rest only
                  // reset the highlight area and request a repaint.
                  if(this.currentTool.equals(Resources.getString("S.ID_BLOCK_TOOL"))){
                      addBlock(p);
                  }

                    Resources.scaleBounds(0,0,0,0);
                    redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
                    this.needsRepaint = true;
                }
              }else {
                Resources.scaleBounds(0,0,0,0);
                redrawBounds.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

                this.needsRepaint = true;
              }
            }
          }

          // Every left press that reaches this point records an undo edit, even when nothing was
          // placed. The edit captures selectedBlock and this page's blocks for this file.
          PageModel currentDoc = RDMControlEditor.getCurrentDocument();
          Block u1 = this.selectedBlock;
          UndoManager undoManager = currentDoc.undoManager;

          undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, u1, RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, this.document.dataModel.filePath))));

          // A press on a port starts a wire drag from it.
          if(port != null){
             activePort = port;
             active = true;
             if (port instanceof OutputSymbol){
                 OutputSymbol outputSymbol = (OutputSymbol) port;
               // An output that is already connected has its wire detached, and the wire's loose
               // end is dragged instead of creating a new wire.
               if (outputSymbol.connection != null){
                 hoverWire = outputSymbol.connection;
                 Wire wire = outputSymbol.connection;
                 IO source = wire.source;
                 IO target = wire.target;
                 outputSymbol.connection = null;
                 Block sourceBlock = wire.sourcePort;
                 Block targetBlock = wire.targetPort;
                 // When the pressed port is the wire's source, the ends are swapped, so the far
                 // end becomes the fixed source and the pressed end follows the mouse.
                 if (source == port){
                   wire.source = target;
                   wire.attachPort(targetBlock);
                   wire.targetPort = sourceBlock;
                 }

                 wire.setAnchor(new DPoint(pnt.x + this.viewOffset.width, pnt.y + this.viewOffset.height));

                 // A wire with a null target is still being dragged.
                 wire.target = null;
                 return;
               }
             }
             hoverWire = new Wire();

             // A port's position is relative to its block. For example, a block at (100,40) with a
             // port at (60,10) gives an anchor at (160,50).
             DPoint anchor2 = new DPoint(port.position.xCoord+port.block.position.xCoord, port.position.yCoord+port.block.position.yCoord);
             hoverWire.setAnchor(anchor2);
             hoverWire.source = port;
             hoverWire.attachPort(port.block);
          }
          return;
      }
  }
}
