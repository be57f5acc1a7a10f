/*
 * Builds the right-click menu for a document's page tabs and, as part of construction, inserts the
 * document's first page tab. Each menu item gets one action class that edits tabbedPane and the
 * current document. The two color actions share the static pageColor with their chooser listeners.
 * For files ending in .btdb the items are never added and the menu is hidden.
 */
package Control;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

final class TabPopupMenu extends JPopupMenu{

    private JMenuItem newPageItem, closePageItem, renamePageItem;
    JMenuItem movePageItem;
    private JMenuItem colorPageItem,colorTitleItem;
    JTabbedPane tabbedPane;
    private String filePath = null;
    /**
     * Shared by both color actions and their OK listeners. It is reset to null before each chooser
     * opens, so null means no color was confirmed.
     */
    static Color pageColor=null;

    public TabPopupMenu (JTabbedPane tabbedPane, String filePath){
        super();
        this.tabbedPane = tabbedPane;
        this.filePath = filePath;

        newPageItem = createMenuItem(Resources.getString("FileMenu.newpage_fileicon"),Resources.getString("pagetab.NewPage"), false, " ");
        closePageItem = createMenuItem(Resources.getString("FileMenu.closepage_fileicon"),Resources.getString("pagetab.DeletePage"), true, " ");
        renamePageItem = createMenuItem(Resources.getString("EditMenu.renamepage_fileicon"),Resources.getString("pagetab.RenamePage"), true, " ");
        movePageItem = createMenuItem(Resources.getString("EditMenu.movepage_fileicon"),Resources.getString("pagetab.MovePage"), true, " ");
        colorPageItem = createMenuItem(Resources.getString("EditMenu.colorpage_fileicon"),Resources.getString("pagetab.colorPage"), true, " ");
        colorTitleItem = createMenuItem(Resources.getString("EditMenu.titlecolorpage_fileicon"),Resources.getString("pagetab.colorPageTitle"), true, " ");

        ScrollDemoPanel panel = new ScrollDemoPanel();
        BlockInfo e=new BlockInfo();
        e.size=tabbedPane.getTabCount();
        // Names the page from the localized base name plus the current tab count; for example,
        // count 0 gives the base name followed by 0, placed at index 0.
        e.label=Resources.getString("newtab.pagename")+tabbedPane.getTabCount();
        panel.table.filePath=Resources.getString("newtab.pagename")+tabbedPane.getTabCount();
        panel.table.pageIndex=tabbedPane.getTabCount();
        panel.table.inspector=e;

        tabbedPane.insertTab(Resources.getString("newtab.pagename")+tabbedPane.getTabCount(), null, panel, null, tabbedPane.getTabCount());

        Component current = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
        // The listener goes on whichever component is selected after the insert.
        current.addMouseListener(new TabPopupMouseListener(this));

        newPageItem.addActionListener(new NewPageAction(this));
        closePageItem.addActionListener(new DeletePageAction(this));
        renamePageItem.addActionListener(new RenamePageAction(this));
        movePageItem.addActionListener(new MovePageAction(this));
        colorPageItem.addActionListener(new ColorPageAction(this));
        colorTitleItem.addActionListener(new ColorTitleAction(this));

        // filePath must not be null here, since endsWith is called on it.
        if (!filePath.endsWith(".btdb")) {
                add(newPageItem);
                add(closePageItem);
                add(renamePageItem);
                add(movePageItem);
                add(colorPageItem);
                add(colorTitleItem);
        }
        else{
            setVisible(false);
        }
    }

      private JMenuItem createMenuItem(String iconurl, String caption, boolean hasSeparator, String accelerator) {
       // Three leading spaces pad the visible label, while the action command stays the bare
       // caption.
       final JMenuItem mi = new JMenuItem("   "+caption);
       mi.setFont(Resources.getFont (Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
       mi.setActionCommand(caption);
       getClass().getResource(iconurl);
       if (iconurl != null) {
           // ImageIcon(String) loads iconurl as a file name; CustomMenuItemUI then paints the item
           // with that icon.
           ImageIcon icon = new ImageIcon(iconurl);
           mi.setHorizontalTextPosition(SwingConstants.RIGHT);
           mi.setUI(new CustomMenuItemUI(icon, caption, hasSeparator, accelerator));
           mi.setIcon(icon);
       }
       // Every item also carries a NoOpActionListener alongside the action attached in the
       // constructor.
       mi.addActionListener(new NoOpActionListener(this));

     return mi;
   }


}
