package Control;

import Control.actions.MenuAction;
import Control.actions.ToolAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * This class represents the menupanel in the top corner
 */
public class MenuPanel extends JPanel
{
	JComponent fileTab;
	JComponent blockTab;
	JComponent helpTab;
	JTabbedPane tabbedPane;
	private JPopupMenu popupMenu;
	/**
	 * The 200 is replaced in the constructor using the screen width. maxLabelLength and
	 * truncateLength stay 0 until then.
	 */
	private int buttonWidth = 200;
	private int buttonHeight = 50;
	private int maxLabelLength = 0;
	private int truncateLength = 0;
	/**
	 * createBlockPanel sets this to the number of custom block files.
	 */
	int selectionIndex = 0;

	public BlockMenuDialog fileMenuHandler = null;
	public PopupMenuDialog editMenuHandler = null;
	public BlockPickerDialog viewMenuHandler = null;
	public FindReplaceDialog helpMenuHandler = null;
	public LanguageDialog toolbarHandler = null;

	/**
	 * Disabling the panel also disables every nested component, so the individual buttons stop
	 * responding as well as the panel.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		setChildrenEnabled(this, enabled);
	}

	// Recurisve method, walks down the component tree and enables/disables
	// each component
	private void setChildrenEnabled(Container container, boolean enable)
	{
		Component[] components = container.getComponents();
		for (Component c : components)
		{
			if (c instanceof Container) setChildrenEnabled((Container) c, enable);
			c.setEnabled(enable);
		}
	}

	/**
	 * The error shows only while the current document is in simulation mode and ToolAction.simDialog
	 * exists; otherwise the call does nothing. runMode must be non-null whenever drawingPane is.
	 */
	public static void showSimulationError()
	{
		MessageDialog3 errorDialog = null;
		if (RDMControlEditor.drawingPane != null && RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE")))
		{
			if (ToolAction.simDialog != null)
			{
				errorDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("MenuPanel.simError_Title"),true);
				String msg = Resources.getString("MenuPanel.simError_msg");
				errorDialog.addMessage(msg);
				errorDialog.setVisible(true);
			}
		}
	}

	public MenuPanel()
	{
		// This is one row with any number of columns. Only the tabbed pane is added, so it fills
		// the panel.
		super(new GridLayout(1, 0));
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// These sizes follow the screen width and must be set before any create*Panel call reads
		// them. On a 1920 px wide screen buttonWidth is 263, maxLabelLength is 16 and
		// truncateLength is 14, so a 17-character label shows as 14 characters plus "..".
		buttonWidth = (int) (0.137 * toolkit.getScreenSize().getWidth());
		maxLabelLength = (int) (0.0088 * toolkit.getScreenSize().getWidth());
		truncateLength = maxLabelLength - 2;
		// Every component of the category menu is cast to JMenu. Every JMenuItem in it must have
		// JLabel children at index 0 and index 1.
		popupMenu = RDMControlEditor.categoryMenu;
		// Define Blocktab menu items for each category
		HashMap<String, ArrayList<String>> menuItems = new HashMap<String, ArrayList<String>>();
		HashMap<String, ArrayList<String>> itemNames = new HashMap<String, ArrayList<String>>();
		ArrayList<String> blockNames = new ArrayList<String>();
		JMenuItem menuItem;
		JMenu menu;
		JLabel menuLbl;
		JLabel menuIcon;
		// for each menu in the block menu, add their menu items to an array
		for (int i = 0; i < popupMenu.getComponentCount(); i++)
		{
			// get next menu, create arraylist
			menu = (JMenu) popupMenu.getComponent(i);
			// Separator records go into this list too. Only blockNames leaves them out, which is
			// why createCategoryPanel and createDropdownButton test for SEPARATOR.
			ArrayList<String> menuItemList = new ArrayList<String>();
			// currentmenu's menu items
			for (int j = 0; j < menu.getItemCount(); j++)
			{
				// only find JMenuItems
				if (menu.getMenuComponent(j) instanceof JMenuItem)
				{
					// createCategoryPanel later splits this record on "@". It uses field 0 as the
					// button label, field 1 as the image resource and field 2 as the description.
					menuItem = (JMenuItem) menu.getMenuComponent(j);
					// menu item's label
					menuLbl = (JLabel) menuItem.getComponent(0);
					// menu item's icon
					menuIcon = (JLabel) menuItem.getComponent(1);
					// add menu item label and filename to the arraylist
					menuItemList.add(menuItem.getText() + "@" + menuLbl.getText() + "@" + menuIcon.getText());
					// If separator don't insert into blockName;
					if (!menuItem.getText().equalsIgnoreCase("SEPARATOR"))
					{
						// current menu item's array
						blockNames.add(menuItem.getText() + "@" + menuLbl.getText());
					}
				}
			}
			// put current menu item's array into arrays of arrays
			menuItems.put(menu.getText(), menuItemList);
			// Every category key gets the same blockNames object. Each value therefore ends up
			// holding the non-separator blocks of all categories, as text@label, not only the
			// blocks of this category.
			itemNames.put(menu.getText(), blockNames);
		}
		// All values are that one shared list, so this loop leaves blockNames as the full list
		// whatever order the map iterates in. With no categories it stays the empty list created
		// above.
		Set set = itemNames.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext())
		{
			Map.Entry me = (Map.Entry) iterator.next();
			blockNames = (ArrayList<String>) me.getValue();
		}
		// Create a hashmap to store the selection count (default is 0).
		HashMap<String, String> selections = new HashMap<String, String>(blockNames.size());
		// DiagramConfig gets every block name with "0" as the count only while the hit count popup
		// is empty. The merge below handles a popup that exists but lists a different number of
		// blocks.
		if (RDMControlEditor.hitCountMenu.getComponentCount() == 0)
		{
			new BlockFileReader(blockNames.toArray(), "0",Resources.getString("MenuPanel.selectedBlockFilename"));
		}
		int hitIndex = 0;
		int totalBlockItem = 0;
		JMenu hitCountMenu = null;
		// hitCountMenu stays null when the hit count popup is empty, and that skips the merge
		// below.
		if (RDMControlEditor.hitCountMenu.getComponentCount() != 0)
		{
			hitCountMenu = (JMenu) RDMControlEditor.hitCountMenu.getComponent(0);
		}
		// Add all the defaultItems to the hashmap of defaults (value of 0).
		for (int k = 0; k < RDMControlEditor.categoryMenu.getComponentCount(); k++)
		{
			// get next menu
			menu = (JMenu) RDMControlEditor.categoryMenu.getComponent(k);
			// currentmenu's menu items
			for (int j = 0; j < menu.getItemCount(); j++)
			{
				// only find JMenuItems
				if (menu.getMenuComponent(j) instanceof JMenuItem)
				{
					menuItem = (JMenuItem) menu.getMenuComponent(j);
					// If separator don't insert into blockName;
					if (!menuItem.getText().equalsIgnoreCase("SEPARATOR"))
					{
						// get the desired label or array name
						menuLbl = (JLabel) menuItem.getComponent(0);
						// Key to store should be item:selectionCount
						selections.put(menuItem.getText().trim() + "@" + menuLbl.getText(), "0@ ");
						totalBlockItem++;
					}
				}
			}
		}
		// If the hit count menu does not hold every block, merge the defaults
		// with the stored hit counts and save them.
		if (hitCountMenu != null && hitCountMenu.getItemCount() != totalBlockItem)
		{
			HashMap<String, ArrayList<String>> mapOfMenuItems = new HashMap<String, ArrayList<String>>();
			ArrayList<String> listOfMenuItems = new ArrayList<String>();
			// The category menu is walked here only when the hit count popup is empty. Otherwise
			// the stored counts are read from the hit count popup.
			if (RDMControlEditor.hitCountMenu.getComponentCount() == 0)
			{
				popupMenu = RDMControlEditor.categoryMenu;
			}
			else
			{
				popupMenu = RDMControlEditor.hitCountMenu;
			}
			for (int i = 0; i < popupMenu.getComponentCount(); i++)
			{
				// get next menu
				menu = (JMenu) popupMenu.getComponent(i);
				// currentmenu's menu items
				for (int j = 0; j < menu.getItemCount(); j++)
				{
					// only find JMenuItems
					if (menu.getMenuComponent(j) instanceof JMenuItem)
					{
						menuItem = (JMenuItem) menu.getMenuComponent(j);
						// get the desired label or array name
						menuLbl = (JLabel) menuItem.getComponent(0);
						// Hit count items keep their icon text at child 2 and their count at child
						// 1. Block menu items keep their icon at child 1.
						menuIcon = (JLabel) menuItem.getComponent(2);
						if (RDMControlEditor.hitCountMenu.getComponentCount() == 0)
						{
							// If separator don't insert into blockName;
							if (!menuItem.getText().equalsIgnoreCase("SEPARATOR"))
							{
								// The record format is text@label@0@icon, giving every block a
								// zero count.
								listOfMenuItems.add(menuItem.getText() + "@" + menuLbl.getText() + "@" + "0@" + menuIcon.getText());
							}
						}
						else
						{
							// this will be the itemName
							JLabel temp = (JLabel) menuItem.getComponent(1);
							String count;
							// If separator don't insert into blockName;
							if (!menuItem.getText().equalsIgnoreCase("SEPARATOR"))
							{
								// Get the number of times the button was
								// selected from the hashmap.
								count = selections.get(menuItem.getText().trim() + "@" + menuLbl.getText());
								// Only replace entries that still hold the default.
								if (count != null && count.trim().equals("0@"))
								{
									// The stored value becomes count@icon, with the count taken
									// from child 1 of the hit count item.
									selections.put(menuItem.getText().trim() + "@" + menuLbl.getText(), temp.getText() + "@" + menuIcon.getText());
								}
							}
						}
					}
				}
				// Add the default buttons
				for (Map.Entry<String, String> entry : selections.entrySet())
				{
					listOfMenuItems.add(entry.getKey() + "@" + entry.getValue());
				}
				if (RDMControlEditor.hitCountMenu.getComponentCount() != 0)
				{
					hitCountMenu = (JMenu) RDMControlEditor.hitCountMenu.getComponent(0);
				}
				// count the blocks of the block menu again, on top of the
				// earlier count
				for (int k = 0; k < RDMControlEditor.categoryMenu.getComponentCount(); k++)
				{
					// get next menu
					menu = (JMenu) RDMControlEditor.categoryMenu.getComponent(k);
					// currentmenu's menu items
					for (int j = 0; j < menu.getItemCount(); j++)
					{
						// only find JMenuItems
						if (menu.getMenuComponent(j) instanceof JMenuItem)
						{
							menuItem = (JMenuItem) menu.getMenuComponent(j);
							// If separator don't insert into blockName;
							if (!menuItem.getText().equalsIgnoreCase("SEPARATOR"))
							{
								// This adds onto the count from the first pass. On the first
								// iteration totalBlockItem becomes twice the block count (40
								// blocks give 80), and each further iteration adds the count
								// again. The comparison below uses that sum.
								totalBlockItem++;
							}
						}
					}
				}
				// if the counts still differ, walk the hit count menu along
				// the block menu items that match it
				if (hitCountMenu.getItemCount() != totalBlockItem)
				{
					for (int k = 0; k < RDMControlEditor.categoryMenu.getComponentCount(); k++)
					{
						// get next menu
						menu = (JMenu) RDMControlEditor.categoryMenu.getComponent(k);
						hitCountMenu = (JMenu) RDMControlEditor.hitCountMenu.getComponent(0);
						// currentmenu's menu items
						for (int j = 0; j < menu.getItemCount(); j++)
						{
							Component blockComponent = menu.getMenuComponent(j);
							// The instanceof test is on the hit count entry at hitIndex. The block
							// component is cast as it is, so each category must hold only
							// JMenuItems here.
							if (hitCountMenu.getMenuComponent(hitIndex) instanceof JMenuItem)
							{
								JMenuItem menuItem1 = (JMenuItem) blockComponent;
								JMenuItem menuItem2 = (JMenuItem) hitCountMenu.getMenuComponent(hitIndex);
								menuItem1.getComponent(0);
								menuItem1.getComponent(1);
								// item is in the hitcount menu, move on unless
								// the end of the hit count menu is reached
								if ((!menuItem1.getText().equalsIgnoreCase("SEPARATOR")) && menuItem1.getText().trim().equalsIgnoreCase(menuItem2.getText().trim())
										&& hitIndex < hitCountMenu.getItemCount() - 1)
								{
									// hitIndex moves only on a label match and stops at the last
									// index of the hit count menu, so it never passes
									// getItemCount() - 1.
									hitIndex++;
								}
							}
						}
					}
				}
				// At this point menu is the last category walked by the loop above. Every put
				// stores the same listOfMenuItems object, so the loop below always leaves
				// hitCountItems pointing at listOfMenuItems.
				mapOfMenuItems.put(menu.getText(), listOfMenuItems);
				ArrayList<String> hitCountItems = null;
				Set datasetOfMaps = mapOfMenuItems.entrySet();
				Iterator iteratorOfMaps = datasetOfMaps.iterator();
				while (iteratorOfMaps.hasNext())
				{
					Map.Entry me = (Map.Entry) iteratorOfMaps.next();
					hitCountItems = (ArrayList<String>) me.getValue();
				}
				// The block popup menu must have the same shape: JMenu categories whose JMenuItems
				// have JLabel children at index 0 and index 1.
				JPopupMenu blockMenu = RDMControlEditor.buildMyBlockMenu();
				HashMap<String, ArrayList<String>> mapOfSelectionImage = new HashMap<String, ArrayList<String>>();
				// the outer loop index is reused here
				for (i = 0; i < blockMenu.getComponentCount(); i++)
				{
					// get next menu, create arraylist
					JMenu blockCategory = (JMenu) blockMenu.getComponent(i);
					ArrayList<String> blockSelectionImageList = new ArrayList<String>();
					// currentmenu's menu items
					for (int j = 0; j < blockCategory.getItemCount(); j++)
					{
						// only find JMenuItems
						if (blockCategory.getMenuComponent(j) instanceof JMenuItem)
						{
							menuItem = (JMenuItem) blockCategory.getMenuComponent(j);
							// get the desired label or array name
							menuLbl = (JLabel) menuItem.getComponent(0);
							menuIcon = (JLabel) menuItem.getComponent(1);
							// If separator don't insert into blockName;
							if (!menuItem.getText().equalsIgnoreCase("separator"))
							{
								blockSelectionImageList.add(menuItem.getText() + "@" + menuLbl.getText() + "@" + menuIcon.getText());
							}
						}
					}
					mapOfSelectionImage.put(blockCategory.getText(), blockSelectionImageList);
				}
				// selectionImages collects the lists of every category in the block popup, in the
				// map's iteration order.
				ArrayList<String> selectionImages = new ArrayList<String>();
				iterator = mapOfSelectionImage.entrySet().iterator();
				while (iterator.hasNext())
				{
					Map.Entry me = (Map.Entry) iterator.next();
					selectionImages.addAll((ArrayList<String>) me.getValue());
				}
				// This passes every category's text@label@icon records together with the merged
				// text@label@count@icon records.
				new BlockFileReader(selectionImages.toArray(), hitCountItems.toArray(),Resources.getString("MenuPanel.selectedBlockFilename"));
			}
		}
		// The block tab lays out categories left to right in this HashMap's iteration order, not
		// in the order of the category menu.
		set = menuItems.entrySet();
		iterator = set.iterator();
		// Begin building UI components for menu tabbed panel.
		this.setName("topmenupanel");
		tabbedPane = new JTabbedPane();
		tabbedPane.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		// Color.decode needs resource values it can parse, such as "#RRGGBB"; anything else throws
		// NumberFormatException.
		tabbedPane.setUI(new CustomTabbedPaneUI());
		JPanel panel = null;
		ButtonGroup bGroup = null;
		// create file tab
		{
			bGroup = new ButtonGroup();
			panel = new GradientPanel(2);
			panel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
			panel.setForeground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
			// Panel that holds panels for file's menuitems, layout contraints
			// needed to place the components in the tab panel.
			GridBagLayout pWOlayout = new GridBagLayout();
			GridBagConstraints pWOConstraints = new GridBagConstraints();
			panel.setLayout(pWOlayout);
			// Panel with the new, open, close and exit items
			JPanel openPanel = createOpenClosePanel(bGroup);
			JPanel savePanel = createSavePanel(bGroup);
			// Create the panel with printing features: revision, print preview,
			// print, printWire.
			JPanel printPanel = createPrintPanel(bGroup);
			// Create the panel with copying features: copy, cut, paste, select all.
			JPanel copyPastePanel = createCopyPastePanel(bGroup);
			JPanel undoPanel = createUndoPanel(bGroup);
			JPanel zoomPanel = createZoomPanel(bGroup);
			JPanel viewPanel = createViewOptionsPanel(bGroup);
			panel.add(openPanel);
			panel.add(savePanel);
			panel.add(printPanel);
			panel.add(copyPastePanel);
			panel.add(undoPanel);
			panel.add(zoomPanel);
			panel.add(viewPanel);
			// Initialize the panels by positioning them so that the individual
			// menu items do not connect. Also anchor the panels to the left of
			// the screen for display.
			pWOConstraints.insets = new Insets(2, 3, 2, 1);
			pWOConstraints.gridx = 0;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(openPanel, pWOConstraints);
			pWOConstraints.insets = new Insets(2, 1, 2, 1);
			pWOConstraints.gridx = 1;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(savePanel, pWOConstraints);
			pWOConstraints.insets = new Insets(2, 1, 2, 1);
			pWOConstraints.gridx = 2;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(printPanel, pWOConstraints);
			pWOConstraints.insets = new Insets(2, 3, 2, 1);
			pWOConstraints.gridx = 3;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(copyPastePanel, pWOConstraints);
			pWOConstraints.insets = new Insets(2, 1, 2, 1);
			pWOConstraints.gridx = 4;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(undoPanel, pWOConstraints);
			pWOConstraints.insets = new Insets(2, 3, 2, 1);
			pWOConstraints.gridx = 5;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(zoomPanel, pWOConstraints);
			pWOConstraints.insets = new Insets(2, 1, 2, 1);
			pWOConstraints.gridx = 6;
			pWOConstraints.gridy = 0;
			// Only the last column has weight, so it takes all spare width and the earlier panels
			// stay packed to the left.
			pWOConstraints.weightx = 1.0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(viewPanel, pWOConstraints);
			// put it together, tab ready
			fileTab = panel;
			fileTab.setName(Resources.getString("MenuPanel.FileTab"));
		}
		// Begin building block tab
		{
			blockTab = createBlockPanel(iterator);
			// put it together, tab ready
			blockTab.setName(Resources.getString("MenuPanel.BlockTab"));
		}
		// create help tab
		{
			bGroup = new ButtonGroup();
			panel = new GradientPanel(2);
			panel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
			panel.setForeground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
			// Panel that holds panels for help's menuitems, layout contraints
			// needed to place the components in the tab panel.
			GridBagLayout pWOlayout = new GridBagLayout();
			GridBagConstraints pWOConstraints = new GridBagConstraints();
			panel.setLayout(pWOlayout);
			JPanel helpPanel = createHelpPanel(bGroup);
			panel.add(helpPanel);
			pWOConstraints.insets = new Insets(2, 3, 2, 1);
			pWOConstraints.gridx = 0;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(helpPanel, pWOConstraints);
			// Logo image at the right side of the help tab
			Class MyClassHelp = this.getClass();
			URL MyImageNameHelp = MyClassHelp.getResource(Resources.getString("BlockCommon.logo_fileicon"));
			ImageIcon myIconHelp = new ImageIcon(MyImageNameHelp);
			JLabel iconHelpLabel = new JLabel(myIconHelp);
			panel.add(iconHelpLabel);
			// The -52 top inset lifts the logo 52 px above its cell, into the tab strip row. The
			// weight and the EAST anchor push it to the right edge.
			pWOConstraints.insets = new Insets(-52, 0, 2, 5);
			pWOConstraints.gridx = 1;
			pWOConstraints.gridy = 0;
			pWOConstraints.weightx = 1.0;
			pWOConstraints.anchor = GridBagConstraints.EAST;
			pWOlayout.setConstraints(iconHelpLabel, pWOConstraints);
			// put it together, tab ready
			helpTab = panel;
			helpTab.setName(Resources.getString("MenuPanel.HelpTab"));
		}
		// add updown item
		{
			String imageName = Resources.getString("FileMenu.updn_fileicon");
			ImageIcon icon = new ImageIcon(imageName);
			// create and insert file tab into tabbed menu
			tabbedPane.insertTab(Resources.getString("MenuPanel.FileTab"), null, fileTab, null, 0);
			// create and insert tab into menupanel--block tab
			tabbedPane.insertTab(Resources.getString("MenuPanel.BlockTab"), null, blockTab, null, 1);
			// create and insert help tab into tabbed menu
			tabbedPane.insertTab(Resources.getString("MenuPanel.HelpTab"), null, helpTab, null, 2);
			// Add a custom mouse listener to only detect clicks the title tabs
			tabbedPane.addMouseListener(new MenuTabClickListener(this));
			// Add a custom mouse listener to only detect clicks in title tabs
			// and set a tooltip
			tabbedPane.addMouseMotionListener(new MenuTooltipListener(this));
			// add it to the "this" JPanel of menu window
			add(tabbedPane);
		}
	}

	// Help menu is just like a tab on the menu, list of buttons with popups
	private JPanel createHelpPanel(ButtonGroup folderGroup)
	{
		String[] mbGifs = {Resources.getString("HelpMenu.abouttdb_fileicon"), Resources.getString("HelpMenu.tdbhelp_fileicon"), Resources.getString("HelpMenu.feedback_fileicon"), Resources.getString("HelpMenu.systeminfo_fileicon")};
		String[] mbLabels = {Resources.getString("HelpMenu.abouttdb_label"), Resources.getString("HelpMenu.tdbhelp_label"), Resources.getString("HelpMenu.feedback_label"), Resources.getString("HelpMenu.systeminfo_label")};
		// rounded panel
		RoundedPanel helpPanel = new RoundedPanel();
		helpPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		helpPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		helpPanel.setLayout(pWOlayout);
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel topPanel = new RoundedPanel();
		// Help items 0 and 1 go on the top row and items 2 and 3 on the bottom row, so the arrays
		// must hold four entries.
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			myButton.setText(mbLabels[i]);
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			topPanel.add(panel); // submit toolbar button to help panel
		}
		RoundedPanel bottomPanel = new RoundedPanel();
		for (int i = 2; i < 4; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			myButton.setText(mbLabels[i]);
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			bottomPanel.add(panel); // submit toolbar button to help panel
		}
		helpPanel.add(topPanel);
		helpPanel.add(bottomPanel);
		// The narrower row is widened to match the other, both at height 50, so the two help rows
		// line up.
		if (bottomPanel.getPreferredSize().width > topPanel.getPreferredSize().width)
		{
			topPanel.setPreferredSize(new Dimension(bottomPanel.getPreferredSize().width, 50));
		}
		else
		{
			bottomPanel.setPreferredSize(new Dimension(topPanel.getPreferredSize().width, 50));
		}
		// Initialize the helpPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(topPanel, pWOConstraints);
		// Initialize the helpPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(bottomPanel, pWOConstraints);
		// Load up the button list
		return helpPanel;
	}

	// Block menu is just like a tab on the menu, list of buttons with
	// popups
	private JPanel createBlockPanel(Iterator iterator)
	{
		// Each call replaces the shared static group. The tool, category and custom buttons built
		// below all join the new group.
		RDMControlEditor.buttonGroup = new ButtonGroup();
		// create button panel ready for menu items
		GradientPanel blockWOCustomFolderPanel = new GradientPanel(2);
		blockWOCustomFolderPanel.cyclic = true;
		blockWOCustomFolderPanel.gradientLength = 100;
		blockWOCustomFolderPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		blockWOCustomFolderPanel.setForeground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		blockWOCustomFolderPanel.setLayout(pWOlayout);
		JPanel toolsPanel = createBlockToolsPanel(RDMControlEditor.buttonGroup);
		blockWOCustomFolderPanel.add(toolsPanel);
		// create panels for menu items loaded up
		pWOConstraints.insets = new Insets(2, 3, 2, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(toolsPanel, pWOConstraints);
		// Column 0 holds the tools panel, so categories start at column 1.
		int y = 1;
		// Iterate through all the key&value pairs of hashmap in order to load
		// up order of Panels - with left to right orientation for each folder
		// item
		JPanel mainBlockPanel = null;
		while (iterator.hasNext())
		{
			Map.Entry me = (Map.Entry) iterator.next();
			mainBlockPanel = createCategoryPanel((String) me.getKey(), ((ArrayList<String>) me.getValue()).toArray(), RDMControlEditor.buttonGroup);
			blockWOCustomFolderPanel.add(mainBlockPanel);
			pWOConstraints.insets = new Insets(0, 1, 0, 1);// top,left,bottom,right
			pWOConstraints.gridx = y;
			pWOConstraints.gridy = 0;
			pWOConstraints.anchor = GridBagConstraints.WEST;
			pWOlayout.setConstraints(mainBlockPanel, pWOConstraints);
			y++;
		}
		// count custom block and assign starting index to detect positive of
		// custom blocks.
		this.selectionIndex = RDMControlEditor.countCustomBlockFiles();
		// Add new panel for Custom
		JPanel customPanel = createCustomPanel(RDMControlEditor.buttonGroup);
		customPanel.setVisible(true);
		customPanel.setName("custommainpanel");
		blockWOCustomFolderPanel.add(customPanel);
		pWOConstraints.insets = new Insets(2, 1, 2, 1);// top,left,bottom,right
		// The custom panel sits at fixed column 7 and the selection panel at column 8. Categories
		// stay in columns 1 to 6 only while there are at most six of them; with more, y reaches 7
		// and shares that column.
		pWOConstraints.gridx = 7;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(customPanel, pWOConstraints);
		// Create the current selection panel
		ButtonGroup buttonGroup = RDMControlEditor.buttonGroup;
		// Full Block Panel Above block menu
		// rounded panel
		RoundedPanel fullPanel = new RoundedPanel();
		fullPanel.setBackgroundColor(Color.decode("#BFDBFF"));
		fullPanel.setBorderColor(Color.white);
		GridBagLayout pWOlayoutFull = new GridBagLayout();
		GridBagConstraints pWOConstraintsFull = new GridBagConstraints();
		fullPanel.setLayout(pWOlayoutFull);
		// Panel for Current Selection button and Selection button icon
		JPanel panel = null;
		// Button for Current Selection Image+Name
		JButton currentSelectionButton = null;
		// Full Current Selection Button Panel
		RoundedPanel currentSelectionPanel = new RoundedPanel();
		currentSelectionPanel.setPreferredSize(new Dimension(110, 40));
		panel = new JPanel(new BorderLayout());
		currentSelectionButton = new JButton(Resources.getString("menuPanel.CurrentSelection"));
		currentSelectionButton.setBackground(Color.decode("#BFDBFF"));
		currentSelectionButton.setBorder(BorderFactory.createLineBorder(Color.decode("#BFDBFF")));
		panel.add(currentSelectionButton, BorderLayout.NORTH);
		currentSelectionPanel.add(panel);
		// Image For Current Selection Button
		RoundedPanel currentSelectionImagePanel = new RoundedPanel();
		currentSelectionImagePanel.setPreferredSize(new Dimension(80, 40));
		JPanel currentSelectionImagePanel1 = new JPanel(new BorderLayout());
		currentSelectionImagePanel1.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
		// Set the button to have image and tooltip
		Class MyClass = this.getClass();
		URL MyImageName = MyClass.getResource(Resources.getString("HelpMenu.tdbhelp_fileicon"));
		RDMControlEditor.toolButton = new GradientIconButton(new ImageIcon(), null, SwingConstants.CENTER);
		// The default mode of the drawingPane is "Selection"
		RDMControlEditor.drawingPane.blockClassName = Resources.getString("MenuPanel.Selection_tool");
		// set the default to selection button
		RDMControlEditor.toolButton.setToolTipText(Resources.getString("BlockCommon.selection_label"));
		URL currentSelecltionUrl = this.getClass().getResource(Resources.getString("BlockCommon.selection_fileicon"));
		ImageIcon currentSelectionImageIcon = new ImageIcon(currentSelecltionUrl);
		RDMControlEditor.toolButton.setIcon(currentSelectionImageIcon);
		RDMControlEditor.toolButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
		RDMControlEditor.toolButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		RDMControlEditor.toolButton.setRolloverEnabled(true);
		RDMControlEditor.toolButton.setBorderPainted(false);
		currentSelectionImagePanel1.add(RDMControlEditor.toolButton, BorderLayout.NORTH);
		currentSelectionImagePanel.add(currentSelectionImagePanel1);
		// Adds Current Selection Button and Image Display to fullPanel
		fullPanel.add(currentSelectionPanel);
		fullPanel.add(currentSelectionImagePanel);
		// Initialize panels for the Current Selection button and Current
		// Selection Image Display
		pWOConstraintsFull.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraintsFull.gridx = 0;
		pWOConstraintsFull.gridy = 0;
		pWOConstraintsFull.anchor = GridBagConstraints.EAST;
		pWOlayoutFull.setConstraints(currentSelectionPanel, pWOConstraintsFull);
		// Initialize panels for the Current Selection button and Current
		// Selection Image Display
		pWOConstraintsFull.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraintsFull.gridx = 0;
		pWOConstraintsFull.gridy = 1;
		pWOConstraintsFull.anchor = GridBagConstraints.CENTER;
		pWOlayoutFull.setConstraints(currentSelectionImagePanel, pWOConstraintsFull);
		blockWOCustomFolderPanel.add(fullPanel);
		// create panels for menu items loaded up
		pWOConstraints.insets = new Insets(-52, 1, 2, 1);// top,left,bottom,right
		pWOConstraints.gridx = 8;
		pWOConstraints.gridy = 0;
		pWOConstraints.weightx = 1.0;
		pWOConstraints.anchor = GridBagConstraints.EAST;
		pWOlayout.setConstraints(fullPanel, pWOConstraints);
		return blockWOCustomFolderPanel;
	}

	// Panel with the common block tools: selection, text, zoom, shortcut,
	// setting, tag, online and simulation
	private JPanel createBlockToolsPanel(ButtonGroup folderGroup)
	{
		String[] toolGifs = {Resources.getString("BlockCommon.selection_fileicon"), Resources.getString("BlockCommon.text_fileicon"), Resources.getString("BlockCommon.zoom_fileicon"),
				Resources.getString("BlockCommon.shortcut_fileicon"), Resources.getString("BlockCommon.setting_fileicon"), Resources.getString("BlockCommon.tag_fileicon"),
				Resources.getString("BlockCommon.online_fileicon"), Resources.getString("BlockCommon.sim_fileicon")};
		String[] toolLabels = {Resources.getString("BlockCommon.selection_label"), Resources.getString("BlockCommon.text_label"), Resources.getString("BlockCommon.zoom_label"),
				Resources.getString("BlockCommon.shortcut_label"), Resources.getString("BlockCommon.setting_label"), Resources.getString("BlockCommon.tag_label"),
				Resources.getString("BlockCommon.online_label"), Resources.getString("BlockCommon.sim_label")};
		String[] descriptions = {" ", " ", " ", " ", " ", " ", " ", " "};
		RoundedPanel toolsPanel = new RoundedPanel();
		toolsPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		toolsPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		toolsPanel.setLayout(pWOlayout);
		JPanel panel = null;
		StatusIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel toolButtonPanel1 = new RoundedPanel();
		// There are eight tools in two rows: indexes 0 to 3 on the first row and 4 to 7 on the
		// second. The three arrays must stay the same length and order.
		for (int i = 0; i < 4; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(toolGifs[i]);
			myButton = new StatusIconButton(fileUrl, toolGifs[i], SwingConstants.CENTER, descriptions[i]);
			myButton.setActionCommand(toolLabels[i]);
			myButton.setToolTipText(toolLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			// new Boolean(String) is true only for "true" in any letter case. A missing or
			// different value leaves the button showing only its icon.
			if (new Boolean(Resources.getString("BlockCommon.button_icon_with_text")))
			{
				myButton.setText(toolLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new ToolAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			toolButtonPanel1.add(panel); // submit toolbar button to tools panel
		}
		RoundedPanel toolButtonPanel2 = new RoundedPanel();
		for (int j = 4; j < 8; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(toolGifs[j]);
			myButton = new StatusIconButton(fileUrl, toolGifs[j], SwingConstants.CENTER, descriptions[j]);
			myButton.setActionCommand(toolLabels[j]);
			myButton.setToolTipText(toolLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (new Boolean(Resources.getString("BlockCommon.button_icon_with_text")))
			{
				myButton.setText(toolLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new ToolAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			toolButtonPanel2.add(panel); // submit toolbar button to tools panel
		}
		toolsPanel.add(toolButtonPanel1);
		toolsPanel.add(toolButtonPanel2);
		// Add Block label to the tools panel
		RoundedPanel blockLabelPanel = new RoundedPanel();
		JLabel blockLabel = new JLabel(Resources.getString("MenuPanel.Block"), SwingConstants.RIGHT);
		blockLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
		blockLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		// If the label row is wider than the first button row, both button rows widen to the
		// label width plus 20 at height 32; otherwise the label row is set to the button row
		// width.
		blockLabelPanel.add(blockLabel);
		if (blockLabelPanel.getPreferredSize().width > toolButtonPanel1.getPreferredSize().width)
		{
			toolButtonPanel1.setPreferredSize(new Dimension(blockLabelPanel.getPreferredSize().width + 20, 32));
			toolButtonPanel2.setPreferredSize(new Dimension(blockLabelPanel.getPreferredSize().width + 20, 32));
		}
		else
		{
			blockLabelPanel.setPreferredSize(new Dimension(toolButtonPanel1.getPreferredSize().width, 25));
		}
		// Adds Drop Down arrow Icon to menu
		blockLabelPanel.add(createDropdownButton(toolGifs, toolLabels, descriptions));
		toolsPanel.add(blockLabelPanel);
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(toolButtonPanel1, pWOConstraints);
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(toolButtonPanel2, pWOConstraints);
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 2;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(blockLabelPanel, pWOConstraints);
		return toolsPanel;
	}

	// Panel with the custom blocks
	public final JPanel createCustomPanel(ButtonGroup folderGroup)
	{
		int loc = 0;
		// The arrays are sized to the number of custom block names. Entries follow the enumeration
		// order of the keys, and all of them share one generic icon.
		Enumeration e = RDMControlEditor.customBlockNames.keys();
		String[] cMBGifs = new String[RDMControlEditor.customBlockNames.size()];
		String[] cMBLabels = new String[RDMControlEditor.customBlockNames.size()];
		String[] decription = new String[RDMControlEditor.customBlockNames.size()];
		// change the general icon name with specific icon name
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			cMBGifs[loc] = Resources.getString("MenuPanel.custom_block_icon");
			cMBLabels[loc] = key;
			decription[loc] = " ";
			loc++;
		}
		// A single custom block is shown in both button rows
		if (cMBGifs.length == 1 && cMBLabels.length == 1)
		{
			String f = cMBGifs[0];
			String l = cMBLabels[0];
			String desc = decription[0];
			cMBGifs = new String[2];
			cMBLabels = new String[2];
			decription = new String[2];
			cMBGifs[0] = f;
			cMBLabels[0] = l;
			decription[0] = desc;
			cMBGifs[1] = f;
			cMBLabels[1] = l;
			decription[1] = desc;
		}
		// No custom blocks: show the "no custom block found" entry
		if (cMBGifs.length == 0 && cMBLabels.length == 0)
		{
			cMBGifs = new String[2];
			cMBLabels = new String[2];
			decription = new String[2];
			String labelMsg = Resources.getString("menuPanel.nocustomblockfound");
			cMBGifs[0] = Resources.getString("MenuPanel.custom_nofile_icon");
			cMBLabels[0] = labelMsg;
			decription[0] = " ";
			cMBGifs[1] = cMBGifs[0];
			cMBLabels[1] = labelMsg;
			decription[1] = " ";
		}
		RoundedPanel customPanel = new RoundedPanel();
		customPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		customPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		customPanel.setLayout(pWOlayout);
		JPanel panel = null;
		StatusIconButton myButton = null;
		URL fileUrl = null;
		// This is the gap between the internal panels in the Block panel
		pWOConstraints.insets = new Insets(5, 1, 1, 1);
		// Panel space for all buttons
		RoundedPanel customButtonPanel1 = new RoundedPanel();
		// These are the image buttons that are represented inside the panels
		for (int i = 0; i <= 0; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			// Only slot 0 goes on the first row and only slot 1 on the second. With three or more
			// custom blocks, the rest appear only in the dropdown.
			fileUrl = this.getClass().getResource(cMBGifs[i]);
			myButton = new StatusIconButton(fileUrl, cMBGifs[i], SwingConstants.CENTER, decription[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setActionCommand(cMBLabels[i]);
			myButton.setToolTipText(cMBLabels[i]);
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (new Boolean(Resources.getString("BlockCommon.button_icon_with_text")))
			{
				myButton.setText(cMBLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new ToolAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			customButtonPanel1.add(panel); // submit toolbar button to custom
											// blockpanel
		}
		RoundedPanel customButtonPanel2 = new RoundedPanel();
		for (int j = 1; j < 2; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(cMBGifs[j]);
			myButton = new StatusIconButton(fileUrl, cMBGifs[j], SwingConstants.CENTER, decription[j]);
			myButton.setActionCommand(cMBLabels[j]);
			myButton.setToolTipText(cMBLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (new Boolean(Resources.getString("BlockCommon.button_icon_with_text")))
			{
				myButton.setText(cMBLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new ToolAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			customButtonPanel2.add(panel); // submit toolbar button to custom
											// blockpanel
		}
		customPanel.add(customButtonPanel1);
		customPanel.add(customButtonPanel2);
		// Add Custom label to the Custom Panel
		RoundedPanel blockLabelPanel = new RoundedPanel();
		JLabel blockLabel = new JLabel(Resources.getString("MenuPanel.CustomL"), SwingConstants.RIGHT);
		blockLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
		blockLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		blockLabelPanel.add(blockLabel);
		if (blockLabelPanel.getPreferredSize().width > customButtonPanel1.getPreferredSize().width)
		{
			customButtonPanel1.setPreferredSize(new Dimension(blockLabelPanel.getPreferredSize().width + 20, 32));
			customButtonPanel2.setPreferredSize(new Dimension(blockLabelPanel.getPreferredSize().width + 20, 32));
		}
		else
		{
			blockLabelPanel.setPreferredSize(new Dimension(customButtonPanel1.getPreferredSize().width, 25));
		}
		// Adds Drop Down arrow Icon to menu
		GradientIconButton arrow = createDropdownButton(cMBGifs, cMBLabels, decription);
		// Only this arrow gets a name; the tool and category arrows stay unnamed.
		arrow.setName("customicon");
		blockLabelPanel.add(arrow);
		customPanel.add(blockLabelPanel);
		// Initialize the customPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(customButtonPanel1, pWOConstraints);
		// Initialize the customPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(customButtonPanel2, pWOConstraints);
		// Initialize the customPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 2;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(blockLabelPanel, pWOConstraints);
		return customPanel;
	}

	private JPanel createCategoryPanel(String categoryName, Object[] folderArray, ButtonGroup folderGroup)
	{
		String[] mbGifs = null;// Folder's button icon names
		String[] mbLabels = null;// Folder's button labels
		String[] description = null;// Description for menu
		mbGifs = new String[folderArray.length];
		mbLabels = new String[folderArray.length];
		description = new String[folderArray.length];
		String[] icons;
		for (int i = 0; i < folderArray.length; i++)
		{
			// storing the individual icon name/label into arrays
			icons = ((String) folderArray[i]).split("@");
			mbGifs[i] = icons[1];
			mbLabels[i] = icons[0];
			description[i] = icons[2];
		}
		RoundedPanel blockPanel = new RoundedPanel();
		blockPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		blockPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		blockPanel.setLayout(pWOlayout);
		JPanel panel = null;
		StatusIconButton myButton = null;
		URL fileUrl = null;
		// This is the gap between the internal panels in the Block panel
		pWOConstraints.insets = new Insets(5, 1, 1, 1);
		RoundedPanel blockButtonPanel1 = new RoundedPanel();
		RoundedPanel blockButtonPanel2 = new RoundedPanel();
		RoundedPanel blockLabelPanel = new RoundedPanel();
		// Determine the length of the block panel button rows
		int topRowCount = 0;
		int bottomRowEnd = 0;
		// Depending on the label name, determine how many buttons will be in
		// the panel
		if (!categoryName.equalsIgnoreCase(Resources.getString("MenuPanel.Diagnostic")) && !categoryName.equalsIgnoreCase(Resources.getString("MenuPanel.Custom")))
		{
			if (categoryName.equalsIgnoreCase(Resources.getString("MenuPanel.Mathematical")))
			{
				topRowCount = 4;
				bottomRowEnd = 9;
			}
			else if (categoryName.equalsIgnoreCase(Resources.getString("MenuPanel.Time")))
			{
				topRowCount = 6;
				bottomRowEnd = 11;
			}
			else if (categoryName.equalsIgnoreCase(Resources.getString("MenuPanel.IO")))
			{
				topRowCount = 4;
				bottomRowEnd = 8;
			}
			else
			{
				if (categoryName.equalsIgnoreCase(Resources.getString("MenuPanel.Functional")))
				{
					topRowCount = 5;
					bottomRowEnd = 11;
				}
				else
				{
					if (categoryName.equalsIgnoreCase(Resources.getString("MenuPanel.Logic")))
					{
						topRowCount = 4;
						bottomRowEnd = 9;
					}
					else
					{
						topRowCount = 4;
						bottomRowEnd = 8;
					}
				}
			}
		}
		else
		{
			topRowCount = 1;
			bottomRowEnd = 2;
		}
		String labelForCmp = "";
		// These are the image buttons that are represented inside the panels,
		// load up the top row of each j component panel
		for (int i = 0; i < topRowCount; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			// Skipping a separator advances i without adding a pass. The top row still gets
			// topRowCount buttons but ends one entry further on, and the bottom row then starts on
			// that same entry, which the check below skips.
			if (mbLabels[i].equalsIgnoreCase("SEPARATOR")) i++;
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new StatusIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER, description[i]);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setActionCommand(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (new Boolean(Resources.getString("BlockCommon.button_icon_with_text")))
			{
				myButton.setText(mbLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new ToolAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			blockButtonPanel1.add(panel); // submit toolbar button to block
											// panel
			labelForCmp = mbLabels[i];
		}
		// load up the bottom row of each j component panel
		for (int j = topRowCount; j < bottomRowEnd; j++)
		{
			// A separator in the bottom row is stepped over the same way. This shifts later
			// entries by one without extending bottomRowEnd.
			if (mbLabels[j].equalsIgnoreCase("SEPARATOR")) j++;
			// skip a repeat of the last top row item
			if (j == topRowCount && labelForCmp.equalsIgnoreCase(mbLabels[j]))
			{
				// Example: a separator at index 2 with topRowCount 4. The top row shows 0, 1, 3
				// and 4. The bottom row starts at 4, matches the last top label, moves on to 5 and
				// extends bottomRowEnd by one so the row keeps its length.
				j++;
				bottomRowEnd = bottomRowEnd + 1;
			}
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[j]);
			myButton = new StatusIconButton(fileUrl, mbGifs[j], SwingConstants.CENTER, description[j]);
			myButton.setToolTipText(mbLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (new Boolean(Resources.getString("BlockCommon.button_icon_with_text")))
			{
				myButton.setText(mbLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.setActionCommand(mbLabels[j]);
			myButton.addActionListener(new ToolAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			blockButtonPanel2.add(panel); // submit toolbar button to block
											// panel
		}
		blockPanel.add(blockButtonPanel1);
		blockPanel.add(blockButtonPanel2);
		JLabel blockLabel = null;
		// The label text comes from matching these literal category names, while the row sizes
		// above match resource strings. The category name must equal one of these six literals,
		// since blockLabel is dereferenced below.
		if (categoryName.equalsIgnoreCase("I/O"))
		{
			blockLabel = new JLabel(Resources.getString("MenuPanel.IOL"), SwingConstants.RIGHT);
			blockLabelPanel.add(blockLabel);
		}
		if (categoryName.equalsIgnoreCase("Logic"))
		{
			blockLabel = new JLabel(Resources.getString("MenuPanel.LogicL"), SwingConstants.RIGHT);
			blockLabelPanel.add(blockLabel);
		}
		if (categoryName.equalsIgnoreCase("Mathematical"))
		{
			blockLabel = new JLabel(Resources.getString("MenuPanel.MathematicalL"), SwingConstants.RIGHT);
			blockLabelPanel.add(blockLabel);
		}
		if (categoryName.equalsIgnoreCase("Time"))
		{
			blockLabel = new JLabel(Resources.getString("MenuPanel.TimeL"), SwingConstants.RIGHT);
			blockLabelPanel.add(blockLabel);
		}
		if (categoryName.equalsIgnoreCase("Functional"))
		{
			blockLabel = new JLabel(Resources.getString("MenuPanel.FunctionalL"), SwingConstants.RIGHT);
			blockLabelPanel.add(blockLabel);
		}
		if (categoryName.equalsIgnoreCase("Diagnostic"))
		{
			blockLabel = new JLabel(Resources.getString("MenuPanel.DiagnosticL"), SwingConstants.RIGHT);
			blockLabelPanel.add(blockLabel);
		}
		blockLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
		blockLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		GradientIconButton arrow = null;
		// Add Menu for Block Popups
		arrow = createDropdownButton(mbGifs, mbLabels, description);
		blockLabelPanel.add(arrow);
		// Unlike the tools and custom panels, the rows here widen to exactly the label width, with
		// no extra 20 px.
		if (blockLabelPanel.getPreferredSize().width > blockButtonPanel1.getPreferredSize().width)
		{
			blockButtonPanel1.setPreferredSize(new Dimension(blockLabelPanel.getPreferredSize().width, 32));
			blockButtonPanel2.setPreferredSize(new Dimension(blockLabelPanel.getPreferredSize().width, 32));
		}
		else
		{
			blockLabelPanel.setPreferredSize(new Dimension(blockButtonPanel1.getPreferredSize().width, 25));
		}
		blockPanel.add(blockLabelPanel);
		// Initialize the blockPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(blockButtonPanel1, pWOConstraints);
		// Initialize the blockPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(blockButtonPanel2, pWOConstraints);
		// Initialize the blockPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 2;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(blockLabelPanel, pWOConstraints);
		return blockPanel;
	}

	private JPanel createCopyPastePanel(ButtonGroup folderGroup)
	{
		String[] mbGifs = {Resources.getString("EditMenu.copy_fileicon"), Resources.getString("EditMenu.cut_fileicon"), Resources.getString("EditMenu.paste_fileicon"),
				Resources.getString("EditMenu.selectall_fileicon")};
		String[] mbLabels = {Resources.getString("EditMenu.copy_label"), Resources.getString("EditMenu.cut_label"), Resources.getString("EditMenu.paste_label"),
				Resources.getString("EditMenu.selectall_label")};
		RoundedPanel copyfompPanel = new RoundedPanel();
		copyfompPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		copyfompPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		copyfompPanel.setLayout(pWOlayout);
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel copyFolderButtonPanel1 = new RoundedPanel();
		// Every file-tab row has the fixed preferred size buttonWidth x buttonHeight, which is 263
		// x 50 on a 1920 px screen.
		copyFolderButtonPanel1.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			// Labels longer than maxLabelLength are cut to truncateLength characters plus "..", so
			// the shown text is at most maxLabelLength long. substring needs truncateLength to be
			// at least 0, which holds on screens at least 228 px wide.
			if (mbLabels[i].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[i].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			copyFolderButtonPanel1.add(panel); // submit toolbar button to
												// folder panel
		}
		RoundedPanel copyFolderButtonPanel2 = new RoundedPanel();
		copyFolderButtonPanel2.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int j = 2; j < 4; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[j]);
			myButton = new GradientIconButton(fileUrl, mbGifs[j], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[j].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[j].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			copyFolderButtonPanel2.add(panel); // submit toolbar button to
												// folder panel
		}
		copyfompPanel.add(copyFolderButtonPanel1);
		copyfompPanel.add(copyFolderButtonPanel2);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(copyFolderButtonPanel1, pWOConstraints);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(copyFolderButtonPanel2, pWOConstraints);
		// Load up the button list
		return copyfompPanel;
	}

	private JPanel createUndoPanel(ButtonGroup folderGroup)
	{
		String[] mbGifs = {Resources.getString("EditMenu.undo_fileicon"), Resources.getString("EditMenu.do_fileicon"), Resources.getString("BlockCommon.parameter_listicon"),
				Resources.getString("EditMenu.itemorder_fileicon")};
		String[] mbLabels = {Resources.getString("EditMenu.undo_label"), Resources.getString("EditMenu.do_label"), Resources.getString("BlockCommon.parameterlist_label"),
				Resources.getString("EditMenu.itemorder_label")};
		RoundedPanel undofompPanel = new RoundedPanel();
		undofompPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		undofompPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		undofompPanel.setLayout(pWOlayout);
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel undoFolderButtonPanel1 = new RoundedPanel();
		undoFolderButtonPanel1.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[i].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[i].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			undoFolderButtonPanel1.add(panel); // submit toolbar button to
												// folder panel
		}
		RoundedPanel undoFolderButtonPanel2 = new RoundedPanel();
		undoFolderButtonPanel2.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int j = 2; j < 4; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[j]);
			myButton = new GradientIconButton(fileUrl, mbGifs[j], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[j].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[j].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			undoFolderButtonPanel2.add(panel); // submit toolbar button to
												// folder panel
		}
		undofompPanel.add(undoFolderButtonPanel1);
		undofompPanel.add(undoFolderButtonPanel2);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(undoFolderButtonPanel1, pWOConstraints);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(undoFolderButtonPanel2, pWOConstraints);
		// Load up the button list
		return undofompPanel;
	}

	private JPanel createZoomPanel(ButtonGroup folderGroup)
	{
		String[] mbGifs = {Resources.getString("ViewMenu.normal_fileicon"), Resources.getString("ViewMenu.physicalview_fileicon"), Resources.getString("ViewMenu.zoomin_fileicon"),
				Resources.getString("ViewMenu.zoomout_fileicon")};
		String[] mbLabels = {Resources.getString("ViewMenu.normal_label"), Resources.getString("ViewMenu.physicalview_label"), Resources.getString("ViewMenu.zoomin_label"),
				Resources.getString("ViewMenu.zoomout_label")};
		RoundedPanel zoomfompPanel = new RoundedPanel();
		zoomfompPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		zoomfompPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		zoomfompPanel.setLayout(pWOlayout);
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel zoomFolderButtonPanel1 = new RoundedPanel();
		zoomFolderButtonPanel1.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[i].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[i].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			zoomFolderButtonPanel1.add(panel); // submit toolbar button to
												// folder panel
		}
		RoundedPanel zoomFolderButtonPanel2 = new RoundedPanel();
		zoomFolderButtonPanel2.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int j = 2; j < 4; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[j]);
			myButton = new GradientIconButton(fileUrl, mbGifs[j], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[j].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[j].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			zoomFolderButtonPanel2.add(panel); // submit toolbar button to
												// folder panel
		}
		zoomfompPanel.add(zoomFolderButtonPanel1);
		zoomfompPanel.add(zoomFolderButtonPanel2);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(zoomFolderButtonPanel1, pWOConstraints);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(zoomFolderButtonPanel2, pWOConstraints);
		// Load up the button list
		return zoomfompPanel;
	}

	private JPanel createViewOptionsPanel(ButtonGroup folderGroup)
	{
		String[] sGifs = {Resources.getString("ViewMenu.grid_fileicon"), Resources.getString("ViewMenu.preferences_fileicon"), Resources.getString("ViewMenu.ruler_fileicon"),
				Resources.getString("ViewMenu.setting_fileicon")};
		String[] sLabels = {Resources.getString("ViewMenu.grid_label"), Resources.getString("ViewMenu.preferences_label"), Resources.getString("ViewMenu.ruler_label"),
				Resources.getString("ViewMenu.setting_label")};
		RoundedPanel viewFompPanel = new RoundedPanel();
		viewFompPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		viewFompPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		viewFompPanel.setLayout(pWOlayout);
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel viewFolderButtonPanel1 = new RoundedPanel();
		viewFolderButtonPanel1.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(sGifs[i]);
			myButton = new GradientIconButton(fileUrl, sGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(sLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (sLabels[i].length() > maxLabelLength)
			{
				myButton.setText(sLabels[i].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(sLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			viewFolderButtonPanel1.add(panel); // submit toolbar button to
												// folder panel
		}
		RoundedPanel viewFolderButtonPanel2 = new RoundedPanel();
		viewFolderButtonPanel2.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int j = 2; j < 4; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(sGifs[j]);
			myButton = new GradientIconButton(fileUrl, sGifs[j], SwingConstants.CENTER);
			myButton.setToolTipText(sLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (sLabels[j].length() > maxLabelLength)
			{
				myButton.setText(sLabels[j].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(sLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			viewFolderButtonPanel2.add(panel); // submit toolbar button to
												// folder panel
		}
		viewFompPanel.add(viewFolderButtonPanel1);
		viewFompPanel.add(viewFolderButtonPanel2);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(viewFolderButtonPanel1, pWOConstraints);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(viewFolderButtonPanel2, pWOConstraints);
		// Load up the button list
		return viewFompPanel;
	}

	private JPanel createOpenClosePanel(ButtonGroup folderGroup)
	{
		String[] mbGifs = {Resources.getString("FileMenu.new_fileicon"), Resources.getString("FileMenu.open_fileicon"), Resources.getString("FileMenu.close_fileicon"),
				Resources.getString("FileMenu.exit_fileicon")};
		String[] mbLabels = {Resources.getString("FileMenu.new_label"), Resources.getString("FileMenu.open_label"), Resources.getString("FileMenu.close_label"),
				Resources.getString("FileMenu.exit_label")};
		RoundedPanel openClosefompPanel = new RoundedPanel();
		openClosefompPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		openClosefompPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		openClosefompPanel.setLayout(pWOlayout);
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel openCloseFolderButtonPanel1 = new RoundedPanel();
		openCloseFolderButtonPanel1.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[i].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[i].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			openCloseFolderButtonPanel1.add(panel); // submit toolbar button to
													// folder panel
		}
		RoundedPanel openCloseFolderButtonPanel2 = new RoundedPanel();
		openCloseFolderButtonPanel2.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int j = 2; j < 4; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[j]);
			myButton = new GradientIconButton(fileUrl, mbGifs[j], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[j].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[j].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			openCloseFolderButtonPanel2.add(panel); // submit toolbar button to
													// folder panel
		}
		openClosefompPanel.add(openCloseFolderButtonPanel1);
		openClosefompPanel.add(openCloseFolderButtonPanel2);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(openCloseFolderButtonPanel1, pWOConstraints);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(openCloseFolderButtonPanel2, pWOConstraints);
		// Load up the button list
		return openClosefompPanel;
	}

	private JPanel createSavePanel(ButtonGroup folderGroup)
	{
		String[] mbGifs = {Resources.getString("FileMenu.save_fileicon"), Resources.getString("FileMenu.save_as_fileicon"), Resources.getString("FileMenu.upload_fileicon"),
				Resources.getString("FileMenu.download_fileicon")};
		String[] mbLabels = {Resources.getString("FileMenu.save_label"), Resources.getString("FileMenu.save_as_label"), Resources.getString("FileMenu.upload_label"),
				Resources.getString("FileMenu.download_label")};
		RoundedPanel saveFompPanel = new RoundedPanel();
		saveFompPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		saveFompPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		saveFompPanel.setLayout(pWOlayout);
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel saveFolderButtonPanel1 = new RoundedPanel();
		saveFolderButtonPanel1.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[i].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[i].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			saveFolderButtonPanel1.add(panel); // submit toolbar button to
												// folder panel
		}
		RoundedPanel saveFolderButtonPanel2 = new RoundedPanel();
		saveFolderButtonPanel2.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int j = 2; j < 4; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[j]);
			myButton = new GradientIconButton(fileUrl, mbGifs[j], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[j].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[j].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			saveFolderButtonPanel2.add(panel); // submit toolbar button to
												// folder panel
		}
		saveFompPanel.add(saveFolderButtonPanel1);
		saveFompPanel.add(saveFolderButtonPanel2);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(saveFolderButtonPanel1, pWOConstraints);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(saveFolderButtonPanel2, pWOConstraints);
		// Load up the button list
		return saveFompPanel;
	}

	private JPanel createPrintPanel(ButtonGroup folderGroup)
	{
		String[] mbGifs = {Resources.getString("FileMenu.revision_fileicon"), Resources.getString("FileMenu.printpreview_fileicon"), Resources.getString("FileMenu.print_fileicon"),
				Resources.getString("FileMenu.printwire_fileicon")};
		String[] mbLabels = {Resources.getString("FileMenu.revision_label"), Resources.getString("FileMenu.printpreview_label"), Resources.getString("FileMenu.print_label"),
				Resources.getString("FileMenu.printwire_label")};
		RoundedPanel printfompPanel = new RoundedPanel();
		printfompPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		printfompPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout pWOlayout = new GridBagLayout();
		GridBagConstraints pWOConstraints = new GridBagConstraints();
		printfompPanel.setLayout(pWOlayout);
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		JPanel panel = null;
		GradientIconButton myButton = null;
		URL fileUrl = null;
		RoundedPanel printFolderButtonPanel1 = new RoundedPanel();
		printFolderButtonPanel1.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int i = 0; i < 2; i++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			fileUrl = this.getClass().getResource(mbGifs[i]);
			myButton = new GradientIconButton(fileUrl, mbGifs[i], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[i]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[i].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[i].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[i]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			printFolderButtonPanel1.add(panel); // submit toolbar button to
												// folder panel
		}
		RoundedPanel printFolderButtonPanel2 = new RoundedPanel();
		printFolderButtonPanel2.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		for (int j = 2; j < 4; j++)
		{
			// each iteration submit a menu button
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.decode(Resources.getString("S.buttonPanelBackground")));
			fileUrl = this.getClass().getResource(mbGifs[j]);
			myButton = new GradientIconButton(fileUrl, mbGifs[j], SwingConstants.CENTER);
			myButton.setToolTipText(mbLabels[j]);
			myButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
			myButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
			myButton.setRolloverEnabled(true);
			if (mbLabels[j].length() > maxLabelLength)
			{
				myButton.setText(mbLabels[j].substring(0, truncateLength) + "..");
			}
			else
			{
				myButton.setText(mbLabels[j]);
			}
			myButton.setBorderPainted(false);
			myButton.addActionListener(new MenuAction(null));
			myButton.setBorderPainted(false);
			myButton.joinGroup(folderGroup);
			panel.add(myButton, BorderLayout.NORTH);
			printFolderButtonPanel2.add(panel); // submit toolbar button to
												// folder panel
		}
		printfompPanel.add(printFolderButtonPanel1);
		printfompPanel.add(printFolderButtonPanel2);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 3, 1);// top,left,bottom,right
		// The rows are swapped here. Revision and print preview go on row 1 and print and print
		// wire on row 0, so the second pair shows on top. The insets swap with them, so the lower
		// row still carries the bottom gap.
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 1;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(printFolderButtonPanel1, pWOConstraints);
		// Initialize the fileFolderPanel with created button array
		pWOConstraints.insets = new Insets(3, 1, 0, 1);// top,left,bottom,right
		pWOConstraints.gridx = 0;
		pWOConstraints.gridy = 0;
		pWOConstraints.anchor = GridBagConstraints.WEST;
		pWOlayout.setConstraints(printFolderButtonPanel2, pWOConstraints);
		// Load up the button list
		return printfompPanel;
	}

	public final JMenuItem createMenuItem(String imageName, String labelName, boolean flag, String description)
	{
		// The shown text has three leading spaces, while the action command holds the label
		// without them.
		JMenuItem menuItem = new JMenuItem("   " + labelName);
		menuItem.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
		menuItem.setActionCommand(labelName);
		Class MyClass = this.getClass();
		// Set the item to have image and tooltip
		URL ImageURL = MyClass.getResource(imageName);
		// Without an image name the item keeps the default UI and gets no icon, but it still gets
		// a ToolAction.
		if (imageName != null)
		{
			final ImageIcon imageIcon = new ImageIcon(ImageURL);
			imageIcon.setDescription(imageName);
			menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			// flag is true for an item that came directly after a separator in
			// createDropdownButton.
			menuItem.setUI(new CustomMenuItemUI(imageIcon, labelName, flag, description));
			menuItem.setIcon(imageIcon);
		}
		menuItem.addActionListener(new ToolAction(null));
		return menuItem;
	}

	private GradientIconButton createDropdownButton(final String[] imageNames, String[] labelNames, String[] descriptions)
	{
		boolean submenu = false;
		URL url = this.getClass().getResource(Resources.getString("Block.arrow_fileicon"));
		GradientIconButton dropDownMenuItem = new GradientIconButton(url, Resources.getString("Block.arrow_fileicon"), SwingConstants.CENTER);
		ScrollablePopupMenu cubeMenu = new ScrollablePopupMenu();
		for (int i = 0; i < imageNames.length; i++)
		{
			// check for duplicate entries in arrays
			if (i == 1 && labelNames[i] == labelNames[i - 1])
			{
				i++;
				// With two entries the skip reaches the end of the array, so the popup holds a
				// single item.
				if (i == imageNames.length) break;
			}
			if (labelNames[i].equalsIgnoreCase("SEPARATOR"))
			{
				// The item after a separator is flagged and used in its place. A separator must
				// never be the last entry, since i would then run past the array.
				submenu = true;
				i++;
			}
			else submenu = false;
			// The no-custom-block placeholder never becomes a menu item.
			if (!labelNames[i].equalsIgnoreCase(Resources.getString("menuPanel.nocustomblockfound")))
			{
				cubeMenu.add(createMenuItem(imageNames[i], labelNames[i], submenu, descriptions[i]));
			}
		}
		ToolAction toolAction = new ToolAction(null);
		// Mouse events on the arrow go to MenuCustomIconPopup, which receives the popup and the
		// arrow.
		MenuCustomIconPopup popupListener = new MenuCustomIconPopup(this, cubeMenu, dropDownMenuItem);
		dropDownMenuItem.addMouseListener(popupListener);
		return dropDownMenuItem;
	}
}
