/*
 * Edits a DispSlideBlock's name, unit, minimum, maximum and step through a Swing form with fixed,
 * scaled component positions. The constructor sizes the dialog and places each component through
 * Resources' scaling helpers. setVisible(true) reloads every field from the block each time the
 * dialog is shown. Changing the units combo refills min, max and step with either the block's
 * stored values or Resources' defaults for the new unit. OK or Enter runs applyName, which parses
 * and range-checks the text before writing it back to the block; the dialog then hides whether or
 * not the values were stored.
 */
package Control.blocks.dispslide;

import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.Resources;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.Block;
import Control.BlockNameDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Listens to its own units combo for item changes and to the name, min and max fields for key
 * presses; the OK and Cancel buttons also register this dialog, and their clicks arrive through
 * the overridden actionPerformed.
 */
public class DispSlideBlockDialog extends BlockNameDialog implements
													 ItemListener,
													 KeyListener
{
	private JTextField minField = new JTextField();
        private JTextField maxField = new JTextField();
        private JComboBox scaleCombo = new JComboBox();
        private JComboBox unitsCombo = new JComboBox();
        private JLabel minLabel,maxLabel,scaleLabel;
        private JButton okButton, cancelButton;
        /**
         * Unscaled dialog height. The content panel is placed 37 units shorter (170), and the
         * dialog width stays fixed at 310.
         */
        private int contentHeight3 = 207;
         /**
          * Unit that applyName writes back. It starts as the resource's none-unit label, is
          * replaced by the block's unit in the constructor and in setVisible, and follows the
          * units combo through itemStateChanged.
          */
         private String selectedUnit=Resources.getString("S.IDS_None");

	public DispSlideBlockDialog( JFrame f2 ,Block b)
	{
                super(f2,b);
            
                // The RDMControlEditor layout fields are shared static scratch values. Here they
                // hold the base size 310x207 and a target width and height read from resources;
                // those strings must parse as integers, or the Integer constructor throws
                // NumberFormatException before any component exists.
                RDMControlEditor.iconSize = 310;
                RDMControlEditor.gridX=contentHeight3;
                RDMControlEditor.menuIndex=new Integer(Resources.getString("DispSlideBlockDialog.widthEng"));
                RDMControlEditor.menuCount=new Integer(Resources.getString("DispSlideBlockDialog.heightEng"));
  Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
                // Clears whatever the superclass put in the content panel, so only the components
                // added at the end of this constructor remain.
                this.contentPanel.removeAll();
               
                // scaleBounds leaves the scaled rectangle in RDMControlEditor's layout fields
		Resources.scaleBounds(2,2,296,contentHeight3-37);
                // Each scaleBounds call overwrites the shared fields, so its setBounds must follow
                // at once, before the next scaling call. Here it reads the rectangle scaled from
                // (2, 2, 296, 170).
                this.contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
                Resources.scaleSize(310,contentHeight3);
                // Reads back the size that scaleSize just left in iconSize and gridX.
                setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
                
		setTitle(b.name);

                // Seeds selectedUnit with the block's unit, so applyName keeps that unit if the
                // units combo is never touched.
                selectedUnit=b.getUnit();
                      
		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
                nameField = new LimitedTextField(b.name, 32);
                // Enter in this field, as in the min and max fields, applies the form and closes
                // it through keyPressed.
                nameField.addKeyListener(this);
                nameLabel.setFont(Resources.getFont( Resources.getString("S.labelMediumFont")));
                 Resources.scaleBounds(20,10,50,20);
                 nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
                 Resources.scaleBounds(70,10,215,20);
                 nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));
                

		// Rows sit 25 unscaled units apart (y = 10, 35, 60, 85, 110); labels start at x 20 and
		// inputs at x 70.
		minLabel = new JLabel(Resources.getString("common.MinLabel"));
                minLabel.setFont(Resources.getFont( Resources.getString("S.labelMediumFont")));
                Resources.scaleBounds(20,35,50,20);
                minLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		minLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
                Resources.scaleBounds(70,35,215,20);
                minField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                minField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));
                minField.addKeyListener(this);
                
		maxLabel = new JLabel(Resources.getString("common.MaxLabel"));
                maxLabel.setFont(Resources.getFont( Resources.getString("S.labelMediumFont")));
                Resources.scaleBounds(20,60,50,20);
                maxLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		maxLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
                Resources.scaleBounds(70,60,215,20);
                maxField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                maxField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));
                maxField.addKeyListener(this);
                

                Resources.scaleBounds(70,85,80,20);
                scaleCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		scaleCombo.setFont(Resources.getFont( Resources.getString("S.mediumFont")));
		fillUnitBox(scaleCombo);

                scaleLabel= new JLabel(Resources.getString("common.ScaleLabel"));
                Resources.scaleBounds(20,85,40,20);
                scaleLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                scaleLabel.setFont(Resources.getFont( Resources.getString("S.labelMediumFont")));
		scaleLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		scaleLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

                unitsCombo.setFont(Resources.getFont( Resources.getString("S.mediumFont")));
                Resources.scaleBounds(70,110,80,20);
                unitsCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                unitsCombo.setFont(Resources.getFont( Resources.getString("S.mediumFont")));
                
                // Editing is allowed only when a drawing pane exists and the current document's
                // first board type is editable; otherwise the units combo and the min and max
                // fields are read-only, and the step combo is disabled. On an editable board the
                // step combo is still disabled for the two time units.
                if( RDMControlEditor.drawingPane != null && Resources.isEditableBoardType( RDMControlEditor.getCurrentDocument().getBoardType(0) )) {
                	unitsCombo.setEditable( true );
			minField.setEditable( true );
			maxField.setEditable( true );

			String s = b.getUnit();
			if( s.equals(Resources.getString("S.IDS_HRSMIN")) || s.equals(Resources.getString("S.IDS_MINSEC")) ) {
				scaleCombo.setEnabled(false);
			} else {
				scaleCombo.setEnabled(true);
			}
		} else {
                	unitsCombo.setEditable( false );
			minField.setEditable( false );
			maxField.setEditable( false );
                	scaleCombo.setEnabled(false);
		}
		unitsCombo.addItemListener(this);
		unitsCombo.setForeground(Color.black);
		unitsCombo.setBackground(Color.white);
               
                unitsCombo.setSelectedItem(selectedUnit);
                DefaultComboBoxModel defaultmodel =new DefaultComboBoxModel(getItemNames());
                // setVisible rebuilds this same model and reselects the block's unit each time the
                // dialog opens.
                unitsCombo.setModel(defaultmodel);  
                JLabel unitsLabel=new JLabel(Resources.getString("common.Units"));
                Resources.scaleBounds(20,110,40,20);
                 unitsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                unitsLabel.setFont(Resources.getFont( Resources.getString("S.labelMediumFont")));
		unitsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		unitsLabel.setBackground(Color.decode( Resources.getString("S.backgroundColor")));
               

		// The buttons keep their captions as action commands, which is what actionPerformed
		// compares against the OK caption.
		okButton =new JButton(Resources.getString("S.IDS_OK"));
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
                Resources.scaleBounds(50,140,70,20);
                okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                Resources.scaleBounds(175,140,70,20);
                cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont( Resources.getString("S.mediumFont")));
		cancelButton.setFont(Resources.getFont( Resources.getString("S.mediumFont")));
                okButton.addActionListener(this);
                cancelButton.addActionListener(this);

                
			// Adds the twelve components built above. Each already has absolute bounds taken from
			// the shared layout fields.
			contentPanel.add(unitsCombo);
			contentPanel.add(unitsLabel);
			contentPanel.add(minField);
			contentPanel.add(minLabel);
		        contentPanel.add(maxField);
			contentPanel.add(maxLabel);
                        contentPanel.add(scaleCombo);
		        contentPanel.add(scaleLabel);
		        contentPanel.add(nameLabel);
		        contentPanel.add(nameField);
                        contentPanel.add(okButton);
                        contentPanel.add(cancelButton);
        }


        /**
         * Reloads the form from the block every time it is shown, so edits left by Cancel do not
         * carry over to the next opening. Hiding only passes through to the superclass.
         */
        @Override
        public void setVisible(boolean visible )
	{
		if( visible ) {
                    // unitsCombo can only be null before this class's field initialisers have run,
                    // that is, if this is reached from the superclass constructor.
                    if(unitsCombo != null) {
				if( RDMControlEditor.drawingPane != null && Resources.isEditableBoardType( RDMControlEditor.getCurrentDocument().getBoardType(0) )) {
	                		unitsCombo.setEditable( true );
					minField.setEditable( true );
					maxField.setEditable( true );
	
					String s = block.getUnit();
					if( s.equals(Resources.getString("S.IDS_HRSMIN")) || s.equals(Resources.getString("S.IDS_MINSEC")) ) {
						scaleCombo.setEnabled(false);
					} else {
						scaleCombo.setEnabled(true);
					}
				} else {
                			unitsCombo.setEditable(false);
					minField.setEditable(false);
					maxField.setEditable(false);
                			scaleCombo.setEnabled(false);

				}
			}
			DefaultComboBoxModel defaultmodel =new DefaultComboBoxModel(getItemNames());
			unitsCombo.setModel(defaultmodel);
			

	            	// The cast assumes the dialog was built for a DispSlideBlock; any other block
	            	// type throws ClassCastException here.
	            	DispSlideBlock newI = (DispSlideBlock)block;
			String blockName = newI.name;
                        String unit=newI.getUnit();
			String minValue = newI.minValue;
			String maxValue = newI.maxValue;
			String s = newI.stepValue;
                        
			nameField.setText(blockName);
			minField.setText(minValue);
			maxField.setText(maxValue);

			// On a non-editable combo, a step value that is not among its items leaves the current
			// selection as it was.
			scaleCombo.setSelectedItem(s);

			// Same enable rule as above, but keyed on the unit read from the block.
			if( RDMControlEditor.drawingPane != null && Resources.isEditableBoardType( RDMControlEditor.getCurrentDocument().getBoardType(0) )) {
				if( unit.equals(Resources.getString("S.IDS_HRSMIN")) || unit.equals(Resources.getString("S.IDS_MINSEC")) ) {
					scaleCombo.setEnabled(false);
				} else {
					scaleCombo.setEnabled(true);
				}
			} else {
				scaleCombo.setEnabled(false);
			}

			// If selecting the unit throws, the exception is swallowed and selectedUnit keeps its
			// previous value.
			try {
				unitsCombo.setSelectedItem(unit);
				selectedUnit=unit;
			} catch (Exception ce) {
			}
		}
		super.setVisible(visible);
	}
        
            
   
    /**
     * Writes to the block only if both bounds parse and are in range. Each failure shows one
     * message dialog and returns with the block untouched. The numbers are only checked: the block
     * receives the raw field text, not the parsed values.
     */
    private void applyName()
	{
		String s = nameField.getText();
		String minV = minField.getText();
		String maxV = maxField.getText();
		String sV = (String)scaleCombo.getSelectedItem();
                String unit=selectedUnit;
		
				Double minNumber = null;
				Double maxNumber = null;

				// time units are entered as "minutes:seconds" (or plain seconds)
				if( unit.equals(Resources.getString("SettingBlockDialog.hrs_min")) || unit.equals(Resources.getString("SettingBlockDialog.min_sec")) ) {
					String min, sec;
					// For "2:30" the colon is at index 1, giving 2*60+30 = 150. "45" has no colon,
					// so the whole text counts as seconds (45). A leading colon (index 0) also
					// goes to the seconds branch, so ":30" fails to parse and shows the
					// time-format message.
					int colon = minV.indexOf(":");

					if( colon > 0 ) {
						min = minV.substring(0, colon);
						sec = minV.substring(colon+1);
					} else {
						min = "0";
						sec = minV;
					}

					try {
						int m = Integer.parseInt(min);
						int sc = Integer.parseInt(sec);

						minNumber = new Double(m*60 + sc);
					} catch (Exception ce) {
						MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
						md.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
						md.addMessage(Resources.getString("SettingBlockDialog.format"));
						md.addMessage("");
						md.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5"));
						md.setVisible(true);
						return;
					}
				} else {
					try {
						// Other units accept any text Double's string constructor accepts, such as
						// "-12.5" or "1e3". Empty or non-numeric text throws and shows the message
						// about the minimum.
						minNumber = new Double(minV);
					} catch (Exception ce) {
						MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"), true);
                                          
                                                md.addMessage(Resources.getString("SettingBlockDialog.Mincontain_number"));
						md.setVisible(true);
						return;
					}
				}
				// Same parsing for the maximum, with its own message when a plain number fails to
				// parse.
				if( unit.equals(Resources.getString("SettingBlockDialog.hrs_min")) || unit.equals(Resources.getString("SettingBlockDialog.min_sec")) ) {
					String min, sec;
					int colon = maxV.indexOf(":");

					if( colon > 0 ) {
						min = maxV.substring(0, colon);
						sec = maxV.substring(colon+1);
					} else {
						min = "0";
						sec = maxV;
					}

					try {
						int m = Integer.parseInt(min);
						int sc = Integer.parseInt(sec);

						maxNumber = new Double(m*60 + sc);
					} catch (Exception ce) {
						MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Time_error"), true);
						md.addMessage(Resources.getString("SettingBlockDialog.contain_time"));
						md.addMessage(Resources.getString("SettingBlockDialog.format"));
						md.addMessage("");
						md.addMessage(Resources.getString("SettingBlockDialog.Examples1"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4"));
						md.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5"));
						md.setVisible(true);
						return;
					}
				} else {
					try {
						maxNumber = new Double(maxV);
					} catch (Exception ce) {
						MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"), true);
                                                md.addMessage(Resources.getString("SettingBlockDialog.Maxcontain_number"));
						md.setVisible(true);
						return;
					}
				}
                                
                                // Reached only when both values parsed, so neither is null. Each
                                // bound must lie between -199,999,999.9 and 199,999,999.9. For
                                // example, 2.5E8 is rejected, and so is the time "3333333:20",
                                // which gives 200,000,000 seconds.
                                if( (minNumber.doubleValue() < -1.999999999E08) || (minNumber.doubleValue() > 1.999999999E08)
						|| (maxNumber.doubleValue() < -1.999999999E08) || (maxNumber.doubleValue() > 1.999999999E08)  ) {
					MessageDialog3 mdd = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("SettingBlockDialog.Number_error"), true);
					mdd.addMessage(Resources.getString("SettingBlockDialog.minmaxvaluerange") );
					mdd.setVisible(true);
					return;
				}
                                
			// All checks passed. The text and the chosen step item are written back, and the unit
			// comes from selectedUnit rather than from the combo.
			DispSlideBlock newI = (DispSlideBlock)block;
			newI.setName(s);
			newI.setUnit(unit);
			newI.minValue = minV;
			newI.maxValue = maxV;
			newI.stepValue = sV;
        }

    /**
     * Only the OK caption applies the form; Cancel or any other command just hides the dialog.
     * Exceptions from applyName are printed and swallowed, and the dialog also hides after a
     * validation message.
     */
    @Override
    public void actionPerformed(ActionEvent evt)
	{
	try{
      		String command = evt.getActionCommand();
      		if(command.equals(Resources.getString("S.IDS_OK"))){
           		applyName();
	   	}
       		
                	}catch(Exception ec){ec.printStackTrace();}
         setVisible(false);
         DrawingPane.noop();
        }

        /**
         * Runs for both deselection and selection events; each reads the combo's current
         * selection. Example: for a block stored with unit A, picking unit B loads B's defaults,
         * and picking A again restores the block's saved min, max and step.
         */
        @Override
        public void itemStateChanged(ItemEvent evt){
         Object       source  = evt.getSource();
         if(source==unitsCombo ){
            selectedUnit  =(String) unitsCombo.getSelectedItem();
			String minValue, maxValue, s;

			if( selectedUnit.compareTo( block.getUnit() ) != 0 ) {
				minValue = Resources.getDefaultMin( selectedUnit );
	                	maxValue = Resources.getDefaultMax( selectedUnit );
				s = Resources.getDefaultStep(selectedUnit);
			} else {
				minValue = block.minValue;
	                	maxValue = block.maxValue;
				s = block.stepValue;
			}

                    minField.setText(minValue);
                    maxField.setText(maxValue);
                    scaleCombo.setSelectedItem(s);
		// Same enable rule as the constructor, applied to the newly selected unit.
		if( RDMControlEditor.drawingPane != null && Resources.isEditableBoardType( RDMControlEditor.getCurrentDocument().getBoardType(0) )) {
			if( selectedUnit.equals(Resources.getString("S.IDS_HRSMIN")) || selectedUnit.equals(Resources.getString("S.IDS_MINSEC")) ) {
				scaleCombo.setEnabled(false);
			} else {
				scaleCombo.setEnabled(true);
			}
		} else {
			scaleCombo.setEnabled(false);
		}
	     }
        }

        /**
         * Enter in the name, min or max field works like OK: it applies the form, then hides the
         * dialog whatever the outcome. Other keys are ignored here.
         */
        @Override
        public void keyPressed(KeyEvent evt){
               int keyEvent = evt.getKeyCode();
            if (keyEvent == KeyEvent.VK_ENTER)
               {
                  try{
               applyName();
			
                   }catch(Exception ec){ec.printStackTrace();}
         setVisible(false);
     DrawingPane.noop();
           
               }
	}
}
