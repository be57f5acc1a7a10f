/*
 * Provides a dialog for setting six simulated on/off inputs of a coldroom block, each with an
 * On/Off radio pair. When the dialog is shown, the pairs are loaded from the block's values array.
 * OK writes them back as 1.0 or 0.0, and Cancel leaves the array untouched. Layout goes through
 * Resources scaling, which passes its results through static RDMControlEditor fields.
 */
package Control.blocks.coldroom;

import Control.Block;
import Control.BlockNameDialog;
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

/**
 * Dialog for entering simulated on/off values of a coldroom block.
 **/
public class ColdroomBlockSimDialog extends BlockNameDialog {

  /**
   * Parallel lists: index i in both holds the On and Off buttons for values[i], in the order
   * Enter, Down, Up, Defrost, Lights, Mute.
   */
  private Vector onButtons = new Vector();
  private Vector offButtons = new Vector();

  private JButton okButton;
  private JButton cancelButton;
  
  private int panelHeight = 232;
  
  /**
   * Constructor.
   **/
  public ColdroomBlockSimDialog(JFrame parent, Block d) {
    super(parent, d);
    
    // These editor statics carry the base width and height into setScaleFactors. The English width
    // and height come from resource strings parsed as integers, and a non-numeric string throws
    // NumberFormatException.
    RDMControlEditor.iconSize = 310; RDMControlEditor.gridX = panelHeight;
    RDMControlEditor.menuIndex = new Integer(Resources.getString("ColdroomBlockSimDialog.widthEng")).intValue();
    RDMControlEditor.menuCount = new Integer(Resources.getString("ColdroomBlockSimDialog.heightEng")).intValue();     
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);              
    contentPanel.removeAll();    
    // Each scaleBounds call is followed directly by a setBounds that reads tabWidth, tabHeight,
    // iconSize and gridX. The two calls must stay adjacent, or a component takes another
    // component's bounds.
    Resources.scaleBounds(2,2,200,panelHeight-37);
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize(214,panelHeight);
    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
   
                    
      setTitle(block.name + " " + Resources.getString("common.SimValue"));

    Vector descriptions = new Vector();
    descriptions.addElement(Resources.getString("ColdroomBlockSimDialog.Enter"));
    descriptions.addElement(Resources.getString("ColdroomBlockSimDialog.Down"));
    descriptions.addElement(Resources.getString("ColdroomBlockSimDialog.Up"));
    descriptions.addElement(Resources.getString("ColdroomBlockSimDialog.Defrost"));
    descriptions.addElement(Resources.getString("ColdroomBlockSimDialog.Lights"));
    descriptions.addElement(Resources.getString("ColdroomBlockSimDialog.Mute"));
    // Rows are 25 pixels apart before scaling, so the six rows sit at y 10, 35, 60, 85, 110 and
    // 135, above the buttons at 165.
    int toffset = 10;
        
    for (int i = 0; i < 6; i++)
    {
      JRadioButton onButton = new JRadioButton(Resources.getString("common.On"), false);
      Resources.scaleBounds( 100, toffset, 50, 20);
      onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      contentPanel.add(onButton);

      // Off starts selected, so a row reads as off until setVisible loads the block's value.
      JRadioButton offButton = new JRadioButton(Resources.getString("common.Off"), true);
      Resources.scaleBounds( 150, toffset, 45, 20);
      offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      contentPanel.add(offButton);
      
      onButtons.addElement(onButton);
      offButtons.addElement(offButton);
      
      // A separate group per row keeps each On/Off pair mutually exclusive without linking it to
      // the other rows.
      ButtonGroup g = new ButtonGroup();
      g.add(onButton); 
      g.add(offButton);
                                      
      String txt = (String)descriptions.elementAt(i);
      JLabel label = new JLabel(txt);
      label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds( 10, toffset, 85, 20);
      label.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      contentPanel.add(label);
                                                
      toffset += 25;
    }             

    okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    okButton.addActionListener(this);
    Resources.scaleBounds( 20, 165, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.addActionListener(this);
    Resources.scaleBounds( 110, 165, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }

  /**
   * Prepare the dialog to be shown as an input dialog.
   * @param tf boolean
   **/
  public void setVisible(boolean tf){
    try{
      // The block's state is synced only when showing. Hiding, as actionPerformed does, goes
      // straight to the superclass.
      if (tf){
        ColdroomBlock d = (ColdroomBlock)block;
        ColdroomBlock h = (ColdroomBlock)block;
        ColdroomBlock s = (ColdroomBlock)block;
        double[] dvalues = d.values;
        for (int i=0; i<6; i++){
          double val = dvalues[i];
          if (i<6)
          {
            JRadioButton onButton = (JRadioButton)onButtons.elementAt(i);
            JRadioButton offButton = (JRadioButton)offButtons.elementAt(i);
            // Only exact values of 1.0 or 0.0 select a button. Any exception here, such as a
            // values array shorter than six, is ignored and the dialog is still shown.
            onButton.setSelected(val==1.0);
            offButton.setSelected(val==0.0);
          }
        }
      }
    }
    catch(Exception ex){
    }
    super.setVisible(tf);
  }

  /**
   * Performs actions.
   **/
  public void actionPerformed(ActionEvent ae)
  {
    String action = ae.getActionCommand();
    ColdroomBlock d = (ColdroomBlock)block;

    // The button text serves as the action command here, so OK is recognised by its localized
    // label. Any other command, including Cancel, skips the write-back and only closes the dialog.
    if (action.equals(Resources.getString("S.IDS_OK")))
    {
      for (int i = 0; i < 6; i++)
      {
        JRadioButton onButton = (JRadioButton)onButtons.elementAt(i);
        JRadioButton offButton = (JRadioButton)offButtons.elementAt(i);
                            
        double val = 0.0;
        // An unselected On button writes 0.0, so values previously outside 0 and 1 are reduced to
        // these two.
        if (onButton.isSelected())
          val = 1.0;
        if ( i < 6 )
        {
          d.values[i] = val;
        }              
      }
    }
    RDMControlEditor.drawingPane.noop();      
    setVisible(false);
  }
}
