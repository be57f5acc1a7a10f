/*
 * Splits a large drawing into a grid of printable pages and serves them to the print system one at
 * a time. A subclass fills columns, rows, pageCount, pageFormat and printable. When
 * PrintLayoutPanel.pageHasContent exists, print indices go through selectedPages to reach grid
 * cells. getPrintable turns a cell index into a page-sized offset, stores it in currentX and the
 * static currentY for footer placement, and wraps the shared printable in a
 * PageTranslatingPrintable.
 */
package Control.print;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.ArrayList;

public class PagedDocument implements Pageable
{

  public int columns, rows, pageCount;
  Printable printable;
  PageFormat pageFormat;
  public static double currentY;
  double currentX;

  private boolean headerOn = false;

  public void setWithHeader(boolean headerOn)
  {
    this.headerOn = headerOn;
  }

  public ArrayList selectedPages = null;

  protected PagedDocument()
  {}

  @Override
  public int getNumberOfPages()
  {
    return pageCount;
  }

  @Override
  public PageFormat getPageFormat(int pageIndex)
  {
    if (PrintLayoutPanel.pageHasContent != null)
    {
      if (pageIndex >= selectedPages.size())
      {
        return null;
      }
    }
    else
    {
      if (pageIndex >= pageCount)
      {
        return null;
      }
    }

    return pageFormat;
  }

  @Override
  public Printable getPrintable(int pageIndex)
  {

    int mappedPageIndex = pageIndex;
    if (PrintLayoutPanel.pageHasContent != null)
    {
      mappedPageIndex = ( (Integer) (selectedPages.get(pageIndex))).intValue();
    }

    //only failover if no hasContent for page...
    if (PrintLayoutPanel.pageHasContent != null)
    {
      if (mappedPageIndex >= selectedPages.size())
      {
      }
    }
    else
    {
      if (mappedPageIndex >= pageCount)
      {
        throw new IndexOutOfBoundsException();
      }
    }

    // Example: with 3 columns, mapped index 4 gives column 1 and row 1, so the origin is one
    // imageable width right and one imageable height down.
    currentX = (mappedPageIndex % columns) * pageFormat.getImageableWidth();
    currentY = (mappedPageIndex / columns) * pageFormat.getImageableHeight();
    double w = pageFormat.getImageableHeight();
    Point2D.Double p = new Point2D.Double(currentX, currentY);
    return new PageTranslatingPrintable(this,
                                        printable, p);
  }
}
