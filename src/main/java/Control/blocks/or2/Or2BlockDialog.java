/*
 * Dialog for an Or2Block, with all behaviour inherited from BlockNameDialog.
 */
package Control.blocks.or2;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class Or2BlockDialog extends BlockNameDialog {
	
	public Or2BlockDialog(JFrame frame, Or2Block block) {
		super(frame, block);
	}
}
