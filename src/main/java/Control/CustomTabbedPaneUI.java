/*
 * Restyles the tool tab strip so the tabs have no backgrounds, borders or focus marks, and the
 * selected tab's text sits on a rounded plate. Only the top content edge is drawn, as a partition
 * line that brightens under the selected tab. paintTabArea fills a band across the pane and draws
 * a fixed row of icons at the right edge. It also draws an item count for the current document's
 * file and the host board title, then lets the base class draw the tabs over the band.
 * installDefaults must run before painting, because it sets the border color, font and font
 * metrics that the paint methods read.
 */
package Control;

import Control.blocks.CustomBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public final class CustomTabbedPaneUI extends BasicTabbedPaneUI {
	/**
	 * Only a 2-pixel top inset separates the tabs from the content; the other three sides are
	 * zero.
	 */
	private static final Insets contentInsets = new Insets(2, 0, 0, 0);
	private Font font;

	private FontMetrics tabFontMetrics;

	/**
	  * Background color of the tab area.
	  */
	private Color borderColor ;


	public CustomTabbedPaneUI() {

		Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10"));

	}

	boolean showIcons = true;
	protected void installDefaults() {

		super.installDefaults();

		tabAreaInsets.left = 20;
		tabAreaInsets.top = 10;

		selectedTabPadInsets = new Insets(0, 0, 0, 20);

		// tabInsets and selectedTabPadInsets now share one Insets object, so the left and right
		// values set next apply to both, giving (0, 20, 0, 20).
		tabInsets = selectedTabPadInsets;
		tabInsets.left = 20;
		tabInsets.right = 20;
		borderColor = Color.decode(Resources.getString("S.TextBoxBorderColor"));
		font = Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12"));
		tabFontMetrics = tabPane.getFontMetrics(font);

	}

	private Image loadIcon(final String path) {

		URL url = this.getClass().getResource(path);

		ImageIcon icon = new ImageIcon(url);
		return icon.getImage();

	}

	/**
	 * Callers asking for the run count always get 1, whatever the tab count.
	 */
	public final int getTabRunCount(JTabbedPane pane) {

		return 1;

	}

	protected final Insets getContentBorderInsets(final int tabPlacement) {
		return contentInsets;
	}

	protected final int calculateTabHeight(final int tabPlacement, final int tabIndex,
			final int fontHeight) {

		// Odd font heights are rounded up to even: 13 gives 14, while 12 stays 12.
		int height = fontHeight;
		if (fontHeight % 2 > 0)
			height++;
		return height;

	}

	protected final int calculateTabWidth(final int tabPlacement, final int tabIndex,
			final FontMetrics metrics) {

		// Widens each tab by one line height beyond the base width, for example 15 more pixels for
		// a font 15 pixels high.
		return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + metrics.getHeight();

	}

	/**
	 * Left empty, so no tab background is painted; the empty border, focus and right, left and
	 * bottom content-edge methods below work the same way.
	 */
	protected final void paintTabBackground(final Graphics g, final int tabPlacement,
			final int tabIndex, final int x, final int y, final int w, final int h,
			final boolean isSelected) {
	}

	protected final void paintTabBorder(final Graphics g, final int tabPlacement, final int tabIndex,
			final int x, final int y, final int w, final int h, final boolean isSelected) {
	}

	protected final void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex,
			int x, int y, int w, int h) {
		Graphics2D g2D;
		g2D = (Graphics2D) g;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if (rects.length == 0)
			return;
		// A negative selected index means no tab is selected, so no partition line is drawn.
		Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);

		if (selRect == null)
			return;

		// Extends the selected bounds by half the tab height plus 3, so a 14-pixel-high tab gains
		// 10 pixels. getTabBounds fills and returns calcRect, so this change is made in that
		// scratch rectangle.
		selRect.width += selRect.height / 2 - 1 + 4;

		/*
		  * Draw the horizontal Partition line between the ToolBar Tabs and ToolSection pane.
		  */

		g2D.setColor(Color.decode(Resources.getString("S.Color4")));
		// The line is split around the selected tab. Color4 runs from x to 25 pixels into the tab,
		// and from 40 pixels before its widened right edge to x + w. Color5 fills the gap between
		// them twice, at y and at y + 1.
		g2D.drawLine(x, y, selRect.x + 25, y);
		g2D.drawLine(selRect.x + selRect.width - 40, y, x + w, y);

		g2D.setColor(Color.decode(Resources.getString("S.Color5")));
		g2D.drawLine(selRect.x + 25, y, selRect.x + selRect.width - 40, y);
		g2D.drawLine(selRect.x + 25, y + 1, selRect.x + selRect.width - 40, y + 1);

		g2D.setColor(shadow);
		g2D.drawLine(
				selRect.x + selRect.width - 2,
				y,
				selRect.x + selRect.width + 1,
				y + 1);

	}

	protected final void paintContentBorderRightEdge(final Graphics g, final int tabPlacement,
			final int selectedIndex, final int x, final int y, final int w, final int h) {
	}

	protected final void paintContentBorderLeftEdge(final Graphics g, final int tabPlacement,
			final int selectedIndex, final int x, final int y, final int w, final int h) {
	}

	protected final void paintContentBorderBottomEdge(final Graphics g, final int tabPlacement,
			final int selectedIndex, final int x, final int y, final int w, final int h) {
	}

	protected final void paintFocusIndicator(final Graphics g, final int tabPlacement,
			final Rectangle[] rects, final int tabIndex, final Rectangle iconRect,
			final Rectangle textRect, final boolean isSelected) {
	}

	protected final void paintTabArea(final Graphics g, final int tabPlacement,
			final int selectedIndex) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (rects.length == 0)
			return;

		int w = tabPane.getBounds().width;
		g2D.setColor(borderColor);
		// The band spans the pane's full width and is as tall as the first tab plus 19 pixels.
		g2D.fillRect(0, 0, w, rects[0].height + 10 + 9);

		g2D.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

		if (showIcons) {

			// y coordinate for rendering icon
			int iy = rects[0].height - 10;

			// Icons are loaded from class resources on every paint and placed 30 pixels apart,
			// from w - 20 leftward to w - 230, all at height iy.
			Image expandIcon = loadIcon(Resources.getString("FileMenu.application_expand_fileicon"));

			g2D.drawImage(expandIcon, w - 20, iy, null);

			g2D.drawImage(loadIcon(Resources.getString("FileMenu.toolbox_fileicon")), w - 50, iy, null);
			g2D.drawImage(loadIcon(Resources.getString("FileMenu.myList_fileicon")), w - 80, iy, null);
			g2D.drawImage(loadIcon(Resources.getString("FileMenu.mostcommon_fileicon")), w - 110, iy, null);
			g2D.drawImage(loadIcon(Resources.getString("BlockCommon.selection_fileicon")), w - 140, iy, null);
			g2D.drawImage(loadIcon(Resources.getString("EditMenu.find_fileicon")), w - 170, iy, null);
			g2D.drawImage(loadIcon(Resources.getString("EditMenu.changelanguage_fileicon")), w - 200, iy, null);
			g2D.drawImage(loadIcon(Resources.getString("EditMenu.zoomPane_fileicon")), w - 230, iy, null);

			// Counts the blocks and wires that belong to the current document's file path. The
			// loop then counts each CustomBlock as its countAllItems() instead of as one. With 3
			// blocks, 2 wires and one CustomBlock of 4 items, the total is 5 + 3 = 8.
			int tdbBlocks = (RDMControlEditor.getCurrentDocument()).findBlocksByFile( (RDMControlEditor.getCurrentDocument()).filePath).size() +
					(RDMControlEditor.getCurrentDocument()).findWiresByFile( (RDMControlEditor.getCurrentDocument()).filePath).size();

			Vector blocks = (RDMControlEditor.getCurrentDocument()).findBlocksByFile( (RDMControlEditor.getCurrentDocument()).filePath);
			int j;
			Block thisBlock;
			for (j = 0; j < blocks.size(); j++) {
				thisBlock = (Block) blocks.elementAt(j);

				if (! (thisBlock instanceof CustomBlock)) {
					continue;
				}

				tdbBlocks = tdbBlocks + ( (CustomBlock) thisBlock).countAllItems() - 1;
			}

			String itemCount = " : " + tdbBlocks;

			Paint paint = g2D.getPaint();
			g2D.setPaint(Color.decode(Resources.getString("S.blockLabelForeground")));

			FontMetrics fontMetrics = g2D.getFontMetrics();
			int lbl_host1_width1 = fontMetrics.stringWidth(itemCount);

			// The count icon and text end at w - 240 and are shifted left by the text's width, so
			// a longer count grows leftward.
			g2D.drawImage(loadIcon(Resources.getString("EditMenu.tdbcount_fileicon")), w - 240 - lbl_host1_width1 - 40, iy, null);
			g2D.drawString(itemCount, w - 240 - lbl_host1_width1 - 22, iy + 13);

			int type = (RDMControlEditor.getCurrentDocument()).getBoardType(0);
			BoardIoNames board = RDMControlEditor.getBoardTypeById(type);

			if (board != null) {

				// Only the title's width is subtracted, so the label starts at w / 2 - width - 22
				// and the 'Host : ' prefix adds to its length beyond that.
				int lbl_host_width = fontMetrics.stringWidth(board.title);

				g2D.drawString("Host : " + board.title, w / 2 - lbl_host_width - 22, iy + 13);

			}

			g2D.setPaint(paint);

		} // if showicon.

		super.paintTabArea(g2D, tabPlacement, selectedIndex);

	}

	protected final void paintText(final Graphics g, final int tabPlacement, final Font font,
			final FontMetrics metrics, final int tabIndex, final String title,
			final Rectangle textRect, final boolean isSelected) {

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if (rects.length == 0) {
			return;
		}
		int strX = 0, strY = 0;
		double strWd = 0;

		if (isSelected) {


			/*
			 * Paint Rounded Rectangle As Tab.
			 */
			strWd = tabFontMetrics.getStringBounds(title, g).getWidth();
			strX = textRect.x;
			strY = textRect.y;
			strWd = textRect.width;
			// Draw the Curve Rectangle.

			g2.setColor(Color.decode(Resources.getString("S.Color5")));
			// The plate starts 25 pixels left of and 6 pixels above the text, and is 45 pixels
			// wider and 8 pixels taller than it.
			g2.fillRoundRect(textRect.x - 25, textRect.y - 6, textRect.width + 45, textRect.height + 8, 10, 10);
			g2.setColor(Color.decode(Resources.getString("S.Color6")));
			g2.drawRoundRect(textRect.x - 25, textRect.y - 6, textRect.width + 45, textRect.height + 8, 10, 10);

		}
		// textRect is moved up 2 pixels in place. The base class then draws the text with the
		// field font and its metrics from installDefaults, not the font passed in.
		textRect.y -= 2;
		super.paintText(g2, tabPlacement, this.font, tabFontMetrics, tabIndex, title, textRect,
				isSelected);

	}

	protected final void paintIcon(final Graphics g, final int tabPlacement, final int tabIndex,
			final Icon icon, final Rectangle iconRect, final boolean isSelected) {

		Resources.scaleBounds(1400, 10, 10, 10);
		super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);

	}

	/**
	  * Returns the amount to "shift" the text-icon label during the
	  * Y-direction rendering
	  *
	  * @param tabPlacement Place where tab is located
	  * @param tabIndex The tab index
	  * @param isSelected Is the tab selected?
	  * @return always 0
	  */
	protected final int getTabLabelShiftY(final int tabPlacement, final int tabIndex,
			final boolean isSelected) {

		return 0;

	}

}
