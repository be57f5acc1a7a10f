/*
 * Fills a panel with a linear gradient from its background colour to its foreground colour, along
 * the direction fixed at construction, then lets JPanel painting draw the children on top. The
 * constructor makes the panel non-opaque so that the gradient branch of paintComponent runs.
 * Calling setOpaque(true) later switches back to plain JPanel painting.
 */
package Control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

public final class GradientPanel extends JPanel
{
	private int direction;
	/**
	 * When true the gradient repeats past its end point; when false, pixels past the end take the
	 * foreground colour.
	 */
	boolean cyclic;
	int gradientLength;
	
	public GradientPanel()
	{
		this(GradientPanel.HOR);
	}
	
	public GradientPanel(int direction)
	{
		super(new BorderLayout());
		this.direction = HOR;
		setOpaque(false);
		this.direction = direction;
	}

	// The gradient runs from the background to the foreground colour, so the fill colour is the
	// background and the border colour the foreground, as MenuPanel sets them.
	public final void setBackgroundColor(Color backgroundColor)
	{
		setBackground(backgroundColor);
	}

	public final void setBorderColor(Color borderColor)
	{
		setForeground(borderColor);
	}

   	private static final int HOR = 0;
   	private static final int VER = 1;
   	
    public final void paintComponent(Graphics g)
	{
		if (isOpaque())
		{
            super.paintComponent(g);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        GradientPaint gp = null;
        Color color1 = getBackground();
        Color color2 = getForeground();

		switch(direction)
		{
		case GradientPanel.HOR:
			gp = new GradientPaint(0, h/2, color1, w, h/2, color2,cyclic);
			break; 
		case GradientPanel.VER:
			// A positive gradientLength ends the vertical gradient early: with 40 on a
			// 200-pixel-high panel, rows below y=40 are fully the foreground colour, or repeat the
			// gradient if cyclic is set.
			gp = new GradientPaint(w/2, 0, color1, w/2, (gradientLength > 0) ? (float)gradientLength : h, color2,cyclic);
			break;
		// Directions 2 and 3 are diagonals, top-left to bottom-right and top-right to bottom-left.
		case 2:
			gp = new GradientPaint(0, 0, color1, w, h, color2,cyclic);
			break;
		case 3:
			gp = new GradientPaint(w, 0, color1, 0, h, color2,cyclic);
	       	}             
        // Any direction other than 0 to 3 leaves gp null, so every repaint throws.
        if(gp == null)
		{
        	throw new RuntimeException(Resources.getString("common.Invalid_direction"));
		}
        
        Graphics2D g2d = (Graphics2D)g;
        // The previous paint is put back so that super.paintComponent and later painting on the
        // same Graphics do not inherit the gradient.
        Paint oldPaint = g2d.getPaint();
        g2d.setPaint(gp);
        g2d.fillRect(0, 0, w, h);
        g2d.setPaint(oldPaint);
        super.paintComponent(g);
    }
}
