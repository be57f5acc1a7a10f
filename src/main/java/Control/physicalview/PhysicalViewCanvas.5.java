/*
 * Draws an I/O board image and labels its terminals with rotated text. drawTerminalLabels places
 * the image in a horizontal slot chosen by the board index. It then labels probes, relays, power
 * terminals, universal inputs and digital inputs, finding each terminal by the number at the end
 * of an OrderedName's sortName. The fields anchorY and limitY are shared scratch x-coordinates,
 * despite their names, and each section resets them before use. The relay pass must run before the
 * universal and digital passes because it moves line to the bottom edge and computes maximum,
 * which those passes use to place their labels.
 */
package Control.physicalview;
import Control.OrderedName;
import Control.Resources;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;

/** Panel that renders the physical view image.
 */
public class PhysicalViewCanvas extends JPanel {

    /**
     * Its width is the horizontal pitch between boards; its height places the image a quarter of
     * the way down.
     */
    private Dimension canvasSize;
    /**
     * Holds the last converted board image; when intuitiveIoImage reports a width of 0 or less,
     * the earlier conversion is drawn again.
     */
    private BufferedImage bufferedImage;
    private Image backgroundImage;
    private Image contactImage;
    private Image alarmImage;
    private Image intuitiveIoImage;
    private Image earthImage;
    private Image sensorImage;
    private Image extraImage;

    /**
     * Reused as the starting x-coordinate of whichever terminal row is being labelled, and
     * reassigned at the start of each pass.
     */
    private int anchorY;
    /**
     * Exclusive x-coordinate at which the relay and power terminal walk stops.
     */
    private int limitY;

    /** Draws the terminal image with its probe, relay, power, analog
     * and digital input labels.
     *
     * @param g Graphics object for rendering.
     * @param i Index of the board, used for the horizontal position.
     * @param vector Names of the terminals to be labelled.
     *
     */
    private void drawTerminalLabels(Graphics g, int i, Vector vector) {

        String title = null;
        int y, h, k;

        // getWidth returns -1 while the image is still loading, so the conversion is skipped until
        // real pixels exist.
        if (intuitiveIoImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(intuitiveIoImage);
        if (bufferedImage != null) {
            int imageWidth = bufferedImage.getWidth(this);
            int imageHeight = bufferedImage.getHeight(this);
            //Draw probe numbers and terminal number
            int x = (((canvasSize.width)) * i) + i;
            y = (((canvasSize.height) / 4)) + 16;
            g.drawImage(bufferedImage, x, y, this);
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2d = (Graphics2D) g;
            g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            AffineTransform oldTransform = g2d.getTransform();
            // The passes below depend on this sorted order, because some terminal numbers change
            // anchorY for later entries.
            Collections.sort(vector);
            anchorY = x + imageWidth / 2 + 89;
            // line starts at the bottom edge of the image, where probe labels hang.
            int line = y + imageHeight;

            //Write Probe Names
            FontMetrics fm = g.getFontMetrics();
            for (int a = 0; a < vector.size(); a++) {
                OrderedName text = (OrderedName) vector.elementAt(a);

                // The probe number is the last space-separated word of sortName; a last word that
                // is not an integer throws NumberFormatException.
                if (text.sortName.startsWith(Resources.getString("common.Probe"))) {
                    k = new Integer(text.sortName.substring(
                            text.sortName.lastIndexOf(" ") + 1, text.sortName.length()))
                            .intValue();
                    // Probes are 12 pixels apart, so probe 2 lands 24 pixels right of the anchor.
                    h = anchorY + (k * 12);
                    title = text.group;
                    g2d = (Graphics2D) g;
                    oldTransform = g2d.getTransform();
                    g.drawLine(h, line - 26, h, line + 7);
                    // Rotating by -90 degrees about the text origin makes the label read upward.
                    // Starting it at line + 9 + width puts its top just below the line end at line
                    // + 7.
                    g2d.rotate(-Math.PI / 2, h + 2, line + 9 + fm.stringWidth(title));
                    g2d.drawString(title, h + 2, line + 9 + fm.stringWidth(title));
                    g2d.setTransform(oldTransform);
                }
            } //end of the probes
            int v;
            // Only bottom-row relays update this. Universal and digital labels start this far
            // lower so they clear the relay text.
            int maximum = 0;     // widest relay label drawn below the board
            int terminal = 0;
            int relay = 1;
            String normalOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
            String commonLabel = Resources.getString("PhysicalViewCanvas.Common");
            String normalClosed = Resources.getString("PhysicalViewCanvas.Normally_Close");
            anchorY = x - 8;
            limitY = x + (imageWidth / 2) + 184;
            // line moves back to the top edge, because the first relay row is labelled above the
            // image.
            line = line - imageHeight;

            // relay groups and the Earth, 24V ground and 24V terminals
            for (int target = anchorY; target < limitY; target++) {
                if (terminal == 36) {
                    title = Resources.getString("PhysicalViewCanvas.Earth");
                }
                else if (terminal == 37) {
                    title = Resources.getString("PhysicalViewCanvas.24VGround");
                }
                else if (terminal == 38) {
                    title = Resources.getString("PhysicalViewCanvas.24V");
                }
                fm = g.getFontMetrics();

                // A slot divisible by 3 begins a new relay group, so it gets the large gap.
                if (((terminal % 3) == 0) && (terminal < 39))
                    target += 37;
                else
                    target += 5;
                if (terminal == 18)
                    target += 40;
                // second row of terminals
                if (terminal == 18) {
                    anchorY = x + 29;
                    line = line + imageHeight;
                    target = anchorY;
                }
                g2d = (Graphics2D) g;
                oldTransform = g2d.getTransform();
                // Slots 36 to 38 are the Earth, 24V ground and 24V terminals. line is now the
                // bottom edge, so subtracting imageHeight draws them along the top edge.
                if ((terminal > 35) && (terminal < 39)) {
                    g.drawLine(target + 38, line - 11 - (imageHeight),
                            target + 38, line + 7 - (imageHeight));
                    g2d.rotate(-Math.PI / 2, target + 42, (line) - 15 - (imageHeight));
                    g2d.drawString(title, target + 42, (line) - 15 - (imageHeight));
                    g2d.setTransform(oldTransform);
                    target += 2;
                }
                // relays
                oldTransform = g2d.getTransform();
                // Slots 0, 3, ..., 33 carry relays 1 to 12. relay counts up only on these slots.
                if (((terminal % 3) == 0) && (terminal < 35)) {
                    for (int count = 0; count < vector.size(); count++) {
                        OrderedName text = (OrderedName) vector.elementAt(count);

                        if (text.sortName.startsWith(
                                Resources.getString("PhysicalViewCanvas.Relay"))) {
                            String relayNumber = text.sortName.substring(
                                    text.sortName.lastIndexOf(" ") + 1,
                                    text.sortName.length());

                            // The relay number is compared as text, so only an exact decimal match
                            // with the counter is accepted.
                            if (relayNumber.equalsIgnoreCase(new Integer(relay).toString())) {
                                // Relays 1 to 6, on the top row, read Common, Normally open,
                                // Normally closed from left to right, with their text above the
                                // image. The group name sits above the Normally open label.
                                if (terminal < 18) {
                                    // draw the relays vertically
                                    title = text.group;
                                    g.drawLine(target, line - 11, target, line + 7);
                                    g2d.rotate(-Math.PI / 2, target + 4, line - 15);
                                    g2d.drawString(commonLabel, target + 4, line - 15);
                                    g2d.setTransform(oldTransform);
                                    g.drawLine(target + 8, line - 11, target + 8, line + 7);
                                    g2d.rotate(-Math.PI / 2, target + 10, line - 15);
                                    g2d.drawString(normalOpen, target + 10, line - 15);
                                    g2d.setTransform(oldTransform);
                                    g.drawLine(target + 16, line - 11, target + 16, line + 7);
                                    g2d.rotate(-Math.PI / 2, target + 18, line - 15);
                                    g2d.drawString(normalClosed, target + 18, line - 15);
                                    g2d.setTransform(oldTransform);
                                    g2d.rotate(-Math.PI / 2, target + 10, line - 20 - fm.stringWidth(normalOpen));
                                    g2d.drawString(title, target + 10, line - 20 - fm.stringWidth(normalOpen));
                                    g2d.setTransform(oldTransform);

                                }
                                else {
                                    // Relays 7 to 12, on the bottom row, use the reverse order,
                                    // Normally closed, Normally open, Common, with their text
                                    // below the image.
                                    title = text.group;
                                    g.drawLine(target, line - 11, target, line + 7);
                                    g2d.rotate(-Math.PI / 2, target + 2, (line) + 9 + (fm.stringWidth(normalClosed)));
                                    g2d.drawString(normalClosed, target + 2, (line) + 9 + (fm.stringWidth(normalClosed)));
                                    g2d.setTransform(oldTransform);
                                    g.drawLine(target + 8, line - 11, target + 8, line + 7);
                                    g2d.rotate(-Math.PI / 2, target + 10, (line) + 9 + (fm.stringWidth(normalOpen)));
                                    g2d.drawString(normalOpen, target + 10, (line) + 9 + (fm.stringWidth(normalOpen)));
                                    g2d.setTransform(oldTransform);
                                    g.drawLine(target + 16, line - 11, target + 16, line + 7);
                                    g2d.rotate(-Math.PI / 2, target + 18, (line) + 9 + (fm.stringWidth(commonLabel)));
                                    g2d.drawString(commonLabel, target + 18, (line) + 9 + (fm.stringWidth(commonLabel)));
                                    g2d.setTransform(oldTransform);
                                    g2d.rotate(-Math.PI / 2, target + 10, (line) + 9 + (fm.stringWidth(normalOpen)) + 9 + (fm.stringWidth(title)));
                                    g2d.drawString(title, target + 10, (line) + 9 + (fm.stringWidth(normalOpen)) + 11 + (fm.stringWidth(title)));
                                    g2d.setTransform(oldTransform);

                                    // Approximate depth of the Normally open label plus the group
                                    // name below the board, plus spacing.
                                    v = fm.stringWidth(normalOpen) + fm.stringWidth(title) + 20;
                                    if (v > maximum)
                                        maximum = v;
                                }
                                // Only the first entry matching this relay number is drawn.
                                break;
                            }
                        }
                    }
                    relay++;
                }
                terminal++;
            } //end of for loop                

            // Universal terminals are 12 pixels apart from x + 202. Terminal 3 is nudged 2 pixels
            // left, and the nudge is undone afterwards.
            anchorY = x + 202;
            // universal (analog) terminals
            for (int a = 0; a < vector.size(); a++) {
                OrderedName text = (OrderedName) vector.elementAt(a);

                if (text.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal"))) {
                    k = new Integer(text.sortName.substring(
                            text.sortName.lastIndexOf(" ") + 1, text.sortName.length()))
                            .intValue();
                    title = text.group;

                    g2d = (Graphics2D) g;
                    oldTransform = g2d.getTransform();

                    // Analog and sensor inputs are drawn 6 pixels left of other universal modes.
                    // For example, k = 2 puts the line at x + 225 instead of x + 231.
                    if ((text.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In")))
                            || (text.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR")))) {
                        if (k == 3)
                            anchorY = anchorY - 2;
                        h = anchorY + (k * 12);
                        // The line runs down past the relay labels to line + maximum, and the name
                        // starts 10 pixels below that.
                        g.drawLine((h - 1), line - 26, (h - 1), line + maximum);
                        g2d.rotate(-Math.PI / 2, h + 2, line + 10 + maximum + fm.stringWidth(title));
                        g2d.drawString(title, h + 2, line + 10 + maximum + fm.stringWidth(title));
                        g2d.setTransform(oldTransform);
                        if (k == 3)
                            anchorY = anchorY + 2;
                    }
                    else {
                        if (k == 3)
                            anchorY = anchorY - 2;
                        h = anchorY + (k * 12);
                        g.drawLine(h + 5, line - 26, h + 5, line + maximum);
                        g2d.rotate(-Math.PI / 2, h + 8, line + 10 + maximum + fm.stringWidth(title));
                        g2d.drawString(title, h + 8, line + 10 + maximum + fm.stringWidth(title));
                        g2d.setTransform(oldTransform);
                        if (k == 3)
                            anchorY = anchorY + 2;
                    }
                }
            } //end of the Analog terminals                    

            // Digital inputs are 12 pixels apart from x + 44.
            anchorY = x + 44;
            // digital input terminals
            int terminals;
            for (int counter = 0; counter < vector.size(); counter++) {
                OrderedName text = (OrderedName) vector.elementAt(counter);

                if (text.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Input"))) {
                    terminals = new Integer(text.sortName.substring(
                            text.sortName.lastIndexOf(" ") + 1, text.sortName.length()))
                            .intValue();
                    // This +10 is never undone, so every input that comes after 7 in the sorted
                    // vector is also shifted right by 10. For example, input 7 lands at x + 57 +
                    // 84 = x + 141, and input 8 at x + 54 + 96 = x + 150.
                    if (terminals == 7)
                        anchorY = anchorY + 10;
                    if ((terminals == 3) || (terminals == 7))
                        anchorY = anchorY + 3;
                    if (terminals == 11)
                        anchorY = anchorY - 2;
                    h = anchorY + (terminals * 12);
                    title = text.group;
                    g2d = (Graphics2D) g;
                    oldTransform = g2d.getTransform();
                    g.drawLine(h, line - 26, h, line + maximum);
                    g2d.rotate(-Math.PI / 2, h + 2, line + 10 + maximum + fm.stringWidth(title));
                    g2d.drawString(title, h + 2, line + 10 + maximum + fm.stringWidth(title));
                    g2d.setTransform(oldTransform);
                    if ((terminals == 3) || (terminals == 7))
                        anchorY = anchorY - 3;
                    if (terminals == 11)
                        anchorY = anchorY + 2;
                }
            } //end of the digital inputs  

            // Restores the transform saved last, so later drawing on g is not rotated.
            g2d.setTransform(oldTransform);

        } //end of buffered        

    }
}
