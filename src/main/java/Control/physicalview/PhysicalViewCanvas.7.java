/*
 * Draws a controller's wiring diagram onto a Swing panel. The icon image is placed according to
 * the offset, and vertical terminal lines with rotated text labels are then drawn around it for
 * probes, relays, power terminals, steppers, universal channels and inputs. Every section reads
 * the same sorted vector of OrderedName entries and picks entries by the prefix of sortName. It
 * takes the token after the last space as the terminal number and labels the terminal with the
 * entry's group. The sections share anchorX, limitX, rowY and maxWidth, so they must run in the
 * order shown: lower-row relay and stepper labels set maxWidth, which sets how far universal and
 * input lines reach down.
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

public class PhysicalViewCanvas extends JPanel
{
    /**
     * Size of one drawing cell: drawWiring multiplies its width by offset to place the diagram
     * horizontally, and uses a quarter of its height for the top edge.
     */
    private Dimension canvasSize;
    /**
     * Last converted copy of iconImage; it is kept when iconImage reports no width yet, and
     * nothing is drawn while it is still null.
     */
    private BufferedImage bufferedImage;
    private Image   backgroundImage;
    private Image   contactImage;
    private Image   alarmImage;
    private Image   iconImage;
    private Image   labelImage;
    private Image   sensorImage;
    private Image   extraImage;
    /**
     * Working x origin that each section of drawWiring sets before reading it, so a value left
     * from an earlier call is never used.
     */
    private int anchorX;
    /**
     * Right-hand bound that stops the relay terminal walk.
     */
    private int limitX;

    /**
     * gr must be a Graphics2D, since it is cast for rotated text. v holds OrderedName entries and
     * is sorted in place, so the caller's vector order changes.
     */
    private void drawWiring(Graphics gr, int offset, Vector v)
    {
        // Image.getWidth returns -1 while the width is still unknown, so conversion only happens
        // once the icon has loaded; otherwise the previous copy is drawn again.
        if(iconImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(iconImage);
        if(bufferedImage != null )
        {
            int scaledWidth = bufferedImage.getWidth(this);
            int scaledHeight = bufferedImage.getHeight(this);
            // Each offset step moves one cell width plus one pixel: width 500 and offset 2 give x
            // = 1002, and offset 0 gives 0.
            int x = ((canvasSize.width) * offset)+offset;
            int y = (canvasSize.height/4) + 16;
            gr.drawImage(bufferedImage, x, y, this);
            // Colour and font set here apply to every line and label drawn below.
            gr.setColor(Resources.getColor(Resources.getString("S.Color12")));
            Graphics2D g2D = (Graphics2D) gr;
            g2D.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            AffineTransform originalAt = g2D.getTransform();
            // Sorting uses the entries' natural order, so each later loop meets matching entries
            // in that order; this matters for the input shifts further down.
            Collections.sort(v);

            // Probe terminals sit at a 12 px pitch starting 89 px right of the icon centre: probe
            // 2 lands at anchorX + 24.
            anchorX = x+ scaledWidth/2+89;
            // Bottom edge of the icon; probe lines run from 26 px above it to 7 px below it.
            int limitY = y + scaledHeight;

           // Measured once after the font is set and reused for the probe, universal and input
           // label offsets.
           FontMetrics fm = gr.getFontMetrics();

           //Probes

           for( int i=0; i<v.size();i++)
           {
               OrderedName n;
               n = (OrderedName)v.elementAt(i);
               if(n.sortName.startsWith(Resources.getString("common.Probe")))
               {
                   // Takes the token after the last space; a name with no space yields the whole
                   // name, and a non-numeric token makes the Integer parse throw.
                   String string = n.sortName.substring(n.sortName.lastIndexOf(" ")+1,n.sortName.length());
                   int number = new Integer(string);
                   int currentX = anchorX+(number*12);
                   String label = n.group;
                   originalAt = g2D.getTransform();

                   //draw line
                   gr.drawLine(currentX,limitY-26, currentX,limitY+7);
                   //draw text
                   g2D.rotate(-Math.PI/2, currentX + 2, limitY + 9 + fm.stringWidth(label));
                   // The start y includes the string width, so after the -90 degree rotation the
                   // text runs upward and ends 9 px below the line, whatever the label's length.
                   g2D.drawString(label,currentX + 2, limitY + 9+fm.stringWidth(label));
                   // Restoring the saved transform keeps the next line from being drawn rotated.
                   g2D.setTransform(originalAt);
               }
           }

           //relays
           anchorX = x-8;
           limitX = x+ scaledWidth/2+184;
           // Relays start on the top row at y; the row moves down by scaledHeight at i == 6.
           int rowY = limitY - scaledHeight;
           // Stays 0 unless a lower-row relay or a stepper 4 to 6 is found; in that case,
           // universal and input lines stop at rowY.
           int maxWidth = 0;
           FontMetrics relayFm;
           String relayLabel = "";
           // Counts relay blocks 1 to 4, one for each i of 0, 3, 6 and 9.
           int relays = 1;
           String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
           String common = Resources.getString("PhysicalViewCanvas.Common");
           String normallyClosed = Resources.getString("PhysicalViewCanvas.Normally_Close");

           int relayX = anchorX;
           int i = 0;
           // Trace: i = 0 moves relayX from x-8 to x+29 (relay 1), and i = 3 gives x+79 (relay 2).
           // At i = 6 it resets to x+29 (relay 3), and i = 9 gives x+79 plus 2 (relay 4). The walk
           // ends once relayX reaches limitX, so a narrow icon stops it early.
           while( relayX < limitX )
           {
               // Iterations 9 to 11 also draw the earth, 24V ground and 24V terminals under these
               // names.
               if(i == 9) relayLabel = Resources.getString("PhysicalViewCanvas.Earth");
               if(i == 10) relayLabel = Resources.getString("PhysicalViewCanvas.24VGround");
               if(i == 11) relayLabel = Resources.getString("PhysicalViewCanvas.24V");

               relayFm = gr.getFontMetrics();
               // Block starts jump 37 px; other steps move 5 px, plus the 1 px at the loop end.
               if((i%3 == 0) && (i<12)) relayX+=37; else relayX+=5;

               //second row of terminals
               if(i==6)
               {
                   // The reset after the +37 means relay 3 lines up with relay 1, one row lower.
                   anchorX = x+29;
                   rowY = rowY + scaledHeight;
                   relayX = anchorX;
               }
               AffineTransform originalAt2D = (g2D = (Graphics2D) gr).getTransform();
               if( (i>8)&&(i<12) )
               {
                   // Power terminals sit 290 px right of the walk position and use rowY -
                   // scaledHeight, so they stay on the top row after the row moved down.
                   gr.drawLine((relayX+290),rowY-scaledHeight-11, relayX+290,rowY-scaledHeight+7);
                   g2D.rotate(-Math.PI/2, relayX + 286+4, rowY-scaledHeight-15 );
                   g2D.drawString(relayLabel,relayX+286+4, rowY-scaledHeight-15);
                   g2D.setTransform(originalAt2D);
                   // The extra 2 px shift every later terminal, which places relay 4 at x+81
                   // rather than x+79.
                   relayX+=2;
               }
               originalAt = (g2D = (Graphics2D) gr).getTransform();
               // The block for i = 9 runs after the earth terminal, so the reset below also clears
               // the Earth name.
               if( (i%3 == 0) && i<11)
               {
                   for( int j=0; j<v.size();j++)
                   {
                       OrderedName n;
                       n = (OrderedName)v.elementAt(j);
                       // Relay numbers are compared as strings against the counter; the break
                       // after drawing keeps only the first matching entry.
                       if(n.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))&&
                           (n.sortName.substring(n.sortName.lastIndexOf(" ")+1,n.sortName.length()).equalsIgnoreCase(new Integer(relays).toString())))
                       {
                           // Upper-row relays show common, normally open and normally closed at 8
                           // px pitch, with labels reading up from 15 px above the row.
                           if(i<6)
                           {
                               relayLabel = n.group;
                               gr.drawLine(relayX,rowY-11,relayX,rowY+7);
                               //"Common"
                               g2D.rotate(-Math.PI/2, relayX + 4, rowY-15);
                               g2D.drawString(common,relayX + 4, rowY-15);
                               g2D.setTransform(originalAt);
                               gr.drawLine(relayX+8,rowY-11,relayX+8,rowY+7);
                               //"Normally open"
                               g2D.rotate(-Math.PI/2, relayX + 8+2, rowY-15);
                               g2D.drawString(normallyOpen,relayX+8+2, rowY-15);
                               g2D.setTransform(originalAt);
                               gr.drawLine(relayX+16,rowY-11,relayX+16,rowY+7);
                               //"Normally closed"
                               g2D.rotate(-Math.PI/2, relayX + 16+2, rowY-15);
                               g2D.drawString(normallyClosed,relayX+16+2, rowY-15);
                               g2D.setTransform(originalAt);
                               //names
                               g2D.rotate(-Math.PI/2, relayX + 8+2, rowY-20- relayFm.stringWidth(normallyOpen));
                               // The relay name sits above the normally-open label, lifted by that
                               // label's width plus 5 px.
                               g2D.drawString(relayLabel,relayX + 8+2, rowY-20 - relayFm.stringWidth(normallyOpen));
                               g2D.setTransform(originalAt);
                               break;
                           }
                           else
                           {
                               // Lower-row relays reverse the order to normally closed, normally
                               // open and common, with labels hanging below the row.
                               relayLabel = n.group;
                               gr.drawLine(relayX,rowY-11,relayX,rowY+7);
                               //"Normally closed"
                               g2D.rotate(-Math.PI/2, relayX + 2, rowY+9+ relayFm.stringWidth(normallyClosed));
                               g2D.drawString(normallyClosed,relayX + 2, rowY+9+relayFm.stringWidth(normallyClosed));
                               g2D.setTransform(originalAt);
                               gr.drawLine(relayX+8,rowY-11,relayX+8,rowY+7);
                               //"Normally open"
                               g2D.rotate(-Math.PI/2, relayX + 8+2, rowY+9+relayFm.stringWidth(normallyOpen));
                               g2D.drawString(normallyOpen,relayX + 8+2, rowY+9+relayFm.stringWidth(normallyOpen));
                               g2D.setTransform(originalAt);
                               gr.drawLine(relayX+16,rowY-11,relayX+16,rowY+7);
                               //"Common"
                               g2D.rotate(-Math.PI/2, relayX + 16+2, rowY+9+relayFm.stringWidth(common));
                               g2D.drawString(common,relayX + 16+2, rowY+9+relayFm.stringWidth(common));
                               g2D.setTransform(originalAt);
                               //names
                               g2D.rotate(-Math.PI/2, relayX + 8+2, rowY+18+ relayFm.stringWidth(normallyOpen)+relayFm.stringWidth(relayLabel));
                               g2D.drawString(relayLabel,relayX + 8+2, rowY+20+relayFm.stringWidth(normallyOpen)+relayFm.stringWidth(relayLabel));
                               g2D.setTransform(originalAt);
                               //find maximum length of relay label
                               int length = relayFm.stringWidth(normallyOpen)+relayFm.stringWidth(relayLabel)+20;
                               if(length>maxWidth)
                                   maxWidth=length;
                               break;
                           }
                       }
                   }
                   // Cleared so a name is never carried into the next block or iteration.
                   relayLabel = "";
                   relays ++;

               }
               relayX++;
               i++;
           }

           //stepper
           anchorX = x+125;
           limitX = x+ scaledWidth/2+284;
           // Stepper ids 1 to 3 use the top row, with 50 px between blocks: id 2 starts at x+180.
           int stepperY = rowY-scaledHeight;

           int id;
           String out1bLabel = Resources.getString("PhysicalViewCanvas.out1b");
           String out1aLabel = Resources.getString("PhysicalViewCanvas.out1a");
           String out2aLabel = Resources.getString("PhysicalViewCanvas.out2a");
           String out2bLabel = Resources.getString("PhysicalViewCanvas.out2b");
           String stepperOne = "";
           FontMetrics stepperFm = gr.getFontMetrics();
           int xAdj = anchorX;
           for( int k=0; k<v.size();k++)
           {

               OrderedName n = (OrderedName)v.elementAt(k);
               if(n.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Stepper")))
               {
                   // Parsed the same way as the probe number, and it throws on a non-numeric
                   // suffix.
                   id = new Integer(n.sortName.substring(n.sortName.lastIndexOf(" ")+1,n.sortName.length())).intValue();
                   id = new Integer(n.sortName.substring(n.sortName.lastIndexOf(" ")+1,n.sortName.length())).intValue();

                   // Ids 1 to 3 get four terminals at 0, 6, 13 and 20 px, with labels above the
                   // row.
                   if(id<4)
                   {

                       if( id == 1) xAdj = anchorX + 5;
                       if( id == 2) xAdj = anchorX + 55;
                       if( id == 3) xAdj = anchorX + 105;

                       originalAt = (g2D = (Graphics2D) gr).getTransform();
                       stepperOne = n.group;
                       gr.drawLine(xAdj,stepperY-11,xAdj,stepperY+7);
                       //"out2b"
                       g2D.rotate(-Math.PI/2, xAdj +1, stepperY-15);
                       g2D.drawString(out2bLabel,xAdj+1, stepperY-15);
                       g2D.setTransform(originalAt);

                       gr.drawLine(xAdj+6,stepperY-11,xAdj+6,stepperY+7);
                       //"out2a"
                       g2D.rotate(-Math.PI/2, xAdj+6+1, stepperY-15);
                       g2D.drawString(out2aLabel,xAdj+6+1, stepperY-15);
                       g2D.setTransform(originalAt);

                       gr.drawLine(xAdj+13,stepperY-11,xAdj+13,stepperY+7);
                       //"out1a"
                       g2D.rotate(-Math.PI/2, xAdj+13+2, stepperY-15);
                       g2D.drawString(out1aLabel,xAdj+13+2, stepperY-15);
                       g2D.setTransform(originalAt);

                       gr.drawLine(xAdj+20,stepperY-11,xAdj+20,stepperY+7);
                       //"out1b"
                       g2D.rotate(-Math.PI/2, xAdj+20+3, stepperY-15);
                       g2D.drawString(out1bLabel,xAdj+3+20, stepperY-15);
                       g2D.setTransform(originalAt);

                       //name
                       g2D.rotate(-Math.PI/2, xAdj+10, stepperY-28- stepperFm.stringWidth(stepperOne));
                       // The name goes 28 px above the row plus its own width, so it ends clear of
                       // the terminal labels.
                       g2D.drawString(stepperOne,xAdj + 10, stepperY-28- stepperFm.stringWidth(stepperOne));
                       g2D.setTransform(originalAt);
                   }
                   else
                   {
                       // This assignment stays in effect for every later entry of the loop. With
                       // rowY 300 and scaledHeight 200 it gives 350.
                       stepperY = rowY / 2 + scaledHeight;
                       stepperOne = n.group;
                       // Ids above 6 draw nothing here but still set stepperY.
                       if( (id<7)&&(id>3) )
                       {
                           if( id == 4) xAdj = anchorX + 4;
                           if( id == 5) xAdj = anchorX + 54;
                           if( id == 6) xAdj = anchorX + 105;

                           (g2D = (Graphics2D) gr).getTransform();
                           AffineTransform originalAt2D = (g2D = (Graphics2D) gr).getTransform();
                           // Ids 4 to 6 get terminals at 0, 6, 13 and 22 px, with labels hanging
                           // below the row.
                           gr.drawLine(xAdj,stepperY-11,xAdj,stepperY+7);
                           //"out2b"
                           g2D.rotate(-Math.PI/2, xAdj +2, stepperY+9+stepperFm.stringWidth(out2bLabel));
                           g2D.drawString(out2bLabel,xAdj+2, stepperY+9+stepperFm.stringWidth(out2bLabel));
                           g2D.setTransform(originalAt2D);

                           gr.drawLine(xAdj+6,stepperY-11,xAdj+6,stepperY+7);
                           //"out2a"
                           g2D.rotate(-Math.PI/2, xAdj+6+3, stepperY+9+stepperFm.stringWidth(out2aLabel));
                           g2D.drawString(out2aLabel,xAdj+6+3, stepperY+9+stepperFm.stringWidth(out2aLabel));
                           g2D.setTransform(originalAt2D);

                           gr.drawLine(xAdj+13,stepperY-11,xAdj+13,stepperY+7);
                           //"out1a"
                           g2D.rotate(-Math.PI/2, xAdj+13+4, stepperY+9+stepperFm.stringWidth(out1aLabel));
                           g2D.drawString(out1aLabel,xAdj+13+4, stepperY+9+stepperFm.stringWidth(out1aLabel));
                           g2D.setTransform(originalAt2D);

                           gr.drawLine(xAdj+22,stepperY-11,xAdj+22,stepperY+7);
                           //"out1b"
                           g2D.rotate(-Math.PI/2, xAdj+22+5, stepperY+9+stepperFm.stringWidth(out1aLabel));
                           g2D.drawString(out1bLabel,xAdj+5+22, stepperY+9+stepperFm.stringWidth(out1aLabel));
                           g2D.setTransform(originalAt2D);

                           //name
                           g2D.rotate(-Math.PI/2, xAdj+10+(-2), stepperY+18+ stepperFm.stringWidth(out1bLabel)+stepperFm.stringWidth(stepperOne));
                           g2D.drawString(stepperOne,xAdj + 10+(-2), stepperY+20+stepperFm.stringWidth(out1bLabel)+stepperFm.stringWidth(stepperOne));
                           g2D.setTransform(originalAt2D);
                           // Raises maxWidth the same way the lower relays do.
                           int length = stepperFm.stringWidth(normallyOpen)+stepperFm.stringWidth(stepperOne)+20;
                           if(length>maxWidth)
                               maxWidth=length;
                           originalAt = (g2D = (Graphics2D) gr).getTransform();
                       }
                   }
               }
           }

           //universal channels

           anchorX = x+202;
           // Universal channels sit at a 12 px pitch from x+202; channel 3 is shifted 2 px left,
           // and the shift is undone after drawing.
           String universalChannelText = "";
           for( int k=0; k<v.size();k++)
           {
               OrderedName n = (OrderedName)v.elementAt(k);
               if(n.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal")))
               {
                   String string2 = n.sortName.substring(n.sortName.lastIndexOf(" ")+1,n.sortName.length());
                   int number = new Integer(string2);
                   universalChannelText = n.group;

                   //draw line
                   originalAt = (g2D = (Graphics2D) gr).getTransform();
                   if(!(n.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In"))) && !(n.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR")) ) )
                   {
                       if( number == 3) anchorX -= 2;
                       int currentX = anchorX+(number*12);
                       // Lines reach down to rowY + maxWidth, so they clear the lower relay and
                       // stepper labels.
                       gr.drawLine(currentX+5,rowY-26, currentX+5,rowY+maxWidth);
                       g2D.rotate(-Math.PI/2, currentX + 8, rowY+10 +maxWidth + fm.stringWidth(universalChannelText));
                       g2D.drawString(universalChannelText,currentX + 8, rowY + 10 + maxWidth+fm.stringWidth(universalChannelText));
                       g2D.setTransform(originalAt);
                       if( number == 3) anchorX += 2;
                   }
                   else
                   {
                       if( number == 3) anchorX -= 2;
                       int currentX = anchorX+(number*12);
                       gr.drawLine(currentX-1,rowY-26, currentX-1,rowY+maxWidth);
                       //draw text
                       g2D.rotate(-Math.PI/2, currentX + 2, rowY + 10 + maxWidth+fm.stringWidth(universalChannelText));
                       g2D.drawString(universalChannelText,currentX + 2, rowY + 10 +maxWidth + fm.stringWidth(universalChannelText));
                       g2D.setTransform(originalAt);
                       if( number == 3) anchorX += 2;
                   }
               }
           }

           //input
           anchorX = x+44;
           // Inputs sit at a 12 px pitch from x+44, with fixed nudges for inputs 3, 7 and 11.
           String inputText = "";

           for( int k=0; k<v.size();k++)
           {
               OrderedName n = (OrderedName)v.elementAt(k);
               if(n.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Input")))
               {
                   String string7 = n.sortName.substring(n.sortName.lastIndexOf(" ")+1,n.sortName.length());
                   int number = new Integer(string7).intValue();
                   // This 10 px is never undone, so it moves input 7 and every input met after it
                   // in sorted order. Input 7 lands at x+141 and input 8 at x+150.
                   if( number == 7 ) anchorX += 10;
                   // These nudges are temporary and are reversed right after drawing.
                   if( (number == 3)||(number == 7) )  anchorX += 3;
                   if( number == 11 ) anchorX-=2;

                   int currentX = anchorX+(number*12);
                   inputText = n.group;
                   originalAt = (g2D = (Graphics2D) gr).getTransform();
                   // Like universal lines, input lines run to rowY + maxWidth, and the labels
                   // start 10 px below that.
                   gr.drawLine(currentX,rowY-26, currentX,rowY+maxWidth);
                   g2D.rotate(-Math.PI/2, currentX+2, rowY+10 + maxWidth+fm.stringWidth(inputText));
                   g2D.drawString(inputText,currentX + 2, rowY + 10 + maxWidth+fm.stringWidth(inputText));
                   g2D.setTransform(originalAt);
                   if( (number == 3)||(number == 7) )  anchorX -= 3;
                   if( number == 11 ) anchorX+=2;

               }
           }
           // Returns gr to the last transform captured, so later painting is not rotated.
           g2D.setTransform(originalAt);
        }
    }
}
