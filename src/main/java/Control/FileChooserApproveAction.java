/*
 * Handles the file chooser's approve and cancel commands. An approved file with a tdb, blk or btdb
 * extension opens in a new document tab, unless a tab with the same name is already open; in that
 * case a message names the file. Any other extension reopens the dialog and shows an error. Cancel
 * only hides the dialog.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class FileChooserApproveAction extends AbstractAction {
    //This is the ActionListener for ApproveSelection and CancelSelection
    //JFileChooser will fire those actions when approve or cancel is pressed
    //the selected file is passed down to the Editor for opening.
    private PageModel editor;
    private FileTypeChooser chooser;
    private JDialog dialog;

    public FileChooserApproveAction(final PageModel editor, FileTypeChooser chooser, JDialog frame) {
        super();
        this.editor = editor;
        this.chooser = chooser;
        dialog = frame;
    }

    public final void actionPerformed(final ActionEvent e) {
        e.getSource();

        if ("ApproveSelection".equals(e.getActionCommand())) {
            //the open button has been pressed
            File selectedFile = chooser.getSelectedFile();
            // The extension test ignores case, so PLANT.TDB passes; a null extension fails before
            // any comparison is made.
            if ((PageModel.getFileExtension(selectedFile.getName())) != null && (PageModel.getFileExtension(selectedFile.getName()).equalsIgnoreCase("tdb") || PageModel.getFileExtension(selectedFile.getName()).equalsIgnoreCase("blk") || PageModel.getFileExtension(selectedFile.getName()).equalsIgnoreCase("btdb"))) {
                String fileName = selectedFile.toString();
                boolean fileLoaded = false;
                dialog.setVisible(false);
                // Open tabs are matched by their tab component's name against the full trimmed
                // path; the loop checks every component index except the last.
                for (int i = 0; i < RDMControlEditor.mainTabs.getComponentCount() - 1; i++) {
                    TabComponentPanel tabComponent = (TabComponentPanel) RDMControlEditor.mainTabs.getTabComponentAt(i);
                    if (tabComponent.getName().trim().equals(fileName.trim())) {
                        fileLoaded = true;
                        break;
                    }
                }
                if (fileLoaded) {
                    MessageDialog3 msgDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("NewAction.already_open"), true);
                    msgDlg.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
                    msgDlg.addMessage(Resources.getString("NewAction.already_open1") + fileName.trim());
                    msgDlg.setResizable(false);
                    msgDlg.setVisible(true);
                    msgDlg.setFocusable(true);
                    return;
                }
                // The tab is added first, and openFile is then called on whichever document is
                // current after that.
                RDMControlEditor.addDocumentTab(fileName);
                RDMControlEditor.getCurrentDocument().openFile(fileName);
                RDMControlEditor.frame.setTitle(RDMControlEditor.frame.getTitle().replace("Loading Application, Please Wait....", ""));
                dialog.setVisible(false);
                // Points the document at its last block tab: with three tabs, selectedIndex
                // becomes 2.
                RDMControlEditor.getCurrentDocument().selectedIndex = RDMControlEditor.getCurrentBlockTabs().getTabCount() - 1;
            } else {
                // The chooser dialog is shown again, so another file can be picked after the
                // error.
                dialog.setVisible(true);
                JOptionPane.showMessageDialog(null, Resources.getString("drawingPane.filetype_not_supported") + selectedFile.getName(), Resources.getString("drawingPane.filetype_error_supported"), JOptionPane.ERROR_MESSAGE);
            }
        } else if ("CancelSelection".equals(e.getActionCommand())) {
            // When the filechooser return value is cancel
            dialog.setVisible(false);
        }
    }
}
