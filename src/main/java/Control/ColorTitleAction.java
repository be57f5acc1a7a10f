/*
 * Follows the same flow as the page color action, but the confirmed color goes to the selected
 * page inspector's borderColor, which is the page's title font color. The static
 * TabPopupMenu.pageColor is reset to null first, so a cancelled or closed dialog leaves it null
 * and nothing changes.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

final class ColorTitleAction implements ActionListener{

    private TabPopupMenu popup;

    ColorTitleAction(TabPopupMenu aThis) {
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

       // An empty JPanel replaces the chooser's default preview area.
       pageColorChooser.setPreviewPanel(new JPanel());

       TabPopupMenu.pageColor = null;
       JDialog colorDialog = JColorChooser.createDialog(null, Resources.getString("pagetab.colorPageTitle"), true, pageColorChooser, new TitleColorListener(popup, pageColorChooser), null);

          // Blocks until the modal dialog closes, so pageColor is settled when it is checked
          // below.
          colorDialog.setVisible(true);

            if (TabPopupMenu.pageColor != null) {//check if changed color or not
                ScrollDemoPanel drawingTab = (ScrollDemoPanel) popup.tabbedPane.getComponentAt(popup.tabbedPane.getSelectedIndex());
                drawingTab.table.inspector.borderColor = TabPopupMenu.pageColor;//"borderColor" is the paletts title font color
            }

               popup.tabbedPane.validate();
               popup.tabbedPane.repaint();
               RDMControlEditor.drawingPane.active = true;

    }


}
