/*
 * Holds a block's fill and border colors, size, label and scale in package-visible fields.
 */
package Control;

import java.awt.Color;

public final class BlockInfo {

     Color fillColor, borderColor;
     int size;
     String label;
     double scale;
}
