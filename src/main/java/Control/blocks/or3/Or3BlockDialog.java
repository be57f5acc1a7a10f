/*
 * Dialog for an Or3Block, with all behaviour inherited from BlockNameDialog.
 */
package Control.blocks.or3;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class Or3BlockDialog extends BlockNameDialog {
	
	public Or3BlockDialog(JFrame frame, Or3Block block) {
		super(frame, block);
	}
}
