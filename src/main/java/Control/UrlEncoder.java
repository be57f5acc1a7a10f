/*
 * Escapes a string by replacing each &, <, >, % and backslash with its percent-encoded form,
 * copying every other character unchanged.
 */
package Control;

import java.util.Vector;

public final class UrlEncoder {

    public UrlEncoder () {
        escapes.removeAllElements ();
        EscapeRule e = new EscapeRule ('&', "%26");
        escapes.addElement (e);
        e = new EscapeRule ('<', "%3C");
        escapes.addElement (e);
        e = new EscapeRule ('>', "%3E");
        escapes.addElement (e);
        e = new EscapeRule ('%', "%25");
        escapes.addElement (e);
        e = new EscapeRule ('\\', "%5C");
        escapes.addElement (e);
        }

    /**
     * Throws NullPointerException for a null string; an empty string returns "".
     */
    public String escape (String s) {
        String r = "";
        for (int i = 0; i < s.length (); i++) {
            char c = s.charAt (i);
            char c2 = c;
            EscapeRule e = null;
            // Linear scan; the first rule whose symbol matches is used.
            for (int j = 0; j < escapes.size (); j++) {
                EscapeRule candidate = (EscapeRule) escapes.elementAt (j);
                if (candidate != null && candidate.symbol == c2) {
                    e = candidate;
                    break;
                    }
                }
            // Replacements are appended without being rescanned, so "a&b" becomes "a%26b" rather
            // than having its new % escaped again.
            if (e != null)
                r += e.replacement;
            else
                r += c;
            }
        return (r);
        }

    Vector escapes = new Vector ();
}
