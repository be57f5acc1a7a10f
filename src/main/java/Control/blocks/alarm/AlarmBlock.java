/*
 * Models an alarm block in the control editor. Once its input has stayed at 1 for the number of
 * seconds on its delay input, its output becomes 1. readValues runs this timer against wall-clock
 * time, keeping the previous input and the start time between calls. toXml, duplicate and
 * setPriority carry the block's name, index2 and priority; AlarmBlockFactory reads these back and
 * AlarmBlockDialog edits them. The static block registers the factory under the class name, so
 * BlockFactory.create can build instances by that key.
 */
package Control.blocks.alarm;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class AlarmBlock extends Block {
    
    private static String blockKey;
    public int index2 = 3;
    int priority = 255;
    
    /**
     * Wall-clock time at which the input was seen rising from 0 to 1; -1 means no delay is
     * running, and the output is held at 0.
     */
    private long startTimeMillis = -1;
    /**
     * Input from the previous readValues call, starting at 0, so an input that is already 1 on the
     * first call counts as a rising edge.
     */
    private double lastInputValue = 0;
    
    
    static {
        Resources.getString("common.category");
        blockKey = AlarmBlock.class.getName();
        BlockFactory.creators.put(blockKey, new AlarmBlockFactory());
    }
    
    public AlarmBlock() 
    {
        blockType = 39;
        typeName = Resources.getString("S.IDS_ALARM");
        name = Resources.getString("AlarmBlock.name");
        initialize();
    }
    
    /**
     * Adds the input at index 0, the delay as the second input, and the single output; readValues
     * depends on this order and count.
     */
    public AlarmBlock(Image normalImage, Image rolloverImage) 
    {
        initialize();
        image = normalImage;
        
        // creating Inputs
        addInput(new DPoint(3, 10), Resources.getString("common.Input"));
        addSpecialInput(new DPoint(3, 27), Resources.getString("common.Delay"));
        
        // creating Outputs
        addOutput(new DPoint(36, 20), Resources.getString("common.Output"));
    }

    @Override
    public final String getDisplayName()
    {
        return Resources.getString("AlarmBlock.name");
    }
    
    private void initialize() 
    {
        blockType = 39;
        typeName = Resources.getString("S.IDS_ALARM");
        name = Resources.getString("AlarmBlock.name");
        if (RDMControlEditor.drawingPane != null) 
        {
            RDMControlEditor.getCurrentDocument();
            PageModel document = RDMControlEditor.getCurrentDocument();
            name = PageModel.uniqueBlockName(name, document.filePath);
        }
    }
    
    @Override
    public final void onCreate() 
    {
        // Drops any running delay so the output reads 0 until the next 0-to-1 edge; lastInputValue
        // is kept.
        startTimeMillis = -1;
    }
    
    
    @Override
    public final void readValues(Hashtable indexMap, double[] pages) 
    {
        // Any other symbol count leaves pages unchanged. Each symbol is mapped through indexMap to
        // its slot in pages.
        if (inputs.size() == 2 && outputs.size() == 1) {
            OutputSymbol input = (OutputSymbol) inputs.elementAt(0);
            OutputSymbol speed = (OutputSymbol) inputs.elementAt(1);
            InputSymbol output = (InputSymbol) outputs.elementAt(0);
            int index = (Integer) indexMap.get(input);
            int speedIndex = (Integer) indexMap.get(speed);
            int outIndex = (Integer) indexMap.get(output);
            double inputPage = pages[index];
            double inputSpeed = pages[speedIndex];
            // The delay arrives in seconds and is compared with milliseconds, so a delay of 2.5
            // becomes 2500.
            inputSpeed *= 1000;
            
            // Check if input goes from 0 to 1
            if (lastInputValue == 0 && inputPage == 1) {
                startTimeMillis = System.currentTimeMillis();
            }
            // Check if input goes back to 0
            else if (lastInputValue == 1 && inputPage == 0) {
                startTimeMillis = -1;
            }
            
            lastInputValue = inputPage;
            
            // If the input has been on for the full delay, set output page to 1
            if (startTimeMillis != -1) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedMillis = currentTimeMillis - startTimeMillis;
                
                // Check if "delay" milliseconds have passed
                if ((elapsedMillis >= inputSpeed)) {
                    pages[outIndex] = 1;
                } else {
                    pages[outIndex] = 0;
                }
            } else {
                pages[outIndex] = 0;
            }
            
        }
    }
    
    
    @Override
    public final String toXml(Hashtable indexMap) 
    {
        StringBuffer buf = new StringBuffer();
        buf.append(toBlockXml()).append(inputsToXml(indexMap)).append(outputsToXml(indexMap));

        // parameters
        buf.append("<parameters>\n");
        buf.append("<name>").append(Resources.escapeXml(this.name)).append("</name>\n");
        buf.append("<index>").append(this.index2).append("</index>\n");
        buf.append("<priority>").append(this.priority).append("</priority>\n");
        buf.append("</parameters>\n");

        buf.append(toLayoutXml()).append(connectionsToXml(indexMap));
        return buf.toString();
    }

    @Override
    public final int getBinarySize() 
    {
        return 1;
    }

    @Override
    public final String getTypeString() 
    {
        return Resources.getString("S.IDS_ALARM");
    }
    
    /**
     * Values outside 0 to 255 are ignored and the current priority is kept, so 300 leaves 255.
     */
    public final void setPriority(int newPriority) 
    {
        if (newPriority >= 0 && newPriority < 256) 
        {
            this.priority = newPriority;
        }
    }

    @Override
    public final Block duplicate() 
    {
        // The copy comes from the factory registered in the static block. Position, page title,
        // name, index2 and priority are copied, and the timer state starts fresh.
        AlarmBlock newBlock = (AlarmBlock) BlockFactory.create(blockKey);
        newBlock.setPosition(position);
        newBlock.imageObserver = imageObserver;
        newBlock.pageTitle = pageTitle;
        newBlock.setName(name);
        newBlock.index2 = index2;
        newBlock.setPriority(priority);
        return newBlock;
    }

    public final void setEditor(AlarmBlockDialog dialog) 
    {
        this.dialog = dialog;
    }
}
