/*
 * Models an analog sensor input block for the control editor: it simulates a reading with offset,
 * limit alarms and a default substitution, paints its label, and writes itself out as XML or as a
 * binary record. The image constructor builds the ports that readValues, toXml and writeBinary
 * later address by position, so those methods depend on that port order. readValues keeps the
 * alarm delay deadline in delayEndTime across passes. The simulated reading stored by setSimValue
 * is the only data input to the simulation, and duplicate copies the block's settings into a fresh
 * instance made through the factory registry.
 */
package Control.blocks.ainsensor;

import Control.DPoint;
import Control.DrawingPane;
import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.PageModel;
import Control.Resources;
import Control.blocks.AnalogInputSymbol;
import Control.blocks.IO;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain.AInBlockSimDialog;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.Block;
import Control.BlockFactory;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AInSensorBlock extends AInBlock {
	/**
	 * Key under which the static initializer registers the factory; duplicate passes the same key
	 * to BlockFactory.create, so both must match.
	 */
	private static String registryKey = "Control.blocks.ainsensor.AInSensorBlock";

	// properties
	double simValue2=0; // simulated value
	/**
	 * Wall-clock time in milliseconds before which out-of-range readings may not raise an alarm;
	 * every in-range pass moves it forward to now plus the delay.
	 */
	private double delayEndTime=0;

	/**
	 * Localized probe names, fourteen entries; writeBinary sends a probe as its position in this
	 * array, so reordering entries changes the bytes sent.
	 */
	final static String[] probeTypes = {
		new String(Resources.getString("S.IDS_PROBE_PT1000")),
		new String(Resources.getString("S.IDS_PROBE_2K")),
		new String(Resources.getString("S.IDS_PROBE_470R")),
		new String(Resources.getString("S.IDS_PROBE_700R")),
		new String(Resources.getString("S.IDS_PROBE_3K")),
		new String(Resources.getString("S.IDS_PROBE_2K25")),
		new String(Resources.getString("S.IDS_PROBE_100K")),
		new String(Resources.getString("S.IDS_PROBE_5K")),
		new String(Resources.getString("S.IDS_PROBE_6K")),
		new String(Resources.getString("S.IDS_PROBE_10K")),
		new String(Resources.getString("S.IDS_PROBE_CPC10K2")),
		new String(Resources.getString("S.IDS_PROBE_RAW")),
		new String(Resources.getString("S.IDS_PROBE_CUSTOM")),
		new String(Resources.getString("S.IDS_PROBE_LIGHT"))
	};

	//--------------------------------------------------------------------------
	static {
		// Registration happens when the class is loaded, which must come before any
		// BlockFactory.create call with this key.
		BlockFactory.creators.put (registryKey, new AInSensorBlockFactory());
	}

	//--------------------------------------------------------------------------
	public AInSensorBlock() {
		super();
		blockType = 106;
		typeName = Resources.getString("S.IDS_AIN_SENSOR");
		name = Resources.getString("AInSensorBlock.name");
		// A unique name is requested only when a drawing pane exists; otherwise the plain resource
		// name is kept.
		if (RDMControlEditor.drawingPane != null)
			name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
	}

	@Override
	public final String getDisplayName() {
		return Resources.getString("AInSensorBlock.name");
	}

	//--------------------------------------------------------------------------
	public AInSensorBlock(Image img, Image img2) {
		super(img, img2);
		blockType = 106;
		typeName = Resources.getString("S.IDS_AIN_SENSOR");
		name = Resources.getString("AInSensorBlock.name");
		if (RDMControlEditor.drawingPane != null)
			name = PageModel.uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
		image = img;

		((AnalogInputSymbol) outputs.elementAt(0)).position.yCoord = 37;
		addOutput(new DPoint(40, 52), Resources.getString("common.defaulted"));
		addOutput(new DPoint(40, 67), Resources.getString("common.HiAlarm"));
		addOutput(new DPoint(40, 82), Resources.getString("common.LoAlarm"));


		// Seven special inputs are added at 15-pixel steps down the left edge; readValues reads
		// them back by index 0 to 6 in this insertion order.
		addSpecialInput(new DPoint(0, 15), Resources.getString("common.HiAlarm")); // highAlarm
		addSpecialInput(new DPoint(0, 30), Resources.getString("common.LoAlarm")); // lowAlarm
		addSpecialInput(new DPoint(0, 45), Resources.getString("common.Delay")); // delay
		addSpecialInput(new DPoint(0, 60), Resources.getString("common.HiLimit")); // highLimit
		addSpecialInput(new DPoint(0, 75), Resources.getString("common.LoLimit")); //lowLimit
		addSpecialInput(new DPoint(0, 90), Resources.getString("common.default")); // default value
		addSpecialInput(new DPoint(0, 105), Resources.getString("common.Offset")); // offset
	}

	//--------------------------------------------------------------------------
	@Override
	public final String getTypeString() {
		return Resources.getString("S.IDS_AIN_SENSOR");
	}

	//--------------------------------------------------------------------------
	// in order to set simulated values in the software simulator
	@Override
	public final void setSimValue(double sValue) {
		simValue2 = sValue;
	}

	//--------------------------------------------------------------------------
	@Override
	public final double getSimValue() {
		return simValue2;
	}

	//--------------------------------------------------------------------------
	@Override
	public final void readValues(Hashtable table, double[] loopValues) {
		// Runs only when the block has exactly four outputs, which the image constructor produces
		// by adding three after the first; with any other count no slot is written.
		if (outputs.size() == 4) {
			InputSymbol highLimitPort = (InputSymbol) inputs.elementAt(0);
			InputSymbol lowLimitPort = (InputSymbol) inputs.elementAt(1);
			InputSymbol delayPort = (InputSymbol) inputs.elementAt(2);
			InputSymbol highAlarmPort = (InputSymbol) inputs.elementAt(3);
			InputSymbol lowAlarmPort = (InputSymbol) inputs.elementAt(4);
			InputSymbol defaultValuePort = (InputSymbol) inputs.elementAt(5);
			InputSymbol offsetPort = (InputSymbol) inputs.elementAt(6);

			// Each port maps through the table to an index into loopValues; a port missing from
			// the table makes the cast and unboxing fail.
			int highLimit = ((Integer) table.get(highLimitPort)).intValue();
			int lowLimit = ((Integer) table.get(lowLimitPort)).intValue();
			int delay = ((Integer) table.get(delayPort)).intValue();
			int highAlarm = ((Integer) table.get(highAlarmPort)).intValue();
			int lowAlarm = ((Integer) table.get(lowAlarmPort)).intValue();
			int defaultValue = ((Integer) table.get(defaultValuePort)).intValue();
			int offset = ((Integer) table.get(offsetPort)).intValue();


			double highLimitVal=loopValues[highLimit];
			double lowLimitVal=loopValues[lowLimit];

			// convert delay seconds to msec
			double delayVal=loopValues[delay] * 1000.0;
			double highAlarmVal=loopValues[highAlarm];
			double lowAlarmVal=loopValues[lowAlarm];
			double defaultValueVal=loopValues[defaultValue];
			double offsetVal=loopValues[offset];

			OutputSymbol value = (OutputSymbol) outputs.elementAt(0);
			OutputSymbol defaulted = (OutputSymbol) outputs.elementAt(1);
			OutputSymbol highAlarm2 = (OutputSymbol) outputs.elementAt(2);
			OutputSymbol lowAlarm2 = (OutputSymbol) outputs.elementAt(3);
			int valueSlot = ((Integer) table.get(value)).intValue();
			int defaultedSlot = ((Integer) table.get(defaulted)).intValue();
			int highAlarmSlot = ((Integer) table.get(highAlarm2)).intValue();
			int lowAlarmSlot = ((Integer) table.get(lowAlarm2)).intValue();

			double scaledSimValue = simValue2;
			// add in offset to simulated value
			if (offsetVal != -1.999999999E8)
				scaledSimValue += offsetVal;

			// test for alarms
			if (lowLimitVal != -1.999999999E8 && highLimitVal != 1.999999999E8 && lowLimitVal != highLimitVal &&
				delayVal >= 0) {

				long currentTime = System.currentTimeMillis();
				// Both comparisons are strict, so a reading exactly equal to a limit neither
				// clears the alarms nor moves the deadline, and it raises none either.
				if (scaledSimValue > lowLimitVal && scaledSimValue < highLimitVal) {
					// reset alarms
					loopValues[highAlarmSlot] = 0;
					loopValues[lowAlarmSlot] = 0;
					delayEndTime = currentTime + delayVal;
				} else if (currentTime > delayEndTime) {
					if (scaledSimValue < lowLimitVal) {
						// low alarm
						loopValues[highAlarmSlot] = 0;
						loopValues[lowAlarmSlot] = 1;
					} else if (scaledSimValue > highLimitVal) {
						// high alarm
						loopValues[highAlarmSlot] = 1;
						loopValues[lowAlarmSlot] = 0;
					}
				}
			}

			// test for default
			// if simulated value is out of low or high limits then we have default value condition
			if (lowAlarmVal != -1.999999999E8 && highAlarmVal != 1.999999999E8 && lowAlarmVal != highAlarmVal &&
				defaultValueVal != -1.999999999E8) {
				// This test uses the offset-adjusted value, and the alarms above were already
				// decided before any default is substituted; bounds here are inclusive, unlike the
				// alarm test.
				if (scaledSimValue <= lowAlarmVal || scaledSimValue >= highAlarmVal) {
					scaledSimValue = defaultValueVal;
					loopValues[defaultedSlot] = 1; // got a defaulted value
				} else
					loopValues[defaultedSlot] = 0;
			}
			// Written on every pass, whether or not alarm or default logic ran, so the value
			// output always carries the final reading.
			loopValues[valueSlot] = scaledSimValue;
		}


	}

	//--------------------------------------------------------------------------
	@Override
	public final void paint(Graphics g, double scaleFactor) {
		// Draws the block body first; the text below is drawn over it.
		super.paintBlock(g, scaleFactor, false);
		// draw label
		g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
		// Ranges share their end points, so the first matching branch wins: 0.9 picks b10Font, not
		// b9Font; a scale above 1.0 or below 0 matches none and keeps the font already set.
		if (scaleFactor == 1.0)
			g.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));
		else if (scaleFactor >= 0.9 && scaleFactor <= 1.0) g.setFont(Resources.getFont(Resources.getString("S.b10Font")));
		else if (scaleFactor >= 0.8 && scaleFactor <= 0.9) g.setFont(Resources.getFont(Resources.getString("S.b9Font")));
		else if (scaleFactor >= 0.7 && scaleFactor <= 0.8) g.setFont(Resources.getFont(Resources.getString("S.b8Font")));
		else if (scaleFactor >= 0.6 && scaleFactor <= 0.7) g.setFont(Resources.getFont(Resources.getString("S.b7Font")));
		else if (scaleFactor >= 0.5 && scaleFactor <= 0.6) g.setFont(Resources.getFont(Resources.getString("S.b6Font")));
		else if (scaleFactor >= 0.4 && scaleFactor <= 0.5) g.setFont(Resources.getFont(Resources.getString("S.b5Font")));
		else if (scaleFactor >= 0.3 && scaleFactor <= 0.4) g.setFont(Resources.getFont(Resources.getString("S.b4Font")));
		else if (scaleFactor >= 0.2 && scaleFactor <= 0.3) g.setFont(Resources.getFont(Resources.getString("S.b3Font")));
		else if (scaleFactor >= 0.15 && scaleFactor <= 0.2) g.setFont(Resources.getFont(Resources.getString("S.b2Font")));
		else if (scaleFactor >= 0.1 && scaleFactor <= 0.15) g.setFont(Resources.getFont(Resources.getString("S.b1Font")));
		else if (scaleFactor >= 0.0 && scaleFactor <= 0.1) g.setFont(Resources.getFont(Resources.getString("S.b0Font")));

		// Shifts the origin to the block so label coordinates are block-relative; the matching
		// translate at the end restores it for later painting.
		g.translate((int) (position.xCoord * scaleFactor), (int) (position.yCoord * scaleFactor));

		// draw board # and input num
		String s = "";
		// Example: board 2, input 0, universal gives "2:U1"; a negative board number shows "-:-",
		// and an input type that is neither fixed nor network leaves the label empty.
		if (getInputType().equals(Resources.getString("S.IDS_FIXED"))) // fixed input
			s = (boardNum >= 0) ? boardNum + ":" + (universal ? "U" : "") + (inputNum + 1) : "-:-";
		else if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) // networked input
			s = "NET";
		g.drawString(s, (int) (12 * scaleFactor), (int) (34 * scaleFactor));

		g.translate((int) -(position.xCoord * scaleFactor), (int) -(position.yCoord * scaleFactor));
	}

	//--------------------------------------------------------------------------
	@Override
	public final String toXml(Hashtable table) {
		if (universal)
			PageModel.getUniversalLabel(boardNum, inputNum);
		else
			PageModel.getInputLabel(boardNum, inputNum);

		// Stays -1 unless a matching block is found, in which case the index attribute is written.
		int myIndex = -1;
		Vector outputBlocks = new Vector();

		// get a vector of all blocks that are on the current page
		DrawingPane drawingPane = (DrawingPane) imageObserver;
		Block b;

		// Collects the blocks of the page this block is drawn on, found through the drawing pane's
		// file path.
		Vector pageBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(drawingPane.document.dataModel.filePath);
		// keep only the ain sensor blocks
		for (int i = 0; i < pageBlocks.size(); i++) {
			final Block block = (Block) pageBlocks.elementAt(i);
			// Only sensor blocks are kept, matched by their localized type string.
			if (block.getTypeString().equals(Resources.getString("S.IDS_AIN_SENSOR"))) {
				outputBlocks.add(block);
			}
		}

		// if name is the same type the same and not have -1 index give back that index
		for (int i = 0; i < outputBlocks.size(); i++) {
			b = (Block) outputBlocks.get(i);
			// if we find a block with the same blocktype and name get its index but don't stop looping - the last match wins
			if (b.blockType == blockType && b.name.equals(name) && b.index != -1)
				myIndex = b.index;

		}
		StringBuffer sb = new StringBuffer();

		sb = sb.append("<block" + " type=\"" + blockType + "\"" + " internal=\"" + (internal ? 1 : 0) + "\"" + " broadcast=\"" + (broadcast ? 1 : 0) + "\"");


		sb = sb.append(" pageName=\"" + Resources.escapeXml(((DrawingPane) imageObserver).filePath) + "\"");
		sb = sb.append(" pageIndex=\"" + pageIndex + "\"");
		if (myIndex != -1)
			sb = sb.append(" index=\"" + myIndex + "\"");
		sb = sb.append(">\n");

		sb = sb.append("<typeString>" + typeName + "</typeString>\n");
		sb = sb.append(inputsToXml(table));
		sb = sb.append(outputsToXml(table));
		sb = sb.append("<parameters>\n");
		sb = sb.append("<name>" + Resources.escapeXml(name) + "</name>\n");

		sb = sb.append("<simValue>" + simValue2 + "</simValue>\n");

		sb = sb.append("<min>" + parseValue(minValue, unit) + "</min>\n");
		sb = sb.append("<max>" + parseValue(maxValue, unit) + "</max>\n");
		sb = sb.append("<lo>" + parseValue(lowLimit, unit) + "</lo>\n");
		sb = sb.append("<hi>" + parseValue(highLimit, unit) + "</hi>\n");
		sb = sb.append("<default>" + parseValue(defaultValue, unit) + "</default>\n");
		// The muldiv element is omitted for the two time units tested here.
		if ((!unit.equals(Resources.getString("S.IDS_HRSMIN"))) && (!unit.equals(Resources.getString("S.IDS_MINSEC")))) // HRS/MIN   MIN/SEC
			sb = sb.append("<muldiv>" + getStepCode() + "</muldiv>\n");
		sb = sb.append("<units>" + Resources.escapeXml(unit) + "</units>\n");
		sb = sb.append("<inputType>" + getInputType() + "</inputType>\n");
		if (getInputType().equals(Resources.getString("S.IDS_FIXED"))) { // fixed input
			sb = sb.append("<boardNum>" + boardNum + "</boardNum>\n");
			sb = sb.append("<boardName>" + getBoardName() + "</boardName>\n");
			sb = sb.append("<inputNum>" + inputNum + "</inputNum>\n");
			sb = sb.append("<universal>" + (universal ? 1 : 0) + "</universal>\n");
			if (inputMode != null && inputMode.length() > 0)
				sb = sb.append("<inputMode>" + inputMode + "</inputMode>\n");
			// Save probe selection
			if (getProbeType() != null && getProbeType().length() > 0)
				sb = sb.append("<probeType>" + getProbeType() + "</probeType>\n");

			// Writes one attribute pair per point, such as res0 and val0, reading customVal at the
			// same position as customRes.
			if (customRes != null && customRes.size() > 0) {
				sb = sb.append("<customProbe ");
				for (int i = 0; i < customRes.size(); i++) {
					double tempR = ((Double) customRes.elementAt(i)).doubleValue();
					double tempV = ((Double) customVal.elementAt(i)).doubleValue();
					sb = sb.append("res" + i + "=\"" + tempR + "\" val" + i + "=\"" + tempV + "\" ");
				}
				sb = sb.append("/>\n");
			}
		} else if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) { // network input
			sb = sb.append("<deviceName>" + Resources.escapeXml(deviceName) + "</deviceName>\n");
			sb = sb.append("<valueName>" + Resources.escapeXml(valueName) + "</valueName>\n");
		}

		sb = sb.append("</parameters>\n");
		sb = sb.append(toLayoutXml());
		sb = sb.append(connectionsToXml(table));
		return sb.toString();
	}

	//--------------------------------------------------------------------------
	@Override
	public final int writeBinary(byte[] bytes, int offset, Hashtable table) {
		int b1, i, pOff, myOffset, j, customResCount = 0;
		// The originals are kept because the default-table step below swaps in enlarged copies;
		// they are put back after the table is written.
		Vector savedRes = customRes, savedVal = customVal;
		// Internal adds 1 to this value and broadcast sets the bit with value 8.
		int attribs = 1610612736;
		if(internal)
			attribs = 1610612737;
		if(broadcast)
			attribs |= 8;
		// myOffset counts every byte this record occupies and becomes both the return value and
		// the length stored at pOff.
		myOffset = 0;
		pOff = offset;
		// Leaves two bytes at pOff for the record length, which is filled in only at the end once
		// the length is known.
		offset += 2;
		myOffset += 2;
		Resources.writeShort(bytes, offset, blockType);
		offset += 2;
		myOffset += 2;
		Resources.writeInt(bytes, offset, attribs); // attributes
		offset += 4;
		myOffset += 4;
		Resources.writeShort(bytes, offset, subType); // subtype
		offset += 2;
		myOffset += 2;
		Resources.writeShort(bytes, offset, inputs.size());
		offset += 2;
		myOffset += 2;
		Resources.writeShort(bytes, offset, outputs.size());
		offset += 2;
		myOffset += 2;
		// One 2-byte slot number per input and then per output, taken from the table in port
		// order.
		for (i = 0; i < inputs.size(); i++) {
			Resources.writeShort(bytes, offset, ((Integer) table.get((IO) inputs.elementAt(i))).intValue());
			offset += 2;
			myOffset += 2;
		}
		for (i = 0; i < outputs.size(); i++) {
			Resources.writeShort(bytes, offset, ((Integer) table.get((IO) outputs.elementAt(i))).intValue());
			offset += 2;
			myOffset += 2;
		}
		// estimate block size
		if ((probeType == null || probeType.isEmpty() || probeType.equals(Resources.getString("S.IDS_PROBE_CUSTOM"))) && customRes != null && customRes.size() > 0) {
			customResCount = customRes.size();
		}
		b1 = name.getBytes().length;
		// Reserves two bytes for the parameter size, back-filled once the custom point count is
		// final.
		int sizeOff = offset;
		offset += 2;
		myOffset += 2;
		// Input type byte: 0 for fixed, 1 for network, -1 for any other type.
		if (getInputType().equals(Resources.getString("S.IDS_FIXED")))
			bytes[offset++] = 0;
		else if (getInputType().equals(Resources.getString("S.IDS_NETWORK")))
			bytes[offset++] = 1;
		else
			bytes[offset++] = -1;
		myOffset++;
		bytes[offset++] = (byte) inputNum;
		myOffset++;

		// Without custom values, fill in default tables for these inputs and board types
		if (customResCount == 0 &&
			((inputNum == 6 || (inputNum == 8 && RDMControlEditor.getCurrentDocument().getBoardType(0) != 19 &&
			RDMControlEditor.getCurrentDocument().getBoardType(0) != 27)))) {
			// Working copies, so the points added below do not appear in the block's own vectors.
			customRes = new Vector(customRes);
			customVal = new Vector(customVal);
			if (!(RDMControlEditor.getCurrentDocument().getBoardType(0) == 18 || RDMControlEditor.getCurrentDocument().getBoardType(0) == 19 || RDMControlEditor.getCurrentDocument().getBoardType(0) == 20)) {
				if (RDMControlEditor.getCurrentDocument().getBoardType(0) == 21) {
					// Type 21 table: 11 points with values 0 to 100 in steps of 10 and resistances
					// 4.0 to 20.0 in steps of 1.6.
					for (int d = 0; d < 11; d++) {
						customVal.addElement((double) (d * 10));
						customRes.addElement(new Double(4.0 + d * 1.6));
					}
					customResCount = customRes.size();
				} else if (RDMControlEditor.getCurrentDocument().getBoardType(0) == 27) {
					// Type 27 table, reachable only for input 6: values 4.0 to 20.0 and
					// resistances 0 to 10; any board type not handled here adds nothing, so the
					// count stays 0.
					for (int i1 = 0; i1 < 11; i1++) {
						customVal.addElement(new Double(4.0 + i1 * 1.6));
						customRes.addElement(new Double(i1));
					}
					customResCount = customRes.size();
				}
			} else {
				// Types 18, 19 and 20: resistances 0 to 10 with values 0 to 100.
				for (int i1 = 0; i1 < 11; i1++) {
					customVal.addElement(new Double(i1 * 10));
					customRes.addElement(new Double(i1));
				}
				customResCount = customRes.size();
			}
		}


		// Size is 3, plus name length and one length byte when internal, plus 8 bytes per point
		// (count shifted left by 1 then by 2) or 1 when there are none; example: internal name of
		// 2 bytes with 3 points gives 3 + 3 + 24 = 30.
		Resources.writeShort(bytes, sizeOff, 3 + (internal ? b1 + 1 : 0) + (customResCount != 0 ? (customResCount << 1) << 2 : 1));

		// Custom branch: a count byte, then each pair as two 4-byte floats, resistance first.
		if (customResCount != 0) {
			// Write the number of resistance values
			bytes[offset++] = (byte) customResCount;
			myOffset++;
			// Write each resistance value as a float
			for (int i1 = 0; i1 < customResCount; i1++) {
				// Write out the custom resistance values in the following format
				// [res(n), val(n)]
				// where n is 0 to (number of pairs - 1)
				float res = ((Double) customRes.elementAt(i1)).floatValue();
				float val = ((Double) customVal.elementAt(i1)).floatValue();
				Resources.writeFloat(bytes, offset, res);
				offset += 4;
				myOffset += 4;
				Resources.writeFloat(bytes, offset, val);
				offset += 4;
				myOffset += 4;
			}
		} else {
			// No custom resistance values so write null indicator
			bytes[offset++] = 0;
			myOffset++;

			// Probe types are sent to the board as indexes into the probe table; 0 when no probe matches
			if (super.getProbeType() != null && super.getProbeType().length() > 0) {
				boolean found = false;
				// The bound 14 equals the probeTypes length; an unknown or empty probe writes 0,
				// the same byte as the first entry.
				for (int i1 = 0; i1 < 14 && !found; i1++)
					if (AInSensorBlock.probeTypes[i1].equals(getProbeType())) {
						bytes[offset] = (byte) i1;
						found = true;
					}
				if (!found) {
					bytes[offset] = 0;
				}
			} else {
				bytes[offset] = 0;
			}
			offset++;
			myOffset++;
		}

		// Restores the block's own vectors so any table filled in above exists only in this write.
		customRes = savedRes;
		customVal = savedVal;

		if (internal) {
			// Internal blocks append their name as a length byte followed by its bytes.
			bytes[offset++] = (byte) b1;
			myOffset++;
			for (j = 0; j < b1; j++) {
				bytes[offset++] = name.getBytes()[j];
				myOffset++;
			}
		}


		// if we are on a page other than the first add in the page offset
		double xPos = 0;
		// Pages after the first shift x by the offset of the preceding page, so coordinates are
		// continuous across pages.
		if (pageIndex > 0) {
			xPos = position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
		} else
			xPos = position.xCoord;
		Resources.writeShort(bytes, offset, (int) xPos);
		offset += 2;
		myOffset += 2;
		Resources.writeShort(bytes, offset, (int) position.yCoord);
		offset += 2;
		myOffset += 2;
		// offset is not advanced after this last field, but myOffset counts its two bytes, so the
		// stored length includes it.
		Resources.writeShort(bytes, offset, index);
		myOffset += 2;
		// Back-fills the record length reserved at the start.
		Resources.writeShort(bytes, pOff, myOffset);
		return myOffset;
	}

	@Override
	public final IO getIOAt(DPoint pt) {
		return super.getIOAt(pt);
	}

	//--------------------------------------------------------------------------
	@Override
	public final Block duplicate() {
		// Created through the factory so the copy is built exactly as a registered sensor block.
		AInSensorBlock dup = (AInSensorBlock) BlockFactory.create(registryKey);
		dup.imageObserver = imageObserver;
		dup.setPosition(position);
		dup.imageObserver = imageObserver;
		((Block) dup).pageTitle = ((Block) this).pageTitle;
		((Block) dup).pageTitle = ((Block) this).pageTitle;
		dup.setName(name);
		dup.simValue2 = simValue2;
		dup.setUnit(getUnit());
		dup.setStepCode(getStepCode());
		dup.minValue = minValue;
		dup.maxValue = maxValue;
		dup.lowLimit = lowLimit;
		dup.highLimit = highLimit;
		dup.defaultValue = defaultValue;
		dup.internal = internal;
		dup.universal = universal;
		dup.broadcast = broadcast;
		dup.setInputType(getInputType());
		dup.setCustomRes(customRes);
		dup.setCustomVal(customVal);
		dup.boardName = getBoardName();
		dup.boardNum = boardNum;
		dup.inputNum = inputNum;
		dup.inputMode = inputMode;
		dup.setProbeType(getProbeType());

		// A networked copy takes over the device and value names and gets its own entry in the
		// document's input scaling table.
		if (dup.getInputType().equals(Resources.getString("S.IDS_NETWORK"))) { // networked input, copy deviceName and valueName
			dup.deviceName = deviceName;
			dup.valueName = valueName;

			// drop entries with the same device and value names, then register the duplicate
			Hashtable table = RDMControlEditor.getCurrentDocument().inputScaling;
			String valstring = valueName;
			String keyString = deviceName;
			Hashtable t = table;
			for (Enumeration e = table.keys(); e.hasMoreElements(); ) {
				Block key = (Block) e.nextElement();
				IntStringPairA value = (IntStringPairA) t.get(key);

				// Entries whose names equal these are removed. Nothing is removed when both names
				// are blank.
				if ((keyString.trim().length() > 0 || valstring.trim().length() > 0) &&
					keyString.equals(value.stringValue) && valstring.equals(value.secondStringValue))
					t.remove(key);

			}

			// The copy is registered even when both names are blank.
			t.put(dup, new IntStringPairA(deviceName, valueName));
		}
		if (dup.getInputType().equals(Resources.getString("S.IDS_FIXED"))) { // fixed input
			dup.boardName = getBoardName();
			dup.boardNum = boardNum;
			dup.inputNum = inputNum;
			dup.inputMode = inputMode;
			dup.setProbeType(getProbeType());
		}

		return dup;
	}

	public final void setDialogs(AInSensorBlockDialog d, AInBlockSimDialog psd) {
		// Stores the property dialog and the simulation dialog used by this block.
		dialog = d;
		propertyDialog = psd;
	}

}
