/*
 * Modal dialog that checks a typed password against the current document's stored key. The
 * password, padded or cut to 16 bytes, goes with 16 bytes parsed from passwordInfo.path into
 * Resources.decrypt, and the output must equal the document's cipherKey byte for byte. On a match,
 * result becomes YES, the typed text is stored in passwordInfo.comment and the dialog hides. On a
 * mismatch an error message shows and the dialog stays open for another try. While the dialog is
 * visible, the drawing pane is disabled.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class PasswordInputDialog extends JDialog implements ActionListener{

  private JFrame owner;
  private MaskedPasswordField passwordField;
  /**
   * Becomes YES only on the verified OK path, so a fresh dialog closed with Cancel leaves NO for
   * the caller to read.
   */
  String result = Resources.getString("S.IDS_NO"); // default
  private GradientPanel contentPanel;
  

  public PasswordInputDialog(JFrame parent){
    super(parent, true);
    owner = parent;
    setTitle(Resources.getString("EditCustomPassInputDialog.editpasswordTitle"));
    setLayout(null);
    setResizable(false);
    
    // Same scaling sequence as the other dialogs: these base values feed setScaleFactors, and
    // every later scale call's result is read back from RDMControlEditor fields.
    RDMControlEditor.iconSize = 270;
    RDMControlEditor.gridX = 170;
    RDMControlEditor.menuIndex        = new Integer(Resources.getString("EditPassInputDialog.widthEng"));
    RDMControlEditor.menuCount        = new Integer(Resources.getString("EditPassInputDialog.heightEng"));
    
    Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
    
    Resources.scaleSize(270,170); 
        
    this.setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
    
    contentPanel = new GradientPanel();
    contentPanel.setLayout(null);
    contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
    contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
    
    setLocation(owner.getLocationOnScreen().x + owner.getSize().width / 2 - 100,
                owner.getLocationOnScreen().y + owner.getSize().height / 2 - 100);

    JLabel label1 = new JLabel(Resources.getString("EditPassInputDialog.editpasswordLabel"));
    label1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(10,10, 300,20);
    label1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    
    JLabel label4 = new JLabel(Resources.getString("EditPassInputDialog.editpasswordLabel1"));
    label4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(10,25, 300,20);
    label4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    
    JLabel label5 = new JLabel(Resources.getString("EditPassInputDialog.editpasswordLabel2"));
    label5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(10,40, 300,20);
    label5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    
    JLabel label3 = new JLabel(Resources.getString("EditCustomPassInputDialog.editpasswordLabel"));
    label3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(30,65, 60,20);
    label3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);

    passwordField = new MaskedPasswordField();
    passwordField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(110,65,110,20);

    passwordField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);

    JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
    okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(40,100,70,20);
    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    okButton.addActionListener(this);

    JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
    cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
    Resources.scaleBounds(135,100,70,20);
    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    cancelButton.addActionListener(this);

    contentPanel.add(label1);
    contentPanel.add(label4);
    contentPanel.add(label5);
    contentPanel.add(label3);
    contentPanel.add(passwordField);
    contentPanel.add(okButton);
    contentPanel.add(cancelButton);
    
    Resources.scaleBounds(2, 2, (int)(this.getSize().getWidth()-14),  (int)(this.getSize().getHeight()-38));
    contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    
    this.add(contentPanel);
  }

  /**
   * The pane is disabled before super.setVisible(true), which blocks on a modal dialog until it is
   * hidden. Hiding also goes through this method and re-enables the pane.
   */
  public final void setVisible(boolean visible){
    if(visible)
      RDMControlEditor.drawingPane.setEnabled(false);
    else
      RDMControlEditor.drawingPane.setEnabled(true);
    super.setVisible(visible);
  }

  public final void actionPerformed(ActionEvent e) {
    
    String command = e.getActionCommand();
    // A JButton's action command defaults to its text, so OK is recognised by its label, and any
    // other command, such as Cancel, just hides the dialog.
    if (command.equals(Resources.getString("S.IDS_OK"))) {
        String pass = passwordField.getText();
        // The block is zero-filled first, so a short password is padded with zeros. Each char is
        // cast to a byte, keeping its low 8 bits, and characters past 16 are dropped. A
        // 3-character entry fills bytes 0 to 2 and leaves 13 zeros.
        byte plain[] = new byte[16],cipher[] = new byte[16];
        int p = 0;
        for(;p<16; p++)
          plain[p] = 0;
        p = 0;
        for(; p<pass.length() && p<16;p++){
          plain[p] = (byte)pass.charAt(p);
        }
        
        PageModel controlPanel = RDMControlEditor.getCurrentDocument();
        PageOptions info = controlPanel.passwordInfo;

        {// read the key bytes stored as space-separated numbers
          String passPhrase = info.path;
          // Tokens are read with Integer.decode, so decimal, 0x hex and leading-zero octal are
          // accepted, and the byte cast keeps the low 8 bits, turning 200 into -56. Fewer than 16
          // tokens leave the rest zero, and the array holds at most 16.
          StringTokenizer st = new StringTokenizer(passPhrase," ");
          int counter = 0;
          while(st.hasMoreTokens()){
            cipher[counter] = (byte)Integer.decode(st.nextToken()).intValue();
            counter++;
          }
        }
        byte RDMpass[] = new byte[16];
        // cipherKey must hold at least 16 bytes for the comparison below.
        Resources.decrypt(plain,cipher,RDMpass);
        
        boolean match = false;
        controlPanel = RDMControlEditor.getCurrentDocument();
        byte key[] = controlPanel.cipherKey;
        
        // stops at the first byte that differs from the stored key
        for(int i = 0; i < 16 && !match; i++){
          if(RDMpass[i] != key[i])
            match = true;
        }
        // The flag is still false only when all 16 decrypted bytes equal the stored key, which is
        // the accepted case.
        if(!match){
          result = Resources.getString("S.IDS_YES");
          // The verified plain password is stored on the current document's passwordInfo.
          RDMControlEditor.getCurrentDocument().passwordInfo.comment = pass;
          setVisible(false);
          return;
        }
        else{
           // On a mismatch this dialog stays visible behind the error message, so the user can
           // retype or cancel.
           MessageDialog3 dialog2 = new MessageDialog3(RDMControlEditor.getParentFrame(),
                                Resources.getString("EditCustomPassInputDialog.editerrorpasswordTitle"),true);
          dialog2.addMessage(Resources.getString("EditCustomPassInputDialog.editerrorpasswordText"));
          dialog2.setVisible(true);
        }
        } else {
            setVisible(false);
        }
    }
}
