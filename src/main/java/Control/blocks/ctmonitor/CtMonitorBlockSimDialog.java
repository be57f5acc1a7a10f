/*
 * Lets the user pick a simulated state for a CtMonitorBlock from four mutually exclusive radio
 * buttons. The constructor lays the buttons out through the Resources scaling helpers.
 * setVisible(true) selects the button that matches the block's simValue, and actionPerformed
 * writes the chosen state back on OK before closing. Both directions use the mapping 0 none, 1
 * high, 2 low, 3 error, and they must be kept in step.
 */
package Control.blocks.ctmonitor;

import Control.Block;
import Control.BlockNameDialog;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class CtMonitorBlockSimDialog extends BlockNameDialog
{
    private JRadioButton noneButton;
    private JRadioButton errorButton;
    private JRadioButton lowButton;
    private JRadioButton highButton;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Design height of the dialog; it feeds the scale factors, the content panel height (180 - 37
     * = 143) and the window size.
     */
    private int contentHeight2 = 180;

    public CtMonitorBlockSimDialog(JFrame paramFrame, Block paramBlock)
    {
        super(paramFrame, paramBlock);

        // These statics are both the inputs to setScaleFactors and the slots the later scale calls
        // are read back from, so setScaleFactors must run before any scaleBounds or scaleSize
        // below; the two Integer constructors throw NumberFormatException if their resource
        // strings are not numeric.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = contentHeight2;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("ctMonitorBlockSimDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("ctMonitorBlockSimDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        // Empties the panel the base name dialog provides, so only the radio buttons and the two
        // buttons added below remain in it.
        this.contentPanel.removeAll();

        // Each scaleBounds or scaleSize call is followed at once by a read of the RDMControlEditor
        // statics, so each call must stay directly before the setBounds or setSize it sizes.
        Resources.scaleBounds(2, 2, 200, contentHeight2 - 37);
        this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(214, contentHeight2);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

        // The group keeps the choice exclusive when the user clicks, so actionPerformed sees at
        // most one selected button.
        ButtonGroup localButtonGroup = new ButtonGroup();

        this.noneButton = new JRadioButton(Resources.getString("common.None"));
        Resources.scaleBounds(45, 10, 80, 20);
        this.noneButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.noneButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.noneButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        this.noneButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));


        this.errorButton = new JRadioButton(Resources.getString("common.ctError"));
        Resources.scaleBounds(45, 35, 90, 20);
        this.errorButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.errorButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.errorButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        this.errorButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        this.lowButton = new JRadioButton(Resources.getString("common.low"));
        Resources.scaleBounds(45, 60, 80, 20);
        this.lowButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.lowButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.lowButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        this.lowButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        this.highButton = new JRadioButton(Resources.getString("common.high"));
        Resources.scaleBounds(45, 85, 80, 20);
        this.highButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.highButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.highButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        this.highButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        localButtonGroup.add(this.noneButton);
        localButtonGroup.add(this.errorButton);
        localButtonGroup.add(this.lowButton);
        localButtonGroup.add(this.highButton);

        this.okButton = new JButton(Resources.getString("S.IDS_OK"));
        this.okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // The dialog handles both buttons itself; actionPerformed tells them apart by the action
        // command, which for a JButton defaults to its label text.
        this.okButton.addActionListener(this);
        Resources.scaleBounds(20, 115, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        this.cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 115, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        this.contentPanel.add(this.noneButton);
        this.contentPanel.add(this.errorButton);
        this.contentPanel.add(this.lowButton);
        this.contentPanel.add(this.highButton);
        this.contentPanel.add(this.okButton);
        this.contentPanel.add(this.cancelButton);
    }

    @Override
    public void setVisible(boolean paramBoolean) {
        try {
            // Any exception here, such as a ClassCastException when the block is not a
            // CtMonitorBlock, is swallowed, and the dialog is still shown or hidden below.
            CtMonitorBlock localCtMonitorBlock;
            if (paramBoolean) {
                localCtMonitorBlock = (CtMonitorBlock)this.block;
                // Maps the stored value to a button: 1 high, 2 low, 3 error; any other value,
                // including 0 or an out-of-range number such as 7, shows None.
                switch (localCtMonitorBlock.simValue) {
                    case 1:
                        this.noneButton.setSelected(false);
                        this.errorButton.setSelected(false);
                        this.lowButton.setSelected(false);
                        this.highButton.setSelected(true);
                        break;
                    case 2:
                        this.noneButton.setSelected(false);
                        this.errorButton.setSelected(false);
                        this.lowButton.setSelected(true);
                        this.highButton.setSelected(false);
                        break;
                    case 3:
                        this.noneButton.setSelected(false);
                        this.errorButton.setSelected(true);
                        this.lowButton.setSelected(false);
                        this.highButton.setSelected(false);
                        break;
                    default:
                        this.noneButton.setSelected(true);
                        this.errorButton.setSelected(false);
                        this.lowButton.setSelected(false);
                        this.highButton.setSelected(false);
                }
                // The title is rebuilt on each showing, so a rename made since construction
                // appears in it.
                setTitle(this.block.name + " " + Resources.getString("common.SimValue"));
            }
        }
        catch (Exception localException) {
        }
        super.setVisible(paramBoolean);
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent)
    {
        String str = paramActionEvent.getActionCommand();

        CtMonitorBlock localCtMonitorBlock = (CtMonitorBlock)this.block;
        // Only OK changes simValue; Cancel or any other command goes straight to closing and
        // leaves the value unchanged.
        if (str.equals(Resources.getString("S.IDS_OK"))) {
            try {
                // Checked in the order error, low, high; if none is selected the value becomes 0.
                // This is the inverse of the mapping in setVisible.
                if (this.errorButton.isSelected()) {
                    int value = 3;
                    localCtMonitorBlock.simValue = value;
                } else if (this.lowButton.isSelected()) {
                    int value = 2;
                    localCtMonitorBlock.simValue = value;
                } else if (this.highButton.isSelected()) {
                    int value = 1;
                    localCtMonitorBlock.simValue = value;
                } else {
                    int value = 0;
                    localCtMonitorBlock.simValue = value;
                } }
            catch (Exception localException) {
                MessageDialog3 localMessageDialog3 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Number_formaterror"), true);

                localMessageDialog3.addMessage(Resources.getString("common.Please_enter"));
                localMessageDialog3.setVisible(true);
                return;
            }
        }
        // Both OK and Cancel reach this point; closing calls the base setVisible directly, so the
        // button refresh in the override above is skipped.
        RDMControlEditor.drawingPane.noop();
        super.setVisible(false);
    }
}
