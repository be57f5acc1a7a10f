/*
 * A small dialog that edits an EevBlock's simulated value and fault state. The constructor empties
 * contentPanel and adds a value field, On/Off radio buttons and OK/Cancel buttons. Each setBounds
 * reads RDMControlEditor's static tabWidth, tabHeight, iconSize and gridX straight after a
 * Resources.scaleBounds call, so those two calls must stay paired and in that order. setVisible
 * loads the block's values into the controls before showing. OK or Enter writes them back through
 * applyName, and any button hides the dialog.
 */
package Control.blocks.eev;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class EevBlockDialog extends BlockNameDialog implements KeyListener
{
  private LimitedTextField valueField;
  private JLabel faultLabel;
  private JRadioButton onButton, offButton;
  /**
   * Unscaled dialog height; the content panel is 37 units shorter, 132 - 37 = 95.
   */
  private int dialogHeight = 132;
  
  public EevBlockDialog(JFrame parent, Block block)
  {
    super(parent, block);
    
    // These shared static fields are overwritten as inputs to setScaleFactors: width 310, height
    // 132, and the widthEng/heightEng resources parsed as integers, which throw
    // NumberFormatException if that text is not an integer.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer(Resources.getString("PulseInputBlockDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer(Resources.getString("PulseInputBlockDialog.heightEng"));
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
    // Clears whatever the base class put in contentPanel, so only the controls added below remain.
    contentPanel.removeAll();

    int height = dialogHeight - 37;
    Resources.scaleBounds(2, 2, 296, height);
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize(310, dialogHeight);
    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    setTitle(this.block.name + " " + Resources.getString("common.SimValue"));
    
    JLabel valueLabel = new JLabel(Resources.getString("S.IDS_EEV"));
    valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    // The starting text "0.0" is replaced by the block's current value whenever setVisible runs.
    valueField = new LimitedTextField("0.0");
    // Key presses go to keyPressed, so Enter applies the values without closing the dialog.
    valueField.addKeyListener(this);

    Resources.scaleBounds(20, 10, 50, 20);
    valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    Resources.scaleBounds(70, 10, 215, 20);
    valueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

    JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
    JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

    Resources.scaleBounds(50, 65, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleBounds(175, 65, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

    faultLabel = new JLabel(Resources.getString("common.Fault"));
    Resources.scaleBounds(20, 35, 50, 20);
    faultLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    onButton = new JRadioButton(Resources.getString("common.On"), false);
    Resources.scaleBounds(66, 35, 50, 20);
    onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    
    // Off starts selected; with the ButtonGroup below, at most one of the two can be selected.
    offButton = new JRadioButton(Resources.getString("common.Off"), true);
    Resources.scaleBounds(150, 35, 50, 20);
    offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

    ButtonGroup group = new ButtonGroup();
    group.add(onButton);
    group.add(offButton);

    // Both buttons reach actionPerformed, which tells them apart only by comparing the command
    // with the OK label text.
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);

    contentPanel.add(valueLabel);
    contentPanel.add(valueField);
    contentPanel.add(faultLabel);
    contentPanel.add(onButton);
    contentPanel.add(offButton);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }

  /**
   * Reloads the title, value field and radio buttons from the block on every call, hiding
   * included. For example, a simValue of 2.5 shows as "2.5". Any exception, such as the block not
   * being an EevBlock, is swallowed and the dialog still shows its previous contents.
   */
  @Override
  public final void setVisible(boolean b)
  {
    try
    {
      EevBlock eev = (EevBlock) block;
      setTitle(eev.name + " " + Resources.getString("common.SimValue"));
      double simValue = eev.simValue;
      valueField.setText("" + simValue);
      boolean faultOn = eev.faultOn;
      
      if (faultOn)
      {
        onButton.setSelected(true);
        offButton.setSelected(false);
      }
      else
      {
        onButton.setSelected(false);
        offButton.setSelected(true);
      }
    }
    catch (Exception e)
    {
    }

    super.setVisible(b);
  }

  /**
   * Parses the field with Double. On failure it shows a number-format message and returns before
   * faultOn is touched, so neither field changes. For example, "3.5" sets simValue to 3.5, while
   * "abc" leaves both values unchanged. Despite the method's name, the block's name is not
   * changed.
   */
  private void applyName()
  {
    EevBlock eev = (EevBlock) block;
    String value = valueField.getText();
    
    try
    {
      double d = new Double(value).doubleValue();
      eev.simValue = d;
    }
    catch (Exception e)
    {
      MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Number_formaterror"), true);
      dialog.addMessage(Resources.getString("common.not_number"));
      dialog.setVisible(true);

      return;
    }
    
    // The fault flag follows the On button alone; the group keeps Off selected otherwise.
    if (onButton.isSelected())
    {
      boolean on = true;
      eev.faultOn = on;
    }
    else
    {
      boolean on = false;
      eev.faultOn = on;
    }
  }

  /**
   * Only a command equal to the OK label calls applyName; Cancel and any other command skip it.
   * Either way the dialog is hidden, even when OK's parse failed and its error message was shown.
   */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    
    if (cmd.equals(Resources.getString("S.IDS_OK")))
    {
      applyName();
    }

    DrawingPane.noop();
    // Calls the superclass method directly, so the override's reload from the block is skipped
    // when hiding.
    super.setVisible(false);
  }

  /**
   * Only Enter is handled, and it leaves the dialog open.
   */
  @Override
  public final void keyPressed(KeyEvent e)
  {
    int code = e.getKeyCode();
    
    if (code == KeyEvent.VK_ENTER)
    {
      applyName();
    }
  }
}
