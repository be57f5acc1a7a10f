/*
 * Hides and then disposes its LogFrame when the user closes the window.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LogFrameCloser extends WindowAdapter {
    private LogFrame owner;

    LogFrameCloser(final LogFrame w) {
        super();
        this.owner = w;
    }

    public final void windowClosing(final WindowEvent e) {
        this.owner.setVisible(false);
        this.owner.dispose();
    }
}
