/*
 * Builds the fixed-size Swing dialog that edits a push-text block's name, text and four flags. The
 * constructor places each control with a scaleBounds call followed by a setBounds that reads
 * RDMControlEditor's static tabWidth, tabHeight, iconSize and gridX, so each pair must stay
 * together and in order. setVisible copies the block's current values into the controls each time
 * the dialog is shown, and applyName copies them back. OK in actionPerformed or Enter in either
 * text field applies the values, while the other button closes without change.
 */
package Control.blocks.pushtext;

import Control.BlockNameDialog;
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
import javax.swing.JTextField;

public class PushTextBlockDialog extends BlockNameDialog implements KeyListener {
	private JCheckBox frontPanelBox;
	private JCheckBox cgiBox;
	private JCheckBox timestampBox;
	private JCheckBox broadcastBox;

	private JTextField entryField;

	/**
	 * Base dialog height in unscaled units; the content panel uses 37 less, which is 150.
	 */
	private int contentHeight4 = 187;

	public PushTextBlockDialog(JFrame parent, PushTextBlock b) {
		super(parent, b);
		// Seeds the shared RDMControlEditor fields with the unscaled 310 by 187 size and the
		// English width and height from the resources, and setScaleFactors then uses them; a
		// non-numeric resource value makes new Integer throw NumberFormatException.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = contentHeight4;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("PushTextBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("PushTextBlockDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX,
				RDMControlEditor.menuCount);

		setResizable(false);
		setTitle(b.name);

		// Clears whatever the base dialog put in the content panel, so only the controls added
		// below are shown.
		contentPanel.removeAll();

		Resources.scaleBounds(2, 2, 296, contentHeight4 - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		// The whole dialog size is scaled the same way and then applied through iconSize and
		// gridX.
		Resources.scaleSize(310, contentHeight4);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameField = new LimitedTextField(b.name, 32);
		nameField.addKeyListener(this);
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JLabel entryLabel = new JLabel(Resources.getString("common.Entry"));
		entryLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 35, 50, 20);
		entryLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		entryLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		// 255 is JTextField's column count, which sets the preferred width; it does not cap how
		// much text can be typed.
		entryField = new JTextField(b.text, 255);
		entryField.addKeyListener(this);
		Resources.scaleBounds(70, 35, 215, 20);
		entryField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		entryField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JButton ok = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancel = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(50, 115, 70, 20);
		ok.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleBounds(175, 115, 70, 20);
		cancel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		ok.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		ok.addActionListener(this);
		cancel.addActionListener(this);

		// The check boxes sit in two columns at x 66 and 170 and in two rows at y 60 and 85,
		// between the text fields and the buttons at y 115.
		frontPanelBox = new JCheckBox(Resources.getString("common.FrontPanel"));
		Resources.scaleBounds(66, 60, 105, 20);
		frontPanelBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		frontPanelBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		frontPanelBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		frontPanelBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		cgiBox = new JCheckBox(Resources.getString("common.Cgi"));
		Resources.scaleBounds(170, 60, 100, 20);
		cgiBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		cgiBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		cgiBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		cgiBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		timestampBox = new JCheckBox(Resources.getString("common.TimeStamp"));
		Resources.scaleBounds(170, 85, 100, 20);
		timestampBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		timestampBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		timestampBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		timestampBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		broadcastBox = new JCheckBox(Resources.getString("common.Broadcast"));
		Resources.scaleBounds(66, 85, 100, 20);
		broadcastBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		broadcastBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		broadcastBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		broadcastBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(entryLabel);
		contentPanel.add(entryField);
		contentPanel.add(frontPanelBox);
		contentPanel.add(cgiBox);
		contentPanel.add(timestampBox);
		contentPanel.add(broadcastBox);
		contentPanel.add(ok);
		contentPanel.add(cancel);
	}

	/**
	 * The null checks let this run before the constructor has created the controls. Values come
	 * from the block on every showing, so edits closed with Cancel are gone the next time.
	 */
	public void setVisible(boolean visible) {
		PushTextBlock b = (PushTextBlock) block;
		String name = b.name;
		String text = b.text;

		// The front panel box is shown only when board type 0 of the current document is set.
		if (frontPanelBox != null) {
			if (Resources.isUnset(RDMControlEditor.getCurrentDocument().getBoardType(0)) == false)
				frontPanelBox.setVisible(true);
			else
				frontPanelBox.setVisible(false);
		}

		// When board type 0 is unset, the hidden front panel box keeps its previous selection.
		if (Resources.isUnset(RDMControlEditor.getCurrentDocument().getBoardType(0)) == false && frontPanelBox != null)
			frontPanelBox.setSelected(b.frontPanel);
		if (cgiBox != null)
			cgiBox.setSelected(b.cgi);
		if (timestampBox != null)
			timestampBox.setSelected(b.timestamp);
		if (broadcastBox != null)
			broadcastBox.setSelected(b.broadcast);
		if (nameField != null)
			nameField.setText(name);
		if (entryField != null)
			entryField.setText(text);

		super.setVisible(visible);
	}

	private void applyName() {
		PushTextBlock b = (PushTextBlock) block;

		// With board type 0 unset the box is hidden, so the block's front panel flag is left
		// alone; each flag setter still ignores the change in custom block mode.
		if (Resources.isUnset(RDMControlEditor.getCurrentDocument().getBoardType(0)) == false)
			b.setFrontPanel(frontPanelBox.isSelected());
		b.setCgi(cgiBox.isSelected());
		b.setTimestamp(timestampBox.isSelected());
		b.setBroadcast(broadcastBox.isSelected());
		b.setName(nameField.getText());
		// The text is assigned directly with no check, so an empty entry stores an empty string.
		b.text = entryField.getText();
	}

	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		// The command is compared with the OK label because a JButton's default action command is
		// its text; any other command skips applyName but still closes the dialog.
		if (cmd.equals(Resources.getString("S.IDS_OK")))
			applyName();
		RDMControlEditor.drawingPane.noop();
		super.setVisible(false);
	}

	public void keyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();

		// Enter applies and closes the dialog the same way as OK, from whichever text field has
		// the listener.
		if (code == KeyEvent.VK_ENTER) {
			applyName();
			RDMControlEditor.drawingPane.noop();
			super.setVisible(false);
		}
	}
}
