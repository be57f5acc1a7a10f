/*
 * Lets the user switch a block's simulation flag on or off. The constructor lays out two grouped
 * radio buttons and OK/Cancel buttons on a scaled content panel. setVisible copies the block's
 * simOn into the buttons each time the dialog is shown, and actionPerformed writes the choice back
 * only on OK before hiding. Layout goes through shared static fields of RDMControlEditor: each
 * setBounds reads tabWidth, tabHeight, iconSize and gridX right after a Resources.scaleBounds
 * call, so each pair must stay together and in that order.
 */
package Control.blocks.occupation2;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;

public class Occupation2BlockSimDialog extends BlockNameDialog {

	private javax.swing.JButton		okButton;
	private javax.swing.JButton		cancelButton;
	private javax.swing.JRadioButton	onButton;

	private javax.swing.JRadioButton	offButton;

		private int dialogHeight = 107;

		public Occupation2BlockSimDialog(JFrame parent, Block block) {

			super(parent, block);

		// Width 310 and height 107 go into iconSize and gridX so setScaleFactors can scale against
		// the integers parsed from the two resource strings below; new Integer throws
		// NumberFormatException if either string is not an integer.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;

		RDMControlEditor.menuIndex = new Integer(Resources.getString("OccupationBlockSimDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("OccupationBlockSimDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

		contentPanel.removeAll();

		// The panel height is the dialog height minus 37, here 107 - 37 = 70.
		Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
		
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		Resources.scaleSize(214, dialogHeight);

		// setSize takes the scaled width and height back from iconSize and gridX, which scaleSize
		// has just been given.
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Block blk1 = this.block;
		
		setTitle(blk1.name + " " + Resources.getString("common.SimValue"));
		
		onButton = new javax.swing.JRadioButton(Resources.getString("common.On"), false);

		Resources.scaleBounds(50, 10, 50, 20);
		
		onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		
		onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		
		onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		

		offButton = new javax.swing.JRadioButton(Resources.getString("common.Off"), true);

		Resources.scaleBounds(100, 10, 50, 20);
		
		offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		
		offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		// Grouping makes the two buttons mutually exclusive, so actionPerformed only needs to read
		// onButton.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(onButton);
		buttonGroup.add(offButton);

		okButton = new javax.swing.JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		
		Resources.scaleBounds(20, 40, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		cancelButton = new javax.swing.JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 40, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		contentPanel.add(onButton);
		contentPanel.add(offButton);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);

	}

	public void setVisible(boolean v) {

		// If block is not an Occupation2Block, the cast throws, the exception is dropped, and the
		// dialog still opens with the buttons as they were.
		try {
			Occupation2Block blk = (Occupation2Block) this.block;
			setTitle(blk.name + "  " + Resources.getString("common.Sim_Setup"));

			boolean simOn = blk.simOn;

			if (simOn) {
				onButton.setSelected(true);
				offButton.setSelected(false);
			}
			else {
				onButton.setSelected(false);
				offButton.setSelected(true);
			}
		}
		catch (Exception e) {
		}
		super.setVisible(v);
	}	

	public void actionPerformed(ActionEvent e) {

		// Get the action command string
		String command = e.getActionCommand();
		
		Occupation2Block blk = (Occupation2Block) this.block;

		// Only OK writes simOn; Cancel or any other command leaves the block unchanged.
		if (command.equals(Resources.getString("S.IDS_OK"))) {
			if (onButton.isSelected())
				blk.simOn = true;
			else
				blk.simOn = false;
		}
		
		// Both paths hide through super.setVisible(false), which skips this class's resync of the
		// buttons.
		RDMControlEditor.drawingPane.noop();
		super.setVisible(false);
	}
}
