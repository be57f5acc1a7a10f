package Control.blocks.daylight;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;

/**
 * Daylight block for the RDM Control Editor.
 * Takes latitude, longitude, morning and evening inputs and provides
 * daytime and twilight outputs, whose simulated on/off values are set
 * in a DaylightBlockDialog.
 */
public class DaylightBlock extends Block {



  /** The results. */
  int[] results = new int[2];

  /** The block class name. */
  private static String blockClassName =
      "Control.blocks.daylight.DaylightBlock";

  /*
   * Add the BlockFactory information to the central static tables,
   * so the system knows how to create new code objects of this type.
   */
  static {
    // category lookup; the result is not kept
    Resources.getString("common.category");

    // Registers the factory under blockClassName when the class is loaded. duplicate() looks up
    // the same key, so the string must stay equal to this class's full name.
    BlockFactory.creators.put(blockClassName, new DaylightBlockFactory());
  }

  /**
   * Instantiates a new daylight block.
   * Set the defaults.
   */
  public DaylightBlock() {
    super();
    // blockType 73 must stay equal to DaylightBlockFactory.getKind().
    resetDefaults();

  }

  /**
   * Instantiates a new daylight block with graphic typeImages.
   *
   * @param normalImage Normal image.
   * @param selectedImage Selected image.
   */
  public DaylightBlock(
      Image normalImage,
      Image selectedImage) {

    super();
    resetDefaults();
    super.image = normalImage;

    // Inputs sit on the left edge, 15 units apart, starting at y 10.
    addSpecialInput(new DPoint(0, 10), Resources.getString("DaylightBlock.Latitude"));
    addSpecialInput(new DPoint(0, 25), Resources.getString("DaylightBlock.Longitude"));
    addSpecialInput(new DPoint(0, 40), Resources.getString("DaylightBlock.Morning"));
    addSpecialInput(new DPoint(0, 55), Resources.getString("DaylightBlock.Evening"));

    // Output order fixes the results index: the first output (daytime) reads results[0] and the
    // second (twilight) reads results[1]. results holds only two entries, so a third output needs
    // a longer array.
    addOutput(   new DPoint(40, 25), Resources.getString("DaylightBlock.Daytime"));
    addOutput(   new DPoint(40, 45), Resources.getString("DaylightBlock.Twilight"));
  }


  /**
   * Get the class display name
   * @return  class name for tool tip
   */
  @Override
  public final String getDisplayName() {
    return Resources.getString("DaylightBlock.name");
  }
  /**
   * Reset the default settings for the block.
   */
  private void resetDefaults() {
    super.blockType = 73;
    super.typeName = Resources.getString("S.IDS_DAYLIGHT");
    super.name = Resources.getString("DaylightBlock.name");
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
    for (int out = 0; out < outputs.size(); out++) {
        InputSymbol sym = (InputSymbol) outputs.elementAt(out);
        Integer Address = (Integer) signalToArrayPosition.get(sym);
        int value = results[out];
        // A negative index leaves that signal untouched. The map must hold an entry for every
        // output, because a missing one makes Address null.
        if (Address.intValue() >= 0) {
          signals[Address.intValue()] = value;
        }
      }
  }

  /**
   * Get a human readable string indicating the block type.
   *
   * @return the type string
   */
  @Override
  public final String getTypeString() {
    return (Resources.getString("S.IDS_DAYLIGHT"));
  }

  /**
   * Duplicate this DaylightBlock (but with a unique serial number,
   * to distinguish it from the original).
   *
   * @return the block
   */
  @Override
  public final Block duplicate() {
    // results is not copied here, so the copy does not keep the simulated on/off values.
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
      DaylightBlockDialog propertyDialog){
    this.dialog = normalDialog;
    this.propertyDialog = propertyDialog;
  }

} //class DaylightBlock
