/*
 * Builds and runs the edit dialog for a DispCascadeBlock: a name field, three display-line fields,
 * two button-caption fields, and OK and Cancel buttons at fixed design coordinates. Before any
 * scaling, setScaleFactors receives the design size and a localized size read from resources. Each
 * component is then placed by calling Resources.scaleBounds with unscaled coordinates and passing
 * RDMControlEditor's tabWidth, tabHeight, iconSize and gridX to setBounds. setVisible reloads
 * every field from the block, so text that was typed and then cancelled is gone when the dialog
 * reopens. applyName writes the fields back into the block's name and outputLabels, on the OK
 * button or on Enter in any field.
 */
package Control.blocks.dispcascade;

import Control.BlockNameDialog;
import Control.LimitedTextField;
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
import javax.swing.JTextField;

// Edits the block name, the three display lines and the button labels.
public class DispCascadeBlockDialog extends BlockNameDialog implements KeyListener
{
    private JTextField line1Field, line2Field, line3Field;
    private JTextField output1Field, output2Field;

    /**
     * Unscaled dialog height; the content panel gets 232 - 37 = 195 units of it, enough for the
     * button row at y 165 plus its height of 20.
     */
    private int dialogHeight=232;

    public DispCascadeBlockDialog(JFrame parent, DispCascadeBlock block)
    {
	super(parent, block);

	// These editor statics are written as inputs here: design width 310 and height 232, then the
	// localized width and height, all handed to setScaleFactors before any scaling call.
	RDMControlEditor.iconSize = 310;
	RDMControlEditor.gridX = dialogHeight;
        // The resource text must be a plain integer; otherwise the Integer constructor throws
        // NumberFormatException and the dialog is not built.
        RDMControlEditor.menuIndex =
	    new Integer(Resources.getString("DispCascadeBlockDialog.widthEng")).intValue();
	RDMControlEditor.menuCount =
	    new Integer(Resources.getString("DispCascadeBlockDialog.heightEng")).intValue();

	Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
			       RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // Clears what BlockNameDialog placed in the panel, so only the components added below
        // remain.
        contentPanel.removeAll();

	// setBounds reads its four values from the editor statics right after scaleBounds, so the two
	// calls must stay paired for every component.
	Resources.scaleBounds(2,2,296,dialogHeight-37);
	contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			       RDMControlEditor.iconSize, RDMControlEditor.gridX);

	Resources.scaleSize(310,dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
	setTitle(block.name);

        JLabel  nameLabel=new JLabel(Resources.getString("common.Name"));

	DispCascadeBlock b=(DispCascadeBlock) block;
        // The second constructor argument is 32 for the name, 50 for the display lines and 15 for
        // the button captions.
        nameField=new LimitedTextField(b.name, 32);
	// The dialog listens to its own fields, so Enter in any of them applies the edits and closes
	// through keyPressed.
	nameField.addKeyListener(this);

        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	Resources.scaleBounds(10, 10, 50, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			    RDMControlEditor.iconSize, RDMControlEditor.gridX);	
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

	Resources.scaleBounds(70,10,215,20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			    RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        // The OK caption is also the action command that actionPerformed compares against, so the
        // button and that check must use the same resource key.
        JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));


	// OK sits at x 50 and Cancel at x 175 in the row at y 165, below the last field row at y 135.
	Resources.scaleBounds(50,165,70,20);
	okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			   RDMControlEditor.iconSize, RDMControlEditor.gridX);

	Resources.scaleBounds(175,165,70,20);
	cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			       RDMControlEditor.iconSize, RDMControlEditor.gridX);

        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

	// All fields share x 70 and width 215 and step down 25 units per row: lines at 35, 60 and 85,
	// captions at 110 and 135.
	line1Field=new LimitedTextField(b.outputLabels[0], 50);
	line1Field.addKeyListener(this);

	Resources.scaleBounds(70,35,215,20);
	line1Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);
	line1Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        line2Field=new LimitedTextField(b.outputLabels[1], 50);
        line2Field.addKeyListener(this);

        Resources.scaleBounds(70,60,215,20);
        line2Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);
        line2Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

	line3Field=new LimitedTextField(b.outputLabels[2], 50);
	line3Field.addKeyListener(this);

	Resources.scaleBounds(70,85,215,20);
	line3Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);
	line3Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

	// output1Field and output2Field edit outputLabels[3] and [4], the OK and cancel captions;
	// setVisible and applyName use the same index mapping.
	output1Field=new LimitedTextField(b.outputLabels[3], 15);
	output1Field.addKeyListener(this);

	Resources.scaleBounds(70,110,215,20);
	output1Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);
	output1Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

	output2Field=new LimitedTextField(b.outputLabels[4], 15);
	output2Field.addKeyListener(this);

	Resources.scaleBounds(70,135,215,20);
	output2Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);
	output2Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        line1Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
                                                            Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        line2Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
                                                            Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        line3Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
                                                            Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        output1Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
                                                            Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        output2Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
                                                            Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
                                                            Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        // The labels form a column at x 10, 60 units wide, on the same rows as their fields.
        JLabel label=new JLabel(Resources.getString("common.Line1"));
        label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        Resources.scaleBounds(10,35,60,20);
        label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

        JLabel label2=new JLabel(Resources.getString("common.Line2"));
        label2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        label2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        Resources.scaleBounds(10,60,60,20);
        label2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);

	JLabel label3=new JLabel(Resources.getString("common.Line3"));
	label3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        label3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

	Resources.scaleBounds(10,85,60,20);
	label3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);

	JLabel label4=new JLabel(Resources.getString("common.Output1"));
	label4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        label4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

	Resources.scaleBounds(10,110,60,20);
	label4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);

	JLabel label5=new JLabel(Resources.getString("common.Output2"));
	label5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        label5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

	Resources.scaleBounds(10, 135,60,20);
	label5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);


        contentPanel.add(nameLabel);
        contentPanel.add(nameField);
        contentPanel.add(label);
        contentPanel.add(label2);
	contentPanel.add(label3);
	contentPanel.add(label4);
	contentPanel.add(label5);

        contentPanel.add(line1Field);
        contentPanel.add(line2Field);
	contentPanel.add(line3Field);
	contentPanel.add(output1Field);
	contentPanel.add(output2Field);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
    }

    /**
     * Refreshes the fields on both show and hide. The null checks let the method run before the
     * constructor has created the fields.
     */
    @Override
    public void setVisible(boolean trueFalse)
    {
	DispCascadeBlock  b=(DispCascadeBlock) block;

	String s[] = new String[5];

	for (int i=0; i<5; i++)
	    s[i]=b.outputLabels[i];

	String name = b.name;

        if (nameField!=null)
        {
            nameField.setText(name);
        }

	if (line1Field != null)
	    line1Field.setText(s[0]);

        if (line2Field != null)
            line2Field.setText(s[1]);

	if (line3Field != null)
	    line3Field.setText(s[2]);

	if (output1Field != null)
	    output1Field.setText(s[3]);

	if (output2Field != null)
	    output2Field.setText(s[4]);

        // The fields are filled before the dialog is shown, so it opens with the block's current
        // values.
        super.setVisible(trueFalse);
    }

    /**
     * Copies the name and all five labels with no validation, so empty text is stored as is. The
     * fields are read without null checks, so this needs the fully built dialog.
     */
    private void applyName()
    {
        DispCascadeBlock b=(DispCascadeBlock) block;

        b.setName(nameField.getText());

	b.outputLabels[0] = line1Field.getText();
        b.outputLabels[1] = line2Field.getText();
	b.outputLabels[2] = line3Field.getText();
	b.outputLabels[3] = output1Field.getText();
	b.outputLabels[4] = output2Field.getText();
    }

    /**
     * Only the OK caption applies changes; Cancel and any other command just close the dialog.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if (command.equals(Resources.getString("S.IDS_OK")))
            applyName();

	RDMControlEditor.drawingPane.noop();
        // Calls the superclass's setVisible directly, skipping the override above, so hiding does
        // not reload the fields.
        super.setVisible(false);
    }

    /**
     * Enter does what OK does; other keys are left to normal text entry.
     */
    public void keyPressed(KeyEvent k)
    {
        int keyCode = k.getKeyCode();

        if (keyCode == KeyEvent.VK_ENTER)
        {
            applyName();
	    RDMControlEditor.drawingPane.noop();
            super.setVisible(false);
        }
    }
}
