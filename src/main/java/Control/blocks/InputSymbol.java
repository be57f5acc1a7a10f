/*
 * Input pin that keeps any number of wires in a Vector, supports removing one or all of them, and
 * hit-tests a box around its right-pointing triangle.
 */
package Control.blocks;

import Control.Block;
import Control.DPoint;
import Control.Wire;

import java.util.Vector;

public abstract class InputSymbol extends IO 
{
	public Vector connections;

	public InputSymbol(DPoint position, String label, Block block)
	{
		super(position, label,  block);

		connections = new Vector();
	}

	public final void addConnection(Wire c)
	{
		connections.addElement(c);
	}

	@Override
	public final void clear()
	{
		connections.removeAllElements();
	}

	@Override
	public final void removeConnection(Wire c)
	{
		// Wires are matched by reference with ==, not by equals.
		for (int i = 0; i < connections.size(); i++)
		{
			Wire connection = (Wire) connections.elementAt(i);

			if (connection == c)
			{
				connections.removeElementAt(i);
			}
		}
	}

	public final boolean isHit(DPoint p)
	{
		boolean result = false;

		// The box spans x from 3 left to 10 right of the position, and y within 5 either way; at
		// (10, 20), point (19, 24) hits and (21, 20) misses.
		if (p.xCoord >= position.xCoord - 3 && p.xCoord <= position.xCoord + 10)
		{
			if (Math.abs(p.yCoord - position.yCoord) <= 5)
			{
				result = true;
			}
		}

		return result;
	}
}
