/*
 * Lets the user set simulated on/off values for five inputs of a MercuryBlock, labelled from the
 * resource keys for Enter, Hash, Up, Down and Key Switch, each shown as a pair of On/Off radio
 * buttons. The constructor lays out the rows and the OK and Cancel buttons. setVisible(true) loads
 * the block's values[0] to values[4] into the buttons, and actionPerformed writes them back as 1.0
 * or 0.0 when OK is pressed. onButtons and offButtons hold the buttons in row order, so index i in
 * both lists and in values refers to the same input.
 */
package Control.blocks.mercurydisplay;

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

public class MercuryBlockSimDialog extends BlockNameDialog {
    /**
     * Row i's On button sits at index i; the constructor fills this list and setVisible and
     * actionPerformed read it by index.
     */
    private Vector onButtons;
    private Vector offButtons;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Unscaled dialog height; the content panel is 37 less tall, so it spans 170 before scaling.
     */
    private int dialogHeight;

    public MercuryBlockSimDialog(JFrame jframe, Block block) {
        super(jframe, block);
        onButtons = new Vector();
        offButtons = new Vector();
        dialogHeight = 207;
        // The editor's shared static fields are set to the base size 310 by 207 and to the
        // resource-defined English width and height, then passed to setScaleFactors.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("MercuryBlockSimDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("MercuryBlockSimDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        contentPanel.removeAll();
        // Each component takes its bounds or size from the RDMControlEditor fields as they stand
        // right after the scale call just before it.
        Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(214, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        setTitle(this.block.name+" "+Resources.getString("common.SimValue"));
        Vector vector1;
        (vector1 = new Vector()).addElement(Resources.getString("common.Enter_Button"));
        vector1.addElement(Resources.getString("common.Hash_Button"));
        vector1.addElement(Resources.getString("common.Up_Button"));
        vector1.addElement(Resources.getString("common.Down_Button"));
        vector1.addElement(Resources.getString("common.Key_Switch"));
        // Rows start at y 10 and step by 25, giving unscaled y 10, 35, 60, 85 and 110 for the five
        // rows, above the OK and Cancel buttons at 140.
        int n = 10;
        for (int index = 0; index < 5; ++index) {
            final JRadioButton on = new JRadioButton(Resources.getString("common.On"), false);
            Resources.scaleBounds(100, n, 50, 20);
            on.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            on.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            on.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            on.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            contentPanel.add(on);
            // Off starts selected, so a row shows Off until setVisible loads the block's value.
            final JRadioButton off = new JRadioButton(Resources.getString("common.Off"), true);
            Resources.scaleBounds(150, n, 45, 20);
            off.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            off.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            off.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            off.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            contentPanel.add(off);
            // The group makes On and Off in the same row mutually exclusive.
            final ButtonGroup group;
            (group = new ButtonGroup()).add(on);
            group.add(off);
            onButtons.addElement(on);
            offButtons.addElement(off);
            final String s = (String)vector1.elementAt(index);
            final JLabel label;
            (label = new JLabel(s)).setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(20, n, 85, 20);
            label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            contentPanel.add(label);
            n += 25;
        }
        (this.okButton = new JButton(Resources.getString("S.IDS_OK"))).setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        Resources.scaleBounds(20, 140, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"))).setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 140, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        contentPanel.add(this.okButton);
        contentPanel.add(this.cancelButton);
    }

    @Override
    public void setVisible(final boolean visible) {
        try {
            if (visible) {
                // A value of 1.0 selects On and a value of 0.0 selects Off.
                final double[] values = ((MercuryBlock)this.block).values;
                for (int i = 0; i < 5; ++i) {
                    final double value = values[i];
                    if (i < 5) {
                        final JRadioButton onButton = (JRadioButton)this.onButtons.elementAt(i);
                        final JRadioButton offButton = (JRadioButton)this.offButtons.elementAt(i);
                        onButton.setSelected(value == 1.0);
                        offButton.setSelected(value == 0.0);
                    }
                }
            }
        }
        catch (Exception ex) {}
        super.setVisible(visible);
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String actionCommand = actionEvent.getActionCommand();
        final MercuryBlock mercuryBlock = (MercuryBlock)this.block;
        // Any other command, such as Cancel, leaves values untouched; both paths then call
        // drawingPane.noop and hide the dialog.
        if (actionCommand.equals(Resources.getString("S.IDS_OK"))) {
            for (int i = 0; i < 5; ++i) {
                final JRadioButton onButton = (JRadioButton)this.onButtons.elementAt(i);
                this.offButtons.elementAt(i);
                // Example: if the Up row (index 2) shows On, values[2] becomes 1.0, and each row
                // with Off selected gets 0.0.
                final double selectedValue = onButton.isSelected() ? 1.0 : 0.0;
                if (i < 5) {
                    mercuryBlock.values[i] = selectedValue;
                }
            }
        }
        RDMControlEditor.drawingPane.noop();
        super.setVisible(false);
    }
}
