/*
 * Defines a block with two inputs and one output. Each evaluation writes the first input's value
 * minus the second into the output's slot of a shared values array. Loading the class registers
 * its factory, and duplicate relies on that registration to create copies.
 */
package Control.blocks.subtract;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

public class SubtractBlock extends Block {

	private static String className = "Control.blocks.subtract.SubtractBlock";

	static {
		Resources.getString("common.categoryMathematical");
		// Registers the factory under the fully qualified class name, which is the key
		// BlockFactory.create(className) uses in duplicate.
		BlockFactory.creators.put(className, new SubtractBlockFactory());
	}

	public SubtractBlock() {
		blockType = 2;
		typeName = Resources.getString("S.IDS_SUBTRACT");
		name = Resources.getString("SubtractBlock.name");
		initialize();
	}

	/**
	 * Ports use block-local coordinates: inputs at (3,10) and (3,30), output at (40,20); the
	 * no-argument constructor adds no ports.
	 */
	public SubtractBlock(Image mainImage, Image image) {
		initialize();
		this.image = mainImage;
		addSpecialInput(new DPoint(3.0, 10.0), Resources.getString("common.Input1"));
		addSpecialInput(new DPoint(3.0, 30.0), Resources.getString("common.Input2"));
		addSpecialOutput(new DPoint(40.0, 20.0), Resources.getString("common.Output"));
	}

	private void initialize() {
		blockType = 2;
		typeName = Resources.getString("S.IDS_SUBTRACT");
		name = Resources.getString("SubtractBlock.name");
	}

	@Override
	public final Block duplicate() {
		// The copy gets position, observer, page title and name; its ports are whatever the
		// factory builds.
		Block sh = BlockFactory.create(className);
		sh.setPosition(this.position);
		sh.imageObserver = this.imageObserver;
		sh.pageTitle = this.pageTitle;
		sh.setName(name);
		return sh;
	}

	@Override
	public final void readValues(Hashtable dictionary, double[] values) {
		// Evaluation needs exactly two inputs; with any other count the values array is left
		// untouched.
		if (inputs.size() != 2) {
			return;
		}

		OutputSymbol g1 = (OutputSymbol) inputs.elementAt(0);
		OutputSymbol g2 = (OutputSymbol) inputs.elementAt(1);

		// The dictionary maps each symbol to its Integer slot in values; for example values[i1] =
		// 7 and values[i2] = 3 give 4.
		int i1 = ((Integer) dictionary.get(g1)).intValue();
		int i2 = ((Integer) dictionary.get(g2)).intValue();

		double output = values[i1] - values[i2];

		// The result is stored only when exactly one output exists.
		if (outputs.size() == 1) {
			InputSymbol is = (InputSymbol) outputs.elementAt(0);

			int index0 = ((Integer) dictionary.get(is)).intValue();
			values[index0] = output;
		}
	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("SubtractBlock.name");
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_SUBTRACT");
	}

	public final void setDialog(SubtractBlockDialog dialog) {
		this.dialog = dialog;
	}
}
