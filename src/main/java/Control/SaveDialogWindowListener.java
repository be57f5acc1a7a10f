package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

final class SaveDialogWindowListener extends WindowAdapter {
    private JDialog dialog;
    private SaveFileChooser fileChooser;
    private FileNameHolder selection;

    SaveDialogWindowListener(PageModel pageModel,
                             JDialog jDialog,
                             SaveFileChooser saveFileChooser,
                             FileNameHolder fileNameHolder) {
        this.dialog = jDialog;
        this.fileChooser = saveFileChooser;
        this.selection = fileNameHolder;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        // Closing the dialog window is treated like Cancel. It applies the same reset, so the
        // holder name is null afterwards.
        this.dialog.setVisible(false);
        this.fileChooser.setSelectedFile(null);
        this.selection.untitledName = null;
    }
}
