/*
 * Turns the window close button into a hide of the Save As dialog, leaving buttonResult and the
 * stored name and description untouched.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SaveAsDialogCloser extends WindowAdapter {

	private SaveAsBlockDialog dialog;

	SaveAsDialogCloser(SaveAsBlockDialog Dialog)
	{
		super();
		dialog = Dialog;
	}

	/**
	 * hides the dialog.
	 */
	public final void windowClosing(WindowEvent e)
	{
		dialog.setVisible(false);
	}

}
