/*
 * Output pin that holds at most one wire. Both clearing and removal drop that wire, and the hit
 * box reaches 10 units left of the position and 3 to the right.
 */
package Control.blocks;

import Control.Block;
import Control.DPoint;
import Control.Wire;

public abstract class OutputSymbol extends IO 
{
	public Wire connection;

	public OutputSymbol(DPoint position, String label, Block block)
	{
		super(position, label, block);
	}

	@Override
	public final void clear()
	{
		connection = null;
	}

	@Override
	public final void removeConnection(Wire c)
	{
		// The argument is not compared, so any call drops the held wire.
		connection = null;
	}

	public final boolean isHit(DPoint p)
	{
		boolean result = false;

		// Example: at (10, 20), point (1, 25) hits and (14, 20) misses.
		if (p.xCoord >= position.xCoord - 10 && p.xCoord <= position.xCoord + 3)
		{
			if (Math.abs(p.yCoord - position.yCoord) <= 5)
			{
				result = true;
			}
		}

		return result;
	}
}
