/*
 * Paints one component page by page for printing, acting as both the Pageable and its own
 * Printable. The constructor sizes a grid of imageable-area cells from RDMControlEditor.iconSize
 * and gridX. If a PrintLayoutPanel has filled pageHasContent, it also routes every wire as
 * horizontal and vertical segments and marks the cells its segment ends fall in. It then lists the
 * marked cells in selectedPages, so only those are printed. print paints the whole component
 * shifted to the cell chosen by getPrintable and adds a footer.
 */
package Control.print;

import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;
import Control.Wire;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Prints a component split over several pages.
 */
public final class ReportPrintable extends PagedDocument implements Printable
{

  /**
   * Both stay 1, so print draws the component unscaled.
   */
  private double scaleX, scaleY;
  private Component component;
  public boolean withHeader = false;

  /**
   * Sets this class's own flag, which print checks; the base class's headerOn is not changed.
   */
  @Override
  public final void setWithHeader(boolean withHeader)
  {
    this.withHeader = withHeader;
  }

  public ReportPrintable(Component component, PageFormat pageFormat)
  {
    this.pageFormat = pageFormat;
    this.printable = this;
    this.component = component;

    Rectangle bounds = component.getBounds();
    Resources.scaleSize(bounds.width,
                           bounds.height);

    float pw = RDMControlEditor.iconSize;
    float ph = RDMControlEditor.gridX;
    // Cells per axis round up: a width of 1000 over an imageable width of 468 gives (1000 + 467) /
    // 468 = 3 columns.
    columns = (int) ( (pw + pageFormat.getImageableWidth() - 1) /
                     pageFormat.getImageableWidth());
    rows = (int) ( (ph + pageFormat.getImageableHeight() - 1) /
                  pageFormat.getImageableHeight());
    pageCount = columns * rows;

    // pageHasContent is the table a PrintLayoutPanel built; its row-major cells must line up with
    // this grid, since pageNo below indexes it directly.
    if (PrintLayoutPanel.pageHasContent != null)
    {
      // mark the pages crossed by wires
      Vector connectors = RDMControlEditor.getCurrentDocument().
                          findWiresByFile(RDMControlEditor.getCurrentDocument().
          filePath);
      for (int i = 0; i < connectors.size(); i++)
      {
        Wire w = (Wire) connectors.get(i);
        DPoint[][] dpa = null;
        int pageNo = 0;
        IO p1 = w.source;
        IO p2 = w.target;
        // A wire with neither end attached has no points to test and is skipped.
        if ( (p1 == null) && (p2 == null))
        {
          // a wire may have neither end attached
          continue;
        }
        else
        {
          DPoint dp1 = new DPoint(0, 0);
          DPoint dp2 = new DPoint(0, 0);
          if (p1 != null)
          {
            dp1 = new DPoint(p1.position.xCoord + p1.block.position.xCoord,
                             p1.position.yCoord + p1.block.position.yCoord);
          }

          // With no target, the second point is the wire's anchor; with no source, the first point
          // stays at (0, 0).
          if ( (p1 != null) && (p2 == null))
          {
            dp2 = new DPoint(w.anchor.xCoord, w.anchor.yCoord);
          }
          else
          {
            dp2 = new DPoint(p2.position.xCoord + p2.block.position.xCoord,
                             p2.position.yCoord + p2.block.position.yCoord);
          }

          DPoint dp1_unchanged = new DPoint(dp1.xCoord, dp1.yCoord);
          DPoint dp2_unchanged = new DPoint(dp2.xCoord, dp2.yCoord);

// get sorted points
          double X1 = Math.min(dp1_unchanged.xCoord, dp2_unchanged.xCoord);
          double X2 = Math.max(dp1_unchanged.xCoord, dp2_unchanged.xCoord);
          double Y1 = Math.min(dp1_unchanged.yCoord, dp2_unchanged.yCoord);
          double Y2 = Math.max(dp1_unchanged.yCoord, dp2_unchanged.yCoord);
          DPoint lower = new DPoint( -1, -1);
          DPoint higher = new DPoint( -1, -1);
          // does the wire have to loop around?
          boolean bloopAround = false;
          // A wire whose far end is not at least 40 units clear on the proper side doubles back.
          // The route leaves lower by going right and enters higher from its left.
          if (p1 instanceof OutputSymbol)
          {
            if ( (dp2_unchanged.xCoord + 40.0) > dp1_unchanged.xCoord)
            {
              lower = dp2_unchanged;
              higher = dp1_unchanged;
              bloopAround = true;
            }
          }
          else if (p1 instanceof InputSymbol)
          {
            if ( (dp1_unchanged.xCoord + 40.0) > dp2_unchanged.xCoord)
            {
              lower = dp1_unchanged;
              higher = dp2_unchanged;
              bloopAround = true;
            }
          }

          if (bloopAround)
          {
            double OX = 20.0;
            DPoint dpsqr = new DPoint(higher.xCoord - OX + ( (lower.xCoord +
                OX - (higher.xCoord - OX)) / 2),
                                      Y1 + ( (Y2 - Y1) / 2));
            // Five segments, each stored as start and end, with vertical ones ordered by y.
            // Example: lower (100, 50) and higher (300, 150) give mid y 100 and (100,50)-(120,50),
            // (120,50)-(120,100), (280,100)-(120,100), (280,100)-(280,150), (280,150)-(300,150).
            dpa = new DPoint[5][2];
            dpa[0][0] = lower;
            dpa[0][1] = new DPoint( (int) (lower.xCoord + OX), (int) lower.yCoord);
            if ( (int) lower.yCoord < (int) dpsqr.yCoord)
            {
              dpa[1][0] = new DPoint( (int) (lower.xCoord + OX), (int) lower.yCoord);
              dpa[1][1] = new DPoint( (int) (lower.xCoord + OX), (int) dpsqr.yCoord);
            }
            else
            {
              dpa[1][0] = new DPoint( (int) (lower.xCoord + OX), (int) dpsqr.yCoord);
              dpa[1][1] = new DPoint( (int) (lower.xCoord + OX), (int) lower.yCoord);
            }
            dpa[2][0] = new DPoint( (int) (higher.xCoord - OX), (int) dpsqr.yCoord);
            dpa[2][1] = new DPoint( (int) (lower.xCoord + OX), (int) dpsqr.yCoord);
            if ( (int) dpsqr.yCoord < (int) higher.yCoord)
            {
              dpa[3][0] = new DPoint( (int) (higher.xCoord - OX), (int) dpsqr.yCoord);
              dpa[3][1] = new DPoint( (int) (higher.xCoord - OX), (int) higher.yCoord);
            }
            else
            {
              dpa[3][0] = new DPoint( (int) (higher.xCoord - OX), (int) higher.yCoord);
              dpa[3][1] = new DPoint( (int) (higher.xCoord - OX), (int) dpsqr.yCoord);
            }
            dpa[4][0] = new DPoint( (int) (higher.xCoord - OX), (int) higher.yCoord);
            dpa[4][1] = new DPoint( (int) higher.xCoord, (int) higher.yCoord);
          }
          else
          {
            DPoint dpsqr = new DPoint(X1 + ( (X2 - X1) / 2),
                                      Y1 + ( (Y2 - Y1) / 2));
            // Otherwise three segments meet at the midpoint: dp1 (0, 0) and dp2 (100, 40) give
            // (0,0)-(50,0), (50,0)-(50,40), (50,40)-(100,40).
            dpa = new DPoint[3][2];
            dpa[0][0] = new DPoint( (int) dp1_unchanged.xCoord, (int) dp1_unchanged.yCoord);
            dpa[0][1] = new DPoint( (int) dpsqr.xCoord, (int) dp1_unchanged.yCoord);
            if ( (int) dp2_unchanged.yCoord < (int) dp1_unchanged.yCoord)
            {
              dpa[1][0] = new DPoint( (int) dpsqr.xCoord, (int) dp2_unchanged.yCoord);
              dpa[1][1] = new DPoint( (int) dpsqr.xCoord, (int) dp1_unchanged.yCoord);
            }
            else
            {
              dpa[1][0] = new DPoint( (int) dpsqr.xCoord, (int) dp1_unchanged.yCoord);
              dpa[1][1] = new DPoint( (int) dpsqr.xCoord, (int) dp2_unchanged.yCoord);
            }
            dpa[2][0] = new DPoint( (int) dpsqr.xCoord, (int) dp2_unchanged.yCoord);
            dpa[2][1] = new DPoint( (int) dp2_unchanged.xCoord, (int) dp2_unchanged.yCoord);
          }

        }
        //
        for (int ptr = 0; ptr < rows; ptr++)
        {
          for (int ptc = 0; ptc < columns; ptc++)
          {
            int TL_x = ptc * (int) pageFormat.getImageableWidth();
            int TL_y = ptr * (int) pageFormat.getImageableHeight();
            int BR_x = (ptc + 1) * (int) pageFormat.getImageableWidth();
            int BR_y = (ptr + 1) * (int) pageFormat.getImageableHeight();
            // Only segment end points are tested, with inclusive bounds, so a segment that crosses
            // a cell without ending in it does not mark that cell. Start points are shifted by
            // sourceX and end points by targetX.
            for (int si = 0; si < dpa.length; si++)
            {
              double sourceX = (w.source == null) ? 0 : w.source.position.xCoord;
              // Wires whose source port is on a later tab get the same tab-width shift the layout
              // panel gave the blocks.
              if (w.sourcePort.pageIndex > 0)
              {
                sourceX = sourceX + Integer.parseInt(
                    PrintLayoutPanel.tabWidths[w.sourcePort.pageIndex - 1][1]);
              }
              int x = (int) dpa[si][0].xCoord + (int) sourceX;
              int y = (int) dpa[si][0].yCoord;
              if (x < TL_x || x > BR_x || y < TL_y || y > BR_y)
              {
                ; //nop;
              }
              else
              {
                PrintLayoutPanel.pageHasContent[pageNo][1] = "Y";
              }
              double targetX = (w.target == null) ? 0 : w.target.position.xCoord;
              if (w.sourcePort.pageIndex > 0)
              {
                targetX = targetX + Integer.parseInt(
                    PrintLayoutPanel.tabWidths[w.sourcePort.pageIndex - 1][1]);
              }
              x = (int) dpa[si][1].xCoord + (int) targetX;
              y = (int) dpa[si][1].yCoord;
              if (x < TL_x || x > BR_x || y < TL_y || y > BR_y)
              {
                ; //nop;
              }
              else
              {
                PrintLayoutPanel.pageHasContent[pageNo][1] = "Y";
              }
            }
            pageNo++;
          }
        }
      }

    }
    if (PrintLayoutPanel.pageHasContent != null)
    {
      selectedPages = new ArrayList();
      for (int z = 0; z < PrintLayoutPanel.pageHasContent.length; z++)
      {
        // == compares references; it matches because every "Y" stored is the same interned
        // literal. E.g. flags N, Y, N, Y give selectedPages [1, 3].
        if (PrintLayoutPanel.pageHasContent[z][1] == "Y")
        {
          selectedPages.add(Integer.valueOf(z));
        }
      }
    }

    scaleX = scaleY = 1;
  }

  @Override
  public final int print(Graphics graphics, PageFormat pageFormat,
                                int pageIndex)
  {
    Graphics2D g2d = (Graphics2D) graphics;
    // Moves to the imageable origin and cancels the component's own location; the translation
    // PageTranslatingPrintable applied before this call then selects which cell shows.
    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

    Rectangle componentBounds = component.getBounds();
    g2d.translate( -componentBounds.x, -componentBounds.y);
    g2d.scale(scaleX, scaleY);

    component.paint(g2d);

    // file name, date and page number at the bottom of the page
    if ("printing".equals(component.getName()))
    {
      if (withHeader)
      {
        // The file name is the part after the last backslash; with none, lastIndexOf gives -1 and
        // the whole path is kept.
        int skipto = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf(
            "\\") + 1;
        g2d.setColor(Color.decode(Resources.getString("S.labelColorBlue")));

        g2d.setColor(Color.red);
        g2d.setFont(Resources.getFont(Resources.getString("S.labelReport")));
        java.util.Date now = new java.util.Date();
        DateFormat formatter = new SimpleDateFormat(Resources.getString(
            "common.ddmmyy"));
        FontMetrics fmtr = g2d.getFontMetrics();
        // qw is the summed width of the page text and the name-date text plus 5, so the footer
        // ends near the right edge.
        int qw = fmtr.stringWidth(pageIndex + 1 + "/" + getNumberOfPages()) +
            fmtr.stringWidth(RDMControlEditor.getCurrentDocument().
                             filePath.substring(skipto)
                             + "-" + formatter.format(now).toString()) +
            5;

        // currentX and currentY are the origin of the cell last chosen by getPrintable, so adding
        // the imageable size puts the footer in that cell's bottom right corner. The number is the
        // print index plus 1 over pageCount.
        g2d.drawString(RDMControlEditor.getCurrentDocument().filePath.
                       substring(skipto)
                       + "-" + formatter.format(now).toString() + " " +
                       (pageIndex + 1) + "/" + getNumberOfPages(),
                       (int) currentX + (int) (pageFormat.getImageableWidth()) -
                       qw, (int) currentY +
                       (int) (pageFormat.getImageableHeight()) - 3);

      }
    }

    if ("wireprinting".equals(component.getName()))
    {
      g2d.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
      g2d.setFont(Resources.getFont(Resources.getString("S.labelReport")));
      // The page number sits 80 units left of the imageable width, 5 above the bottom of the
      // current cell.
      g2d.drawString(Resources.getString("common.PageNo") + (pageIndex + 1) +
                     "/" + getNumberOfPages(),
                     (int) (pageFormat.getImageableWidth()) - 80,
                     (int) currentY +
                     (int) (pageFormat.getImageableHeight()) - 5);
    }

    return PAGE_EXISTS;
  }
}
