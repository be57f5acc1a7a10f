/*
 * Draws a physical-view diagram of one I/O module onto this panel: an analog or digital module
 * image plus wired labels for its ports. Each paint method takes a Graphics, a column index and a
 * Vector of OrderedName entries. It places the image in that column, then walks the entries and
 * draws universal inputs to the right of the module and relays above or below it. Both methods
 * share the bufferedImage and anchorX fields and repeat the same layout arithmetic, so a layout
 * change in one needs the same change in the other.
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
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Swing panel that holds the module images and paints port diagrams from OrderedName lists. All
 * positions are fixed pixel offsets from the image's top-left corner and the canvas size.
 */
public class PhysicalViewCanvas extends JPanel {

	/**
	 * Size of one column of the diagram; its width times the column index sets the module's x
	 * position, and its height sets the y position.
	 */
	private Dimension  canvasSize;
	/**
	 * Holds the last converted module image and is shared by both paint methods, so a call that
	 * skips conversion paints whatever the previous call left here.
	 */
	private BufferedImage bufferedImage;
	private Image backgroundImage; 
	private Image contactImage;
	private Image alarmImage;
	private Image earthImage;
	private Image firstPanelImage;	
	private Image mercuryVinOutImage;
	private Image sensorImage;
	private Image extraImage;
	private Image analogIoImage;
	private Image digitalIoImage;
	
	/**
	 * Left edge of the universal-input label area, recomputed as xIO + 54 by each paint call
	 * before the entry loop reads it.
	 */
	private int anchorX;
	
	/**
	 * Paints the analog module in column locaterName and labels each universal input and relay
	 * found in iom, in list order.
	 */
	private void paintAnalogIo(Graphics g, int locaterName, Vector iom) {
		// Conversion only runs when earthImage reports a positive width; otherwise the earlier
		// bufferedImage stays, and if it is null the method draws nothing.
		if (earthImage.getWidth(this) > 0){
			bufferedImage = toBufferedImage(analogIoImage);
		}
		if (bufferedImage != null) {
			
			int imageWidth = bufferedImage.getWidth(this);
			int imageHeight = bufferedImage.getHeight(this);
			// The two quarter-height terms cancel, so y is height / 14; with a height of 700, y is
			// 50 and the image top yIO is 95.
			int y = (int)(canvasSize.height / 4) - (int)(canvasSize.height / 4) + canvasSize.height / 14;
			// Each column is one canvas width plus one pixel apart; with width 200 and locaterName
			// 2, x is 402 and the image is drawn at xIO 437.
			int x = canvasSize.width * locaterName + locaterName;
			int yIO = y + 45;
			int xIO = x + 35;
			g.drawImage(bufferedImage, xIO, yIO, this);
			g.setColor(Resources.getColor(Resources.getString("S.Color12")));
			Graphics2D g2D = (Graphics2D) g;
			g2D.setFont(Resources.getFont(Resources.getString("S.p8Font")));
			AffineTransform defaultAT = g2D.getTransform();
		    anchorX = xIO + 38 + (16);
		    // Universal-input lines start 68 px above the image's bottom edge.
		    int anchorY = (yIO + imageHeight - 68);
			// Length of the drop line below anchorY; it shrinks by 15 each time an entry numbered
			// 2, 3 or 4 is seen and is never reset inside the loop.
			int interval = 100;
			int innerWidth = (imageWidth - 10);
			FontMetrics f = g.getFontMetrics();
			int medium;
			// Relay terminal labels; the two outer ones are drawn without their first character
			// (substring(1)), while the middle one is drawn whole.
			String nullValue = Resources.getString("PhysicalIOInfo.no");
			String value = Resources.getString("PhysicalIOInfo.com");
			String highNull = Resources.getString("PhysicalIOInfo.nc");
			// level and interval carry over from one entry to the next, so an entry numbered other
			// than 2, 3 or 4 reuses the level set by the last such entry.
			int level = anchorX;
			for (int i = 0; i < iom.size(); i++) {
				OrderedName or = (OrderedName) iom.elementAt(i);
				if (or.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal"))) {
					// The port number is the text after the last space in sortName; with no space,
					// lastIndexOf gives -1 and the whole name is parsed, and non-numeric text
					// throws NumberFormatException.
					medium = (new Integer(or.sortName.substring(or.sortName.lastIndexOf(" ") + 1, or.sortName.length()))).intValue();
					
					// Port 2 sits at anchorX + 40, port 3 at anchorX + 81 and port 4 at anchorX +
					// 124; each of these also lowers interval by 15.
					if ((medium == 2) || (medium == 3) || (medium == 4)) {
						level= anchorX + medium * 20;
						interval -= 15;
						if (medium == 4)
							level = anchorX + medium * 31;
						if (medium == 3)
							level = anchorX + medium * 27;
					}
					
					String name = or.group;
					defaultAT = g2D.getTransform();
					// Only entries whose extra text ends with one of the two analog-input strings
					// get a drawing, but the level and interval updates above apply to every
					// universal entry.
					if(or.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In")) ||(or.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR")))){
						g.drawLine(level - 1, anchorY + interval, level - 1, anchorY);
						
						
						g2D.setTransform(defaultAT);
						g2D.rotate(-1.5707963267948966, level + 2, anchorY + 18 + f.stringWidth(name));
						g2D.setTransform(defaultAT);
						
						// Each port gets a vertical drop from anchorY down to anchorY + interval,
						// then a horizontal run whose length depends on the port, with the group
						// name starting 2 px past the run's end and 2 px lower.
						if (medium == 2) {
							
							g.drawLine(level - 1, anchorY + interval, level + innerWidth - 94, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + innerWidth - 92, anchorY + interval + 2);
							g2D.setTransform(defaultAT);
						}
						else if (medium == 4) {
							g.drawLine(level - 1, anchorY + interval, level + 56, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + (58), anchorY + interval + 2);
							g2D.setTransform(defaultAT);
						}
						else if (medium == 3) {
							g.drawLine(level - 1, anchorY + interval, level + 99, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + (101), anchorY + interval + 2);
							g2D.setTransform(defaultAT);
						}
						
						else {
							// Ports other than 2, 3 and 4 use the longest run, ending at level +
							// innerWidth - 54.
							g.drawLine(level - 1, anchorY + interval, level + innerWidth - 54, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + innerWidth - 52, anchorY + interval + 2);
							g2D.setTransform(defaultAT);
							}
						
					}
				}
				if (or.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
					// Relay numbers come from sortName in the same way as the universal port
					// numbers, with the same parsing failure cases.
					int slotLocation = (int) (new Integer(or.sortName.substring(or.sortName.lastIndexOf(" ") + 1, or.sortName.length()))).intValue();
					// relays 3 to 5 are labelled above the module
					if (slotLocation >= 3 && slotLocation <= 5){
						// Relays 3, 4 and 5 sit at xIO + 41, xIO + 103 and xIO + 165, because
						// slotX grows by 62 on each pass of the k loop until k matches.
						int slotX = xIO + 41;
							// Only the pass where k equals slotLocation draws anything, so one
							// entry draws one relay; the 26 px added inside that pass does not
							// affect other entries.
							for (int k = 3; k < 6; k++) {
								if (k == slotLocation) {
									String name1 = or.group;
									// Relay 3 is raised highest (60 px above the image) with the
									// longest leader, relay 4 sits at 44 px, and relay 5 at 33 px;
									// this keeps the three labels from crossing.
									if (slotLocation == 3) {
										//LINE-1
										g2D.drawLine(slotX + 11, yIO - 29, slotX + 11, yIO - 60);
										g2D.setTransform(defaultAT);
										//LINE-2
										g2D.drawLine(slotX + 11, yIO - 60, slotX + imageWidth - 45, yIO - 60);
										g2D.setTransform(defaultAT);
										//PORT NAME3
										g2D.drawString(name1, slotX + imageWidth - 43, yIO - 58);
										g2D.setTransform(defaultAT);
									}
								
									if (slotLocation == 4) {
										//LINE-1
										g2D.drawLine(slotX + 11, yIO - 44, slotX + 11, yIO - 28);
										g2D.setTransform(defaultAT);
										//LINE-2
										g2D.drawLine(slotX + 11, yIO - 44, slotX + (imageWidth / 2) + 16, yIO - 44);
										g2D.setTransform(defaultAT);
										//PORT NAME4
										g2D.drawString(name1, slotX + (imageWidth / 2) + 2 + 16, yIO - 43);
										g2D.setTransform(defaultAT);
									}
									
									if (slotLocation == 5) {
										g2D.drawLine(slotX + 12, yIO - 32, slotX + 12, yIO - 29);
										g2D.setTransform(defaultAT);
										g2D.drawLine(slotX + 12, yIO - 33, slotX + 15 + imageWidth / 4, yIO - 33);
										g2D.setTransform(defaultAT);
										g2D.drawString(name1, slotX + 17 + imageWidth / 4, yIO - 30);
										g2D.setTransform(defaultAT);
									}
										
									g2D.drawLine(slotX, yIO - 9, slotX, yIO + 20);
									g2D.setTransform(defaultAT);
									g2D.drawString(highNull.substring(1,highNull.length()), slotX - 8, (yIO - 10));
									g2D.setTransform(defaultAT);
									slotX = slotX + 13;
									g2D.drawLine(slotX, yIO - 18, slotX, yIO + 30);
									g2D.setTransform(defaultAT);
									g2D.drawString(value, slotX - 8, (yIO - 20));
									g2D.setTransform(defaultAT);
									slotX = slotX + 13;
									g2D.drawLine(slotX, yIO - 9, slotX, (yIO + 20));
									g2D.setTransform(defaultAT);
									g2D.drawString(nullValue.substring(1,nullValue.length()), slotX - 8, (yIO - 10));
									g2D.setTransform(defaultAT);
								}
								slotX = slotX + 62;
							}
					}
					// relays 1 and 2 are labelled below the module
					if (slotLocation > 0 && slotLocation <= 2) {
						// Lower relays start 2 px below the image's bottom edge.
						int slotY = yIO + imageHeight + 2;
						int slotX = xIO + 41;
						// Relay 1 is at xIO + 41 and relay 2 at xIO + 163, since slotX grows by
						// 122 per pass.
						for (int k = 1; k < 3; k++) {
							if (k == slotLocation) {
								String name1 = or.group;
								// Relay 2's leader is at slotY + 61 and relay 1's at slotY + 76,
								// so their labels sit on different rows.
								if (slotLocation == 2) {
									g2D.drawLine(slotX + 13, slotY + 23 + 38, slotX + 13, slotY + 15 + 38);
									g2D.setTransform(defaultAT);
									g2D.drawLine(slotX + 13, slotY + 61, (slotX + 10) + imageWidth / 4, slotY + 61);
									g2D.setTransform(defaultAT);
									g2D.drawString(name1, slotX + 12 + imageWidth / 4, slotY + 63);
									g2D.setTransform(defaultAT);
								}
								else {
									g2D.drawLine(slotX + 14, slotY + 38 + 38, slotX + 14, slotY + 16 + 38);
									g2D.setTransform(defaultAT);
									g2D.drawLine(slotX + 14, slotY + 76, slotX + imageWidth - 52, slotY + 76);
									g2D.setTransform(defaultAT);
									g2D.drawString(name1, slotX + imageWidth - 50, slotY + 78);
									g2D.setTransform(defaultAT);
								}
								// Terminal lines run from 40 px above slotY down to the label
								// area. Below the module the outer labels come in the reverse
								// order of the upper relays, with nullValue first and highNull
								// last.
								g2D.drawLine(slotX, slotY + 29, slotX, (slotY - 40));
								g2D.setTransform(defaultAT);
								g2D.drawString(nullValue.substring(1,nullValue.length()), slotX - 8, (slotY + 38));
								g2D.setTransform(defaultAT);
								slotX = slotX + 13;
								g2D.drawLine(slotX, slotY + 41, slotX, (slotY - 40));
								g2D.setTransform(defaultAT);
								g2D.drawString(value, slotX - 8, (slotY + 51));
								g2D.setTransform(defaultAT);
								slotX = slotX + 13;
								g2D.drawLine(slotX, slotY + 29, slotX, (slotY - 40));
								g2D.setTransform(defaultAT);
								g2D.drawString(highNull.substring(1,highNull.length()), slotX - 8, (slotY + 38));
								g2D.setTransform(defaultAT);
								}
							slotX = slotX + 122;
							}
					}
				}
			}
		}
	}
	
	/**
	 * Same layout as paintAnalogIo, step for step, except that it draws digitalIoImage and
	 * declares its locals up front; the shared fields bufferedImage and anchorX are overwritten in
	 * the same way.
	 */
	private void paintDigitalIo(Graphics g, int locaterName, Vector iom) {
		// As in the analog method, the conversion depends on earthImage having a positive width,
		// not on the digital image itself.
		if (earthImage.getWidth(this) > 0){
			bufferedImage = toBufferedImage(digitalIoImage);
		}
		if (bufferedImage != null) {
			
			int y, x, yIO, xIO, anchorY, imageHeight, imageWidth;
			int interval, innerWidth, medium, level;
			int slotLocation;
			FontMetrics f;
			String name, nullValue,value,highNull, name1;
			Graphics2D g2D;
			AffineTransform defaultAT;
			
			imageWidth = bufferedImage.getWidth(this);
			imageHeight = bufferedImage.getHeight(this);
			x = canvasSize.width * locaterName + locaterName;
			// Resolves to height / 14, as in the analog method, so both module kinds in the same
			// column line up vertically.
			y = (int)(canvasSize.height / 4) - (int)(canvasSize.height / 4) + canvasSize.height / 14;
			yIO= y + 45;
			xIO = x + 35;
			g.drawImage(bufferedImage,xIO, yIO, this);
			g.setColor(Resources.getColor(Resources.getString("S.Color12")));
		    g2D = (Graphics2D) g;
			g2D.setFont(Resources.getFont(Resources.getString("S.p8Font")));
			defaultAT = g2D.getTransform();
			anchorX = xIO + 38 + (16);
			anchorY = (yIO + imageHeight -68);
			interval= 100;
			innerWidth = (imageWidth-10);
			f = g.getFontMetrics();
			nullValue =Resources.getString("PhysicalIOInfo.no");
			value =Resources.getString("PhysicalIOInfo.com");
			highNull=Resources.getString("PhysicalIOInfo.nc");
			level = anchorX;
			for (int i = 0; i < iom.size(); i++) {
				OrderedName or = (OrderedName) iom.elementAt(i);
				if (or.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal"))) {
					// Same parse as the analog method: digits after the last space, and level and
					// interval carried over between entries.
					medium = (new Integer(or.sortName.substring(or.sortName.lastIndexOf(" ") + 1, or.sortName.length()))).intValue();
					
					if ((medium == 2) || (medium == 3) || (medium == 4)) {
						level= anchorX + medium * 20;
						interval -= 15;
						if (medium == 4)
							level = anchorX + medium * 31;
						if (medium == 3)
							level = anchorX + medium * 27;
					}
					
					name = or.group;
					defaultAT = g2D.getTransform();
					// Drawing again depends on extra ending with an analog-input string, so
					// digital modules label only such universal entries.
					if(or.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In")) ||(or.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR")))){
						g.drawLine(level - 1, anchorY + interval, level - 1, anchorY);
						
						
						g2D.setTransform(defaultAT);
						g2D.rotate(-1.5707963267948966, level + 2, anchorY + 18 + f.stringWidth(name));
						g2D.setTransform(defaultAT);
						
						if (medium == 2) {
							
							g.drawLine(level - 1, anchorY + interval, level + innerWidth - 94, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + innerWidth - 92, anchorY + interval + 2);
							g2D.setTransform(defaultAT);
						}
						else if (medium == 4) {
							g.drawLine(level - 1, anchorY + interval, level + 56, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + (58), anchorY + interval + 2);
							g2D.setTransform(defaultAT);
						}
						else if (medium == 3) {
							g.drawLine(level - 1, anchorY + interval, level + 99, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + (101), anchorY + interval + 2);
							g2D.setTransform(defaultAT);
						}
						
						else {
							g.drawLine(level - 1, anchorY + interval, level + innerWidth - 54, anchorY + interval);
							g2D.setTransform(defaultAT);
							g2D.drawString(or.group, level + innerWidth - 52, anchorY + interval + 2);
							g2D.setTransform(defaultAT);
							}
						
					}
				}
				if (or.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
					// Relay positions below use the same 62 px and 122 px column steps as the
					// analog method.
					slotLocation = (int) (new Integer(or.sortName.substring(or.sortName.lastIndexOf(" ") + 1, or.sortName.length()))).intValue();
					// relays 3 to 5 are labelled above the module
					if (slotLocation >= 3 && slotLocation <= 5){
						int slotX = xIO + 41;
							for (int k = 3; k < 6; k++) {
								if (k == slotLocation) {
									name1 = or.group;
									if (slotLocation == 3) {
										//LINE-1
										g2D.drawLine(slotX + 11, yIO - 29, slotX + 11, yIO - 60);
										g2D.setTransform(defaultAT);
										//LINE-2
										g2D.drawLine(slotX + 11, yIO - 60, slotX + imageWidth - 45, yIO - 60);
										g2D.setTransform(defaultAT);
										//PORT NAME3
										g2D.drawString(name1, slotX + imageWidth - 43, yIO - 58);
										g2D.setTransform(defaultAT);
									}
								
									if (slotLocation == 4) {
										//LINE-1
										g2D.drawLine(slotX + 11, yIO - 44, slotX + 11, yIO - 28);
										g2D.setTransform(defaultAT);
										//LINE-2
										g2D.drawLine(slotX + 11, yIO - 44, slotX + (imageWidth / 2) + 16, yIO - 44);
										g2D.setTransform(defaultAT);
										//PORT NAME4
										g2D.drawString(name1, slotX + (imageWidth / 2) + 2 + 16, yIO - 43);
										g2D.setTransform(defaultAT);
									}
									
									if (slotLocation == 5) {
										g2D.drawLine(slotX + 12, yIO - 32, slotX + 12, yIO - 29);
										g2D.setTransform(defaultAT);
										g2D.drawLine(slotX + 12, yIO - 33, slotX + 15 + imageWidth / 4, yIO - 33);
										g2D.setTransform(defaultAT);
										g2D.drawString(name1, slotX + 17 + imageWidth / 4, yIO - 30);
										g2D.setTransform(defaultAT);
									}
										
									g2D.drawLine(slotX, yIO - 9, slotX, yIO + 20);
									g2D.setTransform(defaultAT);
									g2D.drawString(highNull.substring(1,highNull.length()), slotX - 8, (yIO - 10));
									g2D.setTransform(defaultAT);
									slotX = slotX + 13;
									g2D.drawLine(slotX, yIO - 18, slotX, yIO + 30);
									g2D.setTransform(defaultAT);
									g2D.drawString(value, slotX - 8, (yIO - 20));
									g2D.setTransform(defaultAT);
									slotX = slotX + 13;
									g2D.drawLine(slotX, yIO - 9, slotX, (yIO + 20));
									g2D.setTransform(defaultAT);
									g2D.drawString(nullValue.substring(1,nullValue.length()), slotX - 8, (yIO - 10));
									g2D.setTransform(defaultAT);
								}
								// Advances to the next upper relay column whether or not this pass
								// drew anything.
								slotX = slotX + 62;
							}
					}
					// relays 1 and 2 are labelled below the module
					if (slotLocation > 0 && slotLocation <= 2) {
						int slotY = yIO + imageHeight + 2;
						int slotX = xIO + 41;
						for (int k = 1; k < 3; k++) {
							if (k == slotLocation) {
								name1 = or.group;
								if (slotLocation == 2) {
									g2D.drawLine(slotX + 13, slotY + 23 + 38, slotX + 13, slotY + 15 + 38);
									g2D.setTransform(defaultAT);
									g2D.drawLine(slotX + 13, slotY + 61, (slotX + 10) + imageWidth / 4, slotY + 61);
									g2D.setTransform(defaultAT);
									g2D.drawString(name1, slotX + 12 + imageWidth / 4, slotY + 63);
									g2D.setTransform(defaultAT);
								}
								else {
									g2D.drawLine(slotX + 14, slotY + 38 + 38, slotX + 14, slotY + 16 + 38);
									g2D.setTransform(defaultAT);
									g2D.drawLine(slotX + 14, slotY + 76, slotX + imageWidth - 52, slotY + 76);
									g2D.setTransform(defaultAT);
									g2D.drawString(name1, slotX + imageWidth - 50, slotY + 78);
									g2D.setTransform(defaultAT);
								}
								g2D.drawLine(slotX, slotY + 29, slotX, (slotY - 40));
								g2D.setTransform(defaultAT);
								g2D.drawString(nullValue.substring(1,nullValue.length()), slotX - 8, (slotY + 38));
								g2D.setTransform(defaultAT);
								slotX = slotX + 13;
								g2D.drawLine(slotX, slotY + 41, slotX, (slotY - 40));
								g2D.setTransform(defaultAT);
								g2D.drawString(value, slotX - 8, (slotY + 51));
								g2D.setTransform(defaultAT);
								slotX = slotX + 13;
								g2D.drawLine(slotX, slotY + 29, slotX, (slotY - 40));
								g2D.setTransform(defaultAT);
								g2D.drawString(highNull.substring(1,highNull.length()), slotX - 8, (slotY + 38));
								g2D.setTransform(defaultAT);
								}
							// Advances to the next lower relay column, so relay 2 lands 122 px
							// right of relay 1.
							slotX = slotX + 122;
							}
					}
				}
			}
		}
	}

}
