/*
 * Hides the password dialog on a title-bar close through its setVisible override, which reloads
 * the stored passwords.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SavePasswordDialogWindowListener extends WindowAdapter
    {
        private SavePasswordDialog dialog;

        SavePasswordDialogWindowListener (SavePasswordDialog d)
		{
			dialog = d;
		}

        public final void windowClosing (WindowEvent e)
		{
			dialog.setVisible (false);
		}
    }
