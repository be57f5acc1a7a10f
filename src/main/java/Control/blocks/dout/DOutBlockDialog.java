/*
 * Edits a digital output block in a modal-style dialog that picks between a fixed physical output
 * and a network output named by a device and value pair. The constructor lays out every control
 * with absolute, resource-scaled bounds and registers the dialog as item, key and action listener.
 * setVisible reloads the controls from the block each time the dialog is shown, building the board
 * and output lists from the current document's physical I/O through isAvailableOutput.
 * itemStateChanged keeps the output list, name label and visible field set in step with the
 * combos. OK or Enter runs applyChanges, which validates, writes the block and updates the
 * document's outputScaling map before the dialog hides.
 */
package Control.blocks.dout;

import Control.Block;
import Control.BoardIoNames;
import Control.BlockNameDialog;
import Control.PageModel;
import Control.IntStringPairB;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Dialog for a DOutBlock; it listens to its own combos for item changes and to its text fields for
 * Enter, and its action handler serves the OK and Cancel buttons.
 */
public class DOutBlockDialog extends BlockNameDialog implements
    ItemListener, KeyListener
{
    /**
     * Offers the two output modes, fixed and network, and drives which group of fields is shown.
     */
    private JComboBox typeCombo = new JComboBox();
    private JLabel typeLabel = new JLabel(Resources.getString("common.Type"));
    /**
     * Holds board numbers as strings, for example "3", filled in setVisible with only the boards
     * that have at least one available output.
     */
    private JComboBox boardCombo = new JComboBox();
    /**
     * Holds the labels of the available outputs on the selected board, rebuilt by refreshOutputs
     * whenever the board changes.
     */
    private JComboBox outputCombo = new JComboBox();
    /**
     * Shows the display name of the selected physical output, or "Unused" when the board and label
     * match no physical I/O.
     */
    private JLabel outputNameLabel = new JLabel();
    /**
     * Shows the title of the selected board's type, set in refreshOutputs.
     */
    private JLabel boardNameLabel = new JLabel();
    private JLabel boardLabel = new JLabel(Resources.getString("common.Board"));
    private JLabel outputLabel = new JLabel(Resources.getString("common.Output"));

    // DDE device name and value name fields
    private LimitedTextField deviceNameField = new LimitedTextField(Resources.getString("common.device_name"));
    /**
     * Network value name, limited to 32 characters, stored as the second string of the block's
     * outputScaling entry.
     */
    private LimitedTextField valueNameField = new LimitedTextField(Resources.getString("common.value_name"), 32);
    /**
     * Placed at the same bounds as the board label, so it and boardLabel must never be visible
     * together; applyName and showNetworkFields switch between them.
     */
    private JLabel deviceLabel = new JLabel(Resources.getString("common.Device"));
    /**
     * Shares its position with the output label, so only one of the two is shown at a time.
     */
    private JLabel valueLabel = new JLabel(Resources.getString("common.Value"));

    // Internal, broadcast and invert options of the DOutBlock
    private JCheckBox internalCheckBox;
    /**
     * Shown and read only when Resources.supportsBroadcast is true for the current document;
     * otherwise the block's broadcast flag is left untouched.
     */
    private JCheckBox broadcastCheckBox;
    /**
     * Copied into block.invert on a successful apply.
     */
    private JCheckBox invertCheckBox;

    /**
     * Output type labels accepted by isAvailableOutput; it holds a single relay type entry, added
     * at the end of the constructor.
     */
    private Vector ioTypes = new Vector();
    
        /**
         * Dialog height in unscaled units; the window is 322 by 341 and the content panel is 308
         * by 304 (341 minus 37).
         */
        private int dialogHeight = 341;
        
    
    /**
     * Builds the whole layout once; the block's current settings are loaded later, each time
     * setVisible runs.
     */
    public DOutBlockDialog(JFrame parent, DOutBlock block)
    {
        // Field initializers of this class run only after this call returns, so any setVisible the
        // superclass triggers here sees boardCombo still null.
        super(parent, block);
        //---------- Dialog Location ----------  
            RDMControlEditor.iconSize = 310;
            RDMControlEditor.gridX = dialogHeight;
            // Both Integer constructors throw NumberFormatException if these resource strings are
            // not plain integers, which would abort construction.
            RDMControlEditor.menuIndex = new Integer(Resources.getString("DOutBlockDialog.widthEng")); 
            RDMControlEditor.menuCount = new Integer(Resources.getString("DOutBlockDialog.heightEng"));
            // Scale factors come from the design size (310 by 341) and the size values read from
            // resources; every later scaleBounds and scaleSize call depends on them being set
            // first.
            Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex , RDMControlEditor.gridX, RDMControlEditor.menuCount);
            // Drops whatever the superclass placed on the content panel, so only the components
            // added below remain.
            contentPanel.removeAll();
            
            // Each scaleBounds is followed by a setBounds that reads the shared RDMControlEditor
            // static fields, so every pair must stay adjacent; moving a component's setBounds away
            // from its own scaleBounds would give it another component's rectangle.
            Resources.scaleBounds(2, 2, 308, dialogHeight - 37);
            contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            
            // Sizes the window to the scaled 322 by 341, a little larger than the content panel to
            // leave room around it.
            Resources.scaleSize(322, dialogHeight);
            setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        
        //---------- Dialog Location ----------
            
            
            
        setTitle(block.name);
        
        // Add the name field

        JLabel nl = new JLabel(Resources.getString("common.Name"));        
        // Replaces the inherited name field with a fresh one holding the block name, capped at 32
        // characters.
        nameField = new LimitedTextField(block.name, 32);
        // Enter in this field applies the changes through keyPressed, like pressing OK.
        nameField.addKeyListener(this);
        
    //------------------- Name label bounds ------------------------------------------------------------------   
        
        
  
        nl.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); //Set font for name label 
        // Name label at 20,10, sized 50 by 20, to the left of the name field.
        Resources.scaleBounds(20,10,50,20);
        nl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nl.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label
        

        
  //------------------- text field bounds --------------------------------------------------------------------           
        Resources.scaleBounds(70,10,227,20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); //Set font for text field   
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));//Set Border for text field
        
        
        // Internal checkbox for hidden blocks and broadcast checkbox
        internalCheckBox = new JCheckBox(Resources.getString("common.Internal"));
            internalCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            internalCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            // The three check boxes share row y = 35: internal at x 66, invert at x 129 and
            // broadcast at x 222.
            Resources.scaleBounds(66,35,67,20);
            internalCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            internalCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            
        broadcastCheckBox = new JCheckBox(Resources.getString("common.Broadcast"));
            broadcastCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            broadcastCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            Resources.scaleBounds(222, 35, 85, 20);
            broadcastCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            broadcastCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        
        invertCheckBox = new JCheckBox(Resources.getString("common.Invert_output"));
            
            invertCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            invertCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            
            Resources.scaleBounds(129,35,96,20);
            invertCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            invertCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
     

        Resources.scaleBounds(20,75,70,20);
        typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        typeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); //Set font for type label 
        typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label

        Resources.scaleBounds(70,75,100,20);
        typeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Registered before items are added, so each addItem below that changes the selection
        // already reaches itemStateChanged.
        typeCombo.addItemListener(this);

        // These two entries must equal the strings returned by block.getOutputMode, because
        // setVisible selects the item by equality.
        typeCombo.addItem(Resources.getString("S.IDS_FIXED"));
        typeCombo.addItem(Resources.getString("S.IDS_NETWORK"));
        typeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); //Set font for combo box         

        // Board changes repopulate the output combo through itemStateChanged.
        boardCombo.addItemListener(this);  
        
        Resources.scaleBounds(70, 100, 100, 20);
        boardCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        boardCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); //Set font for combo box         
        boardNameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        
        Resources.scaleBounds(175,100,120,20);
        boardNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        Resources.scaleBounds(20,100,45,20);
        boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label

        
        Resources.scaleBounds(70,125,100,20);
        outputCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Output changes fall through to refreshOutputName at the end of itemStateChanged.
        outputCombo.addItemListener(this);
        outputCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); //Set font for combo box     
        
        Resources.scaleBounds(20,125,50,20);
        outputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        outputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        outputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label
        
        outputNameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        
        Resources.scaleBounds(175,125,80,20);
        outputNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);        

        
        // Device label and field use the board row bounds (y = 100), and value label and field
        // below use the output row (y = 125); the two groups overlap by design and are toggled
        // visible.
        Resources.scaleBounds(20,100,45,20);
        deviceLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);        
        deviceLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label
        deviceLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        
        Resources.scaleBounds(70,100,100,20);
        deviceNameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);      
        deviceNameField.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        deviceNameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));//Set Border for text field
        // Enter in the device or value field applies the changes like OK.
        deviceNameField.addKeyListener(this);
        
        
        Resources.scaleBounds(20,125,50,20);
        valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);     
        valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label
        valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        
        Resources.scaleBounds(70,125,100,20);
        valueNameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);              
        valueNameField.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        valueNameField.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        valueNameField.addKeyListener(this);        
        valueNameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));//Set Border for text field

        TextLabelPanel p = new TextLabelPanel(
            Resources.getString("common.Output_Mapping"));  
        // The mapping frame spans y 57 to 264 and encloses the type, board, output and warning
        // rows.
        Resources.scaleBounds(10,57,287,207);
        p.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        p.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        
       //-------------------Warnings Bounds----------------------                      
                                                
        JLabel warning = new JLabel(Resources.getString("aoutdiaWarn.warning"));
        // The four warning labels stack from y 150 in 15-unit steps and are always added.
        Resources.scaleBounds(20,150,65,15);
        warning.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);    
        warning.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        warning.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label
        
        JLabel warning1 = new JLabel(Resources.getString("aoutdiaWarn.warning1"));
        warning1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(80,150,230,15);
        warning1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);  
        
        JLabel warning2 = new JLabel(Resources.getString("aoutdiaWarn.warning2"));
        warning2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(20,165,260,15);
        warning2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);  
        
        JLabel warning3 = new JLabel(Resources.getString("aoutdiaWarn.warning3"));
        warning3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(20,180,260,15);
        warning3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);  
        
        JLabel note = new JLabel(Resources.getString("common.Note"));
        // The note and the three conflict lines are built here but added only when board 0
        // supports both modes, as checked below.
        Resources.scaleBounds(20,210,35,15);
        note.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        note.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        note.setForeground(Color.decode(Resources.getString("S.labelColorBlue"))); //Set Foreground color of the label
        
        JLabel warning4 = new JLabel(Resources.getString("common.Fixed_inputs"));
        warning4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(50,210,245,15);
        warning4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);  
        
        JLabel warning5 = new JLabel(Resources.getString("common.conflict_settings"));
        warning5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(20,225,276,15);
        warning5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);  
        
        JLabel warning6 = new JLabel(Resources.getString("common.anotherIO"));
        warning6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(20,240,265,15);
        warning6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);  

        
        //-------------------Warnings Bounds----------------------                      
        
        
        contentPanel.add(warning);
        contentPanel.add(warning1);
        contentPanel.add(warning2); 
        contentPanel.add(warning3);
        
        // With no document loaded the board type cannot be queried, so the conditional note lines
        // are skipped.
        if(RDMControlEditor.getCurrentDocument() != null) {// No document may be loaded
            // Only board 0's type is consulted; when it is fixed-only or network-only, no mode
            // conflict can arise and the note stays hidden.
            if(!Resources.isFixedOnlyBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)) 
               && !Resources.isNetworkOnlyBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))){// Only when the driver supports both fixed and network

                contentPanel.add(note);
                contentPanel.add(warning4); 
                contentPanel.add(warning5);
                contentPanel.add(warning6);
            }                  
        }

        // A JButton's action command defaults to its text, so actionPerformed recognizes OK and
        // Cancel by comparing with these same resource strings.
        JButton okButton = new JButton(Resources.getString("S.IDS_OK")); 
        // OK at x 50 and Cancel at x 190, both on row y = 274 below the mapping frame.
        Resources.scaleBounds(50,274,70,20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); //Set font for button     
        okButton.addActionListener(this);
        
        
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));      
        Resources.scaleBounds(190,274,70,20);                  
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); //Set font for button     
        cancelButton.addActionListener(this);

        // Add the type label
        contentPanel.add(typeLabel);
        // Add the type combo
        contentPanel.add(typeCombo);
        // Add the board combo
        contentPanel.add(boardLabel);
        // The board name label sits right of the board combo at x 175.
        contentPanel.add(boardCombo);
        contentPanel.add(boardNameLabel);        
        contentPanel.add(outputCombo);
        // Add the output label
        contentPanel.add(outputLabel);
        contentPanel.add(outputNameLabel);   
        
        // Add DDE text fields
        contentPanel.add(deviceLabel);
        // Device and value components are added too, but their visibility is set per mode in
        // setVisible.
        contentPanel.add(deviceNameField);
        contentPanel.add(valueLabel);
        contentPanel.add(valueNameField);
        
        // add the output mapping panel
        contentPanel.add(p);
        
        // Add the name label
        contentPanel.add(nl);

        // Add the name field to the dialog
        contentPanel.add(nameField);

        // Add internal checkbox for hidden blocks 
        contentPanel.add(internalCheckBox);
        
        // Add broadcast checkbox 
        contentPanel.add(broadcastCheckBox);
        
        // All components are added last to the same panel with absolute bounds; the panel's
        // earlier removeAll means these are the only children.
        contentPanel.add(invertCheckBox);

        
        // Add the buttons
        contentPanel.add(okButton);
        // Both buttons route to actionPerformed on this dialog.
        contentPanel.add(cancelButton);
        
        // Add the acceptable IO types
        ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_RELAY"));
    }
    
    /**
     * Returns true only when the I/O exists, is an output, has the unused mode, has a type label
     * listed in ioTypes and has no output mapping held by a block other than this dialog's block.
     */
    private boolean isAvailableOutput(PhysicalIOInfo io)
    {
        // Stays false for a null I/O, an input, a used mode or an unlisted type.
        boolean b = false;
        if (io != null && // The I/O isn't null
            io.isOutput() && // it's an output
            io.mode.equals(Resources.getString("S.IDS_MODE_UNUSED"))) // its unused
        {  // See if the IO Type is acceptable
            // The type label comes from the document by board and index, not from the
            // PhysicalIOInfo itself.
            String ioType = RDMControlEditor.getCurrentDocument().getOutputLabel(io.board, io.index);
            // Exact string match against the accepted labels; for example a relay output on board
            // 2 passes, any other type label does not.
            boolean acceptable = ioTypes.indexOf(ioType) >= 0;
            
            // Also make sure no one is writing to this output
            if (acceptable) {
                // hasOutputMapping is given this block so that the block's own mapping is not
                // counted against its output.
                b = !(RDMControlEditor.getCurrentDocument().
                    hasOutputMapping(block, io.board, io.index));
            }
        }
        return b;
    }
    
    /**
     * Reloads every control from the block before showing or hiding, so each opening reflects the
     * block's stored state and unsaved edits from a cancelled opening are discarded.
     */
    @Override
    public void setVisible(boolean b)
    {
        // Skips the reload when this runs before field initialization, in which case the combos do
        // not exist yet.
        if (boardCombo != null) {
            
            DOutBlock block = (DOutBlock)this.block;
            
            // Broadcast is offered only for documents that support it; the same check guards
            // reading and writing the flag.
            if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
                broadcastCheckBox.setVisible(true);   
            } else {
                broadcastCheckBox.setVisible(false);            
            }

            // Any exception while loading is printed and the dialog is still shown by the call at
            // the end.
            try {
                
                // set the type combo box
                String type = block.getOutputMode();                
                // Selecting the mode may fire itemStateChanged, which toggles the field groups
                // before the explicit toggle further down.
                typeCombo.setSelectedItem(type);

                // set the board combo box - build the list of boards
                int  i, j;
                // Clearing and refilling the board combo fires item events, which rebuild the
                // output list for the first board added.
                boardCombo.removeAllItems();
                // Boards 0 through 13 are scanned; a board is listed when at least one of its I/Os
                // passes isAvailableOutput.
                for (i=0; i<14; i++) {
                    int count = 0;
                    Vector v = RDMControlEditor.getCurrentDocument()
                        .physicalIOs;
                    for (j = 0; j < v.size(); j++) {
                        PhysicalIOInfo io = (PhysicalIOInfo)v.elementAt(j);
                        if (io != null && io.board == i && isAvailableOutput(io)) {
                            // The break stops at the first available output, so count is only ever
                            // 0 or 1 and acts as a found flag.
                            count++;
                            break;
                        }                    
                    }
                    if (count > 0) {
                        // Stored as a string, so later lookups compare and parse strings; a board
                        // 5 with one free relay output appears as "5".
                        boardCombo.addItem(""+i);
                    }
                }
                boardCombo.updateUI();

                // Now select our current item
                int bn = block.boardNum;
                int on = block.outputNum;
                boolean bv = false;
                
                // bv ends true when the block has no board or its board is in the list; it is
                // false only for a stored board that has no available output.
                if (bn >= 0) {
                    // If it's not in the list of available boards, then we need
                    // to warn the user
                    for (i=0; i<boardCombo.getItemCount(); i++) {
                        String s = (String)boardCombo.getItemAt(i);
                        // Matches the stored board by its string form, the same form used when the
                        // list was built.
                        if (s.equals(""+bn)) {
                            bv = true;
                        }
                    }
                } else {
                    bv = true;
                }

                // Warn if a fixed block's board is not available
                if (block.getOutputMode().equals(
                    Resources.getString("S.IDS_FIXED")) && !bv)
                {
                    // Warn the user
                    MessageDialog3 md;
                    md = new MessageDialog3(RDMControlEditor.getParentFrame(),
                        Resources.getString("common.ERROR"), true);
                    md.addMessage(Resources.getString("common.board_conflicts"));
                    md.addMessage(Resources.getString("common.DMDD"));
                    md.addMessage("");
                    md.addMessage(Resources.getString("common.use_board")+bn+".");
                    md.addMessage(Resources.getString("common.notanalog_output"));
                    md.addMessage("");
                    md.addMessage(Resources.getString("common.output_selection"));
                    md.addMessage(Resources.getString("common.avoid_erroneous"));
                    md.setVisible(true);
                }
                // With an empty board list the board and output selection is left alone, and
                // outputs are not refreshed.
                if (boardCombo.getItemCount() > 0) {
                    if (bn >= 0) {
                        // If the stored board is not in the list, this selection has no effect and
                        // the combo keeps its first board.
                        boardCombo.setSelectedItem(""+bn);
                    } else {
                        boardCombo.setSelectedItem(new Integer(0));
                    }
                    // Rebuilds the output list for whichever board ended up selected before the
                    // stored output is looked up.
                    refreshOutputs();
                    if (on >= 0) {
                        // Select the stored output on the selected board
                        String selectedBoard = (String)boardCombo.getSelectedItem();
                        int board = -1;
                        if (selectedBoard != null) {
                            // Parses the selected board; board stays -1 when nothing is selected.
                            board = Integer.parseInt(selectedBoard);
                        }
                        RDMControlEditor.getCurrentDocument();
                        // Finds the block's output by board and index, then selects it by label;
                        // when it is not among the listed outputs the selection stays as it was.
                        PhysicalIOInfo ioi = PageModel.findPhysicalIOByIndex(board, on,
                            Resources.getString("S.IDS_OUTPUT"));
                        if (ioi != null) {
                            outputCombo.setSelectedItem(ioi.label);
                        }
                        repaint();
                    }
                }
                
                // The type can only be chosen when boards are available and the board is not network only
                boolean enable = true;
                // Mode choice is locked when no board has a free output or board 0 is
                // network-only.
                if (boardCombo.getItemCount() <= 0 ||
                    Resources.isNetworkOnlyBoard(
                    RDMControlEditor.getCurrentDocument().getBoardType(0)))
                {
                    enable = false;
                }
                typeCombo.setEnabled(enable);
                
                // Populate DDE device and value name fields
                String deviceName = block.deviceName;
                String valueName = block.valueName;
                
                deviceNameField.setText(deviceName);
                valueNameField.setText(valueName);

                // Shows the field group that matches the stored mode; a mode string matching
                // neither leaves the groups as they are.
                if(type.equals(Resources.getString("S.IDS_FIXED"))) {
                    applyName();
                } else if(type.equals(Resources.getString("S.IDS_NETWORK"))) {
                    showNetworkFields();
                }
                
                internalCheckBox.setSelected(block.internal);
                if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
                    broadcastCheckBox.setSelected(block.broadcast);
                }
                
                invertCheckBox.setSelected(block.invert);

                // Runs last so the output name label reflects the final board and output
                // selection.
                refreshOutputName();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Called on every path, including after a caught exception, so the dialog is still shown
        // or hidden as requested.
        super.setVisible(b);
        
    }
    
    /**
     * Shows the fixed mapping group and hides the network group; the two occupy the same rows.
     */
    private void applyName() // Toggle fields based on block type
    {
        boardLabel.setVisible(true);
        boardCombo.setVisible(true); 
        boardNameLabel.setVisible(true); 
        outputCombo.setVisible(true); 
        outputLabel.setVisible(true);
        outputNameLabel.setVisible(true); 
        deviceNameField.setVisible(false);
        deviceLabel.setVisible(false);
        valueNameField.setVisible(false);
        valueLabel.setVisible(false);
    }

    /**
     * Shows the network device and value fields and hides the board and output rows that share
     * their positions.
     */
    private void showNetworkFields()// Toggle fields based on block type
    {
        boardLabel.setVisible(false);
        boardCombo.setVisible(false);
        boardNameLabel.setVisible(false);
        outputCombo.setVisible(false);
        outputLabel.setVisible(false);
        outputNameLabel.setVisible(false);
        deviceNameField.setVisible(true);
        deviceLabel.setVisible(true);
        valueNameField.setVisible(true);
        valueLabel.setVisible(true);
    }
    
    /**
     * Looks up the physical I/O by selected board and output label and shows its display name, or
     * "Unused" when none matches.
     */
    private void refreshOutputName()
    {
        String ch = (String)boardCombo.getSelectedItem();
        String se = (String)outputCombo.getSelectedItem();
        boolean found = false;
        // With no board or no output selected the label keeps its previous text.
        if (ch != null && se != null) {
            // Board entries are numeric strings, so parseInt gives the board number, for example
            // "3" becomes 3.
            int c = Integer.parseInt(ch);
            RDMControlEditor.getCurrentDocument();
			PhysicalIOInfo io = PageModel.findPhysicalIO(c, se, Resources
                .getString("S.IDS_OUTPUT"));
            if (io != null) {
                outputNameLabel.setText(io.displayName);
                found = true;
            }
            if (!found) {
                outputNameLabel.setText("Unused");
            }
        }
    }    

    /**
     * Rebuilds the output combo for the selected board, using board 0 when nothing is selected,
     * and updates the board name label.
     */
    private void refreshOutputs()
    {
        int i;
        int c = 0;
                
        if (boardCombo.getSelectedItem() != null)
        {
            c = Integer.parseInt((String)boardCombo.getSelectedItem());
        }
        
        // The board name label keeps its old text when no board type matches.
        BoardIoNames bd = RDMControlEditor.getBoardTypeById(
            RDMControlEditor.getCurrentDocument().getBoardType(c));
        if (bd != null) {
            boardNameLabel.setText(bd.title);
        }
        

        // Populate the available outputs                                
        outputCombo.removeAllItems();

        // setup combobox entries            
        Vector v = RDMControlEditor.getCurrentDocument().physicalIOs;
        // Lists, in physical I/O order, the label of each I/O on board c that passes
        // isAvailableOutput.
        for (i=0; i<v.size(); i++) {
            PhysicalIOInfo io = (PhysicalIOInfo)v.elementAt(i);
            if (io != null) {
                if (io.board == c && isAvailableOutput(io)) {
                    outputCombo.addItem(io.label);
                }                    
            }
        }
        repaint();
    }

    /**
     * Validates the inputs, writes them to the block and updates the document's outputScaling map;
     * returns false after showing an error so the caller keeps the dialog open.
     */
    private boolean applyChanges()
    {
        DOutBlock block = (DOutBlock)this.block;        
            String t = (String)typeCombo.getSelectedItem();
            // An empty name is rejected before anything is written to the block.
            String n = nameField.getText();
                //-------------- Validations ------------------------
                            if (n.length() == 0) 
                            {
                                // announce the error
                                MessageDialog3 md;
                                md = new MessageDialog3(RDMControlEditor
                                    .getParentFrame(), 
                                    Resources.getString("common.Namingproblem"), true);
                                md.addMessage(Resources.getString("common.Blockmusthaveaname"));
                                md.setVisible(true);
                                return false;
                            }                
                //-------------- Validations ------------------------
        block.setName(n);
        // Name and mode are written before the fixed-selection check below, so they stay set on
        // the block even when that check returns false.
        block.setOutputMode(t);
        
        if (t.equals(Resources.getString("S.IDS_FIXED"))) {
            // A fixed block needs both a board and an output; an index of -1 means that combo has
            // no selection.
            int a = boardCombo.getSelectedIndex();
            int b = outputCombo.getSelectedIndex();
            if (a < 0 || b < 0) {
                // Show the error
                MessageDialog3 md;
                md = new MessageDialog3(getParentFrame(),
                    Resources.getString("common.Invalid_Selection"), true);
                md.addMessage(Resources.getString("common.fixed_output"));
                md.setVisible(true);
                return false;
            }
        }
        
        // The check boxes are copied after the fixed-selection check, so they are written only
        // when that check passes.
        block.internal = internalCheckBox.isSelected();
        
        if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())){
            block.broadcast = broadcastCheckBox.isSelected();
        }
        
        block.invert = invertCheckBox.isSelected();

        // Internal blocks are exempt from the duplicate name check.
        if (!block.internal){// Check for duplicate names unless the block is internal
            RDMControlEditor.getCurrentDocument().checkDuplicateName(this.block);
        }
                
        // Map fixed type blocks to their physical output        
        if (t.equals(Resources.getString("S.IDS_FIXED"))) {
            // Safe to parse here because the earlier check guaranteed a selected board.
            int a = Integer.parseInt((String)boardCombo.getSelectedItem());
            String n1;
            String n2;

            n1 = boardNameLabel.getText();
            n2 = (String)outputCombo.getSelectedItem();
            RDMControlEditor.getCurrentDocument();
            // Resolves the chosen output label to its physical index; if no I/O matches, the
            // block's mapping and outputScaling are left as they were.
            PhysicalIOInfo io = PageModel.findPhysicalIO(a, n2, Resources
                .getString("S.IDS_OUTPUT"));
            if (io != null) {
                block.boardNum = a;
                block.outputNum = io.index;
                // Stores the board type title shown in the dialog as the block's board name.
                block.boardName = n1;            
                ((PageModel)RDMControlEditor.getCurrentDocument())
                    .outputScaling.put(this.block,
                    new IntStringPairB(a, io.index));
            }

        } else if (t.equals(Resources.getString("S.IDS_NETWORK"))) {// DDE outputs

            String n1 = deviceNameField.getText();
            String n2 = valueNameField.getText();

            // outputScaling maps each block to its mapping; network entries hold the device in
            // stringValue and the value in secondStringValue.
            Hashtable h = RDMControlEditor.getCurrentDocument()
                .outputScaling;
            Enumeration e2 = h.keys();

            boolean device = n1.length() > 0;
            boolean value = n2.length() > 0;

            // A conflict is reported only when both names are filled in; an empty device or value
            // is still stored without comparison.
            if(device && value){//Only compare device and value names if fields are filled in 
                while (e2.hasMoreElements()) {
                    Block b2 = (Block)e2.nextElement();
                    // The block's own entry is skipped so re-applying unchanged names does not
                    // conflict with itself.
                    if (b2 != this.block) {
                        IntStringPairB p2 = (IntStringPairB)h.get(b2);                            
                        String v5 = p2.secondStringValue;

                        // A conflict needs both names equal; for example device A with value X
                        // clashes only with another A and X pair, not with A and Y.
                        if (p2.stringValue.equals(n1) && v5.equals(n2)) {

                            // Show the error
                            MessageDialog3 md;
                            md = new MessageDialog3(
                                RDMControlEditor.getParentFrame(), Resources
                                .getString("common.outPutmapping_conflict"),true);
                            md.addMessage(Resources.getString("common.already_mapped"));
                            md.addMessage(Resources.getString("common.another_output"));
                            md.addMessage("");
                            md.addMessage(Resources.getString("common.different_device"));
                            md.addMessage(Resources.getString("common.try_again"));
                            md.setVisible(true);
                            return false;
                        }
                    }
                }
            }
                // Replaces the block's previous entry, whether fixed or network, with the new
                // device and value pair.
                h.remove(block);

                block.deviceName = n1;
                block.valueName = n2;

                h.put(this.block, new IntStringPairB(n1, n2));         
            }

            RDMControlEditor.drawingPane.noop();
            // Reached after a successful apply in either mode, or when the mode matched neither
            // branch.
            return true;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        // OK stays open when applyChanges fails so the user can correct the input.
        if (cmd.equals(Resources.getString("S.IDS_OK"))) {
            if (applyChanges()) {
                super.setVisible(false);
            } else {
                super.setVisible(true);
            }
            return;
        } else if (cmd.equals(Resources.getString("S.IDS_CANCEL"))) {
            // do nothing
        }
        // This runs for Cancel and for any other command, so the dialog is hidden for them. OK
        // returns above and hides the dialog only when applyChanges succeeded.
        super.setVisible(false);
    }
            
    /**
     * Handles combo events only; each selection change in Swing delivers a deselect and a select
     * event, so this body can run twice per change.
     */
    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Do our work            
        ItemSelectable is = ev.getItemSelectable();
        if (is instanceof JComboBox) {
            // A new board rebuilds the output list and enables the output combo only when that
            // board has available outputs.
            if (ev.getSource() == boardCombo) {
                // repopulate the available output list
                try {
                    refreshOutputs();
                    if (outputCombo.getItemCount() > 0) {
                        outputCombo.setSelectedItem(new Integer(0));
                        outputCombo.setEnabled(true);
                    } else {
                        outputCombo.setEnabled(false);
                    }
                    refreshOutputName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ev.getSource() == typeCombo) {
                try {
                    String t = (String)typeCombo.getSelectedItem();
                    // Switching mode only toggles which group is visible; nothing is written to
                    // the block until apply.
                    if (t.equals(Resources.getString("S.IDS_NETWORK"))) {
                        // do the enable/disable
                        showNetworkFields();
                    } else if (t.equals(Resources.getString("S.IDS_FIXED"))) {
                    
                        applyName();// Toggle fields based on block type
                    }
                    // The output combo is enabled exactly when it has entries, whichever mode was
                    // picked.
                    if (outputCombo.getItemCount() > 0) {
                        outputCombo.setEnabled(true);
                    } else {
                        outputCombo.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.repaint();
            }
            // Runs for any combo event, including changes in the output combo itself, so the
            // output name label follows each selection.
            refreshOutputName();
        }
        
    }
    
    @Override
    public void keyPressed(KeyEvent ev)
    {
        int kc = ev.getKeyCode();
        // Enter in the name, device or value field acts like OK, keeping the dialog open when
        // apply fails.
        if (kc == KeyEvent.VK_ENTER) {
            // do the ok thing
            if (applyChanges()) {
                super.setVisible(false);
            } else {
                super.setVisible(true);
            }
        }
    }
    
}
