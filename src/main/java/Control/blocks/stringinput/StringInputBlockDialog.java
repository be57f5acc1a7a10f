/*
 * Builds and runs the editing dialog for a StringInputBlock: name, device and value text fields,
 * eight string fields laid out in fixed rows, and OK and Cancel buttons. Each time the dialog is
 * shown, setVisible reloads every field from the block. OK, or Enter in any field, calls
 * applyName, which copies the fields back into the block; the dialog then closes unless the name
 * is empty. Layout goes through Resources scaling calls that leave their results in
 * RDMControlEditor static fields, which the next setBounds or setSize reads, so each scale call
 * must come directly before its use.
 */
package Control.blocks.stringinput;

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

public class StringInputBlockDialog extends BlockNameDialog implements KeyListener  {
	/**
	 * Unscaled dialog height. It is passed as gridX into setScaleFactors and also sizes the
	 * content panel (367 - 37 = 330 before scaling) and the dialog itself.
	 */
	private int height = 367;

	private JLabel deviceLabel = new JLabel(Resources.getString("common.Device"));
	private LimitedTextField deviceField;

	private JLabel valueLabel = new JLabel(Resources.getString("common.Value"));
	private LimitedTextField valueField;

	// String input boxes
    private JTextField stringField0;
	private JTextField stringField1;
	private JTextField stringField2;
	private JTextField stringField3;
	private JTextField stringField4;
	private JTextField stringField5;
	private JTextField stringField6;
	private JTextField stringField7;

	
	/**
	 * The block is cast to StringInputBlock throughout, so this dialog works only with that block
	 * type.
	 */
	public StringInputBlockDialog(JFrame parent, StringInputBlock block) { 
		super(parent, block); 

		// These four statics are the arguments to setScaleFactors: 310, height (367), and two
		// integers parsed from resource strings. new Integer throws NumberFormatException if
		// either string is not an integer.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = height;
		
		RDMControlEditor.menuIndex = new Integer(Resources.getString("PlantDisplayBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("StringInputBlockDialog.heightEng"));
		
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);	
		// Clears whatever BlockNameDialog put in the panel, so only the components added at the
		// end of this constructor appear.
		contentPanel.removeAll();

		Resources.scaleBounds(2, 2, 296, height - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(310, height);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX); 
		setTitle(((StringInputBlock)block).name);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));

		// The name field and each string field get 32 as the LimitedTextField's second argument;
		// the device and value fields get 15.
		nameField = new LimitedTextField(((StringInputBlock)block).name, 32);
		// Every text field registers this dialog as its key listener, so Enter in any of them
		// applies the edits and closes the dialog through keyPressed.
		nameField.addKeyListener(this);

		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		
		Resources.scaleBounds(10, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		// Every field starts at x = 70 with width 215 before scaling, ending at 285, inside the
		// 296-wide panel.
		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		deviceField = new LimitedTextField(((StringInputBlock)block).deviceName, 15);
		deviceField.addKeyListener(this);

		valueField = new LimitedTextField(((StringInputBlock)block).valueName, 15);

		Resources.scaleBounds(10, 36, 100, 20);
		deviceLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		Resources.scaleBounds(70, 36, 215, 20);
		deviceField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		deviceField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));


		Resources.scaleBounds(10, 61, 50, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		Resources.scaleBounds(70, 61, 215, 20);
		valueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		valueField.addKeyListener(this);
		valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));


		// String rows start at y = 86 and step by 25, so row i sits at 86 + 25 * i; row 7 is at
		// 261. The labels at x = 10 use the same y values, and the buttons at y = 299 lie below
		// the last row.
		stringField0 = new LimitedTextField(((StringInputBlock)block).values[0], 32);
		Resources.scaleBounds(70, 86, 215, 20);
		stringField0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		stringField1 = new LimitedTextField(((StringInputBlock)block).values[1], 32);
		Resources.scaleBounds(70, 111, 215, 20);
		stringField1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		stringField2 = new LimitedTextField(((StringInputBlock)block).values[2], 32);
		Resources.scaleBounds(70, 136, 215, 20);
		stringField2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		stringField3 = new LimitedTextField(((StringInputBlock)block).values[3], 32);
		Resources.scaleBounds(70, 161, 215, 20);
		stringField3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		stringField4 = new LimitedTextField(((StringInputBlock)block).values[4], 32);
		Resources.scaleBounds(70, 186, 215, 20);
		stringField4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		stringField5 = new LimitedTextField(((StringInputBlock)block).values[5], 32);
		Resources.scaleBounds(70, 211, 215, 20);
		stringField5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		stringField6 = new LimitedTextField(((StringInputBlock)block).values[6], 32);
		Resources.scaleBounds(70, 236, 215, 20);
		stringField6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		stringField7 = new LimitedTextField(((StringInputBlock)block).values[7], 32);
		Resources.scaleBounds(70, 261, 215, 20);
		stringField7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		stringField7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// String input boxes
		stringField0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        stringField1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        stringField2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        stringField3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        stringField4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        stringField5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        stringField6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        stringField7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		stringField0.addKeyListener(this);
        stringField1.addKeyListener(this);
        stringField2.addKeyListener(this);
        stringField3.addKeyListener(this);
        stringField4.addKeyListener(this);
        stringField5.addKeyListener(this);
        stringField6.addKeyListener(this);
        stringField7.addKeyListener(this);



		// Label text is the common.string resource, a space and the index, matching the values
		// slot edited by the field beside it.
		JLabel stringLabel0 = new JLabel(Resources.getString("common.string") + " 0");
		stringLabel0.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel0.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 86, 55, 20);
		stringLabel0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel stringLabel1 = new JLabel(Resources.getString("common.string") + " 1");
		stringLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 111, 55, 20);
		stringLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel stringLabel2 = new JLabel(Resources.getString("common.string") + " 2");
		stringLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 136, 55, 20);
		stringLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel stringLabel3 = new JLabel(Resources.getString("common.string") + " 3");
		stringLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 161, 55, 20);
		stringLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel stringLabel4 = new JLabel(Resources.getString("common.string") + " 4");
		stringLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 186, 55, 20);
		stringLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel stringLabel5 = new JLabel(Resources.getString("common.string") + " 5");
		stringLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 211, 55, 20);
		stringLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel stringLabel6 = new JLabel(Resources.getString("common.string") + " 6");
		stringLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 236, 55, 20);
		stringLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel stringLabel7 = new JLabel(Resources.getString("common.string") + " 7");
		stringLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		stringLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 261, 55, 20);
		stringLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// Button text comes from the same resource keys that actionPerformed compares against,
		// because a JButton's action command defaults to its text.
		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

		Resources.scaleBounds(50, 299, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 299, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	
		// Both buttons route to actionPerformed. Only the OK text is tested there, so Cancel falls
		// through to closing.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		// Components are added only here, after removeAll, so any new control must also be added
		// to contentPanel or it will not appear.
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);

		contentPanel.add(deviceLabel);
		contentPanel.add(deviceField);

		contentPanel.add(valueLabel);
		contentPanel.add(valueField);

		contentPanel.add(stringLabel0);
		contentPanel.add(stringLabel1);
		contentPanel.add(stringLabel2);
		contentPanel.add(stringLabel3);
		contentPanel.add(stringLabel4);
		contentPanel.add(stringLabel5);
		contentPanel.add(stringLabel6);
		contentPanel.add(stringLabel7);

		contentPanel.add(stringField0);
		contentPanel.add(stringField1);
		contentPanel.add(stringField2);
		contentPanel.add(stringField3);
		contentPanel.add(stringField4);
		contentPanel.add(stringField5);
		contentPanel.add(stringField6);
		contentPanel.add(stringField7);
	}
	
	/**
	 * Reloads the fields from the block on every show, so text that was typed and then cancelled
	 * is replaced by the stored values next time. Any exception during reloading is swallowed, and
	 * the dialog is still shown by the call to super.
	 */
	@Override
	public void setVisible(boolean visible) {
		if(visible){
			try {
				StringInputBlock stringBlock = (StringInputBlock)block;

				String name = stringBlock.name;
				// Copies the block's slots into a local array first; each field is then set from
				// it, and any field that is null is skipped.
				String[] strings = new String[8];
				String deviceName = stringBlock.deviceName;
				String valueName = stringBlock.valueName;

				for (int i = 0; i < 8; i++){
					strings[i] = stringBlock.values[i];
				}

				if( nameField != null ) nameField.setText(name);
				if( deviceField != null ) deviceField.setText(deviceName);
				if( valueField != null ) valueField.setText(valueName);

				if( stringField0 != null ) stringField0.setText(strings[0]);
				if( stringField1 != null ) stringField1.setText(strings[1]);
				if( stringField2 != null ) stringField2.setText(strings[2]);
				if( stringField3 != null ) stringField3.setText(strings[3]);
				if( stringField4 != null ) stringField4.setText(strings[4]);
				if( stringField5 != null ) stringField5.setText(strings[5]);
				if( stringField6 != null ) stringField6.setText(strings[6]);
				if( stringField7 != null ) stringField7.setText(strings[7]);

			}
			catch (Exception whatever) {
			}
		}
		super.setVisible(visible);
	} //setVisible
	
	/**
	 * Copies every field into the block in one pass: the name through setName, the strings by slot
	 * index, then the device and value fields. It returns nothing, so callers detect the
	 * empty-name case by reading nameField again afterwards.
	 */
	private void applyName() {
		StringInputBlock stringBlock = (StringInputBlock) block;

		// An empty name opens a modal error and returns before anything is stored. Both callers
		// then keep the dialog open, so the other edits stay in it.
		if (nameField.getText().length() == 0) {
		
			MessageDialog3 errorDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
			errorDialog.addMessage(Resources.getString("common.Blockmusthaveaname"));

			errorDialog.setVisible(true);
			return;
		} 

		stringBlock.setName(nameField.getText());

		// Field i writes values[i], so the dialog's row order fixes the slot order that toXml
		// writes.
		stringBlock.values[0] = stringField0.getText();
		stringBlock.values[1] = stringField1.getText();
		stringBlock.values[2] = stringField2.getText();
		stringBlock.values[3] = stringField3.getText();
		stringBlock.values[4] = stringField4.getText();
		stringBlock.values[5] = stringField5.getText();
		stringBlock.values[6] = stringField6.getText();
		stringBlock.values[7] = stringField7.getText();

		stringBlock.deviceName = deviceField.getText();
		stringBlock.valueName = valueField.getText();
	}

	/**
	 * Handles both buttons by action command. OK applies the edits and closes unless the name is
	 * empty. Any other command, such as Cancel, closes without storing. An exception is printed
	 * and the dialog still closes.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		try {
			String actionLabel = ae.getActionCommand();

			if( actionLabel.equals(Resources.getString("S.IDS_OK")) ){
				applyName();
				// Reads the same field that applyName tested, so an empty name keeps the dialog
				// open with its edits intact.
				if (nameField.getText().length() == 0) return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached by Cancel, by OK with a non-empty name, and after any caught exception.
		this.setVisible(false);
		DrawingPane.noop();
	} 


	/**
	 * Enter in any field that registered this listener acts like OK; other keys are left alone.
	 */
	public void keyPressed(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();

		if( keyCode == KeyEvent.VK_ENTER ){
			applyName();
			if (nameField.getText().length() == 0) return;
			this.setVisible(false);
			DrawingPane.noop();
		}
	}
	
} // class StringInputBlockDialog
