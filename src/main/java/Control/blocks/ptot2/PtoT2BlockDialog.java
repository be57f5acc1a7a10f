/*
 * Edits a PtoT2Block through a small Swing dialog. The constructor sets scale factors, then places
 * a name field, a refrigerant combo box and three check boxes at fixed scaled positions.
 * setVisible(true) copies the block's current values into those controls. OK, or Enter in the name
 * field, copies them back through applyName, while Cancel only hides the dialog. Layout reads
 * static fields of RDMControlEditor straight after each Resources scaling call, so the order of
 * steps in the constructor matters.
 */
package Control.blocks.ptot2;

import Control.BlockNameDialog;
import Control.Coe;
import Control.DrawingPane;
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

public class PtoT2BlockDialog extends BlockNameDialog implements KeyListener{

	/**
	 * Refilled from the block's coefficient labels each time the dialog is shown; its selected
	 * index is stored as the block's refrigerantIndex.
	 */
	private JComboBox refrigerantCombo;
	private JCheckBox absCheckBox;
	private JCheckBox psiCheckBox;
    private JCheckBox internalCheckBox;
	/**
	 * Unscaled dialog height: the dialog is 310 by 207 before scaling, and the content panel is 37
	 * shorter, at 170.
	 */
	private int dialogHeight = 207;
	
	public PtoT2BlockDialog (JFrame parent, PtoT2Block block) {
		super(parent, block);
		// The static editor fields are reused here to pass width 310, height 207 and the two
		// resource-supplied sizes to setScaleFactors. new Integer throws NumberFormatException if
		// either resource string is not an integer.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("PtoTBlockDialog.widthEng"));		
		RDMControlEditor.menuCount = new Integer(Resources.getString("PtoTBlockDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,	RDMControlEditor.gridX, RDMControlEditor.menuCount);		
		
		// Clears whatever the superclass put on the panel, so only the controls built below
		// appear.
		contentPanel.removeAll();
		// Each scaleBounds call is paired with a setBounds that reads tabWidth, tabHeight,
		// iconSize and gridX right after it, so keep every pair together.
		Resources.scaleBounds(2, 2, 296, dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(block.name);
		
		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		nameField = new LimitedTextField(block.name, 32);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		Resources.scaleBounds(10, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(80, 10, 205, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder( BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		// Registering the dialog as key listener lets Enter in the name field act like OK.
		nameField.addKeyListener(this);

		JLabel refLabel = new JLabel(Resources.getString("common.Refrigerant"));
		refLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		refLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 35, 70, 15);
		refLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(refLabel);
		// Items are not added here; setVisible fills the combo from the block each time the dialog
		// opens.
		refrigerantCombo = new JComboBox();
		Resources.scaleBounds(80, 35, 60, 20);		
		refrigerantCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		refrigerantCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		refrigerantCombo.setBackground(Color.decode(Resources.getString("S.backgroundColor")));	
		
		absCheckBox = new JCheckBox(Resources.getString("S.IDS_ABS"));
		absCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		absCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(76, 60, 80, 20);
		absCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		absCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));	
		
		psiCheckBox = new JCheckBox(Resources.getString("common.UsePsi"));
		psiCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		psiCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(76, 85, 80, 20);
		psiCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		psiCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));	
		
		internalCheckBox = new JCheckBox(Resources.getString("common.Internal"));
		internalCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		internalCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(76, 110, 80, 20);
		internalCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		internalCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));			
	
		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		// OK and Cancel share one row at y 140, starting 50 and 175 from the left, below the last
		// check box at y 110.
		Resources.scaleBounds(50, 140, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 140, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Both buttons share actionPerformed, which tells them apart by action command.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);		
		
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);	
		contentPanel.add(refrigerantCombo);
		contentPanel.add(absCheckBox);
		contentPanel.add(psiCheckBox);
		contentPanel.add(internalCheckBox);
	
	}	

	@Override
	public void setVisible(boolean b) {
		// Values are loaded only when showing, so the controls reflect the block at open time;
		// hiding goes straight to the superclass.
		if (b) {
			PtoT2Block block = (PtoT2Block)this.block;
			String name = block.name;
			int refrigerantIndex = block.refrigerantIndex;
			int coeffCount = block.coefficients.size();
			// Rebuilt on every show, adding each Coe label in list order, so a combo index equals
			// an index into block.coefficients.
			refrigerantCombo.removeAllItems();
			for (int i = 0; i < coeffCount; i++) {				
				Coe coeff = (Coe)block.coefficients.get(i);
				refrigerantCombo.addItem(coeff.label);
			}
			RDMControlEditor.getCurrentDocument().getBoardType(0);			
			nameField.setText(name);			
			// An out-of-range stored index makes JComboBox throw; the exception is swallowed,
			// leaving the selection the refill produced, which for a non-empty list is the first
			// entry.
			try {  
				refrigerantCombo.setSelectedIndex(refrigerantIndex);
			}
			catch (Exception e) {
			}				
			if (block.useAbsolute) 
				absCheckBox.setSelected(true);		
			else
				absCheckBox.setSelected(false);
			if (block.pressureInPsi) 
				psiCheckBox.setSelected(true);		
			else
				psiCheckBox.setSelected(false);
            if (block.internal)
                internalCheckBox.setSelected(true);
            else
                internalCheckBox.setSelected(false);
		}
		super.setVisible(b);
	}

	/**
	 * Copies every control into the block, not only the name; with an empty combo getSelectedIndex
	 * gives -1, which is stored as is.
	 */
	private void applyName() {
		String newName = nameField.getText();
		int newIndex = refrigerantCombo.getSelectedIndex();
		PtoT2Block block = (PtoT2Block) this.block;
		block.pressureInPsi = psiCheckBox.isSelected();	
		block.useAbsolute = absCheckBox.isSelected();	
        block.internal = internalCheckBox.isSelected();
		block.setName(newName);		
		block.refrigerantIndex = newIndex;		
	}

	// action listener implementation
	@Override
	public void actionPerformed(ActionEvent e) {		
		try {	
			String actionCommand = e.getActionCommand();			
			// A JButton's default action command is its text, so only the OK label matches; Cancel
			// falls through and just hides the dialog.
			if (actionCommand.equals(Resources.getString("S.IDS_OK"))) {
				applyName();
			} 
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		setVisible(false);		
		// noop on the drawing pane runs after every close, whether from OK or Cancel.
		RDMControlEditor.drawingPane.noop();
	}

	// key listener implementation
	@Override
	public void keyPressed(KeyEvent e) {		
		int keyCode = e.getKeyCode();		
		// Only Enter reacts: it applies and closes as OK does, though here noop runs before
		// hiding.
		if ( keyCode == KeyEvent.VK_ENTER ) {	
			try {
				applyName();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			RDMControlEditor.drawingPane.noop();
			setVisible(false);
		}
	}

	/**
	 * Release and typed events need no handling.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}	
}
