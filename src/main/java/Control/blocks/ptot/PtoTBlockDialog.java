/*
 * Edits a PtoTBlock's name, refrigerant choice and three flags in a dialog with a fixed layout.
 * The constructor passes each rectangle through a Resources scaling call and then hands
 * RDMControlEditor's static fields, read right after that call, to setBounds or setSize, so each
 * pair of calls must stay together and in that order. Each time the dialog is shown, setVisible
 * refills the refrigerant list and copies the block's current values into the controls. OK, or
 * Enter in the name field, writes them back through applyName, while Cancel only hides the dialog.
 * In every case the dialog then hides and the drawing pane's noop method is called.
 */
package Control.blocks.ptot;

import Control.BlockNameDialog;
import Control.PageModel;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Reuses the nameField, contentPanel and block inherited from BlockNameDialog, and listens to its
 * own buttons and its name field.
 */
public final class PtoTBlockDialog extends BlockNameDialog implements KeyListener {

	/**
	 * The position of each item is the value stored in the block's refrigerant field, so the fill
	 * order in setVisible defines what each stored index means.
	 */
	private JComboBox refrigerantBox;
	private JCheckBox absoluteCheckBox;
	private JCheckBox usePsiCheckBox;
	private JCheckBox internalCheckBox;

	/**
	 * Unscaled dialog height, also used for the content panel height as dialogHeight - 37.
	 */
	private int dialogHeight = 207;
	
	public PtoTBlockDialog(JFrame parent, PtoTBlock block)
	{
		super(parent, block);

		// The dialog's unscaled width (310) and height go into static RDMControlEditor fields, and
		// the two resource strings are parsed as integers. A non-numeric string makes new Integer
		// throw NumberFormatException, and the dialog is not built.
		RDMControlEditor.iconSize = 300 + 10;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("PtoTBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("PtoTBlockDialog.heightEng"));

		// Scale factors are set first, and every scaleBounds and scaleSize call below comes after
		// this one.
		Resources.setScaleFactors(	RDMControlEditor.iconSize, 
									RDMControlEditor.menuIndex, 
									RDMControlEditor.gridX, 
									RDMControlEditor.menuCount);
		
		// Clears whatever the superclass put in the content panel, so only the controls added
		// below remain.
		contentPanel.removeAll();
		
		// The content panel covers 296 by 170 unscaled units (300 - 4 wide, 207 - 37 high) at
		// offset 2,2.
		Resources.scaleBounds(2, 2, 300 - 4, dialogHeight - 37);
		contentPanel.setBounds(	RDMControlEditor.tabWidth,
								RDMControlEditor.tabHeight,
								RDMControlEditor.iconSize,
								RDMControlEditor.gridX);

		// Sizes the window to 310 by 207 unscaled; the static fields are read straight after
		// scaleSize.
		Resources.scaleSize(300 + 10, dialogHeight);
		this.setSize(	RDMControlEditor.iconSize,
						RDMControlEditor.gridX);
		this.setTitle(block.name);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		// Assigns the inherited field, so keyPressed and applyName read this same instance.
		nameField = new LimitedTextField(block.name, 32);
		// Lets Enter in the name field confirm the dialog through keyPressed.
		nameField.addKeyListener(this);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		Resources.scaleBounds(10, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth,
							RDMControlEditor.tabHeight,
							RDMControlEditor.iconSize,
							RDMControlEditor.gridX);

		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(80, 10, 205, 20);
		
		nameField.setBounds(RDMControlEditor.tabWidth,
							RDMControlEditor.tabHeight,
							RDMControlEditor.iconSize,
							RDMControlEditor.gridX);

		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        final JLabel jLabelRefrigerant;
        (jLabelRefrigerant = new JLabel(Resources.getString("common.Refrigerant"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        jLabelRefrigerant.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 35, 70, 15);
        jLabelRefrigerant.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // This label is added here; the other controls are added together at the end of the
        // constructor.
        contentPanel.add(jLabelRefrigerant);

        // Created empty; its items are added each time the dialog is shown.
        refrigerantBox = new JComboBox();
        Resources.scaleBounds(80, 35, 60, 20);
        refrigerantBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        refrigerantBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        refrigerantBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		
        // The three check boxes share x 76 and sit 25 units apart (y 60, 85, 110) below the combo
        // box.
        absoluteCheckBox = new JCheckBox(Resources.getString("S.IDS_ABS"));
		absoluteCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		absoluteCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(76, 60, 80, 20);
		absoluteCheckBox.setBounds(RDMControlEditor.tabWidth,
								   RDMControlEditor.tabHeight,
								   RDMControlEditor.iconSize,
								   RDMControlEditor.gridX);
		absoluteCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		usePsiCheckBox = new JCheckBox(Resources.getString("common.UsePsi"));
		usePsiCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		usePsiCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(76, 85, 80, 20);
		usePsiCheckBox.setBounds(RDMControlEditor.tabWidth,
								 RDMControlEditor.tabHeight,
								 RDMControlEditor.iconSize,
								 RDMControlEditor.gridX);
		usePsiCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		internalCheckBox = new JCheckBox(Resources.getString("common.Internal"));
		internalCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		internalCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        Resources.scaleBounds(76, 110, 80, 20);
        internalCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		internalCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// Each button's caption is also its action command, which actionPerformed compares against
		// the OK string.
		final JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		final JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

		// OK sits at x 50 and Cancel at x 175, both at y 140, below the last check box, which ends
		// at 110 + 20.
		Resources.scaleBounds(50, 140, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth,
				           RDMControlEditor.tabHeight,
				           RDMControlEditor.iconSize,
				           RDMControlEditor.gridX);

		Resources.scaleBounds(175, 140, 70, 20);
		cancelButton.setBounds(	RDMControlEditor.tabWidth,
								RDMControlEditor.tabHeight,
								RDMControlEditor.iconSize,
								RDMControlEditor.gridX);

		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// Both buttons report to actionPerformed, which tells them apart by command string.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		contentPanel.add(refrigerantBox);
		contentPanel.add(absoluteCheckBox);
		contentPanel.add(usePsiCheckBox);
		contentPanel.add(internalCheckBox);

	}

	@Override
	public final void setVisible(final boolean b) {
		// Only showing reloads the controls. Hiding goes straight to super.setVisible, and edits
		// left in the controls are replaced at the next show.
		if (b) {
			// Cleared first so repeated shows do not append the list again. The 30 entries that
			// follow, with the none entry at index 0, give the index that is saved in the block.
			this.refrigerantBox.removeAllItems();
			this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_NONE"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R12"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R13"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R13B1"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R22"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R23"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R32"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R114"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R134A"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R142B"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R227"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R401"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R401A"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R401B"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R402"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R402A"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R402B"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R404A"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R407A"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R407B"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R407C"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R500"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R502"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R503"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R507"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R717"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R290"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R744"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R407F"));
	        this.refrigerantBox.addItem(Resources.getString("S.IDS_GAS_R410A"));
			final PageModel currentDocument = RDMControlEditor.getCurrentDocument();
			final int boardType = currentDocument.getBoardType(0);
			// Values come from the block on every show, so after a Cancel the next show displays
			// the block's stored values again.
			final PtoTBlock ptoTBlock = (PtoTBlock)this.block;
			final String blockName = ptoTBlock.name;
			final int refrigerantIndex = ptoTBlock.refrigerant;
			final boolean useAbsolute = ptoTBlock.useAbsolute;
			final boolean pressureInPsi = ptoTBlock.pressurePsi;
			final boolean internal = ptoTBlock.internal;
			this.nameField.setText(blockName);
			// A stored index out of range makes JComboBox throw IllegalArgumentException. It is
			// swallowed, and the combo keeps the selection it had after refilling.
			try {
				this.refrigerantBox.setSelectedIndex(refrigerantIndex);
			}
			catch (Exception ex) {}
			// Each box is set explicitly either way, so no state from the previous show survives.
			if (useAbsolute) {
				this.absoluteCheckBox.setSelected(true);
			}
			else {
				this.absoluteCheckBox.setSelected(false);
			}
			if (pressureInPsi) {
				this.usePsiCheckBox.setSelected(true);
			}
			else {
				this.usePsiCheckBox.setSelected(false);
			}
			if (internal) {
				this.internalCheckBox.setSelected(true);
			}
			else {
				this.internalCheckBox.setSelected(false);
			}
		}
		// Called in both cases; when showing, it runs only after the controls are loaded.
		super.setVisible(b);
	}

	/**
	 * Copies every control back into the block. Only the OK and Enter paths call it, so Cancel
	 * leaves the block untouched. The name goes through setName, while the other fields are
	 * assigned directly. The selected combo index is stored as the refrigerant, and JComboBox
	 * reports -1 when nothing is selected.
	 */
	private void applyName() {
		final String inputText_Name = this.nameField.getText();
		final int inputText_Power = this.refrigerantBox.getSelectedIndex();
		final PtoTBlock ptoTBlock = (PtoTBlock)this.block;
		ptoTBlock.pressurePsi = this.usePsiCheckBox.isSelected();
		ptoTBlock.useAbsolute = this.absoluteCheckBox.isSelected();
		ptoTBlock.internal = this.internalCheckBox.isSelected();
		ptoTBlock.setName(inputText_Name);
		ptoTBlock.refrigerant = inputText_Power;
	}

	/**
	 * The action handler for the OK and Cancel buttons.
	 * 
	 * @param evt
	 *            an <code>ActionEvent</code> value
	 */
	@Override
    public final void actionPerformed(final ActionEvent evt) {
		// Cancel, or any other command, skips applyName. An exception while applying is printed,
		// and the dialog still closes.
		try {
			final String input;
			if ((input = evt.getActionCommand()).equals(Resources.getString("S.IDS_OK"))) {
				this.applyName();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		this.setVisible(false);
		RDMControlEditor.drawingPane.noop();
	}

	@Override
	public final void keyPressed(final KeyEvent keyEvent) {
        final int inputKey;
        // Key code 10 is Enter, which does the same as OK. Other keys are ignored, so ordinary
        // typing in the name field is unaffected.
        if ((inputKey = keyEvent.getKeyCode()) == 10) {
            try {
                this.applyName();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            this.setVisible(false);
            RDMControlEditor.drawingPane.noop();
        }
    }

}
