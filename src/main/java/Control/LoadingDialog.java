package Control;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Window shown while the applet loads. The title names the stage (LoadingTitleAnimator cycles it)
 * and setMessage shows the current step.
 */
public final class LoadingDialog extends JDialog {
	private JLabel messageLabel = new JLabel();

	public LoadingDialog(String title) {
		super((Frame) null, title);
		// init centres the dialog by placing its corner 100 px left of and above the frame centre.
		setSize(200, 200);
		add(messageLabel);
	}

	public final void setMessage(String message) {
		messageLabel.setText(message);
	}
}
