/*
 * Edits a SysLogBlock's name and syslog text in a dialog with two text fields and OK and Cancel
 * buttons. The constructor lays out the controls using the scaling helpers and the shared static
 * size fields in RDMControlEditor. setVisible refills both fields from the block each time the
 * dialog appears, so edits abandoned with Cancel are discarded. The OK button and the Enter key in
 * either field both call applyName, the only method here that changes the block, and all three
 * exit paths call the drawing pane's noop and then hide the dialog.
 */
package Control.blocks.syslog;

import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class SysLogBlockDialog extends BlockNameDialog implements KeyListener
{
   /**
    * Holds the syslog text; the name field, nameField, is inherited from BlockNameDialog.
    */
   private JTextField   entryField;

   /**
    * Unscaled design height, used for scaling and to size the body panel at 132 - 37 = 95 units
    * tall.
    */
   private     int      dialogHeight  = 132;

   public SysLogBlockDialog(JFrame frame, SysLogBlock block)
   {
     super(frame,block);

     // These statics act as shared scratch storage: they feed setScaleFactors, and after each
     // scaling call the following setBounds or setSize reads the scaled result back from them.
     RDMControlEditor.iconSize    = 310;
     RDMControlEditor.gridX       = dialogHeight;

     RDMControlEditor.menuIndex   = new Integer(Resources.getString
                      ("SysLogBlockDialog.widthEng"));
     RDMControlEditor.menuCount   = new Integer(Resources.getString
                      ("SysLogBlockDialog.heightEng"));

     Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
                            RDMControlEditor.gridX, RDMControlEditor.menuCount);
     // Drops whatever the base dialog placed in the panel, so only the controls added below are
     // shown.
     contentPanel.removeAll();

     // layout for the body panel (relative to JDialog)
     Resources.scaleBounds(2, 2, 296, dialogHeight-37);
     contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                            RDMControlEditor.iconSize, RDMControlEditor.gridX);

     // layout for the entire dialog
     Resources.scaleSize(310, dialogHeight);
     setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);


     // Set block name
     setTitle(block.name);


     // define the Label
     JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
     // Replaces the inherited nameField with a new one; the key listener lets Enter in the name
     // field confirm the dialog.
     nameField = new LimitedTextField(block.name, 32);
     nameField.addKeyListener(this);
     nameLabel.setFont(Resources.getFont(Resources.getString
                                         ("S.labelMediumFont")));
     Resources.scaleBounds(20, 10, 50, 20);
     nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);
     nameLabel.setForeground(Color.decode(Resources.
                                          getString("S.labelColorBlue")));


     // define the name Text Field
     Resources.scaleBounds(70, 10, 215, 20);
     nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);
     nameField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,
                                 Color.decode(Resources.
                                             getString("S.TextBoxBorderColor"))));


    // define the field to enter
    entryField = new JTextField(((SysLogBlock)block).syslogText,255);
    // With this listener, Enter in the text field also confirms the dialog.
    entryField.addKeyListener(this);
    Resources.scaleBounds(70, 35, 215, 20);
    entryField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);
    entryField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,
                            Color.decode(Resources.
                                    getString("S.TextBoxBorderColor"))));

    // define the Text Label
    JLabel entryLabel = new JLabel(Resources.getString("common.Entry"));
    entryLabel.setFont(Resources.getFont(Resources.
                                         getString("S.labelMediumFont")));
    Resources.scaleBounds(20, 35, 50, 20);
    entryLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);
    entryLabel.setForeground(Color.decode(Resources.getString
                                          ("S.labelColorBlue")));


    // define 'OK' and 'Cancel' buttons
    JButton okButton     = new JButton(Resources.getString("S.IDS_OK"));
    JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

    Resources.scaleBounds(50, 65, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                       RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(175, 65, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                           RDMControlEditor.iconSize, RDMControlEditor.gridX);

    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    // Both buttons report to actionPerformed, which tells them apart by their label, a JButton's
    // default action command.
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);

    contentPanel.add(nameLabel);
    contentPanel.add(nameField);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
    contentPanel.add(entryLabel);
    contentPanel.add(entryField);

  }

  @Override
  public final void setVisible(boolean b)
  {
     // use saved text string
     SysLogBlock block = (SysLogBlock)super.block;
     String name       = block.name;
     String text       = block.syslogText;

     // Reloading here means each opening shows the values stored in the block rather than the last
     // unconfirmed edits.
     if(nameField != null)
     {
        nameField.setText(name);
     }
     if(entryField != null)
     {
        entryField.setText(text);
     }
     super.setVisible(b);

  }


  // save off the SysLog's name and text
  private void applyName()
  {
     // Copies both fields into the block; it runs only on OK or Enter, so closing with Cancel
     // leaves the block untouched.
     SysLogBlock SysLogBlock = (SysLogBlock)block;
     SysLogBlock.setName(nameField.getText());

     String text = entryField.getText();
     SysLogBlock.syslogText = text;
  }


  @Override
  public final void actionPerformed(ActionEvent event)
  {
     String command = event.getActionCommand();

     // OK is recognized by comparing the action command with the localized OK label; any other
     // command, including Cancel, only closes the dialog.
     if (command.equals(Resources.getString("S.IDS_OK")))
     {
        applyName();
     }

     // get rid of the dialog
     DrawingPane dp = RDMControlEditor.drawingPane;
     dp.noop();
     super.setVisible(false);
  }


  // intercept ENTER key so its same as OK button
  @Override
  public final void keyPressed(KeyEvent event)
  {
     int key = event.getKeyCode();

     // Enter takes the same path as OK; other keys are left to the text field's normal handling.
     if (key == KeyEvent.VK_ENTER)
     {

        applyName();
        // get rid of the dialog
        DrawingPane dp = RDMControlEditor.drawingPane;
        dp.noop();
        super.setVisible(false);

     }
  }
}
