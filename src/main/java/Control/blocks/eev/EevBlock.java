/*
 * A diagram block with sixteen inputs down its left edge and two outputs on its right, which
 * registers its factory with BlockFactory under its class name when the class loads. Its state is
 * a simulated value and a fault flag. EevBlockDialog edits them, and readValues copies them into a
 * simulation array, using current2old to find each output's slot. duplicate builds a new block
 * through the registered factory and copies its position, observer, page title and name, but not
 * simValue or faultOn.
 */
package Control.blocks.eev;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class EevBlock extends Block
{
  /**
   * Written to the first output's slot by readValues; it is set from the dialog and starts at 0.
   */
  double simValue = 0;
  /**
   * When true, readValues writes 1.0 to the second output's slot, otherwise 0.0.
   */
  boolean faultOn = false;
  static private String className = "Control.blocks.eev.EevBlock";

  /**
   * Runs once when the class loads, so BlockFactory.create(className) only finds this factory
   * after EevBlock has been loaded; the key must equal the className that duplicate passes.
   */
  static
  {
    Resources.getString("common.category");
    BlockFactory.creators.put(className, new EevBlockFactory());
  }
  
  /**
   * Adds no inputs or outputs, so readValues does nothing for a block built this way, since it
   * needs exactly two outputs.
   */
  public EevBlock()
  {
    super();
    // Type code 92 matches EevBlockFactory.getKind.
    blockType = 92;
    typeName = Resources.getString("S.IDS_EEV");
    name = Resources.getString("S.IDS_EEV");
  }
  
  public EevBlock(Image image, Image altImage)
  {
    super();
    blockType = 92;
    typeName = Resources.getString("S.IDS_EEV");
    name = Resources.getString("S.IDS_EEV");
    
    this.image = image;
    // Inputs sit at x=0, 15 units apart, from y=10 to y=235; only the thermostat input uses
    // addInput, all others are special inputs.
    addSpecialInput(new DPoint(0, 10), Resources.getString("common.controlTempIO"));
    addSpecialInput(new DPoint(0, 25), Resources.getString("common.coilinIO"));
    addSpecialInput(new DPoint(0, 40), Resources.getString("common.coiloutIO"));
    addInput(new DPoint(0, 55), Resources.getString("common.thermostateIO"));
    addSpecialInput(new DPoint(0, 70), Resources.getString("common.cycletempIO"));
    addSpecialInput(new DPoint(0, 85), Resources.getString("common.superheatrefIO"));
    addSpecialInput(new DPoint(0, 100), Resources.getString("common.responseonIO"));
    addSpecialInput(new DPoint(0, 115), Resources.getString("common.responseofIO"));
    addSpecialInput(new DPoint(0, 130), Resources.getString("common.eevminopIO"));
    addSpecialInput(new DPoint(0, 145), Resources.getString("common.eevstartopenIO"));
    
    addSpecialInput(new DPoint(0, 160), Resources.getString("common.controltypeIO"));
    addSpecialInput(new DPoint(0, 175), Resources.getString("common.superheatproblemIO"));
    addSpecialInput(new DPoint(0, 190), Resources.getString("common.eevprobtimeIO"));
    addSpecialInput(new DPoint(0, 205), Resources.getString("common.ctrfailvalueIO"));
    addSpecialInput(new DPoint(0, 220), Resources.getString("common.eevprobopeningIO"));
    addSpecialInput(new DPoint(0, 235), Resources.getString("common.avevalveopeningIO"));

    // Order matters: readValues treats output 0 as the value and output 1 as the fault flag.
    addSpecialOutput(new DPoint(40, 110), Resources.getString("common.eev"));
    addOutput(new DPoint(40, 135), Resources.getString("common.faultIO"));
  }

  @Override
  public final String getDisplayName()
  {
    return Resources.getString("S.IDS_EEV");
  }

  @Override
  public final void readValues(Hashtable current2old, double[] values)
  {
    // current2old must map each output symbol to an Integer, or the cast or unboxing throws.
    if (outputs.size() == 2)
    {
      InputSymbol s1 = (InputSymbol) outputs.elementAt(0);
      InputSymbol s2 = (InputSymbol) outputs.elementAt(1);

      int i1 = ((Integer) current2old.get(s1)).intValue();
      int i2 = ((Integer) current2old.get(s2)).intValue();
      values[i1] = simValue;

      if (faultOn)
      {
        values[i2]= 1.0;  //ha szimulalni kell, hogy a fault on allapotban van 
      }
      else
      {
        values[i2]= 0.0;  //ha szimulalni kell, hogy a fault off allapotban van
      }
    }
  }

  @Override
  public final String getTypeString()
  {
    return Resources.getString("S.IDS_EEV");
  }

  /**
   * The copy comes from the factory's createBlock, so it uses the factory's static icons rather
   * than this block's image.
   */
  @Override
  public final Block duplicate()
  {
    Block block = BlockFactory.create(className);
    block.setPosition(position);
    block.imageObserver = imageObserver;
    block. pageTitle =  pageTitle;
    block.setName(name);

    return block;
  }

  /**
   * The property dialog is typed as EevBlockDialog, the class that edits simValue and faultOn.
   */
  public final void setDialogs(BlockDialogs dialog, EevBlockDialog propertyDialog)
  {
    this.dialog = dialog;
    this.propertyDialog = propertyDialog;
  }
}
