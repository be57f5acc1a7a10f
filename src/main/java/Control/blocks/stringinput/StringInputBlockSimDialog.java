/*
 * Passes the parent frame and block straight to BlockNameDialog; StringInputBlock.setDialogs
 * stores it as propertyDialog.
 */
package Control.blocks.stringinput;

import Control.Block;
import Control.BlockNameDialog;

import javax.swing.JFrame;

public class StringInputBlockSimDialog extends BlockNameDialog {
	public StringInputBlockSimDialog(JFrame parent, Block block) { 
		super(parent, block);
	} 
} // class StringInputBlockSimDialog
