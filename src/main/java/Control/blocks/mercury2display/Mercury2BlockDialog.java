/*
 * Edits a Mercury2Block through a Swing dialog: its name, a board number picked from a combo box
 * and, on extended boards, eight short text lines labelled as modes. The constructor builds every
 * component once from fixed design coordinates passed through Resources.scaleBounds, and reads
 * each scaled rectangle back from static fields of RDMControlEditor. Each time the dialog is
 * shown, setVisible resizes it for the current document's board type, reloads the fields from the
 * block, and rebuilds the board list from the document's physical IOs and its other blocks. The OK
 * button or Enter calls applyName, which writes the values back into the block, and the cancel
 * button only hides the dialog.
 */
package Control.blocks.mercury2display;

import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.PageModel;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.Block;
import Control.BlockNameDialog;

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
 * Key events from the name field and all eight text fields come here, so Enter in any of them
 * confirms the dialog. Button clicks arrive in actionPerformed because both buttons register this
 * dialog as their action listener.
 */
public class Mercury2BlockDialog extends BlockNameDialog implements KeyListener {
    /**
     * Holds the selectable board numbers 0 to 13 as decimal strings and is refilled on every show.
     * applyName parses the selected string back into the block's boardNum.
     */
    private JComboBox modeCombo = new JComboBox();
    private JLabel valueLabel;
    private JLabel boardLabel;
    /**
     * Height in design units: 132 for the compact layout and 367 when the document's board 0 is
     * extended. Before the scale factors are set, the constructor copies the initial 132 into
     * RDMControlEditor.gridX.
     */
    private int dialogHeight = 132;
    /**
     * These three hint labels are shown and hidden together with the mode rows.
     */
    private JLabel availCharNoteLabel = new JLabel(Resources.getString("common.availcharnote"));
    private JLabel availChar1Label = new JLabel(Resources.getString("common.availchar1"));
    private JLabel availChar2Label = new JLabel(Resources.getString("common.availchar2"));

    /**
     * Each field edits the block's textLines entry at the same index, 0 to 7. The fields are read
     * and written only when the board is extended.
     */
    private JTextField text1;
    private JTextField text2;
    private JTextField text3;
    private JTextField text4;
    private JTextField text5;
    private JTextField text6;
    private JTextField text7;
    private JTextField text8;

    /**
     * Each label is assigned in the constructor. setVisible checks all eight for null before it
     * toggles the mode rows or moves the buttons.
     */
    private JLabel modeLabel1 = null;
    private JLabel modeLabel2 = null;
    private JLabel modeLabel3 = null;
    private JLabel modeLabel4 = null;
    private JLabel modeLabel5 = null;
    private JLabel modeLabel6 = null;
    private JLabel modeLabel7 = null;
    private JLabel modeLabel8 = null;

    /**
     * The buttons are repositioned on every show, so their bounds depend on the board type at that
     * moment.
     */
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Starts as the resource set of characters that the LimitedTextFields reject. The constructor
     * narrows it before any field is created.
     */
    private String invalidChars = Resources.getString("character.invalid");

    public Mercury2BlockDialog(JFrame parent, Mercury2Block b) {
        super(parent, b);
        //allow '_' and '-' by removing them from the invalid character set
        try{
            // Both characters are removed from a copy, and invalidChars is replaced only after
            // both removals succeed. If either character is missing, indexOf returns -1 and
            // deleteCharAt(-1) throws StringIndexOutOfBoundsException. The catch then restores the
            // full set. For example, a set that holds '_' but not '-' keeps '_' invalid.
            StringBuilder invalids = new StringBuilder(invalidChars);
            invalids.deleteCharAt(invalids.indexOf("_"));
            invalids.trimToSize();
            invalids.deleteCharAt(invalids.indexOf("-"));
            invalidChars = invalids.toString();
        }catch(StringIndexOutOfBoundsException e){
            invalidChars = Resources.getString("character.invalid");
        }
        // The static RDMControlEditor fields serve here as inputs to Resources.setScaleFactors: a
        // design size of 310 by 132, and two sizes read from resource keys. A non-numeric resource
        // value makes new Integer throw NumberFormatException, which leaves the constructor.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("Mercury2BlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("Mercury2BlockDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // Clears anything already in contentPanel, so only the components added at the end of this
        // constructor are shown.
        contentPanel.removeAll();

        //taller dialog when the mode text fields are shown
        if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            dialogHeight = 367;
        } else {
            dialogHeight = 132;
        }
        // The panel is 296 wide and dialogHeight minus 37 high in design units, so 330 on extended
        // boards and 95 otherwise. The scaled rectangle is then read back from tabWidth,
        // tabHeight, iconSize and gridX.
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);   //initialize panel
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        // The dialog's design size is 310 by dialogHeight. As with the panel, the scaled width and
        // height are taken from iconSize and gridX.
        Resources.scaleSize(310, dialogHeight); //initialize dialog        
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // x, y, wd and ht are scratch design coordinates reused for every component. Each
        // scaleBounds call overwrites the shared static outputs, so every setBounds must directly
        // follow its own scaleBounds call.
        int x, y, wd, ht;
        setTitle(b.name);

        JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
        // The name field starts with the block's name and takes 32 as its LimitedTextField
        // argument. It also gets the narrowed invalidChars, so '_' and '-' can be typed whenever
        // both removals succeeded.
        nameField = new LimitedTextField(b.name, 32, invalidChars);
        nameField.addKeyListener(this);
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        x = 10;
        y = 10;
        wd = 50;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 70;
        y = 10;
        wd = 215;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        //---------------------------------
        x = 70;
        // The board combo sits at design x 70 on the row y 35, to the right of boardLabel at x 10
        // on the same row.
        y = 35;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        modeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        modeCombo.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        valueLabel = new JLabel();
        valueLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // valueLabel sits just right of the combo, at x 115, on the same row.
        x = 115;
        y = 35;
        wd = 120;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        valueLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        boardLabel = new JLabel(Resources.getString("common.Board"));
        x = 10;
        y = 40-5;
        wd = 45;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        //---------------------------------
        x = 10;
        // The note and the first character list share row 60, and the second list uses row 75,
        // both above the first mode row at 95. In the compact layout the buttons use y 65, and
        // these labels are hidden there.
        y = 65-5;
        wd = 200;
        ht = 15;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        availCharNoteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        availCharNoteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        availCharNoteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        availChar1Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        x = 130;
        y = 65-5;
        wd = 230;
        ht = 15;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        availChar1Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        availChar2Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        x = 130;
        y = 80-5;
        wd = 260;
        ht = 15;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        availChar2Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        //---------------------------------
        text1 = new LimitedTextField(b.textLines[0], 4, invalidChars);
        // Mode rows start at design y 95 and step by 25, so text8 lands at 270. Each field takes
        // the block's textLines entry at its own index with 4 as its LimitedTextField argument.
        // This requires textLines to hold at least eight entries.
        x = 70;
        y = 100-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        text2 = new LimitedTextField(b.textLines[1], 4, invalidChars);
        x = 70;
        y = 125-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        text3 = new LimitedTextField(b.textLines[2], 4, invalidChars);
        x = 70;
        y = 150-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

         text4 = new LimitedTextField(b.textLines[3], 4, invalidChars);
        x = 70;
        y = 175-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

         text5 = new LimitedTextField(b.textLines[4], 4, invalidChars);
        x = 70;
        y = 200-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        text6 = new LimitedTextField(b.textLines[5], 4, invalidChars);
        x = 70;
        y = 225-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        text7 = new LimitedTextField(b.textLines[6], 4, invalidChars);
        x = 70;
        y = 250-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        text8 = new LimitedTextField(b.textLines[7], 4, invalidChars);
        x = 70;
        y = 275-5;
        wd = 110;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        text8.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        text8.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        text1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        text2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        text3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        text4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        text5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        text6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        text7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        text8.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        //---------------------------------
        modeLabel1 = new JLabel(Resources.getString("common.mode") + " 1");
        // Each mode label reads the "common.mode" resource followed by a space and its row number.
        // It sits at x 10 on the same y as its text field.
        modeLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 100-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        modeLabel2 = new JLabel(Resources.getString("common.mode") + " 2");
        modeLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 125-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        modeLabel3 = new JLabel(Resources.getString("common.mode") + " 3");
        modeLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 150-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        modeLabel4 = new JLabel(Resources.getString("common.mode") + " 4");
        modeLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 175-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        modeLabel5 = new JLabel(Resources.getString("common.mode") + " 5");
        modeLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 200-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        modeLabel6 = new JLabel(Resources.getString("common.mode") + " 6");
        modeLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 225-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        modeLabel7 = new JLabel(Resources.getString("common.mode") + " 7");
        modeLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 250-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        modeLabel8 = new JLabel(Resources.getString("common.mode") + " 8");
        modeLabel8.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        modeLabel8.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        x = 10;
        y = 275-5;
        wd = 40;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        modeLabel8.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        //---------------------------------
        text1.addKeyListener(this);
        // All eight text fields share this dialog as key listener, so Enter in any of them runs
        // applyName and closes the dialog.
        text2.addKeyListener(this);
        text3.addKeyListener(this);
        text4.addKeyListener(this);
        text5.addKeyListener(this);
        text6.addKeyListener(this);
        text7.addKeyListener(this);
        text8.addKeyListener(this);
        //---------------------------------
        int vertOffset = 0;
        // The constructor places the buttons at design y 65. On extended boards they move down by
        // 235 to y 300, below the last mode row at 270. setVisible places them again on every
        // show.
        if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            vertOffset = 235;
        }
        // The buttons carry the S.IDS_OK and S.IDS_CANCEL texts. actionPerformed can match on the
        // OK text because a JButton's action command defaults to its label.
        okButton = new JButton(Resources.getString("S.IDS_OK"));
        cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        x = 50;
        y = 65 + vertOffset;
        wd = 70;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        x = 175;
        y = 65 + vertOffset;
        wd = 70;
        ht = 20;
        Resources.scaleBounds(x, y, wd, ht); //set dimensions
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Every component is added whatever the board type. setVisible hides the mode rows and
        // hint labels when the compact layout is used.
        contentPanel.add(nameLabel);
        contentPanel.add(nameField);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
        contentPanel.add(boardLabel);
        contentPanel.add(modeCombo);
        contentPanel.add(valueLabel);
        contentPanel.add(modeLabel1);
        contentPanel.add(modeLabel2);
        contentPanel.add(modeLabel3);
        contentPanel.add(modeLabel4);
        contentPanel.add(modeLabel5);
        contentPanel.add(modeLabel6);
        contentPanel.add(modeLabel7);
        contentPanel.add(modeLabel8);
        contentPanel.add(text1);
        contentPanel.add(text2);
        contentPanel.add(text3);
        contentPanel.add(text4);
        contentPanel.add(text5);
        contentPanel.add(text6);
        contentPanel.add(text7);
        contentPanel.add(text8);
        contentPanel.add(availCharNoteLabel);
        contentPanel.add(availChar1Label);
        contentPanel.add(availChar2Label);
       
    }

    /**
     * Showing the dialog first lays it out for the type of the current document's board 0, then
     * reloads the name and text lines from the block and rebuilds the board list. Hiding only
     * passes through to the superclass.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            //resize the dialog and show or hide the mode text fields for the current board type
            if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
                // Extended layout: height 367 and a panel 330 high, with the mode rows, text
                // fields and hint labels all shown.
                dialogHeight = 367;
                Resources.scaleBounds(2, 2, 296, dialogHeight - 37);   //init panel
                contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                Resources.scaleSize(310, dialogHeight); //initialize dialog        
                setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
                if (modeLabel1 != null && modeLabel2 != null && modeLabel3 != null && modeLabel4 != null && modeLabel5 != null
                        && modeLabel6 != null && modeLabel7 != null && modeLabel8 != null) {
                    modeLabel1.setVisible(true);
                    modeLabel2.setVisible(true);
                    modeLabel3.setVisible(true);
                    modeLabel4.setVisible(true);
                    modeLabel5.setVisible(true);
                    modeLabel6.setVisible(true);
                    modeLabel7.setVisible(true);
                    modeLabel8.setVisible(true);
                    text1.setVisible(true);
                    text2.setVisible(true);
                    text3.setVisible(true);
                    text4.setVisible(true);
                    text5.setVisible(true);
                    text6.setVisible(true);
                    text7.setVisible(true);
                    text8.setVisible(true);

                    availCharNoteLabel.setVisible(true);
                    availChar1Label.setVisible(true);
                    availChar2Label.setVisible(true);

                    // On extended boards both buttons go to design y 300, with x 50 and 175 and
                    // width 80 at this point.
                    int x = 50;
                    int y = 300;
                    int wd = 80;
                    int ht = 20;
                    Resources.scaleBounds(x, y, wd, ht);
                    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                    x = 175;
                    y = 300;
                    Resources.scaleBounds(x, y, wd, ht);
                    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                }
            } else {
                // Compact layout: height 132 and a panel 95 high. The mode rows and hints are
                // hidden, and the buttons return to y 65.
                dialogHeight = 132;
                Resources.scaleBounds(2, 2, 296, dialogHeight - 37);   //init panel
                contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                Resources.scaleSize(310, dialogHeight); //initialize dialog        
                setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
                if (modeLabel1 != null && modeLabel2 != null && modeLabel3 != null && modeLabel4 != null && modeLabel5 != null
                        && modeLabel6 != null && modeLabel7 != null && modeLabel8 != null) {
                    modeLabel1.setVisible(false);
                    modeLabel2.setVisible(false);
                    modeLabel3.setVisible(false);
                    modeLabel4.setVisible(false);
                    modeLabel5.setVisible(false);
                    modeLabel6.setVisible(false);
                    modeLabel7.setVisible(false);
                    modeLabel8.setVisible(false);
                    text1.setVisible(false);
                    text2.setVisible(false);
                    text3.setVisible(false);
                    text4.setVisible(false);
                    text5.setVisible(false);
                    text6.setVisible(false);
                    text7.setVisible(false);
                    text8.setVisible(false);

                    availCharNoteLabel.setVisible(false);
                    availChar1Label.setVisible(false);
                    availChar2Label.setVisible(false);

                    int x = 50;
                    int y = 65;
                    int wd = 80;
                    int ht = 20;
                    Resources.scaleBounds(x, y, wd, ht);
                    okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                    x = 175;
                    y = 65;
                    Resources.scaleBounds(x, y, wd, ht);
                    cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
                }
            }

            // The block is cast to Mercury2Block. The name field is reset from the block on every
            // show, so edits left by a cancelled session are discarded.
            Mercury2Block b = (Mercury2Block) block;
            String name = b.name;
            nameField.setText(name);
            int boardNum = 0;
            String[] text = new String[8];

            // Text fields are refreshed only on extended boards. Otherwise they keep their
            // previous contents, stay hidden, and applyName ignores them.
            if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
                text[0] = b.textLines[0];
                text[1] = b.textLines[1];
                text[2] = b.textLines[2];
                text[3] = b.textLines[3];
                text[4] = b.textLines[4];
                text[5] = b.textLines[5];
                text[6] = b.textLines[6];
                text[7] = b.textLines[7];
                if (text1 != null) {
                    text1.setText(text[0]);
                }
                if (text2 != null) {
                    text2.setText(text[1]);
                }
                if (text3 != null) {
                    text3.setText(text[2]);
                }
                if (text4 != null) {
                    text4.setText(text[3]);
                }
                if (text5 != null) {
                    text5.setText(text[4]);
                }
                if (text6 != null) {
                    text6.setText(text[5]);
                }
                if (text7 != null) {
                    text7.setText(text[6]);
                }
                if (text8 != null) {
                    text8.setText(text[7]);
                }
            }

            // The list is rebuilt from scratch. Board i from 0 to 13 is offered only if some entry
            // in the document's physicalIOs has that board, and no other block of the checked
            // types already uses it.
            modeCombo.removeAllItems();
            // Example: physical IOs exist on boards 0, 1 and 3, a HumidistatBlock uses board 1,
            // and this block uses board 3. The combo then lists "0" and "3". Board 1 would be
            // listed only if this block itself used it.
            for (int i = 0; i < 14; i++) {
                PageModel d = RDMControlEditor.getCurrentDocument();
                boolean boardNumExists = false;
                // The scan stops at the first IO whose board equals i. Null entries in physicalIOs
                // are skipped.
                for (int j = 0; j < d.physicalIOs.size() && !boardNumExists; j++) {
                    PhysicalIOInfo info = (PhysicalIOInfo) d.physicalIOs.elementAt(j);
                    if (info != null) {
                        if (info.board == i) {
                            boardNumExists = true;
                        }
                    }
                }
                if (boardNumExists) {
                    // Blocks are matched by exact class name through getClass().getName(). A
                    // subclass of one of these types matches no branch and does not hide a board.
                    String plantDisplay1 = "Control.blocks.plantdisplay.PlantDisplayBlock";
                    String humidistat1 = "Control.blocks.humidistat.HumidistatBlock";
                    String nameBlockHumidistat2 = "Control.blocks.humidistat_2.Humidistat_2_Block";
                    String coldroomBlock = "Control.blocks.coldroom.ColdroomBlock";
                    String mercuryBlock = "Control.blocks.mercurydisplay.MercuryBlock";
                    String mercuryBlock2 = "Control.blocks.mercury2display.Mercury2Block";
                    String intuitiveBlock = "Control.blocks.intuitive.IntuitiveBlock";
                    //Check if the boardNum is already used by another block and hide it from the combo box
                    boolean showBoardNoInCombo = true;
                    // The conflict scan is skipped for the block's own board, so that board stays
                    // selectable whenever a physical IO uses it.
                    if (((Mercury2Block) block).boardNum != i) {
                        // Candidates are the blocks that findBlocksByFile returns for the
                        // document's filePath. The scan stops at the first block that already
                        // holds board i.
                        Vector v = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
                        for (int j = 0; j < v.size() && showBoardNoInCombo; j++) {
                            Block analog = (Block) v.elementAt(j);
                            if (analog != null) {
                                // An IntuitiveBlock can hide a board only when i is 0 and its
                                // boardNumber is 0. For any other i, an IntuitiveBlock matches
                                // none of the branches.
                                if (i == 0 && analog.getClass().getName().equals(intuitiveBlock)) {
                                    IntuitiveBlock intuitiveBlockObj = (IntuitiveBlock) analog;
                                    if (intuitiveBlockObj.boardNumber == i) {
                                        showBoardNoInCombo = false;
                                    }
                                } else if (analog.getClass().getName().equals(plantDisplay1)) {
                                    PlantDisplayBlock plantDisplay1Obj = (PlantDisplayBlock) analog;
                                    if (plantDisplay1Obj.boardNum == i) {
                                        showBoardNoInCombo = false;
                                    }
                                } else if (analog.getClass().getName().equals(humidistat1)) {
                                    HumidistatBlock humidistat1Obj = (HumidistatBlock) analog;
                                    if (humidistat1Obj.boardNum == i) {
                                        showBoardNoInCombo = false;
                                    }
                                } else if (analog.getClass().getName().equals(nameBlockHumidistat2)) {
                                    Humidistat_2_Block humidistat2Obj = (Humidistat_2_Block) analog;
                                    if (humidistat2Obj.boardNum == i) {
                                        showBoardNoInCombo = false;
                                    }
                                } else if (analog.getClass().getName().equals(coldroomBlock)) {
                                    ColdroomBlock coldroomBlockObj = (ColdroomBlock) analog;
                                    if (coldroomBlockObj.boardNum == i) {
                                        showBoardNoInCombo = false;
                                    }
                                } else if (analog.getClass().getName().equals(mercuryBlock)) {
                                    MercuryBlock mercuryBlockObj = (MercuryBlock) analog;
                                    if (mercuryBlockObj.boardNum == i) {
                                        showBoardNoInCombo = false;
                                    }
                                } else if (analog.getClass().getName().equals(mercuryBlock2)) {
                                    Mercury2Block mercuryBlock2Obj = (Mercury2Block) analog;
                                    if (mercuryBlock2Obj.boardNum == i) {
                                        showBoardNoInCombo = false;
                                    }
                                }
                            }
                        }
                    }
                    if (showBoardNoInCombo) {
                        // Entries are added in ascending order as decimal strings such as "3".
                        // This is what lets applyName parse the selection with Integer.parseInt.
                        modeCombo.addItem("" + i);
                    }
                }
            }

            boardNum = b.boardNum;
            if (boardNum >= 0) {
                for (int i = 0; i < modeCombo.getItemCount(); i++) {
                    String item = (String) modeCombo.getItemAt(i);
                    if (item.equals("" + boardNum)) {
                    }
                }
            }
            // With no board available nothing is selected, and applyName then keeps the block's board.
            if (modeCombo.getItemCount() > 0) {
                // A non-editable JComboBox ignores setSelectedItem for a value not in its list. In
                // that case the first added entry, which the default model selected on insertion,
                // stays selected. A negative board number selects index 0.
                if (boardNum >= 0) {
                    modeCombo.setSelectedItem("" + boardNum);
                } else {
                    modeCombo.setSelectedIndex(0);
                }
            }
        }

        // Both when showing and when hiding, the superclass setVisible runs last, after the layout
        // and content updates above.
        super.setVisible(visible);
    }

    /**
     * Used by both the OK button and the Enter key. It reads the current combo selection, so it
     * relies on setVisible having filled the combo for this showing.
     */
    private void applyName() {
        String name = nameField.getText();
        int newModeInput;
        Mercury2Block plantDisplay;
        // The block is cast without a check. A ClassCastException here reaches the callers' catch
        // blocks, which print it and still close the dialog.
        plantDisplay = (Mercury2Block) block;
        // The board number is parsed before anything is written. When the combo is empty,
        // getSelectedItem returns null and the block keeps its current board number, while the
        // name and text lines are still applied.
        Object selectedBoard = modeCombo.getSelectedItem();
        // Example: a selected "7" yields 7. The combo items are built from integers, so the parse
        // cannot fail on them.
        newModeInput = selectedBoard != null ? Integer.parseInt((String) selectedBoard) : plantDisplay.boardNum;
        // The name is written first, so a later exception in this method still leaves the new name
        // on the block.
        plantDisplay.setName(name);
        // Taken from the combo text, so the value is one of 0 to 13, or the block's own board
        // when the combo is empty.
        plantDisplay.boardNum = newModeInput;
        // Text lines are copied only on extended boards, the same case in which setVisible shows
        // and fills the fields. Otherwise the block's textLines stay untouched.
        if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            plantDisplay.textLines[0] = text1.getText();
            plantDisplay.textLines[1] = text2.getText();
            plantDisplay.textLines[2] = text3.getText();
            plantDisplay.textLines[3] = text4.getText();
            plantDisplay.textLines[4] = text5.getText();
            plantDisplay.textLines[5] = text6.getText();
            plantDisplay.textLines[6] = text7.getText();
            plantDisplay.textLines[7] = text8.getText();
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            String cmd = evt.getActionCommand();
            // The comparison uses the localized OK label, which is the button's default action
            // command.
            if (cmd.equals(Resources.getString("S.IDS_OK"))) {
                applyName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setVisible(false);
        DrawingPane.noop();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            try {
                applyName();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            DrawingPane.noop();
            this.setVisible(false);
        }
    }
}
