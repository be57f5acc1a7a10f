/*
 * Implements a pulse generator in which each readValues call counts as one step. When the period
 * in seconds, taken from input 0, has elapsed since lastTickTime, the output slot is set to 1 for
 * a single step and cleared on the next. A change of the sync input from 0 to nonzero resets
 * lastTickTime to the current time, which restarts the period. The timer fields are per instance
 * and are not carried over by duplicate, so a copy starts with fresh timing.
 */
package Control.blocks.heartbeat;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

/**
 * This block emits a one-step pulse every period (in seconds) given by the first input.
 * A rising sync input restarts the period.
 *
 */
public class HeartbeatBlock extends Block
{
    private static String className;

    static
    {
        Resources.getString("common.category");
        className = "Control.blocks.heartbeat.HeartbeatBlock";
        BlockFactory.creators.put(className, new HeartbeatBlockFactory());
    }

    /**
     * Starting at 0 means the first step with an ordinary period fires at once, since the current
     * time far exceeds 0 plus the period.
     */
    private long lastTickTime = 0;
    /**
     * This holds the sync value from the previous step and is used for rising-edge detection.
     */
    private double lastInput = 0.0D;

    public HeartbeatBlock()
    {
        this.blockType = 80;
        this.typeName = Resources.getString("S.IDS_HEARTBEAT");
        this.name = Resources.getString("HeartbeatBlock.name");
        initialize();
    }

    public HeartbeatBlock(Image correctImage, Image wrongImage)
    {
        initialize();
        image = correctImage;
        addSpecialInput(new DPoint(0, 11), Resources.getString("common.Period"));
        addInput(new DPoint(0, 28), Resources.getString("common.Sync"));
        addOutput(new DPoint(40, 20), Resources.getString("common.Pulse"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("HeartbeatBlock.name");
    }
    /**
     * Method to initialize this block's properties;
     */
    private void initialize()
    {
        this.blockType = 80;
        this.typeName = Resources.getString("S.IDS_HEARTBEAT");
        this.name = Resources.getString("HeartbeatBlock.name");
    }

    @Override
    public final void readValues(Hashtable symbolTable, double[] marks)
    {
        // An unwired block returns here and leaves its output slot untouched.
        if (inputs.size() != 2 || outputs.size() != 1)
        {
            return;
        }
        OutputSymbol period = (OutputSymbol)inputs.elementAt(0);
        OutputSymbol sync = (OutputSymbol)inputs.elementAt(1);
        InputSymbol pulse = (InputSymbol)outputs.elementAt(0);
        int nPeriod = ((Integer)symbolTable.get(period)).intValue();
        int nSync = ((Integer)symbolTable.get(sync)).intValue();
        int nPulse = ((Integer)symbolTable.get(pulse)).intValue();
        double dPeriod = marks[nPeriod];
        double dSync = marks[nSync];
        // The block reads back its own output slot, because the value written on the previous step
        // decides whether this step clears it.
        double dPulse = marks[nPulse];
        // Only a 0-to-nonzero transition restarts the timer. A sync held at 1 over several steps
        // resets it once, on the first step.
        if (lastInput == 0.0D && dSync != 0.0D)
        {
            lastTickTime = System.currentTimeMillis();
        }
        lastInput = dSync;
        // A pulse lasts exactly one step, because this branch clears it without checking the time.
        // Even with a period of 0 the output alternates 1, 0, 1, 0.
        if (dPulse != 0.0D)
        {
            dPulse = 0.0D;
        }
        else if (System.currentTimeMillis() >= lastTickTime + dPeriod * 1000D)
        {
            // For example, with a period of 2.0 and lastTickTime at 10000 ms, the pulse fires on
            // the first step at or after 12000 ms. The timer then restarts from that moment.
            dPulse = 1.0D;
            lastTickTime = System.currentTimeMillis();
        }
        // The pulse is written back into marks so the next step can see whether it was high.
        marks[nPulse] = dPulse;
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_HEARTBEAT");
    }

    @Override
    public final Block duplicate()
    {
        // The copy is a new instance, so its lastTickTime and lastInput start at 0 rather than
        // continuing this block's timing.
        Block b = BlockFactory.create(className);
        b.setPosition(this.position);
        b.imageObserver = this.imageObserver;
        b.pageTitle = this.pageTitle;
        b.setName(this.name);
        return b;
    }
    /**
     * Method to set this block's dialog;
     * @param theDialog HeartbeatBlockDialog
     */
    public final void setDialog(HeartbeatBlockDialog theDialog)
    {
        dialog = theDialog;
    }
    /**
     * Method to return the block size;
     * @return int block's size
     */
    @Override
    public final int getBinarySize()
    {
        return 2;
    }
}
