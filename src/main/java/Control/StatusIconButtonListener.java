/*
 * Mouse listener for a StatusIconButton that sets its hovered flag and keeps a single selection
 * within its group.
 */
package Control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

final class StatusIconButtonListener extends MouseAdapter
{
	private StatusIconButton button;

	StatusIconButtonListener(StatusIconButton pButton)
	{
		this.button = pButton;
	}

	public final void mouseEntered(MouseEvent me)
	{
		this.button.hovered = false;
		this.button.repaint();
	}

	public final void mouseClicked(MouseEvent ae)
	{
		// Clicks only take effect once joinGroup has run. Each group member is cast to
		// StatusIconButton, and only the event source remains selected.
		if(this.button.buttonGroup!=null)
		{
			Enumeration e = this.button.buttonGroup.getElements();
			while (e.hasMoreElements())
			{
				StatusIconButton b = ((StatusIconButton)e.nextElement());
				if (((StatusIconButton)ae.getSource()).equals(b))
				{b.setSelected(true);} else {b.setSelected(false);}
			}
			this.button.hovered = false;
			this.button.repaint();
		}

	}

	public final void mouseExited(MouseEvent me)
	{
		this.button.hovered = true;
		this.button.repaint();
	}
}
