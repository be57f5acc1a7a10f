/*
 * Shows a small dialog for setting a NetworkAInBlock's simulated output through a numeric value
 * field and an on/off radio pair. The constructor lays out every control through Resources
 * scaling, and each scaleBounds call is followed by a setBounds that reads RDMControlEditor's
 * static fields. setVisible reloads the controls from the block's outputValue and outputState, and
 * applyName parses them and writes them back. Both actionPerformed and keyPressed go through
 * applyName, but only a successful OK closes the dialog.
 */
package Control.blocks.networkain;

import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.Resources;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.Block;
import Control.BlockNameDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class NetworkAInBlockSimDialog extends BlockNameDialog implements KeyListener{

   private JButton okButton;
   private JButton cancelButton;
   private LimitedTextField valueField;
   private JLabel valueLabel;
   private JLabel spacerLabel;
   private JRadioButton onButton;
   private JRadioButton offButton;

   /**
    * Unscaled dialog height; it feeds the scale factors and also sets the content panel height to
    * this value minus 37.
    */
   private int panelHeight = 132;

    /**
    * パネル設定をする。受け渡しのFrameとダイアログ表示させるブロックを入力とする。
    * @param mainFrame 親フレーム
    * @param block ダイアログ表示されるブロック
    */
    public NetworkAInBlockSimDialog(JFrame mainFrame,Block block) {
		super(mainFrame,block);

		// These four static RDMControlEditor fields carry the reference dimensions into
		// setScaleFactors. The width and height resource strings must parse as integers, or the
		// constructor throws NumberFormatException.
		RDMControlEditor.iconSize=310;
		RDMControlEditor.gridX=panelHeight;
		RDMControlEditor.menuIndex=new Integer(Resources.getString("NetworkAInBlockSimDialog.widthEng")).intValue();
		RDMControlEditor.menuCount=new Integer(Resources.getString("NetworkAInBlockSimDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);


        // The base dialog's contents are cleared so that only the controls added below appear.
        contentPanel.removeAll();

		// Each Resources.scaleBounds call is paired with the setBounds right after it, which reads
		// RDMControlEditor's static tabWidth, tabHeight, iconSize and gridX; keep each pair
		// together and in this order.
		Resources.scaleBounds(2, 2, 200, panelHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleSize(214, panelHeight);


		setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);

		setTitle(this.block.name  + " " + Resources.getString("common.SimValue"));

		// Starts at "0.0"; setVisible replaces it with the block's current value before the dialog
		// shows.
		valueField = new LimitedTextField("0.0");
		valueField.addKeyListener(this);
		Resources.scaleBounds(80, 10, 100, 20);
		valueField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		valueField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        valueField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		valueLabel = new JLabel(Resources.getString("common.Sim_Value"));
		valueLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(20, 10, 60, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		valueLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		spacerLabel = new JLabel("");
		Resources.scaleBounds(165, 10, 70, 20);
		spacerLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		spacerLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		onButton = new JRadioButton(Resources.getString("common.On"), false);
		Resources.scaleBounds(76, 35, 50, 20);
		onButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		contentPanel.add(onButton);

		// Off starts selected. The ButtonGroup keeps exactly one of the pair selected, so onButton
		// alone decides the state that applyName stores.
		offButton = new JRadioButton(Resources.getString("common.Off"), true);
		Resources.scaleBounds(142, 35, 50, 20);
		offButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		contentPanel.add(offButton);

		ButtonGroup bg = new ButtonGroup();
		bg.add(onButton);
		bg.add(offButton);

		// radio button label
		JLabel rbLabel = new JLabel(Resources.getString("common.Timeout"));
		rbLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		rbLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 35, 85, 20);
		rbLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		contentPanel.add(rbLabel);

		// actionPerformed identifies events by comparing the action command with these same
		// localized strings. This works because a JButton's default action command is its text.
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		Resources.scaleBounds(20, 65, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);


		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110,65, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		contentPanel.add(valueField);
		contentPanel.add(valueLabel);
		contentPanel.add(spacerLabel);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
    }

    @Override
    public void setVisible(boolean newVal) {
    	try {
    		// Any exception here, such as a ClassCastException from a block that is not a
    		// NetworkAInBlock, is ignored, and the dialog still opens with whatever the controls
    		// held. Hiding through this override also reloads the controls.
    		NetworkAInBlock nb = (NetworkAInBlock) block;
			setTitle(block.name  + " " + Resources.getString("common.SimValue"));
			valueField.setText(nb.outputValue+"");
			onButton.setSelected(nb.outputState);
			offButton.setSelected(!nb.outputState);
    	} catch (Exception e) {
    	}
    	// show dialog
    	super.setVisible(newVal);
    }

    /**
     * Double parsing accepts surrounding spaces and exponent forms such as " 2.5 " or "1e3". Text
     * like "abc" throws before either block field is assigned, so a failure leaves outputValue and
     * outputState untouched and returns false after the warning.
     */
    private boolean applyName()
    {
    	NetworkAInBlock nb = (NetworkAInBlock) block;
    	String number = valueField.getText();
		try {
			double val = (new Double(number)).doubleValue();
			nb.outputValue = val;
			boolean on = onButton.isSelected();
			nb.outputState = on;
		} catch (Exception e) {
			MessageDialog3 warning = new MessageDialog3(RDMControlEditor.getParentFrame(),
											  Resources.getString("common.Number_formaterror"),
											  true);
			warning.addMessage(Resources.getString("common.not_number"));
			warning.setVisible(true);
			return false;
		}
 		return true;
    }

    /**
     * 各イベントの振り分け
     */
	@Override
    public void actionPerformed(ActionEvent evt) {
	    String command = evt.getActionCommand();
		if(command.equals(Resources.getString("S.IDS_OK"))) {
			// Calls super.setVisible rather than this class's override so the controls are not
			// reloaded from the block; on a bad number the dialog stays open with the user's text
			// intact.
			if (applyName()) {
				super.setVisible(false);
			} else {
				super.setVisible(true);
			}
		}
		if(command.equals(Resources.getString("S.IDS_CANCEL")))
		{
			super.setVisible(false);
		}

		DrawingPane.noop();

	}

	@Override
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();

		if (key == KeyEvent.VK_ENTER) {
			// Enter applies the value without closing the dialog. The result is ignored, so a bad
			// number only raises the warning.
			applyName();
		}
	}
}
