package Control.revision;

import Control.Resources;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class extends JTable to customize table behavior.
 *
 */
final class RevisionTable extends JTable {

    /**
     * Creates the table on the given model.
     *
     * @param dialog Owning dialog (not used).
     * @param model Table model.
     */
    RevisionTable(final RevisionHistoryDialog dialog, final TableModel model) {
        super(model);
    }

    /**
     * This method sets the alternate color for JTable
     */
    @Override
    public final Component prepareRenderer(final TableCellRenderer renderer, final int row, final int col) {
        // The background is set on every call because the renderer component is reused across
        // cells. Without this it would keep the colour of the previous cell.
        Component c = super.prepareRenderer(renderer, row, col);
        // Even rows (0, 2, 4, ...) that are not selected get the resource background, and odd rows
        // get the table's own background.
        if ((row % 2 == 0) && !isCellSelected(row, col)) {
            c.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        } else {
            c.setBackground(getBackground());
        }
        // A selected row is highlighted across all of its cells, overriding the stripe.
        if (isRowSelected(row)) {
            c.setBackground(Color.decode("#FFD34F"));
        }
        return c;
    }

    /**
     * This method used to return the Table Cell Editable property.
     */
    @Override
    public final boolean isCellEditable(final int rowIndex, final int colIndex) {
        // Editing happens only through the dialog's form fields and the Save button.
        return false;
    }
}
