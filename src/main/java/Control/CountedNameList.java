/*
 * Keeps two parallel vectors, names and counts, where each added name starts with a count of zero.
 */
package Control;

import java.util.Vector;

public final class CountedNameList {
    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside the list.
     */
    public Integer getCount (int i) {
        return ((Integer) counts.elementAt (i));
        }

    public void addName (String s) {
        names.addElement (s);
        counts.addElement (0);
        }

    Vector names = new Vector ();
    Vector counts = new Vector ();
}
