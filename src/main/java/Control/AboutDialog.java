/*
 * Builds a fixed, non-resizable about box in which every child is placed by absolute, scaled
 * coordinates on a rounded panel inside a content pane with no layout manager. The constructor
 * first passes scale factors to Resources. Then, for each component, it calls
 * Resources.scaleBounds and at once reads the scaled rectangle back from RDMControlEditor's shared
 * static fields, so each scale call must come directly before the setBounds that uses it. Showing
 * the dialog centers it on its parent frame. The OK button and the window-close listener both hide
 * the dialog without disposing it, so the same instance can be shown again.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Acts as its own ActionListener, which is registered only on the OK button.
 */
public final class AboutDialog extends JDialog implements ActionListener
{	private JButton okButton;
	/**
	 * Kept only to position the dialog each time it is shown, so this frame must be on screen at
	 * that moment.
	 */
	private JFrame parentFrame;
	private RoundedPanel contentPanel;
	/**
	 * Unscaled dialog height; the content panel's height is derived from it as 452 - 37 = 415.
	 */
	private int dialogHeight = 452;
	public AboutDialog(JFrame parent)
	{
		super(parent);
		// These shared static fields are borrowed as arguments: the pairs (310, widthEng) and
		// (452, heightEng) go to setScaleFactors. The scale calls below overwrite iconSize and
		// gridX, so after construction those two fields hold the OK button's scaled size, not
		// these numbers.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		// new Integer parses the resource text as a decimal integer and throws
		// NumberFormatException if the text is not one.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AboutDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("AboutDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		parentFrame = parent;
		contentPanel = new RoundedPanel();
		setTitle(Resources.getString("aboutDialog.title_label"));
		// A JDesktopPane has no layout manager, so the content panel added below keeps the bounds
		// set on it; add on the dialog forwards to this pane.
		setContentPane(new JDesktopPane());
		// With a null layout, each child keeps exactly the bounds given by its setBounds call;
		// nothing reflows the labels.
		contentPanel.setLayout(null);
		setResizable(false);
		// Color.decode throws NumberFormatException if a color resource is not a numeric color
		// string.
		contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		contentPanel.removeAll();

		// scaleBounds/scaleSize store the scaled values in RDMControlEditor's shared fields
		Resources.scaleBounds(2,2,306,dialogHeight - 37);
		// Unscaled, the panel spans (2, 2, 306, 415), which leaves a 2-pixel margin at the left
		// and top of the 320 x 452 window.
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleSize(320, dialogHeight);
		// The window size uses scaleSize's results in iconSize and gridX, read before the next
		// scaleBounds call replaces them.
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		add(contentPanel);

		// getResource resolves the path relative to the Control package unless the path starts
		// with a slash.
		URL iconURL= getClass().getResource(Resources.getString("HelpMenu.feedback_titleicon"));
		ImageIcon     icon=new ImageIcon(iconURL);
		
		JLabel label = new JLabel(icon);
		// A JLabel that holds only an icon centers it horizontally, so a 270-wide box starting at
		// x = -95 centers the icon at x = 40 before scaling, near the panel's left edge.
		Resources.scaleBounds(-95, 15, 270, 40);
		label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(label);
		
		JLabel labelRDMLicense = new JLabel(Resources.getString("aboutDialog.RDM_label"));
		labelRDMLicense.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD12")));
		labelRDMLicense.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		// The title lines sit in a column starting at x = 65, to the right of the icon.
		Resources.scaleBounds(65, 10, 270, 25);
		labelRDMLicense.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(labelRDMLicense);
        
		JLabel TBLabel = new JLabel(Resources.getString("aboutDialog.TDB_label"));
		TBLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD20")));
		TBLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(65, 30, 270, 20);
		TBLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(TBLabel);
        
		JLabel versionLabel = new JLabel(Resources.getString("aboutDialog.Version_label"));
		versionLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		versionLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		// Each detail row pairs a caption at x = 20 with its value at x = 150, one row every 15
		// pixels from y = 60 to y = 105.
		Resources.scaleBounds(20, 60, 270, 20);
		versionLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(versionLabel);
        
		JLabel versionNo = new JLabel(Resources.getString("aboutDialog.Version_no"));
		versionNo.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		versionNo.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(150, 60, 270, 20);
		versionNo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(versionNo);
        
		JLabel VLabel = new JLabel(Resources.getString("aboutDialog.Version_Update"));
		VLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		VLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(20, 75, 270, 20);
		VLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(VLabel);
        
		JLabel VUpdate = new JLabel(Resources.getString("aboutDialog.Version_UpdateNo"));
		VUpdate.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		VUpdate.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(150, 75, 270, 20);
		VUpdate.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(VUpdate);
        
		JLabel IDLabel = new JLabel(Resources.getString("aboutDialog.ProductId"));
		IDLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		IDLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(20, 90, 270, 20);
		IDLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(IDLabel);
        
		JLabel ProductID = new JLabel(Resources.getString("aboutDialog.PR0600_TDB"));
		ProductID.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		ProductID.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(150, 90, 270, 20);
		ProductID.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(ProductID);
        
		JLabel reDate = new JLabel(Resources.getString("aboutDialog.Release_Label"));
		reDate.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		reDate.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(20, 105, 270, 20);
		reDate.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(reDate);
        
		JLabel ReleaseID = new JLabel(Resources.getString("aboutDialog.Release_Date"));
		ReleaseID.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		ReleaseID.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(150, 105, 270, 20);
		ReleaseID.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(ReleaseID);
        
		JLabel WLabel = new JLabel(Resources.getString("aboutDialog.Warning_Label"));
		WLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		WLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		// y = 135 leaves a 30-pixel step after the release row at 105, twice the usual row stride.
		Resources.scaleBounds(20, 135, 270, 20);
		WLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(WLabel);

		JLabel Warning = new JLabel(Resources.getString("aboutDialog.Warning"));
		Warning.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		Warning.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		// The first warning text starts at x = 70 on the caption's row; the remaining warning
		// lines continue below at x = 20, stepping 15 pixels down to y = 225.
		Resources.scaleBounds(70, 135, 270, 20);
		Warning.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Warning);
                
		JLabel Warning1 = new JLabel(Resources.getString("aboutDialog.Warning1"));
		Warning1.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		Warning1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(20, 150, 270, 20);
		Warning1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Warning1);
        
		JLabel Warning2 = new JLabel(Resources.getString("aboutDialog.Warning2"));
		Warning2.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		Warning2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(20, 165, 270, 20);
		Warning2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Warning2);    
        
		JLabel Warning3 = new JLabel(Resources.getString("aboutDialog.Warning3"));
		Warning3.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		Warning3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(20, 180, 270, 20);
		Warning3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Warning3);
       
		JLabel Warning4 = new JLabel(Resources.getString("aboutDialog.Warning4"));
		Warning4.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		Warning4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(20, 195, 270, 20);
		Warning4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Warning4);
                
		JLabel Warning5 = new JLabel(Resources.getString("aboutDialog.Warning5"));
		Warning5.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		Warning5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(20, 210, 270, 20);
		Warning5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Warning5);       
        
		JLabel Warning6 = new JLabel(Resources.getString("aboutDialog.Warning6"));
		Warning6.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN10")));
		Warning6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));         
		Resources.scaleBounds(20, 225, 270, 20);
		Warning6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Warning6);        
       
		JLabel Copyright0 = new JLabel(Resources.getString("aboutDialog.Copyright") + "© " + Resources.getString("aboutDialog.Copyright3"));
		Copyright0.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		Copyright0.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(20, 255, 270, 20);
		Copyright0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Copyright0);
        
		JLabel Copyright1 = new JLabel(Resources.getString("aboutDialog.Copyright1"));
		Copyright1.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		Copyright1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(20, 270, 270, 20);
		Copyright1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Copyright1);
        
		JLabel Copyright2 = new JLabel(Resources.getString("aboutDialog.Copyright2"));
		Copyright2.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		Copyright2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		// y = 300 skips one 15-pixel row after the line at 270, leaving a gap before the closing
		// lines.
		Resources.scaleBounds(20, 300, 270, 20);
		Copyright2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Copyright2);
        
		JLabel emailLabel = new JLabel(Resources.getString("aboutDialog.Email_Label"));
		emailLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		emailLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(20, 315, 270, 20);
		emailLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(emailLabel);
        
		JLabel Email = new JLabel(Resources.getString("aboutDialog.Email"));
		Email.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		Email.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		// Values use the same x = 150 column as the version and release rows, so captions and
		// values stay aligned.
		Resources.scaleBounds(150, 315, 270, 20);
		Email.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Email);
        
		JLabel telLabel = new JLabel(Resources.getString("aboutDialog.Tel"));
		telLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		telLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(20, 330, 270, 20);
		telLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(telLabel);
        
		JLabel Tel = new JLabel(Resources.getString("aboutDialog.Tel_No"));
		Tel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD10")));
		Tel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));        
		Resources.scaleBounds(150, 330, 270, 20);
		Tel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(Tel);
                
		 okButton = new JButton(Resources.getString("S.IDS_OK"));
		 okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		// Unscaled, the 70-wide button spans x 117 to 187, so its center of 152 is close to the
		// middle of the 306-wide panel. It ends at y = 400, inside the panel's 415 height.
		Resources.scaleBounds(117, 380, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		contentPanel.add(okButton);

		// Closing from the title bar goes through the overridden setVisible(false), which skips
		// repositioning and only hides the dialog.
		addWindowListener(new AboutDialogCloseListener(this));
	}

/*Function		:	setVisible
  Description		:	Method for setting visibility of this Dialog
  Return type		:	void
  Argument       		:	visible (flag for visibility of dialog)
*/
	@Override
	public final void setVisible(boolean visible)
	{
		// Only showing the dialog repositions it; hiding leaves the location as it is. The
		// position is recomputed on every show, so it follows the parent if the parent has moved.
		if(visible)			
		{
			// Places the top-left corner 200 left of and 150 above the parent's center. For
			// example, a parent at (100, 50) sized 1000 x 800 puts the dialog at (400, 400).
			// getLocationOnScreen throws IllegalComponentStateException if the parent is not
			// showing.
			setLocation(parentFrame.getLocationOnScreen().x + (parentFrame.getSize().width / 2) - 200, parentFrame.getLocationOnScreen().y + (parentFrame.getSize().height / 2) - 150);			
		}
		super.setVisible(visible);
	}

/*Function		:	actionPerformed
  Description		:	Method implementation of listener interface :			ActionListener
					when OK button event is fired, the dialog 					must get hidden.
  Return type		:	void
  Argument       		:	actionEvent(Instance of ActionEvent)
*/
	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// Calls the superclass directly, bypassing the centering override. The dialog is hidden,
		// not disposed, so its components remain for the next show.
		super.setVisible(false);
	}
}
