/*
 * Defines block type 78, a slide block whose output is a stored value clamped around a target
 * input, unless a reset input forces a default value through. A static initializer registers a
 * factory under the class name, and duplicate relies on that registration to create copies. The
 * image constructor adds five input pins and one output pin. During simulation, readValues finds
 * each pin's slot in a shared values array through a symbol-to-index table. toXml writes the
 * block's range, step code and unit.
 */
package Control.blocks.dispslide;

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

public class DispSlideBlock extends Block {

	double value = 0.0;

	private static String className;

	static {
		Resources.getString("common.category");
		className = "Control.blocks.dispslide.DispSlideBlock";
		// The factory is registered when the class loads, so BlockFactory.create(className) in
		// duplicate can find it.
		BlockFactory.creators.put(className, new DispSlideBlockFactory());
	}

	public DispSlideBlock() {
		super();
		this.blockType = 78;
		this.typeName = Resources.getString("S.IDS_DISPSLIDE");
		this.name = Resources.getString("DispSlideBlock.name");
		initialize();
	}

	public DispSlideBlock(final Image mainImage, final Image altImage) {
		super();
		initialize();
		image = mainImage;
		// Input pins sit on the left edge at y = 13, 25, 37, 50 and 63, and the single output sits
		// at x = 40, level with the third input.
		addSpecialInput(new DPoint(0, 13), Resources.getString("DispSlideBlock.Default"));
		addInput(new DPoint(0, 25), Resources.getString("DispSlideBlock.Reset"));
		addSpecialInput(new DPoint(0, 37), Resources.getString("DispSlideBlock.Set_Value"));
		addSpecialInput(new DPoint(0, 50), Resources.getString("DispSlideBlock.Offset_Above"));
		addSpecialInput(new DPoint(0, 63), Resources.getString("DispSlideBlock.Offset_Below"));
		addSpecialOutput(new DPoint(40, 37), Resources.getString("common.Value"));
	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("DispSlideBlock.name");
	}

	private void initialize() {
		this.blockType = 78;
		this.typeName = Resources.getString("S.IDS_DISPSLIDE");
		this.name = Resources.getString("DispSlideBlock.name");
		// A name unique within the current document is assigned only when a drawing pane exists;
		// otherwise the default name from resources stays.
		if (RDMControlEditor.drawingPane != null) {
			RDMControlEditor.getCurrentDocument();
			PageModel doc = RDMControlEditor.getCurrentDocument();
			this.name = doc.uniqueBlockName(this.name, doc.filePath);
		}
		this.unit = "";
	}

	@Override
	public final void readValues(final Hashtable h, final double[] values) {

		// Does nothing unless the block has exactly one output. Every symbol must map to an
		// Integer in h, or the unboxing throws NullPointerException.
		if (outputs.size() == 1) {
			// parse outputs and inputs


			OutputSymbol i0 = (OutputSymbol) inputs.elementAt(0);
			OutputSymbol i1 = (OutputSymbol) inputs.elementAt(1);
			OutputSymbol i2 = (OutputSymbol) inputs.elementAt(2);
			OutputSymbol i3 = (OutputSymbol) inputs.elementAt(3);
			OutputSymbol i4 = (OutputSymbol) inputs.elementAt(4);

			InputSymbol o = (InputSymbol) outputs.elementAt(0);

			int d = ((Integer) h.get(i0)).intValue();
			int r = ((Integer) h.get(i1)).intValue();
			int t = ((Integer) h.get(i2)).intValue();
			int above = ((Integer) h.get(i3)).intValue();
			int below = ((Integer) h.get(i4)).intValue();
			int ov = ((Integer) h.get(o)).intValue();

			// write outputs
			 if (values[r] != 0) {
				// A nonzero reset copies the default input straight to the output.
				values[ov] = values[d];
			}
			else {
				 // Otherwise `value` is clamped to [t - below, t + above]: with value 10, t 5 and
				 // above 3, the output is 8; with value 1, t 5 and below 2, it is 3.
				 if (value > values[t] + values[above]) {
					values[ov] = values[t] + values[above];
				}
				 else if (value < values[t] - values[below]) {
					values[ov] = values[t] - values[below];
				}
				 else {
					values[ov] = value;
				}
			}
		}
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_DISPSLIDE");
	}

	@Override
	public final String toXml(final Hashtable xPoints) {
		// xml processing
		String str = "";
		str = str.concat(toBlockXml());
		str = str.concat(inputsToXml(xPoints));
		str = str.concat(outputsToXml(xPoints));
		str += "<parameters>\n";
		str += "<name>" + Resources.escapeXml(name) + "</name>\n";

		 str = str + "<min>" + parseValue(minValue, getUnit()) + "</min>\n";
		 str = str + "<max>" + parseValue(maxValue, getUnit()) + "</max>\n";

		// The muldiv step code is left out when the unit is hours:minutes or minutes:seconds.
		if (!getUnit().equals(Resources.getString("S.IDS_HRSMIN")) && !getUnit().equals(Resources.getString("S.IDS_MINSEC"))) {
			str = str + "<muldiv>" + getStepCode() + "</muldiv>\n";
		}

		str = str + "<units>" + Resources.escapeXml(getUnit()) + "</units>\n";
		str = str + "</parameters>\n";

		str = str.concat(toLayoutXml());

		str = str.concat(connectionsToXml(xPoints));
		return str;
	}

	@Override
	public final Block duplicate() {
		// Duplicate the block
		DispSlideBlock newBlock = (DispSlideBlock) BlockFactory.create(className);
		newBlock.setPosition(position);
		newBlock.imageObserver = this.imageObserver;
		newBlock.pageTitle = this.pageTitle;
		newBlock.setName(name);
		newBlock.setUnit(getUnit());
		newBlock.minValue = this.minValue;
		newBlock.maxValue = this.maxValue;
		newBlock.stepValue = this.stepValue;
		newBlock.value = this.value;
		return newBlock;
	}

	public final void setDialog(final DispSlideBlockDialog blockDialog, final DispSlideBlockSimDialog propertyDialog) {
		dialog = blockDialog;
		this.propertyDialog = propertyDialog;
	}
}
