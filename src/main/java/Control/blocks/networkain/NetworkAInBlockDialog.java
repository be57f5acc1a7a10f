/*
 * Edits the settings of a network analog input block in a fixed-layout dialog: its name, min and
 * max limits, scale, units, and a broadcast flag with device and value names. The constructor
 * sizes the dialog and places every control. Each time the dialog is shown, setVisible(true)
 * reloads all controls from the block, and applyName checks the typed limits and writes everything
 * back to it. OK, Cancel and Enter in the text fields go through actionPerformed and keyPressed,
 * which close the dialog only when applyName succeeds. itemStateChanged keeps min, max and scale
 * in step with the chosen unit and enables or disables the device and value controls with the
 * broadcast box.
 */
package Control.blocks.networkain;

import Control.Block;
import Control.BlockNameDialog;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog for Network Analog Input Block.
 */
public class NetworkAInBlockDialog extends BlockNameDialog
    implements ItemListener, KeyListener {
  
  /**
   * Limits are kept as free text and stored on the block exactly as typed. For the two time units
   * they may take the form "m:s", which applyName parses only to check the value.
   */
  private JTextField       minField  = new JTextField();
  private JTextField       maxField  = new JTextField();
  private JLabel           maxLabel;
  private JLabel           minLabel;
  private JLabel           scaleLabel;
  private JComboBox        unitsBox  = new JComboBox();
  private JComboBox        scaleBox  = new JComboBox();
  private JCheckBox        broadcast;
  private JComboBox        deviceBox = new JComboBox();
  private JComboBox        valueBox  = new JComboBox();

  /**
   * Unit last chosen in unitsBox, updated by itemStateChanged and setVisible. applyName writes
   * this field to the block rather than reading the combo box.
   */
  private String selectedUnit = Resources.getString ("common.None");
  /**
   * Device and value names taken from the block in the constructor, used to seed the editable
   * device and value boxes.
   */
  private String initialDevice = "";
  private String initialValue  = "";
  /**
   * Unscaled design height of 307: the dialog is 310 by 307, and the content panel is 37 shorter.
   */
  private int dialogHeight = 256 + 51;
  private JLabel deviceLabel;
  private JLabel valueLabel;
  
  public NetworkAInBlockDialog (JFrame parent, NetworkAInBlock block) {
    super (parent, block);
    
    // These statics are loaded before setScaleFactors reads them. The two resource strings are
    // parsed with new Integer, so a non-numeric resource throws NumberFormatException and the
    // dialog is not built.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer (Resources.getString ("NetworkAInBlockDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer (Resources.getString ("NetworkAInBlockDialog.heightEng"));
    
    Resources.setScaleFactors (RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
    
    /**************** DIALOG SETTINGS **************************/
    // Clear previous content panel
    contentPanel.removeAll ();
    // modify the size of the content pane
    Resources.scaleBounds (2, 2, 296, dialogHeight - 37);
    contentPanel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);    
    // modify the dialog size;
    Resources.scaleSize (310, dialogHeight);
    setSize (RDMControlEditor.iconSize, RDMControlEditor.gridX);
    /**************** END OF SETTINGS **************************/    
   
    NetworkAInBlock theBlock =(NetworkAInBlock) block;
    initialDevice = theBlock.deviceName;
    initialValue  = theBlock.valueName;
        
    JLabel infoLabel = null;
    
    infoLabel = new JLabel (Resources.getString ("common.Name"));
    infoLabel.setFont(Resources.getFont (Resources.getString ("S.labelMediumFont")));    
    // Every control is placed the same way: scaleBounds gets the unscaled rectangle, then
    // setBounds reads RDMControlEditor's static fields. Keep each pair together and in this order.
    Resources.scaleBounds (20, 10, 40, 20);
    infoLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    infoLabel.setForeground(Color.decode (Resources.getString ("S.labelColorBlue")));
    Resources.scaleBounds (70, 10, 215, 20);
    nameField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    nameField.setBorder (BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode (Resources.getString ("S.TextBoxBorderColor"))));
    nameField.addKeyListener (this);
    
    minLabel = new JLabel (Resources.getString ("common.MinLabel"));
    minLabel.setFont(Resources.getFont (Resources.getString ("S.labelMediumFont")));    
    Resources.scaleBounds (20, 35, 50, 20);
    minLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    minLabel.setForeground(Color.decode (Resources.getString ("S.labelColorBlue")));
    Resources.scaleBounds (70, 35, 215, 20);
    minField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    minField.setBorder (BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode (Resources.getString ("S.TextBoxBorderColor"))));
    minField.addKeyListener (this);
    
    maxLabel = new JLabel (Resources.getString ("common.MaxLabel"));
    maxLabel.setFont(Resources.getFont (Resources.getString ("S.labelMediumFont")));    
    Resources.scaleBounds (20, 60, 50, 20);
    maxLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    maxLabel.setForeground(Color.decode (Resources.getString ("S.labelColorBlue")));
    Resources.scaleBounds (70, 60, 215, 20);
    maxField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    maxField.setBorder (BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode (Resources.getString ("S.TextBoxBorderColor"))));
    maxField.addKeyListener (this);
    
    Resources.scaleBounds (70, 85, 80, 20);
    scaleBox.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    scaleBox.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
    // fillUnitBox is inherited. It fills the scale choices, which setVisible and itemStateChanged
    // later select by the block's step text.
    fillUnitBox (scaleBox);
    
    scaleLabel = new JLabel (Resources.getString ("common.ScaleLabel"));
    Resources.scaleBounds (20, 85, 40, 20);
    scaleLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    scaleLabel.setFont(Resources.getFont (Resources.getString ("S.labelMediumFont")));
    scaleLabel.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
    scaleLabel.setBackground (Color.decode (Resources.getString ("S.backgroundColor")));
   
    Resources.scaleBounds (70, 110, 80, 20);
    unitsBox.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    unitsBox.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
    
    // Units, limits and scale are editable only when a drawing pane exists and the first board
    // type of the current document is editable. Otherwise they are shown read-only.
    if (RDMControlEditor.drawingPane == null || !Resources.isEditableBoardType (RDMControlEditor.getCurrentDocument ().getBoardType (0))) {
      unitsBox.setEditable (false);
      minField.setEditable (false);
      maxField.setEditable (false);
      scaleBox.setEnabled (false);
    }
    else {
      unitsBox.setEditable (true);
      minField.setEditable (true);
      maxField.setEditable (true);
      // Scale stays disabled while the block's unit is either of the two time units, so it can
      // only be changed for plain numeric units.
      if (!block.getUnit ().equals (Resources.getString ("S.IDS_HRSMIN")) && !block.getUnit ().equals (Resources.getString ("S.IDS_MINSEC")))
        scaleBox.setEnabled (true);
      else
        scaleBox.setEnabled (false);
    }
    // From here on, every selection change in unitsBox, including the ones setVisible makes, runs
    // the unit branch of itemStateChanged.
    unitsBox.addItemListener (this);
    
    unitsBox.setSelectedItem (selectedUnit);
    DefaultComboBoxModel unitsModel = new DefaultComboBoxModel (getItemNames ());
    unitsBox.setModel (unitsModel);
    
    JLabel unitsLabel = new JLabel (Resources.getString ("common.Units"));
    Resources.scaleBounds (20, 110, 40, 20);
    unitsLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    unitsLabel.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));
    unitsLabel.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
    unitsLabel.setBackground (Color.decode (Resources.getString ("S.backgroundColor")));
    
    
    ////// PANEL STUFF        
    TextLabelPanel broadcastPanel = new TextLabelPanel (Resources.getString ("common.Broadcast_Settings"));
    
    // The panel frame covers y 135 to 230, which encloses the broadcast check box and the device
    // and value rows.
    Resources.scaleBounds (10, 135, 275, 95);
    broadcastPanel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    broadcastPanel.setBackground (Color.decode (Resources.getString ("S.backgroundColor")));
    
    broadcast = new JCheckBox (Resources.getString ("common.Broadcast")); 
    Resources.scaleBounds (15, 150, 100, 20);
    broadcast.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    broadcast.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));
    broadcast.setForeground(Color.decode (Resources.getString ("S.labelColorBlue")));
    broadcast.setBackground(Color.decode (Resources.getString ("S.backgroundColor")));
    broadcast.addItemListener (this);
    contentPanel.add(broadcast); 
    
    // Broadcast is offered only when the current document's first board type allows it.
    if (Resources.disallowsBroadcast (RDMControlEditor.getCurrentDocument ().getBoardType (0)))
      broadcast.setEnabled (false);
    else
      broadcast.setEnabled (true);
   
    deviceLabel = new JLabel (Resources.getString ("common.Device"));
    deviceLabel.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));
    deviceLabel.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
    contentPanel.add (deviceLabel);
    Resources.scaleBounds (20, 175, 45, 20);
    deviceLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    
    Resources.scaleBounds (70, 175, 210, 20);    
    deviceBox.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    deviceBox.setBorder (BorderFactory.createMatteBorder (1, 1, 1, 1, Color.decode (Resources.getString ("S.TextBoxBorderColor"))));
    // The box is editable, so setSelectedItem shows the stored device name as typed text even
    // though its list has no items.
    deviceBox.setEditable (true);
    deviceBox.setSelectedItem (initialDevice);
    // Device changes go to itemStateChanged, which resets the value box. The value box itself has
    // no listener.
    deviceBox.addItemListener(this);
    contentPanel.add (deviceBox);
    
    valueLabel = new JLabel (Resources.getString ("common.Value"));
    valueLabel.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));
    valueLabel.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
    contentPanel.add (valueLabel);
    Resources.scaleBounds (20, 200, 50, 20);
    valueLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    
    Resources.scaleBounds (70, 200, 210, 20);
    valueBox.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    valueBox.setBorder (BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode (Resources.getString ("S.TextBoxBorderColor"))));
    valueBox.setEditable(true);
    valueBox.setSelectedItem(initialValue);
    contentPanel.add (valueBox);
    
    // The button labels double as their action commands, and actionPerformed compares against the
    // same resource strings.
    JButton okButton = new JButton (Resources.getString ("S.IDS_OK"));
    JButton cancelButton = new JButton (Resources.getString ("S.IDS_CANCEL"));
  
    okButton.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
    okButton.addActionListener (this);
    Resources.scaleBounds (50, 240, 70, 20);
    okButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    
    cancelButton.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
    cancelButton.addActionListener (this);
    Resources.scaleBounds (175, 240, 70, 20);
    cancelButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    
    contentPanel.add (infoLabel);
    contentPanel.add (nameField);
    
    contentPanel.add (unitsBox);
    contentPanel.add (unitsLabel);
    contentPanel.add (minField);
    contentPanel.add (minLabel);
    contentPanel.add (maxField);
    contentPanel.add (maxLabel); 
    contentPanel.add (scaleBox);
    contentPanel.add (scaleLabel); 
    contentPanel.add (broadcastPanel);
    contentPanel.add (okButton);
    contentPanel.add (cancelButton);
  }
  
  @Override
  public void setVisible (boolean show) {
    // With no block the method returns before super.setVisible, so the dialog's visibility does
    // not change.
    NetworkAInBlock theBlock =(NetworkAInBlock) block;
    if (theBlock == null)
      return;
        
    String unit;
    String min;
    String max;
    String scale;
    if (show) {
      if (unitsBox != null) {
        if (RDMControlEditor.drawingPane == null || !Resources.isEditableBoardType (RDMControlEditor.getCurrentDocument ().getBoardType (0))) {
          unitsBox.setEditable (false);
          minField.setEditable (false);
          maxField.setEditable (false);
          scaleBox.setEnabled (false);
        }
        else {
          unitsBox.setEditable (true);
          minField.setEditable (true);
          maxField.setEditable (true);
          if (!block.getUnit ().equals (Resources.getString ("S.IDS_HRSMIN")) && !block.getUnit ().equals (Resources.getString ("S.IDS_MINSEC")))
            scaleBox.setEnabled (true);
          else
            scaleBox.setEnabled (false);
        }
      }
      
      // The broadcast availability is rechecked on every show because the current document or
      // board type may differ from when the dialog was built.
      if (Resources.disallowsBroadcast (RDMControlEditor.getCurrentDocument ().getBoardType (0)))
        broadcast.setEnabled (false);
      else
        broadcast.setEnabled (true);
      
      // The unit list is rebuilt from getItemNames on every show, before the block's unit is
      // selected below.
      DefaultComboBoxModel unitsModel = new DefaultComboBoxModel (getItemNames ());
      unitsBox.setModel (unitsModel);
      
      // All values come from the block's stored fields, so edits left in a cancelled dialog are
      // thrown away the next time it opens.
      unit = theBlock.getUnit ();
      min = theBlock.minValue;
      max = theBlock.maxValue;
      scale = theBlock.stepValue;
        
      minField.setText (min);
        
      maxField.setText (max);
      
      scaleBox.setSelectedItem (scale);
      
      // Same editability rule as above, but applied to the block's unit read on this show.
      if (RDMControlEditor.drawingPane == null || !Resources.isEditableBoardType (RDMControlEditor.getCurrentDocument ().getBoardType (0))) {
        scaleBox.setEnabled (false);
      }
      else {
        if (!unit.equals (Resources.getString ("S.IDS_HRSMIN")) && !unit.equals (Resources.getString ("S.IDS_MINSEC")))
          scaleBox.setEnabled (true);
        else
          scaleBox.setEnabled (false);
      }
      
      try {
        // Selecting the block's own unit runs itemStateChanged with selectedUnit equal to
        // block.getUnit(), so it puts back the block's stored min, max and step. selectedUnit is
        // set only if no exception is thrown, and any exception is ignored.
        unitsBox.setSelectedItem (unit);
        selectedUnit = unit;
      }
      catch (Exception e) {}
      
      // setSelected fires an item event only when the state changes, so updateDeviceControls is
      // also called directly below to match the enabled state in every case.
      broadcast.setSelected (theBlock.broadcast);
      // Changing the device selection runs the device branch of itemStateChanged, which clears the
      // value box and restores the block's value name before the line below sets it again.
      deviceBox.setSelectedItem (theBlock.deviceName);
      valueBox.setSelectedItem (theBlock.valueName);
      updateDeviceControls();
      
      Block blockCopy = block;
      ArrayList<String> constants = new ArrayList<String> ();
      final JComboBox deviceBox = NetworkAInBlockDialog.this.deviceBox;
      // The device list is emptied and the stored name is put back as the editable text, so the
      // box shows the block's device with no choices listed.
      deviceBox.removeAllItems ();
      String _deviceName = ((NetworkAInBlock) blockCopy).deviceName;
      deviceBox.setSelectedItem (_deviceName);
    }    
  
    // Runs on both show and hide. Hiding skips all the reloading above.
    super.setVisible (show);
  }
  
  /**
   * Validates the name and both limits and, only if all checks pass, copies every control's value
   * into the block. It returns false after showing an alert so that callers keep the dialog open.
   */
  private boolean applyName () {
    try {
     
      final NetworkAInBlock theBlock =(NetworkAInBlock) block;
      String min = minField.getText ();
      String max = maxField.getText ();
      String scale = (String) scaleBox.getSelectedItem ();
      String unit = selectedUnit;
      
      // An empty name is rejected before the limits are parsed.
      if (nameField.getText ().length () == 0) {
        MessageDialog3 alert = new MessageDialog3 (RDMControlEditor.getParentFrame (), Resources.getString ("common.Namingproblem"), true);
        alert.addMessage (Resources.getString ("common.Blockmusthaveaname"));
        alert.setVisible (true);
        return false;
      }
      
      Double mind, maxd;
      int p;
      String sMin, sSec, sMax;
      // Time units: "m:s" becomes a number of seconds. For example "2:30" gives p = 1, sMin "2",
      // sSec "30" and 60 * 2 + 30 = 150.0.
      if (unit.equals (Resources.getString ("SettingBlockDialog.hrs_min")) || unit.equals (Resources.getString ("SettingBlockDialog.min_sec"))) {
        sMin = "0";
        p = min.indexOf (":");
        // When there is no colon, or the colon is the first character, the whole text is parsed as
        // seconds, so "45" gives 45.0 and ":30" fails Integer.parseInt and shows the time-format
        // alert.
        if (p > 0) {
          sMin = min.substring (0, p);
          sSec = min.substring (p + 1);
        }
        else {
          sMin = "0";
          sSec = min;
        }
        try {
          // Adding 0.0 turns the int sum into a double so it can be boxed into mind.
          mind = 60 * Integer.parseInt (sMin) + Integer.parseInt (sSec) +
              0.0;
        }
        catch (Exception ex) {
          MessageDialog3 alert = new MessageDialog3 (RDMControlEditor.getParentFrame (),Resources.getString ("SettingBlockDialog.Time_error"), true);
          alert.addMessage (Resources.getString ("SettingBlockDialog.contain_time"));
          alert.addMessage (Resources.getString ("SettingBlockDialog.format"));
          alert.addMessage ("");
          alert.addMessage (Resources.getString ("SettingBlockDialog.Examples1"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples2"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples3"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples4"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples5"));
          alert.setVisible (true);
          return false;
        }
      }
      else {
        try {
          // Other units take any text that Double accepts, such as "-3.5" or "1e3". Surrounding
          // spaces are trimmed by the parse.
          mind = new Double (min);
        }
        catch (Exception ex) {
          MessageDialog3 alert = new MessageDialog3 (RDMControlEditor.getParentFrame (), 
                                                     Resources.getString ("SettingBlockDialog.Number_error"), 
                                                     true);
          alert.addMessage (Resources.getString ("SettingBlockDialog.Mincontain_number"));
          alert.setVisible (true);
          return false;
        }
      }
      
      // Max is parsed with the same rules as min, so "1:05" gives 65.0.
      if (unit.equals (Resources.getString ("SettingBlockDialog.hrs_min")) || unit.equals (Resources.getString ("SettingBlockDialog.min_sec"))) {
        sMin = "0";
        p = max.indexOf (":");
        if (p > 0) {
          sMin = max.substring (0, p);
          sMax = max.substring (p + 1);
        }
        else {
          sMin = "0";
          sMax = max;
        }
        try {
          maxd = 60 * Integer.parseInt (sMin) +
              Integer.parseInt (sMax) + 0.0;
        }
        catch (Exception ex) {
          MessageDialog3 alert = new MessageDialog3 (RDMControlEditor.getParentFrame (), Resources.getString ("SettingBlockDialog.Time_error"), true);
          alert.addMessage (Resources.getString ("SettingBlockDialog.contain_time"));
          alert.addMessage (Resources.getString ("SettingBlockDialog.format"));
          alert.addMessage ("");
          alert.addMessage (Resources.getString ("SettingBlockDialog.Examples1"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples2"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples3"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples4"));
          alert.addMessage ("                    " +
                            Resources.getString ("SettingBlockDialog.Examples5"));
          alert.setVisible (true);
          return false;
        }
      }
      else {
        try {
          maxd = new Double (max);
        }
        catch (Exception ex) {
          MessageDialog3 alert = new MessageDialog3 (RDMControlEditor.getParentFrame (),Resources.getString ("SettingBlockDialog.Number_error"), true);
          alert.addMessage (Resources.getString ("SettingBlockDialog.Maxcontain_number"));
          alert.setVisible (true);
          return false;
        }
      }
        
        // Both limits must lie within plus or minus 199999999.9. The parsed doubles are used only
        // for this check, and the block keeps the original text.
        if (mind < -199999999.9 || mind > 199999999.9 || maxd < -199999999.9 || maxd > 199999999.9) {
          MessageDialog3 alert = new MessageDialog3 (RDMControlEditor.getParentFrame (),Resources.getString ("SettingBlockDialog.Number_error"), true);
          alert.addMessage (Resources.getString ("SettingBlockDialog.minmaxvaluerange"));
          alert.setVisible (true);
          return false;
        }
      
      // The block is changed only after every check has passed, so a rejected entry leaves it
      // untouched.
      theBlock.setName (nameField.getText());      
      theBlock.setUnit (unit);      
      theBlock.minValue = min;      
      theBlock.maxValue = max;
      theBlock.stepValue = scale;
      theBlock.broadcast = broadcast.isSelected ();
      // Device and value are stored whether or not broadcast is ticked.
      theBlock.deviceName = (String) deviceBox.getSelectedItem();
      theBlock.valueName  = (String) valueBox.getSelectedItem();
      
    }
    catch (Exception ex) {
      // Any other exception is printed, and the method still returns true, so the caller closes
      // the dialog.
      ex.printStackTrace ();
    }
    return true;
  }
  
  
  //  Event handling  **********************************************************
  
  @Override
  public void actionPerformed (ActionEvent ae) {
    String acco = ae.getActionCommand ();
    
    // On failure super.setVisible(true) keeps the dialog up without running the reload in this
    // class's setVisible, so the user's typed values stay in place.
    if (acco.equals (Resources.getString ("S.IDS_OK"))) {
      if (applyName ())
        super.setVisible (false);
      else
        super.setVisible (true);
    }
    // Cancel hides the dialog without writing anything to the block.
    if (acco.equals (Resources.getString ("S.IDS_CANCEL")))
      super.setVisible (false);
  }
  
  @Override
  public void itemStateChanged (ItemEvent ie) {
    Object source = ie.getItemSelectable (); 
    // Only the broadcast check box is handled here, and the early return keeps check-box events
    // out of the combo-box branches below.
    if (source instanceof JCheckBox) {
      JCheckBox checkBox = (JCheckBox) ie.getItemSelectable ();
      if (checkBox == broadcast) {
        updateDeviceControls();
      }
      return;
    }
    
    source = ie.getSource (); 
    
    if (source == unitsBox) {
      // JComboBox sends both a deselect and a select event for one change. Both read the new
      // selection, so this branch runs twice with the same result.
      selectedUnit = (String) unitsBox.getSelectedItem ();
      
      String min;
      String max;
      String scale;
      // Choosing a unit other than the block's loads that unit's default min, max and step.
      // Choosing the block's own unit again restores its saved values, so switching away and back
      // loses no stored settings.
      if (selectedUnit.compareTo (block.getUnit ()) != 0) {
        min = Resources.getDefaultMin (selectedUnit);
        max = Resources.getDefaultMax (selectedUnit);
        scale = Resources.getDefaultStep (selectedUnit);
      }
      else {
        min = block.minValue;
        max = block.maxValue;
        scale = block.stepValue;
      }
      
      minField.setText (min);    
      maxField.setText (max);      
      scaleBox.setSelectedItem (scale);
      
      // Re-applies the scale rule for the newly chosen unit, so picking a time unit disables the
      // scale box immediately.
      if (RDMControlEditor.drawingPane == null || !Resources.isEditableBoardType (RDMControlEditor.getCurrentDocument ().getBoardType (0)))
        scaleBox.setEnabled (false);
      else {
        if (!selectedUnit.equals (Resources.getString ("S.IDS_HRSMIN")) && !selectedUnit.equals (Resources.getString ("S.IDS_MINSEC")))
          scaleBox.setEnabled (true);
        else
          scaleBox.setEnabled (false);
      }
    }
    else if (source == deviceBox) {
      // In standalone mode the value box is left as it is when the device changes.
      if (!RDMControlEditor.standaloneMode) {
        final JComboBox valueBox = NetworkAInBlockDialog.this.valueBox;
        deviceBox.getSelectedItem();
        Block blockCopy = block;
        ArrayList<String> constants = new ArrayList<String> ();
        // Empties the value list and shows the block's stored value name as editable text.
        valueBox.removeAllItems ();
        String _valueName = ((NetworkAInBlock) blockCopy).valueName;
        valueBox.setSelectedItem (_valueName);
      }
    }
  }
  
  /**
   * The device and value label and box are enabled only while broadcast is ticked, and setVisible
   * and the check-box listener both call this to stay in sync.
   */
  private void updateDeviceControls (){
    deviceLabel.setEnabled(broadcast.isSelected());
    valueLabel.setEnabled(broadcast.isSelected());
    deviceBox.setEnabled(broadcast.isSelected());
    valueBox.setEnabled(broadcast.isSelected());
  }
  
  @Override
  public void keyPressed (KeyEvent ke) {
    // Only the name, min and max fields register this listener, so Enter in any of them acts like
    // OK.
    int key = ke.getKeyCode ();
    
    switch (key) {
      case KeyEvent.VK_ENTER:
        try {
          // Same close-or-stay rule as OK, with any exception printed and the dialog left as it
          // was.
          if (applyName ())
            super.setVisible (false);
          else
            super.setVisible (true);
          
        }
        catch (Exception ex) {
          ex.printStackTrace ();
        }
    }
  }
  
}
