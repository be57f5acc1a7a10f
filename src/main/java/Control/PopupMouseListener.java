/*
 * Shows a block popup next to its header arrow button. For the button named "customicon", it first
 * reloads custom blocks and rebuilds the menu items.
 */
package Control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Handles mouse events relating to the block menu popups.
 */
final class PopupMouseListener extends MouseAdapter
{
	private JPopupMenu menu;
	private GradientIconButton target;
	private BlockMenuDialog owner;
	
	//---------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------
	/**
	 * Constructor
	 * @param owner BlockMenuDialog
	 * @param popup JPopupMenu
	 * @param target GradientIconButton
	 */
	PopupMouseListener(BlockMenuDialog owner, JPopupMenu popup, GradientIconButton target) {
		this.owner = owner;
		menu = popup;
		this.target = target;
	}
	
	/**
	 * Both press and release call showPopup, so one click shows the popup twice, each time at the
	 * current pointer position.
	 */
	@Override
	public final void mousePressed(MouseEvent e) { showPopup(e); }

	@Override
	public final void mouseReleased(MouseEvent e) { showPopup(e); }
	
	/**
	 * The popup is shown whether or not the event is a platform popup trigger; the trigger check
	 * only decides whether focus is requested first. For the custom button, the shared
	 * customBlockNames map is cleared and reloaded before the items are rebuilt, so the menu
	 * reflects the current custom blocks on every press. The popup appears 5 pixels right of the
	 * pointer, relative to the target button.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger())
			menu.requestFocus();
		// If this is a custom icon
		if ("customicon".equals(target.getName())) {
			menu.removeAll();
			RDMControlEditor.customBlockNames.clear();
			RDMControlEditor.loadCustomBlocks();
			String custName, dispName;
			Enumeration en = RDMControlEditor.customBlockNames.keys();
			while (en.hasMoreElements()) { 
				custName = (String)en.nextElement();
				dispName = " ";
				JMenuItem tempItem = owner.createMenuItem(Resources.getString("MenuPanel.custom_block_icon"), 
														  custName, false, dispName);
				menu.add(tempItem);
				menu.validate();
			}
		}
		menu.show(target, e.getX() + 5, e.getY());
	}
}
