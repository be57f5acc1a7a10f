package Control.blocks.dfsignal;

import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

/**
Implements a digital source block with some preset values.
*/
public class DfSignalBlock extends Block{
	static {Resources.getString("common.categoryIO");}
	private static String className ="Control.blocks.dfsignal.DfSignalBlock";
	static {BlockFactory.creators.put(className, new DfSignalBlockFactory());}
	/**
	 * Index of the chosen entry in the Simulate dialog's list (0 to 6, in the order applyName adds
	 * them); it is written to the output unchanged.
	 */
	int signalType = 0;//normal

	/**
	Create a defrost signal block
	*/
	public DfSignalBlock(){
		super();
		blockType  = 60;
		typeName = Resources.getString("S.IDS_DEFROST");
		name = Resources.getString("DfSignalBlock.name");
		initDefaults();
	}

	/**
	Create a defrost signal block with given image and alternate image
	@param image the image used to draw this block, when drawn normally
	@param altImage the alternate image of this block
	*/
	public DfSignalBlock(Image image, Image altImage){
		super();
		initDefaults();
		this.image = image;

		// No inputs: this block is a pure source with a single special output.
		addSpecialOutput(new DPoint(40.0,20.0), Resources.getString("common.Output"));
	}

	/**
	get the block's display name -- what it is known as in the library.
	@return the block's display name.
	*/
	@Override
	public final String getDisplayName(){return Resources.getString("DfSignalBlock.name");}

	private void initDefaults(){
		blockType  = 60;
		typeName = Resources.getString("S.IDS_DEFROST");
		name = Resources.getString("DfSignalBlock.name");
	}


	/**
	Return the output to the vector position
	@param locs table indicating locations in the value vector to write values
	@param vals vector of values to read inputs from and to write outputs to
	*/
	@Override
	public final void readValues(Hashtable locs, double[] vals){
		// Writes nothing unless the output exists.
		if(outputs.size()==1){
			InputSymbol o = (InputSymbol) outputs.elementAt(0);
			int ov = ((Integer) locs.get(o)).intValue();
			// Emitted as a number, e.g. the second list entry gives 1.0.
			vals[ov] = signalType;
		}
	}


	/**
	return a String descriptor of the Block, such as <i>Concat</i>
	@return the Block type. Used when looking up references.
	*/
	@Override
	public final String getTypeString(){
		return Resources.getString("S.IDS_DEFROST");
	}

	/**
	@return the number of bytes needed to store this block information
	*/
	@Override
	public final int getBinarySize(){
		return 1;
	}


	/**
	duplicates this block; returns a copy.
	@return a Block object, which is a copy of this block.
	*/
	@Override
	public final Block duplicate(){
		// signalType is copied, so the copy outputs the same value as this block.
		Block dupl = BlockFactory.create(className);
		((DfSignalBlock) dupl).signalType = signalType;
		dupl.setPosition(position);
		dupl.imageObserver = imageObserver;
		dupl.pageTitle = pageTitle;
		dupl.setName(this.name);
		return dupl;
	}

	/**
	Initialize this block's properties dialog and its Simulate dialog
	@param dialog the BlockNameDialog for this block's properties
	@param propertyDialog the Simulate dialog for this block
	*/
	public final void setDialogs(DfSignalBlockDialog dialog, DfSignalBlockSimDialog propertyDialog)
	{
		this.dialog = dialog;
		this.propertyDialog = propertyDialog;
	}


}
