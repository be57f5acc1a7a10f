/*
 * Dialog that lets the user view and edit the simulated value of a pulse input block. The
 * constructor sizes the window and lays out a value field, a label and OK/Cancel buttons by
 * passing design coordinates through Resources and the static RDMControlEditor fields.
 * setVisible(true) copies the block's integer simValue into the field. On OK, actionPerformed
 * parses the field, stores the value back on the block, refreshes the drawing pane and hides the
 * dialog.
 */
package Control.blocks.pulseinput;

import Control.Block;
import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class PulseInputSimDialog extends BlockNameDialog
{
    private JButton okButton, cancelButton;
    private int height = 107;
    private LimitedTextField valueField;

	
public PulseInputSimDialog( JFrame owner, Block block )
{
	super( owner, block );
	// The design width and height, plus an engineering width and height parsed from resource
	// strings, are handed to Resources.setScaleFactors; a non-numeric resource string makes the
	// Integer constructor throw NumberFormatException and construction fails.
	RDMControlEditor.iconSize = 310;
	RDMControlEditor.gridX = height;
	RDMControlEditor.menuIndex = new Integer(Resources.getString("PulseInputBlockSimDialog.widthEng"));
	RDMControlEditor.menuCount = new Integer(Resources.getString("PulseInputBlockSimDialog.heightEng"));
	Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
	contentPanel.removeAll();
	
	// Resources.setRect fills the shared RDMControlEditor bounds applied by the following setBounds call
	Resources.scaleBounds(2,2,200,height-37);
	contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

	// Each setSize or setBounds here reads RDMControlEditor.tabWidth, tabHeight, iconSize and
	// gridX, so it must come straight after the scale call for the same component; reordering
	// would give a component another one's geometry.
	Resources.scaleSize(214,height);
	setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
	setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

		valueField = new LimitedTextField("0.0");
		Resources.scaleBounds(80, 10, 100, 20);
		valueField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JLabel label = new JLabel(Resources.getString("common.Sim_Value"));
		label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20,10,60,20);
		label.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
        Resources.scaleBounds(20,40,70,20);
		okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
        Resources.scaleBounds(110,40,70,20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		contentPanel.add(valueField);
		contentPanel.add(label);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		
}

@Override
public final void setVisible( boolean flag )
{
    // Any failure here, such as the block not being a PulseInputBlock, is swallowed, and the
    // dialog still opens showing whatever text the field held before.
    try
    {
            if ( flag )
            {
                        PulseInputBlock pulseBlock = (PulseInputBlock)this.block;
                        setTitle(pulseBlock.name + " " +  Resources.getString("common.SimValue"));
                        // The stored value is shown as an integer, e.g. a simValue of 5 shows "5",
                        // replacing the initial "0.0" text.
                        valueField.setText((new Integer(pulseBlock.simValue)).toString());
            }
    }
    catch( Exception e )
    {
    }

    super.setVisible( flag );
}

@Override
public final void actionPerformed( ActionEvent event )
{
        String s = event.getActionCommand();
        PulseInputBlock pulseBlock = (PulseInputBlock)this.block;
        // Buttons are told apart by their label text, so any other command, including Cancel,
        // skips the update and only closes the dialog.
        if( s.equals(Resources.getString("S.IDS_OK")) )
        {
                Double dval;
                String sval = valueField.getText();

				try
				{ 
					dval = new Double(sval);
				}
				catch(Exception e)
				{
					MessageDialog3 tip  = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString("common.Number_formaterror"), true);
					tip.addMessage(Resources.getString("common.not_number"));
					tip.setVisible(true);
					// Returning here leaves the dialog open and the block unchanged, so the user
					// can correct the entry.
					return;
				}
                // intValue truncates toward zero, so "2.9" stores 2 and "-2.9" stores -2; values
                // beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
                pulseBlock.simValue = dval.intValue();
        }

        // Both OK and Cancel reach here, so the drawing pane is notified even when nothing
        // changed.
        RDMControlEditor.drawingPane.noop();
        super.setVisible(false );
}
}
