/*
 * Hides the dialog's blank-subject error once a key release leaves non-blank text in the subject
 * field; it never shows the error itself.
 */
package Control.mail;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class SubjectKeyListener implements KeyListener{
	private MailSenderDialog owner; 
	
	SubjectKeyListener(MailSenderDialog d1){
		owner=d1;
	}// constructor ends	
	
	public final void keyTyped(KeyEvent evt){ 
	
	}
	public final void keyPressed(KeyEvent evt){
				
	}
	public final void keyReleased(KeyEvent evt){
			if(owner.subjectField.getText().trim().length() > 0) {
				owner.errorLabel.setVisible(false);
			}//if ends
	}//action ends	
}// class ends
