/*
 * Handles Send. It copies the form into the dialog's fields and stops with the red label if the
 * subject is blank. Otherwise it mails the form with sender credentials from resources, hiding the
 * window on success or showing the error on failure.
 */
package Control.mail;

import Control.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.mail.MessagingException;
import javax.swing.JOptionPane;

final class SendListener implements ActionListener{
	private MailSenderDialog owner; 
	
	SendListener(MailSenderDialog d1){
		owner=d1;
	}// constructor ends	
	public final void actionPerformed(ActionEvent evt){
		
		owner.toAddress = owner.toField.getText().trim();
		owner.ccAddress = owner.ccField.getText().trim();
		owner.subject = owner.subjectField.getText().trim();
		owner.messageBody = owner.messageArea.getText().trim();
		owner.attachmentPath = owner.attachmentField.getText();
		// MailSender drops the last character when naming the attachment and attaches only values
		// over five characters, so an empty field becomes one space and is skipped.
		owner.attachmentPath=owner.attachmentPath+" ";
		
		owner.addressList = owner.toAddress + "," + owner.ccAddress;
		// With CC empty, "a@b," splits to just "a@b", because split drops trailing empty strings.
		owner.recipients = owner.addressList.split(",");
		owner.errorLabel.setVisible(false);
		if(owner.subject.trim().length()<=0){
			owner.errorLabel.setVisible(true);
			return;
		}
		MailSender ms = new MailSender();
		try{
			owner.dialog.setAlwaysOnTop(true);
			ms.sendMail(owner.recipients,owner.subject,owner.messageBody,Resources.getString("mail.from_label"),Resources.getString("mail.password_label"),owner.attachmentPath);
			owner.dialog.setAlwaysOnTop(false);
			owner.dialog.setVisible(false);
			owner.dialog = null;
		}catch (MessagingException e){
			e.printStackTrace();
			owner.dialog.setAlwaysOnTop(false);
			JOptionPane.showMessageDialog(owner.dialog, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}//catch ends
	}//action ends	
}// class ends
