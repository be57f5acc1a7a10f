/*
 * Dialog that switches a DInBlock's simulated value on or off with two radio buttons. The
 * constructor lays out its widgets through the same shared RDMControlEditor fields and Resources
 * scaling calls as DInBlockProbeDialog. setVisible reloads the radios from block.simValue on each
 * show, and OK stores the selected radio back before drawingPane.noop is called and the dialog
 * hides.
 */
package Control.blocks.din;

import Control.Block;
import Control.BlockNameDialog;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class DInBlockSimDialog extends BlockNameDialog {
private JButton okButton;
private JButton cancelButton;
private JRadioButton onRadio;
private JRadioButton offRadio;

/**
 * Base height used both for the scale factors and for the dialog size; the content panel is 37
 * less.
 */
private int dialogHeight = 107;

public DInBlockSimDialog(JFrame parent,Block block) {
	super(parent,block);
	// These assignments overwrite editor-wide static fields, which setScaleFactors then reads as
	// base and localized sizes.
	RDMControlEditor.iconSize=310;
	RDMControlEditor.gridX=dialogHeight;
	RDMControlEditor.menuIndex=new Integer(Resources.getString("DInBlockSimDialog.widthEng"));
	RDMControlEditor.menuCount=new Integer(Resources.getString("DInBlockSimDialog.heightEng"));
	Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
	
	contentPanel.removeAll();
	// Each setBounds reads the result of the scaling call just before it from the shared fields,
	// so each pair must stay together and in this order.
	Resources.scaleBounds(2,2,200,dialogHeight-37);
	contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
    	Resources.scaleSize(214,dialogHeight);
    	setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
	
    		
	setTitle(block.name+" "+Resources.getString("common.SimValue"));

	onRadio=new JRadioButton(Resources.getString("common.On"),false);
	Resources.scaleBounds(50, 10, 50, 20);
	onRadio.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

	onRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	onRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	onRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

	offRadio=new JRadioButton(Resources.getString("common.Off"), true);
	Resources.scaleBounds(100,10,50,20);
	offRadio.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

	offRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	offRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	offRadio.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

	// The group keeps exactly one radio selected; off starts selected until setVisible loads the
	// block's value.
	ButtonGroup group=new ButtonGroup();
	group.add(onRadio);
	group.add(offRadio);

	okButton=new JButton(Resources.getString("S.IDS_OK"));
	okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	okButton.addActionListener(this);
	Resources.scaleBounds(20,40,70,20);
	okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);


	cancelButton=new JButton(Resources.getString("S.IDS_CANCEL"));
	cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	cancelButton.addActionListener(this);
	Resources.scaleBounds(110,40,70,20);
	cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);


	contentPanel.add(onRadio);
	contentPanel.add(offRadio);
	contentPanel.add(okButton);
	contentPanel.add(cancelButton);
}
/**
 * Reloads the radios from block.simValue every time the dialog is shown. Any exception, such as
 * block not being a DInBlock, is swallowed and the dialog is still shown.
 */
public void setVisible(boolean show) {
	try {
	DInBlock block=(DInBlock)this.block;
	setTitle(block.name+" "+Resources.getString("common.SimValue"));
	boolean defVal=block.simValue;
	if (defVal) {
		onRadio.setSelected(true);
		offRadio.setSelected(false);
	}
	else {
		onRadio.setSelected(false);
		offRadio.setSelected(true);
	}
	} catch (Exception e) {
	}
	super.setVisible(show);
}
/**
 * The pressed button is told apart by its action command, which for a JButton defaults to its
 * label, so this relies on OK's label being the localized S.IDS_OK text. The cast is outside any
 * try, so a block that is not a DInBlock throws ClassCastException here. Cancel leaves simValue
 * unchanged but still calls drawingPane.noop and hides the dialog.
 */
public void actionPerformed(ActionEvent evt) {
	String s=evt.getActionCommand();
	DInBlock block=(DInBlock)this.block;
	if (s.equals(Resources.getString("S.IDS_OK"))) {
		boolean val;
		if (onRadio.isSelected()) {
			val=true;
			block.simValue=val;
		}
		else {
			val=false;
			block.simValue=val;
		}
	}
	RDMControlEditor.drawingPane.noop();
	super.setVisible(false);
}
}
