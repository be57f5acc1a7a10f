/*
 * Each tab change reads the panel at the file-manager index and, while a tool button exists,
 * copies the button's icon and tooltip onto that panel's header if another tab is selected. A set
 * pendingUpdate flag skips that copy once and clears itself. Both paths end by asking the editor
 * to show the file manager for the selected index.
 */
package Control;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the icon and tooltip of the tab at fileManagerIndex in step with the tool button.
 */
final class TabIconSyncListener implements ChangeListener {

	public final void stateChanged(ChangeEvent e) {
		JTabbedPane tabPane = (JTabbedPane) e.getSource();
		int index = tabPane.getSelectedIndex();
		ScrollDemoPanel bt = null;
		try {
			// The cast throws if this slot holds another component type, and getComponentAt throws
			// for an index out of range. Either failure lands in the catch below.
			bt = (ScrollDemoPanel) tabPane.getComponentAt(RDMControlEditor.fileManagerIndex);
			if (RDMControlEditor.toolButton != null) {
				if (index != RDMControlEditor.fileManagerIndex) {
					// With pendingUpdate set, the header keeps its current icon and tooltip, and
					// the flag resets so the next change copies again.
					if (!RDMControlEditor.pendingUpdate) {
						bt.tabHeader.iconLabel.setIcon(RDMControlEditor.toolButton.getIcon());
						bt.tabHeader.iconLabel.setToolTipText(RDMControlEditor.toolButton.getToolTipText());
					} else {
						bt = (ScrollDemoPanel) tabPane.getComponentAt(RDMControlEditor.fileManagerIndex);
						bt.tabHeader.iconLabel.setIcon(bt.tabHeader.iconLabel.getIcon());
						bt.tabHeader.iconLabel.setToolTipText(bt.tabHeader.iconLabel.getToolTipText());
						RDMControlEditor.pendingUpdate = false;
					}
				}

				if (index == RDMControlEditor.fileManagerIndex) {
					bt.tabHeader.iconLabel.setIcon(bt.tabHeader.iconLabel.getIcon());
					bt.tabHeader.iconLabel.setToolTipText(bt.tabHeader.iconLabel.getToolTipText());
				}
			}
		} catch (Exception ex) {
			// The fallback uses the selected tab's own panel and checks both the index and the
			// type first, so this path does not throw the same way.
			if (index >= 0 && tabPane.getComponentAt(index) instanceof ScrollDemoPanel) {
				bt = (ScrollDemoPanel) tabPane.getComponentAt(index);
				if (RDMControlEditor.toolButton != null) {
					bt.tabHeader.iconLabel.setIcon(bt.tabHeader.iconLabel.getIcon());
					bt.tabHeader.iconLabel.setToolTipText(bt.tabHeader.iconLabel.getToolTipText());
				}
			}
		}
		// This runs after both the normal path and the fallback, and also when no tool button
		// exists.
		RDMControlEditor.showFileManager(index);
	}
}
