/*
 * Builds and runs an editor dialog for a TagBlock's name, direction (input or output), signal type
 * and simulation value. The constructor lays out the widgets once, and setVisible(true) copies the
 * block's current state into them. Item events from the signal combo switch between On/Off radios
 * for a digital signal and a numeric text field for any other signal. OK, or Enter in the value
 * field, runs applyChanges, which writes the widgets back to the block and closes the dialog only
 * when the value is accepted. Layout reads and writes static fields on RDMControlEditor, so that
 * state is shared with other code using the same fields.
 */
package Control;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

/**
 * Every method that touches the block casts the inherited block to TagBlock, so the dialog must
 * only be built for TagBlock instances; the widgets are fields because setVisible, the two view
 * switches and applyChanges all use them after construction.
 */
public final class TagBlockDialog extends BlockNameDialog implements
		ItemListener, KeyListener {

	// CHECKSTYLE:OFF
	private JRadioButton inputRadio;
	private JRadioButton outputRadio;
	private JLabel valueLabel;
	private TextLabelPanel simulationPanel;
	private JTextField valueField;
	private JRadioButton onRadio;
	private JRadioButton offRadio;
	private JComboBox signalCombo;
	/**
	 * Unscaled dialog height; the content panel height is derived from it as dialogHeight - 37,
	 * which is 208 for the default 245.
	 */
	private int dialogHeight = 245;

	// CHECKSTYLE:ON

	public TagBlockDialog(final JFrame parent, final Block mBlock) {
		super(parent, mBlock);
		// The base size 310 x 245 and the width and height read from the TagBlockDialog resource
		// keys go into shared statics and then into setScaleFactors; every scaleBounds and
		// scaleSize call below depends on those factors, so this must run first.
		RDMControlEditor.iconSize = 310;
		RDMControlEditor.gridX = dialogHeight;

		// new Integer throws NumberFormatException if the resource text is not an integer, which
		// aborts construction.
		RDMControlEditor.menuIndex = new Integer(Resources
				.getString("TagBlockDialog.widthEng"))
				.intValue();
		RDMControlEditor.menuCount = new Integer(Resources
				.getString("TagBlockDialog.heightEng"))
				.intValue();
		Resources.setScaleFactors(
				RDMControlEditor.iconSize,
				RDMControlEditor.menuIndex,
				RDMControlEditor.gridX,
				RDMControlEditor.menuCount);

		this.contentPanel.removeAll();

		// Each widget is placed the same way: scaleBounds takes the unscaled rectangle, and
		// setBounds then reads the four RDMControlEditor statics, so nothing that changes those
		// statics may run between the two calls.
		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// name field
		final JLabel nameLabel = new JLabel(Resources
				.getString("TagBlockDialog.Name"));
		nameLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		Resources.scaleBounds(20, 10, 50, 20);
		nameLabel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		nameLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));

		Resources.scaleBounds(70, 10, 215, 20);
		nameField
				.setBounds(
						RDMControlEditor.tabWidth,
						RDMControlEditor.tabHeight,
						RDMControlEditor.iconSize,
						RDMControlEditor.gridX);
		this.signalCombo = new JComboBox();

		this.signalCombo.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		this.signalCombo.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));

		Resources.scaleBounds(70, 35, 80, 20);
		this.signalCombo.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		// These three resource strings are the same ones that setVisible, itemStateChanged and
		// applyChanges compare against, so a stored signal type must equal one of them exactly to
		// be shown and handled correctly.
		this.signalCombo.addItem(Resources.getString("S.IDS_NEUTRAL"));
		this.signalCombo.addItem(Resources.getString("S.IDS_ANALOG"));
		this.signalCombo.addItem(Resources.getString("S.IDS_DIGITAL"));

		// Registering here means every later change of selection, including the one made in
		// setVisible, swaps the value view.
		this.signalCombo.addItemListener(this);

		final JLabel reservebitsLabel = new JLabel(Resources
				.getString("TagBlockDialog.Signal"));
		reservebitsLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		reservebitsLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(20, 35, 50, 20);
		reservebitsLabel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		// // input & output
		this.inputRadio = new JRadioButton(Resources
				.getString("TagBlockDialog.Input"), true);
		Resources.scaleBounds(66, 75, 70, 20);
		this.inputRadio.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.inputRadio.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		this.inputRadio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		this.outputRadio = new JRadioButton(Resources
				.getString("TagBlockDialog.Output"), true);
		Resources.scaleBounds(146, 75, 70, 20);
		this.outputRadio.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.outputRadio.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		this.outputRadio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));

		// The group makes input and output mutually exclusive; applyChanges relies on at most one
		// of them being selected.
		final ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(this.inputRadio);
		radioGroup.add(this.outputRadio);

		this.inputRadio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		this.outputRadio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));

		// // tag type
		final TextLabelPanel tag = new TextLabelPanel(Resources
				.getString("TagBlockDialog.Tag_Type"));
		// Framed panel drawn around the direction radios, whose row y 75 lies inside its span 60
		// to 103.
		Resources.scaleBounds(10, 60, 275, 43);
		tag.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		tag.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));

		// // value
		this.valueField = new JTextField();
		this.valueField.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		// Lets Enter in the value field apply the dialog through keyPressed.
		this.valueField.addKeyListener(this);
		// The value field and the On/Off radios share row y 132; the view switches keep only one
		// of the two sets visible.
		Resources.scaleBounds(70, 132, 81, 20);
		this.valueField.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		this.valueLabel = new JLabel(Resources
				.getString("TagBlockDialog.Value"));
		this.valueLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		this.valueLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		this.valueLabel.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));
		Resources.scaleBounds(20, 132, 50, 20);
		this.valueLabel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);

		// // on & off
		this.onRadio = new JRadioButton(Resources
				.getString("TagBlockDialog.On"), false);
		Resources.scaleBounds(66, 132, 50, 20);
		this.onRadio.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.onRadio.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		this.onRadio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		this.onRadio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));

		this.offRadio = new JRadioButton(Resources
				.getString("TagBlockDialog.Off"), true);
		Resources.scaleBounds(146, 132, 60, 20);
		this.offRadio.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.offRadio.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		this.offRadio.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		this.offRadio.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));

		// A separate group from the direction radios, so each pair is exclusive on its own.
		final ButtonGroup simRadioGroup = new ButtonGroup();
		simRadioGroup.add(this.onRadio);
		simRadioGroup.add(this.offRadio);

		// // simulation
		this.simulationPanel = new TextLabelPanel(Resources
				.getString("TagBlockDialog.Simulation_Settings"));
		// Framed panel spanning y 108 to 168, enclosing the simulation row at y 132.
		Resources.scaleBounds(10, 108, 275, 60);
		this.simulationPanel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		this.simulationPanel.setBackground(Color.decode(Resources
				.getString("S.backgroundColor")));

		// // ok
		final JButton oKButton = new JButton(Resources.getString("S.IDS_OK"));
		oKButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		Resources.scaleBounds(50, 178, 70, 20);
		oKButton.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		// A JButton's action command defaults to its text, which is what actionPerformed matches
		// against S.IDS_OK.
		oKButton.addActionListener(this);

		// // cancel
		final JButton cancelButton = new JButton(Resources
				.getString("S.IDS_CANCEL"));
		cancelButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		Resources.scaleBounds(175, 178, 70, 20);
		cancelButton.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		cancelButton.addActionListener(this);

		// Clears the panel again and resizes before adding, so it holds exactly the components
		// added below, including nameField from the superclass.
		this.contentPanel.removeAll();

		Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
		contentPanel.setBounds(
				RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleSize(310, dialogHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// With absolute positioning, components added earlier are painted above later ones, so the
		// labels, fields and radios go in before the framed panels that enclose them.
		this.contentPanel.add(nameField);
		this.contentPanel.add(nameLabel);

		this.contentPanel.add(signalCombo);
		this.contentPanel.add(reservebitsLabel);
		this.contentPanel.add(inputRadio);
		this.contentPanel.add(outputRadio);
		this.contentPanel.add(tag);
		this.contentPanel.add(valueLabel);
		this.contentPanel.add(valueField);
		this.contentPanel.add(onRadio);
		this.contentPanel.add(offRadio);
		this.contentPanel.add(simulationPanel);
		this.contentPanel.add(oKButton);
		this.contentPanel.add(cancelButton);
	}

	/**
	 * Switches to the digital view. It hides the numeric field, shows On/Off, and selects On for
	 * any nonzero simValue, so 0.5 or -1 select On and only 0 selects Off.
	 */
	private void applyName() {

		final TagBlock myBlock = (TagBlock) super.block;
		this.valueField.setVisible(false);
		this.valueLabel.setVisible(false);

		this.onRadio.setVisible(true);
		this.offRadio.setVisible(true);
		if (myBlock.simValue != 0) {
			this.onRadio.setSelected(true);
			this.offRadio.setSelected(false);
		} else {
			this.onRadio.setSelected(false);
			this.offRadio.setSelected(true);
		}
	}

	/**
	 * Switches to the numeric view and shows simValue through string concatenation of the double,
	 * so 3 appears as "3.0".
	 */
	private void updateAnalogView() {
		final TagBlock myBlock = (TagBlock) super.block;
		this.onRadio.setVisible(false);
		this.offRadio.setVisible(false);
		this.valueField.setVisible(true);
		this.valueLabel.setVisible(true);
		this.valueField.setText(myBlock.simValue + "");

	}

	// updates dialog
	@Override
	public void setVisible(final boolean enable) {

		// The block is reloaded only when showing; hiding passes straight to the superclass.
		if (enable) {
			final TagBlock myBlock = (TagBlock) super.block;

			final String direction = myBlock.resolveTagType();
			// Any tag type other than the input string, including an unknown one, selects Output.
			if (direction.equals(Resources.getString("S.IDS_INPUT"))) {
				this.inputRadio.setSelected(true);
			} else {
				this.outputRadio.setSelected(true);
			}

			final String signal = myBlock.resolveSignalType();
			// setSelectedItem fires item events only when the selection actually changes, so the
			// matching view is also set explicitly below.
			this.signalCombo.setSelectedItem(signal);
			if (signal.equals(Resources.getString("S.IDS_DIGITAL"))) {
				this.applyName();
			} else {
				this.updateAnalogView();
			}
			// Name is copied last, after the view has been chosen.
			final String name = super.block.name;
			super.nameField.setText(name);
		}

		super.setVisible(enable);
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {

		String item;
		final ItemSelectable selectable = e.getItemSelectable();

		// Only events from signalCombo are acted on. A combo fires a deselect and a select event
		// for one change, and reading getSelectedItem instead of the event's item makes both
		// events produce the same view.
		if (selectable instanceof JComboBox) {

			if (e.getSource() == this.signalCombo) {
				item = (String) this.signalCombo.getSelectedItem();
				// The selection is null when the combo has no selected entry; the view is then
				// left as it is.
				if (item == null) {
					return;
				}
				if (item.equals(Resources.getString("S.IDS_DIGITAL"))) {
					this.applyName();
				} else {
					this.updateAnalogView();
				}

			}
			return;
		}
		return;
	}

	/**
	 * Writes the widgets back in order: name, direction, signal type, then simulation value.
	 * Returns false only when a non-digital value fails to parse. By then name, tag type and
	 * possibly the signal type are already written, while simValue is unchanged and updateLayout
	 * is skipped.
	 */
	private boolean applyChanges() {
		String name;

		final TagBlock myBlock = (TagBlock) super.block;
		name = super.nameField.getText();
		// setName is called only when the text differs from the current name.
		if (name != null) {
			if (!name.equals(myBlock.name)) {
				myBlock.setName(name);
			}
		}

		if (this.inputRadio.isSelected()) {
			myBlock.setTagType(Resources.getString("S.IDS_INPUT"));
		} else if (this.outputRadio.isSelected()) {
			myBlock.setTagType(Resources.getString("S.IDS_OUTPUT"));
		}

		final String item = (String) this.signalCombo.getSelectedItem();
		if (item != null) {
			// the signal type only changes while the block is unconnected
			boolean changed = false;
			// Outputs hold InputSymbol objects with a list of connections, and inputs hold
			// OutputSymbol objects with a single connection; the flag ends true if any of them is
			// connected, and the stored signal type is then kept.
			final Vector outputs = myBlock.outputs;
			for (int i = 0; i < outputs.size(); i++) {
				final InputSymbol out = (InputSymbol) outputs.elementAt(i);
				if (out.connections.size() > 0) {
					changed = true;
				}
			}
			// inputs
			final Vector inputs = myBlock.inputs;
			for (int i = 0; i < inputs.size(); i++) {
				final OutputSymbol in = (OutputSymbol) inputs.elementAt(i);
				if (in.connection != null) {
					changed = true;
				}
			}
			if (!changed) {
				myBlock.signalType = item;
			}

			// The value is interpreted by the combo selection, even when the block's signal type
			// was kept because of connections.
			if (item.equals(Resources.getString("S.IDS_DIGITAL"))) {
				if (this.onRadio.isSelected()) {
					myBlock.simValue = 1;
				} else {
					myBlock.simValue = 0;
				}
			} else {
				final String val = this.valueField.getText();
				try {
					// "12.5" gives 12.5; leading or trailing spaces are accepted, while "" or
					// "abc" throw NumberFormatException and lead to the message dialog.
					final double value = new Double(val).doubleValue();
					myBlock.simValue = value;
				} catch (final Exception e) {
					final MessageDialog3 dialog = new MessageDialog3(
							RDMControlEditor.getParentFrame(),
							Resources.getString("common.Number_formaterror"),
							true);
					dialog.addMessage(Resources.getString("common.Please_enter"));
					dialog.setVisible(true);
					return false;
				}
			}
		}

		// Runs only after every value has been accepted.
		myBlock.updateLayout();

		return true;
	}

	public void actionPerformed(final ActionEvent e) {
		String com;

		com = e.getActionCommand();
		// Ok
		if (com.equals(Resources.getString("S.IDS_OK"))) {
			// super.setVisible skips this class's override, so a failed apply leaves the user's
			// text in place instead of reloading it from the block.
			if (this.applyChanges()) {
				super.setVisible(false);
			} else {
				super.setVisible(true);
			}
		}
		// Cancel
		if (com.equals(Resources.getString("S.IDS_CANCEL"))) {
			super.setVisible(false);
		}
		DrawingPane.noop();
	}

	/**
	 * Required by KeyListener; only key presses are handled.
	 */
	public void keyTyped(final KeyEvent e) {
		;
	}

	public void keyPressed(final KeyEvent e) {
		int keyCode;
		keyCode = e.getKeyCode();
		// Only Enter acts, and only the value field registers this listener, so Enter there
		// behaves like OK.
		if (keyCode != KeyEvent.VK_ENTER) {
			return;
		}

		if (this.applyChanges()) {
			super.setVisible(false);
		} else {
			super.setVisible(true);
		}
	}

	public void keyReleased(final KeyEvent e) {
		;
	}

}
