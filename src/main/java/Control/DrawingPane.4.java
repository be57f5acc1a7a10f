package Control;

import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.CustomBlock;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain_device.AInDeviceBlock;
import Control.blocks.ainsensor.AInSensorBlock;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.ddisplay.DDisplayBlock;
import Control.blocks.dfsignal.DfSignalBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.droplist.DropListBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.networkain.NetworkAInBlock;
import Control.blocks.networkdin.NetworkDInBlock;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.ptot.PtoTBlock;
import Control.blocks.state.StateBlock;
import Control.blocks.stringinput.StringInputBlock;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JPanel;
import javax.swing.event.UndoableEditEvent;

/**
 * A component for design diagrams
 */
public final class DrawingPane extends JPanel implements
    ActionListener, AdjustmentListener, ItemListener, KeyListener,
    MouseListener, MouseMotionListener, MouseWheelListener,
    Accessible
{
    public GradientIconButton gradientButton;

    private Block selectedBlock; //selected block
    private int lastX, lastY; //last mouse point.

    /**
     * This vector stores all blocks relative to this component
     */
    public Vector blocks;
    public int pageIndex;

    public static int maxBlockCount = 4000;
    private Hashtable blockMap2;
    Vector selectedBlocks;
    private Point dragStart2;
    private Vector blocks2;
    private Hashtable wireMap;
    Hashtable blockMap;
    public static int gridSize = 100;
	
    public DataPanel document;

    private int currentMode;

    /**
     * Returns the first wire on this page and file whose hit test contains the point, or null when
     * no wire does.
     */
    private Wire findConnectionAt(Point cPoint)
    {
        Wire ret = null;
        DPoint pt = new DPoint(cPoint.x, cPoint.y);
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for(int i = 0; i< wires.size(); i++){
        	Wire w = (Wire) wires.get(i);
        	if(w.hitTest(pt)){
        		ret = w;
        		break;
        	}
        }
        return ret;
    }

    /**
     * Unlike findConnectionAt, this does not stop at the first hit. Every wire hit at the point is
     * detached from its connector, its source pin and its target pin.
     */
    private void removeConnectionAt(Point cPoint)
    {
        Wire ret = null;
        DPoint pt = new DPoint(cPoint.x, cPoint.y);
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for(int i = 0; i< wires.size(); i++){
        	Wire w = (Wire) wires.get(i);
        	if(w.hitTest(pt)){
                ret = w;
                removeConnector(ret);
                ret.source.removeConnection(ret);
                ret.target.removeConnection(ret);
        	}
        }
    }


    /**
     * Splits the wire under the point into two shortcut blocks. w1 runs from the original source
     * block into b2, and w2 runs from b1 into the original target block. The original wire is then
     * detached. Nothing happens when no wire is hit.
     */
    private void createShortcutAt(Point cPoint)
    {
        Wire ret = null;
        DPoint pt = new DPoint(cPoint.x, cPoint.y);
        // This is checked with no block to add, so on compact boards only the total item count and
        // the image size apply, not the per-category limits. It runs before anything is created,
        // so a refusal leaves the page unchanged.
        if (!checkBlockLimits(null,false))
        	return;
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for(int i = 0; i< wires.size(); i++){
        	Wire w = (Wire) wires.get(i);
        	if(w.hitTest(pt)){
                ret = w;
                break;
        	}
        }
        if (ret != null) {
            ShortcutReceiverBlock b1 = new ShortcutReceiverBlock();
            b1.setType(Resources.getString("S.IDS_SHORTCUT_PRODUCER"));
            b1.setSignal(ret.target.description);
            b1.setPosition(new DPoint(cPoint.x,cPoint.y+5));
            b1.createPorts();
            RDMControlEditor.getCurrentDocument().getShortcutReceivers().addElement(b1);
            RDMControlEditor.getCurrentDocument().addBlock(b1, this);
            
            ShortcutReceiverBlock b2 = new ShortcutReceiverBlock();
            b2.setType(Resources.getString("S.IDS_SHORTCUT_RECEIVER"));
            b2.setSignal(ret.source.description);
            b2.setPosition(new DPoint(cPoint.x,cPoint.y-20));
            b2.createPorts();
            RDMControlEditor.getCurrentDocument().getShortcutReceivers().addElement(b2);
            RDMControlEditor.getCurrentDocument().addBlock(b2, this);
            b2.setUniqueName(b1.name);
            //---- new wire of producer ----
            Wire w1 = new Wire();
            IO p1 = null;
            IO p2 = null;
            // Fallback: p1 ends as the last output of the source block, and stays null if that
            // block has no outputs.
            for(int j = 0; j< ret.sourcePort.outputs.size(); j++){
    			p1 = (IO) ret.sourcePort.outputs.elementAt(j);
    		}
            String name = uniqueBlockName(ret.sourcePort.name);
            // A blank unique name leaves b2's name in place and copies it to b1. Either way, both
            // shortcuts end up with the same name.
            if (name.trim().length()==0)
            {
                b1.setName(b2.name);
            }
            else
            {
                b2.setName(name);
                b1.setName(name);
            }
            // Prefer the source output that has a wire into one of the target block's inputs.
            for(int j = 0; j< ret.sourcePort.outputs.size(); j++){
    			InputSymbol tempOut = (InputSymbol) ret.sourcePort.outputs.elementAt(j);
                for(int k=0;k<tempOut.connections.size();k++)
                {
                    Wire connection=(Wire)tempOut.connections.get(k);
                    for(int l=0;l< ret.targetPort.inputs.size();l++)
                    {
                        OutputSymbol tempOut1 = (OutputSymbol) ret.targetPort.inputs.elementAt(l);
                        if (connection == tempOut1.connection){
                            p1 = tempOut;
                        }
                    }
                }

    		}
            // p2 ends as b2's last input.
            for(int j = 0; j< b2.inputs.size(); j++){
                p2 = (IO) b2.inputs.elementAt(j);
            }
            w1.source = p1;
            w1.target = p2;
            w1.targetPort = b2;
            w1.attachPort(ret.sourcePort);
            w1.swapEnds();
            
            if (p1 != null) 
            {
            	((InputSymbol)p1).addConnection(w1);    	                	
            }
            ((OutputSymbol)p2).connection=w1;
            
                //调用实例下和元件扩展下的引脚连接信号
                if(ret.sourcePort instanceof CustomBlock){  
                    // p2 is reused as a scratch variable here; its earlier value is already stored
                    // in w1.target and given w1 as its connection. This pins w1.source to the
                    // exact pin of the original wire, matched by identity and label.
                    CustomBlock cb = (CustomBlock)ret.sourcePort;
                    for (int k = 0; k< cb.outputs.size(); k++){	
                        p2 = (InputSymbol) cb.outputs.elementAt(k);
                        if (ret.source == p2){
                            if (ret.source.label.equals(p2.label)){
                                w1.source = (InputSymbol) p2;
                            }
                        }
                    }
                }else{
                    for (int k = 0; k< ret.sourcePort.outputs.size(); k++){	
                        p2 = (InputSymbol) ret.sourcePort.outputs.elementAt(k);
                        if (ret.source == p2){
                            if (ret.source.label.equals(p2.label)){
                                w1.source = (InputSymbol) p2;
                            }
                        }
                    }
                }
            
            RDMControlEditor.getCurrentDocument().wires.addElement(w1);
            
            //---- new wire of receiver ----
            Wire w2 = new Wire();
            p1 = null;
            p2 = null;
            // p1 is b1's last output, and p2 falls back to the target block's last input.
            for(int j = 0; j< b1.outputs.size(); j++){
                p1 = (IO) b1.outputs.elementAt(j);
            }
            for(int j = 0; j< ret.targetPort.inputs.size(); j++){
                p2 = (IO) ret.targetPort.inputs.elementAt(j);
            }
            // Prefer the target input whose wire also appears among the source block's output
            // connections, that is, a wire between the same two blocks.
            for(int j = 0; j< ret.targetPort.inputs.size(); j++){
                OutputSymbol tempOut = (OutputSymbol) ret.targetPort.inputs.elementAt(j);
                Wire companyWire = tempOut.connection;
                Wire w = ret;
                for(int k = 0; k< ret.sourcePort.outputs.size(); k++){
                    InputSymbol tempIn = (InputSymbol) w.sourcePort.outputs.elementAt(k);
                    for(int l = 0; l< tempIn.connections.size(); l++){
                        if (companyWire == (Wire)(tempIn.connections.elementAt(l)))
                            p2 = tempOut;
                    }
                }
            }
            w2.source = p1;
            w2.target = p2;
            w2.attachPort(b1);
            w2.targetPort = ret.targetPort;
            w2.swapEnds();
            ((InputSymbol)p1).addConnection(w2);
            ((OutputSymbol)p2).connection = w2;
            //调用实例下和元件扩展下的引脚连接信号
            if (ret.targetPort instanceof CustomBlock){
                // Rebinds w2.target to the exact pin the original wire ended on. The assignment
                // after this branch sets p2's connection to w2 in both cases.
                CustomBlock cb = (CustomBlock) ret.targetPort;
                for (int k = 0; k< cb.inputs.size(); k++){
                    OutputSymbol input = (OutputSymbol) cb.inputs.elementAt(k);
                    if(ret.target.label.equals(input.label)){
                        if (ret.target == input){
                            w2.target = input;
                        }
                    }
                }
            }else{
                for (int k = 0; k< ret.targetPort.inputs.size(); k++){
                    OutputSymbol input = (OutputSymbol) ret.targetPort.inputs.elementAt(k);
                    if(ret.target.label.equals(input.label)){
                        if (ret.target == input){
                            input.connection = w2;
                            w2.target = input;
                        }
                    }
                }
            }
            ((OutputSymbol)p2).connection=w2;
            
            // Names are deduplicated only after both blocks are wired, b2 before b1.
            resolveDuplicateNames(b2);
            resolveDuplicateNames(b1);
            // w2 is added to the document before the edits below are given the page's wire list.
            RDMControlEditor.getCurrentDocument().wires.addElement(w2);
            
            //实现撤消/重做
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, w1, RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath))));
            // Each wire and block is registered as its own edit, each given the page's wire or
            // block list as found when that edit is created.
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, w2, RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath))));
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, b2, RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath))));
            RDMControlEditor.getCurrentDocument().undoManager.undoableEditHappened(new UndoableEditEvent(this, new TabUndoableEdit(this, b1, RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath))));

            // The original wire is removed only after both replacements exist. Only its source
            // side is told to drop it, because the target pin's connection was already set to w2
            // above.
            removeConnector(ret);
            ret.source.removeConnection(ret); 
            return;
        }
    }


    /**
     * Returns false, after showing an error dialog, when this page of this file is at a limit for
     * the board type. toAdd selects which compact-board category limit applies and may be null.
     */
    private boolean checkBlockLimits(Block toAdd,boolean showError)
    {
        int paramcount = 0;
        int counter9 = 0; // AInput,AOutput,DInput,DOutput, State count
        int alarmcount = 0; //Alarm Count

		int boardType = RDMControlEditor.getCurrentDocument().getBoardType(0);
        // Items counted are blocks plus wires on this page and file.
        int blockCount=RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath).size()+RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex, document.dataModel.filePath).size();
        Vector baseBlocksVector = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, document.dataModel.filePath);
        for (int i = 0; i < baseBlocksVector.size(); i ++) {
            Block b = (Block)(baseBlocksVector.elementAt(i));
            if (b!=null)
            {
	            // Category tallies are kept only on compact boards and only when a block is being
	            // added. The parameter and I/O tallies count only blocks whose canDelete is false,
	            // while alarms count regardless.
	            if(toAdd != null && Resources.isCompactBoard(boardType))
	            {            	
	            	if (!b.canDelete())
	            	{
	            		if((b instanceof AlarmInputBlock2 ) || (b instanceof OccupationBlock) || (b instanceof PtoTBlock) || (b instanceof DropListBlock))
	            		{
	            			paramcount ++;
	            		}
	            		else if((b instanceof AInBlock ) || (b instanceof AInSensorBlock) || (b instanceof AInDeviceBlock) || (b instanceof DInBlock) || (b instanceof NwParamBlock)
	            				|| (b instanceof ADisplayBlock) || (b instanceof DDisplayBlock) || (b instanceof DOutBlock) || (b instanceof AOutBlock) 
	            				|| (b instanceof NetworkDInBlock) || (b instanceof NetworkAInBlock) || (b instanceof StringInputBlock) || (b instanceof DfSignalBlock)
	            				|| (b instanceof StateBlock))
	            		{
	            			counter9 ++;
	            		}
	            		else if(b instanceof HumidistatBlock || b instanceof Humidistat_2_Block)
	            		{
	            			// A humidistat uses two of the 20 I/O slots.
	            			counter9 +=2;
	            		}
	            	}
	
	            	if(b instanceof AlarmBlock)
	            		alarmcount ++;
	            }

	            if (b instanceof CustomBlock)
	            {
		        	// countAllItems replaces the single count the custom block already received.
		        	// Example: a custom block reporting 12 items adds 11 here, 12 in total.
		        	blockCount += ((CustomBlock)b).countAllItems();
		        	blockCount --;
	            }
            }
        }
        // Each check compares the count before adding. So ">4095" refuses once 4096 items exist,
        // while at 4095 the add goes through and reaches exactly 4096.
        if ((boardType==1)||(boardType==2))                
        {
            if (blockCount>4096-1)
            {
                MessageDialog3 dlg=new MessageDialog3(RDMControlEditor.frame,
                    Resources.getString("drawingPane.errorTitle"),true);
                dlg.addMessage(Resources.getString("common.BlockCount")+4096+")");
                dlg.setVisible(true);
                return false;
            }
        }
        else if (Resources.isLargeBoard(boardType))
        {
            // The same rule applies here with a 10000-item limit.
            if (blockCount>9999)
            {
                MessageDialog3 dlg=new MessageDialog3(RDMControlEditor.frame,
                    Resources.getString("drawingPane.errorTitle"),true);
                dlg.addMessage(Resources.getString("common.BlockCount")+10000+")");
                dlg.setVisible(true);
                return false;
            }
        }
        else if(Resources.isCompactBoard(boardType))
        {
			if (toAdd != null && (toAdd instanceof AlarmInputBlock2 ||
							  toAdd instanceof OccupationBlock || 
							  toAdd instanceof PtoTBlock) ||
							  toAdd instanceof DropListBlock) 
			{
				// With 63 existing parameter blocks the check passes and lets the 64th in; with 64
				// existing it refuses.
				if (paramcount > 63)
				{
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
						Resources.getString("drawingPane.errorTitle"),true);
					dlg.addMessage(Resources.getString("common.Parameter_count")+paramcount+""+ Resources.getString("common.cMax")+64+")");
					dlg.setVisible(true);
					return false;
				}
			}
			else if (toAdd != null && (toAdd instanceof AInBlock  || toAdd instanceof AInSensorBlock || toAdd instanceof AInDeviceBlock || toAdd instanceof DInBlock ||
							   toAdd instanceof NwParamBlock  || toAdd instanceof ADisplayBlock || toAdd instanceof DDisplayBlock || toAdd instanceof DOutBlock ||
							   toAdd instanceof AOutBlock  || toAdd instanceof NetworkDInBlock || toAdd instanceof NetworkAInBlock ||
							   toAdd instanceof DfSignalBlock || toAdd instanceof StateBlock))
			{
				// The same rule gives at most 20 I/O slots, with humidistats taking two.
				if (counter9 > 19)
				{
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
						Resources.getString("drawingPane.errorTitle"),true);
					dlg.addMessage(Resources.getString("common.limitCount")+counter9+""+ Resources.getString("common.cMax")+20+")");
					dlg.setVisible(true);
					return false;
				}
			}
			else if (toAdd != null && toAdd instanceof AlarmBlock)
			{
				// The same rule gives at most 20 alarms.
				if (alarmcount > 19)
				{
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
						Resources.getString("drawingPane.errorTitle"),true);
					dlg.addMessage(Resources.getString("common.AlarmCount")+alarmcount+""+ Resources.getString("common.cMax")+20+")");
					dlg.setVisible(true);
					return false;
				}
			}
            
        	// Compact boards also have a 2048-item total limit. It is checked after the category
        	// limit, so only the first failing limit is reported.
        	if (blockCount>2048-1)                
            {
                MessageDialog3 dlg=new MessageDialog3(RDMControlEditor.frame,
                    Resources.getString("drawingPane.errorTitle"),true);
                dlg.addMessage(Resources.getString("common.BlockCount")+2048+")");
                dlg.setVisible(true);
                return false;
            }
			
            // the generated program image must stay below 64 KB
            byte[] code = new byte[65536*2];
            // The buffer is twice the limit (131072 bytes) so generation can run past 64 KB and
            // still report its true length. The builder is not given toAdd, so the image reflects
            // the document as it stands.
            ProgramImageBuilder imageBuilder = new ProgramImageBuilder();
            int length = imageBuilder.generateImage(code);
            if (length >=65536)
            {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.frame,
					Resources.getString("drawingPane.errorTitle"),true);
				dlg.addMessage(Resources.getString("common.BlockCountexceeds"));
				dlg.setVisible(true);
				return false;
            }
        }

      return true;
      
    }
}
