/*
 * Name-editing dialog for a MinBlock that only passes the frame and block to BlockNameDialog.
 */
package Control.blocks.min;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class MinBlockDialog extends BlockNameDialog {
    public MinBlockDialog(JFrame c,MinBlock body) {
		super(c,body);
    }
}
