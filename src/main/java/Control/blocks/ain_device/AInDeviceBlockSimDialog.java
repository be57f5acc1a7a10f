/*
 * A dialog for setting the simulated value and on/off state of an AInDeviceBlock. The constructor
 * sets scale factors, then lays out each control by calling a Resources scaling method and reading
 * its result back from static fields of RDMControlEditor. setVisible refills the title and value
 * field from the block each time it is shown. OK and Enter parse the field into the block, and an
 * invalid number keeps the dialog open.
 */
package Control.blocks.ain_device;

import Control.Block;
import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;
import Control.DrawingPane;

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

public class AInDeviceBlockSimDialog extends BlockNameDialog implements KeyListener {
	private JButton okButton, cancelButton;
	private LimitedTextField valueField;
	private JLabel valueLabel;
	private JLabel resultLabel;
	private JRadioButton onButton,
		offButton;
	private int dialogHeight = 132;

	public AInDeviceBlockSimDialog(JFrame parent, Block b) {
		super(parent, b);
		// RDMControlEditor static fields serve as scratch space: the width 310 and height 132 plus
		// the English reference width and height go into setScaleFactors.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		// The resource strings must hold integers, or the Integer constructor throws
		// NumberFormatException.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AInDeviceBlockSimDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("AInDeviceBlockSimDialog.heightEng")).intValue();
		Resources.setScaleFactors(
			RDMControlEditor.iconSize,
			RDMControlEditor.menuIndex,
			RDMControlEditor.gridX,
			RDMControlEditor.menuCount);

		contentPanel.removeAll();

		// Each scaleBounds or scaleSize call is read back from tabWidth, tabHeight, iconSize and
		// gridX right after it, so no other scaling call may come between a call and its setBounds
		// or setSize.
		Resources.scaleBounds(2, 2, 200, dialogHeight - 37);

		contentPanel.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		Resources.scaleSize(214, dialogHeight);

		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(block.name + " " + Resources.getString("common.SimValue"));
		valueField = new LimitedTextField("0.0");
		// The dialog listens for keys on the field so that Enter applies the value like OK.
		valueField.addKeyListener(this);
		Resources.scaleBounds(80, 10, 100, 20);

		valueField.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		valueField.setBorder(
			BorderFactory.createMatteBorder(
				1,
				1,
				1,
				1,
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		valueLabel = new JLabel(Resources.getString("common.Sim_Value"));
		valueLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(20, 10, 60, 20);

		valueLabel.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		// This replaces the font set a few lines above, so the label uses labelMediumFont.
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		resultLabel = new JLabel("");
		Resources.scaleBounds(165, 10, 70, 20);

		resultLabel.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		resultLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Off starts selected; setVisible refreshes only the text field, so the radio buttons keep
		// their last state between showings.
		onButton = new JRadioButton(Resources.getString("common.On"), false);
		Resources.scaleBounds(76, 35, 50, 20);

		onButton.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		contentPanel.add(onButton);
		offButton = new JRadioButton(Resources.getString("common.Off"), true);
		Resources.scaleBounds(142, 35, 50, 20);

		offButton.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		contentPanel.add(offButton);
		// The group makes On and Off mutually exclusive.
		ButtonGroup returnBox = new ButtonGroup();
		returnBox.add(onButton);
		returnBox.add(offButton);
		JLabel returnLabel = new JLabel(Resources.getString("common.Timeout"));
		returnLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		returnLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 35, 85, 20);

		returnLabel.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		contentPanel.add(returnLabel);
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// actionPerformed tells the buttons apart by action command, which equals the localized
		// button text.
		okButton.addActionListener(this);
		Resources.scaleBounds(20, 65, 70, 20);

		okButton.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 65, 70, 20);

		cancelButton.setBounds(
			RDMControlEditor.tabWidth,
			RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize,
			RDMControlEditor.gridX);

		contentPanel.add(valueField);
		contentPanel.add(valueLabel);
		contentPanel.add(resultLabel);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
	}
	/**
	 * Shows the dialog
	 * @param on boolean
	 */
	@Override
	public void setVisible(boolean on) {
		// If the block cannot be read here, the exception is ignored and the dialog is still shown
		// with the old field text.
		try {
			AInDeviceBlock b = (AInDeviceBlock) block;
			setTitle(b.name + " " + Resources.getString("common.SimValue"));
			double anum = b.simValue;
			valueField.setText("" + anum);
		} catch (Exception e) {
		}
		super.setVisible(on);
	}
	/**
	 * Apply changes to the associated block
	 */
	private boolean applyName() {
		AInDeviceBlock b = (AInDeviceBlock) block;
		double anum;
		String text = valueField.getText();
		try {
			// Double parsing ignores surrounding spaces, so " 2.5 " gives 2.5 and "abc" goes to
			// the error branch; simValue and simOn change only when parsing succeeds.
			anum = new Double(text).doubleValue();
			b.simValue = anum;
			b.simOn = onButton.isSelected();
			return true;
		} catch (Exception e) {
			MessageDialog3 md3 =
				new MessageDialog3(
					RDMControlEditor.getParentFrame(),
					Resources.getString("common.Number_formaterror"),
					true);

			md3.addMessage(Resources.getString("common.not_number"));
			md3.setVisible(true);
			return false;
		}
	}
	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals(Resources.getString("S.IDS_OK"))) {
			// On a parse error the dialog stays visible so the user can correct the value.
			if (applyName())
				super.setVisible(false);
			else
				super.setVisible(true);
		}
		if (command.equals(Resources.getString("S.IDS_CANCEL")))
			super.setVisible(false);

		DrawingPane.noop();
	}
	/**
	 * Invoked when a key is pressed.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		int code = event.getKeyCode();
		// Any other key is ignored; Enter behaves like OK.
		if (code == KeyEvent.VK_ENTER) {
			if (applyName())
				super.setVisible(false);
			else
				super.setVisible(true);
			DrawingPane.noop();
		}
	}
}
