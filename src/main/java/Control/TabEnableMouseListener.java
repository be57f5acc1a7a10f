package Control;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

/**
 * Same popup behavior as TabPopupMouseListener, but it can also enable the move item.
 */
final class TabEnableMouseListener extends MouseAdapter{

    private TabPopupMenu popup;

    TabEnableMouseListener(TabPopupMenu aThis) {
        this.popup=aThis;
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     *
     * @param e MouseEvent
     */
    @Override
    public final void mousePressed(MouseEvent e) {
      // Enables the move item once more than two tabs exist. Nothing here disables it again.
      if (RDMControlEditor.getCurrentBlockTabs().getTabCount() > 2)
           popup.movePageItem.setEnabled(true);


        if (e.getComponent() instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) e.getComponent();
            tabbedPane.getUI();
            Component selectedComponent = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());

             // The popup appears only when the selected page is a ScrollDemoPanel.
             if(selectedComponent instanceof ScrollDemoPanel){
                popup.show(selectedComponent, e.getX()-20, e.getY()-80 );
             }
        }

    }

    /**
     * Invoked when a mouse button has been released on a component.
     *
     * @param e MouseEvent
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
    }

}
