/*
 * Paints a wiring diagram of an I/O board in three variants: volts, volts with probes, and
 * milliamp. Each variant draws its own board image, fixes a horizontal reference point from that
 * image, draws three fixed supply terminals, and then draws one labelled terminal line per port.
 * Ports come from a sorted Vector of OrderedName entries and are placed by the text prefix and the
 * trailing number of their sort name. The panel methods share the fields bufferedImage and
 * anchorX, so each call overwrites what the last one left. Every rotated label is drawn after
 * saving the Graphics2D transform and is followed by restoring it.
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

public class PhysicalViewCanvas extends JPanel {
    /**
     * Size of one panel slot, multiplied by the offset to find a panel's left edge; it must be set
     * before any paint method runs or the width lookup throws NullPointerException.
     */
    private Dimension canvasSize;
    /**
     * Holds the most recent image conversion and is shared by all paint methods; a method replaces
     * it only when its own source image reports a positive width, otherwise it draws whatever the
     * field already holds, or nothing when the field is null.
     */
    private BufferedImage bufferedImage;
    private Image backgroundImage;
    private Image contactImage;
    private Image alarmImage;
    private Image connectorImage;
    private Image sensorImage;
    private Image milliampInOutImage;
    private Image voltsOutImage;
    private Image extraImage;
    private Image ioBoardImage;
    /**
     * Horizontal reference for the current panel, written by each paint method after it draws its
     * image; every terminal x position below is an offset to the left of this value.
     */
    private int anchorX;

    /**
     * Draws the sensor-board image and labels the supply terminals, the volts input, the probes
     * and up to six relay positions, sorting portInfo in place first; the caller's Vector is
     * reordered as a side effect.
     */
    private void paintVoltsPanel(Graphics g, int offset, Vector portInfo) {
        // Image.getWidth returns -1 while the width is not yet known, so the image is converted
        // only once it has loaded enough to report a size.
        if (this.sensorImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(this.sensorImage);

        if (bufferedImage != null) {
            int imageW = bufferedImage.getWidth(this);
            int imageH = bufferedImage.getHeight(this);
            // Panels sit side by side: with width 200 and offset 1 the image starts at x 201, and
            // with offset 0 at x 0.
            int imageX = canvasSize.width * offset + offset;
            // All panels share the same top edge, a quarter of the canvas height plus 16 pixels.
            int imageStartY = canvasSize.height / 4 + 16;
            g.drawImage(bufferedImage, imageX, imageStartY, this);
            // Example: imageX 201 and an image 400 wide give anchorX = 201 + 200 + 165 = 566, so
            // the supply terminals below fall at x 306, 293 and 278.
            anchorX = imageX + imageW / 2 + 165;
            int bottomY = imageStartY + imageH;
            int topY = imageStartY;

            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2d = (Graphics2D) g;
            g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            // The untouched transform is kept so each rotated label can be undone before the next
            // one is drawn; without the restore every later rotation would add to the last.
            AffineTransform at = g2d.getTransform();
            String normallyOpenStr = Resources.getString("PhysicalViewCanvas.Normally_open");
            String commonStr = Resources.getString("PhysicalViewCanvas.Common");
            String normallyCloseStr = Resources.getString("PhysicalViewCanvas.Normally_Close");
            // Sorting uses the elements' natural ordering, so every element must be an OrderedName
            // that can be compared with the others, or the sort throws ClassCastException.
            Collections.sort(portInfo);
            FontMetrics fm = g.getFontMetrics();

            /* draw the supply terminal lines */
            int nX = anchorX - 180 - 80;
            // The three supply terminals sit 260 pixels left of anchorX, 13 and 15 pixels apart,
            // each line running from 21 pixels inside the image's bottom edge to 7 pixels below
            // it.
            g.drawLine(nX, bottomY - 21, nX, bottomY + 7);
            // Rotating a quarter turn about the label's own start point makes the text run
            // downward from just under the end of the line.
            g2d.rotate(Math.PI / 2, nX - 2, bottomY + 9);
            g2d.drawString(Resources.getString("PhysicalIOInfo.Live"), nX - 2, bottomY + 9);
            g2d.setTransform(at);

            g.drawLine(nX - 13, bottomY - 21, nX - 13, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 15, bottomY + 9);
            // The middle supply terminal is labelled with the same string that relays use for
            // their normally-closed contact.
            g2d.drawString(normallyCloseStr, nX - 15, bottomY + 9);
            g2d.setTransform(at);

            g.drawLine(nX - 28, bottomY - 21, nX - 28, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 30, bottomY + 9);
            g2d.drawString(Resources.getString("PhysicalIOInfo.Neutral"), nX - 30, bottomY + 9);
            g2d.setTransform(at);

            // The prefix checks are independent ifs rather than else-ifs, so a name that matched
            // more than one prefix would be drawn once per match; an empty Vector leaves only the
            // image and the supply terminals.
            for (int t = 0; t < portInfo.size(); t++) {
                OrderedName name = (OrderedName) portInfo.elementAt(t);
                String currentName = name.sortName;
                String currentGroup = name.group;
                // Every volts input is drawn at the same column, 169 pixels left of anchorX, with
                // a longer line that starts 45 pixels inside the bottom edge.
                if (currentName.startsWith(Resources.getString("S.voltsInput"))) {
                    int x = anchorX - 169;
                    g.drawLine(x, bottomY - 45, x, bottomY + 7);
                    g2d.rotate(Math.PI / 2, x - 2, bottomY + 9);
                    g2d.drawString(currentGroup, x - 2, bottomY + 9);
                    g2d.setTransform(at);
                }
                if (currentName.startsWith(Resources.getString("common.Probe"))) {
                    // The number after the last space is the probe number; a name with no space
                    // parses the whole string, and a non-numeric suffix throws
                    // NumberFormatException and aborts the rest of this paint.
                    int reachIndex = currentName.lastIndexOf(" ") + 1;
                    int probeIndex = new Integer(currentName.substring(reachIndex, currentName.length())).intValue();
                    String groupName = currentGroup;
                    // Probes 0 to 6 get individual columns along the top edge; every probe
                    // numbered 7 or more is drawn at one shared column on the bottom edge.
                    if (probeIndex < 7) {
                        // Columns step 21 pixels left per probe, with an extra 3-pixel shift for
                        // every probe except 3: with anchorX 566, probe 2 gives x = 566 - 63 - 3 =
                        // 500 and the line is drawn at 497.
                        int x = anchorX - (21 * (1 + probeIndex));
                        if (probeIndex != 3)
                            x -= 3;
                        g.drawLine(x - 3, topY - 75, x - 3, topY + 32);
                        // Starting the label its own width above topY - 80 makes the
                        // downward-running text end 5 pixels above the line's top, so it hangs
                        // right above the line whatever its length.
                        g2d.rotate(Math.PI / 2, (x - 5), (topY - 80 - fm.stringWidth(groupName)));
                        g2d.drawString(groupName, (x - 5), (topY - 80 - fm.stringWidth(groupName)));
                        g2d.setTransform(at);
                    } else {
                        int x = anchorX - 159;
                        g.drawLine(x, bottomY - 45, x, bottomY + 7);
                        g2d.rotate(Math.PI / 2, x - 2, bottomY + 9);
                        g2d.drawString(groupName, x - 2, bottomY + 9);
                        g2d.setTransform(at);
                    }
                }
                // A relay's trailing number picks its side: relays 1 to 3 go on the bottom edge
                // and relays numbered 4 or more go on the top edge.
                if (currentName.startsWith(Resources.getString("PhysicalViewCanvas.Relay")))
                {
                    int reachIndex = currentName.lastIndexOf(" ") + 1;
                    int lastIndex = new Integer(currentName.substring(reachIndex, currentName.length())).intValue();
                    String relName = currentGroup;
                    if (lastIndex < 4) {
                        // Lower relays step 87 pixels left from anchorX, with relay 3 moved 4
                        // pixels further: with anchorX 566, relays 1, 2 and 3 land at 566, 479 and
                        // 388.
                        int x = anchorX - (87 * (lastIndex - 1));
                        if (lastIndex == 3)
                            x -= 4;

                        g.drawLine(x, bottomY - 21, x, bottomY + 7);
                        g2d.rotate(Math.PI / 2, x - 2, (bottomY + 9));
                        g2d.drawString(commonStr, x - 2, (bottomY + 9));
                        g2d.setTransform(at);
                        // The relay's group name goes 41 pixels below the common label on the same
                        // column, so it reads as a second line under the contact labels.
                        g2d.rotate(Math.PI / 2, x - 2, (bottomY + 50));
                        g2d.drawString(relName, x - 2, (bottomY + 50));
                        g2d.setTransform(at);

                        g.drawLine(x - 13, bottomY - 21, x - 13, bottomY + 7);
                        g2d.rotate(Math.PI / 2, (x - 15), (bottomY + 9));
                        g2d.drawString(normallyOpenStr, (x - 15), (bottomY + 9));
                        g2d.setTransform(at);

                        g.drawLine(x - 28, bottomY - 21, x - 28, bottomY + 7);
                        g2d.rotate(Math.PI / 2, (x - 30), (bottomY + 9));
                        g2d.drawString(normallyCloseStr, (x - 30), (bottomY + 9));
                        g2d.setTransform(at);
                    } else {
                        // Upper relays step 89 pixels left starting at relay 4: relay 4 sits at
                        // anchorX and relay 5 at anchorX - 89, with contacts ordered normally
                        // closed, normally open, common from right to left, the reverse of the
                        // bottom edge.
                        int x = anchorX - ((89) * (lastIndex - 4));
                        g.drawLine(x - 3, topY - 21, x - 3, topY + 17);
                        // Each contact label's start is set back by its own width so that every
                        // label ends 4 pixels above the line's top, 25 pixels above topY.
                        g2d.rotate(Math.PI / 2, (x - 5), (topY - 25 - fm.stringWidth(normallyCloseStr)));
                        g2d.drawString(normallyCloseStr, (x - 5), (topY - 25 - fm.stringWidth(normallyCloseStr)));
                        g2d.setTransform(at);
                        g.drawLine(x - 16, topY - 21, x - 16, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 18), (topY - 25 - fm.stringWidth(normallyOpenStr)));
                        g2d.drawString(normallyOpenStr, (x - 18), (topY - 25 - fm.stringWidth(normallyOpenStr)));
                        g2d.setTransform(at);
                        g.drawLine(x - 29, topY - 21, x - 29, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 31), (topY - 25 - fm.stringWidth(commonStr)));
                        g2d.drawString(commonStr, (x - 31), (topY - 25 - fm.stringWidth(commonStr)));
                        g2d.setTransform(at);
                        // The relay name is stacked above the common label with a 5-pixel gap, so
                        // its start is set back by both label widths.
                        g2d.rotate(Math.PI / 2, (x - 31),
                                (topY - 30 - fm.stringWidth(commonStr) - fm.stringWidth(relName)));
                        g2d.drawString(relName, (x - 31), (topY - 30 - fm.stringWidth(commonStr) - fm.stringWidth(relName)));
                        g2d.setTransform(at);
                    }
                }

            }
        }

    }
    /**
     * Same layout as paintVoltsPanel but drawn on the connector image: each volts input gets its
     * own column from its trailing number, all probes go on the top edge, and lower relay 3 has no
     * extra shift.
     */
    private void paintVoltsProbePanel(Graphics g, int offset, Vector portInfo)
    {
        // Converts only after the connector image reports a positive width; if it has not, the
        // previously held bufferedImage is drawn in its place.
        if (connectorImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(connectorImage);

        if (bufferedImage != null)
        {
            int imageW = bufferedImage.getWidth(this);
            int imageH = bufferedImage.getHeight(this);
            int imageX = canvasSize.width * offset + offset;
            int imageStartY = canvasSize.height / 4 + 16;
            g.drawImage(bufferedImage, imageX, imageStartY, this);
            // The same +165 rule as in paintVoltsPanel, so the terminal offsets below line up with
            // the connector image in the same way.
            anchorX = imageX + imageW / 2 + 165;
            int bottomY = imageStartY + imageH;
            int topY = imageStartY;

            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2d = (Graphics2D) g;
            g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            AffineTransform at = g2d.getTransform();
            String normallyOpenStr = Resources.getString("PhysicalViewCanvas.Normally_open");
            String commonStr = Resources.getString("PhysicalViewCanvas.Common");
            String normallyCloseStr = Resources.getString("PhysicalViewCanvas.Normally_Close");
            // Sorting reorders the caller's Vector in place, as in the other paint methods.
            Collections.sort(portInfo);
            FontMetrics fm = g.getFontMetrics();

            /* draw the supply terminal lines */
            int nX = anchorX - 180 - 80;
            g.drawLine(nX, bottomY - 21, nX, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 2, bottomY + 9);
            g2d.drawString(Resources.getString("PhysicalIOInfo.Live"), nX - 2, bottomY + 9);
            g2d.setTransform(at);

            g.drawLine(nX - 13, bottomY - 21, nX - 13, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 15, bottomY + 9);
            g2d.drawString(normallyCloseStr, nX - 15, bottomY + 9);
            g2d.setTransform(at);

            g.drawLine(nX - 28, bottomY - 21, nX - 28, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 30, bottomY + 9);
            g2d.drawString(Resources.getString("PhysicalIOInfo.Neutral"), nX - 30, bottomY + 9);
            g2d.setTransform(at);

            for (int t = 0; t < portInfo.size(); t++) 
            {
                OrderedName name = (OrderedName) portInfo.elementAt(t);
                String currentName = name.sortName;
                String currentGroup = name.group;
                // Unlike the plain volts panel, inputs here are spread out by their trailing
                // number, which must parse as an integer.
                if (currentName.startsWith(Resources.getString("S.voltsInput")))
                {
                    int reachIndex = currentName.lastIndexOf(" ") + 1;
                    int lastIndex = new Integer(currentName.substring(reachIndex, currentName.length())).intValue();
                    // Inputs step 10 pixels right of anchorX - 177: input 1 is at anchorX - 167
                    // and input 2 at anchorX - 157, each line starting 50 pixels inside the bottom
                    // edge.
                    int x = (anchorX - 177) + (10 * (lastIndex));
                    g.drawLine(x, bottomY - 50, x, bottomY + 7);
                    g2d.rotate(Math.PI / 2, x - 2, (bottomY + 9));
                    g2d.drawString(currentGroup, x - 2, (bottomY + 9));
                    g2d.setTransform(at);
                }
                if (currentName.startsWith(Resources.getString("common.Probe")))
                {
                    int reachIndex = currentName.lastIndexOf(" ") + 1;
                    int probeIndex = new Integer(currentName.substring(reachIndex, currentName.length())).intValue();
                    String groupName = currentGroup;
                    
                    // There is no cut-off at 7 here, so every probe number maps to a top-edge
                    // column using the same 21-pixel step and 3-pixel shift; large numbers simply
                    // land further left.
                    int x = anchorX - (21 * (1 + probeIndex));
                    if (probeIndex != 3)
                        x -= 3;
                    // The probe line reaches 37 pixels into the image, 5 more than on the plain
                    // volts panel.
                    g.drawLine(x - 3, topY - 75, x - 3, topY + 37);
                    g2d.rotate(Math.PI / 2, (x - 5), (topY - 80 - fm.stringWidth(groupName)));
                    g2d.drawString(groupName, (x - 5), (topY - 80 - fm.stringWidth(groupName)));
                    g2d.setTransform(at);

                }
                if (currentName.startsWith(Resources.getString("PhysicalViewCanvas.Relay")))
                {
                    int reachIndex = currentName.lastIndexOf(" ") + 1;
                    int lastIndex = new Integer(currentName.substring(reachIndex, currentName.length())).intValue();
                    String relName = currentGroup;
                    if (lastIndex < 4) {
                        // With no shift for relay 3, lower relays 1, 2 and 3 sit at anchorX,
                        // anchorX - 87 and anchorX - 174.
                        int x = anchorX - (87 * (lastIndex - 1));

                        g.drawLine(x, bottomY - 21, x, bottomY + 7);
                        g2d.rotate(Math.PI / 2, x - 2, (bottomY + 9));
                        g2d.drawString(commonStr, x - 2, (bottomY + 9));
                        g2d.setTransform(at);
                        g2d.rotate(Math.PI / 2, x - 2, (bottomY + 50));
                        g2d.drawString(relName, x - 2, (bottomY + 50));
                        g2d.setTransform(at);

                        g.drawLine(x - 13, bottomY - 21, x - 13, bottomY + 7);
                        g2d.rotate(Math.PI / 2, (x - 15), (bottomY + 9));
                        g2d.drawString(normallyOpenStr, (x - 15), (bottomY + 9));
                        g2d.setTransform(at);

                        g.drawLine(x - 28, bottomY - 21, x - 28, bottomY + 7);
                        g2d.rotate(Math.PI / 2, (x - 30), (bottomY + 9));
                        g2d.drawString(normallyCloseStr, (x - 30), (bottomY + 9));
                        g2d.setTransform(at);
                    }
                    else
                    {
                        // Upper relays use the same 89-pixel step from relay 4 and the same
                        // stacked contact labels as in paintVoltsPanel.
                        int x = anchorX - ((89) * (lastIndex - 4));
                        g.drawLine(x - 3, topY - 21, x - 3, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 5), (topY - 25 - fm.stringWidth(normallyCloseStr)));
                        g2d.drawString(normallyCloseStr, (x - 5), (topY - 25 - fm.stringWidth(normallyCloseStr)));
                        g2d.setTransform(at);
                        g.drawLine(x - 16, topY - 21, x - 16, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 18), (topY - 25 - fm.stringWidth(normallyOpenStr)));
                        g2d.drawString(normallyOpenStr, (x - 18), (topY - 25 - fm.stringWidth(normallyOpenStr)));
                        g2d.setTransform(at);
                        g.drawLine(x - 29, topY - 21, x - 29, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 31), (topY - 25 - fm.stringWidth(commonStr)));
                        g2d.drawString(commonStr, (x - 31), (topY - 25 - fm.stringWidth(commonStr)));
                        g2d.setTransform(at);
                        g2d.rotate(Math.PI / 2, (x - 31),
                                (topY - 30 - fm.stringWidth(commonStr) - fm.stringWidth(relName)));
                        g2d.drawString(relName, (x - 31), (topY - 30 - fm.stringWidth(commonStr) - fm.stringWidth(relName)));
                        g2d.setTransform(at);
                    }
                }
            }
        }
    }
    /**
     * Draws the milliamp board image and labels its supply terminals, milliamp input and output,
     * probes and relays, following the same steps as the volts panels.
     */
    private void paintMilliampPanel(Graphics g, int offset, Vector portInfo)
    {
        // Converts only after the milliamp image reports a positive width; otherwise the earlier
        // bufferedImage is reused.
        if (milliampInOutImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(milliampInOutImage);
        
        if (bufferedImage != null)
        {
            int imageW = bufferedImage.getWidth(this);
            int imageH = bufferedImage.getHeight(this);
            int imageX = canvasSize.width * offset + offset;
            int imageStartY = canvasSize.height / 4 + 16;
            g.drawImage(bufferedImage, imageX, imageStartY, this);
            // The reference point uses the same half-width + 165 rule, so relay and probe offsets
            // match those on the volts panels.
            anchorX = imageX + imageW / 2 + 165;
            int bottomY = imageStartY + imageH;
            int topY = imageStartY;

            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2d = (Graphics2D) g;
            g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            AffineTransform at = g2d.getTransform();
            String normallyOpenStr = Resources.getString("PhysicalViewCanvas.Normally_open");
            String commonStr = Resources.getString("PhysicalViewCanvas.Common");
            String normallyCloseStr = Resources.getString("PhysicalViewCanvas.Normally_Close");
            Collections.sort(portInfo);
            FontMetrics fm = g.getFontMetrics();

            /* draw the supply terminal lines */
            int nX = anchorX - 180 - 80;
            g.drawLine(nX, bottomY - 21, nX, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 2, bottomY + 9);
            g2d.drawString(Resources.getString("PhysicalIOInfo.Live"), nX - 2, bottomY + 9);
            g2d.setTransform(at);

            g.drawLine(nX - 13, bottomY - 21, nX - 13, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 15, bottomY + 9);
            g2d.drawString(normallyCloseStr, nX - 15, bottomY + 9);
            g2d.setTransform(at);

            g.drawLine(nX - 28, bottomY - 21, nX - 28, bottomY + 7);
            g2d.rotate(Math.PI / 2, nX - 30, bottomY + 9);
            g2d.drawString(Resources.getString("PhysicalIOInfo.Neutral"), nX - 30, bottomY + 9);
            g2d.setTransform(at);

            for (int t = 0; t < portInfo.size(); t++) 
            {
                OrderedName name = (OrderedName) portInfo.elementAt(t);
                String currentName = name.sortName;
                String currentGroup = name.group;
                // All milliamp inputs share one column, 167 pixels left of anchorX; no number is
                // parsed from the name.
                if (currentName.startsWith(Resources.getString("S.mAInput"))) 
                {
                    int x = anchorX - 167;
                    g.drawLine(x, bottomY - 45, x, bottomY + 7);
                    g2d.rotate(Math.PI / 2, x - 2, (bottomY + 9));
                    g2d.drawString(currentGroup, x - 2, (bottomY + 9));
                    g2d.setTransform(at);
                }
                // All milliamp outputs share a column 8 pixels right of the inputs, at anchorX -
                // 159, using the same line length.
                if (currentName.startsWith(Resources.getString("S.mAOutput"))) 
                {
                    int x = anchorX - 159;
                    g.drawLine(x, bottomY - 45, x, bottomY + 7);
                    g2d.rotate(Math.PI / 2, x - 2, (bottomY + 9));
                    g2d.drawString(currentGroup, x - 2, (bottomY + 9));
                    g2d.setTransform(at);
                }
                // Probes are placed as on the volts-probe panel, with no cut-off at 7 and a line
                // reaching 37 pixels into the image.
                if (currentName.startsWith(Resources.getString("common.Probe"))) 
                {
                    int reachIndex = currentName.lastIndexOf(" ") + 1;
                    int probeIndex = new Integer(currentName.substring(reachIndex, currentName.length())).intValue();
                    String groupName = currentGroup;
                    
                    int x = anchorX - (21 * (1 + probeIndex));
                    if (probeIndex != 3)
                        x -= 3;
                    g.drawLine(x - 3, topY - 75, x - 3, topY + 37);
                    g2d.rotate(Math.PI / 2, (x - 5), (topY - 80 - fm.stringWidth(groupName)));
                    g2d.drawString(groupName, (x - 5), (topY - 80 - fm.stringWidth(groupName)));
                    g2d.setTransform(at);

                }
                // Relays follow the volts-probe rule: numbers below 4 on the bottom edge without a
                // shift for relay 3, and 4 or more on the top edge.
                if (currentName.startsWith(Resources.getString("PhysicalViewCanvas.Relay")))
                {
                    int reachIndex = currentName.lastIndexOf(" ") + 1;
                    int lastIndex = new Integer(currentName.substring(reachIndex, currentName.length())).intValue();
                    String relName = currentGroup;
                    // Example: relay 2 gives x = anchorX - 87, and its common, normally-open and
                    // normally-closed lines fall at x, x - 13 and x - 28.
                    if (lastIndex < 4) {
                        int x = anchorX - (87 * (lastIndex - 1));

                        g.drawLine(x, bottomY - 21, x, bottomY + 7);
                        g2d.rotate(Math.PI / 2, x - 2, (bottomY + 9));
                        g2d.drawString(commonStr, x - 2, (bottomY + 9));
                        g2d.setTransform(at);
                        g2d.rotate(Math.PI / 2, x - 2, (bottomY + 50));
                        g2d.drawString(relName, x - 2, (bottomY + 50));
                        g2d.setTransform(at);

                        g.drawLine(x - 13, bottomY - 21, x - 13, bottomY + 7);
                        g2d.rotate(Math.PI / 2, (x - 15), (bottomY + 9));
                        g2d.drawString(normallyOpenStr, (x - 15), (bottomY + 9));
                        g2d.setTransform(at);

                        g.drawLine(x - 28, bottomY - 21, x - 28, bottomY + 7);
                        g2d.rotate(Math.PI / 2, (x - 30), (bottomY + 9));
                        g2d.drawString(normallyCloseStr, (x - 30), (bottomY + 9));
                        g2d.setTransform(at);
                    } else {
                        // Relay 6 gives x = anchorX - 178, with its three contact lines at x - 3,
                        // x - 16 and x - 29 and its name stacked above the common label.
                        int x = anchorX - ((89) * (lastIndex - 4));
                        g.drawLine(x - 3, topY - 21, x - 3, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 5), (topY - 25 - fm.stringWidth(normallyCloseStr)));
                        g2d.drawString(normallyCloseStr, (x - 5), (topY - 25 - fm.stringWidth(normallyCloseStr)));
                        g2d.setTransform(at);
                        g.drawLine(x - 16, topY - 21, x - 16, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 18), (topY - 25 - fm.stringWidth(normallyOpenStr)));
                        g2d.drawString(normallyOpenStr, (x - 18), (topY - 25 - fm.stringWidth(normallyOpenStr)));
                        g2d.setTransform(at);
                        g.drawLine(x - 29, topY - 21, x - 29, topY + 17);
                        g2d.rotate(Math.PI / 2, (x - 31), (topY - 25 - fm.stringWidth(commonStr)));
                        g2d.drawString(commonStr, (x - 31), (topY - 25 - fm.stringWidth(commonStr)));
                        g2d.setTransform(at);
                        g2d.rotate(Math.PI / 2, (x - 31),
                                (topY - 30 - fm.stringWidth(commonStr) - fm.stringWidth(relName)));
                        g2d.drawString(relName, (x - 31), (topY - 30 - fm.stringWidth(commonStr) - fm.stringWidth(relName)));
                        g2d.setTransform(at);
                    }
                }
            }
        }
    }
}
