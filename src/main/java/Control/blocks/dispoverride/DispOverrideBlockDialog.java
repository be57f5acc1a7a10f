/*
 * Builds and runs the editing dialog for a display override block. The constructor lays out a name
 * field, four state-string fields, a non-volatile checkbox and OK/Cancel buttons on the inherited
 * contentPanel. setVisible reloads every field from the block before showing. OK or Enter copies
 * the fields back through applyName. Layout calls Resources.scaleBounds or scaleSize and then
 * reads the result from static fields of RDMControlEditor, so each such call must stay directly
 * before the setBounds or setSize that uses it. Whether the non-volatile flag can be edited
 * depends on the board type and mode of the current document.
 */
package Control.blocks.dispoverride;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DispOverrideBlockDialog extends BlockNameDialog implements KeyListener {
    private JTextField activateField;
    private JTextField deactivateField;
    private JTextField onStateField;
    private JTextField offStateField;
    private JCheckBox nonVolatileBox;
    /**
     * Unscaled design height of the dialog. The content panel is laid out 37 units shorter (195)
     * and the window at the full 232 before scaling.
     */
    private int dialogHeight = 232;

    /**
     * Builds the dialog for editing the name and state strings of a display override block.
     *
     * @param parent the owner frame
     * @param block  the block to edit
     */
    public DispOverrideBlockDialog(JFrame parent, DispOverrideBlock block) {
        super(parent, block);
        nonVolatileBox = new JCheckBox(Resources.getString("AnalogStoreBlock.Non_volatile"));
        // The design size 310 by 232 and the width and height parsed from the widthEng and
        // heightEng resource strings are passed to setScaleFactors through static fields of
        // RDMControlEditor. Those statics are shared by the whole editor, so their previous values
        // are overwritten here. new Integer throws NumberFormatException if either resource is not
        // a decimal integer.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("DispOverrideBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("DispOverrideBlockDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // First remove every Element on contentPanel
        contentPanel.removeAll();
        // Calculate the panel's left, top and size
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        // Reads the panel bounds back from the RDMControlEditor statics right after the
        // scaleBounds call above. Every control below follows the same scaleBounds-then-setBounds
        // pair, so separating a pair would give a control the bounds computed for another.
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(310, dialogHeight);
        // After scaleSize, the same two statics supply the window width and height.
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.setTitle(block.name);
        JLabel label = new JLabel(Resources.getString("common.Name"));
        nameField = new LimitedTextField(block.name, 32);
        // Every text field registers this dialog as its key listener, so Enter in any of them
        // applies and closes through keyPressed.
        nameField.addKeyListener(this);
        label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(10, 10, 50, 20);
        label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(70, 10, 215, 20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Each row pairs a label at x 10 with a field at x 70. Rows step down 25 units (10, 35,
        // 60, 85, 110), with the checkbox at 135 and the buttons at 165.
        activateField = new LimitedTextField(block.getStateString(0), 15);
        activateField.addKeyListener(this);
        Resources.scaleBounds(70, 35, 215, 20);
        activateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        activateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        JLabel labelStr1 = new JLabel(Resources.getString("common.Activate"));
        labelStr1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        labelStr1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 35, 60, 20);
        labelStr1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        deactivateField = new LimitedTextField(block.getStateString(1), 15);
        deactivateField.addKeyListener(this);
        Resources.scaleBounds(70, 60, 215, 20);
        deactivateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        deactivateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        JLabel deactivateStr2 = new JLabel(Resources.getString("common.Deactivate"));
        deactivateStr2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        deactivateStr2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 60, 60, 20);
        deactivateStr2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // setVisible overwrites the text of all four state fields from block indexes 0 to 3, so
        // the initial text given here lasts only until setVisible is first called.
        onStateField = new LimitedTextField(block.getStateString(1), 15);
        onStateField.addKeyListener(this);
        Resources.scaleBounds(70, 85, 215, 20);
        onStateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        onStateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        JLabel labelOn = new JLabel(Resources.getString("common.Relay_On"));
        labelOn.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        labelOn.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 85, 60, 20);
        labelOn.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offStateField = new LimitedTextField(block.getStateString(1), 15);
        offStateField.addKeyListener(this);
        Resources.scaleBounds(70, 110, 215, 20);
        offStateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offStateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        JLabel labelOff = new JLabel(Resources.getString("common.Relay_Off"));
        labelOff.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        labelOff.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 110, 60, 20);
        labelOff.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        activateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        deactivateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        onStateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        offStateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        nonVolatileBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        nonVolatileBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        Resources.scaleBounds(66, 135, 100, 20);
        nonVolatileBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nonVolatileBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        // On a restricted board or in custom block mode, the non-volatile option is disabled and
        // cleared. setVisible repeats the same test on each call, against whichever document is
        // current at that moment.
        if (Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)) ||
                RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
            nonVolatileBox.setEnabled(false);
            nonVolatileBox.setSelected(false);
        }
        JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        // Button OK
        Resources.scaleBounds(50, 162 + 3, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Button Cancel
        Resources.scaleBounds(175, 162 + 3, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // Both buttons report to actionPerformed, which tells them apart only by comparing the
        // action command with the OK label.
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Add Components into contentPanel
        contentPanel.add(label);
        contentPanel.add(nameField);
        contentPanel.add(labelStr1);
        contentPanel.add(activateField);
        contentPanel.add(deactivateStr2);
        contentPanel.add(deactivateField);
        contentPanel.add(labelOn);
        contentPanel.add(onStateField);
        contentPanel.add(labelOff);
        contentPanel.add(offStateField);
        contentPanel.add(nonVolatileBox);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
    }

    /**
     * Fills the fields from the block before
     * showing or hiding the dialog.
     *
     * @param b a boolean value
     */
    @Override
    public void setVisible(boolean b) {
        // Every field is refilled from the block on each call, whether showing or hiding, so edits
        // not applied through applyName are replaced the next time this runs.
        DispOverrideBlock dispBlock = (DispOverrideBlock) block;
        String name = dispBlock.name;
        String activateStr = dispBlock.getStateString(0);
        String deactivateStr = dispBlock.getStateString(1);
        String onStateString = dispBlock.getStateString(2);
        String offStateString = dispBlock.getStateString(3);
        if (nameField != null) {
            nameField.setText(name);
        }
        if (activateField != null) {
            activateField.setText(activateStr);
        }
        if (deactivateField != null) {
            deactivateField.setText(deactivateStr);
        }
        if (onStateField != null) {
            onStateField.setText(onStateString);
        }
        if (offStateField != null) {
            offStateField.setText(offStateString);
        }
        if (nonVolatileBox != null) {
            // The checkbox mirrors the block's nonVolatile flag only when it is editable.
            // Otherwise it is shown disabled and unchecked, and the block's flag is left as it is.
            if (!Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)) &&
                    !RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
                if (dispBlock.nonVolatile) {
                    nonVolatileBox.setSelected(true);
                } else {
                    nonVolatileBox.setSelected(false);
                }
                nonVolatileBox.setEnabled(true);
            } else {
                nonVolatileBox.setEnabled(false);
                nonVolatileBox.setSelected(false);
            }
        }
        // The superclass call comes last so the fields already hold the block's values when the
        // dialog appears.
        super.setVisible(b);
    }

    /**
     * Copies the name, the state strings and, in program mode,
     * the non-volatile flag back into the block.
     */
    private void applyName() {
        DispOverrideBlock dispBlock = (DispOverrideBlock) block;
        dispBlock.setName(nameField.getText());
        dispBlock.setStateString(0, activateField.getText());
        dispBlock.setStateString(1, this.deactivateField.getText());
        dispBlock.setStateString(2, this.onStateField.getText());
        dispBlock.setStateString(3, this.offStateField.getText());
        // The flag is written back only when the board is not restricted and the mode is program
        // mode. setVisible enables the box in any mode other than custom block mode, so in another
        // mode a toggled box leaves the block unchanged.
        if (!Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)) &&
                RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_PROGRAM_MODE"))) {
            dispBlock.nonVolatile = nonVolatileBox.isSelected();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A JButton's action command defaults to its label text, so OK is recognised by comparing
        // with the same resource string used to create it. Cancel, or any other command, closes
        // without applying.
        String cmd = e.getActionCommand();
        if (cmd.equals(Resources.getString("S.IDS_OK"))) {
            this.applyName();
        }
        RDMControlEditor.drawingPane.noop();
        // Calls the superclass setVisible directly, so the override above does not refill the
        // fields from the block while hiding.
        super.setVisible(false);
    }

    @Override
    public void keyPressed(KeyEvent k) {
        int keyCode = k.getKeyCode();
        // Key code 10 is KeyEvent.VK_ENTER. Enter in any field acts like OK, applying the values
        // and closing the dialog; other keys are ignored here.
        if (keyCode == 10) {
            this.applyName();
            RDMControlEditor.drawingPane.noop();
            super.setVisible(false);
        }
    }


}
