/*
 * Models a four-input logic block that outputs 1 only when all four inputs are exactly 1.0. The
 * image constructor places four inputs on the left edge and one output, and readValues evaluates
 * the block in place against a shared value array. The static initializer registers a factory
 * under typeName2, and duplicate builds its copy through that same registry key.
 */
package Control.blocks.and4;

import Control.DPoint;
import Control.Resources;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

public class And4Block extends Block {
	/**
	 * Registry key for this block's factory, shared by the static initializer and duplicate, so
	 * both must use the same string.
	 */
	private static String typeName2;

	// registers the factory for this block type
	static {
		Resources.getString("common.categoryLogic");
		typeName2 = "Control.blocks.and4.And4Block";
		BlockFactory.creators.put(typeName2, new And4BlockFactory());
	}
	public final void setDialog(And4BlockDialog dlg) {
		dialog = dlg;
	}
	public And4Block() {
		blockType = 15;
		typeName = Resources.getString("S.IDS_AND4");
		name = Resources.getString("And4Block.name");
		initDefaults();
	}
	/**
	 * Inputs sit at x=0 with y 7, 21, 37 and 51; the single output sits at (40, 30).
	 */
	public And4Block(Image image, Image altImage) {
		initDefaults();
		this.image = image;
		addInput(new DPoint(0.0, 7.0), Resources.getString("common.Input1"));
		addInput(new DPoint(0.0, 21.0), Resources.getString("common.Input2"));
		addInput(new DPoint(0.0, 37.0), Resources.getString("common.Input3"));
		addInput(new DPoint(0.0, 51.0), Resources.getString("common.Input4"));
		addOutput(new DPoint(40.0, 30.0), Resources.getString("common.Output"));
	}
	@Override
	public final String getDisplayName() {
		return Resources.getString("And4Block.name");
	}
	/**
	 * Shared by both constructors to set the type code, type name and display name.
	 */
	private void initDefaults() {
		blockType = 15;
		typeName = Resources.getString("S.IDS_AND4");
		name = Resources.getString("And4Block.name");
	}
	@Override
	public final void readValues(Hashtable index, double[] arr) {
		// Any count other than four leaves arr untouched.
		if(inputs.size() != 4){
			return;
		}
		
		OutputSymbol g0 = (OutputSymbol)inputs.elementAt(0);
		OutputSymbol g1 = (OutputSymbol)inputs.elementAt(1);
		OutputSymbol g2 = (OutputSymbol)inputs.elementAt(2);
		OutputSymbol g3 = (OutputSymbol)inputs.elementAt(3);
		InputSymbol out0 = (InputSymbol)outputs.elementAt(0);
		
		// Unboxing throws NullPointerException if a symbol is missing from index.
		int in0 = ((Integer)index.get(g0)).intValue();
		int in1 = ((Integer)index.get(g1)).intValue();
		int in2 = ((Integer)index.get(g2)).intValue();
		int in3 = ((Integer)index.get(g3)).intValue();
		int res0 = ((Integer)index.get(out0)).intValue();
		// logical and of the four inputs
		if(arr[in0] == 1.0 && arr[in1] == 1.0 && arr[in2] == 1.0 && arr[in3] == 1.0) {
			// A negative slot means there is nowhere to write the result, so nothing is written.
			// Inputs 1, 1, 1, 0.5 give 0, because each input is compared exactly with 1.0.
			if(res0 >= 0)
				arr[res0] = 1;
		}
		else{
			if(res0 >= 0)
				arr[res0] = 0;
		}
	}
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_AND4");
	}
	@Override
	public final Block duplicate() {
		Block block;
		// The copy gets fresh symbols from the factory, then takes this block's position,
		// observer, page title and name.
		block = BlockFactory.create(typeName2);
		block.setPosition(position);
		block.imageObserver = imageObserver;
		block.pageTitle = pageTitle;
		block.setName(name);
		return block;
	}
}
