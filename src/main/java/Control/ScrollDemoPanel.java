/*
 * Assembles a scroll pane around a DrawingPane with ruler headers along the top and left, a unit
 * toggle button in the upper-left corner and plain panels in the lower-left and upper-right
 * corners. The two headers, the drawing pane and the toggle button are reachable fields because
 * UnitToggleListener receives this panel. When the button changes state, the listener switches all
 * three between centimeter and inch mode and relabels the button.
 */
package Control;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;

public final class ScrollDemoPanel extends javax.swing.JPanel
{
	public JScrollPane scrollPane;
	public RulerComponent columnHeader;
	public RulerComponent rowHeader;
	public DrawingPane table;
	// Holds the icon label that TabIconSyncListener keeps in step with the tool button.
	public TabComponentPanel tabHeader = new TabComponentPanel(RDMControlEditor.mainTabs);
	/**
	 * Package-private so UnitToggleListener can switch its text between the centimeter and inch
	 * labels.
	 */
	JToggleButton toggleButton;
	public ScrollDemoPanel ()
	{
		table = new DrawingPane(1, true);
		columnHeader = new RulerComponent(0, true, this);
		// The editor's frame (the page's frame in applet mode) must already exist. The headers take
		// the frame's width and height once, at construction.
		columnHeader.setHorizontalLength(RDMControlEditor.getParentFrame().getWidth());

		columnHeader.getAccessibleContext().setAccessibleName(Resources.getString("accessibleScrollDemo.Column_Header"));
		columnHeader.getAccessibleContext().setAccessibleDescription(Resources.getString("accessibleScrollDemo.Column_HeaderTitle"));

		rowHeader = new RulerComponent(1, true, this);
		rowHeader.setVerticalLength(RDMControlEditor.getParentFrame().getHeight());

		rowHeader.getAccessibleContext().setAccessibleName(Resources.getString("accessibleScrollDemo.Row_Header"));
		rowHeader.getAccessibleContext().setAccessibleDescription(Resources.getString("accessibleScrollDemo.Row_HeaderTitle"));

		JPanel buttonCorner = new JPanel();
		buttonCorner.setBackground(Color.decode(Resources.getString("S.buttonCornerbackground")));
		buttonCorner.setBorder(BorderFactory.createLineBorder(Color.decode(Resources.getString("S.buttonCornerBorderColor"))));
        
		// Created selected with the centimeter label, which matches the listener's SELECTED
		// branch. The listener is attached afterward, so no item event fires for this initial
		// state.
		toggleButton = new JToggleButton(Resources.getString("accessibleScrollDemo.cm"), true);
		toggleButton.setFont(Resources.getFont(Resources.getString("S.SansSerifFontPLAIN11")));
		toggleButton.setMargin(new Insets(2, 2, 2, 2));
		toggleButton.addItemListener(new UnitToggleListener(this));

		toggleButton.setToolTipText(Resources.getString("accessibleScrollDemo.Toggles_Label"));

		buttonCorner.add(toggleButton);
		buttonCorner.getAccessibleContext().setAccessibleName(Resources.getString("accessibleScrollDemo.ULeft_CornerLabel"));
		String strcornerDescription = Resources.getString("accessibleScrollDemo.desc");
		CornerPanel lowerLeftCorner = new CornerPanel();
		lowerLeftCorner.getAccessibleContext().setAccessibleName(Resources.getString("accessibleScrollDemo.LLeft_CornerLabel"));
		lowerLeftCorner.getAccessibleContext().setAccessibleDescription(strcornerDescription);

		CornerPanel upperRightCorner = new CornerPanel();
		upperRightCorner.getAccessibleContext().setAccessibleName(Resources.getString("accessibleScrollDemo.URight_Corner"));
		upperRightCorner.getAccessibleContext().setAccessibleDescription(strcornerDescription);

		scrollPane = new JScrollPane(table);
		// With both scrollbars always present alongside both headers, the lower-left and
		// upper-right corners set below always have room to show their panels.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setViewportBorder(BorderFactory.createLineBorder(Resources.getColor(Resources.getString("S.Colorblack"))));
        
		scrollPane.setColumnHeaderView(columnHeader);
		scrollPane.setRowHeaderView(rowHeader);

		scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, buttonCorner);
		scrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, lowerLeftCorner);
		scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, upperRightCorner);

		// Each arrow click scrolls 25 pixels in either direction.
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(25);

		// With the scroll pane as the only child, the X-axis BoxLayout stretches it across the
		// panel's space.
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));

		add(scrollPane);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	}
}
