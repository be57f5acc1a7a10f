/*
 * Provides the editing dialog for an analog store block, with a name field, a non-volatile
 * checkbox and OK/Cancel buttons laid out with scaled coordinates. setVisible(true) loads the
 * block's current name and flag into the controls each time the dialog is shown. The OK button, or
 * Enter in the name field, copies them back through applyName. The checkbox is disabled and
 * cleared on restricted boards and in custom block mode, and the flag is only written back in
 * program mode. Layout uses static fields of RDMControlEditor as temporaries, so the constructor
 * changes editor-wide state.
 */
package Control.blocks.astore;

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

public final class AnalogStoreBlockDialog extends BlockNameDialog implements KeyListener {
    private JCheckBox nonVolatileBox;
    /**
     * Unscaled height, used for the dialog size and, minus 37, for the content panel height.
     */
    private int dialogHeight = 132;

    public AnalogStoreBlockDialog(JFrame parent, AnalogStoreBlock blk) {
        super(parent, blk);
        // These four static editor fields are overwritten here and handed to setScaleFactors.
        // Width and height come from resource strings, so a non-numeric value there makes new
        // Integer throw NumberFormatException.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("AnalogStoreBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("AnalogStoreBlockDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        this.contentPanel.removeAll();
        // Each scaleBounds or scaleSize call is followed at once by reading tabWidth, tabHeight,
        // iconSize and gridX from RDMControlEditor. No other scaling call may come between a call
        // and the setBounds or setSize that reads those fields.
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(310, dialogHeight);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.setTitle(blk.name);

        JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        // The limit of 32 is passed to LimitedTextField along with the current block name.
        int nLen = 32;
        this.nameField = new LimitedTextField(blk.name, nLen);
        Resources.scaleBounds(20, 10, 50, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(70, 10, 215, 20);
        this.nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        // The dialog itself listens for keys in the name field; keyPressed handles Enter.
        this.nameField.addKeyListener(this);
        
        this.nonVolatileBox = new JCheckBox(Resources.getString("AnalogStoreBlock.Non_volatile"));
        this.nonVolatileBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.nonVolatileBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        Resources.scaleBounds(66, 35, 100, 20);
        this.nonVolatileBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.nonVolatileBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        // Board 0 of the current document decides the restriction. Here the box starts disabled
        // and unchecked, and setVisible re-evaluates this each time the dialog opens.
        if (Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))
                || RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
            this.nonVolatileBox.setEnabled(false);
            this.nonVolatileBox.setSelected(false);
        }

        JButton buttonOK = new JButton(Resources.getString("S.IDS_OK"));
        JButton buttonCancel = new JButton(Resources.getString("S.IDS_CANCEL"));
        Resources.scaleBounds(50, 65, 70, 20);
        buttonOK.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(175, 65, 70, 20);
        buttonCancel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        buttonOK.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        buttonCancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // Both buttons share actionPerformed, which tells them apart by comparing the action
        // command with the OK label text.
        buttonOK.addActionListener(this);
        buttonCancel.addActionListener(this);

        contentPanel.add(nameLabel);
        contentPanel.add(nameField);
        contentPanel.add(buttonOK);
        contentPanel.add(buttonCancel);
        contentPanel.add(nonVolatileBox);
    }

    @Override
    public final void setVisible(boolean flag) {
        // Controls are refreshed only when the dialog is shown, so edits abandoned with Cancel are
        // gone on the next opening.
        if (flag) {
            AnalogStoreBlock blk;
            blk = (AnalogStoreBlock) this.block;
            nameField.setText(blk.name);
            // Example: on an unrestricted board in program mode with nonVolatile true, the box is
            // shown checked and enabled. On a restricted board it is unchecked and disabled
            // whatever the block holds.
            if (!Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))
                    && !RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
                if (blk.nonVolatile) {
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
        super.setVisible(flag);
    }

    private void applyName() {
        String newName = this.nameField.getText();
        AnalogStoreBlock blk = (AnalogStoreBlock) this.block;
        // Stores the checkbox only when the board is unrestricted and the mode is program mode;
        // otherwise the block keeps its existing flag. The name is applied in every case.
        if (!Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))
                && RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_PROGRAM_MODE"))) {
            blk.nonVolatile = this.nonVolatileBox.isSelected();
        }
        blk.setName(newName);
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            String command = event.getActionCommand();
            // Any other command, such as Cancel, closes without applying. An exception while
            // applying is printed, and the dialog still closes and noop is still called on the
            // drawing pane.
            if (command.equals(Resources.getString("S.IDS_OK"))) {
                this.applyName();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.setVisible(false);
        RDMControlEditor.drawingPane.noop();
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            try {
                this.applyName();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Calls the inherited setVisible directly; the override in this class only does extra
            // work when showing.
            super.setVisible(false);
            RDMControlEditor.drawingPane.noop();
        }
    }
}
