/*
 * Action listener whose handler reads the event source and discards it; the owner argument is not
 * kept.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IdleActionListener implements ActionListener
{
	IdleActionListener(BlockMenuDialog owner) {}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		evt.getSource();
	}
}
