/*
 * Hides the settings dialog when its window is asked to close, then passes the event on to the
 * closed handlers.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener2 extends WindowAdapter {

	private ControllerSettingsDialog dialog;

	DialogCloseListener2(ControllerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public final void windowClosing(WindowEvent we) {
		this.dialog.setVisible(false);
		this.windowClosed(we);
		super.windowClosed(we);
	}
}
