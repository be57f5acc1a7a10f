/*
 * Edits a defrost timer block's name, channel and simulated on/off state. The constructor builds
 * the controls once and sizes them through the shared RDMControlEditor fields, which it overwrites
 * as scratch values for the scaling calls. Each time the dialog is shown, setVisible copies the
 * block's current values into the controls. OK, or Enter in the name field, writes them back
 * through applyName before hiding, and Cancel hides without writing.
 */
package Control.blocks.defrost;

import Control.RDMControlEditor;
import Control.Resources;
import Control.LimitedTextField;
import Control.BlockNameDialog;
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
 * Dialog to edit the name, the channel and the simulation value of a
 * defrost timer block.
 */
public class DefrostTimerBlockDialog extends BlockNameDialog implements KeyListener {

    /** Channel selection, 1 to 100. */
    private JComboBox channelBox;

    /** Result of toggle dialog */
    private JRadioButton onButton=new JRadioButton();
    private JRadioButton offButton=new JRadioButton();


    /**
     * Unscaled design height: the content panel is made 37 units shorter than this, and the value
     * also goes to RDMControlEditor.gridX before the scale factors are set.
     */
    private int dialogHeight = 180;

    /**
     * Constructor for this dialog.
     */
     public DefrostTimerBlockDialog(JFrame frame, DefrostTimerBlock block) {
        super(frame, block);

        // These static RDMControlEditor fields are shared, and this overwrites them with 310 and
        // the dialog height as the design size, so any other reader of these fields sees this
        // dialog's values afterwards.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        // Both resource strings must hold integers, or new Integer throws NumberFormatException
        // and the constructor fails.
        RDMControlEditor.menuIndex = new Integer(Resources.getString("DefrostTimerBlockDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("DefrostTimerBlockDialog.heightEng")).intValue();
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        // Clearing the panel drops anything BlockNameDialog placed in it, so only the components
        // added at the end of this constructor appear.
        contentPanel.removeAll();
        // Each setBounds or setSize below reads the RDMControlEditor fields straight after a
        // Resources scale call, so each scale call and the call that reads it must stay adjacent
        // and in this order.
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        Resources.scaleSize(310, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        setTitle(((DefrostTimerBlock)block).name);


        /* Set up text field for entry of Block name. */
        JLabel namePrompt = new JLabel(Resources.getString("common.Name"));
        namePrompt.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        nameField = new LimitedTextField(((DefrostTimerBlock)block).name,32);
        // This is the only component given the key listener, so Enter applies and closes only
        // while the name field has focus.
        nameField.addKeyListener(this);

        Resources.scaleBounds(20, 10, 50, 20);
        namePrompt.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        namePrompt.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(90, 10, 195, 20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        nameField.setBorder(BorderFactory.createMatteBorder(1,1,1,1, 
                Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        
        /* Set up Ok and Cancel buttons. */
        JButton okayAction = new JButton(Resources.getString("S.IDS_OK"));
        JButton cancelAction = new JButton(Resources.getString("S.IDS_CANCEL"));

        Resources.scaleBounds(50, 113, 70, 20);
        okayAction.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(175, 113, 70, 20);
        cancelAction.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okayAction.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelAction.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        /* Set up channel selection. */
        channelBox = new JComboBox<String>();
        Resources.scaleBounds(90, 35, 45, 20);
        channelBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        channelBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        JLabel channelPrompt = new JLabel(Resources.getString("common.Channel"));
        channelPrompt.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        channelPrompt.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(20, 35, 60, 20);
        channelPrompt.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // Items are the strings "1" to "100", so setVisible selects by the channel's string form
        // and applyName parses the string back to an int.
        for (int i=1; i<=100; i++) {
            channelBox.addItem(i+"");
        }

        /* Register the buttons with their listener. */
        okayAction.addActionListener(this);
        cancelAction.addActionListener(this);

        // This replaces the button made by the field initializer; On starts unselected and Off
        // selected until setVisible sets the pair from the block.
        onButton  = new JRadioButton(Resources.getString("common.On"), false);
        onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(87, 75, 60, 20);
        onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);


        offButton = new JRadioButton(Resources.getString("common.Off"), true);
        offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(150, 75, 60, 20);
        offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // Grouping makes the buttons exclusive, so selecting one clears the other.
        ButtonGroup simButtonGroup=new ButtonGroup();
        simButtonGroup.add(onButton);
        simButtonGroup.add(offButton);

        TextLabelPanel simpanel = new TextLabelPanel(Resources.getString("common.Simulation_Settings"));
        Resources.scaleBounds(10, 60, 275, 43);
        simpanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, 
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        simpanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        /* Put up the items on the dialog. */
        contentPanel.add(onButton);
        contentPanel.add(offButton);
        contentPanel.add(simpanel);

        contentPanel.add(namePrompt);
        contentPanel.add(nameField);

        contentPanel.add(channelPrompt);
        contentPanel.add(channelBox);
        contentPanel.add(okayAction);
        contentPanel.add(cancelAction);
    }


    /**
     * Show this dialog.
     */
    @Override
    public void setVisible(boolean showAction) {
        // Every show reloads the controls from the block, so edits dropped by Cancel are discarded
        // and changes made elsewhere, such as in the simulation dialog, appear.
        DefrostTimerBlock nb = (DefrostTimerBlock)block;
        String name = nb.name;
        int index = nb.channel;

        if (nameField != null)  nameField.setText(name);

        try {
            // A channel outside 1 to 100, such as the 0 that fromXml leaves when no channel is
            // stored, matches no item, and the uneditable combo box keeps its previous selection.
            if (channelBox != null) channelBox.setSelectedItem(index+"");
        } catch (Exception e) { e.printStackTrace(); }

        boolean simOn= nb.simOn;

         // Both buttons are set explicitly, so the pair always mirrors simOn when the dialog
         // opens.
         if (onButton!=null && offButton!=null) {
            if (simOn){onButton.setSelected(true); offButton.setSelected(false);}
            else { onButton.setSelected(false); offButton.setSelected(true); }
        }

        super.setVisible(showAction);
    }


    /**
     * Store the name, the simulation value and the channel in the block.
     */
    private void applyName() {
        // Writes the name first, then the simulation state, then the channel.
        DefrostTimerBlock nb = (DefrostTimerBlock)block;
        nb.setName(nameField.getText());

        // If neither radio button were selected, simOn would keep its old value.
        if (onButton.isSelected()){nb.simOn = true;}
        else if (offButton.isSelected()){ nb.simOn=false;}

        // Index -1 means nothing is selected, and the channel is then left unchanged; every item
        // is a numeral from 1 to 100, so the parse succeeds for any selection.
        if(channelBox.getSelectedIndex() >= 0) {
            try {
                int index = Integer.parseInt((String)channelBox.getSelectedItem());
                nb.channel = index;
            } catch (Exception e) { e.printStackTrace(); }
        }
    }


    /**
     * Process Okay or Cancel Button presses.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String choice = e.getActionCommand();

        // The command is compared with the localized OK text, so any other command, including
        // Cancel, closes without applying; the drawing pane call and the hiding run in both cases.
        if (choice.equals(Resources.getString("S.IDS_OK"))) applyName();
        RDMControlEditor.drawingPane.noop();
        // Calling super.setVisible hides the dialog without running this class's reload of the
        // controls.
        super.setVisible(false);
    }


    /**
     * Apply the changes and close on Enter.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        int k = e.getKeyCode();

        // Enter behaves like OK; other keys are ignored here.
        if (k == KeyEvent.VK_ENTER) {
            applyName();
            RDMControlEditor.drawingPane.noop();
            super.setVisible(false);
        }
    }
}
