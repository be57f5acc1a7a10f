/*
 * Stand-in for the sjg.xml parser, which no package registry serves: a parsed document.
 */
package sjg.xml;

public class Document {

    private final Element root;

    Document(org.w3c.dom.Element root) {
        this.root = new Element(root);
    }

    public Element getRoot() {
        return root;
    }
}
