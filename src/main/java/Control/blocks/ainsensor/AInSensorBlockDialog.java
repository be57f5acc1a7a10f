/*
 * Edits an AInSensorBlock: name, range, step, units, flags, simulation value, and its source,
 * either a fixed board input with probe or a network device and value name. setVisible reloads the
 * widgets from the block and the current PageModel, the listeners keep the board, input, probe,
 * define button and unit fields consistent, and applyChanges validates the entries and writes them
 * to the block and the document's inputScaling or analogScaling tables. Layout calls
 * Resources.scaleBounds or scaleSize and then a setBounds or setSize that reads RDMControlEditor's
 * static layout fields, so nothing touching those fields may run between the two. applyName and
 * showNetworkLayout switch between the fixed and the shorter network arrangement.
 */
package Control.blocks.ainsensor;

import Control.IntPair;
import Control.IntStringPairA;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.PageModel;
import Control.Resources;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain.AInBlockConfigDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.Block;
import Control.BlockNameDialog;
import Control.BoardIoNames;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Registers itself as ItemListener on its combo boxes and as KeyListener on its text fields;
 * button actions and probe combo actions arrive through actionPerformed, which is also registered
 * with this instance.
 */
public class AInSensorBlockDialog extends BlockNameDialog implements ItemListener, KeyListener{

	/**
	 * typeCombo holds two entries, S.IDS_FIXED and S.IDS_NETWORK, and its choice decides both the
	 * layout and the branch applyChanges takes. boardCombo holds board numbers as decimal strings
	 * that are parsed back with Integer.parseInt, and inputCombo holds the input labels of the
	 * selected board.
	 */
	private JComboBox 
	typeCombo = new JComboBox(), 
	boardCombo = new JComboBox(), 
	inputCombo = new JComboBox();
	/**
	 * Text is kept as typed and stored on the block verbatim; applyChanges parses it only to check
	 * its format and range.
	 */
	private JTextField
	minField =new JTextField(),
	maxField =new JTextField();
	/**
	 * scaleCombo carries the step value, unitsCombo the unit names, and probeCombo the probe types
	 * supplied by AInSensorBlock.fillProbeTypes.
	 */
	private JComboBox
	scaleCombo = new JComboBox(), 
	unitsCombo = new JComboBox(), 
	probeCombo = new JComboBox();
	private JLabel typeLabel, descriptionLabel = new JLabel(), boardNameLabel = new JLabel(), boardLabel = new JLabel(Resources.getString("common.Board")), inputLabel = new JLabel(Resources.getString("common.Input")), probeLabel = new JLabel(Resources.getString("common.Probe")), valueLabel = new JLabel(Resources.getString("common.Value")), deviceLabel = new JLabel(Resources.getString("common.Device")),itemLabel = new JLabel(Resources.getString("common.Value")),minLabel,maxLabel,scaleLabel;
	/**
	 * Framing panels drawn behind the mapping widgets and the simulation row; their heights change
	 * between the fixed and network layouts.
	 */
	private TextLabelPanel simulationPanel = new TextLabelPanel(Resources.getString("common.Simulation_Settings")), mappingPanel = new TextLabelPanel(Resources.getString("common.Input_Mapping"));
	/**
	 * Both are editable, so a device or value name can be typed even when the fetched lists do not
	 * contain it; slaveCombo is refilled whenever deviceCombo changes.
	 */
	private JComboBox deviceCombo = new JComboBox(), slaveCombo = new JComboBox();
	private JTextField simulationField = new JTextField();
	private JCheckBox internalCheck, broadcastCheck;
	private JButton okButton, cancelButton, defineButton = new JButton(Resources.getString("common.Define"));
	private JLabel 
	noteLabel = new JLabel(Resources.getString("common.Note")),
	fixedInputsLabel = new JLabel(Resources.getString("common.Fixed_inputs")),
	conflictLabel = new JLabel(Resources.getString("common.conflict_settings")),
	anotherIOLabel = new JLabel(Resources.getString("common.anotherIO"));
	/**
	 * selectedScale tracks the unit picked in unitsCombo and starts as the common.None text;
	 * applyChanges reads it, not the block's stored unit, to decide whether min and max are time
	 * values. savedDevice and savedSlave are the empty initial selections of the network combos.
	 */
	private String selectedScale = Resources.getString("common.None"), savedDevice = "", savedSlave = "";
	/**
	 * ioTypes, modeNames, universalIoTypes and universalModes are the label and mode lists
	 * isAvailable accepts. universalFlags runs parallel to inputCombo: element i is the Boolean
	 * from pio.isUniversal() for item i, and it chooses S.IDS_UNIVERSAL or S.IDS_INPUT when an
	 * input is looked up by label.
	 */
	private Vector ioTypes = new Vector(), modeNames = new Vector(), universalIoTypes = new Vector(), universalModes = new Vector(), universalFlags = new Vector();
	/**
	 * dialogHeight is the unscaled height of the fixed-input layout; the network layout subtracts
	 * 72, giving 405, and the content panel is 37 shorter in each case, 440 or 368.
	 */
	private int dialogHeight =477, layoutCount = 0;
	/**Create an AInSensorBlockDialog using given parent and block
	 * @param owner the parent JFrame
	 * @param block the block object
	 */
	public AInSensorBlockDialog(JFrame owner, AInSensorBlock block){
		super(owner, block);

		// The design size 310 by dialogHeight and the widthEng and heightEng resource values set
		// the scale factors for every later scaleBounds call. Because scaled results come back
		// through these same static fields, iconSize and gridX no longer hold 310 and 477 after
		// the first placement, which is why applyName and showNetworkLayout repeat this block
		// before laying anything out.
		RDMControlEditor.iconSize = 310; 
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue(); 
		RDMControlEditor.menuCount =  new Integer(Resources.getString("AInSensorBlockDialog.heightEng")).intValue(); 

		Resources.setScaleFactors(
				RDMControlEditor.iconSize, RDMControlEditor.menuIndex,  RDMControlEditor.gridX, RDMControlEditor.menuCount);


		this.setResizable(false);
		setTitle(block.name);
		// Clears whatever the superclass put into contentPanel, so only the widgets added below
		// appear.
		contentPanel.removeAll();

		// Content panel at (2,2), 310 wide and 440 high, that is dialogHeight minus 37.
		Resources.scaleBounds(2, 2, 310, dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel lbl = new JLabel(Resources.getString("common.Name"));

		// The name field is created with a limit of 32 characters.
		nameField = new LimitedTextField(block.name, 32);
		lbl.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 10, 50, 20);
		lbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		lbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 10, 215, 20);

		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		// Enter in this field, as in the min, max and simulation fields, commits the dialog
		// through keyPressed and applyChanges.
		nameField.addKeyListener(this);

		minLabel = new JLabel(Resources.getString("common.MinLabel"));
		minLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 35, 50, 20);
		minLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		minLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 35, 215, 20);
		minField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		minField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		minField.addKeyListener(this);

		maxLabel = new JLabel(Resources.getString("common.MaxLabel"));
		maxLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 60, 50, 20);
		maxLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 60, 215, 20);
		maxField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		maxField.addKeyListener(this);

		Resources.scaleBounds(70, 85, 80, 20);
		scaleCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		scaleCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        fillUnitBox(scaleCombo);
        
		scaleLabel = new JLabel(Resources.getString("common.ScaleLabel"));
		Resources.scaleBounds(20, 85, 40, 20);
		scaleLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		scaleLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")));
		scaleLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		scaleLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));



		unitsCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(70, 110, 80, 20);
		unitsCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		unitsCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		unitsCombo.setEditable(false);
		// Range, step and unit editing is allowed only when board 0 of the current document has an
		// editable board type; for the two time units, S.IDS_HRSMIN and S.IDS_MINSEC, the step
		// combo stays disabled. The same rule is applied again in setVisible and in the unitsCombo
		// branch of itemStateChanged, so the three copies have to change together.
		if(RDMControlEditor.getCurrentDocument() != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))){
			unitsCombo.setEditable(true);
			minField.setEditable(true);
			maxField.setEditable(true);
			if (block.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || block.getUnit().equals(Resources.getString("S.IDS_MINSEC"))) {
				scaleCombo.setEnabled(false);
			} else {
				scaleCombo.setEnabled(true);
			}
		}else{
			unitsCombo.setEditable(false);
			minField.setEditable(false);
			maxField.setEditable(false);
			scaleCombo.setEnabled(false);
		}
		
		unitsCombo.setSelectedItem(selectedScale);	

		DefaultComboBoxModel model = new DefaultComboBoxModel(getItemNames());
		// The units model built here is replaced again in setVisible, so the list reflects the
		// state at each showing.
		unitsCombo.setModel(model);

		JLabel units =new JLabel(Resources.getString("common.Units"));
		Resources.scaleBounds(20, 110, 40, 20);
		units.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		units.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")));
		units.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		units.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		internalCheck = new JCheckBox(Resources.getString("common.Internal"));
		Resources.scaleBounds(66, 135, 80, 20);
		internalCheck.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		internalCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		internalCheck.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		internalCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		broadcastCheck = new JCheckBox(Resources.getString("common.Broadcast"));
		Resources.scaleBounds(146, 135, 90, 20);
		broadcastCheck.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		broadcastCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		broadcastCheck.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		broadcastCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		Resources.scaleBounds(10, 160, 275, 195);
		mappingPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mappingPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		// actionPerformed recognises these two by action command, which for a JButton defaults to
		// its text, so the labels must equal the S.IDS_OK and S.IDS_CANCEL strings.
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(50, 410, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 410, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		typeLabel = new JLabel(Resources.getString("common.Type"));
		Resources.scaleBounds(20, 180, 50, 20);
		typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		typeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 180, 80, 20);
		typeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// The listener is registered before the items, so adding S.IDS_FIXED to the empty combo
		// selects it and runs itemStateChanged, which calls applyName with the widgets created so
		// far; the update methods it then calls find the board and input combos empty and do
		// nothing beyond enabling probeCombo.
		typeCombo.addItemListener(this);
		typeCombo.addItem(Resources.getString("S.IDS_FIXED"));
		typeCombo.addItem(Resources.getString("S.IDS_NETWORK"));
		typeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));


		boardCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		boardCombo.addItemListener(this);
		Resources.scaleBounds(70, 205, 80, 20);
		boardCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		boardNameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		Resources.scaleBounds(155, 205, 100, 20);
		boardNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(20, 205, 45, 20);
		boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 230, 80, 20);
		inputCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputCombo.addItemListener(this);
		inputCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		Resources.scaleBounds(20, 230, 50, 20);
		inputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		inputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		descriptionLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(155, 230, 70, 20);
		descriptionLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);


		probeCombo.addItemListener(this);
		probeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		Resources.scaleBounds(70, 255, 80, 20);
		probeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// The probe list is filled after the item listener is attached, so its selection events
		// pass through the general branch of itemStateChanged.
		AInSensorBlock.fillProbeTypes(probeCombo);

		probeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		probeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(20, 255, 50, 20);
		probeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		defineButton.setFont( Resources.getFont(Resources.getString("S.p9Font")));
		Resources.scaleBounds(135, 205, 80, 20);
		defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		defineButton.addActionListener(this);
		// Hidden until updateDefineButton or a probe selection shows it; its position depends on
		// whether it sits beside a custom probe or takes the place of the probe row.
		defineButton.setVisible(false);

		Resources.scaleBounds(20, 205, 45, 20);
		deviceLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(70, 205, 80, 20);
		deviceCombo.setBounds(70, 215, 100, 20);
		deviceCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		deviceCombo.setEditable(true);
		deviceCombo.setForeground(Color.black);
		deviceCombo.setBackground(Color.white);
		deviceCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		deviceCombo.setSelectedItem(savedDevice);
		deviceCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		Resources.scaleBounds(20, 230, 50, 20);
		itemLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		itemLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(70, 230, 80, 20);
		slaveCombo.setBounds(70, 240, 100, 20);
		slaveCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		slaveCombo.setEditable(true);
		slaveCombo.setForeground(Color.black);
		slaveCombo.setBackground(Color.white);
		slaveCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		slaveCombo.setSelectedItem(savedSlave);
		slaveCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slaveCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		simulationField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(70, 360, 80, 20);
		simulationField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		simulationField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		simulationField.addKeyListener(this);

		Resources.scaleBounds(20, 360, 50, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(10, 340, 275, 60);
		simulationPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		simulationPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// Each device selection fetches that device's value names into slaveCombo in
		// itemStateChanged.
		deviceCombo.addItemListener(this);
		defineButton.addActionListener(this);
		// probeCombo also reports through actionPerformed, where choosing the custom probe shows
		// the define button.
		probeCombo.addActionListener(this);

		Resources.scaleBounds(20, 280, 35, 15);
		noteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		noteLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")));
		noteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		fixedInputsLabel.setFont( Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(50, 280, 230, 15);
		fixedInputsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		conflictLabel.setFont( Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(20, 295, 260, 15);
		conflictLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		anotherIOLabel.setFont( Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(20, 310, 260, 15);
		anotherIOLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		unitsCombo.addItemListener(this);
		
		contentPanel.add(noteLabel);
		contentPanel.add(fixedInputsLabel);
		contentPanel.add(conflictLabel);
		contentPanel.add(anotherIOLabel);
		contentPanel.add(typeLabel);
		contentPanel.add(typeCombo);
		contentPanel.add(boardLabel);
		contentPanel.add(boardCombo);
		contentPanel.add(boardNameLabel);
		contentPanel.add(inputCombo);
		contentPanel.add(inputLabel);
		contentPanel.add(descriptionLabel);
		contentPanel.add(probeCombo);
		contentPanel.add(probeLabel);
		contentPanel.add(defineButton);

		contentPanel.add(minField);
		contentPanel.add(minLabel);
		contentPanel.add(maxField);
		contentPanel.add(maxLabel);
		contentPanel.add(scaleCombo);
		contentPanel.add(scaleLabel);

		contentPanel.add(deviceLabel);
		contentPanel.add(deviceCombo);
		contentPanel.add(itemLabel);
		contentPanel.add(slaveCombo);
		
		// Swing paints a container's children with the earliest added on top, so the two framing
		// panels are added after the widgets inside them and stay behind them.
		contentPanel.add(mappingPanel);

		contentPanel.add(lbl);
		contentPanel.add(nameField);
		contentPanel.add(unitsCombo);
		contentPanel.add(units);
		contentPanel.add(internalCheck);
		contentPanel.add(broadcastCheck);
		contentPanel.add(valueLabel);
		contentPanel.add(simulationField);
		contentPanel.add(simulationPanel);

		contentPanel.add(okButton);
		contentPanel.add(cancelButton);

		// Board input labels and modes that isAvailable accepts for plain inputs; the modes are
		// only checked outside standalone mode.
		ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_MA_IN"));
		ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_VIN"));
		ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_PROBE"));
		ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_ANALOG_IN"));

		modeNames.addElement(Resources.getString("S.IDS_MODE_UNUSED"));
		modeNames.addElement(Resources.getString("S.IDS_MODE_TEMP"));
		modeNames.addElement(Resources.getString("S.IDS_MODE_PERCENT"));

		// Labels and the single mode accepted for universal points.
		universalIoTypes.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
		universalIoTypes.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN"));

		universalModes.addElement(Resources.getString("S.IDS_MODE_UNUSED"));
	}



	/**
	 * Arranges the fixed-input view: board, input, probe, description and the note lines are
	 * shown, the network device and value widgets hidden, and the dialog restored to its full
	 * dialogHeight. The mapping panel spans y 160 to 335, the simulation panel 340 to 400, and OK
	 * and Cancel sit at y 410. The probe row is put back at y 255 because showNetworkLayout moves
	 * it off the panel.
	 */
	private void applyName() {
		// Scale inputs are reset here because earlier placements overwrote these static fields.
		RDMControlEditor.iconSize = 310; 
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue(); 
		RDMControlEditor.menuCount =  new Integer(Resources.getString("AInSensorBlockDialog.heightEng")).intValue(); 

		Resources.setScaleFactors(
				RDMControlEditor.iconSize, RDMControlEditor.menuIndex,  RDMControlEditor.gridX, RDMControlEditor.menuCount);

		boardLabel.setVisible(true);
		boardCombo.setVisible(true);
		boardNameLabel.setVisible(true);
		inputCombo.setVisible(true);
		inputLabel.setVisible(true);
		descriptionLabel.setVisible(true);
		probeCombo.setVisible(true);
		probeLabel.setVisible(true);
		Resources.scaleBounds(20, 255, 50, 20);
		probeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(70, 255, 80, 20);
		probeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		
		deviceCombo.setVisible(false);
		deviceLabel.setVisible(false);
		slaveCombo.setVisible(false);
		itemLabel.setVisible(false);
		
		// The content panel is 296 wide here against 310 in the constructor; its height stays 440.
		Resources.scaleBounds(2, 2, 296, dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(5, 2, 296, 380);
		layoutCount++;
		
		Resources.scaleSize(310, 420);
		Resources.scaleSize(275, 420);
		
		// The simulation row sits 4 units lower here than in the constructor, at y 364 instead of
		// 360.
		Resources.scaleBounds(70, 364, 80, 20);
		simulationField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(20, 364, 50, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(10, 340, 275, 60);
		simulationPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(10, 160, 275, 175);
		mappingPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		
		noteLabel.setVisible(true);
		fixedInputsLabel.setVisible(true);
		conflictLabel.setVisible(true);
		anotherIOLabel.setVisible(true);
		
		
		Resources.scaleBounds(50, 410, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 410, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	}
	
	/**
	 * Arranges the network view: the board, input, probe, define button and note widgets are
	 * hidden and the device and value combos shown. Everything below the mapping panel moves up 72
	 * units and the dialog shrinks by the same amount: panel height 103 instead of 175, simulation
	 * panel at y 268 instead of 340, buttons at y 338 instead of 410, dialog height 405.
	 */
	private void showNetworkLayout() {
		RDMControlEditor.iconSize = 310; 
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue(); 
		RDMControlEditor.menuCount =  new Integer(Resources.getString("AInSensorBlockDialog.heightEng")).intValue(); 

		Resources.setScaleFactors(
				RDMControlEditor.iconSize, RDMControlEditor.menuIndex,  RDMControlEditor.gridX, RDMControlEditor.menuCount);

		probeCombo.setVisible(false);
		// The probe widgets are moved to negative coordinates as well as hidden, placing them
		// outside the content panel.
		Resources.scaleBounds(-100, -30, 80, 20);
		probeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		defineButton.setVisible(false);
		probeLabel.setVisible(false);
		Resources.scaleBounds(-100, -30, 50, 20);
		probeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		boardLabel.setVisible(false);
		boardCombo.setVisible(false);
		boardNameLabel.setVisible(false);
		inputCombo.setVisible(false);
		inputLabel.setVisible(false);
		descriptionLabel.setVisible(false);
		
		noteLabel.setVisible(false);
		fixedInputsLabel.setVisible(false);
		conflictLabel.setVisible(false);
		anotherIOLabel.setVisible(false);
		
		deviceCombo.setVisible(true);
		deviceLabel.setVisible(true);
		slaveCombo.setVisible(true);
		itemLabel.setVisible(true);
	
		// Content height is 477 minus 37 minus 72, that is 368.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37-72);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight-72);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(70, 292, 80, 20);
		simulationField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(20, 292, 50, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(10, 268, 275, 60);
		simulationPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		
		Resources.scaleBounds(10, 160, 275, 103);
		mappingPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		
		Resources.scaleBounds(50, 338, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 338, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	}

	/**
	 * Before showing or hiding, reloads the widgets from the block and the current document and
	 * picks the layout from the block's input type; the reload runs for setVisible(false) as well.
	 * Cancel and applyChanges hide through super.setVisible and so bypass it. Exceptions during
	 * the reload are printed and the dialog is still shown or hidden.
	 */
	@Override
	public void setVisible(boolean b) {
		// Fields of this class are still null if this is reached from the superclass constructor,
		// before the field initializers run; the null checks skip the refresh in that case.
		if (unitsCombo != null) {
			if(RDMControlEditor.getCurrentDocument() != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))){
				unitsCombo.setEditable(true);
				minField.setEditable(true);
				maxField.setEditable(true);
				if (block.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || block.getUnit().equals(Resources.getString("S.IDS_MINSEC"))) {
					scaleCombo.setEnabled(false);
				} else {
					scaleCombo.setEnabled(true);
				}
			}else{
				unitsCombo.setEditable(false);
				minField.setEditable(false);
				maxField.setEditable(false);
				scaleCombo.setEnabled(false);
			}
		}
		if (boardCombo != null) {
			AInSensorBlock innb = (AInSensorBlock) block;
			// The broadcast box is visible only for documents that Resources.supportsBroadcast
			// accepts; applyChanges reads it under the same test.
			if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
				broadcastCheck.setVisible(true);
			} else
				broadcastCheck.setVisible(false);
			
			try {
				
				// The stored input type, used at the end to choose the layout and the typeCombo
				// entry.
				String selected = innb.getInputType();
				DefaultComboBoxModel model = new DefaultComboBoxModel(getItemNames());
				unitsCombo.setModel(model);
				
				// The board list is rebuilt first because the checks below compare the block's
				// board against it.
				populateBoards();
				
				// x becomes 1 when the block's board appears in the list, or when the block has no
				// board yet (negative boardNum). Example: a fixed block saved on board 3 that
				// populateBoards did not list leaves x at 0 and gets the board-conflict message.
				int board = innb.boardNum, index = innb.inputNum, x = 0;
				if (board >= 0) {


					for(int i = 0;i < boardCombo.getItemCount();i++){
						String str = (String)boardCombo.getItemAt(i);
						if(str.equals(board +"")){
							x = 1;
						}						
	      			}
				} else
					x = 1;
				// The message only warns; the dialog still opens with whatever board the combo
				// selects below.
				if(innb.getInputType().equals(Resources.getString("S.IDS_FIXED")) && x ==0){
					MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.ERROR"), true);
					messageDialog.addMessage(Resources.getString("common.board_conflicts"));
					messageDialog.addMessage(Resources.getString("common.DMDD"));
					messageDialog.addMessage("");
					messageDialog.addMessage(Resources.getString("common.use_board") + board + ".");
					messageDialog.addMessage(Resources.getString("common.notanalog_inputs"));
					messageDialog.addMessage("");
					messageDialog.addMessage(Resources.getString("common.input_selection"));
					messageDialog.addMessage(Resources.getString("common.avoid_erroneous"));
					messageDialog.setVisible(true);
				}
				// With boards listed, the block's board is selected, or "0" when it has none; if
				// that text is not in the list the selection stays unchanged. populateInputs then
				// refills the inputs for whichever board ended up selected.
				if (boardCombo.getItemCount() > 0) {
					if (board >= 0) {
						boardCombo.setSelectedItem("" + board);
					} else
						boardCombo.setSelectedItem("0");
					populateInputs();
					if (index >= 0) {
						// inputNum is stored as an index, so the point is looked up by board,
						// index and kind, universal or plain, to get the label inputCombo shows.
						String typ = innb.universal ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT");
						PhysicalIOInfo pio = null;
						String boardName = (String) boardCombo.getSelectedItem();

						if (boardName != null) {
							int boardIndex = 0;
							// Board names come from populateBoards as plain integers, so this
							// parse succeeds.
							boardIndex = Integer.parseInt(boardName);
							pio = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(boardIndex, index, typ);

							if (pio != null) {
								inputCombo.setSelectedItem(pio.label);
							}
						}

						repaint();
					}
				}
				// The type combo can be changed only when some board has an available input and
				// the document's ioFlagA is set; otherwise the block keeps its stored type.
				boolean flag = (boardCombo.getItemCount() > 0 && RDMControlEditor.getCurrentDocument().ioFlagA)? true:false;
				typeCombo.setEnabled(flag);
				
				// Network names, range and step are loaded whatever the type, so switching the
				// type in the dialog shows the block's saved values for the other mode too.
				String netName = innb.deviceName, nodeSlave = innb.valueName;
				String minValue = innb.minValue, maxValue = innb.maxValue, stepValue = ((Block) innb).stepValue, selUnit = innb.getUnit();
				deviceCombo.setSelectedItem(netName);
				slaveCombo.setSelectedItem(nodeSlave);
				minField.setText(minValue);
				maxField.setText(maxValue);
				scaleCombo.setSelectedItem(stepValue);
				if(RDMControlEditor.getCurrentDocument() != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))){
					if (selUnit.equals(Resources.getString("S.IDS_HRSMIN")) || selUnit.equals(Resources.getString("S.IDS_MINSEC"))) {
						scaleCombo.setEnabled(false);
					} else {
						scaleCombo.setEnabled(true);
					}
				}else{
					scaleCombo.setEnabled(false);
				}
				String str = innb.simValue2+"";
				simulationField.setText(str);
				// The layout follows the stored type; a type matching neither string keeps the
				// layout from the last call.
				if (selected.equals(Resources.getString("S.IDS_FIXED"))) {
					applyName();
				} else if (selected.equals(Resources.getString("S.IDS_NETWORK"))) {
					showNetworkLayout();
				}
				// Selecting the block's unit can fire the unitsCombo branch of itemStateChanged,
				// which refills min, max and step; since the unit equals the block's, those are
				// the block's own values. selectedScale is then set directly in case no event
				// fired.
				try {
					unitsCombo.setSelectedItem(innb.getUnit());
					selectedScale = innb.getUnit();
				} catch (Exception e) {
				}
				internalCheck.setSelected(innb.internal);
				if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
					broadcastCheck.setSelected(innb.broadcast);
				}
				// An empty stored probe type falls back to the first probe in the list.
				String s = innb.getProbeType();
				if (s.length() > 0) {
					probeCombo.setSelectedItem(s);
				}else{
					
					if (probeCombo.getItemCount() > 0) probeCombo.setSelectedIndex(0);
				}
				// These run after board, input and probe are set, since each reads the current
				// selections.
				updateDescription();
				updateProbeVisibility();
				updateDefineButton();
				RDMControlEditor.getCurrentDocument().getBoardType(0);
				// If this changes the selection it fires itemStateChanged, which reapplies the
				// same layout and reruns the updates; updateUI refreshes the combo's look.
				typeCombo.setSelectedItem(selected);
				typeCombo.updateUI();

				// The device list is fetched last, and loadNetworkDevices reselects the block's
				// saved device in it.
				loadNetworkDevices(block);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Shown or hidden only after the refresh, so the dialog appears with current values.
		super.setVisible(b);
	}
	
	/**
	 * Replaces deviceCombo's items with the names returned by the GetNetworkList query on the
	 * editor's CGI URL, one per line, resolved against the code base, and then selects the block's
	 * deviceName. A failed request is printed and leaves the list empty; the editable combo still
	 * accepts the saved name as its selection.
	 */
	private void loadNetworkDevices(Block k) {
		String str; 
		List<String> list = new ArrayList<String>();
		BufferedReader br = null;
		AInBlock blas = (AInSensorBlock) k;
		deviceCombo.removeAllItems();
		// In standalone mode no request is made and the combo holds only the saved device name.
		if (!RDMControlEditor.standaloneMode) {
			try {
				str = RDMControlEditor.getCgiUrl() + "?GetNetworkList";
				URL url = new URL(RDMControlEditor.instance.getCodeBase(), str);
				URLConnection con = url.openConnection();
				String contentType = con.getContentType();
				// Any other content type is ignored, leaving the list empty.
				if (contentType.equalsIgnoreCase("text/plain")) {
					InputStream input = con.getInputStream();
					br = new BufferedReader(new InputStreamReader(input));
					for (String item = br.readLine(); item != null; item = br.readLine()) {
						list.add(item);
					}
					String[] array = list.toArray(new String[list.size()]);
					DefaultComboBoxModel model = new DefaultComboBoxModel(array);
					deviceCombo.setModel(model);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The reader is closed in finally whether reading succeeded or not; a failure
				// while closing is ignored.
				if (br != null) {
					try {
						br.close();
					} catch (Exception ex) {
					}
				}
			}
		}
		AInSensorBlock oublo = (AInSensorBlock) blas;
		String netName = oublo.deviceName;
		deviceCombo.setSelectedItem(netName);
	}

	
	
	/**
	 * True when pio is a plain input whose board label (from getInputLabel, not pio.category) is
	 * in ioTypes, or a universal point whose label is in universalIoTypes, with its mode in the
	 * matching mode list unless in standalone mode, and hasInputMapping or hasAnalogMapping
	 * returns false for this block and point. Example: a plain input labelled S.IDS_IOTYPE_VIN in
	 * mode S.IDS_MODE_TEMP with no mapping is offered; in a mode outside modeNames it is offered
	 * only in standalone mode. Null and other kinds give false.
	 */
	private boolean isAvailable (PhysicalIOInfo pio) {
		if (pio != null) {
			if (pio.isInput()) {
				String desc = RDMControlEditor.getCurrentDocument().getInputLabel(pio.board, pio.index);
				if (ioTypes.indexOf(desc) >= 0 && (RDMControlEditor.standaloneMode || modeNames.indexOf(pio.mode) >= 0)) {
					if (!RDMControlEditor.getCurrentDocument().hasInputMapping(block, pio.board, pio.index)) {
						return true;
					}
				}
			} else if (pio.isUniversal()) {
				String desc = RDMControlEditor.getCurrentDocument().getUniversalLabel(pio.board, pio.index);
				if (universalIoTypes.indexOf(desc) >= 0 && (RDMControlEditor.standaloneMode || universalModes.indexOf(pio.mode) >= 0)) {
					if (!RDMControlEditor.getCurrentDocument().hasAnalogMapping(this.block, pio.board, pio.index)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Lists the board numbers 0 to 13 that have at least one available point, as strings "0" to
	 * "13"; boards with none are left out, and a board above 13 is never listed. The inner loop
	 * stops at the first available point of a board.
	 */
	private void populateBoards() {
		boardCombo.removeAllItems();
		for (int i = 0; i < 14; i++) {
			PageModel doc = RDMControlEditor.getCurrentDocument();
			Vector pios = doc.physicalIOs;
			boolean available = false;
			for (int j = 0; j < pios.size() && !available; j++) {
				PhysicalIOInfo pio = (PhysicalIOInfo) pios.elementAt(j);
				if (pio != null && pio.board == i)
					if (isAvailable(pio))
						available = true;
			}
			if (available)
				boardCombo.addItem("" + i);
		}
	}
	
	/**
	 * Shows the probe row only when the selected point has the S.IDS_IOTYPE_PROBE category, and
	 * hides it when no point matches. With empty combos or no flag for the selected index,
	 * visibility is left as it was.
	 */
	private void updateProbeVisibility() {
		if (inputCombo.getItemCount() > 0 && boardCombo.getItemCount() > 0) {
			String boardName = (String) boardCombo.getSelectedItem();
			if (boardName != null) {
				int board = Integer.parseInt(boardName);
				if (board >= 0) {
					String inputName = (String) inputCombo.getSelectedItem();
					int ind = inputCombo.getSelectedIndex();
					PhysicalIOInfo pio = null;
					// The size check covers moments when inputCombo holds an item whose
					// universalFlags entry is not added yet, as when populateInputs adds an item
					// and the selection event arrives before the flag; the same guard appears in
					// updateDefineButton and updateDescription.
					if (ind >= 0 && ind < universalFlags.size()) {
						Boolean bool = (Boolean) universalFlags.elementAt(ind);
						String typ = bool.booleanValue() ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT");
						pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(board, inputName, typ);
						boolean active = false;
						if (pio != null)
							if (pio.category.equals(Resources.getString("S.IDS_IOTYPE_PROBE")))
								active = true;
						probeCombo.setVisible(active);
						probeLabel.setVisible(active);
					}
				}
			}
		}
	}

	/**
	 * Sets the define button and the probe lock for the selected fixed input; the network type
	 * returns at once and leaves them as they are.
	 */
	private void updateDefineButton() {
		String typ = (String) typeCombo.getSelectedItem();
		if (typ.equals(Resources.getString("S.IDS_NETWORK"))) {
			return;
		}
		// Re-enabled first so a lock set for a previously selected input does not carry over to
		// this one.
		probeCombo.setEnabled(true);
		if (inputCombo.getItemCount() > 0 && boardCombo.getItemCount() > 0) {
			String boardName = (String) boardCombo.getSelectedItem();
			if (boardName != null) {
				int board = Integer.parseInt(boardName);
				if (board >= 0) {
					String inputName = (String) inputCombo.getSelectedItem();
					int ind = inputCombo.getSelectedIndex();
					PhysicalIOInfo pio = null;
					if (ind >= 0 && ind < universalFlags.size()) {
						Boolean bool = (Boolean) universalFlags.elementAt(ind);
						String univ = bool.booleanValue() ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT");
						pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(board, inputName, univ);
						if (pio != null) {
							// An input with a fixed probe locks the probe selection
							if (pio.probe != null)
								if (pio.probe.length() > 0) {
									probeCombo.setSelectedItem(pio.probe);
									probeCombo.setEnabled(false);
								}
							// For probe inputs the button appears beside the probe combo, at x
							// 155, and only for the custom probe; other probe types hide it.
							if (pio.category.equals(Resources.getString("S.IDS_IOTYPE_PROBE"))) {
								String probe = (String) probeCombo.getSelectedItem();
								if (probe != null) {
									if (probe.equals(Resources.getString("S.IDS_PROBE_CUSTOM"))) {
										Resources.scaleBounds(155, 255, 80, 20);
										defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
										defineButton.setVisible(true);
									} else {
										defineButton.setVisible(false);
									}
								} else {
									defineButton.setVisible(false);
								}
							} else if (pio.category.equals(Resources.getString("S.IDS_IOTYPE_MA_IN")) || pio.category.equals(Resources.getString("S.IDS_IOTYPE_VIN")) || pio.category.equals(Resources.getString("S.IDS_IOTYPE_ANALOG_IN")) || pio.category.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL")) || pio.category.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN"))) {
								Resources.scaleBounds(70, 255, 80, 20);
								defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
								defineButton.setVisible(true);
							} else {
								defineButton.setVisible(false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds inputCombo from the selected board's available points, adding one universalFlags
	 * entry per label so the two stay index-aligned, and sets boardNameLabel to the board type's
	 * title. With no board selected both stay empty.
	 */
	private void populateInputs() {
		inputCombo.removeAllItems();
		universalFlags.removeAllElements();
		String boardName = (String) boardCombo.getSelectedItem();
		if (boardName != null) {
			int boardIndex = Integer.parseInt(boardName);
			BoardIoNames bd = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(boardIndex));
			// A board type the editor does not know leaves the previous title in boardNameLabel.
			if (bd != null)
				boardNameLabel.setText(bd.title);
			PageModel doc = RDMControlEditor.getCurrentDocument();
			Vector pios = doc.physicalIOs;
			for (int i = 0; i < pios.size(); i++) {
				PhysicalIOInfo pio = (PhysicalIOInfo) pios.elementAt(i);
				if (pio != null && pio.board == boardIndex)
					if (isAvailable(pio)) {
						inputCombo.addItem(pio.label);
						universalFlags.add(new Boolean(pio.isUniversal()));
					}
			}
		}
		repaint();
	}

	/**
	 * Shows the selected point's displayName, or "Unused" when no point matches board, label and
	 * kind; with no board or input selected the label keeps its text.
	 */
	private void updateDescription() {
		String boardName = (String) boardCombo.getSelectedItem();
		String inputName = (String) inputCombo.getSelectedItem();
		if (boardName != null && inputName != null) {
			int boardIndex = Integer.parseInt(boardName);
			PhysicalIOInfo pio = null;
			int ind = inputCombo.getSelectedIndex();
			if (ind >= 0 && ind < universalFlags.size()) {
				Boolean bool = (Boolean) universalFlags.elementAt(ind);

				String typ = bool.booleanValue() ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT");
				pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(boardIndex, inputName, typ);
				if (pio != null) {
					descriptionLabel.setText(pio.displayName);
				} else {
					descriptionLabel.setText("Unused");
				}
			}
		}
	}

	
	
	
	
	/**
	 * OK and Cancel are matched by action command first; probeCombo toggles the define button for
	 * the custom probe; defineButton opens AInBlockConfigDialog for the selected point's category.
	 * Any other action source hides the dialog without applying changes.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String act = e.getActionCommand();
		Object source = e.getSource();
		if (act.equals(Resources.getString("S.IDS_OK"))) {
			applyChanges();
		} else if (act.equals(Resources.getString("S.IDS_CANCEL"))) {
			// super.setVisible skips the reload in this class's setVisible; nothing is written to
			// the block.
			super.setVisible(false);
		}else if (source == probeCombo) {
			String probe = (String)probeCombo.getSelectedItem();
			if (probe != null){
				if (probe.equals(Resources.getString("S.IDS_PROBE_CUSTOM"))) {
					Resources.scaleBounds(155, 255, 80, 20);
					defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
					defineButton.setVisible(true);
				} else {
					defineButton.setVisible(false);
				}
			}else
				defineButton.setVisible(false);
		}else if (source == defineButton) {
			// The point is looked up the same way as in updateDefineButton, with universalFlags
			// indexed by the input position, so the config dialog gets the category of the input
			// currently selected.
			String inputName, boardName = (String) boardCombo.getSelectedItem();
			if (boardName != null){
				int boardIndex = Integer.parseInt(boardName);
				if (boardIndex >= 0){
					inputName = (String) this.inputCombo.getSelectedItem();
					int ind = this.inputCombo.getSelectedIndex();
					PhysicalIOInfo pio = null;
					Boolean bool = (Boolean) universalFlags.elementAt(ind);
					boolean univ = bool.booleanValue();
					String typ = univ ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT");
					pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(boardIndex, inputName, typ);
					if (pio != null) {

						AInBlockConfigDialog config = new AInBlockConfigDialog(owner, (AInSensorBlock) block, pio.category);
						Point p = this.getLocationOnScreen();
						// Example: with this dialog at (400, 300) on screen, the config dialog
						// opens at (430, 250).
						config.setLocation(p.x + 30, p.y - 50);
						config.setVisible(true);
					}
				}
			}
		}else{
			super.setVisible(false);
		}
	}


	/**
	 * Validates in order: simulation value, board selection for the fixed type, non-empty name,
	 * min and max format, then their range; the first failure shows a message and returns with the
	 * dialog still open. The simulation value, unit and flags are written before the later checks,
	 * and name, type, range and step before the network conflict check, so a later failure leaves
	 * those changed on the block. On success it updates the mapping tables and hides the dialog.
	 */
	private void applyChanges() {

		AInSensorBlock amb = (AInSensorBlock) block;

		Double simvalue2;
		
		// Any text new Double rejects, empty text included, stops the apply here; for example
		// "12.5" passes and "12,5" does not.
		try{
			String str = simulationField.getText();
			simvalue2 = new Double(str);
			amb.simValue2=simvalue2;
		}
			catch(Exception ex){
				MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Number_error"), true);
				messageDialog.addMessage(Resources.getString("common.simulation_must_contain"));
				messageDialog.setVisible(true);
				return ;
			}
			
		// Failures in this block are ignored; a null unit selection keeps the block's current
		// unit.
		try {
			String selUnit = (String) unitsCombo.getSelectedItem();
	
			if(selUnit != null){
				amb.setUnit(selUnit);
			}
			
			boolean internal = internalCheck.isSelected(); 
			amb.internal=internal;
			if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
				boolean broadcast = broadcastCheck.isSelected();
				amb.broadcast=broadcast;
			}
			
		} catch (Exception e) {
		}
		
		String typeName = (String)typeCombo.getSelectedItem();
		// A fixed type with no board listed, selected index -1, is rejected before the name or
		// mapping is written.
		if (Resources.getString("S.IDS_FIXED").equals(typeName)) {
			int boardNum = boardCombo.getSelectedIndex();
			int selType = typeCombo.getSelectedIndex();
			if (boardNum < 0 || selType < 0) {
				MessageDialog3 messageDialog = new MessageDialog3(getParentFrame(), Resources.getString("common.Invalid_Selection"), true);
				messageDialog.addMessage(Resources.getString("common.fixed_output"));
				messageDialog.setVisible(true);

				return;
			}
		}
		// typeCombo gets its two items in the constructor and none are removed, so this block runs
		// for every apply that gets this far.
		if (typeCombo.getItemCount() > 0) {
			String selType = (String) typeCombo.getSelectedItem();
			String name = nameField.getText();
			
			String minImput = minField.getText();
			String maxImput= maxField.getText();
			String selectionStep=(String) scaleCombo.getSelectedItem();
			// min holds the chosen unit name, not a minimum value; it selects time parsing for
			// both fields.
			String min = selectedScale;
			if (name.length() == 0) {
					MessageDialog3 messageDialog2 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
				    messageDialog2.addMessage(Resources.getString("common.Blockmusthaveaname"));
				    messageDialog2.setVisible(true);
				    return ;
			}
			Double Min;
			if (min.equals(Resources.getString("SettingBlockDialog.hrs_min")) || min.equals(Resources.getString("SettingBlockDialog.min_sec"))) {
				// Time values are entered as "a:b" (or just "b") and stored as a*60+b
				String str1;
				String str2;

				// Example: "1:30" splits at index 1 into "1" and "30", giving 90; "45" has no
				// colon and gives 45; ":30" has its colon at index 0, so the whole text goes to
				// parseInt and fails; "1:2:3" leaves "2:3" and fails.
				int index = minImput.indexOf(":");
				if ( index > 0) {
					str1 = minImput.substring(0,index);
					str2 = minImput.substring(index+1);
				}else{
					str1 = "0";
					str2 = minImput;
				}

				try{
					int wtyp = Integer.parseInt(str1);	
					int wstep = Integer.parseInt(str2);	
					
					Min = new Double(wtyp*60+wstep);	
				}catch(Exception ex ){
					MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
					messageDialog.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
					messageDialog.addMessage(Resources.getString("SettingBlockDialog.format"));
					messageDialog.addMessage("");
					messageDialog.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples2"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples3"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples4"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples5"));
					messageDialog.setVisible(true);

				    return ;
				}
				
				

			}else{
				try{
					// Outside the time units the field is parsed as a double, so "1e3" gives
					// 1000.0 and leading or trailing spaces are accepted.
					Min = new Double(minImput);	
				}catch(Exception ex ){
					MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"), true);
					messageDialog.addMessage(Resources.getString("SettingBlockDialog.Mincontain_number"));
					messageDialog.setVisible(true);
				    return ;
				}
			}
			Double Max;
			// Max goes through the same two paths as Min.
			if (min.equals(Resources.getString("SettingBlockDialog.hrs_min")) || min.equals(Resources.getString("SettingBlockDialog.min_sec"))) {
				String str1;
				String str2;

				int index = maxImput.indexOf(":");
				if ( index > 0) {
					str1 = maxImput.substring(0,index);
					str2 = maxImput.substring(index+1);
				}else{
					str1 = "0";
					str2 = maxImput;
				}

				try{
					int wtyp = Integer.parseInt(str1);	
					int wstep = Integer.parseInt(str2);	
					
					Max = new Double(wtyp*60+wstep);	
				}catch(Exception ex ){
					MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
					messageDialog.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
					messageDialog.addMessage(Resources.getString("SettingBlockDialog.format"));
					messageDialog.addMessage("");
					messageDialog.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples2"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples3"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples4"));
					messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples5"));
					messageDialog.setVisible(true);

				    return ;
				}

			}else{
				try{
					Max = new Double(maxImput);	
				}catch(Exception ex ){
					MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"), true);
				    messageDialog.addMessage(Resources.getString("SettingBlockDialog.Maxcontain_number"));
				    messageDialog.setVisible(true);
				    return ;
				}
			}
			
			// Both limits must lie within plus or minus 199,999,999.9; for example 199999999
			// passes and 200000000 fails. Only the parsed numbers are checked, and min is not
			// required to be below max.
			if(Min < -1.999999999E8 || Min > 1.999999999E8 || Max < -1.999999999E8 || Max > 1.999999999E8){
				MessageDialog3 messageDialog2 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"), true);
			    messageDialog2.addMessage(Resources.getString("SettingBlockDialog.minmaxvaluerange"));
			    messageDialog2.setVisible(true);
			    return ;
			}
			// The raw texts are stored, not the parsed numbers, so a time entered as "1:30" stays
			// "1:30" on the block.
			amb.setName(name);
			amb.setInputType(selType);
			amb.minValue=minImput;
			amb.maxValue=maxImput;
			((Block) amb).stepValue=selectionStep;
			// Duplicate names are only checked for blocks that are not internal.
			if(!amb.internal) {
				RDMControlEditor.getCurrentDocument().checkDuplicateName(block);
			}
			
			if (selType.equals(Resources.getString("S.IDS_FIXED"))) {
				// The board comes from the combo text and the point from label plus kind, so
				// inputNum receives the point's index, not the combo position.
				int boardNum = Integer.parseInt((String) boardCombo.getSelectedItem());
				String inputName = (String) inputCombo.getSelectedItem();
				String probe = (String) probeCombo.getSelectedItem();
				int ind = inputCombo.getSelectedIndex();
				BoardIoNames bd = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(boardNum));
				PhysicalIOInfo pio = null;
				// universalFlags is indexed by combo position and stays aligned because
				// populateInputs fills both together.
				Boolean bool = (Boolean) universalFlags.elementAt(ind);
				boolean univ = bool.booleanValue();
				String typ = univ ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT");
				pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(boardNum, inputName, typ);
				// If no point matches, the block keeps its previous board, input and probe fields.
				if (pio != null) {
					amb.boardNum=boardNum;
					amb.inputNum=pio.index;
					amb.boardName=bd.title;
					amb.universal=univ;
					// A probe type is stored only while the probe row is visible, that is for
					// probe-category inputs; other inputs clear it.
					if (probeCombo.isVisible()){
						amb.setProbeType(probe);
					}else{
						amb.setProbeType("");
					}

					// Universal points are keyed in analogScaling as (board, index) and removed
					// from inputScaling; plain inputs go into inputScaling as an IntStringPairA of
					// board and index, replacing any earlier entry for this block.
					if (univ){
						RDMControlEditor.getCurrentDocument().inputScaling.remove(this.block);
						RDMControlEditor.getCurrentDocument().analogScaling.put(this.block, new IntPair(boardNum, pio.index));
					}else{
						RDMControlEditor.getCurrentDocument().inputScaling.put(this.block, new IntStringPairA(boardNum, pio.index));
					}

				}
			} else if (selType.equals(Resources.getString("S.IDS_NETWORK"))) {
				// Both names come from editable combos, so they may be typed text that is not in
				// the fetched lists.
				String netName = (String) deviceCombo.getSelectedItem(),node = (String) slaveCombo.getSelectedItem();
				Enumeration tmpinputScaling = RDMControlEditor.getCurrentDocument().inputScaling.keys();
				// The conflict check runs only when both names are non-empty; another block
				// already mapped to the same device and value stops the apply.
				if (netName.length() > 0 && node.length() > 0) {

					while (tmpinputScaling.hasMoreElements()) {
						Block b = (Block) tmpinputScaling.nextElement();
						// The block being edited is skipped so that saving its own mapping again
						// is not a conflict.
						if (b == this.block)
							continue;
						// Every inputScaling value is read as IntStringPairA, comparing its
						// stringValue with the device and its secondStringValue with the value
						// name.
						IntStringPairA spb = (IntStringPairA) RDMControlEditor.getCurrentDocument().inputScaling.get(b);
						String spNetName;
						String spNodeId;
						spNetName = spb.stringValue;
						spNodeId = spb.secondStringValue;

						if (spNetName.equals(netName) && spNodeId.equals(node)) {
								MessageDialog3 messageDialog4 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.mapping_conflict"), true);
								messageDialog4.addMessage(Resources.getString("common.already_mapped"));
								messageDialog4.addMessage(Resources.getString("common.another_input"));
								messageDialog4.addMessage("");
								messageDialog4.addMessage(Resources.getString("common.different_device"));
								messageDialog4.addMessage(Resources.getString("common.try_again"));
								messageDialog4.setVisible(true);

							return;
						}
					}
				}
				// The old entry is removed before the new pair for this block is stored.
				RDMControlEditor.getCurrentDocument().inputScaling.remove(this.block);
				((AInSensorBlock) block).deviceName = netName;
				((AInSensorBlock) block).valueName = node;
				RDMControlEditor.getCurrentDocument().inputScaling.put(this.block, new IntStringPairA(netName, node));
			}
		}
		// Reached only after every check passed; the dialog hides through super.setVisible,
		// skipping the reload in setVisible.
		DrawingPane.noop();
		super.setVisible(false);

	}

	/**
	 * Swing sends a DESELECTED and a SELECTED event for one combo change and the state is not
	 * checked here, so a branch can run twice per change, both times seeing the new selection.
	 * deviceCombo is handled in its own branch because it triggers a network request.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		ItemSelectable is = e.getItemSelectable();
		if (is instanceof JComboBox && e.getSource() != deviceCombo) {
			// A new board refills the inputs, and inputCombo is enabled only when the board has
			// any.
			if (e.getSource() == boardCombo) {
				try{
					populateInputs();
					if (inputCombo.getItemCount() > 0) {
						inputCombo.setSelectedItem(0);
						inputCombo.setEnabled(true);
					} else
						inputCombo.setEnabled(false);
					updateDescription();
					updateProbeVisibility();
					updateDefineButton();
				}catch(Exception ex){

					ex.printStackTrace();
				}
			}else if(e.getSource() == inputCombo){
				try{
					updateDescription();
					updateProbeVisibility();
					updateDefineButton();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else if(e.getSource() == typeCombo){
				try{
					if (typeCombo.getItemCount() > 0) {
						String type = (String) typeCombo.getSelectedItem();//取value
						if (type.equals(Resources.getString("S.IDS_NETWORK"))) {
							showNetworkLayout();
						} else if (type.equals(Resources.getString("S.IDS_FIXED"))) {
							
							applyName();
						}
					}
					updateDescription();
					updateProbeVisibility();
					updateDefineButton();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else if (e.getSource() == unitsCombo){
				// selectedScale follows the new unit before min, max and step are refilled.
				selectedScale = (String)unitsCombo.getSelectedItem();

				String str1, str2, str3;
				//					 如果更换单位
				if (!(selectedScale.compareTo(((Block) this.block).getUnit()) == 0)) {
					str1 = Resources.getDefaultMin(selectedScale);
					str2 = Resources.getDefaultMax(selectedScale);
					str3 = Resources.getDefaultStep(selectedScale);
				}else {
					str1 = ((Block) this.block).minValue;
					str2 = ((Block) this.block).maxValue;
					str3 = ((Block) this.block).stepValue;
				}

				minField.setText(str1);
				maxField.setText(str2);
				scaleCombo.setSelectedItem(str3);
				// Same editability rule as in the constructor, tested against the newly chosen
				// unit instead of the block's.
				if(RDMControlEditor.getCurrentDocument() != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))){
					if (selectedScale.equals(Resources.getString("S.IDS_HRSMIN")) || selectedScale.equals(Resources.getString("S.IDS_MINSEC"))) {
						scaleCombo.setEnabled(false);
					} else {
						scaleCombo.setEnabled(true);
					}
				}else{
					scaleCombo.setEnabled(false);
				}
				updateDescription();
				updateProbeVisibility();
				updateDefineButton();
			}
			// These run for every combo except deviceCombo, so the board, input, type and unit
			// branches run the three updates twice.
			updateDescription();
			updateProbeVisibility();
			updateDefineButton();
		} else if (e.getSource() == deviceCombo) {
			if (!RDMControlEditor.standaloneMode) {
				String device = (String) deviceCombo.getSelectedItem();
				Block blo = block;
				String str1;
				Block l1 = blo;
				AInSensorBlockDialog dl1 = this;
				String str;
				List<String> list = new ArrayList<String>();
				BufferedReader br = null;
				AInBlock blas = (AInSensorBlock) l1;
				dl1.slaveCombo.removeAllItems();
				if (!RDMControlEditor.standaloneMode && device != null && device.length() > 0) {
					try {
						// The device name is appended to the query as it appears in the combo.
						str1 = RDMControlEditor.getCgiUrl() + "?GetSlaveItems=" + device;
						URL url = new URL(RDMControlEditor.instance.getCodeBase(), str1);
						URLConnection con = url.openConnection();
						String contentType = con.getContentType();
						if (contentType.equalsIgnoreCase("text/plain")) {
							InputStream input = con.getInputStream();
							br = new BufferedReader(new InputStreamReader(input));
							for (String item = br.readLine(); item != null; item = br.readLine()) {
								list.add(item);
							}
							String[] array = list.toArray(new String[list.size()]);
							DefaultComboBoxModel model = new DefaultComboBoxModel(array);
							dl1.slaveCombo.setModel(model);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (Exception ex) {
							}
						}
					}
				}
				// The saved value name is reselected whatever device was chosen, so it stays
				// selected after switching devices.
				AInSensorBlock oublo = (AInSensorBlock) blas;
				str = oublo.valueName;
				dl1.slaveCombo.setSelectedItem(str);
			}
		}
		
	}


	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	/**
	 * Enter commits from any field this listens to: name, min, max and simulation value.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();

		switch(code) {

		case KeyEvent.VK_ENTER:
			this.applyChanges();
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}


}
