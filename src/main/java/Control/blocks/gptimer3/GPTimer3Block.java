/*
 * Defines a weekly timer block whose image constructor adds fourteen inputs, an on and an off
 * input for each weekday, plus an Until special output and a State output. Its static initializer
 * registers a GPTimer3BlockFactory under the class name, and duplicate creates copies through
 * BlockFactory.create with that same name. The on flag, set by the sim dialog, is the value
 * readValues writes into the data array.
 */
package Control.blocks.gptimer3;

import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Image;
import java.util.Hashtable;

/**
 * Timer block with on/off inputs for each weekday and Until/State outputs.
 * In simulation the State output follows the on/off value set in the sim dialog.
 */
public class GPTimer3Block extends Block {

  private static String className;

  /**
   * Written by GPTimer3BlockSimDialog and read by readValues. It starts false.
   */
  boolean on = false;

  static {
    Resources.getString( "common.categoryIO");
    className = "Control.blocks.gptimer3.GPTimer3Block";
    // Runs once when the class loads, so the factory is registered before duplicate asks
    // BlockFactory for this class name.
    BlockFactory.creators.put( className, new GPTimer3BlockFactory() );
  }

  /**
   * This constructor adds no pins and no image. The factory builds blocks with the image
   * constructor below.
   */
  public GPTimer3Block() {
    blockType = 84;
    typeName = Resources.getString( "S.IDS_GPTIMER3");
    name = Resources.getString( "GPTimer3Block.name");
  }

  public GPTimer3Block( Image i1, Image i2) {
    blockType = 84;
    typeName = Resources.getString( "S.IDS_GPTIMER3");
    name = Resources.getString( "GPTimer3Block.name");
    image = i1;
    // The inputs sit on the left edge, 15 units apart, from y 10 for SunOn down to y 205 for
    // SatOff. Both outputs sit at x 40.
    addSpecialInput( new DPoint( 0., 10.), Resources.getString( "common.SunOn"));
    addSpecialInput( new DPoint( 0., 25.), Resources.getString( "common.SunOff"));
    addSpecialInput( new DPoint( 0., 40.), Resources.getString( "common.MonOn"));
    addSpecialInput( new DPoint( 0., 55.), Resources.getString( "common.MonOff"));
    addSpecialInput( new DPoint( 0., 70.), Resources.getString( "common.TueOn"));
    addSpecialInput( new DPoint( 0., 85.), Resources.getString( "common.TueOff"));
    addSpecialInput( new DPoint( 0., 100.), Resources.getString( "common.WedOn"));
    addSpecialInput( new DPoint( 0., 115.), Resources.getString( "common.WedOff"));
    addSpecialInput( new DPoint( 0., 130.), Resources.getString( "common.ThuOn"));
    addSpecialInput( new DPoint( 0., 145.), Resources.getString( "common.ThuOff"));
    addSpecialInput( new DPoint( 0., 160.), Resources.getString( "common.FriOn"));
    addSpecialInput( new DPoint( 0., 175.), Resources.getString( "common.FriOff"));
    addSpecialInput( new DPoint( 0., 190.), Resources.getString( "common.SatOn"));
    addSpecialInput( new DPoint( 0., 205.), Resources.getString( "common.SatOff"));
    addSpecialOutput( new DPoint( 40., 97.), Resources.getString( "common.Until"));
    addOutput( new DPoint( 40., 117.), Resources.getString( "common.State"));
  }

  public final String getDisplayName() { return Resources.getString( "GPTimer3Block.name"); }

  public final void readValues( Hashtable hashTable, double[] data) {
    // Acts only when outputs holds two entries. The second entry's index in hashTable selects the
    // data slot, which gets 1 when on is set and 0 otherwise. A missing key makes get return null,
    // and intValue then throws.
    if (outputs.size() == 2) {
      Integer stateIndex2 = (Integer) hashTable.get( (InputSymbol)outputs.elementAt( 1));
      if (on) data[ stateIndex2.intValue()] = 1;
      else data[ stateIndex2.intValue()] = 0;
    }
  }

  public final String getTypeString() { return Resources.getString( "S.IDS_GPTIMER3"); }

  public final Block duplicate() {
    // The copy takes position, image observer, page title and name but not the on flag.
    Block copy = BlockFactory.create( className);
    copy.setPosition( position);
    copy.imageObserver = imageObserver;
    copy.pageTitle = pageTitle;
    copy.setName( name);
    return copy;
  }

  /**
   * dialog receives the name dialog and propertyDialog the sim dialog.
   */
  public final void setDialogs( GPTimer3BlockDialog d, GPTimer3BlockSimDialog p) {
    dialog = d;
    propertyDialog = p;
  }
}
