/*
 * Lets the user choose whether an occupation block's simulated state is on or off. The constructor
 * scales and places two grouped radio buttons and OK/Cancel using Resources scale calls followed
 * by reads of RDMControlEditor's static fields. setVisible selects the radio that matches the
 * block's simulatedOn flag before showing, and the OK action writes the chosen radio back to that
 * flag. Cancel and OK both end by hiding the dialog.
 */
package Control.blocks.occupation;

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
 * The class is the simulation options dialog for simulating an
 * OccupationBlock object using a standard JDialog object.
 */

public final class OccupationBlockSimDialog extends BlockNameDialog
{
    private JButton okButton;
    private JButton cancelButton;
    private JRadioButton onRadio;
    private JRadioButton offRadio;
    /**
     * Design-size height; the content panel's design height is dialogHeight - 37, which is 70.
     */
    private int          dialogHeight = 107;

    // Constructor
    public OccupationBlockSimDialog(JFrame pFrame, Block block)
    {
        super(pFrame, block);
        // Design width and height go into shared statics, and setScaleFactors combines them with
        // the integer resource values for this dialog.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("OccupationBlockSimDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("OccupationBlockSimDialog.heightEng")).intValue();
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        contentPanel.removeAll();
        // Content panel design bounds are x 2, y 2, width 200, height 70, scaled before setBounds
        // reads them.
        Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(214, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Set the title of the dialog
        setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

        // Radio buttons for the simulated value
        onRadio = new JRadioButton(Resources.getString("common.On"),false);
        // On and Off sit side by side at design x 50 and 100; Off starts selected until setVisible
        // loads the block's value.
        Resources.scaleBounds(50,  10, 50, 20);
        onRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        onRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        onRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        onRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

        offRadio = new JRadioButton(Resources.getString("common.Off"),true);
        Resources.scaleBounds(100, 10, 50, 20);
        offRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        offRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        offRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

        // The group keeps On and Off mutually exclusive.
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(onRadio);
        btnGrp.add(offRadio);

        // Both buttons report to actionPerformed, which identifies OK by its label text.
        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        Resources.scaleBounds(20, 40, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 40, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        contentPanel.add(onRadio);
        contentPanel.add(offRadio);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
    }

    /**
     * Reloads the radios and the title from the block each time the dialog is shown.
     */
    public final void setVisible(boolean visibility)
    {
        // Fill the dialog fields with values for this block
        try
        {
            // Any exception here, such as a ClassCastException when the block is not an
            // OccupationBlock, is ignored and the dialog shows its previous selection.
            OccupationBlock loc = (OccupationBlock)block;
            // Replaces the SimValue title set in the constructor with a Sim_Setup title.
            setTitle(loc.name + "  "+ Resources.getString("common.Sim_Setup"));
            boolean simValue = loc.simulatedOn;

            // simulatedOn true selects On and false selects Off, the mapping actionPerformed
            // reverses.
            if (simValue)
            {
                onRadio.setSelected(true);
                offRadio.setSelected(false);
            }
            else
            {
                onRadio.setSelected(false);
                offRadio.setSelected(true);
            }
        }
        catch (Exception e)
        {
        }

        // Shows or hides the dialog only after the radios are set.
        super.setVisible(visibility);
    }

    /**
     * Stores the On/Off choice only when the command equals the OK label; any other command just
     * hides the dialog.
     */
    public final void actionPerformed(ActionEvent actev)
    {
        String cmd = actev.getActionCommand();
        // The cast happens before the command check, so Cancel also needs the block to be an
        // OccupationBlock.
        OccupationBlock oBlock = (OccupationBlock)block;

        if (cmd.equals(Resources.getString("S.IDS_OK")))
        {
            // With the radios grouped, Off being selected or neither being selected both store
            // false.
            if (onRadio.isSelected())
            {
                oBlock.simulatedOn = true;
            }
            else
            {
                oBlock.simulatedOn = false;
            }
        }
        // Runs on both paths, before the dialog is hidden through the superclass so the reload in
        // setVisible is skipped.
        RDMControlEditor.drawingPane.noop();

        super.setVisible(false);
    }
}
