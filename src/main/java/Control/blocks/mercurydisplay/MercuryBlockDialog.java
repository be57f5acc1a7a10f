/*
 * Edits a MercuryBlock's name, board number and, for extended boards, eight short per-mode texts
 * in a Swing dialog. The constructor builds and lays out every component once, sizing each through
 * Resources' scaling calls and the static RDMControlEditor fields. The mode labels, mode fields
 * and availability notes reach the panel only when board type 0 of the current document is
 * extended. Each setVisible(true) reloads the fields from the block and rebuilds the board list
 * from the document's physical IOs and from the boards other blocks already use. The OK button or
 * Enter in any text field runs applyName to write back into the block and then hides the dialog,
 * while Cancel only hides it.
 */
package Control.blocks.mercurydisplay;

import Control.Block;
import Control.BlockNameDialog;
import Control.DrawingPane;
import Control.LimitedTextField;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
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
 * Builds on the block, nameField and contentPanel inherited from BlockNameDialog, and is its own
 * key listener so that Enter in any text field commits the edit.
 */
public class MercuryBlockDialog extends BlockNameDialog implements KeyListener {
    /**
     * Holds board numbers as decimal strings such as "3"; applyName parses the selected item with
     * Integer.parseInt, so the items must stay plain integers.
     */
    private JComboBox boardCombo;
    private JLabel boardInfoLabel;
    private JLabel boardLabel;
    /**
     * 132 without/ 367 with characters added
     */
    private int dialogHeight = 132;

    /**
     * These labels, like the mode fields and mode labels, are created for every board type but are
     * added to contentPanel only when the extended-board test passes.
     */
    private JLabel availCharNoteLabel = new JLabel(Resources.getString("common.availcharnote"));

    private JLabel availChar1Label = new JLabel(Resources.getString("common.availchar1"));

    private JLabel availChar2Label = new JLabel(Resources.getString("common.availchar2"));

    /**
     * One field per mode, 1 to 8, mapped in order to block.texts[0] through block.texts[7], each
     * created with a limit of 4.
     */
    private JTextField char1Field, char2Field, char3Field, char4Field, char5Field, char6Field,
            char7Field, char8Field;

    /**
     * Starts as the shared resource set and is narrowed in the constructor; the same string is
     * handed to the name field and to all eight mode fields.
     */
    private String invalidCharacters = Resources.getString("character.invalid");


    /**
     * Everything is built here once; setVisible later only refreshes contents, so which components
     * are on the panel is settled by the extended-board test made at construction.
     */
    public MercuryBlockDialog(JFrame owner, MercuryBlock block) {
        super(owner, block);

        // "_" and "-" are allowed here, remove them from the invalid characters
        try {
            // Example: if the resource set holds both "_" and "-", both are removed. If either is
            // absent, indexOf gives -1 and deleteCharAt(-1) throws, so the catch restores the full
            // set and neither character is allowed, even when only one of them was missing.
            StringBuilder invChars = new StringBuilder(invalidCharacters);

            invChars.deleteCharAt(invChars.indexOf("_"));
            invChars.trimToSize();
            invChars.deleteCharAt(invChars.indexOf("-"));
            invalidCharacters = invChars.toString();
        } catch (StringIndexOutOfBoundsException sioobe) {
            invalidCharacters = Resources.getString("character.invalid");
        }

        // These static fields act as scratch slots that carry the 310 by 132 design size and the
        // width and height resource numbers into setScaleFactors; gridX takes dialogHeight before
        // the extended check below, so the scale factors are always computed from 132.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        // A non-numeric resource value makes new Integer throw NumberFormatException out of the
        // constructor.
        RDMControlEditor.menuIndex = new Integer(Resources.getString("MercuryBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("MercuryBlockDialog.heightEng"));

        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        // Empties contentPanel so that it ends up holding only the components added at the end of
        // this constructor.
        contentPanel.removeAll();
        // The height depends on board type 0 of the current document; with no open document the
        // compact 132 height is used.
        if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            // 367 with characters added
            dialogHeight = 367;
        } else {
            dialogHeight = 132;
        }

        // Each scaleBounds call is read back right away by a setBounds that takes tabWidth,
        // tabHeight, iconSize and gridX from RDMControlEditor, so each pair must stay adjacent
        // with no other scaling call between them. The panel is 296 wide and dialogHeight - 37
        // tall: 95 for 132, 330 for 367.
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
                RDMControlEditor.gridX);

        // Same read-back pattern for the window: 310 wide and 132 or 367 tall before scaling,
        // applied through setSize from iconSize and gridX.
        Resources.scaleSize(310, dialogHeight);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        setTitle(block.name);



        JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
        // Gets a limit of 32 and the narrowed invalid set, so "_" and "-" are accepted in names
        // whenever the constructor managed to remove both.
        nameField = new LimitedTextField(block.name, 32, invalidCharacters);
        nameField.addKeyListener(this);
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(10, 10, 50, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(70, 10, 215, 20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        //add border
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));


        // Left empty here; setVisible clears and refills it each time the dialog is shown.
        boardCombo = new JComboBox();

        Resources.scaleBounds(70, 35, 40, 20);
        boardCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
                RDMControlEditor.gridX);

        boardCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        boardCombo.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        boardInfoLabel = new JLabel();
        boardInfoLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(115, 35, 120, 20);
        boardInfoLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
                RDMControlEditor.gridX);

        boardLabel = new JLabel(Resources.getString("common.Board"));
        Resources.scaleBounds(10, 35, 45, 20);
        boardLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
                RDMControlEditor.gridX);
        boardLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        boardLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        Resources.scaleBounds(10, 60, 200, 15);
        availCharNoteLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        availCharNoteLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        availCharNoteLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        availChar1Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(130, 60, 230, 15);
        availChar1Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        availChar2Label.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(130, 75, 260, 15);
        availChar2Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        // Mode fields start from block.texts; the rows sit 25 units apart, from y 95 to y 270,
        // matching the mode labels placed at the same heights.
        char1Field = new LimitedTextField(block.texts[0], 4, invalidCharacters);


        Resources.scaleBounds(70, 95, 110, 20);
        char1Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char1Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char2Field = new LimitedTextField(block.texts[1], 4, invalidCharacters);
        Resources.scaleBounds(70, 120, 110, 20);
        char2Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char2Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char3Field = new LimitedTextField(block.texts[2], 4, invalidCharacters);
        Resources.scaleBounds(70, 145, 110, 20);
        char3Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char3Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char4Field = new LimitedTextField(block.texts[3], 4, invalidCharacters);
        Resources.scaleBounds(70, 170, 110, 20);
        char4Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char4Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char5Field = new LimitedTextField(block.texts[4], 4, invalidCharacters);
        Resources.scaleBounds(70, 195, 110, 20);
        char5Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char5Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char6Field = new LimitedTextField(block.texts[5], 4, invalidCharacters);
        Resources.scaleBounds(70, 220, 110, 20);
        char6Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char6Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char7Field = new LimitedTextField(block.texts[6], 4, invalidCharacters);
        Resources.scaleBounds(70, 245, 110, 20);
        char7Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char7Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char8Field = new LimitedTextField(block.texts[7], 4, invalidCharacters);
        Resources.scaleBounds(70, 270, 110, 20);
        char8Field.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        char8Field.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        char1Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        char2Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        char3Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        char4Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        char5Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        char6Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        char7Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        char8Field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        // Each mode label shares the y position of its field, so moving a row means changing both
        // scaleBounds calls.
        JLabel mode1Label = new JLabel(Resources.getString("common.mode") + " 1");
        mode1Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode1Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 95, 40, 20);
        mode1Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JLabel mode2Label = new JLabel(Resources.getString("common.mode") + " 2");
        mode2Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode2Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 120, 40, 20);
        mode2Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JLabel mode3Label = new JLabel(Resources.getString("common.mode") + " 3");
        mode3Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode3Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 145, 40, 20);
        mode3Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JLabel mode4Label = new JLabel(Resources.getString("common.mode") + " 4");
        mode4Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode4Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 170, 40, 20);
        mode4Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JLabel mode5Label = new JLabel(Resources.getString("common.mode") + " 5");
        mode5Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode5Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 195, 40, 20);
        mode5Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JLabel mode6Label = new JLabel(Resources.getString("common.mode") + " 6");
        mode6Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode6Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 220, 40, 20);
        mode6Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JLabel mode7Label = new JLabel(Resources.getString("common.mode") + " 7");
        mode7Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode7Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 245, 40, 20);
        mode7Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        JLabel mode8Label = new JLabel(Resources.getString("common.mode") + " 8");
        mode8Label.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        mode8Label.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(10, 270, 40, 20);
        mode8Label.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);


        // The name field and all eight mode fields report keys here, so Enter in any of them
        // reaches keyPressed and commits.
        char1Field.addKeyListener(this);
        char2Field.addKeyListener(this);
        char3Field.addKeyListener(this);
        char4Field.addKeyListener(this);
        char5Field.addKeyListener(this);
        char6Field.addKeyListener(this);
        char7Field.addKeyListener(this);
        char8Field.addKeyListener(this);


        // A JButton's action command defaults to its text, which actionPerformed compares with
        // S.IDS_OK to tell OK apart from Cancel.
        JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));

        Resources.scaleBounds(50, 300, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
        Resources.scaleBounds(175, 300, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);

        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        contentPanel.add(nameLabel);
        contentPanel.add(nameField);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
        contentPanel.add(boardLabel);
        contentPanel.add(boardCombo);
        contentPanel.add(boardInfoLabel);

        // character fields only for an enabled board type
        if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            // The same extended-board test guards setVisible and applyName, so fields left off the
            // panel are neither refreshed nor written back.
            contentPanel.add(mode1Label);
            contentPanel.add(mode2Label);
            contentPanel.add(mode3Label);
            contentPanel.add(mode4Label);
            contentPanel.add(mode5Label);
            contentPanel.add(mode6Label);
            contentPanel.add(mode7Label);
            contentPanel.add(mode8Label);

            contentPanel.add(char1Field);
            contentPanel.add(char2Field);
            contentPanel.add(char3Field);
            contentPanel.add(char4Field);
            contentPanel.add(char5Field);
            contentPanel.add(char6Field);
            contentPanel.add(char7Field);
            contentPanel.add(char8Field);

            contentPanel.add(availCharNoteLabel);
            contentPanel.add(availChar1Label);
            contentPanel.add(availChar2Label);
        }

    }

    /**
     * Reloading happens only when showing; hiding just passes through to the base dialog, which is
     * what actionPerformed relies on when it calls this.setVisible(false).
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            MercuryBlock block = (MercuryBlock) this.block;
            nameField.setText(block.name);
            // On non-extended boards this array stays all null, but it is read only inside the
            // extended branch.
            String[] texts = new String[8];
            if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
                for (int i = 0; i < 8; i++) {
                    texts[i] = block.texts[i];
                }
                // textBoxes should be existent
                if (char1Field != null) {
                    char1Field.setText(texts[0]);
                }
                if (char2Field != null) {
                    char2Field.setText(texts[1]);
                }
                if (char3Field != null) {
                    char3Field.setText(texts[2]);
                }
                if (char4Field != null) {
                    char4Field.setText(texts[3]);
                }
                if (char5Field != null) {
                    char5Field.setText(texts[4]);
                }
                if (char6Field != null) {
                    char6Field.setText(texts[5]);
                }
                if (char7Field != null) {
                    char7Field.setText(texts[6]);
                }
                if (char8Field != null) {
                    char8Field.setText(texts[7]);
                }
            }

            int i;
            boolean canAdd;
            // Rebuilt from scratch on every show, so a board freed or taken by another block since
            // the last opening is reflected.
            boardCombo.removeAllItems();

            // Boards 0 to 13 are the candidates. Example: with physical IOs only on boards 0 and
            // 2, boards 1 and 3 to 13 are never offered, whatever the blocks use.
            for (i = 0; i < 14; i++) {
                canAdd = false;

                // a board is offered only if it has physical IOs
                Vector physicalIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
                // Stops at the first IO entry on board i; null entries are skipped.
                for (int j = 0; j < physicalIOs.size() && !canAdd; j++) {
                    PhysicalIOInfo physicalIOInfo = (PhysicalIOInfo) physicalIOs.elementAt(j);
                    if (physicalIOInfo != null && physicalIOInfo.board == i) {
                        canAdd = true;
                    }
                }

                if (canAdd) {
                    // These names are compared with getClass().getName(), so only objects of these
                    // exact classes count; a subclass of one of them would not claim a board.
                    String plantDisplay = "Control.blocks.plantdisplay.PlantDisplayBlock";
                    String humidistat = "Control.blocks.humidistat.HumidistatBlock";
                    String humidistat2 = "Control.blocks.humidistat_2.Humidistat_2_Block";
                    String coldroom = "Control.blocks.coldroom.ColdroomBlock";
                    String mercury = "Control.blocks.mercurydisplay.MercuryBlock";
                    String mercury2 = "Control.blocks.mercury2display.Mercury2Block";
                    String intuition = "Control.blocks.intuitive.IntuitiveBlock";
                    canAdd = true;
                    MercuryBlock mBlock = (MercuryBlock) this.block;

                    // when there is a different board
                    if (mBlock.boardNum != i) {
                        // The block's own current board skips this scan, so it is offered whenever
                        // it has IOs, and this block's own entry in the list can never exclude it.
                        // For any other board, one block of the listed types on that board is
                        // enough to drop it. The blocks scanned are those the document returns for
                        // its own file path.
                        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);

                        // The scan ends at the first block that claims board i.
                        for (int ii = 0; ii < blocks.size() && canAdd != false; ii++) {
                            // check associate block board
                            Block modeBlock = (Block) blocks.elementAt(ii);
                            if (modeBlock != null) {
                                // IntuitiveBlock is tested only when i is 0, so it can claim board
                                // 0 alone; on other boards it matches none of the branches and
                                // never excludes.
                                if (i == 0 && modeBlock.getClass().getName().equals(intuition)) {
                                    IntuitiveBlock intuitionBlock = (IntuitiveBlock) modeBlock;
                                    if (intuitionBlock.boardNumber == i) {
                                        canAdd = false;
                                    }
                                } else if (modeBlock.getClass().getName().equals(plantDisplay)) {
                                    PlantDisplayBlock plant = (PlantDisplayBlock) modeBlock;
                                    if (plant.boardNum == i) {
                                        canAdd = false;
                                    }
                                } else if (modeBlock.getClass().getName().equals(humidistat)) {
                                    HumidistatBlock hum = (HumidistatBlock) modeBlock;
                                    if (hum.boardNum == i) {
                                        canAdd = false;
                                    }
                                } else if (modeBlock.getClass().getName().equals(humidistat2)) {
                                    Humidistat_2_Block hum = (Humidistat_2_Block) modeBlock;
                                    if (hum.boardNum == i) {
                                        canAdd = false;
                                    }
                                } else if (modeBlock.getClass().getName().equals(coldroom)) {
                                    ColdroomBlock cold = (ColdroomBlock) modeBlock;
                                    if (cold.boardNum == i) {
                                        canAdd = false;
                                    }
                                } else if (modeBlock.getClass().getName().equals(mercury)) {
                                    MercuryBlock merc = (MercuryBlock) modeBlock;
                                    if (merc.boardNum == i) {
                                        canAdd = false;
                                    }
                                } else if (modeBlock.getClass().getName().equals(mercury2)) {
                                    Mercury2Block mer = (Mercury2Block) modeBlock;
                                    if (mer.boardNum == i) {
                                        canAdd = false;
                                    }
                                }
                            }
                        }
                    }

                    // Still true here only if the board has IOs and is either this block's own
                    // board or unclaimed by the listed block types.
                    if (canAdd) {
                        boardCombo.addItem(Integer.toString(i));
                    }
                }
            }

            int boardNum = block.boardNum;
            if (boardNum >= 0) {
                for (i = 0; i < boardCombo.getItemCount(); i++) {
                    String item = (String) boardCombo.getItemAt(i);
                    if (item.equals(Integer.toString(boardNum))) {
                    }
                }
            }

            // auto select first board
            if (boardCombo.getItemCount() > 0) {
                if (boardNum >= 0) {
                    // If boardNum is not among the offered items, a non-editable JComboBox leaves
                    // its current selection unchanged.
                    boardCombo.setSelectedItem(Integer.toString(boardNum));
                } else {
                    // A negative boardNum selects the first offered board; for example, items "1"
                    // and "4" give "1".
                    boardCombo.setSelectedIndex(0);
                }
            }
        }
        // Runs for both showing and hiding, after the refresh, so the dialog appears with the
        // block's current data.
        super.setVisible(visible);
    }

    /**
     * Writes the dialog back into the block. The board number is parsed before setName, so a parse
     * failure leaves the block untouched; the mode texts are written last and only for extended
     * boards.
     */
    private void applyName() {
        String name = nameField.getText();
        MercuryBlock block = (MercuryBlock) this.block;
        // If the combo is empty, getSelectedItem returns null and the block keeps its board.
        Object selectedBoard = boardCombo.getSelectedItem();
        int boardnum = selectedBoard != null ? Integer.parseInt((String) selectedBoard) : block.boardNum;
        block.setName(name);
        block.boardNum = boardnum;
        if (RDMControlEditor.getCurrentDocument() != null && Resources.isExtendedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))) {
            // Field n is stored into texts[n-1] as the field holds it, replacing the block's
            // previous text for that mode.
            block.texts[0] = char1Field.getText();
            block.texts[1] = char2Field.getText();
            block.texts[2] = char3Field.getText();
            block.texts[3] = char4Field.getText();
            block.texts[4] = char5Field.getText();
            block.texts[5] = char6Field.getText();
            block.texts[6] = char7Field.getText();
            block.texts[7] = char8Field.getText();
        }
    }

    /**
     * Any command other than the OK text, such as Cancel, skips applyName and only hides the
     * dialog.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            String command = e.getActionCommand();
            if (command.equals(Resources.getString("S.IDS_OK"))) {
                applyName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // The dialog stays open when applying throws, and the block keeps whatever was set before
        // the failure.
        this.setVisible(false);
        DrawingPane.noop();
    }

    /**
     * Only Enter acts: it applies and closes like OK, but a failing applyName returns early and
     * the dialog stays open. It hides through super.setVisible directly, which matches
     * this.setVisible(false) because the override does nothing extra when hiding.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();

        if (keyCode == KeyEvent.VK_ENTER) {
            try {
                applyName();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            DrawingPane.noop();
            super.setVisible(false);
        }
    }
}
