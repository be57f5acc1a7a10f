package Control.blocks.dpid2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

// Written from its callers (DrawingPane, type 109) and its siblings dpid and rpid2.
/**
 * Direct acting PID controller block with set point, proportional, integral and derivative
 * inputs, a hold input, and a direct and a reversed output.
 */
public class DPID2Block extends Block {

	/** The previously calculated error value. */
	private double lastError = 0;

	/** The last integral value. */
	private double integral = 0;

	/** Fixed low limit of the output value. */
	private double lowerLimit = 0;

	/** Fixed high limit of the output value. */
	private double upperLimit = 100;

	/** Keeps the one second update rate. */
	private long lastUpdate;

	private static String registryKey;

	static {
		Resources.getString("common.category");
		registryKey = "Control.blocks.dpid2.DPID2Block";
		// Registering when the class loads lets BlockFactory.create(registryKey) build this block.
		BlockFactory.creators.put(registryKey, new DPID2BlockFactory());
	}

	public DPID2Block() {
		super();
		initialize();
	}

	public DPID2Block(Image normal, Image selected) {
		super();
		initialize();

		image = normal;

		// The order of the ports fixes the indices read in readValues: 0 input, 1 set point,
		// 2 proportional, 3 integral, 4 derivative, 5 hold; outputs 0 direct, 1 reverse.
		addSpecialInput(new DPoint(0, 5), Resources.getString("common.Input"));
		addSpecialInput(new DPoint(0, 20), Resources.getString("DOFBlock.Set_Point"));
		addSpecialInput(new DPoint(0, 35), Resources.getString("DPIDBlock.Proportional"));
		addSpecialInput(new DPoint(0, 50), Resources.getString("DPIDBlock.Integral"));
		addSpecialInput(new DPoint(0, 65), Resources.getString("DPIDBlock.Derivative"));
		addInput(new DPoint(0, 80), Resources.getString("common.Hold"));
		addSpecialOutput(new DPoint(40, 35), Resources.getString("common.Output"));
		addSpecialOutput(new DPoint(40, 50), Resources.getString("common.Reverse"));
	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("DPID2Block.name");
	}

	private void initialize() {
		// 109 must stay equal to DPID2BlockFactory.getKind().
		blockType = 109;
		typeName = Resources.getString("S.IDS_DPID2");
		name = Resources.getString("DPID2Block.name");
	}

	@Override
	public final void onCreate() {
		lastError = 0;
		integral = 0;
	}

	@Override
	public final void readValues(Hashtable signalNumbers, double[] model) {
		if (inputs.size() != 6 || outputs.size() != 2)
			return;
		// Evaluate once per second.
		long now = System.currentTimeMillis();
		if (now - lastUpdate < 1000)
			return;
		lastUpdate = now;

		OutputSymbol input = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol setPoint = (OutputSymbol) inputs.elementAt(1);
		OutputSymbol kp = (OutputSymbol) inputs.elementAt(2);
		OutputSymbol ki = (OutputSymbol) inputs.elementAt(3);
		OutputSymbol kd = (OutputSymbol) inputs.elementAt(4);
		OutputSymbol hold = (OutputSymbol) inputs.elementAt(5);

		InputSymbol output = (InputSymbol) outputs.elementAt(0);
		InputSymbol reverse = (InputSymbol) outputs.elementAt(1);

		int out = ((Integer) signalNumbers.get(output)).intValue();
		int rev = ((Integer) signalNumbers.get(reverse)).intValue();
		double inputValue = model[((Integer) signalNumbers.get(input)).intValue()];
		double setPointValue = model[((Integer) signalNumbers.get(setPoint)).intValue()];
		double kpValue = model[((Integer) signalNumbers.get(kp)).intValue()];
		double kiValue = model[((Integer) signalNumbers.get(ki)).intValue()];
		double kdValue = model[((Integer) signalNumbers.get(kd)).intValue()];

		// A positive hold signal freezes the outputs.
		if (model[((Integer) signalNumbers.get(hold)).intValue()] > 0.0)
			return;

		// Direct acting: the error is input minus set point.
		double error = inputValue - setPointValue;

		double proportionalPart;
		if (kpValue > 0)
			proportionalPart = kpValue * error;
		else
			proportionalPart = 0;

		double integralPart;
		if (kiValue > 0)
			integralPart = integral + kiValue * error;
		else {
			integralPart = 0;
			integral = 0;
		}

		double derivativePart;
		if (kdValue > 0)
			derivativePart = kdValue * (error - lastError);
		else
			derivativePart = 0;

		double outputSignal = proportionalPart + integralPart + derivativePart;

		// Limit the output and the integral windup.
		if (outputSignal < lowerLimit) {
			outputSignal = lowerLimit;
			if (kiValue > 0) integral = lowerLimit - proportionalPart; else integral = 0;
		}
		else if (outputSignal > upperLimit) {
			outputSignal = upperLimit;
			if (kiValue > 0) integral = upperLimit - proportionalPart; else integral = 0;
		}
		else
			integral = integralPart;
		lastError = error;

		model[out] = outputSignal;
		// The reverse output mirrors the output on the 0 to 100 range.
		model[rev] = 100 - outputSignal;
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_DPID2");
	}

	@Override
	public final Block duplicate() {
		// Only position, observer, page title and name are copied; the controller state is not.
		DPID2Block result = (DPID2Block) BlockFactory.create(registryKey);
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
	 * Only the name is stored. Gains arrive through the inputs.
	 */
	@Override
	public final String toXml(Hashtable blocks) {
		StringBuffer result = new StringBuffer();
		result.append(this.toBlockXml());
		result.append(inputsToXml(blocks));
		result.append(outputsToXml(blocks));
		result.append("<parameters>\n");
		result.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
		result.append("</parameters>\n");
		result.append(this.toLayoutXml());
		result.append(this.connectionsToXml(blocks));
		return result.toString();
	}

	public final void setDialog(DPID2BlockDialog d) {
		dialog = d;
	}
}
