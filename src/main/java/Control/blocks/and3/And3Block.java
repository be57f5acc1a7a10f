/*
 * Implements a three-input logical AND over the shared values array. readValues looks up each
 * connected symbol's index in the mapping and writes 1.0 to the output only when all three inputs
 * are exactly 1.0, otherwise 0.0. The two-image constructor creates the three inputs and one
 * output readValues expects; the no-argument constructor only sets the type and names.
 * Initialising the class registers an And3BlockFactory under the class name, which duplicate uses
 * to create new blocks.
 */
package Control.blocks.and3;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class And3Block extends Block {
  public And3Block () {
    initDefaults ();
  }    // Default con

  // -----------------------------------------------------------------------------

  public And3Block (Image image, Image activeImage) {
    initDefaults ();
    this.image = image;

    // The input order decides which symbol readValues reads as src1, src2 and src3.
    addInput (new DPoint (0.0D, 12.0D), Resources.getString ("common.Input1"));
    addInput (new DPoint (0.0D, 25.0D), Resources.getString ("common.Input2"));
    addInput (new DPoint (0.0D, 37.0D), Resources.getString ("common.Input3"));

    addOutput (new DPoint (40.0D, 25.0D), Resources.getString ("common.Output"));
  }    // Regular Constructor

  // -----------------------------------------------------------------------------

  @Override
  public final String getDisplayName () {
    return Resources.getString ("And3Block.name");
  }    // getDisplayName

  // -----------------------------------------------------------------------------

  private void initDefaults () {
    // This is the same type number the factory returns from getKind.
    this.blockType = 14;
    this.typeName = Resources.getString ("S.IDS_AND3");
    this.name = Resources.getString ("And3Block.name");
  }    // Init the defaults

  // -----------------------------------------------------------------------------

  @Override
  public final void readValues (Hashtable mapping, double[] values) {
    // Nothing happens unless exactly three inputs exist. Each must be a key in mapping, or
    // unboxing the missing entry throws.
    if (inputs.size () == 3) {
      InputSymbol dst;
      OutputSymbol src1 = (OutputSymbol) inputs.elementAt (0);
      OutputSymbol src2 = (OutputSymbol) inputs.elementAt (1);
      OutputSymbol src3 = (OutputSymbol) inputs.elementAt (2);

      int s1 = ((Integer) mapping.get (src1)).intValue ();
      int s2 = ((Integer) mapping.get (src2)).intValue ();
      int s3 = ((Integer) mapping.get (src3)).intValue ();
      // A value of -1 means no usable output: with anything other than exactly one output, the
      // result is computed but never written.
      int d = -1;

      if (outputs.size () == 1) {
        dst = (InputSymbol) outputs.elementAt (0);
        d = ((Integer) mapping.get (dst)).intValue ();
      }

      // The comparison is exact: 1.0, 1.0, 1.0 give 1.0, while 1.0, 1.0, 0.99 give 0.0, as does
      // any input of 2.0.
      if (values[s1] == 1.0D && values[s2] == 1.0D && values[s3] == 1.0D) {
        if (d >= 0)
          values[d] = 1.0D;
      }
      else {
        if (d >= 0)
          values[d] = 0.0D;
      }
    }
  }    // readValues

  // -----------------------------------------------------------------------------

  @Override
  public final String getTypeString () {
    return Resources.getString ("S.IDS_AND3");
  }    // getTypeString

  // -----------------------------------------------------------------------------

  @Override
  public final Block duplicate () {
    // Creates the new block through the factory registered for className, then copies its
    // position, image observer, page title and name.
    Block sb = BlockFactory.create (className);
    sb.setPosition (position);
    sb.imageObserver = imageObserver;
    sb.pageTitle = pageTitle;
    sb.setName (name);
    return sb;
  }    // duplicate

  // -----------------------------------------------------------------------------

  public final void setDialog (And3BlockDialog d) {
    dialog = d;
  }    // setDialog
  private static String className = "Control.blocks.and3.And3Block";


  static {
    Resources.getString ("common.categoryLogic");
    // The put below stores the factory under this string, which is the key duplicate passes to
    // BlockFactory.create.
    className = "Control.blocks.and3.And3Block";

    // Register the factory with the BlockFactory
    BlockFactory.creators.put (className, new And3BlockFactory ());
  }


}
