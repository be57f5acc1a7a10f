/*
 * Hides its BlockSettingsDialog when the user closes the window, keeping the dialog and its field
 * text for reuse.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BlockSettingsDialogCloser extends WindowAdapter {
    private BlockSettingsDialog dialog;

    BlockSettingsDialogCloser(final BlockSettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void windowClosing(final WindowEvent e) {
        this.dialog.setVisible(false);
    }
}
