package Control.blocks.occupation2;

import Control.BlockNameDialog;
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Editor dialog for an Occupation2Block: name, cool/heat mode and six rates. Every text field
 * sends Enter here, so Enter in any field applies the values.
 */
public class Occupation2BlockDialog extends BlockNameDialog implements KeyListener {

	private javax.swing.JRadioButton			coolButton	= new javax.swing.JRadioButton();
	private javax.swing.JRadioButton			heatButton	= new javax.swing.JRadioButton();
	
	private JTextField 					defaultStartRateField;//occRate
	private JTextField					maxStartRateField;//maxRate
	private JTextField					minStartRateField;//minRate
	private JTextField					defaultEndRateField;//occEndRate
	private JTextField					maxEndRateField;//maxEndRate
	private JTextField					minEndRateField;//minEndRate

	private int dialogHeight = 310;

	public Occupation2BlockDialog(JFrame parent, Occupation2Block block) {

		super(parent, block);
		
		// Layout values pass through static fields on RDMControlEditor, so every step below reads
		// whatever the previous Resources call left there. Keep each setter next to the call that
		// reads it.
		RDMControlEditor.iconSize = dialogHeight;
		RDMControlEditor.gridX = 310;
		

		// new Integer throws NumberFormatException if either resource text is not an integer.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("Occupation2BlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("OccupationBlockDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

		// Drops whatever the superclass put in contentPanel, so only the components added below
		// are shown.
		contentPanel.removeAll();

		// The panel is 273 high here (310 - 37).
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		
		// setBounds takes its rectangle from the RDMControlEditor statics, not from the literals
		// above. The same applies to every setBounds in this constructor.
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		Resources.scaleSize(310, dialogHeight);

		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Occupation2Block blk = block;

		setTitle(blk.name);

		//JLabel
		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		//LimitedTextField
		this.nameField = new LimitedTextField(blk.name, 32);

		// Each setBoundsValues must come directly before the setBounds it feeds. Another layout
		// call in between would give the component the wrong rectangle.
		Resources.scaleBounds(20, 10, 50, 20);
		
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(90, 10, 195, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		// Enter in the name field runs applyName through keyPressed.
		nameField.addKeyListener(this);

		//OK button
		JButton apply = new JButton(Resources.getString("S.IDS_OK"));

		//CANCEL button
		JButton cancel = new JButton(Resources.getString("S.IDS_CANCEL"));

		//Set bounds
		Resources.scaleBounds(50, 240, 70, 20);
		apply.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleBounds(175, 240, 70, 20);
		cancel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		//Set font
		apply.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		//ActionListener
		apply.addActionListener(this);
		// actionPerformed matches on the button text, which is the default action command. The
		// labels and the strings compared there must come from the same resource keys.
		cancel.addActionListener(this);

		// Create the COOL button
		coolButton = new JRadioButton(Resources.getString("common.Cool"), false);
		coolButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		Resources.scaleBounds(86,50,60,20);
		coolButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		coolButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		coolButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		// Create the HEAT button
		heatButton = new JRadioButton(Resources.getString("common.Heat"), true);
		heatButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		Resources.scaleBounds(146,50,60,20);
		heatButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		heatButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		heatButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		//Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(coolButton);
		group.add(heatButton);
		
		//Create the Occupation Mode panel, set bounds and background color
		TextLabelPanel occModePanel = new TextLabelPanel(Resources.getString("common.Occupation_Mode"));
		// The panel spans y 35 to 78 and covers both radio buttons at y 50.
		Resources.scaleBounds(10,35,275,43);
		occModePanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		occModePanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		
		//Other value properties: Default Start Rate
		JLabel obj = new JLabel(Resources.getString("common.DefaultStartRate"));
		obj.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		obj.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		obj.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(20,83,120,15);
		obj.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(obj);

		//occRate is not a character value so must be converted to a string
		defaultStartRateField = new LimitedTextField( "" + blk.occRate, 5);
		defaultStartRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		Resources.scaleBounds(120,83,60,20);
		defaultStartRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);

		defaultStartRateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		defaultStartRateField.addKeyListener(this);
		
		//Other value properties: Minimum Start Rate
		obj = new JLabel(Resources.getString("common.MinStartRate"));
		obj.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		obj.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		obj.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(20,108,120,15);
		obj.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(obj);
		
		//minRate is not a character value so must be converted to a string
		minStartRateField = new LimitedTextField("" + blk.minRate, 5);
		minStartRateField.addKeyListener(this);
		minStartRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		Resources.scaleBounds(120,108,60,20);
		minStartRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		minStartRateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));		

		//Other value properties: Maximum Start Rate
		obj = new JLabel(Resources.getString("common.MaxStartRate"));
		obj.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		obj.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		obj.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(20,133,120,15);
		obj.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(obj);
		// maxRate is not a character value so must be converted to a string
		maxStartRateField = new LimitedTextField("" + blk.maxRate, 5);
		maxStartRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		maxStartRateField.addKeyListener(this);
		Resources.scaleBounds(120,133,60,20);
		maxStartRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxStartRateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		//Other value properties: Default End Rate
		obj = new JLabel(Resources.getString("common.DefaultEndRate"));
		obj.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		obj.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		obj.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(20,158,120,15);
		obj.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(obj);
		
		// occEndRate is not a character value so must be converted to a string
		defaultEndRateField = new LimitedTextField("" + blk.occEndRate, 5);
		defaultEndRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));		
		defaultEndRateField.addKeyListener(this);
		Resources.scaleBounds(120,158,60,20);
		defaultEndRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		defaultEndRateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		//Other value properties: Minimum End Rate
		obj = new JLabel(Resources.getString("common.MinEndRate"));
		obj.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		obj.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		obj.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(20,183,120,15);
		obj.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(obj);
		// minEndRate is not a character value so must be converted to a string
		minEndRateField = new LimitedTextField("" + blk.minEndRate, 5);
		minEndRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));		
		minEndRateField.addKeyListener(this);
		Resources.scaleBounds(120,183,60,20);
		minEndRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		minEndRateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		//Other value properties: Maximum End Rate
		obj = new JLabel(Resources.getString("common.MaxEndRate"));
		obj.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		obj.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		obj.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(20,208,120,15);
		obj.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(obj);
		// maxEndRate is not a character value so must be converted to a string
		maxEndRateField = new LimitedTextField("" + blk.maxEndRate, 5);
		maxEndRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		maxEndRateField.addKeyListener(this);
		Resources.scaleBounds(120,208,60,20);
		maxEndRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxEndRateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		// Swing paints the first-added child on top. The radio buttons must be added before
		// occModePanel or the panel would cover them.
		contentPanel.add(this.coolButton);
		contentPanel.add(this.heatButton);
		contentPanel.add(occModePanel);
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(apply);
		contentPanel.add(cancel);
		contentPanel.add(defaultStartRateField);
		contentPanel.add(minStartRateField);
		contentPanel.add(maxStartRateField);
		contentPanel.add(defaultEndRateField);
		contentPanel.add(minEndRateField);
		contentPanel.add(maxEndRateField);
		
	}	

	/**
	 * Reloads every field from the block each time the dialog is shown, so edits left by Cancel
	 * are discarded.
	 */
	public void setVisible(boolean v) {

		Occupation2Block blk = (Occupation2Block) this.block;

		//String
		String name = blk.name;

		//int
		int type = blk.type;

		// The null checks let this run even before this class's fields are assigned, which is the
		// case if it is reached from the superclass constructor.
		if (nameField != null) {
			nameField.setText(name);
		}

		boolean occupiedMode = blk.occupiedMode;
		if (coolButton != null) {
			if (heatButton != null) {
				// occupiedMode true means Cool and false means Heat.
				if (occupiedMode) {
					coolButton.setSelected(true);
					heatButton.setSelected(false);
				} else {
					coolButton.setSelected(false);
					heatButton.setSelected(true);
				}
			}
		}

		//occRate is not a character value so must be converted to a string
		if(defaultStartRateField != null)
			defaultStartRateField.setText( "" + blk.occRate);

		//minRate is not a character value so must be converted to a string
		if(minStartRateField != null)
			minStartRateField.setText( "" + blk.minRate);
		
		//maxRate is not a character value so must be converted to a string
		if(maxStartRateField != null)
			maxStartRateField.setText( "" + blk.maxRate);

		//occEndRate is not a character value so must be converted to a string
		if(defaultEndRateField != null)
			defaultEndRateField.setText( "" + blk.occEndRate);
		
		//minEndRate is not a character value so must be converted to a string
		if(minEndRateField != null)
			minEndRateField.setText( "" + blk.minEndRate);
		
		//maxEndRate is not a character value so must be converted to a string
		if(maxEndRateField != null)
			maxEndRateField.setText( "" + blk.maxEndRate);
		
		// Fields are filled before showing, so the dialog never opens with stale values.
		super.setVisible(v);
	}	

	public void actionPerformed(ActionEvent e) {

		// Get the action command string
		String command = e.getActionCommand();

		// Comparing against the same resource strings used for the button labels ties these
		// branches to those labels.
		if (command.equals(Resources.getString("S.IDS_OK"))) {
			applyName();
		}
		else if (command.equals(Resources.getString("S.IDS_CANCEL"))) {
			// Cancel leaves the block untouched.
			RDMControlEditor.drawingPane.noop();
			super.setVisible(false);
		}	
	}

	private void applyName() {

		Occupation2Block blk = (Occupation2Block) this.block;
		
		// An empty name only shows a message. The block is unchanged and the dialog stays open.
		if (nameField.getText().length() == 0) {
			MessageDialog3 mD = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);

			mD.addMessage(Resources.getString("common.Blockmusthaveaname"));
			mD.setVisible(true);
		}
		else {
			String name = null;
			double occRate, minRate, maxRate, occEndRate, minEndRate, maxEndRate;
			// Double parsing throws NumberFormatException on empty or non-numeric text. All six
			// rates are parsed before the name, mode or any rate is written, so a bad one shows a
			// message and leaves the block as it was and the dialog open. Surrounding whitespace
			// is accepted, and so are forms such as "1e3" and "NaN".
			try {
				name = defaultStartRateField.getText();
				//Convert string to double
				occRate = new Double(name).doubleValue();

				name = minStartRateField.getText();
				//Convert string to double
				minRate = new Double(name).doubleValue();

				name = maxStartRateField.getText();
				//Convert string to double
				maxRate = new Double(name).doubleValue();

				name = defaultEndRateField.getText();
				//Convert string to double
				occEndRate = new Double(name).doubleValue();

				name = minEndRateField.getText();
				//Convert string to double
				minEndRate = new Double(name).doubleValue();

				name = maxEndRateField.getText();
				//Convert string to double
				maxEndRate = new Double(name).doubleValue();
			}
			catch (NumberFormatException nfe) {
				MessageDialog3 error = new MessageDialog3(RDMControlEditor.getParentFrame(),
						Resources.getString("SettingBlockDialog.Number_error"), true);
				error.addMessage(Resources.getString("SettingBlockSimDialog.not_number"));
				error.setVisible(true);
				return;
			}

			blk.setName(nameField.getText());
			
			if (coolButton.isSelected()) 
				blk.occupiedMode = true;
			else if (heatButton.isSelected())
				blk.occupiedMode = false;
			
			blk.occRate = occRate;
			blk.minRate = minRate;
			blk.maxRate = maxRate;
			blk.occEndRate = occEndRate;
			blk.minEndRate = minEndRate;
			blk.maxEndRate = maxEndRate;
			
			// The dialog hides only when all six rates parsed.
			RDMControlEditor.drawingPane.noop();
			super.setVisible(false);
		}
	}
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();

		// Enter in any rate field or the name field applies everything, the same as OK.
		if (key == KeyEvent.VK_ENTER) {
			applyName();
		}
	}

	public void keyReleased(KeyEvent e) {

	}

	public void keyTyped(KeyEvent e) {

	}
}
