/*
 * Edits only the simulated on/off state of a defrost timer block, the value that
 * DefrostTimerBlock.readValues writes to its output. The constructor lays out two grouped radio
 * buttons and OK/Cancel buttons, using the same shared RDMControlEditor scaling fields as the main
 * dialog. On each show, setVisible refreshes the title and copies simOn into the buttons. OK
 * copies the selection back, and Cancel leaves the block untouched.
 */
package Control.blocks.defrost;

import Control.RDMControlEditor;
import Control.Resources;
import Control.Block;
import Control.BlockNameDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

/**
 * Dialog to edit the simulated value of a defrost timer block.
 */
public class DefrostTimerBlockSimDialog extends BlockNameDialog {

    /**
     * Kept as fields because setVisible and actionPerformed read the radio buttons after
     * construction.
     */
    private JButton okButton, cancelButton;
    private JRadioButton onButton, offButton;

    /**
     * Unscaled design height; the content panel is made 37 units shorter than this.
     */
    private int dialogHeight = 107;

    /**
     * Constructor for this dialog.
     */
    public DefrostTimerBlockSimDialog(JFrame frame, Block nb) {
        super(frame, nb);

        // Overwrites the shared RDMControlEditor fields as scratch values for setScaleFactors, so
        // other readers see this dialog's sizes afterwards.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        // These resource strings must hold integers, or construction fails with
        // NumberFormatException.
        RDMControlEditor.menuIndex = new Integer(Resources.getString("DefrostTimerBlockSimDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("DefrostTimerBlockSimDialog.heightEng")).intValue();
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        contentPanel.removeAll();
        // Each setBounds or setSize reads the RDMControlEditor fields straight after a Resources
        // scale call, so each pair must stay adjacent and in this order.
        Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // The window is 214 units wide, narrower than the 310-unit base given to setScaleFactors,
        // around the 200-unit content panel.
        Resources.scaleSize(214, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // setVisible sets the title again, so a renamed block shows its new name the next time the
        // dialog opens.
        setTitle(block.name + " " + Resources.getString("common.SimValue"));

        onButton  = new JRadioButton(Resources.getString("common.On"), false);
        Resources.scaleBounds(50, 10, 50, 20);
        onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

        // Off starts selected so the pair is never empty before setVisible loads the block's
        // value.
        offButton = new JRadioButton(Resources.getString("common.Off"), true);
        Resources.scaleBounds(100, 10, 50, 20);
        offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

        // Grouping makes the buttons exclusive, so selecting one clears the other.
        ButtonGroup simButtonGroup=new ButtonGroup();
        simButtonGroup.add(onButton);
        simButtonGroup.add(offButton);

        /* Ok and Cancel buttons. */
        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        Resources.scaleBounds(20, 40, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 40, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        /* Put up the items on the dialog. */
        contentPanel.add(onButton);
        contentPanel.add(offButton);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
    }


    /**
     * Reloads the title and the buttons from the block on each show; any exception, for example
     * from a block that is not a DefrostTimerBlock, is swallowed, and the dialog is still shown
     * with its previous state.
     */
    @Override
    public void setVisible(boolean showAction) {
        try {
            DefrostTimerBlock ntb = (DefrostTimerBlock)block;
            setTitle(ntb.name + " " + Resources.getString("common.SimValue"));
            boolean simOn= ntb.simOn;
            if (simOn){onButton.setSelected(true); offButton.setSelected(false);}
            else{ onButton.setSelected(false); offButton.setSelected(true);}
        } catch (Exception e) { }
        super.setVisible(showAction); 
    }


    /**
     * Process Ok and Cancel buttons.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String choice = e.getActionCommand();
        // The cast runs before the command check, so even Cancel throws ClassCastException if the
        // dialog was built for another Block type.
        DefrostTimerBlock ntb = (DefrostTimerBlock)block;

        // Only OK writes simOn, and only the On button decides it; Cancel leaves the block
        // unchanged.
        if (choice.equals(Resources.getString("S.IDS_OK"))) {
            if (onButton.isSelected()) ntb.simOn=true;
            else ntb.simOn=false;
        }

        RDMControlEditor.drawingPane.noop();
        // Calling super.setVisible hides the dialog without the reload done in this class's
        // setVisible.
        super.setVisible(false);
    }
}
