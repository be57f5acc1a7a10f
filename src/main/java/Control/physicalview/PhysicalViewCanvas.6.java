/*
 * Paints a terminal-strip diagram for the physical view: a label-strip image is drawn, then
 * vertical tick lines with rotated text are laid over it for probes, relay contacts, stepper
 * outputs, three fixed utility terminals, universal leads and digital leads. Everything is done by
 * drawTerminals, which reads the Names vector of OrderedName entries and matches each entry to a
 * terminal by the number after the last space in its sortName. Positions come from hand-tuned
 * pixel offsets from the image's left edge or horizontal centre. The fields anchorX and limitX
 * carry the current row origin and loop end between sections, so the sections depend on running in
 * the order written. Each rotated label saves the Graphics2D transform and restores it before the
 * next line is drawn.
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
 * Swing panel whose terminal painting depends on canvasSize and labelImage being set before
 * drawTerminals runs.
 */
public class PhysicalViewCanvas extends JPanel {

    /**
     * Its width scales the left margin and its height sets the top margin of the strip image.
     */
    private Dimension canvasSize;
    /**
     * Holds the converted strip image between calls; if labelImage reports no width, the image
     * converted on an earlier call is drawn instead.
     */
    private BufferedImage bufferedImage2;
    /**
     * Of these images, only labelImage is read by the painting code here.
     */
    private Image backgroundImage, contactImage, alarmImage, backgroundImage2, labelImage, sensorImage, extraImage;

    /**
     * Shared scratch positions reset at the start of each section, so their values between
     * sections have no lasting meaning.
     */
    private int anchorX, limitX;

    /**
     * Names is sorted in place, so the caller's Vector order changes; its elements must all be
     * OrderedName or the casts fail. Nothing is drawn if no strip image has ever been converted.
     */
    private void drawTerminals(Graphics g, int viewAreaWidth, Vector Names) {

        String labelChars = null;

        if (labelImage.getWidth(this) > 0)
            bufferedImage2 = toBufferedImage(labelImage);

        if (bufferedImage2 != null) {
            int bufferWidth = bufferedImage2.getWidth(this);
            int bufferHeight = bufferedImage2.getHeight(this);
            // Left edge is viewAreaWidth * (canvasSize.width + 1); for example, viewAreaWidth 2
            // and width 300 give 602.
            int marginLeft = viewAreaWidth * canvasSize.width + viewAreaWidth;
            int marginTop = canvasSize.height / 4 + 16;
            // Y of the strip image's bottom edge, where the probe labels start.
            int marginBottomText = marginTop + bufferHeight;

            g.drawImage(bufferedImage2, marginLeft, marginTop, this);

            // Print out probe labels
            Graphics2D g2d = (Graphics2D) g;
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            // Every rotated label below saves the transform first and restores it afterwards, so
            // the following drawLine calls stay unrotated.
            AffineTransform originalXform = g2d.getTransform();
            Collections.sort(Names);

            // Probe n sits 12 px per number right of this anchor, so Probe 3 lands at anchorX +
            // 36.
            anchorX = (marginLeft + bufferWidth / 2) + 84;
            int anchorY = marginBottomText;
            FontMetrics fontMetrics = g.getFontMetrics();

            // Draw probe locations and names
            for (int i = 0; i < Names.size(); i++) {
                OrderedName cur = (OrderedName) Names.elementAt(i);
                if (cur.sortName.startsWith(Resources.getString("common.Probe"))) {
                    // The text after the last space must parse as an int or a
                    // NumberFormatException stops painting.
                    int thisNum = new Integer(cur.sortName.substring(cur.sortName.lastIndexOf(" ") + 1, cur.sortName.length())).intValue();
                    int curX = anchorX + (thisNum * 12);
                    labelChars = cur.group;

                    Graphics2D gtemp = (Graphics2D) g;
                    originalXform = gtemp.getTransform();

                    g.drawLine(curX, anchorY - 26, curX, anchorY + 7); // stick out for instruments
                    // Rotating -90 degrees about the text start makes the label read upward;
                    // starting it at anchorY + 9 + its width makes the text end 9 px below the
                    // strip.
                    gtemp.rotate(-Math.PI / 2, curX + 2, anchorY + 9 + fontMetrics.stringWidth(labelChars));

                    gtemp.drawString(labelChars, curX + 2, anchorY + 9 + fontMetrics.stringWidth(labelChars));

                    gtemp.setTransform(originalXform);

                }
            }

            // Relay and terminal rows start at the top edge of the image (anchorY goes back up by
            // bufferHeight) and just left of it.
            anchorX = marginLeft - 8;
            anchorY = marginBottomText - bufferHeight;
            limitX = (marginLeft + bufferWidth / 2) + 184;
            int pitch = 5;
            int relayLabelSize = 0;

            String labelRelayNumber = null;
            // Counts relay slots; it advances at every third slot below 35 whether or not a
            // matching relay name exists.
            int relayNumber = 1;
            String labelRelayNumberNO = Resources.getString("PhysicalViewCanvas.Normally_open");
            String labelRelayNumberC = Resources.getString("PhysicalViewCanvas.Common");
            String labelRelayNumberNC = Resources.getString("PhysicalViewCanvas.Normally_Close");
            // Draw terminals and relay terminals with their equipment names
            for (int x = anchorX, j = 0; x < limitX; x++, j++) {
                // Slots 36 to 38 are the earth and 24 V terminals; their text is picked before the
                // slot position is updated.
                if (j == 36)
                    labelChars = Resources.getString("PhysicalViewCanvas.Earth");
                else if (j == 37)
                    labelChars = Resources.getString("PhysicalViewCanvas.24VGround");
                else if (j == 38)
                    labelChars = Resources.getString("PhysicalViewCanvas.24V");

                fontMetrics = g.getFontMetrics();

                // Both x++ in the loop header and this step move x. Example from x = marginLeft -
                // 8: slot 0 gives marginLeft + 29, slot 3 gives marginLeft + 79, so relays are 50
                // px apart.
                if ((j % 3 == 0) && (j < 39))
                    x += 37;
                else
                    x += pitch;

                if (j == 18)
                    x += 40;

                // Slot 18 starts the second row: x returns to marginLeft + 29 and anchorY moves
                // down to the image's bottom edge, so slots 18 and up draw below the strip. The
                // extra 40 added just above is overwritten here.
                if (j == 18) {
                    anchorX = marginLeft + 29;
                    anchorY += bufferHeight;
                    x = anchorX;
                }

                Graphics2D gtemp = (Graphics2D) g;
                originalXform = gtemp.getTransform();

                // Slots 36 to 38 draw back on the upper row by subtracting bufferHeight, since
                // anchorY has already moved down.
                if ((j > 35) && (j < 39)) {
                    g.drawLine(x + 38, anchorY - bufferHeight - 11, x + 38, anchorY - bufferHeight + 7);
                    gtemp.rotate(-Math.PI / 2, x + 42, anchorY - bufferHeight - 15);
                    gtemp.drawString(labelChars, x + 42, anchorY - bufferHeight - 15);
                    gtemp.setTransform(originalXform);
                    x += 2;
                }

                gtemp = (Graphics2D) g;
                originalXform = gtemp.getTransform();

                // Relay groups take slots 0, 3, ..., 33, which gives relays 1 to 12: slots below
                // 18 (relays 1 to 6) are labelled above the strip and the rest below it.
                if ((j % 3 == 0) && (j < 35)) {
                    for (int i = 0; i < Names.size(); i++) {
                        OrderedName cur = (OrderedName) Names.elementAt(i);
                        if (cur.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) // has relay tags
                        {
                            // The relay number is compared as text against relayNumber. Only the
                            // first matching name is used, because of the break.
                            labelRelayNumber = cur.sortName.substring(cur.sortName.lastIndexOf(" ") + 1, cur.sortName.length());
                            if (labelRelayNumber.equalsIgnoreCase(new Integer(relayNumber).toString())) {
                                // Upper-row labels end 15 px above the line and extend upward,
                                // with the contacts shown left to right as C, NO, NC and the group
                                // name above the NO contact.
                                if (j < 18) {
                                    labelChars = cur.group;
                                    g.drawLine(x, anchorY - 11, x, anchorY + 7); // stick out for instruments
                                    gtemp.rotate(-Math.PI / 2, x + 4, anchorY - 15);
                                    gtemp.drawString(labelRelayNumberC, x + 4, anchorY - 15);
                                    gtemp.setTransform(originalXform);
                                    g.drawLine(x + pitch + 3, anchorY - 11, x + pitch + 3, anchorY + 7);
                                    gtemp.rotate(-Math.PI / 2, x + 10, anchorY - 15);
                                    gtemp.drawString(labelRelayNumberNO, x + pitch + 5, anchorY - 15);
                                    gtemp.setTransform(originalXform);
                                    g.drawLine(x + pitch * 2 + 6, anchorY - 11, x + pitch * 2 + 6, anchorY + 7);
                                    gtemp.rotate(-Math.PI / 2, x + 18, anchorY - 15);
                                    gtemp.drawString(labelRelayNumberNC, x + pitch * 2 + 8, anchorY - 15);
                                    gtemp.setTransform(originalXform);
                                    gtemp.rotate(-Math.PI / 2, x + pitch + 5, anchorY - 20 - fontMetrics.stringWidth(labelRelayNumberNO));
                                    gtemp.drawString(labelChars, x + pitch + 5, anchorY - 20 - fontMetrics.stringWidth(labelRelayNumberNO));
                                    gtemp.setTransform(originalXform);
                                    // labels above the terminals do not widen the lower label area
                                    break;
                                } else {
                                    // Lower-row contacts are ordered NC, NO, C, mirroring the
                                    // upper row, with the group name placed below the NO label.
                                    labelChars = cur.group;
                                    g.drawLine(x, anchorY - 11, x, anchorY + 7); // stick out for instruments
                                    gtemp.rotate(-Math.PI / 2, x + 2, anchorY + 9 + fontMetrics.stringWidth(labelRelayNumberNC));

                                    gtemp.drawString(labelRelayNumberNC, x + 2, anchorY + 9 + fontMetrics.stringWidth(labelRelayNumberNC));
                                    gtemp.setTransform(originalXform);
                                    g.drawLine(x + pitch + 3, anchorY - 11, x + pitch + 3, anchorY + 7);
                                    gtemp.rotate(-Math.PI / 2, x + pitch + 5, anchorY + 9 + fontMetrics.stringWidth(labelRelayNumberNO));
                                    gtemp.drawString(labelRelayNumberNO, x + pitch + 5, anchorY + 9 + fontMetrics.stringWidth(labelRelayNumberNO));
                                    gtemp.setTransform(originalXform);
                                    g.drawLine(x + pitch * 2 + 6, anchorY - 11, x + pitch * 2 + 6, anchorY + 7);
                                    gtemp.rotate(-Math.PI / 2, x + pitch * 2 + 8, anchorY + 9 + fontMetrics.stringWidth(labelRelayNumberC));
                                    gtemp.drawString(labelRelayNumberC, x + pitch * 2 + 8, anchorY + 9 + fontMetrics.stringWidth(labelRelayNumberC));
                                    gtemp.setTransform(originalXform);
                                    gtemp.rotate(-Math.PI / 2, x + pitch + 5, anchorY + 18 + fontMetrics.stringWidth(labelRelayNumberNO) + fontMetrics.stringWidth(labelChars));
                                    gtemp.drawString(labelChars, x + pitch + 5, anchorY + 20 + fontMetrics.stringWidth(labelRelayNumberNO) + fontMetrics.stringWidth(labelChars));
                                    gtemp.setTransform(originalXform);
                                }

                                // Depth of this lower-row label stack: NO text width + group width
                                // + 20. The maximum is kept so that later lead lines reach past
                                // the deepest relay label.
                                int relayLabelSizeCurrent = fontMetrics.stringWidth(labelRelayNumberNO) + fontMetrics.stringWidth(labelChars) + 20;

                                if (relayLabelSizeCurrent > relayLabelSize)
                                    relayLabelSize = relayLabelSizeCurrent;

                                break;
                            }
                        }
                    }
                    relayNumber++;
                }
            }

            // Stepper section spans from 60 px left to 34 px right of the image centre, with a
            // base pitch of 9.
            anchorX = (marginLeft + bufferWidth / 2) - 60;
            limitX = (marginLeft + bufferWidth / 2) + 34;
            pitch = 9;

            int s = 1;
            String labelStepperNumberOut1b = Resources.getString("PhysicalViewCanvas.out1b");
            String labelStepperNumberOut1a = Resources.getString("PhysicalViewCanvas.out1a");
            String labelStepperNumberOut2a = Resources.getString("PhysicalViewCanvas.out2a");
            String labelStepperNumberOut2b = Resources.getString("PhysicalViewCanvas.out2b");

            // There is no x++ in the header. x moves 9 at each fourth slot and 14 otherwise, so
            // slot 0 is at centre - 51 and slot 4 at the centre. Slot 7 then reaches centre + 42
            // and ends the loop, so with these limits only steppers 1 and 2 are looked up.
            for (int x = anchorX, j = 0; x < limitX; j++) {
                fontMetrics = g.getFontMetrics();
                if (j % 4 == 0) {
                    if (j < 23)
                        x += 9;
                    else
                        x += 9;
                } else
                    x += 14;

                Graphics2D gtemp = (Graphics2D) g;
                originalXform = gtemp.getTransform();

                if ((j % 4 == 0) && (j < 23)) {
                    for (int i = 0; i < Names.size(); i++) {
                        OrderedName cur = (OrderedName) Names.elementAt(i);
                        if (cur.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Stepper"))) {
                            // The stepper number is the text from 8 characters past where the
                            // stepper prefix begins.
                            String thisNumber = cur.sortName.substring(cur.sortName.indexOf(Resources.getString("PhysicalViewCanvas.Stepper")) + 8, cur.sortName.length());
                            if (thisNumber.equalsIgnoreCase(new Integer(s).toString())) {
                                labelChars = cur.group;

                                // Four output ticks are drawn left to right, each labelled below
                                // the strip, with the group name beneath them centred near the
                                // third tick.
                                g.drawLine(x - 2, anchorY - 11, x - 2, anchorY + 7);  // stick out for instruments
                                gtemp.rotate(-Math.PI / 2, x + 0, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut2b));
                                gtemp.drawString(labelStepperNumberOut2b, x + 0, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut2b));
                                gtemp.setTransform(originalXform);

                                g.drawLine(x + pitch - 3, anchorY - 11, x + pitch - 3, anchorY + 7);
                                gtemp.rotate(-Math.PI / 2, x + pitch, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut2a));
                                gtemp.drawString(labelStepperNumberOut2a, x + pitch, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut2a));
                                gtemp.setTransform(originalXform);

                                g.drawLine(x + pitch + 3, anchorY - 11, x + pitch + 3, anchorY + 7);
                                gtemp.rotate(-Math.PI / 2, x + pitch + 7, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut1b));
                                gtemp.drawString(labelStepperNumberOut1a, x + pitch + 7, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut1b));
                                gtemp.setTransform(originalXform);

                                g.drawLine(x + pitch + 10, anchorY - 11, x + pitch + 10, anchorY + 7);
                                gtemp.rotate(-Math.PI / 2, x + pitch + 14, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut1a));
                                gtemp.drawString(labelStepperNumberOut1b, x + pitch + 14, anchorY + 9 + fontMetrics.stringWidth(labelStepperNumberOut1a));
                                gtemp.setTransform(originalXform);

                                gtemp.rotate(-Math.PI / 2, x + pitch + 2, anchorY + 18 + fontMetrics.stringWidth(labelStepperNumberOut1b) + fontMetrics.stringWidth(labelChars));
                                gtemp.drawString(labelChars, x + pitch + 2, anchorY + 18 + fontMetrics.stringWidth(labelStepperNumberOut1b) + fontMetrics.stringWidth(labelChars));
                                gtemp.setTransform(originalXform);

                                break;
                            }
                        }
                    }
                    // s advances at each stepper slot even when no name matched, which keeps
                    // numbering tied to the position.
                    s++;
                }

            }

            String labelUtilityPhViN1 = Resources.getString("PhysicalViewCanvas.V1");
            String labelUtilityPhViN2 = Resources.getString("PhysicalViewCanvas.NC");
            String labelUtilityPhViN3 = Resources.getString("PhysicalViewCanvas.V2");

            // Three fixed utility terminals at centre + 55, centre + 61 and centre + 70; they use
            // the anchorY left by the relay loop's second row.
            anchorX = (marginLeft + bufferWidth / 2);
            g.drawLine(anchorX + 55, anchorY - 11, anchorX + 55, anchorY + 7);  // stick out for instruments
            originalXform = ((Graphics2D) g).getTransform();
            ((Graphics2D) g).rotate(-Math.PI / 2, anchorX + 60, anchorY + 17);
            ((Graphics2D) g).drawString(labelUtilityPhViN3, anchorX + 60, anchorY + 17);
            ((Graphics2D) g).setTransform(originalXform);

            anchorX = (marginLeft + bufferWidth / 2 + 6);

            // The middle terminal's line and label reach further down, to +25 and +40, so its text
            // clears the two neighbours that are only 6 to 9 px away.
            g.drawLine(anchorX + 55, anchorY - 11, anchorX + 55, anchorY + 25);
            ((Graphics2D) g).rotate(-Math.PI / 2, anchorX + 58, anchorY + 40);
            ((Graphics2D) g).drawString(labelUtilityPhViN2, anchorX + 58, anchorY + 40);
            ((Graphics2D) g).setTransform(originalXform);

            anchorX = (marginLeft + bufferWidth / 2 + 14);

            g.drawLine(anchorX + 56, anchorY - 11, anchorX + 56, anchorY + 7);
            ((Graphics2D) g).rotate(-Math.PI / 2, anchorX + 60, anchorY + 16);
            ((Graphics2D) g).drawString(labelUtilityPhViN1, anchorX + 60, anchorY + 16);

            ((Graphics2D) g).setTransform(originalXform);

            pitch = 12;
            // Universal lead n sits at marginLeft + 202 + 12n; for example, lead 4 gives
            // marginLeft + 250.
            anchorX = marginLeft + 202;
            int curX;

            labelChars = null;

            // Add name tags to the universal leads
            for (int i = 0; i < Names.size(); i++) {
                OrderedName cur = (OrderedName) Names.elementAt(i);
                if (cur.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal"))) {
                    int thisNum = new Integer(cur.sortName.substring(cur.sortName.lastIndexOf(" ") + 1, cur.sortName.length())).intValue();

                    labelChars = cur.group;

                    Graphics2D gtemp = (Graphics2D) g;
                    originalXform = gtemp.getTransform();

                    // non-analog leads are drawn slightly further right than analog inputs
                    if (!cur.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In")) && !cur.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR"))) {
                        // Lead 3 is nudged 2 px left; the matching +2 after drawing restores
                        // anchorX for later leads.
                        if (thisNum == 3) {
                            anchorX -= 2;
                        }

                        curX = anchorX + (thisNum * pitch);
                        // Lines run down to relayLabelSize below the strip and the label starts 10
                        // px beyond that, so these names never overlap the lower relay labels.
                        g.drawLine(curX + 5, anchorY - 26, curX + 5, anchorY + relayLabelSize);  // stick out for instruments
                        gtemp = (Graphics2D) g;
                        gtemp.rotate(-Math.PI / 2, curX + 8, anchorY + 10 + relayLabelSize + fontMetrics.stringWidth(labelChars));
                        gtemp.drawString(labelChars, curX + 8, anchorY + 10 + relayLabelSize + fontMetrics.stringWidth(labelChars));
                        gtemp.setTransform(originalXform);
                    } else {
                        if (thisNum == 3) {
                            anchorX -= 2;
                        }
                        curX = anchorX + (thisNum * pitch);
                        g.drawLine(curX - 1, anchorY - 26, curX - 1, anchorY + relayLabelSize);  // stick out for instruments
                        gtemp = (Graphics2D) g;
                        gtemp.rotate(-Math.PI / 2, curX + 2, anchorY + 10 + relayLabelSize + fontMetrics.stringWidth(labelChars));
                        gtemp.drawString(labelChars, curX + 2, anchorY + 10 + relayLabelSize + fontMetrics.stringWidth(labelChars));
                        gtemp.setTransform(originalXform);
                    }

                    if (thisNum == 3) {
                        anchorX += 2;
                    }
                }
            }

            pitch = 12;
            // Digital lead n sits at marginLeft + 44 + 12n before the per-lead nudges below.
            anchorX = marginLeft + 44;

            labelChars = null;

            // Add name tags to the digital leads
            for (int i = 0; i < Names.size(); i++) {
                OrderedName cur = (OrderedName) Names.elementAt(i);
                if (cur.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Digital"))) {
                    int thisNum = new Integer(cur.sortName.substring(cur.sortName.lastIndexOf(" ") + 1, cur.sortName.length())).intValue();

                    // The +10 for lead 7 is never undone, so lead 7 and every digital lead handled
                    // after it in sorted Names order are shifted 10 px right.
                    if (thisNum == 7)
                        anchorX += 10;

                    // Leads 3 and 7 get a temporary +3 and lead 11 a temporary -2, both reversed
                    // after drawing. Example: lead 7 is at marginLeft + 44 + 10 + 3 + 84 =
                    // marginLeft + 141.
                    if ((thisNum == 3) || (thisNum == 7))
                        anchorX += 3;

                    if (thisNum == 11) {
                        anchorX -= 2;
                    }

                    curX = anchorX + (thisNum * pitch);
                    labelChars = cur.group;

                    Graphics2D gtemp = (Graphics2D) g;
                    originalXform = gtemp.getTransform();

                    // The line length and label offset follow the same relayLabelSize rule as the
                    // universal leads.
                    g.drawLine(curX, anchorY - 26, curX, anchorY + relayLabelSize);  // stick out for instruments
                    gtemp = (Graphics2D) g;
                    gtemp.rotate(-Math.PI / 2, curX + 2, anchorY + 10 + relayLabelSize + fontMetrics.stringWidth(labelChars));
                    gtemp.drawString(labelChars, curX + 2, anchorY + 10 + relayLabelSize + fontMetrics.stringWidth(labelChars));
                    gtemp.setTransform(originalXform);

                    if ((thisNum == 3) || (thisNum == 7)) {
                        anchorX -= 3;
                    }

                    if (thisNum == 11) {
                        anchorX += 2;
                    }
                }
            }

            ((Graphics2D) g).setTransform(originalXform);
        }

    }
}
