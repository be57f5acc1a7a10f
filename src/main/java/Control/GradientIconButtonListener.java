/*
 * Mouse listener for a GradientIconButton that sets its hovered flag and keeps a single selection
 * within its group.
 */
package Control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

final class GradientIconButtonListener extends MouseAdapter
{
	private GradientIconButton button;

	GradientIconButtonListener(GradientIconButton pButton)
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
		// Only a button that has joined a group reacts to clicks. Every group member is cast to
		// GradientIconButton, and only the event source stays selected.
		if(this.button.buttonGroup!=null)
		{
			Enumeration e = this.button.buttonGroup.getElements();
			while (e.hasMoreElements())
			{
				GradientIconButton b = ((GradientIconButton)e.nextElement());
				if (((GradientIconButton)ae.getSource()).equals(b))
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
