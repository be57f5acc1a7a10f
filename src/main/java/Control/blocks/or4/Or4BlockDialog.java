/*
 * Dialog for an Or4Block, with all behaviour inherited from BlockNameDialog.
 */
package Control.blocks.or4;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class Or4BlockDialog extends BlockNameDialog {
	
	public Or4BlockDialog(JFrame frame, Or4Block block) {
		super(frame, block);
	}
}
