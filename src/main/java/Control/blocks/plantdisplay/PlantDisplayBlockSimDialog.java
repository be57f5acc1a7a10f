/*
 * Shows a dialog where the user sets six on/off simulation inputs of a plant display block. There
 * is one row per input, labelled from the Enter, Up, Down, Eye, Hand and Warning button resources,
 * and each row is an exclusive pair of radio buttons. The constructor lays out the rows.
 * setVisible copies the block's values array into the buttons each time the dialog opens, and
 * actionPerformed writes the buttons back into that array when OK is pressed. Layout passes
 * through shared static fields of RDMControlEditor, so each scale call must sit directly before
 * the setBounds or setSize that reads them.
 */
package Control.blocks.plantdisplay;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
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

public class PlantDisplayBlockSimDialog extends BlockNameDialog {

    private JButton okButton;
    private JButton cancelButton;
    /**
     * Parallel lists indexed by row 0..5, in the same order as the label names; setVisible and
     * actionPerformed rely on that index match.
     */
    private Vector onButtons = new Vector();
    private Vector offButtons = new Vector();
    /**
     * Unscaled dialog height; the content panel is drawn 37 units shorter, at 195.
     */
    private int dialogHeight = 232;

    public PlantDisplayBlockSimDialog(JFrame frame, Block baseBlock) {
        super(frame, baseBlock);
        // These four shared fields feed setScaleFactors: width 310 and height 232, plus a width
        // and height parsed from the widthEng and heightEng resources; a non-integer resource
        // string throws NumberFormatException.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("PlantDisplayBlockSimDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("PlantDisplayBlockSimDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        contentPanel.removeAll();
        // Resources.setBounds fills the shared bounds fields of RDMControlEditor read by the following setBounds call
        Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // setSize reads the shared fields right after scaleSize, so the two calls must stay
        // together, as with every scaleBounds and setBounds pair below.
        Resources.scaleSize(214, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Block simBlock = block;
        String title = simBlock.name + " " + Resources.getString("common.SimValue");
        setTitle(title);
        Vector buttonNames = new Vector();
        buttonNames.addElement(Resources.getString("common.Enter_Button"));
        buttonNames.addElement(Resources.getString("common.Up_Button"));
        buttonNames.addElement(Resources.getString("common.Down_Button"));
        buttonNames.addElement(Resources.getString("common.Eye_Button"));
        buttonNames.addElement(Resources.getString("common.Hand_Button"));
        buttonNames.addElement(Resources.getString("common.Warning_Button"));
        // Rows start at y 10 and step by 25, which places them at 10, 35, 60, 85, 110 and 135 and
        // leaves y 165 for OK and Cancel.
        int y = 10;
        for (int row = 0; row < 6; row++) {
            JRadioButton onButton = new JRadioButton(Resources.getString("common.On"), false);
            Resources.scaleBounds(100, y, 50, 20);
            onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            contentPanel.add(onButton);
            // Off starts selected, so a row reads as 0 until a value is loaded into it.
            JRadioButton offButton = new JRadioButton(Resources.getString("common.Off"), true);
            Resources.scaleBounds(150, y, 45, 20);
            offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            contentPanel.add(offButton);
            onButtons.addElement(onButton);
            offButtons.addElement(offButton);
            // One group per row keeps that row's On and Off exclusive without touching the other
            // rows.
            ButtonGroup group = new ButtonGroup();
            group.add(onButton);
            group.add(offButton);
            // The row index picks the label, so buttonNames must hold six entries in the same
            // order as the values array.
            String buttonName = (String) buttonNames.elementAt(row);
            JLabel label = new JLabel(buttonName);
            label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(10, y, 85, 20);
            label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            contentPanel.add(label);
            y += 25;
        }

        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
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
    public void setVisible(boolean visible) {
        // For the first six entries of values, a value of 1 selects On and 0 selects Off.
        try {
            if (visible) {
                PlantDisplayBlock plantBlock = (PlantDisplayBlock) block;
                int[] values = plantBlock.values;
                for (int i = 0; i < 6; i++) {
                    int value = values[i];
                    JRadioButton onButton = (JRadioButton) onButtons.elementAt(i);
                    JRadioButton offButton = (JRadioButton) offButtons.elementAt(i);
                    onButton.setSelected(value == 1);
                    offButton.setSelected(value == 0);
                }
            }
        } catch (Exception exception) {
        }
        // Any exception while loading, such as a block that is not a PlantDisplayBlock or a values
        // array shorter than six, is swallowed, and the dialog still opens or closes.
        super.setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        PlantDisplayBlock plantBlock = (PlantDisplayBlock) block;
        // The action command is compared with the OK label text; Cancel and any other command skip
        // the write and only close the dialog.
        if (command.equals(Resources.getString("S.IDS_OK"))) {
            for (int i = 0; i < 6; i++) {
                JRadioButton onButton = (JRadioButton) onButtons.elementAt(i);
                offButtons.elementAt(i);
                boolean selected = onButton.isSelected();
                if (i < 6) {
                    // Example: On chosen in rows 0 and 5 stores the values 1, 0, 0, 0, 0, 1.
                    plantBlock.values[i] = selected ? 1 : 0;
                }
            }
        }
        DrawingPane.noop();
        // Both OK and Cancel end here, hiding the dialog through the superclass without running
        // this class's loading code.
        super.setVisible(false);
    }
}
