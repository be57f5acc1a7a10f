/*
 * Window listener that hides the MessageDialog2 it was built with when a window it listens to
 * starts closing.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorCloseListener extends WindowAdapter {
    
    private MessageDialog2 dialog;
    
    EditorCloseListener(MessageDialog2 dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void windowClosing(WindowEvent e) {
        this.dialog.setVisible(false);
    }
}
