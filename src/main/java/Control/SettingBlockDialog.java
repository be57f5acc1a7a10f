/*
 * Builds and runs the modal settings dialog for an alarm-input style block, which is either analog
 * (value, min, max, scale and units) or digital (on or off), plus a name and the internal and
 * broadcast flags. The constructor creates every control once at fixed design coordinates that go
 * through the shared scaling helpers. setVisible reloads each control from the block every time
 * the dialog opens. OK or Enter runs applyName, which checks the inputs and writes them back to
 * the block. The item listener switches between the analog and digital layouts and refills the
 * range fields when the units change.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
* セッティングブロックの設定ダイアログを表すクラスです.
*/
public final class SettingBlockDialog extends BlockNameDialog implements ItemListener,KeyListener
{
	//////////////////////////////////////
	//プライベート変数定義
	//////////////////////////////////////
	private boolean customBlockMode;

	private JComboBox typeCombo;		//アナログ or デジタルの切り替え
	private JTextField valueField;		//値フィールド
	private JTextField minField;		//最小値フィールド
	private JTextField maxField;		//最大値フィールド
	private JComboBox scaleCombo;		//スケール指定コンボボックス
	private JComboBox unitsCombo;		//単位指定コンボボックス
	private JRadioButton onRadio;		//ON選択ラジオボタン
	private JRadioButton offRadio;		//OFF選択ラジオボタン
	private JCheckBox internalCheck;	//Internal設定チェックボックス
	private JCheckBox broadcastCheck;	//Broadast設定チェックボックス

	private JLabel typeLabel;		//アナログ or デジタルの切り替えコンボボックスの為のラベル
	private JLabel valueLabel;		//値入力フィールドの為のラベル
	private JLabel minLabel;		//最小値入力フィールドの為のラベル
	private JLabel maxLabel;		//最大値入力フィールドの為のラベル
	private JLabel scaleLabel;		//スケール指定コンボボックスの為のラベル
	private JLabel unitsLabel;		//単位指定コンボボックスの為のラベル
	/**
	 * Framed panel behind the settings controls. Its height is set by the two layout methods, 145
	 * for analog and 43 for digital.
	 */
	private TextLabelPanel settingsPanel;
	/**
	 * Units text that applyName stores on the block. It is set in setVisible and whenever
	 * unitsCombo's selection changes, so it tracks the combo rather than the block.
	 */
	private String lastUnits;

	private JButton okButton;		//OKボタン
	private JButton cancelButton;	//キャンセルボタン

	/**
	 * Base design height of 205. The layout methods derive their heights from it: the digital
	 * content is 205-37=168 and the analog content is 205+65=270.
	 */
	private int baseHeight;


	/**
	* SettingBlockDialog クラスの新しいインスタンスを初期化します.
	* @param frame このウィンドウの親ウィンドウ
	* @param blk ダイアログが表すブロック
	*/
	public SettingBlockDialog( JFrame frame, Block blk )
	{
		super( frame, blk );

		// The design width of 310 and this height are pushed into the editor's shared scale state
		// just below. They must be set before the first scaleBounds call.
		baseHeight = 205;				//レイアウトの為の基準値
		lastUnits = Resources.getString("SettingBlockDialog.None");

		// Sets the shared editor fields and passes them to setScaleFactors, so every scaleBounds
		// call in this dialog is computed against these values. The two integers come from
		// resource strings, and new Integer throws NumberFormatException if either string is not a
		// whole number.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = baseHeight;
		RDMControlEditor.menuIndex = new Integer( Resources.getString("SettingBlockDialog.widthEng") );
		RDMControlEditor.menuCount = new Integer( Resources.getString("SettingBlockDialog.heightEng") );
		Resources.setScaleFactors( RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount );

		customBlockMode = false;
		// Without a drawing pane there is no current document to query, so the dialog stays out of
		// custom-block mode.
		if ( RDMControlEditor.drawingPane != null )
		{
		     PageModel curdoc;
			curdoc = RDMControlEditor.getCurrentDocument();
			if ( curdoc.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")) )
			{
				customBlockMode = true;
			}
		}

		//////////////////////////////////////////
		//設定値フィールド初期化
		//////////////////////////////////////////
		contentPanel.removeAll();

		//////////////////////////
		// 名前
		//////////////////////////
		//ウィンドウのタイトルを名前に設定
		setTitle( block.name );

		// Replaces the "None" default from above with the block's own units. The default only
		// stands if this line is removed.
		lastUnits = block.getUnit();

		//レイアウト
		Resources.scaleBounds( 5, 2, 296, baseHeight );
		// Every setBounds in this class reads its rectangle from tabWidth, tabHeight, iconSize and
		// gridX just after a scaleBounds call. Each scaleBounds and setBounds pair must stay
		// adjacent and in this order.
		contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
								RDMControlEditor.iconSize, RDMControlEditor.gridX );
		//ブロック名称の為のラベル
		JLabel nameLabel = new JLabel( Resources.getString("SettingBlockDialog.Name") );
		nameLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
		//ラベルの隣にブロック名表示
		nameField = new LimitedTextField( block.name, 32 );
		//レイアウト
		nameLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		Resources.scaleBounds( 20, 10, 50, 20 );
		nameLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		nameLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		Resources.scaleBounds( 70, 10, 215, 20 );
		nameField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		nameField.setBorder( BorderFactory.createMatteBorder( 1, 1, 1, 1,Color.decode(Resources.getString("S.TextBoxBorderColor")) ) );
       	nameField.addKeyListener( this );

		//OKボタン
		//名前の入力の後、ボタンを押しセッティングを適用
		okButton = new JButton( Resources.getString("S.IDS_OK") );
		// The button starts at y 270, but showAnalogLayout (run at the end of the constructor)
		// moves it to y 240 and showDigitalLayout moves it to y 138.
		Resources.scaleBounds( 50, 270, 70, 20 );
		okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		okButton.setFont( Resources.getFont(Resources.getString("S.mediumFont")) );
		okButton.addActionListener( this );

		//キャンセルボタン
		//設定値を適用せずダイアログダウンさせる
		cancelButton = new JButton( Resources.getString("S.IDS_CANCEL") );
		Resources.scaleBounds( 175, 270, 70, 20 );
		cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		cancelButton.setFont( Resources.getFont(Resources.getString("S.mediumFont")) );
		cancelButton.addActionListener( this );

		//////////////////////////////////
		///アナログ or デジタル選択コンボボックス
		typeCombo = new JComboBox();
		// The two entries are the same resource strings that setVisible, applyName and
		// itemStateChanged compare against. Changing either string changes which layout and which
		// apply branch are chosen.
		typeCombo.addItem( Resources.getString("S.IDS_ANALOG") );
		typeCombo.addItem( Resources.getString("S.IDS_DIGITAL") );
		//レイアウト
		typeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		Resources.scaleBounds( 70, 35, 70, 20 );
  		typeCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		//コンボボックスの値が変更された時の挙動の為リスナを登録
		typeCombo.addItemListener( this );
		typeLabel = new JLabel( Resources.getString("SettingBlockDialog.Type") );
		typeLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		typeLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		Resources.scaleBounds( 20, 35, 50, 20 );
		typeLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		typeLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
		///テキストフィールドの値は、後ほど適切なものが設定される
		//値
		valueField = new JTextField();
		Resources.scaleBounds( 70, 100, 70, 20 );
		valueField.addKeyListener( this );
		valueField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		valueLabel = new JLabel( Resources.getString("SettingBlockDialog.Value") );
		Resources.scaleBounds( 20, 100, 50, 20 );
		valueLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		valueLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		valueLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		valueLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
		//最小値
		minField = new JTextField();
		Resources.scaleBounds( 70, 125, 70, 20 );
		minField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		minField.addKeyListener( this );
		minLabel = new JLabel( Resources.getString("SettingBlockDialog.Min") );
		minLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		minLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		Resources.scaleBounds( 20, 125, 50, 20 );
		minLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		minLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
		//最大値
		maxField = new JTextField();
   		maxField.addKeyListener( this );
		Resources.scaleBounds( 70, 150, 70, 20 );
		maxField.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		//テキストフィールドの隣にあるラベル
		maxLabel = new JLabel( Resources.getString("SettingBlockDialog.Max") );
		Resources.scaleBounds( 20, 150, 50, 20 );
		maxLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		maxLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		maxLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		maxLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );

		//レベレンジ
		scaleCombo = new JComboBox();
    		scaleCombo.setFont( Resources.getFont(Resources.getString("S.mediumFont")) );
		Resources.scaleBounds( 70, 175, 70, 20 );
		scaleCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		scaleCombo.addItemListener( this );
   		// The scale list is filled before the block's stepValue is selected. On a non-editable
   		// combo, selecting a value that is not in the list leaves the selection unchanged.
   		fillUnitBox( scaleCombo );
		scaleCombo.setSelectedItem( block.stepValue );
		scaleLabel = new JLabel( Resources.getString("SettingBlockDialog.Scale") );
		scaleLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		scaleLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		Resources.scaleBounds( 20, 175, 70, 20 );
		scaleLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		//単位指定
		unitsCombo = new JComboBox();
		Resources.scaleBounds( 70, 200, 70, 20 );
  		unitsCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		unitsCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		unitsCombo.addItemListener( this );
		// Min and max always stay editable. Only unitsCombo's editability and scaleCombo's enabled
		// state depend on the board type.
		minField.setEditable( true );
		maxField.setEditable( true );
		// On an editable board type, the scale combo is disabled for the two time units
		// (hours:minutes and minutes:seconds), because those values are entered as H:M text
		// instead of being scaled. On other boards every unit keeps the scale enabled.
		if ( RDMControlEditor.drawingPane != null
		&& Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)) )
		{
			unitsCombo.setEditable( true );
			//単位がHH:MMまたはMIN:SECの場合、スケールコンボを無効にする
			if( block.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || block.getUnit().equals(Resources.getString("S.IDS_MINSEC")))
			{
				scaleCombo.setEnabled(false);
			}
			else
			{
				scaleCombo.setEnabled(true);
			}
		}
		else
		{
			unitsCombo.setEditable( false );
			scaleCombo.setEnabled( true );
		}
		// The model is replaced right after this from getItemNames(). setVisible builds a fresh
		// model again and reselects the block's units each time the dialog opens.
		unitsCombo.setSelectedItem( lastUnits );

		DefaultComboBoxModel model = new DefaultComboBoxModel( getItemNames() );
		unitsCombo.setModel( model );

		unitsLabel = new JLabel( Resources.getString("SettingBlockDialog.Units") );
		unitsLabel.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		unitsLabel.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		Resources.scaleBounds( 20, 200, 70, 20 );
		unitsLabel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		unitsLabel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );


		//内部変数専用のチェックボックス、ブロードキャスト変数のチェックボックス
		if( customBlockMode == false )
		{
			internalCheck = new JCheckBox( Resources.getString("SettingBlockDialog.Internal") );
			Resources.scaleBounds( 66, 60, 72, 20 );
			internalCheck.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
			internalCheck.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
			internalCheck.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
			internalCheck.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );

			broadcastCheck = new JCheckBox (Resources.getString("SettingBlockDialog.Broadcast") );
			Resources.scaleBounds( 136, 60, 100, 20 );
			broadcastCheck.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
			broadcastCheck.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
			broadcastCheck.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
			broadcastCheck.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
		}

		//枠を囲む
		settingsPanel = new TextLabelPanel( Resources.getString("SettingBlockDialog.Settings") );
		settingsPanel.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );

		//デジタルの場合
		//on/offラジオボタン
		onRadio = new JRadioButton( Resources.getString("SettingBlockDialog.On"), true);
		Resources.scaleBounds( 66, 100, 60, 20 );
		onRadio.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		onRadio.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		onRadio.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		onRadio.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );
		offRadio = new JRadioButton( Resources.getString("SettingBlockDialog.Off"), false);
		Resources.scaleBounds( 136, 100, 60, 20 );
		offRadio.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		offRadio.setFont( Resources.getFont(Resources.getString("S.labelMediumFont")) );
		offRadio.setForeground( Color.decode(Resources.getString("S.labelColorBlue")) );
		offRadio.setBackground( Color.decode(Resources.getString("S.backgroundColor")) );

		// The group makes On and Off mutually exclusive, so applyName only needs to test onRadio.
		ButtonGroup bg = new ButtonGroup();
		bg.add(onRadio);
		bg.add(offRadio);


		//デジタル⇔アナログの切り替えで表示・非表示にするコンポーネントを区別して配置
		contentPanel.add( typeCombo );
		contentPanel.add( typeLabel );
		//アナログ時使用コンポーネント
		contentPanel.add( valueField );
		contentPanel.add( valueLabel );
		contentPanel.add( minField );
		contentPanel.add( minLabel );
		contentPanel.add( maxField );
		contentPanel.add( maxLabel );
		contentPanel.add( scaleCombo );
		contentPanel.add( scaleLabel );
		contentPanel.add( unitsCombo );
		contentPanel.add( unitsLabel );

		if( customBlockMode == false )
		{
			contentPanel.add( internalCheck );
			contentPanel.add( broadcastCheck );
		}

		//デジタル時使用コンポーネント
		contentPanel.add( onRadio );
   		contentPanel.add( offRadio );

		contentPanel.add( nameLabel );
		contentPanel.add( nameField );
		contentPanel.add( okButton );
		contentPanel.add( cancelButton );
		contentPanel.add( settingsPanel );

		//アナログ設定時のデフォルト表示
		showAnalogLayout();
	}

   /**
	* ダイアログの表示状態を設定します
	* @param b 表示する場合は、true
	*/
	public final void setVisible(boolean b)
	{
		// Reload happens only on show. Hiding goes straight to the parent's setVisible, so closing
		// the dialog never touches the block or the controls.
		if(b)
		{
			// Broadcast is shown only when the current document supports it. In custom-block mode
			// the checkbox is null, hence the null check.
			if( customBlockMode == false )
			{
				if( Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()) )
				{
					broadcastCheck.setVisible(true);
				}
				else
				{
					broadcastCheck.setVisible(false);
				}
			}
			else if( broadcastCheck != null )
			{
				broadcastCheck.setVisible(false);
			}

			//既存のブロックに状態を反映
			DefaultComboBoxModel model = new DefaultComboBoxModel( getItemNames() );
			unitsCombo.setModel( model );

			// The dialog assumes its block is an AlarmInputBlock2. Any other Block type throws
			// ClassCastException here, before anything is shown.
			AlarmInputBlock2 ail = (AlarmInputBlock2)block;
			String signalType =ail.getSignalType();
			try
			{
				// Selecting the type fires itemStateChanged, which already switches the layout.
				// The explicit switch below also covers the case where the selection does not
				// change and no event fires.
				typeCombo.setSelectedItem( signalType );
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

			//アナログならアナログレイアウトで表示
			if( signalType.equals(Resources.getString("S.IDS_ANALOG")) )
			{
				showAnalogLayout();
			}
			//デジタルならデジタルレイアウトで表示
			else if( signalType.equals(Resources.getString("S.IDS_DIGITAL")) )
			{
				showDigitalLayout();
			}

			String name = ail.name;
			String value = ail.value;
			String minValue = ail.minValue;
			String maxValue = ail.maxValue;
			String scale = ail.stepValue;
			String units = ail.getUnit();

			//デジタル時
			boolean digital = ail.digitalState;
			// Exactly one radio is selected to match digitalState. The ButtonGroup would deselect
			// the other anyway, but both are set explicitly.
			if( digital )
			{
				onRadio.setSelected(true);
				offRadio.setSelected(false);
			}
			else
			{
				onRadio.setSelected(false);
				offRadio.setSelected(true);
			}

			// Text fields are filled before the units are selected below. If the units selection
			// changes, the listener rewrites min and max again from the block's own values.
			nameField.setText( name );
			valueField.setText( value );
			minField.setText( minValue );
			maxField.setText( maxValue );

			try
			{
				scaleCombo.setSelectedItem( scale );
			}
			catch( Exception ex )
			{
			}
			// Outside an editable board type, both the units combo and the scale combo are locked,
			// so only value, min and max can be changed.
			if ( RDMControlEditor.drawingPane != null
			&& Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)) )
			{
				unitsCombo.setEditable( true );
				if( units.equals(Resources.getString("S.IDS_HRSMIN")) || units.equals(Resources.getString("S.IDS_MINSEC")))
				{
					scaleCombo.setEnabled(false);
				}
				else
				{
					scaleCombo.setEnabled(true);
				}
			}
			else
			{
				unitsCombo.setEditable( false );
				scaleCombo.setEnabled(false);
			}

			block.getStepCode();

			try
			{
				// Selecting the block's own units sends the listener down its "same unit" branch,
				// which reloads min, max and scale from the block. lastUnits is then set
				// explicitly in case no change event fired.
				unitsCombo.setSelectedItem( units );
				lastUnits = units;
			}
			catch( Exception ex ) {}
			// Broadcast is read from the block only when the document supports it. Otherwise the
			// checkbox keeps whatever state it had.
			if( customBlockMode == false )
			{
				boolean internal = ail.internal;
				internalCheck.setSelected( internal );

				if( Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()) )
				{
					boolean broadcast = ail.broadcast;
					broadcastCheck.setSelected( broadcast );
				}
			}
		}

		// The parent is shown last, after every control has been loaded.
		super.setVisible(b);
	}

	/**
	* ユーザー入力に従いブロックの状態を設定します.
	* @return 正しく適用されたならtrue
	*/
	private boolean applyName()
	{
		// Reads the current control state and, for analog input, validates it completely before
		// writing anything. On the first failed check it shows a modal message and returns false
		// with the block unchanged.
		String name = nameField.getText();
		String type = (String)typeCombo.getSelectedItem(); //アナログかデジタルか

		AlarmInputBlock2 ail = (AlarmInputBlock2)block;

		//アナログの場合
		if( type.equals(Resources.getString("S.IDS_ANALOG")) )
		{
			String value =(String)valueField.getText();
			String minValue = (String)minField.getText();
			String maxValue = (String)maxField.getText();
			String muldiv = (String)scaleCombo.getSelectedItem();
			// Units come from lastUnits, which the units listener and setVisible keep in step with
			// the combo selection.
			String units = lastUnits;

			Double dValue;
			Double dMinValue;
			Double dMaxValue;

			//デジタルの時と違い、値をチェックする
			if( units.equals(Resources.getString("SettingBlockDialog.min_sec")) || units.equals(Resources.getString("SettingBlockDialog.hrs_min"))  )
			{
				int tmp1,tmp2,tmp3;
				//例えばvalueField.getText()の値が「12:23」だったときは「12」のみ。
				String tmp4;
				//例えばvalueField.getText()の値が「12:23」だったときは「23」のみ。
				String tmp5;
				int pos;

				pos = value.indexOf(":");
				// A colon at index 0 is not treated as a separator. For example ":30" leaves tmp5
				// as ":30", parseInt fails and the time error is shown.
				if(pos>0)
				{
					tmp4 = value.substring(0,pos);
					tmp5 = value.substring(pos+1);
				}
				else
				{
					tmp4 = "0";
					tmp5 = value;
				}

				try
				{
					tmp2 = Integer.parseInt(tmp4);
					tmp3 = Integer.parseInt(tmp5);
					tmp1 = tmp2*60+tmp3;
					// The minute count is used only for the range checks below. The block receives
					// the original text, not this number.
					dValue = new Double(tmp1);
				}
				catch(Exception ex)
				{
					MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
							Resources.getString("SettingBlockDialog.Time_error"), true );
					dlg.addMessage( Resources.getString("SettingBlockDialog.contain_time") );
					dlg.addMessage( Resources.getString("SettingBlockDialog.format") );
					dlg.addMessage("");
					dlg.addMessage( Resources.getString("SettingBlockDialog.Examples1") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5") );
					dlg.setVisible(true);
					return false;
				}
			}
			else
			{
				try
				{
					// Other units accept anything Double's string constructor parses, for example
					// "1.5" or "-2e3". An empty field fails here with the number error.
					dValue = new Double( value );
				}
				catch(Exception ex)
				{
					MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
							Resources.getString("SettingBlockDialog.Number_error"), true );
					dlg.addMessage( Resources.getString("SettingBlockDialog.contain_number") );
					dlg.setVisible(true);
					return false;
				}
			}
			// Min goes through the same parsing as value, with its own error text when the input
			// is not a number.
			if( units.equals(Resources.getString("SettingBlockDialog.hrs_min")) || units.equals(Resources.getString("SettingBlockDialog.min_sec")) )
			{
				int tmp1,tmp2,tmp3;
				//例えばminField.getText()の値が「12:23」だったときは「12」のみ。
				String tmp4;
				//例えばminField.getText()の値が「12:23」だったときは「23」のみ。
				String tmp5;
				int pos;

				pos = minValue.indexOf(":");
				if(pos>0)
				{
					tmp4 = minValue.substring(0,pos);
					tmp5 = minValue.substring(pos+1);
				}
				else
				{
					tmp4 = "0";
					tmp5 = minValue;
				}

				try
				{
					tmp2 = Integer.parseInt(tmp4);
					tmp3 = Integer.parseInt(tmp5);
					tmp1 = tmp2*60+tmp3;
					dMinValue = new Double(tmp1);
				}
				catch(Exception ex)
				{
					MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
							Resources.getString("SettingBlockDialog.Time_error"), true );
					dlg.addMessage( Resources.getString("SettingBlockDialog.contain_time") );
					dlg.addMessage( Resources.getString("SettingBlockDialog.format") );
					dlg.addMessage("");
					dlg.addMessage( Resources.getString("SettingBlockDialog.Examples1") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5") );
					dlg.setVisible(true);
					return false;
				}
			}
			else
			{
				try
				{
					dMinValue = new Double( minValue );
				}
				catch(Exception ex)
				{
					MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
							Resources.getString("SettingBlockDialog.Number_error"), true );
					dlg.addMessage( Resources.getString("SettingBlockDialog.Mincontain_number") );
					dlg.setVisible(true);
					return false;
				}
			}
			// Max is parsed the same way, so all three values are compared in the same unit,
			// minutes or plain numbers.
			if( units.equals(Resources.getString("SettingBlockDialog.hrs_min")) || units.equals(Resources.getString("SettingBlockDialog.min_sec")) )
			{
				int tmp1,tmp2,tmp3;
				//例えばmaxField.getText()の値が「12:23」だったときは「12」のみ。
				String tmp4;
				//例えばmaxField.getText()の値が「12:23」だったときは「23」のみ。
				String tmp5;
				int pos;

				pos = maxValue.indexOf(":");
				if(pos>0)
				{
					tmp4 = maxValue.substring(0,pos);
					tmp5 = maxValue.substring(pos+1);
				}
				else
				{
					tmp4 = "0";
					tmp5 = maxValue;
				}

				try
				{
					tmp2 = Integer.parseInt(tmp4);
					tmp3 = Integer.parseInt(tmp5);
					tmp1 = tmp2*60+tmp3;
					dMaxValue = new Double(tmp1);
				}
				catch(Exception ex)
				{
					MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
							Resources.getString("SettingBlockDialog.Time_error"), true );
					dlg.addMessage( Resources.getString("SettingBlockDialog.contain_time") );
					dlg.addMessage( Resources.getString("SettingBlockDialog.format") );
					dlg.addMessage("");
					dlg.addMessage( Resources.getString("SettingBlockDialog.Examples1") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples2") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples3") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples4") );
					dlg.addMessage("                    " + Resources.getString("SettingBlockDialog.Examples5") );
					dlg.setVisible(true);
					return false;
				}
			}
			else
			{
				try
				{
					dMaxValue = new Double( maxValue );
				}
				catch(  Exception ex  )
				{
					MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
							Resources.getString("SettingBlockDialog.Number_error"), true );
					dlg.addMessage( Resources.getString("SettingBlockDialog.Maxcontain_number") );
					dlg.setVisible(true);
					return false;
				}
			}
			// The value must lie inclusively between min and max. For example min 0 and max 100
			// accept 100 but reject 150. The message repeats the raw min and max text the user
			// typed.
			if(    dValue.doubleValue() < dMinValue.doubleValue()
				|| dValue.doubleValue() > dMaxValue.doubleValue() )
			{
				MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
						Resources.getString("SettingBlockDialog.Number_error"), true );
				dlg.addMessage( Resources.getString("SettingBlockDialog.between") + " "
								+ minValue + " " + Resources.getString("SettingBlockDialog.and") + " "
								+ maxValue );
				dlg.setVisible(true);
				return false;
			}
			// Min and max must each stay within ±199,999,999.9. The value itself is bounded only
			// through the previous check.
			if(    dMinValue.doubleValue() < -1.999999999E08
				|| dMinValue.doubleValue() > 1.999999999E08
				|| dMaxValue.doubleValue() < -1.999999999E08
				|| dMaxValue.doubleValue() > 1.999999999E08  )
			{
				MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
						Resources.getString("SettingBlockDialog.Number_error"), true );
				dlg.addMessage( Resources.getString("SettingBlockDialog.minmaxvaluerange") );
				dlg.setVisible(true);
				return false;
			}

			//名前が入力されていない
			if( name.length() == 0 )
			{
				MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
												  Resources.getString("common.Namingproblem"), true );
												  dlg.addMessage( Resources.getString("common.Blockmusthaveaname") );
				dlg.setVisible(true);
				return false;
			}

			//内部変数でないならば、命名規則チェック
			if( !(customBlockMode ? ail.internal : internalCheck.isSelected()) )
			{
				// The Internal checkbox is read here, since the flag is stored only once every
				// check has passed, so ticking Internal skips this name search.
				PageModel curDoc = RDMControlEditor.getCurrentDocument();
				// Only blocks on the same page of the same file are searched.
				Vector blocks = curDoc.findBlocksByPageAndFile( ail.pageIndex, RDMControlEditor.getCurrentDocument().filePath );
				for( int i=0; i<blocks.size(); i++ )
				{
					Block b = (Block)blocks.elementAt(i);
					// Other non-internal alarm input blocks are compared by name without regard to
					// case. The block being edited is excluded by identity, so keeping its own
					// name is not a conflict.
					if( (b instanceof AlarmInputBlock2) && b != block )
					{
						AlarmInputBlock2 s = (AlarmInputBlock2)b;
						if( s.internal == false )
						if( name.equalsIgnoreCase(b.name) )
						{
							MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(),
															  Resources.getString("SettingBlockDialog.Naming_conflict"), true );
							dlg.addMessage( Resources.getString("SettingBlockDialog.sharing_name")
												+ ", \"" + name + "\" " );
							dlg.addMessage( Resources.getString("SettingBlockDialog.any_conflicts") );
							dlg.addMessage( Resources.getString("SettingBlockDialog.prevent_file") );
							dlg.setVisible(true);
							// The notice is shown once, for the first match, and the search stops.
							// The code then carries on to store the values below.
							break;
						}
					}
				}
			}

			//エラーが無ければ設定を適用
			ail.setName( name );
			// The raw text is stored, so time values stay in H:M form on the block.
			ail.value = value;
			ail.minValue = minValue;
			ail.maxValue = maxValue;
			ail.stepValue = muldiv;
			ail.setUnit( units );
			ail.setSignalType( type );
		}

		//デジタルの場合
		else if( type.equals(Resources.getString("S.IDS_DIGITAL")) )
		{
			// The digital path stores only the name, the signal type and the on/off state. The
			// analog value, range, scale and units on the block are left as they were.
			ail.setName( name );
			ail.setSignalType( type );

			if( onRadio.isSelected() )
			{
				ail.digitalState = true;
			}
			else
			{
				ail.digitalState = false;
			}
		}

		if( customBlockMode == false )
		{
			//internalチェックボックスの状態を適用
			boolean internal = internalCheck.isSelected();
			// The internal and broadcast flags are written only here, after every check above has
			// passed, so a rejected edit leaves them as they were.
			ail.setInternal(internal);

		// Outside broadcast-capable documents the block's broadcast flag is left untouched,
		// matching the hidden checkbox.
		if( Resources.supportsBroadcast(RDMControlEditor.getCurrentDocument()) )
			{
				//broadcastチェックボックスの状態を適用
				boolean broadcast = broadcastCheck.isSelected();
				ail.broadcast = broadcast;
			}
		}

		return true;
	}

	////////////////////////////////////
	//イベント処理
	////////////////////////////////////
	/**
	* イベントを処理するメソッドです
	* @param e 発生したイベントオブジェクト
	*/
	public final void actionPerformed( ActionEvent e )
	{
		try
		{
			// A JButton's action command defaults to its label, so the buttons are told apart by
			// comparing against the same OK and Cancel resource strings used to create them.
			String name = e.getActionCommand();
			if( name.equals(Resources.getString("S.IDS_OK")) )
			{
				// The parent's setVisible is used instead of this class's override. When a check
				// fails the dialog stays open without reloading from the block, so the user's
				// input is kept.
				if( applyName() ) super.setVisible( false );
				else super.setVisible(true);
			}
			if( name.equals(Resources.getString("S.IDS_CANCEL")) )
			{
				super.setVisible( false );
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Runs after either button, and also after an exception caught above.
		RDMControlEditor.drawingPane.noop();
	}

	/**
	* デジタルレイアウトの表示
	*/
	private void showDigitalLayout()
	{
		// Shows only the on/off radios in the settings frame. The buttons move up to y 138, the
		// frame height shrinks to 43, and the window becomes 310 by 205.
		onRadio.setVisible(true);
		offRadio.setVisible(true);
		valueField.setVisible(false);
		valueLabel.setVisible(false);
		minField.setVisible(false);
		minLabel.setVisible(false);

		maxField.setVisible(false);								//最大値フィールド非表示
		maxLabel.setVisible(false);

		scaleCombo.setVisible(false);
		scaleLabel.setVisible(false);

		unitsCombo.setVisible(false);
		// The units combo is made non-editable while hidden. showAnalogLayout also leaves it
		// non-editable, and setVisible sets its editability on the next open.
		unitsCombo.setEditable(false);
		unitsLabel.setVisible(false);

		Resources.scaleBounds( 50, 138, 70, 20 );
		okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleBounds( 175, 138, 70, 20 );
		cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleBounds( 10, 85, 275, 43 );
		settingsPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleBounds( 2, 2, 296, baseHeight - 37 );
		contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleSize( 310, baseHeight );
		setSize( RDMControlEditor.iconSize, RDMControlEditor.gridX );
	}

	/**
	* アナログレイアウトの表示
	*/
	private void showAnalogLayout()
	{
		// Shows the value, min, max, scale and units rows. The buttons sit at y 240, the frame is
		// 145 high, the content is 270 high and the window is 310 by 307.
		onRadio.setVisible(false);
		offRadio.setVisible(false);

		valueField.setVisible(true);
		valueLabel.setVisible(true);

		minField.setVisible(true);
		minLabel.setVisible(true);

		maxField.setVisible(true);
		maxLabel.setVisible(true);

		scaleLabel.setVisible(true);

		minField.setEditable( true );
		maxField.setEditable( true );

		// The scale enable rule follows the block's saved units, not the units currently selected.
		// The units listener applies the same rule to the new selection when it changes.
		if ( RDMControlEditor.drawingPane != null
		&& Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)) )
		{
			unitsCombo.setEditable( false );
			scaleCombo.setEnabled(true);
			if(block.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || block.getUnit().equals(Resources.getString("S.IDS_MINSEC")))
			{
				scaleCombo.setEnabled(false);
			}
			else
			{
				scaleCombo.setEnabled(true);
			}
		}
		else
		{
			unitsCombo.setEditable( false );
			scaleCombo.setEnabled(false);
		}

		scaleCombo.setVisible(true);

		unitsCombo.setVisible(true);
		unitsLabel.setVisible(true);


		Resources.scaleBounds( 50, 240, 70, 20 );
		okButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleBounds( 175, 240, 70, 20 );
		cancelButton.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleBounds( 10, 85, 275, 145 );
		settingsPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleBounds( 2, 2, 296, baseHeight + 65 );
		contentPanel.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX );
		Resources.scaleSize( 310, baseHeight + 102 );
		setSize(  RDMControlEditor.iconSize, RDMControlEditor.gridX );
	}

	/**
	* アイテムの状態が変化した時に呼び出されるメソッドです.
	* @param e 発生したイベントオブジェクト
	*/
	public final void itemStateChanged(ItemEvent e)
	{
		// getStateChange is not checked, so a selection change may run this handler for both the
		// deselect and the select event. Each run reads the new selection and does the same work.
		Object obj = e.getSource();
		//アナログ⇔デジタルの変更時
		if( obj == typeCombo )
		{
			// Values matching neither type string leave the current layout as it is.
			String str = (String)typeCombo.getSelectedItem();
			//デジタル
			if( str.equals(Resources.getString("S.IDS_DIGITAL")) )
			{
				showDigitalLayout();
			}
			//アナログ
			else if( str.equals(Resources.getString("S.IDS_ANALOG")) )
			{
				showAnalogLayout();
			}
		}
		//単位の変更時
		else if( obj == unitsCombo )
		{
			lastUnits = (String)unitsCombo.getSelectedItem();
			String min;
			String max;
			String scale;
			// A unit different from the block's saved one loads that unit's default min, max and
			// step. Switching back to the saved unit restores the block's own values, so a round
			// trip such as A to B to A does not lose the original range.
			if( lastUnits.compareTo(block.getUnit()) != 0 )
			{
				min = Resources.getDefaultMin( lastUnits );
				max = Resources.getDefaultMax( lastUnits );
				scale = Resources.getDefaultStep( lastUnits );
			}
			else
			{
				min = block.minValue;
				max = block.maxValue;
				scale = block.stepValue;
			}
			// These writes replace whatever the user had typed in min and max, so changing units
			// discards earlier range edits.
			minField.setText( min );
			maxField.setText( max );
			scaleCombo.setSelectedItem( scale );

			if( RDMControlEditor.drawingPane != null
			&& Resources.isEditableBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)) )
			{
				// The scale rule here uses the newly selected units. This is the same time-unit
				// rule that the constructor and setVisible apply to the block's saved units.
				if ( lastUnits.equals(Resources.getString("S.IDS_HRSMIN")) || lastUnits.equals(Resources.getString("S.IDS_MINSEC")))
				{
					scaleCombo.setEnabled(false);
				}
				else
				{
					scaleCombo.setEnabled(true);
				}
			}
			else
			{
				scaleCombo.setEnabled(false);
			}
			String code = block.getStepCode();
			block.setStepCode( code );
		}
	}

	/**
	* キーボード入力イベントを処理します
	* @param ke 発生したKeyEventオブジェクト
	*/
	public final void keyTyped(KeyEvent ke) {}

	/**
	* キーが押し下げられた時に呼び出されます.
	* @param ke 発生したKeyEventオブジェクト
	*/
	public final void keyPressed(KeyEvent ke)
	{
		int keyID = ke.getKeyCode();
		if( keyID == KeyEvent.VK_ENTER )
		{
			// Enter in any of the four text fields that register this listener applies or rejects
			// the settings exactly like the OK button, keeping the dialog open with its input when
			// a check fails.
			if( applyName() ) super.setVisible( false );
			else super.setVisible(true);
		}
	}

	/**
	* キーが放された時に呼び出されます
	* @param ke 発生したKeyEventオブジェクト
	*/
	public final void keyReleased(KeyEvent ke) {}
}
