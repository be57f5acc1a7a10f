package Control;

import java.awt.Color;
import java.awt.Graphics;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/**
 * Class that represents the text box component, filled with the
 * text box border color.
 */
final class TextBoxComponent extends JComponent implements Accessible {
	
	/**
	* TextBoxComponent default constructor
	*/
	TextBoxComponent(){
	   
	}
	
	/**
	* paintComponent method overrides the one in JComponent so that the text box component is colored properly and fills its whole area
	* 
	* @param g the Graphics object that needs to be set before other paint methods can be called
	*/
	@Override
	final public void paintComponent(Graphics g) {
		// Color.decode parses the string as an integer colour, so a malformed value throws
		// NumberFormatException on every paint.
		g.setColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		// Fills the whole bounds without calling super, so the component shows only this colour.
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}
	
	/**
     * Gets the AccessibleContext associated with this JComponent.
     * A new TextBoxAccessibleContext instance
     * is created if necessary.
     *
     * @return an AccessibleJComponent that serves as the
     *         AccessibleContext of this JComponent
     */
	@Override
	final public AccessibleContext getAccessibleContext() {
		// Created on first request and reused for later calls.
		if (accessibleContext == null) {
			accessibleContext = new TextBoxAccessibleContext(this);
		}
		return accessibleContext;
	}
}
