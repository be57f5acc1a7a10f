/*
 * Lets the user pick which of an OptimisationBlock's four outputs, or none, fires on the next
 * read. The constructor lays out a label, five radio buttons sharing one ButtonGroup, and OK and
 * Cancel buttons, scaling each rectangle through Resources before placing it. setVisible resets
 * the choice to None every time the dialog is shown. actionPerformed copies the chosen radio
 * button into the block's selectedOutput on OK, then hides the dialog after either button.
 */
package Control.blocks.optimisation;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class OptimisationBlockDialog extends BlockNameDialog {

    private JButton okButton;

    private JButton cancelButton;

    private JLabel signalLabel;

    /**
     * Only one of these can be selected at a time, since all five share the ButtonGroup built in
     * the constructor.
     */
    private JRadioButton noneButton, stayButton, zeroButton, upButton, downButton;
	
    /**
     * Unscaled dialog height; the content panel is made 37 units shorter than this.
     */
    private int dialogHeight=207;

    public OptimisationBlockDialog(JFrame jFrame, Block block) {
	super(jFrame, block);

	// These static editor fields are overwritten with this dialog's unscaled width 214 and height
	// before setScaleFactors reads them.
	RDMControlEditor.iconSize=214;
	RDMControlEditor.gridX=dialogHeight;

	// Both values come from resource strings; a string that is not an integer makes the Integer
	// constructor throw NumberFormatException, aborting construction.
	RDMControlEditor.menuIndex=new Integer(Resources.getString("MatchDateBlockSimDialog.widthEng")).intValue(); 
	RDMControlEditor.menuCount=new Integer(Resources.getString("OptimisationBlockDialog.heightEng")).intValue(); 
	Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
	// Removes every component from the content panel so that only this dialog's controls remain.
	contentPanel.removeAll();
	// place content panel
	Resources.scaleBounds(2,2,200,dialogHeight-37);
	contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	Resources.scaleSize(214,dialogHeight);
	setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
	setTitle(block.name+" "+Resources.getString("common.SimValue"));

	ButtonGroup buttonGroup=new ButtonGroup();

	signalLabel = new JLabel(Resources.getString("common.Signal"));
	signalLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	signalLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	Resources.scaleBounds(20,10,45,20);
	signalLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	contentPanel.add(signalLabel);

	noneButton = new JRadioButton(Resources.getString("common.None"),false);
	Resources.scaleBounds(70,10,100,20);
	noneButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	noneButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	noneButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	noneButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

	// These buttons are created selected, but when they are added to the group Swing keeps only
	// the first selected one. Up therefore ends up selected while Down, Zero and Stay are cleared,
	// and setVisible overrides this with None in any case.
	upButton = new JRadioButton(Resources.getString("common.Up"), true);
	Resources.scaleBounds(70,35,100,20);
	upButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	upButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	upButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	upButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	
	downButton = new JRadioButton(Resources.getString("common.Down"), true);
	Resources.scaleBounds(70,60,100,20);
	downButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	downButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	downButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	downButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	
	zeroButton = new JRadioButton(Resources.getString("common.Zero"),true);
	Resources.scaleBounds(70,85,100,20);
	zeroButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	zeroButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	zeroButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	zeroButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	
	stayButton = new JRadioButton(Resources.getString("common.Stay"),true);
	Resources.scaleBounds(70,110,100,20);
	stayButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	stayButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	stayButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	stayButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	
	okButton = new JButton(Resources.getString("S.IDS_OK"));
	okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	okButton.addActionListener	(this);
	Resources.scaleBounds(20,140,70,20);
	okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

	cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
	cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	cancelButton.addActionListener(this);
	Resources.scaleBounds(110,140,70,20);
	cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

	buttonGroup.add(noneButton);
	buttonGroup.add(upButton);
	buttonGroup.add(downButton);
	buttonGroup.add(zeroButton);
	buttonGroup.add(stayButton);
	buttonGroup.add(okButton);
	buttonGroup.add(cancelButton);

	contentPanel.add(noneButton);
	contentPanel.add(upButton);
	contentPanel.add(downButton);
	contentPanel.add(zeroButton);
	contentPanel.add(stayButton);
	contentPanel.add(okButton);
	contentPanel.add(cancelButton);	
    }
 
    /**
     * Refreshes the title and resets the selection to "None" before showing.
     */
    public final void setVisible(boolean selectDialog) {
	// Any exception while refreshing, such as a block that is not an OptimisationBlock, is ignored
	// and the dialog is still shown.
	try {
	    OptimisationBlock block=(OptimisationBlock)this.block;
	    setTitle(block.name+" "+Resources.getString("common.SimValue"));
	    // Resetting to None means OK without a new pick stores -1, so an earlier choice is not
	    // carried into the next showing.
	    noneButton.setSelected(true);
	    upButton.setSelected(false);
	    downButton.setSelected(false);
	    zeroButton.setSelected(false);
	    stayButton.setSelected(false);
	}catch(Exception e) {}

	super.setVisible(selectDialog);
    }// setVisible 

    public final void actionPerformed(ActionEvent actionEvent){
	String actionText=actionEvent.getActionCommand();
	OptimisationBlock block = (OptimisationBlock)this.block; 
	// The command is the button's label, compared with the resource string used to create it. Only
	// OK updates the block; Cancel leaves selectedOutput as it was.
	if(actionText.equals(Resources.getString("S.IDS_OK"))) {
		// These indices must match the output order built in OptimisationBlock: 0 Up, 1 Down, 2
		// Zero, 3 Stay. None falls through to -1.
		if(upButton.isSelected()){
		    block.selectedOutput=0;
		}else if(downButton.isSelected()){
		    block.selectedOutput=1;
		}else if(zeroButton.isSelected()){
		    block.selectedOutput=2;
		}else if(stayButton.isSelected()){
		    block.selectedOutput=3;
		}else{
		    block.selectedOutput=-1;
		}
	}    
	
	DrawingPane.noop();
	// Calls the superclass directly, so this class's setVisible, which resets the radio buttons,
	// is skipped when hiding.
	super.setVisible(false);
    }

}
