/*
 * Edits an AlarmInputBlock's name, its internal flag and its device/alarm mapping. setVisible
 * loads the block's current values into the fields just before the dialog is shown. The OK button
 * and the Enter key both call applyName, which validates the input and writes it back; if
 * validation fails, the dialog stays on screen. Layout works through shared statics: each
 * Resources.scaleBounds or scaleSize call leaves its result in RDMControlEditor's tabWidth,
 * tabHeight, iconSize and gridX fields, and the next setBounds or setSize reads those fields, so
 * each scale call must come right before its setter.
 */
package Control.blocks.alarminput;

import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class AlarmInputBlockDialog extends BlockNameDialog
		implements KeyListener {
	private LimitedTextField alarmNameField;
	private LimitedTextField deviceField;
	private JCheckBox internalBox;
	private JLabel alarmLabel;
	private JLabel deviceLabel;

	/**
	 * Design height in pixels; the content panel is drawn 37 pixels shorter to leave room for the
	 * frame.
	 */
	private int dialogHeight = 217;

	public AlarmInputBlockDialog(JFrame f, AlarmInputBlock b) {
		super(f, b);
		// The four static fields must be set before setScaleFactors reads them; each resource
		// string is parsed with new Integer, so a non-numeric value makes the constructor throw
		// NumberFormatException.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources
				.getString("AlarmInputBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources
				.getString("AlarmInputBlockDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize,
				RDMControlEditor.menuIndex, RDMControlEditor.gridX,
				RDMControlEditor.menuCount);
		setResizable(false);
		setTitle(b.name);
		contentPanel.removeAll();

		// Overwrites the iconSize and gridX values set above, so setScaleFactors has to run before
		// this call.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		// Enter typed in this field runs applyName through keyPressed.
		nameField = new LimitedTextField(b.name, 32);
		nameField.addKeyListener(this);
		nameLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color
				.decode(Resources.getString("S.TextBoxBorderColor"))));

		internalBox = new JCheckBox(Resources.getString("common.Internal"));
		Resources.scaleBounds(66, 35, 80, 20);
		internalBox.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		internalBox.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		internalBox.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		internalBox.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));

		JButton ok = new JButton(Resources.getString("S.IDS_OK"));
		Resources.scaleBounds(50, 150, 70, 20);
		ok.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		ok.addActionListener(this);

		JButton cancel = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(175, 150, 70, 20);
		cancel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		cancel.addActionListener(this);

		ok.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancel
				.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		deviceLabel = new JLabel(Resources.getString("common.Device"));
		Resources.scaleBounds(20, 80, 45, 20);
		deviceLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		deviceLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		deviceLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		// Starts with a resource default; setVisible replaces it with the block's device name when
		// that name is not null.
		deviceField = new LimitedTextField(Resources
				.getString("common.device_name"));
		deviceField.addKeyListener(this);
		Resources.scaleBounds(70, 80, 100, 20);
		deviceField.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		deviceField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color
				.decode(Resources.getString("S.TextBoxBorderColor"))));

		alarmLabel = new JLabel(Resources
				.getString("AlarmInputBlockDialog.Alarm"));
		Resources.scaleBounds(20, 105, 50, 20);
		alarmLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		alarmLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		alarmLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		alarmNameField = new LimitedTextField(Resources
				.getString("AlarmInputBlockDialog.alarmname"), 32);
		alarmNameField.addKeyListener(this);
		Resources.scaleBounds(70, 105, 100, 20);
		alarmNameField.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		alarmNameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// With components placed at absolute positions, Swing paints those added earlier on top.
		// The mapping labels and fields are added before this framed panel, so they appear in
		// front of it.
		TextLabelPanel boundingBox = new TextLabelPanel(Resources
				.getString("AlarmInputBlockDialog.Mapping"));
		Resources.scaleBounds(10, 60, 275, 80);
		boundingBox.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		boundingBox.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		contentPanel.add(deviceLabel);
		contentPanel.add(deviceField);
		contentPanel.add(alarmLabel);
		contentPanel.add(alarmNameField);
		contentPanel.add(boundingBox);
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(internalBox);
		contentPanel.add(ok);
		contentPanel.add(cancel);
	}

	@Override
	public final void setVisible(boolean display) {
		// Skips loading when the fields do not exist yet, which is the case if setVisible runs
		// before this constructor finishes.
		if (deviceField != null) {
			AlarmInputBlock ab = (AlarmInputBlock) block;
			AlarmInputBlock b = ab;
			String deviceName = b.deviceName;
			String gvName = b.valueName;
			// A null name leaves the field's current text unchanged instead of clearing it.
			if (deviceName != null)
				deviceField.setText(new StringBuilder().append(deviceName)
						.toString());
			if (gvName != null) {
				alarmNameField
						.setText(new StringBuilder().append(gvName).toString());
			}
			internalBox.setSelected(ab.internal);
		}
		super.setVisible(display);
	}

	private boolean applyName() {
		AlarmInputBlock b = (AlarmInputBlock) block;

		// An empty name shows a message and returns false before anything on the block is changed.
		if (nameField.getText().length() == 0) {
			MessageDialog3 d = new MessageDialog3(RDMControlEditor
					.getParentFrame(), Resources.getString("common.Namingproblem"), true);

			d.addMessage(Resources.getString("common.Blockmusthaveaname"));
			d.setVisible(true);
			return false;
		}

		// The name and the internal flag are written before the mapping is checked, so a later
		// mapping failure still leaves them applied.
		b.setName(nameField.getText());
		b.internal = internalBox.isSelected();
		// Internal blocks skip the document's duplicate-name check.
		if (!b.internal) {
			RDMControlEditor.getCurrentDocument().checkDuplicateName(block);
		}

		String device_name = deviceField.getText();
		String value_name = alarmNameField.getText();

		// Both mapping fields are required. For example, with a device entered but an empty alarm
		// name, the message is shown and the block keeps its old device and value names.
		if ((device_name.length() == 0) || (value_name.length() == 0)) {
			MessageDialog3 d = new MessageDialog3(RDMControlEditor
					.getParentFrame(), Resources.getString("common.Invalid_Mapping"),
					true);
			d.addMessage(Resources.getString("common.fields_empty"));
			d.setVisible(true);
			return false;
		}

		b.deviceName = device_name;
		b.valueName = value_name;

		DrawingPane.noop();

		return true;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String s = event.getActionCommand();

		// Cancel, and any other command, just hides the dialog; OK hides it only when applyName
		// succeeds, and otherwise keeps it visible.
		if ((s.equals(Resources.getString("S.IDS_OK"))) && (!applyName())) {
			super.setVisible(true);
			return;
		}
		super.setVisible(false);
	}

	@Override
	public final void keyPressed(KeyEvent event) {
		int key = event.getKeyCode();
		// Enter acts like OK, but only in the fields that registered this listener (the name,
		// device and alarm name fields).
		if (key == KeyEvent.VK_ENTER) {
			if (applyName()) {
				super.setVisible(false);
				return;
			}
			super.setVisible(true);
		}
	}

	@Override
	public final void keyReleased(KeyEvent event) {
	}

	@Override
	public final void keyTyped(KeyEvent event) {
	}
}
