/*
 * Lets the user pick one of three modes (auto, on or off) for a SummerWinterBlock and stores the
 * choice in the block as a localized mode string. The constructor scales and places the controls
 * through static layout fields shared in RDMControlEditor. setVisible selects the radio button
 * that matches the block's current mode each time the dialog is shown. actionPerformed copies the
 * selection into the block only when OK was pressed, and because the selection is reloaded on
 * every show, a choice left behind by Cancel does not carry over to the next opening.
 */
package Control.blocks.summerwinter;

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

public final class SummerWinterBlockDialog2 extends BlockNameDialog
{

   private JButton okButton;
   private JButton cancelButton;
   private JRadioButton onButton, offButton, autoButton; 


   /**
    * Unscaled design height; it is handed to the scaler as the design height and also sizes the
    * body panel at 107 - 37 = 70 units tall.
    */
   private   int     dialogHeight    = 107;

   public SummerWinterBlockDialog2(JFrame frame, Block block)
   {

      super(frame, block);

      // The static fields of RDMControlEditor serve as shared scratch storage: these four values
      // feed setScaleFactors, and each scaleBounds or scaleSize call is followed by a setter that
      // reads the scaled values back from tabWidth, tabHeight, iconSize and gridX, so each scale
      // call must stay directly before the setter that uses it.
      RDMControlEditor.iconSize    = 310;
      RDMControlEditor.gridX       = dialogHeight;

      // new Integer(String) parses the resource text as a decimal number, so a non-numeric width
      // or height entry throws NumberFormatException here.
      RDMControlEditor.menuIndex   = new Integer(Resources.getString
                       ("SummerWinterBlockSimDialog.widthEng"));
      RDMControlEditor.menuCount   = new Integer(Resources.getString
                       ("SummerWinterBlockSimDialog.heightEng"));

      Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
                             RDMControlEditor.gridX, RDMControlEditor.menuCount);
      // Clears whatever BlockNameDialog put into the panel, so only the radio buttons and buttons
      // added below are shown.
      contentPanel.removeAll();

      // layout for the body panel (relative to JDialog)
      Resources.scaleBounds(2, 2, 200, dialogHeight-37);
      contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);

      // layout for the entire dialog
      Resources.scaleSize(214, dialogHeight);
      setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);


      // Set title from block name
      setTitle(this.block.name+" "+Resources.getString("common.SimValue"));
  

      // radio button: auto
      autoButton = new JRadioButton(Resources.getString("common.Auto"), false);
      Resources.scaleBounds(16, 10, 55, 20);
      autoButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                           RDMControlEditor.iconSize, RDMControlEditor.gridX);
      autoButton.setBackground(Color.decode(Resources.
                                            getString("S.backgroundColor")));
      autoButton.setForeground(Color.decode(Resources.
                                            getString("S.labelColorBlue")));
      autoButton.setFont(Resources.
                       getFont(Resources.getString("S.labelMediumFont")));

      // radio button: on
      onButton = new JRadioButton(Resources.getString("common.On"), false);
      Resources.scaleBounds(80, 10, 45, 20);
      onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);
      onButton.setBackground(Color.decode(Resources.
                                            getString("S.backgroundColor")));
      onButton.setForeground(Color.decode(Resources.
                                            getString("S.labelColorBlue")));
      onButton.setFont(Resources.
                       getFont(Resources.getString("S.labelMediumFont")));

      // radio button: off
      offButton = new JRadioButton(Resources.getString("common.Off"), true);
      Resources.scaleBounds(142, 10, 45, 20);
      offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                          RDMControlEditor.iconSize, RDMControlEditor.gridX);
      offButton.setBackground(Color.decode(Resources.
                                            getString("S.backgroundColor")));
      offButton.setForeground(Color.decode(Resources.
                                            getString("S.labelColorBlue")));
      offButton.setFont(Resources.
                       getFont(Resources.getString("S.labelMediumFont")));

      // control each radio button
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(onButton);
      buttonGroup.add(offButton);
      buttonGroup.add(autoButton);

      // define 'OK' button
      okButton = new JButton(Resources.getString("S.IDS_OK"));
      okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      // The dialog itself handles both buttons, in actionPerformed.
      okButton.addActionListener(this);
      Resources.scaleBounds(20, 40, 70, 20);
      okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                         RDMControlEditor.iconSize, RDMControlEditor.gridX);


      // define 'Cancel' button
      cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
      cancelButton.setFont(Resources.
                       getFont(Resources.getString("S.mediumFont")));
      cancelButton.addActionListener(this);
      Resources.scaleBounds(110, 40, 70, 20);
      cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);


      // set up the dialog
      contentPanel.add(autoButton);
      contentPanel.add(onButton);
      contentPanel.add(offButton);
      contentPanel.add(okButton);
      contentPanel.add(cancelButton);
   }

 
   // resets block's default value if dlg is re-launched
   @Override
   public final void setVisible(boolean b)
   {
      try
      {
         // Any exception while reading the mode, such as a block of another type or a null mode,
         // is swallowed by the empty catch below, and the dialog still opens with whatever
         // selection it already had.
         SummerWinterBlock swBlock = (SummerWinterBlock)block;
         String mode = swBlock.mode;

         // The stored mode is compared with the localized resource labels, so it must have been
         // written with the same resource values; any mode other than the auto or on label selects
         // Off.
         if (mode.equals(Resources.getString("S.IDS_AUTO")))
         {
            autoButton.setSelected(true);
         }   
         else if (mode.equals(Resources.getString("S.IDS_ON")))
         {
            onButton.setSelected(true);
         } 
         else 
         {
            offButton.setSelected(true);
         }
      } catch(Exception e)
      {  }

      super.setVisible(b);
   }
   

   // intercept 'OK' and 'Cancel' button hits
   @Override
   public final void actionPerformed(ActionEvent e) 
   {
      SummerWinterBlock swBlock = (SummerWinterBlock)block;

      // Only OK writes the mode; Cancel, or any other event source, falls through to hiding the
      // dialog and leaves the block unchanged.
      if (e.getSource() == okButton)
      {
         // On and off are tested first and auto is the fallback, so the mode becomes auto whenever
         // neither on nor off is selected.
         if (onButton.isSelected()) 
            swBlock.mode = Resources.getString("S.IDS_ON");
         else if (offButton.isSelected())
            swBlock.mode = Resources.getString("S.IDS_OFF");
         else 
            swBlock.mode = Resources.getString("S.IDS_AUTO");
      }

      // Calls the superclass directly, bypassing this class's reload of the selection.
      super.setVisible(false);
   }
}
