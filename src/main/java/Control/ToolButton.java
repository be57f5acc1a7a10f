/*
 * Toolbar button for one block type that draws all of itself in paint. It draws a colored
 * background, a left strip behind the icon bounded by a divider line, a rounded highlight while
 * selected, and a gradient with a border on rollover, then the icon and text. Every paint also
 * sets the enabled state from the editor's rules for the button's tag name. It also swaps the
 * online button's label between the online and disconnect texts to match the current document's
 * run mode. All colors and the font come from Resources keys.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class ToolButton extends JButton {
	/**
	 * size and bounds are reused by every paint call instead of being allocated each time.
	 */
	private Dimension size;

	private Rectangle bounds;

	private Image image = null;

	/**
	 * tagName is the key passed to RDMControlEditor.isBlockAllowed to decide whether the button is
	 * enabled.
	 */
	private String tagName;

	private ButtonGroup group;

	/**
	 * The icon must not be null, because its image is read here and paint reads its width and
	 * height on every call.
	 */
	public ToolButton(ImageIcon icon, String text, String tagName) {
		super(text, icon);
		this.image = icon.getImage();
		this.size = new Dimension();
		this.bounds = new Rectangle();
		this.tagName = tagName;
	}

	public final void paint(Graphics graphics) {
		super.repaint();
		super.getFontMetrics(super.getFont());
		Graphics2D g2 = (Graphics2D) graphics;

		Insets insets = super.getInsets();
		this.size = super.getSize(this.size);
		this.size.width = this.size.width;
		// The width is cut by 10 for bounds, and the background fills add the 10 back to cover the
		// whole button. For example, a 120-pixel button gives size.width 110 and fills 120 pixels
		// wide.
		this.size.width = this.size.width - 10;
		this.bounds.x = insets.left + 2;
		this.bounds.y = insets.top + 5;
		this.bounds.width = this.size.width;
		// With zero insets and a height of 40, bounds becomes (2, 5, 110, 28), so bounds.y +
		// bounds.height + 20 = 53, which reaches past the bottom edge.
		this.bounds.height = this.size.height - 12;

		// background
		g2.setColor(Resources.getColor(Resources.getString("S.Colorred")));
		g2.fillRect(0, 0, this.size.width + 10, this.size.height);
		g2.setColor(Color.decode(Resources.getString("S.r3Background")));
		g2.fillRect(0, 0, this.size.width + 10, this.size.height);

		// paint line
		g2.setColor(Color.decode(Resources.getString("S.paintColor")));
		// The divider sits at bounds.x + icon width + 7; with a zero left inset and a 24-pixel
		// icon, that is x = 33.
		g2.drawLine(this.bounds.x + super.getIcon().getIconWidth() + 7, 0, this.bounds.x
				+ super.getIcon().getIconWidth() + 7, this.bounds.y + this.bounds.height + 20);
		g2.setColor(Color.decode(Resources.getString("S.Color7")));
		// The strip covers x from 0 up to, but not including, the divider column, so the line
		// drawn just before it stays visible.
		g2.fillRect(0, 0, this.bounds.x + super.getIcon().getIconWidth() + 7, this.bounds.y + this.bounds.height + 20);
		this.setMargin(new Insets(0, 0, 0, 0));
		if (this.getModel().isSelected()) {
			g2.setColor(Color.decode(Resources.getString("S.Color8")));
			// The selection highlight is 6 pixels narrower than the strip, so strip color shows on
			// its right side.
			g2.fillRoundRect(1, 1, this.bounds.x + super.getIcon().getIconWidth() + 1, this.bounds.y
					+ this.bounds.height + 3, 5, 5);

			g2.setColor(Color.decode(Resources.getString("S.Color8")));
			g2.drawRoundRect(1, 1, this.bounds.x + super.getIcon().getIconWidth() + 1, this.bounds.y
					+ this.bounds.height + 2, 5, 5);
		}

		if (this.getModel().isRollover()) {
			g2.setColor(Color.decode(Resources.getString("S.Color7")));
			// setPaint replaces the Color7 set just before, and the gradient runs from Color8 at
			// the bottom (height - 2) to Color10 at y = 5.
			g2.setPaint(new GradientPaint(0, this.size.height - 2, Color.decode(Resources.getString("S.Color8")), 0, 5, Color
					.decode(Resources.getString("S.Color10"))));
			g2.fillRoundRect(1, 0, this.size.width + 7, this.size.height - 2, 5, 5);
			g2.setColor(Color.decode(Resources.getString("S.paintColor")));
			g2.drawRoundRect(1, 0, this.size.width + 7, this.size.height - 2, 5, 5);
			g2.setColor(Color.decode(Resources.getString("S.Color9")));
			// The icon image is drawn at x = 5 and y = icon-text gap - 1, and the text baseline is
			// at the icon's height, 10 pixels right of the icon's width.
			g2.drawImage(image, 5, getIconTextGap() - 1, super.getIcon().getIconWidth(), super.getIcon().getIconHeight(),
					this);
			g2.setFont(Resources.getFont(Resources.getString("S.p12Font")));
			g2.drawString(super.getText(), getIcon().getIconWidth() + 10, getIcon().getIconHeight());
		} else {
			g2.setColor(Color.decode(Resources.getString("S.Color9")));
			g2.setFont(Resources.getFont(Resources.getString("S.p12Font")));
			g2.drawString(super.getText(), getIcon().getIconWidth() + 10, getIcon().getIconHeight());
			g2.drawImage(image, 5, getIconTextGap() - 1, super.getIcon().getIconWidth(), super.getIcon().getIconHeight(),
					this);

		}

		setEnabled(RDMControlEditor.isBlockAllowed(tagName));
		// The tag-label button in program mode ends up disabled; every other case follows whether
		// its block is allowed.
		if (super.getText().trim().equalsIgnoreCase(Resources.getString("BlockCommon.tag_label").trim())
				&& RDMControlEditor.getCurrentDocument().mode.equalsIgnoreCase(Resources.getString("S.IDS_PROGRAM_MODE"))) {
			setEnabled(false);
		} else
			setEnabled(RDMControlEditor.isBlockAllowed(tagName));

		PageModel doc = RDMControlEditor.getCurrentDocument();
		// Labels are compared trimmed and case-insensitive, so the three leading spaces added by
		// setText do not break later matches. The tooltip goes to RDMControlEditor.toolButton,
		// which need not be this button.
		if (doc.runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))
				&& getText().trim().equalsIgnoreCase(Resources.getString("BlockCommon.online_label").trim())) {
			String text = Resources.getString("common.Disconnect");
			RDMControlEditor.toolButton.setToolTipText(text);
			setText("   " + text);
		}
		doc = RDMControlEditor.getCurrentDocument();
		// This is the reverse swap: in normal mode, a button showing the disconnect text goes back
		// to the online label.
		if (doc.runMode.equals(Resources.getString("S.ID_NORMAL_MODE"))
				&& getText().trim().equalsIgnoreCase(Resources.getString("common.Disconnect").trim())) {
			String text = Resources.getString("BlockCommon.online_label");
			RDMControlEditor.toolButton.setToolTipText(text);
			setText("   " + text);
		}
	}

	/**
	 * The button is added to the group, and the group lets only one member be selected at a time,
	 * which drives the selected highlight in paint.
	 */
	public final void joinGroup(ButtonGroup group) {
		this.group = group;
		this.group.add(ToolButton.this);
	}

}
