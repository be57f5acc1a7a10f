/*
 * Dialog for a NotBlock that reuses the shared block-name dialog unchanged.
 */
package Control.blocks.not;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class NotBlockDialog extends BlockNameDialog {
    public NotBlockDialog(JFrame frame, NotBlock notBlock) {
        super(frame, notBlock);
    }
}
