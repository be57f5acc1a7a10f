/*
 * Plain mutable holder that pairs an index and a count with a name.
 */
package Control;

/**
 * Scroll information.
 */
public final class ScrollInfo
{
	public int index;
	public int count;
	public String name;
}
