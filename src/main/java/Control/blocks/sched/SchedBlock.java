/*
 * Defines a schedule block with four parameter inputs and one output. readValues sets the output
 * to 1 or 0 from simOn and does not read the parameter inputs; simOn is set through
 * SchedBlockSimDialog. Loading the class registers a SchedBlockFactory under its class name for
 * BlockFactory.create, which duplicate uses.
 */
package Control.blocks.sched;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class SchedBlock
  extends Block
{

  private static String className = "Control.blocks.sched.SchedBlock";

  public SchedBlock()
  {
    blockType = 72;
    typeName = Resources.getString("S.IDS_SCHED");
    name = Resources.getString("SchedBlock.name");
    initDefaults();
  }

  public SchedBlock(Image im, Image im2)
  {
    initDefaults();
    image = im;

    // Only the output point is consulted by readValues; these four inputs are connection points
    // for the diagram.
    addSpecialInput(new DPoint(0.0D, 10D), Resources.getString("common.Start"));
    addSpecialInput(new DPoint(0.0D, 25D), Resources.getString("common.End"));
    addSpecialInput(new DPoint(0.0D, 40D), Resources.getString("common.NumPerDay"));
    addSpecialInput(new DPoint(0.0D, 55D), Resources.getString("common.Days"));
    addOutput(new DPoint(40D, 34D), Resources.getString("common.Output"));
  }

  @Override
  public final String getDisplayName()
  {
    return Resources.getString("SchedBlock.name");
  }

  private void initDefaults()
  {
    blockType = 72;
    typeName = Resources.getString("S.IDS_SCHED");
    name = Resources.getString("SchedBlock.name");
  }

  @Override
  public final void readValues(Hashtable hashtable, double values[])
  {
    // Needs exactly one output, otherwise values is left unchanged; a missing table entry for it
    // unboxes null and throws NullPointerException.
    if (outputs.size() != 1)
      return;
    InputSymbol inputsymbol = (InputSymbol)outputs.elementAt(0);
    int i = ((Integer)hashtable.get(inputsymbol)).intValue();
    values[i] = simOn ? 1.0D : 0.0D;
  }

  @Override
  public final String getTypeString()
  {
    return Resources.getString("S.IDS_SCHED");
  }

  @Override
  public final Block duplicate()
  {
    // Copies position, image observer, page title and name onto a block built by the registered
    // factory.
    Block block = BlockFactory.create(className);
    block.setPosition(position);
    block.imageObserver = imageObserver;
    block.pageTitle = pageTitle;
    block.setName(name);
    return block;
  }

  @Override
  public final int getBinarySize()
  {
    return 1;
  }

  /**
   * Package-visible so SchedBlockSimDialog can read and set it.
   */
  boolean simOn = false;

  public final void setSimContext(BlockDialogs blockdialogs, SchedBlockSimDialog schedblocksimdialog)
  {
    dialog = blockdialogs;
    propertyDialog = schedblocksimdialog;
  }

  static
  {
    Resources.getString("common.category");
    // Runs on class initialisation, so SchedBlock must be loaded before BlockFactory.create can
    // find this name.
    BlockFactory.creators.put(className, new SchedBlockFactory());
  }
}
