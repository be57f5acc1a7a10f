/*
 * Repaints the PrintPreviewDialog's scroll pane each time an attached scrollbar changes value, so
 * its contents redraw at the new offset.
 */
package Control;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * AdjustmentListener for repainting all items in window when scrolling.
 */

final class ScrollRepaintListener2 implements AdjustmentListener
{
    private PrintPreviewDialog panel;

	ScrollRepaintListener2(PrintPreviewDialog basepanel)
	{
        panel = basepanel;
	}

	public final void adjustmentValueChanged(AdjustmentEvent e)
	{
	    int currentvalue = e.getValue();
        panel.scrollPane.repaint();

	}
}
