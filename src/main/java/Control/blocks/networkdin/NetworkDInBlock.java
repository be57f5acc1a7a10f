/*
 * Defines a block drawn with the label "NET" and two outputs; readValues copies their integer
 * values into a shared value array. Loading the class registers its factory under CLASS_NAME,
 * which duplicate relies on. toXml writes the type, broadcast flag and page data, plus an index
 * taken from a same-named block of the same type on the page, and the name/device/value
 * parameters. setDialogs attaches the two dialogs.
 */
package Control.blocks.networkdin;

import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.DrawingPane;
import Control.Block;
import Control.BlockFactory;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Network input block.
 */
public class NetworkDInBlock extends Block
{
	private static String CLASS_NAME;
	/**
	 * Runs once when the class loads and registers a factory under the fully qualified name, so
	 * that BlockFactory.create(CLASS_NAME) can build this block type.
	 */
	static
	{
		final String catName = Resources.getString("common.category");
		CLASS_NAME = "Control.blocks.networkdin.NetworkDInBlock";
		BlockFactory.creators.put(CLASS_NAME,new NetworkDInBlockFactory());	// and add to hashtable
	}
	
	/**
	 * Builds a block with no outputs; only the image constructor adds the two output points.
	 */
	public NetworkDInBlock()
	{
		blockType = 53;
		typeName = Resources.getString("S.IDS_NETWORKDIN");
		name = Resources.getString("NetworkDInBlock.name");
		
		initialize();
	}

	public NetworkDInBlock(final Image defImage, final Image selImage) 
	{
		initialize();
		
		image = defImage;
		
		// Output order matters: in readValues the first output reads values[0], and the second,
		// labelled with the timeout string, reads values[1].
		final DPoint outLoc1 = new DPoint(40, 11);
		 
		addOutput(outLoc1,Resources.getString("common.Output"));
		
		final DPoint outLoc2 = new DPoint(40, 28);
		
		addOutput(outLoc2,Resources.getString("RDMControlEditorDialog.timeoutLabel"));
	}

	@Override
	public final String getDisplayName()
	{
		return Resources.getString("NetworkDInBlock.name");
	}
	
	private void initialize()
	{
		blockType = 53;
		typeName = Resources.getString("S.IDS_NETWORKDIN");
		name = Resources.getString("NetworkDInBlock.name");
		// Without a drawing pane the plain default name is kept; otherwise the current document
		// supplies a unique variant of it for its file path.
		if (RDMControlEditor.drawingPane != null) {
			name = RDMControlEditor.getCurrentDocument().uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
		}

	}

	boolean broadcast = false; // broadcast or not
	String deviceName = "";
	String valueName = "";

	/**
	 * Holds one entry per output, in the order the outputs were added. It has two slots, so a
	 * third output would make readValues index past the array.
	 */
	int[] values = new int[2];

	@Override
	public final void readValues(final Hashtable table, final double[] allValues)
	{
		// copy each output's value into the shared array at the output's index
		for(int curOut = 0; curOut < outputs.size(); curOut++)
		{
			// The table maps each output symbol to its slot in allValues, and a negative slot
			// skips the write. For example, values {1, 0} with slots 4 and -1 set allValues[4] to
			// 1.0 and skip the second output; a symbol missing from the table fails when null is
			// unboxed.
			final int index = ((Integer) table.get((InputSymbol) outputs.elementAt(curOut))).intValue();
			final int val = values[curOut];
			if (index >= 0)
				allValues[index] = val;
		}
	}

    @Override
    public final void paint(final Graphics g, final double scaleVal)
    {
    	super.paint(g, scaleVal);
        	
    	g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
    	// The branches are tested in descending order and their ranges share endpoints, so a
    	// boundary value takes the larger font: exactly 0.9 gets b10Font and 0.5 gets b6Font.
    	// Scales above 1.0 or below 0 set no font and keep the Graphics object's current one.
    	if(scaleVal == 1.0)
    	{
    		g.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));
    	}
    	else if (scaleVal >= 0.9 && scaleVal <= 1.0)
    	{
    		g.setFont(Resources.getFont(Resources.getString("S.b10Font")));
    	}
    	else if (scaleVal >= 0.8 && scaleVal <= 0.9)
    	{
    		g.setFont(Resources.getFont(Resources.getString("S.b9Font")));
   		}
    	else if (scaleVal >= 0.7 && scaleVal <= 0.8)
    	{
	    	g.setFont(Resources.getFont(Resources.getString("S.b8Font")));
    	}
    	else if (scaleVal >= 0.6 && scaleVal <= 0.7)
    	{
	    	g.setFont(Resources.getFont(Resources.getString("S.b7Font")));
    	}
    	else if (scaleVal >= 0.5 && scaleVal <= 0.6)
    	{
	    	g.setFont(Resources.getFont(Resources.getString("S.b6Font")));
    	}
    	else if (scaleVal >= 0.4 && scaleVal <= 0.5)
    	{
			g.setFont(Resources.getFont(Resources.getString("S.b5Font")));
		}
		else if (scaleVal >= 0.3 && scaleVal <= 0.4)
		{
			g.setFont(Resources.getFont(Resources.getString("S.b4Font")));
		}
		else if (scaleVal >= 0.2 && scaleVal <= 0.3)
		{
			g.setFont(Resources.getFont(Resources.getString("S.b3Font")));
		}
		else if (scaleVal >= 0.15 && scaleVal <= 0.2)
		{
			g.setFont(Resources.getFont(Resources.getString("S.b2Font")));
		}
		else if (scaleVal >= 0.1 && scaleVal <= 0.15)
		{
			g.setFont(Resources.getFont(Resources.getString("S.b1Font")));
		}
		else if (scaleVal >= 0.0 && scaleVal <= 0.1)
		{
			g.setFont(Resources.getFont(Resources.getString("S.b0Font")));
		}
    	// Translating to the block's scaled position lets the label use block-local coordinates.
    	// At scale 0.5 and position (100, 40), the origin moves to (50, 20) and "NET" is drawn at
    	// (6, 17); the reverse translate afterwards restores the origin for later painting.
    	g.translate((int) (this.position.xCoord * scaleVal),
	    				(int) (this.position.yCoord * scaleVal));

		g.drawString("NET", ((int) (scaleVal* 12)), (((int) (scaleVal* 34))));
        
    	g.translate((int) -(this.position.xCoord * scaleVal),((int) -(this.position.yCoord * scaleVal)));
    }
    
    @Override
    public final String getTypeString()
    {
    	return Resources.getString("S.IDS_NETWORKDIN");
    }
	
	@Override
	public final int getBinarySize()
	{	
		return 1;
	}

	@Override
	public final Block duplicate()
	{
		// Only the fields copied below carry over; index and the values array keep whatever the
		// factory-made block starts with.
		NetworkDInBlock dupBlock = (NetworkDInBlock) BlockFactory.create(CLASS_NAME);
			
		// copy the data elements
		
		dupBlock.setPosition(this.position);
		
		dupBlock.imageObserver = this.imageObserver;
		
		dupBlock.pageTitle = this.pageTitle;
		
		dupBlock.setName(this.name);
		
		dupBlock.broadcast = this.broadcast;
		
		dupBlock.deviceName = this.deviceName;
		
		dupBlock.valueName = this.valueName;
		
		return dupBlock;
	}

	@Override
	public final String toXml(final Hashtable table)
	{
		String returnText;
		Vector<Block> inputBlocks = new Vector<Block> ();
		int indexNo = -1;
		StringBuffer buffer = new StringBuffer();
		Block tempBlock;
		// imageObserver must be a DrawingPane, because its document's file path selects the blocks
		// on the same page.
		DrawingPane drawPanel = (DrawingPane) this.imageObserver;
		Vector pageBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(drawPanel.document.dataModel.filePath);
		for (int ib = 0; ib <pageBlocks.size(); ib++) {
			tempBlock = (Block) pageBlocks.elementAt(ib);
			// Collects the page's blocks whose type is in this fixed set of codes; 53 is this
			// block's own type.
			if (tempBlock.blockType == 21
				|| tempBlock.blockType == 61
				|| tempBlock.blockType == 71
				|| tempBlock.blockType == 113
				|| tempBlock.blockType == 53
				|| tempBlock.blockType == 54
				|| tempBlock.blockType == 66
				|| tempBlock.blockType == 60) {
				inputBlocks.add((Block) tempBlock);
			}
		}

		// Among blocks with the same type and name, the last one in page order whose index is not
		// -1 supplies indexNo, and that block can be this one. With no match, the index attribute
		// is left out.
		for (int ib = 0; ib < inputBlocks.size(); ib++) {
			tempBlock = (Block) inputBlocks.get(ib);
			if(tempBlock.blockType==this.blockType) {
				if(tempBlock.name.equals(this.name))					{
					if (tempBlock.index != -1 ) {
						indexNo = tempBlock.index;
					}
				}
			}
		}
		
		// The broadcast flag is written as 1 or 0.
		buffer.append("<block type=\""+this.blockType+"\" broadcast=\""+(this.broadcast?1:0)+"\"");
		DrawingPane pane = (DrawingPane) this.imageObserver;
		buffer.append(" pageName=\""+Resources.escapeXml(pane.filePath)+"\"");
		buffer.append(" pageIndex=\""+this.pageIndex+"\"");
		
		if (indexNo != -1) {
			buffer.append(" index=\""+ indexNo +"\"");
		}
		
		buffer.append(">\n");
	
		buffer.append("<typeString>"+Resources.getString("S.IDS_NETWORKDIN")+"</typeString>\n");
		
		// inputs
		buffer.append(this.inputsToXml(table));
	
		// outputs
		buffer.append(this.outputsToXml(table));

		// parameters
		buffer.append("<parameters>\n");
		// Names go through escapeXml so that characters such as & or < do not break the markup.
		buffer.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
		buffer.append("<deviceName>" + Resources.escapeXml(this.deviceName) +"</deviceName>" );
		buffer.append("<valueName>" + Resources.escapeXml(this.valueName) +"</valueName>" );
		buffer.append("</parameters>\n");
		
		// layout
		buffer.append(this.toLayoutXml());

		buffer.append(this.connectionsToXml(table));
		
		returnText = buffer.toString();
		
		return returnText;
	}
	
	/**
	 * The sim dialog is stored as propertyDialog and the other as dialog.
	 */
	public final void setDialogs(final NetworkDInBlockDialog d, final NetworkDInBlockSimDialog sd)
	{	dialog = d;
	    propertyDialog = sd;
    }
}
