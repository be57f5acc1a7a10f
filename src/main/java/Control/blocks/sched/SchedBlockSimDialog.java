/*
 * Edits the simulated On or Off value of a SchedBlock. Showing the dialog loads simOn into the
 * radio pair, and pressing OK stores the chosen button back into simOn before the dialog hides
 * itself. The constructor lays out its widgets through Resources scaling calls whose results are
 * then read from static RDMControlEditor fields by the next setBounds or setSize, so each scaling
 * call and its consumer must stay adjacent.
 */
package Control.blocks.sched;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public final class SchedBlockSimDialog extends BlockNameDialog
{

  private int dialogHeight;

  public SchedBlockSimDialog(JFrame jframe, Block block)
  {
    super(jframe, block);
    // Design height used for both the content panel and the window size.
    dialogHeight = 107;
    // These static fields feed setScaleFactors; the localized width and height strings must be
    // integers, or new Integer throws NumberFormatException.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer(Resources.getString("SchedBlockSimDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer(Resources.getString("SchedBlockSimDialog.heightEng"));
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
    contentPanel.removeAll();
    // The panel is dialogHeight - 37 high, 70 for the default 107.
    Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize(214, dialogHeight);
    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    setTitle(this.block.name + " " + Resources.getString("common.SimValue"));
    onButton = new JRadioButton(Resources.getString("common.On"), false);
    Resources.scaleBounds(50, 10, 50, 20);
    onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    offButton = new JRadioButton(Resources.getString("common.Off"), true);
    Resources.scaleBounds(100, 10, 50, 20);
    offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    // The group keeps at most one of On and Off selected; Off is the initial choice.
    ButtonGroup buttongroup = new ButtonGroup();
    buttongroup.add(onButton);
    buttongroup.add(offButton);
    okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    // OK and Cancel share this listener and are told apart by action command.
    okButton.addActionListener(this);
    Resources.scaleBounds(20, 40, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.addActionListener(this);
    Resources.scaleBounds(110, 40, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    contentPanel.add(onButton);
    contentPanel.add(offButton);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }

  @Override
  public final void setVisible(boolean flag)
  {
    // Swallows any exception from the cast or the resource lookups so the dialog is still shown.
    try
    {
      SchedBlock schedblock = (SchedBlock)block;
      setTitle(schedblock.name + " " + Resources.getString("common.SimValue"));
      boolean simOn = schedblock.simOn;
      if (simOn)
      {
        onButton.setSelected(true);
        offButton.setSelected(false);
      } else
      {
        onButton.setSelected(false);
        offButton.setSelected(true);
      }
    }
    catch(Exception exception) { }
    super.setVisible(flag);
  }

  @Override
  public final void actionPerformed(ActionEvent actionevent)
  {
    String s = actionevent.getActionCommand();
    SchedBlock schedblock = (SchedBlock)block;
    // The action command defaults to the button text, so only OK reaches the write; Cancel leaves
    // simOn unchanged.
    if (s.equals(Resources.getString("S.IDS_OK")))
    {
      if (onButton.isSelected())
      {
        boolean flag = true;
        schedblock.simOn = flag;
      } else
      {
        boolean flag = false;
        schedblock.simOn = flag;
      }
    }
    // Called after both OK and Cancel, just before the dialog is hidden.
    RDMControlEditor.drawingPane.noop();
    super.setVisible(false);
  }

  private JButton okButton;
  private JButton cancelButton;
  private JRadioButton onButton;
  private JRadioButton offButton;
}
