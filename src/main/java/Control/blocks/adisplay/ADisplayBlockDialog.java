package Control.blocks.adisplay;

import Control.Block;
import Control.blocks.ddisplay.DDisplayBlockDialog;

import javax.swing.JFrame;

/**
 * Dialog of the analog display block: the digital display's dialog, reading and setting the same
 * name, internal, input and broadcast settings on an ADisplayBlock.
 */
public final class ADisplayBlockDialog extends DDisplayBlockDialog {

    public ADisplayBlockDialog(JFrame parent, Block block) {
        super(parent, block);
    }

    @Override
    protected boolean[] readFlags() {
        ADisplayBlock db = (ADisplayBlock)block;
        return new boolean[] {db.internal, db.input, db.broadcast};
    }

    @Override
    protected void writeFlags(boolean internal, boolean input, Boolean broadcast) {
        ADisplayBlock jb = (ADisplayBlock)block;
        jb.setInternal(internal);
        jb.setInput(input);
        if(broadcast != null) {
            jb.setBroadcast(broadcast);
        }
    }
}
