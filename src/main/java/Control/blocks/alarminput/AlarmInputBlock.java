/*
 * Defines an editor block with one output whose run-time value comes from an on/off simulation
 * flag instead of a live reading. It also stores a device name and a value name, which
 * AlarmInputBlockDialog edits, and the flag, which AlarmInputBlockSimDialog edits. The static
 * initializer registers an AlarmInputBlockFactory under the class's qualified name, so
 * BlockFactory.create can rebuild the block from that key. toXml writes the block and its
 * parameters in the form AlarmInputBlockFactory.fromXml reads back, and readValues puts 1 or 0
 * into the slot mapped to its output.
 */
package Control.blocks.alarminput;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.DataPanel;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class AlarmInputBlock extends Block {
	/**
	 * Assigned in the static initializer; duplicate passes it to BlockFactory.create.
	 */
	private static String	registryKey;


	  public AlarmInputBlock()
	  {
	    blockType = 93;
	    typeName = Resources.getString("S.IDS_ALARMINPUT");
	    name = Resources.getString("AlarmInputBlock.name");
	  }

	  public AlarmInputBlock(Image i, Image j)
	  {
	    blockType = 93;
	    typeName = Resources.getString("S.IDS_ALARMINPUT");
	    name = Resources.getString("AlarmInputBlock.name");
	    // Without a drawing pane the default resource name is kept, with no uniqueness check
	    // against the current document.
	    if (RDMControlEditor.drawingPane != null) {
	      RDMControlEditor.getCurrentDocument();
	      name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
	    }
	    image = i;
	    // The one output this constructor adds is the only one readValues accepts; the no-argument
	    // constructor adds none.
	    addOutput(new DPoint( 40.0D, 20.0D),Resources.getString("common.Output"));
	  }

	  @Override
	  public final String getDisplayName()
	  {
	    return Resources.getString("AlarmInputBlock.name");
	  }

	  /**
	   * Package-private so the dialogs and the factory in this package can read and write them
	   * directly.
	   */
	  String deviceName = "";
	  String valueName = "";
	  boolean simOn = false;
	  boolean internal = false;


	  @Override
	  final public void readValues(Hashtable docInputs, double[] inputValues)
	  {
	      // A block with no output, or with more than one, writes nothing into inputValues.
	      if (outputs.size() != 1) return;
	      // docInputs maps the output symbol to its slot in inputValues; the result is unboxed to
	      // int, so the output must have an entry.
	      int index = (Integer)docInputs.get((Object)(InputSymbol)outputs.elementAt(0));
	      if(simOn)
	    	  inputValues[index] = 1;
	      else
	    	  inputValues[index] = 0;     
	      
	  }


	  @Override
	  final public String toXml(Hashtable scaledInputs)
	  {
	    // id stays -1 unless a block on this page file has the same type, the same name and an
	    // assigned index; if several match, the last one found wins.
	    int id = -1;
	    Vector oldBlocks = new Vector();
	    PageModel cd = RDMControlEditor.getCurrentDocument();
	    Vector v1 = cd.findBlocksByFile(((DataPanel)((DrawingPane)imageObserver).document).dataModel.filePath);
	    for (int i = 0; i < v1.size(); i++) {
	      Block b1 = (Block)v1.elementAt(i);
	      String s1 = Resources.getString("AlarmInputBlock.type");
	      if (b1.getTypeString().equals(s1)) {
	        oldBlocks.add(b1);
	      }
	    }
	    for (int i = 0; i < oldBlocks.size(); i++) {
	      Block b = (Block)oldBlocks.get(i);
	      if ((b.blockType == blockType) && (b.name.equals(name)) && (b.index != -1)) {
	        id = b.index;
	      }

	    }

	    StringBuffer buf = new StringBuffer();
	    buf.append("<block type=\"" + blockType + "\" internal=\"" + (internal ? 1 : 0) + "\"");
	    buf.append(" pageName=\"" + Resources.escapeXml(((DrawingPane)imageObserver).filePath) + "\"");
	    buf.append(" pageIndex=\"" + pageIndex + "\"");
	    if (id != -1) buf.append(" index=\"" + id + "\"");
	    buf.append(">\n");
	    buf.append("<typeString>" + Resources.getString("S.IDS_ALARMINPUT") + "</typeString>\n");
	    buf.append(inputsToXml(scaledInputs));
	    buf.append(outputsToXml(scaledInputs));
	    buf.append("<parameters>\n");
	    buf.append("<name>" + Resources.escapeXml(name) + "</name>\n");
	    // Written as 1.0 or 0.0; fromXml treats any value above 0 as on.
	    double dSimValue = 0.0;
	    if(simOn)
	    	dSimValue = 1.0;

        buf.append("<simValue>"+dSimValue+"</simValue>\n");
	    buf.append("<deviceName>"+Resources.escapeXml(deviceName)+"</deviceName>\n");
	    buf.append("<valueName>"+Resources.escapeXml(valueName)+"</valueName>\n");
	    buf.append("</parameters>\n");
	    buf.append(toLayoutXml());
	    buf.append(connectionsToXml(scaledInputs));
	    return buf.toString();
	  }

	  @Override
	  public final String getTypeString()
	  {
	    return Resources.getString("S.IDS_ALARMINPUT");
	  }

	  @Override
	  public final boolean canDelete()
	  {
	    // Only blocks marked internal can be deleted.
	    return internal;
	  }


	  @Override
	  public final Block duplicate()
	  {
	    // Device name, value name and the internal flag are copied, but the name and simOn are not
	    // set here.
	    Block nb = BlockFactory.create(registryKey);
	    nb.setPosition(position);
	    nb.imageObserver = imageObserver;
	    nb.pageTitle = pageTitle;
	    ((AlarmInputBlock)nb).deviceName = deviceName;
	    ((AlarmInputBlock)nb).valueName = valueName;
	    ((AlarmInputBlock)nb).internal = internal;
	    return nb;
	  }

	  static
	  {
	    Resources.getString("common.categoryIO");
	    // The same string is stored in registryKey so duplicate can look the factory up again.
	    BlockFactory.creators.put(registryKey = "Control.blocks.alarminput.AlarmInputBlock", new AlarmInputBlockFactory());
	  }

	  public final void setDialogs(AlarmInputBlockDialog d1, AlarmInputBlockSimDialog d2)
	  {
	    dialog = d1;
	    propertyDialog = d2;
	  }
	}
