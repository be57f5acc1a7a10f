/*
 * Shows a dialog with text fields for an algebra block's name and formula. The constructor sizes
 * and places each widget by calling a Resources scaling method and then a setter that reads
 * RDMControlEditor's static fields, so those pairs must stay together and in order. setVisible
 * reloads both fields from the block on every show. The OK button or Enter in either field copies
 * them back through applyName, while Cancel closes without copying.
 */
package Control.blocks.algebra;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AlgebraBlockDialog extends BlockNameDialog implements KeyListener
{
	/**
	 * Holds the formula text; it is filled from the block on each show and read back by applyName.
	 */
	private JTextField expressionField;
	/**
	 * Unscaled dialog height in pixels; the content panel gets 37 less, 132 - 37 = 95.
	 */
	private int dialogHeight = 132;

	public AlgebraBlockDialog(JFrame frame, AlgebraBlock algebraBlock)
	{
		super(frame, algebraBlock);
		// Store the unscaled 310x132 size and the design width and height from resources in editor
		// statics; new Integer throws NumberFormatException if either resource string is not
		// numeric.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AlgebraBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("AlgebraBlockDialog.heightEng"));
		// Set the scale factors first; every later scaling call in this constructor comes after
		// it.
		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
		// Clear whatever the parent dialog put in the panel so only the widgets added below
		// remain.
		contentPanel.removeAll();
		// The setBounds after each scaleBounds reads tabWidth, tabHeight, iconSize and gridX as
		// they stand after that call, so keep each pair together.
		Resources.scaleBounds(2,2,296,dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// The window size likewise comes from the statics as they stand after scaleSize(310, 132).
		Resources.scaleSize(310,dialogHeight);
		setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);

		setTitle(algebraBlock.getName());

		JLabel nameLabel = new JLabel(Resources.getString("common.nameLabel"));
		// This dialog listens for keys on the field, so Enter here commits like OK.
		nameField = new LimitedTextField(algebraBlock.getName(), 32);
		nameField.addKeyListener(this);
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20,10,40,20);
		nameLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70,10,215,20);
		nameField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		// A JButton's default action command is its label, so this text is also what
		// actionPerformed compares against.
		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(50,65,70,20);
		okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(175,65,70,20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// add expression text field
		expressionField = new JTextField(algebraBlock.formula, 255);
		expressionField.addKeyListener(this);
		Resources.scaleBounds(70,35,215,20);
		expressionField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		expressionField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		expressionField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// add label
		JLabel expressionLabel = new JLabel(Resources.getString("common.typeAlgebra"));
		Resources.scaleBounds(20,35,60,20);
		expressionLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		expressionLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		expressionLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(expressionLabel);
		contentPanel.add(expressionField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
	}

	/**
	 * Refills both fields from the block every time, so edits abandoned with Cancel are gone on
	 * the next show.
	 */
	public void setVisible(boolean visible)
	{
		// load name and formula
		AlgebraBlock block = (AlgebraBlock) this.block;
		String name = block.getName();
		String expression = block.formula;
		// The null checks let this run before the constructor has created the fields.
		if (nameField != null)
			nameField.setText(name);
		if (expressionField != null)
			expressionField.setText(expression);
		super.setVisible(visible);
	}

	/**
	 * Writes name and formula into the block exactly as typed, with no checking; an empty formula
	 * is stored as is.
	 */
	private void applyName()
	{
		AlgebraBlock block = (AlgebraBlock) this.block;
		String name = nameField.getText();
		block.setName(name);
		String expression = expressionField.getText();
		block.formula = expression;
	}

	/**
	 * Only an action whose command equals the OK label commits; any other, such as Cancel, just
	 * closes.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (command.equals(Resources.getString("S.IDS_OK")))
			applyName();
		// The drawing pane is notified on both paths before the dialog hides.
		RDMControlEditor.drawingPane.noop();
		// Calling super.setVisible skips this class's field reload, which hiding does not need.
		super.setVisible(false);
	}

	/**
	 * Enter in either field commits and closes exactly like OK; other keys are ignored.
	 */
	public void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER)
		{
			applyName();
			RDMControlEditor.drawingPane.noop();
			super.setVisible(false);
		}
	}
}
