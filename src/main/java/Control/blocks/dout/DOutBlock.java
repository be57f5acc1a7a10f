/*
 * Models a digital output block in a block diagram: it draws, saves and copies a block that drives
 * either a fixed board output or a network value. Its mode is the text outputMode. getOutputMode
 * saves the resource key that matches this text, so call it after each mode change. It uses that
 * key to return the text again while RDMControlEditor.stopped is set. The two applyPhysicalIO
 * methods scan the current document's physicalIOs for a free output, point the block at it, and
 * record the block in the document's shared outputScaling table. Before that record is added,
 * removeConnections drops every other block mapped to the same board and output pair, so each pair
 * has at most one block.
 */
package Control.blocks.dout;

import Control.DPoint;
import Control.IntStringPairB;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.DrawingPane;
import Control.Block;
import Control.BlockFactory;
import Control.BoardIoNames;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * D Out  function block.
 */
public class DOutBlock extends Block {

  /** Key used to register this block type in BlockFactory */
  private static String registryKey;
  /** output mode for the dout block */
  private String outputMode = Resources.getString("S.IDS_NETWORK");
  /** resource key of the output mode */
  private String outputModeKey = null;
  /** device name */
  String deviceName = "";
  /** value name */
  String valueName = "";
  /** board number for fixed output */
  public int boardNum = -1;
  /** output number on the board for fixed output */
  public int outputNum = -1;
  /** board name for fixed output */
  public String boardName = Resources.getString("S.IDS_DATAMANAGER");
  /** Whether the output is inverted. */
  boolean invert = false;
  /** Whether the block is internal; internal blocks may be deleted. */
  public boolean internal = false;
  /** Broadcast flag written with the block. */
  boolean broadcast = false;
  /**
   * Physical I/O record chosen by applyPhysicalIO; applyPhysicalIOById and duplicate leave it
   * untouched.
   */
  public PhysicalIOInfo ioInfo = null;
  /** I/O type labels this block accepts */
   private Vector ioTypes = new Vector();

  static {
    Resources.getString("common.categoryIO");
    // Runs once at class load, so BlockFactory.create(registryKey), which duplicate uses, can
    // build this type through DOutBlockFactory.
    registryKey = "Control.blocks.dout.DOutBlock";
    BlockFactory.creators.put(registryKey, new DOutBlockFactory());
  }

  /**
   * Creates a block without an image.
   */
  public DOutBlock() {
    blockType = 8;
    typeName = Resources.getString( "S.IDS_DOUT" );
    name = Resources.getString( "DOutBlock.name" );
    // init sets the same type and name again. It may then make the name unique and switch the mode
    // to fixed.
    init();
  }

  /**
   * Creates a block with its image and one input.
   */
  public DOutBlock( Image img, Image hoverImage ) {
   
    // This constructor sets type and name only through init.
    init();
    image = img;

    // The single input sits 20 units below the block's top-left corner.
    addInput( new DPoint( 0.0, 20.0 ), Resources.getString("common.Input"));
    
    // Only this constructor fills ioTypes. If the list stays empty, as after the no-argument
    // constructor, isAvailableFor rejects every output.
    ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_RELAY"));
  }

    /**
	 * Check the physical IO table for a suitable output on the first
	 * board that has one and point the given block at it.
	 */
	public final DOutBlock applyPhysicalIO(DOutBlock dOutBlock,boolean currentBoardOnly) {
		// Boards 0 to 13 are tried in order. Only the first board that has at least one available
		// output is processed; the method returns after scanning it.
		for(int i=0;i<14;i++){
		   boolean boardBool = false;
            Vector vtIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
        	for (int k = 0; k < vtIOs.size() && !boardBool; k++)
        	{
        		PhysicalIOInfo info = (PhysicalIOInfo) vtIOs.elementAt(k);
        		if (info != null && info.board == i && isAvailableFor(info,this))
        			boardBool = true;
        	}
	      	// Boards with no free, matching output are skipped. For example, if board 0 has none
	      	// and board 1 has one, work starts at i = 1.
	      	if(!boardBool)
	      	   continue;
			
				String pinBoard = Integer.toString(i);
				if(pinBoard == null) 
				   return dOutBlock;
				// intBoard always equals i; the string round trip changes nothing.
				int intBoard = Integer.parseInt(pinBoard);
				BoardIoNames boardName=null;
				int Endboard = RDMControlEditor.getCurrentDocument().getBoardType(intBoard);
		      	
		      		boardName=RDMControlEditor.getBoardTypeById(Endboard);
	      		
	      		// An unknown board type ends the search with the block unchanged; later boards are
	      		// not tried.
	      		if(boardName==null){
	      		    return dOutBlock;
	      		}
	      		
	      		Vector ioss = RDMControlEditor.getCurrentDocument().physicalIOs;
	      		
	      	// Walks the outputs of the chosen board. The first one that passes isAvailableFor and
	      	// reaches a break decides the assignment.
	      	for (int j = 0; j < ioss.size(); j++)
	      	{
		      		PhysicalIOInfo infos = (PhysicalIOInfo) ioss.elementAt(j);
		      		if (infos != null && infos.board == intBoard && isAvailableFor(infos,this))
		      		{
		      		int boardType1 = RDMControlEditor.getCurrentDocument().getBoardType(intBoard);
			        boardName = RDMControlEditor.getBoardTypeById(boardType1);
							if (currentBoardOnly)
							{
							// With currentBoardOnly, both branches end the scan at the first
							// available output. On the page whose path equals the document path,
							// only ioInfo is set, and the existing board and output numbers are
							// registered again. On any other page, the block is pointed at the new
							// output.
							if(RDMControlEditor.getCurrentDocument().filePath.equals(pageTitle))        
							{
							   dOutBlock.ioInfo = RDMControlEditor.getCurrentDocument().findPhysicalIO(intBoard,infos.displayName,Resources.getString("S.IDS_OUTPUT"));//save the info
							   // Clears other blocks holding this board and output pair before the
							   // put. The put replaces any earlier entry for this block, because
							   // the block itself is the key.
							   removeConnections(RDMControlEditor.getCurrentDocument().outputScaling,Integer.toString(dOutBlock.boardNum),Integer.toString(dOutBlock.outputNum));
							   RDMControlEditor.getCurrentDocument().outputScaling.put(dOutBlock,new IntStringPairB(dOutBlock.boardNum,dOutBlock.outputNum)); //make mapping for new blocks too
							   break;
							}
							
							else if(!RDMControlEditor.getCurrentDocument().filePath.equals(pageTitle))        
							{
							   PhysicalIOInfo blockIOInfo = RDMControlEditor.getCurrentDocument().findPhysicalIO(intBoard,infos.displayName,Resources.getString("S.IDS_OUTPUT"));//save the info
												dOutBlock.outputNum = blockIOInfo.index;
								        dOutBlock.boardNum = blockIOInfo.board;
								        dOutBlock.boardName = boardName.title;
												dOutBlock.ioInfo = blockIOInfo;
												removeConnections(RDMControlEditor.getCurrentDocument().outputScaling,Integer.toString(dOutBlock.boardNum),Integer.toString(dOutBlock.outputNum));
												RDMControlEditor.getCurrentDocument().outputScaling.put(dOutBlock,new IntStringPairB(dOutBlock.boardNum,dOutBlock.outputNum)); //make mapping for new blocks too
									      break;
						    }
							}
						    
						    // When this block's board differs from the candidate's board, the
						    // target's numbers are cleared to -1. They stay at -1 if no later
						    // output on this board gets assigned.
						    if(this.boardNum != infos.board)
					      {
									dOutBlock.outputNum =-1;  
									dOutBlock.boardNum =-1;                                                             
								}
								
					      // A different output index is taken at once.
					      if(this.outputNum != infos.index)
					      {
					            PhysicalIOInfo blockIOInfo = RDMControlEditor.getCurrentDocument().findPhysicalIO(intBoard,infos.displayName,Resources.getString("S.IDS_OUTPUT"));//save the info
							        dOutBlock.outputNum = blockIOInfo.index;
							        dOutBlock.boardNum = blockIOInfo.board;
							        dOutBlock.boardName = boardName.title;
											dOutBlock.ioInfo = blockIOInfo;
											removeConnections(RDMControlEditor.getCurrentDocument().outputScaling,Integer.toString(dOutBlock.boardNum),Integer.toString(dOutBlock.outputNum));
											RDMControlEditor.getCurrentDocument().outputScaling.put(dOutBlock,new IntStringPairB(dOutBlock.boardNum,dOutBlock.outputNum)); //make mapping for new blocks too
											break;
						  }
					    else if(this.outputNum == infos.index)
					    {
					       // The same index is reassigned only for a block on another page.
					       // Otherwise the scan moves to the next free output. For example, with
					       // outputNum 3 on the document's own page, index 3 is passed over.
					       if(!RDMControlEditor.getCurrentDocument().filePath.equals(pageTitle))
					       {
									     PhysicalIOInfo blockIOInfo = RDMControlEditor.getCurrentDocument().findPhysicalIO(intBoard,infos.displayName,Resources.getString("S.IDS_OUTPUT"));//save the info
					        dOutBlock.outputNum = blockIOInfo.index;
					        dOutBlock.boardNum = blockIOInfo.board;
					        dOutBlock.boardName = boardName.title;
								  dOutBlock.ioInfo = blockIOInfo;
								  removeConnections(RDMControlEditor.getCurrentDocument().outputScaling,Integer.toString(dOutBlock.boardNum),Integer.toString(dOutBlock.outputNum));
								  RDMControlEditor.getCurrentDocument().outputScaling.put(dOutBlock,new IntStringPairB(dOutBlock.boardNum,dOutBlock.outputNum)); //make mapping for new blocks too
								  break;
							}
							}
			}	
			}
			// Reached after scanning the first usable board, whether or not an output was
			// assigned.
			return dOutBlock;
		}
		// No board from 0 to 13 had an available output.
		return dOutBlock;
	}

	private boolean isAvailableFor(PhysicalIOInfo info, DOutBlock block) { 
		// An output qualifies only if it is an output, its mode is the unused label, and its label
		// is in this block's ioTypes. The document must also hold no output mapping for the given
		// block at that board and index.
		return ((info != null) && info.isOutput() && info.mode.equals(Resources.getString("S.IDS_MODE_UNUSED")) 
				&& ((ioTypes.indexOf(RDMControlEditor.getCurrentDocument().getOutputLabel(info.board,info.index)) >= 0) && !
				RDMControlEditor.getCurrentDocument().hasOutputMapping(block,info.board,info.index))); 
	}
	
	/**
   * Get the display name of this block.
   *
   * @return the name
   */
  @Override
  final public String getDisplayName() {
    return Resources.getString( "DOutBlock.name" );
  }

  /** Sets up type, name and output mode */
  private void init() {
    blockType = 8;
    typeName = Resources.getString( "S.IDS_DOUT" );
    name = Resources.getString( "DOutBlock.name" );
    
      // Renaming depends on a drawing pane existing. The name is made unique for the current
      // document's file path.
      if (RDMControlEditor.drawingPane!=null)
        name = RDMControlEditor.getCurrentDocument().uniqueBlockName( name,RDMControlEditor.getCurrentDocument().filePath);
      
       // The mode becomes fixed when ioFlagB is false or ioFlagC is true; otherwise the network
       // default stays. getOutputMode then caches the matching key.
       if(RDMControlEditor.getCurrentDocument() != null) {
       if(!RDMControlEditor.getCurrentDocument().ioFlagB) {
			      outputMode = Resources.getString("S.IDS_FIXED");
			      getOutputMode();
		     }
		     else if(RDMControlEditor.getCurrentDocument().ioFlagC) {
			      outputMode = Resources.getString("S.IDS_FIXED");
			      getOutputMode();
		    }
	}
    
  }

  /**
   * Removes this block's output mapping from the current document.
   */
  @Override
  final public void onReset() {
     // This local shadows the ioTypes field and holds the document's outputScaling table.
     Hashtable ioTypes = RDMControlEditor.getCurrentDocument().outputScaling;
     try{
       // First drops every block mapped to this block's board and output pair. Then it drops this
       // block's own entry, which may be a network pair. Any exception is printed and the method
       // returns normally.
       removeConnections(ioTypes,Integer.toString(boardNum),Integer.toString(outputNum));
       ioTypes.remove(this);
     }catch(Exception e){
      e.printStackTrace();
      }
   
  }

  /**
   * Check the physical IO table of the given board for a suitable output
   * and point the given block at it.
   */
  final public DOutBlock applyPhysicalIOById(String pinBoard,DOutBlock dOutBlock){
            // A null board leaves the block unchanged. A non-numeric string makes Integer.parseInt
            // throw NumberFormatException.
            if (pinBoard != null) {
                int intBoard = Integer.parseInt(pinBoard);
				BoardIoNames boardName = null;
				int Endboard = RDMControlEditor.getCurrentDocument().getBoardType(intBoard);
		      	boardName=RDMControlEditor.getBoardTypeById(Endboard);
	      		if(boardName==null){
	      		    return dOutBlock;
	      		}
	      		Vector ioss = RDMControlEditor.getCurrentDocument().physicalIOs;
            	for (int j = 0; j < ioss.size(); j++) {
                	PhysicalIOInfo infos = (PhysicalIOInfo) ioss.elementAt(j);
		      		// Takes the first free matching output on that one board, for example the
		      		// first on board 2 for "2". The board, output and name fields are set, but
		      		// ioInfo is not.
		      		if (infos != null && infos.board == intBoard && isAvailableFor(infos,dOutBlock))
                	{
	      	   		    int boardType = RDMControlEditor.getCurrentDocument().getBoardType(intBoard);
			            BoardIoNames boardName1 = RDMControlEditor.getBoardTypeById(boardType);
						PhysicalIOInfo blockIOInfo = RDMControlEditor.getCurrentDocument().findPhysicalIO(intBoard,infos.displayName,Resources.getString("S.IDS_OUTPUT"));//save the info
                		dOutBlock.outputNum = blockIOInfo.index;
                		dOutBlock.boardNum = blockIOInfo.board;
                        dOutBlock.boardName = boardName1.title;
                        removeConnections(RDMControlEditor.getCurrentDocument().outputScaling,Integer.toString(dOutBlock.boardNum),Integer.toString(dOutBlock.outputNum));
                        RDMControlEditor.getCurrentDocument().outputScaling.put(dOutBlock,new IntStringPairB(dOutBlock.boardNum,dOutBlock.outputNum)); //make mapping for new blocks too
			        	return dOutBlock; 
                	}
	        	}	
		 	}
		return dOutBlock;
      }
	/**
	 * Removes from the table every block whose integer pair equals the parsed numbers. For
	 * example, "1" and "4" remove all entries mapped to board 1, output 4. Non-numeric strings
	 * make new Integer throw NumberFormatException.
	 */
	static public void removeConnections(Hashtable workObj2,String bnumber,String cnumber) {
	Enumeration e;
	e=workObj2.keys();
		 while(e.hasMoreElements()){
		     Block blk = (Block)e.nextElement();
		     IntStringPairB mapping=(IntStringPairB)workObj2.get(blk);
		     if((mapping.intValue==new Integer(bnumber).intValue())&&(mapping.secondIntValue==new Integer(cnumber).intValue())){
		          workObj2.remove(blk);
		     }
		     // The string pair is compared with ==, so it matches only the same String objects
		     // that were passed in.
		     if((mapping.stringValue==bnumber)&&(mapping.secondStringValue==cnumber)){
		         workObj2.remove(blk);
		     }
		 }
	   }

  /**
   * This block reads no values.
   */
  @Override
  final public void readValues( Hashtable stateMap, double[] itemData ) {
  }

  /**
   * Draw this block
   *
   * @param g    graphics device
   */
  @Override
  final public void paint( Graphics g, double scale) {
   
    // The font band is picked top-down, so a boundary value falls into the larger band. Scale 0.9
    // gets b10Font, and 0.75 gets b8Font. A scale above 1.0 matches no band and keeps the current
    // font.
    super.paint( g, scale );
    g.setColor( Resources.getColor( Resources.getString("S.Colorblack") ) );
     if (scale == 1.000) 
     	    g.setFont( Resources.getFont(Resources.getString("S.mediumBoldFont"))); 
		     else if (scale >= 0.900 && scale <=1.000) 
			    g.setFont( Resources.getFont(Resources.getString("S.b10Font")));    
			    else if (scale >= 0.800 && scale <=0.900)
			    g.setFont( Resources.getFont(Resources.getString("S.b9Font"))); 
		      else if (scale >= 0.700 && scale <=0.800) 
			      g.setFont( Resources.getFont(Resources.getString("S.b8Font"))); 
	 		    else if (scale >= 0.600 && scale <=0.700) 
			      g.setFont( Resources.getFont(Resources.getString("S.b7Font"))); 
	    		else if (scale >= 0.500 && scale <=0.600) 
			      g.setFont( Resources.getFont(Resources.getString("S.b6Font"))); 
		    	else if (scale >= 0.400 && scale <=0.500) 
			      g.setFont( Resources.getFont(Resources.getString("S.b5Font"))); 
		    	else if (scale >= 0.300 && scale <=0.400) 
			      g.setFont( Resources.getFont(Resources.getString("S.b4Font"))); 
			    else if (scale >= 0.200 && scale <=0.300) 
			      g.setFont( Resources.getFont(Resources.getString("S.b3Font"))); 
			    else if (scale >= 0.150 && scale <=0.200) 
			      g.setFont( Resources.getFont(Resources.getString("S.b2Font"))); 
			    else if (scale >= 0.100 && scale <=0.150) 
			      g.setFont( Resources.getFont(Resources.getString("S.b1Font"))); 
			    else if (scale >= 0.000 && scale <=0.100) 
			      g.setFont( Resources.getFont(Resources.getString("S.b0Font"))); 
	
    // Moves the origin to the block so the label offsets below are relative to it.
    g.translate( (int)(position.xCoord*scale), (int)(position.yCoord*scale) );
    String outputString = "";
    if(getOutputMode().equals(Resources.getString("S.IDS_FIXED")))
    {
        if(boardNum >= 0)
        {
            // The output is shown 1-based: board 2, output 0 reads "2:1".
            outputString = boardNum + ":" + (outputNum + 1);
    	}
    	else
    	{
            // Unassigned fixed output, since boardNum is still -1.
            outputString = "-:-";
  		}	    	
    }
    else if(getOutputMode().equals(Resources.getString("S.IDS_NETWORK")))
    {
        outputString = "NET";
    }
    // The label sits 12 by 34 units from the block origin, scaled.
    g.drawString(outputString,(int)(12 * scale), (int)(34 * scale));
    
    // (int) truncates toward zero, so this cast is the exact negative of the earlier one and the
    // origin is restored for later drawing on g.
    g.translate( (int)(-(position.xCoord*scale)), (int)(-(position.yCoord*scale)) );

  }

  /**
   * Return this block in XML format.
   *
   * @return formatted XML document
   */
  @Override
  final public String toXml(Hashtable connMap) {
  	 // d becomes the index of the last block on this page with the same type and name and an index
  	 // other than -1. If none is found, no index attribute is written.
  	 int d = -1;
     Vector tArray = new Vector();
     // imageObserver must be a DrawingPane; the block list is filtered by that pane's file path.
     Vector filteredPageList = RDMControlEditor.getCurrentDocument().findBlocksByFile(((DrawingPane)imageObserver).document.dataModel.filePath);
      for (int x = 0; x < filteredPageList.size(); x++) {
       Block block = (Block)filteredPageList.elementAt(x);
       if (block.getTypeString().equals(Resources.getString( "DOutBlock.name" )))
       	  tArray.add(block);
      }
      for(int intCount = 0; intCount < tArray.size(); intCount++)
      {
            Block tmpBlock = (Block) tArray.get(intCount);
			if(tmpBlock.blockType == blockType && tmpBlock.name.equals(name))
			{
			   if (tmpBlock.index != -1)
				{
					d = tmpBlock.index;
				}
			}
      }
      StringBuffer tag = new StringBuffer();
      // Flags are written as 1 or 0; the page name is XML-escaped.
      tag.append("<block type=\"" + blockType + "\" internal=\"" + (internal ? 1 : 0) + "\" broadcast=\"" + (broadcast ? 1 : 0) + "\"" + " pageName=\"" + Resources.escapeXml(((DrawingPane)imageObserver).filePath) + "\"" + " pageIndex=\"" + pageIndex+"\"");
      if(d != -1)
      {
          tag.append(" index=\"" + d + "\"");
      }
      tag.append(">\n");
    
    tag.append( "<typeString>" + Resources.getString( "S.IDS_DOUT" )
                + "</typeString>\n" );
    tag.append(inputsToXml(connMap));
    tag.append(outputsToXml(connMap));
    tag.append( "<parameters>\n" );
    tag.append("<name>" + Resources.escapeXml( name ) + "</name>\n" );
    tag.append("<invert>" + invert + "</invert>\n" );
    // Uses getOutputMode, so while stopped the mode text comes from the cached key.
    tag.append("<outputType>" + getOutputMode() + "</outputType>\n" );
    if(getOutputMode().equals(Resources.getString("S.IDS_FIXED")))
    {
		// Board fields are written only in fixed mode, and device fields only in network mode.
		tag.append("<boardNum>" + boardNum + "</boardNum>\n" );
		tag.append("<boardName>" + getBoardName() + "</boardName>\n" );
        tag.append("<outputNum>" + outputNum + "</outputNum>\n" );
    }
    else if(getOutputMode().equals(Resources.getString("S.IDS_NETWORK")))
    {
        tag.append("<deviceName>" + Resources.escapeXml( deviceName ) + "</deviceName>\n" );
        tag.append("<valueName>" + Resources.escapeXml( valueName ) + "</valueName>\n" );
    }
    tag.append( "</parameters>\n" );
    tag.append( toLayoutXml() );
    tag.append(connectionsToXml(connMap));
    return tag.toString();
    
  }

  /**
   * Return this block in binary format
   *
   * @return number of bytes written
   */
  @Override
  final public int writeBinary(byte[] bytes, int len, Hashtable connMap) {
     // start marks the record start. Two bytes are skipped here and later filled with the record
     // length.
     int start = len;
     // The flag word starts at 0x60000000. internal sets bit 0, broadcast ORs 8 and invert ORs 2.
     // With all three set, 0x60000000 becomes 0x6000000B.
     int typeInits = 0x60000000;
    if (internal) typeInits = 0x60000001;
    if (broadcast) typeInits = typeInits | 8;
    if (invert)  typeInits = typeInits | 2;
    len += 2;
    Resources.writeShort( bytes, len, blockType );
    len += 2;
    Resources.writeInt( bytes, len, typeInits );
    len += 4;
    Resources.writeShort( bytes, len, subType );
    len += 2;
    Resources.writeShort( bytes, len, inputs.size() );
    len += 2;
    Resources.writeShort( bytes, len, outputs.size() );
    len += 2;
    
    for (int i=0; i<inputs.size(); i++) {
      IO c = (IO)inputs.elementAt( i );
      // connMap must map every input and output IO to an Integer, or the unboxing fails.
      Resources.writeShort( bytes, len, ((Integer)connMap.get(c)).intValue() );
      len += 2;
    }
    for (int i=0; i<outputs.size(); i++) {
      IO c = (IO)outputs.elementAt( i );
      Resources.writeShort( bytes, len, ((Integer)connMap.get(c)).intValue() );
      len += 2;
    }

    // Reads the field outputMode directly, not getOutputMode. The parameter section is a count
    // followed by bytes: fixed writes 2, 0 and the low 8 bits of outputNum; network writes 1, 1;
    // any other mode writes 1, -1.
    if(outputMode.equals(Resources.getString("S.IDS_FIXED"))) {
    Resources.writeShort( bytes, len, 2 );
    len += 2;
    bytes[ len ] = (byte)0;
    len += 1;
    bytes[ len ] = (byte)outputNum;
    len += 1;
        }
        
      else if(outputMode.equals(Resources.getString("S.IDS_NETWORK")))
      {
	    Resources.writeShort( bytes, len, 1 );
	    len += 2;
	    bytes[ len ] = (byte)1;
	    len += 1;
      }
      
      else
      {
	    Resources.writeShort( bytes, len, 1 );
	    len += 2;
	    bytes[ len ] = (byte)-1;
	    len += 1;
      }
    // On pages after the first, x is shifted by the offset of the previous page; page 0 writes raw
    // x.
    Resources.writeShort( bytes, len, (pageIndex > 0 ? (int)(position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1)) : (int)position.xCoord) );
    len += 2;
    Resources.writeShort( bytes, len, (int)position.yCoord );
    len += 2;
    Resources.writeShort(bytes, len, index);
    len += 2;
    // Fills the reserved length. For example, one input, no outputs and fixed mode give 14 + 2 + 4
    // + 6 = 26 bytes.
    Resources.writeShort( bytes, start, len-start );
    return len-start;
    
  }

  /**
   * Sets the output mode.
   */
  public final void setOutputMode(String mode) {
     outputMode = mode;
     // Refreshes the cached resource key while the editor is running.
     getOutputMode();
  }

  // setters used by DOutBlockFactory when a block is loaded
  public final void setInternal(boolean internal) {
     this.internal = internal;
  }

  public final void setIndex(int index) {
     this.index = index;
  }

  public final void setBroadcast(boolean broadcast) {
     this.broadcast = broadcast;
  }

  public final void setInvert(boolean invert) {
     this.invert = invert;
  }

  public final void setDestinationBoardName(String boardName) {
     this.boardName = boardName;
  }

  /**
   * These setters only store values. None of them updates the document's outputScaling table.
   */
  public final void setDestinationBoardNum(int boardNum) {
     this.boardNum = boardNum;
  }

  public final void setDestinationOutputNum(int outputNum) {
     this.outputNum = outputNum;
  }

  public final void setDestinationDeviceName(String deviceName) {
     this.deviceName = deviceName;
  }

  public final void setDestinationValueName(String valueName) {
     this.valueName = valueName;
  }

  public final String getOutputMode() {
     // While the editor runs, this records which key the mode text matches. Text that matches
     // neither key leaves the previous key in place.
     if(!RDMControlEditor.stopped) {
     if(outputMode.equals(Resources.getString("S.IDS_NETWORK")))
        outputModeKey = "S.IDS_NETWORK";
     if(outputMode.equals(Resources.getString("S.IDS_FIXED")))
        outputModeKey = "S.IDS_FIXED";
   }
    
    if(RDMControlEditor.stopped)
        return  Resources.getString(outputModeKey);
    else
        return outputMode;
  }

  public final String getBoardName() {
    // While stopped, the stored name is resolved to a board type. Its index selects a raw name in
    // rawNamesByCode, and that raw name is looked up in Resources.
    if(RDMControlEditor.stopped) {
        BoardIoNames Startboard;
        Startboard = RDMControlEditor.getBoardTypeByName(this.boardName);
        String rawName = (String)RDMControlEditor.rawNamesByCode.get(Integer.toString(Startboard.index));
        String boardName = Resources.getString(rawName);
        return boardName;
    } else {
      return boardName;
    }
  }

  /**
   * String for type.
   */
    @Override
    final public String getTypeString() {
        return Resources.getString( "S.IDS_DOUT" );
    }
    
    /**
   * Are you allowed to delete this block?
   *
   * @return boolean   true if you're allowed to delete this block
   */
  @Override
  final public boolean canDelete() {
    // Only blocks flagged internal may be deleted.
    return internal;
  }

  /**
   * Create a copy of this block.
   */
  @Override
  final public Block duplicate() {
    // The copy is built through the registered factory, so it goes through the image-less
    // constructor and init.
    DOutBlock dOutBlock = (DOutBlock)BlockFactory.create(registryKey);
    dOutBlock.pageTitle = pageTitle;
    dOutBlock.setPosition(position);
    dOutBlock.imageObserver = imageObserver; 
    dOutBlock.pageTitle = pageTitle;
    dOutBlock.setName(name);
    dOutBlock.internal = internal;
    dOutBlock.broadcast = broadcast;
    dOutBlock.invert = invert;
    // Passing the mode through setOutputMode also caches its key on the copy.
    dOutBlock.setOutputMode(getOutputMode());
    dOutBlock.boardNum = boardNum;
    dOutBlock.outputNum = outputNum;
    dOutBlock.boardName = getBoardName();
     // Only network copies get an outputScaling entry, keyed by device and value names. A fixed
     // copy shares the source's board and output numbers but is not registered for them here.
     if(outputMode.equals(Resources.getString("S.IDS_NETWORK"))) {
    dOutBlock.deviceName = deviceName;	
    dOutBlock.valueName = valueName;
    RDMControlEditor.getCurrentDocument().outputScaling.put(dOutBlock,new IntStringPairB(deviceName,valueName));
     }
    
    return dOutBlock;
  }

  public final void setDialog(DOutBlockDialog ddlg){
      dialog=ddlg;
  }
  
} // end of DOutBlock
