/*
 * Computes the mean of four connected input signals and writes it to one output each time
 * readValues runs. Loading the class registers an Average4BlockFactory under the class-name
 * string. duplicate passes that same string to BlockFactory.create, then copies over position,
 * image observer, page title and name. The image constructor lays out four input pins and one
 * output pin, while the no-argument constructor sets only the type and name fields.
 */
package Control.blocks.average4;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class Average4Block extends Block {
	
	/**
	 * Key under which the static block registers the factory, and which duplicate passes to
	 * BlockFactory.create.
	 */
	private static String className;
	static {
		Resources.getString ("common.categoryMathematical");
		className = "Control.blocks.average4.Average4Block";
		BlockFactory.creators.put (className, new Average4BlockFactory ());
	}

	public Average4Block(){
		this.blockType = 32;
    	this.typeName = Resources.getString ("S.IDS_AVERAGE4");
    	this.name = Resources.getString ("Average4Block.name");
		initialize();
	}
	
	public Average4Block(Image i, Image s) {
		initialize();
		this.image = i;
		addSpecialInput(new DPoint(5, 5), Resources.getString ("common.Input1"));
		addSpecialInput(new DPoint(1, 18), Resources.getString ("common.Input2"));
		addSpecialInput(new DPoint(1, 33), Resources.getString ("common.Input3"));
		addSpecialInput(new DPoint(5, 45), Resources.getString ("common.Input4"));
		addSpecialOutput(new DPoint(40, 25), Resources.getString ("common.Output"));
	}
	
	@Override
	public final String getDisplayName(){
		return Resources.getString ("Average4Block.name");
	}
	
	
	private void initialize(){
		this.blockType = 32;
    	this.typeName = Resources.getString ("S.IDS_AVERAGE4");
    	this.name = Resources.getString ("Average4Block.name");

	}
	
	@Override
	public final void readValues(Hashtable ht, double [] valuesRead) {
		
		// Acts only when exactly four inputs are wired; any other count leaves valuesRead
		// untouched. Each input is the upstream OutputSymbol, and ht maps it to its slot in
		// valuesRead; a symbol missing from ht makes the Integer unboxing throw.
		if (this.inputs.size() == 4) {
			OutputSymbol os0 = (OutputSymbol) this.inputs.elementAt(0);
			OutputSymbol os1 = (OutputSymbol) this.inputs.elementAt(1);
			OutputSymbol os2 = (OutputSymbol) this.inputs.elementAt(2);
			OutputSymbol os3 = (OutputSymbol) this.inputs.elementAt(3);
			int index0 = ((Integer) ht.get(os0)).intValue();
			int index1 = ((Integer) ht.get(os1)).intValue();
			int index2 = ((Integer) ht.get(os2)).intValue();
			int index3 = ((Integer) ht.get(os3)).intValue();
			
			// The sum is a double, so dividing by 4 keeps the fraction: inputs 1, 2, 3 and 6 give
			// 12 / 4 = 3.0.
			double result = (valuesRead[index0] + valuesRead[index1] + valuesRead[index2] + valuesRead[index3]) / 4;
			
			// The result is stored only if exactly one output is connected; otherwise it is
			// computed and then dropped.
			if (this.outputs.size() == 1) {
				InputSymbol is0 = (InputSymbol) this.outputs.elementAt(0);
				int index4 = ((Integer) ht.get(is0)).intValue();
				valuesRead[index4] = result;
			}
		}
	}
	
	@Override
	public final String getTypeString() {
		return Resources.getString ("S.IDS_AVERAGE4");
	}
	
	@Override
	public final Block duplicate() {
		Block result = BlockFactory.create(Average4Block.className);
		result.setPosition(super.position);
		result.imageObserver = super.imageObserver;
		result.pageTitle = super.pageTitle;
		result.setName(super.name);
		return result;
	}

    public final void setListener(BlockDialogs l){
    	this.dialog = l;
    }

}
