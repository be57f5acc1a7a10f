/*
 * Pairs one character with the text that replaces it when a string is escaped.
 */
package Control;

public final class EscapeRule {
    public EscapeRule (char c, String s) {
        symbol = c;
        replacement = s;
        }
    public char symbol;
    public String replacement;
}
