/*
 * Builds coldroom display blocks for the editor: a fresh block on demand, or one restored from an
 * XML element or a byte record. The two shared static images are set by fromImages and reused by
 * every later block, so fromImages must run before the other creators, or their blocks get null
 * images. createBlock also picks a free board number for a new block. It checks the current
 * document's physical IO list and the display blocks found by the document's file path.
 */
package Control.blocks.coldroom;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Factory for coldroom display blocks.
 **/

final class ColdroomBlockFactory extends BlockFactory2 {

  /** Symbol image. */
  private static Image iconImage;

  /** Symbol highlight image. */
  private static Image altIconImage;

  /**
   * Creation.
   **/
  public final Block createBlock() {
    // The block's constructor sets the starting boardNum, and only a negative value triggers the
    // search below. If all 14 boards (0 to 13) are taken, the block keeps its negative number.
    ColdroomBlock b = new ColdroomBlock(
      ColdroomBlockFactory.iconImage,
      ColdroomBlockFactory.altIconImage);
    if (b.boardNum < 0)
    {
      // Take the first board number that either has no physical IOs or
      // whose physical IOs are not yet claimed by another display block.
      for (int boardNum = 0; boardNum < 14; boardNum++)
      {
        // Despite its name, this flag only records that at least one physical IO entry lists this
        // board. When it stays false, the block scan is skipped and the board is taken at once.
        boolean boardNumUsesFreeIOs = false;
        boolean boardNumIsUsed = false;
        int indexI = 0;
        // The IO list is read from the current document for each board. With an empty list, board
        // 0 is always chosen.
        Vector physicalIOInfoVector =(RDMControlEditor.getCurrentDocument()).physicalIOs;
        if (physicalIOInfoVector.size() > 0)
        {
          while ( indexI < physicalIOInfoVector.size() && boardNumUsesFreeIOs == false)
          {
            PhysicalIOInfo physicalIOInfo = (PhysicalIOInfo)physicalIOInfoVector.elementAt(indexI);
            if (physicalIOInfo != null)
            {
              if (physicalIOInfo.board == boardNum)
              {
                boardNumUsesFreeIOs = true;
              }
            }
            indexI++;
          }//while ( indexI < physicalIOInfoVector.size() && boardNumUsesFreeIOs == false )
        }//if (physicalIOInfoVector.size() > 0)
        if (boardNumUsesFreeIOs == true)
        {
          String intuitiveBlockInfo = "Control.blocks.intuitive.IntuitiveBlock";
          String plantDisplayBlockInfo = "Control.blocks.plantdisplay.PlantDisplayBlock";
          String humidistatBlockInfo = "Control.blocks.humidistat.HumidistatBlock";
          String humidistat2BlockInfo = "Control.blocks.humidistat_2.Humidistat_2_Block";
          String coldroomBlockInfo = "Control.blocks.coldroom.ColdroomBlock";
          String mercuryBlockInfo = "Control.blocks.mercurydisplay.MercuryBlock";
          String mercury2BlockInfo = "Control.blocks.mercury2display.Mercury2Block";
          // Only blocks returned for the current document's file path are checked, so blocks found
          // under any other path never make a board count as used.
          Vector blocks =((RDMControlEditor.getCurrentDocument()).findBlocksByFile((RDMControlEditor.getCurrentDocument()).filePath));
          int indexJ = 0;
          while (indexJ < blocks.size() && boardNumIsUsed == false)
          {
            Block block = (Block)blocks.elementAt(indexJ);
            if (block != null)
            {
              // Types are matched by exact class name, so a subclass of any listed block is not
              // seen as claiming a board. An IntuitiveBlock can only claim board 0; on other
              // boards this test fails and the name checks below run instead.
              if (boardNum == 0 && block.getClass().getName().equals(intuitiveBlockInfo) == true)
              {
                IntuitiveBlock intuitiveBlock = (IntuitiveBlock)block;
                if (intuitiveBlock.boardNumber == boardNum)
                  boardNumIsUsed = true;
              }//if (boardNum == 0 && ... )
              else if (block.getClass().getName().equals(plantDisplayBlockInfo) == true)
              {
                PlantDisplayBlock plantDisplayBlock = (PlantDisplayBlock)block;
                if (plantDisplayBlock.boardNum == boardNum)
                  boardNumIsUsed = true;
              }//else if (block.getClass().getName().equals(...) == true)
              else if (block.getClass().getName().equals(humidistatBlockInfo) == true)
              {
                HumidistatBlock humidistatBlock = (HumidistatBlock)block;
                if (humidistatBlock.boardNum == boardNum)
                  boardNumIsUsed = true;
              }//else if (block.getClass().getName().equals(...) == true)
              else if (block.getClass().getName().equals(humidistat2BlockInfo) == true)
              {
                Humidistat_2_Block humidistat2Block = (Humidistat_2_Block)block;
                if (humidistat2Block.boardNum == boardNum)
                  boardNumIsUsed = true;
              }//else if (block.getClass().getName().equals(...) == true)
              else if (block.getClass().getName().equals(coldroomBlockInfo) == true)
              {
                ColdroomBlock coldroomBlock = (ColdroomBlock)block;
                if (coldroomBlock.boardNum == boardNum)
                  boardNumIsUsed = true;
              }//else if (block.getClass().getName().equals(...) == true)
              else if (block.getClass().getName().equals(mercuryBlockInfo) == true)
              {
                MercuryBlock mercuryBlock = (MercuryBlock)block;
                if (mercuryBlock.boardNum == boardNum)
                  boardNumIsUsed = true;
              }//else if (block.getClass().getName().equals(...) == true)
              else if (block.getClass().getName().equals(mercury2BlockInfo) == true)
              {
                Mercury2Block mercury2Block = (Mercury2Block)block;
                if (mercury2Block.boardNum == boardNum)
                  boardNumIsUsed = true;
              }//else if (block.getClass().getName().equals(...) == true)
            }//if (block != null)
            indexJ++;
          }//while ( indexJ < blocks.size() && boardNumIsUsed == false )
        }//if (boardNumUsesFreeIOs == true)
        // Example: if IOs list boards 0 and 1, and a PlantDisplayBlock already holds board 0,
        // board 0 is rejected. Board 1 is then taken unless another display block holds it; board
        // 2, with no IOs, would be taken outright.
        if (boardNumIsUsed == false)
        {
          b.boardNum = boardNum;
          break;
        }//if (boardNumIsUsed == false)
      }//for (int boardNum = 0; boardNum < 14; boardNum++)
    }//if (b.boardNum < 0)
    return b;
  }

  /**
   * Creation.
   * @param i Symbol image.
   * @param ai Symbol highlight image.
   **/
  public final Block fromImages(Image i, Image ai) {
    // These statics are shared by all coldroom blocks made afterwards, including those from XML
    // and bytes.
    ColdroomBlockFactory.iconImage = i;
    ColdroomBlockFactory.altIconImage = ai;
    return new ColdroomBlock(i, ai);
  }

  /**
   * Instantiation from persisted parameters.
   * @param element XML source.
   **/
  public final Block fromXml(sjg.xml.Element element) {
    // Anything absent from the XML keeps these defaults: position (0,0), an empty name and board
    // 0.
    DPoint p = new DPoint(0, 0);
    String name = "";
    String[] texts = new String[8];
    int boardNum = 0;
    for (int i = 0; i < texts.length; i++)
      texts[i] = "";
    // If several layout or parameter elements repeat a value, the last one read wins. Non-numeric
    // x, y, boardNum or n values throw NumberFormatException.
    for (Enumeration e1 = element.elements("layout"); e1.hasMoreElements(); ){
      sjg.xml.Element layoutElement = (sjg.xml.Element)e1.nextElement();
        if (layoutElement.hasAttribute("x")){
          p.xCoord =
            Integer.parseInt(layoutElement.getAttribute("x").getValue());
        }
        if (layoutElement.hasAttribute("y")){
          p.yCoord =
            Integer.parseInt(layoutElement.getAttribute("y").getValue());
        }
    }
    for (Enumeration e1 = element.elements("parameters");
         e1.hasMoreElements(); ) {
      sjg.xml.Element e1e = (sjg.xml.Element)e1.nextElement();
      for (Enumeration e2 = e1e.elements("name"); e2.hasMoreElements(); )
        name = ( (sjg.xml.Element)e2.nextElement()).getContents();
      for (Enumeration e2 = e1e.elements("boardNum"); e2.hasMoreElements(); )
        boardNum = Integer.parseInt(( (sjg.xml.Element)e2.nextElement()).
                                    getContents());
      for (Enumeration e2 = e1e.elements("txt"); e2.hasMoreElements(); )
      {
        sjg.xml.Element txtElement = (sjg.xml.Element)e2.nextElement();
        int textIndex = -1;
        String txt = "";
        if (txtElement.hasAttribute("n")){
          textIndex =
            Integer.parseInt(txtElement.getAttribute("n").getValue());
        }
        if (txtElement.hasAttribute("s")){
          txt = (txtElement.getAttribute("s").getValue());
        }
        // A txt element without an n attribute is skipped. An n of 8 or more overruns the
        // eight-slot array and throws ArrayIndexOutOfBoundsException.
        if (textIndex >= 0){
          texts[textIndex] = txt;
        }
      } // texts
    } // parameters
    ColdroomBlock b = new ColdroomBlock(
      ColdroomBlockFactory.iconImage,
      ColdroomBlockFactory.altIconImage);
    b.setName(name);
    b.setPosition(p);
    b.boardNum = boardNum;
    // Empty strings are not copied, so a slot with no stored text keeps whatever text the new
    // block starts with.
    for (int i = 0; i < texts.length; i++){
      if (texts[i].length()!=0){
        b.texts[i] = texts[i];
      }
    }
    return b;
  }


  /**
   * Instantiation from persisted parameters.
   * @param bytes byte[]
   * @param offset int
   **/
  public final Block fromBytes(byte[] bytes, int offset) {
    // The int at offset+4 is read but its value is discarded. Only the position is restored from
    // the record; the name, board number and texts keep the block's defaults.
    int i = offset + 4;
    Resources.readInt(bytes, i);
    int nameLen = Resources.readShort(bytes, offset + 10);
    int defntextsLen = Resources.readShort(bytes, offset + 12);
    // The skip is 10 bytes from offset+4, that is offset+14, plus two bytes per name and text
    // unit. Example: offset 0, nameLen 3 and defntextsLen 5 give 14+6+10=30, so x is read at 30
    // and y at 32.
    i = i + 10 + nameLen * 2 + defntextsLen * 2;
    int x = Resources.readShort(bytes, i);
    i = i + 2;
    int y = Resources.readShort(bytes, i);
    DPoint p = new DPoint(x, y);
    ColdroomBlock b = new ColdroomBlock(
      ColdroomBlockFactory.iconImage,
      ColdroomBlockFactory.altIconImage);
    b.setPosition(p);
    return b;
  }

  /**
   *
   * @return int
   **/
  public final int getKind() {
    // Fixed kind code returned for every coldroom block.
    return 57;
  }

  /**
   *
   * @return String
   **/
  public final String getName2() {
    // The display name comes from the resource bundle, so it follows the loaded language.
    return Resources.getString("S.IDS_COLDROOMDISPLAY");
  }

}
