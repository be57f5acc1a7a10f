/*
 * Edits an analog input block's calibration table, where each of up to 11 rows pairs a raw input
 * reading with the value it maps to. The constructor builds one of two layouts: a probe layout
 * with a resistance column and no unit choice, or a mapping layout with a volts/milliamps selector
 * that can be changed only for analog, universal and universal-in types. setVisible loads the
 * block's stored customRes/customVal pairs, or a default linear table from applyName when none are
 * stored. OK or Enter runs validateAndSave, which writes the vectors back only when every row
 * passes. Auto re-spaces the rows linearly between the lowest and highest input, and Clear empties
 * them.
 */
package Control.blocks.ain;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Listens to its own unit combo (ItemListener) and to every table field (KeyListener). Button
 * clicks arrive through actionPerformed, because each button registers this dialog as its
 * ActionListener.
 */
public final class AInBlockConfigDialog extends BlockNameDialog implements ItemListener, KeyListener {

    /**
     * Number of table rows. applyName divides the row index by 10, so its default ramp ends
     * exactly at the top of the range only while this stays 11.
     */
    private int rowCount = 11;
    /**
     * Parallel to outputValueFields: element i of each holds row i's input and mapped value, and
     * every loop reads both with the same i.
     */
    private Vector inputValueFields = new Vector();
    private Vector outputValueFields = new Vector();
    private JComboBox unitCombo = new JComboBox();
    private JButton okButton;
    private JButton cancelButton;
    private JButton autoButton;
    private JButton clearButton;
    /**
     * Block whose customRes, customVal and inputMode are loaded and saved here. setVisible skips
     * loading when it is null, but validateAndSave assumes it is set.
     */
    private AInBlock block2;
    /**
     * Owner of the modal error dialogs shown by validateAndSave.
     */
    private JFrame parentFrame;
    /**
     * Header over the input column; itemStateChanged keeps its text in step with the selected
     * unit.
     */
    private JLabel headerLabel = new JLabel();
    /**
     * Compared against resource strings to choose the probe or mapping layout, the default ranges,
     * and whether inputMode is saved.
     */
    private String ioType = "";

    public AInBlockConfigDialog(JFrame parent, AInBlock block, String type) {
        super(parent, block);
        // These shared RDMControlEditor fields first hold the base dialog size and two
        // resource-supplied values for setScaleFactors. After that they are read back after every
        // Resources scale call to size and place components. new Integer throws
        // NumberFormatException if either resource string is not an integer.
        RDMControlEditor.iconSize = 210;
        RDMControlEditor.gridX = 425;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("AInBlockProbeDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("AInBlockProbeDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        block2 = block;
        parentFrame = parent;
        // Removes what the base dialog added, so only the table built below is shown. With a null
        // layout, every component needs explicit bounds.
        contentPanel.removeAll();
        setLayout(null);

        ioType = type;
        int offset = 0;
        String label = "Input";
        // Probe layout: the header reads resistance, no unit selector is built, and offset stays
        // 0.
        if (type.equals(Resources.getString("S.IDS_IOTYPE_PROBE"))) {
            Resources.scaleSize(210, 420);
            setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
            setTitle(Resources.getString("common.Probe_Configuration"));
            // Each setBounds or setSize reads the RDMControlEditor fields right after the matching
            // Resources scale call. Each scale call and its setBounds must therefore stay adjacent
            // and in this order.
            Resources.scaleBounds(2, 2, RDMControlEditor.iconSize - 14, RDMControlEditor.gridX - 37);
            contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            label = Resources.getString("S.IDS_HEADER_RESISTANCE");
        } else {
            Resources.scaleSize(210, 420);
            setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
            setTitle(Resources.getString("common.Mapping_Configuration"));
            Resources.scaleBounds(2, 2, RDMControlEditor.iconSize - 14, RDMControlEditor.gridX - 37);
            contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            // Moves the header, rows and buttons 10 units lower to leave room for the Input Mode
            // row.
            offset = 10;
            // input mode
            JLabel lb1 = new JLabel(Resources.getString("common.Input_Mode"));
            lb1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(30, 10, 65, 15);
            lb1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            contentPanel.add(lb1);
            unitCombo.addItem(Resources.getString("S.IDS_VOLTS"));
            unitCombo.addItem(Resources.getString("S.IDS_MILLIAMPS"));
            unitCombo.setFont(Resources.getFont(Resources.getString("S.p10Font")));
            Resources.scaleBounds(110, 10, 50, 15);
            unitCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            // The listener is added after both items, so adding them fires nothing. The
            // setSelectedItem calls below do fire itemStateChanged, but applyName then finds no
            // rows, because the fields are created further down.
            unitCombo.addItemListener(this);
            contentPanel.add(unitCombo);
            if (type.equals(Resources.getString("S.IDS_IOTYPE_ANALOG_IN")) || type.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL")) || type.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN"))) {
                // Restores the block's saved unit and the matching header. A block with no saved
                // unit defaults to milliamps.
                if ((block2 != null) && (block2.inputMode.length() > 0)) {
                    String s = block2.inputMode;
                    if (s != null) {
                        unitCombo.setSelectedItem(s);
                        if (s.equals(Resources.getString("S.IDS_MILLIAMPS"))) {
                            label = Resources.getString("S.IDS_HEADER_CURRENT");
                        } else if (s.equals(Resources.getString("S.IDS_VOLTS"))) {
                            label = Resources.getString("S.IDS_HEADER_VOLTAGE");
                        }
                    }
                } else {
                    unitCombo.setSelectedItem(Resources.getString("S.IDS_MILLIAMPS"));
                    label = Resources.getString("S.IDS_HEADER_CURRENT");
                }
            } else {
                // Fixed-unit types get their unit preselected and the combo disabled. Any other
                // type leaves the combo on its first item, volts, and the header keeps the text
                // "Input".
                if (type.equals(Resources.getString("S.IDS_IOTYPE_MA_IN"))) {	// mA input
                    unitCombo.setSelectedItem(Resources.getString("S.IDS_MILLIAMPS"));
                    label = Resources.getString("S.IDS_HEADER_CURRENT");
                } else if (type.equals(Resources.getString("S.IDS_IOTYPE_VIN"))) {	// voltage input
                    unitCombo.setSelectedItem(Resources.getString("S.IDS_VOLTS"));
                    label = Resources.getString("S.IDS_HEADER_VOLTAGE");
                }
                unitCombo.setEnabled(false);
            }
        }
        headerLabel.setText(label);
        headerLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(35, offset + 15, 80, 20);
        headerLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        contentPanel.add(headerLabel);
        JLabel primaryLabel = new JLabel(Resources.getString("common.Value"));
        primaryLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(120, offset + 15, 60, 20);
        primaryLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        contentPanel.add(primaryLabel);
        // Rows sit 25 units apart, from offset+40 down to offset+290, just above the button rows
        // at offset+320 and offset+350.
        int x = 40, y = offset + 40;
        for (int i = 0; i < rowCount; i++) {
            LimitedTextField f = new LimitedTextField();
            f.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            f.addKeyListener(this);
            f.setVisible(true);
            Resources.scaleBounds(x, y, 60, 20);
            f.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            inputValueFields.addElement(f);
            // Row numbers are 1-based on screen, while both vectors are 0-based.
            JLabel l = new JLabel(String.valueOf(i + 1) + ".");
            l.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(10, y, 20, 20);
            l.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            l.setVisible(true);
            contentPanel.add(f);
            contentPanel.add(l);

            f = new LimitedTextField();
            f.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            f.addKeyListener(this);
            f.setVisible(true);
            Resources.scaleBounds(110, y, 60, 20);
            f.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            outputValueFields.addElement(f);
            contentPanel.add(f);
            y += 25;

        }
        autoButton = new JButton(Resources.getString("common.Auto"));
        Resources.scaleBounds(30, offset + 310 + 10, 70, 20);
        autoButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        autoButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        autoButton.addActionListener(this);
        contentPanel.add(autoButton);
        clearButton = new JButton(Resources.getString("common.clear"));
        Resources.scaleBounds(110, offset + 310 + 10, 70, 20);
        clearButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        clearButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        clearButton.addActionListener(this);
        contentPanel.add(clearButton);
        okButton = new JButton(Resources.getString("S.IDS_OK"));
        Resources.scaleBounds(30, offset + 330 + 20, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        contentPanel.add(okButton);
        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        Resources.scaleBounds(110, offset + 330 + 20, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        contentPanel.add(cancelButton);

    }

    private void applyName() {
        // The volts range 0 to 10 is the default. Probe uses 800 to 1200 and milliamps 4 to 20. A
        // null ioType or unit keeps the volts range.
        double from = 0.0;
        double to = 10.0;
        String unit = "";
        if (ioType != null) {
            if (ioType.equals(Resources.getString("S.IDS_IOTYPE_PROBE"))) {
                from = 800;
                to = 1200;
            } else {
                unit = (String) unitCombo.getSelectedItem();
                if (unit != null) {
                    if (unit.equals(Resources.getString("S.IDS_MILLIAMPS"))) {
                        from = 4;
                        to = 20;
                    }
                }
            }
        }
        for (int i = 0; i < inputValueFields.size(); i++) {
            LimitedTextField f1 = (LimitedTextField) inputValueFields.elementAt(i);
            LimitedTextField f2 = (LimitedTextField) outputValueFields.elementAt(i);
            // Inputs step evenly across the range: with milliamps, row 5 gives 0.5 * 16 + 4 =
            // 12.0. Outputs run 0 to 100 in steps of 10, or -50 to 50 for a probe, so probe row 3
            // becomes 920.0 mapped to -20.0.
            double _in = ((double) i / 10) * (to - from) + from;
            double _out = i * 10.0;
            String s1 = new Double(_in).toString();
            String s2 = "";
            if (ioType != null && ioType.equals(Resources.getString("S.IDS_IOTYPE_PROBE"))) {
                s2 = new Double(i * 10.0 - 50.0).toString();
            } else {
                s2 = new Double(_out).toString();
            }
            f1.setText(s1);
            f2.setText(s2);
        }
    }

    @Override
    public final void setVisible(boolean vis) {
        // Runs on both show and hide and reloads the fields from the block each time. That is why
        // actionPerformed and keyPressed call super.setVisible instead: a failed save keeps the
        // user's edits on screen.
        if (block2 != null) {
            Vector res = block2.customRes;
            Vector val = block2.customVal;
            // Stored pairs fill rows from the top, and rows beyond res.size() keep their current
            // text. val is read at the same indices, so it must hold at least as many entries as
            // res. An empty stored table falls back to the defaults.
            if (res != null && val != null && res.size() > 0) {
                for (int i = 0; i < res.size(); i++) {
                    LimitedTextField f1 = (LimitedTextField) inputValueFields.elementAt(i);
                    LimitedTextField f2 = (LimitedTextField) outputValueFields.elementAt(i);
                    double _res = ((Double) res.elementAt(i)).doubleValue();
                    double _val = ((Double) val.elementAt(i)).doubleValue();
                    f2.setText(new Double(_val).toString());
                    f1.setText(new Double(_res).toString());
                }
            } else
                applyName();
        }
        super.setVisible(vis);
    }

    /**
     * Reads rows top to bottom until the first fully empty row, and returns false with an error
     * dialog at the first problem. The block is updated only after every row passes, so a rejected
     * table leaves it untouched.
     */
    private boolean validateAndSave() {
        Vector res = new Vector();
        Vector val = new Vector();
        double _lastRes = -1;
        double _res;
        double _val;
        // Rows 0 and 1 are always accepted and set the direction: increment becomes true when row
        // 1's input exceeds row 0's. From row 2 on, each input must move strictly further that
        // way. So inputs 4, 8, 6 fail at the third row, and equal neighbours fail too.
        boolean increment = false;
        for (int i = 0; i < inputValueFields.size(); i++) {
            LimitedTextField f1 = (LimitedTextField) inputValueFields.elementAt(i);
            LimitedTextField f2 = (LimitedTextField) outputValueFields.elementAt(i);
            try {
                String s1 = f1.getText();
                String s2 = f2.getText();
                if ((s1.length() > 0) && (s2.length() > 0)) {
                    _res = new Double(s1).doubleValue();
                    _val = new Double(s2).doubleValue();
                    if ((increment && _res > _lastRes) || (!increment && _res < _lastRes) || i < 2) {
                        res.addElement(new Double(_res));
                        val.addElement(new Double(_val));
                        // If rows 0 and 1 have equal inputs, increment is false and every later
                        // row must decrease.
                        if (i == 1) {
                            increment = (_res > _lastRes);
                        }
                        _lastRes = _res;
                    } else {
                        MessageDialog3 err = new MessageDialog3(parentFrame,
                                Resources.getString("common.Incorrect_order"), true);
                        err.addMessage(Resources.getString("common.sequentiallyAD"));
                        err.setVisible(true);
                        return false;
                    }
                } else if ((s1.length() == 0) && (s2.length() == 0)) {	// empty row: all following rows must be empty too
                    // An empty row ends the table, so any text in a later row, even one
                    // half-filled, is rejected as out of order.
                    for (int j = i + 1; j < inputValueFields.size(); j++) {
                        f1 = (LimitedTextField) inputValueFields.elementAt(j);
                        f2 = (LimitedTextField) outputValueFields.elementAt(j);
                        s1 = f1.getText();
                        s2 = f2.getText();
                        if ((s1.length() > 0) || (s2.length() > 0)) {
                            MessageDialog3 err = new MessageDialog3(parentFrame,
                                    Resources.getString("common.Incorrect_order"), true);
                            err.addMessage(Resources.getString("common.sequential_order"));
                            err.setVisible(true);
                            return false;
                        }
                    }
                    // Rows after the first empty one are not saved. A table emptied with Clear
                    // therefore saves as two empty vectors, and setVisible then shows the
                    // defaults.
                    break;
                } else if ((s1.length() > 0) && (s2.length() == 0)) {
                    MessageDialog3 err = new MessageDialog3(parentFrame,
                            Resources.getString("common.Empty_value"), true);
                    err.addMessage(Resources.getString("common.try_again"));
                    err.setVisible(true);
                    return false;
                } else if ((s1.length() == 0) && (s2.length() > 0)) {
                    MessageDialog3 err = new MessageDialog3(parentFrame,
                            Resources.getString("common.Empty_input"), true);
                    err.addMessage(Resources.getString("common.ensure_all"));
                    err.setVisible(true);
                    return false;
                }
            } catch (Exception ex) {
                MessageDialog3 err = new MessageDialog3(parentFrame,
                        Resources.getString("common.Number_format"), true);
                err.addMessage(Resources.getString("common.ensure_valid_numbers"));
                err.setVisible(true);
                return false;
            }
        }
        block2.setCustomRes(res);
        block2.setCustomVal(val);

        // Only types with a selectable unit store the combo choice; fixed-unit and probe types
        // leave inputMode as it was.
        if (ioType.equals(Resources.getString("S.IDS_IOTYPE_ANALOG_IN")) || ioType.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL")) || ioType.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN"))) {
            String unit = (String) unitCombo.getSelectedItem();
            block2.inputMode = unit;
        }
        return true;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean ok;
        Object o;
        if ((o = e.getSource()) == okButton) {
            // On failure the dialog stays visible through super, so the fields are not reloaded
            // from the block over the user's input.
            if (!(ok = validateAndSave()))
                super.setVisible(true);
            else
                super.setVisible(false);
        } else if (o == cancelButton) {
            // Closes without saving. The edits are replaced when this class's setVisible next
            // reloads from the block.
            super.setVisible(false);
        } else if (o == autoButton) {
            // minRes starts high and maxRes low, so the first filled row becomes both ends. The
            // check below fails only when no row had both fields filled.
            double minRes = 1.999999999E8;
            double maxRes = -1.999999999E8;
            double minVal = -1.999999999E8;
            double maxVal = -1.999999999E8;
            for (int i = 0; i < rowCount; i++) {
                LimitedTextField in = (LimitedTextField) inputValueFields.get(i);
                LimitedTextField out = (LimitedTextField) outputValueFields.get(i);
                // Rows with either field empty are skipped. Only the inputs are compared; each
                // output travels with its row's input.
                if ((in.getText().length() > 0) && (out.getText().length() > 0)) {
                    double index = new Double(in.getText()).doubleValue();
                    double curVal = new Double(out.getText()).doubleValue();
                    // A row may update the minimum, the maximum, or both, so the first filled row
                    // counts as both ends.
                    if (index < minRes) {
                        minRes = index;
                        minVal = curVal;
                    }
                    if (index > maxRes) {
                        maxRes = index;
                        maxVal = curVal;
                    }
                }
            }
            if ((minRes != 1.999999999E8) && (maxRes != -1.999999999E8) && (minVal != -1.999999999E8) && (maxVal != -1.999999999E8)) {
                // Rewrites all rows as an even ramp between the rows with the lowest and highest
                // input. For example, (4, 0) and (20, 100) give steps of 1.6 and 10, producing
                // 4.0, 5.6 ... 20.0 mapped to 0.0, 10.0 ... 100.0. A single filled row makes every
                // row equal to it.
                double _val = (maxVal - minVal) / (rowCount - 1);
                double __val = minVal;
                for (int i = 0; i < rowCount; i++) {
                    LimitedTextField f = (LimitedTextField) outputValueFields.get(i);
                    f.setText(Double.toString(_val * i + __val));
                }
                double _res = (maxRes - minRes) / (rowCount - 1);
                double __res = minRes;
                for (int i = 0; i < rowCount; i++) {
                    LimitedTextField f = (LimitedTextField) inputValueFields.get(i);
                    f.setText(Double.toString(_res * i + __res));
                }
            }
        } else if (o == clearButton) {
            // Empties both columns of every row; nothing reaches the block until OK or Enter
            // saves.
            for (int i = 0; i < rowCount; i++) {
                LimitedTextField f = (LimitedTextField) outputValueFields.get(i);
                f.setText("");
                f = (LimitedTextField) inputValueFields.get(i);
                f.setText("");
            }
        }
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        ItemSelectable selectable = e.getItemSelectable();
        if (selectable instanceof JComboBox) {
            // JComboBox reports a deselection and a selection for each change, so this can run
            // twice per switch. Each run replaces the whole table with applyName's defaults for
            // the new unit, discarding edits, and any exception is swallowed.
            if (e.getSource() == unitCombo) {
                try {
                    String unit = (String) unitCombo.getSelectedItem();
                    if (unit != null) {
                        if (unit.equals(Resources.getString("S.IDS_MILLIAMPS"))) {
                            headerLabel.setText(Resources.getString("S.IDS_HEADER_CURRENT"));
                        } else if (unit.equals(Resources.getString("S.IDS_VOLTS"))) {
                            headerLabel.setText(Resources.getString("S.IDS_HEADER_VOLTAGE"));
                        }
                    }
                    applyName();
                    this.repaint();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();
        // Enter in any table field (each has this listener) saves just like OK, keeping the dialog
        // open when validation fails.
        if (key == KeyEvent.VK_ENTER) {
            boolean ok;
            if (ok = validateAndSave()) {
                super.setVisible(false);
            } else {
                super.setVisible(true);
            }
        }
    }

}
