/*
 * Draws an 18-pixel ruler strip with minor ticks and numbered major ticks, in inches or
 * centimetres. updateScale reads the drawing pane's zoom factor and useMetric and stores
 * pixelsPerUnit and tickSpacing. paint relies on those two fields, so it reflects the scale from
 * the last updateScale call.
 */
package Control.print;

import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * A ruler panel with tick marks and unit labels.
 */
public final class RulerPanel
extends Panel
{
	private static double screenDpi =
		Toolkit.getDefaultToolkit().getScreenResolution();

	private static final Insets insets =
		new Insets(10, 10, 10, 10);

	public boolean useMetric;
	private double tickSpacing;
	private double pixelsPerUnit;

	@Override
	public final Insets getInsets() {
		return insets;
	}

	public final void updateScale() {
		Double zoom = RDMControlEditor.drawingPane.zoomFactor;
		double scale = 1.0;
		// Exact double comparison: only these seven zoom values get scales 2 to 7. Any other zoom
		// keeps 1.0.
		if (zoom == 1.0)
			scale = 1.0;
		if (zoom == 0.6666666666666666)
			scale = 2.0;
		if (zoom == 0.4444444444444444)
			scale = 3.0;
		if (zoom == 0.2962962962962963)
			scale = 4.0;
		if (zoom == 0.19753086419753085)
			scale = 5.0;
		if (zoom == 0.1316872427983539)
			scale = 6.0;
		if (zoom == 0.0877914951989026)
			scale = 7.0;

		// Example: 96 dpi gives 37.8 px per cm; at zoom 0.666… that becomes 25.2, and scale 2
		// makes tickSpacing 50.4, so a numbered mark every 2 cm.
		if (useMetric) { //centimetres instead of inches
			pixelsPerUnit = screenDpi / 2.54;
			pixelsPerUnit = pixelsPerUnit * zoom;
			tickSpacing = pixelsPerUnit * scale;
		} else {
			pixelsPerUnit = screenDpi;
			pixelsPerUnit = pixelsPerUnit * zoom;
			tickSpacing = pixelsPerUnit * scale;
		}
	}

	@Override
	public final void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.setColor(new Color(245, 244, 235));
		Rectangle bounds = new Rectangle(0, 0, getWidth(), 18);
		g2D.fillRect(-1, 0, bounds.width + 1, 18);
		g2D.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
		g2D.drawLine(-20, 0, bounds.width, 0);
		g2D.drawLine(-1, 18, bounds.width,18);

		g2D.setFont(Resources.getFont(Resources.getString("S.SansSerifFontBOLD10")));
		g2D.setColor(Resources.getColor(Resources.getString("S.ColordarkGray")));
		g2D.setFont(Resources.getFont(Resources.getString("S.SansSerifFontPLAIN9")));
		g2D.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

		double start = bounds.x;
		double end = start + bounds.width;
		start = 0;
		// Equals width + tickSpacing, so marks continue one step past the right edge.
		end = ((end / tickSpacing) + 1) * tickSpacing;

		double x = -1;
		int i = 0;
		// x runs ten times as far and is drawn at x/10, giving ten minor steps per major step.
		// Each tenth one is skipped because a major tick is drawn there.
		while (x < end*10) {
			g2D.setColor(new Color(121, 121, 121));
			if (i % 10 != 0 )
			g2D.drawLine((int) (x/10), 12, (int) (x/10), 18);
			i++; x+=tickSpacing;
		}

		g2D.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

		x = -1;
		while (x < end) {
			// Labels count units, not ticks. With scale 2 they read 0, 2, 4…, and the start at -1
			// rounds to 0.
			String label = Integer.toString((int) Math.round(x / (pixelsPerUnit)));
			g2D.drawLine((int) x, 9, (int) x, 18);
			if (label != null)
				g2D.drawString(label, (int) (x+3), 9);
			x += tickSpacing;
		}
	}
}
