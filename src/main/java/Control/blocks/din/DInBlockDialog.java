/*
 * Edits one DInBlock in a dialog: its name, its internal and broadcast flags, its simulated on/off
 * value and its input mapping. The mapping is either a fixed board input or a network device/value
 * pair. The constructor lays out every control once. Each setVisible call reloads all of them from
 * the block, building the board list from the document's physical IOs and filtering inputs through
 * isMappable. The item listener keeps the board, input, type and network combos in step. OK or
 * Enter runs saveSettings, which validates the input, writes it back to the block and records the
 * mapping in the document's inputScaling table keyed by the block; a false result keeps the dialog
 * open.
 */
package Control.blocks.din;

import Control.Block;
import Control.BoardIoNames;
import Control.BlockNameDialog;
import Control.PageModel;
import Control.DrawingPane;
import Control.IntStringPairA;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Acts as the listener for its own combos, name field and buttons, so all user input arrives in
 * itemStateChanged, keyPressed and actionPerformed.
 */
public class DInBlockDialog extends BlockNameDialog implements ItemListener, KeyListener 
{
	/**
	 * Holds the fixed and network choices; the selected one decides which group of mapping
	 * controls is visible and which branch saveSettings takes.
	 */
	private JComboBox typeCombo = new JComboBox(); 
	private JLabel typeLabel = new JLabel(Resources.getString("common.Type"));
	private JComboBox boardCombo = new JComboBox();
	private JComboBox inputCombo = new JComboBox();
	private JLabel inputNameLabel = new JLabel();
	private JLabel descriptionLabel = new JLabel();
	private JLabel boardLabel = new JLabel(Resources.getString("common.Board"));
	private JLabel inputLabel = new JLabel(Resources.getString("common.Input"));
	private JComboBox networkCombo = new JComboBox();
	private JComboBox keyCombo = new JComboBox();
	private JLabel valueLabel = new JLabel(Resources.getString("common.Value"));
	private JLabel deviceLabel = new JLabel(Resources.getString("common.Device"));
	private JRadioButton onRadio;
	private JRadioButton offRadio;
	private JCheckBox internalCheckBox;
	private JCheckBox broadcastCheckBox;
	/**
	 * Copied from the block at construction and used as the first text of the editable network and
	 * key combos; setVisible later reads the block's fields directly instead.
	 */
	private String savedNetworkName = "";
	private String savedKey = "";
	/**
	 * Input labels that isMappable accepts; filled at the end of the constructor.
	 */
	private Vector probeTypes = new Vector();
	/**
	 * Physical IO modes that isMappable accepts when the editor is not in standalone mode.
	 */
	private Vector modes = new Vector();
	private JButton defineButton = new JButton(Resources.getString("common.Define"));
	
	/**
	 * Unscaled dialog height, also used for the content panel, which is 37 smaller (355 - 37 =
	 * 318).
	 */
	private int dialogHeight = 355;
	
	public DInBlockDialog(JFrame p, DInBlock dInBlock) 
	{
		super(p, dInBlock);
		
		// These four shared RDMControlEditor fields are set and then handed to
		// Resources.setScaleFactors, before any layout call below.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		// Integer.valueOf throws NumberFormatException if either resource string is not a plain
		// integer, so both entries must hold whole numbers.
		RDMControlEditor.menuIndex = Integer.valueOf(Resources.getString("DInBlockDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = Integer.valueOf(Resources.getString("DInBlockDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
			
		setTitle(dInBlock.name);
		// Empties the inherited content panel so that only the controls added below appear in it.
		contentPanel.removeAll();
		savedNetworkName = dInBlock.deviceName;
		savedKey = dInBlock.valueName;
		
		// Each setBounds below reads tabWidth, tabHeight, iconSize and gridX right after its own
		// scale call, so every scale call and setBounds pair must stay together and in this order;
		// otherwise a control picks up the previous control's rectangle.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);
		// setSize reads the same shared fields, so it must follow scaleSize(310, 355) directly.
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		// 'Name' text box
		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameField = new LimitedTextField(dInBlock.name, 32);
		// Pressing Enter in the name field reaches keyPressed, which saves just as OK does.
		nameField.addKeyListener(this);
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// 'Internal' check box
		internalCheckBox = new JCheckBox(Resources.getString("common.Internal"));
		internalCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(66, 35, 80, 20);
		internalCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		internalCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		internalCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	
		// 'Broadcast' check box
		broadcastCheckBox = new JCheckBox(Resources.getString("common.Broadcast"));
		broadcastCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(146, 35, 100, 20);
		broadcastCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		broadcastCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		broadcastCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		//'OK' button
		JButton theButton;
		theButton = new JButton(Resources.getString("S.IDS_OK"));
		Resources.scaleBounds(50, 288, 70, 20);
		theButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		theButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// A JButton's action command defaults to its text, so actionPerformed identifies OK,
		// Cancel and Define by comparing against these same resource strings; a label and its
		// comparison must change together.
		theButton.addActionListener(this);
		
		//'Cancel' button
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(175, 288, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);

		// current 'Type'
		Resources.scaleBounds(20, 80, 70, 20);
		typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		typeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		// 'Type' combo box
		Resources.scaleBounds(70, 80, 100, 20);
		typeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// The listener is attached before the items are added, so adding the first item, which an
		// empty combo selects, already runs the type branch of itemStateChanged and shows the
		// fixed controls.
		typeCombo.addItemListener(this);
		typeCombo.addItem(Resources.getString("S.IDS_FIXED"));
		typeCombo.addItem(Resources.getString("S.IDS_NETWORK"));
		typeCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		
		// 'Board' combo box
		boardCombo.addItemListener(this);
		Resources.scaleBounds(70, 105, 100, 20);
		boardCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		boardCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		
		//current 'Board' description
		Resources.scaleBounds(175, 105, 100, 20);
		descriptionLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		descriptionLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		//current 'Board'
		Resources.scaleBounds(20, 105, 45, 20);
		boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		//current 'Input'
		Resources.scaleBounds(20, 130, 50, 20);
		inputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		inputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		// 'Input' combo box
		Resources.scaleBounds(70, 130, 100, 20);
		inputCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputCombo.addItemListener(this);
		inputCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		//current 'Input' name
		inputNameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(175, 130, 80, 20);
		inputNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// 'Define' button
		defineButton.setFont(Resources.getFont(Resources.getString("S.p9Font")));
		Resources.scaleBounds(70, 155, 100, 20);
		defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		defineButton.addActionListener(this);
		defineButton.setVisible(true);
		contentPanel.add(defineButton);
		
		//'Device'
		Resources.scaleBounds(20, 105, 45, 20);
		// The device and value controls sit on the same rectangles as the board and input controls
		// (x 20/70, y 105/130); applyName and showNetworkInputs show only one group at a time.
		deviceLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		// 'Network Devices' combo box
		Resources.scaleBounds(70, 105, 100, 20);
		networkCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		networkCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		// Being editable, the combo can hold a device name that is not in its list, and
		// setSelectedItem accepts any typed string.
		networkCombo.setEditable(true);
		networkCombo.setSelectedItem(savedNetworkName);
		// The listener is added only after the initial item is set, so this first selection does
		// not run the network branch that clears keyCombo.
		networkCombo.addItemListener(this);

		//'Value' label
		Resources.scaleBounds(20, 130, 50, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		// 'Key' combo box
		Resources.scaleBounds(70, 130, 100, 20);
		keyCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		keyCombo.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		keyCombo.setEditable(true);
		// keyCombo has no listener; its text is read only by saveSettings.
		keyCombo.setSelectedItem(savedKey);

		// "on" and "off" radio buttons
		onRadio = new JRadioButton(Resources.getString("common.On"), false);
		onRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(66, 250, 60, 20);
		onRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// Off starts selected, and the ButtonGroup keeps only one of the two radios selected.
		offRadio = new JRadioButton(Resources.getString("common.Off"), true);
		offRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(146, 250, 60, 20);
		offRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		ButtonGroup bg = new ButtonGroup();
		bg.add(onRadio);
		bg.add(offRadio);
		onRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		offRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		onRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		offRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		TextLabelPanel simulationSettingsPanel = new TextLabelPanel(Resources.getString("common.Simulation_Settings"));
		// The simulation frame spans y 235 to 278, around the radios at y 250.
		Resources.scaleBounds(10, 235, 275, 43);
		simulationSettingsPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		simulationSettingsPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		simulationSettingsPanel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		
		TextLabelPanel inputMappingPanel = new TextLabelPanel(Resources.getString("common.Input_Mapping"));
		// The mapping frame spans y 60 to 230 and encloses the type, board, input and Define
		// controls and the note labels.
		Resources.scaleBounds(10, 60, 275, 170);
		inputMappingPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		inputMappingPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		inputMappingPanel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		
		JLabel eLabel = new JLabel(Resources.getString("common.Note"));
		Resources.scaleBounds(20, 175, 35, 15);
		eLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		eLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		eLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));	
		
		JLabel fLabel = new JLabel(Resources.getString("common.Fixed_inputs"));
		fLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(50, 175, 230, 15);
		fLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel gLabel = new JLabel(Resources.getString("common.conflict_settings"));
		gLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));		
		Resources.scaleBounds(20, 190, 260, 15);
		gLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
		
		JLabel anotherLabel = new JLabel(Resources.getString("common.anotherIO"));
		anotherLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));		
		Resources.scaleBounds(20, 205, 260, 15);
		anotherLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	
		contentPanel.add(eLabel);
		contentPanel.add(fLabel);
		contentPanel.add(gLabel);
		contentPanel.add(anotherLabel);
		
		// add the objects
		contentPanel.add(typeLabel);
		contentPanel.add(typeCombo);
		contentPanel.add(boardLabel);
		contentPanel.add(boardCombo);
		contentPanel.add(descriptionLabel);
		contentPanel.add(inputCombo);
		contentPanel.add(inputLabel);
		contentPanel.add(inputNameLabel);
		contentPanel.add(deviceLabel);
		contentPanel.add(valueLabel);
		contentPanel.add(networkCombo);
		contentPanel.add(keyCombo);
		// The two frames are added after the controls they enclose, so they get higher indexes and
		// Swing paints them beneath those controls.
		contentPanel.add(inputMappingPanel);
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(internalCheckBox);
		contentPanel.add(broadcastCheckBox);
		contentPanel.add(onRadio);
		contentPanel.add(offRadio);
		contentPanel.add(simulationSettingsPanel);
		contentPanel.add(theButton);
		contentPanel.add(cancelButton);	

		// isMappable compares physical inputs against these label and mode lists.
		probeTypes.addElement(Resources.getString("S.IDS_IOTYPE_PROBE"));
		probeTypes.addElement(Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
		modes.addElement(Resources.getString("S.IDS_MODE_UNUSED"));
		modes.addElement(Resources.getString("S.IDS_MODE_DEFROST"));
		modes.addElement(Resources.getString("S.IDS_MODE_PLANTNO"));
		modes.addElement(Resources.getString("S.IDS_MODE_PLANTNC"));
	}
	
	/**
	 * Reloads every control from the block each time it runs, whether it is showing or hiding the
	 * dialog, then passes b on. OK, Cancel and Enter call super.setVisible instead, so a failed
	 * save keeps the user's edits rather than reloading the stored values.
	 */
	public void setVisible(boolean b)
	{
		// Field initializers run after the superclass constructor, so boardCombo is null only if
		// this is called from that constructor; the guard skips loading then.
		if (boardCombo != null)
		{
			DInBlock block = (DInBlock)this.block;

			// see if we're doing a broadcast application
			if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
				broadcastCheckBox.setVisible(true);
			else
				broadcastCheckBox.setVisible(false);
				
			// Any exception during loading is printed, and the dialog is still shown or hidden by
			// the call at the end.
			try
			{
				// load the values
				String inputType = block.getInputType();
				typeCombo.setSelectedItem(inputType);

				// Lists boards 0 to 13 that have at least one mappable input. For example, if only
				// boards 0 and 3 have such inputs, the combo holds "0" and "3". Each add that
				// changes the selection refreshes the input list through the listener.
				boardCombo.removeAllItems();
				for (int i = 0; i < 14; i++)
				{
					PageModel doc = (PageModel)(RDMControlEditor.getCurrentDocument());
					int pinInputsAvailableOnThisBoard = 0;
						
					Vector physicalIOVector = doc.physicalIOs;
					for (int j = 0; j < physicalIOVector.size(); j++) 
					{
						PhysicalIOInfo physicalInfo = (PhysicalIOInfo)physicalIOVector.elementAt(j);
						if (physicalInfo != null)
						{
							if (physicalInfo.board == i)
							{
								if (this.isMappable(physicalInfo))
								{
									pinInputsAvailableOnThisBoard++;
									// The scan stops at the first mappable input, so the counter
									// is only ever 0 or 1.
									break;
								}
							}
						}
					}

					if (pinInputsAvailableOnThisBoard > 0)
						boardCombo.addItem(i + "");
				}
				
				// True when the block has no board yet (negative number) or when its board is
				// still in the list; false means its board lost all mappable inputs.
				boolean boardNumAvailable = false;
				int b_num = block.boardNum;
				int i_num = block.inputNum;
				if(b_num >= 0)
				{
					int boardIndex = 0;
					while (boardIndex < boardCombo.getItemCount())
					{
						String boardCombolItem = (String)boardCombo.getItemAt(boardIndex);

						if (boardCombolItem.equals(b_num + ""))
							boardNumAvailable = true;
						boardIndex++;
					}
				}
				else
				{
					boardNumAvailable = true;
				}
				
				// Only fixed blocks get the conflict warning; network blocks do not depend on a
				// board.
				if (block.getInputType().equals(Resources.getString("S.IDS_FIXED")))
				{
					if (!boardNumAvailable)
					{
						MessageDialog3 tempMessageDialog2 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.ERROR"), true);
						tempMessageDialog2.addMessage(Resources.getString("common.board_conflicts"));
						tempMessageDialog2.addMessage(Resources.getString("common.DMDD"));
						tempMessageDialog2.addMessage("");
						tempMessageDialog2.addMessage(Resources.getString("common.use_board") + b_num + ".");
						tempMessageDialog2.addMessage(Resources.getString("common.notanalog_inputs"));
						tempMessageDialog2.addMessage("");
						tempMessageDialog2.addMessage(Resources.getString("common.input_selection"));
						tempMessageDialog2.addMessage(Resources.getString("common.avoid_erroneous"));
						tempMessageDialog2.setVisible(true);	
					}
				}
				// select the current board -- if its present
				if (boardCombo.getItemCount() > 0)
				{
					// pre-select the board
					if (b_num >= 0)
					{
						// On a non-editable combo, setSelectedItem with a number that is not in
						// the list leaves the earlier selection in place. For example, with boards
						// "0" and "3" and stored board 5, "0" stays selected. The explicit
						// refreshInputs below covers the case where the selection did not change
						// and no event fired.
						boardCombo.setSelectedItem(b_num + "");
					}
					else
						boardCombo.setSelectedIndex(0);

					// now refresh the inputs
					refreshInputs();

					// pre-select the input
					if (i_num >= 0)
					{
						// selectedBoardNum stays -1 if no board is selected.
						String selectedBoard = (String)boardCombo.getSelectedItem();
						int selectedBoardNum = -1;
						if (selectedBoard != null)
							selectedBoardNum = Integer.parseInt(selectedBoard);
						// Looks up the stored input by its index and selects its label. If
						// isMappable filtered that label out of inputCombo, the selection stays
						// unchanged.
						PhysicalIOInfo currentInfo = PageModel.findPhysicalIOByIndex(selectedBoardNum, i_num, Resources.getString("S.IDS_INPUT"));
						if (currentInfo != null)
						{
							inputCombo.setSelectedItem(currentInfo.label);
						}
						// The Define button state is only recomputed here when the block already
						// has an input number.
						updateDefineButton();
					}
				}
				
				// the IO type can only be changed when boards are available and the document allows it
				boolean typeComboVisible = false;
				
				// Board 0's type is read now and used further down to lock the type combo for
				// network blocks.
				int boardType = ((PageModel)(RDMControlEditor.getCurrentDocument())).getBoardType(0);
				if (boardCombo.getItemCount() > 0)
				{
					PageModel doc = (PageModel)RDMControlEditor.getCurrentDocument();

					// The type can be changed only when at least one board is listed and the
					// document's ioFlagA is true.
					if (doc.ioFlagA == true)
						typeComboVisible = true;
				}
				typeCombo.setEnabled(typeComboVisible);

				String networkDeviceName = block.deviceName;
				String key = block.valueName;
				
				networkCombo.setSelectedItem(networkDeviceName);
				keyCombo.setSelectedItem(key);

				// Mirrors simValue into the radios; true means On.
				if(block.simValue)
				{
					onRadio.setSelected(true);
					offRadio.setSelected(false);
				}
				else
				{
					onRadio.setSelected(false);
					offRadio.setSelected(true);
				}
				

				// show the panel
				if (inputType.equals(Resources.getString("S.IDS_FIXED")))
					applyName();
				else if (inputType.equals(Resources.getString("S.IDS_NETWORK")))
					showNetworkInputs();
								
				// let their default setting
				internalCheckBox.setSelected(block.internal);
				// Without broadcast support the hidden checkbox keeps its earlier state and
				// block.broadcast is not read.
				if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))	// if enabled
					broadcastCheckBox.setSelected(block.broadcast);
				
				// A network block in a document whose board 0 has type 2 cannot switch type, even
				// if it was enabled above.
				if((inputType.equals(Resources.getString("S.IDS_NETWORK")))&&(boardType == 2))
				{
						typeCombo.setEnabled(false);
				}
				// Same value as the earlier selection, so no listener work happens if it was
				// already selected.
				typeCombo.setSelectedItem(inputType);
				updateInputName();
				
				// select current device
				DInBlock dInBlock = (DInBlock) block;
				ArrayList availableDeviceNames = new ArrayList();
				
				// The network list is emptied, and the editable combo then shows the block's
				// stored device name as text.
				this.networkCombo.removeAllItems();
				String currentName = dInBlock.deviceName;

				this.networkCombo.setSelectedItem(currentName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		super.setVisible(b);
	}
	/**
	 * An input qualifies only if it is an input, its label from PageModel.getInputLabel is in
	 * probeTypes, its mode is in modes (a check skipped in standalone mode) and hasInputMapping,
	 * given this block and the input's board and index, returns false.
	 */
	private boolean isMappable(PhysicalIOInfo physicalIO)
	{
		if (physicalIO != null && physicalIO.isInput())
		{
			String inputLabel = PageModel.getInputLabel(physicalIO.board, physicalIO.index);

			if (probeTypes.indexOf(inputLabel) >= 0)
			{
				if (RDMControlEditor.standaloneMode || modes.indexOf(physicalIO.mode) >= 0)
				{
					if (!PageModel.hasInputMapping(this.block, physicalIO.board, physicalIO.index))
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * Shows the fixed board/input controls and hides the network ones; the Define button and the
	 * type controls are left as they are.
	 */
	private void applyName()
	{
		boardLabel.setVisible(true);
		boardCombo.setVisible(true);
		descriptionLabel.setVisible(true);
		inputCombo.setVisible(true);
		inputLabel.setVisible(true);
		inputNameLabel.setVisible(true);
		networkCombo.setVisible(false);
		deviceLabel.setVisible(false);
		valueLabel.setVisible(false);
		keyCombo.setVisible(false);
	}

	/**
	 * Opposite of applyName: shows the device and value combos and hides the board and input
	 * controls.
	 */
	private void showNetworkInputs()
	{
		boardLabel.setVisible(false);
		boardCombo.setVisible(false);
		descriptionLabel.setVisible(false);
		inputCombo.setVisible(false);
		inputLabel.setVisible(false);
		inputNameLabel.setVisible(false);
		networkCombo.setVisible(true);
		deviceLabel.setVisible(true);
		keyCombo.setVisible(true);
		valueLabel.setVisible(true);
	}
	

	/**
	 * Shows the display name of the physical input found by board number and input label, or
	 * "Unused" if none matches. When either combo has no selection the label keeps its old text.
	 */
	private void updateInputName()
	{
		DInBlock dInBlock = (DInBlock) block;
		String boardIndex = (String)boardCombo.getSelectedItem();
		String inputIndex = (String)inputCombo.getSelectedItem();

		// show the name of the selected physical input
		if (dInBlock != null && boardIndex != null && inputIndex != null)
		{
			int board = Integer.parseInt(boardIndex);
			boolean found = false;
			PhysicalIOInfo physicalInfo1 = PageModel.findPhysicalIO(board, inputIndex, Resources.getString("S.IDS_INPUT"));
			if (physicalInfo1 != null)
			{
				inputNameLabel.setText(physicalInfo1.displayName);
				found = true;
			}

			if (!found)
				inputNameLabel.setText("Unused");
		}
	}

	/**
	 * Validates the dialog and writes it into the block and the document's inputScaling table. It
	 * returns false, with the dialog left open by the callers, on a missing fixed selection, an
	 * empty name or a network pair already used by another block.
	 */
	private boolean saveSettings()
	{
		DInBlock block = (DInBlock)this.block;
		String ntype = (String)typeCombo.getSelectedItem(); 

		if (Resources.getString("S.IDS_FIXED").equals(ntype))
		{
			int SelectBoard = -1;
			int SelectType = -1;
			SelectBoard = boardCombo.getSelectedIndex();
			SelectType = typeCombo.getSelectedIndex();
			
			// Only the fixed type needs a selected board; both indexes must be 0 or more.
			if ( SelectBoard < 0 || SelectType < 0 ) {
				MessageDialog3 tempMessageDialog2 = new MessageDialog3(getParentFrame(), Resources.getString("common.Invalid_Selection"), true);
				tempMessageDialog2.addMessage(Resources.getString("common.fixed_output"));
				tempMessageDialog2.setVisible(true);
				return false;
			}
		}
		
		if (typeCombo.getItemCount() > 0)
		{
			String inputType = (String)this.typeCombo.getSelectedItem();
			String newName = this.nameField.getText();
			// Only a zero-length name is rejected; a name of spaces passes.
			if (newName.length() == 0)
			{
				MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
				dialog.addMessage(Resources.getString("common.Blockmusthaveaname"));
				dialog.setVisible(true);
				return false;
			}

			// From here on the block is modified. If a later check rejects the network pair, the
			// earlier values are put back.
			String oldName = block.name;
			// These five values are snapshotted so that a network conflict can restore them;
			// board, input, device and value fields are not part of the snapshot.
			String oldInputType = block.inputType;
			boolean oldInternal = block.internal;
			boolean oldBroadcast = block.broadcast;
			boolean oldSimValue = block.simValue;
			this.block.setName(newName);

			// read the value of "fixed" from a drop-down
			block.inputType = inputType;

			// "Internal" checkbox
			block.internal = internalCheckBox.isSelected();

			// "Broadcast" checkbox
			if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()))
				block.broadcast = broadcastCheckBox.isSelected();

			// The document's duplicate-name check runs only for blocks that are not internal.
			if (!block.internal)
				RDMControlEditor.getCurrentDocument().checkDuplicateName(this.block);

			// grab the value from the radio buttons
			block.simValue = onRadio.isSelected();

			// check if we are using a fixed input...
			if (inputType.equals(Resources.getString("S.IDS_FIXED")))
			{
				// The parse has a board to read because the fixed branch above already required a
				// selected board index.
				int boardNum = Integer.parseInt((String)boardCombo.getSelectedItem());
				String inputName = (String)inputCombo.getSelectedItem();
				String dataName = descriptionLabel.getText();

				PhysicalIOInfo physicalIOInfo;

				// make sure we got a physical input
				physicalIOInfo = PageModel.findPhysicalIO(boardNum, inputName, Resources.getString("S.IDS_INPUT"));
				if (physicalIOInfo != null)
				{
					// The block stores the board number, the input's index (not its label) and the
					// board description text shown beside the combo.
					block.boardNum = boardNum;
					block.inputNum = physicalIOInfo.index;
					block.dataName = dataName;

					// put it in the hashtable
					PageModel tempg = (PageModel)(RDMControlEditor.getCurrentDocument());
					// put replaces any earlier entry for this block, so each block has at most one
					// mapping in inputScaling.
					tempg.inputScaling.put(this.block, new IntStringPairA(boardNum, physicalIOInfo.index));
				}
				else
				{
					// If the input cannot be found, the message is shown but the method still
					// returns true, keeping the new name and flags and the block's previous board
					// and input.
					MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.PhysicalIO"), true);
					dialog.addMessage(Resources.getString("common.UnablePhysicalIO") + boardNum + Resources.getString("common.IOName") + inputName);
					dialog.setVisible(true);
				}
			}
			// ... are we using remote inputs?
			else if (inputType.equals(Resources.getString("S.IDS_NETWORK")))
			{
				// The combos are editable, so these strings are whatever the user typed or
				// selected.
				String deviceName = (String)networkCombo.getSelectedItem();
				String valueName = (String)keyCombo.getSelectedItem();

				// make sure this input is unique to a particular device AND key
				PageModel tempg = (PageModel)(RDMControlEditor.getCurrentDocument());
				Hashtable hashTable = tempg.inputScaling;
				Enumeration hashTableKeys = hashTable.keys();

				// make sure this combo is unique
				if (deviceName.length() > 0 && valueName.length() > 0)
				{
					// Checks every other block's pair. For example, if block A maps ("Pump",
					// "State") and this block is set to ("Pump", "State"), the conflict message
					// shows and this block is restored. An empty device or value skips the check.
					while (hashTableKeys.hasMoreElements())
					{
						Block key = (Block)hashTableKeys.nextElement();

						if (key != this.block)
						{
							IntStringPairA pair = (IntStringPairA)hashTable.get(key);
							String dn = pair.stringValue;
							String ky = pair.secondStringValue;

							if (dn.equals(deviceName) && ky.equals(valueName))
							{
								MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.mapping_conflict"), true);
								dialog.addMessage(Resources.getString("common.already_mapped"));
								dialog.addMessage(Resources.getString("common.another_input"));
								dialog.addMessage("");
								dialog.addMessage(Resources.getString("common.different_device"));
								dialog.addMessage(Resources.getString("common.try_again"));
								dialog.setVisible(true);

								// Restores the snapshot so that a rejected save leaves the block
								// as it was before OK.
								this.block.setName(oldName);
								block.inputType = oldInputType;
								block.internal = oldInternal;
								block.broadcast = oldBroadcast;
								block.simValue = oldSimValue;
								return false;
							}
						}
					}
				}

				// remove the old mapping before re-adding it
				hashTable.remove(block);

				// store the data in the hashtable
				block.deviceName = deviceName;
				block.valueName = valueName;
				// The old entry is removed before the new pair is put, so the block keeps one
				// network mapping.
				hashTable.put(this.block, new IntStringPairA(deviceName, valueName));
			}
		}

		DrawingPane.noop();

		return true;
	}

	// reacts to button presses in the dialog
	public void actionPerformed(ActionEvent e)
	{
		// Buttons are told apart by their action command, which is their label text.
		String source = e.getActionCommand();

		if (source.equals(Resources.getString("S.IDS_OK")))
		{
			// On failure super.setVisible(true) keeps the dialog up without reloading, so the user
			// can correct the values.
			if (!saveSettings())
				super.setVisible(true);
			else
				super.setVisible(false);
		}
		else if (source.equals(Resources.getString("S.IDS_CANCEL")))
		{
			// Cancel never calls saveSettings, so nothing typed reaches the block.
			super.setVisible(false);
			return;
		}
		else if (source.equals(Resources.getString("common.Define")))
		{
			// The probe dialog edits the same block object and opens 10 pixels right of and 80
			// pixels below this dialog's screen position.
			DInBlockProbeDialog dInputProbeDial = new DInBlockProbeDialog(owner, (DInBlock)block);

			Point p = getLocationOnScreen();
			dInputProbeDial.setLocation(p.x + 10, p.y + 80);
			dInputProbeDial.setVisible(true);
		}
	}

	/**
	 * Refills inputCombo with the mappable inputs of the selected board, or of board 0 if none is
	 * selected, and updates the board description label.
	 */
	private void refreshInputs()
	{
		int boardNum = 0;
		if (this.boardCombo.getSelectedItem() != null)
			boardNum = Integer.parseInt((String)this.boardCombo.getSelectedItem());
	
		// then update the description
		int type = ((PageModel)(RDMControlEditor.getCurrentDocument())).getBoardType(boardNum);
		BoardIoNames bData = RDMControlEditor.getBoardTypeById(type);
		// If the board type is unknown, the description keeps the previous board's title.
		if (bData != null)
			descriptionLabel.setText(bData.title);

		// update input list
		inputCombo.removeAllItems();
		PageModel doc = (PageModel)(RDMControlEditor.getCurrentDocument());
		Vector physicalIOVector = doc.physicalIOs;

		// Inputs appear in the same order as the document's physicalIOs vector.
		for (int j = 0; j < physicalIOVector.size(); j++)
		{
			PhysicalIOInfo physicalInfo = (PhysicalIOInfo)physicalIOVector.elementAt(j);
			if (physicalInfo != null)
			{
				if (physicalInfo.board == boardNum)
				{
					if (this.isMappable(physicalInfo))
						inputCombo.addItem(physicalInfo.label);
				}
			}
		}

		// force a redraw
		this.repaint();
	}

	/**
	 * Enables Define only for the fixed type with a found input whose category is probe, mA input
	 * or voltage input. Otherwise the button is disabled but stays visible.
	 */
	private void updateDefineButton()
	{
		String boardIndex = (String)boardCombo.getSelectedItem();
		String inputIndex = (String)inputCombo.getSelectedItem();
		// Stays -1 when no board is selected, so the lookup below is made with board -1.
		int boardNum = -1;
		if(boardIndex != null)
			boardNum = Integer.parseInt(boardIndex);
		String inputType;
		if ( typeCombo.getItemCount() > 0 )
		{
			inputType = (String)this.typeCombo.getSelectedItem();
			String rightOneFlag = Resources.getString("S.IDS_FIXED");

			boolean isSameFlag = inputType.equals(rightOneFlag);

			// need the correct physical IO ID...
			PhysicalIOInfo physicalInfo;
			PageModel tempg = (PageModel)(RDMControlEditor.getCurrentDocument());
			physicalInfo = tempg.findPhysicalIO(boardNum, inputIndex, Resources.getString("S.IDS_INPUT"));

			if (physicalInfo != null && isSameFlag)
			{
				if (physicalInfo.category.equals(Resources.getString("S.IDS_IOTYPE_PROBE")))
				{
					this.defineButton.setEnabled(true);
					this.defineButton.setVisible(true);
				}
				else if (physicalInfo.category.equals(Resources.getString("S.IDS_IOTYPE_MA_IN")))
				{
					this.defineButton.setEnabled(true);
					this.defineButton.setVisible(true);
				}
				else if (physicalInfo.category.equals(Resources.getString("S.IDS_IOTYPE_VIN")))
				{
					this.defineButton.setEnabled(true);
					this.defineButton.setVisible(true);
				}
				else
					this.defineButton.setEnabled(false);
			}
			else
				this.defineButton.setEnabled(false);
		}
		// need to repaint
		this.repaint();
	}


	/**
	 * The handler does not check getStateChange, so a selection change runs its branch for both
	 * the deselect and the select event.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		ItemSelectable is1 = ie.getItemSelectable();

		if (is1 instanceof JComboBox)
		{
			// A new board means a new input list, so the input name and the Define button are
			// recomputed after it.
			if (ie.getSource() == boardCombo)
			{
				try
				{
					refreshInputs();

					// The input combo is enabled only when the chosen board offers at least one
					// input.
					if (inputCombo.getItemCount() > 0)
					{
						inputCombo.setSelectedItem(0);
						inputCombo.setEnabled(true);
					}
					else
						inputCombo.setEnabled(false);

					updateDefineButton();
					updateInputName();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if ( ie.getSource() == inputCombo ) {
				try
				{
					updateInputName();
					updateDefineButton();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}	
			}
			else if (ie.getSource() == typeCombo)
			{
				try
				{
					// Switching type swaps the visible control group and then recomputes the input
					// combo state, the Define button and the input name.
					if (typeCombo.getItemCount() > 0)
					{
						String s = (String)typeCombo.getSelectedItem();

						if (s.equals(Resources.getString("S.IDS_NETWORK")))
							showNetworkInputs();
						else if (s.equals(Resources.getString("S.IDS_FIXED")))
							applyName();

						if (inputCombo.getItemCount() > 0)
							inputCombo.setEnabled(true);
						else
							inputCombo.setEnabled(false);
					}
					else
						inputCombo.setEnabled(false);

					updateDefineButton();
					updateInputName();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (ie.getSource() == networkCombo)
			{
				// standalone, don't fool with this.
				if (!RDMControlEditor.standaloneMode)
				{
					// Outside standalone mode, a device change empties the key list and resets the
					// key text to the block's stored value name.
					String deviceString = (String)networkCombo.getSelectedItem();

					DInBlock dInBlock = (DInBlock)this.block;
					ArrayList availableDeviceNames = new ArrayList();

					keyCombo.removeAllItems();
					String currentName = dInBlock.valueName;

					keyCombo.setSelectedItem(currentName);
				}
			}
		}
	}

	/**
	 * Handles keypad events; Enter saves the settings.
	 *
	 * @param e KeyEvent object obtained from host system
	 */
	public void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();

		if (keyCode == KeyEvent.VK_ENTER)
		{
			boolean result;
			result = this.saveSettings();

			// Same result handling as OK: a failed save leaves the dialog showing with the typed
			// values kept, because super.setVisible skips the reload.
			if (!result)
				super.setVisible(true);
			else
				super.setVisible(false);
		}
	}
}
