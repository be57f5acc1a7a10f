/*
 * Dialog for setting six simulated button states of an IntuitiveV2Block, one On/Off radio pair per
 * button, labelled Enter, A, Up, Down, B and Hash from resources. The constructor does all layout
 * through static fields of RDMControlEditor: each Resources scaling call is followed at once by a
 * setBounds or setSize that reads those fields, so the pairs must stay together and in order.
 * setVisible(true) copies the block's values array into the radios; actionPerformed writes the
 * radios back into that array on OK and hides the dialog for any button.
 */
package Control.blocks.intuitivev2;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class IntuitiveV2BlockSimDialog extends BlockNameDialog 
{
    private JButton   okButton;
    private JButton   cancelButton;
    /**
     * Parallel lists: index i holds the On and Off radio for the row whose state is values[i].
     */
    private Vector    onButtons = new Vector();
    private Vector    offButtons = new Vector();
    /**
     * Unscaled dialog height, also used as the base for the content area and the overall size.
     */
    private int       dialogHeight = 232; 

    public IntuitiveV2BlockSimDialog(JFrame parent, Block block)
    {
        super(parent, block);

        // These static fields are set here only as inputs to setScaleFactors, with 310 and
        // dialogHeight beside two sizes read from resources; every later scaling call overwrites
        // them.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;


        // Integer.valueOf throws NumberFormatException if either resource string is not an
        // integer.
        RDMControlEditor.menuIndex  = Integer.valueOf(Resources.getString("IntuitiveBlockSimDialog.widthEng")).intValue(); 
        RDMControlEditor.menuCount    = Integer.valueOf(Resources.getString("IntuitiveBlockSimDialog.heightEng")).intValue();  
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        // Clears whatever the base dialog placed in the panel so this layout starts empty.
        contentPanel.removeAll();

        // scaleBounds leaves the scaled rectangle in RDMControlEditor's static bounds fields
        Resources.scaleBounds(2,2,200,dialogHeight-37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // Unscaled size 214 by dialogHeight, read back through iconSize and gridX by setSize.
        Resources.scaleSize(214, dialogHeight);

        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);


        setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

        Vector captions = new Vector();
        captions.addElement((Resources.getString("IntuitiveBlock.Enter_Button")));
        captions.addElement((Resources.getString("IntuitiveBlock.A_Button")));
        captions.addElement((Resources.getString("IntuitiveBlock.Up_Button")));
        captions.addElement((Resources.getString("IntuitiveBlock.Down_Button")));
        captions.addElement((Resources.getString("IntuitiveBlock.B_Button")));
        captions.addElement((Resources.getString("IntuitiveBlock.Hash_Button")));

        // Rows start at y=10 and step 25, so the sixth row sits at 135, above the OK and Cancel
        // buttons at 165.
        int y = 10;
        for (int i = 0; i < 6; i++) 
        {
            JRadioButton onRadio = new JRadioButton(Resources.getString("common.On"), false);
            Resources.scaleBounds(100, y, 50, 20);
            onRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            onRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            onRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            onRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            contentPanel.add(onRadio);

            // Off starts selected, so every button shows as off until setVisible loads the block's
            // values.
            JRadioButton offRadio = new JRadioButton(Resources.getString("common.Off"), true);
            Resources.scaleBounds(150, y, 45, 20);
            offRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            offRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            offRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            offRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            contentPanel.add(offRadio);

            onButtons.addElement(onRadio);
            offButtons.addElement(offRadio);

            // A group per row keeps On and Off exclusive within that row only, leaving the six
            // rows independent.
            ButtonGroup bg = new ButtonGroup();
            bg.add(onRadio);
            bg.add(offRadio);

            String caption = (String)captions.elementAt(i);
            JLabel label = new JLabel(caption);
            label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(10, y, 85, 20);
            label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            contentPanel.add(label);
            y += 25;
        }

        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        Resources.scaleBounds(20, 165, 70, 20);      
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 165, 70, 20);     
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
    }

    /**
     * Values are reloaded on every show, so the radios reflect the block's current state rather
     * than the last dialog session.
     */
    @Override
    public void setVisible(boolean b)
    {
        try
        {
            if (b)
            {
                IntuitiveV2Block block = (IntuitiveV2Block)super.block;
                int[] v = block.values;
                for (int i = 0; i < 6; i++)
                {
                    int val = v[i];
                    JRadioButton onRadio = (JRadioButton)onButtons.elementAt(i);
                    JRadioButton offRadio = (JRadioButton)offButtons.elementAt(i);
                    // A value of 1 selects On and 0 selects Off.
                    onRadio.setSelected(val == 1);
                    offRadio.setSelected(val == 0);
                }
            }
        }
        catch (Exception x) {}
        super.setVisible(b);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        String clicked = event.getActionCommand();
        IntuitiveV2Block intb = (IntuitiveV2Block)block;
        // A JButton's action command defaults to its text, so OK is recognised by comparing with
        // the same localized caption; Cancel skips the write-back.
        if (clicked.equals(Resources.getString("S.IDS_OK"))){
            for (int i = 0; i < 6; i++)
            {
                JRadioButton onRadio = (JRadioButton)onButtons.elementAt(i);
                offButtons.elementAt(i);
                boolean on = onRadio.isSelected();
                int nob = i;
                // Stores 1 for On and 0 for Off, the same encoding setVisible reads.
                if (nob < 6) intb.values[nob] = on ? (1) : (0);
            }
        }

        DrawingPane.noop();

        // Both OK and Cancel end by hiding the dialog; passing false means no reload happens.
        super.setVisible(false);
    }
}
