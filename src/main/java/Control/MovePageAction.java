package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MovePageAction implements ActionListener{

    private TabPopupMenu popup;

    MovePageAction(TabPopupMenu aThis) {
        popup=aThis;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Moving needs at least two pages. pendingUpdate is set before the dialog opens and is not
        // cleared here.
        if (popup.tabbedPane.getTabCount() > 1){
                RDMControlEditor.pendingUpdate = true;
                PageMoveDialog pageMoveDialog = new PageMoveDialog(RDMControlEditor.frame, popup.tabbedPane);
                pageMoveDialog.setVisible(true);
                RDMControlEditor.drawingPane.active = true;
            }
            else
                return;
    }
}
