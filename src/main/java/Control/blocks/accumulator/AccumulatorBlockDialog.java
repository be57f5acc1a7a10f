/*
 * Name-editing dialog for an accumulator block, built entirely by BlockNameDialog.
 */
package Control.blocks.accumulator;

import Control.BlockNameDialog;

import javax.swing.JFrame;

public class AccumulatorBlockDialog extends BlockNameDialog {
	public AccumulatorBlockDialog(JFrame parent, AccumulatorBlock block) {
		super(parent, block);
	}
}
