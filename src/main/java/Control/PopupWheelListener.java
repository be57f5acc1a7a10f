/*
 * Turns mouse-wheel motion over the popup into movement of its scrollbar.
 */
package Control;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

final class PopupWheelListener implements MouseWheelListener {
    private ScrollablePopupMenu popup;

    PopupWheelListener(ScrollablePopupMenu popupmenu) {
        this.popup = popupmenu;
    }

    public final void mouseWheelMoved(MouseWheelEvent e) {
        int amount;
        JScrollBar bar = popup.getScrollBar();
        if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            // Unit scrolling moves by the wheel's unit count times the unit increment, which
            // ScrollablePopupMenu.show sets to the first item's height, so 3 units of 20 px rows
            // give 60 px. Block scrolling moves one block increment in the wheel's direction.
            amount = e.getUnitsToScroll() * bar.getUnitIncrement();
        } else {
            amount = (e.getWheelRotation() < 0 ? -1 : 1) * bar.getBlockIncrement();
        }
        bar.setValue(bar.getValue() + amount);
        // The bar's model clamps values past either end, and consuming the event stops it from
        // being handled further.
        e.consume();
    }
}
