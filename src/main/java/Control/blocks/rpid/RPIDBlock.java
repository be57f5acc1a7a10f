/*
 * Implements a reverse-acting PID controller. The error is set point minus input, so the output
 * rises as the input falls below the set point. The three gains come from inputs 2 to 4 on every
 * run. The output is clamped to outputMin..outputMax with anti-windup on integralSum. readValues
 * runs at most once per second, gated by lastRunTime, and carries previousError and integralSum
 * between runs. onCreate clears both before a calculation starts.
 */
package Control.blocks.rpid;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

/**
 * RPID (reverse acting PID controller) block
 */
public class RPIDBlock extends Block {
	private double previousError = 0;
	private double integralSum = 0;
	private int direction = 1;
	/**
	 * Clamp limits; nothing in this class changes them from 0 and 100.
	 */
	private double outputMin = 0;
	private double outputMax = 100;

	/**
	 * Starts at 0, so the first call always passes the one-second gate.
	 */
	private long lastRunTime;

	private final static String className = "Control.blocks.rpid.RPIDBlock";

	static {
		Resources.getString("common.category");
		BlockFactory.creators.put(className,new RPIDBlockFactory());
	}

	public RPIDBlock() {
		super();
		blockType = 44;
		typeName = Resources.getString("S.IDS_RPID");
		name = Resources.getString("RPIDBlock.name");
		initFields();
	}

	public RPIDBlock(Image image,Image bigImage){
		super();
		initFields();
		this.image = image;
		addSpecialInput(new DPoint(6,4),Resources.getString("common.Input"));
		addSpecialInput(new DPoint(1,18),Resources.getString("DOFBlock.Set_Point"));
		addSpecialInput(new DPoint(1,31),Resources.getString("DPIDBlock.Proportional"));
		addSpecialInput(new DPoint(1,44),Resources.getString("DPIDBlock.Integral"));
		addSpecialInput(new DPoint(6,56),Resources.getString("DPIDBlock.Derivative"));
		addSpecialOutput(new DPoint(40,30),Resources.getString("common.Output"));
	}

	@Override
	public final String getDisplayName(){
		return Resources.getString("RPIDBlock.name");
	}

	private void initFields(){
		blockType = 44;
		typeName = Resources.getString("S.IDS_RPID");
		name = Resources.getString("RPIDBlock.name");
	}

	/*
	 * reset controller state on start of calculations
	 */
	@Override
	public final void onCreate(){
		// lastRunTime is not reset, so a restart within a second of the last run still waits for
		// the gate.
		previousError = integralSum = 0;
	}

	/**
	 * readValues
	 *
	 * @param vars Hashtable
	 * @param var double[]
	 */
	@Override
	public final void readValues(Hashtable vars,double[] var){
		if(inputs.size() != 5 || outputs.size() != 1) // check if block has correct input/output count
			return;
		long nowTimeMs = System.currentTimeMillis();
		// Calls made within 1000 ms of the last run return early and leave the output slot
		// untouched.
		if( nowTimeMs - lastRunTime < 1000)
			return;	// run at most once per second
		lastRunTime = nowTimeMs;
		// get connections from inputs
		OutputSymbol in1 = (OutputSymbol)inputs.elementAt(0);
		OutputSymbol out1 = (OutputSymbol)inputs.elementAt(1);
		OutputSymbol out2 = (OutputSymbol)inputs.elementAt(2);
		OutputSymbol out3 = (OutputSymbol)inputs.elementAt(3);
		OutputSymbol out4 = (OutputSymbol)inputs.elementAt(4);
		// Despite its name, this is the block's single output symbol.
		InputSymbol sp1 = (InputSymbol)outputs.elementAt(0);
		int indexOut = ((Integer)vars.get(sp1)).intValue(); // get index in var array
		int index1 = ((Integer)vars.get(in1)).intValue(); // get index in var array
		int index2 = ((Integer)vars.get(out1)).intValue();
		int index3 = ((Integer)vars.get(out2)).intValue();
		int index4 = ((Integer)vars.get(out3)).intValue();
		int index5 = ((Integer)vars.get(out4)).intValue();

		double input = var[index1];
		double setPoint = var[index2];
		double kp = var[index3];
		double ki = var[index4];
		double kd = var[index5];

		// Compute all the working error variables
		double error = -(input - setPoint);
		// This is the change in error since the last run. Right after a reset, previousError is 0,
		// so the first D term is kd times the full error.
		double dInput = (error - previousError);

		// Compute PID Output
		double pTerm, ITerm, dTerm;
		// Any gain that is zero or negative disables its term. A non-positive ki also clears the
		// accumulated integral.
		if(kp > 0 )
			pTerm = kp * error;
		else
			pTerm = 0;
		if(ki > 0  &&  direction != 0)
		{
			// The integral grows by ki*error once per run, so its rate depends on the one-second
			// cadence.
			ITerm = integralSum + (ki * direction*error);
		}
		else
		{
			ITerm = 0;
			integralSum = 0;
		}
		if(kd > 0  &&  direction != 0)
			dTerm = kd * (dInput) / direction;
		else
			dTerm = 0;
		//! avoid integral windup

		double outputVal = pTerm + ITerm + dTerm;

		// When the output clamps, integralSum is set so that pTerm plus the integral lands exactly
		// on the limit. Example with kp=10, ki=1, error 12 and sum 0: 120+12=132 clamps to 100 and
		// the sum becomes -20.
		if(outputVal < outputMin) {
			outputVal = outputMin;
			if (ki > 0) {
				integralSum = outputMin - pTerm;
			}
			else
				integralSum = 0;
		}
		else if(outputVal > outputMax) {
			outputVal = outputMax;
			if (ki > 0) {
				integralSum = outputMax - pTerm;
			}
			else
				integralSum = 0;
		}
		else
		{
			// Within limits the new integral is kept for the next run.
			integralSum = ITerm;
		}

		previousError = error; // for next time

		var[indexOut] = outputVal;
	}


	/*
	 * return String representation of block type
	 */
	@Override
	public final String  getTypeString(){
		return Resources.getString("S.IDS_RPID");
	}

	/*
	 * duplicate this block for edit copy-paste
	 */
	@Override
	public final Block duplicate(){
		// The cast relies on the factory registered under className building an RPIDBlock.
		RPIDBlock b = (RPIDBlock)BlockFactory.create(className);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		return b;
	}

	@Override
	public final int getBinarySize(){
		return 4;
	}

	/*
	 * toXml - set xml representation of this block in StringBuffer
	 */
	@Override
	public final String toXml(Hashtable vars){
		// The only stored parameter is the name, because gains and set point arrive through
		// connections.
		StringBuffer xml = new StringBuffer();
		xml
				.append(toBlockXml())
				.append(inputsToXml(vars))
				.append(outputsToXml(vars))
				.append("<parameters>\n")
				.append("<name>").append(Resources.escapeXml(name)).append("</name>\n")
				.append("</parameters>\n")
		.append(toLayoutXml())
		.append(connectionsToXml(vars));
		return xml.toString();
	}

	public final void setDialog(BlockDialogs dlg){
		this.dialog = dlg;
	}

}
