/*
 * Lets the user turn an AlarmInputBlock's simulation value on or off with two radio buttons.
 * setVisible copies the block's simOn flag into the buttons each time the dialog is shown. OK
 * writes the selected button back to simOn, which readValues and toXml then use. The layout uses
 * the same scale-then-read pattern as AlarmInputBlockDialog: each Resources.scale call leaves its
 * result in RDMControlEditor's static fields, and the setBounds or setSize call right after it
 * reads them.
 */
package Control.blocks.alarminput;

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
import javax.swing.JRadioButton;

public class AlarmInputBlockSimDialog extends BlockNameDialog {

	  private JButton okButton;
	  private JButton cancelButton;
	  private JRadioButton onButton;
	  private JRadioButton offButton;
	  /**
	   * Design height in pixels; the content panel is drawn 37 pixels shorter.
	   */
	  private int dialogHeight = 107;


	  public AlarmInputBlockSimDialog(JFrame f, Block b)
	  {
	    super(f, b);
	    RDMControlEditor.iconSize = 310;
	    RDMControlEditor.gridX = dialogHeight;
	    // Both resource strings must be numeric, or new Integer throws during construction.
	    RDMControlEditor.menuIndex = new Integer(Resources.getString("AlarmInputBlockSimDialog.widthEng"));
	    RDMControlEditor.menuCount = new Integer(Resources.getString("AlarmInputBlockSimDialog.heightEng"));
	    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

	    contentPanel.removeAll();

	    Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
	    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    Resources.scaleSize(214, dialogHeight);
	    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    // setVisible sets the title again, so a name changed after construction still shows.
	    setTitle(block.name + " " + Resources.getString("common.SimValue"));

	    onButton = new JRadioButton(Resources.getString("common.On"), false);
	    Resources.scaleBounds(50, 10, 50, 20);
	    onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	    onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	    onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

	    offButton = new JRadioButton(Resources.getString("common.Off"), true);
	    Resources.scaleBounds(100, 10, 50, 20);
	    offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	    offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
	    offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

	    // The group allows only one of On and Off to be selected at a time.
	    ButtonGroup evalModeGroup = new ButtonGroup();
	    evalModeGroup.add(onButton);
	    evalModeGroup.add(offButton);

	    okButton = new JButton(Resources.getString("S.IDS_OK"));
	    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	    okButton.addActionListener(this);
	    Resources.scaleBounds(20, 40, 70, 20);
	    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
	    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	    cancelButton.addActionListener(this);
	    Resources.scaleBounds(110, 40, 70, 20);
	    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

	    contentPanel.add(onButton);
	    contentPanel.add(offButton);
	    contentPanel.add(okButton);
	    contentPanel.add(cancelButton);
	  }


	  @Override
	  public void setVisible(boolean b)
	  {
	    // Any exception while loading is ignored. For example, if the block is not an
	    // AlarmInputBlock the cast fails, and the dialog opens with the buttons' previous state.
	    try
	    {
	      AlarmInputBlock ab = (AlarmInputBlock)block;
	      setTitle(ab.name + " " + Resources.getString("common.SimValue"));
	      if (ab.simOn) {
	        onButton.setSelected(true);
	        offButton.setSelected(false);
	      } else {
	        onButton.setSelected(false);
	        offButton.setSelected(true);
	      }
	    }
	    catch (Exception ex) {
	    }
	    super.setVisible(b);
	  }


	  @Override
	  public void actionPerformed(ActionEvent ae)
	  {
	    String s = ae.getActionCommand();
	    // The cast runs for every action, Cancel included.
	    AlarmInputBlock ab = (AlarmInputBlock)block;
	    // Only OK writes the flag; Cancel leaves simOn as it was, and both commands hide the
	    // dialog.
	    if (s.equals(Resources.getString("S.IDS_OK"))) {
	      if (onButton.isSelected()) ab.simOn = true; else
	        ab.simOn = false;
	    }
	    DrawingPane.noop();
	    super.setVisible(false);
	  }
	}
