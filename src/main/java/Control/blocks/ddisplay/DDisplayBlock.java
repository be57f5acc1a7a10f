package Control.blocks.ddisplay;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
   This is the class for digital display block instances.
<pre>

Use:    public boolean internal<br>
        boolean broadcast<br>
        public boolean input<br>
       
Description: internal, broadcast and input are the block's option flags.


Assumed Knowledge: none<br>

Routines:<br>
        readValues(Hashtable ht, double[] R)<br>
        paint(Graphics g, double pageScale)<br>
        toXml(Hashtable portIndexing)<br>
        writeBinary(byte[] buffer, int offset, Hashtable idToIndex)<br>
        getTypeString()<br>
        getDisplayName()<br>
        canDelete()<br>
        onReset()<br>
        onIOChanged(IO port, double arg1)<br>
        duplicate()<br>
        setDialog(DDisplayBlockDialog dialog)<br>

Assumptions: none

</pre>
*/

public class DDisplayBlock extends Block {
    
    /**
     * Key under which the factory is registered. duplicate() creates copies through BlockFactory
     * with this same key, so it must stay equal to this class's full name.
     */
    private static String className; 
    static {
        Resources.getString("common.categoryDiagnostic");
        className = "Control.blocks.ddisplay.DDisplayBlock";
        // Registration runs when the class is loaded, so the factory exists only once
        // DDisplayBlock has been referenced.
        BlockFactory.creators.put(className, new DDisplayBlockFactory());
    }
    /**
       whether this block instance is internal
    */
    public boolean internal = true;
    /**
       whether this block instance broadcasts
    */
    boolean broadcast = false;
    /**
       whether this block instance is marked as input
    */
    public boolean input = false;
    /**
       field storing the current status (on/off)
    */
    private boolean active = false;

    /**
     * Builds a block without an icon or an input port; only the constructor below adds the port.
     */
    public DDisplayBlock() {
        this.blockType = 33;
        this.typeName = Resources.getString("S.IDS_DIGITALDISPLAY");
        this.name = Resources.getString("DDisplayBlock.Name");
        initialize();
    }
    /**
     * Constructor used by the factory. The block gets one input port at (1, 20). While a drawing
     * pane is open, that port is added to the current document's selectedBlocks, and onReset()
     * removes it again.
     */
    public DDisplayBlock(Image icon, Image altIcon) {
      initialize();
      image = (Image)icon;
      addInput(new DPoint(1, 20), Resources.getString("common.Input"));
      if (inputs.size() > 0) {
        IO p = (IO)(inputs.elementAt(0));
        if (RDMControlEditor.drawingPane != null)
          RDMControlEditor.getCurrentDocument().selectedBlocks.addElement(p);
      }
    }
    @Override
    public final String getDisplayName() {
      return Resources.getString("DDisplayBlock.Name");
    }
    /**
       initialise some of the block variables
    */
    private void initialize() {
        // The name defaults to the resource string. While a drawing pane is open, it is made
        // unique within the current document's file.
        this.blockType = 33;
        this.typeName = Resources.getString("S.IDS_DIGITALDISPLAY");
        this.name = Resources.getString("DDisplayBlock.Name");
        if (RDMControlEditor.drawingPane != null) {
            this.name =
                RDMControlEditor.getCurrentDocument().uniqueBlockName(this.name,RDMControlEditor.getCurrentDocument().filePath);
        }
    }

    /**
       no values are read for this block
    */
    @Override
    public final void readValues(Hashtable ht,double[] R) {
    }

    /**
       draw this current digital display block
    */
    @Override
    public final void paint(Graphics g,double pageScale) {
        // The base block is drawn first so the lamp lands on top of it.
        super.paint(g,pageScale);
        // translate graphics coordinates
        g.translate((int)(this.position.xCoord*pageScale),
                (int)(this.position.yCoord*pageScale));
        // Both lamps are 13 units across at x = 12: on is green at y = 20, off is red at y = 4.
        // Each product is truncated to int, so at pageScale 1.5 the lamp is 19 px wide.
        if(active) {
            g.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
            g.fillOval((int)(12 *pageScale),
                    (int)(20*pageScale),
                    (int)(13*pageScale),
                    (int)(13*pageScale));
            g.setColor(Resources.borderColor);
            g.drawOval((int)(12*pageScale),
                    (int)(20*pageScale),
                    (int)(13*pageScale),
                    (int)(13*pageScale));
        }else {
            g.setColor(new Color(255, 25, 19));
            g.fillOval((int)(12*pageScale),
                    (int)(4*pageScale),
                    (int)(13*pageScale),
                    (int)(13*pageScale));
            g.setColor(new Color(154, 27, 24));
            g.drawOval((int)(12*pageScale),
                    (int)(4*pageScale),
                    (int)(13*pageScale),
                    (int)(13*pageScale));
        }
        // Undo the translation with the same truncated values so later drawing on g is not
        // shifted.
        g.translate(
                -(int)(this.position.xCoord*pageScale),
                -(int)(this.position.yCoord*pageScale));

    }
    /**
       generates an xml string describing this digital display block instance
    */
    @Override
    public final String toXml(Hashtable portIndexing) {
        // Index to write: taken from a digital display block in the same file whose name matches.
        // If several match, the last one with an index other than -1 is used.
        int index=-1;
        Vector dsDisplayBlocks=new Vector();
        Vector blocks= RDMControlEditor.getCurrentDocument().findBlocksByFile(((DrawingPane)imageObserver).document.dataModel.filePath);
        for (int i = 0; i < blocks.size(); i++) {
            Block b = (Block)blocks.elementAt(i);
            if(b.getTypeString().equals(Resources.getString("DDisplayBlock.type"))) {
                dsDisplayBlocks.add(b);
            }
        }
        for(int i = 0; i< dsDisplayBlocks.size(); i++) {
            Block b = (Block)dsDisplayBlocks.get(i);
            if (b.name.equals(this.name) &&
                    b.index!=-1) {
                index=b.index;
            }
        }
        StringBuffer xml = new StringBuffer();
        // broadcast and input are always written as 1 or 0. fromXml treats any present external
        // attribute as not internal, and an absent index as -1.
        xml.append("<block type=\""+this.blockType + "\" broadcast=\""+(this.broadcast ? 1 : 0)+"\" input=\""+(this.input ? 1 : 0)+"\"");
        xml.append(" pageName=\""+Resources.escapeXml(((DrawingPane)imageObserver).filePath)+"\"");
        xml.append(" pageIndex=\""+this.pageIndex+"\"");
        if(index!=-1)
        xml.append(" index=\""+index+"\"");
        if(this.internal == false) {
          xml.append(" external=\"1\"");
        }
        xml.append(">\n");
        xml.append("<typeString>"+Resources.getString("S.IDS_DIGITALDISPLAY")+"</typeString>\n");
        xml.append(this.inputsToXml(portIndexing));
        xml.append(this.outputsToXml(portIndexing));
        xml.append("<parameters>\n");
        xml.append("<name>"+Resources.escapeXml(this.name)+"</name>\n");
        xml.append("</parameters>\n");
        xml.append(this.toLayoutXml());
        xml.append(this.connectionsToXml(portIndexing));
        return xml.toString();
    }
    /**
       serialises this digital display block instance in byte form
       to save the block down and read back in again.
    */
    @Override
    public final int writeBinary(byte[] buffer,int offset,java.util.Hashtable idToIndex) {
        int saveOffset = offset;
        int len = 0;
        // Bit 30 is always set. internal adds bits 29 and 0, broadcast adds bit 3 and input adds
        // bit 5, so internal plus input gives 0x60000021. fromBytes reads back bits 0, 3 and 5.
        int attributeMask = 1<<30;

        if(internal) attributeMask |= 0x20000001;
        if(broadcast) attributeMask |= (1<<3);
        if(input) attributeMask |= (1<<5);

        // first two bytes are the total length of this record
        offset += 2;
        // The fixed header is 14 bytes: length, type, mask, subType, input count and output count.
        // fromBytes starts its length from the same 14.
        len += 2;
        // next two bytes are this block's type
        Resources.writeShort(buffer,offset,blockType);
        offset += 2;
        len += 2;
        // the attributes next
        Resources.writeInt(buffer,offset,attributeMask);
        offset += 4;
        len += 4;
        // next two bytes are the block variant type
        Resources.writeShort(buffer,offset,subType);
        offset += 2;
        len += 2;
        Resources.writeShort(buffer,offset,this.inputs.size());
        offset += 2;
        len += 2;
        Resources.writeShort(buffer,offset,this.outputs.size());
        offset += 2;
        len += 2;
        for (int i=0; i<this.inputs.size(); i++) {
          // Every port must have an entry in idToIndex. A missing one makes the Integer null, and
          // intValue() then throws NullPointerException.
          Resources.writeShort(buffer,offset,((Integer)idToIndex.get((IO)this.inputs.elementAt(i))).intValue());
          offset += 2;
          len += 2;
        }
        for (int i=0; i<this.outputs.size(); i++) {
          Resources.writeShort(buffer,offset,((Integer)idToIndex.get((IO)this.outputs.elementAt(i))).intValue());
          offset += 2;
          len += 2;
        }
        // Only internal blocks store a name: a two-byte field holding the name length + 1, then a
        // one-byte length, then the bytes in the platform default charset.
        if(internal) {
          // next two bytes are the name length
          byte[] temp = name.getBytes();
          Resources.writeShort(buffer,offset,(internal ? temp.length+1 : 0));
          offset += 2;
          len += 2;
          // next byte is the string length
          buffer[offset++] = (byte)temp.length;
          len += 1;
          for(int i=0;i<temp.length;i++) {
            buffer[offset++] = temp[i];
            len++;
          }
        }
        // block position
        double d;
        // On later pages, x is shifted by the offset of the preceding page, so positions lie on
        // one continuous x axis. y is written as is, and both are truncated to int.
        if(pageIndex>0) {
          d = position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex-1);
        }else {
          d = position.xCoord;
        }
        Resources.writeShort(buffer,offset,(int)d);
        offset += 2;
        len += 2;
        Resources.writeShort(buffer,offset,(int)position.yCoord);
        offset += 2;
        len += 2;
        // block index
        Resources.writeShort(buffer,offset,index);
        len += 2;
        // total length
        Resources.writeShort(buffer,saveOffset,len);
        return len;
    }

    /**
       returns a string which represents this digital display block's type
    */
    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_DIGITALDISPLAY");
    }
    /**
       determines whether this block can be deleted
    */
    @Override
    public final boolean canDelete() {
        // Blocks that are not internal cannot be deleted.
        return this.internal;
    }
    /**
     * Like setBroadcast and setInput, this does nothing while the open document is in custom block
     * mode. Loading, duplicating or editing a block there keeps its current flags.
     */
    public final void setInternal(boolean int1) {
        if(RDMControlEditor.drawingPane != null) {
            if(RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
                return;
            }
        }
        this.internal=int1;
    }
    public final void setBroadcast(boolean b) {
        if(RDMControlEditor.drawingPane != null) {
            if(RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
                return;
            }
        }
        this.broadcast=b;
    }
    public final void setInput(boolean b) {
        if(RDMControlEditor.drawingPane != null) {
            if(RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
                return;
            }
        }
        this.input=b;
    }

    @Override
    public final void onReset() {
      // Undoes the selection made by the icon constructor.
      if (inputs.size() > 0) {
        if (RDMControlEditor.drawingPane != null) {
          IO p = (IO)(inputs.elementAt(0));
          RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement(p);
        }
      }
    }
    @Override
    public final void onIOChanged(IO p, double m) {
        // Zero turns the lamp off and any positive value turns it on. Negative values and NaN
        // leave it unchanged, and the port argument is not used.
        if(m==0) {
            active=false;
        }else {
            if(m>0) {
                active=true;
            }
        }

    }

    @Override
    final public Block duplicate() {
      // Created through the factory so the copy gets the cached icons and its own input port. Its
      // unique name is then overwritten with this block's name. index is not copied, and the flag
      // setters are ignored in custom block mode.
      DDisplayBlock d = (DDisplayBlock) BlockFactory.create(className);
      d.setPosition(position);
      d.imageObserver = imageObserver;
      d.pageTitle = pageTitle;
      d.setName(name);
      d.setInternal(internal);
      d.setInput(input);
      d.setBroadcast(broadcast);
      return d;
    }

  /** Sets the block's dialog. */
  public final void setDialog(DDisplayBlockDialog dialog) {
    this.dialog = dialog;
  }
  
}
