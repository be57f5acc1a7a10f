/*
 * Implements a first-order smoothing block: it reads one input slot and writes a filtered, clamped
 * value to one output slot, at most once per filter-rate period of wall-clock time. Each instance
 * keeps its own previous input, previous output and last update time, so the result depends on how
 * often readValues runs and on the history so far. The four filter settings and the simulating
 * flag are written by toXml and writeBinary and read back by FilterBlockFactory. duplicate copies
 * the settings but not the runtime history.
 */
package Control.blocks.filter;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class FilterBlock extends Block {
    //-----------------------------------------------------
    // static members
    //-----------------------------------------------------
    private static String className;

    static {
        Resources.getString("common.categoryMathematical");

        className = "Control.blocks.filter.FilterBlock";
        BlockFactory.creators.put(className, new FilterBlockFactory());
    }

    // Block Parameters:
    boolean simulating = false;


    // runtime variables
    private double lastOutput = -1.999999999e8;
    /**
     * This field and lastOutput hold -1.999999999e8 as a not-yet-seeded marker, which readValues
     * replaces with the first sampled input.
     */
    private double lastInput = -1.999999999e8;
    /**
     * Starting at 0 means the first readValues call always runs an update.
     */
    private long lastUpdateTime = 0;
    double timeConstant= 2700.0;	// Time Constant, Tf
    /**
     * readValues converts this to milliseconds, so the default of 10.0 allows one update every
     * 10000 ms.
     */
    double filterRate = 10.0;		// Filter Rate in seconds
    double filterMin = -3200.0;	// Filter Min
    double filterMax = 3200.0; 	// Filter Max

    /**
     * no-argument constructor
    */
    public FilterBlock() {
        blockType = 70;
        typeName = Resources.getString("S.IDS_FILTER");
        name = Resources.getString("FilterBlock.name");
        initialize();
    }

    public FilterBlock(Image imageRelease, Image imageSelected) {
        initialize();

        image = imageRelease;

        // Input
        addSpecialInput(new DPoint(0, 20), Resources.getString("common.Input"));

        // Output
        addSpecialOutput(new DPoint(40, 20), Resources.getString("common.Output"));

    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("FilterBlock.name");
    }

    // initialize
    private void initialize() {
        blockType = 70;
        typeName = Resources.getString("S.IDS_FILTER");
        name = Resources.getString("FilterBlock.name");
    }

    // Control Processing
    @Override
    public final void readValues(Hashtable buffers, double[] vals) {
        // Both ports must be present; otherwise nothing is read or written.
        if ((outputs.size() != 1) || (inputs.size() != 1))
             return;

        OutputSymbol input1 = (OutputSymbol) inputs.elementAt(0);
        InputSymbol output1 = (InputSymbol) outputs.elementAt(0);

        int i1 = ((Integer)buffers.get((input1))).intValue();
        int i2 = ((Integer)buffers.get((output1))).intValue();

        // Filters the input at most once per filter rate period
		long curTime;
        // A call that falls inside the period returns without writing the output slot.
        if (((curTime = System.currentTimeMillis()) >= lastUpdateTime+(1000.0 *filterRate))) {
			// Time for another update
	    	double filteredValue = 0.0;
			double inputValue = 0.0;
			double T = filterRate;
			double Tf = timeConstant;

			// Get Current Input Value
            inputValue = vals[i1];
			// Seeding both histories with the current input x makes the first step return x
			// unchanged: ((2Tf - T)x + T(x + x)) / (2Tf + T) = x, before clamping.
			if(lastOutput==-1.999999999e8) lastOutput = inputValue;
			if(lastInput==-1.999999999e8) lastInput = inputValue;

			// If the rate or the time constant is zero, the not-seeded marker itself is written as
			// the output. A zero rate also lets the time check pass on every call.
			if(T==0.0 || Tf==0.0) filteredValue = -1.999999999e8;
			else {						// Filter the input
				double TfT = Tf;
				// The step depends on the ratio of Tf to T. With Tf=2700 and
				// T=10 the weights are 5390/5410 on the last output and 10/5410 on each input.
				// A constant input x gives (5390x+20x)/5410 = x. From rest at 0, a step to 1
				// yields about 0.00185.
				filteredValue = ((TfT * 2.0 - T) * lastOutput + 1.0 * T * (inputValue + lastInput)) / (TfT * 2.0 + T);
				// Clamping happens before the result is kept as lastOutput, so the next step
				// builds on the clamped value. With the default limits, a computed 3500 becomes
				// 3200.
				filteredValue = Math.max(filterMin, Math.min(filterMax, filteredValue));
				lastOutput=filteredValue;
				lastInput = inputValue;
			}

			vals[i2] = filteredValue;
			lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_FILTER");
    }

    @Override
    public final String toXml(Hashtable indices) {
        StringBuffer xml = new StringBuffer();

        // layout (x,y)
        xml.append(toBlockXml());

         // InputSymbols & Outputs
        xml.append(inputsToXml(indices));
        xml.append(outputsToXml(indices));

        // parameters (name, filter settings)
        xml.append("<parameters>\n");
        // Parameters are written here as decimal doubles, which keep full precision, whereas
        // writeBinary narrows them to float.
        xml.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		double simVal = 0.0;
		if(this.simulating) simVal = 1.0;
        // The flag is stored as 1.0 or 0.0; FilterBlockFactory treats any value above 0 as true.
        xml.append("<simValue>"+simVal+"</simValue>");
        xml.append("<filter_rate>"+this.filterRate+"</filter_rate>");
        xml.append("<filter_t_const>"+this.timeConstant+"</filter_t_const>");
        xml.append("<filter_min>"+this.filterMin+"</filter_min>");
        xml.append("<filter_max>"+this.filterMax+"</filter_max>");
        xml.append("</parameters>\n");

        // the layout section
        xml.append(toLayoutXml());

        // connections (list of connections)
        xml.append(connectionsToXml(indices));

        return xml.toString();
    }

    @Override
    public final int writeBinary(byte[] data, int index, Hashtable indices) {
        int size = 0;
        int chkPos = index;
        // These two bytes are reserved now and overwritten at the end with the total record size.
        index += 2;  // store checksum later
        size += 2;

        // block type
        Resources.writeShort(data, index, blockType);
        index += 2;
        size += 2;

        Resources.writeInt(data, index, 0x60000000);
        index += 4;
        size += 4;

        // block Subtype
        Resources.writeShort(data, index, subType);
        index += 2;
        size += 2;

        // number of inputs/outputs
        Resources.writeShort(data, index, inputs.size());
        index += 2;
        size += 2;
        Resources.writeShort(data, index, outputs.size());
        index += 2;
        size += 2;

        // input indexes
        for (int i = 0; i < inputs.size(); i++)
        {
            IO p = (IO) inputs.elementAt(i);
            Integer index2 = ((Integer) indices.get(p));
            Resources.writeShort(data, index, index2.intValue());
            index += 2;
            size += 2;
        }

        // output indexes
        for (int i = 0; i < outputs.size(); i++)
        {
            IO p = (IO) outputs.elementAt(i);
            Integer index2 = ((Integer) indices.get(p));
            Resources.writeShort(data, index, index2.intValue());
            index += 2;
            size += 2;
        }

        // other params (# of params, params, FILTER_RATE, FILTER_T_CONST, FILTER_MIN, FILTER_MAX)
        Resources.writeShort(data, index, 16);	// 16 bytes...
        index += 2;
        size += 2;

        // The order here (rate, time constant, min, max) must match the order fromBytes reads.
        // Narrowing to float loses precision: 0.1 is stored as about 0.100000001.
        Resources.writeFloat(data, index, (float)this.filterRate);
        index += 4;
        size += 4;

        Resources.writeFloat(data, index, (float)this.timeConstant);
        index += 4;
        size += 4;

        Resources.writeFloat(data, index, (float)this.filterMin);
        index += 4;
        size += 4;

        Resources.writeFloat(data, index, (float)this.filterMax);
        index += 4;
        size += 4;

        // x,y position
        double xPos = position.xCoord;
        // On pages after the first, x is shifted by the offset the current document reports for
        // the preceding page index.
        if (pageIndex > 0) {
            xPos += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
        }
        Resources.writeShort(data, index, (int) xPos);
        index += 2;
        size += 2;
        Resources.writeShort(data, index, (int) position.yCoord);
        index += 2;
        size += 2;

        // With one input and one output, the stored size is 40: 14 header bytes, 4 bytes of port
        // indices, 2 for the parameter count, 16 of floats and 4 of position.
        Resources.writeShort(data, chkPos, size);
        return (size);
    }

    @Override
    public final int getBinarySize() {
        return 2;    // just return the checksum length
    }

    /** clone this block */
    @Override
    public final Block duplicate()
    {
        FilterBlock newBlock;

        // create a new block using the factory

        newBlock = (FilterBlock) BlockFactory.create(className);
        newBlock.setPosition(position);
        newBlock.imageObserver = this.imageObserver;
        newBlock.pageTitle = this.pageTitle;
        newBlock.setName(this.name);

        // Specific fields
        newBlock.filterRate = (double)this.filterRate;
        newBlock.timeConstant = (double)this.timeConstant;
        newBlock.filterMin = (double)this.filterMin;
        newBlock.filterMax = (double)this.filterMax;
        newBlock.simulating = (boolean)this.simulating;

        return newBlock;
    }

    public final void setListener(FilterBlockDialog lsnr)
    {
        dialog = lsnr;
    }
} // end FilterBlock

// end FilterBlock.java
