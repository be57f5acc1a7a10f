/*
 * Represents a static text label on the control layout, holding its text, font family, point size,
 * bold and italic flags and a position. A block can be built empty, from an XML element or from a
 * binary record, and it writes itself back through toXml and writeBinary. The binary reader and
 * writer share one field order. paint draws the text scaled by a zoom factor and caches the font
 * metrics; containsPoint and intersects need those metrics to size the text box, so both return
 * false until the block has been painted once. Editing goes through a TextBlockDialog attached
 * with setDialog.
 */
package Control;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import sjg.xml.Element;

public final class TextBlock extends Block {

    /**
     * Localised label loaded once in the static initializer. It serves as the display name of
     * every text block and as the starting text of a new one.
     */
    private static String defaultText;
    public String fontName;
    public int fontSize;
    public boolean bold;
    public boolean italic;
    /**
     * Metrics of the scaled font from the most recent paint. The field is null until the first
     * paint, and the hit-test methods read it to find the width and height of the text box.
     */
    private FontMetrics metrics;
    /**
     * Editor opened by showDialog. It stays null until setDialog is called, so setDialog must run
     * before showDialog.
     */
    private TextBlockDialog dialog;

    public TextBlock() {
        fontName = "SansSerif";
        fontSize = 11;
        bold = false;
        italic = false;
        blockType = 20;
        name = defaultText;
        initDefaults();
    }

    /**
     * Reads an element of the shape written by toXml: text, font and style come from each
     * parameters child, and the position comes from the layout children. When a tag repeats, the
     * last one read wins. Any attribute that is absent keeps the SansSerif, size 11, plain
     * default.
     */
    public TextBlock(Element element) {
        fontName = "SansSerif";
        fontSize = 11;
        bold = false;
        italic = false;
        initDefaults();
        UrlEncoder escaper = new UrlEncoder();
        Enumeration enumeration;
        Enumeration fonts;
        Enumeration styles;
        for (enumeration = element.elements("parameters"); enumeration.hasMoreElements();) {
            Element parameters = (Element) enumeration.nextElement();
            for (Enumeration names = parameters.elements("name"); names.hasMoreElements();) {
                Element nameElement = (Element) names.nextElement();
                name = nameElement.getContents();
                String s = name;
                String decoded = "";
                int j = 0;
                // "%xx" sequences are replaced by the symbol of the matching escape rule
                for (int l = s.length(); j < l;) {
                    char c = s.charAt(j);
                    // A '%' among the last two characters cannot start a full three-character
                    // code, so it is copied literally; "ab%4" keeps "%4". A code with no matching
                    // rule is dropped: all three characters are skipped and nothing is appended.
                    if (j < l - 2 && c == '%') {
                        String code = s.substring(j, j + 3);
                        EscapeRule escaperule = null;
                        // Linear scan of the escape rules. The first rule whose replacement equals
                        // the code wins, and null entries are skipped.
                        for (int k = 0; k < escaper.escapes.size(); k++) {
                            EscapeRule candidate;
                            if ((candidate = (EscapeRule) escaper.escapes.elementAt(k)) != null && candidate.replacement.equals(code)) {
                                escaperule = candidate;
                                break;
                            }
                        }

                        if (escaperule != null) {
                            decoded = decoded + escaperule.symbol;
                        }
                        j += 3;
                    } else {
                        decoded = decoded + c;
                        j++;
                    }
                }

                name = decoded;
            }

            for (fonts = parameters.elements("font"); fonts.hasMoreElements();) {
                Element fontElement;
                if ((fontElement = (Element) fonts.nextElement()).hasAttribute("name")) {
                    fontName = fontElement.getAttribute("name").getValue();
                }
                if (fontElement.hasAttribute("size")) {
                    fontSize = Integer.parseInt(fontElement.getAttribute("size").getValue());
                }
            }

            for (styles = parameters.elements("style"); styles.hasMoreElements();) {
                Element styleElement;
                if ((styleElement = (Element) styles.nextElement()).hasAttribute("bold")) {
                    String boldValue;
                    // Only "true", in any letter case, turns the style on. Any other value turns
                    // it off, so bold="yes" gives plain text.
                    if ((boldValue = styleElement.getAttribute("bold").getValue()).equalsIgnoreCase("true")) {
                        bold = true;
                    } else {
                        bold = false;
                    }
                }
                if (styleElement.hasAttribute("italic")) {
                    String italicValue;
                    if ((italicValue = styleElement.getAttribute("italic").getValue()).equalsIgnoreCase("true")) {
                        italic = true;
                    } else {
                        italic = false;
                    }
                }
            }

        }

        // The position defaults to the origin when there is no layout element or attribute.
        // Coordinates are parsed as whole numbers, so a value such as "12.5" throws
        // NumberFormatException.
        DPoint dpoint = new DPoint(0.0D, 0.0D);
        for (enumeration = element.elements("layout"); enumeration.hasMoreElements();) {
            Element layout;
            if ((layout = (Element) enumeration.nextElement()).hasAttribute("x")) {
                dpoint.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            }
            if (layout.hasAttribute("y")) {
                dpoint.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
            }
        }

        setPosition(dpoint);
    }

    /**
     * Reads the record that writeBinary produces, starting at offset.
     */
    public TextBlock(byte data[], int offset) {
        fontName = "SansSerif";
        fontSize = 11;
        bold = false;
        italic = false;
        initDefaults();
        // Skips the 14-byte header (record length, block type, a four-byte value, subtype and two
        // zero shorts) and the data-length short, so pos lands on the flags.
        int pos = offset + 14 + 2;
        int flags;
        // Bit 1 marks bold and bit 2 marks italic. Bit 0x8000 signals that a font-name field
        // follows the text.
        if (((flags = Resources.readShort(data, pos)) & 1) != 0) {
            bold = true;
        }
        if ((flags & 2) != 0) {
            italic = true;
        }
        pos += 2;
        fontSize = Resources.readShort(data, pos);
        pos += 2;
        int nameLength = Resources.readShort(data, pos);
        pos += 2;
        // The text bytes are decoded with the platform default charset, matching the getBytes call
        // in writeBinary.
        String s = new String(data, pos, nameLength);
        pos += nameLength;

        name = s;
        // a font name is stored only when it differs from SansSerif
        if ((flags & 0x8000) != 0) {
            int fontNameLength = Resources.readShort(data, pos);
            pos += 2;
            String s1 = new String(data, pos, fontNameLength);
            pos += fontNameLength;

            fontName = s1;
        }
        int x = Resources.readShort(data, pos);
        pos += 2;
        int y = Resources.readShort(data, pos);
        setPosition(new DPoint(x, y));
        imageObserver = RDMControlEditor.drawingPane;
    }

    @Override
    public final String getDisplayName() {
        return defaultText;
    }

    /**
     * Shared by all three constructors. The XML and binary constructors then overwrite name with
     * the stored text.
     */
    private void initDefaults() {
        blockType = 20;
        name = defaultText;
        imageObserver = RDMControlEditor.drawingPane;
    }

    /**
     * Builds a new block through the default constructor and copies position, observer, text, font
     * and style. metrics and dialog are not copied, so the copy fails hit tests until it is
     * painted and needs setDialog before showDialog.
     */
    @Override
    public final Block duplicate() {
        TextBlock textblock;
        (textblock = new TextBlock()).setPosition(position);
        textblock.imageObserver = imageObserver;
        textblock.setName(name);
        textblock.fontName = fontName;
        textblock.fontSize = fontSize;
        textblock.bold = bold;
        textblock.italic = italic;
        return textblock;
    }

    /**
     * Text blocks carry no runtime values, so nothing is read here.
     */
    @Override
    public final void readValues(Hashtable hashtable, double ad[]) {
    }

    @Override
    public final void showDialog(boolean flag) {
        // The flag is ignored; the dialog loads the block's values itself when it is made visible.
        dialog.setVisible(true);
    }

    @Override
    public final void paint(Graphics g, double val) {
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        // Style bits 1 and 2 are the AWT Font.BOLD and Font.ITALIC constants, so bold plus italic
        // gives 3.
        int i = 0;
        if (bold) {
            i = 1;
        }
        if (italic) {
            i |= 2;
        }
        int j;
        // The point size scales with the zoom factor val and is truncated; size 11 at val 1.5
        // becomes 16.
        int k = (int) ((j = fontSize) * val);
        Font font = g.getFont();
        g.setFont(new Font(fontName, i, k));
        // The metrics are kept for hit testing and reflect the scaled font.
        metrics = g.getFontMetrics();
        metrics.stringWidth(name);
        int l = metrics.getHeight();
        DPoint dpoint = new DPoint(position.xCoord * val, position.yCoord * val);
        // drawString takes the baseline, so adding the font height makes position the top-left
        // corner of the text box.
        g.drawString(name, (int) dpoint.xCoord, (int) dpoint.yCoord + l);
        // Restores the caller's font so later drawing is unaffected.
        g.setFont(font);
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_STATIC_TEXT");
    }

    /**
     * Tests in zoomed coordinates: the origin is scaled by val, and the cached metrics are already
     * scaled. The bounds are strict, so a point exactly on an edge misses.
     */
    @Override
    public final boolean containsPoint(DPoint dpoint, double val) {
        if (metrics != null) {
            int i = metrics.stringWidth(name);
            int j = metrics.getHeight();
            DPoint origin = new DPoint(position.xCoord * val, position.yCoord * val);
            boolean flag;
            return flag = dpoint.xCoord > origin.xCoord && dpoint.xCoord < origin.xCoord + (double) i && dpoint.yCoord > origin.yCoord && dpoint.yCoord < origin.yCoord + (double) j;
        } else {
            return false;
        }
    }

    @Override
    public final boolean intersects(Rectangle rectangle, double val) {
        if (metrics != null) {
            // Dividing the zoomed metrics by val converts the box back to unzoomed units, because
            // here the rectangle is compared against the unscaled position. At val 2, text 40
            // pixels wide counts as 20.
            int i = (int) ((double) metrics.stringWidth(name) / val);
            int j = (int) ((double) metrics.getHeight() / val);
            DPoint dpoint = new DPoint(position.xCoord, position.yCoord);
            Point topLeft = new Point((int) dpoint.xCoord, (int) dpoint.yCoord);
            Point topRight = new Point((int) dpoint.xCoord + i, (int) dpoint.yCoord);
            Point bottomLeft = new Point((int) dpoint.xCoord, (int) dpoint.yCoord + j);
            Point bottomRight = new Point((int) dpoint.xCoord + i, (int) dpoint.yCoord + j);
            // Returns true only when a corner of the text box lies inside the rectangle. A
            // rectangle that sits wholly within the text box and covers no corner gives false.
            if (rectangle.contains(topLeft) || rectangle.contains(topRight) || rectangle.contains(bottomLeft) || rectangle.contains(bottomRight)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toXml(Hashtable hashtable) {
        // The booleans are written as true or false, which the XML constructor reads back. The
        // text passes through Resources.escapeXml, but the font name is written as it is.
        return new StringBuffer().append(toBlockXml()).append("<parameters>\n").append("<name>").append(Resources.escapeXml(name)).append("</name>\n").append("<font name=\"").append(fontName).append("\" size=\"").append(fontSize).append("\" />\n").append("<style bold=\"").append(bold).append("\" italic=\"").append(italic).append("\" />\n").append("</parameters>\n").append(toLayoutXml()).toString();
    }

    /**
     * Writes the record that the binary constructor reads and returns its byte count, which is
     * also stored in the record's first two bytes.
     */
    @Override
    public final int writeBinary(byte buffer[], int offset, Hashtable hashtable) {
        int length = 0;
        int start = offset;
        // the record length is written at the start once it is known
        offset += 2;
        length += 2;
        Resources.writeShort(buffer, offset, blockType);
        offset += 2;
        length += 2;
        Resources.writeInt(buffer, offset, 1610612736);
        offset += 4;
        length += 4;
        Resources.writeShort(buffer, offset, subType);
        offset += 2;
        length += 2;
        Resources.writeShort(buffer, offset, 0);
        offset += 2;
        length += 2;
        Resources.writeShort(buffer, offset, 0);
        offset += 2;
        length += 2;
        int flags = 0;
        // dataLength counts four bytes up front. It then adds two plus the byte length for the
        // text and, when present, for the font name.
        int dataLength = 4;
        if (bold) {
            flags = 1;
        }
        if (italic) {
            flags |= 2;
        }
        byte fontBytes[] = fontName.getBytes();
        // The binary constructor falls back to SansSerif, so that name is omitted and the 0x8000
        // flag stays clear.
        if (!fontName.equals("SansSerif")) {
            flags |= 0x8000;
            dataLength += 2 + fontBytes.length;
        }
        String s;
        // The stored text is the XML-escaped form of name, and its length field counts the bytes
        // of that form, not the characters of name.
        byte nameBytes[] = (s = Resources.escapeXml(name)).getBytes();
        dataLength += 2 + nameBytes.length;
        Resources.writeShort(buffer, offset, dataLength);
        offset += 2;
        length += 2;
        Resources.writeShort(buffer, offset, flags);
        offset += 2;
        length += 2;
        Resources.writeShort(buffer, offset, fontSize);
        offset += 2;
        length += 2;
        Resources.writeShort(buffer, offset, nameBytes.length);
        offset += 2;
        length += 2;
        for (int n = 0; n < nameBytes.length; n++) {
            buffer[offset++] = nameBytes[n];
            length++;
        }

        if ((flags & 0x8000) != 0) {
            Resources.writeShort(buffer, offset, fontBytes.length);
            offset += 2;
            length += 2;
            for (int n = 0; n < fontBytes.length; n++) {
                buffer[offset++] = fontBytes[n];
                length++;
            }

        }
        // Coordinates are truncated to whole numbers and written as shorts.
        Resources.writeShort(buffer, offset, (int) position.xCoord);
        offset += 2;
        length += 2;
        Resources.writeShort(buffer, offset, (int) position.yCoord);
        // offset is not advanced after y because nothing follows, but length still counts its two
        // bytes. For the text "Hi" in SansSerif, dataLength is 8 and the record is 28 bytes.
        length += 2;
        Resources.writeShort(buffer, start, length);
        return length;
    }

    public final void setDialog(TextBlockDialog dialog) {
        this.dialog = dialog;
    }

    static {
        // Runs when the class initialises, before any constructor reads the field.
        defaultText = Resources.getString("S.IDS_STATIC_TEXT");
    }
}
