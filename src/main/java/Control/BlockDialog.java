/*
 * Modal dialog that asks for a page name, proposing a numbered default for a new page or
 * prefilling the selected tab's title for a rename. The constructor sizes and places every control
 * from RDMControlEditor static fields that it reads back right after each Resources scaling call.
 * On OK during a rename, actionPerformed checks for a clashing tab title. If there is none, it
 * pushes the new name into the tab, its DrawingPane, matching blocks and wires, and renumbers
 * every page; any other command clears confirmed.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 *
 * Dialog box that allows user to give a name for a new page or to rename the selected page.
 * 
 */
public final class BlockDialog extends JDialog implements ActionListener {

	private JTabbedPane tabs;

	protected LimitedTextField nameField;
	/**
	 * Base height before scaling; it is also passed as gridX to setScaleFactors and sets the panel
	 * height, 107 - 37 = 70.
	 */
	private int dialogHeight = 107;
	private GradientPanel panel;
	private boolean newPage = true;
	/**
	 * Only a command other than OK sets this to false; callers can read it once the modal dialog
	 * is hidden.
	 */
	boolean confirmed = true;
	/**
	 * This constructor is used for a new tab or renaming a tab.
	 * @param f The application frame.
	 * @param t The tab set which is to be modified.
	 * @param n Whether this is a new page (true) or renaming an existing page (false).
	 */
	public BlockDialog(JFrame f, JTabbedPane t, boolean n) {
		super(f, true);

		// 310 and dialogHeight go to setScaleFactors beside two integers parsed from the
		// BlockDialog.widthEng and BlockDialog.heightEng resource strings.
		RDMControlEditor.iconSize  = 310;
		RDMControlEditor.gridX     = dialogHeight;

		RDMControlEditor.menuIndex = new Integer(Resources.getString("BlockDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("BlockDialog.heightEng"));

		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);

		panel = new GradientPanel();
		tabs = t;
		newPage = n;
		setVisible(false);
		setLayout(null);
		setContentPane(new JDesktopPane());
		panel.setLayout(null);
		setResizable(false);
//Panel with gradient background
		panel.setLayout(null);
		panel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		panel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		// Each Resources scale call is followed by a setBounds or setSize that reads tabWidth,
		// tabHeight, iconSize and gridX, so the pair must stay together and in this order.
		Resources.scaleBounds(2, 2, 310, dialogHeight - 37);
		panel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize + 45, RDMControlEditor.gridX);
		
		Resources.scaleSize(340, dialogHeight);
		this.setSize(RDMControlEditor.iconSize + 30, RDMControlEditor.gridX);
		this.add(panel);

		JLabel nameLabel;

		if (n)
		{
			setTitle(Resources.getString("pagetab.NewPage"));
			nameLabel = new JLabel(Resources.getString("common.nameLabel"));
			// selectedIndex is incremented before the default name is built, so if it was 2 the
			// field starts as the newtab.pagename text followed by 3; the counter changes even if
			// the dialog is then cancelled.
			RDMControlEditor.getCurrentDocument().selectedIndex = new Integer(RDMControlEditor.getCurrentDocument().selectedIndex.intValue() + 1);
			nameField = new LimitedTextField(Resources.getString("newtab.pagename") + RDMControlEditor.getCurrentDocument().selectedIndex.intValue(),32);
			
		}
		else
		{
			setTitle(Resources.getString("pagetab.RenamePage"));
			nameLabel = new JLabel(Resources.getString("common.renameLabel"));
			// The rename case prefills the title of the selected tab, so a tab must be selected
			// when this constructor runs.
			nameField = new LimitedTextField(t.getTitleAt(t.getSelectedIndex()),32);
		}

		nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20,10,70,20);
		nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		panel.add(nameLabel);
		Resources.scaleBounds(80, 10, 215, 20);
		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		nameField.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		panel.add(nameField);

		JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
		Resources.scaleBounds(50, 40, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		okButton.addActionListener(this);
		panel.add(okButton);

		JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(255, 40, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		panel.add(cancelButton);

		// Places the dialog 100 pixels left of and 100 pixels above the frame's midpoint.
		setLocation(f.getLocationOnScreen().x + f.getSize().width / 2 - 100, f.getLocationOnScreen().y + f.getSize().height / 2 - 100);

		addWindowListener(new HideOnCloseListener2(this));
	}

	public final void actionPerformed(ActionEvent e)
	{
		String s = e.getActionCommand();

		// The buttons are told apart by their action command, which is their resource-string text.
		if ( s.equals(Resources.getString("S.IDS_OK")))
		{
			
			String tabName;
			if (!newPage)
			{
				tabName = nameField.getText();
				boolean duplicateName = false;
				boolean foundTabName = false;
				// The scan includes the selected tab itself, so confirming an unchanged name also
				// reports a duplicate.
				for (int i =0; i< tabs.getTabCount(); i++)
				{
					if (tabs.getTitleAt(i).equals(tabName))
					{
						foundTabName = true;
						duplicateName = true;
						break;
					}
				}
				if (foundTabName && duplicateName)
				{
					MessageDialog3 errorMessage = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("drawingPane.msgTitle"),true);
					errorMessage.addMessage(Resources.getString("newtab.msg_tabnamealready"));
					// After the message the rename is not applied, but the dialog still closes
					// below.
					errorMessage.setVisible(true);
				}
				else
				{
					// get old name
					String oldName = new String((String)tabs.getTitleAt(tabs.getSelectedIndex()));
					// The old title is copied on the line above before this overwrite because
					// blocks and wires are matched against it later. The index from tabs is then
					// used on getCurrentBlockTabs(), so both must list pages in the same order.
					tabs.setTitleAt(tabs.getSelectedIndex(),tabName);
					// change name of current renamed page in Swing Panel
					ScrollDemoPanel blO = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getComponentAt(tabs.getSelectedIndex());
					ScrollDemoPanel blOO = blO;
					DrawingPane blP = blO.table;
					String xxx = (String)tabName;
					DrawingPane yyy = blP;
					yyy.filePath = xxx;
					// get tabName displaying blocks
					Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
					// Blocks come from the document's filePath. Those on the renamed page get the
					// new pageName and their DrawingPane's filePath set to it, and the rest have
					// their pane's filePath set from their own pageName.
					for (int j = 0; j < blocks.size(); j++)
					{
						Block b = (Block)blocks.get(j);
						Block bX = b;
						Block bY = b;
						if (b.pageName.equals(oldName))
						{
							DrawingPane bufamp;
							String io = (String)tabName;
							bufamp = (DrawingPane)(b.imageObserver);
							bufamp.filePath = io;
							b.pageName      = io;
							b.imageObserver = bufamp;
						}
						else
						{
							bX = b;
							DrawingPane bufamp = ((DrawingPane)(b.imageObserver));
							bY = b;
							bufamp.filePath = b.pageName;
							String ur = b.pageName;
							b.pageName = ur;
							b.imageObserver = bufamp;
						}
						RDMControlEditor.getCurrentBlockTabs().validate();
						RDMControlEditor.getCurrentBlockTabs().repaint();
					}
					
					// Every page's DrawingPane then gets its tab position as pageIndex and its tab
					// title as filePath; for example, the third tab gets pageIndex 2.
					for (int k = 0; k < RDMControlEditor.getCurrentBlockTabs().getTabCount(); k ++)
					{
						ScrollDemoPanel blNewTabName = (ScrollDemoPanel)RDMControlEditor.getCurrentBlockTabs().getComponentAt(k);
						ScrollDemoPanel blNNT = blNewTabName;
						blNewTabName = blNNT;
						DrawingPane updatePage = blNewTabName.table;
						DrawingPane xD = updatePage;
						xD.pageIndex = k;
						blNewTabName = blNNT;
						updatePage = blNewTabName.table;
						String newTabName = (String)RDMControlEditor.getCurrentBlockTabs().getTitleAt(k);
						xD = updatePage;
						xD.filePath = newTabName;
					}
					// get tabName displaying wires
					Vector wires = RDMControlEditor.getCurrentDocument().findWiresByFile(RDMControlEditor.getCurrentDocument().filePath);
					// Wires whose portName equals the old page title take the new title; other
					// wires keep their portName.
					for (int j = 0; j < wires.size(); j++)
					{
						Wire w = (Wire)wires.get(j);
						Wire wn = w;
						if (w.portName.equals(oldName))
						{
							String ep = (String)tabName;
							wn.portName = ep;
						}
						else
						{
							String wX = w.portName;
							wn.portName = wX;
						}
						RDMControlEditor.getCurrentBlockTabs().validate();
						RDMControlEditor.getCurrentBlockTabs().repaint();
					}
				}
			}
			else
			{
               nameField.getText();
			}
		}
		else
		{
			confirmed = false;
		}
		DrawingPane.noop();
		// Hiding the modal dialog returns control to the code that showed it, which can then read
		// confirmed and nameField.
		this.setVisible(false);
	}

	public final void setVisible(boolean b)
	{
		super.setVisible(b);
	}
}
