/*
 * Gives an XORBlock the name dialog of BlockNameDialog, adding nothing.
 */
package Control.blocks.xor;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class XORBlockDialog extends BlockNameDialog
{
	public XORBlockDialog(JFrame parent,XORBlock block){ super(parent,block); }
}
