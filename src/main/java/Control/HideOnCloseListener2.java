/*
 * Window listener that hides the BlockDialog passed to it whenever that dialog's window receives a
 * closing request.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HideOnCloseListener2 extends WindowAdapter {

    private BlockDialog dialog;

    HideOnCloseListener2(BlockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
    }
}
