/*
 * Shows an editing dialog for a drop-list block: a name plus eight rows, each with a text field, a
 * value field and a radio button that marks which row is chosen. The constructor builds and places
 * every component by hand. setVisible copies the block's name, eight texts, eight values and
 * valueIndex into those components each time it is called, and applyName writes them back. OK, or
 * Enter in any of the seventeen text fields, runs applyName and hides the dialog, while any other
 * button hides it without writing. Placement goes through Resources scaling and RDMControlEditor's
 * static fields, so each scaleBounds call must come directly before the setBounds that reads them.
 */
package Control.blocks.droplist;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Extends BlockNameDialog and uses the block, nameField and contentPanel it inherits from there.
 * It also listens to keys itself, so Enter in a text field commits the same way OK does.
 */
public class DropListBlockDialog extends BlockNameDialog
implements KeyListener {

	/**
	 * Text column: itemNameNField shows and edits block text N-1, so for example itemName3Field
	 * pairs with getText(2) and setText(2, ...).
	 */
	private JTextField itemName1Field;
	private JTextField itemName2Field;
	private JTextField itemName3Field;
	private JTextField itemName4Field;
	private JTextField itemName5Field;
	private JTextField itemName6Field;
	private JTextField itemName7Field;
	private JTextField itemName8Field;
	/**
	 * Value column: itemValueNField holds block value N-1 as text, and applyName stores it only if
	 * all eight value texts parse as numbers.
	 */
	private JTextField itemValue1Field;
	private JTextField itemValue2Field;
	private JTextField itemValue3Field;
	private JTextField itemValue4Field;
	private JTextField itemValue5Field;
	private JTextField itemValue6Field;
	private JTextField itemValue7Field;
	private JTextField itemValue8Field;
	/**
	 * There is one radio per row: defaultRadio sits on row 0 and stands for valueIndex 0, and
	 * optionKRadio sits on row K and stands for valueIndex K, from 1 to 7.
	 */
	private JRadioButton defaultRadio;
	private JRadioButton option1Radio;
	private JRadioButton option2Radio;
	private JRadioButton option3Radio;
	private JRadioButton option4Radio;
	private JRadioButton option5Radio;
	private JRadioButton option6Radio;
	private JRadioButton option7Radio;

	/**
	 * These are layout positions in design units, before scaling: radios at x 40, texts at x 100
	 * and values at x 230, each field 90 wide. Row K is at y rowY + 25*K, so the rows run from 65
	 * to 240 and the header labels sit at 65 - 25 = 40.
	 */
	private int fieldX = 100;
	private int valueColumnX = 230;
	private int rowY = 65;
	private JLabel defaultLabel;
	private JLabel textLabel;
	private JLabel valueLabel;
	/**
	 * Design height of the dialog; the content panel gets 337 - 37 = 300 of it.
	 */
	private int dialogHeight = 337;
	
	/**
	 * Builds the whole layout once. The radio selection is left unset here, and the field contents
	 * are reloaded from the block by setVisible on every call.
	 */
	public DropListBlockDialog(JFrame frame, DropListBlock block) {
		super(frame, block);

		// 未使用のラベルを生成
		new JLabel();

		// ダイヤログの大きさの設定
		RDMControlEditor.iconSize = 310;
		// iconSize and gridX are first loaded with the design width 310 and height 337 and passed
		// to setScaleFactors together with the two resource numbers. After that, the same static
		// fields serve as the numbers every setBounds and setSize below reads.
		RDMControlEditor.gridX = dialogHeight;
		// new Integer parses the resource text, so a resource that is not a whole number throws
		// NumberFormatException out of the constructor.
		RDMControlEditor.menuIndex = new Integer(
				Resources.getString("StateBlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(
				Resources.getString("DropListBlockDialog.heightEng"));
		// Must run before any scaleBounds or scaleSize call below, because the two static fields
		// it reads are then reused for bounds.
		Resources.setScaleFactors(RDMControlEditor.iconSize,
				RDMControlEditor.menuIndex, RDMControlEditor.gridX,
				RDMControlEditor.menuCount);

		// レイアウトのクリア
		contentPanel.removeAll();
		// コンテントパネルの位置と大きさの設定
		Resources.scaleBounds(2, 2, 344, dialogHeight - 37);
		// Each setBounds in this constructor reads x, y, width and height from tabWidth,
		// tabHeight, iconSize and gridX right after a scaleBounds call. Any other scaleBounds
		// placed in between would position the component with the wrong numbers.
		contentPanel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		// ダイヤログのサイズの設定
		Resources.scaleSize(358, dialogHeight);
		// scaleSize is used the same way for the dialog's own size of 358 by 337 design units,
		// which is read back from iconSize and gridX.
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// ダイヤログのタイトルの設定
		setTitle(((DropListBlock) block).name);

		// 名前ラベル
		JLabel nameLabel = new JLabel(Resources.getString("common.Name"));

		// 名前フィールド
		nameField = new LimitedTextField(
				((DropListBlock) block).name, 32);
		// Enter in the name field commits through keyPressed, just as OK does.
		nameField.addKeyListener(this);
		// 位置と大きさをセット
		Resources.scaleBounds(30, 10, 50, 20);
		nameLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		nameLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));

		// The name field starts at the text column, x 100, and spans 220 units, reaching x 320,
		// which is the right edge of the value column (230 + 90).
		Resources.scaleBounds(fieldX, 10, 220, 20);
		nameField.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameField.setFont(Resources
				.getFont(Resources.getString("S.mediumFont")));

		// 「OK」ボタン、「キャンセル」ボタン
		JButton ok = new JButton(Resources.getString("S.IDS_OK"));
		JButton cancel = new JButton(Resources
				.getString("S.IDS_CANCEL"));
		// 位置と大きさをセット
		Resources.scaleBounds(50, 270, 70, 20);
		// The buttons sit at y 270, just below the last row, which ends at 240 + 20 = 260.
		ok.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleBounds(226, 270, 70, 20);
		cancel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		// フォントをセット
		ok.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		cancel.setFont(Resources
				.getFont(Resources.getString("S.mediumFont")));

		// リスナーを登録
		ok.addActionListener(this);
		// Both buttons share this dialog as their listener. actionPerformed tells them apart by
		// action command, which for a JButton defaults to its label.
		cancel.addActionListener(this);

		// The name field gets a one-pixel border in S.TextBoxBorderColor, the same border the
		// sixteen item fields receive below.
		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// The headers for the radio, text and value columns all sit at y rowY - 25 = 40, one row
		// step above row 0.
		defaultLabel = new JLabel(Resources.getString("common.default"));
		defaultLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		defaultLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(30, rowY - 25, 40, 20);
		defaultLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		textLabel = new JLabel(Resources.getString("TextBlockDialog.Text"));
		textLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		textLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(fieldX, rowY - 25, 40, 20);
		textLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		valueLabel = new JLabel(Resources.getString("common.Value"));
		valueLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		valueLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(valueColumnX, rowY - 25, 40, 20);
		valueLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		// The group allows at most one of the eight radios to be selected, so choosing a row
		// deselects the previously chosen one.
		ButtonGroup radioGroup = new ButtonGroup();

		// Created unselected; the selection comes from the block's valueIndex in setVisible.
		defaultRadio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY, 20, 20);
		defaultRadio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		defaultRadio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		defaultRadio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));

		// optionKRadio goes on row K at y rowY + 25*K, for example option1Radio at 90 and
		// option7Radio at 240, in line with itemName(K+1)Field.
		option1Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY + 25, 20, 20);
		option1Radio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		option1Radio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		option1Radio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		option2Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY + 50, 20, 20);
		option2Radio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		option2Radio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		option2Radio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		option3Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY + 75, 20, 20);
		option3Radio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		option3Radio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		option3Radio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		option4Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY + 100, 20, 20);
		option4Radio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		option4Radio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		option4Radio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		option5Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY + 125, 20, 20);
		option5Radio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		option5Radio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		option5Radio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		option6Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY + 150, 20, 20);
		option6Radio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		option6Radio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		option6Radio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		option7Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, rowY + 175, 20, 20);
		option7Radio.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		option7Radio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		option7Radio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));

		// Row K's text field starts with block text K and is built with 15 as its LimitedTextField
		// argument, while the name field above uses 32.
		itemName1Field = new LimitedTextField(((DropListBlock) block)
				.getText(0), 15);
		itemName1Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY, 90, 20);
		itemName1Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName1Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemName2Field = new LimitedTextField(((DropListBlock) block)
				.getText(1), 15);
		itemName2Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY + 25, 90, 20);
		itemName2Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName2Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemName3Field = new LimitedTextField(((DropListBlock) block)
				.getText(2), 15);
		itemName3Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY + 50, 90, 20);
		itemName3Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName3Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemName4Field = new LimitedTextField(((DropListBlock) block)
				.getText(3), 15);
		itemName4Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY + 75, 90, 20);
		itemName4Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName4Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemName5Field = new LimitedTextField(((DropListBlock) block)
				.getText(4), 15);
		itemName5Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY + 100, 90, 20);
		itemName5Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName5Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemName6Field = new LimitedTextField(((DropListBlock) block)
				.getText(5), 15);
		itemName6Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY + 125, 90, 20);
		itemName6Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName6Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemName7Field = new LimitedTextField(((DropListBlock) block)
				.getText(6), 15);
		itemName7Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY + 150, 90, 20);
		itemName7Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName7Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemName8Field = new LimitedTextField(((DropListBlock) block)
				.getText(7), 15);
		itemName8Field.addKeyListener(this);
		Resources.scaleBounds(fieldX, rowY + 175, 90, 20);
		itemName8Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemName8Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));

		// All eight text fields get the same one-pixel border colour as the name field.
		itemName1Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemName2Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemName3Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemName4Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemName5Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemName6Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemName7Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemName8Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// The value fields start with the block's values as plain text and are checked as numbers
		// only when applyName runs.
		itemValue1Field = new LimitedTextField(((DropListBlock) block)
				.getValue(0), 15);
		itemValue1Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY, 90, 20);
		itemValue1Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue1Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemValue2Field = new LimitedTextField(((DropListBlock) block)
				.getValue(1), 15);
		itemValue2Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY + 25, 90, 20);
		itemValue2Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue2Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemValue3Field = new LimitedTextField(((DropListBlock) block)
				.getValue(2), 15);
		itemValue3Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY + 50, 90, 20);
		itemValue3Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue3Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemValue4Field = new LimitedTextField(((DropListBlock) block)
				.getValue(3), 15);
		itemValue4Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY + 75, 90, 20);
		itemValue4Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue4Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemValue5Field = new LimitedTextField(((DropListBlock) block)
				.getValue(4), 15);
		itemValue5Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY + 100, 90, 20);
		itemValue5Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue5Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemValue6Field = new LimitedTextField(((DropListBlock) block)
				.getValue(5), 15);
		itemValue6Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY + 125, 90, 20);
		itemValue6Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue6Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemValue7Field = new LimitedTextField(((DropListBlock) block)
				.getValue(6), 15);
		itemValue7Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY + 150, 90, 20);
		itemValue7Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue7Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		itemValue8Field = new LimitedTextField(((DropListBlock) block)
				.getValue(7), 15);
		itemValue8Field.addKeyListener(this);
		Resources.scaleBounds(valueColumnX, rowY + 175, 90, 20);
		itemValue8Field.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		itemValue8Field.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));

		itemValue1Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemValue2Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemValue3Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemValue4Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemValue5Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemValue6Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemValue7Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		itemValue8Field.setBorder(BorderFactory.createMatteBorder(1, 1,
				1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// defaultRadio joins the same group as the seven options, so choosing it clears any option
		// and makes applyName store valueIndex 0.
		radioGroup.add(defaultRadio);
		radioGroup.add(option1Radio);
		radioGroup.add(option2Radio);
		radioGroup.add(option3Radio);
		radioGroup.add(option4Radio);
		radioGroup.add(option5Radio);
		radioGroup.add(option6Radio);
		radioGroup.add(option7Radio);

		// 各要素をダイヤログに追加
		contentPanel.add(defaultRadio);
		contentPanel.add(defaultRadio);
		contentPanel.add(option1Radio);
		contentPanel.add(option2Radio);
		contentPanel.add(option3Radio);
		contentPanel.add(option4Radio);
		contentPanel.add(option5Radio);
		contentPanel.add(option6Radio);
		contentPanel.add(option7Radio);
		contentPanel.add(nameLabel);
		contentPanel.add(nameField);
		contentPanel.add(defaultLabel);
		contentPanel.add(textLabel);
		contentPanel.add(valueLabel);
		contentPanel.add(itemName1Field);
		contentPanel.add(itemName2Field);
		contentPanel.add(itemName3Field);
		contentPanel.add(itemName4Field);
		contentPanel.add(itemName5Field);
		contentPanel.add(itemName6Field);
		contentPanel.add(itemName7Field);
		contentPanel.add(itemName8Field);
		contentPanel.add(itemValue1Field);
		contentPanel.add(itemValue2Field);
		contentPanel.add(itemValue3Field);
		contentPanel.add(itemValue4Field);
		contentPanel.add(itemValue5Field);
		contentPanel.add(itemValue6Field);
		contentPanel.add(itemValue7Field);
		contentPanel.add(itemValue8Field);
		contentPanel.add(ok);
		contentPanel.add(cancel);
	}

	/**
	 * Each outside call, whether showing or hiding, first reloads every field and the radio
	 * selection from the block, so edits left from a cancelled session are replaced by the stored
	 * data. Any exception while reloading is swallowed, so super.setVisible(b) still runs.
	 */
	@Override
	public void setVisible(boolean b) {
		try {
			String blockName = ((DropListBlock) block).name;
			String[] itemName = new String[8];
			String[] itemValue = new String[8];

			// valueIndex chooses the selected row: 1 to 7 select the matching option radio, while
			// 0 or any value outside 1 to 7, such as -1 or 8, falls to defaultRadio.
			int valueIndex = ((DropListBlock) block).valueIndex;
			// Reads exactly eight texts and values, at indices 0 to 7, one pair per row.
			for (int i = 0; i < 8; i++) {
				itemName[i] = ((DropListBlock) block).getText(i);
				itemValue[i] = ((DropListBlock) block).getValue(i);
			}

			defaultRadio.setSelected(false);
			option1Radio.setSelected(false);
			option2Radio.setSelected(false);
			option3Radio.setSelected(false);
			option4Radio.setSelected(false);
			option5Radio.setSelected(false);
			option6Radio.setSelected(false);
			option7Radio.setSelected(false);

			// Selecting a radio through the group deselects the others, and the default branch
			// covers every remaining value, so exactly one radio is selected after this switch.
			switch (valueIndex) {
			case 1:
				option1Radio.setSelected(true);
				break;
			case 2:
				option2Radio.setSelected(true);
				break;
			case 3:
				option3Radio.setSelected(true);
				break;
			case 4:
				option4Radio.setSelected(true);
				break;
			case 5:
				option5Radio.setSelected(true);
				break;
			case 6:
				option6Radio.setSelected(true);
				break;
			case 7:
				option7Radio.setSelected(true);
				break;
			default:
				defaultRadio.setSelected(true);
				break;
			}
			if (nameField != null) {
				nameField.setText(blockName);
			}
			if (itemName1Field != null) {
				itemName1Field.setText(itemName[0]);
			}
			if (itemName2Field != null) {
				itemName2Field.setText(itemName[1]);
			}
			if (itemName3Field != null) {
				itemName3Field.setText(itemName[2]);
			}
			if (itemName4Field != null) {
				itemName4Field.setText(itemName[3]);
			}
			if (itemName5Field != null) {
				itemName5Field.setText(itemName[4]);
			}
			if (itemName6Field != null) {
				itemName6Field.setText(itemName[5]);
			}
			if (itemName7Field != null) {
				itemName7Field.setText(itemName[6]);
			}
			if (itemName8Field != null) {
				itemName8Field.setText(itemName[7]);
			}
			if (itemValue1Field != null) {
				itemValue1Field.setText(itemValue[0]);
			}
			if (itemValue2Field != null) {
				itemValue2Field.setText(itemValue[1]);
			}
			if (itemValue3Field != null) {
				itemValue3Field.setText(itemValue[2]);
			}
			if (itemValue4Field != null) {
				itemValue4Field.setText(itemValue[3]);
			}
			if (itemValue5Field != null) {
				itemValue5Field.setText(itemValue[4]);
			}
			if (itemValue6Field != null) {
				itemValue6Field.setText(itemValue[5]);
			}
			if (itemValue7Field != null) {
				itemValue7Field.setText(itemValue[6]);
			}
			if (itemValue8Field != null) {
				itemValue8Field.setText(itemValue[7]);
			}
		} catch (Exception ex) {
		}
		// スーパークラスの実行
		super.setVisible(b);
	}

	/**
	 * Writes the dialog back into the block in a fixed order: the name, then valueIndex, then the
	 * eight texts, and only then the eight values, after checking that all of them parse. If that
	 * check fails, the name, selection and texts are already stored, while the values keep their
	 * old contents.
	 */
	private void applyName() {
		// データを更新
		// 名前を変更
		((DropListBlock) block).setName(nameField.getText());
		// The first selected radio from option1 to option7 decides valueIndex. If defaultRadio or
		// nothing is selected, it becomes 0, which setVisible maps back to defaultRadio.
		if (option1Radio.isSelected()) {
			((DropListBlock) block).valueIndex = 1;
		} else if (option2Radio.isSelected()) {
			((DropListBlock) block).valueIndex = 2;
		} else if (option3Radio.isSelected()) {
			((DropListBlock) block).valueIndex = 3;
		} else if (option4Radio.isSelected()) {
			((DropListBlock) block).valueIndex = 4;
		} else if (option5Radio.isSelected()) {
			((DropListBlock) block).valueIndex = 5;
		} else if (option6Radio.isSelected()) {
			((DropListBlock) block).valueIndex = 6;
		} else if (option7Radio.isSelected()) {
			((DropListBlock) block).valueIndex = 7;
		} else {
			((DropListBlock) block).valueIndex = 0;
		}
		((DropListBlock) block).setText(0, itemName1Field.getText());
		((DropListBlock) block).setText(1, itemName2Field.getText());
		((DropListBlock) block).setText(2, itemName3Field.getText());
		((DropListBlock) block).setText(3, itemName4Field.getText());
		((DropListBlock) block).setText(4, itemName5Field.getText());
		((DropListBlock) block).setText(5, itemName6Field.getText());
		((DropListBlock) block).setText(6, itemName7Field.getText());
		((DropListBlock) block).setText(7, itemName8Field.getText());
		// All eight value texts are parsed before any is stored, so the values are written all or
		// nothing. The parsed doubles serve only as a check, and setValue receives the raw field
		// text.
		try {
			// new Double accepts what Double.valueOf accepts: 2.5, 3 with surrounding spaces, 1e3
			// or NaN pass, but an empty field or abc throws NumberFormatException. For example,
			// values 1, 2.5 and an empty third field fail at item3Value, so none of the eight
			// values is stored.
			Double item1Value = new Double(itemValue1Field.getText());
			double v1 = item1Value.doubleValue();
			Double item2Value = new Double(itemValue2Field.getText());
			double v2 = item2Value.doubleValue();
			Double item3Value = new Double(itemValue3Field.getText());
			double v3 = item3Value.doubleValue();
			Double item4Value = new Double(itemValue4Field.getText());
			double v4 = item4Value.doubleValue();
			Double item5Value = new Double(itemValue5Field.getText());
			double v5 = item5Value.doubleValue();
			Double item6Value = new Double(itemValue6Field.getText());
			double v6 = item6Value.doubleValue();
			Double item7Value = new Double(itemValue7Field.getText());
			double v7 = item7Value.doubleValue();
			Double item8Value = new Double(itemValue8Field.getText());
			double v8 = item8Value.doubleValue();
		} catch (Exception ex) {
			// On the first value that fails to parse, this shows the error message and returns
			// without storing any value. Because applyName reports no result, the caller still
			// hides the dialog afterwards.
			MessageDialog3 dialog = new MessageDialog3(
					RDMControlEditor.getParentFrame(), Resources
							.getString("common.Number_formaterror"),
					true);
			dialog.addMessage(Resources
					.getString("common.not_number"));
			dialog.setVisible(true);
			return;
		}
		((DropListBlock) block).setValue(0, itemValue1Field.getText());
		((DropListBlock) block).setValue(1, itemValue2Field.getText());
		((DropListBlock) block).setValue(2, itemValue3Field.getText());
		((DropListBlock) block).setValue(3, itemValue4Field.getText());
		((DropListBlock) block).setValue(4, itemValue5Field.getText());
		((DropListBlock) block).setValue(5, itemValue6Field.getText());
		((DropListBlock) block).setValue(6, itemValue7Field.getText());
		((DropListBlock) block).setValue(7, itemValue8Field.getText());
	}

	/**
	 * Handles both buttons: only a command equal to the OK label runs applyName, and any other
	 * command, such as Cancel, closes the dialog without changing the block.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String arg = e.getActionCommand();
		if (arg.equals(Resources.getString("S.IDS_OK"))) {
			// データを更新
			applyName();
		}
		// super.setVisible(false) bypasses this class's setVisible, so hiding here does not reload
		// the fields; the next outside setVisible call does that.
		RDMControlEditor.drawingPane.noop();
		super.setVisible(false);
	}

	/**
	 * Enter in any of the seventeen text fields acts like OK: it applies the fields, calls noop on
	 * the drawing pane and hides the dialog. Other keys do nothing in this method.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			// データを更新
			applyName();
			RDMControlEditor.drawingPane.noop();
			super.setVisible(false);
		}
	}

}
