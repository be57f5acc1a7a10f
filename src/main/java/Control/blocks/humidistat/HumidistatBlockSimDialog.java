/*
 * Gives a simulation dialog for a humidistat block, with an On/Off pair for each of the four
 * buttons and text fields for temperature and humidity. setVisible loads the block's six values
 * into the controls each time the dialog is shown. Pressing OK writes the controls back through
 * setValue, and any action then hides the dialog. Layout works through RDMControlEditor static
 * fields: each Resources scale call is followed by a setBounds or setSize that reads those fields,
 * so the two calls must stay paired and in that order.
 */
package Control.blocks.humidistat;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class HumidistatBlockSimDialog extends BlockNameDialog 
{  
  private JButton 					    okButton;
  private JButton 					    cancelButton;
  /**
   * Parallel lists: element i of each list is the On or Off button for values[i], for i from 0 to
   * 3.
   */
  private Vector    				    onButtons = new Vector();
  private Vector    				    offButtons = new Vector();
  private JTextField                  temperatureField = new JTextField();
  private JTextField                  humidityField = new JTextField();
  private int                         dialogHeight = 232;
  
  
  public HumidistatBlockSimDialog(JFrame frame, Block block)
  {
    super(frame, block);

    // These static editor fields are loaded with the dialog's base size and the localized width
    // and height before setScaleFactors is called, so that every scaled bound below uses the same
    // factors.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer(Resources.getString("HumidistatBlockSimDialog.widthEng")).intValue();
    RDMControlEditor.menuCount = new Integer(Resources.getString("HumidistatBlockSimDialog.heightEng")).intValue();
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,RDMControlEditor.gridX, RDMControlEditor.menuCount); 
    contentPanel.removeAll();
    Resources.scaleBounds(2, 2, 200, dialogHeight-37);
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize(214, dialogHeight);
    this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);    
    this.setTitle(this.block.name+" "+Resources.getString("common.SimValue"));

    Vector labels = new Vector();
    labels.addElement(Resources.getString("HumidistatBlock.Enter_Button"));
    labels.addElement(Resources.getString("HumidistatBlock.Hash_Button"));
    labels.addElement(Resources.getString("HumidistatBlock.Up_Button"));
    labels.addElement(Resources.getString("HumidistatBlock.Down_Button"));

    //-- create 4 sets of radio buttons and bind them in
    //-- a button group
    int y = 10;
    // One row per button output, 25 units apart starting at y = 10, so the rows sit at 10, 35, 60
    // and 85, above the temperature row at 110. Each pair is placed in its own ButtonGroup so only
    // one of On or Off can be selected, and Off starts selected.
    for (int i = 0; i < 4; i++)
    {
      JRadioButton onButton = new JRadioButton(Resources.getString("common.On"), false);
      Resources.scaleBounds(100, y, 50, 20);
      onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      contentPanel.add( onButton );

      JRadioButton offButton = new JRadioButton(Resources.getString("common.Off"), true);
      Resources.scaleBounds(150, y, 45, 20);
      offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      contentPanel.add( offButton );

      ButtonGroup bg = new ButtonGroup(); //  create a button group 
      bg.add(onButton);
      bg.add(offButton);
      onButtons.addElement(onButton);
      offButtons.addElement(offButton);

      String boxLabel = (String) labels.elementAt(i);
      JLabel label = new JLabel(boxLabel);
      label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      Resources.scaleBounds(10, y, 85, 20);
      label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      contentPanel.add( label );
      y += 25;
    } 

    JLabel tempLbl = new JLabel(Resources.getString("HumidistatBlock.Temperature"));
    tempLbl.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    tempLbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    Resources.scaleBounds(10, 110, 70, 20);
    tempLbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    contentPanel.add(tempLbl);
    
    temperatureField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(104, 110, 50, 20);
    temperatureField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    temperatureField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));
    contentPanel.add(temperatureField);
    
    JLabel humidityLbl = new JLabel(Resources.getString("HumidistatBlock.Humidity"));
    humidityLbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    humidityLbl.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(10, 135, 70, 20);
    humidityLbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    contentPanel.add(humidityLbl);
    
    humidityField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(104, 135, 50, 20);
    humidityField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    humidityField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));
    contentPanel.add(humidityField);

    // now add the  buttons
    okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    okButton.addActionListener(this);
    Resources.scaleBounds(20, 165, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.addActionListener(this);
    Resources.scaleBounds(110, 165, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }

  /**
   * When shown, values 0 to 3 set the radio pairs: exactly 1.0 selects On and exactly 0.0 selects
   * Off. Values 4 and 5 fill the temperature and humidity fields as plain double text, for example
   * 21.5 becomes "21.5".
   */
  @Override
  public void setVisible(boolean vis)
  {
    try
    {
      if (vis)
      {
        HumidistatBlock hb = (HumidistatBlock)block;
        double[] values = hb.values;

        for (int i = 0; i < 6; i++)
        {
          double val = values[i];
          
          if (i < 4)
          {
             JRadioButton onButton = (JRadioButton)onButtons.elementAt(i);
             JRadioButton offButton = (JRadioButton)offButtons.elementAt(i);
             onButton.setSelected(val == 1.0);
             offButton.setSelected(val == 0.0); 
          }
          else if (i == 4)
          {
            temperatureField.setText(val+"");
          }
          else if (i == 5)
          {
            humidityField.setText(val+"");
          }
        }
      }
    }
    catch (Exception x)
    {
    }

    super.setVisible(vis);
  }

  /**
   * Only the OK command writes values; Cancel and any other command just reach the redraw and hide
   * steps below.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    String actionName = e.getActionCommand();
    HumidistatBlock b = (HumidistatBlock) block;
 
    if ( actionName.equals( Resources.getString("S.IDS_OK") ) )
    {
      for (int i = 0; i < 4; i++)
      {
        JRadioButton onBtn  = (JRadioButton) onButtons.elementAt(i);
        offButtons.elementAt(i);

        // Each button output is stored as 1.0 when On is selected and 0.0 otherwise.
        double onVal = onBtn.isSelected() ? 1.0 : 0.0;
        b.setValue(i,onVal);
      }
      
      // Temperature and humidity default to 0. If a field is empty or cannot be parsed, for
      // example "abc", its value stays 0 and that 0 is still written to the block.
      double temp = 0;
      double humidity = 0;
      
      try
      { String s = temperatureField.getText();
        if (s.length() > 0) temp = Double.valueOf(s).doubleValue();
      }
      catch (Exception x)
      {
      }

      try
      {
        String s = humidityField.getText();
        if (s.length() > 0) humidity = Double.valueOf(s).doubleValue();
      }
      catch (Exception x)
      {
      }
      
      b.setValue(4,temp);
      b.setValue(5,humidity);
      
    }

    // Called for every command, before the dialog hides.
    RDMControlEditor.drawingPane.noop();

    super.setVisible(false);
  }
}
