/*
 * Runs an editor for block-based controller programs, either as an applet (init) or as a
 * standalone window (startApplication), and keeps its shared state in static fields that other
 * classes read directly. Startup builds a catalog of board types and loads block definitions from
 * an XML list into class-name maps and popup menus. It then opens a document tab whose panel holds
 * the block page tabs at component 0 and, once showFileManager runs, a DataPanel at component 1
 * whose model becomes currentDocument. After a tab is added, selectTab, showFileManager and
 * updateCurrentDocument must run in that order, because drawingPane and currentDocument are taken
 * from the selected tab's components. Block menus and isBlockAllowed hide blocks whose flag mask
 * from parseFilterFlags shares a bit with a mask built from the document mode and its first board
 * type.
 */
package Control;

import Control.blocks.CustomBlock;
import Control.actions.CountAttributeUpdater;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import sjg.xml.Document;
import sjg.xml.Element;
import sjg.xml.Parser;

public class RDMControlEditor extends JApplet {

	/**
	 * Maps the trimmed display name from a block's factory (getName2) to its class name. Filled
	 * only by loadBlockDefinitions, so it stays empty until a block list has been read.
	 */
	public static Hashtable blockClassByName = new Hashtable();
	/**
	 * Maps a block factory's kind value, autoboxed to Integer, to its class name. If two
	 * definitions report the same kind, the later one replaces the earlier.
	 */
	public static Hashtable blockClassById = new Hashtable();
	/**
	 * Custom blocks loaded from the "custom" directory, keyed by the block's own blockName rather
	 * than by the customBlockName text; a later block with the same blockName replaces the earlier
	 * one.
	 */
	public static Hashtable customBlocks = new Hashtable();
	/**
	 * Set of custom block names, each stored as both key and value, so a duplicate name adds
	 * nothing new.
	 */
	public static Hashtable customBlockNames = new Hashtable();
	public static Hashtable blockCache = new Hashtable();
	public static Hashtable blockTypeCache = new Hashtable();
	/**
	 * Drawing pane of the selected page. showFileManager replaces it with the selected block tab's
	 * table. While it is null, the menu and block filters apply no mode or board mask.
	 */
	public static DrawingPane drawingPane;

	/**
	 * Window used in standalone mode; getParentFrame, getSize and getLocationOnScreen use it
	 * instead of the applet's own ancestry in that mode.
	 */
	public static RDMControlFrame frame;
	/**
	 * Editor object set by init or startApplication. getParentFrame and buildCategoryMenu (in
	 * applet mode) read it, so it must be set before either runs.
	 */
	public static RDMControlEditor instance;
	/**
	 * Value of the applet's "blockList" parameter, resolved against the code base. In standalone
	 * mode it stays null, because the block list is then read from a local file instead.
	 */
	private static String blockListUrl;
	/**
	 * Board catalog filled by initBoardTypes. Lookups scan it in order, and getBoardTypes hands
	 * out this same Vector, so callers who change it change what every lookup sees.
	 */
	private static Vector boardTypes = new Vector();
	/**
	 * Entry returned by both lookups when no catalog entry matches. It is created in
	 * initBoardTypes, so it is null until that method has run once.
	 */
	private static BoardIoNames unknownBoardType;
	/**
	 * Replaced in init by a dialog with a localized title; the field's starting dialog is used
	 * only until then.
	 */
	public static LoadingDialog loadingDialog = new LoadingDialog("Loading");
	/**
	 * Index last passed to showFileManager; it is also used in the DataPanel's component name
	 * "filemanager" plus index.
	 */
	public static int fileManagerIndex;
	/**
	 * Position of the main tab whose panel getCurrentBlockTabs, showFileManager and addBlockTabs
	 * read. addDocumentTab and selectTab set it; it is expected to match mainTabs' selected index.
	 */
	public static int selectedTabIndex;

	public static boolean pendingUpdate = false;
	public static boolean standaloneMode = false;
	public static boolean loadingProject = false;
	/**
	 * Set only when the applet parameter "dialin" is exactly "true". The CGI download URL is then
	 * passed through Resources.toDialUrl.
	 */
	public static boolean dialInMode = false;
	public static boolean dataMillMode = false;
	public static String dialUrl = null;
	/**
	 * Stays null until init runs. In standalone mode it is never set, so getCgiUrl falls back to
	 * the resource value on every call.
	 */
	private static String cgiUrl = null;
	private static String temperatureUnit = "Deg. C";
	/**
	 * Built-in default address; startApplication replaces it with the "IpAddress" property when
	 * the loaded properties contain one.
	 */
	private static String ipAddress = "192.168.100.54";

	public boolean loaded;

	public static void setIpAddress(String address) {
		ipAddress = address;
	}

	public static String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Returns the live catalog rather than a copy, so any change a caller makes also changes what
	 * getBoardTypeById and getBoardTypeByName find.
	 */
	public static Vector getBoardTypes() {
		return boardTypes;
	}
	
	/**
	 * Linear scan comparing each entry's index field with id; the first match wins and null
	 * entries are skipped. An id with no entry, such as 2 (initBoardTypes adds none), gives
	 * unknownBoardType. Ids are not Vector positions: id 24 is the third element added.
	 */
	public static BoardIoNames getBoardTypeById(int id){
		for(int i=0; i<boardTypes.size(); i++){
			BoardIoNames bin;
			if((bin=(BoardIoNames)(boardTypes.elementAt(i)))!=null)
				if(bin.index==id)return bin;
		}
		return unknownBoardType;
	}
	
	/**
	 * Matches the title field with case-sensitive equals and returns the first hit, or
	 * unknownBoardType when none matches, so callers must pass the exact title stored in the
	 * entry.
	 */
	public static BoardIoNames getBoardTypeByName(String name){
		for(int i=0; i<boardTypes.size(); i++){
			BoardIoNames bin;
			if((bin=(BoardIoNames)(boardTypes.elementAt(i)))!=null)
				if(bin.title.equals(name))return bin;
		}
		return unknownBoardType;
	}

	/**
	 * Stores the name under the decimal string of the code, so code 7 is kept under "7" and
	 * readers of rawNamesByCode must build keys the same way. Calling it again with the same code
	 * replaces the earlier name.
	 */
	public static void putNameForCode(int code, String name) {
		rawNamesByCode.put(Integer.toString(code), name);
	}

	/**
	 * Rebuilds the board catalog: one "none" entry followed by controller and expansion entries.
	 * Each entry gets a localized type label and a numbered display name per slot. The leading
	 * integers are the values the board branches in buildCategoryMenu and isBlockAllowed test,
	 * such as 11 and 24. Labels come from Resources.getString, so resources must be loadable
	 * before this runs.
	 */
	private static void initBoardTypes() {
		// Created before the list is cleared so that lookups have a fallback even if building an
		// entry below throws.
		unknownBoardType = new BoardIoNames(-1, 0x1FF, "S.IDS_UNKNOWN", 0, 0, 0, 0);

		// Both the constructor and init call this method, so clearing first keeps a second run
		// from adding every entry twice.
		boardTypes.removeAllElements();

		BoardIoNames bin = new BoardIoNames(0, 0x1FF, "S.IDS_NONE", 0, 0, 0, 0);
		boardTypes.addElement(bin);

		bin = new BoardIoNames(1, 0x801, "S.IDS_DATAMANAGER", 12, 4, 0, 0);//12,4
		// Slot indexes for each kind start at 0 per entry, while display numbers restart at 1 for
		// each group of the same kind.
		int paramIndex = 0;
		for (int i = 0; i < 12; i++) {
			bin.setInputLabel(paramIndex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(paramIndex, Resources.getString("common.Probe") + " " + (i + 1));
			paramIndex++;
		}
		paramIndex = 0;
		for (int i = 0; i < 4; i++) {
			bin.setOutputLabel(paramIndex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(paramIndex, Resources.getString("PhysicalViewCanvas.Relay") + (i + 1));
			paramIndex++;
		}
		boardTypes.addElement(bin);

		// Added with no slot labels or names set here, unlike its neighbours.
		bin = new BoardIoNames(24, 0x840, "S.IDS_DATAMILL", 12, 4, 0, 0);//12,4
		boardTypes.addElement(bin);

		// The trailing counts line up with the loops that follow: 23 inputs are 12 digital, 8
		// probe and 3 analog, and 14 outputs are 12 relay and 2 analog.
		bin = new BoardIoNames(11, 0x804, "S.IDS_PLANTCONTROLLER", 23, 14, 0, 0);
		int pindex = 0;
		int qindex = 0;
		int rindex = 0;
		// pindex keeps counting across groups while the printed number restarts, so on this board
		// input slot 12 is named "Probe 1" and slot 20 is "Analog 1".
		for (int i = 0; i < 12; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Digital") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 3; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_ANALOG_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Analog") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 12; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 2; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_ANALOG_OUT"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Analog") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);

		// Besides inputs and outputs, this entry fills param slots (8 universal) and status slots
		// (4 PWM) through their own counters rindex and sindex.
		bin = new BoardIoNames(31, 0xA00, "S.IDS_INTUITIVEV2CONTROLLER", 20, 12, 8, 4);
		pindex = 0;
		qindex = 0;
		rindex = 0;
		int sindex = 0;
		for (int i = 0; i < 12; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Digital") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 12; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		for (int i = 0; i < 4; i++) {
			bin.setStatusLabel(sindex, Resources.getString("S.IDS_IOTYPE_PWM"));
			bin.setStatusName(sindex, Resources.getString("S.IDS_PWM") + " " + (i + 1));
			sindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(15, 0x808, "S.IDS_INTUITIVECONTROLLER", 20, 12, 8, 0);
		pindex = 0;
		qindex = 0;
		rindex = 0;
		for (int i = 0; i < 12; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Digital") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 12; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(29, 0x900, "S.IDS_INTUITIVESTEPPER", 20, 11, 8, 0);
		pindex = 0;
		qindex = 0;
		rindex = 0;
		for (int i = 0; i < 12; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Digital") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 9; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 2; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_STEPPER"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Stepper") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(32, 0xC00, "S.IDS_INTUITIVESTEPPERV2", 20, 11, 8, 3);
		pindex = 0;
		qindex = 0;
		rindex = 0;
		sindex = 0;
		for (int i = 0; i < 12; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Digital") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 9; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 2; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_STEPPER"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Stepper") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}

		for (int i = 0; i < 8; i++) {
			bin.setStatusLabel(sindex, Resources.getString("S.IDS_IOTYPE_PWM"));
			bin.setStatusName(sindex, Resources.getString("S.IDS_PWM") + " " + (i + 1));
			sindex++;
		}

		boardTypes.addElement(bin);

		// The single relay output is named with no number appended.
		bin = new BoardIoNames(28, 0x880, "S.IDS_XLTOUCH", 0, 1, 0, 0);
		for (int i = 0; i < 1; i++) {
			bin.setOutputLabel(i, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(i, Resources.getString("PhysicalViewCanvas.Relay"));
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(16, 0x810, "S.IDS_MERCURY2", 6, 5, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(17, 0x810, "S.IDS_MERCURY2_3PROBES", 9, 5, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 9; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);

		// Six probes take input slots 0 to 5, and the voltage input takes slot 6; five relays take
		// output slots 0 to 4, and the voltage output takes slot 5.
		bin = new BoardIoNames(18, 0x810, "S.IDS_MERCURY2_10V_IO", 7, 6, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(pindex, Resources.getString("S.voltsInput") + " ");
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(qindex, Resources.getString("S.voltsOutput"));
		boardTypes.addElement(bin);

		// Here the voltage input sits in slot 6 and a further probe, named "Probe 7", follows it
		// in slot 7.
		bin = new BoardIoNames(19, 0x810, "S.IDS_MERCURY2_10VIN_PROBE", 8, 5, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(pindex, Resources.getString("S.voltsInput"));
		pindex++;
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
		bin.setInputName(pindex, Resources.getString("common.Probe") + " " + 7);
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(20, 0x810, "S.IDS_MERCURY2_10V_IN", 8, 5, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(pindex, Resources.getString("S.voltsInput") + " 1");
		pindex++;
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(pindex, Resources.getString("S.voltsInput") + " 2");
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(21, 0x810, "S.IDS_MERCURY2_420_IO", 7, 6, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_MA_IN"));
		bin.setInputName(pindex, Resources.getString("S.mAInput"));
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);
		// The entry was already added to the Vector above; because the Vector holds a reference,
		// this mA output in slot 5 still lands in the stored entry.
		bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		bin.setOutputName(qindex, Resources.getString("S.mAOutput"));

		bin = new BoardIoNames(22, 0x820, "S.IDS_MERCURY2_3PULSE", 9, 5, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 3; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PULSE"));
			bin.setInputName(pindex, Resources.getString("common.Pulse") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);
		bin = new BoardIoNames(23, 0x820, "S.IDS_MERCURY2_4PULSE", 10, 5, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 4; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PULSE"));
			bin.setInputName(pindex, Resources.getString("common.Pulse") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(25, 0x810, "S.IDS_MERCURY2_10V_OUT", 6, 7, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(qindex, Resources.getString("S.voltsOutput") + " " + 1);
		qindex++;
		bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(qindex, Resources.getString("S.voltsOutput") + " " + 2);
		boardTypes.addElement(bin);

		bin = new BoardIoNames(26, 0x810, "S.IDS_MERCURY2_420_OUT", 6, 7, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		bin.setOutputName(qindex, Resources.getString("S.mAOutput") + " " + 1);
		qindex++;
		bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		bin.setOutputName(qindex, Resources.getString("S.mAOutput") + " " + 2);
		boardTypes.addElement(bin);

		bin = new BoardIoNames(27, 0x810, "S.IDS_MERCURY2_420IN_PROBE", 8, 5, 0, 0);
		pindex = 0;
		qindex = 0;
		for (int i = 0; i < 6; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_MA_IN"));
		bin.setInputName(pindex, Resources.getString("S.mAInput"));
		pindex++;
		bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
		bin.setInputName(pindex, Resources.getString("common.Probe") + " " + 7);
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		boardTypes.addElement(bin);

		// Small expansion boards have fixed slot layouts, so their four, three or six slots are
		// written out explicitly instead of looped.
		bin = new BoardIoNames(3, 0x01, "S.IDS_4AO_BOARD", 0, 4, 0, 0);
		bin.setOutputLabel(0, Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		bin.setOutputName(0, Resources.getString("S.mAOutput") + " 1");
		bin.setOutputLabel(1, Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		bin.setOutputName(1, Resources.getString("S.mAOutput") + " 2");
		bin.setOutputLabel(2, Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		bin.setOutputName(2, Resources.getString("S.mAOutput") + " 3");
		bin.setOutputLabel(3, Resources.getString("S.IDS_IOTYPE_MA_OUT"));
		bin.setOutputName(3, Resources.getString("S.mAOutput") + " 4");
		boardTypes.addElement(bin);

		bin = new BoardIoNames(4, 0x01, "S.IDS_4AI_BOARD", 4, 0, 0, 0);
		bin.setInputLabel(0, Resources.getString("S.IDS_IOTYPE_MA_IN"));
		bin.setInputName(0, Resources.getString("S.mAInput") + " 1");
		bin.setInputLabel(1, Resources.getString("S.IDS_IOTYPE_MA_IN"));
		bin.setInputName(1, Resources.getString("S.mAInput") + " 2");
		bin.setInputLabel(2, Resources.getString("S.IDS_IOTYPE_MA_IN"));
		bin.setInputName(2, Resources.getString("S.mAInput") + " 3");
		bin.setInputLabel(3, Resources.getString("S.IDS_IOTYPE_MA_IN"));
		bin.setInputName(3, Resources.getString("S.mAInput") + " 4");
		boardTypes.addElement(bin);

		bin = new BoardIoNames(5, 0x01, "S.IDS_4VO_BOARD", 0, 4, 0, 0);
		bin.setOutputLabel(0, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(0, Resources.getString("S.voltsOutput") + " 1");
		bin.setOutputLabel(1, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(1, Resources.getString("S.voltsOutput") + " 2");
		bin.setOutputLabel(2, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(2, Resources.getString("S.voltsOutput") + " 3");
		bin.setOutputLabel(3, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(3, Resources.getString("S.voltsOutput") + " 4");
		boardTypes.addElement(bin);

		bin = new BoardIoNames(6, 0x01, "S.IDS_4VI_BOARD", 4, 0, 0, 0);
		bin.setInputLabel(0, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(0, Resources.getString("S.voltsInput") + " 1");
		bin.setInputLabel(1, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(1, Resources.getString("S.voltsInput") + " 2");
		bin.setInputLabel(2, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(2, Resources.getString("S.voltsInput") + " 3");
		bin.setInputLabel(3, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(3, Resources.getString("S.voltsInput") + " 4");
		boardTypes.addElement(bin);

		bin = new BoardIoNames(9, 0x01, "S.IDS_2IN_2OUT_VBOARD", 2, 2, 0, 0);
		bin.setInputLabel(0, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(0, Resources.getString("PhysicalViewCanvas.Input") + " 1");
		bin.setInputLabel(1, Resources.getString("S.IDS_IOTYPE_VIN"));
		bin.setInputName(1, Resources.getString("PhysicalViewCanvas.Input") + " 2");
		bin.setOutputLabel(0, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(0, Resources.getString("PhysicalViewCanvas.Output") + " 1");
		bin.setOutputLabel(1, Resources.getString("S.IDS_IOTYPE_VOUT"));
		bin.setOutputName(1, Resources.getString("PhysicalViewCanvas.Output") + " 2");
		boardTypes.addElement(bin);

		bin = new BoardIoNames(7, 0x01, "S.IDS_12PROBE_BOARD", 12, 0, 0, 0);
		for (int i = 0; i < 12; i++) {
			bin.setInputLabel(i, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(i, Resources.getString("common.Probe") + " " + (i + 1));
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(8, 0x01, "S.IDS_3RELAY_BOARD", 0, 3, 0, 0);
		bin.setOutputLabel(0, Resources.getString("S.IDS_IOTYPE_RELAY"));
		bin.setOutputName(0, Resources.getString("PhysicalViewCanvas.Relay") + " " + 1);
		bin.setOutputLabel(1, Resources.getString("S.IDS_IOTYPE_RELAY"));
		bin.setOutputName(1, Resources.getString("PhysicalViewCanvas.Relay") + " " + 2);
		bin.setOutputLabel(2, Resources.getString("S.IDS_IOTYPE_RELAY"));
		bin.setOutputName(2, Resources.getString("PhysicalViewCanvas.Relay") + " " + 3);
		boardTypes.addElement(bin);

		bin = new BoardIoNames(10, 0x01, "S.IDS_PLANTINPUT_BOARD", 6, 0, 0, 0);
		bin.setInputLabel(0, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
		bin.setInputName(0, Resources.getString("PhysicalViewCanvas.Input") + " " + 1);
		bin.setInputLabel(1, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
		bin.setInputName(1, Resources.getString("PhysicalViewCanvas.Input") + " " + 2);
		bin.setInputLabel(2, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
		bin.setInputName(2, Resources.getString("PhysicalViewCanvas.Input") + " " + 3);
		bin.setInputLabel(3, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
		bin.setInputName(3, Resources.getString("PhysicalViewCanvas.Input") + " " + 4);
		bin.setInputLabel(4, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
		bin.setInputName(4, Resources.getString("PhysicalViewCanvas.Input") + " " + 5);
		bin.setInputLabel(5, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
		bin.setInputName(5, Resources.getString("PhysicalViewCanvas.Input") + " " + 6);
		boardTypes.addElement(bin);

		// Expansion entries also fill eight universal param slots after their inputs and outputs.
		bin = new BoardIoNames(12, 0x04, "S.IDS_PLANTIOEXPANSION", 16, 12, 8, 0);
		pindex = 0;
		qindex = 0;
		rindex = 0;
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Input") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 12; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(13, 0x04, "S.IDS_PLANTSTEPPERIOEXPANSION", 16, 10, 8, 0);
		pindex = 0;
		qindex = 0;
		rindex = 0;
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
			bin.setInputName(pindex, Resources.getString("PhysicalViewCanvas.Input") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 4; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 6; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_STEPPER"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Stepper") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(14, 0x04, "S.IDS_PLANTPROBE48EXPANSION", 48, 0, 8, 0);
		pindex = 0;
		qindex = 0;
		rindex = 0;
		for (int i = 0; i < 48; i++) {
			bin.setInputLabel(pindex, Resources.getString("S.IDS_IOTYPE_PROBE"));
			bin.setInputName(pindex, Resources.getString("common.Probe") + " " + (i + 1));
			pindex++;
		}
		for (int i = 0; i < 8; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		boardTypes.addElement(bin);

		// This board's param slots use the universal-input label, while its names still read
		// "Universal n".
		bin = new BoardIoNames(30, 0x04, "S.IDS_PLANT_5RELAY_4ANAIN", 0, 5, 4, 0);
		qindex = 0;
		rindex = 0;
		for (int i = 0; i < 5; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 4; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		boardTypes.addElement(bin);

		bin = new BoardIoNames(33, 0x04, "S.IDS_PLANT_4RELAY_4UNIV", 0, 4, 4, 0);
		qindex = 0;
		rindex = 0;
		for (int i = 0; i < 4; i++) {
			bin.setOutputLabel(qindex, Resources.getString("S.IDS_IOTYPE_RELAY"));
			bin.setOutputName(qindex, Resources.getString("PhysicalViewCanvas.Relay") + " " + (i + 1));
			qindex++;
		}
		for (int i = 0; i < 4; i++) {
			bin.setParamLabel(rindex, Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
			bin.setParamName(rindex, Resources.getString("PhysicalViewCanvas.Universal") + " " + (i + 1));
			rindex++;
		}
		boardTypes.addElement(bin);

		temperatureUnit.equalsIgnoreCase("Deg. C");
		temperatureUnit.equalsIgnoreCase(Resources.getString("S.IDS_DEGF"));
	}

	/**
	 * Returns the URL set by init, or the resource default while cgiUrl is null, which is always
	 * the case in standalone mode.
	 */
	public static String getCgiUrl() {
		if (cgiUrl == null) {
			return Resources.getString("RDMGuiControlEditor.CGIURL");
		} else {
			return cgiUrl;
		}
	}

	/**
	 * Applet entry point. Every step sits in one try, so the first exception ends init and its
	 * trace is printed. The loading dialog is hidden and disposed in either case.
	 */
	@Override
	public void init() {
		try {
			instance = this;
			setLayout(new BorderLayout());
			// Read before anything else so that both loadBlockDefinitions calls below resolve the
			// same relative URL against the code base.
			blockListUrl = getParameter("blockList");
			String dialinStr;
			// The comparison is case-sensitive, so "TRUE" leaves dial-in mode off, and "dialURL"
			// is read only when the mode is on.
			if ((dialinStr = getParameter("dialin")) != null &&
					dialinStr.equals("true")) {
				dialInMode = true;
				dialUrl = getParameter("dialURL");
			}
			String datamill = getParameter("datamill");
			if (datamill != null &&
					datamill.equals("true")) {
				dataMillMode = true;
			} else dataMillMode = false;
			// A missing "url" parameter stores the resource default, so getCgiUrl returns a
			// non-null value for the rest of the applet's life.
			if ((cgiUrl = getParameter("url")) == null) {
				cgiUrl = Resources.getString("RDMGuiControlEditor.CGIURL");
			}

			loadingDialog = new LoadingDialog(Resources.getString("RDMGuiControlEditor.Loading1"));
			loadingDialog.setMessage("");
			loadingDialog.setResizable(false);
			// Places the dialog's corner 100 pixels left of and above the frame's centre: a frame
			// at (0,0) sized 1024 by 768 puts it at (412,284). getParentFrame must find an
			// enclosing JFrame here; if it finds none, the resulting exception ends init through
			// the outer catch.
			loadingDialog.setLocation(getParentFrame().getLocationOnScreen().x
					+ getParentFrame().getSize().width / 2 - 100, getParentFrame().getLocationOnScreen().y
					+ getParentFrame().getSize().height / 2 - 100);
			loadingDialog.setTitle(Resources.getString("RDMGuiControlEditor.Loading_Resources"));
			loadingDialog.setVisible(true);
			// Animates the loading title until stopThread is set below, after which the TDB
			// loading loop can set a title that stays.
			LoadingTitleAnimator bl = new LoadingTitleAnimator();

			int width = 1024;
			int height = 768;
			// Both values are parsed in one try, so a width that parses followed by a missing or
			// non-numeric height keeps the parsed width and leaves height at 768. A missing width
			// keeps both defaults, since parseInt(null) throws.
			try {
				width = Integer.parseInt(getParameter("width"));
				height = Integer.parseInt(getParameter("height"));
			} catch (Exception e) {
			}
			String colorStr;
			// Expects six hex digits in RRGGBB order: "336699" gives red 51, green 102 and blue
			// 153. A string shorter than six characters throws from substring, which ends init
			// through the outer catch.
			if ((colorStr = getParameter("backgroundParam")) != null) {
				int r = Integer.decode("0x" + colorStr.substring(0, 2)).intValue();
				int g = Integer.decode("0x" + colorStr.substring(2, 4)).intValue();
				int b = Integer.decode("0x" + colorStr.substring(4, 6)).intValue();
				Resources.backgroundColor = new java.awt.Color(r, g, b);

			}

			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.generating_tooltip"));
			// The constructor already built the catalog; this rebuild clears and refills it.
			initBoardTypes();
			// At this point no document tab exists and drawingPane is still null, so the category
			// menu built inside this call filters nothing.
			loadBlockDefinitions(blockListUrl);
			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.creating_canvas"));
			// The page's program gets a document tab as in standalone mode; the tab makes the
			// drawing pane and its document, and reads the controller's boards (?PlcIO).
			String filename = getParameter(Resources.getString("RDMGuiControlEditor.filename1"));
			// addDocumentTab adds into mainTabs and reads its tab count, so the tab pane must
			// exist before the call.
			mainTabs = new JTabbedPane();
			mainTabs.setUI(new MainTabUI());
			mainTabs.addChangeListener(new MainTabChangeListener());
			addDocumentTab(filename != null ? filename : Resources.getString("drawingPane.untitledtdb"));
			// currentDocument is assigned only inside addDocumentTab (through selectTab and
			// showFileManager), so its mode and page options can be set only afterwards.
			currentDocument.mode = Resources.getString("S.IDS_PROGRAM_MODE");
			currentDocument.passwordInfo = new PageOptions();
			add(mainTabs);
			// The page's drawing area takes the size from the width and height parameters, or 1024
			// by 768 by default.
			drawingPane.setBounds(0, 0, width, height);
			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.reading_applet_params"));

			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.program_index"));
			String program;
			// The program parameter must be a decimal integer; any other text makes parseInt throw
			// and ends init. The value becomes both the pane's hoverIndex and the document's
			// programNumber.
			if ((program = getParameter(Resources.getString("RDMGuiControlEditor.program"))) != null) {
				int index = Integer.parseInt(program);
				DrawingPane p = drawingPane;
				p.hoverIndex = index;
				currentDocument.programNumber = index;
			}
			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.filename"));
			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.running_status"));
			String running;
			if ((running = getParameter(Resources.getString("RDMGuiControlEditor.running"))) != null) {
				if (running.equalsIgnoreCase("true")) {
					// the running state is read but not applied to the editor
				}
			}

			loadingDialog.setMessage("");

			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.loading_blocks"));

			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.Downloading_JAR"));
			// Runs again now that a document with a mode and board exists, so categoryMenu and
			// hitCountMenu are rebuilt with that document's filter mask.
			loadBlockDefinitions(blockListUrl);
			add(new MenuPanel(), BorderLayout.PAGE_START);
			viewPanel = new ValuePollingThread();

			loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.killing_thread"));
			// Stops the title animation before the loop below sets a fixed title.
			bl.stopThread = true;

			if (filename != null) {
				loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.loading_TDB"));

				loadingDialog.setMessage(Resources.getString("RDMGuiControlEditor.Downloading_file"));
				// Sets the title and waits in 200 ms steps until it reads back unchanged, so
				// loading continues only once no other update has overwritten it after a set.
				while (!loadingDialog.getTitle().equals(Resources.getString("RDMGuiControlEditor.Loading_TDB"))) {
					loadingDialog.setTitle(Resources.getString("RDMGuiControlEditor.Loading_TDB"));
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}

				UrlEncoder ue = new UrlEncoder();
				// Builds a relative request such as cgiUrl followed by "?PlcUpload&filename=" and
				// the escaped name. new URL(getCodeBase(), urlStr) resolves a relative cgiUrl
				// against the applet's code base and keeps an absolute one as it is.
				String urlStr = cgiUrl + "?PlcUpload&filename=" + ue.escape(filename);
				if (dialInMode) {

					// Applied after the query is appended, so the dial-in rewrite receives the
					// complete upload URL.
					urlStr = Resources.toDialUrl(urlStr);

				}
				// A program not yet saved on the controller (no such file) leaves the page empty.
				try {
					currentDocument.openFile(filename, new URL(getCodeBase(), urlStr).openStream());
				} catch (java.io.FileNotFoundException e) {
				}

			}

			// Reached only when every step succeeded; the catch below hides the dialog on failure
			// as well.
			loadingDialog.setVisible(false);
			loadingDialog.dispose();
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.setVisible(false);
			loadingDialog.dispose();
		}
	}

	/**
	 * Builds the board catalog at construction so board lookups work before init. startApplication
	 * creates the resource bundle before constructing this object, and any failure here is only
	 * printed.
	 */
	public RDMControlEditor() {
		try {
			initBoardTypes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * In applet mode, walks getParent from instance until it reaches a JFrame, returning null if
	 * the chain ends first; in standalone mode, returns frame, which is null until
	 * startApplication creates it.
	 */
	public static JFrame getParentFrame() {
		Container e;
		if (!standaloneMode) {
			e = instance.getParent();
			while (!(e instanceof JFrame) && e != null) {
				e = e.getParent();
			}
			return (JFrame) e;

		} else {
			return frame;
		}
	}

	/**
	 * Model of the selected file, set only by updateCurrentDocument from the DataPanel in the
	 * selected tab.
	 */
	private static PageModel currentDocument;

	public static PageModel getCurrentDocument() {
		return currentDocument;
	}

	/**
	 * Reads component 1 of the selected main tab's panel, so it may run only after showFileManager
	 * has added the DataPanel there; a panel holding only its block tabs makes getComponent(1)
	 * throw.
	 */
	public static void updateCurrentDocument() {
		JPanel tabPanel = (JPanel) mainTabs.getComponentAt(mainTabs.getSelectedIndex());
		DataPanel blockPane1 = (DataPanel) tabPanel.getComponent(1);
		currentDocument = blockPane1.dataModel;

	}

	/**
	 * Uses selectedTabIndex rather than mainTabs' selection, and returns the panel's component 0,
	 * which addDocumentTab always places there.
	 */
	public static JTabbedPane getCurrentBlockTabs() {
		JPanel tabPanel = (JPanel) mainTabs.getComponentAt(selectedTabIndex);
		JTabbedPane pane = (JTabbedPane) tabPanel.getComponent(0);
		return pane;
	}

	/**
	 * Acts only in standalone mode once both frame and drawingPane exist. Titles read as the path,
	 * then the mode in parentheses, then the application name, and carry a loading suffix while
	 * starting is true.
	 */
	public static void updateFrameTitle() {
		String modeName = "";
		if (standaloneMode && frame != null && drawingPane != null) {
			if (!RDMControlEditor.currentDocument.filePath.endsWith(".tdb"))
				RDMControlEditor.currentDocument.filePath.endsWith(".btdb");
			if (!RDMControlEditor.currentDocument.filePath.endsWith(".blk"))
				RDMControlEditor.currentDocument.filePath.endsWith(".BLK");
			String name = RDMControlEditor.currentDocument.filePath;
			String mode = RDMControlEditor.currentDocument.mode;

			modeName = (mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
					? Resources.getString("RDMGuiControlEditor.Custommode")
					: Resources.getString("RDMGuiControlEditor.Programmode");

			if (name != null) {
				// The suffix text must match exactly the string startApplication removes with
				// replace, or the title keeps it after startup.
				if (starting) {
					frame.setTitle(name + " (" + modeName + ") " + Resources.getString("RDMGuiControlEditor.RDM_Data_Builder") + "                   Loading Application, Please Wait....");
				} else {
					frame.setTitle(name + " (" + modeName + ") " + Resources.getString("RDMGuiControlEditor.RDM_Data_Builder"));
				}
			} else {
				if (mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
					frame.setTitle(Resources.getString("drawingPane.untitledblk") + " (" + modeName + ")" + Resources.getString("RDMGuiControlEditor.RDM_Data_Builder"));
				else
					frame.setTitle(Resources.getString("drawingPane.untitledblk") + " (" + modeName + ")" + Resources.getString("RDMGuiControlEditor.RDM_Data_Builder"));
			}
		}
	}

	/**
	 * In standalone mode, reports the frame's size, or 800 by 600 while the frame does not yet
	 * exist, as during construction in startApplication.
	 */
	@Override
	public Dimension getSize() {
		if (!standaloneMode) {
			return super.getSize();
		} else {
			if (frame != null) {
				return frame.getSize();
			} else {
				return new Dimension(800, 600);
			}
		}
	}

	/**
	 * In standalone mode, delegates to frame, so frame must already exist when this is called.
	 */
	@Override
	public Point getLocationOnScreen() {
		if (standaloneMode)
			return frame.getLocationOnScreen();
		else
			return super.getLocationOnScreen();
	}

	/**
	 * Counts every entry in the "custom" directory under the working directory, whatever its
	 * suffix; returns 0 in applet mode or when the directory is missing.
	 */
	static public int countCustomBlockFiles() {
		File f;
		String[] files;
		int ret = 0;
		if (standaloneMode) {
			if ((f = new File("custom")).exists()) {
				files = f.list();
				ret = files.length;
			}

		}
		return ret;
	}

	/**
	 * Standalone only. It decodes and parses each custom block file in the "custom" directory,
	 * then builds the custom menu. It reads drawingPane and currentDocument through
	 * loadCustomBlock, so startApplication calls it only after the first document tab exists. A
	 * missing directory is created, and no menu is built then.
	 */
	static public void loadCustomBlocks() {
		if (standaloneMode) {
			File f;
			String[] files;
			if ((f = new File("custom")).exists()) {
				files = f.list();
				for (int i = 0; i < files.length; i++) {
					String filename = files[i];
					// Only names ending with the resource-defined block suffix are read; other
					// files in the directory are ignored.
					if (filename.endsWith(Resources.getString("drawingPane.blk"))) {
						try {
							File file = new File(f.getAbsolutePath() + File.separator + filename);
							InputStream in = new FileInputStream(file);

							// decodeStream reads the whole file into memory, so the file stream
							// can be closed right after. A failure in any one file is swallowed
							// and the loop moves on to the next.
							InputStream ins = decodeStream(in);
							in.close();
							Document d = Parser.parse(ins);
							Element e = d.getRoot();
							loadCustomBlock(e);
						} catch (Exception exc) {
						}
					}
				}
				// Runs once after all files have been tried, so the menu lists every block that
				// loaded.
				addCustomBlocksMenu();
			} else {
				f.mkdir();
			}
		}
	}

	/**
	 * Returns without changes when the root has no customBlockName child. Each non-empty name
	 * builds a separate CustomBlock from the same root element, so two names give two block
	 * objects.
	 */
	static private void loadCustomBlock(Element e) {
		Enumeration names;
		if (!(names = e.elements("customBlockName")).hasMoreElements())
			return;

		while (names.hasMoreElements()) {
			Element ne = (Element) names.nextElement();
			String name;
			if ((name = ne.getContents()) != null &&
					name.length() > 0) {
				customBlockNames.put(name, name);
				// The new block is tied to the current pane's file and page and to the current
				// document's path, so which tab is active at load time decides these values.
				CustomBlock block = new CustomBlock(e);
				block.imageObserver = drawingPane;
				((Block) block).pageName = drawingPane.filePath;
				block.pageIndex = drawingPane.pageIndex;
				block.pageTitle = currentDocument.filePath;
				// Keyed by the block's blockName, which may differ from the name text registered
				// above.
				customBlocks.put(block.blockName, block);
			}
		}
	}

	/**
	 * Reads the block list (a local file in standalone mode, a code-base URL otherwise) and
	 * registers a factory for each block element. It fills blockClassByName and blockClassById,
	 * then rebuilds categoryMenu and hitCountMenu. A missing or unparsable list is swallowed and
	 * leaves maps and menus unchanged.
	 */
	private void loadBlockDefinitions(String url) {
		Element root;
		try {
			InputStream in;
			if (standaloneMode) {
				in = new FileInputStream(Resources.getString("RDMGuiControlEditor.ControlEditorBlocks_xmlFile"));

			} else {
				URL u = new URL(getCodeBase(), url);
				URLConnection cn = u.openConnection();

				in = cn.getInputStream();
			}
			Document doc;
			try {
				// The stream is closed in finally, so a parse error still releases it before the
				// outer catch swallows the error.
				doc = Parser.parse(in);
			} finally {
				in.close();
			}
			root = doc.getRoot();

			Enumeration blocks = root.elements("block");
			while (blocks.hasMoreElements()) {
				Element block = (Element) blocks.nextElement();
				try {
					String className = null;
					String imageFile = null;
					String iconFile = null;
					if (block.hasAttribute("class")) {
						className = block.getAttribute("class").getValue();
					}
					if (block.hasAttribute("image")) {
						imageFile = block.getAttribute("image").getValue();
					}
					if (block.hasAttribute("icon")) {
						iconFile = block.getAttribute("icon").getValue();
					}
					// A block element is skipped unless it has all three attributes: class, image
					// and icon.
					if (className != null &&
							imageFile != null &&
							iconFile != null) {

						new MediaTracker(this);

						// Paths are class-relative resources. A missing one yields a null stream,
						// ImageIO.read(null) throws, and the inner catch skips only that block.
						InputStream img = this.getClass().getResourceAsStream(imageFile);

						InputStream icon = this.getClass().getResourceAsStream(iconFile);

						BufferedImage blockImage;
						BufferedImage blockIcon;
						try {
							blockImage = ImageIO.read(img);
							blockIcon = ImageIO.read(icon);
						} finally {
							if (img != null)
								img.close();
							if (icon != null)
								icon.close();
						}
						// Creating the factory registers it in BlockFactory.creators under
						// className, which the next line reads back and casts to BlockFactory2.
						BlockFactory.createWithImages(className, blockImage, blockIcon);
						BlockFactory2 bd =
								(BlockFactory2) BlockFactory.creators.get(className);
						String name2 = bd.getName2();
						name2 = name2.trim();
						int kind = bd.getKind();
						blockClassByName.put(name2, className);
						blockClassById.put(kind, className);
					}
				} catch (Exception exc) {
				}
				// Both menus are rebuilt after every block element, so the last rebuild sees all
				// factories registered; a list with no block elements never rebuilds them.
				categoryMenu = buildCategoryMenu();
				hitCountMenu = buildHitCountMenu();

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds a popup with one untitled submenu per myhitcountblock element. Each item with a count
	 * attribute whose text names a registered factory becomes a menu item holding three child
	 * labels: icon path, count and the newhide text or a blank. Errors are printed, and whatever
	 * was built so far is returned.
	 */
	public static JPopupMenu buildHitCountMenu() {
		String imgPath = null;

		JPopupMenu rootMenu = new JPopupMenu();
		rootMenu.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Document hitcountDoucment;
		try {
			InputStream in = null;
			if (standaloneMode) {
				in = new FileInputStream(Resources.getString("MenuPanel.selectedBlockFilename"));
			}
			try {
				hitcountDoucment = Parser.parse(in);
			} finally {
				if (in != null)
					in.close();
			}

			Element root = hitcountDoucment.getRoot();

			Enumeration hitcount = root.elements("myhitcountblock");
			while (hitcount.hasMoreElements()) {
				Element myHitCount = (Element) hitcount.nextElement();

				JMenu hitCountSubMenu = new JMenu();

				Enumeration items = myHitCount.elements("item");

				while (items.hasMoreElements()) {

					Element item = (Element) items.nextElement();
					// imgPath lives outside both loops, so an item without an icon attribute
					// reuses the last icon path seen.
					if (item.hasAttribute("icon")) {
						imgPath = item.getAttribute("icon").getValue();
					}
					JLabel newHide = null;
					if (item.hasAttribute("newhide")) {
						newHide = new JLabel(item.getAttribute("newhide").getValue());

					} else {
						newHide = new JLabel(" ");
					}

					// Items without a count, or whose class has no registered factory, add no menu
					// item.
					if (item.hasAttribute("count")) {
						String count = item.getAttribute("count").getValue();
						String blockClassName = item.getContents();

						BlockFactory2 bd = (BlockFactory2) BlockFactory.creators.get(blockClassName);
						if (bd != null) {
							String name = bd.getName2();
							JMenuItem mi = new JMenuItem(name);
							JLabel img = new JLabel(imgPath);
							JLabel title = new JLabel(count);
							mi.add(img, 0);
							mi.add(title, 1);
							mi.add(newHide, 2);
							hitCountSubMenu.add(mi);
						}
					}
					rootMenu.add(hitCountSubMenu);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootMenu;

	}

	/**
	 * Like buildHitCountMenu but without the count label. An item whose class has no registered
	 * factory still appears, labelled with the raw class name from the element text.
	 */
	public static JPopupMenu buildMyBlockMenu() {
		String imgPath = null;

		JPopupMenu rootMenu = new JPopupMenu();
		rootMenu.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Document myblockDoucment;
		try {
			InputStream in = null;
			if (standaloneMode) {
				in = new FileInputStream(Resources.getString("MenuPanel.selectedBlockFilename"));
			}
			myblockDoucment = Parser.parse(in);

			Element root = myblockDoucment.getRoot();

			Enumeration blocks = root.elements("myblock");
			while (blocks.hasMoreElements()) {
				Element myBlock = (Element) blocks.nextElement();

				JMenu subMenu = new JMenu();

				Enumeration items = myBlock.elements("item");

				while (items.hasMoreElements()) {

					Element item = (Element) items.nextElement();
					if (item.hasAttribute("icon")) {
						imgPath = item.getAttribute("icon").getValue();
					}
					JLabel newHide = null;
					if (item.hasAttribute("newhide")) {
						newHide = new JLabel(item.getAttribute("newhide").getValue());

					} else {
						newHide = new JLabel(" ");
					}

					// The element's text content is taken as the block class name and used as the
					// key into BlockFactory.creators.
					String blockClassName = item.getContents();

					BlockFactory2 bd = (BlockFactory2) BlockFactory.creators.get(blockClassName);
					if (bd != null) {
						String name = bd.getName2();
						JMenuItem mi = new JMenuItem(name);
						JLabel img = new JLabel(imgPath);

						mi.add(img, 0);
						mi.add(newHide, 1);
						subMenu.add(mi);
					} else {
						JMenuItem mi = new JMenuItem(blockClassName);
						JLabel img = new JLabel(imgPath);

						mi.add(img, 0);
						mi.add(newHide, 1);
						subMenu.add(mi);
					}
				}
				rootMenu.add(subMenu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootMenu;

	}

	/**
	 * Builds the block category popup from the block list's menu and category elements, hiding any
	 * category or item whose flags share a bit with hideTest. Unregistered classes are dropped,
	 * and "SEPARATOR" entries become plain items with that text. Errors are printed, and the
	 * partial menu is returned.
	 */
	private static JPopupMenu buildCategoryMenu() {
		Document document;
		InputStream in;
		String imgPath = null;
		int hideTest = 0;
		if (drawingPane != null) {
			// The mode bit 0x2000 or 0x1000 is the same bit parseFilterFlags sets for "custom" or
			// "prog", so a category flagged "prog" is hidden in program mode.
			if (RDMControlEditor.currentDocument.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
				hideTest = 0x2000;
			} else {
				hideTest = 0x1000;
			}

			int boardType;
			// Only board slot 0 decides the board bit; ids with no branch here add none. For
			// example board 16 gives 0x1000 | 0x10, so a category with newhide "merc2" (0x10) is
			// left out, while on board 11 (0x1004) it shows.
			if ((boardType = RDMControlEditor.currentDocument.getBoardType(0)) == 2) {
				hideTest |= 0x02;
			} else if (boardType == 24) {
				hideTest |= 0x40;
			} else if (boardType == 16 || boardType == 17 || boardType == 18 || boardType == 19 || boardType == 20 || boardType == 21) {
				hideTest |= 0x10;
			} else if (boardType == 22 || boardType == 23) {
				hideTest |= 0x20;
			} else if (boardType == 1) {
				hideTest |= 0x01;
			} else if (boardType == 11) {
				hideTest |= 0x04;
			} else if (boardType == 15) {
				hideTest |= 0x08;
			} else if (boardType == 29) {
				hideTest |= 0x100;
			} else if (boardType == 32) {
				hideTest |= 0x400;
			} else if (boardType == 31) {
				hideTest |= 0x200;
			} else if (boardType == 28) {
				hideTest |= 0x80;
			}
		}
		JPopupMenu rootMenu = new JPopupMenu();
		rootMenu.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		JLabel newHide = null;
		try {
			if (standaloneMode) {
				in = new FileInputStream(Resources.getString("RDMGuiControlEditor.ControlEditorBlocks_xmlFile"));
			} else {
				// In applet mode, this rereads the same list URL as loadBlockDefinitions, so
				// instance and blockListUrl must already be set.
				URL u = new URL(instance.getCodeBase(), blockListUrl);

				URLConnection cn = u.openConnection();

				in = cn.getInputStream();
			}
			try {
				document = Parser.parse(in);
			} finally {
				in.close();
			}

			Element root = document.getRoot();

			Enumeration menus = root.elements("menu");
			while (menus.hasMoreElements()) {
				Element menu = (Element) menus.nextElement();

				Enumeration categories = menu.elements("category");
				while (categories.hasMoreElements()) {
					Element category = (Element) categories.nextElement();
					int hide = 0;
					// newhide wins when both attributes exist; hide is parsed as a decimal
					// integer, so a non-numeric value throws and ends the whole menu build.
					if (category.hasAttribute("newhide")) {
						hide = parseFilterFlags(category.getAttribute("newhide").getValue());
					} else if (category.hasAttribute("hide")) {
						hide = Integer.parseInt(category.getAttribute("hide").getValue());
					}
					String nameStr = "";
					if (category.hasAttribute("name")) {
						nameStr = category.getAttribute("name").getValue();
					}
					// A category with no flags has hide 0 and always passes; while drawingPane is
					// null, hideTest is 0 and everything passes.
					if ((hide & hideTest) == 0) {
						JMenu categoryMenu = new JMenu(nameStr);
						categoryMenu.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
						Enumeration items = category.elements("item");
						while (items.hasMoreElements()) {
							Element item = (Element) items.nextElement();
							hide = 0;
							// An item with only a hide attribute gets no new label, so newHide
							// still refers to the label made for an earlier item.
							if (item.hasAttribute("newhide")) {
								hide = parseFilterFlags(item.getAttribute("newhide").getValue());
								newHide = new JLabel(item.getAttribute("newhide").getValue());

							} else if (item.hasAttribute("hide")) {
								hide = Integer.parseInt(item.getAttribute("hide").getValue());
							} else {
								newHide = new JLabel(" ");
							}
							if (item.hasAttribute("icon")) {
								imgPath = item.getAttribute("icon").getValue();
							}
							if ((hide & hideTest) == 0) {
								String blockClassName = item.getContents();
								// Separators bypass the factory lookup and get the same icon and
								// label children as block items.
								if (blockClassName.equals("SEPARATOR")) {
									JMenuItem mi = new JMenuItem("SEPARATOR");
									JLabel img = new JLabel(imgPath);

									mi.add(img, 0);
									mi.add(newHide, 1);
									categoryMenu.add(mi);
									continue;
								}
								BlockFactory2 bd =
										(BlockFactory2) BlockFactory.creators.get(blockClassName);
								if (bd != null) {
									String name = bd.getName2();
									JMenuItem mi = new JMenuItem(name);
									JLabel img = new JLabel(imgPath);

									mi.add(img, 0);
									mi.add(newHide, 1);
									categoryMenu.add(mi);
								}
							}
						}
						rootMenu.add(categoryMenu);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootMenu;
	}

	/**
	 * index is the board slot passed to the document's getBoardType; an id missing from the
	 * catalog yields the unknown entry's title.
	 */
	public static String getBoardTypeName(int index) {

		return getBoardTypeById(currentDocument.getBoardType(index)).title;
	}

	/**
	 * Builds the same mode-and-board mask as buildCategoryMenu and returns true when the flags
	 * parsed from newHide share no bit with it; newHide must not be null. With "all" (0x1FF) on
	 * board 1 in program mode, the mask is 0x1001, the AND is 0x001, and the block is refused.
	 */
	public static boolean isBlockAllowed(String newHide) {

		int hideTest = 0;
		if (drawingPane != null) {
			if (RDMControlEditor.currentDocument.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
				hideTest = 0x2000;
			} else {
				hideTest = 0x1000;
			}

			int boardType;
			if ((boardType = RDMControlEditor.currentDocument.getBoardType(0)) == 2) {
				hideTest |= 0x02;
			} else if (boardType == 24) {
				hideTest |= 0x40;
			} else if (boardType == 16 || boardType == 17 || boardType == 18 || boardType == 19 || boardType == 20 || boardType == 21 || boardType == 25 || boardType == 26 || boardType == 27) {
				hideTest |= 0x10;
			} else if (boardType == 22 || boardType == 23) {
				hideTest |= 0x20;
			} else if (boardType == 1) {
				hideTest |= 0x01;
			} else if (boardType == 11) {
				hideTest |= 0x04;
			} else if (boardType == 15) {
				hideTest |= 0x08;
			} else if (boardType == 29) {
				hideTest |= 0x100;
			} else if (boardType == 28) {
				hideTest |= 0x80;
			}
		}
		// With drawingPane null, hideTest is 0, so every block is allowed.
		int pendingFlags = parseFilterFlags(newHide);
		return ((pendingFlags & hideTest) == 0);

	}

	/**
	 * Matches substrings rather than separate words, so each token found anywhere ORs its bit in:
	 * "merc2,prog" gives 0x10 | 0x1000 = 0x1010. An empty string gives 0.
	 */
	private static int parseFilterFlags(String uncheckedFilter) {
		int hide = 0;
		// "all" is tested first and assigns instead of ORing, so later tokens still add to it. It
		// covers bits 0x001 to 0x100 but not 0x200, 0x400, 0x800 or the mode bits.
		if (uncheckedFilter.indexOf("all") >= 0)
			hide = 0x1FF;
		if (uncheckedFilter.indexOf("dm") >= 0)
			hide |= 0x01;
		if (uncheckedFilter.indexOf("dd") >= 0)
			hide |= 0x02;
		if (uncheckedFilter.indexOf("plant") >= 0)
			hide |= 0x04;
		if (uncheckedFilter.indexOf("intuit") >= 0)
			hide |= 0x08;
		if (uncheckedFilter.indexOf("intv2") >= 0)
			hide |= 0x200;
		if (uncheckedFilter.indexOf("stepper") >= 0)
			hide |= 0x100;
		// "stepperv2" also contains "stepper", so it yields 0x100 | 0x400 = 0x500.
		if (uncheckedFilter.indexOf("stepperv2") >= 0)
			hide |= 0x400;
		if (uncheckedFilter.indexOf("xltouch") >= 0)
			hide |= 0x80;
		if (uncheckedFilter.indexOf("merc2") >= 0)
			hide |= 0x10;
		if (uncheckedFilter.indexOf("m2pulse") >= 0)
			hide |= 0x20;
		if (uncheckedFilter.indexOf("mill") >= 0)
			hide |= 0x40;
		if (uncheckedFilter.indexOf("host") >= 0)
			hide |= 0x800;
		if (uncheckedFilter.indexOf("prog") >= 0)
			hide |= 0x1000;
		if (uncheckedFilter.indexOf("custom") >= 0)
			hide |= 0x2000;

		return hide;
	}

	/**
	 * One tab per open file. Each tab's panel holds block page tabs at component 0 and, after
	 * showFileManager, a DataPanel at component 1.
	 */
	static public JTabbedPane mainTabs;
	/**
	 * Holds the panel most recently created by addDocumentTab; other methods use local variables
	 * of the same name.
	 */
	private static JPanel tabPanel;
	public static int tabWidth = 0;
	public static int tabHeight = 0;
	public static int iconSize = 0;
	public static int gridX = 0;
	public static int gridY = 0;
	public static int borderWidth = 0;
	public static int menuIndex = 0;
	public static int menuCount = 0;

	/**
	 * Each call of addCustomBlocksMenu appends one more "Custom" submenu here; nothing shown
	 * removes earlier ones.
	 */
	private static JPopupMenu customMenu = new JPopupMenu();

	/**
	 * Lists custom block names sorted case-insensitively, as one "Custom" submenu of plain items.
	 * Adds nothing when no custom blocks are loaded.
	 */
	private static void addCustomBlocksMenu() {
		Enumeration names = RDMControlEditor.customBlocks.keys();
		boolean sorted = false;
		Vector nameList = new Vector();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			nameList.addElement(name);
		}
		// Bubble sort that repeats passes until one makes no swap: ["b","A","c"] becomes
		// ["A","b","c"]. Only a strictly greater pair is swapped, so names equal ignoring case
		// keep their order.
		while (!sorted) {
			sorted = true;
			for (int i = 0; i < nameList.size() - 1; i++) {
				String name1 = (String) nameList.elementAt(i);
				String name2 = (String) nameList.elementAt(i + 1);
				if (name1.toLowerCase().compareTo(name2.toLowerCase()) > 0) {
					String swap = name1;
					nameList.setElementAt(name2, i);
					nameList.setElementAt(swap, i + 1);
					sorted = false;
				}
			}
		}
		if (nameList.size() > 0) {
			JMenu jm = new JMenu(Resources.getString("MenuPanel.Custom"));
			for (int i = 0; i < nameList.size(); i++) {
				String name = (String) nameList.elementAt(i);
				JMenuItem mi = new JMenuItem(name);
				jm.add(mi);
			}
			customMenu.add(jm);
		}
	}

	/**
	 * Skips a header, reads the rest of the stream into memory, and returns it decrypted with
	 * Resources.getKey. On any exception the trace is printed and null is returned, which makes
	 * the caller's parse fail.
	 */
	private static ByteArrayInputStream decodeStream(InputStream ins) {
		try {
			int filesize = 10000000;
			byte[] bytes2 = new byte[filesize];
			int read = 0;
			byte[] bytes = new byte[1];
			// The header is one byte, or three bytes when the first byte is 1; a first byte other
			// than 1 is still consumed and is not part of the decrypted data.
			if ((read = ins.read(bytes)) > 0) {
				if (bytes[0] == 1) { // if the first byte is a one we will read in 2 excess bytes
					ins.read(new byte[1]);
					ins.read(new byte[1]);
				}
			}

			read = 0;
			int j = 0;
			int max = 0;
			// Copies 512-byte chunks into a fixed 10,000,000-byte buffer until read returns -1. A
			// 1,300-byte body arrives as 512, 512 and 276 bytes, so read ends at 1300. A larger
			// body throws inside the copy and ends in the null return.
			while (j >= 0) {
				byte[] bytes1 = new byte[512];
				if ((j = ins.read(bytes1)) >= 0) {
					for (int i = 0; i < j; i++) {
						bytes2[max + i] = bytes1[i];

					}
					max += j;
					read += j;
				}

			}
			// Trims the buffer to the exact length read, so the decrypt input and output both have
			// read bytes.
			byte[] bytes1 = new byte[read];
			for (int i = 0; i < read; i++) {
				bytes1[i] = bytes2[i];
			}
			byte[] decoded = new byte[read];
			Resources.decrypt(Resources.getKey(), bytes1, decoded);
			Resources.getString("S.IDS_CANCEL");
			ByteArrayInputStream ret = new ByteArrayInputStream(decoded);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Standalone entry. args must hold a language and a locale code at positions 0 and 1. The
	 * order matters: properties and resource bundle are loaded before the editor is constructed,
	 * the frame is shown before blocks load, and the first document tab exists before custom
	 * blocks load and the menu panel is added.
	 */
	static void startApplication(String[] args, LanguageDialog dialogue) {
		standaloneMode = true;
		language = args[0];
		localeCode = args[1];
		// Saves the chosen language and locale into the properties file so they persist; any
		// failure to read or write it is ignored.
		try {
			Properties props1 = Resources.loadProperties("resources/RDMGuiControlEditorProperties.properties");
			props1.setProperty("TDB_LANG", language);
			props1.setProperty("TDB_LOCALE", localeCode);
			FileOutputStream fout = new FileOutputStream("resources/RDMGuiControlEditorProperties.properties");
			props1.store(fout, "TDB Language keys");
			fout.close();
		} catch (Exception ef) {
		}

		dialogue.dispose();
		// Window width and height fall back to 800 by 600 and set only mainTabs' preferred size.
		Properties props = Resources.loadProperties();
		ipAddress = props.getProperty("IpAddress", ipAddress);
		String xStr;
		int x;
		if ((xStr = (String) props.get("WindowX")) != null) {
			x = Integer.parseInt(xStr);
		}
		String yStr;
		int y;
		if ((yStr = (String) props.get("WindowY")) != null) {
			y = Integer.parseInt(yStr);
		}
		String widthStr;
		int width;
		if ((widthStr = (String) props.get("WindowWidth")) != null) {
			width = Integer.parseInt(widthStr);
		} else {
			width = 800;
		}
		String heightStr;
		int height;
		if ((heightStr = (String) props.get("WindowHeight")) != null) {
			height = Integer.parseInt(heightStr);
		} else {
			height = 600;
		}
		// createResourceBundle reassigns properties from the static file unless the bundle is
		// missing.
		properties = Resources.loadProperties("resources/RDMGuiControlEditorProperties.properties");
		// Language is lowercased and country uppercased, so "EN" and "us" make Locale("en", "US").
		resourceBundle = createResourceBundle(language.toLowerCase(), localeCode.toUpperCase());
		instance = new RDMControlEditor();
		RDMControlFrame.setDefaultLookAndFeelDecorated(false);
		frame = new RDMControlFrame();
		frame.pack();
		frame.validate();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.setLocation(0, 0);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Rectangle screenSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

		// The frame is sized to the usable screen area and then maximized, so the stored window
		// values do not decide its size.
		frame.setSize(new Dimension((int) (screenSize.width), (int) (screenSize.height)));
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setVisible(true);

		// blockListUrl is null here, which is harmless because standalone loading reads the local
		// block file instead.
		instance.loadBlockDefinitions(blockListUrl);

		mainTabs = new JTabbedPane();
		mainTabs.setUI(new MainTabUI());
		mainTabs.setPreferredSize(new Dimension(width, height));

		mainTabs.addChangeListener(new MainTabChangeListener());
		// loadingProject is true only while the chosen file is opened, and the loading suffix is
		// removed from the title afterwards.
		if (dialogue.pendingFile != null) {
			loadingProject = true;
			addDocumentTab(dialogue.pendingFile);
			currentDocument.openFile(dialogue.pendingFile);
			frame.setTitle(frame.getTitle().replace("Loading Application, Please Wait....", ""));
			loadingProject = false;
		} else {

			// Without a pending file, the editor starts on an untitled program document with fresh
			// page options.
			addDocumentTab(Resources.getString("drawingPane.untitledtdb"));
			currentDocument.mode = Resources.getString("S.IDS_PROGRAM_MODE");
			currentDocument.passwordInfo = new PageOptions();
		}

		frame.add(mainTabs);
		frame.doLayout();
		// Needs currentDocument and drawingPane from the tab just added, since loadCustomBlock
		// copies its page values into each block.
		loadCustomBlocks();


		MenuPanel menu = new MenuPanel();
		frame.add(menu, BorderLayout.PAGE_START);
		viewPanel = new ValuePollingThread();
		frame.setTitle(frame.getTitle().replace("Loading Application, Please Wait....", ""));
		// From now on updateFrameTitle writes titles without the loading suffix.
		starting = false;


	}

	/**
	 * -1 skips selection but still refreshes the frame title.
	 */
	public static void selectTab(int tabIndex) {
		if (tabIndex != -1) {

			RDMControlEditor.selectedTabIndex = tabIndex;

			showFileManager(fileManagerIndex);
		}
		updateFrameTitle();

	}

	/**
	 * Selects the page at pageIndex among the current file's block tabs; the tabs' change listener
	 * then makes that page the drawing pane.
	 */
	public static void changePanel(int pageIndex) {
		getCurrentBlockTabs().setSelectedIndex(pageIndex);
	}

	/**
	 * Connects the selected tab's DataPanel to its current page. It adds the DataPanel the first
	 * time a tab is shown, names it after the main tab's title, and then sets currentBlockTab,
	 * drawingPane and the pane's document from that tab. The panel is taken by selectedTabIndex
	 * and the title by mainTabs' selection, so both must point at the same tab.
	 */
	static public void showFileManager(int index) {
		JPanel tabPanel = (JPanel) mainTabs.getComponentAt(selectedTabIndex);
		DataPanel fileManager;
		// A panel holding only its block tabs has not been shown yet, so its DataPanel is created
		// and inserted at position 1.
		if (tabPanel.getComponentCount() == 1) {
			fileManager = new DataPanel();
			FlowLayout f = (FlowLayout) fileManager.getLayout();
			f.setVgap(0);
			f.setHgap(0);
			fileManager.dataModel.filePath = mainTabs.getTitleAt(mainTabs.getSelectedIndex());
			fileManager.setName("filemanager" + index);
			tabPanel.add(fileManager, 1);

		} else {
			fileManager = (DataPanel) tabPanel.getComponent(1);
			fileManager.dataModel.filePath = mainTabs.getTitleAt(mainTabs.getSelectedIndex());
			fileManager.setName("filemanager" + index);

		}
		// Called here so currentDocument is the tab's model before the tool button is updated, and
		// again at the end after the pane is rewired.
		updateCurrentDocument();
		JTabbedPane blockTabs = (JTabbedPane) tabPanel.getComponent(0);
		currentBlockTab = (ScrollDemoPanel) blockTabs.getComponentAt(blockTabs.getSelectedIndex());
		// toolButton may still be null before the menu panel creates it, in which case no icon or
		// tooltip changes.
		if (toolButton != null) {
			// When the current pane belongs to this file, the tooltip is the page's block class
			// name; otherwise it comes from the selected page's diagram model.
			if (drawingPane != null && drawingPane.document.dataModel.filePath.equals(mainTabs.getTitleAt(mainTabs.getSelectedIndex()))) {
				toolButton.setToolTipText(currentBlockTab.table.blockClassName);
				toolButton.setIcon(currentBlockTab.table.diagramModel.getIcon());
			} else {
				JPanel selectedPanel = (JPanel) mainTabs.getComponentAt(mainTabs.getSelectedIndex());
				JTabbedPane selectedBlockTabs = (JTabbedPane) selectedPanel.getComponent(0);
				ScrollDemoPanel selectedTab = (ScrollDemoPanel) selectedBlockTabs.getComponentAt(selectedBlockTabs.getSelectedIndex());
				toolButton.setToolTipText(selectedTab.table.diagramModel.getToolTipText());
				toolButton.setIcon(selectedTab.table.diagramModel.getIcon());

			}
		}


		// drawingPane switches to the selected page only here, after the tool button was compared
		// against the previous pane.
		fileManagerIndex = index;
		drawingPane = currentBlockTab.table;
		if (fileManager != null) {
			DrawingPane p = drawingPane;
			p.document = fileManager;
		}
		updateCurrentDocument();

	}

	/**
	 * Changes every tab except selectedIndex: with three tabs and index 1, tabs 0 and 2 change. An
	 * index outside the range changes them all.
	 */
	public static void setOtherTabsEnabled(int selectedIndex, boolean tabEnable) {
		int numberOfMainTabs = mainTabs.getTabCount();
		for (int i = 0; i < numberOfMainTabs; i++) {
			if (selectedIndex != i)
				mainTabs.setEnabledAt(i, tabEnable);

		}
	}

	/**
	 * The tab title is the part after the last separator, so "/p/a.tdb" gives "a.tdb". A name
	 * with no separator is made absolute by prefixing the working directory and a separator, and
	 * that path is stored as the tab header's name. The new tab's position is the tab count before
	 * it was added. selectTab sets currentDocument before its board types are initialised.
	 */
	public static void addDocumentTab(String fileName) {
		int numberOfMainTabs = mainTabs.getTabCount();
		int index = fileName.lastIndexOf(File.separator);
		String title = fileName.substring(index + 1);
		JTabbedPane blockTabs;
		blockTabs = new JTabbedPane();
		blockTabs.setUI(new DrawingTabbedPaneUI());

		Rectangle screenSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

		// Preferred width is the frame width plus the full screen width, and height is the frame
		// height: a 1280-wide frame on a 1920-wide screen gives 3200.
		blockTabs.setPreferredSize(new Dimension((int) getParentFrame().getBounds().getWidth() + (int) screenSize.getSize().width, (int) getParentFrame().getBounds().getHeight()));

		blockTabs.setComponentPopupMenu(new TabPopupMenu(blockTabs, title));//added for popup menu on right click on blockTabs
		blockTabs.setTabPlacement(JTabbedPane.BOTTOM);
		blockTabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		blockTabs.addMouseListener(new TabPopupMouseListener2(blockTabs));
		blockTabs.addChangeListener(new TabIconSyncListener());

		tabPanel = new JPanel();
		FlowLayout f = (FlowLayout) tabPanel.getLayout();
		f.setVgap(0);
		f.setHgap(0);
		tabPanel.setBackground(Color.decode(Resources.getString("S.backgrounddarker")));
		tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.X_AXIS));
		tabPanel.add(blockTabs, 0);
		mainTabs.add(title, tabPanel);

		if (index == -1) {
			File f1 = new File("");
			String tdbPath = f1.getAbsolutePath() + File.separator + fileName;
			fileName = tdbPath;

		}
		// The new tab was appended, so its position equals the count taken before adding.
		index = numberOfMainTabs;

		TabComponentPanel mainTabHeader = new TabComponentPanel(mainTabs);

		mainTabHeader.setName(fileName);
		mainTabs.setTabComponentAt(index, mainTabHeader);
		mainTabs.setSelectedIndex(index);
		selectedTabIndex = index;

		selectTab(index);

		if (fileName.endsWith(".blk")) {
		}
		// selectTab has just set currentDocument to this tab's model, so board setup applies to
		// the new document.
		currentDocument.initBoardTypes();

		currentDocument.loadBoardConfig(null);

	}

	/**
	 * Looks up the bundle named RDMGuiControlEditorProperties in the "resources" directory through
	 * its own class loader, using the standard locale fallback. It also loads the static
	 * properties. A missing bundle is printed and null is returned, and properties is left as it
	 * was.
	 */
	private static ResourceBundle createResourceBundle(String language, String country) {
		ResourceBundle bundle1 = null;
		try {
			Locale currentLocale = new Locale(language, country);
			URL url = null;
			File localeDIR = new File("resources");
			try {
				url = localeDIR.toURI().toURL();
			} catch (MalformedURLException e) {
			}
			// A URLClassLoader over the directory URL lets getBundle find property files there,
			// such as the one for en_US.
			bundle1 = ResourceBundle.getBundle("RDMGuiControlEditorProperties", currentLocale, new URLClassLoader(new URL[]{url}));
			properties = Resources.loadProperties("resources/RDMGuiControlEditorStatic.properties");

		} catch (MissingResourceException mre) {
			mre.printStackTrace();
		}
		return bundle1;

	}

	/**
	 * Set by startApplication through createResourceBundle; null if no bundle was found.
	 */
	public static ResourceBundle resourceBundle;
	static public Properties properties;
	/**
	 * True until startApplication finishes; updateFrameTitle adds the loading suffix while it
	 * holds.
	 */
	private static boolean starting = true;
	public static String language = null;
	public static String localeCode = null;

	public static ValuePollingThread viewPanel;

	public static DrawingPane defaultDrawingPane = null;
	/**
	 * Both popups are replaced on each loadBlockDefinitions pass, so readers should fetch the
	 * field each time rather than keep a reference.
	 */
	public static JPopupMenu categoryMenu;
	public static JPopupMenu hitCountMenu;

	public static boolean dirty = false;

	/**
	 * Block tab whose table showFileManager made the drawing pane.
	 */
	public static ScrollDemoPanel currentBlockTab;

	public static ButtonGroup buttonGroup = null;
	public static GradientIconButton toolButton = null;

	/**
	 * Appends one page tab per BlockInfo in the set's iteration order, titled with info.label and
	 * given info.size as its page index, then removes the tab that was first before the call. One
	 * existing tab plus three entries leaves three tabs; an empty set leaves none.
	 */
	public static void addBlockTabs(Set blocks) {
		JPanel tabPanel = (JPanel) mainTabs.getComponentAt(selectedTabIndex);
		JTabbedPane blockTabs = (JTabbedPane) tabPanel.getComponent(0);
		Iterator iterator = blocks.iterator();
		while (iterator.hasNext()) {
			BlockInfo info = (BlockInfo) iterator.next();
			ScrollDemoPanel tab = new ScrollDemoPanel();
			tab.table.filePath = info.label;
			tab.table.pageIndex = info.size;
			tab.table.inspector = info;
			blockTabs.insertTab(tab.table.filePath, null, tab, null, blockTabs.getTabCount());
		}
		// Index 0 is the tab that was first before the call, because the new tabs were appended
		// after it.
		blockTabs.remove(0);
		blockTabs.validate();
	}

	public static String lastPath = "";

	static public boolean stopped = false;

	/**
	 * Keys are decimal strings written by putNameForCode.
	 */
	static public HashMap rawNamesByCode = new HashMap();
	public static boolean ready = false;
	// DrawingPane builds its page format only while this is set, and paints page boundaries from
	// that format, so it starts set.
	public static boolean printingEnabled = true;

	public static CountAttributeUpdater controlTable = new CountAttributeUpdater();

	static public Vector pendingTabs = new Vector();
	static public Vector tabEntries = new Vector();
	public static boolean initialized = false;
	public static EditorSelection activeSelection = null;
	public static java.util.ArrayList itemList = new java.util.ArrayList();
}
