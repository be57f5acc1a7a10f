/*
 * Builds a dialog that edits a FilterBlock's name and its rate, time constant, minimum and
 * maximum, shown as text fields at scaled fixed positions. The constructor writes sizing values
 * into shared static fields of RDMControlEditor, passes them to Resources.setScaleFactors, and
 * then places each component by calling a Resources scaling method and reading those statics
 * straight after. setVisible reloads the fields from the block whenever it is called. OK or Enter
 * runs applyName, which commits only if all four numbers parse and otherwise keeps the dialog
 * open, while Cancel just hides it.
 */
package Control.blocks.filter;

import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog for editing the name, rate, time constant and limits of a FilterBlock
 */
public final class FilterBlockDialog
	extends BlockNameDialog implements KeyListener {

	/**
	 * Hold the block's numbers as text; applyName parses each one with new Double, and setVisible
	 * rewrites them from the block.
	 */
	private JTextField rateField, constantField, minField, maxField;
	/**
	 * Unscaled height, passed to scaleSize and also used less 37 for the content panel, which
	 * gives 207 - 37 = 170.
	 */
	private int dialogHeight = 207;

	/**
	 * Constructor for the dialog for a FilterBlock
	 * @param parentIn the parent frame
	 * @param blockIn the block associated with the dialog
	 */
	public FilterBlockDialog(JFrame parentIn, FilterBlock blockIn) {
		super(parentIn, blockIn);


		// These statics are shared with the rest of the editor and are overwritten here;
		// setScaleFactors receives 310, the widthEng value, dialogHeight and the heightEng value
		// in that order, so these four assignments must come first.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;

		// new Integer throws NumberFormatException if either resource text is not a whole number,
		// which aborts building the dialog.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("FilterBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("FilterBlockDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize,
							   RDMControlEditor.menuIndex,
							   RDMControlEditor.gridX,
							   RDMControlEditor.menuCount);

		// Clears whatever contentPanel already holds, so only the components added by this
		// constructor remain.
		contentPanel.removeAll();

		// Each setBounds below reads RDMControlEditor.tabWidth, tabHeight, iconSize and gridX as
		// they stand at that moment and relies on the scaleBounds call just before it for those
		// values, so each pair must stay together and in this order.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		 // setSize reads iconSize and gridX, which hold 310 and dialogHeight from above unless
		 // scaleSize changes them.
		 Resources.scaleSize(310, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		FilterBlock block = (FilterBlock) blockIn;
		setTitle(block.name);
		setResizable(true);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		block = (FilterBlock) blockIn;
		nameField = new LimitedTextField(block.name, 32);
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 10, 40, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// Color.decode throws NumberFormatException if the resource text is not a decodable color.
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(90, 10, 195, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JLabel filterRateLabel = new JLabel(Resources.getString("common.RateNoHz"));
		filterRateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		filterRateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 35, 70, 15);
		filterRateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(filterRateLabel);

		block = (FilterBlock) blockIn;
		// The number is turned into text by string concatenation, so a rate of 0.5 shows as "0.5"
		// and a whole 10 shows as "10.0".
		rateField = new LimitedTextField(block.filterRate + "", 7);
		// The other two numeric fields register this same listener, so Enter in any of the three
		// applies and closes; the name field has no key listener in this dialog.
		rateField.addKeyListener(this);
		rateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(90, 35, 60, 20);
		rateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		rateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JLabel filterConstantLabel = new JLabel(Resources.getString("common.tConst"));
		filterConstantLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		filterConstantLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 60, 70, 15);
		filterConstantLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(filterConstantLabel);

		block = (FilterBlock) blockIn;
		constantField = new LimitedTextField(block.timeConstant + "", 7);
		constantField.addKeyListener(this);
		constantField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(90, 60, 60, 20);
		constantField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		constantField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JLabel minLabel = new JLabel(Resources.getString("common.MinValue"));
		minLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		minLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 85, 70, 15);
		minLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(minLabel);

		block = (FilterBlock) blockIn;
		minField = new LimitedTextField(block.filterMin + "", 7);
		minField.addKeyListener(this);
		minField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(90, 85, 60, 20);
		minField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		minField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JLabel maxLabel = new JLabel(Resources.getString("common.MaxValue"));
		maxLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		maxLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 110, 70, 15);
		maxLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(maxLabel);

		block = (FilterBlock) blockIn;
		maxField = new LimitedTextField(block.filterMax + "", 7);
		maxField.addKeyListener(this);
		maxField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(90, 110, 60, 20);
		maxField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

		Resources.scaleBounds(50, 140, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 140, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// The name label, name field, buttons and numeric fields are added only here, while the
		// other labels were added as each was built.
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		contentPanel.add(rateField);
		contentPanel.add(constantField);
		contentPanel.add(minField);
		contentPanel.add(maxField);
	}

	/**
	 * Override the setVisible method of the superclass, so we can make sure
	 * the values displayed are correct
	 * @param b boolean value
	 */
	public final void setVisible(boolean b) {
		// Each call, whether showing or hiding, overwrites the fields with the block's stored
		// values, so text that was typed but not applied is lost; the button and Enter handlers
		// call super.setVisible to avoid this.
		FilterBlock block = (FilterBlock) this.block;
		String name = block.name;

		// The fields stay null until the constructor assigns them, so these checks let the
		// override run before then.
		if (nameField != null) {
			nameField.setText(name);
		}

		if (rateField != null) {
			this.rateField.setText(block.filterRate + "");
		}

		if (constantField != null) {
			this.constantField.setText(block.timeConstant + "");
		}

		if (minField != null) {
			this.minField.setText(block.filterMin + "");
		}

		if (maxField != null) {
			this.maxField.setText(block.filterMax + "");
		}

		super.setVisible(b);
	}

	//====================================================
	/**
	 * Method used on receipt of an OK button, apply changes made by the user on
	 * the dialog
	 * @return boolean value of true if all text fields were valid, false if not
	 */
	private boolean applyName() {

		// Every number is parsed before the name or any number is stored, so a bad entry leaves
		// the block as it was.
		FilterBlock block = (FilterBlock)this.block;

		try {
			// new Double(String) trims surrounding blanks and accepts forms such as "1e3" or
			// "NaN". An empty or non-numeric text such as "12abc" throws NumberFormatException and
			// jumps to the catch.
			double rate = (new Double(rateField.getText()).doubleValue());
			double constant = (new Double(constantField.getText()).doubleValue());
			double min = (new Double(minField.getText()).doubleValue());
			double max = (new Double(maxField.getText()).doubleValue());

			block.setName(nameField.getText());
			block.filterRate = rate;
			block.timeConstant = constant;
			block.filterMin = min;
			block.filterMax = max;
		}
		catch (NumberFormatException nfe) {
			// After the error is shown the method returns false, and every block value, including
			// the name, is left as it was.
			MessageDialog3 error = new MessageDialog3(RDMControlEditor.getParentFrame(),
					Resources.getString("SettingBlockDialog.Number_error"), true);
			error.addMessage(Resources.getString("SettingBlockSimDialog.not_number"));

			error.setVisible(true);
			return false;
		}

		return true;
	}

	//=======================================================
	/**
	 * Response to a button event from the dialog
	 * @param e the ActionEvent that caused this response
	 */
	public final void actionPerformed(ActionEvent e) {

		final String action = e.getActionCommand();

		// A JButton's default action command is its label, so comparing with the OK text selects
		// the OK button; any other command, such as Cancel, only hides the dialog.
		if (action.equals(Resources.getString("S.IDS_OK"))) {
			if (applyName()) {
				super.setVisible(false);
			} else {
				// super.setVisible skips this class's refreshing override, so the rejected text
				// stays in the fields for the user to correct.
				super.setVisible(true);
			}
		} else {
			super.setVisible(false);
		}
		DrawingPane.noop();
	}

	/**
	 * The keyPressed method that handles the keypress events for the textfields.
	 * @param e KeyEvent
	 */
	public final void keyPressed(KeyEvent e) {
		// Only Enter acts; as with the OK button, the dialog hides only when applyName accepts all
		// four numbers.
		int code = e.getKeyCode();

		if (code == KeyEvent.VK_ENTER) {
			if (applyName()) {
				super.setVisible(false);
			} else {
				super.setVisible(true);
			}
			DrawingPane.noop();
		}
	}
}
