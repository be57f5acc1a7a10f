/*
 * Hides the WirePrintDialog when its window close button is pressed, without disposing it, so the
 * same dialog can be shown again.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseHandler extends WindowAdapter
{
	private WirePrintDialog panel;

	DialogCloseHandler(WirePrintDialog basepanel)
	{
		panel = basepanel;
	}

	public final void windowClosing(WindowEvent e)
	{
		panel.setVisible(false);
	}
	public final void windowOpened(WindowEvent e)
	{
	}
}
