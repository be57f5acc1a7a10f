/*
 * A Swing panel that, when built, loads a fixed set of board pictures from classpath resources and
 * groups its entries into pages. The constructor stores each picture in its own field through
 * loadImage, then creates empty vectors and calls loadIoBlocks. Next it counts pages of five,
 * sorts the entries into five-item sublists, and sets the panel width to one canvasSize cell per
 * channel that buildChannelList returns.
 */
package Control.physicalview;
import Control.Block;
import Control.BoardIoNames;
import Control.OrderedName;
import Control.PageModel;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.ain.AInBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.ctmonitor.CtMonitorBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.pulseinput.PulseInputBlock;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The object that draws an image of the physical layout of the
 * configuration.
 */
public class PhysicalViewCanvas extends JPanel{

	/**
	 * Size of one channel cell; the panel width is this width times the channel count.
	 */
	private Dimension canvasSize;
	private BufferedImage bufferedImage;
	
	private Image ioImage;
	private Image backgroundImage;
	private Image contactImage;
	private Image alarmImage;
	private Image controllerImage;
	private Image fixedImage;
	private Image intuitiveStepperV2Image;
	private Image intuitiveIoImage;
	private Image iconImage;
	private Image earthImage;
	private Image backgroundImage2;
	private Image labelImage;
	private Image firstPanelImage;
	private Image mercuryVinOutImage;
	private Image mercury3ProbeImage;
	private Image mercury3PulseImage;
	private Image connectorImage;
	private Image mercury4PulseImage;
	private Image sensorImage;
	private Image mercuryMaInOutImage;
	private Image alarmImage2;
	private Image labelImage2;
	private Image mercuryVOutImage;
	private Image extraImage;
	private Image ioBoardImage;
	private Image disabledImage;
	private Image moduleImageLargeA;
	private Image currentMonitorImage;
	private Image groundImage;
	private Image analogIoImage;
	private Image digitalIoImage;
	
		
	private Vector channelList = null;
	
	private Vector channelEntries = null;
	private Vector connections = null;
	
	private int anchorX;	
	private int limitX;
	
	
	/**
	 * Read by countPages and by the paging check; loadIoBlocks is the only call between its
	 * creation and that count.
	 */
	private Vector entries = null;
	
	// entries split into groups of at most five
	private List pages;
	/**
	 * Holds the page count from countPages, so 12 entries give 3.
	 */
	private int groupOffset = 0;

	public PhysicalViewCanvas(Dimension canvasSize) {
		super();
		controllerImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveImage"));
		fixedImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveV2Image"));
		intuitiveStepperV2Image = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveStepperV2Image"));
		intuitiveIoImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveioImage"));
		iconImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intutiveStepperImage"));
		earthImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitive48input"));
		
		firstPanelImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury"));
		mercuryVinOutImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVinOut"));
		mercury3ProbeImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury3probe"));
		mercury3PulseImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury3pulse"));
		connectorImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVin"));
		mercury4PulseImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury4pulse"));
		sensorImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVinProbe"));
		mercuryMaInOutImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercurymAInOut"));
		alarmImage2 = this.loadImage(Resources.getString("PhysicalViewCanvas.MercurymAInProbe"));
		labelImage2 = this.loadImage(Resources.getString("PhysicalViewCanvas.MercurymAOut"));
		mercuryVOutImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVOut"));
		
		ioImage = this.loadImage(Resources.getString("PhysicalViewCanvas.physicalImage"));
		backgroundImage = this.loadImage(Resources.getString("PhysicalViewCanvas.stepperImage"));
		contactImage = this.loadImage(Resources.getString("PhysicalViewCanvas.input48Image"));
		
		alarmImage = this.loadImage(Resources.getString("PhysicalViewCanvas.plantioImage"));
		extraImage = this.loadImage(Resources.getString("PhysicalViewCanvas.dmTouchNowings2"));
		
		ioBoardImage = this.loadImage(Resources.getString("PhysicalViewCanvas.IOBoardF"));
		disabledImage = this.loadImage(Resources.getString("PhysicalViewCanvas.probe12"));
		moduleImageLargeA = this.loadImage(Resources.getString("PhysicalViewCanvas.relayBoardF"));
		groundImage = this.loadImage(Resources.getString("PhysicalViewCanvas.statusBoardF"));
		
		labelImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intutivestepperB"));
		// This path is a literal, while every other picture path is looked up through
		// Resources.getString.
		currentMonitorImage = this.loadImage("icons/PR0626_Current_MonitorImg.jpg");
		analogIoImage = this.loadImage(Resources.getString("PhysicalViewCanvas.plant5Relay4Aout.jpg"));
		backgroundImage2 = this.loadImage(Resources.getString("PhysicalViewCanvas.xlTouch"));
		digitalIoImage = this.loadImage(Resources.getString("PhysicalViewCanvas.plant5Relay4Aout.jpg"));		
	
		this.canvasSize = canvasSize;
		
	
		
		// These vectors are made before loadIoBlocks runs, so none of them is null at that point.
		channelEntries = new Vector();
		connections = new Vector();
		entries = new Vector();
	
		
		
		loadIoBlocks();
		groupOffset = countPages();
		// With no entries, pages is never assigned and stays null.
		if (entries.size()>0) {
			Vector vector = sortedCopyOfEntries();
			// Collections.sort uses natural ordering, so every element must be Comparable or it
			// throws ClassCastException.
			Collections.sort(vector);
			pages = new ArrayList();
			// For 12 sorted entries this adds subList views [0,5), [5,10) and [10,12). The views
			// are backed by the local vector, not copied.
			for(int i=0; i<vector.size(); i+=5) {
				int max = Math.min(i+5, vector.size());
				pages.add(vector.subList(i, max));
			}
		}
		
		Vector vector = this.buildChannelList();
		
		// For a 300-pixel cell and 4 channels the panel is 1200 wide. An empty channel list gives
		// width 0.
		this.setSize(canvasSize.width*vector.size(), canvasSize.height);
		
	}
	
	private int countPages() {
		// Dividing by 5.0 as a double lets ceil round a partial page up, so 12 entries give 2.4
		// and then 3. Integer division would give 2.
		double pageFraction = (double)(entries.size())/5.0;
		int m = (int)Math.ceil(pageFraction);
		return m;
	}


	

	
	private Image loadImage(String image) {

		Image retVal = null;

		// getResourceAsStream resolves a path without a leading slash against this class's
		// package. It returns null when the resource is absent, and the read below then throws
		// inside the try.
		InputStream is = getClass().getResourceAsStream(image);
        try {
            BufferedInputStream buf = new BufferedInputStream(is);
             // The whole resource is read into this array. createImage then decodes the whole
             // array.
             ByteArrayOutputStream out = new ByteArrayOutputStream();
             byte[] chunk = new byte[100000];
             int n;
             while ((n = buf.read(chunk, 0, chunk.length)) != -1) {
                 out.write(chunk, 0, n);
             }
             byte[] b = out.toByteArray();

             // To read image from resources as byte array.
            retVal = Toolkit.getDefaultToolkit().createImage(b);
            // Create a tracker to wait for the image
            MediaTracker dummyObserver = new MediaTracker(this);

            // To load the image in memory.
            dummyObserver.addImage(retVal, 0);

            // Blocks until the image with ID 0 has finished loading or failed, so callers get a
            // fully loaded Image. An interrupt ends up in the catch.
            dummyObserver.waitForID(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null is returned if an exception occurs before createImage, after its stack trace is
        // printed.
        return retVal;

    } 
	
	

/*
 * Draws a wiring view of the configured boards, one page per entry of channelList, with each page
 * placed side by side at a slot chosen by its index. For each page, paint compares the page's
 * label with resource strings. It then fetches that page's channels with findChannelsNamed and
 * passes them to a drawing helper for that board. Expansion pages are drawn only when board 0, as
 * reported by RDMControlEditor.getBoardTypeName(0), matches the controller type that the branch
 * tests. The S.IDS_INTUITIVECONTROLLER page is drawn inline: the board image first, then rotated
 * probe, relay, supply, universal and digital terminal labels placed from the anchorX, limitX and
 * maWidth positions. channelList, entries, pages, canvasSize and the images must be set before the
 * first repaint, because paint dereferences them without null checks.
 */
	/**
	 * Runs the per-page dispatch for every entry of channelList; several branches can fire for one
	 * page, and drawPageHeader runs for every page whatever its type.
	 */
	@Override
	public void paint(Graphics g) {

		// Waits 100 ms before drawing; an interruption is only printed, and drawing then goes
		// ahead.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Page i is drawn at x = canvasSize.width * i + i, so pages sit one canvas width apart
		// with a 1 px gap; with width 800, page 2 starts at x 1602.
		for (int i = 0; i < channelList.size(); i++) {

			OrderedName pageTypeName = (OrderedName) channelList.get( i );

			String pageName = pageTypeName.label;
			int pageOrder = pageTypeName.rank;

			// Intuitive V2 controller page: the board picture alone, drawn 100 px right of the
			// slot origin.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER"))) {

				findChannelsNamed( pageOrder, pageName );

				if (controllerImage.getWidth(this) > 0)	// a positive width means the image has loaded
					bufferedImage = toBufferedImage(fixedImage);

				// bufferedImage keeps whatever image was last converted; when none has been converted yet it
				// stays null and the picture is skipped.
				if (bufferedImage != null) {

					bufferedImage.getWidth(this);
					bufferedImage.getHeight(this);

					int imageX = canvasSize.width * i + i;

					// The board top is a quarter of the canvas height plus 16; with height 600
					// that is y 166.
					int imageY = canvasSize.height / 4 + 16;

					g.drawImage(bufferedImage, imageX + 100, imageY, this);

				}
			}

			// Expansion pages for board 0 being an Intuitive V2 controller; the same five
			// expansion page types repeat below for each controller type, each sent to the same
			// helper.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")))) {
				Vector vp = findChannelsNamed(pageOrder, pageName);

				drawTerminalLabels(g, i, vp);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTSTEPPERIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawWiring(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTPROBE48EXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawBoardLabels(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_5RELAY_4ANAIN")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintAnalogIo(g, i, cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_4RELAY_4UNIV")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintDigitalIo(g, i, cr);
			}

			// Intuitive Stepper V2 page: drawn like the V2 controller page but from
			// intuitiveStepperV2Image.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPERV2"))) {

				findChannelsNamed( pageOrder, pageName );

				if (controllerImage.getWidth(this) > 0)	// a positive width means the image has loaded
					bufferedImage = toBufferedImage(intuitiveStepperV2Image);

				if (bufferedImage != null) {

					bufferedImage.getWidth(this);
					bufferedImage.getHeight(this);

					int imageX = canvasSize.width * i + i;

					int imageY = canvasSize.height / 4 + 16;

					g.drawImage(bufferedImage, imageX + 100, imageY, this);

				}
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPERV2")))) {
				Vector vp = findChannelsNamed(pageOrder, pageName);

				drawTerminalLabels(g, i, vp);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTSTEPPERIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPERV2")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawWiring(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTPROBE48EXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPERV2")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawBoardLabels(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_5RELAY_4ANAIN")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPERV2")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintAnalogIo(g, i, cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_4RELAY_4UNIV")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPERV2")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintDigitalIo(g, i, cr);
			}

			// Intuitive controller page, drawn inline. part holds this page's channels, and its
			// sortName, group and extra fields decide where each label goes.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVECONTROLLER"))) {

				Vector part = findChannelsNamed( pageOrder, pageName );

				if (controllerImage.getWidth(this) > 0)	// a positive width means the image has loaded
					bufferedImage = toBufferedImage(controllerImage);

				if (bufferedImage != null) {

					// c and h are the image's width and height; every terminal position below is
					// derived from them and from imageX and imageY.
					int c = bufferedImage.getWidth(this);
					int h = bufferedImage.getHeight(this);

					int imageX = canvasSize.width * i + i;

					int imageY = canvasSize.height / 4 + 16;

					g.drawImage(bufferedImage, imageX, imageY, this);

					// Assumes the Graphics passed to paint is a Graphics2D, since the labels need
					// rotate and setTransform.
					Graphics2D g2d = (Graphics2D) g;
					g.setColor(Resources.getColor(Resources.getString("S.Color12")));
					g2d.setFont(Resources.getFont(Resources.getString("S.p7Font")));

					// orig2 holds the unrotated transform; every rotated label restores it so the
					// next line is drawn unrotated.
					AffineTransform orig2 = g2d.getTransform();

					// Sorts part in place; the elements must be mutually comparable or sort
					// throws. This order decides which Digital entries the permanent shift further
					// down applies to.
					Collections.sort(part);

					// Probe terminals start half a board width plus 89 px right of imageX; with c
					// = 400 that is imageX + 289.
					anchorX = imageX + (c / 2) + 89;

					// anchorY is the bottom edge of the board image.
					int anchorY = (imageY + h);

					FontMetrics len = g.getFontMetrics();

					int finalLabel = 0;
					int maWidth = 0;

					// probe terminals along the bottom edge of the board
					for(int q = 0; q<part.size(); q++) {
						OrderedName probeLabel = (OrderedName)part.elementAt(q);

						if(probeLabel.sortName.startsWith(Resources.getString("common.Probe"))) {
							// The probe number is the text after the last space, so "Probe 5"
							// gives 5 and an x of anchorX + 12 * 5 = anchorX + 60; text that is
							// not an integer throws NumberFormatException.
							int max = new Integer(probeLabel.sortName.substring(probeLabel.sortName.lastIndexOf(" ")+1, probeLabel.sortName.length())).intValue();
							int probeX = anchorX + (10+2) * max;
							String probeGroupName = probeLabel.group;

							orig2 = g2d.getTransform();

							g.drawLine(probeX,anchorY-26,probeX, anchorY+7);
							// Rotating -90 degrees about the drawing point makes the text run
							// upward from it; starting at anchorY + 9 + stringWidth puts the
							// label's end 9 px below the bottom edge, just under the tick.
							g2d.rotate(-Math.PI / 2, probeX+2, anchorY + 9 + len.stringWidth(probeGroupName));
							g2d.drawString(probeGroupName, probeX+2, anchorY + 9 + len.stringWidth(probeGroupName));
							g2d.setTransform(orig2);
						}
					}

					// Relay and supply terminals: the walk starts 8 px left of the image, and
					// contactsY starts at the top edge of the board.
					anchorX = imageX - 8;
					finalLabel = 0;
					limitX = (imageX+(c/2)+92) + 92;
					int contactsY = anchorY - h;

					String Normal_open = Resources.getString("PhysicalViewCanvas.Normally_open");
					String Common = Resources.getString("PhysicalViewCanvas.Common");
					String Normally_Close = Resources.getString("PhysicalViewCanvas.Normally_Close");
					int upperRelayWidth = 0;
					int relayCount = 1;

					// relay contacts and supply terminals; label 18 starts the second row
					for(int q = anchorX; q < limitX; q++) {
						String wiringTerminals = null;

						// Slots 36 to 38 hold the Earth, 24V ground and 24V supply terminals; no
						// other slot sets wiringTerminals.
						if(finalLabel == 36) wiringTerminals  = Resources.getString("PhysicalViewCanvas.Earth");

						if(finalLabel == 37) wiringTerminals  = Resources.getString("PhysicalViewCanvas.24VGround");

						if(finalLabel == 38) wiringTerminals  = Resources.getString("PhysicalViewCanvas.24V");

						FontMetrics cLen = g.getFontMetrics();

						if(finalLabel % 3 == 0 && finalLabel < 39) q+=37;
						else q += 5;

						// At slot 18, q is reset to imageX + 29 and contactsY moves to the bottom
						// edge, so the second row of relays starts in line with relay 1 of the top
						// row.
						if(finalLabel == 18) {
							q += 4;
							q += 36;
						}

						if(finalLabel == 18) {
							anchorX = imageX + 29;
							contactsY += h;
							q = anchorX;

						}

						orig2 = g2d.getTransform();

						// Supply terminals are drawn at q + 40 against contactsY - h, the top
						// edge, even though contactsY points to the bottom edge by then.
						if(finalLabel > 35 && finalLabel < 39) {
							g.drawLine(q+40,contactsY- h -11,q+40, contactsY- h+7);
							g2d.rotate(-Math.PI / 2, q+44, contactsY -h- 15);
							g2d.drawString(wiringTerminals,q+44, contactsY - h - 15);
							g2d.setTransform(orig2);
							q+=2;
						}

						// Slots 0, 3, ..., 33 are relay positions, giving relays 1 to 12.
						// relayCount rises at each one even when no channel matches, so relay n
						// always lands in its own slot.
						if((finalLabel % 3 == 0  && finalLabel < 35)) {

							upper:
							for(int r = 0; r < part.size(); r++) {

								OrderedName contactsTerminals = (OrderedName)part.elementAt(r);

								// Looks for the channel whose sortName ends in the relay number,
								// compared as text. The labelled break stops at the first match,
								// so each relay is drawn at most once.
								if(contactsTerminals.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {

									String relayNumber = contactsTerminals.sortName.substring(contactsTerminals.sortName.lastIndexOf(" ")+1, contactsTerminals.sortName.length());

									if(relayNumber.equalsIgnoreCase(new Integer(relayCount).toString())) {

										// Slots below 18 are the top row, relays 1 to 6: Common,
										// normally open and normally closed ticks 8 px apart with
										// labels running upward above the edge, and the group name
										// stacked above the middle tick.
										if(finalLabel < 18) {

											String wiringGroup = contactsTerminals.group;

											g.drawLine(q,contactsY - 11, q, contactsY + 7);
											g2d.rotate(-Math.PI / 2, q+4, contactsY - 15);
											g2d.drawString(Common, q+4, contactsY - 15);
											g2d.setTransform(orig2);

											g.drawLine(q+8,contactsY - 11, q+8, contactsY + 7);
											g2d.rotate(-Math.PI / 2, q+10, contactsY - 15);
											g2d.drawString(Normal_open, q+10, contactsY - 15);
											g2d.setTransform(orig2);

											g.drawLine(q+16,contactsY - 11, q+16, contactsY + 7);
											g2d.rotate(-Math.PI / 2, q+18, contactsY - 15);
											g2d.drawString(Normally_Close, q+18, contactsY - 15);
											g2d.setTransform(orig2);

											g2d.rotate(-Math.PI / 2, q+10, contactsY - 20- cLen.stringWidth(Normal_open));
											g2d.drawString(wiringGroup, q+10, contactsY - 20 - cLen.stringWidth(Normal_open));
											g2d.setTransform(orig2);

										} else {
											String wiringGroup = contactsTerminals.group;

											g.drawLine(q,contactsY - 11, q, contactsY + 7);
											g2d.rotate(-Math.PI / 2, q+2, contactsY + 9 + cLen.stringWidth(Normally_Close));
											g2d.drawString(Normally_Close, q+2, contactsY + 9 + cLen.stringWidth(Normally_Close));
											g2d.setTransform(orig2);

											g.drawLine(q+8,contactsY - 11, q+8, contactsY + 7);
											g2d.rotate(-Math.PI / 2, q+10, contactsY + 9 + cLen.stringWidth(Normal_open));
											g2d.drawString(Normal_open, q+10, contactsY + 9 + cLen.stringWidth(Normal_open));
											g2d.setTransform(orig2);

											g.drawLine(q+16,contactsY - 11, q+16, contactsY + 7);
											g2d.rotate(-Math.PI / 2, q+18, contactsY + 9 + cLen.stringWidth(Common));
											g2d.drawString(Common, q+18, contactsY + 9 + cLen.stringWidth(Common));
											g2d.setTransform(orig2);

											g2d.rotate(-Math.PI / 2, q+10, contactsY + 18 + cLen.stringWidth(Normal_open) + cLen.stringWidth(wiringGroup));
											g2d.drawString(wiringGroup, q+10, contactsY + 20 + cLen.stringWidth(Normal_open) + cLen.stringWidth(wiringGroup));
											g2d.setTransform(orig2);

											// maWidth keeps the tallest bottom-row relay label
											// stack, which the universal and digital lines below
											// extend past; a normally open label of 30 px and a
											// group of 40 px give 90.
											upperRelayWidth = cLen.stringWidth(Normal_open) + cLen.stringWidth(wiringGroup) + 20;
											if((upperRelayWidth) > maWidth) maWidth = upperRelayWidth;   // get the max width of the label

										}
										break upper;
									}
								}
							}
							relayCount += 1;
						}

						finalLabel++;
					}

					// Universal terminals sit 12 px apart from imageX + 202.
					anchorX = imageX + 202;

					for(int r = 0; r < part.size(); r++) {
						OrderedName universalName = (OrderedName)part.elementAt(r);

						if(universalName.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal"))) {

							int width2Col = new Integer(universalName.sortName.substring(universalName.sortName.lastIndexOf(" ")+1, universalName.sortName.length())).intValue();

							String universalWireInGroup = universalName.group;

							orig2 = g2d.getTransform();

							if(universalName.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In")) || (universalName.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR")))) {

								if(width2Col == 3) anchorX -= 2;
								int width2ColpositionIn = anchorX + (10+2) * width2Col;

								// Lines run from 26 px above the bottom edge down past the tallest
								// relay label, and each group name starts 10 px below the line.
								g.drawLine(width2ColpositionIn-1,contactsY -26, width2ColpositionIn-1, contactsY + maWidth);
								g2d.rotate(-Math.PI / 2, width2ColpositionIn+2, contactsY + 10 + maWidth + len.stringWidth(universalWireInGroup));
								g2d.drawString(universalWireInGroup, width2ColpositionIn+2, contactsY + 10 + maWidth + len.stringWidth(universalWireInGroup));
								g2d.setTransform(orig2);

								if(width2Col == 3) anchorX += 2;
							} else {
								if(width2Col == 3) anchorX -= 2;
								int width2ColpositionIn = anchorX + (10+2) * width2Col;

								g.drawLine(width2ColpositionIn+5,contactsY -26, width2ColpositionIn+5, contactsY + maWidth);
								g2d.rotate(-Math.PI / 2, width2ColpositionIn+8, contactsY + 10 + maWidth + len.stringWidth(universalWireInGroup));
								g2d.drawString(universalWireInGroup, width2ColpositionIn+8, contactsY + 10 + maWidth + len.stringWidth(universalWireInGroup));
								g2d.setTransform(orig2);

								if(width2Col == 3) anchorX += 2;

							}
						}
					}

					// Digital terminals sit 12 px apart from imageX + 44, and finalLabel is reused
					// here for the digital number. Numbers 3, 7 and 11 get shifts that are undone
					// afterwards. The extra 10 px at 7 is never undone, so every Digital entry
					// processed after it is also moved right. Digital 7 lands at imageX + 57 + 84
					// = imageX + 141.
					anchorX = imageX + 35 + 9;

					for(int s = 0; s < part.size(); s++) {
						OrderedName firstColName = (OrderedName)part.elementAt(s);

						if(firstColName.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Digital"))) {

							finalLabel = new Integer(firstColName.sortName.substring(firstColName.sortName.lastIndexOf(" ")+1, firstColName.sortName.length())).intValue();

							if(finalLabel == 7) anchorX += 10;
							if(finalLabel == 3 || finalLabel == 7) anchorX += 3;
							if(finalLabel == 11) anchorX -= 2;

							int firstColPositionIn = anchorX + (10+2) * finalLabel;

							String firstColInLabelGroup = firstColName.group;

							orig2 = g2d.getTransform();

							g.drawLine(firstColPositionIn,contactsY -26, firstColPositionIn, contactsY + maWidth);
							g2d.rotate(-Math.PI / 2, firstColPositionIn+2, contactsY + 10 + maWidth + len.stringWidth(firstColInLabelGroup));
							g2d.drawString(firstColInLabelGroup, firstColPositionIn+2, contactsY + 10 + maWidth + len.stringWidth(firstColInLabelGroup));
							g2d.setTransform(orig2);

							if(finalLabel == 3 || finalLabel == 7) anchorX -= 3;
							if(finalLabel == 11) anchorX += 2;
						}
					}

					// Leaves the Graphics with the unrotated transform for the pages that follow.
					g2d.setTransform(orig2);

				}
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVECONTROLLER")))) {
				Vector vp = findChannelsNamed(pageOrder, pageName);

				drawTerminalLabels(g, i, vp);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTSTEPPERIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVECONTROLLER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawWiring(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTPROBE48EXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVECONTROLLER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawBoardLabels(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_5RELAY_4ANAIN")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVECONTROLLER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintAnalogIo(g, i, cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_4RELAY_4UNIV")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVECONTROLLER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintDigitalIo(g, i, cr);
			}

			// Intuitive stepper page, drawn by drawTerminals with no board-0 check.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPER"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawTerminals(g,i,cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPER")))) {
				Vector vp = findChannelsNamed(pageOrder, pageName);

				drawTerminalLabels(g, i, vp);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTSTEPPERIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawWiring(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTPROBE48EXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawBoardLabels(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_5RELAY_4ANAIN")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintAnalogIo(g, i, cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_4RELAY_4UNIV")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintDigitalIo(g, i, cr);
			}

			// Plant controller page. Its expansion pages use the panel helpers rather than the
			// helpers the other controllers use.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTCONTROLLER"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawPanelLabels(g, i, cr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_PLANTCONTROLLER")))) {

				Vector vp = findChannelsNamed(pageOrder, pageName);

				drawFirstPanel(g, i, vp);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTSTEPPERIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_PLANTCONTROLLER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawTerminals2(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTPROBE48EXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_PLANTCONTROLLER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawSecondPanel(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_5RELAY_4ANAIN")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_PLANTCONTROLLER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintAnalogIo(g, i, cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_4RELAY_4UNIV")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_PLANTCONTROLLER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintDigitalIo(g, i, cr);
			}

			// The page header is drawn for every page whatever its type; the same call is made
			// again further down in this iteration.
			drawPageHeader(g, pageName, i, channelList.size());
			
			// XL Touch page and its expansion pages, which reuse the same helpers as the Intuitive
			// controllers.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_XLTOUCH"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawTopSection(g,i,cr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_XLTOUCH")))) {
				Vector vp = findChannelsNamed(pageOrder, pageName);

				drawTerminalLabels(g, i, vp);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTSTEPPERIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_XLTOUCH")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawWiring(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTPROBE48EXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_XLTOUCH")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawBoardLabels(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_5RELAY_4ANAIN")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_XLTOUCH")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintAnalogIo(g, i, cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_4RELAY_4UNIV")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_XLTOUCH")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintDigitalIo(g, i, cr);
			}

			// Mercury pages
			drawPageHeader(g, pageName, i, channelList.size());

			// Mercury pages are picked by label alone, with no check on board 0.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawFirstPanel2(g,i,cr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_3PROBES"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawSecondPanel2(g,i,cr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_10V_IO"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawThirdPanel(g,i,cr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_10VIN_PROBE"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintVoltsPanel(g,i,cr);

			}
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_10V_IN"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintVoltsProbePanel(g,i,cr);

			}


			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_420_IO"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintMilliampPanel(g,i,cr);

			}

			drawPageHeader(g, pageName, i, channelList.size());

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_3PULSE"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				// The relay and probe layouts also receive the list returned by sortedCopyOfConnections.
				paintRelayLayout(g,i,cr,sortedCopyOfConnections());

			}

			drawPageHeader(g, pageName, i, channelList.size());

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_4PULSE"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintProbeLayout(g,i,cr,sortedCopyOfConnections());
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_420IN_PROBE"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintStatusLayout(g,i,cr);

			}

			drawPageHeader(g, pageName, i, channelList.size());

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_420_OUT"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawMaOutputPanel(g,i,cr);

			}

			drawPageHeader(g, pageName, i, channelList.size());

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_10V_OUT"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawVoltsOutputPanel(g,i,cr);

			}

			// The data manager page also receives the whole channelList.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawBoardDetails(g,i,cr,channelList);
			}

			// Data manager expansion boards, drawn only when board 0 is a data manager.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_4AO_BOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawOutputLabels( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_4AI_BOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawMAInputLabels( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_4VO_BOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawVoltsOutputLabels( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_4VI_BOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawVoltsInputLabels( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_2IN_2OUT_VBOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawOutputAndInputLabels( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_12PROBE_BOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawProbeLabels2( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_3RELAY_BOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawRelayLabels( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTINPUT_BOARD")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				drawInputLabels( g, i, cr );
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {
				Vector vp = findChannelsNamed(pageOrder, pageName);

				drawTerminalLabels(g, i, vp);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTSTEPPERIOEXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawWiring(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANTPROBE48EXPANSION")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector vr = findChannelsNamed(pageOrder, pageName);

				drawBoardLabels(g, i, vr);

			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_5RELAY_4ANAIN")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintAnalogIo(g, i, cr);
			}

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_PLANT_4RELAY_4UNIV")) &&
					(RDMControlEditor.getBoardTypeName(0).equalsIgnoreCase(Resources.getString("S.IDS_DATAMANAGER")))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintDigitalIo(g, i, cr);
			}
			 
			// USB current monitor pages take their channels from pages instead of
			// findChannelsNamed. The list index is i - channelList.size() + groupOffset, so with 5
			// pages, i = 4 and groupOffset = 3 it is 2.
			if (entries.size() > 0) {

				if (pageName.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.usbcurrentmonitor"))) {

					List usbCalls = (List) pages.get(i - channelList.size() + groupOffset);
					// Sorts the stored list in place, so the list kept in pages stays reordered. A
					// Vector copy of it is what drawProbeLabels receives.
					Collections.sort( usbCalls );
					drawProbeLabels(g,i,new Vector( usbCalls ));

				}

			}

			// The header is drawn once more after every other drawing step of the page.
			drawPageHeader(g, pageName, i, channelList.size());
		}

	}


/*
 * Builds and paints a physical view of the I/O hardware used by the current document. loadIoBlocks
 * walks the document's function blocks and turns fixed analog and digital I/O into OrderedName
 * entries in channelEntries through addPhysicalItem, while pulse inputs go to connections and
 * counter monitors go to entries. drawTopSection and drawBoardDetails each center one board image
 * inside the view column picked by viewId. They then overlay relay and probe wiring, terminal
 * labels and module connectors taken from OrderedName vectors passed in by the caller. Both
 * painters share bufferedImage, anchorX and limitX, and each reassigns anchorX before use;
 * bufferedImage carries over only when a painter's own image has no known width yet.
 */
    ///////////////////////////////////////////////////////
    // Get all the program objects that relate to I/O

    private void loadIoBlocks()
    {
        // Collects the current document's blocks for its own filePath and sorts them into the
        // entry vectors. Nothing here clears the vectors, so a second call appends duplicate
        // entries.
        Vector functionBlocks;
        functionBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);

        // Each block is tested against every type code in turn; a block has a single blockType, so
        // at most one branch adds it, and blocks with other codes are ignored.
        for (int i = 0; i < functionBlocks.size(); i++) {
            Block baseBlock = (Block)functionBlocks.elementAt(i);
            AInBlock aInBlock;
            PhysicalIOInfo physicalInfo;
            DInBlock dInBlock;
            AOutBlock aOutBlock;
            DOutBlock dOutBlock;
            PulseInputBlock pulseInputBlock;
            CtMonitorBlock ctMonitorBlock;

            // Extract a list of all active analog inputs
            if (baseBlock.blockType == 5) {
                // Type code 5 is read as an AInBlock, so the cast relies on that code being used
                // only for AInBlock instances.
                aInBlock = (AInBlock)baseBlock;
                // Only inputs whose type equals the S.IDS_FIXED resource string, ignoring case,
                // are looked up; any other input type is skipped.
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(aInBlock.getInputType())) {
                    // The lookup kind is the universal resource string for universal inputs and
                    // the plain input string otherwise, so the same board and input number can
                    // resolve to different physical I/O.
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(aInBlock.boardNum,
                                                                                               aInBlock.inputNum,
                                                                                               (aInBlock.universal ?
                                                                                                Resources.getString("S.IDS_UNIVERSAL") :
                                                                                                Resources.getString("S.IDS_INPUT")));
                    // A block whose board and input number have no matching physical I/O is
                    // dropped without an entry.
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, aInBlock.name, physicalInfo.label, physicalInfo.type,
                                        aInBlock.getBoardName(), aInBlock.getTypeString());
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if AIN Block

            // The second analog input block type is handled the same way
            if (baseBlock.blockType == 106) {
                // Code 106 is also cast to AInBlock and goes through the same fixed check, lookup
                // and entry as code 5.
                aInBlock = (AInBlock)baseBlock;
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(aInBlock.getInputType())) {
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(aInBlock.boardNum,
                                                                                               aInBlock.inputNum,
                                                                                               (aInBlock.universal ?
                                                                                                Resources.getString("S.IDS_UNIVERSAL") :
                                                                                                Resources.getString("S.IDS_INPUT")));
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, aInBlock.name, physicalInfo.label, physicalInfo.type,
                                        aInBlock.getBoardName(), aInBlock.getTypeString());
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if second analog input Block

            // Extract list of all active digital inputs
            if (baseBlock.blockType == 7) {
                dInBlock = (DInBlock)baseBlock;
                // Digital inputs are always looked up with the input kind, since this branch has
                // no universal case.
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(dInBlock.getInputType())) {
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(dInBlock.boardNum,
                                                                                               dInBlock.inputNum,
                                                                                               Resources.getString("S.IDS_INPUT"));
                    if (physicalInfo != null) {
                        // Unlike the other branches, a digital input passes its data name as the
                        // page name; drawBoardDetails compares that label with module board names,
                        // so it matches a module only if the data name equals one of those
                        // strings.
                        addPhysicalItem(physicalInfo.board, dInBlock.name, physicalInfo.label, physicalInfo.type,
                                        dInBlock.getDataName(),
                                        Resources.getString("S.IDS_DIN"));
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if DIN Block

            // Extract a list of all active analog outputs
            if (baseBlock.blockType == 6) {
                aOutBlock = (AOutBlock)baseBlock;
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(aOutBlock.getOutputType())) {
                    // Analog outputs choose universal or output as the lookup kind, mirroring the
                    // analog input branch, and pass the output number instead of an input number.
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(aOutBlock.boardNum,
                                                                                               aOutBlock.outputNum,
                                                                                               (aOutBlock.universal ?
                                                                                                Resources.getString("S.IDS_UNIVERSAL") :
                                                                                                Resources.getString("S.IDS_OUTPUT")));
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, aOutBlock.name, physicalInfo.label, physicalInfo.type,
                                        aOutBlock.getBoardName(),
                                        Resources.getString("S.IDS_AOUT"));
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if AOUT Block

            // Extract a list of all active digital outputs
            if (baseBlock.blockType == 8) {
                dOutBlock = (DOutBlock)baseBlock;
                // Digital outputs are filtered on getOutputMode rather than an output type, and
                // always use the output lookup kind.
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(dOutBlock.getOutputMode())) {
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(dOutBlock.boardNum,
                                                                                               dOutBlock.outputNum,
                                                                                               Resources.getString("S.IDS_OUTPUT"));
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, dOutBlock.name, physicalInfo.label, physicalInfo.type,
                                        dOutBlock.getBoardName(), Resources.getString("S.IDS_DOUT"));
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if DOUT Block

            // Collect pulse inputs
            if (baseBlock.blockType == 59) {
                pulseInputBlock = (PulseInputBlock)baseBlock;
                // Pulse inputs skip the physical lookup: rank is the block's inputIndex, group and
                // sortName are both the block name, and label and extra are not assigned here.
                int rankFromSource = pulseInputBlock.inputIndex;
                OrderedName name = new OrderedName();
                name.rank = rankFromSource;
                name.group = pulseInputBlock.name;
                name.owner = "Input";
                name.sortName = pulseInputBlock.name;
                connections.add(name);
            }

            // Collect counter monitors
            if (baseBlock.blockType == 100) {
                ctMonitorBlock = (CtMonitorBlock)baseBlock;
                // Counter monitors build the same kind of entry, ranked by monitorNumber, but it
                // is stored in entries instead of connections.
                int rankFromSource = ctMonitorBlock.monitorNumber;
                OrderedName name = new OrderedName();
                name.rank = rankFromSource;
                name.group = ctMonitorBlock.name;
                name.owner = "Input";
                name.sortName = ctMonitorBlock.name;

                entries.add(name);

            }

        } // of for each function block


    } // of function loadIoBlocks

    //////////////////////////////////////////////////////////////
    // Add a single item to the collection of physical I/O items

    private void addPhysicalItem(int board, String name, String label, String type, String pageName, String boardType)
    {
                // Field mapping: board number becomes rank, block name becomes group, physical
                // label becomes sortName, page or board name becomes label, and board type string
                // becomes extra. The painters rely on this, matching sortName prefixes for relays
                // and probes and comparing label with module board names.
                OrderedName ordered = new OrderedName();
                ordered.rank = board;
                ordered.group = name;
                ordered.owner = type;
                ordered.sortName = label;
                ordered.label = pageName;
                ordered.extra = boardType;
                // Appended without a duplicate check, so two blocks bound to the same terminal
                // produce two entries.
                channelEntries.add(ordered);
            }

    //////////////////////////////////////////
    // Convert an image to a buffered image

    private BufferedImage toBufferedImage(Image image)
    {
        BufferedImage bufferedImage;
        // An image that is already a BufferedImage is returned as the same object, not a copy.
        if (image instanceof BufferedImage) {
            bufferedImage = (BufferedImage)image;
        }
        else {
            // Otherwise a new TYPE_INT_RGB image of the source's size is filled by drawing the
            // source at 0,0 with this panel as the image observer; that image type has no alpha
            // channel, so transparent areas of the source do not stay transparent.
            GraphicsEnvironment.getLocalGraphicsEnvironment();

            // Create an RGB buffered image of the same size
            bufferedImage = new BufferedImage(image.getWidth(this), image.getHeight(this), BufferedImage.TYPE_INT_RGB);

            // Copy image to buffered image
            Graphics2D g = bufferedImage.createGraphics();

            // Paint the image onto the buffered image
            g.drawImage(image, 0, 0, this);
            // Releases the graphics context made for the copy; the returned image keeps the drawn
            // pixels.
            g.dispose();
        }

        return bufferedImage;
    }

    /////////////////////////////////////////////////////////////////
    // Draw the upper board image and the relay labels

    private void drawTopSection(Graphics g, int viewId, Vector boardNames)
    {
        // Draws the upper board picture in the column for viewId and writes rotated names for
        // relay entries below it. Collections.sort reorders the caller's boardNames vector in
        // place.
        if (backgroundImage2.getWidth(this) > 0) bufferedImage = toBufferedImage(backgroundImage2);

        // Nothing is drawn while bufferedImage is still null, which happens only before any board
        // image has been converted.
        if (bufferedImage != null) {
            Graphics2D g1;
            // Sizes come from the converted image, which is the previous one if backgroundImage2
            // had no width yet.
            int backgroundImageWidth = bufferedImage.getWidth(this);
            int backgroundImageHeight = bufferedImage.getHeight(this);

            //Center each image horizontally in its view
            int backgroundImageLeft = (canvasSize.width * viewId) + ((canvasSize.width - backgroundImageWidth) / 2);
            // Example: canvas width 800, viewId 1 and image width 400 give a left of 800 + (800 -
            // 400) / 2 = 1000; a canvas height of 600 gives a top of 150.
            int backgroundImageTop = canvasSize.height / 4;

            //Draw background image for this board
            g.drawImage(bufferedImage, backgroundImageLeft, backgroundImageTop, this);

            //Set drawing parameters for text
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1 = (Graphics2D)g;
            g1.setFont(Resources.getFont(Resources.getString("S.p10Font")));
            AffineTransform orgAtf = g1.getTransform();

            //Sort the entries
            Collections.sort(boardNames);

            //Find right side of the board image
            anchorX = backgroundImageLeft + backgroundImageWidth;
            // Metrics are taken after the font is set, so the measured name widths match the
            // S.p10Font font used to draw them.
            FontMetrics metrics = g.getFontMetrics();

            //This loop determines what else to draw within board
            for (int count = 0; count < boardNames.size(); count++) {
                OrderedName thisEntry = (OrderedName)boardNames.elementAt(count);
                // Relay entries are recognised by their sortName, the physical label set in
                // addPhysicalItem, starting with the PhysicalViewCanvas.Relay resource string.
                String spaceBetween = thisEntry.sortName;
                //****************************************************************************************************
                // This loop is used to draw the relay board
                //
                if (spaceBetween.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
                    // anchorX is the image's right edge here, so the marker sits one third of the
                    // width in from it: width 300 at left 1000 gives x = 1200, and the text starts
                    // 5 px further right at 1205.
                    int left = anchorX - (backgroundImageWidth / 3) + 5;
                    AffineTransform transform;
                    transform = g1.getTransform();

                    g.setColor(Color.blue);

                    //Create rotated transform to draw board name
                    String boardName = thisEntry.group;
                    AffineTransform origXform = g1.getTransform();
                    // Short tick running from 10 px inside the board's bottom edge to 7 px below
                    // it.
                    g1.drawLine(anchorX - (backgroundImageWidth / 3), backgroundImageTop + backgroundImageHeight - 10, anchorX - (backgroundImageWidth / 3), backgroundImageTop+backgroundImageHeight+7);

                    // Rotating by -90 degrees about the text anchor makes the name run upwards;
                    // anchored stringWidth + 10 below the board, it always ends 10 px under the
                    // bottom edge whatever its length. The position depends on the board image and
                    // name width, not on the relay number.
                    g1.rotate(-Math.PI / 2, left,backgroundImageTop+backgroundImageHeight + metrics.stringWidth(boardName) + 10);
                    g1.drawString(boardName,left,backgroundImageTop+backgroundImageHeight + metrics.stringWidth(boardName) + 10);
                    // Restores the unrotated transform so later strings and lines are not drawn
                    // rotated.
                    g1.setTransform(origXform);
                }
            }


            /*****************************************************************/
        }
    }

    /////////////////////////////////////////////////////////////////
    // Draw the lower board image, probe and relay wiring, terminal labels and module boards

    private void drawBoardDetails(Graphics g, int viewId, Vector vector,Vector vector1)
    {
        // Draws the lower board picture for viewId, then probe wiring, relay terminal captions,
        // relay wiring and module connectors. vector supplies probe and relay entries by sortName
        // and is sorted in place; vector1 supplies module boards by label.
        if (extraImage.getWidth(this) > 0) bufferedImage=toBufferedImage(extraImage);

        if (bufferedImage!=null) {
            Graphics2D g1;
            int backgroundImageWidth = bufferedImage.getWidth(this);
            int backgroundImageHeight = bufferedImage.getHeight(this);

            //Center each image horizontally in its view
            int backgroundImageLeft = (canvasSize.width * viewId) + ((canvasSize.width - backgroundImageWidth) / 2);
            // Same centering as drawTopSection, using extraImage or the image left over from the
            // previous conversion.
            int backgroundImageTop = canvasSize.height / 4;

            //Draw background image for this board
            g.drawImage(bufferedImage, backgroundImageLeft, backgroundImageTop, this);

            //Set drawing parameters for text
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1 = (Graphics2D)g;
            g1.setFont(Resources.getFont(Resources.getString("S.p10Font")));
            AffineTransform orgAtf = g1.getTransform();

            //Sort the entries
            Collections.sort(vector);

            // From here backgroundImageTop supplies the x coordinates and anchorX, derived from the
            // image's left edge, supplies the y coordinates. Example: left 1000 gives anchorX 1145.
            anchorX = backgroundImageLeft + 145;
            FontMetrics metrics = g.getFontMetrics();

            //This loop determines what else to draw within board
            for (int count = 0; count < vector.size(); count++) {
                // Only probe entries are drawn in this pass; relay entries are drawn by the later
                // loop.
                OrderedName thisEntry = (OrderedName)vector.elementAt(count);
                String spaceBetween = thisEntry.sortName;
                //****************************************************************************************************
                // This loop is used to draw the Probe board
                //

                if (spaceBetween.startsWith(Resources.getString("common.Probe"))) {
                    String probeName = thisEntry.sortName;

                    //Get probe number
                    int initialIndex = thisEntry.sortName.lastIndexOf(" ") + 1;
                    // The probe number is the text after the last space in sortName; a label
                    // without a trailing integer makes new Integer throw NumberFormatException and
                    // ends the paint.
                    int probeNumber = new Integer(probeName.substring(initialIndex, thisEntry.sortName.length()));

                    // Example: probe 2 with anchorX 1145 and top 150 gives probeDigit 1155; the
                    // wire starts at x 14, y 1264, runs right to x 65, up to y 1135 and right to x
                    // 40, and the name is drawn at x 43, y 1136.
                    int probeDigit = anchorX + (5 * probeNumber);

                    AffineTransform transform;
                    transform = g1.getTransform();
                    // Each higher probe number moves the vertical run 3 px left and the bottom
                    // stub 5 px down, while the label row, anchorX - 12n + 14, moves 12 px up, so
                    // probe wires nest inside one another.
                    g.drawLine(backgroundImageTop-130-3*probeNumber, probeDigit+109, backgroundImageTop-85, probeDigit+109);
                    g.drawLine(backgroundImageTop-130-3*probeNumber, probeDigit+109, backgroundImageTop-130-3*probeNumber, probeDigit-17*(probeNumber-1)-3);
                    g.drawLine(backgroundImageTop-130-3*probeNumber, probeDigit-17*(probeNumber-1)-3, backgroundImageTop-130+20, probeDigit-17*(probeNumber-1)-3);

                    // Draw the probe name

                    String BoardName=thisEntry.group;
                    g1.drawString(BoardName,backgroundImageTop-107,probeDigit-17*(probeNumber-1)-2);

                    g1.setTransform(transform);


            }
                /******************************************************************/
            }
            //*******************************************************************************************************
            // Draw the relay terminal labels

            anchorX=anchorX+60;
            // anchorX moves 60 px down from the probe base for the terminal block; limitX keeps the
            // board top as the x base for the relay wiring below.
            limitX=backgroundImageTop;
            /***************************************************************/
            //Set drawing parameters for text
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1 = (Graphics2D)g;

            orgAtf = g1.getTransform();

            // Terminal captions are read from PhysicalIOInfo resource strings.
            String NO=Resources.getString("PhysicalIOInfo.no");
            String Common=Resources.getString("PhysicalIOInfo.com");
            String NC=Resources.getString("PhysicalIOInfo.nc");
            String Live=Resources.getString("PhysicalIOInfo.Live");
            String Neutral=Resources.getString("PhysicalIOInfo.Neutral");
            String NCC=Resources.getString("PhysicalIOInfo.ncc");
            String Earth=Resources.getString("PhysicalIOInfo.Earth");

            //                             draw for column- no,com and nc                   draw column 1
            g1.drawString(NO, backgroundImageTop - 76, anchorX + 132);
            // In each group NO and NC are drawn in S.Colorwhite, with COM and its leader line in
            // S.Color12 between them; the colour is switched back and forth so that only COM and
            // its line use S.Color12.
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,anchorX+135,backgroundImageTop-68+24,anchorX+135);
            g1.drawString(Common, backgroundImageTop - 68 + 24, anchorX + 137);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, anchorX + 132 + 13);

            //                             draw for column- no,com and nc                   draw column 2
            g1.drawString(NO, backgroundImageTop - 76, anchorX + 132 + 28);
            // The second group repeats the first 28 px lower; the third group sits 56 px lower.
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,anchorX+132+31,backgroundImageTop-68+24,anchorX+132+31);
            g1.drawString(Common, backgroundImageTop - 68 + 24, anchorX + 132 + 33);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, anchorX + 132 + 13 + 28);

            //                             draw for column- no,com and nc                  draw colum 3
            g1.drawString(NO, backgroundImageTop - 76, anchorX + 132 + 56);
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,anchorX+132+59,backgroundImageTop-68+24,anchorX+132+59);
            g1.drawString(Common, backgroundImageTop - 68 + 24, anchorX + 132 + 61);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, anchorX + 132 + 13 + 55);

            //                                 draw for column- no,com and nc             draw live,neutral,ncc and earth
            g1.drawString(NO, backgroundImageTop - 76, anchorX + 132 + 56+25);
            // The fourth group sits about 81 px below the first and is followed by the supply
            // captions Live, Neutral, NCC and Earth, all in S.Color12.
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,anchorX+132+56+28,backgroundImageTop-68+24,anchorX+132+56+28);
            g1.drawString(Common, backgroundImageTop - 68 + 24, anchorX + 132 + 56+30);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, anchorX + 132 + 56+13 +26);
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawString(Live, backgroundImageTop - 76, anchorX + 132 + 56+48);
            g1.drawString(Neutral,backgroundImageTop-126, anchorX+132+13+55+42);
            g1.drawString(NCC, backgroundImageTop - 76, anchorX + 158 + 56+38);
            g1.drawString(Earth, backgroundImageTop -118, anchorX + 171+56+30);

            // Restores the transform saved at the start of the terminal captions.
            g1.setTransform(orgAtf);
            //*****************************************************************************************************************
            // This loop is used to draw the relay wiring

            for (int count = 0; count < vector.size(); count++) {
                // Second pass over the same sorted vector, now drawing a wire and a name for every
                // relay entry.
                OrderedName thisEntry = (OrderedName)vector.elementAt(count);
                String spaceBetween = thisEntry.sortName;
                if (spaceBetween.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
                    FontMetrics metrics1 = g.getFontMetrics();
                    String BoardName=thisEntry.group;
                    String relayName = thisEntry.sortName;
                    //Get relay number

                    int initialIndex = thisEntry.sortName.lastIndexOf(" ") + 1;
                    // The relay number is parsed like the probe number, from the text after the
                    // last space, and fails the same way on a non-numeric tail.
                    int relayNumber = new Integer(relayName.substring(initialIndex, thisEntry.sortName.length()));

                    // Relays are spaced 26 px apart in y, measured from the terminal-block anchorX.
                    int relayDigit = anchorX + (26 * relayNumber);

                    AffineTransform transform;
                    transform = g1.getTransform();
                    // The wiring colour is set to blue and stays set after the loop until the
                    // module section resets it.
                    g.setColor(Color.blue);


                    // Example: relay 1 with anchorX 1205 and limitX 150 gives a stub at y 1340 from
                    // x 52 to 65, a vertical run at x 52 up to y 1175, a top line to x 147 and the
                    // name at x 150, y 1177; relay 2 starts 26 px lower and 3 px further left and
                    // ends 8 px higher.
                    g.drawLine(limitX-95-(3*relayNumber), relayDigit+109, limitX-85, relayDigit+109);

                    g.drawLine(limitX-95-(3*relayNumber), relayDigit+109, limitX-95-(3*relayNumber), (anchorX-4*((2*relayNumber))-22));

                    g.drawLine(limitX-95-(3*relayNumber), anchorX-4*((2*relayNumber))-22, limitX-3, anchorX-4*((2*relayNumber))-22);
                    g1.drawString(BoardName, limitX,anchorX-3*((3*relayNumber))-19);

                    g1.setTransform(transform);

                }

            }


            /******************************************************************/
            anchorX=282;
            // The module section uses absolute coordinates: anchorX restarts at 282 and nothing
            // below adds the view column offset.
            limitX=backgroundImageTop;
            //*******************************************************************************************************
            // This loop is used to draw the module board

            //Set drawing parameters for text

            g.setColor(Resources.getColor(Resources.getString("S.Color12")));

            orgAtf = g1.getTransform();

            // vector1 is not sorted here, so entries are drawn in the caller's order; that order
            // matters because slot 1 reads anchorX as left by any earlier slot 2 or 3 entry.
            for (int count1 = 0; count1 < vector1.size(); count1++) {
                OrderedName thisEntry1 = (OrderedName)vector1.get(count1);

                // Only entries whose label equals, ignoring case, one of eight module board
                // resource strings are drawn; any other label is skipped.
                if(!thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4AO_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4AI_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4VO_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4VI_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_2IN_2OUT_VBOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_12PROBE_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_3RELAY_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_PLANTINPUT_BOARD")))
                    continue;

                    // Draw the connector and label for the module in slot 1, 2 or 3
                    int step=30;
                    // The loop matches only rank 1, 2 or 3, so a module with any other board
                    // number draws nothing.
                    for (int i=1;i<4;i++)
                    {

                        if(thisEntry1.rank==i) {
                            if (i==1){
                                // Slot 1 at anchorX 282: a line at y 280 from x 373 to 429, up to y
                                // 112, back left to x 390, with the label right-aligned to end at
                                // x 388 on baseline 115.
                                g1.drawLine(373, (anchorX-2), (410+(i*9)+10), (anchorX-2));
                                g1.drawLine( (410+(i*9)+10), (anchorX-2), (410+(i*9)+10), (anchorX-(i*20)-80-(i*70)));
                                g1.drawLine( (410+(i*9)+10), (anchorX-(i*20)-80-(i*70)), (390), (anchorX-(i*20)-80-(i*70)));
                            g1.drawString(thisEntry1.label, 388-metrics.stringWidth(thisEntry1.label), (anchorX-(i*20)-77-(i*70)));
                            }
                            if (i==2){
                                // Slot 2 sets anchorX to 342: a line at y 340 to x 438, up to y 82,
                                // label baseline 83; this value stays in anchorX for later entries.
                                anchorX=282+(i*step);
                            g1.drawLine(373, (anchorX-2), (410+(i*9)+10), (anchorX-2));
                            g1.drawLine( (410+(i*9)+10), (anchorX-2), (410+(i*9)+10), (anchorX-(i*30*i)-(i*70)));
                            g1.drawLine( (410+(i*9)+10), (anchorX-(i*30*i)-(i*70)), (390), (anchorX-(i*30*i)-(i*70)));
                            g1.drawString(thisEntry1.label, 388-metrics.stringWidth(thisEntry1.label), (anchorX-(i*30*i)+1-(i*70)));
                            }
                            if (i==3){
                                step=40;
                                // Slot 3 sets anchorX to 402: a line at y 400 to x 447, up to y 48,
                                // label baseline 49; this value also stays in anchorX.
                                anchorX=282+(i*40);
                                g1.drawLine(373, (anchorX-2), (410+(i*9)+10), (anchorX-2));
                                g1.drawLine( (410+(i*9)+10), (anchorX-2), (410+(i*9)+10), (anchorX-(16*i*i)-(i*70)));
                                g1.drawLine( (410+(i*9)+10), (anchorX-(16*i*i)-(i*70)), (390), (anchorX-(16*i*i)-(i*70)));
                                g1.drawString(thisEntry1.label, 388-metrics.stringWidth(thisEntry1.label), (anchorX-(16*i*i)+1-(i*70)));
                            }
                        }
                    }


                }
            // Restores the transform saved before the module section.
            g1.setTransform(orgAtf);
        }
    }


/*
 * Draws a board picture on a Swing panel and labels its terminals with the group names of
 * configured channels. Each label routine picks an image, converts it with toBufferedImage and
 * draws it at a left edge taken from canvasSize and spacing, one quarter of the way down. It then
 * sorts detailData in place and keeps only OrderedName entries whose sortName starts with a
 * resource prefix and whose owner matches. It parses the channel number that ends sortName and
 * draws a leader line and the group name in that channel's row. The routines share the
 * bufferedImage and anchorX fields, and they need canvasSize to be set before they run.
 */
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


/*
 * Draws an I/O board image and labels its terminals with rotated text. drawTerminalLabels places
 * the image in a horizontal slot chosen by the board index. It then labels probes, relays, power
 * terminals, universal inputs and digital inputs, finding each terminal by the number at the end
 * of an OrderedName's sortName. The fields anchorX and limitX are shared scratch x-coordinates,
 * and each section resets them before use. The relay pass must run before the
 * universal and digital passes because it moves line to the bottom edge and computes maximum,
 * which those passes use to place their labels.
 */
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
            // anchorX for later entries.
            Collections.sort(vector);
            anchorX = x + imageWidth / 2 + 89;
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
                    h = anchorX + (k * 12);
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
            anchorX = x - 8;
            limitX = x + (imageWidth / 2) + 184;
            // line moves back to the top edge, because the first relay row is labelled above the
            // image.
            line = line - imageHeight;

            // relay groups and the Earth, 24V ground and 24V terminals
            for (int target = anchorX; target < limitX; target++) {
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
                    anchorX = x + 29;
                    line = line + imageHeight;
                    target = anchorX;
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
            anchorX = x + 202;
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
                            anchorX = anchorX - 2;
                        h = anchorX + (k * 12);
                        // The line runs down past the relay labels to line + maximum, and the name
                        // starts 10 pixels below that.
                        g.drawLine((h - 1), line - 26, (h - 1), line + maximum);
                        g2d.rotate(-Math.PI / 2, h + 2, line + 10 + maximum + fm.stringWidth(title));
                        g2d.drawString(title, h + 2, line + 10 + maximum + fm.stringWidth(title));
                        g2d.setTransform(oldTransform);
                        if (k == 3)
                            anchorX = anchorX + 2;
                    }
                    else {
                        if (k == 3)
                            anchorX = anchorX - 2;
                        h = anchorX + (k * 12);
                        g.drawLine(h + 5, line - 26, h + 5, line + maximum);
                        g2d.rotate(-Math.PI / 2, h + 8, line + 10 + maximum + fm.stringWidth(title));
                        g2d.drawString(title, h + 8, line + 10 + maximum + fm.stringWidth(title));
                        g2d.setTransform(oldTransform);
                        if (k == 3)
                            anchorX = anchorX + 2;
                    }
                }
            } //end of the Analog terminals                    

            // Digital inputs are 12 pixels apart from x + 44.
            anchorX = x + 44;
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
                        anchorX = anchorX + 10;
                    if ((terminals == 3) || (terminals == 7))
                        anchorX = anchorX + 3;
                    if (terminals == 11)
                        anchorX = anchorX - 2;
                    h = anchorX + (terminals * 12);
                    title = text.group;
                    g2d = (Graphics2D) g;
                    oldTransform = g2d.getTransform();
                    g.drawLine(h, line - 26, h, line + maximum);
                    g2d.rotate(-Math.PI / 2, h + 2, line + 10 + maximum + fm.stringWidth(title));
                    g2d.drawString(title, h + 2, line + 10 + maximum + fm.stringWidth(title));
                    g2d.setTransform(oldTransform);
                    if ((terminals == 3) || (terminals == 7))
                        anchorX = anchorX - 3;
                    if (terminals == 11)
                        anchorX = anchorX + 2;
                }
            } //end of the digital inputs  

            // Restores the transform saved last, so later drawing on g is not rotated.
            g2d.setTransform(oldTransform);

        } //end of buffered        

    }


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
    /**
     * Names is sorted in place, so the caller's Vector order changes; its elements must all be
     * OrderedName or the casts fail. Nothing is drawn if no strip image has ever been converted.
     */
    private void drawTerminals(Graphics g, int viewAreaWidth, Vector Names) {

        String labelChars = null;

        if (labelImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(labelImage);

        if (bufferedImage != null) {
            int bufferWidth = bufferedImage.getWidth(this);
            int bufferHeight = bufferedImage.getHeight(this);
            // Left edge is viewAreaWidth * (canvasSize.width + 1); for example, viewAreaWidth 2
            // and width 300 give 602.
            int marginLeft = viewAreaWidth * canvasSize.width + viewAreaWidth;
            int marginTop = canvasSize.height / 4 + 16;
            // Y of the strip image's bottom edge, where the probe labels start.
            int marginBottomText = marginTop + bufferHeight;

            g.drawImage(bufferedImage, marginLeft, marginTop, this);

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
                       // This assignment stays in effect for every later entry of the loop; it
                       // places the lower steppers on the bottom row at rowY.
                       stepperY = rowY;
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


/*
 * Draws a physical-view diagram of one I/O module onto this panel: an analog or digital module
 * image plus wired labels for its ports. Each paint method takes a Graphics, a column index and a
 * Vector of OrderedName entries. It places the image in that column, then walks the entries and
 * draws universal inputs to the right of the module and relays above or below it. Both methods
 * share the bufferedImage and anchorX fields and repeat the same layout arithmetic, so a layout
 * change in one needs the same change in the other.
 */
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


/*
 * Draws two device pictures, a board and a panel, into a horizontal slot chosen by `x`, and marks
 * each terminal with a short vertical leader line and a text label rotated a quarter turn
 * counter-clockwise. Terminal labels come from a `Vector` of `OrderedName` entries: the prefix of
 * `sortName` picks the terminal group, the number after its last space sets the position, and
 * `group` is the text shown. Both methods write the shared `bufferedImage`, `anchorX` and `limitX`
 * fields as scratch state. Each rotated label restores the saved transform so later drawing is not
 * rotated. `canvasSize` must be set before either method runs.
 */
	// Paints the board image and places a rotated label beside each universal and probe terminal.
	private void drawBoardLabels(Graphics graphics, int x, Vector labels)
	{
		// `getWidth` returns -1 while the image is still loading, and then the conversion is
		// skipped.
		if(earthImage.getWidth(this)>0)
			bufferedImage=toBufferedImage(earthImage);
		if(bufferedImage!=null)
		{
			bufferedImage.getWidth(this);
			int heightOne=bufferedImage.getHeight(this);
			// Slot origin: with width 400 and `x` 2, `xOne` is 400*2+2 = 802.
			int xOne=this.canvasSize.width*x+x;
			int yOne=canvasSize.height/4+16;
			graphics.drawImage(bufferedImage,xOne,yOne,this);

			graphics.setColor(Resources.getColor(Resources.getString("S.Color12")));
			Graphics2D g2=(Graphics2D)graphics;
			g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));
			
			AffineTransform transform=g2.getTransform();
			anchorX=xOne+38;
			
			// The baseline for the side terminals sits 16 px below the image's bottom edge.
			int anchorY=yOne+heightOne+16;
				
			FontMetrics fm=graphics.getFontMetrics();

			for(int j=0;j<labels.size();j++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(j);
				// Pass one covers only "Universal" entries and walks the vector in its current,
				// unsorted order.
				if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal")))
				{
					
					// The trailing number after the last space is the terminal index; a
					// non-numeric tail throws `NumberFormatException`.
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length())).intValue();
					// This shift is never undone in the loop, so every entry handled after index 7
					// is also moved 10 px right.
					if(index==7)
						anchorX=anchorX+10;
					String label=orderedNameOne.group;
					transform=g2.getTransform();
					
					// Analog-input terminals get their leader 6 px further left than other
					// universal terminals; with `anchorX` 38 and index 5, `lineX` is 98, and the
					// leader lands at 103 or 97.
					if(!(orderedNameOne.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In")))
							&&!(orderedNameOne.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR"))))
					{
						// Index 3 is nudged 2 px left and the nudge is reversed right after
						// drawing, so it affects only this entry.
						if(index==3)
							anchorX=anchorX-2;
						int lineX=anchorX+index*12;
						graphics.drawLine(lineX+5,anchorY-26,lineX+5,anchorY);			
						// Rotating by -π/2 about the point where the string starts makes the text
						// run upward, so adding the string width makes every label end at
						// `anchorY`+10 whatever its length.
						g2.rotate(-Math.PI/2,lineX+8,anchorY+10+fm.stringWidth(label));
						g2.drawString(label,lineX+8,anchorY+10+fm.stringWidth(label));
						g2.setTransform(transform);
						if(index==3)
							anchorX=anchorX+2;
					}
					else
					{
						if(index==3)
							anchorX=anchorX-2;
						int lineX=anchorX+index*12;
						graphics.drawLine(lineX-1,anchorY-26,lineX-1,anchorY);			
						g2.rotate(-Math.PI/2,lineX+2,anchorY+10+fm.stringWidth(label));
						g2.drawString(label,lineX+2,anchorY+10+fm.stringWidth(label));
						g2.setTransform(transform);
						if(index==3)
							anchorX=anchorX+2;
					}													
				}
			}
			// Sorts the caller's vector in place, which requires `OrderedName` to be `Comparable`.
			Collections.sort(labels);							
			anchorX=xOne+126;
							
			// This brings `anchorY` back to `yOne`, so probes 1 to 28 are labelled along the top
			// edge with text above the line.
			anchorY=anchorY-heightOne-16;
			fm=graphics.getFontMetrics();
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("common.Probe")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					if(index<=28)
					{
						
						// Every pair of probes gets 6 px more spacing, with 16 px gaps after 8 and
						// after 18; index 10 gives (9/2)*6 = 24, plus 16, so `lineX` is
						// `anchorX`+60+40.
						int xAdditional=(((index-1)/2)*6);
						if(index>8)
							xAdditional+=16;
						if(index>18)
							xAdditional+=16;
						int lineX=anchorX+index*6+xAdditional;
						graphics.drawLine(lineX,anchorY-2,lineX,anchorY+18);			
						String label=orderedNameOne.group;
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,anchorY-6);
						g2.drawString(label,lineX+4,anchorY-6);
						g2.setTransform(transform);
					}
				}
			}
			Collections.sort(labels);
			// Probes above 28 use the bottom edge, and `anchorX` starts 38 px left of the image to
			// offset their large index.
			anchorX=xOne-38;
			anchorY=anchorY+heightOne;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("common.Probe")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					if(index>28)
					{
						
						// Index 30 gives (29/2)*6 = 84, so `lineX` is `xOne`-38+180+84 =
						// `xOne`+226.
						int xAdditional=(((index-1)/2)*6);
						if(index>38)
							xAdditional+=16;
						int lineX=anchorX+index*6+xAdditional;
						graphics.drawLine(lineX,anchorY-9,lineX,anchorY+18);			
						String label=orderedNameOne.group;
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,anchorY+25+fm.stringWidth(label));
						g2.drawString(label,lineX+4,anchorY+25+fm.stringWidth(label));
						g2.setTransform(transform);
					}
				}
				
			}
			// Reapplies the last saved transform, which is always an unrotated one taken before a
			// rotation.
			g2.setTransform(transform);					
		}		
	}

	// Paints the panel image and labels its connectors, probe, analog, digital and relay terminals.
	private void drawPanelLabels(Graphics graphics, int x, Vector labels)
	{
		// Converts the panel image the same way as the board method; a zero or negative width
		// leaves the stored `bufferedImage` as it was.
		if(ioImage.getWidth(this)>0)
			bufferedImage=toBufferedImage(ioImage);
		if(bufferedImage!=null)
		{
			int widthOne=bufferedImage.getWidth(this);
			int heightOne=bufferedImage.getHeight(this);			
			int xOne=this.canvasSize.width*x+x;
			// The panel sits one third of the way down rather than one quarter, so it is drawn
			// below the board.
			int yOne=canvasSize.height/3+16;
			graphics.drawImage(bufferedImage,xOne,yOne,this);
			graphics.setColor(Resources.getColor(Resources.getString("S.Color12")));
			anchorX=xOne+70;
			graphics.drawLine(anchorX+2,yOne-5,anchorX+2,yOne+20);						
			String label=Resources.getString("PhysicalViewCanvas.Ethernet100");
			Graphics2D g2=(Graphics2D)graphics;				
			g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));				
			AffineTransform transform=g2.getTransform();				
			g2.rotate(-Math.PI/2,anchorX+4,yOne-6);
			g2.drawString(label,anchorX+4,yOne-6);
			g2.setTransform(transform);
			anchorX=xOne+100;
			graphics.drawLine(anchorX+2,yOne-5,anchorX+2,yOne+20);
			label=Resources.getString("PhysicalViewCanvas.Status_LED");	
			g2=(Graphics2D)graphics;
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+4,yOne-6);
			g2.drawString(label,anchorX+4,yOne-6);
			g2.setTransform(transform);
			// The CAN connector spans 24 px left of the image centre.
			anchorX=xOne+widthOne/2-102;
			limitX=xOne+widthOne/2-78;
			
			int counterX=1;

			// `i--` in the body makes the real step 7, so the loop runs at offsets 0, 7, 14 and 21
			// and produces exactly four labels.
			for(int i=anchorX;i<limitX;i+=8)
			{
				graphics.drawLine(i+8,yOne-5,i+8,yOne+15);			
				g2=(Graphics2D)graphics;
				transform=g2.getTransform();
				if(counterX==1)
					label=Resources.getString("PhysicalViewCanvas.CAN_High");
				if(counterX==2)
					label=Resources.getString("PhysicalViewCanvas.Screen");
				if(counterX==3)
					label=Resources.getString("PhysicalViewCanvas.CAN_Low");
				if(counterX==4)
					label=Resources.getString("PhysicalViewCanvas.Ground");						
				g2.rotate(-Math.PI/2,i+4,yOne-6);
				g2.drawString(label,i+4,yOne);
				i--;
				g2.setTransform(transform);
				counterX++;
			}
			g2=(Graphics2D)graphics;
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+26,yOne-36);
			// The brace and "CAN Bus" caption are drawn in the same rotated frame, and the font
			// stays at the larger size until the next loop resets it.
			g2.setFont(Resources.getFont(Resources.getString("S.p30Font")));
			g2.drawString("}",anchorX+36,yOne-36);
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			g2.drawString(Resources.getString("PhysicalViewCanvas.CAN_Bus"),anchorX+56,yOne-41);																
			g2.setTransform(transform);	
			
			
			// Span of 35 px with an effective step of 6 gives offsets 0 to 30, six pins for the
			// six labels below.
			anchorX=xOne+widthOne/2-68+4;
			limitX=xOne+widthOne/2-32+3;
			counterX=1;

			for(int i=anchorX;i<limitX;i+=7)
			{
				graphics.drawLine(i+2,yOne-5,i+2,yOne+15);			
				
				
				if(counterX==1)
					label=Resources.getString("PhysicalViewCanvas.5V");
				if(counterX==2)
					label=Resources.getString("PhysicalViewCanvas.Data_In");
				if(counterX==3)
					label=Resources.getString("PhysicalViewCanvas.Ground");	
				if(counterX==4)
					label=Resources.getString("PhysicalViewCanvas.Clock");
				if(counterX==5)
					label=Resources.getString("PhysicalViewCanvas.Data_Out");	
				if(counterX==6)
					label=Resources.getString("PhysicalViewCanvas.5V");
				g2=(Graphics2D)graphics;	
				transform=g2.getTransform();
				g2.rotate(-Math.PI/2,i+4,yOne-6);
				// Resetting to the small font here also sets the font that the USB labels after
				// the loop use.
				g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));
				g2.drawString(label,i+4,yOne-6);
				i--;
				g2.setTransform(transform);
				counterX++;
			}				

			anchorX=xOne+200-4;
			graphics.drawLine(anchorX+11,yOne-5,anchorX+11,yOne+21);						
			label=Resources.getString("PhysicalViewCanvas.USB_Device");					
			g2=(Graphics2D)graphics;	
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+14,yOne-6);
			g2.drawString(label,anchorX+14,yOne-6);
			g2.setTransform(transform);
			anchorX=xOne+225-4;
			graphics.drawLine(anchorX+11,yOne-5,anchorX+11,yOne+21);						
			label=Resources.getString("PhysicalViewCanvas.USBHOST12");					
			g2=(Graphics2D)graphics;	
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+14,yOne-6);
			g2.drawString(label,anchorX+14,yOne-6);
			g2.setTransform(transform);	
			// The sorted vector drives the probe, analog, digital and relay passes that follow.
			Collections.sort(labels);
			anchorX=xOne+widthOne/2+27;	
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("common.Probe")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					// Each numbered terminal in these groups sits 6 px apart from the group's own
					// anchor, with no pairing gaps.
					int lineX=anchorX+index*6;	
					graphics.drawLine(lineX,yOne-5,lineX,yOne+15);
					label=orderedNameOne.group;
					g2=(Graphics2D)graphics;	
					transform=g2.getTransform();
					g2.rotate(-Math.PI/2,lineX+4,yOne-6);
					g2.drawString(label,lineX+4,yOne-6);
					g2.setTransform(transform);
				}
			}
			
			
			anchorX=xOne+widthOne/2+83-3;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Analog")))
				{
					// Analog entries are split by `owner`, compared without case, into an output
					// block and an input block 17 px further right.
					if(orderedNameOne.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Output")))
					{
						int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
						int lineX=anchorX+index*6;
						graphics.drawLine(lineX,yOne-5,lineX,yOne+15);			
						label=orderedNameOne.group;
						g2=(Graphics2D)graphics;	
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,yOne-6);
						g2.drawString(label,lineX+4,yOne-6);
						g2.setTransform(transform);
					}
				}
			}
			anchorX=xOne+widthOne/2+101-4;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Analog")))
				{
					if(orderedNameOne.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input")))
					{
						int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
						int lineX=anchorX+index*6;	
						graphics.drawLine(lineX,yOne-5,lineX,yOne+15);	
						label=orderedNameOne.group;
						g2=(Graphics2D)graphics;	
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,yOne-6);
						g2.drawString(label,lineX+4,yOne-6);
						g2.setTransform(transform);
					}
				}
			}		
			
			anchorX=xOne+widthOne/2+120;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Digital")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					int lineX=anchorX+index*6;								
					graphics.drawLine(lineX,yOne-5,lineX,yOne+15);			
					label=orderedNameOne.group;
					g2=(Graphics2D)graphics;	
					transform=g2.getTransform();
					g2.rotate(-Math.PI/2,lineX+4,yOne-6);
					g2.drawString(label,lineX+4,yOne-6);
					g2.setTransform(transform);
				}
			}	
			
			// The relay strip spans 343 px along the bottom edge, centred on the image.
			anchorX=xOne+widthOne/2-166;
			limitX=xOne+widthOne/2+177;												
			
			// 2 px above the bottom edge, with labels hanging below it.
			int anchorY=yOne+heightOne-2;							

			counterX=1;
			String openStr=Resources.getString("PhysicalViewCanvas.Normally_open");
			String commonStr=Resources.getString("PhysicalViewCanvas.Common");
			String closeStr=Resources.getString("PhysicalViewCanvas.Normally_Close");

			// `i` advances 15 on every third `count` (14 plus the loop's 1) and 6 otherwise, so
			// one relay takes 27 px; the loop ends after `count` 38, when `i` reaches 348.
			for(int i=anchorX,count=0;i<limitX;i++,count++)
			{
				// Only the last three steps, 36 to 38, set a fixed supply label; earlier steps
				// leave `label` unused.
				if(count==36)label=Resources.getString("PhysicalViewCanvas.24V");
				else
				if(count==37)label=Resources.getString("PhysicalViewCanvas.24VGround");						
				else
				if(count==38)label=Resources.getString("PhysicalViewCanvas.Earth");
				FontMetrics fm=graphics.getFontMetrics();
				
				if(count%3==0)
				{
					// From the eighth relay on, `count` 21, positions shift 3 px left for the rest
					// of the strip.
					if(count==21)
						i=i-3;
					if(count<35)
						i=i+14;
					else
						i=i+14;
				}
				else
					i=i+5;
				
				g2=(Graphics2D)graphics;
				transform=g2.getTransform();

				// every third step up to 35 holds one relay with its open, common and closed contacts
				if((count%3==0)&&(count<35))
				{
					// `counterX` runs 1 to 12 across `count` 0 to 33 and is matched as text
					// against the relay number after the last space.
					for(int j=0;j<labels.size();j++)
					{
						OrderedName orderedNameOne=(OrderedName)labels.elementAt(j);
						if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay")))
						{
							if(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()).equalsIgnoreCase(new Integer(counterX).toString()))
							{
								String relayLabel=orderedNameOne.group;
								graphics.drawLine(i,anchorY-11,i,anchorY+7);
								// The open, common and closed contacts are drawn at `i`, `i`+6 and
								// `i`+12, which covers the two following steps that draw nothing.
								g2.rotate(-Math.PI/2,i+2,anchorY+9+fm.stringWidth(openStr));
								g2.drawString(openStr,i+2,anchorY+9+fm.stringWidth(openStr));
								g2.setTransform(transform);
								graphics.drawLine(i+6,anchorY-11,i+6,anchorY+7);
								g2.rotate(-Math.PI/2,i+8,anchorY+9+fm.stringWidth(commonStr));
								g2.drawString(commonStr,i+8,anchorY+9+fm.stringWidth(commonStr));
								g2.setTransform(transform);
								graphics.drawLine(i+12,anchorY-11,i+12,anchorY+7);
		
								g2.rotate(-Math.PI/2,i+14,anchorY+9+fm.stringWidth(closeStr));
								g2.drawString(closeStr,i+14,anchorY+9+fm.stringWidth(closeStr));
								g2.setTransform(transform);
								// The relay name is centred on the common contact, placed below
								// the contact labels by the width of the open label.
								g2.rotate(-Math.PI/2,i+8,anchorY+18+fm.stringWidth(openStr)+fm.stringWidth(relayLabel));
								g2.drawString(relayLabel,i+8,anchorY+18+fm.stringWidth(openStr)+fm.stringWidth(relayLabel));
								g2.setTransform(transform);
		
								// Only the first entry with a matching relay number is drawn.
								break;
							}
						}
					}			
					counterX++;
				}

				// Counts 36, 37 and 38 each draw one supply terminal with the label set at the top
				// of this iteration.
				if(count>35)										
				{
					graphics.drawLine(i-2,anchorY-11,i-2,anchorY+7);
					g2.rotate(-Math.PI/2,i+2,anchorY+9+fm.stringWidth(label));
					g2.drawString(label,i+2,anchorY+7+fm.stringWidth(label));
					g2.setTransform(transform);
				}									
			}
			g2.setTransform(transform);
		}
	}


/*
 * Draws a device diagram onto a Swing panel: a background image, with short vertical terminal
 * lines and rotated text labels above and below it. The first row is laid out above the image:
 * fixed labels from Resources, then Probe, Universal and DIN entries taken from a vector of
 * OrderedName. The second row is laid out below the image: Stepper groups with supply terminals,
 * then Relay groups with power terminals. All coordinates are offsets from the image's top-left
 * corner and its horizontal centre, so moving the image moves the whole drawing.
 */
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


/*
 * Renders a wiring view of two module panels. Each draw method paints a panel image into one
 * column of the canvas, then draws short vertical wire marks at fixed pixel offsets from the
 * image, with a rotated label beside each mark. Fixed pins take their labels from resource
 * strings. Probes, universal outputs, inputs and relays take theirs from the group of a matching
 * OrderedName in the supplied vector, where the pin number is the integer after the last space of
 * sortName. Both methods share the converted image and the anchorX and limitX fields, which are
 * rewritten for every block of pins, and both sort the caller's vector in place.
 */
	/**
	 * Draws the first panel image in the given column together with its wire marks and labels.
	 */
	private void drawFirstPanel( Graphics g, int row, Vector pis )
	{
		String s;
		int j, k, count;
		
		// Convert the image once its size is known.
		
		if( alarmImage.getWidth( this ) > 0 )
		{
			// Image.getWidth returns -1 until the image has loaded. Until then this field keeps
			// its previous value, and while it is still null nothing is drawn.
			bufferedImage = toBufferedImage( alarmImage );
		}

		if( bufferedImage != null )
		{
			int imageWidth = bufferedImage.getWidth( this );
			int imageHeight = bufferedImage.getHeight( this );

			// Place image in its column of the frame.
		
			int imageX = canvasSize.width * row + row;
			int imageY = canvasSize.height/3 + 16;
		
			// Each column is one pixel wider than canvasSize.width: with width 300, row 2 starts
			// at x 602. The image top is a third of the height plus 16, e.g. 216 for height 600.
			g.drawImage( bufferedImage, imageX, imageY, this );
			
			// Draw rotary switch mark and label.
		   
			anchorX = imageX + 30 + 7;
			
			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 10 );
		            
			s = Resources.getString("PhysicalViewCanvas.Rotary_Switch");

			Graphics2D g2d = (Graphics2D) g;
			// Sets the small label font once on the shared graphics; the relay labels further down
			// measure themselves with FontMetrics of this font.
			g2d.setFont( Resources.getFont(Resources.getString("S.p7Font")) );
			            
			AffineTransform affineTransform = g2d.getTransform();
			// Rotating by -π/2 about the text origin makes the label read upward from 12 pixels
			// above the image. The saved transform is put back afterwards so later lines and
			// images are not drawn rotated.
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw status LED mark and label.

			anchorX = imageX + 75 + 7;

			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 18 );

			s = Resources.getString("PhysicalViewCanvas.Status_LED");

			g2d = (Graphics2D) g;
			affineTransform = g2d.getTransform();
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw CAN bus screen wires and 4 pin label.

			anchorX = imageX + imageWidth/2 - 102;
			limitX = imageX + imageWidth/2 - 78;

		    j = 0;
			count = 1;
			// k steps by 8 while j drops by 1, so pins are 7 apart. limitX is 24 past anchorX, so
			// k+j takes 0, 7, 14 and 21, and four wires are drawn at anchorX+7 through anchorX+28,
			// one for each count label.
			for( k = anchorX; k+j < limitX; k+=8, count++ )
			{
		    	g.drawLine( k+j+7, imageY - 10, k+j+7, imageY + 10 );
		    	
		    	if( count == 1 ) s = Resources.getString("PhysicalViewCanvas.CAN_High");
		    	if( count == 2 ) s = Resources.getString("PhysicalViewCanvas.Screen");
		    	if( count == 3 ) s = Resources.getString("PhysicalViewCanvas.CAN_Low");
		    	if( count == 4 ) s = Resources.getString("PhysicalViewCanvas.Ground");
		    	
				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				g2d.rotate( -Math.PI/2, k+j+9, imageY-12 );
				g2d.drawString( s, k+j+9, imageY-12 );
				j--;
				g2d.setTransform( affineTransform );
		    }

		    // Draw 6 pin connector wires and labels.

			j = 0;
			count = 1;
			anchorX = imageX + imageWidth/2 - 73 + 6;
			limitX = imageX + imageWidth/2 - 36;


			// Same pattern with a step of 7 minus 1: offsets 0, 6, …, 30 stay below the 31-pixel
			// limit, giving the six pins labelled by count 1 to 6.
			for( k = anchorX; k+j < limitX; k+=7, count++ )
			{
		    	g.drawLine( k+j+4, imageY - 10, k+j+4, imageY + 10 );
		    	
		    	if( count == 1 ) s = Resources.getString("PhysicalViewCanvas.5V");
		    	if( count == 2 ) s = Resources.getString("PhysicalViewCanvas.Data_In");
		    	if( count == 3 ) s = Resources.getString("PhysicalViewCanvas.Ground");
		    	if( count == 4 ) s = Resources.getString("PhysicalViewCanvas.Clock");
		    	if( count == 5 ) s = Resources.getString("PhysicalViewCanvas.Data_Out");
		    	if( count == 6 ) s = Resources.getString("PhysicalViewCanvas.5V");
		    	
				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				g2d.rotate( -Math.PI/2, k+j+4+2, imageY-12 );
				g2d.setFont( Resources.getFont(Resources.getString("S.p7Font")) );
				g2d.drawString( s, k+j+4+2, imageY-12 );
				j--;
				g2d.setTransform( affineTransform );
		    }

			// Draw probe wires and labels.

			Collections.sort( pis );
		    anchorX = imageX + imageWidth/2 + 27;

		    for( j = 0; j < pis.size(); j++ )
		    {
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       if( (pi.sortName).startsWith( Resources.getString("common.Probe") ) )
		       {
		          // Position probe wires.
		          k = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		          // Probes are 6 pixels apart from anchorX: probe 3 sits at anchorX+18.
		          k = anchorX + k*6;
			   
		          g.drawLine( k, imageY-10, k, imageY + 23 );
			   
		          // Draw probe pin labels.
			   
				  s = pi.group;
				  
	  			  g2d = (Graphics2D) g;
	  			  affineTransform = g2d.getTransform();
	  			  g2d.rotate( -Math.PI/2, k+2, imageY-12 );
				  g2d.drawString( s, k+2, imageY-12 );
	  			  g2d.setTransform( affineTransform );
		       }   
			}

			// Draw output labels and wires

			Collections.sort( pis );
		    anchorX = imageX + imageWidth/2 + 79;

			for( j = 0; j < pis.size(); j++ )
			{
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       if( (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Universal") ) )
		       {
		    	   int n = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		          	k = anchorX + n*6;
		          	// Outputs come in groups of three with a 5-pixel gap between groups: output 4
		          	// lands at anchorX+24+5, and output 6 at anchorX+36+10.
		          	if( n > 2 && n < 6 ) k += 5;
		          	if( n > 5 ) k += 10;
		          
				  	g.drawLine( k, imageY-10, k, imageY + 23 );
				  	
				  	s = pi.group;
				  	
		  			g2d = (Graphics2D) g;
		  			affineTransform = g2d.getTransform();
		  			g2d.rotate( -Math.PI/2, k+2, imageY-12 );
				  	g2d.drawString( s, k+2, imageY-12 );
		  			g2d.setTransform( affineTransform );
		       }
			}
			
			// Draw DIN input wires and labels.

			anchorX = imageX + imageWidth/2 + 144;

			for( j = 0; j < pis.size(); j++ )
			{
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       // An item is drawn only if its extra matches the DIN string, its sortName starts
		       // with the input word and its owner equals that word. The wire sits one pixel left
		       // of the 6-pixel slot and the label one pixel right.
		       if( pi.extra.equalsIgnoreCase( Resources.getString("S.IDS_DIN") ) && (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Input") ) && pi.owner.equalsIgnoreCase( Resources.getString("PhysicalViewCanvas.Input") ) )
		       {
		    	   // Position input wires.
		    	   k = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		    	   k = anchorX + k*6;
			   
		    	   g.drawLine( k-1, imageY-10, k-1, imageY + 23 );
			   
		    	   // Draw input pin labels.
			   
		  		  g2d = (Graphics2D) g;
		  		  affineTransform = g2d.getTransform();
		  		  g2d.rotate( -Math.PI/2, k+1, imageY-12 );
		  		  g2d.drawString( pi.group, k+1, imageY-12 );
		  		  g2d.setTransform( affineTransform );
		       }   
			}

			// Draw relay labels.

			anchorX = imageX + imageWidth/2 - 164;

			// The loop below runs until j reaches this end, 348 pixels past anchorX. k counts
			// slots: k 0 to 35 form twelve relays of three contacts, and k 36 to 38 are the power
			// pins.
			limitX = imageX + imageWidth/2 + 184;
			
			count = 1;
			k = 0;
			j = anchorX;
			
			// Bottom edge of the image; the lower wires run from 13 pixels above it to 7 below.
			int y = imageY + imageHeight;
			
		    String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
		    String common = Resources.getString("PhysicalViewCanvas.Common");
		    String normallyClose = Resources.getString("PhysicalViewCanvas.Normally_Close");
		    
			while( j < limitX )
			{
				// s is preset for the power pins here and drawn further down, once j has moved to
				// their slot.
				if( k == 36 ) s = Resources.getString("PhysicalViewCanvas.24V");
				else if( k == 37 ) s = Resources.getString("PhysicalViewCanvas.24VGround");
				else if( k == 38 ) s = Resources.getString("PhysicalViewCanvas.Earth");
					
				FontMetrics fm = g.getFontMetrics();
				
				// Inside a relay, j advances 6 per slot (5 here plus the j++ at the end). At each
				// multiple of three it jumps by a larger gap from the previous slot: 14 for k up
				// to 11, 15 after that, and 11 at k 30. The first relay therefore starts at
				// anchorX+13.
				if( k % 3 == 0 )
				{
					j--;
					if( k > 11 ) j++;
					if( k == 30 ) j -= 4;
					if( k < 35 ) j += 14; // relay gap
					else j += 14; // 24v gap
				}
				else
				{
					j += 5;
				}

				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				
				// Find corresponding pi label by iterating through every pi
				
				if( k%3 == 0 && k < 35 )
				{
	                // Relays are matched by count, not k. count runs 1 to 12 and rises at every
	                // relay slot even when no item matches, so a missing relay leaves a blank gap.
	                // The trailing number is compared as text, so "03" would not match relay 3.
	                for( int m = 0; m < pis.size(); m++ )
	                {
	                   OrderedName pi = (OrderedName) pis.elementAt( m );
	
	                   if( (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Relay") ) )
	                   {
	                      // Relay contacts are labeled in the order "Normally Open, Common, Normally Close"
	                      if( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ).equalsIgnoreCase( new Integer(count).toString() ) )
	                      {
	                         s = pi.group;

	  	                     // draw normally open label
	  					    g.drawLine( j, y-13, j, y + 7 );
	  	                    // Each label is anchored at y+9 plus its own width and rotated upward,
	  	                    // so it ends 9 pixels below the image edge, just past the wire end at
	  	                    // y+7, whatever its length.
	  	                    g2d.rotate( -Math.PI/2, j+2, y+9+fm.stringWidth( normallyOpen ) );
	  						g2d.drawString( normallyOpen, j+2, y+9+fm.stringWidth( normallyOpen ) );
	  						g2d.setTransform( affineTransform );

	  						// draw Common label
							g.drawLine( j+6, y-13, j+6, y + 7 );
							g2d.rotate( -Math.PI/2, j+8, y+9+fm.stringWidth( common ) );
							g2d.drawString( common, j+8, y+9+fm.stringWidth( common ) );
							g2d.setTransform( affineTransform );

							// draw normally close label
							g.drawLine( j+12, y-13, j+12, y + 7 );
							g2d.rotate( -Math.PI/2, j+14, y+9+fm.stringWidth( normallyClose ) );
							g2d.drawString( normallyClose, j+14, y+9+fm.stringWidth( normallyClose ) );
							g2d.setTransform( affineTransform );
	                         
							// draw relay label
	                         g2d.rotate( -Math.PI/2, j+8, y+18+fm.stringWidth( normallyOpen )+fm.stringWidth( s ) );
							 // The relay name starts 9 pixels beyond the end of the normally open
							 // label, in the common wire's column.
							 g2d.drawString( s, j+8, y+18+fm.stringWidth( normallyOpen )+fm.stringWidth( s ) );
							 g2d.setTransform( affineTransform );

							 // Stops at the first match, so a duplicated relay number is drawn
							 // only once.
							 break;
	                      }
	                   }
	                }
					count++;
				}

		          // k 36 to 38 draw the three power pins; k 36 also took the multiple-of-three gap
		          // above.
		          if( k > 35 && k <=38 )
		          {
			    	  g.drawLine( j, y-13, j, y + 7 );
	                  g2d.rotate( -Math.PI/2, j+2, y+9+fm.stringWidth( s ) );
					  g2d.drawString( s, j+2, y+9+fm.stringWidth( s ) );
					  g2d.setTransform( affineTransform );
		          }
				j++;
				k++;
			}

			// Restore the last saved transform.
			g2d.setTransform( affineTransform );
		}
	}

	/**
	 * Draws the second panel image in the given column together with its wire marks and labels.
	 */
	private void drawSecondPanel( Graphics g, int row, Vector pis )
	{
		String s;
		int j, k, p, count;
		
		// Convert the image once its size is known.
		
		if( contactImage.getWidth( this ) > 0 )
		{
			// Same loading rule as the first panel: before contactImage has a width, the
			// previously converted image is reused.
			bufferedImage = toBufferedImage( contactImage );
		}
		
		if( bufferedImage != null )
		{
			int imageWidth = bufferedImage.getWidth( this );
			int imageHeight = bufferedImage.getHeight( this );
			
			// Place image in its column of the frame.
			
			int imageX = canvasSize.width * row + row;
			int imageY = canvasSize.height/3 + 16;
			
			g.drawImage( bufferedImage, imageX, imageY, this );

			// Draw rotary switch mark and label.
			           
			anchorX = imageX + 30 + 5;
			
			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 13 );
			            
			s = Resources.getString("PhysicalViewCanvas.Rotary_Switch");

			Graphics2D g2d = (Graphics2D) g;
			g2d.setFont( Resources.getFont(Resources.getString("S.p7Font")) );
			            
			AffineTransform affineTransform = g2d.getTransform();
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw status LED mark and label.
			
			anchorX = imageX + 75 + 4;

			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 18 );

			s = Resources.getString("PhysicalViewCanvas.Status_LED");

			g2d = (Graphics2D) g;
			affineTransform = g2d.getTransform();
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw CAN bus screen wires and 4 pin label.

			anchorX = imageX + imageWidth/2 - 93;
			limitX = imageX + imageWidth/2 - 70;

			j = 0;
			count = 1;
			// This loop tests k alone, not k+j: k takes offsets 0, 7, 14 and 21 below the 23-pixel
			// limit. With j dropping, the wires land at 2, 8, 14 and 20 past anchorX.
			for( k = anchorX; k < limitX; k+=7, count++ )
			{
		    	g.drawLine( k+j+2, imageY - 10, k+j+2, imageY + 12 );
		    	
		    	if( count == 1 ) s = Resources.getString("PhysicalViewCanvas.CAN_High");
		    	if( count == 2 ) s = Resources.getString("PhysicalViewCanvas.Screen");
		    	if( count == 3 ) s = Resources.getString("PhysicalViewCanvas.CAN_Low");
		    	if( count == 4 ) s = Resources.getString("PhysicalViewCanvas.Ground");
		    	
				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				g2d.rotate( -Math.PI/2, k+j+2+2, imageY-12 );
				g2d.drawString( s, k+j+2+2, imageY-12 );
				j--;
				g2d.setTransform( affineTransform );
		    }
	
			// Draw probe wires and labels.

			Collections.sort( pis );
			anchorX = imageX + imageWidth/2 + 28;

			for( j = 0; j < pis.size(); j++ )
			{
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       if( (pi.sortName).startsWith( Resources.getString("common.Probe") ) )
		       {
		    	   // Position probe wires.
		    	   int n = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		    	   // Probes 1 to 16 sit on the top edge; higher numbers are drawn along the bottom
		    	   // by the pass further down. From probe 10 on, a 3-pixel gap is added, so probe
		    	   // 10 lands at anchorX+63.
		    	   if( n < 17 )
		    	   {
		    		   k = anchorX + n*6;
		    		   if( n > 9 ) k += 3;
			    
		    		   g.drawLine( k, imageY-10, k, imageY + 10 );
			    
		    		   // Draw probe pin labels.
				    
		    		   s = pi.group;
				  
		    		   g2d = (Graphics2D) g;
		    		   affineTransform = g2d.getTransform();
		    		   g2d.rotate( -Math.PI/2, k+2, imageY-12 );
		    		   g2d.drawString( s, k+2, imageY-12 );
		    		   g2d.setTransform( affineTransform );
		    	   }
		       }   
			}	
			
			// Draw output labels and wires

			Collections.sort( pis );
			anchorX = imageX + imageWidth/2 + 144;

			for( j = 0; j < pis.size(); j++ )
			{
				OrderedName pi = (OrderedName) pis.elementAt( j );
		       if( (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Universal")) )
				{
		    	   k = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		    	   // Unlike the first panel, outputs here are evenly 6 pixels apart with no group
		    	   // gaps.
		    	   k = anchorX + k*6;
				  	g.drawLine( k, imageY-10, k, imageY + 10 );
				  	
				  	s = pi.group;
				  	
				  	g2d = (Graphics2D) g;
				  	affineTransform = g2d.getTransform();
				  	g2d.rotate( -Math.PI/2, k+2, imageY-12 );
				  	g2d.drawString( s, k+2, imageY-12 );
				  	g2d.setTransform( affineTransform );
				}
			}
			
			// Draw lower probe wires with their ground pins, and power labels.

			Collections.sort( pis );
			anchorX = imageX + imageWidth/2 - 160;
			
			// Bottom edge of the image; the lower wires run from 10 pixels above it to 12 below.
			int y = imageY + imageHeight;
			
			// Offset of the current probe pair; kept until another pair sets it.
			int b = 0; 
			// p holds the last bottom probe position once one is drawn, and the power pins below
			// are placed from it.
			p = anchorX;
			
		    String s1;
		    
		    String ground = Resources.getString("PhysicalViewCanvas.Ground");
		    
			for( j = 0; j < pis.size(); j++ )
			{				
				OrderedName pi = (OrderedName) pis.elementAt( j );
				
				FontMetrics fm = g.getFontMetrics();
				
				if( (pi.sortName).startsWith( Resources.getString("common.Probe") ) )
				{
					int n = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
					s = pi.group;
					if( n > 16 )
					{	
						// r is 6 for the even member of each pair and is computed before n is
						// shifted: probes 17 and 18 give k 1 and 2.
						k = n-16;
						int r = 0; 
						if( k % 2 == 0 ) r = 6;
		                // Each pair is shifted by one extra 6-pixel slot per earlier pair (n += 1,
		                // 2, …) plus a fine offset b, so consecutive pairs are three slots apart.
		                if( n == 17 || n == 18 ) { b = 2; }
						else if( n == 19 || n == 20 ) { n+=1; b=4; }
		                else if( n == 21 || n == 22 ) { n+=2; b=6; }
		                else if( n == 23 || n == 24 ) { n+=3; b=7; }
		                else if( n == 25 || n == 26 ) { n+=4; b=9; }
		                else if( n == 27 || n == 28 ) { n+=5; b=10; }
		                else if( n == 29 || n == 30 ) { n+=6; b=12; }
		                else if( n == 31 || n == 32 ) { n+=7; b=15; }
		                else if( n == 33 || n == 34 ) { n+=8; b=17; }
		                else if( n == 35 || n == 36 ) { n+=9; b=19; }
		                else if( n == 37 || n == 38 ) { n+=10; b=21; }
		                else if( n == 39 || n == 40 ) { n+=11; b=22; }
		                else if( n == 41 || n == 42 ) { n+=12; b=23; }
		                else if( n == 43 || n == 44 ) { n+=13; b=25; }
		                else if( n == 45 || n == 46 ) { n+=14; b=25; }
		                else if( n == 47 || n == 48 ) { n+=15; b=26; }
		                k = n-16;
			            // Worked pair: probe 19 shifts to k 4 with r 0 and b 4, giving the ground
			            // at anchorX+28 and the probe at anchorX+34. Probe 20 shifts to k 5 with r
			            // 6 and b 4, giving the same ground at anchorX+28 and the probe at
			            // anchorX+40, so the pair shares one ground wire.
			            p = anchorX+k*6+b-r;
				        
			            affineTransform = g2d.getTransform();
			            
						g.drawLine( p, y-10, p, y + 12 );
			            g2d.rotate( -Math.PI/2, p+2, y+16+fm.stringWidth( ground ) );
						g2d.drawString( ground, p+2, y+16+fm.stringWidth( ground ) );
						g2d.setTransform( affineTransform );
						
						p = anchorX+k*6+b;
						g.drawLine( p+6, y-10, p+6, y + 12 );
	                    g2d.rotate( -Math.PI/2, p+8, y+16+fm.stringWidth( s ) );
						g2d.drawString( s, p+8, y+16+fm.stringWidth( s ) );
						g2d.setTransform( affineTransform );
					}
				}
				else
				{
					// Every non-probe item redraws the 24V, 24V ground and earth pins at p+20,
					// p+26 and p+32. They follow the last bottom probe reached in sorted order, or
					// anchorX if none has been drawn yet, and later items repaint them in place
					// unless a probe moves p in between.
					s = Resources.getString("PhysicalViewCanvas.24V");
			    	s1 = Resources.getString("PhysicalViewCanvas.24VGround");
			    
			        g.drawLine( p+20, y-10, p+20, y + 10 );
			        g2d.rotate( -Math.PI/2, p+23, y+22+fm.stringWidth( s ) );
			        // The label is rotated about p+23 but drawn at p+30. After the -π/2 rotation
			        // that extra 7 in x moves the text 7 pixels up rather than sideways; the earth
			        // label's extra 3 does the same.
			        g2d.drawString( s, p+23+7, y+22+fm.stringWidth( s ) );
			        g2d.setTransform( affineTransform );
				    
			        g.drawLine( p+26, y-10, p+26, y + 10 );
				    g2d.rotate( -Math.PI/2, p+29, y+22+fm.stringWidth( s1 ) );
				    g2d.drawString( s1, p+29+7, y+22+fm.stringWidth( s1 ) );
				    g2d.setTransform( affineTransform );
				    
				    g.drawLine( p+32, y-10, p+32, y + 10 );
				    g2d.rotate( -Math.PI/2, p+35, y+18+fm.stringWidth( Resources.getString("PhysicalViewCanvas.Earth") ) );
				    g2d.drawString( Resources.getString("PhysicalViewCanvas.Earth"), p+35+3, y+18+fm.stringWidth( Resources.getString("PhysicalViewCanvas.Earth") ) );
				    g2d.setTransform( affineTransform );
				}
			}
			
			// Restore the last saved transform.
			g2d.setTransform( affineTransform );
		}
	}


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


/*
 * Paints a wiring diagram of an I/O board in three variants: volts, volts with probes, and
 * milliamp. Each variant draws its own board image, fixes a horizontal reference point from that
 * image, draws three fixed supply terminals, and then draws one labelled terminal line per port.
 * Ports come from a sorted Vector of OrderedName entries and are placed by the text prefix and the
 * trailing number of their sort name. The panel methods share the fields bufferedImage and
 * anchorX, so each call overwrites what the last one left. Every rotated label is drawn after
 * saving the Graphics2D transform and is followed by restoring it.
 */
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
        if (mercuryMaInOutImage.getWidth(this) > 0)
            bufferedImage = toBufferedImage(mercuryMaInOutImage);
        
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


/*
 * Paints labelled terminal diagrams onto a Swing panel, one layout per cell, for three board
 * variants: relay, probe and status. Each paint method draws its board picture, stores a
 * horizontal anchor in the shared anchorX field, and then measures every label position as a fixed
 * pixel offset from that anchor. Fixed Live, normally closed and Neutral columns go below the
 * image. Entries from the caller's Vectors are then sorted in place and placed by the number at
 * the end of their sortName. Every label is drawn rotated a quarter turn, and the saved transform
 * is restored after each one so the rotations never stack.
 */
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

		if (currentMonitorImage.getWidth(this) > 0)
			bufferedImage = toBufferedImage(currentMonitorImage);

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
		fm = g.getFontMetrics();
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

	} 

}
