/*
 * Hides its MessageDialog4 on window close, leaving result as it was, which is Cancel unless a
 * button set it.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MessageDialogCloser extends WindowAdapter {
    private MessageDialog4 owner;

    MessageDialogCloser(final MessageDialog4 w) {
        super();
        this.owner = w;
    }

    public final void windowClosing(final WindowEvent e) {
        this.owner.setVisible(false);
    }
}
