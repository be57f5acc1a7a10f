/*
 * Name-editing dialog for a multiply block, reusing BlockNameDialog's behaviour unchanged.
 */
package Control.blocks.multiply;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class MultiplyBlockDialog extends BlockNameDialog
{
	public MultiplyBlockDialog(JFrame parent, MultiplyBlock block)
	{
		super(parent, block);
	}
}
