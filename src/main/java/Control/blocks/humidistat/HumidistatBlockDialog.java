/*
 * Edits a humidistat block in a dialog: its name, its temperature and humidity aliases, the board
 * it sits on and, on extended boards, eight short mode texts. The constructor builds each
 * component once with absolute bounds. setVisible lays them out again for the current document's
 * board type, reloads the values from the block and rebuilds the board list. applyName checks the
 * input and writes it back to the block. OK, Cancel and Enter close the dialog through the
 * superclass, so the overridden setVisible does not reload the fields.
 */
package Control.blocks.humidistat;

import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.PageModel;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import Control.LimitedTextField;
import Control.Block;
import Control.BlockNameDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Extends BlockNameDialog, which supplies block, nameField and contentPanel, and listens for keys
 * so that Enter in any text field applies the edits the same way the OK button does.
 */
public class HumidistatBlockDialog extends BlockNameDialog implements KeyListener
{
	
	/**
	 * Alias fields for the temperature and humidity readings; applyName requires both to be
	 * non-empty.
	 */
	private LimitedTextField tempAliasField;
	private LimitedTextField humidityAliasField;
	/**
	 * Lists the board numbers this block may use; setVisible refills it each time the dialog is
	 * shown.
	 */
	private JComboBox boardCombo;
	private JLabel boardValueLabel;
	private JLabel boardLabel;
	
	/**
	 * Dialog height before scaling: 432 when board 0 of the current document is an extended board,
	 * otherwise 200. The constructor and setVisible both read it.
	 */
	private int dialogHeight = 200;
	/**
	 * These three labels describe the allowed characters and are shown only with the
	 * extended-board mode fields.
	 */
	private JLabel availCharNoteLabel = new JLabel(Resources.getString("common.availcharnote"));
	private JLabel availChar1Label = new JLabel(Resources.getString("common.availchar1"));
	private JLabel availChar2Label = new JLabel(Resources.getString("common.availchar2"));
	/**
	 * Eight mode text fields, each limited to 4 characters and bound one-to-one to block.texts[0]
	 * through texts[7].
	 */
	private	JTextField slotField0;
	private JTextField slotField1;
	private JTextField slotField2;
	private JTextField slotField3;
	private JTextField slotField4;
	private JTextField slotField5;
	private JTextField slotField6;
	private JTextField slotField7;
	/**
	 * Captions "mode 1" to "mode 8", aligned on the same rows as slotField0 to slotField7.
	 */
	private JLabel modeLabel1=null;
	private JLabel modeLabel2=null;
	private JLabel modeLabel3=null;
	private JLabel modeLabel4=null;
	private JLabel modeLabel5=null;
	private JLabel modeLabel6=null;
	private JLabel modeLabel7=null;
	private JLabel modeLabel8=null;
	private JButton okButton;
	private JButton cancelButton;
	
	/**
	 * Starts as the full localized invalid-character set; the constructor removes '_' and '-' from
	 * it so that all fields accept them.
	 */
	private String invalidCharacters = Resources.getString("character.invalid");
	
	public HumidistatBlockDialog(JFrame parentFrame, HumidistatBlock block)
	{
		super(parentFrame, block);
		
		// Deletes the first '_' and then the first '-' from the invalid set. For example, "_-*"
		// becomes "*". If either character is missing, indexOf returns -1 and deleteCharAt throws,
		// so the catch restores the whole set. In that case neither character is allowed, even if
		// one of them was already removed.
		try {
			StringBuilder sb;
			sb = new StringBuilder(invalidCharacters);
			int underscoreIndex = sb.indexOf("_"); // Case sensitive
			sb = sb.deleteCharAt(underscoreIndex);
			sb.trimToSize();
			int dashIndex = sb.indexOf("-"); // Case sensitive
			sb = sb.deleteCharAt(dashIndex);
			invalidCharacters = sb.toString();
		} catch (StringIndexOutOfBoundsException sve) {
			invalidCharacters = Resources.getString("character.invalid");
		}	

		// Both alias fields accept at most 32 characters and use the reduced invalid set, so they
		// must be built after the block above.
		tempAliasField = new LimitedTextField("", 32, invalidCharacters);
		humidityAliasField = new LimitedTextField("", 32, invalidCharacters);
		
		// Seeds the shared editor statics with the base size 310 x 200 and the localized width and
		// height, then hands all four to setScaleFactors. new Integer throws NumberFormatException
		// if either resource is not a whole number.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("HumidistatBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("HumidistatBlockDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		
		JLabel label = null;
		
		// Clears whatever the superclass put into contentPanel, so that only the components added
		// below appear.
		contentPanel.removeAll();
		if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			this.dialogHeight = 432;
		else 
			this.dialogHeight = 200;

		// The content panel is 37 units shorter than the dialog: 395 for an extended board, 163
		// otherwise. Each scaleBounds call is immediately followed by a setBounds that reads
		// tabWidth, tabHeight, iconSize and gridX, so keep each pair adjacent.
		Resources.scaleBounds(2, 2, 296, this.dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		// Sizes the dialog itself from the scaled 310 x dialogHeight, again read back through the
		// shared iconSize and gridX statics.
		Resources.scaleSize(310, this.dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		label = new JLabel(Resources.getString("common.Name"));
		// nameField is created here, not in the superclass field list. It is seeded with the
		// block's name, and this dialog listens to it so that Enter applies.
		nameField = new LimitedTextField(block.name, 32, invalidCharacters);
		nameField.addKeyListener(this);
		tempAliasField.addKeyListener(this);
		humidityAliasField.addKeyListener(this);
		
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		
		Resources.scaleBounds(10, 10, 50, 20);
		label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		Resources.scaleBounds(100, 10, 185, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		// The combo starts empty; setVisible fills it with board numbers as strings.
		boardCombo = new JComboBox();
		
		Resources.scaleBounds(100, 40, 90, 20);
		boardCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		boardCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		// boardValueLabel overlaps the combo's area, but nothing in this dialog sets its text.
		boardValueLabel = new JLabel();
		boardValueLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		
		Resources.scaleBounds(115, 40, 120, 20);
		boardValueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		boardLabel = new JLabel(Resources.getString("common.Board"));
		Resources.scaleBounds(10, 40, 45, 20);
		boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		JLabel aLabel = new JLabel(Resources.getString("HumidistatBlock.Temp_Alias"));
		aLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		aLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 70, 90, 20);
		aLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(aLabel);

		tempAliasField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(100, 70, 90, 20);
		tempAliasField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		tempAliasField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		contentPanel.add(tempAliasField);
		
		JLabel aLabel2 = new JLabel(Resources.getString("HumidistatBlock.Humidity_Alias"));
		aLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		aLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 95, 90, 20);
		aLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(aLabel2);

		humidityAliasField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(100, 95, 90, 20);
		humidityAliasField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		humidityAliasField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		contentPanel.add(humidityAliasField);
		
		
		// The note and the two character lines sit between the alias rows and the first mode row
		// at y 160. They are toggled together with the mode fields in setVisible.
		Resources.scaleBounds(10, 125, 200, 15);
		availCharNoteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		availCharNoteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		availCharNoteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		availChar1Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(130, 125, 230, 15);
		availChar1Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		availChar2Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(130, 140, 260, 15);
		availChar2Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		// Mode fields start at y 160 and step 25 units per row, ending at 335. block.texts must
		// hold at least 8 entries, or these initializers throw.
		slotField0 = new LimitedTextField(block.texts[0], 4, invalidCharacters);
		slotField0.addKeyListener(this);
		Resources.scaleBounds(100, 160, 90, 20);
		slotField0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField1 = new LimitedTextField(block.texts[1], 4, invalidCharacters);
		slotField1.addKeyListener(this);
		Resources.scaleBounds(100, 185, 90, 20);
		slotField1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField2 = new LimitedTextField(block.texts[2], 4, invalidCharacters);
		slotField2.addKeyListener(this);
		Resources.scaleBounds(100, 210, 90, 20);
		slotField2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField3 = new LimitedTextField(block.texts[3], 4, invalidCharacters);
		slotField3.addKeyListener(this);
		Resources.scaleBounds(100, 235, 90, 20);
		slotField3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField4 = new LimitedTextField(block.texts[4], 4, invalidCharacters);
		slotField4.addKeyListener(this);
		Resources.scaleBounds(100, 260, 90, 20);
		slotField4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField5 = new LimitedTextField(block.texts[5], 4, invalidCharacters);
		slotField5.addKeyListener(this);
		Resources.scaleBounds(100, 285, 90, 20);
		slotField5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField6 = new LimitedTextField(block.texts[6], 4, invalidCharacters);
		slotField6.addKeyListener(this);
		Resources.scaleBounds(100, 310, 90, 20);
		slotField6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField7 = new LimitedTextField(block.texts[7], 4, invalidCharacters);
		slotField7.addKeyListener(this);
		Resources.scaleBounds(100, 335, 90, 20);
		slotField7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		slotField7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		slotField0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		slotField1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		slotField2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		slotField3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		slotField4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		slotField5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		slotField6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		slotField7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		// Each mode label uses the same y as its matching slot field; slotFieldN pairs with
		// modeLabel(N+1).
		modeLabel1 = new JLabel(Resources.getString("common.mode")+" 1");
		modeLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 160, 40, 20);
		modeLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		modeLabel2 = new JLabel(Resources.getString("common.mode")+" 2");
		modeLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 185, 40, 20);
		modeLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		modeLabel3 = new JLabel(Resources.getString("common.mode")+" 3");
		modeLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 210, 40, 20);
		modeLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		modeLabel4 = new JLabel(Resources.getString("common.mode")+" 4");
		modeLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 235, 40, 20);
		modeLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		modeLabel5 = new JLabel(Resources.getString("common.mode")+" 5");
		modeLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 260, 40, 20);
		modeLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		modeLabel6 = new JLabel(Resources.getString("common.mode")+" 6");
		modeLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 285, 40, 20);
		modeLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		modeLabel7 = new JLabel(Resources.getString("common.mode")+" 7");
		modeLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 310, 40, 20);
		modeLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	
		modeLabel8 = new JLabel(Resources.getString("common.mode")+" 8");
		modeLabel8.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel8.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 335, 40, 20);
		modeLabel8.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// The button row sits at y = offset + 65, which gives 365 for an extended board (offset
		// 300) and 130 otherwise (offset 65). These are the same values setVisible uses later.
		int offset;
		if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) 
			offset = 300;
		else 
			offset = 65;

		okButton = new JButton(Resources.getString("S.IDS_OK"));
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		 
		Resources.scaleBounds(50, offset + 30 + 35, 80, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		Resources.scaleBounds(175, offset + 30 + 35, 80, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		// The dialog itself handles both buttons. actionPerformed tells them apart by their
		// command string, which for a JButton defaults to its text.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		contentPanel.add(label);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		contentPanel.add(boardLabel);
		contentPanel.add(boardCombo);
		contentPanel.add(boardValueLabel);
		contentPanel.add(modeLabel1);
		contentPanel.add(modeLabel2);
		contentPanel.add(modeLabel3);
		contentPanel.add(modeLabel4);
		contentPanel.add(modeLabel5);
		contentPanel.add(modeLabel6);
		contentPanel.add(modeLabel7);
		contentPanel.add(modeLabel8);
		
		contentPanel.add(slotField0);
		contentPanel.add(slotField1);
		contentPanel.add(slotField2);
		contentPanel.add(slotField3);
		contentPanel.add(slotField4);
		contentPanel.add(slotField5);
		contentPanel.add(slotField6);
		contentPanel.add(slotField7);
		
		contentPanel.add(availCharNoteLabel);
		contentPanel.add(availChar1Label);
		contentPanel.add(availChar2Label);
		
	}
	
	/**
	 * Runs on every show and hide. It first resizes the dialog and shows or hides the mode rows
	 * for the current board type. When showing, it then copies the block's values into the fields
	 * and rebuilds the board list. It calls super.setVisible last, so everything is ready before
	 * the dialog appears.
	 */
	@Override
	public void setVisible(boolean isVisible)
	{
		
		// block comes from the superclass. If it is null, the method returns before calling
		// super.setVisible, so the dialog's visibility does not change at all.
		HumidistatBlock humidBlock = (HumidistatBlock) block;
		
		if (humidBlock == null)
			return;
		
		// The board type of board 0 can change between shows, so the height, the visibility of the
		// mode rows and the button row are recomputed here, not only in the constructor.
		if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) 
		{
			this.dialogHeight = 432;
			Resources.scaleBounds(2, 2, 296, this.dialogHeight-37);
			contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			Resources.scaleSize(310, this.dialogHeight);
			this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			// The guard skips the toggling if the labels have not been created yet. The slot
			// fields and char labels are switched in the same block because they share the labels'
			// lifetime.
			if (modeLabel1 != null && modeLabel2 != null && modeLabel3 != null
					&& modeLabel4 != null && modeLabel5 != null && modeLabel6 != null
					&& modeLabel7 != null && modeLabel8 != null)
			{
				modeLabel1.setVisible(true);
				modeLabel2.setVisible(true);
				modeLabel3.setVisible(true);
				modeLabel4.setVisible(true);
				modeLabel5.setVisible(true);
				modeLabel6.setVisible(true);
				modeLabel7.setVisible(true);
				modeLabel8.setVisible(true);
				slotField0.setVisible(true);
				slotField1.setVisible(true);
				slotField2.setVisible(true);
				slotField3.setVisible(true);
				slotField4.setVisible(true);
				slotField5.setVisible(true);
				slotField6.setVisible(true);
				slotField7.setVisible(true);
				availCharNoteLabel.setVisible(true);
				availChar1Label.setVisible(true);
				availChar2Label.setVisible(true);

				Resources.scaleBounds(50, 365, 80, 20);
				okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				
				Resources.scaleBounds(175, 365, 80, 20);
				cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			}
		}
		else 
		{
			// Non-extended layout: the mode rows and char notes are hidden, and the buttons move
			// up to y 130 inside the 200-unit dialog.
			this.dialogHeight = 200;
			Resources.scaleBounds(2, 2, 296, this.dialogHeight-37);
			contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			Resources.scaleSize(310, this.dialogHeight);
			this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			if (modeLabel1 != null && modeLabel2 != null && modeLabel3 != null
					&& modeLabel4 != null && modeLabel5 != null && modeLabel6 != null
					&& modeLabel7 != null && modeLabel8 != null)
			{
				modeLabel1.setVisible(false);
				modeLabel2.setVisible(false);
				modeLabel3.setVisible(false);
				modeLabel4.setVisible(false);
				modeLabel5.setVisible(false);
				modeLabel6.setVisible(false);
				modeLabel7.setVisible(false);
				modeLabel8.setVisible(false);
				slotField0.setVisible(false);
				slotField1.setVisible(false);
				slotField2.setVisible(false);
				slotField3.setVisible(false);
				slotField4.setVisible(false);
				slotField5.setVisible(false);
				slotField6.setVisible(false);
				slotField7.setVisible(false);
				availCharNoteLabel.setVisible(false);
				availChar1Label.setVisible(false);
				availChar2Label.setVisible(false);

				Resources.scaleBounds(50, 130, 80, 20);
				okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				
				Resources.scaleBounds(175, 130, 80, 20);
				cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			}
		}
		

		
		
		if (isVisible)
		{
			int myselect=0;

			
			// Every show overwrites the fields with the block's stored values, so unsaved edits
			// from a cancelled session are lost.
			nameField.setText(humidBlock.name);
			tempAliasField.setText(humidBlock.tempLabel);
			humidityAliasField.setText(humidBlock.humidityLabel);
			String[] modeArray = new String[8];
			// The mode fields are reloaded only for extended boards. Otherwise they keep their old
			// text, and applyName also leaves block.texts untouched.
			if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				for (int i = 0; i < 8; i++)
				{
					modeArray[i] = humidBlock.texts[i];
				}
				
				if (slotField0 != null)
					slotField0.setText(modeArray[0]);
				if (slotField1 != null)
					slotField1.setText(modeArray[1]);
				if (slotField2 != null)
					slotField2.setText(modeArray[2]);
				if (slotField3 != null)
					slotField3.setText(modeArray[3]);
				if (slotField4 != null)
					slotField4.setText(modeArray[4]);
				if (slotField5 != null)
					slotField5.setText(modeArray[5]);
				if (slotField6 != null)
					slotField6.setText(modeArray[6]);
				if (slotField7 != null)
					slotField7.setText(modeArray[7]);
			}
			
			{
				// Rebuilds the list from scratch for boards 0 to 13. A board is listed only if
				// some physical IO in the current document is on it, and no other display block in
				// the same file already uses it.
				boardCombo.removeAllItems();
				
				for (int i = 0; i < 14; i++)
				{
					boolean show = false;
					// Reads the current document's physicalIOs directly, so showing the dialog
					// expects a current document to be open.
					PageModel Document = RDMControlEditor.getCurrentDocument();
					Vector physicalIOs = Document.physicalIOs;
					// Stops at the first non-null PhysicalIOInfo on board i. Boards that have no
					// physical IO are skipped by the continue below.
					for (int k = 0; k < physicalIOs.size() && show == false; k++)
					{
						PhysicalIOInfo m = (PhysicalIOInfo) physicalIOs.elementAt(k);
						if (m != null)
						{
							if (m.board == i)
							{
								show = true;
							}
						}
					}
					if (show == false)
						continue;
					
					String name = "Control.blocks.plantdisplay.PlantDisplayBlock";
					String name2 = "Control.blocks.humidistat.HumidistatBlock";
					String name22 = "Control.blocks.humidistat_2.Humidistat_2_Block";
					String name3 = "Control.blocks.coldroom.ColdroomBlock";
					String name4 = "Control.blocks.mercurydisplay.MercuryBlock";
					String name5 = "Control.blocks.mercury2display.Mercury2Block";
					String name6 = "Control.blocks.intuitive.IntuitiveBlock";
					// a board is offered only if no other display block already uses it
					boolean ww = true;
					// The block's own current board skips the conflict scan, so it always stays
					// selectable if it has IO, even though this block is itself in the document's
					// block list.
					HumidistatBlock hb = (HumidistatBlock) block;
					if (hb.boardNum != i)
					{
						// Scans every block loaded from the current document's file path and stops
						// at the first one found on board i.
						Vector vec = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
						Block bb;
						for (int j = 0; j < vec.size() && ww == true; j++)
						{
							bb = (Block) vec.elementAt(j);
							if (bb != null)
							{
								// Matching is by exact class-name string, so subclasses of these
								// display blocks do not count as conflicts. An IntuitiveBlock is
								// checked only for board 0, through its boardNumber field.
								if(i==0 && bb.getClass().getName().equals(name6))
								{
									IntuitiveBlock m = (IntuitiveBlock) bb;
									if(m.boardNumber == i)
										ww = false;
								}
								else if (bb.getClass().getName().equals(name))
								{
									PlantDisplayBlock m = (PlantDisplayBlock) bb;
									if (m.boardNum == i)
										ww = false;
								}
								else if (bb.getClass().getName().equals(name2))
								{
									HumidistatBlock m = (HumidistatBlock) bb;
									if (m.boardNum == i)
										ww = false;
								}
								else if (bb.getClass().getName().equals(name22))
								{
									Humidistat_2_Block m = (Humidistat_2_Block) bb;
									if (m.boardNum == i)
										ww = false;
								}
								else if (bb.getClass().getName().equals(name3))
								{
									ColdroomBlock m = (ColdroomBlock) bb;
									if (m.boardNum == i)
										ww = false;
								}
								else if (bb.getClass().getName().equals(name4))
								{
									MercuryBlock m = (MercuryBlock) bb;
									if (m.boardNum == i)
										ww = false;
								}
								else if (bb.getClass().getName().equals(name5))
								{
									Mercury2Block m = (Mercury2Block) bb;
									if (m.boardNum == i)
										ww = false;
								}
							}
						}
					}
					// Worked example: IO on boards 0, 2 and 5, a ColdroomBlock on board 2, and
					// this block on board 5. The combo then lists "0" and "5".
					if (ww == true)
					{
						boardCombo.addItem("" + (i));
					}
				}
			}
			
			// Finds the position of the block's board in the list.
			if (humidBlock.boardNum >= 0)
			{
				for (int a = 0; a < boardCombo.getItemCount(); a++)
				{
					if (((String) boardCombo.getItemAt(a)).equals(""+(humidBlock.boardNum)))
						myselect = a;
				}
			}
			// With a non-negative boardNum, its string is selected. If that string is not in the
			// list, the non-editable combo keeps the first item that addItem selected. A negative
			// boardNum selects index 0, and an empty list selects nothing.
			if (boardCombo.getItemCount() > 0)
			{
				if (humidBlock.boardNum >= 0)
					boardCombo.setSelectedItem(""+(humidBlock.boardNum));
				else
					boardCombo.setSelectedIndex(0);
			}
		}
		
		
		super.setVisible(isVisible);
	}
	
	/**
	 * Validates and writes the edits back to the block; OK and Enter both call it. It returns
	 * false at the first empty field, in the order name, temperature alias, humidity alias, after
	 * showing a message dialog. It returns true once the block has been updated.
	 */
	private boolean applyName()
	{
		HumidistatBlock humidBlock = (HumidistatBlock) block;
		
		if (nameField.getText().length() == 0)
		{
			MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
			md.addMessage(Resources.getString("common.Blockmusthaveaname"));
			md.setVisible(true);
			return false;
		}

		// An empty temperature alias is rejected with its own message, before the humidity alias
		// is checked.
		if (tempAliasField.getText().length() == 0)
		{
			MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
			md.addMessage(Resources.getString("humidstat.tempal"));
			md.setVisible(true);
			return false;
		}

		if (humidityAliasField.getText().length() == 0)
		{
			MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
			md.addMessage(Resources.getString("humidstat.humidalis"));
			md.setVisible(true);
			return false;
		}
		
		
		// Name and aliases are written before the board is parsed. If the combo is empty,
		// getSelectedItem() is null and the block keeps its board.
		humidBlock.setName(nameField.getText());
		humidBlock.tempLabel = tempAliasField.getText();
		humidBlock.humidityLabel = humidityAliasField.getText();


		// The combo items are plain decimal strings built in setVisible, so parseInt accepts any
		// of them.
		int boardInt = boardCombo.getSelectedItem() != null ? Integer.parseInt((String)(boardCombo.getSelectedItem())) : humidBlock.boardNum;
		humidBlock.boardNum = boardInt;
		
		// The mode texts are written only when board 0 is extended, which matches the condition
		// under which setVisible loaded and showed them.
		if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)))
		{
			humidBlock.texts[0] = slotField0.getText();
			humidBlock.texts[1] = slotField1.getText();
			humidBlock.texts[2] = slotField2.getText();
			humidBlock.texts[3] = slotField3.getText();
			humidBlock.texts[4] = slotField4.getText();
			humidBlock.texts[5] = slotField5.getText();
			humidBlock.texts[6] = slotField6.getText();
			humidBlock.texts[7] = slotField7.getText();
		}
		
		
		return true;
	}

	/**
	 * Compares the command to the localized OK and Cancel texts. A failed apply calls
	 * super.setVisible(true) so the dialog stays open. Calling the override instead would reload
	 * the fields from the block and wipe the user's input. Any exception is printed, and the
	 * dialog stays as it was.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			String action = e.getActionCommand();
			if (action.equals(Resources.getString("S.IDS_OK")))
			{
				if (applyName())
					super.setVisible(false);
				else
					super.setVisible(true);
			}
			if (action.equals(Resources.getString("S.IDS_CANCEL")))
			{
				super.setVisible(false);
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Enter pressed in the name, alias or mode fields applies the edits just as OK does. The board
	 * combo is not registered, so Enter there does nothing here. Closing goes through
	 * super.setVisible for the same reason as in actionPerformed.
	 */
	@Override
	public void keyPressed(KeyEvent ke)
	{
		int keyCode = ke.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER)
			try
			{
				if (applyName())
					super.setVisible(false);
				else
					super.setVisible(true);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
	}

}
