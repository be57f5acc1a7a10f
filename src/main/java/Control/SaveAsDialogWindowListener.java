/*
 * Hides the save-as-custom-block dialog when its window is closed, leaving the values the dialog
 * holds untouched.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SaveAsDialogWindowListener extends WindowAdapter
    {
    	private SaveAsCustomBlockDialog dialog;

        SaveAsDialogWindowListener (SaveAsCustomBlockDialog d)
		{
			dialog = d;
		}

        public final void windowClosing (WindowEvent e)
		{
			dialog.setVisible (false);
		}
    }
