package Control.blocks.dayofweek;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Simulation dialog for DayOfWeekBlocks, choosing the simulated day.
 */
@SuppressWarnings("serial")
public final class DayOfWeekBlockDialog extends BlockNameDialog {

  /** OK button for applying the selected day. */
  private JButton okButton;

  /** Cancel button for closing the dialog without changes. */
  private JButton cancelButton;

  /** The day combo box. */
  private JComboBox dayComboBox = new JComboBox();

  /** The dialog height determined by buttons to be shown. */
  private int dialogHeight = 107;

  /**
   * Instantiates a new day of week block dialog.
   *
   * @param parent the parent
   * @param blk the blk
   */
  public DayOfWeekBlockDialog(
                          JFrame parent,
                          Block blk) {
    super(parent, blk);

    // Shared static fields of RDMControlEditor hold scratch sizes here. Width 310 and height
    // dialogHeight are passed with the resource width and height to Resources.setScale.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer(Resources.getString("DayOfWeekBlockSimDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer(Resources.getString("DayOfWeekBlockSimDialog.heightEng"));
    Resources.setScaleFactors(
      RDMControlEditor.iconSize,
      RDMControlEditor.menuIndex,
      RDMControlEditor.gridX,
      RDMControlEditor.menuCount);

    // clear the content and recreate
    contentPanel.removeAll();

    // Each setBounds reads the static fields right after scaleBounds, so the two calls must stay
    // paired and in order. The panel height is 107 - 37 = 70.
    Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
    contentPanel.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    Resources.scaleSize(214, dialogHeight);
    setSize(
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    // set the title
    setTitle(block.name + " " + Resources.getString("common.SimValue"));

    // add the primary label
    JLabel label = new JLabel(Resources.getString("common.Day"));
    label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    Resources.scaleBounds(20, 10, 35, 20);
    label.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);
    contentPanel.add(label);

    // add the day combobox to the panel
    dayComboBox.setFont(Resources.getFont(Resources.getString(
                      "S.mediumFont")));
    // The combo box shares the row at y 10 with the label; OK and Cancel follow at y 40.
    Resources.scaleBounds(60, 10, 120, 20);
    dayComboBox.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);
    contentPanel.add(dayComboBox);

    // add the days of the week to the combobox
    applyName();

    // add the OK button
    okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    okButton.addActionListener(this);
    Resources.scaleBounds(20, 40, 70, 20);
    okButton.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    // add the Cancel button
    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.addActionListener(this);
    Resources.scaleBounds(110, 40, 70, 20);
    cancelButton.setBounds(
      RDMControlEditor.tabWidth,
      RDMControlEditor.tabHeight,
      RDMControlEditor.iconSize,
      RDMControlEditor.gridX);

    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }

  /**
   * Refill the combo box with the days of the week.
   */
  private void applyName() {
    // Cleared first because this runs in the constructor and every time the dialog is shown.
    // Without it the list would grow to 14, then 21 items.
    dayComboBox.removeAllItems();
    // Item order defines the stored index: 0 is Sunday through 6 is Saturday, matching
    // selectedDay.
    dayComboBox.addItem("Sunday");
    dayComboBox.addItem("Monday");
    dayComboBox.addItem("Tuesday");
    dayComboBox.addItem("Wednesday");
    dayComboBox.addItem("Thursday");
    dayComboBox.addItem("Friday");
    dayComboBox.addItem("Saturday");
  }

  /**
   * Displays the dialog. When shown, the day list is refilled and the
   * block's current simulated day is selected.
   *
   * @param visible Visible
   */
  @Override
  public final void setVisible(boolean visible) {
    // get the current day
    try {
      if (visible) {
        applyName();
        DayOfWeekBlock dBlock = (DayOfWeekBlock) block;
        // Replaces the title set in the constructor each time the dialog is shown.
        setTitle(dBlock.name + "  " + Resources.getString("common.Sim_Setup"));
        // An index outside 0 to 6 makes setSelectedIndex throw IllegalArgumentException, which is
        // caught so the dialog still opens.
        dayComboBox.setSelectedIndex(dBlock.selectedDay);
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
    DayOfWeekBlock dBlock = (DayOfWeekBlock) block;

    // process the OK and Cancel buttons
    if (butText.equals(Resources.getString("S.IDS_OK"))) {

      // OK button - get the values and set into the properties
      int newday = dayComboBox.getSelectedIndex();
      // The combo index is stored as the day number. Cancel or any other command leaves
      // selectedDay unchanged.
      dBlock.selectedDay = newday;
    }
    // Runs for both OK and Cancel before the dialog is hidden.
    RDMControlEditor.drawingPane.noop();
    super.setVisible(false);
  }
}
