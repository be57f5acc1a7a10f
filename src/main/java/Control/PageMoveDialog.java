/*
 * Lets the user pick a page from the tab titles and, on OK, moves the selected tab in front of
 * that page; Cancel only hides the modal dialog. After the move it walks RDMControlEditor's block
 * tabs and rewrites page indexes and file paths on the current document's blocks, their drawing
 * panes and each tab's table, plus the order of matching wires. This makes those stored positions
 * follow the new tab order. Layout uses a Resources scale call followed by a setBounds reading
 * RDMControlEditor's static fields.
 */
package Control;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Dialog that moves the selected page tab in front of another page.
 */
public final class PageMoveDialog extends JDialog implements ActionListener
{

	private LimitedTextField nameField;
	private JTabbedPane tabbedPane;

	private int dialogHeight=132;
	
	private RoundedPanel contentPanel;
	private JComboBox pageSelector;

	public PageMoveDialog(JFrame parent, JTabbedPane tabbedPane)
	{
		super(parent,true);

		// Base size 310 by 132. Widths come from the BlockDialog resource and the height from this
		// dialog's entry; these shared factors last until the next dialog resets them.
		RDMControlEditor.iconSize=310;
		RDMControlEditor.gridX=dialogHeight;

		RDMControlEditor.menuIndex =new Integer(Resources.getString("BlockDialog.widthEng"));
		RDMControlEditor.menuCount =new Integer(Resources.getString("PageMoveDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);


		contentPanel=new RoundedPanel();

		this.tabbedPane = tabbedPane;
		
		setVisible(false);
		setLayout(null);
		setContentPane(new JDesktopPane());
		contentPanel.setLayout(null);
		setResizable(false);
		setTitle(Resources.getString("pagetab.movepagetitle"));
		contentPanel.setLayout(null);
		contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

		Resources.scaleBounds(2,2,315-5,dialogHeight-37);

		// The panel is made 45 px and the dialog 30 px wider than the scaled width.
		contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize+45, RDMControlEditor.gridX);

		Resources.scaleSize(345-5,dialogHeight);
		setSize(RDMControlEditor.iconSize+30, RDMControlEditor.gridX);

		this.add(contentPanel);

		// Current name text and field
		JLabel textLabel = new JLabel(Resources.getString("common.renameLabel"));
		textLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));

		textLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		Resources.scaleBounds(20,10,70,20);

		textLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		nameField = new LimitedTextField("rename", 32);
		Resources.scaleBounds(80, 10, 215, 20);

		nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

		nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.decode(Resources.getString("S.TextBoxBorderColor"))));

		// OK button
		JButton ok = new JButton(Resources.getString("S.IDS_OK"));

		Resources.scaleBounds(50, 60, 70, 20);

		ok.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		ok.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		ok.addActionListener(this);
		// Cancel button
		JButton cancel = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(255, 60, 70, 20);

		cancel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		cancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		cancel.addActionListener(this);

		contentPanel.add(ok);
		contentPanel.add(cancel);

		// Corner 100 px left of and above the parent's centre. The parent must be showing on
		// screen.
		setLocation(parent.getLocationOnScreen().x + parent.getSize().width / 2 - 100,
						parent.getLocationOnScreen().y + parent.getSize().height / 2 - 100);

		addWindowListener(new PageMoveDialogWindowListener(this));

		Resources.scaleBounds(90, 10, 195, 20);
		
		pageSelector = new JComboBox();

				// The titles are copied once, so combo indexes match tab positions only as they
				// stood when the dialog was built.
				String[] paths = new String[tabbedPane.getTabCount()];
				for (int i = 0; i < tabbedPane.getTabCount(); i++) 
				{
					paths[i] = tabbedPane.getTitleAt(i);
				}

				pageSelector = new JComboBox(paths);
		Resources.scaleBounds(70,10,100,20);
		pageSelector.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize+100, RDMControlEditor.gridX);
		pageSelector.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		JLabel pageselectLabel = new JLabel(Resources.getString("pagetab.BeforeToPage"));
		Resources.scaleBounds(20,10,70,20); 	
		pageselectLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
		pageselectLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont"))); 
		pageselectLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		contentPanel.add(pageSelector);
		contentPanel.add(pageselectLabel);
		
	}

	public final void actionPerformed(ActionEvent ev)
	{
		String cmd = ev.getActionCommand();

		// A button's action command defaults to its text, so only OK gets past this check.
		if (cmd.equals(Resources.getString("S.IDS_OK")))
		{
			String name = (String)pageSelector.getSelectedItem();

			// A null selection, as with an empty tab list, skips the move. Otherwise a tab must be
			// selected, since an index of -1 makes getComponentAt throw.
			if (name != null)
			{
				// Move the selected tab in front of the chosen page
				Component component = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
				int currentindex = tabbedPane.getSelectedIndex();
				int gsFileToInsertBeforeIndex = pageSelector.getSelectedIndex();
				String title = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
				// insertTab with a component already in the pane removes its old tab first and
				// lowers a later target by one. Example: tabs A,B,C,D with A selected and C chosen
				// (index 2): removing A leaves B,C,D, the target becomes 1, giving B,A,C,D.
				tabbedPane.insertTab(title,null,component,null,gsFileToInsertBeforeIndex);
				tabbedPane.validate();
				tabbedPane.repaint();
				
				// For each block-tab position i, blocks whose pageName equals that tab's title
				// take i as pageIndex on both block and pane. Other blocks keep their index, and
				// every pane's filePath is set to its block's pageName. Each imageObserver must be
				// a DrawingPane or the cast throws.
				for(int i=0; i< RDMControlEditor.getCurrentBlockTabs().getTabCount(); i++)
				{
				Vector bs =  RDMControlEditor.getCurrentDocument().findBlocksByFile(
					(RDMControlEditor.getCurrentDocument()).filePath);
				for(int k=0 ; k<bs.size(); k++)
				{
				Block bb=(Block)bs.get(k);
				if(bb.pageName.equals(RDMControlEditor.getCurrentBlockTabs().getTitleAt(i)))
					{
					DrawingPane pane = (DrawingPane)bb.imageObserver;
					pane.filePath = bb.pageName;
					bb.pageIndex =i;
					pane.pageIndex = i;
					bb.imageObserver = pane;
			 		}
				else
					{
					DrawingPane pane = (DrawingPane)bb.imageObserver;
					pane.filePath = bb.pageName;
					bb.pageIndex = bb.pageIndex;
					pane.pageIndex = bb.pageIndex;
					bb.imageObserver = pane;
			    			}
				RDMControlEditor.getCurrentBlockTabs().validate();
				RDMControlEditor.getCurrentBlockTabs().repaint();
				}
				// Runs inside the i loop, so every tab's table is renumbered on each pass. Each
				// tab component must be a ScrollDemoPanel.
				for(int w=0; w< RDMControlEditor.getCurrentBlockTabs().getTabCount(); w++)
				{
					ScrollDemoPanel bt = (ScrollDemoPanel)RDMControlEditor.getCurrentBlockTabs().getComponentAt(w);
					bt.table.pageIndex=w;
					bt.table.filePath=RDMControlEditor.getCurrentBlockTabs().getTitleAt(w);
				} 
				
				// Wires whose portName equals the title at position i get order i; the rest keep
				// theirs.
				Vector ws =  RDMControlEditor.getCurrentDocument().findWiresByFile(
				(RDMControlEditor.getCurrentDocument()).filePath);
				for(int q=0; q<ws.size(); q++)
				{
				Wire ww=(Wire)ws.get(q);
				if(ww.portName.equals(RDMControlEditor.getCurrentBlockTabs().getTitleAt(i)))
				{
				ww.order = i;	
			    }
				else
				{
				ww.order =ww.order;	
					}
				RDMControlEditor.getCurrentBlockTabs().validate();
				RDMControlEditor.getCurrentBlockTabs().repaint();		
					}
				}
			}
		}
		// Reached after OK and after Cancel, so any button press ends by hiding the dialog.
		DrawingPane.noop();
		setVisible(false);
	} 

	public final void setVisible(boolean visible)
	{
		if (visible){super.setVisible(true);}
		else {super.setVisible(false);}
	}

}
