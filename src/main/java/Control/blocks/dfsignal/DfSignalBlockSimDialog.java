/*
 * Simulate dialog that lets the user choose which preset value a DfSignalBlock writes to its
 * output during simulation. The constructor sets scale factors and lays out a label, the signal
 * combo and OK and Cancel buttons. Each setVisible(true) refills the combo and selects the block's
 * current signalType. actionPerformed copies the chosen combo index into signalType only on OK,
 * then hides the dialog on either button.
 */
package Control.blocks.dfsignal;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
Simulate Dialog for a defrost signal block.

*/
public class DfSignalBlockSimDialog extends BlockNameDialog{
	private JComboBox signalCombo = new JComboBox();
	private JButton okButton, cancelButton;
	private int dialogHeight = 107;

	public DfSignalBlockSimDialog(JFrame parent, Block block){
		super(parent, block);
		// The shared RDMControlEditor fields hold the base size (310 by dialogHeight) and the two
		// numbers parsed from resource strings, which are then passed to setScaleFactors.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("DfSignalBlockSimDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("DfSignalBlockSimDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize,
									 RDMControlEditor.menuIndex,
									 RDMControlEditor.gridX,
									 RDMControlEditor.menuCount);


		contentPanel.removeAll();
		Resources.scaleBounds(2,2,200,dialogHeight -37);

		contentPanel.setBounds(RDMControlEditor.tabWidth,
							   RDMControlEditor.tabHeight,
							   RDMControlEditor.iconSize,
							   RDMControlEditor.gridX);


		Resources.scaleSize(214,dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// The title joins the block's name and a localized label; setVisible sets it again so a
		// renamed block shows its current name.
		this.setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

		JLabel signalLabel = new JLabel(Resources.getString("DfSignalBlock.Signal"));
		signalLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		signalLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20,10,35,20);
		signalLabel.setBounds(RDMControlEditor.tabWidth,
							  RDMControlEditor.tabHeight,
							  RDMControlEditor.iconSize,
							  RDMControlEditor.gridX);
		contentPanel.add(signalLabel);

		applyName();

		signalCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(60,10,120,20);
		signalCombo.setBounds(RDMControlEditor.tabWidth,
							  RDMControlEditor.tabHeight,
							  RDMControlEditor.iconSize,
						   	  RDMControlEditor.gridX);
		contentPanel.add(signalCombo);

		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		Resources.scaleBounds(20,40,70,20);
		okButton.setBounds(RDMControlEditor.tabWidth,
						   RDMControlEditor.tabHeight,
						   RDMControlEditor.iconSize,
				   		   RDMControlEditor.gridX);

		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110,40,70,20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,
						   RDMControlEditor.tabHeight,
						   RDMControlEditor.iconSize,
						   RDMControlEditor.gridX);

		contentPanel.add(okButton);
		contentPanel.add(cancelButton);

	}

	/**
	Fill the signal combo box with the available signal types.
	*/

	private void applyName(){
		// Clearing first keeps the list at seven entries even though this runs from the
		// constructor and again on every show.
		signalCombo.removeAllItems();
		// The item order is the signal encoding: the index of each entry becomes signalType, so
		// Normal is 0 and matches the block's default, and FansOnly is 6.
		signalCombo.addItem(Resources.getString("DfSignalBlock.Normal"));
		signalCombo.addItem(Resources.getString("DfSignalBlock.Defrost"));
		signalCombo.addItem(Resources.getString("DfSignalBlock.ElecDf"));
		signalCombo.addItem(Resources.getString("DfSignalBlock.DefTerm"));
		signalCombo.addItem(Resources.getString("DfSignalBlock.Standby"));
		signalCombo.addItem(Resources.getString("DfSignalBlock.CaseOff"));
		signalCombo.addItem(Resources.getString("DfSignalBlock.FansOnly"));
	}

	/**
	Display this dialog
	@param b true = display the dialog, false = hide it
	*/
	@Override
	public void setVisible(boolean b){
		try{
			if(b){
				applyName();
				DfSignalBlock block = (DfSignalBlock) this.block;
				setTitle(block.name + " " + Resources.getString("common.SimValue"));
				// If block.signalType is outside 0 to 6, setSelectedIndex throws
				// IllegalArgumentException; the empty catch swallows it and the dialog still
				// opens.
				signalCombo.setSelectedIndex(block.signalType);
			}
		}catch(Exception e){}
		super.setVisible(b);
	}

	/**
	@param e the ActionEvent caused by the user interface
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		DfSignalBlock block = (DfSignalBlock) this.block;

		// A JButton's action command defaults to its text, so this matches the OK button; Cancel
		// skips the update and leaves signalType as it was.
		if (command.equals(Resources.getString("S.IDS_OK"))) {
			// Example: picking the third entry gives index 2, and the block's readValues then
			// writes 2.0 to its output slot; with no selection the index is -1.
			int s = signalCombo.getSelectedIndex();
			block.signalType = s;

		}
		RDMControlEditor.drawingPane.noop();
		super.setVisible(false);

	}

}
