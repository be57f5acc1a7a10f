/*
 * Lets the user choose the controller host for the current drawing and, depending on that host,
 * the boards in its daughter and expansion slots, the temperature units, the data reporting
 * timeout, the status input type and a description or custom file name. setVisible(true) loads
 * these values from the current document and lays the window out through updateLayoutForHost. When
 * an I/O block is bound to a board, it also records the slot assignments as "title_slot" strings.
 * OK or Enter runs saveSettings, which compares that record with the current choices and may ask
 * the user before keeping a change. It then writes the document and properties, and reassignBlocks
 * rebinds the affected blocks.
 */
package Control;

import Control.blocks.ain.AInBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Acts as its own action, item and key listener: the two buttons reach actionPerformed, hostBox
 * changes reach itemStateChanged, and Enter in the text fields reaches keyPressed.
 */
public final class ControllerSettingsDialog extends JDialog implements ActionListener, ItemListener, KeyListener
{
	/**
	 * Controller choice. Its title is the board recorded for slot 0, and its item listener
	 * rebuilds the whole layout.
	 */
	private JComboBox hostBox;

	/**
	 * The 13 expansion slot boxes, stored again at allBoxes positions 4 to 16.
	 */
	private Vector analogBoxes = new Vector();
	/**
	 * The 3 daughter boxes, stored again at allBoxes positions 1 to 3.
	 */
	private Vector daughterBoxes = new Vector();
	private JLabel[] analogLabels = new JLabel[13];
	/**
	 * Sized 13 like analogLabels, but only the first 3 entries are created and used.
	 */
	private JLabel[] daughterLabels = new JLabel[13];
	private JLabel timeoutLabel;
	private JLabel timeoutUnitsLabel;
	private JLabel statusLabel;
	private JComboBox unitsBox;
	private JComboBox statusBox;
	/**
	 * All 17 selection boxes in slot order: the host, then the daughter boxes, then the expansion
	 * boxes. A box's position is its slot number, except for hosts that shift expansion boxes down
	 * by three.
	 */
	private Vector allBoxes = new Vector();
	private JButton okButton;
	private JButton cancelButton;
	private LimitedTextArea descriptionArea;
	private LimitedTextField customField;
	private LimitedTextField timeoutField;
	private TextLabelPanel layoutOptionsBox;
	private TextLabelPanel expansionBox;
	private TextLabelPanel daughterboardBox;
	private TextLabelPanel programOptionsBox;
	private RoundedPanel contentPanel;
	
	/**
	 * Package-visible. saveSettings copies the message dialog's answer into it; when it is true at
	 * the end of a save, reassignBlocks runs and the flag is cleared.
	 */
	boolean hostChanged = false;
	/**
	 * Slot names in the form "title_slot", recorded when the dialog opens; 17 entries to match
	 * allBoxes. A null entry means no board was recorded for that slot.
	 */
	private String[] originalSlotNames = new String[17];
	/**
	 * The same names rebuilt from the boxes at save time and compared entry by entry with
	 * originalSlotNames.
	 */
	private String[] currentSlotNames = new String[17];
	/**
	 * Has two meanings. At opening it means some I/O block is bound to a board; inside the save
	 * check it means a bound block matches a changed slot.
	 */
	private boolean conflictFound = false;
	/**
	 * Holds the match result for the slot under check; the prompt condition reads it.
	 */
	private boolean blockMatched = false;
	
	
	
	/**
	 * Builds every control at a default position. updateLayoutForHost, which runs each time the
	 * dialog is shown, later hides, moves and resizes them. The parent frame must already be on
	 * screen.
	 */
	public ControllerSettingsDialog (JFrame parent)
	{
		super(parent);
				
		// The shared RDMControlEditor fields iconSize, gridX, menuIndex and menuCount serve here
		// as scratch values. They pass the design size, 260 by 640, and two sizes read from
		// resources to Resources.setScaleFactors. Any other code reading those static fields sees
		// these values afterwards.
		RDMControlEditor.iconSize = 260;  // Init Values
		RDMControlEditor.gridX = 640;
		// new Integer throws NumberFormatException if the resource entry is not a whole number, so
		// the dialog cannot be built in that case.
		RDMControlEditor.menuIndex  = (new Integer(Resources.getString("RDMControlEditorDialog.widthEng"))).intValue();
		RDMControlEditor.menuCount = (new Integer(Resources.getString("RDMControlEditorDialog.heightEng"))).intValue();
		
		Resources.setScaleFactors(RDMControlEditor.iconSize,
			RDMControlEditor.menuIndex ,RDMControlEditor.gridX,RDMControlEditor.menuCount);
		
		JDesktopPane desktop = new JDesktopPane();
		// The content pane is a JDesktopPane. Everything else sits inside contentPanel with
		// absolute bounds.
		setContentPane(desktop);

		// getLocationOnScreen needs the parent to be showing, otherwise AWT throws
		// IllegalComponentStateException. Example: a parent at (100,50) sized 800 by 600 puts the
		// dialog's corner at (100+400, 50+150) = (500,200).
		Point dlgRelLoc = parent.getLocationOnScreen();  // Place dialog relative to parent window
		dlgRelLoc.x += parent.getSize().width/2;
		dlgRelLoc.y += parent.getSize().height/4;
		setLocation(dlgRelLoc);

		// With no layout manager, each component must get explicit bounds. A component added
		// without setBounds keeps the default size of zero and stays invisible.
		setLayout(null);
		Resources.scaleSize(260,640);
		// The window starts at 260 by 640 before scaling; updateLayoutForHost replaces this size
		// for each host.
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setResizable(false);
		setTitle(Resources.getString("RDMControlEditorDialog.title_label"));
		
		contentPanel = new RoundedPanel();
		contentPanel.setLayout(null);
		contentPanel.setBackgroundColor (Color.decode(Resources.getString("S.backgroundColor")));
		// This pairing is used throughout: Resources.scaleBounds gets the unscaled rectangle, and
		// the next setBounds reads its values from RDMControlEditor.tabWidth, tabHeight, iconSize
		// and gridX. The two calls must stay adjacent, because another scaleBounds in between
		// would place the component with the wrong rectangle.
		Resources.scaleBounds(2,2,245,600);
		contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		add(contentPanel);

		// Create Controller/Host box
		JLabel hostLabel = new JLabel(Resources.getString("RDMControlEditorDialog.hostLabel"));
		hostLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		hostLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20,5,40,20);
		hostLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(hostLabel);
		contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        
		hostBox = new JComboBox();
		// developMode only widens the host list below. Outside standalone mode it is always on.
		boolean developMode = false;
		if (RDMControlEditor.standaloneMode) {
			// Develop mode is on when datamill.sys exists
			File isDevelop = new File("datamill.sys");
			// The name is relative, so the check looks in the process's working directory.
			if (isDevelop.exists()) {
				developMode = true;
			}
		}
		else {
			developMode = true;
		}
		Vector v = RDMControlEditor.getBoardTypes();
		for (int i=0; i < v.size(); i++) {
			BoardIoNames desc = (BoardIoNames) v.elementAt(i);
			int boardCategory = desc.group;
			if ((boardCategory & 0x800) != 0) { // only controller types
				// A controller whose group also has bit 0x40 set is listed only in develop mode.
				// For example, group 0x840 needs develop mode and group 0x800 does not.
				if (((boardCategory & 0x40) == 0) || (developMode == true)) {
					hostBox.addItem(desc.title);
				}
			}
		}		
		// The listener is attached only after the list is filled. Otherwise adding the first item
		// would run updateLayoutForHost before the boxes and labels it touches exist.
		hostBox.addItemListener(this);
		hostBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(75,5,140,20);
		hostBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(hostBox);
		// hostBox is element 0 of allBoxes, so slot 0 means the host in saveSettings,
		// buildSlotNames and updateLayoutForHost.
		allBoxes.addElement(hostBox);

		// Create description area
		descriptionArea = new LimitedTextArea("",2,1);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		// Enter in this area is caught by keyPressed and saves the dialog.
		descriptionArea.addKeyListener(this);
		JScrollPane scrollPane = new JScrollPane(descriptionArea);
		
		Resources.scaleBounds(20,60,200,50);
		scrollPane.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		scrollPane.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(20,70,200,50);
		descriptionArea.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		descriptionArea.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        contentPanel.add(scrollPane);

        // Create File Name field
	    customField = new LimitedTextField ("", 128);
	    customField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	    customField.addKeyListener(this);
	    Resources.scaleBounds(20,70,200,20);
	    customField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
	    		RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// Hidden until applyEditorMode switches to custom block mode. It then shows in place of
		// the description text, overlapping the description area.
		customField.setVisible(false);
		contentPanel.add(customField);


		// Create layout Options box
		layoutOptionsBox = new TextLabelPanel(Resources.getString("RDMControlEditorDialog.layoutOptionsBox"));
		Resources.scaleBounds(10,40,220,80);
		layoutOptionsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(layoutOptionsBox);
		layoutOptionsBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// Create Temperature Units box
		JLabel unitsLabel = new JLabel(Resources.getString("RDMControlEditorDialog.unitsLabel"));
		unitsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		unitsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20,150,110,20);
		unitsLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(unitsLabel);
		unitsBox = new JComboBox();
		unitsBox.addItem(Resources.getString("S.IDS_DEGC"));
		unitsBox.addItem(Resources.getString("S.IDS_DEGF"));
		unitsBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(135,150,80,20);
		unitsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(unitsBox);

		// Create Data Reporting Timeout field
		timeoutLabel = new JLabel(Resources.getString("RDMControlEditorDialog.timeoutLabel"));
		timeoutLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		timeoutLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 175, 90, 20);
		timeoutLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(timeoutLabel);
		
		// Its text is parsed as an integer only in saveSettings, and only for the hosts listed
		// there.
		timeoutField = new LimitedTextField ("", 3);
		timeoutField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		timeoutField.addKeyListener(this);
		Resources.scaleBounds(135,175,35,20);
		timeoutField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(timeoutField);
		
		timeoutUnitsLabel = new JLabel(Resources.getString("RDMControlEditorDialog.timeoutUnitsLabel"));
		timeoutUnitsLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(175,175,60,20);
		timeoutUnitsLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(timeoutUnitsLabel);
		
		// Create Status Input Type box
		statusLabel = new JLabel(Resources.getString("RDMControlEditorDialog.statusLabel"));
		statusLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		statusLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20,200,100,20);
		statusLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(statusLabel);
		statusBox = new JComboBox();
		// The selected index is the stored value. Index 0 or 1 goes to the document's
		// statusInputType and the StatusInputType property, and setVisible selects by that same
		// index.
		statusBox.addItem(Resources.getString("S.IDS_0VRETURN"));
		statusBox.addItem(Resources.getString("S.IDS_24V"));
		statusBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(135,200,80,20);
		statusBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(statusBox);
		

		
		// Create program options box
		programOptionsBox = new TextLabelPanel(Resources.getString("RDMControlEditorDialog.programOptionsBox"));
		Resources.scaleBounds(10,125,245,85);
		programOptionsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(programOptionsBox);
		programOptionsBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// Create daughterboard selection boxes
		for (int i=0; i < 3; i++) {
			// The three daughter boxes become allBoxes elements 1 to 3. The y positions given here
			// are provisional, since updateLayoutForHost moves the boxes for DATAMANAGER and hides
			// them for other hosts.
			JComboBox b = new JComboBox();
			b.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(75,260+(i*25),140,20);
			b.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize, RDMControlEditor.gridX);
			contentPanel.add(b);
			daughterBoxes.addElement(b);
			daughterLabels[i] = new JLabel(Resources.getString("RDMControlEditorDialog.board_label")+ (i+1));
			daughterLabels[i].setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			daughterLabels[i].setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(20,260+(i*25),45,20);
			daughterLabels[i].setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			contentPanel.add(daughterLabels[i]);
			allBoxes.addElement(b);
		}

		// Create analog board selection boxes
		for (int i=0; i < 13; i++) {
			// The thirteen expansion boxes become allBoxes elements 4 to 16, giving 17 boxes in
			// all. The two slot name arrays have 17 entries for this reason.
			JComboBox b = new JComboBox();
			b.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(75,260+(i*25),140,20);
			b.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize, RDMControlEditor.gridX);
			contentPanel.add(b);
			analogBoxes.addElement(b);
			// Labels are numbered from 1, so box i is labelled with the board label followed by
			// i+1.
			analogLabels[i] = new JLabel(Resources.getString("RDMControlEditorDialog.board_label")+ (i+1));
			analogLabels[i].setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			analogLabels[i].setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(20,260+(i*25),55,20);
			analogLabels[i].setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			contentPanel.add(analogLabels[i]);
			allBoxes.addElement(b);
		}
		
		// Get expansion box label
		expansionBox = new TextLabelPanel(Resources.getString("RDMControlEditorDialog.expansionBox"));
		// The expansion and daughterboard panels get the same rectangle here. updateLayoutForHost
		// later moves, resizes or hides each one depending on the host.
		Resources.scaleBounds(10,240,220,280);
		expansionBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(expansionBox);
		expansionBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

		// Get daughter box label
		daughterboardBox = new TextLabelPanel(Resources.getString("RDMControlEditorDialog.daughterboardBox"));
		Resources.scaleBounds(10,240,220,280);
		daughterboardBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(daughterboardBox);
		daughterboardBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		
		// Create OK button
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		// A JButton's action command defaults to its text. actionPerformed tells OK from Cancel by
		// comparing with the same resource strings.
		okButton.addActionListener(this);
		Resources.scaleBounds(60,510,50,20);
		okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		contentPanel.add(okButton);

		// Create cancel button
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(130,510,50,20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		contentPanel.add(cancelButton);
		
		addWindowListener(new DialogCloseListener2(this));
	}
	
	/**
	 * Showing the dialog refreshes every control from the current document before the window
	 * appears; hiding passes straight through. Order matters here: the host selection and
	 * updateLayoutForHost must run before buildSlotNames, because the slot record is read from the
	 * boxes that updateLayoutForHost has just filled from the document.
	 */
	public final void setVisible (boolean b) {
		if (b == true) {		

			// Init the temperature units box to current or default value;
			PageModel doc = RDMControlEditor.getCurrentDocument();
			// For a non-editable JComboBox, setSelectedItem with a value not in the list keeps the
			// current selection. An unrecognised tempUnits therefore leaves the previous choice
			// showing.
			unitsBox.setSelectedItem(doc.tempUnits);

			// Init the Data Reporting Timeout field to the current or default value
			doc = RDMControlEditor.getCurrentDocument();
			// The int is turned into text by concatenation, so 30 becomes "30".
			timeoutField.setText(doc.refreshTimeout+"");

			doc = RDMControlEditor.getCurrentDocument();
			// Init the Status Input Type box to the current value
			statusBox.setSelectedIndex(doc.statusInputType);
			
			// Init the controller box to current value
			int index = RDMControlEditor.getCurrentDocument().getBoardType(0);
			BoardIoNames desc = RDMControlEditor.getBoardTypeById(index);			
			// If this changes the selection, itemStateChanged fires and already rebuilds the
			// layout. The explicit updateLayoutForHost call below covers an unchanged host, which
			// fires no event.
			hostBox.setSelectedItem(desc.title);
		
			if (RDMControlEditor.standaloneMode) {				
				
			}
			
			// Init description box
			doc = RDMControlEditor.getCurrentDocument();
			// A null description leaves the text from the previous opening in the area.
			if (doc.description != null)
				descriptionArea.setText(doc.description);
			
			// Init Custom file name box
			if (RDMControlEditor.drawingPane.fileName != null) {
				customField.setText(RDMControlEditor.drawingPane.fileName);
			}
			
			// Custom block mode applies only in standalone mode
			if (RDMControlEditor.standaloneMode && (doc.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))) { 
				applyEditorMode(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"));
			}
			else {
				applyEditorMode(Resources.getString("S.IDS_PROGRAM_MODE"));
			}

			// Refills and reselects every slot box from the document. It must come before the slot
			// record below.
			updateLayoutForHost();

			// Detect what blocks are assigned.
			conflictFound = false;
			// Reset before detection, because detectAssignedBlocks only ever sets the flag to
			// true. With no bound I/O block the flag stays false and originalSlotNames stays all
			// null, so saveSettings skips its whole conflict check.
			originalSlotNames = new String[17];
			Arrays.fill(originalSlotNames, null);            // start clean
			detectAssignedBlocks();
			if (conflictFound == true) {
				// Example: under a host that shifts by three, expansion box 5 showing board T
				// yields originalSlotNames[2] = "T_2".
				originalSlotNames = buildSlotNames(originalSlotNames);
			}
			
    		}
		super.setVisible(b);
	}
	
	/**
	 * Swaps the description area for the custom file name field and retitles the layout options
	 * box. A mode string matching neither key changes nothing.
	 */
	private void applyEditorMode (String mode) {
		if (mode.equals(Resources.getString("S.IDS_PROGRAM_MODE"))) {
			descriptionArea.setVisible(true);
			customField.setVisible(false);
			layoutOptionsBox.setText(Resources.getString("RDMControlEditorDialog.layoutOptionsBox"));
			return;
		}
		if (mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
			descriptionArea.setVisible(false);
			customField.setVisible(true);
			layoutOptionsBox.setText(Resources.getString("RDMControlEditorDialog.layoutOptionsBox_custom"));
			return;
		}
	}
	
	/**
	 * Applies the dialog to the current document in stages. First comes an optional conflict check
	 * that can ask the user and return without saving. Then the timeout is validated for the
	 * listed hosts. Finally board types, units, description, file name and properties are stored.
	 * An early return leaves board types, units and the properties file as they were, though the
	 * caller still hides the dialog. Blocks are rebound last, after the new board types are in the
	 * document, because reassignBlocks reads each slot's type from there.
	 */
	private void saveSettings() {
		// Properties are loaded first and saved once near the end, so p collects every value
		// written below. A return in between discards them.
		Properties p = Resources.loadProperties();
		String item = (String) hostBox.getSelectedItem();

		// Cleared on each save. When no block was bound at opening, the array stays all null.
		Arrays.fill(currentSlotNames, null);		
		// conflictFound still holds what setVisible detected: true means some I/O block was bound
		// when the dialog opened.
		if (conflictFound == true) {
			currentSlotNames = buildSlotNames(currentSlotNames);
			
			blockMatched = false;
			// Walks the slots recorded at opening. A slot with no recorded name is skipped, and a
			// slot whose name is unchanged, ignoring case, needs no check.
			for (int originIndex = 0; originIndex < originalSlotNames.length; originIndex++) {
				if (originalSlotNames[originIndex] != null) {
					// equalsIgnoreCase returns false for null, so a slot whose box now records
					// nothing counts as changed.
					if (!(originalSlotNames[originIndex].equalsIgnoreCase(currentSlotNames[originIndex]))) {
						//found conflict;

						String conflict = originalSlotNames[originIndex];
						int slot = originIndex;  
						
						// From here on the flag means that a block is still bound to the changed
						// slot under its old board name.
						conflictFound = false;
						// The blocks searched are those the document returns for its own filePath.
						// detectAssignedBlocks and reassignBlocks make the same call, so all three
						// look at one set.
						Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
						for (int scan = 0; scan < blocks.size(); scan++) {
							Block block = (Block) blocks.elementAt(scan);
							if (block instanceof AInBlock) {
								AInBlock ain = (AInBlock) block;

								// The key is built like the slot names: board name, underscore,
								// board number. An analog input on board A in slot 2 gives "A_2".
								// It must equal the recorded entry, ignoring case, and its
								// boardNum must also equal the slot.
								String matchName = ain.getBoardName()+"_"+ain.boardNum;
								if (conflict.equalsIgnoreCase(matchName)) {
									if (slot == ain.boardNum) {  //found it, it is still assigned
										conflictFound = true;
										break;
									}
								}

							}
							else if (block instanceof DInBlock) {								
								DInBlock din = (DInBlock) block;

								// Digital inputs are matched on getDataName instead of
								// getBoardName.
								String matchName = din.getDataName()+"_"+din.boardNum;
								if (conflict.equalsIgnoreCase(matchName)) {
									if (slot == din.boardNum) {  //found it, it is still assigned
										conflictFound = true;
										break;
									}
								}							
							}
							else if (block instanceof AOutBlock) {
								AOutBlock aout = (AOutBlock) block;

								String matchName = aout.getBoardName()+"_"+aout.boardNum;
								if (conflict.equalsIgnoreCase(matchName)) {
									if (slot == aout.boardNum) {  //found it, it is still assigned
										conflictFound = true;
										break;
									}
								}							
							}
							else if (block instanceof DOutBlock) {
								DOutBlock dout = (DOutBlock) block;

								String matchName = dout.getBoardName()+"_"+dout.boardNum;
								if (conflict.equalsIgnoreCase(matchName)) {
									if (slot == dout.boardNum) {  //found it, it is still assigned
										conflictFound = true;
										break;
									}
								}																
							}
							else {
								// some other block found, keep scanning
								conflictFound = false;
								continue;
							}
						}

						// Records whether a still-bound block was found for this slot.
						blockMatched = conflictFound;
						// The prompt appears when a block would lose its board or when slot 0, the
						// host entry, changed. The null test avoids calling a method on a missing
						// recorded host. Example: recorded "H_0" and current "K_0" prompt even
						// when no block matched.
						if ((blockMatched) || (originalSlotNames[0] == null ? currentSlotNames[0] != null
								: !originalSlotNames[0].equalsIgnoreCase(currentSlotNames[0]))) {
							// This dialog is passed to the message dialog. The answer is read from
							// dialog.owner.hostChanged right after setVisible(true) returns.
							MessageDialog2 dialog = new MessageDialog2 (RDMControlEditor.getParentFrame(),
									RDMControlEditor.drawingPane,
									Resources.getString("hostchange.Title"), true, this);
							dialog.addMessage(Resources.getString("hostchnage.msg1"));
							dialog.addMessage(Resources.getString("hostchnage.msg2"));
							dialog.addMessage("");
							dialog.addMessage(Resources.getString("hostchnage.msg3"));
							dialog.addMessage("");
							dialog.setVisible(true);
							hostChanged = dialog.owner.hostChanged;
							
							if (hostChanged == true) {
								// Reassigned after the new board types are stored below
							}
							else {
								// Declining while a block is still bound abandons the whole save.
								// Declining a host change with no bound block falls through and
								// saves without rebinding.
								if (conflictFound) {
									hostChanged = false;  // error, do not save
									return;  // go back without changing
								}
							}
							// Only the first slot that triggers a prompt is asked about; the loop
							// ends there whatever the answer.
							break;
						}
					}
				}
			}
		}        
		
		
		// For these hosts the timeout is parsed and stored along with the status input index. The
		// index is written even for hosts whose layout hides statusBox.
		if(item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) ||
			 item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) ||
			 item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) ||
			 item.equals(Resources.getString("S.IDS_XLTOUCH")) ||
			 item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) ||
			 item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_3PROBES")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_10V_IO")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_10VIN_PROBE")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_10V_IN")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_420_IO")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_3PULSE")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_4PULSE")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_10V_OUT")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_420_OUT")) ||
		  item.equals(Resources.getString("S.IDS_MERCURY2_420IN_PROBE")) 
				) {
			//validate refresh timeout value
			String refreshTimeout = timeoutField.getText();
			// An empty or non-numeric timeout throws NumberFormatException, shows the error and
			// returns. Blocks are not reassigned then, and no setting below is stored.
			try {
				// new Integer accepts an optional sign, so "-5" is stored as -5. Only text that is
				// not a whole number is rejected.
				Integer timeout = new Integer(refreshTimeout);
				RDMControlEditor.getCurrentDocument().refreshTimeout = timeout.intValue();
				p.put(Resources.getString("RDMControlEditorDialog.RefreshTimeout"), timeout.intValue());				
			}
			catch (Exception e) {
				//number format error, do not save
				MessageDialog3 dialog = new MessageDialog3 (RDMControlEditor.getParentFrame(), Resources.getString("RDMControlEditorDialog.Number_error"), true);
				dialog.addMessage(Resources.getString("RDMControlEditorDialog.Number_error1"));
				dialog.setVisible(true);
				hostChanged = false;
				return;  // go back without changing
			}
			
			// The index is stored as is, 0 or 1 for the two entries added in the constructor.
			int inputIndex = statusBox.getSelectedIndex();
			RDMControlEditor.getCurrentDocument().statusInputType = inputIndex;
			p.put("StatusInputType", inputIndex);
		}
		// Each host in this chain writes its own fixed type id into slot 0 and loads that host's
		// board configuration. It then sets slots 1 to 16, the rest of allBoxes, to 0, since the
		// layout hides every slot box for these hosts.
		if(item.equals(Resources.getString("S.IDS_MERCURY2"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 16);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_3PROBES"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 17);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_3PROBES"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_10V_IO"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 18);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10V_IO"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_10VIN_PROBE"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 19);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10VIN_PROBE"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_10V_IN"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 20);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10V_IN"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_420_IO"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 21);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_420_IO"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_3PULSE"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 22);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_3PULSE"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_4PULSE"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 23);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_4PULSE"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_10V_OUT"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 25);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10V_OUT"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_420_OUT"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 26);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_420_OUT"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if(item.equals(Resources.getString("S.IDS_MERCURY2_420IN_PROBE"))) {
			RDMControlEditor.getCurrentDocument().setBoardType(0, 27);
			RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_420IN_PROBE"));
			
			// Reset all other slots
			for (int i=1; i < allBoxes.size(); i++) {
				RDMControlEditor.getCurrentDocument().setBoardType(i, 0);
			}
		}
		else if (RDMControlEditor.standaloneMode == true ||
				 item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) ||
				 item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) ||
				 item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) ||
				 item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) ||
				 item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) ||
				 item.equals(Resources.getString("S.IDS_XLTOUCH")) ||
				 item.equals(Resources.getString("S.IDS_DATAMANAGER")) 
			   ) {
				// Store the board selected in each slot
				for (int i=0; i < allBoxes.size(); i++) {
					// The first four boxes count only in standalone mode or for these hosts
					if (RDMControlEditor.standaloneMode || item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) || item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) || item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) || item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) || item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) || item.equals(Resources.getString("S.IDS_XLTOUCH")) || i >= 4) {
						// Reached in standalone mode or for the listed hosts. For DATAMANAGER
						// outside standalone mode, the host box and the three daughter boxes
						// (allBoxes 0 to 3) are skipped, so slots 0 to 3 keep their earlier types.
						JComboBox b = (JComboBox) allBoxes.elementAt(i);
    					String boardItem = (String) b.getSelectedItem();
    					// When no board type has the selected title, desc is null and the slot is
    					// left alone.
    					BoardIoNames desc = RDMControlEditor.getBoardTypeByName(boardItem);
    					if (desc != null) {
    					    int slot = i;    					    
    					    if (item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) || item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) || item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) || item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) || item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) || item.equals(Resources.getString("S.IDS_XLTOUCH"))) {
    					        // For these hosts, expansion box i feeds slot i-3: box 4 writes
    					        // slot 1 and box 16 writes slot 13. Daughter boxes 1 to 3 write
    					        // slots 1 to 3 first, so the expansion box written later decides
    					        // those slots.
    					        if (slot > 3) slot -= 3;
    					    }
    					    RDMControlEditor.getCurrentDocument().setBoardType(slot, desc.index);    						
    					}
    					// Only the host choice (i = 0) goes into the properties file, under the
    					// trimmed board label followed by 0, and only in standalone mode.
    					if (RDMControlEditor.standaloneMode == true && i == 0) {
    						p.put(Resources.getString("RDMControlEditorDialog.board_label").trim()+i, boardItem);
    					}
				    }
				}
				// Runs after all slot types are set, with the host title as its argument.
				RDMControlEditor.getCurrentDocument().loadBoardConfig(item);
		}
		// item is reused for each value that follows. A null units selection leaves the document
		// and the property unchanged.
		item = (String) unitsBox.getSelectedItem();
		if (item != null) {
			RDMControlEditor.getCurrentDocument().tempUnits = item;
			p.put(Resources.getString("RDMControlEditorDialog.TempUnits"), item);
		}
		// The description is copied even when custom block mode hides the area.
		item = descriptionArea.getText();
		RDMControlEditor.getCurrentDocument().description = item;
		
		// The custom file name is copied to the drawing pane even in program mode, where the field
		// is hidden.
		item = customField.getText();
		if (item != null) {
			RDMControlEditor.drawingPane.fileName = item;
		}
		// Properties are written before any block is rebound.
		Resources.saveProperties(p);
		
		// reassignBlocks compares originalSlotNames with the currentSlotNames built above. It
		// needs the new board types already stored, which is why it runs here and not inside the
		// prompt.
		if (hostChanged == true) {
			reassignBlocks();
			hostChanged = false;
		}
		
		// Switches the drawing pane back to the selection tool and redraws the main frame.
		RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
		RDMControlEditor.frame.repaint();
	}
	
	/**
	 * OK saves and Cancel saves nothing. Either way the dialog hides, including after saveSettings
	 * returned early on an error or a declined change.
	 */
	public final void actionPerformed (ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals(Resources.getString("S.IDS_OK"))) {
			saveSettings();
		}
		else if (cmd.equals(Resources.getString("S.IDS_CANCEL"))) {
		}
		setVisible(false);		
	}
	/**
	 * JComboBox fires one ItemEvent for the deselected item and one for the selected item, so a
	 * host change lays the dialog out twice. Each run refills and reselects every slot box from
	 * the document, so board choices made before a host change are discarded.
	 */
	public final void itemStateChanged (ItemEvent e) {
		Object box = e.getSource();
		if (box == hostBox) {
			updateLayoutForHost();			
		}
	}
	
	/**
	 * Reconfigures the dialog for the selected host. It sets which slot boxes, labels, titled
	 * panels and program options show, where they sit, and the window size. It also sets which
	 * board titles each slot box lists, which one is selected and which boxes are enabled. insets
	 * filters the three daughter boxes and options filters the expansion boxes; both are group bit
	 * masks tested further down.
	 */
	private void updateLayoutForHost() {
		// The constructor's scale factors again: a dialog opened since may have set the shared ones.
		Resources.setScaleFactors(260, Integer.parseInt(Resources.getString("RDMControlEditorDialog.widthEng")),
				640, Integer.parseInt(Resources.getString("RDMControlEditorDialog.heightEng")));
		// Both stay 0 for a host that matches no branch below. insets stays 0 for every host
		// except DATAMANAGER.
		int insets = 0;
		int options = 0;
		
		String item = (String) hostBox.getSelectedItem();
		// boardCount only decides how many of the three daughter boxes DATAMANAGER shows; a value
		// of 3 shows them all.
		int boardCount = 0;
		String controller = (String) hostBox.getSelectedItem();
		if (controller != null) {
			if (controller.equals(Resources.getString("S.IDS_DATAMANAGER"))) {
				boardCount = 3;
			}
			else if (controller.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) || controller.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) || controller.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) || controller.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) || controller.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) || controller.equals(Resources.getString("S.IDS_XLTOUCH"))) {
				boardCount = 10;
			}
			else {
				boardCount = 0;
			}
		}
		
		
		// DATAMANAGER is the only host that shows daughter boxes. They and their panel sit above
		// the expansion panel, which moves down to y 290 with its boxes from y 310.
		if (item.equals(Resources.getString("S.IDS_DATAMANAGER"))) {
			insets = 1;
			
			for (int i=0; i < 3; i++) {
				Resources.scaleBounds(75,205+(i*25),140,20);
				JComboBox b = (JComboBox) daughterBoxes.elementAt(i);
				b.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
						RDMControlEditor.iconSize, RDMControlEditor.gridX);
				Resources.scaleBounds(20,205+(i*25),45,20);
				daughterLabels[i].setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
						RDMControlEditor.iconSize,RDMControlEditor.gridX);
				if (i < boardCount) {
					b.setVisible(true); daughterLabels[i].setVisible(true);
				}
				else {
					b.setVisible(false); daughterLabels[i].setVisible(false);
				}
			}
			daughterboardBox.setText(Resources.getString("RDMControlEditorDialog.daughterboardBox"));
			// The panel height grows with boardCount: 30 + 3*25 = 105, enclosing the boxes at y
			// 205, 230 and 255.
			Resources.scaleBounds(10,185,220,(30+(boardCount*25)));
			daughterboardBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			daughterboardBox.setVisible(true);

            // Don't show Data Reporting Timeout or Status Input Type
			timeoutLabel.setVisible(false);
			timeoutField.setVisible(false);
			timeoutUnitsLabel.setVisible(false);
			statusLabel.setVisible(false);
			statusBox.setVisible(false);

			Resources.scaleBounds(10,125,220,(55)); // Resize program options box
			programOptionsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			// Expansion boxes for this host use the same mask as the PLANTCONTROLLER group.
			options = 4;
			// Update visuals
			for (int i=0; i < 13; i++) {
				Resources.scaleBounds(75,310+(i*25),140,20);
				JComboBox b = (JComboBox) analogBoxes.elementAt(i);
				b.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
						RDMControlEditor.iconSize, RDMControlEditor.gridX);
				Resources.scaleBounds(20,310+(i*25),55,20);
				analogLabels[i].setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
						RDMControlEditor.iconSize,RDMControlEditor.gridX);

			    // Show only the first 10 slots
				if (i < 10) {
					b.setVisible(true); analogLabels[i].setVisible(true);
				}
				else {
					b.setVisible(false); analogLabels[i].setVisible(false);
				}
			}
			expansionBox.setText(Resources.getString("RDMControlEditorDialog.expansionBox"));
			Resources.scaleBounds(10,290,220,(280));
			expansionBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			expansionBox.setVisible(true);			
			

			Resources.scaleBounds(40,580,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleBounds(130,580,70,20);
			cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(2,2,242,615);
			contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			// 256 by 652 is the tallest window among the host layouts here.
			Resources.scaleSize(256, 652);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		}
		else if (item.equals(Resources.getString("S.IDS_MERCURY2")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_3PROBES")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_10V_IO")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_10VIN_PROBE")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_10V_IN")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_420_IO")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_3PULSE")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_4PULSE")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_10V_OUT")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_420_OUT")) ||
				 item.equals(Resources.getString("S.IDS_MERCURY2_420IN_PROBE")) 
				) 
		{
			// No daughtercards to configure, hide those boards
			if (item.equals(Resources.getString("S.IDS_MERCURY2_3PULSE"))
			||  item.equals(Resources.getString("S.IDS_MERCURY2_4PULSE"))) {
				// These two hosts filter with mask 32 and the rest of this branch with 16. The
				// boxes stay hidden, but their item lists are still rebuilt with that mask below.
				options = 32;  
			}
			else {
				options = 16;
			}

			// Hide slot boxes
			for (int i=0; i < 13; i++) {
				JComboBox b = (JComboBox) analogBoxes.elementAt(i);
				b.setVisible(false); analogLabels[i].setVisible(false);
			}
			for (int i=0; i < 3; i++) {
				JComboBox b = (JComboBox) daughterBoxes.elementAt(i);
				b.setVisible(false); daughterLabels[i].setVisible(false);
			}
			
			expansionBox.setVisible(false);
			daughterboardBox.setVisible(false);

            // Show Data Reporting Timeout only
			timeoutLabel.setVisible(true);
			timeoutField.setVisible(true);
			timeoutUnitsLabel.setVisible(true);
			statusLabel.setVisible(false);
			statusBox.setVisible(false);

			Resources.scaleBounds(10,125,220,(85));
			programOptionsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			
			Resources.scaleBounds(40,220,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleBounds(130,220,70,20);
			cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(2,2,242,255);
			contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleSize(256, 292);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		}
		else if (item.equals(Resources.getString("S.IDS_DATADIRECTOR"))) {
			// The same compact layout as the DATAMILL branch; only the mask differs, 2 here.
			options = 2;
			for (int i=0; i < 13; i++) {
				JComboBox b = (JComboBox) analogBoxes.elementAt(i);
				b.setVisible(false); analogLabels[i].setVisible(false);
			}
			for (int i=0; i < 3; i++) {
				JComboBox b = (JComboBox) daughterBoxes.elementAt(i);
				b.setVisible(false); daughterLabels[i].setVisible(false);
			}
			
			expansionBox.setVisible(false);
			daughterboardBox.setVisible(false);
			
			timeoutLabel.setVisible(false);
			timeoutField.setVisible(false);
			timeoutUnitsLabel.setVisible(false);
			statusLabel.setVisible(false);
			statusBox.setVisible(false);
			
			Resources.scaleBounds(10,125,220,(55)); // Resize program options box
			programOptionsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(40,190,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleBounds(130,190,70,20);
			cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(2,2,242,225);
			contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleSize(256, 262);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		}
		else if (item.equals(Resources.getString("S.IDS_DATAMILL"))) {
			// The same compact layout as the DATADIRECTOR branch, with mask 64.
			options = 64; 
			for (int i=0; i < 13; i++) {
				JComboBox b = (JComboBox) analogBoxes.elementAt(i);
				b.setVisible(false); analogLabels[i].setVisible(false);
			}
			for (int i=0; i < 3; i++) {
				JComboBox b = (JComboBox) daughterBoxes.elementAt(i);
				b.setVisible(false); daughterLabels[i].setVisible(false);
			}
			
			expansionBox.setVisible(false);
			daughterboardBox.setVisible(false);
			
			timeoutLabel.setVisible(false);
			timeoutField.setVisible(false);
			timeoutUnitsLabel.setVisible(false);
			statusLabel.setVisible(false);
			statusBox.setVisible(false);
			
			Resources.scaleBounds(10,125,220,(55)); // Resize program options box
			programOptionsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(40,190,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleBounds(130,190,70,20);
			cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(2,2,242,225);
			contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleSize(256, 262);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		}
		else if((item.equals(Resources.getString("S.IDS_PLANTCONTROLLER"))) ||
				(item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) || 
					item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) ||
					item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) ||
					item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) || 
					item.equals(Resources.getString("S.IDS_XLTOUCH")) )) {    
			// These hosts show ten expansion boxes starting at y 265. Box index 9 lands at 265 +
			// 9*25 = 490, above the buttons at 540.
			options = 4;
			
			// Place expansion slots
			for (int i=0; i < 13; i++) {
				Resources.scaleBounds(75,265+(i*25),140,20);
				JComboBox b = (JComboBox) analogBoxes.elementAt(i);
				b.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
						RDMControlEditor.iconSize, RDMControlEditor.gridX);
				Resources.scaleBounds(20,265+(i*25),55,20);
				analogLabels[i].setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
						RDMControlEditor.iconSize,RDMControlEditor.gridX);

			    // Show only 10 slots
				if (i < 10) {
					b.setVisible(true); analogLabels[i].setVisible(true);
				}
				else {
					b.setVisible(false); analogLabels[i].setVisible(false);
				}
			}
			for (int i=0; i < 3; i++) {
				JComboBox b = (JComboBox) daughterBoxes.elementAt(i);
				b.setVisible(false); daughterLabels[i].setVisible(false);
			}
			if (item.equals(Resources.getString("S.IDS_PLANTCONTROLLER"))) {
				repaint();
			}
			
			daughterboardBox.setVisible(false);
			expansionBox.setText(Resources.getString("RDMControlEditorDialog.expansionBox"));
			Resources.scaleBounds(10,240,220,(280));
			expansionBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			expansionBox.setVisible(true);			

            // Show Data Reporting Timeout and Status Input Type
			timeoutLabel.setVisible(true);
			timeoutField.setVisible(true);
			timeoutUnitsLabel.setVisible(true);
			statusLabel.setVisible(true);
			statusBox.setVisible(true);
			
			Resources.scaleBounds(10,125,220,(110)); // Resize program options box
			programOptionsBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(40,540,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleBounds(130,540,70,20);
			cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);

			Resources.scaleBounds(2,2,242,575);
			contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,
					RDMControlEditor.iconSize,RDMControlEditor.gridX);
			Resources.scaleSize(256, 612);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		}



		// Slot boxes have no item listener, so emptying and refilling them triggers nothing. The
		// host box, element 0, is not touched.
		Vector v = RDMControlEditor.getBoardTypes();

		for (int i=1; i < allBoxes.size(); i++) {
			JComboBox b = (JComboBox) allBoxes.elementAt(i);

			b.removeAllItems();
			for (int j=0; j < v.size(); j++) {
				BoardIoNames desc = (BoardIoNames) v.elementAt(j);
				int boardCategory = desc.group;
				if (i < 4) {
					// The test keeps a board whose group has every bit of the mask set and bit
					// 0x800 clear, so controllers never appear. With insets 1, group 0x003 gives 1
					// and is listed, while 0x801 gives 0x801 and 0x002 gives 0, and both are
					// skipped. With insets 0, every non-controller board passes.
					if ((boardCategory & (insets|0x800)) == insets) {
						b.addItem(desc.title);
					}
				}
				else {
					// Same test with options. For example, options 4 and group 0x006 give 6 &
					// 0x804 = 4, so the board is listed.
					if ((boardCategory & (options|0x800)) == options) {
						b.addItem(desc.title);
					}

				}
			}
			
			// Outside standalone mode, hosts other than those listed get an extra unknown entry at
			// the end of each slot list.
			if ((!RDMControlEditor.standaloneMode) && (!item.equals(Resources.getString("S.IDS_DATAMANAGER"))) &&
					(!item.equals(Resources.getString("S.IDS_PLANTCONTROLLER"))) &&
					(!item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER"))) &&
					(!item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER"))) &&
					(!item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER"))) &&
					(!item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2"))) &&
					(!item.equals(Resources.getString("S.IDS_XLTOUCH"))) 
					) {
				    // add unknown to the end of the list
					b.addItem(Resources.getString("S.IDS_UNKNOWN"));
			}
		}
		// Selections are set for boxes 1 to 13 only. With the minus-three shift, expansion boxes 4
		// to 13 show slots 1 to 10, the ten boxes made visible. Boxes 14 to 16 keep whatever the
		// refill left selected.
		for (int i=1; i < 14; i++) {
			int slot = i;
			if (item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) || item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER"))  || item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) || item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) || item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) || item.equals(Resources.getString("S.IDS_XLTOUCH"))) {
				if (slot > 3) slot -= 3;
			}
			// The document's type id for the slot is turned into the title to select. If that
			// title is not in the refilled list, the non-editable box keeps its current selection.
			int index = RDMControlEditor.getCurrentDocument().getBoardType(slot);
			BoardIoNames desc = RDMControlEditor.getBoardTypeById(index);

			JComboBox b = (JComboBox) allBoxes.elementAt(i);
			if (b != null)
			{
				b.setSelectedItem(desc.title);
				// Outside standalone mode, DATAMANAGER's daughter boxes are shown but locked, the
				// listed hosts' boxes can be edited, and all other hosts' boxes are disabled. In
				// standalone mode every box can be changed.
				if(RDMControlEditor.standaloneMode != true)
				{
					if (item.equals(Resources.getString("S.IDS_DATAMANAGER")))
					{
						if(i < 4)
							b.setEnabled(false);
						else
							b.setEnabled(true);
					}
					else if(item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) || 
							item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) || 
							item.equals(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")) || 
							item.equals(Resources.getString("S.IDS_INTUITIVESTEPPER")) || 
							item.equals(Resources.getString("S.IDS_INTUITIVESTEPPERV2")) ||
							item.equals(Resources.getString("S.IDS_XLTOUCH"))) 
					{
						b.setEnabled(true);
					}
					else
						b.setEnabled(false);
				}	
				else
					b.setEnabled(true);
			}
		}
	}
	/**
	 * The suffix is added only while the title still equals the base title, ignoring case and
	 * surrounding spaces, so repeated calls do not stack suffixes. Otherwise the title is set to
	 * itself and stays the same.
	 */
	public final void appendTitle (String newTitle) {
		if (getTitle().trim().equalsIgnoreCase(Resources.getString("RDMControlEditorDialog.title_label"))) {
			setTitle(getTitle() + newTitle);
		}
		else {
			setTitle (getTitle());
		}
	}
	/**
	 * Sets conflictFound to true and stops at the first analog or digital input or output block
	 * whose boardNum is not -1, meaning it is bound to a board. It never clears the flag, so
	 * setVisible resets it before the call. Other block types are ignored.
	 */
	private void detectAssignedBlocks() {
		// Check whether any I/O block is bound to a board
		Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
		for (int scan = 0; scan < blocks.size(); scan++) {
			Block block = (Block) blocks.elementAt(scan);
			if (block instanceof AInBlock) {
				AInBlock ain = (AInBlock) block;
				if (ain.boardNum != -1) {
					conflictFound = true;
					break;
				}
			}
			else if (block instanceof DInBlock) {								
				DInBlock din = (DInBlock) block;
				if (din.boardNum != -1) {
					conflictFound = true;
					break;
				}				
			}
			else if (block instanceof AOutBlock) {
				AOutBlock aout = (AOutBlock) block;
				if (aout.boardNum != -1) {
					conflictFound = true;
					break;
				}				
			}
			else if (block instanceof DOutBlock) {
				DOutBlock dout = (DOutBlock) block;
				if (dout.boardNum != -1) {
					conflictFound = true;
					break;
				}								
			}
		}
	}
	/**
	 * Fills the given array, indexed by slot, with "title_slot" for each box whose selected title
	 * names a board type, and returns the same array. Only standalone mode and the
	 * PLANTCONTROLLER, INTUITIVECONTROLLER and DATAMANAGER hosts record anything; for any other
	 * host the array comes back all null. The opening record and the save-time comparison both use
	 * this routine, so both sides are built alike.
	 */
	private String[] buildSlotNames(String[] slotNames) {
		// Cleared first because the caller may pass an array that still holds names from an
		// earlier call.
		Arrays.fill(slotNames, null);
		
		String item = (String) hostBox.getSelectedItem();
		BoardIoNames desc;
		
		if (RDMControlEditor.standaloneMode == true ||
				item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) ||
				item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) ||
				item.equals(Resources.getString("S.IDS_DATAMANAGER"))) {
				
				// Record the board selected in each slot as "title_slot"
				for (int i=0; i < allBoxes.size(); i++) {
					// The first four boxes count only in standalone mode or for these hosts
					if (RDMControlEditor.standaloneMode || item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) || item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER")) || i >= 4) {
						JComboBox b = (JComboBox) allBoxes.elementAt(i);
    					String boardItem = (String) b.getSelectedItem();
    					desc = RDMControlEditor.getBoardTypeByName(boardItem);
    					if (desc != null) {
    					    int slot = i;    					    
    					    if (item.equals(Resources.getString("S.IDS_PLANTCONTROLLER")) || item.equals(Resources.getString("S.IDS_INTUITIVECONTROLLER"))) {
    					        // Only these two hosts shift here, so box 4 becomes slot 1. A
    					        // later box can overwrite the entry a daughter box wrote for slots
    					        // 1 to 3.
    					        if (slot > 3) slot -= 3;
    					    }
    					    // slotNames[0] is written at i = 0 from the host box. When the host
    					    // title contains one of these keys, the next box returns at once and
    					    // only slot 0 is recorded. That host combination reaches here only in
    					    // standalone mode.
    					    if (slotNames[0] != null) {
        					    // Stop once slot 0 holds a Mercury II variant
        					    if (slotNames[0].contains(Resources.getString("S.IDS_MERCURY2")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_3PROBES")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_10V_IO")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_10VIN_PROBE")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_10V_IN")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_420_IO")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_3PULSE")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_4PULSE")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_10V_OUT")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_420_OUT")) ||
        					    		slotNames[0].contains(Resources.getString("S.IDS_MERCURY2_420IN_PROBE")) 
        					    		) 
        					    {
        					    	return slotNames;
        					    }
    					    }
    						// Example: board T in slot 2 gives "T_2". Because the slot number is
    						// part of the name, moving the same board to another slot also counts
    						// as a change.
    						slotNames[slot] = desc.title+"_"+slot;  						
    					}
				    }
				}
		}
		
		return slotNames;
	}
	/**
	 * Runs after saveSettings has stored the new board types and built currentSlotNames. For each
	 * slot whose recorded name changed, it gathers the I/O blocks still bound there under the old
	 * name. It removes their scaling entries, clears their binding and binds them again to the
	 * same slot number, named after the board type the document now holds there. Finally it
	 * reactivates and repaints the drawing pane.
	 */
	private void reassignBlocks() {
		// reassign all blocks according to the new configuration for each changed slot
		for (int originIndex = 0; originIndex < originalSlotNames.length; originIndex++) {
			if (originalSlotNames[originIndex] != null) {
				// Same change test as in saveSettings: a null current entry counts as changed.
				if (!(originalSlotNames[originIndex].equalsIgnoreCase(currentSlotNames[originIndex]))) {
					//found conflict;
					
					String conflict = originalSlotNames[originIndex];
					int slot = originIndex;
					// Matching finishes before any block is altered, so each match is judged on
					// the names the blocks had when the scan began.
					Vector toChange = new Vector();  // list of blocks to change slot


					Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
					for (int scan = 0; scan < blocks.size(); scan++) {
						Block block = (Block) blocks.elementAt(scan);
						if (block instanceof AInBlock) {
							AInBlock ain = (AInBlock) block;

							// Same key rule as the save check: board name, underscore, board
							// number, plus an equal slot.
							String matchName = ain.getBoardName()+"_"+ain.boardNum;
							if (conflict.equalsIgnoreCase(matchName)) {
								if (slot == ain.boardNum) {  //found it, it is still assigned
									toChange.add(block);
								}
							}

						}
						else if (block instanceof DInBlock) {								
							DInBlock din = (DInBlock) block;

							// Digital inputs again match on their data name.
							String matchName = din.getDataName()+"_"+din.boardNum;
							if (conflict.equalsIgnoreCase(matchName)) {
								if (slot == din.boardNum) {  //found it, it is still assigned
									toChange.add(block);
								}
							}							
						}
						else if (block instanceof AOutBlock) {
							AOutBlock aout = (AOutBlock) block;

							String matchName = aout.getBoardName()+"_"+aout.boardNum;
							if (conflict.equalsIgnoreCase(matchName)) {
								if (slot == aout.boardNum) {  //found it, it is still assigned
									toChange.add(block);
								}
							}							
						}
						else if (block instanceof DOutBlock) {
							DOutBlock dout = (DOutBlock) block;

							String matchName = dout.getBoardName()+"_"+dout.boardNum;
							if (conflict.equalsIgnoreCase(matchName)) {
								if (slot == dout.boardNum) {  //found it, it is still assigned
									toChange.add(block);
								}
							}																
						}
					}
                   
					// Now change each by unbinding the old, and rebind to the current
				    Vector copy = toChange;
				    // copy refers to the same Vector as toChange, not a duplicate. Nothing adds to
				    // or removes from it during the loop.
				    for (int swap = 0; swap < copy.size(); swap++) {
				        Block block = (Block) copy.elementAt(swap);
				        if (block instanceof AInBlock) {
				            AInBlock ain = (AInBlock) block;
				            try {
				            	// An analog input's entries live in a table chosen by its mode:
				            	// analogScaling for universal inputs and inputScaling otherwise.
				            	// Network inputs also have entries keyed by device and value name.
				            	if (ain.universal) {
				            		Hashtable analogScaling = RDMControlEditor.getCurrentDocument().analogScaling;
				            		AInBlock.removeBoardBindings(analogScaling, ain.boardNum+"", ain.inputNum+"");
				            		analogScaling.remove(ain);
				            		ain.universal = false;
				            	}
				            	else  {
				            		Hashtable inputScaling = RDMControlEditor.getCurrentDocument().inputScaling;
				            		AInBlock.removeNumberedBindings(inputScaling, ain.boardNum+"", ain.inputNum+"");
				            		inputScaling.remove(ain);
				            		if (ain.getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
				            			AInBlock.removeNamedBindings(inputScaling, ain.deviceName, ain.valueName);
				            		}
				            	}
				            }
				            catch (Exception e) {
				                // A failure while removing scaling entries is printed and does not
				                // stop the rebinding below.
				                e.printStackTrace();
				            }
				            // The board fields are cleared only after the removals, because the
				            // removal calls use boardNum and inputNum as keys.
				            ain.boardName = null;
				            ain.boardNum = -1;
				            ain.universal = false;
				            // newSlot only checks whether currentSlotNames has a set entry not
				            // marked unknown. The rebind always targets the block's old slot
				            // number. The boardNum == -1 test limits it to one bind as long as the
				            // bind call changes boardNum. If every entry is null or unknown, the
				            // block stays unbound with boardNum -1.
				            for (int newSlot = 0; newSlot < currentSlotNames.length; newSlot++) {
				                if (currentSlotNames[newSlot] != null) {
				                    if (!currentSlotNames[newSlot].contains(Resources.getString("S.IDS_UNKNOWN"))) {
									    if (ain.boardNum == -1) {
            				                ain = ain.bindToBoard(slot+"", ain);
					                        // The name comes from the type now stored for the
					                        // slot, which after saveSettings is the new board's
					                        // title.
					                        BoardIoNames desc = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(slot));
					                        ain.boardName = desc.title;
				                    	}
				                    }
				                }
				            }
				        }
				        else if (block instanceof DInBlock){
				            DInBlock din = (DInBlock) block;
				            // Digital inputs keep their entries in inputScaling, plus entries
				            // keyed by device and value name when the input type is network.
				            Hashtable inputScaling = RDMControlEditor.getCurrentDocument().inputScaling;
				            try {
				                DInBlock.removeEntries(inputScaling, din.boardNum+"", din.inputNum+"");
				                inputScaling.remove(din);
				        		if (din.getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
				        			DInBlock.removeEntriesByKey(inputScaling, din.deviceName, din.valueName);
				        		}
				            }
				            catch (Exception e) {
				                e.printStackTrace();
				            }
							din.dataName = null;
							din.boardNum = -1;
							for (int newSlot = 0; newSlot < currentSlotNames.length; newSlot++) {
							    if (currentSlotNames[newSlot] != null) {
							        if (!currentSlotNames[newSlot].contains(Resources.getString("S.IDS_UNKNOWN"))) {
									    if (din.boardNum == -1) {
			            				    din = din.connectToInput(slot+"", din);
					                        BoardIoNames desc = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(slot));
					                        din.dataName = desc.title;
								        }
				                    }
								}
							}
				        }
				        else if (block instanceof AOutBlock) {
				            AOutBlock aout = (AOutBlock) block;
				            try {
				            	// Analog outputs use three tables: analogScaling for universal
				            	// outputs, pwmScaling for PWM outputs and outputScaling otherwise.
				            	// Each mode flag is cleared together with its entries.
				            	if (aout.universal) {
				            		Hashtable analogScaling = RDMControlEditor.getCurrentDocument().analogScaling;
				            		AOutBlock.removeKMatches(analogScaling, aout.boardNum+"", aout.outputNum+"");
				            		analogScaling.remove(aout);
				            		aout.universal = false;
				            	}
				            	else if (aout.pwm) {
				            		Hashtable pwmScaling = RDMControlEditor.getCurrentDocument().pwmScaling;
				            		AOutBlock.removePwmMatches(pwmScaling, aout.boardNum+"", aout.outputNum+"");
				            		pwmScaling.remove(aout);
				            		aout.pwm = false;
				            	}
				            	else {
				            		Hashtable outputScaling = RDMControlEditor.getCurrentDocument().outputScaling;
				            		AOutBlock.removeJMatches(outputScaling, aout.boardNum+"", aout.outputNum+"");
				            		outputScaling.remove(aout);
				            	}
				            }
				            catch (Exception e) {
				                e.printStackTrace();
				            }
							// Reset before rebinding so the boardNum == -1 test below lets the
							// first qualifying entry bind.
							aout.boardName = null;
							aout.boardNum = -1;
							aout.universal = false;
							for (int newSlot = 0; newSlot < currentSlotNames.length; newSlot++) {
							    if (currentSlotNames[newSlot] != null) {
							        if (!currentSlotNames[newSlot].contains(Resources.getString("S.IDS_UNKNOWN"))) {
									    if (aout.boardNum == -1) {
			            				    // Same rebind rule as for analog inputs, here through
			            				    // findBlock, and again to the old slot number.
			            				    aout = aout.findBlock(slot+"", aout);
					                        BoardIoNames desc = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(slot));
					                        aout.boardName = desc.title;
								        }
				                    }
								}
							}
				        }
				        else if (block instanceof DOutBlock) {
				            DOutBlock dout = (DOutBlock) block;
				            Hashtable outputScaling = RDMControlEditor.getCurrentDocument().outputScaling;
				            try {
				                // Digital outputs share outputScaling with non-universal analog
				                // outputs.
				                DOutBlock.removeConnections(outputScaling, dout.boardNum+"", dout.outputNum+"");
				                outputScaling.remove(dout);
				            }
				            catch (Exception e) {
				                e.printStackTrace();
				            }
							dout.boardName = null;
							dout.boardNum = -1;
							for (int newSlot = 0; newSlot < currentSlotNames.length; newSlot++) {
							    if (currentSlotNames[newSlot] != null) {
							        if (!currentSlotNames[newSlot].contains(Resources.getString("S.IDS_UNKNOWN"))) {
									    if (dout.boardNum == -1) {
			            				    // Same rebind rule through applyPhysicalIOById, with
			            				    // the name taken from the slot's new board type.
			            				    dout = dout.applyPhysicalIOById(slot+"", dout);
					                        BoardIoNames desc = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(slot));
					                        dout.boardName = desc.title;
								        }
				                    }
								}
							}
				        }

				    }
					
				}
			}
		}
		// Set after all slots have been handled, even when no block changed.
		RDMControlEditor.drawingPane.active = true;
		RDMControlEditor.drawingPane.repaint();
	}
	/**
	 * Only key presses act; typed and released events are ignored.
	 */
	public final void keyTyped (KeyEvent e) {
		
	}
	/**
	 * Enter in the description area, the custom file name field or the timeout field acts like OK:
	 * it saves and hides the dialog. An early return in saveSettings still closes it.
	 */
	public final void keyPressed (KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			saveSettings();
			setVisible(false);
		}
	}
	public final void keyReleased (KeyEvent e) {
		
	}
}
