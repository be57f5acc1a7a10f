/*
 * Defines a diagram block that compares two input signals and writes 1 to its output when the
 * first is less than or equal to the second, otherwise 0. Loading the class registers its factory
 * under the class-name string, and duplicate later uses that same string to get a new block.
 * readValues works on a shared signal array and uses a connector-to-index table to find the slot
 * of each connector.
 */
package Control.blocks.lessthanorequal;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class LessThanOrEqualBlock extends Block {
	// ---------------------------------------------------------------------------
	// statics
	// ---------------------------------------------------------------------------

	static private String className;

	static {
		String category = Resources.getString("common.categoryMathematical"); 
		className = "Control.blocks.lessthanorequal.LessThanOrEqualBlock";
		// The key must equal the string that duplicate passes to BlockFactory.create, or the
		// lookup there would not find this factory.
		BlockFactory.creators.put(className, new LessThanOrEqualBlockFactory());
	};

	// ---------------------------------------------------------------------------
	// constructors
	// ---------------------------------------------------------------------------

	public LessThanOrEqualBlock() {super();
	this.initDefaults();
	}

	public LessThanOrEqualBlock(Image i, Image e) {
		super();
		this.initDefaults();
        
		this.image = i;

		// Add connectors
		addSpecialInput(new DPoint(3, 10), Resources.getString("common.Input1"));
		addSpecialInput(new DPoint(3, 30), Resources.getString("common.Input2"));
		addOutput(new DPoint(40, 20), Resources.getString("common.Output"));
	}
	
	@Override
	public final String getDisplayName() {
		return Resources.getString("LessThanOrEqualBlock.name");
	}
	
	// ---------------------------------------------------------------------------
	// initDefaults() {}
	// ---------------------------------------------------------------------------
	private void initDefaults() {
		// 27 matches the kind that LessThanOrEqualBlockFactory reports in getKind.
		this.blockType = 27;
		this.typeName = Resources.getString("S.IDS_LESSTHANOREQUAL");
		this.name = Resources.getString("LessThanOrEqualBlock.name");
	}

	// ---------------------------------------------------------------------------
	// readValues() {}
	// ---------------------------------------------------------------------------
	@Override
	public final void readValues(Hashtable connectorIndex, double[] signalArray) {
		// With any other input count the method writes nothing, so the output slot keeps whatever
		// value it had before.
		if (inputs.size() != 2) return;

		OutputSymbol in1 = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol in2 = (OutputSymbol) inputs.elementAt(1);

		// Each connector must have an entry in connectorIndex; a missing one unboxes null and
		// throws NullPointerException.
		int in1index = (Integer) connectorIndex.get(in1);
		int in2index = (Integer) connectorIndex.get(in2);
        
        // Input element 0 is the left side of the comparison: inputs 2.0 and 2.0 give true, and
        // 3.0 and 2.0 give false. Any NaN makes it false, because every comparison with NaN is
        // false.
        boolean g = signalArray[in1index] <= signalArray[in2index];

        // The result is written only when exactly one output connector exists, as 1 for true and 0
        // for false.
        if (outputs.size() == 1)
        {
        	InputSymbol out1 = (InputSymbol) outputs.elementAt(0);
        	int out1index = (Integer) connectorIndex.get(out1);

        	if(g) {
        		signalArray[out1index] = 1;
        	} else {
        		signalArray[out1index] = 0;
        	}
        }
	}

	// ---------------------------------------------------------------------------
	// getTypeString() {}
	// ---------------------------------------------------------------------------
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_LESSTHANOREQUAL");
	}

	// ---------------------------------------------------------------------------
	// duplicate() {}
	// ---------------------------------------------------------------------------
	@Override
	public final Block duplicate() {
		Block newBlock = BlockFactory.create(className);
		// Only the position, image observer, page title and name are carried over to the copy.
		newBlock.setPosition(this.position);
		newBlock.imageObserver = this.imageObserver;
		newBlock.pageTitle = this.pageTitle;
		newBlock.setName(this.name);

		return newBlock;
	}
	
	public final void setContext(BlockDialogs dlg) {
		dialog = dlg;
	}
}
