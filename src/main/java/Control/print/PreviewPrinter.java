package Control.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints the page selected in pageBox whatever pageIndex the printer asks for; on any exception it
 * reports NO_SUCH_PAGE.
 */
final class PreviewPrinter
implements Printable
{
    private PrintPreview printPreview;

    PreviewPrinter(PrintPreview printPreview) {
        this.printPreview = printPreview;
    }

    @Override
    public final int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        int softPage = printPreview.pageBox.getSelectedIndex();
        try {
            Printable printable = printPreview.document.getPrintable(softPage);
            return printable.print(g, pageFormat, softPage);
        } catch (Exception e) {
            return Printable.NO_SUCH_PAGE;
        }
    }
}
