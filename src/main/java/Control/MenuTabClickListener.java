/*
 * Interprets clicks on the MenuPanel tab header by where they land, measuring each hit area
 * leftwards from the tabbedPane's right edge and recomputing it on every click so it follows
 * resizing. The rightmost area collapses or expands the tab contents. The others open dialogs,
 * pick the selection tool or flip the RDMControlEditor.ready flag, and each dialog is kept in a
 * MenuPanel field and rebuilt on every click. The areas do not overlap, so at most one action runs
 * per click, after which the tab strip may be rebuilt from the selection captured at the start.
 */
package Control;

import Control.actions.ToolAction;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Handles clicking events on MenuTab.
 */
final class MenuTabClickListener implements MouseListener
{
/**
 * Owning panel whose tabbedPane, tab contents and dialog fields this listener reads and replaces.
 */
private MenuPanel menuPanel;
	
	/**
	 * Creates a new listener.
	 */
	MenuTabClickListener(MenuPanel parent)
	{
		menuPanel = parent;
	}
	
	/**
	 * Handles a mouse event.
	 * Reacts to clicks on the buttons in the tab header.
	 */
	public final void mouseClicked(MouseEvent e)
	{
		// Captured before any rebuild below, because removeAll and insertTab change the selection;
		// the restore at the end uses this value.
		int selected = menuPanel.tabbedPane.getSelectedIndex();
		
		// While a simulation runs with its dialog open, every header click is refused with an
		// error and nothing else happens.
		if(RDMControlEditor.drawingPane != null && RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE")) && ToolAction.simDialog != null)
		{
			MenuPanel.showSimulationError();
			return;
		}

		// Toggle area starting 20 pixels left of the right edge; its width equals the pane width,
		// so it reaches past the edge, e.g. a 400 pixel pane gives x 380 to 779 and y 0 to 20.
		Rectangle rectToolTip = new Rectangle( menuPanel.tabbedPane.getBounds().width-20, 0, menuPanel.tabbedPane.getBounds().width, 21);
		if( rectToolTip.contains(e.getPoint()) )
		{
			// With no tab selected, the first tab is used so the restore at the end has a valid
			// index.
			if(selected == -1)
			{
				selected = 0;
			}
			// No child components means the tabs are the empty placeholders left by a collapse, so
			// the real contents are put back at full size.
			if(menuPanel.tabbedPane.getComponentCount() == 0)
			{
				menuPanel.tabbedPane.removeAll();
				menuPanel.tabbedPane.setPreferredSize(new Dimension(100,145));
				menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.FileTab"),null,menuPanel.fileTab,null,0);
				menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.BlockTab"),null,menuPanel.blockTab,null,1);
				menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.HelpTab"),null,menuPanel.helpTab,null,2);
			}
			else
			{
				// Collapsing keeps the tab titles but no content and shrinks the pane to 25 by 25.
				menuPanel.tabbedPane.removeAll();
				menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.FileTab"),null,null,null,0);
				menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.BlockTab"),null,null,null,1);
				menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.HelpTab"),null,null,null,2);
				menuPanel.tabbedPane.setPreferredSize(new Dimension(25,25));
				// Inserting into an empty JTabbedPane selects the first tab, so the selection is
				// cleared; otherwise the check at the end would expand the pane again at once.
				menuPanel.tabbedPane.getModel().clearSelection();
			}
		}
		
		// The other hit areas are 16 by 21 and start 50, 80, 110, 140, 170, 200 and 230 pixels
		// from the right edge.
		Rectangle rectToolBox = new Rectangle( menuPanel.tabbedPane.getBounds().width-50, 0, 16, 21);
		if( rectToolBox.contains(e.getPoint()) )
		{
			// Each click gives a fresh dialog: an existing one is disposed and rebuilt the same
			// way as a first one.
			if(menuPanel.fileMenuHandler == null)
			{
				menuPanel.fileMenuHandler = new BlockMenuDialog(RDMControlEditor.frame);
				menuPanel.fileMenuHandler.setTitle(Resources.getString("MenuPanel.ToolBoxTitle"));
				// Placed 400 pixels left of the panel's right edge at half its height, e.g. a
				// panel at screen (1000, 200) sized 600 by 400 gives (1200, 400).
				menuPanel.fileMenuHandler.setLocation( menuPanel.getLocationOnScreen().x+menuPanel.getSize().width-400, menuPanel.getLocationOnScreen().y+menuPanel.getSize().height/2);
				Resources.scaleSize(285, 274);
				// The size is read from RDMControlEditor.iconSize and gridX right after
				// Resources.scaleSize is called with 285 by 274; the other sized dialogs below
				// keep the same order.
				menuPanel.fileMenuHandler.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
				menuPanel.fileMenuHandler.setAlwaysOnTop( true );
				menuPanel.fileMenuHandler.setResizable( false );
				menuPanel.fileMenuHandler.setVisible(true);
			}
			else
			{
				menuPanel.fileMenuHandler.dispose();
				menuPanel.fileMenuHandler = null;
				menuPanel.fileMenuHandler = new BlockMenuDialog(RDMControlEditor.frame);
				menuPanel.fileMenuHandler.setTitle(Resources.getString("MenuPanel.ToolBoxTitle"));
				menuPanel.fileMenuHandler.setLocation( menuPanel.getLocationOnScreen().x+menuPanel.getSize().width-400, menuPanel.getLocationOnScreen().y+menuPanel.getSize().height/2);
				Resources.scaleSize(285, 274);
				menuPanel.fileMenuHandler.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
				menuPanel.fileMenuHandler.setAlwaysOnTop( true );
				menuPanel.fileMenuHandler.setResizable( false );
				menuPanel.fileMenuHandler.setVisible(true);
			}
		}
		
		Rectangle rectMyToolBox = new Rectangle( menuPanel.tabbedPane.getBounds().width-80, 0, 16, 21);
		if( rectMyToolBox.contains(e.getPoint()) )
		{
			int myToolBoxFrameSize;
			if(menuPanel.editMenuHandler == null)
			{
				menuPanel.editMenuHandler = new PopupMenuDialog(RDMControlEditor.frame);
				menuPanel.editMenuHandler.setTitle(Resources.getString("MenuPanel.MyToolBoxTitle"));
				menuPanel.editMenuHandler.setLocation( menuPanel.getLocationOnScreen().x+menuPanel.getSize().width-400, menuPanel.getLocationOnScreen().y+menuPanel.getSize().height/2);
				// Height grows with the list entries: up to 10 gives 274, 11 to 30 give 21 pixels
				// each plus 64 (20 entries give 484), and more than 30 are capped at 700; the
				// bands meet, since 10 entries by the formula also give 274.
				if(menuPanel.editMenuHandler.listPanel.getComponentCount() <= 10)
				{
					myToolBoxFrameSize = 274;
				}
				else if(menuPanel.editMenuHandler.listPanel.getComponentCount() <= 30)
				{
					myToolBoxFrameSize = (21 * menuPanel.editMenuHandler.listPanel.getComponentCount())+64;
				}
				else
				{
					myToolBoxFrameSize = 700;
				}
				Resources.scaleSize(250, myToolBoxFrameSize);
				menuPanel.editMenuHandler.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
				menuPanel.editMenuHandler.setAlwaysOnTop( true );
				menuPanel.editMenuHandler.setResizable( false );
				menuPanel.editMenuHandler.setVisible(true);
			}
			else
			{
				menuPanel.editMenuHandler.dispose();
				menuPanel.editMenuHandler = null;
				menuPanel.editMenuHandler = new PopupMenuDialog(RDMControlEditor.frame);
				menuPanel.editMenuHandler.setTitle(Resources.getString("MenuPanel.MyToolBoxTitle"));
				menuPanel.editMenuHandler.setLocation( menuPanel.getLocationOnScreen().x+menuPanel.getSize().width-400, menuPanel.getLocationOnScreen().y+menuPanel.getSize().height/2);
				if(menuPanel.editMenuHandler.listPanel.getComponentCount() <= 10)
				{
					myToolBoxFrameSize = 274;
				}
				else if(menuPanel.editMenuHandler.listPanel.getComponentCount() <= 30)
				{
					myToolBoxFrameSize = (21 * menuPanel.editMenuHandler.listPanel.getComponentCount())+64;
				}
				else
				{
					myToolBoxFrameSize = 700;
				}
				Resources.scaleSize(250, myToolBoxFrameSize);
				menuPanel.editMenuHandler.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
				menuPanel.editMenuHandler.setAlwaysOnTop( true );
				menuPanel.editMenuHandler.setResizable( false );
				menuPanel.editMenuHandler.setVisible(true);
			}
		}
		// Picks the selection tool, setting the tool id, class name, tool button tooltip and an
		// icon loaded from the classpath path named by a resource string.
		Rectangle rectSelectionTool = new Rectangle( menuPanel.tabbedPane.getBounds().width-140, 0, 16, 21);
		if( rectSelectionTool.contains(e.getPoint()) )
		{
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_CUSTOM_TOOL");
			RDMControlEditor.drawingPane.blockClassName = Resources.getString("MenuPanel.Selection_tool");
			RDMControlEditor.toolButton.setToolTipText(Resources.getString("BlockCommon.selection_label"));
			URL url = this.getClass().getResource(Resources.getString("BlockCommon.selection_fileicon"));
			ImageIcon selectionIcon =  new ImageIcon(url);
			RDMControlEditor.toolButton.setIcon(selectionIcon);
			// This later assignment to currentTool is the one that stays, so the tool ends as the
			// selection tool.
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
		}
		
		// Block picker dialog, recreated on every click like the others, requesting 250 by 254.
		Rectangle rectTopToolBox = new Rectangle( menuPanel.tabbedPane.getBounds().width-110, 0, 16, 21);
		if( rectTopToolBox.contains(e.getPoint()) )
		{
			if(menuPanel.viewMenuHandler == null)
			{
				menuPanel.viewMenuHandler = new BlockPickerDialog(RDMControlEditor.frame);
				menuPanel.viewMenuHandler.setTitle(Resources.getString("MenuPanel.Top_ToolBox"));
				menuPanel.viewMenuHandler.setLocation( menuPanel.getLocationOnScreen().x+menuPanel.getSize().width-400, menuPanel.getLocationOnScreen().y+menuPanel.getSize().height/2);
				Resources.scaleSize(250, 254);
				menuPanel.viewMenuHandler.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
				menuPanel.viewMenuHandler.setAlwaysOnTop( true );
				menuPanel.viewMenuHandler.setResizable( false );
				menuPanel.viewMenuHandler.setVisible(true);
			}
			else
			{
				menuPanel.viewMenuHandler.dispose();
				menuPanel.viewMenuHandler = null;
				menuPanel.viewMenuHandler = new BlockPickerDialog(RDMControlEditor.frame);
				menuPanel.viewMenuHandler.setTitle(Resources.getString("MenuPanel.Top_ToolBox"));
				menuPanel.viewMenuHandler.setLocation( menuPanel.getLocationOnScreen().x+menuPanel.getSize().width-400, menuPanel.getLocationOnScreen().y+menuPanel.getSize().height/2);
				Resources.scaleSize(250, 254);
				menuPanel.viewMenuHandler.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
				menuPanel.viewMenuHandler.setAlwaysOnTop( true );
				menuPanel.viewMenuHandler.setResizable( false );
				menuPanel.viewMenuHandler.setVisible(true);
			}
		}
		
		// The find dialog gets only its title and window flags here, no location or size.
		Rectangle rectFind = new Rectangle(menuPanel.tabbedPane.getBounds().width-170, 0, 16, 21);
		if( rectFind.contains(e.getPoint()) )
		{
			if(menuPanel.helpMenuHandler == null)
			{
				menuPanel.helpMenuHandler = new FindReplaceDialog(RDMControlEditor.frame);
				menuPanel.helpMenuHandler.setTitle(Resources.getString("EditMenu.find_label"));
				menuPanel.helpMenuHandler.setAlwaysOnTop( true );
				menuPanel.helpMenuHandler.setResizable( false );
				menuPanel.helpMenuHandler.setVisible(true);
			}
			else
			{
				menuPanel.helpMenuHandler.dispose();
				menuPanel.helpMenuHandler = null;
				menuPanel.helpMenuHandler = new FindReplaceDialog(RDMControlEditor.frame);
				menuPanel.helpMenuHandler.setTitle(Resources.getString("EditMenu.find_label"));
				menuPanel.helpMenuHandler.setAlwaysOnTop( true );
				menuPanel.helpMenuHandler.setResizable( false );
				menuPanel.helpMenuHandler.setVisible(true);
			}
		}
		
		// The language dialog is shown through showOrApply(true) rather than setVisible, and its
		// window flags are set after that call.
		Rectangle rectLanguage = new Rectangle( menuPanel.tabbedPane.getBounds().width-200, 0, 16, 21);
		if( rectLanguage.contains(e.getPoint()) )
		{
			if(menuPanel.toolbarHandler == null)
			{
				menuPanel.toolbarHandler = new LanguageDialog();

				Properties props = Resources.loadProperties("resources/RDMGuiControlEditorProperties.properties");
				
				props.get("TDB_LANG");
				props.get("TDB_LOCALE");
				
				menuPanel.toolbarHandler.showOrApply(true);
				menuPanel.toolbarHandler.setAlwaysOnTop( true );
				menuPanel.toolbarHandler.setResizable( false );
			}
			else
			{
				menuPanel.toolbarHandler.dispose();
				menuPanel.toolbarHandler = null;
				menuPanel.toolbarHandler = new LanguageDialog();
				menuPanel.toolbarHandler.showOrApply(true);
				menuPanel.toolbarHandler.setAlwaysOnTop( true );
				menuPanel.toolbarHandler.setResizable( false );
			}
		}
				
		// Flips RDMControlEditor.ready; MenuTooltipListener reads the same flag to choose the zoom
		// tooltip text.
		Rectangle rectZoom = new Rectangle( menuPanel.tabbedPane.getBounds().width-230, 0, 16, 21);
		if( rectZoom.contains(e.getPoint()) )
		{
			if( RDMControlEditor.ready)
				RDMControlEditor.ready = false;
			else
				RDMControlEditor.ready = true;
		}
		
		// A selected tab, including one just clicked while collapsed, rebuilds the full tabs at
		// 100 by 145 and reselects the index captured at the start; after a collapse the cleared
		// selection skips this.
		if(menuPanel.tabbedPane.getModel().isSelected())
		{
			menuPanel.tabbedPane.removeAll();
			menuPanel.tabbedPane.setPreferredSize(new Dimension(100,145));
			menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.FileTab"),null,menuPanel.fileTab,null,0);
			menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.BlockTab"),null,menuPanel.blockTab,null,1);
			menuPanel.tabbedPane.insertTab( Resources.getString("MenuPanel.HelpTab"),null,menuPanel.helpTab,null,2);
			menuPanel.tabbedPane.setSelectedIndex(selected);
		}
		
		return;
	}
	
	/**
	 * Handles a mouse event.
	 * Does nothing.
	 */
	public final void mousePressed(MouseEvent e) { }
	
	/**
	 * Handles a mouse event.
	 * Does nothing.
	 */
	public final void mouseReleased(MouseEvent e) { }

	/**
	 * Handles a mouse event.
	 * Does nothing.
	 */
	public final void mouseEntered(MouseEvent e) { }
	
	/**
	 * Handles a mouse event.
	 * Does nothing.
	 */
	public final void mouseExited(MouseEvent e) { }
}
