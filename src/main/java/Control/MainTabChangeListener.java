/*
 * Passes a selection change in the main tabbed pane to the editor, then repaints the editor's
 * parent frame.
 */
package Control;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MainTabChangeListener implements ChangeListener {

	public final void stateChanged(ChangeEvent e) {
		JTabbedPane tabPane = (JTabbedPane) e.getSource();
		int count = tabPane.getTabCount();
		if (count > 0) {
			int index = tabPane.getSelectedIndex();
			// getSelectedIndex returns -1 when nothing is selected, so selectTab only ever gets a
			// real index, and the repaint runs either way.
			if (index != -1) {
				RDMControlEditor.selectTab(index);
			}
		}
		RDMControlEditor.getParentFrame().repaint();
	}
}
