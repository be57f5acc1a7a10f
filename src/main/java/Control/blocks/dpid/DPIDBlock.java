/*
 * Defines a discrete PID controller block with five inputs (process value, set point, and the
 * proportional, integral and derivative gains) and one output. Loading the class registers a
 * factory under the class name, and duplicate relies on that factory to make copies. readValues
 * runs at most once per second. It reads its inputs from a shared results array through an index
 * table and writes the clamped output back into that array. The integral sum and previous error
 * carry over between runs, and onCreate resets them. Only the name is written to XML.
 */
package Control.blocks.dpid;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.abs.BlockDialogs;

import java.awt.Image;
import java.util.Hashtable;

public class DPIDBlock extends Block
{
	/**
	 * Controller state kept between evaluations. timeStep stays 1, so each one-second run counts
	 * as one step.
	 */
	private double previousError = 0;
	private double integralSum = 0;
	private int timeStep = 1;
	private double outputMin = 0;
	private double outputMax = 100.0;	
	/**
	 * Starts at 0, so the first readValues call evaluates immediately.
	 */
	private long lastUpdateTime;
	private static String className;
	
	static 
	{
		String str = Resources.getString("common.category");
		
		className = "Control.blocks.dpid.DPIDBlock";
		
		BlockFactory.creators.put(className, new DPIDBlockFactory());
	}	
	
	public DPIDBlock()
	{
		blockType = 17;
		typeName = Resources.getString("S.IDS_DPID");
		name = Resources.getString("DPIDBlock.name");
		init();
	}

	public @Override
	String getDisplayName()
	{
		return Resources.getString("DPIDBlock.name");
	}

	public DPIDBlock(Image normal, Image hover)
	{		
		init();

		image = normal; 
				
		addSpecialInput(new DPoint(6,4), Resources.getString("common.Input"));
		addSpecialInput(new DPoint(1,18), Resources.getString("DOFBlock.Set_Point"));
		addSpecialInput(new DPoint(1,31), Resources.getString("DPIDBlock.Proportional"));
		addSpecialInput(new DPoint(1,44), Resources.getString("DPIDBlock.Integral"));
		addSpecialInput(new DPoint(6,56), Resources.getString("DPIDBlock.Derivative"));
		
		addSpecialOutput(new DPoint(40,30), Resources.getString("common.Output"));
	}
	
	private void init()
	{
		blockType = 17;
		typeName = Resources.getString("S.IDS_DPID");
		name = Resources.getString("DPIDBlock.name");
	}
	
	public @Override
	void onCreate()
	{
		// Set initial values
		previousError = 0;
		integralSum = 0;
	}
	
	public @Override
	void readValues(Hashtable values, double results[])
	{
		// Any other wiring returns early and leaves the output slot untouched.
		if(inputs.size() != 5 || outputs.size() != 1)
			return;

		long now = System.currentTimeMillis();
		
		// Evaluate every second
		if((now - lastUpdateTime) < 1000)
			return;
			
		lastUpdateTime = now;
				
		OutputSymbol in = (OutputSymbol)(inputs.elementAt(0));
		OutputSymbol setPoint = (OutputSymbol)(inputs.elementAt(1));
		OutputSymbol kp = (OutputSymbol)(inputs.elementAt(2));
		OutputSymbol ki = (OutputSymbol)(inputs.elementAt(3));
		OutputSymbol kd = (OutputSymbol)(inputs.elementAt(4));
		
		InputSymbol result = (InputSymbol)(outputs.elementAt(0));
		
		// values maps each symbol to its slot in results, so all six symbols must be present; a
		// missing entry yields null and the unboxing throws.
		int outIndex = ((Integer)values.get(result)).intValue();                    		
		int inIndex = ((Integer)values.get(in)).intValue();
		int setPointIndex = ((Integer)values.get(setPoint)).intValue();
		int kpIndex = ((Integer)values.get(kp)).intValue();				
		int kiIndex = ((Integer)values.get(ki)).intValue();				
		int kdIndex = ((Integer)values.get(kd)).intValue();				
		
		double inputValue = results[inIndex];
		double setPointValue = results[setPointIndex];
		double kpValue = results[kpIndex];
		double kiValue = results[kiIndex];
		double kdValue = results[kdIndex];
		
		// The output range is 0 to outputMax.
		double maxValue = outputMax;
		double minValue = 0;

		double error = 0.0;
		double proportionalTerm = 0.0;
		double derivativeTerm = 0.0;
		double integralTerm = 0.0;
		
		// Calculate the PID Output.
		error = inputValue - setPointValue;

		// 1. Calculate Proportional Term.
		if (kpValue > 0)
		    proportionalTerm = kpValue * error;
		else
		    proportionalTerm = 0;

		 // 2. Calculate Integral Term.
		if (kiValue > 0 && timeStep != 0)
		{
		    // Example: starting from a zero sum, input 50, set point 40, kp 2, ki 0.5 and kd 0
		    // give error 10, P 20, integralSum 5 and output 25. The error is input minus set
		    // point, not the reverse.
		    integralSum = integralSum + kiValue * timeStep * error;

		    integralTerm = integralSum;
		}
		else
		{
			// A non-positive integral gain discards the accumulated sum rather than holding it.
			integralTerm = integralSum = 0;
		}

		// 3. Calculate Derivative Term.
		if (kdValue > 0 && timeStep != 0)
		    derivativeTerm = kdValue * (error - previousError)/timeStep;
		else
		    derivativeTerm = 0;

		// 5. Sum the Proportional, Integral and Derivative terms.
		double pidOutput = proportionalTerm + integralTerm + derivativeTerm;

		// 6. Limit the PID Output.
		if (pidOutput > maxValue)
		{
		    // Back-calculation: with a maximum of 100 and P of 20, an output of 120 is clamped to
		    // 100 and the sum is set to 80, so P plus the sum equals the limit on the next run.
		    pidOutput = maxValue;
		    
		    // Limit the Integral Windup.
		    if(kiValue > 0)
		    	integralSum = maxValue - proportionalTerm;
		    else
		    	integralSum = 0;
		}
		else if(pidOutput < minValue)
		{
		    pidOutput = minValue;
		    
		    // Limit the Integral Windup.
		    if(kiValue > 0)
		    	integralSum = minValue - proportionalTerm;
		    else
		    	integralSum = 0;
		}

		// 7. Set Previous Error.
		previousError = error;

		results[outIndex] = pidOutput;
	} 
		
	public @Override
	String getTypeString()
	{
		return Resources.getString("S.IDS_DPID");
	}
	
	public @Override
	Block duplicate()
	{
		// Relies on the factory registered in the static block. Only position, observer, page
		// title and name carry over; the controller fields are not copied.
		DPIDBlock result = (DPIDBlock)BlockFactory.create(className);
		
		result.setPosition(position);
		result.imageObserver = imageObserver;
		result.pageTitle = pageTitle;
		
		result.setName(name);
		
		return result;
	}
		
	public @Override
	int getBinarySize()
	{
		return 4;
	}

	public @Override
	String toXml(Hashtable inputIndexMappings)
	{
		StringBuffer result = new StringBuffer();

		// Only the name goes under parameters, and besides layout that is all
		// DPIDBlockFactory.fromXml reads back.
		return result.append(toBlockXml())
				.append(inputsToXml(inputIndexMappings))
				.append(outputsToXml(inputIndexMappings))				
				.append("<parameters>\n")
				.append("<name>" + Resources.escapeXml(name) + "</name>\n")
				.append("</parameters>\n")
				.append(toLayoutXml())
				.append(connectionsToXml(inputIndexMappings)).toString();
	}
	
	public void setAbstractBlock(BlockDialogs dlg)
	{
		dialog = dlg;
	}
}
