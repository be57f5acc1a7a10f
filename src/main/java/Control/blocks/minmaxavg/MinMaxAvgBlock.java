/*
 * Registers a block that takes eight value inputs, each paired with a validity flag, and on each
 * evaluation writes the minimum, maximum and mean of the flagged values to its three outputs. The
 * image constructor creates the sixteen inputs in value/flag order and the three outputs in min,
 * max, avg order, which is exactly the layout that readValues indexes by position. duplicate and
 * the factory lookups both rely on the MinMaxAvgBlockFactory that the static initializer
 * registers.
 */
package Control.blocks.minmaxavg;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class MinMaxAvgBlock extends Block {
	private static String className;

	static{
		Resources.getString("common.categoryIO");
		className="Control.blocks.minmaxavg.MinMaxAvgBlock";
		BlockFactory.creators.put(className,new MinMaxAvgBlockFactory());
	}

	public MinMaxAvgBlock() {
		blockType=68;
		typeName=Resources.getString("S.IDS_MINMAXAVG");
		name=Resources.getString("MinMaxAvgBlock.name");

		initialize();
	}

	public MinMaxAvgBlock(Image normalImage,Image hoverImage){
		initialize();
		image=normalImage;

		addSpecialInput(new DPoint(0,10),Resources.getString("common.Input1"));
		addInput(new DPoint(0,25),Resources.getString("common.Valid1"));
		addSpecialInput(new DPoint(0,40),Resources.getString("common.Input2"));
		addInput(new DPoint(0,55),Resources.getString("common.Valid2"));
		addSpecialInput(new DPoint(0,70),Resources.getString("common.Input3"));
		addInput(new DPoint(0,85),Resources.getString("common.Valid3"));
		addSpecialInput(new DPoint(0,100),Resources.getString("common.Input4"));
		addInput(new DPoint(0,115),Resources.getString("common.Valid4"));
		addSpecialInput(new DPoint(0,130),Resources.getString("common.Input5"));
		addInput(new DPoint(0,145),Resources.getString("common.Valid5"));
		addSpecialInput(new DPoint(0,160),Resources.getString("common.Input6"));
		addInput(new DPoint(0,175),Resources.getString("common.Valid6"));
		addSpecialInput(new DPoint(0,190),Resources.getString("common.Input7"));
		addInput(new DPoint(0,205),Resources.getString("common.Valid7"));
		addSpecialInput(new DPoint(0,220),Resources.getString("common.Input8"));
		addInput(new DPoint(0,235),Resources.getString("common.Valid8"));
		addSpecialOutput(new DPoint(40,100),Resources.getString("common.Min"));
		addSpecialOutput(new DPoint(40,125),Resources.getString("common.Max"));
		addSpecialOutput(new DPoint(40,155),Resources.getString("common.Avg"));
	}

	@Override
	public final String getDisplayName(){
		return Resources.getString("MinMaxAvgBlock.name");
	}

	private void initialize(){
		blockType=68;
		typeName=Resources.getString("S.IDS_MINMAXAVG");
		name=Resources.getString("MinMaxAvgBlock.name");
	}

	@Override
	public final void readValues(Hashtable table,double[] rbuffer){
		// A block whose port counts differ from 16 inputs and 3 outputs leaves the buffer
		// untouched.
		if((inputs.size()!=16)||(outputs.size()!=3)){return ;}

		// Read the table
		OutputSymbol[] i=new OutputSymbol[16];
		for(int a=0;a<16;a++){
			i[a]=(OutputSymbol)inputs.elementAt(a);
		}
		InputSymbol[] o=new InputSymbol[3];
		for(int a=0;a<3;a++){
			o[a]=(InputSymbol)outputs.elementAt(a);
		}
		// Lookup indexes in the table
		int[] is=new int[16];
		for(int a=0;a<16;a++){
			is[a]=((Integer)table.get(i[a])).intValue();
		}
		int[] os=new int[3];
		for(int a=0;a<3;a++){
			os[a]=((Integer)table.get(o[a])).intValue();
		}
		// Pull the input values from the referenced buffer positions
		double[] iv=new double[16];
		double[] ov=new double[3];
		for(int a=0;a<16;a++){
			iv[a]=rbuffer[is[a]];
		}
		// Default value for outputs that get no valid input
		for(int a=0;a<3;a++){
			// This value is what all three outputs receive when no flag is nonzero, because min
			// and max start from the same value and the average is only overwritten when at least
			// one input is valid.
			ov[a]=-1.999999999e9;
		}
		// Process algorithms; even slots hold values, odd slots their valid flags
		int first;
		// Min
		first=0;
		double mind=-1.999999999e9;
		for(int a=0;a<8;a++){
			// A flag counts as valid when it is nonzero, and the first valid value seeds the
			// running result so the default is never compared against. Example: values 4, 7, 1
			// with flags 1, 0, 1 and all other flags 0 give min 1, max 4 and average 2.5.
			if((iv[(a<<1)+1])!=0){
				if(first==0){
					first=1;
					mind=iv[a<<1];
				}
				else{
					if(iv[a<<1]<mind){mind=iv[a<<1];}
				}
			}
		}
		ov[0]=mind;
		// Max
		first=0;
		double maxd=-1.999999999e9;
		for(int a=0;a<8;a++){
			if((iv[(a<<1)+1])!=0){
				if(first==0){
					first=1;
					maxd=iv[a<<1];
				}
				else{
					if(iv[a<<1]>maxd){maxd=iv[a<<1];}
				}
			}
		}
		ov[1]=maxd;
		// Avg
		double sumd=0;
		int valid=0;
		for(int a=0;a<8;a++){
			if((iv[(a<<1)+1])!=0){
				sumd+=iv[a<<1];
				valid++;
			}
		}
		// Without this check a zero count would give 0/0, which is NaN.
		if(valid!=0){
			ov[2]=sumd/(double)valid;
		}

		// Push values back to reference buffer positions
		for(int a=0;a<3;a++){
			// Outputs are written only after every input has been copied into iv, so an output
			// slot that shares a buffer index with an input cannot change this evaluation.
			rbuffer[os[a]]=ov[a];
		}
	}

	@Override
	public final String getTypeString(){
		return Resources.getString("S.IDS_MINMAXAVG");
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

	public final void setDialog(BlockDialogs d){
		dialog=d;
	}
}
