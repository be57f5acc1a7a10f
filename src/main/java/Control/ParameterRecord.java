/*
 * Mutable public record of a named parameter with its range, type, mode and index.
 */
package Control;

public final class ParameterRecord {
	public String name;
	public String title;
	public double minimum = 0;
	public double maximum = 0;
	public int type;
	public int mode = 0;
	public int index = -1;
}
