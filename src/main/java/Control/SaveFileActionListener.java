/*
 * Handles the approve and cancel buttons of the save dialog's chooser. On approve, a name with no
 * extension gets one from the active filter's description or from resource patterns. A supported
 * name that matches the default untitled name is renamed with a random suffix. The user confirms
 * before an existing file is overwritten, and then the dialog is hidden and the final file is
 * stored in the chooser and the name holder. An unsupported extension keeps the dialog shown with
 * an error, and cancel clears both the chooser's selection and the name holder.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Handle save TDB, BTDB, BLK file extension word filters, etc..: Approve or
 * cancel.
 */
final class SaveFileActionListener implements ActionListener {
    private FileTypeChooser fileChooser;
    private JDialog dialog;
    private UntitledName selection;
    private PageModel owner;

    SaveFileActionListener(PageModel pageModel,
                           FileTypeChooser saveFileChooser,
                           JDialog jDialog,
                           UntitledName fileNameHolder) {
        this.owner = pageModel;
        this.fileChooser = saveFileChooser;
        this.dialog = jDialog;
        this.selection = fileNameHolder;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        File selectedFile;

        // These are the JFileChooser action commands for its approve and cancel buttons.
        if ("ApproveSelection".equals(event.getActionCommand())) {
            selectedFile = this.fileChooser.getSelectedFile();

            // Takes the text from the description's last '.' up to its last ')', which must come
            // after it. Example: name plan with a description ending (*.tdb) gives plan.tdb.
            if (PageModel.getFileExtension(((File) selectedFile).getName()) ==
                null && this.fileChooser.getFileFilter().getDescription().lastIndexOf(".") >= 0 &&
                this.fileChooser.getFileFilter().getDescription().lastIndexOf(")") >
                this.fileChooser.getFileFilter().getDescription().lastIndexOf(".")) {
                String extension =
                    this.fileChooser.getFileFilter().getDescription().substring(this.fileChooser
                                                                                .getFileFilter()
                                                                                .getDescription()
                                                                                .lastIndexOf("."),
                                                                                this.fileChooser
                                                                                .getFileFilter()
                                                                                .getDescription()
                                                                                .lastIndexOf(")"));
                String absolutePath =
                    this.fileChooser.getSelectedFile().getAbsolutePath();
                // Building on the absolute path keeps the chosen directory in the new File.
                selectedFile = new File(absolutePath + extension);
            }
            // Reached only if no suffix could be taken from the description or it still gives no
            // recognised extension. The extension then comes from matching the filter description against
            // resource patterns, and the tdb extension is used when there is no filter.
            if (PageModel.getFileExtension(((File) selectedFile).getName()) ==
                null) {
                String fileName;

                // The three pattern checks run in sequence, and each appends its extension when
                // its pattern appears in the description.
                if (this.fileChooser.getFileFilter() != null) {
                    if (this.fileChooser.getFileFilter().getDescription().contains(Resources.getString("drawingPane.*tdb"))) {
                        fileName = ((File) selectedFile).getName() + Resources.getString("drawingPane.tdb");
                        selectedFile = new File(((File) selectedFile).getParentFile(), fileName);
                    }
                    if (this.fileChooser.getFileFilter().getDescription().contains(Resources.getString("drawingPane.*btdb"))) {
                        fileName = ((File) selectedFile).getName() + Resources.getString("drawingPane.btdb");
                        selectedFile = new File(((File) selectedFile).getParentFile(), fileName);
                    }
                    if (this.fileChooser.getFileFilter().getDescription().contains(Resources.getString("drawingPane.*blk"))) {
                        fileName = ((File) selectedFile).getName() + Resources.getString("drawingPane.blk");
                        selectedFile = new File(((File) selectedFile).getParentFile(), fileName);
                    }
                } else {
                    fileName = ((File) selectedFile).getName() + Resources.getString("drawingPane.tdb");
                    selectedFile = new File(((File) selectedFile).getParentFile(), fileName);
                }
                // choice starts as YES, so a file that does not exist goes straight through. For
                // an existing file, the confirm dialog uses option type 0 and message type 3,
                // which are YES_NO_OPTION and QUESTION_MESSAGE. Any answer but yes returns without
                // hiding the dialog, so another file can be chosen.
                int choice = JOptionPane.YES_OPTION;
                if (((File) selectedFile).exists()) {
                	choice = JOptionPane.showConfirmDialog(this.fileChooser,
                                                                     selectedFile +
                                                                     Resources.getString("drawingPane.already_exists"),
                                                                     Resources.getString("drawingPane.Overwrite"),
                                                                     0, 3);
                    if (choice != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                // Hides the dialog, then hands the final file to the chooser and stores only its
                // name, without the directory, in the holder.
                this.dialog.setVisible(false);
                this.fileChooser.setSelectedFile(selectedFile);
                this.selection.untitledName = ((File) selectedFile).getName();
            }
            else { 
                // file already has an extension: accept only the supported ones
                if ((((PageModel.getFileExtension(((File) selectedFile).getName()))
                        .equalsIgnoreCase(Resources.getString("drawingPane.file_tdb"))) ||
                    ((PageModel.getFileExtension(((File) selectedFile).getName()))
                     .equalsIgnoreCase(Resources.getString("drawingPane.file_btdb"))) ||
                    ((PageModel.getFileExtension(((File) selectedFile).getName()))
                     .equalsIgnoreCase(Resources.getString("drawingPane.file_blk"))))) {
                    // The directory is everything before the last separator. It is used to rebuild
                    // the path when an untitled name is renamed below.
                    String absolutePath = ((File) selectedFile).getAbsolutePath();
                    int separatorIndex = absolutePath.lastIndexOf(File.separator);
                    String directory = absolutePath.substring(0, separatorIndex);
                    int choice = JOptionPane.YES_OPTION;

                    // Applies to a name equal to the untitled tdb resource name (ignoring case),
                    // or one starting with the untitled prefix plus NewFileDialog.untitledCount
                    // and .tdb. Such a name gets '_' and a random number from 0 to 499 inserted
                    // before the dot, followed by the tdb extension. The random name can still
                    // match an existing file, which the overwrite check below handles.
                    if (((((File) selectedFile).getName()).equalsIgnoreCase(Resources.getString("drawingPane.untitledtdb")) ||
                         (((File) selectedFile).getName()).startsWith(Resources.getString("drawingPane.file_Untitled") +
                                                                      NewFileDialog.untitledCount +
                                                                      ".tdb"))) {
                        Random random = new Random();
                        String name = ((File) selectedFile).getName();
                        int dotIndex = name.lastIndexOf(".");
                        if (dotIndex > 0) {
                            name =
                                    name.substring(0, dotIndex) + "_" +
                                    random.nextInt(500) + "." +
                                    Resources.getString("drawingPane.file_tdb");
                        }
                        String path = directory + "//" + name;
                        selectedFile = new File(path);
                    }
                    // Does the same renaming for the untitled block-file name, using the blk
                    // extension.
                    if (((((File) selectedFile).getName()).equalsIgnoreCase(Resources.getString("drawingPane.untitledblk")) ||
                         (((File) selectedFile).getName()).startsWith(Resources.getString("drawingPane.file_Untitled") + NewFileDialog.untitledCount + ".blk"))) {
                        Random random = new Random();
                        String name = ((File) selectedFile).getName();
                        int dotIndex = name.lastIndexOf(".");
                        if (dotIndex > 0) {
                            name =
                                    name.substring(0, dotIndex) + "_" + random.nextInt(500) + "." + Resources.getString("drawingPane.file_blk");
                        }
                        String path = directory + "//" + name;
                        selectedFile = new File(path);
                    }
                    // Runs after any renaming, so it checks the final name.
                    if (((File) selectedFile).exists()) {
                        choice =
                                JOptionPane.showConfirmDialog(this.fileChooser,
                                                              selectedFile +
                                                              Resources.getString("drawingPane.already_exists"),
                                                              Resources.getString("drawingPane.Overwrite"),
                                                              0, 3);
                        if (choice != JOptionPane.YES_OPTION)
                            return;
                    }
                    this.dialog.setVisible(false);
                    this.fileChooser.setSelectedFile(selectedFile);
                    this.selection.untitledName = ((File) selectedFile).getName();
                } else {
                    // For an unsupported extension, the dialog stays visible and an error names
                    // the rejected file; nothing is stored in the holder, so the user can pick
                    // again.
                    this.dialog.setVisible(true);
                    JOptionPane.showMessageDialog(null,
                                                  Resources.getString("drawingPane.filetype_not_supported") +
                                                  ((File) selectedFile).getName(),
                                                  Resources.getString("drawingPane.filetype_error_supported"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if ("CancelSelection".equals(event.getActionCommand())) {
            // Clearing both values matches closing the dialog window, so an empty name means no
            // file was chosen.
            this.dialog.setVisible(false);
            this.fileChooser.setSelectedFile(null);
            this.selection.untitledName = null;
        }
    }
}
