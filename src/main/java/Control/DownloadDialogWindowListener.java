/*
 * Sends window closing through DownloadDialog.setVisible(false), which hides the dialog and
 * reloads its address field.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DownloadDialogWindowListener extends WindowAdapter {
	private DownloadDialog dlg;

	DownloadDialogWindowListener(DownloadDialog dlg) {
		super();
		this.dlg = dlg;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		dlg.setVisible(false);
	}
}
