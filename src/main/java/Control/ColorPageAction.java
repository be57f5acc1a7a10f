/*
 * Opens a modal color chooser from the page tab menu and, if the user confirmed a color, stores it
 * as the fill color of the selected page's inspector. The choice travels through the static
 * TabPopupMenu.pageColor. It is cleared here, set by PageColorListener on OK, and read after the
 * dialog returns.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

final class ColorPageAction implements ActionListener{

    private TabPopupMenu popup;

    ColorPageAction(TabPopupMenu aThis) {
        popup = aThis;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param actionEvent the action event
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {

        final JColorChooser pageColorChooser = new JColorChooser();

       pageColorChooser.setPreviewPanel(new JPanel());

       TabPopupMenu.pageColor = null;
       // The dialog is modal, so setVisible below blocks until it closes. Cancel has no listener,
       // which leaves pageColor null.
       JDialog colorDialog = JColorChooser.createDialog(null, Resources.getString("pagetab.colorPage"), true, pageColorChooser, new PageColorListener(popup, pageColorChooser), null);

          colorDialog.setVisible(true);

            if (TabPopupMenu.pageColor != null) {//check if changed color or not
                ScrollDemoPanel drawingTab = (ScrollDemoPanel) popup.tabbedPane.getComponentAt(popup.tabbedPane.getSelectedIndex());
                drawingTab.table.inspector.fillColor = TabPopupMenu.pageColor;
            }

               popup.tabbedPane.validate();
               popup.tabbedPane.repaint();
               RDMControlEditor.drawingPane.active = true;

    }


}
