package Control;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
* This class controls the border of the tab close button
*/
final class RolloverBorderListener extends MouseAdapter {
	/**
	* override mouseEntered to make sure button's border is painted
	* @param e	the mouse event
	*/
	@Override
	public final void mouseEntered(MouseEvent e) {
		// One instance is shared by every close button, so it acts on the event's source and
		// ignores anything that is not a button.
		Component component = e.getComponent();
		if (component instanceof AbstractButton) {
		AbstractButton button = (AbstractButton) component;
		button.setBorderPainted(true);
		}
	}

	/**
	* override mouseExited to make sure button's border is not painted
	* @param e	the mouse event
	*/
	@Override
	public final void mouseExited(MouseEvent e) {
		Component component = e.getComponent();
		if (component instanceof AbstractButton) {
		AbstractButton button = (AbstractButton) component;
		// Hidden again on exit, matching the button's initial state.
		button.setBorderPainted(false);
		}
	}
}
