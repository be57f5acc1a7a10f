/*
 * Creates AlarmInputBlocks for the editor's block registry in three ways: from icon images, from a
 * saved XML element, or from a binary record. The icons given to fromImages are kept in static
 * fields and reused by createBlock, fromXml and fromBytes, so the other methods build blocks with
 * null images until fromImages has run. fromXml reverses AlarmInputBlock.toXml and also records
 * the block's device/value pair in the current document's inputScaling map.
 */
package Control.blocks.alarminput;

import Control.Block;
import Control.BlockFactory2;
import Control.PageModel;
import Control.DPoint;
import Control.IntStringPairA;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class AlarmInputBlockFactory extends BlockFactory2 {
	/**
	 * Shared by every factory instance; each fromImages call replaces them.
	 */
	private static Image	icon;
	private static Image	altIcon;

	@Override
	public final Block fromImages(Image i, Image j) {
		icon = i;
		altIcon = j;
		return new AlarmInputBlock(icon, altIcon);
	}

	@Override
	public final Block createBlock() {
		return new AlarmInputBlock(icon, altIcon);
	}

	@Override
	public final Block fromXml(Element be) {
		DPoint position = new DPoint(0, 0);
		String deviceName = "";
		String valueName = "";

		String name = "";

		int index = -1;
		if (be.hasAttribute("index")) {
			// A non-numeric index attribute makes Integer.valueOf throw NumberFormatException.
			index = Integer.valueOf(be.getAttribute("index").getValue()).intValue();
		}
		// True only when the attribute is exactly "1"; a missing attribute or any other value
		// gives false.
		boolean internal = (be.hasAttribute("internal"))
				&& (be.getAttribute("internal").getValue().equals("1"));

		// If there are several layout elements, later ones overwrite earlier coordinates; the
		// values must be integers or parseInt throws.
		for (Enumeration k = be.elements("layout"); k.hasMoreElements();) {
			Element e = (Element) k.nextElement();
			if (e.hasAttribute("x")) {
				position.xCoord = Integer.parseInt(e.getAttribute("x").getValue());
			}
			if (e.hasAttribute("y")) {
				position.yCoord = Integer.parseInt(e.getAttribute("y").getValue());
			}
		}
		double simValue = 0.0;
		  
		for (Enumeration k = be.elements("parameters"); k.hasMoreElements();) {
			Element fileElement = (Element) k.nextElement();

			for (Enumeration l = fileElement.elements("name"); l
					.hasMoreElements();) {
				Element e = (Element) l.nextElement();
				name = e.getContents();
			}
			for (Enumeration l = fileElement.elements("simValue"); l
					.hasMoreElements();) {
				Element e = (Element) l.nextElement();
				// A simValue that does not parse is ignored, so the value stays at 0.0 and
				// simulation stays off.
				try {
					simValue = new Double(e.getContents()).doubleValue();
				} catch (Exception ex) {
				}
			}
			for (Enumeration l = fileElement.elements("deviceName"); l
					.hasMoreElements();) {
				Element e = (Element) l.nextElement();
				deviceName = e.getContents();
			}
			for (Enumeration l = fileElement.elements("valueName"); l
					.hasMoreElements();) {
				Element e = (Element) l.nextElement();
				valueName = e.getContents();
			}
		}
		AlarmInputBlock b = new AlarmInputBlock(icon, altIcon);
		b.setName(name);
		b.setPosition(position);
		b.internal = internal;
		b.index = index;
		b.deviceName = deviceName;
		b.valueName = valueName;
		PageModel cd = RDMControlEditor.getCurrentDocument();

		// Keyed by the new block, so each loaded block adds its own entry to the current document.
		cd.inputScaling.put(b, new IntStringPairA(deviceName, valueName));
		// Any positive value turns simulation on, for example 1.0 or 0.5; 0 or a negative value
		// turns it off.
		if (simValue > 0)
			b.simOn = true;
		else
			b.simOn = false;		  

		return b;
	}

	@Override
	public final Block fromBytes(byte[] fileData, int filePtr) {
		// Only the position is taken from the binary record; name, mapping, internal flag and
		// simulation flag keep their constructor defaults.
		filePtr += 4;

		// The value read here is not used; only the offset advances.
		Resources.readInt(fileData, filePtr);
		// the string and parameter counts follow a fixed-size header
		filePtr += 6;

		int numStrings = Resources.readShort(fileData, filePtr);
		filePtr += 2;
		int numParms = Resources.readShort(fileData, filePtr);

		filePtr += 2;
		// Skips two bytes for each string and each parameter. For example, 3 strings and 2
		// parameters skip 2*3 + 2*2 = 10 bytes to reach the x coordinate.
		filePtr += 2 * numStrings + 2 * numParms;

		int blockX = 0;
		int blockY = 0;

		blockX = Resources.readShort(fileData, filePtr);
		filePtr += 2;
		blockY = Resources.readShort(fileData, filePtr);
		DPoint position = new DPoint(blockX, blockY);

		AlarmInputBlock b = new AlarmInputBlock(icon, altIcon);
		b.setPosition(position);
		return b;
	}

	@Override
	public final int getKind() {
		// Matches the blockType that AlarmInputBlock's constructors assign.
		return 93;
	}

	@Override
	public final String getName2() {
		return Resources.getString("S.IDS_ALARMINPUT");
	}
}
