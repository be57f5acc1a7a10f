/*
 * Modal dialog that edits a block's name. Each time it is shown, the text field is reloaded from
 * the block; OK or Enter writes the field back through block.setName, while Cancel only hides the
 * dialog. Every bound is passed through Resources scaling before it is applied to the null layout.
 * Two static helpers fill a combo box with fixed unit steps and list the current document's units.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class BlockNameDialog extends JDialog implements ActionListener, KeyListener {
	public JFrame owner;
	public Block block;
	public LimitedTextField nameField;
	/**
	 * Unscaled dialog height in px, used in the scaling calls for both the panel and the window.
	 */
	private int contentHeight = 107;
	public GradientPanel contentPanel;
	
	public boolean enabled = true;
	
	public BlockNameDialog(JFrame owner, Block block) {
		super(owner, true);
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = contentHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("BlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("BlockDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		contentPanel = new GradientPanel();
		this.owner = owner;
		this.block = block;
		setVisible(false);
		setLayout(null);
		setContentPane(new JDesktopPane());
		contentPanel.setLayout(null);
		setResizable(false);
		setTitle(block.name);

		contentPanel.setLayout(null);
		contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

		// Each setBounds reads RDMControlEditor.tabWidth, tabHeight, iconSize and gridX right
		// after a Resources.scaleBounds call, so it must run before the next scaling call changes
		// those fields.
		Resources.scaleBounds(2, 2, 296,  contentHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    
		Resources.scaleSize(310,  contentHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		add(contentPanel);

		JLabel label = new JLabel(Resources.getString("common.nameLabel"));
		label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 10, 40, 20);
		label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(label);
		
		nameField = new LimitedTextField(block.name, 32);
		nameField.addKeyListener(this);
		Resources.scaleBounds(70, 10, 215, 20);	    
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder((BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor")))));
		contentPanel.add(nameField);

		JButton button;
		button = new JButton(Resources.getString("S.IDS_OK"));
		Resources.scaleBounds(50, 40, 70, 20);
		button.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);	    
		button.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		button.addActionListener(this);
		contentPanel.add(button);

		button = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(175, 40, 70, 20);
		button.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		button.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		button.addActionListener(this);
		contentPanel.add(button);

		// Places the dialog's top-left corner 100 px up and to the left of the owner's centre.
		setLocation(owner.getLocationOnScreen().x + (owner.getSize().width / 2) - 100,
		    owner.getLocationOnScreen().y + (owner.getSize().height / 2) - 100);
		
        addWindowListener(new DialogWindowCloser2(this));
	}

	public final JFrame getParentFrame() {
		return owner;
	}

	private void applyName() {
	    String s = nameField.getText();
		block.setName(s);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// A JButton uses its text as its action command, so this matches the OK button; Cancel
		// falls through and only hides the dialog.
		if (command.equals(Resources.getString("S.IDS_OK"))) {
			applyName();
		} 

		RDMControlEditor.drawingPane.noop();
		setVisible(false);
	}

	public void setVisible(boolean b) {
	    if (b) {
	    	// Reloading on show discards edits left over from a cancelled session and picks up any
	    	// block set through setBlock.
	    	nameField.setText(block.name);
	    }
	    super.setVisible(b);
	}

	public final void setBlock(Block block) {
	    this.block = block;
	}

	public static void fillUnitBox(JComboBox box) {
	    box.removeAllItems();
	    box.addItem("1");
	    box.addItem("0.1");
	    box.addItem("0.01");
	    box.addItem("60");
	    box.updateUI();
	}

	public static String[] getItemNames() {
	    PageModel doc = RDMControlEditor.getCurrentDocument();
		
		// An empty or missing unit list gets one addUnit(null) call and is then checked again; if
		// it is still empty the method returns null, otherwise it returns an array sized to the
		// list.
		if (doc.unitList == null || doc.unitList.size() == 0) {
			doc.addUnit(null);
		}
		
		if (doc.unitList == null || doc.unitList.size() == 0) {
			return null;
		} else {
			int size = doc.unitList.size();
		    String[] s = new String[size];
		    return (String[]) doc.unitList.toArray(s);
		}
	}

    public void keyTyped(KeyEvent e) {
	}
	
	public void keyPressed(KeyEvent e) {
	    int keyCode = e.getKeyCode();    
	    // Enter acts like OK: it saves the name and hides the dialog.
	    if (keyCode == KeyEvent.VK_ENTER) {	    
		    applyName();
			RDMControlEditor.drawingPane.noop();
			setVisible(false);
	    } 
	}
	
	public void keyReleased(KeyEvent e) {	    
	}

}
