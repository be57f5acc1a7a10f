/*
 * Models a run-on timer block: readValues drives its single output to 1 while the signal input is
 * non-zero and holds it there for a number of seconds given by the length input. onStartMillis
 * carries the timer between calls. Loading the class registers a RunonBlockFactory under its class
 * name, and duplicate relies on that registration to build copies.
 */
package Control.blocks.runon;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class RunonBlock
  extends Block
{

  private static String className = "Control.blocks.runon.RunonBlock";
  /**
   * Wall-clock time of the latest non-zero input sample; 0 means no hold is running.
   */
  private long onStartMillis = 0L;

  public RunonBlock()
  {
    blockType = 65;
    typeName = Resources.getString("S.IDS_RUNON");
    name = Resources.getString("RunonBlock.name");
    initDefaults();
  }

  public RunonBlock(Image im, Image im2)
  {
    initDefaults();
    image = im;

    // readValues takes the first input entry as the signal and the second as the length, so these
    // two must stay in this order.
    addInput(new DPoint(0.0D, 12D), Resources.getString("common.Input"));
    addSpecialInput(new DPoint(0.0D, 28D), Resources.getString("common.Length"));
    addOutput(new DPoint(40D, 20D), Resources.getString("common.Output"));
  }

  @Override
  public final String getDisplayName()
  {
    return Resources.getString("RunonBlock.name");
  }

  private void initDefaults()
  {
    blockType = 65;
    typeName = Resources.getString("S.IDS_RUNON");
    name = Resources.getString("RunonBlock.name");
  }

  // Output is on while the input is non-zero and stays on for "length" seconds after it drops.
  @Override
  public final void readValues(Hashtable hashtable, double values[])
  {
    // Anything other than exactly two inputs and one output leaves the values array untouched.
    if (inputs.size() != 2 || outputs.size() != 1)
      return;
    OutputSymbol inputConnection = (OutputSymbol)inputs.elementAt(0);
    OutputSymbol lengthConnection = (OutputSymbol)inputs.elementAt(1);
    InputSymbol outputConnection = (InputSymbol)outputs.elementAt(0);
    // Each connection maps to its slot in values; a connection missing from the table unboxes null
    // and throws NullPointerException.
    int inputIndex = ((Integer)hashtable.get(inputConnection)).intValue();
    int lengthIndex = ((Integer)hashtable.get(lengthConnection)).intValue();
    int outputIndex = ((Integer)hashtable.get(outputConnection)).intValue();
    double input = values[inputIndex];
    double length = values[lengthIndex];
    double output = 0.0D;
    long now = System.currentTimeMillis();
    // Each non-zero sample restarts the hold, so the timer counts from the last non-zero sample:
    // with the stamp at 5000 ms and length 2, output stays 1 while now is below 7000 ms, then
    // drops to 0 and the stamp is cleared.
    if (input != 0.0D)
    {
      output = 1.0D;
      onStartMillis = System.currentTimeMillis();
    } else
    
    if (onStartMillis != 0L && now < (double)onStartMillis + length * 1000D)
    {
      output = 1.0D;
    } else
    {
      // Also reached at the first zero sample when length is 0 or negative; clearing the stamp
      // keeps a later, larger length from reviving an old hold.
      output = 0.0D;
      onStartMillis = 0L;
    }
    values[outputIndex] = output;
  }

  @Override
  public final String getTypeString()
  {
    return Resources.getString("S.IDS_RUNON");
  }

  @Override
  public final Block duplicate()
  {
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
   * Package-visible so RunonBlockSimDialog can read and set it.
   */
  boolean simOn = false;

  public final void setSimContext(BlockDialogs blockdialogs, RunonBlockSimDialog runonblocksimdialog)
  {
    dialog = blockdialogs;
    propertyDialog = runonblocksimdialog;
  }

  static
  {
    Resources.getString("common.categoryIO");
    // Runs when the class is initialised; BlockFactory.create in duplicate looks the factory up by
    // this same name.
    BlockFactory.creators.put(className, new RunonBlockFactory());
  }
}
