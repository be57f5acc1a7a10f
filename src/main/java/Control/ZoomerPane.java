/*
 * Panel that sits inside its own JWindow and paints a BufferedImage at its top-left corner under a
 * blue raised border. The image field is public and is read on each paint.
 */
package Control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JWindow;

public class ZoomerPane extends JPanel 
{
	public  JWindow window;
    public  BufferedImage image;
	double  scale;
	private float zoom = 1;
	Graphics2D g_Page = null;

	public ZoomerPane(DrawingPane pane) 
	{

		window = new JWindow();
		window.setLayout(new BorderLayout());
		window.add(this);
		window.pack();
	}

	public Dimension getPreferredSize() 
	{
		// With zoom at 1, the panel, and so the packed window, is 300 by 300.
		return new Dimension(Math.round(300 * zoom), Math.round(300 * zoom));
	}

	protected void paintComponent(Graphics g) 
	{
		
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g.create();
		
		if(image != null)
		{
			AffineTransform at = g2d.getTransform();
			g2d.setTransform(AffineTransform.getScaleInstance(zoom, zoom));
			g2d.setTransform(at);
			g2d.drawImage(image, 0, 0, this);
			g2d.setTransform(at);
		}		
		
		g2d.setColor(Color.blue);
		g2d.draw3DRect(0, 0, getWidth()-1, getHeight()-1, true);
		// Disposes the copy made by create(), leaving the caller's graphics context unchanged.
		g2d.dispose();
	}
}
