/*
 * Sets up a JFrame that shrinks every Font default in the Swing UIManager to 90% of its size and
 * turns on look-and-feel decoration for dialogs but not frames. It also passes window closing to
 * an ExitConfirmationListener and state changes to a MaximizeRestoreListener, and sets the icon
 * and title. The action and item listener methods do nothing.
 */
package Control;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class RDMControlFrame extends JFrame implements ActionListener, ItemListener{

	public RDMControlFrame() {
				
		JDialog.setDefaultLookAndFeelDecorated(true);
		JFrame.setDefaultLookAndFeelDecorated(false);
		UIDefaults dlf = UIManager.getDefaults();
		Enumeration e = dlf.keys();
		while(e.hasMoreElements()){
			Object str = e.nextElement();
			Object obj = dlf.get(str);
			if(obj != null && obj instanceof Font){
				// Putting null removes any earlier override, so getFont returns the look-and-feel
				// font. The scaled font is stored as a FontUIResource so it still counts as a
				// default; for example, 12pt becomes 10.8pt.
				UIManager.put(str, null);
				Font f = UIManager.getFont(str);
				if(f != null){
					f = f.deriveFont(0.9f*f.getSize2D());
					UIManager.put(str, new FontUIResource(f));
				}
			}
		} 

		// The window does not close by itself; ExitConfirmationListener handles the closing event.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new ExitConfirmationListener());
		this.addWindowStateListener(new MaximizeRestoreListener(this));
		
		Image im = loadIconImage("appIconPath");
		if(im != null){
			this.setIconImage(im);
		}
		
		this.setTitle(Resources.getString("Title"));
		
	}

	public void actionPerformed(ActionEvent e) {
		
	}

	public void itemStateChanged(ItemEvent e) {
		
	}
		
	/**
	 * Looks up the key in the editor's resource bundle and loads that classpath image. Any
	 * exception, such as a missing key or resource, is printed and null is returned, so the frame
	 * keeps its default icon.
	 */
	private Image loadIconImage(String key) {
		Image icon = null;
		try{
			URL urlIcon = getClass().getResource(RDMControlEditor.resourceBundle.getString(key));
			ImageIcon imIcon = new ImageIcon(urlIcon);
			icon = imIcon.getImage();
		} catch(Exception e){
			e.printStackTrace();
		}
		return icon;
	}
}
