/*
 * Builds and runs a modal-style configuration dialog for an AOutBlock, laying out one of three
 * forms depending on the ioType string: stepper settings, a PWM period plus mapping table, or an
 * output mode combo plus mapping table. The constructor positions every widget absolutely through
 * Resources scaling calls that hand their results back in RDMControlEditor's static fields.
 * setVisible copies values from the block into the widgets, or computes default mapping rows
 * through applyName and fillFields. OK or Enter runs validateAndSave, which writes the fields back
 * into the block and closes the dialog only on success.
 */
package Control.blocks.aout;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Listens to the mode combo for item changes and to text fields for the Enter key; passing this to
 * addActionListener relies on BlockNameDialog supplying the ActionListener side, which routes
 * button clicks to actionPerformed.
 */
public final class AOutBlockMappingDialog extends BlockNameDialog
								  implements ItemListener, KeyListener
{
	/**
	 * Created separately in the stepper path and in the general path; actionPerformed tells the
	 * buttons apart by object identity, so the references must stay the ones added to the panel.
	 */
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Source of the values shown when the dialog opens and target of every saved value; the PWM
	 * path dereferences it in the constructor, so a PWM dialog needs a non-null block.
	 */
	private AOutBlock block;	
	/**
	 * Owner frame for the validation message dialogs.
	 */
	private JFrame parentFrame;
	// The following is used to set how many rows
	// of calibration text-pair fields we show on
	// the screen.
	private int rowCount = 11;
	/**
	 * Parallel to outputs: element i of each is the input and output field of row i, so both
	 * vectors must always be the same length (rowCount, or zero for a stepper dialog).
	 */
	private Vector inputs = new Vector();
	private Vector outputs = new Vector();
	// Pick mA or V as output
	private JComboBox modeCombo = new JComboBox();
	/**
	 * Heading above the output column; its text follows the selected mode (current, voltage, or a
	 * percentage label for PWM).
	 */
	private JLabel headerLabel = new JLabel();
	// The following member variable indicates
	// what we're mapping (we can map different things).
	private String ioType = "";
	
	// **************  Excited Order Specific Vars ******************
	private LimitedTextField steps;
	/**
	 * The stepper widgets are only created in the stepper branch of the constructor and stay null
	 * for every other ioType, so they may be touched only after an ioType check.
	 */
	private LimitedTextField resetSteps;
	private LimitedTextField current;
	private LimitedTextField holdcurrent;
	private LimitedTextField rate;
	private JCheckBox halfStepCheckBox;
	private JCheckBox overdriveOnZero;
	//***************** PWM specific vars  ********************
	private LimitedTextField period;
	/**
	 * Like period, this checkbox is only created for the PWM type and is null otherwise.
	 */
	private JCheckBox pullup;

		
	/**
	 * Builds the whole widget tree up front; the ioType chosen here fixes which fields exist for
	 * the dialog's lifetime, since the other methods only fill and read them.
	 */
	public AOutBlockMappingDialog(JFrame parentFrame, AOutBlock block, String ioType)
	{
		super(parentFrame, block);
		
		// Seeds the shared scaling state from fixed base dimensions and the resource strings
		// before any scaleSize or scaleBounds call; these statics are overwritten for the whole
		// editor, not just this dialog.
		RDMControlEditor.iconSize=208;
		RDMControlEditor.gridX=295;
		
		RDMControlEditor.menuIndex=new Integer( Resources.getString("AOutBlockMappingDialog.widthEng"));
		RDMControlEditor.menuCount=new Integer(Resources.getString("AOutBlockMappingDialog.heightEng"));
		
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		
		this.block = block;
		
		this.parentFrame = parentFrame;
		int y;
		// Clears whatever the superclass put in the content panel and switches to absolute
		// positioning, so every component below needs explicit bounds or it will not appear.
		contentPanel.removeAll();
		setLayout(null);
		
		this.ioType = ioType;
		
		//**************  Stepper Settings  ************************
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_STEPPER")))
		{
			// Each scaleSize or scaleBounds call leaves its scaled result in RDMControlEditor's
			// static fields, and the next setSize or setBounds reads it from there, so every pair
			// must stay together and in this order.
			Resources.scaleSize(228,265);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
			setTitle(Resources.getString("common.Stepper_Configuration"));
			
			Resources.scaleBounds(2,2,213,228);
			contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
					
			JLabel stepLbl = new JLabel(Resources.getString("common.Number_Steps"));
			stepLbl.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
			stepLbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(15,10,95,15);
			stepLbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(stepLbl);
			
			// Each stepper text field gets this key listener so Enter in any of them submits the
			// form through keyPressed.
			steps = new LimitedTextField();
			steps.addKeyListener(this);
			steps.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(120,10,70,20);
			steps.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(steps);
			
			JLabel resetStepLbl = new JLabel(Resources.getString("common.Reset_Steps"));
			resetStepLbl.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
			resetStepLbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(15,35,90,15);
			resetStepLbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(resetStepLbl);
			
			resetSteps = new LimitedTextField();
			resetSteps.addKeyListener(this);
			resetSteps.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(120,35,70,20);
			resetSteps.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(resetSteps);
			
			JLabel currentLbl = new JLabel(Resources.getString("common.StepCurrent"));
			currentLbl.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
			currentLbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(15,60,100,15);
			currentLbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(currentLbl);
			
			current = new LimitedTextField();
			current.addKeyListener(this);
			current.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(120,60,70,20);
			current.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(current);
			
			JLabel holdcurrentLbl = new JLabel(Resources.getString("common.holdcurrent"));
			holdcurrentLbl.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
			holdcurrentLbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(15,85,100,15);
			holdcurrentLbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(holdcurrentLbl);
			
			holdcurrent = new LimitedTextField();
			holdcurrent.addKeyListener(this);
			holdcurrent.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(120,85,70,20);
			holdcurrent.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(holdcurrent);
			
			JLabel rateLbl = new JLabel(Resources.getString("common.Rate"));
			rateLbl.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
			rateLbl.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(15,115,100,15);
			rateLbl.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(rateLbl);

			rate = new LimitedTextField();
			rate.addKeyListener(this);
			rate.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(120,110,70,20);
			rate.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(rate);
			
			halfStepCheckBox = new JCheckBox(Resources.getString("common.Half_Step"));
			halfStepCheckBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			halfStepCheckBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			halfStepCheckBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
			Resources.scaleBounds(15,135,80,20);
			halfStepCheckBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(halfStepCheckBox);
			
			
			overdriveOnZero = new JCheckBox(Resources.getString("common.overrideonzero"));
			overdriveOnZero.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			overdriveOnZero.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			overdriveOnZero.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
			Resources.scaleBounds(15,160,180,20);
			overdriveOnZero.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(overdriveOnZero);
			
			// In the stepper layout the buttons sit below the two checkboxes; Enter and these
			// buttons are the only ways to submit.
			okButton = new JButton(Resources.getString("S.IDS_OK"));
			Resources.scaleBounds(20,200,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			okButton.addActionListener(this);
			contentPanel.add(okButton);
			
			cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
			Resources.scaleBounds(120,200,70,20);
			cancelButton	.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			
			cancelButton.addActionListener(this);
			contentPanel.add(cancelButton);
			// The stepper form ends here: no mapping rows, header or mode combo are added, so
			// inputs and outputs stay empty and later code that loops over them does nothing for
			// this type.
			return;
		}	
			
		//***************  PWM settings **************************
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
			{
			// The PWM form is taller because its mapping table starts lower, below the period
			// field and pull-up checkbox.
			Resources.scaleSize(210, 460);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			Resources.scaleBounds(2,2,200,425);
			contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			setTitle(Resources.getString("aoutmap.pmwconfig"));
			
			JLabel l = new JLabel(Resources.getString("aoutmap.periodsecond"));
			l.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
			l.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			l.setAlignmentX(4.0F);
			Resources.scaleBounds(15,25,85,15);
			l.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(l);
			
			// Holds the PWM period in seconds; validateAndSave accepts values from 0.00005 to 60.
			period = new LimitedTextField();
			period.addKeyListener(this);
			period.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			Resources.scaleBounds(105,25,70,15);
			period.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(period);
			
			pullup = new JCheckBox(Resources.getString("aoutmap.pullup"));
			pullup.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			pullup.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			pullup.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
			Resources.scaleBounds(80,52,70,20);
			pullup .setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(pullup);
					
		}		
		else
		{
			// Every type that is neither stepper nor PWM gets the mode combo, including types for
			// which it is disabled further down.
			Resources.scaleSize(220, 417);
			setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			Resources.scaleBounds(2,2,206,380);
			contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
			
			setTitle(Resources.getString("common.Output_Mapping_Configuration"));
			
			JLabel l2 = new JLabel(Resources.getString("common.Output_Mode"));
			l2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
			l2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(40,15,85,15);
			l2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			contentPanel.add(l2);
			
			// The items are added before the item listener is attached, so the automatic selection
			// of the first item (volts) fires no itemStateChanged.
			modeCombo.addItem(Resources.getString("S.IDS_VOLTS"));
			modeCombo.addItem(Resources.getString("S.IDS_MILLIAMPS"));
			modeCombo.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			Resources.scaleBounds(120,13,70,15);
			modeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			modeCombo.addItemListener(this);
			contentPanel.add(modeCombo);
			}
		
		// Default column heading, kept for any ioType that none of the branches below recognises.
		String str = Resources.getString("common.Output");
		
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
			{
			// PWM outputs are percentages, and the period and pull-up widgets are loaded from the
			// block here as well as in applyName.
			str = "Output (%)";
						
			period.setText("" + block.period);
			pullup.setSelected(block.pullup);
			}
		else if(ioType.equals(Resources.getString("S.IDS_IOTYPE_ANALOG_OUT")) ||
		   ioType.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL")))
		{
			// Analog-out and universal types let the user choose the mode; a saved mode in the
			// block is restored, otherwise milliamps is the default.
			if(block != null && block.outputMode.length() > 0)
			{	
				String pickedMode = block.outputMode;
				if(pickedMode != null)
				{
					// The listener is already attached, so a selection change here runs
					// itemStateChanged; no mapping rows exist yet, so its applyName call fills
					// nothing and only the header text is affected.
					modeCombo.setSelectedItem(pickedMode);
					if(pickedMode.equals(
						Resources.getString("S.IDS_MILLIAMPS")))
						str = 
							Resources.getString(
								"S.IDS_HEADER_CURRENT");
					else if(pickedMode.equals(
							Resources.getString("S.IDS_VOLTS")))
						str = 
						 Resources.getString(
							"S.IDS_HEADER_VOLTAGE");
				}			
			}
			else
			{
				// With no block or no saved mode, milliamps is preselected and the header shows
				// the current heading.
				modeCombo.setSelectedItem(
						Resources.getString("S.IDS_MILLIAMPS"));
				str = 
					Resources.getString(
							"S.IDS_HEADER_CURRENT");	
			}
		}
		else
		{
			// Fixed-mode types: mA-out forces milliamps and V-out forces volts; any other type
			// leaves the combo on its first item.
			if(ioType.equals(Resources.getString("S.IDS_IOTYPE_MA_OUT")))
			{
				modeCombo.setSelectedItem(
						Resources.getString("S.IDS_MILLIAMPS"));
				str = Resources.getString("S.IDS_HEADER_CURRENT");
			}
			else if(ioType.equals(Resources.getString("S.IDS_IOTYPE_VOUT")))
			{
				modeCombo.setSelectedItem(
					Resources.getString("S.IDS_VOLTS"));
				str = Resources.getString("S.IDS_HEADER_VOLTAGE");
			}
			// The mode is fixed for these types, so the combo only shows it; validateAndSave still
			// saves the shown mode for mA-out and V-out.
			modeCombo.setEnabled(false);	
		}
		
		headerLabel.setText(str);
		headerLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		headerLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		// Make the labels for the input and output columns.
		JLabel inputLabel = new JLabel(Resources.getString("common.Value"));
		inputLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		inputLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		// The PWM table is shifted down by 30 scaled units to make room for the period row and
		// pull-up checkbox.
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
			{
			y = 100;

			Resources.scaleBounds(120,75,80,20);
			headerLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			
			Resources.scaleBounds(40,75,60,20);
			inputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			}
		else
			{
			y = 70;
			Resources.scaleBounds(120,45,80,20);
			headerLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			
			Resources.scaleBounds(40,45,60,20);
			inputLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			}
		contentPanel.add(headerLabel);
		contentPanel.add(inputLabel);
		
		// Builds rowCount rows, each with a numbered label at x 10, an input field at x 40 and an
		// output field at x 120, all sharing the same y.
		for(int c = 0; c < rowCount; c++)
		{
			// Add a textfield for inserting input values
			LimitedTextField tf = new LimitedTextField();
			tf.addKeyListener(this);
			tf.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			tf.setVisible(true);
			
			Resources.scaleBounds(40,y,70,20);
			tf.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			// Added at index c so inputs and outputs stay paired by row.
			inputs.addElement(tf);
			
			tf.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));
			
			// Add the labels for the rows.
			JLabel l = new JLabel(""+(c+1)+".");
			l.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
			l.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
			Resources.scaleBounds(10,y,20,20);
			l.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			l.setVisible(true);
			
			contentPanel.add(tf);
			contentPanel.add(l);
			
			// Add a textfield for inserting output values.
			tf = new LimitedTextField();
			tf.addKeyListener(this);
			tf.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			tf.setVisible(true);
			
			Resources.scaleBounds(120,y,70,20);
			tf.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			outputs.addElement(tf);
			
			tf.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
			
			contentPanel.add(tf);
			// Rows are 25 units apart: the non-PWM table starts at 70, so row 11 sits at 70 + 10 ×
			// 25 = 320, and the buttons go at 350; for PWM it runs from 100 to 350, with buttons
			// at 390.
			y=y+25;	
		}
		
		// The general-path buttons are created after the table so they share the one listener with
		// the stepper path.
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.addActionListener(this);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		// Button heights follow the table end computed above; changing rowCount or the row spacing
		// needs these y values moved too.
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
			{
			Resources.scaleBounds(10,390,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			
			Resources.scaleBounds(120,390,70,20);
			cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			}
		else
			{
			Resources.scaleBounds(10,350,70,20);
			okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			Resources.scaleBounds(126,350,70,20);
			cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);		
			}
		
		contentPanel.add(cancelButton);
		contentPanel.add(okButton);
	}

	// Fills the text fields based on the arguments passed in
	private void fillFields(Vector resistances, Vector values)
	{
		// Go through the entire vector and enter input/output
		// pairs.
		for(int i = 0; i < resistances.size(); i++)
		{
			// Reads row i for each entry in resistances, so both argument vectors must hold no
			// more elements than there are rows (rowCount), and values at least as many as
			// resistances, or elementAt throws; rows past the end keep their current text.
			LimitedTextField input = (LimitedTextField)inputs.elementAt(i);
			LimitedTextField output = (LimitedTextField)outputs.elementAt(i);
			// Removing then re-adding the listener leaves its registration count unchanged, so
			// Enter still triggers keyPressed exactly as before.
			input.removeKeyListener(this);
			input.addKeyListener(this);
			output.removeKeyListener(this);
			output.addKeyListener(this);
			
			double resistance = ((Double)resistances.elementAt(i)).doubleValue();
			double value = ((Double)values.elementAt(i)).doubleValue();
			
			// Values are written in Java's double form, so a saved 4 shows as "4.0".
			output.setText("" + value);
			input.setText("" + resistance);
		}
	}
	
	/**
	 * Resets every mapping row to an evenly spaced default table for the current type and mode,
	 * overwriting whatever the rows held.
	 */
	private void applyName()
	{
		// Volts range used unless PWM or milliamps is selected below.
		int fallBackMinimum = 0;
		int fallBackMaximum = 10;
		
		// For PWM sections, set teh output range to
		// 0 to 100.
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
		{
			// Reloads the PWM period and pull-up from the block, so the PWM defaults path also
			// resets those two widgets.
			period.setText("" + block.period);
			pullup.setSelected(block.pullup);
			
			fallBackMinimum = 0;
			fallBackMaximum = 100;	
		}
		else
		{
			String pickedMode = (String)modeCombo.getSelectedItem();
			if(pickedMode != null &&
			   pickedMode.equals(Resources.getString("S.IDS_MILLIAMPS")))
			{
				// Milliamp outputs default to the 4 to 20 range; a null selection keeps the 0 to
				// 10 volts range.
				fallBackMinimum = 4;
				fallBackMaximum = 20;
			}
		}
		
		// Now go and do the fill based on the
		// selected fallbacks.
		Vector resistances = new Vector();
		Vector values = new Vector();
		for(int c = 0; c < inputs.size(); c++)
		{
			// Row c gets input c × 10 and output at fraction c / 10 of the range; with 11 rows in
			// mA mode, row 5 becomes 50 → 4 + 0.5 × 16 = 12, and row 10 becomes 100 → 20.
			double r = (double)(c*10);
			
			double v = fallBackMinimum +  ((double)c/10) * (fallBackMaximum - fallBackMinimum);
			resistances.addElement(new Double(r));
			values.addElement(new Double(v));			
		}
		
		// inputs.size() rows were built, so the vectors exactly match the table; for a stepper
		// dialog both are empty and nothing happens.
		fillFields(resistances, values);
	}
	
	/**
	 * Runs on every show and hide call, reloading the widgets from the block first; internal hide
	 * and reshow calls go to super.setVisible to skip this reload.
	 */
	public void setVisible(boolean b)
	{
		if(block != null)
		{
		// Getting all the values the user has entered in the fields
		// from the block.  Figure out if all of those
		// values are good and use them. Then attempt to
		// get the output modes from the block.
			
		// For Stepper moto
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_STEPPER")))
		{
			
			// The stepper fields show the block's stored numbers as text; validateAndSave parses
			// them back.
			steps.setText(""+block.steps);
			resetSteps.setText(""+block.resetSteps);
			current.setText(""+block.current);
			holdcurrent.setText(""+block.holdCurrent);
			rate.setText(""+block.rate);
			halfStepCheckBox.setSelected(block.halfStep);
			overdriveOnZero.setSelected(block.overdriveOnZero);
			
		}
		else
			{
		// Saved mapping pairs from the block; a non-empty saved table is shown only when its mode
		// still matches the combo, and otherwise defaults are generated.
		Vector resistances = block.resistances;
		Vector values = block.values;
		
		// If the resistances and values vectors were already
		// set, fill the text fields with these value.
		if(resistances != null && values != null && resistances.size() > 0)
		{
			if(block.outputMode.length() != 0)
			{
				// A PWM dialog has an empty combo, so getSelectedItem returns null and this
				// comparison fails; the PWM test below catches that case so saved PWM tables are
				// still shown.
				if(block.outputMode.equals(
						(String)modeCombo.getSelectedItem()) )
				{
					fillFields(resistances, values);
				}
				else
				{
					if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
						fillFields(resistances, values);
					else
						applyName();
				}
			}
			else if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
				fillFields(resistances, values);
			else
				applyName();
		}
		else
		{
			// No saved table: show the default rows for the current mode.
			applyName();
		}
		}
		}
		
		// Shown or hidden only after the fields are filled, so the user never sees stale values.
		super.setVisible(b);
	}

	/**
	 *  Checks to make sure that the dialog has been filled out correctly.  If so,
	 * 	the fields are saved into the block.
	 * @return  if the data was valid and saved.
	 */
	private boolean validateAndSave()
	{
		enabled = false;
		
		//************** Stepper Command Settings  **********************
		if(ioType.equals(Resources.getString("S.IDS_IOTYPE_STEPPER")))
		{
			// Check to see if the fields looks ok and save them.
			try{
				// Get the values from the Block and check them out.
				String Value = steps.getText();
				// new Integer throws NumberFormatException for empty or non-integer text, which
				// the catch below turns into a single "not a number" message.
				int number = new Integer(Value).intValue();
				// Steps and reset steps must be 0 to 25000 inclusive.
				if ( (number < 0) || (number > 25000))
				{
					MessageDialog3 md = new MessageDialog3(parentFrame,
						Resources.getString("common.Invalid_steps"),
						true);
					
						md.addMessage(Resources.getString("common.reset_steps"));
						md.setVisible(true);
					
						return false;
				}
				// Each value is written to the block as soon as it passes, so a failure on a later
				// field leaves the earlier ones already saved.
				block.steps = number;
				
				Value = resetSteps.getText();
				number = new Integer(Value).intValue();
				if ( (number < 0) || (number > 25000))
				{
					MessageDialog3 md = new MessageDialog3(parentFrame,
						Resources.getString("common.Invalid_steps"),
						true);
					
						md.addMessage(Resources.getString("common.reset_steps"));
						md.setVisible(true);
					
						return false;
				}
				block.resetSteps = number;
				
				Value = current.getText();
				number = new Integer(Value).intValue();
				// Run and hold currents must be 0 to 825 inclusive.
				if ( (number < 0) || (number > 825))
				{
					MessageDialog3 md = new MessageDialog3(parentFrame,
						Resources.getString("common.Invalid_steps"),
						true);
					
						md.addMessage(Resources.getString("common.current0mA"));
						md.setVisible(true);
					
						return false;
				}
				block.current = number;
				
				Value = holdcurrent.getText();
				number = new Integer(Value).intValue();
				if ( (number < 0) || (number > 825))
				{
					MessageDialog3 md = new MessageDialog3(parentFrame,
						Resources.getString("common.Invalid_steps"),
						true);
					
						md.addMessage(Resources.getString("common.surerate"));
						md.setVisible(true);
					
						return false;
				}
				block.holdCurrent = number;
				
				
				Value = rate.getText();
				// The rate is parsed as a Double, so fractions are allowed; it must be 0 to 500.
				Double rateN = new Double(Value);
				if ( (rateN.doubleValue() < 0) || (rateN.doubleValue() > 500))
					{
					MessageDialog3 md = new MessageDialog3(parentFrame,
						Resources.getString("common.Invalid_steps"),
						true);
					
						md.addMessage(Resources.getString("common.surerate"));
						md.setVisible(true);
					
						return false;
				}
				block.rate = rateN ;
				
				// Checkbox states need no checking and are saved once every numeric field has
				// passed.
				block.halfStep = halfStepCheckBox.isSelected();
				block.overdriveOnZero = overdriveOnZero.isSelected();
				
			}
			catch (NumberFormatException e)
			{
				// Any field that fails to parse as a number ends validation here with nothing
				// further saved.
				MessageDialog3 md = new MessageDialog3(
						RDMControlEditor.getParentFrame(),
						Resources.getString("SettingBlockDialog.Number_error"),
						true);
				
					md.addMessage(Resources.getString("SettingBlockSimDialog.not_number"));
					md.setVisible(true);
				
					return false;
			}
			return true;
		}
		// ************* Voltage, current or PWM settings ********************
		else
		{		
			// Get all the values the user has entered in the fields
			// and check to see that all of those values are good.
			// If so, save the change to the block.
			Vector resistances = new Vector();
			Vector values = new Vector();
			
			double lastInput = -1;
			int correctOrder = 0; // Holds if the inputs must be in ascending or descending order.
			// correctOrder is 1 for ascending and 0 for descending inputs; it is decided at row 1
			// and enforced from row 2 on.
			for(int c = 0; c < inputs.size(); c++)
			{	
				LimitedTextField input = (LimitedTextField)inputs.elementAt(c);
				LimitedTextField output = (LimitedTextField)outputs.elementAt(c);
				
				try{
					String inputValue = input.getText();
					String outputValue = output.getText();
					
					// Are there values for the both input and output.
					if(inputValue.length() > 0 && outputValue.length() > 0)
					{
						// From row 2 on, an input must keep strictly to the direction set by rows
						// 0 and 1; for example 0, 10, 20 passes, while 0, 10, 10 or 0, 10, 5 fails
						// at row 2, and for a descending table any value not below the previous
						// one fails.
						Double inputD = new Double(inputValue);
						Double outputD = new Double(outputValue);
						
						// Do we have at least 2 values and are the input
						// values out of sequential order?
						if(	(correctOrder == 0 || !(inputD.doubleValue() > lastInput)) &&
							(correctOrder != 0 || !(inputD.doubleValue() < lastInput)) &&
							(c >= 2))    
						{
							// Reports the out-of-order row and aborts without saving the table.
							MessageDialog3 alert = new MessageDialog3(
								parentFrame,
								Resources.getString("common.Incorrect_order"),
								true);
							
							alert.addMessage(Resources.getString("common.sequentiallyAD"));
							alert.setVisible(true);
							
							return false;
						}
						
						// Only rows with both cells filled are collected; since blank rows must
						// all come last, the saved pairs are always a prefix of the table.
						resistances.addElement(inputD);
						values.addElement(outputD);
						
						// If we are on the second row, set the correctOrder
						// variable to see if inputs are sequential or reverse
						// sequential.
						if(c == 1)
						{
							// Equal inputs in rows 0 and 1 count as descending, so row 2 must then
							// be strictly smaller.
							if(inputD.doubleValue() > lastInput)
								correctOrder = 1;
							else
								correctOrder = 0;
						}
						
						// Reset the last input.
						lastInput = inputD.doubleValue();
					}
					else
					{
						// A fully blank row ends the table: every later row must also be blank in
						// both cells, so gaps inside the table are rejected.
						if(inputValue.length() == 0 && outputValue.length() == 0)
						{
						
							// The input and outputs are both blank
							// Make sure all other values are blank.
							for(int i = c + 1; i < inputs.size(); i++)
							{
								input = (LimitedTextField)inputs.elementAt(i);
								output = (LimitedTextField)outputs.elementAt(i);
								
								inputValue = input.getText();
								outputValue = output.getText();
								
								if(inputValue.length() > 0 || outputValue.length() > 0)
								{
									MessageDialog3 alert = new MessageDialog3(
										parentFrame,
										Resources.getString("common.Incorrect_order"),
										true);
									
									alert.addMessage(Resources.getString("common.sequential_order"));
									alert.setVisible(true);;	
									
									return false;
								}
							}
						}
						
						else if(inputValue.length() > 0 && 
								outputValue.length() == 0)
						{
							// An input without an output is rejected rather than skipped.
							MessageDialog3 alert = new MessageDialog3(
									parentFrame,
									Resources.getString("common.Empty_value"),
									true);
							
							alert.addMessage(Resources.getString("common.try_again"));
							alert.setVisible(true);
							
							return false;
						}
						else if(inputValue.length() == 0 && 
								 outputValue.length() > 0)
						{
							// An output without an input is rejected too, so half-filled rows
							// never reach the block.
							MessageDialog3 alert = new MessageDialog3(
								parentFrame,
								Resources.getString("common.Empty_input"),
								true);
							
							alert.addMessage(Resources.getString("common.ensure_all"));
							alert.setVisible(true);
							
							return false;
						}
					}
				}
				catch(Exception e)
				{
					// Catches the NumberFormatException from either Double parse, so text such as
					// "abc" in any cell fails the whole save.
					MessageDialog3 alert = new MessageDialog3(
						parentFrame,
						Resources.getString("common.Number_format"),
						true);
					
					alert.addMessage(Resources.getString("common.ensure_valid_numbers"));
					alert.setVisible(true);
					return false;
				}
			}
			
			// The table is stored before the PWM period is checked, so a bad period returns false
			// with the new table already saved.
			block.setResistances(resistances);
			block.setValues(values);
			
			if(ioType.equals(Resources.getString("S.IDS_IOTYPE_PWM")))
			{
				// The period text accepts any Double form; an unparsable value becomes -1 so the
				// same range check rejects it.
				String s = period.getText();
				double valueP;
				try {
					valueP = new Double(s).doubleValue();
				}
				catch (NumberFormatException e) {
					valueP = -1;
				}
				
				//check the period
				if ( (valueP < 0.00005) || (valueP > 60))
				{
					// Reached for periods below 0.00005 or above 60 seconds, including unparsable
					// text.
					MessageDialog3 md = new MessageDialog3(parentFrame,
						Resources.getString("aoutmap.invalidperd"),
						true);
					
					md.addMessage(Resources.getString("aoutmap.invalidperdMsg"));
					md.setVisible(true);
					
					return false;
				}
				
				// Saved only after the period passes; pull-up is saved together with it.
				block.period = valueP;
				block.pullup = pullup.isSelected();
				
				return true;
			}
			else if(ioType.equals(Resources.getString("S.IDS_IOTYPE_MA_OUT")) || 
					ioType.equals(Resources.getString("S.IDS_IOTYPE_VOUT")) ||
					ioType.equals(Resources.getString("S.IDS_IOTYPE_ANALOG_OUT")) ||
					ioType.equals(Resources.getString("S.IDS_IOTYPE_UNIVERSAL")))
			{
				// Saved as the shown combo text, which setVisible later compares with the combo to
				// decide whether to reuse the saved table.
				String pickedMode =  (String)modeCombo.getSelectedItem();
				
				// The mode is saved only for these four types. Other types keep whatever
				// outputMode the block already had.
				block.outputMode = pickedMode;
			}
		}
		
		// Types matched by none of the branches above save only their table and keep the block's
		// existing outputMode.
		return true;		
	}
	
	/**
	 * Listen for the cancel and ok button presses.	 
	 * @param e The ActionEvent associated with this action.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// OK and Cancel both end up here; Cancel hides without writing anything to the block.
		Object source = e.getSource();
		
		if(source == okButton)
		{
			// The super call skips this class's setVisible reload, so after a failed save the
			// dialog stays open with the user's typed values rather than being reset from the
			// block.
			if(validateAndSave())
			{
				super.setVisible(false);
			}
			else
				super.setVisible(true);
		}
		
		// Anything typed since opening is dropped; the next setVisible reloads from the block.
		if(source == cancelButton)
		{
			super.setVisible(false);
		}
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		// Reacts only to the mode combo; other item sources are ignored.
		ItemSelectable ss = e.getItemSelectable();
		
		// Only deal with the unit combo box.
		if(ss instanceof JComboBox)		
		if(e.getSource() == modeCombo)
		{
			// A combo change fires a deselect and a select event, so this runs twice per change;
			// both runs read the current selection, so the result is the same.
			try{
				// Looks like they changed the units, default
				// the input and output to some reasonable values.
				String pickedMode = (String)modeCombo.getSelectedItem();
				if(pickedMode != null)
				{
					if(pickedMode.equals(Resources.getString("S.IDS_MILLIAMPS")))
					{
						headerLabel.setText(Resources.getString("S.IDS_HEADER_CURRENT"));
					}
					else if(pickedMode.equals(Resources.getString("S.IDS_VOLTS")))
					{
						headerLabel.setText(Resources.getString("S.IDS_HEADER_VOLTAGE"));
					}
				}	
				
				// Switching mode replaces all rows with that mode's defaults, discarding the
				// user's edits; for volts, row 3 becomes 30 → 3.0. Any exception here is
				// swallowed.
				applyName();
				repaint();
			}
			catch(Exception ex){}
		}	
	}
		
	/**
	 * Listen for the enter when typing.	 
	 * @param e The KeyEvent associated with this action.
	 */
	public final void keyPressed(KeyEvent e)
	{
		// Enter in any field registered above submits exactly like OK; the checkboxes and combo
		// have no key listener, so Enter there does not.
		int keyCode = e.getKeyCode();
		// If we hit enter, then verify the data the user enetered.
		if(keyCode == KeyEvent.VK_ENTER)
		{
			if(validateAndSave())
			{
				super.setVisible(false);
			}
			else
				super.setVisible(true);
		}
	}
}
