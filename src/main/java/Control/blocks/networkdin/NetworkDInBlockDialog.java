/*
 * Edits the name, broadcast flag, device name and value name of a NetworkDInBlock. The constructor
 * overwrites shared static sizing fields in RDMControlEditor, empties the inherited content panel
 * and rebuilds it by pairing each Resources.scaleBounds call with a setBounds that reads
 * RDMControlEditor's static fields, so each pair must stay together and in that order. Each
 * setVisible(true) reloads the controls from the block, and the OK button or Enter in the name
 * field calls applyName to write them back. The device and value controls are enabled only while
 * the broadcast box is checked.
 */
package Control.blocks.networkdin;

import Control.Block;
import Control.BlockNameDialog;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class NetworkDInBlockDialog extends BlockNameDialog
implements ItemListener, KeyListener {

  private JCheckBox broadcastBox;
  private JLabel deviceLabel, valueLabel;
  private JComboBox deviceBox, valueBox;

  private String deviceName = "", valueName = "";
  private int dialogHeight = 207;

  public NetworkDInBlockDialog( JFrame parent, NetworkDInBlock block ) {
    super( parent, block );

    // The design size is 310 by 207; it is passed to setScaleFactors together with two integers
    // parsed from resource strings, and a non-numeric resource makes new Integer throw
    // NumberFormatException here.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer(
      Resources.getString("NetworkDInBlockDialog.widthEng") );
    RDMControlEditor.menuCount = new Integer(
      Resources.getString("NetworkDInBlockDialog.heightEng") );
    Resources.setScaleFactors( RDMControlEditor.iconSize,
      RDMControlEditor.menuIndex,
      RDMControlEditor.gridX,
      RDMControlEditor.menuCount );

    //Get rid of components defined in the parent's constructor,
    //since I'm going to construct them in my way.
    contentPanel.removeAll();

    // These copies only seed the initial combo box text; setVisible reads the block again each
    // time it opens.
    deviceName = block.deviceName; valueName = block.valueName;
    // Pressing Enter in the name field goes to keyPressed, which applies the dialog just as OK
    // does.
    nameField.addKeyListener( this );
	// The content panel is 296 by 170 before scaling, since 207 - 37 = 170.
	Resources.scaleBounds( 2, 2, 296, dialogHeight - 37 );
	contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    Resources.scaleSize( 310, dialogHeight );
	setSize( RDMControlEditor.iconSize, RDMControlEditor.gridX );
    // y_position walks down the layout: 35 for the broadcast panel, 50 for the check box, 75 for
    // the device row, 100 for the value row and 140 for the buttons.
    int y_position = 10, interval = 25;
    JLabel nameLabel = new JLabel( Resources.getString("common.Name"));
    nameLabel.setFont(Resources.getFont(
      Resources.getString("S.labelMediumFont")));
    Resources.scaleBounds( 20, 10, 50, 20 );
	nameLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    nameLabel.setForeground(Color.decode(
        Resources.getString("S.labelColorBlue")));
    Resources.scaleBounds( 70, 10, 215, 20 );
	nameField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
		Color.decode(Resources.getString("S.TextBoxBorderColor"))));
	
    // This panel is added to contentPanel after the check box and combo boxes, so under Swing's
    // z-order it paints beneath them as a framed background.
    TextLabelPanel broadcastPanel = 
        new TextLabelPanel( Resources.getString("common.Broadcast_Settings"));
    Resources.scaleBounds( 10, y_position += 25, 275, 95 );
	broadcastPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
	broadcastPanel.setBackground(Color.decode(
				Resources.getString("S.backgroundColor")));
	
	// Broadcast check box
	broadcastBox = new JCheckBox( Resources.getString("common.Broadcast") );
    broadcastBox.setBackground(Color.decode(
       Resources.getString("S.backgroundColor")));
    Resources.scaleBounds( 15, y_position += 15, 100, 20 );
	broadcastBox.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    broadcastBox.setFont(
       Resources.getFont( Resources.getString("S.labelMediumFont") ) );
    broadcastBox.setForeground(Color.decode(
       Resources.getString("S.labelColorBlue")));
    broadcastBox.addItemListener( this );
    contentPanel.add( broadcastBox );
    // The broadcast option depends on the board type at index 0 of the current document;
    // setVisible checks this again on every showing.
    if ( Resources.isDisabled(
		RDMControlEditor.getCurrentDocument().getBoardType(0) ) )
      broadcastBox.setEnabled( false );
    else
      broadcastBox.setEnabled( true );

    // Device label
	deviceLabel = new JLabel( Resources.getString("common.Device") );
    deviceLabel.setFont(
       Resources.getFont( Resources.getString("S.labelMediumFont") ) );
    deviceLabel.setForeground(Color.decode(
       Resources.getString("S.labelColorBlue")));
    contentPanel.add( deviceLabel );
    Resources.scaleBounds( 20, y_position += interval, 45, 20 );
	deviceLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );

	// Device box
	deviceBox = new JComboBox();
    Resources.scaleBounds( 70, y_position, 210, 20 );
	deviceBox.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    deviceBox.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
					Color.decode(Resources.getString("S.TextBoxBorderColor"))));
    deviceBox.setEditable( true );
    // Because the box is editable, setSelectedItem shows this text even though the item list is
    // empty.
    deviceBox.setSelectedItem( deviceName );
    contentPanel.add( deviceBox );

    // Value label
	valueLabel = new JLabel( Resources.getString("common.Value") );
    valueLabel.setFont(
       Resources.getFont( Resources.getString("S.labelMediumFont") ) );
    valueLabel.setForeground(Color.decode(
       Resources.getString("S.labelColorBlue")));
    contentPanel.add( valueLabel );
    Resources.scaleBounds( 20, y_position += interval, 50, 20 );
	valueLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );

	// Value box
	valueBox = new JComboBox();
    Resources.scaleBounds( 70, y_position, 210, 20 );
	valueBox.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    valueBox.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
					Color.decode(Resources.getString("S.TextBoxBorderColor"))));
    valueBox.setEditable( true );
    valueBox.setSelectedItem( valueName );
    contentPanel.add( valueBox );

    // The action command of a JButton defaults to its label, which is why actionPerformed compares
    // commands with these same resource strings.
    JButton okButton = new JButton( Resources.getString("S.IDS_OK") );
    JButton cancelButton = new JButton( Resources.getString("S.IDS_CANCEL") );
	
    okButton.setFont(Resources.getFont( Resources.getString("S.mediumFont") ) );
    okButton.addActionListener( this );
    Resources.scaleBounds( 50, y_position += 40, 70, 20 );
	okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    cancelButton.setFont(Resources.getFont( Resources.getString("S.mediumFont") ) );
    cancelButton.addActionListener( this );
    Resources.scaleBounds( 175, y_position, 70, 20 );
	cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );

    contentPanel.add( nameLabel );
    contentPanel.add( nameField );	
    contentPanel.add( broadcastPanel );
	contentPanel.add( okButton );
    contentPanel.add( cancelButton );
  }

  @Override
  public void setVisible( boolean b ) {
    // With no block, this returns before super.setVisible, so the dialog is neither shown nor
    // hidden.
    NetworkDInBlock block = (NetworkDInBlock)this.block;
    if ( block == null ) {
      return;
    }
    if ( b ) {
      if ( Resources.isDisabled(
             RDMControlEditor.getCurrentDocument().getBoardType(0) ) )
        broadcastBox.setEnabled( false );
      else
        broadcastBox.setEnabled( true );
      // setSelected fires itemStateChanged only if the state actually changes, so
      // updateEnabledState is also called directly to cover an unchanged box.
      broadcastBox.setSelected( block.broadcast );
      deviceBox.setSelectedItem( block.deviceName );
      valueBox.setSelectedItem( block.valueName );
      updateEnabledState();

      Block s = this.block;
      ArrayList deviceNames = new ArrayList();
      // removeAllItems also clears the selection, so the block's device name is put back as the
      // editable text straight after.
      deviceBox.removeAllItems();
      deviceBox.setSelectedItem( ( (NetworkDInBlock) s ).deviceName );

    }
    super.setVisible( b );
  }

  private boolean applyName() {
    NetworkDInBlock tb = (NetworkDInBlock)this.block;
    // An empty name opens a modal message and returns false before any block field is written, so
    // the block is never partly updated.
    if( nameField.getText().length() == 0 ) {
      MessageDialog3 md = new MessageDialog3( RDMControlEditor.getParentFrame(),
        Resources.getString("common.Namingproblem"),
          true );
      md.addMessage( Resources.getString("common.Blockmusthaveaname"));
      md.setVisible( true );
      return false;
    }
    tb.setName( nameField.getText());
    tb.broadcast = broadcastBox.isSelected();
    // Editable combo boxes hold the typed text as the selected item, which is stored in the block
    // as it stands.
    tb.deviceName = (String)deviceBox.getSelectedItem();
    tb.valueName = (String)valueBox.getSelectedItem();
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    try {
      if ( cmd.equals(Resources.getString("S.IDS_OK")) ) {
        // super.setVisible is used instead of this class's override, which would reload the block
        // and discard the user's edits while the dialog stays open after a failed apply.
        if ( applyName() )
          super.setVisible( false );
        else
          super.setVisible( true );
      }
      // Cancel closes without touching the block, so edits made in the controls are lost.
      if ( cmd.equals(Resources.getString("S.IDS_CANCEL")) ) {
        super.setVisible( false );
      }
    } catch ( Exception ex ) {
      ex.printStackTrace();
    }
  }

  @Override
  public void itemStateChanged( ItemEvent e ) {
    // The broadcast check box toggles the enabled state of the device and value rows, then returns
    // so the combo box handling below is skipped.
    if (e.getItemSelectable() instanceof JCheckBox) {
      JCheckBox cb = (JCheckBox)e.getItemSelectable();
      if ( cb == broadcastBox ) {
        updateEnabledState();
      }
      return;
    }

    Object source = e.getSource();
    // A device change clears the value list and restores the block's stored value name; in
    // standalone mode nothing happens.
    if (source == deviceBox) {
      if (RDMControlEditor.standaloneMode)
        return;
      deviceBox.getSelectedItem();
      Block current = block;
      ArrayList valueNames = new ArrayList();
      valueBox.removeAllItems();
      valueBox.setSelectedItem( ( (NetworkDInBlock) current).valueName );
    }
  }

  private void updateEnabledState() {
    // All four controls follow the broadcast box: checked enables them, unchecked disables them.
    deviceLabel.setEnabled( broadcastBox.isSelected() );
    deviceBox.setEnabled( broadcastBox.isSelected() );
    valueLabel.setEnabled( broadcastBox.isSelected() );
    valueBox.setEnabled( broadcastBox.isSelected() );
  }

  @Override
  public void keyPressed(KeyEvent e) {
    int code = e.getKeyCode();
    // Enter applies exactly as OK does; other keys are ignored.
    if (code == KeyEvent.VK_ENTER) {
      try {
        if ( applyName() )
          super.setVisible( false );
        else
          super.setVisible( true );
      } catch ( Exception ex ) {
        ex.printStackTrace();
      }
    }
  }
}
