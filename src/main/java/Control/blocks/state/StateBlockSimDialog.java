/*
 * Lays out the simulation-time name dialog for a state block. Each layout step puts a design size
 * in pixels into Resources, and the bounds are then read back from static RDMControlEditor fields.
 * Because the order is scale first, then read, each setBounds call must directly follow its own
 * scale call.
 */
package Control.blocks.state;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import javax.swing.JFrame;

/**
 * The dialog for the state Block.
 */
public final class StateBlockSimDialog extends BlockNameDialog {

    /** the dialog height. */
    private int dialogHeight = 107;

    /**
     * Constructs a new state dialog with parent <code>parent</code>.
     * @param parent  the parent frame of the dialog.
     * @param block   the block.
     */
    public StateBlockSimDialog(final JFrame parent, final Block block) {
        super(parent, block);

		// These static editor fields are loaded with the reference size 310 by 107 and the
		// resource size, and then passed to setScaleFactors; a non-numeric resource string throws
		// NumberFormatException.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex =
		    new Integer(Resources.getString("StateBlockSimDialog.widthEng"));
		RDMControlEditor.menuCount =
		    new Integer(Resources.getString("StateBlockSimDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize,
		                   RDMControlEditor.menuIndex,
		                   RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // The content panel is 200 by 70 at design scale, because 70 is dialogHeight 107 minus 37.
        Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(214, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // The name field is at design point (75,10) and is 105 by 20.
        Resources.scaleBounds(75, 10, 105, 20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                            RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Components 2 and 3 sit side by side at x=20 and x=110, each 70 by 20.
        Resources.scaleBounds(20, 40, 70, 20);
        contentPanel.getComponent(2)
            .setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                       RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(110, 40, 70, 20);
        contentPanel.getComponent(3)
            .setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                       RDMControlEditor.iconSize, RDMControlEditor.gridX);
    }

}
