/*
 * Builds a small simulation-control window: a rounded panel holding a grid of end, pause and step
 * buttons, each wired to a ToolAction, followed by a loop count label. Sizes and bounds go through
 * Resources scaling calls and are then read back from RDMControlEditor's static fields. Closing
 * the window is handled by the DialogWindowCloser registered in the constructor.
 */
package Control;

import Control.actions.ToolAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class LoopCountDialog extends JDialog implements ActionListener
{
	/**
	 * Field initializers run before this body, so simulationPanel, contentPanel, controlPanel and
	 * the 206 by 135 size already exist here.
	 */
	public LoopCountDialog()
	{
		String temp1 = null;
		HashMap<JButton,String> imageControlList = new HashMap<JButton,String>();

		loopCountLabel = null;

		java.util.List myCheckArray = new ArrayList();

		temp1 = Resources.getString("MyHitCountBlock.online_icon");
		URL myIconURL = getClass().getResource(temp1);
		ImageIcon newIcon = new ImageIcon(myIconURL);
		setIconImage(newIcon.getImage());

		// Null layout: children are positioned only by their explicit setBounds calls.
		contentPanel.setLayout(null);

		this.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
		// The scaled 206 by 135 size is then taken from RDMControlEditor.iconSize and gridX rather
		// than from the fields directly.
		Resources.scaleSize(blockWidth, blockHeight);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

		// Panel bounds start at 2,2 and are 14 and 37 pixels smaller than the dialog, 192 by 98
		// before scaling.
		Resources.scaleBounds(2,2,blockWidth-14,blockHeight-37);
		simulationPanel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize, RDMControlEditor.gridX);

		loopCountLabel = new JLabel(Resources.getString("RunSimulation.Loop_count"),SwingConstants.CENTER);
		loopCountLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
		loopCountLabel.setPreferredSize(new Dimension(120,20));

		simulationPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		simulationPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

		// Buttons are added before the label, so the button grid precedes the label in the panel's
		// child order.
		addControlButtons();
		simulationPanel.add(loopCountLabel);

		this.addWindowListener(new DialogWindowCloser(this));
		contentPanel.add(simulationPanel);
		contentPanel.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
		this.add(contentPanel);
	}

	public RoundedPanel simulationPanel = new RoundedPanel(); //Panel to add end, pause and step controls
	private JPanel contentPanel = new JPanel();
	public JPanel controlPanel = new JPanel();
	public JLabel loopCountLabel;

	/**
	 * Dialog height and width
	 */
	private int blockHeight = 135;
	private int blockWidth = 206;

    public final void actionPerformed(ActionEvent e)
    {
        // Hides, then disposes, releasing the window's native resources.
        setVisible(false);
        dispose();
    }

    /**
     * Creates one ToolButton per entry of the parallel icon and label arrays, in end, pause, step
     * order, and puts them in a three-row grid.
     */
    private void addControlButtons()
    {
        ToolButton b;
        int s;
        String temp, temp1;

        String [] buns = {Resources.getString("BlockCommon.sim_end_fileicon"),
        Resources.getString("BlockCommon.sim_pause_fileicon"),
        Resources.getString("BlockCommon.sim_step_fileicon")};

        String[] labels = {
        Resources.getString("BlockCommon.sim_end_label"),
        Resources.getString("BlockCommon.sim_pause_label"),
        Resources.getString("BlockCommon.sim_step_label")
        };
        controlPanel.setPreferredSize(new Dimension(185, 60));
        controlPanel.setLayout(new GridLayout(3,0));

        for (s=0; s<buns.length; s++)
        {
            temp = buns[s];
            temp1 = labels[s];
            URL url = getClass().getResource(temp);
     		ImageIcon ic = new ImageIcon(url);
     		b = new ToolButton(ic,"   "+temp1," ");
     		b.setFont(Resources.getFont(Resources.getString("S.ArialFontLAYOUTLEFTTORIGHT12")));
     		if (temp!=null)
     		{
     		    b.setHorizontalTextPosition(AbstractButton.RIGHT);
     		}
     		b.addActionListener(new ToolAction(null));

            // Step starts disabled; matching is by trimmed, case-insensitive label text, so it
            // relies on the localized labels being distinct.
            if (labels[s].trim().equalsIgnoreCase(Resources.getString("BlockCommon.sim_step_label").trim()))
            {
                b.setEnabled(false);
            }
            controlPanel.add(b);
        }
        simulationPanel.add(controlPanel);
    }
}
