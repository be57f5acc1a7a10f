/*
 * Edits an offline block's name and board number. The constructor sizes the window and lays out a
 * name field, a board combo box and OK and Cancel buttons. Each component is placed by a Resources
 * scale call followed by setBounds with shared RDMControlEditor fields. setVisible refills the
 * combo box for the current document's board type and selects the block's boardNum. OK, or Enter
 * in the name field, writes the name and the selected index back to the block, while Cancel closes
 * without changes.
 */
package Control.blocks.offline;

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
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Settings dialog for the offline block: name and board. <br>
 * <br>
 * Name should be limited in length, otherwise it will not fit into the block.<br>
 * The limit is set to 32 characters in the constructor of this class.
 */
public final class OfflineBlockSettingsDialog extends BlockNameDialog 
	implements KeyListener
{
  private JLabel boardLabel;
  private JComboBox boardCombo;	

  /**
   * Base height before scaling. It sets the window height, and 37 less than it sets the content
   * panel height.
   */
  private int dialogHeight = 132;
  
  public OfflineBlockSettingsDialog(JFrame parent, OfflineBlock block) {
    super(parent, block);
    
    // The shared editor fields receive the base width 310 and this dialog's height. They are then
    // passed to setScaleFactors together with the width and height read from resource strings.
    RDMControlEditor.iconSize = 310;
    RDMControlEditor.gridX = dialogHeight;
    
    RDMControlEditor.menuIndex = new Integer(Resources.getString("OfflineBlockDialog.widthEng"));
    RDMControlEditor.menuCount = new Integer(Resources.getString("OfflineBlockDialog.heightEng"));
	
    // Calculate new window size
    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, 
                           RDMControlEditor.gridX, RDMControlEditor.menuCount);
    contentPanel.removeAll();
    // Change contentPanel so that components aren't cut off
    Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
    // Each setBounds in this constructor reads the same shared fields right after a Resources
    // scale call, so every scale call must stay directly before the component it positions.
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                     RDMControlEditor.iconSize, RDMControlEditor.gridX);
					 
    Resources.scaleSize(310, dialogHeight);
    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
	
	setTitle(block.name);

    JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
    // The 32-character limit keeps the name short enough to fit inside the drawn block.
    nameField = new LimitedTextField(block.name,32);
	// Registering the dialog as key listener lets Enter in the name field apply the changes and
	// close.
	nameField.addKeyListener(this);
    nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
    Resources.scaleBounds(20, 10, 50, 20);
    nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);
    nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

    Resources.scaleBounds(70, 10, 215, 20);
    nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);
    nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                        Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        boardLabel = new JLabel(Resources.getString("common.Board"));
        Resources.scaleBounds(20, 35, 45, 20);
        boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);
        boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        boardCombo = new JComboBox();
        Resources.scaleBounds(70, 35, 100, 20);
        boardCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);
        boardCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // Host is listed only when board type 0 is not 1. Index 0 is then Host, otherwise
        // Expansion 1, and boardNum stores this raw index either way.
        if (RDMControlEditor.getCurrentDocument().getBoardType(0) != 1) {
          boardCombo.addItem(Resources.getString("common.Host"));
        }
    if (!Resources.hasNoExpansionBoards(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
	  // For example, with expansion boards and system modules the loop adds 10 entries. Together
	  // with Host, the list then has 11 items, at indices 0 to 10.
	  int boards = 13;
	  if(Resources.hasSystemModules(RDMControlEditor.getCurrentDocument().getBoardType(0))){
	    boards -= 3;
	  }
       	for (int i=0;i<boards;i++) {
          boardCombo.addItem("Expansion " + (i+1));
        }
    }

    JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
    Resources.scaleBounds(50, 65, 70, 20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                       RDMControlEditor.iconSize, RDMControlEditor.gridX);
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    okButton.addActionListener(this);
    JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    Resources.scaleBounds(175, 65, 70, 20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                           RDMControlEditor.iconSize, RDMControlEditor.gridX);
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    cancelButton.addActionListener(this);

        contentPanel.add(boardLabel);
        contentPanel.add(boardCombo);
    contentPanel.add(nameLabel);
    contentPanel.add(nameField);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
  }
  
  @Override
  public void setVisible(boolean visible) {
    if (boardCombo != null) {
      // The list is rebuilt on every show because the current document's board type can change
      // after the dialog is built.
      boardCombo.removeAllItems();
      if (RDMControlEditor.getCurrentDocument().getBoardType(0) != 1) {
        boardCombo.addItem(Resources.getString("common.Host"));
      }
      if (!Resources.hasNoExpansionBoards(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
    	  int boards = 13;
      	  if(Resources.hasSystemModules(RDMControlEditor.getCurrentDocument().getBoardType(0))){
		    boards -= 3;
	  	  }
        for (int i=0;i<boards;i++) {
          boardCombo.addItem("Expansion " + (i+1));
        }
      }
      OfflineBlock b = (OfflineBlock)block;
      // JComboBox throws IllegalArgumentException if boardNum is beyond the rebuilt list,
      // so such a boardNum keeps the default selection.
      if (b.boardNum < boardCombo.getItemCount()) {
        boardCombo.setSelectedIndex(b.boardNum);
      }
    }
    super.setVisible(visible);
  }  
  
  private void applyName() {
    OfflineBlock b = (OfflineBlock)block;
    // getSelectedIndex returns -1 when nothing is selected, and that value goes straight into
    // boardNum.
    int num = boardCombo.getSelectedIndex();
    b.setName(nameField.getText());
    b.boardNum = num;
  }
	
   @Override
   public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    event.getSource();
    // Commands are matched by button label, so the OK and Cancel resource strings must differ.
    if (command.equals(Resources.getString("S.IDS_OK"))) {
      applyName();
    }
    else if (command.equals(Resources.getString("S.IDS_CANCEL"))) {
      // Cancel: close without applying
    }
    // OK, Cancel and any other command all reach this line and close the dialog.
    super.setVisible(false);
  } 
  
    @Override
    public void keyPressed(KeyEvent e) {
	  int key = e.getKeyCode();
	  // Key code 10 equals KeyEvent.VK_ENTER.
	  if(key == 10){
	    applyName();
	    super.setVisible(false);
	  }
	}
}
