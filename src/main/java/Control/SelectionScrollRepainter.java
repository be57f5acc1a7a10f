/*
 * Repaints the whole scroll pane of a BlockSelectionDialog on every vertical scroll bar
 * adjustment, reaching the pane through the dialog's package-visible field.
 */
package Control;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SelectionScrollRepainter implements AdjustmentListener {
    private BlockSelectionDialog block;

    SelectionScrollRepainter(BlockSelectionDialog block) {
        this.block = block;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        int delta = e.getValue();
        this.block.scrollPane.repaint();
    }

}
