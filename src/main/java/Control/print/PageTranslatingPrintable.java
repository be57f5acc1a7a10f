package Control.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Printable that shifts the graphics to a page's origin before delegating.
 */
public final class PageTranslatingPrintable implements Printable
{
  private Printable delegate;
  private Point2D origin;
  private PagedDocument doc;

  public PageTranslatingPrintable(PagedDocument doc,
                                  Printable delegate, Point2D origin)
  {

    this.doc = doc;
    this.delegate = delegate;
    this.origin = origin;
  }

  @Override
  public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
  throws PrinterException
  {

    // The delegate receives the print index, which its footer numbers the page by; the sheet
    // itself is chosen by origin.
    Graphics2D graphics2D = (Graphics2D) graphics;
    // Shifts the sheet so that this page's origin lands at the top-left of the paper.
    graphics2D.translate(-origin.getX(), -origin.getY());

    delegate.print(graphics2D, pageFormat, pageIndex);
    return PAGE_EXISTS;
  }
}
