/*
 * Action listener that ignores its event; TabPopupMenu attaches one to every menu item it builds.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener{

    NoOpActionListener(TabPopupMenu aThis) {

    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        e.getSource();
    }
}
