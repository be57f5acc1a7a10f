/*
 * Defines a diagram block that shows two numbers on its image and offers six outputs. The image
 * constructor places six inputs along the left edge and six outputs along the right edge. It also
 * adds the first two inputs to the current document's selectedBlocks, and onReset removes every
 * input from that collection again. onIOChanged stores incoming values in firstValue and
 * secondValue, which paint draws. readValues copies values[] into the shared output array. A
 * static initializer registers a factory under the class name, which duplicate relies on; toXml
 * writes the type, connections, name, board number and eight text rows.
 */
package Control.blocks.plantdisplay;

import Control.DPoint;
import Control.RDMControlEditor;
import Control.PageModel;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.DrawingPane;
import Control.Block;
import Control.BlockFactory;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class PlantDisplayBlock extends Block {

	/**
	 * Set once in the static initializer and passed to BlockFactory.create when duplicating.
	 */
	private static String registryKey;

	private double firstValue = 0.0;
	private double secondValue = 0.0;

	/**
	 * Stays -1 unless assigned elsewhere; toXml writes it unchanged.
	 */
	public int boardNum = -1;

	String[] texts = new String[8]; // 8 display rows

	// note: values[] holds the values written to the block's outputs (6 of them).
	int[] values = new int[6];

	@SuppressWarnings("deprecation")
	public PlantDisplayBlock(Image img, Image image16x16) {
		// Runs before any IO is added, setting blockType 48 and clearing values and texts.
		reset();
		this.image = img;

		DPoint pos = new DPoint(1, 14);
		this.addSpecialInput(pos, Resources.getString("common.Display1"));

		pos = new DPoint(1, 28);
		this.addSpecialInput(pos, Resources.getString("common.Display2"));

		pos = new DPoint(1, 42);
		this.addInput(pos, Resources.getString("common.FLT1LED"));

		pos = new DPoint(1, 56);
		this.addInput(pos, Resources.getString("common.FLT2LED"));

		pos = new DPoint(1, 70);
		this.addSpecialInput(pos, Resources.getString("common.mode1"));

		pos = new DPoint(1, 84);
		this.addSpecialInput(pos, Resources.getString("common.mode2"));

		pos = new DPoint(124, 17);
		this.addOutput(pos, Resources.getString("common.Enter_Button"));

		pos = new DPoint(124, 27);
		this.addOutput(pos, Resources.getString("common.Up_Button"));

		pos = new DPoint(124, 37);
		this.addOutput(pos, Resources.getString("common.Down_Button"));

		pos = new DPoint(124, 51);
		this.addOutput(pos, Resources.getString("common.Eye_Button"));

		pos = new DPoint(124, 61);
		this.addOutput(pos, Resources.getString("common.Hand_Button"));

		pos = new DPoint(124, 71);
		this.addOutput(pos, Resources.getString("common.Warning_Button"));

		// The two Display inputs are the first two added, so they sit at indexes 0 and 1; they are
		// only added to selectedBlocks when a drawing pane exists.
		if (inputs.size() >= 2) {
			IO p;
			p = (IO)inputs.elementAt(0);
			if (RDMControlEditor.drawingPane != null) {
				RDMControlEditor.getCurrentDocument().selectedBlocks.add(p);
			}

			p = (IO)inputs.elementAt(1);
			if (RDMControlEditor.drawingPane != null) {
				RDMControlEditor.getCurrentDocument().selectedBlocks.add(p);
			}
		}

	}

	/**
	 * Builds a block with no inputs, no outputs and no image.
	 */
	public PlantDisplayBlock() {
		reset();
 	}

	private void reset() {
		blockType = 48;
		typeName = Resources.getString("S.IDS_PLANTDISPLAY");
		name = getDisplayName();

		for (int i=0; i<6; i++) {
			values[i] = 0;
		}
		for (int i=0; i<8; i++) {
			texts[i] = "";
		}
	}

	static {
		// The returned string is discarded.
		Resources.getString("common.categoryIO");
		registryKey = "Control.blocks.plantdisplay.PlantDisplayBlock";
		// Runs once when the class loads; duplicate fails to build a copy unless this entry
		// exists.
		BlockFactory.creators.put(registryKey, new PlantDisplayBlockFactory());
 	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("PlantDisplayBlock.name");
	}

	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_PLANTDISPLAY");
	}

	@Override
	public final void onIOChanged( IO p, double v ) {

		// Input 0 drives the first display value, any later input the second
		for( int i=0; i<inputs.size(); i++ ) {
			IO _p = (IO)inputs.elementAt(i);
			// Matching is by reference, so an IO that belongs to another block leaves both values
			// unchanged.
			if (_p == p) {
				if (i==0)
					firstValue = v;
				else if (i>0)
					secondValue = v;
			}
		}

	}

	@Override
	public final void onReset() {
		for( int i=0; i<inputs.size(); i++ ) {
			IO p = (IO)inputs.elementAt(i);
			RDMControlEditor.getCurrentDocument().selectedBlocks.remove(p);
		}
	}

	@Override
	public final void readValues( java.util.Hashtable context, double[] o ) {
		for( int i=0; i<this.outputs.size(); i++ ) {
			InputSymbol in = (InputSymbol)this.outputs.elementAt(i);
			// The context must hold an Integer for every output symbol, or unboxing throws; a
			// negative index marks an output with no slot and is skipped.
			int idx = ((Integer)context.get(in)).intValue();

			// Output i takes values[i]; the six outputs line up with the six slots.
			int insval = values[i];
			if (idx >= 0) {
				o[idx] = insval;
			}
		}

	}

	@Override
	public final Block duplicate() {
 		PlantDisplayBlock b = (PlantDisplayBlock)BlockFactory.create(registryKey);
		b.setPosition( this.position );
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName( name );
		
		for (int i=0; i<8; i++) {
			// Empty rows are skipped, so the copy keeps the "" set by its own reset; firstValue,
			// secondValue, values and boardNum are not copied.
			if (texts[i].length() != 0) {
				b.texts[i] = texts[i];
			}
		}
		
		return( b );
	}

	@Override
	public final void paint(Graphics g, double zoom) {
		super.paint(g, zoom);

		// Moves the origin to the block so later coordinates are block-relative; the translate at
		// the end restores it for other painting.
		g.translate((int)(position.xCoord * zoom), (int)(position.yCoord * zoom));
		g.setColor(Resources.getColor(Resources.getString("S.Colorgreen")));
		// Size scales with zoom, e.g. zoom 2 gives 22 point.
		Font fnt = new Font("Arial", Font.BOLD, (int)(11 * zoom));
		g.setFont(fnt);
		FontMetrics fm = g.getFontMetrics();
		String s1 = "";
		s1 = Resources.formatNumber(firstValue, 1);
		String s2 = "";
		s2 = Resources.formatNumber(secondValue, 1);
		int x1 = 10;
		int x2 = 10;
		int w1 = fm.stringWidth(s1);
		int w2 = fm.stringWidth(s2);
		int yh = fm.getHeight() + 4;

		// with an image, center the values at fixed positions and use the image height for the baseline
		if (image != null) {
			// Example: w1 = 20 gives x1 = 25, centering the text on x = 35 before zoom is applied.
			x1 = 35 - (w1 / 2);
			x2 = 90 - (w2 / 2);
			yh = image.getHeight(RDMControlEditor.drawingPane) + 6;
		}

		// yh / 2 is integer division before zooming; an image 100 high gives yh = 106 and a
		// baseline of 53 * zoom.
		g.drawString(s1, (int)(x1 * zoom), (int)((yh / 2) * zoom));
		g.drawString(s2, (int)(x2 * zoom), (int)((yh / 2) * zoom));

		g.translate(-(int)(position.xCoord * zoom), -(int)(position.yCoord * zoom));
	}

	@Override
	public final String toXml(Hashtable map) {
		StringBuffer s = new StringBuffer();
		Block b;
		Vector arr = new Vector();
		// imageObserver must be a DrawingPane here, or the cast throws.
		DrawingPane sheet = (DrawingPane) this.imageObserver;
		PageModel frame = RDMControlEditor.getCurrentDocument();
		// Gathers the blocks from this pane's file whose type string matches the plant display
		// type.
		Vector objs = frame.findBlocksByFile(sheet.document.dataModel.filePath);
		for (int i=0; i<objs.size(); i++) {
			Block obj = (Block) objs.elementAt(i);
			if (obj.getTypeString().equals(Resources.getString("PlantDisplayBlock.type"))) {
				arr.add(obj);
			}
		}
		int index = -1;
		for (int i=0; i<arr.size(); i++) {
			b = (Block) arr.get(i);
			// When several blocks share this name, the last one with an index other than -1 wins;
			// with none, the index attribute is left out.
			if (b.name.equals(this.name)) {
				if (b.index != -1) {
					index = b.index;
				}
			}
		}

		s.append("<block type=\"" + blockType + "\"");
		s.append(" pageName=\"" + Resources.escapeXml(((DrawingPane) this.imageObserver).filePath) + "\"");

		s.append(" pageIndex=\"" + pageIndex + "\"");
		if (index != -1)
			s.append(" index=\"" + index + "\"");
		s.append(">\n");
		// type string
		s.append("<typeString>" + Resources.getString("S.IDS_PLANTDISPLAY") + "</typeString>\n");
		// input connections
		s.append(inputsToXml(map));
		// output connections
		s.append(outputsToXml(map));
		// parameters
		s.append("<parameters>\n");
		s.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		s.append("<boardNum>" + boardNum + "</boardNum>\n");
		// All eight rows are written, empty ones included, with their text XML-escaped.
		for (int i=0; i<8; i++) {
			s.append("<txt n=\"" + i + "\" s=\"" + Resources.escapeXml(texts[i]) + "\" />\n");
		}
		s.append("</parameters>\n");
		// layout information
		s.append(toLayoutXml());
		// connections
		s.append(connectionsToXml(map));
		return(s.toString());
	}

	/**
	 * Stores the editor and simulation dialogs in the inherited dialog fields.
	 */
	public final void setDialogs( PlantDisplayBlockDialog dlg, PlantDisplayBlockSimDialog prop ) {
		dialog = dlg;
		propertyDialog = prop;
	}

}
