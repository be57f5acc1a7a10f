package Control.blocks.daylight;

import Control.Block;
import Control.BlockNameDialog;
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

/**
 * Simulation dialog for DaylightBlocks.
 * Presents an On/Off pair of radio buttons for each of the daytime and
 * twilight outputs.
 */
public final class DaylightBlockDialog extends BlockNameDialog {

  /** Button allowing the user to apply the current display and return to simulation. */
  private JButton okButton;

  /** Button allowing the user to return to simulation without applying changes. */
  private JButton cancelButton;

  /** Vector of buttons for setting output signals on. */
  private Vector onButtons = new Vector();  //vector of buttons
  /** Vector of buttons for setting output signals off. */
  private Vector offButtons = new Vector(); //vector of buttons

  /** Height of the dialog determined by buttons to be shown. */
  private int dialogHeight = 132;

  /**
   * Instantiates a new daylight block simulation dialog.
   * @param parent The parent frame (the drawing editor) for this dialog.
   * @param blk The block being simulated.
   */
  public DaylightBlockDialog(JFrame parent, Block blk) {
    super(parent, blk);

    // These are shared static fields of RDMControlEditor used as scratch values. Width 310 and
    // height dialogHeight go to Resources.setScale together with the width and height from the
    // resources. Anything reading them afterwards sees these values.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer(Resources.getString("DaylightBlockSimDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer(Resources.getString("DaylightBlockSimDialog.heightEng"));
    Resources.setScaleFactors(
      RDMControlEditor.iconSize,
      RDMControlEditor.menuIndex,
      RDMControlEditor.gridX,
      RDMControlEditor.menuCount);

    // clear the content and recreate
    contentPanel.removeAll();

    // Each setBounds reads tabWidth, tabHeight, iconSize and gridX straight after a scaleBounds
    // call, so keep every pair together and in this order. The panel height here is 132 - 37 = 95.
    Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
    contentPanel.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    // setSize reads iconSize and gridX just after scaleSize; with dialogHeight 132 this scales 214
    // by 132.
    Resources.scaleSize(214, dialogHeight);
    setSize(
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    // set the title
    setTitle(block.name + " " + Resources.getString("common.SimValue"));


    // add the primary label
    Vector labels = new Vector();
        labels.addElement(Resources.getString("DaylightBlock.Daytime"));
        labels.addElement(Resources.getString("DaylightBlock.Twilight"));

    // count must match the two labels, the two block outputs and the length of results.
    int count = 2;
    // Rows fall at y 10 and 35. OK and Cancel at y 65 sit below the second row, which ends at 55.
    int vertPosition = 10;
    for (int x = 0; x < count; x++) {

      // create the On button
      JRadioButton onButton = new JRadioButton(Resources.getString("common.On"), false);
      Resources.scaleBounds(80, vertPosition, 50, 20);
      onButton.setBounds(
        RDMControlEditor.tabWidth,
        RDMControlEditor.tabHeight,
        RDMControlEditor.iconSize,
        RDMControlEditor.gridX);
      onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      onButton.setFont(Resources.getFont(Resources.getString(
          "S.labelMediumFont")));
      contentPanel.add(onButton);

      // create the Off button
      JRadioButton offButton = new JRadioButton(
          Resources.getString("common.Off"), true);

      // Off starts selected, matching the initial 0 in results.
      Resources.scaleBounds(142, vertPosition, 50, 20);
      offButton.setBounds(
        RDMControlEditor.tabWidth,
        RDMControlEditor.tabHeight,
        RDMControlEditor.iconSize,
        RDMControlEditor.gridX);
      offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      offButton.setFont(Resources.getFont(Resources.getString(
          "S.labelMediumFont")));
      contentPanel.add(offButton);

      // join them together so only one may be active
      ButtonGroup bg = new ButtonGroup();
      // One ButtonGroup per row keeps On and Off exclusive within a row while the two rows stay
      // independent.
      bg.add(onButton);
      bg.add(offButton);

      // keep the button references in a Vector
      onButtons.addElement(onButton);
      // A row's position in these vectors equals the results index it edits.
      offButtons.addElement(offButton);

      // add the label for this button
      String labelText = (String) labels.elementAt(x);
      JLabel label = new JLabel(labelText);
      label.setFont(Resources.getFont(Resources.getString(
          "S.labelMediumFont")));
      label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      Resources.scaleBounds(20, vertPosition, 85, 20);
      label.setBounds(
        RDMControlEditor.tabWidth,
        RDMControlEditor.tabHeight,
        RDMControlEditor.iconSize,
        RDMControlEditor.gridX);
      contentPanel.add(label);

      //next button
      vertPosition += 25;
    }

    // add the OK button
    okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString(
        "S.mediumFont")));
    okButton.addActionListener(this);
    Resources.scaleBounds(20, 65, 70, 20);
    okButton.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    // add the Cancel button
    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString(
        "S.mediumFont")));
    cancelButton.addActionListener(this);
    Resources.scaleBounds(110, 65, 70, 20);
    cancelButton.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }

  /**
   * Displays the dialog. Set up the button appearance to reflect the current
   * simulation settings.
   *
   * @param visible Visible
   */
  @Override
  public final void setVisible(boolean visible) {
    // get the current signal
    try {
      // Radios are synced from results only when showing. Any exception here is caught, so the
      // dialog still opens.
      if (visible) {
        DaylightBlock dBlock = (DaylightBlock) block;
        int[] results = dBlock.results;
        int count = 2;
        for (int x = 0; x < count; x++) {
          int result = results[x];
          JRadioButton onButton = (JRadioButton) onButtons.elementAt(x);
          JRadioButton offButton = (JRadioButton) offButtons.elementAt(x);
          // A value of 1 means On and 0 means Off.
          onButton.setSelected(result == 1);
          offButton.setSelected(result == 0);
        }
      }
    } catch (Exception ex) {
    }

    // display the dialog
    super.setVisible(visible);
  }

  /**
   * Action performed.
   *
   * @param aEvent Action event.
   */
  @Override
  public final void actionPerformed(ActionEvent aEvent) {
    String butText = aEvent.getActionCommand();
    DaylightBlock dBlock = (DaylightBlock) block;

    // process the OK and Cancel buttons
    if (butText.equals(Resources.getString("S.IDS_OK"))) {

      // OK button - get the values and set into the properties
      //collect the on thru off settings from the toggles
      int count = 2;
      // Reached only for OK, matched by its label text; Cancel or any other command leaves results
      // unchanged.
      for (int x = 0; x < count; x++) {
        int result = 0;
        JRadioButton onButton = (JRadioButton) onButtons.elementAt(x);
        offButtons.elementAt(x);
        // Only the On button is read, so a row not set to On stores 0.
        boolean on = onButton.isSelected();
        if (on) {
          result = 1;
        }
        dBlock.results[x] = result;
      }
    }
    // Runs for both OK and Cancel before the dialog is hidden.
    RDMControlEditor.drawingPane.noop();
    super.setVisible(false);
  }
} //class DaylightBlockDialog
