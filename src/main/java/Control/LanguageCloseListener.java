/*
 * Closing the language dialog hides it and then ends the program with status 0 if no language has
 * been found or chosen yet.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LanguageCloseListener extends WindowAdapter {

    private LanguageDialog dialog;

    LanguageCloseListener(LanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    // Handle window closing event
    @Override
    public final void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
        if (dialog.language == null) {
            System.exit(0);
        }
    }
}
