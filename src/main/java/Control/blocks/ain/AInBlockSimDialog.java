/*
 * Dialog for editing the simulated value of an analog-input block. The constructor swaps the
 * inherited content for a value field, two labels and OK and Cancel buttons. Each is laid out by
 * calling a Resources scaling helper and then reading its result back from RDMControlEditor's
 * shared static fields. Each time the dialog is shown, setVisible reloads the value and units from
 * the block. OK or Enter parse the text into the block; on bad input an error message appears and
 * the dialog stays open.
 */
package Control.blocks.ain;

import Control.BlockNameDialog;
import Control.Block;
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

public class AInBlockSimDialog extends BlockNameDialog implements KeyListener {
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private LimitedTextField valueField;
	private JLabel valueLabel;
	private JLabel unitsLabel;
	/**
	 * Unscaled design height, used both for the window and, less 37, for the content panel height
	 * (70).
	 */
	private int dialogHeight = 107;

	public AInBlockSimDialog(JFrame owner, Block myBlock) {
		super(owner, myBlock);
		// Writes the design size and the localized "Eng" size into shared RDMControlEditor fields
		// and passes all four to setScaleFactors; new Integer throws NumberFormatException if
		// either resource is not an integer.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources
				.getString("AInBlockSimDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources
				.getString("AInBlockSimDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
				RDMControlEditor.gridX, RDMControlEditor.menuCount);

		// Drops whatever the base dialog placed in the panel before adding this dialog's own
		// controls.
		contentPanel.removeAll();

		// scaleBounds/scaleSize leave their results in RDMControlEditor's shared fields
		Resources.scaleBounds(2, 2, 200, dialogHeight
				- 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		Resources.scaleSize(214, dialogHeight);
		// Reads the scaled window size back right after scaleSize, before any other scaling call
		// overwrites the shared fields.
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		setTitle(block.name + " " + Resources.getString("common.SimValue"));

		valueField = new LimitedTextField("0.0");
		valueField.addKeyListener(this);
		// Each scaleBounds call must be followed directly by its setBounds read, since the next
		// call replaces the shared values.
		Resources.scaleBounds(80, 10, 70, 20);

		valueField.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		valueField.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color
				.decode(Resources.getString("S.TextBoxBorderColor"))));
		contentPanel.add(valueField);

		valueLabel = new JLabel(Resources.getString("common.Sim_Value"));
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 10, 60, 20);

		valueLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		contentPanel.add(valueLabel);

		unitsLabel = new JLabel("");
		Resources.scaleBounds(155, 10, 70, 20);
		unitsLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		unitsLabel.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		unitsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		unitsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		contentPanel.add(unitsLabel);

		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		Resources.scaleBounds(20, 40, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		contentPanel.add(okButton);

		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton
				.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 40, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		contentPanel.add(cancelButton);
	}

	@Override
	public void setVisible(boolean b) {
		// The cast and the unit lookup sit inside the try: any exception, such as a block that is
		// not an AInBlock, is swallowed and the dialog is still shown with its old contents.
		try {
			AInBlock myBlock = (AInBlock) block;
			setTitle(block.name + " " + Resources.getString("common.SimValue"));
			double simValue = myBlock.getSimValue();
			valueField.setText(simValue + "");
			String units = myBlock.getUnit();
			// Hours:minutes and minutes:seconds units show "Seconds" beside the field instead of
			// the unit name.
			if (!units.equals(Resources.getString("S.IDS_HRSMIN"))
					&& !units.equals(Resources.getString("S.IDS_MINSEC"))) {
				unitsLabel.setText(units);
			} else {
				unitsLabel.setText(Resources.getString("common.Seconds"));
			}

		} catch (Exception e) {

		}
		super.setVisible(b);

	}

	/**
	 * Returns true after storing the parsed value. new Double accepts forms such as " 1e3 "
	 * (giving 1000.0); on failure it shows an error dialog, returns false and leaves the block
	 * unchanged.
	 */
	private boolean applyName() {
		AInBlock myBlock = (AInBlock) block;
		String newSimValue = valueField.getText();
		try {
			double newValue = new Double(newSimValue).doubleValue();
			myBlock.setSimValue(newValue);

		} catch (Exception ex) {
			MessageDialog3 m = new MessageDialog3(RDMControlEditor
					.getParentFrame(), Resources
					.getString("common.Number_formaterror"), true);
			m.addMessage(Resources.getString("common.not_number"));
			m.setVisible(true);
			return false;
		}
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Commands are matched against the localized button labels, since a JButton's action
		// command defaults to its text.
		if (command.equals(Resources.getString("S.IDS_OK"))) {
			boolean go = applyName();
			if (go) {
				super.setVisible(false);
			} else {
				// A failed parse keeps the dialog visible so the user can correct the value.
				super.setVisible(true);
			}
		}

		if (command.equals(Resources.getString("S.IDS_CANCEL")))
			super.setVisible(false);
		RDMControlEditor.drawingPane.noop();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Enter in the value field behaves like OK; other keys are ignored.
		if (keyCode == KeyEvent.VK_ENTER) {
			boolean go = applyName();
			if (go) {
				super.setVisible(false);
			} else {
				super.setVisible(true);
			}
			RDMControlEditor.drawingPane.noop();
		}
	}

}
