/*
 * Repaints the WirePrintDialog's scroll pane and about button whenever a scrollbar it is
 * registered on moves, so content redraws at the new scroll offset.
 */
package Control;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * AdjustmentListener for repainting all items in window when scrolling.
 */

final class AdjustmentRepaintListener implements AdjustmentListener
{
    private WirePrintDialog panel;

	AdjustmentRepaintListener(WirePrintDialog basepanel)
	{
        panel = basepanel;
	}

	public final void adjustmentValueChanged(AdjustmentEvent e)
	{
	    int currentvalue = e.getValue();
        panel.scrollPane.repaint();
        panel.aboutButton.repaint();

	}
}
