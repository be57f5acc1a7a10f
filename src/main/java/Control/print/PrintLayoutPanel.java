/*
 * Builds a print layout of the current document and paints it at scale 1.0. Every block is
 * duplicated, blocks on later tabs are shifted right, and wires are copied. While placing blocks
 * it divides the layout into cells the size of the default printer page. It records in the static
 * pageHasContent which cells hold something, and in the static tabWidths how far each tab shifts.
 * ReportPrintable reads both tables, so a panel must exist before it for blank pages to be
 * skipped.
 */
package Control.print;

import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.Wire;
import Control.TextBlock;
import Control.Block;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JPanel;

public final class PrintLayoutPanel
  extends JPanel
{

  // per page: page index and "Y"/"N" whether anything is drawn on it
  public static String[][]        pageHasContent = null;
  // per tab: tab index and tab width
  public static String[][]        tabWidths      = null;

  /**
   * Duplicated, repositioned blocks and wire copies built by layoutPages; paint needs both, so the
   * constructor fills them before the panel can be drawn.
   */
  private Vector                  drawItems      = null;
  private Vector                  connectors     = null;

  @Override
  public final void paint(Graphics g)
  {

    for (int i = 0; i < drawItems.size(); ++i)
    {
      Block rdmb = (Block) drawItems.get(i);
      rdmb.paint(g, 1.0);
    }

    for (int i = 0; i < connectors.size(); i++)
    {
      Wire w = (Wire) connectors.elementAt(i);
      w.draw(g, 1.0);
    }

  }

  /**
   * Lays out the current document for printing.
   */
  public PrintLayoutPanel()
  {
    Vector scrFrames = RDMControlEditor.getCurrentDocument().findBlocksByFile(
                        RDMControlEditor.getCurrentDocument().filePath);

    double totalPrintWidth = totalPrintWidth();
    int m = 0;
    double tAwidth = tabContentWidth(m);

    double mxh = RDMControlEditor.getCurrentDocument().maxYOfBlocks();

    int totalWidth = (int) totalPrintWidth();

    int totalHeight = (int) RDMControlEditor.getCurrentDocument().maxYOfBlocks();

    // The panel size is read from RDMControlEditor.iconSize and gridX after scaleSize is given the
    // total print width and block height; ReportPrintable reads the same two fields to size its
    // page grid.
    Resources.scaleSize(totalWidth, totalHeight);

    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

    layoutPages();
  }

  /**
   * Sums the content widths of tabs 0 to n and adds pageWidthUnit once.
   */
  private double cumulativeWidth(int n)
  {
    double result = 0;
    for (int ii = n; ii >= 0; ii--)
    {

      result += tabContentWidth(ii);
    }
    result += RDMControlEditor.getCurrentDocument().pageWidthUnit;
    return result;
  }


  private double totalPrintWidth()
  {
    double p = 0;
    // each tab's width is rounded up to whole page widths
    PrinterJob pj = PrinterJob.getPrinterJob();
    double pw = pj.defaultPage().getPaper().getImageableWidth();
    for (int n = 0; n < RDMControlEditor.getCurrentBlockTabs().getTabCount(); n++)
    {
      double tw = tabContentWidth(n);
      // Example: with a 468-wide page, tab widths 500 and 0 contribute 936 and 0, so an empty tab
      // adds no page.
      p += ((int)(pw)) * Math.ceil(tw/pw);

    }
    return p;
  }

  private FontMetrics fontMetricsFor(Block rdmb)
  {
    TextBlock rt = (TextBlock)rdmb;
    // Font.PLAIN is 0, so OR-ing ITALIC gives italic alone or bold italic. The block must be a
    // TextBlock or the cast fails; callers only pass type-20 labels.
    int fStyle = Font.PLAIN;
    if (rt.bold)
    {
      fStyle = Font.BOLD;
    }
    if (rt.italic)
    {
      fStyle |= Font.ITALIC;
    }
    Font f = new Font(rt.fontName,
                      fStyle,
                      rt.fontSize);
    FontMetrics fm = getFontMetrics(f);
    return fm;
  }


  /**
   * Width of the content on the given tab.
   */

  private double tabContentWidth(int n)
  {
    double tc = 0;
    RDMControlEditor.getCurrentBlockTabs().getTitleAt(n);
    Vector scrFrames = RDMControlEditor.getCurrentDocument().
                       findBlocksByPageAndFile(n,
        RDMControlEditor.getCurrentDocument().filePath);
    for (int ii = 0; ii < scrFrames.size(); ii++)
    {
      Block rdmf = (Block) scrFrames.elementAt(ii);
      double tcc;
      // A text label's extent is measured from its name in its own font; other blocks use their
      // bounds width. The result is the largest right edge, or 0 for a tab with no blocks.
      if (rdmf.blockType == 20) // text label
      {
        FontMetrics fm = fontMetricsFor(rdmf);
        tcc = rdmf.position.xCoord + fm.stringWidth(rdmf.name);
      }
      else
      {
        Rectangle r = rdmf.getBounds();
        tcc = rdmf.position.xCoord + r.width;
      }
      if (tc < tcc)
      {
        tc = tcc;
      }
    }
    return tc;
  }

  private void layoutPages()
  {
    drawItems = new Vector();
    connectors = new Vector();

    int totalWidth = (int) totalPrintWidth();

    int mxh = 0;
    mxh = (int) RDMControlEditor.getCurrentDocument().maxYOfBlocks();
    int totalHeight = (int) mxh;

    // Calculate the number of pages needed to print the control system
    PrinterJob pj = PrinterJob.getPrinterJob();
    double pw = pj.defaultPage().getPaper().getImageableWidth();
    double ph = pj.defaultPage().getPaper().getImageableHeight();

    // round up for a partial page
    int cols = (int)((totalWidth +pw -1)/pw);
    int rows = (int)((totalHeight +ph -1)/ph);

    // The ceiling division counts partial pages: width 937 over 468 gives (937 + 467) / 468 = 3
    // columns, while 936 gives 2. A height of 0 gives no rows and no cells.
    int computedPages = cols * rows;
    int numTabs = RDMControlEditor.getCurrentBlockTabs().getTabCount();

    // Row ti holds the tab index and its page width as strings; a block on tab k is later shifted
    // by row k - 1.
    tabWidths = new String[numTabs][2];
    for (int ti = 0; ti < tabWidths.length; ti++)
    {
      tabWidths[ti][0] = new Integer(ti).toString();
      tabWidths[ti][1] = new Integer((int) RDMControlEditor.getCurrentDocument().
                         pageWidth(ti)).toString();
    }
    // Cells are numbered row by row, index = row * cols + column, and all start as "N" until a
    // block or wire is found in them.
    pageHasContent = new String[computedPages][2];
    for (int t = 0; t < pageHasContent.length; t++)
    {
      pageHasContent[t][0] = new Integer(t).toString();
      pageHasContent[t][1] = "N";
    }

    // go block by block and mark the pages it lands on
    Vector scrFrames = RDMControlEditor.getCurrentDocument()
                       .findBlocksByFile(RDMControlEditor.getCurrentDocument().
                                         filePath);
    for (int z = 0; z < scrFrames.size(); z++)
    {

      Block rdmf = (Block) scrFrames.elementAt(z);

      Block pl;
      // Blocks on tab 0 keep their position; others move right by the width of the preceding tab,
      // e.g. x = 100 on tab 2 with tab 1 width 600 becomes 700.
      if (rdmf.pageIndex == 0)
      {
        pl = rdmf.duplicate();
        pl.pageIndex = rdmf.pageIndex;
        drawItems.add(pl);
      }
      else
      {
        DPoint dp = new DPoint( (rdmf.position.xCoord +
                                 Integer.parseInt(tabWidths[rdmf.pageIndex - 1][1])),
                               rdmf.position.yCoord);
        pl = rdmf.duplicate();
        pl.pageIndex = rdmf.pageIndex;
        pl.setPosition(dp);
        drawItems.add(pl);
      }
      int pageCount = 0;
      int x = (int) pl.position.xCoord;
      int y = (int) pl.position.yCoord;

      // pageCount tracks the cell index in the same row-major order as pageHasContent. Bounds are
      // inclusive, so a point on a shared edge lands in the first cell scanned; a point outside
      // the grid marks nothing.
      outloop:
        for (int rws = 0; rws < rows; rws++)
      {
        for (int scls = 0; scls < cols; scls++)
        {
          int TL_x = scls * (int) pw;
          int TL_y = rws * (int) ph;
          int BR_x = (scls + 1) * (int) pw;
          int BR_y = (rws + 1) * (int) ph;

          if (pl.blockType == 20)
          { // text label: may run over following pages
            if (x < TL_x || x > BR_x || y < TL_y || y > BR_y)
            {
              ; //nop;
            }
            else
            {

              pageHasContent[pageCount][1] = "Y";
              int spans = 0;
              FontMetrics lm = fontMetricsFor(pl);
              int wlen = lm.stringWidth(pl.name);
              // A label also runs into further cells: x = 400, name width 200, page width 468 and
              // column 0 give ceil(600 / 468) = 2, minus 1, so one more cell is marked. Text has
              // no break, so scanning continues.
              spans = (int) Math.ceil( (double) (x + wlen + 0) / pw);
              spans = spans - (scls + 1);
              for (int in = 0; in < spans; in++)
              {
                int eMark = pageCount + in + 1;
                if (eMark < pageHasContent.length)
                {
                  pageHasContent[eMark][1] = "Y";
                }
              }
            }
          }
          else
          {
            if (x < TL_x || x > BR_x || y < TL_y || y > BR_y)
            {
              ; //nop;
            }
            else
            {
              pageHasContent[pageCount][1] = "Y";
              // A non-text block marks only the first cell containing its position and stops
              // scanning.
              break outloop;
            }
          }
          pageCount++;
        }
      }
    }

    for (int l = 0;
         l < RDMControlEditor.getCurrentBlockTabs().getTabCount(); l++)
    {
      double offXpage = cumulativeWidth(l);
      if (RDMControlEditor.drawingPane.modified)
      {
      }
      else
      {
      }

      Vector cc = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(l,
          RDMControlEditor.getCurrentDocument().filePath);
      for (int fl = 0; fl < cc.size(); fl++)
      {
        Wire w = (Wire) cc.elementAt(fl);
        Wire pc = null;
        // A wire with positive order is copied only while visiting the tab equal to its order; on
        // other tabs pc stays null and it is skipped. Both ends are shifted by the width stored
        // for the tab before the source port's tab.
        if (w.order > 0)
        {
//    is this our page?
          if (w.order == l) {
            Wire npc = new Wire();
            // build a new wire from copies of the ports
            IO ss = w.source.copy();
            IO st = w.target.copy();
            Block sss = w.sourcePort.duplicate();
            Block sst = w.targetPort.duplicate();
            npc.source = ss;
            npc.target = st;

            npc.attachPort(sss);
            npc.targetPort = sst;
            pc = npc.copy(); //
            DPoint dpa = new DPoint( (pc.source.position.xCoord +
                                      Integer.parseInt(tabWidths[w.sourcePort.
                  pageIndex - 1][1])),
                                    pc.source.position.yCoord);
            pc.source.setPosition(dpa);
            dpa = new DPoint( (pc.target.position.xCoord +
                               Integer.parseInt(tabWidths[w.sourcePort.
                                                pageIndex - 1][1])),
                             pc.target.position.yCoord);
            pc.target.setPosition(dpa);
          }
        }
        else
        {
// otherwise it is OK to print the wire
          pc = w.copy();
        }
        if (pc != null)
        {
          connectors.add(pc);
        }
      }

    }

  }
}
