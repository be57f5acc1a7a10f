/*
 * Lets the user set two simulated on or off values of a NetworkDInBlock, labelled output and
 * timeout, through pairs of radio buttons. The constructor sets the same static sizing fields as
 * the edit dialog and builds one row per value, keeping the buttons in parallel vectors whose
 * index i matches block.values[i]. Each setVisible(true) loads the selection from values, and OK
 * writes 1 for on or 0 for off back into it.
 */
package Control.blocks.networkdin;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class NetworkDInBlockSimDialog extends BlockNameDialog {

  private JButton okButton, cancelButton;
  /**
   * Index i of both vectors is row i and maps to values[i]; there are always exactly two rows.
   */
  private Vector onButtons = new Vector(), offButtons = new Vector();
  private int dialogHeight = 132;

  public NetworkDInBlockSimDialog( JFrame parent,
      Block b ) {
    super( parent, b );

	RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer(
      Resources.getString("NetworkDInBlockSimDialog.widthEng") );
    RDMControlEditor.menuCount = new Integer(
      Resources.getString("NetworkDInBlockSimDialog.heightEng") );
    Resources.setScaleFactors( RDMControlEditor.iconSize,
      RDMControlEditor.menuIndex,
      RDMControlEditor.gridX,
      RDMControlEditor.menuCount );

  
	//Get rid of components defined in the parent's constructor,
    //since I'm going to construct them in my way.
    contentPanel.removeAll();

	// The content panel is 200 by 95 before scaling, since 132 - 37 = 95.
	Resources.scaleBounds( 2, 2, 200, dialogHeight - 37 );
	contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    Resources.scaleSize( 214, dialogHeight );
	setSize( RDMControlEditor.iconSize, RDMControlEditor.gridX );
	
    // The title is built once from the block's name here, so a later rename does not change it.
    this.setTitle( this.block.name + " " +
                   Resources.getString("common.SimValue") );

    Vector valueLabels = new Vector();
    valueLabels.addElement( Resources.getString("common.Output"));
    valueLabels.addElement( Resources.getString(
      "RDMControlEditorDialog.timeoutLabel") );

    // Rows sit at y 10 and 35; the buttons go at 25 * 2 + 15 = 65, below both.
    int row_y = 10, interval = 25;
    for ( int i=0; i<2; i++ ) {
      JRadioButton onButton = new JRadioButton(
          Resources.getString("common.On"), false );
      Resources.scaleBounds( 110, row_y, 45, 20 );
	  onButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
      onButton.setBackground(Color.decode(
         Resources.getString("S.backgroundColor")));
      onButton.setForeground(Color.decode(
         Resources.getString("S.labelColorBlue")));
      onButton.setFont(
         Resources.getFont( Resources.getString("S.labelMediumFont") ) );
      contentPanel.add( onButton );
      // Off starts selected, so a new row shows off until setVisible loads the block's values.
      JRadioButton offButton = new JRadioButton(
          Resources.getString("common.Off"), true );
      Resources.scaleBounds( 152, row_y, 45, 20 );
	  offButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
      offButton.setBackground(Color.decode(
         Resources.getString("S.backgroundColor")));
      offButton.setForeground(Color.decode(
         Resources.getString("S.labelColorBlue")));
      offButton.setFont(
         Resources.getFont( Resources.getString("S.labelMediumFont") ) );
      contentPanel.add( offButton );
      onButtons.addElement( onButton );
      offButtons.addElement( offButton );
      // Each row has its own ButtonGroup, so choosing On deselects only that row's Off.
      ButtonGroup bg = new ButtonGroup();
      bg.add( onButton );
      bg.add( offButton );
      String s = (String)valueLabels.elementAt( i );
      JLabel label = new JLabel( s );
      label.setFont(
        Resources.getFont( Resources.getString("S.labelMediumFont") ) );
		label.setForeground(Color.decode(
        Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds( 10, row_y, 100, 20 );
	  label.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
      contentPanel.add( label );
      row_y += interval;
    }
	
    okButton = new JButton( Resources.getString("S.IDS_OK") );
    okButton.setFont(
      Resources.getFont( Resources.getString("S.mediumFont") ) );
    okButton.addActionListener( this );
    Resources.scaleBounds( 20, interval * 2 + 15, 70, 20 );
	okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    cancelButton = new JButton( Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(
      Resources.getFont( Resources.getString("S.mediumFont") ) );
    cancelButton.addActionListener( this );
    Resources.scaleBounds( 110, interval * 2 + 15, 70, 20 );
	cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
							RDMControlEditor.iconSize, RDMControlEditor.gridX );
    contentPanel.add( okButton );
    contentPanel.add( cancelButton );
  }

  @Override
  public void setVisible( boolean b ) {
    try {
      if ( b ) {
        NetworkDInBlock nb = (NetworkDInBlock)this.block;
        int[] values = nb.values;
        for ( int i=0; i<2; i++ ) {
          boolean on = false;
          // A value of 1 selects On and a value of 0 selects Off.
          if ( values[ i ] == 1 ) on = true;
          JRadioButton onButton = (JRadioButton)onButtons.elementAt( i );
          JRadioButton offButton = (JRadioButton)offButtons.elementAt( i );
          onButton.setSelected( on );
          offButton.setSelected( values[ i ] == 0 );
        }
      }
    } catch (Exception ex) {
    }
    super.setVisible( b );
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    NetworkDInBlock nb = (NetworkDInBlock)this.block;

    // Only OK writes the radio choices into values; any other command closes the dialog and leaves
    // the block unchanged.
    if ( cmd.equals(Resources.getString("S.IDS_OK")) ){
      for ( int i=0; i<2; i++ ) {
        JRadioButton onButton = (JRadioButton)onButtons.elementAt( i );
        offButtons.elementAt( i );
        boolean on = onButton.isSelected();
        if ( i < 2 )
          nb.values[ i ] = ( on ) ? 1 : 0;
      }
    }
    Object pane = RDMControlEditor.drawingPane;
    DrawingPane.noop();
    super.setVisible( false );
  }
}
