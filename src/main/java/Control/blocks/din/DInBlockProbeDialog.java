/*
 * Dialog that edits the threshold of a DInBlock. Its constructor sizes and places each widget
 * through shared static fields of RDMControlEditor and the scaling helpers in Resources,
 * overwriting those fields as it goes. setVisible loads the block's threshold into the text field
 * each time the dialog opens, and OK writes the parsed text back; either button hides the dialog.
 */
package Control.blocks.din;

import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class DInBlockProbeDialog extends BlockNameDialog {
private JButton okButton;
private JButton cancelButton;
/**
 * Initial text, kept when the block has no threshold, which is marked by -9999.
 */
private JTextField thresholdField=new JTextField("1000");
private DInBlock block;

public DInBlockProbeDialog(JFrame parent,DInBlock block) {
	super(parent,block);
	// iconSize, gridX, menuIndex and menuCount serve here as the dialog's base width, base height
	// and localized width and height for Resources.setScaleFactors; assigning them changes these
	// editor-wide fields for any later reader.
	RDMControlEditor.iconSize=335;
	RDMControlEditor.gridX=180;
	RDMControlEditor.menuIndex=new Integer(Resources.getString("DInBlockProbeDialog.widthEng"));
	RDMControlEditor.menuCount=new Integer(Resources.getString("DInBlockProbeDialog.heightEng"));
	Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
	this.block=block;
	contentPanel.removeAll();
	setLayout(null);
	Resources.scaleSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);	
	setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
	setTitle(Resources.getString("DInBlock.Digital_Configuration"));
	// Each setBounds below takes its rectangle from RDMControlEditor.tabWidth, tabHeight, iconSize
	// and gridX rather than from the numbers given to the preceding Resources.scaleBounds, so
	// every scaleBounds call must stay directly before the setBounds it sizes.
	Resources.scaleBounds(2,2,RDMControlEditor.iconSize-14,RDMControlEditor.gridX-37);
	contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

	
	JLabel  headerLabel=new JLabel(Resources.getString("DInBlock.resistance")+Resources.getString("DInBlock.digital_signal"));
	headerLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	Resources.scaleBounds(10,10,300,15);
	headerLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	contentPanel.add(headerLabel);

	JLabel thLabel=new JLabel(Resources.getString("DInBlock.Threshold"));
	thLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	Resources.scaleBounds(40,55,75,15);
	thLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	contentPanel.add(thLabel);

	thresholdField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	Resources.scaleBounds(130,55,55,20);
	thresholdField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	contentPanel.add(thresholdField);
		
	okButton=new JButton(Resources.getString("S.IDS_OK"));
	Resources.scaleBounds(60,110,70,20);
	okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	okButton.addActionListener(this);
	
	cancelButton=new JButton(Resources.getString("S.IDS_CANCEL"));
	Resources.scaleBounds(170,110,70,20);
	cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	cancelButton.addActionListener(this);

	TextLabelPanel setupPanel=new TextLabelPanel(Resources.getString("DInBlock.Setup"));

	Resources.scaleBounds(10,30,300,70);
	setupPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
	setupPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	setupPanel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
	contentPanel.add(setupPanel);
		
	contentPanel.add(okButton);
	contentPanel.add(cancelButton);
}// END constructor
/**
 * Loading happens on every show, so text left in the field after Cancel is replaced by the block's
 * value the next time the dialog opens, unless the threshold is -9999.
 */
public final void setVisible(boolean show) {
	if (block!=null && show) {
		double threshold=block.threshold;
		if (threshold!=-9999) {
			thresholdField.setText(""+threshold);
		}
	}
	super.setVisible(show);
}
/**
 * Only OK with non-empty text changes the block; text that does not parse as a double is dropped
 * silently and the old threshold stays. Any other source simply hides the dialog.
 */
public final void actionPerformed(ActionEvent evt) {
	Object src=evt.getSource();
	if (src==okButton) {
		try {
		String thresholdString=thresholdField.getText();
		if (thresholdString.length()>0) {
			double threshold=Double.valueOf(thresholdString).doubleValue();
			if (block!=null) {
				block.threshold=threshold;
			}
		}
		} catch (Exception ex) {}
	}
	super.setVisible(false);
}
}
