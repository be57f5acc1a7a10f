/*
 * Toolbar button that paints a rounded gradient face, then its label and icon, when hovered is
 * false or when it is selected and enabled. Its listener, which only the URL constructor adds,
 * flips hovered and keeps a single selection in the ButtonGroup set by joinGroup. On each paint,
 * the paste button is also enabled or disabled depending on whether RDMControlEditor.blockCache
 * holds anything.
 */
package Control;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class GradientIconButton extends JButton
{
	private static final Insets noMargin = new Insets(0, 0, 0, 0);
	private GradientPaint topGradient, bottomGradient;
	private RoundRectangle2D.Float outerShape, innerShape;
    private Font labelFont;
	private Rectangle2D textBounds;
	/**
	 * Its listener inverts the name: true while the pointer is outside, false after it enters or
	 * after a click in a group.
	 */
	boolean hovered = true;
	private Image iconImage = null;
	ButtonGroup buttonGroup;
	/**
	 * A SwingConstants horizontal position: RIGHT puts the label at x 20 and the icon at x 0, and
	 * any other value centres both.
	 */
	private int iconStyle = 0;


    /**
     * The icon's description is set to the tooltip text. This constructor adds no mouse listener,
     * so hover and group handling depend on the URL constructor.
     */
    public GradientIconButton(ImageIcon imageIcon,String toolTipText,int pIconStyle)
    {
	    super(imageIcon);
	    iconStyle = pIconStyle;
	    imageIcon.setDescription(toolTipText);
	    iconImage = imageIcon.getImage();
        ImageIcon leftArrows = (ImageIcon)getIcon();
	    leftArrows.setDescription(toolTipText);
	    this.setIcon(leftArrows);
        this.setMargin(noMargin);
        labelFont = Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10"));
	    this.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
	    this.setVerticalTextPosition(SwingConstants.BOTTOM);
	    this.setHorizontalTextPosition(pIconStyle);
    }

    public GradientIconButton(URL url,String toolTipText,int pIconStyle)
    {
        this(new ImageIcon(url),toolTipText,pIconStyle);
        addMouseListener(new GradientIconButtonListener(this));
    }
	public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
	    Graphics2D big = (Graphics2D)g;
	    // The paste button, found by its tooltip, is disabled while the block cache is empty and
	    // enabled once the cache holds entries; this is checked on every repaint.
	    if(RDMControlEditor.blockCache.size()==0 && getToolTipText()!=null && getToolTipText().equals(Resources.getString("drawingPane.Paste")))
	    {
		    this.setEnabled(false);
	    }

	    if(RDMControlEditor.blockCache.size()==0 && getToolTipText()!=null && getToolTipText().equals(Resources.getString("drawingPane.Paste")))
	    {
		    this.setEnabled(false);
	    }
	    if(RDMControlEditor.blockCache.size()>0 && getToolTipText()!=null && getToolTipText().equals(Resources.getString("drawingPane.Paste")))
	    {
		    this.setEnabled(true);
	    }
		// Because && binds tighter, this paints when hovered is false, or when the button is both
		// selected and enabled.
		if(!hovered || getModel().isSelected() && isEnabled())
        {
	        this.topGradient = new GradientPaint((float)1, getHeight(), Color.decode(Resources.getString("S.Color1")), 1.0f, getHeight()*.30f,Color.decode(Resources.getString("S.Color2")) );
	        this.bottomGradient = new GradientPaint(1.0f, 0.0f,Color.decode(Resources.getString("S.Color1")), (1.0f), getHeight()*.3f, Color.decode(Resources.getString("S.Color2")));
	        this.outerShape = new java.awt.geom.RoundRectangle2D.Float(0,getHeight(),getWidth(),getHeight(),10,10);
	        this.innerShape = new java.awt.geom.RoundRectangle2D.Float(0, 0, getWidth(), getHeight(), 10, 10);
	        big.setPaint(topGradient);
	        big.fill(outerShape);
	        big.setPaint(bottomGradient);
	        big.fill(innerShape);
	        big.setPaint(Color.decode(Resources.getString("S.paintColor")));
	        this.outerShape = new java.awt.geom.RoundRectangle2D.Float(0,getHeight(),getWidth(),getHeight(),10,10);
	        this.innerShape = new java.awt.geom.RoundRectangle2D.Float(0, 0, getWidth()-1, getHeight()-1, 10, 10);
	        big.draw(innerShape);
	        big.draw(outerShape);
	        big.setPaint(Color.decode(Resources.getString("S.blockLabelForeground")));
	        big.setFont(labelFont);
	        textBounds = labelFont.getStringBounds(getText(),big.getFontRenderContext());
	        // Centres the icon: for width 60, text width 30 and icon width 16, (60-30)/2 +
	        // (30-16)/2 = 15 + 7 = 22, which equals (60-16)/2.
	        int xPosition = (int)((getWidth()-textBounds.getWidth())/2) +( (int)(textBounds.getWidth()-getIcon().getIconWidth())/2);
	        if(iconStyle==SwingConstants.RIGHT)
	        {
				big.drawString(getText(), 20, (int) (getHeight() - (4 * (textBounds.getHeight() / 5))));

		        big.drawImage(iconImage, 0, getIconTextGap()-1, super.getIcon().getIconWidth(),super.getIcon().getIconHeight(),null);
	        }
            else
	        {
		        // The baseline sits three fifths of the text height above the bottom, plus one;
		        // height 40 with text height 15 gives 40 + 1 - 9 = 32.
		        big.drawString(getText(),(int)((getWidth()-textBounds.getWidth())/2),(int)(getHeight()+1-(3*(textBounds.getHeight()/5))));
		        big.drawImage(iconImage, xPosition,getIconTextGap()-1, super.getIcon().getIconWidth(),super.getIcon().getIconHeight(),null);
	        }

        }
    }
	/**
	 * Stores the group for the listener's click handling and adds this button to it.
	 */
	public final void joinGroup(ButtonGroup buttonGroup)
	{
		this.buttonGroup = buttonGroup;
		this.buttonGroup.add(this);
	}
}
