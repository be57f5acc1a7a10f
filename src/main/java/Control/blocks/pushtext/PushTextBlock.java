/*
 * Defines the push-text block: a block holding a text string, one ordinary input, two special
 * inputs labelled $1 and $2, and four flags for front panel, CGI, timestamp and broadcast. toXml
 * and writeBinary serialize it, and PushTextBlockFactory's fromXml and fromBytes read the same
 * layouts back. The static initializer registers that factory under the class name that duplicate
 * later passes to BlockFactory.create. The flag setters do nothing while the current document is
 * in custom block mode, so in that mode each flag keeps its current value.
 */
package Control.blocks.pushtext;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;

import java.awt.Image;
import java.util.Hashtable;

public class PushTextBlock extends Block {
	/**
	 * This constructor adds no ports; only the two-argument constructor adds the inputs. The name
	 * is made unique within the current document's file whenever a drawing pane exists.
	 */
	public PushTextBlock() {
		blockType = 98;
		typeName = Resources.getString("S.IDS_PUSHTEXT");
		name = "Push Text";
		if (RDMControlEditor.drawingPane != null)
			name = RDMControlEditor.getCurrentDocument().uniqueBlockName(name,
					RDMControlEditor.getCurrentDocument().filePath);
	}

	public PushTextBlock(Image image1, Image image2) {
		blockType = 98;
		typeName = Resources.getString("S.IDS_PUSHTEXT");
		name = "Push Text";
		if (RDMControlEditor.drawingPane != null)
			name = RDMControlEditor.getCurrentDocument().uniqueBlockName(name,
					RDMControlEditor.getCurrentDocument().filePath);

		text = "";
		image = image1;
		// The three inputs sit 15 units apart down the left edge, at y 15, 30 and 45.
		addInput(new DPoint(0.0, 15.0), Resources.getString("common.Input"));
		addSpecialInput(new DPoint(0.0, 30.0), "$1");
		addSpecialInput(new DPoint(0.0, 45.0), "$2");
	}

	public final String getDisplayName() {
		return "Push Text";
	}

	public final void readValues(Hashtable h, double src[]) {
	}

	public final String getTypeString() {
		return Resources.getString("S.IDS_PUSHTEXT");
	}

	public final String toXml(Hashtable portIds) {
		StringBuffer sb = new StringBuffer();
		sb.append("<block type=\"" + blockType + "\" broadcast=\"" + (broadcast ? "1" : "0") + "\"");
		if (!frontPanel)
			sb.append(" frontpanel=\"0\"");
		else
			sb.append(" frontpanel=\"1\"");
		if (!cgi)
			sb.append(" cgi=\"0\"");
		else
			sb.append(" cgi=\"1\"");
		if (!timestamp)
			sb.append(" timestamp=\"0\"");
		else
			sb.append(" timestamp=\"1\"");
		// imageObserver must be a DrawingPane here or the cast throws ClassCastException; its
		// filePath gives the page name.
		sb.append(" pageName=\"" + Resources.escapeXml(((DrawingPane) imageObserver).filePath) + "\"");
		sb.append(" pageIndex=\"" + pageIndex + "\"");
		sb.append(">\n");
		sb.append("<typeString>" + Resources.getString("S.IDS_PUSHTEXT") + "</typeString>\n");
		sb.append(inputsToXml(portIds));
		sb.append(outputsToXml(portIds));
		sb.append("<parameters>\n");
		sb.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		sb.append("<pushtext>" + Resources.escapeXml(text) + "</pushtext>\n");
		sb.append("</parameters>\n");
		sb.append(toLayoutXml());
		sb.append(connectionsToXml(portIds));
		return sb.toString();
	}

	/**
	 * Record layout: 2-byte total size, type, 4-byte constant, subtype, input and output counts,
	 * the port ids, then parameter size (text byte count + 2), text byte count, text bytes, x and y. With
	 * no ports and text "abc" it returns 25, which includes the size field.
	 */
	public final int writeBinary(byte[] buffer, int position, Hashtable portIds) {
		int bytes = 0;
		// size keeps the start offset so the total length can be written back there once the whole
		// record is known, and bytes counts the size field as well.
		int size = position;
		position += 2;
		bytes += 2;

		Resources.writeShort(buffer, position, blockType);
		position += 2;
		bytes += 2;

		Resources.writeInt(buffer, position, 0x60000000);
		position += 4;
		bytes += 4;

		Resources.writeShort(buffer, position, subType);
		position += 2;
		bytes += 2;

		Resources.writeShort(buffer, position, inputs.size());
		position += 2;
		bytes += 2;

		Resources.writeShort(buffer, position, outputs.size());
		position += 2;
		bytes += 2;

		for (int i = 0; i < inputs.size(); i++) {
			Resources.writeShort(buffer, position, ((Integer) portIds.get((IO) inputs.elementAt(i))).intValue());
			position += 2;
			bytes += 2;
		}

		for (int i = 0; i < outputs.size(); i++) {
			Resources.writeShort(buffer, position, ((Integer) portIds.get((IO) outputs.elementAt(i))).intValue());
			position += 2;
			bytes += 2;
		}

		// getBytes uses the platform default charset, so b.length can exceed text.length() for
		// non-ASCII text, and the counts written below are byte counts.
		byte[] b = text.getBytes();
		Resources.writeShort(buffer, position, b.length + 2);
		position += 2;
		bytes += 2;
		// fromBytes reads this count back as a number of bytes.
		Resources.writeShort(buffer, position, b.length);
		position += 2;
		bytes += 2;

		for (int i = 0; i < b.length; ++i)
			buffer[position + i] = b[i];
		position += b.length;
		bytes += b.length;

		double x = this.position.xCoord;
		// Blocks on later pages are shifted right by the offset of the preceding page, giving one
		// flat x coordinate across pages; page 0 is written unchanged.
		if (pageIndex > 0)
			x += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
		Resources.writeShort(buffer, position, (int) x);
		position += 2;
		bytes += 2;
		Resources.writeShort(buffer, position, (int) this.position.yCoord);
		bytes += 2;

		Resources.writeShort(buffer, size, bytes);
		return bytes;
	}

	public final void setFrontPanel(boolean frontPanel) {
		if (RDMControlEditor.drawingPane != null
				&& RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
			return;
		this.frontPanel = frontPanel;
	}

	public final void setCgi(boolean cgi) {
		if (RDMControlEditor.drawingPane != null
				&& RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
			return;
		this.cgi = cgi;
	}

	public final void setTimestamp(boolean timestamp) {
		if (RDMControlEditor.drawingPane != null
				&& RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
			return;
		this.timestamp = timestamp;
	}

	public final void setBroadcast(boolean broadcast) {
		if (RDMControlEditor.drawingPane != null
				&& RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
			return;
		this.broadcast = broadcast;
	}

	public final Block duplicate() {
		// Relies on className being set by the static initializer. Only position, observer, page
		// title, name, text and broadcast are carried over, and broadcast goes through
		// setBroadcast, so in custom block mode the copy keeps false.
		Block b = BlockFactory.create(className);

		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		((PushTextBlock) b).text = text;
		((PushTextBlock) b).setBroadcast(broadcast);
		return b;
	}

	public final void setDialog(PushTextBlockDialog d) {
		dialog = d;
	}

	private static String className;
	boolean frontPanel = true;
	boolean cgi = true;
	boolean timestamp = true;
	boolean broadcast = false;
	String text = "";

	static {
		Resources.getString("common.category");
		String key = "Control.blocks.pushtext.PushTextBlock";
		className = key;
		// Registration happens when the class loads, under the same key that duplicate uses to
		// create copies.
		BlockFactory.creators.put(key, new PushTextBlockFactory());
	}
}
