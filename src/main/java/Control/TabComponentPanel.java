package Control;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
* This class represents a tab panel containing a tab title and a close button that removes the tab from the tabbed pane when pressed.
*
*/
public final class TabComponentPanel extends JPanel {
	// Icon and tooltip of the current tool; set by TabIconSyncListener.
	public JLabel iconLabel = new JLabel();
	/**
	* TabComponentPanel constructor
	* 
	* @param at 	the current JTabbedPane
	*/
	public TabComponentPanel(final JTabbedPane at) {
		// Zero gaps keep the title and close button flush, so the empty borders set below are the
		// only spacing.
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// The label reads its title from this pane on every paint, so a null pane is rejected
		// here.
		if(at == null) throw new NullPointerException(Resources.getString("buttonTabComponent.TabbedPane_exception"));
		// Not opaque, so the tab's own background shows behind the title and button.
		setOpaque(false); 

		add(iconLabel);

		//make JLabel read titles from JTabbedPane
		JLabel label = new TabTitleLabel(this, at);
		label.setFont(Resources.getFont(Resources.getString("S.SansSerifFontBOLD10")));
		label.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
		add(label);
		//add more space between the label and the button
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		TabCloseButton tabCloseButton = new TabCloseButton(this);
		add(tabCloseButton);

		setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	}

	//shared listener that paints the close button border on rollover
	static final MouseListener rolloverListener = new RolloverBorderListener();
 
}
