/*
 * Holds the default name for a new drawing, read from resources when constructed.
 */
package Control;

final class UntitledName {

	String untitledName;

	UntitledName() {
		untitledName = new String(Resources.getString("drawingPane.untitledtdb"));
	}
}
