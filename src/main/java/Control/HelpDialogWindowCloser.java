/*
 * Sends a window close to the help dialog's overridden setVisible(false), which hides it.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HelpDialogWindowCloser extends WindowAdapter {
    private BlockHelpDialog dialog;
    
    HelpDialogWindowCloser(BlockHelpDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
    }
}
