package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * Hides the dialog when the close button is hit.
 * 
 */
final class OrderTabWindowListener extends WindowAdapter
{
	private OrderTabDialog dialog;

    OrderTabWindowListener(OrderTabDialog dialog)
    {
	    super();
	    this.dialog = dialog;
    }

	public final void windowClosing(WindowEvent e)
	{
		// Hides instead of disposing, so the same dialog can be shown again with its existing
		// tabs.
		dialog.setVisible(false);
	}
}
