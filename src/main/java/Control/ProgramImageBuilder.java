/*
 * Builds a binary program image of at most 65536 bytes from the current document's blocks, and
 * talks to a controller over HTTP to check its board type, erase it, reset it, request its CRC
 * page and upload the image. generateImage drives the build: the document orders the blocks and
 * fills ioIndices, assignIoIndices gives each sized block a slot range in subType, buildTables
 * sorts blocks into parameter tables, choice lists and alarm entries, and fillImage serialises all
 * of it. These steps hand results to each other through shared mutable instance fields, with no
 * synchronisation, so they must run in that order. The HTTP helpers are static and send the
 * controller login in a Basic Authorization header.
 */
package Control;

import Control.blocks.IO;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.CustomBlock;
import Control.blocks.ddisplay.DDisplayBlock;
import Control.blocks.dfsignal.DfSignalBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.droplist.DropListBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.networkain.NetworkAInBlock;
import Control.blocks.networkdin.NetworkDInBlock;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.ptot.PtoTBlock;
import Control.blocks.state.StateBlock;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one build's working state; generateImage rebuilds every part of it on each call, so an
 * instance can serve later builds, but one build must finish before the next starts because all
 * steps share these fields.
 */
public final class ProgramImageBuilder {
    /**
     * Blocks in the order the document's orderBlocks returns; that order fixes both the order of
     * block records in the image and the slot numbers assignIoIndices hands out.
     */
    Vector blocks;
    /**
     * Maps each IO symbol to its index as filled by orderBlocks; assignIoIndices and buildTables
     * unbox the looked-up value directly, so every symbol they touch must be present, while
     * fillImage checks for null before using an entry.
     */
    Hashtable ioIndices;
    /**
     * Fifteen parameter tables filled by buildTables; fillImage writes all fifteen counts even for
     * empty tables, and a table's position in this array is the table number stored in each of its
     * records.
     */
    private ElementList[] tables;
    /**
     * ScrollInfo entries, one per alarm block, written as fixed 36-byte records at the very end of
     * the image.
     */
    private Vector alarmEntries;
    /**
     * CountedNameList choice lists; a ParameterRecord's mode refers to one by 1-based position, so
     * mode k means element k-1 here, and lists must not be reordered or removed once a record
     * refers to them.
     */
    private Vector choiceLists;
    /**
     * Section counters, reset at the start of fillImage and stored in the header at offsets 16 to
     * 30 once all sections are written.
     */
    private int blockCount;
    private int blockBytes;
    private int tableEntries;
    private int tableBytes;
    private int choiceBytes;
    private int alarmBytes;
    /**
     * Output buffer allocated by fillImage; bytes 0 to 7 take the CRC and the total size, and the
     * header follows from offset 8.
     */
    byte[] image;
    /**
     * Byte count of the header plus all sections, not counting the 8-byte prefix; the CRC covers
     * exactly this many bytes starting at offset 8, and fillImage returns it plus 8.
     */
    private int totalSize;
    /**
     * Next free offset in image, advanced by every writer as the sections are laid down; fillImage
     * sets it back to 36 near the end to fill the header text fields.
     */
    private int writePos;
    /**
     * 1-based positions of the shared Off/On, gas and status choice lists, or -1 until built;
     * buildTables resets all three so each build makes its own lists.
     */
    private int onOffListIndex;
    private int gasListIndex;
    private int statusListIndex;

    /**
     * Gives the minimum, maximum and type an analog parameter gets for a unit title;
     * applyUnitRange reads the ConnectionInfo fields startIndex, endIndex and count as those three
     * values. In buildTables a type with bit 0x8000 set multiplies limits by its low 15 bits, so
     * 32778 gives a factor of 10 and 32868 a factor of 100, while type 1 divides by 1 and leaves
     * them unchanged.
     */
    private final ConnectionInfo[] unitTable = {new ConnectionInfo("Deg. C", -2000, 4000, 32778), new ConnectionInfo("Deg. F", -2000, 4000, 32778), new ConnectionInfo("Bar", -2000, 30000, 32778), new ConnectionInfo("P.S.I.", -50, 30000, 1), new ConnectionInfo("%", -2000, 2000, 32778), new ConnectionInfo("%rH", 0, 1000, 32778), new ConnectionInfo("mA", -3000000, 3000000, 32778), new ConnectionInfo("V", -3000000, 3000000, 32778), new ConnectionInfo("min:sec", 0, 3000000, 1), new ConnectionInfo("hrs:min", 0, 3000000, 1), new ConnectionInfo("cu.ft.", 0, 3000000, 32778), new ConnectionInfo("cu.m.", 0, 3000000, 32778), new ConnectionInfo("Pa", -1999999999, 1999999999, 32778), new ConnectionInfo("kWhr", -1999999999, 1999999999, 32778), new ConnectionInfo("kW", -1999999999, 1999999999, 32778), new ConnectionInfo("MW", -1999999999, 1999999999, 32778), new ConnectionInfo("secs", 0, 3000000, 1), new ConnectionInfo("Litres", 0, 1999999999, 32778), new ConnectionInfo("L/Sec", 0, 1999999999, 32778), new ConnectionInfo("Lux", 0, 19999999, 32868), new ConnectionInfo("A", -3000000, 3000000, 32778), new ConnectionInfo("Hz", 0, 3000000, 32778), new ConnectionInfo("kHz", 0, 3000000, 32778), new ConnectionInfo("ppm", -3000000, 3000000, 32778), new ConnectionInfo("Hrs", -3000000, 3000000, 32778)};

    /**
     * Sets minimum, maximum and type on the record from the unitTable entry whose label equals
     * record.title exactly, case and punctuation included, and otherwise keeps the wide default
     * range of plus or minus 1999999999 with type 32778. For the title "%rH" the record gets 0,
     * 1000 and 32778; an empty or null title matches no label and keeps the defaults.
     */
    private void applyUnitRange(ParameterRecord record) {
        record.minimum = -1.999999999E9;
        record.maximum = 1.999999999E9;
        record.type = 32778;
        // The bound 25 equals the number of unitTable entries; an entry added to the table is only
        // searched if this bound grows with it.
        for (int i = 0; i < 25; i++) {
            if (this.unitTable[i].label.equals((Object)record.title)) {
                record.minimum = this.unitTable[i].startIndex;
                record.maximum = this.unitTable[i].endIndex;
                record.type = this.unitTable[i].count;
                // The first matching label wins, so a repeated label would never reach its later
                // entry.
                break;
            }
        }
    }

    /**
     * Asks the controller at the given host which board type it reports and compares that with the
     * board type the current document was made for, showing a mismatch dialog and returning false
     * when no reported value fits. Any failure to connect, read or parse also ends with false and
     * the dialog, because the exception is swallowed and bFound stays false.
     */
    static boolean checkBoardType(String iAddress) {
        boolean bFound = false;
        // Keeps the last value parsed from the reply; it stays -1 when no line was parsed, which
        // leaves the dialog's device text as Unknown.
        int iBoardType = -1;
        InputStream is = null;
        BufferedReader in = null;
        try {
            // The login string is encoded with Resources.encode and sent as an HTTP Basic
            // Authorization header, the same way in every request this class makes.
            String encoded = Resources.encode(Resources.getControllerLogin().getBytes());
            URL url = new URL("http", iAddress, 80, "/BoardType.htm");
            // The request goes out when the input stream is opened; a refused connection or an
            // HTTP error status throws there and jumps to the catch with bFound still false.
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Authorization", "Basic " + encoded);
            is = connection.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));
            String sLine = in.readLine();
            // The expected code is the document's first board type, read once before the loop.
            int iExpected = RDMControlEditor.getCurrentDocument().getBoardType(0);
            // Reads one integer per line until a line matches the expected board or the reply
            // ends; a line that is not a plain integer makes parseInt throw, which ends the check
            // as a mismatch.
            while (!bFound && sLine != null) {
                iBoardType = Integer.parseInt(sLine);
                // Each document board code accepts one reported code: 17 needs 1, 18 needs 2, 19
                // needs 3, 20 needs 5, 21 needs 4, 22 needs 6, 23 needs 7, 25 needs 8, 26 needs 9
                // and 27 needs 10. A document code outside this list never matches, so the dialog
                // always appears for it.
                switch (iExpected) {
                    // Document code 16 accepts whatever the first line reports.
                    case 16: {
                        bFound = true;
                        // Every branch reads the next line before continuing; after a match the
                        // loop condition stops it because bFound is now true.
                        sLine = in.readLine();
                        continue;
                    }
                    case 17: {
                        if (iBoardType != 1) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 18: {
                        if (iBoardType != 2) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 19: {
                        if (iBoardType != 3) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 20: {
                        if (iBoardType != 5) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 21: {
                        if (iBoardType != 4) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 22: {
                        if (iBoardType != 6) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 23: {
                        if (iBoardType != 7) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 25: {
                        if (iBoardType != 8) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 26: {
                        if (iBoardType != 9) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    case 27: {
                        if (iBoardType != 10) {
                            sLine = in.readLine();
                            continue;
                        }
                        bFound = true;
                        sLine = in.readLine();
                        continue;
                    }
                    // An expected code with no case keeps reading lines until the reply ends,
                    // leaving bFound false.
                    default: {
                        sLine = in.readLine();
                    }
                }
            }
            in.close();
            is.close();
        }
        catch (Exception ex) {
            // empty catch block
        }
        finally {
            // Closing again here has no effect when the explicit close above already ran, and
            // releases the streams when an exception skipped it.
            closeQuietly(in);
            closeQuietly(is);
        }
        // The dialog names both sides: the device text comes from the last reported code and the
        // program text from the document's code.
        if (!bFound) {
            MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("UploadDialog.BoardTypeMismatch"), true);
            String sDevice = "Unknown";
            String sFile = "Unknown";
            // Reported codes 0 to 10 name the device; any other value, including -1 when nothing
            // was parsed, leaves the text Unknown.
            switch (iBoardType) {
                case 0: {
                    sDevice = Resources.getString("S.IDS_MERCURY2");
                    break;
                }
                case 1: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_3PROBES");
                    break;
                }
                case 2: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_10V_IO");
                    break;
                }
                case 3: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_10VIN_PROBE");
                    break;
                }
                case 4: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_420_IO");
                    break;
                }
                case 5: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_10V_IN");
                    break;
                }
                case 6: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_3PULSE");
                    break;
                }
                case 7: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_4PULSE");
                    break;
                }
                case 8: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_10V_OUT");
                    break;
                }
                case 9: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_420_OUT");
                    break;
                }
                case 10: {
                    sDevice = Resources.getString("S.IDS_MERCURY2_420IN_PROBE");
                    break;
                }
            }
            // Document codes map to the same strings as the reported codes they accept, so 17 and
            // reported 1 show the same text; 16 uses the string of reported code 0.
            switch (RDMControlEditor.getCurrentDocument().getBoardType(0)) {
                case 16: {
                    sFile = Resources.getString("S.IDS_MERCURY2");
                    break;
                }
                case 17: {
                    sFile = Resources.getString("S.IDS_MERCURY2_3PROBES");
                    break;
                }
                case 18: {
                    sFile = Resources.getString("S.IDS_MERCURY2_10V_IO");
                    break;
                }
                case 19: {
                    sFile = Resources.getString("S.IDS_MERCURY2_10VIN_PROBE");
                    break;
                }
                case 20: {
                    sFile = Resources.getString("S.IDS_MERCURY2_10V_IN");
                    break;
                }
                case 21: {
                    sFile = Resources.getString("S.IDS_MERCURY2_420_IO");
                    break;
                }
                case 22: {
                    sFile = Resources.getString("S.IDS_MERCURY2_3PULSE");
                    break;
                }
                case 23: {
                    sFile = Resources.getString("S.IDS_MERCURY2_4PULSE");
                    break;
                }
                case 25: {
                    sFile = Resources.getString("S.IDS_MERCURY2_10V_OUT");
                    break;
                }
                case 26: {
                    sFile = Resources.getString("S.IDS_MERCURY2_420_OUT");
                    break;
                }
                case 27: {
                    sFile = Resources.getString("S.IDS_MERCURY2_420IN_PROBE");
                    break;
                }
            }
            dialog.addMessage("Device is " + sDevice);
            dialog.addMessage("Program is for " + sFile);
            dialog.setVisible(true);
        }
        // True only when a reply line matched; otherwise the dialog has already been shown.
        return bFound;
    }

    /**
     * Sends an authenticated GET for the erase page on port 80 and reads the reply to its end
     * without looking at it. False is returned on every path, so the result does not say whether
     * the erase happened, and any exception is swallowed.
     */
    static boolean eraseDevice(String iAddress) {
        try {
            String encoded = Resources.encode(Resources.getControllerLogin().getBytes());
            URL url = new URL("http", iAddress, 80, "/Erase.htm");
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Authorization", "Basic " + encoded);
            InputStream is = connection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String sLine = in.readLine();
            // The body is read to its end and discarded; only the request's effect on the
            // controller matters.
            while (sLine != null) {
                sLine = in.readLine();
            }
            in.close();
            is.close();
        }
        catch (Exception exception) {
            // empty catch block
        }
        return false;
    }

    /**
     * Same request pattern as eraseDevice against the reset page: the reply is read and discarded,
     * exceptions are swallowed and the result is false either way.
     */
    static boolean resetDevice(String iAddress) {
        try {
            String encoded = Resources.encode(Resources.getControllerLogin().getBytes());
            URL url = new URL("http", iAddress, 80, "/doreset.htm");
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Authorization", "Basic " + encoded);
            InputStream is = connection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String sLine = in.readLine();
            while (sLine != null) {
                sLine = in.readLine();
            }
            in.close();
            is.close();
        }
        catch (Exception ex) {
            // empty catch block
        }
        return false;
    }

    /**
     * Requests the CRC page and reads the whole reply without inspecting it; nothing is compared
     * with the image's CRC, and false is returned on every path.
     */
    static boolean verifyCrc(String iAddress) {
        try {
            String encoded = Resources.encode(Resources.getControllerLogin().getBytes());
            URL url = new URL("http", iAddress, 80, "/Crc.htm");
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Authorization", "Basic " + encoded);
            InputStream is = connection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String sLine = in.readLine();
            while (sLine != null) {
                sLine = in.readLine();
            }
            in.close();
            is.close();
        }
        catch (Exception exception) {
            // empty catch block
        }
        return false;
    }

    /**
     * Uploads the first pos bytes of baProgram, one HTTP request per 512-byte chunk, and returns
     * true only if every chunk was sent and its reply read. For pos 1200 it sends chunks at
     * offsets 0, 512 and 1024, the last holding 176 program bytes and 336 zero bytes; pos 0 sends
     * nothing and returns true. baProgram must hold at least pos bytes.
     */
    static boolean uploadProgram(String iAddress, byte[] baProgram, int pos) {
        try {
            String encoded = Resources.encode(Resources.getControllerLogin().getBytes());
            URL url = new URL("http", iAddress, 80, "/Program.htm");
            int offset = 0;
            // The first failing chunk throws out of the loop and the method returns false; chunks
            // already sent stay on the controller, since no request undoes them.
            while (offset < pos) {
                URLConnection connection;
                // Each chunk: 32-bit little-endian offset followed by 512 data bytes, zero padded
                byte[] blockData = new byte[516];
                blockData[0] = (byte)(offset & 0xFF);
                blockData[1] = (byte)(offset >> 8 & 0xFF);
                blockData[2] = (byte)(offset >> 16 & 0xFF);
                blockData[3] = (byte)(offset >> 24 & 0xFF);
                for (int i = 0; i < 512; ++i) {
                    // Bytes past pos are padded with zero, so every request body is exactly 516
                    // bytes long.
                    if (offset + i < pos) {
                        blockData[i + 4] = baProgram[offset + i];
                        continue;
                    }
                    blockData[i + 4] = 0;
                }
                connection = url.openConnection();
                connection.setRequestProperty("Authorization", "Basic " + encoded);
                // With output enabled the chunk is sent as a request body, which HttpURLConnection
                // does with POST.
                connection.setDoOutput(true);
                OutputStream out = null;
                InputStream is = null;
                try {
                    out = connection.getOutputStream();
                    out.write(blockData);
                    out.flush();
                    is = connection.getInputStream();
                    // Reading the reply to its end waits for the controller to answer this chunk
                    // before the next one is sent, keeping chunks in offset order.
                    BufferedReader in1 = new BufferedReader(new InputStreamReader(is));
                    String sLine = in1.readLine();
                    while (sLine != null) {
                        sLine = in1.readLine();
                    }
                    in1.close();
                    is.close();
                }
                finally {
                    // Both streams are closed for every chunk, including when writing or reading
                    // threw.
                    closeQuietly(out);
                    closeQuietly(is);
                }
                offset += 512;
            }
        }
        catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Closes c if it is not null and ignores any exception from close, so it can run in finally
     * blocks without replacing the outcome of the try.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        }
        catch (Exception ex) {
            // nothing more to release
        }
    }

    /**
     * Gives each block that has binary data a 1-based slot number in subType, placed after the
     * highest index ioIndices holds for any block input or output. The first pass finds that
     * highest index; the second hands out consecutive ranges in block order and lets custom blocks
     * number their own contents. buildTables reads subType for gas, occupation and drop list
     * blocks, so this must run before it.
     */
    void assignIoIndices() {
        int index = 0;
        int i = 0;
        while (i < this.blocks.size()) {
            Block block = (Block)this.blocks.elementAt(i);
            if (block.inputs.size() > 0) {
                for (int j = 0; j < block.inputs.size(); ++j) {
                    IO sym = (IO)block.inputs.elementAt(j);
                    // Every input and output must have an entry in ioIndices: a missing one yields
                    // null, and the comparison below unboxes it and throws NullPointerException.
                    Integer ix = (Integer)this.ioIndices.get((Object)sym);
                    // Only a larger index raises the running maximum, so index ends as the highest
                    // value seen, or 0 when no block has any IO.
                    if (ix <= index) continue;
                    index = ix;
                }
            }
            if (block.outputs.size() > 0) {
                for (int j = 0; j < block.outputs.size(); ++j) {
                    IO sym = (IO)block.outputs.elementAt(j);
                    Integer ix = (Integer)this.ioIndices.get((Object)sym);
                    if (ix <= index) continue;
                    index = ix;
                }
            }
            ++i;
        }
        // Ranges start just after the maximum: with a maximum of 40, a block of size 3 gets
        // subType 41 and moves index to 43, so the next sized block gets 44.
        for (i = 0; i < this.blocks.size(); ++i) {
            int size;
            Block block = (Block)this.blocks.elementAt(i);
            if (block instanceof CustomBlock) {
                CustomBlock cb = (CustomBlock)block;
                // A custom block numbers its own parts starting from index and returns the index
                // the next block continues from.
                index = cb.assignIndices(index);
                continue;
            }
            if ((size = block.getBinarySize()) != 0) {
                block.subType = index + 1;
                index += size;
                continue;
            }
            // Blocks whose binary size is 0 take no slot and are marked with -1.
            block.subType = -1;
        }
    }

    /**
     * Returns the 1-based position of the shared Off/On list in choiceLists, creating and
     * appending it on first use, so every digital record in one build points at the same list. Its
     * number is choiceLists.size() + 1 at creation; if two lists were appended before it, it
     * becomes 3.
     */
    private int getOnOffListIndex() {
        if (this.onOffListIndex == -1) {
            CountedNameList list = new CountedNameList();
            list.addName("Off");
            list.addName("On");
            this.onOffListIndex = this.choiceLists.size() + 1;
            this.choiceLists.addElement(list);
        }
        return this.onOffListIndex;
    }

    /**
     * Fills the fifteen tables, the alarm list and the choice lists from the blocks, taking blocks
     * by ascending index with index -1 blocks last. Each record gets a name, a unit title, the IO
     * index or slot it reads, a minimum and maximum, a type and, for list values, the 1-based
     * choice list in mode. All output is reset first, so each call rebuilds from scratch; it
     * returns true whenever it does not throw.
     */
    boolean buildTables() {
        // -1 marks the shared lists as not yet built for this run.
        this.onOffListIndex = -1;
        this.gasListIndex = -1;
        this.statusListIndex = -1;
        this.tables = new ElementList[15];
        for (int i = 0; i < 15; ++i) {
            this.tables[i] = new ElementList();
        }
        this.alarmEntries = new Vector();
        this.choiceLists = new Vector();
        Vector blockList = new Vector();
        // Blocks with index -1 are kept out of the sort and appended afterwards in their original
        // order.
        for (int i = 0; i < this.blocks.size(); ++i) {
            Block eb = (Block)this.blocks.elementAt(i);
            if (eb.index == -1) continue;
            blockList.addElement(eb);
        }
        Vector orderedList = new Vector();
        // Selection sort by index: each pass removes the smallest remaining index. The first block
        // of a pass is always taken as a candidate and any later block with an equal or lower
        // index replaces it, so among equal indices the one later in blockList comes out first;
        // indices 5, 2, 2 come out as the second 2, the first 2, then 5.
        while (blockList.size() > 0) {
            int lowval = 0;
            int lowloc = -1;
            for (int i = 0; i < blockList.size(); ++i) {
                Block eb = (Block)blockList.elementAt(i);
                if (eb.index > lowval && lowloc != -1) continue;
                lowval = eb.index;
                lowloc = i;
            }
            orderedList.addElement((Block)blockList.elementAt(lowloc));
            blockList.removeElementAt(lowloc);
        }
        for (int i = 0; i < this.blocks.size(); ++i) {
            Block eb = (Block)this.blocks.elementAt(i);
            if (eb.index != -1) continue;
            orderedList.addElement(eb);
        }
        for (int i = 0; i < orderedList.size(); ++i) {
            Block eb = (Block)orderedList.elementAt(i);
            // The blockType code decides the table and how the record is filled; a block type with
            // no case adds nothing.
            switch (eb.blockType) {
                case 39: {
                    // Alarm blocks go to the alarm list, not a table, carrying their index2 value
                    // and the IO index of their first output.
                    AlarmBlock eb2 = (AlarmBlock)eb;
                    ScrollInfo si = new ScrollInfo();
                    si.name = eb2.name;
                    si.index = eb2.index2;
                    IO sym = (IO)eb2.outputs.elementAt(0);
                    si.count = (Integer)this.ioIndices.get((Object)sym);
                    this.alarmEntries.addElement(si);
                    break;
                }
                case 53: {
                    NetworkDInBlock nkb = (NetworkDInBlock)eb;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = nkb.name;
                    rec.title = "";
                    IO sym = (IO)eb.outputs.elementAt(0);
                    // The record points at the IO index of the block's first output; a symbol
                    // absent from ioIndices throws when the value is unboxed.
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    // Digital records share the Off/On list and always span 0 to 1 with type 1.
                    rec.mode = this.getOnOffListIndex();
                    rec.minimum = 0.0;
                    rec.maximum = 1.0;
                    rec.type = 1;
                    this.tables[1].addItem(rec);
                    break;
                }
                case 54: {
                    NetworkAInBlock nkb = (NetworkAInBlock)eb;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = nkb.name;
                    rec.title = nkb.getUnit();
                    IO sym = (IO)eb.outputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    // Range and type come from the unit title through unitTable.
                    this.applyUnitRange(rec);
                    this.tables[1].addItem(rec);
                    break;
                }
                case 7: {
                    DInBlock deb = (DInBlock)eb;
                    // Blocks flagged internal produce no record.
                    if (deb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = deb.name;
                    rec.title = "";
                    IO sym = (IO)eb.outputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    rec.mode = this.getOnOffListIndex();
                    rec.minimum = 0.0;
                    rec.maximum = 1.0;
                    rec.type = 1;
                    this.tables[0].addItem(rec);
                    break;
                }
                case 5: {
                    AInBlock aeb = (AInBlock)eb;
                    if (aeb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = aeb.name;
                    rec.title = aeb.getUnit();
                    IO sym = (IO)eb.outputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    this.applyUnitRange(rec);
                    this.tables[0].addItem(rec);
                    break;
                }
                case 49: {
                    HumidistatBlock heb = (HumidistatBlock)eb;
                    ParameterRecord rec = new ParameterRecord();
                    // A humidistat adds two records to table 0, read from outputs 4 and 5 with
                    // fixed titles, so it needs at least six outputs.
                    rec.name = heb.tempLabel;
                    rec.title = "Deg. C";
                    IO sym = (IO)eb.outputs.elementAt(4);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    this.applyUnitRange(rec);
                    this.tables[0].addItem(rec);
                    rec = new ParameterRecord();
                    rec.name = heb.humidityLabel;
                    rec.title = "%rH";
                    sym = (IO)eb.outputs.elementAt(5);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    this.applyUnitRange(rec);
                    this.tables[0].addItem(rec);
                    break;
                }
                case 8: {
                    DOutBlock deb = (DOutBlock)eb;
                    if (deb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = deb.name;
                    rec.title = "";
                    // Output blocks take their IO index from the first input rather than an
                    // output.
                    IO sym = (IO)eb.inputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    rec.mode = this.getOnOffListIndex();
                    rec.minimum = 0.0;
                    rec.maximum = 1.0;
                    rec.type = 1;
                    this.tables[1].addItem(rec);
                    break;
                }
                case 6: {
                    AOutBlock aeb = (AOutBlock)eb;
                    if (aeb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = aeb.name;
                    rec.title = aeb.getUnit();
                    IO sym = (IO)eb.inputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    this.applyUnitRange(rec);
                    this.tables[1].addItem(rec);
                    break;
                }
                case 34: {
                    ADisplayBlock deb = (ADisplayBlock)eb;
                    if (deb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = deb.name;
                    rec.title = deb.getUnit();
                    IO sym = (IO)eb.inputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    this.applyUnitRange(rec);
                    // The input flag puts the display in table 0, otherwise it goes to table 1.
                    if (deb.input) {
                        this.tables[0].addItem(rec);
                        break;
                    }
                    this.tables[1].addItem(rec);
                    break;
                }
                case 33: {
                    DDisplayBlock deb = (DDisplayBlock)eb;
                    if (deb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = deb.name;
                    rec.title = "";
                    IO sym = (IO)eb.inputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    rec.mode = this.getOnOffListIndex();
                    rec.minimum = 0.0;
                    rec.maximum = 1.0;
                    rec.type = 1;
                    if (deb.input) {
                        this.tables[0].addItem(rec);
                        break;
                    }
                    this.tables[1].addItem(rec);
                    break;
                }
                case 90: {
                    NwParamBlock deb = (NwParamBlock)eb;
                    if (deb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = deb.name;
                    // The units text is used as the title as it stands; one that matches no
                    // unitTable label gets the wide default range.
                    rec.title = deb.units;
                    IO sym = (IO)eb.inputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    this.applyUnitRange(rec);
                    this.tables[1].addItem(rec);
                    break;
                }
                case 71: {
                    PtoTBlock ptb = (PtoTBlock)eb;
                    if (ptb.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = ptb.name;
                    rec.title = "";
                    // The gas record points at the block's slot from assignIoIndices rather than
                    // at an IO index.
                    rec.index = eb.subType;
                    // The gas list is built once per run and shared by every such block.
                    if (this.gasListIndex == -1) {
                        CountedNameList gases = new CountedNameList();
                        gases.addName(Resources.getString("S.IDS_GAS_NONE"));
                        gases.addName(Resources.getString("S.IDS_GAS_R12"));
                        gases.addName(Resources.getString("S.IDS_GAS_R13"));
                        gases.addName(Resources.getString("S.IDS_GAS_R13B1"));
                        gases.addName(Resources.getString("S.IDS_GAS_R22"));
                        gases.addName(Resources.getString("S.IDS_GAS_R23"));
                        gases.addName(Resources.getString("S.IDS_GAS_R32"));
                        gases.addName(Resources.getString("S.IDS_GAS_R114"));
                        gases.addName(Resources.getString("S.IDS_GAS_R134A"));
                        gases.addName(Resources.getString("S.IDS_GAS_R142B"));
                        gases.addName(Resources.getString("S.IDS_GAS_R227"));
                        gases.addName(Resources.getString("S.IDS_GAS_R401"));
                        gases.addName(Resources.getString("S.IDS_GAS_R401A"));
                        gases.addName(Resources.getString("S.IDS_GAS_R401B"));
                        gases.addName(Resources.getString("S.IDS_GAS_R402"));
                        gases.addName(Resources.getString("S.IDS_GAS_R402A"));
                        gases.addName(Resources.getString("S.IDS_GAS_R402B"));
                        gases.addName(Resources.getString("S.IDS_GAS_R404A"));
                        gases.addName(Resources.getString("S.IDS_GAS_R407A"));
                        gases.addName(Resources.getString("S.IDS_GAS_R407B"));
                        gases.addName(Resources.getString("S.IDS_GAS_R407C"));
                        gases.addName(Resources.getString("S.IDS_GAS_R500"));
                        gases.addName(Resources.getString("S.IDS_GAS_R502"));
                        gases.addName(Resources.getString("S.IDS_GAS_R503"));
                        gases.addName(Resources.getString("S.IDS_GAS_R507"));
                        gases.addName(Resources.getString("S.IDS_GAS_R717"));
                        gases.addName(Resources.getString("S.IDS_GAS_R290"));
                        gases.addName(Resources.getString("S.IDS_GAS_R744"));
                        gases.addName(Resources.getString("S.IDS_GAS_R407F"));
                        gases.addName(Resources.getString("S.IDS_GAS_R410A"));
                        this.gasListIndex = this.choiceLists.size() + 1;
                        this.choiceLists.addElement(gases);
                    }
                    rec.mode = this.gasListIndex;
                    rec.minimum = 0.0;
                    CountedNameList gases = (CountedNameList)this.choiceLists.elementAt(rec.mode - 1);
                    // The maximum is the number of names, 30 with this list, read back through
                    // mode - 1 from choiceLists.
                    rec.maximum = gases.names.size();
                    rec.type = 1;
                    this.tables[2].addItem(rec);
                    break;
                }
                case 21: {
                    AlarmInputBlock2 aib = (AlarmInputBlock2)eb;
                    if (aib.internal) break;
                    ParameterRecord rec = new ParameterRecord();
                    // A digital alarm input is filled like a digital input; any other signal type
                    // is treated as analog with limits parsed from its minValue and maxValue
                    // strings.
                    if (aib.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) {
                        rec.name = aib.name;
                        rec.title = "";
                        IO sym = (IO)eb.outputs.elementAt(0);
                        rec.index = (Integer)this.ioIndices.get((Object)sym);
                        rec.mode = this.getOnOffListIndex();
                        rec.minimum = 0.0;
                        rec.maximum = 1.0;
                        rec.type = 1;
                    } else {
                        double rangeMin;
                        double rangeMax;
                        rec.name = aib.name;
                        rec.title = aib.getUnit();
                        IO sym = (IO)eb.outputs.elementAt(0);
                        rec.index = (Integer)this.ioIndices.get((Object)sym);
                        // applyUnitRange supplies the type here; the range it sets is then
                        // replaced by the parsed limits.
                        this.applyUnitRange(rec);
                        String sVal = aib.minValue;
                        String endVal = aib.maxValue;
                        if (rec.title.equals("min:sec") || rec.title.equals("hrs:min")) {
                            // Values are given as "major:minor"; a missing major part counts as zero
                            String hours;
                            int l2;
                            // Only a colon after the first character splits the text: "5:30" gives
                            // 5 * 60 + 30 = 330, "45" gives 45, and ":30" keeps its colon, fails
                            // to parse and becomes 0.
                            int l1 = sVal.indexOf(":");
                            if (l1 > 0) {
                                hours = sVal.substring(0, l1);
                                sVal = sVal.substring(l1 + 1);
                            } else {
                                hours = "0";
                            }
                            try {
                                rangeMin = Integer.parseInt(hours) * 60 + Integer.parseInt(sVal);
                            }
                            catch (Exception ex) {
                                // Any parse failure in these two limits quietly gives 0.
                                rangeMin = 0.0;
                            }
                            if ((l2 = endVal.indexOf(":")) > 0) {
                                hours = endVal.substring(0, l2);
                                endVal = endVal.substring(l2 + 1);
                            } else {
                                hours = "0";
                            }
                            try {
                                rangeMax = Integer.parseInt(hours) * 60 + Integer.parseInt(endVal);
                            }
                            catch (Exception ex) {
                                rangeMax = 0.0;
                            }
                        } else {
                            // Other units parse as float; text that is not a number throws
                            // NumberFormatException, which is not caught here and ends
                            // buildTables.
                            rangeMin = Float.valueOf(sVal).floatValue();
                            rangeMax = Float.valueOf(endVal).floatValue();
                        }
                        rec.minimum = rangeMin;
                        rec.maximum = rangeMax;
                        // The unit type scales the limits: with bit 0x8000 set the low 15 bits
                        // multiply, so type 32778 turns "0" to "100" into 0 to 1000; otherwise a
                        // nonzero type divides, type 1 leaves them unchanged, and type 0 is left
                        // alone.
                        if ((rec.type & 0x8000) != 0) {
                            rec.minimum *= (double)(rec.type & 0x7FFF);
                            rec.maximum *= (double)(rec.type & 0x7FFF);
                        } else if (rec.type != 0) {
                            rec.minimum /= (double)rec.type;
                            rec.maximum /= (double)rec.type;
                        }
                    }
                    this.tables[2].addItem(rec);
                    break;
                }
                case 61: {
                    OccupationBlock eb2 = (OccupationBlock)eb;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = eb2.name;
                    rec.title = "Deg./hr";
                    rec.index = eb.subType;
                    // Rates are stored times ten with type 32778, so a maximum rate of 5 becomes
                    // 50.
                    rec.minimum = (double)eb2.minRate * 10.0;
                    rec.maximum = (double)eb2.maxRate * 10.0;
                    rec.type = 32778;
                    this.tables[2].addItem(rec);
                    break;
                }
                case 101: {
                    DropListBlock eb2 = (DropListBlock)eb;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = eb2.name;
                    rec.title = "";
                    rec.index = eb.subType;
                    rec.minimum = 0.0;
                    // A drop list record always spans 0 to 7 with type 1.
                    rec.maximum = 7.0;
                    rec.type = 1;
                    this.tables[2].addItem(rec);
                    break;
                }
                case 60: {
                    DfSignalBlock eb2 = (DfSignalBlock)eb;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = eb2.name;
                    rec.title = "";
                    IO sym = (IO)eb.outputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    // The seven-name status list is built once per run and shared by every such
                    // block; the record itself spans 0 to 1 and goes to table 5.
                    if (this.statusListIndex == -1) {
                        CountedNameList statusList = new CountedNameList();
                        statusList.addName("Normal");
                        statusList.addName("Defrost");
                        statusList.addName("ElecDf");
                        statusList.addName("DefTerm");
                        statusList.addName("Standby");
                        statusList.addName("CaseOff");
                        statusList.addName("FansOnly");
                        this.statusListIndex = this.choiceLists.size() + 1;
                        this.choiceLists.addElement(statusList);
                    }
                    rec.mode = this.statusListIndex;
                    rec.minimum = 0.0;
                    rec.maximum = 1.0;
                    rec.type = 1;
                    this.tables[5].addItem(rec);
                    break;
                }
                case 66: {
                    StateBlock eb2 = (StateBlock)eb;
                    ParameterRecord rec = new ParameterRecord();
                    rec.name = eb2.name;
                    rec.title = "";
                    IO sym = (IO)eb2.inputs.elementAt(0);
                    rec.index = (Integer)this.ioIndices.get((Object)sym);
                    // Each state block gets its own list, with each state's value stored as the
                    // count of its name; fillImage writes these counts when any of them is
                    // nonzero.
                    CountedNameList list = new CountedNameList();
                    int stateCount = 0;
                    for (int j = 0; j < 8; ++j) {
                        String state;
                        int val;
                        // At most eight states are read and the first empty name ends the list, so
                        // names after an empty slot are not included; with no states the maximum
                        // becomes -1.
                        if ((state = eb2.states[j]).length() == 0) break;
                        val = eb2.stateValues[j];
                        list.names.addElement(state);
                        list.counts.addElement(val);
                        ++stateCount;
                    }
                    int listNum = this.choiceLists.size() + 1;
                    this.choiceLists.addElement(list);
                    rec.minimum = 0.0;
                    rec.maximum = stateCount - 1;
                    rec.type = 1;
                    rec.mode = listNum;
                    // State records go to table 3, with mode pointing at the list just appended.
                    this.tables[3].addItem(rec);
                }
            }
        }
        return true;
    }

    /**
     * Appends one variable-length record per parameter at writePos, adds its size to tableBytes
     * and totalSize, then adds the entry count to tableEntries. Each record is a 2-byte length,
     * the table number byte, 4-byte minimum and maximum, 2-byte type and mode, name and title
     * length bytes, the 2-byte index, then the raw name and title bytes: 19 fixed bytes plus the
     * text. A name "Temp" with title "Deg. C" gives 19 + 4 + 6 = 29.
     */
    private void writeTable(int tableNumber, ElementList theTable) {
        for (int i = 0; i < theTable.elements.size(); ++i) {
            ParameterRecord rec = (ParameterRecord)theTable.elements.elementAt(i);
            // Text uses the platform default charset, and each length is stored in a single byte,
            // so a length of 256 bytes would be stored as 0.
            byte[] baName = rec.name.getBytes();
            byte[] baTitle = rec.title.getBytes();
            int start = this.writePos;
            int byteCount = 0;
            // Skips the length field; it is filled in at start once the record size is known.
            this.writePos += 2;
            byteCount += 2;
            this.image[this.writePos++] = (byte)tableNumber;
            ++byteCount;
            // The double limits are cast to int, dropping any fraction toward zero, so 12.7 is
            // stored as 12.
            Resources.writeInt(this.image, this.writePos, (int)rec.minimum);
            this.writePos += 4;
            byteCount += 4;
            Resources.writeInt(this.image, this.writePos, (int)rec.maximum);
            this.writePos += 4;
            byteCount += 4;
            Resources.writeShort(this.image, this.writePos, rec.type);
            this.writePos += 2;
            byteCount += 2;
            Resources.writeShort(this.image, this.writePos, rec.mode);
            this.writePos += 2;
            byteCount += 2;
            this.image[this.writePos] = (byte)baName.length;
            ++this.writePos;
            ++byteCount;
            this.image[this.writePos] = (byte)baTitle.length;
            ++this.writePos;
            ++byteCount;
            Resources.writeShort(this.image, this.writePos, rec.index);
            this.writePos += 2;
            byteCount += 2;
            for (int j = 0; j < baName.length; ++j) {
                this.image[this.writePos++] = baName[j];
                ++byteCount;
            }
            for (int j = 0; j < baTitle.length; ++j) {
                this.image[this.writePos++] = baTitle[j];
                ++byteCount;
            }
            // byteCount includes the 2-byte length field itself.
            Resources.writeShort(this.image, start, byteCount);
            this.tableBytes += byteCount;
            this.totalSize += byteCount;
        }
        this.tableEntries += theTable.elements.size();
    }

    /**
     * Runs the full build for the current document and copies the image into bytes, returning the
     * number of bytes copied. Order matters: orderBlocks fills blocks and ioIndices,
     * assignIoIndices sets slot numbers, buildTables reads those slots, and fillImage writes
     * everything. bytes must be at least as long as the returned count, which includes the 8-byte
     * CRC and size prefix.
     */
    public final int generateImage(byte[] bytes) {
        int bytesWritten;
        this.blocks = new Vector();
        this.ioIndices = new Hashtable();
        RDMControlEditor.getCurrentDocument().orderBlocks(this.blocks, this.ioIndices);
        this.assignIoIndices();
        this.buildTables();
        // Nothing is copied when fillImage returns 0 or less.
        if ((bytesWritten = this.fillImage()) > 0) {
            System.arraycopy(this.image, 0, bytes, 0, bytesWritten);
        }
        return bytesWritten;
    }

    /**
     * Lays out the whole image in a fresh 65536-byte buffer: the 8-byte CRC and size prefix, the
     * header, then block and wire records, fifteen table counts, the table records, the choice
     * lists and the alarm entries. Sections are written forward from headerLength + 8, and the
     * header fields and CRC come last because they hold section sizes and a checksum over them. It
     * returns totalSize + 8; a direct write past the buffer end throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int fillImage() {
        int index;
        int i;
        Hashtable receiverIndexes;
        // The password description and comment, when non-empty, each set an option bit and add a
        // 17-byte field to the header.
        String passwordComment = RDMControlEditor.getCurrentDocument().passwordInfo.description;
        String checksum = RDMControlEditor.getCurrentDocument().passwordInfo.comment;
        // 69 bytes reaches the end of the 33-byte description field that starts at offset 36.
        int headerLength = 69;
        int options = 0;
        // Option bit value 1 is set when the document's temperature units equal the S.IDS_DEGF
        // string; values 2 and 4 mark the two optional text fields.
        if (RDMControlEditor.getCurrentDocument().tempUnits.equals(Resources.getString("S.IDS_DEGF"))) {
            options = 1;
        }
        if (passwordComment != null && passwordComment.length() > 0) {
            options |= 2;
            headerLength += 17;
        }
        if (checksum != null && checksum.length() > 0) {
            options |= 4;
            headerLength += 17;
        }
        // ioTable numbers every input, then every output, of each block in sequence from 0, with
        // custom blocks numbering their own; it is used only to look up the first input of
        // shortcut receivers.
        Hashtable ioTable = new Hashtable();
        index = 0;
        for (i = 0; i < this.blocks.size(); ++i) {
            Block block = (Block)this.blocks.elementAt(i);
            if (block instanceof CustomBlock) {
                CustomBlock cb = (CustomBlock)block;
                index = cb.mapIndices(ioTable, index, true);
                continue;
            }
            Vector inputs = block.inputs;
            Vector outputs = block.outputs;
            int j = 0;
            while (j < inputs.size()) {
                IO sym = (IO)inputs.elementAt(j);
                ioTable.put(sym, new Integer(index));
                ++j;
                ++index;
            }
            j = 0;
            while (j < outputs.size()) {
                IO sym = (IO)outputs.elementAt(j);
                ioTable.put(sym, new Integer(index));
                ++j;
                ++index;
            }
        }
        // receiverIndexes maps a receiver's name to the ioTable index of its first input; a later
        // receiver with the same name replaces an earlier one.
        receiverIndexes = new Hashtable();
        i = 0;
        while (i < this.blocks.size()) {
            Block block = (Block)this.blocks.elementAt(i);
            // cachedIndex is set to each block's position in blocks for every block before any
            // writeBinary call.
            block.cachedIndex = i;
            if (block instanceof ShortcutReceiverBlock) {
                ShortcutReceiverBlock srb = (ShortcutReceiverBlock)block;
                String shortcutType = srb.getType();
                // Only receivers whose type equals the S.IDS_SHORTCUT_RECEIVER string and that
                // have at least one input are registered.
                if (shortcutType.equals(Resources.getString("S.IDS_SHORTCUT_RECEIVER"))) {
                    Vector inputs = block.inputs;
                    if (inputs.size() > 0) {
                        Integer sym2 = (Integer)ioTable.get((IO)inputs.elementAt(0));
                        receiverIndexes.put(((ShortcutReceiverBlock)block).name, sym2);
                    }
                }
            }
            ++i;
        }
        // totalSize starts at the header length and grows with each section, never counting the
        // 8-byte prefix.
        this.totalSize = headerLength;
        this.blockCount = 0;
        this.blockBytes = 0;
        this.tableEntries = 0;
        this.tableBytes = 0;
        this.choiceBytes = 0;
        this.alarmBytes = 0;
        // Bytes never written, such as padding in fixed text fields and the gap after the header
        // text, stay zero.
        this.image = new byte[65536];
        i = 0;
        while (i < 65536) {
            this.image[i] = 0;
            ++i;
        }
        // With no options the header text ends at offset 69 and the first block record starts at
        // 77, the bytes between staying zero.
        this.writePos = headerLength + 8;
        i = 0;
        while (i < this.blocks.size()) {
            Block block = (Block)this.blocks.elementAt(i);
            if (block instanceof ShortcutReceiverBlock) {
                ShortcutReceiverBlock srb = (ShortcutReceiverBlock)block;
                // A shortcut receiver writes its own record with access to receiverIndexes; the
                // size it returns advances writePos and the counters.
                int blockSize = srb.writeBinary(this.image, this.writePos, this.ioIndices, receiverIndexes);
                this.blockBytes += blockSize;
                ++this.blockCount;
                this.totalSize += blockSize;
                this.writePos += blockSize;
                InputSymbol srcSym;
                // Each wire on the receiver's first output then gets its own wire record, counted
                // as one more block.
                if (srb.outputs.size() > 0 && (srcSym = (InputSymbol)srb.outputs.elementAt(0)) != null) {
                    Vector wire = srcSym.connections;
                    Integer sym2;
                    int targetIx;
                    // targetIx is the registered index of a receiver with the same name as this
                    // block, or -1 when none was registered.
                    if ((sym2 = (Integer)receiverIndexes.get(srb.name)) != null) {
                        targetIx = sym2.intValue();
                    } else {
                        targetIx = -1;
                    }
                    int j = 0;
                    while (j < wire.size()) {
                        Wire wi = (Wire)wire.elementAt(j);
                        if (wi != null) {
                            IO src = wi.source;
                            IO target = wi.target;
                            // Wire record: 2-byte length, a zero short, a 4-byte flag word,
                            // 0xFFFF, two shorts of 1, then the IO indices that exist. The flag
                            // word is 268435456, only bit 28 set, when targetIx is known and 0
                            // otherwise.
                            int byteCount = 0;
                            int start = this.writePos;
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 0);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeInt(this.image, this.writePos, targetIx >= 0 ? 268435456 : 0);
                            this.writePos += 4;
                            byteCount += 4;
                            Resources.writeShort(this.image, this.writePos, 65535);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 1);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 1);
                            this.writePos += 2;
                            byteCount += 2;
                            // With a known targetIx the indices are targetIx, target, source;
                            // otherwise source, target. An end missing from ioIndices is left out
                            // and the record shrinks by 2 bytes, so with all three present it is
                            // 20 bytes.
                            if (targetIx >= 0) {
                                Resources.writeShort(this.image, this.writePos, targetIx);
                                this.writePos += 2;
                                byteCount += 2;
                                if (target != null && this.ioIndices.get(target) != null) {
                                    Integer kndx = (Integer)this.ioIndices.get(target);
                                    Resources.writeShort(this.image, this.writePos, kndx.intValue());
                                    this.writePos += 2;
                                    byteCount += 2;
                                }
                                if (src != null && this.ioIndices.get(src) != null) {
                                    Integer kndx = (Integer)this.ioIndices.get(src);
                                    Resources.writeShort(this.image, this.writePos, kndx.intValue());
                                    this.writePos += 2;
                                    byteCount += 2;
                                }
                            } else {
                                if (src != null && this.ioIndices.get(src) != null) {
                                    Integer kndx = (Integer)this.ioIndices.get(src);
                                    Resources.writeShort(this.image, this.writePos, kndx.intValue());
                                    this.writePos += 2;
                                    byteCount += 2;
                                }
                                if (target != null && this.ioIndices.get(target) != null) {
                                    Integer kndx = (Integer)this.ioIndices.get(target);
                                    Resources.writeShort(this.image, this.writePos, kndx.intValue());
                                    this.writePos += 2;
                                    byteCount += 2;
                                }
                            }
                            // The length is patched in at start once all fields are written.
                            Resources.writeShort(this.image, start, byteCount);
                            this.blockBytes += byteCount;
                            ++this.blockCount;
                            this.totalSize += byteCount;
                        }
                        ++j;
                    }
                }
            } else if (block instanceof CustomBlock) {
                CustomBlock cb = (CustomBlock)block;
                // A custom block writes itself and its inner connections, which add
                // countConnections() block records on top of the block itself.
                int blockSize = cb.writeBinary(this.image, this.writePos, this.ioIndices);
                this.blockBytes += blockSize;
                this.blockCount += cb.countConnections() + 1;
                this.totalSize += blockSize;
                this.writePos += blockSize;
                // Wires from the custom block's outputs are then written in the same form as for
                // ordinary blocks.
                int j = 0;
                while (j < block.outputs.size()) {
                    InputSymbol srcSym = (InputSymbol)block.outputs.elementAt(j);
                    Vector wire = srcSym.connections;
                    int wireNumber = 0;
                    while (wireNumber < wire.size()) {
                        Wire wi = (Wire)wire.elementAt(wireNumber);
                        if (wi != null) {
                            IO src = wi.source;
                            IO target = wi.target;
                            int byteCount = 0;
                            int start = this.writePos;
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 0);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeInt(this.image, this.writePos, 0);
                            this.writePos += 4;
                            byteCount += 4;
                            Resources.writeShort(this.image, this.writePos, 65535);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 1);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 1);
                            this.writePos += 2;
                            byteCount += 2;
                            if (src != null && this.ioIndices.get(src) != null) {
                                Integer sourceIndex = (Integer)this.ioIndices.get(src);
                                Resources.writeShort(this.image, this.writePos, sourceIndex.intValue());
                                this.writePos += 2;
                                byteCount += 2;
                            }
                            if (target != null && this.ioIndices.get(target) != null) {
                                Integer kndx = (Integer)this.ioIndices.get(target);
                                Resources.writeShort(this.image, this.writePos, kndx.intValue());
                                this.writePos += 2;
                                byteCount += 2;
                            }
                            Resources.writeShort(this.image, start, byteCount);
                            this.blockBytes += byteCount;
                            ++this.blockCount;
                            this.totalSize += byteCount;
                        }
                        ++wireNumber;
                    }
                    ++j;
                }
            } else {
                // An ordinary block writes its own record, then one wire record per non-null wire
                // on each output.
                int blockSize = block.writeBinary(this.image, this.writePos, this.ioIndices);
                this.blockBytes += blockSize;
                ++this.blockCount;
                this.totalSize += blockSize;
                this.writePos += blockSize;
                int j = 0;
                while (j < block.outputs.size()) {
                    InputSymbol srcSym = (InputSymbol)block.outputs.elementAt(j);
                    Vector wire = srcSym.connections;
                    int wireNumber = 0;
                    // Null entries in a connections vector are skipped and produce no record.
                    while (wireNumber < wire.size()) {
                        Wire wi = (Wire)wire.elementAt(wireNumber);
                        if (wi != null) {
                            IO src = wi.source;
                            IO target = wi.target;
                            // Same wire layout as for receivers with a zero flag word and source
                            // before target: 18 bytes when both ends are in ioIndices, 14 when
                            // neither is.
                            int byteCount = 0;
                            int start = this.writePos;
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 0);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeInt(this.image, this.writePos, 0);
                            this.writePos += 4;
                            byteCount += 4;
                            Resources.writeShort(this.image, this.writePos, 65535);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 1);
                            this.writePos += 2;
                            byteCount += 2;
                            Resources.writeShort(this.image, this.writePos, 1);
                            this.writePos += 2;
                            byteCount += 2;
                            if (src != null && this.ioIndices.get(src) != null) {
                                Integer sourceIndex = (Integer)this.ioIndices.get(src);
                                Resources.writeShort(this.image, this.writePos, sourceIndex.intValue());
                                this.writePos += 2;
                                byteCount += 2;
                            }
                            if (target != null && this.ioIndices.get(target) != null) {
                                Integer kndx = (Integer)this.ioIndices.get(target);
                                Resources.writeShort(this.image, this.writePos, kndx.intValue());
                                this.writePos += 2;
                                byteCount += 2;
                            }
                            Resources.writeShort(this.image, start, byteCount);
                            this.blockBytes += byteCount;
                            ++this.blockCount;
                            this.totalSize += byteCount;
                        }
                        ++wireNumber;
                    }
                    ++j;
                }
            }
            ++i;
        }
        i = 0;
        // All fifteen table counts are written first, 30 bytes in all, counted in tableBytes; the
        // records follow in table order.
        while (i < 15) {
            ElementList theTable = this.tables[i];
            Resources.writeShort(this.image, this.writePos, theTable.elements.size());
            this.writePos += 2;
            this.tableBytes += 2;
            this.totalSize += 2;
            ++i;
        }
        i = 0;
        while (i < 15) {
            // writeTable takes the table number from the array position, and every record stores
            // it.
            this.writeTable(i, this.tables[i]);
            ++i;
        }
        i = 0;
        // Each choice list is a name count byte, a flag byte that is 1 when any count is nonzero,
        // then per name 16 bytes of text padded or cut, a zero byte and, with the flag, one count
        // byte. A two-name list without counts takes 2 + 2 * 17 = 36 bytes; three names with
        // counts take 2 + 3 * 18 = 56.
        while (i < this.choiceLists.size()) {
            CountedNameList list = (CountedNameList)this.choiceLists.elementAt(i);
            boolean hasCounts = false;
            int nameCount = list.names.size();
            // Lists are written in choiceLists order, which keeps the 1-based mode values in the
            // table records pointing at the right list; the name count is cut to one byte.
            this.image[this.writePos++] = (byte)nameCount;
            ++this.choiceBytes;
            int j = 0;
            while (j < nameCount && !hasCounts) {
                if (list.getCount(j) != 0) {
                    hasCounts = true;
                }
                ++j;
            }
            int flag = 0;
            if (hasCounts) {
                flag = 1;
            }
            this.image[this.writePos++] = (byte)flag;
            ++this.choiceBytes;
            j = 0;
            while (j < nameCount) {
                String name = (String)list.names.elementAt(j);
                byte[] baName = name.getBytes();
                int kndx = 0;
                while (kndx < 16) {
                    if (kndx < baName.length) {
                        this.image[this.writePos++] = (byte)baName[kndx];
                    } else {
                        this.image[this.writePos++] = 0;
                    }
                    ++kndx;
                }
                // The extra zero byte ends a name even when it fills all 16 bytes.
                this.image[this.writePos++] = 0;
                this.choiceBytes += 17;
                if ((flag & 1) != 0) {
                    // Counts are cut to their low byte.
                    this.image[this.writePos++] = (byte)list.getCount(j).intValue();
                    ++this.choiceBytes;
                }
                ++j;
            }
            ++i;
        }
        this.totalSize += this.choiceBytes;
        i = 0;
        // Each alarm entry is 36 bytes: the name in 32 bytes padded or cut, a zero byte, the
        // index2 value as one byte and the 2-byte IO index.
        while (i < this.alarmEntries.size()) {
            ScrollInfo si = (ScrollInfo)this.alarmEntries.elementAt(i);
            byte[] baName = si.name.getBytes();
            int kndx = 0;
            while (kndx < 32) {
                if (kndx < baName.length) {
                    this.image[this.writePos++] = (byte)baName[kndx];
                } else {
                    this.image[this.writePos++] = 0;
                }
                ++kndx;
            }
            this.image[this.writePos++] = 0;
            this.image[this.writePos++] = (byte)si.index;
            Resources.writeShort(this.image, this.writePos, si.count);
            this.writePos += 2;
            this.alarmBytes += 36;
            ++i;
        }
        this.totalSize += this.alarmBytes;
        // Header: section sizes and counts follow the CRC and total length at offsets 0 and 4
        Resources.writeShort(this.image, 8, headerLength);
        Resources.writeShort(this.image, 10, 1);
        Resources.writeInt(this.image, 12, options);
        Resources.writeShort(this.image, 16, this.blockCount);
        Resources.writeShort(this.image, 18, this.blockBytes);
        Resources.writeShort(this.image, 20, this.tableEntries);
        Resources.writeShort(this.image, 22, this.tableBytes);
        Resources.writeShort(this.image, 24, this.choiceLists.size());
        Resources.writeShort(this.image, 26, this.choiceBytes);
        Resources.writeShort(this.image, 28, this.alarmEntries.size());
        Resources.writeShort(this.image, 30, this.alarmBytes);
        // Offsets 32 and 34 carry the document's refresh timeout and its first board type, the
        // same code checkBoardType compares.
        Resources.writeShort(this.image, 32, RDMControlEditor.getCurrentDocument().refreshTimeout);
        Resources.writeShort(this.image, 34, RDMControlEditor.getCurrentDocument().getBoardType(0));
        // The header text fields start at 36, after the fixed 2- and 4-byte fields, and fill the
        // space headerLength reserved.
        this.writePos = 36;
        String desc = RDMControlEditor.getCurrentDocument().description;
        byte[] baDesc = desc.getBytes();
        i = 0;
        // At most 32 description bytes are copied and a zero follows, so the field always spans 33
        // bytes.
        while (i < baDesc.length && i < 32) {
            this.image[this.writePos + i] = baDesc[i];
            ++i;
        }
        this.image[this.writePos + i] = 0;
        this.writePos += 33;
        // Each optional text takes at most 16 bytes plus a terminator, 17 in all, in the same
        // order their option bits were set, matching the space added to headerLength.
        if (passwordComment != null && passwordComment.length() > 0) {
            byte[] baPass = passwordComment.getBytes();
            i = 0;
            while (i < baPass.length && i < 16) {
                this.image[this.writePos + i] = baPass[i];
                ++i;
            }
            this.image[this.writePos + i] = 0;
            this.writePos += 17;
        }
        if (checksum != null && checksum.length() > 0) {
            byte[] baChecksum = checksum.getBytes();
            i = 0;
            while (i < baChecksum.length && i < 16) {
                this.image[this.writePos + i] = baChecksum[i];
                ++i;
            }
            this.image[this.writePos + i] = 0;
            this.writePos += 17;
        }
        // The CRC runs last, over totalSize bytes from offset 8, so it covers the header and every
        // section but not the CRC or the size field in the first 8 bytes.
        long checkval = Resources.computeCrc(-1L, this.image, 8, this.totalSize);
        Resources.writeInt(this.image, 0, (int)checkval);
        Resources.writeInt(this.image, 4, this.totalSize);
        // With no options, blocks, tables, lists or alarms this returns 69 + 30 + 8 = 107, the
        // header, the fifteen table counts and the prefix.
        return this.totalSize + 8;
    }
}
