/*
 * Editing dialog for a DOF2Block, passing parent frame and block straight to BlockNameDialog.
 */
package Control.blocks.dof2;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class DOF2BlockDialog extends BlockNameDialog
{

   public DOF2BlockDialog(JFrame parent, DOF2Block block)
   {
      super(parent, block);
   }
}
