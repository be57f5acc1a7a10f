/*
 * Defines a block whose single output is the sum of its two inputs. The static initializer
 * registers a factory under the class name, and duplicate builds copies through it. readValues
 * finds each port's slot in the values array through the table, reads both inputs and writes their
 * sum to the output slot.
 */
package Control.blocks.add;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class AddBlock extends Block
{
  private static String CLASS_NAME;

  static
  {
    Resources.getString("common.categoryMathematical");
    CLASS_NAME = "Control.blocks.add.AddBlock";
    BlockFactory.creators.put(CLASS_NAME, new AddBlockFactory());
  }

  public AddBlock()
  {
    this.blockType = 1;
    this.typeName = Resources.getString("S.IDS_ADD");
    this.name = Resources.getString("AddBlock.name");
    initialize();
  }

  /**
   * Ports are added in the order first input, second input, output. readValues uses the two inputs
   * by position.
   */
  public AddBlock(Image image, Image smallImage)
  {
    initialize();
    this.image = image;
    addSpecialInput(new DPoint(3.0D, 10.0D), Resources.getString("common.Input1"));
    addSpecialInput(new DPoint(3.0D, 30.0D), Resources.getString("common.Input2"));
    addSpecialOutput(new DPoint(40.0D, 20.0D), Resources.getString("common.Output"));
  }

  @Override
  public final String getDisplayName()
  {
    return Resources.getString("AddBlock.name");
  }

  /**
   * Sets the resource default name and makes no attempt to make it unique.
   */
  private void initialize()
  {
    this.blockType = 1;
    this.typeName = Resources.getString("S.IDS_ADD");
    this.name = Resources.getString("AddBlock.name");
  }

  @Override
  public final void readValues(Hashtable table, double[] values)
  {
    // With any input count other than two the method returns before reading anything; each port
    // needs an entry in the table.
    if (this.inputs.size() != 2)
      return;
    OutputSymbol firstInput = (OutputSymbol)this.inputs.elementAt(0);
    OutputSymbol secondInput = (OutputSymbol)this.inputs.elementAt(1);
    int i = ((Integer)table.get(firstInput)).intValue();
    int j = ((Integer)table.get(secondInput)).intValue();
    // For input slots holding 3.0 and 4.5, d is 7.5.
    double d = values[i] + values[j];
    // The output count is checked after the sum, so with a wrong number of outputs the sum is
    // computed and then dropped.
    if (this.outputs.size() != 1)
      return;
    InputSymbol output = (InputSymbol)this.outputs.elementAt(0);
    int k = ((Integer)table.get(output)).intValue();
    values[k] = d;
  }

  @Override
  public final String getTypeString()
  {
    return Resources.getString("S.IDS_ADD");
  }

  @Override
  public final Block duplicate()
  {
    // The copy comes from the factory registered under CLASS_NAME, then takes this block's
    // position, observer, page title and name.
    Block block = BlockFactory.create(CLASS_NAME);
    block.setPosition(this.position);
    block.imageObserver = this.imageObserver;
    block.pageTitle = this.pageTitle;
    block.setName(this.name);
    return block;
  }

  public final void setDialog(AddBlockDialog dialog)
  {
    this.dialog = dialog;
  }
}
