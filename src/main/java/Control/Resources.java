package Control;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Shared helpers: resource strings, fonts and colours, dialog scaling, little-endian byte access,
 * value formatting, board checks, the settings file and the file cipher.
 */
public final class Resources {

	private static final String BASE_FILE = "resources/RDMGuiControlEditorProperties.properties";
	private static final String STATIC_FILE = "resources/RDMGuiControlEditorStatic.properties";
	private static final String SETTINGS_FILE = "resources/RDMControlEditorSettings.properties";

	public static Color fillColor = Color.lightGray;
	public static Color defaultColor = Color.gray;
	public static Color neutralColor = Color.gray;
	public static Color borderColor = Color.black;
	public static Color digitalColor = Color.blue;
	public static Color backgroundColor = Color.white;

	private static Properties baseProperties;
	private static double scaleX = 1.0;
	private static double scaleY = 1.0;

	private Resources() {
	}

	// ---------------------------------------------------------------- strings, fonts, colours

	/**
	 * Text for key in the current language. Values missing from the language bundle come from the
	 * static file (fonts, colours, image paths, sizes).
	 */
	public static String getString(String key) {
		if (RDMControlEditor.resourceBundle == null) {
			RDMControlEditor.resourceBundle = loadBundle();
		}
		if (RDMControlEditor.resourceBundle != null && RDMControlEditor.resourceBundle.containsKey(key)) {
			return RDMControlEditor.resourceBundle.getString(key);
		}
		if (RDMControlEditor.properties == null) {
			RDMControlEditor.properties = loadProperties(STATIC_FILE);
		}
		return RDMControlEditor.properties.getProperty(key);
	}

	/**
	 * Text for key in the default language, the one stored in files.
	 */
	public static String getDefaultString(String key) {
		if (baseProperties == null) {
			baseProperties = loadProperties(BASE_FILE);
		}
		String value = baseProperties.getProperty(key);
		return value != null ? value : getString(key);
	}

	/**
	 * Builds the bundle when startApplication has not, e.g. on the applet path: the language saved
	 * in the base file, or the one startApplication set.
	 */
	private static ResourceBundle loadBundle() {
		String language = RDMControlEditor.language;
		String country = RDMControlEditor.localeCode;
		if (language == null || country == null) {
			Properties p = loadProperties(BASE_FILE);
			language = p.getProperty("TDB_LANG", "");
			country = p.getProperty("TDB_LOCALE", "");
		}
		try {
			URL url = new File("resources").toURI().toURL();
			return ResourceBundle.getBundle("RDMGuiControlEditorProperties",
					new Locale(language.toLowerCase(), country.toUpperCase()), new URLClassLoader(new URL[] { url }));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** spec in Font.decode form, e.g. "SansSerif-BOLD-11". */
	public static Font getFont(String spec) {
		return Font.decode(spec);
	}

	/** spec as Color.decode takes it, e.g. "#15428B". */
	public static Color getColor(String spec) {
		return Color.decode(spec);
	}

	// ---------------------------------------------------------------- dialog scaling

	/**
	 * Keeps the factors between a dialog's design size and the size the language asks for
	 * (the dialog's widthEng/heightEng resource values).
	 */
	public static void setScaleFactors(int baseWidth, int localWidth, int baseHeight, int localHeight) {
		scaleX = (double) localWidth / baseWidth;
		scaleY = (double) localHeight / baseHeight;
	}

	/** Scales a rectangle into tabWidth, tabHeight, iconSize and gridX. */
	public static void scaleBounds(int x, int y, int width, int height) {
		RDMControlEditor.tabWidth = (int) (x * scaleX);
		RDMControlEditor.tabHeight = (int) (y * scaleY);
		scaleSize(width, height);
	}

	/** Scales a size into iconSize and gridX. */
	public static void scaleSize(int width, int height) {
		RDMControlEditor.iconSize = (int) (width * scaleX);
		RDMControlEditor.gridX = (int) (height * scaleY);
	}

	// ---------------------------------------------------------------- byte access

	/** The one place that fixes the byte order: little-endian, n bytes at an absolute offset. */
	private static long get(byte[] data, int offset, int n) {
		long value = 0;
		for (int i = n - 1; i >= 0; i--) {
			value = (value << 8) | (data[offset + i] & 0xFF);
		}
		return value;
	}

	private static void put(byte[] data, int offset, int n, long value) {
		for (int i = 0; i < n; i++) {
			data[offset + i] = (byte) (value >> (8 * i));
		}
	}

	public static int readShort(byte[] data, int offset) {
		return (short) get(data, offset, 2);
	}

	public static int readUnsignedShort(byte[] data, int offset) {
		return (int) get(data, offset, 2);
	}

	public static int readInt(byte[] data, int offset) {
		return (int) get(data, offset, 4);
	}

	public static long readUnsignedInt(byte[] data, int offset) {
		return get(data, offset, 4);
	}

	public static float readFloat(byte[] data, int offset) {
		return Float.intBitsToFloat(readInt(data, offset));
	}

	/** Signed, so an index byte of 0xFF reads back as -1. */
	public static int readByte(byte[] data, int offset) {
		return (byte) get(data, offset, 1);
	}

	public static void writeShort(byte[] data, int offset, int value) {
		put(data, offset, 2, value);
	}

	public static void writeInt(byte[] data, int offset, int value) {
		put(data, offset, 4, value);
	}

	public static void writeFloat(byte[] data, int offset, float value) {
		put(data, offset, 4, Float.floatToIntBits(value));
	}

	public static byte[] resizeArray(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	// ---------------------------------------------------------------- text and numbers

	public static String escapeXml(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** value with exactly decimals digits after a '.', whatever the default locale. */
	public static String formatNumber(double value, int decimals) {
		StringBuilder pattern = new StringBuilder("0");
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++) {
				pattern.append('0');
			}
		}
		return new DecimalFormat(pattern.toString(), dotSymbols()).format(value);
	}

	public static String floatToString(float value) {
		return Float.toString(value);
	}

	public static void logMessage(String message) {
		System.out.println(message);
	}

	private static DecimalFormatSymbols dotSymbols() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		return symbols;
	}

	// ---------------------------------------------------------------- units

	/**
	 * Raw minimum, raw maximum and step code per unit label, the same data as
	 * ProgramImageBuilder.unitTable. A step code with bit 0x8000 set means 1/(code & 0x7fff), as
	 * in Block.setStepCode.
	 */
	private static final Object[][] UNITS = { { "Deg. C", -2000, 4000, 32778 }, { "Deg. F", -2000, 4000, 32778 },
			{ "Bar", -2000, 30000, 32778 }, { "P.S.I.", -50, 30000, 1 }, { "%", -2000, 2000, 32778 },
			{ "%rH", 0, 1000, 32778 }, { "mA", -3000000, 3000000, 32778 }, { "V", -3000000, 3000000, 32778 },
			{ "min:sec", 0, 3000000, 1 }, { "hrs:min", 0, 3000000, 1 }, { "cu.ft.", 0, 3000000, 32778 },
			{ "cu.m.", 0, 3000000, 32778 }, { "Pa", -1999999999, 1999999999, 32778 },
			{ "kWhr", -1999999999, 1999999999, 32778 }, { "kW", -1999999999, 1999999999, 32778 },
			{ "MW", -1999999999, 1999999999, 32778 }, { "secs", 0, 3000000, 1 }, { "Litres", 0, 1999999999, 32778 },
			{ "L/Sec", 0, 1999999999, 32778 }, { "Lux", 0, 19999999, 32868 }, { "A", -3000000, 3000000, 32778 },
			{ "Hz", 0, 3000000, 32778 }, { "kHz", 0, 3000000, 32778 }, { "ppm", -3000000, 3000000, 32778 },
			{ "Hrs", -3000000, 3000000, 32778 } };

	/** Row for unit; a unit not in the table gets ±1999999999 and code 32778, as there. */
	private static Object[] unitRow(String unit) {
		for (int i = 0; i < UNITS.length; i++) {
			if (UNITS[i][0].equals(unit)) {
				return UNITS[i];
			}
		}
		return new Object[] { unit, -1999999999, 1999999999, 32778 };
	}

	private static double step(Object[] row) {
		int code = ((Integer) row[3]).intValue();
		return (code & 0x8000) != 0 ? 1.0 / (code & 0x7fff) : code;
	}

	private static boolean isTimeUnit(String unit) {
		return unit.equals(getString("S.IDS_HRSMIN")) || unit.equals(getString("S.IDS_MINSEC"));
	}

	/** A raw limit shown as Block.formatValue shows it. */
	private static String formatLimit(Object[] row, int index, String unit) {
		int raw = ((Integer) row[index]).intValue();
		if (isTimeUnit(unit)) {
			if (unit.equals(getString("S.IDS_HRSMIN")))
				raw /= 60;
			int hours = raw / 60;
			int minutes = raw - hours * 60;
			return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes;
		}
		return new DecimalFormat("##0.#######", dotSymbols()).format(raw * step(row));
	}

	public static String getDefaultMin(String unit) {
		return formatLimit(unitRow(unit), 1, unit);
	}

	public static String getDefaultMax(String unit) {
		return formatLimit(unitRow(unit), 2, unit);
	}

	/** The unit's step as the scale boxes list it ("1", "0.1", "0.01"). */
	public static String getDefaultStep(String unit) {
		return new DecimalFormat("##0.###", dotSymbols()).format(step(unitRow(unit)));
	}

	/** Read into Block.stepValue, so this is the step itself, as getDefaultStep gives it. */
	public static String getStepCodeForUnit(String unit) {
		return getDefaultStep(unit);
	}

	/** "hh:mm" or "mm:ss" to seconds, as Block.parseValue reads the time units. */
	private static int timeToSeconds(String value, String unit) {
		String hours = "0";
		String minutes = value;
		int pos = value.indexOf(":");
		if (pos > 0) {
			hours = value.substring(0, pos);
			minutes = value.substring(pos + 1);
		}
		try {
			int val = Integer.parseInt(hours) * 60 + Integer.parseInt(minutes);
			if (unit.equals(getString("S.IDS_HRSMIN")))
				val = val * 60;
			return val;
		} catch (Exception ex) {
			return 0;
		}
	}

	/** A shown value as the float written to the device: time units in seconds. */
	public static float valueToFloat(String value, String unit) {
		if (isTimeUnit(unit))
			return timeToSeconds(value, unit);
		return Float.parseFloat(value);
	}

	/** A shown value as saved in the file: time units in seconds, others as they are. */
	public static String valueToXml(String value, String unit) {
		if (isTimeUnit(unit))
			return Integer.toString(timeToSeconds(value, unit));
		return value;
	}

	// ---------------------------------------------------------------- board checks
	// Board ids are the indexes of RDMControlEditor.initBoardTypes. The families used below:
	// - the uploadable boards 16-23 and 25-27: the ids MenuAction lets upload and
	//   ProgramImageBuilder checks the device against; they get the 64 parameter / 20 limit /
	//   2048 block caps and the "/TDB.htm" page on the device;
	// - the local controllers 11, 15, 28, 29, 31 and 32: the labels PageModel.loadBoardConfig
	//   treats as local boards; they get the 10000 block cap and expansion slots in
	//   ControllerSettingsDialog;
	// - 1 and 2: the 4096 block cap; 2 is the network-only board of DInBlockDialog.
	// Which family each check below means is read from its callers (no code states it); the comment
	// on a check names the use that decided it.

	public static boolean isTypeC(int boardType) {
		return (boardType >= 16 && boardType <= 23) || (boardType >= 25 && boardType <= 27);
	}

	public static boolean isTypeB(int boardType) {
		return boardType == 11 || boardType == 15 || boardType == 28 || boardType == 29 || boardType == 31
				|| boardType == 32;
	}

	/** Help page served by the device itself, the same test as PageModel.getHelpPage. */
	public static boolean isLocalBoard(int boardType) {
		return isTypeC(boardType);
	}

	public static boolean isSmallBoardType(int boardType) {
		return isTypeC(boardType);
	}

	public static boolean isCompactBoard(int boardType) {
		return isTypeC(boardType);
	}

	public static boolean isLargeBoardType(int boardType) {
		return isTypeB(boardType);
	}

	public static boolean isLargeBoard(int boardType) {
		return isTypeB(boardType);
	}

	/** Items carry the device index order ProgramImageBuilder writes: the uploadable boards. */
	public static boolean isSupported(int boardType) {
		return isTypeC(boardType);
	}

	/** "P-" parameter numbers, the same index order as isSupported. */
	public static boolean isNumbered(int boardType) {
		return isTypeC(boardType);
	}

	/**
	 * The broadcast bit reaches a device only in the binary image (.btdb), which is built for
	 * the uploadable boards.
	 */
	public static boolean supportsBroadcast(PageModel document) {
		return isTypeC(document.getBoardType(0));
	}

	public static boolean disallowsBroadcast(int boardType) {
		return !isTypeC(boardType);
	}

	public static boolean isDisabled(int boardType) {
		return !isTypeC(boardType);
	}

	/** Units, min, max and scale are free except on the uploadable boards, whose ranges come from the unit table. */
	public static boolean isEditableBoardType(int boardType) {
		return !isTypeC(boardType);
	}

	/** No run proof or non-volatile option: the uploadable boards. */
	public static boolean isRestrictedBoard(int boardType) {
		return isTypeC(boardType);
	}

	/** Display blocks with board numbers and eight mode texts: the local controllers with slots. */
	public static boolean isExtendedBoard(int boardType) {
		return isTypeB(boardType);
	}

	/** Humidistat_2 uses it for the short layout that isExtendedBoard gives the other displays. */
	public static boolean isSpecialBoard(int boardType) {
		return !isExtendedBoard(boardType);
	}

	/** Reached only for boards that are not special, so the same family. */
	public static boolean isCanBoard(int boardType) {
		return isTypeB(boardType);
	}

	/** Outputs are fixed wherever PageModel.initPhysicalIOs clears ioFlagB or sets ioFlagC. */
	public static boolean isFixedOnlyBoard(int boardType) {
		return isTypeB(boardType) || isTypeC(boardType);
	}

	public static boolean isNetworkOnlyBoard(int boardType) {
		return boardType == 2;
	}

	/** Board 0 of initBoardTypes is "none". */
	public static boolean isUnset(int boardType) {
		return boardType == 0;
	}

	public static boolean isUnknownBoardType(int boardType) {
		return RDMControlEditor.getBoardTypeById(boardType).index == -1;
	}

	/** Expansion slots: 1 and the local controllers (ControllerSettingsDialog), 2 (read from the device). */
	public static boolean hasNoExpansionBoards(int boardType) {
		return !(boardType == 1 || boardType == 2 || isTypeB(boardType));
	}

	/** ControllerSettingsDialog shows only 10 of the 13 slots for these. */
	public static boolean hasSystemModules(int boardType) {
		return boardType == 1 || isTypeB(boardType);
	}

	// ---------------------------------------------------------------- properties

	/** The file at path, or an empty Properties if it cannot be read. */
	public static Properties loadProperties(String path) {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(path)) {
			p.load(in);
		} catch (IOException e) {
		}
		return p;
	}

	/** The editor settings: window bounds, board labels, units, timeouts. */
	public static Properties loadProperties() {
		return loadProperties(SETTINGS_FILE);
	}

	/**
	 * The login sent to the controller as basic authentication: the settings' ControllerLogin
	 * ("user:password"), by default the controller's built-in one.
	 */
	public static String getControllerLogin() {
		return loadProperties().getProperty("ControllerLogin", "USERNAME:PASSWORD");
	}

	/**
	 * Stores settings in the settings file. Values that are not strings, such as the Integers
	 * ControllerSettingsDialog puts, are stored as their text. The file is replaced only once the
	 * whole text is written, so a failure leaves the previous file as it was.
	 */
	public static void saveProperties(Properties settings) {
		Properties text = new Properties();
		settings.forEach((key, value) -> text.setProperty(String.valueOf(key), String.valueOf(value)));
		Path temp = Paths.get(SETTINGS_FILE + ".tmp");
		try {
			try (OutputStream out = Files.newOutputStream(temp)) {
				text.store(out, "Editor settings");
			}
			Files.move(temp, Paths.get(SETTINGS_FILE), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- cipher, encodings, URLs

	/**
	 * Placeholder file key, the same 16 zero bytes as DrawingPane.keyTable and PageModel.cipherKey;
	 * the real key is not in the code.
	 */
	public static byte[] getKey() {
		return new byte[16];
	}

	/** AES-ECB over in, 16 bytes at a time; the last block is zero-padded and out may be longer. */
	public static void encrypt(byte[] key, byte[] in, byte[] out) {
		AesCipher2 cipher = new AesCipher2(key, 16);
		byte[] block = new byte[16];
		byte[] result = new byte[16];
		for (int p = 0; p < in.length; p += 16) {
			Arrays.fill(block, (byte) 0);
			System.arraycopy(in, p, block, 0, Math.min(16, in.length - p));
			cipher.encryptBlock(block, result);
			System.arraycopy(result, 0, out, p, Math.min(16, out.length - p));
		}
	}

	public static void decrypt(byte[] key, byte[] in, byte[] out) {
		AesCipher cipher = new AesCipher(key, 4);
		byte[] block = new byte[16];
		byte[] result = new byte[16];
		for (int p = 0; p < in.length; p += 16) {
			Arrays.fill(block, (byte) 0);
			System.arraycopy(in, p, block, 0, Math.min(16, in.length - p));
			cipher.decryptBlock(block, result);
			System.arraycopy(result, 0, out, p, Math.min(16, out.length - p));
		}
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** CRC-32 (reflected, polynomial 0xEDB88320) of len bytes from off, starting from init. */
	public static long computeCrc(long init, byte[] data, int off, int len) {
		long crc = init & 0xFFFFFFFFL;
		for (int i = off; i < off + len; i++) {
			crc ^= data[i] & 0xFF;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320L : crc >>> 1;
			}
		}
		return ~crc & 0xFFFFFFFFL;
	}

	/** Two hex digits, e.g. "0F", for the "0xNN " password text. */
	public static String toHex(byte b) {
		return String.format("%02X", b & 0xFF);
	}

	/** In dial-in mode requests carry the dialURL applet parameter along. */
	public static String toDialUrl(String url) {
		if (RDMControlEditor.dialUrl == null)
			return url;
		return url + "&dialURL=" + new UrlEncoder().escape(RDMControlEditor.dialUrl);
	}
}
