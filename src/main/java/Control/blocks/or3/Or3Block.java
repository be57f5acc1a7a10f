/*
 * Defines a three-input OR block. It registers its factory by class name at class load, and its
 * image constructor adds three input pins and one output pin. readValues sets the output slot of
 * the shared simulation array to 1 when any input slot equals exactly 1, and to 0 otherwise.
 * Copies come from the factory registered under the same key.
 */
package Control.blocks.or3;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class Or3Block extends Block {
	
	private static String blockClassName;
	
	static {
		Resources.getString("common.categoryLogic");
		blockClassName = "Control.blocks.or3.Or3Block";
		// The key is the same string that duplicate passes to BlockFactory.create.
		BlockFactory.creators.put(blockClassName, new Or3BlockFactory());
	}
	
	public Or3Block() {
		super();
		initialize();
	}
	
	public Or3Block(Image image, Image altImage) {
		super();
		initialize();
		
		Image pictureImage = image;
		this.image = pictureImage;
		addInput(new DPoint(5.0, 12.0), Resources.getString("common.Input1"));
		addInput(new DPoint(8.0, 25.0), Resources.getString("common.Input2"));
		addInput(new DPoint(5.0, 37.0), Resources.getString("common.Input3"));
		addOutput(new DPoint(40.0, 25.0), Resources.getString("common.Output"));
	}
	
	@Override
	public final String getDisplayName() {
		return Resources.getString("Or3Block.name");
	}
	
	private void initialize() {
		blockType = 10;
		typeName = Resources.getString("S.IDS_OR3");
		name = Resources.getString("Or3Block.name");
	}
	
	@Override
	public final void readValues(Hashtable symbolsToIndex, double[] simultationData) {
		// The guard counts only the inputs, and three are needed for the fixed-index reads below.
		// The no-argument constructor adds none here, so readValues returns at once for such a
		// block.
		if (inputs.size() != 3) return;
		
		OutputSymbol in1 = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol in2 = (OutputSymbol) inputs.elementAt(1);
		OutputSymbol in3 = (OutputSymbol) inputs.elementAt(2);
		InputSymbol out = (InputSymbol) outputs.elementAt(0);
		// Unboxing throws NullPointerException if a symbol is missing from the index table.
		int i = (Integer) symbolsToIndex.get(in1);
		int j = (Integer) symbolsToIndex.get(in2);
		int k = (Integer) symbolsToIndex.get(in3);
		int i2 = (Integer) symbolsToIndex.get(out);
		
		// Inputs 0, 0, 1 give 1, while 0, 0.9, 0 give 0, because each test is exact equality.
		if (simultationData[i] == 1 || simultationData[j] == 1 || simultationData[k] == 1)
			simultationData[i2] = 1;
		else
			simultationData[i2] = 0;
	}
	
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_OR3");
	}
	
	@Override
	public final Block duplicate() {
		// The copy is created from the class-name key and then given this block's position, image
		// observer, page title and name.
		Block b = BlockFactory.create(blockClassName);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		return b;
	}
	
	public final void setDialog(Or3BlockDialog or3BlockDialog) {
		dialog = or3BlockDialog;
	}
}
