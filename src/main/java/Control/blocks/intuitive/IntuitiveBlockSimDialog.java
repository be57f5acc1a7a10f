/*
 * Shows a dialog that lets the user set the simulated on/off state of six buttons (Enter, A, Up,
 * Down, B, Hash) on the IntuitiveBlock it was opened for. The constructor lays out one row per
 * button, each with a label and an On/Off radio pair, plus OK and Cancel. setVisible(true) copies
 * the block's s_leds values into the radio pairs before showing. actionPerformed writes the pairs
 * back into s_leds only for OK, then hides the dialog.
 */
package Control.blocks.intuitive;

import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.Block;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class IntuitiveBlockSimDialog extends BlockNameDialog
  {
  private JButton okButton;
  private JButton cancelButton;

  /**
   * Parallel lists indexed by row: element i of each belongs to the same button row, in the order
   * of the label vector built in the constructor.
   */
  private Vector onButtons  = new Vector();
  private Vector offButtons = new Vector();

  /**
   * Design-time height, scaled before use; the content panel is 37 units shorter to leave room for
   * the frame.
   */
  private int dialogHeight = 232;

  public IntuitiveBlockSimDialog(JFrame frame, Block block)
  {
  super(frame, block);

  // These editor-wide static fields are overwritten here as scratch values for the design size 310
  // by 232 and the sizes read from resources, so whatever they held before is lost.
  RDMControlEditor.iconSize = 310;
  RDMControlEditor.gridX = dialogHeight;
  RDMControlEditor.menuIndex = new Integer(Resources.getString("IntuitiveBlockSimDialog.widthEng"));
  RDMControlEditor.menuCount = new Integer(Resources.getString("IntuitiveBlockSimDialog.heightEng"));
  Resources.setScaleFactors( RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount );

  contentPanel.removeAll();

  // The setBounds calls read tabWidth, tabHeight, iconSize and gridX rather than the numbers given
  // to scaleBounds, so each scaleBounds or scaleSize call must stay directly before the setBounds
  // or setSize that uses it.
  Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
  contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
  Resources.scaleSize( 214, this.dialogHeight );
  this.setSize( RDMControlEditor.iconSize, RDMControlEditor.gridX);
  setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

  // Row order here fixes which s_leds index each row edits: row 0 is Enter and row 5 is Hash.
  Vector<String> v = new Vector<String>();
  v.addElement(Resources.getString("IntuitiveBlock.Enter_Button"));
  v.addElement(Resources.getString("IntuitiveBlock.A_Button"));
  v.addElement(Resources.getString("IntuitiveBlock.Up_Button"));
  v.addElement(Resources.getString("IntuitiveBlock.Down_Button"));
  v.addElement(Resources.getString("IntuitiveBlock.B_Button"));
  v.addElement(Resources.getString("IntuitiveBlock.Hash_Button"));

  // Rows start at y 10 and step by 25, giving 10, 35, 60, 85, 110 and 135, which leaves 165 free
  // for the OK and Cancel buttons.
  int y = 10;
  for (int i = 0; i < 6; i++)
    {
    JRadioButton b = new JRadioButton(Resources.getString("common.On"), false);
    Resources.scaleBounds( 100, y, 50, 20);
    b.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    b.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    b.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    b.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    contentPanel.add(b);

    JRadioButton c = new JRadioButton(Resources.getString("common.Off"), true);
    Resources.scaleBounds( 150, y, 45, 20);
    c.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    c.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    c.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    c.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    contentPanel.add(c);

    onButtons.addElement(b);
    offButtons.addElement(c);
    // One group per row keeps On and Off mutually exclusive, and Off starts selected.
    ButtonGroup g = new ButtonGroup();
    g.add(b);
    g.add(c);

    String s = (String)v.elementAt(i);
    JLabel l = new JLabel(s);
    l.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(10, y, 85, 20);
    l.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
    l.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    contentPanel.add(l);

    y += 25;
    }

  okButton = new JButton(Resources.getString("S.IDS_OK"));
  okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
  okButton.addActionListener(this);
  // OK sits at x 20 and Cancel at x 110, both 70 wide, so the two do not overlap on the 200-wide
  // panel.
  Resources.scaleBounds(20, 165, 70, 20);
  okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );

  cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
  cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
  cancelButton.addActionListener(this);
  Resources.scaleBounds(110, 165, 70, 20);
  cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );

  contentPanel.add(okButton);
  contentPanel.add(cancelButton);
  }

  @Override
  public final void setVisible(boolean visible )
    {
    // Any exception while loading the rows is caught and dropped, so super.setVisible still runs
    // and the dialog is shown or hidden either way.
    try
    {
    if (visible)
    {
    IntuitiveBlock b = (IntuitiveBlock)block;
    IntuitiveBlock c = b;
    IntuitiveBlock f = b;

    // A value of 1 selects On and a value of 0 selects Off for that row.
    int j[] = b.s_leds;

    for (int i = 0; i < 6; i++)
    {
    int val = j[i];
    JRadioButton b1 = (JRadioButton)onButtons.elementAt(i);
    JRadioButton b0 = (JRadioButton)offButtons.elementAt(i);

    b1.setSelected( val == 1 );
    b0.setSelected( val == 0 );
    }
    }
    } catch (Exception e) { }

  super.setVisible(visible);
  }

  /**
   * JButton's action command defaults to its label, so OK is recognised by comparing against the
   * same resource string used to label it; Cancel and any other command skip the write-back.
   */
  @Override
  public final void actionPerformed(ActionEvent event)
  {
  String actionCommand = event.getActionCommand();
  IntuitiveBlock b = (IntuitiveBlock)block;

  if (actionCommand.equals(Resources.getString("S.IDS_OK")))
  {
  for (int i = 0; i < 6; i++)
  {
  JRadioButton b1 = (JRadioButton)onButtons.elementAt(i);
  offButtons.elementAt(i);
  boolean display = b1.isSelected();
  IntuitiveBlock block = b;
  // A selected On button stores 1 and anything else stores 0, so after OK every one of the six
  // entries is 0 or 1.
  if (i < 6) block.s_leds[i] = (display ? 1 : 0);

  }
  }

  DrawingPane pane = RDMControlEditor.drawingPane;

  DrawingPane.noop();

  // The parent's setVisible is called directly, which skips this class's reload of the radio pairs
  // when hiding.
  super.setVisible(false);
  }
}
