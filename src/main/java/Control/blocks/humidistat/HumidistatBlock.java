/*
 * Models a humidistat device block with five inputs and six outputs, and lets the user set what it
 * reports during simulation. The static block registers a factory under the class name, which is
 * how duplicate builds its copy. The simulation dialog writes the six values through setValue, and
 * readValues copies them into the shared buffer. The last value received on an input is drawn by
 * paint. toXml writes the block to XML and writeBinary writes it to a length-prefixed binary
 * record.
 */
package Control.blocks.humidistat;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DataPanel;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class HumidistatBlock extends Block
{
  private static String className =
          "Control.blocks.humidistat.HumidistatBlock";

  /**
   * Most recent value passed to onIOChanged, from whichever input changed. paint draws it with one
   * decimal place.
   */
  private double           simInput = 0.0;
  public int               boardNum = -1;
  /**
   * Simulated output values, matched to outputs by position: 0 to 3 are the four buttons (0.0 or
   * 1.0), 4 is temperature and 5 is humidity.
   */
  double[]                 values = new double[6];

  public String tempLabel = Resources.getString("HumidistatBlock.Temperature");
  public String humidityLabel = Resources.getString("HumidistatBlock.Humidity");
  
  /**
   * Eight free-text slots, written to XML as txt elements numbered 0 to 7.
   */
  String[]                 texts = new String[8];

  /**
   * Runs when the class loads, so BlockFactory.create(className) in duplicate can find the
   * factory.
   */
  static
  {
    Resources.getString("common.categoryIO");
    BlockFactory.creators.put(className, new HumidistatFactory());
  }

  public HumidistatBlock()
  {
    blockType = 49;
    typeName  = Resources.getString("S.IDS_HUMIDISTAT");
    name      = Resources.getString("HumidistatBlock.name");
  }

  /**
   * Ports are added in a fixed order, and other code depends on it: readValues pairs output i with
   * values[i], and writeBinary writes the IDs in the same order. Changing the order changes both.
   */
  public HumidistatBlock(Image upImage, Image downImage)
  {
    initDefaults();

    image = upImage;

    addSpecialInput(new DPoint(1.0, 16.0),  Resources.getString("HumidistatBlock.Display"));
    addInput (new DPoint(1.0, 35.0),        Resources.getString("HumidistatBlock.Red_LED"));
    addInput (new DPoint(1.0, 50.0),        Resources.getString("HumidistatBlock.Amber_LED"));
    addInput (new DPoint(1.0, 65.0),        Resources.getString("HumidistatBlock.Green_LED"));
    addSpecialInput(new DPoint(1.0, 80.0),  Resources.getString("MercuryBlock.mode"));
    addOutput (new DPoint(90.0, 15.0),      Resources.getString("HumidistatBlock.Enter_Button"));
    addOutput (new DPoint(90.0, 25.0),      Resources.getString("HumidistatBlock.Hash_Button"));
    addOutput (new DPoint(90.0, 35.0),      Resources.getString("HumidistatBlock.Up_Button"));
    addOutput (new DPoint(90.0, 45.0),      Resources.getString("HumidistatBlock.Down_Button"));
    addSpecialOutput(new DPoint(90.0, 55.0), Resources.getString("HumidistatBlock.Temp"));
    addSpecialOutput(new DPoint(90.0, 65.0), Resources.getString("HumidistatBlock.Humidity"));

    // Input 0 is the display input. It is put into the current document's selection only while a
    // drawing pane exists, and onReset removes it again.
    if (inputs.size() > 0)
    {
      IO io = (IO)inputs.elementAt(0);
      if (RDMControlEditor.drawingPane != null)
      {
        RDMControlEditor.getCurrentDocument().selectedBlocks.addElement(io);
      }
    }
  }
  
  @Override
  public final String getDisplayName()
  {
	  return Resources.getString("HumidistatBlock.name");
  }
  
  private void initDefaults()
  {
    blockType = 49;
    typeName  = Resources.getString("S.IDS_HUMIDISTAT");
    name      = Resources.getString("HumidistatBlock.name");
    for (int i =0; i < 6; i++) values[i] = 0.0;
    for (int i =0; i < 8; i++) texts[i] = "";
  }

  /**
   * Precondition: processed maps every output symbol to an Integer buffer slot, or the unboxing
   * throws. A negative slot means the output has no slot and is skipped. For example, if output 4
   * (temperature) maps to slot 12, then buffer[12] gets values[4].
   */
  @Override
  public final void readValues(Hashtable processed, double[] buffer)
  {
    for (int i = 0; i < outputs.size(); i++)
    {
      InputSymbol io = (InputSymbol) outputs.elementAt(i);
      int index = ((Integer)processed.get(io)).intValue();
      double newValue = values[i];

      if (index >= 0)
      {
        buffer[index] = newValue;
      }
    }
  }

  @Override
  public final void paint(Graphics g, double scale)
  {
    // Translating to the block origin makes the text coordinates below block-relative. The
    // matching translate at the end undoes it so later painting is not shifted.
    super.paint(g, scale);

    g.translate((int)(position.xCoord*scale), (int)(position.yCoord*scale));

    g.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
    g.setFont(new Font ("Arial", Font.BOLD, (int)(11.0*scale)));
    FontMetrics metrics = g.getFontMetrics();

    String s = Resources.formatNumber(simInput, 1);
    int dx = metrics.stringWidth(s);
    int dy = metrics.getHeight()+4;
    int x = 10;
    
    // With an image, the text is centred on x = 47 in unscaled units and placed at half the image
    // height. For example, text 20 px wide at scale 2 gives x = 47 - 5 = 42, drawn at 84 px. dy/2
    // is integer division.
    if (image != null) 
    {
      x = 47 - (int)(dx/scale/2);
      dy = image.getHeight(RDMControlEditor.drawingPane)+1;
    }
    
    g.drawString(s, (int)(x*scale), (int) ((dy/2)*scale));

    g.translate(-(int)(position.xCoord*scale), -(int)(position.yCoord*scale));
  }

  @Override
  public final String getTypeString()
  {
    return Resources.getString("S.IDS_HUMIDISTAT");
  }

  /**
   * Clears every input from the current document's selection, undoing the selection made in the
   * constructor.
   */
  @Override
  public final void onReset()
  {
    for (int i = 0; i < inputs.size(); i++)
    {
	    IO io = (IO)inputs.elementAt(i);
	    RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement(io);
    }
  }

  @Override
  public final void onIOChanged(IO io, double val)
  {
    simInput = val;
  }

  /**
   * Indexes 6 and above are ignored, so values keeps its six slots.
   */
  public final void setValue(int which, double val)
  {
	  if (which < 6) values[which] = val;
  }

  @Override
  public final Block duplicate()
  {
	  // Builds the copy through the registered factory rather than a constructor. Empty text slots
	  // are skipped, so the copy keeps whatever the factory gave it in those slots.
	  HumidistatBlock copy = (HumidistatBlock)BlockFactory.create(className);
	  copy.setPosition(position);
	  copy.imageObserver = imageObserver;
	  copy.pageTitle = pageTitle;
	  copy.setName(name);	  
	  copy.tempLabel = tempLabel;
	  copy.humidityLabel = humidityLabel;
	  for (int i = 0; i < 8; i++)
	  {
		  if (texts[i].length() != 0) copy.texts[i] = texts[i];
	  }
	  
	  return copy;    
  }
  
 /**
  * Precondition: imageObserver is a DrawingPane, since it is cast twice.
  */
 @Override
 public final String toXml(Hashtable connectionHash)
  {
	  int blockIndex = -1;
    HumidistatBlock block = this;
  	// check if there is already an index for blocks with the same name
    DrawingPane pane = (DrawingPane)imageObserver;
    PageModel currentDocument = RDMControlEditor.getCurrentDocument();
    DataPanel paneDocument = pane.document;
    // Collects blocks from the same file that have the display type string. It keeps the index of
    // the last one with the same blockType and name whose index is set. The index attribute is
    // written only when such a block is found.
    Vector findTypeBlocks = currentDocument.findBlocksByFile(paneDocument.dataModel.filePath);
  	Vector blocks = new Vector();
  	for (int i = 0; i < findTypeBlocks.size(); i++)
  	{
  		Block nextBlock = (Block)findTypeBlocks.elementAt(i);
  		if (nextBlock.getTypeString().equals("Humidistat Display Block")) blocks.add(nextBlock);
  	}
  	for (int i = 0; i < blocks.size(); i++)
  	{
  		Block nextBlock = (Block)blocks.get(i);
  		if (nextBlock.blockType == block.blockType && 
  				nextBlock.name.equals(block.name) && nextBlock.index != -1)
  		{
  			blockIndex = nextBlock.index;
  		}
  	}            
    StringBuffer sb = new StringBuffer();    
    sb.append("<block type=\"").append(blockType).append("\" ");
    sb.append(" pageName=\"").append(Resources.escapeXml(((DrawingPane)imageObserver).filePath)).append("\"");
    sb.append(" pageIndex=\"").append(pageIndex).append("\"");
    if (blockIndex != -1) sb.append(" index=\"").append(blockIndex).append("\"");
    sb.append(">\n");
    sb.append("<typeString>").append(Resources.getString("S.IDS_HUMIDISTAT")).append("</typeString>\n");
    sb.append(inputsToXml(connectionHash));
    sb.append(outputsToXml(connectionHash));
    sb.append("<parameters>\n");
    sb.append("<name>").append(Resources.escapeXml(name)).append("</name>\n");
    sb.append("<boardNum>").append(boardNum).append("</boardNum>\n");
    sb.append("<tempAlias>").append(Resources.escapeXml(tempLabel)).append("</tempAlias>\n");
    sb.append("<humidityAlias>").append(Resources.escapeXml(humidityLabel)).append("</humidityAlias>\n");
    for (int t =0; t < 8; t++)
    {
      sb.append("<txt n=\"").append(t).append("\" s=\"").append(Resources.escapeXml(texts[t])).append("\" />\n");
    }
    sb.append("</parameters>\n");
    sb.append(toLayoutXml());
    sb.append(connectionsToXml(connectionHash));

    return sb.toString();
  }
  
  /**
   * Record layout: 2-byte total length, blockType, a fixed 4-byte constant, subType, input count,
   * output count, one short per input ID, one short per output ID, x, y and index. With 5 inputs
   * and 6 outputs, length = 14 + 22 + 6 = 42 bytes.
   */
  @Override
  public final int writeBinary(byte[] codeSection, int index, Hashtable connectionHash)
  {
    int length = 0;
    // The length is known only at the end, so this slot is reserved now and filled last.
    int headerPos = index;
    index += 2;
    length += 2;
    Resources.writeShort(codeSection, index, blockType);
    index += 2;
    length += 2;
    Resources.writeInt(codeSection, index, 1073741824);
    index += 4;
    length += 4;
    Resources.writeShort(codeSection, index, subType);
    index += 2;
    length += 2;
    Resources.writeShort(codeSection, index, inputs.size());
    index += 2;
    length += 2;
    Resources.writeShort(codeSection, index, outputs.size());
    index += 2;
    length += 2;

    for (int i = 0; i < inputs.size(); i++)
    {
      IO inIO = (IO) inputs.elementAt(i);
      // Every port must be in connectionHash; a missing one gives a null Integer and the unboxing
      // throws.
      Integer ioID = (Integer)connectionHash.get(inIO);
      Resources.writeShort(codeSection, index, ioID.intValue());
      index += 2;
      length += 2;
    }

    for (int i = 0; i < outputs.size(); i++)
    {
      IO outIO = (IO) outputs.elementAt(i);
      Integer ioID = (Integer)connectionHash.get(outIO);
      Resources.writeShort(codeSection, index, ioID.intValue());
      index += 2;
      length += 2;
    }

    double xp = position.xCoord;
    // Pages after the first add the offset of the page before, so x runs on across pages in one
    // coordinate space.
    if (pageIndex > 0)
    {
      xp += RDMControlEditor.getCurrentDocument().pageOffset(pageIndex-1);
    }
    int yp = (int)position.yCoord;

    Resources.writeShort(codeSection, index, (int)xp);
    index += 2;
    length += 2;

    Resources.writeShort(codeSection, index, yp);
    index += 2;
    length += 2;

    // The final short is counted in length but index is not advanced, because nothing is written
    // after it.
    Resources.writeShort(codeSection, index, this.index);
    length += 2;

    Resources.writeShort(codeSection, headerPos, length);
    return length;
  }
  
  public final void setDialogs(HumidistatBlockDialog dlg,
    HumidistatBlockSimDialog simDlg)
  {
    dialog = dlg;
    propertyDialog = simDlg;
  }  

}
