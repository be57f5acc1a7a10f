/*
 * Dialog for renaming a PulseInputBlock and choosing its input number from a drop-down. The
 * constructor lays out the controls at design coordinates scaled through Resources. Each
 * setVisible(true) refills the drop-down with only the numbers that no other pulse input block in
 * the current document uses. applyName writes the chosen values back; Enter in the name field and
 * the OK button both run it before closing, while Cancel closes without changes.
 */
package Control.blocks.pulseinput;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class PulseInputDialog extends BlockNameDialog implements KeyListener {
   private JComboBox cb2;
   private int dialogHeight = 132;

   public PulseInputDialog(JFrame pf, PulseInputBlock pib) {
      super(pf, pib);

      // These RDMControlEditor statics are loaded with the dialog's design width and height and
      // the localized width and height before setScaleFactors reads them; new Integer throws
      // NumberFormatException if either resource is not an integer.
      RDMControlEditor.iconSize = 310;
      RDMControlEditor.gridX = dialogHeight;
      RDMControlEditor.menuIndex = new Integer(Resources.getString("PulseInputBlockDialog.widthEng"));
      RDMControlEditor.menuCount = new Integer(Resources.getString("PulseInputBlockDialog.heightEng"));
      Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

      contentPanel.removeAll();

      // Each setBounds below reads its rectangle from RDMControlEditor static fields right after a
      // scaleBounds call with design coordinates, so each scaleBounds and setBounds pair must stay
      // together and in this order.
      Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
      contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Resources.scaleSize(310, dialogHeight);
      this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

      this.setTitle(pib.name);

      /* layout the screen */
      JLabel lb1 = new JLabel(Resources.getString("common.Name"));
      lb1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      nameField = new LimitedTextField(pib.name, 32);
      // Enter in the name field is handled by keyPressed, which applies and closes.
      nameField.addKeyListener(this);

      Resources.scaleBounds(20, 10, 50, 20);
      lb1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      lb1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(70, 10, 215, 20);
      nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

      JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
      JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
      Resources.scaleBounds(50, 65, 70, 20);
      okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Resources.scaleBounds(175, 65, 70, 20);
      cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

      // Left empty here; setVisible fills it each time the dialog is shown.
      cb2 = new JComboBox<String>();
      Resources.scaleBounds(70, 35, 45, 20);
      cb2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      cb2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

      JLabel lb2 = new JLabel(Resources.getString("common.Inputhash"));
      lb2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      lb2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(20, 35, 50, 20);
      lb2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      // actionPerformed tells the buttons apart by their text, which Swing uses as a button's
      // default action command.
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);

      contentPanel.add(lb1);
      contentPanel.add(nameField);
      contentPanel.add(lb2);
      contentPanel.add(cb2);
      contentPanel.add(okButton);
      contentPanel.add(cancelButton);
   }

   /**
    * This sets the set of choices for the current drop down menu
    *
    */

   public final void setVisible(boolean flag) {
      PulseInputBlock pib = (PulseInputBlock) block;

      if (flag) {
         cb2.removeAllItems();

         Vector dinputs = RDMControlEditor.getCurrentDocument().getBlocksByClass(PulseInputBlock.className);
         int index;

         // Set maximum index by board type
         int max;
         // The first board's type limits the choices: 22 allows 3 numbers, 23 allows 4, and any
         // other type allows maxInputIndex.
         if (RDMControlEditor.getCurrentDocument().getBoardType(0) == 22) {
            max = 3;
         }
         else if (RDMControlEditor.getCurrentDocument().getBoardType(0) == 23) {
            max = 4;
         }
         else {
            max = PulseInputBlock.maxInputIndex;
         }

         for (int i = 1; i <= max; i++) {
            boolean no_match = true;
            // The block being edited is skipped, so its own number stays available. Example: max 3
            // with another block using 2 gives the choices 1 and 3.
            for (index = 0; index < dinputs.size(); index++) {
               PulseInputBlock m = PulseInputBlock.enabledFlag ? (PulseInputBlock) dinputs.elementAt(index) : (PulseInputBlock) dinputs.elementAt(index);
               if ((m != block) && (m.inputIndex == i)) {
                  no_match = false;
                  break;
               }
            }
            if (no_match)
               cb2.addItem("" + i);
         }
         // If the block's own number is not in the list, the selection stays on the first item
         // added, which OK would then apply; with no free numbers, the list is empty and the
         // selection is null.
         cb2.setSelectedItem("" + pib.inputIndex);
      }

      // Runs after the refill, so the list is current when the dialog appears.
      super.setVisible(flag);
   }

   /**
    * This applies the name and the selected input index to the block
    */
   private void applyName() {
      PulseInputBlock pib = (PulseInputBlock) block;
      block.setName(nameField.getText());

      // Null when the drop-down is empty, in which case inputIndex keeps its value; the items are
      // plain numbers, so parseInt succeeds.
      if (cb2.getSelectedItem() != null) {
         int t = Integer.parseInt((String)cb2.getSelectedItem());
         pib.inputIndex = t;
      }
   }

   /**
    * This actually looks at the keyboard event, if it was enter, it applies the values and closes
    */
   public final void keyPressed(KeyEvent ke) {
      int k = ke.getKeyCode();

      if (k == KeyEvent.VK_ENTER) {
         applyName();
         RDMControlEditor.drawingPane.noop();
         super.setVisible(false);
      }
   }

   /**
    * If the user presses the ok button, it applies the values; any button closes the dialog
    */
   public final void actionPerformed(ActionEvent ae) {
      String cmd = ae.getActionCommand();

      // Any other button, such as Cancel, skips applyName and only closes the dialog.
      if (cmd.equals(Resources.getString("S.IDS_OK"))) {
         applyName();
      }

      RDMControlEditor.drawingPane.noop();
      super.setVisible(false);
   }
}
