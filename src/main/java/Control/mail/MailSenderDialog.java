/*
 * Builds and shows a feedback mail form in a separate JDialog held in the dialog field, not in
 * this JDialog itself. The form's widgets sit on a null-layout GradientPanel at absolute bounds.
 * Resources.scaleBounds or scaleSize stores scaled values in RDMControlEditor's static tabWidth,
 * tabHeight, iconSize and gridX, and the next setBounds or setSize reads them, so each staging
 * call must come right before its use. The package-private fields are shared with the listeners:
 * BrowseListener writes the attachment path, SendListener reads the inputs and fills the address
 * and message fields, and Cancel and a successful Send hide the window.
 */
package Control.mail;

import Control.GradientPanel;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog containing components for sending an email
 */

public final class MailSenderDialog extends JDialog{
	/**
	 * Design width and height in unscaled pixels. With the English reference sizes from Resources
	 * they set the scale factors, and they also give the window size that scaleSize stages near
	 * the end.
	 */
	private int dialogHeight = 345 ;
	private int dialogWidth = 535;
	private GradientPanel contentPanel;
	/**
	 * Red message for a blank subject. It stays hidden until SendListener finds the subject empty,
	 * and SubjectKeyListener or the next Send hides it again.
	 */
	JLabel errorLabel;
	/**
	 * The window actually shown. SendListener sets it to null after a successful send, so any
	 * later code that touches it must expect null.
	 */
	JDialog dialog;
	/**
	 * Holds the attachment path, typed or picked through BrowseListener; SendListener passes it on
	 * with a space appended.
	 */
	JTextField attachmentField;
	private JLabel toLabel;
	private JLabel subjectLabel;
	private JLabel attachmentLabel;
	private JLabel messageLabel;
	private JScrollPane messageScroll;
	JTextArea messageArea;
	private JButton sendButton;
	private JButton cancelButton;
	private JButton browseButton;
	JTextField ccField;
	JTextField subjectField;
	JTextField toField;
	/**
	 * Filled from the form by SendListener on each Send click, so they stay null until the first
	 * click.
	 */
	String toAddress = null;
	String ccAddress = null; 

	String messageBody = null;
	/**
	 * The To and CC text joined with a comma and split on commas, so each comma-separated address
	 * becomes its own entry.
	 */
	String [] recipients = null;
	String attachmentPath = null;
	String addressList; 
	String subject;

	/* Creates the mail dialog and shows it */
	public MailSenderDialog(){
		// Its own scale factors: the shared ones are those of the dialog opened last.
		Resources.setScaleFactors(dialogWidth, Integer.parseInt(Resources.getString("MailSenderDialog.widthEng")),
				dialogHeight, Integer.parseInt(Resources.getString("MailSenderDialog.heightEng")));
		JLabel titleLabel = new JLabel();
		// Header strip holding the revision title, at design bounds 111, -5, 300 by 25 before
		// scaling.
		GradientPanel revisionPanel = new GradientPanel();
		revisionPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		revisionPanel.setBorderColor(Color.decode(Resources.getString("S.blockLabelForeground")));
		// Bounds are staged through RDMControlEditor's bounds fields before each setBounds call
		Resources.scaleBounds(21+90,-5,300,25);
		revisionPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
         
		JLabel revisionTitle = new JLabel(Resources.getString("MailSender.revisionLabel"));
		revisionTitle.setFont(Resources.getFont(Resources.getString("S.VerdanaFontCENTERBASELINE12")));
		revisionTitle.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		revisionPanel.add(revisionTitle);

		toLabel = new JLabel(Resources.getString("MailSender.To"));
		// Prefilled with the address from resources and disabled once the window is shown, so the
		// user cannot change the To address.
		toField = new JTextField(Resources.getString("MailSender.Email"));  
		JLabel ccLabel = new JLabel(Resources.getString("MailSender.CC"));
		ccField = new JTextField(20);
		subjectLabel = new JLabel(Resources.getString("MailSender.Subject"));
		subjectField = new JTextField(20);
		attachmentLabel = new JLabel(Resources.getString("MailSender.Attachment"));
		attachmentField = new JTextField(20);
		browseButton = new JButton(Resources.getString("MailSender.Browse"));
		messageLabel = new JLabel(Resources.getString("MailSender.Message"));
		messageScroll = new JScrollPane();
		messageArea = new JTextArea(20, 10);
		sendButton = new JButton();
		cancelButton = new JButton();
		errorLabel = new JLabel(Resources.getString("MailSender.mailsend"));

		messageScroll.setViewportView(messageArea);
		sendButton.setText("Send");
		// Each listener keeps this dialog and reads its fields directly, so those fields must be
		// assigned before the window appears.
		sendButton.addActionListener(new SendListener(this));
		cancelButton.setText(Resources.getString("S.IDS_CANCEL"));
		cancelButton.addActionListener(new CancelListener(this));
		browseButton.addActionListener(new BrowseListener(this));

		// Only the most recent staging call counts, because each one overwrites the four shared
		// fields.
		Resources.scaleBounds(100,10,200,30);     
		Resources.scaleBounds(20,45,100,20);
		toLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		toLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
		toLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		Resources.scaleBounds(100,45,400,20);
		toField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		toField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.backgroundColor"))));
		// Hides the blank-subject message once the subject holds text.
		subjectField.addKeyListener(new SubjectKeyListener(this));
		Resources.scaleBounds(20,75,100,20);
		Resources.scaleBounds(20,75,100,20);
		subjectLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		subjectLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
		subjectLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground"))); 
		Resources.scaleBounds(100,75,400,20);
		subjectField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);   
		subjectField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.backgroundColor"))));
		Resources.scaleBounds(20,105,75,20);
		attachmentLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);   
		attachmentLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
		attachmentLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		Resources.scaleBounds(100,105,310,20);
		attachmentField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		attachmentField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.backgroundColor"))));
		Resources.scaleBounds(420,105,80,20);
		browseButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		browseButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(20,135,100,20);
		messageLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		messageLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
		messageLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));      
		Resources.scaleBounds(100,135,400,130);
		messageArea.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		messageArea.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.backgroundColor"))));
		Resources.scaleBounds(420,275,80,20);
		sendButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		sendButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds(308,275,75,20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		errorLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
		errorLabel.setForeground(Resources.getColor(Resources.getString("S.Colorred")));    
		Resources.scaleBounds(20,275,300,20);
		errorLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// Stays hidden until a Send with a blank subject.
		errorLabel.setVisible(false);

		dialog = new JDialog();
		contentPanel = new GradientPanel();
		// With no layout manager, each child appears only at the bounds set on it above.
		contentPanel.setLayout(null);
		contentPanel.setLayout(null);
		contentPanel .setBackgroundColor(Color.decode(Resources.getString("S.topinnerPanelBgColor1")));
		contentPanel .setBorderColor(Color.decode(Resources.getString("S.blockLabelForeground")));
		contentPanel .removeAll();
		// Offsets the window by 200 up and left from the editor's centre. For example, an editor
		// at 100,50 sized 800 by 600 puts the window at 300,150. getLocationOnScreen throws
		// IllegalComponentStateException if the editor is not showing.
		Point point = RDMControlEditor.instance.getLocationOnScreen();
		Dimension size = RDMControlEditor.instance.getSize();
		dialog.setLocation(point.x+size.width/2-200,point.y+size.height/2-200);
		// Insets the panel by 2 and sizes it at 521 by 308 design units before scaling, inside the
		// 535 by 345 window.
		Resources.scaleBounds(2,2,dialogWidth-14,dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// scaleSize stages only a size, which is read from iconSize and gridX.
		Resources.scaleSize(dialogWidth,dialogHeight);
		dialog.setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
		dialog.add(contentPanel );
		dialog.setTitle(Resources.getString("MailSender.Feedback"));
		contentPanel.add(revisionPanel);
		contentPanel.add(toLabel);
		contentPanel.add(toField);
		contentPanel.add(subjectLabel);
		contentPanel.add(subjectField);
		contentPanel.add(attachmentLabel);
		contentPanel.add(attachmentField);
		contentPanel.add(browseButton);
		contentPanel.add(messageLabel);
		contentPanel.add(messageArea);
		contentPanel.add(sendButton);
		contentPanel.add(cancelButton);
		contentPanel.add(errorLabel);
		// Applies to the dialog's content pane, so contentPanel keeps the bounds staged for it.
		dialog.setLayout(null);
		// A JDialog built without an owner or modality is non-modal, so this call returns at once
		// and the following calls change the window that is already visible.
		dialog.setVisible(true);
		toField.setEnabled(false);
		dialog.setResizable(false);
	}
}
