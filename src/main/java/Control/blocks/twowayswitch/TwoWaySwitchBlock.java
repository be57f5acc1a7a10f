/*
 * Defines a selector block with two data inputs, a switch input and one output. The image
 * constructor creates the ports in that order, and readValues looks them up by position.
 * readValues then copies either the first or the second input's analogue value into the output's
 * slot. The static initializer registers a TwoWaySwitchBlockFactory under the class name, and
 * duplicate relies on that registration.
 */
package Control.blocks.twowayswitch;

import Control.DPoint;
import Control.Resources;
import Control.blocks.abs.BlockDialogs;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

public class TwoWaySwitchBlock extends Block
 {
  private static String className;

  static
   {
    Resources.getString ("common.category");
    className = "Control.blocks.twowayswitch.TwoWaySwitchBlock";

    BlockFactory.creators.put (className, new TwoWaySwitchBlockFactory ());
   }

  /**
   * Sets the same type number and names as the image constructor, but adds no ports and no image.
   */
  public TwoWaySwitchBlock ()
   {
    super ();

    blockType = 97;
    typeName = Resources.getString ("S.IDS_TWOWAYSWITCH");
    name = Resources.getString ("TwoWaySwitchBlock.name");
   }

  public TwoWaySwitchBlock (Image i, Image altImage)
   {
    super ();
    this.blockType = 97;
    this.typeName = Resources.getString ("S.IDS_TWOWAYSWITCH");
    this.name = Resources.getString ("TwoWaySwitchBlock.name");

    this.image = i;

    double in1X = (double) 0;
    double in1Y = (double) 10;
    DPoint input1Location = new DPoint (in1X, in1Y);
    addSpecialInput (input1Location, Resources.getString ("common.Input1"));

    double in2X = (double) 0;
    double in2Y = (double) 30;
    DPoint input2Location = new DPoint (in2X, in2Y);
    addSpecialInput (input2Location, Resources.getString ("common.Input2"));

    double inX = (double) 0;
    double inY = (double) 50;
    DPoint inputLocation = new DPoint (inX, inY);
    // The switch port is added third and with addInput rather than addSpecialInput; readValues
    // expects it at index 2 of inputs.
    addInput (inputLocation, Resources.getString ("common.Switch"));

    double outX = (double) 40;
    double outY = (double) 30;
    DPoint outputLocation = new DPoint (outX, outY);
    addSpecialOutput (outputLocation, Resources.getString ("common.Output"));
   }

  @Override
  public final String getDisplayName ()
   {
    String displayName = Resources.getString ("TwoWaySwitchBlock.name");
    return displayName;
   }

  @Override
  public final void readValues (Hashtable analogIdentifiers, double [] analogue)
   {
    // Any other port count leaves analogue untouched.
    if (this.inputs.size () != 3 || this.outputs.size () != 1)
     return;
    OutputSymbol from1 = (OutputSymbol) inputs.elementAt (0);
    OutputSymbol from2 = (OutputSymbol) inputs.elementAt (1);
    OutputSymbol switcher = (OutputSymbol) inputs.elementAt (2);
    InputSymbol to = (InputSymbol) outputs.elementAt (0);
    // Each of the four symbols must have an Integer slot in analogIdentifiers. These slots index
    // into analogue.
    int ofIntP1 = ((Integer) analogIdentifiers.get (from1)).intValue ();
    int ofIntP2 = ((Integer) analogIdentifiers.get (from2)).intValue ();
    int ofIntSwitcher = ((Integer) analogIdentifiers.get (switcher)).intValue ();
    int ofIntTo = ((Integer) analogIdentifiers.get (to)).intValue ();
    // For example, a switch slot holding 1.0 copies input 2, while 0.0, 0.99 or 2.0 all copy input
    // 1.
    double [] a = analogue;
    // the switch input selects the second input only at exactly 1.0
    if (a [ofIntSwitcher] == 1.0)
     { a [ofIntTo] = a [ofIntP2]; }
    else
     { a [ofIntTo] = a [ofIntP1]; }
   }

  @Override
  public final String getTypeString ()
   {
    String typeName = Resources.getString ("S.IDS_TWOWAYSWITCH");
    return typeName;
   }

  @Override
  public final Block duplicate ()
   {
    // Creates the copy through the registered factory, so it gets fresh ports. Only position,
    // image observer, page title and name are carried over.
    Block result = BlockFactory.create (className);
    result.setPosition (position);
    result.imageObserver = imageObserver;
    result.pageTitle = pageTitle;
    result.setName (name);
    return result;
   }

  public final void setPorts (BlockDialogs dialog)
   { this.dialog = dialog; }
 }
