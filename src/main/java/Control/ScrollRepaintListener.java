package Control;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 *
 * Repaints the owner's scroll pane when the scroll bar is moved.
 */
final class ScrollRepaintListener implements AdjustmentListener
{
	private PopupMenuDialog owner;

	ScrollRepaintListener(PopupMenuDialog owner)
	{
		this.owner = owner;
	}

	public final void adjustmentValueChanged(AdjustmentEvent e)
	{
		e.getValue();
		// Fires on every adjustment, including while the thumb is dragged, so the pane repaints
		// continuously.
		owner.pane.repaint();
	}
}
