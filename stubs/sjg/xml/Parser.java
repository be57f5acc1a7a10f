/*
 * Stand-in for the sjg.xml parser, which no package registry serves: a small working
 * replacement written from this program's calls, on top of the JDK's own XML parser.
 */
package sjg.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;

public class Parser {

    /** Parses a whole stream; trailing NUL padding (from the file cipher) is ignored. Returns null on failure. */
    public static Document parse(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            byte[] data = in.readAllBytes();
            int end = data.length;
            while (end > 0 && (data[end - 1] == 0 || Character.isWhitespace(data[end - 1]))) {
                end--;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return new Document(factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(data, 0, end)).getDocumentElement());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
