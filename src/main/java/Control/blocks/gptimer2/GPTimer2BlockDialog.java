/*
 * Builds the main property dialog for a GPTimer2Block: a name field, local and network channel
 * combo boxes and On/Off simulation radios. The constructor scales and places each control,
 * setVisible loads the block's name, channels and flag into them on each call, and applyName
 * writes them back. OK and the Enter key in the name field both apply and close, while Cancel only
 * closes. Channel numbers map directly to combo box indexes, so both directions of transfer depend
 * on the item order built in the constructor.
 */
package Control.blocks.gptimer2;

import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Property dialog interface for GPTimer2 blocks
 */
public class GPTimer2BlockDialog extends BlockNameDialog implements KeyListener
{
	private JRadioButton onRadio;
	private JRadioButton offRadio;
	private JComboBox localChannelBox;
	private JComboBox nwChannelBox;

	/**
	 * Design height in unscaled units; the content panel uses 37 less, 168, and the buttons at y
	 * 138 sit inside it.
	 */
	private int dialogHeight = 205;

	public GPTimer2BlockDialog(JFrame owner, GPTimer2Block b) {
		super(owner, b);
		onRadio = new JRadioButton();
		offRadio = new JRadioButton();
        RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		// The RDMControlEditor statics carry the 310 by 205 design size and the resource-defined
		// size into setScaleFactors; a non-numeric resource makes construction throw.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("GPTimer2BlockDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("GPTimer2BlockDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		contentPanel.removeAll();

		// Each scaleBounds or scaleSize result is read back from tabWidth, tabHeight, iconSize and
		// gridX by the next setBounds or setSize, so every pair must stay adjacent.
		Resources.scaleBounds(2, 2, 296, dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleSize(310, dialogHeight);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(b.name);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));	// Name:
		nameField = new LimitedTextField(b.name, 32);
		// The key listener lets Enter in the name field apply and close the dialog through
		// keyPressed.
		nameField.addKeyListener(this);
		Resources.scaleBounds( 20, 10, 50, 20 );
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds( 70, 10, 215, 20 );
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));					// OK
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));					// Cancel
		Resources.scaleBounds( 50, 138, 70, 20 );
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds( 175, 138, 70, 20 );
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// local channel
		localChannelBox = new JComboBox();
		Resources.scaleBounds( 134, 35, 45, 20 );
		localChannelBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		localChannelBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		JLabel localChannelLabel = new JLabel(Resources.getString("common.Local_Channel"));
		localChannelLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		localChannelLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds( 20, 35, 100, 20 );
		localChannelLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// network channel
		nwChannelBox = new JComboBox();
		Resources.scaleBounds( 134, 60, 45, 20 );
		nwChannelBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nwChannelBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		JLabel nwChannelLabel = new JLabel(Resources.getString("common.Nw_Channel"));
		nwChannelLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		nwChannelLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds( 20, 60, 100, 20 );
		nwChannelLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// Index 0 holds "--" for no channel and indexes 1 to 40 hold "1" to "40", so a selected
		// index equals the channel number; applyName and setVisible both rely on this order, and
		// inserting an item would shift every stored channel.
		localChannelBox.addItem("--");
		nwChannelBox.addItem("--");
		for (int i = 1; i <= 40; i++)
		{
			localChannelBox.addItem((new Integer(i)).toString());
			nwChannelBox.addItem((new Integer(i)).toString());
		}

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		onRadio = new JRadioButton(Resources.getString("common.On"), false);
		Resources.scaleBounds( 66, 100, 60, 20 );
		onRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        onRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        onRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        onRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        offRadio = new JRadioButton(Resources.getString("common.Off"), true);
		Resources.scaleBounds( 130, 100, 60, 20 );
		offRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        offRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        offRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        ButtonGroup grp = new ButtonGroup();
        grp.add(onRadio);
        grp.add(offRadio);
        // Framed panel labelling the simulation radios; its bounds, 10,85 to 285,128, enclose the
        // radios at y 100.
        TextLabelPanel sep = new TextLabelPanel(Resources.getString("common.Simulation_Settings"));
        Resources.scaleBounds( 10, 85, 275, 43 );
        sep.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        sep.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        // The radios are added before sep, and Swing paints earlier-added components on top, so
        // the radios stay visible over the frame that surrounds them.
        contentPanel.add(onRadio);      // group 1
        contentPanel.add(offRadio);
        contentPanel.add(sep);

		contentPanel.add(nameLabel);	// group 2
		contentPanel.add(nameField);

		contentPanel.add(localChannelLabel);	// group 4
		contentPanel.add(localChannelBox);
		contentPanel.add(nwChannelLabel);			// group 5
		contentPanel.add(nwChannelBox);

		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
	}

	/*
	 * Set up the dialog before it is made visible
	 */
	public void setVisible(boolean visible) {
		// Each call reloads the controls from the block, so a reopened dialog drops edits left
		// behind by a cancel.
		GPTimer2Block b = (GPTimer2Block) block;
		String name = b.name;
		int localChannel = b.localChannel;
		int nwChannel = b.nwChannel;
		if (nameField != null)
			nameField.setText(name);
		try {
			if (localChannelBox != null)
			{
				// A channel of 0 selects "--" and 7 selects item "7" at index 7; for a value
				// outside 1 to 40 the non-editable box finds no match and keeps its previous
				// selection, which applyName would then store.
				if (localChannel == 0)
					localChannelBox.setSelectedItem("--");
				else
					localChannelBox.setSelectedItem((new Integer(localChannel)).toString());
			}

        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
		try {
			if (nwChannelBox != null)
			{
				if (nwChannel == 0)
					nwChannelBox.setSelectedItem("--");
				else
					nwChannelBox.setSelectedItem((new Integer(nwChannel)).toString());
			}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
		// set simInput radio button if required
		boolean falg = b.simOn;
		if ((onRadio != null) && (offRadio != null))
		{
			if (falg) {
				onRadio.setSelected(true);
				offRadio.setSelected(false);
			} else {
				onRadio.setSelected(false);
				offRadio.setSelected(true);
			}
		}
		super.setVisible(visible);
	}

	/**
	 * Apply the contents of the dialog to the block object.
	 */
	private void applyName() {
		GPTimer2Block b = (GPTimer2Block) block;
		b.setName(nameField.getText());
		// simInput radio buttons
		if (onRadio.isSelected())
			b.simOn = true;
		else if (offRadio.isSelected())
			b.simOn = false;
		//	store the channel box selections
		if (localChannelBox.getSelectedIndex() >= 0)
		{
			try {
				b.localChannel = localChannelBox.getSelectedIndex();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (nwChannelBox.getSelectedIndex() >= 0)
		{
			try {
				b.nwChannel = nwChannelBox.getSelectedIndex();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Respond to user actions
     * both the OK and CANCEL buttons close the dialog box; OK applies the settings first
	 */
	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		// A JButton's action command defaults to its label, so only OK matches here; Cancel skips
		// applyName and leaves the block untouched.
		if ( cmd.equals( Resources.getString("S.IDS_OK") ) ) {
			// apply the settings
			applyName();
		}
		DrawingPane.noop();
		// The inherited setVisible is called directly, bypassing this class's reload of the
		// controls.
		super.setVisible(false);
	}

    /*
     * Listen for return key events
     */
    public void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();
        // Enter acts like OK: it applies the name, flag and channels and closes the dialog, while
        // other keys pass through to the field.
        if ( keyCode == KeyEvent.VK_ENTER)
        {
            applyName();
            DrawingPane.noop();
            super.setVisible(false);
        }
    }
}
