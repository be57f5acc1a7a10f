/*
 * Simulates a block that sorts a held value into error, high or low states against two limit
 * inputs, and saves and copies that block. readValues looks up the array slots of its four inputs
 * and four outputs in the given table and writes its results into the shared double array. toXml
 * and writeBinary both store inputIndex zero-based. The static initializer registers a
 * CtMonitor2BlockFactory under registryKey when the class loads, and duplicate depends on that
 * registration.
 */
package Control.blocks.ctmonitor2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class CtMonitor2Block extends Block
{
    /**
     * Key under which the static initializer registers the factory; duplicate and the index dialog
     * use it to create and find blocks of this class.
     */
    public static String registryKey = "Control.blocks.ctmonitor2.CtMonitor2Block";
    /**
     * Highest one-based index the index dialog offers.
     */
    public static int maxIndex = 50;
    public static boolean multiInstance = false;
    /**
     * One-based index chosen in the dialog; it stays 0 until one is chosen, and 0 saves as -1.
     */
    public int inputIndex = 0;
    /**
     * The value readValues classifies and copies to its Value output; no method of this class
     * assigns it.
     */
    public double holdValue = 0.0D;

    /**
     * This constructor adds no inputs or outputs, so readValues does nothing for a block built
     * with it.
     */
    public CtMonitor2Block()
    {
        this.blockType = 111;
        this.typeName = Resources.getString("S.IDS_CTMONITOR2");
        this.name = Resources.getString("CtMonitor2Block.name");
    }

    public CtMonitor2Block(Image paramImage1, Image paramImage2) {
        this.blockType = 111;
        this.typeName = Resources.getString("S.IDS_CTMONITOR2");
        this.name = Resources.getString("CtMonitor2Block.name");
        this.image = paramImage1;
        // Order matters: readValues reads inputs 0 to 3 as range, high, low and hold, and outputs
        // 0 to 3 as error, high, low and value.
        addSpecialInput(new DPoint(0.0D, 15.0D), Resources.getString("common.range"));
        addSpecialInput(new DPoint(0.0D, 30.0D), Resources.getString("common.high"));
        addSpecialInput(new DPoint(0.0D, 45.0D), Resources.getString("common.low"));
        addInput(new DPoint(0.0D, 60.0D), Resources.getString("common.Hold"));
        addOutput(new DPoint(40.0D, 15.0D), Resources.getString("common.ctError"));
        addOutput(new DPoint(40.0D, 30.0D), Resources.getString("common.high"));
        addOutput(new DPoint(40.0D, 45.0D), Resources.getString("common.low"));
        addSpecialOutput(new DPoint(40.0D, 60.0D), Resources.getString("common.Value"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("CtMonitor2Block.name");
    }

    @Override
    public final void readValues(Hashtable paramHashtable, double[] paramArrayOfDouble) {
        // Runs only for blocks that have all four outputs, as the image constructor sets up.
        if (this.outputs.size() == 4) {
            int i = ((Integer)paramHashtable.get((OutputSymbol)this.inputs.elementAt(0))).intValue();//a输入信号
            int j = ((Integer)paramHashtable.get((OutputSymbol)this.inputs.elementAt(1))).intValue();//high输入信号
            int k = ((Integer)paramHashtable.get((OutputSymbol)this.inputs.elementAt(2))).intValue();//low输入信号
            int m = ((Integer)paramHashtable.get((OutputSymbol)this.inputs.elementAt(3))).intValue();//Hold输入信号

            int n = ((Integer)paramHashtable.get((InputSymbol)this.outputs.elementAt(0))).intValue();//error输出
            int i1 = ((Integer)paramHashtable.get((InputSymbol)this.outputs.elementAt(1))).intValue();//high输出
            int i2 = ((Integer)paramHashtable.get((InputSymbol)this.outputs.elementAt(2))).intValue();//low输出
            int i3 = ((Integer)paramHashtable.get((InputSymbol)this.outputs.elementAt(3))).intValue();//a输出
            double d1;
            // A range input above 0 means the value is classified; otherwise the error output is
            // raised and Value gets a fixed negative constant.
            if ((d1 = paramArrayOfDouble[i]) > 0.0D) {
                double d2 = this.holdValue;
                // Branch order decides overlaps: hold clears every flag, then a negative value is
                // an error, then high is tested before low. With holdValue 5, high 4 and low 6,
                // only the high flag is set, even though 5 is also at or below low.
                if (paramArrayOfDouble[m] > 0.0D) {
                    paramArrayOfDouble[n] = 0.0D;
                    paramArrayOfDouble[i1] = 0.0D;
                    paramArrayOfDouble[i2] = 0.0D;
                } else if (d2 < 0.0D) {
                    paramArrayOfDouble[n] = 1.0D;
                    paramArrayOfDouble[i1] = 0.0D;
                    paramArrayOfDouble[i2] = 0.0D;
                } else if (d2 >= paramArrayOfDouble[j]) {
                    paramArrayOfDouble[n] = 0.0D;
                    paramArrayOfDouble[i1] = 1.0D;
                    paramArrayOfDouble[i2] = 0.0D;
                } else if (d2 <= paramArrayOfDouble[k]) {
                    paramArrayOfDouble[n] = 0.0D;
                    paramArrayOfDouble[i1] = 0.0D;
                    paramArrayOfDouble[i2] = 1.0D;
                } else {
                    paramArrayOfDouble[n] = 0.0D;
                    paramArrayOfDouble[i1] = 0.0D;
                    paramArrayOfDouble[i2] = 0.0D;
                }
                paramArrayOfDouble[i3] = d2;
            } else {
                paramArrayOfDouble[n] = 1.0D;

                paramArrayOfDouble[i1] = 0.0D;
                paramArrayOfDouble[i2] = 0.0D;
                paramArrayOfDouble[i3] = -1.9999999999E9D;
            }
        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_CTMONITOR2");
    }

    @Override
    public final Block duplicate() {
        // Builds a fresh block through the registered factory and copies only the observer,
        // position and name; inputIndex and holdValue are not carried over.
        Block localBlock = BlockFactory.create(registryKey);
        localBlock.imageObserver = this.imageObserver;
        localBlock.setPosition(this.position);
        localBlock.setName(this.name);
        return localBlock;
    }

    @Override
    public final String toXml(Hashtable paramHashtable) {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(toBlockXml());
        localStringBuffer.append(inputsToXml(paramHashtable));
        localStringBuffer.append(outputsToXml(paramHashtable));

        // simValue carries holdValue, and index is written zero-based as inputIndex minus 1, so an
        // unassigned block writes -1.
        localStringBuffer.append("<parameters>\n");
        localStringBuffer.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
        localStringBuffer.append("<simValue>" + this.holdValue + "</simValue>");
        localStringBuffer.append("<index>" + (this.inputIndex - 1) + "</index>");
        localStringBuffer.append("</parameters>\n");

        localStringBuffer.append(toLayoutXml());
        localStringBuffer.append(connectionsToXml(paramHashtable));
        return localStringBuffer.toString();
    }

    @Override
    public final int writeBinary(byte[] paramArrayOfByte, int paramInt, Hashtable paramHashtable) {
        // i counts the bytes written and j remembers the record start, where the total length is
        // stored last, once it is known.
        int i = 0;
        int j = paramInt;
        paramInt += 2; i += 2;
        Resources.writeShort(paramArrayOfByte, paramInt, this.blockType);
        paramInt += 2; i += 2;
        // A fixed constant written into every record of this block.
        Resources.writeInt(paramArrayOfByte, paramInt, 1610612736);
        paramInt += 4; i += 4;
        Resources.writeShort(paramArrayOfByte, paramInt, this.subType);
        paramInt += 2; i += 2;
        Resources.writeShort(paramArrayOfByte, paramInt, this.inputs.size());
        paramInt += 2; i += 2;
        Resources.writeShort(paramArrayOfByte, paramInt, this.outputs.size());
        paramInt += 2; i += 2;
        // Each input and output is written as the slot number the table maps it to.
        for (int k = 0; k < this.inputs.size(); k++) {
            Resources.writeShort(paramArrayOfByte, paramInt, ((Integer)paramHashtable.get((IO)this.inputs.elementAt(k))).intValue());
            paramInt += 2; i += 2;
        }
        for (int k = 0; k < this.outputs.size(); k++) {
            Resources.writeShort(paramArrayOfByte, paramInt, ((Integer)paramHashtable.get((IO)this.outputs.elementAt(k))).intValue());
            paramInt += 2; i += 2;
        }
        // A fixed count of 1 comes first, then the one-byte zero-based index; an inputIndex of 0
        // writes the byte -1.
        Resources.writeShort(paramArrayOfByte, paramInt, 1);
        paramInt += 2; i += 2;
        paramArrayOfByte[paramInt] = (byte)(this.inputIndex - 1);
        paramInt++; i++;
        double d = this.position.xCoord;
        // Only blocks with pageIndex above 0 shift x, by the offset of page pageIndex - 1; the sum
        // is truncated to int when written.
        if (this.pageIndex > 0) {
            d += RDMControlEditor.getCurrentDocument().pageOffset(this.pageIndex - 1);
        }
        Resources.writeShort(paramArrayOfByte, paramInt, (int)d);
        paramInt += 2; i += 2;
        Resources.writeShort(paramArrayOfByte, paramInt, (int)this.position.yCoord);
        i += 2;
        // Back-fills the length at the start of the record; with four inputs and four outputs the
        // record is 14 + 8 + 8 + 2 + 1 + 2 + 2 = 37 bytes, which is also the return value.
        Resources.writeShort(paramArrayOfByte, j, i);
        return i;
    }

    public final void setDialogs(CtMonitor2BlockDialog paramCtMonitor2BlockDialog, CtMonitor2BlockSimDialog paramCtMonitor2BlockSimDialog)
    {
        // The name and index dialog goes into dialog, and the simulation dialog into
        // propertyDialog.
        this.dialog = paramCtMonitor2BlockDialog;
        this.propertyDialog = paramCtMonitor2BlockSimDialog;
    }

    /**
     * Runs before the first instance is made, so the key is already registered by the time
     * duplicate runs on any instance; the fetched string is discarded.
     */
    static
    {
        Resources.getString("common.categoryIO");
        BlockFactory.creators.put(registryKey, new CtMonitor2BlockFactory());
    }
}
