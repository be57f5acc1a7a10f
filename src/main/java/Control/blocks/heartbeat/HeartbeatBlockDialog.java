package Control.blocks.heartbeat;

import Control.BlockNameDialog;

import javax.swing.JFrame;

/**
 * Block's dialog box
 *
 */
public class HeartbeatBlockDialog
    extends BlockNameDialog
{
    /**
     * Constructs the dialog for a heartbeat block.
     * @param theFrame JFrame
     * @param theBlock HeartbeatBlock
     */
    public HeartbeatBlockDialog(JFrame theFrame, HeartbeatBlock theBlock)
    {
        // Adds nothing to BlockNameDialog; the typed parameter limits it to heartbeat blocks.
        super(theFrame, theBlock);
    }
}
