package Control;

import Control.blocks.AnalogInputSymbol;
import Control.blocks.AnalogOutputSymbol;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.DigitalOutputSymbol;
import Control.blocks.IO;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 *
 * This class in the base for all control editor blocks
 *
 *
 */
public abstract class Block {

	// the image itself
	public Image image;

	// the lists of in and outputs
	public Vector inputs = new Vector(), outputs = new Vector();

	// position within the drawing pane
	public DPoint position = new DPoint(0.0d, 0.0d);

	// the name and the type
	public String name = "", typeName = "";

	// a free description
	public String description;

	// an index
	public int index = -1;

	// min, max and step of value
	public String minValue = "-199999999.9", maxValue = "199999999.9", stepValue = "0.1";

	// the unit display string
	public String unit = Resources.getString("S.IDS_None");

	// type, coded
	public int blockType = -1, subType = -1;

	// further index
	int cachedIndex = -1;

	// if the block shows a dialog
	public BlockNameDialog dialog, propertyDialog;

	// the observer
	public JComponent imageObserver;

	public int pageIndex;
	public String pageName;
	public String pageTitle;

	// display enabled flag
	boolean enabled = true;

	/*
	 * get methods
	 */
	// get the name
	public final String getName() {
		return name;
	}

	// set & get unit
	public void setUnit(String unit) {
		// A null unit is ignored. HRSMIN and MINSEC also set the step to 60 and 1, matching their
		// seconds-based raw values; other units keep the step. Every unit set is registered with
		// the current document.
		if (unit != null) {
			if (unit.equals(Resources.getString("S.IDS_HRSMIN")))
				stepValue = "60";
			else if (unit.equals(Resources.getString("S.IDS_MINSEC")))
				stepValue = "1";
			RDMControlEditor.getCurrentDocument().addUnit(unit);
			this.unit = unit;
		}
	}
	// get unit
	public String getUnit() {
		return unit;
	}

	// get min & max
	public final String getMinValue() {
		return minValue;
	}
	public final String getMaxValue() {
		return maxValue;
	}

	// get the step value
	public final String getStepValue() {
		return stepValue;
	}

	// sets the name
	public boolean setName(String name) {
		this.name = name;
		return true;
	}

	// the display name, implemented by each block
	public abstract String getDisplayName();

	// shows the dialog, if any, centered on the editor
	public void showDialog(boolean direction) {
		if (dialog != null) {
			Frame parent = dialog.getParentFrame();
			Point p = parent.getLocationOnScreen();
			Dimension d = parent.getSize();
			p = RDMControlEditor.getParentFrame().getLocationOnScreen();
			d = RDMControlEditor.instance.getSize();
			dialog.setLocation(p.x + d.width / 2 - 100, p.y + d.height / 2
					- 100);
			dialog.requestFocus();
			dialog.setVisible(true);
			dialog.setTitle(name);
		}
	}

	// creation hook, does nothing here
	public void onCreate() {
	}

	// the paint method
	public void paint(Graphics g, double zoom) {
		// image is used without a null check here, so it must be set before painting.
		int iw = (int) (image.getWidth(imageObserver) * zoom);
		int ih = (int) (image.getHeight(imageObserver) * zoom);
		Point p = new Point((int) (position.xCoord * zoom), (int) (position.yCoord * zoom));
		g.drawImage(image, p.x, p.y, iw, ih, imageObserver);
		// Ports and the name are drawn relative to the block origin. The matching translate at the
		// end must stay, because g is shared with the rest of the pane.
		g.translate((int) (position.xCoord * zoom), (int) (position.yCoord * zoom));
		int i;
		for (i = 0; i < inputs.size(); i++) {
			IO ls = (IO)inputs.elementAt(i);
			ls.draw(g, zoom);
		}
		for (i = 0; i < outputs.size(); i++) {
			IO ls = (IO)outputs.elementAt(i);
			ls.draw(g, zoom);
		}
		PageModel doc = RDMControlEditor.getCurrentDocument();
		if (doc.showNames) {
			g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
			// paint the name
			if (zoom == 1.0)
				g.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
			else if (zoom >= 0.9 && zoom <= 1.0)
				g.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			else if (zoom >= 0.8 && zoom <= 0.9)
				g.setFont(Resources.getFont(Resources.getString("S.p9Font")));
			else if (zoom >= 0.7 && zoom <= 0.8)
				g.setFont(Resources.getFont(Resources.getString("S.p8Font")));
			else if (zoom >= 0.6 && zoom <= 0.7)
				g.setFont(Resources.getFont(Resources.getString("S.p7Font")));
			else if (zoom >= 0.5 && zoom <= 0.6)
				g.setFont(Resources.getFont(Resources.getString("S.p6Font")));
			else if (zoom >= 0.4 && zoom <= 0.5)
				g.setFont(Resources.getFont(Resources.getString("S.p5Font")));
			else if (zoom >= 0.3 && zoom <= 0.4)
				g.setFont(Resources.getFont(Resources.getString("S.p4Font")));
			else if (zoom >= 0.2 && zoom <= 0.3)
				g.setFont(Resources.getFont(Resources.getString("S.p3Font")));
			else if (zoom >= 0.15 && zoom <= 0.2)
				g.setFont(Resources.getFont(Resources.getString("S.p2Font")));
			else if (zoom >= 0.1 && zoom <= 0.15)
				g.setFont(Resources.getFont(Resources.getString("S.p1Font")));
			else if (zoom >= 0.0 && zoom <= 0.1)
				g.setFont(Resources.getFont(Resources.getString("S.p0Font")));

			// The font comes from the zoom band. A zoom on a boundary takes the first matching
			// band, and a zoom above 1 keeps the current font.
			FontMetrics fm = g.getFontMetrics();
			int width = -5;
			if (image != null) {
				int w = image.getWidth(RDMControlEditor.drawingPane);
				// Centres the name over the unscaled image width before scaling. Without an image,
				// the name starts 5 units left of the origin.
				width = w / 2 - fm.stringWidth(name) / 2;
			}
			// The name sits 10 units above the block's top edge.
			g.drawString(name, (int) (width * zoom), (int) -(10.0 * zoom));
		}
		g.translate((int) -(position.xCoord * zoom), (int) -(position.yCoord * zoom));
	}

	// implemented by each block to read its values
	public abstract void readValues(Hashtable extraAttributes, double[] analogs);

	// get the xml string for that object
	public final String toBlockXml() {
		// Opens the block element without closing it. toLayoutXml writes the closing tag, so toXml
		// must keep that order.
		StringBuffer sb = new StringBuffer();
		Vector extraBlocks = new Vector();
		// A missing pageTitle is set to the document's file path and kept in the field.
		if (pageTitle == null) {
			PageModel doc = RDMControlEditor.getCurrentDocument();
			pageTitle = doc.filePath;
		}
		PageModel doc = RDMControlEditor.getCurrentDocument();
		Vector al = doc.findBlocksByPageAndFile(pageIndex,pageTitle);
		// This local index shadows the field and holds the index found on the page.
		int index = -1, i;
		// collect the blocks of these types, which may carry an index
		for (i = 0; i < al.size(); i++) {
			Block pb = (Block)al.elementAt(i);
			if (pb.blockType == 21 || pb.blockType == 113 || pb.blockType == 61 || pb.blockType == 112
					|| pb.blockType == 71 || pb.blockType == 53 || pb.blockType == 54 || pb.blockType == 104
					|| pb.blockType == 66 || pb.blockType == 60) {
				extraBlocks.add(pb);
			}
		}
		// Takes the index of a listed block with the same type and the encoded name. If several
		// match, the last one wins; if none match, the attribute is left out.
		for (i = 0; i < extraBlocks.size(); i++) {
			Block ab = (Block)extraBlocks.get(i);
			if (ab.blockType != blockType)
				continue;
			if (!ab.name.equals(name))
				continue;
			if (ab.index == -1)
				continue;
			index = ab.index;
		}
		sb.append("<block type=\"" + blockType + "\"");
		sb.append(" pageName=\"" + Resources.escapeXml(pageName) + "\"");
		sb.append(" pageIndex=\"" + pageIndex + "\"");
		if (index != -1)
			sb.append(" index=\"" + index + "\"");
		sb.append(">\n");
		sb.append("<typeString>" + getTypeString() + "</typeString>\n");
		return sb.toString();
	}

	// get the layout informations
	public final String toLayoutXml() {
		StringBuffer sb = new StringBuffer();
		// x is made absolute across pages by adding the offset of the preceding page. Both
		// coordinates are truncated to int.
		double x = position.xCoord;
		if (pageIndex > 0)
			x += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
		sb.append("<layout x=\"" + (int)x + "\" y=\"" + (int)position.yCoord + "\" />\n");
		sb.append("</block>\n");
		return sb.toString();
	}

	// get all inputs
	public final String inputsToXml(Hashtable chmap) {
		StringBuffer sb = new StringBuffer();
		if (inputs.size() > 0) {
			sb.append("<inputs>\n");
			int i;
			for (i = 0; i < inputs.size(); i++) {
				IO ip = (IO) inputs.elementAt(i);
				// Every input must be in chmap, or the unboxing throws. relative is the port's
				// place in the list, absolute is its channel number.
				int index = ((Integer)chmap.get(ip)).intValue();
				sb.append("<input relative=\"" + i + "\" absolute=\"" + index + "\" />\n");
			}
			sb.append("</inputs>\n");
		}
		return sb.toString();
	}

	// get all ouputs
	public final String outputsToXml(Hashtable chmap) {
		StringBuffer sb = new StringBuffer();
		if (outputs.size() > 0) {
			sb.append("<outputs>\n");
			int i;
			for (i = 0; i < outputs.size(); i++) {
				IO ip = (IO) outputs.elementAt(i);
				int index = ((Integer)chmap.get(ip)).intValue();
				sb.append("<output relative=\"" + i + "\" absolute=\"" + index + "\" />\n");
			}
			sb.append("</outputs>\n");
		}
		return sb.toString();
	}

	// get all connections
	public final String connectionsToXml(Hashtable chmap) {
		// Each wire leaving an output is written as a type-0 block after this block's closing tag.
		// pageName holds the wire's port name and pageIndex holds its order.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < outputs.size(); i++) {
			InputSymbol ip = (InputSymbol) outputs.elementAt(i);
			Vector conns = ip.connections;
			for (int j = 0; j < conns.size(); j++) {
				Wire wr = (Wire) conns.elementAt(j);
				if (wr == null)
					continue;
				if (wr.sourcePort == null || wr.targetPort == null)
					continue;
				IO src = wr.source;
				IO tar = wr.target;
				if (src == null || tar == null)
					continue;
				// Wires whose ends are not both in chmap are left out.
				if (chmap.get(tar) != null && chmap.get(src) != null) {
					int srcindex = ((Integer)chmap.get(src)).intValue();
					int tarindex = ((Integer)chmap.get(tar)).intValue();
					sb.append("<block type=\"0\"");
					sb.append(" pageName=\"" + Resources.escapeXml(wr.portName) + "\"");
					sb.append(" pageIndex=\"" + wr.order + "\"");
					sb.append(">\n");
					sb.append("<input absolute=\"" + srcindex + "\" />\n");
					sb.append("<output absolute=\"" + tarindex + "\" />\n");
					sb.append("</block>\n");
				}
			}
		}
		return sb.toString();
	}

	// export this block as xml
	public String toXml(Hashtable chmap) {
		// Order matters: toBlockXml opens the element, toLayoutXml closes it, and the connections
		// follow as separate elements.
		StringBuffer sb = new StringBuffer();
		sb.append(toBlockXml());
		sb.append(inputsToXml(chmap));
		sb.append(outputsToXml(chmap));
		sb.append("<parameters>\n");
		sb.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		sb.append("</parameters>\n");
		sb.append(toLayoutXml());
		sb.append(connectionsToXml(chmap));
		return sb.toString();
	}

	// writes the block in binary form and returns the number of bytes written
	public int writeBinary(byte[] data, int offset, Hashtable chmap) {
		// Layout, each field 16 bits except the third: total size, blockType, a fixed 32-bit word
		// 0x40000000, subType, input count, output count, a channel per input, a channel per
		// output, x, y, index. The size is 20 bytes plus 2 per port, so 2 inputs and 1 output give
		// 26.
		int written = 0;
		int start = offset;
		// Reserves the size field, which is filled in once the total is known.
		offset += 2;
		written += 2;
		Resources.writeShort(data, offset, blockType);
		offset += 2;
		written += 2;
		Resources.writeInt(data, offset, 0x40000000);
		offset += 4;
		written += 4;
		Resources.writeShort(data, offset, subType);
		offset += 2;
		written += 2;
		Resources.writeShort(data, offset, inputs.size());
		offset += 2;
		written += 2;
		Resources.writeShort(data, offset, outputs.size());
		offset += 2;
		written += 2;
		for (int i = 0; i < inputs.size(); i++) {
			IO ip = (IO) inputs.elementAt(i);
			// Every port must be a key in chmap, or the unboxing throws.
			Resources.writeShort(data, offset, ((Integer)chmap.get(ip)).intValue());
			offset += 2;
			written += 2;
		}
		for (int i = 0; i < outputs.size(); i++) {
			IO ip = (IO) outputs.elementAt(i);
			Resources.writeShort(data, offset, ((Integer)chmap.get(ip)).intValue());
			offset += 2;
			written += 2;
		}
		// x is shifted by the offset of the preceding page, as in toLayoutXml.
		double x = position.xCoord;
		if (pageIndex > 0)
			x += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
		Resources.writeShort(data, offset, (int)x);
		offset += 2;
		written += 2;
		Resources.writeShort(data, offset, (int)position.yCoord);
		offset += 2;
		written += 2;
		// The last field does not advance offset, but written still counts it, so the returned
		// size covers every field.
		Resources.writeShort(data, offset, index);
		written += 2;
		// the total size goes in front
		Resources.writeShort(data, start, written);
		return written;
	}

	// get the expected binary size
	public int getBinarySize() {
		return 0;
	}

	// check, if the user has clicked on a port
	public IO getIOAt(DPoint p) {
		// p is in drawing coordinates and is made block-relative. Inputs are tested first, so an
		// overlap resolves to the input.
		int i;
		for (i = 0; i < inputs.size(); i++) {
			OutputSymbol ip = (OutputSymbol) inputs.elementAt(i);
			boolean hit = ip.isHit(new DPoint(p.xCoord - position.xCoord, p.yCoord - position.yCoord));
			if (hit)
				return ip;
		}
		for (i = 0; i < outputs.size(); i++) {
			InputSymbol op = (InputSymbol) outputs.elementAt(i);
			boolean hit = op.isHit(new DPoint(p.xCoord - position.xCoord, p.yCoord - position.yCoord));
			if (hit)
				return op;
		}
		return null;
	}

	// returns if the point is within the block
	public boolean containsPoint(DPoint p, double zoom) {
		try {
			if (image == null)
				return false;
			// p must be in zoomed coordinates, and edges count as inside.
			int imageWidth = (int) (image.getWidth(RDMControlEditor.drawingPane) * zoom);
			int imageHeight = (int) (image.getHeight(RDMControlEditor.drawingPane) * zoom);
			Point bp = new Point();
			bp.x = (int) (position.xCoord * zoom);
			bp.y = (int) (position.yCoord * zoom);
			if (p.xCoord >= bp.x && p.xCoord <= bp.x + imageWidth
				&& p.yCoord >= bp.y && p.yCoord <= bp.y + imageHeight)
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return false;
	}

	// check if any corner of the block lies within a rectangle
	public boolean intersects(Rectangle rect, double zoom) {
		try {
			if (image == null)
				return false;
			// Uses unscaled positions and tests only the corners, so a rectangle lying wholly
			// inside the block does not count.
			int imageWidth = image.getWidth(RDMControlEditor.drawingPane);
			int imageHeight = image.getHeight(RDMControlEditor.drawingPane);
			Point bp = new Point();
			bp.x = (int) position.xCoord;
			bp.y = (int) position.yCoord;
			Point tl = new Point(bp.x, bp.y);
			Point tr = new Point(bp.x + imageWidth, bp.y);
			Point bl = new Point(bp.x, bp.y + imageHeight);
			Point br = new Point(bp.x + imageWidth, bp.y + imageHeight);
			boolean result = rect.contains(tl) || rect.contains(tr)
				|| rect.contains(bl) || rect.contains(br);
			if (result)
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return false;
	}

	// reset hook, does nothing here
	public void onReset() {
	}

	// port change hook, does nothing here
	public void onIOChanged(IO inputOutput, double simuTime) {
	}

	// the type string, implemented by each block
	public abstract String getTypeString();

	// sets the position, clamped to non-negative coordinates
	public void setPosition(DPoint p) {
		// Copies p, so later changes to the caller's point do not move the block.
		position = new DPoint(p.xCoord, p.yCoord);
		if (position.xCoord < 0.0d)
			position.xCoord = 0.0d;
		if (position.yCoord < 0.0d)
			position.yCoord = 0.0d;
	}

	// get the bounds
	public Rectangle getBounds() {
		// Without an image, the bounds default to 40 by 40.
		int imageWidth = 40, imageHeight = 40;
		if (image != null) {
			imageWidth = image.getWidth(imageObserver);
			imageHeight = image.getHeight(imageObserver);
		}
		return new Rectangle((int) position.xCoord, (int) position.yCoord, imageWidth, imageHeight);
	}

	// returns true or false, depending on if
	// the block could be deleted
	public boolean canDelete() {
		return true;
	}

	// removes all inputs and outputs
	public final void clearPorts() {
		inputs.removeAllElements();
		outputs.removeAllElements();
	}

	// create and add a digital ouput symbol as input
	public void addInput(DPoint pt, String name) {
		DigitalOutputSymbol op = new DigitalOutputSymbol(pt, name, this);
		inputs.addElement(op);
	}

	// create and add a digital input symbol as output
	public void addOutput(DPoint pt, String name) {
		DigitalInputSymbol ip = new DigitalInputSymbol(pt, name, this);
		outputs.addElement(ip);
	}

	// create and add a special input
	public void addSpecialInput(DPoint pt, String name) {
		AnalogOutputSymbol op = new AnalogOutputSymbol(pt, name, this);
		inputs.addElement(op);
	}

	// create and add a special output
	public void addSpecialOutput(DPoint pt, String name) {
		AnalogInputSymbol ip = new AnalogInputSymbol(pt, name, this);
		outputs.addElement(ip);
	}

	// get the numeric step code
	public final String getStepCode() {
		// Steps below 1 are stored as their reciprocal with bit 0x8000 set, so 0.1 gives 10 |
		// 0x8000 = 32778. Steps above 1 are truncated, so 60 gives 60, and exactly 1 gives 1. The
		// reciprocal is truncated too, so 0.3 gives 3 | 0x8000.
		double val = Double.valueOf(stepValue).doubleValue();
		int code = 1;
		if (val < 1.0) {
			double div = 1.0d / val;
			code = ((int) div) | 0x8000;
		} else if (val > 1.0) {
			code = (int) val;
		}
		return Integer.toString(code);
	}

	// set the step code
	public final void setStepCode(String code) {
		// Inverse of getStepCode: the low 15 bits are the magnitude and bit 0x8000 selects the
		// reciprocal. 32778 becomes 0.1, and the code for 0.3 reads back as 0.333.
		int val = Integer.valueOf(code).intValue();
		double dval;
		boolean divide = (val & 0x8000) != 0;
		val = val & 0x7fff;
		if (divide)
			dval = 1.0d / (double)val;
		else
			dval = val;
		// Forces '.' as the separator whatever the default locale, and keeps at most three
		// decimals.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("##0.###", dfs);
		stepValue = df.format(dval);
	}

	// format the fully qualified value to a meaningfull one
	public final String formatValue(String value, String unit) {
		// Time units turn the raw integer into two parts. HRSMIN reads seconds as hh:mm, so 5400
		// gives "01:30". MINSEC reads seconds as mm:ss, so 75 gives "01:15". value must then be an
		// integer string, or parseInt throws.
		if (unit.equals(Resources.getString("S.IDS_HRSMIN")) || unit.equals(Resources.getString("S.IDS_MINSEC"))) {
			int v = Integer.parseInt(value);
			if (unit.equals(Resources.getString("S.IDS_HRSMIN")))
				v /= 60;
			String hr = "";
			String min = "";
			int nhr = v / 60;
			int nmin = v - nhr * 60;
			if (nhr < 10)
				hr = "0";
			if (nmin < 10)
				min = "0";
			return hr + nhr + ":" + min + nmin;
		}
		// Other units scale the raw value by the step, so raw 253 with step 0.1 gives "25.3".
		double dValue = Double.valueOf(value).doubleValue();
		double dStep = Double.valueOf(stepValue).doubleValue();
		double dVal = dValue * dStep;
		DecimalFormatSymbols cDfs = new DecimalFormatSymbols();
		cDfs.setDecimalSeparator('.');
		DecimalFormat cDf = new DecimalFormat("##0.#######", cDfs);
		return cDf.format(dVal);
	}

	// parse the value back to its raw integer form
	public final String parseValue(String value, String unit) {
		// HRSMIN and MINSEC values are given as two parts separated by ':'
		double dVal;
		// Inverse of formatValue: "01:30" in HRSMIN gives (1*60+30)*60 = 5400, and "01:15" in
		// MINSEC gives 75. Without a ':' after the first character, the whole string is the second
		// part and the first is 0.
		if (unit.equals(Resources.getString("S.IDS_MINSEC")) || unit.equals(Resources.getString("S.IDS_HRSMIN"))) {
			String hours = "0";
			String minutes = value;
			int pos = value.indexOf(":");
			if (pos > 0) {
				hours = value.substring(0, pos);
				minutes = value.substring(pos + 1);
			}
			int val;
			try {
				val = Integer.parseInt(hours);
				val = val * 60 + Integer.parseInt(minutes);
				if (unit.equals(Resources.getString("S.IDS_HRSMIN")))
					val = val * 60;
				dVal = val;
			} catch (Exception ex) {
				// Any unparsable part makes the value 0.
				dVal = 0.0d;
			}
		} else {
			// Unparsable input throws here. Dividing by the step turns "25.37" with step 0.1 into
			// 253.7, which is truncated to 253.
			double dInput = Double.valueOf(value).doubleValue();
			double dStep = Double.valueOf(stepValue).doubleValue();
			dVal = dInput / dStep;
			if (!Double.isInfinite(dVal) && !Double.isNaN(dVal))
				dVal = BigDecimal.valueOf(dInput).divide(BigDecimal.valueOf(dStep), 0, RoundingMode.DOWN).doubleValue();
		}
		// Results beyond the int range come back as 1999999999 or -1999999999.
		if (dVal > Integer.MAX_VALUE)
			return "1999999999";
		else if (dVal < Integer.MIN_VALUE)
			return "-1999999999";
		return Integer.toString((int)dVal);
	}

	// duplicates the current block and returns it
	public abstract Block duplicate();
}
