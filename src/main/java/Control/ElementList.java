/*
 * Collects ParameterRecord entries in insertion order in a raw Vector.
 */
package Control;

import java.util.Vector;

public final class ElementList
{

	Vector elements = new Vector();

	public final void addItem(ParameterRecord pr)
	{
	    elements.addElement(pr);
	}

}
