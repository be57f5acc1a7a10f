package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ReadPasswordDialogCloseListener extends WindowAdapter
{
    private ReadPasswordDialog dialog;

    ReadPasswordDialogCloseListener(ReadPasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Exits the JVM while a project is loading. Otherwise it does what Cancel does: hides the
     * dialog, removes the selected tab, then clears passwordProtected on the document that is
     * current after that removal.
     */
    public final void windowClosing(WindowEvent e)
    { 
        if(RDMControlEditor.loadingProject)
        	System.exit(0);
        	
        dialog.setVisible(false);
		RDMControlEditor.mainTabs.remove(RDMControlEditor.mainTabs.getSelectedIndex());
		PageModel dm = RDMControlEditor.getCurrentDocument();
		dm.passwordProtected = false; 
    }
}
