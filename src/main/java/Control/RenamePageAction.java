package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for page rename button
 */
final class RenamePageAction implements ActionListener{

    private TabPopupMenu popup;

    RenamePageAction(TabPopupMenu aThis) {
        this.popup=aThis;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param actionEvent ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
         // After the dialog closes, the document is refreshed and the drawing pane reactivated,
         // whether or not the name changed.
         BlockDialog dialog = new BlockDialog(RDMControlEditor.frame, popup.tabbedPane, false);
            dialog.setVisible(true);

            RDMControlEditor.updateCurrentDocument();
                 RDMControlEditor.drawingPane.active = true;

            }





}
