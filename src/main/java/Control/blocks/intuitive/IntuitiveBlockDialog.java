/*
 * Lets the user edit an IntuitiveBlock's name and its eight mode texts in s_text. The constructor
 * sets scale factors through Resources, then places every label, field and button at absolute
 * scaled bounds on a cleared contentPanel. Each time the dialog is shown, setVisible reloads the
 * fields from the block, so edits left from an earlier closing are discarded. The OK button or
 * Enter in any of the nine fields copies every field back to the block through applyName and hides
 * the dialog; Cancel hides it without copying.
 */
package Control.blocks.intuitive;

import Control.BlockNameDialog;
import Control.DrawingPane;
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

/**
 * Dialog to configure an intuitive display block
 */
public class IntuitiveBlockDialog extends BlockNameDialog implements KeyListener {
	/* private fields */
	private JTextField textField1, textField2, textField3, textField4,
					textField5, textField6, textField7, textField8;
	/**
	 * The note and the two character-count labels are created at field initialisation from
	 * resource strings; the constructor only positions and styles them.
	 */
	private JLabel noteLabel = new JLabel(Resources.getString("common.availcharnote")), 
						charCountLabel1 = new JLabel(Resources.getString("common.availchar1")), 
						charCountLabel2 = new JLabel(Resources.getString("common.availchar2"));	
	/**
	 * Base height of the dialog before scaling; the content panel height (347 - 37 = 310) and the
	 * OK button row (347 - 67 = 280) are derived from it.
	 */
	private int dialogHeight = 347;
	/**
	 * Starts as the full invalid-character set from resources; the constructor then narrows it
	 * before handing it to every text field.
	 */
	private String invalidChars = Resources.getString("character.invalid");

	/* constructor */
	public IntuitiveBlockDialog(JFrame parent, IntuitiveBlock block) {
		// The base class receives the block first, so the later casts of block to IntuitiveBlock
		// assume the caller passed an IntuitiveBlock, which the constructor signature ensures.
		super(parent, block);
		// The mode labels are only added to contentPanel and never read again, so locals are
		// enough.
		JLabel label1 = null, label2 = null, label3 = null, label4 = null,label5 = null, label6 = null, label7 = null, label8 = null;
		
		//common settings
		RDMControlEditor.iconSize = 310;
		// The dialog size goes into shared RDMControlEditor fields because
		// Resources.setScaleFactors is fed from them on the next line.
		RDMControlEditor.gridX = dialogHeight;
		// Both values are parsed from resource strings, so a non-numeric entry throws
		// NumberFormatException and the dialog is not built.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("IntuitiveBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("IntuitiveBlockDialog.heightEng"));		

		// Scale factors are derived from the dialog size (310 by 347) and the two resource
		// dimensions; every scaleBounds and scaleSize call below depends on this having run first.
		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
		
		//clear the content panel
		this.contentPanel.removeAll();
		
		//invalid characters
		StringBuilder sb;
		// Removes "_" and "-" from the invalid set so names and mode texts may contain them.
		try{
			sb = new StringBuilder( invalidChars );
			// If "_" is absent, indexOf gives -1 and deleteCharAt(-1) throws
			// StringIndexOutOfBoundsException.
			sb.deleteCharAt(sb.indexOf("_"));
			sb.trimToSize();
			// If "-" is absent, this throws as well, and the catch restores the full set even
			// though "_" was already removed from the builder.
			sb.deleteCharAt(sb.indexOf("-"));
			invalidChars = sb.toString();
		}catch (StringIndexOutOfBoundsException StringIndexOutOfBoundsExceptione){
			// Fallback: the unmodified set from resources, so both characters stay rejected.
			invalidChars = Resources.getString("character.invalid"); 
		}

		// Each scaleBounds call is followed by a setBounds that reads RDMControlEditor.tabWidth,
		// tabHeight, iconSize and gridX, so a scaleBounds call must sit directly before the
		// component it positions; here the height is 347 - 37 = 310.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// Same pattern for the window size: the scaled width and height are read back from
		// iconSize and gridX on the next line.
		Resources.scaleSize(310, dialogHeight); /* contentPane width, contentPane height */
		setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// The title is taken from the block name once, at construction; setVisible refreshes
		// nameField but not the title.
		setTitle(((IntuitiveBlock) block).name);
		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		// The name field is built with 32 where the mode fields get 4, and all of them share the
		// narrowed invalidChars.
		nameField = new LimitedTextField(((IntuitiveBlock) block).name, 32, invalidChars); 
		// Listening for keys on the name field lets Enter there apply and close, just as in the
		// mode fields.
		nameField.addKeyListener(this);
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(10, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		Resources.scaleBounds(10, 40, 200, 15);
		noteLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		noteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		noteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		charCountLabel1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(130, 40, 230, 15);
		charCountLabel1.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		charCountLabel2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(130, 55, 260, 15);
		charCountLabel2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		
		// Field n edits s_text[n-1]; rows are 25 units apart, from y=75 for mode 1 to y=250 for
		// mode 8 (75 + 7 * 25), and each row lines up with the mode label of the same y.
		textField1 = new LimitedTextField(((IntuitiveBlock) block).s_text[0], 4, invalidChars);
		Resources.scaleBounds(70, 75, 110, 20);
		textField1.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		textField2 = new LimitedTextField(((IntuitiveBlock) block).s_text[1], 4, invalidChars);
		Resources.scaleBounds(70, 100, 110, 20);
		textField2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		textField3 = new LimitedTextField(((IntuitiveBlock) block).s_text[2], 4, invalidChars);
		Resources.scaleBounds(70, 125, 110, 20);
		textField3.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		textField4 = new LimitedTextField(((IntuitiveBlock) block).s_text[3], 4, invalidChars);
		Resources.scaleBounds(70, 150, 110, 20);
		textField4.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		textField5 = new LimitedTextField(((IntuitiveBlock) block).s_text[4], 4, invalidChars);
		Resources.scaleBounds(70, 175, 110, 20);
		textField5.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		textField6 = new LimitedTextField(((IntuitiveBlock) block).s_text[5], 4, invalidChars);
		Resources.scaleBounds(70, 200, 110, 20);
		textField6.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		textField7 = new LimitedTextField(((IntuitiveBlock) block).s_text[6], 4, invalidChars);
		Resources.scaleBounds(70, 225, 110, 20);
		textField7.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		textField8 = new LimitedTextField(((IntuitiveBlock) block).s_text[7], 4, invalidChars);
		Resources.scaleBounds(70, 250, 110, 20);
		textField8.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		textField8.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// All eight fields share this dialog's keyPressed, so Enter in any of them applies every
		// field, not just the focused one.
		textField1.addKeyListener(this);
		textField2.addKeyListener(this);
		textField3.addKeyListener(this);
		textField4.addKeyListener(this);
		textField5.addKeyListener(this);
		textField6.addKeyListener(this);
		textField7.addKeyListener(this);
		textField8.addKeyListener(this);

		// border set
		textField1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		textField2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		textField3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		textField4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		textField5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		textField6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		textField7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		textField8.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		/* mode 1 */
		label1 = new JLabel(Resources.getString("common.mode") + " 1");
		// Each mode label sits at x=10 in the same row as its text field, for example mode 1 at
		// y=75 beside textField1.
		label1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 75, 40, 20);
		label1.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* mode 2 */
		label2 = new JLabel(Resources.getString("common.mode") + " 2");
		label2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 100, 40, 20);
		label2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* mode 3 */		
		label3 = new JLabel(Resources.getString("common.mode") + " 3");
		label3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 125, 40, 20);
		label3.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* mode 4 */		
		label4 = new JLabel(Resources.getString("common.mode") + " 4");
		label4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));	
		label4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 150, 40, 20);
		label4.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* mode 5 */			
		label5 = new JLabel(Resources.getString("common.mode") + " 5");
		label5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 175, 40, 20);
		label5.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* mode 6 */		
		label6 = new JLabel(Resources.getString("common.mode") + " 6");
		label6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));	
		label6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 200, 40, 20);
		label6.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* mode 7 */
		label7 = new JLabel(Resources.getString("common.mode") + " 7");
		label7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 225, 40, 20);
		label7.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* mode 8 */		
		label8 = new JLabel(Resources.getString("common.mode") + " 8");
		label8.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label8.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 250, 40, 20);
		label8.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		/* OK & Cancel button */				
		JButton okButton = new JButton(Resources.getString("S.IDS_OK")), cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		// 347 - 67 = 280, the same row as Cancel; Cancel uses a fixed 280, so the two only stay
		// aligned while dialogHeight is 347.
		Resources.scaleBounds(50, dialogHeight-67, 70, 20);/* 50, 280, 70, 20 */
		okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(175, 280, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Both buttons route to actionPerformed, which tells them apart by action command; a
		// JButton's default action command is its text, so the OK button's command is the
		// "S.IDS_OK" string.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// contentPanel was emptied at the start, so only the components added here appear, each at
		// the bounds set above.
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		contentPanel.add(label1);
		contentPanel.add(label2);
		contentPanel.add(label3);
		contentPanel.add(label4);
		contentPanel.add(label5);
		contentPanel.add(label6);
		contentPanel.add(label7);
		contentPanel.add(label8);
		contentPanel.add(textField1);
		contentPanel.add(textField2);
		contentPanel.add(textField3);
		contentPanel.add(textField4);
		contentPanel.add(textField5);
		contentPanel.add(textField6);
		contentPanel.add(textField7);
		contentPanel.add(textField8);
		contentPanel.add(noteLabel);
		contentPanel.add(charCountLabel1);
		contentPanel.add(charCountLabel2);
	}

	/**
	 * set this dialog as visible
	 */
	public void setVisible(boolean flag) {
		// Holds a copy of the block's eight texts so every field is refilled from one snapshot.
		String[] textValues;
		// Reloading happens only when showing; hiding leaves the fields as they are, and they are
		// overwritten the next time the dialog opens.
		if (flag) {
			IntuitiveBlock intuitiveBlock = (IntuitiveBlock)block;
			String name = intuitiveBlock.name;
			nameField.setText(name);
			textValues = new String[8];
			// Assumes s_text has at least eight entries; a shorter array throws
			// ArrayIndexOutOfBoundsException before the dialog is shown.
			for (int index = 0; index < 8; index++) {
				textValues[index] = intuitiveBlock.s_text[index];
			}

			// The null checks skip any field that has not been created yet; once the constructor
			// has finished, all eight are set.
			if (textField1 != null)
				textField1.setText(textValues[0]);
			if (textField2 != null)
				textField2.setText(textValues[1]);
			if (textField3 != null)
				textField3.setText(textValues[2]);
			if (textField4 != null)
				textField4.setText(textValues[3]);
			if (textField5 != null)
				textField5.setText(textValues[4]);
			if (textField6 != null)
				textField6.setText(textValues[5]);
			if (textField7 != null)
				textField7.setText(textValues[6]);
			if (textField8 != null)
				textField8.setText(textValues[7]);
		}
		// Calls the base implementation so that showing and hiding still go through
		// BlockNameDialog after the fields are refreshed.
		super.setVisible(flag);
	}

	/**
	 * Apply the changes made to the dialog to the block.
	 */
	private void applyName() {
		// The name goes through setName, while the mode texts are written straight into s_text;
		// field n goes to index n-1, so textField1 fills s_text[0] and textField8 fills s_text[7].
		String name = nameField.getText();
		IntuitiveBlock intuitiveBlock = ((IntuitiveBlock)block);
		intuitiveBlock.setName(name);
		String mode1 = textField1.getText();
		intuitiveBlock.s_text[0] = mode1;
		String mode2 = textField2.getText();
		intuitiveBlock.s_text[1] = mode2;
		String mode3 = textField3.getText();
		intuitiveBlock.s_text[2] = mode3;
		String mode4 = textField4.getText();
		intuitiveBlock.s_text[3] = mode4;
		String mode5 = textField5.getText();
		intuitiveBlock.s_text[4] = mode5;
		String mode6 = textField6.getText();
		intuitiveBlock.s_text[5] = mode6;
		String mode7 = textField7.getText();
		intuitiveBlock.s_text[6] = mode7;
		String mode8 = textField8.getText();
		intuitiveBlock.s_text[7] = mode8;
	}
	/* override the ActionListener interface */
	public void actionPerformed(ActionEvent event) {
		// Any exception from reading the command or applying is printed and swallowed, so the
		// dialog still closes below and the block may be left partly updated.
		try {
			String actionCommand = event.getActionCommand();

			// Only the OK command applies the fields; Cancel or any other command skips straight
			// to hiding, so edits are dropped and reloaded from the block on the next show.
			if (actionCommand.equals(Resources.getString("S.IDS_OK"))) {
				// Apply the changes made to the dialog fields to the block
				applyName();
			}
		} catch (Exception exception) {
			// Eat the exception
			exception.printStackTrace();
		}

		// Make the dialog disappear
		setVisible(false);
		// Runs after the dialog is hidden; keyPressed runs the same call before hiding instead.
		DrawingPane.noop();
	}	

	/* override the KeyListener interface */
	public void keyPressed(KeyEvent event) {
		// Get the code of the key that was pressed
		int keyCode = event.getKeyCode();
		// If Enter was pressed, hide the dialog and apply the changes made
		if (keyCode == KeyEvent.VK_ENTER) {
			// Enter gets the same apply-and-swallow handling as the OK button.
			try {
				// Apply the changes made to the dialog fields to the block
				applyName();
			} catch (Exception exception) {
				// Eat the exception
				exception.printStackTrace();
			}

			// Make the dialog disappear
			DrawingPane.noop();
			// Goes straight to the base setVisible; with false this override would only delegate,
			// so the result is the same as calling setVisible(false).
			super.setVisible(false);
		}
	}
}
