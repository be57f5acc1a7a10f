/*
 * Provides a block whose eight outputs carry seconds, minutes, hours, day, month, year, a
 * daylight-saving flag and seconds since midnight. readValues copies the block's own time fields
 * into the simulation's value array at the slots mapped to those outputs. Loading the class
 * registers a DateTimeBlockFactory under the class name, and duplicate creates its copy through
 * that registration.
 */
package Control.blocks.datetime;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class DateTimeBlock extends Block {
    private static String className;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    int day = 1;
    int month = 1;
    int year = 2011;
    boolean daylightSaving = false;

    static {
        Resources.getString("common.category");
        className = "Control.blocks.datetime.DateTimeBlock";
        BlockFactory.creators.put(className, new DateTimeBlockFactory());
    }

    /**
     * This constructor adds no outputs, so readValues does nothing for such a block because its
     * size check fails.
     */
    public DateTimeBlock() {
        blockType = 85;
        typeName = Resources.getString("S.IDS_DATETIME");
        name = Resources.getString("DateTimeBlock.name");
    }

    public DateTimeBlock(Image image1, Image image2) {
        blockType = 85;
        typeName = Resources.getString("S.IDS_DATETIME");
        name = Resources.getString("DateTimeBlock.name");
        image = image1;
        // Output order is fixed: indices 0 to 7 are seconds, minutes, hours, day, month, year, DST
        // and since-midnight. readValues depends on this order. Outputs are spaced 15 units apart.
        addSpecialOutput(new DPoint(40.0D, 10.0D), Resources.getString("common.Seconds"));
        addSpecialOutput(new DPoint(40.0D, 25.0D), Resources.getString("common.minutesIO"));
        addSpecialOutput(new DPoint(40.0D, 40.0D), Resources.getString("common.Hours"));
        addSpecialOutput(new DPoint(40.0D, 55.0D), Resources.getString("common.DayIO"));
        addSpecialOutput(new DPoint(40.0D, 70.0D), Resources.getString("common.MonthIO"));
        addSpecialOutput(new DPoint(40.0D, 85.0D), Resources.getString("common.YearIO"));
        addOutput(new DPoint(40.0D, 100.0D), Resources.getString("common.dstIO"));
        addSpecialOutput(new DPoint(40.0D, 115.0D), Resources.getString("common.sincemidnightIO"));
    }

    @Override
    public final String getDisplayName() {
        return Resources.getString("DateTimeBlock.name");
    }

    @Override
    public final void readValues(Hashtable hashtable, double[] values) {
        // Blocks without exactly eight outputs are left untouched.
        if (outputs.size() == 8) {
            // The hashtable maps each output symbol to its slot in values; a missing symbol makes
            // the Integer unboxing throw NullPointerException.
            int secondsIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(0))).intValue();
            int minutesIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(1))).intValue();
            int hoursIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(2))).intValue();
            int dayIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(3))).intValue();
            int monthIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(4))).intValue();
            int yearIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(5))).intValue();
            int daylightIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(6))).intValue();
            int sinceMidnightIndex = ((Integer) hashtable.get((InputSymbol) outputs.elementAt(7))).intValue();
            values[secondsIndex] = (double) seconds;
            values[minutesIndex] = (double) minutes;
            values[hoursIndex] = (double) hours;
            values[dayIndex] = (double) day;
            values[monthIndex] = (double) month;
            values[yearIndex] = (double) year;
            // The DST flag is encoded as 1.0 or 0.0.
            if (daylightSaving) {
                values[daylightIndex] = 1.0D;
            } else {
                values[daylightIndex] = 0.0D;
            }

            // For example, 1:02:03 gives 3600 + 120 + 3 = 3723.
            values[sinceMidnightIndex] = (double) (hours * 3600 + minutes * 60 + seconds);
        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_DATETIME");
    }

    @Override
    public final Block duplicate() {
        // The copy keeps position, image observer, page title and name; the time fields and
        // daylightSaving are not copied.
        Block result;
        Block block = result = BlockFactory.create(className);
        result.setPosition(position);
        block.imageObserver = imageObserver;
        block.pageTitle = pageTitle;
        result.setName(name);
        return result;
    }

    /**
     * Connects the block to its editing dialogs.
     */
    public final void setHandlers(BlockDialogs blockdialogs, DateTimeBlockSimDialog datetimeblocksimdialog) {
        this.dialog = blockdialogs;
        this.propertyDialog = datetimeblocksimdialog;
    }

}
