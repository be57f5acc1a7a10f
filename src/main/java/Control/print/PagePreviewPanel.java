/*
 * Draws an on-screen preview of one document page at the zoom held by the shared PrintPreview. The
 * constructor takes the page frame size and imageable origin from the printer job's default page,
 * and this page's own PageFormat from the document. paint first writes a horizontal margin into
 * the shared printPreview.margin, then scales the graphics by the zoom and draws a white page with
 * a 3D border. It then clips to this page format's imageable area and lets the document's
 * Printable render the page there. updatePreferredSize recomputes the panel size from the current
 * zoom.
 */
package Control.print;

import Control.Resources;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

final class PagePreviewPanel
extends JPanel
{
    /**
     * Index passed to the document for both the page format and the Printable, and used as the
     * component name.
     */
    private int pageIndex;
    private PageFormat pageFormat;
    /**
     * Unscaled base size; updatePreferredSize scales it by zoom instead of replacing it.
     */
    private Dimension pageSize = null;
    private Insets margins = new Insets(0, 0, 0, 0);

    @Override
    public final Insets getInsets() { return margins; }

    /**
     * These four values come from the printer job's default page, not from pageFormat, so the
     * frame is drawn the same for every page.
     */
    private double pageWidth;
    private double pageHeight;
    private double imageableX;
    private double imageableY;
    private PrintPreview printPreview;

    public PagePreviewPanel(final PrintPreview printPreview, final int pageIndex, Dimension pageSize) {
          super();

          this.printPreview = printPreview;
          pageWidth=printPreview.printerJob.defaultPage().getWidth();
          pageHeight=printPreview.printerJob.defaultPage().getHeight();
          pageFormat = printPreview.document.getPageFormat(pageIndex);
          imageableX = printPreview.printerJob.defaultPage().getImageableX();
          imageableY = printPreview.printerJob.defaultPage().getImageableY();
          this.pageSize = pageSize;
          this.pageIndex = pageIndex;
          setName(new Integer(this.pageIndex).toString());
          setPreferredSize(pageSize);
    }

    public final void updatePreferredSize() {
        // Example: base 600x800, imageable 468x648, zoom 0.5 gives width 300 + 117 = 417 and
        // height (800 + 324) * 0.5 - 120 = 442.
        final Dimension pageSize =
            new Dimension((int) ((this.pageSize.width * printPreview.zoom) +
                (pageFormat.getImageableWidth() * printPreview.zoom) / 2),
                (int) (((this.pageSize.height +
                (pageFormat.getImageableHeight())/2)  * printPreview.zoom)
                - 240 * printPreview.zoom));
        setPreferredSize(pageSize);
    }

    @Override
    public final void paint(final Graphics g) {
        //Center the page in the page holder; other zooms use a fixed margin
        if (printPreview.zoom >= 0.999) {
            // Divided by zoom because scaling happens later. Example: holder 1000, zoom 1, page
            // width 612 gives 500 - 306 = 194; at zoom 2 it gives 250 - 306 = -56, which the check
            // below replaces.
            printPreview.margin = (int)
                (printPreview.pageHolder.getWidth() / 2 / printPreview.zoom
                - (pageWidth) / 2);
        } else if (printPreview.zoom < 0.91 && printPreview.zoom > 0.87) {
            printPreview.margin = (int)
                (printPreview.pageHolder.getWidth() / 2
                - (pageWidth - 92) / 2);
        } else {
            printPreview.margin = 10;
        }
        // A negative margin would push the page off the left edge, so it falls back to 72.
        if (printPreview.margin < 0) {
            printPreview.margin = 72;
        }
        Graphics2D g2D = (Graphics2D) g;
        // Scaling comes before drawing, so every coordinate below is in unscaled page units.
        g2D.scale(printPreview.zoom, printPreview.zoom);
        g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
        g.fillRect(printPreview.margin, 10, (int) pageWidth, (int) pageHeight);
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        g.draw3DRect(printPreview.margin - 1, 9, (int) (pageWidth + 2),(int) (pageHeight + 2), true);
        g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
        g.fillRect(printPreview.margin + (int) imageableX, (int) imageableY, (int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());

        try {
            // Shifts the origin so this format's imageable X lands at the margin plus the default
            // imageable X, lining the content up with the white area drawn above.
            g.translate((int) (printPreview.margin - pageFormat.getImageableX() + imageableX), 0);
            g.clipRect((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(), (int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());
            Printable printable = printPreview.document.getPrintable(pageIndex);
            printable.print(g, pageFormat, pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
