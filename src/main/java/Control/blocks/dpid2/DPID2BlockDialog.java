package Control.blocks.dpid2;

import Control.BlockNameDialog;

import javax.swing.JFrame;

// Written from its callers (DrawingPane, type 109) and its siblings dof2, rof2 and rpid2.
/**
 * Editor for DPID2Block that adds nothing to BlockNameDialog.
 */
public class DPID2BlockDialog extends BlockNameDialog {

	public DPID2BlockDialog(JFrame owner, DPID2Block forBlock) {
		super(owner, forBlock);
	}
}
