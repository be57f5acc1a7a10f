/*
 * Draws wiring diagrams for terminal panels on a Swing panel. Each draw method paints one panel
 * picture in a horizontal slot chosen by its index, then adds short vertical terminal lines with
 * rotated text labels for the supply terminals and for each probe, relay or voltage entry in the
 * given I/O name list. All three methods follow the same path: take the picture into the shared
 * bufferedImage, place it in its slot, set anchorX from the picture's centre, sort the list, then
 * position each entry by the number parsed from the end of its sort name. The fields bufferedImage
 * and anchorX are overwritten by every call, and canvasSize and the image fields must be assigned
 * before any draw method runs.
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

/**
 * Keeps no per-panel layout beyond the last picture and anchor, so every draw method recomputes
 * its positions from index, canvasSize and the picture size.
 */
public class PhysicalViewCanvas extends JPanel {
    /**
     * Holds the converted picture of whichever panel was drawn last; when a source image does not
     * yet report a width, a draw method reuses this earlier picture instead of skipping the
     * drawing.
     */
    private BufferedImage bufferedImage;
    /**
     * Reference x for every terminal of the panel being drawn, reset by each draw method to the
     * picture's centre plus 165; for example, slot x 802 and picture width 300 give 802 + 150 +
     * 165 = 1117.
     */
    private int anchorX;

    private Image extraImage;
    private Image firstPanelImage;
    private Image backgroundImage;
    private Image contactImage;
    private Image alarmImage;
    private Image sensorImage;
    private Image mercuryMaInOutImage;
    private Image mercuryVinOutImage;
    private Image mercury3ProbeImage;
    private Image alarmImage2;
    private Image labelImage2;

    /**
     * Size of one panel slot: the width spaces panels by index and a quarter of the height places
     * them vertically. It is dereferenced without a null check.
     */
    private Dimension canvasSize;

    /**
     * Draws the panel from firstPanelImage with supply terminals, probe wires above the top edge
     * and relay terminals on both edges. ioNames must hold OrderedName elements that
     * Collections.sort can compare, and the caller's vector is reordered in place.
     */
    private void drawFirstPanel2(Graphics g, int index, Vector ioNames) {
        // Image.getWidth returns -1 while the size is still unknown, so only a loaded image
        // replaces the shared picture; otherwise the previous picture, possibly another panel's,
        // is drawn here.
        if (firstPanelImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(firstPanelImage);

        if (bufferedImage != null) {
            int imgWidth = bufferedImage.getWidth(this);
            int imgHeight = bufferedImage.getHeight(this);

            // Slot x is index slot widths plus index pixels, leaving one pixel between
            // neighbouring panels: width 400 and index 2 give 802.
            int x = (canvasSize.width * index) + index;
            int y = canvasSize.height / 4 + 16;

            g.drawImage(bufferedImage, x, y, this);
            anchorX = x + (imgWidth / 2) + 165;
            y += imgHeight;
            // From here on, y is the picture's bottom edge and anchorY its top edge; bottom
            // terminals hang from y and top terminals rise from anchorY.
            int anchorY = y - imgHeight;

            // Colour and font are set on the caller's Graphics and stay set after the method
            // returns; g2 is the same object, cast to reach rotate and setTransform.
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2 = (Graphics2D) g;
            g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            // The unrotated transform is saved once so that each rotated label can be undone;
            // without restoring it, rotations would pile up and later lines would land in rotated
            // coordinates.
            AffineTransform orgAT = g2.getTransform();
            String textNO = Resources.getString("PhysicalViewCanvas.Normally_open");
            String textCommon = Resources.getString("PhysicalViewCanvas.Common");
            String textNC = Resources.getString("PhysicalViewCanvas.Normally_Close");

            // Sorting changes only the drawing order, since each entry's position comes from its
            // own parsed number.
            Collections.sort(ioNames);

            FontMetrics fm = g.getFontMetrics();
            // Live, normally-closed and neutral supply terminals sit at xMan, xMan − 13 and xMan −
            // 28 on the bottom edge, each a line from 21 px above the edge to 7 px below it.
            int xMan = anchorX - 261;

            // LIVE
            g.drawLine(xMan, y - 21, xMan, y + 7);
            // A rotation of π/2 about the start point turns the text clockwise, so the label reads
            // downward, starting 2 px below the lower end of the line.
            g2.rotate(1.5707963267948966, xMan - 2, y + 9);
            g2.drawString(Resources.getString("PhysicalIOInfo.Live"), xMan - 2, y + 9);
            g2.setTransform(orgAT);

            // NC
            g.drawLine(xMan - 13, y - 21, xMan - 13, y + 7);
            g2.rotate(1.5707963267948966, xMan - 15, y + 9);
            g2.drawString(textNC, xMan - 15, y + 9);
            g2.setTransform(orgAT);

            // NEUTRAL
            g.drawLine(xMan - 28, y - 21, xMan - 28, y + 7);
            g2.rotate(1.5707963267948966, xMan - 30, y + 9);
            g2.drawString(Resources.getString("PhysicalIOInfo.Neutral"), xMan - 30, y + 9);
            g2.setTransform(orgAT);

            for (int loop = 0; loop < ioNames.size(); ++loop) {
				OrderedName on = (OrderedName)ioNames.elementAt(loop);

                if (on.sortName.startsWith(Resources.getString("common.Probe"))) {
                    String name = on.sortName;
                    // The number is the text after the last space in the name; a non-numeric tail
                    // throws NumberFormatException out of the drawing call, and a name without a
                    // space is parsed whole.
                    int probe = new Integer(name.substring(name.lastIndexOf(" ") + 1, on.sortName.length())).intValue();
                    String group = on.group;
                    // Probes step 21 px leftward from anchorX, and every probe except 3 moves 3 px
                    // further left: with anchorX 1117, probe 2 lands at 1117 − 63 − 3 = 1051 and
                    // probe 3 at 1117 − 84 = 1033.
                    int xProbe = anchorX - (21 * (probe + 1));

                    if (probe != 3)
                        xProbe -= 3;

                    // The probe wire runs from 75 px above the top edge to 37 px below it, 3 px
                    // left of xProbe.
                    g.drawLine(xProbe-3, anchorY - 75, xProbe-3, anchorY + 37);
                    // Starting the rotated label stringWidth above anchorY − 80 makes it end
                    // exactly 80 px above the top edge, just clear of the wire's top at 75,
                    // whatever the length of the group text.
                    g2.rotate(1.5707963267948966, xProbe-5, anchorY - 80 - fm.stringWidth(group));
                    g2.drawString(group, xProbe-5, anchorY - 80 - fm.stringWidth(group));
                    g2.setTransform(orgAT);
                }

                if (on.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
                    String name = on.sortName;

                    int relay = new Integer(name.substring(name.lastIndexOf(" ") + 1, on.sortName.length())).intValue();
                    String group = on.group;

                    // relays below 4
                    if (relay < 4) {
                        // Relays 1 to 3 step 87 px leftward on the bottom edge: relay 1 sits at
                        // anchorX and relay 3 at anchorX − 174. Each gets Common at xRelay, NO at
                        // −13 and NC at −28; relay numbers 0 or below fall to the right of
                        // anchorX.
                        int xRelay = anchorX - (relay - 1) * 87;

                        // Common
                        g.drawLine(xRelay, y - 21, xRelay, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 2, y + 9);
                        g2.drawString(textCommon, xRelay - 2, y + 9);
                        g2.setTransform(orgAT);
                        // The group name is a second rotated label, starting 50 px below the
                        // bottom edge so that it falls below the Common label.
                        g2.rotate(1.5707963267948966, xRelay - 2, y + 50);
                        g2.drawString(group, xRelay - 2, y + 50);
                        g2.setTransform(orgAT);

                        // NO
                        g.drawLine(xRelay - 13, y - 21, xRelay - 13, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 15, y + 9);
                        g2.drawString(textNO, xRelay - 15, y + 9);
                        g2.setTransform(orgAT);

                        // NC
                        g.drawLine(xRelay - 28, y - 21, xRelay - 28, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 30, y + 9);
                        g2.drawString(textNC, xRelay - 30, y + 9);
                        g2.setTransform(orgAT);
                    }

                    // remaining relays
                    else {
                        // Relays 4 and up sit on the top edge, stepping 89 px leftward: relay 4 at
                        // anchorX, relay 5 at anchorX − 89. Their terminal order is reversed, with
                        // NC, NO and Common at −3, −16 and −29.
                        int xRelay = anchorX - ((relay - 4) * 89);

                        // NC
                        g.drawLine(xRelay - 3, anchorY - 21, xRelay - 3, anchorY + 17);
                        // Each label uses the same end alignment and finishes 25 px above the top
                        // edge, while its line runs from 21 px above the edge to 17 px below it.
                        g2.rotate(1.5707963267948966, xRelay - 5, anchorY - 25 - fm.stringWidth(textNC));
                        g2.drawString(textNC, xRelay - 5, anchorY - 25 - fm.stringWidth(textNC));
                        g2.setTransform(orgAT);

                        // NO
                        g.drawLine(xRelay - 16, anchorY - 21, xRelay - 16, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 18, anchorY - 25 - fm.stringWidth(textNO));
                        g2.drawString(textNO, xRelay - 18, anchorY - 25 - fm.stringWidth(textNO));
                        g2.setTransform(orgAT);

                        // Common
                        g.drawLine(xRelay - 29, anchorY - 21, xRelay - 29, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 31, anchorY - 25 - fm.stringWidth(textCommon));
                        g2.drawString(textCommon, xRelay - 31, anchorY - 25 - fm.stringWidth(textCommon));
                        g2.setTransform(orgAT);
                        // The group label is stacked above the Common label with a 5 px gap, so
                        // its start moves up by both text widths plus 30.
                        g2.rotate(1.5707963267948966, xRelay - 31, anchorY - 30 - fm.stringWidth(textCommon) - fm.stringWidth(group));
                        g2.drawString(group, xRelay - 31, anchorY - 30 - fm.stringWidth(textCommon) - fm.stringWidth(group));
                        g2.setTransform(orgAT);
                    }
                }
            }
        }
    }

    /**
     * Uses the same layout as drawFirstPanel2 over mercury3ProbeImage, except that the supply
     * terminals shift one pixel right and probes numbered 7 and up move to the bottom edge.
     */
    private void drawSecondPanel2(Graphics g, int index, Vector ioNames) {
        if (mercury3ProbeImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(mercury3ProbeImage);

        if (bufferedImage != null) {
            int imgWidth = bufferedImage.getWidth(this);
            int imgHeight = bufferedImage.getHeight(this);

            int x = (canvasSize.width * index) + index;
            int y = canvasSize.height / 4 + 16;

            g.drawImage(bufferedImage, x, y, this);
            anchorX = x + (imgWidth / 2) + 165;
            y += imgHeight;
            int anchorY = y - imgHeight;

            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2 = (Graphics2D) g;
            g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            AffineTransform orgAT = g2.getTransform();
            String textNO = Resources.getString("PhysicalViewCanvas.Normally_open");
            String textCommon = Resources.getString("PhysicalViewCanvas.Common");
            String textNC = Resources.getString("PhysicalViewCanvas.Normally_Close");

            // Sorts the caller's vector in place; the result affects only drawing order.
            Collections.sort(ioNames);

            FontMetrics fm = g.getFontMetrics();
            // 180 + 80 gives 260 here, against 261 in drawFirstPanel2, so the supply terminals sit
            // one pixel further right.
            int xMan = anchorX - 180 - 80;

            //LIVE
            g.drawLine(xMan, y - 21, xMan, y + 7);
            g2.rotate(1.5707963267948966, xMan - 2, y + 9);
            g2.drawString(Resources.getString("PhysicalIOInfo.Live"), xMan - 2, y + 9);
            g2.setTransform(orgAT);

            // NC
            g.drawLine(xMan - 13, y - 21, xMan - 13, y + 7);
            g2.rotate(1.5707963267948966, xMan - 15, y + 9);
            g2.drawString(textNC, xMan - 15, y + 9);
            g2.setTransform(orgAT);

            // Neutral
            g.drawLine(xMan - 28, y - 21, xMan - 28, y + 7);
            g2.rotate(1.5707963267948966, xMan - 30, y + 9);
            g2.drawString(Resources.getString("PhysicalIOInfo.Neutral"), xMan - 30, y + 9);
            g2.setTransform(orgAT);

            for (int loop = 0; loop < ioNames.size(); ++loop) {
				OrderedName on = (OrderedName)ioNames.elementAt(loop);

                if (on.sortName.startsWith(Resources.getString("common.Probe"))) {
                    String name = on.sortName;
                    int probe = new Integer(name.substring(name.lastIndexOf(" ") + 1, on.sortName.length())).intValue();
                    String group = on.group;

                    // probes below 7
                    if (probe < 7) {
                        // Probes 0 to 6 use the top-edge placement of drawFirstPanel2: probe 6
                        // lands at anchorX − 147 − 3.
                        int xProbe = anchorX - ((probe + 1) * 21);

                        if (probe != 3)
                            xProbe -= 3;

                        g.drawLine(xProbe - 3, anchorY - 75, xProbe - 3, anchorY + 37);
                        g2.rotate(1.5707963267948966, xProbe - 5, anchorY - 80 - fm.stringWidth(group));
                        g2.drawString(group, xProbe - 5, anchorY - 80 - fm.stringWidth(group));
                        g2.setTransform(orgAT);
                    }

                    // remaining probes
                    else {
                        // Probes 7 and up sit on the bottom edge, 10 px apart and moving right
                        // from anchorX − 178, with probe 7 pulled a further 3 px left: probe 7 at
                        // anchorX − 181, probe 8 at anchorX − 168, probe 9 at anchorX − 158.
                        int xProbe = anchorX - 178 + ((probe - 7) * 10);

                        if (probe == 7)
                            xProbe -= 3;

                        // These wires run from 50 px above the bottom edge to 7 px below it, with
                        // the group label reading downward beneath each one.
                        g.drawLine(xProbe, y - 50, xProbe, y + 7);
                        g2.rotate(1.5707963267948966, xProbe - 2, y + 9);
                        g2.drawString(group, xProbe - 2, y + 9);
                        g2.setTransform(orgAT);
                    }
                }

                if (on.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
                    String name = on.sortName;

                    int relay = new Integer(name.substring(name.lastIndexOf(" ") + 1, on.sortName.length())).intValue();
                    String group = on.group;

                    // relays below 4
                    if (relay < 4) {
                        int xRelay = anchorX - (relay - 1) * 87;

                        // Common
                        g.drawLine(xRelay, y - 21, xRelay, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 2, y + 9);
                        g2.drawString(textCommon, xRelay - 2, y + 9);
                        g2.setTransform(orgAT);
                        g2.rotate(1.5707963267948966, xRelay - 2, y + 50);
                        g2.drawString(group, xRelay - 2, y + 50);
                        g2.setTransform(orgAT);

                        // NO
                        g.drawLine(xRelay - 13, y - 21, xRelay - 13, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 15, y + 9);
                        g2.drawString(textNO, xRelay - 15, y + 9);
                        g2.setTransform(orgAT);

                        // NC
                        g.drawLine(xRelay - 28, y - 21, xRelay - 28, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 30, y + 9);
                        g2.drawString(textNC, xRelay - 30, y + 9);
                        g2.setTransform(orgAT);

                    }

                    // remaining relays
                    else {
                        int xRelay = anchorX - ((relay - 4) * 89);

                        // NC
                        g.drawLine(xRelay - 3, anchorY - 21, xRelay - 3, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 5, anchorY - 25 - fm.stringWidth(textNC));
                        g2.drawString(textNC, xRelay - 5, anchorY - 25 - fm.stringWidth(textNC));
                        g2.setTransform(orgAT);

                        // NO
                        g.drawLine(xRelay - 16, anchorY - 21, xRelay - 16, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 18, anchorY - 25 - fm.stringWidth(textNO));
                        g2.drawString(textNO, xRelay - 18, anchorY - 25 - fm.stringWidth(textNO));
                        g2.setTransform(orgAT);

                        // Common
                        g.drawLine(xRelay - 29, anchorY - 21, xRelay - 29, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 31, anchorY - 25 - fm.stringWidth(textCommon));
                        g2.drawString(textCommon, xRelay - 31, anchorY - 25 - fm.stringWidth(textCommon));
                        g2.setTransform(orgAT);
                        g2.rotate(1.5707963267948966, xRelay - 31, anchorY - 30 - fm.stringWidth(textCommon) - fm.stringWidth(group));
                        g2.drawString(group, xRelay - 31, anchorY - 30 - fm.stringWidth(textCommon) - fm.stringWidth(group));
                        g2.setTransform(orgAT);
                    }
                }
            }
        }
    }

    /**
     * Draws the mercuryVinOutImage panel with the probe and relay placement of drawFirstPanel2,
     * the supply offset of drawSecondPanel2, and extra voltage input and output terminals on the
     * bottom edge.
     */
    private void drawThirdPanel(Graphics g, int index, Vector ioNames) {
        if (mercuryVinOutImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(mercuryVinOutImage);

        if (bufferedImage != null) {
            int imgWidth = bufferedImage.getWidth(this);
            int imgHeight = bufferedImage.getHeight(this);

            // Slot position and anchors are derived exactly as in the other two draw methods, so
            // panels with equal picture widths line up.
            int x = (canvasSize.width * index) + index;
            int y = canvasSize.height / 4 + 16;

            g.drawImage(bufferedImage, x, y, this);
            anchorX = x + (imgWidth / 2) + 165;
            y += imgHeight;
            int anchorY = y - imgHeight;

            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2 = (Graphics2D) g;
            g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            AffineTransform orgAT = g2.getTransform();
            String textNO = Resources.getString("PhysicalViewCanvas.Normally_open");
            String textCommon = Resources.getString("PhysicalViewCanvas.Common");
            String textNC = Resources.getString("PhysicalViewCanvas.Normally_Close");

            Collections.sort(ioNames);

            FontMetrics fm = g.getFontMetrics();
            int xMan = anchorX - 180 - 80;

            // LIVE
            g.drawLine(xMan, y - 21, xMan, y + 7);
            g2.rotate(1.5707963267948966, xMan - 2, y + 9);
            g2.drawString(Resources.getString("PhysicalIOInfo.Live"), xMan - 2, y + 9);
            g2.setTransform(orgAT);

            // NC
            g.drawLine(xMan - 13, y - 21, xMan - 13, y + 7);
            g2.rotate(1.5707963267948966, xMan - 15, y + 9);
            g2.drawString(textNC, xMan - 15, y + 9);
            g2.setTransform(orgAT);

            // NEUTRAL
            g.drawLine(xMan - 28, y - 21, xMan - 28, y + 7);
            g2.rotate(1.5707963267948966, xMan - 30, y + 9);
            g2.drawString(Resources.getString("PhysicalIOInfo.Neutral"), xMan - 30, y + 9);
            g2.setTransform(orgAT);

            for (int loop = 0; loop < ioNames.size(); ++loop) {
				OrderedName on = (OrderedName)ioNames.elementAt(loop);

                if (on.sortName.startsWith(Resources.getString("common.Probe"))) {
                    String name = on.sortName;
                    int probe = new Integer(name.substring(name.lastIndexOf(" ") + 1, on.sortName.length())).intValue();
                    String group = on.group;
                    // Probe placement has no upper limit here, so higher numbers keep moving left:
                    // probe 10 lands at anchorX − 231 − 3.
                    int xProbe = anchorX - (21 * (probe + 1));

                    if (probe != 3)
                        xProbe -= 3;

                    g.drawLine(xProbe-3, anchorY - 75, xProbe-3, anchorY + 37);
                    g2.rotate(1.5707963267948966, xProbe-5, anchorY - 80 - fm.stringWidth(group));
                    g2.drawString(group, xProbe-5, anchorY - 80 - fm.stringWidth(group));
                    g2.setTransform(orgAT);
                }

                if (on.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
                    String name = on.sortName;

                    int relay = new Integer(name.substring(name.lastIndexOf(" ") + 1, on.sortName.length())).intValue();
                    String group = on.group;

                    // relays below 4
                    if (relay < 4) {
                        // Relays 1 to 3 are spaced 87 px apart to the left of anchorX on the
                        // bottom edge, as in the other panels.
                        int xRelay = anchorX - (relay - 1) * 87;

                        // Common
                        g.drawLine(xRelay, y - 21, xRelay, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 2, y + 9);
                        g2.drawString(textCommon, xRelay - 2, y + 9);
                        g2.setTransform(orgAT);
                        g2.rotate(1.5707963267948966, xRelay - 2, y + 50);
                        g2.drawString(group, xRelay - 2, y + 50);
                        g2.setTransform(orgAT);

                        // NO
                        g.drawLine(xRelay - 13, y - 21, xRelay - 13, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 15, y + 9);
                        g2.drawString(textNO, xRelay - 15, y + 9);
                        g2.setTransform(orgAT);

                        // NC
                        g.drawLine(xRelay - 28, y - 21, xRelay - 28, y + 7);
                        g2.rotate(1.5707963267948966, xRelay - 30, y + 9);
                        g2.drawString(textNC, xRelay - 30, y + 9);
                        g2.setTransform(orgAT);
                    }

                    // remaining relays
                    else {
                        // Relays 4 and up sit on the top edge at anchorX − (relay − 4) × 89, with
                        // labels end-aligned above them.
                        int xRelay = anchorX - ((relay - 4) * 89);

                        // NC
                        g.drawLine(xRelay - 3, anchorY - 21, xRelay - 3, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 5, anchorY - 25 - fm.stringWidth(textNC));
                        g2.drawString(textNC, xRelay - 5, anchorY - 25 - fm.stringWidth(textNC));
                        g2.setTransform(orgAT);

                        // NO
                        g.drawLine(xRelay - 16, anchorY - 21, xRelay - 16, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 18, anchorY - 25 - fm.stringWidth(textNO));
                        g2.drawString(textNO, xRelay - 18, anchorY - 25 - fm.stringWidth(textNO));
                        g2.setTransform(orgAT);

                        // Common
                        g.drawLine(xRelay - 29, anchorY - 21, xRelay - 29, anchorY + 17);
                        g2.rotate(1.5707963267948966, xRelay - 31, anchorY - 25 - fm.stringWidth(textCommon));
                        g2.drawString(textCommon, xRelay - 31, anchorY - 25 - fm.stringWidth(textCommon));
                        g2.setTransform(orgAT);
                        g2.rotate(1.5707963267948966, xRelay - 31, anchorY - 30 - fm.stringWidth(textCommon) - fm.stringWidth(group));
                        g2.drawString(group, xRelay - 31, anchorY - 30 - fm.stringWidth(textCommon) - fm.stringWidth(group));
                        g2.setTransform(orgAT);
                    }
                }

                // No number is parsed for voltage entries; every matching entry draws at the same
                // fixed x, so several matching entries overlap.
                if (on.sortName.startsWith(Resources.getString("S.voltsInput"))) {
                    String group = on.group;
                    // The input terminal sits at anchorX − 167, and the output at 10 px to its
                    // right; each wire runs from 50 px above the bottom edge to 7 px below it.
                    int xVinLabel = anchorX - 167;

                    g.drawLine(xVinLabel, y - 50, xVinLabel, y + 7);
                    g2.rotate(1.5707963267948966, xVinLabel - 2, y + 9);
                    g2.drawString(group, xVinLabel - 2, y + 9);
                    g2.setTransform(orgAT);
                }

                // This test runs independently of the input test, so an entry whose name matched
                // both prefixes would be drawn at both positions.
                if (on.sortName.startsWith(Resources.getString("S.voltsOutput"))) {
                    String group = on.group;
                    int xVoutLabel = anchorX - 157;

                    // The output wire and label mirror the input ones at its own x, with the group
                    // text reading downward from 2 px under the wire.
                    g.drawLine(xVoutLabel, y - 50, xVoutLabel, y + 7);
                    g2.rotate(1.5707963267948966, xVoutLabel - 2, y + 9);
                    g2.drawString(group, xVoutLabel - 2, y + 9);
                    g2.setTransform(orgAT);

                }
            }
        }
    }

}
