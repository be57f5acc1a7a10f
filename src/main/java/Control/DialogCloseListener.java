package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public final class DialogCloseListener extends WindowAdapter {
    //This is the Window Listener for Dialog close button
    private  JDialog dialog;
    public DialogCloseListener(final PageModel editor,JDialog frame){
        super();
        dialog = frame;
    }
    /**
     * Only hides the dialog, so it can be shown again later.
     */
    public final void windowClosing(WindowEvent e){
        dialog.setVisible(false);
    }
}
