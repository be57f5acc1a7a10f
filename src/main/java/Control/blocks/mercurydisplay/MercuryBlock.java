/*
 * A display block that shows its latest input value as a number with one decimal place, drawn in
 * green over its image, and drives five button outputs from an internal value array. readValues
 * writes those values into the simulation's pin array, and onIOChanged stores any changed input as
 * the shown temperature. toXml saves the block together with an index taken from a same-named
 * display block in the page's file, plus boardNum and eight text slots. The static initializer
 * registers a factory under className, which duplicate uses to build the copy.
 */
package Control.blocks.mercurydisplay;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.DrawingPane;
import Control.blocks.InputSymbol;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class MercuryBlock
    extends Block
{

  private static String className;
  private double temperature = 0;

  /**
   * One slot per output: readValues reads values[i] for output i, and the image constructor adds
   * five outputs.
   */
  double values[] = new double[5];

  public int boardNum=-1;
  /**
   * Eight text slots, each written as a txt element by toXml and copied by duplicate when not
   * empty.
   */
  String texts[]=new String[8];

  public MercuryBlock()
  {
    blockType = 58;
    typeName = Resources.getString("S.IDS_MERCURYDISPLAY");
    name = Resources.getString("MercuryBlock.name");
    resetFields();
  }

  /**
   * Inputs are spaced 13 units apart starting at y=26 on the left edge; outputs are spaced 13
   * apart starting at y=20 at x=100.
   */
  public MercuryBlock(Image image, Image icon)
  {
    resetFields();
    this.image = image;
    addSpecialInput(new DPoint(2, 26), Resources.getString("MercuryBlock.Display"));
    addInput(new DPoint(2, 39), Resources.getString("MercuryBlock.Alarm_LED"));

    addInput(new DPoint(2, 52), Resources.getString("MercuryBlock.Defrost_LED"));
    addInput(new DPoint(2, 65), Resources.getString("MercuryBlock.Network_LED"));
    addSpecialInput(new DPoint(2, 78), Resources.getString("MercuryBlock.mode"));

    // out
    addOutput(new DPoint(100, 20), Resources.getString("MercuryBlock.Enter_Button"));
    addOutput(new DPoint(100, 33), Resources.getString("MercuryBlock.Hash_Button"));
    addOutput(new DPoint(100, 46), Resources.getString("MercuryBlock.Up_Button"));
    addOutput(new DPoint(100, 59), Resources.getString("MercuryBlock.Down_Button"));
    addOutput(new DPoint(100, 72), Resources.getString("MercuryBlock.Key_Switch"));

    // The first input (Display) is added to the current document's selectedBlocks only when a
    // drawing pane exists; onReset removes it again.
    if (inputs.size() > 0) {
      IO port = (IO) inputs.elementAt(0);
      if (RDMControlEditor.drawingPane != null) {
        RDMControlEditor.getCurrentDocument().selectedBlocks.addElement(port);
      }
    }

  }

  @Override
  public final String getDisplayName()
  {
    return Resources.getString("MercuryBlock.name");
  }

  /**
   * Clearing texts to empty strings means toXml and duplicate never meet a null slot.
   */
  private void resetFields()
  {
    blockType = 58;
    typeName = Resources.getString("S.IDS_MERCURYDISPLAY");
    name = Resources.getString("MercuryBlock.name");
    for (int i=0; i<5; i++) values[i] = 0;
    for (int i=0; i<8; i++) texts[i] = "";
  }

  @Override
  public final void readValues(Hashtable blocks, double[] pins)
  {
        for (int i=0; i<outputs.size(); i++) {
          // blocks maps each output symbol to a pin index, and a negative index means the output
          // has no pin, so nothing is written for it.
          int pinIndex = ((Integer) blocks.get((InputSymbol)outputs.elementAt(i))).intValue();
          double value = values[i];

          if (pinIndex>=0) { pins[pinIndex] = value; }
        }
  }

  @Override
  public final void paint(Graphics g, double zoomParam)
  {
  super.paint(g, zoomParam);
  g.translate(( (int) (position.xCoord * zoomParam)),
                   ( (int) (position.yCoord * zoomParam)));

  g.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));

  // The font size scales with zoom, for example 11 at zoom 1 and 22 at zoom 2.
  int fs=(int)(11 * zoomParam);
  g.setFont(new Font("Arial", Font.BOLD, fs));
  FontMetrics fm=g.getFontMetrics();
  String txt=Resources.formatNumber(temperature, 1);
  int fw=fm.stringWidth(txt);

  // default text position when no image is set
  int ty=fm.getHeight()+4;
  int tx=10;


  if (image != null)
  {
    // This centres the text on x=43 in unzoomed units, since fw is in zoomed pixels; for example
    // fw=20 at zoom 2 gives 43-5=38, drawn at x=76.
    tx=43 - (int)(fw / zoomParam / 2);
    ty = image.getHeight(RDMControlEditor.drawingPane) - 12;
  }
  // ty is halved with integer division before scaling; for an image 100 high, ty=88, then 44,
  // drawn at y=66 at zoom 1.5.
  g.drawString(txt, (int)(tx*zoomParam), (int)(ty/2*zoomParam));

  g.translate( - ( (int) (position.xCoord * zoomParam)),
                   - ( (int) (position.yCoord * zoomParam)));
  }

  @Override
  public final String toXml(Hashtable blocks)
  {
    // index stays -1 unless a matching block supplies one, and then the index attribute is left
    // out.
    int index = -1;
    Vector vBlocks = new Vector();
    DrawingPane dp = (DrawingPane) (imageObserver);
    PageModel currentDocument = RDMControlEditor.getCurrentDocument();
    PageModel dataModel = dp.document.dataModel;
    String filePath = dataModel.filePath;
    Vector fileBlocks = currentDocument.findBlocksByFile(filePath);
    for (int i = 0; i < fileBlocks.size(); i++) {
      Block tmpBlock = (Block) fileBlocks.elementAt(i);
      if (tmpBlock.getTypeString().equals(Resources.getString("S.IDS_MERCURYDISPLAY"))) {
        vBlocks.add(tmpBlock);
      }
    }

    // Among display blocks with this name, the last one whose index is not -1 decides the index.
    for (int i = 0; i < vBlocks.size(); i++) {
      Block tmp = (Block) vBlocks.get(i);
      if (tmp.name.equals(name)) {
        if (tmp.index != -1) {
          index = tmp.index;
        }
      }
    }

    StringBuffer s = new StringBuffer();
    s.append("<block type=\"" + blockType + "\"").append(" pageName=\"" +
                                                          Resources.escapeXml(( (DrawingPane)
        imageObserver).filePath) +
                                                          "\"").append(
        " pageIndex=\"" +
        pageIndex + "\"");
    if (index != -1) {
      s.append(" index=\"" + index + "\"");
    }
    s.append(">\n").append("<typeString>" +
                            Resources.getString(
                             "S.IDS_MERCURYDISPLAY") +
                            "</typeString>\n").append(inputsToXml(blocks)).
        append(outputsToXml(blocks)).append("<parameters>\n").append("<name>" +
        Resources.
        escapeXml(name) +
        "</name>\n").append("<boardNum>" + boardNum + "</boardNum>\n");
    // All eight slots are written, including empty ones, so a saved block always carries n=0 to
    // n=7.
    for (int n = 0; n < 8; n++) {
      s.append("<txt n=\"" + n + "\" s=\"" +
               Resources.escapeXml(texts[n]) + "\" />\n");

    }
    s.append("</parameters>\n").append(toLayoutXml()).append(connectionsToXml(
        blocks));
    return s.toString();
  }

  @Override
  public final String getTypeString()
  {
    return Resources.getString("S.IDS_MERCURYDISPLAY");
  }

  @Override
  public final void onReset()
  {
    for (int i = 0; i < inputs.size(); i++) {
      IO port = (IO) inputs.elementAt(i);
      RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement(port);
    }

  }

  @Override
  public final void onIOChanged(IO port, double v)
   {
    // A change on any input port, whichever it is, replaces the value that paint shows.
    temperature = v;
   }


  @Override
  public final Block duplicate()
  {
    // The copy comes from the factory registered under className; the cast expects that factory to
    // return a MercuryBlock.
    MercuryBlock mercuryBlock = (MercuryBlock) BlockFactory.create(
        className);

    mercuryBlock.setPosition(position);
    mercuryBlock.imageObserver = imageObserver;
    mercuryBlock.pageTitle     = pageTitle;
    mercuryBlock.setName(name);

    for (int i=0; i<8; i++) {
      // Empty slots are skipped, so they keep whatever the new instance already holds; boardNum
      // and values are not copied.
      if (texts[i].length()!=0) mercuryBlock.texts[i] = texts[i];
    }

    return mercuryBlock;
  }

  // registers the factory for this block class
  static
  {
    Resources.getString("common.categoryIO");
    className = "Control.blocks.mercurydisplay.MercuryBlock";
    // Registration happens when the class loads, before duplicate can look up className.
    BlockFactory.creators.put(className, new MercuryBlockFactory());
  }

  public final void setDialogs(MercuryBlockDialog blockDialog, MercuryBlockSimDialog propertyDialog)
  {
        this.dialog=blockDialog;
        this.propertyDialog=propertyDialog;
  }

}
