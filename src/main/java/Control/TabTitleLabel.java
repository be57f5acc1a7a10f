package Control;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
* This class represents a label with the current tab title
*
*/
final class TabTitleLabel extends JLabel {
	/**
	* TabTitleLabel Constructor
	*
	* @param	tc	the tab component whose title is shown
	* @param	tabPane	the current JTabbedPane
	*/
	TabTitleLabel(TabComponentPanel tc, JTabbedPane tabPane) {
		tabComponent = tc;
		tabbedPane = tabPane;
	}

	/*
	* this method makes this label to read the tab title
	*/
	@Override
	public final String getText() {
		// The index is looked up on every call instead of being cached, so the label follows title
		// changes and index shifts after other tabs close. JLabel's constructor already asks for
		// the text, before the pane is set.
		int i = tabbedPane == null ? -1 : tabbedPane.indexOfTabComponent(tabComponent);
		if (i != -1) {
			return tabbedPane.getTitleAt(i);
		} 
		// Null while this panel is not installed as a tab component.
		return null;
	}

	private TabComponentPanel tabComponent;
	private JTabbedPane tabbedPane;
}
