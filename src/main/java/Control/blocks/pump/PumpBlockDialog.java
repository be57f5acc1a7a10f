/*
 * Dialog that edits a PumpBlock's name and runProof flag. The constructor sets shared
 * RDMControlEditor sizing fields, calls Resources.setScaleFactors, then lays out each component by
 * calling scaleBounds and passing RDMControlEditor.tabWidth, tabHeight, iconSize and gridX to
 * setBounds. setVisible(true) reloads the fields from the block, and the OK button or the Enter
 * key applies them through applyName before the dialog hides.
 */
package Control.blocks.pump;

import Control.BlockNameDialog;
import Control.PageModel;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class PumpBlockDialog extends BlockNameDialog implements KeyListener
{
	private JCheckBox runProofBox;
	private int dialogHeight = 132;

	public PumpBlockDialog(JFrame owner, PumpBlock block)
	{
		super(owner, block);

		// These shared fields are set before setScaleFactors, which receives them as its four
		// arguments.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = this.dialogHeight;

		RDMControlEditor.menuIndex = new Integer(Resources.getString("PulseInputBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("PulseInputBlockDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
			RDMControlEditor.gridX,
			RDMControlEditor.menuCount);

		// Clears whatever the BlockNameDialog parent placed in the panel, so only the components
		// added below are shown.
		this.contentPanel.removeAll();

		Resources.scaleBounds(2, 2, 296, this.dialogHeight - 37);

		this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleSize(310, this.dialogHeight);

		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		setTitle(block.name);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		this.nameField = new LimitedTextField(block.name, 32);
		this.nameField.addKeyListener(this);

		// Each setBounds call below reads the shared fields right after its own scaleBounds call,
		// so each pair has to stay together and in this order.
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(70, 10, 215, 20);
		this.nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		this.nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		this.nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

		Resources.scaleBounds(50, 65, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleBounds(175, 65, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		this.runProofBox = new JCheckBox(Resources.getString("pumpblok.userunroof"));
		Resources.scaleBounds(70, 35, 145, 20);
		this.runProofBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		this.runProofBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		this.runProofBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		this.runProofBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// On a restricted board, the run-proof option is shown unchecked and cannot be changed.
		if (Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)))
		{
			this.runProofBox.setEnabled(false);
			this.runProofBox.setSelected(false);
		}

		// Only the OK button gets the "OK" command that actionPerformed checks for.
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		this.contentPanel.add(nameLabel);
		this.contentPanel.add(this.nameField);
		this.contentPanel.add(this.runProofBox);
		this.contentPanel.add(okButton);
		this.contentPanel.add(cancelButton);
	}

	@Override
	public void setVisible(boolean b)
	{
		// The fields are refreshed from the block on every show, so edits left over from a
		// cancelled session are discarded.
		if (b)
		{
			PumpBlock block = (PumpBlock)this.block;
			this.nameField.setText(block.name);

			if (Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				this.runProofBox.setEnabled(false);
				this.runProofBox.setSelected(false);
			}
			else
			{
				if (block.runProof)
					this.runProofBox.setSelected(true);
				else
				{
					this.runProofBox.setSelected(false);
				}

				this.runProofBox.setEnabled(true);
			}
		}

		super.setVisible(b);
	}

	private void applyName()
	{
		String name = this.nameField.getText();

		PumpBlock block = (PumpBlock)this.block;

		// runProof changes only when the board is not restricted and the document is in program
		// mode; the name is applied in every case.
		if (!Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)))
		{
			PageModel doc = RDMControlEditor.getCurrentDocument();
			if (doc.mode.equals(Resources.getString("S.IDS_PROGRAM_MODE")))
			{
				block.runProof = this.runProofBox.isSelected();
			}
		}

		block.setName(name);
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			String cmd = ae.getActionCommand();
			// A command other than "OK" skips applyName and only closes the dialog.
			if (cmd.equals("OK"))
			{
				applyName();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		RDMControlEditor.drawingPane.noop();
		super.setVisible(false);
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		// Key code 10 is KeyEvent.VK_ENTER, so Enter in the name field acts like OK.
		if (keyCode == 10)
		{
			try
			{
				applyName();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			RDMControlEditor.drawingPane.noop();
			super.setVisible(false);
		}
	}
}
