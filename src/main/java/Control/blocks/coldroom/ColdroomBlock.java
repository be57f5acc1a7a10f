/*
 * Models a cold-room display block for the control diagram editor. The image constructor places
 * ten inputs and six outputs at fixed pixel offsets. paint draws the last value received through
 * onIOChanged, and readValues copies one value per output into a shared array by port index. toXml
 * writes the block with its board number and eight text parameters. The static initializer
 * registers a factory under the class name, and duplicate uses that key to build copies.
 */
package Control.blocks.coldroom;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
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

public class ColdroomBlock
    extends Block {

  /**
   * Static, so it is shared by every instance; each constructor call through resetState overwrites
   * it with the S.IDS_COLDROOMDISPLAY string, which toXml then writes.
   */
  private static String typeString = Resources.getString("ColdroomBlock.type");
  private static String blockClassName = ColdroomBlock.class.getName();
  /**
   * One slot per output, read in output order by readValues; the six slots match the six outputs
   * added by the image constructor, so adding outputs without growing this array would overflow
   * it.
   */
  double values[];
  /**
   * Eight entries, set to empty strings by resetState; duplicate calls length() on each entry and
   * toXml escapes each one, so no entry may be null.
   */
  String texts[];
  public int boardNum = -1;
  /**
   * Last value passed to onIOChanged; paint shows it with one decimal place.
   */
  private double reading = 0;

  static {
    // register our block
    Resources.getString("common.categoryIO");
    // Runs once when the class loads; the key is the same class name that duplicate passes to
    // BlockFactory.create.
    BlockFactory.creators.put(blockClassName, new ColdroomBlockFactory());
  }

  /**
   * Sets the block's identity and clears its arrays, but adds no ports.
   */
  public ColdroomBlock() {
    values = new double[6];
    texts = new String[8];
    blockType = 57;
    typeString = Resources.getString("S.IDS_COLDROOMDISPLAY");
    name = Resources.getString("ColdroomBlock.name");
    // Must come after both arrays are allocated, because resetState writes into them.
    resetState();
  }

  /**
   * Ports are spaced 13 pixels apart vertically; inputs sit on the left edge (x 2 or 3), and
   * outputs sit at x 101.
   */
  public ColdroomBlock(final Image _icon, final Image icon2) {
    values = new double[6];
    texts = new String[8];
    resetState();
    image = _icon;
    addSpecialInput(new DPoint(3, 18),
                    Resources.getString("MercuryBlock.Display"));
    addInput(new DPoint(2, 31),
             Resources.getString("IntuitiveBlock.Valve_LED"));
    addInput(new DPoint(2, 44),
             Resources.getString("IntuitiveBlock.Fans_LED"));
    addInput(new DPoint(2, 57),
             Resources.getString("MercuryBlock.Network_LED"));
    addInput(new DPoint(2, 70),
             Resources.getString("common.Service_LED"));
    addInput(new DPoint(2, 83),
             Resources.getString("IntuitiveBlock.HACCP_LED"));
    addInput(new DPoint(2, 96),
             Resources.getString("MercuryBlock.Defrost_LED"));
    addInput(new DPoint(2, 109),
             Resources.getString("IntuitiveBlock.Lights_LED"));
    addInput(new DPoint(2, 122),
             Resources.getString("IntuitiveBlock.Alarm_LED"));
    addInput(new DPoint(3, 135),
             Resources.getString("common.Alarm_Sounder"));

    addSpecialInput(new DPoint(3, 148),
                    Resources.getString("MercuryBlock.mode"));
    // outputs
    addOutput(new DPoint(101, 43),
              Resources.getString("ColdroomBlockSimDialog.Enter"));
    addOutput(new DPoint(101, 56),
              Resources.getString("ColdroomBlockSimDialog.Down"));
    addOutput(new DPoint(101, 69),
              Resources.getString("ColdroomBlockSimDialog.Up"));
    addOutput(new DPoint(101, 82),
              Resources.getString("ColdroomBlockSimDialog.Defrost"));
    addOutput(new DPoint(101, 95), Resources.getString(
        "ColdroomBlockSimDialog.Lights"));
    addOutput(new DPoint(101, 108), Resources.getString(
        "ColdroomBlockSimDialog.Mute"));

    // register the first input with the current document
    if (inputs.size() > 0) {
      // Element 0 is the display special input, because it is added first.
      IO selectedPort = (IO) inputs.elementAt(0);
      // Only adds to the selection when a drawing pane exists; onReset removes it again.
      if (RDMControlEditor.drawingPane != null) {
        RDMControlEditor.getCurrentDocument().selectedBlocks.addElement(
            selectedPort);
      }
    }
  }

  @Override
  public final String getDisplayName() {
    return Resources.getString("ColdroomBlock.name");
  }

  private void resetState() {
    blockType = 57;
    typeString = Resources.getString("S.IDS_COLDROOMDISPLAY");
    name = Resources.getString("ColdroomBlock.name");
    for (int i = 0; i < 6; i++) {
      values[i] = 0;
    }
    for (int i = 0; i < 8; i++) {
      texts[i] = "";
    }
  }

  @Override
  public final void readValues(final Hashtable map,
                               final double[] _values) {
    for (int i = 0; i < outputs.size(); i++) {
      InputSymbol d = (InputSymbol) outputs.elementAt(i);
      // Every output must be a key in map, or intValue on the null result throws; a negative index
      // skips that output. For example, if output 2 maps to 7, then _values[7] = values[2].
      int index = ( (Integer) map.get(d)).intValue();
      double value = values[i];
      if (index >= 0) {
        _values[index] = value;
      }
    }
  }

  @Override
  public final void paint(final Graphics g, double scale) {
    super.paint(g, scale);
    g.translate( (int) (position.xCoord * scale),
                (int) (position.yCoord * scale));
    g.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
    g.setFont(new Font("Arial", Font.BOLD, (int) (11 * scale)));
    FontMetrics fontMetrics = g.getFontMetrics();
    String tstr = Resources.formatNumber(reading, 1);
    int strWidth = fontMetrics.stringWidth(tstr);
    int strHeight = fontMetrics.getHeight() + 4;
    int xPos = 10;
    int yPos = strHeight;
    if (image != null) {
      // center the text horizontally at x = 52
      int imageHeight = image.getHeight(RDMControlEditor.drawingPane);
      // strWidth is measured with the scaled font, so it is divided by scale before centring. For
      // example, width 20 at scale 2 gives 10 unscaled, so xPos = 52 - 5 = 47, drawn at 94.
      xPos = 52 - (int) (strWidth / scale / 2);
      yPos = imageHeight + 6;
    }
    // yPos is halved with integer division before scaling. For example, an image 160 high gives
    // yPos 166, so the text baseline is at 83 unscaled.
    g.drawString(tstr, (int) (xPos * scale), (int) ( (yPos / 2) * scale));
    // Undoes the earlier translate so later painting uses the original origin.
    g.translate( -(int) (position.xCoord * scale), - (int) (position.yCoord *
        scale));
  }

  @Override
  public final String toXml(final Hashtable indexToPort) {
    // find the index of a matching block of this type from the same file
    int index = -1;
    Vector sameFile = new Vector();
    PageModel doc = RDMControlEditor.getCurrentDocument();
    DrawingPane drawingPane = (DrawingPane) imageObserver;
    PageModel dataModel = drawingPane.document.dataModel;
    // Candidates are the blocks stored in the same file as the pane's data model.
    Vector blocksInFile = doc.findBlocksByFile(dataModel.filePath);

    for (int i = 0; i < blocksInFile.size(); i++) {
      Block blockTemp = (Block) blocksInFile.elementAt(i);
      if (blockTemp.getTypeString().equals(Resources.getString(
          "ColdroomBlock.type"))) {
        sameFile.add(blockTemp);
      }
    }

    for (int i = 0; i < sameFile.size(); i++) {
      Block d = (Block) sameFile.get(i);
      // The loop does not stop at the first match, so the last block with the same type, the same
      // name and an assigned index supplies the index; this block can match itself.
      if (d.blockType == this.blockType &&
          d.name.equals(this.name) &&
          d.index != -1) {
        index = d.index;
      }
    }

    StringBuffer buf = new StringBuffer();
    buf.append("<block type=\"" + blockType + "\"");
    drawingPane = (DrawingPane) imageObserver;
    buf.append(" pageName=\"" + Resources.escapeXml(drawingPane.filePath) + "\"");
    buf.append(" pageIndex=\"" + pageIndex + "\"");
    // The index attribute is omitted when no matching block has an index.
    if (index != -1) {
      buf.append(" index=\"" + index + "\"");
    }
    buf.append(">\n");

    buf.append("<typeString>" + typeString + "</typeString>\n");
    buf.append(inputsToXml(indexToPort));
    buf.append(outputsToXml(indexToPort));
    buf.append("<parameters>\n");
    buf.append("<name>" + Resources.escapeXml(name) + "</name>\n");
    buf.append("<boardNum>" + boardNum + "</boardNum>\n");
    // Texts are written escaped, so the eight entries must be non-null.
    for (int i = 0; i < 8; i++) {
      buf.append("<txt n=\"" + i + "\" s=\"" + Resources.escapeXml(texts[i]) +
                 "\" />\n");
    }
    buf.append("</parameters>\n");
    // Layout is written before connections, after the closing parameters tag.
    buf.append(toLayoutXml());
    buf.append(connectionsToXml(indexToPort));
    return buf.toString();
  }

  @Override
  public final String getTypeString() {
    return Resources.getString("S.IDS_COLDROOMDISPLAY");
  }

  @Override
  public final void onReset() {
    // unregister the inputs from the current document
    for (int i = 0; i < inputs.size(); i++) {
      // Reverses the constructor's registration by removing every input from the current
      // selection.
      IO io = ( (IO) inputs.elementAt(i));
      RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement(io);
    }
  }

  @Override
  public final void onIOChanged(IO inputSource,
                                double value) {
    // store the value shown in the block
    reading = value;
  }

  @Override
  public final Block duplicate() {
    ColdroomBlock db = (ColdroomBlock) BlockFactory.create(blockClassName);
    db.setPosition(position);
    db.imageObserver = imageObserver;
    db.pageTitle = pageTitle;
    db.setName(name);
    for (int i = 0; i < 8; i++) {
      // Only non-empty texts are copied; the copy keeps the defaults for the rest, and boardNum,
      // values and reading are not carried over.
      if (texts[i].length() != 0) {
        db.texts[i] = texts[i];
      }
    }
    return db;
  }

  public final void setDialogs(ColdroomBlockDialog dialog,
                               ColdroomBlockSimDialog propertyDialog) {
    // Stores both dialogs in fields inherited from Block.
    this.dialog = dialog;
    this.propertyDialog = propertyDialog;
  }

}
