/*
 * Runs on each click on the tabbed pane and sets up its popup menu from the title of the selected
 * main tab. For a title not ending in ".btdb", the menu's second item is shown only when the
 * current block tabs hold more than one tab. For a ".btdb" title, the whole menu is hidden.
 */
package Control;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTabbedPane;

final class TabPopupMouseListener2 implements MouseListener {

	private JTabbedPane tabbedPane;

	TabPopupMouseListener2(JTabbedPane tp) {
		tabbedPane = tp;
	}

	public final void mouseClicked(MouseEvent e) {
		TabPopupMenu rtc = (TabPopupMenu) tabbedPane.getComponentPopupMenu();
		// With no main tab selected, getSelectedIndex returns -1 and getTitleAt throws.
		String currentTitle = RDMControlEditor.mainTabs
				.getTitleAt(RDMControlEditor.mainTabs.getSelectedIndex());
		if (!currentTitle.endsWith(".btdb")) {
			Component item = rtc.getComponent(1);
			if (RDMControlEditor.getCurrentBlockTabs().getTabCount() <= 1) {
				item.setVisible(false);
			} else {
				item.setVisible(true);
			}
		} else
			rtc.setVisible(false);
	}

	public final void mouseEntered(MouseEvent e) {}

	public final void mouseExited(MouseEvent e) {}

	public final void mousePressed(MouseEvent e) {}

	public final void mouseReleased(MouseEvent e) {}
}
