package Control.mail;

import Control.Resources;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Class for sending an email with an optional file attachment
 */
public final class MailSender{
	
	/**
	 * The host is read once, when the MailSender is created.
	 */
	private String hostLabel =Resources.getString("mail.host_label");
    
    //Given the inputs to this method (Recipients,Subject,Message Body and the attachment if any),this method sends the email
	public final void sendMail(String recipients[], String subject,String body,String from,String password,String attachmentField) throws MessagingException{
		
        Properties props = new Properties();
        //Configure the mail session properties such as the POP3 protocol, the host name, and the authentication
        props.put("mail.transport.protocol","POP3");
        // STARTTLS is requested and auth is on, so the SmtpAuthenticator below supplies the
        // credentials.
        props.put("mail.smtp.starttls.enable","true");
        props.put("mail.smtp.host",hostLabel);
        props.put("mail.smtp.auth","true");
        // getDefaultInstance returns one JVM-wide session. The properties and authenticator from
        // the first call stay in effect for later sends.
        Session session=Session.getDefaultInstance(props,new SmtpAuthenticator(from,password)); 
        session.setDebug(false);
        
        //Create a new MimeMessage object with the supplied mail session
        Message msg;
		msg=new MimeMessage(session);
		
		//Set the from addresses and the recipient addresses        
        InternetAddress[] addrs=new InternetAddress[recipients.length];
        // The sender address also serves as the SMTP user name. A malformed address throws
        // AddressException, which is a MessagingException.
        InternetAddress addressFrom=new InternetAddress(from);
        msg.setFrom(addressFrom);
        
        //Iterate through the list and set the recipient addresses
        for(int i=0;i<recipients.length;i++){
        	addrs[i]=new InternetAddress(recipients[i]);
        }//for loop ends
        msg.setRecipients(Message.RecipientType.TO,addrs);
        
        //Set the subject and content information
        msg.setSubject(subject);
        msg.setContent(body,"text/plain");
        
        // create the message part 
        MimeBodyPart messageBodyPart= new MimeBodyPart();
        
        //fill message
        messageBodyPart.setText(body);
         
        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(messageBodyPart);
        
        // Part two is a file attachment.
        if(attachmentField.length()>5){
        	MimeBodyPart attachmentPart = new MimeBodyPart();
        	File file = new File(attachmentField.trim());
        	FileDataSource source = new FileDataSource(file);
        	attachmentPart.setDataHandler(new DataHandler(source));
        	// File name is the part after the last path separator, without the trailing character
        	attachmentPart.setFileName(attachmentField.substring(attachmentField.lastIndexOf(File.separator)+1, attachmentField.length()-1).trim());
        	multipart.addBodyPart(attachmentPart);
        }
        // Put parts in message
        msg.setContent(multipart); 
                        
        // Transport.send connects, sends and closes, and passes any failure to the caller as a
        // MessagingException.
        Transport.send(msg);
	}//method ends
}// class ends
