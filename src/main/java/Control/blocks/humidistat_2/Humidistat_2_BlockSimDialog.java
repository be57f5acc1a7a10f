/*
 * Lets the user set simulation values for a Humidistat_2_Block. It offers four on/off radio pairs
 * for the button inputs and text fields for temperature and humidity. The constructor lays out the
 * controls by pushing reference sizes into shared RDMControlEditor fields and reading scaled
 * bounds back from them. setVisible(true) loads the block's values array into the controls. OK or
 * Enter writes the values back through setValueAt, using indices 0 to 3 for the buttons, 4 for
 * temperature and 5 for humidity; Cancel closes without writing.
 */
package Control.blocks.humidistat_2;

import Control.Block;
import Control.RDMControlEditor;
import Control.BlockNameDialog;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class Humidistat_2_BlockSimDialog extends BlockNameDialog implements KeyListener {

  private JButton okButton, cancelButton;

  /**
   * Parallel lists indexed like the block's values 0 to 3: element i of each holds the On and Off
   * button for input i.
   */
  private Vector onButtons = new Vector(), offButtons = new Vector();
  private JTextField temperatureField = new JTextField(),
                     humidityField    = new JTextField();

  /**
   * Reference height before scaling; the content panel is placed at this height minus 37 and the
   * dialog size uses it directly.
   */
  private int dialogHeight = 232;

  public Humidistat_2_BlockSimDialog(JFrame parent, Block theTarget) {
    super(parent, theTarget);

    // These static editor fields are overwritten to pass the reference and localized sizes into
    // Resources.setScaleFactors, so their earlier values are lost. A widthEng or heightEng string
    // that is not an integer makes the constructor throw NumberFormatException.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    RDMControlEditor.menuIndex = new Integer( Resources.getString("HumidistatBlockSimDialog.widthEng")).intValue();
    RDMControlEditor.menuCount = new Integer( Resources.getString("HumidistatBlockSimDialog.heightEng")).intValue();
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

    contentPanel.removeAll();
    // Every setBounds and setSize below reads tabWidth, tabHeight, iconSize and gridX right after
    // a Resources scale call. Each scale call therefore has to stay directly before the component
    // it positions.
    Resources.scaleBounds(2, 2, 200, dialogHeight - 37);

    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize(214, dialogHeight);

    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

    setTitle(block.name + " " + Resources.getString("common.SimValue"));

    // Simulation inputs
    Vector inputNames = new Vector();

    inputNames.addElement(Resources.getString("HumidistatBlock.Enter_Button"));
    inputNames.addElement(Resources.getString("HumidistatBlock.Hash_Button"));
    inputNames.addElement(Resources.getString("HumidistatBlock.Up_Button"));
    inputNames.addElement(Resources.getString("HumidistatBlock.Down_Button"));

    temperatureField.addKeyListener(this);
    humidityField.addKeyListener(this);

    // Rows start at y=10 and step by 25, giving 10, 35, 60 and 85 before scaling, so they clear
    // the temperature row at 110. Off starts selected.
    for (int i = 0, h = 10; i < 4; i++, h+=25) {
      JRadioButton onButton = new JRadioButton(Resources.getString("common.On"), false),
                   offButton = new JRadioButton(Resources.getString("common.Off"), true);

      Resources.scaleBounds(100, h, 50, 20);
      onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Resources.scaleBounds(150, h, 45, 20);
      offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

      offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
      offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

      contentPanel.add(onButton);
      contentPanel.add(offButton);
      // A separate group per row keeps On and Off exclusive within one input only.
      ButtonGroup group = new ButtonGroup();
      group.add(onButton);
      group.add(offButton);
      onButtons.addElement(onButton);
      offButtons.addElement(offButton);

      String name = (String)inputNames.elementAt(i);
      JLabel lbl = new JLabel(name);
      lbl.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
      Resources.scaleBounds(10, h, 85, 20);
      lbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      lbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      contentPanel.add(lbl);
    }

    // setup the temperature and humidity inputs
    JLabel temperatureLabel = new JLabel(Resources.getString("HumidistatBlock.Temperature"));
    temperatureLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    temperatureLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    Resources.scaleBounds(10, 110, 70, 20);
    temperatureLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    contentPanel.add(temperatureLabel);
    temperatureField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(104, 110, 50, 20);
    temperatureField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    temperatureField.setBorder(BorderFactory.createMatteBorder(1,1,1,1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
    contentPanel.add(temperatureField);

    JLabel humidityLabel = new JLabel(Resources.getString("HumidistatBlock.Humidity"));
    humidityLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
    humidityLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(10, 135, 70, 20);
    humidityLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    contentPanel.add(humidityLabel);
    humidityField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(104, 135, 50, 20);
    humidityField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    humidityField.setBorder(BorderFactory.createMatteBorder(1,1,1,1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
    contentPanel.add(humidityField);

    // OK and Cancel buttons
    okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    // Both buttons report to actionPerformed, which tells them apart by their label text.
    okButton.addActionListener(this);
    Resources.scaleBounds(20, 165, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.addActionListener(this);
    Resources.scaleBounds(110, 165, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);

  }

  @Override
  public void setVisible(boolean b) {

    // Any failure while loading is swallowed, such as a values array shorter than 6 or a target of
    // another class. The dialog still opens with whatever the controls already held.
    try {

      // Controls are refreshed only when the dialog is shown, so edits left from a cancelled
      // session are replaced each time it opens.
      if(b) {

        Humidistat_2_Block lcBiPanelBat = (Humidistat_2_Block)block;

        for(int i=0; i<6; i++) {
          double v = lcBiPanelBat.values[i];
          if(i < 4) {
            JRadioButton onButton = (JRadioButton)onButtons.elementAt(i),
                         offButton = (JRadioButton)offButtons.elementAt(i);
            // Only an exact 0 or 1 selects a button; any other value leaves the group with its
            // previous choice.
            onButton.setSelected(v == 1);
            offButton.setSelected(v == 0);
          } else if (i == 4) { // Temperature
            // Shown with Double's default text, e.g. 21.5 or 0.0.
            temperatureField.setText("" + v);
          } else if (i == 5) { // Humidity
            humidityField.setText("" + v);
          }
        }

      }

    } catch(Exception x) {
    }

    super.setVisible(b);
  }

  private void applyName() {
    Humidistat_2_Block HumidistatBlock = (Humidistat_2_Block)block;

    for(int i=0; i<4; i++) {
      JRadioButton onButton = (JRadioButton)onButtons.elementAt(i),
                   offButton = (JRadioButton)offButtons.elementAt(i);
      // A selected On writes 1.0; otherwise 0.0 is written.
      HumidistatBlock.setValueAt(i, onButton.isSelected() ? 1.0 : 0.0);
    }

    // Empty or unparsable text writes 0.0 rather than keeping the block's old value. For example,
    // "abc" in the humidity field sets value 5 to 0.
    double temp = 0, hum = 0;
    try {
      String s = temperatureField.getText();
      if(s.length() > 0)
        temp = Double.valueOf(s).doubleValue();
    } catch(Exception x) {
    }
    try {
      String s = humidityField.getText();
      if(s.length() > 0)
        hum = Double.valueOf(s).doubleValue();
    } catch(Exception x) {
    }

    HumidistatBlock.setValueAt(4, temp);
    HumidistatBlock.setValueAt(5, hum);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    // Matching relies on a JButton's action command defaulting to its text. Any other command,
    // such as Cancel, closes the dialog without applying.
    if(s.equals(Resources.getString("S.IDS_OK"))) {
      applyName();
    }
    RDMControlEditor.drawingPane.noop();
    // Calls the superclass setVisible directly, skipping this class's override.
    Humidistat_2_BlockSimDialog.super.setVisible(false);
  }

  @Override
  public void keyPressed(KeyEvent e) {
    int k = e.getKeyCode();
    // Enter in either text field applies and closes, just like OK; other keys do nothing here.
    if(k == KeyEvent.VK_ENTER) {
      applyName();
      RDMControlEditor.drawingPane.noop();
      Humidistat_2_BlockSimDialog.super.setVisible(false);
    }
  }
  
}
