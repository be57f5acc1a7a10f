package Control.blocks.matchdate;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

// Written from its callers (DrawingPane and BlockDialogs, type 86) and its siblings datetime and time.
/**
 * A block whose single output tells whether the date matches the day and month inputs. In
 * simulation the output carries the on/off value chosen in MatchDateBlockSimDialog.
 */
public class MatchDateBlock extends Block {
    private static String className;

    static {
        Resources.getString("common.category");
        className = "Control.blocks.matchdate.MatchDateBlock";
        BlockFactory.creators.put(className, new MatchDateBlockFactory());
    }

    /**
     * MatchDateBlockSimDialog writes this field, and readValues turns it into 1 or 0 on the output.
     */
    boolean simValue = false;

    public MatchDateBlock() {
        blockType = 86;
        typeName = Resources.getString("S.IDS_MATCHDATE");
        name = Resources.getString("MatchDateBlock.name");
    }

    public MatchDateBlock(Image image1, Image image2) {
        blockType = 86;
        typeName = Resources.getString("S.IDS_MATCHDATE");
        name = Resources.getString("MatchDateBlock.name");
        image = image1;
        addSpecialInput(new DPoint(0.0D, 10.0D), Resources.getString("common.DayIO"));
        addSpecialInput(new DPoint(0.0D, 25.0D), Resources.getString("common.MonthIO"));
        addOutput(new DPoint(40.0D, 17.0D), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("MatchDateBlock.name");
    }

    @Override
    public final void readValues(Hashtable hashtable, double[] values) {
        if (outputs.size() == 1) {
            int index = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(0))).intValue();
            values[index] = simValue ? 1.0D : 0.0D;
        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_MATCHDATE");
    }

    /**
     * The simulated value is not copied.
     */
    @Override
    public final Block duplicate() {
        Block result = BlockFactory.create(className);
        result.setPosition(position);
        result.imageObserver = imageObserver;
        result.pageTitle = pageTitle;
        result.setName(name);
        return result;
    }

    public final void setDialogs(BlockDialogs blockdialogs, MatchDateBlockSimDialog simdialog) {
        this.dialog = blockdialogs;
        this.propertyDialog = simdialog;
    }
}
