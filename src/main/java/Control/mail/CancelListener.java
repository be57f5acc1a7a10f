/*
 * Hides the mail dialog's inner window when Cancel is pressed, leaving every field as it was.
 */
package Control.mail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener{
	private MailSenderDialog owner; 
	
	CancelListener(MailSenderDialog d1){
		owner=d1;
	}// constructor ends	
	public final void actionPerformed(ActionEvent evt){
		owner.dialog.setVisible(false);
	}//action ends	
}// class ends
