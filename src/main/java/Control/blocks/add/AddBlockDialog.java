/*
 * Name-editing dialog for an add block, passed straight through to BlockNameDialog.
 */
package Control.blocks.add;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class AddBlockDialog extends BlockNameDialog {
  public AddBlockDialog(JFrame parent, AddBlock block)
  {
    super(parent, block);
  }
}
