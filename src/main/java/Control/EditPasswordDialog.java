/*
 * Shows a modal dialog that asks for the password of a CustomBlock and checks it. The typed text,
 * padded to 16 bytes, is passed with the block's stored 16-byte chunk to Resources.decrypt, and
 * the 16 bytes that call leaves in encryptedKey must equal the drawing pane's keyTable. OK and
 * Enter both run submit: a match clears the block's hasPassEnc, copies the password into the
 * current document and hides the dialog, while a mismatch shows an error and leaves the dialog
 * open. The main editor window is disabled while the dialog is visible, and Cancel or the close
 * button exits the JVM if a project is still loading.
 */
package Control;

import Control.blocks.CustomBlock;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class EditPasswordDialog
    extends JDialog
    implements ActionListener, KeyListener
{
	private JFrame owner;
	
    private RoundedPanel panel;
    private MaskedPasswordField passwordField;

	/**
	 * Starts as the no string and becomes the yes string only after a successful submit, so code
	 * in the package can read it once the modal setVisible(true) call returns.
	 */
	String resultText = Resources.getString("S.IDS_NO");
    private CustomBlock block = null;

    public EditPasswordDialog(JFrame owner, CustomBlock block)
    {
        super(owner, true);
        this.owner = owner;
        this.block = block;
        
        setTitle(Resources.getString("EditCustomPassInputDialog.editpasswordTitle"));
        setLayout(null);
        setResizable(false);

        // The RDMControlEditor statics serve as scratch values here: the 290x170 base size and the
        // resource width and height go to setScaleFactors, and after scaleSize the dialog reads
        // its size back from iconSize and gridX. new Integer throws NumberFormatException if
        // either resource is not a whole number.
        RDMControlEditor.iconSize = 290;
        RDMControlEditor.gridX = 170;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("ReadCustomPassInputDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("ReadCustomPassInputDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex, RDMControlEditor.gridX,RDMControlEditor.menuCount);
        Resources.scaleSize(290, 170);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        panel = new RoundedPanel();
        panel.setLayout(null);
        panel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        panel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        // Puts the top-left corner 100 pixels left of and above the owner's centre, so an owner at
        // x 0 that is 800 wide gives x 300. The owner must be showing for getLocationOnScreen to
        // work.
        setLocation(owner.getLocationOnScreen().x + owner.getSize().width / 2 - 100, owner.getLocationOnScreen().y + owner.getSize().height / 2 - 100);

        JLabel label = new JLabel(Resources.getString("ReadCustomPassInputDialog.custom_block_password"));
        label.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
        // Each setBounds reads the RDMControlEditor fields that the scaleBounds call just before
        // it set, so every pair must stay together and in this order.
        Resources.scaleBounds(10,25,300,20);
		label.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		
		JLabel label2 = new JLabel(Resources.getString("EditCustomPassInputDialog.editpasswordLabel"));
        label2.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
        Resources.scaleBounds(30,50,60,20);
		label2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		

        passwordField = new MaskedPasswordField();
        passwordField.addKeyListener(this);
        passwordField.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
        Resources.scaleBounds(110,50,110,20);
		passwordField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

		JButton bOK = new JButton(Resources.getString("S.IDS_OK"));
        bOK.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
        Resources.scaleBounds(50,85,70,20);
		bOK.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		bOK.addActionListener(this);
		
		JButton bCancel = new JButton(Resources.getString("S.IDS_CANCEL"));
        bCancel.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
        Resources.scaleBounds(150,85,70,20);
		bCancel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		bCancel.addActionListener(this);
		
        panel.add(label);
        panel.add(label2);
        panel.add(passwordField);
        panel.add(bOK);
        panel.add(bCancel);
        // The panel sits 2 pixels in and is 14 narrower and 38 shorter than the dialog, which
        // leaves room for the frame; a 290x170 dialog gives 276x132 before scaling.
        Resources.scaleBounds(2,2,(int)getSize().getWidth()-14,(int)getSize().getHeight()-38);
		panel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        add(panel);
        
        addWindowListener(new EditPasswordDialogCloseListener(this));
    }

    /**
     * Disables the main editor while this modal dialog is shown and enables it again on hide,
     * including the hide at the end of a successful submit.
     */
    public final void setVisible(boolean visible)
    {
        if(visible)
        	RDMControlEditor.instance.setEnabled(false);
        else
        	RDMControlEditor.instance.setEnabled(true);
        	
        super.setVisible(visible);
    }
    
    private void submit()
    {	
		String password = this.passwordField.getText();
		CustomBlock blockNew = this.block;
		
		byte [] passKey = new byte[16];
		// Each char is narrowed to its low byte and the rest are zero-padded to 16. A password
		// longer than 16 chars is cut to its first 16, as hexEncode stores them.
		for(int i=0;i<16;i++)
			passKey[i] = 0;
		for(int i=0;i<password.length() && i<16;i++)
			passKey[i] = (byte)password.charAt(i);
		
		byte [] passEncChunk = new byte[16];
        // Tokens are space-separated and read with Integer.decode, so 0x1F, #1F and 31 all work,
        // and the cast keeps the low 8 bits: 0xFF becomes -1. Fewer than 16 tokens leave the
        // remaining bytes zero.
        StringTokenizer tokens = new StringTokenizer(blockNew.passEncChunk, " ");
        int i = 0;
		while(tokens.hasMoreTokens()){
			String byteStr = tokens.nextToken();
			passEncChunk[i] = (byte)Integer.decode(byteStr).intValue();
			i++;
		}
		
		byte [] encryptedKey = new byte[16];
		Resources.decrypt(passKey,passEncChunk,encryptedKey);
		
		boolean invalidKey = false;
		byte [] keyTable = RDMControlEditor.drawingPane.keyTable;
		for(i=0;(i<16 && !invalidKey);i++){
        	if(encryptedKey[i]!=keyTable[i])
        		invalidKey = true;
        }
        
        if(!invalidKey)
        	blockNew.hasPassEnc = false;
	
		// The outcome depends on hasPassEnc after the check, so a block whose flag was already
		// false takes the success branch.
		if(blockNew.hasPassEnc) {
            MessageDialog3 md = new MessageDialog3(owner,Resources.getString("EditCustomPassInputDialog.editerrorpasswordTitle"), true);
            md.addMessage(Resources.getString("EditCustomPassInputDialog.editerrorpasswordText"));
            md.setVisible(true);
            return;
		}
		else {
      		PageModel dm = RDMControlEditor.getCurrentDocument();
      		dm.passwordInfo.description = password;
      		resultText = Resources.getString("S.IDS_YES");
      		setVisible(false);
      	}
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        // Cancel while a project is loading ends the JVM. Otherwise Cancel, like any command other
        // than OK, only hides the dialog.
        if(command.equals(Resources.getString("S.IDS_CANCEL"))) {
        	if(RDMControlEditor.loadingProject)
        		System.exit(0);
        }
        if(command.equals(Resources.getString("S.IDS_OK")))
           	submit(); 
           	
        else 
        	setVisible(false);
    }

    public final void keyTyped(KeyEvent e)
    {}

    public final void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();
        // Enter in the password field submits in the same way as OK.
        if(keyCode == KeyEvent.VK_ENTER)
           	submit();
    }

    public final void keyReleased(KeyEvent e)
    {}

}
