/*
 * Hides the page-move dialog when its window is closed, as Cancel does, without running the move.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PageMoveDialogWindowListener extends WindowAdapter
{
    private PageMoveDialog dialog;

    PageMoveDialogWindowListener(PageMoveDialog dialog)
    {
        this.dialog = dialog;
    } //PageMoveDialogWindowListener

    public final void windowClosing(WindowEvent e)
    {
        dialog.setVisible(false);
    } //windowClosing

}
