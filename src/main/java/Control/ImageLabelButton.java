/*
 * Custom-paints a Swing button: normal button painting first, then an icon or a red question mark,
 * then a bold black text label beside it.
 */
package Control;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JButton;

/**
 * A button that draws an icon and a label.
 *
 */


public final class ImageLabelButton extends JButton
{
    private String label;
	Image	icon;   //Image to be drawn

    ImageLabelButton()
    {
    }

	public final void setLabel(String label)
	{
	    this.label = label;
	    repaint();
	}

	public final void paint (Graphics g)
	{
		update(g);
	}


	/**
	 * Only repaints; the flag is not passed to the superclass, so the button's selection state
	 * itself is not changed here.
	 */
	public final void setSelected(boolean b)
	{
		repaint();
	}

	/**
	 * Paint the icon, or a question mark when there is none, and the label
   	 */
	public final void update(Graphics graphics)
	{
	    super.paint (graphics);
		try
		{

            // Icon x position, 30 pixels left of the middle; a 100 pixel wide button gives 20, and
            // the label then starts at 45.
            int center = this.getWidth() /2 -30;

			if (icon != null)
			{
                graphics.drawImage(icon, center,  2, this);
                graphics.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD11")));
                graphics.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
                graphics.drawString(label, 25 + center, 15);
            }
            else
            {
                graphics.setColor(Resources.getColor(Resources.getString("S.Colorred")));
                graphics.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));

                graphics.drawString("?", center, 2);
                graphics.setFont(Resources.getFont(Resources.getString("S.VerdanaFontBOLD11")));
                graphics.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
                graphics.drawString(label, 25 + center, 15);
            }
		}
		catch (Exception me)
		{
			// Any failure, such as a null label making drawString throw, is only printed, leaving
			// whatever was already drawn.
			me.printStackTrace();
		}
	}

}
