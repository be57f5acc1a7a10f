/*
 * Registers a two-input minimum block with the block factory when the class loads, and on each
 * evaluation writes the smaller of its two input values into the buffer slot of its single output.
 * MinBlockFactory builds instances through the image constructor, which creates the two input
 * ports and one output port that readValues expects, and duplicate looks up the factory that the
 * static initializer registered.
 */
package Control.blocks.min;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class MinBlock extends Block {
	private static String className;

	static{
		Resources.getString("common.categoryMathematical");
		className="Control.blocks.min.MinBlock";
		// Runs once when the class loads, so the key is already present before any instance can
		// call duplicate.
		BlockFactory.creators.put(className,new MinBlockFactory());
	}

	public MinBlock() {
		blockType=24;
		typeName=Resources.getString("S.IDS_MIN");
		name=Resources.getString("MinBlock.name");

		initialize();
	}

	public MinBlock(Image normalImage,Image hoverImage){
		initialize();
		image=normalImage;

		addSpecialInput(new DPoint(3,10),Resources.getString("common.Input1"));
		addSpecialInput(new DPoint(3,30),Resources.getString("common.Input2"));
		addSpecialOutput(new DPoint(40,20),Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName(){
		return Resources.getString("MinBlock.name");
	}

	private void initialize(){
		blockType=24;
		typeName=Resources.getString("S.IDS_MIN");
		name=Resources.getString("MinBlock.name");
	}

	@Override
	public final void readValues(Hashtable table,double[] rbuffer){
		// The table maps each port symbol to its index in rbuffer, so values 3.5 and -2 at the two
		// input slots write -2 to the output slot. With fewer or more than two inputs nothing is
		// written.
		if(inputs.size()!=2){return ;}

		OutputSymbol i1;
		OutputSymbol i2;
		int r1;
		int r2;
		double minVal;

		i1=(OutputSymbol)inputs.elementAt(0);
		i2=(OutputSymbol)inputs.elementAt(1);
		r1=((Integer)table.get(i1)).intValue();
		r2=((Integer)table.get(i2)).intValue();

		minVal=Math.min(rbuffer[r1],rbuffer[r2]);
		if(outputs.size()==1){
			rbuffer[((Integer)table.get((InputSymbol)outputs.elementAt(0))).intValue()]=minVal;
		}
	}

	@Override
	public final String getTypeString(){
		return Resources.getString("S.IDS_MIN");
	}

	@Override
	public final Block duplicate(){
		Block o=BlockFactory.create(className);
		o.setPosition(position);
		o.imageObserver=imageObserver;
		o.pageTitle=pageTitle;
		o.setName(name);

		return o;
	}

	public final void setDialog(MinBlockDialog d){
		dialog=d;
	}
}
