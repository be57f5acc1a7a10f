/*
 * Keeps the tab header tooltip in step with the pointer: on each move it rebuilds the hit areas
 * from the tabbedPane's current width and sets the text of the first area that contains the
 * pointer, or clears it. The areas mirror those MenuTabClickListener reacts to, plus a block count
 * area that has a tooltip but no click area there.
 */
package Control;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Locale;

/**
 * Updates the tool tip of the tab header while the mouse moves.
 */
final class MenuTooltipListener implements MouseMotionListener
{
	private MenuPanel menuPanel;
	
	/**
	 * Creates a new listener.
	 */
	MenuTooltipListener(MenuPanel parent)
	{
		menuPanel = parent;
	}

	/**
	 * Handles a mouse event.
	 * Does nothing.
	 */
	public final void mouseDragged(MouseEvent e) { return; }
	
	/**
	 * Handles a mouse event.
	 * Displays the tool tip.
	 */
	public final void mouseMoved(MouseEvent e)
	{
		// Most areas after the first four are 40 pixels wide and overlap the next slot, so the
		// else-if order below decides the tip, e.g. 165 pixels from the right edge lies in both
		// the find and language areas, and find is tested first.
		Rectangle rectToolTip = new Rectangle( menuPanel.tabbedPane.getBounds().width-20, 0, menuPanel.tabbedPane.getBounds().width, 21);
		Rectangle rectToolBox = new Rectangle( menuPanel.tabbedPane.getBounds().width-50, 0, 16, 21);
		Rectangle rectMyToolBox = new Rectangle( menuPanel.tabbedPane.getBounds().width-80, 0, 16, 21);
		Rectangle rectTopToolBox = new Rectangle( menuPanel.tabbedPane.getBounds().width-110, 0, 16, 21);
		Rectangle rectSelectionTool = new Rectangle( menuPanel.tabbedPane.getBounds().width-140, 0, 40, 21);
		Rectangle rectFind = new Rectangle(menuPanel.tabbedPane.getBounds().width-170, 0, 40, 21);
		Rectangle rectCount = new Rectangle(menuPanel.tabbedPane.getBounds().width-270, 0, 40, 21);
		Rectangle rectLanguage = new Rectangle( menuPanel.tabbedPane.getBounds().width-200, 0, 40, 21);
		Rectangle rectZoom = new Rectangle( menuPanel.tabbedPane.getBounds().width-230, 0, 40, 21);
		String tip;
		Resources.scaleBounds(menuPanel.tabbedPane.getBounds().width-140, 0, 40, 21);
		// The selection-tool area is then replaced by bounds taken from RDMControlEditor tabWidth,
		// tabHeight, iconSize and gridX, read right after scaleBounds is called with the 40 by 21
		// area.
		rectSelectionTool.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		if( rectToolTip.contains(e.getPoint()) )
		{
			tip = Resources.getString("MenuPanel.Show_hideToolBar");
			menuPanel.tabbedPane.setToolTipText(tip);
			
		}
		else if( rectToolBox.contains(e.getPoint()) )
		{
			tip = Resources.getString("MenuPanel.ToolBoxTitle");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectMyToolBox.contains(e.getPoint()) )
		{
			tip = Resources.getString("MenuPanel.MyToolBoxTitle");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectTopToolBox.contains(e.getPoint()) )
		{
			tip = Resources.getString("MenuPanel.Top_ToolBox");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectSelectionTool.contains(e.getPoint()) )
		{
			tip = Resources.getString("MenuPanel.Selection_tool");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectFind.contains(e.getPoint()) )
		{
			tip = Resources.getString("EditMenu.find_label");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectCount.contains(e.getPoint()) )
		{
			tip = Resources.getString("block.Blockcount");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectLanguage.contains(e.getPoint()) )
		{
			Locale locale = new Locale(RDMControlEditor.language, RDMControlEditor.localeCode);
			tip = Resources.getString("menu.yourLanguage");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectZoom.contains(e.getPoint()) && RDMControlEditor.ready)
		{
			// The zoom tip follows the ready flag that the click listener toggles: ready true
			// shows the disabled text, false the enabled text.
			tip = Resources.getString("MenuPanel.zoomSelcted.disabled");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else if( rectZoom.contains(e.getPoint()) && !RDMControlEditor.ready)
		{
			tip = Resources.getString("MenuPanel.zoomSelcted.enabled");
			menuPanel.tabbedPane.setToolTipText(tip);
		}
		else
		{
			// Outside every area the tooltip is removed rather than left showing the last tip.
			menuPanel.tabbedPane.setToolTipText(null);
		}
		
		return;
	}
}
