/*
 * Passes the frame and And3Block to BlockNameDialog and adds nothing of its own.
 */
package Control.blocks.and3;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class And3BlockDialog extends BlockNameDialog {
  public And3BlockDialog (JFrame fr, And3Block b) {
    super (fr, b);
  }
}
