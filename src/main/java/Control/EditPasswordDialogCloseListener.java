/*
 * Handles the close button of an EditPasswordDialog: it exits the JVM while a project is loading
 * and otherwise hides the dialog, as Cancel does.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditPasswordDialogCloseListener extends WindowAdapter
{
    private EditPasswordDialog dialog;

    EditPasswordDialogCloseListener(EditPasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent e)
    { 
        if(RDMControlEditor.loadingProject)
        	System.exit(0);
        
        dialog.setVisible(false);
    }
}
