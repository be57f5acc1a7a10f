/*
 * Defines a four-input OR block. It registers its factory by class name at class load, and its
 * image constructor adds four input pins and one output pin. readValues writes 1 to the output
 * slot of the shared simulation array when any of the four input slots equals exactly 1, and 0
 * otherwise. duplicate builds copies through the factory registered under that key.
 */
package Control.blocks.or4;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class Or4Block extends Block {
	
	private static String blockClassName;
	
	static {
		Resources.getString("common.categoryLogic");
		blockClassName = "Control.blocks.or4.Or4Block";
		// The key is the same string that duplicate passes to BlockFactory.create.
		BlockFactory.creators.put(blockClassName, new Or4BlockFactory());
	}
	
	public Or4Block() {
		super();
		initialize();
	}
	
	public Or4Block(Image image, Image altImage) {
		super();
		initialize();
		
		Image pictureImage = image;
		this.image = pictureImage;
		// The inputs sit at y 7, 21, 37 and 51, and the output at y 30 falls between the middle
		// two.
		addInput(new DPoint(3.0, 7.0), Resources.getString("common.Input1"));
		addInput(new DPoint(7.0, 21.0), Resources.getString("common.Input2"));
		addInput(new DPoint(7.0, 37.0), Resources.getString("common.Input3"));
		addInput(new DPoint(3.0, 51.0), Resources.getString("common.Input4"));
		addOutput(new DPoint(40.0, 30.0), Resources.getString("common.Output"));
	}
	
	@Override
	public final String getDisplayName() {
		return Resources.getString("Or4Block.name");
	}
	
	private void initialize() {
		blockType = 11;
		typeName = Resources.getString("S.IDS_OR4");
		name = Resources.getString("Or4Block.name");
	}
	
	@Override
	public final void readValues(Hashtable symbolsToIndex, double[] simultationData) {
		// The guard counts only the inputs, and four are needed for the fixed-index reads below. A
		// block from the no-argument constructor adds none here and returns at once.
		if (inputs.size() != 4) return;
		
		OutputSymbol in1 = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol in2 = (OutputSymbol) inputs.elementAt(1);
		OutputSymbol in3 = (OutputSymbol) inputs.elementAt(2);
		OutputSymbol in4 = (OutputSymbol) inputs.elementAt(3);
		InputSymbol out = (InputSymbol) outputs.elementAt(0);
		// Unboxing throws NullPointerException if a symbol has no entry in the index table.
		int i = (Integer) symbolsToIndex.get(in1);
		int j = (Integer) symbolsToIndex.get(in2);
		int k = (Integer) symbolsToIndex.get(in3);
		int l = (Integer) symbolsToIndex.get(in4);
		int i2 = (Integer) symbolsToIndex.get(out);
		
		// The tests are exact equality: inputs 0, 0, 0, 1 give 1, while 0.99 in every slot gives
		// 0.
		if (simultationData[i] == 1 || simultationData[j] == 1 || simultationData[k] == 1 || simultationData[l] == 1)
			simultationData[i2] = 1;
		else
			simultationData[i2] = 0;
	}
	
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_OR4");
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
	
	public final void setDialog(Or4BlockDialog or4BlockDialog) {
		dialog = or4BlockDialog;
	}
}
