package Control.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Class for creating the authenticator to set the user credentials on a per message basis
 */

final class SmtpAuthenticator extends Authenticator{
    private String username,password;
    
    SmtpAuthenticator(String username,String password){ 
        this.username=username;
        this.password=password;
    }//constructor ends
    
    /**
     * Called by the session when the server asks for login. It returns the same sender address and
     * password every time.
     */
    public final PasswordAuthentication getPasswordAuthentication(){
        return new PasswordAuthentication(username,password);
    }//method ends
}//class ends
