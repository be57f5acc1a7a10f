/*
 * Shows a small modal-style dialog for viewing and editing a CtMonitor2Block's holdValue, the
 * value used in simulation. The constructor replaces the parent dialog's content with a label, a
 * text field and OK and Cancel buttons. Each widget is placed by calling a Resources scale method
 * and then reading the result back from RDMControlEditor static fields, so each read must follow
 * its own scale call. setVisible reloads the field from the block. OK, or Enter in the field,
 * parses and stores the value.
 */
package Control.blocks.ctmonitor2;

import Control.Block;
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

public class CtMonitor2BlockSimDialog extends BlockNameDialog implements KeyListener {
	private JButton okButton;
	private JButton cancelButton;
	private LimitedTextField valueField;
	private JLabel valueLabel;
	/**
	 * Unscaled dialog height; the content panel is made 37 units shorter than this.
	 */
	private int dialogHeight = 107;

	public CtMonitor2BlockSimDialog(JFrame jframe, Block block) {
		super(jframe, block);
		// These statics are global scratch values that later scale calls overwrite; the resource
		// strings must parse as integers or the constructor throws NumberFormatException.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("DispSlideBlockSimDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("DispSlideBlockSimDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		// Clears whatever the parent dialog added so only this dialog's widgets remain.
		contentPanel.removeAll();
		Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(214, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(this.block.name + " " + Resources.getString("common.SimValue"));
		// The placeholder "0.0" is replaced by the block's value each time the dialog is shown.
		valueField = new LimitedTextField("0.0");
		// Only the text field listens for keys, so Enter applies the value only while it has
		// focus.
		valueField.addKeyListener(this);
		Resources.scaleBounds(80, 10, 100, 20);
		valueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		contentPanel.add(valueField);
		valueLabel = new JLabel(Resources.getString("common.Sim_Value"));
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 10, 60, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(valueLabel);
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		Resources.scaleBounds(20, 40, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(okButton);
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 40, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(cancelButton);
	}

	@Override
	public void setVisible(boolean b) {
		// Reloads title and value on every show; any failure, such as a block that is not a
		// CtMonitor2Block, is swallowed and the dialog opens with its previous contents.
		try {
			CtMonitor2Block ctmonitor2block = (CtMonitor2Block) block;
			setTitle(ctmonitor2block.name + " " + Resources.getString("common.SimValue"));
			double d = ctmonitor2block.holdValue;
			valueField.setText("" + d);
		} catch (Exception exception) {
		}
		super.setVisible(b);
	}

	/**
	 * Parses the field as a double. On success it writes holdValue and returns true, so "2.5" sets
	 * 2.5. On failure it shows an error dialog, leaves holdValue unchanged and returns false.
	 */
	private boolean applyName() {
		CtMonitor2Block ctmonitor2block = (CtMonitor2Block) block;
		String s = valueField.getText();
		try {
			double d = new Double(s).doubleValue();
			ctmonitor2block.holdValue = d;
			return true;
		} catch (Exception exception) {
			MessageDialog3 messagedialog3 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Number_formaterror"), true);
			messagedialog3.addMessage(Resources.getString("common.not_number"));
			messagedialog3.setVisible(true);
		}
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		String s = actionevent.getActionCommand();
		// JButton's default action command is its label, so commands are matched against the same
		// localized strings used for the button texts.
		if (s.equals(Resources.getString("S.IDS_OK"))) {
			// A bad number keeps the dialog open so the user can correct it.
			if (applyName())
				super.setVisible(false);
			else
				super.setVisible(true);
		}
		if (s.equals(Resources.getString("S.IDS_CANCEL"))) {
			super.setVisible(false);
		}
		DrawingPane.noop();
	}

	@Override
	public void keyPressed(KeyEvent keyevent) {
		int i = keyevent.getKeyCode();
		// Enter key
		if (i == 10) {
			// Same path as the OK button.
			if (applyName())
				super.setVisible(false);
			else
				super.setVisible(true);
			DrawingPane.noop();
		}
	}
}
