/*
 * Draws a digital output pin as a blue filled triangle and makes copies of it that hold no wire.
 * The tip sits on the pin position and the flat side lies 7 units to its left, each coordinate
 * scaled and then truncated to an int.
 */
package Control.blocks;

import Control.Block;
import Control.DPoint;
import Control.Resources;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public final class DigitalOutputSymbol extends OutputSymbol
{
	public DigitalOutputSymbol(DPoint position, String label, Block block)
	{
		super(position, label, block);

		description = Resources.getString("S.IDS_DIGITAL");
	}

	@Override
	public final void draw(Graphics g, double scale)
	{
		Polygon p = new Polygon();

		// Example: at position (5, 10) and scale 3 the corners are (15, 30), (-6, 18) and (-6,
		// 42).
		Point d0 = new Point((int) (position.xCoord * scale), (int) (position.yCoord * scale));
		Point d1 = new Point((int) ((position.xCoord - 7) * scale), (int) ((position.yCoord - 4) * scale));
		Point d2 = new Point((int) ((position.xCoord - 7) * scale), (int) ((position.yCoord + 4) * scale));

		p.addPoint(d0.x, d0.y);
		p.addPoint(d1.x, d1.y);
		p.addPoint(d2.x, d2.y);

		g.setColor(Resources.getColor(Resources.getString("S.Colorblue")));

		g.fillPolygon(p);
	}

	@Override
	public final IO copy()
	{
		// The copy's connection field is null by default, so it starts unwired whatever this pin
		// is attached to.
		DigitalOutputSymbol aos = new DigitalOutputSymbol(new DPoint(position.xCoord, position.yCoord), label, block);

		return aos;
	}
}
