package Control.revision;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is listener class for adding selection in JTable
 *
 */
final class RevisionSelectionListener implements ListSelectionListener {

    /**
     * Parent dialog for table selection listener.
     */
    private RevisionHistoryDialog dialog;

    /**
     * Sets the dialog operating on.
     *
     * @param   mainDialog  Parent dialog.
     */
    RevisionSelectionListener(final RevisionHistoryDialog mainDialog) {
        dialog = mainDialog;
    }

     /**
      * Handles selection by copying data from the selected row.
      * @param   evt  List selection event.
      */
     @Override
     public final void valueChanged(final ListSelectionEvent evt) {

       // This runs on every selection event, including intermediate ones during a drag and the
       // event after a selection is cleared.
       dialog.selectedRowIndex = dialog.table.getSelectedRow();
       // A fresh array is created even when no row is selected, so selectedValues is never null
       // after this runs; with row -1 it stays all nulls. Code that needs it null must reset it
       // after clearing the selection.
       dialog.selectedValues = new String[dialog.tableModel.getColumnCount()];

       if (dialog.selectedRowIndex != -1) {
          for (int i = 0; i < dialog.tableModel.getColumnCount(); i++) {
             dialog.selectedValues[i] = (String)dialog.tableModel.getValueAt(dialog.selectedRowIndex, i);
          }
       }
       if (dialog.selectedValues.length == 5) {
           dialog.commentsArea.setText("");
           for (int i = 1; i < dialog.selectedValues.length; i++) {
                dialog.dateField.setText(dialog.selectedValues[1]);
                dialog.addedByField.setText(dialog.selectedValues[4]);
                dialog.versionField.setText(dialog.selectedValues[2]);
                dialog.revisionField.setText(dialog.selectedValues[3]);
           }
       } else {
           // Copies columns 1 to 5 into the form. Column 0, the No, is kept only in selectedValues
           // for Save to reuse. When no row is selected all values are null, and setText(null)
           // empties the fields. This branch needs at least six columns.
           for (int i = 1; i < dialog.selectedValues.length; i++) {
                dialog.dateField.setText(dialog.selectedValues[1]);
                dialog.addedByField.setText(dialog.selectedValues[4]);
                dialog.versionField.setText(dialog.selectedValues[2]);
                dialog.revisionField.setText(dialog.selectedValues[3]);
                dialog.commentsArea.setText(dialog.selectedValues[5]);
           }
       }
    }
}
