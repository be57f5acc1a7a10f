package Control.blocks.matchdate;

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

// Written from its callers (DrawingPane, type 86) and its siblings DateTimeBlockSimDialog and TimeBlockDialog.
/**
 * Lets the user set a MatchDateBlock's simulated value with On/Off radio buttons. OK writes the
 * choice back, and Cancel leaves it alone.
 */
@SuppressWarnings("serial")
public final class MatchDateBlockSimDialog extends BlockNameDialog {

	private int dialogHeight = 107;

	private JRadioButton onButton;
	private JRadioButton offButton;

	private JButton okButton;
	private JButton cancelButton;

	public MatchDateBlockSimDialog(JFrame frame, Block block)
	{
		super(frame, block);
		RDMControlEditor.iconSize = 214;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("MatchDateBlockSimDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("MatchDateBlockSimDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		contentPanel.removeAll();
		// Each scaleBounds call is read by the setBounds right after it; keep the pairs together.
		Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(214, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

		onButton = new JRadioButton(Resources.getString("common.On"), false);
		Resources.scaleBounds(50, 10, 50, 20);
		onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		offButton = new JRadioButton(Resources.getString("common.Off"), true);
		Resources.scaleBounds(100, 10, 50, 20);
		offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		// Off starts selected, matching the false default of simValue.
		ButtonGroup group = new ButtonGroup();
		group.add(onButton);
		group.add(offButton);

		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		Resources.scaleBounds(20, 40, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 40, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		contentPanel.add(onButton);
		contentPanel.add(offButton);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
	}

	@Override
	public final void setVisible(boolean b)
	{
		// Title and buttons are reloaded from the block every time the dialog is shown.
		try {
			MatchDateBlock dateBlock = (MatchDateBlock) block;
			setTitle(dateBlock.name + " " + Resources.getString("common.SimValue"));
			onButton.setSelected(dateBlock.simValue);
			offButton.setSelected(!dateBlock.simValue);
		}
		catch (Exception e) {
		}
		super.setVisible(b);
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		MatchDateBlock dateBlock = (MatchDateBlock) this.block;
		// The OK button's action command is its label; any other command leaves simValue alone.
		if (e.getActionCommand().equals(Resources.getString("S.IDS_OK"))) {
			dateBlock.simValue = onButton.isSelected();
		}
		RDMControlEditor.drawingPane.noop();
		// Calling super hides the dialog without reloading the buttons.
		super.setVisible(false);
	}
}
