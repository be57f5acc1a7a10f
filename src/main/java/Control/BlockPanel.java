package Control;

import Control.print.PrintUnits;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * @class BlockPanel
 * @extends JPanel
 * 
 * A component which mainly controls the processing of the currently selected file. Used to handle zooming,
 * paging, and scrolling, modifying measurement units, and drawing of the selected canvas.
 */
public final class DrawingPane extends JPanel
  implements ActionListener, AdjustmentListener, ItemListener, KeyListener,
             MouseListener, MouseMotionListener, MouseWheelListener, Accessible{

  private Block activeBlock;
  private int anchorX;
  private int anchorY;
  private int lastX;
  private int lastY;
  public Vector drawnBlocks;
  public int pageIndex;
  private Hashtable blockMap;
  Vector selectedBlocks;
  private Vector wireList;
  private Hashtable wireMap;
  Hashtable selectedWires;
  private Dimension viewOffset;
  public double zoomFactor;
  public boolean dirty;
  public String blockClassName;
  public String currentTool;
  String statusMessage;
  private ScrollDemoPanel blockTab;
  private Rectangle selectionBounds2;
  private PrintUnits printer;
  private PageFormat pageFormat;
  private boolean printInCentimeters;
  private boolean locked;
  public DataPanel document;
  private static int screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
  private static int labelOffset = 35;
  // true for centimeter, false for inch measurements
  public boolean autoRoute;
  // grid spacing in pixels
  private int halfStep;
  private int currentMode;
  public Dimension canvasSize;
  public boolean gridEnabled;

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
    printer.scale = zoomFactor;
    if (printInCentimeters) {
      // One unit is a centimeter (resolution/2.54) or an inch, then scaled by the zoom.
      printer.unitSize = PrintUnits.resolution / 2.54;
    } else {
      printer.unitSize = PrintUnits.resolution;
    }
    printer.unitSize *= printer.scale;
    printer.pageHeight = (int)(pageFormat.getImageableHeight() * printer.scale);
    printer.pageWidth = (int)(pageFormat.getImageableWidth() * printer.scale);

    // draws the page boundaries
    g2d.setColor(Resources.getColor(Resources.getString("S.Colorcyan")));
    double totalHeight = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getMaximum() + RDMControlEditor.drawingArea.getHeight();
    double totalWidth = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getMaximum() + RDMControlEditor.drawingArea.getWidth();
    // Page boundaries are drawn only at zoom 1.0.
    if (printer.scale == 1.0) {
      // pageFormat is set only by initPageFormat, and only when printing is enabled. These loops
      // never end if the scaled page height or width truncates to 0, so a page smaller than 1 unit
      // at this scale must not occur.
      for (double pageY = printer.pageHeight; pageY <= totalHeight; pageY += printer.pageHeight) {
        g2d.draw(new Line2D.Double(0.0, pageY, totalWidth, pageY));
      }
      for (double pageX = printer.pageWidth; pageX <= totalWidth; pageX += printer.pageWidth) {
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
