/*
 * Holds a composite diagram block: a list of child blocks, the wires between their ports, and
 * external pins derived from the tag blocks among the children. It can be built from an XML
 * element (the XML constructor) or from a binary image (readBinary). Both loaders create the
 * children first, recording each child port in a table under its absolute index as a string key,
 * then resolve wire records against that table. Tag blocks are sorted by direction into pins on
 * the block's own edge, and ioByBlock keeps the link from each pin back to its tag. toXml and
 * writeBinary use shortcutIndexes, which only mapIndices fills, and writeBinary unboxes a
 * pinMapping entry for each port, so that index table has to be filled first.
 */
package Control.blocks;

import Control.DPoint;
import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.Resources;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import Control.blocks.state.StateBlock;
import Control.Wire;
import Control.AlarmInputBlock2;
import Control.ShortcutReceiverBlock;
import Control.TagBlock;
import Control.TextBlock;
import Control.Block;
import Control.BlockFactory;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sjg.xml.Element;

public final class CustomBlock extends Block {

	/**
	 * Child blocks in load order, including nested custom blocks and tag blocks; mapIndices,
	 * assignIndices, writeBinary and toXml walk them in this order.
	 */
	public  Vector			blocks = new Vector();
	/**
	 * Wires whose two ends are ports of child blocks; the source end is an InputSymbol (many wires
	 * allowed) and the target end an OutputSymbol (one wire).
	 */
	public	Vector			connections = new Vector();
	/**
	 * Flattened list rebuilt by onCreate (each child followed by the wires leaving its output
	 * pins); readValues walks it and sees nothing until onCreate has run.
	 */
	private Vector			items = new Vector();
	/**
	 * Captured by paint from the zoomed bold font; containsPoint and intersects return false until
	 * the block has been painted once.
	 */
	private FontMetrics	fontMetrics;
	/**
	 * Nothing in this class clears it, so paint re-centres the external pins on each call.
	 */
	private boolean		autoLayout = true;
	/**
	 * Maps each external pin symbol to the tag block it was made from, so mapIndices can give the
	 * tag's own port the same index as the pin.
	 */
	private Hashtable		ioByBlock = new Hashtable();
	public	String		blockName;
	public	String		description;
	/**
	 * Set from the last readPassEncChunk element; hasPassEnc becomes true once any such element
	 * has non-empty contents and stays true.
	 */
	public	String		passEncChunk = "";
	/**
	 * Counts of tag blocks turned into external pins; the painted box is max(inputCount,
	 * outputCount) * 15 units tall. They are incremented without being reset.
	 */
	public	int			inputCount = 0;
	public	int			outputCount = 0;
	/**
	 * Shortcut receiver name to port index, rebuilt by each mapIndices call and read when writing
	 * shortcut receivers.
	 */
	private Hashtable		shortcutIndexes = new Hashtable();
	public	boolean		hasPassEnc = false;
	
	public CustomBlock() {
		super();
		initFields();
	}
	
	/**
	 * Stores the editing dialog in the inherited dialog field.
	 */
	public void setOwner(CustomBlockDialog owner) {
		this.dialog = owner;
	}
	
	/**
	 * Reads the block in passes: the name, description, pass chunk, parameter name and layout;
	 * then child block elements, which also register their ports in tempIOs; then nested
	 * customBlock elements; then type 0 block elements as wires; finally the error dialogs and
	 * external pins.
	 */
	public CustomBlock(Element xml) {
		Block		tempBlock;
		Hashtable		tempIOs = new Hashtable();
		Vector		tempBlocks;
		Vector		tempConnections;
		Vector		inputNodes;
		boolean		hasErrors = false;
		boolean		genErrors = false;
		int			count;

		initFields();
		// The temporaries alias the fields, so children and wires added below land directly in
		// blocks and connections.
		tempBlocks = blocks;
		tempConnections = connections;

		Enumeration		nameEnum = xml.elements("customBlockName");
		Enumeration		passEncEnum, descEnum;
		Enumeration		paramEnum;
		
		// Without a customBlockName element the block stays empty, with default fields and no
		// position set.
		if (!nameEnum.hasMoreElements())
			return;
		// The last non-empty name wins; empty or null contents leave blockName at "".
		while (nameEnum.hasMoreElements()) {
			Element	nameElement = (Element)nameEnum.nextElement();
			String	tagVal;
			
			if ((tagVal = nameElement.getContents()) != null && tagVal.length() > 0)
				blockName = tagVal;
		}
		passEncEnum = xml.elements("readPassEncChunk");
		while (passEncEnum.hasMoreElements()) {
			Element	passEncElement = (Element)passEncEnum.nextElement();
			
			passEncChunk = passEncElement.getContents();
			if (passEncChunk.length() > 0)
				hasPassEnc = true;
		}
		// As with the name, the last description element wins, but an empty one still overwrites.
		descEnum = xml.elements("customBlockDesc");
		while (descEnum.hasMoreElements()) {
			Element	descElement = (Element)descEnum.nextElement();
			
			description = descElement.getContents();
		}
		paramEnum = xml.elements("parameters");
		while (paramEnum.hasMoreElements()) {
			Element	paramElement = (Element)paramEnum.nextElement();
			Enumeration	nameElements = paramElement.elements("name");
			
			while (nameElements.hasMoreElements()) {
				Element	nameElement = (Element)nameElements.nextElement();
				
				setName(nameElement.getContents());
			}		
		}
		// The position starts at (0, 0) and the last layout element wins; attributes are parsed as
		// integers.
		DPoint		pos = new DPoint(0.0, 0.0);
		Enumeration	layoutEnum = xml.elements("layout");

		while (layoutEnum.hasMoreElements()) {
			Element		layoutElement = (Element)layoutEnum.nextElement();

			if (layoutElement.hasAttribute("x"))
				pos.xCoord = Integer.parseInt((layoutElement.getAttribute("x")).getValue());
			if (layoutElement.hasAttribute("y"))
				pos.yCoord = Integer.parseInt((layoutElement.getAttribute("y")).getValue());
		}
		setPosition(pos);
		Enumeration	blockEnum = xml.elements("block");

		try {
			while (blockEnum.hasMoreElements()) {
				Element		blockElement = (Element)blockEnum.nextElement();
				String		blockClassName;
				Enumeration	e;
				// Defaults when attributes are absent: type -1, page "page", index "0". A missing
				// type is reported after loading.
				int			typeId = -1;
				String		pageName = "page";
				String		pageIndex = "0";
				String		typeString = null;

				if (blockElement.hasAttribute("type"))
					typeId = Integer.parseInt((blockElement.getAttribute("type")).getValue());
				if (blockElement.hasAttribute("pageName"))
					pageName = (blockElement.getAttribute("pageName")).getValue();
				if (blockElement.hasAttribute("pageIndex"))
					pageIndex = (blockElement.getAttribute("pageIndex")).getValue();
				// Only the first typeString child is read; it is preferred over the numeric type
				// when finding the block class.
				e = blockElement.elements("typeString");
				if (e.hasMoreElements()) {
					Element	tempElement = (Element)e.nextElement();

					typeString = tempElement.getContents();
				}
				// Type 0 elements are wires, left for the later pass; a negative type means the
				// attribute was missing.
				if (typeId >= 0 && typeId != 0) {
					Block		b;

					// Four types are constructed directly; any other type is looked up by
					// typeString first and by numeric id second, then built by the factory.
					if (typeId == 19)
						b = new ShortcutReceiverBlock(blockElement);
					else if (typeId == 20)
						b = new TextBlock(blockElement);
					else if (typeId == 21) {
						// Alarm inputs loaded inside a custom block are marked internal.
						b = new AlarmInputBlock2(blockElement);
						((AlarmInputBlock2)b).setInternal(true);
					} else if (typeId == 47)
						b = new TagBlock(blockElement);
					else {
						// A typeString with no entry in the name table falls back to the id table,
						// so a stale string still loads by id.
						blockClassName = typeString != null ? (String)RDMControlEditor.blockClassByName.get(typeString) : null;
						if (blockClassName == null)
							blockClassName = (String)RDMControlEditor.blockClassById.get(typeId);
						b = BlockFactory.createFromXml(blockClassName, blockElement);
					}
					if (b != null) {
						// For the block types whose classes are cast below, the loaded board and
						// channel numbers are replaced by -1.
						switch (b.blockType) {
							case 5:
								((AInBlock)b).inputNum = -1;
								((AInBlock)b).boardNum = -1;
								break;

							case 6:
								((AOutBlock)b).outputNum = -1;
								((AOutBlock)b).boardNum = -1;
								break;

							case 7:
								((DInBlock)b).inputNum = -1;
								((DInBlock)b).boardNum = -1;
								break;

							case 8:
								((DOutBlock)b).outputNum = -1;
								((DOutBlock)b).boardNum = -1;
								break;

							case 48:
								((PlantDisplayBlock)b).boardNum = -1;
								break;
								
							case 49:
								((HumidistatBlock)b).boardNum = -1;
								break;
								
							case 57:
								((ColdroomBlock)b).boardNum = -1;
								break;
								
							case 58:
								((MercuryBlock)b).boardNum = -1;
								break;
								
							case 83:
								((IntuitiveBlock)b).boardNumber = -1;
								break;
								
							case 94:
								((Mercury2Block)b).boardNum = -1;
								break;

							case 103:
								((Humidistat_2_Block)b).boardNum = -1;
								break;
							}
						// Children take this block's name as their page title, while page name and
						// index come from the element's own attributes.
						b.imageObserver = RDMControlEditor.drawingPane;
						b.pageName = pageName;
						// A non-numeric pageIndex throws here and, like any exception in this
						// loop, ends the reading of the remaining child elements.
						b.pageIndex = new Integer(pageIndex).intValue();
						b.pageTitle = blockName;
						tempBlocks.addElement(b);
						// Registers the child's ports in tempIOs by absolute index so the wire
						// pass can find them.
						loadConnections(blockElement, b, (Hashtable)tempIOs, typeId);
					} else hasErrors = true;
				} else {
					if (typeId < 0)
						genErrors = true;
				}
			}
		} catch (Exception ee) {
			System.out.println("Exception: " + ee);
		}
		Enumeration		customBlockEnum = xml.elements("customBlock");

		// Nested custom blocks are loaded recursively and placed on the drawing pane's current
		// page. Passing 9999 means their ports are registered by the absolute attribute only.
		while (customBlockEnum.hasMoreElements()) {
			Element		customBlockElement = (Element)customBlockEnum.nextElement();
			CustomBlock	customBlock = new CustomBlock(customBlockElement);

			customBlock.imageObserver = RDMControlEditor.drawingPane;
			customBlock.pageName = RDMControlEditor.drawingPane.filePath;
			customBlock.pageIndex = RDMControlEditor.drawingPane.pageIndex;
			customBlock.pageTitle = RDMControlEditor.getCurrentDocument().filePath;
			tempBlocks.addElement(customBlock);
			loadConnections(customBlockElement, customBlock, (Hashtable)tempIOs, 9999);
		}
		// Second pass over the same block elements, turning type 0 elements into wires. An element
		// without a type attribute is skipped here, while the first pass flags it through
		// genErrors.
		Enumeration		childEnum = xml.elements("block");

		while (childEnum.hasMoreElements()) {
			Element	e = (Element)childEnum.nextElement();
			Enumeration		e2;
			Element	childElement;
			int		absIn = -1;
			int		absOut = -1;
			int		actualType = -1;
			Wire	con;
			
			if (e.hasAttribute("type"))
				actualType = Integer.parseInt((e.getAttribute("type")).getValue());
			if (actualType != 0)
				continue;

			// Only the first input and output children are read, with ioIndex taking precedence
			// over absolute; both are required for nextElement to succeed.
			e2 = e.elements("input");
			childElement = (Element)e2.nextElement();
			if (childElement.hasAttribute("ioIndex"))
				absIn = Integer.parseInt((childElement.getAttribute("ioIndex")).getValue());
			else if (childElement.hasAttribute("absolute"))
				absIn = Integer.parseInt((childElement.getAttribute("absolute")).getValue());
			e2 = e.elements("output");
			childElement = (Element)e2.nextElement();
			if (childElement.hasAttribute("ioIndex"))
				absOut = Integer.parseInt((childElement.getAttribute("ioIndex")).getValue());
			else if (childElement.hasAttribute("absolute"))
				absOut = Integer.parseInt((childElement.getAttribute("absolute")).getValue());
			// Wires with a missing index, or whose index matches no registered port, are skipped
			// silently.
			if (absIn < 0 || absOut < 0)
				continue;
			// Keys are decimal strings, matching loadConnections: absolute index 12 is stored and
			// looked up as "12".
			IO		input = (IO)tempIOs.get(absIn + "");
			IO		output = (IO)tempIOs.get(absOut + "");
			
			if (input == null || output == null)
				continue;
			// The port found for the input attribute becomes the wire's source and must be an
			// InputSymbol (one of a block's outputs). The output port becomes the target and must
			// be an OutputSymbol; the casts below throw otherwise.
			con = new Wire();
			con.source = input;
			con.target = output;
			Block		inputBlock = null, outputBlock = null;
		
			if (input != null) {
				inputBlock = input.block;
				inputBlock.imageObserver = RDMControlEditor.drawingPane;
			}
			if (output != null) {
				outputBlock = output.block;
				outputBlock.imageObserver = RDMControlEditor.drawingPane;
			}
                
			// The source block is attached through attachPort while the target block is assigned
			// directly.
			con.attachPort(inputBlock);
			con.targetPort = outputBlock;
			tempConnections.addElement(con);
			((InputSymbol)input).addConnection(con);
			((OutputSymbol)output).connection = con;
		}
		// Each error kind produces one dialog per block load, titled with the block name, however
		// many elements triggered it.
		if (genErrors) {
			String		errorStr = Resources.getString("drawingPane.UninitialisedstrMsg");
			String		titleStr = Resources.getString("drawingPane.generatemsg") + "'" + blockName + "'";
			MessageDialog3	eDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), titleStr, true);

			eDlg.addMessage(errorStr);
			eDlg.setVisible(true);
		}
		if (hasErrors) {
			String		errorStr = Resources.getString("drawingPane.Unrecognisedmsg") + "'" + blockName + "'";
			MessageDialog3	eDlg = new MessageDialog3(RDMControlEditor.getParentFrame(), errorStr, true);

			eDlg.addMessage(Resources.getString("drawingPane.UnrecognisedstrMsg"));
			eDlg.addMessage(Resources.getString("drawingPane.producedstrMsg"));
			eDlg.setVisible(true);
		}

		// Tag children are split by direction. Anything whose tag type is not the input string is
		// put with the outputs, but only tags whose type equals the output string get a pin.
		inputNodes = new Vector();
		Vector		outputNodes = new Vector();

		for (count = 0; count < blocks.size(); count++) {
			tempBlock = (Block)blocks.elementAt(count);
			if (tempBlock instanceof TagBlock) {
				((TagBlock)tempBlock).imageObserver = imageObserver;
				((TagBlock)tempBlock).pageTitle = (RDMControlEditor.getCurrentDocument()).filePath;
				((TagBlock)tempBlock).pageName = pageName;
				((TagBlock)tempBlock).pageIndex = pageIndex;
				if (((TagBlock)tempBlock).resolveTagType().equals(Resources.getString("S.IDS_INPUT")))
					inputNodes.addElement(tempBlock);
				else
					outputNodes.addElement(tempBlock);
			}
		}
		// Pins are spaced 15 units apart starting at y = 7: the third input goes to (0, 37). The
		// counter advances before the signal check, so a tag that is neither analog nor digital
		// leaves a gap and makes no pin.
		for (count = 0; count < inputNodes.size(); count++) {
			TagBlock	node = (TagBlock)inputNodes.elementAt(count);
			String	type = node.resolveSignalType();
			
			if (node.resolveTagType().equals(Resources.getString("S.IDS_INPUT"))) {
				inputCount++;
				if (type.equals(Resources.getString("S.IDS_ANALOG")))
					addAnalogInput(new DPoint(0, (inputCount * 15) - 8), node.name, node);
				else if (type.equals(Resources.getString("S.IDS_DIGITAL")))
					addDigitalInput(new DPoint(0, (inputCount * 15) - 8), node.name, node);
			}
		}
		// Output pins start at x = 50. paint later moves them to the right edge and re-centres
		// both columns.
		for (count = 0; count < outputNodes.size(); count++) {
			TagBlock	node = (TagBlock)outputNodes.elementAt(count);
			String	type = node.resolveSignalType();
			
			if (node.resolveTagType().equals(Resources.getString("S.IDS_OUTPUT"))) {
				outputCount++;
				if (type.equals(Resources.getString("S.IDS_ANALOG")))
					addAnalogOutput(new DPoint(50, (outputCount * 15) - 8), node.name, node);
				else if (type.equals(Resources.getString("S.IDS_DIGITAL")))
					addDigitalOutput(new DPoint(50, (outputCount * 15) - 8), node.name, node);
			}
		}
	}

	/**
	 * Registers block b's ports in ios. Each input or output element gives a relative index (the
	 * position in b.inputs or b.outputs) and an absolute index (the key). Later entries with the
	 * same absolute index replace earlier ones.
	 */
	private static void loadConnections(Element xml, Block b, Hashtable ios, int actualType) {
		try {
			Enumeration		e, e2;
			Element	e3;

			e = xml.elements("inputs");
			while (e.hasMoreElements()) {
				Element	e1 = (Element)e.nextElement();

				e2 = e1.elements("input");
				while (e2.hasMoreElements()) {
					e3 = (Element)e2.nextElement();
					int		relIndex = -1;
					int		absIndex = -1;
					
					if (e3.hasAttribute("relative"))
						relIndex = Integer.parseInt((e3.getAttribute("relative")).getValue());
					// Shortcut receivers (type 19) prefer ioIndex and fall back to absolute; other
					// types read absolute only. An element with neither attribute throws, and the
					// catch below ends this block's registration.
					if (actualType == 19) {
						if (e3.hasAttribute("ioIndex"))
							absIndex = Integer.parseInt((e3.getAttribute("ioIndex")).getValue());
						else
							absIndex = Integer.parseInt((e3.getAttribute("absolute")).getValue());
					} else {
						if (e3.hasAttribute("absolute"))
							absIndex = Integer.parseInt((e3.getAttribute("absolute")).getValue());
					}
					// An entry missing either index is skipped rather than registered under -1.
					if (relIndex < 0 || absIndex < 0)
						continue;
					// A block's inputs vector holds OutputSymbol objects, since a wire ends there;
					// its outputs hold InputSymbol objects. A relative index past the end throws
					// and stops registration.
					if (b.inputs.size() > 0) {
						OutputSymbol		port = (OutputSymbol)b.inputs.elementAt(relIndex);

						ios.put(absIndex + "", port);
					}
				}
			}
			e = xml.elements("outputs");
			while (e.hasMoreElements()) {
				Element	e1 = (Element)e.nextElement();

				e2 = e1.elements("output");
				while (e2.hasMoreElements()) {
					e3 = (Element)e2.nextElement();
					int		relIndex = -1;
					int		absIndex = -1;
					
					if (e3.hasAttribute("relative"))
						relIndex = Integer.parseInt((e3.getAttribute("relative")).getValue());
					if (actualType == 19) {
						if (e3.hasAttribute("ioIndex"))
							absIndex = Integer.parseInt((e3.getAttribute("ioIndex")).getValue());
						else
							absIndex = Integer.parseInt((e3.getAttribute("absolute")).getValue());
					} else {
						if (e3.hasAttribute("absolute"))
							absIndex = Integer.parseInt((e3.getAttribute("absolute")).getValue());
					}
					if (relIndex < 0 || absIndex < 0)
						continue;
					if (b.outputs.size() > 0) {
						InputSymbol		port = (InputSymbol)b.outputs.elementAt(relIndex);

						ios.put(absIndex + "", port);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String getDisplayName() {
		return Resources.getString("drawingPane.Custom_Block");
	}
	
	/**
	 * blockType 9999 is what writeBinary emits and readBinary tests to recognise a custom block
	 * item.
	 */
	private void initFields() {
		blocks = new Vector();
		connections = new Vector();
		items = new Vector();
		ioByBlock = new Hashtable();
		blockName = "";
		description = "";
		blockType = 9999;
	}
	
	@Override
	public final String toString() {
		// Make a custom block display the name as well 
		// as the block type.
		return name + " -> " + blockName;
	}

	/**
	 * External inputs are OutputSymbol pins, wire targets from outside, each tied back to the tag
	 * that produced it; the output helpers below mirror this with InputSymbol pins.
	 */
	private void addAnalogInput(DPoint position, String name, TagBlock block) {
		AnalogOutputSymbol	out = new AnalogOutputSymbol(position, name, this);

		inputs.addElement(out);
		ioByBlock.put(out, block);
	}

	private void addAnalogOutput(DPoint position, String name, TagBlock block) {
		AnalogInputSymbol	in = new AnalogInputSymbol(position, name, this);

		outputs.addElement(in);
		ioByBlock.put(in, block);
	}

	private void addDigitalInput(DPoint position, String name, TagBlock block) {
		DigitalOutputSymbol	out = new DigitalOutputSymbol(position, name, this);

		inputs.addElement(out);
		ioByBlock.put(out, block);
	}

	private void addDigitalOutput(DPoint position, String name, TagBlock block) {
		DigitalInputSymbol	in = new DigitalInputSymbol(position, name, this);

		outputs.addElement(in);
		ioByBlock.put(in, block);
	}
	
	/**
	 * Numbers ports into table from curIndex and returns the next free number. External inputs
	 * come first; then external outputs; then each child's ports not yet numbered, with nested
	 * custom blocks recursing. Shortcut receiver indices are then collected, and with remap the
	 * receivers take the index recorded under their name.
	 */
	public final int mapIndices(Hashtable table, int curIndex, boolean remap) {
		Vector		childInputs, childOutputs;
		Block		child;
		IO		port;
		Object	obj;
		Vector		connectionBlocks = new Vector();
		
		shortcutIndexes = new Hashtable();
		// An external input and its tag's first output port share one number, and each wire
		// leaving that port gives its target a fresh number. Starting at 10 with two such wires:
		// pin and tag port 10, targets 11 and 12, next free 13.
		for (int count = 0; count < inputs.size(); count++) {
			port = (OutputSymbol)inputs.elementAt(count);
			table.put(port, new Integer(curIndex));
			if ((child = (Block)ioByBlock.get(port)) != null && child.outputs.size() > 0) {
				port = (InputSymbol)child.outputs.elementAt(0);
				table.put(port, new Integer(curIndex));
				curIndex++;
				Vector	connections = ((InputSymbol)port).connections;

				for (int count2 = 0; count2 < connections.size(); count2++) {
					Wire	con = (Wire)connections.elementAt(count2);

					table.put(con.target, new Integer(curIndex));
					curIndex++;
				}
			}
		}
		// An external output shares its number with its tag's first input port, and the source of
		// the wire feeding that port takes the next number.
		for (int count = 0; count < outputs.size(); count++) {
			port = (InputSymbol)outputs.elementAt(count);
			table.put(port, new Integer(curIndex));
			if ((child = (Block)ioByBlock.get(port)) != null && child.inputs.size() > 0) {
				port = (OutputSymbol)child.inputs.elementAt(0);
				table.put(port, new Integer(curIndex));
				curIndex++;
				if (((OutputSymbol)port).connection != null) {
					table.put(((OutputSymbol)port).connection.source, new Integer(curIndex));
					curIndex++;
				}
			}
		}
		// Tag blocks are skipped because their ports were numbered through the pins above. Ports
		// already numbered, such as wire ends reached from a tag, keep their number.
		for (int count = 0; count < blocks.size(); count++) {
			child = (Block)blocks.elementAt(count);
			if (child instanceof ShortcutReceiverBlock)
				connectionBlocks.addElement(child);
			if (child instanceof CustomBlock)
				curIndex = ((CustomBlock)child).mapIndices(table, curIndex, remap);
			else if (!(child instanceof TagBlock)) {
				childInputs = child.inputs;
				childOutputs = child.outputs;
				for (int count2 = 0; count2 < childInputs.size(); count2++) {
					port = (IO)childInputs.elementAt(count2);
					obj = table.get(port);

					if (obj == null) {
						table.put(port, new Integer(curIndex));
						curIndex++;
					}
				}
				for (int count2 = 0; count2 < childOutputs.size(); count2++) {
					port = (IO)childOutputs.elementAt(count2);
					obj = table.get(port);
					if (obj == null) {
						table.put(port, new Integer(curIndex));
						curIndex++;
					}
				}
			}
		}
		// Only receivers whose type equals the receiver string record their first input's index.
		// When several share a name, the last one in child order wins.
		for (int count = 0; count < blocks.size(); count++) {
			child = (Block)blocks.elementAt(count);
			if (child instanceof ShortcutReceiverBlock) {
				String	shortcutName = ((ShortcutReceiverBlock)child).getType();
				
				if (shortcutName.equals(Resources.getString("S.IDS_SHORTCUT_RECEIVER"))) {
					Vector		inputs = ((ShortcutReceiverBlock)child).inputs;
					
					if (inputs.size() > 0) {
						Integer	shortcutIndex = (Integer)table.get((OutputSymbol)inputs.elementAt(0));
						
						shortcutIndexes.put(((ShortcutReceiverBlock)child).name, shortcutIndex);
					}
				}
			}
		}
		// Every shortcut receiver's first pins take the index stored under its name. When the name
		// has no entry, Hashtable.put rejects the null value and the empty catch leaves the pin's
		// own number.
		if (remap) {
			for (int count = 0; count < connectionBlocks.size(); count++) {
				Block	cBlock = (ShortcutReceiverBlock)connectionBlocks.elementAt(count);
				String	name = ((ShortcutReceiverBlock)cBlock).name;
				OutputSymbol	input = null;
				InputSymbol	output = null;
				
				if ((((ShortcutReceiverBlock)cBlock).inputs).size() > 0)
					input = (OutputSymbol)((ShortcutReceiverBlock)cBlock).inputs.elementAt(0);
				if ((((ShortcutReceiverBlock)cBlock).outputs).size() > 0)
					output = (InputSymbol)((ShortcutReceiverBlock)cBlock).outputs.elementAt(0);
				try {
					if (input != null)
						table.put(input, shortcutIndexes.get(name));
					if (output != null)
						table.put(output, shortcutIndexes.get(name));
				} catch (Exception e) {
				}
			}
		}
		return curIndex;
	}

	/**
	 * Copies each child with its own duplicate and maps original ports to copied ports by
	 * position. arrangePins then rebuilds the copy's external pins from its tags, and each wire is
	 * recreated between the mapped ports.
	 */
	@Override
	public final Block duplicate() {
		Vector			bChildren, bConnections, bInputs, bOutputs;
		CustomBlock	bCopy = new CustomBlock();
		Block	original, duplicate;
		Wire		con1, con2;
		IO			p1, p2;
		Hashtable	pinMapping = new Hashtable();
		Hashtable	blockMapping = new Hashtable();
		
		bCopy.blockName = blockName;
		bCopy.setName(name);
		bCopy.description = description;
		bCopy.setPosition(position);
		bCopy.imageObserver = imageObserver;
		bChildren = bCopy.blocks;
		bConnections = bCopy.connections;
		for (int count = 0; count < blocks.size(); count++) {
			original = (Block)blocks.elementAt(count);
			duplicate = original.duplicate();
			duplicate.imageObserver = imageObserver;
			duplicate.pageTitle = (RDMControlEditor.getCurrentDocument()).filePath;
			duplicate.pageName = pageName;
			duplicate.pageIndex = pageIndex;
			blockMapping.put(original, duplicate);
			bChildren.addElement(duplicate);
			bInputs = original.inputs;
			bOutputs = original.outputs;
			Vector	inputs = duplicate.inputs;
			Vector	outputs = duplicate.outputs;

			// If the copy has fewer ports than the original, elementAt throws and the empty catch
			// leaves the extra ports unmapped.
			for (int i = 0; i < bInputs.size(); i++) {
				try {
					pinMapping.put((IO)bInputs.elementAt(i), (IO)inputs.elementAt(i));
				} catch (Exception e) {
				}
			}
			for (int i = 0; i < bOutputs.size(); i++) {
				try {
					pinMapping.put((IO)bOutputs.elementAt(i), (IO)outputs.elementAt(i));
				} catch (Exception e) {
				}
			}
		}
		bCopy.arrangePins();
		// An unmapped end becomes null; the instanceof tests are then false, so that end is simply
		// not linked to the new wire.
		for (int count = 0; count < connections.size(); count++) {
			con1 = (Wire)connections.elementAt(count);
			con2 = new Wire();
			p1 = (IO)pinMapping.get(con1.source);
			p2 = (IO)pinMapping.get(con1.target);
			con2.source = p1;
			con2.target = p2;
			if (p1 instanceof InputSymbol)
				((InputSymbol)p1).addConnection(con2);
			if (p2 instanceof OutputSymbol)
				((OutputSymbol)p2).connection = con2;
			con2.attachPort((Block)blockMapping.get(con1.sourcePort));
			con2.targetPort = (Block)blockMapping.get(con1.targetPort);
			bConnections.addElement(con2);
		}
		return bCopy;
	}
	
	/**
	 * Splits tag children by direction and appends one external pin per analog or digital tag, as
	 * the XML constructor does. It neither clears the pin lists nor resets the counters, so pins
	 * and counts add to what is already there.
	 */
	public final void arrangePins() {
		Block	tempBlock;
		Vector	inputNodes, outputNodes;
		
		inputNodes = new Vector();
		outputNodes = new Vector();
		for (int count = 0; count < blocks.size(); count++) {
			tempBlock = (Block)blocks.elementAt(count);
			if (tempBlock instanceof TagBlock) {
				String		dir = ((TagBlock)tempBlock).resolveTagType();
			
				if (dir.equals(Resources.getString("S.IDS_INPUT")))
					inputNodes.addElement(tempBlock);
				else
					outputNodes.addElement(tempBlock);
			}
		}
		for (int count = 0; count < inputNodes.size(); count++) {
			TagBlock	node = (TagBlock)inputNodes.elementAt(count);
			String	type = node.resolveSignalType();
			
			if (node.resolveTagType().equals(Resources.getString("S.IDS_INPUT"))) {
				inputCount++;
				if (type.equals(Resources.getString("S.IDS_ANALOG")))
					addAnalogInput(new DPoint(0, (inputCount * 15) - 8), node.name, node);
				else if (type.equals(Resources.getString("S.IDS_DIGITAL")))
					addDigitalInput(new DPoint(0, (inputCount * 15) - 8), node.name, node);
			}
		}
		for (int count = 0; count < outputNodes.size(); count++) {
			TagBlock	node = (TagBlock)outputNodes.elementAt(count);
			String	type = node.resolveSignalType();
			
			if (node.resolveTagType().equals(Resources.getString("S.IDS_OUTPUT"))) {
				outputCount++;
				if (type.equals(Resources.getString("S.IDS_ANALOG")))
					addAnalogOutput(new DPoint(50, (outputCount * 15) - 8), node.name, node);
				else if (type.equals(Resources.getString("S.IDS_DIGITAL")))
					addDigitalOutput(new DPoint(50, (outputCount * 15) - 8), node.name, node);
			}
		}
	}
	
	/**
	 * Restores child values and wire states from table and ptr, in the order onCreate put them in
	 * items. Tag blocks are skipped.
	 */
	@Override
	public final void readValues(Hashtable table, double[] ptr) {
		Object	obj;
		
		for (int count = 0; count < items.size(); count++) {
			obj = items.elementAt(count);
			if (obj instanceof Block) {
				if (!(obj instanceof TagBlock))
					((Block)obj).readValues(table, ptr);
			} else if (obj instanceof Wire)
				((Wire)obj).restoreState(table, ptr);
		}
	}
	
	/**
	 * Rebuilds items (each child followed by the wires leaving its output pins, with saveEnds
	 * called on each wire) before calling onCreate on the children in order.
	 */
	@Override
	public final void onCreate() {
		Block	child;
		Vector	outputs;
		InputSymbol	output1;
		
		items = new Vector();
		for (int count1 = 0; count1 < blocks.size(); count1++) {
			child = (Block)blocks.elementAt(count1);
			items.addElement(child);
			outputs = child.outputs;
			for (int count2 = 0; count2 < outputs.size(); count2++) {
				output1 = (InputSymbol)outputs.elementAt(count2);
				Vector	connections = output1.connections;

				for (int count3 = 0; count3 < connections.size(); count3++) {
					Wire	con = (Wire)connections.elementAt(count3);

					con.saveEnds();
					items.addElement(con);
				}
			}
		}
		for (int count = 0; count < blocks.size(); count++)
			((Block)blocks.elementAt(count)).onCreate();
	}
	
	@Override
	public final String toXml(Hashtable pinMapping) {
		// Converts the item to an XML string suitable for
		// writing to a file.
		Block		tempBlock;
		StringBuffer		xml = new StringBuffer();
		
		// name, blockName and description pass through escapeXml.
		xml.append("<customBlock").append(" pageName=\"").append(Resources.escapeXml(String.valueOf(pageName))).append("\"").append(" pageIndex=\"").append(pageIndex).append("\"").append(">\n");
		xml.append("<customBlockName>").append(Resources.escapeXml(blockName)).append("</customBlockName>\n");
		xml.append("<customBlockDesc>").append(Resources.escapeXml(description)).append("</customBlockDesc>\n");
		xml.append(inputsToXml(pinMapping));
		xml.append(outputsToXml(pinMapping));
		xml.append("<parameters>\n");
		xml.append("<name>").append(Resources.escapeXml(name)).append("</name>\n");
		xml.append("</parameters>\n");
		xml.append("<layout x=\"");
		double	base;
		double	xPos;
		// On pages after the first, x is shifted by the previous page's offset: pageIndex 2,
		// offset 800 and x 30 give 830. The value is truncated to an int.
		if (pageIndex > 0) {
			base = RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
			xPos = (double)(position.xCoord + (double)base);
		} else
			xPos = position.xCoord;
		xml.append((int)xPos).append("\" y=\"").append((int)position.yCoord).append("\" />\n");
		for (int count = 0; count < blocks.size(); count++) {
			tempBlock = (Block)blocks.elementAt(count);
			// Shortcut receivers are written with shortcutIndexes, so mapIndices has to have run
			// for their indices to appear.
			if (tempBlock instanceof ShortcutReceiverBlock)
				xml.append(((ShortcutReceiverBlock)tempBlock).toXml(pinMapping, shortcutIndexes));
			else
				xml.append(tempBlock.toXml(pinMapping));
		}
		xml.append("</customBlock>\n");
		xml.append(connectionsToXml(pinMapping));
		return xml.toString();
	}
	
	/**
	 * Writes a header record (length, type 9999, flags 0, -1, pin counts and indices, a size
	 * field, the item count, the name, the description and x, y). After that come each child's
	 * record followed by an 18- or 20-byte record for each wire leaving the child's outputs. The
	 * return value is the total byte count.
	 */
	@Override
	public final int writeBinary(byte[] bArr, int offset, Hashtable pinMapping) {
		// Writes the block into the given byte array in binary
		// format.
		Block		tempBlock;
		int			bytesWritten = 0;
		Wire		con;
		// readBinary reads this count back as idLen, the number of following item records that
		// belong to this block.
		int			connectionsCount = connections.size() + blocks.size();
		int 		index = offset;
		
		// The first two bytes are reserved for the header length, filled in once the header is
		// complete.
		offset += 2;
		bytesWritten += 2;
		Resources.writeShort(bArr, offset, 9999);
		offset += 2;
		bytesWritten += 2;
		Resources.writeInt(bArr, offset, 0);
		offset += 4;
		bytesWritten += 4;
		Resources.writeShort(bArr, offset, -1);
		offset += 2;
		bytesWritten += 2;
		Resources.writeShort(bArr, offset, inputs.size());
		offset += 2;
		bytesWritten += 2;
		Resources.writeShort(bArr, offset, outputs.size());
		offset += 2;
		bytesWritten += 2;
		for (int count = 0; count < inputs.size(); count++) {
			int	v = ((Integer)pinMapping.get((IO)inputs.elementAt(count))).intValue();

			Resources.writeShort(bArr, offset, v);
			offset += 2;
			bytesWritten += 2;
		}
		for (int count = 0; count < outputs.size(); count++) {
			int	v = ((Integer)pinMapping.get((IO)outputs.elementAt(count))).intValue();

			Resources.writeShort(bArr, offset, v);
			offset += 2;
			bytesWritten += 2;
		}
		Resources.writeShort(bArr, offset, 4 + name.length() + 2 + blockName.length());
		offset += 2;
		bytesWritten += 2;
		Resources.writeShort(bArr, offset, connectionsCount);
		offset += 2;
		bytesWritten += 2;
		Resources.writeShort(bArr, offset, blockName.length());
		offset += 2;
		bytesWritten += 2;
		// Each character is stored as its low 8 bits; readBinary reads the bytes back one
		// character each.
		for (int count = 0; count < blockName.length(); count++) {
			bArr[offset + count] = (byte)blockName.charAt(count);
		}
		offset += blockName.length();
		bytesWritten += blockName.length();
		Resources.writeShort(bArr, offset, description.length());
		offset += 2;
		bytesWritten += 2;
		for (int count = 0; count < description.length(); count++) {
			bArr[offset + count] = (byte)description.charAt(count);
		}
		offset += description.length();
		bytesWritten += description.length();
		double	base;
		double	xPos;
		if (pageIndex > 0) {
			base = RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
			xPos = (double)(position.xCoord + (double)base);
		} else
			xPos = position.xCoord;
		Resources.writeShort(bArr, offset, (int)xPos);
		offset += 2;
		bytesWritten += 2;
		Resources.writeShort(bArr, offset, (int)position.yCoord);
		offset += 2;
		bytesWritten += 2;
		// Only the header is counted here. With one input, one output, name "AB" and an empty
		// description, this length is 32.
		Resources.writeShort(bArr, index, bytesWritten);
		for (int count = 0; count < blocks.size(); count++) {
			tempBlock = (Block)blocks.elementAt(count);
			if (tempBlock instanceof ShortcutReceiverBlock) {
				// The size returned by the receiver's writer moves offset and bytesWritten past
				// its record.
				int	bSize = ((ShortcutReceiverBlock)tempBlock).writeBinary(bArr, offset, pinMapping, shortcutIndexes);
				
				bytesWritten += bSize;
				offset += bSize;
				InputSymbol	output;
				
				if ((tempBlock.outputs).size() > 0 && (output = (InputSymbol)tempBlock.outputs.elementAt(0)) != null) {
					Vector	connections = output.connections;
					String	key = ((ShortcutReceiverBlock)tempBlock).name;
					Integer	v = (Integer)shortcutIndexes.get(key);
					int		shortcutIndex;
				
					// A receiver without a recorded index writes its wires as plain records with
					// flags 0.
					if (v != null)
						shortcutIndex = v.intValue();
					else
						shortcutIndex = -1;
					for (int i = 0; i < connections.size(); i++) {
						Wire	connection = (Wire)connections.elementAt(i);

						if (connection == null)
							continue;
						IO	p1 = connection.source;
						IO	p2 = connection.target;

						// Wire record: length, type 0, flags, 0xffff, one input, one output, then
						// the indices. When flagged, it holds shortcut, target and source (20
						// bytes) and readBinary reads source and target from the last two.
						// Otherwise it holds source and target (18 bytes).
						index = offset;
						int	connSize = 0;
					
						offset += 2;
						connSize += 2;
						Resources.writeShort(bArr, offset , 0);
						offset += 2;
						connSize += 2;
						if (shortcutIndex >= 0)
							Resources.writeInt(bArr, offset, 0x10000000);
						else
							Resources.writeInt(bArr, offset, 0x0);
						offset += 4;
						connSize += 4;
						Resources.writeShort(bArr, offset, 0xffff);
						offset += 2;
						connSize += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;
						connSize += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;
						connSize += 2;
						if (shortcutIndex >= 0) {
							Resources.writeShort(bArr, offset, shortcutIndex);
							offset += 2;
							connSize += 2;
							Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p2)).intValue());
							offset += 2;
							connSize += 2;
							Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p1)).intValue());
							offset += 2;
							connSize += 2;
						} else {
							Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p1)).intValue());
							offset += 2;
							connSize += 2;
							Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p2)).intValue());
							offset += 2;
							connSize += 2;
						}
						Resources.writeShort(bArr, index, connSize);
						bytesWritten += connSize;
					}
				}
			} else if (tempBlock instanceof CustomBlock) {
				// The nested block's record and its own children come first, then the wires
				// leaving its external output pins.
				int	bSize = ((CustomBlock)tempBlock).writeBinary(bArr, offset, pinMapping);
				
				((CustomBlock)tempBlock).countConnections();
				bytesWritten += bSize;
				offset += bSize;
				InputSymbol p;
				for (int i = 0; i < tempBlock.outputs.size(); i++) {
					p = (InputSymbol)tempBlock.outputs.elementAt(i);
					Vector	connections = p.connections;

					for (int j = 0; j < connections.size(); j++) {
						con = (Wire)connections.elementAt(j);
						if (con == null)
							continue;
						IO	p1 = con.source;
						IO	p2 = con.target;

						// Same 18-byte plain wire layout as above: source index, then target
						// index.
						index = offset;
						offset += 2;
						Resources.writeShort(bArr, offset, 0);
						offset += 2;
						Resources.writeInt(bArr, offset, 0);
						offset += 4;
						Resources.writeShort(bArr, offset, 65535);
						offset += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;
						Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p1)).intValue());
						offset += 2;
						Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p2)).intValue());
						offset += 2;
						Resources.writeShort(bArr, index, 18);
						bytesWritten += 18;
					}
				}
			} else if (tempBlock instanceof TagBlock) {
				// Tag records are followed by the wires leaving the tag's outputs, in the same
				// plain layout.
				int	moreBytes = ((TagBlock)tempBlock).writeBinary(bArr, offset, pinMapping);
				
				bytesWritten += moreBytes;
				offset += moreBytes;
				InputSymbol p;
				for (int i = 0; i < tempBlock.outputs.size(); i++) {
					p = (InputSymbol)tempBlock.outputs.elementAt(i);
					
					Vector	connections = p.connections;
					
					for (int j = 0; j < connections.size(); j++) {
						con = (Wire)connections.elementAt(j);
						if (con == null)
							continue;
						IO	p1 = con.source;
						IO	p2 = con.target;
						
						index = offset;
						offset += 2;
						Resources.writeShort(bArr, offset, 0);
						offset += 2;
						Resources.writeInt(bArr, offset, 0);
						offset += 4;
						Resources.writeShort(bArr, offset, 65535);
						offset += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;	
						Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p1)).intValue());
						offset += 2;
						Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p2)).intValue());
						offset += 2;
						Resources.writeShort(bArr, index, 18);
						bytesWritten += 18;
					}
				}
			} else {
				// Any other child writes its own record, followed by its outgoing wires.
				int		bSize = tempBlock.writeBinary(bArr, offset, pinMapping);
				
				bytesWritten += bSize;
				offset += bSize;
				InputSymbol p;
				for (int i = 0; i < tempBlock.outputs.size(); i++) {
					p = (InputSymbol)tempBlock.outputs.elementAt(i);
					
					Vector	connections = p.connections;
					
					for (int j = 0; j < connections.size(); j++) {
						con = (Wire)connections.elementAt(j);
						if (con == null)
							continue;
						IO	p1 = con.source;
						IO	p2 = con.target;
						
						index = offset;
						offset += 2;
						Resources.writeShort(bArr, offset, 0);
						offset += 2;
						Resources.writeInt(bArr, offset, 0);
						offset += 4;
						Resources.writeShort(bArr, offset, 65535);
						offset += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;
						Resources.writeShort(bArr, offset, 1);
						offset += 2;	
						Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p1)).intValue());
						offset += 2;
						Resources.writeShort(bArr, offset, ((Integer)pinMapping.get(p2)).intValue());
						offset += 2;
						Resources.writeShort(bArr, index, 18);
						bytesWritten += 18;
					}
				}
			}
		}
		return bytesWritten;
	}
	
	@Override
	public final boolean containsPoint(DPoint point, double zoomFactor) {
		// Check that the given point falls within the bounds
		// this block occupies on the screen.
		int		width, height;
		
		// The hit box is the name's text width times zoom by the larger pin count times 15 times
		// zoom: with zoom 2 and 3 inputs, the height is 90.
		try {
			if (fontMetrics == null)
				return false;
			outputs.size();
			inputs.size();
			width = (int)(fontMetrics.stringWidth(blockName) * zoomFactor);
			height = (int)(Math.max(inputCount, outputCount) * 15 * zoomFactor);
			DPoint		p1 = new DPoint(0, 0);
		
			p1.xCoord = position.xCoord * zoomFactor;
			p1.yCoord = position.yCoord * zoomFactor;
			if ((point.xCoord >= p1.xCoord && point.xCoord <= p1.xCoord + width) &&
				(point.yCoord >= p1.yCoord && point.yCoord <= p1.yCoord + height))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public final boolean intersects(Rectangle rect, double zoomFactor) {
		// Check if any part of this block is within the
		// bounds of the given rectangle.
		int		width, height;
		
		try {
			if (fontMetrics == null)
				return false;
			// rect is in drawing coordinates (DrawingPane divides the dragged rectangle by the
			// zoom), so the painted box is taken unzoomed here.
			width = fontMetrics.stringWidth(blockName) + 9;
			// The box is width + 9 by max pin count * 15; with 2 inputs and 4 outputs the height
			// is 60.
			height = Math.max(inputCount, outputCount) * 15;

			Point	point = new Point();
			
			point.x = (int)(position.xCoord);
			point.y = (int)(position.yCoord);
			Point	p1 = new Point(point.x, point.y);
			Point	p2 = new Point(point.x + width, point.y);
			Point	p3 = new Point(point.x, point.y + height);
			Point	p4 = new Point(point.x + width, point.y + height);
			// The result is true only when the rectangle holds at least one of the four corners; a
			// rectangle lying wholly inside the box without touching a corner gives false.
			if (rect.contains(p1) || rect.contains(p2) || rect.contains(p3) || rect.contains(p4))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return false;
	}
	
	@Override
	public final String getTypeString() {
		return blockName;
	}

	@Override
	public final void paint(Graphics g, double zoomFactor) {
		int			width, height;
		
		// The font is switched to bold, scaled by zoom, and the metrics are kept for hit testing;
		// width therefore comes from the zoomed font while height is unzoomed.
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, (int)(g.getFont().getSize() * zoomFactor)));
		fontMetrics = g.getFontMetrics();
		width = fontMetrics.stringWidth(blockName);
		height = Math.max(inputCount, outputCount) * 15;
		if (autoLayout) {
			// Pins are centred vertically: offset = (height - (n - 1) * 15) / 2. For height 45 and
			// 2 outputs, offset 15 puts the pins at y 15 and 30.
			int			offset = (height - (outputs.size() - 1) * 15) / 2;
			
			for (int count = 0; count < (int)(outputs.size()); count++) {
				InputSymbol		current = (InputSymbol)outputs.elementAt(count);
				
				// Output pins sit just past the right edge of the block.
				DPoint newPos = current.position;
				newPos.xCoord = width + 9;
				newPos.yCoord = offset + (count * 15);
				current.setPosition(newPos);
			}
			// Inputs keep their x and are only re-centred vertically.
			offset = (height - (inputs.size() - 1) * 15) / 2;
			for (int count = 0; count < (int)(inputs.size()); count++) {
				OutputSymbol	current = (OutputSymbol)inputs.elementAt(count);
				DPoint			newPos = current.position;
				
				newPos.yCoord = offset + (count * 15);
				current.setPosition(newPos);
			}
		}
		Point	pos = new Point((int)(position.xCoord * zoomFactor), (int)(position.yCoord * zoomFactor));
		
		// A black box is filled and the name is drawn in white inside it; when names are shown,
		// the instance name goes above and left of the box.
		g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
		g.fillRect(pos.x, pos.y, (int)((width + 9) * zoomFactor), (int)(height * zoomFactor));
		// Pins are drawn in block-local coordinates, so the origin is moved to the block and
		// restored afterwards.
		g.translate(pos.x, pos.y);
		g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
		g.drawString(blockName, (int)(4 * zoomFactor), (int)(((height / 2) + 5) * zoomFactor));
		if ((RDMControlEditor.getCurrentDocument()).showNames) {
			g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
			g.drawString(name, -(int)(10 * zoomFactor), -(int)(20 * zoomFactor));
		}
		for (int count = 0; count < inputs.size(); count++)
			((OutputSymbol)inputs.elementAt(count)).draw(g, zoomFactor);
		for (int count = 0; count < outputs.size(); count++)
			((InputSymbol)outputs.elementAt(count)).draw(g, zoomFactor);
		g.translate(-pos.x, -pos.y);
	}
	
	/**
	 * Counts children and wires; a nested custom block is replaced by its own count. Three
	 * children, one of them a custom block holding two children and one wire, plus two wires here,
	 * give 3 + 2 + 3 - 1 = 7.
	 */
	public final int countAllItems() {
		// Returns the total number of child items for this
		// block.
		int		result = blocks.size() + connections.size();
		
		for (int count = 0; count < blocks.size(); count++) {
			Block	child = (Block)blocks.elementAt(count);
			
			if (child instanceof CustomBlock) {
				result += ((CustomBlock)child).countAllItems();
				result--;
			}
		}
		return result;
	}
	
	/**
	 * Counts wires plus one per child, adding nested totals: two wires and three children, one
	 * nested with one wire and one child, give 2 + 3 + 2 = 7.
	 */
	public final int countConnections() {
		int		result = connections.size();
		Block test;
		for (int count = 0; count < blocks.size(); count++) {
			test = (Block)blocks.elementAt(count);
			result++;
			if (test instanceof CustomBlock)
				result += ((CustomBlock)test).countConnections();
		}
		return result;
	}
	
	/**
	 * Binary counterpart of loadConnections: reads the pin counts at offsets 10 and 12 and the pin
	 * indices from offset 14, registering each port of block under its index as a string key.
	 */
	private static void linkBinaryIos(byte[] bArr, int offset, Block block, Hashtable map, int actualType) {
		int			absIndex;
		int			inputCount, outputCount;
		long		longFlags = Resources.readUnsignedInt(bArr, offset + 4);
		int			pos;

		inputCount = Resources.readShort(bArr, offset + 10);
		outputCount = Resources.readShort(bArr, offset + 12);
		pos = offset + 14;
		for (int count = 0; count < inputCount; count++) {
			// Type 19 records with flag 0x10000000 take every pin's index from the same short
			// after the pin list and the following field, rather than from the list itself.
			if (actualType == 19) {
				if ((longFlags & 0x10000000L) != 0) {
					pos = offset + 14 + 2 * inputCount + 2 * outputCount + 2;
					absIndex = Resources.readShort(bArr, pos);
				} else {
					absIndex = Resources.readShort(bArr, pos);
					pos += 2;
				}
			} else {
				absIndex = Resources.readShort(bArr, pos);
				pos += 2;
			}
			// Negative indices are not registered; a block with no ports on a side registers
			// nothing for that side.
			if (absIndex < 0)
				continue;
			if (block.inputs.size() > 0) {
				OutputSymbol	port = (OutputSymbol)block.inputs.elementAt(count);

				map.put(absIndex + "", port);
			}
		}
		for (int count = 0; count < outputCount; count++) {
			if (actualType == 19) {
				if ((longFlags & 0x10000000L) != 0) {
					pos = offset + 14 + 2 * inputCount + 2 * outputCount + 2;
					absIndex = Resources.readShort(bArr, pos);
				} else {
					absIndex = Resources.readShort(bArr, pos);
					pos += 2;
				}
			} else {
				absIndex = Resources.readShort(bArr, pos);
				pos += 2;
			}
			if (absIndex < 0)
				continue;
			if (block.outputs.size() > 0) {
				InputSymbol		port = (InputSymbol)block.outputs.elementAt(count);

				map.put(absIndex + "", port);
			}
		}
	}

	private static String formatValue(long val, int protocol, String units) {
		String	result;
		boolean	resolution_present;
		int		resolution_parameter;
		Float	fVal;
		
		// Bit 15 selects dividing by the resolution instead of multiplying.
		resolution_present = ((protocol & 0x8000) != 0);
		resolution_parameter = protocol & 0x7fff;
		fVal = (float)val;
		// With bit 15 set and parameter 10, 235 becomes 23.5; a zero parameter leaves the value
		// unchanged.
		if (resolution_present) {
			if (resolution_parameter != 0)
				fVal = fVal / resolution_parameter;
		} else {
			if (resolution_parameter != 0)
				fVal = fVal * resolution_parameter;
		}
		// For min:sec the value is split into value / 60 and the remainder, each zero-padded: 125
		// gives "02:05". hrs:min first divides by 60, so 7500 also gives "02:05".
		if (units.equals("min:sec") || units.equals("hrs:min")) {
			String	timeString;
			long	timeVal = fVal.longValue();

			if (units.equals("hrs:min"))
				timeVal /= 60;
			String	finalHours = "";
			String	finalMins = "";
			String 	minsVal, hrsVal;
			int		minutes, seconds;

			minutes = (int)(timeVal / 60);
			seconds = (int)(timeVal - (minutes * 60));
			if (minutes < 10)
				finalMins = "0";
			if (seconds < 10)
				finalHours = "0";
			minsVal = finalMins + minutes + ":";
			hrsVal = finalHours + seconds;
			timeString = minsVal + hrsVal;
			result = timeString;
		} else {
			// Whole numbers drop the trailing ".0": 5.0 gives "5".
			String	fValStr = fVal + "";

			if (fValStr.endsWith(".0"))
				fValStr = fValStr.substring(0, fValStr.length() - 2);
			result = fValStr;
		}
		return result;
	}
	
	/**
	 * Walks children depth-first, giving each non-custom child with a non-zero binary size the
	 * index one past the running total. Starting at 0 with sizes 3 and 2, the children get 1 and 4
	 * and the call returns 5; size-zero children get -1.
	 */
	public final int assignIndices(int index) {
		Block		child;
		int			size;
		
		for (int count = 0; count < blocks.size(); count++) {
			child = (Block)blocks.elementAt(count);
			if (child instanceof CustomBlock)
				index = ((CustomBlock)child).assignIndices(index);
			else {
				size = child.getBinarySize();
				if (size != 0) {
					child.index = index + 1;
					index += size;
				} else
					child.index = -1;
			}
		}
		return index;
	}
	
	public final boolean readBinary(byte[] bArr, int startIndex, int maxChildren) {
		// Reads the child items whose indices lie after startIndex
		// and no more than maxChildren past it.
		int			headerLength = Resources.readShort(bArr, 8);
		Resources.readShort(bArr, 10);
		Resources.readUnsignedInt(bArr, 12);
		int			itemCount = Resources.readShort(bArr, 16);
		int			itemsLength = Resources.readShort(bArr, 18);
		int			valuesCount = Resources.readShort(bArr, 20);
		int			statesOffset = Resources.readShort(bArr, 22);
		Resources.readShort(bArr, 24);
		Resources.readShort(bArr, 26);
		Resources.readShort(bArr, 28);
		Resources.readShort(bArr, 30);
		// Item records start right after the header; each begins with its length and block type.
		int			ioOffset = headerLength + 8;
		Hashtable	currentIos = new Hashtable();
		int			childrenToIgnore = 0;
		int			initialMaxChildren = maxChildren;

		// Read block data
		for (int count = 0; count < itemCount; count++) {
			int		pos = ioOffset;
			int		length = Resources.readShort(bArr, pos);
			pos += 2;
			int		blockType = Resources.readShort(bArr, pos);
			pos += 2;
			// childrenToIgnore counts items that belong to a nested custom block already handed to
			// its own call.
			if (childrenToIgnore == 0) {
				// Wires (type 0) are skipped here and linked in the third pass.
				if (blockType != 0 && count > startIndex && count <= startIndex + maxChildren) {
					Block	block;

					// A nested custom item is read by a recursive call over the next idLen items.
					// This level then skips those items and widens its own window by idLen, so
					// later siblings still fit. With window 0..5 and item 3 holding 2 items, items
					// 4 and 5 go to the nested block and items 6 and 7 are read here.
					if (blockType == 9999) {
						pos += 6;
						int		numInputs = Resources.readShort(bArr, pos);
						pos += 2;
						int		numOutputs = Resources.readShort(bArr, pos);
						pos += 2;
						pos += 2 * numInputs + 2 * numOutputs;
						Resources.readShort(bArr, pos);
						pos += 2;
						int		idLen = Resources.readShort(bArr, pos);
						pos += 2;
						int		namePartLen = Resources.readShort(bArr, pos);
						pos += 2;
						String	childName = "";
						if (namePartLen > 0) {
							for (int count3 = 0; count3 < namePartLen; count3++)
								childName += (char)bArr[pos++];
						}
						int		descLen = Resources.readShort(bArr, pos);
						pos += 2;
						String	childDesc = "";
						if (descLen > 0) {
							for (int count3 = 0; count3 < descLen; count3++)
								childDesc += (char)bArr[pos++];
						}
						int		x = Resources.readShort(bArr, pos);
						pos += 2;
						int		y = Resources.readShort(bArr, pos);
						DPoint	p = new DPoint(0, 0);

						p.xCoord = x;
						p.yCoord = y;
						CustomBlock	customBlock = new CustomBlock();

						customBlock.readBinary(bArr, count, idLen);
						customBlock.blockName = childName;
						customBlock.description = childDesc;
						customBlock.setPosition(p);
						block = customBlock;
						childrenToIgnore += idLen;
						maxChildren += idLen;
					} else if (blockType == 19)			// Shortcut Block
						block = new ShortcutReceiverBlock(bArr, ioOffset);
					else if (blockType == 20)
						block = new TextBlock(bArr, ioOffset);
					else if (blockType == 21) {
						block = new AlarmInputBlock2(bArr, ioOffset);
						block.index = -1;
					} else if (blockType == 47) {			// Node block
						TagBlock	node = new TagBlock((byte)0);

						block = node;
						// Tag fields: flag bit 2 means analog, 4 digital, otherwise neutral; bit 1
						// means input, otherwise output.
						pos += 6;
						int		numInputs = Resources.readShort(bArr, pos);
						pos += 2;
						int		numOutputs = Resources.readShort(bArr, pos);
						pos += 2;
						pos += 2 * numInputs + 2 * numOutputs;
						pos += 2;
						int		nameLen = Resources.readShort(bArr, pos);
						pos += 2;
						String	nodeName = "";
						if (nameLen > 0) {
							for (int count3 = 0; count3 < nameLen; count3++)
								nodeName += (char)bArr[pos++];
						}
						node.setName(nodeName);
						int		flags = Resources.readShort(bArr, pos);

						if ((flags & 2) != 0)
							node.signalType = Resources.getString("S.IDS_ANALOG");
						else if ((flags & 4) != 0)
							node.signalType = Resources.getString("S.IDS_DIGITAL");
						else
							node.signalType = Resources.getString("S.IDS_NEUTRAL");
						if ((flags & 1) != 0)
							node.setTagType(Resources.getString("S.IDS_INPUT"));
						else
							node.setTagType(Resources.getString("S.IDS_OUTPUT"));
						node.updateLayout();
					} else {
						String	className = (String)RDMControlEditor.blockClassById.get(Integer.valueOf(blockType));
						
						block = BlockFactory.createFromBytes(className, bArr, ioOffset);
						if (block != null) {
							block.index = -1;
							block.imageObserver = RDMControlEditor.drawingPane;
						}
					}
					// An item whose class could not be built is skipped by its length and
					// registers no ports.
					if (block == null) {
						ioOffset += length;
						continue;
					}
					blocks.addElement(block);
					linkBinaryIos(bArr, ioOffset, block, currentIos, blockType);
				}
			} else {
				// A custom item met while skipping adds its own count to both counters, so its
				// items are skipped as well.
				if (blockType == 9999) {
					pos += 6;
					int		numInputs = Resources.readShort(bArr, pos);
					pos += 2;
					int		numOutputs = Resources.readShort(bArr, pos);
					pos += 2;
					pos += 2 * numInputs + 2 * numOutputs;
					Resources.readShort(bArr, pos);
					pos += 2;
					int		idLen = Resources.readShort(bArr, pos);
					pos += 2;
					int		namePartLen = Resources.readShort(bArr, pos);
					pos += 2;
					String	childName = "";
					if (namePartLen > 0) {
						for (int count3 = 0; count3 < namePartLen; count3++)
							childName += (char)bArr[pos++];
					}
					int		descLen = Resources.readShort(bArr, pos);
					pos += 2;
					String	childDesc = "";
					if (descLen > 0) {
						for (int count3 = 0; count3 < descLen; count3++)
							childDesc += (char)bArr[pos++];
					}
					Resources.readShort(bArr, pos);
					pos += 2;
					Resources.readShort(bArr, pos);
					childrenToIgnore += idLen;
					maxChildren += idLen;
				}
				childrenToIgnore--;
			}
			ioOffset += length;
		}
		// External pins are built from the tags loaded above, so arrangePins has to follow the
		// item pass.
		arrangePins();

		// Read name values etc for child items
		int		valuePos = headerLength + 8 + itemsLength + 30;

		// Value record: length, one skipped byte, min and max as unsigned ints, resolution, state
		// index, name and units lengths, absolute port index, then the name and units text.
		for (int count = 0; count < valuesCount; count++) {
			int		pos = valuePos;
			int		length = Resources.readShort(bArr, pos);
			pos += 2;
			pos++;
			if (count > startIndex && count <= startIndex + maxChildren) {
				long	minVal = Resources.readUnsignedInt(bArr, pos);
				pos += 4;
				long	maxVal = Resources.readUnsignedInt(bArr, pos);
				pos += 4;
				int		resolution = Resources.readShort(bArr, pos);
				pos += 2;
				int		stateIndex = Resources.readShort(bArr, pos);
				pos += 2;
				// The lengths are unsigned bytes counting the bytes of the name and units, which
				// are in the platform default charset.
				int		nameLen = bArr[pos++] & 0xFF;
				int		unitsLen = bArr[pos++] & 0xFF;
				int		absIndex = Resources.readShort(bArr, pos);
				pos += 2;
				String	itemName = new String(bArr, pos, nameLen);
				pos += nameLen;
				String	unitsName = new String(bArr, pos, unitsLen);
				pos += unitsLen;
				// The record is matched to a child through the port registered under its absolute
				// index; the port's block is renamed and its min and max are formatted.
				IO		port = (IO)currentIos.get(absIndex + "");

				if (port != null && count > startIndex && count <= startIndex + maxChildren) {
					Block	curBlock = port.block;

					if (curBlock != null) {
						curBlock.setName(itemName);
						String	minStr, maxStr;
						
						minStr = formatValue(minVal, resolution, unitsName);
						maxStr = formatValue(maxVal, resolution, unitsName);
						switch (curBlock.blockType) {
							case 5:
								((AInBlock)curBlock).setUnit(unitsName);
								break;

							case 6:
								((AOutBlock)curBlock).setUnit(unitsName);
								break;

							case 21: {
								AlarmInputBlock2	alarm = (AlarmInputBlock2)curBlock;

								alarm.setUnit(unitsName);
								alarm.minValue = minStr;
								alarm.maxValue = maxStr;
								// Non-digital alarm values are reformatted like formatValue
								// output: a time unit turns "125.0" into "02:05", and otherwise a
								// trailing ".0" is dropped.
								if (!alarm.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) {
									String	alarmStateString = alarm.value;

									if (unitsName.equals("min:sec") || unitsName.equals("hrs:min")) {
										String	timeString;
										int		timeVal = Float.valueOf(alarmStateString).intValue();

										if (unitsName.equals("hrs:min"))
											timeVal /= 60;
										String	finalHours = "";
										String	finalMins = "";
										String 	minsVal, hrsVal;
										int		minutes, seconds;
										
										minutes = timeVal / 60;
										seconds = timeVal - (minutes * 60);
										if (minutes < 10)
											finalMins = "0";
										if (seconds < 10)
											finalHours = "0";
										minsVal = finalMins + minutes + ":";
										hrsVal = finalHours + seconds;
										timeString = minsVal + hrsVal;
										alarm.value = timeString;
									} else if (alarmStateString.endsWith(".0"))
										alarm.value = alarmStateString.substring(0, alarmStateString.length() - 2);
								}
								break;
							}
								
							case 34:
								((ADisplayBlock)curBlock).setUnit(unitsName);
								break;

							case 66: {
								StateBlock	stateBlock = (StateBlock)curBlock;
								// State entries start at statesOffset past the item table;
								// stateIndex counts from 1.
								int			statePos = headerLength + 8 + itemsLength + statesOffset;

								// Skip the state entries of the preceding items.
								for (int count5 = 0; count5 < stateIndex - 1; count5++) {
									byte	entryLen = bArr[statePos++];
									byte	entryFlags = bArr[statePos++];

									if ((entryFlags & 0x01) != 0)
										statePos += entryLen;
									statePos += entryLen * 17;
								}
								// The entry's length byte is passed over and exactly eight 17-byte
								// names are read, each cut at its first NUL. When flag bit 1 is
								// set, a value byte follows each name; otherwise the values are 0.
								statePos++;
								byte	stateFlags = bArr[statePos++];

								for (int count5 = 0; count5 < 8; count5++) {
									String	stateName = new String(bArr, statePos, 17);
									if (stateName.indexOf('\0') >= 0)
										stateName = stateName.substring(0, stateName.indexOf('\0'));

									statePos += 17;
									stateBlock.states[count5] = stateName;
									if ((stateFlags & 0x01) != 0)
										stateBlock.setStateValue(count5, bArr[statePos++]);
									else
										stateBlock.setStateValue(count5, 0);
								}
								break;
							}

							case 90:
								((NwParamBlock)curBlock).setUnit(unitsName);
								break;
						}
					}
				}
			}
			valuePos += length;
		}

		// Read the connections between the child items
		int		itemPos = headerLength + 8;

		// The third pass restarts the skip counter and window and links wire records whose ends
		// were registered above.
		childrenToIgnore = 0;
		maxChildren = initialMaxChildren;
		for (int count = 0; count < itemCount; count++) {
			int		pos = itemPos;
			int		length = Resources.readShort(bArr, pos);
			pos += 2;
			int		blockType = Resources.readShort(bArr, pos);
			pos += 2;
			if (childrenToIgnore == 0) {
				if (count > startIndex && count <= startIndex + maxChildren) {
					if (blockType == 9999) {
						pos += 6;
						int		numInputs = Resources.readShort(bArr, pos);
						pos += 2;
						int		numOutputs = Resources.readShort(bArr, pos);
						pos += 2;
						pos += 2 * numInputs + 2 * numOutputs;
						pos += 2;
						int		tempLength = Resources.readShort(bArr, pos);

						childrenToIgnore += tempLength;
						maxChildren += tempLength;
					} else if (blockType == 0) {
						int		absIndex = -1;
						int		relIndex = -1;
						long	longFlags = Resources.readUnsignedInt(bArr, itemPos + 4);
						int		numInputs = Resources.readShort(bArr, itemPos + 10);
						int		numOutputs = Resources.readShort(bArr, itemPos + 12);
						int		ioPos = itemPos + 14;

						// Only one-input wires are read: the first short is the source and the
						// second the target. When flagged, the source is re-read from the third
						// short, matching the shortcut layout writeBinary produces.
						if (numInputs == 1) {
							absIndex = Resources.readShort(bArr, ioPos);
							ioPos += 2;
							if (numOutputs == 1) {
								relIndex = Resources.readShort(bArr, ioPos);
								ioPos += 2;
							}
							if ((longFlags & 0x10000000L) != 0)
								absIndex = Resources.readShort(bArr, ioPos);
						}
						if (absIndex >= 0 && relIndex >= 0) {
							IO		input = (IO)currentIos.get(absIndex + "");
							IO		output = (IO)currentIos.get(relIndex + "");
				
							// A wire whose ends were not registered, for example because they lie
							// in a nested block, is skipped.
							if (input == null || output == null) {
								itemPos += length;
								continue;
							}
							Wire	con = new Wire();
							con.source = input;
							con.target = output;
							Block		inputBlock = null, outputBlock = null;
			
							if (input != null)
								inputBlock = input.block;
							if (output != null)
								outputBlock = output.block;
	                
							con.attachPort(inputBlock);
							con.targetPort = outputBlock;
							// Linked the same way as XML wires: source list, target's single
							// connection, and both blocks attached.
							connections.addElement(con);
							((InputSymbol)input).addConnection(con);
							((OutputSymbol)output).connection = con;
						}
					}
				}
			} else if (count > startIndex && count <= startIndex + maxChildren) {
				if (blockType == 9999) {
					pos += 6;
					int		numInputs = Resources.readShort(bArr, pos);
					pos += 2;
					int		numOutputs = Resources.readShort(bArr, pos);
					pos += 2;
					pos += 2 * numInputs + 2 * numOutputs;
					pos += 2;
					int		tempLength = Resources.readShort(bArr, pos);

					childrenToIgnore += tempLength;
					maxChildren += tempLength;
				}
				childrenToIgnore--;
			}
			itemPos += length;
		}
		// The result is true whatever was read; unreadable items are skipped rather than reported.
		return true;
	}
}
