/*
 * Defines an occupation block for the control editor. It holds start and end rate parameters plus
 * a simulated on/off value. A static initializer registers a factory under the class name, so
 * BlockFactory.create can build instances and duplicate relies on that. The image constructor lays
 * out the input and output pins. readValues feeds the simulated value into the first output's
 * slot. toXml and writeBinary serialize the same six rates, in a different order in each.
 */
package Control.blocks.occupation2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Hashtable;

public class Occupation2Block extends Block
{
    /**
     * Saved to XML as the channel tag and copied by duplicate, but not written by writeBinary.
     */
    int type = 1;
    /**
     * Default start and end rates with their bounds; the getters expose them and no setter or
     * range check appears here.
     */
    double occRate = 1;
    double maxRate = 10;
    double minRate = 0.1;
    double occEndRate = 0.5;
    double maxEndRate = 10;
    double minEndRate = 0.1;

    /**
     * Drives both readValues (1.0 when true, 0.0 when false) and the simValue tag in XML.
     */
    boolean simOn = false;
    boolean occupiedMode = false;
    /**
     * Serves as the key for factory registration and for BlockFactory.create in duplicate, so both
     * must use the same string.
     */
    static private String className;

    static
    {
        Resources.getString("common.category");
        className = "Control.blocks.occupation2.Occupation2Block";
        // Registration happens only when the class is loaded, so the class must be loaded before
        // the factory can create this block by name.
        BlockFactory.creators.put(className, new Occupation2BlockFactory());
    }

    /**
     * Sets type and names but adds no pins. Then initNames repeats those three assignments and may
     * replace the name with a unique one.
     */
    public Occupation2Block()
    {
        blockType = 112;
        typeName = Resources.getString("S.IDS_OCCUPATION2");
        name = Resources.getString("Occupation2Block.name");
        initNames();
    }

    /**
     * Outputs are placed at x=40 every 15 units from y=60 down to 165. Inputs are placed at x=0
     * from y=15 down to 195. readValues expects the outputs collection to end up with 8 entries.
     */
    public Occupation2Block(Image img, Image smallIcon)
    {
        initNames();
        image = img;
        addOutput(new DPoint(40, 60), Resources.getString("OccupationBlock.Output"));
        addSpecialOutput(new DPoint(40, 75), Resources.getString("common.Target"));
        addSpecialOutput(new DPoint(40, 90), Resources.getString("common.RateNoHz"));
        addSpecialOutput(new DPoint(40, 105), Resources.getString("common.ReverseRate"));
        addSpecialOutput(new DPoint(40, 120), Resources.getString("common.Enabletime"));
        addSpecialOutput(new DPoint(40, 135), Resources.getString("common.Disabletime"));
        addSpecialOutput(new DPoint(40, 150), Resources.getString("common.Occupationchangetime"));
        addSpecialOutput(new DPoint(40, 165), Resources.getString("common.mode"));

        addSpecialInput(new DPoint(0, 15), Resources.getString("common.InsideAmbient"));
        addSpecialInput(new DPoint(0, 30), Resources.getString("common.OutsideAmbient"));
        addSpecialInput(new DPoint(0, 45), Resources.getString("common.SummerSetpoint"));
        addSpecialInput(new DPoint(0, 60), Resources.getString("common.WinterSetpoint"));
        addSpecialInput(new DPoint(0, 75), Resources.getString("common.SummerThreshold"));
        addSpecialInput(new DPoint(0, 90), Resources.getString("common.WinterThreshold"));
        addSpecialInput(new DPoint(0, 105), Resources.getString("common.UnoccupiedOffset"));
        addSpecialInput(new DPoint(0, 120), Resources.getString("common.Diff"));
        addSpecialInput(new DPoint(0, 135), Resources.getString("OccupationBlock.Occupation"));
        addInput(new DPoint(0, 150), Resources.getString("OccupationBlock.Enable"));
        addInput(new DPoint(0, 165), Resources.getString("common.ForceReverse"));
        addInput(new DPoint(0, 180), Resources.getString("OccupationBlock.NoLearn"));
        addInput(new DPoint(0, 195), Resources.getString("OccupationBlock.Hold"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("Occupation2Block.name");
    }

    /**
     * The name is made unique within the current document only while a drawing pane exists;
     * otherwise the plain resource name is kept.
     */
    private void initNames()
    {
        blockType = 112;
        typeName = Resources.getString("S.IDS_OCCUPATION2");
        name = Resources.getString("Occupation2Block.name");
        if (RDMControlEditor.drawingPane != null)
            name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
    }

    /**
     * Does nothing unless exactly 8 outputs exist. The first output must have an Integer entry in
     * inputPointers, giving the index in values that receives the simulated state.
     */
    @Override
    public final void readValues(Hashtable inputPointers, double[] values)
    {
        if (outputs.size() == 8)
        {
            int sp = ((Integer) inputPointers.get(outputs.elementAt(0))).intValue();
            if (simOn)
            {
                values[sp] = 1.0;
            } else
                values[sp] = 0.0;
        }
    }

    public final boolean isOccupiedMode()
    {
        return occupiedMode;
    }

    public final double getOccRate()
    {
        return occRate;
    }

    public final double getMinRate()
    {
        return minRate;
    }

    public final double getMaxRate()
    {
        return maxRate;
    }

    public final double getOccEndRate()
    {
        return occEndRate;
    }

    public final double getMinEndRate()
    {
        return minEndRate;
    }

    public final double getMaxEndRate()
    {
        return maxEndRate;
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_OCCUPATION2");
    }


    @Override
    public final String toXml(Hashtable pointers)
    {
        // Sections are emitted in a fixed order: block, inputs, outputs, parameters, layout,
        // connections.
        StringBuffer sb = new StringBuffer();
        sb.append(toBlockXml());
        sb.append(inputsToXml(pointers));
        sb.append(outputsToXml(pointers));
        sb.append("<parameters>\n");
        sb.append("<name>").append(Resources.escapeXml(name)).append("</name>\n");
        // val is a double, so simValue is written as 1.0 or 0.0 rather than true/false, while
        // occmode is written as true/false.
        double val = 0;
        if (simOn)
            val = 1;
        sb.append("<simValue>").append(val).append("</simValue>").toString();
        sb.append("<channel>").append(type).append("</channel>").toString();
        sb.append("<occmode>").append(occupiedMode).append("</occmode>").toString();

        sb.append("<occrate>").append(occRate).append("</occrate>").toString();
        sb.append("<minrate>").append(minRate).append("</minrate>").toString();
        sb.append("<maxrate>").append(maxRate).append("</maxrate>").toString();

        sb.append("<occendrate>").append(occEndRate).append("</occendrate>").toString();
        sb.append("<minendrate>").append(minEndRate).append("</minendrate>").toString();
        sb.append("<maxendrate>").append(maxEndRate).append("</maxendrate>").toString();

        sb.append("</parameters>\n");
        sb.append(toLayoutXml());
        sb.append(connectionsToXml(pointers));
        return sb.toString();
    }

    /**
     * Writes a length-prefixed record and returns its byte count. It has a 14-byte header, 2 bytes
     * per input and per output pointer, and 27 bytes of parameters (a short, six floats, one mode
     * byte), followed by 6 bytes of x, y and index. With 13 inputs and 8 outputs that gives 14 +
     * 42 + 27 + 6 = 89 bytes.
     */
    @Override
    public final int writeBinary(byte[] buffer, int position, Hashtable pointers)
    {
        int tempPos = 0;
        // The start is remembered so the length can be backfilled once tempPos is final.
        int lengthPos = position;
        // block length
        position += 2;
        tempPos += 2;
        Resources.writeShort(buffer, position, blockType);
        position += 2;
        tempPos += 2;
        Resources.writeInt(buffer, position, 1610612736);
        position += 4;
        tempPos += 4;
        Resources.writeShort(buffer, position, subType);
        position += 2;
        tempPos += 2;
        Resources.writeShort(buffer, position, inputs.size());
        position += 2;
        tempPos += 2;
        Resources.writeShort(buffer, position, outputs.size());
        position += 2;
        tempPos += 2;
        for (int inCount = 0;
             inCount < inputs.size();
             inCount++)
        {
            Resources.writeShort(buffer, position, ((Integer) pointers.get(inputs.elementAt(inCount))).intValue());
            position += 2;
            tempPos += 2;
        }
        for (int outCount = 0;
             outCount < outputs.size();
             outCount++)
        {
            Resources.writeShort(buffer, position, ((Integer) pointers.get(outputs.elementAt(outCount))).intValue());
            position += 2;
            tempPos += 2;
        }
        Resources.writeShort(buffer, position, 13);
        position += 2;
        tempPos += 2;
        // Rates are narrowed to float, and their order here is occ, max, min, unlike the occ, min,
        // max order in toXml.
        Resources.writeFloat(buffer, position, (float) occRate);
        position += 4;
        tempPos += 4;
        Resources.writeFloat(buffer, position, (float) maxRate);
        position += 4;
        tempPos += 4;
        Resources.writeFloat(buffer, position, (float) minRate);
        position += 4;
        tempPos += 4;
        Resources.writeFloat(buffer, position, (float) occEndRate);
        position += 4;
        tempPos += 4;
        Resources.writeFloat(buffer, position, (float) maxEndRate);
        position += 4;
        tempPos += 4;
        Resources.writeFloat(buffer, position, (float) minEndRate);
        position += 4;
        tempPos += 4;
        buffer[position] = (byte) (occupiedMode ? 1 : 0);
        position++;
        tempPos++;

        // page offset
        double xPos;
        // Blocks on later pages are shifted by the offset of the previous page, so x becomes a
        // position across all pages; page 0 keeps its own x. The sum is then truncated to int.
        if (pageIndex > 0)
            xPos = this.position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
        else
            xPos = this.position.xCoord;

        Resources.writeShort(buffer, position, (int) xPos);
        position += 2;
        tempPos += 2;
        Resources.writeShort(buffer, position, (int) this.position.yCoord);
        position += 2;
        tempPos += 2;
        // position is not advanced after this last field, but tempPos is, so the returned length
        // still covers these 2 bytes.
        Resources.writeShort(buffer, position, index);
        tempPos += 2;
        // block length
        Resources.writeShort(buffer, lengthPos, tempPos);
        return tempPos;
    }

    @Override
    public final int getBinarySize()
    {
        // Returns the fixed value 11, independent of pin counts.
        return 3 + 4 + 4;
    }


    @Override
    public final Block duplicate()
    {
        // Creation goes through the factory entry registered in the static block.
        Block newBlock = BlockFactory.create(Occupation2Block.className);
        newBlock.setPosition(position);
        newBlock.imageObserver = imageObserver;
        newBlock.pageTitle = pageTitle;
        // Copies position, observer, page title and name, then every parameter field including
        // type and simOn.
        newBlock.setName(name);

        Occupation2Block occBlock = (Occupation2Block) newBlock;
        occBlock.type = type;
        occBlock.occRate = occRate;
        occBlock.minRate = minRate;
        occBlock.maxRate = maxRate;
        occBlock.occEndRate = occEndRate;
        occBlock.minEndRate = minEndRate;
        occBlock.maxEndRate = maxEndRate;
        occBlock.occupiedMode = occupiedMode;
        occBlock.simOn = simOn;
        return newBlock;
    }

    /**
     * Stores the editor and simulation dialogs in the inherited dialog and propertyDialog fields.
     */
    public final void setDialogs(Occupation2BlockDialog dialog, Occupation2BlockSimDialog propertyDialog)
    {
        this.dialog = dialog;
        this.propertyDialog = propertyDialog;
    }

}
