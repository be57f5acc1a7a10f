/*
 * Builds Humidistat_2_Block instances in three ways: a fresh block with a board number picked by
 * scanning the current document, a block read from a saved XML element, and a block read from a
 * byte buffer. fromImages stores the icon and thumbnail in static fields that the other creation
 * paths reuse, so until it runs those paths hand null images to the block. createBlock reads the
 * document's physical IO list and its blocks to choose a board number from 0 to 13. fromXml and
 * fromBytes take whatever values the input holds, without checking them against the document.
 */
package Control.blocks.humidistat_2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Element;

/**
* A Humidistat_2_Block factory
*/
final class Humidistat_2_BlockFactory extends BlockFactory2 {

  /**
   * Shared by every factory instance; set only by fromImages and null until it is called.
   */
  private static Image icon, thumbnail;

  // Create a new Humidistat_2_Block
  @Override
  public final Block createBlock() {
    Humidistat_2_Block b = new Humidistat_2_Block(icon, thumbnail);

    // Find a board number for the new block
    if( b.boardNum < 0 ) {
    
    // Boards are tried in order 0 to 13 and the first free one wins. A board with no physical IO
    // is free at once, so with no IO at board 0 every new block gets board 0. Example: IO on
    // boards 0 and 1, with board 0 used by a PlantDisplayBlock, gives board 1, provided no listed
    // block uses board 1.
    for( int i=0; i<14; i++ )
     {
      boolean found;
      boolean hasIO = false;
      boolean free = true;
      // Stops at the first IO entry whose board equals i; null entries are skipped.
      for( int j=0; j<RDMControlEditor.getCurrentDocument().physicalIOs.size() && hasIO == false; j++ ){
       PhysicalIOInfo pio = (PhysicalIOInfo)RDMControlEditor.getCurrentDocument().physicalIOs.elementAt( j );
       if( pio != null ) 
       {
        found = (pio.board == i);
        if( found ) hasIO = true;
       }
      }

    // A board with physical IO is only taken when another display block already uses it
    if (hasIO) {

     String IntuitiveBlockCls0 = "Control.blocks.intuitive.IntuitiveBlock";
     String PlantDisplayBlockCls1 = "Control.blocks.plantdisplay.PlantDisplayBlock";
     String HumidistatBlockCls2 = "Control.blocks.humidistat.HumidistatBlock";
     String HumidistatBlockCls3 = "Control.blocks.humidistat_2.Humidistat_2_Block";
     String ColdroomBlockCls4 = "Control.blocks.coldroom.ColdroomBlock";
     String MercuryBlockCls5 = "Control.blocks.mercurydisplay.MercuryBlock";
     String Mercury2BlockCls6 = "Control.blocks.mercury2display.Mercury2Block";

     // A board that has IO is free only if no block of the listed classes in this document is
     // already bound to it. The first such block found marks the board taken and ends the scan.
     Vector v = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
     
     for( int i2=0; i2<v.size() && free==true; ++i2 ){
      Block bb = (Block)v.elementAt(i2);
      if( bb != null )
       { IntuitiveBlock intBlock; 
         PlantDisplayBlock bbPl; 
         HumidistatBlock bbHu;
         Humidistat_2_Block bbHu3;
         ColdroomBlock bbCo; 
         MercuryBlock bbMe; 
         Mercury2Block bbMe2;
         
         // IntuitiveBlock counts only for board 0 and is matched on its boardNumber field. Class
         // names are compared exactly, so subclasses of these blocks never mark a board taken.
         if( i == 0 && bb.getClass().getName( ).equals( IntuitiveBlockCls0 ) ) {
            intBlock = (IntuitiveBlock)bb;
            if (intBlock.boardNumber == i)
              free = false;
         } else if( bb.getClass( ).getName( ).equals( PlantDisplayBlockCls1 ) ) {
              bbPl = (PlantDisplayBlock)bb;
              if (bbPl.boardNum == i)
               free = false;
              }
              else if( bb.getClass( ).getName( ).equals( HumidistatBlockCls2 ) ) {
                    bbHu = (HumidistatBlock)bb;
                    if (bbHu.boardNum == i)
                     free = false;
                   }
                   else if( bb.getClass( ).getName( ).equals( HumidistatBlockCls3 ) ) {
                         bbHu3 = (Humidistat_2_Block)bb;
                         if (bbHu3.boardNum == i)
                          free = false;
                        }
                        else if( bb.getClass( ).getName( ).equals( ColdroomBlockCls4 ) ) {
                              bbCo = (ColdroomBlock)bb;
                              if (bbCo.boardNum == i)
                               free = false;
                             }
                             else if( bb.getClass( ).getName( ).equals( MercuryBlockCls5 ) ) {
                                   bbMe = (MercuryBlock)bb;
                                   if (bbMe.boardNum == i)
                                    free = false;
                                  }
                                  else if( bb.getClass( ).getName( ).equals( Mercury2BlockCls6 ) ) {
                                        bbMe2 = (Mercury2Block)bb;
                                        if (bbMe2.boardNum == i)
                                         free = false;
                                       }
      
        }
      }
    }

      if( free != false )
       {
        b.boardNum = i;
	       return b;
       }
     }

     // Reached when all 14 boards are taken; the block keeps its original negative board number.
     return b;

    } else {
    return b;
    }

  }

  // Create a new Humidistat_2_Block from an icon and thumbnail
  @Override
  public final Block fromImages(Image icon, Image thumbnail) {
    // These are static fields written through this, so the images apply to blocks made later by
    // any factory instance.
    this.icon = icon;
    this.thumbnail = thumbnail;
    return new Humidistat_2_Block(icon, thumbnail);
  }

  // Create a new Humidistat_2_Block from an XML element
  @Override
  public final Block fromXml(Element el) {
    
    // Elements that are missing leave these defaults: position (0,0), an empty name, board and
    // type 0, and empty aliases and labels. When a tag repeats, the last one wins, and non-numeric
    // numbers throw NumberFormatException.
    DPoint generalOrigin = new DPoint( 0.0, 0.0 );

    String name = "";

    int boardNum = 0,
        typeNum = 0;

    int linesRowCount=2,
        digitalLineCount=8;
    
    String tmpT = "",
         tmpH = "";

    // Two rows by eight columns. A txt entry lacking m or n is ignored, but one whose m or n falls
    // outside these ranges throws ArrayIndexOutOfBoundsException.
    String [][]labels = new String[linesRowCount][digitalLineCount];

      for(int i=0; i<linesRowCount; ++i)
       for(int j=0; j<digitalLineCount; ++j)
        labels[i][j] = "";

    for(Enumeration e=el.elements("layout"); e.hasMoreElements(); ) {
      Element item=(Element)e.nextElement();
      if(item.hasAttribute("x")) {
        // Values go through Integer.parseInt, so a fractional coordinate such as 10.5 throws
        // NumberFormatException.
        generalOrigin.xCoord=Integer.parseInt(item.getAttribute("x").getValue( ));
      }
      if(item.hasAttribute("y")) {
        generalOrigin.yCoord=Integer.parseInt(item.getAttribute("y").getValue( ));
      }
    }

    for(Enumeration f=el.elements("parameters"); f.hasMoreElements(); ) {
      Element item=(Element)f.nextElement();

      for(Enumeration e=item.elements("name"); e.hasMoreElements(); ) {
        Element item2=(Element)e.nextElement();
        name=item2.getContents();
      }
      for(Enumeration e=item.elements("boardNum"); e.hasMoreElements(); ) {
        Element item2=(Element)e.nextElement();
        boardNum=Integer.parseInt(item2.getContents());
      }
      for(Enumeration e=item.elements("typeNum"); e.hasMoreElements(); ) {
        Element item2=(Element)e.nextElement();
        typeNum=Integer.parseInt(item2.getContents());
      }

     for(Enumeration e=item.elements("txt"); e.hasMoreElements(); ) {
      int row = -1 , col = -1;
      String val="";
      Element item2=(Element)e.nextElement();
      if(item2.hasAttribute("m")) {
       row = Integer.parseInt(item2.getAttribute("m").getValue());
      }
      if(item2.hasAttribute("n")) {
       col = Integer.parseInt(item2.getAttribute("n").getValue());
      }
      if(item2.hasAttribute("s")) {
       val = item2.getAttribute("s").getValue();
      }
      if( row >= 0 && col >= 0 )
       labels[row][col] = val;
     }

      for(Enumeration e=item.elements("tempAlias"); e.hasMoreElements(); ) {
         Element item2=(Element)e.nextElement();
         tmpT=item2.getContents();
      }

      for(Enumeration e=item.elements("humidityAlias"); e.hasMoreElements(); ) {
         Element item2=(Element)e.nextElement();
         tmpH=item2.getContents();
      }

    }
    
    Humidistat_2_Block panelBat= new Humidistat_2_Block(icon, thumbnail);
    
    panelBat.setName(name);
    
    panelBat.setPosition(generalOrigin);

    
    int b = boardNum;
    panelBat.boardNum = b;
    panelBat.setTypeNum(typeNum);

    panelBat.tempAlias = tmpT;
    panelBat.humidityAlias = tmpH;
    
    // Only non-empty labels reach setLabel, so a txt entry with no s attribute leaves the block's
    // own value for that cell.
    for( int i=0; i<linesRowCount; i++ )
     for( int j=0; j<digitalLineCount; j++ )
      if( labels[i][j].length() != 0 )
       panelBat.setLabel( i, j, labels[i][j] );

    return panelBat;
  }

  @Override
  public final Block fromBytes(byte[] b, int off) {

    // size
    Resources.readInt(b, off+4);
    // The shorts at off+10 and off+12 size parts skipped before the position. For example, values
    // 3 and 5 give n = 14 + 6 + 10 = 30, so left is read at off+30, top at off+32, index at off+34
    // and the type number at off+36.
    int n = 14 + 2*Resources.readShort(b,off+10) + 2*Resources.readShort(b,off+12);
    int left = Resources.readShort(b,off+n) ;
    n+=2;
    int top = Resources.readShort(b,off+n) ;
    n+=2;

    DPoint p = new DPoint(left, top);
    // Name, board number, aliases and labels are not read from the buffer and keep the block's
    // defaults.
    Humidistat_2_Block hu = new Humidistat_2_Block(icon, thumbnail);
    hu.setPosition(p);
    hu.index = Resources.readUnsignedShort(b,off+n);
    n+=2;
    hu.setTypeNum(Resources.readUnsignedShort(b,off+n));
    return hu;
  }

  @Override
  public final int getKind() {
    return 103;
  }

  @Override
  public final String getName2() {
    return Resources.getString("S.IDS_HUMIDISTAT_2");
  }

}
