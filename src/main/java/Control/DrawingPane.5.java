package Control;

import Control.actions.CountAttributeUpdater;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.ctmonitor.CtMonitorBlock;
import Control.blocks.ctmonitor2.CtMonitor2Block;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import Control.blocks.pulseinput.PulseInputBlock;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * This is the Swing panel for one page of the drawing. It receives mouse, key, wheel, item,
 * adjustment and action events itself.
 */
public final class DrawingPane
extends JPanel
implements ActionListener, AdjustmentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, Accessible
{
  /**
   * This is set to the newly added block after a successful add.
   */
  private Block     selectedBlock;

  private int           dragStartX,
                        lastY;

  /**
   * This index is stamped on every block added here and selects the page for the Intuitive
   * conflict check.
   */
  public  int           pageIndex;
  private Hashtable     blockInstances,
                        wireMap;
  Hashtable             blockLookup;

  private FindReplaceDialog findReplaceDialog;
  int hoverIndex;
  public String blockClassName;
  public  String      filePath;
  public  DataPanel  document;
  BlockInfo  paneSupport;

  //-----------------------------------------------------------------------------
  // add block of already selected position.
  //-----------------------------------------------------------------------------
  private void addBlock(Point point)
  {
    // The checks run in this order: display conflicts, pulse input limit, CT monitor limits, the
    // factory, checkBlockLimits, then the usage file. Any check that fails returns before a block
    // exists.
    boolean addBlockEnabled = true;
    Block newBlock;

    String PLANT_DISPLAY_CLASS                     = "Control.blocks.plantdisplay.PlantDisplayBlock";
    String HUMIDISTAT_CLASS                        = "Control.blocks.humidistat.HumidistatBlock";
    String HUMIDISTAT_2_CLASS                      = "Control.blocks.humidistat_2.Humidistat_2_Block";
    String COLDROOM_CLASS                          = "Control.blocks.coldroom.ColdroomBlock";
    String MERCURY_CLASS                           = "Control.blocks.mercurydisplay.MercuryBlock";
    String MERCURY2_CLASS                          = "Control.blocks.mercury2display.Mercury2Block";
    String INTUITIVE_CLASS                         = "Control.blocks.intuitive.IntuitiveBlock";


    //------------------------------------------------------------------------------------------------
    // an Intuitive block is refused when this page already holds a conflicting display block
    //------------------------------------------------------------------------------------------------

    if (blockClassName.equals(INTUITIVE_CLASS)
         ) {
      addBlockEnabled = true;
      PageModel doc  = RDMControlEditor.getCurrentDocument();
      int pageIndex                          = this.pageIndex;
      // Only blocks on this page index and in this file are checked. An empty list lets the
      // Intuitive block through.
      Vector allPlantDisplayBlocksInThisFile = doc.findBlocksByPageAndFile(pageIndex, document.dataModel.filePath);
      for(int i=0; i < allPlantDisplayBlocksInThisFile.size();i++) {
        Block b =(Block)allPlantDisplayBlocksInThisFile.elementAt(i);
        if (b != null) {
          if (b.getClass().getName().equals(INTUITIVE_CLASS)) {
             // An existing Intuitive block in the first position of the page list blocks the add
             // only when its boardNumber is 0. In any later position it blocks the add whatever
             // its board number.
             if (i==0) {
                IntuitiveBlock blk=(IntuitiveBlock)b;
                if (blk.boardNumber == 0)
                   addBlockEnabled = false;
             }
             else
                addBlockEnabled = false;

          } else if (b.getClass().getName().equals(PLANT_DISPLAY_CLASS)) {
            PlantDisplayBlock blk=(PlantDisplayBlock)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(HUMIDISTAT_CLASS)) {
            HumidistatBlock blk=(HumidistatBlock)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(HUMIDISTAT_2_CLASS)) {
            Humidistat_2_Block blk=(Humidistat_2_Block)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(COLDROOM_CLASS)) {
            ColdroomBlock blk=(ColdroomBlock)b;
            if (blk.boardNum == 0)
               addBlockEnabled = false;
          } else if (b.getClass().getName().equals(MERCURY_CLASS)) {
              MercuryBlock blk=(MercuryBlock)b;
              if (blk.boardNum == 0)
                 addBlockEnabled = false;
          } else if (b.getClass().getName().equals(MERCURY2_CLASS)) {
              Mercury2Block blk=(Mercury2Block)b;
              if (blk.boardNum == 0)
                 addBlockEnabled = false;
          }

          // The first conflict found shows the dialog and returns, so no block is created.
          if (!addBlockEnabled){
             String title = (String)(Resources.getString("drawingPane.canntadd_IntuitiveTitle"));
             String msg = (String)(Resources.getString("drawingPane.canntadd_IntuitiveText"));
             MessageDialog dialog = new MessageDialog(RDMControlEditor.getParentFrame(), msg, true);
             dialog.addMessage( title );
             dialog.setVisible(true);
             return;
          }
        }
      }
    }
    else  if (
       blockClassName.equals(PLANT_DISPLAY_CLASS)
      || blockClassName.equals(INTUITIVE_CLASS)
      || blockClassName.equals(HUMIDISTAT_CLASS)
      || blockClassName.equals(COLDROOM_CLASS)
      || blockClassName.equals(MERCURY_CLASS)
      || blockClassName.equals(MERCURY2_CLASS)
      || blockClassName.equals(HUMIDISTAT_2_CLASS)
       ) {
      //------------------------------------------------------------------------------------------------
      // check if has less than enough number of application board definitions.
      //------------------------------------------------------------------------------------------------
      boolean addOK = false;
      // These counts cover the whole current document, while the Intuitive check above looks only
      // at this page of this file.
      int    intDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(INTUITIVE_CLASS);
      int    pdDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(PLANT_DISPLAY_CLASS);
      int    humiDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(HUMIDISTAT_CLASS);
      int    humiDisplays2 = RDMControlEditor.getCurrentDocument().countBlocksOfClass(HUMIDISTAT_2_CLASS);
      int    coldDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(COLDROOM_CLASS);
      int    mercDisplays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(MERCURY_CLASS);
      int    merc2Displays = RDMControlEditor.getCurrentDocument().countBlocksOfClass(MERCURY2_CLASS);
      int    nbrTotalProgramInstances =  pdDisplays + humiDisplays + humiDisplays2 + coldDisplays + mercDisplays + merc2Displays + intDisplays;
      int   nbrAppsDefined = 0;

      // This counts how many distinct board numbers from 0 to 13 appear among the document's
      // physical I/O entries. For example, entries on boards 0, 0 and 3 give 2. Board numbers
      // outside 0 to 13 are never counted.
      for(int appNbr=0; appNbr < 14; appNbr++){
         boolean appFound = false;
         PageModel orig =  RDMControlEditor.getCurrentDocument();
         for(int i=0; i < orig.physicalIOs.size() && !appFound; i++){
            PhysicalIOInfo ioInfo =(PhysicalIOInfo)orig.physicalIOs.elementAt(i);
            if (ioInfo != null){
               if (ioInfo.board == appNbr) {
                  appFound = true;
                  break;
               }
            }
         }
         if (appFound) nbrAppsDefined++;
      }

      // When the document holds no display block of any of these types yet, the board count is not
      // consulted. So the first one can be added even with no boards defined.
      if (nbrTotalProgramInstances > 0) {
        // Humidistat_2 has its own cap, and the board count is not used for it. The add is refused
        // once more than 16 Humidistat_2 blocks already exist.
        if (blockClassName.equals(HUMIDISTAT_2_CLASS) && (humiDisplays2 > 16)) {
          String title = (String)(Resources.getString("drawingPane.another_msg")+" \"" + Resources.getString("S.IDS_HUMIDISTAT_2") + "\" " +
                                  Resources.getString("drawingPane.canntaddprogramTitle"));
          String msg = (String)(Resources.getString("drawingPane.canntadd_anymoreText"));
          MessageDialog dialog = new MessageDialog(RDMControlEditor.getParentFrame(), msg, true);
          dialog.addMessage( title );
          dialog.setVisible(true);
          return;
        } else
        if (!blockClassName.equals(HUMIDISTAT_2_CLASS) && ((nbrTotalProgramInstances-humiDisplays2) >= nbrAppsDefined)) {
          String title = (String)(Resources.getString("drawingPane.canntadd_anymoreTitle"));
          String msg = (String)(Resources.getString("drawingPane.canntadd_anymoreText"));
          MessageDialog dialog = new MessageDialog(RDMControlEditor.getParentFrame(), msg, true);
          dialog.addMessage( title );
          dialog.setVisible(true);
          return;
        }

      }
      else {
         String title = (String)(Resources.getString("drawingPane.ablockType"));
         if (pdDisplays > 0) {
           title = title + "\"" + PLANT_DISPLAY_CLASS + "\"";
           addOK = false;
         } else
         if (humiDisplays > 0) {
           title = title + "\"" + HUMIDISTAT_CLASS + "\"";
           addOK = false;
         } else
         if (humiDisplays2 > 0) {
           title = title + "\"" + HUMIDISTAT_2_CLASS + "\"";
           addOK = false;
         } else
         if (coldDisplays > 0) {
           title = title + "\"" + COLDROOM_CLASS + "\"";
           addOK = false;
         } else
         if (mercDisplays > 0) {
           title = title + "\"" + MERCURY_CLASS + "\"";
           addOK = false;
          } else
          if (merc2Displays > 0) {
            title = title + "\"" + MERCURY2_CLASS + "\"";
            addOK = false;
           } else
           addOK = true;

        if (!addOK) {
           title = title + Resources.getString("drawingPane.canntaddprogramTitle");
           String message = (String)(Resources.getString("drawingPane.canntaddprogramTitle"));
           MessageDialog dialog = new MessageDialog(RDMControlEditor.getParentFrame(), message, true);
           dialog.addMessage( title );
           dialog.setVisible(true);
           return;
       }
     }
  }

  String PULSEINPUT_CLASS = "Control.blocks.pulseinput.PulseInputBlock";
  if (blockClassName.equals(PULSEINPUT_CLASS)) {
    boolean enabledFlag = true;
    enabledFlag = PulseInputBlock.enabledFlag;
    int totalPulseInputBlocks = RDMControlEditor.getCurrentDocument().countBlocksOfClass(PULSEINPUT_CLASS);
    // The count is document-wide. The add is refused once it reaches maxInputIndex.
    if (totalPulseInputBlocks >= PulseInputBlock.maxInputIndex) {
       String message = (String)(Resources.getString("drawingPane.unabletoaddblockText1") + 
               PulseInputBlock.maxInputIndex + Resources.getString("drawingPane.unabletoaddblockText2"));
       MessageDialog dialog = new MessageDialog(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.unabletoaddblockTitle"), true);
       dialog.addMessage( message );
       dialog.setVisible(true);
       return;
    }
  }
  // CtMonitor and CtMonitor2 share one pool. Each type compares the combined count against its own
  // limit: maxMonitorIndex here and maxIndex below.
  String CTMONITOR_CLASS = "Control.blocks.ctmonitor.CtMonitorBlock";
  String CTMONITOR2_CLASS = "Control.blocks.ctmonitor2.CtMonitor2Block";
  if (blockClassName.equals(CTMONITOR_CLASS)) {
    boolean enabledFlag = true;
    enabledFlag = CtMonitorBlock.enabled2;
    int totalMB = RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR_CLASS);
    totalMB += RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR2_CLASS);
    if (totalMB >= CtMonitorBlock.maxMonitorIndex) {
       String message = (String)(Resources.getString("drawingPane.unabletoaddblockText1") + 
                CtMonitorBlock.maxMonitorIndex + Resources.getString("drawingPane.ctmonitorunabletoaddblockText2"));
       MessageDialog dialog = new MessageDialog(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.unabletoaddblockTitle"), true);
       dialog.addMessage( message );
       dialog.setVisible(true);
       return;
    }
  }
  if (blockClassName.equals(CTMONITOR2_CLASS)) {
    boolean multiInstance = true;
    multiInstance = CtMonitor2Block.multiInstance;
    int totalMB = RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR_CLASS);
    totalMB += RDMControlEditor.getCurrentDocument().countBlocksOfClass(CTMONITOR2_CLASS);
    if (totalMB >= CtMonitor2Block.maxIndex) {
       String message = (String)(Resources.getString("drawingPane.unabletoaddblockText1") + 
               CtMonitor2Block.maxIndex + Resources.getString("drawingPane.ctmonitorunabletoaddblockText2"));
       MessageDialog dialog = new MessageDialog(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.unabletoaddblockTitle"), true);
       dialog.addMessage( message );
       dialog.setVisible(true);
       return;
    }
  }


    // A null from the factory, or a refusal from checkBlockLimits, leaves the document unchanged
    // and shows no message here.
    if ((newBlock = BlockFactory.create(blockClassName)) != null)  {
       if(checkBlockLimits(newBlock, false)){
           //--------------
           // move to center of mouse.
           //--------------
           Rectangle r = newBlock.getBounds();
           // The block is centred on the click point. For example, a 40x20 block clicked at
           // (100,50) gets its top-left corner at (80,40).
           newBlock.setPosition(new DPoint(point.x - r.width /2, point.y - r.height/2));
           newBlock.imageObserver = this;
           newBlock.pageIndex = this.pageIndex;
           // pageName takes this pane's filePath, while pageTitle takes the document's filePath.
           newBlock.pageName = this.filePath;
           newBlock.pageTitle = RDMControlEditor.getCurrentDocument().filePath;
           RDMControlEditor.getCurrentDocument().addBlock(newBlock, this);
           selectedBlock = newBlock;
           //--------------
           // record the added block class in the selected-block XML file.
           //--------------
           String loadedFileName = Resources.getString("MenuPanel.selectedBlockFilename");
           try {
             DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
             // These settings stop the parser from resolving external general and parameter
             // entities while reading the file.
             factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
             factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
             DocumentBuilder builder = factory.newDocumentBuilder();
             Document xmlDocument = builder.parse(loadedFileName);
             CountAttributeUpdater.incrementCount(xmlDocument, "item", blockClassName);
             Transformer transformer = TransformerFactory.newInstance().newTransformer();
             StreamResult result = new StreamResult(new File(loadedFileName));
             transformer.transform(new DOMSource(xmlDocument), result);
           } catch (Exception e) {}
           // The repaint runs only after a block was actually added.
           repaint();
         }
    }
  }

}
