package Control;

import Control.actions.ToolAction;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Restores the editor state when the dialog is closed
 */
final class DialogWindowCloser extends WindowAdapter
{
    DialogWindowCloser(LoopCountDialog dlg)
    {
    }
    /**
     * Puts the document back into normal mode with the selection tool, and restores the wires,
     * menus and other tabs. Then it hides and disposes the simulation dialog and clears its reference.
     */
    public final void windowClosing(WindowEvent e)
    {
		PageModel cd =  RDMControlEditor.getCurrentDocument();
		cd.runMode = Resources.getString("S.ID_NORMAL_MODE");
		RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");

		RDMControlEditor.getCurrentDocument().restoreWireIo();
		ToolAction.setMenuEnabled(RDMControlEditor.frame, true);

		RDMControlEditor.drawingPane.noop();

		RDMControlEditor.setOtherTabsEnabled(RDMControlEditor.fileManagerIndex, true);

		if(ToolAction.simDialog!=null)
		{
			ToolAction.simDialog.setVisible(false);
			ToolAction.simDialog.dispose();
			ToolAction.simDialog=null;
		}

    }
}
