/*
 * Reuses the shared name-editing dialog for a divide block unchanged.
 */
package Control.blocks.divide;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class DivideBlockDialog extends BlockNameDialog {
        
    public DivideBlockDialog(final JFrame frame, final DivideBlock block) {
        super(frame, block);
    }
}
