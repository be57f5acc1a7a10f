/*
 * Edits the on/off `latched` flag of a DispOverrideBlock through a small dialog with two radio
 * buttons plus OK and Cancel. The constructor sizes and places every component by first passing
 * design coordinates to Resources and then reading the scaled results back from static fields on
 * RDMControlEditor. setVisible loads the radios from the block's current flag each time the dialog
 * is shown. actionPerformed writes the selection back only on OK, then hides the dialog for both
 * buttons.
 */
package Control.blocks.dispoverride;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public final class DispOverrideBlockDialog2 extends BlockNameDialog {

	private JButton okButton;

	private JButton cancelButton;

	private JRadioButton onRadio;

	private JRadioButton offRadio;

	private int dialogHeight = 107;

	public DispOverrideBlockDialog2(final JFrame frame, final Block block) {
		super(frame, block);

		// Loads the design width (310) and height (dialogHeight, 107), plus a width and height
		// taken from resource strings, into the shared editor fields before setScaleFactors uses
		// them; `new Integer` throws NumberFormatException if either resource string is not an
		// integer.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = (dialogHeight);
		RDMControlEditor.menuIndex = new Integer(Resources.getString("DispOverrideBlockSimDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("DispOverrideBlockSimDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = (dialogHeight);
		RDMControlEditor.menuIndex = new Integer(Resources.getString("DispOverrideBlockSimDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("DispOverrideBlockSimDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

		contentPanel.removeAll();

		// Each scaleBounds call is followed right away by a setBounds that reads the shared editor
		// fields, so another scale call must not come between them; here the panel is designed at
		// (2, 2), 200 wide and 107 - 37 = 70 high.
		Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// The whole dialog is designed at 214 by 107 before scaling.
		Resources.scaleSize(214, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

		onRadio = new JRadioButton(Resources.getString("common.On"), false);
		Resources.scaleBounds(50, 10, 50, 20);
		onRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		onRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		onRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		onRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		// Off starts selected, and the ButtonGroup below keeps exactly one of the two radios
		// selected.
		offRadio = new JRadioButton(Resources.getString("common.Off"), true);
		Resources.scaleBounds(100, 10, 50, 20);
		offRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		offRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		offRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		offRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		ButtonGroup group = new ButtonGroup();
		group.add(onRadio);
		group.add(offRadio);

		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Both buttons report to this dialog's actionPerformed, which tells them apart by their
		// action command.
		okButton.addActionListener(this);
		Resources.scaleBounds(20, 40, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 40, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		contentPanel.add(onRadio);
		contentPanel.add(offRadio);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
	}

	@Override
	public final void setVisible(final boolean b) {
		// If the block is not a DispOverrideBlock, the cast throws, the exception is swallowed,
		// and the dialog is still shown with the radios unchanged.
		try {
			DispOverrideBlock block = (DispOverrideBlock) this.block;

			setTitle(block.name + " " + Resources.getString("common.SimValue"));

			boolean tmp = block.latched;
			if (tmp) {
				onRadio.setSelected(true);
				offRadio.setSelected(false);
			}
			else {
				onRadio.setSelected(false);
				offRadio.setSelected(true);
			}
		}
		catch (Exception e) {
		}
		super.setVisible(b);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final String cmd = e.getActionCommand();
		DispOverrideBlock block = (DispOverrideBlock) this.block;
		// A JButton's action command defaults to its label, so matching the localized OK text
		// picks out OK; any other command, such as Cancel, leaves `latched` as it was.
		if (cmd.equals(Resources.getString("S.IDS_OK"))) {
			if (onRadio.isSelected()) {
				boolean tmp = true;
				block.latched = tmp;
			}
			else {
				boolean tmp = false;
				block.latched = tmp;
			}
		}
		// Runs for both OK and Cancel, before the dialog is hidden.
		RDMControlEditor.drawingPane.noop();
		super.setVisible(false);
	}
}
