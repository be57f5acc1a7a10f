/*
 * Provides the name-editing dialog for a subtract block, adding nothing to its base dialog.
 */
package Control.blocks.subtract;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class SubtractBlockDialog extends BlockNameDialog {

	/**
	 * Creates dialog 
	 */
	public SubtractBlockDialog(JFrame parent, SubtractBlock block) {
		super(parent, block);
	}



}
