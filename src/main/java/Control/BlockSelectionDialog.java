/*
 * Shows every block of the editor's category menu as a checkbox, grouped into one rounded panel
 * per category, and tracks which blocks are selected. The constructor flattens each category's
 * non-separator items into "text@icon@cmd" strings. addCategories turns each category into a panel
 * of item rows. createItemPanel builds each checkbox, pre-checking those found in the block list
 * read from RDMControlEditor.buildMyBlockMenu. Pre-checks and later toggles through
 * BlockCheckListener both write to selectedItems and selectedMap, which SaveBlocksListener reads
 * when Save is pressed.
 */
package Control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public final class BlockSelectionDialog extends JDialog implements
        ActionListener {
    JPopupMenu menu;
    private JPanel p = new JPanel();
    JScrollPane scrollPane;
    /**
     * Maps a block's class key to the shared selectedItems list. Every put in these classes stores
     * that same list, so any value holds the whole selection.
     */
    HashMap selectedMap = new HashMap();
    /**
     * Selected blocks as "classKey@icon@cmd" strings.
     */
    ArrayList selectedItems= new ArrayList();
    /**
     * Next GridBag row in p; each category panel takes one row.
     */
    private int rowindex = 0;
    /**
     * One layout and one constraints object serve all category panels. setConstraints stores a
     * copy, so changing gridConstraints for the next panel leaves earlier panels as placed.
     */
    private GridBagLayout gridLayout = new GridBagLayout();
    private GridBagConstraints gridConstraints = new GridBagConstraints();
   
 
    public BlockSelectionDialog() {
    	
    	
    	 String iconTarget = Resources.getString("MyHitCountBlock.online_icon");
         URL imageURL = getClass().getResource(iconTarget);
         ImageIcon imageIcon = new ImageIcon(imageURL);
         Image icon = imageIcon.getImage();
         this.setIconImage(icon);
        // createItemPanel replaces this.menu on each call, so after construction it holds the last
        // menu built there.
        this.menu = RDMControlEditor.categoryMenu;
        // LinkedHashMap keeps categories in menu order for addCategories.
        HashMap myMap = new LinkedHashMap();

        for (int component = 0;
                component < this.menu.getComponentCount();
                ++component) {
           
            // Each top-level component must be a JMenu, or the cast throws ClassCastException.
            JMenu menu =  (JMenu) this.menu.getComponent(component);

            ArrayList alBlocks = new ArrayList();
            String arrayData;

            for (int i = 0; i < menu.getItemCount(); ++i) {

                Component menuComponent = menu.getMenuComponent(i);
                JMenuItem menuItem ;
                if (menuComponent instanceof JMenuItem) {
                    menuItem = (JMenuItem) menuComponent;
                    // Label 0 holds the icon path and label 1 the command; both must be JLabels at
                    // those positions.
                    JLabel iconLabel = (JLabel) menuItem.getComponent(0);
                    JLabel cmd = (JLabel) menuItem.getComponent(1);
                     // Items whose text is "separator", in any case, are left out.
                     if(!menuItem.getText().equalsIgnoreCase("separator")){
                    // The fields are joined with "@" and later split on it, so none of them may
                    // contain "@".
                    arrayData = (String) menuItem.getText()
                   		                                                                                                                                + "@" + iconLabel.getText() +
                        "@" + cmd.getText();
                    alBlocks.add(arrayData);
                     }
                }

               
                
            }
                String categoryName = menu.getText();
            // Blocks of a repeated category name are joined in one list, and categories keep
            // their menu order.
            ArrayList known = (ArrayList) myMap.get(categoryName);
            if (known != null) {
                known.addAll(alBlocks);
            } else {
                myMap.put(categoryName, alBlocks);
            }
        }
        Set set3 = myMap.entrySet();
        Iterator iter3 = set3.iterator();
        
        addCategories(iter3);
      
        
        JButton button = new  JButton(Resources.getString("FileMenu.save_label"));
        button.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
		button.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		String fileSave = Resources.getString("FileMenu.save_fileicon");
		button.setIcon(new ImageIcon(fileSave));
		// "First" is BorderLayout.PAGE_START, putting the Save button above the scroll pane. The
		// scroll pane is added with no constraint and so fills the center.
		this.add(button, "First");
        button.addActionListener(new SaveBlocksListener(this));
       
        
        this.scrollPane = new JScrollPane(this.p);
              
        this.scrollPane.getVerticalScrollBar().addAdjustmentListener(
                new SelectionScrollRepainter(this));
        this.scrollPane.setBackground(Resources.getColor(Resources.getString(
	                "S.Colorwhite")));
	        	        
        this.add(this.scrollPane);
       
        // 2 is DISPOSE_ON_CLOSE.
        this.setDefaultCloseOperation(2);
    }

    public final void actionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.dispose();	
    }

    	/**
    	 * Builds one category panel per map entry, in the iterator's order, and stacks them down p
    	 * at one GridBag row each.
    	 */
    	private void addCategories(Iterator iter) {
    		
    		while (iter.hasNext()) {

    			 Map.Entry items = (Map.Entry) iter.next();
    			 String cat = (String)items.getKey();
    			 ArrayList list = (ArrayList) items.getValue();

    			 // Known category names are matched ignoring case and replaced by localized
    			 // labels; any other name is shown unchanged.
    			 if(cat.equalsIgnoreCase("I/O")){
    				 cat = Resources.getString("MenuPanel.IOL");
    			 }
    			 if(cat.equalsIgnoreCase("Logic")){
    				 cat = Resources.getString("MenuPanel.LogicL");
    			 }
    			 if(cat.equalsIgnoreCase("Mathematical")){
    				 cat = Resources.getString("MenuPanel.MathematicalL");
    			 }
    			 if(cat.equalsIgnoreCase("Time")){
    				 cat = Resources.getString("MenuPanel.TimeL");
						}
    			 if(cat.equalsIgnoreCase("Functional")){
    				 cat = Resources.getString("MenuPanel.FunctionalL");
    			 }
    			 if(cat.equalsIgnoreCase("Diagnostic")){
    				 cat = Resources.getString("MenuPanel.DiagnosticL");
    			 }
    			 
    			 JLabel catLabel = new JLabel(cat);
				catLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontCENTERBASELINE12")));
				catLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
				Object[] object = list.toArray();
    			int count = object.length;
				// Height grows 11 pixels per block over a base of 30, plus 20 when there are fewer
				// than four blocks. For example, 8 blocks give 118, and 3 blocks give 63 + 20 =
				// 83.
				int catheight = count*11+30;
				if(object.length<4){
				catheight =  catheight + 20;	
				}
				RoundedPanel panel = new RoundedPanel();
				panel.setPreferredSize(new Dimension(950,catheight));
				panel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
				panel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
				RoundedPanel innerPanel = new RoundedPanel();
				// The inner panel is 25 pixels shorter than its outer panel, which also holds the
				// category label above it.
				innerPanel.setPreferredSize(new Dimension(940,catheight-25));
				innerPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
				 String[] item = new String[object.length];
   			     String[] icon = new String[object.length];
   			     String[] cmd = new String[object.length];
   			     GridBagLayout gb = new GridBagLayout();
   			     GridBagConstraints gbc = new GridBagConstraints();
   			     innerPanel.setLayout(gb);
   			     int x = 0;
   			     int y = 0;
   			     
    			 for(int i= 0;i<object.length;i++){
    				 
    				String str = (String)object[i];
    			    // dat[0] is the block text, dat[1] the icon path and dat[2] the command, in
    			    // the order the constructor joined them.
    			    String dat[] = str.split("@");
    			    icon[i] = dat[1];
    		     item[i] = dat[0];
    		     cmd[i] = dat[2];
    		     JPanel itemPanel = new JPanel();
    		     itemPanel.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
    		     itemPanel.setForeground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
    		     itemPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    		     itemPanel.add(createItemPanel(icon[i], item[i], cmd[i]));
    		     innerPanel.add(itemPanel);
    		     
    		     // Four items per row, starting at row 1. i=0 gives y=1, x=0; i=1..3 give x=1..3
    		     // on that row; i=4 starts row 2 at x=0.
    		     if(i%4 == 0)
    		        {
        		         y++;
        		         x = 0;
        		        }
    		         else
        		         x++;
    		          // weightx grows with the column (0, 190, 380, 570), so spare width goes
    		          // mostly to later columns and column 0 gets none.
    		          gbc.weightx = x*190;
               			gbc.insets = new Insets(0, 0, 0,0);
               			gbc.gridx = x; 
               			gbc.gridy = y;
               			gbc.anchor =GridBagConstraints.WEST;
               			
               			// Constraints are set on the wrapper itemPanel, which is the component
               			// actually added to innerPanel.
               			gb.setConstraints(itemPanel, gbc);
    		         

    			 }
    			 	// This replaces the background colour given to panel earlier in this loop.
    			 	panel.setBackgroundColor(Color.decode(Resources.getString("S.topinnerPanelBgColor")));
    				panel.add(catLabel);
    				panel.add(innerPanel);
				GridBagLayout gb1 = new GridBagLayout();
   			     GridBagConstraints gbc1 = new GridBagConstraints();
   			     // The layout is set after the children are added. GridBagLayout reads each
   			     // child's constraints when it lays out, so the setConstraints calls below still
   			     // apply.
   			     panel.setLayout(gb1);
       			gbc1.gridx = 0; 
       			gbc1.gridy = 0;
       			gbc1.anchor =GridBagConstraints.CENTER;
       			
       			gb1.setConstraints(catLabel, gbc1);
       			
       			// The insets are set only after the label's constraints were copied, so the label
       			// keeps zero insets while the inner panel gets 2 and 5 pixel margins.
       			gbc1.insets = new Insets(2, 5, 2, 5);
       			gbc1.gridx = 0; 
       			gbc1.gridy = 1;
       			gbc1.anchor =GridBagConstraints.WEST;
       			
       			gb1.setConstraints(innerPanel, gbc1);
       			this.p.add(panel);
       			
       			 // The same layout is reinstalled for every category; only the constraints and
       			 // rowindex change.
       			 this.p.setLayout(this.gridLayout);
       			   this.gridConstraints.insets = new Insets(2, 5, 2, 5);
    	            this.gridConstraints.gridx = 0;
    	            this.gridConstraints.gridy = this.rowindex;
    	            this.gridConstraints.anchor = GridBagConstraints.WEST;
    	            this.gridLayout.setConstraints(panel, this.gridConstraints);
    	            ++this.rowindex; 
				 
    	    }
		
    	}
    	/**
    	 * Builds one fixed-size row with a checkbox, icon and label placed by absolute bounds.
    	 * When the item's text matches a block in the my-block menu list, it pre-checks the box
    	 * and records the block as selected.
    	 */
    	private JPanel createItemPanel(String icon, String item, String cmd) {
    		JPanel itemPanel = new JPanel();
    		itemPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor"))); 
    		itemPanel.setPreferredSize(new Dimension(225,25));
    		// With a null layout, children appear only where setBounds places them.
    		itemPanel.setLayout(null);
         	
    		URL imageURL = null;
    		ImageIcon imageIcon = null;
    		 imageURL = getClass().getResource(icon);
    		 if(icon!= null) {
    			 imageIcon = new ImageIcon(imageURL);
    	     }
    		 JCheckBox checkBoxesItem = new JCheckBox();
    			 JLabel labelItem = new JLabel(item);
            JLabel labelItemIcon = new JLabel(imageIcon);
            // The my-block menu is rebuilt on every call, once per item row.
            this.menu = RDMControlEditor.buildMyBlockMenu();

            // After the loop below, al holds the list of the last entry this HashMap yields.
            HashMap myMap = new HashMap();
            ArrayList al = null;
            String arrayData;

            for (int component = 0;
                    component < this.menu.getComponentCount();
                    ++component) {
               
                 JMenu menu =  (JMenu) this.menu.getComponent(component);

                 ArrayList alBlocks = new ArrayList();
               

                for (int i = 0; i < menu.getItemCount(); ++i) {

                    Component menuComponent = menu.getMenuComponent(i);
                    JMenuItem menuItem ;
                    if (menuComponent instanceof JMenuItem) {
                        menuItem = (JMenuItem) menuComponent;
                        JLabel icon1 = (JLabel) menuItem.getComponent(0);
                        JLabel cmd1 = (JLabel) menuItem.getComponent(1);
                         if(!menuItem.getText().equalsIgnoreCase("separator")){
                        arrayData = (String) menuItem.getText()
                       		                                                                                                                                + "@" + icon1.getText() +
                            "@" + cmd1.getText();
                        alBlocks.add(arrayData);
                         }
                    }

                   
                    
                }
                    String categoryName = menu.getText();
                myMap.put(categoryName, alBlocks);
            }
	    	 
	    	 
            Set set3 = myMap.entrySet();
            Iterator iter3 = set3.iterator();
            
            while (iter3.hasNext()) {

           	 Map.Entry items = (Map.Entry) iter3.next();
           	 String cat = (String)items.getKey();
             al = (ArrayList) items.getValue();
            }
            
            Object[] object = al.toArray();
            String[] icon1 = new String[object .length];
            String[] item1 = new String[object.length];
            for(int i = 0;i<object.length;i++) {
            	String str = (String)object[i];
            String dat[] = str.split("@");
    		icon1[i] = dat[1];
    		item1[i] = dat[0];
    		// Matching ignores case. The class key comes from blockClassByName by exact name,
    		// falling back to the block text. The entry uses the same "key@icon@cmd" form
    		// BlockCheckListener writes.
    		if(item.equalsIgnoreCase(item1[i])){
               	 checkBoxesItem.setSelected(true);
               	 String className = (String)RDMControlEditor.blockClassByName.get(item1[i]);
                 if(className == null) {
                   className = item1[i];
                 }
                 this.selectedItems.add(className+"@"+ icon1[i]+ "@" +dat[2]);
               // As in BlockCheckListener, the map value is the whole shared list, not the single
               // entry.
               this.selectedMap.put(className, this.selectedItems);
               }
            }
           
    		 // The listener gets this row's icon path and command, which it uses to build the
    		 // entry string it adds or removes.
    		 checkBoxesItem.addActionListener(new BlockCheckListener(this, icon, cmd));
    		 // Resources.setBounds stores the rectangle in RDMControlEditor's bounds fields
    		 Resources.scaleBounds(0, 0, 20, 20);
 			 // Each scaleBounds call must come just before the setBounds that reads tabWidth,
 			 // tabHeight, iconSize and gridX as x, y, width and height, because the next call
 			 // overwrites them. Unscaled, the checkbox sits at x 0, the icon at 21 and the label
 			 // at 45 with width 145.
 			 checkBoxesItem.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);	
 			 Resources.scaleBounds(21, 0, 20, 20);
 			 labelItemIcon.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);	
 			 Resources.scaleBounds(45, 0, 145, 20);
 			 labelItem.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
 			 labelItem.setFont(Resources.getFont(Resources.getString("S.ArialFontPLAIN11")));
 			 checkBoxesItem.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
 			 // The checkbox text carries the block name that BlockCheckListener reads back to find
 			 // the class key.
 			 checkBoxesItem.setText(item);
 			itemPanel.add(checkBoxesItem);
 			itemPanel.add(labelItemIcon);
 			itemPanel.add(labelItem);
 			// All three parts are enabled or disabled together, by whether RDMControlEditor allows
 			// this command.
 			labelItemIcon.setEnabled(RDMControlEditor.isBlockAllowed(cmd));
 			labelItem.setEnabled(RDMControlEditor.isBlockAllowed(cmd));
 			checkBoxesItem.setEnabled(RDMControlEditor.isBlockAllowed(cmd));
			return itemPanel;
    		
    	}
  

}
