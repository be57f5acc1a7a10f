/*
 * Asks for a page name in a modal BlockDialog and, once the name is confirmed, appends a new page
 * tab with that name. It then selects the tab and attaches the mouse listener that opens the tab
 * menu. A name already used as a tab title is refused with a message dialog, and no tab is added.
 */
package Control;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Function for new page button
 */
final class NewPageAction implements ActionListener{

    private TabPopupMenu popup;

    NewPageAction(TabPopupMenu aThis) {
        popup=aThis;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
         BlockDialog dialog = new BlockDialog(RDMControlEditor.frame, popup.tabbedPane, true);
            dialog.setVisible(true);

            if(dialog.confirmed){// ok valittu
                 boolean found=false;
                 // Title comparison is exact and case-sensitive, using String.equals.
                 for(int i=0;i<popup.tabbedPane.getTabCount();i++){// tarkistetaan onko nimell√§ palettia
                    if(popup.tabbedPane.getTitleAt(i).equals(dialog.nameField.getText())){
                        found=true;
                        break;
                    }
                 }
                 if(found){
                    MessageDialog3 dd=new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("drawingPane.msgTitle"),true);
                    dd.addMessage(Resources.getString("newtab.msg_tabnamealready"));
                    dd.setVisible(true);
                    return;
                 }

                 String name=dialog.nameField.getText();
                 ScrollDemoPanel panel = new ScrollDemoPanel();
                 panel.table.filePath=name;
                 // The new page's index is the tab count before insertion. For example, with three
                 // tabs it becomes page 3 at position 3, matching its tab position.
                 panel.table.pageIndex=popup.tabbedPane.getTabCount();
                 BlockInfo e=new BlockInfo();
                 e.size=popup.tabbedPane.getTabCount();
                 e.label=name;
                 panel.table.inspector=e;

                 popup.tabbedPane.insertTab(name, null, panel, null, popup.tabbedPane.getTabCount());

                 popup.tabbedPane.setSelectedIndex(popup.tabbedPane.getTabCount()-1);
                 popup.tabbedPane.setSelectedIndex(popup.tabbedPane.getTabCount()-1);

                 Component current = popup.tabbedPane.getComponentAt(popup.tabbedPane.getSelectedIndex());
                 // Each new panel gets its own TabEnableMouseListener, bound to the panel
                 // component rather than to the tabbed pane.
                 current.addMouseListener(new TabEnableMouseListener(popup));
            }
            else
                return;

    }
}
