/*
 * Edits a monitor block's name and index in a small Swing dialog that positions every control
 * itself. The constructor sets scale factors from width and height resource strings and places
 * each control from scaled bounds. Each time the dialog is shown, setVisible rebuilds the index
 * list from the current document. That list leaves out numbers used by other monitor blocks of
 * this class or by CtMonitor2Block, so indexes stay unique across both. OK or Enter saves the name
 * and index; any other action closes the dialog without changes.
 */
package Control.blocks.ctmonitor;

import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.ctmonitor2.CtMonitor2Block;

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

public class CtMonitorBlockDialog extends BlockNameDialog implements KeyListener
{
  /**
   * Height of the dialog before scaling; the content panel is 37 units shorter.
   */
  private int baseHeight = 132;
  private JComboBox indexCombo;

  public CtMonitorBlockDialog(JFrame owner, CtMonitorBlock cBlock)
  {
    super(owner, cBlock);
    // These four static fields are set only to feed setScaleFactors. A resource string that is not
    // a number makes new Integer throw NumberFormatException.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = baseHeight;
    RDMControlEditor.menuIndex  = new Integer(Resources.getString("ctMonitorBlockDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer(Resources.getString("ctMonitorBlockDialog.heightEng"));

    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
    this.contentPanel.removeAll();
    // Each setBounds reads RDMControlEditor's tabWidth, tabHeight, iconSize and gridX right after
    // the scale call before it. A scale call and its setBounds must therefore stay next to each
    // other and in this order.
    Resources.scaleBounds(2, 2, 296, baseHeight - 37);
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize(310, baseHeight);
    this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    this.setTitle(cBlock.name);
    JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
    nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    
    nameField = new LimitedTextField(cBlock.name, 32);
    nameField.addKeyListener(this);
    
    Resources.scaleBounds(20, 10, 50, 20);
    nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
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
    
    indexCombo = new JComboBox();
    Resources.scaleBounds(70, 35, 45, 20);
    indexCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    indexCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    
    JLabel indexLabel = new JLabel(Resources.getString("common.Inputhash"));
    indexLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    indexLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    Resources.scaleBounds(20, 35, 50, 20);
    indexLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    // Each button's action command is its label text, and actionPerformed compares it with the OK
    // label.
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    contentPanel.add(nameLabel);
    contentPanel.add(nameField);
    contentPanel.add(indexLabel);
    contentPanel.add(indexCombo);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }

  @Override
  public void setVisible(boolean b)
  {
    CtMonitorBlock cBlock = (CtMonitorBlock)this.block;
    if (b)
    {
      // Rebuilt on every open, so indexes taken or freed since the last open are shown correctly.
      indexCombo.removeAllItems();
      Vector ctBlocks = RDMControlEditor.getCurrentDocument().getBlocksByClass(CtMonitorBlock.ctMonitorClassName);
      Vector ct2Blocks = RDMControlEditor.getCurrentDocument().getBlocksByClass(CtMonitor2Block.registryKey);
      int maxIndex = CtMonitorBlock.maxMonitorIndex;
      // Offer only the indexes not taken by another CT monitor block of either kind.
      for (int index = 1; index <= maxIndex; index++)
      {
        boolean notUsed = true;
        for (int i = 0; i < ctBlocks.size(); i++)
        {
          CtMonitorBlock ctTestBlock;
          ctTestBlock = (CtMonitorBlock)ctBlocks.elementAt(i);
          // The block being edited is skipped so its own index stays in the list. Example: if
          // other blocks use 1 and 3, the list offers 2, 4, 5 and so on up to 50.
          if (ctTestBlock != this.block && ctTestBlock.monitorNumber == index)
          {
            notUsed = false;
            break;
          }
        }
        if (notUsed)
        {
          for (int i = 0; i < ct2Blocks.size(); i++)
          {
            CtMonitor2Block ctTestBlock;
            ctTestBlock = (CtMonitor2Block)ct2Blocks.elementAt(i);
            if (ctTestBlock != this.block && ctTestBlock.inputIndex == index)
            {
              notUsed = false;
              break;
            }
          }
        }
        if (notUsed)
        {
          indexCombo.addItem("" + index);
        }
      }
      // If monitorNumber is not in the list, as with 0 for a new block, a non-editable JComboBox
      // ignores this call. The first item added stays selected, so the first free index is shown.
      indexCombo.setSelectedItem("" + cBlock.monitorNumber);
    }
    super.setVisible(b);
  }
  
  private void applyName()
  {
	CtMonitorBlock cBlock = (CtMonitorBlock)this.block;
    this.block.setName(nameField.getText());
    // If all of 1..50 are taken the list is empty. getSelectedItem then returns null and parseInt
    // throws NumberFormatException.
    cBlock.monitorNumber = Integer.parseInt((String)indexCombo.getSelectedItem());
  }
  
  @Override
  public void actionPerformed(ActionEvent actE)
  {
    String s = actE.getActionCommand();
    // Cancel or any other command skips applyName and leaves the block unchanged.
    if (s.equals(Resources.getString("S.IDS_OK")))
    {
      applyName();
    }
    DrawingPane.noop();
    super.setVisible(false);
  }
  
  @Override
  public void keyPressed(KeyEvent e)
  {
    int keyCode = e.getKeyCode();
    // Enter confirms the dialog
    if (keyCode == 10)
    {
      // Saves the same way as OK, so the selected index is stored along with the name.
      applyName();
      DrawingPane.noop();
      super.setVisible(false);
    }
  }

}
