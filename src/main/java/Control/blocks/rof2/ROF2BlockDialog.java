/*
 * A name dialog for ROF2Block whose behaviour comes entirely from BlockNameDialog.
 */
package Control.blocks.rof2;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class ROF2BlockDialog extends BlockNameDialog {
  public ROF2BlockDialog(JFrame frame,ROF2Block blk) {
    super(frame,blk);
  }
}
