/*
 * Edits an AlarmBlock's name, index2 and priority in a fixed-layout Swing dialog. The constructor
 * sets the editor's scale factors from the dialog's design size and places every control at scaled
 * coordinates. setVisible loads the block's values into the combo boxes each time the dialog is
 * shown. applyName writes them back when OK is pressed or Enter is typed in the name field. The
 * priority row is shown, and applied, only when board 0 of the current document is an extended
 * board.
 */
package Control.blocks.alarm;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class AlarmBlockDialog extends BlockNameDialog implements KeyListener 
{
    
    private JComboBox indexComboBox;
    
    private JComboBox priorityComboBox;
    private JLabel priorityLabel;

    private int dialogHeight = 162;
    
    
    /**
     * Characters the name field rejects; the constructor removes one '#' from this list.
     */
    private String invalidCharacters = Resources.getString("character.invalid");
    
    
    
    
    public AlarmBlockDialog (JFrame frame, AlarmBlock block) 
    {
        super(frame, block); 
        
        // The 310 by 162 design size and the localized sizes from AlarmBlockDialog.widthEng and
        // heightEng are passed to setScaleFactors before any of the scaleBounds calls below.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("AlarmBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("AlarmBlockDialog.heightEng"));
        
        Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex, RDMControlEditor.gridX,RDMControlEditor.menuCount);

        contentPanel.removeAll();
        
        
        // //////////////////////// //
        // Get invalidCharacters    //
        // //////////////////////// //
        try 
        {
            // Removes the first '#' so block names may contain it. If the list has no '#', indexOf
            // gives -1, deleteCharAt throws, and the catch reloads the full list unchanged.
            StringBuilder answer = new StringBuilder(invalidCharacters);
            answer.deleteCharAt(answer.indexOf("#"));
            answer.trimToSize();
            invalidCharacters = answer.toString();
        }
        catch (StringIndexOutOfBoundsException ex) 
        {
            invalidCharacters = Resources.getString("character.invalid");
        }
        
        
        JLabel label, label1;
        JButton btnOk, btnCancel;
        String[] stringArray;
       
        
        // Each setBounds reads RDMControlEditor.tabWidth, tabHeight, iconSize and gridX right
        // after a scaleBounds call with the unscaled rectangle, so each scaleBounds has to stay
        // directly before the setBounds it sizes. Here the panel's design rectangle is at 2,2,
        // with size 296 by 125.
        Resources.scaleBounds(2, 2, 296, (int) ((dialogHeight)-37));
        contentPanel.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        Resources.scaleSize(310, dialogHeight);
        this.setSize(RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        
        // Block Name
        label = new JLabel(Resources.getString("AlarmBlock.AlarmText"));
        label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        // Names are capped at 32 characters and filtered by invalidCharacters. The field sends
        // both its action events and its key presses to this dialog.
        nameField = new LimitedTextField(block.name, 32, invalidCharacters);
        nameField.addActionListener(this);
        nameField.addKeyListener(this);
        this.setTitle(block.name);
        Resources.scaleBounds(20, 10, 60, 20);
        label.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(90, 10, 195, 20);
        nameField.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        
        
        // Alarm Index
        indexComboBox = new JComboBox();
        // Entries are the strings 1 to 32, so the list position is index2 minus 1. Position 2
        // selects 3, the same default as AlarmBlock.index2.
        stringArray = new String[1 << 5];
        for (int i = 0; i < 1 << 5; i++) 
        {
            stringArray[i] = new Integer(i + 1).toString();
        }
        indexComboBox = new JComboBox(stringArray);
        try 
        {
            indexComboBox.setSelectedIndex(2);
        }
        catch (Exception ex) { }
        Resources.scaleBounds(90, 35, 50, 20);
        indexComboBox.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        indexComboBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        label1 = new JLabel(Resources.getString("AlarmBlock.AlarmIndex"));
        Resources.scaleBounds(20, 35, 70, 20);
        label1.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        label1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        label1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        
        
        // Alarm Priority
        stringArray = new String[256];
        // Each entry from 0 to 255 sits at the position equal to its value, so setVisible can
        // select the block's priority directly. Position 255 matches AlarmBlock's default
        // priority.
        for (int i = 0; i <= 255; ++i) 
        {
            stringArray[i] = new Integer(i).toString();
        }
        priorityComboBox = new JComboBox(stringArray);
        try {
            priorityComboBox.setSelectedIndex(255);
        } catch (Exception ex) {
        }
        Resources.scaleBounds(90, 60, 50, 20);
        priorityComboBox.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        priorityComboBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        priorityLabel = new JLabel(Resources.getString("alarm.AlarmPriority"));
        Resources.scaleBounds(20, 60, 70, 20);
        priorityLabel.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        priorityLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        priorityLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        
        btnOk = new JButton(Resources.getString("S.IDS_OK"));
        btnCancel = new JButton(Resources.getString("S.IDS_CANCEL"));
        Resources.scaleBounds(50, 90, 70, 20);
        btnOk.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        Resources.scaleBounds(175, 90, 70, 20);
        btnCancel.setBounds(RDMControlEditor.tabWidth,  RDMControlEditor.tabHeight,  RDMControlEditor.iconSize,  RDMControlEditor.gridX);
        btnOk.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        btnCancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        contentPanel.add(label);
        contentPanel.add(nameField);
        contentPanel.add(indexComboBox);
        contentPanel.add(label1);
        contentPanel.add(priorityComboBox);
        contentPanel.add(priorityLabel);
        contentPanel.add(btnOk);
        contentPanel.add(btnCancel);
    }

    private void applyName() 
    {
        Object selected;
        String newName = nameField.getText();
        // An empty name shows a message and returns before anything is written, so index and
        // priority also stay unchanged.
        if (newName.length() == 0) 
        {
            MessageDialog3 mdlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
            mdlg.addMessage(Resources.getString("common.Blockmusthaveaname"));
            mdlg.setVisible(true);
            return;
        }
        
        block.setName(newName);
        AlarmBlock dlg = (AlarmBlock) block;
        selected = indexComboBox.getSelectedItem();
        if (selected != null) 
        {
            try 
            {
                // Items are the digit strings built in the constructor, so the parsed value is the
                // number shown; item 5 sets index2 to 5.
                int value = Integer.parseInt((String) selected);
                dlg.index2 = value;
            } catch (Exception e) {
            }
        }
        
        
        // The priority is written only for an extended board; on other boards the block keeps
        // whatever priority it had.
        if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) 
        {
            selected = priorityComboBox.getSelectedItem();
            if (selected != null) 
            {
                try 
                {
                    int value = Integer.parseInt((String) selected);
                    dlg.setPriority(value);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) 
    {
        String cmd;
        cmd = e.getActionCommand();
        // Only the OK label's command applies the fields. The dialog then hides in every case,
        // including Cancel and an empty name. Enter in the name field also arrives here, with the
        // field's text as its command, so here it only hides the dialog; applying it is left to
        // keyPressed.
        if (cmd.equals(Resources.getString("S.IDS_OK"))) 
        {
            applyName();
            
        }
        RDMControlEditor.drawingPane.noop();
        this.setVisible(false);
    }

    @Override
    public final void setVisible(boolean flag) 
    {
        AlarmBlock dlg = (AlarmBlock) block;
        // Before the dialog is shown, the block's current values are copied into the combo boxes
        // so editing starts from them. index2 has to lie in 1 to 32 and priority in 0 to 255,
        // since JComboBox.setSelectedIndex throws for positions outside its list.
        if (flag) 
        {
            indexComboBox.setSelectedIndex(dlg.index2 -  1);
            // Same board check as applyName, so the priority row is hidden exactly when its value
            // would not be applied.
            if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) 
            {
                priorityLabel.setVisible(true);
                priorityComboBox.setVisible(true);
                priorityComboBox.setSelectedIndex(dlg.priority);
            } 
            else 
            {
                priorityLabel.setVisible(false);
                priorityComboBox.setVisible(false);
            }
        }
        super.setVisible(flag);
    }
    
    
    
    @Override
    public final void keyPressed(KeyEvent event) 
    {
        int ee = event.getKeyCode();
        // Enter applies the fields here; closing comes from the field's action event, which
        // actionPerformed handles.
        if (ee == KeyEvent.VK_ENTER) 
        {
            applyName();
        }

    }

}
