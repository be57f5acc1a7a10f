/*
 * Defines a block whose single output carries an on/off simulation value chosen by the user. The
 * static initializer registers a TimeBlockFactory under the class name, and duplicate relies on
 * that registration. The image constructor lays out two inputs and one output. readValues copies
 * simValue into the output's analogue slot, and TimeBlockDialog is what edits simValue.
 */
package Control.blocks.time;

import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

public class TimeBlock extends Block
 {
  private static String className;

  static
   {
    Resources.getString ("common.categoryIO");
    className = "Control.blocks.time.TimeBlock";

    BlockFactory.creators.put (className, new TimeBlockFactory ());
   }

  /**
   * Set only by TimeBlockDialog when OK is pressed; readValues turns it into 1 or 0.
   */
  boolean simValue = false;

  public TimeBlock ()
   {
    super ();
    init ();
   }

  public TimeBlock (Image i, Image altImage)
   {
    super ();
    init ();

    this.image = i;

    double inX = (double) 4;
    double inY = (double) 7;
    DPoint inputLocation = new DPoint (inX, inY);
    addSpecialInput (inputLocation, Resources.getString ("common.StartTime"));

    double inY1 = (double) 23;
    DPoint inputLocation1 = new DPoint (inX, inY1);
    addSpecialInput (inputLocation1, Resources.getString ("common.EndTime"));

    double outX = (double) 31;
    double outY = (double) 16;
    DPoint outputLocation = new DPoint (outX, outY);
    addOutput (outputLocation, Resources.getString ("common.Output"));
   }

  @Override
  public final String getDisplayName ()
   { return Resources.getString ("TimeBlock.name"); }

  private void init ()
   {
    blockType = 50;
    typeName = Resources.getString ("S.IDS_TIME");
    name = Resources.getString ("TimeBlock.name");
   }

  @Override
  public final void readValues (Hashtable analogIdentifiers,
                                double [] analogue)
   {
    if (this.outputs.size () == 1)
     {
      InputSymbol symbol = (InputSymbol) outputs.elementAt (0);
      Integer index = (Integer) analogIdentifiers.get (symbol);
      // The output symbol must have an entry in analogIdentifiers. Its Integer is the slot in
      // analogue, so true writes 1.0 there and false writes 0.0.
      analogue [index.intValue ()] = simValue ? 1 : 0;
     }
   }

  @Override
  public final String getTypeString ()
   { return Resources.getString ("S.IDS_TIME"); }

  @Override
  public final Block duplicate ()
   {
    // Builds the copy through the factory registered in the static block, so the copy gets fresh
    // ports. Only position, image observer, page title and name are set here; simValue is not
    // copied.
    Block result = BlockFactory.create (className);
    result.setPosition (position);
    result.imageObserver = imageObserver;
    result.pageTitle = pageTitle;
    result.setName (name);
    return result;
   }

  public final void setPorts (BlockDialogs dialog,
                              TimeBlockDialog propertyDialog)
   {
    this.dialog = dialog;
    this.propertyDialog = propertyDialog;
   }
 }
