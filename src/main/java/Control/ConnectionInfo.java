/*
 * Plain holder for a label with start and end indices and a count, all set by the constructor.
 */
package Control;

public final class ConnectionInfo {
	String label;

	int startIndex;

	int endIndex;

	int count;

	public ConnectionInfo(String label, int startIndex, int endIndex, int count) {
		this.label = label;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.count = count;
	}
}
