/*
 * Represents an analog input block in a control diagram, bound either to a fixed board and input
 * slot (dedicated or universal) or to a network device and value name. The static initializer
 * registers a factory under blockClassName so that BlockFactory.create, used by duplicate, can
 * build copies. The binding helpers keep the current document's inputScaling table (IntStringPairA
 * values) and analogScaling table (IntPair values) keyed by block, and onReset removes those
 * entries again. The block feeds its simulation value into the output array in readValues, draws
 * its board:input label in paintBlock, and serializes itself as XML in toXml and as a
 * length-prefixed binary record in writeBinary. The getters for input type and probe type record a
 * resource key while the editor runs and return text re-localized from that key while it is
 * stopped.
 */
package Control.blocks.ain;

import Control.BoardIoNames;
import Control.Block;
import Control.DPoint;
import Control.IntPair;
import Control.IntStringPairA;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.BlockFactory;
import Control.DrawingPane;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * This class is used to represent an Analog Input in Control programs.
 */
public class AInBlock extends Block {

    static {
        Resources.getString("common.categoryIO");
    }

    /**
     * Key for the factory registration in the static block and for the BlockFactory.create lookup
     * in duplicate, so both uses share this one string.
     */
    private static String blockClassName = "Control.blocks.ain.AInBlock";

    // Input binding type (fixed or network)
    private String inputTypeName = Resources.getString("S.IDS_NETWORK");
    /**
     * Resource key matching inputTypeName, kept so getInputType can return the localized text from
     * the key while the editor is stopped; initDefaults may switch the name to the fixed type
     * right after construction.
     */
    private String inputTypeKey = "S.IDS_NETWORK";

    /**
     * Written to XML only for fixed bindings and only when non-empty.
     */
    public String inputMode = "";

    // Used for named bindings only
    public String deviceName = "";
    /**
     * deviceName and valueName identify a network binding; duplicate stores them in inputScaling
     * as an IntStringPairA, and removeNamedBindings matches entries on them.
     */
    public String valueName = "";
    
    // Used for numbered binding only
    public int boardNum = -1;
    /**
     * Zero-based input slot, shown plus one on the block, so slot 0 is drawn as 1; -1 together
     * with boardNum -1 means unbound, which paintBlock draws as "-:-".
     */
    public int inputNum = -1;
    /**
     * Raw board name; getBoardName maps it to localized text only while the editor is stopped.
     */
    public String boardName = (String) Resources.getString("S.IDS_DATAMANAGER");
    
    /**
     * The three limits start at these sentinel values, and readValues applies the limits only when
     * none of them still equals its sentinel; they are kept as strings and parsed on every
     * readValues call, so they must hold parseable numbers.
     */
    public String lowLimit = "-199999999.9";
    public String highLimit = "199999999.9";
    public String defaultValue = "-199999999.9"; 

    // Probe Types
    static final String[] probeLabels = {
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
    /**
     * Parallel to probeLabels in the same order: index j is the probe byte that writeBinary sends,
     * and getProbeType maps a label back to its key by that shared index.
     */
    public static final String[] probeKeys = {
        new String("S.IDS_PROBE_PT1000"),
        new String("S.IDS_PROBE_2K"),
        new String("S.IDS_PROBE_470R"),
        new String("S.IDS_PROBE_700R"),
        new String("S.IDS_PROBE_3K"),
        new String("S.IDS_PROBE_2K25"),
        new String("S.IDS_PROBE_100K"),
        new String("S.IDS_PROBE_5K"),
        new String("S.IDS_PROBE_6K"),
        new String("S.IDS_PROBE_10K"),
        new String("S.IDS_PROBE_CPC10K2"),
        new String("S.IDS_PROBE_RAW"),
        new String("S.IDS_PROBE_CUSTOM"),
        new String("S.IDS_PROBE_LIGHT")
    };

    // Register the factory for this block type
    static {
        // Runs when the class is initialized, so the factory exists before any instance calls
        // duplicate.
        BlockFactory.creators.put(blockClassName, new AInBlockFactory());
    }

    /**
     * Key of the last probe label matched by getProbeType; stays null until a match is found, and
     * a later failed match keeps the previous key.
     */
    private String probeKey = null;

    /**
     * Holds the localized label text; writeBinary looks this text up in probeLabels to pick the
     * probe index byte.
     */
    public String probeType = "";	///< indicates what kind of probe is attached
    /**
     * Value readValues places on the output; it is also saved in XML.
     */
    private double simValue = 0; ///< Simulation value
    /**
     * Decides canDelete, selects the alternate type word in writeBinary, appends the name label to
     * the binary record, and is written as the XML internal attribute.
     */
    public boolean internal = false;        ///< Used to differentiate input boards
    /**
     * Chooses analogScaling over inputScaling, getUniversalLabel over getInputLabel in toXml, and
     * adds the "U" prefix to the painted label.
     */
    public boolean universal = false;       ///< Used to differentiate input boards
    /**
     * ORs the value 8 into the binary type word and is written as the XML broadcast attribute.
     */
    public boolean broadcast = false;        
    
    // Custom probe calibration pairs (resistance/value)
    public Vector customRes = new Vector();
    /**
     * Parallel to customRes: toXml and writeBinary read customVal at every index of customRes, and
     * both cast the elements to Double.
     */
    public Vector customVal = new Vector();
    
    /**
     * Used to store actual physical data.
     */
    public PhysicalIOInfo physicalInfo = null;

    /**
     * Parameterless Constructor,
     */
    public AInBlock() {
        new Vector();
        // Sets the same type and name as initDefaults does before calling it; this constructor
        // adds no output and fills none of the name vectors, so isSelectable called on such an
        // instance finds empty lists and returns false.
        blockType = 5;
        typeName = Resources.getString("S.IDS_AIN");
        name = getDisplayName();
        initDefaults();
    }

    /**
     * Constructor.
     * @param image    Image used to paint this block.
     * @param hotImage Not used.
     */
    public AInBlock(Image image, Image hotImage) {
        new Vector();
        // initDefaults runs before the image and output are set, and it may rename the block to a
        // unique name in the current document.
        initDefaults();
        this.image = image;

        // Single output at offset (40, 20) from the block position; readValues writes only when
        // the block has exactly one output.
        addSpecialOutput(new DPoint(40, 20), Resources.getString("common.Output"));
        // ioTypeNames and modeNames are the allowed label and mode lists that isSelectable checks
        // for dedicated inputs.
        ioTypeNames.addElement(Resources.getString("S.IDS_IOTYPE_MA_IN"));
        ioTypeNames.addElement(Resources.getString("S.IDS_IOTYPE_VIN"));
        ioTypeNames.addElement(Resources.getString("S.IDS_IOTYPE_PROBE"));
        ioTypeNames.addElement(Resources.getString("S.IDS_IOTYPE_ANALOG_IN"));
        modeNames.addElement(Resources.getString("S.IDS_MODE_UNUSED"));
        modeNames.addElement(Resources.getString("S.IDS_MODE_TEMP"));
        modeNames.addElement(Resources.getString("S.IDS_MODE_PERCENT"));

        // The allowed label and mode lists that isSelectable checks for universal inputs.
        universalTypeNames.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
        universalTypeNames.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL_IN"));
        universalModeNames.addElement(Resources.getString("S.IDS_MODE_UNUSED"));

    }

    /**
     * Although declared after the constructors, these initializers run before any constructor
     * body, so the two-argument constructor finds the vectors already created.
     */
    private Vector ioTypeNames = new Vector();
    private Vector modeNames = new Vector();
    private Vector universalTypeNames = new Vector();
    private Vector universalModeNames = new Vector();

    @Override
    public String getDisplayName() {
        // Base name that initDefaults passes to uniqueBlockName.
        return Resources.getString("AInBlock.name");
    }

    /**
     * Fills the combo box with the probe type labels.
     */
    public static void fillProbeTypes(JComboBox box) {
        // The bound 14 equals the number of probeLabels entries; when the box starts empty, box
        // index i then matches probeKeys[i].
        for (int i = 0; i < 14; i++) {
            box.addItem(probeLabels[i]);
        }
        box.updateUI();
    }

    /**
     * Initializes names and variables to default values.
     */
    private void initDefaults() {
        blockType = 5;
        typeName = Resources.getString("S.IDS_AIN");
        name = getDisplayName();
        // A unique name is requested only when a drawing pane exists; the call reads
        // getCurrentDocument twice.
        if (null != RDMControlEditor.drawingPane) {
            // unique name
            name = RDMControlEditor.getCurrentDocument().uniqueBlockName(name, RDMControlEditor.getCurrentDocument().filePath);
        }

        // Default to a fixed binding depending on the document flags.
        if (null != RDMControlEditor.getCurrentDocument()) {
            // With ioFlagA false the block starts fixed; with ioFlagA true it starts fixed only if
            // ioFlagC is also true, and otherwise keeps the network default from the field
            // initializer.
            if (RDMControlEditor.getCurrentDocument().ioFlagA == false) {
                inputTypeName = Resources.getString("S.IDS_FIXED");
            } else {
                if (RDMControlEditor.getCurrentDocument().ioFlagC == true) {
                    inputTypeName = Resources.getString("S.IDS_FIXED");
                }
            }
        }

        // The return value is ignored; the call only brings inputTypeKey into line with
        // inputTypeName.
        getInputType();    // Set the attribute
    }

    /**
     * Reset the line number property of an I/O block to 
     * indicate that the I/O is no longer bound
     */
    @Override
    public final void onReset() {
        // Any exception, for example from a missing current document, is printed and ends the
        // reset at that point, so the earlier removals remain done.
        try {

            // For a universal block, analogScaling entries matching the block's board and input
            // numbers are dropped, then the block's own entry; for an unbound block the numbers
            // are passed as "-1" and "-1".
            if (this.universal) {
                AInBlock.removeBoardBindings(RDMControlEditor.getCurrentDocument().analogScaling, Integer.toString(boardNum), Integer.toString(inputNum));
                RDMControlEditor.getCurrentDocument().analogScaling.remove(this);
            } else {
                AInBlock.removeNumberedBindings(RDMControlEditor.getCurrentDocument().inputScaling, Integer.toString(boardNum), Integer.toString(inputNum));
                RDMControlEditor.getCurrentDocument().inputScaling.remove(this);

                // Handle Staging Mode Bindings
                if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
                    AInBlock.removeNamedBindings(RDMControlEditor.getCurrentDocument().inputScaling, deviceName, valueName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * allocTable maps the single output symbol to its slot in the output array; with any other
     * number of outputs nothing is written.
     */
    @Override
    public void readValues(Hashtable allocTable, double output[]) {
        if (outputs.size() == 1) {
            int out = ((Integer) allocTable.get((InputSymbol) outputs.elementAt(0))).intValue();
            double result = simValue;

            double min = Double.parseDouble(lowLimit);
            double max = Double.parseDouble(highLimit);
            double def = Double.parseDouble(defaultValue);

            // Example with lowLimit "0", highLimit "100", defaultValue "50": simValue 120 gives
            // 50, simValue 100 also gives 50 because the bounds are inclusive, and 42 passes
            // through unchanged.
            if (min != -199999999.9 && max != 199999999.9 && min != max && def != -199999999.9) {
                if (result <= min || result >= max) {
                    result = def;
                }
            }
            // For the hours/minutes unit the value is multiplied by 60 before output, so 1.5
            // becomes 90.
            if (this.unit.equals(Resources.getString("S.IDS_HRSMIN"))) {
                output[out] = result * 60;
            } else {
                output[out] = result;
            }
        }
    }

    @Override
    public void paint(Graphics page, double scale) {
        // The subscript is always drawn when painting through this method.
        paintBlock(page, scale, true);
    }

    /**
     * Paints this block
     * @param page Graphics object used to draw the pages.
     * @param scale double value representing the scale of this drawing in the
     *                     ScrollingCanvas ( 1.0 represents 100% ).
     * @param drawSubscript - Draws the I/O number of this block.
     */
    public final void paintBlock(Graphics page, double scale, boolean drawSubscript) {
        // The base block is drawn first, so the label text is painted on top of it.
        super.paint(page, scale);

        if (drawSubscript == false) {    // Simply exit
            return;
        } else {
            // With drawSubscript false only the base block is drawn, and the font and colour of
            // page are left untouched.
            page.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        }

        // Pick a font size matching the scale.
        if (scale == 1) {
            page.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));
        } else if (scale >= 0.9 && scale <= 1) {
            page.setFont(Resources.getFont(Resources.getString("S.b10Font")));
        } else if (scale >= 0.8 && scale <= 0.9) {
            page.setFont(Resources.getFont(Resources.getString("S.b9Font")));
        } else if (scale >= 0.7 && scale <= 0.8) {
            page.setFont(Resources.getFont(Resources.getString("S.b8Font")));
        } else if (scale >= 0.6 && scale <= 0.7) {
            page.setFont(Resources.getFont(Resources.getString("S.b7Font")));
        } else if (scale >= 0.5 && scale <= 0.6) {
            page.setFont(Resources.getFont(Resources.getString("S.b6Font")));
        } else if (scale >= 0.4 && scale <= 0.5) {
            page.setFont(Resources.getFont(Resources.getString("S.b5Font")));
        } else if (scale >= 0.3 && scale <= 0.4) {
            page.setFont(Resources.getFont(Resources.getString("S.b4Font")));
        } else if (scale >= 0.2 && scale <= 0.3) {
            page.setFont(Resources.getFont(Resources.getString("S.b3Font")));
        } else if (scale >= 0.15 && scale <= 0.2) {
            page.setFont(Resources.getFont(Resources.getString("S.b2Font")));
        } else if (scale >= 0.1 && scale <= 0.15) {
            page.setFont(Resources.getFont(Resources.getString("S.b1Font")));
        } else if (scale >= 0.0 && scale <= 0.1) {
            page.setFont(Resources.getFont(Resources.getString("S.b0Font")));
        }

        // Moves the origin to the block so the text position is block-relative; the reverse
        // translate below restores the caller's origin and must stay paired with this one.
        page.translate((int) (position.xCoord * scale), (int) (position.yCoord * scale));
        String ioType = "";

        // Example: board 2, input 0, universal gives "2:U1"; an unbound fixed block gives "-:-"; a
        // network block gives "NET"; any other type draws an empty string.
        if (getInputType().equals(Resources.getString("S.IDS_FIXED"))) {
            if (boardNum >= 0) {
                ioType = boardNum + ":" + (universal ? "U" : "") + (inputNum + 1);
            } else {
                ioType = "-:-";
            }
        } else if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
            ioType = "NET";
        }
        page.drawString(ioType, (int) (12 * scale), (int) (34 * scale));

        page.translate((int) -(position.xCoord * scale), (int) -(position.yCoord * scale));

    }

    /**
     * No range check here; the limits are applied when readValues runs.
     */
    public void setSimValue(double value) {
        simValue = value;
    }

    public double getSimValue() {
        return simValue;
    }

    /**
     * Stores the text as given; the key is updated only while the editor runs and only when the
     * text equals one of the two localized type names, otherwise the previous key stays.
     */
    public final void setInputType(String inputTypeIn) {
        inputTypeName = inputTypeIn;

        if (!RDMControlEditor.stopped) {
            if (inputTypeName.equals(Resources.getString("S.IDS_NETWORK"))) {
                inputTypeKey = "S.IDS_NETWORK";
            }
            if (inputTypeName.equals(Resources.getString("S.IDS_FIXED"))) {
                inputTypeKey = "S.IDS_FIXED";
            }
        }
    }

    /**
     * While running, the key is refreshed from the stored text and that text is returned; while
     * stopped, the localized text of the last recorded key is returned. Callers compare the result
     * with Resources.getString of the fixed and network keys.
     */
    public final String getInputType() {
        if (!RDMControlEditor.stopped) {
            if (inputTypeName.equals(Resources.getString("S.IDS_NETWORK"))) {
                inputTypeKey = "S.IDS_NETWORK";
            }
            if (inputTypeName.equals(Resources.getString("S.IDS_FIXED"))) {
                inputTypeKey = "S.IDS_FIXED";
            }
        }

        if (RDMControlEditor.stopped) {
            return Resources.getString(inputTypeKey);
        } else {
            return inputTypeName;
        }
    }

    /**
     * While stopped, the raw board name is looked up as a board type, its index is used as a
     * string key into rawNamesByCode, and the resource found there is returned localized.
     */
    public final String getBoardName() {

        if (RDMControlEditor.stopped) {
            BoardIoNames b = RDMControlEditor.getBoardTypeByName(boardName);
            String b2 = Integer.toString(b.index);

            String b3 = (String) RDMControlEditor.rawNamesByCode.get(b2);

            return Resources.getString(b3);

        } else {
            return boardName;
        }
    }

    /**
     * Returns the localized type name of this block.
     */
    @Override
    public String getTypeString() {
        // Written as the typeString element in toXml.
        return Resources.getString("S.IDS_AIN");
    }

    /**
     * Determines whether or not the block can be deleted from a given drawing.
     * @returns true if the block can be deleted from the given drawing or false otherwise.
     */
    @Override
    public final boolean canDelete() {
        // Deletion is allowed exactly when the block is marked internal.
        return this.internal;
    }

    /**
     * Calling the getter records probeKey for the new label while the editor runs.
     */
    public final void setProbeType(String probType) {
        probeType = probType;
        getProbeType();            // Set the attribute
    }

    /**
     * Searches probeKeys by index for the first key whose localized text equals probeType; the
     * loop bound uses probeLabels, which has the same length.
     */
    public final String getProbeType() {
        if (!RDMControlEditor.stopped) {
            for (int i = 0; i < probeLabels.length; i++) {
                if (probeType.equals(Resources.getString(AInBlock.probeKeys[i]))) {
                    probeKey = AInBlock.probeKeys[i];
                    break;
                }
            }
        }

        // While stopped, the text is re-localized from the recorded key; with no key ever matched,
        // the raw probeType is returned.
        if (RDMControlEditor.stopped && probeKey != null) {
            return Resources.getString(probeKey);
        } else {
            return probeType;
        }
    }

    /**
     * Replaces this block's contents with the element references of res, so later changes to the
     * res vector itself are not seen here.
     */
    public final void setCustomRes(Vector res) {
        this.customRes.removeAllElements();
        for (int i = 0; i < res.size(); i++) {
            customRes.addElement(res.elementAt(i));
        }
    }

    /**
     * Same copying as setCustomRes, for the values paired with the resistances.
     */
    public final void setCustomVal(Vector val) {
        this.customVal.removeAllElements();
        for (int i = 0; i < val.size(); i++) {
            customVal.addElement(val.elementAt(i));
        }
    }

    @Override
    public String toXml(Hashtable nodeTable) {
        String outDev = "";
        if (this.universal) {
            outDev = RDMControlEditor.getCurrentDocument().getUniversalLabel(boardNum, inputNum);
        } else {
            outDev = RDMControlEditor.getCurrentDocument().getInputLabel(boardNum, inputNum);
        }

        int pg = -1;
        Vector Lari = new Vector();
        // pg takes the index of the last AIn block on this page whose stored name equals this
        // block's name and whose index is not -1.
        Vector pageBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(((DrawingPane) imageObserver).document.dataModel.filePath);
        // Only blocks whose type string equals the resource text for AInBlock.type are kept as
        // candidates; imageObserver must be a DrawingPane for the casts here and below.
        for (int k = 0; k < pageBlocks.size(); k++) {
            Block point = (Block) pageBlocks.elementAt(k);
            if (point.getTypeString().equals(Resources.getString("AInBlock.type"))) {
                Lari.add(point);
            }
        }

        for (int k = 0; k < Lari.size(); k++) {
            Block point = (Block) Lari.get(k);
            if (point.blockType == this.blockType) {
                if (point.name.equals(this.name)) {
                    if (point.index != -1) {
                        pg = point.index;
                    }
                }
            }
        }

        StringBuffer bufferedval = new StringBuffer();
        // internal and broadcast are written as 1 or 0.
        bufferedval.append("<block type=\"" + this.blockType + "\" internal=\"" + (this.internal == true ? 1 : 0) + "\" broadcast=\"" + (this.broadcast == true ? 1 : 0) + "\"");

        bufferedval = bufferedval.append(" pageName=\"" + Resources.escapeXml(((DrawingPane) imageObserver).filePath) + "\"");
        bufferedval = bufferedval.append(" pageIndex=\"" + this.pageIndex + "\"");

        // The index attribute is left out when no candidate block matched.
        if (pg != -1) {
            bufferedval = bufferedval.append(" index=\"" + pg + "\"");
        }
        bufferedval = bufferedval.append(">\n");

        bufferedval = bufferedval.append("<typeString>" + this.getTypeString() + "</typeString>\n");
        bufferedval = bufferedval.append(inputsToXml(nodeTable));
        bufferedval = bufferedval.append(outputsToXml(nodeTable));

        bufferedval = bufferedval.append("<parameters>\n");
        bufferedval = bufferedval.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
        bufferedval = bufferedval.append("<simValue>" + this.simValue + "</simValue>\n");
        // min and max pass through parseValue with the unit, while lo, hi and default are written
        // as their stored strings.
        bufferedval = bufferedval.append("<min>" + this.parseValue(this.minValue, this.getUnit()) + "</min>\n");
        bufferedval = bufferedval.append("<max>" + parseValue(this.maxValue, this.getUnit()) + "</max>\n");
        bufferedval = bufferedval.append("<lo>" + this.lowLimit + "</lo>\n");
        bufferedval = bufferedval.append("<hi>" + this.highLimit + "</hi>\n");
        bufferedval = bufferedval.append("<default>" + this.defaultValue + "</default>\n");
        // No step code is written for the hours/minutes and minutes/seconds units.
        if (!this.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) && !this.getUnit().equals(Resources.getString("S.IDS_MINSEC"))) {
            bufferedval = bufferedval.append("<muldiv>" + this.getStepCode() + "</muldiv>\n");
        }
        bufferedval = bufferedval.append("<units>" + Resources.escapeXml(this.getUnit()) + "</units>\n");

        // The input type is written as the localized text returned by getInputType, and the
        // branches below compare against that same text.
        bufferedval = bufferedval.append("<inputType>" + this.getInputType() + "</inputType>\n");

        if (this.getInputType().equals(Resources.getString("S.IDS_FIXED"))) {
            bufferedval = bufferedval.append("<boardNum>" + this.boardNum + "</boardNum>\n");
            bufferedval = bufferedval.append("<boardName>" + this.getBoardName() + "</boardName>\n");
            bufferedval = bufferedval.append("<inputNum>" + this.inputNum + "</inputNum>\n");
            bufferedval = bufferedval.append("<universal>" + (this.universal ? 1 : 0) + "</universal>\n");
            if ((this.inputMode != null) && (this.inputMode.length() > 0)) {
                bufferedval = bufferedval.append("<inputMode>" + this.inputMode + "</inputMode>\n");
            }
            if ((this.getProbeType() != null) && (this.getProbeType().length() > 0)) {
                bufferedval = bufferedval.append("<probeType>" + this.getProbeType() + "</probeType>\n");
            }

            // Each pair becomes one attribute pair, for example two points give res0="0.0"
            // val0="0.0" res1="1.0" val1="10.0" inside a single customProbe element.
            if (this.customRes != null && this.customRes.size() > 0) {
                bufferedval = bufferedval.append("<customProbe ");
                for (int i = 0; i < this.customRes.size(); i++) {
                    double res = ((Double) this.customRes.elementAt(i)).doubleValue();
                    double val = ((Double) this.customVal.elementAt(i)).doubleValue();
                    bufferedval = bufferedval.append("res" + i + "=\"" + res + "\" val" + i + "=\"" + val + "\" ");
                }
                bufferedval = bufferedval.append("/>\n");
            }
        } else if (this.getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
            // A network binding writes only the device and value names, with no board or probe
            // data.
            bufferedval = bufferedval.append("<deviceName>" + Resources.escapeXml(this.deviceName) + "</deviceName>\n");
            bufferedval = bufferedval.append("<valueName>" + Resources.escapeXml(this.valueName) + "</valueName>\n");
        }

        bufferedval = bufferedval.append("</parameters>\n");
        // Layout and connection XML follow the parameters element.
        bufferedval = bufferedval.append(this.toLayoutXml());
        bufferedval = bufferedval.append(this.connectionsToXml(nodeTable));

        return bufferedval.toString();
    }

    /**
     * Writes the block in binary format for the command sub-system.
     * @param buffer buffer that we are writing to, to send serially.
     * @param bufferOffset offset within the buffer.
     * @param table Table mapping the block's I/O symbols to their links.
     * @return Number of bytes written.
     */
    @Override
    public int writeBinary(byte[] buffer, int bufferOffset, Hashtable table) {
        // The internal variant of the type word is the base value plus one; broadcast then ORs in
        // 8 on either variant.
        int type = 1610612736;
        if (internal == true) {
            type = 1610612737;
        }
        if (broadcast == true) {
            type = type | 8;
        }
        int byteSize = 0;           // Size of bytes written to the buffer
        // Kept so the total size can be written at the record start once everything else is
        // written.
        int startPoint = bufferOffset;

        // Room for the total size, written last
        bufferOffset += 2;
        byteSize += 2;

        // Header after the size field: block type, type word, subtype, input count and output
        // count, then one 2-byte link per input and per output looked up in table.
        Resources.writeShort(buffer, bufferOffset, blockType);
        bufferOffset += 2;
        byteSize += 2;

        Resources.writeInt(buffer, bufferOffset, type);
        bufferOffset += 4;
        byteSize += 4;

        Resources.writeShort(buffer, bufferOffset, subType);
        bufferOffset += 2;
        byteSize += 2;

        Resources.writeShort(buffer, bufferOffset, inputs.size());
        bufferOffset += 2;
        byteSize += 2;
        Resources.writeShort(buffer, bufferOffset, outputs.size());
        bufferOffset += 2;
        byteSize += 2;
        int link;
        for (int i = 0; i < inputs.size(); i++) {
            link = ((Integer) table.get((IO) inputs.elementAt(i))).intValue();
            Resources.writeShort(buffer, bufferOffset, link);
            bufferOffset += 2;
            byteSize += 2;
        }
        for (int i = 0; i < outputs.size(); i++) {
            link = ((Integer) table.get((IO) outputs.elementAt(i))).intValue();
            Resources.writeShort(buffer, bufferOffset, link);
            bufferOffset += 2;
            byteSize += 2;
        }

        // Custom calibration pairs are used when no probe type or the custom probe type is set
        int ncust = 0;
        // Stored pairs are used only when the probe type is empty, null or the custom probe label;
        // with a named probe the pairs are ignored here.
        if ((probeType == null || probeType.isEmpty()
                || probeType.equals(Resources.getString("S.IDS_PROBE_CUSTOM")))
                && customRes != null && customRes.size() > 0) {
            ncust = customRes.size();
        }

        // Calculate the correct length for the buffer:
        // 3 fixed bytes, the optional label, and either 8 bytes per custom pair or one probe byte
        byte[] temp = name.getBytes();
        // nAInput counts the bytes between its own field and the position fields: binding byte,
        // input byte and count byte make 3, plus 8 per custom pair or one probe byte, plus a
        // length byte and the name bytes when internal. Example: internal name "AI1" with a probe
        // gives 3 + 4 + 1 = 8.
        short nAInput = 3;
        if (internal) {
            // The byte count comes from name.getBytes() in the platform default charset, so
            // non-ASCII names can take more bytes than characters.
            nAInput += (temp.length + 1);   // +1 for the label length byte
        }
        if (ncust != 0) {
            nAInput += (ncust << 1 << 2);
        } else {
            ++nAInput; // slot for the probe type
        }
        // Offset remembered so the count can be rewritten if a default table is added below.
        int nAInputOffset = bufferOffset;
        Resources.writeShort(buffer, bufferOffset, nAInput);
        bufferOffset += 2;
        byteSize += 2;

        // 0x00 = Fixed
        // 0x01 = Network
        if (getInputType().equals(Resources.getString("S.IDS_FIXED"))) {
            buffer[bufferOffset] = 0;
        } else if (getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
            buffer[bufferOffset] = 1;
        } else {
            buffer[bufferOffset] = (byte) -1;    // Should never get here
        }
        bufferOffset++;
        byteSize++;

        // The slot is narrowed to a byte, so an unbound -1 is sent as the byte value -1.
        buffer[bufferOffset] = (byte) inputNum;
        bufferOffset++;
        byteSize++;

        // With no custom pairs, some inputs on the board types reported by getBoardType(0) get an
        // 11-point default table. The points are written to this block's own customRes and
        // customVal in place of their contents, so they stay on the block after this call and are
        // also written by toXml.
        if (ncust == 0) {
            // The board type is always read for board 0, not for boardNum. Input 6 qualifies on
            // any board type, input 8 only when board 0 is neither type 19 nor type 27; board
            // types without a table branch below leave ncust at 0. The table is also applied when
            // a named probe type is set, replacing any stored pairs.
            if (inputNum == 6 || (inputNum == 8 && RDMControlEditor.getCurrentDocument().getBoardType(0) != 19
                    && RDMControlEditor.getCurrentDocument().getBoardType(0) != 27)) {
                // Default calibration tables for these board types
                if (RDMControlEditor.getCurrentDocument().getBoardType(0) == 18 || RDMControlEditor.getCurrentDocument().getBoardType(0) == 19 || RDMControlEditor.getCurrentDocument().getBoardType(0) == 20) {
                    // Resistances 0 to 10 in steps of 1, values 0 to 100 in steps of 10.
                    customRes.removeAllElements();
                    customVal.removeAllElements();
                    for (int i = 0; i < 11; i++) {
                        customRes.addElement((double) i);
                        customVal.addElement(0 + i * 10.0);
                    }
                    ncust = customRes.size();
                } else if (RDMControlEditor.getCurrentDocument().getBoardType(0) == 21) {
                    customRes.removeAllElements();
                    customVal.removeAllElements();
                    for (int i = 0; i < 11; i++) {
                        // Resistances 4 to 20 in steps of 1.6, for example 4, 5.6, 7.2, with
                        // values 0 to 100 in steps of 10.
                        customRes.addElement(4 + i * 1.6);
                        customVal.addElement(0 + i * 10.0);
                    }
                    ncust = customRes.size();
                } else if (RDMControlEditor.getCurrentDocument().getBoardType(0) == 27) {
                    customRes.removeAllElements();
                    customVal.removeAllElements();
                    for (int i = 0; i < 11; i++) {
                        // Here the roles are swapped: values run from 4 to 20 in steps of 1.6 and
                        // resistances from 0 to 10.
                        customVal.addElement(4 + i * 1.6);
                        customRes.addElement(0 + i * 1.0);
                    }
                    ncust = customRes.size();
                }
            }
            if (ncust != 0) {
                // The probe byte counted earlier is replaced by 8 bytes per pair; for a
                // non-internal block with 11 pairs, 4 - 1 + 88 = 91.
                Resources.writeShort(buffer, nAInputOffset, nAInput - 1 + (ncust << 1 << 2));
            }
        }

        // Write the custom calibration pairs, or else the probe type index
        if (ncust != 0) {
            // Pair count byte, then each resistance and value narrowed from double to a 4-byte
            // float.
            buffer[bufferOffset] = (byte) ncust;
            bufferOffset++;
            byteSize++;

            for (int i = 0; i < ncust; i++) {
                float res = (float) ((Double) customRes.elementAt(i)).floatValue();
                float val = (float) ((Double) customVal.elementAt(i)).floatValue();

                Resources.writeFloat(buffer, bufferOffset, res);
                bufferOffset += 4;
                byteSize += Float.SIZE >> 3;

                Resources.writeFloat(buffer, bufferOffset, val);
                bufferOffset += 4;
                byteSize += Float.SIZE >> 3;
            }
        } else {
            // A zero count byte stands where the pair count would be, followed by the probe index.
            buffer[bufferOffset] = 0;
            bufferOffset++;
            byteSize++;

            if (probeType != null && probeType.length() > 0) {
                boolean success = false;
                // The index is the position of probeType in probeLabels; an unknown label or an
                // empty probe type sends index 0.
                for (int j = 0; j < AInBlock.probeLabels.length && success == false; j++) {
                    if (AInBlock.probeLabels[j].equals(probeType)) {
                        buffer[bufferOffset] = (byte) j;
                        success = true;
                    }
                }

                if (success == false) {
                    buffer[bufferOffset] = 0x0;    // Default to the first probe type
                }
            } else {
                buffer[bufferOffset] = 0x0;    // Default to the first probe type
            }
            bufferOffset++;
            byteSize++;
        }

        if (internal == true) {
            // Maximum number of bytes for label == 0xff
            buffer[bufferOffset] = (byte) temp.length;
            bufferOffset++;
            byteSize++;

            for (int i = 0; i < temp.length; i++) {
                buffer[bufferOffset++] = temp[i];
                byteSize++;
            }
        }

        // Write the (x, y) position where this block is in the viewer window
        if (pageIndex > 0) {
            // On pages after the first, the x coordinate is shifted by pageOffset of the previous
            // page; y is sent as is, and both are truncated to int.
            Resources.writeShort(buffer, bufferOffset, (int) (position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1)));
        } else {
            Resources.writeShort(buffer, bufferOffset, (int) position.xCoord);
        }
        bufferOffset += 2;
        byteSize += 2;
        Resources.writeShort(buffer, bufferOffset, (int) position.yCoord);
        bufferOffset += 2;
        byteSize += 2;

        // bufferOffset is not advanced after this last field because nothing else follows;
        // byteSize still counts it.
        Resources.writeShort(buffer, bufferOffset, index);
        byteSize += 2;

        // The total includes the 2-byte size field itself. Example: no inputs, one output, not
        // internal, with a probe: 16 header and link bytes, 2 for nAInput, 4 body bytes and 6
        // position bytes give 28. The buffer must be large enough, since no bounds are checked.
        Resources.writeShort(buffer, startPoint, byteSize);

        return byteSize;
    }

    @Override
    public IO getIOAt(DPoint p) // Test if any inputs or outputs symbols of this component hit the specified point
    {
        // The point is converted to block-relative coordinates; inputs are tested before outputs,
        // the first hit is returned, and null means nothing was hit.
        for (int i = 0; i < inputs.size(); i++) {
            OutputSymbol point = (OutputSymbol) inputs.elementAt(i);

            if (point.isHit(new DPoint(p.xCoord - position.xCoord, p.yCoord - position.yCoord)) == true) {
                return point;
            }
        }

        for (int i = 0; i < outputs.size(); i++) {
            InputSymbol point = (InputSymbol) outputs.elementAt(i);

            if (point.isHit(new DPoint(p.xCoord - position.xCoord, p.yCoord - position.yCoord)) == true) {
                return point;
            }
        }

        return null;
    }

    @Override
    public Block duplicate() {
        // The copy is built through the registered factory; its name, which initDefaults may have
        // made unique, is then overwritten by setName.
        AInBlock copy = (AInBlock) BlockFactory.create(blockClassName);
        copy.imageObserver = this.imageObserver;
        copy.setPosition(this.position);
        copy.imageObserver = this.imageObserver;

        // First, set the filepath.
        copy.pageTitle = ((Block)this).pageTitle;
        
        copy.pageTitle = ((Block)this).pageTitle;
        copy.setName(this.name);
        copy.setSimValue(this.simValue);
        copy.setUnit(this.getUnit());
        copy.setStepCode(this.getStepCode());
        copy.minValue = this.minValue;
        copy.maxValue = this.maxValue;
        copy.lowLimit = this.lowLimit;
        copy.highLimit = this.highLimit;
        copy.defaultValue = this.defaultValue;
        copy.internal = this.internal;
        copy.universal = this.universal;
        copy.broadcast = this.broadcast;

        copy.setInputType(this.getInputType());
        // The copy gets its own vectors holding the same element references.
        copy.setCustomRes(this.customRes);
        copy.setCustomVal(this.customVal);
        
        // While the editor is stopped this stores the localized board name rather than the raw
        // one.
        copy.boardName = this.getBoardName();
        copy.boardNum = this.boardNum;
        copy.inputNum = this.inputNum;
        copy.inputMode = this.inputMode;
        copy.setProbeType(this.getProbeType());

        if (copy.getInputType().equals(Resources.getString("S.IDS_NETWORK"))) {
            copy.deviceName = this.deviceName;
            copy.valueName = this.valueName;
            
            // Assign binding to be copy.
            AInBlock.removeNamedBindings(RDMControlEditor.getCurrentDocument().inputScaling, deviceName, valueName);
            RDMControlEditor.getCurrentDocument().inputScaling.put(copy, new IntStringPairA(deviceName, valueName));
        }

        // For fixed bindings the slot fields are copied, but no inputScaling or analogScaling
        // entry is created for the copy.
        if (copy.getInputType().equals(Resources.getString("S.IDS_FIXED"))) {
            copy.boardName = this.getBoardName();
            copy.boardNum = this.boardNum;
            copy.inputNum = this.inputNum;
            copy.inputMode = this.inputMode;
            copy.setProbeType(this.getProbeType());
        }
        return copy;
    }

    /*
     * Remove all slots assigned to block.
     */
    public static void removeNumberedBindings(Hashtable table, String boardNum, String inputNum) {

        // Get the keys to the table.
        Enumeration keys = table.keys();

        // Get the next object in the enumeration.
        IntStringPairA intStringPairA;
        // Every value in the table must be an IntStringPairA and every key a Block. When both
        // strings are blank nothing is removed; when either is non-blank, both must parse as
        // integers and entries whose two int fields equal them are removed.
        Block key;
        while (keys.hasMoreElements()) {
            key = (Block) keys.nextElement();
            intStringPairA = (IntStringPairA) table.get(key);
            if (boardNum.trim().length() > 0 || inputNum.trim().length() > 0) {
                if (intStringPairA.intValue == new Integer(boardNum).intValue() && intStringPairA.secondIntValue == new Integer(inputNum).intValue()) {
                    table.remove(key);
                }
            }
        }
    }

    /**
     * Unlike the other two helpers this has no blank check, so both strings must always parse as
     * integers. An entry is removed when its int fields match the parsed numbers, and the string
     * fields are then checked against the same strings as well.
     */
    public static void removeBoardBindings(Hashtable table, String boardNum, String inputNum) {
        // Get the keys to the table.
        Enumeration keys = table.keys();

        // Get the next object in the enumeration.
        IntPair intPair;
        Block key;
        while (keys.hasMoreElements()) {
            key = (Block) keys.nextElement();
            intPair = (IntPair) table.get(key);

            if (intPair.intValue == new Integer(boardNum).intValue() && intPair.secondIntValue == new Integer(inputNum).intValue()) {
                table.remove(key);
            }

            if (boardNum.equals(intPair.stringValue) && inputNum.equals(intPair.secondStringValue)) {
                table.remove(key);
            }
        }
    }

    /**
     * Matches the two strings against the string fields of each entry, as used for device and
     * value names; with both strings blank nothing is removed.
     */
    public static void removeNamedBindings(Hashtable table, String boardNum, String inputNum) {

        // Get the keys to the table.
        Enumeration keys = table.keys();

        // Get the next object in the enumeration.
        IntStringPairA intStringPairA;
        Block key;
        while (keys.hasMoreElements()) {
            key = (Block) keys.nextElement();
            intStringPairA = (IntStringPairA) table.get(key);
            if (boardNum.trim().length() > 0 || inputNum.trim().length() > 0) {
                if (boardNum.equals(intStringPairA.stringValue) && inputNum.equals(intStringPairA.secondStringValue)) {
                    table.remove(key);
                }
            }
        }
    }

    /**
     * A dedicated input qualifies when its label is in ioTypeNames, its mode is in modeNames
     * unless the editor is in standalone mode, and hasInputMapping reports no mapping for current
     * at that slot. A universal input uses the universal lists and hasAnalogMapping instead; a
     * null or other IO gives false. The lists used are those of this instance, not of current.
     */
    private boolean isSelectable(PhysicalIOInfo p, AInBlock current) {
        if (p != null) {

            // Is Dedicated Input
            if (p.isInput()) {

                int board = p.board;
                int input = p.index;

                String type = RDMControlEditor.getCurrentDocument().getInputLabel(board, input);
                boolean validBlock = false;

                if (ioTypeNames.indexOf(type) >= 0) {
                    if (RDMControlEditor.standaloneMode || modeNames.indexOf((String) p.mode) >= 0) {
                        if (RDMControlEditor.getCurrentDocument().hasInputMapping(current, board, input) == false) {
                            validBlock = true;
                        }
                    }
                }
                return validBlock;
            } else if (p.isUniversal()) {
                int board = p.board;
                int input = p.index;
                String type = RDMControlEditor.getCurrentDocument().getUniversalLabel(board, input);
                boolean validBlock = false;
                if (universalTypeNames.indexOf(type) >= 0) {
                    if (RDMControlEditor.standaloneMode || universalModeNames.indexOf((String) p.mode) >= 0) {
                        if (RDMControlEditor.getCurrentDocument().hasAnalogMapping(current, board, input) == false) {
                            validBlock = true;
                        }
                    }
                }
                return validBlock;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Binds the block to the first selectable input on the given board.
     */
    public final AInBlock bindToBoard(String boardNumber, AInBlock block) {
        // A null board number or a board type unknown to getBoardTypeById leaves the block
        // unchanged.
        if (boardNumber != null) {
            int board = Integer.parseInt(boardNumber);
            int boardType = RDMControlEditor.getCurrentDocument().getBoardType(board);
            if (RDMControlEditor.getBoardTypeById(boardType) == null) {
                return block;
            }
            Vector ios = RDMControlEditor.getCurrentDocument().physicalIOs;
            // The first selectable IO on that board in physicalIOs wins; the universal flag is
            // true exactly when its label starts with "Universal", and that flag picks the table
            // the binding goes into.
            for (int i = 0; i < ios.size(); i++) {
                PhysicalIOInfo p = (PhysicalIOInfo) ios.elementAt(i);
                if (p != null && p.board == board && this.isSelectable(p, block)) {
                    block.inputNum = p.index;
                    block.boardNum = p.board;
                    block.universal = p.label.indexOf("Universal") == 0;

                    if (block.universal) {
                        RDMControlEditor.getCurrentDocument().analogScaling.put(block, new IntPair(block.boardNum, block.inputNum));
                    } else {
                        RDMControlEditor.getCurrentDocument().inputScaling.put(block, new IntStringPairA(block.boardNum, block.inputNum));
                    }
                    return block;
                }
            }
            return block;
        }
        return block;
    }

    /**
     * Binds the block to an input on the first board that has a selectable input.
     */
    public final AInBlock bindMatchingInput(AInBlock block, boolean persistBinding) {

        // Boards 0 to 13 are scanned in order, and only the first board that has any selectable IO
        // is tried; if none of its IOs leads to a binding, the block is returned unchanged without
        // trying later boards.
        for (int i = 0; i < 14; i++) {
            boolean boardsAvaliable = false;
            for (int j = 0; j < RDMControlEditor.getCurrentDocument().physicalIOs.size() && boardsAvaliable == false; j++) {
                PhysicalIOInfo p = (PhysicalIOInfo) RDMControlEditor.getCurrentDocument().physicalIOs.elementAt(j);

                if (p != null) {
                    if (p.board == i && this.isSelectable(p, block)) {
                        boardsAvaliable = true;
                    }
                }
            }

            if (boardsAvaliable) {
                String boardNum = Integer.toString(i);

                if (boardNum != null) {
                    int boardType = 0;

                    int board = Integer.parseInt(boardNum);
                    boardType = RDMControlEditor.getCurrentDocument().getBoardType(board);
                    // An unknown board type leaves the block unchanged.
                    BoardIoNames boardTypeNames = RDMControlEditor.getBoardTypeById(boardType);
                    PhysicalIOInfo p;

                    if (boardTypeNames != null) {
                        for (int j = 0; j < RDMControlEditor.getCurrentDocument().physicalIOs.size(); j++) {
                            p = (PhysicalIOInfo) RDMControlEditor.getCurrentDocument().physicalIOs.elementAt(j);
                            if (p != null) {
                                if (p.board == board && this.isSelectable(p, block)) {

                                    // With persistBinding the first selectable IO always ends the
                                    // search, through one of the two branches below.
                                    if (persistBinding) {
                                        // When the document path equals this block's page title,
                                        // only physicalInfo is set and the universal flag keeps
                                        // its value; the block is re-registered under its current
                                        // board and input numbers, not those of p.
                                        if (RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle)) {
                                            block.physicalInfo = p;

                                            if (block.universal == false) {
                                                block.universal = false;
                                            }

                                            if (block.universal) {
                                                if (p.label.indexOf("Universal") == 0) {
                                                    block.universal = true;
                                                }
                                                if (p.label.indexOf("Universal") != 0) {
                                                    block.universal = true;
                                                }
                                            }

                                            if (block.universal) // Handle Universal Inputs
                                            {
                                                AInBlock.removeBoardBindings(RDMControlEditor.getCurrentDocument().analogScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));
                                                RDMControlEditor.getCurrentDocument().analogScaling.put(block, new IntPair(block.boardNum, block.inputNum));
                                            } else // Otherwise Handle Analog Inputs
                                            {
                                                AInBlock.removeNumberedBindings(RDMControlEditor.getCurrentDocument().inputScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));
                                                RDMControlEditor.getCurrentDocument().inputScaling.put(block, new IntStringPairA(block.boardNum, block.inputNum));
                                            }

                                            return block;

                                        } else if (!RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle) && !RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle)) {
                                            // Set the block's bind and board number.
                                            block.inputNum = p.index;
                                            block.boardNum = p.board;

                                            // Assign Physical Info
                                            block.physicalInfo = p;

                                            if (p.label.indexOf("Universal") == 0) {
                                                block.universal = true;
                                            }

                                            if (!block.universal) {
                                                if (p.label.indexOf("Universal") == 0) {
                                                    block.universal = true;
                                                } else {
                                                    block.universal = false;
                                                }
                                            }

                                            if (block.universal) {
                                                if (p.label.indexOf("Universal") != 0) {
                                                    block.universal = false;
                                                } else {
                                                    block.universal = true;
                                                }
                                            }

                                            // Any existing entry for the slot is dropped first, so
                                            // the slot ends up bound to this block alone.
                                            if (block.universal) // Handle Universal Inputs
                                            {
                                                // Removing binding...
                                                AInBlock.removeBoardBindings(RDMControlEditor.getCurrentDocument().analogScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));

                                                // Assign binding to be block.
                                                RDMControlEditor.getCurrentDocument().analogScaling.put(block, new IntPair(block.boardNum, block.inputNum));
                                            } else // Otherwise Handle Analog Inputs
                                            {
                                                // Removing binding...
                                                AInBlock.removeNumberedBindings(RDMControlEditor.getCurrentDocument().inputScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));

                                                // Assign binding to be block.
                                                RDMControlEditor.getCurrentDocument().inputScaling.put(block, new IntStringPairA(block.boardNum, block.inputNum));
                                            }

                                            return block;

                                        }

                                    }


                                    // Without persistBinding the comparisons use this instance's
                                    // numbers while the changes go to block: a board mismatch
                                    // first clears the block's numbers to -1.
                                    if (this.boardNum != p.board) {
                                        block.inputNum = -1;
                                        block.boardNum = -1;
                                    }

                                    // When this instance's slot differs from p, the block is bound
                                    // to p with the same universal rule and table update as above.
                                    if (this.inputNum != p.index) {
                                        // Set the block's bind and board number.
                                        block.inputNum = p.index;
                                        block.boardNum = p.board;

                                        // Assign Physical Info
                                        block.physicalInfo = p;

                                        if (p.label.indexOf("Universal") == 0) {
                                            block.universal = true;
                                        }

                                        if (block.universal == false) {
                                            if (p.label.indexOf("Universal") == 0) {
                                                block.universal = true;
                                            } else {
                                                block.universal = false;
                                            }
                                        }

                                        if (block.universal) {
                                            if (p.label.indexOf("Universal") != 0) {
                                                block.universal = false;
                                            } else {
                                                block.universal = true;
                                            }
                                        }

                                        if (block.universal) // Handle Universal Inputs
                                        {
                                            // Removing binding...
                                            AInBlock.removeBoardBindings(RDMControlEditor.getCurrentDocument().analogScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));

                                            // Assign binding to be block.
                                            RDMControlEditor.getCurrentDocument().analogScaling.put(block, new IntPair(block.boardNum, block.inputNum));
                                        } else // Otherwise Handle Analog Inputs
                                        {
                                            // Removing binding...
                                            AInBlock.removeNumberedBindings(RDMControlEditor.getCurrentDocument().inputScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));

                                            // Assign binding to be block.
                                            RDMControlEditor.getCurrentDocument().inputScaling.put(block, new IntStringPairA(block.boardNum, block.inputNum));
                                        }

                                        return block;

                                    } else if (this.inputNum == p.index) {

                                        // When the slot already equals p, the block is rebound
                                        // only if the document path differs from this page title;
                                        // otherwise the search moves on to the next IO.
                                        if (!RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle)) {
                                            // Set the block's bind and board number.
                                            block.inputNum = p.index;
                                            block.boardNum = p.board;

                                            // Assign Physical Info
                                            block.physicalInfo = p;

                                            if (p.label.indexOf("Universal") == 0) {
                                                block.universal = true;
                                            }

                                            if (block.universal == false) {
                                                if (p.label.indexOf("Universal") == 0) {
                                                    block.universal = true;
                                                } else {
                                                    block.universal = false;
                                                }
                                            }

                                            if (block.universal) {
                                                if (p.label.indexOf("Universal") != 0) {
                                                    block.universal = false;
                                                } else {
                                                    block.universal = true;
                                                }
                                            }

                                            if (block.universal) // Handle Universal Inputs
                                            {
                                                // Removing binding...
                                                AInBlock.removeBoardBindings(RDMControlEditor.getCurrentDocument().analogScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));

                                                // Assign binding to be block.
                                                RDMControlEditor.getCurrentDocument().analogScaling.put(block, new IntPair(block.boardNum, block.inputNum));
                                            } else // Otherwise Handle Analog Inputs
                                            {
                                                // Removing binding...
                                                AInBlock.removeNumberedBindings(RDMControlEditor.getCurrentDocument().inputScaling, Integer.toString(block.boardNum), Integer.toString(block.inputNum));

                                                // Assign binding to be block.
                                                RDMControlEditor.getCurrentDocument().inputScaling.put(block, new IntStringPairA(block.boardNum, block.inputNum));
                                            }

                                            return block;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                return block;
            }
        }

        return block;
    }

    /**
     * Stores the editing and simulation dialogs in the fields inherited from Block.
     */
    public final void setDialogs(AInBlockDialog dialog, AInBlockSimDialog propertyDialog) {
        this.dialog = dialog;
        this.propertyDialog = propertyDialog;
    }

}
