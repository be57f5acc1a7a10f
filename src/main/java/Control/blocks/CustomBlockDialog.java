/*
 * Name dialog for a custom block that, each time it is shown, titles itself with the block's type
 * name and fills the name field with the block's current name.
 */
package Control.blocks;

import Control.BlockNameDialog;
import Control.Resources;

import javax.swing.JFrame;

public final class CustomBlockDialog extends BlockNameDialog
{
	public CustomBlockDialog(JFrame f, CustomBlock block)
	{
		super(f, block);
	}

	@Override
	public final void setVisible(boolean v)
	{
		// With no block there is nothing to fill in, so the call returns before the dialog is
		// touched.
		if (block == null)
		{
			return;
		}
		String name;
		setTitle(((CustomBlock) block).blockName + Resources.getString("CustomBlockDialog.Custom_Blk"));
		name = ((CustomBlock) block).name;
		if (nameField != null)
		{
			nameField.setText(name);
		}
		super.setVisible(v);
	}
}
