/*
 * Defines the three-way display block and registers a factory for it with BlockFactory. The block
 * gets one normal input and one mode input, plus one normal output and one current-mode output.
 * readValues sets the output from the mode value (forced off, forced on, or following the input)
 * and echoes the mode. Five display texts are held as indexed parameters, which setParam/getParam,
 * toXml, duplicate and the editing dialog all use. nonVolatile is written to the XML as 1 or 0.
 */
package Control.blocks.dispthreeway;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class DispThreeWayBlock extends Block {
    static {
        Resources.getString("common.category");
    }
    private static String registryKey = "Control.blocks.dispthreeway.DispThreeWayBlock";
    static {
        // Registration happens when the class is loaded; duplicate passes this same key to
        // BlockFactory.create.
        BlockFactory.creators.put(registryKey, new DispThreeWayBlockFactory());
    }

    private String activateText;
    private String deactivateText;
    private String autoText;
    private String onStateText;
    private String offStateText;
    boolean shown = false;
    boolean nonVolatile = true;

    @Override
    public final String getDisplayName() {
        return Resources.getString("DispThreeWayBlock.name");
    }

    public DispThreeWayBlock() {
        blockType = 95;
        typeName = Resources.getString("S.IDS_DISPTHREEWAY");
        name = Resources.getString("DispThreeWayBlock.name");
    }

    public DispThreeWayBlock(Image onImage, Image offImage) {
        blockType = 95;
        typeName = Resources.getString("S.IDS_DISPTHREEWAY");
        name = Resources.getString("DispThreeWayBlock.name");

        // Without a drawing pane the plain resource name is kept; otherwise it is made unique for
        // the current document's file path.
        if (RDMControlEditor.drawingPane != null) {
            RDMControlEditor.getCurrentDocument();
            name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
        }
        activateText = "Man On";
        deactivateText = "Man Off";
        autoText = "Auto";
        onStateText = "On";
        offStateText = "Off";

        image = onImage;

        // readValues takes its mode from the second input and its value from the first, and writes
        // its result to the first output and the mode echo to the second.
        addInput(new DPoint(0.0, 15.0), Resources.getString("common.Input"));
        addSpecialInput(new DPoint(0.0, 33.0), Resources.getString("common.mode"));
        addOutput(new DPoint(40.0, 15.0), Resources.getString("common.Output"));
        addSpecialOutput(new DPoint(40.0, 33.0), Resources.getString("common.currentModeIO"));
    }

    //  Computes the block's outputs from the mode and input values,
   //  using the table to find each symbol's value index.
   @Override
   public final void readValues(Hashtable table, double[] values) {
       // Does nothing unless both outputs exist. table maps each pin symbol to its slot in values;
       // a pin missing from table makes intValue throw NullPointerException.
       if (outputs.size() == 2)
       {
           int i;
           int j;
           int inIndex0;
           int inIndex1;

           i = ((Integer) table.get((InputSymbol) outputs.elementAt(0) )).intValue();
           j = ((Integer) table.get((InputSymbol) outputs.elementAt(1) )).intValue();

           inIndex0 = ((Integer) table.get((OutputSymbol) inputs.elementAt(0) )).intValue();
           inIndex1 = ((Integer) table.get((OutputSymbol) inputs.elementAt(1) )).intValue();

           // Modes are compared exactly. 1.0 forces the output to 0. 2.0 forces it to 1. 3.0 gives
           // 1.0 if the input is nonzero and 0.0 otherwise, so mode 3 with input 0.4 gives 1.0.
           // Any other mode value, such as 2.5, leaves the output slot as it was.
           if (values[inIndex1] == 1.0){
               values[i] = 0;
           }
           else if (values[inIndex1] == 2.0){
               values[i] = 1;
           }
           else if (values[inIndex1] == 3.0) {
              if (values[inIndex0] != 0.0)
                  values[i] = 1.0;
               else
                  values[i] = 0.0;
           }
           // The current mode is copied out unchanged in every case, including unrecognised
           // values.
           values[j] = values[inIndex1];
       }
   }
   @Override
   public final String getTypeString() { return Resources.getString("S.IDS_DISPTHREEWAY"); }

    // Parameter 0 is activate string, parameter 1 is deactivate string,
   // Parameter 2 is outputting Text, Parameter 3 is not outputting Text
   // Parameter 4 is automatic text
   public final void setParam(int index, String value) {
       // Any index other than 0 to 3, not just 4, writes the auto text.
       if (index == 0)
           activateText = value;
       else if (index == 1)
           deactivateText = value;
       else if (index == 2)
           onStateText = value;
       else if (index == 3)
           offStateText = value;
       else
           autoText = value;
   }

   /**
    * Mirrors setParam, so an out-of-range index reads the auto text.
    */
   public final String getParam(int index) {
       if (index == 0)
           return activateText;
       else if (index == 1)
           return deactivateText;
       else if (index == 2)
           return onStateText;
       else if (index == 3)
           return offStateText;
       else
           return autoText;
   }

   @Override
   public final String toXml(Hashtable table)
   {
       String s = "";
       s += "<block type=\"" + blockType + "\" nonvol=\"" + (nonVolatile?1:0) + "\"";

       // imageObserver must be a DrawingPane, or this cast throws ClassCastException.
       s += " pageName=\"" + Resources.escapeXml(((DrawingPane)imageObserver).filePath) + "\"";
       s += " pageIndex=\"" + pageIndex + "\"";
       s += ">\n";
       s += "<typeString>" + Resources.getString("S.IDS_DISPTHREEWAY") + "</typeString>\n"; // This is the constant part
       s += inputsToXml(table);
       s += outputsToXml(table);
       s += "<parameters>\n";
       s += "<name>" + Resources.escapeXml(name) + "</name>\n";
       // Tag order is activate, deactivate, auto, on, off, so the parameters are read by index 0,
       // 1, 4, 2, 3 rather than in sequence.
       s += "<activatestr>" + Resources.escapeXml(getParam(0)) + "</activatestr>\n";
       s += "<deactivatestr>" + Resources.escapeXml(getParam(1)) + "</deactivatestr>\n";
       s += "<autostr>" + Resources.escapeXml(getParam(4)) + "</autostr>\n";
       s += "<onstatestr>" + Resources.escapeXml(getParam(2)) + "</onstatestr>\n";
       s += "<offstatestr>" + Resources.escapeXml(getParam(3)) + "</offstatestr>\n";
       s += "</parameters>\n";
       s += toLayoutXml();
       s += connectionsToXml(table);
       return s;
   }

   @Override
   public final Block duplicate()
   {
       DispThreeWayBlock newBlock;
       // The copy is made through the registered factory. It is then given this block's position,
       // image observer, page title, name, non-volatile flag and all five texts.
       newBlock = (DispThreeWayBlock) BlockFactory.create(registryKey);
       newBlock.setPosition(position);
       newBlock.imageObserver = this.imageObserver;
       newBlock.pageTitle = this.pageTitle;
       newBlock.setName(name);
       newBlock.nonVolatile = this.nonVolatile;
       newBlock.setParam(0, getParam(0));
       newBlock.setParam(1, getParam(1));
       newBlock.setParam(4, getParam(4));
       newBlock.setParam(2, getParam(2));
       newBlock.setParam(3, getParam(3));
       return newBlock;
   }

   public final void setDialogs(DispThreeWayBlockDialog dialog,
                             DispThreeWayBlockSimDialog propertyDialog)
   {
       // Stored in inherited fields: dialog holds the editing dialog and propertyDialog the
       // simulation-value dialog.
       this.dialog = dialog;
       this.propertyDialog = propertyDialog;
   }
}
