/*
 * Edits a digital display block's name and, outside custom block mode, its internal, input and
 * broadcast flags. The constructor lays out the controls once and picks one of three heights from
 * customMode and Resources.supportsBroadcast. Each time the dialog opens, setVisible(true) reloads
 * the controls from the block through readFlags, so edits that were never applied are dropped. OK
 * and Enter both go through applyName, which rejects an empty name, writes the flags through
 * writeFlags and then renames the block. Each Resources.scaleBounds or scaleSize call is followed
 * by a setBounds or setSize that reads RDMControlEditor's static fields, so each pair must stay
 * together and in order.
 */
package Control.blocks.ddisplay;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
   The class is the displayed dialog by disp block
 */
public class DDisplayBlockDialog
  extends BlockNameDialog
  implements ItemListener, KeyListener {
    /**
     * Set once in the constructor from the current document's mode; the layout and the visible
     * controls follow it for the life of this dialog.
     */
    private boolean customMode;

    /**
     * Null in custom mode, because the constructor never creates the three checkboxes then; code
     * that touches them checks customMode or null first.
     */
    private JCheckBox internalCheck;
    private JCheckBox broadcastCheck;
    private JCheckBox inputCheck;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Base dialog height, copied into RDMControlEditor.gridX before the scale factors are set.
     */
    private int dialogHeight=207;


    public DDisplayBlockDialog(JFrame parent, Block block) {
        super(parent, block);
        // The base size of 310 by 207 and the widthEng and heightEng resource values reach
        // setScaleFactors through these static fields; new Integer throws NumberFormatException if
        // either resource is not an integer.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(
                Resources.getString("DDisplayBlockDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(
                Resources.getString("DDisplayBlockDialog.heightEng")).intValue();
        Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
        customMode = false;
        // With no drawing pane the dialog stays in normal mode; custom block mode hides the flags
        // because DDisplayBlock's setters ignore changes in that mode anyway.
        if (RDMControlEditor.drawingPane != null) {
          PageModel o = RDMControlEditor.getCurrentDocument();
          if (o.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
            customMode=true;
        }
        contentPanel.removeAll();
        // There are three layouts: custom mode has no flag rows (panel 82 high, dialog 310 by
        // 110); broadcast support adds the Broadcast row at y 60 (panel 120, dialog 157);
        // otherwise the panel is 95 and the dialog 132, one 25-pixel row less.
        if(customMode) {
            Resources.scaleBounds(2,2,296,157-75);
            contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
            Resources.scaleSize(310,110);

            setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
            Resources.scaleBounds(2,2,296,dialogHeight-37);
        }else if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            Resources.scaleBounds(2,2,296,195-75);
            contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
            Resources.scaleSize(310,157);
            setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);

        }else {
          Resources.scaleBounds(2,2,296,195-100);
          contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
          Resources.scaleSize(310,132);
          setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
        }

        setTitle(block.name);

        JLabel nameLabel = 
          new JLabel(Resources.getString("common.Name")); 
        // The key listener is attached only to this field, so Enter applies the dialog only while
        // the name field has focus.
        nameField = 
          new LimitedTextField(block.name, 32);
        nameField.addKeyListener(this);

        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds( 19+1, 10, 50, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        nameLabel.setForeground(java.awt.Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(70, 10, 215, 20);
        nameField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        // The Broadcast checkbox is built even when the document lacks broadcast support;
        // setVisible hides it in that case.
        if(customMode == false) {
            internalCheck = new JCheckBox(Resources.getString("common.Internal"));
            Resources.scaleBounds(53+13, 35, 80, 20);
            internalCheck.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
            internalCheck.setForeground(java.awt.Color.decode(Resources.getString("S.labelColorBlue")));
            internalCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            internalCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            inputCheck = new JCheckBox(Resources.getString("common.Input"));
            Resources.scaleBounds(148+13, 35, 80, 20);
            inputCheck.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
            inputCheck.setForeground(java.awt.Color.decode(Resources.getString("S.labelColorBlue")));
            inputCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            inputCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            broadcastCheck =
                new JCheckBox(Resources.getString("common.Broadcast"));
            Resources.scaleBounds(53+13, 60, 100, 20);
            broadcastCheck.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
            broadcastCheck.setForeground(java.awt.Color.decode(Resources.getString("S.labelColorBlue")));
            broadcastCheck.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            broadcastCheck.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        }
        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // The button row sits below the lowest visible row: y 40 in custom mode, 90 under the
        // Broadcast row, 65 otherwise.
        if(customMode) {
            Resources.scaleBounds(73-23, 35+5, 70, 20);
            okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        }else if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            Resources.scaleBounds(73-23, 90, 70, 20);
            okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        }else {
            Resources.scaleBounds(73-23, 65, 70, 20);
            okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        }
        okButton.addActionListener(this);
        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        if(customMode) {
            Resources.scaleBounds(198-23, 35+5, 70, 20);
            cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        }else if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
            Resources.scaleBounds(198-23, 90, 70, 20);
            cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        }else {
            Resources.scaleBounds(198-23, 65, 70, 20);
            cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        }
        cancelButton.addActionListener(this);

        if(customMode == false) {
            contentPanel.add(internalCheck);
            contentPanel.add(inputCheck);
            contentPanel.add(broadcastCheck);
        }
        contentPanel.add(nameLabel);
        contentPanel.add(nameField);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
    }

    @Override
    public final void setVisible(boolean b) {
        if(b) {
            // The flags are reread from the block on every show, so a cancelled dialog leaves no
            // stale checkbox states behind.
            boolean[] db = readFlags();
            if(customMode == false) {
                if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
                    broadcastCheck.setVisible(true);
                }else {
                    broadcastCheck.setVisible(false);
                }
            }else {
                // In custom mode broadcastCheck was never created, hence the null check.
                if(broadcastCheck != null) broadcastCheck.setVisible(false);
            }
            nameField.setText(block.name);
            if(customMode == false) {
                if(db[0]) {
                    this.internalCheck.setSelected(true);
                }else {
                    this.internalCheck.setSelected(false);
                }
                this.inputCheck.setSelected(db[1]);
                // Without broadcast support the hidden checkbox keeps its old state, and applyName
                // does not apply it because it passes null for broadcast then.
                if(Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument())) {
                    this.broadcastCheck.setSelected(db[2]);
                }
            }
        }
        super.setVisible(b);
    }

    /**
     * After a modal message, returns false and leaves the block untouched when the name is empty;
     * otherwise it writes the flags first and then sets the name.
     */
    private boolean applyName() {
        String name = nameField.getText();
        if (name.length() == 0) {
            MessageDialog3 messageDialog =
              new MessageDialog3(RDMControlEditor.getParentFrame(),
                                Resources.getString("common.Namingproblem"),
                                true);
            messageDialog.addMessage(
                             Resources.getString("common.Blockmusthaveaname"));
            messageDialog.setVisible(true);
            return false;
        }
        if(customMode == false) {
            // Broadcast is passed as null when the document lacks support, so writeFlags leaves
            // the block's broadcast flag as it was.
            writeFlags(this.internalCheck.isSelected(), this.inputCheck.isSelected(),
                Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()) ? Boolean.valueOf(this.broadcastCheck.isSelected()) : null);
        }
        block.setName(name);
        return true;
    }

    /** The block's internal, input and broadcast flags; the analog display's dialog reads its own block class. */
    protected boolean[] readFlags() {
        // The index order internal, input, broadcast must match setVisible's use of db[0], db[1]
        // and db[2].
        DDisplayBlock db = (DDisplayBlock)block;
        return new boolean[] {db.internal, db.input, db.broadcast};
    }

    /** Sets the block's flags; a null broadcast leaves it unchanged. */
    protected void writeFlags(boolean internal, boolean input, Boolean broadcast) {
        // Each setter on DDisplayBlock returns without a change in custom block mode.
        DDisplayBlock jb = (DDisplayBlock)block;
        jb.setInternal(internal);
        jb.setInput(input);
        if(broadcast != null) {
            jb.setBroadcast(broadcast);
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
      boolean keepOpen = false;
      try {
        String command = e.getActionCommand();
        // Any command other than OK, such as Cancel, applies nothing and only closes the dialog
        // below; an exception from applyName is printed, and the dialog then closes too because
        // keepOpen stays false.
        if (command.equals(Resources.getString("S.IDS_OK"))) {
          if (applyName())
            super.setVisible(false);
          else {
            keepOpen = true;
            // A rejected name keeps the dialog open so the user can correct it.
            super.setVisible(true);
          }
        } 
      }catch(Exception ex) {
        ex.printStackTrace();
      }
      // Runs for every command except a rejected OK and hides the dialog through the override.
      if (!keepOpen)
        this.setVisible(false);
      DrawingPane.noop();
    }
    @Override
    public final void itemStateChanged(ItemEvent e) {
    }
    @Override
    public final void keyPressed(KeyEvent e) {
        int k = e.getKeyCode();
        // Enter acts like OK but skips the extra hide through the override; other keys are
        // ignored.
        if(k == KeyEvent.VK_ENTER) {
            try {
                if (applyName())
                    super.setVisible(false);
                else
                    super.setVisible(true);
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
