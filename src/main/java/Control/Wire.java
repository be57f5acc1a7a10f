package Control;

import Control.blocks.AnalogInputSymbol;
import Control.blocks.AnalogOutputSymbol;
import Control.blocks.CustomBlock;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.DigitalOutputSymbol;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.IO;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Orthogonal wire between two Control signal block ports.
 *
 * <p>The wire is drawn as a three-segment route that turns at the horizontal
 * midpoint between its ends. When the end lies to the left of (or close to)
 * the start, it is drawn as a five-segment route around the blocks instead.
 * The drawn segments are cached for hit testing.</p>
 *
 * @see Port
 * @see DrawingPane
 */
public final class Wire {

	/** The port this wire starts at. */
	public IO source;
	/**
	 * Set only by saveEnds and read only by restoreState, so value copying follows the ends as
	 * they were at the last saveEnds, not after a later swapEnds.
	 */
	private IO savedSource;  // source port backup
	/** The port this wire ends at. */
	public IO target;
	private IO savedTarget;

	/** Source block. */
	public Block sourcePort;
	/** Target block. */
	public Block targetPort;
	/** Position of the loose end while the wire has no target (default -1,-1 = unset). */
	public DPoint anchor = new DPoint(-1.0, -1.0);

	/**
	 * Null until the first draw, so hitTest finds nothing before then. Rebuilt on every draw in
	 * scaled screen coordinates truncated to whole pixels.
	 */
	private DPoint[][] segments = null;  // final wire line segments used for mouse sensitivity
	/**
	 * Last value copied in by restoreState; exactly 1.0 on a digital wire lights it green while
	 * simulating.
	 */
	private double value = 0.0;
	/**
	 * Written by hitTest and read by draw, so the gray hover band reflects the most recent hit
	 * test.
	 */
	private boolean hovered;
	/** Page index copied from the source block. */
	public int order;
	String portName;  // page name of the source block
	String label;  // file path of the document the source block belongs to

	/**
	 * Draw this wire into the supplied graphics context.
	 *
	 * @param g0    graphics context
	 * @param scale zoom scale factor applied to all coordinates
	 */
	public final void draw(Graphics g0, double scale) {
		// If both endpoints are missing, there is nothing to draw.
		if(source == null && target == null) return;

		// --- Determine source and target coordinates (the anchor is the loose end) ---
		DPoint p1 = new DPoint(0.0, 0.0);
		DPoint p2 = new DPoint(0.0, 0.0);
		if(source != null) {
			// Port positions are offsets inside their block, so the absolute point is block
			// position plus port offset.
			p1 = new DPoint(source.position.xCoord + source.block.position.xCoord, source.position.yCoord + source.block.position.yCoord);
		}
		// The anchor stands in for the target only while a source exists; with no source, p1 stays
		// at the origin.
		if(source != null && target == null) {
			p2 = new DPoint(anchor.xCoord, anchor.yCoord);
		} else {
			p2 = new DPoint(target.position.xCoord + target.block.position.xCoord, target.position.yCoord + target.block.position.yCoord);
		}
		// --- Apply zoom scale to all coordinates ---
		DPoint sp1 = new DPoint(p1.xCoord * scale, p1.yCoord * scale);
		DPoint sp2 = new DPoint(p2.xCoord * scale, p2.yCoord * scale);

		DPoint p0, p3;

		double minX = Math.min(sp1.xCoord, sp2.xCoord);
		double maxX = Math.max(sp1.xCoord, sp2.xCoord);
		double minY = Math.min(sp1.yCoord, sp2.yCoord);
		double maxY = Math.max(sp1.yCoord, sp2.yCoord);

		// --- Detect backward (reverse-flow) connections ---
		// type 0 = standard forward: vertical segment at the midpoint X.
		// type 1 = backward: route around the outside in a U-shape.
		int type = 0;
		p0 = new DPoint(-1.0, -1.0);
		p3 = new DPoint(-1.0, -1.0);
		// A source of any other kind always takes the forward route.
		if(source instanceof OutputSymbol) {
			// Worked: scale 1, source at x=200. A target at x=150 gives 190 > 200, false, so a
			// forward route; at x=170 it gives 210 > 200, a U-route. p0 is the end the route
			// leaves rightward, p3 the end it enters from the left.
			if(sp2.xCoord + scale * 40 > sp1.xCoord) { // end is left of or close to the start
				type = 1;
				p0 = sp2;
				p3 = sp1;
			}
		} else if(source instanceof InputSymbol) {
			// Mirror rule: a forward route needs the target more than 40*scale right of the input
			// source.
			if(sp1.xCoord + scale * 40 > sp2.xCoord) { // start is left of or close to the end
				type = 1;
				p0 = sp1;
				p3 = sp2;
			}
		}

		// --- Determine wire coloring based on simulation state and signal domain ---
		boolean isDigital = false;
		boolean isAnalog = false;
		boolean bggnd = false;
		if(source instanceof DigitalOutputSymbol || source instanceof DigitalInputSymbol) {
			isDigital = true;
		} else if(source instanceof AnalogOutputSymbol || source instanceof AnalogInputSymbol) {
			isAnalog = true;
		}
		if(type == 1) {
			// Worked: scale 1, p0=(100,50), p3=(120,150) gives midX2=120, midX1=100, mid y=100.
			double midX1 = p3.xCoord - 20 * scale;    // turn here from the smaller side
			double midX2 = p0.xCoord + 20 * scale;    // turn here from the larger side
			DPoint mid = new DPoint(midX1 + (midX2 - midX1) / 2, minY + (maxY - minY) / 2);

			// While simulating, only a digital wire carrying exactly 1.0 that isFeedback does not
			// exclude is highlighted; otherwise, outside online mode, only a hovered wire. Online
			// mode never highlights.
			if(RDMControlEditor.getCurrentDocument().isSimulating()) {
				if(isDigital && value == 1.0 && !isFeedback()) {
					g0.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
					bggnd = true;
				}
			} else if(!RDMControlEditor.getCurrentDocument().isOnlineMode()) {
				if(hovered) {
					g0.setColor(Resources.getColor(Resources.getString("S.Colorgray")));
					bggnd = true;
				}
			}
			// Highlight the wire segments when hovered or carrying a high digital value
			if(bggnd) {
				// Bands are 6 px thick, centered on each segment, and painted before the lines so
				// the lines stay on top.
				g0.fillRoundRect((int)p0.xCoord + 6, (int)p0.yCoord - 3, (int)(midX2 - p0.xCoord - 2), 6, 4, 4);
				g0.fillRoundRect((int)midX2 - 2, (int)Math.min(p0.yCoord, mid.yCoord), 6, (int)(Math.abs(mid.yCoord - p0.yCoord) + 2), 2, 2);
				g0.fillRoundRect((int)midX1 - 2, (int)mid.yCoord - 3, (int)(Math.abs(midX2 - midX1) + 4), 6, 2, 2);
				g0.fillRoundRect((int)midX1 - 2, (int)Math.min(mid.yCoord, p3.yCoord), 6, (int)(Math.abs(p3.yCoord - mid.yCoord) + 2), 2, 2);
				g0.fillRoundRect((int)midX1 - 2, (int)p3.yCoord - 3, (int)(p3.xCoord - midX1 - 5), 6, 2, 2);
			}
			if(isDigital) {
				g0.setColor(Resources.getColor(Resources.getString("S.Colorblue")));
			} else if(isAnalog) {
				g0.setColor(Resources.getColor(Resources.getString("S.Colorred")));
			} else {
				g0.setColor(Resources.defaultColor);
			}
			// Draw the U-shaped backward wire
			g0.drawLine((int)p0.xCoord, (int)p0.yCoord, (int)midX2, (int)p0.yCoord);
			g0.drawLine((int)midX2, (int)p0.yCoord, (int)midX2, (int)mid.yCoord);
			g0.drawLine((int)midX2, (int)mid.yCoord, (int)midX1, (int)mid.yCoord);
			g0.drawLine((int)midX1, (int)mid.yCoord, (int)midX1, (int)p3.yCoord);
			g0.drawLine((int)midX1, (int)p3.yCoord, (int)p3.xCoord, (int)p3.yCoord);

			// Cache the five segments of the U-route for hit testing
			segments = new DPoint[5][2];
			segments[0][0] = p0;
			segments[0][1] = new DPoint((int)midX2, (int)p0.yCoord);
			if ((int)p0.yCoord < (int)mid.yCoord) {
				segments[1][0] = new DPoint((int)midX2, (int)p0.yCoord);
				segments[1][1] = new DPoint((int)midX2, (int)mid.yCoord);
			} else {
				segments[1][0] = new DPoint((int)midX2, (int)mid.yCoord);
				segments[1][1] = new DPoint((int)midX2, (int)p0.yCoord);
			}
			segments[2][0] = new DPoint((int)midX1, (int)mid.yCoord);
			segments[2][1] = new DPoint((int)midX2, (int)mid.yCoord);
			if ((int)mid.yCoord < (int)p3.yCoord) {
				segments[3][0] = new DPoint((int)midX1, (int)mid.yCoord);
				segments[3][1] = new DPoint((int)midX1, (int)p3.yCoord);
			} else {
				segments[3][0] = new DPoint((int)midX1, (int)p3.yCoord);
				segments[3][1] = new DPoint((int)midX1, (int)mid.yCoord);
			}
			segments[4][0] = new DPoint((int)midX1, (int)p3.yCoord);
			segments[4][1] = new DPoint((int)p3.xCoord, (int)p3.yCoord);
		} else { // standard forward connection: single vertical segment at the midpoint X
			// --- Standard forward wire: split at the horizontal midpoint ---
			DPoint mid = new DPoint(minX + (maxX - minX) / 2, minY + (maxY - minY) / 2);
			if(RDMControlEditor.getCurrentDocument().isSimulating()) {
				if(isDigital && value == 1.0 && !isFeedback()) {
					g0.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
					bggnd = true;
				}
			} else if(!RDMControlEditor.getCurrentDocument().isOnlineMode()) {
				if(hovered) {
					g0.setColor(Resources.getColor(Resources.getString("S.Colorgray")));
					bggnd = true;
				}
			}
			// Highlight the wire segments when hovered or carrying a high digital value
			if(bggnd) {
				g0.fillRoundRect((int)(sp1.xCoord <= mid.xCoord ? sp1.xCoord + 6 : mid.xCoord - 3), (int)sp1.yCoord-3, (int)(Math.abs(mid.xCoord - sp1.xCoord) - 3), 6, 2, 2);
				g0.fillRoundRect((int)mid.xCoord - 2, (int) Math.min(sp1.yCoord, sp2.yCoord), 6, (int)(Math.abs(sp2.yCoord - sp1.yCoord) + 2), 2, 2);
				g0.fillRoundRect((int)(sp2.xCoord >= mid.xCoord ? mid.xCoord - 2 : sp2.xCoord + 7), (int)(sp2.yCoord - 3), (int)(Math.abs(sp2.xCoord - mid.xCoord) - 5), 6, 2, 2);
			}

			if(isDigital) { g0.setColor(Resources.getColor(Resources.getString("S.Colorblue"))); }
			else if(isAnalog) { g0.setColor(Resources.getColor(Resources.getString("S.Colorred"))); }
			else { g0.setColor(Resources.defaultColor); }

			// Draw the three-segment orthogonal route
			g0.drawLine((int)sp1.xCoord, (int)sp1.yCoord, (int)mid.xCoord, (int)sp1.yCoord);
			g0.drawLine((int)mid.xCoord, (int)sp1.yCoord, (int)mid.xCoord, (int)sp2.yCoord);
			g0.drawLine((int)mid.xCoord, (int)sp2.yCoord, (int)sp2.xCoord, (int)sp2.yCoord);

			// Cache the three segments of the forward route for hit testing
			segments = new DPoint[3][2];
			segments[0][0] = new DPoint((int)sp1.xCoord, (int)sp1.yCoord);
			segments[0][1] = new DPoint((int)mid.xCoord, (int)sp1.yCoord);
			if ((int)sp2.yCoord < (int)sp1.yCoord) {
				segments[1][0] = new DPoint((int)mid.xCoord, (int)sp2.yCoord);
				segments[1][1] = new DPoint((int)mid.xCoord, (int)sp1.yCoord);
			} else {
				segments[1][0] = new DPoint((int)mid.xCoord, (int)sp1.yCoord);
				segments[1][1] = new DPoint((int)mid.xCoord, (int)sp2.yCoord);
			}
			segments[2][0] = new DPoint((int)mid.xCoord, (int)sp2.yCoord);
			segments[2][1] = new DPoint((int)sp2.xCoord, (int)sp2.yCoord);
		}
	}

	/**
	 * Returns {@code true} if a CustomBlock at either end of this wire has a
	 * connection between two TagBlocks. Such wires are not highlighted
	 * during simulation.
	 *
	 * @return {@code true} if such a TagBlock-to-TagBlock connection exists
	 */
	private boolean isFeedback() {
		CustomBlock cb = null;
		boolean feedback = false;
		if(sourcePort instanceof CustomBlock) {
			cb = (CustomBlock)sourcePort;
		}
		if(targetPort instanceof CustomBlock) {
			// When both ends are CustomBlocks the target block wins, so only its connections are
			// checked.
			cb = (CustomBlock)targetPort;
		}
		if(cb != null) {
			// The vector must hold only Wire objects or the cast fails; one TagBlock-to-TagBlock
			// wire anywhere in it is enough.
			Vector cons = cb.connections;
			for(int cp = 0; cp < cons.size(); cp++) {
				Wire wire = (Wire)cons.get(cp);
				if(wire.sourcePort instanceof TagBlock && wire.targetPort instanceof TagBlock) {
					feedback = true;
				}
			}
		}
		return feedback;
	}

	/**
	 * Tests whether the given point lies on any segment of this wire
	 * (within 3 pixel tolerance). Used for mouse-over highlighting.
	 *
	 * @param p0 point in screen (scaled) coordinates
	 * @return {@code true} if the point lies on the wire
	 */
	public final boolean hitTest(DPoint p0) {
		double len2;
		double r, nl;
		DPoint p1, p2, pN;
		DPoint p, ln;

		if(segments != null) {
			for(int i = 0; i < segments.length; i++) {
				p1 = segments[i][0];
				p2 = segments[i][1];

				p = p0;
				ln = new DPoint(0, 0);

				// Zero for a zero-length segment; r then becomes NaN, every comparison fails and
				// that segment never reports a hit.
				len2 = (p2.xCoord - p1.xCoord) * (p2.xCoord - p1.xCoord) + (p2.yCoord - p1.yCoord) * (p2.yCoord - p1.yCoord);

				// projection of the point onto the segment, as a fraction of its length
				r = ((p.xCoord - p1.xCoord) * (p2.xCoord - p1.xCoord) + (p.yCoord - p1.yCoord) * (p2.yCoord - p1.yCoord)) / len2;

				// With r outside 0..1 the nearest point is an endpoint, so distance is measured to
				// it rather than to the infinite line.
				if (r < 0) {
					ln.xCoord = p1.xCoord;
					ln.yCoord = p1.yCoord;
				} else if (r > 1) {
					ln.xCoord = p2.xCoord;
					ln.yCoord = p2.yCoord;
				} else {
					ln.xCoord = p1.xCoord + r * (p2.xCoord - p1.xCoord);
					ln.yCoord = p1.yCoord + r * (p2.yCoord - p1.yCoord);
				}

				pN = ln;
				nl = Math.sqrt(Math.pow(pN.xCoord - p.xCoord, 2) + Math.pow(pN.yCoord - p.yCoord, 2));

				// The tolerance is in screen pixels and does not grow with zoom, since segments
				// are stored scaled.
				if (nl <= 3) {
					hovered = true;
					return true;
				}
			}
		}
		// A miss clears hovered, also when nothing has been drawn yet.
		hovered = false;
		return false;
	}

	/**
	 * Reverses the direction of this wire (swap source/target) when the
	 * source is an OutputSymbol. Updates both the Port and Block references.
	 */
	public final void swapEnds() {
		IO tport = null;
		Block tblock = null;
		// Only an output source is swapped; any other source leaves the wire unchanged. Page data
		// captured by attachPort is not updated.
		if (source instanceof InputSymbol) {
			return;
		} else if (source instanceof OutputSymbol) {
			tport = source;
			source = target;
			target = tport;
			tblock = sourcePort;
			sourcePort = targetPort;
			targetPort = tblock;
		}
	}

	/**
	 * Sets the position of the loose end of this wire.
	 *
	 * @param p0 the anchor position in document coordinates
	 */
	public final void setAnchor(DPoint p0) {
		// Coordinates are copied into the existing anchor, so the caller's point is not kept.
		anchor.xCoord = p0.xCoord;
		anchor.yCoord = p0.yCoord;
	}

	/**
	 * Attach this wire to the given source block and capture its page metadata
	 * (page index, page name, file path).
	 *
	 * @param source0 the source block to attach to
	 */
	public final void attachPort(Block source0) {
		sourcePort = source0;
		order = source0.pageIndex;
		portName = source0.pageName;
		// A non-null observer must be a DrawingPane or the cast throws.
		if(source0.imageObserver != null) {
			label = ((DrawingPane)source0.imageObserver).document.dataModel.filePath;
		} else {
			label = RDMControlEditor.getCurrentDocument().filePath;
		}
	}

	/**
	 * Creates a copy of this wire.
	 *
	 * @return a new Wire with the same endpoints and properties
	 */
	public final Wire copy() {
		Wire w1 = new Wire();
		// Only ends and page data carry over; anchor, value, hover state, saved ends and segments
		// start fresh, so the copy cannot be hit until drawn.
		w1.attachPort(sourcePort);
		w1.targetPort = targetPort;
		w1.source = source;
		w1.target = target;
		return w1;
	}

	/** Saves the current source/target endpoints for later state restoration. */
	public final void saveEnds() {
		savedSource = source;
		savedTarget = target;
	}

	/**
	 * Copy the output value of the saved source port to the saved target port.
	 *
	 * @param po hashtable mapping Port objects to output array indices
	 * @param out the output array (modified: target output set to source value)
	 */
	public final void restoreState(Hashtable po, double out[]) {
		int hiSourceID = -1, hiTargetID = -1;
		// Hashtable rejects null keys, so saveEnds must have captured both ports first.
		if(po.containsKey(savedSource) && po.containsKey(savedTarget)) {
			if(savedSource != null) { hiSourceID = ((Integer)po.get(savedSource)).intValue(); }
			if(savedTarget != null) { hiTargetID = ((Integer)po.get(savedTarget)).intValue(); }

			// If both endpoint port IDs are valid, copy the source value to the target port
			// and record the source value locally in this wire for display.
			if(hiSourceID >= 0 && hiTargetID >= 0) {
				value = out[hiSourceID];
				out[hiTargetID] = out[hiSourceID];
			}
		}
	}
}
