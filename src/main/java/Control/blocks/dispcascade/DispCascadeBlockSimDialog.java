/*
 * Shows a small dialog during simulation with a button for each of the two outputs and a cancel
 * button. Pressing an output button calls setOutputState on the block, latching a flag that the
 * block's next readValues reports as 1.0 and then clears; Cancel closes without changing anything.
 * Layout follows the edit dialog's pattern: setScaleFactors first, then a scaleBounds call before
 * each setBounds that reads the editor statics.
 */
package Control.blocks.dispcascade;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

// Lets the user trigger one of the two outputs during simulation.
public final class DispCascadeBlockSimDialog extends BlockNameDialog
{
    private JButton output1Button;
    private JButton output2Button;
    private JButton cancelButton;

    /**
     * Unscaled height; the panel gets 127 - 37 = 90 units, and the three 20-unit buttons at y 10,
     * 35 and 60 end at 80.
     */
    private int dialogHeight = 127;

    public DispCascadeBlockSimDialog(JFrame parent, Block block)
    {
	super(parent, block);

	RDMControlEditor.iconSize = 310;
	RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex =
	    new Integer(Resources.getString("DispCascadeBlockSimDialog.widthEng")).intValue();
	RDMControlEditor.menuCount =
	    new Integer(Resources.getString("DispCascadeBlockSimDialog.heightEng")).intValue();

	Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
			       RDMControlEditor.gridX, RDMControlEditor.menuCount);
        contentPanel.removeAll();

	Resources.scaleBounds(2,2,200,dialogHeight-37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize, RDMControlEditor.gridX);

	Resources.scaleSize(214,dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        Block b=this.block;

        setTitle(b.name + " " + Resources.getString("common.SimValue"));

        // The button captions are also the action commands that actionPerformed matches.
        output1Button=new JButton(Resources.getString("common.Output1"));
        output1Button.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	output1Button.addActionListener(this);

        Resources.scaleBounds(50,10,100,20);
        output1Button.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        output2Button=new JButton(Resources.getString("common.Output2"));
        output2Button.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	output2Button.addActionListener(this);
 
        Resources.scaleBounds(50,35,100,20);
        output2Button.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        cancelButton=new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);

        Resources.scaleBounds(50,60,100,20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize,RDMControlEditor.gridX);

        contentPanel.add(output1Button);
        contentPanel.add(output2Button);
        contentPanel.add(cancelButton);
    }

    /**
     * Buttons are told apart by caption text, so if the two resource strings were equal, every
     * click would select output 0.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        // The constructor accepts any Block, but this cast needs a DispCascadeBlock and throws
        // ClassCastException on any click otherwise.
        DispCascadeBlock dcb=(DispCascadeBlock) block;

        if (command.equals(Resources.getString("common.Output1")))
            dcb.setOutputState(0, true);
	else if (command.equals(Resources.getString("common.Output2")))
            dcb.setOutputState(1, true);

	RDMControlEditor.drawingPane.noop();
        // Hides through the superclass directly after calling drawingPane.noop, as the edit dialog
        // does.
        super.setVisible(false);
    }
}
