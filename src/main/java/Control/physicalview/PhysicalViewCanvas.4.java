/*
 * Draws a board picture on a Swing panel and labels its terminals with the group names of
 * configured channels. Each label routine picks an image, converts it with toBufferedImage and
 * draws it at a left edge taken from canvasSize and spacing, one quarter of the way down. It then
 * sorts detailData in place and keeps only OrderedName entries whose sortName starts with a
 * resource prefix and whose owner matches. It parses the channel number that ends sortName and
 * draws a leader line and the group name in that channel's row. The routines share the
 * bufferedImage and anchorX fields, and they need canvasSize to be set before they run.
 */
package Control.physicalview;

import Control.OrderedName;
import Control.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Panel whose private label routines all follow one pattern and differ only in image, colour, row
 * height and vertical offsets.
 */
public class PhysicalViewCanvas extends JPanel {

  /**
   * Read by every routine for placement; a null value throws NullPointerException at the first
   * coordinate calculation.
   */
  private Dimension canvasSize;
  /**
   * Kept between calls: if a routine's width test fails, the image an earlier routine stored is
   * drawn instead, and nothing is drawn only while no routine has stored one.
   */
  private BufferedImage bufferedImage;
  private Image pvImage;
  private Image largePvImage;
  private Image backgroundImage;
  private Image outputImage;
  private Image contactImage;
  private Image alarmImage;
  private Image controllerImage;
  private Image fixedImage;
  private Image switchImage;
  private Image relayImage;
  /**
   * Every routine tests this image's width before converting, even those that draw a different
   * image; Image.getWidth returns -1 while the width is still unknown.
   */
  private Image ioBoardImage;
  private Image disabledImage;
  private Image moduleImageLargeA;
  private Image groundImage;
  /**
   * Shared left reference for labels; each routine overwrites it before use, so no value carries
   * over between routines.
   */
  private int anchorX;

  /**
   * Labels output channels whose sortName starts with the S.mAOutput prefix, at 39 pixels per
   * channel, in RGB green (0, 130, 65).
   */
  private void drawOutputLabels(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		// Without a positive width, bufferedImage keeps its earlier value rather than being
		// cleared.
		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(ioBoardImage);
		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			// For example, width 100 and spacing 2 give x = 100 * 2 + 2 = 202.
			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;

			g.drawImage(bufferedImage, x, y, this);

			g.setColor(new Color(0, 130, 65));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));

			AffineTransform savedTransform = g2.getTransform();

			//Print the function titles
			Collections.sort(detailData);

			anchorX = x;
			String s;

			// Moves every row 12 pixels down from the image top.
			y = y + 12;
			g.getFontMetrics();

			OrderedName nm;
			// detailData was sorted in place just above, so the caller's Vector is reordered; the
			// order only sets drawing order, because each row's position comes from its channel
			// number.
			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				// Both tests must pass, and the owner test ignores case. Entries that fail either
				// test draw nothing.
				if (nm.sortName.startsWith(Resources.getString("S.mAOutput")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Output"))){
						s = nm.sortName;
						// The channel is the text after the last space; with no space, lastIndexOf
						// gives -1, so the whole sortName is parsed. Text that is not an integer
						// throws NumberFormatException and stops the paint.
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 39;
						// Example: channel 3 with the image top at 100 gives yPos = 112 + 3 * 39 =
						// 229. The leader line is drawn at 211.
						int yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();
						// The leader runs from 13 pixels inside the image's right edge to 30
						// beyond it, and the text starts 2 pixels past its end, 2 pixels lower.
						g2.drawLine(anchorX + offset -13, yPos - 18, anchorX + offset + 30, yPos - 18);
						g2.drawString(s, anchorX + offset + 32, yPos - 16);
					}
			}
			// Puts back the transform that was saved last in the loop.
			g2.setTransform(savedTransform);
		}
	}

	/**
	 * Labels input channels whose sortName starts with the PhysicalViewCanvas.Input prefix, at 25
	 * pixels per channel, in the S.Color12 resource colour.
	 */
	private void drawInputLabels(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		// The width test is on ioBoardImage, while the image converted and drawn is groundImage.
		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(groundImage);
		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;
			g.drawImage(bufferedImage, x, y, this);

			g.setColor(Resources.getColor(Resources.getString("S.Color12")));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));

			AffineTransform savedTransform = g2.getTransform();

			//Print the function titles
			Collections.sort(detailData);

			// Labels sit 8 pixels further left than in the other routines.
			anchorX = x - 8;
			String s;
			y = y + 8;
			g.getFontMetrics();

			OrderedName nm;
			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Input")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 25;
						int yPos = y + (chPos * lineHeight);

						// Channels above 3 drop a further 68 pixels. With the top at 100, channel
						// 3 gives yPos 108 + 75 = 183 and channel 4 gives 108 + 100 + 68 = 276.
						if(chPos > 3){
							yPos = yPos + 68;
						}

						s = nm.group;

						savedTransform = g2.getTransform();
						g2.drawLine(anchorX + offset - 13, yPos - 18, anchorX + offset + 30, yPos - 18);
						g2.drawString(s, anchorX + offset + 32, yPos - 16);
					}
			}
			g2.setTransform(savedTransform);
		}
	}

	/**
	 * Marks three relay contact triples with fixed text, then prints relay output group names
	 * beside them.
	 */
	private void drawRelayLabels(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(moduleImageLargeA);
		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;
			g.drawImage(bufferedImage, x, y, this);

			g.setColor(Resources.getColor(Resources.getString("S.Color12")));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			AffineTransform savedTransform = g2.getTransform();

			//Print the function tittles
			Collections.sort(detailData);

			anchorX = x;

			g.getFontMetrics();

			String s;
			String ls = "NO";
			String rs = "Comm";
			String ts = "NC";

				//Label the relay positions
				g2 = (Graphics2D)g;

			// Each relay block has NC at its base row, Comm 32 pixels lower and NO 60 pixels
			// lower, each with a short leader and text 2 pixels below the line.
			savedTransform = g2.getTransform();
			int yPos = y + 16;
			g2.drawLine(anchorX + offset - 15, yPos, anchorX + offset + 20, yPos );
			g2.drawString(ts, anchorX + offset + 23, yPos + 2);

			g2.drawLine(anchorX + offset - 15, yPos + 32, anchorX + offset + 20, yPos + 32);
			g2.drawString(rs, anchorX + offset + 23, yPos + 34);

			g2.drawLine(anchorX + offset - 15, yPos + 60, anchorX + offset + 20, yPos + 60);
			g2.drawString(ls, anchorX + offset + 23, yPos + 62);

			// The second block starts 99 pixels below the first (16 to 115), and the third starts
			// 85 below the second (115 to 200).
			yPos = y + 115;
			g2.drawLine(anchorX + offset - 15, yPos, anchorX + offset + 20, yPos );
			g2.drawString(ts, anchorX + offset + 23, yPos + 2);

			g2.drawLine(anchorX + offset - 15, yPos + 32, anchorX + offset + 20, yPos + 32);
			g2.drawString(rs, anchorX + offset + 23, yPos + 34);

			g2.drawLine(anchorX + offset - 15, yPos + 60, anchorX + offset + 20, yPos + 60);
			g2.drawString(ls, anchorX + offset + 23, yPos + 62);

			yPos = y + 200;
			g2.drawLine(anchorX + offset - 15, yPos, anchorX + offset + 20, yPos );
			g2.drawString(ts, anchorX + offset + 23, yPos + 2);

			g2.drawLine(anchorX + offset - 15, yPos + 32, anchorX + offset + 20, yPos + 32);
			g2.drawString(rs, anchorX + offset + 23, yPos + 34);

			g2.drawLine(anchorX + offset - 15, yPos + 60, anchorX + offset + 20, yPos + 60);
			g2.drawString(ls, anchorX + offset + 23, yPos + 62);

			g2.setTransform(savedTransform);

			//Label the relay outputs
			OrderedName nm;
			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Output"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						// Rows are 80 pixels apart and then trimmed per channel: channel 1 ends at
						// y + 50, channel 2 at y + 150 and channel 3 at y + 234. Other channels
						// keep y + n * 80.
						int lineHeight = 80;
						yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();

						if (chPos == 1)
							yPos = yPos - 30;
						if (chPos == 3)
							yPos = yPos - 6;
						if (chPos == 2)
							yPos = yPos - 10;

						// Relay names get no leader line and start 57 pixels past the image's
						// right edge.
						g2.drawString(s, anchorX + offset + 57, yPos);
						g2.setTransform(savedTransform);
					}
			}
			g2.setTransform(savedTransform);
		}
	}

	/**
	 * Labels inputs whose sortName starts with the common.Probe prefix, using disabledImage and
	 * 15-pixel rows. For example, channel 4 with the top at 100 puts both the line and the text
	 * baseline at 159.
	 */
	private void drawProbeLabels2(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(disabledImage);
		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;
			g.drawImage(bufferedImage, x, y, this);

			g.setColor(Resources.getColor(Resources.getString("S.Color12")));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));

			AffineTransform savedTransform = g2.getTransform();

			//Print the function tittles
			Collections.sort(detailData);

			anchorX = x;
			String s;

			g.getFontMetrics();

			OrderedName nm;
			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("common.Probe")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 15;
						int yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();
						g2.drawLine(anchorX + offset - 13, yPos - 1, anchorX + offset + 30, yPos - 1);
						g2.drawString(s, anchorX + offset + 32, yPos - 1);
					}
			}
			g2.setTransform(savedTransform);
		}
	}

	/**
	 * Labels outputs and then inputs on one ioBoardImage, both at 39 pixels per channel, with the
	 * input rows shifted down.
	 */
	private void drawOutputAndInputLabels(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(ioBoardImage);
		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;
			g.drawImage(bufferedImage, x, y, this);
			g.setColor(new Color(0, 130, 65));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			AffineTransform savedTransform = g2.getTransform();

			//Print the function tittles
			Collections.sort(detailData);

			anchorX = x;
			String s;

			g.getFontMetrics();

			OrderedName nm;

			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Output")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Output"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 39;
						int yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();
						// Output leaders sit 7 pixels above the row, so channel 1 with the top at
						// 100 gives a line at 132.
						g2.drawLine(anchorX + offset - 13, yPos - 7, anchorX + offset + 30, yPos - 7);
						g2.drawString(s, anchorX + offset + 32, yPos - 5);
					}
			}

			// inputs are listed below the outputs
			anchorX = x;
			// The 90-pixel shift places input channel 1 with the top at 100 at a line of 190 + 39
			// - 18 = 211.
			y = y + 90;

			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Input")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 39;
						int yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();
						g2.drawLine(anchorX + offset - 13, yPos - 18, anchorX + offset + 30, yPos - 18);
						g2.drawString(s, anchorX + offset + 32, yPos - 16);
					}
			}
			g2.setTransform(savedTransform);
		}
	}

	/**
	 * Same layout as drawOutputLabels, but it keeps inputs whose sortName starts with the
	 * S.voltsInput prefix.
	 */
	private void drawVoltsInputLabels(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(ioBoardImage);
		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;
			g.drawImage(bufferedImage, x, y, this);
			g.setColor(new Color(0, 130, 65));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));

			AffineTransform savedTransform = g2.getTransform();

			//Print the function tittles
			Collections.sort(detailData);

			anchorX = x;
			String s;

			y = y + 12;
			g.getFontMetrics();

			OrderedName nm;
			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("S.voltsInput")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 39;
						int yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();
						g2.drawLine(anchorX + offset - 13, yPos - 18, anchorX + offset + 30, yPos - 18);
						g2.drawString(s, anchorX + offset + 32, yPos - 16);
					}
			}
			g2.setTransform(savedTransform);
		}
	}

	/**
	 * Same layout as drawOutputLabels, but it keeps outputs whose sortName starts with the
	 * S.voltsOutput prefix.
	 */
	private void drawVoltsOutputLabels(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(ioBoardImage);

		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;
			g.drawImage(bufferedImage, x, y, this);
			g.setColor(new Color(0, 130, 65));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			AffineTransform savedTransform = g2.getTransform();

			//Print the function tittles
			Collections.sort(detailData);

			anchorX = x;
			String s;

			y = y + 12;
			g.getFontMetrics();

			OrderedName nm;
			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("S.voltsOutput")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Output"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 39;
						int yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();
						g2.drawLine(anchorX + offset - 13, yPos - 18, anchorX + offset + 30, yPos - 18);
						g2.drawString(s, anchorX + offset + 32, yPos - 16);
					}
			}
			g2.setTransform(savedTransform);
			}
	}

	/**
	 * Labels mA inputs without the 12-pixel row shift, and each matched channel gets two labelled
	 * lines.
	 */
	private void drawMAInputLabels(Graphics g, int spacing, Vector detailData) {
		int offset = 0;

		if (ioBoardImage.getWidth(this) > 0) bufferedImage = toBufferedImage(ioBoardImage);

		if (bufferedImage != null) {
			offset = bufferedImage.getWidth(this);
			bufferedImage.getHeight(this);

			int x = (canvasSize.width * spacing) + spacing;
			int y = canvasSize.height / 4;
			g.drawImage(bufferedImage, x, y, this);
			g.setColor(new Color(0, 130, 65));
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			AffineTransform savedTransform = g2.getTransform();

			//Print the function tittles
			Collections.sort(detailData);

			anchorX = x;
			String s;

			g.getFontMetrics();

			OrderedName nm;
			for (int i = 0; i < detailData.size(); i++) {
				nm = (OrderedName) detailData.elementAt(i);
				s = "";

				if (nm.sortName.startsWith(Resources.getString("S.mAInput")))
					if (nm.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input"))){
						s = nm.sortName;
						int chPos = nm.sortName.lastIndexOf(" ");
						chPos = chPos + 1;
						s = nm.sortName.substring(chPos, s.length());
						chPos = new Integer(s).intValue();
						int lineHeight = 39;
						int yPos = y + (chPos * lineHeight);

						s = nm.group;

						savedTransform = g2.getTransform();
						g2.drawLine(anchorX + offset - 13, yPos - 18, anchorX + offset + 30, yPos - 18);
						g2.drawString(s, anchorX + offset + 32, yPos - 16);

						// The second line sits 12 pixels below the group name's line and carries
						// the physicalview.12Vsupply resource string, so each channel takes two
						// rows within its 39 pixels.
						g2.drawLine(anchorX + offset - 13, yPos - 6, anchorX + offset + 30, yPos - 6);
						g2.drawString(Resources.getString("physicalview.12Vsupply"), anchorX + offset + 32, yPos - 4);
					}
			}
			g2.setTransform(savedTransform);

		}
	}
}
