/*
 * Defines a block with one special timeout input and one output that carries the simulated state
 * as 1 or 0. A static initializer registers the block's factory under a class-name key, and
 * duplicate later passes that same key to BlockFactory.create. The package fields boardNum and
 * simOn are read and written directly by the factory, the settings dialog and the simulation
 * dialog. setDialogs attaches those two dialogs.
 */
package Control.blocks.offline;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Block whose output reports the simulated offline state.
 */
public class OfflineBlock extends Block {

  private static String registryKey;

  static {
    Resources.getString("common.categoryIO");
    // duplicate passes this same key to BlockFactory.create, so the two must stay equal.
    registryKey = "Control.blocks.offline.OfflineBlock";
    BlockFactory.creators.put(
      OfflineBlock.registryKey,
      new OfflineBlockFactory());
  }

  // Blank block.
  public OfflineBlock() {
    super();
    blockType = 55;
    typeName = Resources.getString("S.IDS_OFFLINE");
    name = Resources.getString("OfflineBlock.name");
    initDefaults();
  }

  // A normal block.
  public OfflineBlock(Image oImage, Image oIcon) {
    // Calls initDefaults so that blocks built from images get the same type and names as blank
    // ones.
    initDefaults();
    image = oImage;
    addSpecialInput(new DPoint(1, 24), Resources.getString("common.Offline_Timeout"));
    addOutput(new DPoint(32, 10), Resources.getString("common.Output"));
  }

  
  /**
   * Returns the display name of the block.
   */
  @Override
  public final String getDisplayName() {
    return Resources.getString("OfflineBlock.name");
  }

  private void initDefaults() {
    blockType = 55;
    typeName = Resources.getString("S.IDS_OFFLINE");
    name = Resources.getString("OfflineBlock.name");
  }

  /**
   * Override readValues() to set output to the current state
   */
  @Override
  public final void readValues(Hashtable indexes, double[] values) {
    // With any output count other than one, nothing is written and the slot keeps its previous
    // value.
    if (outputs.size() == 1) {
      // set the first output
      values[((Integer) indexes.get((InputSymbol) outputs.elementAt(0)))
        .intValue()] = (simOn) ? 1 : 0;
    }
   
  }

  @Override
  public final String toXml(Hashtable oBlocks) {
    StringBuffer xml = new StringBuffer();
    xml.append(toBlockXml());

    xml.append(inputsToXml(oBlocks));
    xml.append(outputsToXml(oBlocks));

    // Handle parameters
    xml.append("<parameters>\n");
    // Besides name, boardNum is the only parameter that OfflineBlockFactory.fromXml reads back, so
    // both tag names must match what it looks for.
    xml.append("<name>" + Resources.escapeXml(name) + "</name>\n");
    xml.append("<boardNum>" + boardNum + "</boardNum>\n");    
    xml.append("</parameters>\n");

    // Handle layout
    xml.append(toLayoutXml());
    // Connections
    xml.append(connectionsToXml(oBlocks));

    return xml.toString();
  }

  @Override
  public final String getTypeString() {
    return Resources.getString("S.IDS_OFFLINE");
  }

  @Override
  public final Block duplicate() {
    // Gets a new block through the registered factory, then carries over position, image observer,
    // page title, name and board number.
    OfflineBlock newBlock = (OfflineBlock) BlockFactory.create(
      OfflineBlock.registryKey);
    newBlock.setPosition(position);
    newBlock.imageObserver = imageObserver;
    newBlock.pageTitle = pageTitle;
    newBlock.setName(name);
    newBlock.boardNum = boardNum;
    return newBlock;
  }

  public final void setDialogs(OfflineBlockSettingsDialog dlOffline,
		 OfflineBlockSimDialog dlSim) {
	// dialog receives the settings dialog and propertyDialog the simulation dialog.
	dialog = dlOffline;
	propertyDialog = dlSim;
  }

    //board number
    int boardNum = 0;

    /**
     * TRUE when simulation key is in "on" position (false :OFF)
     */
    boolean simOn = false;    
}
