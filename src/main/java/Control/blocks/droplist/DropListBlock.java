// Written from its callers (factory, dialogs, DrawingPane, ProgramImageBuilder, reports) and siblings (StateBlock, PtoTBlock).
package Control.blocks.droplist;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;

import java.awt.Image;
import java.util.Hashtable;

/**
 * A parameter that offers a list of eight items, each a text and a value. valueIndex is the item
 * chosen by default, selected the item chosen for simulation; both run from 0 to 7.
 */
public class DropListBlock extends Block {

	private static String className;

	static {
		Resources.getString("common.category");
		className = "Control.blocks.droplist.DropListBlock";
		BlockFactory.creators.put(className, new DropListBlockFactory());
	}

	/** Fixed at eight slots; init fills the texts with "" and the values with "0". */
	private String[] texts = new String[8];
	private String[] values = new String[8];

	public int valueIndex = 0;
	public int selected = 0;

	public DropListBlock() {
		blockType = 101;
		typeName = Resources.getString("S.IDS_DROPLIST");
		name = Resources.getString("DropListBlock.name");
		init();
	}

	/**
	 * Only this constructor adds the output, which carries the value of the selected item.
	 */
	public DropListBlock(Image image, Image altImage) {
		init();
		this.image = image;
		addSpecialOutput(new DPoint(40, 20), Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("DropListBlock.name");
	}

	private void init() {
		blockType = 101;
		typeName = Resources.getString("S.IDS_DROPLIST");
		name = Resources.getString("DropListBlock.name");
		if (RDMControlEditor.drawingPane != null)
			name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
		for (int i = 0; i < 8; i++) {
			texts[i] = "";
			values[i] = "0";
		}
	}

	public final String getText(int i) {
		return texts[i];
	}

	public final String getValue(int i) {
		return values[i];
	}

	public final void setText(int i, String text) {
		texts[i] = text;
	}

	public final void setValue(int i, String value) {
		values[i] = value;
	}

	/** The parameter's value is the index of the default item. */
	public final int getValue() {
		return valueIndex;
	}

	@Override
	public final void readValues(Hashtable pointers, double[] values) {
		if (outputs.size() == 1) {
			int sp = ((Integer) pointers.get(outputs.elementAt(0))).intValue();
			values[sp] = Double.valueOf(this.values[selected]).doubleValue();
		}
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_DROPLIST");
	}

	@Override
	public final String toXml(Hashtable pointers) {
		StringBuffer sb = new StringBuffer();
		sb.append(toBlockXml());
		sb.append(inputsToXml(pointers));
		sb.append(outputsToXml(pointers));
		sb.append("<parameters>\n");
		sb.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		sb.append("<simValue>" + selected + "</simValue>\n");
		sb.append("<value>" + valueIndex + "</value>\n");
		// All eight slots are written, empty ones too; n is the slot the factory puts each back in.
		for (int i = 0; i < 8; i++) {
			sb.append("<list n=\"" + i + "\" t=\"" + Resources.escapeXml(texts[i]) + "\" v=\""
					+ Resources.escapeXml(values[i]) + "\" />\n");
		}
		sb.append("</parameters>\n");
		sb.append(toLayoutXml());
		sb.append(connectionsToXml(pointers));
		return sb.toString();
	}

	/**
	 * The record carries no parameter bytes: the factory reads x right after the count.
	 */
	@Override
	public final int writeBinary(byte[] buffer, int pos, Hashtable pointers) {
		int startPos = pos;
		pos += 2;
		Resources.writeShort(buffer, pos, blockType);
		pos += 2;
		Resources.writeInt(buffer, pos, 0x60000000);
		pos += 4;
		Resources.writeShort(buffer, pos, subType);
		pos += 2;
		Resources.writeShort(buffer, pos, inputs.size());
		pos += 2;
		Resources.writeShort(buffer, pos, outputs.size());
		pos += 2;
		for (int i = 0; i < inputs.size(); i++) {
			IO pt = (IO) inputs.elementAt(i);
			Resources.writeShort(buffer, pos, ((Integer) pointers.get(pt)).intValue());
			pos += 2;
		}
		for (int i = 0; i < outputs.size(); i++) {
			IO pt = (IO) outputs.elementAt(i);
			Resources.writeShort(buffer, pos, ((Integer) pointers.get(pt)).intValue());
			pos += 2;
		}
		Resources.writeShort(buffer, pos, 0); // number of parameter bytes that follow
		pos += 2;
		double x = position.xCoord;
		if (pageIndex > 0)
			x += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
		Resources.writeShort(buffer, pos, (int) x);
		pos += 2;
		Resources.writeShort(buffer, pos, (int) position.yCoord);
		pos += 2;
		Resources.writeShort(buffer, pos, index);
		pos += 2;
		Resources.writeShort(buffer, startPos, pos - startPos);
		return pos - startPos;
	}

	/** One parameter index, which ProgramImageBuilder reads back from subType. */
	@Override
	public final int getBinarySize() {
		return 1;
	}

	@Override
	public final Block duplicate() {
		DropListBlock b = (DropListBlock) BlockFactory.create(className);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		for (int i = 0; i < 8; i++) {
			b.texts[i] = texts[i];
			b.values[i] = values[i];
		}
		b.valueIndex = valueIndex;
		b.selected = selected;
		return b;
	}

	public final void setDialogs(DropListBlockDialog dialog, DropListBlockSimDialog simDialog) {
		this.dialog = dialog;
		this.propertyDialog = simDialog;
	}
}
