/*
 * Hides the name dialog when its window is closed, going through the dialog's own
 * setVisible(false).
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowCloser2 extends WindowAdapter {
    private BlockNameDialog dialog;
    
    DialogWindowCloser2(BlockNameDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
    }
}
