/*
 * Builds a small dialog with On and Off radio buttons plus OK and Cancel, which lets the user set
 * a TimeBlock's simValue. The constructor sizes each widget by scaling design coordinates through
 * Resources and reading the results back from shared RDMControlEditor fields. setVisible loads the
 * block's current simValue into the radio buttons before showing the dialog. actionPerformed
 * writes the choice back only on OK and then hides the dialog.
 */
package Control.blocks.time;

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

public final class TimeBlockDialog extends BlockNameDialog
 {
  private int dialogHeight = 107;

  private JRadioButton onButton;

  private JRadioButton offButton;

  private JButton     okButton,
                      cancelButton;

  public TimeBlockDialog (JFrame owner, Block b)
   { 
    super (owner, b); 

    // These RDMControlEditor static fields act as a shared scratch area. They pass the design
    // width and height, plus the widthEng and heightEng resource values, into setScaleFactors.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuCount = new Integer (Resources.getString ("TimeBlockSimDialog.widthEng"));
    RDMControlEditor.menuIndex = new Integer (Resources.getString ("TimeBlockSimDialog.heightEng"));
    
    Resources.setScaleFactors (RDMControlEditor.iconSize, RDMControlEditor.menuCount, RDMControlEditor.gridX,
      RDMControlEditor.menuIndex);
    
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuCount = new Integer (Resources.getString ("TimeBlockSimDialog.widthEng"));
    RDMControlEditor.menuIndex = new Integer (Resources.getString ("TimeBlockSimDialog.heightEng"));
    
    Resources.setScaleFactors (RDMControlEditor.iconSize, RDMControlEditor.menuCount, RDMControlEditor.gridX,
      RDMControlEditor.menuIndex);

    contentPanel.removeAll ();
    
    // Each scaleBounds call must come right before the setBounds that reads tabWidth, tabHeight,
    // iconSize and gridX. Those shared fields are reused for every widget, so reordering these
    // pairs would give one widget another widget's rectangle.
    Resources.scaleBounds (2, 2, 200, this.dialogHeight - 37);
    
    contentPanel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);

    int width = 200 + 14;
    
    int height = this.dialogHeight;
    
    // setSize then reads iconSize and gridX, in the same way that bounds are read back after
    // scaleBounds.
    Resources.scaleSize (width, height);
    
    this.setSize (RDMControlEditor.iconSize, RDMControlEditor.gridX);
    setTitle (this.block.name + " " + Resources.getString ("common.SimValue"));

    // button row
    this.onButton = new JRadioButton (Resources.getString ("common.On"), false);

    Resources.scaleBounds (50, 10, 50, 20);
    onButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);

    onButton.setBackground (Color.decode (Resources.getString ("S.backgroundColor")));
    onButton.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
    onButton.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));
    
    // Off starts selected, and the ButtonGroup below allows at most one of the pair to be
    // selected. setVisible overwrites this starting choice with the block's value each time the
    // dialog is shown.
    this.offButton = new JRadioButton (Resources.getString ("common.Off"), true);

    Resources.scaleBounds (100, 10, 50, 20);
    offButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);

    offButton.setBackground (Color.decode (Resources.getString ("S.backgroundColor")));
    offButton.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
    offButton.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));

    ButtonGroup group = new ButtonGroup ();
    group.add (onButton);
    group.add (offButton);

    this.okButton = new JButton (Resources.getString ("S.IDS_OK"));
    this.okButton.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
    // The dialog itself handles both buttons. actionPerformed tells them apart by the action
    // command, which for a JButton defaults to its label text.
    this.okButton.addActionListener (this);
    Resources.scaleBounds (20, 40, 70, 20);
    okButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);

    this.cancelButton = new JButton (Resources.getString ("S.IDS_CANCEL"));
    this.cancelButton.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
    this.cancelButton.addActionListener (this);
    Resources.scaleBounds (110, 40, 70, 20);
    cancelButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                            RDMControlEditor.iconSize, RDMControlEditor.gridX);

    // add these puppies to the dialog

    this.contentPanel.add (this.onButton);
    this.contentPanel.add (this.offButton);

    this.contentPanel.add (this.okButton);
    this.contentPanel.add (this.cancelButton);
   }

  @Override
  public final void setVisible (boolean visible)
   {
    try
     {
      // Refreshes the title and buttons from the block each time the dialog is shown, so a
      // reopened dialog reflects the current simValue. Any exception here, such as a block that is
      // not a TimeBlock, is ignored and the dialog is still shown.
      TimeBlock stepBlock = (TimeBlock) block;
      String displayName = stepBlock.name;
      setTitle
       (displayName + " " + Resources.getString ("common.SimValue"));

      boolean simValue = stepBlock.simValue;
      if (simValue)
       {
        this.onButton.setSelected (true);
        this.offButton.setSelected (false);
       }
      else
       {
        this.onButton.setSelected (false);
        this.offButton.setSelected (true);
       }
     }
    catch (Exception e)
     { }

    super.setVisible (visible);
   }

  @Override
  public final void actionPerformed (ActionEvent ae)
   {
    String arg = ae.getActionCommand ();

    TimeBlock stepBlock = (TimeBlock) this.block;
    // Only OK stores the selection; Cancel or any other command leaves simValue unchanged. Every
    // path calls drawingPane.noop and hides the dialog.
    if (arg.equals (Resources.getString ("S.IDS_OK")))
     {
      if (this.onButton.isSelected ())
       {
        stepBlock.simValue = true;
       }
      else
       {
        stepBlock.simValue = false;
       }
     }
    RDMControlEditor.drawingPane.noop ();
    super.setVisible (false);
   }
 }
