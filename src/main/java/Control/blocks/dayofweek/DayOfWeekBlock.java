package Control.blocks.dayofweek;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;

/**
 * Day of week block whose single output gives the simulated day index
 * (0 = Sunday).
 */
@SuppressWarnings("serial")
public class DayOfWeekBlock extends Block {

  /** Simulation value indicator. */
  int selectedDay = 0;

  /** The block class name. */
  private static String blockClassName =
      "Control.blocks.dayofweek.DayOfWeekBlock";

  /*
   * Add the BlockFactory information to the central static tables,
   * so the system knows how to create new code objects of this type.
   */
  static {
    // category lookup; the result is not kept
    Resources.getString("common.categoryIO");

    // Registers the factory under blockClassName at class load; duplicate() creates blocks through
    // this same key.
    BlockFactory.creators.put(blockClassName, new DayOfWeekBlockFactory());
  }

  /**
   * Instantiates a new day of week block.
   */
  public DayOfWeekBlock() {
    super();
    resetDefaults();

  }

  /**
   * Instantiates a new day of week block.
   *
   * @param normalImage the normal image
   * @param selectedImage the selected image
   */
  public DayOfWeekBlock(
                      Image normalImage,
                      Image selectedImage) {

    super();
    resetDefaults();
    super.image = normalImage;

    // This is the single output; readValues writes only when exactly one output exists.
    addSpecialOutput(new DPoint(34, 10), Resources.getString("common.Output"));
  }

  /**
   * Get the class display name.
   * @return class name for tool tip
   */
  @Override
  public final String getDisplayName() {
    return Resources.getString("DayOfWeekBlock.name");
  }

  /**
   * Reset the default settings for the block.
   */
  private void resetDefaults() {
    // blockType 56 must stay equal to DayOfWeekBlockFactory.getKind().
    super.blockType = 56;
    super.typeName = Resources.getString("S.IDS_DAYOFWEEK");
    super.name = Resources.getString("DayOfWeekBlock.name");
  }

  /**
   * Read new values for outputs from the dialog widgets.
   *
   * @param signalToArrayPosition Maps signal names to index numbers in the
   * array returned by getSignals().
   * @param signals The most recent output values for the block will be
   * put into this array, in the locations given by signalToArrayPosition.
   */
  @Override
  public final void readValues(
                           java.util.Hashtable signalToArrayPosition,
                           double[] signals) {
    if (outputs.size() == 1) {
        InputSymbol sym = (InputSymbol) outputs.elementAt(0);
        // The index is used without a negative check, so the map must hold a valid, non-negative
        // position for this output.
        Integer Address = (Integer) signalToArrayPosition.get(sym);
        // The day index 0 to 6 is written as a double; for example, Wednesday gives 3.0.
        signals[Address.intValue()] = selectedDay;
      }
  }

  /**
   * Get a human readable string indicating the block type.
   *
   * @return the type string
   */
  @Override
  public final String getTypeString() {
    return (Resources.getString("S.IDS_DAYOFWEEK"));
  }

  /**
   * Duplicate this DayOfWeekBlock (but with a unique serial number,
   * to distinguish it from the original).
   *
   * @return the block
   */
  @Override
  public final Block duplicate() {
    // selectedDay is not copied here, so the copy does not carry over the simulated day.
    Block b = BlockFactory.create(blockClassName);
    b.setPosition(this.position);
    b.imageObserver = this.imageObserver;
    b.pageTitle = this.pageTitle;
    b.setName(this.name);
    return b;
  }

  /**
   * Set the link to the edit dialog for this class.
   *
   * @param normalDialog The dialog to use for adding this block.
   * @param propertyDialog The dialog to use for editing existing blocks.
   */
  public final void setEditors(
      BlockDialogs normalDialog,
      DayOfWeekBlockDialog propertyDialog) {
    this.dialog = normalDialog;
    this.propertyDialog = propertyDialog;
  }

}
