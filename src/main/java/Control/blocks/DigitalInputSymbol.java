/*
 * Draws a digital input pin as a blue filled triangle and makes unconnected copies of it. The
 * shape matches the other input pins: flat side on the position, tip 7 units right, and all
 * coordinates scaled before drawing.
 */
package Control.blocks;

import Control.Block;
import Control.DPoint;
import Control.Resources;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public final class DigitalInputSymbol extends InputSymbol 
{
	public DigitalInputSymbol(DPoint position, String label, Block target)
	{
		super(position, label, target);

		description = Resources.getString("S.IDS_DIGITAL");
	}

	@Override
	public final void draw(Graphics g, double scale)
	{
		Polygon p = new Polygon();

		// Example: at position (5, 10) and scale 3 the corners are (36, 30), (15, 18) and (15,
		// 42).
		Point d0 = new Point((int) ((position.xCoord + 7) * scale), (int) (position.yCoord * scale));
		Point d1 = new Point((int) (position.xCoord * scale), (int) ((position.yCoord - 4) * scale));
		Point d2 = new Point((int) (position.xCoord * scale), (int) ((position.yCoord + 4) * scale));

		p.addPoint(d0.x, d0.y);
		p.addPoint(d1.x, d1.y);
		p.addPoint(d2.x, d2.y);

		// Only the blue colour tells this pin apart from the analog input, which draws the same
		// triangle in red.
		g.setColor(Resources.getColor(Resources.getString("S.Colorblue")));

		g.fillPolygon(p);
	}

	@Override
	public final IO copy()
	{
		// The InputSymbol constructor gives the copy a fresh, empty connection list, while the
		// label and block reference are shared.
		DigitalInputSymbol dis = new DigitalInputSymbol(new DPoint(position.xCoord, position.yCoord), label, block);

		return dis;
	}
}
