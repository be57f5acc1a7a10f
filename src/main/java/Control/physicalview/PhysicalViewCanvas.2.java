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
package Control.physicalview;
import Control.RDMControlEditor;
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
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Overrides paint itself rather than paintComponent, so every page, image and header the panel
 * shows comes from the loop in paint on each repaint.
 */
public class PhysicalViewCanvas extends JPanel  {

	/** The dimensions of this canvas */
	private Dimension canvasSize;

	/** Buffered copy of the board image being drawn */
	private BufferedImage im;

	/**
	 * Board pictures for the pages; paint uses controllerImageK2 as its loaded check and converts
	 * controllerImageK2, intuitiveV2Image or intuitiveStepperV2K4 into im before drawing.
	 */
	private Image backgroundImage;
	private Image connectorImage;
	private Image probeImage;
	private Image controllerImageK2;
	private Image intuitiveV2Image;
	private Image intuitiveStepperV2K4;
	private Image sensorImage;
	private Image milliampImage;
	private Image contactImage;
	private Image intuitiveIoImage;
	private Image stepperIoImage;
	private Image probeExpansionImage;
	private Image relayAnalogImage;
	private Image relayUniversalImage;
	private Image intuitiveStepperImage;
	private Image plantControllerImage;
	private Image plantIoImage;
	private Image xlTouchImage;
	private Image mercuryImage;
	private Image mercuryProbesImage;
	private Image mercuryVoltsIoImage;
	private Image mercuryPulseImage;
	private Image mercuryMilliampImage;
	private Image dataManagerImage;
	private Image analogBoardImage;
	private Image voltsBoardImage;
	private Image relayBoardImage;
	private Image usbMonitorImage;

	/**
	 * X origin from which terminal positions are measured on the controller page; it is reassigned
	 * before each group of terminals (probes, relays, universal, digital), so each group has its
	 * own origin.
	 */
	private int anchorX;
	/**
	 * Right end of the relay contact loop, set to imageX + c/2 + 184; with a 400 px wide board
	 * image that is imageX + 384.
	 */
	private int limitX;

	/**
	 * Each element is cast to OrderedName, whose label selects the drawing branch and whose order
	 * is passed on to findChannelsNamed; the element's index is the page's horizontal slot.
	 */
	private Vector channelList = null;  // this Vector keeps track of all the page names

	/**
	 * paint only looks up USB current monitor pages when this holds at least one element.
	 */
	private Vector entries = null;

	/**
	 * Each element is itself a List, sorted in place and drawn as one USB current monitor page.
	 */
	private List pages;   // lists sorted and drawn for the USB current monitor pages

	/**
	 * Added to the page index when picking the USB list from pages, shifting which stored list a
	 * page slot reads.
	 */
	private int groupOffset = 0;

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
			int pageOrder = pageTypeName.order;

			// Intuitive V2 controller page: the board picture alone, drawn 100 px right of the
			// slot origin.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2CONTROLLER"))) {

				findChannelsNamed( pageOrder, pageName );

				if (controllerImageK2.getWidth(this) > 0)	// a positive width means the image has loaded
					im = toBufferedImage(intuitiveV2Image);

				// im keeps whatever image was last converted; when none has been converted yet it
				// stays null and the picture is skipped.
				if (im != null) {

					im.getWidth(this);
					im.getHeight(this);

					int imageX = canvasSize.width * i + i;

					// The board top is a quarter of the canvas height plus 16; with height 600
					// that is y 166.
					int imageY = canvasSize.height / 4 + 16;

					g.drawImage(im, imageX + 100, imageY, this);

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
			// intuitiveStepperV2K4.
			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVESTEPPERV2"))) {

				findChannelsNamed( pageOrder, pageName );

				if (controllerImageK2.getWidth(this) > 0)	// a positive width means the image has loaded
					im = toBufferedImage(intuitiveStepperV2K4);

				if (im != null) {

					im.getWidth(this);
					im.getHeight(this);

					int imageX = canvasSize.width * i + i;

					int imageY = canvasSize.height / 4 + 16;

					g.drawImage(im, imageX + 100, imageY, this);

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

				if (controllerImageK2.getWidth(this) > 0)	// a positive width means the image has loaded
					im = toBufferedImage(controllerImageK2);

				if (im != null) {

					// c and h are the image's width and height; every terminal position below is
					// derived from them and from imageX and imageY.
					int c = im.getWidth(this);
					int h = im.getHeight(this);

					int imageX = canvasSize.width * i + i;

					int imageY = canvasSize.height / 4 + 16;

					g.drawImage(im, imageX, imageY, this);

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

				// The relay and probe layouts also receive the list returned by sortedCopyOfC.
				paintRelayLayout(g,i,cr,sortedCopyOfC());

			}

			drawPageHeader(g, pageName, i, channelList.size());

			if (pageName.equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2_4PULSE"))) {

				Vector cr = findChannelsNamed(pageOrder, pageName);

				paintProbeLayout(g,i,cr,sortedCopyOfC());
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

}
