/*
 * Builds and runs the edit dialog for a network parameter block: its name, min/max range, scale
 * step, units, internal and broadcast flags, and a device/value mapping. The constructor lays out
 * fixed-position widgets through Resources scaling. setVisible reloads every control from the
 * block each time the dialog is shown, and itemStateChanged keeps min, max and step in line with
 * the chosen units. OK or Enter runs validateAndSave, which parses the range, rejects a
 * device/value pair already held by another block in the document's outputScaling table, and only
 * then writes the block and its table entry.
 */
package Control.blocks.nwparam;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.IntStringPairB;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Block;
import Control.MessageDialog3;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.ItemSelectable;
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
 * Listens to its own combo boxes for selection changes and to the name, min and max fields for
 * Enter. block, nameField and contentPanel are inherited from BlockNameDialog.
 */
public final class NwParamBlockDialog extends BlockNameDialog implements ItemListener, KeyListener {

	private JComboBox typeCombo;
	/**
	 * Holds the lower limit as typed; it is stored on the block as the raw string, so a time value
	 * such as 1:30 is saved in that form.
	 */
	private JTextField minField; // minimum value
	private JTextField maxField; // maximum value
	/**
	 * Filled by fillUnitBox; disabled for hr:min and min:sec units and on boards that are not
	 * editable.
	 */
	private JComboBox scaleCombo; // scale step
	private JComboBox unitsCombo;

	private javax.swing.JLabel typeLabel; 
 	private javax.swing.JLabel minLabel;
	private javax.swing.JLabel maxLabel; 
 	private javax.swing.JLabel scaleLabel;
	private javax.swing.JLabel deviceLabel;
	private javax.swing.JLabel valueLabel;

	/**
	 * Editable, so the user can type a device name that is not in the list; setVisible empties its
	 * item list before restoring the stored name.
	 */
	private		JComboBox	deviceCombo;
	private		JComboBox	valueCombo;
	/**
	 * Copies of the block's mapping taken at construction; setVisible reads the block directly
	 * through same-named local variables instead.
	 */
	private		String		deviceName = "";
	private		String		valueName = "";
	private		JCheckBox internalCheck;
	private		JCheckBox broadcastCheck;

	/**
	 * Units currently chosen in the dialog. validateAndSave uses this value, not the combo box, to
	 * decide between time parsing and plain number parsing.
	 */
	private		String		selectedUnits = "None";
	private		Vector		outputTypes = new Vector();
	private		Vector		universalTypes = new Vector();
	/**
	 * Design height in unscaled pixels; used for the dialog size, for the content panel height
	 * (minus 37) and as an input to the scale factors.
	 */
	private 	int	dialogHeight =   400;

	// *****************************************************************
	public NwParamBlockDialog(JFrame parent, NwParamBlock source) {
		// *****************************************************************

		super(parent, source);
		//====== Start: scaling ======== 
		RDMControlEditor.iconSize =310;
		RDMControlEditor.gridX=     dialogHeight;
		// The widthEng and heightEng resource strings must parse as integers, otherwise the
		// Integer constructor throws NumberFormatException and the dialog is never built.
		RDMControlEditor.menuIndex=  new Integer(Resources.getString("NwParamBlockDialog.widthEng"));
		RDMControlEditor.menuCount= new Integer(Resources.getString("NwParamBlockDialog.heightEng"));
		// The scale factors are set before any scaleBounds or scaleSize call below, so every
		// position computed afterwards uses this dialog's sizes.
		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX, RDMControlEditor.menuCount);
        //====== End: scaling ======== 
		
		setTitle(source.name);
	    // The base dialog's content is cleared so that only the widgets added below appear.
	    contentPanel.  removeAll ()     ;
			
		// Every setBounds below reads the four static RDMControlEditor fields immediately after
		// its own scaleBounds call. Each pair must stay adjacent and in this order, or a widget
		// takes the bounds computed for another one.
		Resources.scaleBounds(2,2, 296,dialogHeight-37);
		contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		// Same pairing as for the widgets: scaleSize comes first, then setSize reads iconSize and
		// gridX.
		Resources.scaleSize(310, dialogHeight);		setSize( RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		
		// Seeds selectedUnits so that an OK pressed before any units change still parses the range
		// by the block's units.
		selectedUnits = source.unit;
		
		
		deviceName = source.deviceName;
		valueName = source.valueName;
		
		
		
		
		JLabel nameLabel = new JLabel(Resources.getString("common.Name")); 		Resources.scaleBounds(20,10, 50, 20);
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		nameLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		
		// The second argument, 32, is passed to LimitedTextField together with the block's current
		// name.
		nameField  = new LimitedTextField(source.name, 32);	
		// Enter in this field, and in the min and max fields, is handled by keyPressed, which
		// validates and saves in the same way as OK.
		nameField.addKeyListener(this);
		Resources.scaleBounds(70,10, 215, 20);
		nameField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
	
		
		
		minField = new JTextField();
		minField.addKeyListener(this);
		Resources.scaleBounds(70,35,215, 20);
		minField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		minField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		minLabel = new JLabel(Resources.getString("common.MinLabel"));		Resources.scaleBounds(20,35, 50, 20);
		minLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		minLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		minLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		
		maxField = new JTextField();
		maxField.addKeyListener(this);
		Resources.scaleBounds(70, 60, 215, 20);
		maxField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		maxField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		maxLabel = new JLabel(Resources.getString("common.MaxLabel"));	Resources.scaleBounds(20, 60, 50, 20);
		maxLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		maxLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		maxLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		
		scaleCombo = new JComboBox();
		
		Resources.scaleBounds(70, 85, 80, 20);
		scaleCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
 	  	scaleCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
 	   	fillUnitBox(scaleCombo);
		scaleLabel = new JLabel(Resources.getString("common.ScaleLabel")); Resources.scaleBounds(20, 85, 40, 20);
		scaleLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		scaleLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		scaleLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		scaleLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
 
		unitsCombo = new JComboBox();
		Resources.scaleBounds(70, 110, 80, 20);
		unitsCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
 	   	unitsCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Range and units can be edited only when a drawing pane exists and the first board of the
		// current document is an editable type. On any other board the limits are read-only and
		// the scale step is off.
		if (RDMControlEditor.drawingPane != null && (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))){
			unitsCombo.setEditable(true);
			minField.setEditable(true);
			maxField.setEditable(true);
			// time based units have no scale step
			if ((source.unit.equals(Resources.getString("S.IDS_HRSMIN")))
					||(source.unit.equals(Resources.getString("S.IDS_MINSEC")))){
				scaleCombo.setEnabled(false);
				
			}else{
				scaleCombo.setEnabled(true);
				
			}
		} else {
			unitsCombo.setEditable(false);
			minField.setEditable(false);
			maxField.setEditable(false);
			scaleCombo.setEnabled(false);
		}
		// The listener is attached before the selection is set, so this selection can already
		// reach itemStateChanged and rewrite the min/max fields. setVisible later reloads them
		// from the block.
		unitsCombo.addItemListener(this);
		unitsCombo.setSelectedItem(selectedUnits);
		// The item list comes from getItemNames and replaces the combo box model.
		unitsCombo.setModel(new DefaultComboBoxModel(getItemNames()));
		JLabel unitsLabel = new JLabel(Resources.getString("common.Units")); Resources.scaleBounds(20, 110, 40, 20);
		unitsLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		unitsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		unitsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		unitsLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
 
		
		internalCheck = new JCheckBox(Resources.getString("common.Internal"));	Resources.scaleBounds(66, 135, 80, 20);
		internalCheck.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		internalCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		internalCheck.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		internalCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
 		
		broadcastCheck = new JCheckBox(Resources.getString("common.Broadcast"));	Resources.scaleBounds(146, 135, 90, 20);
		broadcastCheck.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		broadcastCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		broadcastCheck.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		broadcastCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
 		
		
		JButton okButton = new JButton(Resources.getString("S.IDS_OK")); 			Resources.scaleBounds(50, 333, 70, 20);
	    okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));	Resources.scaleBounds(175, 333, 70, 20);
		cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
 
		
		typeLabel = new JLabel(Resources.getString("common.Type"));		Resources.scaleBounds(20, 180, 50, 20);
		typeLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		typeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
 		
		
		typeCombo = new JComboBox();	Resources.scaleBounds(70, 180, 80, 20);
		typeCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		// Only one type entry exists, and setVisible disables this combo, so the type cannot be
		// changed here.
		typeCombo.addItem(Resources.getString("S.IDS_NETWORK"));
		typeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		
		
		deviceLabel = new JLabel(Resources.getString("common.Device"));	Resources.scaleBounds(20, 205, 45, 20);
		deviceLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
 		
		deviceCombo = new JComboBox();		Resources.scaleBounds(70, 205, 80, 20);
		deviceCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		deviceCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		deviceCombo.setEditable(true);
		// The stored device name is selected before the listener is attached, so this first
		// selection does not clear valueCombo through itemStateChanged.
		deviceCombo.setSelectedItem(deviceName);
		deviceCombo.addItemListener(this);
		
		
		
		valueLabel = new JLabel(Resources.getString("common.Value"));	Resources.scaleBounds(20, 230, 50, 20);
		valueLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
 		
		 
		valueCombo = new JComboBox();		Resources.scaleBounds(70, 230, 80, 20);
		valueCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		valueCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		valueCombo.setEditable(true);
		valueCombo.setSelectedItem(valueName);
		
		TextLabelPanel mappingPanel = new TextLabelPanel(Resources.getString("common.Output_Mapping"));  		Resources.scaleBounds(10, 160, 275, 163);

		mappingPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		mappingPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
     	
		
		JLabel label2 = new JLabel(Resources.getString("aoutdiaWarn.warning"));	Resources.scaleBounds(20,270, 65, 15);
		label2.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		label2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		
		JLabel label3 = new JLabel(Resources.getString("aoutdiaWarn.warning1"));	Resources.scaleBounds(80,270, 230, 15);
		label3.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		label3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		JLabel label4 = new JLabel(Resources.getString("aoutdiaWarn.warning2"));	Resources.scaleBounds(20,285, 260, 15);
		label4.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		label4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		JLabel label5 = new JLabel(Resources.getString("aoutdiaWarn.warning3"));		Resources.scaleBounds(20,300, 260, 15);
		label5.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
		label5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
 		
		
		contentPanel.add(label2);
		contentPanel.add(label3);
		contentPanel.add(label4);
		contentPanel.add(label5);
		
		
		
		// Attached only after the single item has been added, so adding it does not trigger
		// applyName during construction.
		typeCombo.addItemListener(this);
		
		contentPanel.add(typeLabel);
		contentPanel.add(typeCombo);
		contentPanel.add(deviceLabel);
		contentPanel.add(valueLabel);
		contentPanel.add(deviceCombo);
		contentPanel.add(valueCombo);
		
		contentPanel.add(mappingPanel);
		
	 
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		
		contentPanel.add(unitsCombo);
		contentPanel.add(unitsLabel);
		contentPanel.add(minField);
		contentPanel.add(minLabel);
		contentPanel.add(maxField);
		contentPanel.add(maxLabel);
 		contentPanel.add(scaleCombo);
		contentPanel.add(scaleLabel);
		contentPanel.add(internalCheck);
		contentPanel.add(broadcastCheck);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton); 
		outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_VOUT"));
		outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_ANALOG_OUT"));
		outputTypes.addElement(Resources.getString("S.IDS_IOTYPE_STEPPER"));
		
		universalTypes .addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));

	}

	/**
	 * Each time the dialog is shown, every control is refreshed from the block before the base
	 * class displays it. Anything typed during an earlier, cancelled session is therefore
	 * discarded.
	 */
	@Override
	public final void setVisible(boolean visible) {

		if (unitsCombo != null) {
			// The editability rule is checked again on every show because the current document or
			// its board type may differ from construction time. The time-unit test here reads the
			// block's stored unit, not selectedUnits.
			if (RDMControlEditor.drawingPane != null && (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))){
				unitsCombo.setEditable(true);
				minField.setEditable(true);
				maxField.setEditable(true);
				// time based units have no scale step
				if ((block.getUnit().equals(Resources.getString("S.IDS_HRSMIN")))
						||(block.getUnit().equals(Resources.getString("S.IDS_MINSEC")))){
					scaleCombo.setEnabled(false);
				}else{
					scaleCombo.setEnabled(true);
				}
			} else {
				unitsCombo.setEditable(false);
				minField.setEditable(false);
				maxField.setEditable(false);
				scaleCombo.setEnabled(false);
			}

 
 
			NwParamBlock target = (NwParamBlock) this.block;
				// The broadcast checkbox is shown only when the current document supports
				// broadcast; validateAndSave writes the flag under the same test.
				if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
					broadcastCheck.setVisible(true);
				}else{
					broadcastCheck.setVisible(false);
				}

 		 
			try { 

				// The returned output type is not used; the type combo is simply disabled because
				// only one type exists.
				target.getOutputType();
 				
 					typeCombo.setSelectedItem(0);
					typeCombo.setEnabled(false);
 				
	 			
				String deviceName = target.deviceName;
				String units = target.unit;
				String valueName= target.valueName;
				String minValue = target.minValue;
				String maxValue = target.maxValue;
				String scaleStep = target.stepValue;
				
				deviceCombo.setSelectedItem(deviceName);
				valueCombo.setSelectedItem(valueName);
				
				
				minField.setText(minValue);
				maxField.setText(maxValue);
				// For time units this step is selected and then disabled below, so it remains in
				// the combo box but cannot be changed.
				scaleCombo.setSelectedItem(scaleStep);
				// disable the scale box if it's time related
				if (RDMControlEditor.drawingPane != null && (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))){
					if ((units.equals(Resources.getString("S.IDS_HRSMIN")))
							||(units.equals(Resources.getString("S.IDS_MINSEC")))){
						scaleCombo.setEnabled(false);
					}else{
						scaleCombo.setEnabled(true);
					}
				}else{
					scaleCombo.setEnabled(false);
				}
					
				// Makes the device and value rows visible before their values are used.
				this.applyName();

				if (units != null) {
					try {
						// Selecting the units can fire itemStateChanged. When these units match
						// block.getUnit(), that handler reloads the block's own min, max and step;
						// any exception here is ignored and selectedUnits is left unchanged.
						unitsCombo.setSelectedItem(units);
						selectedUnits = units;
					} catch (Exception e) { }
				}
					
				this.internalCheck.setSelected(target.internal);
				if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
					this.broadcastCheck.setSelected(target.broadcast);
				}

				// Reset the device combo box
				NwParamBlock tempBlock = (NwParamBlock) this.block;
				// Emptying the list and reselecting the stored name can fire itemStateChanged for
				// deviceCombo. Outside standalone mode that resets valueCombo to the block's
				// stored value name.
				deviceCombo.removeAllItems();

				String deviceName1 = tempBlock.deviceName;
				deviceCombo.setSelectedItem(deviceName1);
				 
			} catch (Exception blockError) {

				// Any failure while loading is printed and the dialog is still shown, possibly
				// with partly loaded controls.
				blockError.printStackTrace();
			}
		}
		
		// Calls the base class directly, so this override runs its reload only once per show.
		super.setVisible(visible);
	}

	
	/**
	 * Makes the device and value label/combo pairs visible. It is called on every show and
	 * whenever the type combo changes.
	 */
	private void applyName() {

 
		deviceLabel.setVisible(true);
		valueLabel.setVisible(true);
		deviceCombo.setVisible(true);
		valueCombo.setVisible(true);
	}

	/**
	 * Checks run in this order: non-empty name, min, max, then the range limit. Each failure shows
	 * a message and returns false before anything is written to the block. After that the
	 * device/value mapping is checked, and only then are the fields written.
	 */
	private boolean validateAndSave() {
		// Each failed check shows a message and returns false before anything is written to the
		// block.
		NwParamBlock target = (NwParamBlock) block;
		String finalName = this.nameField.getText();
		String minValueStr = minField.getText();
		String maxValueStr = maxField.getText();
		String scaleStepStr = (String) this.scaleCombo.getSelectedItem();
		String stringValue ;
		Double maxValue;
		Double minValue; 
		String units = selectedUnits;

		if (finalName.length() == 0) {
			MessageDialog3 messDialog = new MessageDialog3(
					RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
			messDialog.addMessage(Resources.getString("common.Blockmusthaveaname"));
			messDialog.setVisible(true);
			return false;
		}

		// When the units match the hr:min or min:sec resource strings, the text is split at the
		// first colon and converted into the smaller unit. For example, 1:30 gives 60*1+30 = 90
		// and plain 45 gives 45. The trailing part is not limited to 0–59, so 1:75 gives 135.
		if ((units.equals(Resources.getString("SettingBlockDialog.hrs_min"))) || 
			(units.equals(Resources.getString("SettingBlockDialog.min_sec")))) {//Check the value entered by the user for hr:min or min:sec units
				int ixColon = 0;
				String minuteString="";
				String secondString="";
			ixColon = minValueStr.indexOf(":");
			// The test is greater than zero rather than -1, so a leading colon as in :30 falls to
			// the else branch. There the whole text fails integer parsing and the time-format
			// message is shown.
			if (ixColon > 0) {  
				minuteString = minValueStr.substring(0, ixColon);
				secondString = minValueStr.substring(ixColon + 1);
			} else { //if the user gives value in seconds/minutes only.
                secondString=minValueStr;
                minuteString="0";
			}
			try {
                int minute = Integer.parseInt(minuteString);//parse the leading part
				int second = Integer.parseInt(secondString);//parse the trailing part
				minValue = new Double(60 * minute + second);//convert to the smaller unit
			} catch (Exception e) { //any error occures show user a popup with allowed formats
				MessageDialog3 messDialog = new MessageDialog3(
						RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"),
						true);
				messDialog.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
				messDialog.addMessage(Resources.getString("SettingBlockDialog.format" ));
				messDialog.addMessage("");
				messDialog.addMessage(Resources.getString("SettingBlockDialog.Examples1"));				
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2"));
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3"));
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4"));
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5"));
				messDialog.setVisible(true);
				return false;
			}
		} else {
			try {
				// Double parsing trims surrounding spaces and accepts exponent forms such as 1e3.
				// Empty text throws, so an empty minimum is reported as a number error.
				minValue = new Double(minValueStr);
			} catch (Exception e) {
				MessageDialog3 messDialog = new MessageDialog3(
						RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"),
						true);
				messDialog.addMessage(Resources.getString("SettingBlockDialog.Mincontain_number"));
				messDialog.setVisible(true);
				return false;
			}
		}

		// The maximum is parsed by the same two rules as the minimum, in the opposite branch
		// order. Any change to the time format must be made in both places.
		if (!(units.equals(Resources.getString("SettingBlockDialog.hrs_min")	)) && 
			!(units.equals(Resources.getString("SettingBlockDialog.min_sec")))) {
			try {
				maxValue = new Double(maxValueStr);
				
			
			} catch (Exception e) {
				MessageDialog3 messDialog = new MessageDialog3(
						RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"),
						true);
				messDialog.addMessage(Resources.getString("SettingBlockDialog.Maxcontain_number"));
				messDialog.setVisible(true);
				return false;
			}
		} else {
		
			int ixColon = 0;
			String minuteString="";
			String secondString="";
       		ixColon = maxValueStr.indexOf(":");
			if (ixColon > 0) {
				minuteString = maxValueStr.substring(0, ixColon);
 				secondString = maxValueStr.substring(ixColon + 1);
			} else {
                 secondString=maxValueStr;
                 minuteString="0";			}
			try {
                int minute = Integer.parseInt(minuteString);
				int second = Integer.parseInt(secondString);
				
				maxValue = new Double(60 * minute + second);
				
			} catch (Exception e) {
				MessageDialog3 messDialog = new MessageDialog3(
						RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"),
						true);
				messDialog.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
				messDialog.addMessage(Resources.getString("SettingBlockDialog.format" ));
				messDialog.addMessage("");
				messDialog.addMessage(Resources.getString("SettingBlockDialog.Examples1"));				
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2"));
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3"));
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4"));
				messDialog.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5"));
				messDialog.setVisible(true);
				return false;
			}
		}

		
		// both limits must lie within +/-199999999.9
		if ((minValue.doubleValue() < -1.999999999E08)  || 
			(minValue.doubleValue() > 1.999999999E08 ) ||
			(maxValue.doubleValue() < -1.999999999E08) ||
			(maxValue.doubleValue() > 1.999999999E08 )) {
				MessageDialog3 messDialog = new MessageDialog3(
				RDMControlEditor.getParentFrame(),Resources.getString("SettingBlockDialog.Number_error"), true);
			messDialog.addMessage(Resources.getString("SettingBlockDialog.minmaxvaluerange"));
			messDialog.setVisible(true);
			return false;
		}

		// Verify and save selected device and value
		String deviceStr = (String) deviceCombo.getSelectedItem();
		String valueStr = (String) valueCombo.getSelectedItem();
		// Both mapping fields must be non-empty. This runs only after the range checks, so a range
		// error is reported first.
		if ((deviceStr.length() == 0) || (valueStr.length() == 0)) {
			MessageDialog3 messDialog = new MessageDialog3(getParentFrame(),Resources.getString("common.Invalid_Mapping"),	true);
			messDialog.addMessage(Resources.getString("common.fields_empty"));
			messDialog.setVisible(true);
			return false;
		}

		PageModel document = RDMControlEditor.getCurrentDocument();

		// This table maps each block to its device/value pair. It is shared by the whole document,
		// so uniqueness is checked against every other block.
		Hashtable outputScaling = document.outputScaling;
		
		Block keys;
		for ( Enumeration e  = outputScaling.keys(); e.hasMoreElements();){
			keys=(Block)e.nextElement();
			
			
		 
			// The block's own entry is skipped, so saving it again with an unchanged mapping is
			// not treated as a conflict.
			if (keys != block) {
				IntStringPairB outMap = (IntStringPairB) outputScaling.get(keys);

				String devName = outMap.stringValue;
				String vName = outMap.secondStringValue;
 

				// A conflict needs both names to be equal in the same case. The same device with
				// another value, or the reverse, is allowed.
				if (devName.equals(deviceStr) && (vName.equals(valueStr))) {

					MessageDialog3 messDialog = new MessageDialog3(
							RDMControlEditor.getParentFrame(), Resources.getString("common.mapping_conflict"), true);
					messDialog
							.addMessage(Resources.getString("common.already_mapped"));
					messDialog.addMessage(Resources.getString("common.another_input"));
					messDialog.addMessage("");
					messDialog.addMessage(Resources.getString("common.different_device"));
					messDialog.addMessage(Resources.getString("common.try_again"));

					messDialog.setVisible(true);
					return false;
				}

			}
		}
		// Save properties of network parameter block
		target.setName(finalName);
		
		
		// The limits are stored as typed, not as the parsed numbers; the parsed values only served
		// the checks above.
		target.minValue = minValueStr;
		target.maxValue = maxValueStr;
 
		target.stepValue = scaleStepStr;
		// Name, range, step and flags are written only after the device/value checks above pass.
		target.internal = this.internalCheck.isSelected();
		if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
			target.broadcast = this.broadcastCheck.isSelected();
		}
		//Check for duplicate name
		if (!target.internal){
			RDMControlEditor.getCurrentDocument().checkDuplicateName(block);
		}
		
		//======= Set the units ====
		try {
 			// Units are taken from the combo box selection at save time; a null selection leaves
 			// the block's units unchanged, and exceptions are ignored.
 			if  ((stringValue = (String) unitsCombo.getSelectedItem()) != null) {
				target.setUnit(stringValue);
			}
		} catch (Exception e) {
		 
		}

		// target and block are the same object, so this removal and the put below replace this
		// block's old pair. Later conflict scans then see the new mapping.
		outputScaling.remove(target); // also remove target

		// Write RDM mapping
		target.deviceName = deviceStr;
		target.valueName = valueStr;
		// Write binding to output scaling list
		outputScaling.put(block, new IntStringPairB(deviceStr, valueStr)); 

		if (RDMControlEditor.drawingPane != null) {
			RDMControlEditor.drawingPane.noop();
		}

		return true;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// The buttons keep their default action command, which is their label text, so the labels
		// must stay equal to the OK and Cancel resource strings compared here.
		String button = evt.getActionCommand();
		
		if (button.equals(Resources.getString("S.IDS_OK"))) {
			// On failure the base setVisible is called instead of this class's override. That
			// keeps the user's input instead of reloading it from the block.
			if (validateAndSave()) {
				super.setVisible(false);
			} else {
				super.setVisible(true);
			}
		} else if (button.equals(Resources.getString("S.IDS_CANCEL"))) {
			super.setVisible(false);
			
		}
	}

	@Override
	public final void itemStateChanged(ItemEvent evt) {
		// Runs for both deselect and select events. Each branch reads only the current selection,
		// so a second call gives the same result.
		ItemSelectable selectable = evt.getItemSelectable();
		if (selectable instanceof JComboBox) {
			if (evt.getSource() == typeCombo) {
				try {
					this.applyName();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (evt.getSource() == unitsCombo) {
				selectedUnits = (String) unitsCombo.getSelectedItem();
				// Switching to units other than the block's stored units loads their default range
				// and step. Switching back restores the block's saved min, max and step strings.
				if (selectedUnits.compareTo(block.getUnit()) != 0) { // new units use their default range
					minField.setText(Resources.getDefaultMin(selectedUnits));
					maxField.setText(Resources.getDefaultMax(selectedUnits));
 
					scaleCombo.setSelectedItem(Resources.getDefaultStep(selectedUnits));
				} else {
					minField.setText(block.minValue);
					maxField.setText(block.maxValue);
					scaleCombo.setSelectedItem(block.stepValue);
				}
				// Uses the same editability and time-unit rule as the constructor and setVisible,
				// here tested against the newly chosen units.
				if (RDMControlEditor.drawingPane != null && (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))){
					// time based units have no scale step
					if ((selectedUnits.equals(Resources.getString("S.IDS_HRSMIN")))
							||(selectedUnits.equals(Resources.getString("S.IDS_MINSEC")))){
						scaleCombo.setEnabled(false);
					}else{
						scaleCombo.setEnabled(true);
					}
				}else{
					scaleCombo.setEnabled(false);
				}

			} else if (evt.getSource() == deviceCombo && !RDMControlEditor.standaloneMode) {
				NwParamBlock tempBlock = (NwParamBlock) block;
				
				valueCombo.removeAllItems();

				String d3Name = tempBlock.valueName;
				valueCombo.setSelectedItem(d3Name);
			}
			
		}
		
	}

	@Override
	public final void keyPressed(KeyEvent evt) {
		int keyCode = evt.getKeyCode();

		// Only Enter is handled. It validates and saves exactly like OK, and keeps the dialog open
		// with its input when a check fails.
		if (keyCode == KeyEvent.VK_ENTER) {
			if (validateAndSave()) {
				super.setVisible(false);
			} else {
				super.setVisible(true);
			}
		}
	}
	
}
