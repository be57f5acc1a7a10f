/*
 * Reuses the block name dialog's frame and content panel to edit the simulated value of the block
 * it was given, treated as an AlarmInputBlock2. setVisible picks the controls from the block's
 * signal type: On and Off radio buttons for a digital signal, or a numeric field with a unit label
 * for an analog one, both in the same row. OK or Enter runs applyName, which parses the number and
 * writes both the analog value and the on/off state to the block. The dialog hides only when that
 * succeeds. Each button action and each Enter press ends with a call to the drawing pane's noop
 * method.
 */
package Control;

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

/**
 * SettingBlockSimDialog displays a dialog window for a user to set the DI/AI block simulation
 * values.
 */
public final class SettingBlockSimDialog extends BlockNameDialog implements KeyListener
{
    /**
     * Controls of the dialog.
     */
    private JButton okButton, cancelButton;
    private JRadioButton onButton, offButton;
    private LimitedTextField simValueField;
    private JLabel simValueLabel, unitLabel;
    
    /**
     * This unscaled height is used both for the scale factors and for the dialog size, so changing
     * it moves both together.
     */
    private int dialogHeight = 107;

    /**
     * The constructor for the class that allocates its GUI components.
     * @param f JFrame
     * @param b BaseBlock
     */
    public SettingBlockSimDialog (JFrame f, Block b)
    {
        super (f, b);

        // The base width 310 and height dialogHeight, together with the two numeric resource
        // values, set the scale factors; new Integer throws if a resource string isn't a whole
        // number.
        RDMControlEditor.iconSize    = 310;
        RDMControlEditor.gridX	     = dialogHeight;
        RDMControlEditor.menuIndex   = new Integer (Resources.getString ("SettingBlockSimDialog.widthEng"));
        RDMControlEditor.menuCount   = new Integer (Resources.getString ("SettingBlockSimDialog.heightEng"));
        Resources.setScaleFactors (RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        // Clears whatever the BlockNameDialog constructor put into the shared contentPanel, so
        // only the controls built here appear.
        contentPanel.removeAll ();        

        // The content panel uses a base width of 200 and the dialog uses 214. Their heights are
        // dialogHeight minus 37 and dialogHeight, which is 70 and 107 with the default.
        Resources.scaleBounds (2, 2, 200, dialogHeight - 37);
        contentPanel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize (214, dialogHeight);
        setSize (RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // setVisible sets this title again from the block's current name each time the dialog is
        // shown.
        setTitle (block.name + " " + Resources.getString ("common.SimValue"));
        
        this.onButton = new JRadioButton (Resources.getString ("SettingBlockDialog.On"), false);
        Resources.scaleBounds (50, 10, 50, 20);
        this.onButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.onButton.setBackground (Color.decode (Resources.getString ("S.backgroundColor")));
        this.onButton.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
        this.onButton.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));

        // Off starts selected, and the ButtonGroup below makes the two buttons mutually exclusive.
        this.offButton = new JRadioButton (Resources.getString ("SettingBlockDialog.Off"), true);
        Resources.scaleBounds (100, 10, 90, 20);
        this.offButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.offButton.setBackground (Color.decode (Resources.getString ("S.backgroundColor")));
        this.offButton.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
        this.offButton.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));

        ButtonGroup onoff = new ButtonGroup ();
        onoff.add (this.onButton);
        onoff.add (this.offButton);        

        // Starts at 0.0 and shares a row with the radio buttons; setVisible shows either this
        // field or the buttons. applyName parses its text even when the block is digital.
        this.simValueField = new LimitedTextField ("0.0");
        Resources.scaleBounds (80, 10, 70, 20);
        this.simValueField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    this.simValueField.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));        
        this.simValueField.addKeyListener (this);
        this.simValueField.setBorder (BorderFactory.createMatteBorder (1, 1, 1, 1, Color.decode (Resources.getString ("S.TextBoxBorderColor"))));        

        this.simValueLabel = new JLabel (Resources.getString ("SettingBlockSimDialog.Sim_Value"));
        this.simValueLabel.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));
        this.simValueLabel.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
        Resources.scaleBounds (10, 10, 60, 20);
        this.simValueLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // Stays empty until setVisible fills it for an analog block.
        this.unitLabel = new JLabel ("");
        Resources.scaleBounds (155, 10, 70, 20);
        this.unitLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    this.unitLabel.setFont (Resources.getFont (Resources.getString ("S.labelMediumFont")));       
        this.unitLabel.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
        
        this.okButton = new JButton (Resources.getString ("S.IDS_OK"));
        this.okButton.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        this.okButton.addActionListener (this);
        Resources.scaleBounds (20, 40, 70, 20);
        this.okButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                

        this.cancelButton = new JButton (Resources.getString ("S.IDS_CANCEL"));
        this.cancelButton.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        this.cancelButton.addActionListener (this);
        Resources.scaleBounds (110, 40, 70, 20);
        this.cancelButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        
        this.contentPanel.add (this.onButton);
        this.contentPanel.add (this.offButton);
        this.contentPanel.add (this.simValueField);
        this.contentPanel.add (this.simValueLabel);
        this.contentPanel.add (this.unitLabel);
        this.contentPanel.add (this.okButton);
        this.contentPanel.add (this.cancelButton);
    }

    /**
     * Loads the block's current simulation values into the controls before showing the dialog.
     * @param tf boolean
     */
    public final void setVisible (boolean tf)
    {
		// Any exception here is swallowed, including a ClassCastException when the block isn't an
		// AlarmInputBlock2. The dialog still opens, with its controls as they were.
		AlarmInputBlock2 dib;
		try
		{
			dib = (AlarmInputBlock2) block;
			setTitle (dib.name + " " + Resources.getString ("common.SimValue"));
	
			// For a digital signal, only the On and Off buttons are shown, and the one matching
			// simulatedDigitalState is selected, so a true state selects On.
			if (dib.getSignalType ().equals (Resources.getString ("S.IDS_DIGITAL")))
			{
				this.onButton.setVisible (true);
				this.offButton.setVisible (true);
				this.simValueField.setVisible (false);
				this.simValueLabel.setVisible (false);
				Resources.scaleBounds (50, 40, 40, 20);
				Resources.scaleBounds (100, 40, 40, 20);

				boolean digvalue = dib.simulatedDigitalState;
				if (digvalue)
				{
					this.onButton.setSelected (true);
					this.offButton.setSelected (false);
				}
				else
				{
					this.onButton.setSelected (false);
					this.offButton.setSelected (true);
				}
			}
			else if (dib.getSignalType ().equals (Resources.getString ("S.IDS_ANALOG")))
			{
				// For an analog signal, only the value field and its label are shown, with the
				// block's unit beside them. A signal type that matches neither resource string
				// leaves every control as it was.
				this.onButton.setVisible (false);
				this.offButton.setVisible (false);
				this.simValueField.setVisible (true);
				this.simValueLabel.setVisible (true);
				
				String unit = dib.getUnit ();
				// The HRSMIN and MINSEC units are both shown as the seconds label, and any other
				// unit is shown as it is.
				if (unit.equals (Resources.getString ("S.IDS_HRSMIN")) || unit.equals (Resources.getString ("S.IDS_MINSEC")))
					this.unitLabel.setText (Resources.getString ("SettingBlockSimDialog.Seconds"));
				else
					this.unitLabel.setText (unit);

				Resources.scaleBounds (70, 60, 40, 20);
				Resources.scaleBounds (120, 60, 40, 20);

				double value = dib.analogValue;
				// The double is written in Java's default text form, so 12.5 shows as 12.5 and
				// 10000000.0 shows as 1.0E7; applyName parses either form back.
				this.simValueField.setText (new StringBuilder ().append (value).toString ());
			}
		}
		catch (Exception e1)
		{
		}
        
        // Reaches BlockNameDialog's setVisible only after the block's values have been loaded.
        super.setVisible (tf);
    }

    /**
     * Applies the entered simulation values to the block.
     * @return boolean
     */
    private boolean applyName ()
    {
        // The cast sits outside the try, so a block that isn't an AlarmInputBlock2 throws
        // ClassCastException to the caller instead of showing the number message.
        AlarmInputBlock2 AIb = (AlarmInputBlock2) block;

        String value = this.simValueField.getText ();

        try
        {
            // new Double parses the trimmed text, so 3.5, -2 and 1e3 are accepted, while an empty
            // field or letters throw NumberFormatException. On failure nothing below runs, so the
            // block keeps both its old analog value and its old digital state.
            double v = (new Double (value)).doubleValue ();
            AIb.analogValue = v;
                    
            // The on/off state is written whatever the signal type, taken from whichever radio
            // button is selected, even when the buttons are hidden.
            if (this.onButton.isSelected ())
            {
                boolean vv = true;
                AIb.simulatedDigitalState = vv;
            }
            else
            {
                boolean vv = false;
                AIb.simulatedDigitalState = vv;
            }
            
            return true;
        }
        catch (Exception e)
        {
            // Shows a number-format error and falls through to return false.
            MessageDialog3 dlg = new MessageDialog3 (RDMControlEditor.getParentFrame (), Resources.getString ("SettingBlockSimDialog.Number_format"), true);
            dlg.addMessage (Resources.getString ("SettingBlockSimDialog.not_number"));
            dlg.setVisible (true);
        }
        
        return false;        
    }

    //implements ActionListener
    public final void actionPerformed (ActionEvent e)
    {
        String command = e.getActionCommand ();

        // After a failed apply, the dialog is shown again through the superclass. This skips this
        // class's setVisible, so the typed value isn't replaced by the block's stored one.
        if (command.equals (Resources.getString ("S.IDS_OK")))
        {
            boolean isApplied = applyName ();
            if ( isApplied )
                super.setVisible (false);
            else
                super.setVisible (true);                
        }

        // The Cancel label is checked separately, so a command matching neither label goes
        // straight to the noop call below.
        if (command.equals (Resources.getString ("S.IDS_CANCEL")))
        {
            super.setVisible (false);
        }
        
		// Runs after every action event, whichever branch was taken.
		RDMControlEditor.drawingPane.noop ();
    }

    //implements KeyListener
    public final void keyTyped (KeyEvent e)
    {
    }

    public final void keyPressed (KeyEvent e)
    {
        int keyCode = 0;

        keyCode = e.getKeyCode ();
        // Enter in the value field behaves like OK, including the noop call at the end.
        if (keyCode == KeyEvent.VK_ENTER)
        {			
            boolean isApplied = applyName ();
            if ( isApplied )
                super.setVisible (false);
            else
                super.setVisible (true);
             RDMControlEditor.drawingPane.noop ();
        }
    }

    public final void keyReleased (KeyEvent e)
    {
    }
}
