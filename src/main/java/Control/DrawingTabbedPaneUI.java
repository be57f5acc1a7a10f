/*
 * Paints the tabs of a JTabbedPane as one row of slanted tabs. Each tab's fill, border and label
 * colours come from the inspector of the DrawingPane inside that tab's ScrollDemoPanel.
 * installDefaults loads the strip colour, label font and its metrics once. BasicTabbedPaneUI then
 * calls the painting hooks for the tab area, background, border, text and top content edge, and
 * these read those fields along with the per-tab inspector colours. Each of these hooks returns
 * early when rects is empty, and those that read inspector colours cast the tab component to
 * ScrollDemoPanel, so every tab must hold one.
 */
package Control;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tab UI for the opened tdb files.
 * Tab colors and label colors follow each tab's block panel settings.
 */
public final class DrawingTabbedPaneUI extends BasicTabbedPaneUI {
    /**
     * Shared by all instances and returned for every tab placement: only a 2-pixel top inset, so
     * the content meets the pane's left, right and bottom edges directly.
     */
    private static final Insets contentBorderInsets = new Insets(2, 0, 0, 0);
    /**
     * Draws unselected labels; labelMetrics, taken from this font, measures selected titles so
     * they can be recentred.
     */
    private Font labelFont;
    private FontMetrics labelMetrics;

	/**
	 * Fills the whole strip behind the tabs in paintTabArea.
	 */
	private Color tabBackground;

    /**
     * Runs super first so the base insets exist, then overrides them. The tab row starts 20 pixels
     * in, and tabInsets and selectedTabPadInsets share one zero Insets, so tabs get no padding
     * from either. The metrics are computed once here, so paintText does not query them on every
     * paint.
     */
    @Override
    protected final void installDefaults() {
        super.installDefaults();
        this.tabAreaInsets.left = 20;
        this.selectedTabPadInsets = new Insets(0, 0, 0, 0);
        this.tabInsets = selectedTabPadInsets;
        this.tabPane.getBackground();
        this.tabBackground = Color.decode(Resources.getString("S.backgrounddarker"));
        this.labelFont = Resources.getFont(Resources.getString("S.b10Font"));
        this.labelMetrics = tabPane.getFontMetrics(this.labelFont);
   }

    /**
     * Always reports one run, whatever the number of tabs.
     */
    @Override
    public final int getTabRunCount(JTabbedPane pane) {
        return 1;
    }

    @Override
    protected final Insets getContentBorderInsets(int tabPlacement) {
        return contentBorderInsets;
    }

    /**
     * Height is only the font height, rounded up to even, with no insets added. This keeps h / 2
     * in the painters exact: fontHeight 15 gives 16, and the slant midpoint then sits at 8.
     */
    @Override
    protected final int calculateTabHeight(int tabPlacement, int tabIndex,
                                           int fontHeight) {
        // keep the tab height even
        if (fontHeight % 2 > 0) {
            fontHeight++;
        }
        return fontHeight;
    }

    /**
     * Adds one font height to the base width, which is roughly the width the slanted right edge
     * spans. Example: base width 60 with font height 15 gives 75.
     */
    @Override
    protected final int calculateTabWidth(int tabPlacement, int tabIndex,
                                          FontMetrics fontMetrics) {
        return super.calculateTabWidth(tabPlacement, tabIndex, fontMetrics) +
                fontMetrics.getHeight();
    }

    /**
     * Builds two shapes per tab, both i = w + 4 wide. backgroundPolygon is painted in the pane
     * background for every tab. fillPolygon is painted in the tab's fill colour only for
     * unselected tabs. The selected tab instead shows its colour as a strip along its bottom.
     */
    @Override
    protected final void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        if (rects.length == 0)
            return;
        // Extends each shape 4 pixels past the tab width; paintTabBorder uses the same w + 4.
        int i = w + 4;
        Polygon backgroundPolygon = new Polygon();
        Polygon fillPolygon = new Polygon();
        backgroundPolygon.addPoint(x, y + h);
        backgroundPolygon.addPoint(x, y);
        backgroundPolygon.addPoint(x + i, y);
        // fillPolygon starts as the lower half only, from the bottom-left corner up to y + h / 2.
        fillPolygon.addPoint(x, y + h);
        fillPolygon.addPoint(x, y + h / 2 );
        fillPolygon.addPoint(x + i, y + h / 2);
        // The selected tab and the last tab end in a slant from h / 2 past x + i at the top to h /
        // 2 short of it at the bottom. Example: x = 0, w = 60, h = 16 gives i = 64, so the edge
        // runs from (72, y) to (56, y + 16).
        if ((isSelected) || (tabIndex == this.rects.length - 1)) {
            backgroundPolygon.addPoint(x + i + h / 2, y);
            backgroundPolygon.addPoint(x + i - h / 2, y + h);
            fillPolygon.addPoint(x + i + h / 2, y);
            fillPolygon.addPoint(x + i - h / 2, y + h);
            // An unselected last tab appends more points that trace the full outline and then the
            // lower half again, ending at the bottom-left corner.
            if ((!isSelected) && (tabIndex == this.rects.length - 1)) {
                fillPolygon.addPoint(x, y + h);
                fillPolygon.addPoint(x, y);
                fillPolygon.addPoint(x + i, y);
                fillPolygon.addPoint(x + i + h / 2, y);
                fillPolygon.addPoint(x + i - h / 2, y + h);
                fillPolygon.addPoint(x, y + h);
                fillPolygon.addPoint(x, y + h / 2);
                fillPolygon.addPoint(x + i, y + h / 2);
                fillPolygon.addPoint(x + i - h / 2, y + h);
                fillPolygon.addPoint(x, y + h);
            }
        } else {
            // Other tabs get a vertical right edge down to the bottom, then back up to mid-height.
            // From there the polygon closes to the bottom-left corner.
            backgroundPolygon.addPoint(x + i, y + h);
            backgroundPolygon.addPoint(x + i, y + h / 2);
            // Selected tabs skip this, keeping only the lower half, which is never filled for
            // them. The first unselected tab and the later unselected tabs each get their own
            // point sequence.
            if (!isSelected)
                if (tabIndex == 0) {
                    fillPolygon.addPoint(x + i, y + h);
                    fillPolygon.addPoint(x, y + h / 2);
                    fillPolygon.addPoint(x, y);
                    fillPolygon.addPoint(x + i, y);
                    fillPolygon.addPoint(x + i, y + h);
                    fillPolygon.addPoint(x, y + h / 2);
                    fillPolygon.addPoint(x + i, y + h / 2);
                    fillPolygon.addPoint(x + i, y + h);
                } else {
                    fillPolygon.addPoint(x + i, y + h);
                    fillPolygon.addPoint(x + i, y);
                    fillPolygon.addPoint(x, y);
                    fillPolygon.addPoint(x, y + h);
                    fillPolygon.addPoint(x + i, y + h / 2);
                    fillPolygon.addPoint(x + i, y + h);
                    fillPolygon.addPoint(x, y + h);
                    fillPolygon.addPoint(x, y + h / 2);
                    fillPolygon.addPoint(x + i, y + h / 2);
                }
        }
        // The background is painted first, so the fill or strip lands on top of it.
        g.setColor(tabPane.getBackground());
        g.fillPolygon(backgroundPolygon);
        ScrollDemoPanel blockTab = (ScrollDemoPanel) tabPane.getComponentAt(tabIndex);
        DrawingPane blockPanel = blockTab.table;
        // A null fill colour falls back to the pane background, so the fill then blends in.
        if (blockPanel.inspector.fillColor == null) {
            g.setColor(tabPane.getBackground());
        } else
            g.setColor(blockTab.table.inspector.fillColor);
        if (!isSelected) {
            g.fillPolygon(fillPolygon);
        }
        // The strip runs from y + h - 2 to y + h + 2. It ends at x + i - h / 2, where the slant
        // meets the bottom.
        if (isSelected)
            g.fillRect(x, y + h - 2, i - h / 2, 4);
    }

    /**
     * Strokes the left edge, the bottom edge up to the foot of the slant, and the slant itself;
     * the top edge is never drawn. A selected tab with a fill colour is outlined in that colour,
     * and any other tab in the resource black. A selected tab also gets a white line one pixel
     * inside its left and bottom edges, and a shadow line one pixel left of and above the slant.
     */
    @Override
    protected final void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        if (rects.length == 0)
            return;
        int i = w + 4;
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        ScrollDemoPanel blockTab = (ScrollDemoPanel) tabPane.getComponentAt(tabIndex);
        DrawingPane blockPanel = blockTab.table;
        if ((blockPanel.inspector.fillColor != null) && (isSelected))
            g.setColor(blockTab.table.inspector.fillColor);
        else
            g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        g.drawLine(x, y, x, y + h);
        g.drawLine(x, y + h, x + i - h / 2, y + h);
        g.drawLine(x + i - h / 2, y + h, x + i + h / 2, y);
        if (isSelected) {
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g.drawLine(x + 1, y + 1, x + 1, y + h - 1);
            g.drawLine(x + 1, y + h - 1, x + i - h / 2, y - 1 + h);
            g.setColor(this.shadow);
            g.drawLine(x + i - h / 2 - 1, y + h - 1, x + i + h / 2 - 1, y - 1);
        }
    }

    /**
     * Draws the line under the tab row at y + h. With no selection it is one plain black line
     * across the full width. Otherwise the line is broken for the selected tab and drawn in that
     * tab's fill colour, or black if it has none.
     */
    @Override
    protected final void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        if (rects.length == 0)
            return;
        Rectangle selectedBounds = selectedIndex < 0 ?
                null :
                getTabBounds(selectedIndex, calcRect);
        if (selectedBounds == null) {
            g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
            g.drawLine(x, y + h, x + w, y + h);
            return;
        }

        // Widens the gap to w + h / 2 + 3, so its right end is one pixel short of the slant's top
        // at x + w + 4 + h / 2. Example: w = 75 and h = 16 give 86. This edits calcRect, which
        // getTabBounds returned.
        selectedBounds.width += selectedBounds.height / 2 - 1 + 4;
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        ScrollDemoPanel blockTab = (ScrollDemoPanel) tabPane.getComponentAt(selectedIndex);
        DrawingPane blockPanel = blockTab.table;
        if (blockPanel.inspector.fillColor == null) {
            g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        } else
            g.setColor(blockTab.table.inspector.fillColor);
        g.drawLine(x, y + h, selectedBounds.x, y + h);
        g.drawLine(selectedBounds.x + selectedBounds.width + 0 + 1, y + h, x + w,
                   y + h);
        g.drawLine(x, y + h, selectedBounds.x, y + h);
        // A white line one pixel lower runs from just past the gap to the right edge, with a
        // one-pixel white tick at the gap's left end; a shadow tick marks its right end.
        g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
        g.drawLine(selectedBounds.x + 1, y + 1 + h, selectedBounds.x + 1,
                   y + h);
        g.drawLine(selectedBounds.x + selectedBounds.width + 0 + 2, y + 1 + h,
                   x + w, y + 1 + h);
        g.setColor(this.shadow);
        g.drawLine(selectedBounds.x + selectedBounds.width, y + h,
                   selectedBounds.x + selectedBounds.width + 0 + 1, y + 1 + h);
    }

    /**
     * Right, left and bottom content edges are painted blank, so the top-edge line is the only
     * frame.
     */
    @Override
    protected final void paintContentBorderRightEdge(Graphics g,
                                                     int tabPlacement,
                                                     int selectedIndex,
                                                     int x,
                                                     int y,
                                                     int w, int h) {
    }

    @Override
    protected final void paintContentBorderLeftEdge(Graphics g,
                                                    int tabPlacement,
                                                    int selectedIndex, int x,
                                                    int y, int w,
                                                    int h) {
    }

    @Override
    protected final void paintContentBorderBottomEdge(Graphics g,
                                                      int tabPlacement,
                                                      int selectedIndex,
                                                      int x,
                                                      int y,
                                                      int w,
                                                      int h) {
    }

    /**
     * No focus rectangle is drawn on any tab.
     */
    @Override
	protected final void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] tabRects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    }

    /**
     * Paints the strip behind the tabs before the base class paints the tabs over it. An outline
     * in one resource colour is sized from the first tab's height plus 13, then a fill in
     * tabBackground starts 2 pixels down. Reading rects[0] depends on the early return.
     */
    @Override
	protected final void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
        if (rects.length == 0)
            return;
        int i = this.tabPane.getBounds().width;
        g.setColor(Color.decode(Resources.getString("S.Color3")));
        g.drawRect(0, 0, i, rects[0].height + 13);
        g.setColor(tabBackground);
        g.fillRect(0, 2, i, rects[0].height + 10 + 133);
        super.paintTabArea(g, tabPlacement, selectedIndex);
    }

    /**
     * The label colour is the tab's inspector borderColor, or the resource label foreground when
     * that is null. Every baseline sits at textRect.y + 10.
     */
    @Override
    protected final void paintText(Graphics g,
                                   int tabPlacement, Font font,
                                   FontMetrics metrics, int tabIndex,
                                   String title, Rectangle textRect,
                                   boolean isSelected) {
        if (rects.length == 0)
            return;
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                     RenderingHints.VALUE_ANTIALIAS_ON);
        ScrollDemoPanel blockTab = (ScrollDemoPanel) tabPane.getComponentAt(tabIndex);
        DrawingPane blockPanel = blockTab.table;
        if (blockPanel.inspector.borderColor == null) {
            g2d.setColor(Color.decode(Resources.getString("S.blockLabelForeground")));
        } else
            g2d.setColor(blockTab.table.inspector.borderColor);
        // Selected titles are drawn in the font passed in, shifted left by half of how much wider
        // labelFont measures the title than textRect. Example: bounds 70 and textRect width 60
        // give j = 10, moving x left by 5; a narrower title moves right. Unselected titles use
        // labelFont at the unshifted x.
        if (isSelected) {
            Rectangle2D titleBounds = this.labelMetrics.getStringBounds(title, g2d);
            int i = (int) titleBounds.getWidth();
            int j = i - textRect.width;
            textRect.x -= j / 2;
            g2d.setFont(font);
            g2d.drawString(title, textRect.x, textRect.y + 10);
            RDMControlEditor.mainTabs.repaint();
        } else {
            g2d.setFont(this.labelFont);
            g2d.drawString(title, textRect.x, textRect.y + 10);
        }
    }

    /**
     * Labels never move vertically, selected or not.
     */
    @Override
    protected final int getTabLabelShiftY(int tabPlacement, int tabIndex,
                                          boolean isSelected) {
        int i = 0;
        return i;
    }

    /**
     * Every label is nudged 2 pixels along x, selected or not.
     */
    @Override
    protected final int getTabLabelShiftX(int tabPlacement, int tabIndex,
                                          boolean isSelected) {
        int i = 2;
        return i;
    }
}
