/*
 * Builds a modal-style block picker dialog from the editor's shared category popup menu. The
 * constructor walks that menu, encodes each item as "text@label1@label2", and groups these strings
 * by submenu title. It then lays out two panels side by side. The left panel holds eight tool
 * buttons. The right panel holds one collapsible section per category, then a section for custom
 * blocks, then a footer. Each section header carries an arrow button whose popup is built by
 * createCustomIconLabel and createMenuItem. PopupMouseListener shows that popup and rebuilds the
 * custom one on every press.
 */
package Control;

import Control.actions.ToolAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Dialog listing the editor's blocks by category; any action delivered to it closes and disposes
 * it.
 */
public final class BlockMenuDialog extends JDialog implements ActionListener
{
	/**
	 * Shared category menu owned by RDMControlEditor, read once in the constructor; its top-level
	 * children must all be JMenu instances or the cast there fails.
	 */
	private JPopupMenu menu = RDMControlEditor.categoryMenu;
	static {
		String selectedTooltip = Resources.getString("common.tool_selected");
	}
	
	//---------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------
	public BlockMenuDialog(JFrame parent) {
		super(parent);
		// A LinkedHashMap so that iteration in createCategoryPanel yields categories in the order
		// they appear in the menu.
		HashMap categories=new LinkedHashMap();
		// Read block categories from menu
		for (int i=0; i<menu.getComponentCount(); i++) {
			// Non-menu children such as separators are filtered only at the second level, so this
			// cast requires every top-level component to be a JMenu.
			JMenu submenu=(JMenu)menu.getComponent(i);
			ArrayList list=new ArrayList();
			// Get all the block names used in each category
			for (int j=0; j<submenu.getItemCount(); j++) {
				Component c=submenu.getMenuComponent(j);
				if (c instanceof JMenuItem) {
					JMenuItem item=(JMenuItem)c;
					// Each item is expected to hold at least two JLabel children; their texts
					// become the second and third fields of the encoded string.
					JLabel l1=(JLabel)item.getComponent(0);
					JLabel l2=(JLabel)item.getComponent(1);
					list.add(item.getText()+"@"+l1.getText()+"@"+l2.getText());
				}
			}
			// Sections keep the menu order. A second submenu with the same text joins the first
			// one's list.
			ArrayList known=(ArrayList)categories.get(submenu.getText());
			if (known!=null)
				known.addAll(list);
			else
				categories.put(submenu.getText(), list);
		}
		Set entries=categories.entrySet();
		Iterator it=entries.iterator();
		// Create dialog
		RoundedPanel rightPanel=new RoundedPanel();
		// Colors come from resource strings in a form Color.decode accepts, such as "#RRGGBB".
		rightPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		rightPanel.setPreferredSize(new Dimension(135, 232)); 
		rightPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		rightPanel.add(createCategoryPanel(it));
		
		// The panel keeps JPanel's default flow layout, so the block panel and the category panel
		// simply sit left to right in the order they are added.
		JPanel panel = new JPanel();
		panel.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
		panel.add(createBlockPanel(),BorderLayout.WEST);
		panel.add(rightPanel,BorderLayout.EAST);
		this.add(panel);
		// Set final parameters
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		String icon = "icons/online_icon.gif";
		// The icon is looked up relative to this class's package first; when it is not found, the
		// path is treated as a file path instead.
		URL Url = this.getClass().getResource(icon); 
		ImageIcon frameImage = Url != null ? new ImageIcon(Url) : new ImageIcon(icon);
		this.setIconImage(frameImage.getImage());
	}
	
	//---------------------------------------------------------------
	// Close the dialog on any action
	//---------------------------------------------------------------
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Hiding before dispose removes the dialog from the screen at once; dispose then frees its
		// native resources, matching DISPOSE_ON_CLOSE.
		setVisible(false);
		dispose();
	}
	
	//---------------------------------------------------------------
	// Create the panel for the block categories
	//---------------------------------------------------------------
	private JPanel createCategoryPanel (Iterator it)
	{
		// Stacks category sections vertically in one GridBagLayout column, consuming the iterator.
		// Rows start at 1, one row per category, then the custom section, then the footer in the
		// last row.
		ButtonGroup buttonGroup = new ButtonGroup();
		JPanel menuPanel = new JPanel();
		menuPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		menuPanel.setForeground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		menuPanel.setLayout(gbl);
		
		// Iterate to create the panel
		int c=1;
		while(it.hasNext()) {
			Map.Entry categoryEntry = (Map.Entry)it.next();
			String categoryName = (String)categoryEntry.getKey();
			// Only these six category names, compared ignoring case, are replaced by localized
			// resource strings; any other name is shown as it appears in the menu.
			if (categoryName.equalsIgnoreCase("I/O"))
				categoryName = Resources.getString("MenuPanel.IOL");
			if (categoryName.equalsIgnoreCase("Logic"))
				categoryName = Resources.getString("MenuPanel.LogicL");
			if (categoryName.equalsIgnoreCase("Mathematical"))
				categoryName = Resources.getString("MenuPanel.MathematicalL");
			if (categoryName.equalsIgnoreCase("Time"))
				categoryName = Resources.getString("MenuPanel.TimeL");
			if (categoryName.equalsIgnoreCase("Functional"))
				categoryName = Resources.getString("MenuPanel.FunctionalL");
			if (categoryName.equalsIgnoreCase("Diagnostic"))
				categoryName = Resources.getString("MenuPanel.DiagnosticL");
			ArrayList icons = (ArrayList)categoryEntry.getValue();
			JPanel section = createSectionPanel(categoryName, icons.toArray());
			menuPanel.add(section);
			// Reusing one constraints object is fine because GridBagLayout.setConstraints stores a
			// copy.
			cons.insets = new Insets(1, 1, 0, 1); 
			cons.gridx = 0;
			cons.gridy = c++;
			cons.anchor = GridBagConstraints.WEST;
			gbl.setConstraints(section, cons);
		}
		JPanel customPanel = createCustomPanel();
		menuPanel.add(customPanel);
		cons.insets = new Insets(1, 1, 0, 1); 
		cons.gridx = 0;
		// Post-increment leaves c pointing at the next free row, which the footer below occupies.
		cons.gridy = c++;
		cons.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(customPanel, cons);
				
		JPanel logoPanel = new JPanel();
		logoPanel.setPreferredSize(new Dimension(125, 35));
		RoundedPanel informationBlock = new RoundedPanel();
		informationBlock.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		informationBlock.setBorderColor(Resources.getColor(Resources.getString("S.Colorred")));
		
		JPanel logo = new JPanel();
		logo.setBackground(Color.decode(Resources.getString("S.r3Background")));
		logo.setPreferredSize(new Dimension(115, 17));
		JLabel logoLabel = new JLabel(Resources.getString("common.Block_used"));
		logoLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
		logoLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		logo.add(logoLabel);
		informationBlock.add(logo);
		logoPanel.add(informationBlock);
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		logo.setLayout(layout);
		constraints.insets = new Insets(3, 1, 3, 1); 
		constraints.gridx = 0;
		constraints.gridy = c;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(logoLabel, constraints);
		
		// The negative top inset pulls the footer three pixels up toward the custom section.
		cons.insets = new Insets(-3, 1, 0, 1); 
		cons.gridx = 0;
		cons.gridy = c;
		cons.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(logoPanel, cons);
		menuPanel.add(logoPanel);
		
		return menuPanel;
	}
	
	/**
	 * Builds the custom-block section from the keys of RDMControlEditor.customBlockNames. Each key
	 * becomes a popup item using the fixed custom icon and a blank command. The arrays are filled
	 * in the enumeration's order and sized to the map's size, so the two must agree while this
	 * runs.
	 */
	private JPanel createCustomPanel () {
		Enumeration itKeys = RDMControlEditor.customBlockNames.keys();
		String[] labels = new String[RDMControlEditor.customBlockNames.size()];
		String[] names = new String[RDMControlEditor.customBlockNames.size()];
		String[] icons = new String[RDMControlEditor.customBlockNames.size()];
		int i=0;
		while (itKeys.hasMoreElements()) {
			String key = (String)itKeys.nextElement();
			labels[i]=key;
			names[i]=" ";
			icons[i]="icons/custom_block_icon.gif";
			i++;
		}
		// Create the panel containing the section
		RoundedPanel customPanel = new RoundedPanel();
		customPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		customPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		// Create panel layout
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		customPanel.setLayout(gbl);
		// Add section label
		constraints.insets = new Insets(5, 1, 1, 1); 
		JPanel labelPanel = new JPanel();
		labelPanel.setBackground(Color.decode(Resources.getString("S.r3Background")));
		labelPanel.setLayout(new BorderLayout());
		labelPanel.setPreferredSize(new Dimension(120, 20));
		JLabel label = new JLabel(Resources.getString("MenuPanel.CustomL"));
		label.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
		label.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		labelPanel.add(label,BorderLayout.BEFORE_LINE_BEGINS);
		GradientIconButton iconLabel = createCustomIconLabel(icons, labels, names);
		// This name is what PopupMouseListener checks to rebuild the popup from freshly loaded
		// custom blocks on each press, so the items created here are replaced before first
		// display.
		iconLabel.setName("customicon");
		labelPanel.add(iconLabel,BorderLayout.AFTER_LINE_ENDS);
		customPanel.add(labelPanel);
		constraints.insets = new Insets(3, 3, 3, 3); 
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(labelPanel, constraints);
		
		// Return the section with all the icons
		return customPanel;
	}
	
	/**
	 * Builds the left column of tool buttons. Eleven icons and labels are read, but only the first
	 * eight are turned into buttons, filling the eight-row grid. All buttons join one ButtonGroup
	 * so that at most one stays selected.
	 */
	private JPanel createBlockPanel() {
		ButtonGroup buttonGroup = new ButtonGroup();
		String[] icons = new String[] {
			Resources.getString("BlockCommon.selection_fileicon"),
			Resources.getString("BlockCommon.text_fileicon"),
			Resources.getString("BlockCommon.zoom_fileicon"),
			Resources.getString("BlockCommon.shortcut_fileicon"),
			Resources.getString("BlockCommon.setting_fileicon"),
			Resources.getString("BlockCommon.tag_fileicon"),
			Resources.getString("BlockCommon.online_fileicon"),
			Resources.getString("BlockCommon.sim_fileicon"),
			Resources.getString("BlockCommon.sim_end_fileicon"),
			Resources.getString("BlockCommon.sim_pause_fileicon"),
			Resources.getString("BlockCommon.sim_step_fileicon")
		};
		// Create names
		String[] labels = new String[] {
			Resources.getString("BlockCommon.selection_label"),
			Resources.getString("BlockCommon.text_label"),
			Resources.getString("BlockCommon.zoom_label"),
			Resources.getString("BlockCommon.shortcut_label"),
			Resources.getString("BlockCommon.setting_label"),
			Resources.getString("BlockCommon.tag_label"),
			Resources.getString("BlockCommon.online_label"),
			Resources.getString("BlockCommon.sim_label"),
			Resources.getString("BlockCommon.sim_end_label"),
			Resources.getString("BlockCommon.sim_pause_label"),
			Resources.getString("BlockCommon.sim_step_label")
		};
		RoundedPanel blocks = new RoundedPanel();
		blocks.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		blocks.setPreferredSize(new Dimension(130, 232));
		blocks.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		blocks.setLayout(layout);
		JPanel blocksPanel = new JPanel();
		blocksPanel.setPreferredSize(new Dimension(125, 222));
		// Eight rows and zero columns, so GridLayout fixes the row count and derives the columns.
		blocksPanel.setLayout(new GridLayout(8, 0));

		String icon,label,command,tip;
		for(int i=0;i<8;i++)
		{
			icon=icons[i];
			label=labels[i];
			command=" ";
			tip=label;
			// Create menu item and parameters
			BlockMenuDialog blockMenuDialog = this;
			URL url = blockMenuDialog.getClass().getResource(icon);
			// The icon path must resolve on the classpath; no fallback is applied here, unlike the
			// frame icon.
			ImageIcon iconImage = new ImageIcon(url);
			ToolButton blockButton = new ToolButton(iconImage, "   " + tip, command);
			blockButton.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
			if (icon != null)
				blockButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			// Every button shares the same blank command and a ToolAction built with a null
			// argument.
			blockButton.addActionListener(new ToolAction(null));
			blockButton.joinGroup(buttonGroup);
			blocksPanel.add(blockButton);
		}
		blocks.add(blocksPanel);
		return blocks;
	}
	
	/**
	 * Creates the header arrow button and its popup of block items. Callers pass (icons, labels,
	 * names), so the second array becomes the item text and the third the command. An entry named
	 * "SEPARATOR" is skipped, and the following entry is added with the separator flag set. The
	 * index therefore advances twice, and a trailing "SEPARATOR" would read past the arrays.
	 */
	private GradientIconButton createCustomIconLabel(String[] icons, String[] names, 
													 String[] commands) {
		String icon = Resources.getString("Block.arrow_fileicon");
		URL url = this.getClass().getResource(icon);
		GradientIconButton iconButton = new GradientIconButton(url,icon,SwingConstants.RIGHT);
		JPopupMenu popup = new JPopupMenu();
		// Create and add items to the menu
		for (int i=0; i<icons.length; i++) {
			boolean separator = false;
			if (names[i].equalsIgnoreCase("SEPARATOR")) {
				separator = true;
				i++;
			}
			popup.add(createMenuItem(icons[i], names[i], separator, commands[i]));
		}
		iconButton.addMouseListener(new PopupMouseListener(this, popup, iconButton));
		return iconButton;
	}

	/**
	 * Creates one popup item whose text is the name padded with three spaces. The name, without
	 * padding, is also its action command. When an icon path is given, a CustomMenuItemUI renders
	 * the item with that icon, the separator flag and the command. The item is package-visible so
	 * that PopupMouseListener can rebuild custom items through it.
	 */
	final JMenuItem createMenuItem(String icon, String name, boolean separator, String command) {
		BlockMenuDialog blockMenuDialog = this;
		JMenuItem item = new JMenuItem("   " + name);
		item.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
		item.setActionCommand(name);
		URL url = blockMenuDialog.getClass().getResource(icon);
		if (icon != null) {
			ImageIcon image = new ImageIcon(url);
			item.setHorizontalTextPosition(SwingConstants.RIGHT);
			CustomMenuItemUI uiCreator=new CustomMenuItemUI(image, name, separator, command);
			item.setUI(uiCreator);
			item.setIcon(image);
		}
		item.addActionListener(new ToolAction(null));
		item.addActionListener(new IdleActionListener(this));		
		return item;
	}
	
	/**
	 * Decodes each "text@label1@label2" string from the constructor into item label, icon path and
	 * name. It then builds a header row holding the category title and an arrow button that opens
	 * the items as a popup.
	 */
	private JPanel createSectionPanel(String label, Object[] data) {
		// Create icons and labels for each section drop down
		String[] icons = new String[data.length];
		String[] labels = new String[data.length];
		String[] names = new String[data.length];
		int i;
		for (i=0; i<data.length; i++) {
			String rawData = (String)data[i];
			String[] rawSplit = rawData.split("@");
			labels[i] = rawSplit[0];
			icons[i] = rawSplit[1];
			names[i] = rawSplit[2];
		}
		// Create the panel containing the section
		RoundedPanel sectionPanel = new RoundedPanel();
		sectionPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		sectionPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		// Create panel layout
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		sectionPanel.setLayout(gbl);
		// Add section label
		constraints.insets = new Insets(5, 1, 1, 1); 
		JPanel labelPanel = new JPanel();
		labelPanel.setBackground(Color.decode(Resources.getString("S.r3Background")));
		labelPanel.setLayout(new BorderLayout());
		labelPanel.setPreferredSize(new Dimension(120, 20));
		JLabel l = new JLabel(label);
		l.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
		l.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		GradientIconButton iconLabel = createCustomIconLabel(icons,labels, names);
		labelPanel.add(l,BorderLayout.BEFORE_LINE_BEGINS);
		labelPanel.add(iconLabel,BorderLayout.AFTER_LINE_ENDS);
		sectionPanel.add(labelPanel);
		constraints.insets = new Insets(3, 3, 3, 3); 
		constraints.gridx = 0;
		// The header is the only child of the section, so the row index only fixes its place in
		// the grid.
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(labelPanel, constraints);

		// Return the section with all the icons
		return sectionPanel;
	}

}
