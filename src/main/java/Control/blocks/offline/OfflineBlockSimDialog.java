/*
 * Lets the user switch an offline block's simulated state on or off with two grouped radio
 * buttons. Each time the dialog is shown, setVisible loads the block's simOn into the buttons, and
 * OK copies the selection back to simOn. OfflineBlock.readValues then reports that flag as 1 or 0.
 * Layout pairs each Resources scale call with setBounds on the shared RDMControlEditor fields, as
 * the settings dialog does.
 */
package Control.blocks.offline;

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

/**
 * Dialog that sets the simulated on/off state of an offline block.
 */
public final class OfflineBlockSimDialog extends BlockNameDialog {

  private JButton okButton;
  private JButton cancelButton;
  private JRadioButton onButton;
  private JRadioButton offButton;  

  /**
   * Base height before scaling. The content panel uses 37 less than this.
   */
  private int dialogHeight = 107;
  
  public OfflineBlockSimDialog(JFrame parent, Block block) {
    super(parent, block);    
    
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    
    RDMControlEditor.menuIndex = new Integer(Resources.getString("OfflineBlockSimDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer(Resources.getString("OfflineBlockSimDialog.heightEng"));
	
    // Calculate new window size
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, 
                           RDMControlEditor.gridX, RDMControlEditor.menuCount);
    contentPanel.removeAll();
    // Change contentPanel so that components aren't cut off
    Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                     RDMControlEditor.iconSize, RDMControlEditor.gridX);
					 
    Resources.scaleSize(214, dialogHeight);
    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
	
	// setVisible replaces this title with the Sim_Setup title every time it runs.
	setTitle(this.block.name + " " 
	  + Resources.getString("common.SimValue"));
  
    onButton = new JRadioButton(Resources.getString("common.On"), false);
    Resources.scaleBounds(50, 10, 50, 20);
    onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                       RDMControlEditor.iconSize, RDMControlEditor.gridX);
    onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    onButton.setForeground(Color.decode(
      Resources.getString("S.labelColorBlue")));
    onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

    offButton = new JRadioButton(Resources.getString("common.Off"), true);
    Resources.scaleBounds(100, 10, 50, 20);
    offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);
    offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    offButton.setForeground(Color.decode(
      Resources.getString("S.labelColorBlue")));
    offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));    
	
    // The group makes the two buttons exclusive, and setVisible selects exactly one of them from
    // simOn.
    ButtonGroup onOffGroup = new ButtonGroup();
    onOffGroup.add(onButton);
    onOffGroup.add(offButton);
	
    okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    okButton.addActionListener(this);
    Resources.scaleBounds(20, 40, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                       RDMControlEditor.iconSize, RDMControlEditor.gridX);

    cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.addActionListener(this);
    Resources.scaleBounds(110, 40, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                       RDMControlEditor.iconSize, RDMControlEditor.gridX);

    contentPanel.add(onButton);
    contentPanel.add(offButton);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);	
  }

  @Override
  public void setVisible(boolean visible) {
	// Any exception here, such as a failed cast, is swallowed. The dialog still opens, with the
	// title and selection it had before.
	try {
	  OfflineBlock b = (OfflineBlock)block;
	  setTitle(b.name + "  " + Resources.getString("common.Sim_Setup"));
	  boolean on = b.simOn;
	  if(on) {
  	    onButton.setSelected(true);
		offButton.setSelected(false);
	  }
	  else{
 	    onButton.setSelected(false);
		offButton.setSelected(true);
	  }
	}
	catch (Exception e) {}
	super.setVisible(visible);
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
	// The cast runs before the command check, so it happens for Cancel as well.
	OfflineBlock b = (OfflineBlock)block;
    if (command.equals(Resources.getString("S.IDS_OK"))) {
      // Only OK writes simOn. Any other command leaves the flag unchanged and just closes the
      // dialog.
      if(onButton.isSelected()) b.simOn = true;
      else b.simOn = false;
    }
    // Runs for every command, before the dialog is hidden.
    RDMControlEditor.drawingPane.noop();
    super.setVisible(false);    
  }
}
