/*
 * Edits a Humidistat_2_Block in a dialog: its name, a temperature alias, a humidity alias, a board
 * choice, a two-item type choice, and a 2 by 8 grid of four-character labels. The constructor
 * builds every component once, at scaled fixed positions. Each call to setVisible lays the dialog
 * out again for the current document's board 0 type. When showing, it also reloads every field
 * from the block and rebuilds the board and type lists. OK or Enter runs applyName, which checks
 * the input and writes it back; any other button just closes. All placement goes through shared
 * RDMControlEditor statics, so each scaleBounds call must come right before the setBounds that
 * reads them.
 */
package Control.blocks.humidistat_2;

import Control.Block;
import Control.BlockNameDialog;
import Control.PageModel;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Both buttons report to actionPerformed. As a KeyListener, the dialog also gets key presses from
 * the name field, both alias fields and all sixteen grid fields, so Enter in any of them commits
 * the same way OK does. Components are placed with absolute bounds, and the board 0 test decides
 * which of them are visible.
 */
public class Humidistat_2_BlockDialog extends BlockNameDialog implements KeyListener {
    /**
     * Both alias fields take at most 32 characters and refuse the same characters as the name
     * field. applyName will not save while either one is empty.
     */
    private LimitedTextField tempAliasField;
    private LimitedTextField humidityAliasField;
    /**
     * Holds board choices as strings: a decimal number such as "0", or "CAN n" for n from 0 to 15.
     * applyName parses the selected string back into boardNum. It is filled only for non-special
     * boards.
     */
    private JComboBox boardComboBox;
    /**
     * Has two fixed items whose index is the block's typeNum. It is rebuilt on every show,
     * whatever the board type.
     */
    private JComboBox typeComboBox;
    /**
     * Has no text and sits at x 115 between the board and type boxes. setVisible shows and hides
     * it together with the board label and board box.
     */
    private JLabel separatorLabel;
    private JLabel boardLabel;
    private JLabel typeLabel;
    private JLabel tempAliasLabel;
    private JLabel humidityAliasLabel;
    /**
     * Starts at 200, and the constructor copies that into RDMControlEditor.gridX before
     * recomputing it. The constructor then picks 432 or 200, and setVisible picks 460 or 200, both
     * by the board 0 test.
     */
    private int dialogHeight = 200;
    /**
     * These three hint labels sit under the alias fields. setVisible shows them only on
     * non-special boards, together with the label grid.
     */
    private JLabel noteLabel = new JLabel(Resources.getString("common.availcharnote"));
    private JLabel charLabel1 = new JLabel(Resources.getString("common.availchar1"));
    private JLabel charLabel2 = new JLabel(Resources.getString("common.availchar2"));
    /**
     * First grid column: row0FieldN edits getLabel(0, N) at x 100, y 188 + 25*N, so row0Field3
     * sits at y 263 and row0Field7 at y 363. Each field holds four characters.
     */
    private JTextField row0Field0;
    private JTextField row0Field1;
    private JTextField row0Field2;
    private JTextField row0Field3;
    private JTextField row0Field4;
    private JTextField row0Field5;
    private JTextField row0Field6;
    private JTextField row0Field7;
    /**
     * Second grid column: row1FieldN edits getLabel(1, N) at x 200, in the same vertical slots as
     * the first column.
     */
    private JTextField row1Field0;
    private JTextField row1Field1;
    private JTextField row1Field2;
    private JTextField row1Field3;
    private JTextField row1Field4;
    private JTextField row1Field5;
    private JTextField row1Field6;
    private JTextField row1Field7;
    /**
     * Mode labels 1 to 8 caption the grid slots at x 10. All start null and are created in the
     * constructor. setVisible toggles them only when all eight are non-null.
     */
    private JLabel modeLabel1 = null;
    private JLabel modeLabel2 = null;
    private JLabel modeLabel3 = null;
    private JLabel modeLabel4 = null;
    private JLabel modeLabel5 = null;
    private JLabel modeLabel6 = null;
    private JLabel modeLabel7 = null;
    private JLabel modeLabel8 = null;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel line1Label;
    private JLabel line2Label;
    /**
     * Characters the text fields refuse, loaded from resources. The constructor narrows the set
     * before it builds any field, and every LimitedTextField in the dialog is given the resulting
     * string.
     */
    private String invalidChars = Resources.getString("character.invalid");

    /**
     * Builds and positions every component once. It uses the board 0 type only for the first size
     * and the first button row. setVisible redoes every part that depends on that type, so a later
     * board change takes effect on the next show.
     */
    public Humidistat_2_BlockDialog(JFrame frame, Humidistat_2_Block humidistat_Block) {
        super(frame, humidistat_Block);
        // '_' and '-' are allowed in names, so drop them from the invalid set
        try {
            // indexOf gives -1 for a missing character, and deleteCharAt(-1) throws
            // StringIndexOutOfBoundsException, which the catch below handles. For example, with
            // '_' present and '-' absent, the first deletion succeeds and the second one throws.
            StringBuilder stringBuilder;
            (stringBuilder = new StringBuilder(this.invalidChars)).deleteCharAt(stringBuilder.indexOf("_"));
            stringBuilder.trimToSize();
            stringBuilder.deleteCharAt(stringBuilder.indexOf("-"));
            this.invalidChars = stringBuilder.toString();
        }
        catch (StringIndexOutOfBoundsException ex) {
            // Reloads the full set instead of keeping a half-edited one, so if either character is
            // missing, both stay forbidden.
            this.invalidChars = Resources.getString("character.invalid");
        }
        // The alias fields are created here rather than at their declarations so they get the
        // narrowed invalidChars. The name field and the grid fields below use the same string.
        this.tempAliasField = new LimitedTextField("", 32, this.invalidChars);
        this.humidityAliasField = new LimitedTextField("", 32, this.invalidChars);
        // These statics are the inputs for setScaleFactors: the base width 310, the height taken
        // from dialogHeight (still its first value, 200, at this point) and two numbers parsed
        // from resource strings. new Integer throws NumberFormatException if either string is not
        // a whole number, and that ends construction.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = this.dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("HumidistatBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("HumidistatBlockDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // Empties the content panel, so it ends up holding only the components this constructor
        // adds.
        this.contentPanel.removeAll();
        // A non-special board 0 needs room for the eight-slot label grid: 432 pixels before
        // scaling, against 200 otherwise. With no open document, the compact size is used.
        if (RDMControlEditor.getCurrentDocument() != null && !Resources.isSpecialBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            this.dialogHeight = 432;
        }
        else {
            this.dialogHeight = 200;
        }
        // The panel keeps a 2-pixel margin and gives up 37 pixels of height, for example 432 - 37
        // = 395 or 200 - 37 = 163 before scaling.
        Resources.scaleBounds(2, 2, 296, this.dialogHeight - 37);
        // setBounds reads the four RDMControlEditor statics right after scaleBounds. Every
        // placement below repeats this pair, and putting another scaleBounds between the two would
        // move a component to the wrong spot.
        this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // scaleSize pairs with setSize in the same way, and the scaled width and height are read
        // back from iconSize and gridX.
        Resources.scaleSize(310, this.dialogHeight);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        final JLabel label = new JLabel(Resources.getString("common.Name"));
        // Seeded with the block's current name. setVisible(true) sets it again from the block on
        // every show.
        this.nameField = new LimitedTextField(humidistat_Block.name, 32, this.invalidChars);
        this.nameField.addKeyListener(this);
        this.tempAliasField.addKeyListener(this);
        this.humidityAliasField.addKeyListener(this);
        this.nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(10, 10, 50, 20);
        label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(100, 10, 185, 20);
        this.nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.boardComboBox = new JComboBox();
        // The board box is placed at x 100, y 40. Its width is cut by 40 after scaling, not
        // before.
        Resources.scaleBounds(100, 40, 105, 20);
        this.boardComboBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize - 40, RDMControlEditor.gridX);
        this.boardComboBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.typeComboBox = new JComboBox();
        // The x is built from the board box's scaled x and width still held in tabWidth and
        // iconSize, plus 28, so this line depends on the board box placement just above.
        // setVisible moves the type box to fixed spots on every call.
        Resources.scaleBounds(RDMControlEditor.tabWidth + RDMControlEditor.iconSize + 28, 40, 90, 20);
        this.typeComboBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize - 23, RDMControlEditor.gridX);
        this.typeComboBox.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        (this.typeLabel = new JLabel(Resources.getString("common.Type") + ":")).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.typeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(177, 40, 45, 20);
        this.typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(this.typeLabel);
        this.separatorLabel = new JLabel();
        this.separatorLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(115, 40, 10, 20);
        this.separatorLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.boardLabel = new JLabel(Resources.getString("common.Board"));
        Resources.scaleBounds(10, 40, 45, 20);
        this.boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        (this.tempAliasLabel = new JLabel(Resources.getString("HumidistatBlock.Temp_Alias"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.tempAliasLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 70, 90, 20);
        this.tempAliasLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(this.tempAliasLabel);
        this.tempAliasField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(100, 70, 90, 20);
        this.tempAliasField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.tempAliasField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.contentPanel.add(this.tempAliasField);
        (this.humidityAliasLabel = new JLabel(Resources.getString("HumidistatBlock.Humidity_Alias"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.humidityAliasLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 95, 90, 20);
        this.humidityAliasLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(this.humidityAliasLabel);
        this.humidityAliasField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(100, 95, 90, 20);
        this.humidityAliasField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.humidityAliasField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.contentPanel.add(this.humidityAliasField);
        // The note and its two character-list lines sit at y 125 and y 140, just under the
        // humidity alias at y 95.
        Resources.scaleBounds(10, 125, 200, 15);
        this.noteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.noteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.noteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        this.charLabel1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(130, 125, 230, 15);
        this.charLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.charLabel2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(130, 140, 260, 15);
        this.charLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.line1Label = new JLabel(Resources.getString("common.Line1"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.line1Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(122, 163, 90, 20);
        this.line1Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(this.line1Label);
        (this.line2Label = new JLabel(Resources.getString("common.Line2"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.line2Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(222, 163, 90, 20);
        this.line2Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(this.line2Label);
        // Each grid field is seeded from getLabel(first, second). The first index picks the column
        // (x 100 or 200). The second picks the slot, going down from y 188 in 25-pixel steps.
        this.row0Field0 = new LimitedTextField(humidistat_Block.getLabel(0, 0), 4, this.invalidChars);
        this.row0Field0.addKeyListener(this);
        Resources.scaleBounds(100, 188, 90, 20);
        this.row0Field0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field1 = new LimitedTextField(humidistat_Block.getLabel(0, 1), 4, this.invalidChars);
        this.row0Field1.addKeyListener(this);
        Resources.scaleBounds(100, 213, 90, 20);
        this.row0Field1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field2 = new LimitedTextField(humidistat_Block.getLabel(0, 2), 4, this.invalidChars);
        this.row0Field2.addKeyListener(this);
        Resources.scaleBounds(100, 238, 90, 20);
        this.row0Field2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field3 = new LimitedTextField(humidistat_Block.getLabel(0, 3), 4, this.invalidChars);
        this.row0Field3.addKeyListener(this);
        Resources.scaleBounds(100, 263, 90, 20);
        this.row0Field3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field4 = new LimitedTextField(humidistat_Block.getLabel(0, 4), 4, this.invalidChars);
        this.row0Field4.addKeyListener(this);
        Resources.scaleBounds(100, 288, 90, 20);
        this.row0Field4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field5 = new LimitedTextField(humidistat_Block.getLabel(0, 5), 4, this.invalidChars);
        this.row0Field5.addKeyListener(this);
        Resources.scaleBounds(100, 313, 90, 20);
        this.row0Field5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field6 = new LimitedTextField(humidistat_Block.getLabel(0, 6), 4, this.invalidChars);
        this.row0Field6.addKeyListener(this);
        Resources.scaleBounds(100, 338, 90, 20);
        this.row0Field6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field7 = new LimitedTextField(humidistat_Block.getLabel(0, 7), 4, this.invalidChars);
        this.row0Field7.addKeyListener(this);
        Resources.scaleBounds(100, 363, 90, 20);
        this.row0Field7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row0Field7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field0 = new LimitedTextField(humidistat_Block.getLabel(1, 0), 4, this.invalidChars);
        this.row1Field0.addKeyListener(this);
        Resources.scaleBounds(200, 188, 90, 20);
        this.row1Field0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field1 = new LimitedTextField(humidistat_Block.getLabel(1, 1), 4, this.invalidChars);
        this.row1Field1.addKeyListener(this);
        Resources.scaleBounds(200, 213, 90, 20);
        this.row1Field1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field2 = new LimitedTextField(humidistat_Block.getLabel(1, 2), 4, this.invalidChars);
        this.row1Field2.addKeyListener(this);
        Resources.scaleBounds(200, 238, 90, 20);
        this.row1Field2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field3 = new LimitedTextField(humidistat_Block.getLabel(1, 3), 4, this.invalidChars);
        this.row1Field3.addKeyListener(this);
        Resources.scaleBounds(200, 263, 90, 20);
        this.row1Field3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field4 = new LimitedTextField(humidistat_Block.getLabel(1, 4), 4, this.invalidChars);
        this.row1Field4.addKeyListener(this);
        Resources.scaleBounds(200, 288, 90, 20);
        this.row1Field4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field5 = new LimitedTextField(humidistat_Block.getLabel(1, 5), 4, this.invalidChars);
        this.row1Field5.addKeyListener(this);
        Resources.scaleBounds(200, 313, 90, 20);
        this.row1Field5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field6 = new LimitedTextField(humidistat_Block.getLabel(1, 6), 4, this.invalidChars);
        this.row1Field6.addKeyListener(this);
        Resources.scaleBounds(200, 338, 90, 20);
        this.row1Field6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row1Field7 = new LimitedTextField(humidistat_Block.getLabel(1, 7), 4, this.invalidChars);
        this.row1Field7.addKeyListener(this);
        Resources.scaleBounds(200, 363, 90, 20);
        this.row1Field7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.row1Field7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.row0Field0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row0Field1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row0Field2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row0Field3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row0Field4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row0Field5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row0Field6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row0Field7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        this.row1Field7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        (this.modeLabel1 = new JLabel(Resources.getString("common.mode") + " " + 1)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 188, 40, 20);
        this.modeLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.modeLabel2 = new JLabel(Resources.getString("common.mode") + " " + 2)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 213, 40, 20);
        this.modeLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.modeLabel3 = new JLabel(Resources.getString("common.mode") + " " + 3)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 238, 40, 20);
        this.modeLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.modeLabel4 = new JLabel(Resources.getString("common.mode") + " " + 4)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 263, 40, 20);
        this.modeLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.modeLabel5 = new JLabel(Resources.getString("common.mode") + " " + 5)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 288, 40, 20);
        this.modeLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.modeLabel6 = new JLabel(Resources.getString("common.mode") + " " + 6)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 313, 40, 20);
        this.modeLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.modeLabel7 = new JLabel(Resources.getString("common.mode") + " " + 7)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 338, 40, 20);
        this.modeLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        (this.modeLabel8 = new JLabel(Resources.getString("common.mode") + " " + 8)).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        this.modeLabel8.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 363, 40, 20);
        this.modeLabel8.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Buttons go 65 pixels below this base: y 393 with the grid, y 130 without it. setVisible
        // later places them at 393 or 133.
        int buttonBase;
        if (RDMControlEditor.getCurrentDocument() != null && !Resources.isSpecialBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            buttonBase = 328;
        }
        else {
            buttonBase = 65;
        }
        // The button texts come from the same resource key that actionPerformed compares against
        // to spot OK.
        this.okButton = new JButton(Resources.getString("S.IDS_OK"));
        this.cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        Resources.scaleBounds(50, buttonBase + 65, 80, 20);
        this.okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(175, buttonBase + 65, 80, 20);
        this.cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // actionPerformed tells the two buttons apart only by their action command.
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        // Everything not added earlier is added here, including the grid, mode labels and notes on
        // special boards. setVisible hides whatever the compact layout does not use.
        this.contentPanel.add(label);
        this.contentPanel.add(this.nameField);
        this.contentPanel.add(this.okButton);
        this.contentPanel.add(this.cancelButton);
        this.contentPanel.add(this.boardLabel);
        this.contentPanel.add(this.boardComboBox);
        this.contentPanel.add(this.separatorLabel);
        this.contentPanel.add(this.typeComboBox);
        this.contentPanel.add(this.modeLabel1);
        this.contentPanel.add(this.modeLabel2);
        this.contentPanel.add(this.modeLabel3);
        this.contentPanel.add(this.modeLabel4);
        this.contentPanel.add(this.modeLabel5);
        this.contentPanel.add(this.modeLabel6);
        this.contentPanel.add(this.modeLabel7);
        this.contentPanel.add(this.modeLabel8);
        this.contentPanel.add(this.row0Field0);
        this.contentPanel.add(this.row0Field1);
        this.contentPanel.add(this.row0Field2);
        this.contentPanel.add(this.row0Field3);
        this.contentPanel.add(this.row0Field4);
        this.contentPanel.add(this.row0Field5);
        this.contentPanel.add(this.row0Field6);
        this.contentPanel.add(this.row0Field7);
        this.contentPanel.add(this.row1Field0);
        this.contentPanel.add(this.row1Field1);
        this.contentPanel.add(this.row1Field2);
        this.contentPanel.add(this.row1Field3);
        this.contentPanel.add(this.row1Field4);
        this.contentPanel.add(this.row1Field5);
        this.contentPanel.add(this.row1Field6);
        this.contentPanel.add(this.row1Field7);
        this.contentPanel.add(this.noteLabel);
        this.contentPanel.add(this.charLabel1);
        this.contentPanel.add(this.charLabel2);
    }
    
    /**
     * Lays the dialog out for the current board 0 type on every call, whether showing or hiding.
     * Then, only when showing, it reloads the fields and lists from the block before calling the
     * base setVisible, so the values are in place when the dialog appears.
     */
    @Override
    public void setVisible(final boolean b) {
        // With no block, the method returns before super.setVisible, so the dialog is neither
        // shown nor hidden.
        if ((Humidistat_2_Block)this.block == null) {
            return;
        }
        // Same board test as in the constructor, checked again here because the open document or
        // its board type may have changed since construction.
        if (RDMControlEditor.getCurrentDocument() != null && !Resources.isSpecialBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            // The grid layout uses 460 here, taller than the constructor's 432, so the panel
            // becomes 423 high before scaling.
            this.dialogHeight = 460;
            Resources.scaleBounds(2, 2, 296, this.dialogHeight - 37);
            this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            Resources.scaleSize(310, this.dialogHeight);
            this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
            if (this.boardLabel != null) {
                this.boardLabel.setVisible(true);
            }
            if (this.boardComboBox != null) {
                this.boardComboBox.setVisible(true);
            }
            if (this.separatorLabel != null) {
                this.separatorLabel.setVisible(true);
            }
            if (this.typeComboBox != null) {
                this.typeComboBox.setVisible(true);
                // The type box shrinks to 68 wide at x 216 so it fits beside the board box, and
                // its label goes to x 177.
                Resources.scaleBounds(216, 40, 68, 20);
                this.typeComboBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            }
            if (this.typeLabel != null) {
                this.typeLabel.setVisible(true);
                Resources.scaleBounds(177, 40, 45, 20);
                this.typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            }
            if (this.humidityAliasField != null) {
                this.humidityAliasField.setVisible(true);
            }
            if (this.tempAliasField != null) {
                this.tempAliasField.setVisible(true);
            }
            if (this.typeLabel != null) {
                this.typeLabel.setVisible(true);
            }
            if (this.humidityAliasLabel != null) {
                this.humidityAliasLabel.setVisible(true);
            }
            if (this.tempAliasLabel != null) {
                this.tempAliasLabel.setVisible(true);
            }
            // All eight labels are created in the constructor, so this branch runs. It shows the
            // mode labels, the first grid column and the notes, and puts the buttons at y 393, 67
            // pixels above the 460 height.
            if (this.modeLabel1 != null && this.modeLabel2 != null && this.modeLabel3 != null && this.modeLabel4 != null && this.modeLabel5 != null && this.modeLabel6 != null && this.modeLabel7 != null && this.modeLabel8 != null) {
                this.modeLabel1.setVisible(true);
                this.modeLabel2.setVisible(true);
                this.modeLabel3.setVisible(true);
                this.modeLabel4.setVisible(true);
                this.modeLabel5.setVisible(true);
                this.modeLabel6.setVisible(true);
                this.modeLabel7.setVisible(true);
                this.modeLabel8.setVisible(true);
                this.row0Field0.setVisible(true);
                this.row0Field1.setVisible(true);
                this.row0Field2.setVisible(true);
                this.row0Field3.setVisible(true);
                this.row0Field4.setVisible(true);
                this.row0Field5.setVisible(true);
                this.row0Field6.setVisible(true);
                this.row0Field7.setVisible(true);
                this.noteLabel.setVisible(true);
                this.charLabel1.setVisible(true);
                this.charLabel2.setVisible(true);
                Resources.scaleBounds(50, 393, 80, 20);
                this.okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                Resources.scaleBounds(175, 393, 80, 20);
                this.cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            }
        }
        else {
            // Special board 0 or no document: the compact 200-high layout, where the type box and
            // its label take the board controls' places at x 100 and x 10.
            this.dialogHeight = 200;
            Resources.scaleBounds(2, 2, 296, this.dialogHeight - 37);
            this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            Resources.scaleSize(310, this.dialogHeight);
            this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
            if (this.typeComboBox != null) {
                this.typeComboBox.setVisible(true);
                Resources.scaleBounds(100, 40, 90, 20);
                this.typeComboBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            }
            if (this.typeLabel != null) {
                this.typeLabel.setVisible(true);
                Resources.scaleBounds(10, 40, 45, 20);
                this.typeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            }
            if (this.boardLabel != null) {
                this.boardLabel.setVisible(false);
            }
            if (this.boardComboBox != null) {
                this.boardComboBox.setVisible(false);
            }
            if (this.separatorLabel != null) {
                this.separatorLabel.setVisible(false);
            }
            if (this.humidityAliasField != null) {
                this.humidityAliasField.setVisible(true);
            }
            if (this.tempAliasField != null) {
                this.tempAliasField.setVisible(true);
            }
            if (this.humidityAliasLabel != null) {
                this.humidityAliasLabel.setVisible(true);
            }
            if (this.tempAliasLabel != null) {
                this.tempAliasLabel.setVisible(true);
            }
            if (this.typeLabel != null) {
                this.typeLabel.setVisible(true);
            }
            if (this.modeLabel1 != null && this.modeLabel2 != null && this.modeLabel3 != null && this.modeLabel4 != null && this.modeLabel5 != null && this.modeLabel6 != null && this.modeLabel7 != null && this.modeLabel8 != null) {
                // Hides the mode labels, the first grid column and the notes, and moves the
                // buttons up to y 133, which fits inside the 163-high panel.
                this.modeLabel1.setVisible(false);
                this.modeLabel2.setVisible(false);
                this.modeLabel3.setVisible(false);
                this.modeLabel4.setVisible(false);
                this.modeLabel5.setVisible(false);
                this.modeLabel6.setVisible(false);
                this.modeLabel7.setVisible(false);
                this.modeLabel8.setVisible(false);
                this.row0Field0.setVisible(false);
                this.row0Field1.setVisible(false);
                this.row0Field2.setVisible(false);
                this.row0Field3.setVisible(false);
                this.row0Field4.setVisible(false);
                this.row0Field5.setVisible(false);
                this.row0Field6.setVisible(false);
                this.row0Field7.setVisible(false);
                this.noteLabel.setVisible(false);
                this.charLabel1.setVisible(false);
                this.charLabel2.setVisible(false);
                Resources.scaleBounds(50, 133, 80, 20);
                this.okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                Resources.scaleBounds(175, 133, 80, 20);
                this.cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            }
        }
        // Values are loaded only when showing. A hide still goes through the layout code above.
        if (b) {
            this.nameField.setText(((Humidistat_2_Block)this.block).name);
            this.tempAliasField.setText(((Humidistat_2_Block)this.block).tempAlias);
            this.humidityAliasField.setText(((Humidistat_2_Block)this.block).humidityAlias);
            // Copies all sixteen labels into a 2 by 8 array first and then into the fields. The
            // first index is the column (x 100 or 200) and the second the slot.
            final String[][] array = new String[2][8];
            if (RDMControlEditor.getCurrentDocument() != null && !Resources.isSpecialBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
                for (int i = 0; i < 2; ++i) {
                    for (int j = 0; j < 8; ++j) {
                        array[i][j] = ((Humidistat_2_Block)this.block).getLabel(i, j);
                    }
                }
                if (this.row0Field0 != null) {
                    this.row0Field0.setText(array[0][0]);
                }
                if (this.row0Field1 != null) {
                    this.row0Field1.setText(array[0][1]);
                }
                if (this.row0Field2 != null) {
                    this.row0Field2.setText(array[0][2]);
                }
                if (this.row0Field3 != null) {
                    this.row0Field3.setText(array[0][3]);
                }
                if (this.row0Field4 != null) {
                    this.row0Field4.setText(array[0][4]);
                }
                if (this.row0Field5 != null) {
                    this.row0Field5.setText(array[0][5]);
                }
                if (this.row0Field6 != null) {
                    this.row0Field6.setText(array[0][6]);
                }
                if (this.row0Field7 != null) {
                    this.row0Field7.setText(array[0][7]);
                }
                if (this.row1Field0 != null) {
                    this.row1Field0.setText(array[1][0]);
                }
                if (this.row1Field1 != null) {
                    this.row1Field1.setText(array[1][1]);
                }
                if (this.row1Field2 != null) {
                    this.row1Field2.setText(array[1][2]);
                }
                if (this.row1Field3 != null) {
                    this.row1Field3.setText(array[1][3]);
                }
                if (this.row1Field4 != null) {
                    this.row1Field4.setText(array[1][4]);
                }
                if (this.row1Field5 != null) {
                    this.row1Field5.setText(array[1][5]);
                }
                if (this.row1Field6 != null) {
                    this.row1Field6.setText(array[1][6]);
                }
                if (this.row1Field7 != null) {
                    this.row1Field7.setText(array[1][7]);
                }
                // The board list is rebuilt on every show of a non-special board, from the
                // document's physical IO list and its blocks. On special boards the box keeps
                // whatever it held, and applyName ignores it there.
                this.boardComboBox.removeAllItems();
                // The loop bounds make this run once, for board 0 only.
                for (int k = 0; k <= 0; ++k) {
                    final PageModel currentDocument;
                    final Vector<PhysicalIOInfo> physicalIOs = (currentDocument = RDMControlEditor.getCurrentDocument()).physicalIOs;
                    PhysicalIOInfo physicalIOInfo = null;
                    boolean boardHasIO = false;
                    // Stops at the first physical IO entry whose board equals k, skipping null
                    // entries. If board 0 has no IO entry, no numbered choice is offered, and the
                    // list may be empty unless CAN entries follow.
                    for (int l = 0; l < physicalIOs.size() && !boardHasIO; ++l) {
                        if ((physicalIOInfo = (PhysicalIOInfo)physicalIOs.elementAt(l)) != null && physicalIOInfo.board == k) {
                            boardHasIO = true;
                        }
                    }
                    if (boardHasIO) {
                        final String plantDisplayName = "Control.blocks.plantdisplay.PlantDisplayBlock";
                        final String humidistatName = "Control.blocks.humidistat.HumidistatBlock";
                        final String humidistat2Name = "Control.blocks.humidistat_2.Humidistat_2_Block";
                        final String coldroomName = "Control.blocks.coldroom.ColdroomBlock";
                        final String mercuryName = "Control.blocks.mercurydisplay.MercuryBlock";
                        final String mercury2Name = "Control.blocks.mercury2display.Mercury2Block";
                        final String intuitiveName = "Control.blocks.intuitive.IntuitiveBlock";
                        // a board is offered only if no other display block already uses it
                        boolean boardFree = true;
                        // When the edited block already uses board k, the search is skipped, so
                        // its own board stays listed. Otherwise the Humidistat_2_Block check below
                        // cannot match the edited block, because its boardNum differs from k.
                        if (((Humidistat_2_Block)this.block).boardNum != k) {
                            final Vector<Block> findBlocksByFile = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
                            // Walks the blocks found for the document's file path and stops at the
                            // first display block found on board k. Classes are matched by exact
                            // name, so a subclass of one of these blocks is not matched.
                            for (int blockIndex = 0; blockIndex < findBlocksByFile.size() && boardFree; ++blockIndex) {
                                final Block block;
                                if ((block = (Block)findBlocksByFile.elementAt(blockIndex)) != null) {
                                    // IntuitiveBlock keeps its board in boardNumber, and the other
                                    // display blocks keep theirs in boardNum. The intuitive check
                                    // applies only for board 0, which is the only k this loop
                                    // visits.
                                    if (k == 0 && block.getClass().getName().equals(intuitiveName)) {
                                        if (((IntuitiveBlock)block).boardNumber == k) {
                                            boardFree = false;
                                        }
                                    }
                                    else if (block.getClass().getName().equals(plantDisplayName)) {
                                        if (((PlantDisplayBlock)block).boardNum == k) {
                                            boardFree = false;
                                        }
                                    }
                                    else if (block.getClass().getName().equals(humidistatName)) {
                                        if (((HumidistatBlock)block).boardNum == k) {
                                            boardFree = false;
                                        }
                                    }
                                    else if (block.getClass().getName().equals(humidistat2Name)) {
                                        if (((Humidistat_2_Block)block).boardNum == k) {
                                            boardFree = false;
                                        }
                                    }
                                    else if (block.getClass().getName().equals(coldroomName)) {
                                        if (((ColdroomBlock)block).boardNum == k) {
                                            boardFree = false;
                                        }
                                    }
                                    else if (block.getClass().getName().equals(mercuryName)) {
                                        if (((MercuryBlock)block).boardNum == k) {
                                            boardFree = false;
                                        }
                                    }
                                    else if (block.getClass().getName().equals(mercury2Name) && ((Mercury2Block)block).boardNum == k) {
                                        boardFree = false;
                                    }
                                }
                            }
                        }
                        // A free board is listed as its decimal string, here "0". applyName parses
                        // this string back with Integer.parseInt.
                        if (boardFree) {
                            this.boardComboBox.addItem(new StringBuilder().append(k).toString());
                        }
                    }
                }
                // A CAN-capable board 0 adds sixteen entries, "CAN 0" through "CAN 15". applyName
                // stores them as 1000 through 1015.
                if (Resources.isCanBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
                    for (int canIndex = 0; canIndex < 16; ++canIndex) {
                        this.boardComboBox.addItem("CAN " + canIndex);
                    }
                }
                int boardNum;
                // The condition also assigns boardNum, which the selection below reads whatever
                // its range.
                if ((boardNum = ((Humidistat_2_Block)this.block).boardNum) < 1000 && boardNum >= 0) {
                    for (int itemIndex = 0; itemIndex < this.boardComboBox.getItemCount(); ++itemIndex) {
                        this.boardComboBox.getItemAt(itemIndex).equals(new StringBuilder().append(boardNum).toString());
                    }
                }
                // Selection by value: on a CAN board, 1003 selects "CAN 3"; 0 selects "0"; a
                // negative number selects the first item. A value with no matching entry, such as
                // 1003 on a non-CAN board, leaves the current selection as it is, because a
                // non-editable JComboBox ignores setSelectedItem for items not in its list.
                if (this.boardComboBox.getItemCount() > 0) {
                    if (boardNum >= 1000 && Resources.isCanBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
                        this.boardComboBox.setSelectedItem("CAN " + (boardNum - 1000));
                    }
                    else if (boardNum >= 0) {
                        this.boardComboBox.setSelectedItem(new StringBuilder().append(boardNum).toString());
                    }
                    else {
                        this.boardComboBox.setSelectedIndex(0);
                    }
                }
            }
            // The type list is rebuilt on every show, whatever the board type, with each item's
            // index equal to the typeNum it stands for.
            this.typeComboBox.removeAllItems();
            this.typeComboBox.addItem(Resources.getString("common.hvac"));
            this.typeComboBox.addItem(Resources.getString("common.refrig"));
            int typeNum;
            // A typeNum outside 0 to 1, such as 5 or -1, falls back to index 0. applyName then
            // saves 0 unless the user picks the other item.
            if ((typeNum = ((Humidistat_2_Block)this.block).typeNum) >= 0 && typeNum < 2) {
                this.typeComboBox.setSelectedIndex(typeNum);
            }
            else {
                this.typeComboBox.setSelectedIndex(0);
            }
        }
        // Calls the base class with the original flag once the layout and loading are done.
        super.setVisible(b);
    }
    
    /**
     * Checks the name and both aliases, then writes the name, aliases, board, type and, on
     * non-special boards, the sixteen grid labels into the block. Both callers then check the same
     * three fields again to decide whether to close.
     */
    private void applyName() {
        final Humidistat_2_Block humidistat_2_Block = (Humidistat_2_Block)this.block;
        // Checks run in the order name, temperature alias, humidity alias. The first empty one
        // shows a modal message and returns before anything is written to the block, and the
        // dialog stays open.
        if (this.nameField.getText().length() == 0) {
            final MessageDialog3 messageDialog3;
            (messageDialog3 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true)).addMessage(Resources.getString("common.Blockmusthaveaname"));
            messageDialog3.setVisible(true);
            return;
        }
        if (this.tempAliasField.getText().length() == 0) {
            final MessageDialog3 messageDialog3;
            (messageDialog3 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true)).addMessage(Resources.getString("humidstat.tempal"));
            messageDialog3.setVisible(true);
            return;
        }
        if (this.humidityAliasField.getText().length() == 0) {
            final MessageDialog3 messageDialog3;
            (messageDialog3 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("common.Namingproblem"), true)).addMessage(Resources.getString("humidstat.humidalis"));
            messageDialog3.setVisible(true);
            return;
        }
        // Writes start only after all three checks pass, so a refused save leaves the block
        // unchanged.
        humidistat_2_Block.setName(this.nameField.getText());
        humidistat_2_Block.tempAlias = this.tempAliasField.getText();
        humidistat_2_Block.humidityAlias = this.humidityAliasField.getText();
        // The board is written back only for non-special boards, the only case in which setVisible
        // fills the board list, and only when an item is selected.
        if (RDMControlEditor.getCurrentDocument() != null && !Resources.isSpecialBoard(RDMControlEditor.getCurrentDocument().getBoardType(0)) && this.boardComboBox.getSelectedItem() != null) {
            // CAN boards are stored as 1000 + index
            String substring;
            // For example, "CAN 7" gives substring(4) = "7" and a boardNum of 1007. A "CAN" item
            // on a board that is no longer CAN-capable goes to the plain parse below. Its
            // NumberFormatException then reaches the caller after the name and aliases have
            // already been written.
            if ((substring = (String)this.boardComboBox.getSelectedItem()).startsWith("CAN") && Resources.isCanBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
                final int parseInt = Integer.parseInt(substring.substring(4));
                humidistat_2_Block.boardNum = parseInt + 1000;
            }
            else {
                // A numbered item such as "0" is stored as is.
                final int parseInt = Integer.parseInt(substring);
                humidistat_2_Block.boardNum = parseInt;
            }
        }
        // The selected index becomes typeNum directly. It is -1 only when the type list is empty,
        // and setVisible(true) fills it with two items.
        humidistat_2_Block.setTypeNum(this.typeComboBox.getSelectedIndex());
        // Grid labels are written back only under the same board test that showed the grid. First
        // index 0 comes from the x 100 column, and 1 from the x 200 column.
        if (RDMControlEditor.getCurrentDocument() != null && !Resources.isSpecialBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            humidistat_2_Block.setLabel(0, 0, this.row0Field0.getText());
            humidistat_2_Block.setLabel(0, 1, this.row0Field1.getText());
            humidistat_2_Block.setLabel(0, 2, this.row0Field2.getText());
            humidistat_2_Block.setLabel(0, 3, this.row0Field3.getText());
            humidistat_2_Block.setLabel(0, 4, this.row0Field4.getText());
            humidistat_2_Block.setLabel(0, 5, this.row0Field5.getText());
            humidistat_2_Block.setLabel(0, 6, this.row0Field6.getText());
            humidistat_2_Block.setLabel(0, 7, this.row0Field7.getText());
            humidistat_2_Block.setLabel(1, 0, this.row1Field0.getText());
            humidistat_2_Block.setLabel(1, 1, this.row1Field1.getText());
            humidistat_2_Block.setLabel(1, 2, this.row1Field2.getText());
            humidistat_2_Block.setLabel(1, 3, this.row1Field3.getText());
            humidistat_2_Block.setLabel(1, 4, this.row1Field4.getText());
            humidistat_2_Block.setLabel(1, 5, this.row1Field5.getText());
            humidistat_2_Block.setLabel(1, 6, this.row1Field6.getText());
            humidistat_2_Block.setLabel(1, 7, this.row1Field7.getText());
        }
    }
    
    /**
     * OK applies the input and closes only when the three required fields are non-empty. Any other
     * command closes at once without writing anything.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            final String actionCommand;
            // A JButton with no explicit action command reports its text, so this matches the OK
            // button by its localized label.
            if ((actionCommand = actionEvent.getActionCommand()).equals(Resources.getString("S.IDS_OK"))) {
                this.applyName();
                // After showing its message, applyName returns without a result. Repeating its
                // checks here keeps the dialog open in that case.
                if (this.nameField.getText().length() == 0 || this.tempAliasField.getText().length() == 0 || this.humidityAliasField.getText().length() == 0) {
                    return;
                }
            }
        }
        catch (Exception ex) {
            // An exception from applyName, such as a failed board parse, is printed and the dialog
            // still closes. Whatever applyName had written before the exception stays in the
            // block.
            ex.printStackTrace();
        }
        // super.setVisible bypasses the override, so closing does not redo the layout or reload
        // the fields. It runs even after an exception in applyName.
        super.setVisible(false);
    }
    
    /**
     * Commits on Enter from any of the nineteen text fields this dialog listens to, using the same
     * check, apply and close sequence as OK. Other keys are left to the field.
     */
    @Override
    public void keyPressed(final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        // Key code 10 is KeyEvent.VK_ENTER.
        if (10 == keyCode) {
            try {
                this.applyName();
                if (this.nameField.getText().length() == 0 || this.tempAliasField.getText().length() == 0 || this.humidityAliasField.getText().length() == 0) {
                    return;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // Hides through the base class, as actionPerformed does, even when applyName threw.
            super.setVisible(false);
        }
    }
}
