/*
 * Resizes the editor frame when the frame leaves the maximized state.
 */
package Control;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

final class MaximizeRestoreListener implements WindowStateListener {
    private RDMControlFrame frame;

    MaximizeRestoreListener(RDMControlFrame frame) {
        super();
        this.frame = frame;
    }

    public final void windowStateChanged(WindowEvent event) {
        int oldState = event.getOldState();
        int newState = event.getNewState();
        // Mask 6 combines the horizontal (2) and vertical (4) maximized flags of Frame, so either
        // flag counts as maximized.
        if((oldState & 6) == 0 && (newState & 6) != 0) {
            // the window was maximized: nothing to do
        } else if((oldState & 6) != 0 && (newState & 6) == 0) {
            // the window was restored from the maximized state
            Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            // For example, usable screen bounds of 1920x1040 give a 1920x940 frame.
            this.frame.setSize(new Dimension(bounds.width, bounds.height - 100));
        }
    }
}
