/*
 * Shows a small dialog where the user types a number that becomes a DispSlideBlock's simulated
 * value. The constructor lays out a text field, a label and OK/Cancel buttons. setVisible reloads
 * the field from the block's value before each showing. OK or Enter goes through applyName, which
 * parses the text and then either stores it and closes the dialog or reports an error and keeps
 * the dialog open.
 */
package Control.blocks.dispslide;

import Control.Block;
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
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class DispSlideBlockSimDialog extends BlockNameDialog implements KeyListener
{
    private JButton okButton;
    private JButton cancelButton;
    private LimitedTextField valueField;
    private JLabel valueLabel;
    private int height = 107;

    public DispSlideBlockSimDialog(JFrame owner, Block b)
    {
        super(owner, b);
        // The design width and height are written into shared RDMControlEditor fields, and the
        // target size is parsed from resource strings. A non-numeric resource string throws
        // NumberFormatException here. All four values feed Resources.setScaleFactors before any
        // layout call.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = height;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("DispSlideBlockSimDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("DispSlideBlockSimDialog.heightEng")).intValue();
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        contentPanel.removeAll();
        // Each Resources.scaleBounds call is followed at once by a setBounds that reads the shared
        // RDMControlEditor fields. A scaleBounds and its setBounds must therefore stay paired,
        // with no other scaleBounds call between them.
        Resources.scaleBounds(2, 2, 200, height - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        Resources.scaleSize(214, height);

        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        this.setTitle(block.name + " " + Resources.getString("common.SimValue"));
        // Starts at "0.0"; setVisible replaces this with the block's actual value each time the
        // dialog is shown.
        valueField = new LimitedTextField("0.0");
        // Registered so that Enter in this field reaches keyPressed, which applies the value just
        // as OK does.
        valueField.addKeyListener(this);
        Resources.scaleBounds(80, 10, 100, 20);
        valueField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.contentPanel.add(valueField);

        valueLabel = new JLabel(Resources.getString("common.Sim_Value"));
        valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(20, 10, 60, 20);
        valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(valueLabel);

        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // A button's action command defaults to its label, so actionPerformed tells OK from Cancel
        // by comparing against the same resource strings.
        okButton.addActionListener(this);
        Resources.scaleBounds(20, 40, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(okButton);

        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        Resources.scaleBounds(110, 40, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(cancelButton);
    }

    @Override
    public final void setVisible(boolean visible)
    {
        // Any exception, such as a block that is not a DispSlideBlock, is swallowed so the dialog
        // still shows or hides; the title and field then keep their earlier contents.
        try {
            DispSlideBlock b = (DispSlideBlock) block;

            // Set the name of the block in the title bar
        	this.setTitle(b.name + " " + Resources.getString("common.SimValue"));

            // Set the value of the slide
            double value = b.value;
            // Concatenation uses Java's double formatting, so a value of 5 appears as "5.0".
            this.valueField.setText(value + "");
        }
        catch (Exception e) {}

        // Show or hide the dialog
        super.setVisible(visible);
    }

    // Parses the entered value and stores it in the block; returns false on a format error
    private boolean applyName()
    {
        // Apply variable value
        DispSlideBlock b = (DispSlideBlock) block;
        String value = valueField.getText();

        try {
            // Double parsing trims surrounding blanks and accepts forms like "1e3" (stored as
            // 1000.0) or "NaN". Empty or non-numeric text throws and lands in the catch.
            double v = (new Double(value)).doubleValue();
            b.value = v;
            return true;
        }
        catch (Exception e) {
            // Error dialog box
            MessageDialog3 msg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Number_formaterror"), true);
            // On a parse error the block keeps its previous value, and false tells the caller to
            // keep the dialog open.
            msg.addMessage(Resources.getString("common.not_number"));
            msg.setVisible(true);
            return false;
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        String action = e.getActionCommand();
        if (action.equals(Resources.getString("S.IDS_OK"))) {
            // Store the entered value
        	if(applyName()) {
        		super.setVisible(false);
        	} else {
        		// On a bad number the dialog is kept visible so the user can correct the text.
        		super.setVisible(true);
        	}
        }
        if (action.equals(Resources.getString("S.IDS_CANCEL"))) {
            super.setVisible(false);
        }
        RDMControlEditor.drawingPane.noop();
    }

    @Override
    public final void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();
        // Only Enter is handled; other keys are left to the field's normal typing.
        if (keyCode == KeyEvent.VK_ENTER) {
            if(applyName()) {
        		super.setVisible(false);
        	} else {
        		super.setVisible(true);
        	}
            RDMControlEditor.drawingPane.noop();
        }
    }
}
