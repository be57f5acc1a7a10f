/*
 * Converts a refrigerant pressure into its saturation temperature inside a control diagram, using
 * one row of Antoine coefficients per refrigerant, and then adds a glide input to the result.
 * During simulation readValues reads the two inputs from the shared outs array, using the slot
 * numbers that blocksTable gives for each IO symbol, and writes the temperature into the output's
 * slot. The refrigerant index and the absolute/gauge and psi/bar switches are the block's state.
 * toXml and writeBinary save that state in the layouts PtoTBlockFactory reads back. A static
 * initializer registers that factory under the class name so BlockFactory.create can build
 * instances.
 */
package Control.blocks.ptot;

import Control.Block;
import Control.BlockFactory;
import Control.DrawingPane;
import Control.PageModel;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class PtoTBlock extends Block {

	/**
	 * Row of antoineCoeffs to use; 0 or any value at or past the table length makes readValues
	 * output the sentinel instead of a temperature.
	 */
	int refrigerant;
	/**
	 * useAbsolute means the pressure already includes the atmosphere, otherwise one atmosphere is
	 * added; pressurePsi means the input is in psi and is divided by 14.5 to get bar.
	 */
	boolean useAbsolute = false, pressurePsi = false;
	/**
	 * Saved as bit 0 of the binary flags and as internal="1"/"0" in XML.
	 */
	public boolean internal = false;
	
	// Antoine coefficients {A, B, C} per refrigerant index; index 0 is unused
	private double antoineCoeffs[][] = {
		{0,0,0},
		{9.16371, -1964.26, 244.445},
  		{9.5187,  -1712.13, 261.862},
  		{9.16788, -1761.32, 250.26},
  		{9.54024, -1938.42, 244.296},
  		{10.17745,-1812.74, 260.556},
		{10.82,	  -2373.03, 271.848},
  		{9.25087, -2235.31, 238.18},
  		{9.85263, -2127.77, 242.389},
  		{10.367,  -2727.31, 273.142},
  		{8.8572,  -1796.19, 220.371},
  		{9.87892, -2163.8,  246.079},
  		{9.68669, -2065.49, 242.441},
  		{9.90256, -2159.11, 247.01},
  		{10.1362, -2167.38, 261.416},
  		{10.1362, -2167.38, 261.416},
  		{10.0644, -2149.94, 259.074},
  		{10.1371, -2186.78, 262.077},
  		{10.4283, -2254.83, 255.692},
  		{10.31,   -2193.57, 256.255},
  		{10.3978, -2254.81, 254.164},
  		{9.67274, -2128.85, 253.891},
  		{9.71691, -2044.59, 255.957},
  		{9.96526, -1780.01, 267.258},
  		{9.50128, -1862.85, 242.576},
  		{10.58284,-2226.36, 243.968},
  		{10,	  -2322.6,  274.9},
  		{10,	  -1577.8,  245},
  		{10,	  -2052.1,  251.4},
  		{10,	  -1976.01, 249.8},
  		};

	/**
	 * Only saved, as simValue 1.0 or 0.0 in XML; the factory sets it back to false on load.
	 */
	boolean simulated = false;
	private static String className = "Control.blocks.ptot.PtoTBlock";
	
	static {
		Resources.getString("common.category");
        // Runs once when the class loads, so BlockFactory.create(className) can find the factory;
        // duplicate depends on this.
        BlockFactory.creators.put(className, new PtoTBlockFactory());
    }

	public PtoTBlock() {
		super();
		this.blockType = 71;
		this.typeName = Resources.getString("S.IDS_PTOT");
        this.name = Resources.getString("PtoTBlock.name");
        init();
	}

    /**
     * Used by the factory; adds the pressure input at y 12, the glide input at y 28 and one
     * temperature output, the two-in, one-out shape that readValues checks for.
     */
    public PtoTBlock(Image image, Image image_tiny) {
        init();
        this.image = image;
        addSpecialInput(new DPoint(0, 12), Resources.getString("common.Pressure"));
        addSpecialInput(new DPoint(0, 28), Resources.getString("common.Glide"));
        addSpecialOutput(new DPoint(40, 20), Resources.getString("HumidistatBlock.Temperature"));
    }

    /** Gets the user displayable name for the Pressure to Temperature block. The name is localized. */
    @Override
    public final String getDisplayName() {
    	return Resources.getString("PtoTBlock.name");
    }

    private void init() {
		this.blockType = 71;
		this.typeName = Resources.getString("S.IDS_PTOT");
	    this.name = Resources.getString("PtoTBlock.name");
        // A unique page name is only requested when an editor drawing pane exists, so blocks built
        // with no open pane keep the plain localized name.
        if (RDMControlEditor.drawingPane != null) {
            RDMControlEditor.getCurrentDocument();
    	    name = PageModel.uniqueBlockName(name,RDMControlEditor.getCurrentDocument().filePath);
        }
    }

	@Override
	public final void readValues(Hashtable blocksTable, double[] outs) {

		// Any other connector count leaves the output slot untouched for this step.
		if (inputs.size()==2 && outputs.size()==1) {

			OutputSymbol input1 = (OutputSymbol) inputs.elementAt(0);
			OutputSymbol input2 = (OutputSymbol) inputs.elementAt(1);
			InputSymbol output = (InputSymbol) outputs.elementAt(0);

			// blocksTable maps each IO symbol to its slot in outs, and the output slot receives
			// the result.
			int index1 = ((Integer)blocksTable.get(input1)).intValue();
			int index2 = ((Integer)blocksTable.get(input2)).intValue();
			int index3 = ((Integer)blocksTable.get(output)).intValue();

			double in1, in2;
			in1 = outs[index1];
			in2 = outs[index2];

			double out=0;
				// The pressure is normalized to absolute bar; for example, 0 psi gauge gives (0 +
				// 14.5) / 14.5 = 1, and 0 in gauge bar gives 0 + 1.0 = 1.
				in1 = (this.pressurePsi) ? ((this.useAbsolute) ? (in1 / 14.5) : ((in1 + 14.5) / 14.5))
												 : ((this.useAbsolute) ? in1: (in1 + 1.0));

				// The logarithm needs a positive pressure, and the index must name a real
				// coefficient row, skipping the unused row 0.
				if (in1 > 0 && this.refrigerant>0 && !(this.refrigerant >= this.antoineCoeffs.length)) {
						// Solves the Antoine form for temperature, T = B / (ln P - A) - C; for
						// refrigerant 1 at 1 bar, tt = -9.16371, so T = -1964.26 / -9.16371 -
						// 244.445 ≈ -30.09 degrees Celsius.
						double tt = Math.log(in1)-this.antoineCoeffs[this.refrigerant][0];
						// When ln P equals A exactly, the division would be by zero, so the
						// sentinel is used instead.
						if (!(tt == 0)) {
								out=this.antoineCoeffs[this.refrigerant][1]/tt-this.antoineCoeffs[this.refrigerant][2];
								// convert if necessary
								PageModel model = RDMControlEditor.getCurrentDocument();
								// The formula yields Celsius; it is converted only when the
								// current document shows Fahrenheit, so the glide added next is
								// taken in display units.
								if (model.tempUnits.equals(Resources.getString("S.IDS_DEGF"))) {
									// convert to fahrenheit
									out = (out * 1.8) + 32;
								}
								out=out+in2;
						} else {
								// Sentinel written whenever no temperature can be computed.
								out=-1.999999999E8;
					}
				} else {
						out=-1.999999999E8;
				}
			outs[index3] = out;
		}
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_PTOT");
	}
	
	@Override
	public final String toXml(Hashtable blocksTable) {
		StringBuffer sb = new StringBuffer();
		Vector sameKindBlocks = new Vector();
		DrawingPane pan = (DrawingPane) this.imageObserver;
		PageModel doc = RDMControlEditor.getCurrentDocument();
		Vector v = doc.findBlocksByFile(pan.document.dataModel.filePath);
		for (int i = 0; i < v.size(); i++) {
			Block block = (Block) v.elementAt(i);
			if (block.blockType == 21 ||
					block.blockType == 61 ||
					block.blockType == 71 ||
					block.blockType == 53 ||
					block.blockType == 54 ||
					block.blockType == 104 ||
					block.blockType == 66 ||
					block.blockType == 60) {
				sameKindBlocks.add(block);
			}
		}
		for (int i = 0; i < sameKindBlocks.size(); i++) {
			Block block = (Block) sameKindBlocks.get(i);
			if (block.blockType == blockType) {
				block.name.equals(Resources.escapeXml(name));
			}
		}
		// internal is written as 1 or 0 because fromXml only checks for the string "1".
		sb.append("<block type=\"" + blockType + "\" internal=\"" + (internal ? 1 : 0) + "\"");
		DrawingPane localPanel = (DrawingPane)this.imageObserver;
		sb.append(" pageName=\"" + Resources.escapeXml(localPanel.filePath) + "\"");
		sb.append(" pageIndex=\"" + pageIndex + "\"");
		sb.append(">\n");
		sb.append("<typeString>" + this.getTypeString() + "</typeString>\n");
		sb.append(this.inputsToXml(blocksTable));
		sb.append(this.outputsToXml(blocksTable));
		sb.append("<parameters>\n");
		sb.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		double simVal = 0;
		if (simulated) simVal = 1;
		sb.append("<simValue>" + simVal + "</simValue>");
		// These tag names, with booleans written as "true"/"false", are what
		// PtoTBlockFactory.fromXml looks for.
		sb.append("<ptoi_refrigerant>" + refrigerant + "</ptoi_refrigerant>");
		sb.append("<ptoi_use_absolute>" + useAbsolute + "</ptoi_use_absolute>");
		sb.append("<ptoi_press_psi>" + pressurePsi + "</ptoi_press_psi>");
		sb.append("</parameters>\n");
        sb.append(this.toLayoutXml());
        sb.append(this.connectionsToXml(blocksTable));
        return sb.toString();
	}
	
	@Override
	public final int writeBinary(byte[] buffer, int pos, Hashtable blocksTable) {
		// Bit 0 carries the internal flag; fromBytes reads this word at offset 4 and tests only
		// that bit.
		int flags = 0x60000000;
		if (this.internal) flags |= 1;
		int startPos = pos;
		// Record layout: 2-byte length, type, 4-byte flags, subType, input and output counts, 2
		// bytes per connector slot, parameter count, 3 parameter bytes, x, y, index.
		pos += 2; // save room for byte count
		Resources.writeShort(buffer,pos,this.blockType);
		pos += 2;
        Resources.writeInt(buffer,pos,flags);
        pos += 4;
        Resources.writeShort(buffer,pos,subType);
        pos += 2;
        Resources.writeShort(buffer,pos,inputs.size());
        pos += 2;
        Resources.writeShort(buffer,pos,outputs.size());
        pos += 2;
		for (int i = 0; i < inputs.size(); i++) {
			IO pt = (IO) inputs.elementAt(i);
			// blocksTable must hold every connector, or the unboxing fails.
			Resources.writeShort(buffer,pos,((Integer) blocksTable.get(pt)).intValue());
			pos += 2;
		}
		for (int i = 0; i < outputs.size(); i++) {
			IO pt = (IO) outputs.elementAt(i);
			Resources.writeShort(buffer,pos,((Integer) blocksTable.get(pt)).intValue());
			pos += 2;
		}
        Resources.writeShort(buffer,pos,3); // number of parameter bytes that follow
        pos += 2;
        // The refrigerant index is stored in one byte, enough for the rows in antoineCoeffs.
        buffer[pos++] = (byte) this.refrigerant;
        buffer[pos++] = (byte) (this.useAbsolute ? 1 : 0);
        buffer[pos++] = (byte) (this.pressurePsi ? 1 : 0);
		
        double outX;
        // On later pages, x is shifted by the previous page's offset so that coordinates run on
        // across pages; y is never shifted.
        if (this.pageIndex > 0) {
        	double offs = RDMControlEditor.getCurrentDocument().pageOffset(this.pageIndex-1);
        	outX = offs + this.position.xCoord;
        	Resources.writeShort(buffer,pos,(int)outX);
        	pos += 2;
        } else {
        	outX = this.position.xCoord;
        	Resources.writeShort(buffer,pos,(int)outX);
        	pos += 2;
        }
		Resources.writeShort(buffer,pos,(int)this.position.yCoord);
		pos += 2;
		Resources.writeShort(buffer,pos,this.index);
		pos += 2;
		// The length is written last, at the start of the record; with 2 inputs and 1 output it is
		// 14 + 6 + 2 + 3 + 6 = 31 bytes.
		Resources.writeShort(buffer,startPos,(pos - startPos));
		return (pos - startPos);
	}
	/**
     * Returns the refrigerant index
     */
    public final int getRefrigerant() {
    	return refrigerant;
    }
    /**
     * Returns true if the pressure input is taken as absolute
     */
    public final boolean isUseAbsolute() {
    	return useAbsolute;
    }
    /**
     * Returns true if the pressure input is in psi
     */
    public final boolean isPressurePsi() {
    	return pressurePsi;
    }
    /** Returns the internal flag of this block. */
    @Override
    public final boolean canDelete() {
	  return this.internal;
    }
    /** Returns the internal flag of this block. */
    public final boolean hasInternalFlag() {
       return this.internal;
    }
    @Override
    public final int getBinarySize() { return 1; }
    /** Creates a copy of this block without copying input and output symbols. */
    @Override
    public final Block duplicate() {
    	// Looks up the factory registered in the static initializer, then copies the block's
    	// settings field by field.
    	Block b =  BlockFactory.create(className);
    	b.setPosition(this.position);
        b.imageObserver = this.imageObserver;
        b.pageTitle = this.pageTitle;
        b.setName(this.name);
        ((PtoTBlock)b).refrigerant = this.refrigerant;
        ((PtoTBlock)b).useAbsolute = this.useAbsolute;
        ((PtoTBlock)b).pressurePsi = this.pressurePsi;
        ((PtoTBlock)b).simulated = this.simulated;
        ((PtoTBlock)b).internal = this.internal;
    	return b;
    }

//**************** Other methods *******************************************

	public final void setOwner(PtoTBlockDialog dlg) { this.dialog = dlg; }

}
