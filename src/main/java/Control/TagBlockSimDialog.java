/*
 * Edits only the simulation value of a TagBlock, in a small dialog titled with the block's name.
 * setVisible refreshes the title and shows On/Off radios for a digital signal or a numeric field
 * otherwise. OK, or Enter in the field, runs applyName, which writes the value and keeps the
 * dialog open when the text is not a number. Layout uses the same Resources scaling through
 * RDMControlEditor statics as TagBlockDialog.
 */
package Control;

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

public final class TagBlockSimDialog extends BlockNameDialog implements
		KeyListener {

	// CHECKSTYLE:OFF
	private JButton okButton;
	private JButton cancelButton;
	private LimitedTextField valueField;
	private JLabel valueLabel;
	private JLabel resultLabel;
	private JRadioButton onRadio;
	private JRadioButton offRadio;
	/**
	 * Unscaled height; the content panel is made dialogHeight - 37 high, which is 70 for the
	 * default 107.
	 */
	private int dialogHeight = 107;

	// CHECKSTYLE:ON

	/**
	 * Constructor with parent frame. Creates a dialog for editing the
	 * simulation value of the supplied block.
	 */
	public TagBlockSimDialog(final JFrame parent, final Block mBlock) {

		super(parent, mBlock);

		// Scale factors must be set from these shared statics before any scaleBounds or scaleSize
		// call below.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;

		RDMControlEditor.menuIndex = new Integer(Resources
				.getString("TagBlockSimDialog.widthEng"))
				.intValue();
		RDMControlEditor.menuCount = new Integer(Resources
				.getString("TagBlockSimDialog.heightEng"))
				.intValue();
		Resources.setScaleFactors(
				RDMControlEditor.iconSize,
				RDMControlEditor.menuIndex,
				RDMControlEditor.gridX,
				RDMControlEditor.menuCount);

		this.contentPanel.removeAll();

		Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
		contentPanel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleSize(214, dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// The title is set again in setVisible, so a later rename of the block shows on the next
		// open.
		this.setTitle(super.block.name
				+ " "
				+ Resources.getString("common.SimValue"));
		// "0.0" is only the starting text; for a non-digital block each show replaces it with the
		// block's value.
		this.valueField = new LimitedTextField("0.0");
		Resources.scaleBounds(90, 10, 90, 20);
		this.valueField.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.valueField.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		this.valueField.setBorder(BorderFactory.createMatteBorder(
				1,
				1,
				1,
				1,
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		this.valueField.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		this.valueField.addKeyListener(this);

		this.contentPanel.add(this.valueField);

		this.valueLabel = new JLabel(Resources
				.getString("TagBlockSimDialog.SimValue"));
		this.valueLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		this.valueLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 10, 60, 20);
		this.valueLabel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		this.contentPanel.add(this.valueLabel);

		this.resultLabel = new JLabel("");
		Resources.scaleBounds(165, 10, 70, 20);
		this.resultLabel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.resultLabel.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));

		this.contentPanel.add(this.resultLabel);

		// // on & off
		this.onRadio = new JRadioButton(Resources
				.getString("TagBlockDialog.On"), false);
		// The radios share row y 10 with the value field; setVisible keeps only one of the two
		// sets visible.
		Resources.scaleBounds(50, 10, 50, 20);
		this.onRadio.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.onRadio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		this.onRadio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		this.onRadio.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));

		this.contentPanel.add(this.onRadio);

		this.offRadio = new JRadioButton(Resources
				.getString("TagBlockDialog.Off"), true);
		Resources.scaleBounds(100, 10, 45, 20);
		this.offRadio.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.offRadio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		this.offRadio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		this.offRadio.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));

		this.contentPanel.add(this.offRadio);

		// Makes On and Off exclusive, so applyName can read onRadio alone.
		final ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(this.onRadio);
		radioGroup.add(this.offRadio);

		this.okButton = new JButton(Resources.getString("S.IDS_OK"));
		this.okButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		this.okButton.addActionListener(this);
		Resources.scaleBounds(20, 40, 70, 20);
		this.okButton.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		this.contentPanel.add(this.okButton);

		this.cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		this.cancelButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		this.cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 40, 70, 20);
		this.cancelButton.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		this.contentPanel.add(this.cancelButton);
	}

	/**
	 * Unlike TagBlockDialog, the refresh runs for both showing and hiding. Any exception, for
	 * example from a block that is not a TagBlock, is swallowed so the dialog is still shown or
	 * hidden.
	 */
	public void setVisible(final boolean enable) {

		try {
			final TagBlock myBlock = (TagBlock) super.block;

			this.setTitle(myBlock.name
					+ " "
					+ Resources.getString("common.SimValue"));
			final String signal = myBlock.resolveSignalType();
			if (signal.equals(Resources.getString("S.IDS_DIGITAL"))) {
				this.valueField.setVisible(false);
				this.valueLabel.setVisible(false);
				this.onRadio.setVisible(true);
				this.offRadio.setVisible(true);
				// Any nonzero value, such as 0.5, selects On; only 0 selects Off.
				if (myBlock.simValue != 0) {
					this.onRadio.setSelected(true);
					this.offRadio.setSelected(false);
				} else {
					this.onRadio.setSelected(false);
					this.offRadio.setSelected(true);
				}
			} else {
				this.onRadio.setVisible(false);
				this.offRadio.setVisible(false);
				this.valueField.setVisible(true);
				this.valueLabel.setVisible(true);
				// Concatenation shows the double in Java's form, so 2 appears as "2.0".
				this.valueField.setText(myBlock.simValue + "");
			}
		} catch (final Exception e) {
			;
		}

		super.setVisible(enable);
	}

	/**
	 * A digital signal stores 1 for On and 0 for Off without reading the text; otherwise the text
	 * is parsed, so "4.25" stores 4.25. Any exception inside the try, not only a parse failure,
	 * shows the number-format message and returns false, leaving simValue unchanged.
	 */
	private boolean applyName() {

		final String val = this.valueField.getText();
		try {

			final TagBlock myBlock = (TagBlock) super.block;
			final String signal = myBlock.resolveSignalType();
			if (signal.equals(Resources.getString("S.IDS_DIGITAL"))) {
				if (this.onRadio.isSelected()) {
					myBlock.simValue = 1;
				} else {
					myBlock.simValue = 0;
				}
			} else {
				final double value = new Double(val).doubleValue();
				myBlock.simValue = value;
			}

			return true;

		} catch (final Exception e) {
			final MessageDialog3 dialog = new MessageDialog3(
					RDMControlEditor.getParentFrame(),
					Resources.getString("SettingBlockSimDialog.Number_format"),
					true);
			dialog.addMessage(Resources
					.getString("SettingBlockSimDialog.not_number"));
			dialog.setVisible(true);
			return false;
		}
	}

	public void actionPerformed(final ActionEvent e) {
		String com;

		com = e.getActionCommand();
		// Ok
		if (com.equals(Resources.getString("S.IDS_OK"))) {
			// super.setVisible skips the override, so a rejected entry stays in the field instead
			// of being reloaded from the block.
			if (this.applyName()) {
				super.setVisible(false);
			} else {
				super.setVisible(true);
			}
		}
		// Cancel
		if (com.equals(Resources.getString("S.IDS_CANCEL"))) {
			super.setVisible(false);
		}
		DrawingPane.noop();
	}

	public void keyTyped(final KeyEvent e) {
		;
	}

	public void keyPressed(final KeyEvent e) {
		int keyCode;
		keyCode = e.getKeyCode();
		// Only Enter applies; the value field is the only component registered with this listener.
		if (keyCode != KeyEvent.VK_ENTER) {
			return;
		}

		if (this.applyName()) {
			super.setVisible(false);
		} else {
			super.setVisible(true);
		}
		DrawingPane.noop();
	}

	/**
	 * Required by KeyListener; nothing happens on release.
	 */
	public void keyReleased(final KeyEvent e) {

	}

}
