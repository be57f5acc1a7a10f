/*
 * OK-button listener for the title color chooser. It copies the chooser's current color into the
 * static TabPopupMenu.pageColor, which ColorTitleAction reads once the modal dialog closes.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Listener for page title color picker
 */
final class TitleColorListener implements ActionListener {

    private JColorChooser pageColorChooser;

    TitleColorListener(TabPopupMenu aThis, JColorChooser pageColorChooser) {
        this.pageColorChooser = pageColorChooser;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        TabPopupMenu.pageColor = pageColorChooser.getColor();
    }
}
