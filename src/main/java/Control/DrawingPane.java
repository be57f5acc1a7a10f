package Control;

import Control.blocks.CustomBlock;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;
import Control.blocks.IO;
import Control.print.PrintUnits;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.PageFormat;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public final class DrawingPane extends JPanel
   implements ActionListener, AdjustmentListener, ItemListener, KeyListener, MouseListener,
              MouseMotionListener, MouseWheelListener, Accessible {

   private BlockSettingsDialog customBlockDialog;
   private Block anchorBlock = null;
   private ZoomerPane zoomer = null;

   public ToolButton toolButton = null;
   private Block selectedBlock = null;

   // direction and step arguments for the scroll key actions
   private int dragStartX= 0, dragStartY=1, lastX=0, lastY=1, zeroMode = 0, pageMode=1, dragDepth=2, endMode=3 ;
   public Vector blocks = new Vector();
   public int pageIndex = -1;

   private Hashtable blockMap2 = new Hashtable();
   Vector selectedBlocks = new Vector();


   private Hashtable blockInstances = new Hashtable();
   private Hashtable wireMap = new Hashtable();

   // port -> slot index
   Hashtable blockMap = new Hashtable();

   // shortcut receiver name -> slot index of its input port
   private static Hashtable receiverTargets = new Hashtable();
   private Rectangle selectionBounds = new Rectangle();
   private FindReplaceDialog findReplaceDialog;

   /**
    * Static, so the mouse point, snap, grid and block-count settings are shared by every
    * DrawingPane.
    */
   public static Point mousePoint = new Point();
   private Point dragStart2 = new Point();

   private Dimension pageSize = new Dimension();

   public static int maxBlockCount = 0;
   public static int gridSize = 4000;
   public static int gridSize2 = 100;

   int hoverIndex = -1;

    private Dimension viewOffset = new Dimension(0, 0);
   private static int screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
   private static int rulerWidth = 35;

   public double zoomFactor = 0.01 * 100;
   private boolean needsRepaint = true;
   boolean dragging = false;
   public static boolean snapToGrid = false;
   public static boolean gridVisible = false;
   public boolean modified = false;
   private boolean resizing = false;
   boolean moving = false;

   private IO activePort;
   private IO targetPort = null;
   private Wire hoverWire = new Wire();

   private JPopupMenu blockPopup = new JPopupMenu();
   private JPopupMenu panePopup = new JPopupMenu();
   private Point popupPoint = new Point();
   private Rectangle selectionBounds2 = new Rectangle();
   private double[] simValues = new double[32000];
   private Vector clipboardBlocks;
   private PrintUnits printer = null;
   private PageFormat pageFormat;
   private boolean printing;
   private boolean printPreview = false;
   private Point scrollOrigin = new Point(0, 0);
   public static String statusMessage;
   public DataPanel document;

    public int scale;
   public boolean showLabels;
   private int scrollX;
   private int scrollY;
   FloatingTextPanel minusButton;
   public Dimension canvasSize;
   public boolean autoScroll = true;
   BlockInfo paneController;
   public int gridSpacing = 0;


   /**
    * Orders the page's blocks left to right (then top to bottom) and gives
    * every port a slot index.
    */
   public final void computeRunOrder()
   {
      // Static and shared by every pane, so it is rebuilt here to drop names left from an earlier
      // run or page.
      receiverTargets = new Hashtable();
      Vector toProcess = new Vector();
      PageModel pageModel = RDMControlEditor.getCurrentDocument();
      Vector pageBlocks = pageModel.findBlocksByPageAndFile(pageIndex, document.dataModel.filePath);
      for (int i = 0; i < pageBlocks.size(); i++) {
         toProcess.addElement(pageBlocks.elementAt(i));
      }
      Vector ordered = new Vector();
      // Repeated minimum pick, O(n²): smallest x first, and among equal x the smallest y; full
      // ties keep their earlier position. Example: blocks at (10,50), (10,20) and (5,90) run as
      // (5,90), (10,20), (10,50).
      while (toProcess.size() > 0) {
         double bestX = 9999999;
         int bestIndex = -1;
         for (int i = 0; i < toProcess.size(); i++) {
            Block block = (Block) toProcess.elementAt(i);
            if (block.position.xCoord < bestX) {
               bestX = block.position.xCoord;
               bestIndex = i;
            } else if (block.position.xCoord == bestX) {
               Block currentBest = (Block) toProcess.elementAt(bestIndex);
               if (block.position.yCoord < currentBest.position.yCoord) {
                  bestX = block.position.xCoord;
                  bestIndex = i;
               }
            }
         }
         if (bestIndex >= 0) {
            ordered.addElement(toProcess.elementAt(bestIndex));
            toProcess.removeElementAt(bestIndex);
         }
      }
      Vector deferredShortcuts = new Vector();
      // Slots are handed out consecutively in run order, each block's inputs before its outputs.
      // Example: a block with two inputs and one output takes 0, 1 and 2, and the next block
      // starts at 3. A CustomBlock numbers its own ports and returns the next free slot.
      blockMap = new Hashtable();
      int slot = 0;
      for (int i = 0; i < ordered.size(); i++) {
         Block block = (Block) ordered.elementAt(i);
         // Receivers are numbered like any other block here and remapped later; the slots they
         // take now stay used after remapping.
         if (block instanceof ShortcutReceiverBlock) {
            deferredShortcuts.addElement(block);
         }
         if (block instanceof CustomBlock) {
            CustomBlock customBlock = (CustomBlock) block;
            slot = customBlock.mapIndices(blockMap, slot, true);
         } else {
            Vector input = block.inputs;
            Vector outputArray = block.outputs;
            for (int s = 0; s < input.size(); s++) {
               IO pt = (IO) input.elementAt(s);
               blockMap.put(pt, new Integer(slot));
               slot++;
            }
            for (int s = 0; s < outputArray.size(); s++) {
               IO pt = (IO) outputArray.elementAt(s);
               blockMap.put(pt, new Integer(slot));
               slot++;
            }
         }
      }
      for (int i = 0; i < ordered.size(); i++) {
         Block block = (Block) ordered.elementAt(i);
         // cachedIndex is the block's position in the run order.
         block.cachedIndex = i;
         if (block instanceof ShortcutReceiverBlock) {
            ShortcutReceiverBlock record = (ShortcutReceiverBlock) block;
            // Only receivers of the shortcut receiver type register a target, keyed by name. With
            // duplicate names the one later in run order overwrites the earlier.
            if (record.getType().equals(Resources.getString("S.IDS_SHORTCUT_RECEIVER"))) {
               if (block.inputs.size() > 0) {
                  OutputSymbol ip = (OutputSymbol) block.inputs.elementAt(0);
                  Integer target = (Integer) blockMap.get(ip);
                  receiverTargets.put(block.name, target);
               }
            }
         }
      }
      // Every ShortcutReceiverBlock, whatever its type, has its first input and first output moved
      // onto the slot registered under its name, so all blocks sharing a name read and write one
      // slot. The registering block's own output ends up sharing its input's slot too.
      for (int i = 0; i < deferredShortcuts.size(); i++) {
         Block deferredBlock = (ShortcutReceiverBlock) deferredShortcuts.elementAt(i);
         String name = deferredBlock.name;
         OutputSymbol inPort = null;
         InputSymbol outPort = null;
         if (deferredBlock.inputs.size() > 0) {
            inPort = (OutputSymbol) deferredBlock.inputs.elementAt(0);
         }
         if (deferredBlock.outputs.size() > 0) {
            outPort = (InputSymbol) deferredBlock.outputs.elementAt(0);
         }
         try {
            if (inPort != null) {
               // Hashtable rejects a null value, so when no receiver registered this name the put
               // throws, the catch skips the rest, and both ports keep the slots the first
               // numbering pass gave them.
               blockMap.put(inPort, receiverTargets.get(name));
            }
            if (outPort != null) {
               blockMap.put(outPort, receiverTargets.get(name));
            }
         } catch (Exception ex) {
            // a receiver without a matching target keeps no slot
         }
      }
      // Runs last so the slot map and every cachedIndex are complete when the simulation is set
      // up.
      if (normalModeId.equals(Resources.getString("S.ID_SIM_MODE"))) {
         setupSimulation(ordered);
      }
   }

   static String helpPath() {
      int board = RDMControlEditor.getCurrentDocument().getBoardType(0);
      // Local boards get a fixed relative page path; others get the editor's CGI URL.
      return Resources.isLocalBoard(board) ? "/TDB.htm" : RDMControlEditor.getCgiUrl();
   }



   public final void paintDrawing(Graphics g, double scale) {
      PageModel model = RDMControlEditor.getCurrentDocument();
      // A password-protected document shows no blocks, wires or selection; only the minus button
      // can still be painted.
      if (!model.passwordProtected) {
      // highlight the selected block's label
      if (RDMControlEditor.getCurrentDocument().selection != null) {
         Block appParent = RDMControlEditor.getCurrentDocument().selection.item;
         int pageIndex = appParent.pageIndex;
         // The highlight is drawn only when the selected block is on this pane's page.
         if (pageIndex == this.pageIndex) {
            ItemHolder selectionRecord = RDMControlEditor.getCurrentDocument().selection;
            Rectangle bounds = selectionRecord.item.getBounds();
            Dimension dims = null;
            Block display = selectionRecord.item;
            // Image blocks take their box from their bounds plus 20 by 10; other blocks from the
            // label width and the font height.
            if (display.image != null) {
               dims = new Dimension((int)bounds.getWidth() + 20, (int)bounds.getHeight() + 10);
            }
            else {
               FontMetrics fm = g.getFontMetrics();
               int bb = fm.stringWidth(selectionRecord.item.name);
               dims = new Dimension( bb, fm.getHeight()  );
            }
            Point pt = null;
            if (selectionRecord.item instanceof ShortcutReceiverBlock ||
               selectionRecord.item instanceof TextBlock ||
               selectionRecord.item instanceof TagBlock) {
               // sender blocks draw their label in their own font
               if (selectionRecord.item instanceof TextBlock) {
                  TextBlock psb = (TextBlock) selectionRecord.item;
                  g.setFont(new Font(psb.fontName, psb.bold ? Font.BOLD : Font.PLAIN, psb.fontSize));
               }
            }
            // Measured after the sender font is set, so a sender's label width uses its own font.
            // That font stays on g for the block painting below.
            FontMetrics metrics = g.getFontMetrics();
            int stringLength = metrics.stringWidth(selectionRecord.item.name);
            int grid = RDMControlEditor.drawingPane.gridSpacing;
            // A label wider than the box is centred by shifting left half the excess. Example:
            // bounds.x 100, box width 40 and label width 60 give x = 100 - (60-40)/2 = 90, then
            // times scale.
            if (stringLength > dims.width) {
               pt = new Point( (int)(scale * (bounds.x - (stringLength-dims.width)/2)),
                                        (int)(scale * bounds.y) );
               dims = new Dimension(stringLength, dims.height);
               if (selectionRecord.item instanceof TextBlock) {
                  TextBlock psb = (TextBlock) selectionRecord.item;
                  dims.height = metrics.getHeight();
                  // Senders are offset by their font size minus 10 instead of being centred.
                  pt = new Point( (int)(scale * (bounds.x + psb.fontSize - 10)),
                                     (int)(scale * bounds.y) );
                  g.setFont(new Font(psb.fontName, psb.bold ? Font.BOLD : Font.PLAIN, psb.fontSize));
               }
            }
            else {
               pt = new Point( (int)(scale * (bounds.x)),
                                        (int)(scale * bounds.y) );
            }
            int w = (int)(scale * dims.width);
            int h = (int)(scale * dims.height);
            g.setColor(Color.decode(Resources.getString("S.LabelColor")));
            if (appParent.image != null ) {
               g.fill3DRect( (int) (pt.x - 12 * scale),
                         (int) (pt.y - 5 * scale),
                         (int) (w + 5 * scale),
                         (int) (h * scale), true);
            }
            else
            if (selectionRecord.item instanceof ShortcutReceiverBlock) {
               g.fill3DRect( (int) (pt.x - 10 * scale),
                         (int) (pt.y - 5 * scale),
                         (int) (w + 13 * scale),
                         (int) (h + 16 * scale), true);
            }
            else if (selectionRecord.item instanceof TextBlock) {
               g.fill3DRect( (int) (pt.x - 10 * scale),
                         (int) (pt.y - 5 * scale),
                         (int) (w + 13 * scale),
                         (int) (h + 16 * scale), true);
            }
            else if (selectionRecord.item instanceof TagBlock) {
               g.fill3DRect( (int) (pt.x - 10 * scale),
                         (int) (pt.y - 5 * scale),
                         (int) (w + 13 * scale),
                         (int) (h + 16 * scale), true);
            }
            else {
               g.fill3DRect( (int) (pt.x - 18 * scale),
                         (int) (pt.y - 38 * scale),
                         (int) (w + 6 * scale),
                         (int) (h + 16 * scale), true);
            }
         }
      }
      // Blocks first, then wires, then the hover wire, so wires lie over blocks and the selection
      // rectangle over both.
      Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex,
          document.dataModel.filePath);
      for (int i = 0; i < blocks.size(); i++) {
         Block block = (Block) blocks.elementAt(i);
         block.paint(g, scale);
      }
      Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath);
      for (int i = 0; i < wires.size(); i++) {
         Wire wire = (Wire) wires.elementAt(i);
         wire.draw(g, scale);
      }
      if (this.hoverWire != null) {
         hoverWire.draw(g, scale);
      }
      if (currentTool.equals(Resources.getString("S.ID_SELECTION_TOOL")) && selectionBounds2 != null) {
         g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
         Graphics2D g2d = (Graphics2D)g;
         // The 0.55 alpha composite is not reset, so anything painted later on g, including the
         // minus button, is translucent too.
         AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.55f );
         g2d.setComposite(ac);
         // drawRect still marks a pixel for a 0×0 rectangle; moving it to the origin keeps that
         // mark away from the last drag point.
         if (selectionBounds2.width == 0 && selectionBounds2.height==0){
             selectionBounds2.x=0;
             selectionBounds2.y=0;
         }
         g2d.drawRect( (int) (selectionBounds2.x * scale),
                     (int) (selectionBounds2.y * scale),
                     (int) (selectionBounds2.width * scale),
                     (int) (selectionBounds2.height * scale));
         g2d.fillRect( (int) (selectionBounds2.x * scale),
                     (int) (selectionBounds2.y * scale),
                     (int) (selectionBounds2.width * scale),
                     (int) (selectionBounds2.height * scale));
      }
      }
      // Painted last so it sits on top, and outside the password check so it shows either way.
      if (minusButton.isVisible()) {
         minusButton.paint(g);
      }
   }

   /**
    * Creates the pane with its scroll keys, tool button, printer and zoomer.
    */
   public DrawingPane(int index, boolean flag) {
       Resources.getString("drawingPane.description");
       String[] ss = { "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "0.0", "1", "0", "1" };
      canvasSize = new Dimension(0, 0);
      scale = 1;
      showLabels = true;
      updateScaleSteps();
      Resources.getString("RunSimulation.Loop_count");
      customBlockDialog = new BlockSettingsDialog(RDMControlEditor.getParentFrame());
      //Keyboard keys for scrolling
      DrawingPane dp = this;
      // WHEN_IN_FOCUSED_WINDOW makes the scroll keys work whenever the window has focus, even
      // while another component inside it holds focus.
      InputMap im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      ActionMap am = dp.getActionMap();
      //Up and Down keys
      Action up = new ScrollAction(dp, dragStartY, lastY, 0);
      im.put(KeyStroke.getKeyStroke("UP"), "up");
      am.put("up", up);
      Action down = new ScrollAction(dp, 0, lastY, 0);
      im.put(KeyStroke.getKeyStroke("DOWN"), "down");
      am.put("down", down);
      //Left and Right keys
      Action left = new ScrollAction(dp, dragStartY, 0, 0);
      im.put(KeyStroke.getKeyStroke("LEFT"), "left");
      am.put("left", left);
      Action right = new ScrollAction(dp, 0, 0, 0);
      im.put(KeyStroke.getKeyStroke("RIGHT"), "right");
      am.put("right", right);
      //Page keys
      Action pgup = new ScrollAction(dp, dragStartY, lastY, pageMode);
      im.put(KeyStroke.getKeyStroke("PAGE_UP"), "pgUp");
      am.put("pgUp", pgup);
      Action pgdn = new ScrollAction(dp, 0, lastY, pageMode);
      im.put(KeyStroke.getKeyStroke("PAGE_DOWN"), "pgDn");
      am.put("pgDn", pgdn);
      //Shift page keys
      Action shiftPgUpKey = new ScrollAction(dp, dragStartY, 0, pageMode);
      im.put(KeyStroke.getKeyStroke("shift PAGE_UP"), "shiftPgUp");
      am.put("shiftPgUp", shiftPgUpKey);
      Action shiftPgDnKey = new ScrollAction(dp, 0, 0, pageMode);
      im.put(KeyStroke.getKeyStroke("shift PAGE_DOWN"), "shiftPgDn");
      am.put("shiftPgDn", shiftPgDnKey);
      //Home/End keys
      Action homekey = new ScrollAction(dp, dragStartY, 0, dragDepth);
      // Home and End fire on key release (the true argument), while the other scroll keys fire on
      // press.
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, true), "home");
      am.put("home", homekey);
      Action endkey = new ScrollAction(dp, 0, 0, dragDepth);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0, true), "end");
      am.put("end", endkey);
      //Control Home/End keys
      Action ctrlHome = new ScrollAction(dp, dragStartY, 0, endMode);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK), "ctrlhome");
      am.put("ctrlhome", ctrlHome);
      Action ctrlEnd = new ScrollAction(dp, 0, 0, endMode);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, KeyEvent.CTRL_MASK), "ctrlend");
      am.put("ctrlend", ctrlEnd);

      minusButton = new FloatingTextPanel("-", new Point(10,10));
      Resources.scaleBounds(100, 100, 40, 40);
      minusButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      minusButton.setVisible(false);
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addMouseWheelListener(this);
      // Field initializers run before this body, so these two assignments replace the values set
      // at the declarations.
      blockClassName = Resources.getString("BlockCommon.selection_label").trim();
      currentTool = Resources.getString("S.ID_SELECTION_TOOL");
      toolButton = new ToolButton(new ImageIcon(), null, 0);
      toolButton.setToolTipText(Resources.getString("BlockCommon.selection_label"));
      URL url = MenuPanel.class.getResource(Resources.getString("BlockCommon.selection_fileicon"));
      ImageIcon image = new ImageIcon(url);
      toolButton.setIcon(image);

      configurePageFormat();
      printer = new PrintUnits();
      zoomer = new ZoomerPane(this);
  }

   /**
    * Only the field initializers run here: no scroll keys, listeners, tool button, printer or
    * zoomer are set up, and minusButton stays null.
    */
   public DrawingPane() {
       Resources.getString("drawingPane.description");
       String[] ss = { "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "42.2", "53.5", "0.0", "0.0", "0", "1",
                           "0.0", "1", "0", "1" };
   }

   //name of the selected block
   public String blockClassName = Resources.getString("drawingPane.selectedBlockType");


   // active tool
   public String currentTool = Resources.getString("S.ID_SELECTION_TOOL");

   // current editor mode
   public String normalModeId = Resources.getString("S.ID_NORMAL_MODE");
   // mode of the program
   private String blockMode = Resources.getString("S.IDS_PROGRAM_MODE");

   // placeholder: supply the real 16 key bytes
   public byte[] keyTable = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

   public String filePath;
   String fileName;
   private Vector wires;

}
