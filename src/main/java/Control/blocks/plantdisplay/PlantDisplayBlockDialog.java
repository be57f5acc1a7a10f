/*
 * Builds and drives the edit dialog of a PlantDisplayBlock: its name, the board number it is bound
 * to and, when board 0 of the current document is an extended board, eight short per-mode texts.
 * The constructor places every component with absolute bounds, each read from static
 * RDMControlEditor fields right after a Resources.scaleBounds call, so every scaleBounds call must
 * stay directly before the setBounds that uses it. setVisible(true) reloads the fields from the
 * block and rebuilds the board list from the document's physical I/O and from the boards that
 * other display blocks in the same drawing already hold. The OK button or Enter in a text field
 * runs applyName to write the values back, while Cancel only hides the dialog.
 */
package Control.blocks.plantdisplay;

import Control.PageModel;
import Control.DataPanel;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.Block;
import Control.BlockNameDialog;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;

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
 * Listens for keys on the name field and the eight entry fields so that Enter can apply and close
 * the dialog just as OK does.
 */
public class PlantDisplayBlockDialog extends BlockNameDialog implements KeyListener {

	/**
	 * Lists the boards the block may use, as decimal strings such as "3". setVisible fills it and
	 * applyName parses the selection back with Integer.parseInt.
	 */
	private JComboBox modeCombo = new JComboBox();
	/**
	 * Placed beside the board combo, but this class never gives it any text.
	 */
	private JLabel valueLabel;
	private JLabel boardLabel;
	/**
	 * The three character-hint labels are created for every dialog but are added to the panel only
	 * on an extended board.
	 */
	private JLabel availCharNoteLabel = new JLabel(Resources.getString("common.availcharnote"));
	private JLabel availChar1Label = new JLabel(Resources.getString("common.availchar1"));
	private JLabel availChar2Label = new JLabel(Resources.getString("common.availchar2"));
	/**
	 * entryField0 to entryField7 edit texts[0] to texts[7] of the block, one per mode row. They
	 * are always built, but they are shown, refreshed and written back only on an extended board.
	 */
	private JTextField entryField0;
	private JTextField entryField1;
	private JTextField entryField2;
	private JTextField entryField3;
	private JTextField entryField4;
	private JTextField entryField5;
	private JTextField entryField6;
	private JTextField entryField7;
	/**
	 * Starts at 132, so the static gridX set in the constructor gets 132 before the board check
	 * picks 132 or 367.
	 */
	private int dialogHeight = 132;
	/**
	 * Characters the text fields reject; the constructor narrows this set for this dialog.
	 */
	private String invalidChars = Resources.getString("character.invalid");
	/**
	 * Builds the whole layout once. setVisible later refreshes only the contents, so which rows
	 * get added is decided here for the life of the dialog.
	 */
	public PlantDisplayBlockDialog(JFrame par, PlantDisplayBlock blk) {
		super(par, blk);
		
		// '_' and '-' are allowed here, so drop them from the invalid set
		try{
			// If either character is absent, indexOf gives -1 and deleteCharAt throws. The catch
			// then restores the full set, so a set holding '_' but not '-' ends up unchanged even
			// though '_' had already been removed from the builder.
			StringBuilder sb = new StringBuilder(invalidChars);
			sb.deleteCharAt(sb.indexOf("_") ); 
			sb.trimToSize();
			sb.deleteCharAt(sb.indexOf("-") ); 
			invalidChars = sb.toString();
		}catch(StringIndexOutOfBoundsException sioex){
			invalidChars = Resources.getString("character.invalid");
		}
		
		// The static editor fields serve as shared values for the scaling helpers: iconSize and
		// gridX get 310 by 132, and menuIndex and menuCount are parsed from resource strings (a
		// non-numeric resource throws NumberFormatException) before setScaleFactors receives all
		// four.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("PlantDisplayBlockDialog.widthEng")).intValue();
	
		RDMControlEditor.menuCount = new Integer(Resources.getString("PlantDisplayBlockDialog.heightEng")).intValue();
	
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		
		// Clears whatever the superclass put in the panel, so only the components added below
		// remain.
		contentPanel.removeAll();	
		// An extended board type on board 0 of the current document needs room for eight mode
		// rows, so the height grows from 132 to 367. With no document the short layout is used.
		if(RDMControlEditor.getCurrentDocument() != null) {
			
			if(Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType( 0))){dialogHeight = 367;}	
			else{dialogHeight = 132;}	
		} else{dialogHeight = 132;}
			
		// The panel is inset by 2 and is 37 shorter than the dialog: 95 high in the short layout
		// and 330 in the extended one.
		Resources.scaleBounds(2, 2, 296, (dialogHeight - 37));				
		
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
				RDMControlEditor.iconSize, RDMControlEditor.gridX);	
		
		// setSize reads iconSize and gridX after scaleSize, so these two calls must stay in this
		// order.
		Resources.scaleSize(310, dialogHeight);						
		
		
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);	
		setTitle(blk.name);
		
		JLabel nameLabel = new JLabel( Resources.getString("common.Name"));		
		// The name field uses the narrowed invalid set, so '_' and '-' are accepted, and it gets
		// 32 as its limit value, against 4 for the mode texts.
		nameField = 
			new LimitedTextField(blk.name,32, invalidChars);
		
		// Listening on the name field lets Enter apply and close the dialog from here too.
		nameField.addKeyListener(this);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		
		
		Resources.scaleBounds(10, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	
		nameLabel.setForeground(
				Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));	
		
		// The board combo sits on the second row, 35 down, between the board label at x 10 and the
		// value label at x 115.
		Resources.scaleBounds(70,35, 40, 20);
		modeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
		modeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 						
		
		 valueLabel = new JLabel(); 								
		valueLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 						
		Resources.scaleBounds(115,35, 120, 20);	
		valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
		
		String boardStr = Resources.getString("common.Board");		
		boardLabel = new JLabel(boardStr);
		Resources.scaleBounds(10,35, 45, 20);
		boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
		boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		boardLabel.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));												
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
			Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		// AvailChar note
		Resources.scaleBounds(10, 60, 200, 15);            												
		availCharNoteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		availCharNoteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 				
		availCharNoteLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")));
		
		availChar1Label.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 						
		// The two hint lines are stacked 15 apart at y 60 and 75, which leaves the first mode row
		// free at y 95.
		Resources.scaleBounds( 130, 60, 230, 15);												
		availChar1Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		availChar2Label.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 						
		Resources.scaleBounds( 130, 75, 260, 15);												
		availChar2Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		// Each field starts with the block's text for its mode, so texts must have at least eight
		// entries or construction fails.
		entryField0 = new LimitedTextField(blk.texts[0],4, invalidChars);			
		// Rows step down by 25 from y 95, so the eighth row ends at 270 + 20 = 290, just above the
		// buttons at 367 - 67 = 300 in the extended layout.
		Resources.scaleBounds( 70, 95, 110, 20);											
		entryField0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField0.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										
		
		entryField1 = new LimitedTextField(blk.texts[1],4, invalidChars);			
		Resources.scaleBounds( 70, 120, 110, 20);											
		entryField1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField1.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										
		
		entryField2 = new LimitedTextField(blk.texts[2],4, invalidChars);			
		Resources.scaleBounds( 70, 145, 110, 20);											
		entryField2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField2.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										
		
		entryField3 = new LimitedTextField(blk.texts[3],4, invalidChars);			
		Resources.scaleBounds( 70, 170, 110, 20);											
		entryField3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField3.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										
		
		entryField4 = new LimitedTextField(blk.texts[4],4, invalidChars);			
		Resources.scaleBounds( 70, 195, 110, 20);											
		entryField4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField4.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										
		
		entryField5 = new LimitedTextField(blk.texts[5],4, invalidChars);			
		Resources.scaleBounds( 70, 220, 110, 20);											
		entryField5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField5.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										
		
		entryField6 = new LimitedTextField(blk.texts[6],4, invalidChars);		
		Resources.scaleBounds( 70, 245, 110, 20);											
		entryField6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField6.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										
		
		entryField7 = new LimitedTextField(blk.texts[7],4, invalidChars);			
		Resources.scaleBounds( 70, 270, 110, 20);											
		entryField7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		entryField7.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 										

		entryField0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));				
		entryField1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));				
		entryField2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));				
		entryField3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));		 	
		entryField4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));				
		entryField5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));				
		entryField6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));				
		entryField7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));				
	
		// Every entry field sends Enter to keyPressed, so pressing it in any mode row applies all
		// values, not just that row.
		entryField0.addKeyListener(this);
		entryField1.addKeyListener(this);
		entryField2.addKeyListener(this);
		entryField3.addKeyListener(this);
		entryField4.addKeyListener(this);
		entryField5.addKeyListener(this);
		entryField6.addKeyListener(this);
		entryField7.addKeyListener(this);
		
		String modeStr = Resources.getString("common.mode");		
		// Each label reads the localized mode word plus the row number, 1 to 8, matching
		// entryField0 to entryField7.
		JLabel modeLabel1 = new JLabel(modeStr+" 1");
		modeLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel1.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,95, 40, 20);
		modeLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
		modeStr = Resources.getString("common.mode");		
		JLabel modeLabel2 = new JLabel(modeStr+" 2");
		modeLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel2.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,120, 40, 20);
		modeLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
		modeStr = Resources.getString("common.mode");		
		JLabel modeLabel3 = new JLabel(modeStr+" 3");
		modeLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel3.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,145, 40, 20);
		modeLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
		modeStr = Resources.getString("common.mode");		
		JLabel modeLabel4 = new JLabel(modeStr+" 4");
		modeLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel4.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,170, 40, 20);
		modeLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
		modeStr = Resources.getString("common.mode");		
		JLabel modeLabel5 = new JLabel(modeStr+" 5");
		modeLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel5.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,195, 40, 20);
		modeLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
		modeStr = Resources.getString("common.mode");		
		JLabel modeLabel6 = new JLabel(modeStr+" 6");
		modeLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel6.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,220, 40, 20);
		modeLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
	
		modeStr = Resources.getString("common.mode");		
		JLabel modeLabel7 = new JLabel(modeStr+" 7");
		modeLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel7.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,245, 40, 20);
		modeLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
		modeStr = Resources.getString("common.mode");		
		JLabel modeLabel8 = new JLabel(modeStr+" 8");
		modeLabel8.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 						
		modeLabel8.setForeground(
			Color.decode(Resources.getString("S.labelColorBlue")));		
		Resources.scaleBounds(10,270, 40, 20);
		modeLabel8.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);			
	
		// The captions come from the same resource key that actionPerformed compares against,
		// because a JButton's action command defaults to its text. Changing one without the other
		// would make OK act like Cancel.
		JButton okButton = new JButton( Resources.getString("S.IDS_OK"));		
		JButton cancelButton = new JButton( Resources.getString("S.IDS_CANCEL"));		
		
		// The buttons sit 67 above the dialog's bottom edge: y 65 in the short layout and 300 in
		// the extended one.
		Resources.scaleBounds(50, (dialogHeight - 67), 70, 20);		
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		Resources.scaleBounds(175, (dialogHeight - 67), 70, 20);		
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Both buttons lead to actionPerformed, which decides from the command string whether to
		// apply.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);				

		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		contentPanel.add(boardLabel);
		contentPanel.add(modeCombo);
		contentPanel.add(valueLabel);

    	// The mode rows and hints are added only for an extended board. In the short layout, rows
    	// starting at y 95 would fall outside the 95-high panel.
    	if(RDMControlEditor.getCurrentDocument() != null) {
	    	
			if(Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType( 0))){
				contentPanel.add(modeLabel1);
			contentPanel.add(modeLabel2);
			contentPanel.add(modeLabel3);
			contentPanel.add(modeLabel4);
			contentPanel.add(modeLabel5);
			contentPanel.add(modeLabel6);
			contentPanel.add(modeLabel7);
			contentPanel.add(modeLabel8);
			contentPanel.add(entryField0);
			contentPanel.add(entryField1);
			contentPanel.add(entryField2);
			contentPanel.add(entryField3);
			contentPanel.add(entryField4);
			contentPanel.add(entryField5);
			contentPanel.add(entryField6);
			contentPanel.add(entryField7);
			contentPanel.add(availCharNoteLabel);
			contentPanel.add(availChar1Label);
			contentPanel.add(availChar2Label);
			}
		}
	}
	
	/**
	 * Refreshes the dialog from the block each time it is shown, so edits that were cancelled
	 * earlier are discarded. Hiding skips the refresh and only passes through to the superclass.
	 */
	public void setVisible(boolean visible) {
		if(visible) {
			PlantDisplayBlock currBlk = (PlantDisplayBlock) block;
			
			String nameStr = currBlk.name;
			nameField.setText(nameStr);
			
			// Texts are copied only on an extended board; otherwise the hidden fields keep
			// whatever they held.
			String[] oldLines = new String[8];	
			
			if(RDMControlEditor.getCurrentDocument() != null) {
				if(Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType( 0)))
				{
					for(int h=0;h<8;h++)
					{
						oldLines[h]= currBlk.texts[h];
					}
					
					if(entryField0 != null) entryField0.setText(oldLines[0]);
					if(entryField1 != null)entryField1.setText(oldLines[1]);
					if(entryField2 != null)entryField2.setText(oldLines[2]);
					if(entryField3 != null)entryField3.setText(oldLines[3]);
					if(entryField4 != null)entryField4.setText(oldLines[4]);
					if(entryField5 != null)entryField5.setText(oldLines[5]);
					if(entryField6 != null)entryField6.setText(oldLines[6]);
					if(entryField7 != null)entryField7.setText(oldLines[7]);

				}
			}
			
		    modeCombo.removeAllItems();
		    // Offers board numbers 0 to 13. A board is listed when at least one physical I/O entry
		    // of the document is on it and no other display block in the same drawing already uses
		    // it.
		    for (int i=0; i<14; i++)	
			{    	
		    	PageModel cd = RDMControlEditor.getCurrentDocument();	
		    	
		    	Vector pios = cd.physicalIOs;
		    	// The scan stops at the first entry on board i and skips null entries.
		    	boolean thisBoardProbeExists = false;
		    	// Board i 
				for (int pi=0; pi < pios.size() && !thisBoardProbeExists; pi++)
				{
					PhysicalIOInfo pioi = (PhysicalIOInfo) pios.elementAt(pi);
					
					if (pioi != null)
					{
						if (pioi.board == i)
						{
							thisBoardProbeExists = true;
						}
					}
				} 

				// Boards with no physical I/O are left out even if the block is currently on one.
				// The selection step then falls back to the first board listed.
				if(thisBoardProbeExists)	
				{			
			    	
			    	// a board already used by another display block in the same drawing is not offered
			    	boolean validBoard = true;
					// Block types are recognised by their exact class name, so a subclass of any
					// of these is not counted as holding a board.
					String thisBlockName = "Control.blocks.plantdisplay.PlantDisplayBlock";
					String thisHumidistatBlockName = "Control.blocks.humidistat.HumidistatBlock";
					String thisHumidistatBlockName_2 = "Control.blocks.humidistat_2.Humidistat_2_Block";
					String thisColdroomBlockName = "Control.blocks.coldroom.ColdroomBlock";
					String thisMercuryBlockName = "Control.blocks.mercurydisplay.MercuryBlock";
					String thisMercury2BlockName = "Control.blocks.mercury2display.Mercury2Block";
					String thisIntuitiveBlockName = "Control.blocks.intuitive.IntuitiveBlock";
					
					PlantDisplayBlock srcBlk = (PlantDisplayBlock) this.block;	
					
					// The block's own board skips the conflict scan, so it stays offered. This
					// also keeps the block from counting against itself, since it is a
					// PlantDisplayBlock holding that board.
					if(srcBlk.boardNum != i)
					{	
				        DrawingPane currentPane = (DrawingPane) srcBlk.imageObserver;
				        PageModel cd2 = RDMControlEditor.getCurrentDocument();
				        DataPanel mdp = currentPane.document;
				        String drawingName = mdp.dataModel.filePath;
				        
				        // Only blocks from the file of the drawing this block belongs to are
				        // scanned, so blocks in other drawings claim no boards here.
				        Vector v = cd2.findBlocksByFile(drawingName);
				        for(int j=0;j < v.size() && validBoard;j++)
				        {
				        	Block currBlk2 = (Block) v.elementAt(j);
				        	if(currBlk2 != null)
				        	{
				        		String currName = currBlk2.getClass().getName();
				        		// An IntuitiveBlock matters only for board 0 and is compared
				        		// through its boardNumber field. On any other board it matches
				        		// none of the branches.
				        		if (i == 0 && currName.equals( thisIntuitiveBlockName ))
				        		{
				        			IntuitiveBlock intBlk = (IntuitiveBlock) currBlk2;
				        			if(intBlk.boardNumber == i){validBoard = false;}
				        		}				        		
				        		else if ( currName.equals( thisBlockName ))
				        		{
				        			PlantDisplayBlock dispBlk = (PlantDisplayBlock) currBlk2;
				        			if(dispBlk.boardNum == i){validBoard = false;}
				        		}
				        		else if ( currName.equals( thisHumidistatBlockName ))
				        		{
				        			HumidistatBlock dispBlk = (HumidistatBlock) currBlk2;
				        			if(dispBlk.boardNum == i){validBoard = false;}
				        		}
				        		
				        		else if ( currName.equals( thisHumidistatBlockName_2 ))
				        		{
				        			Humidistat_2_Block dispBlk = (Humidistat_2_Block) currBlk2;
				        			if(dispBlk.boardNum == i){validBoard = false;}
				        		}
				        		else if ( currName.equals( thisColdroomBlockName ))
				        		{
				        			ColdroomBlock dispBlk = (ColdroomBlock) currBlk2;
				        			if(dispBlk.boardNum == i){validBoard = false;}
				        		}
				        		else if ( currName.equals( thisMercuryBlockName ))
				        		{
				        			MercuryBlock dispBlk = (MercuryBlock) currBlk2;
				        			if(dispBlk.boardNum == i){validBoard = false;}
				        		}
				        		else if ( currName.equals( thisMercury2BlockName ))
				        		{
				        			Mercury2Block dispBlk = (Mercury2Block) currBlk2;
				        			if(dispBlk.boardNum == i){validBoard = false;}
				        		}
				        	}
				        }
		        	}
					// Added as a string, e.g. "4", which applyName later parses back to 4.
					if (validBoard) {modeCombo.addItem(""+i);}
				}

			}

		    int currentBoard = currBlk.boardNum;
		    if (currentBoard >= 0) 	{
			    for (int s=0; s < modeCombo.getItemCount(); s++) {
			    	String item = (String)(modeCombo.getItemAt(s));
			    	if (item.equals( ""+currentBoard)) {
			    	}
			    }
		    }
		    
		    // With no boards offered nothing is selected, and applying then keeps the block's board.
		    if (modeCombo.getItemCount() > 0) 	{
			    // Relies on JComboBox behaviour: the first addItem after removeAllItems selects
			    // that item, and setSelectedItem with a value not in an uneditable list leaves the
			    // selection alone. So if boards "2" and "5" are listed and the block is on 7, "2"
			    // stays selected and OK would move the block to board 2.
			    if (currentBoard >= 0) 	{
					modeCombo.setSelectedItem(Integer.toString(currentBoard));
			    }
			    else {modeCombo.setSelectedIndex(0);}
		    }
		}
		// Called for both showing and hiding, after the refresh, so the fields are filled before
		// the dialog appears.
		super.setVisible(visible);	
	} 	
	
	/**
	 * Writes the name, the board and, on an extended board, the eight mode texts back into the
	 * block. Both the OK button and Enter call it.
	 */
	private void applyName() {
		
		String nameStr = nameField.getText();
		PlantDisplayBlock currBlk = (PlantDisplayBlock) this.block;
		// An empty combo (null item) keeps the block's board.
		int spronnNum = modeCombo.getSelectedItem() != null ? Integer.parseInt( (String) modeCombo.getSelectedItem() ) : currBlk.boardNum;
		// Name and board are set before the texts. If the document check below finds no extended
		// board, the texts stay as they were.
		currBlk.setName( nameStr );
		currBlk.boardNum = spronnNum;
		
		if(RDMControlEditor.getCurrentDocument() != null) {
			// Uses the same board-0 check as setVisible, so texts are written back in the same
			// case in which they were loaded into the fields at show time.
			if(Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType( 0)))
			{
				String line1 = entryField0.getText();
				currBlk.texts[0] = line1;
				String line2 = entryField1.getText();
				currBlk.texts[1] = line2;
				String line3 = entryField2.getText();
				currBlk.texts[2] = line3;
				String line4 = entryField3.getText();
				currBlk.texts[3] = line4;
				String line5 = entryField4.getText();
				currBlk.texts[4] = line5;
				String line6 = entryField5.getText();
				currBlk.texts[5] = line6;
				String line7 = entryField6.getText();
				currBlk.texts[6] = line7;
				String line8 = entryField7.getText();
				currBlk.texts[7] = line8;
			}
		}
	}
	
	/**
	 * OK applies and closes, while any other command, such as Cancel, only closes. An exception
	 * while applying is printed and the dialog still closes. A failing parseInt happens before
	 * setName, so in that case the block is left unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		
		String cmd;
		
		try {
			cmd= e.getActionCommand();
			if (cmd.equals(Resources.getString("S.IDS_OK"))) {
				applyName();
			}
		} catch (Exception ex) {ex.printStackTrace(); }
	
		this.setVisible(false);
		// Called on every close, whether or not anything was applied.
		RDMControlEditor.drawingPane.noop();
	}
	
	/**
	 * Enter, whose key code is 10 (KeyEvent.VK_ENTER), in the name field or any entry field
	 * applies all values and closes the dialog by the same path as OK. Other keys do nothing here.
	 */
	public void keyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		
		if (code == 10) // line feed
		{
			try {		
				applyName();
			} catch (Exception ex) {ex.printStackTrace(); }
		
			this.setVisible(false);
			RDMControlEditor.drawingPane.noop();
		}
	}		
	
			
}
