/*
 * Common base for block pins. It holds a pin's position, label, owning block and description, and
 * leaves drawing, wire removal and copying to subclasses.
 */
package Control.blocks;

import Control.Block;
import Control.DPoint;
import Control.Wire;

import java.awt.Graphics;

public abstract class IO
{
	public DPoint position;

	public String label;

	public Block block; // target or source

	public String description;

	public IO(DPoint position, String label, Block block)
	{
		// The position is copied, so the caller's point and the pin never share one DPoint object.
		this.position = new DPoint(position.xCoord, position.yCoord);
		this.label = label;
		this.block = block;
	}

	public abstract void draw(Graphics g, double scale);

	public abstract void clear();

	public abstract void removeConnection(Wire connection);

	public abstract IO copy();

	/**
	 * Writes the coordinates into the existing DPoint instead of storing p, which keeps the pin's
	 * own copy.
	 */
	public final void setPosition(DPoint p)
	{
		position.xCoord = p.xCoord;
		position.yCoord = p.yCoord;
	}
}
