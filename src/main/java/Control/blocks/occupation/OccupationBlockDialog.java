/*
 * Lets the user edit an occupation block's name, its cool/heat mode and its default, minimum and
 * maximum rates, and writes them back into the block. The constructor lays out every control by
 * first calling a Resources scaling method and then reading the resulting bounds from shared
 * static fields of RDMControlEditor, so each scale call must come right before the setBounds that
 * uses it. setVisible reloads the controls from the block on every show. OK, or Enter in any text
 * field, runs applyName to parse and store the values; Cancel only hides the dialog.
 */
package Control.blocks.occupation;

import Control.RDMControlEditor;
import Control.MessageDialog3;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The class is the dialog for configuring the parameters of
 * an OccupationBlock object using a standard JDialog object.
 */
public final class OccupationBlockDialog extends BlockNameDialog
            implements KeyListener
{
    /**
     * Mode choice; selecting cool maps to occupationMode true and heat to false, both when loading
     * in setVisible and when storing in applyName.
     */
    private JRadioButton coolRadio = new JRadioButton();
    private JRadioButton heatRadio = new JRadioButton();
    /**
     * Rate entries holding the block's occupationRate, maxRate and minRate as text; applyName
     * parses each with Double.valueOf.
     */
    private JTextField   defaultRateField;
    private JTextField   maxRateField;
    private JTextField   minRateField;
    /**
     * Design-size height; the content panel's design height is derived from it as dialogHeight -
     * 37.
     */
    private int          dialogHeight = 230;

    // Constructor
    public OccupationBlockDialog(JFrame pFrame, OccupationBlock block)
    {
        // The superclass receives the block; block, contentPanel and nameField used below are
        // inherited from BlockNameDialog.
        super(pFrame, block);
        // These RDMControlEditor statics serve as shared scratch values here: design sizes go in,
        // and after each Resources scale call the code reads tabWidth, tabHeight, iconSize and
        // gridX back as the scaled bounds.
        RDMControlEditor.iconSize = dialogHeight;
        RDMControlEditor.gridX = 310;
        // The two resource strings must parse as integers, or the Integer constructor throws
        // NumberFormatException and the dialog is not built.
        RDMControlEditor.menuIndex = new Integer(Resources.getString("OccupationBlockDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("OccupationBlockDialog.heightEng")).intValue();
        // Sets the scale factors that every later scaleBounds and scaleSize call in this
        // constructor depends on, so it has to run first.
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // Clears whatever the superclass put into contentPanel, so only the controls added below
        // appear.
        contentPanel.removeAll();
        // With dialogHeight 230 the content panel's design bounds are x 2, y 2, width 296, height
        // 193 before scaling.
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // The 310 by 230 design size is scaled, and setSize then reads the result from iconSize
        // and gridX.
        Resources.scaleSize(310, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Set the title of the dialog
        setTitle(block.name);

        // Popup label to make sure user knows what goes here
        JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        // The name field gets a limit argument of 32; this dialog listens for its keys so Enter
        // applies and closes.
        nameField = new LimitedTextField(block.name, 32);
        nameField.addKeyListener(this);
        // From here on, every control's position is set in two steps: scaleBounds on design
        // coordinates, then setBounds with the statics it filled.
        Resources.scaleBounds(20, 10, 50, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(90, 10, 195, 20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        nameField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        // OK and Cancel share y 163 and size 70 by 20 and sit at x 50 and 175, below the last rate
        // row at y 133.
        Resources.scaleBounds(50, 163, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(175, 163, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // Both buttons report to actionPerformed, which tells them apart by comparing the action
        // command with the OK label text.
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Radio buttons for the operation mode
        coolRadio = new JRadioButton(Resources.getString("common.Cool"),false);
        coolRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(86, 50, 60, 20);
        coolRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        coolRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        coolRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        // Heat starts selected, but setVisible overwrites both radios from the block's stored mode
        // before each show.
        heatRadio = new JRadioButton(Resources.getString("common.Heat"),true);
        heatRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(146, 50, 60, 20);
        heatRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        heatRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        heatRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        // Grouping makes the two radios mutually exclusive, so exactly one stays selected once
        // either is set.
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(coolRadio);
        btnGrp.add(heatRadio);

        // The titled panel frames the radio row; the radios are added to contentPanel before it,
        // which in Swing puts them above it in z-order where they overlap.
        TextLabelPanel optnP = new TextLabelPanel(Resources.getString("common.Occupation_Mode"));
        Resources.scaleBounds(10, 35, 275, 43);
        optnP.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        optnP.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        // Default rate entry
        JLabel defaultRateLabel = new JLabel(Resources.getString("common.Default_Rate"));
        defaultRateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        defaultRateLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        defaultRateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(20, 83, 70, 15);
        defaultRateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Labels are added here as they are created; the matching text fields are added together
        // at the end.
        contentPanel.add(defaultRateLabel);
        // String concatenation turns the stored double into text, for example 1.0 rather than 1.
        String defaultRate = "" + block.occupationRate;
        // Rate fields get a limit argument of 5, the same for all three rates.
        defaultRateField = new LimitedTextField(defaultRate, 5);
        defaultRateField.addKeyListener(this);
        defaultRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(90, 83, 60, 20);
        defaultRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        defaultRateField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        // Min rate entry
        JLabel minRateLabel = new JLabel(Resources.getString("common.MinRate"));
        minRateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        minRateLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        minRateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(20, 108, 70, 15);
        minRateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        contentPanel.add(minRateLabel);
        String minRate = "" + block.minRate;
        minRateField = new LimitedTextField(minRate, 5);
        minRateField.addKeyListener(this);
        minRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(90, 108, 60, 20);
        minRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        minRateField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        // Max rate entry
        JLabel maxRateLabel = new JLabel(Resources.getString("common.MaxRate"));
        maxRateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        maxRateLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        maxRateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(20, 133, 70, 15);
        maxRateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        contentPanel.add(maxRateLabel);
        String maxRate = "" + block.maxRate;
        maxRateField = new LimitedTextField(maxRate, 5);
        maxRateField.addKeyListener(this);
        maxRateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(90, 133, 60, 20);
        maxRateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        maxRateField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        // Adds the remaining controls; nothing uses a layout position, so all placement comes from
        // the setBounds calls above.
        contentPanel.add(coolRadio);
        contentPanel.add(heatRadio);
        contentPanel.add(optnP);
        contentPanel.add(nameLabel);
        contentPanel.add(nameField);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
        contentPanel.add(defaultRateField);
        contentPanel.add(minRateField);
        contentPanel.add(maxRateField);
    }

    /**
     * Overridden so that each time the dialog is shown, the controls reflect the block's current
     * values rather than earlier, uncommitted edits.
     */
    public final void setVisible(boolean visibility)
    {
        // Fill the dialog fields with values for this block
        OccupationBlock oBlock = (OccupationBlock)block;
        String name = oBlock.name;
        int channel = oBlock.channel;
        boolean occMode = oBlock.occupationMode;

        // Null checks let this run even if it is called before the constructor has created the
        // controls, for example from the superclass constructor.
        if (nameField != null)
        {
            nameField.setText(name);
        }
        if (coolRadio != null && heatRadio != null)
        {
            // occupationMode true selects cool and false selects heat, matching the mapping
            // applyName uses.
            if (occMode)
            {
                coolRadio.setSelected(true);
                heatRadio.setSelected(false);
            }
            else
            {
                coolRadio.setSelected(false);
                heatRadio.setSelected(true);
            }
        }
        if (defaultRateField != null)
        {
            defaultRateField.setText(""+ oBlock.occupationRate);
        }
        if (minRateField != null)
        {
            minRateField.setText("" + oBlock.minRate);
        }
        if (maxRateField != null)
        {
            maxRateField.setText("" + oBlock.maxRate);
        }

        // Fields are filled first, so the dialog never appears with stale values.
        super.setVisible(visibility);
    }

    /**
     * Applies the entered values, in order: name, then mode, then the three rates.
     */
    private void applyName()
    // Applies the entered name, mode and rates to the block
    {
        OccupationBlock oBlock = (OccupationBlock)block;
        // Process the entered name
        String newName = nameField.getText();
        // An empty name shows a message and returns before anything is stored, so the mode and
        // rates stay unchanged; the caller still hides the dialog afterwards.
        if (newName.length() == 0)
        {
            MessageDialog3 mDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true);
            mDlg.addMessage(Resources.getString("common.Blockmusthaveaname"));
            mDlg.setVisible(true);
            return;
        }

        // Goes through setName rather than a direct field write, unlike the mode and rates below.
        oBlock.setName(nameField.getText());

        // Set the operation mode
        if (coolRadio.isSelected())
        {
            // If neither radio is selected, occupationMode keeps its previous value.
            oBlock.occupationMode = true;
        }
        else if (heatRadio.isSelected())
        {
            oBlock.occupationMode = false;
        }

        // Rates are assigned one at a time, so a bad entry leaves the ones parsed before it
        // stored; for example, invalid minimum text keeps the new default rate but not the new min
        // or max.
        try
        {
            String occRate = defaultRateField.getText();
            // Double.valueOf tolerates leading and trailing whitespace, but empty text throws
            // NumberFormatException.
            oBlock.occupationRate = Double.valueOf(occRate).doubleValue();
            String minRate = minRateField.getText();
            oBlock.minRate = Double.valueOf(minRate).doubleValue();
            String maxRate = maxRateField.getText();
            oBlock.maxRate = Double.valueOf(maxRate).doubleValue();
        }
        catch (NumberFormatException nfe)
        {
            // Reports the parse failure and stops; the name and mode set earlier stay applied.
            MessageDialog3 mDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"), true);
            mDlg.addMessage(Resources.getString("SettingBlockSimDialog.not_number"));
            mDlg.setVisible(true);
            return;
        }
    }

    /**
     * Handles both buttons: only a command equal to the OK label applies the values, and every
     * command ends by hiding the dialog.
     */
    public final void actionPerformed(ActionEvent actev)
    {
        String cmd = actev.getActionCommand();

        if (cmd.equals(Resources.getString("S.IDS_OK")))
        {
            applyName();
        }
        // Called on both the OK and Cancel paths before the dialog is hidden.
        RDMControlEditor.drawingPane.noop();

        // Calls the superclass setVisible directly, which skips this class's reload of the fields.
        super.setVisible(false);
    }

    /*** KeyListener interface methods ***/
    public void keyPressed(KeyEvent kevt)
    {
        // Attached to the name and rate fields, so Enter in any of them behaves like OK.
        int keyCode = kevt.getKeyCode();
        switch (keyCode)
        {
            // Applies, then hides the dialog even when applyName returned early on an empty name
            // or bad number.
            case KeyEvent.VK_ENTER :
            {
                applyName();
                RDMControlEditor.drawingPane.noop();
                super.setVisible(false);
                return;
            }
            // Other keys are left to the text field's normal handling.
            default :
            {
            }
        }
        return;
    }
}
