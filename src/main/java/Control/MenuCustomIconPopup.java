package Control;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;

/**
 * Handles a mouse button clicking.
 * Displays the popup menu.
 */
final class MenuCustomIconPopup extends MouseAdapter
{
	private ScrollablePopupMenu popupMenu;
	private GradientIconButton source;
	private MenuPanel menuPanel;
	
	/**
	 * Creates a new listener.
	 *
	 * @param c the source button. It is used for the positioning of the popup menu.
	 */
	MenuCustomIconPopup(MenuPanel parent, ScrollablePopupMenu p, GradientIconButton c)
	{
		menuPanel = parent;
		popupMenu = p;
		source = c;
	}
	
	/**
	 * Handles a mouse event.
	 * Does nothing.
	 */
	public final void mousePressed(MouseEvent e) { return; }
	
	/**
	 * Handles a mouse event.
	 * Displays the popup menu.
	 */
	public final void mouseReleased(MouseEvent e)
	{		
		// On platforms that trigger popups on release, focus goes to the menu first.
		if(e.isPopupTrigger())
		{
			popupMenu.requestFocus();
		}
		// Only the custom icon button rebuilds its menu; every other button shows its menu
		// unchanged.
		if("customicon".equals(source.getName()))
		{
			// A selectionIndex of zero with files present means the custom panel in the block tab has
			// not been built for them yet. It is replaced at the same index so the tab order is
			// kept.
			if(RDMControlEditor.countCustomBlockFiles() > 0 && menuPanel.selectionIndex == 0)
			{
				for(int i=0; i<menuPanel.blockTab.getComponentCount(); i++)
				{
					Component c;
					
					c = menuPanel.blockTab.getComponent(i);
					if( c != null && c.getName() != null && c.getName().equals("custommainpanel") && RDMControlEditor.countCustomBlockFiles() > 0)
					{
						c.setVisible(true);
						menuPanel.selectionIndex = RDMControlEditor.countCustomBlockFiles();
						menuPanel.blockTab.remove(i);
						RDMControlEditor.customBlockNames.clear();
						RDMControlEditor.loadCustomBlocks();
						Component customPanel = menuPanel.createCustomPanel(RDMControlEditor.buttonGroup);
						customPanel.setName("custommainpanel");
						customPanel.setVisible(true);
						menuPanel.blockTab.add(customPanel, i);
						menuPanel.blockTab.validate();
						menuPanel.blockTab.repaint();
						menuPanel.validate();
						menuPanel.repaint();
					}
				}
			}
			
			// A changed file count reloads the block names and rebuilds the menu items.
			if(RDMControlEditor.countCustomBlockFiles() > 0 && RDMControlEditor.countCustomBlockFiles() != menuPanel.selectionIndex)
			{
				menuPanel.selectionIndex = RDMControlEditor.countCustomBlockFiles();
				popupMenu.clearItems();
				RDMControlEditor.customBlockNames.clear();
				RDMControlEditor.loadCustomBlocks();
				Enumeration keys = RDMControlEditor.customBlockNames.keys();
				popupMenu.clearItems();
				JMenuItem temp;
				while(keys.hasMoreElements())
				{
					String key = (String) keys.nextElement();
					temp = menuPanel.createMenuItem(Resources.getString("MenuPanel.custom_block_icon"), key, false, " ");
					popupMenu.add(temp);
					popupMenu.validate();
				}
				// The menu opens 60 px left of the click and one button height below it.
				popupMenu.show( source, (int)(e.getX() -60), (int)( e.getY() + source.getHeight() ) );
			}
			
			// With no custom files, the menu shows only when selectionIndex is also zero.
			if(RDMControlEditor.countCustomBlockFiles() == menuPanel.selectionIndex)
			{
				popupMenu.show( source, (int)(e.getX() -60), (int)(e.getY() + source.getHeight() ) );
			}
		}
		else
		{
			popupMenu.show( source, (int)(e.getX() -60), (int)( e.getY() + source.getHeight() ) );
		}

		return;
	}
}
