/*
 * Computes pulse outputs by comparing each incoming signal sample with the sample from the
 * previous evaluation. The two-image constructor creates three outputs and one special signal
 * input. readValues takes the signal from the shared values array, using the symbol-to-index
 * mapping, and writes the three results back. Only lastValue persists between evaluations, so each
 * result depends on the previous call. Initialising the class registers an AnalogEdgeBlockFactory
 * under the class name, and duplicate later looks that name up to build new blocks.
 */
package Control.blocks.analogedge;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class AnalogEdgeBlock extends Block {
  /**
   * Holds the signal from the previous evaluation. Because it starts at 0.0, a positive first
   * sample reports a rising edge and a negative first sample reports a falling edge.
   */
  private double lastValue = 0.0D;


  // For the Factory
  public AnalogEdgeBlock () {
    // This constructor sets only the type number and names and adds no ports, so readValues does
    // nothing on a block built this way.
    initDefaults ();
  }

  // End for the Factory


  public AnalogEdgeBlock (Image image, Image activeImage) {
    initDefaults ();
    this.image = image;

    // The output order matters: readValues treats index 0 as the any-edge output, index 1 as
    // rising and index 2 as falling.
    addOutput (new DPoint (40.0D, 10.0D), Resources.getString ("common.edgeIO"));
    addOutput (new DPoint (40.0D, 30.0D), Resources.getString ("common.risingIO"));
    addOutput (new DPoint (40.0D, 50.0D), Resources.getString ("common.fallingIO"));

    addSpecialInput (new DPoint (0.0D, 30.0D), Resources.getString ("common.Signal"));
  }    // Regular Constructor


  @Override
  public final String getDisplayName () {
    return Resources.getString ("AnalogEdgeBlock.name");
  }    // getDisplayName

  // -----------------------------------------------------------------------------

  private void initDefaults () {
    // This is the same type number the factory returns from getKind.
    this.blockType = 89;
    this.typeName = Resources.getString ("S.IDS_ANALOGUE_EDGE");
    this.name = Resources.getString ("AnalogEdgeBlock.name");
  }    // initDefaults

  // -----------------------------------------------------------------------------

  @Override
  public final void readValues (Hashtable mapping, double[] values) {
    // The block only runs with exactly one input and three outputs; otherwise neither the values
    // array nor lastValue changes. Each symbol used below must be a key in mapping, or unboxing
    // the missing entry throws.
    if (inputs.size () == 1 && outputs.size () == 3) {
      OutputSymbol signal_input = (OutputSymbol) inputs.elementAt (0);
      InputSymbol edge_output = (InputSymbol) outputs.elementAt (0);
      InputSymbol rising_output = (InputSymbol) outputs.elementAt (1);
      InputSymbol falling_output = (InputSymbol) outputs.elementAt (2);

      int srcIdx = ((Integer) mapping.get (signal_input)).intValue ();
      int dstIdx = ((Integer) mapping.get (edge_output)).intValue ();
      int dst1Idx = ((Integer) mapping.get (rising_output)).intValue ();
      int dst2Idx = ((Integer) mapping.get (falling_output)).intValue ();

      double currentValue = values[srcIdx];

      // All three outputs are cleared first, so after this step either all are 0 or the edge
      // output and one direction output are 1. Example: previous 2.0 and current 3.5 give edge 1,
      // rising 1, falling 0; receiving 3.5 again next time gives all 0.
      values[dstIdx] = 0.0D;
      values[dst1Idx] = 0.0D;
      values[dst2Idx] = 0.0D;

      // Detect rising edge by checking whether the new signal is greater than the previous
      if (currentValue > lastValue) {
        values[dstIdx] = 1.0D;
        values[dst1Idx] = 1.0D;
      }
      // Detect falling edge by checking whether the new signal is less than the previous
      else if (currentValue < lastValue) {
        values[dstIdx] = 1.0D;
        values[dst2Idx] = 1.0D;
      }

      // Store the last received signal
      lastValue = currentValue;
    }
  }    // readValues

  // -----------------------------------------------------------------------------

  @Override
  public final String getTypeString () {
    return Resources.getString ("S.IDS_ANALOGUE_EDGE");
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

  @Override
  public final int getBinarySize () {
    return 1;
  }    // getBinarySize

  // -----------------------------------------------------------------------------

  public final void setDialog (BlockDialogs d) {
    dialog = d;
  }    // setDialog

  // -----------------------------------------------------------------------------
  private static String className = "Control.blocks.analogedge.AnalogEdgeBlock";


  static {
    Resources.getString ("common.category");
    // The put below stores the factory under this string, which is the key duplicate passes to
    // BlockFactory.create.
    className = "Control.blocks.analogedge.AnalogEdgeBlock";

    // Register the factory with the BlockFactory
    BlockFactory.creators.put (className, new AnalogEdgeBlockFactory ());
  }


}
