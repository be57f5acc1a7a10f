/*
 * Lets the user rename a CtMonitor2Block and choose its one-based input index. setVisible(true)
 * refills the index list with each number from 1 to maxIndex that no other CtMonitorBlock or
 * CtMonitor2Block in the current document uses, then selects the block's own index. OK, or Enter
 * in the name field, copies name and index to the block through applyName and closes. Cancel
 * closes without changes.
 */
package Control.blocks.ctmonitor2;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.ctmonitor.CtMonitorBlock;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CtMonitor2BlockDialog extends BlockNameDialog implements KeyListener
{
    private JComboBox indexCombo;
    /**
     * Design height that feeds the scale factors, the panel height (132 - 37 = 95) and the window
     * size.
     */
    private int dialogHeight = 132;

    public CtMonitor2BlockDialog(JFrame paramFrame, CtMonitor2Block paramCtMonitor2Block)
    {
        super(paramFrame, paramCtMonitor2Block);

        // These statics feed setScaleFactors, which must run before the scale calls below; each
        // scale call must sit directly before the setBounds or setSize that reads the statics
        // back.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("ctMonitorBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("ctMonitorBlockDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        this.contentPanel.removeAll();
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(310, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        setTitle(paramCtMonitor2Block.name);
        JLabel localJLabel = new JLabel(Resources.getString("common.Name"));
        localJLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.nameField = new LimitedTextField(paramCtMonitor2Block.name, 32);

        Resources.scaleBounds(20, 10, 50, 20);
        localJLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        localJLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(70, 10, 215, 20);
        this.nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));// 文本框边框颜色

        // Lets Enter in the name field apply the changes and close the dialog, through keyPressed.
        this.nameField.addKeyListener(this);
        JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        Resources.scaleBounds(50, 65, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(175, 65, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        // Left empty here; setVisible refills it on each showing, because other blocks' indices
        // can change in between.
        this.indexCombo = new JComboBox();

        Resources.scaleBounds(70, 35, 45, 20);
        this.indexCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.indexCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        JLabel localJLabel2 = new JLabel(Resources.getString("common.Inputhash"));
        localJLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        localJLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(20, 35, 50, 20);
        localJLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        this.contentPanel.add(localJLabel);
        this.contentPanel.add(this.nameField);
        this.contentPanel.add(localJLabel2);
        this.contentPanel.add(this.indexCombo);
        this.contentPanel.add(okButton);
        this.contentPanel.add(cancelButton);
    }

    @Override
    public void setVisible(boolean paramBoolean)
    {
        CtMonitor2Block localCtMonitor2Block = (CtMonitor2Block)this.block;
        if (paramBoolean) {
            this.indexCombo.removeAllItems();
            Vector localVector1 = RDMControlEditor.getCurrentDocument().getBlocksByClass(CtMonitorBlock.ctMonitorClassName);
            Vector localVector2 = RDMControlEditor.getCurrentDocument().getBlocksByClass(CtMonitor2Block.registryKey);
            int i = CtMonitor2Block.maxIndex;
            // offer only the indices not taken by another monitor block
            for (int j = 1; j <= i; j++) {
                // k stays 1 while j is free. The block being edited is skipped in both scans, so
                // its own index stays on offer. If other blocks use 1 and 3, the list is 2, then 4
                // through 50.
                int k = 1;
                for (int m = 0; m < localVector1.size(); m++) {
                    CtMonitorBlock localCtMonitorBlock2 = (CtMonitorBlock)localVector1.elementAt(m);
                    if ((localCtMonitorBlock2 != this.block) && (localCtMonitorBlock2.monitorNumber == j)) {
                        k = 0;
                        break;
                    }
                }
                if (k != 0) {
                    for (int m = 0; m < localVector2.size(); m++) {
                        CtMonitor2Block localCtMonitor2Block2 = (CtMonitor2Block)localVector2.elementAt(m);
                        if ((localCtMonitor2Block2 != this.block) && (localCtMonitor2Block2.inputIndex == j)) {
                            k = 0;
                            break;
                        }
                    }
                }
                if (k != 0)
                    this.indexCombo.addItem(j + "");
            }
            // If inputIndex is not in the list, as with 0 on a new block, the non-editable combo
            // ignores the request, and the selection stays on the first item added, the lowest
            // free index.
            this.indexCombo.setSelectedItem(localCtMonitor2Block.inputIndex + "");
        }
        super.setVisible(paramBoolean);
    }

    private void applyName()
    {
        CtMonitor2Block localCtMonitor2Block = (CtMonitor2Block)this.block;
        // The name is set before the index is parsed; if every index is taken and nothing is
        // selected, parseInt(null) throws after the name has already changed.
        this.block.setName(this.nameField.getText());
        localCtMonitor2Block.inputIndex = Integer.parseInt((String)this.indexCombo.getSelectedItem());
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent)
    {
        String str = paramActionEvent.getActionCommand();

        // Cancel or any other command closes without applying; closing calls the base setVisible
        // directly, which skips the list rebuild in the override.
        if (str.equals(Resources.getString("S.IDS_OK"))) {
            applyName();
        }
        RDMControlEditor.drawingPane.noop();
        super.setVisible(false);
    }

    @Override
    public void keyTyped(KeyEvent paramKeyEvent)
    {
    }

    @Override
    public void keyPressed(KeyEvent paramKeyEvent)
    {
        int i = paramKeyEvent.getKeyCode();

        // Key code 10 is Enter (KeyEvent.VK_ENTER), which acts like OK.
        if (i == 10) {
            applyName();
            RDMControlEditor.drawingPane.noop();
            super.setVisible(false);
        }
    }

    @Override
    public void keyReleased(KeyEvent paramKeyEvent)
    {
    }
}
