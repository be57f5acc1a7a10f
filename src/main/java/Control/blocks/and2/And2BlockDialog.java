/*
 * Passes the frame and And2Block to BlockNameDialog and adds nothing of its own.
 */
package Control.blocks.and2;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class And2BlockDialog extends BlockNameDialog {
  public And2BlockDialog (JFrame fr, And2Block b) {
    super (fr, b);
  }
}
