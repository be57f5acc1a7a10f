/*
 * Draws an analog input pin as a red filled triangle and makes unconnected copies of it. The
 * triangle points right: its flat side lies on the pin position and its tip sits 7 units to the
 * right, with every coordinate multiplied by the scale before drawing.
 */
package Control.blocks;

import Control.Block;
import Control.DPoint;
import Control.Resources;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public final class AnalogInputSymbol extends InputSymbol
{
	public AnalogInputSymbol(DPoint position, String label, Block target)
	{
		super(position, label, target);

		description = Resources.getString("S.IDS_ANALOG");
	}

	@Override
	public final void draw(Graphics g, double scale)
	{
		Polygon p = new Polygon();

		// Example: at position (10, 20) and scale 2 the corners are (34, 40), (20, 32) and (20,
		// 48), and each product is truncated to an int.
		Point d0 = new Point((int) ((position.xCoord + 7) * scale), (int) (position.yCoord * scale));
		Point d1 = new Point((int) (position.xCoord * scale), (int) ((position.yCoord - 4) * scale));
		Point d2 = new Point((int) (position.xCoord * scale), (int) ((position.yCoord + 4) * scale));
		
		p.addPoint(d0.x, d0.y);
		p.addPoint(d1.x, d1.y);
		p.addPoint(d2.x, d2.y);

		g.setColor(Resources.getColor(Resources.getString("S.Colorred")));

		g.fillPolygon(p);
	}

	@Override
	public final IO copy()
	{
		// The copy starts with an empty connection list because the InputSymbol constructor always
		// makes a new one; the label and block are shared.
		AnalogInputSymbol ais = new AnalogInputSymbol(new DPoint(position.xCoord, position.yCoord), label, block);

		return ais;
	}
}
