/*
 * Defines a source block with one output that writes 1 or 0 into its slot of the shared values
 * array on each evaluation. In Auto mode the value follows the system clock: it is 1 strictly
 * between 01:00 on the last Sunday of March and 01:00 on the last Sunday of October of the current
 * year, and 0 otherwise. In On mode it is 1, and in any other mode 0. The mode is chosen in
 * SummerWinterBlockDialog and carried over by duplicate.
 */
package Control.blocks.summerwinter;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;

import java.awt.Image;
import java.util.Calendar;
import java.util.Hashtable;

public class SummerWinterBlock extends Block {

	private static String className = "Control.blocks.summerwinter.SummerWinterBlock";

	/**
	 * Holds one of the localized S.IDS_AUTO, S.IDS_ON or S.IDS_OFF strings and is compared by
	 * text, so it depends on the current resource strings; it starts as Auto.
	 */
	String mode = Resources.getString("S.IDS_AUTO");

	static {
		Resources.getString("common.category");
		BlockFactory.creators.put(className, new SummerWinterBlockFactory());
	}

	public SummerWinterBlock() {
		blockType = 45;
		typeName = Resources.getString("S.IDS_SUMMERWINTER");
		name = Resources.getString("SummerWinterBlock.name");
		initialize();
	}

	public SummerWinterBlock(Image mainImage, Image image) {
		initialize();
		this.image = mainImage;
		addOutput(new DPoint(40.0, 25.0), Resources.getString("common.Output"));
	}

	private void initialize() {
		blockType = 45;
		typeName = Resources.getString("S.IDS_SUMMERWINTER");
		name = Resources.getString("SummerWinterBlock.name");
	}

	@Override
	public final Block duplicate() {
		Block sh = BlockFactory.create(className);
		sh.setPosition(this.position);
		sh.imageObserver = this.imageObserver;
		sh.pageTitle = this.pageTitle;
		// Besides the name, the mode is copied; the cast that follows relies on the factory
		// registered under className producing a SummerWinterBlock.
		sh.setName(name);
		((SummerWinterBlock) sh).mode = this.mode;
		return sh;
	}

	@Override
	public final void readValues(Hashtable dictionary, double[] values) {
		// Nothing is written unless exactly one output exists.
		if (outputs.size() == 1) {
			InputSymbol is = (InputSymbol) outputs.elementAt(0);
			int index = ((Integer) dictionary.get(is)).intValue();

			if (mode.equals(Resources.getString("S.IDS_AUTO"))) {
				Calendar cal = Calendar.getInstance();

				//Get simulated-present date information
				int simDay = cal.get(Calendar.DAY_OF_MONTH);
				int simMonth = cal.get(Calendar.MONTH);
				int simYear = cal.get(Calendar.YEAR);
				
				String sim_days[] = {Resources.getString("common.null"),Resources.getString("common.Sunday"), Resources.getString("common.Monday"), 
						Resources.getString("common.Tuesday"), Resources.getString("common.Wednesday"), 
						Resources.getString("common.Thursday"), Resources.getString("common.Friday"), Resources.getString("common.Saturday")};

				//Get date for Daylight Savings Time starting (last Sunday of March)
				Calendar dstStart = Calendar.getInstance();
				// getMaximum(DAY_OF_MONTH) is 31 on a Gregorian calendar, March's length, so the
				// search starts at March 31 and steps back one day until it reaches a Sunday; if
				// March 31 is a Thursday it stops at the 27th.
				dstStart.set(dstStart.get(Calendar.YEAR), 2, dstStart.getMaximum(Calendar.DAY_OF_MONTH));
				int dstStartDay = dstStart.getMaximum(Calendar.DAY_OF_MONTH);
				while (dstStart.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
					dstStartDay--;
					dstStart.set(dstStart.get(Calendar.YEAR), dstStart.get(Calendar.MONTH), dstStartDay);
				}
				// Fixes 01:00 on that Sunday; seconds and milliseconds stay as taken from the
				// current time.
				dstStart.set(dstStart.get(Calendar.YEAR), dstStart.get(Calendar.MONTH), dstStartDay, 1, 00);

				//Get date for Daylight Savings Time ending (last Sunday of October)
				Calendar dstEnd = Calendar.getInstance();
				// Month 9 is October, also 31 days long, so the same backward walk finds its last
				// Sunday.
				dstEnd.set(dstEnd.get(Calendar.YEAR), 9, dstEnd.getMaximum(Calendar.DAY_OF_MONTH));
				int dstEndDay = dstEnd.getMaximum(Calendar.DAY_OF_MONTH);
				while (dstEnd.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
					dstEndDay--;
					dstEnd.set(dstEnd.get(Calendar.YEAR), dstEnd.get(Calendar.MONTH), dstEndDay);
				}
				dstEnd.set(dstEnd.get(Calendar.YEAR), dstEnd.get(Calendar.MONTH), dstEndDay, 1, 00);


				// Both comparisons are strict, so the exact boundary instants count as winter.
				if ( (cal.after(dstStart))  && (cal.before(dstEnd))) {
					values[index] = 1;//Summer
				} else {
					values[index] = 0;//Winter
				}
			} else if (mode.equals(Resources.getString("S.IDS_ON"))) {
				values[index] = 1;
			} else {
				// Any mode other than Auto or On, including Off, gives 0.
				values[index] = 0;
			}
		}
	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("SummerWinterBlock.name");
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_SUMMERWINTER");
	}

	/**
	 * Installs the two editors in the inherited dialog fields.
	 */
	public final void setEditors(SummerWinterBlockDialog d, SummerWinterBlockDialog2 p) {
		dialog = d;
		propertyDialog = p;
	}
}
