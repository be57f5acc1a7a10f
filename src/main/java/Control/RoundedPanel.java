/*
 * Paints a rounded panel: a translucent copy of fillColor, shifted one pixel, acts as a shadow,
 * and the background fill and border are drawn on top of it. setOpaque(false) lets the corners
 * outside the rounded shape show what lies behind the panel.
 */
package Control;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public final class RoundedPanel extends JPanel
{

    public RoundedPanel()
    {
        borderWidth = 1;
        fillColor = Color.decode("#BFDBFF");
        shadowEnabled = true;
        arcSize = new Dimension(10, 10);
        inset = 1;
        shadowOffset = 1;
        // Shadow alpha out of 255, so roughly 60 percent opaque.
        alpha = 150;
        setOpaque(false);
    }

    protected final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int width = getWidth();
        int height = getHeight();
        int j = inset;
        Color color2 = fillColor;
        Color color = new Color(color2.getRed(), color2.getGreen(), color2.getBlue(), alpha);
        Graphics2D graphics2d = (Graphics2D)g;
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if(shadowEnabled)
        {
            graphics2d.setColor(color);
            // For a 100x50 panel the shadow covers 98x48 from (1,1) and the face covers 99x49 from
            // (0,0), which leaves the shadow showing along the right and bottom edges.
            graphics2d.fillRoundRect(shadowOffset, shadowOffset, width - borderWidth - shadowOffset, (height - borderWidth) - shadowOffset, arcSize.width, arcSize.height);
        } else
        {
            j = 1;
        }

        graphics2d.setColor(backgroundColor);
        graphics2d.fillRoundRect(0, 0, width - j, height - j, arcSize.width, arcSize.height);
        graphics2d.setColor(borderColor);
        graphics2d.setStroke(new BasicStroke(borderWidth));
        graphics2d.drawRoundRect(0, 0, width - j, height - j, arcSize.width, arcSize.height);
        // Restores the default one-pixel stroke, so later painting on the same Graphics does not
        // use borderWidth.
        graphics2d.setStroke(new BasicStroke());
    }
    
	public final void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public final void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}
	
    private int borderWidth;
    private Color fillColor;
    private Color backgroundColor;
    private Color borderColor;
    private boolean shadowEnabled;
    private Dimension arcSize;
    private int inset;
    private int shadowOffset;
    private int alpha;
}
