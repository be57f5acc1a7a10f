/*
 * Models a digital-input block in the control editor: a fixed board input or a network device
 * value that feeds one output. Loading the class registers a factory under registryKey, which
 * duplicate() later uses. The input assignment methods scan the current document's physicalIOs and
 * record the chosen pairing in the document's inputScaling hashtable, which is keyed by block.
 * removeEntries clears older holders of the same pairing before each new put, and onReset clears
 * them again. toXml and writeBinary serialize the configuration. getInputType and getDataName give
 * different results depending on RDMControlEditor.stopped.
 */
package Control.blocks.din;

import Control.DPoint;
import Control.IntStringPairA;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.DrawingPane;
import Control.Block;
import Control.BlockFactory;
import Control.BoardIoNames;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Block to read value from a digital input.
 */
public class DInBlock extends Block {
    /**
     * Factory key for this block type; duplicate() passes it to BlockFactory.create, so it must
     * match the key used in the static registration below.
     */
    private static String registryKey;
    static {
        Resources.getString("common.categoryIO");
        registryKey = "Control.blocks.din.DInBlock";
        // Runs once when the class loads, so BlockFactory.create(registryKey) can only succeed
        // after DInBlock has been loaded.
        BlockFactory.creators.put(registryKey, new DInBlockFactory());
    }
    /**
     * Holds a localized display string, not a key; every type test compares it against
     * Resources.getString of S.IDS_FIXED or S.IDS_NETWORK, and init() may switch it to the fixed
     * type.
     */
    String inputType = Resources.getString("S.IDS_NETWORK");
    /**
     * Set by getInputType while the editor is not stopped, so the type can be resolved again from
     * resources once it is stopped.
     */
    private String inputTypeKey = null; //resource key of the current inputType
    public String deviceName = ""; //network device name
    public String valueName = ""; //network item name
    /**
     * -1 means no board is assigned; paint then shows "-:-" instead of a board:input label.
     */
    public int boardNum = -1;
    /**
     * Zero-based index; paint shows it plus one, and writeBinary stores it in a single byte, so -1
     * is written as 0xFF.
     */
    public int inputNum = -1;
    public String dataName = Resources.getString("S.IDS_DATAMANAGER");
    /**
     * readValues writes 1 or 0 from this flag, and toXml stores it as 1.0 or 0.0.
     */
    boolean simValue = false;

    /**
     * canDelete returns this flag, and in writeBinary it selects the other header constant and
     * appends the block name.
     */
    public boolean internal = false;
    boolean broadcast = false;
    /**
     * -9999 is the "no threshold" sentinel; toXml and writeBinary emit a threshold only when the
     * value differs from it.
     */
    double threshold = -9999;
    public PhysicalIOInfo physicalIO = null;
    /**
     * Only the two-argument constructor fills ioTypes and modes; with both empty, isAvailable
     * rejects every input.
     */
    private Vector ioTypes = new Vector(); //cache io types
    private Vector modes = new Vector(); //cache supported modes


    /**
     * Creates a new DInBlock instance
     */
    public DInBlock() {
        // These values are set again inside init(), which also makes the name unique on the
        // current page.
        blockType = 7;
        typeName = Resources.getString("S.IDS_DIN");
        name = Resources.getString("DInBlock.name");
        init();
    }

    /**
     * Only the first image becomes the icon; the second parameter is not read.
     */
    public DInBlock(Image icon, Image unused) {
        init();
        image = icon;
        // Adds the single output that readValues requires; readValues writes nothing unless
        // outputs holds exactly one element.
        addOutput(new DPoint(40, 20), Resources.getString("common.Output"));
        // Input labels that isAvailable accepts as valid types for this block.
        ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_PROBE"));
        ioTypes.addElement(Resources.getString("S.IDS_IOTYPE_DIGITAL_IN"));
        // Input modes that isAvailable accepts unless the editor runs in standalone mode.
        modes.addElement(Resources.getString("S.IDS_MODE_UNUSED"));
        modes.addElement(Resources.getString("S.IDS_MODE_DEFROST"));
        modes.addElement(Resources.getString("S.IDS_MODE_PLANTNO"));
    }

    /**
     * Assigns me the first available input on the given board, scanning physicalIOs in order; for
     * example, boardNumber "2" with inputs X (taken) and Y (free) on board 2 picks Y. A null board
     * or an unknown board type returns me unchanged, and a non-numeric string throws
     * NumberFormatException. Availability uses this block's cached types and modes but passes me
     * to hasInputMapping.
     */
    public final DInBlock connectToInput(String boardNumber, DInBlock me) {
        if (boardNumber == null)
            return me;
        int boardNum = Integer.parseInt(boardNumber);
        BoardIoNames b;
        // The board type object is only tested for null, as a guard that the board exists in the
        // document.
        if ((b =
                     RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().
                    getBoardType(boardNum))) == null) {
            return me;
        }
        PhysicalIOInfo inp = null;
        Vector physicalIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
        for (int i = 0; i < physicalIOs.size(); i++) {
            inp = (PhysicalIOInfo)physicalIOs.elementAt(i);
            // The first matching input wins, and the return below ends the scan.
            if (inp != null && inp.board == boardNum && isAvailable(inp, me)) {
                //found at least one free input
                inp = RDMControlEditor.getCurrentDocument().
                      findPhysicalIO(Integer.parseInt(boardNumber),
                                     inp.label, Resources.getString("S.IDS_INPUT"));
                me.inputNum = inp.index;
                me.boardNum = inp.board;
                // Removes every block already keyed to this board/input pair before mapping me, so
                // afterwards me is the only block mapped to that pair.
                removeEntries(RDMControlEditor.getCurrentDocument().inputScaling, Integer.toString(me.boardNum),
                              Integer.toString(me.inputNum));
                RDMControlEditor.getCurrentDocument().inputScaling.put(me,
                        new IntStringPairA(me.boardNum,
                                           me.inputNum));
                return me;
            }
        }
        return me;
    }

    /**
     * Looks for the first board that has a free input and assigns one of
     * its inputs to the given node.
     * @param node DInBlock - block that receives the input
     * @param ignoreDataManagers boolean
     * @return DInBlock - the given node
     */
    public final DInBlock assignFreeInput(DInBlock node, boolean ignoreDataManagers) {
        // Tries boards 0 through 13 in order. A first pass only asks whether a board has any
        // available input; the first board that does gets a second pass that may assign one, and
        // the method then returns. Example: if boards 0 and 1 have nothing free and board 2 does,
        // only board 2's inputs are examined for assignment.
        Vector physicalIOs;
        int boardNum;
        PhysicalIOInfo inp;
        int i;
        boolean inputTaken = false;
        String temp;

        // The board range is a fixed 0–13; boards numbered 14 or higher are never considered.
        for (int j = 0; j < 14; j++) {
            boardNum = j;
            inputTaken = false;
            physicalIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
            // The loop condition stops at the first available input, since this pass only needs to
            // know that one exists.
            for (i = 0; i < physicalIOs.size() && inputTaken == false; i++) {
                inp = (PhysicalIOInfo)physicalIOs.elementAt(i);
                if (inp != null && inp.board == boardNum && isAvailable(inp, this)) {
                    inputTaken = true;
                }
            }
            if (inputTaken) {
                // The board number takes a trip through a string and back, so boardNum2 always
                // equals j.
                temp = Integer.toString(j);
                String boardNumTemp = temp;
                DInBlock block = this;
                if (boardNumTemp != null) {
                    int boardNum2 = Integer.parseInt(boardNumTemp);
                    BoardIoNames b2;
                    // If the document has no board type for this board, nothing is assigned, yet
                    // the method still returns at the first board that had a free input.
                    if ((b2 = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().
                            getBoardType(boardNum2))) != null) {
                        Vector physicalIOs2 = RDMControlEditor.getCurrentDocument().physicalIOs;
                        PhysicalIOInfo inp2 = null;
                        for (int k = 0; k < physicalIOs2.size(); k++) {
                            inp2 = (PhysicalIOInfo)physicalIOs2.elementAt(k);
                            if (inp2 != null && inp2.board == boardNum2 &&
                                block.isAvailable(inp2, block)) {
                                //found at least one free input
                                if (ignoreDataManagers) {
                                    // When this block's pageTitle equals the document's filePath,
                                    // only node.physicalIO is set. node keeps its current boardNum
                                    // and inputNum, and those older values are what go into
                                    // inputScaling.
                                    if (RDMControlEditor.getCurrentDocument().filePath.
                                        equals(block.pageTitle)) {
                                        node.physicalIO =
                                                RDMControlEditor.getCurrentDocument().
                                                findPhysicalIO(Integer.parseInt(temp),
                                                               inp2.label,
                                                               Resources.getString("S.IDS_INPUT"));
                                        removeEntries(RDMControlEditor.getCurrentDocument().inputScaling,
                                                      Integer.toString(node.boardNum),
                                                      Integer.toString(node.inputNum));
                                        RDMControlEditor.getCurrentDocument().inputScaling.put(node,
                                                new IntStringPairA(node.boardNum,
                                                                   node.inputNum));
                                        break;
                                    }
                                    // This is the complement of the test above, so with
                                    // ignoreDataManagers set, the first available input always
                                    // ends the loop through one of the two breaks.
                                    if (!RDMControlEditor.getCurrentDocument().filePath.
                                            equals(block.pageTitle)) {
                                        inp2 = RDMControlEditor.getCurrentDocument().
                                               findPhysicalIO(Integer.parseInt(temp),
                                                              inp2.label, Resources.getString("S.IDS_INPUT"));
                                        node.inputNum = inp2.index;
                                        node.boardNum = inp2.board;
                                        node.physicalIO = inp2;
                                        removeEntries(RDMControlEditor.getCurrentDocument().inputScaling,
                                                      Integer.toString(node.boardNum),
                                                      Integer.toString(node.inputNum));
                                        RDMControlEditor.getCurrentDocument().inputScaling.put(node,
                                                new IntStringPairA(node.boardNum,
                                                                   node.inputNum));
                                        break;
                                    }
                                }
                                // Reached only when ignoreDataManagers is false. If node is this
                                // block, the reset to -1 also changes block.inputNum, which the
                                // next test compares.
                                if (block.boardNum != inp2.board) {
                                    node.inputNum = -1;
                                    node.boardNum = -1;
                                }
                                // A different input index from this block's current one means the
                                // candidate is taken right away.
                                if (block.inputNum != inp2.index) {
                                    inp = RDMControlEditor.getCurrentDocument().findPhysicalIO(
                                            Integer.parseInt(temp),
                                            inp2.label, Resources.getString("S.IDS_INPUT"));
                                    node.inputNum = inp.index;
                                    node.boardNum = inp.board;
                                    node.physicalIO = inp;
                                    removeEntries(RDMControlEditor.getCurrentDocument().inputScaling,
                                                  Integer.toString(node.boardNum),
                                                  Integer.toString(node.inputNum));
                                    RDMControlEditor.getCurrentDocument().inputScaling.put(node,
                                            new IntStringPairA(node.boardNum,
                                                               node.inputNum));
                                    break;
                                }
                                // The candidate equals this block's current input; it is
                                // reassigned only when this block belongs to a page other than the
                                // document's filePath, and otherwise the scan moves on to the next
                                // input.
                                if (block.inputNum == inp2.index) {
                                    if (!RDMControlEditor.getCurrentDocument().filePath.
                                        equals(block.pageTitle)) {
                                        inp = RDMControlEditor.getCurrentDocument().
                                              findPhysicalIO(Integer.parseInt(temp),
                                                             inp2.label,
                                                             Resources.getString("S.IDS_INPUT"));
                                        node.inputNum = inp.index;
                                        node.boardNum = inp.board;
                                        node.physicalIO = inp;
                                        removeEntries(RDMControlEditor.getCurrentDocument().inputScaling,
                                                      Integer.toString(node.boardNum),
                                                      Integer.toString(node.inputNum));
                                        RDMControlEditor.getCurrentDocument().inputScaling.put(node,
                                                new IntStringPairA(node.boardNum,
                                                                   node.inputNum));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Returns after the first board that had a free input, whether or not an
                // assignment happened, so later boards are never tried.
                return node;
            }
        }
        // No board from 0 to 13 had an available input, so node comes back unchanged.
        return node;
    }

    /**
     * Check if supplied input has not already been assigned.
     * @param input PhysicalIOInfo
     * @return boolean
     */
    private boolean isAvailable(PhysicalIOInfo input, DInBlock ignoreNode) {
        // Null entries and physical I/O that is not an input are never available.
        if (input == null || !input.isInput()) {
            return false;
        }

        //check if it is a valid type
        String type = RDMControlEditor.getCurrentDocument().getInputLabel(input.board, input.index);
        // The document's label for this board/index must be one of the cached ioTypes.
        boolean okTypeMode = ioTypes.indexOf(type) >= 0; //check if it is a valid type
        // Standalone mode skips the mode check, so only the type must match.
        okTypeMode = okTypeMode && (RDMControlEditor.standaloneMode ||
                modes.indexOf(input.mode) >= 0); //valid mode is any one of the cached modes

        // ignoreNode is passed with the board and index to hasInputMapping; a true result marks
        // the input as unavailable.
        boolean available =
                okTypeMode &&
                !RDMControlEditor.getCurrentDocument().hasInputMapping(ignoreNode, input.board,
                                                       input.
                                                       index);
        return available;

    }

    @Override
    public final String getDisplayName() {
        // Always the generic resource name, not the instance name, which may have been made
        // unique.
        return Resources.getString("DInBlock.name");
    }

    private void init() {
        blockType = 7;
        typeName = Resources.getString("S.IDS_DIN");
        name = Resources.getString("DInBlock.name");
        // With a drawing pane present, the default name is made unique among the blocks of the
        // current document's file.
        if (RDMControlEditor.drawingPane != null) {
            name = RDMControlEditor.getCurrentDocument().
                   uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
        }
        if (RDMControlEditor.getCurrentDocument() != null) {
            // The type becomes fixed when ioFlagA is false or ioFlagC is true; in every other case
            // it stays network, the field's initial value.
            if (!RDMControlEditor.getCurrentDocument().ioFlagA) {
                inputType = Resources.getString("S.IDS_FIXED");
            }
            else if (RDMControlEditor.getCurrentDocument().ioFlagC) {
                inputType = Resources.getString("S.IDS_FIXED");
            }
        }

        // The result is ignored. The call is made so that inputTypeKey is recorded while the
        // editor is not stopped.
        getInputType();

    }

    /**
     * Removes the entries of this block from the Scaling Hash table.
     */
    @Override
    public final void onReset() {
        // Clears every inputScaling entry tied to this block. That covers other blocks mapped to
        // the same board/input pair, this block's own key, and, for network inputs, any block
        // mapped to the same device/value pair.
        Hashtable scaleHash = RDMControlEditor.getCurrentDocument().inputScaling;

        try {
            // For an unassigned block this passes "-1" twice, which removes entries whose pair is
            // (-1, -1).
            removeEntries(scaleHash, Integer.toString(boardNum),
                          Integer.toString(inputNum));

            //Remove it for the hash, i.e. the "me" node key
            scaleHash.remove(this);

            if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
                removeEntriesByKey(scaleHash, deviceName, valueName);

            }

        }
        catch (Exception e) {
            // Any failure is printed and swallowed, so a reset never throws to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Removes all keys from HashTable that match the supplied parameters.
     * @param hash Hashtable
     * @param board String
     * @param input String
     */
    public static void removeEntries(Hashtable hash, String board, String input) {
        // Removes every key whose IntStringPairA integer pair equals (board, input); for example
        // "3" and "5" drop all blocks mapped to (3,5). Each value must be an IntStringPairA.
        Enumeration e = hash.keys();
        Block tempBlock;
        IntStringPairA inputPair;
        while (e.hasMoreElements()) {
            tempBlock = (Block)e.nextElement();
            inputPair = (IntStringPairA)hash.get(tempBlock);

            // Blank strings on both sides skip the match. If only one side is blank, new Integer
            // throws NumberFormatException.
            if (board.trim().length() > 0 || input.trim().length() > 0) {
                if (inputPair.intValue == (new Integer(board)).intValue() &&
                    inputPair.secondIntValue == (new Integer(input)).intValue()) {
                    hash.remove(tempBlock);
                }
            }
        }
    }

    /**
     * The string counterpart of removeEntries: it matches stringValue and secondStringValue, and
     * callers pass a network device name and value name.
     */
    public static void removeEntriesByKey(Hashtable hash, String board,
                                          String input) {
        Enumeration e = hash.keys();
        Block tempBlock;
        IntStringPairA inputPair;
        while (e.hasMoreElements()) {
            tempBlock = (Block)e.nextElement();
            inputPair = (IntStringPairA)hash.get(tempBlock);
            // A null on either side leaves the table untouched, since every key is skipped.
            if (board == null || input == null) {
                continue;
            }
            if (board.trim().length() > 0 || input.trim().length() > 0) {
                if (board.equals(inputPair.stringValue) &&
                    input.equals(inputPair.secondStringValue)) {
                    hash.remove(tempBlock);
                }
            }
        }
    }

    /**
     *  Override readValues() method to place either a 1 or a 0 on the output
     *  depending on the simulation value.
     *
     * @param blockOutputs  Hashtable - table of outputs
     * @param values  double[] - control parameters
     */
    @Override
    public final void readValues(Hashtable blockOutputs, double[] values) {
        // blockOutputs maps the output symbol to its slot in values; the slot receives 1 when
        // simValue is set, otherwise 0.
        if (outputs.size() == 1) {
            int offset = ((Integer)blockOutputs.get( (InputSymbol)outputs.
                    elementAt(0))).intValue();
            if (simValue)
                values[offset] = 1;
            else
                values[offset] = 0;
        }
    }

    /**
     * paint: override paint() method to paint the board and input number
     * (or NET for network inputs) on the block.
     */
    @Override
    public final void paint(Graphics g, double scale) {
        // The base block is drawn first so the label text lands on top of it.
        super.paint(g, scale);
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

        // The font shrinks by scale band. Shared bounds resolve to the earlier branch, so 0.9 uses
        // b10Font, and exactly 1.0 uses mediumBoldFont. A scale above 1.0 or below 0 matches no
        // band and leaves the current font.
        if (scale == 1.0) {
            g.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));
        }
        else if (scale >= 0.9000 && scale <= 1.0000) {
            g.setFont(Resources.getFont(Resources.getString("S.b10Font")));
        }
        else if (scale >= 0.8000 && scale <= 0.9000) {
            g.setFont(Resources.getFont(Resources.getString("S.b9Font")));
        }
        else if (scale >= 0.7000 && scale <= 0.8000) {
            g.setFont(Resources.getFont(Resources.getString("S.b8Font")));
        }
        else if (scale >= 0.6000 && scale <= 0.7000) {
            g.setFont(Resources.getFont(Resources.getString("S.b7Font")));
        }
        else if (scale >= 0.5000 && scale <= 0.6000) {
            g.setFont(Resources.getFont(Resources.getString("S.b6Font")));
        }
        else if (scale >= 0.4000 && scale <= 0.5000) {
            g.setFont(Resources.getFont(Resources.getString("S.b5Font")));
        }
        else if (scale >= 0.3000 && scale <= 0.4000) {
            g.setFont(Resources.getFont(Resources.getString("S.b4Font")));
        }
        else if (scale >= 0.2000 && scale <= 0.3000) {
            g.setFont(Resources.getFont(Resources.getString("S.b3Font")));
        }
        else if (scale >= 0.1500 && scale <= 0.2000) {
            g.setFont(Resources.getFont(Resources.getString("S.b2Font")));
        }
        else if (scale >= 0.1000 && scale <= 0.1500) {
            g.setFont(Resources.getFont(Resources.getString("S.b1Font")));
        }
        else if (scale >= 0.0000 && scale <= 0.1000) {
            g.setFont(Resources.getFont(Resources.getString("S.b0Font")));
        }

        // Moves the origin to the block so the label offsets are block-relative; the translate at
        // the end must mirror it, or later painting is shifted.
        g.translate( (int) (position.xCoord * scale),
                    (int) (position.yCoord * scale));

        String outputString = "";
        if (getInputType().equals(Resources.getString("S.IDS_FIXED"))) {
            if (boardNum >= 0) {
                // Example: boardNum 2 and inputNum 0 draw "2:1".
                outputString = boardNum + ":" + (inputNum + 1);
            }
            else {
                outputString = "-:-";
            }
        }
        else if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
            // Network inputs show "NET"; any other type draws an empty string.
            outputString = "NET";
        }
        g.drawString(outputString, (int) (scale * 12), (int) (scale * (34)));
        g.translate( (int) - (position.xCoord * scale),
                    (int) - (position.yCoord * scale));
    }


    @Override
    public final String toXml(Hashtable map) {
        // blockIndex becomes the index of the last DIn block on the same page with the same
        // blockType and name and an index other than -1; the scan includes this block itself. With
        // no match, the index attribute is omitted.
        int blockIndex = -1;

        Vector blocks = new Vector();
        DInBlock me = this;
        // The imageObserver must be a DrawingPane, or the cast throws; its document supplies the
        // page used to find sibling blocks.
        DrawingPane dp = (DrawingPane)me.imageObserver;

        //collect all din blocks of the current page
        Vector tempVector1 = RDMControlEditor.getCurrentDocument().findBlocksByFile(dp.
                document.dataModel.filePath);
        for (int i = 0; i < tempVector1.size(); i++) {
            Block b = (Block)tempVector1.elementAt(i);
            if (b.getTypeString().equals(Resources.getString("S.IDS_DIN")))
                blocks.add(b);
        }
        for (int i = 0; i < blocks.size(); i++) {
            Block b = (Block)blocks.get(i);
            if (b.blockType == blockType && b.name.equals(name) && b.index != -1) {
                blockIndex = b.index;
            }
        }

        StringBuffer buffer = new StringBuffer("<block type=\"" + blockType +
                                               "\" internal=\"" + (internal ? 1 : 0) + "\" broadcast=\"" + (broadcast ? 1 : 0) + "\"");
        Block b = me;
        buffer = buffer.append(
                " pageName=\"" + Resources.escapeXml(((DrawingPane)b.imageObserver).filePath) +
                "\"");
        buffer = buffer.append(" pageIndex=\"" + b.pageIndex + "\"");
        if (blockIndex != -1) {
            buffer = buffer.append(" index=\"" + blockIndex + "\"");
        }

        buffer.append(">\n");

        buffer.append("<typeString>" + Resources.getString("S.IDS_DIN") +
                      "</typeString>\n");

        buffer.append(inputsToXml(map));

        buffer.append(outputsToXml(map));

        buffer.append("<parameters>\n");

        buffer.append("<name>" + Resources.
                      escapeXml(name) + "</name>\n");
        double value = 0.0;
        if (simValue) {
            value = 1.0;
        }
        buffer.append("<simValue>" + value + "</simValue>\n");
        buffer.append("<inputType>" + getInputType() + "</inputType>\n");
        if (getInputType().equals(Resources.getString("S.IDS_FIXED"))) {
            buffer.append("<boardNum>" + boardNum + "</boardNum>\n");
            buffer.append("<boardName>" + getDataName() + "</boardName>\n");
            buffer.append("<inputNum>" + inputNum + "</inputNum>\n");
            // The threshold is written with two decimals, and only for fixed inputs with a
            // threshold set.
            if (threshold != -9999) {
                buffer.append("<threshold>" +
                              Resources.formatNumber(threshold, 2) +
                              "</threshold>\n");
            }
        }
        else if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
            buffer.append("<deviceName>" + Resources.escapeXml(deviceName) + "</deviceName>\n");
            buffer.append("<valueName>" + Resources.escapeXml(valueName) + "</valueName>\n");
        }

        buffer.append("</parameters>\n");

        // Layout follows the parameters, and connections close the block's XML.
        buffer.append(toLayoutXml());

        buffer.append(connectionsToXml(map));

        return buffer.toString();
    }

    /**
     * Override the basic writeBinary method.
     */
    @Override
    public final int writeBinary(byte[] buffer, int offset, Hashtable connectMap) {
        //create appropriate header
        int RDMBlockHeader = 1610612736;
        if (this.internal) {
            RDMBlockHeader = 1610612737;
        }
        if (this.broadcast) {
            // Broadcast ORs bit value 8 into whichever header was chosen.
            RDMBlockHeader |= 8;
        }
        int fixedLengthChars = 0;
        int length;
        int start = offset;
        fixedLengthChars += 2;
        // Two bytes are reserved here for the total length, which is written back at the end.
        offset += 2; //make space for length
        fixedLengthChars += 2;
        Resources.writeShort(buffer, offset, blockType);
        offset += 2;
        fixedLengthChars += 4;
        Resources.writeInt(buffer, offset, RDMBlockHeader);
        offset += 4;
        fixedLengthChars += 2;
        Resources.writeShort(buffer, offset, subType);
        offset += 2;
        fixedLengthChars += 2;
        Resources.writeShort(buffer, offset, inputs.size());
        offset += 2;
        fixedLengthChars += 2;
        Resources.writeShort(buffer, offset, outputs.size());
        offset += 2;
        for (int i = 0; i < inputs.size(); i++) {
            Resources.writeShort(buffer, offset,
                    ( (Integer)connectMap.get(inputs.elementAt(i))).intValue());
            offset += 2;
            fixedLengthChars += 2;
        }
        for (int j = 0; j < outputs.size(); j++) {
            Resources.writeShort(buffer, offset,
                    ( (Integer)connectMap.get(outputs.elementAt(j))).intValue());
            offset += 2;
            fixedLengthChars += 2;
        }
        boolean threshold_exists = this.threshold != -9999 ? true : false;
        // Uses the platform default charset. Only internal blocks write these bytes.
        byte[] unicodeString = this.name.getBytes();
        //number of bytes of data

        int numBytes = 3; /*for attribute field*/
        // 3 attribute bytes, plus a length byte and the name bytes when internal, plus 4 float
        // bytes when a threshold exists; for example, an internal block named "Door" with a
        // threshold gives 3+5+4 = 12.
        numBytes = internal ? numBytes + unicodeString.length + 1 : numBytes;
        numBytes += threshold_exists == true ? 4 : 0;

        //byte stream block length, in bytes and not shorts
        Resources.writeShort(buffer, offset, numBytes);
        offset += 2;
        fixedLengthChars += 2;

        //attribute field encoding
        if (this.inputType.equals(Resources.getString("S.IDS_FIXED"))) {
            buffer[offset] = 0;
        }
        else if (this.inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
            buffer[offset] = 1;
        }
        else {
            buffer[offset] = (byte) -1;
        }
        offset++;
        fixedLengthChars++;
        buffer[offset] = (byte) inputNum;
        offset++;
        fixedLengthChars++;
        if (threshold_exists) {
            // With a threshold, the flag byte is 1 and is followed by the value as a 4-byte float;
            // without one, a single 0 byte is written.
            buffer[offset] = threshold_exists ? (byte) 1 : (byte) 0;
            offset++;
            fixedLengthChars++;
            Resources.writeFloat(buffer, offset, (float)threshold);
            offset += 4;
            fixedLengthChars += 4;
        }
        else {
            buffer[offset] = 0;
            offset++;
            fixedLengthChars++;
        }
        if (this.internal) {
            //put duplicate name of block
            buffer[offset] = (byte) unicodeString.length;
            offset++;
            fixedLengthChars++;
            for (int k = 0; k < unicodeString.length; k++) {
                buffer[offset++] = unicodeString[k];
                fixedLengthChars++;
            }
        }
        double page_offset;
        /*
         * The x position is offset by the page the block is on
         */
        page_offset = this.pageIndex > 0 ?
                this.position.xCoord +
                RDMControlEditor.getCurrentDocument().pageOffset(this.pageIndex - 1) :
                this.position.
                xCoord;
        Resources.writeShort(buffer, offset, (int)page_offset);
        offset += 2;
        fixedLengthChars += 2;
        Resources.writeShort(buffer, offset, (int)this.position.yCoord);
        offset += 2;
        fixedLengthChars += 2;
        //write index
        Resources.writeShort(buffer, offset, this.index);
        offset += 2;
        fixedLengthChars += 2;
        // Back-fills the total byte count, counting its own 2 bytes, at the start position
        // reserved earlier.
        Resources.writeShort(buffer, start, fixedLengthChars);
        length = fixedLengthChars;
        return length;
    }

    public final String getInputType() {
        // While running, the resource key matching the current display string is recorded. Once
        // stopped, the string is looked up again from that key rather than returned from the
        // field.
        if (!RDMControlEditor.stopped) {
            if (this.inputType.equals(Resources.getString("S.IDS_NETWORK"))) {
                inputTypeKey = "S.IDS_NETWORK";
            }
            if (this.inputType.equals(Resources.getString("S.IDS_FIXED"))) {
                inputTypeKey = "S.IDS_FIXED";
            }
        }
        if (RDMControlEditor.stopped)
            return Resources.getString(inputTypeKey);
        else
            return inputType;
    }

    public final String getDataName() {
        // When stopped, the board type is found by dataName and its index is mapped through
        // rawNamesByCode to a resource key. dataName must name a known board type, or b is null.
        if (RDMControlEditor.stopped) {
            BoardIoNames  b = RDMControlEditor.getBoardTypeByName(dataName);
            return Resources.getString( (String)
                    RDMControlEditor.rawNamesByCode.
                    get(Integer.toString(b.index)));
        }
        else {
            return dataName;
        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_DIN");
    }

    @Override
    public final boolean canDelete() {
        // Only internal blocks may be deleted.
        return internal;
    }

    /**
     * Returns a duplicate din block
     * @return Block
     */
    @Override
    public final Block duplicate() {
        // The copy comes from the registered factory and takes the resolved input type and data
        // name, not the raw fields.
        DInBlock d = (DInBlock) BlockFactory.create(registryKey);
        d.setPosition(position);
        d.imageObserver = imageObserver;
        d.pageTitle = pageTitle;
        d.setName(name);
        d.pageTitle = pageTitle;
        d.inputType = getInputType();
        d.internal = internal;
        d.broadcast = broadcast;
        d.simValue = simValue;
        d.boardNum = boardNum;
        d.inputNum = inputNum;
        d.dataName = getDataName();
        if (d.getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
            d.deviceName = deviceName; //network device name
            d.valueName = valueName;
            Hashtable table =
                    RDMControlEditor.getCurrentDocument().inputScaling;
            // For network inputs, the inputScaling entry for this device/value pair is replaced;
            // the new entry is keyed by this block, not by the copy.
            removeEntriesByKey(table, deviceName, valueName);
            table.put(this,
                      new IntStringPairA(
                              deviceName, valueName));
        }
        return d;
    }

    public final void setDialogs(DInBlockDialog dlg, DInBlockSimDialog dlgSim) {
        // The main dialog and the simulation dialog are stored in the inherited dialog and
        // propertyDialog fields.
        this.dialog = dlg;
        this.propertyDialog = dlgSim;
    }



}
