/*
 * Edits an analog-input device block in a fixed-layout Swing dialog. The constructor builds and
 * places every control, setVisible reloads them from the block each time it is called, and
 * saveSettings checks the form and writes it back. The OK button and the Enter key in the name,
 * min, max and value fields both call saveSettings, and they hide the dialog only when it has set
 * settingsSaved. Each layout step pairs a Resources scale call with the setBounds or setSize right
 * after it, which reads the shared RDMControlEditor statics. When the type combo holds the network
 * entry, applyName hides the board, probe and input controls and shortens the dialog by 72 units.
 */
package Control.blocks.ain_device;

import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.PageModel;
import Control.Resources;
import Control.LimitedTextField;
import Control.Block;
import Control.BlockNameDialog;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Takes item events from its own combo boxes and key events from its text fields. OK and Cancel
 * clicks reach the inherited action listener through actionPerformed.
 */
public class AInDeviceBlockDialog extends BlockNameDialog implements 
	ItemListener, KeyListener {

	private JLabel typeLabel;
	/**
	 * Holds only the IDS_NETWORK entry in the code here, so its selection always leads to the
	 * network layout.
	 */
	private JComboBox typeCombo = new JComboBox();
	private JComboBox boardCombo = new JComboBox();
	private JComboBox inputCombo = new JComboBox();
	private JLabel networkLabel = new JLabel();
	private JLabel hiddenLabel = new JLabel();
	private JLabel boardLabel = new JLabel(Resources.getString("common.Board"));
	private JLabel inputLabel = new JLabel(Resources.getString("common.Input"));
	private JLabel probeLabel = new JLabel(Resources.getString("common.Probe"));
	private JLabel valueLabel = new JLabel(Resources.getString("common.Value"));
	private JLabel deviceLabel = new JLabel(Resources.getString("common.Device"));
	private JLabel deviceValueLabel = new JLabel(Resources.getString("common.Value"));
	private JLabel minLabel, maxLabel, scaleLabel;
	private TextLabelPanel simulationSettingsPanel = new TextLabelPanel(Resources.getString("common.Simulation_Settings"));
	private TextLabelPanel inputMappingPanel = new TextLabelPanel(Resources.getString("common.Input_Mapping"));
	private JTextField minField = new JTextField();
	private JTextField maxField = new JTextField();
	/**
	 * Holds the step value. It is disabled whenever the units are read-only or are one of the two
	 * time units.
	 */
	private JComboBox scaleCombo = new JComboBox();
	/**
	 * Its model is rebuilt from getItemNames() in the constructor and again on every setVisible
	 * call. Its listener refills min, max and step when the unit changes.
	 */
	private JComboBox unitsCombo = new JComboBox();
	/**
	 * Is editable so it can show a device name that is not in its list. It starts empty and is
	 * cleared again on each setVisible call.
	 */
	private JComboBox deviceCombo = new JComboBox();
	@SuppressWarnings("unchecked")
	private JComboBox probeCombo = new JComboBox();
	/**
	 * Shows the channel, stored on the block as valueName. Selecting a device resets it to the
	 * block's stored value.
	 */
	private JComboBox channelCombo = new JComboBox();
	/**
	 * Holds the simulation value. saveSettings parses it as a double before it checks anything
	 * else.
	 */
	private JTextField valueField = new JTextField();
	private JCheckBox internalCheckBox;
	/**
	 * Is created only when the current document supports broadcast, so every later use sits behind
	 * the same supportsBroadcast check.
	 */
	private JCheckBox broadcastCheckBox;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Tracks the unit last picked in unitsCombo. saveSettings reads it to decide whether min and
	 * max are parsed as time, while the unit written to the block comes from unitsCombo itself.
	 */
	private String selectedUnit = Resources.getString("common.None");
	/**
	 * Copies of the block's device and value names, taken in the constructor, that seed the two
	 * editable combos.
	 */
	private String savedDevice = "";
	private String savedChannel = "";
	/**
	 * Result of the last saveSettings call. It is cleared at the start and set only on the final
	 * line, so an early return on any error leaves it false.
	 */
	private boolean settingsSaved = false;
	
	/**
	 * 405 + 72 = 477 in the tall layout. applyName subtracts the 72 to get 405.
	 */
	private int	dialogHeight = 405 + 72;

	/**
	 * Lays out every control at fixed design coordinates and adds them to contentPanel. Values are
	 * not loaded from the block here, apart from the name, the saved device and channel, and the
	 * unit check; setVisible does that.
	 */
	public AInDeviceBlockDialog(JFrame frame, AInDeviceBlock ain_block) {
		super(frame, ain_block);
		// Sets the shared statics to the design size 310 x 477 plus two integers parsed from
		// resource strings. new Integer throws NumberFormatException if either string is not an
		// integer.
		RDMControlEditor.iconSize  = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("AInDeviceBlockDialog.heightEng")).intValue();

		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,
				RDMControlEditor.gridX,RDMControlEditor.menuCount);
		setResizable(false);
		setTitle(ain_block.name);
		// Read now so the editable device and channel combos can display them before setVisible
		// refreshes everything.
		savedDevice =ain_block.deviceName;
		savedChannel = ain_block.valueName;
		
		// Clears whatever the superclass placed, so only the controls added below appear.
		contentPanel.removeAll();
		
		// Places the panel at 2,2 with size 310 x 440, which is 477 minus 37.
		Resources.scaleBounds(2, 2, 310, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleSize(310,dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		// Setup the block's name
		
		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		// Replaces the inherited nameField, so this dialog's key listener and bounds apply to the
		// new instance.
		nameField = new LimitedTextField(ain_block.name, 32);
		
		nameField.addKeyListener(this);

		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20,10,50,20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(70,10,215,20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		minLabel = new JLabel(Resources.getString("common.MinLabel"));
		minLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20,35,50,20);
		minLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		minLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(70,35,215,20);
		minField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		minField.setBorder (BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		minField.addKeyListener(this);
		
		maxLabel = new JLabel(Resources.getString("common.MaxLabel"));
		maxLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20,60,50,20);
		maxLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				
		Resources.scaleBounds(70,60,215,20);
		maxField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		maxField.addKeyListener(this);
		
		Resources.scaleBounds(70,85,80,20);
		scaleCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		scaleCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Fills the step choices through the inherited fillUnitBox before the editability check
		// below sets the combo's enabled state.
		fillUnitBox(scaleCombo);
		
		scaleLabel = new JLabel(Resources.getString("common.ScaleLabel"));
		Resources.scaleBounds(20,85,40,20);
		scaleLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		scaleLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		scaleLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));	
		scaleLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		
		unitsCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		Resources.scaleBounds(70,110,80,20);
		unitsCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		unitsCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Units, min and max are editable only if a drawing pane exists and board type 0 of the
		// current document is editable. For the time units HRSMIN and MINSEC, the step combo is
		// still disabled.
		if (RDMControlEditor.drawingPane != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))
		{
			unitsCombo.setEditable(true);
			minField.setEditable(true);
			maxField.setEditable(true);
			if(ain_block.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || ain_block.getUnit().equals(Resources.getString("S.IDS_MINSEC")))
				scaleCombo.setEnabled(false);
			else 
				scaleCombo.setEnabled(true);
		}
		else 
		{
			unitsCombo.setEditable(false);
			minField.setEditable(false);
			maxField.setEditable(false);
			scaleCombo.setEnabled(false);
		}	
		// This selection is made before the model is replaced just below. The new
		// DefaultComboBoxModel starts with its first item selected when the item array is not
		// empty.
		unitsCombo.setSelectedItem(selectedUnit);
		// Fill the units combo box
		DefaultComboBoxModel dcm = new DefaultComboBoxModel(getItemNames());
		unitsCombo.setModel(dcm);
		
		JLabel unitsLabel = new JLabel(Resources.getString("common.Units"));
		Resources.scaleBounds(20,110,40,20);
		unitsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		unitsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		unitsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));	
		unitsLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		internalCheckBox = new JCheckBox (Resources.getString("common.Internal"));
		Resources.scaleBounds(66,135,80,20);
		internalCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		internalCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		internalCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));	
		internalCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// The broadcast box exists only for documents that support broadcast. Any code that
		// touches it must repeat this check.
		if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
			broadcastCheckBox = new JCheckBox (Resources.getString("common.Broadcast"));
			Resources.scaleBounds(146,135,90,20);
			broadcastCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			broadcastCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			broadcastCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));	
			broadcastCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		}

		// Show input mapping
		Resources.scaleBounds(10,160, 275, 195);
		inputMappingPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputMappingPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		okButton = new JButton(Resources.getString("S.IDS_OK"));
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(50, 410, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX); 
		Resources.scaleBounds(175, 410, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Both buttons report to actionPerformed, which tells them apart by their label text, the
		// default JButton action command.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		typeLabel = new JLabel(Resources.getString("common.Type"));
		Resources.scaleBounds(20, 180,50,20);
		typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		typeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(70, 180, 80, 20);
		typeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// The listener is added before the only item. Adding the first item to an empty combo
		// selects it and fires itemStateChanged, so applyName already runs during construction,
		// with the statics reset there.
		typeCombo.addItemListener(this);
		typeCombo.addItem(Resources.getString("S.IDS_NETWORK"));
		typeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 

		Resources.scaleBounds(70, 230, 80, 20);
		inputCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputCombo.addItemListener(this);
		inputCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 

		Resources.scaleBounds(20, 230, 50, 20);
		inputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		inputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		networkLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(155, 230, 70, 20);
		networkLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleBounds(20, 205, 45, 20);
		deviceLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 205, 80, 20);
		deviceCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		deviceCombo.setEditable(true);
		// setEditable(true) must come first, because an editable JComboBox accepts a selection
		// that is not in its list. A non-editable one would ignore it.
		deviceCombo.setSelectedItem(savedDevice);
		// The listener is attached after the first selection, so seeding the saved device does not
		// trigger the channel reset.
		deviceCombo.addItemListener(this);

		Resources.scaleBounds(20, 230, 50, 20);
		deviceValueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceValueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		deviceValueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(70,230, 80, 20 );
		channelCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		channelCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		channelCombo.setEditable(true);
		// Shows the saved channel even though the list is empty, which is possible only because of
		// the setEditable call above.
		channelCombo.setSelectedItem(savedChannel);

		valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
		valueField.addKeyListener(this);
		// These tall-layout positions are set after applyName has already run through the
		// typeCombo event above, so they override the positions applyName gave valueField,
		// valueLabel and simulationSettingsPanel.
		Resources.scaleBounds(70, 360, 80, 20);
		valueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(20, 360, 50, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		// The simulation panel spans y 340 to 400, below the input mapping panel's 160 to 355
		// area. The OK and Cancel buttons sit at y 410.
		Resources.scaleBounds(10, 340, 275, 60);
		simulationSettingsPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		simulationSettingsPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// Added last, after the model swap, so building the units list in the constructor does not
		// run the unit handler.
		unitsCombo.addItemListener(this);

		contentPanel.add(typeLabel);
		contentPanel.add(typeCombo);
		
		contentPanel.add(inputCombo);	
		contentPanel.add(inputLabel);
		contentPanel.add(networkLabel);
		
		
		contentPanel.add(minField);
		contentPanel.add(minLabel);
		contentPanel.add(maxField);
		contentPanel.add(maxLabel);
		contentPanel.add(scaleCombo);
		contentPanel.add(scaleLabel);
		contentPanel.add(deviceLabel);
		contentPanel.add(deviceCombo);
		contentPanel.add(deviceValueLabel);
		contentPanel.add(channelCombo);
		
		contentPanel.add(inputMappingPanel);
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);

		contentPanel.add(unitsCombo);
		contentPanel.add(unitsLabel);
		contentPanel.add(internalCheckBox);
		// Same guard as at creation. Adding a null box would fail.
		if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
			contentPanel.add(broadcastCheckBox);
		}
		contentPanel.add(valueLabel);
		contentPanel.add(valueField);
		contentPanel.add(simulationSettingsPanel);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		
		}

		// Lays out the dialog for the network type: hides the board/probe/input
		// controls and shrinks the dialog
		private void applyName(){
			// Resets the same scale factors the constructor used, because other dialogs may have
			// changed the shared statics since.
			RDMControlEditor.iconSize = 310;
	        RDMControlEditor.gridX = dialogHeight;
	        RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue();
	        RDMControlEditor.menuCount =  new Integer(Resources.getString("AInDeviceBlockDialog.heightEng")).intValue();
	        Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,
	                RDMControlEditor.gridX,RDMControlEditor.menuCount);	
			// Probe controls are hidden and also moved to the negative offset -100,-30, off the
			// visible panel.
			probeCombo.setVisible(false);
			Resources.scaleBounds(-100, -30, 80, 20);
			probeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			probeLabel.setVisible(false);
			Resources.scaleBounds(-100, -30, 50, 20);
			probeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			boardLabel.setVisible(false);
			boardCombo.setVisible(false);
			hiddenLabel.setVisible(false);
			inputCombo.setVisible(false);
			inputLabel.setVisible(false);
			networkLabel.setVisible(false);

			// In the network layout the device and channel combos take the board and input rows at
			// y 205 and 230.
			deviceCombo.setVisible(true);
			deviceLabel.setVisible(true);
			channelCombo.setVisible(true);
			deviceValueLabel.setVisible(true);
			
			// Shrinks the panel to 296 x 368 (477 - 37 - 72) and the dialog to 310 x 405.
			Resources.scaleBounds(2, 2, 296, dialogHeight - 37 - 72);
	        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	        Resources.scaleSize(310,dialogHeight-72);
			setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
			
			// Moves the simulation row up by 68 units (360 to 292) and its panel by 72 (340 to
			// 268), so they fit the shorter dialog.
			Resources.scaleBounds(70, 292, 80, 20);
			valueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			Resources.scaleBounds(20, 292, 50, 20);
			valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			Resources.scaleBounds(10, 268, 275, 60);
			simulationSettingsPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			
			// The mapping panel drops from 195 to 103 high, covering y 160 to 263 around the type,
			// device and channel rows.
			Resources.scaleBounds(10, 160, 275, 103);
			inputMappingPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			// The buttons move from y 410 to 338, inside the 405 high dialog.
			Resources.scaleBounds(50, 338, 70, 20);
			okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			Resources.scaleBounds(175, 338, 70, 20);
			cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);	
		}

	/**
	 * Reloads every control from the block on each call, whichever way visible goes. Closing paths
	 * call super.setVisible(false) directly to skip this reload.
	 */
	@Override
	public void setVisible(boolean visible) {
		// The null checks cover calls made before this class's field initializers run, as happens
		// when a superclass constructor calls an overridden method.
		if (unitsCombo != null){
			// Same editability rule as in the constructor, applied again because the document or
			// its board type may have changed since the dialog was built.
			if (RDMControlEditor.drawingPane != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))){
				unitsCombo.setEditable(true);
				minField.setEditable(true);
				maxField.setEditable(true);
				if(block.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || block.getUnit().equals(Resources.getString("S.IDS_MINSEC")))
					scaleCombo.setEnabled(false);
				else 
					scaleCombo.setEnabled(true);
			}
			else {
				unitsCombo.setEditable(false);
				minField.setEditable(false);
				maxField.setEditable(false);
				scaleCombo.setEnabled(false);
			}

		}	
		if (boardCombo != null){
			AInDeviceBlock adBlock = (AInDeviceBlock)block;
			try {
				String type, device, value, minStr, maxStr, stepStr, unit;
				type = adBlock.networkName;
				// The units list is rebuilt before the block's unit is selected below, so that
				// selection searches the fresh list.
				DefaultComboBoxModel dcm = new DefaultComboBoxModel(getItemNames());
				unitsCombo.setModel(dcm);
				
				device = adBlock.deviceName;
				value = adBlock.valueName;
				minStr = adBlock.minValue;
				maxStr = adBlock.maxValue;
				stepStr = adBlock.stepValue;
				unit = adBlock.getUnit();
				// Min, max and step come straight from the block's strings. A unit selection below
				// that matches the block's unit puts back these same values through the unit
				// handler.
				deviceCombo.setSelectedItem(device);
				
				channelCombo.setSelectedItem(value);
				minField.setText(minStr);
				maxField.setText(maxStr);
				scaleCombo.setSelectedItem(stepStr);
				
				if (RDMControlEditor.drawingPane != null &&
						Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))){
					if(unit.equals(Resources.getString("S.IDS_HRSMIN")) || unit.equals(Resources.getString("S.IDS_MINSEC")))
						scaleCombo.setEnabled(false);
					else scaleCombo.setEnabled(true);
				}
				else scaleCombo.setEnabled(false);
				
				// The double is turned into text by string concatenation, so a stored 20 shows as
				// "20.0".
				String in = "" + adBlock.simValue;
				valueField.setText(in);
				
				// A block whose network name is the IDS_NETWORK string gets the shortened layout
				// before the dialog is shown.
				if (type.equals(Resources.getString("S.IDS_NETWORK"))) {
					applyName();
				}
				
				// Selecting the unit may run itemStateChanged, which sets selectedUnit as well.
				// Any exception here is swallowed so the rest of the reload still happens.
				try{
					unitsCombo.setSelectedItem(adBlock.getUnit());
					selectedUnit = adBlock.getUnit();
					}catch(Exception ex){}
				internalCheckBox.setSelected((adBlock.internal));
				if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
					broadcastCheckBox.setSelected((adBlock.broadcast));
				}
				RDMControlEditor.getCurrentDocument().getBoardType(0);
				// typeCombo holds only the network entry, so this selection matches only when type
				// equals that string.
				typeCombo.setSelectedItem(type);
				typeCombo.updateUI();
				Block parent = block;
				ArrayList<Block> blocks = new ArrayList<Block>();
				AInDeviceBlock deviceBlock = (AInDeviceBlock)parent;
				// Clears the device list and then shows the block's device as the editable text.
				// Any list entries are not kept across openings.
				deviceCombo.removeAllItems();
				String deviceName = deviceBlock.deviceName;
				deviceCombo.setSelectedItem(deviceName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Always reached, even after an exception in the reload, so the dialog still opens or
		// closes.
		super.setVisible(visible);
	}
	
	/**
	 * Checks the form in a fixed order: simulation value, name, min, max, range, duplicate
	 * mapping. It writes to the block as it goes and returns at the first error after showing a
	 * modal message. settingsSaved becomes true only if every step passes.
	 */
	private void saveSettings() {
		Double theMinVal, theMaxVal;
		AInDeviceBlock adBlock = (AInDeviceBlock)block;
		// Cleared first so a failed call is never read as success by actionPerformed or
		// keyPressed.
		settingsSaved = false;

		try {
			String in = "";
			
			in = valueField.getText();
			// simValue is written to the block here, before the other checks. An error found later
			// returns with this new value already stored.
			adBlock.simValue = new Double(in).doubleValue();
			
		}
		catch (Exception e) {
			MessageDialog3 wrongValueDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Number_error"), true);
			wrongValueDlg.addMessage(Resources.getString("common.simulation_must_contain"));
			wrongValueDlg.setVisible(true);
			return;
		}
		
		// Save the network mapping
		if (typeCombo.getItemCount() > 0) {
			String type = (String) typeCombo.getSelectedItem();
			String name = nameField.getText();
			String min = minField.getText();
			String max = maxField.getText();
			// Read now but written to the block only after the mapping check passes.
			String step = (String) scaleCombo.getSelectedItem();
			String unit = selectedUnit;
			// An empty name stops the save. Spaces count as a name because only the length is
			// checked.
			if (name.length() < 1) {
				MessageDialog3 msgDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
				msgDlg.addMessage(Resources.getString("common.Blockmusthaveaname"));
				msgDlg.setVisible(true);
				return;
			}
		
			// Time units are entered as hours:minutes (or minutes only) and stored in minutes
			if(unit.equals(Resources.getString("SettingBlockDialog.hrs_min")) || unit.equals(Resources.getString("SettingBlockDialog.min_sec")) ) {
				int ind = 0;
				int hour = 0;
				int minutes = 0;
				
				// Time parsing example: "2:05" splits at index 1 into 2 and 5, giving 2 * 60 + 5 =
				// 125 minutes. Minutes are not limited to 59, so "1:75" gives 135.
				ind = min.indexOf(":");
				// A colon at index 0, as in ":30", fails this test, and the else branch then fails
				// to parse ":30" as an integer, which shows the time error.
				if (ind > 0) {	
					String hourStr =  min.substring(0,ind);
						String minStr =  min.substring(ind + 1);
						try{
						hour = Integer.parseInt(hourStr);
						minutes = Integer.parseInt(minStr);
						theMinVal = new Double(hour * 60 + minutes);
					}catch (Exception e) {
						MessageDialog3 wrongValueDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.format"));
						wrongValueDlg.addMessage("");
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
						wrongValueDlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples3"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples4"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples5"));
						wrongValueDlg.setVisible(true);
						return;
					}
				}
				else {
					// Without a colon the whole text counts as minutes, so "45" gives 45.
					hour = 0;
						String minStr =  min;
						try	{
						minutes = Integer.parseInt(minStr);
						theMinVal = new Double(hour * 60 + minutes);
					}
					catch (Exception e) {
						MessageDialog3 wrongValueDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.format"));
						wrongValueDlg.addMessage("");
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples2"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples3"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples4"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples5"));
						wrongValueDlg.setVisible(true);
	
						return;
					}
				}
				
			}else {
				try {
					// For other units any text accepted by Double, such as "1e3", is taken as the
					// minimum.
					theMinVal = new Double(min);
				}catch (Exception e) {
					MessageDialog3 wrongValueDlg = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Number_error"), true);
					wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.Mincontain_number"));
					wrongValueDlg.setVisible(true);
					return;
				}
			}
			if(unit.equals(Resources.getString("SettingBlockDialog.hrs_min")) || unit.equals(Resources.getString("SettingBlockDialog.min_sec"))) {
				int ind = 0;
				int hour = 0;
				int minutes = 0;
				
				// Parsed the same way as min: "3:30" gives 210. Max is not required to be greater
				// than min.
				ind = max.indexOf(":");
				if (ind > 0) {	
					String hourStr =  max.substring(0,ind);
						String minStr =  max.substring(ind + 1);
						try{
						hour = Integer.parseInt(hourStr);
						minutes = Integer.parseInt(minStr);
						theMaxVal = new Double(hour * 60 + minutes);
					}catch (Exception e) {
						MessageDialog3 wrongValueDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.format"));
						wrongValueDlg.addMessage("");
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples2"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples3"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples4"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples5"));
						wrongValueDlg.setVisible(true);
						return;
					}
				}
				else {
					hour = 0;
						String minStr =  max;
						try	{
						minutes = Integer.parseInt(minStr);
						theMaxVal = new Double(hour * 60 + minutes);
					}
					catch (Exception e) {
						MessageDialog3 wrongValueDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.format"));
						wrongValueDlg.addMessage("");
						wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples2"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples3"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples4"));
						wrongValueDlg.addMessage("                    " +Resources.getString("SettingBlockDialog.Examples5"));
						wrongValueDlg.setVisible(true);

						return;
					}
				}
				
			}else {
				try {
					// Non-time units take the max as a double, and a parse failure shows its own
					// max message.
					theMaxVal = new Double(max);
				}catch (Exception e) {
					MessageDialog3 wrongValueDlg = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Number_error"), true);
					wrongValueDlg.addMessage(Resources.getString("SettingBlockDialog.Maxcontain_number"));
					wrongValueDlg.setVisible(true);
					return;
				}
			}			
			// Check the value range
			if ((theMinVal < -(1e8 * 2.0 - (0.1))) || (theMinVal > 1e8 * 2.0 - (0.1)) ||
					(theMaxVal < -(1e8 * 2.0 - (0.1))) || (theMaxVal > 1e8 * 2.0 - (0.1)) ){
				// The limit is 1e8 * 2.0 - 0.1 = 199999999.9, so each value must lie between
				// -199999999.9 and 199999999.9 inclusive. Either value outside that range stops
				// the save.
				MessageDialog3 msgDlg = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Number_error"), true);
				msgDlg.addMessage(Resources.getString("SettingBlockDialog.minmaxvaluerange"));
				msgDlg.setVisible(true);
				return;
			}
	
			// Name, min, max and step are saved only after the mapping check below succeeds.
			if (type.equals(Resources.getString("S.IDS_NETWORK"))) {
				// Get the device and channel names
				String theDevice = (String) deviceCombo.getSelectedItem();
				// Both come from editable combos, so they may be typed text that appears in no
				// list.
				String theChannel = (String) channelCombo.getSelectedItem();
				PageModel page = RDMControlEditor.getCurrentDocument();
				
				// Check if there is a duplicate mapping
				Hashtable map = page.inputScaling;
				// inputScaling maps each block to its device and channel pair. The scan compares
				// that pair against every other block's entry.
				Enumeration mapEnum = map.keys();
	
				// The duplicate scan runs only when both device and channel are non-empty, so
				// empty pairs never conflict and are still stored below.
				if(theDevice.length() > 0 && theChannel.length() > 0){
				while (mapEnum.hasMoreElements()) {
					Block mapBlock = (Block) mapEnum.nextElement();
	
					// The block's own entry is skipped, so saving an unchanged mapping does not
					// report a conflict with itself.
					if (mapBlock != block) {
						IntStringPairA loc = (IntStringPairA) map.get(mapBlock);											
						String loc2 = loc.stringValue;
						String loc3 = loc.secondStringValue;
												
						// A conflict needs both the device and the channel to match. The same
						// device with a different channel is allowed.
						if (loc2.equals(theDevice) && 
								loc3.equals(theChannel)) {												
							MessageDialog3 msgDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.mapping_conflict"), true);
							msgDlg.addMessage(Resources.getString("common.already_mapped"));
							msgDlg.addMessage(Resources.getString("common.another_input"));
							msgDlg.addMessage("");
							msgDlg.addMessage(Resources.getString("common.different_device"));
							msgDlg.addMessage(Resources.getString("common.try_again"));
							msgDlg.setVisible(true);
							return;
						}
					}
				}
				}
				
				// No duplicate mapping found, save the new one
				map.remove(block);
				// The old entry is removed before the new pair goes in, so the block keeps exactly
				// one mapping in inputScaling.
				adBlock.deviceName = theDevice;
				adBlock.valueName = theChannel;
				map.put(block, new IntStringPairA(theDevice, theChannel));
			}
			// Unit, internal and broadcast are written only after all checks have passed.
			try{
				// A null selection leaves the block's unit unchanged. Exceptions in this block are
				// swallowed, and the save goes on.
				String newUnit = (String) unitsCombo.getSelectedItem();
				if(newUnit != null)
					adBlock.setUnit(newUnit);
				boolean internal = internalCheckBox.isSelected();
				adBlock.internal = internal;
				if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
					boolean broadcast = broadcastCheckBox.isSelected();
					adBlock.broadcast = broadcast;
				}
			}catch(Exception ex){}
			// Name, min, max and step are written only after every check above has passed, so an
			// invalid form leaves them untouched.
			block.setName(name);
			adBlock.minValue = min;
			adBlock.maxValue = max;
			adBlock.stepValue = step;
			// The document's duplicate-name check runs only for blocks that are not marked
			// internal.
			if(!adBlock.internal){
				RDMControlEditor.getCurrentDocument().checkDuplicateName(block);
			}
		}
		// Reached even when typeCombo is empty, in which case only the simulation value was
		// stored.
		RDMControlEditor.drawingPane.noop();
		settingsSaved = true;
	}
	
	/**
	 * Tells the buttons apart by comparing the action command with their label strings. It keeps
	 * the dialog open only when OK's save fails.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String label = e.getActionCommand();
		// This call's return value is not used.
		e.getSource();

		// OK saves first and returns early on a validation error, leaving the dialog open with the
		// entered values.
		if (label.equals(Resources.getString("S.IDS_OK"))) {
			saveSettings();
			if (!settingsSaved) return;
		} else if (label.equals(Resources.getString("S.IDS_CANCEL"))) {}

		// The dialog hides after any action, except when saveSettings stops on a validation
		// error.
		super.setVisible(false);
	}	
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Swing fires this twice per change, once for DESELECTED and once for SELECTED. The
		// handler does not check which, so each branch runs twice and reads the current selection
		// each time.
		ItemSelectable sel = e.getItemSelectable();

		if (sel instanceof javax.swing.JComboBox) {
			// When inputCombo has entries it is enabled, with 0 passed as the item to select.
			// Otherwise it is disabled.
			if (e.getSource() == boardCombo) {
				try {
					if (inputCombo.getItemCount() > 0) {
						inputCombo.setSelectedItem(0);
						inputCombo.setEnabled(true);
					} else {
						inputCombo.setEnabled(false);
					}

				}
				catch (Exception ex) { ex.printStackTrace();
				
				}
			}  else if (e.getSource() == typeCombo) {
				try {
					if (typeCombo.getItemCount() > 0) {
					// Only the network entry leads to a layout change here. The tall layout is
					// never restored in this handler.
					String type = (String) typeCombo.getSelectedItem();
					if (type.equals(Resources.getString("S.IDS_NETWORK")))
					{	
						applyName();
					}	
					}
				}
				catch (Exception ex) {ex.printStackTrace(); }
			} else if (e.getSource() == unitsCombo){
				String scaleMin, scaleMax, scaleStep;
				// Stored so saveSettings knows whether to parse min and max as time.
				selectedUnit = (String) unitsCombo.getSelectedItem();
				// Example: if the block's unit is degrees and the user picks another unit, min,
				// max and step come from that unit's defaults in Resources. Picking the block's
				// own unit again restores the stored strings.
				if(selectedUnit.compareTo(block.getUnit()) != 0) {
					scaleMin = Resources.getDefaultMin(selectedUnit);
					scaleMax = Resources.getDefaultMax(selectedUnit);
					scaleStep = Resources.getDefaultStep(selectedUnit);
				}else {
					scaleMin = block.minValue;
					scaleMax = block.maxValue;
					scaleStep = block.stepValue;
				}
				minField.setText(scaleMin);
				maxField.setText(scaleMax);
				scaleCombo.setSelectedItem(scaleStep);
				// Same rule as the constructor, except that the unit just picked, not the block's
				// saved unit, decides whether the step combo is enabled.
				if (RDMControlEditor.drawingPane == null ||
						!Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) scaleCombo.setEnabled(false);
				else {
					if(selectedUnit.equals(Resources.getString("S.IDS_HRSMIN")) || selectedUnit.equals(Resources.getString("S.IDS_MINSEC")))
					scaleCombo.setEnabled(false);
				else scaleCombo.setEnabled(true);
				}			 
			} 
			else if (e.getSource() == deviceCombo) {
				// Skipped in standalone mode. Otherwise choosing a device clears the channel list
				// and shows the block's saved channel again.
				if(!RDMControlEditor.standaloneMode){
					deviceCombo.getSelectedItem();
					Block parent = block;
					ArrayList<Block> blocks = new ArrayList<Block>();

					// Reset the channel box to the block's value name
					AInDeviceBlock block2 = (AInDeviceBlock)parent;
					// Works only because channelCombo is editable, which lets it show a value that
					// is in no list.
					channelCombo.removeAllItems();
					String valueName = block2.valueName;
					channelCombo.setSelectedItem(valueName);
				}
			}
		}
	}

	
	/**
	 * Enter in any field registered with this listener (name, min, max or value) saves like OK.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	// Use with the JTextField keyListener
		if (e.getKeyCode() == KeyEvent.VK_ENTER) { 
			// The dialog hides only after a successful save, and it bypasses the reloading
			// setVisible override.
			saveSettings();
			if (settingsSaved)
				super.setVisible(false);
		}
	}
}
