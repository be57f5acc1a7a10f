package Control;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Look of the file tabs (RDMControlEditor.mainTabs), whose headers are TabComponentPanels.
 */
final class MainTabUI extends BasicTabbedPaneUI {
}
