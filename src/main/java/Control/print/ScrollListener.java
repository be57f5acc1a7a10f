/*
 * Listens for scrollbar adjustments and, on each one, repaints the preview's scroller and spacer
 * whatever the new value.
 */
package Control.print;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollListener
implements AdjustmentListener
{
    private PrintPreview printPreview;

    ScrollListener(PrintPreview printPreview) {
        this.printPreview = printPreview;

    }

    @Override
    public final void adjustmentValueChanged(AdjustmentEvent ae) {
        ae.getValue();

        printPreview.scroller.repaint();
        printPreview.spacer.repaint();
    }
}
