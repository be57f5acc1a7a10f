/*
 * Hides the dialog when its window is being closed, the same hide-only handling its OK button
 * gives.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MessageDialogWindowListener extends WindowAdapter {
    private MessageDialog3 dialog;

    MessageDialogWindowListener(MessageDialog3 dialog) {
        super();
        this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
    }

}
