/*
 * Edits the simulated time, date and daylight-saving flag of a date-time block in a small dialog.
 * The constructor lays out six numeric text fields, On/Off radio buttons and OK/Cancel buttons,
 * placing each one by a Resources scaling call followed by a setBounds that reads static
 * RDMControlEditor fields. setVisible copies the block's current values into the controls. OK, or
 * Enter in any text field, runs applyName, which parses the fields and writes them back to the
 * block. The dialog closes only when that write succeeds; otherwise it stays open with the user's
 * text unchanged.
 */
package Control.blocks.datetime;

import Control.Block;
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

@SuppressWarnings("serial")
public final class DateTimeBlockSimDialog extends BlockNameDialog implements KeyListener {

	private JButton okButton;
	private JButton cancelButton;
	private JRadioButton onButton;
	private JRadioButton offButton;

	private LimitedTextField hoursField;
	private LimitedTextField minutesField;
	private LimitedTextField secondsField;
	private LimitedTextField dayField;
	private LimitedTextField monthField;
	private LimitedTextField yearField;

	private JLabel timeLabel;
	private JLabel firstSeparatorLabel;
	private JLabel secondSeparatorLabel;
	private JLabel dayLabel;
	private JLabel monthLabel;
	private JLabel yearLabel;
	private JLabel dstLabel;
	/**
	 * Unscaled dialog height in design units; the content panel is 37 units shorter (207 - 37 =
	 * 170).
	 */
	private int dialogHeight=207;

	public DateTimeBlockSimDialog(JFrame frame,Block block)
	{
		super(frame,block);
	    // These static fields hold the unscaled dialog width 214, the height 207 and the width and
	    // height read from resources before they go to setScaleFactors; new Integer throws
	    // NumberFormatException if either resource text is not an integer.
	    RDMControlEditor.iconSize=214;
	    RDMControlEditor.gridX = dialogHeight;
	    RDMControlEditor.menuIndex = new Integer(Resources.getString("DateTimeBlockSimDialog.widthEng"));
	    RDMControlEditor.menuCount = new Integer(Resources.getString("DateTimeBlockSimDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
    	// Clears whatever contentPanel already holds so that only the controls built below are
    	// shown.
    	contentPanel.removeAll();
    	// Every placement uses this pattern: scaleBounds takes design coordinates, then the next
    	// setBounds reads tabWidth, tabHeight, iconSize and gridX, so no call that changes those
    	// fields may come between the two. Here the panel is 200 by 170 at 2,2.
    	Resources.scaleBounds(2,2,200,dialogHeight-37);
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		// Same pattern for the window size, with only iconSize and gridX read back afterwards.
		Resources.scaleSize(214, dialogHeight);
		setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		{

			// setVisible sets the title again from the block each time it runs.
			setTitle(this.block.name + " " + Resources.getString("common.SimValue"));

			// TIME PANEL
			{
				// Time row at design y 10: hours at x 70, minutes at 100 and seconds at 130, each
				// 20 wide, with the colon labels at 92 and 122 filling the gaps.
				hoursField = new LimitedTextField("00",2);
				hoursField.addKeyListener(this);
				Resources.scaleBounds(70, 10, 20, 20);
				hoursField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				hoursField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				hoursField.setBorder(BorderFactory.createMatteBorder(
						1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
				contentPanel.add(hoursField);

				minutesField = new LimitedTextField("00",2);
				minutesField.addKeyListener(this);
				Resources.scaleBounds(100, 10, 20, 20);
				minutesField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				minutesField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				minutesField.setBorder(BorderFactory.createMatteBorder(
						1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
				contentPanel.add(minutesField);

				secondsField = new LimitedTextField("00",2);
				secondsField.addKeyListener(this);
				Resources.scaleBounds(130, 10, 20, 20);
				secondsField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				secondsField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				secondsField.setBorder(BorderFactory.createMatteBorder(
						1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
				contentPanel.add(secondsField);

				timeLabel = new JLabel(Resources.getString("common.Time"));
				timeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				timeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				Resources.scaleBounds(20, 10, 50, 20);
				timeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				contentPanel.add(timeLabel);

				firstSeparatorLabel = new JLabel(":");
				firstSeparatorLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				firstSeparatorLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				Resources.scaleBounds(92, 10, 10, 20);
				firstSeparatorLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				contentPanel.add(firstSeparatorLabel);

				secondSeparatorLabel = new JLabel(":");
				secondSeparatorLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				secondSeparatorLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				Resources.scaleBounds(122, 10, 10, 20);
				secondSeparatorLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				contentPanel.add(secondSeparatorLabel);
			}

			// DATE PANEL
			{
				// Date rows stack at y 35, 60 and 85 in the same x 70 column as hours; year is 40
				// wide to fit four digits. These starting texts are replaced whenever setVisible
				// loads the block.
				dayField = new LimitedTextField("01",2);
				dayField.addKeyListener(this);
				Resources.scaleBounds(70, 35, 20, 20);
				dayField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				dayField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				dayField.setBorder(BorderFactory.createMatteBorder(
						1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
				contentPanel.add(dayField);

				monthField = new LimitedTextField("01",2);
				monthField.addKeyListener(this);
				Resources.scaleBounds(70, 60, 20, 20);
				monthField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				monthField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				monthField.setBorder(BorderFactory.createMatteBorder(
						1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
				contentPanel.add(monthField);

				yearField = new LimitedTextField("2011",4);
				yearField.addKeyListener(this);
				Resources.scaleBounds(70, 85, 40, 20);
				yearField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				yearField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				yearField.setBorder(BorderFactory.createMatteBorder(
						1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
				contentPanel.add(yearField);

				dayLabel = new JLabel(Resources.getString("common.Day"));
				dayLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				dayLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				Resources.scaleBounds(20, 35, 50, 20);
				dayLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				contentPanel.add(dayLabel);

				monthLabel = new JLabel(Resources.getString("common.Month"));
				monthLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				monthLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				Resources.scaleBounds(20, 60, 50, 20);
				monthLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				contentPanel.add(monthLabel);

				yearLabel = new JLabel(Resources.getString("common.Year"));
				yearLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				yearLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				Resources.scaleBounds(20, 85, 50, 20);
				yearLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				contentPanel.add(yearLabel);
			}

			// DST BUTTONS
			{
				// DST row at y 110, between the date rows and the buttons.
				dstLabel = new JLabel(Resources.getString("common.DST"));
				dstLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				dstLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				Resources.scaleBounds(20, 110, 40, 20);
				dstLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				contentPanel.add(dstLabel);

				onButton = new JRadioButton(Resources.getString("common.On"), false);
				Resources.scaleBounds(66, 110, 50, 20);
				onButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				onButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
				onButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				onButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				contentPanel.add(onButton);

				// Off starts selected, but setVisible resets both buttons from the block's flag.
				offButton = new JRadioButton(Resources.getString("common.Off"), true);
				Resources.scaleBounds(115, 110, 50, 20);
				offButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
				offButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
				offButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
				offButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
				contentPanel.add(offButton);

				// The group makes the two choices exclusive, so applyName only needs to read
				// onButton.
				ButtonGroup group = new ButtonGroup();
				group.add(onButton);
				group.add(offButton);
			}

			// OK AND CANCEL BUTTONS
			{
				// A JButton's action command defaults to its text, which is why actionPerformed
				// compares commands with these same resource strings.
				okButton = new JButton(Resources.getString("S.IDS_OK"));
				okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				okButton.addActionListener(this);
				Resources.scaleBounds(20, 140, 70, 20);
				okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

				cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
				cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
				cancelButton.addActionListener(this);
				Resources.scaleBounds(110, 140, 70, 20);
				cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

				// Both buttons sit on the last row at y 140, at x 20 and x 110.
				contentPanel.add(okButton);
				contentPanel.add(cancelButton);
			}
		}

	}

	@Override
	public final void setVisible(boolean b)
	{
		// A failed cast or any other exception here skips the refresh, but the dialog is still
		// shown or hidden below.
		try {
			DateTimeBlock dateBlock = (DateTimeBlock)block;
			setTitle(dateBlock.name + " " + Resources.getString("common.SimValue"));
			int hours = dateBlock.hours;
			int minutes = dateBlock.minutes;
			int seconds = dateBlock.seconds;
			int day = dateBlock.day;
			int month = dateBlock.month;
			int year = dateBlock.year;
			// Time parts are zero-padded to two digits (7 becomes "07"), while day, month and year
			// are shown as plain numbers (5 becomes "5").
			hoursField.setText(String.format("%02d", hours));
			minutesField.setText(String.format("%02d", minutes));
			secondsField.setText(String.format("%02d", seconds));
			dayField.setText("" + day);
			monthField.setText("" + month);
			yearField.setText("" + year);
			boolean daylightSaving = dateBlock.daylightSaving;
			// Both buttons are set explicitly, so the controls match the block even if they held
			// other values before.
			if (daylightSaving) {
				onButton.setSelected(true);
				offButton.setSelected(false);
			}
			else {
				onButton.setSelected(false);
				offButton.setSelected(true);
			}
		}
		catch(Exception e) {
		}
		// Only this override reloads the fields. actionPerformed and keyPressed call
		// super.setVisible directly, so keeping the dialog open after a failed apply leaves the
		// user's text in place.
		super.setVisible(b);
	}

	/**
	 * Copies the fields into the block in order: hours, minutes, seconds, day, month, year. It
	 * stops at the first value that does not parse and returns false. The block is changed only
	 * when all six values parse, so a bad month leaves the block as it was.
	 */
	private boolean applyName()
	{
		DateTimeBlock dateBlock = (DateTimeBlock)block;
		int newHours, newMinutes, newSeconds, newDay, newMonth, newYear;
    	String hours = hoursField.getText();
    	try {
    		// parseInt accepts an optional sign and digits only, so an empty field or one with
    		// spaces fails here. There is no range check, so hours "25" or month "13" are stored
    		// as they are.
    		newHours = Integer.parseInt(hours);
    	}
    	catch (Exception e) {
    		// Each failure shows a message whose title and text name the field, then returns false
    		// so the caller keeps the dialog open.
    		MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(),
    				Resources.getString("common.HoursformatTitle"), true);
    		dialog.addMessage(Resources.getString("common.HoursformatMsg"));
   			dialog.setVisible(true);
   			return false;
    	}
    	String minutes = minutesField.getText();
    	try {
    		newMinutes = Integer.parseInt(minutes);
    	}
    	catch (Exception e) {
    		MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(),
    				Resources.getString("common.MinsformatTitle"), true);
    		dialog.addMessage(Resources.getString("common.MinsformatMsg"));
   			dialog.setVisible(true);
   			return false;
    	}
    	String seconds = secondsField.getText();
    	try {
    		newSeconds = Integer.parseInt(seconds);
    	}
    	catch (Exception e) {
    		MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(),
    				Resources.getString("common.SecsformatTitle"), true);
    		dialog.addMessage(Resources.getString("common.SecsformatMsg"));
   			dialog.setVisible(true);
   			return false;
    	}
    	String day = dayField.getText();
    	try {
    		newDay = Integer.parseInt(day);
    	}
    	catch (Exception e) {
    		MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(),
    				Resources.getString("common.DayformatTitle"), true);
    		dialog.addMessage(Resources.getString("common.DayformatMsg"));
   			dialog.setVisible(true);
   			return false;
    	}
    	String month = monthField.getText();
    	try {
    		newMonth = Integer.parseInt(month);
    	}
    	catch (Exception e) {
    		MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(),
    				Resources.getString("common.MonthformatTitle"), true);
    		dialog.addMessage(Resources.getString("common.MonthformatMsg"));
   			dialog.setVisible(true);
   			return false;
    	}
    	String year = yearField.getText();
    	try {
    		newYear = Integer.parseInt(year);
    	}
    	catch (Exception e) {
    		MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(),
    				Resources.getString("common.YearformatTitle"), true);
    		dialog.addMessage(Resources.getString("common.YearformatMsg"));
   			dialog.setVisible(true);
   			return false;
    	}
    	// Reached only after all six parses succeed, so the block gets either every new value or
    	// none.
    	dateBlock.hours = newHours;
    	dateBlock.minutes = newMinutes;
    	dateBlock.seconds = newSeconds;
    	dateBlock.day = newDay;
    	dateBlock.month = newMonth;
    	dateBlock.year = newYear;
    	// Thanks to the button group, onButton alone decides the flag.
    	if (onButton.isSelected()) {
    		dateBlock.daylightSaving=true;
    	}
    	else {
    		dateBlock.daylightSaving=false;
    	}
		return true;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Any command other than the two button texts falls through both checks and only reaches
		// the final noop call.
		String command = e.getActionCommand();
		if(command.equals(Resources.getString("S.IDS_OK"))) {
	    	// Closes only on a successful apply; on failure the dialog stays up for correction.
	    	if (applyName()) {
	    		super.setVisible(false);
	    	}
			else {
				super.setVisible(true);
			}
			// noop runs here after the OK handling and again at the end of the method, so an OK
			// press calls it twice.
			RDMControlEditor.drawingPane.noop();
		}
		if(command.equals(Resources.getString("S.IDS_CANCEL"))) {
			// Cancel hides the dialog without touching the block; the next setVisible reloads the
			// block's values over any edits.
			super.setVisible(false);
		}
		RDMControlEditor.drawingPane.noop();
	}


	@Override
	public final void keyPressed(KeyEvent ke)
	{
		// Only Enter is handled. The listener is attached to the six text fields alone, so Enter
		// pressed while a radio button or a button has focus never reaches this method.
		int code = ke.getKeyCode();
		if(code == KeyEvent.VK_ENTER) {
			// Follows the same path as OK: apply, close only on success, then call noop.
			if (applyName()) {
	    		super.setVisible(false);
	    	}
			else {
				super.setVisible(true);
			}
			RDMControlEditor.drawingPane.noop();
		}
	}
}
