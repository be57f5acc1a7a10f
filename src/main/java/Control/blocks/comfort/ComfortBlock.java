/*
 * Computes an apparent temperature from a temperature input and a humidity input during
 * simulation. The static initializer registers a ComfortBlockFactory in BlockFactory.creators
 * under comfortClassName when the class loads, and duplicate builds its copy through that entry.
 * The image constructor lays out the connection points, and readValues uses the symbol table to
 * turn each connection symbol into its slot in the shared value array.
 */
package Control.blocks.comfort;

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

public class ComfortBlock extends Block {
    private static String comfortClassName;
	static {
		Resources.getString("common.category");
		comfortClassName = "Control.blocks.comfort.ComfortBlock";
		BlockFactory.creators.put(comfortClassName, new ComfortBlockFactory());
	}
	
	public ComfortBlock() {
		initDefaults();
	}
	
	/**
	 * Inputs are added temperature first, humidity second, which is the order readValues reads
	 * them in.
	 */
	public ComfortBlock(Image mic, Image alt) {
		initDefaults();
		image = mic;
		String s;
		s = Resources.getString("HumidistatBlock.Temperature");
		addSpecialInput(new DPoint(5.0D, 14D), s);
		s = Resources.getString("HumidistatBlock.Humidity");
		addSpecialInput(new DPoint(5.0D, 30D), s);
		s = Resources.getString("common.ApparentTemperature");
		addSpecialOutput(new DPoint(18D, 51D), s);
	}
	
	@Override
	public final String getDisplayName() {
		return Resources.getString("ComfortBlock.name");
	}
	
	private void initDefaults() {
		// 52 is the same kind number that ComfortBlockFactory.getKind returns.
		blockType = 52;
		typeName = Resources.getString("S.IDS_COMFORT");
		name = Resources.getString("ComfortBlock.name");
	}
	
	@Override
	public final void readValues(Hashtable st, double[] db) {
		boolean F;
		double apTemp;
		
		// Runs only with exactly two inputs and one output; any other shape leaves db untouched.
		if (inputs.size() == 2) {
			if (outputs.size() == 1) {
				OutputSymbol gsInp1;
				OutputSymbol gsInp2;
				InputSymbol gsOutp;
				int nInp1;
				int nInp2;
				int nOutp;
				double temp;
				double humid;
		
				gsInp1 = (OutputSymbol) inputs.elementAt(0);
				gsInp2 = (OutputSymbol) inputs.elementAt(1);
				gsOutp = (InputSymbol) outputs.elementAt(0);
				nInp1 = (Integer) st.get(gsInp1);
				nInp2 = (Integer) st.get(gsInp2);
				nOutp = (Integer) st.get(gsOutp);
				temp = db[nInp1];
				// The formula works in Celsius; Fahrenheit values are converted in and back out.
				PageModel cDoc = RDMControlEditor.getCurrentDocument();
				F = cDoc.tempUnits.equals(Resources.getString("S.IDS_DEGF"));
				if (F && temp > -999.0D)
						  temp = (temp - 32D) * 0.55555555555555558D;
				humid = db[nInp2];
				// -999 marks a missing temperature and is passed through unchanged. Humidity
				// outside 0..100 makes the output equal the temperature. Example: 25 C and 50 %
				// give (300 + 50 - 80) / 10 = 27 C; in Fahrenheit, 77 F becomes 25 C, then 27 C,
				// which is written back as 80.6 F.
				if (temp <= -999.0D)
					  apTemp = -999D;
				else
				if (humid < 0.0D || humid > 100D)
					  apTemp = temp;
				else
				  apTemp = (12D * temp + humid - 80D) / 10D;
		
				if (F && temp > -999.0D)
							apTemp = apTemp * 1.8D + 32D;
				db[nOutp] = apTemp;
			}
		}
	}

	@Override
	public final String getTypeString() {
		  return Resources.getString("S.IDS_COMFORT");
	}

	@Override
	public final Block duplicate() {
		 Block nb;
		 // Copies only the position, image observer, page title and name onto a fresh block;
		 // connections are not carried over.
		 nb = BlockFactory.create(comfortClassName);
		 nb.setPosition(position);
		 nb.imageObserver = imageObserver;
		 nb.pageTitle = pageTitle;
		 nb.setName(name);
		 return nb;
	}
	
	public final void setDialog(BlockDialogs d) {
			dialog = d;
	}

}
