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
     * dialog, removes the selected tab, then clears passwordProtected on the document of that
     * tab.
     */
    public final void windowClosing(WindowEvent e)
    { 
        if(RDMControlEditor.loadingProject)
        	System.exit(0);
        	
        dialog.setVisible(false);
		PageModel dm = RDMControlEditor.getCurrentDocument();
		RDMControlEditor.mainTabs.remove(RDMControlEditor.mainTabs.getSelectedIndex());
		dm.passwordProtected = false; 
    }
}
