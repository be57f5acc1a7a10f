/*
 * Defines a diagram block that supervises an analog input: it passes the value through and raises
 * valid, error, high-alarm and low-alarm flags as 1 or 0 outputs. Each readValues call reads seven
 * inputs from the shared signal array by position. It checks the value against a valid range and
 * two alarm levels, then writes five outputs. Three timestamp fields keep state between calls, so
 * an error or alarm turns on only after its condition has held longer than the delay input. When
 * the condition ends, or when the enable input is 0, the matching timer resets. Loading the class
 * registers its factory, which duplicate reaches through the class-name string.
 */
package Control.blocks.levels;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class LevelsBlock extends Block {
	// ---------------------------------------------------------------------------
	// statics
	// ---------------------------------------------------------------------------

	static private String className;

	static {
		@SuppressWarnings("unused")
		String category = Resources.getString("common.categoryIO"); 
		className = "Control.blocks.levels.LevelsBlock";
		// The key must match the string that duplicate passes to BlockFactory.create.
		BlockFactory.creators.put(className, new LevelsBlockFactory());
	};
	
	/**
	 * These hold the wall-clock milliseconds at which the high-alarm, low-alarm and out-of-range
	 * conditions were first seen, and 0 means the condition is not being timed. They belong to
	 * this instance and persist across readValues calls.
	 */
	private long highAlarmSince = 0;
	private long lowAlarmSince = 0;
	private long outOfRangeSince = 0;

	// ---------------------------------------------------------------------------
	// constructors
	// ---------------------------------------------------------------------------

	public LevelsBlock() {
		super();
		this.initDefaults();
	}

	public LevelsBlock(Image i, Image l) {
		super();
		this.initDefaults();
		
		this.image = i;


		// Add connectors
		addSpecialInput(new DPoint(0,10),Resources.getString("LevelsBlock.Input"));
		addInput(new DPoint(0,25),Resources.getString("LevelsBlock.Enable"));
		addSpecialInput(new DPoint(0,40),Resources.getString("LevelsBlock.High_Level"));
		addSpecialInput(new DPoint(0,55),Resources.getString("LevelsBlock.Low_Level"));
		addSpecialInput(new DPoint(0,70),Resources.getString("LevelsBlock.Max_Valid"));
		addSpecialInput(new DPoint(0,85),Resources.getString("LevelsBlock.Min_Valid"));
		addSpecialInput(new DPoint(0,100),Resources.getString("LevelsBlock.Delay"));
		addSpecialOutput(new DPoint(40,25),Resources.getString("LevelsBlock.Value"));
		addOutput(new DPoint(40,40),Resources.getString("LevelsBlock.Valid"));
		addOutput(new DPoint(40,55),Resources.getString("LevelsBlock.Error"));
		addOutput(new DPoint(40,70),Resources.getString("LevelsBlock.High_Alarm"));
		addOutput(new DPoint(40,85),Resources.getString("LevelsBlock.Low_Alarm"));
	}
	
	@Override
	public final String getDisplayName() {
		return Resources.getString("LevelsBlock.name");
	}
	
	private void initDefaults() {
		// 69 matches the value that LevelsBlockFactory.getKind returns.
		this.blockType = 69;
		this.typeName = Resources.getString("S.IDS_LEVELS");
		this.name = Resources.getString("LevelsBlock.name");
	}
	
	// ---------------------------------------------------------------------------
	// readValues() {}
	// ---------------------------------------------------------------------------
	@Override
	public final void readValues(Hashtable connectorIndex, double[] signalArray) {
		// Connectors are read by position. Inputs are value, enable, high level, low level, max
		// valid, min valid and delay; outputs are value, valid, error, high alarm and low alarm.
		// With any other count nothing is written.
		if (inputs.size() != 7 || outputs.size() != 5) return;

		OutputSymbol in = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol en = (OutputSymbol) inputs.elementAt(1);
		OutputSymbol hl = (OutputSymbol) inputs.elementAt(2);
		OutputSymbol ll = (OutputSymbol) inputs.elementAt(3);
		OutputSymbol maxValid = (OutputSymbol) inputs.elementAt(4);
		OutputSymbol minValid = (OutputSymbol) inputs.elementAt(5);
		OutputSymbol delay = (OutputSymbol) inputs.elementAt(6);
		
		InputSymbol value = (InputSymbol) outputs.elementAt(0);
		InputSymbol valid = (InputSymbol) outputs.elementAt(1);
		InputSymbol error = (InputSymbol) outputs.elementAt(2);
		InputSymbol highAlarm = (InputSymbol) outputs.elementAt(3);
		InputSymbol lowAlarm = (InputSymbol) outputs.elementAt(4);

		// A connector with no entry in connectorIndex unboxes null and throws
		// NullPointerException.
		int inIndex = (Integer) connectorIndex.get(in);
		int enIndex = (Integer) connectorIndex.get(en);
		int hlIndex = (Integer) connectorIndex.get(hl);
		int llIndex = (Integer) connectorIndex.get(ll);
		int maxValidIndex = (Integer) connectorIndex.get(maxValid);
		int minValidIndex = (Integer) connectorIndex.get(minValid);
		int delayIndex = (Integer) connectorIndex.get(delay);
		
		int outValueIndex = (Integer) connectorIndex.get(value);
		int outValidIndex = (Integer) connectorIndex.get(valid);
		int outErrorIndex = (Integer) connectorIndex.get(error);
		int outHighAlarmIndex = (Integer) connectorIndex.get(highAlarm);
		int outLowAlarmIndex = (Integer) connectorIndex.get(lowAlarm);
				   
		boolean outValid = false;
		boolean outError = false;
		boolean outHighAlarm = false;
		boolean outLowAlarm = false;
		
		double thisValue = signalArray[inIndex];
		double thisEn = signalArray[enIndex];
		double thisHl = signalArray[hlIndex];
		double thisLl = signalArray[llIndex];
		double thisMaxValid = signalArray[maxValidIndex];
		double thisMinValid = signalArray[minValidIndex];
		// delay input is in seconds
		double thisDelay = signalArray[delayIndex] * 1000;
		
		// This single reading serves all three timers, so every condition in one call is judged at
		// the same instant.
		long time = System.currentTimeMillis();
		
		// error and alarms are only raised once their condition has lasted longer than the delay
		if(thisEn != 0) {
			// The negated form also treats a NaN value as out of range, since every comparison
			// with NaN is false.
			if(!(thisValue >= thisMinValid && thisValue <= thisMaxValid)) {
				// The first out-of-range call only records the start time and leaves the error at
				// 0. With a delay input of 2 (2000 ms) and a start at 10000 ms, the error becomes
				// 1 only on a call after 12000 ms. Even a delay of 0 needs a second call in a
				// later millisecond.
				if(outOfRangeSince == 0) {
					outOfRangeSince = time;
				} else if(time > outOfRangeSince + thisDelay) {
					outError = true;
				}
				// While the value is out of range, both alarms are off and their timers are
				// cleared. So once the value returns to range, any alarm delay starts again from
				// zero.
				outHighAlarm = false;
				highAlarmSince = 0;
			    outLowAlarm = false;
				lowAlarmSince = 0;
			} else {
				outValid = true;
				outError = false;
				// Returning to range clears the error at once, with no delay, and resets the
				// out-of-range timer.
				outOfRangeSince = 0;
				// The high and low checks are independent and strict, so a value equal to a level
				// raises nothing. If the high level is below the low level, both alarms can be
				// timed at once.
				if(thisValue > thisHl) {
					if(highAlarmSince == 0) {
						highAlarmSince = time;
					} else if(time > highAlarmSince + thisDelay) {
						outHighAlarm = true;
					}
				} else {
					outHighAlarm = false;
					highAlarmSince = 0;
				}
				if(thisValue < thisLl) {
					if(lowAlarmSince == 0) {
						lowAlarmSince = time;
					} else if(time > lowAlarmSince + thisDelay) {
						outLowAlarm = true;
					}
				} else {
					outLowAlarm = false;
					lowAlarmSince = 0;
				}
			}
		} else {
			// When disabled, every flag is 0 and every timer restarts, but the value output below
			// is still copied.
			outValid = false;
			outError = false;
			outOfRangeSince = 0;
			outHighAlarm = false;
			highAlarmSince = 0;
			outLowAlarm = false;
			lowAlarmSince = 0;
		}
		// The input value is passed through unchanged, whatever the enable, range and alarm
		// results were.
		signalArray[outValueIndex] = thisValue;
		signalArray[outValidIndex] = outValid ? 1 : 0; 
		signalArray[outErrorIndex] = outError ? 1 : 0;
		signalArray[outHighAlarmIndex] = outHighAlarm ? 1 : 0;
		signalArray[outLowAlarmIndex] = outLowAlarm ? 1 : 0;
	}

	// ---------------------------------------------------------------------------
	// getTypeString() {}
	// ---------------------------------------------------------------------------
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_LEVELS");
	}

	// ---------------------------------------------------------------------------
	// duplicate() {}
	// ---------------------------------------------------------------------------
	@Override
	public final Block duplicate() {
		Block newBlock = BlockFactory.create(className);
		newBlock.setPosition(this.position);
		newBlock.imageObserver = this.imageObserver;
		newBlock.pageTitle = this.pageTitle;
		newBlock.setName(this.name);

		return newBlock;
	}

	// ---------------------------------------------------------------------------
	// setContext() {}
	// ---------------------------------------------------------------------------
	public final void setContext(BlockDialogs dlg) {
		dialog = dlg;
	}

	// ---------------------------------------------------------------------------
	// getBinarySize() {}
	// ---------------------------------------------------------------------------
	@Override
	public final int getBinarySize()
	{
		return 3;
	}
}
