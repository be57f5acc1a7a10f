/*
 * When the find/replace dialog's window is closing, clears the current document's selection, hides
 * and disposes the dialog, then calls noop on the drawing pane.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorWindowCloseListener extends WindowAdapter
{
	EditorWindowCloseListener(FindReplaceDialog find)
	{
		super();
		this.frame = find;
	}

	private FindReplaceDialog frame;
	
	public final void windowClosing(WindowEvent evt)
	{

		RDMControlEditor.getCurrentDocument().setSelection((ItemHolder) null);

		frame.setVisible(false);
		frame.dispose();
		RDMControlEditor.drawingPane.noop();
	}
}
