/*
 * Same layout as IntStringPairA: each constructor sets only its own pair, leaving the ints at -1
 * or the strings empty, and every field stays publicly writable.
 */
package Control;

/**
 * Holds two integers and two Strings.
 *
 */
public final class IntStringPairB {

    public int intValue = -1;
    public int secondIntValue = -1;
    public String stringValue = "";
    public String secondStringValue = "";

    public IntStringPairB(int first, int second) {
        intValue = first;
        secondIntValue = second;
    }

    public IntStringPairB(String first, String second) {
        stringValue = first;
        secondStringValue = second;
    }
}
