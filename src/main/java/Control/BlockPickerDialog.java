/*
 * Builds a scrollable column of tool buttons from the menu returned by
 * RDMControlEditor.buildHitCountMenu. The constructor reads each submenu's items into SortedItem
 * records. populateBlocks sorts each submenu's records and appends one ToolButton per record to
 * blockPanel. The panel's row count and heights are then sized from the number of buttons.
 * DialogScrollRepainter repaints the scroll pane while scrolling, and actionPerformed hides and
 * disposes the dialog.
 */
package Control;

import Control.actions.SortedItem;
import Control.actions.ToolAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public final class BlockPickerDialog extends JDialog implements ActionListener {
    private JPopupMenu menu;
    private JPanel blockPanel = new JPanel();
    JScrollPane scrollPane;

    public BlockPickerDialog(JFrame frame) {
    		super(frame);
        HashMap staMap = new HashMap();
        ArrayList aL = new ArrayList();

         String iconTarget = Resources.getString("MyHitCountBlock.online_icon");
         URL imageURL = getClass().getResource(iconTarget);
         // If the icon is not found as a class-path resource, the resource string is tried as a
         // file path instead.
         ImageIcon imageIcon = imageURL != null ? new ImageIcon(imageURL) : new ImageIcon(iconTarget);
         Image icon = imageIcon.getImage();
         this.setIconImage(icon);
            this.menu = RDMControlEditor.buildHitCountMenu();
            HashMap entriesMap = new HashMap();
            for (int i = 0;
                 i < this.menu.getComponentCount();
                 ++i) {
                // Every top-level component of the menu is cast to JMenu. Children that are not
                // JMenuItems are skipped below.
                JMenu menu1 = (JMenu) this.menu.getComponent(i);
                ArrayList blockContainer
                        = new ArrayList();
                for (int j = 0;
                     j < menu1.getItemCount();
                     ++j) {

                    Component menu2 = menu1.getMenuComponent(j);
                    JMenuItem item;
                    if (menu2 instanceof JMenuItem) {
                        item = (JMenuItem) menu2;
                        // Each item carries three JLabel children: index 0 holds the icon path,
                        // index 1 a number used as sort priority, and index 2 the key passed to
                        // the button as its tip.
                        JLabel icon1 = (JLabel) item.getComponent(0);
                        JLabel cmd = (JLabel) item.getComponent(1);
                        JLabel key = (JLabel) item.getComponent(2);
                        SortedItem menuItem = new SortedItem();
                        // The priority label must hold an integer string; otherwise new Integer
                        // throws NumberFormatException and construction fails.
                        menuItem.priority = new Integer(cmd.getText()).intValue();
                        menuItem.label = item.getText();
                        menuItem.command = icon1.getText();
                        menuItem.key = key.getText();
					blockContainer.add(menuItem);
                    }

                    
                }
                // Sorting happens per submenu, so buttons are ordered within each submenu while
                // submenus keep menu order in the shared panel.
                this.populateBlocks( blockContainer);

            }
         this.blockPanel.setBackground(Resources.getColor(Resources.getString(
	                "S.Colorwhite")));
	        	        
            // One row per button. With zero buttons, GridLayout(0, 1) is still accepted and the
            // panel gets zero height.
            this.blockPanel.setLayout(new GridLayout(this.blockPanel.getComponentCount(), 1));
            this.blockPanel.setPreferredSize(new Dimension(200, this.blockPanel.getComponentCount() * 21));

   		RoundedPanel roundPanel = new RoundedPanel();
   		roundPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
   		// Each row is 21 pixels, plus 13 for the rounded border. For 5 buttons, blockPanel is 105
   		// high and roundPanel 118.
   		roundPanel.setPreferredSize(new Dimension(210, this.blockPanel.getComponentCount() * 21+13));
   		roundPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
   		roundPanel.add(this.blockPanel);      
   		
           JPanel panel1 = new JPanel();
   		panel1.add(roundPanel);
   		panel1.setBackground(Resources.getColor(Resources.getString(
	                "S.Colorwhite")));
   		this.scrollPane = new JScrollPane(panel1);
   		this.scrollPane.getVerticalScrollBar().addAdjustmentListener(
                new DialogScrollRepainter(this));
   		this.scrollPane.setBackground(Resources.getColor(Resources.getString(
	                "S.Colorwhite")));
   		this.add(this.scrollPane);
     // 2 is WindowConstants.DISPOSE_ON_CLOSE.
     this.setDefaultCloseOperation(2);
    }

    public final void actionPerformed(ActionEvent event) {
        this.setVisible(false);
        this.dispose();
    }

    private void populateBlocks(ArrayList alBlocks) {
        // Uses SortedItem's natural ordering.
        Collections.sort(alBlocks);
        // A fresh ButtonGroup is made per call, so each submenu's buttons join their own group.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < alBlocks.size(); ++i) {
            SortedItem menuItem = (SortedItem) alBlocks.get(i);
            String iconTarget = menuItem.command;
            String iconTextT = menuItem.label;
            String tip = menuItem.key;
            URL imageURL = this.getClass().getResource(iconTarget);
            ImageIcon icon = new ImageIcon(imageURL);
            String iconText = "   " + iconTextT;
            final ToolButton tButton
                    = new ToolButton(icon, iconText, tip);
            if (iconTarget != null) {
                // 4 is SwingConstants.RIGHT, placing the text to the right of the icon.
                tButton.setHorizontalTextPosition(4);
            }
            ToolAction toolAction = new ToolAction(null);

            tButton.addActionListener(toolAction);
            tButton.joinGroup(group);
            this.blockPanel.add(tButton);
        }
    }

   

}
