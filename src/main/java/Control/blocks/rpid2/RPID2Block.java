package Control.blocks.rpid2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

/**
 * PID controller block with set point, proportional, integral and derivative
 * inputs, a hold input, and a direct and a reversed output.
 */
public class RPID2Block extends Block {
	
	/** The previously calculated error value is needed. */
	private double lastError = 0;
	
     /**	 The last integral value is needed. */
     private double integral = 0;
	
     /**	 Fixed direction of platform value control. */	
     private int direction = +1;	 
	
	/** Fixed low limit of output value to be written. */
	private double lowerLimit = 0;
	
	/** Fixed high limit of output value to be written. */
     private double upperLimit = 100;
	
     /**	 Used for keeping the real 1 second update rate. */
	private long lastUpdate;

	/**
	 * The following static that will be initialized when the class is loaded.
	 * this so that any classes extends this class can use the key to regist in
	 * the | BlockFactory.creators| hash..
	 */
	private static String registryKey = Resources.getString("common.category");

	static {
		// The resource value is replaced here by the class name, so the factory is registered
		// under the fully qualified class name. duplicate() looks it up with this same key.
		registryKey = RPID2Block.class.getName();
		// Registering when the class loads lets BlockFactory.create(registryKey) build this block
		// type.
		BlockFactory.creators.put(registryKey, new RPID2BlockFactory());
	}

	/**
	 * Create a new block.
	 */
	public RPID2Block() {
		super();
		// 110 must stay equal to RPID2BlockFactory.getKind().
		blockType = 110;
		typeName = Resources.getString("S.IDS_RPID2");
		name = Resources.getString("RPID2Block.name");
		initialize();
	}

	/**
	 * Create a new block.
	 * 
	 * @param normal
	 *                the normal image.
	 * @param selected
	 *                the selected image.
	 */
	public RPID2Block(Image normal, Image selected) {
		super();
		initialize();

		image = normal;

		// The order of the inputs fixes the indices read in readValues. They are 0 input, 1 set
		// point, 2 proportional, 3 integral, 4 derivative and 5 hold. The outputs are 0 direct and
		// 1 reverse.
		addSpecialInput(new DPoint(0, 5), Resources.getString("common.Input"));
		addSpecialInput(new DPoint(0, 20), Resources.getString("DOFBlock.Set_Point"));
		addSpecialInput(new DPoint(0, 35), Resources
				.getString("DPIDBlock.Proportional"));
		addSpecialInput(new DPoint(0, 50), Resources
				.getString("DPIDBlock.Integral"));
		addSpecialInput(new DPoint(0, 65), Resources
				.getString("DPIDBlock.Derivative"));
		addInput(new DPoint(0, 80), Resources.getString("common.Hold"));
		addSpecialOutput(new DPoint(40, 35),
				Resources.getString("common.Output"));
		addSpecialOutput(new DPoint(40, 50),
				Resources.getString("common.Reverse"));
	}

	/**
	 * Return the display name of this block.
	 * 
	 * @return Block name.
	 */
	  @Override
	  public final String getDisplayName() {
		return Resources.getString("RPID2Block.name");
	}

	/**
	 * Intializes the block.
	 */
	private void initialize() {
		blockType = 110;
		typeName = Resources.getString("S.IDS_RPID2");
		name = Resources.getString("RPID2Block.name");
	}

	@Override
	public final void onCreate() {
		// Clears the controller state so a new block does not start from an earlier integral or
		// error.
		lastError = 0;
		integral = 0;
	}

	@Override
	public final void readValues(Hashtable signalNumbers, double[] model) {
		// Perform calculation only once per second.
		if (inputs.size() == 6 && outputs.size() == 2) {
			long now = System.currentTimeMillis();
			// lastUpdate starts at 0, so the first call always computes. Each gain therefore acts
			// once per one-second step, not once per call.
			if (now-lastUpdate < 1000) return;
			lastUpdate = now;
		
		// retrieve the needed signals from the hashtable of signals.
		OutputSymbol input1 = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol input2 = (OutputSymbol) inputs.elementAt(1);
		OutputSymbol input3 = (OutputSymbol) inputs.elementAt(2);
		OutputSymbol input4 = (OutputSymbol) inputs.elementAt(3);
		OutputSymbol input5 = (OutputSymbol) inputs.elementAt(4);
		OutputSymbol input6 = (OutputSymbol) inputs.elementAt(5);
	
		InputSymbol output = (InputSymbol) outputs.elementAt(0);
		InputSymbol reverse = (InputSymbol) outputs.elementAt(1);
			
			// Hashtable.get returns null for a symbol with no signal number, and intValue then
			// throws a NullPointerException.
			int out = ((Integer) signalNumbers.get(output)).intValue();
			int input_1 = ((Integer) signalNumbers.get(input1)).intValue();
			int p1_signal = ((Integer) signalNumbers.get(input2)).intValue();
			int proportional_signal = ((Integer) signalNumbers.get(input3))
					.intValue();
			int integral_signal = ((Integer) signalNumbers.get(input4))
					.intValue();
			int derivative_signal = ((Integer) signalNumbers.get(input5))
					.intValue();
			int p2_signal = ((Integer) signalNumbers.get(input6)).intValue();
			int rev = ((Integer) signalNumbers.get(reverse)).intValue();

			double inputValue = model[input_1];
			double p1Value = model[p1_signal];
			double proportionalValue = model[proportional_signal];
			double integralValue = model[integral_signal];
			double derivativeValue = model[derivative_signal];
			// On hold, the outputs, integral and lastError keep their values, but the one-second
			// tick has already been used up.
			double p2Value;
			// A positive hold signal freezes the outputs.
			if ((p2Value = model[p2_signal]) > 0.0)
				return;

			// Calculate the values.
			double error = -(inputValue - p1Value);
			// The error is set point minus input: input 40 and set point 50 give +10, so a
			// proportional gain of 2 adds 20. A gain of zero or less turns its term off.
			double proportionalPart;
			if (proportionalValue > 0) proportionalPart = proportionalValue * error; 
				else proportionalPart = 0;
			double integralPart;
			// The integral grows by gain times error on each step: gain 0.5 and error 10 over
			// three steps give 15. A gain of zero or less also clears the stored integral, so
			// turning it back on starts from zero.
			if (integralValue > 0 && direction != 0)
				integralPart = integral + integralValue * direction * error;
			else {
				integralPart = 0;
				integral = 0;
				}
			double derivativePart;
			// The change in error is taken between one-second steps. direction is fixed at +1, so
			// the division changes nothing.
			if (derivativeValue > 0 && direction != 0) derivativePart = derivativeValue * (error - lastError) / direction;
				else derivativePart = 0;

			double output_signal = proportionalPart + integralPart + derivativePart;
			
/* Check output signal and limitation.  */
			if (output_signal < lowerLimit) {
				output_signal = lowerLimit;
				// When the output is clamped, the integral is set back so that the proportional
				// part plus the integral equals the limit. This keeps the integral from growing
				// past the limit.
				if (integralValue > 0) integral = lowerLimit - proportionalPart; else integral=0;
				}
			else if (output_signal > upperLimit) {
				output_signal = upperLimit;
				// Example: a proportional part of 120 against the upper limit of 100 leaves an
				// integral of -20.
				if (integralValue > 0) integral = upperLimit - proportionalPart; else integral=0;
				}
			else integral = integralPart;
			// Calls that are skipped or held never update lastError.
			lastError = error;

			// Write the value to output position.
			model[out] = output_signal;
			// The reverse output mirrors the output on the 0 to 100 range, so an output of 30
			// gives 70.
			model[rev] = 100-output_signal;
		}
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_RPID2");
	}

	@Override
	public final Block duplicate() {

		// The cast holds because registryKey maps to RPID2BlockFactory. integral and lastError are
		// not copied.
		RPID2Block result = (RPID2Block) BlockFactory.create(registryKey);
		result.setPosition(this.position);
		result.imageObserver = this.imageObserver;
		result.pageTitle = this.pageTitle;
		result.setName(this.name);
		return result;
	}

	@Override
	public final int getBinarySize() {
		return 4;
	}

	/**
	 * 	  converts the PID2 block to its' xml fragment.
	 * 
	 * @param blocks
	 *                the inverse table of blocks - symbols.
	 * @return a string representing the PID2 block xml fragment.
	 */
	@Override
	public final String toXml(Hashtable blocks) {
		StringBuffer result = new StringBuffer();

		result.append(this.toBlockXml());
		result.append(inputsToXml(blocks));
		result.append(outputsToXml(blocks));
		// Only the name is written as a parameter; the limits and the controller state are not
		// saved.
		result.append("<parameters>\n");
		result.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
		result.append("</parameters>\n");
		result.append(this.toLayoutXml());
		result.append(this.connectionsToXml(blocks));

		return result.toString();
	}

	/**
	 * sets/resets the dialog box associated with this block.
	 * 
	 * @param d
	 *                The new dialog for this block.
	 */
	public final void setDialog(RPID2BlockDialog d) {
		dialog = d;
	}
	
}
