/*
 * Turns a numeric signal into three pulse outputs, an edge output plus a rising or a falling
 * output, each set to 1 for one evaluation whenever the input differs from the value seen on the
 * previous call. The static initializer registers a factory under the class's full name, and
 * duplicate builds its copy through that registration. The only state kept between evaluations is
 * the previous input sample, held separately by each block.
 */
package Control.blocks.digitaledge;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.Resources;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class DigitalEdgeBlock extends Block {
/**
 * Previous sample, starting at 0, so a first positive input counts as a rising edge and a first
 * negative one as a falling edge.
 */
private double lastInput=0;
static private String blockClassName;

static {
	Resources.getString("common.category");
	blockClassName="Control.blocks.digitaledge.DigitalEdgeBlock";
	BlockFactory.creators.put(blockClassName, new DigitalEdgeBlockFactory());
}

/**
 * Builds the block with no pins; readValues returns at once for such a block because it requires
 * exactly one input and three outputs.
 */
public DigitalEdgeBlock() {
	super();
	blockType=87;
	typeName=Resources.getString("S.IDS_DIGITAL_EDGE");
	name=Resources.getString("DigitalEdgeBlock.name");
}
/**
 * Pin order matters: readValues takes input 0 as the signal and outputs 0, 1 and 2 as edge, rising
 * and falling. blockType 87 matches the kind the factory reports.
 */
public DigitalEdgeBlock(Image iImage, Image aImage) {
	super();
	blockType=87;
	typeName=Resources.getString("S.IDS_DIGITAL_EDGE");
	name=Resources.getString("DigitalEdgeBlock.name");
	image=iImage;
	addOutput(new DPoint(40,10),Resources.getString("common.edgeIO"));
	addOutput(new DPoint(40,30),Resources.getString("common.risingIO"));
	addOutput(new DPoint(40,50),Resources.getString("common.fallingIO"));
	addInput(new DPoint(0,30),Resources.getString("common.Signal"));
}
public String getDisplayName() {
	return Resources.getString("DigitalEdgeBlock.name");
}
/**
 * Each pin symbol is looked up in symIndices to find its slot in values, so all four must be
 * present there. The outputs are cleared and then set by comparing with lastInput: starting from
 * 0, inputs 2, 2 and 0.5 give edge 1, 0, 1, rising 1, 0, 0 and falling 0, 0, 1.
 */
public void readValues(Hashtable symIndices,double[] values) {
	if ((inputs.size()!=1) || (outputs.size()!=3)) return;
	OutputSymbol inSym=(OutputSymbol)inputs.elementAt(0);
	InputSymbol sym=(InputSymbol)outputs.elementAt(0);
	InputSymbol risingSym=(InputSymbol)outputs.elementAt(1);
	InputSymbol fallingSym=(InputSymbol)outputs.elementAt(2);
	int inIndex=(int)(((Integer)symIndices.get(inSym)).intValue());		
	int index=(int)(((Integer)symIndices.get(sym)).intValue());
	int risingIndex=(int)(((Integer)symIndices.get(risingSym)).intValue());
	int fallingIndex=(int)(((Integer)symIndices.get(fallingSym)).intValue());
	double input=values[inIndex];
	values[index]=0;
	values[risingIndex]=0;
	values[fallingIndex]=0;
	if (input>lastInput)
	{
		values[index]=1;
		values[risingIndex]=1;
	}
	else if (input < lastInput)
	{
		values[index]=1;
		values[fallingIndex]=1;
	}
	lastInput=input;
}
public String getTypeString() {
	return Resources.getString("S.IDS_DIGITAL_EDGE");
}
/**
 * The copy is built through the factory registered under blockClassName, so it gets whatever pins
 * that factory gives; only position, image observer, page title and name are copied, and lastInput
 * is not carried over.
 */
public Block duplicate() {
	Block bl=BlockFactory.create(blockClassName);
	bl.setPosition(position);
	bl.imageObserver=imageObserver;
	bl.pageTitle=pageTitle;
	bl.setName(name);
	return bl;
}
public int getBinarySize() {
	return 1;
}
public final void setOwner(BlockDialogs dlg){
	dialog=dlg;
}

}
