package Control;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

final class TabPopupMouseListener extends MouseAdapter {

    private TabPopupMenu popup;

    TabPopupMouseListener(TabPopupMenu aThis) {
       popup = aThis;
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     *
     * @param e MouseEvent
     */
    @Override
    public final void mousePressed(MouseEvent e) {

            // Reacts to any mouse button, but only when it is pressed on a JTabbedPane.
            if (e.getComponent() instanceof JTabbedPane) {
                JTabbedPane tabbedPane = (JTabbedPane) e.getComponent();
                tabbedPane.getUI();
                Component selectedComponent = tabbedPane.getSelectedComponent();

                 if(selectedComponent instanceof ScrollDemoPanel){
                    // The popup opens on the selected page, 20 px left of and 80 px above the
                    // click coordinates.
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
