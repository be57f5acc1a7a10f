package Control.blocks.rpid2;

import Control.BlockNameDialog;

import javax.swing.JFrame;

/**
 * The dialog box associated with the RPID2 block.
 */
public class RPID2BlockDialog extends BlockNameDialog {

    /**
     * Create a new RPID2 block dialog.
     * 
     * @param owner
     *                The frame that owns this dialog.
     * @param forBlock
     *                The block for which this dialog applies.
     */
    public RPID2BlockDialog(JFrame owner, RPID2Block forBlock) {
        // This dialog edits only the block name and adds nothing to BlockNameDialog.
        super(owner, forBlock);
    }
    
}
