/*
 * Name-editing dialog for a four-input block, built entirely by BlockNameDialog.
 */
package Control.blocks.and4;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class And4BlockDialog extends BlockNameDialog {
	public And4BlockDialog(JFrame fm, And4Block cur) {
		super(fm, cur);
	}
}
