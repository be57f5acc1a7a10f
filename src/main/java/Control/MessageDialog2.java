/*
 * Modal confirmation dialog with OK and Cancel that writes the choice into the owning
 * ControllerSettingsDialog's hostChanged flag. addMessage rebuilds a single HTML label from all
 * lines so far and resizes the dialog to fit them. Painting places the buttons once from font
 * metrics and refits the gradient panel to the window on every pass. Sizes go through Resources
 * scaling and are read back from RDMControlEditor static fields, so each scale call must directly
 * precede its setBounds or setSize.
 */
package Control;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class MessageDialog2 extends JDialog implements ActionListener {
	private JButton okButton;
	private JButton cancelButton;
	private Vector messages;
	/**
	 * Stays true until the first update places the buttons; later messages resize the dialog but
	 * no longer move the buttons.
	 */
	private boolean needsLayout = true;
	private boolean dismissed = false;
	private GradientPanel panel;
	private int dialogHeight = 107;
	private JLabel messageLabel ;
	public    ControllerSettingsDialog owner;

	public MessageDialog2(JFrame f, DrawingPane v, String title, boolean modal, ControllerSettingsDialog own) {
		super(f, true);

		owner = own;
		
		RDMControlEditor.iconSize  = 310;
		RDMControlEditor.gridX     = dialogHeight;

		RDMControlEditor.menuIndex = new Integer(Resources.getString("MessageDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("MessageDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);

		setTitle(title);
		setLayout(null);
		setVisible(false);
		setAlwaysOnTop(true);
		
		setContentPane(new JDesktopPane());

		// Shifts the dialog 250 pixels left of and 100 above the frame's midpoint.
		setLocation(f.getLocationOnScreen().x + f.getSize().width / 2 - 250, f.getLocationOnScreen().y + f.getSize().height / 2 - 100);

		panel = new GradientPanel();
		panel.setLayout(null);
		panel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		panel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

		messages = new Vector();
		messageLabel = new JLabel();
		
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);

		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		// Cancel takes whatever the static fields hold at this point; update gives both buttons
		// their real bounds on the first paint.
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);

		panel.add(cancelButton);
		panel.add(okButton);

	    add(panel);

		addWindowListener(new EditorCloseListener(this));
	}

	public final void setVisible(boolean b) {

		if (b) {
			super.setVisible(true);
		} else {
			super.setVisible(false);
		}
	}

	public final void addMessage(String s) {
		messages.addElement(s);
		messageLabel.setText(null);
		// The start value lies below any real width, so the first message sets it. Measuring goes
		// through getParent(), the owner frame, so a frame must be present.
		int maxWidth    = -999999;
	    // Widths are measured with the medium font that the label uses.
	    FontMetrics fm  = this.getParent().getFontMetrics(Resources.getFont(Resources.getString("S.mediumFont")));
		for (int i = 0; i < messages.size(); i++) {
			int width   = fm.stringWidth((String)messages.elementAt(i));
			maxWidth    = Math.max(width, maxWidth);
		}
		StringBuffer strBuf = new StringBuffer();
		// Each message becomes its own HTML paragraph; for example, two messages give
		// <html><P>first<P>second</html>.
		strBuf.append("<html>");
		for (int i = 0; i < messages.size(); i++) {
			strBuf.append("<P>");
			strBuf.append((String)messages.elementAt(i));
		}
		strBuf.append("</html>");
		
		messageLabel.setText(strBuf.toString());
		messageLabel.setName("textMessage");
		messageLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
	    Resources.scaleBounds(5,2,maxWidth,messages.size() * 15);
		messageLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		messageLabel.setBackground(Resources.getColor(Resources.getString("S.Colorred")));
		messageLabel.setVisible(true);
		// For two lines whose widest is 200, the label is 200 by 30 and the dialog 250 by 105
		// before scaling.
		Resources.scaleSize(maxWidth + 50, messages.size() * 15 + 75 );		  
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		panel.add(messageLabel);		
	}

	public final void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();

		if (s.equals(Resources.getString("S.IDS_OK"))) {
			// OK records true and Cancel records false; both hide the dialog, which ends the modal
			// wait in the caller.
			owner.hostChanged = true;
		    setVisible(false);
		}

		if (s.equals(Resources.getString("S.IDS_CANCEL"))) {
			owner.hostChanged = false;
		    setVisible(false);
		    return;
		} 
	}

	public final void paint(Graphics g) {
		
		super.paint(g);
		// Children are drawn first, then update refits the layout.
		update(g);
	}
	
	
	
	public final void update(Graphics g) {

		g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
		g.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		FontMetrics fm = g.getFontMetrics();

		if (needsLayout) {
			int maxWidth = -999999;

			for (int i = 0; i < messages.size(); i++) {
				int width = fm.stringWidth((String)messages.elementAt(i));
				maxWidth = Math.max(width, maxWidth);
			}
			// Line height times line count; two lines of height 16 give 32, so the dialog becomes
			// maxWidth + 50 by 132.
			int fontHeight = fm.getHeight() * messages.size();

			Resources.scaleSize(maxWidth + 50, fontHeight + 100);			  
			this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

			// Buttons sit fontHeight + 30 down on either side of the text's centre; with maxWidth
			// 300, OK starts at x 240 and Cancel at x 35.
			Resources.scaleBounds(maxWidth/2 + 90, fontHeight + 30, 70, 20); 
			okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			Resources.scaleBounds(maxWidth / 2 - 115, fontHeight + 30, 70, 20);
			cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

			needsLayout = false;
		}
		
		// Keeps the panel 14 pixels narrower and 38 shorter than the window and recomputes this on
		// every paint so it tracks the current size.
		Resources.scaleBounds(2,  2, (int)this.getSize().getWidth() - 14, (int)this.getSize().getHeight() - 38);

		panel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);	
	}
}
