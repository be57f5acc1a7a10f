package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AboutDialogCloseListener extends WindowAdapter
{
	private AboutDialog dialog;
	AboutDialogCloseListener(AboutDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	/*Function	:	windowClosing	Description	:	Method implementation of :
					WindowListener
	Return type		:	void
	Argument       		:	windowEvent(WindowEvent instance)
	*/
	@Override
	public final void windowClosing(WindowEvent windowEvent)
	{
		// Goes through the dialog's setVisible override with false. The dialog is hidden, not
		// disposed, and can be shown again.
		dialog.setVisible(false);
	}
}
