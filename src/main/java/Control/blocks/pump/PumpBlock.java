/*
 * Selects which of up to six pumps runs and raises a fail flag for pumps whose start was not
 * proven. On each scan, readValues reads sixteen inputs and the block's own twelve previous
 * outputs from the shared plant array, calls expireStarts, then picks a pump on a rising Enable
 * edge, on a Swap pulse, or when the running pump has gone without proof for longer than the
 * Delay. startPump and expireStarts share the on, failed and start-time arrays with readValues.
 * toXml and duplicate carry the runProof flag that PumpBlockDialog edits.
 */
package Control.blocks.pump;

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
import java.util.Vector;

public class PumpBlock extends Block
{
	/**
	 * Key under which the factory is registered, and the key duplicate passes to
	 * BlockFactory.create, so both lookups depend on this one value.
	 */
	private static String blockTypeName;

	static
	{
		Resources.getString("common.categoryIO");
		PumpBlock.blockTypeName = "Control.blocks.pump.PumpBlock";
		// Runs once, when the class is loaded, so a PumpBlock can be built by name only after this
		// class has been initialised.
		BlockFactory.creators.put(PumpBlock.blockTypeName, new PumpBlockFactory());
	}

	/**
	 * Enable value from the previous scan; readValues treats a change from 0 to nonzero as a
	 * rising edge.
	 */
	private double lastInput = 0.0D;
	/**
	 * Set to 1 after a swap while Swap stays nonzero and cleared when Swap returns to 0, so each
	 * Swap pulse swaps at most once.
	 */
	private int swapPending = 0;
	/**
	 * Index of the pump last switched on; the proof check and the failover in readValues look only
	 * at this pump.
	 */
	private int activePump = 0;
	/**
	 * Enable flags as 0.0 or 1.0, kept as doubles so they can be copied straight into the plant
	 * array.
	 */
	private double[] pumpOn = new double[6];
	/**
	 * Time in milliseconds of a start that failed its proof; 0 means no pending attempt, and pumps
	 * with a nonzero entry are skipped when a pump is chosen.
	 */
	private long[] pumpStartTimes = new long[6];
	private double[] pumpFailed = new double[6];
	/**
	 * Time of the last startPump call; a swap is refused until swapDelay has passed since then,
	 * and its initial 0 lets the first swap through at once.
	 */
	private long lastSwapTime;
	/**
	 * Time since which the active pump has run without proof; 0 means no wait is being timed.
	 */
	private long failTimer;
	/**
	 * When false, expireStarts does nothing, the failover never fires and pending starts are
	 * ignored when a pump is chosen at a rising edge.
	 */
	boolean runProof = true;

	public PumpBlock()
	{
		this.blockType = 102;
		this.typeName = Resources.getString("S.IDS_PUMP");
		this.name = Resources.getString("PumpBlock.name");

		for (int i = 0; i < 6; ++i)
		{
			this.pumpOn[i] = 0.0D;
			this.pumpStartTimes[i] = 0L;
			this.pumpFailed[i] = 0.0D;
		}

		this.resetState();
	}

	/**
	 * The order of these calls fixes the element indices that readValues reads: inputs Input,
	 * Swap, Used, Proof1-6, Hours1-6, Delay (16), and outputs alternating Enable and Fail per pump
	 * (12). Adding or removing one makes the size check in readValues fail, and reordering makes
	 * it read the wrong signal.
	 */
	public PumpBlock(Image normal, Image alt)
	{
		this.resetState();
		this.image = normal;

		// inputs
		addInput(new DPoint(0D, 10D), Resources.getString("common.Input"));
		addInput(new DPoint(0D, 25D), Resources.getString("common.Swap"));

		addSpecialInput(new DPoint(0D, 40D), Resources.getString("common.Used"));
		addInput(new DPoint(0D, 55D), Resources.getString("common.Proof1"));
		addInput(new DPoint(0D, 70D), Resources.getString("common.Proof2"));
		addInput(new DPoint(0D, 85D), Resources.getString("common.Proof3"));
		addInput(new DPoint(0D, 100D), Resources.getString("common.Proof4"));
		addInput(new DPoint(0D, 115D), Resources.getString("common.Proof5"));
		addInput(new DPoint(0D, 130D), Resources.getString("common.Proof6"));

		addSpecialInput(new DPoint(0D, 145D), Resources.getString("common.Hours1"));
		addSpecialInput(new DPoint(0D, 160D), Resources.getString("common.Hours2"));
		addSpecialInput(new DPoint(0D, 175D), Resources.getString("common.Hours3"));
		addSpecialInput(new DPoint(0D, 190D), Resources.getString("common.Hours4"));
		addSpecialInput(new DPoint(0D, 205D), Resources.getString("common.Hours5"));
		addSpecialInput(new DPoint(0D, 220D), Resources.getString("common.Hours6"));

		addSpecialInput(new DPoint(0D, 235D), Resources.getString("common.Delay"));
		addOutput(new DPoint(40D, 40D), Resources.getString("common.Enable1"));
		addOutput(new DPoint(40D, 55D), Resources.getString("common.Fail1"));
		addOutput(new DPoint(40D, 70D), Resources.getString("common.Enable2"));
		addOutput(new DPoint(40D, 85D), Resources.getString("common.Fail2"));
		addOutput(new DPoint(40D, 100D), Resources.getString("common.Enable3"));
		addOutput(new DPoint(40D, 115D), Resources.getString("common.Fail3"));
		addOutput(new DPoint(40D, 130D), Resources.getString("common.Enable4"));
		addOutput(new DPoint(40D, 145D), Resources.getString("common.Fail4"));
		addOutput(new DPoint(40D, 160D), Resources.getString("common.Enable5"));
		addOutput(new DPoint(40D, 175D), Resources.getString("common.Fail5"));
		addOutput(new DPoint(40D, 190D), Resources.getString("common.Enable6"));
		addOutput(new DPoint(40D, 205D), Resources.getString("common.Fail6"));
	}

	@Override
	public final String getDisplayName()
	{
		return Resources.getString("PumpBlock.name");
	}

	private void resetState()
	{
		this.blockType = 102;
		this.typeName = Resources.getString("S.IDS_PUMP");
		this.name = Resources.getString("PumpBlock.name");

		// The name is made unique within the current document's file only when a drawing pane
		// exists.
		if (RDMControlEditor.drawingPane != null)
		{
			this.name = RDMControlEditor.getCurrentDocument().uniqueBlockName(this.name, RDMControlEditor.getCurrentDocument().filePath);
		}

		for (int i = 0; i < 6; ++i)
		{
			this.pumpOn[i] = 0.0D;
			this.pumpStartTimes[i] = 0L;
			this.pumpFailed[i] = 0.0D;
		}
	}

	// Switches on the pump with the fewest hours that has no pending start attempt
	// (or, if every pump has one, clears them all and picks the fewest hours).
	private void startPump(int numPumps, double[] hours)
	{
		double minHours = 1.999999999E8D;
		int pumpToStart = -1;
		int i;
		for (i = 0; i < numPumps; ++i)
		{
			// Strict less-than means that on equal hours the lowest index wins; hours {120, 80,
			// 80} pick pump 1.
			if (!(hours[i] < minHours) || (this.pumpStartTimes[i] != 0L))
			{
				continue;
			}

			minHours = hours[i];
			pumpToStart = i;
		}

		if (pumpToStart < 0)
		{
			for (i = 0; i < numPumps; ++i)
			{
				this.pumpStartTimes[i] = 0L;

				if ((minHours != -1.0D) && !(hours[i] < minHours))
				{
					continue;
				}

				minHours = hours[i];
				pumpToStart = i;
			}
		}

		// With numPumps 0 neither loop runs, so pump 0 is chosen here.
		if (pumpToStart < 0)
		{
			pumpToStart = 0;
		}

		// Runs over all six slots, so every pump other than the chosen one is switched off,
		// including those at or beyond numPumps.
		for (i = 0; i < 6; ++i)
		{
			if (i == pumpToStart)
			{
				this.pumpOn[i] = 1.0D;

				this.pumpStartTimes[i] = 0L;
				this.activePump = i;
				continue;
			}

			this.pumpOn[i] = 0.0D;
		}

		// Restarts the proof wait for the newly chosen pump and the swap hold-off.
		this.failTimer = System.currentTimeMillis();
		this.lastSwapTime = System.currentTimeMillis();
	}

	// Clears start attempts older than the allowed window and flags the others as failed;
	// when every pump has a pending attempt, the latest one is released.
	private void expireStarts(int numPumps, double timeoutMs)
	{
		long curTime = System.currentTimeMillis();
		int startCount = 0;
		// With runProof off, start times and fail flags are left unchanged.
		if (this.runProof)
		{
			for (int j = 0; j < numPumps; ++j)
			{
				if (this.pumpStartTimes[j] <= 0L)
				{
					continue;
				}

				// The window grows with the pump count: 3 pumps and a 5000 ms timeout allow 15000
				// ms before an attempt is cleared and its fail flag dropped.
				if (curTime - this.pumpStartTimes[j] > numPumps * timeoutMs)
				{
					this.pumpStartTimes[j] = 0L;
					this.pumpFailed[j] = 0.0D;
					continue;
				}

				this.pumpFailed[j] = 1.0D;
				++startCount;
			}

			// If every pump has a pending attempt, one is released so that startPump has a pump it
			// can choose.
			if (startCount == numPumps)
			{
				double expireTimeMs = 0.0D;
				int expirePumpIndex = -1;
				for (int i = 0; i < 6; ++i)
				{
					// Searches all six slots for the largest timestamp; on equal times the first
					// index is kept.
					if (this.pumpStartTimes[i] <= expireTimeMs)
					{
						continue;
					}

					expireTimeMs = this.pumpStartTimes[i];
					expirePumpIndex = i;
				}

				if (expirePumpIndex >= 0)
				{
					this.pumpStartTimes[expirePumpIndex] = 0L;
				}
			}
		}
	}

	@Override
	public final void readValues(Hashtable indices, double[] plant)
	{
		// Does nothing unless the block was built with the full set of connectors, as the
		// two-argument constructor does; the no-argument constructor adds none.
		if ((this.inputs.size() == 16) && (this.outputs.size() == 12))
		{
			OutputSymbol sEnable = (OutputSymbol)this.inputs.elementAt(0);
			OutputSymbol sSwap = (OutputSymbol)this.inputs.elementAt(1);
			OutputSymbol sUsed = (OutputSymbol)this.inputs.elementAt(2);
			OutputSymbol sProof1 = (OutputSymbol)this.inputs.elementAt(3);
			OutputSymbol sProof2 = (OutputSymbol)this.inputs.elementAt(4);
			OutputSymbol sProof3 = (OutputSymbol)this.inputs.elementAt(5);
			OutputSymbol sProof4 = (OutputSymbol)this.inputs.elementAt(6);
			OutputSymbol sProof5 = (OutputSymbol)this.inputs.elementAt(7);
			OutputSymbol sProof6 = (OutputSymbol)this.inputs.elementAt(8);
			OutputSymbol sHours1 = (OutputSymbol)this.inputs.elementAt(9);
			OutputSymbol sHours2 = (OutputSymbol)this.inputs.elementAt(10);
			OutputSymbol sHours3 = (OutputSymbol)this.inputs.elementAt(11);
			OutputSymbol sHours4 = (OutputSymbol)this.inputs.elementAt(12);
			OutputSymbol sHours5 = (OutputSymbol)this.inputs.elementAt(13);
			OutputSymbol sHours6 = (OutputSymbol)this.inputs.elementAt(14);
			OutputSymbol sDelay = (OutputSymbol)this.inputs.elementAt(15);
			InputSymbol sEnable1 = (InputSymbol)this.outputs.elementAt(0);
			InputSymbol sFail1 = (InputSymbol)this.outputs.elementAt(1);
			InputSymbol sEnable2 = (InputSymbol)this.outputs.elementAt(2);
			InputSymbol sFail2 = (InputSymbol)this.outputs.elementAt(3);
			InputSymbol sEnable3 = (InputSymbol)this.outputs.elementAt(4);
			InputSymbol sFail3 = (InputSymbol)this.outputs.elementAt(5);
			InputSymbol sEnable4 = (InputSymbol)this.outputs.elementAt(6);
			InputSymbol sFail4 = (InputSymbol)this.outputs.elementAt(7);
			InputSymbol sEnable5 = (InputSymbol)this.outputs.elementAt(8);
			InputSymbol sFail5 = (InputSymbol)this.outputs.elementAt(9);
			InputSymbol sEnable6 = (InputSymbol)this.outputs.elementAt(10);
			InputSymbol sFail6 = (InputSymbol)this.outputs.elementAt(11);
			// Each connector symbol is mapped to its slot in plant; a symbol absent from indices
			// makes the unboxing throw NullPointerException.
			int iEnable = ((Integer)indices.get(sEnable)).intValue();
			int iSwap = ((Integer)indices.get(sSwap)).intValue();
			int iUsed = ((Integer)indices.get(sUsed)).intValue();
			int iProof1 = ((Integer)indices.get(sProof1)).intValue();
			int iProof2 = ((Integer)indices.get(sProof2)).intValue();
			int iProof3 = ((Integer)indices.get(sProof3)).intValue();
			int iProof4 = ((Integer)indices.get(sProof4)).intValue();
			int iProof5 = ((Integer)indices.get(sProof5)).intValue();
			int iProof6 = ((Integer)indices.get(sProof6)).intValue();
			int iHours1 = ((Integer)indices.get(sHours1)).intValue();
			int iHours2 = ((Integer)indices.get(sHours2)).intValue();
			int iHours3 = ((Integer)indices.get(sHours3)).intValue();
			int iHours4 = ((Integer)indices.get(sHours4)).intValue();
			int iHours5 = ((Integer)indices.get(sHours5)).intValue();
			int iHours6 = ((Integer)indices.get(sHours6)).intValue();
			int iDelay = ((Integer)indices.get(sDelay)).intValue();
			int iEnable1 = ((Integer)indices.get(sEnable1)).intValue();
			int iFail1 = ((Integer)indices.get(sFail1)).intValue();
			int iEnable2 = ((Integer)indices.get(sEnable2)).intValue();
			int iFail2 = ((Integer)indices.get(sFail2)).intValue();
			int iEnable3 = ((Integer)indices.get(sEnable3)).intValue();
			int iFail3 = ((Integer)indices.get(sFail3)).intValue();
			int iEnable4 = ((Integer)indices.get(sEnable4)).intValue();
			int iFail4 = ((Integer)indices.get(sFail4)).intValue();
			int iEnable5 = ((Integer)indices.get(sEnable5)).intValue();
			int iFail5 = ((Integer)indices.get(sFail5)).intValue();
			int iEnable6 = ((Integer)indices.get(sEnable6)).intValue();
			int iFail6 = ((Integer)indices.get(sFail6)).intValue();

			double[] pumpUsed = new double[6];
			double[] pumpHours = new double[6];

			double enable = plant[iEnable];

			double swap = plant[iSwap];

			int numberPumps = (int)plant[iUsed];

			pumpUsed[0] = plant[iProof1];
			pumpUsed[1] = plant[iProof2];
			pumpUsed[2] = plant[iProof3];
			pumpUsed[3] = plant[iProof4];
			pumpUsed[4] = plant[iProof5];
			pumpUsed[5] = plant[iProof6];

			pumpHours[0] = plant[iHours1];
			pumpHours[1] = plant[iHours2];
			pumpHours[2] = plant[iHours3];
			pumpHours[3] = plant[iHours4];
			pumpHours[4] = plant[iHours5];
			pumpHours[5] = plant[iHours6];

			// Delay is scaled by 1000, so a value of 5 gives a 5000 ms hold-off between swaps and
			// proof wait.
			double swapDelay = 1000.0D * plant[iDelay];

			// The block's own outputs from the previous scan are read back, so the on and fail
			// states carry over between calls through plant.
			this.pumpOn[0] = plant[iEnable1];
			this.pumpFailed[0] = plant[iFail1];
			this.pumpOn[1] = plant[iEnable2];
			this.pumpFailed[1] = plant[iFail2];
			this.pumpOn[2] = plant[iEnable3];
			this.pumpFailed[2] = plant[iFail3];
			this.pumpOn[3] = plant[iEnable4];
			this.pumpFailed[3] = plant[iFail4];
			this.pumpOn[4] = plant[iEnable5];
			this.pumpFailed[4] = plant[iFail5];
			this.pumpOn[5] = plant[iEnable6];
			this.pumpFailed[5] = plant[iFail6];

			// Clamps Used to 0..6; for example, a value of 9 uses all six pumps.
			if (numberPumps < 0)
			{
				numberPumps = 0;
			}
			else if (numberPumps > 6)
			{
				numberPumps = 6;
			}

			expireStarts(numberPumps, swapDelay);

			// Disabling switches every pump off and resets the edge detector, so the next enable
			// chooses a pump afresh.
			if (enable == 0.0D)
			{
				for (int i = 0; i < 6; ++i)
				{
					this.pumpOn[i] = 0.0D;
				}

				this.lastInput = 0.0D;
			}
			else
			{
				long curTime = System.currentTimeMillis();
				// On a rising edge, the pump with the fewest hours is chosen, skipping pumps with
				// a pending start when runProof is on.
				if (this.lastInput == 0.0D)
				{
					double minHours = 199999999.0D;
					int pumpToStart = -1;
					for (int i = 0; i < numberPumps; ++i)
					{
						if ((minHours != -1.0D) && !(pumpHours[i] < minHours))
						{
							continue;
						}

						if ((this.runProof) && (this.pumpStartTimes[i] != 0L))
						{
							continue;
						}

						minHours = pumpHours[i];
						pumpToStart = i;
					}

					// All candidates were skipped, so pending starts are cleared and the
					// fewest-hours pump is taken.
					if (pumpToStart < 0)
					{
						for (int i = 0; i < numberPumps; ++i)
						{
							this.pumpStartTimes[i] = 0L;

							if ((minHours != -1.0D) && !(pumpHours[i] < minHours))
							{
								continue;
							}

							minHours = pumpHours[i];
							pumpToStart = i;
						}
					}

					if (pumpToStart < 0)
					{
						pumpToStart = 0;
					}

					// Unlike startPump, only the first numberPumps slots are written; slots beyond
					// that keep their previous values.
					for (int i = 0; i < numberPumps; ++i)
					{
						if (i == pumpToStart)
						{
							this.pumpOn[i] = 1.0D;

							this.activePump = i;
							continue;
						}

						this.pumpOn[i] = 0.0D;
					}

					this.failTimer = System.currentTimeMillis();
				}
				else if (pumpUsed[this.activePump] != 0.0D)
				{
					this.failTimer = 0L;
					this.pumpStartTimes[this.activePump] = 0L;
					this.pumpFailed[this.activePump] = 0.0D;
				}
				else if (this.failTimer == 0L)
				{
					this.failTimer = System.currentTimeMillis();
				}

				if (swap != 0.0D)
				{
					// Both a fresh Swap pulse and the hold-off are required; for example, with a 5
					// s delay and a swap at t=0, a second pulse is ignored until after t=5000 ms.
					if ((this.swapPending == 0) && (curTime > this.lastSwapTime + swapDelay))
					{
						expireStarts(numberPumps, swapDelay);
						startPump(numberPumps, pumpHours);
						this.swapPending = 1;
					}
				}
				else
				{
					this.swapPending = 0;
				}

				// Failover: if pump 0 was enabled at t=0 with a 5 s delay and still lacks proof
				// after t=5000 ms, it is stamped as a pending start, expireStarts flags it failed,
				// and startPump moves on to the fewest-hours pump that has no pending start.
				if ((this.runProof) && (this.failTimer != 0L) && (curTime > this.failTimer + swapDelay))
				{
					this.failTimer = 0L;
					this.pumpStartTimes[this.activePump] = System.currentTimeMillis();
					expireStarts(numberPumps, swapDelay);
					startPump(numberPumps, pumpHours);
				}
			}

			// Stored after the logic has run, so the rising-edge test compares against the
			// previous scan.
			this.lastInput = enable;

			// Writes the results back into the same output slots they were read from at the start
			// of the scan.
			plant[iEnable1] = this.pumpOn[0];
			plant[iFail1] = this.pumpFailed[0];
			plant[iEnable2] = this.pumpOn[1];
			plant[iFail2] = this.pumpFailed[1];
			plant[iEnable3] = this.pumpOn[2];
			plant[iFail3] = this.pumpFailed[2];
			plant[iEnable4] = this.pumpOn[3];
			plant[iFail4] = this.pumpFailed[3];
			plant[iEnable5] = this.pumpOn[4];
			plant[iFail5] = this.pumpFailed[4];
			plant[iEnable6] = this.pumpOn[5];
			plant[iFail6] = this.pumpFailed[5];
		}
	}

	@Override
	public final String getTypeString()
	{
		return Resources.getString("S.IDS_PUMP");
	}

	@Override
	public final String toXml(Hashtable blocks)
	{
		StringBuffer xml = new StringBuffer();
		int analogIndex = -1;
		Vector analogBlocks = new Vector();
		// Casting imageObserver to DrawingPane throws ClassCastException unless the block sits on
		// a DrawingPane.
		DrawingPane dp = (DrawingPane)this.imageObserver;
		PageModel doc = RDMControlEditor.getCurrentDocument();
		Vector storeBlocks = doc.findBlocksByFile(dp.document.dataModel.filePath);

		for (int i = 0; i < storeBlocks.size(); ++i)
		{
			Block b = (Block)storeBlocks.elementAt(i);
			// Store blocks are recognised by comparing their type string with the AnalogStoreBlock
			// name resource.
			if (b.getTypeString().equals(Resources.getString("AnalogStoreBlock.name")))
			{
				analogBlocks.add(b);
			}
		}
		Block b;
		for (int i = 0; i < analogBlocks.size(); ++i)
		{
			b = (Block)analogBlocks.get(i);
			// Matches an analog store block of the same type whose name equals this block's
			// name and that has an index. The last match wins, and with no match no index
			// attribute is written.
			if ((b.blockType != this.blockType) || (!b.name.equals(this.name))
				|| (b.index == -1))
			{
				continue;
			}
			analogIndex = b.index;
		}

		xml.append("<block type=\"" + this.blockType + "\"");
		xml.append(" pageName=\"" + Resources.escapeXml(((DrawingPane)this.imageObserver).filePath) + "\"");
		xml.append(" pageIndex=\"" + this.pageIndex + "\"");
		if (analogIndex != -1)
		{
			xml.append(" index=\"" + analogIndex + "\"");
		}

		xml.append(">\n");
		xml.append("<typeString>" + Resources.getString("S.IDS_PUMP") + "</typeString>\n");
		xml.append(inputsToXml(blocks));
		xml.append(outputsToXml(blocks));
		xml.append("<parameters>\n");
		xml.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
		// runProof is saved as 1 or 0.
		xml.append("<runproof>" + (this.runProof ? 1 : 0) + "</runproof>\n");
		xml.append("</parameters>\n");
		xml.append(toLayoutXml());
		xml.append(connectionsToXml(blocks));

		return xml.toString();
	}

	@Override
	public final Block duplicate()
	{
		// runProof is copied so the duplicate behaves and saves like the original.
		Block b = BlockFactory.create(PumpBlock.blockTypeName);
		((PumpBlock)b).runProof = this.runProof;
		// Only runProof and these fields are set on the copy; the runtime arrays and timers are
		// not copied.
		b.setPosition(this.position);
		b.imageObserver = this.imageObserver;
		b.pageTitle = this.pageTitle;
		b.setName(this.name);
		return b;
	}

	@Override
	public final int getBinarySize()
	{
		return 11;
	}

	public final void setDialog(PumpBlockDialog d)
	{
		this.dialog = d;
	}
}
