/*
 * Defines a block that adds its Value input into a Total output and counts ticks on a Time output,
 * with a Reset input that zeroes both. The static initializer registers a factory under the class
 * name, and duplicate builds copies through that registry. On each readValues call the block looks
 * up port slots in the table and reads and writes the shared values array, so the running total
 * and tick count live in that array.
 */
package Control.blocks.accumulator;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class AccumulatorBlock extends Block {
	private static String CLASS_NAME;
	/**
	 * Wall-clock time in milliseconds of the last accumulation; because it starts at 0, the first
	 * call with Reset at zero adds at once.
	 */
	private long lastTickTime = 0; 

	static {
		Resources.getString("common.categoryMathematical");
		CLASS_NAME = "Control.blocks.accumulator.AccumulatorBlock";
		BlockFactory.creators.put(CLASS_NAME, new AccumulatorBlockFactory());
	}

	public AccumulatorBlock() {
		super();
		blockType = 79;
		typeName = Resources.getString("S.IDS_ACCUMULATOR");
		name = Resources.getString("AccumulatorBlock.name");
		initialize();
	}

	/**
	 * Ports are added in a fixed order: value input, reset input, total output, time output.
	 * readValues depends on these positions.
	 */
	public AccumulatorBlock(Image image, Image smallImage) {
		super();
		initialize();
		this.image = image;
		addSpecialInput(new DPoint(0, 11), Resources.getString("common.Value"));
		addInput(new DPoint(0, 28), Resources.getString("common.Reset"));
		addSpecialOutput(new DPoint(40, 11), Resources.getString("common.Total"));
		addSpecialOutput(new DPoint(40, 28), Resources.getString("common.Time"));
	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("AccumulatorBlock.name");
	}

	private void initialize() {
		blockType = 79;
		typeName = Resources.getString("S.IDS_ACCUMULATOR");
		name = Resources.getString("AccumulatorBlock.name");
		// The name is made unique within the current document's file only when an editor drawing
		// pane exists.
		if (RDMControlEditor.drawingPane != null)
			name = PageModel.uniqueBlockName(name, RDMControlEditor
					.getCurrentDocument().filePath);
	}

	@Override
	public final void readValues(Hashtable table, double[] values) {
		// Leaves values untouched unless exactly two inputs and two outputs exist; every port must
		// also have an entry in the table.
		if (inputs.size() != 2 || outputs.size() != 2)
			return;
		OutputSymbol input = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol resetIn = (OutputSymbol) inputs.elementAt(1);
		InputSymbol totalOut = (InputSymbol) outputs.elementAt(0);
		InputSymbol timeOut = (InputSymbol) outputs.elementAt(1);
		int iIn = ((Integer) table.get(input)).intValue();
		int resetIdx = ((Integer) table.get(resetIn)).intValue();
		int totIdx = ((Integer) table.get(totalOut)).intValue();
		int timeIdx = ((Integer) table.get(timeOut)).intValue();
		double value = values[iIn];
		double reset = values[resetIdx];
		// The previous total and time are read back from their own output slots, which is where
		// the accumulated state is kept.
		double total = values[totIdx];
		double time = values[timeIdx];
		// Any nonzero reset zeroes both outputs, however much time has passed.
		if (reset != 0.0) {
			total = 0;
			time = 0;
		} else {
			// add the input to the total at most once per second
			if(System.currentTimeMillis() >= lastTickTime + 1000) {
				// The clock is read again here, so the next tick is due 1000 ms later. After a
				// tick at t, calls at t+300, t+600 and t+900 change nothing; a call at t+1200 with
				// value 2.5 adds 2.5 to the total and 1 to the time.
				lastTickTime = System.currentTimeMillis();
				time = time + 1;
				total = total + value;
			}
		}
		values[totIdx] = total;
		values[timeIdx] = time;
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_ACCUMULATOR");
	}

	@Override
	public final Block duplicate() {
		// The copy is created through the factory registered under CLASS_NAME; then position,
		// observer, page title and name are copied.
		Block b = BlockFactory.create(CLASS_NAME);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		return b;
	}

	@Override
	public final int getBinarySize() {
		return 1;
	}

	public final void setDialog(AccumulatorBlockDialog dialog) {
		this.dialog = dialog;
	}
}
