/*
 * Paints labelled terminal diagrams onto a Swing panel, one layout per cell, for three board
 * variants: relay, probe and status. Each paint method draws its board picture, stores a
 * horizontal anchor in the shared anchorX field, and then measures every label position as a fixed
 * pixel offset from that anchor. Fixed Live, normally closed and Neutral columns go below the
 * image. Entries from the caller's Vectors are then sorted in place and placed by the number at
 * the end of their sortName. Every label is drawn rotated a quarter turn, and the saved transform
 * is restored after each one so the rotations never stack.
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
 * Swing panel whose paint helpers share the fields below: the cell size, the last converted board
 * image and the current anchor.
 */
public class PhysicalViewCanvas extends JPanel {
	/**
	 * Size of one layout cell; idx multiplies its width to pick the cell's left edge and its
	 * height sets the image's top.
	 */
	private Dimension canvasSize;
	/**
	 * Holds the last board image converted by toBufferedImage; each paint method overwrites it
	 * only when its source image reports a positive width.
	 */
	private BufferedImage bufferedImage;
	private Image backgroundImage;
	private Image contactImage;
	private Image alarmImage;
	/**
	 * Source picture for paintRelayLayout.
	 */
	private Image mercury3PulseImage;
	/**
	 * Source picture for paintProbeLayout.
	 */
	private Image mercury4PulseImage;
	private Image sensorImage;
	/**
	 * Source picture for paintStatusLayout.
	 */
	private Image alarmImage2;
	private Image extraImage;
	private Image disabledImage;
	/**
	 * Reference x for every label column, recomputed by each paint method before use, so it only
	 * describes the most recently painted cell.
	 */
	private int anchorX;

	/**
	 * Draws the relay board picture in cell idx with its terminal labels; sorts both Vectors in
	 * place, which reorders the caller's lists.
	 */
	private void paintRelayLayout(Graphics gc, int idx, Vector digitalRelays, Vector groupNames) {
		// A width of 0 or less skips conversion, so the bufferedImage already held from an earlier
		// call is drawn instead.
		if (mercury3PulseImage.getWidth(this) > 0) {
			bufferedImage = toBufferedImage(mercury3PulseImage);
		}
			if (bufferedImage != null) {
				int width = bufferedImage.getWidth(this);
				int height = bufferedImage.getHeight(this);
				// One extra pixel per cell index separates the cells; with width 400 and idx 1, x
				// = 401.
				int x = (canvasSize.width * idx) + idx;
				int y = (canvasSize.height / 4) + 16;
				gc.drawImage(bufferedImage, x, y, this);
				// Example: x 401 and an image 300 wide give anchorX = 401 + 150 + 165 = 716.
				anchorX = x + (width / 2) + 165;
				// Labels for the lower terminals hang from the image's bottom edge, and labels for
				// the upper terminals rise from its top edge.
				int digitalLabelsY = y + height;
				int analogLabelsY = y;
				gc.setColor(Resources.getColor(Resources.getString("S.Color12")));
				Graphics2D g2d = (Graphics2D)gc;
				g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
				// Saved once so each rotated label below can be undone with setTransform, keeping
				// rotations from building up.
				AffineTransform af = g2d.getTransform();
				String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
				String common = Resources.getString("PhysicalViewCanvas.Common");
				String normallyClosed = Resources.getString("PhysicalViewCanvas.Normally_Close");
				FontMetrics fm = gc.getFontMetrics();

				//paint RelayLabels
				Collections.sort(groupNames);
				int dx;

				//live/neutral etc.
				dx = anchorX - 180;
				// The Live column sits 260 px left of the anchor, for example 456 when anchorX is
				// 716; the normally closed and Neutral columns follow 13 and 15 px further left.
				dx -= 80;
				gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
				// Rotating by π/2 about the text origin turns the label clockwise on screen, so it
				// reads downward from just below the tick line.
				g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
				g2d.drawString(Resources.getString("PhysicalIOInfo.Live"), dx - 2, digitalLabelsY + 9);
				g2d.setTransform(af);

				dx = dx - 15 + 2;
				gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
				g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
				g2d.drawString(normallyClosed, dx - 2, digitalLabelsY + 9);
				g2d.setTransform(af);

				dx = dx - 15;
				gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
				g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
				g2d.drawString(Resources.getString("PhysicalIOInfo.Neutral"), dx - 2, digitalLabelsY + 9);
				g2d.setTransform(af);

				//group names
				for (int i = 0; i < groupNames.size(); i++) {
					OrderedName pn = (OrderedName) groupNames.elementAt(i);
					String s = pn.group;
					int startIndex = pn.rank;
					// Each rank step moves 11 px right of anchorX - 191; rank 3 gives anchorX -
					// 158.
					int dx2 = anchorX - 191 + (startIndex * 11);
					// The second group name after sorting is nudged 2 px right.
					if (i == 1) {
						dx2 += 2;
					}
					gc.drawLine(dx2, digitalLabelsY - 45, dx2, digitalLabelsY + 7);
					g2d.rotate(Math.PI / 2.0, dx2 - 2, digitalLabelsY + 9);
					g2d.drawString(s, dx2 - 2, digitalLabelsY + 9);
					g2d.setTransform(af);
				}

				// Sorting uses the natural ordering of the OrderedName elements, so list order can
				// change which relay is drawn first but not where it lands.
				Collections.sort(digitalRelays);

				for (int i = 0; i < digitalRelays.size(); i++) {
					OrderedName pn = (OrderedName) digitalRelays.elementAt(i);
					// Probe entries are numbered by the token after the last space in sortName; a
					// token that is not an integer throws NumberFormatException from the Integer
					// constructor.
					if (pn.sortName.startsWith(Resources.getString("common.Probe"))) {
						int n = new Integer(pn.sortName.substring(pn.sortName.lastIndexOf(" ") + 1, pn.sortName.length()));
						String s = pn.group;
						// Probes step 21 px left per number, with 3 px more except for probe 3;
						// probe 2 gives anchorX - 63 - 3 = anchorX - 66.
						dx = anchorX - (n + 1) * 21;
						if (n != 3) {//extra offset for every probe but probe 3
							dx -= 3;
						}
						// The probe tick rises 75 px above the image top and reaches 37 px into
						// it.
						gc.drawLine(dx - 3, analogLabelsY - 75, dx - 3, analogLabelsY + 37);
						// Starting the text its own width above the end point means that, once
						// rotated, the label finishes 80 px above the image top whatever its
						// length.
						g2d.rotate(Math.PI / 2.0, dx - 5, analogLabelsY - 80 - fm.stringWidth(s));
						g2d.drawString(s, dx - 5, analogLabelsY - 80 - fm.stringWidth(s));
						g2d.setTransform(af);
					}

					// A single entry is tested against both the probe prefix and the relay prefix,
					// since the two checks are independent ifs.
					if (pn.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
						int i2 = new Integer(pn.sortName.substring(pn.sortName.lastIndexOf(" ") + 1, pn.sortName
								.length())).intValue();
						String s = pn.group;
						// Relays numbered below 4 are labelled under the image; relays 4 and above
						// are labelled over it.
						if (i2 < 4) {
							// Relay 1 sits at anchorX, relay 2 at anchorX - 87 and relay 3 at
							// anchorX - 174; its normally open and normally closed columns follow
							// 13 and 28 px to the left.
							dx = anchorX - (i2 - 1) * 87;
							gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
							g2d.drawString(common, dx - 2, digitalLabelsY + 9);
							g2d.setTransform(af);
							// The relay's group name is placed 50 px below the image bottom, under
							// its common label, so the two don't overlap.
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 50);
							g2d.drawString(s, dx - 2, digitalLabelsY + 50);
							g2d.setTransform(af);
							dx = dx - 15 + 2;
							gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
							g2d.drawString(normallyOpen, dx - 2, digitalLabelsY + 9);
							g2d.setTransform(af);

							dx = dx - 15;
							gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
							g2d.drawString(normallyClosed, dx - 2, digitalLabelsY + 9);
							g2d.setTransform(af);
						} else {
							// Relay 4 is anchored at anchorX, relay 5 at anchorX - 89 and so on;
							// its normally closed, normally open and common ticks are at dx - 3,
							// dx - 16 and dx - 29.
							dx = anchorX - (i2 - 4) * 89;
							gc.drawLine(dx - 3, analogLabelsY - 21, dx - 3, analogLabelsY + 17);
							g2d.rotate(Math.PI / 2.0, dx - 5, analogLabelsY - 25 - fm.stringWidth(normallyClosed));
							g2d.drawString(normallyClosed, dx - 5, analogLabelsY - 25 - fm.stringWidth(normallyClosed));
							g2d.setTransform(af);
							gc.drawLine(dx - 16, analogLabelsY - 21, dx - 16, analogLabelsY + 17);
							g2d.rotate(Math.PI / 2.0, dx - 18, analogLabelsY - 25 - fm.stringWidth(normallyOpen));
							g2d.drawString(normallyOpen, dx - 18, analogLabelsY - 25 - fm.stringWidth(normallyOpen));
							g2d.setTransform(af);
							gc.drawLine(dx - 29, analogLabelsY - 21, dx - 29, analogLabelsY + 17);
							g2d.rotate(Math.PI / 2.0, dx - 31, analogLabelsY - 25 - fm.stringWidth(common));
							g2d.drawString(common, dx - 31, analogLabelsY - 25 - fm.stringWidth(common));
							g2d.setTransform(af);
							// The group name starts above the common label by both text widths
							// plus 30 px, so it ends 5 px above where the common label begins.
							g2d
									.rotate(Math.PI / 2.0, dx - 31, analogLabelsY - 30 - fm.stringWidth(common)
											- fm.stringWidth(s));
							g2d.drawString(s, dx - 31, analogLabelsY - 30 - fm.stringWidth(common) - fm.stringWidth(s));
							g2d.setTransform(af);
						}
					}
				}
			}
	}
	
	/**
	 * Same label layout as paintRelayLayout, drawn over the probe board picture; the only
	 * difference is that groupNames is sorted after the fixed columns rather than before.
	 */
	private void paintProbeLayout(Graphics gc, int idx, Vector digitalRelays, Vector groupNames) {
		// As in the relay layout, a non-positive width leaves the previously converted image in
		// place.
		if (mercury4PulseImage.getWidth(this) > 0) {
			bufferedImage = toBufferedImage(mercury4PulseImage);
		}
			if (bufferedImage != null) {
				int width = bufferedImage.getWidth(this);
				int height = bufferedImage.getHeight(this);
				int x = (canvasSize.width * idx) + idx;
				int y = (canvasSize.height / 4) + 16;
				gc.drawImage(bufferedImage, x, y, this);
				anchorX = x + (width / 2) + 165;
				int digitalLabelsY = y + height;
				int analogLabelsY = y;
				gc.setColor(Resources.getColor(Resources.getString("S.Color12")));
				Graphics2D g2d = (Graphics2D)gc;
				g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
				AffineTransform af = g2d.getTransform();
				String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
				String common = Resources.getString("PhysicalViewCanvas.Common");
				String normallyClosed = Resources.getString("PhysicalViewCanvas.Normally_Close");
				FontMetrics fm = gc.getFontMetrics();

				//paint RelayLabels
				int dx;

				//live/neutral etc.
				dx = anchorX - 180;
				dx -= 80;
				gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
				g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
				g2d.drawString(Resources.getString("PhysicalIOInfo.Live"), dx - 2, digitalLabelsY + 9);
				g2d.setTransform(af);

				dx = dx - 15 + 2;
				gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
				g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
				g2d.drawString(normallyClosed, dx - 2, digitalLabelsY + 9);
				g2d.setTransform(af);

				dx = dx - 15;
				gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
				g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
				g2d.drawString(Resources.getString("PhysicalIOInfo.Neutral"), dx - 2, digitalLabelsY + 9);
				g2d.setTransform(af);

				//group names
				Collections.sort(groupNames);

				// Group names are placed by their rank, so sorting decides only which name gets
				// the i == 1 nudge.
				for (int i = 0; i < groupNames.size(); i++) {
					OrderedName pn = (OrderedName) groupNames.elementAt(i);
					String s = pn.group;
					int startIndex = pn.rank;
					int dx2 = anchorX - 191 + (startIndex * 11);
					if (i == 1) {
						dx2 += 2;
					}
					gc.drawLine(dx2, digitalLabelsY - 45, dx2, digitalLabelsY + 7);
					g2d.rotate(Math.PI / 2.0, dx2 - 2, digitalLabelsY + 9);
					g2d.drawString(s, dx2 - 2, digitalLabelsY + 9);
					g2d.setTransform(af);
				}

				// Sorted in place; every probe and relay position comes from the parsed number,
				// not from list order.
				Collections.sort(digitalRelays);
				for (int i = 0; i < digitalRelays.size(); i++) {
					OrderedName pn = (OrderedName) digitalRelays.elementAt(i);
					if (pn.sortName.startsWith(Resources.getString("common.Probe"))) {
						int n = new Integer(pn.sortName.substring(pn.sortName.lastIndexOf(" ") + 1, pn.sortName.length()));
						String s = pn.group;
						dx = anchorX - (n + 1) * 21;
						if (n != 3) {//extra offset for every probe but probe 3
							dx -= 3;
						}
						gc.drawLine(dx - 3, analogLabelsY - 75, dx - 3, analogLabelsY + 37);
						g2d.rotate(Math.PI / 2.0, dx - 5, analogLabelsY - 80 - fm.stringWidth(s));
						g2d.drawString(s, dx - 5, analogLabelsY - 80 - fm.stringWidth(s));
						g2d.setTransform(af);
					}

					if (pn.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
						int i2 = new Integer(pn.sortName.substring(pn.sortName.lastIndexOf(" ") + 1, pn.sortName
								.length())).intValue();
						String s = pn.group;
						if (i2 < 4) {
							dx = anchorX - (i2 - 1) * 87;
							gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
							g2d.drawString(common, dx - 2, digitalLabelsY + 9);
							g2d.setTransform(af);
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 50);
							g2d.drawString(s, dx - 2, digitalLabelsY + 50);
							g2d.setTransform(af);
							dx = dx - 15 + 2;
							gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
							g2d.drawString(normallyOpen, dx - 2, digitalLabelsY + 9);
							g2d.setTransform(af);

							dx = dx - 15;
							gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
							g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
							g2d.drawString(normallyClosed, dx - 2, digitalLabelsY + 9);
							g2d.setTransform(af);
						} else {
							dx = anchorX - (i2 - 4) * 89;
							gc.drawLine(dx - 3, analogLabelsY - 21, dx - 3, analogLabelsY + 17);
							g2d.rotate(Math.PI / 2.0, dx - 5, analogLabelsY - 25 - fm.stringWidth(normallyClosed));
							g2d.drawString(normallyClosed, dx - 5, analogLabelsY - 25 - fm.stringWidth(normallyClosed));
							g2d.setTransform(af);
							gc.drawLine(dx - 16, analogLabelsY - 21, dx - 16, analogLabelsY + 17);
							g2d.rotate(Math.PI / 2.0, dx - 18, analogLabelsY - 25 - fm.stringWidth(normallyOpen));
							g2d.drawString(normallyOpen, dx - 18, analogLabelsY - 25 - fm.stringWidth(normallyOpen));
							g2d.setTransform(af);
							gc.drawLine(dx - 29, analogLabelsY - 21, dx - 29, analogLabelsY + 17);
							g2d.rotate(Math.PI / 2.0, dx - 31, analogLabelsY - 25 - fm.stringWidth(common));
							g2d.drawString(common, dx - 31, analogLabelsY - 25 - fm.stringWidth(common));
							g2d.setTransform(af);
							g2d
									.rotate(Math.PI / 2.0, dx - 31, analogLabelsY - 30 - fm.stringWidth(common)
											- fm.stringWidth(s));
							g2d.drawString(s, dx - 31, analogLabelsY - 30 - fm.stringWidth(common) - fm.stringWidth(s));
							g2d.setTransform(af);
						}
					}
				}
			}
		}

	/**
	 * Draws the status board picture with the Live, normally closed and Neutral columns, then
	 * labels mA inputs, probes and relays from one sorted Vector.
	 */
	private void paintStatusLayout(Graphics gc, int idx, Vector mADigitals) {
		// A non-positive width keeps the previous bufferedImage, as in the other layouts.
		if (alarmImage2.getWidth(this) > 0) {
			bufferedImage = toBufferedImage(alarmImage2);
		}
		if (bufferedImage != null) {
			int width = bufferedImage.getWidth(this);
			int height = bufferedImage.getHeight(this);
			int x = (canvasSize.width * idx) + idx;
			int y = (canvasSize.height / 4) + 16;
			gc.drawImage(bufferedImage, x, y, this);
			anchorX = x + (width / 2) + 165;
			int digitalLabelsY = y + height;
			int analogLabelsY = y;
			String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
			String common = Resources.getString("PhysicalViewCanvas.Common");
			String normallyClosed = Resources.getString("PhysicalViewCanvas.Normally_Close");
			gc.setColor(Resources.getColor(Resources.getString("S.Color12")));
			Graphics2D g2d = (Graphics2D)gc;
			g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));
			AffineTransform af = g2d.getTransform();
			//paint MALabels
			int dx;

			//live/neutral etc.
			dx = anchorX - 180;
			dx -= 80;
			gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
			g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
			g2d.drawString(Resources.getString("PhysicalIOInfo.Live"), dx - 2, digitalLabelsY + 9);
			g2d.setTransform(af);

			dx = dx - 15 + 2;
			gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
			g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
			g2d.drawString(normallyClosed, dx - 2, digitalLabelsY + 9);
			g2d.setTransform(af);

			dx = dx - 15;
			gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
			g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
			g2d.drawString(Resources.getString("PhysicalIOInfo.Neutral"), dx - 2, digitalLabelsY + 9);
			g2d.setTransform(af);
			// Sorts the caller's Vector in place before labelling.
			Collections.sort(mADigitals);
			FontMetrics fm = gc.getFontMetrics();
			for (int i = 0; i < mADigitals.size(); i++) {
				OrderedName pn = (OrderedName) mADigitals.elementAt(i);
				// Every mA input entry is drawn at the same fixed column, so several such entries
				// are drawn over one another.
				if (pn.sortName.startsWith(Resources.getString("S.mAInput"))) {
					String s = pn.group;
					// 167 px left of the anchor, 10 px left of where probe 7 goes.
					int dx2 = anchorX - 167;
					gc.drawLine(dx2, digitalLabelsY - 45, dx2, digitalLabelsY + 7);
					g2d.rotate(Math.PI / 2.0, dx2 - 2, digitalLabelsY + 9);
					g2d.drawString(s, dx2 - 2, digitalLabelsY + 9);
					g2d.setTransform(af);
				}
				
				if (pn.sortName.startsWith(Resources.getString("common.Probe"))) {
					int n = new Integer(pn.sortName.substring(pn.sortName.lastIndexOf(" ") + 1, pn.sortName.length()));
					String s = pn.group;
					// Any other probe number falls through to the upper placement used by the
					// other layouts.
					if (n == 7) {//probe 7 is labelled below, next to the mA input
						int dx2 = anchorX - 157;
						gc.drawLine(dx2, digitalLabelsY - 45, dx2, digitalLabelsY + 7);
						g2d.rotate(Math.PI / 2.0, dx2 - 2, digitalLabelsY + 9);
						g2d.drawString(s, dx2 - 2, digitalLabelsY + 9);
						g2d.setTransform(af);
					} else {
						// Same spacing as the other layouts: probe 1 gives anchorX - 42 - 3 =
						// anchorX - 45.
						dx = anchorX - (n + 1) * 21;
						if (n != 3) {//extra offset for every probe but probe 3
							dx -= 3;
						}
						gc.drawLine(dx - 3, analogLabelsY - 75, dx - 3, analogLabelsY + 37);
						g2d.rotate(Math.PI / 2.0, dx - 5, analogLabelsY - 80 - fm.stringWidth(s));
						g2d.drawString(s, dx - 5, analogLabelsY - 80 - fm.stringWidth(s));
						g2d.setTransform(af);
					}
				}
	
				// Relay handling matches the other two layouts: numbers below 4 are labelled under
				// the image and 4 and up over it.
				if (pn.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
					int i2 = new Integer(pn.sortName.substring(pn.sortName.lastIndexOf(" ") + 1, pn.sortName
							.length())).intValue();
					String s = pn.group;
					if (i2 < 4) {
						dx = anchorX - (i2 - 1) * 87;
						gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
						g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
						g2d.drawString(common, dx - 2, digitalLabelsY + 9);
						g2d.setTransform(af);
						g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 50);
						g2d.drawString(s, dx - 2, digitalLabelsY + 50);
						g2d.setTransform(af);
						dx = dx - 15 + 2;
						gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
						g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
						g2d.drawString(normallyOpen, dx - 2, digitalLabelsY + 9);
						g2d.setTransform(af);

						dx = dx - 15;
						gc.drawLine(dx, digitalLabelsY - 21, dx, digitalLabelsY + 7);
						g2d.rotate(Math.PI / 2.0, dx - 2, digitalLabelsY + 9);
						g2d.drawString(normallyClosed, dx - 2, digitalLabelsY + 9);
						g2d.setTransform(af);
					} else {
						// Example: relay 6 gives dx = anchorX - 178, with ticks at anchorX - 181,
						// anchorX - 194 and anchorX - 207.
						dx = anchorX - (i2 - 4) * 89;
						gc.drawLine(dx - 3, analogLabelsY - 21, dx - 3, analogLabelsY + 17);
						g2d.rotate(Math.PI / 2.0, dx - 5, analogLabelsY - 25 - fm.stringWidth(normallyClosed));
						g2d.drawString(normallyClosed, dx - 5, analogLabelsY - 25 - fm.stringWidth(normallyClosed));
						g2d.setTransform(af);
						gc.drawLine(dx - 16, analogLabelsY - 21, dx - 16, analogLabelsY + 17);
						g2d.rotate(Math.PI / 2.0, dx - 18, analogLabelsY - 25 - fm.stringWidth(normallyOpen));
						g2d.drawString(normallyOpen, dx - 18, analogLabelsY - 25 - fm.stringWidth(normallyOpen));
						g2d.setTransform(af);
						gc.drawLine(dx - 29, analogLabelsY - 21, dx - 29, analogLabelsY + 17);
						g2d.rotate(Math.PI / 2.0, dx - 31, analogLabelsY - 25 - fm.stringWidth(common));
						g2d.drawString(common, dx - 31, analogLabelsY - 25 - fm.stringWidth(common));
						g2d.setTransform(af);
						g2d
								.rotate(Math.PI / 2.0, dx - 31, analogLabelsY - 30 - fm.stringWidth(common)
										- fm.stringWidth(s));
						g2d.drawString(s, dx - 31, analogLabelsY - 30 - fm.stringWidth(common) - fm.stringWidth(s));
						g2d.setTransform(af);
					}
				}
			}
		}
	}

}
