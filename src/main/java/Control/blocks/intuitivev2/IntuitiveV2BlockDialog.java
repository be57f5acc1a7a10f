/*
 * A Swing dialog for editing an IntuitiveV2Block. It edits the block name, a name/unit pair for
 * each of four columns, and a 4 by 8 grid of short data texts, one per column and mode row. The
 * constructor clears the inherited content panel and places every label, field and button by
 * absolute bounds. Each bounds value comes from a Resources.scaleBounds or scaleSize call, read
 * back through static fields of RDMControlEditor. setVisible(true) resizes the dialog and reloads
 * every field from the block. The OK button or Enter in any field copies all fields back through
 * applyName and then hides the dialog; Cancel only hides it.
 */
package Control.blocks.intuitivev2;

import Control.RDMControlEditor;
import Control.Resources;
import Control.LimitedTextField;
import Control.BlockNameDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class IntuitiveV2BlockDialog extends BlockNameDialog implements KeyListener {
	/**
	 * Starts at 200 only so the constructor can hand that value to RDMControlEditor.gridX before
	 * scale factors are set. It is then overwritten with 365 in the constructor and with 380 in
	 * every setVisible call, and it feeds the panel height (value minus 37) and the dialog height.
	 */
	private int dialogHeight = 200;

	/**
	 * Data grid fields follow the pattern dataValueC_R. C is the column, 0 to 3, placed at x 80,
	 * 180, 280 and 380. R is the mode row, 0 to 7, placed at y 85 + 25 * R. applyName stores each
	 * one with setIntv2Text(C, R), and setVisible(true) reloads it from getIntv2Text(C, R). For
	 * example, dataValue2_5 sits at x 280, y 210 and maps to cell (2, 5).
	 */
	private javax.swing.JTextField dataValue0_0;//PairText00-data
	private javax.swing.JTextField dataValue0_1;//PairText01-data
	private javax.swing.JTextField dataValue0_2;//PairText02-data
	private javax.swing.JTextField dataValue0_3;//PairText03-data
	private javax.swing.JTextField dataValue0_4;//PairText04-data
	private javax.swing.JTextField dataValue0_5;//PairText05-data
	private javax.swing.JTextField dataValue0_6;//PairText06-data
	private javax.swing.JTextField dataValue0_7;//PairText07-data
	private javax.swing.JTextField dataValue1_0;//PairText10-data
	private javax.swing.JTextField dataValue1_1;//PairText11-data
	private javax.swing.JTextField dataValue1_2;//PairText12-data
	private javax.swing.JTextField dataValue1_3;//PairText13-data
	private javax.swing.JTextField dataValue1_4;//PairText14-data
	private javax.swing.JTextField dataValue1_5;//PairText15-data
	private javax.swing.JTextField dataValue1_6;//PairText16-data
	private javax.swing.JTextField dataValue1_7;//PairText17-data
	private javax.swing.JTextField dataValue2_0;//PairText20-data
	private javax.swing.JTextField dataValue2_1;//PairText21-data
	private javax.swing.JTextField dataValue2_2;//PairText22-data
	private javax.swing.JTextField dataValue2_3;//PairText23-data
	private javax.swing.JTextField dataValue2_4;//PairText24-data
	private javax.swing.JTextField dataValue2_5;//PairText25-data
	private javax.swing.JTextField dataValue2_6;//PairText26-data
	private javax.swing.JTextField dataValue2_7;//PairText27-data
	private javax.swing.JTextField dataValue3_0;//PairText30-data
	private javax.swing.JTextField dataValue3_1;//PairText31-data
	private javax.swing.JTextField dataValue3_2;//PairText32-data
	private javax.swing.JTextField dataValue3_3;//PairText33-data
	private javax.swing.JTextField dataValue3_4;//PairText34-data
	private javax.swing.JTextField dataValue3_5;//PairText35-data
	private javax.swing.JTextField dataValue3_6;//PairText36-data
	private javax.swing.JTextField dataValue3_7;//PairText37-data


	/**
	 * Pair fields follow the pattern pairValueC_R, with C the same column index as the data grid.
	 * R = 0 is the name row at y 35 and R = 1 is the units row at y 60. They round-trip through
	 * getNameUnit(C, R) and setNameUnit(C, R, text).
	 */
	private javax.swing.JTextField pairValue0_0;//PairText00
	private javax.swing.JTextField pairValue0_1;//PairText01
	private javax.swing.JTextField pairValue1_0;//PairText10
	private javax.swing.JTextField pairValue1_1;//PairText11
	private javax.swing.JTextField pairValue2_0;//PairText20
	private javax.swing.JTextField pairValue2_1;//PairText21
	private javax.swing.JTextField pairValue3_0;//PairText30
	private javax.swing.JTextField pairValue3_1;//PairText31

	/**
	 * Row captions for the two pair rows. They are created in the constructor and added to the
	 * panel at x 10, beside the pair fields.
	 */
	private javax.swing.JLabel nameLabel;//Name/Units text
	private javax.swing.JLabel unitsLabel;
	/**
	 * Eight captions, one per data row. Each shares its y with the data fields of that mode row.
	 */
	private javax.swing.JLabel modeLabel1;//Mode 1~8 text
	private javax.swing.JLabel modeLabel2;//Mode 1~8 text
	private javax.swing.JLabel modeLabel3;//Mode 1~8 text
	private javax.swing.JLabel modeLabel4;//Mode 1~8 text
	private javax.swing.JLabel modeLabel5;//Mode 1~8 text
	private javax.swing.JLabel modeLabel6;//Mode 1~8 text
	private javax.swing.JLabel modeLabel7;//Mode 1~8 text
	private javax.swing.JLabel modeLabel8;//Mode 1~8 text

	/**
	 * Both buttons register this dialog as their ActionListener. actionPerformed tells them apart
	 * only by comparing the action command with the localized OK text.
	 */
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;

	/**
	 * Characters the text fields refuse. The constructor computes it once from the
	 * "character.invalid" resource and passes it to every LimitedTextField built here.
	 */
	private String invalidChars;

	/**
	 * Builds the whole layout at once. Field texts set here are only initial: setVisible(true)
	 * overwrites every field from the block, so the block's current values are what the user sees
	 * when the dialog is shown.
	 */
	public IntuitiveV2BlockDialog(javax.swing.JFrame p, IntuitiveV2Block block) {
		super(p, block);
		JLabel noteLabel = new javax.swing.JLabel(Resources.getString("common.availcharnote"));
		JLabel avaliableCharLabel1 = new javax.swing.JLabel(Resources.getString("common.availchar1"));
		JLabel avaliableCharLabel2 = new javax.swing.JLabel(Resources.getString("common.availchar2"));
		nameLabel = null;
		unitsLabel = null;
		modeLabel1 = null;
		modeLabel2 = null;
		modeLabel3 = null;
		modeLabel4 = null;
		modeLabel5 = null;
		modeLabel6 = null;
		modeLabel7 = null;
		modeLabel8 = null;

		// Starts from the shared invalid-character list. The code below removes one '_' and one
		// '-' from it, so these dialog fields accept those two characters while other editors
		// reject them.
		invalidChars = Resources.getString("character.invalid");
		try {
			StringBuilder invalid = new StringBuilder(invalidChars);
			invalid.deleteCharAt(invalid.indexOf("_"));
			// trimToSize only shrinks the builder's capacity and does not change its content, so
			// the '-' lookup on the next line sees the string after '_' was removed.
			invalid.trimToSize();
			invalid.deleteCharAt(invalid.indexOf("-"));
			invalidChars = invalid.toString();
		} catch (StringIndexOutOfBoundsException e) {
			invalidChars = Resources.getString("character.invalid");
		}

		// Seeds the shared static layout fields and passes them to setScaleFactors before any
		// scaleBounds call. All bounds computed below depend on the factors set here. At this
		// point gridX receives dialogHeight while it is still 200.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;
		// The width and height come from resource strings stored under the HumidistatBlockDialog
		// keys. new Integer(...) throws NumberFormatException if a resource is not an integer
		// string, which aborts construction of the dialog.
		RDMControlEditor.menuIndex = new Integer(Resources.getString("HumidistatBlockDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("HumidistatBlockDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

		//하위 콤포너트 모두 제거.
		contentPanel.removeAll();
		// From here on the panel is laid out against a 365-unit height. The panel gets 365 - 37 =
		// 328 units, before scaling.
		dialogHeight = 365;
		// Every setBounds in this constructor reads RDMControlEditor.tabWidth, tabHeight, iconSize
		// and gridX immediately after a scaleBounds call with that component's unscaled rectangle.
		// A new component must get its own scaleBounds call right before its setBounds, or it will
		// take the previous component's rectangle.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// scaleSize is followed by a read of iconSize and gridX, as with scaleBounds. Here they
		// give the dialog a 310 by 365 base size, which setVisible later widens.
		Resources.scaleSize(310, dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		//Name Label
		JLabel nameText = new javax.swing.JLabel(Resources.getString("common.Name"));

		//TextFields
		nameField = new LimitedTextField(block.name, 32, invalidChars);
		nameField.addKeyListener(this);
		nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		nameText.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		// nameText is the caption at x 10, y 10 on the first row. nameField sits to its right at x
		// 80 with a width of 185.
		Resources.scaleBounds(10, 10, 50, 20);
		nameText.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameText.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		Resources.scaleBounds(80, 10, 185, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// Caption for the pair row R = 0 at y 35. It uses the same "common.Name" text as nameText
		// but a different row.
		nameLabel = new javax.swing.JLabel(Resources.getString("common.Name"));
		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 35, 40, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// Caption for the pair row R = 1 at y 60.
		unitsLabel = new javax.swing.JLabel(Resources.getString("common.Units"));
		unitsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		unitsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 60, 40, 20);
		unitsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

//Pair Texts
		pairValue0_0 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		// Registering this dialog as KeyListener on every field lets Enter commit from any of them
		// through keyPressed.
		pairValue0_0.addKeyListener(this);
		Resources.scaleBounds(80, 35, 90, 20);
		pairValue0_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue0_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		pairValue1_0 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		pairValue1_0.addKeyListener(this);
		Resources.scaleBounds(180, 35, 90, 20);
		pairValue1_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue1_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		pairValue2_0 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		pairValue2_0.addKeyListener(this);
		Resources.scaleBounds(280, 35, 90, 20);
		pairValue2_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue2_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		pairValue3_0 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		pairValue3_0.addKeyListener(this);
		Resources.scaleBounds(380, 35, 90, 20);
		pairValue3_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue3_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// The second pass places the units row at y = 60, with the same four x offsets as the name
		// row.
		pairValue0_1 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		pairValue0_1.addKeyListener(this);
		Resources.scaleBounds(80, 60, 90, 20);
		pairValue0_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue0_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		pairValue1_1 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		pairValue1_1.addKeyListener(this);
		Resources.scaleBounds(180, 60, 90, 20);
		pairValue1_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue1_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		pairValue2_1 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		pairValue2_1.addKeyListener(this);
		Resources.scaleBounds(280, 60, 90, 20);
		pairValue2_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue2_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		pairValue3_1 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		pairValue3_1.addKeyListener(this);
		Resources.scaleBounds(380, 60, 90, 20);
		pairValue3_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pairValue3_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// Data column 0 runs down x = 80 from y 85 to 260 in steps of 25. That gives eight rows,
		// matching modeLabel1 to modeLabel8.
		dataValue0_0 = new LimitedTextField(block.getIntv2Text(0, 0), 4, invalidChars);
		dataValue0_0.addKeyListener(this);
		Resources.scaleBounds(80, 85, 90, 20);
		dataValue0_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue0_1 = new LimitedTextField(block.getIntv2Text(0, 1), 4, invalidChars);
		dataValue0_1.addKeyListener(this);
		Resources.scaleBounds(80, 110, 90, 20);
		dataValue0_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue0_2 = new LimitedTextField(block.getIntv2Text(0, 2), 4, invalidChars);
		dataValue0_2.addKeyListener(this);
		Resources.scaleBounds(80, 135, 90, 20);
		dataValue0_2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue0_3 = new LimitedTextField(block.getIntv2Text(0, 3), 4, invalidChars);
		dataValue0_3.addKeyListener(this);
		Resources.scaleBounds(80, 160, 90, 20);
		dataValue0_3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue0_4 = new LimitedTextField(block.getIntv2Text(0, 4), 4, invalidChars);
		dataValue0_4.addKeyListener(this);
		Resources.scaleBounds(80, 185, 90, 20);
		dataValue0_4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue0_5 = new LimitedTextField(block.getIntv2Text(0, 5), 4, invalidChars);
		dataValue0_5.addKeyListener(this);
		Resources.scaleBounds(80, 210, 90, 20);
		dataValue0_5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue0_6 = new LimitedTextField(block.getIntv2Text(0, 6), 4, invalidChars);
		dataValue0_6.addKeyListener(this);
		Resources.scaleBounds(80, 235, 90, 20);
		dataValue0_6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue0_7 = new LimitedTextField(block.getIntv2Text(0, 7), 4, invalidChars);
		dataValue0_7.addKeyListener(this);
		Resources.scaleBounds(80, 260, 90, 20);
		dataValue0_7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue0_7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// Data column 1 repeats the eight-row pattern at x = 180.
		dataValue1_0 = new LimitedTextField(block.getIntv2Text(1, 0), 4, invalidChars);
		dataValue1_0.addKeyListener(this);
		Resources.scaleBounds(180, 85, 90, 20);
		dataValue1_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue1_1 = new LimitedTextField(block.getIntv2Text(1, 1), 4, invalidChars);
		dataValue1_1.addKeyListener(this);
		Resources.scaleBounds(180, 110, 90, 20);
		dataValue1_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue1_2 = new LimitedTextField(block.getIntv2Text(1, 2), 4, invalidChars);
		dataValue1_2.addKeyListener(this);
		Resources.scaleBounds(180, 135, 90, 20);
		dataValue1_2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue1_3 = new LimitedTextField(block.getIntv2Text(1, 3), 4, invalidChars);
		dataValue1_3.addKeyListener(this);
		Resources.scaleBounds(180, 160, 90, 20);
		dataValue1_3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue1_4 = new LimitedTextField(block.getIntv2Text(1, 4), 4, invalidChars);
		dataValue1_4.addKeyListener(this);
		Resources.scaleBounds(180, 185, 90, 20);
		dataValue1_4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue1_5 = new LimitedTextField(block.getIntv2Text(1, 5), 4, invalidChars);
		dataValue1_5.addKeyListener(this);
		Resources.scaleBounds(180, 210, 90, 20);
		dataValue1_5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue1_6 = new LimitedTextField(block.getIntv2Text(1, 6), 4, invalidChars);
		dataValue1_6.addKeyListener(this);
		Resources.scaleBounds(180, 235, 90, 20);
		dataValue1_6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue1_7 = new LimitedTextField(block.getIntv2Text(1, 7), 4, invalidChars);
		dataValue1_7.addKeyListener(this);
		Resources.scaleBounds(180, 260, 90, 20);
		dataValue1_7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue1_7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// Data column 2 repeats the pattern at x = 280.
		dataValue2_0 = new LimitedTextField(block.getIntv2Text(1, 0), 4, invalidChars);
		dataValue2_0.addKeyListener(this);
		Resources.scaleBounds(280, 85, 90, 20);
		dataValue2_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue2_1 = new LimitedTextField(block.getIntv2Text(1, 1), 4, invalidChars);
		dataValue2_1.addKeyListener(this);
		Resources.scaleBounds(280, 110, 90, 20);
		dataValue2_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue2_2 = new LimitedTextField(block.getIntv2Text(1, 2), 4, invalidChars);
		dataValue2_2.addKeyListener(this);
		Resources.scaleBounds(280, 135, 90, 20);
		dataValue2_2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue2_3 = new LimitedTextField(block.getIntv2Text(1, 3), 4, invalidChars);
		dataValue2_3.addKeyListener(this);
		Resources.scaleBounds(280, 160, 90, 20);
		dataValue2_3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue2_4 = new LimitedTextField(block.getIntv2Text(1, 4), 4, invalidChars);
		dataValue2_4.addKeyListener(this);
		Resources.scaleBounds(280, 185, 90, 20);
		dataValue2_4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue2_5 = new LimitedTextField(block.getIntv2Text(1, 5), 4, invalidChars);
		dataValue2_5.addKeyListener(this);
		Resources.scaleBounds(280, 210, 90, 20);
		dataValue2_5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue2_6 = new LimitedTextField(block.getIntv2Text(1, 6), 4, invalidChars);
		dataValue2_6.addKeyListener(this);
		Resources.scaleBounds(280, 235, 90, 20);
		dataValue2_6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue2_7 = new LimitedTextField(block.getIntv2Text(1, 7), 4, invalidChars);
		dataValue2_7.addKeyListener(this);
		Resources.scaleBounds(280, 260, 90, 20);
		dataValue2_7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue2_7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		// Data column 3 repeats the pattern at x = 380. With a width of 90 it ends at 470, which
		// fits only inside the 476-wide panel set in setVisible and not the 296-wide panel set
		// earlier in this constructor.
		dataValue3_0 = new LimitedTextField(block.getIntv2Text(1, 0), 4, invalidChars);
		dataValue3_0.addKeyListener(this);
		Resources.scaleBounds(380, 85, 90, 20);
		dataValue3_0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_0.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue3_1 = new LimitedTextField(block.getIntv2Text(1, 1), 4, invalidChars);
		dataValue3_1.addKeyListener(this);
		Resources.scaleBounds(380, 110, 90, 20);
		dataValue3_1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_1.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue3_2 = new LimitedTextField(block.getIntv2Text(1, 2), 4, invalidChars);
		dataValue3_2.addKeyListener(this);
		Resources.scaleBounds(380, 135, 90, 20);
		dataValue3_2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue3_3 = new LimitedTextField(block.getIntv2Text(1, 3), 4, invalidChars);
		dataValue3_3.addKeyListener(this);
		Resources.scaleBounds(380, 160, 90, 20);
		dataValue3_3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_3.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue3_4 = new LimitedTextField(block.getIntv2Text(1, 4), 4, invalidChars);
		dataValue3_4.addKeyListener(this);
		Resources.scaleBounds(380, 185, 90, 20);
		dataValue3_4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue3_5 = new LimitedTextField(block.getIntv2Text(1, 5), 4, invalidChars);
		dataValue3_5.addKeyListener(this);
		Resources.scaleBounds(380, 210, 90, 20);
		dataValue3_5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_5.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue3_6 = new LimitedTextField(block.getIntv2Text(1, 6), 4, invalidChars);
		dataValue3_6.addKeyListener(this);
		Resources.scaleBounds(380, 235, 90, 20);
		dataValue3_6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_6.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

		dataValue3_7 = new LimitedTextField(block.getIntv2Text(1, 7), 4, invalidChars);
		dataValue3_7.addKeyListener(this);
		Resources.scaleBounds(380, 260, 90, 20);
		dataValue3_7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		dataValue3_7.setFont(Resources.getFont(Resources.getString("S.mediumFont")));


//Borders
		pairValue0_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		pairValue1_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		pairValue2_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		pairValue3_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		pairValue0_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		pairValue1_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		pairValue2_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		pairValue3_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		dataValue0_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue0_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue0_2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue0_3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue0_4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue0_5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue0_6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue0_7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue1_7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue2_7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_0.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_5.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_6.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		dataValue3_7.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// Mode captions are built by appending " 1" through " 8" to the localized "common.mode"
		// text. Each sits at x 10 with y = 85 + 25 * (n - 1), level with data row n - 1.
		modeLabel1 = new JLabel(Resources.getString("common.mode") + " 1");
		modeLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 85, 40, 20);
		modeLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		modeLabel2 = new JLabel(Resources.getString("common.mode") + " 2");
		modeLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 110, 40, 20);
		modeLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		modeLabel3 = new JLabel(Resources.getString("common.mode") + " 3");
		modeLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 135, 40, 20);
		modeLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		modeLabel4 = new JLabel(Resources.getString("common.mode") + " 4");
		modeLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 160, 40, 20);
		modeLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		modeLabel5 = new JLabel(Resources.getString("common.mode") + " 5");
		modeLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 185, 40, 20);
		modeLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		modeLabel6 = new JLabel(Resources.getString("common.mode") + " 6");
		modeLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 210, 40, 20);
		modeLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		modeLabel7 = new JLabel(Resources.getString("common.mode") + " 7");
		modeLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 235, 40, 20);
		modeLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		modeLabel8 = new JLabel(Resources.getString("common.mode") + " 8");
		modeLabel8.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		modeLabel8.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 260, 40, 20);
		modeLabel8.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		//Buttons
		okButton = new javax.swing.JButton(Resources.getString("S.IDS_OK"));
		cancelButton = new javax.swing.JButton(Resources.getString("S.IDS_CANCEL"));

		// Both buttons share y = 295, below the last data row, which ends at 260 + 20 = 280.
		Resources.scaleBounds(145, 295, 80, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleBounds(270, 295, 80, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// Both buttons report to this dialog's actionPerformed. Cancel is handled only by falling
		// through to the hide step there.
		okButton.addActionListener(this);

		cancelButton.addActionListener(this);

		//Add components
		contentPanel.add(nameText);
		contentPanel.add(nameField);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
		contentPanel.add(nameLabel);
		contentPanel.add(unitsLabel);

		contentPanel.add(pairValue0_0);
		contentPanel.add(pairValue1_0);
		contentPanel.add(pairValue2_0);
		contentPanel.add(pairValue3_0);
		contentPanel.add(pairValue0_1);
		contentPanel.add(pairValue1_1);
		contentPanel.add(pairValue2_1);
		contentPanel.add(pairValue3_1);

		contentPanel.add(modeLabel1);
		contentPanel.add(modeLabel2);
		contentPanel.add(modeLabel3);
		contentPanel.add(modeLabel4);
		contentPanel.add(modeLabel5);
		contentPanel.add(modeLabel6);
		contentPanel.add(modeLabel7);
		contentPanel.add(modeLabel8);

		contentPanel.add(dataValue0_0);
		contentPanel.add(dataValue0_1);
		contentPanel.add(dataValue0_2);
		contentPanel.add(dataValue0_3);
		contentPanel.add(dataValue0_4);
		contentPanel.add(dataValue0_5);
		contentPanel.add(dataValue0_6);
		contentPanel.add(dataValue0_7);

		contentPanel.add(dataValue1_0);
		contentPanel.add(dataValue1_1);
		contentPanel.add(dataValue1_2);
		contentPanel.add(dataValue1_3);
		contentPanel.add(dataValue1_4);
		contentPanel.add(dataValue1_5);
		contentPanel.add(dataValue1_6);
		contentPanel.add(dataValue1_7);

		contentPanel.add(dataValue2_0);
		contentPanel.add(dataValue2_1);
		contentPanel.add(dataValue2_2);
		contentPanel.add(dataValue2_3);
		contentPanel.add(dataValue2_4);
		contentPanel.add(dataValue2_5);
		contentPanel.add(dataValue2_6);
		contentPanel.add(dataValue2_7);

		contentPanel.add(dataValue3_0);
		contentPanel.add(dataValue3_1);
		contentPanel.add(dataValue3_2);
		contentPanel.add(dataValue3_3);
		contentPanel.add(dataValue3_4);
		contentPanel.add(dataValue3_5);
		contentPanel.add(dataValue3_6);
		contentPanel.add(dataValue3_7);

	}

	@Override
	public void setVisible(boolean val) {
		IntuitiveV2Block blockBox;
		// With no block attached the method returns before super.setVisible. In that state neither
		// showing nor hiding takes effect.
		if ((blockBox = (IntuitiveV2Block) block) == null) {
			return;
		}

		// Widens the layout to fit all four columns. The panel becomes 476 by 343 unscaled (380 -
		// 37 = 343) and the dialog becomes 490 by 380, replacing the 310-wide size set in the
		// constructor.
		dialogHeight = 380;
		Resources.scaleBounds(2, 2, 476, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		Resources.scaleSize(490, dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);


		// Fields are refreshed only when showing. Hiding keeps whatever the fields hold, and
		// applyName, not this method, decides whether they reach the block.
		if (val) {

			IntuitiveV2Block intuitiveBlock = (IntuitiveV2Block) block;
			String[][] pairValue = new String[4][2];
			String[][] dataValue = new String[4][8];

			String name = intuitiveBlock.name;
			// nameField is reset from the block's public name field directly, while every other
			// field goes through the block's getters.
			nameField.setText(name);

			// Reads all eight name/unit strings into a [column][row] array first. The index pairs
			// match the field suffixes: pairValue[2][1] goes to pairValue2_1.
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 2; j++) {
					pairValue[i][j] = intuitiveBlock.getNameUnit(i, j);
				}
			}
			// Each guard skips a field that has not been created. Once the constructor finishes,
			// all pair and data fields are assigned.
			if (pairValue0_0 != null) {
				pairValue0_0.setText(pairValue[0][0]);
			}
			if (pairValue0_1 != null) {
				pairValue0_1.setText(pairValue[0][1]);
			}
			if (pairValue1_0 != null) {
				pairValue1_0.setText(pairValue[1][0]);
			}
			if (pairValue1_1 != null) {
				pairValue1_1.setText(pairValue[1][1]);
			}
			if (pairValue2_0 != null) {
				pairValue2_0.setText(pairValue[2][0]);
			}
			if (pairValue2_1 != null) {
				pairValue2_1.setText(pairValue[2][1]);
			}
			if (pairValue3_0 != null) {
				pairValue3_0.setText(pairValue[3][0]);
			}
			if (pairValue3_1 != null) {
				pairValue3_1.setText(pairValue[3][1]);
			}

			// Fills the 4 by 8 snapshot with getIntv2Text(column, row) for every cell. The loop
			// bounds 4 and 8 match the field grid, so each dataValueC_R receives cell (C, R).
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 8; j++) {
					dataValue[i][j] = intuitiveBlock.getIntv2Text(i, j);
				}
			}

			if (dataValue0_0 != null) {
				dataValue0_0.setText(dataValue[0][0]);
			}
			if (dataValue0_1 != null) {
				dataValue0_1.setText(dataValue[0][1]);
			}
			if (dataValue0_2 != null) {
				dataValue0_2.setText(dataValue[0][2]);
			}
			if (dataValue0_3 != null) {
				dataValue0_3.setText(dataValue[0][3]);
			}
			if (dataValue0_4 != null) {
				dataValue0_4.setText(dataValue[0][4]);
			}
			if (dataValue0_5 != null) {
				dataValue0_5.setText(dataValue[0][5]);
			}
			if (dataValue0_6 != null) {
				dataValue0_6.setText(dataValue[0][6]);
			}
			if (dataValue0_7 != null) {
				dataValue0_7.setText(dataValue[0][7]);
			}

			if (dataValue1_0 != null) {
				dataValue1_0.setText(dataValue[1][0]);
			}
			if (dataValue1_1 != null) {
				dataValue1_1.setText(dataValue[1][1]);
			}
			if (dataValue1_2 != null) {
				dataValue1_2.setText(dataValue[1][2]);
			}
			if (dataValue1_3 != null) {
				dataValue1_3.setText(dataValue[1][3]);
			}
			if (dataValue1_4 != null) {
				dataValue1_4.setText(dataValue[1][4]);
			}
			if (dataValue1_5 != null) {
				dataValue1_5.setText(dataValue[1][5]);
			}
			if (dataValue1_6 != null) {
				dataValue1_6.setText(dataValue[1][6]);
			}
			if (dataValue1_7 != null) {
				dataValue1_7.setText(dataValue[1][7]);
			}

			if (dataValue2_0 != null) {
				dataValue2_0.setText(dataValue[2][0]);
			}
			if (dataValue2_1 != null) {
				dataValue2_1.setText(dataValue[2][1]);
			}
			if (dataValue2_2 != null) {
				dataValue2_2.setText(dataValue[2][2]);
			}
			if (dataValue2_3 != null) {
				dataValue2_3.setText(dataValue[2][3]);
			}
			if (dataValue2_4 != null) {
				dataValue2_4.setText(dataValue[2][4]);
			}
			if (dataValue2_5 != null) {
				dataValue2_5.setText(dataValue[2][5]);
			}
			if (dataValue2_6 != null) {
				dataValue2_6.setText(dataValue[2][6]);
			}
			if (dataValue2_7 != null) {
				dataValue2_7.setText(dataValue[2][7]);
			}

			if (dataValue3_0 != null) {
				dataValue3_0.setText(dataValue[3][0]);
			}
			if (dataValue3_1 != null) {
				dataValue3_1.setText(dataValue[3][1]);
			}
			if (dataValue3_2 != null) {
				dataValue3_2.setText(dataValue[3][2]);
			}
			if (dataValue3_3 != null) {
				dataValue3_3.setText(dataValue[3][3]);
			}
			if (dataValue3_4 != null) {
				dataValue3_4.setText(dataValue[3][4]);
			}
			if (dataValue3_5 != null) {
				dataValue3_5.setText(dataValue[3][5]);
			}
			if (dataValue3_6 != null) {
				dataValue3_6.setText(dataValue[3][6]);
			}
			if (dataValue3_7 != null) {
				dataValue3_7.setText(dataValue[3][7]);
			}

		}
		// The superclass shows or hides the dialog only after the fields and size are updated, so
		// the user never sees stale values on opening.
		super.setVisible(val);
	}

	/**
	 * Copies every field back into the block, in the order name, the eight name/unit pairs, then
	 * all 32 data cells. No checks are made here; the only restrictions on input are those the
	 * LimitedTextField instances apply. If a setter throws partway through, the values written
	 * before it stay in the block. Both callers catch the exception, print it, and still hide the
	 * dialog.
	 */
	private void applyName() {
		IntuitiveV2Block block;
		String name = nameField.getText();

		// The cast throws ClassCastException if the dialog was given a block of another type. The
		// callers' catch turns that into a printed stack trace with nothing written.
		block = (IntuitiveV2Block) this.block;

		block.setName(name);

		//Pair values
		block.setNameUnit(0, 0, pairValue0_0.getText());
		block.setNameUnit(0, 1, pairValue0_1.getText());
		block.setNameUnit(1, 0, pairValue1_0.getText());
		block.setNameUnit(1, 1, pairValue1_1.getText());
		block.setNameUnit(2, 0, pairValue2_0.getText());
		block.setNameUnit(2, 1, pairValue2_1.getText());
		block.setNameUnit(3, 0, pairValue3_0.getText());
		block.setNameUnit(3, 1, pairValue3_1.getText());

		//Data values
		block.setIntv2Text(0, 0, dataValue0_0.getText());
		block.setIntv2Text(0, 1, dataValue0_1.getText());
		block.setIntv2Text(0, 2, dataValue0_2.getText());
		block.setIntv2Text(0, 3, dataValue0_3.getText());
		block.setIntv2Text(0, 4, dataValue0_4.getText());
		block.setIntv2Text(0, 5, dataValue0_5.getText());
		block.setIntv2Text(0, 6, dataValue0_6.getText());
		block.setIntv2Text(0, 7, dataValue0_7.getText());

		block.setIntv2Text(1, 0, dataValue1_0.getText());
		block.setIntv2Text(1, 1, dataValue1_1.getText());
		block.setIntv2Text(1, 2, dataValue1_2.getText());
		block.setIntv2Text(1, 3, dataValue1_3.getText());
		block.setIntv2Text(1, 4, dataValue1_4.getText());
		block.setIntv2Text(1, 5, dataValue1_5.getText());
		block.setIntv2Text(1, 6, dataValue1_6.getText());
		block.setIntv2Text(1, 7, dataValue1_7.getText());

		block.setIntv2Text(2, 0, dataValue2_0.getText());
		block.setIntv2Text(2, 1, dataValue2_1.getText());
		block.setIntv2Text(2, 2, dataValue2_2.getText());
		block.setIntv2Text(2, 3, dataValue2_3.getText());
		block.setIntv2Text(2, 4, dataValue2_4.getText());
		block.setIntv2Text(2, 5, dataValue2_5.getText());
		block.setIntv2Text(2, 6, dataValue2_6.getText());
		block.setIntv2Text(2, 7, dataValue2_7.getText());

		block.setIntv2Text(3, 0, dataValue3_0.getText());
		block.setIntv2Text(3, 1, dataValue3_1.getText());
		block.setIntv2Text(3, 2, dataValue3_2.getText());
		block.setIntv2Text(3, 3, dataValue3_3.getText());
		block.setIntv2Text(3, 4, dataValue3_4.getText());
		block.setIntv2Text(3, 5, dataValue3_5.getText());
		block.setIntv2Text(3, 6, dataValue3_6.getText());
		block.setIntv2Text(3, 7, dataValue3_7.getText());
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			String val;
			val = event.getActionCommand();
			if (val.equals(Resources.getString("S.IDS_OK"))) {
				applyName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Calls the superclass's setVisible directly, bypassing this class's override. Hiding
		// therefore skips the resize and the block null check.
		super.setVisible(false);

	}

	@Override
	public void keyPressed(KeyEvent event) {
		int keyCode;
		keyCode = event.getKeyCode();

		if (keyCode == KeyEvent.VK_ENTER) {
			try {
				applyName();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Hiding happens even when applyName threw, so a failed apply still closes the dialog.
			// Only the printed stack trace shows the failure.
			super.setVisible(false);
		}
	}

}
