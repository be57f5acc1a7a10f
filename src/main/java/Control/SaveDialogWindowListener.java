/*
 * Treats closing the save dialog window as a cancel. The dialog is hidden, the chooser's selection
 * is cleared and the name holder is set to null, the same three steps SaveFileActionListener takes
 * on CancelSelection.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

final class SaveDialogWindowListener extends WindowAdapter {
    private JDialog dialog;
    private FileTypeChooser fileChooser;
    private UntitledName selection;

    SaveDialogWindowListener(PageModel pageModel,
                             JDialog jDialog,
                             FileTypeChooser saveFileChooser,
                             UntitledName fileNameHolder) {
        this.dialog = jDialog;
        this.fileChooser = saveFileChooser;
        this.selection = fileNameHolder;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        this.dialog.setVisible(false);
        this.fileChooser.setSelectedFile(null);
        this.selection.untitledName = null;
    }
}
