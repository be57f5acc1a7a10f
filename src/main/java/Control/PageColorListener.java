/*
 * OK-button listener for the page color chooser. It copies the chooser's current color into the
 * static TabPopupMenu.pageColor, which ColorPageAction reads once the modal dialog closes.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Listener for pages color picker
 */
final class PageColorListener implements ActionListener {

    private JColorChooser pageColorChooser;

    PageColorListener(TabPopupMenu aThis, JColorChooser pageColorChooser) {
        this.pageColorChooser = pageColorChooser;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        TabPopupMenu.pageColor = pageColorChooser.getColor();
    }
}
