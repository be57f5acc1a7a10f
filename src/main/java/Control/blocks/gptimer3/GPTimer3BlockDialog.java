package Control.blocks.gptimer3;

import Control.BlockNameDialog;

import javax.swing.JFrame;

/**
 * Defines the name dialog for a GPTimer3Block.
 */

public class GPTimer3BlockDialog extends BlockNameDialog {

  /**
   * Only narrows the block type. All behaviour comes from BlockNameDialog.
   */
  public GPTimer3BlockDialog(JFrame owner, GPTimer3Block block) {
	  super( owner, block);
  }
}
