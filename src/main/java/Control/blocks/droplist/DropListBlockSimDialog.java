/*
 * Lets the user choose which of a drop-list block's eight entries the simulation uses. The
 * constructor sizes the dialog and lays out eight rows, each a radio button beside a label,
 * scaling every rectangle through Resources. setVisible fills the labels from the block's texts
 * and selects the radio matching its selected number, and actionPerformed writes the chosen number
 * back on OK. Row 0, noneRadio, also stands for any number outside 1..7. Both buttons end by
 * calling noop on the drawing pane and hiding the dialog.
 */
package Control.blocks.droplist;

import Control.Block;
import Control.BlockNameDialog;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

//ドロップリストブロックシミュレーション設定ダイアログ
public class DropListBlockSimDialog extends BlockNameDialog {
	/**
	 * The radio in row n represents selection n; noneRadio is row 0.
	 */
	private JRadioButton noneRadio;//ラジオボタン
	private JRadioButton option1Radio;//ラジオボタン
	private JRadioButton option2Radio;//ラジオボタン
	private JRadioButton option3Radio;//ラジオボタン
	private JRadioButton option4Radio;//ラジオボタン
	private JRadioButton option5Radio;//ラジオボタン
	private JRadioButton option6Radio;//ラジオボタン
	private JRadioButton option7Radio;//ラジオボタン
	/**
	 * Label n shows the block's text for entry n, beside radio n.
	 */
	private JLabel itemLabel0;              //項目ラベル0
	private JLabel itemLabel1;              //項目ラベル1
	private JLabel itemLabel2;              //項目ラベル2
	private JLabel itemLabel3;              //項目ラベル3
	private JLabel itemLabel4;              //項目ラベル4
	private JLabel itemLabel5;              //項目ラベル5
	private JLabel itemLabel6;              //項目ラベル6
	private JLabel itemLabel7;              //項目ラベル7
	private JButton okButton;               //OKボタン
	private JButton cancelButton;           //取消しボタン
	/**
	 * Serves both as the window height and, minus 37, as the content panel height (243 for 280).
	 */
	private int dialogHeight = 280; //ダイアログの高さ
	/**
	 * Rows are 25 apart from here, so the eighth row sits at 10 + 175 = 185, above the buttons at
	 * 220.
	 */
	private int firstRowY = 10; //一番目の項目のY座標
/**
 * コンストラクタ
 * 
 * @param parent 親フレーム
 * @param b ブロック
 */
	public DropListBlockSimDialog(JFrame parent, Block b) {
		super(parent, b);
		// These RDMControlEditor statics are loaded with the base width 214, base height 280 and
		// two resource sizes, then passed to setScaleFactors. The same statics are read back after
		// each scaling call below, so the factors must be set before any scaleBounds or scaleSize
		// call.
		RDMControlEditor.iconSize = 214;
		RDMControlEditor.gridX = dialogHeight;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("MatchDateBlockSimDialog.widthEng")).intValue();
		RDMControlEditor.menuCount = new Integer(Resources.getString("DropListBlockSimDialog.heightEng")).intValue();
		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
			RDMControlEditor.gridX, RDMControlEditor.menuCount);
		// Clearing the panel drops whatever the base dialog placed there before this dialog adds
		// its own rows.
		contentPanel.removeAll();
		// Each scaleBounds call is followed at once by a setBounds that reads tabWidth, tabHeight,
		// iconSize and gridX. The two calls must stay paired, with nothing in between that changes
		// those statics.
		Resources.scaleBounds(2, 2, 200, dialogHeight - 37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// The same pairing holds for the window: scaleSize comes first, then setSize reads
		// iconSize and gridX.
		Resources.scaleSize(214, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(b.name + " " + Resources.getString("common.SimValue"));

	//ラジオグループの生成
		ButtonGroup radioGroup = new ButtonGroup();

	//ラジオボタンの生成
		noneRadio = new JRadioButton("", false);
		// Radios sit at x 40, 20 by 20, and each row is 25 lower than the last.
		Resources.scaleBounds(40, firstRowY, 20, 20);
		noneRadio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// Colors are decoded from resource strings, so a string Color.decode cannot parse throws
		// NumberFormatException out of the constructor.
		noneRadio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		noneRadio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		option1Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, firstRowY+25, 20, 20);
		option1Radio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		option1Radio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		option1Radio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		option2Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, firstRowY+50, 20, 20);
		option2Radio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		option2Radio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		option2Radio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		option3Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, firstRowY+75, 20, 20);
		option3Radio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		option3Radio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		option3Radio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		option4Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, firstRowY+100, 20, 20);
		option4Radio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		option4Radio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		option4Radio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		option5Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, firstRowY+125, 20, 20);
		option5Radio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		option5Radio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		option5Radio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		option6Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, firstRowY+150, 20, 20);
		option6Radio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		option6Radio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		option6Radio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

		option7Radio = new JRadioButton("", false);
		Resources.scaleBounds(40, firstRowY+175, 20, 20);
		option7Radio.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);
		option7Radio.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		option7Radio.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

	//項目ラベルの生成
		itemLabel0 = new JLabel("");
		itemLabel0.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel0.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		// Labels start at x 70, 30 right of the radios, and share each radio's y so the pair reads
		// as one row.
		Resources.scaleBounds(70, firstRowY, 80, 20);
		itemLabel0.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		itemLabel1 = new JLabel("");
		itemLabel1.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, firstRowY+25, 80, 20);
		itemLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		itemLabel2 = new JLabel("");
		itemLabel2.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, firstRowY+50, 80, 20);
		itemLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		itemLabel3 = new JLabel("");
		itemLabel3.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel3.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, firstRowY+75, 80, 20);
		itemLabel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		itemLabel4 = new JLabel("");
		itemLabel4.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel4.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, firstRowY+100, 80, 20);
		itemLabel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		itemLabel5 = new JLabel("");
		itemLabel5.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel5.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, firstRowY+125, 80, 20);
		itemLabel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		itemLabel6 = new JLabel("");
		itemLabel6.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel6.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, firstRowY+150, 80, 20);
		itemLabel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

		itemLabel7 = new JLabel("");
		itemLabel7.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemLabel7.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(70, firstRowY+175, 80, 20);
		itemLabel7.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

	//OKボタンの生成
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		// Registering the dialog itself as listener sends both buttons to actionPerformed, which
		// tells them apart by action command; by default that is the button text.
		okButton.addActionListener(this);
		// Both buttons sit at y 220, below the last row, with OK at x 20 and Cancel at x 110.
		Resources.scaleBounds(20, 220, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

	//取消しボタンの生成
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		Resources.scaleBounds(110, 220, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
			RDMControlEditor.iconSize, RDMControlEditor.gridX);

	//コンポーネントの追加
		radioGroup.add(noneRadio);
		radioGroup.add(option1Radio);
		radioGroup.add(option2Radio);
		radioGroup.add(option3Radio);
		radioGroup.add(option4Radio);
		radioGroup.add(option5Radio);
		radioGroup.add(option6Radio);
		radioGroup.add(option7Radio);
		// Grouping and adding are separate steps: the ButtonGroup only enforces a single selection
		// among the eight radios, while adding to contentPanel is what places each component in
		// the dialog.
		contentPanel.add(noneRadio);
		contentPanel.add(noneRadio);
		contentPanel.add(option1Radio);
		contentPanel.add(option2Radio);
		contentPanel.add(option3Radio);
		contentPanel.add(option4Radio);
		contentPanel.add(option5Radio);
		contentPanel.add(option6Radio);
		contentPanel.add(option7Radio);
		contentPanel.add(itemLabel0);
		contentPanel.add(itemLabel1);
		contentPanel.add(itemLabel2);
		contentPanel.add(itemLabel3);
		contentPanel.add(itemLabel4);
		contentPanel.add(itemLabel5);
		contentPanel.add(itemLabel6);
		contentPanel.add(itemLabel7);
		contentPanel.add(okButton);
		contentPanel.add(cancelButton);
	}

/**
 * setVisibleメソッド(オーバライド)
 * @param iFlag true=表示 false=非表示
 */
	@Override
	public void setVisible(boolean iFlag) {
		String s;
		int selected;

		// If the block is not a DropListBlock, the cast throws. The catch swallows it and the
		// dialog still opens with whatever the widgets held before.
		try {
			DropListBlock db = (DropListBlock)block;
			setTitle(db.name + " " + Resources.getString("common.SimValue"));

		//ブロックの名前のセット
			s = db.name;
			selected = db.selected;
			if (nameField != null) nameField.setText(s);
		//項目ラベルのセット
			itemLabel0.setText(db.getText(0));
			// Labels 0..7 take getText(0..7) in order, so row n always matches entry n of the
			// block.
			itemLabel1.setText(db.getText(1));
			itemLabel2.setText(db.getText(2));
			itemLabel3.setText(db.getText(3));
			itemLabel4.setText(db.getText(4));
			itemLabel5.setText(db.getText(5));
			itemLabel6.setText(db.getText(6));
			itemLabel7.setText(db.getText(7));

		//選択値のセット
			noneRadio.setSelected(false);
			option1Radio.setSelected(false);
			option2Radio.setSelected(false);
			option3Radio.setSelected(false);
			option4Radio.setSelected(false);
			option5Radio.setSelected(false);
			option6Radio.setSelected(false);
			option7Radio.setSelected(false);
			// The chain maps 1..7 to option1..option7. Zero, negative numbers and anything above 7
			// fall to the else and select noneRadio; for example, selected = 9 shows row 0.
			if (selected == 1) {
				option1Radio.setSelected(true);
			} else if (selected == 2) {
				option2Radio.setSelected(true);
			} else if (selected == 3) {
				option3Radio.setSelected(true);
			} else if (selected == 4) {
				option4Radio.setSelected(true);
			} else if (selected == 5) {
				option5Radio.setSelected(true);
			} else if (selected == 6) {
				option6Radio.setSelected(true);
			} else if (selected == 7) {
				option7Radio.setSelected(true);
			} else {
				noneRadio.setSelected(true);
			}
		} catch (Exception e) {}
		// This runs after the try, so the dialog is shown or hidden even when loading the block
		// failed.
		super.setVisible(iFlag);
	}

/**
 * actionPerformedメソッド(オーバライド)
 * @param e ActionEvent
 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		int selected;
		// Comparing against the resource string used for the OK label works because a JButton's
		// action command defaults to its text. Cancel, or any other command, skips the write-back
		// and only closes.
		if (command.equals(Resources.getString("S.IDS_OK"))) {
			try {
				DropListBlock db = (DropListBlock)block;
			//選択値のセット
				if (option1Radio.isSelected()) selected = 1;
				else if (option2Radio.isSelected()) selected = 2;
				else if (option3Radio.isSelected()) selected = 3;
				else if (option4Radio.isSelected()) selected = 4;
				else if (option5Radio.isSelected()) selected = 5;
				else if (option6Radio.isSelected()) selected = 6;
				else if (option7Radio.isSelected()) selected = 7;
				else selected = 0;
				// Radios 1..7 are checked in turn. If none of them is selected, whether noneRadio
				// is on or nothing is, selected becomes 0 before it is stored.
				db.selected = selected;
			} catch (Exception error) {
				// On failure the dialog stays open: the message is shown, and the return skips the
				// closing steps below.
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor.getParentFrame(),
					Resources.getString("SettingBlockSimDialog.Number_format"), true);
				dlg.addMessage(Resources.getString("SettingBlockSimDialog.not_number"));
				dlg.setVisible(true);
				return;
			}
		}
		// This runs for both OK and Cancel, before the dialog hides itself.
		RDMControlEditor.drawingPane.noop();
		// super.setVisible is used rather than this.setVisible so that hiding does not rerun the
		// overridden block-loading code above.
		super.setVisible(false);
	}
}
