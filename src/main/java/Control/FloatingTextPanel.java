/*
 * Draws one line of text inside a bordered box at an anchor point, as a small floating label. The
 * constructor and setAnchor place the box and setText swaps the string. Each paint goes through
 * update, which sizes the box by measuring the text in the medium font. The panel listens to its
 * own mouse events, but every handler is empty.
 */
package Control;

import java.awt.AlphaComposite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public final class FloatingTextPanel extends JPanel implements MouseListener
{

	private String text = "";
	private Point anchor = new Point();

	/**
	 * Copies the anchor's coordinates, so later changes to the caller's Point do not move the
	 * label.
	 */
	FloatingTextPanel(String pText,Point anchor) {
		text = pText;
		this.anchor.x = anchor.x;
		this.anchor.y = anchor.y;

		setLocation(anchor.x, anchor.y);
		addMouseListener(this);
		super.repaint();
		repaint();
	}

	public final void setText(String pText)
	{
		text = pText;
		super.repaint();
		repaint();
	}

	public final void paint(Graphics grD) {
		update(grD);
	}

	public final void update(Graphics grA)
	{
		Graphics2D grD = (Graphics2D)grA;
		grD.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));

		grD.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		FontMetrics fm = grD.getFontMetrics();
		int stringWidth = fm.stringWidth(text);
		int fontHeight = fm.getHeight();
		Point point = new Point(anchor.x,anchor.y);
		grD.setColor(Resources.backgroundColor);
		Resources.scaleBounds(point.x,point.y -3,stringWidth + 8,fontHeight + 1);
		super.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		// The box is the text width plus 7 wide and starts 3 pixels above the anchor, with the
		// text 4 pixels in; text 50 wide at font height 14 gives a 57x14 box.
		grD.fillRect(point.x,point.y - 3,stringWidth+7,fontHeight);
        grD.setColor(Resources.getColor(Resources.getString("S.Colororange")));
		grD.drawRect(point.x,point.y - 3,stringWidth + 7,fontHeight);
		grD.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
		grD.drawString(text,point.x + 4,point.y + 9);
	}
	public final void mouseExited(MouseEvent me) {    }
	public final void mousePressed(MouseEvent me) {    }
	public final void mouseEntered(MouseEvent me) {    }
	public final void mouseClicked(MouseEvent me) {  }
	public final void mouseReleased(MouseEvent me) {	}
	/**
	 * Unlike the constructor, this keeps the caller's Point itself, then shows the drawing pane's
	 * minus button and repaints that pane.
	 */
	public final void setAnchor(Point anchor) {

		this.anchor = anchor;
		RDMControlEditor.drawingPane.minusButton.setVisible(true);
		RDMControlEditor.drawingPane.repaint();
	}
}
