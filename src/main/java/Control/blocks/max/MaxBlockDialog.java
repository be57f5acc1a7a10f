/*
 * Name-only editing dialog for a max block, inheriting everything from BlockNameDialog.
 */
package Control.blocks.max;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class MaxBlockDialog extends BlockNameDialog
{

    public MaxBlockDialog(JFrame jframe, MaxBlock maxblock)
    {
    	super(jframe, maxblock);
    }
}
