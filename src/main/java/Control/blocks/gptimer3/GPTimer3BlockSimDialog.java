/*
 * Shows a dialog with On and Off radio buttons and OK and Cancel buttons that edits the on flag of
 * a GPTimer3Block, the value readValues later writes out. The constructor lays out the controls by
 * writing scale inputs into static fields of RDMControlEditor and reading the scaled rectangles
 * back from its static fields. setVisible loads the block's current flag into the buttons each
 * time the dialog is shown. actionPerformed saves the selection only for OK, then notifies the
 * drawing pane and hides the dialog.
 */
package Control.blocks.gptimer3;

import Control.RDMControlEditor;
import Control.Resources;
import Control.Block;
import Control.BlockNameDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

/**
 * Defines the dialog for setting the simulated on/off value of a GPTimer3Block.
 */

public class GPTimer3BlockSimDialog extends BlockNameDialog {

  private JButton okButton, cancelButton;
  private JRadioButton onButton, offButton;
  private int dialogHeight = 107;

  public GPTimer3BlockSimDialog(JFrame owner, Block block) {
    super( owner, block);
    // The static editor fields iconSize, gridX, menuIndex and menuCount serve as inputs to
    // setScaleFactors: the base size 214 by 107 and the localized width and height from resources.
    // new Integer throws NumberFormatException if either resource is not an integer.
    RDMControlEditor.iconSize = 214;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer( Resources.getString( "GPTimer3BlockSimDialog.widthEng")).intValue();
    RDMControlEditor.menuCount = new Integer( Resources.getString( "GPTimer3BlockSimDialog.heightEng")).intValue();
    Resources.setScaleFactors( RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
    contentPanel.removeAll();
    // Each setBounds or setSize call after a scaleBounds or scaleSize call reads tabWidth,
    // tabHeight, iconSize and gridX. Each scaling call must therefore stay directly before the
    // call that applies it, or a control takes another control's rectangle.
    Resources.scaleBounds( 2, 2, 200, dialogHeight-37);
    contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize( 214, dialogHeight );
    setSize( RDMControlEditor.iconSize, RDMControlEditor.gridX);
    setTitle( this.block.name+" "+Resources.getString( "common.SimValue") );

    onButton = new JRadioButton( Resources.getString( "common.On"), false);
    Resources.scaleBounds( 50, 10, 50, 20);
    onButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    onButton.setBackground( Color.decode( Resources.getString( "S.backgroundColor") ));
    onButton.setForeground( Color.decode( Resources.getString( "S.labelColorBlue") ));
    onButton.setFont( Resources.getFont( Resources.getString( "S.labelMediumFont")));
    offButton = new JRadioButton( Resources.getString( "common.Off"), true);
    Resources.scaleBounds( 100, 10, 50, 20);
    offButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    offButton.setBackground( Color.decode( Resources.getString( "S.backgroundColor") ));
    offButton.setForeground( Color.decode( Resources.getString( "S.labelColorBlue") ));
    offButton.setFont( Resources.getFont( Resources.getString( "S.labelMediumFont")));
    // The group keeps at most one of the two buttons selected. Off starts selected, but setVisible
    // resets both buttons from the block before the dialog shows.
    ButtonGroup onOffGroup = new ButtonGroup();
    onOffGroup.add( onButton);
    onOffGroup.add( offButton);
    
    okButton = new JButton( Resources.getString( "S.IDS_OK") );
    okButton.setFont( Resources.getFont( Resources.getString( "S.mediumFont") ));
    // Both buttons report to this dialog's actionPerformed, which tells them apart by their action
    // command.
    okButton.addActionListener(this);
    Resources.scaleBounds( 20, 40, 70, 20);
    okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    cancelButton = new JButton( Resources.getString( "S.IDS_CANCEL") );
    cancelButton.setFont( Resources.getFont( Resources.getString( "S.mediumFont") ));
    cancelButton.addActionListener(this);
    Resources.scaleBounds( 110, 40, 70, 20);
    cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    contentPanel.add( onButton);
    contentPanel.add( offButton);
    contentPanel.add( okButton);
    contentPanel.add( cancelButton);
  }

  /** Display the Dialog box. */
  public void setVisible( boolean showMe) {
    // If the block is not a GPTimer3Block, the cast throws and the exception is swallowed. The
    // dialog then opens with the buttons left unchanged.
    try {
      GPTimer3Block b = (GPTimer3Block) block;
      setTitle( block.name+" "+Resources.getString( "common.SimValue") );
      if (b.on) {
        onButton.setSelected( true);
        offButton.setSelected( false);
      } else {
        onButton.setSelected( false);
        offButton.setSelected( true);
      }
    } catch( Exception exc) { }
    super.setVisible( showMe);
  }

  /** Saves the on/off selection when OK is pressed, then closes the dialog. */
  public void actionPerformed(ActionEvent e) {
    // A JButton's action command defaults to its label, so the test below compares against the OK
    // text. Cancel leaves on unchanged but still notifies the pane and hides the dialog.
    String s = e.getActionCommand();
    GPTimer3Block b = (GPTimer3Block) block;
    // Only the OK button saves the selection
    if ( s.equals( Resources.getString( "S.IDS_OK") ) ) {
      // Save the radio button value
      if (onButton.isSelected()) b.on = true;
      else b.on = false;
    }
    // Notify the drawing pane.
    RDMControlEditor.drawingPane.noop();
    // Close the dialog window
    super.setVisible( false);
  }

}
