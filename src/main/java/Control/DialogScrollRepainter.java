/*
 * Repaints the whole scroll pane of a BlockPickerDialog on every vertical scroll bar adjustment,
 * reaching the pane through the dialog's package-visible field.
 */
package Control;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class DialogScrollRepainter implements AdjustmentListener {
    private BlockPickerDialog dialog;

    DialogScrollRepainter(BlockPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        int delta = e.getValue();
        this.dialog.scrollPane.repaint();
    }
}
