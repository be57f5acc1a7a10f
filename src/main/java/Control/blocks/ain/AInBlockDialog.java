/*
 * Edits one analog input block in a fixed-size Swing dialog. The constructor builds and places
 * every widget once, setVisible reloads them from the block each time the dialog is shown, and OK
 * or Enter runs applyChanges to check the fields and write them back. A block maps either to a
 * board and input, chosen through board, input and probe combos filtered by isAvailableIO, or to a
 * network device and channel; applyName and layoutNetwork swap which widget set is visible and
 * resize the window. Combo item events drive updateValueLabel, updateProbeVisibility and
 * updateDefineButton so the dependent widgets follow the current selection. Every position is
 * computed by Resources and read back through static fields of RDMControlEditor, which all layout
 * steps share.
 */
package Control.blocks.ain;

import Control.IntPair;
import Control.IntStringPairA;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.PageModel;
import Control.Resources;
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
import java.util.ArrayList;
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
 * The dialog is its own item, key and action listener. The same handlers serve several combos,
 * text fields and buttons, and each handler tells them apart by comparing the event source or the
 * action command.
 */
public class AInBlockDialog extends BlockNameDialog implements ItemListener, KeyListener
{
   private JLabel boardLabel;
   private JLabel inputLabel;
   private JLabel probeLabel;
   private JLabel deviceLabel;
   private JLabel minLabel;
   private JLabel maxLabel;
   private JLabel highLabel;
   private JLabel scaleLabel;
   private JLabel valueLabel;
   private JLabel unitsLabel;
   private JLabel lowLabel;
   private JLabel simValueLabel;
   /**
    * networkValueLabel sits at the same spot as inputLabel, and the two layouts never show both,
    * so only one of them is visible at a time.
    */
   private JLabel networkValueLabel;
   private JLabel defaultLabel;
   private JLabel typeLabel;
   /**
    * noteLabel, fixedInputsLabel, conflictLabel and anotherIOLabel form a fixed block of note text
    * under the probe row. applyName makes them visible and layoutNetwork hides them.
    */
   private JLabel noteLabel;
   private JLabel fixedInputsLabel;
   private JLabel conflictLabel;
   private JLabel anotherIOLabel;

   /**
    * Holds the simulation value as text. applyChanges parses it with Double.parseDouble before any
    * other field is checked.
    */
   private JTextField simValueField;

   private TextLabelPanel simulationHeader;
   private TextLabelPanel inputMappingHeader;

   private JTextField minField;
   private JTextField maxField;
   private JTextField lowField;
   private JTextField highField;
   private JTextField defaultField;

   /**
    * boardCombo and deviceCombo share one position, as do inputCombo and channelCombo. Visibility
    * decides which pair the user sees: board and input for the fixed type, device and channel for
    * the network type.
    */
   private JComboBox boardCombo;
   private JComboBox inputCombo;
   private JComboBox typeCombo;
   private JComboBox scaleCombo;
   private JComboBox deviceCombo;
   private JComboBox channelCombo;
   private JComboBox unitCombo;

   private JCheckBox internalCheck;
   private JCheckBox broadcastCheck;

   private JButton okButton;
   private JButton cancelButton;
   private JButton defineButton;

   private JComboBox probeCombo;

   /**
    * analogTypes, modeTypes, universalTypes and universalModeTypes are filled at the end of the
    * constructor. isAvailableIO compares an IO's label and mode against them.
    */
   private Vector analogTypes;
   private Vector universalTypes;
   /**
    * Parallel to the items of inputCombo. Entry i is TRUE when input item i is a universal IO.
    * populateInputs fills both lists together, so an index from inputCombo.getSelectedIndex can be
    * used directly here.
    */
   private Vector universalFlags;
   /**
    * Holds the unit last chosen in unitCombo. It starts as the "None" text, is updated by
    * setVisible and by the unit combo handler, and applyChanges uses it to decide whether min and
    * max are parsed as times.
    */
   private String currentType;
   private Vector modeTypes;
   private Vector universalModeTypes;

   /**
    * Height of the fixed-input layout in unscaled units. The content panel is 37 less (513), and
    * layoutNetwork takes another 72 off both, giving 478 for the window and 441 for the panel.
    */
   private int frameHeight = 550;
   private int layoutCount = 0;
	
   /**
    * Builds, styles and places every widget and registers the listeners. Apart from the name and
    * title, block values are not loaded here; setVisible copies them into the widgets each time
    * the dialog is shown.
    */
   public AInBlockDialog(JFrame owner, AInBlock aInBlock)
   {
      super(owner, aInBlock);
	  
      boardCombo = new JComboBox();
      inputCombo = new JComboBox();
      lowField = new JTextField();
      highField = new JTextField();
      defaultField = new JTextField();
      typeCombo = new JComboBox();
      scaleCombo = new JComboBox();
      unitCombo = new JComboBox();
      probeCombo = new JComboBox();

      valueLabel = new JLabel();
      unitsLabel = new JLabel();
      boardLabel = new JLabel(Resources.getString("common.Board"));
      inputLabel = new JLabel(Resources.getString("common.Input"));
      probeLabel = new JLabel(Resources.getString("common.Probe"));
      simValueLabel = new JLabel(Resources.getString("common.Value"));
	  
      simulationHeader = new TextLabelPanel(Resources.getString("common.Simulation_Settings"));
      inputMappingHeader = new TextLabelPanel(Resources.getString("common.Input_Mapping"));
	  
      deviceLabel = new JLabel(Resources.getString("common.Device"));
      deviceCombo = new JComboBox();
      channelCombo = new JComboBox();

      simValueField = new JTextField();


      networkValueLabel = new JLabel(Resources.getString("common.Value"));

      JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
      nameField = new LimitedTextField(aInBlock.name, 32);
      nameField.addKeyListener(this);

      minLabel = new JLabel(Resources.getString("common.MinLabel"));
      minField = new JTextField();
		
      maxLabel = new JLabel(Resources.getString("common.MaxLabel"));
      maxField = new JTextField();

      scaleLabel = new JLabel(Resources.getString("common.ScaleLabel"));

      JLabel unitLabel = new JLabel(Resources.getString("common.Units"));
	   
      lowLabel = new JLabel(Resources.getString("common.low"));
	   
      highLabel = new JLabel(Resources.getString("common.high"));
	   
      defaultLabel = new JLabel(Resources.getString("common.default"));

      internalCheck = new JCheckBox(Resources.getString("common.Internal"));

      broadcastCheck = new JCheckBox(Resources.getString("common.Broadcast"));
		
      okButton = new JButton(Resources.getString("S.IDS_OK"));
      cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
      defineButton = new JButton(Resources.getString("common.Define"));

      noteLabel = new JLabel(Resources.getString("common.Note"));
      fixedInputsLabel = new JLabel(Resources.getString("common.Fixed_inputs"));
      conflictLabel = new JLabel(Resources.getString("common.conflict_settings"));
      anotherIOLabel = new JLabel(Resources.getString("common.anotherIO"));

      analogTypes = new Vector();
      modeTypes = new Vector();
      universalTypes = new Vector();
      universalModeTypes = new Vector();
      universalFlags = new Vector();
      currentType = Resources.getString("common.None");
   	
      // These static RDMControlEditor fields are used to pass arguments. 310 and frameHeight are
      // the design width and height, the two resource strings supply the matching sizes for this
      // dialog, and setScaleFactors receives all four. The text must parse as an int, or Integer
      // throws NumberFormatException here.
      RDMControlEditor.iconSize = 310;

      RDMControlEditor.gridX = frameHeight;
     
      RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue();
      RDMControlEditor.menuCount = new Integer(Resources.getString("AInBlockDialog.heightEng")).intValue();
      Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
      this.setResizable(false);
      setTitle(aInBlock.name);
		
      // The content panel is emptied before any widget is added, so the only children are the ones
      // added below.
      contentPanel.removeAll();
      // Each Resources.scaleBounds call leaves its scaled x, y, width and height in
      // RDMControlEditor.tabWidth, tabHeight, iconSize and gridX, and the next line reads them
      // back. The two calls must stay paired and in this order, because any other scaleBounds call
      // in between would overwrite the values. Here the panel is 310 by 513 (550 minus 37).
      Resources.scaleBounds(2, 2, 310, frameHeight - 37);
      contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      // scaleSize writes its result into iconSize and gridX only, which setSize then reads for the
      // whole window.
      Resources.scaleSize(310, frameHeight);
      this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
 
      nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      Resources.scaleBounds(20, 10, 50, 20);
      nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
 
      Resources.scaleBounds(70, 10, 215, 20);
      nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

      minLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      Resources.scaleBounds(20, 35, 50, 20);
      minLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      minLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      Resources.scaleBounds(70, 35, 215, 20);
      minField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      minField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

      maxLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      Resources.scaleBounds(20, 60, 50, 20);
      maxLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      maxLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
 
      Resources.scaleBounds(70, 60, 215, 20);
      maxField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      maxField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

      Resources.scaleBounds(70, 85, 80, 20);
      scaleCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      scaleCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      fillUnitBox(scaleCombo);
		
      Resources.scaleBounds(20, 85, 40, 20);
      scaleLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      scaleLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      scaleLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
      scaleLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor"))); 

		
      unitCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
      Resources.scaleBounds(70, 110, 80, 20);
      unitCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      unitCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));	
		
      // Unit, min, max and scale may be edited only when board 0 of the current document is an
      // editable board type. Even then, scale is disabled for the hours:minutes and
      // minutes:seconds units. setVisible and the unit combo handler repeat this rule, so all
      // three places must change together.
      unitCombo.setEditable(false);
      if ((RDMControlEditor.getCurrentDocument() != null)  
         && (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))) {
         unitCombo.setEditable(true);	
         minField.setEditable(true);
         maxField.setEditable(true);
         if ( (aInBlock.getUnit().equals(Resources.getString("S.IDS_HRSMIN"))) 
            ||  (aInBlock.getUnit().equals(Resources.getString("S.IDS_MINSEC")))) {
            scaleCombo.setEnabled(false);
         } else {
            scaleCombo.setEnabled(true);
         }
      }
      else {
         unitCombo.setEditable(false);
         minField.setEditable(false);
         maxField.setEditable(false);
         scaleCombo.setEnabled(false);
      }
		
      unitCombo.setSelectedItem(currentType);
		
      // The unit list is replaced with a new model from getItemNames. setVisible builds it again
      // and then selects the block's unit.
      DefaultComboBoxModel model = new DefaultComboBoxModel(getItemNames());
      unitCombo.setModel(model);
		
      Resources.scaleBounds(20, 110, 40, 20);
      unitLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      unitLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      unitLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
      unitLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor"))); 

      lowLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      Resources.scaleBounds(20, 135, 50, 20);
      lowLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      lowLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 


      Resources.scaleBounds(70, 135, 215, 20);
      lowField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      lowField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));


      highLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      Resources.scaleBounds(20, 160, 50, 20);
      highLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      highLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
 
      Resources.scaleBounds(70, 160, 215, 20);
      highField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      highField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

      defaultLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      Resources.scaleBounds(20, 185, 50, 20);
      defaultLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      defaultLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      Resources.scaleBounds(70, 185, 215, 20);
      defaultField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      defaultField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
      Resources.scaleBounds(66, 205, 80, 20);
      internalCheck.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      internalCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      internalCheck.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
      internalCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	    
      Resources.scaleBounds(146, 205, 90, 20);
      broadcastCheck.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      broadcastCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      broadcastCheck.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
      broadcastCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

      // Initial frame for the input mapping section. Both applyName and layoutNetwork move it to y
      // 235 and give it their own height, so this size only holds until the first layout call.
      Resources.scaleBounds(10, 400, 275, 195);
      inputMappingHeader.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      inputMappingHeader.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

      // The buttons start at y 485, the fixed layout's position. layoutNetwork moves them up 72 to
      // 413 when it shortens the window.
      Resources.scaleBounds(50, 485, 70, 20);
      okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      
      Resources.scaleBounds(175, 485, 70, 20);
      cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      
      cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

      // actionPerformed identifies these two buttons by comparing the action command with the OK
      // and Cancel texts, not by source. Any button whose command matches one of these texts is
      // treated the same way.
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
		 
      typeLabel = new JLabel(Resources.getString("common.Type"));
      Resources.scaleBounds(20, 255, 50, 20);
      typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      typeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      Resources.scaleBounds(70, 255, 80, 20);
      typeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      // The listener is registered before the items are added. The first addItem selects IDS_FIXED
      // and fires itemStateChanged, which runs applyName while the constructor is still running.
      // Every widget that applyName and the update helpers touch must therefore already exist at
      // this point.
      typeCombo.addItemListener(this);
		
      typeCombo.addItem(Resources.getString("S.IDS_FIXED"));
      typeCombo.addItem(Resources.getString("S.IDS_NETWORK"));
      typeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      boardCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      // The board combo stays empty until setVisible calls populateBoards. Until then, the update
      // helpers find no selected board and do nothing.
      boardCombo.addItemListener(this);

      Resources.scaleBounds(70, 280, 80, 20);
      boardCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      unitsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

      // unitsLabel sits to the right of the board combo. populateInputs sets its text to the title
      // of the selected board's type.
      Resources.scaleBounds(155, 280, 100, 20);
      unitsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleBounds(20, 280, 45, 20);
      boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      Resources.scaleBounds(70, 305, 80, 20);
      inputCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      inputCombo.addItemListener(this);
      inputCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

      Resources.scaleBounds(20, 305, 50, 20);
      inputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      inputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      inputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      Resources.scaleBounds(155, 305, 70, 20);
      valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      // The listener is attached before fillProbeTypes adds the entries, so selecting the first
      // probe also runs the shared update helpers.
      probeCombo.addItemListener(this);
      probeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      Resources.scaleBounds(70, 330, 80, 20);
      probeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      AInBlock.fillProbeTypes(probeCombo);

      probeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      probeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      Resources.scaleBounds(20, 330, 50, 20);
      probeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      defineButton.setFont(Resources.getFont(Resources.getString("S.p9Font")));

      // defineButton starts hidden. updateDefineButton later moves it to x 155 beside a custom
      // probe, or to x 70 in the probe combo's place for the other analog categories.
      Resources.scaleBounds(135, 280, 80, 20);
      defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      defineButton.addActionListener(this);
      defineButton.setVisible(false);

      // The network widgets take the same rows as the board and input widgets (y 280 and 305).
      // Which set shows is decided only by the visibility flags that the two layout methods set.
      Resources.scaleBounds(20, 280, 45, 20);
      deviceLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      Resources.scaleBounds(70, 280, 80, 20);
      deviceCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      deviceCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      // Both network combos are editable, so the user can type a device or channel name that is
      // not in the list. applyChanges reads whatever getSelectedItem returns.
      deviceCombo.setEditable(true); 

      Resources.scaleBounds(20, 305, 50, 20);
      networkValueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      networkValueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      networkValueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      Resources.scaleBounds(70, 305, 80, 20);
      channelCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      channelCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      channelCombo.setEditable(true);
		
      simValueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      Resources.scaleBounds(70, 435, 80, 20);
      simValueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      simValueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

      simValueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      simValueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 

      Resources.scaleBounds(20, 435, 50, 20);
      simValueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      // The simulation section frame is placed here first. Both layout methods set it again, at y
      // 415 or 343.
      Resources.scaleBounds(10, 415, 275, 60);
      simulationHeader.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      simulationHeader.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	  
      Resources.scaleBounds(20, 355, 35, 15);
      noteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      noteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      noteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		
      fixedInputsLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
      Resources.scaleBounds(50, 355, 230, 15);
      fixedInputsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      conflictLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
      Resources.scaleBounds(20, 370, 260, 15);
      conflictLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      anotherIOLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
      Resources.scaleBounds(20, 385, 260, 15);
      anotherIOLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      // nameField already got this listener above, so it is not registered again here.
      unitCombo.addItemListener(this); 
      // These fields route Enter to keyPressed, which applies the changes the same way the OK
      // button does.
      minField.addKeyListener(this);
      maxField.addKeyListener(this);
      lowField.addKeyListener(this);
      highField.addKeyListener(this);
      defaultField.addKeyListener(this);
		
      // With this null layout, Swing paints earlier-added children on top. The two header panels
      // are added after the widgets they frame, so they are drawn behind them. Moving a header
      // earlier in this list would cover its fields.
      contentPanel.add(noteLabel); 
      contentPanel.add(fixedInputsLabel); 	
      contentPanel.add(conflictLabel);   
      contentPanel.add(anotherIOLabel);  
      contentPanel.add(typeLabel);   
      contentPanel.add(typeCombo);   
      contentPanel.add(boardLabel);  
      contentPanel.add(boardCombo);  
      contentPanel.add(unitsLabel);  
      contentPanel.add(inputCombo);
      contentPanel.add(inputLabel);  
      contentPanel.add(valueLabel);  
      contentPanel.add(probeCombo);  
      contentPanel.add(probeLabel);  
      contentPanel.add(defineButton);  
      contentPanel.add(minField); 
      contentPanel.add(minLabel);    
      contentPanel.add(maxField);    
      contentPanel.add(maxLabel);    
      contentPanel.add(lowField);    
      contentPanel.add(lowLabel);    
      contentPanel.add(highField);   
      contentPanel.add(highLabel);   
      contentPanel.add(defaultField);       
      contentPanel.add(defaultLabel);       
      contentPanel.add(scaleCombo);  
      contentPanel.add(scaleLabel);  
      contentPanel.add(deviceLabel); 
      contentPanel.add(networkValueLabel);  
      contentPanel.add(deviceCombo); 
      contentPanel.add(channelCombo);       
      contentPanel.add(inputMappingHeader);
      contentPanel.add(nameLabel);			
      contentPanel.add(nameField);
      contentPanel.add(unitCombo);
      contentPanel.add(unitLabel);
      contentPanel.add(internalCheck);
      contentPanel.add(broadcastCheck);
      contentPanel.add(simValueLabel);
      contentPanel.add(simValueField);
      contentPanel.add(simulationHeader);
      contentPanel.add(okButton);
      contentPanel.add(cancelButton);  

      // These lists are filled last. Nothing reads them during construction, because the board
      // combo stays empty until setVisible runs populateBoards. An input counts as available only
      // if its label is one of these four types and its mode is one of the three mode types.
      analogTypes.addElement(Resources.getString("S.IDS_IOTYPE_MA_IN"));  
      analogTypes.addElement(Resources.getString("S.IDS_IOTYPE_VIN"));  
      analogTypes.addElement(Resources.getString("S.IDS_IOTYPE_PROBE")); 
      analogTypes.addElement(Resources.getString("S.IDS_IOTYPE_ANALOG_IN"));  
      modeTypes.addElement(Resources.getString("S.IDS_MODE_UNUSED"));
      modeTypes.addElement(Resources.getString("S.IDS_MODE_TEMP"));
      modeTypes.addElement(Resources.getString("S.IDS_MODE_PERCENT"));

      // Universal IOs need one of these two labels and, unless in standalone mode, the unused
      // mode.
      universalTypes.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL")); 
      universalTypes.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN")); 
      universalModeTypes.addElement(Resources.getString("S.IDS_MODE_UNUSED"));

		
   }

   /**
    * Switches to the fixed-input layout: board, input, value and probe widgets plus the note text
    * are shown, and the device and channel widgets are hidden. The window returns to the full 310
    * by 550 size, and the content panel is 296 wide. The scale factors are set again first, so the
    * positions do not depend on values a different dialog may have left in the shared statics.
    */
   private void applyName()
   {
      RDMControlEditor.iconSize = 310;
      RDMControlEditor.gridX = frameHeight;
      RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue();
      RDMControlEditor.menuCount = new Integer(Resources.getString("AInBlockDialog.heightEng")).intValue();
      Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
      
      boardLabel.setVisible(true);
      boardCombo.setVisible(true);
      unitsLabel.setVisible(true);
      inputCombo.setVisible(true);
      inputLabel.setVisible(true);

      valueLabel.setVisible(true);
      probeCombo.setVisible(true);
      probeLabel.setVisible(true);
		
      // Puts the probe widgets back in their row at y 330. layoutNetwork moves them to x -100, so
      // this step is needed for them to reappear in place.
      Resources.scaleBounds(20, 330, 50, 20);
      probeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleBounds(70, 330, 80, 20);
      probeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      deviceCombo.setVisible(false);
      deviceLabel.setVisible(false);
      channelCombo.setVisible(false);
      networkValueLabel.setVisible(false);
		
      Resources.scaleBounds(2, 2, 296, (frameHeight - 37));
      contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
						
      Resources.scaleSize(310, frameHeight);
      this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      Resources.scaleBounds(5, 2, 296, 380);

      layoutCount++;
		
      Resources.scaleSize(310, 420);
      Resources.scaleSize(275, 420);

      // The simulation row sits at y 439 and the mapping frame is 175 tall from y 235. That frame
      // covers the board, input and probe rows and the note lines.
      Resources.scaleBounds(70, 439, 80, 20);
      simValueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      Resources.scaleBounds(20, 439, 50, 20);
      simValueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      Resources.scaleBounds(10, 415, 275, 60);
      simulationHeader.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
      Resources.scaleBounds(10, 235, 275, 175);
      inputMappingHeader.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      noteLabel.setVisible(true);
      fixedInputsLabel.setVisible(true);
      conflictLabel.setVisible(true);
      anotherIOLabel.setVisible(true);
	  
      Resources.scaleBounds(50, 485, 70, 20);
      okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      
      Resources.scaleBounds(175, 485, 70, 20);
      cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

   }
   /**
    * Switches to the network layout. The probe, board and input widgets, the define button and the
    * note text are hidden, and the device and channel widgets are shown. The window shrinks by 72
    * to a height of 478, and every widget below the mapping section moves up by the same 72.
    */
   private void layoutNetwork()
   {
      RDMControlEditor.iconSize = 310;
      RDMControlEditor.gridX = frameHeight;
      RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockDialog.widthEng")).intValue();
      RDMControlEditor.menuCount = new Integer(Resources.getString("AInBlockDialog.heightEng")).intValue();

      Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

      probeCombo.setVisible(false);

      // Besides being hidden, the probe combo and label are moved to x -100, left of the panel
      // edge. applyName must move them back.
      Resources.scaleBounds(-100, 45, 80, 20);
      probeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      defineButton.setVisible(false);
      probeLabel.setVisible(false);
		
      Resources.scaleBounds(-100, 45, 50, 20);
      probeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      boardLabel.setVisible(false);
      boardCombo.setVisible(false);
      unitsLabel.setVisible(false);
      inputCombo.setVisible(false);
      inputLabel.setVisible(false);
      valueLabel.setVisible(false);
      noteLabel.setVisible(false);
      fixedInputsLabel.setVisible(false);
      conflictLabel.setVisible(false);
      anotherIOLabel.setVisible(false);
      
      deviceCombo.setVisible(true);
      deviceLabel.setVisible(true);
      channelCombo.setVisible(true);
      
      networkValueLabel.setVisible(true);
      
      // The panel height is 550 minus 37 minus 72, which is 441.
      Resources.scaleBounds(2, 2, 296, (frameHeight - 37 - 72));
      contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      
      Resources.scaleSize(310, frameHeight - 72);
      this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

      // Each row moves up 72 from the fixed layout: simulation row 439 to 367, header 415 to 343,
      // buttons 485 to 413. The mapping frame shrinks from 175 to 103 because only the device and
      // channel rows remain.
      Resources.scaleBounds(70, 367, 80, 20);
      simValueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleBounds(20, 367, 50, 20);
      simValueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleBounds(10, 343, 275, 60);
      simulationHeader.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleBounds(10, 235, 275, 103);
      inputMappingHeader.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleBounds(50, 413, 70, 20); 
      okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      
      Resources.scaleBounds(175, 413, 70, 20);
      cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                
   }

   /**
    * Each call reloads every widget from the block, hiding included, then passes on to the base
    * class. actionPerformed and keyPressed call super.setVisible directly, so hiding after OK,
    * Cancel or Enter skips this reload. The two null checks skip the refresh while those fields
    * are not yet assigned.
    */
   public void setVisible(boolean visible)
   {
      if ( (unitCombo != null) )
      {
         if ( (RDMControlEditor.getCurrentDocument() != null) 
            &&   (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) )
         {
            unitCombo.setEditable(true);	
            minField.setEditable(true);
            maxField.setEditable(true);
            if ( (block.getUnit().equals(Resources.getString("S.IDS_HRSMIN"))) 
               ||  (block.getUnit().equals(Resources.getString("S.IDS_MINSEC")))) {
               scaleCombo.setEnabled(false);
            } else {
               scaleCombo.setEnabled(true);
            }
         }
         else 
         { 
            unitCombo.setEditable(false);
            minField.setEditable(false);
            maxField.setEditable(false);
            scaleCombo.setEnabled(false);
         }
      }
			
      // The broadcast checkbox is shown only when Resources reports broadcast support for the
      // current document. applyChanges reads it only under the same test.
      if (boardCombo != null) {
         AInBlock aInBlock = (AInBlock)block;
			
         if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            broadcastCheck.setVisible(true);
         } else {
            broadcastCheck.setVisible(false);
         }
				
         // Any exception in the reload is printed and the rest of the reload is skipped. The
         // dialog is still shown with whatever values were loaded before the failure.
         try
         {
            String inputType = aInBlock.getInputType();
            DefaultComboBoxModel model = new DefaultComboBoxModel(getItemNames());
            unitCombo.setModel(model);
		
            // The board list is rebuilt first. Later steps select the block's board and input from
            // it, and the found check below depends on it.
            populateBoards();
					
            int boardNum = aInBlock.boardNum;
            int inputNum = aInBlock.inputNum;				

            // when selected IO no longer exists, show an error
            boolean found = false;
				
            // The stored board counts as found only if its number appears in the rebuilt list.
            // With boards "0" and "2" listed, a block on board 3 is not found. A negative board
            // number means no board is set and counts as found.
            if (boardNum >= 0)
            {
               for(int i=0; i<boardCombo.getItemCount(); i++) {
                  String name = (String)boardCombo.getItemAt(i);
					   
                  if(name.equals(boardNum+""))
                  {
                     found = true;
                  }
               }
            }
            else
            {
               found = true;
            }

            // The board error message is shown only for fixed-type blocks, because network blocks
            // do not use a board. Its text includes the stored board number.
            if(aInBlock.getInputType().equals(Resources.getString("S.IDS_FIXED")))
            {
               if(!found)
               {
                  MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
                  Resources.getString("common.ERROR"), true);
                  message.addMessage(Resources.getString("common.board_conflicts"));
                  message.addMessage(Resources.getString("common.DMDD"));
                  message.addMessage("");
                  message.addMessage(Resources.getString("common.use_board")+boardNum+".");
                  message.addMessage(Resources.getString("common.notanalog_inputs"));
                  message.addMessage("");
                  message.addMessage(Resources.getString("common.input_selection"));
                  message.addMessage(Resources.getString("common.avoid_erroneous"));
                  message.setVisible(true);
               }
            }
				
            // A block with no board selects "0". On a non-editable combo, selecting an item that
            // is not in the list leaves the current selection as it is. The selection can fire the
            // board handler, and populateInputs runs again here, so the input list always matches
            // the chosen board.
            if(boardCombo.getItemCount() > 0)
            {
               if (boardNum >= 0)
               {
                  boardCombo.setSelectedItem(boardNum+"");
               }
               else
               {
                  boardCombo.setSelectedItem("0");
               }
						
               populateInputs();
					
               if (inputNum >= 0) {
               
                  //make sure we select the right inputCombo entry			
                  String ioType;
                  // The universal flag decides which IO kind findPhysicalIOByIndex searches. The
                  // match is then selected in inputCombo by its label, because the combo holds
                  // labels and not indexes.
                  if (aInBlock.universal) ioType = Resources.getString("S.IDS_UNIVERSAL");				
                  else ioType = Resources.getString("S.IDS_INPUT");	
                  PageModel doc;
                  PhysicalIOInfo ioInfo;
                  String boardStr = (String)boardCombo.getSelectedItem();
		
                  if (boardStr != null) {
                     int boardNumber = Integer.parseInt(boardStr);
				   			
                     doc = RDMControlEditor.getCurrentDocument();
                     if ( (ioInfo = doc.findPhysicalIOByIndex(boardNumber, inputNum, ioType)) != null) {
                        inputCombo.setSelectedItem(ioInfo.label);
                     }
                  }
      			
                  repaint();
               }
            }
				
            // The type combo is enabled only when at least one board has an available input and
            // the document's ioFlagA is set.
            boolean enableTypes =  (boardCombo.getItemCount() > 0)  ? RDMControlEditor.getCurrentDocument().ioFlagA 
                  : false;
            typeCombo.setEnabled(enableTypes);
				

            String deviceName = aInBlock.deviceName;
            String channelName = aInBlock.valueName;
		      		    
            // Limits, scale and default value are kept on the block as the raw strings the user
            // typed. They go straight back into the fields without being parsed.
            String lowerLimitStr = aInBlock.minValue;
            String upperLimitStr = aInBlock.maxValue;
            String scaleAmountStr = aInBlock.stepValue;
            String labelType = aInBlock.getUnit();
            String lowValueStr = aInBlock.lowLimit;
            String highValueStr = aInBlock.highLimit;
            String defaultValueStr = aInBlock.defaultValue;
				
            deviceCombo.setSelectedItem(deviceName);
				
            channelCombo.setSelectedItem(channelName);					
            minField.setText(lowerLimitStr);
            maxField.setText(upperLimitStr);
            lowField.setText(lowValueStr);
            highField.setText(highValueStr);
            defaultField.setText(defaultValueStr);
            scaleCombo.setSelectedItem(scaleAmountStr);
			
            // The same editability rule as in the constructor, this time using the unit loaded
            // from the block.
            if ( (RDMControlEditor.getCurrentDocument() != null)  
                && (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))) {
               if ( (labelType.equals(Resources.getString("S.IDS_HRSMIN"))) 
                  ||  (labelType.equals(Resources.getString("S.IDS_MINSEC")))) {
                  scaleCombo.setEnabled(false);
               } else {
                  scaleCombo.setEnabled(true);
               }
            } else {
               scaleCombo.setEnabled(false);
            }
            String simValueString = aInBlock.getSimValue()+"";	
            simValueField.setText(simValueString);
							       
            // Picks the layout for the stored type. Any other type string keeps the current
            // layout.
            if(inputType.equals(Resources.getString("S.IDS_FIXED"))) {
               applyName();
            }
            else if(inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
               layoutNetwork();
            }
                    
            // Selecting the unit can fire the unit combo handler, which overwrites min, max and
            // scale from either the block or the unit defaults. Any exception here is ignored, so
            // the rest of the reload still runs.
            try
            {
               unitCombo.setSelectedItem(aInBlock.getUnit());
               currentType = aInBlock.getUnit();
            }
            catch(Exception ex){}
				
            internalCheck.setSelected(aInBlock.internal);
				
            if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
               broadcastCheck.setSelected(aInBlock.broadcast);
            }

            String probeString = aInBlock.getProbeType();

            // An empty stored probe type falls back to the first entry in the probe list.
            if (probeString.length() > 0) probeCombo.setSelectedItem(probeString);
            else if (probeCombo.getItemCount() > 0) probeCombo.setSelectedIndex(0);
	  
            updateValueLabel();
            updateProbeVisibility();
            updateDefineButton();
				
            int boardType = RDMControlEditor.getCurrentDocument().getBoardType(0);
            // Selecting the stored type fires the type handler only if the selection changes. That
            // handler then runs the matching layout method again.
            typeCombo.setSelectedItem(inputType);
            typeCombo.updateUI();
				
            AInBlock ain = (AInBlock)block;
				
            ArrayList<String> devices = new ArrayList<String>();	
				
            // deviceCombo is editable, so setSelectedItem still shows the stored device name as
            // text after the list is emptied.
            deviceCombo.removeAllItems();
				
            String device = ain.deviceName;
            deviceCombo.setSelectedItem(device);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }
      }
 
      super.setVisible(visible);
   }

   /**
    * Returns true only for a non-null IO that this block may use. An input qualifies when its
    * label is an analog type, its mode is a listed mode type or the editor is in standalone mode,
    * and hasInputMapping returns false for this block at that board and index. A universal IO
    * passes the same steps against the universal lists and hasAnalogMapping. Any other IO kind
    * returns false.
    */
   private boolean isAvailableIO(PhysicalIOInfo info)
   {
      boolean result = false;
		
      if (info != null) {
         if (info.isInput()) {
            int boardNum = info.board;
            int i = info.index;
	      
            String ioLabel = RDMControlEditor.getCurrentDocument().getInputLabel(boardNum, i);
				
            if (analogTypes.indexOf(ioLabel) >= 0) {
               String mode = info.mode;
		       
               if (RDMControlEditor.standaloneMode || (modeTypes.indexOf(mode) >= 0)) {
                  if (!RDMControlEditor.getCurrentDocument().hasInputMapping(block, boardNum, i)) {
                     result = true;
                  }
               }
            }
         } else if (info.isUniversal()) {
            int boardNum = info.board;
            int i = info.index;
	      
            String ioLabel = RDMControlEditor.getCurrentDocument().getUniversalLabel(boardNum, i);
	      
            if (universalTypes.indexOf(ioLabel) >= 0) {
               String mode = info.mode;
		       
               if (RDMControlEditor.standaloneMode || (universalModeTypes.indexOf(mode) >= 0)) {
                  if (!RDMControlEditor.getCurrentDocument().hasAnalogMapping(block, boardNum, i)) {
                     result = true;
                  }
               }
            }
         }
      }
      return result;
   }

   /**
    * Fills the board combo with the numbers 0 to 13, as strings, of the boards that have at least
    * one available IO. If boards 0 and 3 qualify, the combo holds "0" and "3". The inner loop
    * stops at the first available IO on a board.
    */
   private void populateBoards()
   {
      this.boardCombo.removeAllItems();
		
      for(int i=0; i<14; i++) {
         PageModel doc = RDMControlEditor.getCurrentDocument();
         Vector ioList = doc.physicalIOs;
	   
         boolean found = false;
	   
         for(int j=0; j< ioList.size() && !found; j++) {
            PhysicalIOInfo info = (PhysicalIOInfo)ioList.elementAt(j);
		
            if(info != null)
               if(info.board == i)
                  if(isAvailableIO(info))
                  {
                     found = true;
                  }
         }
	   
         if(found)
         {
            boardCombo.addItem(i+"");
         }
      }
   }
	
   /**
    * Shows the probe combo and label only when the selected input's category is the probe type.
    * Nothing changes when no input or board is selected, when the index falls outside
    * universalFlags, or when findPhysicalIO cannot resolve the selection. In the last case both
    * widgets are hidden.
    */
   private void updateProbeVisibility()
   {
      if (this.inputCombo.getItemCount() > 0) {
	      
         if (boardCombo.getItemCount() > 0) {
            String boardStr = (String)boardCombo.getSelectedItem();
		   
            if (boardStr != null) {
               int boardNum = Integer.parseInt(boardStr);
                
               if (boardNum >= 0) {
                  String inputStr = (String)this.inputCombo.getSelectedItem();
                  int i = this.inputCombo.getSelectedIndex();
                  
                  // The index check keeps inputCombo and universalFlags in step. Without it, a
                  // selection made while the two lists are being rebuilt could read past the end
                  // of universalFlags.
                  if ( (i >= 0) && (i < universalFlags.size())) {
                     Boolean isUniversal = (Boolean)universalFlags.elementAt(i);
                     
                     PageModel doc = RDMControlEditor.getCurrentDocument();
                     PhysicalIOInfo ioInfo;
                     boolean isProbe = false;
					   
                     if ( (ioInfo = doc.findPhysicalIO(boardNum, inputStr, (isUniversal.booleanValue() ? 
                        Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT")))) != null) {
                        isProbe = ioInfo.category.equals(Resources.getString("S.IDS_IOTYPE_PROBE"));
                     }
		     
                     probeCombo.setVisible(isProbe);
                     probeLabel.setVisible(isProbe);
                  }
               }
            }
         }
      }
   }

   /**
    * Decides whether the probe combo can be edited and where the define button goes. The network
    * type returns at once and leaves both as they are. The fixed type first enables the probe
    * combo, then locks it again if the selected IO carries its own probe.
    */
   private void updateDefineButton()
   {
      String inputType = (String)this.typeCombo.getSelectedItem();
       
      if(inputType.equals(Resources.getString("S.IDS_NETWORK")))
      {
         return;
      }
      else
      {
         probeCombo.setEnabled(true);
      }

      if (this.inputCombo.getItemCount() > 0) {
	      
         if (boardCombo.getItemCount() > 0) {
            String boardStr = (String)boardCombo.getSelectedItem();
		   
            if (boardStr != null) {
               int boardNum = Integer.parseInt(boardStr);
                
               if (boardNum >= 0) {
                  String inputStr = (String)this.inputCombo.getSelectedItem();
                  int i = this.inputCombo.getSelectedIndex();
                  
                  if ( (i >= 0) && (i < universalFlags.size())) {
                     Boolean isUniversal = (Boolean)universalFlags.elementAt(i);
                     
                     PageModel doc = RDMControlEditor.getCurrentDocument();
                     PhysicalIOInfo ioInfo;
                     
                     if ( (ioInfo = doc.findPhysicalIO(boardNum, inputStr, (isUniversal.booleanValue() ? 
                        Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT")))) != null) {
                        // An IO with a non-empty probe of its own forces that probe into the combo
                        // and disables it, so the user cannot pick a different one.
                        if (ioInfo.probe != null && ioInfo.probe.length() > 0) {
                           // the input has its own probe: select it and lock the combo
                           probeCombo.setSelectedItem(ioInfo.probe);
                           probeCombo.setEnabled(false);
                        }
		     
                        // For a probe input, the define button appears at x 155 beside the probe
                        // combo only when the selected probe is the custom one. For the other
                        // analog and universal categories, updateProbeVisibility has hidden the
                        // probe combo, so the button takes its spot at x 70. Any other category
                        // hides the button.
                        if (ioInfo.category.equals(Resources.getString("S.IDS_IOTYPE_PROBE"))) {
                           String selProbe = (String)this.probeCombo.getSelectedItem();
                           if (selProbe != null && selProbe.equals(Resources.getString("S.IDS_PROBE_CUSTOM"))) {
                              Resources.scaleBounds(155, 330, 80, 20);
                              defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                              defineButton.setVisible(true);
                           } else {
                              defineButton.setVisible(false);
                           }  
                        } else if (ioInfo.category.equals(Resources.getString("S.IDS_IOTYPE_MA_IN"))
                           || ioInfo.category.equals(Resources.getString("S.IDS_IOTYPE_VIN"))
                           || ioInfo.category.equals(Resources.getString("S.IDS_IOTYPE_ANALOG_IN"))
                           || ioInfo.category.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL"))
                           || ioInfo.category.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN"))) {
                           Resources.scaleBounds(70, 330, 80, 20);
                           defineButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                           defineButton.setVisible(true);
                        }
                        else {
                           defineButton.setVisible(false);
                        }
                     }
                  }  
               }
            }
         }
      }
   }
	
   /**
    * Rebuilds the input list for the selected board. Both lists are cleared first, and each
    * available IO on that board adds its label to inputCombo and its universal flag to
    * universalFlags in the same order. With no board selected, both lists stay empty. unitsLabel
    * shows the board type's title when the editor knows the type.
    */
   private void populateInputs()
   {
      this.inputCombo.removeAllItems();
      this.universalFlags.removeAllElements();
	   
      String boardStr = (String)boardCombo.getSelectedItem();
	   
      if (boardStr != null) {
         int boardNum = Integer.parseInt(boardStr);
			
         int type = RDMControlEditor.getCurrentDocument().getBoardType(boardNum);
         BoardIoNames descriptor = RDMControlEditor.getBoardTypeById(type);
			
         if(descriptor != null)
         {
            unitsLabel.setText(descriptor.title);
         }

         // go through the physical IO list and collect the available inputs of this board
         PageModel doc = RDMControlEditor.getCurrentDocument();
         Vector ioList = doc.physicalIOs;
	   
         for(int i=0; i< ioList.size(); i++) {
            PhysicalIOInfo info = (PhysicalIOInfo)ioList.elementAt(i);
		
            if(info != null) {
               if (info.board == boardNum) {
                  boolean available = false;
			      
                  available = isAvailableIO(info);
			      
                  if(available)
                  {
                     inputCombo.addItem(info.label);
                     this.universalFlags.add(new Boolean(info.isUniversal()));
                  }
               }
            }
         }
            
      }
		
      this.repaint();
   }

	
   /**
    * Shows the selected IO's displayName next to the input combo, or "Unused" when findPhysicalIO
    * finds nothing. With no board or input selected, or an index outside universalFlags, the label
    * keeps its previous text.
    */
   private void updateValueLabel()
   {
      String boardStr = (String)boardCombo.getSelectedItem();
      String inputStr = (String)inputCombo.getSelectedItem();
	   
      if (boardStr != null && inputStr != null) {
         int boardNum = Integer.parseInt(boardStr);
		   
         int i = this.inputCombo.getSelectedIndex();
		  
         if ( (i >= 0) && (i < universalFlags.size())) {
            Boolean isUniversal = (Boolean)universalFlags.elementAt(i);
               
            PageModel doc = RDMControlEditor.getCurrentDocument();
            PhysicalIOInfo ioInfo;
			   
            if ( (ioInfo = doc.findPhysicalIO(boardNum, inputStr, (isUniversal.booleanValue() ? 
               Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT")))) != null) {
               valueLabel.setText(ioInfo.displayName);
            } else {
               valueLabel.setText("Unused");
            }
         }
      }
   }
	
   /**
    * Checks the fields and writes them to the block, returning false after showing an error dialog
    * at the first failure. The simulation value, unit, internal and broadcast flags are written
    * before the later checks run, so a later failure still leaves those four applied. The
    * remaining fields and the mapping are written only after the name, min, max and range checks
    * pass.
    */
   private boolean applyChanges()
   {
      AInBlock aInBlock = (AInBlock)block;
      boolean answer = true;
      String lowerLimitStr, upperLimitStr, labelType, simulationString;
		
      try
      {
         // The simulation value must parse as a double. "12.5" passes, while an empty field fails
         // and stops the whole apply.
         simulationString = simValueField.getText();
         aInBlock.setSimValue(Double.parseDouble(simulationString));
      }
      catch(Exception ex)
      {
         MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
            Resources.getString("common.Number_error"), true);
         message.addMessage(Resources.getString("common.simulation_must_contain"));
         message.setVisible(true);
		   
         return false;
      }
      // Any exception while reading the unit or the flags is ignored, and the checks continue.
      try
      {       
         labelType = (String)unitCombo.getSelectedItem();
         if (labelType != null) {
         	aInBlock.setUnit(labelType);
         }	
         aInBlock.internal = internalCheck.isSelected();
					
         if (Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            aInBlock.broadcast = broadcastCheck.isSelected();
         }
         
      }
      catch(Exception ex)
      {
      }

   	answer = true;
   	String selType = (String)typeCombo.getSelectedItem();
	
   	// For the fixed type, a board and a type must both be selected. Without this check, the board
   	// parse further down would fail on a null selection.
   	if(Resources.getString("S.IDS_FIXED").equals(selType))
		{
			// range check board and type selection
	
			int boardIndex = boardCombo.getSelectedIndex();
			int typeIndex = typeCombo.getSelectedIndex();
			
			if((boardIndex < 0) || (typeIndex < 0))
			{
				
				MessageDialog3 message = new MessageDialog3(getParentFrame(),
	   				Resources.getString("common.Invalid_Selection"), true);
				message.addMessage(Resources.getString("common.fixed_output")); 
				message.setVisible(true);
				answer = false;
				return answer;
			}
		}
		
	
   	// All field checks and block updates below run only when the type combo has items. When it is
   	// empty, nothing past the flags above is saved.
   	if (typeCombo.getItemCount() > 0 ) {
	      String inputType = (String)typeCombo.getSelectedItem();
	      String minimumString = minField.getText();
	      String maximumString = maxField.getText();
	      String stepString = (String)scaleCombo.getSelectedItem();
	      String unitsString = currentType;
	      String lowString = lowField.getText();
	      String highString = highField.getText();
	      String defaultString = defaultField.getText();
	      
	      if(nameField.getText().length() == 0)
	      {
	         MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
	      	 Resources.getString("common.Namingproblem"), true);
            message.addMessage(Resources.getString("common.Blockmusthaveaname"));
            message.setVisible(true);
		      
            return false;
	      }
	      
	     
	      Double lowValue;
	      Double highValue;

	      // With a time unit, min is read as hours:minutes and converted to minutes. "1:30" has
	      // its colon at index 1 and gives 1*60+30, so 90. "45" has no colon, so it is read as 0
	      // hours and 45 minutes. ":30" has its colon at index 0, is not split, and fails to parse
	      // as minutes, which shows the time error. Other units parse min as a plain number.
	      if ((unitsString.equals(Resources.getString("SettingBlockDialog.hrs_min"))) 
	      	    || (unitsString.equals(Resources.getString("SettingBlockDialog.min_sec")))) {
	         int colonPos = minField.getText().indexOf(":");
	         int hrs = 0;
	         int mins = 0;
	         String minutesStr;
	      
	         if (colonPos > 0) {
	            lowerLimitStr = minimumString.substring(0, colonPos);
	            minutesStr = minimumString.substring(colonPos+1);
	         }
	         else {
	            lowerLimitStr = "0";
	            minutesStr = minimumString;
	         }
	         try {
	            hrs = Integer.parseInt(lowerLimitStr);
	            mins = Integer.parseInt(minutesStr);
	            lowValue = new Double(hrs*60+mins);
	         }
	         catch(Exception exe) {
	            MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
	            Resources.getString("SettingBlockDialog.Time_error"), true);
	            message.addMessage(Resources.getString("SettingBlockDialog.contain_time")); 
	            message.addMessage(Resources.getString("SettingBlockDialog.format")); 
	            message.addMessage("");
	            message.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5"));
	            message.setVisible(true);
	
	            return false;
	         }
	      }
	      else {
	         try {
	            lowValue = new Double(minimumString);
	         }
	         catch(Exception exe) {
	            MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
		   	    Resources.getString("SettingBlockDialog.Number_error"), true);
	            message.addMessage(Resources.getString("SettingBlockDialog.Mincontain_number"));
            	message.setVisible(true);
		
	            return false;
	 
	         }
	      }
	      
	           
	      // The same hours:minutes parsing as for min, applied to the max field. "2:05" gives 125.
	      if ((unitsString.equals(Resources.getString("SettingBlockDialog.hrs_min"))) 
	      	    || (unitsString.equals(Resources.getString("SettingBlockDialog.min_sec")))) {
	         int colonPos = maxField.getText().indexOf(":");
	         int hrs = 0;
	         int mins = 0;
	         String minutesStr;
	       
	         if (colonPos > 0) {
	            upperLimitStr = maximumString.substring(0, colonPos);							
	            minutesStr = maximumString.substring(colonPos+1);
	         }
	         else {
	            upperLimitStr = "0";
	            minutesStr = maximumString;
	         }
	         try {
	            hrs = Integer.parseInt(upperLimitStr);                       
	            mins = Integer.parseInt(minutesStr);
	            
	            highValue = new Double(hrs*60+mins);
	         }
	         catch(Exception exe) {
	            MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
	         	   Resources.getString("SettingBlockDialog.Time_error"), true);
	            message.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
	            message.addMessage(Resources.getString("SettingBlockDialog.format"));
	            message.addMessage("");
	            message.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4"));
	            message.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5"));
	            message.setVisible(true);
	
	            return false;
	         }
	      }
	      else {
	         try {
	            highValue = new Double(maximumString);
	         }
	         catch(Exception exe) {
	            MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
		   	   Resources.getString("SettingBlockDialog.Number_error"), true);
	            message.addMessage(Resources.getString("SettingBlockDialog.Maxcontain_number"));
            	message.setVisible(true);
		
	            return false;
	         }
	      }
	                  	            		      
	      // Both limits must lie within plus or minus 199999999.9 after conversion, so a time
	      // limit is checked in minutes. Nothing checks that min is below max.
	      if ((lowValue < -199999999.9) || (lowValue > 199999999.9)
	         || (highValue < -199999999.9) || (highValue > 199999999.9)) {
	         MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
		 	    Resources.getString("SettingBlockDialog.Number_error"), true);
	         message.addMessage(Resources.getString("SettingBlockDialog.minmaxvaluerange"));
            message.setVisible(true);
		
	         return false;
	      }
	  
	      // The block stores the raw min and max text, not the converted numbers. A time limit is
	      // therefore kept as typed, for example "1:30".
	      aInBlock.setName(nameField.getText());
	              		
	      aInBlock.setInputType(inputType);
	      aInBlock.minValue = minimumString;
         aInBlock.maxValue = maximumString;
         aInBlock.stepValue = stepString;
         aInBlock.lowLimit = lowString;
         aInBlock.highLimit = highString;
         aInBlock.defaultValue = defaultString;
	            
         // The duplicate-name check runs only for blocks not marked internal.
         if (!aInBlock.internal) {
            RDMControlEditor.getCurrentDocument().checkDuplicateName(block);
         }
              			
         int boardType;
         BoardIoNames descriptor;
         PhysicalIOInfo ioInfo;	
         int boardNumber;
			
         if (inputType.equals(Resources.getString("S.IDS_FIXED"))) {
            String inputText;
            boardNumber = Integer.parseInt((String)boardCombo.getSelectedItem());
            inputText = (String)inputCombo.getSelectedItem();
            String probeText = (String)probeCombo.getSelectedItem();

            int i = inputCombo.getSelectedIndex();
				
            boardType = RDMControlEditor.getCurrentDocument().getBoardType(boardNumber);
            descriptor = RDMControlEditor.getBoardTypeById(boardType);
			
            // universalFlags gives the IO kind for the selected input. The block's mapping then
            // goes into one table and is removed from the other: analogScaling for universal IOs,
            // inputScaling for plain inputs. A block is therefore never listed in both.
            Boolean isUniversal = (Boolean)universalFlags.elementAt(i);
            
            PageModel doc = RDMControlEditor.getCurrentDocument();
            if ( (ioInfo = doc.findPhysicalIO(boardNumber, inputText, (isUniversal.booleanValue() ? 
                  Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT")))) != null) {
               aInBlock.boardNum = boardNumber;
               aInBlock.inputNum = ioInfo.index;
               aInBlock.boardName = descriptor.title;
               aInBlock.universal = isUniversal.booleanValue();
               		
               // The probe type is saved only while the probe combo is visible, that is for
               // probe-category inputs. Otherwise it is cleared to an empty string.
               if (probeCombo.isVisible()) {
                  aInBlock.setProbeType(probeText);
               } else {
                  aInBlock.setProbeType("");
               }
                  		
               if (isUniversal.booleanValue()) {
                  doc.inputScaling.remove(block);
                  doc.analogScaling.put(block, new IntPair(boardNumber, ioInfo.index));
               } else {
                  doc.analogScaling.remove(block);
                  doc.inputScaling.put(block, new IntStringPairA(boardNumber, ioInfo.index));
               }
            }
         }  else if (inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
            String device = (String)deviceCombo.getSelectedItem();
            String channel = (String)channelCombo.getSelectedItem();
				
            // check for mapping conflicts
            PageModel doc = RDMControlEditor.getCurrentDocument();
            Hashtable inputMap = doc.inputScaling;
            Enumeration e = inputMap.keys();
            // Refuses a device and channel pair that any other block in inputScaling already uses.
            // The check runs only when both names are non-empty, so an empty device or channel is
            // saved without it.
            if (device.length() > 0 && channel.length() > 0) {	      
               while (e.hasMoreElements()) { 
                  Block tmp = (Block)e.nextElement();
               
                  if (tmp != block) {
                     IntStringPairA tmpPair = (IntStringPairA)inputMap.get(tmp);                         
                     String tmpDevice = tmpPair.stringValue;
                     String tmpChannel = tmpPair.secondStringValue;
                     
                     if (tmpDevice.equals(device) && tmpChannel.equals(channel)) {
                        MessageDialog3 message = new MessageDialog3(RDMControlEditor.getParentFrame(),
                        Resources.getString("common.mapping_conflict"), true);
                        message.addMessage(Resources.getString("common.already_mapped"));
                        message.addMessage(Resources.getString("common.another_input"));
                        message.addMessage("");
                        message.addMessage(Resources.getString("common.different_device"));
                        message.addMessage(Resources.getString("common.try_again"));
                        message.setVisible(true);
            	
                        return false;
                     }
                  }
               }
            }	  
            // Any earlier mapping of this block in either table is removed before the network
            // mapping is stored, so a block that switches from fixed to network leaves no board
            // mapping behind.
            inputMap.remove(aInBlock);
            doc.analogScaling.remove(aInBlock);
				
            aInBlock.deviceName = device;
            aInBlock.valueName = channel;
				
            doc.inputScaling.put(block, new IntStringPairA(device, channel));   
         } 
            
      }  

      RDMControlEditor.drawingPane.noop();

      return answer;
   }
	 
   /**
    * OK applies the changes and hides the dialog only when applyChanges succeeds; otherwise the
    * dialog stays open. The define button opens the configuration dialog for the selected IO's
    * category, placed 30 right of and 50 above this dialog. Every other action, Cancel included,
    * hides the dialog without saving.
    */
   public void actionPerformed(ActionEvent e)
   {
      String command = e.getActionCommand();
      Object src;
		
      src = e.getSource();
      if (command.equals(Resources.getString("S.IDS_OK")))
      {
         if(applyChanges())
            super.setVisible(false);
         else
            super.setVisible(true);
         return;
      }
      else if(command.equals(Resources.getString("S.IDS_CANCEL")))
      {
         super.setVisible(false);
      }
      else if (src == defineButton)
      {
         String boardStr = (String)boardCombo.getSelectedItem();
		 
         if (boardStr != null) {
            int boardNum = Integer.parseInt(boardStr);
            
            if (boardNum >= 0) {
               String inputStr = (String)this.inputCombo.getSelectedItem();
               // universalFlags gives the IO kind for the selected input, matching how
               // updateDefineButton found the same IO before it showed this button.
               int i = this.inputCombo.getSelectedIndex();
               Boolean isUniversal = (Boolean)universalFlags.elementAt(i);
               
               PageModel doc = RDMControlEditor.getCurrentDocument();
               PhysicalIOInfo ioInfo;
 			   
               if ( (ioInfo = doc.findPhysicalIO(boardNum, inputStr, (isUniversal.booleanValue() ? 
                  Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT")))) != null) {
                  AInBlock aInBlock = (AInBlock)block;

                  AInBlockConfigDialog configDialog = new AInBlockConfigDialog(owner, aInBlock, ioInfo.category);
                  Point pt = getLocationOnScreen();
                  configDialog.setLocation(pt.x + 30, pt.y - 50);
                  configDialog.setVisible(true);
               }
            }
         }
         return;
      }
      
      super.setVisible(false);
   
   }
   /**
    * Handles combo changes only. The state of the event is not checked, so deselect and select
    * events both run a handler. Board changes rebuild the input list, type changes switch the
    * layout, and unit changes reload the limits. Every combo event ends with the three update
    * helpers, so they may run twice in one event.
    */
   public void itemStateChanged(ItemEvent e)
   {
      ItemSelectable itemSelectable = e.getItemSelectable();
		
      if(itemSelectable instanceof JComboBox)
      {
         if (e.getSource() == boardCombo) {
            try
            {
               // Rebuilding the inputs for a new board leaves inputCombo enabled only when that
               // board has at least one available input.
               populateInputs();
               if (inputCombo.getItemCount() > 0) {
                  inputCombo.setSelectedItem(0);			
                  inputCombo.setEnabled(true);
               } else {
                  inputCombo.setEnabled(false);
               }
               updateValueLabel();
               updateProbeVisibility();	
               updateDefineButton();
            }
            catch(Exception ex)
            {
               ex.printStackTrace();
            }
         } else if (e.getSource() == inputCombo) {
            try
            {
               updateValueLabel();
               updateProbeVisibility();	
               updateDefineButton();
            }
            catch(Exception ex)
            {
               ex.printStackTrace();
            }
         } else if (e.getSource() == typeCombo) {
            try
            {
             	if (typeCombo.getItemCount() > 0 ) {
                  // Network switches to layoutNetwork and fixed to applyName. Both only change
                  // visibility and positions, and the values typed in the fields are kept.
                  String inputType = (String)typeCombo.getSelectedItem();
											
                  if(inputType.equals(Resources.getString("S.IDS_NETWORK")))
                  {
                     layoutNetwork();
                     
                  }
						
                  else if(inputType.equals(Resources.getString("S.IDS_FIXED"))){
                     applyName();
						
                  }
            			
               }  
					
               updateValueLabel();
               updateProbeVisibility();	
               updateDefineButton();
            }
            catch(Exception ex)
            {
               ex.printStackTrace();
            }   
         } else if (e.getSource() == unitCombo) {
            String unit; 
         	unit = (String)unitCombo.getSelectedItem();
				
				currentType = unit;
				
            String lowerLimitStr;
            String upperLimitStr;
            String scaleAmountStr;

            // When the chosen unit differs from the block's saved unit, min, max and scale come
            // from the defaults Resources gives for that unit. Choosing the saved unit again
            // restores the block's stored strings, so switching units and switching back loses no
            // saved limits.
            if (unit.compareTo(block.getUnit()) != 0) {
               lowerLimitStr = Resources.getDefaultMin(unit);
               upperLimitStr = Resources.getDefaultMax(unit);
               scaleAmountStr = Resources.getDefaultStep(unit);
            } else {
               lowerLimitStr = block.minValue;
               upperLimitStr = block.maxValue;
               scaleAmountStr = block.stepValue;
            }
				
				
            minField.setText(lowerLimitStr);
            maxField.setText(upperLimitStr);
            scaleCombo.setSelectedItem(scaleAmountStr);
				
				// The same scale rule as in the constructor and setVisible, applied to the newly
				// chosen unit.
				if ( (RDMControlEditor.getCurrentDocument() != null) 
					&& (Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)))) {
					if ( (unit.equals(Resources.getString("S.IDS_HRSMIN"))) 
						||  (unit.equals(Resources.getString("S.IDS_MINSEC")))) {
						scaleCombo.setEnabled(false);
					} else {
						scaleCombo.setEnabled(true);
					}
				} else {
					scaleCombo.setEnabled(false);
				}
            updateValueLabel();
            updateProbeVisibility();	
            updateDefineButton();
         } else if (e.getSource() == deviceCombo && !RDMControlEditor.standaloneMode) {
            deviceCombo.getSelectedItem();
            ArrayList<String> channels = new ArrayList<String>();
            AInBlock ain = (AInBlock)block;
				
            channelCombo.removeAllItems();
					
            String channelName = ain.valueName;
            channelCombo.setSelectedItem(channelName);
         }
				
         updateValueLabel();
         updateProbeVisibility();	
         updateDefineButton();
      }
   }


   /**
    * Enter in any field that registered this listener works like OK: the dialog hides only when
    * applyChanges succeeds. Other keys are ignored.
    */
   public void keyPressed(KeyEvent e)
   {
      int code = e.getKeyCode();
		
      if (code == KeyEvent.VK_ENTER)
      {
         if (applyChanges())
         {
            super.setVisible(false);
         }
         else
         {
            super.setVisible(true);
         }
      }
   }


}
