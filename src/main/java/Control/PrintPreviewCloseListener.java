/*
 * Closing the print preview hides the dialog and then repaints the editor's parent frame so the
 * area the preview covered is redrawn.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PrintPreviewCloseListener extends WindowAdapter {
    
    private PrintPreviewDialog dialog;
    
    PrintPreviewCloseListener(PrintPreviewDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void windowClosing(WindowEvent e) {
        this.dialog.setVisible(false);

        RDMControlEditor.getParentFrame().repaint();
    }
}
