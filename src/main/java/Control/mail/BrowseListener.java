package Control.mail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class BrowseListener implements ActionListener{
	private MailSenderDialog owner; 
	
	BrowseListener(MailSenderDialog d1){
		owner=d1;
	}// constructor ends	
	public final void actionPerformed(ActionEvent evt){
		
		//JFileChooser is the default component to use for file selection
		JFileChooser fc = new JFileChooser();
	 
		// Only an approved choice with a selected file replaces the field. Cancelling keeps the
		// previous path text.
		if(fc.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null){
			owner.attachmentField.setText(fc.getSelectedFile().toString());
		}
	}//action ends	
}// class ends
