package Control.blocks.dfsignal;

import Control.BlockNameDialog;

import javax.swing.JFrame;

/**
Name Dialog for a defrost signal block.

*/
public class DfSignalBlockDialog extends BlockNameDialog{
	/**
	 * Takes a DfSignalBlock rather than any Block, so only this block type can use it.
	 */
	public DfSignalBlockDialog(JFrame parent, DfSignalBlock block){
		super(parent, block);
	}
}
