/*
 * Shows a dialog with On/Off radio buttons that edits the simulation flag of a GPTimerBlock. The
 * constructor scales and places each control through Resources, setVisible copies the block's
 * simOn into the radios on each call, and actionPerformed writes the selection back only for OK
 * before hiding. The block comes from the inherited block field and is cast to GPTimerBlock where
 * it is read.
 */
package Control.blocks.gptimer;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class GPTimerBlockSimDialog extends BlockNameDialog
{
	private JButton okButton;
	private JButton cancelButton;
	private JRadioButton onRadio;
	private JRadioButton offRadio;

	private int dialogHeight = 107;

	public GPTimerBlockSimDialog(JFrame owner, Block blk) {
		super(owner, blk);
        // The RDMControlEditor statics act as shared scratch slots: here they carry the design
        // size 310 by 107 and the resource-defined width and height into setScaleFactors, and a
        // non-numeric resource makes new Integer throw so the dialog fails to construct.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("GPTimerBlockSimDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("GPTimerBlockSimDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // Clears what the inherited panel already holds so only the controls added below are
        // shown.
        contentPanel.removeAll();

		// Each scaleBounds or scaleSize call is read back through tabWidth, tabHeight, iconSize
		// and gridX by the very next setBounds or setSize, so each pair must stay adjacent;
		// another scaling call in between would give the component the wrong rectangle.
		Resources.scaleBounds(2, 2, 200, dialogHeight-37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleSize(214, dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(block.name + " " + Resources.getString("common.SimValue"));

        onRadio = new JRadioButton(Resources.getString("common.On"), false);
		Resources.scaleBounds( 50, 10, 50, 20 );
        onRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        onRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        onRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        onRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        offRadio = new JRadioButton(Resources.getString("common.Off"), true);
		Resources.scaleBounds( 100, 10, 50, 20 );
        offRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        offRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        offRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        // The group makes the two buttons exclusive, so selecting one clears the other.
        ButtonGroup grp = new ButtonGroup();
        grp.add(onRadio);
        grp.add(offRadio);

		okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(20, 40, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(110, 40, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        contentPanel.add(onRadio);      // radio button state
        contentPanel.add(offRadio);

		contentPanel.add(okButton);
		contentPanel.add(cancelButton);

	}

	public void setVisible(boolean visible)
	{
		// Any failure here, such as a block that is not a GPTimerBlock, is swallowed and the
		// dialog still shows with the radios as they were.
		try	{
			GPTimerBlock b = (GPTimerBlock) block;
			setTitle(b.name + Resources.getString("common.Sim_Setup"));
            boolean falg = b.simOn;
    		if (falg) {
                onRadio.setSelected(true);
                offRadio.setSelected(false);
            } else {
                onRadio.setSelected(false);
                offRadio.setSelected(true);
            }
        } catch (Exception e) {
        }
		super.setVisible(visible);
	}

	/**
	 * Respond to user actions
     * both the OK and CANCEL buttons close the dialog box; OK applies the setting first
	 */
	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		GPTimerBlock b = (GPTimerBlock) block;
		// A JButton's action command defaults to its label, so matching the localized OK string
		// identifies the OK button; Cancel falls through and leaves simOn unchanged.
		if ( cmd.equals( Resources.getString("S.IDS_OK") ) ) {
			// store the simulation state
			if (onRadio.isSelected())
				b.simOn = true;
			else
				b.simOn = false;
		}
		DrawingPane.noop();
		// Calls the inherited setVisible directly, skipping the radio refresh in this class's
		// override.
		super.setVisible(false);
	}

}
