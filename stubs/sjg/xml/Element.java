/*
 * Stand-in for the sjg.xml parser, which no package registry serves: an element over the JDK's DOM.
 */
package sjg.xml;

import java.util.Enumeration;
import java.util.Vector;
import org.w3c.dom.Node;

public class Element {

    private final org.w3c.dom.Element node;

    Element(org.w3c.dom.Element node) {
        this.node = node;
    }

    /** The direct children with this tag, in document order. */
    public Enumeration elements(String name) {
        Vector children = new Vector();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                children.add(new Element((org.w3c.dom.Element) n));
            }
        }
        return children.elements();
    }

    public boolean hasAttribute(String name) {
        return node.hasAttribute(name);
    }

    public Attribute getAttribute(String name) {
        return node.hasAttribute(name) ? new Attribute(node.getAttribute(name)) : null;
    }

    /** The element's text, entities and CDATA decoded. */
    public String getContents() {
        return node.getTextContent();
    }
}
