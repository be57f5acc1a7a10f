/*
 * Builds a dialog for a GPTimerBlock with a name field, a channel list of 1 to 40, and On/Off
 * radio buttons that set the block's simulated state. The constructor sizes and places components
 * through Resources scaling calls and the shared RDMControlEditor statics, as FilterBlockDialog
 * does. setVisible copies the block's name, channel and simOn into the controls on each call. OK,
 * or Enter in the name field, runs applyName to copy them back. Nothing is validated, so the
 * dialog hides after OK, Cancel or Enter every time.
 */
package Control.blocks.gptimer;

import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class GPTimerBlockDialog
	extends BlockNameDialog implements KeyListener {
	//Components for the dialog
	private int dialogHeight = 180;

	private JComboBox channelBox;
	/**
	 * The constructor replaces these initial buttons with labelled, grouped ones, so after
	 * construction the fields refer to that pair.
	 */
	private JRadioButton onButton = new JRadioButton();
	private JRadioButton offButton = new JRadioButton();

	/**
	 * @param parentIn frame that is this dialog's parent
	 * @param blockIn block associated with this dialog
	 */
	public GPTimerBlockDialog(JFrame parentIn, GPTimerBlock blockIn) {
		super(parentIn, blockIn);

		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;

		// new Integer throws NumberFormatException if either resource text is not a whole number,
		// which aborts building the dialog.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("GPTimerBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("GPTimerBlockDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize,
								RDMControlEditor.menuIndex,
								RDMControlEditor.gridX,
								RDMControlEditor.menuCount);

		contentPanel.removeAll();

		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleSize(310, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleBounds(5, 2, 290, 165);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		GPTimerBlock block = (GPTimerBlock) blockIn;
		nameField = new LimitedTextField(block.name, 32);
		// Only the name field listens for keys, so Enter there applies all settings and closes,
		// while Enter on the channel list or radio buttons does nothing here.
		nameField.addKeyListener(this);
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(90, 10, 195, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

		Resources.scaleBounds(50, 113, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 113, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		channelBox = new JComboBox<>();
		Resources.scaleBounds(90, 35, 45, 20);
		channelBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		channelBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		JLabel channelLabel = new JLabel(Resources.getString("common.Channel"));
		channelLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		channelLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 35, 60, 20);
		channelLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// The items are the strings "1" to "40". setVisible selects an item by the same string
		// form, and applyName parses the chosen item back to an int, so index 4 gives "5" and
		// channel 5.
		for (int i = 1; i <= 40; i++) {
			channelBox.addItem("" + i);
		}

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Off starts selected, and setVisible later sets the pair from simOn.
		onButton = new JRadioButton(Resources.getString("common.On"), false);
		onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(87, 75, 60, 20);
		onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		offButton = new JRadioButton(Resources.getString("common.Off"), true);
		offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(150, 75, 60, 20);
		offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// The group keeps at most one of On and Off selected.
		final ButtonGroup group = new ButtonGroup();
		group.add(onButton);
		group.add(offButton);

		Resources.scaleBounds(10, 240, 275, 60);
		final TextLabelPanel textPanel = new TextLabelPanel(Resources.getString("common.Simulation_Settings"));
		Resources.scaleBounds(10, 60, 275, 43);
		textPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		textPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// Because they are added before textPanel, the radio buttons get lower z-order indexes, so
		// Swing paints them over the panel, whose box (y 60 to 103 before scaling) contains them
		// at y 75.
		contentPanel.add(onButton);
		contentPanel.add(offButton);
		contentPanel.add(textPanel);

		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(channelLabel);
		contentPanel.add(channelBox);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
	}

	/**
	 * Override the setVisible method of the superclass, so we can make sure
	 * the values displayed are correct
	 * @param b boolean value
	 */
	public void setVisible(boolean b) {
		// Each call, whether showing or hiding, resets the controls from the block, discarding
		// choices that were not applied.
		GPTimerBlock block = (GPTimerBlock) this.block;
		String name = block.name;
		int channel = block.channel;

		if (nameField != null) {
			nameField.setText(name);
		}
		try {
			if (channelBox != null) {
				// A channel outside 1 to 40 matches no item, and a non-editable JComboBox then
				// keeps its current selection.
				channelBox.setSelectedItem("" + channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean a = block.simOn;
		// Both buttons are set explicitly so the pair mirrors simOn whatever state it was left in.
		if (onButton != null && offButton != null) {
			if (a == true) {
				onButton.setSelected(true);
				offButton.setSelected(false);
			} else {
				onButton.setSelected(false);
				offButton.setSelected(true);
			}
		}

		super.setVisible(b);
	}

	//====================================================
	/**
	 * Method used on receipt of an OK button, apply changes made by the user on
	 * the dialog
	 */
	private void applyName() {
		GPTimerBlock block = (GPTimerBlock)this.block;
		block.setName(nameField.getText());

		// If neither button were selected, simOn would keep its value; setVisible always selects
		// one of them.
		if (onButton.isSelected()) {
			block.simOn = true;
		} else {
			if (offButton.isSelected()) {
				block.simOn = false;
			}
		}

		// getSelectedIndex is -1 when nothing is selected, and then the channel is left unchanged;
		// a parse failure also keeps the old channel.
		if (channelBox.getSelectedIndex() >= 0) {
			try {
				int channel = Integer.parseInt((String)channelBox.getSelectedItem());

				block.channel = channel;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	//=======================================================
	/**
	 * Response to a button event from the dialog
	 * @param e the ActionEvent that caused this response
	 */
	public void actionPerformed(ActionEvent e) {
		final String action = e.getActionCommand();

		// Name, simulation state and channel are written without checks, so OK always ends by
		// hiding; any other command only hides.
		if (action.equals(Resources.getString("S.IDS_OK"))) {
			applyName();
		}

		DrawingPane.noop();
		super.setVisible(false);
	}

	/**
	 * The keyPressed method that handles the keypress events for the textfields.
	 * @param e KeyEvent
	 */
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();

		// Enter in the name field does the same as OK.
		if (code == KeyEvent.VK_ENTER) {
			applyName();

			DrawingPane.noop();
			super.setVisible(false);
		}
	}
}
