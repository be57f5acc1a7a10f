package Control.blocks.state;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * A factory to create a StateBlock.
 */
final class StateBlockFactory extends BlockFactory2 {

    /**
     * Static, so all factory instances share the images last given to fromImages; before that call
     * they are null.
     */
    private static Image firstImage;
    private static Image secondImage;

    /**
     * Factory to create the state Block.
     * @return an state Block.
     */
    @Override
    public final Block createBlock() {
        return new StateBlock(firstImage, secondImage);
    }

    /**
     * Sets the images.
     * @param image        the icon base image.
     * @param scaledImage  the second icon image.
     * @return a Block.
     */
    @Override
    public final Block fromImages(final Image image,
                                  final Image scaledImage) {
        firstImage = image;
        secondImage = scaledImage;
        return new StateBlock(image, scaledImage);
    }

    /**
     * Factory method to create a <code>StateBlock</code> from an
     * XML Element.
     * @param xel an XML Element with layout and parameter information
     *            for this block.
     * @return an StateBlock with data from <code>xel</code>.
     */
    @Override
    public final Block fromXml(final Element xel) {
        final DPoint position = new DPoint(0, 0);
        String name = "";
        // Local slots start as null and 0 and are filled only from state elements found in the
        // XML.
        String[] states = new String[8];
        int[] stateValues = new int[8];
        int ioType = 0;

        for (Enumeration e = xel.elements("layout"); e.hasMoreElements();) {
            Element layout = (Element) e.nextElement();
            if (layout.hasAttribute("x")) {
                position.xCoord =
                    Integer.parseInt(layout.getAttribute("x").getValue());
            }
            if (layout.hasAttribute("y")) {
                position.yCoord =
                    Integer.parseInt(layout.getAttribute("y").getValue());
            }
        }

        for (Enumeration e = xel.elements("parameters");
             e.hasMoreElements();) {
            Element parameters = (Element) e.nextElement();

            for (Enumeration en = parameters.elements("name");
                 en.hasMoreElements();) {
                Element theName = (Element) en.nextElement();
                name = theName.getContents();
            }
            for (Enumeration en = parameters.elements("state");
                 en.hasMoreElements();) {
                Element istate = (Element) en.nextElement();
                // n defaults to -1, so a state element without n is ignored. An n of 8 or more
                // throws ArrayIndexOutOfBoundsException, and a non-numeric n or t throws
                // NumberFormatException.
                int n = -1;
                String s = "";
                int t = 0;

                if (istate.hasAttribute("n")) {
                    String v = istate.getAttribute("n").getValue();
                    n = Integer.parseInt(v);
                }
                if (istate.hasAttribute("s")) {
                    s = istate.getAttribute("s").getValue();
                }
                if (istate.hasAttribute("t")) {
                    String v = istate.getAttribute("t").getValue();
                    t = Integer.parseInt(v);
                }
                if (n >= 0) {
                    states[n] = s;
                    stateValues[n] = t;
                }
            }

            // A malformed stateiotype is swallowed rather than thrown, which leaves ioType at its
            // earlier value (0 if none came before).
            for (Enumeration e2 = parameters.elements("stateiotype");
                 e2.hasMoreElements();) {
                Element ioTypeEl = (Element) e2.nextElement();
                try {
                    ioType = Integer.parseInt(ioTypeEl.getContents());
                } catch (Exception e3) { }
            }
        }

        StateBlock block = new StateBlock(firstImage, secondImage);
        block.setName(name);
        block.setPosition(position);
        block.ioType = ioType;

        for (int i = 0; i < 8; i++) {
            // states missing from the XML stay at the block's defaults
            if (states[i] != null && states[i].length() != 0) {
                block.states[i] = states[i];
            }
            // A value of 0 is skipped because it already equals the default; negative values are
            // clamped to 0 by setStateValue.
            if (stateValues[i] != 0) {
                block.setStateValue(i, stateValues[i]);
            }
        }

        return block;
    }

    @Override
    public final Block fromBytes(final byte[] buf,
                                 final int offset) {
        int cursor, index;
        int xpos, ypos;

        Resources.readInt(buf, offset + 4);

        // Same layout as the SR latch record: a 14-byte prefix, then two counted runs of 2-byte
        // units before x and y.
        cursor = offset + 14;
        cursor += Resources.readShort(buf, offset + 10) * 2;
        cursor += Resources.readShort(buf, offset + 12) * 2;

        xpos = Resources.readShort(buf, cursor);
        ypos = Resources.readShort(buf, cursor + 2);
        // Steps past x and y; the next 2 bytes are read as block.index. States, name and ioType
        // are not read from the buffer.
        cursor += 4;

        DPoint position = new DPoint(xpos, ypos);
        StateBlock block =
            new StateBlock(firstImage, secondImage);
        index = Resources.readShort(buf, cursor);
        block.index = index;

        block.setPosition(position);

        return block;
    }

    @Override
    public final int getKind() {
        // Matches the blockType of 66 set in StateBlock.
        return 66;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_STATE");
    }

}
