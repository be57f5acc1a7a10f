/*
 * Switches an enable between two sides. While Input is nonzero it enables one side and waits Delay
 * seconds for that side's proof input. On timeout it sets that side's fail output and switches to
 * the other side, and a new press of Swap toggles sides unless the last switch was less than Delay
 * seconds ago. The switching state lives in instance fields, so each block keeps its own active
 * side and timers from one readValues call to the next. When a drawing pane exists, initialize
 * also makes the name unique within the current document.
 */
package Control.blocks.changeover;

import Control.Block;
import Control.BlockFactory;
import Control.PageModel;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class ChangeoverBlock extends Block {

	private static String className;
	static {
		Resources.getString ("common.categoryIO");
		className = "Control.blocks.changeover.ChangeoverBlock";
		BlockFactory.creators.put (className, new ChangeoverBlockFactory ());
	}

	private int activeSide = 0;          // 0 = S1, 1 = S2
	/**
	 * While 0, the next running cycle takes the first-activation branch; it is set back to 0
	 * whenever Input is 0.
	 */
	private int initialized    = 0;
	/**
	 * Set once a swap is acted on and cleared only when Swap returns to 0, so holding Swap
	 * switches sides once.
	 */
	private int swapLatched = 0;
	/**
	 * Time in milliseconds from which the active side's proof has been awaited; 0 means nothing is
	 * pending.
	 */
	private long pendingSince  = 0;
	/**
	 * Time in milliseconds of the last manual or automatic switch, used to hold off manual swaps
	 * for Delay seconds.
	 */
	private long lastSwitchTime  = 0;

	public ChangeoverBlock(){
		this.blockType = 63;
		this.typeName = Resources.getString("S.IDS_CHANGEOVER");
		this.name = Resources.getString("ChangeoverBlock.name");
		this.initialize();
	}

	public ChangeoverBlock(Image i, Image s) {
		this.initialize();
		this.image = i;
		this.addInput (new DPoint (0,  10), Resources.getString("common.Input"));
		this.addInput (new DPoint (0,  25), Resources.getString("common.Swap"));
		this.addInput (new DPoint (0,  40), Resources.getString("common.Proof1"));
		this.addInput (new DPoint (0,  55), Resources.getString("common.Proof2"));
		this.addSpecialInput (new DPoint (0,  70), Resources.getString("common.Delay"));
		this.addOutput (new DPoint (40, 15), Resources.getString("common.Enable1"));
		this.addOutput (new DPoint (40, 30), Resources.getString("common.Fail1"));
		this.addOutput (new DPoint (40, 45), Resources.getString("common.Enable2"));
		this.addOutput (new DPoint (40, 60), Resources.getString("common.Fail2"));
	}

	@Override
	public final String getDisplayName(){
		return Resources.getString("ChangeoverBlock.name");
	}

	private void initialize(){
		this.blockType = 63;
		this.typeName = Resources.getString("S.IDS_CHANGEOVER");
		this.name = Resources.getString("ChangeoverBlock.name");
		// The name is made unique against the current document's file path only when an editor
		// drawing pane exists.
		if(RDMControlEditor.drawingPane != null) {
			RDMControlEditor.getCurrentDocument ();
			this.name = PageModel.uniqueBlockName (this.name, RDMControlEditor.getCurrentDocument ().filePath);
		}
	}

	@Override
	public final void readValues(Hashtable ht, double [] valuesRead) {

		// With any other pin count, the whole cycle does nothing.
		if(this.inputs.size() != 5 || this.outputs.size() != 4) return;

		OutputSymbol osInput   = (OutputSymbol) this.inputs.elementAt (0);
		OutputSymbol osSwap    = (OutputSymbol) this.inputs.elementAt (1);
		OutputSymbol osProof1  = (OutputSymbol) this.inputs.elementAt (2);
		OutputSymbol osProof2  = (OutputSymbol) this.inputs.elementAt (3);
		OutputSymbol osDelay   = (OutputSymbol) this.inputs.elementAt (4);
		InputSymbol  isS1      = (InputSymbol)  this.outputs.elementAt(0);
		InputSymbol  isFail1   = (InputSymbol)  this.outputs.elementAt(1);
		InputSymbol  isS2      = (InputSymbol)  this.outputs.elementAt(2);
		InputSymbol  isFail2   = (InputSymbol)  this.outputs.elementAt(3);

		int iInput   = ((Integer) ht.get(osInput   )).intValue();
		int iSwap    = ((Integer) ht.get(osSwap    )).intValue();
		int iProof1  = ((Integer) ht.get(osProof1  )).intValue();
		int iProof2  = ((Integer) ht.get(osProof2  )).intValue();
		int iDelay   = ((Integer) ht.get(osDelay   )).intValue();
		int iS1      = ((Integer) ht.get(isS1      )).intValue();
		int iFail1   = ((Integer) ht.get(isFail1   )).intValue();
		int iS2      = ((Integer) ht.get(isS2      )).intValue();
		int iFail2   = ((Integer) ht.get(isFail2   )).intValue();

		double[] vS1    = new double[2];   // enable outputs
		double[] vProof = new double[2];   // proof inputs
		double[] vFail  = new double[2];   // fail outputs

		double vInput   = valuesRead[iInput];
		double vSwap    = valuesRead[iSwap];
				 vProof[0]     = valuesRead[iProof1];
		         vProof[1]       = valuesRead[iProof2];
		double vDelay   = valuesRead[iDelay];

				 // Enables and fails start from the values last committed. This keeps a fail set
				 // across cycles until it is cleared below, and lets the first-activation test see
				 // the previous enables.
				 vS1[0]     = valuesRead[iS1];
		         vFail[0]     = valuesRead[iFail1];
				 vS1[1]       = valuesRead[iS2];
		         vFail[1]     = valuesRead[iFail2];

		// Stopping leaves both fail outputs at their previous values.
		if(vInput == 0) {
			// ---- Not running: reset state ----
			vS1[0]      = 0.0;
			vS1[1]        = 0.0;
			initialized = 0;
			// do NOT touch fail outputs here
		}
		else
		{
			System.out.println("ELSE");
			// ---- Running ----
			long nowMs = System.currentTimeMillis();

			// ---- First activation ----
			if(initialized == 0 || (vS1[0] == 0 && vS1[1] == 0))
			{
				vS1[activeSide]     = 1.0;
				vS1[1 - activeSide]   = 0.0;

				pendingSince = System.currentTimeMillis();
			}
			// ---- Monitor active proof ----
			else
			{
				if(vProof[activeSide] != 0.0)
				{
					// Proof present → clear pending and fail for this side
					pendingSince = 0;
					vFail[activeSide] = 0.0;
				}
				else
				{
					// No proof → start pending if not already
					if(pendingSince == 0.0)
						pendingSince = System.currentTimeMillis();
				}
			}

			// ---- Swap logic ----
			if(vSwap != 0.0)
			{
				// Delay is in seconds and the clock in milliseconds, hence the factor of 1000. For
				// example, with Delay 5 after a switch at 10000 ms, the next swap is allowed only
				// after 15000 ms. A swap that comes too early does not set the latch, so a held
				// Swap takes effect once the hold-off ends.
				if(swapLatched == 0 && nowMs > lastSwitchTime + (vDelay * 1000))
				{
					if(activeSide != 0)
					{
						activeSide = 0;
						vS1[0] = 1.0;
						vS1[1] = 0.0;
						pendingSince = System.currentTimeMillis();
						lastSwitchTime =  System.currentTimeMillis();
					} else
					{
						activeSide = 1;
						vS1[0] = 0.0;
						vS1[1] = 1.0;
						pendingSince = System.currentTimeMillis();
						lastSwitchTime =  System.currentTimeMillis();
					}
					swapLatched = 1;
				}
			}
			else
			{
				// Swap released → re-arm
				swapLatched = 0;
			}

			// ---- Timeout / fail logic ----
			if(pendingSince != 0.0)
			{
				// With Delay 5 and pendingSince 2000, the side fails on the first cycle after 7000
				// ms. The new side starts its own wait, so if neither side ever proves, the block
				// keeps alternating every Delay seconds and both fails end up set.
				if(nowMs > pendingSince + (vDelay * 1000))
				{
					pendingSince = 0;
					vFail[activeSide] = 1.0;

					// Auto switch FROM current side to other side
					if(activeSide != 0)
					{
						activeSide = 0;
						vS1[0] = 1.0;
						vS1[1] = 0.0;
						pendingSince = System.currentTimeMillis();
						lastSwitchTime =  System.currentTimeMillis();
					} else
					{
						activeSide = 1;
						vS1[0] = 0.0;
						vS1[1] = 1.0;
						pendingSince = System.currentTimeMillis();
						lastSwitchTime =  System.currentTimeMillis();
					}
				}
			}

			initialized = 1;
		}

		// ---- Commit outputs ----
		valuesRead[iS1   ] = vS1[0];
		valuesRead[iFail1] = vFail[0];
		valuesRead[iS2   ] = vS1[1];
		valuesRead[iFail2] = vFail[1];
	}



	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_CHANGEOVER");
	}

	@Override
	public final Block duplicate() {
		// The switching state fields are not copied to the duplicate.
		Block result = BlockFactory.create(ChangeoverBlock.className);
		result.setPosition(super.position);
		result.imageObserver = super.imageObserver;
		result.pageTitle = super.pageTitle;
		result.setName(super.name);
		return result;
	}

	@Override
	public final int getBinarySize() {
		return 5;
	}

	public final void setListener(BlockDialogs l)
	{
		this.dialog = l;
	}

}
