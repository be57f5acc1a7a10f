/*
 * The constructor sets only the two ints. Both strings stay empty until assigned through the
 * public fields, and -1 is the default int.
 */
package Control;

/**
 * Holds two integers and two Strings.
 */
public final class IntPair {
  
  public int intValue = -1;
  public int secondIntValue = -1;
  public String stringValue = "";
  public String secondStringValue = "";
  
  public IntPair(int first, int second){
    intValue = first;
    secondIntValue = second;
  }

}
