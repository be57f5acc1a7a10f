package Control;

import Control.blocks.CustomBlock;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;
import Control.blocks.IO;
import Control.print.PrintUnits;
import Control.actions.CountAttributeUpdater;
import Control.actions.ToolAction;
import Control.blocks.AnalogInputSymbol;
import Control.blocks.AnalogOutputSymbol;
import Control.blocks.CustomBlockDialog;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.DigitalOutputSymbol;
import Control.blocks.NeutralInputSymbol;
import Control.blocks.NeutralOutputSymbol;
import Control.blocks.abs.AbsBlock;
import Control.blocks.abs.BlockDialogs;
import Control.blocks.accumulator.AccumulatorBlock;
import Control.blocks.accumulator.AccumulatorBlockDialog;
import Control.blocks.add.AddBlock;
import Control.blocks.add.AddBlockDialog;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain.AInBlockDialog;
import Control.blocks.ain.AInBlockSimDialog;
import Control.blocks.ain_device.AInDeviceBlock;
import Control.blocks.ain_device.AInDeviceBlockDialog;
import Control.blocks.ain_device.AInDeviceBlockSimDialog;
import Control.blocks.ainsensor.AInSensorBlock;
import Control.blocks.ainsensor.AInSensorBlockDialog;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.alarm.AlarmBlockDialog;
import Control.blocks.alarminput.AlarmInputBlock;
import Control.blocks.alarminput.AlarmInputBlockSimDialog;
import Control.blocks.algebra.AlgebraBlock;
import Control.blocks.algebra.AlgebraBlockDialog;
import Control.blocks.analogedge.AnalogEdgeBlock;
import Control.blocks.and2.And2Block;
import Control.blocks.and2.And2BlockDialog;
import Control.blocks.and3.And3Block;
import Control.blocks.and3.And3BlockDialog;
import Control.blocks.and4.And4Block;
import Control.blocks.and4.And4BlockDialog;
import Control.blocks.aout.AOutBlock;
import Control.blocks.aout.AOutBlockDialog;
import Control.blocks.astore.AnalogStoreBlock;
import Control.blocks.astore.AnalogStoreBlockDialog;
import Control.blocks.aswitch.ASwitchBlock;
import Control.blocks.average2.Average2Block;
import Control.blocks.average3.Average3Block;
import Control.blocks.average4.Average4Block;
import Control.blocks.changeover.ChangeoverBlock;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.coldroom.ColdroomBlockDialog;
import Control.blocks.coldroom.ColdroomBlockSimDialog;
import Control.blocks.comfort.ComfortBlock;
import Control.blocks.ctmonitor.CtMonitorBlock;
import Control.blocks.ctmonitor.CtMonitorBlockDialog;
import Control.blocks.ctmonitor.CtMonitorBlockSimDialog;
import Control.blocks.ctmonitor2.CtMonitor2Block;
import Control.blocks.ctmonitor2.CtMonitor2BlockDialog;
import Control.blocks.ctmonitor2.CtMonitor2BlockSimDialog;
import Control.blocks.datetime.DateTimeBlock;
import Control.blocks.datetime.DateTimeBlockSimDialog;
import Control.blocks.daylight.DaylightBlock;
import Control.blocks.dayofweek.DayOfWeekBlock;
import Control.blocks.ddisplay.DDisplayBlock;
import Control.blocks.defrost.DefrostTimerBlock;
import Control.blocks.defrost.DefrostTimerBlockDialog;
import Control.blocks.defrost.DefrostTimerBlockSimDialog;
import Control.blocks.delaytimer.DelayTimerBlock;
import Control.blocks.dfsignal.DfSignalBlock;
import Control.blocks.dfsignal.DfSignalBlockDialog;
import Control.blocks.dfsignal.DfSignalBlockSimDialog;
import Control.blocks.digitaledge.DigitalEdgeBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.din.DInBlockDialog;
import Control.blocks.din.DInBlockSimDialog;
import Control.blocks.dispcascade.DispCascadeBlock;
import Control.blocks.dispcascade.DispCascadeBlockDialog;
import Control.blocks.dispcascade.DispCascadeBlockSimDialog;
import Control.blocks.dispoverride.DispOverrideBlock;
import Control.blocks.dispoverride.DispOverrideBlockDialog2;
import Control.blocks.dispoverride.DispOverrideBlockDialog;
import Control.blocks.dispslide.DispSlideBlock;
import Control.blocks.dispslide.DispSlideBlockDialog;
import Control.blocks.dispslide.DispSlideBlockSimDialog;
import Control.blocks.dispthreeway.DispThreeWayBlock;
import Control.blocks.dispthreeway.DispThreeWayBlockDialog;
import Control.blocks.dispthreeway.DispThreeWayBlockSimDialog;
import Control.blocks.divide.DivideBlock;
import Control.blocks.divide.DivideBlockDialog;
import Control.blocks.dlatch.DLatchBlock;
import Control.blocks.dof.DOFBlock;
import Control.blocks.dof2.DOF2Block;
import Control.blocks.dof2.DOF2BlockDialog;
import Control.blocks.dout.DOutBlock;
import Control.blocks.dout.DOutBlockDialog;
import Control.blocks.dpid.DPIDBlock;
import Control.blocks.dpid2.DPID2Block;
import Control.blocks.dpid2.DPID2BlockDialog;
import Control.blocks.droplist.DropListBlock;
import Control.blocks.droplist.DropListBlockDialog;
import Control.blocks.droplist.DropListBlockSimDialog;
import Control.blocks.eev.EevBlock;
import Control.blocks.equals.EqualsBlock;
import Control.blocks.filter.FilterBlock;
import Control.blocks.filter.FilterBlockDialog;
import Control.blocks.gptimer.GPTimerBlock;
import Control.blocks.gptimer.GPTimerBlockDialog;
import Control.blocks.gptimer.GPTimerBlockSimDialog;
import Control.blocks.gptimer2.GPTimer2Block;
import Control.blocks.gptimer2.GPTimer2BlockDialog;
import Control.blocks.gptimer2.GPTimer2BlockSimDialog;
import Control.blocks.gptimer3.GPTimer3Block;
import Control.blocks.gptimer3.GPTimer3BlockDialog;
import Control.blocks.gptimer3.GPTimer3BlockSimDialog;
import Control.blocks.greaterthan.GreaterThanBlock;
import Control.blocks.greaterthanorequal.GreaterThanOrEqualBlock;
import Control.blocks.heartbeat.HeartbeatBlock;
import Control.blocks.heartbeat.HeartbeatBlockDialog;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat.HumidistatBlockDialog;
import Control.blocks.humidistat.HumidistatBlockSimDialog;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.humidistat_2.Humidistat_2_BlockDialog;
import Control.blocks.humidistat_2.Humidistat_2_BlockSimDialog;
import Control.blocks.inrange.InRangeBlock;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.intuitive.IntuitiveBlockDialog;
import Control.blocks.intuitive.IntuitiveBlockSimDialog;
import Control.blocks.intuitivev2.IntuitiveV2Block;
import Control.blocks.intuitivev2.IntuitiveV2BlockDialog;
import Control.blocks.intuitivev2.IntuitiveV2BlockSimDialog;
import Control.blocks.lessthan.LessThanBlock;
import Control.blocks.lessthanorequal.LessThanOrEqualBlock;
import Control.blocks.levels.LevelsBlock;
import Control.blocks.limit.LimitBlock;
import Control.blocks.matchdate.MatchDateBlock;
import Control.blocks.matchdate.MatchDateBlockSimDialog;
import Control.blocks.max.MaxBlock;
import Control.blocks.max.MaxBlockDialog;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercury2display.Mercury2BlockDialog;
import Control.blocks.mercury2display.Mercury2BlockSimDialog;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.mercurydisplay.MercuryBlockDialog;
import Control.blocks.mercurydisplay.MercuryBlockSimDialog;
import Control.blocks.min.MinBlock;
import Control.blocks.min.MinBlockDialog;
import Control.blocks.minmaxavg.MinMaxAvgBlock;
import Control.blocks.multiply.MultiplyBlock;
import Control.blocks.multiply.MultiplyBlockDialog;
import Control.blocks.networkain.NetworkAInBlock;
import Control.blocks.networkain.NetworkAInBlockDialog;
import Control.blocks.networkain.NetworkAInBlockSimDialog;
import Control.blocks.networkdin.NetworkDInBlock;
import Control.blocks.networkdin.NetworkDInBlockDialog;
import Control.blocks.networkdin.NetworkDInBlockSimDialog;
import Control.blocks.not.NotBlock;
import Control.blocks.not.NotBlockDialog;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.nwparam.NwParamBlockDialog;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.occupation2.Occupation2Block;
import Control.blocks.occupation2.Occupation2BlockDialog;
import Control.blocks.occupation2.Occupation2BlockSimDialog;
import Control.blocks.offline.OfflineBlock;
import Control.blocks.optimisation.OptimisationBlock;
import Control.blocks.optimisation.OptimisationBlockDialog;
import Control.blocks.or2.Or2Block;
import Control.blocks.or2.Or2BlockDialog;
import Control.blocks.or3.Or3Block;
import Control.blocks.or3.Or3BlockDialog;
import Control.blocks.or4.Or4Block;
import Control.blocks.or4.Or4BlockDialog;
import Control.blocks.performance.PerfBlock;
import Control.blocks.performance.PerfBlockDialog;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import Control.blocks.plantdisplay.PlantDisplayBlockDialog;
import Control.blocks.plantdisplay.PlantDisplayBlockSimDialog;
import Control.blocks.ptot.PtoTBlock;
import Control.blocks.ptot.PtoTBlockDialog;
import Control.blocks.ptot2.PtoT2Block;
import Control.blocks.ptot2.PtoT2BlockDialog;
import Control.blocks.pulsecounter.PulseCounterBlock;
import Control.blocks.pulseinput.PulseInputBlock;
import Control.blocks.pulseinput.PulseInputDialog;
import Control.blocks.pulseinput.PulseInputSimDialog;
import Control.blocks.pulsetimer.PulseTimerBlock;
import Control.blocks.pump.PumpBlock;
import Control.blocks.pump.PumpBlockDialog;
import Control.blocks.pushtext.PushTextBlock;
import Control.blocks.pushtext.PushTextBlockDialog;
import Control.blocks.rof.ROFBlock;
import Control.blocks.rof2.ROF2Block;
import Control.blocks.rof2.ROF2BlockDialog;
import Control.blocks.rpid.RPIDBlock;
import Control.blocks.rpid2.RPID2Block;
import Control.blocks.rpid2.RPID2BlockDialog;
import Control.blocks.runhours.RunhoursBlock;
import Control.blocks.runon.RunonBlock;
import Control.blocks.sched.SchedBlock;
import Control.blocks.srlatch.SRLatchBlock;
import Control.blocks.state.StateBlock;
import Control.blocks.state.StateBlockDialog;
import Control.blocks.state.StateBlockSimDialog;
import Control.blocks.stringinput.StringInputBlock;
import Control.blocks.stringinput.StringInputBlockDialog;
import Control.blocks.stringinput.StringInputBlockSimDialog;
import Control.blocks.subtract.SubtractBlock;
import Control.blocks.subtract.SubtractBlockDialog;
import Control.blocks.summerwinter.SummerWinterBlock;
import Control.blocks.syslog.SysLogBlock;
import Control.blocks.syslog.SysLogBlockDialog;
import Control.blocks.time.TimeBlock;
import Control.blocks.twowayswitch.TwoWaySwitchBlock;
import Control.blocks.xor.XORBlock;
import Control.blocks.xor.XORBlockDialog;
import Control.blocks.xpowery.XPowerYBlock;
import Control.physicalview.PhysicalViewCanvas;
import Control.print.PrintPreview;
import Control.print.ReportPrintable;
import Control.print.RulerPanel;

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
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Iterator;

import javax.accessibility.Accessible;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.accessibility.AccessibleContext;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Canvas for one diagram page. It handles its own mouse, key and scroll events, and it is the
 * action listener for the popup menus it builds.
 */
public final class DrawingPane extends JPanel
   implements ActionListener, AdjustmentListener, ItemListener, KeyListener, MouseListener,
              MouseMotionListener, MouseWheelListener, Accessible {

   private BlockSettingsDialog customBlockDialog;
   private Block anchorBlock = null;
   private ZoomerPane zoomer = null;

   public GradientIconButton diagramModel = null;
   /**
    * This is set to the newly added block after a successful add.
    */
   private Block selectedBlock = null;

   // direction and step arguments for the scroll key actions
   private int dragStartX= 0, dragStartY=1, lastX=0, lastY=1, zeroMode = 0, pageMode=1, dragDepth=2, endMode=3 ;
   /**
    * This vector stores all blocks relative to this component
    */
   public Vector blocks = new Vector();
   /** Index of the page this DrawingPane is displaying. */
   public int pageIndex = -1;

   // dialogs are created once per block type and reused, keyed by name
   private Hashtable blockMap2 = new Hashtable();
   /** Currently selected blocks. */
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
    * Static, so the mouse point, the hover flags and the poll counters are shared by every
    * DrawingPane.
    */
   public static Point mousePoint = new Point();
   private Point dragStart2 = new Point();

   private Dimension pageSize = new Dimension();

   public static int activeCount = 0;
   public static int maxBlockCount = 4000;
   public static int gridSize = 100;

   int hoverIndex = -1;

   /**
    * width holds the horizontal scroll offset and height the vertical one. adjustmentValueChanged
    * raises either back to 0 if it goes negative.
    */
    private Dimension viewOffset = new Dimension(0, 0);
   private static int screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
   private static int labelOffset = 35;

   /**
    * zoomIn and zoomOut keep this between 0.025 and 1.0, where 1.0 is full size.
    */
   public double zoomFactor = 0.01 * 100;
   private boolean needsRepaint = true;
   boolean active = false;
   public static boolean simulating = false;
   public static boolean printing = false;
   public boolean modified = false;
   private boolean dragging = false;
   boolean cancelled = false;

   /** The port a new connection is being dragged from. */
   private IO activePort;
   private IO endPort = null;
   /** The wire currently being drawn during a drag operation. */
   private Wire hoverWire = new Wire();

   private JPopupMenu blockMenu = new JPopupMenu();
   private JPopupMenu canvasMenu = new JPopupMenu();
   /**
    * The saved coordinate of the last click.
    */
   private Point lastClick = new Point();
   private Rectangle selectionBounds2 = new Rectangle();
   private double[] dragStart = new double[32000];
   private Vector selectedItems;
   private PrintUnits printer = null;
   private PageFormat pageFormat;
   /**
    * This is the way that centimeters are tracked.
    */
   private boolean printInCentimeters;
   private boolean locked = false;
   private Point lastMousePoint = new Point(0, 0);
   public static String clipboardText;
   public DataPanel document;

    public int scale;
   // true for centimeter, false for inch measurements
   public boolean autoRoute;
   // grid spacing in pixels
   private int halfStep;
   private int currentMode;
   FloatingTextPanel minusButton;
   /**
    * Preferred size of the pane; mouseReleased only ever enlarges it.
    */
   public Dimension canvasSize;
   public boolean gridEnabled = true;
   BlockInfo inspector;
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
         initSelection(ordered);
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
      autoRoute = true;
      updateGridSpacing();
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
      diagramModel = new GradientIconButton(new ImageIcon(), null, 0);
      diagramModel.setToolTipText(Resources.getString("BlockCommon.selection_label"));
      URL url = MenuPanel.class.getResource(Resources.getString("BlockCommon.selection_fileicon"));
      ImageIcon image = new ImageIcon(url);
      diagramModel.setIcon(image);

      initPageFormat();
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
   private Vector blocks2;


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
    String name = block.name;

    for (int i = 0; i <  RDMControlEditor.getCurrentDocument().getShortcutReceivers().size(); ++i) {
      ShortcutReceiverBlock oldBlock = (ShortcutReceiverBlock)  RDMControlEditor.getCurrentDocument().getShortcutReceivers().
          elementAt(i);
      // The passed block is skipped by identity, so only other receivers with an equal key are
      // merged. A null name on the passed block throws here.
      if (name.equals(oldBlock.name) && oldBlock != block) {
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
        Vector ooSymbols = oldBlock.inputs;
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
        Vector nOutSymbols = newBlock.inputs;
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
        Vector nInSymbols = newBlock.outputs;
        for (int j = 0; j < nInSymbols.size(); ++j) {
          InputSymbol sym = (InputSymbol) nInSymbols.elementAt(j);
          Vector connectors = sym.connections;
          for (int k = connectors.size() - 1; k >= 0; --k) {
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
        Vector oiSymbols = oldBlock.outputs;
        for (int j = 0; j < oiSymbols.size(); ++j) {
          InputSymbol sym = (InputSymbol) oiSymbols.elementAt(j);
          Vector connectors = sym.connections;
          for (int k = connectors.size() - 1; k >= 0; --k) {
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
          MessageDialog3 msg = new MessageDialog3(RDMControlEditor.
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
    MessageDialog3 msg = new MessageDialog3(RDMControlEditor.getParentFrame(),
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
    ToolAction.setMenuEnabled(RDMControlEditor.getParentFrame(), true);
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
      MessageDialog3 msg = new MessageDialog3(RDMControlEditor.getParentFrame(),
                       Resources.getString("drawingPane.passwordLockTitle"), true);
      msg.addMessage(Resources.getString("drawingPane.passwordLockText1"));
      msg.addMessage(Resources.getString("drawingPane.passwordLockText2"));
      msg.setVisible(true);
    }

    // The result comes from the document flag rather than the dialog answer, so it is also true
    // when the lock was already disabled before the prompt.
    return (!RDMControlEditor.getCurrentDocument().passwordInfo.enabled);
  }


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
      this.dragStart2.x = (int) lastPoint1.getX();
      this.dragStart2.y = (int) lastPoint1.getY();
      RDMControlEditor.getCurrentDocument().lastPoint.x = this.dragStart2.x;
      RDMControlEditor.getCurrentDocument().lastPoint.y = this.dragStart2.y;
      // pageSize is reused here to hold the press offset from the selectionBounds2 origin, not a
      // page size.
      pageSize.width = (int) lastPoint1.getX() - selectionBounds2.x;
      pageSize.height = (int) lastPoint1.getY() - selectionBounds2.y;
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
          selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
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
                  Frame frame = blo.propertyDialog.getParentFrame();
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
            lastClick = pnt1;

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
                selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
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
                      selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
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
                  selectionBounds2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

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

                selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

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

                selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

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
                          selectionBounds2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

                          this.needsRepaint = true;

                        } else {
                          Resources.scaleBounds(0,0,0,0);
                          selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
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
                    selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
                    this.needsRepaint = true;
                }
              }else {
                Resources.scaleBounds(0,0,0,0);
                selectionBounds2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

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

    /**
     * Returns the first wire on this page and file whose hit test contains the point, or null when
     * no wire does.
     */
    private Wire findConnectionAt(Point cPoint)
    {
        Wire ret = null;
        DPoint pt = new DPoint(cPoint.x, cPoint.y);
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for(int i = 0; i< wires.size(); i++){
        	Wire w = (Wire) wires.get(i);
        	if(w.hitTest(pt)){
        		ret = w;
        		break;
        	}
        }
        return ret;
    }

    /**
     * Unlike findConnectionAt, this does not stop at the first hit. Every wire hit at the point is
     * detached from its connector, its source pin and its target pin.
     */
    private void removeConnectionAt(Point cPoint)
    {
        Wire ret = null;
        DPoint pt = new DPoint(cPoint.x, cPoint.y);
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for(int i = 0; i< wires.size(); i++){
        	Wire w = (Wire) wires.get(i);
        	if(w.hitTest(pt)){
                ret = w;
                addConnector(ret);
                ret.source.removeConnection(ret);
                ret.target.removeConnection(ret);
        	}
        }
    }


    /**
     * Splits the wire under the point into two shortcut blocks. w1 runs from the original source
     * block into b2, and w2 runs from b1 into the original target block. The original wire is then
     * detached. Nothing happens when no wire is hit.
     */
    private void createShortcutAt(Point cPoint)
    {
        Wire ret = null;
        DPoint pt = new DPoint(cPoint.x, cPoint.y);
        // This is checked with no block to add, so on compact boards only the total item count and
        // the image size apply, not the per-category limits. It runs before anything is created,
        // so a refusal leaves the page unchanged.
        if (!checkBlockLimits(null,false))
        	return;
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for(int i = 0; i< wires.size(); i++){
        	Wire w = (Wire) wires.get(i);
        	if(w.hitTest(pt)){
                ret = w;
                break;
        	}
        }
        if (ret != null) {
            ShortcutReceiverBlock b1 = new ShortcutReceiverBlock();
            b1.setType(Resources.getString("S.IDS_SHORTCUT_PRODUCER"));
            b1.setSignal(ret.target.description);
            b1.setPosition(new DPoint(cPoint.x,cPoint.y+5));
            b1.createPorts();
            RDMControlEditor.getCurrentDocument().getShortcutReceivers().addElement(b1);
            RDMControlEditor.getCurrentDocument().addBlock(b1, this);
            
            ShortcutReceiverBlock b2 = new ShortcutReceiverBlock();
            b2.setType(Resources.getString("S.IDS_SHORTCUT_RECEIVER"));
            b2.setSignal(ret.source.description);
            b2.setPosition(new DPoint(cPoint.x,cPoint.y-20));
            b2.createPorts();
            RDMControlEditor.getCurrentDocument().getShortcutReceivers().addElement(b2);
            RDMControlEditor.getCurrentDocument().addBlock(b2, this);
            b2.setUniqueName(b1.name);
            //---- new wire of producer ----
            Wire w1 = new Wire();
            IO p1 = null;
            IO p2 = null;
            // Fallback: p1 ends as the last output of the source block, and stays null if that
            // block has no outputs.
            for(int j = 0; j< ret.sourcePort.outputs.size(); j++){
    			p1 = (IO) ret.sourcePort.outputs.elementAt(j);
    		}
            String name = uniqueBlockName(ret.sourcePort.name);
            // A blank unique name leaves b2's name in place and copies it to b1. Either way, both
            // shortcuts end up with the same name.
            if (name.trim().length()==0)
            {
                b1.setName(b2.name);
            }
            else
            {
                b2.setName(name);
                b1.setName(name);
            }
            // Prefer the source output that has a wire into one of the target block's inputs.
            for(int j = 0; j< ret.sourcePort.outputs.size(); j++){
    			InputSymbol tempOut = (InputSymbol) ret.sourcePort.outputs.elementAt(j);
                for(int k=0;k<tempOut.connections.size();k++)
                {
                    Wire connection=(Wire)tempOut.connections.get(k);
                    for(int l=0;l< ret.targetPort.inputs.size();l++)
                    {
                        OutputSymbol tempOut1 = (OutputSymbol) ret.targetPort.inputs.elementAt(l);
                        if (connection == tempOut1.connection){
                            p1 = tempOut;
                        }
                    }
                }

    		}
            // p2 ends as b2's last input.
            for(int j = 0; j< b2.inputs.size(); j++){
                p2 = (IO) b2.inputs.elementAt(j);
            }
            w1.source = p1;
            w1.target = p2;
            w1.targetPort = b2;
            w1.attachPort(ret.sourcePort);
            w1.swapEnds();
            
            if (p1 != null) 
            {
            	((InputSymbol)p1).addConnection(w1);    	                	
            }
            ((OutputSymbol)p2).connection=w1;
            
                //调用实例下和元件扩展下的引脚连接信号
                if(ret.sourcePort instanceof CustomBlock){  
                    // p2 is reused as a scratch variable here; its earlier value is already stored
                    // in w1.target and given w1 as its connection. This pins w1.source to the
                    // exact pin of the original wire, matched by identity and label.
                    CustomBlock cb = (CustomBlock)ret.sourcePort;
                    for (int k = 0; k< cb.outputs.size(); k++){	
                        p2 = (InputSymbol) cb.outputs.elementAt(k);
                        if (ret.source == p2){
                            if (ret.source.label.equals(p2.label)){
                                w1.source = (InputSymbol) p2;
                            }
                        }
                    }
                }else{
                    for (int k = 0; k< ret.sourcePort.outputs.size(); k++){	
                        p2 = (InputSymbol) ret.sourcePort.outputs.elementAt(k);
                        if (ret.source == p2){
                            if (ret.source.label.equals(p2.label)){
                                w1.source = (InputSymbol) p2;
                            }
                        }
                    }
                }
            
            RDMControlEditor.getCurrentDocument().wires.addElement(w1);
            
            //---- new wire of receiver ----
            Wire w2 = new Wire();
            p1 = null;
            p2 = null;
            // p1 is b1's last output, and p2 falls back to the target block's last input.
            for(int j = 0; j< b1.outputs.size(); j++){
                p1 = (IO) b1.outputs.elementAt(j);
            }
            for(int j = 0; j< ret.targetPort.inputs.size(); j++){
                p2 = (IO) ret.targetPort.inputs.elementAt(j);
            }
            // Prefer the target input whose wire also appears among the source block's output
            // connections, that is, a wire between the same two blocks.
            for(int j = 0; j< ret.targetPort.inputs.size(); j++){
                OutputSymbol tempOut = (OutputSymbol) ret.targetPort.inputs.elementAt(j);
                Wire companyWire = tempOut.connection;
                Wire w = ret;
                for(int k = 0; k< ret.sourcePort.outputs.size(); k++){
                    InputSymbol tempIn = (InputSymbol) w.sourcePort.outputs.elementAt(k);
                    for(int l = 0; l< tempIn.connections.size(); l++){
                        if (companyWire == (Wire)(tempIn.connections.elementAt(l)))
                            p2 = tempOut;
                    }
                }
            }
            w2.source = p1;
            w2.target = p2;
            w2.attachPort(b1);
            w2.targetPort = ret.targetPort;
            w2.swapEnds();
            ((InputSymbol)p1).addConnection(w2);
            ((OutputSymbol)p2).connection = w2;
            //调用实例下和元件扩展下的引脚连接信号
            if (ret.targetPort instanceof CustomBlock){
                // Rebinds w2.target to the exact pin the original wire ended on. The assignment
                // after this branch sets p2's connection to w2 in both cases.
                CustomBlock cb = (CustomBlock) ret.targetPort;
                for (int k = 0; k< cb.inputs.size(); k++){
                    OutputSymbol input = (OutputSymbol) cb.inputs.elementAt(k);
                    if(ret.target.label.equals(input.label)){
                        if (ret.target == input){
                            w2.target = input;
                        }
                    }
                }
            }else{
                for (int k = 0; k< ret.targetPort.inputs.size(); k++){
                    OutputSymbol input = (OutputSymbol) ret.targetPort.inputs.elementAt(k);
                    if(ret.target.label.equals(input.label)){
                        if (ret.target == input){
                            input.connection = w2;
                            w2.target = input;
                        }
                    }
                }
            }
            ((OutputSymbol)p2).connection=w2;
            
            // Names are deduplicated only after both blocks are wired, b2 before b1.
            resolveDuplicateNames(b2);
            resolveDuplicateNames(b1);
            // w2 is added to the document before the edits below are given the page's wire list.
            RDMControlEditor.getCurrentDocument().wires.addElement(w2);
            
            //实现撤消/重做
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, w1, RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath))));
            // Each wire and block is registered as its own edit, each given the page's wire or
            // block list as found when that edit is created.
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, w2, RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath))));
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, b2, RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath))));
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, b1, RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath))));

            // The original wire is removed only after both replacements exist. Only its source
            // side is told to drop it, because the target pin's connection was already set to w2
            // above.
            addConnector(ret);
            ret.source.removeConnection(ret); 
            return;
        }
    }


    /**
     * Returns false, after showing an error dialog, when this page of this file is at a limit for
     * the board type. toAdd selects which compact-board category limit applies and may be null.
     */
    private boolean checkBlockLimits(Block toAdd,boolean showError)
    {
        int paramcount = 0;
        int counter9 = 0; // AInput,AOutput,DInput,DOutput, State count
        int alarmcount = 0; //Alarm Count

		int boardType = RDMControlEditor.getCurrentDocument().getBoardType(0);
        // Items counted are blocks plus wires on this page and file.
        int blockCount=RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath).size()+RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath).size();
        Vector baseBlocksVector = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for (int i = 0; i < baseBlocksVector.size(); i ++) {
            Block b = (Block)(baseBlocksVector.elementAt(i));
            if (b!=null)
            {
	            // Category tallies are kept only on compact boards and only when a block is being
	            // added. The parameter and I/O tallies count only blocks whose canDelete is false,
	            // while alarms count regardless.
	            if(toAdd != null && Resources.isCompactBoard(boardType))
	            {            	
	            	if (!b.canDelete())
	            	{
	            		if((b instanceof AlarmInputBlock2 ) || (b instanceof OccupationBlock) || (b instanceof PtoTBlock) || (b instanceof DropListBlock))
	            		{
	            			paramcount ++;
	            		}
	            		else if((b instanceof AInBlock ) || (b instanceof AInSensorBlock) || (b instanceof AInDeviceBlock) || (b instanceof DInBlock) || (b instanceof NwParamBlock)
	            				|| (b instanceof ADisplayBlock) || (b instanceof DDisplayBlock) || (b instanceof DOutBlock) || (b instanceof AOutBlock) 
	            				|| (b instanceof NetworkDInBlock) || (b instanceof NetworkAInBlock) || (b instanceof StringInputBlock) || (b instanceof DfSignalBlock)
	            				|| (b instanceof StateBlock))
	            		{
	            			counter9 ++;
	            		}
	            		else if(b instanceof HumidistatBlock || b instanceof Humidistat_2_Block)
	            		{
	            			// A humidistat uses two of the 20 I/O slots.
	            			counter9 +=2;
	            		}
	            	}
	
	            	if(b instanceof AlarmBlock)
	            		alarmcount ++;
	            }

	            if (b instanceof CustomBlock)
	            {
		        	// countAllItems replaces the single count the custom block already received.
		        	// Example: a custom block reporting 12 items adds 11 here, 12 in total.
		        	blockCount += ((CustomBlock)b).countAllItems();
		        	blockCount --;
	            }
            }
        }
        // Each check compares the count before adding. So ">4095" refuses once 4096 items exist,
        // while at 4095 the add goes through and reaches exactly 4096.
        if ((boardType==1)||(boardType==2))                
        {
            if (blockCount>4096-1)
            {
                MessageDialog3 dlg=new MessageDialog3(RDMControlEditor.frame,
                    Resources.getString("drawingPane.errorTitle"),true);
                dlg.addMessage(Resources.getString("common.BlockCount")+4096+")");
                dlg.setVisible(true);
                return false;
            }
        }
        else if (Resources.isLargeBoard(boardType))
        {
            // The same rule applies here with a 10000-item limit.
            if (blockCount>9999)
            {
                MessageDialog3 dlg=new MessageDialog3(RDMControlEditor.frame,
                    Resources.getString("drawingPane.errorTitle"),true);
                dlg.addMessage(Resources.getString("common.BlockCount")+10000+")");
                dlg.setVisible(true);
                return false;
            }
        }
        else if(Resources.isCompactBoard(boardType))
        {
			if (toAdd != null && (toAdd instanceof AlarmInputBlock2 ||
							  toAdd instanceof OccupationBlock || 
							  toAdd instanceof PtoTBlock) ||
							  toAdd instanceof DropListBlock) 
			{
				// With 63 existing parameter blocks the check passes and lets the 64th in; with 64
				// existing it refuses.
				if (paramcount > 63)
				{
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
						Resources.getString("drawingPane.errorTitle"),true);
					dlg.addMessage(Resources.getString("common.Parameter_count")+paramcount+""+ Resources.getString("common.cMax")+64+")");
					dlg.setVisible(true);
					return false;
				}
			}
			else if (toAdd != null && (toAdd instanceof AInBlock  || toAdd instanceof AInSensorBlock || toAdd instanceof AInDeviceBlock || toAdd instanceof DInBlock ||
							   toAdd instanceof NwParamBlock  || toAdd instanceof ADisplayBlock || toAdd instanceof DDisplayBlock || toAdd instanceof DOutBlock ||
							   toAdd instanceof AOutBlock  || toAdd instanceof NetworkDInBlock || toAdd instanceof NetworkAInBlock ||
							   toAdd instanceof DfSignalBlock || toAdd instanceof StateBlock))
			{
				// The same rule gives at most 20 I/O slots, with humidistats taking two.
				if (counter9 > 19)
				{
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
						Resources.getString("drawingPane.errorTitle"),true);
					dlg.addMessage(Resources.getString("common.limitCount")+counter9+""+ Resources.getString("common.cMax")+20+")");
					dlg.setVisible(true);
					return false;
				}
			}
			else if (toAdd != null && toAdd instanceof AlarmBlock)
			{
				// The same rule gives at most 20 alarms.
				if (alarmcount > 19)
				{
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
						Resources.getString("drawingPane.errorTitle"),true);
					dlg.addMessage(Resources.getString("common.AlarmCount")+alarmcount+""+ Resources.getString("common.cMax")+20+")");
					dlg.setVisible(true);
					return false;
				}
			}
            
        	// Compact boards also have a 2048-item total limit. It is checked after the category
        	// limit, so only the first failing limit is reported.
        	if (blockCount>2048-1)                
            {
                MessageDialog3 dlg=new MessageDialog3(RDMControlEditor.frame,
                    Resources.getString("drawingPane.errorTitle"),true);
                dlg.addMessage(Resources.getString("common.BlockCount")+2048+")");
                dlg.setVisible(true);
                return false;
            }
			
            // the generated program image must stay below 64 KB
            byte[] code = new byte[65536*2];
            // The buffer is twice the limit (131072 bytes) so generation can run past 64 KB and
            // still report its true length. The builder is not given toAdd, so the image reflects
            // the document as it stands.
            ProgramImageBuilder imageBuilder = new ProgramImageBuilder();
            int length = imageBuilder.generateImage(code);
            if (length >=65536)
            {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
					Resources.getString("drawingPane.errorTitle"),true);
				dlg.addMessage(Resources.getString("common.BlockCountexceeds"));
				dlg.setVisible(true);
				return false;
            }
        }

      return true;
      
    }

  //-----------------------------------------------------------------------------
  // add block of already selected position.
  //-----------------------------------------------------------------------------
  private void addBlock(Point point)
  {
    // The checks run in this order: display conflicts, pulse input limit, CT monitor limits, the
    // factory, checkBlockLimits, then the usage file. Any check that fails returns before a block
    // exists.
    boolean addBlockEnabled = true;
    Block newBlock;

    String PLANT_DISPLAY_CLASS                     = "Control.blocks.plantdisplay.PlantDisplayBlock";
    String HUMIDISTAT_CLASS                        = "Control.blocks.humidistat.HumidistatBlock";
    String HUMIDISTAT_2_CLASS                      = "Control.blocks.humidistat_2.Humidistat_2_Block";
    String COLDROOM_CLASS                          = "Control.blocks.coldroom.ColdroomBlock";
    String MERCURY_CLASS                           = "Control.blocks.mercurydisplay.MercuryBlock";
    String MERCURY2_CLASS                          = "Control.blocks.mercury2display.Mercury2Block";
    String INTUITIVE_CLASS                         = "Control.blocks.intuitive.IntuitiveBlock";


    //------------------------------------------------------------------------------------------------
    // an Intuitive block is refused when this page already holds a conflicting display block
    //------------------------------------------------------------------------------------------------

    if (blockClassName.equals(INTUITIVE_CLASS)
         ) {
      addBlockEnabled = true;
      PageModel doc  = RDMControlEditor.getCurrentDocument();
      int pageIndex                          = this.pageIndex;
      // Only blocks on this page index and in this file are checked. An empty list lets the
      // Intuitive block through.
      Vector allPlantDisplayBlocksInThisFile = doc.findBlocksByPageAndFile(pageIndex, document.dataModel.filePath);
      for(int i=0; i < allPlantDisplayBlocksInThisFile.size();i++) {
        Block b =(Block)allPlantDisplayBlocksInThisFile.elementAt(i);
        if (b != null) {
          if (b.getClass().getName().equals(INTUITIVE_CLASS)) {
             // An existing Intuitive block in the first position of the page list blocks the add
             // only when its boardNumber is 0. In any later position it blocks the add whatever
             // its board number.
             if (i==0) {
                IntuitiveBlock blk=(IntuitiveBlock)b;
                if (blk.boardNumber == 0)
                   addBlockEnabled = false;
             }
             else
                addBlockEnabled = false;

          } else if (b.getClass().getName().equals(PLANT_DISPLAY_CLASS)) {
            PlantDisplayBlock blk=(PlantDisplayBlock)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(HUMIDISTAT_CLASS)) {
            HumidistatBlock blk=(HumidistatBlock)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(HUMIDISTAT_2_CLASS)) {
            Humidistat_2_Block blk=(Humidistat_2_Block)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(COLDROOM_CLASS)) {
            ColdroomBlock blk=(ColdroomBlock)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(MERCURY_CLASS)) {
              MercuryBlock blk=(MercuryBlock)b;
              if (blk.boardNum == 0)
                 addBlockEnabled = false;
          } else if (b.getClass().getName().equals(MERCURY2_CLASS)) {
              Mercury2Block blk=(Mercury2Block)b;
              if (blk.boardNum == 0)
                 addBlockEnabled = false;
          }

          // The first conflict found shows the dialog and returns, so no block is created.
          if (!addBlockEnabled){
             String title = (String)(Resources.getString("drawingPane.canntadd_IntuitiveTitle"));
             String msg = (String)(Resources.getString("drawingPane.canntadd_IntuitiveText"));
             MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), msg, true);
             dialog.addMessage( title );
             dialog.setVisible(true);
             return;
          }
        }
      }
    }
    else  if (
       blockClassName.equals(PLANT_DISPLAY_CLASS)
      || blockClassName.equals(INTUITIVE_CLASS)
      || blockClassName.equals(HUMIDISTAT_CLASS)
      || blockClassName.equals(COLDROOM_CLASS)
      || blockClassName.equals(MERCURY_CLASS)
      || blockClassName.equals(MERCURY2_CLASS)
      || blockClassName.equals(HUMIDISTAT_2_CLASS)
       ) {
      //------------------------------------------------------------------------------------------------
      // check if has less than enough number of application board definitions.
      //------------------------------------------------------------------------------------------------
      boolean addOK = false;
      // These counts cover the whole current document, while the Intuitive check above looks only
      // at this page of this file.
      int    intDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(INTUITIVE_CLASS);
      int    pdDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(PLANT_DISPLAY_CLASS);
      int    humiDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(HUMIDISTAT_CLASS);
      int    humiDisplays2 = RDMControlEditor.getCurrentDocument().countBlocksOfClass(HUMIDISTAT_2_CLASS);
      int    coldDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(COLDROOM_CLASS);
      int    mercDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(MERCURY_CLASS);
      int    merc2Displays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(MERCURY2_CLASS);
      int    nbrTotalProgramInstances =  pdDisplays + humiDisplays + humiDisplays2 + coldDisplays + mercDisplays + merc2Displays + intDisplays;
      int   nbrAppsDefined = 0;

      // This counts how many distinct board numbers from 0 to 13 appear among the document's
      // physical I/O entries. For example, entries on boards 0, 0 and 3 give 2. Board numbers
      // outside 0 to 13 are never counted.
      for(int appNbr=0; appNbr < 14; appNbr++){
         boolean appFound = false;
         PageModel orig =  RDMControlEditor.getCurrentDocument();
         for(int i=0; i < orig.physicalIOs.size() && !appFound; i++){
            PhysicalIOInfo ioInfo =(PhysicalIOInfo)orig.physicalIOs.elementAt(i);
            if (ioInfo != null){
               if (ioInfo.board == appNbr) {
                  appFound = true;
                  break;
               }
            }
         }
         if (appFound) nbrAppsDefined++;
      }

      // When the document holds no display block of any of these types yet, the board count is not
      // consulted. So the first one can be added even with no boards defined.
      if (nbrTotalProgramInstances > 0) {
        // Humidistat_2 has its own cap, and the board count is not used for it. The add is refused
        // once more than 16 Humidistat_2 blocks already exist.
        if (blockClassName.equals(HUMIDISTAT_2_CLASS) && (humiDisplays2 > 16)) {
          String title = (String)(Resources.getString("drawingPane.another_msg")+" \"" + Resources.getString("S.IDS_HUMIDISTAT_2") + "\" " +
                                  Resources.getString("drawingPane.canntaddprogramTitle"));
          String msg = (String)(Resources.getString("drawingPane.canntadd_anymoreText"));
          MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), msg, true);
          dialog.addMessage( title );
          dialog.setVisible(true);
          return;
        } else
        if (!blockClassName.equals(HUMIDISTAT_2_CLASS) && ((nbrTotalProgramInstances-humiDisplays2) >= nbrAppsDefined)) {
          String title = (String)(Resources.getString("drawingPane.canntadd_anymoreTitle"));
          String msg = (String)(Resources.getString("drawingPane.canntadd_anymoreText"));
          MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), msg, true);
          dialog.addMessage( title );
          dialog.setVisible(true);
          return;
        }

      }
      else {
         String title = (String)(Resources.getString("drawingPane.ablockType"));
         if (pdDisplays > 0) {
           title = title + "\"" + PLANT_DISPLAY_CLASS + "\"";
           addOK = false;
         } else
         if (humiDisplays > 0) {
           title = title + "\"" + HUMIDISTAT_CLASS + "\"";
           addOK = false;
         } else
         if (humiDisplays2 > 0) {
           title = title + "\"" + HUMIDISTAT_2_CLASS + "\"";
           addOK = false;
         } else
         if (coldDisplays > 0) {
           title = title + "\"" + COLDROOM_CLASS + "\"";
           addOK = false;
         } else
         if (mercDisplays > 0) {
           title = title + "\"" + MERCURY_CLASS + "\"";
           addOK = false;
          } else
          if (merc2Displays > 0) {
            title = title + "\"" + MERCURY2_CLASS + "\"";
            addOK = false;
           } else
           addOK = true;

        if (!addOK) {
           title = title + Resources.getString("drawingPane.canntaddprogramTitle");
           String message = (String)(Resources.getString("drawingPane.canntaddprogramTitle"));
           MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), message, true);
           dialog.addMessage( title );
           dialog.setVisible(true);
           return;
       }
     }
  }

  String PULSEINPUT_CLASS = "Control.blocks.pulseinput.PulseInputBlock";
  if (blockClassName.equals(PULSEINPUT_CLASS)) {
    boolean enabledFlag = true;
    enabledFlag = PulseInputBlock.enabledFlag;
    int totalPulseInputBlocks = RDMControlEditor.getCurrentDocument().countBlocksOfClass(PULSEINPUT_CLASS);
    // The count is document-wide. The add is refused once it reaches maxInputIndex.
    if (totalPulseInputBlocks >= PulseInputBlock.maxInputIndex) {
       String message = (String)(Resources.getString("drawingPane.unabletoaddblockText1") + 
               PulseInputBlock.maxInputIndex + Resources.getString("drawingPane.unabletoaddblockText2"));
       MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.unabletoaddblockTitle"), true);
       dialog.addMessage( message );
       dialog.setVisible(true);
       return;
    }
  }
  // CtMonitor and CtMonitor2 share one pool. Each type compares the combined count against its own
  // limit: maxMonitorIndex here and maxIndex below.
  String CTMONITOR_CLASS = "Control.blocks.ctmonitor.CtMonitorBlock";
  String CTMONITOR2_CLASS = "Control.blocks.ctmonitor2.CtMonitor2Block";
  if (blockClassName.equals(CTMONITOR_CLASS)) {
    boolean enabledFlag = true;
    enabledFlag = CtMonitorBlock.enabled2;
    int totalMB = RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR_CLASS);
    totalMB += RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR2_CLASS);
    if (totalMB >= CtMonitorBlock.maxMonitorIndex) {
       String message = (String)(Resources.getString("drawingPane.unabletoaddblockText1") + 
                CtMonitorBlock.maxMonitorIndex + Resources.getString("drawingPane.ctmonitorunabletoaddblockText2"));
       MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.unabletoaddblockTitle"), true);
       dialog.addMessage( message );
       dialog.setVisible(true);
       return;
    }
  }
  if (blockClassName.equals(CTMONITOR2_CLASS)) {
    boolean multiInstance = true;
    multiInstance = CtMonitor2Block.multiInstance;
    int totalMB = RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR_CLASS);
    totalMB += RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR2_CLASS);
    if (totalMB >= CtMonitor2Block.maxIndex) {
       String message = (String)(Resources.getString("drawingPane.unabletoaddblockText1") + 
               CtMonitor2Block.maxIndex + Resources.getString("drawingPane.ctmonitorunabletoaddblockText2"));
       MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.unabletoaddblockTitle"), true);
       dialog.addMessage( message );
       dialog.setVisible(true);
       return;
    }
  }


    // A null from the factory, or a refusal from checkBlockLimits, leaves the document unchanged
    // and shows no message here.
    if ((newBlock = BlockFactory.create(blockClassName)) != null)  {
       if(checkBlockLimits(newBlock, false)){
           //--------------
           // move to center of mouse.
           //--------------
           Rectangle r = newBlock.getBounds();
           // The block is centred on the click point. For example, a 40x20 block clicked at
           // (100,50) gets its top-left corner at (80,40).
           newBlock.setPosition(new DPoint(point.x - r.width /2, point.y - r.height/2));
           newBlock.imageObserver = this;
           newBlock.pageIndex = this.pageIndex;
           // pageName takes this pane's filePath, while pageTitle takes the document's filePath.
           newBlock.pageName = this.filePath;
           newBlock.pageTitle = RDMControlEditor.getCurrentDocument().filePath;
           RDMControlEditor.getCurrentDocument().addBlock(newBlock, this);
           selectedBlock = newBlock;
           //--------------
           // record the added block class in the selected-block XML file.
           //--------------
           String loadedFileName = Resources.getString("MenuPanel.selectedBlockFilename");
           try {
             DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
             // These settings stop the parser from resolving external general and parameter
             // entities while reading the file.
             factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
             factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
             DocumentBuilder builder = factory.newDocumentBuilder();
             Document xmlDocument = builder.parse(loadedFileName);
             CountAttributeUpdater.incrementCount(xmlDocument, "item", blockClassName);
             Transformer transformer = TransformerFactory.newInstance().newTransformer();
             StreamResult result = new StreamResult(new File(loadedFileName));
             transformer.transform(new DOMSource(xmlDocument), result);
           } catch (Exception e) {}
           // The repaint runs only after a block was actually added.
           repaint();
         }
    }
  }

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
				if (hoverWire.sourcePort instanceof TagBlock && localPort.block instanceof TagBlock) {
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
					if (localPort.block != hoverWire.sourcePort) {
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
					if (hoverWire.sourcePort != localPort.block) {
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
									tagBlock.updateLayout();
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
									tagBlock.updateLayout();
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
									tagBlock.updateLayout();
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
									tagBlock.updateLayout();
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
									tagBlock.updateLayout();
								}
								else if (outSymbol2 instanceof AnalogOutputSymbol) {
									tagBlock.signalType = Resources.getString("S.IDS_ANALOG");
									tagBlock.updateLayout();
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
									tagBlock.updateLayout();
								}
								else if ((inSymbol2 instanceof AnalogInputSymbol)) {
									tagBlock.signalType = Resources.getString("S.IDS_ANALOG");
									tagBlock.updateLayout();
								}
							}
						}
						// The undo edit is recorded only after the wire is in the document and its
						// ends are swapped.
						RDMControlEditor.getCurrentDocument().addWire(wire);
						wire.swapEnds();
						RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, wire, RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(pageIndex, document.dataModel.filePath))));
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


    @Override
    public final void mouseDragged(MouseEvent event) {
        Point point = new Point(event.getPoint().x, event.getPoint().y);
        // The drag is handled only while cancelled is true; otherwise the event is ignored.
        if (!cancelled) {
            return;
        }
        // Blocks can only be edited while neither online nor in simulation
        if (!RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))
                && !RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE"))
                && !RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) {
            // Screen to diagram units: at zoom 2.0, pixel (300,200) becomes (150,100).
            Point scaledPoint = new Point((int) (point.getX() / zoomFactor), (int) (point.getY() / zoomFactor));
            // While a wire is being drawn from a port, only its loose end follows the mouse, and
            // no block is moved.
            if (activePort != null) {
                if (hoverWire != null) {
                    hoverWire.setAnchor(new DPoint(scaledPoint.x + viewOffset.width, scaledPoint.y + viewOffset.height));
                    repaint();
                }
                return;
            }
            if (selectedBlocks.size() > 0 && RDMControlEditor.getCurrentDocument().passwordInfo != null
                    && blockMode.equals(Resources.getString("S.IDS_PROGRAM_MODE"))
                    && RDMControlEditor.getCurrentDocument().passwordInfo.enabled) {
                if (!unlockWithPassword()) {
                    return;
                }
            }
            for (int i = 0; i < selectedBlocks.size(); i++) {
                selectedBlocks.elementAt(i);
            }
            int size = selectedBlocks.size();
            if (currentTool.equals(Resources.getString("S.ID_SELECTION_TOOL")) && size == 0) {
                // Rubber-band selection rectangle between the drag start and the mouse
                if (selectedBlocks.size() <= 0 && cancelled) {
                    int left = Math.min((int) point.getX(), dragStart2.x);
                    int right = Math.max((int) point.getX(), dragStart2.x);
                    int top = Math.min((int) point.getY(), dragStart2.y);
                    int bottom = Math.max((int) point.getY(), dragStart2.y);
                    // This writes to the shared viewOffset, so the clamp to zero lasts beyond this
                    // drag.
                    if (viewOffset.height > 0) {
                        viewOffset.height = 0;
                    }
                    if (viewOffset.width > 0) {
                        viewOffset.width = 0;
                    }
                    // The view offset is added before dividing by the zoom. For example, left 100
                    // with offset -20 at zoom 2.0 gives (100 - 20) / 2 = 40.
                    int offsetLeft = left + viewOffset.width;
                    int offsetRight = right + viewOffset.width;
                    int offsetTop = top + viewOffset.height;
                    int offsetBottom = bottom + viewOffset.height;
                    int scaledLeft = (int) (offsetLeft / zoomFactor);
                    int scaledRight = (int) (offsetRight / zoomFactor);
                    int scaledTop = (int) (offsetTop / zoomFactor);
                    int scaledBottom = (int) (offsetBottom / zoomFactor);
                    // selectionBounds2 takes whatever RDMControlEditor's view bounds hold after
                    // this call, so the two statements must stay in this order.
                    Resources.scaleBounds(scaledLeft, scaledTop, Math.abs(scaledRight - scaledLeft),
                            Math.abs(scaledBottom - scaledTop));
                    selectionBounds2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                            RDMControlEditor.iconSize, RDMControlEditor.gridX);
                }
                RDMControlEditor.getCurrentBlockTabs().validate();
                RDMControlEditor.getCurrentBlockTabs().repaint();
            }
            if (selectedBlocks.size() != 0) {
                // Remember each selected block's offset from the selection rectangle
                wireMap.clear();
                for (int i = 0; i < selectedBlocks.size(); i++) {
                    Block block = (Block) selectedBlocks.elementAt(i);
                    double offsetX = block.position.xCoord - selectionBounds2.x;
                    double offsetY = block.position.yCoord - selectionBounds2.y;
                    Point offset = new Point((int) offsetX, (int) offsetY);
                    wireMap.put(block, offset);
                }
                if (selectedBlocks.size() > 0) {
                    if (anchorBlock != null) {
                        Point anchorOffset = (Point) wireMap.get(anchorBlock);
                        scaledPoint.getX();
                        scaledPoint.getY();
                        int x;
                        int y;
                        if (anchorOffset != null) {
                            // At zoom 1.0, the page size is subtracted instead of the anchor
                            // block's offset.
                            if (zoomFactor != 1.0) {
                                x = (int) scaledPoint.getX() - anchorOffset.x;
                                y = (int) scaledPoint.getY() - anchorOffset.y;
                            } else {
                                x = (int) scaledPoint.getX() - pageSize.width;
                                y = (int) scaledPoint.getY() - pageSize.height;
                            }
                        } else {
                            x = (int) scaledPoint.getX();
                            y = (int) scaledPoint.getY();
                        }
                        selectionBounds2.x = x;
                        selectionBounds2.y = y;
                    } else {
                        int x = (int) scaledPoint.getX();
                        int y = (int) scaledPoint.getY();
                        selectionBounds2.x = x;
                        selectionBounds2.y = y;
                    }
                    // The rectangle never starts left of or above the page origin.
                    if (selectionBounds2.x < 0) {
                        selectionBounds2.x = 0;
                    }
                    if (selectionBounds2.y < 0) {
                        selectionBounds2.y = 0;
                    }
                }
                Block first = (Block) selectedBlocks.elementAt(0);
                DPoint oldPosition = first.position;
                // The grab offset is in screen pixels, so it is divided by the zoom. For example,
                // a grab at (20,10) with zoom 2.0 becomes (10,5), and a mouse at (150,100) in
                // diagram units then gives a target of (140,95). blockInstances must hold an entry
                // for the first selected block.
                Point grabOffset = (Point) blockInstances.get(first);
                Point scaledGrabOffset;
                (scaledGrabOffset = new Point()).x = (int) (grabOffset.x / zoomFactor);
                scaledGrabOffset.y = (int) (grabOffset.y / zoomFactor);
                DPoint target = new DPoint(scaledPoint.x - scaledGrabOffset.x, scaledPoint.y - scaledGrabOffset.y);
                // This call records the block's old bounds before it moves, and the call after the
                // move grows them to cover the new place. Swapping them would leave a trail of the
                // old drawing on screen.
                updateSelectionBounds(first, true);
                // The grab-based move applies only when both coordinates stay strictly positive.
                if (target.xCoord > 0.0 && target.yCoord > 0.0) {
                    first.setPosition(target);
                }
                // When a rubber-band rectangle exists, the position taken from it overrides the
                // grab-based target.
                if (selectionBounds2.width > 0 && selectionBounds2.height > 0) {
                    Point offset = (Point) wireMap.get(first);
                    first.setPosition(new DPoint(selectionBounds2.x + offset.x, selectionBounds2.y + offset.y));
                }
                updateSelectionBounds(first, false);
                DPoint newPosition = first.position;
                // Move the other selected blocks by the same amount as the first one
                for (int i = 1; i < selectedBlocks.size(); i++) {
                    Block block = (Block) selectedBlocks.elementAt(i);
                    DPoint position = block.position;
                    DPoint moved;
                    (moved = new DPoint(0.0, 0.0)).xCoord = position.xCoord + newPosition.xCoord - oldPosition.xCoord;
                    moved.yCoord = position.yCoord + newPosition.yCoord - oldPosition.yCoord;
                    block.setPosition(moved);
                    updateSelectionBounds(block, false);
                    if (selectionBounds2.width > 0 && selectionBounds2.height > 0) {
                        Point offset = (Point) wireMap.get(block);
                        block.setPosition(new DPoint(selectionBounds2.x + offset.x, selectionBounds2.y + offset.y));
                    }
                    updateSelectionBounds(block, false);
                }
                RDMControlEditor.getCurrentBlockTabs().repaint();
            }
            RDMControlEditor.getCurrentBlockTabs().repaint();
            return;
        }
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        // Any mouse movement resets activeCount.
        activeCount = 0;
        mousePoint.x = event.getX();
        mousePoint.y = event.getY();
        Point locationOnScreen = event.getLocationOnScreen();
        if (RDMControlEditor.drawingPane.zoomFactor != 1.0 && RDMControlEditor.ready) {
            // Render an unzoomed view around the mouse into the magnifier
            ZoomerPane pane = this.zoomer;
            Point point = event.getPoint();
            int width = Math.round(300.0F);
            int height = Math.round(300.0F);
            // A fresh 300x300 ARGB image is created on every mouse move while zoomed.
            pane.image = new BufferedImage(width, height, 2);
            pane.g_Page = pane.image.createGraphics();
            pane.g_Page.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            pane.scale = RDMControlEditor.drawingPane.zoomFactor;
            AffineTransform transform = new AffineTransform();
            // This maps the mouse's unzoomed position to the image origin. For example, mouse
            // (400,200) at zoom 2.0 translates by (-200,-100).
            transform.translate(-(int) Math.round(point.x / pane.scale), -(int) Math.round(point.y / pane.scale));
            pane.g_Page.setTransform(transform);
            // The drawing is painted at scale 1.0 so the magnifier shows the diagram at its normal
            // size.
            RDMControlEditor.drawingPane.paintDrawing(pane.g_Page, 1.0);
            pane.g_Page.dispose();
            // The magnifier sits 16 px right of and below the cursor, so it does not cover it.
            this.zoomer.window.setLocation(locationOnScreen.x + 16, locationOnScreen.y + 16);
            this.zoomer.repaint();
        }
        DPoint point = new DPoint((int) ((mousePoint.x + viewOffset.width) / zoomFactor),
                (int) ((mousePoint.y + viewOffset.height) / zoomFactor));
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex,
                this.document.dataModel.filePath);
        // repaint is called once for each wire hit, not once overall.
        for (int i = 0; i < wires.size(); i++) {
            if (((Wire) wires.get(i)).hitTest(point)) {
                repaint();
            }
        }
        // Moving the mouse hides the tooltip; updateTooltip shows it again.
        if (minusButton.isVisible()) {
            minusButton.setVisible(false);
        }
    }

    public final boolean isActive() {
        if (active) {
            return true;
        }
        return false;
    }

    /**
     * The tooltip text is chosen by run mode. Online mode fetches the live I/O value over HTTP,
     * simulation reads simValues, and any other mode uses the I/O's own text. A block's
     * description shows when no port is found. A false argument clears endPort and hides the
     * tooltip.
     */
    public final void updateTooltip(boolean show) {
        if (show) {
            IO io = findPortAt(mousePoint);
            Block block = findBlockAt(mousePoint);
            if (io == null && block == null) {
                minusButton.setVisible(false);
                return;
            }
            if (io != null) {
                String text = io.label;
                Integer index = (Integer) RDMControlEditor.getCurrentDocument().ioIndexMap.get(io);
                if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))
                        && index != null) {
                    // Only a port other than the one last shown, or a maxBlockCount of zero or
                    // less, triggers a new request. Hovering the same port repeatedly does not
                    // query the controller again.
                    if (endPort != io || maxBlockCount <= 0) {
                        // Ask the controller for the live value of this I/O
                        try {
                            int indexValue = index;
                            String path = helpPath() + "?PlcValue=" + hoverIndex + "&Index=" + indexValue;
                            if (RDMControlEditor.dialInMode) {
                                path = Resources.toDialUrl(path);
                            }
                            URL url;
                            // Standalone mode queries port 80 on the controller's address;
                            // otherwise the path is resolved against the codebase of
                            // RDMControlEditor.instance.
                            if (RDMControlEditor.standaloneMode) {
                                url = new URL("http", RDMControlEditor.getIpAddress(), 80, path);
                            } else {
                                url = new URL(RDMControlEditor.instance.getCodeBase(), path);
                            }
                            URLConnection connection = url.openConnection();
                            String contentType = connection.getContentType();
                            // Only an octet-stream reply is read, and other types show "---". A
                            // null content type throws here and ends in the catch below.
                            if (contentType.equalsIgnoreCase("application/octet-stream")) {
                                InputStream inputStream = connection.getInputStream();
                                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                                try {
                                // Only the first line of the reply is used.
                                String value = reader.readLine();
                                if (value != null && (io instanceof DigitalOutputSymbol || io instanceof DigitalInputSymbol)) {
                                    // For digital symbols, a trimmed "0" or "1" is shown as Off or
                                    // On; any other text is shown as is.
                                    if ((value = value.trim()).equals("0")) {
                                        value = "Off";
                                    } else if (value.equals("1")) {
                                        value = "On";
                                    }
                                }
                                if (value != null) {
                                    minusButton.setText(value);
                                }
                                } finally {
                                reader.close();
                                inputStream.close();
                                }
                            } else {
                                minusButton.setText("---");
                            }
                        } catch (Exception e) {
                            // Any failure in the request prints the trace and returns the editor
                            // to selection mode.
                            e.printStackTrace();
                            resetToSelectionMode();
                        }
                    }
                } else if (!RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE"))
                        && !RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) {
                    minusButton.setText(text);
                } else {
                    try {
                        int indexValue = index;
                        // An index outside simValues is caught below, and the previous tooltip
                        // text stays.
                        double value = RDMControlEditor.getCurrentDocument().simValues[indexValue];
                        String valueText = String.valueOf(value);
                        if (io instanceof DigitalOutputSymbol || io instanceof DigitalInputSymbol) {
                            // Only exactly 0.0 and 1.0 become Off or On; 0.5 shows as "0.5".
                            if (value == 0.0) {
                                valueText = "Off";
                            } else if (value == 1.0) {
                                valueText = "On";
                            }
                        }
                        minusButton.setText(valueText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The tooltip is placed 10 px left of and 25 px above the cursor.
                minusButton.setAnchor(new Point(mousePoint.x - 10, mousePoint.y - 25));
                // The tooltip reappears only when the mouse has moved on both axes since it was
                // last shown. Going from (50,50) to (60,50) leaves it unchanged.
                if (Math.abs(mousePoint.x - lastMousePoint.x) != 0 && Math.abs(mousePoint.y - lastMousePoint.y) != 0) {
                    minusButton.setVisible(true);
                    minusButton.repaint();
                    lastMousePoint.x = mousePoint.x;
                    lastMousePoint.y = mousePoint.y;
                }
                // The last port shown is remembered to suppress repeat requests.
                endPort = io;
            } else if (block != null) {
                String description;
                if (block instanceof CustomBlock) {
                    if ((description = ((CustomBlock) block).description) == null || description.length() == 0) {
                        description = Resources.getString("drawingPane.Custom_Block");
                    }
                } else {
                    description = block.getTypeString();
                }
                minusButton.setAnchor(new Point(mousePoint.x - 10, mousePoint.y - 25));
                minusButton.setText(description);
            }
            if (Math.abs(mousePoint.x - lastMousePoint.x) != 0 && Math.abs(mousePoint.y - lastMousePoint.y) != 0) {
                minusButton.setVisible(true);
                minusButton.repaint();
                lastMousePoint.x = mousePoint.x;
                lastMousePoint.y = mousePoint.y;
            }
            return;
        }
        if (!show) {
            endPort = null;
            minusButton.setVisible(false);
        }
    }

    // Grows the repaint area around a block, its selection and the blocks wired to it
    private boolean updateSelectionBounds(Block block, boolean initial) {
        Rectangle bounds = block.getBounds();
        if (initial) {
            Resources.scaleBounds(bounds.x - 10, bounds.y - 10, bounds.width + 20, bounds.height + 20);
            selectionBounds.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                    RDMControlEditor.iconSize, RDMControlEditor.gridX);
            return false;
        }
        int right = selectionBounds.x + selectionBounds.width;
        int bottom = selectionBounds.y + selectionBounds.height;
        int x = selectionBounds.x;
        int y = selectionBounds.y;
        int minX = Math.min(x, bounds.x - 40);
        int maxX = Math.max(right, bounds.x + bounds.width + 40);
        int minY = Math.min(y, bounds.y - 40);
        int maxY = Math.max(bottom, bounds.y + bounds.height + 40);
        if (selectionBounds2.width > 0 && selectionBounds2.height > 0) {
            minX = Math.min(minX, selectionBounds2.x - 40);
            maxX = Math.max(maxX, selectionBounds2.x + selectionBounds2.width + 40);
            minY = Math.min(minY, selectionBounds2.y - 40);
            maxY = Math.max(maxY, selectionBounds2.y + selectionBounds2.height + 40);
        }
        Vector inputs = block.inputs;
        for (int i = 0; i < inputs.size(); i++) {
            OutputSymbol pin = (OutputSymbol) inputs.elementAt(i);
            Wire wire;
            if ((wire = pin.connection) != null) {
                Rectangle other = wire.sourcePort.getBounds();
                minX = Math.min(minX, other.x - 40);
                maxX = Math.max(maxX, other.x + other.width + 40);
                minY = Math.min(minY, other.y - 40);
                maxY = Math.max(maxY, other.y + other.height + 40);
            }
        }
        Vector outputs = block.outputs;
        for (int i = 0; i < outputs.size(); i++) {
            InputSymbol pin = (InputSymbol) outputs.elementAt(i);
            Vector connections = pin.connections;
            for (int j = 0; j < connections.size(); j++) {
                Wire wire = (Wire) connections.elementAt(j);
                Rectangle other = wire.targetPort.getBounds();
                minX = Math.min(minX, other.x - 40);
                maxX = Math.max(maxX, other.x + other.width + 40);
                minY = Math.min(minY, other.y - 40);
                maxY = Math.max(maxY, other.y + other.height + 40);
            }
        }
        // For example, minX 100 with zoom 2.0 and viewOffset.width 30 gives a screen x of 170.
        DPoint origin = new DPoint(minX * zoomFactor - viewOffset.width, minY * zoomFactor - viewOffset.height);
        Dimension size = new Dimension((int) ((maxX - minX) * zoomFactor), (int) ((maxY - minY) * zoomFactor));
        Resources.scaleBounds((int) origin.xCoord, (int) origin.yCoord, size.width, size.height);
        selectionBounds.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        return false;
    }

    public final void addConnector(Wire wire) {
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex,
                this.document.dataModel.filePath);
        // The wire is removed from the document only if the same instance is in this page's wire
        // list; otherwise nothing changes.
        for (int i = 0; i < wires.size(); i++) {
            if ((Wire) wires.elementAt(i) == wire) {
                RDMControlEditor.getCurrentDocument().removeWire(this.pageIndex, this.document.dataModel.filePath,
                        wire);
            }
        }
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        JCheckBox source;
        if ((source = (JCheckBox) event.getSource()) instanceof JCheckBox) {
            source.isSelected();
            PageModel model = RDMControlEditor.getCurrentDocument();
            // The checkbox state becomes the document's showNames flag, and the block menu is
            // hidden before repainting.
            model.showNames = source.isSelected();
            blockMenu.setVisible(false);
            repaint();
        }
    }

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
                RDMControlEditor.getCurrentDocument().controller.appendTitle(RDMControlEditor.getCurrentDocument().filePath);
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
                btn.setLabel(Resources.getString("drawingPane.in"));
                printInCentimeters = false;
                ((RulerPanel) null).useMetric = false;
                ((RulerPanel) null).useMetric = false;
                ((RulerPanel) null).updateScale();
                ((RulerPanel) null).updateScale();

            } else {
                btn.setLabel(Resources.getString("drawingPane.cm"));

                printInCentimeters = true;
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
            RDMControlEditor.tabEntries.removeAllElements();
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
                Block cg = s.duplicate();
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
                    for (int k = 0; k < outgoingWires.size(); k++) {
                        Wire w2 = (Wire) outgoingWires.elementAt(k);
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
                Dimension visualSize = RDMControlEditor.mainTabs.getSize();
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
                                        } else if (this.AddBlockAllowed(b1)) {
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
            if (conflictSet.size() > 0) {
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


  /**
   * Decides whether newBlock may be added and shows a modal dialog for every refusal. The checks
   * run in this order: Intuitive board numbers or the display-block slot limit, then the pulse
   * input cap, then the CT monitor cap.
   */
  private boolean AddBlockAllowed(Block newBlock) {
    boolean filesCanBeAdded = true;

    String pdClass = "Control.blocks.plantdisplay.PlantDisplayBlock";
    String humClass = "Control.blocks.humidistat.HumidistatBlock";
    String hum2Class = "Control.blocks.humidistat_2.Humidistat_2_Block";
    String coldClass = "Control.blocks.coldroom.ColdroomBlock";
    String merCaldclass = "Control.blocks.mercurydisplay.MercuryBlock";
    String merClass = "Control.blocks.mercury2display.Mercury2Block";
    String itmClass = "Control.blocks.intuitive.IntuitiveBlock";

    if (newBlock instanceof IntuitiveBlock) {

      boolean boardNumberOk = true;

      // Only blocks on this page of this file are checked. An existing Intuitive block passes only
      // at list index 0 with a nonzero boardNumber, and every other display block in the list
      // needs a nonzero boardNum.
      Vector blockList = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, this.document.dataModel.filePath);

      // loop through the blocks
      for (int i = 0; i < blockList.size(); i++) {
        Block block = (Block) blockList.elementAt(i);
        if (block == null) {
          continue;
        }

        // IntuitiveBlock
        if (block.getClass().getName().equals(itmClass)) {

          // An Intuitive block at any position other than index 0 refuses the new one, whatever
          // its board number.
          if (i == 0) {

            IntuitiveBlock itm = (IntuitiveBlock) block;

            if (itm.boardNumber == 0) {
              boardNumberOk = false;
            }
          }
          else {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(pdClass)) {

          // check boardNum
          PlantDisplayBlock pd = (PlantDisplayBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(humClass)) {

          // check boardNum
          HumidistatBlock pd = (HumidistatBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(hum2Class)) {

          // check boardNum
          Humidistat_2_Block pd = (Humidistat_2_Block) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(coldClass)) {

          // check boardNum
          ColdroomBlock pd = (ColdroomBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(merCaldclass)) {

          // check boardNum
          MercuryBlock pd = (MercuryBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(merClass)) {

          // check boardNum
          Mercury2Block pd = (Mercury2Block) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }

        // if boardNumber = 0 for some, or all blocks
        if (boardNumberOk == false) {
          // This test sits inside the loop, so the first offending block ends the scan and only
          // one dialog is shown.
          String title = Resources.getString("drawingPane.canntadd_IntuitiveTitle");

          MessageDialog3 mainMenu = new MessageDialog3(
              RDMControlEditor.getParentFrame(),
              Resources.getString("drawingPane.canntadd_IntuitiveText"),
              true
          );

          mainMenu.addMessage(title);

          mainMenu.setVisible(true);

          return false;
        }
      }
    }
    else if (
        (newBlock instanceof PlantDisplayBlock)
            ||
            (newBlock instanceof IntuitiveBlock)
            ||
            (newBlock instanceof HumidistatBlock)
            ||
            (newBlock instanceof ColdroomBlock)
            ||
            (newBlock instanceof MercuryBlock)
            ||
            (newBlock instanceof Mercury2Block
            ||
                (newBlock instanceof Humidistat_2_Block)
            )
    ) {
      int intNum = 0;
      int pdNum = 0;
      int humNum = 0;
      int coldNum = 0;
      int merCaldNum = 0;
      int merNum = 0;
      int hum2Num = 0;

      int availSlots = 0;

      // These counts cover the whole current document, while the Intuitive check above looks only
      // at this page and file.
      intNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(itmClass);
      pdNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(pdClass);
      humNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(humClass);
      coldNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(coldClass);
      merCaldNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(merCaldclass);
      merNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(merClass);
      hum2Num = RDMControlEditor.getCurrentDocument().countBlocksOfClass(hum2Class);

      int totalNumberOfDisplayFiles = pdNum + humNum + hum2Num + coldNum + merCaldNum + merNum + intNum;

      // loop through board numbers - count the slots that hold at least one physical IO
      for (int slot = 0; slot < 14; ++slot) {
        Vector physicalIoList = RDMControlEditor.getCurrentDocument().physicalIOs;

        // loop through the physical IOs
        boolean filled = false;
        for (int i = 0; i < physicalIoList.size() && filled == false; ++i) {
          PhysicalIOInfo physicalIO = (PhysicalIOInfo) physicalIoList.elementAt(i);
          if (physicalIO == null) {
            continue;
          }

          if (physicalIO.board == slot) {
            filled = true;
          }
        }

        if (filled == true) {
          availSlots += 1;
        }
      }

      // The limit is one display block for each board slot from 0 to 13 that holds at least one
      // physical IO. If no slot is filled, the limit stays 0.
      int allowedNumberOfDspFiles = 0;

      if (availSlots > 0) {
        allowedNumberOfDspFiles = availSlots;
      }

      // The limit applies only once a display block exists, so the first one is accepted even when
      // no board is filled. Example: IOs on boards 0, 2 and 5 give 3 slots. With 3 display blocks
      // already present the new one is refused; with 2 it is accepted.
      if (totalNumberOfDisplayFiles > 0) {
        // add error message
        if (totalNumberOfDisplayFiles >= allowedNumberOfDspFiles) {
          String text = Resources.getString("drawingPane.canntadd_anymoreText");
          String title = Resources.getString("drawingPane.canntadd_anymoreTitle");

          MessageDialog3 mainMenu = new MessageDialog3(
              RDMControlEditor.getParentFrame(),
              text,
              true
          );

          mainMenu.addMessage(title);

          // Fixed pixel bounds fit the dialog to this message. pack() comes after setPreferredSize
          // so the dialog takes that size.
          mainMenu.contentPanel.setBounds(2, 2, 210, 60);
          mainMenu.contentPanel.revalidate();
          mainMenu.contentPanel.repaint();
          mainMenu.okButton.setBounds(64, 30, 70, 20);
          mainMenu.okButton.revalidate();
          mainMenu.okButton.repaint();
          mainMenu.setPreferredSize(new Dimension(225, 98));
          mainMenu.revalidate();
          mainMenu.repaint();
          mainMenu.getParent().revalidate();
          mainMenu.getParent().repaint();
          mainMenu.pack();
          mainMenu.setVisible(true);

          return false;
        }
        else if (newBlock instanceof Humidistat_2_Block) {
          // Only one Humidistat 2 block may exist in the document, even when slots remain free.
          if (hum2Num > 0) {
            // add error message

            String text = Resources.getString("drawingPane.canntadd_anymoreText");
            String title = Resources.getString("drawingPane.another_msg") +
                " \"" +
                Resources.getString("S.IDS_HUMIDISTAT_2") + "\" " +
                Resources.getString("drawingPane.canntaddprogramTitle");

            MessageDialog3 mainMenu = new MessageDialog3(
                RDMControlEditor.getParentFrame(),
                text,
                true
            );

            mainMenu.addMessage(title);

            mainMenu.contentPanel.setBounds(2, 2, 340, 60);
            mainMenu.contentPanel.revalidate();
            mainMenu.contentPanel.repaint();
            mainMenu.okButton.setBounds(64, 30, 70, 20);
            mainMenu.okButton.revalidate();
            mainMenu.okButton.repaint();
            mainMenu.setPreferredSize(new Dimension(355, 90));
            mainMenu.revalidate();
            mainMenu.repaint();
            mainMenu.getParent().revalidate();
            mainMenu.getParent().repaint();
            mainMenu.pack();
            mainMenu.setVisible(true);

            return false;
          }
        }
      }
      else {

        String dspMsg = Resources.getString("drawingPane.ablockType");

        if (pdNum > 0) {
          // For Plant display file can not be added
          dspMsg += "\"" + pdClass + "\"";
          filesCanBeAdded = false;
        }
        else if (humNum > 0) {
          // For Humidistat  file can not be added

          dspMsg += "\"" + humClass + "\"";
          filesCanBeAdded = false;
        }
        else if (coldNum > 0) {
          // For Coldroom  display file can not be added
          dspMsg += "\"" + coldClass + "\"";
          filesCanBeAdded = false;
        }
        else if (merCaldNum > 0) {
          // For Mercury display file can not be added
          dspMsg += "\"" + merCaldclass + "\"";
          filesCanBeAdded = false;
        }
        else if (merNum > 0) {
          // For Mercury 2 display file can not be added
          dspMsg += "\"" + merClass + "\"";
          filesCanBeAdded = false;
        }

        if (filesCanBeAdded != true) {
          String info = dspMsg +
              Resources.getString("drawingPane.canntaddprogramTitle");

          MessageDialog3 mainMenu = new MessageDialog3(
              RDMControlEditor.getParentFrame(),
              Resources.getString("drawingPane.canntaddprogramTitle"),
              true
          );

          mainMenu.addMessage(info);

          mainMenu.setVisible(true);

          return false;
        }
      }// end not more than one display file check
    }// end checking for various display types

    // Check the per-type block count limits
    String PULSE_INPUT_CLASS = "Control.blocks.pulseinput.PulseInputBlock";
    String CT_MONITOR_CLASS = "Control.blocks.ctmonitor.CtMonitorBlock";

    if (newBlock instanceof PulseInputBlock) {
      boolean PULSE_INPUT_ENABLED = PulseInputBlock.enabledFlag;

      int numberOfPulseInputBlocks = 0;
      numberOfPulseInputBlocks = RDMControlEditor.getCurrentDocument().countBlocksOfClass(PULSE_INPUT_CLASS);

      // Pulse input blocks are capped across the document at maxInputIndex. The new block is
      // refused once the count already equals the cap.
      if (numberOfPulseInputBlocks >= PulseInputBlock.maxInputIndex) {
        String info = Resources.getString("drawingPane.unabletoaddblockText1") +
            PulseInputBlock.maxInputIndex +
            Resources.getString("drawingPane.unabletoaddblockText2");

        MessageDialog3 mainMenu = new MessageDialog3(
          RDMControlEditor.getParentFrame(),
          Resources.getString("drawingPane.unabletoaddblockTitle"),
          true
        );

        mainMenu.addMessage(info);

        mainMenu.setVisible(true);

        return false;
      }
    }

    if (newBlock instanceof CtMonitorBlock) {
      boolean CT_MONITOR_ENABLED = CtMonitorBlock.enabled2;

      int numberOfCtMonBlocks = 0;

      numberOfCtMonBlocks = RDMControlEditor.getCurrentDocument().countBlocksOfClass(CT_MONITOR_CLASS);

      // CT monitor blocks are capped across the document in the same way, at maxMonitorIndex.
      if (numberOfCtMonBlocks >= CtMonitorBlock.maxMonitorIndex) {
        String info = Resources.getString("drawingPane.unabletoaddblockText1") +
            CtMonitorBlock.maxMonitorIndex +
            Resources.getString("drawingPane.ctmonitorunabletoaddblockText2");

        MessageDialog3 mainMenu = new MessageDialog3(
          RDMControlEditor.getParentFrame(),
          Resources.getString("drawingPane.unabletoaddblockTitle"),
          true
        );

        mainMenu.addMessage(info);

        mainMenu.setVisible(true);

        return false;
      }
    }

    // Only the display-file branch can set filesCanBeAdded to false; every other refusal returns
    // early.
    return filesCanBeAdded;
  }

  /**
   * Removes every wire whose from or to block has the same name as port, plus any wire whose ends
   * share one name. Blocks are matched by name, not by identity.
   */
  private static void removeConnectionsTo(Vector connList, Block port) {
    for (Iterator iter = connList.iterator(); iter.hasNext(); ) {
      Wire type = (Wire) iter.next();
      if ((type.sourcePort.name.equals(port.name)) ||
          (type.targetPort.name.equals(port.name)) ||
          (type.targetPort.name.equals(type.sourcePort.name))) {
        // Removing through the iterator keeps the traversal valid. Calling connList.remove here
        // would make the next iter.next() throw ConcurrentModificationException.
        iter.remove();
      }
    }
  }

  // Tool Bar
  public final void zoomIn() {
    // 1.0 is the upper bound, so at full size neither the factor nor the scroll positions change.
    if (zoomFactor == 1.0) {
      return;
    }

    if (zoomFactor < 1.0) {
      // Each step multiplies by 1.5 and is then clamped. Example: 0.444 becomes 0.667, and the
      // next step gives 1.0 instead of 1.0005.
      zoomFactor = zoomFactor * 1.5;
    }

    if (zoomFactor > 1.0) {
      zoomFactor = 1.0;
    }

    double value = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getValue();
    // Dividing by 0.67 scales the scroll positions by about 1.5 to match the zoom step. Example:
    // 200 becomes 298.
    int newValue = (int) (value / 0.67);
    RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setValue(newValue);

    value = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getValue();
    newValue = (int) (value / 0.67);
    RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setValue(newValue);
  }

  public final void zoomOut() {
    // The factor never drops below 0.025. Example: 0.03 / 1.5 = 0.02 is raised back to 0.025.
    if (zoomFactor > 0.025) {
      zoomFactor = zoomFactor / 1.5;
    }

    if (zoomFactor < 0.025) {
      zoomFactor = 0.025;
    }

    double sbChange = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getValue();
    // Keeping 65% of the position comes close to dividing by 1.5. Example: 300 becomes 195.
    double newValue = sbChange - (sbChange * 0.35);
    RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setValue((int) newValue);

    sbChange = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getValue();
    newValue = sbChange - (sbChange * 0.35);

    RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setValue((int) newValue);
    this.revalidate();
    this.repaint();
  }

  @SuppressWarnings("UnusedDeclaration") public static void noop() {
  }

  public final String uniqueBlockName(final String prefix) {
    // Appends " (n)" to the prefix until the name is not used yet, i.e. FT, FT (1), FT (2)

    Vector blockNames = new Vector();

    // reads all the loaded blocks in the block tab to compare with the new one
    Vector currentList = RDMControlEditor.getCurrentDocument().findBlocksByFile(this.document.dataModel.filePath);

    for (int i = 0; i < currentList.size(); i++) {
      Block block = (Block) currentList.elementAt(i);

      // Only ShortcutReceiverBlock names count as collisions, so blocks of other types may already
      // carry the returned name.
      if (block instanceof ShortcutReceiverBlock == false) {
        continue;
      }

      String n = block.name;
      if (!n.startsWith(prefix)) {
        continue;
      }
      blockNames.add(n);
    }

    // Suffixes start at 1 and the lowest free one is taken, so a freed "FT (1)" is reused before
    // "FT (3)".
    if (blockNames.indexOf(prefix) == -1) {
      return prefix;
    }

    // If every suffix up to 999999 is taken, the method falls through and returns the prefix even
    // though that name is in use.
    for (int i = 1; i < 1000000; ++i) {
      String newName = prefix + " (" + i + ")";
      if (blockNames.indexOf(newName) == -1) {
        return newName;
      }
    }

    // Gave up;
    return prefix;
  }

  // Adjustment Listener
  public final void adjustmentValueChanged(final AdjustmentEvent e) {
    // get the scrollbar that changed
    Object o = e.getSource();

    Dimension currentSize = this.canvasSize;
    // A block increment moves half the canvas width, for the vertical scroll bar as well as the
    // horizontal one.
    int pageIncrement = currentSize.width / 2;
    int diff = 0;

    // get the scrollbar
    JScrollBar sb = null;
    if (e.getAdjustable() == RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar()) {
      sb = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar();
    }
    else {
      sb = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
    }

    // get the change
    if (e.getAdjustmentType() == AdjustmentEvent.TRACK) {
      // A drag reports an absolute position, so it is turned into a change from the stored offset.
      // Unit steps are a fixed 20 pixels.
      int value = e.getValue();
      if (sb == RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar()) {
        diff = value - viewOffset.width;
      }
      else {
        diff = value - viewOffset.height;
      }
    }
    if (e.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT) {
      diff += 20;
    }
    if (e.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT) {
      diff -= 20;
    }
    if (e.getAdjustmentType() == AdjustmentEvent.BLOCK_INCREMENT) {
      diff += pageIncrement;
    }
    if (e.getAdjustmentType() == AdjustmentEvent.BLOCK_DECREMENT) {
      diff -= pageIncrement;
    }

    // update the view offset, keeping it at or above 0
    if (sb == RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar()) {
      viewOffset.width += diff;
      RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setMinimum(viewOffset.width);
      if (viewOffset.width < 0) {
        viewOffset.width = 0;
      }
    }
    else {
      viewOffset.height += diff;
      RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setMinimum(viewOffset.height);
      if (viewOffset.height < 0) {
        viewOffset.height = 0;
      }
    }
    repaint();
  }

  // Mouse Listener Methods
  @SuppressWarnings("UnusedDeclaration")
  public final void mouseClicked(final MouseEvent e) {
  }

  public final void mouseEntered(final MouseEvent e) {
    initPageFormat();

    // initPageFormat runs on every entry. The zoomer window shows only when the view is
    // zoomed out and the editor is ready.
    if (RDMControlEditor.drawingPane.zoomFactor == 1.0 || RDMControlEditor.ready == false) {
      this.zoomer.window.setVisible(false);

      return;
    }

    this.zoomer.window.setVisible(true);
  }

  public final void mouseExited(@SuppressWarnings("UnusedParameters") final MouseEvent e) {
    this.zoomer.window.setVisible(false);
  }

  // True for the IO, display and other known block types; otherwise depends on the board type
  private static boolean isIoOrDisplayBlock(final Block block) {
    // for static text block

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_STATIC_TEXT"))) {
      // Type names are compared with the resource strings, ignoring case. Every match returns
      // true, so the order of these checks does not change the result.
      return true;
    }

    // for shortcut block
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SHORTCUT"))) {
      return true;
    }

    // for settings block
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SETTING"))) {
      return true;
    }

    // for tag block
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_TAG"))) {
      return true;
    }

    // For digital output
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DOUT"))) {
      return true;
    }

    // For Digital Input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DIN"))) {
      return true;
    }

    // For analog Input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AIN"))) {
      return true;
    }

    // For analog output
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AOUT"))) {
      return true;
    }

    // For networkAnalog input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_NETWORKAIN"))) {
      return true;
    }

    // For networkDigital input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_NETWORKDIN"))) {
      return true;
    }

    // For pulse input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PULSEINPUT"))) {
      return true;
    }

    // For Gp Timer
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_GPTIMER"))) {
      return true;
    }

    // For Gp Timer2
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_GPTIMER2"))) {
      return true;
    }

    // For DF Timer
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DFTIMER"))) {
      return true;
    }

    // For Defrost
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DEFROST"))) {
      return true;
    }

    // For  disp cascade
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPCASCADE"))) {
      return true;
    }

    // For disp override
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPOVERRIDE"))) {
      return true;
    }

    // For  disp slide
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPSLIDE"))) {
      return true;
    }

    // For  state
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_STATE"))) {
      return true;
    }

    // For Plant Display
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PLANTDISPLAY"))) {
      return true;
    }

    // For Humidistat
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_HUMIDISTAT"))) {
      return true;
    }

    // For Humidistat  2
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_HUMIDISTAT_2"))) {
      return true;
    }

    // For Cold Display
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_COLDROOMDISPLAY"))) {
      return true;
    }

    // For Mercury Display
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MERCURYDISPLAY"))) {
      return true;
    }

    // For accumulator
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ACCUMULATOR"))) {
      return true;
    }

    // For Filter
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_FILTER"))) {
      return true;
    }

    // For alarm
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ALARM"))) {
      return true;
    }

    // For algebra
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ALGEBRA"))) {
      return true;
    }

    // For analog store
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ANALOGSTORE"))) {
      return true;
    }

    // For pulse counter
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PULSECOUNTER"))) {
      return true;
    }

    // For occupation
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OCCUPATION"))) {
      return true;
    }

    // For occupation 2
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OCCUPATION2"))) {
      return true;
    }

    // For run hours
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_RUNHOURS"))) {
      return true;
    }

    // For pTOT
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PTOT"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SUMMERWINTER"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DAYLIGHT"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OFFLINE"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ANALOGDISPLAY"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DIGITALDISPLAY"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AIN_DEVICE"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_CTMONITOR"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2DISPLAY"))) {
      return true;
    }

    // Drop List
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DROPLIST"))) {
      return true;
    }

    // Type strings not matched above fall back to the board type at index 0. Any known board type
    // accepts the block, so false comes only from an unknown board type.
    if (Resources.isUnknownBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)) == false) {
      return true;
    }
    else {
      return false;
    }
  }

  // Each block type is matched by its type name or its numeric type id;
  // its cached dialogs are rebound to the given block and titled after it.
  private void showBlockDialog(Block selectedBlock) {
    // A null selectedBlock, or a block whose getTypeString returns null, throws
    // NullPointerException on this first test. If the resource lookup returns null,
    // equalsIgnoreCase returns false and the numeric id alone decides the match. A block that
    // matches no branch, and is not a CustomBlock, is left without a dialog.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_STATIC_TEXT"))
        || selectedBlock.blockType == 20) {
      TextBlockDialog dialog = null;
      // The cast runs before blockMap2 is consulted. A block that matches by name or id but has
      // another class throws here and leaves the cache unchanged.
      TextBlock blk = (TextBlock) selectedBlock;
      // For single-dialog types, the presence of the one key decides between building a new dialog
      // and rebinding the cached one. Hashtable keys are case-sensitive, so containsKey, put and
      // get must use the exact same spelling.
      if (!blockMap2.containsKey("textdialog")) {
        // A newly built dialog receives the block through its constructor, which is why no
        // setBlock call follows on this path.
        dialog = new TextBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("textdialog", dialog);
      } else {
        // Hashtable never stores null values, so a key found by containsKey always yields a dialog
        // and this cast never sees null.
        dialog = (TextBlockDialog) blockMap2.get("textdialog");
        // One cached dialog serves every block of this type. After this rebinding, any block that
        // received the same dialog earlier holds a dialog that now points at this newer block.
        dialog.setBlock(blk);
      }
      // The title is reapplied on every call because a reused dialog still carries the name of the
      // block it was last bound to.
      dialog.setTitle(selectedBlock.getName());
      blk.setDialog(dialog);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SHORTCUT"))
        || selectedBlock.blockType == 19) {
      ShortcutBlockDialog dialog = null;
      ShortcutReceiverBlock blk = (ShortcutReceiverBlock) selectedBlock;
      // The shortcut dialog has its own key, so shortcut and static text blocks never share a
      // dialog instance even though both follow the same single-dialog pattern.
      if (!blockMap2.containsKey("shortcutdialog")) {
        dialog = new ShortcutBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("shortcutdialog", dialog);
      } else {
        dialog = (ShortcutBlockDialog) blockMap2.get("shortcutdialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      blk.setView(dialog);
    }
    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SETTING"))
        || selectedBlock.blockType == 21) {
      SettingBlockDialog dialog = null;
      SettingBlockSimDialog simDialog = null;
      // Although the type is matched as a setting, the cast target is AlarmInputBlock2. A
      // block reaching this branch by name or by id must be of that class, or the cast throws
      // before any dialog is made.
      AlarmInputBlock2 blk = (AlarmInputBlock2) selectedBlock;
      // Two-dialog types test only the first key. The sim key is always put right after it, so
      // both keys are present or neither is. Storing one without the other would make the second
      // get return null, and setBlock on it would throw.
      if (!blockMap2.containsKey("settingdialog")) {
        // Both dialogs are constructed before either is stored. If a constructor throws, nothing
        // is cached and the next call starts over with a clean pair.
        dialog = new SettingBlockDialog(RDMControlEditor.getParentFrame(), blk);
        simDialog = new SettingBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("settingdialog", dialog);
        blockMap2.put("settingsimDialog", simDialog);
      } else {
        dialog = (SettingBlockDialog) blockMap2.get("settingdialog");
        simDialog = (SettingBlockSimDialog) blockMap2.get("settingsimDialog");
        dialog.setBlock(blk);
        simDialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // The sim dialog title is the block name, a space, then the common.SimValue resource text.
      // For a block named T1 it reads T1, a space, then that text; most two-dialog types below use
      // the same form.
      simDialog.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));

      // Both dialogs are handed to the block together on either path, so a block never holds a
      // settings dialog from one call and a sim dialog from another.
      blk.setListeners(dialog, simDialog);
    }

    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_TAG")) ||
        selectedBlock.blockType == 47) {
      TagBlockDialog dialog = null;
      TagBlockSimDialog simDialog = null;
      TagBlock blk = (TagBlock) selectedBlock;
      // The tag keys are all lowercase, tagdialog and tagsimdialog, unlike the mixed-case sim keys
      // of most other types. Any edit must keep put and get spelled identically.
      if (!blockMap2.containsKey("tagdialog")) {
        dialog = new TagBlockDialog(RDMControlEditor.getParentFrame(), blk);
        simDialog = new TagBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("tagdialog", dialog);
        blockMap2.put("tagsimdialog", simDialog);
      } else {
        dialog = (TagBlockDialog) blockMap2.get("tagdialog");
        simDialog = (TagBlockSimDialog) blockMap2.get("tagsimdialog");
        dialog.setBlock(blk);
        simDialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      simDialog.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));

      blk.setDialogs(dialog, simDialog);
    }


    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DOutBlock.type"))
        || selectedBlock.blockType == 8) {
      DOutBlockDialog dialog = null;
      DOutBlock blk = (DOutBlock) selectedBlock;
      // Digital output has no sim dialog, so setDialog rather than setDialogs is used and only one
      // key is cached.
      if (!blockMap2.containsKey("doutdialog")) {
        dialog = new DOutBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("doutdialog", dialog);
      } else {
        dialog = (DOutBlockDialog) blockMap2.get("doutdialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      blk.setDialog(dialog);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DInBlock.type"))
        || selectedBlock.blockType == 7) {
      DInBlockDialog dialog = null;
      DInBlockSimDialog dialog2 = null;
      DInBlock blk = (DInBlock) selectedBlock;
      // Digital input caches its pair under dindialog and dinsimDialog; the capital D in the sim
      // key must match between put and get.
      if (!blockMap2.containsKey("dindialog")) {
        dialog = new DInBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new DInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("dindialog", dialog);
        blockMap2.put("dinsimDialog", dialog2);
      } else {
        dialog = (DInBlockDialog) blockMap2.get("dindialog");
        dialog2 = (DInBlockSimDialog) blockMap2.get("dinsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AInBlock.type"))
        || selectedBlock.blockType == 5) {
      AInBlockDialog dialog = null;
      AInBlockSimDialog dialog2 = null;
      AInBlock blk = (AInBlock) selectedBlock;
      // The analog input pair is stored apart from the sensor pair below, though both sim dialogs
      // are AInBlockSimDialog, so each type keeps its own instance.
      if (!blockMap2.containsKey("aindialog")) {
        dialog = new AInBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new AInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("aindialog", dialog);
        blockMap2.put("ainsimDialog", dialog2);
      } else {
        dialog = (AInBlockDialog) blockMap2.get("aindialog");
        dialog2 = (AInBlockSimDialog) blockMap2.get("ainsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);

    }
    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AIN_SENSOR")) ||
        selectedBlock.blockType == 106) {
      AInSensorBlockDialog dialog = null;
      AInBlockSimDialog dialog2 = null;
      AInSensorBlock blk = (AInSensorBlock) selectedBlock;
      if (!blockMap2.containsKey("ainsensorDialog")) {
        dialog = new AInSensorBlockDialog(RDMControlEditor.getParentFrame(), blk);
        // The AInBlockSimDialog class is reused here for an AInSensorBlock, but under its own key
        // ainsensorsimDialog. A sensor block and a plain analog input therefore never share one
        // sim dialog instance. The cast on the reuse path must stay AInBlockSimDialog to match
        // what is stored.
        dialog2 = new AInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ainsensorDialog", dialog);
        blockMap2.put("ainsensorsimDialog", dialog2);
      } else {
        dialog = (AInSensorBlockDialog) blockMap2.get("ainsensorDialog");
        dialog2 = (AInBlockSimDialog) blockMap2.get("ainsensorsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);
    }
    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AInDeviceBlock.type"))
        || selectedBlock.blockType == 99) {
      AInDeviceBlockDialog dialog = null;
      AInDeviceBlockSimDialog dialog2 = null;
      AInDeviceBlock blk = (AInDeviceBlock) selectedBlock;
      // The analog input device pair is cached under ainblockdialog and ainblocksimDialog. This
      // must not be confused with aindialog, which holds an AInBlockDialog and would fail the
      // AInDeviceBlockDialog cast.
      if (!blockMap2.containsKey("ainblockdialog")) {
        dialog = new AInDeviceBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new AInDeviceBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ainblockdialog", dialog);
        blockMap2.put("ainblocksimDialog", dialog2);
      } else {
        dialog = (AInDeviceBlockDialog) blockMap2.get("ainblockdialog");
        dialog2 = (AInDeviceBlockSimDialog) blockMap2.get("ainblocksimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // This sim title does not come from resources. For a block named T1 it reads "T1"- Sim.
      // Value, with the quotes, the hyphen and the fixed English text, unlike the SimValue
      // resource used by most other types.
      dialog2.setTitle("\"" + selectedBlock.getName() + "\"- Sim. Value");
      blk.setDialogs(dialog, dialog2);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AOutBlock.type"))
        || selectedBlock.blockType == 6) {
      AOutBlockDialog dialog = null;
      AOutBlock blk = (AOutBlock) selectedBlock;
      // Analog output keeps a single settings dialog under the mixed-case key aoutBlockDialog and
      // has no sim dialog.
      if (!blockMap2.containsKey("aoutBlockDialog")) {
        dialog = new AOutBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("aoutBlockDialog", dialog);
      } else {
        dialog = (AOutBlockDialog) blockMap2.get("aoutBlockDialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      blk.setDialog(dialog);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("NetworkAInBlock.type"))
        || selectedBlock.blockType == 54) {
      NetworkAInBlockDialog dialog = null;
      NetworkAInBlockSimDialog dialog2 = null;
      NetworkAInBlock blk = (NetworkAInBlock) selectedBlock;
      if (!blockMap2.containsKey("networkaindialog")) {
        dialog = new NetworkAInBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new NetworkAInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("networkaindialog", dialog);
        blockMap2.put("networkainsimDialog", dialog2);
      } else {
        dialog = (NetworkAInBlockDialog) blockMap2.get("networkaindialog");
        dialog2 = (NetworkAInBlockSimDialog) blockMap2.get("networkainsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      // Titles are set once after the branch, so a newly built pair and a reused pair both show
      // the current block's name.
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);

    }

    // From here on each type is tested with its own if rather than else-if, so every test below
    // still runs after a block has matched. This only works if a block's type string and numeric
    // id name the same type. If they named two different types handled here, both branches would
    // fire and one of the two casts would throw ClassCastException.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("NetworkDInBlock.type"))
        || selectedBlock.blockType == 53) {
      NetworkDInBlock blk = (NetworkDInBlock) selectedBlock;
      if (!blockMap2.containsKey("networkdindialog")) {
        NetworkDInBlockDialog dialog = new NetworkDInBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        NetworkDInBlockSimDialog dialog2 = new NetworkDInBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        // In this and most branches below, titles are set inside each path rather than after it.
        // Both paths set them, so new and reused dialogs alike show the current name.
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("networkdindialog", dialog);
        blockMap2.put("networkdinsimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);

      } else {
        NetworkDInBlockDialog dialog = (NetworkDInBlockDialog) blockMap2
            .get("networkdindialog");
        NetworkDInBlockSimDialog dialog2 = (NetworkDInBlockSimDialog) blockMap2
            .get("networkdinsimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PulseInputBlock.type"))
        || selectedBlock.blockType == 59) {
      PulseInputBlock blk = (PulseInputBlock) selectedBlock;
      if (!blockMap2.containsKey("pulseInputBlockDialog")) {
        PulseInputDialog dialog = new PulseInputDialog(
            RDMControlEditor.getParentFrame(), blk);
        PulseInputSimDialog dialog2 = new PulseInputSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        // The keys start with pulseInputBlock while the classes are PulseInputDialog and
        // PulseInputSimDialog. The key and the cast on the reuse path must stay paired with these
        // exact classes.
        blockMap2.put("pulseInputBlockDialog", dialog);
        blockMap2.put("pulseInputBlockSimDialog", dialog2);
        blk.setEditors(dialog, dialog2);

      } else {
        PulseInputDialog dialog = (PulseInputDialog) blockMap2
            .get("pulseInputBlockDialog");
        PulseInputSimDialog dialog2 = (PulseInputSimDialog) blockMap2
            .get("pulseInputBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setEditors(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_CTMONITOR"))
        || selectedBlock.blockType == 100) {
      CtMonitorBlock blk = (CtMonitorBlock) selectedBlock;
      // The key repeats Block, as ctMonitorBlockBlockDialog, and containsKey, put and get must all
      // use that spelling. It differs from the CtMonitor2 key only by the digit, so the two types
      // keep separate pairs.
      if (!blockMap2.containsKey("ctMonitorBlockBlockDialog")) {
        CtMonitorBlockDialog dialog = new CtMonitorBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        CtMonitorBlockSimDialog dialog2 = new CtMonitorBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("ctMonitorBlockBlockDialog", dialog);
        blockMap2.put("ctMonitorBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        CtMonitorBlockDialog dialog = (CtMonitorBlockDialog) blockMap2
            .get("ctMonitorBlockBlockDialog");
        CtMonitorBlockSimDialog dialog2 = (CtMonitorBlockSimDialog) blockMap2
            .get("ctMonitorBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_CTMONITOR2"))
        || selectedBlock.blockType == 111) {
      // CtMonitor2 has its own dialog classes under its own keys and shares no instance with the
      // CtMonitor branch above.
      CtMonitor2Block blk = (CtMonitor2Block) selectedBlock;
      if (!blockMap2.containsKey("ctMonitor2BlockBlockDialog")) {
        CtMonitor2BlockDialog dialog = new CtMonitor2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        CtMonitor2BlockSimDialog dialog2 = new CtMonitor2BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("ctMonitor2BlockBlockDialog", dialog);
        blockMap2.put("ctMonitor2BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        CtMonitor2BlockDialog dialog = (CtMonitor2BlockDialog) blockMap2
            .get("ctMonitor2BlockBlockDialog");
        CtMonitor2BlockSimDialog dialog2 = (CtMonitor2BlockSimDialog) blockMap2
            .get("ctMonitor2BlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GPTimerBlock.type"))
        || selectedBlock.blockType == 22) {
      GPTimerBlock blk = (GPTimerBlock) selectedBlock;
      // GPTimer, GPTimer2 and GPTimer3 each cache a separate pair. Their dialog classes differ, so
      // if two of them shared a key the cast on reuse would throw ClassCastException.
      if (!blockMap2.containsKey("gptimerBlockDialog")) {
        GPTimerBlockDialog dialog = new GPTimerBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        GPTimerBlockSimDialog dialog2 = new GPTimerBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("gptimerBlockDialog", dialog);
        blockMap2.put("gptimerBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        GPTimerBlockDialog dialog = (GPTimerBlockDialog) blockMap2
            .get("gptimerBlockDialog");
        GPTimerBlockSimDialog dialog2 = (GPTimerBlockSimDialog) blockMap2
            .get("gptimerBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GPTimer2Block.type"))
        || selectedBlock.blockType == 62) {
      GPTimer2Block blk = (GPTimer2Block) selectedBlock;
      // The second timer type keeps its pair under gptimer2 keys, apart from the first timer type
      // above.
      if (!blockMap2.containsKey("gptimer2BlockDialog")) {
        GPTimer2BlockDialog dialog = new GPTimer2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        GPTimer2BlockSimDialog dialog2 = new GPTimer2BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("gptimer2BlockDialog", dialog);
        blockMap2.put("gptimer2BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        GPTimer2BlockDialog dialog = (GPTimer2BlockDialog) blockMap2
            .get("gptimer2BlockDialog");
        GPTimer2BlockSimDialog dialog2 = (GPTimer2BlockSimDialog) blockMap2
            .get("gptimer2BlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_GPTIMER3"))
        || selectedBlock.blockType == 84) {
      GPTimer3Block blk = (GPTimer3Block) selectedBlock;
      GPTimer3BlockDialog dialog = null;
      GPTimer3BlockSimDialog dialog2 = null;
      // Here the dialogs are declared before the branch so that the title calls after it can reach
      // them on either path.
      if (!blockMap2.containsKey("gptimer3BlockDialog")) {
        dialog = new GPTimer3BlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new GPTimer3BlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("gptimer3BlockDialog", dialog);
        blockMap2.put("gptimer3BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        dialog = (GPTimer3BlockDialog) blockMap2
            .get("gptimer3BlockDialog");
        dialog2 = (GPTimer3BlockSimDialog) blockMap2
            .get("gptimer3BlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      // Titles are set after the branch, so they apply to a newly built pair and a reused pair
      // alike.
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " "
          + Resources.getString("common.SimValue"));

    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DefrostTimerBlock.type"))
        || selectedBlock.blockType == 40) {
      DefrostTimerBlock blk = (DefrostTimerBlock) selectedBlock;
      // The defrost timer follows the two-dialog pattern with its pair under
      // defrosttimerBlockDialog and defrosttimerBlockSimDialog.
      if (!blockMap2.containsKey("defrosttimerBlockDialog")) {
        DefrostTimerBlockDialog dialog = new DefrostTimerBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DefrostTimerBlockSimDialog dialog2 = new DefrostTimerBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("defrosttimerBlockDialog", dialog);
        blockMap2.put("defrosttimerBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DefrostTimerBlockDialog dialog = (DefrostTimerBlockDialog) blockMap2
            .get("defrosttimerBlockDialog");
        DefrostTimerBlockSimDialog dialog2 = (DefrostTimerBlockSimDialog) blockMap2
            .get("defrosttimerBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DfSignalBlock.type"))
        || selectedBlock.blockType == 60) {
      DfSignalBlock blk = (DfSignalBlock) selectedBlock;
      // The DfSignal pair is cached under dfsignal keys; both dialogs are rebound and retitled
      // together on reuse.
      if (!blockMap2.containsKey("dfsignalBlockDialog")) {
        DfSignalBlockDialog dialog = new DfSignalBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DfSignalBlockSimDialog dialog2 = new DfSignalBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dfsignalBlockDialog", dialog);
        blockMap2.put("dfsignalBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DfSignalBlockDialog dialog = (DfSignalBlockDialog) blockMap2
            .get("dfsignalBlockDialog");
        DfSignalBlockSimDialog dialog2 = (DfSignalBlockSimDialog) blockMap2
            .get("dfsignalBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ALARMINPUT"))
        || selectedBlock.blockType == 93) {
      AlarmInputBlock blk = (AlarmInputBlock) selectedBlock;
      Control.blocks.alarminput.AlarmInputBlockDialog dialog = null;
      AlarmInputBlockSimDialog dialog2 = null;
      // Both alarm input dialogs are declared before the branch so the titles and setDialogs after
      // it work on either path.
      if (!blockMap2.containsKey("alarminputBlockDialog")) {
        dialog = new Control.blocks.alarminput.AlarmInputBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog2 = new AlarmInputBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("alarminputBlockDialog", dialog);
        blockMap2.put("alarminputBlockSimDialog", dialog2);
      }
      else {
        // The alarm input keys begin alarminput, so they never collide with alarmdialog, which
        // holds an AlarmBlockDialog.
        dialog = (Control.blocks.alarminput.AlarmInputBlockDialog) blockMap2.get("alarminputBlockDialog");
        dialog2 = (AlarmInputBlockSimDialog) blockMap2.get("alarminputBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // Unlike the other sim titles, this one uses the common.Sim_Value resource and adds no
      // space. Any separator must come from that resource text itself; for a block named T1 the
      // title is T1 immediately followed by it.
      dialog2.setTitle(selectedBlock.getName() + Resources.getString("common.Sim_Value"));
      blk.setDialogs(dialog, dialog2);
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DispCascadeBlock.type"))
        || selectedBlock.blockType == 74) {
      DispCascadeBlock blk = (DispCascadeBlock) selectedBlock;
      // Display cascade follows the two-dialog pattern under dispcascade keys.
      if (!blockMap2.containsKey("dispcascadeBlockDialog")) {
        DispCascadeBlockDialog dialog = new DispCascadeBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DispCascadeBlockSimDialog dialog2 = new DispCascadeBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dispcascadeBlockDialog", dialog);
        blockMap2.put("dispcascadeBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DispCascadeBlockDialog dialog = (DispCascadeBlockDialog) blockMap2
            .get("dispcascadeBlockDialog");
        DispCascadeBlockSimDialog dialog2 = (DispCascadeBlockSimDialog) blockMap2
            .get("dispcascadeBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DispOverrideBlock.type"))
        || selectedBlock.blockType == 75) {
      DispOverrideBlock blk = (DispOverrideBlock) selectedBlock;
      if (!blockMap2.containsKey("dispoverrideBlockDialog")) {
        DispOverrideBlockDialog dialog = new DispOverrideBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        // The second dialog of this type is DispOverrideBlockDialog2. It is stored under the sim
        // key, titled as the sim dialog, and passed to setDialog in the sim position.
        DispOverrideBlockDialog2 dialog2 = new DispOverrideBlockDialog2(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dispoverrideBlockDialog", dialog);
        blockMap2.put("dispoverrideBlockSimDialog", dialog2);
        blk.setDialog(dialog, dialog2);
      } else {
        DispOverrideBlockDialog dialog = (DispOverrideBlockDialog) blockMap2
            .get("dispoverrideBlockDialog");
        DispOverrideBlockDialog2 dialog2 = (DispOverrideBlockDialog2) blockMap2
            .get("dispoverrideBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialog(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPTHREEWAY"))
        || selectedBlock.blockType == 95) {
      DispThreeWayBlock blk = (DispThreeWayBlock) selectedBlock;
      DispThreeWayBlockDialog dialog = null;
      DispThreeWayBlockSimDialog dialog2 = null;
      // Titles for the three-way display are set after the branch, so new and reused dialogs both
      // show the current name.
      if (!blockMap2.containsKey("dispthreewayBlockDialog")) {
        dialog = new DispThreeWayBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new DispThreeWayBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("dispthreewayBlockDialog", dialog);
        blockMap2.put("dispthreewayBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        dialog = (DispThreeWayBlockDialog) blockMap2.get("dispthreewayBlockDialog");
        dialog2 = (DispThreeWayBlockSimDialog) blockMap2.get("dispthreewayBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DispSlideBlock.type"))
        || selectedBlock.blockType == 78) {
      DispSlideBlock blk = (DispSlideBlock) selectedBlock;
      // The slide display pair is cached under dispslide keys; the display types above and below
      // each use their own keys.
      if (!blockMap2.containsKey("dispslideBlockDialog")) {
        DispSlideBlockDialog dialog = new DispSlideBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DispSlideBlockSimDialog dialog2 = new DispSlideBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dispslideBlockDialog", dialog);
        blockMap2.put("dispslideBlockSimDialog", dialog2);
        blk.setDialog(dialog, dialog2);
      } else {
        DispSlideBlockDialog dialog = (DispSlideBlockDialog) blockMap2
            .get("dispslideBlockDialog");
        DispSlideBlockSimDialog dialog2 = (DispSlideBlockSimDialog) blockMap2
            .get("dispslideBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialog(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("StateBlock.type"))
        || selectedBlock.blockType == 66) {
      StateBlock blk = (StateBlock) selectedBlock;
      if (!blockMap2.containsKey("stateBlockDialog")) {
        StateBlockDialog dialog = new StateBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        // The settings title is set before the sim dialog is built. Both dialogs are stored only
        // after both are constructed, so a failure in the second constructor caches neither.
        dialog.setTitle(selectedBlock.getName());
        StateBlockSimDialog dialog2 = new StateBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blockMap2.put("stateBlockDialog", dialog);
        blockMap2.put("stateBlockSimDialog", dialog2);
        blk.setEditors(dialog, dialog2);
      } else {
        StateBlockDialog dialog = (StateBlockDialog) blockMap2
            .get("stateBlockDialog");
        StateBlockSimDialog dialog2 = (StateBlockSimDialog) blockMap2
            .get("stateBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        dialog.setBlock(blk);
        blk.setEditors(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PlantDisplayBlock.type"))
        || selectedBlock.blockType == 48) {
      PlantDisplayBlock blk = (PlantDisplayBlock) selectedBlock;
      // The plant display pair follows the two-dialog pattern under plantDisplay keys.
      if (!blockMap2.containsKey("plantDisplayBlockDialog")) {
        PlantDisplayBlockDialog dialog = new PlantDisplayBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        PlantDisplayBlockSimDialog dialog2 = new PlantDisplayBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("plantDisplayBlockDialog", dialog);
        blockMap2.put("plantDisplayBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        PlantDisplayBlockDialog dialog = (PlantDisplayBlockDialog) blockMap2
            .get("plantDisplayBlockDialog");
        PlantDisplayBlockSimDialog dialog2 = (PlantDisplayBlockSimDialog) blockMap2
            .get("plantDisplayBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("IntuitiveBlock.type"))
        || selectedBlock.blockType == 83) {
      IntuitiveBlock blk = (IntuitiveBlock) selectedBlock;
      // IntuitiveBlock is cached under intuitiveDisplay keys, while the second version below uses
      // intuitiveV2Display keys, so the two never share dialogs.
      if (!blockMap2.containsKey("intuitiveDisplayBlockDialog")) {
        IntuitiveBlockDialog dialog = new IntuitiveBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        IntuitiveBlockSimDialog dialog2 = new IntuitiveBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("intuitiveDisplayBlockDialog", dialog);
        blockMap2.put("intuitiveDisplayBlockSimDialog", dialog2);
        blk.setDialog(dialog, dialog2);
      } else {
        IntuitiveBlockDialog dialog = (IntuitiveBlockDialog) blockMap2
            .get("intuitiveDisplayBlockDialog");
        IntuitiveBlockSimDialog dialog2 = (IntuitiveBlockSimDialog) blockMap2
            .get("intuitiveDisplayBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialog(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2DISPLAY"))
        || selectedBlock.blockType == 105) {
      IntuitiveV2Block blk = (IntuitiveV2Block) selectedBlock;
      // The second intuitive display has its own dialog classes and its own key pair.
      if (!blockMap2.containsKey("intuitiveV2DisplayBlockDialog")) {
        IntuitiveV2BlockDialog dialog = new IntuitiveV2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        IntuitiveV2BlockSimDialog dialog2 = new IntuitiveV2BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("intuitiveV2DisplayBlockDialog", dialog);
        blockMap2.put("intuitiveV2DisplayBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        IntuitiveV2BlockDialog dialog = (IntuitiveV2BlockDialog) blockMap2
            .get("intuitiveV2DisplayBlockDialog");
        IntuitiveV2BlockSimDialog dialog2 = (IntuitiveV2BlockSimDialog) blockMap2
            .get("intuitiveV2DisplayBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("HumidistatBlock.type"))
        || selectedBlock.blockType == 49) {
      HumidistatBlock blk = (HumidistatBlock) selectedBlock;
      // The first humidistat type is cached under humidistatBlock keys; the second type below uses
      // humidistat_2 keys with its own classes.
      if (!blockMap2.containsKey("humidistatBlockDialog")) {
        HumidistatBlockDialog dialog = new HumidistatBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        HumidistatBlockSimDialog dialog2 = new HumidistatBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("humidistatBlockDialog", dialog);
        blockMap2.put("humidistatBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        HumidistatBlockDialog dialog = (HumidistatBlockDialog) blockMap2
            .get("humidistatBlockDialog");
        HumidistatBlockSimDialog dialog2 = (HumidistatBlockSimDialog) blockMap2
            .get("humidistatBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    // The type string for the second humidistat comes from the HumidistatBlock_2.type resource;
    // the id is the other way to reach this branch.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("HumidistatBlock_2.type"))
        || selectedBlock.blockType == 103) {
      Humidistat_2_Block blk = (Humidistat_2_Block) selectedBlock;
      if (!blockMap2.containsKey("humidistat_2_BlockDialog")) {
        Humidistat_2_BlockDialog dialog = new Humidistat_2_BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        Humidistat_2_BlockSimDialog dialog2 = new Humidistat_2_BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("humidistat_2_BlockDialog", dialog);
        blockMap2.put("humidistat_2_BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Humidistat_2_BlockDialog dialog = (Humidistat_2_BlockDialog) blockMap2
            .get("humidistat_2_BlockDialog");
        Humidistat_2_BlockSimDialog dialog2 = (Humidistat_2_BlockSimDialog) blockMap2
            .get("humidistat_2_BlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    // The type string comes from the StringInput.type resource, not StringInputBlock.type. If that
    // resource is missing or renamed, only the numeric id can reach this branch.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("StringInput.type"))
        || selectedBlock.blockType == 104) {
      StringInputBlock blk = (StringInputBlock) selectedBlock;
      if (!blockMap2.containsKey("stringinputdialog")) {
        StringInputBlockDialog dialog = new StringInputBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        StringInputBlockSimDialog dialog2 = new StringInputBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("stringinputdialog", dialog);
        blockMap2.put("stringinputsimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        StringInputBlockDialog dialog = (StringInputBlockDialog) blockMap2
            .get("stringinputdialog");
        StringInputBlockSimDialog dialog2 = (StringInputBlockSimDialog) blockMap2
            .get("stringinputsimDialog");
        // On reuse both dialogs are rebound before they are retitled, and setDialogs follows last,
        // as in the other two-dialog branches.
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ColdroomBlock.type"))
        || selectedBlock.blockType == 57) {
      ColdroomBlock blk = (ColdroomBlock) selectedBlock;
      // The coldroom pair follows the two-dialog pattern under coldroom keys.
      if (!blockMap2.containsKey("coldroomBlockDialog")) {
        ColdroomBlockDialog dialog = new ColdroomBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        ColdroomBlockSimDialog dialog2 = new ColdroomBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("coldroomBlockDialog", dialog);
        blockMap2.put("coldroomBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        ColdroomBlockDialog dialog = (ColdroomBlockDialog) blockMap2
            .get("coldroomBlockDialog");
        ColdroomBlockSimDialog dialog2 = (ColdroomBlockSimDialog) blockMap2
            .get("coldroomBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MercuryBlock.type"))
        || selectedBlock.blockType == 58) {
      MercuryBlock blk = (MercuryBlock) selectedBlock;
      // This display type caches its pair under mercuryBlock keys; the second display type below
      // uses mercury2Block keys and different classes.
      if (!blockMap2.containsKey("mercuryBlockDialog")) {
        MercuryBlockDialog dialog = new MercuryBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        MercuryBlockSimDialog dialog2 = new MercuryBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("mercuryBlockDialog", dialog);
        blockMap2.put("mercuryBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        MercuryBlockDialog dialog = (MercuryBlockDialog) blockMap2
            .get("mercuryBlockDialog");
        MercuryBlockSimDialog dialog2 = (MercuryBlockSimDialog) blockMap2
            .get("mercuryBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2DISPLAY"))
        || selectedBlock.blockType == 94) {
      Mercury2Block blk = (Mercury2Block) selectedBlock;
      Mercury2BlockDialog dialog = null;
      Mercury2BlockSimDialog dialog2 = null;
      // Both dialogs are declared before the branch, so the titles and setDialogs after it work on
      // either path.
      if (!blockMap2.containsKey("mercury2BlockDialog")) {
        dialog = new Mercury2BlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new Mercury2BlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("mercury2BlockDialog", dialog);
        blockMap2.put("mercury2BlockSimDialog", dialog2);
      } else {
        dialog = (Mercury2BlockDialog) blockMap2.get("mercury2BlockDialog");
        dialog2 = (Mercury2BlockSimDialog) blockMap2.get("mercury2BlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " "
          + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PUMP"))
        || selectedBlock.blockType == 102) {
      PumpBlock blk = (PumpBlock) selectedBlock;
      // The pump has a single settings dialog cached under pumpdialog and no sim dialog.
      if (!blockMap2.containsKey("pumpdialog")) {
        PumpBlockDialog dialog = new PumpBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("pumpdialog", dialog);
        blk.setDialog(dialog);
      } else {
        PumpBlockDialog dialog = (PumpBlockDialog) blockMap2
            .get("pumpdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }


    // The AND, OR, NOT and XOR gates below each cache one settings dialog of their own class under
    // their own key, and none has a sim dialog.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("And2Block.type"))
        || selectedBlock.blockType == 13) {
      And2Block blk = (And2Block) selectedBlock;
      // The two-, three- and four-input AND gates use different dialog classes, so each needs a
      // distinct key for its cast on reuse to succeed.
      if (!blockMap2.containsKey("and2dialog")) {
        And2BlockDialog dialog = new And2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("and2dialog", dialog);
        blk.setDialog(dialog);
      } else {
        And2BlockDialog dialog = (And2BlockDialog) blockMap2.get("and2dialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);

      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("And3Block.type"))
        || selectedBlock.blockType == 14) {
      And3Block blk = (And3Block) selectedBlock;
      if (!blockMap2.containsKey("and3dialog")) {
        And3BlockDialog dialog = new And3BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("and3dialog", dialog);
        blk.setDialog(dialog);
      } else {
        And3BlockDialog dialog = (And3BlockDialog) blockMap2.get("and3dialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("And4Block.type"))
        || selectedBlock.blockType == 15) {
      And4Block blk = (And4Block) selectedBlock;
      if (!blockMap2.containsKey("and4dialog")) {
        And4BlockDialog dialog = new And4BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("and4dialog", dialog);
        blk.setDialog(dialog);
      } else {
        And4BlockDialog dialog = (And4BlockDialog) blockMap2.get("and4dialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Or2Block.type"))
        || selectedBlock.blockType == 9) {
      Or2Block blk = (Or2Block) selectedBlock;
      // The OR gates keep one key per input count, matching their separate dialog classes.
      if (!blockMap2.containsKey("or2BlockDialog")) {
        Or2BlockDialog dialog = new Or2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("or2BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        Or2BlockDialog dialog = (Or2BlockDialog) blockMap2.get("or2BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Or3Block.type"))
        || selectedBlock.blockType == 10) {
      Or3Block blk = (Or3Block) selectedBlock;
      if (!blockMap2.containsKey("or3BlockDialog")) {
        Or3BlockDialog dialog = new Or3BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("or3BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        Or3BlockDialog dialog = (Or3BlockDialog) blockMap2.get("or3BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Or4Block.type"))
        || selectedBlock.blockType == 11) {
      Or4Block blk = (Or4Block) selectedBlock;
      if (!blockMap2.containsKey("or4BlockDialog")) {
        Or4BlockDialog dialog = new Or4BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("or4BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        Or4BlockDialog dialog = (Or4BlockDialog) blockMap2.get("or4BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("NotBlock.type"))
        || selectedBlock.blockType == 18) {
      NotBlock blk = (NotBlock) selectedBlock;
      // The NOT gate has one dialog under notBlockDialog.
      if (!blockMap2.containsKey("notBlockDialog")) {
        NotBlockDialog dialog = new NotBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("notBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        NotBlockDialog dialog = (NotBlockDialog) blockMap2.get("notBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("XORBlock.type"))
        || selectedBlock.blockType == 12) {
      XORBlock blk = (XORBlock) selectedBlock;
      // The XOR gate has one dialog under xorBlockDialog.
      if (!blockMap2.containsKey("xorBlockDialog")) {
        XORBlockDialog dialog = new XORBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("xorBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        XORBlockDialog dialog = (XORBlockDialog) blockMap2.get("xorBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AbsBlock.type"))
        || selectedBlock.blockType == 77) {
      AbsBlock blk = (AbsBlock) selectedBlock;
      // Abs uses the shared BlockDialogs class, but under its own key absBlockDialog, so it gets
      // its own instance. Every BlockDialogs type below does the same; merging two of those keys
      // would make their blocks share one dialog.
      if (!blockMap2.containsKey("absBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("absBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("absBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AccumulatorBlock.type"))
        || selectedBlock.blockType == 79) {
      AccumulatorBlock blk = (AccumulatorBlock) selectedBlock;
      // The accumulator has its own dialog class and no sim dialog.
      if (!blockMap2.containsKey("accumulatorBlockDialog")) {
        AccumulatorBlockDialog dialog = new AccumulatorBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("accumulatorBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        AccumulatorBlockDialog dialog = (AccumulatorBlockDialog) blockMap2
            .get("accumulatorBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("HeartbeatBlock.type"))
        || selectedBlock.blockType == 80) {
      HeartbeatBlock blk = (HeartbeatBlock) selectedBlock;
      // The heartbeat has its own dialog class and no sim dialog.
      if (!blockMap2.containsKey("heartbeatBlockDialog")) {
        HeartbeatBlockDialog dialog = new HeartbeatBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("heartbeatBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        HeartbeatBlockDialog dialog = (HeartbeatBlockDialog) blockMap2
            .get("heartbeatBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("XPowerYBlock.type"))
        || selectedBlock.blockType == 76) {
      XPowerYBlock blk = (XPowerYBlock) selectedBlock;
      // XPowerY uses BlockDialogs under its own key, xpoweryBlockDialog.
      if (!blockMap2.containsKey("xpoweryBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("xpoweryBlockDialog", dialog);
        blk.setDialog(dialog);

      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("xpoweryBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AddBlock.type"))
        || selectedBlock.blockType == 1) {
      AddBlock blk = (AddBlock) selectedBlock;
      // Add, Subtract, Multiply and Divide each have their own dialog class and key; none has a
      // sim dialog.
      if (!blockMap2.containsKey("addBlockDialog")) {
        AddBlockDialog dialog = new AddBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("addBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        AddBlockDialog dialog = (AddBlockDialog) blockMap2.get("addBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SubtractBlock.type"))
        || selectedBlock.blockType == 2) {
      SubtractBlock blk = (SubtractBlock) selectedBlock;
      if (!blockMap2.containsKey("subtractBlockDialog")) {
        SubtractBlockDialog dialog = new SubtractBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("subtractBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        SubtractBlockDialog dialog = (SubtractBlockDialog) blockMap2
            .get("subtractBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(
        Resources.getString("MultiplyBlock.type"))
        || selectedBlock.blockType == 3) {
      MultiplyBlock blk = (MultiplyBlock) selectedBlock;
      if (!blockMap2.containsKey("multiplyBlockDialog")) {
        MultiplyBlockDialog dialog = new MultiplyBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("multiplyBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        MultiplyBlockDialog dialog = (MultiplyBlockDialog) blockMap2
            .get("multiplyBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DivideBlock.type"))
        || selectedBlock.blockType == 4) {
      DivideBlock blk = (DivideBlock) selectedBlock;
      if (!blockMap2.containsKey("divideBlockDialog")) {
        DivideBlockDialog dialog = new DivideBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("divideBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        DivideBlockDialog dialog = (DivideBlockDialog) blockMap2.get("divideBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MinBlock.type"))
        || selectedBlock.blockType == 24) {
      MinBlock blk = (MinBlock) selectedBlock;
      // Min and Max use separate dialog classes under minBlockDialog and maxBlockDialog.
      if (!blockMap2.containsKey("minBlockDialog")) {
        MinBlockDialog dialog = new MinBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("minBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        MinBlockDialog dialog = (MinBlockDialog) blockMap2.get("minBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MaxBlock.type"))
        || selectedBlock.blockType == 23) {
      MaxBlock blk = (MaxBlock) selectedBlock;
      if (!blockMap2.containsKey("maxBlockDialog")) {
        MaxBlockDialog dialog = new MaxBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("maxBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        MaxBlockDialog dialog = (MaxBlockDialog) blockMap2.get("maxBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("EqualsBlock.type"))
        || selectedBlock.blockType == 29) {
      EqualsBlock blk = (EqualsBlock) selectedBlock;
      // The comparison types use BlockDialogs, each under its own key, so equals, less-than,
      // greater-than and the or-equal forms never share an instance.
      if (!blockMap2.containsKey("equalsBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("equalsBlockDialog", dialog);
        blk.setListener(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("equalsBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setListener(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LessThanBlock.type"))
        || selectedBlock.blockType == 26) {
      LessThanBlock blk = (LessThanBlock) selectedBlock;
      // The less-than dialog is cached under lessThanBlockDialog and bound to the current
      // LessThanBlock.
      if (!blockMap2.containsKey("lessThanBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("lessThanBlockDialog", dialog);
        blk.setCallback(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("lessThanBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setCallback(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LessThanBlock.type"))
        || selectedBlock.blockType == 26) {
      LessThanBlock blk = (LessThanBlock) selectedBlock;
      if (!blockMap2.containsKey("lessThanBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("lessThanBlockDialog", dialog);
        blk.setCallback(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("lessThanBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setCallback(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GreaterThanBlock.type"))
        || selectedBlock.blockType == 25) {
      GreaterThanBlock blk = (GreaterThanBlock) selectedBlock;
      // The greater-than dialog has its own key, separate from the or-equal form below.
      if (!blockMap2.containsKey("greaterThanBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("greaterThanBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("greaterThanBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LessThanOrEqualBlock.type"))
        || selectedBlock.blockType == 27) {
      LessThanOrEqualBlock blk = (LessThanOrEqualBlock) selectedBlock;
      // The less-than-or-equal dialog has its own key, separate from the strict less-than form.
      if (!blockMap2.containsKey("lessThanOrEqualBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("lessThanOrEqualBlockDialog", dialog);
        blk.setContext(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("lessThanOrEqualBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setContext(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GreaterThanOrEqualBlock.type"))
        || selectedBlock.blockType == 28) {
      GreaterThanOrEqualBlock blk = (GreaterThanOrEqualBlock) selectedBlock;
      // The greater-than-or-equal dialog has its own key, separate from the strict form.
      if (!blockMap2.containsKey("greaterThanOrEqualBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("greaterThanOrEqualBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("greaterThanOrEqualBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Average2Block.type"))
        || selectedBlock.blockType == 30) {
      Average2Block blk = (Average2Block) selectedBlock;
      // The two-, three- and four-input averages each keep a separate BlockDialogs instance under
      // their own key.
      if (!blockMap2.containsKey("average2BlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("average2BlockDialog", dialog);
        blk.setOwner(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("average2BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setOwner(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Average3Block.type"))
        || selectedBlock.blockType == 31) {
      Average3Block blk = (Average3Block) selectedBlock;
      if (!blockMap2.containsKey("average3BlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("average3BlockDialog", dialog);
        blk.setOwner(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("average3BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setOwner(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Average4Block.type"))
        || selectedBlock.blockType == 32) {
      Average4Block blk = (Average4Block) selectedBlock;
      if (!blockMap2.containsKey("average4BlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("average4BlockDialog", dialog);
        blk.setListener(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("average4BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setListener(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LimitBlock.type"))
        || selectedBlock.blockType == 36) {
      LimitBlock blk = (LimitBlock) selectedBlock;
      // Limit uses BlockDialogs under limitBlockDialog.
      if (!blockMap2.containsKey("limitBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("limitBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("limitBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("InRangeBlock.type"))
        || selectedBlock.blockType == 67) {
      InRangeBlock blk = (InRangeBlock) selectedBlock;
      // InRange uses BlockDialogs under inRangeBlockDialog.
      if (!blockMap2.containsKey("inRangeBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("inRangeBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("inRangeBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MinMaxAvgBlock.type"))
        || selectedBlock.blockType == 68) {
      MinMaxAvgBlock blk = (MinMaxAvgBlock) selectedBlock;
      // MinMaxAvg uses BlockDialogs under minMaxAvgBlockDialog, apart from the separate Min and
      // Max dialogs.
      if (!blockMap2.containsKey("minMaxAvgBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("minMaxAvgBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("minMaxAvgBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("FilterBlock.type"))
        || selectedBlock.blockType == 70) {
      FilterBlock blk = (FilterBlock) selectedBlock;
      // The filter has its own dialog class under filterdialog and no sim dialog.
      if (!blockMap2.containsKey("filterdialog")) {
        FilterBlockDialog dialog = new FilterBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("filterdialog", dialog);
        blk.setListener(dialog);
      } else {
        FilterBlockDialog dialog = (FilterBlockDialog) blockMap2
            .get("filterdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setListener(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AlarmBlock.type"))
        || selectedBlock.blockType == 39) {
      AlarmBlock blk = (AlarmBlock) selectedBlock;
      // AlarmBlock keeps a single dialog under alarmdialog, apart from the alarm input pair above.
      if (!blockMap2.containsKey("alarmdialog")) {
        AlarmBlockDialog dialog = new AlarmBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("alarmdialog", dialog);
        blk.setEditor(dialog);
      } else {
        AlarmBlockDialog dialog = (AlarmBlockDialog) blockMap2
            .get("alarmdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setEditor(dialog);
      }
    }

    // The algebra type string comes from the common.typeAlgebra resource rather than a per-class
    // .type key.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("common.typeAlgebra"))
        || selectedBlock.blockType == 81) {
      AlgebraBlock blk = (AlgebraBlock) selectedBlock;
      if (!blockMap2.containsKey("algebradialog")) {
        AlgebraBlockDialog dialog = new AlgebraBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("algebradialog", dialog);
        blk.setDialog(dialog);
      } else {
        AlgebraBlockDialog dialog = (AlgebraBlockDialog) blockMap2
            .get("algebradialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ASwitchBlock.type"))
        || selectedBlock.blockType == 35) {
      ASwitchBlock blk = (ASwitchBlock) selectedBlock;
      // The analog switch uses BlockDialogs under analogswitchdialog; the two-way switch below has
      // its own key.
      if (!blockMap2.containsKey("analogswitchdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("analogswitchdialog", dialog);
        blk.setOwner(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("analogswitchdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setOwner(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_TWOWAYSWITCH"))
        || selectedBlock.blockType == 97) {
      TwoWaySwitchBlock blk = (TwoWaySwitchBlock) selectedBlock;
      // The two-way switch uses BlockDialogs under twowayswitchdialog.
      if (!blockMap2.containsKey("twowayswitchdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("twowayswitchdialog", dialog);
        blk.setPorts(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("twowayswitchdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setPorts(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AnalogStoreBlock.type"))
        || selectedBlock.blockType == 43) {
      AnalogStoreBlock blk = (AnalogStoreBlock) selectedBlock;
      // Analog store has its own dialog class under analogstoredialog.
      if (!blockMap2.containsKey("analogstoredialog")) {
        AnalogStoreBlockDialog dialog = new AnalogStoreBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("analogstoredialog", dialog);
        blk.setDialog(dialog);
      } else {
        AnalogStoreBlockDialog dialog = (AnalogStoreBlockDialog) blockMap2
            .get("analogstoredialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DelayTimerBlock.type"))
        || selectedBlock.blockType == 41) {
      DelayTimerBlock blk = (DelayTimerBlock) selectedBlock;
      // Delay timer, pulse timer and pulse counter each use BlockDialogs under their own key.
      if (!blockMap2.containsKey("delaytimerdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("delaytimerdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("delaytimerdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PulseTimerBlock.type"))
        || selectedBlock.blockType == 42) {
      PulseTimerBlock blk = (PulseTimerBlock) selectedBlock;
      if (!blockMap2.containsKey("pulsetimerdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("pulsetimerdialog", dialog);
        blk.setConnector(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("pulsetimerdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setConnector(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PulseCounterBlock.type"))
        || selectedBlock.blockType == 51) {
      PulseCounterBlock blk = (PulseCounterBlock) selectedBlock;
      if (!blockMap2.containsKey("pulsecounterdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("pulsecounterdialog", dialog);
        blk.setEditor(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("pulsecounterdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setEditor(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DLatchBlock.type"))
        || selectedBlock.blockType == 38) {
      DLatchBlock blk = (DLatchBlock) selectedBlock;
      // The D latch and the SR latch each use BlockDialogs under their own key.
      if (!blockMap2.containsKey("dlatchblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dlatchblockdialog", dialog);
        blk.setEditor(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dlatchblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setEditor(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SRLatchBlock.type"))
        || selectedBlock.blockType == 37) {
      SRLatchBlock blk = (SRLatchBlock) selectedBlock;
      if (!blockMap2.containsKey("srlatchblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("srlatchblockdialog", dialog);
        blk.setListener(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("srlatchblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setListener(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ROFBlock.type"))
        || selectedBlock.blockType == 46) {
      ROFBlock blk = (ROFBlock) selectedBlock;
      // ROF is cached under revon_offblockdialog using BlockDialogs. ROF2 below uses
      // revon_off2blockdialog and its own dialog class, so the two keys must stay distinct for the
      // casts to hold.
      if (!blockMap2.containsKey("revon_offblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("revon_offblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("revon_offblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ROF2"))
        || selectedBlock.blockType == 108) {
      ROF2Block blk = (ROF2Block) selectedBlock;
      // ROF2 has its own dialog class, unlike ROF, which uses BlockDialogs.
      if (!blockMap2.containsKey("revon_off2blockdialog")) {
        ROF2BlockDialog dialog = new ROF2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("revon_off2blockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        ROF2BlockDialog dialog = (ROF2BlockDialog) blockMap2
            .get("revon_off2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DOFBlock.type"))
        || selectedBlock.blockType == 16) {
      DOFBlock blk = (DOFBlock) selectedBlock;
      // DOF uses BlockDialogs; DOF2 below has its own dialog class under dof2blockdialog.
      if (!blockMap2.containsKey("dofblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dofblockdialog", dialog);
        blk.setEditor(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dofblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setEditor(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DOF2"))
        || selectedBlock.blockType == 107) {
      DOF2Block blk = (DOF2Block) selectedBlock;
      if (!blockMap2.containsKey("dof2blockdialog")) {
        DOF2BlockDialog dialog = new DOF2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dof2blockdialog", dialog);
        blk.setEditor(dialog);
      } else {
        DOF2BlockDialog dialog = (DOF2BlockDialog) blockMap2.get("dof2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setEditor(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DPIDBlock.type"))
        || selectedBlock.blockType == 17) {
      DPIDBlock blk = (DPIDBlock) selectedBlock;
      // DPID uses BlockDialogs; DPID2 below has its own dialog class and key.
      if (!blockMap2.containsKey("dpidblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dpidblockdialog", dialog);
        blk.setAbstractBlock(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dpidblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setAbstractBlock(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DPID2"))
        || selectedBlock.blockType == 109) {
      DPID2Block blk = (DPID2Block) selectedBlock;
      if (!blockMap2.containsKey("dpid2blockdialog")) {
        DPID2BlockDialog dialog = new DPID2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dpid2blockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        DPID2BlockDialog dialog = (DPID2BlockDialog) blockMap2.get("dpid2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("RPIDBlock.type"))
        || selectedBlock.blockType == 44) {
      RPIDBlock blk = (RPIDBlock) selectedBlock;
      // RPID uses BlockDialogs; RPID2 below has its own dialog class and key.
      if (!blockMap2.containsKey("rpidblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("rpidblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("rpidblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_RPID2"))
        || selectedBlock.blockType == 110) {
      RPID2Block blk = (RPID2Block) selectedBlock;
      if (!blockMap2.containsKey("rpid2blockdialog")) {
        RPID2BlockDialog dialog = new RPID2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("rpid2blockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        RPID2BlockDialog dialog = (RPID2BlockDialog) blockMap2.get("rpid2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LevelsBlock.type"))
        || selectedBlock.blockType == 69) {
      LevelsBlock blk = (LevelsBlock) selectedBlock;
      // Levels uses BlockDialogs under levelsblockdialog.
      if (!blockMap2.containsKey("levelsblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("levelsblockdialog", dialog);
        blk.setContext(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("levelsblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setContext(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("OccupationBlock.type"))
        || selectedBlock.blockType == 61) {
      OccupationBlock blk = (OccupationBlock) selectedBlock;
      // The occupation pair is cached under occupationblock keys; both dialogs are built before
      // either is stored.
      if (!blockMap2.containsKey("occupationblockdialog")) {
        Control.blocks.occupation.OccupationBlockDialog dialog = new Control.blocks.occupation.OccupationBlockDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        Control.blocks.occupation.OccupationBlockSimDialog dialog2 = new Control.blocks.occupation.OccupationBlockSimDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("occupationblockdialog", dialog);
        blockMap2.put("occupationblocksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Control.blocks.occupation.OccupationBlockDialog dialog = (Control.blocks.occupation.OccupationBlockDialog) blockMap2
            .get("occupationblockdialog");
        Control.blocks.occupation.OccupationBlockSimDialog dialog2 = (Control.blocks.occupation.OccupationBlockSimDialog) blockMap2
            .get("occupationblocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OCCUPATION2"))
        || selectedBlock.blockType == 112) {
      Occupation2Block blk = (Occupation2Block) selectedBlock;
      // The second occupation type keeps its own pair under occupation2block keys.
      if (!blockMap2.containsKey("occupation2blockdialog")) {
        Occupation2BlockDialog dialog = new Occupation2BlockDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        Occupation2BlockSimDialog dialog2 = new Occupation2BlockSimDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("occupation2blockdialog", dialog);
        blockMap2.put("occupation2blocksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Occupation2BlockDialog dialog = (Occupation2BlockDialog) blockMap2
            .get("occupation2blockdialog");
        Occupation2BlockSimDialog dialog2 = (Occupation2BlockSimDialog) blockMap2
            .get("occupation2blocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("RunhoursBlock.type"))
        || selectedBlock.blockType == 64) {
      RunhoursBlock blk = (RunhoursBlock) selectedBlock;
      // Runhours uses BlockDialogs under runhourdialog.
      if (!blockMap2.containsKey("runhourdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("runhourdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("runhourdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PerfBlock.type"))
        || selectedBlock.blockType == 82) {
      PerfBlock blk = (PerfBlock) selectedBlock;
      // The performance type has its own dialog class under perfBlockDialog.
      if (!blockMap2.containsKey("perfBlockDialog")) {
        PerfBlockDialog dialog = new PerfBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("perfBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        PerfBlockDialog dialog = (PerfBlockDialog) blockMap2.get("perfBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PtoTBlock.type"))
        || selectedBlock.blockType == 71) {
      PtoTBlock blk = (PtoTBlock) selectedBlock;
      PtoTBlockDialog dialog;
      // PtoT sets the title after the branch, so both new and reused dialogs get it; PtoT2 below
      // uses its own class and key.
      if (!blockMap2.containsKey("ptotdialog")) {
        dialog = new PtoTBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ptotdialog", dialog);
        blk.setOwner(dialog);
      } else {
        dialog = (PtoTBlockDialog) blockMap2.get("ptotdialog");
        dialog.setBlock(blk);
        blk.setOwner(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PTOT2"))
        || selectedBlock.blockType == 113) {
      PtoT2Block blk = (PtoT2Block) selectedBlock;
      PtoT2BlockDialog dialog;
      // PtoT2 follows the same single-dialog pattern under ptot2dialog.
      if (!blockMap2.containsKey("ptot2dialog")) {
        dialog = new PtoT2BlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ptot2dialog", dialog);
        blk.setDialog(dialog);
      } else {
        dialog = (PtoT2BlockDialog) blockMap2.get("ptot2dialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("RunonBlock.type"))
        || selectedBlock.blockType == 65) {
      RunonBlock blk = (RunonBlock) selectedBlock;
      // Runon pairs a BlockDialogs settings dialog with its own sim dialog class, cached under
      // runonblockdialog and runonblocksimDialog.
      if (!blockMap2.containsKey("runonblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        Control.blocks.runon.RunonBlockSimDialog dialog2 = new Control.blocks.runon.RunonBlockSimDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("runonblockdialog", dialog);
        blockMap2.put("runonblocksimDialog", dialog2);
        blk.setSimContext(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("runonblockdialog");
        Control.blocks.runon.RunonBlockSimDialog dialog2 = (Control.blocks.runon.RunonBlockSimDialog) blockMap2
            .get("runonblocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setSimContext(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ChangeoverBlock.type"))
        || selectedBlock.blockType == 63) {
      ChangeoverBlock blk = (ChangeoverBlock) selectedBlock;
      if (!blockMap2.containsKey("changeoverdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("changeoverdialog", dialog);
        blk.setListener(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("changeoverdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setListener(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SummerWinterBlock.type"))
        || selectedBlock.blockType == 45) {
      SummerWinterBlock blk = (SummerWinterBlock) selectedBlock;
      if (!blockMap2.containsKey("summerwinterdialog")) {
        // The sim slot for summer-winter holds SummerWinterBlockDialog2; the first
        // SummerWinterBlockDialog is the settings dialog.
        Control.blocks.summerwinter.SummerWinterBlockDialog dialog = new Control.blocks.summerwinter.SummerWinterBlockDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        Control.blocks.summerwinter.SummerWinterBlockDialog2 dialog2 = new Control.blocks.summerwinter.SummerWinterBlockDialog2(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("summerwinterdialog", dialog);
        blockMap2.put("summerwintersimDialog", dialog2);
        blk.setEditors(dialog, dialog2);
      } else {
        Control.blocks.summerwinter.SummerWinterBlockDialog dialog = (Control.blocks.summerwinter.SummerWinterBlockDialog) blockMap2
            .get("summerwinterdialog");
        Control.blocks.summerwinter.SummerWinterBlockDialog2 dialog2 = (Control.blocks.summerwinter.SummerWinterBlockDialog2) blockMap2
            .get("summerwintersimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setEditors(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DATETIME"))
        || selectedBlock.blockType == 85) {
      DateTimeBlock blk = (DateTimeBlock) selectedBlock;
      BlockDialogs dialog;
      DateTimeBlockSimDialog dialog2;
      if (!blockMap2.containsKey("datetimeBlockDialog")) {
        // Date-time pairs a BlockDialogs settings dialog with its own sim dialog class. Titles are
        // set after the branch, so both paths get them.
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new DateTimeBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("datetimeBlockDialog", dialog);
        blockMap2.put("datetimeBlockSimDialog", dialog2);
        blk.setHandlers(dialog, dialog2);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("datetimeBlockDialog");
        dialog2 = (DateTimeBlockSimDialog) blockMap2.get("datetimeBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setHandlers(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MATCHDATE"))
        || selectedBlock.blockType == 86) {
      MatchDateBlock blk = (MatchDateBlock) selectedBlock;
      BlockDialogs dialog;
      MatchDateBlockSimDialog dialog2;
      if (!blockMap2.containsKey("matchdateBlockDialog")) {
        // Match-date follows the same pairing as date-time, under matchdate keys.
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new MatchDateBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("matchdateBlockDialog", dialog);
        blockMap2.put("matchdateBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("matchdateBlockDialog");
        dialog2 = (MatchDateBlockSimDialog) blockMap2.get("matchdateBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_EEV"))
        || selectedBlock.blockType == 92) {
      EevBlock blk = (EevBlock) selectedBlock;
      if (!blockMap2.containsKey("eevBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        // EevBlockDialog is the second dialog here. It is stored under eevBlockSimDialog and
        // titled as the sim dialog, while BlockDialogs serves as the settings dialog.
        Control.blocks.eev.EevBlockDialog dialog2 = new Control.blocks.eev.EevBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("eevBlockDialog", dialog);
        blockMap2.put("eevBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      }
      else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("eevBlockDialog");
        Control.blocks.eev.EevBlockDialog dialog2 = (Control.blocks.eev.EevBlockDialog) blockMap2
            .get("eevBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OPTIMISATION"))
        || selectedBlock.blockType == 96) {
      OptimisationBlock blk = (OptimisationBlock) selectedBlock;
      BlockDialogs dialog;
      OptimisationBlockDialog dialog2;
      if (!blockMap2.containsKey("optimisationBlockDialog")) {
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        // OptimisationBlockDialog fills the sim slot, stored under optimisationBlockSimDialog,
        // with BlockDialogs as the settings dialog.
        dialog2 = new OptimisationBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("optimisationBlockDialog", dialog);
        blockMap2.put("optimisationBlockSimDialog", dialog2);
        blk.attach(dialog, dialog2);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("optimisationBlockDialog");
        dialog2 = (OptimisationBlockDialog) blockMap2.get("optimisationBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.attach(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DaylightBlock.type"))
        || selectedBlock.blockType == 73) {
      DaylightBlock blk = (DaylightBlock) selectedBlock;
      if (!blockMap2.containsKey("daylightblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // DaylightBlockDialog is the sim dialog for this type, cached under daylightsimDialog.
        Control.blocks.daylight.DaylightBlockDialog dialog2 = new Control.blocks.daylight.DaylightBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("daylightblockdialog", dialog);
        blockMap2.put("daylightsimDialog", dialog2);
        blk.setEditors(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("daylightblockdialog");
        Control.blocks.daylight.DaylightBlockDialog dialog2 = (Control.blocks.daylight.DaylightBlockDialog) blockMap2
            .get("daylightsimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setEditors(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("TimeBlock.type"))
        || selectedBlock.blockType == 50) {
      TimeBlock blk = (TimeBlock) selectedBlock;
      if (!blockMap2.containsKey("timedialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // TimeBlockDialog is the sim dialog for this type, cached under timesimDialog;
        // BlockDialogs is the settings dialog.
        Control.blocks.time.TimeBlockDialog dialog2 = new Control.blocks.time.TimeBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("timedialog", dialog);
        blockMap2.put("timesimDialog", dialog2);
        blk.setPorts(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("timedialog");
        Control.blocks.time.TimeBlockDialog dialog2 = (Control.blocks.time.TimeBlockDialog) blockMap2
            .get("timesimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setPorts(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SchedBlock.type"))
        || selectedBlock.blockType == 72) {
      SchedBlock blk = (SchedBlock) selectedBlock;
      if (!blockMap2.containsKey("schedBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // The scheduler pairs BlockDialogs with its own sim dialog under schedBlock keys.
        Control.blocks.sched.SchedBlockSimDialog dialog2 = new Control.blocks.sched.SchedBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("schedBlockDialog", dialog);
        blockMap2.put("schedBlockSimDialog", dialog2);
        blk.setSimContext(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("schedBlockDialog");
        Control.blocks.sched.SchedBlockSimDialog dialog2 = (Control.blocks.sched.SchedBlockSimDialog) blockMap2
            .get("schedBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setSimContext(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ComfortBlock.type"))
        || selectedBlock.blockType == 52) {
      ComfortBlock blk = (ComfortBlock) selectedBlock;
      // Comfort uses BlockDialogs alone under comfortdialog.
      if (!blockMap2.containsKey("comfortdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("comfortdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("comfortdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("OfflineBlock.type"))
        || selectedBlock.blockType == 55) {
      OfflineBlock blk = (OfflineBlock) selectedBlock;
      if (!blockMap2.containsKey("offlinedialog")) {
        // The offline type's settings dialog is OfflineBlockSettingsDialog, which goes in the
        // first slot of setDialogs; its sim dialog goes in the second.
        Control.blocks.offline.OfflineBlockSettingsDialog dialog = new Control.blocks.offline.OfflineBlockSettingsDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        Control.blocks.offline.OfflineBlockSimDialog dialog2 = new Control.blocks.offline.OfflineBlockSimDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("offlinedialog", dialog);
        blockMap2.put("offlinesimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Control.blocks.offline.OfflineBlockSettingsDialog dialog = (Control.blocks.offline.OfflineBlockSettingsDialog) blockMap2
            .get("offlinedialog");
        Control.blocks.offline.OfflineBlockSimDialog dialog2 = (Control.blocks.offline.OfflineBlockSimDialog) blockMap2
            .get("offlinesimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DayOfWeekBlock.type"))
        || selectedBlock.blockType == 56) {
      DayOfWeekBlock blk = (DayOfWeekBlock) selectedBlock;
      if (!blockMap2.containsKey("dayofweekdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // DayOfWeekBlockDialog is the sim dialog for this type, cached under dayofweeksimDialog.
        Control.blocks.dayofweek.DayOfWeekBlockDialog dialog2 = new Control.blocks.dayofweek.DayOfWeekBlockDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dayofweekdialog", dialog);
        blockMap2.put("dayofweeksimDialog", dialog2);
        blk.setEditors(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dayofweekdialog");
        Control.blocks.dayofweek.DayOfWeekBlockDialog dialog2 = (Control.blocks.dayofweek.DayOfWeekBlockDialog) blockMap2
            .get("dayofweeksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setEditors(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ADisplayBlock.type"))
        || selectedBlock.blockType == 34) {
      ADisplayBlock blk = (ADisplayBlock) selectedBlock;
      // The analog display has a single dialog under adisplaydialog; the digital display below
      // uses ddisplaydialog.
      if (!blockMap2.containsKey("adisplaydialog")) {
        Control.blocks.adisplay.ADisplayBlockDialog dialog = new Control.blocks.adisplay.ADisplayBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("adisplaydialog", dialog);
        blk.setDialog(dialog);
      } else {
        Control.blocks.adisplay.ADisplayBlockDialog dialog = (Control.blocks.adisplay.ADisplayBlockDialog) blockMap2
            .get("adisplaydialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DDisplayBlock.type"))
        || selectedBlock.blockType == 33) {
      DDisplayBlock blk = (DDisplayBlock) selectedBlock;
      // The digital display has a single dialog under ddisplaydialog.
      if (!blockMap2.containsKey("ddisplaydialog")) {
        Control.blocks.ddisplay.DDisplayBlockDialog dialog = new Control.blocks.ddisplay.DDisplayBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("ddisplaydialog", dialog);
        blk.setDialog(dialog);
      } else {
        Control.blocks.ddisplay.DDisplayBlockDialog dialog = (Control.blocks.ddisplay.DDisplayBlockDialog) blockMap2
            .get("ddisplaydialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DIGITAL_EDGE"))
        || selectedBlock.blockType == 87) {
      DigitalEdgeBlock blk = (DigitalEdgeBlock) selectedBlock;
      BlockDialogs dialog;
      // The digital edge dialog is titled after the branch so new and reused dialogs both show the
      // current name.
      if (!blockMap2.containsKey("digitaledgeBlockDialog")) {
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("digitaledgeBlockDialog", dialog);
        blk.setOwner(dialog);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("digitaledgeBlockDialog");
        dialog.setBlock(blk);
        blk.setOwner(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ANALOGUE_EDGE"))
        || selectedBlock.blockType == 89) {
      AnalogEdgeBlock blk = (AnalogEdgeBlock) selectedBlock;
      BlockDialogs dialog;
      // The analog edge dialog has its own key, so it never shares an instance with the digital
      // edge dialog.
      if (!blockMap2.containsKey("analogedgeBlockDialog")) {
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("analogedgeBlockDialog", dialog);
        blk.setDialog(dialog);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("analogedgeBlockDialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SYSLOG"))
        || selectedBlock.blockType == 88) {
      SysLogBlock blk = (SysLogBlock) selectedBlock;
      SysLogBlockDialog dialog;
      // Syslog has its own dialog class and sets its title after the branch.
      if (!blockMap2.containsKey("syslogBlockDialog")) {
        dialog = new SysLogBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("syslogBlockDialog", dialog);
        blk.setDialog(dialog);
      }
      else {
        dialog = (SysLogBlockDialog) blockMap2.get("syslogBlockDialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PUSHTEXT"))
        || selectedBlock.blockType == 98) {
      PushTextBlock blk = (PushTextBlock) selectedBlock;
      PushTextBlockDialog dialog;
      // Push text has its own dialog class and sets its title after the branch.
      if (!blockMap2.containsKey("pushtextBlockDialog")) {
        dialog = new PushTextBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("pushtextBlockDialog", dialog);
        blk.setDialog(dialog);
      }
      else {
        dialog = (PushTextBlockDialog) blockMap2.get("pushtextBlockDialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_NW_PARAM"))
        || selectedBlock.blockType == 90) {
      NwParamBlock blk = (NwParamBlock) selectedBlock;
      NwParamBlockDialog dialog;
      if (!blockMap2.containsKey("nwParamDialog")) {
        dialog = new NwParamBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("nwParamDialog", dialog);
      }
      else {
        dialog = (NwParamBlockDialog) blockMap2.get("nwParamDialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // setDialog is called once after both paths, so the block always receives the dialog,
      // whether it was just built or reused.
      blk.setDialog(dialog);
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DROPLIST"))
        || selectedBlock.blockType == 101) {
      DropListBlock blk = (DropListBlock) selectedBlock;
      // The drop list pair is cached under droplistblock keys; its sim title differs in format
      // from most other types.
      if (!blockMap2.containsKey("droplistblockdialog")) {
        DropListBlockDialog dialog = new DropListBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DropListBlockSimDialog dialog2 = new DropListBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        // The name is wrapped in double quotes and followed by the SimValue resource text with no
        // space between. For a block named T1 the title is "T1" directly joined to that text. The
        // reuse path below builds the same string.
        dialog2.setTitle("\"" + selectedBlock.getName() + "\"" + Resources.getString("common.SimValue"));
        blockMap2.put("droplistblockdialog", dialog);
        blockMap2.put("droplistblocksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DropListBlockDialog dialog = (DropListBlockDialog) blockMap2
            .get("droplistblockdialog");
        DropListBlockSimDialog dialog2 = (DropListBlockSimDialog) blockMap2
            .get("droplistblocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle("\"" + selectedBlock.getName() + "\"" + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    // Custom blocks are matched by class, not by type string or id. This test runs even when an
    // earlier branch has already matched. Every custom block shares the single CustomBlockDialog
    // cached under customblockdialog, whatever its type string, and that dialog is rebound to each
    // block in turn.
    if (selectedBlock instanceof CustomBlock) {
      CustomBlock blk = (CustomBlock) selectedBlock;
      CustomBlockDialog dialog;

      if (!blockMap2.containsKey("customblockdialog")) {
        dialog = new CustomBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("customblockdialog", dialog);
      } else {
        dialog = (CustomBlockDialog) blockMap2.get("customblockdialog");
        dialog.setBlock(blk);
      }
      // The title uses the block's type string rather than its name. The
      // CustomBlockDialog.Custom_Blk resource text follows it with no space added. Every custom
      // block of one type therefore gets the same title; a type string T1 gives T1 immediately
      // followed by that text.
      dialog.setTitle(blk.getTypeString() + Resources.getString("CustomBlockDialog.Custom_Blk"));
      // The dialog is handed over once, after both paths, so the block holds it whether it was
      // just built or taken from the cache.
      blk.setOwner(dialog);
    }

  }

  // builds a borderless page format from the printer's default page
  private void initPageFormat() {
    if (RDMControlEditor.printingEnabled) {
      PrinterJob printerJob = PrinterJob.getPrinterJob();
      pageFormat = new PageFormat();
      Paper paper = new Paper();
      // The imageable area starts at the origin and keeps the default page's imageable size, so
      // printed pages carry no margins.
      paper.setImageableArea(0.0, 0.0, printerJob.defaultPage().getPaper().getImageableWidth(),
              printerJob.defaultPage().getPaper().getImageableHeight());
      pageFormat.setPaper(paper);
      pageFormat.setOrientation(printerJob.defaultPage().getOrientation());
    }
  }

  // a keystroke has been pressed
  @Override
  public final void keyPressed(KeyEvent event) {
    RDMControlEditor.instance.getSize();

    // Exact equality means only Ctrl alone qualifies. Ctrl+Shift+Home does not take this path.
    if((event.getModifiers()==InputEvent.CTRL_MASK)) {
      if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Home")) {
        viewOffset.height = 0;
        JScrollBar scrollBar = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar();
        scrollBar.setValue(0);
        repaint();
      }
      if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("End")) {
        JScrollBar vsb = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
        viewOffset.height  = (int)(vsb.getMaximum() - RDMControlEditor.instance.getSize().height);
        repaint();
      }
    }

    int hOffset = 0;
    if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Down")) {
      hOffset = 20;
      JScrollBar vsb = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
      // The check happens before adding, so the offset can pass the limit by one step. E.g. max
      // 3000, window 700 gives a limit of 2300.
      if (viewOffset.height <= (int)(vsb.getMaximum() - RDMControlEditor.instance.getSize().height)) {
        viewOffset.height += 20;
        repaint();
      }
    }

    if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Page Down")) {
      JScrollBar vsb = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
      if (viewOffset.height <= (int)(vsb.getMaximum() - RDMControlEditor.instance.getSize().height)) {
        viewOffset.height += RDMControlEditor.instance.getSize().height;
        repaint();
      }
    }

    JScrollBar scrollBar;
    scrollBar = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
    if(scrollBar.getValue()>0){
      if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Up")) {
        hOffset -= 20;
        viewOffset.height -= 20;
        repaint();
      }

      if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Page Up")) {
        viewOffset.height -= RDMControlEditor.instance.getSize().height;
        if(viewOffset.height>=0)
        repaint();
      }
    }

    JScrollBar hsb = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar();
    if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Right")) {
      if (viewOffset.width <= hsb.getMaximum()) {
        hOffset += 20;
        viewOffset.width += hOffset;
        repaint();
      }
    }

    // End also runs when Ctrl is held, so Ctrl+End moves both axes. E.g. rightmost block at
    // x=1500, window width 1000 gives offset 600. The offset is assigned even when no repaint
    // follows.
    if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("End")) {
      double x = 0;
      Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(pageIndex, document.dataModel.filePath);
      for (int i=0; i<blocks.size(); i++){
        Block block = (Block)blocks.elementAt(i);
        if(x< block.position.xCoord)
          x=block.position.xCoord;
      }
      viewOffset.width  = (int)x - RDMControlEditor.instance.getSize().width +100;
      if(x>=RDMControlEditor.instance.getSize().width)
        repaint();
    }

    scrollBar = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar();
    if(scrollBar.getValue()>0) {
      if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Left")) {
        viewOffset.width -= 20;
        repaint();
      }

      // With Ctrl held, Home also resets the vertical offset above. Horizontally it acts only
      // while the scrollbar is not at 0.
      if (KeyEvent.getKeyText(event.getKeyCode()).equalsIgnoreCase("Home")) {
        viewOffset.width = 0;
        repaint();
      }
    }

  }

  // a keystroke has been released
  @Override
  public final void keyReleased(KeyEvent event) {
    repaint();
  }

  // a keystroke has been typed
  @Override
  public final void keyTyped(KeyEvent event) {}

  /**
   * Scrolls the view vertically by 20 pixels per wheel notch.
   * @param event  the mouse wheel event triggered by the user
   */
  @Override
  public final void mouseWheelMoved(MouseWheelEvent event) {
    if((event.getComponent().equals(this)) || (event.getComponent().getName().equalsIgnoreCase("scrollbar0"))) {
      // Only single-notch rotations of exactly ±1 scroll the view. Larger reported rotations are
      // ignored.
      if (event.getWheelRotation() == 1) {
        // scroll down
        JScrollBar scrollBar = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
        int val = scrollBar.getValue() + 20;
        scrollBar.setValue(val);
      }
      if (event.getWheelRotation() == -1){
        // scroll up
        JScrollBar scrollBar = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
        int val = scrollBar.getValue() - 20;
        scrollBar.setValue(val);
      }
      repaint();

    }
  }


  // toggles between the centimeter (true) or inch (false) measurements
  public final void setCentimeterMode(boolean cm) {
    // Listeners are notified only when a context exists and the unit actually changes. The field
    // and grid are updated regardless.
    if (accessibleContext != null && autoRoute != cm) {
      if (cm) {
        accessibleContext.firePropertyChange(
                AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                MeasureUnitState.INCHES,
                MeasureUnitState.CENTIMETERS);
      }
      else {
        accessibleContext.firePropertyChange(
                AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                MeasureUnitState.CENTIMETERS,
                MeasureUnitState.INCHES);
      }
    }
    autoRoute = cm;
    updateGridSpacing();
    repaint();
  }

  // computes the grid spacing for the current measurement unit
  private void updateGridSpacing() {
    if (autoRoute) {
      // autoRoute holds the centimeter flag. At 96 dpi, centimeters give 96/2.54=37.79, truncated
      // to 37 px, used for both fields. Inches give 96 px with a 48 px grid step.
      currentMode = (int)(screenDpi / 2.54);
      halfStep=currentMode;
      return;
    }
    currentMode = screenDpi;
    halfStep=currentMode/2;
  }

  // paints this panel
  @Override
  public final void paintComponent(Graphics graphics) {
    Graphics2D g2d = (Graphics2D)graphics;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle clipBounds = g2d.getClipBounds();
    // The clip is widened by the canvas size plus the scroll offset, so the fill and grid reach
    // the scrolled canvas.
    clipBounds.width += canvasSize.width + viewOffset.width;
    clipBounds.height += canvasSize.height + viewOffset.height;
    g2d.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
    // The background is filled at scale 1, so it covers the widened clip whatever the zoom. The
    // saved zoom is restored afterwards.
    double _tmp = zoomFactor;
    zoomFactor = 1.0;
    if (!(zoomFactor < 1.0))
      g2d.fillRect((int)(clipBounds.x*zoomFactor), (int)(clipBounds.y*zoomFactor), (int)(clipBounds.width*zoomFactor), (int)(clipBounds.height*zoomFactor));
    zoomFactor = _tmp;

    // renders the background grid
    if (this.gridEnabled) {
      int iStartVal = clipBounds.x;
      // halfStep is set only by updateGridSpacing, so setCentimeterMode must run before the grid
      // is enabled, or this division by 0 throws. The start snaps down to a grid multiple, e.g.
      // x=100 with halfStep=48 gives 96.
      iStartVal = iStartVal/halfStep*halfStep;
      int iEndVal = clipBounds.width;
      if(zoomFactor<1.0) {
        // When zoomed out, the range widens so lines fill the view. E.g. width 800 at zoom 0.5
        // gives 1600 units.
        iEndVal = (int)(clipBounds.width/zoomFactor);
      }
      for (int i = iStartVal-1; i < iEndVal; i+=halfStep) {
        int lineEnd = clipBounds.height;
        // labelOffset is static, so this assignment affects every instance.
        labelOffset = 1;
        g2d.setColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        g2d.drawLine((int)((double)i*zoomFactor), (int)(labelOffset - 1.0*zoomFactor), (int)((double)i*zoomFactor), (int)(lineEnd - 1.0*zoomFactor));
      }
      iEndVal = clipBounds.height;
      if(zoomFactor<1.0) {
        iEndVal = (int)(clipBounds.height/zoomFactor);
      }
      for (int i = -1; i < iEndVal; i+=halfStep) {
        int lineEnd = clipBounds.width;
        labelOffset = 1;
        g2d.drawLine((int)(labelOffset - 1.0*zoomFactor), (int)((double)i*zoomFactor), (int)(lineEnd - 1.0*zoomFactor), (int)((double)i*zoomFactor));
      }

    }

    // scales the print page to the current zoom
    printer.zoom = zoomFactor;
    if (printInCentimeters) {
      // One unit is a centimeter (resolution/2.54) or an inch, then scaled by the zoom.
      printer.pixelsPerCm = PrintUnits.screenDpi / 2.54;
    } else {
      printer.pixelsPerCm = PrintUnits.screenDpi;
    }
    printer.pixelsPerCm *= printer.zoom;
    printer.originY = (int)(pageFormat.getImageableHeight() * printer.zoom);
    printer.originX = (int)(pageFormat.getImageableWidth() * printer.zoom);

    // draws the page boundaries
    g2d.setColor(Resources.getColor(Resources.getString("S.Colorcyan")));
    double totalHeight = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getMaximum() + RDMControlEditor.mainTabs.getHeight();
    double totalWidth = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getMaximum() + RDMControlEditor.mainTabs.getWidth();
    // Page boundaries are drawn only at zoom 1.0.
    if (printer.zoom == 1.0) {
      // pageFormat is set only by initPageFormat, and only when printing is enabled. These loops
      // never end if the scaled page height or width truncates to 0, so a page smaller than 1 unit
      // at this scale must not occur.
      for (double pageY = printer.originY; pageY <= totalHeight; pageY += printer.originY) {
        g2d.draw(new Line2D.Double(0.0, pageY, totalWidth, pageY));
      }
      for (double pageX = printer.originX; pageX <= totalWidth; pageX += printer.originX) {
        g2d.draw(new Line2D.Double(pageX, 0.0, pageX, totalHeight));
      }
    }

    // draw the current document
    paintDrawing(g2d, zoomFactor);

    // _zf equals zoomFactor, so the ratio is 1 and the offset comes back unchanged up to int
    // truncation. E.g. offset 50, canvas 800: x0=-350, dx=(50+50)-400+350=50.
    DPoint _pt = new DPoint(viewOffset.width, viewOffset.height);
    double _zf = zoomFactor;
    int w0_5 = canvasSize.width / 2;
    int h0_5 = canvasSize.height / 2;
    int x0 = (int)_pt.xCoord - w0_5;
    int y0 = (int)_pt.yCoord - h0_5;
    double dx = (viewOffset.width + (int)_pt.xCoord) * (zoomFactor / _zf) - w0_5 - x0;
    double dy = (viewOffset.height + (int)_pt.yCoord) * (zoomFactor / _zf) - h0_5 - y0;
    viewOffset.width = (int)dx;
    viewOffset.height = (int)dy;

    // Negative offsets left by Up, Page Up, Left or End are clamped here, on the next paint.
    if (viewOffset.width < 0) { viewOffset.width = 0; }
    if (viewOffset.height < 0) { viewOffset.height = 0; }

  }


  /**
   * Returns the accessible context of this panel, creating it on first use.
   * @return AccessibleContext
   */
  @Override
  public final AccessibleContext getAccessibleContext() {
    // Created lazily on first request. setCentimeterMode fires events only once this exists.
    if (accessibleContext == null) {
      accessibleContext = new AccessibleDivider(this);
    }
    return accessibleContext;
  }

  // Selects all blocks of the current page by spanning a selection rectangle
  // around them.
  public final void selectInRegion() {
    locked = true;

    currentTool = Resources.getString("S.ID_SELECTION_TOOL");
    blockClassName = Resources.getString("S.ID_SELECTION_TOOL");
    Vector blocks = new Vector();
    Hashtable wires = new Hashtable();
    // The horizontal extent comes from the first and last blocks of this ordering. The vertical
    // extent comes from scanning the page's blocks below.
    RDMControlEditor.getCurrentDocument().orderBlocks(blocks, wires);

    // Select all blocks on the current page
    if (blocks.size() > 0) {
      Block firstBlock = (Block)blocks.elementAt(0);
      DPoint topLeft = firstBlock.position;
      Block lastBlock = (Block)blocks.lastElement();
      DPoint bottomRight = lastBlock.position;
      // If the current page has no blocks while the document has some, smallestY keeps this
      // sentinel and lastBlock2 stays null, so line 385 throws.
      double smallestY = 9999999;
      Vector blocks2 = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(pageIndex, document.dataModel.filePath);
      for (int i=0; i<blocks2.size(); i++){
        Block block = (Block)blocks2.elementAt(i);
        if(smallestY> block.position.yCoord)
        smallestY=block.position.yCoord;
      }

      // A 20 px margin is added left of the first block and right of the last.
      Point pt1 = new Point(((int)topLeft.xCoord-20),(int)smallestY);
      double maxX = bottomRight.xCoord + lastBlock.getBounds().getWidth() + 20.0;
      double maxY = 0;
      Block lastBlock2=null;
      for (int i=0; i<blocks2.size(); i++){
        Block block = (Block)blocks2.elementAt(i);
        if(maxY< block.position.yCoord) {
          maxY=block.position.yCoord;
          lastBlock2=(Block)block;
        }
      }
      maxY = maxY+lastBlock2.getBounds().getHeight();
      storeDragOffsets(pt1);
      // compute the selection rectangle in view coordinates
      int x0, y0, x1, y1;
      // Normalises the corners so the width and height passed on are never negative. Here x1/y1
      // hold the minimum and x0/y0 the maximum.
      x1 = Math.min((int)pt1.getX(), (int)maxX);
      x0 = Math.max((int)pt1.getX(), (int)maxX);
      y1 = Math.min((int)pt1.getY(), (int)maxY);
      y0 = Math.max((int)pt1.getY(), (int)maxY);

      // Shifts the rectangle from drawing coordinates into view coordinates by the scroll offset.
      x1 += viewOffset.width;
      x0 += viewOffset.width;
      y1 += viewOffset.height;
      y0 += viewOffset.height;

      Resources.scaleBounds(x1,
                        y1,
                        Math.abs(x0-x1),
                        Math.abs(y0-y1));

      selectionBounds2.setBounds(RDMControlEditor.tabWidth,
                        RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize,
                        RDMControlEditor.gridX);
      //find all selected blocks now
      selectedBlocks.removeAllElements();
      if (locked) {
        for (int i = 0; i < blocks2.size(); i++) {
          Block block = (Block)blocks2.elementAt(i);
          // The contains check keeps a block from being added twice.
          if ((block.intersects(selectionBounds2, zoomFactor)) &&
            (!selectedBlocks.contains(block)))
                selectedBlocks.addElement(block);
        }
      }
      locked = false;
    // Repaints only when the document held blocks.
    repaint();
    }
  }
}
