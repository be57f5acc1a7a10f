/*
 * Models a diagram block with four outputs (Up, Down, Zero and Stay) that passes a one-shot choice
 * into a value array. OptimisationBlockDialog sets selectedOutput from the user's pick. readValues
 * later writes 1 to that output's slot and 0 to the others, then clears the choice so it applies
 * to one read only. The static initializer registers OptimisationBlockFactory under myNameKey, and
 * duplicate relies on that entry to build copies.
 */
package Control.blocks.optimisation;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class OptimisationBlock extends Block {

	private static String myNameKey;

	/**
	 * register with BlockFactory
	 */
	static {
		Resources.getString("common.categoryIO");
		myNameKey = "Control.blocks.optimisation.OptimisationBlock";
		// Registration happens when the class is initialized; BlockFactory.create(myNameKey) in
		// duplicate depends on this entry being present.
		BlockFactory.creators.put(myNameKey, new OptimisationBlockFactory());
	}


        /** index of the selected output,
	 * unless none was selected, in which case -1*/
	int selectedOutput = -1;

	/**
	 * Adds no outputs itself, and readValues acts only when exactly four outputs exist.
	 */
	public OptimisationBlock () {
		super();
		// 96 matches the kind returned by OptimisationBlockFactory.getKind.
		blockType =	96;
		typeName = Resources.getString("S.IDS_OPTIMISATION");
		name = Resources.getString("OptimisationBlock.name");  
		// A unique name is requested only while a drawing pane exists; otherwise the plain
		// resource name is kept.
		if(RDMControlEditor.drawingPane!=null) {
			name = RDMControlEditor.getCurrentDocument().uniqueBlockName(name,(RDMControlEditor.getCurrentDocument()). filePath); 	    		
		}
	}

        public OptimisationBlock(Image image, Image altImage){
		super();
		blockType =	96;
		typeName = Resources.getString("S.IDS_OPTIMISATION");
		name = Resources.getString("OptimisationBlock.name");
		if(RDMControlEditor.drawingPane!=null) {
			name = RDMControlEditor.getCurrentDocument().uniqueBlockName(name,(RDMControlEditor.getCurrentDocument()). filePath); 	    		
		}
		this.image = image;

                // The order of these calls fixes the indices the dialog stores in selectedOutput:
                // 0 Up, 1 Down, 2 Zero, 3 Stay. The pins sit at x 40, spaced 15 units apart
                // vertically.
                addOutput(new DPoint(40, 17), Resources.getString("common.Up"));

		addOutput(new DPoint(40, 32), Resources.getString("common.Down"));

		addOutput(new DPoint(40, 47), Resources.getString("common.Zero"));

		addOutput(new DPoint(40, 62), Resources.getString("common.Stay"));
	}


	public final String getDisplayName() {
		return Resources.getString("OptimisationBlock.name");
	}

	/**
	 * Writes 1 to the selected output's slot and 0 to the other three,
	 * then clears the selection.
	 */
	public final void readValues(Hashtable istable, double[] inputVals){

            // Precondition: istable must map each of the four output symbols to an Integer index
            // that lies within inputVals.
            if(outputs.size()==4){
                InputSymbol outputUp = (InputSymbol) outputs.elementAt(0);
                InputSymbol outputDown = (InputSymbol) outputs.elementAt(1);
                InputSymbol outputZero = (InputSymbol) outputs.elementAt(2);
                InputSymbol outputStay = (InputSymbol) outputs.elementAt(3);

                Integer upIndex = (Integer) istable.get(outputUp);
                Integer downIndex = (Integer) istable.get(outputDown);
                Integer zeroIndex = (Integer) istable.get(outputZero);
                Integer stayIndex = (Integer) istable.get(outputStay);

                int i0 = upIndex.intValue();
                int i1 = downIndex.intValue();
                int i2 = zeroIndex.intValue();
                int i3 = stayIndex.intValue();

                inputVals[i0]=0;        //they start at zero
                inputVals[i1]=0;
                inputVals[i2]=0;
                inputVals[i3]=0;

                // With selectedOutput at -1 (no choice, or already consumed by an earlier read)
                // all four slots stay 0. For example, selectedOutput 1 leaves Up, Zero and Stay at
                // 0 and sets Down to 1.
                if(selectedOutput==0){
                    inputVals[i0]=1;
                }else if(selectedOutput==1){
                    inputVals[i1]=1;
                }else if(selectedOutput==2){
                    inputVals[i2]=1;
                }else if(selectedOutput==3){
                    inputVals[i3]=1;
                }

                selectedOutput = -1;    //reset the selection
            }
	}


	public final String getTypeString(){
		return Resources.getString("S.IDS_OPTIMISATION");
	}

	public final Block duplicate() {
		Block duplicateBlock = BlockFactory.create(myNameKey);
		((Block)duplicateBlock).setPosition(position);
		//n.b. - have not copied input/output positions or connections!!
		((Block)duplicateBlock).imageObserver=imageObserver;
		((Block)duplicateBlock).pageTitle=pageTitle;
		// selectedOutput is not copied, so the duplicate starts with no pending selection.
		duplicateBlock.setName(name);
		//don't copy the image here either
		return duplicateBlock;
	}


	/**
	 *  also attach the property dialog
	 */
    public final void attach(BlockDialogs blockDialogs, OptimisationBlockDialog propertyDialog){
    	// Both fields are inherited from Block; the property dialog is what sets selectedOutput
    	// through its actionPerformed.
    	this.dialog = blockDialogs;
    	this.propertyDialog = propertyDialog;
    }

}
