/*
 * Panel that paints its text at a fixed offset, inside a grooved frame. The frame's top rule runs
 * at half the font height, breaks around the text, and is drawn as dark lines with white
 * highlights one pixel below or beside them. setText stores the new text and repaints.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * Panel that draws a label embedded in a framing rule.
 */
public final class TextLabelPanel extends JPanel
{
	private String text;
	
	//---------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------
	/**
	 * Constructor
	 */
	public TextLabelPanel(String label) { text = label; }
	
	//---------------------------------------------------------------
	// Main public methods
	//---------------------------------------------------------------
	public final void setText(String text) {
		this.text = text;
		repaint();;
	}
	
	//---------------------------------------------------------------
	// Public methods for handling graphics
	//---------------------------------------------------------------
	@Override
	public final void paint(Graphics g) { update(g); }
	
	/**
	 * Paints everything directly without clearing the background first, because paint delegates
	 * here. With a font height of 14 and a text width of 40, the middle is 7 and the baseline is
	 * 12. The left rule then spans x 0 to 7, and the right rule starts at x 53.
	 */
	@Override
	public final void update(Graphics g)
	{
		// Get panel and string dimensions
		Dimension dim = getSize();
		g.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		FontMetrics fonm = g.getFontMetrics();
		// A null text makes stringWidth throw, so the panel needs a non-null label before it is
		// painted.
		int len = fonm.stringWidth(text);
		int height = fonm.getHeight();
		int middle = height/2;
		// Set panel text position
		Point pos = new Point(10, height);
		// Set text color and draw text
		g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
		g.drawString(text, pos.x, pos.y - 2);
		// Draw rules
		g.setColor(Resources.getColor(Resources.getString("S.ColordarkGray")));
		// The side rules start at the middle line, so they meet the broken top rule and end just
		// above the bottom shadow.
		g.drawLine(0, middle, 0, dim.height - 2);
		g.drawLine(dim.width - 1, middle, dim.width - 1, dim.height - 2);
		// Left side rule
		g.setColor(Resources.getColor(Resources.getString("S.ColordarkGray")));
		g.drawLine(0, middle, pos.x - 3, middle);
		g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
		g.drawLine(1, middle + 1, pos.x - 3, middle + 1);
		// Right side rule
		g.setColor(Resources.getColor(Resources.getString("S.ColordarkGray")));
		g.drawLine(pos.x + len + 3, middle, dim.width - 1, middle);
		g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
		g.drawLine(pos.x + len + 4, middle + 1, dim.width - 2, middle + 1);
		// Draw bottom shadow rule
		g.setColor(Resources.getColor(Resources.getString("S.ColordarkGray")));
		g.drawLine(1, dim.height - 2, dim.width - 1, dim.height - 2);
		g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
		g.drawLine(1, dim.height - 1, dim.width - 1, dim.height - 1);
	}
}
