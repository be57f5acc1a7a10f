/*
 * Stand-in for the sjg.xml parser, which no package registry serves: an attribute's value.
 */
package sjg.xml;

public class Attribute {

    private final String value;

    Attribute(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
