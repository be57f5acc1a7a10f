/*
 * Labelled menu command record whose natural order puts higher priority values first.
 */
package Control.actions;

public final class SortedItem implements Comparable<Object> {
	public int priority;
	public String label;
	public String key;
	public String command;

	@Override
	public final int compareTo(Object o) {
		SortedItem other = (SortedItem) o;
		return other.priority - priority;
	}
}
