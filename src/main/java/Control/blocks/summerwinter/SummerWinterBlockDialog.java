/*
 * Lays out and drives the edit dialog of a SummerWinterBlock, with a name field, three grouped
 * Auto, On and Off radio buttons, and OK and Cancel buttons. setVisible loads the block's name and
 * mode into the controls before showing the dialog. actionPerformed writes them back on OK, then
 * hides the dialog for any button. Layout runs through static fields of RDMControlEditor that are
 * set and read back immediately, so the order of calls in the constructor matters.
 */
package Control.blocks.summerwinter;

import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Backs the dialog used to modify summer winter blocks.
 */
public final class SummerWinterBlockDialog extends BlockNameDialog implements KeyListener {

	public SummerWinterBlockDialog(JFrame parent, SummerWinterBlock block) {
		super(parent, block);

		// dialogHeight is already 155 here, because field initializers run after super(parent,
		// block) returns. The two resource strings must parse as integers, or the Integer
		// constructor throws NumberFormatException.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("SummerWinterBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("SummerWinterBlockDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX,
				RDMControlEditor.menuCount);

		// Clears whatever the base dialog placed in the panel; the inherited nameField is added
		// again below.
		this.contentPanel.removeAll();

		// Each component takes its bounds from RDMControlEditor.tabWidth, tabHeight, iconSize and
		// gridX right after a Resources.scaleBounds call with its unscaled rectangle, so each
		// scale and setBounds pair must stay together. The content panel's unscaled height here is
		// 155 - 37 = 118.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);

		this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);

		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameField.addKeyListener(this);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources
				.getString("S.TextBoxBorderColor"))));

		// All three buttons are created selected, but ButtonGroup.add deselects a selected button
		// joining a group that already has a selection, so only Auto stays selected until
		// setVisible syncs the mode.
		autoButton = new JRadioButton(Resources.getString("common.Auto"), true);
		autoButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		autoButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(66, 50, 70, 20);
		autoButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		onButton = new JRadioButton(Resources.getString("common.On"), true);
		onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(135, 50, 50, 20);
		onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		offButton = new JRadioButton(Resources.getString("common.Off"), true);
		offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(185, 50, 50, 20);
		offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		ButtonGroup group = new ButtonGroup();
		group.add(autoButton);
		group.add(onButton);
		group.add(offButton);

		autoButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		TextLabelPanel simSettingPanel = new TextLabelPanel(Resources.getString("common.Simulation_Settings"));
		Resources.scaleBounds(10, 35, 275, 43);
		simSettingPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		simSettingPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		JButton buttonOK = new JButton(Resources.getString("S.IDS_OK"));
		JButton buttonCancel = new JButton(Resources.getString("S.IDS_CANCEL"));
		buttonOK.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Both buttons report to actionPerformed, which tells them apart by their localized label
		// text.
		buttonOK.addActionListener(this);
		Resources.scaleBounds(50, 88, 70, 20);
		buttonOK.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		buttonCancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		buttonCancel.addActionListener(this);
		Resources.scaleBounds(175, 88, 70, 20);
		buttonCancel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		this.contentPanel.add(nameField);
		this.contentPanel.add(nameLabel);
		this.contentPanel.add(buttonOK);
		this.contentPanel.add(buttonCancel);
		this.contentPanel.add(autoButton);
		this.contentPanel.add(onButton);
		this.contentPanel.add(offButton);
		this.contentPanel.add(simSettingPanel);

	}

	/**
	 * Shows the dialog.
	 */
	@Override
	public final void setVisible(boolean visible) {
		// A mode that is neither On nor Off is shown as Auto; if the block is not a
		// SummerWinterBlock or its mode is null, the exception is caught before the dialog is
		// shown.
		try {
			SummerWinterBlock timerBlock = (SummerWinterBlock) this.block;

			String mode = timerBlock.mode;
			if (mode.equals(Resources.getString("S.IDS_ON"))) {
				onButton.setSelected(true);
			} else if (mode.equals(Resources.getString("S.IDS_OFF"))) {
				offButton.setSelected(true);
			} else {
				autoButton.setSelected(true);
			}

			String text = timerBlock.name;
			nameField.setText(text);

			super.setVisible(visible);

		} catch (Exception e) {
		}
	}

	/**
	 * Handles pressing the OK or Cancel button.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		String label = e.getActionCommand();
		// Any command other than the OK label, such as Cancel, skips the copy and only hides the
		// dialog.
		if (label.equals(Resources.getString("S.IDS_OK"))) {

			SummerWinterBlockDialog dialog = this;
			SummerWinterBlock timerBlock;
			try {
				timerBlock = (SummerWinterBlock) dialog.block;
				String s = dialog.nameField.getText();
				timerBlock.setName(s);

				// The group keeps one button selected, so exactly one of these branches assigns
				// the mode.
				if (dialog.onButton.isSelected()) {
					timerBlock.mode = Resources.getString("S.IDS_ON");
				} else if (dialog.offButton.isSelected()) {
					timerBlock.mode = Resources.getString("S.IDS_OFF");
				} else if (dialog.autoButton.isSelected()) {
					timerBlock.mode = Resources.getString("S.IDS_AUTO");
				}

			} catch (Exception localException) {
				localException.printStackTrace();
			}

			super.setVisible(false);
		}
		super.setVisible(false);
	}

	/*
	 * The group of radio buttons from which the type of mode can be selected.
	 */
	private JRadioButton autoButton;
	private JRadioButton onButton;
	private JRadioButton offButton;

	/**
	 * Unscaled height used for the dialog size and for the scale factors set in the constructor.
	 */
	private int dialogHeight = 155;
}
