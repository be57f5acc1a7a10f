/*
 * Edits an analog output block in a Swing dialog. It covers the block's name, limits, scale,
 * units, internal and broadcast flags, and a mapping to either a fixed board/output port or a
 * network device/value pair. The constructor lays out every component at fixed coordinates passed
 * through the Resources scaling helpers. setVisible reloads all controls from the block and the
 * current document, and combo box events rebuild the output list and switch between the fixed and
 * network control groups. applyChanges validates the entries and writes them back to the block and
 * to the document's scaling tables; the OK button and Enter in a text field both go through it.
 */
package Control.blocks.aout;

import Control.IntPair;
import Control.Block;
import Control.BlockNameDialog;
import Control.BoardIoNames;
import Control.DMPwm;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.IntStringPairB;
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
import java.util.Enumeration;
import java.util.Hashtable;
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
 * Acts as its own item, key and action listener, so each handler below tells events apart by their
 * source or action command.
 */
public class AOutBlockDialog extends BlockNameDialog implements ItemListener, KeyListener {
	/**
	 * Holds the two mapping modes, fixed and network; its selection decides which control group is
	 * shown and which branch applyChanges takes.
	 */
	private JComboBox ioModeBox = new JComboBox();
	private JComboBox boardBox = new JComboBox(); // combo list of boards
	private JComboBox outputBox = new JComboBox(); // combo list of outputs
	private JTextField minField = new JTextField();
	private JTextField maxField = new JTextField();
	private JComboBox scaleBox = new JComboBox();
	private JComboBox unitsBox = new JComboBox();
  /**
   * Unit last picked in unitsBox, or the block's unit after setVisible; applyChanges uses it to
   * decide whether min and max are parsed as plain numbers or as hours:minutes text.
   */
  private String selectedUnit = Resources.getString("common.None");

	private JLabel typeLabel = new JLabel(Resources.getString("common.Type"));
	/**
	 * Shows the display name of the selected port, set by updateValueLabel.
	 */
	private JLabel outputNameLabel = new JLabel();
	/**
	 * Shows the title of the selected board's type, set by populateOutputs.
	 */
	private JLabel boardDescLabel = new JLabel();
  private JLabel boardLabel = new JLabel(Resources.getString("common.Board"));
  private JLabel outputLabel = new JLabel(Resources.getString("common.Output"));
  private JLabel deviceLabel = new JLabel(Resources.getString("common.Device"));
  private JLabel valueLabel = new JLabel(Resources.getString("common.Value"));  
  private JLabel minLabel; 
  private JLabel maxLabel;
  private JLabel scaleLabel;
	/**
	 * Opens the mapping dialog for the chosen port; shown only with the fixed-mode controls.
	 */
	private JButton defineButton = new JButton(Resources.getString("common.Define"));
	
	private LimitedTextField deviceNameField = new LimitedTextField(Resources.getString("common.device_name"));
	private LimitedTextField valueNameField = new LimitedTextField(Resources.getString("common.value_name"), 32);
  private JCheckBox internalCheckBox;
  private JCheckBox broadcastCheckBox;
	
	/**
	 * Label types an output port may carry and still be offered; filled at the end of the
	 * constructor and read by isPortAvailable.
	 */
	private Vector outputTypes = new Vector();
	private Vector universalTypes = new Vector();
	/**
	 * One Boolean per entry of outputBox, in the same order, telling whether that port is
	 * universal; outputPwmFlags does the same for PWM. Both are rebuilt together with outputBox in
	 * populateOutputs, and every reader looks them up by outputBox's selected index.
	 */
	private Vector outputUniversalFlags = new Vector();
	private Vector pwmTypes = new Vector();
	private Vector outputPwmFlags = new Vector();
	
	/**
	 * Unscaled dialog height, 510-33 = 477; the constructor feeds it to the scaling helpers
	 * together with the width 310.
	 */
	private int dialogHeight = 510-33;

	public AOutBlockDialog(JFrame owner,AOutBlock block) {
		super(owner,block);
		// The base size 310 x 477 and the two integers parsed from resource text go to
		// setScaleFactors before any layout call, so every scaleBounds call below uses the same
		// factors. A resource value that is not an integer makes new Integer throw, and the dialog
		// is not built.
		RDMControlEditor.iconSize=310; 
		RDMControlEditor.gridX=dialogHeight; 
    RDMControlEditor.menuIndex = new Integer(Resources.getString("AOutBlockDialog.widthEng")).intValue();
    RDMControlEditor.menuCount = new Integer(Resources.getString("AOutBlockDialog.heightEng")).intValue();
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
	  setTitle(block.name);
	  contentPanel.removeAll();
	  // Each setBounds reads the shared static fields on RDMControlEditor straight after a
	  // Resources.scaleBounds call with the unscaled rectangle. Each scaleBounds call must
	  // therefore stay directly before the setBounds that uses it.
	  Resources.scaleBounds(2,2,296,dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	  Resources.scaleSize(310,dialogHeight);
	  setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
	 	
	    JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
	    // The name field is created here with the block's name and a 32-character limit, and
	    // listens for Enter like the other text fields.
	    nameField = new LimitedTextField(block.name, 32);
	    nameField.addKeyListener(this);
	    nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	    Resources.scaleBounds(20, 10, 50, 20);
	    nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	    Resources.scaleBounds(70, 10, 215, 20);
	    nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		  nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		  
	    minLabel = new JLabel(Resources.getString("common.MinLabel"));
	    minLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	    Resources.scaleBounds(20, 60, 50, 20);
	    minLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    minLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		  Resources.scaleBounds(70, 60, 215, 20);
		  minField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		  minField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		  minField.addKeyListener(this);
		  
	    maxLabel = new JLabel(Resources.getString("common.MaxLabel"));
	    maxLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	    Resources.scaleBounds(20, 85, 50, 20);
	    maxLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    maxLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	    Resources.scaleBounds(70, 85, 215, 20);
	    maxField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    maxField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
	    maxField.addKeyListener(this);
			
      Resources.scaleBounds(70, 110, 80, 20);
			scaleBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			scaleBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      fillUnitBox(scaleBox);

			scaleLabel = new JLabel(Resources.getString("common.ScaleLabel"));
      Resources.scaleBounds(20, 110, 40, 20);
      scaleLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			scaleLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			scaleLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			scaleLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
			unitsBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

      Resources.scaleBounds(70, 135, 80, 20);
			unitsBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			unitsBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

			// Units, min and max are editable only when board 0's type is an editable type. The
			// scale box is also locked for hours:minutes and minutes:seconds units. setVisible
			// repeats this test each time the dialog is shown, since the current document may have
			// changed.
			if ((RDMControlEditor.getCurrentDocument() != null) && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
				unitsBox.setEditable(true);
				minField.setEditable(true);
				maxField.setEditable(true);
        if ((block.getUnit().equals(Resources.getString("S.IDS_HRSMIN"))) || 
        		(block.getUnit().equals(Resources.getString("S.IDS_MINSEC"))) ) {
          scaleBox.setEnabled(false);
        } 
        else {
          scaleBox.setEnabled(true);
        }
			}
			else {
				unitsBox.setEditable(false);
				minField.setEditable(false);
				maxField.setEditable(false);
        scaleBox.setEnabled(false);
			}

      unitsBox.setSelectedItem(selectedUnit);
      // The unit list comes from getItemNames and replaces the whole model; setVisible rebuilds it
      // the same way and then selects the block's own unit.
      DefaultComboBoxModel dm = new DefaultComboBoxModel(getItemNames()); 
      unitsBox.setModel(dm);
      
			JLabel unitsLabel = new JLabel(Resources.getString("common.Units"));
      Resources.scaleBounds(20, 135, 40, 20);
      unitsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			unitsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			unitsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			unitsLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
	
      internalCheckBox = new JCheckBox(Resources.getString("common.Internal"));
			Resources.scaleBounds(66, 35, 80, 20);
      internalCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			internalCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			internalCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			internalCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
			
			broadcastCheckBox = new JCheckBox(Resources.getString("common.Broadcast"));
			Resources.scaleBounds(146, 35, 100, 20);
			broadcastCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			broadcastCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			broadcastCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			broadcastCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
			
			JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
      Resources.scaleBounds(50, 410, 70, 20);
			okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			okButton.addActionListener(this);

			JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
      Resources.scaleBounds(175, 410, 70, 20);
			cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			cancelButton.addActionListener(this);

      Resources.scaleBounds(20, 185, 50, 20);
      typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			typeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      Resources.scaleBounds(70, 185, 80, 20);
			ioModeBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      ioModeBox.addItemListener(this);
			// The first item added to the empty box becomes selected. Because the listener is
			// already attached, this fires itemStateChanged, which shows the fixed-mapping
			// controls.
			ioModeBox.addItem(Resources.getString("S.IDS_FIXED"));
			ioModeBox.addItem(Resources.getString("S.IDS_NETWORK"));
			ioModeBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

      boardBox.addItemListener(this);

      Resources.scaleBounds(70, 210, 80, 20);
			boardBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			boardBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

			boardDescLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			Resources.scaleBounds(155, 210, 100, 20);
			boardDescLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleBounds(20, 210, 45, 20);
      boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      Resources.scaleBounds(70, 235, 80, 20);
			outputBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      outputBox.addItemListener(this);
			outputBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

      Resources.scaleBounds(20, 235, 50, 20);
      outputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			outputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			outputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

			outputNameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			Resources.scaleBounds(155, 235, 80, 20);
			outputNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			defineButton.setFont(Resources.getFont(Resources.getString("S.p9Font")));
			Resources.scaleBounds(70, 260, 80, 20);
			defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			defineButton.addActionListener(this);
			defineButton.setVisible(true);

      // The device and value controls sit on exactly the same rows as the board and output
      // controls; showFixedControls and showNetworkControls keep only one of the two groups
      // visible.
      Resources.scaleBounds(20, 210, 45, 20);
      deviceLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      Resources.scaleBounds(70, 210, 80, 20);
			deviceNameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		  deviceNameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		  deviceNameField.addKeyListener(this);

      Resources.scaleBounds(20, 235, 50, 20);
      valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      Resources.scaleBounds(70, 235, 80, 20);
			valueNameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		  valueNameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		  valueNameField.addKeyListener(this);
	
			TextLabelPanel panel = new TextLabelPanel(Resources.getString("common.Output_Mapping"));
      Resources.scaleBounds(10, 160, 275, 240);
      panel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			panel.setBackground(Color.decode(Resources.getString("S.backgroundColor"))); 

			JLabel wlabel = new JLabel(Resources.getString("aoutdiaWarn.warning"));
      Resources.scaleBounds(20, 285, 65, 15);
      wlabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			wlabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			wlabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

			JLabel wlabel1 = new JLabel(Resources.getString("aoutdiaWarn.warning1"));
			wlabel1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(80, 285, 230, 15);
			wlabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			JLabel wlabel2 = new JLabel(Resources.getString("aoutdiaWarn.warning2"));
			wlabel2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(20, 300, 260, 15);
			wlabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			JLabel wlabel3 = new JLabel(Resources.getString("aoutdiaWarn.warning3"));
			wlabel3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(20, 315, 260, 15);
			wlabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      JLabel inlabel = new JLabel(Resources.getString("common.Note"));
      Resources.scaleBounds(20, 345, 35, 15);
      inlabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			inlabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			inlabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

			JLabel inlabel1 = new JLabel(Resources.getString("common.Fixed_inputs"));
			inlabel1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(50, 345, 230, 15);
			inlabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			JLabel inlabel2 = new JLabel(Resources.getString("common.conflict_settings"));
			inlabel2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(20, 360, 260, 15);
			inlabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			JLabel inlabel3 = new JLabel(Resources.getString("common.anotherIO"));
			inlabel3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(20, 375, 260, 15);
			inlabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);


			unitsBox.addItemListener(this);
			ioModeBox.addItemListener(this);
			boardBox.addItemListener(this);
			outputBox.addItemListener(this);
			defineButton.addActionListener(this);
			
			contentPanel.add(wlabel);
			contentPanel.add(wlabel1);
			contentPanel.add(wlabel2);
			contentPanel.add(wlabel3);
			contentPanel.add(inlabel);
			contentPanel.add(inlabel1);
			contentPanel.add(inlabel2);
			contentPanel.add(inlabel3);
			contentPanel.add(typeLabel);
			contentPanel.add(ioModeBox);
			contentPanel.add(boardLabel);
			contentPanel.add(boardBox);
			contentPanel.add(boardDescLabel);
			contentPanel.add(outputBox);
			contentPanel.add(outputLabel);
			contentPanel.add(outputNameLabel);
			contentPanel.add(defineButton);
			contentPanel.add(minField);
			contentPanel.add(minLabel);
			contentPanel.add(maxField);
			contentPanel.add(maxLabel);
			contentPanel.add(scaleBox);
			contentPanel.add(scaleLabel);
			contentPanel.add(deviceLabel);
			contentPanel.add(deviceNameField);
			contentPanel.add(valueLabel);
			contentPanel.add(valueNameField);                                                 
			contentPanel.add(panel);
			contentPanel.add(nameLabel);
			contentPanel.add(nameField);
			contentPanel.add(unitsBox);
			contentPanel.add(unitsLabel);
	  	contentPanel.add(internalCheckBox);
	  	contentPanel.add(broadcastCheckBox);
			contentPanel.add(okButton);
			contentPanel.add(cancelButton);

			// Accepted labels for each port kind; isPortAvailable checks a port's document label
			// against the list for its kind. The PWM label is accepted both among the plain output
			// types and in pwmTypes.
			outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_MA_OUT"));
			outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_VOUT"));
			outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_ANALOG_OUT"));
			outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_STEPPER"));
			outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_PWM"));
			
			universalTypes.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			
			pwmTypes.addElement(Resources.getString("S.IDS_IOTYPE_PWM"));
	}

	/**
	 * The branches are tested in order output, universal, PWM, so a port matching several kinds
	 * takes the first one. A port counts only in mode unused, with its label type in the accepted
	 * list for its kind, and with no existing mapping reported for this block, board and index.
	 */
	private boolean isPortAvailable(PhysicalIOInfo pio) {
		if (pio != null) {
			if (pio.isOutput() && pio.mode.equals(Resources.getString("S.IDS_MODE_UNUSED"))) {
				int board = pio.board;
				int index = pio.index;
				// The type comes from the document's label for this board and index, not from pio
				// itself, so relabelling a port in the document changes whether it is offered.
				String type = RDMControlEditor.getCurrentDocument().getOutputLabel(board,index);
				boolean acceptableType = (outputTypes.indexOf(type) >= 0);
				
				// For example, an unused output on board 2, index 5, whose label is any of the
				// five outputTypes entries is offered unless the document reports a mapping for
				// this block at board 2, index 5.
				return (acceptableType && !RDMControlEditor.getCurrentDocument().hasOutputMapping(block, board, index));
			}
			else if (pio.isUniversal() && pio.mode.equals(Resources.getString("S.IDS_MODE_UNUSED"))) {
				int board = pio.board;
				int index = pio.index;
				String type = RDMControlEditor.getCurrentDocument().getUniversalLabel(board,index);
				boolean acceptableType = (universalTypes.indexOf(type) >= 0);
				
				return (acceptableType && !RDMControlEditor.getCurrentDocument().hasAnalogMapping(block, board, index));
			}
			else if (pio.isPwm() && pio.mode.equals(Resources.getString("S.IDS_MODE_UNUSED"))) {
				int board = pio.board;
				int index = pio.index;
				String type = RDMControlEditor.getCurrentDocument().getPwmLabel(board,index);
				boolean acceptableType = (pwmTypes.indexOf(type) >= 0);
				
				return (acceptableType && !RDMControlEditor.getCurrentDocument().hasPwmMapping(block, board, index));
			}
			else {
				// Ports of none of the three kinds, or in any mode other than unused, are never
				// offered.
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	/**
	 * Reloads every control from the block and the current document each time it runs, whether
	 * showing or hiding, then delegates. Handlers that must keep the user's typed values call
	 * super.setVisible directly instead.
	 */
	@Override
	public void setVisible(boolean b) {
		// If this runs before this class's field initializers, as a call from a superclass
		// constructor would, unitsBox is still null and only the superclass behaviour runs.
		if (unitsBox != null) {
			if (boardBox != null) {
				if ((RDMControlEditor.getCurrentDocument() != null) && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
					unitsBox.setEditable(true);
					minField.setEditable(true);
					maxField.setEditable(true);
	        if ((block.getUnit().equals(Resources.getString("S.IDS_HRSMIN"))) || 
	        		(block.getUnit().equals(Resources.getString("S.IDS_MINSEC"))) ) {
	          scaleBox.setEnabled(false);
	        } 
	        else {
	          scaleBox.setEnabled(true);
	        }
				}
				else {
					unitsBox.setEditable(false);
					minField.setEditable(false);
					maxField.setEditable(false);
			  	scaleBox.setEnabled(false);
				}
			}
			
			AOutBlock block = (AOutBlock)this.block;
			// The broadcast box is shown only for documents that support broadcast, and its value
			// is loaded and saved only under the same test.
			if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
			broadcastCheckBox.setVisible(true);
			} else {
			broadcastCheckBox.setVisible(false);
			}
			try {
				String mode = block.getOutputType();
				// Selecting the stored mode fires itemStateChanged only when it differs from the
				// current one; the explicit show calls further down cover the case where no event
				// fires.
				ioModeBox.setSelectedItem(mode); // force dialog to match
				DefaultComboBoxModel dm = new DefaultComboBoxModel(getItemNames());
				unitsBox.setModel(dm);
	
				// applyName rebuilds boardBox from scratch, and its item events run
				// populateOutputs, so the board and output lists reflect the ports available now.
				applyName(); // to ensure the list of board #'s is in order
				int boardNumber = block.boardNum;
				int outputNumber = block.outputNum;
				// check for a consistency problem in connection to board
				// first assume that everything is OK
				boolean OK = true;
				// Example: the block stores board 3, but the rebuilt list holds only 0 and 2
				// because board 3 has no available port, so OK becomes false. A negative stored
				// board skips the check.
				if (boardNumber >= 0) {
					// check that this board number is in the list
					OK = false;
					for (int i = 0; i < boardBox.getItemCount(); ++i) {
						String item = (String)boardBox.getItemAt(i);
						if (item.equals("" + boardNumber)) {
							OK = true;
						}
					}
				}
				// The warning appears only in fixed mode; a network block's stored board number is
				// not checked against the list.
				if ((block.getOutputType().equals(Resources.getString("S.IDS_FIXED"))) && (OK == false)) {
					// there is a problem
					// generate a message to the user
					MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("common.ERROR"),true);
					messageDialog.addMessage(Resources.getString("common.board_conflicts"));
					messageDialog.addMessage(Resources.getString("common.DMDD"));
					messageDialog.addMessage("");
					messageDialog.addMessage(Resources.getString("common.use_board") + boardNumber + ".");
					messageDialog.addMessage(Resources.getString("common.notanalog_output"));
					messageDialog.addMessage("");
					messageDialog.addMessage(Resources.getString("common.output_selection"));
					messageDialog.addMessage(Resources.getString("common.avoid_erroneous"));
					messageDialog.setVisible(true); 
				}
				// populateOutputs is called again explicitly because setSelectedItem fires no
				// event when the stored board is already the selected one.
				if (boardBox.getItemCount() > 0) {
					if (boardNumber >= 0) {
						boardBox.setSelectedItem("" + boardNumber);
					}
					else {
						boardBox.setSelectedItem(0);
					}
					populateOutputs();
	
					// The stored output is found by its index, with the kind taken from the
					// block's flags (universal before PWM), and selected by its label. When no
					// port matches, the first available output stays selected.
					if (outputNumber >= 0) {
						String type = Resources.getString("S.IDS_OUTPUT");
						if (block.universal) {
							type = Resources.getString("S.IDS_UNIVERSAL");
						}
						else if (block.pwm) {
							type = Resources.getString("S.IDS_PWM");
						}
						int index = outputNumber;
						int board;
						String boardString = (String)boardBox.getSelectedItem();
						// This is whichever board is selected now; if the stored board was not in
						// the list, the lookup uses the board that stayed selected.
						if (boardString != null) {
							board = Integer.parseInt(boardString);
							PhysicalIOInfo pio = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(board,index,type);
							if (pio != null) {
								outputBox.setSelectedItem(pio.label);
							}
						}
						repaint();
					}
				}
	
				// The mode box is usable only when at least one board is listed and the document's
				// ioFlagA is set.
				boolean enabled = (boardBox.getItemCount() > 0) && RDMControlEditor.getCurrentDocument().ioFlagA;
				ioModeBox.setEnabled(enabled);
				String deviceName = block.deviceName;
				String valueName = block.valueName;
				String minStr = block.minValue;
				String maxStr = block.maxValue;
				String scale = ((Block)block).stepValue;
		    String unit = block.getUnit();
				deviceNameField.setText(deviceName);
				valueNameField.setText(valueName);
				minField.setText(minStr);
				maxField.setText(maxStr);
				scaleBox.setSelectedItem(scale);
				if ((RDMControlEditor.drawingPane != null) && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
	        if ((unit.equals(Resources.getString("S.IDS_HRSMIN"))) || 
	        		(unit.equals(Resources.getString("S.IDS_MINSEC"))) ) {
	          scaleBox.setEnabled(false);
	        } 
	        else {
	          scaleBox.setEnabled(true);
	        }
				}
				else {
		  		scaleBox.setEnabled(false);
				}
				if (mode.equals(Resources.getString("S.IDS_FIXED"))) {
					showFixedControls();
				}
				else if (mode.equals(Resources.getString("S.IDS_NETWORK"))) {
					showNetworkControls();
				}
				// selectedUnit is updated only when the selection call returns normally, so the
				// time-parsing rule in applyChanges follows the block's unit after a successful
				// load.
				if (unit != null) {
					try {                          
						unitsBox.setSelectedItem(unit);
						selectedUnit = unit;
					}
					catch (Exception ex) {
						// catches the case when there is no such name in the list
					}
				}
			  	internalCheckBox.setSelected(block.internal);
			  	if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
			  		broadcastCheckBox.setSelected(block.broadcast);
			    }                                                  
				// Runs last so the output name label matches the output selected above.
				updateValueLabel();
			}
			catch (Exception e) {
				// Any failure while loading is printed, and the dialog is still shown with
				// whatever was loaded up to that point.
				e.printStackTrace();
			}
		}
		super.setVisible(b);
	}

	/**
	 * Lists, in ascending order, the boards 0 through 13 that have at least one port passing
	 * isPortAvailable. If none qualifies it lists board 0 alone, so the box is never empty
	 * afterwards. The first board added becomes selected, which fires itemStateChanged and fills
	 * the output list.
	 */
	private void applyName() {
		boardBox.removeAllItems();
		for (int b = 0; b < 14; b++) {
			boolean has = false;
			
			Vector physicalIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
			// The inner scan stops at the first available port on the board, so the method makes
			// at most 14 passes over physicalIOs.
			for (int i = 0; (i < physicalIOs.size() && !has); ++i) {
				PhysicalIOInfo pio = (PhysicalIOInfo)physicalIOs.elementAt(i);
				if (pio != null) {
					if (pio.board == b) {
						if (isPortAvailable(pio)) {
							has = true;
						}
					}
				}
			}
			if (has) {
				boardBox.addItem("" + b);
			}
		}
		// After removeAllItems, the first addItem selects its entry, so an index of -1 here means
		// no board was added.
		if (boardBox.getSelectedIndex() == -1) {
			// board 0 is default
			boardBox.addItem("0");
		}
		boardBox.updateUI();
	}

	/**
	 * Shows the board, output and Define controls and hides the network device and value fields;
	 * showNetworkControls is its exact inverse.
	 */
	private void showFixedControls() {
		boardLabel.setVisible(true);
		boardBox.setVisible(true);
		boardDescLabel.setVisible(true);
		outputBox.setVisible(true);
		outputLabel.setVisible(true);
		outputNameLabel.setVisible(true);
		defineButton.setVisible(true);
		deviceNameField.setVisible(false);
		deviceLabel.setVisible(false);
		valueNameField.setVisible(false);
		valueLabel.setVisible(false);
	}

	private void showNetworkControls() {
		boardLabel.setVisible(false);
		boardBox.setVisible(false);
		boardDescLabel.setVisible(false);
		outputBox.setVisible(false);
		outputLabel.setVisible(false);
		outputNameLabel.setVisible(false);
		defineButton.setVisible(false);
		deviceNameField.setVisible(true);
		deviceLabel.setVisible(true);
		valueNameField.setVisible(true);
		valueLabel.setVisible(true);
	}

	/**
	 * Rebuilds outputBox with the available ports of the selected board, in physicalIOs order, and
	 * appends the matching universal and PWM flags. Index i of outputBox therefore always maps to
	 * index i of both vectors. With no board selected it only clears the three lists.
	 */
	private void populateOutputs() {
    outputBox.removeAllItems();
    outputUniversalFlags.removeAllElements();
    outputPwmFlags.removeAllElements();
    String boardString = (String)boardBox.getSelectedItem();
    if (boardString != null) {
      int board = Integer.parseInt(boardString);
      int boardType = RDMControlEditor.getCurrentDocument().getBoardType(board);
      BoardIoNames bin = RDMControlEditor.getBoardTypeById(boardType);
      if (bin != null) {
      	// When the board type is unknown, the description label keeps its previous text.
      	boardDescLabel.setText(bin.title);
      }
			Vector physicalIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
				for (int i = 0; i < physicalIOs.size(); i++) {
					PhysicalIOInfo pio = (PhysicalIOInfo)physicalIOs.elementAt(i);
					if (pio != null) {
						if (pio.board == board && isPortAvailable(pio)) {
	              // addItem fires outputBox's item events before this entry's flags are appended.
	              // updateValueLabel's index bound check skips that moment: at the first port the
	              // selected index is 0 while both flag vectors are still empty.
	              outputBox.addItem(pio.label);
	              outputUniversalFlags.add(new Boolean(pio.isUniversal()));
	              outputPwmFlags.add(new Boolean(pio.isPwm()));
						}
					}
				}
      outputBox.updateUI();
    }
		repaint();
  }

	/**
	 * Shows the display name of the selected port next to the output box, finding the port by
	 * board, label and kind. The kind is universal if that flag is set, else PWM if that flag is
	 * set, else plain output. Without a selected board and output, the label is left unchanged.
	 */
	private void updateValueLabel() {
    String boardString = (String)boardBox.getSelectedItem();
    String outputString = (String)outputBox.getSelectedItem();
    if ((boardString != null) && (outputString != null)) {
			int board = Integer.parseInt(boardString);
			int index = outputBox.getSelectedIndex();
			if ((index >= 0) && (index < outputUniversalFlags.size())) {
				Boolean isUniversal = (Boolean)outputUniversalFlags.elementAt(index);
				Boolean isPwm = (Boolean)outputPwmFlags.elementAt(index);
				String type = Resources.getString("S.IDS_OUTPUT");
				if (isUniversal.booleanValue()) {
					type = Resources.getString("S.IDS_UNIVERSAL");
				}
				else if (isPwm.booleanValue()) {
					type = Resources.getString("S.IDS_PWM");
				}
				
				PhysicalIOInfo pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(board,outputString,type);
				if (pio != null) {
					outputNameLabel.setText(pio.displayName);
				}
				else {
					outputNameLabel.setText("Unused");
				}
			}
	  }
	}
	
 	/**
 	 * Checks the name, the fixed-mode port selection and both limits before writing anything. On
 	 * the first failure it shows a message and returns false, so the caller keeps the dialog open.
 	 * In network mode, an empty or already-used device/value pair still returns false, but the
 	 * name, limits, scale and flags have already been written by then.
 	 */
 	private boolean applyChanges() {
 		AOutBlock block = (AOutBlock)this.block;

		String mode = (String)ioModeBox.getSelectedItem();
		String name = nameField.getText();
		String minStr = minField.getText();
		String maxStr = maxField.getText();
		String scale = (String)scaleBox.getSelectedItem();
		// The parse rule follows the last unit picked, while the unit finally stored comes from
		// unitsBox's selected item.
		String unit = selectedUnit;
		
		if (name.length() == 0) {
			MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("common.Namingproblem"),true);
			messageDialog.addMessage(Resources.getString("common.Blockmusthaveaname"));
			messageDialog.setVisible(true); 
			return false;
		}
		
		// Only fixed mode needs a board and output selection; the network fields are checked
		// further down.
		if (mode.equals(Resources.getString("S.IDS_FIXED"))) {
			// Fixed
			// make sure a port is selected
			int boardIndex = boardBox.getSelectedIndex();
			int outputIndex = outputBox.getSelectedIndex();
			if ((boardIndex < 0) || (outputIndex < 0)) {
				// invalid board or output selection
        MessageDialog3 messageDialog = new MessageDialog3(getParentFrame(),Resources.getString("common.Invalid_Selection"),true);
        messageDialog.addMessage(Resources.getString("common.fixed_output"));
        messageDialog.setVisible(true);
				return false;
			}
		}
		
    Double minVal;
    Double maxVal;
    // For ordinary units the text must parse as a Double, so entries such as 12.5 or -3 are
    // accepted.
    if (!unit.equals(Resources.getString("SettingBlockDialog.hrs_min")) && 
    	!unit.equals(Resources.getString("SettingBlockDialog.min_sec"))) {  
	    try {
		  	minVal = new Double(minStr);
		 }
		 catch (Exception e) {
		 	MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Number_error"),true);
        	messageDialog.addMessage(Resources.getString("SettingBlockDialog.Mincontain_number"));
        	messageDialog.setVisible(true);
		  	return false;
		}
    }
    else {
    	// Time units take h:m text and convert it to total minutes: 1:30 gives 1*60+30 = 90, and
    	// 45 with no colon gives 0 hours and 45 minutes. A colon at position 0 leaves ":30" as the
    	// minutes text, which fails to parse. Minutes above 59 are accepted, so 2:75 gives 195.
    	String hours = "0";
    	String minutes = minStr;
      int idx = minStr.indexOf(":");
      if (idx > 0) {
      	hours = minStr.substring(0,idx);
      	minutes = minStr.substring(idx+1);
      }
      try {                          
	   		int hoursInt = Integer.parseInt(hours);
	   		int minutesInt = Integer.parseInt(minutes);
        minVal = new Double(hoursInt*60+minutesInt);
      }
      catch (Exception ex) {
        MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Time_error"),true);
			  messageDialog.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
			  messageDialog.addMessage(Resources.getString("SettingBlockDialog.format"));
			  messageDialog.addMessage("");
			  messageDialog.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
			  messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples2"));
			  messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples3"));
				messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples4"));
				messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples5"));
        messageDialog.setVisible(true);
        return false;	
      }
    }
    // Max follows the same two rules as min. The converted values are used only for the range
    // check below, and the raw text is what gets stored.
    if (!unit.equals(Resources.getString("SettingBlockDialog.hrs_min")) && 
    	!unit.equals(Resources.getString("SettingBlockDialog.min_sec"))) {  
 	   try {
	       maxVal = new Double(maxStr);
		 }
	    catch (Exception e) {
		 	MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Number_error"),true);
        	messageDialog.addMessage(Resources.getString("SettingBlockDialog.Maxcontain_number"));
        	messageDialog.setVisible(true);
		 	return false;
		}
    }
    else {
    	String hours = "0";
    	String minutes = maxStr;
      int idx = maxStr.indexOf(":");
      if (idx > 0) {
      	hours = maxStr.substring(0,idx);
      	minutes = maxStr.substring(idx+1);
      }
      try {                          
	   		int hoursInt = Integer.parseInt(hours);
	   		int minutesInt = Integer.parseInt(minutes);
        	maxVal = new Double(hoursInt*60+minutesInt);
      }
      catch (Exception ex) {
        MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Time_error"),true);
			  messageDialog.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
			  messageDialog.addMessage(Resources.getString("SettingBlockDialog.format"));
			  messageDialog.addMessage("");
			  messageDialog.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
			  messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples2"));
			  messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples3"));
				messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples4"));
				messageDialog.addMessage("                    "+Resources.getString("SettingBlockDialog.Examples5"));
        messageDialog.setVisible(true);
        return false;	
      }
    }
	// min and max must both lie between -199,999,999.9 and 199,999,999.9
    if (minVal < -1.999999999E08 || minVal > 1.999999999E08 || maxVal < -1.999999999E08 || maxVal > 1.999999999E08) {
			MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Number_error"),true);
        messageDialog.addMessage(Resources.getString("SettingBlockDialog.minmaxvaluerange"));
        messageDialog.setVisible(true);
			return false;
    }
		// Example: a min of "1:30" passes the range check as 90 but is stored on the block as
		// "1:30".
		block.setName(name);
		block.outputTypeLabel = mode;
		block.minValue = minStr;
		block.maxValue = maxStr;
		block.stepValue = scale;
		block.internal = internalCheckBox.isSelected();
		if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
		block.broadcast = broadcastCheckBox.isSelected();
		}
	  // Only blocks that are not internal take part in the document's duplicate-name check.
	  if (!block.internal) {
         RDMControlEditor.getCurrentDocument().checkDuplicateName((Block)block);
		 }   // check for duplicate names
		
        try {                                  	
        	// When nothing is selected in unitsBox, the stored unit is left unchanged.
        	String s = (String)unitsBox.getSelectedItem();
        	if (s != null) {
        		block.setUnit(s);
        	}
        }	
        catch (Exception ex) {}
		// Moves the block between the three port tables: plain outputs in outputScaling, universal
		// ports in analogScaling and PWM ports in pwmScaling. The clean-up of the previous entry
		// reads block.boardNum and outputNum before they are overwritten below, so those
		// assignments must stay last.
		if (mode.equals(Resources.getString("S.IDS_FIXED"))) {
			// Fixed
			int board = Integer.parseInt((String)boardBox.getSelectedItem());
			String boardName = boardDescLabel.getText();
      String outputName = (String)outputBox.getSelectedItem();
			int index = outputBox.getSelectedIndex();
			// If the selection is out of step with the flag vectors, or the port is not found, the
			// block keeps its previous mapping and the method still returns true.
			if ((index >= 0) && (index < outputUniversalFlags.size())) {
				Boolean isUniversal = (Boolean)outputUniversalFlags.elementAt(index);
				Boolean isPwm = (Boolean)outputPwmFlags.elementAt(index);
				String type = Resources.getString("S.IDS_OUTPUT");
				if (isUniversal.booleanValue()) {
					type = Resources.getString("S.IDS_UNIVERSAL");
				}
				else if (isPwm.booleanValue()) {
					type = Resources.getString("S.IDS_PWM");
				}
				
				PhysicalIOInfo pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(board,outputName,type);
				if (pio != null) {
					if (isUniversal.booleanValue()) {
						RDMControlEditor.getCurrentDocument().outputScaling.remove(block);
						RDMControlEditor.getCurrentDocument().analogScaling.put((Block)block,new IntPair(board,pio.index));
						if (!block.universal) {
							// Switching to a universal port from a mapping that was not universal
							// clears the matches for the old board and output from outputScaling.
							AOutBlock.removeJMatches(RDMControlEditor.getCurrentDocument().outputScaling,Integer.toString(block.boardNum),Integer.toString(block.outputNum));
						}
					}
					else if (isPwm.booleanValue()) {
						if (!block.universal) {
							// For a PWM port, the matches for the old board and output are cleared
							// from pwmScaling unless the previous mapping was universal, and the
							// block's own outputScaling entry is dropped.
							AOutBlock.removePwmMatches(RDMControlEditor.getCurrentDocument().pwmScaling,Integer.toString(block.boardNum),Integer.toString(block.outputNum));
						}
						RDMControlEditor.getCurrentDocument().outputScaling.remove(block);
						RDMControlEditor.getCurrentDocument().pwmScaling.put((Block)block,new DMPwm(board,pio.index));
					}
					else {
						// A plain output replaces the block's outputScaling entry; if the block
						// was universal before, its old matches in analogScaling are cleared.
						RDMControlEditor.getCurrentDocument().outputScaling.put((Block)block,new IntStringPairB(board,pio.index));
						if (block.universal) {
							AOutBlock.removeKMatches(RDMControlEditor.getCurrentDocument().analogScaling,Integer.toString(block.boardNum),Integer.toString(block.outputNum));
						}
					}
					
					block.boardNum = board;
					block.outputNum = pio.index;
					block.boardName = boardName;
					block.universal = isUniversal.booleanValue();
					block.pwm = isPwm.booleanValue();
				}
			}
		}
		else if (mode.equals(Resources.getString("S.IDS_NETWORK"))) {
			// Network
			String deviceName = deviceNameField.getText();
			String valueName = valueNameField.getText();
			if ((deviceName.length() == 0) || (valueName.length() == 0)) {
				// invalid mapping
	      MessageDialog3 messageDialog = new MessageDialog3(getParentFrame(),Resources.getString("common.Invalid_Mapping"),true);
	      messageDialog.addMessage(Resources.getString("common.fields_empty"));
	      messageDialog.setVisible(true); 
				return false;
			}
			// Rejects a device/value pair that another block already holds in outputScaling. The
			// block's own entry is skipped, so saving the same pair again passes. Every value in
			// the table is read as an IntStringPairB.
			Hashtable scaling = RDMControlEditor.getCurrentDocument().outputScaling;
			Enumeration e = scaling.keys();
			while (e.hasMoreElements()) {
				Block block2 = (Block)e.nextElement();
				if (block2 != block) {
					IntStringPairB map = (IntStringPairB)scaling.get(block2);
					String others = map.stringValue;
					String others2 = map.secondStringValue;
					if (others.equals(deviceName) && others2.equals(valueName)) {
			      MessageDialog3 messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(),"Output mapping conflict",true);
			      messageDialog.addMessage(Resources.getString("common.already_mapped"));
			      messageDialog.addMessage(Resources.getString("common.another_output"));
			      messageDialog.addMessage("");
			      messageDialog.addMessage(Resources.getString("common.different_device"));
			      messageDialog.addMessage(Resources.getString("common.try_again"));
			      messageDialog.setVisible(true); 
			      return false;
					}
				}
			}
			// The block's old entry is removed before the new device/value pair is stored,
			// replacing any fixed mapping it had in outputScaling.
			scaling.remove(block);
			block.deviceName = deviceName;
			block.valueName = valueName;
			scaling.put((Block)block,new IntStringPairB(deviceName,valueName));
		}
		RDMControlEditor.drawingPane.noop();
		return true;
	}
	
	/**
	 * OK and Cancel are recognised by their action command, which for these buttons is their
	 * localised label text; the Define button is recognised by its source. While enabled is false,
	 * an action event is consumed only to set it back to true.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	  if (enabled) {  
			String command = e.getActionCommand();
			Object source = e.getSource();
			if (command.equals(Resources.getString("S.IDS_OK"))) {
				// super.setVisible is used so that this class's setVisible does not reload the
				// block and overwrite what the user typed after a failed apply.
				if (!applyChanges()) {
					super.setVisible(true);
				}
				else {
					super.setVisible(false);
				}
			}
			else if (command.equals(Resources.getString("S.IDS_CANCEL"))) {
				super.setVisible(false);
			}
			else if (source == defineButton) {
				String boardString = (String)boardBox.getSelectedItem();
				if (boardString != null) {
					int board = Integer.parseInt(boardString);
					String outputString = (String)outputBox.getSelectedItem();
					int index = outputBox.getSelectedIndex();
					if ((index >= 0) && (index < outputUniversalFlags.size())) {
						Boolean isUniversal = (Boolean)outputUniversalFlags.elementAt(index);
						Boolean isPwm = (Boolean)outputPwmFlags.elementAt(index);
						String type = Resources.getString("S.IDS_OUTPUT");
						if (isUniversal.booleanValue()) {
							type = Resources.getString("S.IDS_UNIVERSAL");
						}
						else if (isPwm.booleanValue()) {
							type = Resources.getString("S.IDS_PWM");
						}
						
						PhysicalIOInfo pio = RDMControlEditor.getCurrentDocument().findPhysicalIO(board,outputString,type);
						if (pio != null) {
							if (enabled) { 
								// enabled is cleared before the mapping dialog opens, so the next
								// action event this dialog receives is ignored and only re-enables
								// it.
								enabled = false;
								AOutBlock block = (AOutBlock)this.block;
								// The mapping dialog receives the chosen port's category and is
								// placed 30 pixels right of and 50 pixels above this dialog's
								// top-left corner.
								AOutBlockMappingDialog mappingDialog = new AOutBlockMappingDialog(owner,block,pio.category);
						  	Point p = getLocationOnScreen();
						  	mappingDialog.setLocation(p.x + 30,p.y-50);
								mappingDialog.setVisible(true);
							}
						}
					}
				}
			}
		}
		else {
			enabled = true;
		}
	}
	
	/**
	 * Handles selection and deselection events alike, since the state change is never checked, so
	 * one combo change can run its branch once per event.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		ItemSelectable s = e.getItemSelectable();
		if (s instanceof JComboBox) {
			if (e.getSource() == boardBox) {
				try {
					populateOutputs();
					if (outputBox.getItemCount() > 0) {
						outputBox.setSelectedItem(0);
						// The output box is disabled when the chosen board offers no available
						// port.
						outputBox.setEnabled(true);
					}
					else {
						outputBox.setEnabled(false);
					}
					
					updateValueLabel();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			else if (e.getSource() == ioModeBox) {
				try {
						// Only switches the visible control group; the chosen mode is written to
						// the block in applyChanges.
						String mode = (String)ioModeBox.getSelectedItem();
						if (mode.equals(Resources.getString("S.IDS_NETWORK"))) {
							showNetworkControls();
						}
						else if (mode.equals(Resources.getString("S.IDS_FIXED"))) {
							showFixedControls();
						}
						repaint();
						updateValueLabel();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			else if (e.getSource() == unitsBox) {
            	    selectedUnit = (String)unitsBox.getSelectedItem();
            	    String min = "";
            	    String max = "";
            	    String scale = "";
          		  // Picking a unit other than the block's loads that unit's default min, max and
          		  // step. Picking the block's own unit again restores the stored values, so
          		  // switching away and back discards any limits typed in between.
          		  if (selectedUnit.compareTo(block.getUnit()) != 0) {          	    
          		  	min = Resources.getDefaultMin(selectedUnit);
    	      		max = Resources.getDefaultMax(selectedUnit);
    	      		scale = Resources.getDefaultStep(selectedUnit);
            	    }
            	    else {
            	    	min = block.minValue;
            	    	max = block.maxValue;
            	    	scale = block.stepValue;
            	    } 
          		minField.setText(min);
          		maxField.setText(max);
          		scaleBox.setSelectedItem(scale);
          		// Same editability rule for the scale box as in the constructor and setVisible,
          		// applied to the newly picked unit.
          		if ((RDMControlEditor.drawingPane != null) && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            	    	if ((selectedUnit.equals(Resources.getString("S.IDS_HRSMIN"))) || 
            	    			(selectedUnit.equals(Resources.getString("S.IDS_MINSEC"))) ) {
              			scaleBox.setEnabled(false);
            	    	} 
            	    	else {
              		scaleBox.setEnabled(true);
            	    }
          		}
          		else {
              	scaleBox.setEnabled(false);
          		}           
			}
			// Also runs for outputBox events, which is how the port name label follows the chosen
			// output.
			repaint();
			updateValueLabel();
		}
  }

	/**
	 * Enter in any text field carrying this listener (name, min, max, device or value) applies the
	 * changes and closes the dialog only on success. On failure, the message already shown leaves
	 * the dialog open with the typed text intact.
	 */
	@Override
	public void keyPressed(KeyEvent e) {		
		int key = e.getKeyCode();
		if (key == KeyEvent.VK_ENTER) {
			if (applyChanges()) {
				super.setVisible(false);
			}
		}
	}
}
