/*
 * Defines an analog display block with one input, which paints the last value it received in
 * green, to one decimal place, over its image. readValues computes nothing; the value arrives
 * through onIOChanged and is kept for paint. toXml and writeBinary record the internal, broadcast
 * and input settings, and the setters for these are ignored while the current document is in
 * custom-block mode. The constructor adds the input IO to the current document's selectedBlocks
 * and onReset removes it again, so the two calls form a pair.
 */
package Control.blocks.adisplay;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.DataPanel;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class ADisplayBlock extends Block
{
  private static String CLASS_NAME;
  /**
   * Decides canDelete, whether the XML carries external="1", which base flag value writeBinary
   * uses, and whether the binary record includes the name section.
   */
  public boolean internal = true;

  boolean broadcast = false;
  public boolean input = false;

  /**
   * Last value passed to onIOChanged; it is shown by paint and is not saved.
   */
  private double value = 0.0D;

  static
  {
    Resources.getString("common.categoryDiagnostic");
    CLASS_NAME = "Control.blocks.adisplay.ADisplayBlock";
    BlockFactory.creators.put(CLASS_NAME, new ADisplayFactory());
  }

  public ADisplayBlock()
  {
    this.blockType = 34;
    this.typeName = Resources.getString("S.IDS_ANALOGDISPLAY");
    this.name = Resources.getString("ADisplayBlock.name");
    initialize();
  }

  public ADisplayBlock(Image image, Image smallImage)
  {
    initialize();
    this.image = image;
    addSpecialInput(new DPoint(1.0D, 15.0D), Resources.getString("common.Input"));
    // The new input IO is added to the current document's selectedBlocks only when an editor
    // drawing pane exists; onReset removes it under the same condition.
    if ((this.inputs.size() > 0) && (RDMControlEditor.drawingPane != null))
    {
      IO io = (IO)this.inputs.elementAt(0);
      RDMControlEditor.getCurrentDocument().selectedBlocks.addElement(io);
    }
  }

  @Override
  public final String getDisplayName()
  {
    return Resources.getString("ADisplayBlock.name");
  }

  private void initialize()
  {
    this.blockType = 34;
    this.typeName = Resources.getString("S.IDS_ANALOGDISPLAY");
    this.name = Resources.getString("ADisplayBlock.name");
    if (RDMControlEditor.drawingPane != null)
      this.name = PageModel.uniqueBlockName(this.name, RDMControlEditor.getCurrentDocument().filePath);
  }

  /**
   * Does nothing, because the displayed value is pushed in through onIOChanged.
   */
  @Override
  public final void readValues(Hashtable table, double[] values)
  {
  }

  @Override
  public final void paint(Graphics graphics, double scale)
  {
    super.paint(graphics, scale);
    // Moving the origin to the scaled block position lets the text be placed in block-local units;
    // the translation is undone after drawing so later painting is not shifted.
    graphics.translate((int)(scale * this.position.xCoord), (int)(scale * this.position.yCoord));
    graphics.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
    // Font style 1 is Font.BOLD, and the 11-point size grows with the zoom scale.
    Font font = new Font("Arial", 1, (int)(11.0D * scale));
    graphics.setFont(font);
    FontMetrics fontMetrics = graphics.getFontMetrics();
    String str = Resources.formatNumber(this.value, 1);
    int i = fontMetrics.stringWidth(str);
    // Without an image the text starts at x 10, and y is half of the font height plus 4.
    int j = 10;
    int k = fontMetrics.getHeight() + 4;
    if (this.image != null)
    {
      // center the value text horizontally on the block image
      j = this.image.getWidth(RDMControlEditor.drawingPane);
      j /= 2;
      // For an image 40 wide, text 20 pixels wide and scale 2: j = 20 - (int)(20 / 2 / 2) = 15,
      // and the text is drawn at x 30.
      j -= (int)(i / scale / 2);
      k = this.image.getHeight(RDMControlEditor.drawingPane) + 6;
    }
    // k / 2 uses integer division before scaling, so an odd k loses its half pixel.
    graphics.drawString(str, (int)(j * scale), (int)(k / 2 * scale));
    graphics.translate(-(int)(scale * this.position.xCoord), -(int)(scale * this.position.yCoord));
  }

  @Override
  public final String toXml(Hashtable table)
  {
    // A value of -1 means no display block on this page supplied an index, and the index attribute
    // is then left out.
    int i = -1;
    Vector displayBlocks = new Vector();
    // The image observer must be a DrawingPane, or the cast throws ClassCastException.
    DrawingPane drawingPane = (DrawingPane)this.imageObserver;
    DataPanel dataPanel = drawingPane.document;
    PageModel pageDocument = dataPanel.dataModel;
    PageModel currentDocument = RDMControlEditor.getCurrentDocument();
    // Collects the current document's blocks for this page's file whose type string equals the
    // ADisplayBlock.type resource.
    Vector blocks = currentDocument.findBlocksByFile(pageDocument.filePath);
    for (int j = 0; j < blocks.size(); j++)
    {
      Block block = (Block)blocks.elementAt(j);
      if (!block.getTypeString().equals(Resources.getString("ADisplayBlock.type")))
        continue;
      displayBlocks.add(block);
    }
    // take the index of the last display block on this page with the same name
    for (int j = 0; j < displayBlocks.size(); j++)
    {
      Block block = (Block)displayBlocks.get(j);
      if (!block.name.equals(this.name))
        continue;
      // Matching blocks with index -1 are skipped, so they never supply the index.
      if (block.index == -1)
        continue;
      i = block.index;
    }
    StringBuffer buffer = new StringBuffer();
    // broadcast and input are written as 1 or 0.
    StringBuffer header = buffer.append(new StringBuilder("<block type=\"").append(this.blockType).append("\" broadcast=\"").append(this.broadcast ? 1 : 0).append("\" input=\"").append(this.input ? 1 : 0).append("\"").toString());
    drawingPane = (DrawingPane)this.imageObserver;
    StringBuffer xml = header.append(new StringBuilder(" pageName=\"").append(Resources.escapeXml(drawingPane.filePath)).append("\"").toString()).append(new StringBuilder(" pageIndex=\"").append(this.pageIndex).append("\"").toString());
    if (i != -1)
      xml = xml.append(new StringBuilder(" index=\"").append(i).append("\"").toString());
    if (!this.internal)
      xml = xml.append(" external=\"1\"");
    xml = xml.append(">\n");
    xml = xml.append(new StringBuilder("<typeString>").append(Resources.getString("S.IDS_ANALOGDISPLAY")).append("</typeString>\n").toString());
    xml = xml.append(inputsToXml(table));
    xml = xml.append(outputsToXml(table));
    xml = xml.append("<parameters>\n");
    xml = xml.append(new StringBuilder("<name>").append(Resources.escapeXml(this.name)).append("</name>\n").toString());
    xml = xml.append(new StringBuilder("<min>").append(parseValue(this.minValue, getUnit())).append("</min>\n").toString());
    xml = xml.append(new StringBuilder("<max>").append(parseValue(this.maxValue, getUnit())).append("</max>\n").toString());
    // The muldiv step code is omitted for hours-minutes and minutes-seconds units.
    if ((!getUnit().equals(Resources.getString("S.IDS_HRSMIN"))) && (!getUnit().equals(Resources.getString("S.IDS_MINSEC"))))
      xml = xml.append(new StringBuilder("<muldiv>").append(getStepCode()).append("</muldiv>\n").toString());
    xml = xml.append(new StringBuilder("<units>").append(Resources.escapeXml(getUnit())).append("</units>").toString());
    xml = xml.append("</parameters>\n");
    xml = xml.append(toLayoutXml());
    xml = xml.append(connectionsToXml(table));
    return xml.toString();
  }

  @Override
  public final int writeBinary(byte[] buffer, int offset, Hashtable table)
  {
    int flags = 1073741824;
    if (this.internal)
      flags = 1610612737;
    // Broadcast sets bit value 8 and input sets bit value 32 on top of the base flags chosen by
    // internal.
    if (this.broadcast)
      flags |= 8;
    if (this.input)
      flags |= 32;
    int length = 0;
    // the record length goes here once everything else is written
    int start = offset;
    // Reserves two bytes for the record length, which is filled in at the end.
    offset += 2;
    length += 2;
    Resources.writeShort(buffer, offset, this.blockType);
    offset += 2;
    length += 2;
    Resources.writeInt(buffer, offset, flags);
    offset += 4;
    length += 4;
    Resources.writeShort(buffer, offset, this.subType);
    offset += 2;
    length += 2;
    Resources.writeShort(buffer, offset, this.inputs.size());
    offset += 2;
    length += 2;
    Resources.writeShort(buffer, offset, this.outputs.size());
    offset += 2;
    length += 2;
    // Each input index and then each output index is stored as a short. The table must hold an
    // entry for every IO, or unboxing the missing Integer fails.
    for (int m = 0; m < this.inputs.size(); m++)
    {
      Resources.writeShort(buffer, offset, ((Integer)table.get((IO)this.inputs.elementAt(m))).intValue());
      offset += 2;
      length += 2;
    }
    for (int m = 0; m < this.outputs.size(); m++)
    {
      Resources.writeShort(buffer, offset, ((Integer)table.get((IO)this.outputs.elementAt(m))).intValue());
      offset += 2;
      length += 2;
    }
    // Only internal blocks write the name section: a two-byte section length of 1 plus the name's
    // byte count, a one-byte name length, then the bytes from getBytes in the platform default
    // charset.
    if (this.internal)
    {
      byte[] nameBytes = this.name.getBytes();
      Resources.writeShort(buffer, offset, this.internal ? 1 + nameBytes.length : 0);
      offset += 2;
      length += 2;
      buffer[offset] = (byte)nameBytes.length;
      offset++;
      length++;
      for (int m = 0; m < nameBytes.length; m++)
      {
        buffer[offset++] = nameBytes[m];
        length++;
      }
    }
    double d;
    // On pages after the first, x is shifted by the offset of the previous page. For pageIndex 2,
    // x 50 and pageOffset(1) returning 800, the stored x is 850.
    if (this.pageIndex > 0)
      d = this.position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(this.pageIndex - 1);
    else
      d = this.position.xCoord;
    Resources.writeShort(buffer, offset, (int)d);
    offset += 2;
    length += 2;
    Resources.writeShort(buffer, offset, (int)this.position.yCoord);
    offset += 2;
    length += 2;
    // The index is the last field, so offset is not advanced, but length still counts its two
    // bytes.
    Resources.writeShort(buffer, offset, this.index);
    length += 2;
    // The total includes the length field itself. An internal block with one input, no outputs and
    // a four-byte name gives 14 + 2 + 2 + 1 + 4 + 2 + 2 + 2 = 29.
    Resources.writeShort(buffer, start, length);
    return length;
  }

  @Override
  public final String getTypeString()
  {
    return Resources.getString("S.IDS_ANALOGDISPLAY");
  }

  @Override
  public final boolean canDelete()
  {
    return this.internal;
  }

  public final void setInternal(boolean internal)
  {
    // In custom-block mode the call is ignored; with no editor drawing pane the value is always
    // applied. setBroadcast and setInput follow the same rule.
    if (RDMControlEditor.drawingPane != null)
    {
      PageModel document = RDMControlEditor.getCurrentDocument();
      if (document.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
        return;
    }
    this.internal = internal;
  }

  public final void setBroadcast(boolean broadcast)
  {
    if (RDMControlEditor.drawingPane != null)
    {
      PageModel document = RDMControlEditor.getCurrentDocument();
      if (document.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
        return;
    }
    this.broadcast = broadcast;
  }

  public final void setInput(boolean input)
  {
    if (RDMControlEditor.drawingPane != null)
    {
      PageModel document = RDMControlEditor.getCurrentDocument();
      if (document.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
        return;
    }
    this.input = input;
  }

  @Override
  public final void onReset()
  {
    if ((this.inputs.size() > 0) && (RDMControlEditor.drawingPane != null))
    {
      IO io = (IO)this.inputs.elementAt(0);
      RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement(io);
    }
  }

  @Override
  public final void onIOChanged(IO io, double value)
  {
    this.value = value;
  }

  @Override
  public final Block duplicate()
  {
    // The flags are copied through the setters, so in custom-block mode the copy keeps the
    // defaults instead: internal true, broadcast and input false. Range, unit and step are copied
    // directly.
    ADisplayBlock block = (ADisplayBlock)BlockFactory.create(CLASS_NAME);
    block.setPosition(this.position);
    block.imageObserver = this.imageObserver;
    block.pageTitle = this.pageTitle;
    block.setName(this.name);
    block.minValue = this.minValue;
    block.maxValue = this.maxValue;
    block.setUnit(getUnit());
    block.stepValue = this.stepValue;
    block.setInternal(this.internal);
    block.setInput(this.input);
    block.setBroadcast(this.broadcast);
    return block;
  }

  public final void setDialog(ADisplayBlockDialog dialog)
  {
    this.dialog = dialog;
  }
}
