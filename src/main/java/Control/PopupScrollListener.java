/*
 * Lays out and repaints the popup again on each scrollbar change, so ScrollPopupLayout shifts the
 * items up by the scrollbar's new value.
 */
package Control;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class PopupScrollListener implements AdjustmentListener {
    private ScrollablePopupMenu popup;
    
    PopupScrollListener(ScrollablePopupMenu popupmenu) {
        this.popup = popupmenu;
    }
    
    public final void adjustmentValueChanged(AdjustmentEvent e) {
    	popup.doLayout();
    	popup.repaint();
    }
}
