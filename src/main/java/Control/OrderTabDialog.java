/*
 * Non-modal dialog showing up to five tabs, each added only when a given display block list of the
 * current document has entries. Each tab holds an OrderListPanel that receives all five lists and
 * differs from the others only in the currentType label set before refreshList. The constructor
 * loads scale factors into RDMControlEditor's static fields, sizes and places the window, then
 * builds the tabs. Closing the dialog only hides it.
 */
package Control;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *
 * Dialog with one tab per non-empty block list of the current document, each showing
 * the order of its items.
 * 
 */
public final class OrderTabDialog extends JDialog 
{
	/**
	 * Containers for the five possible tabs; all five are created and coloured even when their tab
	 * is not added.
	 */
	private JPanel inputPanel;
	private JPanel outputPanel;
	private JPanel parameterPanel;
	private JPanel statePanel;
	private JPanel commandPanel;

	private JTabbedPane tabbedPane = new JTabbedPane();

	public OrderTabDialog(JFrame f) 
	{
		// super(f) makes a non-modal dialog owned by the frame.
		super(f);

	    // 560 and 433 go to setScaleFactors with two integers parsed from the OrderTab resource
	    // strings; scaleSize below rescales the same 560 by 433.
	    RDMControlEditor.iconSize  = 560;
		RDMControlEditor.gridX     = 433;
		
		RDMControlEditor.menuIndex = new Integer(Resources.getString("OrderTab.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("OrderTab.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);

	    setResizable(false);

 	    Resources.scaleSize(560,433);
		this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
		setTitle(Resources.getString("OrderTab.ItemOrder"));
		f.getLocationOnScreen();

		// Places the left edge one third of the way across the frame and the top 100 pixels above
		// the frame's vertical midpoint.
		setLocation(f.getLocationOnScreen().x + f.getSize().width / 3, f.getLocationOnScreen().y + f.getSize().height / 2 - 100);

		initTabs();
	}

	private void initTabs()
	{

		OrderListPanel oLP ;

		inputPanel      = new JPanel();
		outputPanel     = new JPanel();
		parameterPanel  = new JPanel();
		statePanel      = new JPanel();
		commandPanel    = new JPanel();

			// add input tab set up with parameters
		if (RDMControlEditor.getCurrentDocument().inputDisplayBlocks.size() > 0)
		{ 
			// If every list is empty the dialog has no tabs; tabs that are added keep the order
			// Input, Output, Parameter, State, Command.
			oLP = new OrderListPanel(RDMControlEditor.getCurrentDocument().inputDisplayBlocks,RDMControlEditor.getCurrentDocument().outputDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().stateDisplayBlocks,RDMControlEditor.getCurrentDocument().commandDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().paramDisplayBlocks);
			oLP.currentType = Resources.getString("OrderListPanel.Input");
			oLP.refreshList();

			inputPanel.add(oLP);
			tabbedPane.addTab(Resources.getString("OrderListPanel.Input"), inputPanel);
		}

			// add output tab set up with parameters
		if (RDMControlEditor.getCurrentDocument().outputDisplayBlocks.size() > 0)
		{ 
			oLP = new OrderListPanel(RDMControlEditor.getCurrentDocument().inputDisplayBlocks,RDMControlEditor.getCurrentDocument().outputDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().stateDisplayBlocks,RDMControlEditor.getCurrentDocument().commandDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().paramDisplayBlocks);
			oLP.currentType = Resources.getString("OrderListPanel.Output");
			oLP.refreshList();

			outputPanel.add(oLP);
			tabbedPane.addTab(Resources.getString("OrderListPanel.Output"), outputPanel);
		}
		
		    // add parameter tab set up with parameters
		if (RDMControlEditor.getCurrentDocument().commandDisplayBlocks.size() > 0)
		{ 
			// The Parameter-labelled tab is added when commandDisplayBlocks has entries, and the
			// Command-labelled tab below when paramDisplayBlocks does.
			oLP = new OrderListPanel(RDMControlEditor.getCurrentDocument().inputDisplayBlocks,RDMControlEditor.getCurrentDocument().outputDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().stateDisplayBlocks,RDMControlEditor.getCurrentDocument().commandDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().paramDisplayBlocks);
			oLP.currentType = Resources.getString("OrderListPanel.Parameter");
			oLP.refreshList();

			parameterPanel.add(oLP);
			tabbedPane.addTab(Resources.getString("OrderListPanel.Parameter"), parameterPanel);
		}

			// add state tab set up with parameters
		if (RDMControlEditor.getCurrentDocument().stateDisplayBlocks.size() > 0)
		{ 
			for (int i = 0; i < RDMControlEditor.getCurrentDocument().stateDisplayBlocks.size(); i++)
			{
				RDMControlEditor.getCurrentDocument().stateDisplayBlocks.get(i);
			}
			oLP = new OrderListPanel(RDMControlEditor.getCurrentDocument().inputDisplayBlocks,RDMControlEditor.getCurrentDocument().outputDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().stateDisplayBlocks,RDMControlEditor.getCurrentDocument().commandDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().paramDisplayBlocks);
			oLP.currentType = Resources.getString("OrderListPanel.State");
			oLP.refreshList();

			statePanel.add(oLP);
			tabbedPane.addTab(Resources.getString("OrderListPanel.State"),statePanel);
		}
		if ( RDMControlEditor.getCurrentDocument().paramDisplayBlocks.size() > 0 )
		{ 
			oLP = new OrderListPanel(RDMControlEditor.getCurrentDocument().inputDisplayBlocks,RDMControlEditor.getCurrentDocument().outputDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().stateDisplayBlocks,RDMControlEditor.getCurrentDocument().commandDisplayBlocks,
			                         RDMControlEditor.getCurrentDocument().paramDisplayBlocks);
			oLP.currentType =  Resources.getString("OrderListPanel.Command");
			oLP.refreshList();

			commandPanel.add(oLP);
			tabbedPane.addTab(Resources.getString("OrderListPanel.Command"), commandPanel);
		}

		Resources.scaleBounds(3,  23, 380, 340);
		// Every tab panel gets the background decoded from the S.backgroundColor resource string,
		// whether or not its tab was added.
		inputPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		Resources.scaleBounds(3, 23, 360, 340);
		outputPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		Resources.scaleBounds(3, 23, 360, 340);
		parameterPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		Resources.scaleBounds(3, 23, 360, 340);
		statePanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		Resources.scaleBounds(3, 23, 360, 340);
		commandPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		
		tabbedPane.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

		// showIcons is switched off before the custom UI is installed on the tabbed pane.
		CustomTabbedPaneUI tabUi = new CustomTabbedPaneUI();

		tabUi.showIcons = false;

		tabbedPane.setUI(tabUi);

		tabbedPane.setVisible(true);
		add(tabbedPane);

		// The listener only hides the dialog on close, so the same instance and its tabs can be
		// shown again.
		addWindowListener(new OrderTabWindowListener(this));
	}

}
