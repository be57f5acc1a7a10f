/*
 * Builds and runs the edit dialog for a cold room block: the constructor lays out a name field, a
 * board combo and, for extended boards, eight mode text fields, all placed through Resources
 * scaling helpers. setVisible reloads the block's values each time the dialog is shown and refills
 * the combo with free boards. OK, or Enter in a field with this key listener, runs applyName,
 * which writes the name, board and mode texts back into the block. Both board-dependent parts
 * check whether the current document's board 0 is extended, so constructor, setVisible and
 * applyName must agree on that test.
 */
package Control.blocks.coldroom;

import Control.Block;
import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.PageModel;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;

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
* Dialog box for editing a cold room block.
*/
public class ColdroomBlockDialog extends BlockNameDialog implements KeyListener
{
	/**
	 * Lists board numbers as strings; setVisible refills it on every show and applyName parses the
	 * selected item back to an int.
	 */
	private JComboBox modeCombo;
	private JLabel modeNameLabel;
	private JLabel boardLabel;

	/**
	 * Height before scaling: 132 for a plain board, 367 once the constructor finds an extended
	 * board.
	 */
	private int dialogHeight = 132;


	/**
	 * These three labels reach the panel only on an extended board, alongside the mode fields.
	 */
	private JLabel availCharNoteLabel = new JLabel(Resources.getString("common.availcharnote"));
	private JLabel availChar1Label = new JLabel(Resources.getString("common.availchar1"));
	private JLabel availChar2Label = new JLabel(Resources.getString("common.availchar2"));

	/**
	 * All eight fields are always constructed, so setVisible and applyName can use them even when
	 * they were not added to the panel.
	 */
	private JTextField mode1Field;
	private JTextField mode2Field;
	private JTextField mode3Field;
	private JTextField mode4Field;
	private JTextField mode5Field;
	private JTextField mode6Field;
	private JTextField mode7Field;
	private JTextField mode8Field;

	/**
	 * Starts as the resource set of characters the text fields reject; the constructor then drops
	 * "_" and "-" from it.
	 */
	private String invalidChars = Resources.getString("character.invalid");

	/**
	* Construct the dialog box for editing the block.
	*/
	public ColdroomBlockDialog(JFrame parent, ColdroomBlock block) {
		super(parent, block);

		// Removes the first "_" and then the first "-" so names and mode texts may contain both;
		// each deleteCharAt runs on an index found just before it.
		try {
			StringBuilder temp = new StringBuilder(invalidChars);
			temp.deleteCharAt(temp.indexOf("_"));
			temp.trimToSize();
			temp.deleteCharAt(temp.indexOf("-"));
			invalidChars = temp.toString();
		} catch(StringIndexOutOfBoundsException soobe) {
			// If either character is absent, indexOf gives -1 and deleteCharAt throws; the whole
			// set is reloaded, so with "_" present but "-" missing even "_" stays forbidden.
			invalidChars = Resources.getString("character.invalid");
		}



		// Puts this dialog's base size and the localized width and height into the shared editor
		// fields before setScaleFactors; gridX still holds the initial 132 here, as the
		// extended-board check comes later.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		// A resource value that is not a plain integer makes this constructor throw
		// NumberFormatException.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("ColdroomBlockDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("ColdroomBlockDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		contentPanel.removeAll();

		// A null document counts as a plain board, which keeps the height at 132.
		if(RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
			dialogHeight = 367;
		}
		else {
			dialogHeight = 132;
		}

		// Panel height is the dialog height less 37, e.g. 95 for a plain board and 330 for an
		// extended one, before scaling.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);	
		// The scaled width and height are read back from iconSize and gridX right after scaleSize,
		// so these two calls must stay in this order.
		Resources.scaleSize(310, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		

		setTitle(((ColdroomBlock)block).name);

		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
		// The name field gets the block name, the number 32 and the filtered character set; mode
		// fields below get 4 instead of 32.
		nameField = new LimitedTextField(((ColdroomBlock)block).name, 32, invalidChars);

		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		// Every component follows this pattern: scaleBounds, then setBounds from tabWidth,
		// tabHeight, iconSize and gridX, so moving a setBounds away from its scaleBounds would
		// place it with another component's box.
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		nameField.addKeyListener(this);

		// Left empty here; the items depend on the document at show time and are added in
		// setVisible.
		modeCombo = new JComboBox();
		Resources.scaleBounds(70, 35, 40, 20);
		modeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		modeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		modeCombo.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		modeNameLabel = new JLabel();
		modeNameLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(115, 35, 120, 20);
		modeNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		boardLabel = new JLabel(Resources.getString("common.Board"));
		Resources.scaleBounds(20, 35, 45, 20);
		boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(10, 60, 200, 15);
		availCharNoteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		availCharNoteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		availCharNoteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		availChar1Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(130, 60, 230, 15);
		availChar1Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		availChar2Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(130, 75, 260, 15);
		availChar2Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// Each mode field starts from the matching slot of the block's texts array, indexes 0 to
		// 7, 25 units apart from y 95 down to y 270.
		mode1Field = new LimitedTextField(((ColdroomBlock)block).texts[0], 4, invalidChars);
		mode1Field.addKeyListener(this);
		Resources.scaleBounds(70, 95, 110, 20);
		mode1Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode1Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		mode2Field = new LimitedTextField(((ColdroomBlock)block).texts[1], 4, invalidChars);
		mode2Field.addKeyListener(this);
		Resources.scaleBounds(70, 120, 110, 20);
		mode2Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode2Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		mode3Field = new LimitedTextField(((ColdroomBlock)block).texts[2], 4, invalidChars);
		mode3Field.addKeyListener(this);
		Resources.scaleBounds(70, 145, 110, 20);
		mode3Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode3Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		mode4Field = new LimitedTextField(((ColdroomBlock)block).texts[3], 4, invalidChars);
		mode4Field.addKeyListener(this);
		Resources.scaleBounds(70, 170, 110, 20);
		mode4Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode4Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		mode5Field = new LimitedTextField(((ColdroomBlock)block).texts[4], 4, invalidChars);
		mode5Field.addKeyListener(this);
		Resources.scaleBounds(70, 195, 110, 20);
		mode5Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode5Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		mode6Field = new LimitedTextField(((ColdroomBlock)block).texts[5], 4, invalidChars);
		mode6Field.addKeyListener(this);
		Resources.scaleBounds(70, 220, 110, 20);
		mode6Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode6Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		mode7Field = new LimitedTextField(((ColdroomBlock)block).texts[6], 4, invalidChars);
		mode7Field.addKeyListener(this);
		Resources.scaleBounds(70, 245, 110, 20);
		mode7Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode7Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		mode8Field = new LimitedTextField(((ColdroomBlock)block).texts[7], 4, invalidChars);
		mode8Field.addKeyListener(this);
		Resources.scaleBounds(70, 270, 110, 20);
		mode8Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		mode8Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// Gives the eight mode fields the same configured border colour as the name field.
		mode1Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		mode2Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		mode3Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		mode4Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		mode5Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		mode6Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		mode7Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		mode8Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// Labels read the localized mode word plus the number 1 to 8 and sit at x 10, level with
		// their fields.
		JLabel mode1NameLabel = new JLabel(Resources.getString("common.mode") + " 1");
		mode1NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode1NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 95, 40, 20);
		mode1NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		JLabel mode2NameLabel = new JLabel(Resources.getString("common.mode") + " 2");
		mode2NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode2NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 120, 40, 20);
		mode2NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel mode3NameLabel = new JLabel(Resources.getString("common.mode") + " 3");
		mode3NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode3NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 145, 40, 20);
		mode3NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel mode4NameLabel = new JLabel(Resources.getString("common.mode") + " 4");
		mode4NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode4NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 170, 40, 20);
		mode4NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel mode5NameLabel = new JLabel(Resources.getString("common.mode") + " 5");
		mode5NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode5NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 195, 40, 20);
		mode5NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel mode6NameLabel = new JLabel(Resources.getString("common.mode") + " 6");
		mode6NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode6NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 220, 40, 20);
		mode6NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel mode7NameLabel = new JLabel(Resources.getString("common.mode") + " 7");
		mode7NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode7NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 245, 40, 20);
		mode7NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		JLabel mode8NameLabel = new JLabel(Resources.getString("common.mode") + " 8");
		mode8NameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		mode8NameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); 
		Resources.scaleBounds(10, 270, 40, 20);
		mode8NameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// The OK button's text is also its action command, which actionPerformed compares against
		// the same resource string.
		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		
		Resources.scaleBounds(50, 300, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		Resources.scaleBounds(175, 300, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// Both buttons report to actionPerformed; only the OK command writes to the block.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Name, board and buttons are added for every board type.
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		contentPanel.add(boardLabel);
		contentPanel.add(modeCombo);
		contentPanel.add(modeNameLabel);

		// Same extended-board test as above; mode labels, fields and the character note are added
		// only when it passes.
		if(RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
			contentPanel.add(mode1NameLabel);
			contentPanel.add(mode2NameLabel);
			contentPanel.add(mode3NameLabel);
			contentPanel.add(mode4NameLabel);
			contentPanel.add(mode5NameLabel);
			contentPanel.add(mode6NameLabel);
			contentPanel.add(mode7NameLabel);
			contentPanel.add(mode8NameLabel);

			contentPanel.add(mode1Field);
			contentPanel.add(mode2Field);
			contentPanel.add(mode3Field);
			contentPanel.add(mode4Field);
			contentPanel.add(mode5Field);
			contentPanel.add(mode6Field);
			contentPanel.add(mode7Field);
			contentPanel.add(mode8Field);

			contentPanel.add(availCharNoteLabel);
			contentPanel.add(availChar1Label);
			contentPanel.add(availChar2Label);
		}
	}
	
   /** 
	* Set the visibility of the dialog.
	* @param visible True if the dialog should be set visible.
	*/
	public void setVisible(boolean visible) {

		// Hiding skips all reloading and goes straight to the superclass.
		if (visible){

			ColdroomBlock coldroomBlock = (ColdroomBlock)block;
			String blockName = coldroomBlock.name;
			
			nameField.setText(blockName);

			// Holds a copy of the eight texts; on a plain board it stays unused and the fields
			// keep earlier contents.
			String[] temp = new String[8];

			if(RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {

				for (int i = 0; i < temp.length; ++i) {
					temp[i] = coldroomBlock.texts[i];
				}

				if(mode1Field != null)
					mode1Field.setText(temp[0]);
				if(mode2Field != null)
					mode2Field.setText(temp[1]);
				if(mode3Field != null)
					mode3Field.setText(temp[2]);
				if(mode4Field != null)
					mode4Field.setText(temp[3]);
				if(mode5Field != null)
					mode5Field.setText(temp[4]);
				if(mode6Field != null)
					mode6Field.setText(temp[5]);
				if(mode7Field != null)
					mode7Field.setText(temp[6]);
				if(mode8Field != null)
					mode8Field.setText(temp[7]);
			}


			// Reset for each board that passes the IO test; cleared when another display block
			// already uses that board.
			boolean displayNumber = true;

			// Clearing first keeps repeated shows from listing the same board twice.
			modeCombo.removeAllItems();

			// offer each board that has physical IOs and is not taken by another display block
			for(int i = 0;i < 14; i ++){

				// Fetched on every pass of the loop over boards 0 to 13.
				PageModel doc = RDMControlEditor.getCurrentDocument();

					boolean isUsed = false;

					// A board is offered only if some non-null physical IO entry names it; the
					// inner loop stops at the first match.
					Vector physicalValues = doc.physicalIOs;

					for(int a = 0; a < physicalValues.size() && isUsed == false; a++){
						PhysicalIOInfo physical = (PhysicalIOInfo)physicalValues.elementAt(a);

						if(physical != null){
							if(physical.board == i){
								isUsed = true;
							}
						}
					}		
					if(isUsed){

						// Matching uses exact class names, so a subclass of any of these blocks
						// would not reserve its board.
						String plantDisplayString = "Control.blocks.plantdisplay.PlantDisplayBlock";
						String humidistatString = "Control.blocks.humidistat.HumidistatBlock";
						String humidistat2String = "Control.blocks.humidistat_2.Humidistat_2_Block";
						String coldRoomString = "Control.blocks.coldroom.ColdroomBlock";
						String mercuryString = "Control.blocks.mercurydisplay.MercuryBlock";
						String mercury2String = "Control.blocks.mercury2display.Mercury2Block";
						String intuitiveString = "Control.blocks.intuitive.IntuitiveBlock";

						displayNumber = true;

						// This local shadows the dialog's block field and always refers to the
						// edited block.
						ColdroomBlock block = (ColdroomBlock)this.block;
						int number = block.boardNum;

						// The edited block's own board skips the conflict scan, so a matching
						// ColdroomBlock entry cannot hide the board it already has.
						if(number != i){

							Block currBlock = null;

							// Candidates are the blocks findBlocksByFile returns for the
							// document's file path; the loop ends as soon as one conflict is
							// found.
							Vector currTypeVector = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);

							for(int j = 0;j < currTypeVector.size() && displayNumber == true;j ++){
								currBlock = (Block)currTypeVector.elementAt(j);

								if(currBlock != null){
									// An IntuitiveBlock can only reserve board 0; for other boards
									// it falls through to the later class checks, none of which
									// match it.
									if(i == 0 && currBlock.getClass().getName().equals(intuitiveString)){				
										IntuitiveBlock curr = (IntuitiveBlock)currBlock;
										int currNum = curr.boardNumber;
										if(currNum == i){
											displayNumber = false;
										}
									}
									else if(currBlock.getClass().getName().equals(plantDisplayString)){
										PlantDisplayBlock curr = (PlantDisplayBlock)currBlock;
										int currNum = curr.boardNum;
										if(currNum == i){
											displayNumber = false;
										}
									}
									else if(currBlock.getClass().getName().equals(humidistatString)){
										HumidistatBlock curr = (HumidistatBlock)currBlock;
										int currNum = curr.boardNum;
										if(currNum == i){
											displayNumber = false;
										}							
									}	
									else if(currBlock.getClass().getName().equals(humidistat2String)){
										Humidistat_2_Block curr = (Humidistat_2_Block)currBlock;
										int currNum = curr.boardNum;
										if(currNum == i){
											displayNumber = false;
										}							
									}												
									else if(currBlock.getClass().getName().equals(coldRoomString)){
										ColdroomBlock curr = (ColdroomBlock)currBlock;
										int currNum = curr.boardNum;
										if(currNum == i){
											displayNumber = false;
										}							
									}	
									else if(currBlock.getClass().getName().equals(mercuryString)){
										MercuryBlock curr = (MercuryBlock)currBlock;
										int currNum = curr.boardNum;
										if(currNum == i){
											displayNumber = false;
										}							
									}
									else if(currBlock.getClass().getName().equals(mercury2String)){
										Mercury2Block curr = (Mercury2Block)currBlock;
										int currNum = curr.boardNum;
										if(currNum == i){
											displayNumber = false;
										}							
									}												
								}
							}
						}
						// Example: boards 2 and 5 have IOs, a MercuryBlock uses board 5 and this
						// block is on 2; the combo then holds only "2".
						if(displayNumber){
							modeCombo.addItem(String.valueOf(i));
						}
					}
			}

			boolean setSelected = false;

			// boardNum below zero counts as no board yet.
			int modeNumber = coldroomBlock.boardNum;

			if(modeNumber >= 0){
				for(int j = 0;j < modeCombo.getItemCount();j ++){

					String currString = (String)modeCombo.getItemAt(j);

					if(currString.equals(String.valueOf(modeNumber))){
						setSelected = true;
					}
				}
			}

			// With no items, nothing is selected and applyName later keeps the block's current
			// board.
			if(modeCombo.getItemCount() > 0){
				if(modeNumber >= 0){
					// On an uneditable JComboBox an item not in the list leaves the selection
					// alone, so a board that was filtered out falls back to the first listed one,
					// which became selected when the emptied combo got its first item.
					modeCombo.setSelectedItem(String.valueOf(modeNumber));
				}
				else{
					modeCombo.setSelectedIndex(0);
				}
			}		
		}
		// Runs for both showing and hiding, after the reload when showing.
		super.setVisible(visible);
	}

   /** 
	* Apply the name, board and mode texts to the block.
	*/
	private void applyName() { 
		// Read before the board is parsed, but written only after parsing succeeds.
		String name = nameField.getText();
		ColdroomBlock coldroomBlock = (ColdroomBlock)block;
		// The board is parsed before anything is written, so a failure leaves the block untouched.
		// An empty combo gives a null item, and the block then keeps its current board.
		int modeNumber = modeCombo.getSelectedItem() != null ? Integer.parseInt((String)modeCombo.getSelectedItem()) : coldroomBlock.boardNum;

		// Name and board are written for every board type; the mode texts below only for extended
		// boards.
		coldroomBlock.setName(name); 
		coldroomBlock.boardNum = modeNumber;

		// On a plain board the block's texts array is not touched, so texts from an earlier
		// extended session survive.
		if(RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {

			// Fields are copied in order into slots 0 to 7, reusing the name variable as a
			// temporary.
			name = mode1Field.getText();
			coldroomBlock.texts[0] = name;
			name = mode2Field.getText();
			coldroomBlock.texts[1] = name;
			name = mode3Field.getText();
			coldroomBlock.texts[2] = name;
			name = mode4Field.getText();
			coldroomBlock.texts[3] = name;
			name = mode5Field.getText();
			coldroomBlock.texts[4] = name;
			name = mode6Field.getText();
			coldroomBlock.texts[5] = name;
			name = mode7Field.getText();
			coldroomBlock.texts[6] = name;
			name = mode8Field.getText();
			coldroomBlock.texts[7] = name;
		}
	}
	
	 /** 
	* Process action events for ok and cancel button actions.
	* @param evt The action event.
	*/
	public void actionPerformed(ActionEvent evt) {
		try {
			// Any command other than the OK text, such as Cancel, closes the dialog without
			// writing to the block.
			String buttonName = evt.getActionCommand();
			if (buttonName.equals(Resources.getString("S.IDS_OK")))
				applyName();
		}
		catch (Exception e1) {
			// A failure in applyName is printed and the dialog still closes, possibly with the
			// block only partly updated.
			e1.printStackTrace();
		}
		// close the dialog
		setVisible(false);
		// Runs after every close, whether or not the block changed.
		RDMControlEditor.drawingPane.noop();
	}
	
	/** 
	* Ok when enter is pressed.
	* @param evt The key event.
	*/
	public void keyPressed(KeyEvent evt) {
		// Attached to the name field and every mode field, so Enter in any of them applies and
		// closes; other keys are ignored here.
		int key = evt.getKeyCode();
		if (key == KeyEvent.VK_ENTER) {
			try {
				// Unlike the OK path, no action-command check is needed because Enter always
				// applies.
				applyName();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Here noop is called before hiding, the reverse of the order in actionPerformed.
			RDMControlEditor.drawingPane.noop();
			setVisible(false);
		}
	}

}
