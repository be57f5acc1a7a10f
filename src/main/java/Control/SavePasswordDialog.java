/*
 * Builds a modal dialog that edits the current document's read and edit passwords, each typed
 * twice. Every show or hide through this class's setVisible refills the four fields from the
 * document's PageOptions. In that object, description holds the read password and comment holds
 * the edit password, and a PageOptions is created if the document has none. OK or Enter runs
 * applyPasswords, which stores each pair only when its two entries match and shows an error
 * message otherwise. The OK path then hides the dialog through the superclass, so the fields
 * aren't refilled on the way out.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
* SavePasswordDialog displays a dialog window with several text fields for a user to set
* the read password, retype same read password, edit password, retype same edit password.
* This class extends JDialog, and implements ActionListener, KeyListener.
 */
public final class SavePasswordDialog extends JDialog implements ActionListener, KeyListener
{
    /**
     * The frame dialog's parent frame and owner.
     */
    
    private JFrame owner;

    /**
     * The field for entering password to read rdm.
     */
    private MaskedPasswordField passwordField;

    /**
     * The field for re-entering password to read rdm.
     */
    private MaskedPasswordField retypePasswordField;

    /**
     * The field for entering password to edit rdm.
     */
    private MaskedPasswordField editPasswordField;

    /**
     * The field for re-entering password to edit rdm.
     */
    private MaskedPasswordField retypeEditPasswordField;

    /**
     * Gradient-painted panel that holds every label, field and the OK button, and is the only
     * child added to the content pane.
     */
    private GradientPanel contentPanel;
    
    /**
     * Becomes true whenever applyPasswords runs, and nothing in this class sets it back to false.
     */
    public boolean confirmed = false;
    /**
    * Creates a new instance of SavePasswordDialog.
     */
    public SavePasswordDialog (JFrame owner)
    {
        super (owner, Resources.getString ("SavePasswordDialog.Password_Protect"), true);
        this.owner = owner;

        setLayout (null);
        this.contentPanel = new GradientPanel ();
        this.contentPanel.setBackgroundColor (Color.decode (Resources.getString ("S.backgroundColor")));
        this.contentPanel.setBorderColor (Color.decode (Resources.getString ("S.TextBoxBorderColor")));
        this.contentPanel.removeAll ();
        // The default content pane is replaced by a JDesktopPane, and the dialog's add call below
        // goes into this new pane, where contentPanel sits at the bounds set for it.
        this.setContentPane (new JDesktopPane ());
        this.contentPanel.setLayout (null);
        SavePasswordDialog dialog = this;
        
        // The base size 300 by 236 and the two width and height resource values feed
        // setScaleFactors. Those resource strings must parse as whole numbers, or new Integer
        // throws.
        RDMControlEditor.iconSize    = 300;
        RDMControlEditor.gridX	     = 236;
        RDMControlEditor.menuIndex   = new Integer (Resources.getString ("SavePasswordDialog.widthEng"));
        RDMControlEditor.menuCount   = new Integer (Resources.getString ("SavePasswordDialog.heightEng"));
        Resources.setScaleFactors (RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        Resources.scaleSize (300, 236);
        dialog.setSize (RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // The panel's rectangle is taken from the dialog's already scaled size before it goes
        // through scaleBounds itself. It is inset 2 pixels from the corner and is 14 pixels
        // narrower and 37 shorter than the dialog, so a 300 by 236 size gives 286 by 199.
        Resources.scaleBounds (2, 2, (int) (dialog.getSize().getWidth() - 14), (int) (dialog.getSize().getHeight() - 37));
        dialog.contentPanel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Puts the dialog's corner 100 pixels left of and above the owner's centre. The owner must
        // be showing on screen for getLocationOnScreen to succeed.
        dialog.setLocation (dialog.owner.getLocationOnScreen ().x + dialog.owner.getSize ().width / 2 - 100, dialog.owner.getLocationOnScreen ().y + dialog.owner.getSize ().height / 2 - 100);

        // A title-bar close calls this class's own setVisible(false), so the fields are reloaded
        // from the document as the dialog hides.
        dialog.addWindowListener (new SavePasswordDialogWindowListener (dialog));

        dialog.add (dialog.contentPanel);

        // header label
        JLabel label = new JLabel (Resources.getString ("SavePasswordDialog.Password_access"));
        label.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (10, 5, 300, 20);
        label.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        
        // hint label
        JLabel label2 = new JLabel (Resources.getString ("SavePasswordDialog.Password_Leave"));
        label2.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (10, 20, 300, 20);
        label2.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // read password label
        JLabel label3 = new JLabel (Resources.getString ("SavePasswordDialog.Enter_Read"));
        label3.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
		label3.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));
        Resources.scaleBounds (10, 50, 130, 20);
        label3.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // read password field
        dialog.passwordField = new MaskedPasswordField ();

        // Each of the four password fields sends key presses to keyPressed, where Enter applies
        // the passwords.
        dialog.passwordField.addKeyListener (this);
        dialog.passwordField.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (140, 50, 110, 20);
        dialog.passwordField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // retyped read password label
        JLabel label4 = new JLabel (Resources.getString ("SavePasswordDialog.Retype_Read"));
        label4.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (10, 75, 130, 20);
        label4.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		label4.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));

        dialog.retypePasswordField = new MaskedPasswordField ();

        dialog.retypePasswordField.addKeyListener (this);
        dialog.retypePasswordField.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (140, 75, 110, 20);
        dialog.retypePasswordField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // edit password label
        JLabel label5 = new JLabel (Resources.getString ("SavePasswordDialog.Enter_Edit"));
        label5.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (10, 115, 130, 20);
        label5.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		label5.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));

        // edit password field
        dialog.editPasswordField = new MaskedPasswordField ();

        dialog.editPasswordField.addKeyListener (this);
        dialog.editPasswordField.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (140, 115, 110, 20);
        dialog.editPasswordField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // retyped edit password label
        JLabel label6 = new JLabel (Resources.getString ("SavePasswordDialog.Retype_Edit"));
        label6.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (10, 140, 130, 20);
        label6.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		label6.setForeground (Color.decode (Resources.getString ("S.labelColorBlue")));

        // retyped edit password field
        dialog.retypeEditPasswordField = new MaskedPasswordField ();

        dialog.retypeEditPasswordField.addKeyListener (this);
        dialog.retypeEditPasswordField.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        Resources.scaleBounds (140, 140, 110, 20);
        dialog.retypeEditPasswordField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		
        // This is the dialog's only button, and a title-bar close hides the dialog without
        // applying anything.
        JButton okButton = new JButton (Resources.getString ("S.IDS_OK"));
        okButton.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        okButton.addActionListener (this);
        Resources.scaleBounds (108, 168, 70, 20);
        okButton.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        this.contentPanel.add (label);
        this.contentPanel.add (label2);
        this.contentPanel.add (label3);
        this.contentPanel.add (passwordField);
        this.contentPanel.add (label4);
        this.contentPanel.add (retypePasswordField);
        this.contentPanel.add (label5);
        this.contentPanel.add (editPasswordField);
        this.contentPanel.add (label6);
        this.contentPanel.add (this.retypeEditPasswordField);
        this.contentPanel.add (okButton);
    }

    /**
     * Runs on every show and hide requested through this method, before the call reaches JDialog.
     * It reads the stored read and edit passwords, which stay empty when the document has no
     * PageOptions yet. It puts each value into both its entry field and its retype field, so an
     * untouched pair always matches.
     */
    public final void setVisible (boolean tf)
    {
        String oldReadPass = "";
        String oldEditPass = "";

        PageModel pageModel = RDMControlEditor.getCurrentDocument ();
        if (pageModel.passwordInfo != null)
        {
            oldReadPass = RDMControlEditor.getCurrentDocument().passwordInfo.description;
            oldEditPass = RDMControlEditor.getCurrentDocument().passwordInfo.comment;
        }

        pageModel = RDMControlEditor.getCurrentDocument ();
        if (pageModel.passwordInfo == null)
        {
        	// A new PageOptions is attached only when none exists, so applyPasswords has an object
        	// to write into; the old values shown below then stay empty strings.
        	PageOptions newPasswordInfo = new PageOptions ();
			RDMControlEditor.getCurrentDocument ().passwordInfo = newPasswordInfo;
        }

        this.passwordField.setText (oldReadPass);
        this.retypePasswordField.setText (oldReadPass);
        this.editPasswordField.setText (oldEditPass);
        this.retypeEditPasswordField.setText (oldEditPass);

        super.setVisible (tf);
    }

    /**
     * Checks and stores the two pairs in order, read first and then edit. A pair whose entries
     * differ shows an error message and returns at once. So when the read pair matches but the
     * edit pair doesn't, the new read password is already stored and the edit password keeps its
     * previous value. Two empty entries count as equal and store an empty string.
     */
    private void applyPasswords ()
    {
		confirmed = true;
        String readPassword1 = this.passwordField.getText ();
        String readPassword2 = this.retypePasswordField.getText ();
        String editPassword1 = this.editPasswordField.getText ();
        String editPassword2 = this.retypeEditPasswordField.getText ();

        // warn user if the two given read passwords are not the same.
        if ((readPassword1 != null) && (readPassword2 != null))
        {
            if (!readPassword1.equals (readPassword2))
            {
                MessageDialog3 dlg = new MessageDialog3 (this.owner, Resources.getString ("SavePasswordDialog.Password_Error"), true);
                dlg.addMessage (Resources.getString ("SavePasswordDialog.Password_Msg"));
                dlg.setVisible (true);
                return;
            }

            // Writes only into an existing PageOptions, which setVisible creates when the dialog
            // is shown.
            if (RDMControlEditor.getCurrentDocument ().passwordInfo != null)
            {
                RDMControlEditor.getCurrentDocument ().passwordInfo.description = readPassword1;
            }
		}

        // warn user if the two given edit passwords are not the same.
        if ((editPassword1 != null) && (editPassword2 != null))
        {
            if (!editPassword1.equals (editPassword2))
            {
                MessageDialog3 dlg = new MessageDialog3 (this.owner, Resources.getString ("SavePasswordDialog.EditPassword_Error"), true);
                dlg.addMessage (Resources.getString ("SavePasswordDialog.EditPassword_Msg"));
                dlg.setVisible (true);
                return;
            }

            // The edit password is kept in the comment field of the same PageOptions.
            if (RDMControlEditor.getCurrentDocument ().passwordInfo != null)
            {
                RDMControlEditor.getCurrentDocument ().passwordInfo.comment = editPassword1;
            } 
		}
    }

    //implements ActionListener
    public final void actionPerformed (ActionEvent e)
    {
    	// super.setVisible hides the dialog directly, skipping the override that would refill the
    	// fields from the document.
    	applyPasswords ();
		super.setVisible (false);
    }

    //implements KeyListener
    public final void keyTyped (KeyEvent e)
    {
    }

    public final void keyPressed (KeyEvent e)
    {
        int keyCode = 0;

        keyCode = e.getKeyCode ();
        // Enter in any password field runs the same checks and storage as OK, and leaves the
        // dialog's visibility unchanged.
        if (keyCode == KeyEvent.VK_ENTER)
        {
        	applyPasswords ();
        }
    }

    public final void keyReleased (KeyEvent e)
    {
    }
}
