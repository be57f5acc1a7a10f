/*
 * Implements the edit dialog for a state block: its name, eight state texts, one tag per state
 * picked from a ten-entry list, and an input/output kind. The kind radio buttons are shown and
 * saved only when a drawing pane exists and the current document's first board type is editable.
 * The constructor places every component at fixed coordinates that are scaled through Resources.
 * Each call to setVisible reloads all fields from the block. The OK button or Enter runs
 * applyName, which rejects an empty name and otherwise writes every field back to the block;
 * Cancel hides the dialog without writing anything.
 */
package Control.blocks.state;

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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class StateBlockDialog extends BlockNameDialog implements KeyListener {
   /**
    * Text fields for state texts 0 to 7, one per row, at the same index as the block's states
    * array.
    */
   private JTextField stateInput0;
   private JTextField stateInput1;
   private JTextField stateInput2;
   private JTextField stateInput3;
   private JTextField stateInput4;
   private JTextField stateInput5;
   private JTextField stateInput6;
   private JTextField stateInput7;
   /**
    * Tag combo boxes for rows 0 to 7; each selected index is stored as the matching entry of the
    * block's stateValues.
    */
   private JComboBox tagBox0;
   private JComboBox tagBox1;
   private JComboBox tagBox2;
   private JComboBox tagBox3;
   private JComboBox tagBox4;
   private JComboBox tagBox5;
   private JComboBox tagBox6;
   private JComboBox tagBox7;
   /**
    * Captions shown to the left of each tag combo box.
    */
   private JLabel tagLabel0;
   private JLabel tagLabel1;
   private JLabel tagLabel2;
   private JLabel tagLabel3;
   private JLabel tagLabel4;
   private JLabel tagLabel5;
   private JLabel tagLabel6;
   private JLabel tagLabel7;
   /**
    * Three mutually exclusive choices for the block's ioType, joined in a ButtonGroup in the
    * constructor.
    */
   private JRadioButton stateRadio;
   private JRadioButton inputRadio;
   private JRadioButton outputRadio;
   /**
    * Separate captions for the three radio buttons, placed just right of each 20-wide radio box;
    * setVisible shows or hides them together with the radios.
    */
   private JLabel stateLabel;
   private JLabel inputLabel;
   private JLabel outputLabel;
   /**
    * Unscaled dialog height, reused for the size passed to setScaleFactors, the content panel (347
    * - 37 = 310) and the dialog itself.
    */
   private int dialogHeight = 347;
   /**
    * Unscaled y of row 0; rows are 25 apart, so row 7 is at 75 + 175 = 250 and ends at 270, above
    * the OK and Cancel buttons at 280.
    */
   private int rowTop = 75;

   // Fills a combo box with the selectable state tags.
   private static void fillStateOptions(JComboBox box) {
      // Clearing first matters because setVisible refills the same boxes on every show; without it
      // each show would add ten more items, and the stored indices would still point into the
      // first ten.
      box.removeAllItems();
      box.addItem(Resources.getString("common.Normal"));
      box.addItem(Resources.getString("common.OT"));
      box.addItem(Resources.getString("common.UT"));
      box.addItem(Resources.getString("common.Def"));
      box.addItem(Resources.getString("common.Off"));
      box.addItem(Resources.getString("common.Alarm"));
      box.addItem(Resources.getString("common.Recovery"));
      box.addItem(Resources.getString("common.Inhibit"));
      box.addItem(Resources.getString("common.Pending"));
      box.addItem(Resources.getString("common.Hold"));
   }

   /**
    * Builds the whole layout once. Each component is positioned by calling a Resources scale
    * method and then passing the four RDMControlEditor statics tabWidth, tabHeight, iconSize and
    * gridX to setBounds or setSize. A new component must follow the same call-then-read pair,
    * because these statics are overwritten by the next scale call. Reads block.states[0] to [7],
    * so the states array needs at least eight entries or an ArrayIndexOutOfBoundsException is
    * thrown.
    */
   public StateBlockDialog(JFrame frame, StateBlock block) {
      super(frame, block);
      // These are shared static fields, so any other code that reads them afterwards sees this
      // dialog's values. Integer.valueOf throws NumberFormatException if the width or height
      // resource is not an integer string.
      RDMControlEditor.iconSize = 310;
      RDMControlEditor.gridX = this.dialogHeight;
      RDMControlEditor.menuIndex = Integer.valueOf(Resources.getString("StateBlockDialog.widthEng"));
      RDMControlEditor.menuCount = Integer.valueOf(Resources.getString("StateBlockDialog.heightEng"));
      Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
      // Clears everything already on the inherited panel, so that only the components added at the
      // end of this constructor are shown.
      this.contentPanel.removeAll();
      // Content panel is 344 by 310 unscaled at (2, 2), inside a 358 by 347 dialog.
      Resources.scaleBounds(2, 2, 344, this.dialogHeight - 37);
      this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Resources.scaleSize(358, this.dialogHeight);
      this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
      StateBlock block1 = block;
      this.setTitle(block.name);
      JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
      StateBlock block2 = block;
      // Replaces the inherited nameField with a new field that starts with the block's current
      // name. This dialog is registered as its key listener, so Enter in the field applies the
      // changes.
      this.nameField = new LimitedTextField(block.name, 32);
      this.nameField.addKeyListener(this);
      Resources.scaleBounds(10, 10, 50, 20);
      nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(70, 10, 260, 20);
      this.nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
      JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
      Resources.scaleBounds(50, 280, 70, 20);
      okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Resources.scaleBounds(226, 280, 70, 20);
      cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      // Both buttons report to actionPerformed, which tells them apart by comparing the action
      // command with the same localized OK and Cancel strings used here as their labels.
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
      ButtonGroup radioGroup = new ButtonGroup();
      // State starts selected. setVisible later re-selects according to the block's ioType
      // whenever the radios are in use.
      this.stateRadio = new JRadioButton(Resources.getString("common.State"), true);
      // Radio x positions 70, 170 and 260 are each followed 20 units to the right by the matching
      // caption label at 90, 190 and 280.
      Resources.scaleBounds(70, 40, 20, 20);
      this.stateRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      this.stateRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      this.inputRadio = new JRadioButton(Resources.getString("common.Input"), false);
      Resources.scaleBounds(170, 40, 20, 20);
      this.inputRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.inputRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      this.inputRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      this.outputRadio = new JRadioButton(Resources.getString("common.Output"), false);
      Resources.scaleBounds(260, 40, 20, 20);
      this.outputRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.outputRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      this.outputRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      radioGroup.add(this.stateRadio);
      radioGroup.add(this.inputRadio);
      radioGroup.add(this.outputRadio);
      this.contentPanel.add(this.stateRadio);
      this.contentPanel.add(this.inputRadio);
      this.contentPanel.add(this.outputRadio);
      this.stateLabel = new JLabel(Resources.getString("common.State"));
      this.stateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.stateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(90, 40, 40, 20);
      this.stateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.inputLabel = new JLabel(Resources.getString("common.Input"));
      this.inputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.inputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(190, 40, 40, 20);
      this.inputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.outputLabel = new JLabel(Resources.getString("common.Output"));
      this.outputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.outputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(280, 40, 40, 20);
      this.outputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.contentPanel.add(this.stateLabel);
      this.contentPanel.add(this.inputLabel);
      this.contentPanel.add(this.outputLabel);
      // Gives the name field a one-pixel border on all sides, in the colour from the
      // S.TextBoxBorderColor resource. The same border is applied to the eight state fields
      // further down.
      this.nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      int index0 = 0;
      StateBlock block3 = block;
      // Row i's text field sits at x 70, width 110, y = rowTop + 25 * i. For example, row 3 is at
      // 75 + 75 = 150.
      this.stateInput0 = new LimitedTextField(block.states[index0], 15);
      Resources.scaleBounds(70, this.rowTop, 110, 20);
      this.stateInput0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      int index1 = 1;
      StateBlock block4 = block;
      this.stateInput1 = new LimitedTextField(block.states[index1], 15);
      Resources.scaleBounds(70, this.rowTop + 25, 110, 20);
      this.stateInput1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      int index2 = 2;
      StateBlock block5 = block;
      this.stateInput2 = new LimitedTextField(block.states[index2], 15);
      Resources.scaleBounds(70, this.rowTop + 50, 110, 20);
      this.stateInput2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      int index3 = 3;
      StateBlock block6 = block;
      this.stateInput3 = new LimitedTextField(block.states[index3], 15);
      Resources.scaleBounds(70, this.rowTop + 75, 110, 20);
      this.stateInput3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      int index4 = 4;
      StateBlock block7 = block;
      this.stateInput4 = new LimitedTextField(block.states[index4], 15);
      Resources.scaleBounds(70, this.rowTop + 100, 110, 20);
      this.stateInput4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      int index5 = 5;
      StateBlock block8 = block;
      this.stateInput5 = new LimitedTextField(block.states[index5], 15);
      Resources.scaleBounds(70, this.rowTop + 125, 110, 20);
      this.stateInput5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      int index6 = 6;
      StateBlock block9 = block;
      this.stateInput6 = new LimitedTextField(block.states[index6], 15);
      Resources.scaleBounds(70, this.rowTop + 150, 110, 20);
      this.stateInput6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      int index7 = 7;
      StateBlock block10 = block;
      this.stateInput7 = new LimitedTextField(block.states[index7], 15);
      Resources.scaleBounds(70, this.rowTop + 175, 110, 20);
      this.stateInput7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.stateInput7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.stateInput0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      this.stateInput1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      this.stateInput2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      this.stateInput3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      this.stateInput4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      this.stateInput5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      this.stateInput6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      this.stateInput7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
      // Enter in any of the eight state fields is handled by keyPressed the same way as Enter in
      // the name field; the tag combo boxes get no key listener.
      this.stateInput0.addKeyListener(this);
      this.stateInput1.addKeyListener(this);
      this.stateInput2.addKeyListener(this);
      this.stateInput3.addKeyListener(this);
      this.stateInput4.addKeyListener(this);
      this.stateInput5.addKeyListener(this);
      this.stateInput6.addKeyListener(this);
      this.stateInput7.addKeyListener(this);
      // Row caption is the localized State text with the row number appended by string
      // concatenation, for example the State text followed by 0.
      JLabel rowLabel0 = new JLabel(Resources.getString("common.State") + 0);
      rowLabel0.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel0.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop, 40, 20);
      rowLabel0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      JLabel rowLabel1 = new JLabel(Resources.getString("common.State") + 1);
      rowLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop + 25, 40, 20);
      rowLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      JLabel rowLabel2 = new JLabel(Resources.getString("common.State") + 2);
      rowLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop + 50, 40, 20);
      rowLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      JLabel rowLabel3 = new JLabel(Resources.getString("common.State") + 3);
      rowLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop + 75, 40, 20);
      rowLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      JLabel rowLabel4 = new JLabel(Resources.getString("common.State") + 4);
      rowLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop + 100, 40, 20);
      rowLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      JLabel rowLabel5 = new JLabel(Resources.getString("common.State") + 5);
      rowLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop + 125, 40, 20);
      rowLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      JLabel rowLabel6 = new JLabel(Resources.getString("common.State") + 6);
      rowLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop + 150, 40, 20);
      rowLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      JLabel rowLabel7 = new JLabel(Resources.getString("common.State") + 7);
      rowLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      rowLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(10, this.rowTop + 175, 40, 20);
      rowLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      // Combo boxes are created empty; setVisible fills them with fillStateOptions before
      // selecting the stored value. Each box sits at x 250, width 80, and its caption at x 200,
      // width 40, on the same y as the row's text field.
      this.tagBox0 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop, 80, 20);
      this.tagBox0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel0 = new JLabel(Resources.getString("common.Tag0"));
      this.tagLabel0.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel0.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop, 40, 20);
      this.tagLabel0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox1 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop + 25, 80, 20);
      this.tagBox1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel1 = new JLabel(Resources.getString("common.Tag1"));
      this.tagLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop + 25, 40, 20);
      this.tagLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox2 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop + 50, 80, 20);
      this.tagBox2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel2 = new JLabel(Resources.getString("common.Tag2"));
      this.tagLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop + 50, 40, 20);
      this.tagLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox3 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop + 75, 80, 20);
      this.tagBox3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel3 = new JLabel(Resources.getString("common.Tag3"));
      this.tagLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop + 75, 40, 20);
      this.tagLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox4 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop + 100, 80, 20);
      this.tagBox4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel4 = new JLabel(Resources.getString("common.Tag4"));
      this.tagLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop + 100, 40, 20);
      this.tagLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox5 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop + 125, 80, 20);
      this.tagBox5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel5 = new JLabel(Resources.getString("common.Tag5"));
      this.tagLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop + 125, 40, 20);
      this.tagLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox6 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop + 150, 80, 20);
      this.tagBox6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel6 = new JLabel(Resources.getString("common.Tag6"));
      this.tagLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop + 150, 40, 20);
      this.tagLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox7 = new JComboBox();
      Resources.scaleBounds(250, this.rowTop + 175, 80, 20);
      this.tagBox7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      this.tagBox7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      this.tagLabel7 = new JLabel(Resources.getString("common.Tag7"));
      this.tagLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
      this.tagLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(200, this.rowTop + 175, 40, 20);
      this.tagLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      // Components are added only after all bounds are set. The panel's own layout is not changed
      // here, so placement depends entirely on the setBounds calls above.
      this.contentPanel.add(nameLabel);
      this.contentPanel.add(this.nameField);
      this.contentPanel.add(rowLabel0);
      this.contentPanel.add(rowLabel1);
      this.contentPanel.add(rowLabel2);
      this.contentPanel.add(rowLabel3);
      this.contentPanel.add(rowLabel4);
      this.contentPanel.add(rowLabel5);
      this.contentPanel.add(rowLabel6);
      this.contentPanel.add(rowLabel7);
      this.contentPanel.add(this.stateInput0);
      this.contentPanel.add(this.stateInput1);
      this.contentPanel.add(this.stateInput2);
      this.contentPanel.add(this.stateInput3);
      this.contentPanel.add(this.stateInput4);
      this.contentPanel.add(this.stateInput5);
      this.contentPanel.add(this.stateInput6);
      this.contentPanel.add(this.stateInput7);
      this.contentPanel.add(this.tagLabel0);
      this.contentPanel.add(this.tagLabel1);
      this.contentPanel.add(this.tagLabel2);
      this.contentPanel.add(this.tagLabel3);
      this.contentPanel.add(this.tagLabel4);
      this.contentPanel.add(this.tagLabel5);
      this.contentPanel.add(this.tagLabel6);
      this.contentPanel.add(this.tagLabel7);
      this.contentPanel.add(this.tagBox0);
      this.contentPanel.add(this.tagBox1);
      this.contentPanel.add(this.tagBox2);
      this.contentPanel.add(this.tagBox3);
      this.contentPanel.add(this.tagBox4);
      this.contentPanel.add(this.tagBox5);
      this.contentPanel.add(this.tagBox6);
      this.contentPanel.add(this.tagBox7);
      this.contentPanel.add(okButton);
      this.contentPanel.add(cancelButton);
   }

   /**
    * Runs on every show and every hide that goes through this override. It copies the block's
    * name, states, stateValues and ioType into the controls before delegating. actionPerformed and
    * keyPressed call super.setVisible directly, so closing the dialog, or re-showing it after a
    * failed apply, skips this reload and keeps whatever the user typed.
    */
   @Override
   public void setVisible(boolean visible) {
      // Throws ClassCastException if the inherited block is not a StateBlock.
      StateBlock stateBlock = (StateBlock)this.block;
      StateBlock currentBlock = stateBlock;
      StateBlock sameBlock = stateBlock;
      String blockName = stateBlock.name;
      // Snapshots of the block's eight state texts and eight state values. Both arrays in the
      // block need at least eight entries.
      String[] stateTexts = new String[8];
      int[] stateValues = new int[8];
      StateBlock blockRef = currentBlock;
      int ioType = currentBlock.ioType;
      // Radio buttons and their labels appear only when a drawing pane exists and board type 0 of
      // the current document passes isEditableBoardType. In every other case they are hidden, and
      // applyName saves ioType as 0. The null checks skip this step if the method runs before the
      // constructor has assigned the radios, because an overriding method can be dispatched while
      // a superclass constructor is still running.
      if (RDMControlEditor.drawingPane != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
         if (this.stateRadio != null && this.inputRadio != null && this.outputRadio != null) {
            this.stateRadio.setVisible(true);
            this.inputRadio.setVisible(true);
            this.outputRadio.setVisible(true);
            this.stateLabel.setVisible(true);
            this.inputLabel.setVisible(true);
            this.outputLabel.setVisible(true);
         }
      } else if (this.stateRadio != null && this.inputRadio != null && this.outputRadio != null) {
         this.stateRadio.setVisible(false);
         this.inputRadio.setVisible(false);
         this.outputRadio.setVisible(false);
         this.stateLabel.setVisible(false);
         this.inputLabel.setVisible(false);
         this.outputLabel.setVisible(false);
      }

      if (this.stateRadio != null && this.inputRadio != null && this.outputRadio != null && RDMControlEditor.drawingPane != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
         this.stateRadio.setSelected(false);
         this.inputRadio.setSelected(false);
         this.outputRadio.setSelected(false);
         // Any ioType other than 1 or 2 selects State. Because the three radios share a
         // ButtonGroup, the single setSelected(true) decides which one ends up checked.
         switch (ioType) {
            case 1:
               this.inputRadio.setSelected(true);
               break;
            case 2:
               this.outputRadio.setSelected(true);
               break;
            default:
               this.stateRadio.setSelected(true);
         }
      }

      for(int i = 0; i < 8; ++i) {
         int index = i;
         StateBlock loopBlock = currentBlock;
         stateTexts[i] = currentBlock.states[index];
      }

      for(int i = 0; i < 8; ++i) {
         int index = i;
         StateBlock loopBlock = currentBlock;
         stateValues[i] = currentBlock.stateValues[index];
      }

      if (this.nameField != null) {
         this.nameField.setText(blockName);
      }

      if (this.stateInput0 != null) {
         this.stateInput0.setText(stateTexts[0]);
      }

      if (this.stateInput1 != null) {
         this.stateInput1.setText(stateTexts[1]);
      }

      if (this.stateInput2 != null) {
         this.stateInput2.setText(stateTexts[2]);
      }

      if (this.stateInput3 != null) {
         this.stateInput3.setText(stateTexts[3]);
      }

      if (this.stateInput4 != null) {
         this.stateInput4.setText(stateTexts[4]);
      }

      if (this.stateInput5 != null) {
         this.stateInput5.setText(stateTexts[5]);
      }

      if (this.stateInput6 != null) {
         this.stateInput6.setText(stateTexts[6]);
      }

      if (this.stateInput7 != null) {
         this.stateInput7.setText(stateTexts[7]);
      }

      // Each box is refilled and then set to the stored value as an index into the ten options.
      // JComboBox.setSelectedIndex throws IllegalArgumentException for anything below -1 or above
      // 9, so stored values must stay in that range. For example, a stored 5 selects the sixth
      // option, the Alarm string.
      if (this.tagBox0 != null) {
         fillStateOptions(this.tagBox0);
         this.tagBox0.setSelectedIndex(stateValues[0]);
      }

      if (this.tagBox1 != null) {
         fillStateOptions(this.tagBox1);
         this.tagBox1.setSelectedIndex(stateValues[1]);
      }

      if (this.tagBox2 != null) {
         fillStateOptions(this.tagBox2);
         this.tagBox2.setSelectedIndex(stateValues[2]);
      }

      if (this.tagBox3 != null) {
         fillStateOptions(this.tagBox3);
         this.tagBox3.setSelectedIndex(stateValues[3]);
      }

      if (this.tagBox4 != null) {
         fillStateOptions(this.tagBox4);
         this.tagBox4.setSelectedIndex(stateValues[4]);
      }

      if (this.tagBox5 != null) {
         fillStateOptions(this.tagBox5);
         this.tagBox5.setSelectedIndex(stateValues[5]);
      }

      if (this.tagBox6 != null) {
         fillStateOptions(this.tagBox6);
         this.tagBox6.setSelectedIndex(stateValues[6]);
      }

      if (this.tagBox7 != null) {
         fillStateOptions(this.tagBox7);
         this.tagBox7.setSelectedIndex(stateValues[7]);
      }

      // Only after every control has been loaded is the real visibility change made.
      super.setVisible(visible);
   }

   /**
    * Returns false and changes nothing on the block when the name field is empty. In that case it
    * shows a message built from the common.Namingproblem and common.Blockmusthaveaname strings.
    * Otherwise it sets the name, all eight state texts, the eight tag indices and ioType, and
    * returns true. A name made only of spaces still has a non-zero length and is accepted.
    */
   private boolean applyName() {
      StateBlock stateBlock = (StateBlock)this.block;
      if (this.nameField.getText().length() == 0) {
         MessageDialog3 messageDialog;
         (messageDialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true)).addMessage(Resources.getString("common.Blockmusthaveaname"));
         messageDialog.setVisible(true);
         return false;
      } else {
         // State texts are copied as typed, with no trimming, so an empty state field stores an
         // empty string.
         stateBlock.setName(this.nameField.getText());
         String text = this.stateInput0.getText();
         int slot0 = 0;
         StateBlock target0 = stateBlock;
         stateBlock.states[slot0] = text;
         text = this.stateInput1.getText();
         int slot1 = 1;
         StateBlock target1 = stateBlock;
         stateBlock.states[slot1] = text;
         text = this.stateInput2.getText();
         int slot2 = 2;
         StateBlock target2 = stateBlock;
         stateBlock.states[slot2] = text;
         text = this.stateInput3.getText();
         int slot3 = 3;
         StateBlock target3 = stateBlock;
         stateBlock.states[slot3] = text;
         text = this.stateInput4.getText();
         int slot4 = 4;
         StateBlock target4 = stateBlock;
         stateBlock.states[slot4] = text;
         text = this.stateInput5.getText();
         int slot5 = 5;
         StateBlock target5 = stateBlock;
         stateBlock.states[slot5] = text;
         text = this.stateInput6.getText();
         slot5 = 6;
         target5 = stateBlock;
         stateBlock.states[slot5] = text;
         text = this.stateInput7.getText();
         slot5 = 7;
         target5 = stateBlock;
         stateBlock.states[slot5] = text;
         // getSelectedIndex returns 0 to 9 here because setVisible always selects a stored index;
         // if a box had no selection, -1 would be passed on.
         stateBlock.setStateValue(0, this.tagBox0.getSelectedIndex());
         stateBlock.setStateValue(1, this.tagBox1.getSelectedIndex());
         stateBlock.setStateValue(2, this.tagBox2.getSelectedIndex());
         stateBlock.setStateValue(3, this.tagBox3.getSelectedIndex());
         stateBlock.setStateValue(4, this.tagBox4.getSelectedIndex());
         stateBlock.setStateValue(5, this.tagBox5.getSelectedIndex());
         stateBlock.setStateValue(6, this.tagBox6.getSelectedIndex());
         stateBlock.setStateValue(7, this.tagBox7.getSelectedIndex());
         // 1 = input, 2 = output, 0 = plain state
         if (RDMControlEditor.drawingPane != null && Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            if (this.inputRadio.isSelected()) {
               slot3 = 1;
               StateBlock inputTarget = stateBlock;
               stateBlock.ioType = slot3;
            } else if (this.outputRadio.isSelected()) {
               slot3 = 2;
               StateBlock outputTarget = stateBlock;
               stateBlock.ioType = slot3;
            } else {
               slot3 = 0;
               StateBlock stateTarget = stateBlock;
               stateBlock.ioType = slot3;
            }
         } else {
            // When the radios are not in use, ioType is reset to 0 on every save, even if the
            // block previously held 1 or 2.
            slot3 = 0;
            StateBlock defaultTarget = stateBlock;
            stateBlock.ioType = slot3;
         }

         // True tells the caller to hide the dialog.
         return true;
      }
   }

   /**
    * Handles the OK and Cancel buttons. Commands that match neither string change nothing about
    * visibility.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      String command;
      // A JButton's action command defaults to its label text, so this comparison matches the OK
      // button built in the constructor from the same resource key.
      if ((command = event.getActionCommand()).equals(Resources.getString("S.IDS_OK"))) {
         if (this.applyName()) {
            super.setVisible(false);
         } else {
            // After a failed apply the dialog is shown again through the superclass, bypassing
            // this class's setVisible, so the user's edits are not overwritten by a reload from
            // the block.
            super.setVisible(true);
         }
      } else if (command.equals(Resources.getString("S.IDS_CANCEL"))) {
         // Cancel hides the dialog without calling applyName, so the block keeps its previous
         // values. The next show reloads them, which discards anything the user typed.
         super.setVisible(false);
      }

      DrawingPane pane = RDMControlEditor.drawingPane;
      DrawingPane.noop();
   }

   /**
    * Key code 10 is KeyEvent.VK_ENTER. It is heard only in the name field and the eight state
    * fields, and it follows the same apply-then-hide path as the OK button: hide on success,
    * otherwise re-show with the edits kept.
    */
   @Override
   public void keyPressed(KeyEvent event) {
      int keyCode;
      if ((keyCode = event.getKeyCode()) == 10) {
         if (this.applyName()) {
            super.setVisible(false);
         } else {
            super.setVisible(true);
         }
      }

   }
}
