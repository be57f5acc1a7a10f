package Control.blocks.performance;

import Control.BlockNameDialog;

import javax.swing.JFrame;

/*** Dialog for a performance classification block ***/
public class PerfBlockDialog extends BlockNameDialog 
{
	 /**
	  * Adds nothing to BlockNameDialog beyond typing the block as PerfBlock.
	  */
	 public PerfBlockDialog(JFrame parent, PerfBlock block) 
	 {
         super(parent, block);

    }

    
}
