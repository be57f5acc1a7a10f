/*
 * Draws a printable, multi-page wiring view of a configuration onto a Swing panel, with pages laid
 * side by side from left to right. Each panel method turns an image into the shared bufferedImage,
 * draws it and sets anchorX from it. It then places vertical terminal lines and rotated labels for
 * OrderedName entries, reading each entry's position from the number that ends its sortName. The
 * lists are sorted in place into OrderedName's natural order, so helper calls also reorder the
 * shared Vector fields. buildChannelList gathers the populated board slots plus one monitor entry
 * per page, and drawPageHeader adds the file, board, page, date and footer text. Every drawing
 * method casts g to Graphics2D and restores the saved transform after each rotated string.
 */
package Control.physicalview;

import Control.BoardIoNames;
import Control.PageModel;
import Control.OrderedName;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The object that draws an image of the physical layout of the
 * configuration.
 */
public class PhysicalViewCanvas extends JPanel {

	/**
	 * Page n starts at x = n * width + n, which leaves a one-pixel gap between side-by-side pages;
	 * the height places every panel image at height / 4 + 16.
	 */
	private Dimension canvasSize;    // the size of one page

	/**
	 * Shared by all the draw methods: when a method's own image still reports no width, whatever
	 * image was converted last is drawn, and the method returns early only while this is still
	 * null.
	 */
	private BufferedImage bufferedImage;
	private Image aIOutImage;
	private Image ioImage;
	private Image backgroundImage;
	private Image contactImage;
	private Image alarmImage;
	private Image iconImage;
	private Image labelImage2;         // an image of the mA output panel
	private Image mercuryVOutImage;    // an image of the volts output panel
	private Image sensorImage;
	private Image extraImage;
	private Image ioBoardImage;
	private Image groundImage;
	private Image currentMonitorImage;

	/**
	 * Reference x for the panel being drawn, rewritten by each draw method; every terminal and
	 * label position is an offset from it.
	 */
	private int anchorX;

	/**
	 * Replaced by buildChannelList; the draw methods take a parameter of the same name that
	 * shadows this field.
	 */
	private Vector channelList = null;
	/**
	 * Must be non-null before findChannelsNamed is called, because that method sorts it in place.
	 */
	private Vector channelEntries = null;
	/**
	 * Sorted in place by sortedCopyOfConnections and must be non-null before that call, as must
	 * entries before sortedCopyOfEntries.
	 */
	private Vector connections = null;
	private Vector entries = null;

	/*
	 * Draw an mA output panel.
	 */
	private void drawMaOutputPanel(Graphics g, int page, Vector channelList) {

	    // see if the image is loaded

		if (labelImage2.getWidth(this) > 0)
			bufferedImage = toBufferedImage(labelImage2);

		if (bufferedImage == null)
			return;

		int ht = bufferedImage.getWidth(this);
		// Example: page 2 on a 600-pixel-wide page gives dx = 2 * 600 + 2 = 1202.
		int dx = canvasSize.width * page + page;
		int dy = canvasSize.height / 4 + 16;

		g.drawImage(bufferedImage, dx, dy, this);
		// The anchor sits 165 pixels right of the image centre, so a 400-wide image at dx 0 gives
		// 365; the outputs, probes, relays and supply terminals are all measured back from it.
		anchorX = dx + ht / 2 + 165;

		int lineTop = dy;
		dy += bufferedImage.getHeight(this);
		// Probe lines start 75 pixels above the image top, and the upper relay row hangs from this
		// same height.
		int mcTop = lineTop - 75;

		String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
		String common = Resources.getString("PhysicalViewCanvas.Common");
		String normallyClose = Resources.getString("PhysicalViewCanvas.Normally_Close");

		g.setColor(Resources.getColor(Resources.getString("S.Color12")));
		Graphics2D g2D = (Graphics2D) g;
		g2D.setFont(Resources.getFont(Resources.getString("S.p7Font")));

		// Saved so each rotated label can be undone; without the restore, rotations would add up
		// on every later string.
		AffineTransform af = g2D.getTransform();

		// draw the live, normally closed and neutral terminals

		int cx = anchorX - 180 - 80;

		// The supply terminals sit 260 pixels left of the anchor and then 13 and 28 further left;
		// each label is turned a quarter turn clockwise so it reads downward from just below its
		// line.
		g.drawLine(cx, dy - 21, cx, dy + 7);
		g2D.rotate(Math.PI / 2, cx - 2, dy + 9);
		g2D.drawString(Resources.getString("PhysicalIOInfo.Live"), cx - 2, dy + 9);
		g2D.setTransform(af);

		g.drawLine(cx - 13, dy - 21, cx - 13, dy + 7);
		g2D.rotate(Math.PI / 2, cx - 15, dy + 9);
		g2D.drawString(normallyClose, cx - 15, dy + 9);
		g2D.setTransform(af);

		g.drawLine(cx - 28, dy - 21, cx - 28, dy + 7);
		g2D.rotate(Math.PI / 2, cx - 30, dy + 9);
		g2D.drawString(Resources.getString("PhysicalIOInfo.Neutral"), cx - 30, dy + 9);
		g2D.setTransform(af);

		// sort the channels

		Collections.sort(channelList);

		int loc = 0;
		String label;

		FontMetrics fm = g.getFontMetrics();

		for (int i = 0; i < channelList.size(); i++) {

			OrderedName n = (OrderedName) channelList.elementAt(i);
			label = n.sortName;

			// draw the ma output labels ...

			if (n.sortName.startsWith(Resources.getString("S.mAOutput"))) {
	
				// the sort name will contain a number indicating the location
				// on the display
	
				int count = n.sortName.lastIndexOf(" ") + 1;
				// The position is the token after the last space; with no space, lastIndexOf gives
				// -1 and the whole name is parsed, and a non-numeric token makes Integer's
				// constructor throw NumberFormatException.
				loc = new Integer(n.sortName.substring(count, n.sortName.length()));
	
				// Outputs are 20 pixels apart starting from anchorX - 187, so output 3 lands at
				// anchorX - 127.
				count = anchorX - 187;
				label = n.group;	// this is the name to display
	
				// draw the line and label
	
				g.drawLine(count + (loc * 20), dy - 45, count + (loc * 20), dy + 7);
	
				g2D.rotate(Math.PI / 2, count + (loc * 20) - 2, dy + 9);
	
				g2D.drawString(label, count + (loc * 20) - 2, dy + 9);
	
				g2D.setTransform(af);
			}
			
			    // now any probes
			    if (n.sortName.startsWith(Resources.getString("common.Probe"))) {

				int count = n.sortName.lastIndexOf(" ") + 1;
				loc = new Integer(n.sortName.substring(count, n.sortName.length()));

				label = n.group;	// this is what we display
				count = (loc + 1);

				// Probes run right to left in 21-pixel steps: probe 0 lands at anchorX - 21 - 3 =
				// anchorX - 24, and probe 3 at anchorX - 84 without the extra 3-pixel shift.
				int x = anchorX - (count * 21);
				if (loc != 3) x -= 3;

				// draw the label
				g.drawLine(x - 3, mcTop, x - 3, lineTop + 37);
				// Subtracting the label width makes the downward-reading text end 5 pixels above
				// mcTop, where the probe line begins.
				g2D.rotate(Math.PI / 2, x - 5, mcTop - 5 - fm.stringWidth(label));
				g2D.drawString(label, x - 5, mcTop - 5 - fm.stringWidth(label));
				g2D.setTransform(af);
			    }

			// relay labels ...

			if (n.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {

				int count = n.sortName.lastIndexOf(" ") + 1;
				loc = new Integer(n.sortName.substring(count, n.sortName.length()));
				label = n.group;

				// the fourth relay begins a new section
	
				if (loc < 4) {
	
					// Relays 1 to 3 share the lower row 87 pixels apart, with relay 1 at anchorX
					// and relay 3 at anchorX - 174; their normally open and normally closed lines
					// sit 13 and 28 pixels left of the common line.
					count = anchorX - ((loc - 1) * 87);
	
					g.drawLine(count, dy - 21, count, dy + 7);
					g2D.rotate(Math.PI / 2, count - 2, dy + 9);
					g2D.drawString(common, count - 2, dy + 9);
					g2D.setTransform(af);
	
					// The relay's own name goes 50 pixels below the panel bottom, under its
					// terminal names.
					g2D.rotate(Math.PI / 2, count - 2, dy + 50);
					g2D.drawString(label, count - 2, dy + 50);
					g2D.setTransform(af);
	
					// draw the contact types
					g.drawLine(count - 13, dy - 21, count - 13, dy + 7);
					g2D.rotate(Math.PI / 2, count - 15, dy + 9);
					g2D.drawString(normallyOpen, count - 15, dy + 9);
					g2D.setTransform(af);
	
					g.drawLine(count - 28, dy - 21, count - 28, dy + 7);
					g2D.rotate(Math.PI / 2, count - 30, dy + 9);
					g2D.drawString(normallyClose, count - 30, dy + 9);
					g2D.setTransform(af);
				} else {
	
					// Relays 4 and up move to the upper row 89 pixels apart, so relay 5 is at
					// anchorX - 89, and their terminals come in reverse order: normally closed,
					// open and common at 3, 16 and 29 pixels left.
					count = anchorX - ((loc - 4) * 89);
	
					g.drawLine(count - 3, mcTop + 54, count - 3, lineTop + 17);
					g2D.rotate(Math.PI / 2, count - 5, mcTop + 50
							- fm.stringWidth(normallyClose));
					g2D.drawString(normallyClose, count - 5, mcTop + 50
							- fm.stringWidth(normallyClose));
					g2D.setTransform(af);
	
					g.drawLine(count - 16, mcTop + 54, count - 16, lineTop + 17);
					g2D.rotate(Math.PI / 2, count - 18,
							mcTop + 50 - fm.stringWidth(normallyOpen));
					g2D.drawString(normallyOpen, count - 18,
							mcTop + 50 - fm.stringWidth(normallyOpen));
					g2D.setTransform(af);
	
					g.drawLine(count - 29, mcTop + 54, count - 29, lineTop + 17);
					g2D.rotate(Math.PI / 2, count - 31, mcTop + 50
							- fm.stringWidth(common));
					g2D.drawString(common, count - 31, mcTop + 50
							- fm.stringWidth(common));
					g2D.setTransform(af);
	
					// label the line
	
					g2D.rotate(Math.PI / 2, count - 31,
							mcTop + 45 - fm.stringWidth(common) - fm.stringWidth(label));
					// The relay name is stacked above the common label and ends 5 pixels above the
					// point where that label starts.
					g2D.drawString(label, count - 31, mcTop + 45 - fm.stringWidth(common)
							- fm.stringWidth(label));
					g2D.setTransform(af);
				}
			}

		} // end of for loop

	}

	/*
	 * Draw a Volts Output panel.
	 */
	private void drawVoltsOutputPanel(Graphics g, int page, Vector channelList) {

		// see if the image is loaded

		if (mercuryVOutImage.getWidth(this) > 0)
			bufferedImage = toBufferedImage(mercuryVOutImage);

		// Follows the same layout and arithmetic as drawMaOutputPanel; only the image and the
		// output label prefix differ, so a layout change has to be made in both.
		if (bufferedImage == null)
			return;

		int ht = bufferedImage.getWidth(this);
		int dx = canvasSize.width * page + page;
		int dy = canvasSize.height / 4 + 16;

		g.drawImage(bufferedImage, dx, dy, this);
		anchorX = dx + ht / 2 + 165;

		int lineTop = dy;
		dy += bufferedImage.getHeight(this);
		int mcTop = lineTop - 75;

		String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
		String common = Resources.getString("PhysicalViewCanvas.Common");
		String normallyClose = Resources.getString("PhysicalViewCanvas.Normally_Close");

		g.setColor(Resources.getColor(Resources.getString("S.Color12")));
		Graphics2D g2D = (Graphics2D) g;
		g2D.setFont(Resources.getFont(Resources.getString("S.p7Font")));

		AffineTransform af = g2D.getTransform();
		
		// draw the live, normally closed and neutral terminals
		int cx = anchorX - 180 - 80;

		g.drawLine(cx, dy - 21, cx, dy + 7);
		g2D.rotate(Math.PI / 2, cx - 2, dy + 9);
		g2D.drawString(Resources.getString("PhysicalIOInfo.Live"), cx - 2, dy + 9);
		g2D.setTransform(af);

		g.drawLine(cx - 13, dy - 21, cx - 13, dy + 7);
		g2D.rotate(Math.PI / 2, cx - 15, dy + 9);
		g2D.drawString(normallyClose, cx - 15, dy + 9);
		g2D.setTransform(af);

		g.drawLine(cx - 28, dy - 21, cx - 28, dy + 7);
		g2D.rotate(Math.PI / 2, cx - 30, dy + 9);
		g2D.drawString(Resources.getString("PhysicalIOInfo.Neutral"), cx - 30, dy + 9);
		g2D.setTransform(af);

		// sort the channels

		Collections.sort(channelList);

		int loc = 0;
		String label;

		FontMetrics fm = g.getFontMetrics();

		for (int i = 0; i < channelList.size(); i++) {

			OrderedName n = (OrderedName) channelList.elementAt(i);
			label = n.sortName;

			// draw the volts output labels ...

			if (n.sortName.startsWith(Resources.getString("S.voltsOutput"))) {

				int count = n.sortName.lastIndexOf(" ") + 1;
				// As in the mA panel, the trailing number sets the slot: output n is drawn at
				// anchorX - 187 + 20n.
				loc = new Integer(n.sortName.substring(count, n.sortName.length()));

				count = anchorX - 187;
				label = n.group; // this is the name to display

				// draw the line and label

				g.drawLine(count + (loc * 20), dy - 45, count + (loc * 20), dy + 7);
				g2D.rotate(Math.PI / 2, count + (loc * 20) - 2, dy + 9);
				g2D.drawString(label, count + (loc * 20) - 2, dy + 9);
				g2D.setTransform(af);
			}

			// look for the probe labels and display them separately ...

			if (n.sortName.startsWith(Resources.getString("common.Probe"))) {

				int count = n.sortName.lastIndexOf(" ") + 1;
				loc = new Integer(n.sortName.substring(count, n.sortName.length()));

				label = n.group;	// this is what we display
				count = (loc + 1);

				int x = anchorX - (count * 21);
				if (loc != 3) x -= 3;

				// draw the label
				g.drawLine(x - 3, mcTop, x - 3, lineTop + 37);
				g2D.rotate(Math.PI / 2, x - 5, mcTop - 5 - fm.stringWidth(label));
				g2D.drawString(label, x - 5, mcTop - 5 - fm.stringWidth(label));
				g2D.setTransform(af);
			}

			// relay labels.

			if (n.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {

				int count = n.sortName.lastIndexOf(" ") + 1;
				loc = new Integer(n.sortName.substring(count, n.sortName.length()));
				label = n.group; // this is what we display

				// the fourth relay begins a new section

				if (loc < 4) {

					count = anchorX - ((loc - 1) * 87);
	
					g.drawLine(count, dy - 21, count, dy + 7);
					g2D.rotate(Math.PI / 2, count - 2, dy + 9);
					g2D.drawString(common, count - 2, dy + 9);
					g2D.setTransform(af);
					g2D.rotate(Math.PI / 2, count - 2, dy + 50);
					g2D.drawString(label, count - 2, dy + 50);
					g2D.setTransform(af);
	
					// draw the contact type
	
					g.drawLine(count - 13, dy - 21, count - 13, dy + 7);
					g2D.rotate(Math.PI / 2, count - 15, dy + 9);
					g2D.drawString(normallyOpen, count - 15, dy + 9);
					g2D.setTransform(af);
	
					g.drawLine(count - 28, dy - 21, count - 28, dy + 7);
					g2D.rotate(Math.PI / 2, count - 30, dy + 9);
					g2D.drawString(normallyClose, count - 30, dy + 9);
					g2D.setTransform(af);
				} else {
	
					count = anchorX - ((loc - 4) * 89);
					g.drawLine(count - 3, mcTop + 54, count - 3, lineTop + 17);
					g2D.rotate(Math.PI / 2, count - 5, mcTop + 50 - fm.stringWidth(normallyClose));
					g2D.drawString(normallyClose, count - 5, mcTop + 50 - fm.stringWidth(normallyClose));
					g2D.setTransform(af);

					g.drawLine(count - 16, mcTop + 54, count - 16, lineTop + 17);
					g2D.rotate(Math.PI / 2, count - 18, mcTop + 50 - fm.stringWidth(normallyOpen));
					g2D.drawString(normallyOpen, count - 18, mcTop + 50 - fm.stringWidth(normallyOpen));
					g2D.setTransform(af);

					g.drawLine(count - 29, mcTop + 54, count - 29, lineTop + 17);
					g2D.rotate(Math.PI / 2, count - 31, mcTop + 50 - fm.stringWidth(common));
					g2D.drawString(common, count - 31, mcTop + 50 - fm.stringWidth(common));
					g2D.setTransform(af);

					// label the line

					g2D.rotate(Math.PI / 2, count - 31, mcTop + 45 - fm.stringWidth(common) - fm.stringWidth(label));
					g2D.drawString(label, count - 31, mcTop + 45 - fm.stringWidth(common) - fm.stringWidth(label));
					g2D.setTransform(af);
				}
			}
		} // end of for loop
	}

	/*
	 * Draw the panel image with its labels above it.
	 */
	private void drawProbeLabels(Graphics g, int page, Vector ld) {

		// see if the image is loaded

		if (groundImage.getWidth(this) > 0)
			bufferedImage = toBufferedImage(groundImage);

		if (bufferedImage == null)
			return;

		// Unlike the output panels, the anchor here is the exact image centre with no 165-pixel
		// offset.
		int ht = bufferedImage.getWidth(this);
		int dx = canvasSize.width * page + page;
		int dy = canvasSize.height / 4 + 16;

		g.drawImage(bufferedImage, dx, dy, this);

		anchorX = dx + ht / 2;

		g.setColor(Resources.getColor(Resources.getString("S.Color12")));
		Graphics2D g2D = (Graphics2D) g;
		g2D.setFont(Resources.getFont(Resources.getString("S.p7Font")));

		AffineTransform af = g2D.getTransform();

		g.getFontMetrics();

		// The entries are drawn in the order given; this method does not sort them.
		for (int i = 0; i < ld.size(); i++) {

			OrderedName n = (OrderedName) ld.elementAt(i);

			// the first three labels are spaced apart from the rest

			if (i < 3) {

				// The first three lines land at anchorX - 89, - 49 and - 9; from the fourth on
				// they resume at anchorX + 70 and then + 110, leaving a wider gap after the first
				// group.
				int count = anchorX + ((i * 40) - 60);

				g.drawLine(count - 29, dy - 21, count - 29, dy + 10);
				// Turned a quarter turn anticlockwise, so the names read upward and begin 25
				// pixels above the panel top.
				g2D.rotate(-Math.PI / 2, count - 27, dy - 25);
				g2D.drawString(n.group, count - 27, dy - 25);
				g2D.setTransform(af);

			} else {
				int count = anchorX + ((i * 40) - 70);

				g.drawLine(count + 20, dy - 21, count + 20, dy + 10);
				g2D.rotate(-Math.PI / 2, count + 22, dy - 25);
				g2D.drawString(n.group, count + 22, dy - 25);
				g2D.setTransform(af);

			}
		}
		
		g2D.setTransform(af);
	}
	
	/*
	 * Look through the channel types and count how many are real.
	 * Create a list with names to display.
	 */
	private Vector buildChannelList() {

		channelList = new Vector();

		// Board slots 0 to 13 are checked; a slot whose board type title equals the none string is
		// skipped, and a kept slot's rank is its slot index.
		for (int i = 0; i < 14; i++) {

			// skip to the next one if that one isn't populated

			BoardIoNames bd = RDMControlEditor
					.getBoardTypeById(RDMControlEditor
							.getCurrentDocument().getBoardType(i));
			if (Resources.getString("S.IDS_NONE").equals(bd.title))
				continue;

			// add the item

			OrderedName n = new OrderedName();
			n.rank = i;
			BoardIoNames bd2 = RDMControlEditor
					.getBoardTypeById(RDMControlEditor
							.getCurrentDocument().getBoardType(i));
			n.label = bd2.title;
			channelList.add(n);

		}

		// add one current monitor entry per page

		int pages = countPages();
		// Adds one monitor entry per page, with the page number 1 to pages kept in sortName. The
		// rank uses the list size at that moment, so five boards and two pages give ranks 6 and
		// then 8; a page count of zero or less adds none.
		for (int i = 1; i <= pages; i++) {

			OrderedName n = new OrderedName();
			n.rank = channelList.size() + i;
			n.label = Resources.getString("PhysicalViewCanvas.usbcurrentmonitor");
			n.sortName = String.valueOf(i);
			channelList.add(n);
		}

		return (channelList);

	}

	/*
	 * Find the items in the sorted channel type list with the given name. This
	 * is sometimes used to find groups of names.
	 */
	private Vector findChannelsNamed(int page, String name) {

	    // if they are the Correct page and name

		Collections.sort(channelEntries);

		// The sort above reorders the shared channelEntries field itself. A match needs rank equal
		// to page and a case-insensitive label match, matches keep the sorted order, and an empty
		// Vector comes back when nothing matches.
		Vector outputList = new Vector();

		for (int i = 0; i < channelEntries.size(); i++) {

			OrderedName n = (OrderedName) channelEntries.elementAt(i);

			if (page == n.rank && n.label.equalsIgnoreCase(name))
				outputList.add(n);

		}

		return (outputList);
	}

	/**
	 * Return a sorted copy of the connection list.
	 */
	private Vector sortedCopyOfConnections() {

		// The field itself stays sorted after this call, and the returned Vector holds the same
		// element references, not new ones.
		Collections.sort(connections);

		Vector result = new Vector();

		for (int i = 0; i < connections.size(); i++)
			result.add((OrderedName) connections.elementAt(i));

		return (result);
	}

	/**
	 * Return a sorted copy of the entry list.
	 */
	private Vector sortedCopyOfEntries() {

		// Like the connections copy, this leaves entries itself sorted and shares its elements
		// with the result.
		Collections.sort(entries);

		Vector result = new Vector();

		for (int i = 0; i < entries.size(); i++)
			result.add((OrderedName) entries.elementAt(i));

		return (result);
	}

	/*
	 * Draw a page header and footer . . .
	 */
	private void drawPageHeader(Graphics g, String blockName, int page, int pages) {

		PageModel pDoc = RDMControlEditor.getCurrentDocument();
		// Only the part after the last backslash is shown; with no backslash, lastIndexOf gives -1
		// and the whole path is kept.
		int nameStart = pDoc.filePath.lastIndexOf("\\") + 1;

		// draw the file header

		g.setFont(Resources.getFont(Resources.getString("S.b9Font")));
		g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));

		// Left edge of this page, using the same page stride as the panel drawing methods.
		int count = canvasSize.width * page + page;
		FontMetrics fm = g.getFontMetrics();
		// The file and board lines sit at baselines 7 and 15 at the top of the page.
		g.drawString(Resources.getString("PhysicalViewCanvas.File") + 
		RDMControlEditor.getCurrentDocument().filePath.substring(nameStart), count + 4, 7);

		g.drawString(Resources.getString("PhysicalViewCanvas.Board") + blockName,
				count + 4, 15);

		// draw page number and date

		int dy = canvasSize.height - 10;

		g.setFont(Resources.getFont(Resources.getString("S.VerdanaFontPLAIN11")));
		// Pages are shown one-based, so page index 0 of 3 reads 1/3.
		g.drawString(Resources.getString("PhysicalViewCanvas.Page") + new Integer(page + 1).toString()
				+ "/" + new Integer(pages).toString(), count + 4, dy - 11);

		java.util.Date today = new java.util.Date();
		DateFormat localDF = new SimpleDateFormat(Resources.getString("common.ddmmyy"));
		// Right-aligned: the date text starts width - dateWidth - labelWidth - 18 pixels from the
		// page's left edge.
		g.drawString(Resources.getString("PhysicalViewCanvas.Date")
				+ localDF.format(today).toString(), count 
				+ canvasSize.width - fm.stringWidth(localDF.format(today).toString())
				- fm.stringWidth(Resources.getString("PhysicalViewCanvas.Date")) - 18,
				dy - 12);
       
		// draw the two footer messages
		g.setColor(Resources.getColor(Resources.getString("S.Colorgray")));
		// With dy at height - 27, the two footer lines fall at baselines height - 9 and height.
		dy -= 17;
		int dx = count;
		g.setFont(Resources.getFont(Resources.getString("S.p9IFont")));
		g.drawString(Resources.getString("physicalview.canMsg1"), dx + 3, dy + 18);
		g.drawString(Resources.getString("physicalview.canMsg2"), dx + 3, dy + 27);
   
		// Puts back the panel drawing colour so that later drawing on g does not come out grey.
		g.setColor(Resources.getColor(Resources.getString("S.Color12")));

		// finally, repaint this canvas

		repaint();

	} 
	
}
