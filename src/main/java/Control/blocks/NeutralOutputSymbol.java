/*
 * Draws a neutral output pin as a left-side filled triangle in the shared neutral colour and makes
 * copies of it that hold no wire. The tip sits on the position and the flat side lies 7 units to
 * the left.
 */
package Control.blocks;

import Control.Block;
import Control.DPoint;
import Control.Resources;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public final class NeutralOutputSymbol extends OutputSymbol
{
	public NeutralOutputSymbol(DPoint position, String label, Block block)
	{
		super(position, label, block);

		description = Resources.getString("S.IDS_NEUTRAL");
	}

	@Override
	public final void draw(Graphics g, double scale)
	{
		Polygon p = new Polygon();

		// Example: at position (0, 0) and scale 1.5 the corners are (0, 0), (-10, -6) and (-10,
		// 6); the int cast truncates -10.5 toward zero, giving -10.
		Point d0 = new Point((int) (position.xCoord * scale), (int) (position.yCoord * scale));
		Point d1 = new Point((int) ((position.xCoord - 7) * scale), (int) ((position.yCoord - 4) * scale));
		Point d2 = new Point((int) ((position.xCoord - 7) * scale), (int) ((position.yCoord + 4) * scale));

		p.addPoint(d0.x, d0.y);
		p.addPoint(d1.x, d1.y);
		p.addPoint(d2.x, d2.y);

		g.setColor(Resources.neutralColor);

		g.fillPolygon(p);
	}

	@Override
	public final IO copy()
	{
		// The copy's connection field starts as null, so it begins unwired.
		NeutralOutputSymbol nos = new NeutralOutputSymbol(new DPoint(position.xCoord, position.yCoord), label, block);

		return nos;
	}
}
