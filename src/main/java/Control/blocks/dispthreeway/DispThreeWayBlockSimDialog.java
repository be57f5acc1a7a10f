/*
 * Lets the user set a three-way display block's simulated on or off state in a small dialog. The
 * constructor sets scale factors from the configured width and height, then lays out two radio
 * buttons and OK and Cancel buttons. setVisible copies the block's shown flag into the buttons
 * each time the dialog opens. actionPerformed writes the selection back only when OK was pressed,
 * then hides the dialog.
 */
package Control.blocks.dispthreeway;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public final class DispThreeWayBlockSimDialog extends BlockNameDialog {
    private JButton okButton;
    private JButton cancelButton;
    private JRadioButton onButton;
    private JRadioButton offButton;
    /**
     * Unscaled dialog height, reused for the content panel height below.
     */
    private int height = 107;
    
    public DispThreeWayBlockSimDialog(final JFrame frame, final Block block) {
        super(frame, block);
        // These static editor fields serve as scratch inputs to setScaleFactors: 214 by 107 is the
        // design size, and the resource values give the target size.
        RDMControlEditor.iconSize = 214;
        RDMControlEditor.gridX = height;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("DispThreeWayBlockSimDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("DispThreeWayBlockSimDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // Clears whatever the parent dialog placed in the panel so only the controls built here
        // remain.
        this.contentPanel.removeAll();
        // Each scaleBounds result is read back from RDMControlEditor.tabWidth, tabHeight, iconSize
        // and gridX, so every call must come directly before the setBounds that uses it; here the
        // unscaled panel is 200 by 70 (107 minus 37).
        Resources.scaleBounds(2, 2, 200, this.height - 37);
        this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(214, this.height);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.setTitle(this.block.name + " " + Resources.getString("common.SimValue"));
        this.onButton = new JRadioButton(Resources.getString("common.On"), false);
        Resources.scaleBounds(50, 10, 50, 20);
        this.onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        this.onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        this.onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        // Off starts selected, matching the hidden default that fromXml sets.
        this.offButton = new JRadioButton(Resources.getString("common.Off"), true);
        Resources.scaleBounds(100, 10, 50, 20);
        this.offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        this.offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        this.offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        // Grouping makes the two radio buttons mutually exclusive.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.onButton);
        buttonGroup.add(this.offButton);
        this.okButton = new JButton(Resources.getString("S.IDS_OK"));
        this.okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.okButton.addActionListener(this);
        Resources.scaleBounds(20, 40, 70, 20);
        this.okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        this.cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 40, 70, 20);
        this.cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(this.onButton);
        this.contentPanel.add(this.offButton);
        this.contentPanel.add(this.okButton);
        this.contentPanel.add(this.cancelButton);
    }
    
    @Override
    public final void setVisible(final boolean visible) {
        // Any failure here, such as a block of another type, is swallowed so the dialog still
        // opens with its previous selection.
        try {
            final DispThreeWayBlock block = (DispThreeWayBlock)this.block;
            this.setTitle(block.name + " " + Resources.getString("common.SimValue"));
            if ( block.shown ) {
            	this.onButton.setSelected(true);
                this.offButton.setSelected(false);
            } else {
            	this.onButton.setSelected(false);
                this.offButton.setSelected(true);
            }
        } catch (Exception ex) {}
        // Calls the parent directly to show or hide the dialog after the buttons are synced.
        super.setVisible(visible);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final String actionCommand = actionEvent.getActionCommand();
        final DispThreeWayBlock block = (DispThreeWayBlock)this.block;
        // A JButton's action command defaults to its label, so this compares against the same
        // localized OK text; Cancel falls through and leaves shown unchanged.
        if (actionCommand.equals(Resources.getString("S.IDS_OK"))) { 
	        if (this.onButton.isSelected()) {
	        	block.shown = true;
	        } else {
	        	block.shown = false;
	        }
        }
        DrawingPane.noop();
        // Hides through the parent, skipping the resync done by this class's setVisible.
        super.setVisible(false);
    }
}
