/*
 * Defines a two-input OR block. The class registers its factory under its class name when it
 * loads, and the image constructor adds two input pins and one output pin. In readValues the block
 * writes 1 to the output slot of the shared simulation array when either input slot holds exactly
 * 1, and 0 otherwise. duplicate makes copies through the factory registered under that same key.
 */
package Control.blocks.or2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class Or2Block extends Block {
	
	private static String blockClassName;
	
	static {
		Resources.getString("common.categoryLogic");
		blockClassName = "Control.blocks.or2.Or2Block";
		// The key is the same string that duplicate passes to BlockFactory.create.
		BlockFactory.creators.put(blockClassName, new Or2BlockFactory());
	}
	
	public Or2Block() {
		super();
		initialize();
	}
	
	public Or2Block(Image image, Image altImage) {
		super();
		initialize();
		
		Image pictureImage = image;
		this.image = pictureImage;
		addInput(new DPoint(5.0, 10.0), Resources.getString("common.Input1"));
		addInput(new DPoint(5.0, 30.0), Resources.getString("common.Input2"));
		addOutput(new DPoint(40.0, 20.0), Resources.getString("common.Output"));
	}
	
	@Override
	public final String getDisplayName() {
		return Resources.getString("Or2Block.name");
	}
	
	private void initialize() {
		blockType = 9;
		typeName = Resources.getString("S.IDS_OR2");
		name = Resources.getString("Or2Block.name");
	}
	
	@Override
	public final void readValues(Hashtable symbolsToIndex, double[] simultationData) {
		// The exact pin counts keep the fixed-index reads below in range. The no-argument
		// constructor adds no pins here, so a block built that way returns at this point.
		if (inputs.size() != 2 || outputs.size() != 1) return;
		
		OutputSymbol in1 = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol in2 = (OutputSymbol) inputs.elementAt(1);
		InputSymbol out = (InputSymbol) outputs.elementAt(0);
		// Unboxing throws NullPointerException if a symbol has no entry in the index table.
		int i = (Integer) symbolsToIndex.get(in1);
		int j = (Integer) symbolsToIndex.get(in2);
		int i2 = (Integer) symbolsToIndex.get(out);
		
		// The comparison is exact: inputs 0.5 and 0 give 0, while 1 and 0 give 1.
		if (simultationData[i] == 1 || simultationData[j] == 1) {
			simultationData[i2] = 1;
		} else {
			simultationData[i2] = 0;
		}
	}
	
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_OR2");
	}
	
	@Override
	public final Block duplicate() {
		Block b = BlockFactory.create(blockClassName);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		return b;
	}
	
	public final void setDialog(Or2BlockDialog or2BlockDialog) {
		dialog = or2BlockDialog;
	}
}
