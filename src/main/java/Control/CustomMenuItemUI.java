/*
 * Paints each toolbox menu item itself. It fills the background, draws a shaded icon column with a
 * dividing line, adds an optional separator along the top edge, a rounded highlight when selected
 * and a gradient when armed. Painting also sets the item's enabled state: it asks RDMControlEditor
 * whether the item's key is allowed, and turns the tag block off in program mode. It ends by
 * asking the shared drawing pane to repaint. All of this runs in paintBackground, which reuses the
 * size and rectangle fields on every call.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicMenuItemUI;

public final class CustomMenuItemUI extends BasicMenuItemUI {
	private String label = null;
	/**
	 * Filled in place by getSize on each paint, so no new Dimension is made per call.
	 */
	private Dimension itemSize = new Dimension();
	private   Rectangle viewportRect = new Rectangle();
	private Rectangle iconBounds = new Rectangle();
	private Rectangle labelBounds = new Rectangle();
	private boolean showSeparator = false;
	private String enabledKey = null;

	public CustomMenuItemUI(ImageIcon icon, String label, boolean showSeparator, String toolID) {
		this.label = label;
		this.showSeparator = showSeparator;
		this.enabledKey = toolID;
	}

	protected final void paintBackground(final Graphics g, final JMenuItem menuItem, final Color bgColor) {
		ButtonModel model = menuItem.getModel();

		Font font = menuItem.getFont();
		g.setFont(font);
		FontMetrics fontMetrics = menuItem.getFontMetrics(font);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Insets insets = menuItem.getInsets();
		itemSize = menuItem.getSize(itemSize);

		// Draw Toolbox Item here
		itemSize.width = itemSize.width;

		itemSize.width = itemSize.width - 10;

		// The viewport is the item inset by 2 on the left and 5 on top, with 10 taken off the
		// width and 12 off the height: a 150x30 item with zero insets gives (2, 5, 140, 18).
		viewportRect.x = insets.left + 2;
		viewportRect.y = insets.top + 5;
		viewportRect.width = itemSize.width;
		viewportRect.height = itemSize.height - 12;

		// The layout call below writes into these rectangles, so they are zeroed before each call.
		iconBounds.y = iconBounds.x = iconBounds.height = iconBounds.width = 0;
		labelBounds.y = labelBounds.x = labelBounds.height = labelBounds.width = 0;

		String clippedText = SwingUtilities.layoutCompoundLabel(
				menuItem, fontMetrics, menuItem.getText(), null,
				menuItem.getVerticalAlignment(),
				menuItem.getHorizontalAlignment(),
				menuItem.getVerticalTextPosition(),
				menuItem.getHorizontalTextPosition(),
				viewportRect, iconBounds, labelBounds, 0);

		/*
		 * Here to adjust the Colors of toolbox items.
		 */
		g.setColor(Resources.getColor(Resources.getString("S.Colorred")));

		g.fillRect(0, 0, itemSize.width + 10, itemSize.height);
		
		g.setColor(Color.decode(Resources.getString("S.r3Background")));
		g.fillRect(0, 0, itemSize.width + 10, itemSize.height);

		// icon panel border line
		g.setColor(Color.decode(Resources.getString("S.paintColor")));
		// The item must carry an icon, since the icon's width sets the column edge. With x at 2
		// and a 16-pixel icon the line sits at x 25, and the fill below covers 0 to 24, so the
		// line stays visible.
		g.drawLine(viewportRect.x + menuItem.getIcon().getIconWidth() + 7, 0, viewportRect.x + menuItem.getIcon().getIconWidth() + 7, viewportRect.y + viewportRect.height + 20);

		// icon panel background
		g.setColor(Color.decode("#E9EEEE"));
		g.fillRect(0, 0, viewportRect.x + menuItem.getIcon().getIconWidth() + 7, viewportRect.y + viewportRect.height + 20);

		menuItem.setBorderPainted(false);
		menuItem.setMargin(new Insets(0, 0, 0, 0));

		if (showSeparator) {
			g.setColor(Color.decode(Resources.getString("S.paintColor")));
			// The separator starts 8 pixels right of the column line, at 33 for the same 16-pixel
			// icon, and runs to the item's full width.
			g.drawLine(viewportRect.x + menuItem.getIcon().getIconWidth() + 15, 0, itemSize.width + 10, 0);
		}

		// Computed before the tag check, which can only turn the item off again; applied once below.
		boolean enabled = RDMControlEditor.isBlockAllowed(this.enabledKey);

		// label must be non-null here, and a current document must exist whenever label matches
		// the tag label.
		if (label.equalsIgnoreCase(Resources.getString("BlockCommon.tag_label"))) {
			// the tag block is disabled in program mode
			PageModel doc = RDMControlEditor.getCurrentDocument();
			if (doc.mode.equalsIgnoreCase(Resources.getString("S.IDS_PROGRAM_MODE"))) {
				enabled = false;
			}
		}
		menuItem.setEnabled(enabled);

		// Now Paint Rectangle for ToolBox Items.
		if (menuItem.isSelected()) {

			g.setColor(Color.decode(Resources.getString("S.Color8")));
			g2d.fillRoundRect(2, 0, viewportRect.x + menuItem.getIcon().getIconWidth() + 3, viewportRect.y + viewportRect.height + 3, 5, 5);
			g2d.setColor(Color.decode(Resources.getString("S.Color11")));
			g2d.drawRoundRect(2, 0, viewportRect.x + menuItem.getIcon().getIconWidth() + 3, viewportRect.y + viewportRect.height + 3, 5, 5);
		}

		if (clippedText == null) {
			return;
		}
	

		if (menuItem.isArmed()) {
			menuItem.setFocusPainted(false);
			g.setColor(Color.decode(Resources.getString("S.Color7")));
			/* Paint menu Item with Gradients */

			GradientPaint redtowhite = new GradientPaint(0, itemSize.height - 2, Color.decode(Resources.getString("S.Color8")), 0, 5, Color.decode(Resources.getString("S.Color10")));
			// The gradient runs from Color8 near the bottom edge up to Color10 at y 5, so the
			// armed row is shaded from top to bottom across its whole width.
			g2d.setPaint(redtowhite);

			g2d.fillRoundRect(1, 0, itemSize.width + 7, itemSize.height - 2, 5, 5);

			g.setColor(Color.decode(Resources.getString("S.paintColor")));
			g2d.drawRoundRect(1, 0, itemSize.width + 7, itemSize.height - 2, 5, 5);

		} else {
			g.setColor(Color.decode(Resources.getString("S.Color9")));
		}

		// Every background paint triggers a repaint of the drawing pane whenever one exists.
		if (RDMControlEditor.drawingPane != null) {
			RDMControlEditor.drawingPane.repaint();

		}

	}

}
