/*
 * Toolbar button painted like GradientIconButton that also re-evaluates its own state from the
 * editor's current document on every paint. After drawing, it takes its enabled state from
 * RDMControlEditor.isBlockAllowed with its stateKey and disables the tag button in program mode.
 * It also swaps the tooltip of the online button, and that of RDMControlEditor.toolButton, between
 * the online and disconnect labels as runMode changes. Its listener flips hovered and handles
 * group selection as the gradient button's listener does.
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

public final class StatusIconButton extends JButton
{

	private static final Insets noMargin = new Insets(0, 0, 0, 0);
	private GradientPaint topGradient, bottomGradient;
	private RoundRectangle2D.Float outerShape, innerShape;
    private Font labelFont;
	private Rectangle2D textBounds;
	boolean hovered = true;
	private Image iconImage = null;
	ButtonGroup buttonGroup;
	private int iconStyle = 0;
	/**
	 * Key passed to RDMControlEditor.isBlockAllowed on each paint to decide whether the button is
	 * enabled.
	 */
	private String stateKey;

    /**
     * Private, so every instance comes from the URL constructor and has a listener attached.
     */
    private StatusIconButton(ImageIcon imageIcon,String toolTipText,int pIconStyle,String pStateKey)
    {
	    super(imageIcon);
	    iconStyle = pIconStyle;
	    imageIcon.setDescription(toolTipText);
	    iconImage = imageIcon.getImage();
	    stateKey = pStateKey;
        ImageIcon statusIcon = (ImageIcon)getIcon();
	    statusIcon.setDescription(toolTipText);
	    this.setIcon(statusIcon);
        this.setMargin(noMargin);
        labelFont = Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10"));
	    this.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
	    this.setVerticalTextPosition(SwingConstants.BOTTOM);
	    this.setHorizontalTextPosition(pIconStyle);
    }

    public StatusIconButton(URL url,String toolTipText,int pIconStyle,String pStateKey)
    {
        // pIconStyle is passed on and sets the label's horizontal position and the painted layout.
        this(new ImageIcon(url),toolTipText,pIconStyle,pStateKey);
        addMouseListener(new StatusIconButtonListener(this));
    }

	public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
	    Graphics2D big = (Graphics2D)g;
		// The parentheses require the button to be enabled in both the unhovered case and the
		// selected case.
		if((!hovered || getModel().isSelected()) && isEnabled())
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
	        // Same centring as the gradient button: the icon's left edge lands at (width -
	        // iconWidth)/2, which is 22 for width 60 and an icon 16 wide.
	        int xPosition = (int)((getWidth()-textBounds.getWidth())/2) +( (int)(textBounds.getWidth()-getIcon().getIconWidth())/2);
	        if(iconStyle==SwingConstants.RIGHT)
	        {
				// The baseline sits four fifths of the text height above the bottom: height 40
				// with text height 15 gives 40 - 12 = 28.
				big.drawString(getText(), 20, (int) (getHeight() - (4 * (textBounds.getHeight() / 5))));

		        big.drawImage(iconImage, 0, getIconTextGap()-1, super.getIcon().getIconWidth(),super.getIcon().getIconHeight(),null);
	        }
            else
	        {
		        big.drawString(getText(), (int)((getWidth()-textBounds.getWidth())/2), (int)(getHeight()+1-(3*(textBounds.getHeight()/5))));
		        big.drawImage(iconImage, xPosition,getIconTextGap()-1, super.getIcon().getIconWidth(),super.getIcon().getIconHeight(),null);
	        }

        }
	    // The enabled state is set after the face is drawn, so a change only shows on a later
	    // paint.
	    this.setEnabled(RDMControlEditor.isBlockAllowed(stateKey));
	    // The tag button is also disabled whenever the current document's mode is the program
	    // mode, overriding the isBlockAllowed result.
	    if((getToolTipText()).equalsIgnoreCase(Resources.getString("BlockCommon.tag_label")))
	    {
			PageModel cd =RDMControlEditor.getCurrentDocument();
		    if(cd.mode.equalsIgnoreCase(Resources.getString("S.IDS_PROGRAM_MODE")))
			this.setEnabled(false);
	    }

	    PageModel cd = RDMControlEditor.getCurrentDocument();
	    // In online mode the online button's tooltip becomes the disconnect label; the normal-mode
	    // block below reverses this, so the two labels toggle with runMode.
	    if(cd.runMode.equals(Resources.getString("S.ID_ONLINE_MODE")))
	    {
		    if((getToolTipText().trim()).equalsIgnoreCase((Resources.getString("BlockCommon.online_label")).trim()))
		    {
			    String AlternateText = Resources.getString("common.Disconnect");
			    // The editor's shared toolButton gets the same tooltip, which keeps it matched to
			    // this button.
			    RDMControlEditor.toolButton.setToolTipText(AlternateText);
			    this.setToolTipText(AlternateText);

		    }
	    }

	    cd = RDMControlEditor.getCurrentDocument();
	    if(cd.runMode.equals(Resources.getString("S.ID_NORMAL_MODE")))
	    {
		    if((getToolTipText().trim()).equalsIgnoreCase((Resources.getString("common.Disconnect")).trim()))
		    {
			    String AlternateText = Resources.getString("BlockCommon.online_label");
			    RDMControlEditor.toolButton.setToolTipText(AlternateText);
			    this.setToolTipText(AlternateText);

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
