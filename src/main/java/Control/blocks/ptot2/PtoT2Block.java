/*
 * Defines a diagram block that combines a pressure, a glide and a weight input into one output,
 * using per-refrigerant coefficients copied from the current document. A static initializer
 * registers its factory under the class name, so BlockFactory.create can build it, and duplicate
 * relies on that. readValues does the calculation on a shared values array, indexed through a
 * table that maps each port to a slot. toXml and writeBinary write the same settings as text and
 * as a binary record prefixed with its length. The refrigerant index and the absolute and psi
 * flags drive the calculation, and the internal flag decides whether the block can be deleted.
 */
package Control.blocks.ptot2;

import Control.Block;
import Control.BlockFactory;
import Control.Coe;
import Control.PageModel;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class PtoT2Block extends Block
{
    /**
     * Runs once when the class loads; until then BlockFactory has no creator under this name.
     */
    static
    {
    	Resources.getString("common.category");
        PtoT2Block.blockClassName = "Control.blocks.ptot2.PtoT2Block";
        BlockFactory.creators.put(PtoT2Block.blockClassName, new PtoT2BlockFactory());
    }
    
    /**
     * Selects an entry in coefficients; a value of 0 turns the calculation off in readValues.
     */
    int refrigerantIndex;
    boolean useAbsolute;
    boolean pressureInPsi;
    boolean internal;
    /**
     * Holds Coe entries copied from the document when the block is set up.
     */
    List coefficients;
    /**
     * Used only in XML, where it is written as simValue 1.0 or 0.0.
     */
    boolean simulated;
    private static String blockClassName;
    
    /**
     * Adds no ports here; initDefaults then sets the type, name and coefficients again.
     */
    public PtoT2Block() {
    	this.coefficients = new ArrayList();
    	this.simulated = false;
		this.useAbsolute = false;
		this.pressureInPsi = false;
		this.internal = false;
		this.blockType = 113;
		this.typeName = Resources.getString("S.IDS_PTOT2");
		this.name = Resources.getString("PtoT2Block.name");
		this.initDefaults();
	}
    
    /**
     * Adds the three inputs and one output in the order readValues reads them: pressure at index
     * 0, glide at 1, weight at 2, and the result as output 0.
     */
    public PtoT2Block(final Image selectionImage, final Image image) {
		this.coefficients = new ArrayList();
		this.simulated = false;
		this.useAbsolute = false;
		this.pressureInPsi = false;
		this.internal = false;
		this.initDefaults();
		this.image = selectionImage;
		this.addSpecialInput(new DPoint(0.0, 15.0), Resources.getString("common.Pressure"));
		this.addSpecialInput(new DPoint(0.0, 30.0), Resources.getString("common.Glide"));
		this.addSpecialInput(new DPoint(0.0, 45.0), Resources.getString("common.RefWeight"));
		this.addSpecialOutput(new DPoint(40.0, 30.0), Resources.getString("HumidistatBlock.Temperature"));
	}
    
    @Override
    public final String getDisplayName() {
        return Resources.getString("PtoT2Block.name");
    }
    
    /**
     * When a drawing pane exists, renames the block so its name is unique within the current
     * document's file. It also takes its own list copy of the document's coefficients, so later
     * changes to that list do not reach this block, though the Coe objects are shared.
     */
    private void initDefaults() {
		this.blockType = 113;
		this.typeName = Resources.getString("S.IDS_PTOT2");
		this.name = Resources.getString("PtoT2Block.name");
		if (RDMControlEditor.drawingPane != null) {
			RDMControlEditor.getCurrentDocument();
			final PageModel currentDocument;
			this.name = PageModel.uniqueBlockName(this.name, (currentDocument = RDMControlEditor.getCurrentDocument()).filePath);
		}
		if (RDMControlEditor.getCurrentDocument() != null) {
			final PageModel currentDocument2;
			this.coefficients = new ArrayList((currentDocument2 = RDMControlEditor.getCurrentDocument()).coefficients);
		}
	}
    
    /**
     * Reads the three inputs from values at the slots that hashtable assigns to each port, and
     * writes the result into the output's slot. Nothing is written when the port counts differ,
     * when the absolute pressure is not positive, or when refrigerantIndex is 0.
     */
    @Override
    public final void readValues(final Hashtable hashtable, final double[] values) {
		if (this.inputs.size() == 3 && this.outputs.size() == 1) {
			final OutputSymbol outputPort = (OutputSymbol)this.inputs.elementAt(0);
			final OutputSymbol outputPort2 = (OutputSymbol)this.inputs.elementAt(1);
			final OutputSymbol outputPort3 = (OutputSymbol)this.inputs.elementAt(2);
			final InputSymbol inputPort = (InputSymbol)this.outputs.elementAt(0);
			final int intValue = (Integer)hashtable.get(outputPort);
			final int intValue2 = (Integer)hashtable.get(outputPort2);
			final int intValue3 = (Integer)hashtable.get(outputPort3);
			final int intValue4 = (Integer)hashtable.get(inputPort);
			final double pressure = values[intValue];
			final double glide = values[intValue2];
			final double refWeight = values[intValue3];
			// For example, a gauge reading of 14.5 in psi becomes (14.5 + 14.5) / 14.5 = 2.0, and
			// a gauge reading of 1.0 without psi also becomes 2.0. Absolute readings skip the
			// added offset.
			double absolutePressure = pressure;
			// psi readings are converted to bar; gauge readings get the atmospheric offset
			if (this.pressureInPsi) {
				if (!this.useAbsolute) {
					absolutePressure = pressure + 14.5;
				}
				absolutePressure /= 14.5;
			}
			else if (!this.useAbsolute) {
				absolutePressure = pressure + 1.0;
			}
			if (absolutePressure > 0.0 && this.refrigerantIndex > 0) {
				// For a pressure of 2.0, each pass computes ln 2 - 10 ≈ -9.307 and then
				// startPoint[i] / -9.307 - endPoint[i]. Only the first result gets the glide
				// added.
				final Coe coefficient = (Coe)this.coefficients.get(this.refrigerantIndex);
				final double[] array = new double[2];
				for (int i = 0; i < 2; ++i) {
					array[i] = Math.log(absolutePressure) - 10.0;
					// A zero divisor, which occurs when ln p is exactly 10, writes -1.999999999E8
					// into the output and stops.
					if (array[i] == 0.0) {
						values[intValue4] = -1.999999999E8;
						return;
					}
					array[i] = coefficient.startPoint[i] / array[i] - coefficient.endPoint[i];
					if (i == 0) {
						array[i] += glide;
					}
				}
				// A percentage blend: refWeight 25 gives (array[1] * 25 + array[0] * 75) / 100, so
				// 0 yields array[0] alone and 100 yields array[1] alone.
				values[intValue4] = (array[1] * refWeight + array[0] * (100.0 - refWeight)) / 100.0;
				return;
			}
		}
	}
    
    @Override
    public final String getTypeString() {
		return Resources.getString("S.IDS_PTOT2");
	}
    
    /**
     * Builds the block element with the type and internal flag as attributes, followed by ports,
     * parameters, layout and connections. The two flags in parameters are appended as true or
     * false text, while internal appears only as 1 or 0 in the attribute.
     */
    @Override
    public final String toXml(final Hashtable hashtable) {
		final StringBuffer sb = new StringBuffer();
		final Vector vector = new Vector();
		final DrawingPane drawingPane;
		final Vector blocksByFile = RDMControlEditor.getCurrentDocument().findBlocksByFile((drawingPane = (DrawingPane)this.imageObserver).document.dataModel.filePath);
		// Collects the blocks from this block's page file whose type is one of the listed values.
		for (int i = 0, count = blocksByFile.size(); i < count; ++i) {
			final Block block;
			if ((block = (Block)blocksByFile.elementAt(i)).blockType == 21 || block.blockType == 61 || block.blockType == 71 || block.blockType == 113 || block.blockType == 53 || block.blockType == 54 || block.blockType == 104 || block.blockType == 66 || block.blockType == 60) {
				vector.add(block);
			}
		}
		for (int i = 0; i < vector.size(); ++i) {
			final Block block2;
			if ((block2 = (Block)vector.get(i)).blockType == this.blockType) {
				block2.name.equals(Resources.escapeXml(this.name));
			}
		}
		String internalAttribute;
		if (this.internal) {
			internalAttribute = "\" internal=\"1\"";
		}
		else {
			internalAttribute = "\" internal=\"0\"";
		}
		sb.append("<block type=\"" + this.blockType + internalAttribute);
		sb.append(" pageName=\"" + Resources.escapeXml(((DrawingPane)this.imageObserver).filePath) + "\"");
		sb.append(" pageIndex=\"" + this.pageIndex + "\"");
		sb.append(">\n");
		sb.append("<typeString>" + Resources.getString("S.IDS_PTOT2") + "</typeString>\n");
		sb.append(this.inputsToXml(hashtable));
		sb.append(this.outputsToXml(hashtable));
		sb.append("<parameters>\n");
		sb.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
		double simValue;
		if (this.simulated) {
			simValue = 1.0;
		}
		else {
			simValue = 0.0;
		}
		sb.append("<simValue>" + simValue + "</simValue>");
		sb.append("<ptoi_refrigerant>" + this.refrigerantIndex + "</ptoi_refrigerant>");
		sb.append("<ptoi_use_absolute>" + this.useAbsolute + "</ptoi_use_absolute>");
		sb.append("<ptoi_press_psi>" + this.pressureInPsi + "</ptoi_press_psi>");
		sb.append("</parameters>\n");
		sb.append(this.toLayoutXml());
		sb.append(this.connectionsToXml(hashtable));
		return sb.toString();
	}
    
    /**
     * Writes one record into array starting at offset and returns its length in bytes. The fields,
     * in order, are: a 2-byte length slot, the type, a 4-byte header, subType, the input and
     * output counts, a 2-byte slot index for each port, the value 3, three single-byte settings,
     * then x, y and index. With three inputs and one output the length is 33. The caller must
     * leave that much room.
     */
    @Override
    public final int writeBinary(final byte[] array, int offset, final Hashtable hashtable) {
		// record header; the low bit marks an internal block
		int header = 1610612736;
		if (this.internal) {
			header = 1610612737;
		}
		int size = 0;
		final int start = offset;
		// the record length is written at the start once it is known
		offset += 2;
		size += 2;
		Resources.writeShort(array, offset, this.blockType);
		offset += 2;
		size += 2;
		Resources.writeInt(array, offset, header);
		offset += 4;
		size += 4;
		Resources.writeShort(array, offset, this.subType);
		offset += 2;
		size += 2;
		Resources.writeShort(array, offset, this.inputs.size());
		offset += 2;
		size += 2;
		Resources.writeShort(array, offset, this.outputs.size());
		offset += 2;
		size += 2;
		for (int i = 0; i < this.inputs.size(); ++i) {
			Resources.writeShort(array, offset, ((Integer)hashtable.get((IO)this.inputs.elementAt(i))).intValue());
			offset += 2;
			size += 2;
		}
		for (int i = 0; i < this.outputs.size(); ++i) {
			Resources.writeShort(array, offset, ((Integer)hashtable.get((IO)this.outputs.elementAt(i))).intValue());
			offset += 2;
			size += 2;
		}
		Resources.writeShort(array, offset, 3);
		offset += 2;
		size += 2;
		// The cast keeps only the low 8 bits of the index.
		array[offset] = (byte)this.refrigerantIndex;
		offset++;
		size++;
		array[offset] = (byte)(this.useAbsolute ? 1 : 0);
		offset++;
		size++;
		array[offset] = (byte)(this.pressureInPsi ? 1 : 0);
		offset++;
		size++;
		double xCoord;
		// Blocks on later pages have their x shifted by the document's offset for the preceding
		// page index. The cast to int below drops any fraction.
		if (this.pageIndex > 0) {
			xCoord = this.position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(this.pageIndex - 1);
		}
		else {
			xCoord = this.position.xCoord;
		}
		Resources.writeShort(array, offset, (int) xCoord);
		offset += 2;
		size += 2;
		Resources.writeShort(array, offset, (int) this.position.yCoord);
		offset += 2;
		size += 2;
		// Index is the last field; size already counts it before the total is stored in the 2
		// bytes reserved at start.
		Resources.writeShort(array, offset, this.index);
		size += 2;
		Resources.writeShort(array, start, size);
		return size;
	}
    
    @Override
    public final boolean canDelete() {
        return this.internal;
    }
    
    @Override
    public final int getBinarySize() {
        return 1;
    }
    
    @Override
    public final Block duplicate() {
		// Relies on the factory registered in the static initializer. Settings are copied field by
		// field, but coefficients are not, so the copy keeps whatever list its own creation gave
		// it.
		final Block create = BlockFactory.create(PtoT2Block.blockClassName);
		create.setPosition(this.position);
		create.imageObserver = this.imageObserver;
		create.pageTitle = this.pageTitle;
		create.setName(this.name);
		final PtoT2Block ptoT2Block;
		(ptoT2Block = (PtoT2Block)create).refrigerantIndex = this.refrigerantIndex;
		ptoT2Block.useAbsolute = this.useAbsolute;
		ptoT2Block.pressureInPsi = this.pressureInPsi;
		ptoT2Block.simulated = this.simulated;
		ptoT2Block.internal = this.internal;
		return create;
	}
    
    /**
     * Stores the dialog in the inherited dialog field.
     */
    public final void setDialog(final PtoT2BlockDialog dialog) {
        this.dialog = dialog;
    }
}
