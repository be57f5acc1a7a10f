/*
 * Shows a modal dialog that asks for the password of the current document. submit pads the typed
 * text to 16 bytes and passes it, with the document's stored chunk from passwordInfo.title, to
 * Resources.decrypt. The password is accepted only if the 16 bytes produced equal the document's
 * cipherKey. On a match it saves the password into passwordInfo.description, sets resultText to
 * the yes string and hides the dialog; on a mismatch it shows an error and stays open. Cancel and
 * the close button instead remove the selected tab, and they end the JVM if a project is loading.
 */
package Control;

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

public final class ReadPasswordDialog
    extends JDialog
    implements ActionListener, KeyListener
{
	private JFrame owner;
	
    private RoundedPanel panel;
    private MaskedPasswordField passwordField;

	/**
	 * Holds the no string until a password matches. Code in the package reads it after the modal
	 * setVisible(true) call returns.
	 */
	String resultText = Resources.getString("S.IDS_NO");

    public ReadPasswordDialog(JFrame owner)
    {
        super(owner, true);
        this.owner = owner;

        // Uses the RDMControlEditor statics as scratch values in the same way as the edit dialog,
        // with a 250x140 base size and this dialog's own width and height resources. Both parsed
        // resources must be whole numbers.
        RDMControlEditor.iconSize = 250;
        RDMControlEditor.gridX = 140;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("ReadPassInputDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("ReadPassInputDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex, RDMControlEditor.gridX,RDMControlEditor.menuCount);
    
        setTitle(Resources.getString("EDitCustomPassInputDialog.readpasswordTitle"));
        setLayout(null);
        setResizable(false);

        Resources.scaleSize(250, 140);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        panel = new RoundedPanel();
        panel.setLayout(null);
        panel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        panel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        // The top-left corner lands 100 pixels left of and above the owner's centre, and the owner
        // must be showing on screen.
        setLocation(owner.getLocationOnScreen().x + owner.getSize().width / 2 - 100, owner.getLocationOnScreen().y + owner.getSize().height / 2 - 100);

        JLabel label = new JLabel(Resources.getString("EditCustomPassInputDialog.passwordLabel"));
        label.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
        Resources.scaleBounds(5,10,300,20);
        // setBounds reads the fields that scaleBounds just set, so each scaleBounds call stays
        // directly before its setBounds.
        label.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
                
        JLabel label2 = new JLabel(Resources.getString("EditCustomPassInputDialog.editpasswordLabel"));
        label2.setFont(Resources.getFont(Resources.getString("S.mediumFont"))); 
        Resources.scaleBounds(30,35,60,20);
        label2.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        

        passwordField = new MaskedPasswordField();
        passwordField.addKeyListener(this);
        passwordField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(110,35,110,20);
        passwordField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JButton bOK = new JButton(Resources.getString("S.IDS_OK"));
        bOK.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(40,70,70,20);
        bOK.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        bOK.addActionListener(this);
        
        JButton bCancel = new JButton(Resources.getString("S.IDS_CANCEL"));
        bCancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(125,70,70,20);
        bCancel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        bCancel.addActionListener(this);
        
        panel.add(label);
        panel.add(label2);
        panel.add(passwordField);
        panel.add(bOK);
        panel.add(bCancel);
        // For a 250x140 dialog the panel asks for 2,2,236,102 before scaling.
        Resources.scaleBounds(2,2,(int)getSize().getWidth()-14,(int)getSize().getHeight()-38);
        panel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        add(panel);
        addWindowListener(new ReadPasswordDialogCloseListener(this));
    }
     
    private void submit()
    {	
		String password = this.passwordField.getText();
		
		//convert char to byte[].
		byte [] passKey = new byte[16];
		for(int i=0;i<16;i++)
			passKey[i] = 0;
		// Chars are narrowed to their low byte. Only the first 16 chars are
		// used, as hexEncode stores them.
		for(int i=0;i<password.length() && i<16;i++)
			passKey[i] = (byte)password.charAt(i);
		
		PageModel dm = RDMControlEditor.getCurrentDocument();
		String passEnc = dm.passwordInfo.title; 
		
		byte [] passEncChunk = new byte[16];
        // Integer.decode accepts hex, octal or decimal tokens. The byte cast keeps the low 8 bits,
        // and missing tokens leave zeros.
        StringTokenizer tokens = new StringTokenizer(passEnc, " ");
        int i = 0;
		while(tokens.hasMoreTokens()){
			String byteStr = tokens.nextToken();
			passEncChunk[i] = (byte)Integer.decode(byteStr).intValue();
			i++;
		}
		
		byte [] encryptedKey = new byte[16];
		Resources.decrypt(passKey,passEncChunk,encryptedKey);
		
		boolean invalidKey = false;
		PageModel model = RDMControlEditor.getCurrentDocument();
		byte [] keyTable = model.cipherKey;
		// The loop stops at the first differing byte, which marks the key invalid.
		for(i=0;(i<16 && !invalidKey);i++){
        	if(encryptedKey[i]!=keyTable[i])
        		invalidKey = true;
        }
		
		// On failure nothing is stored and the dialog stays open, so the user can try again.
		if(invalidKey) {

            MessageDialog3 md = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("EditCustomPassInputDialog.editerrorpasswordTitle"), true);
            md.addMessage(Resources.getString("EditCustomPassInputDialog.editerrorpasswordText"));
            md.setVisible(true);
            return;
		}
		else {
      		resultText = Resources.getString("S.IDS_YES");
		    PageModel dm1 = RDMControlEditor.getCurrentDocument();
      		dm1.passwordInfo.description = password;
      		// This class does not override setVisible, so this hide leaves the main editor's
      		// enabled state as it is.
      		super.setVisible(false);
      	}
    }
    
    /**
     * Any command other than OK, Cancel included, hides the dialog, removes the selected tab and
     * clears passwordProtected. The document is fetched before the tab is removed, so it is
     * the document of that tab. Cancel while a project is loading also exits the JVM.
     */
    public final void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if(command.equals(Resources.getString("S.IDS_OK")))
            submit();
        else
        {
        	super.setVisible(false);
			PageModel dm = RDMControlEditor.getCurrentDocument();
			RDMControlEditor.mainTabs.remove(RDMControlEditor.mainTabs.getSelectedIndex());
			dm.passwordProtected = false; 		
		}
        if(command.equals(Resources.getString("S.IDS_CANCEL"))) {
        	if(RDMControlEditor.loadingProject)
        		System.exit(0);
        }

    }

    public final void keyTyped(KeyEvent e)
    {}

    public final void keyPressed(KeyEvent e)
    {
        // Enter submits in the same way as OK.
        int keyCode = e.getKeyCode();
        if(keyCode == KeyEvent.VK_ENTER)
           submit();
    }

    public final void keyReleased(KeyEvent e)
    {}

}
