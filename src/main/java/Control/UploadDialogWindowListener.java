/*
 * Routes window closing through UploadDialog.setVisible(false), which hides the dialog and reloads
 * its address field.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UploadDialogWindowListener extends WindowAdapter {
	private UploadDialog dlg;

	UploadDialogWindowListener(UploadDialog dlg) {
		this.dlg = dlg;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		dlg.setVisible(false);
	}
}
