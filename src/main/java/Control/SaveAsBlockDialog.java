/*
 * Runs a modal Save As form that collects a block name and description. The values live in
 * blockName and blockDescription: setVisible(true) copies them into the text fields, and OK or
 * Enter copies non-empty input back through confirmInput, with buttonResult recording which button
 * ended the dialog. Cancel or the close button leave the stored values unchanged. Layout uses
 * absolute positions produced by Resources scaling calls and read back from RDMControlEditor's
 * static fields.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * This class displays the Save As dialog
 */
public final class SaveAsBlockDialog extends JDialog implements ActionListener, KeyListener
{
	private LimitedTextField nameField;
	private LimitedTextField descriptionField;

	private String blockName;

	private RoundedPanel contentPanel;

	public SaveAsBlockDialog(JFrame parent)
	{
		// The third argument makes the dialog modal, so showing it blocks the caller until it is
		// hidden.
		super(parent, Resources.getString("SaveAsCustomBlockDialog.save_as"), true);

		// These static fields are overwritten with the dialog's 270 by 165 base size and the size
		// from the resource bundle before the scale factors are set.
		RDMControlEditor.iconSize=270;
		RDMControlEditor.gridX=165;
		// new Integer throws NumberFormatException if the resource text is not a plain integer.
		RDMControlEditor.menuIndex=new Integer (Resources.getString("SaveAsCustomBlockDialog.widthEng")).intValue();
		RDMControlEditor.menuCount=new Integer (Resources.getString("SaveAsCustomBlockDialog.heightEng")).intValue();

		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		this.setTitle(Resources.getString("SaveAsCustomBlockDialog.save_asTitle"));
		Resources.scaleSize(270, 165);

		this.setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
		this.setVisible(false);

		this.setLayout(null);
		this.setResizable(false);
		contentPanel = new RoundedPanel();
		contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		contentPanel.removeAll();
		// A JDesktopPane replaces the content pane, and contentPanel is added to it with null
		// layout, so every child needs explicit bounds.
		this.setContentPane(new JDesktopPane());
		contentPanel.setLayout(null);

		Resources.scaleBounds(2,2, (int)getSize().getWidth()-14, (int)getSize().getHeight()-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// Places the dialog's top-left corner 100 pixels left of and above the parent's centre;
		// the parent must be showing, since getLocationOnScreen throws otherwise.
		this.setLocation (parent.getLocationOnScreen().x +(int)parent.getSize().width/2 -100,parent.getLocationOnScreen().y+parent.getSize().height/2 -100);

		//represent block
		JLabel representBlock = new JLabel (Resources.getString("SaveAsCustomBlockDialog.represent_block"));
		representBlock.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(10,10,300,20);
		representBlock.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

//		Block name

		nameField = new LimitedTextField("",20);
		// Key listeners on both fields let Enter submit from either one.
		nameField.addKeyListener(this);
		Resources.scaleBounds(85,40,151,20);
		nameField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		JLabel nameLabel = new JLabel (Resources.getString("SaveAsCustomBlockDialog.Block_name"));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		nameField.setBorder(BorderFactory.createMatteBorder
 		(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		Resources.scaleBounds(20,40,60,20);
		nameLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

//		Block description

		descriptionField = new LimitedTextField(Resources.getString("RDMGuiControlEditor.Custommode"),128);
		descriptionField.addKeyListener(this);
		Resources.scaleBounds(85,65,151,20);
		descriptionField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		descriptionField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		descriptionField.setBorder(BorderFactory.createMatteBorder
 		(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		JLabel descriptionLabel = new JLabel (Resources.getString("SaveAsCustomBlockDialog.Description"));
		Resources.scaleBounds(20,65,60,20);
		descriptionLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		descriptionLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));


		// The button text doubles as its action command, which actionPerformed compares against
		// the same resource string.
		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(35,95,70,20);
		okButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		okButton.addActionListener(this);

		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(150,95,70,20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		cancelButton.addActionListener(this);

		contentPanel.add(representBlock);

//		Block name
		contentPanel.add(nameField);
		contentPanel.add(nameLabel);
		contentPanel.add(descriptionField);
		contentPanel.add(descriptionLabel);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);



		this.add(contentPanel);
		this.addWindowListener(new SaveAsDialogCloser(this));
	}

	/**
	 *
	 * This method fills the Save As text fields with the stored name and
	 * description before showing the dialog.
	 */
	public final void setVisible(boolean readyToShow )
    {
		// Refills the fields on every show, so text typed in a cancelled run is replaced by the
		// stored values.
		if (readyToShow)
		{
			nameField.setText(blockName);
			descriptionField.setText(blockDescription);
		}
		super.setVisible(readyToShow);
	}

	/**
	 * Overrides Component.getName, so any code asking this component for its name gets the block
	 * name.
	 */
	public final String getName()
	{
		return blockName;
	}

	public final void setName(String newName)
	{
		blockName = newName;
	}




	String blockDescription;
	/**
	 * Defaults to the Cancel label, so the result reads as Cancel until confirmInput runs.
	 */
	String buttonResult = Resources.getString("S.IDS_CANCEL");

	/**
	 *
	 * This method sets the buttonResult variable and stores the entered
	 * name and description.
	 */
	private void confirmInput()
	{
		// Set to OK before any check, so OK is reported even when the name is empty and nothing is
		// stored.
		buttonResult = Resources.getString("S.IDS_OK");
		String temp;
		temp = nameField.getText();
		// The description is only considered when the name is non-empty; an empty field keeps the
		// previous value rather than clearing it.
		if (temp!=null && temp.length() >0)
		{
			blockName=temp;

			temp = descriptionField.getText();
			if (temp!=null && temp.length() >0)
			{
	            blockDescription=temp;
	        }
	    }
	}

	/**
	 *Pick up the user's input and hide the dialog
	 */
	public final void actionPerformed (ActionEvent e)
	{
		String command = e.getActionCommand();
		if(command.equals(Resources.getString("S.IDS_OK"))){
			confirmInput();

		}else{
			buttonResult = Resources.getString("S.IDS_CANCEL");
		}
		// Calls the superclass directly; the override only does extra work when showing.
		super.setVisible(false);
	}

	public final void keyTyped(KeyEvent e) {}
	public final void keyReleased(KeyEvent e) {}

	public final void keyPressed(KeyEvent e)
	{
        int keyCode = e.getKeyCode();

		switch (keyCode) {
			case KeyEvent.VK_ENTER:
			{
                // Enter acts like OK: input is confirmed and the dialog hidden; all other keys are
                // ignored.
                confirmInput();
				super.setVisible(false);
			}break;
		}
	}
}
