/*
 * A dialog for setting the simulated on or off state of the display block's five button and switch
 * outputs. The constructor replaces the inherited content with five rows, each a label plus an
 * exclusive On and Off radio pair, and adds OK and Cancel buttons. setVisible(true) loads
 * buttonStates into the radios, and OK writes the choices back as 1.0 or 0.0 for readValues. The
 * layout helpers in Resources return their results through RDMControlEditor static fields, so each
 * scale call must come right before the setBounds or setSize that reads them.
 */
package Control.blocks.mercury2display;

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

public final class Mercury2BlockSimDialog extends BlockNameDialog
{

    public Mercury2BlockSimDialog(JFrame jframe, Block block)
    {
		super(jframe, block);
        // dialogHeight is already 207 here because field initializers run after the super call and
        // before the rest of the constructor body.
        radioOn = new Vector();
        radioOff = new Vector();
        // Overwrites shared RDMControlEditor statics to set the scale factors from a 310 by
        // dialogHeight base and the width and height strings from resources.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("Mercury2BlockSimDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("Mercury2BlockSimDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // Clears whatever BlockNameDialog placed in the content panel before the rows are built.
        super.contentPanel.removeAll();
        // scaleBounds and scaleSize leave their results in tabWidth, tabHeight, iconSize and
        // gridX, which the following setBounds and setSize read.
        Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
        super.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(214, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        setTitle(super.block.name + " " + Resources.getString("common.SimValue"));
        // The label order must match buttonStates indices 0 to 4 and Mercury2Block's output order.
        Vector vector = new Vector();
        vector.addElement(Resources.getString("common.Enter_Button"));
        vector.addElement(Resources.getString("common.Hash_Button"));
        vector.addElement(Resources.getString("common.Up_Button"));
        vector.addElement(Resources.getString("common.Down_Button"));
        vector.addElement(Resources.getString("common.Key_Switch"));
        // Rows sit at y 10, 35, 60, 85 and 110, so the last row ends at 130, just above the
        // buttons at 140.
        int i = 10;
        for(int j = 0; j < 5; j++)
        {
            JRadioButton jradiobutton = new JRadioButton(Resources.getString("common.On"), false);
            Resources.scaleBounds(100, i, 50, 20);
            jradiobutton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            jradiobutton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            jradiobutton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            jradiobutton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            super.contentPanel.add(jradiobutton);
            // Off starts selected, and the ButtonGroup below makes the On and Off pair mutually
            // exclusive.
            JRadioButton jradiobutton1 = new JRadioButton(Resources.getString("common.Off"), true);
            Resources.scaleBounds(150, i, 45, 20);
            jradiobutton1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            jradiobutton1.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            jradiobutton1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            jradiobutton1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            super.contentPanel.add(jradiobutton1);
            ButtonGroup buttongroup = new ButtonGroup();
            buttongroup.add(jradiobutton);
            buttongroup.add(jradiobutton1);
            // Position j in radioOn and radioOff is row j, and both loops in this class rely on
            // that order.
            radioOn.addElement(jradiobutton);
            radioOff.addElement(jradiobutton1);
            String s = (String)vector.elementAt(j);
            JLabel jlabel = new JLabel(s);
            jlabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(20, i, 85, 20);
            jlabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            jlabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            super.contentPanel.add(jlabel);
            i += 25;
        }

        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        Resources.scaleBounds(20, 140, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 140, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        super.contentPanel.add(okButton);
        super.contentPanel.add(cancelButton);
    }

    @Override
    public final void setVisible(boolean flag)
    {
        try
        {
            if(flag)
            {
                // Refreshes the title as well, since the block may have been renamed after
                // construction.
                Mercury2Block mercuryblock = (Mercury2Block)super.block;
                setTitle(super.block.name + " " + Resources.getString("common.SimValue"));
                double adouble[] = mercuryblock.buttonStates;
                for(int i = 0; i < 5; i++)
                {
                    double d = adouble[i];
                    if(i < 5)
                    {
                        JRadioButton jradiobutton = (JRadioButton)radioOn.elementAt(i);
                        JRadioButton jradiobutton1 = (JRadioButton)radioOff.elementAt(i);
                        // On is selected only for exactly 1.0 and Off only for exactly 0.0.
                        jradiobutton.setSelected(d == 1.0D);
                        jradiobutton1.setSelected(d == 0.0D);
                    }
                }

            }
        }
        catch(Exception exception) { }
        // Any exception while loading the states is ignored, and the dialog is shown anyway.
        super.setVisible(flag);
    }

    /**
     * Only the OK command copies the radio states back, while every action, Cancel included, posts
     * an update and hides the dialog. The OK button's action command is set to "OK" in the
     * constructor, so this branch does not depend on the S.IDS_OK label.
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        Mercury2Block mercuryblock = (Mercury2Block)super.block;
        if(s.equals("OK"))
        {
            for(int i = 0; i < 5; i++)
            {
                JRadioButton jradiobutton = (JRadioButton)radioOn.elementAt(i);
                radioOff.elementAt(i);
                // A selected On stores 1.0 and anything else stores 0.0, so readValues only ever
                // outputs these two values.
                double d = jradiobutton.isSelected() ? 1.0D : 0.0D;
                if(i < 5)
                    mercuryblock.buttonStates[i] = d;
            }

        }
        DrawingPane.noop();
        super.setVisible(false);
    }

    private JButton okButton;
    private JButton cancelButton;
    private Vector radioOn;
    private Vector radioOff;
    /**
     * Unscaled base height shared by the scale-factor setup, the content bounds and the dialog
     * size.
     */
    private int dialogHeight = 207;
}
