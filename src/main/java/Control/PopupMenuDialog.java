/*
 * Shows the items of the editor's my-block popup menu as a list of tool buttons in a dialog. The
 * constructor walks each submenu and packs each item's text and its two label texts into one
 * '@'-joined string, leaving out items named separator. It groups these strings by menu text in
 * insertion order. populateMenus then splits each string back and adds one button per item to
 * listPanel. Only after that are the grid rows and panel sizes worked out from the button count,
 * and the list is wrapped in a rounded panel inside a scroll pane.
 */
package Control;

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
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public final class PopupMenuDialog extends JDialog implements ActionListener {
    private JPopupMenu popupMenu;
    public JPanel listPanel = new JPanel();
	JScrollPane pane;

    public PopupMenuDialog(JFrame parentFrame) {

        super(parentFrame);

        // Menu text maps to that menu's packed item strings. Groups keep the menu order, and a
        // second menu with the same text joins the first one's list.
        Map popupMenuMap = new LinkedHashMap();
        ArrayList arrayList = new ArrayList();
        String iconLoc = Resources.getString("MyHitCountBlock.online_icon");
        URL iconUrl = getClass().getResource(iconLoc);
        // The icon path is tried as a class resource first and is otherwise passed to ImageIcon as
        // a file name.
        Image img = (iconUrl != null ? new ImageIcon(iconUrl) : new ImageIcon(iconLoc)).getImage();
        this.setIconImage(img);

        popupMenu = RDMControlEditor.buildMyBlockMenu();

        /* Collect the menu items of each menu into the map */

        JMenuItem item = null;
        JLabel lab1 = null;
        JLabel lab2 = null;
        Component comp = null;

        for (int i = 0; i < popupMenu.getComponentCount(); i++) {
            // Every top-level component of the popup must be a JMenu.
            JMenu menu = (JMenu) popupMenu.getComponent(i);
            ArrayList arrayList2 = new ArrayList();
            for (int j = 0; j < menu.getItemCount(); j++) {
                comp = menu.getMenuComponent(j);
                if (comp instanceof JMenuItem) {
                    item = (JMenuItem) comp;
                    // Each item must hold two JLabel children at indexes 0 and 1; their texts
                    // become the icon path and the tooltip.
                    lab1 = (JLabel) item.getComponent(0);
                    lab2 = (JLabel) item.getComponent(1);
                    // Items whose text is 'separator', in any case, are left out of the list.
                    if (item.getText().equalsIgnoreCase("separator")) {
                        continue;
                    } else {
                        arrayList2.add(item.getText() + "@" + lab1.getText() + "@" + lab2.getText());
                    }


                }

            }
            // Two submenus with the same text share one list, with their items in the order they
            // are met.
            ArrayList known = (ArrayList) popupMenuMap.get(menu.getText());
            if (known != null) {
                known.addAll(arrayList2);
            } else {
                popupMenuMap.put(menu.getText(), arrayList2);
            }
            
            
        }

        Set set = popupMenuMap.entrySet();
        Iterator itr = set.iterator();

        populateMenus(itr);

	    listPanel.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
        // The row count is set from the buttons after populateMenus has filled the panel. Eight
        // buttons give eight rows and a 168-pixel-high list, inside a 210 by 181 rounded panel.
        listPanel.setLayout(new GridLayout(listPanel.getComponentCount(), 1));
        listPanel.setPreferredSize(new Dimension(200, listPanel.getComponentCount() * 21));

	    RoundedPanel rPanel = new RoundedPanel();
	    rPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
	    rPanel.setPreferredSize(new Dimension(210,(listPanel.getComponentCount()*21)+13));
	    rPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
	    rPanel.add(listPanel);
	    JPanel mainPanel = new JPanel();
	    mainPanel.add(rPanel);
	    mainPanel.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
	    pane = new JScrollPane(mainPanel);
	    pane.getVerticalScrollBar().addAdjustmentListener(new ScrollRepaintListener(this));
	    pane.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
	    add(pane);
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public final void actionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.dispose();
    }


    /*Method to Populate menu*/

    private void populateMenus(Iterator itr) {
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            // The menu text is read here, but only item buttons are added, so the list shows no
            // heading per menu.
            String key = (String) entry.getKey();
            ArrayList aList = (ArrayList) entry.getValue();
            Object ob[] = aList.toArray();
            String[] iconArray = new String[ob.length];
            String[] shortArray = new String[ob.length];
            String[] longArray = new String[ob.length];
            // All buttons from one menu share a new ButtonGroup.
            ButtonGroup group = new ButtonGroup();
	        listPanel.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
	        for(int i=0; i<ob.length; i++){
	            String str = (String)ob[i];
	            // Splitting relies on none of the three texts containing '@'. Field 0 is the
	            // button text, field 1 the icon path and field 2 the tooltip.
	            String strArray[] = str.split("@");
	            iconArray[i] = strArray[1];
	            shortArray[i] = strArray[0];
	            longArray[i] = strArray[2];
	            //Add ToolBoxButtons
	            ToolButton btn = this.makeToolButton(iconArray[i],shortArray[i],longArray[i], group);

	            listPanel.add(btn);
	        }

        }
    }

    /*Method to make ToolButtons*/

    private ToolButton makeToolButton(String icon, String text, String tooltip, ButtonGroup group) {
	    ToolButton bnt = null;

	    URL url = this.getClass().getResource(icon);
	    ImageIcon img = new ImageIcon(url);
	    // Three spaces pad the button text, and each button gets a ToolAction built with null.
	    bnt = new ToolButton(img, "   "+text, tooltip);
	    bnt.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
	    if(icon != null) {
	        bnt.setHorizontalTextPosition(SwingConstants.RIGHT);
	    }

        bnt.addActionListener(new ToolAction(null));

        bnt.joinGroup(group);

	    bnt.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));


	    return bnt;
    }



}
