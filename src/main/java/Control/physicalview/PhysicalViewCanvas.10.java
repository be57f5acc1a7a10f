/*
 * Draws a device diagram onto a Swing panel: a background image, with short vertical terminal
 * lines and rotated text labels above and below it. The first row is laid out above the image:
 * fixed labels from Resources, then Probe, Universal and DIN entries taken from a vector of
 * OrderedName. The second row is laid out below the image: Stepper groups with supply terminals,
 * then Relay groups with power terminals. All coordinates are offsets from the image's top-left
 * corner and its horizontal centre, so moving the image moves the whole drawing.
 */
package Control.physicalview;
import Control.OrderedName;
import Control.Resources;
import java.awt.Dimension;
import java.awt.Font;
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
 * Swing panel whose drawing routine places every terminal by fixed pixel offsets from the
 * background image.
 */
public class PhysicalViewCanvas
  extends JPanel 
{


  /**
   * Must be set before drawing, because the image position is derived from its width and height.
   */
  private Dimension canvasSize;

  private Image backgroundImage;

  private Image contactImage;

  private Image alarmImage;

  private Image connectorImage;

  private Image sensorImage;

  private Image extraImage;

  /**
   * Scratch coordinates shared by every section of the drawing routine; each section overwrites
   * them, so their values between calls mean nothing.
   */
  private int anchorX;
  private int limitX;

  /**
   * Holds the last successful conversion of backgroundImage, so an image whose width is not yet
   * known reuses the previous frame's copy.
   */
  private BufferedImage bufferedImage;

  /**
   * Draws the image and all its terminal labels; leftX scales the horizontal position, and ordered
   * supplies the labels for the dynamic terminals. Side effect: ordered is sorted in place.
   * backgroundImage must be non-null, and every selected entry's last word must be an integer.
   */
  private void drawTerminals2(Graphics g, int leftX, Vector ordered) {

    // Image.getWidth returns -1 while the size is unknown, so conversion waits until the image is
    // loaded.
    if(backgroundImage.getWidth(this) > 0) {
      bufferedImage = toBufferedImage(backgroundImage);
    }

    // If no conversion has ever succeeded, nothing at all is drawn.
    if(bufferedImage != null) {

      int imageWidth = bufferedImage.getWidth(this);
      int imageHeight = bufferedImage.getHeight(this);
      // Equals leftX*(width+1); for example, width 100 and leftX 2 give x 202.
      int imageX = (canvasSize.width * leftX) + leftX;
      // A panel height of 300 gives y 116; each label's baseline pivot sits at imageY-12, just
      // above each line's top end at imageY-10.
      int imageY = (canvasSize.height / 3) + 16;

      g.drawImage(bufferedImage, imageX, imageY, this);

      String text;

      anchorX = imageX + 30 + 13;

      g.drawLine(anchorX + 2, imageY - 10, anchorX + 2, imageY + 12);


      text = Resources.getString("PhysicalViewCanvas.Rotary_Switch");

      Graphics2D g2 = (Graphics2D) g;

            // This font stays on the Graphics object for the rest of the routine; the input-bus
            // loop sets the same font again on each pass.
            g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));

      // rotate text
      AffineTransform orig = g2.getTransform();

      // Rotating -90 degrees about the draw point makes the string run upward from that point, so
      // the label stands above its line.
      g2.rotate(-Math.PI / 2.0, anchorX + 4, imageY - 12);

      g2.drawString(text, anchorX + 4, imageY - 12);

      // set original transform again
      g2.setTransform(orig);


      // The second fixed label sits 37 pixels to the right of the first, and its line reaches 8
      // pixels further down.
      anchorX = imageX + 75 + 5;

      g.drawLine(anchorX + 2, imageY - 10, anchorX + 2, imageY + 20);

      text = Resources.getString("PhysicalViewCanvas.Status_LED");

      g2 = (Graphics2D) g;

      // rotate text
      orig = g2.getTransform();

      g2.rotate(-Math.PI / 2.0, anchorX + 4, imageY - 12);

      g2.drawString(text, anchorX + 4, imageY - 12);

      // set original transform again
      g2.setTransform(orig);


      // Selects which fixed label goes with each terminal as the loop steps along.
      int i = 1;

      // CAN Bus
      anchorX = imageX + imageWidth / 2 - 92;
      limitX = imageX + imageWidth / 2 - 71;
      // The step is 7, less the x-- inside the loop, so 6 in all; over the span of 21 this gives x
      // offsets 0, 6, 12 and 18, which is exactly the four labels for i 1 to 4.
      for(int x = anchorX; x < limitX; x += 7) {
        g.drawLine(x + 2, imageY - 10, x + 2, imageY + 10);
        if(i == 1) {
          text = Resources.getString("PhysicalViewCanvas.CAN_High"); 
        } if(i == 2) {
          text = Resources.getString("PhysicalViewCanvas.Screen"); 
        } if(i == 3) {
          text = Resources.getString("PhysicalViewCanvas.CAN_Low"); 
        } if(i == 4) {
          text = Resources.getString("PhysicalViewCanvas.Ground"); 
        }

        g2 = (Graphics2D) g;

        // rotate text
        orig = g2.getTransform();

        g2.rotate(-Math.PI / 2.0, x + 4, imageY - 12);

        g2.drawString(text, x + 4, imageY - 12);
        // terminals are 6 pixels apart
        x--;

        // set original transform again
        g2.setTransform(orig);

        i++;
      }


      // Input Bus
      FontMetrics fontMetrics;
      g2 = (Graphics2D) g;
      anchorX = imageX + imageWidth / 2 - 61;
      limitX = imageX + imageWidth / 2 - 29;
      i = 1;
      // The span of 32 with a step of 6 gives offsets 0 through 30, which is six terminals
      // matching i 1 to 6.
      for(int x = anchorX; x < limitX; x += 7) {
        g.drawLine(x + 2, imageY - 10, x + 2, imageY + 10);
        if(i == 1) {
          text = Resources.getString("PhysicalViewCanvas.5V"); 
        } if(i == 2) {
          text = Resources.getString("PhysicalViewCanvas.Data_In"); 
        } if(i == 3) {
          text = Resources.getString("PhysicalViewCanvas.Ground"); 
        } if(i == 4) {
          text = Resources.getString("PhysicalViewCanvas.Clock"); 
        } if(i == 5) {
          text = Resources.getString("PhysicalViewCanvas.Data_Out"); 
        } if(i == 6) {
          text = Resources.getString("PhysicalViewCanvas.5V"); 
        }

        g2 = (Graphics2D) g;

        // rotate text
        orig = g2.getTransform();

        g2.rotate(-Math.PI / 2.0, x + 4, imageY - 12);

      Font f11Bold = Resources.getFont(Resources.getString("S.p7Font"));
        g2.setFont(f11Bold);

        g2.drawString(text, x + 4, imageY - 12);
        // terminals are 6 pixels apart
        x--;

        // set original transform again
        g2.setTransform(orig);

        i++;
      }


      // Probes
      Collections.sort(ordered);
      // Sorting changes only the order of drawing, since each position comes from the parsed index
      // and not from list order; the elements must be mutually comparable.
      anchorX = imageX + imageWidth / 2 + 27;
      for(int x = 0; x < ordered.size(); x++) {
        OrderedName orderedName = (OrderedName) ordered.elementAt(x);
        if(orderedName.sortName.startsWith(Resources.getString("common.Probe"))) {
          // The text after the last space must parse as an integer, otherwise
          // NumberFormatException ends the whole drawing.
          int internalIndex = new Integer(orderedName.sortName.substring(orderedName.sortName.lastIndexOf(" ") + 1, orderedName.sortName.length())).intValue();
          // Probe terminals lie 6 pixels apart, starting at centre+27; index 3 lands at centre+45.
          int lineNumber = anchorX + (6 * internalIndex);

          g.drawLine(lineNumber, imageY - 10, lineNumber, imageY + 26);
          text = orderedName.group;

          // rotate text
          orig = g2.getTransform();

          g2.rotate(-Math.PI / 2.0, lineNumber + 2, imageY - 12);

          g2.drawString(text, lineNumber + 2, imageY - 12);

          // set original transform again
          g2.setTransform(orig);
        }
      }


      // Universal Bus
      Collections.sort(ordered);
      anchorX = imageX + imageWidth / 2 + 79;
      for(int x = 0; x < ordered.size(); x++) {
        OrderedName orderedName = (OrderedName) ordered.elementAt(x);
        if(orderedName.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal"))) {
          int internalIndex = new Integer(orderedName.sortName.substring(orderedName.sortName.lastIndexOf(" ") + 1, orderedName.sortName.length())).intValue();
          int lineNumber = anchorX + (6 * internalIndex);

          // Indexes 3 to 5 are pushed 5 pixels right and 6 and above 10 pixels, which opens gaps
          // between groups; index 4 lands at centre+79+24+5 = centre+108.
          if((internalIndex > 2) && (internalIndex < 6)) lineNumber += 5;
          if(internalIndex > 5) lineNumber += 10;

          g.drawLine(lineNumber, imageY - 10, lineNumber, imageY + 26);
          text = orderedName.group;

          // rotate text
          orig = g2.getTransform();

          g2.rotate(-Math.PI / 2.0, lineNumber + 2, imageY - 12);

          g2.drawString(text, lineNumber + 2, imageY - 12);

          // set original transform again
          g2.setTransform(orig);
        }
      }


      // DIN
      anchorX = imageX + imageWidth / 2 + 144;
      for(int x = 0; x < ordered.size(); x++) {
        OrderedName orderedName = (OrderedName) ordered.elementAt(x);
        // An entry is drawn only if all three match, each case-insensitive except the prefix test
        // on sortName.
        if((orderedName.extra.equalsIgnoreCase(Resources.getString("S.IDS_DIN"))) && (orderedName.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Input"))) && (orderedName.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input")))) {
          int internalIndex = new Integer(orderedName.sortName.substring(orderedName.sortName.lastIndexOf(" ") + 1, orderedName.sortName.length())).intValue();
          int lineNumber = anchorX + (6 * internalIndex);

          // The line is drawn one pixel left of the computed position, while the text is placed at
          // lineNumber+2.
          g.drawLine(lineNumber - 1, imageY - 10, lineNumber - 1, imageY + 26);

          g2 = (Graphics2D) g;

          // rotate text
          orig = g2.getTransform();

          g2.rotate(-Math.PI / 2.0, lineNumber + 1, imageY - 12);

          g2.drawString(orderedName.group, lineNumber + 2, imageY - 12);

          // set original transform again
          g2.setTransform(orig);
        }// end if
      }// end for


      //DOUT
      anchorX = imageX + imageWidth / 2 - 142;
      limitX = imageX + imageWidth / 2 + 34;

      // display the connections
      int secondRowY = imageY + imageHeight;

      // names for second row of text
      int stepperIndex = 1;
      // These four labels are drawn under every Stepper group, in the order out1b, out1a, out2a,
      // out2b.
      final String out1b = Resources.getString("PhysicalViewCanvas.out1b");
      final String out1a = Resources.getString("PhysicalViewCanvas.out1a");
      final String out2a = Resources.getString("PhysicalViewCanvas.out2a");
      final String out2b = Resources.getString("PhysicalViewCanvas.out2b");

      int j = 0;
      String extra = "";
      // x advances only inside the body: +7 at each multiple of 4, otherwise +5, plus x++ at the
      // end, so each group of four passes moves 8+6+6+6 = 26 pixels. From anchorX the loop runs j
      // 0 to 26 and stops when x reaches anchor+176.
      for(int x = anchorX; x < limitX; j++) {
        if(j == 24) {
          extra = Resources.getString("PhysicalViewCanvas.V1"); 
        } else if(j == 25) {
          extra = Resources.getString("PhysicalViewCanvas.NC"); 
        } else if(j == 26) {
          extra = Resources.getString("PhysicalViewCanvas.V2"); 
        }

        fontMetrics = g.getFontMetrics();

        // The two branches add the same amount, so j < 23 does not change the spacing.
        if((j % 4) == 0) {
          if(j < 23) x += 7;
          else
            x += 7;
        } else
          x += 5;

        g2 = (Graphics2D) g;

        // rotate text
        orig = g2.getTransform();

        // j values 0, 4, 8, 12, 16 and 20 hold Stepper groups 1 to 6, drawn at anchor+7, +33, +59
        // and so on.
        if(((j % 4) == 0) && (j < 23)) {
          for(int k = 0; k < ordered.size(); k++) {
            OrderedName orderedName = (OrderedName) ordered.elementAt(k);
            if(orderedName.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Stepper"))) {
              // Compares case-insensitively the text starting eight characters after where the
              // Stepper prefix begins with the current group number; only the first match is
              // drawn.
              if(orderedName.sortName.substring(orderedName.sortName.indexOf(Resources.getString("PhysicalViewCanvas.Stepper")) + 8, orderedName.sortName.length()).equalsIgnoreCase(new Integer(stepperIndex).toString())) {

                String name = orderedName.group;

                // draw terminals
                g.drawLine(x - 2, secondRowY - 13, x - 2, secondRowY + 7);
                // rotate text
                g2.rotate(-Math.PI / 2.0, x, secondRowY + 9 + fontMetrics.stringWidth(out1b));
                // The pivot sits below the line by 9 plus the label's width, so the upward-running
                // text ends 9 pixels under the line's bottom end at secondRowY+7.
                g2.drawString(out1b, x, secondRowY + 9 + fontMetrics.stringWidth(out1b));
                g2.setTransform(orig);

                g.drawLine(x + 4, secondRowY - 13, x + 4, secondRowY + 7);
                // rotate text
                g2.rotate(-Math.PI / 2.0, x + 6, secondRowY + 9 + fontMetrics.stringWidth(out1a));
                g2.drawString(out1a, x + 6, secondRowY + 9 + fontMetrics.stringWidth(out1a));
                g2.setTransform(orig);

                g.drawLine(x + 10, secondRowY - 13, x + 10, secondRowY + 7);
                // rotate text
                g2.rotate(-Math.PI / 2.0, x + 12, secondRowY + 9 + fontMetrics.stringWidth(out2a));
                g2.drawString(out2a, x + 12, secondRowY + 9 + fontMetrics.stringWidth(out2a));
                g2.setTransform(orig);

                g.drawLine(x + 16, secondRowY - 13, x + 16, secondRowY + 7);
                // rotate text
                g2.rotate(-Math.PI / 2.0, x + 18, secondRowY + 9 + fontMetrics.stringWidth(out2b));
                g2.drawString(out2b, x + 18, secondRowY + 9 + fontMetrics.stringWidth(out2b));
                g2.setTransform(orig);

                // The group name hangs 9 pixels below the out1b label; its offset uses out1b's
                // width alone.
                g2.rotate(-Math.PI / 2.0, x + 9, secondRowY + 18 + fontMetrics.stringWidth(out1b) + fontMetrics.stringWidth(name));
                g2.drawString(name, x + 9, secondRowY + 18 + fontMetrics.stringWidth(out1b) + fontMetrics.stringWidth(name));
                g2.setTransform(orig);

                break;
              }
            }
          }
          // Advances even when no entry matched, so a missing Stepper leaves an empty slot instead
          // of shifting later groups.
          stepperIndex++;
        } // end if

        // Only j 24, 25 and 26 run before the loop ends, so V1, NC and V2 are drawn at x+11, which
        // is anchor+174, +180 and +186.
        if((j > 23) && (j < 28)) {
          // draw terminals
          g.drawLine(x + 11, secondRowY - 13, x + 11, secondRowY + 7);
          // rotate text
          g2.rotate(-Math.PI / 2.0, x + 13, secondRowY + 9 + fontMetrics.stringWidth(extra));
          g2.drawString(extra, x + 13, secondRowY + 9 + fontMetrics.stringWidth(extra));
          g2.setTransform(orig);
        } 

        // Without this extra step the spacing falls to 7 and 5, and more passes would fit before
        // limitX.
        x++;
      }// for

      // RO
      anchorX = imageX + imageWidth / 2 + 47;
      limitX = imageX + imageWidth / 2 + 182;

      int k = 1;
      final String normallyOpen = 
        Resources.getString("PhysicalViewCanvas.Normally_open");
      final String common =  
        Resources.getString("PhysicalViewCanvas.Common");
      final String normallyClosed = 
        Resources.getString("PhysicalViewCanvas.Normally_Close");

      int l = 0;
      // x advances +13 when l is a multiple of 3, otherwise +5, plus x++, so a group of three
      // moves 14+6+6 = 26 pixels; l runs 0 to 15 before x reaches anchor+144.
      for(int x = anchorX; x < limitX; l++) {
        if(l == 12) {
          extra = Resources.getString("PhysicalViewCanvas.24V"); 
        } else if(l == 13) {
          extra = Resources.getString("PhysicalViewCanvas.24VGround"); 
        } else if(l == 14) {
          extra = Resources.getString("PhysicalViewCanvas.Earth"); 
        }

        fontMetrics = g.getFontMetrics();

        // Both branches add 13, so l < 11 does not change the spacing.
        if((l % 3) == 0) {
          if(l < 11) x += 13;
          else
            x += 13;
        } else
          x += 5;

        g2 = (Graphics2D) g;

        // rotate text
        orig = g2.getTransform();

        // l values 0, 3, 6 and 9 hold Relay groups 1 to 4; their lines are at x, x+6 and x+12,
        // starting from anchor+13.
        if(((l % 3) == 0) && (l < 12)) {
          for(int m = 0; m < ordered.size(); m++) {
            OrderedName orderedName = (OrderedName) ordered.elementAt(m);
            if(orderedName.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
              // Relays are matched on the last space-separated word, compared as text with k, so
              // "Relay 02" would not match group 2.
              if(orderedName.sortName.substring(orderedName.sortName.lastIndexOf(" ") + 1, orderedName.sortName.length()).equalsIgnoreCase(new Integer(k).toString())) {

                String name = orderedName.group;

                // draw terminals
                g.drawLine(x, secondRowY - 13, x, secondRowY + 7);
                // rotate text
                g2.rotate(-Math.PI / 2.0, x + 2, secondRowY + 9 + fontMetrics.stringWidth(normallyOpen));
                g2.drawString(normallyOpen, x + 2, secondRowY + 9 + fontMetrics.stringWidth(normallyOpen));
                g2.setTransform(orig);

                g.drawLine(x + 6, secondRowY - 13, x + 6, secondRowY + 7);
                // rotate text
                g2.rotate(-Math.PI / 2.0, x + 8, secondRowY + 9 + fontMetrics.stringWidth(common));
                g2.drawString(common, x + 8, secondRowY + 9 + fontMetrics.stringWidth(common));
                g2.setTransform(orig);

                g.drawLine(x + 12, secondRowY - 13, x + 12, secondRowY + 7);
                // rotate text
                g2.rotate(-Math.PI / 2.0, x + 14, secondRowY + 9 + fontMetrics.stringWidth(normallyClosed));
                g2.drawString(normallyClosed, x + 14, secondRowY + 9 + fontMetrics.stringWidth(normallyClosed));
                g2.setTransform(orig);

                g2.rotate(-Math.PI / 2.0, x + 8, secondRowY + 18 + fontMetrics.stringWidth(normallyOpen) + fontMetrics.stringWidth(name));
                g2.drawString(name, x + 8, secondRowY + 18 + fontMetrics.stringWidth(normallyOpen) + fontMetrics.stringWidth(name));
                g2.setTransform(orig);

                break;
              }
            }
          }
          k++;
        } // end if

        // l 12, 13 and 14 draw 24V, 24VGround and Earth at anchor+118, +124 and +130; l 15 also
        // runs, but it draws nothing.
        if((l > 11) && (l <= 14)) {
          // draw terminals
          g.drawLine(x + 1, secondRowY - 13, x + 1, secondRowY + 7);
          // rotate text
          g2.rotate(-Math.PI / 2.0, x + 3, secondRowY + 9 + fontMetrics.stringWidth(extra));
          g2.drawString(extra, x + 3, secondRowY + 9 + fontMetrics.stringWidth(extra));
          g2.setTransform(orig);
        } 

        // After the loop, orig holds the transform captured on the last pass, and setting it again
        // leaves the Graphics object unrotated for later painting.
        x++;
      }// end for

      // set original transform again
      g2.setTransform(orig);

    }// end if
  }

}
