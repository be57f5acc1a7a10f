// Written from its callers (dialogs, DrawingPane, ProgramImageBuilder, ParameterReportPanel) and its sibling Occupation2Block.
package Control.blocks.occupation;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Hashtable;

/**
 * A block whose single output reports a simulated on/off state, and which carries occupation
 * settings (channel, mode and a rate with minimum and maximum). It saves them to XML and to a
 * binary record, and OccupationBlockFactory reads them back.
 */
public class OccupationBlock extends Block
{
    /**
     * Saved to XML and copied by duplicate, but not written into the binary record.
     */
    int channel = 1;
    /**
     * The default rate of 1 lies between minRate and maxRate. Nothing here enforces that range.
     */
    public double occupationRate = 1;
    public double maxRate = 10;
    public double minRate = 0.1;

    /**
     * readValues turns this into the output value. toXml saves it as simValue 1.0 or 0.0, and the
     * factory reads it back as true when the value is above zero.
     */
    boolean simulatedOn = false;
    /**
     * Written as the mode byte in the binary record and as true or false in XML.
     */
    boolean occupationMode = false;
    static private String className;

    /**
     * Registering the factory under the class name is what lets BlockFactory.create(className) in
     * duplicate build a new instance.
     */
    static
    {
        Resources.getString("common.category");
        className = "Control.blocks.occupation.OccupationBlock";
        BlockFactory.creators.put(className, new OccupationBlockFactory());
    }

    public OccupationBlock()
    {
        blockType = 61;
        typeName = Resources.getString("S.IDS_OCCUPATION");
        name = Resources.getString("OccupationBlock.name");
        initNames();
    }

    /**
     * The port labels are the OccupationBlock keys that Occupation2Block also uses. readValues
     * depends on the output being the only one.
     */
    public OccupationBlock(Image img, Image smallIcon)
    {
        // This constructor does not call the no-argument one, so initNames is what sets the block
        // type and names here.
        initNames();
        image = img;
        addOutput(new DPoint(40, 30), Resources.getString("OccupationBlock.Output"));

        addSpecialInput(new DPoint(0, 15), Resources.getString("OccupationBlock.Occupation"));
        addInput(new DPoint(0, 30), Resources.getString("OccupationBlock.Enable"));
        addInput(new DPoint(0, 45), Resources.getString("OccupationBlock.NoLearn"));
        addInput(new DPoint(0, 60), Resources.getString("OccupationBlock.Hold"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("OccupationBlock.name");
    }

    private void initNames()
    {
        blockType = 61;
        typeName = Resources.getString("S.IDS_OCCUPATION");
        name = Resources.getString("OccupationBlock.name");
        // A unique name is asked for only while a drawing pane exists. Without one, the default
        // name from resources stays.
        if (RDMControlEditor.drawingPane != null)
            name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
    }

    @Override
    public final void readValues(Hashtable inputPointers, double[] values)
    {
        // The simulated state goes to the slot of the output as 1.0 or 0.0.
        if (outputs.size() == 1)
        {
            // The map gives the slot in values for this output symbol. An output missing from the
            // map makes intValue throw NullPointerException.
            int sp = ((Integer) inputPointers.get(outputs.elementAt(0))).intValue();
            if (simulatedOn)
            {
                values[sp] = 1.0;
            } else
                values[sp] = 0.0;
        }
    }

    public final boolean isOccupiedMode()
    {
        return occupationMode;
    }

    public final double getOccRate()
    {
        return occupationRate;
    }

    public final double getMinRate()
    {
        return minRate;
    }

    public final double getMaxRate()
    {
        return maxRate;
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_OCCUPATION");
    }

    @Override
    public final String toXml(Hashtable pointers)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(toBlockXml());
        sb.append(inputsToXml(pointers));
        sb.append(outputsToXml(pointers));
        sb.append("<parameters>\n");
        sb.append("<name>").append(Resources.escapeXml(name)).append("</name>\n");
        // Saved as a double so that the factory can test it with a greater-than-zero check.
        double val = 0;
        if (simulatedOn)
            val = 1;
        sb.append("<simValue>").append(val).append("</simValue>\n");
        sb.append("<channel>").append(channel).append("</channel>\n");
        sb.append("<occmode>").append(occupationMode).append("</occmode>\n");
        sb.append("<occrate>").append(occupationRate).append("</occrate>\n");
        sb.append("<minrate>").append(minRate).append("</minrate>\n");
        sb.append("<maxrate>").append(maxRate).append("</maxrate>\n");
        sb.append("</parameters>\n");
        sb.append(toLayoutXml());
        sb.append(connectionsToXml(pointers));
        return sb.toString();
    }

    /**
     * Layout: length, blockType, a 4-byte constant, subType, input and output counts, 2 bytes per
     * input and output pointer, the parameter byte count 13, three floats, a mode byte, x, y and
     * index.
     */
    @Override
    public final int writeBinary(byte[] buffer, int position, Hashtable pointers)
    {
        // Two bytes are reserved for the record length, which is filled in at the end once the
        // size is known.
        int lengthPos = position;
        position += 2;
        Resources.writeShort(buffer, position, blockType);
        position += 2;
        Resources.writeInt(buffer, position, 0x60000000);
        position += 4;
        Resources.writeShort(buffer, position, subType);
        position += 2;
        Resources.writeShort(buffer, position, inputs.size());
        position += 2;
        Resources.writeShort(buffer, position, outputs.size());
        position += 2;
        for (int i = 0; i < inputs.size(); i++)
        {
            Resources.writeShort(buffer, position, ((Integer) pointers.get(inputs.elementAt(i))).intValue());
            position += 2;
        }
        for (int i = 0; i < outputs.size(); i++)
        {
            Resources.writeShort(buffer, position, ((Integer) pointers.get(outputs.elementAt(i))).intValue());
            position += 2;
        }
        // 13 is the parameter byte count: three 4-byte floats plus the 1-byte mode flag.
        Resources.writeShort(buffer, position, 13);
        position += 2;
        // The rates are narrowed to float, so a value such as 0.1 is stored as the nearest float
        // and reads back slightly different.
        Resources.writeFloat(buffer, position, (float) occupationRate);
        position += 4;
        Resources.writeFloat(buffer, position, (float) maxRate);
        position += 4;
        Resources.writeFloat(buffer, position, (float) minRate);
        position += 4;
        buffer[position] = (byte) (occupationMode ? 1 : 0);
        position++;

        double xPos = this.position.xCoord;
        // On pages after the first, x is shifted by the offset of the preceding page, so the saved
        // x is an absolute position.
        if (pageIndex > 0)
            xPos += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
        Resources.writeShort(buffer, position, (int) xPos);
        position += 2;
        Resources.writeShort(buffer, position, (int) this.position.yCoord);
        position += 2;
        Resources.writeShort(buffer, position, index);
        position += 2;
        // The length counts from the length field itself. For example, with 4 inputs and 1 output:
        // a 14-byte header, 10 pointer bytes, 2 count bytes, 13 parameter bytes and 6 bytes of x,
        // y and index give 45.
        Resources.writeShort(buffer, lengthPos, position - lengthPos);
        return position - lengthPos;
    }

    /** As Occupation2Block. */
    @Override
    public final int getBinarySize()
    {
        return 3 + 4 + 4;
    }

    @Override
    public final Block duplicate()
    {
        // The cast holds because the registered factory's createBlock builds an OccupationBlock.
        OccupationBlock occBlock = (OccupationBlock) BlockFactory.create(OccupationBlock.className);
        occBlock.setPosition(position);
        occBlock.imageObserver = imageObserver;
        occBlock.pageTitle = pageTitle;
        occBlock.setName(name);
        occBlock.channel = channel;
        occBlock.occupationRate = occupationRate;
        occBlock.minRate = minRate;
        occBlock.maxRate = maxRate;
        occBlock.occupationMode = occupationMode;
        // Unlike MatchDateBlock.duplicate, every setting is copied, including the simulated state.
        occBlock.simulatedOn = simulatedOn;
        return occBlock;
    }

    /**
     * The property dialog is the simulation dialog, and the other dialog edits the block's
     * settings.
     */
    public final void setDialogs(OccupationBlockDialog dialog, OccupationBlockSimDialog propertyDialog)
    {
        this.dialog = dialog;
        this.propertyDialog = propertyDialog;
    }

}
