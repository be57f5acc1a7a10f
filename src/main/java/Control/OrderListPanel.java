/*
 * Lets the user put the blocks of one type (input, output, parameter, state or command) into order
 * by moving their names up and down a list. The constructor sorts the five given vectors with
 * ValueComparator. refreshList takes the vector that matches currentType, sorts it with
 * AmountComparator, places blocks that already have an index before those that do not, and loads
 * their names into a new list model. After each button press, every shown block's index is
 * rewritten to its row. listModel and currentItems are created only by refreshList, so currentType
 * must be set and refreshList called before any button is pressed.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

public class OrderListPanel extends JPanel implements ActionListener, MouseListener
{
	/**
	 * Each vector holds Block objects of one type. They are sorted in place, so the caller's
	 * vectors change order as well.
	 */
	private Vector inputs,outputs,states,parameters,commands;
	private JList itemList;
	/**
	 * Rebuilt on every orderByPosition call and handed out as currentItems.
	 */
	private Vector orderedItems;
	/**
	 * Blocks of currentType in display order; findItem and the index rewrite search only this
	 * vector.
	 */
	private Vector currentItems;
	private JButton upButton,downButton;
	private JPanel contentPanel=new JPanel();
	
	
	/**
	 * Must equal one of the OrderListPanel.Input, Output, Parameter, State or Command resource
	 * strings; any other value leaves the list empty.
	 */
	String currentType;
	private DefaultListModel listModel;
	
	OrderListPanel(Vector inputlist,Vector outputlist,Vector statelist,Vector parameterlist,Vector commandList)
	{
		
		contentPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		
		//sort the lists
		this.inputs=sortItems(inputlist);
		this.outputs=sortItems(outputlist);
		this.states=sortItems(statelist);
		this.parameters=sortItems(parameterlist);
		this.commands=sortItems(commandList);
		
		this.itemList = new JList();
		
		
		itemList.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
		itemList.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
		
		
		JScrollPane listScroller = new JScrollPane(itemList);
        listScroller.setPreferredSize(new Dimension(490, 333));
        
        LineBorder lb1=new LineBorder(Color.decode(Resources.getString("S.backgroundColor")),0);
       
	            
		URL imageURL1 = getClass().getResource(Resources.getString("OrderListPanel.icons_dn")); 
		ImageIcon imDown=new ImageIcon(imageURL1);
		downButton=new JButton(Resources.getString("OrderListPanel.dnText"),imDown);
		downButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		downButton.setForeground(Color.decode(Resources.getString("S.backgroundColor")));
		downButton.setFont(Resources.getFont(Resources.getString("S.p0Font")));
		downButton.setBorder(lb1);
		downButton.setToolTipText(Resources.getString("OrderListPanel.movedownText"));
		downButton.addActionListener(this);

		URL imageURL = getClass().getResource(Resources.getString("OrderListPanel.icons_up")); 
		ImageIcon imUp=new ImageIcon(imageURL);
		upButton=new JButton(Resources.getString("OrderListPanel.upText"),imUp);
		upButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		upButton.setForeground(Color.decode(Resources.getString("S.backgroundColor")));
		upButton.setFont(Resources.getFont(Resources.getString("S.p0Font")));
		upButton.setBorder(lb1);
		upButton.setToolTipText(Resources.getString("OrderListPanel.moveupText"));
		upButton.addActionListener(this);
		JLabel test=new JLabel("-");
		test.setPreferredSize(new Dimension(20,20));
		test.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
		test.setForeground(Color.decode(Resources.getString("S.backgroundColor")));
		
		
		GridBagLayout contentPaneLayout = new GridBagLayout();
		GridBagConstraints contentPaneConstraints = new GridBagConstraints();
		contentPanel.setLayout(contentPaneLayout);
		
		Resources.scaleBounds(10,10,290,300);
		Resources.scaleBounds(310,10,20,20);
		Resources.scaleBounds(310,280,20,20);
		JButton close=new JButton(Resources.getString("buttonTabComponent.Close"));
		close.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		close.addActionListener(this);
		
		//Add Components		
		contentPanel.add(test);	
		contentPanel.add(listScroller);
		contentPanel.add(downButton);
		contentPanel.add(upButton);
		contentPanel.add(close);
		
		//Add panel to main panel
		this.add(contentPanel);
		
		
		//Define Grid Components
        contentPaneConstraints.gridheight = 4;
        contentPaneConstraints.gridx = 0;
        contentPaneConstraints.gridy = 0;
        contentPaneConstraints.anchor = GridBagConstraints.WEST;
        contentPaneLayout.setConstraints(listScroller, contentPaneConstraints);
        
        //Scroll
        contentPaneConstraints.gridheight = 4;
        // setConstraints stores a copy, so one constraints object can be reused for every
        // component; this second call for listScroller takes the place of the column-0 entry.
        contentPaneConstraints.gridx = 1;
        contentPaneConstraints.gridy = 0;
        contentPaneConstraints.anchor = GridBagConstraints.WEST;
        contentPaneLayout.setConstraints(listScroller, contentPaneConstraints); 	
       
        //up down buttons
        contentPaneConstraints.gridheight = 1;
        // The up button sits in row 0 and the down button in row 3 of the list's four rows, so
        // they flank the list at its top and bottom.
        contentPaneConstraints.gridx = 2;
        contentPaneConstraints.gridy = 0;
        contentPaneConstraints.anchor = GridBagConstraints.EAST;
        contentPaneLayout.setConstraints(upButton, contentPaneConstraints);
        contentPaneConstraints.gridheight = 1;
        contentPaneConstraints.gridx = 2;
        contentPaneConstraints.gridy = 3;
        contentPaneConstraints.anchor = GridBagConstraints.SOUTHEAST;
        contentPaneLayout.setConstraints(downButton, contentPaneConstraints);
        
      //close button
        contentPaneConstraints.gridheight = 4;
        // The close button goes in row 4, below the list.
        contentPaneConstraints.gridx = 1;
        contentPaneConstraints.gridy = 4;
        contentPaneConstraints.anchor = GridBagConstraints.CENTER;
        contentPaneLayout.setConstraints(close, contentPaneConstraints);
        
        
        this.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	}
	
	/**
	 * Sorts the vector in place and returns that same vector.
	 */
	private Vector sortItems(Vector list)
	{
		Collections.sort(list,new ValueComparator(this));
		return list;
	}
	
	/**
	 * Buttons are told apart only by their text, compared with the resource strings, so the labels
	 * must stay distinct. The index rewrite at the end runs after every press, including close.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		JButton b=(JButton)ae.getSource();
		
		//Check if button was close.
		if(b.getText().toString().equals(Resources.getString("buttonTabComponent.Close")))
		{	
			RDMControlEditor.getCurrentDocument().simulationWindow.dispose();
		}
		
		//Check if the up button was clicked.
		if(b.getText().toString().equals(Resources.getString("OrderListPanel.upText")))
		{
			int pos=0;
			String old;
			// Moving up needs a selection below the first row. For example, with row 3 selected
			// its name is removed and reinserted at row 2, and row 2 becomes selected.
			if((itemList.getSelectedIndex()>0)&&(itemList.getSelectedIndex()<listModel.getSize()))
			{
				if(itemList.getSelectedIndex()>=0) 
				{
					 old=itemList.getSelectedValue().toString();
					 pos=itemList.getSelectedIndex()-1;
					 listModel.remove(itemList.getSelectedIndex());
					 Block b1=findItem(old);
					 // findItem returns null for a name that is not in currentItems, so the list
					 // and currentItems must hold the same names.
					 listModel.add(pos,b1.name);
					
				}
				itemList.setSelectedIndex(pos);
			}			
		}
		
		//Check if the down button was clicked
		if(b.getText().toString().equals(Resources.getString("OrderListPanel.dnText")))
		{
			int pos=0;
			String old;
			// Moving down needs a selection above the last row. With four rows and row 1 selected,
			// removal leaves three rows and the name is reinserted at row 2. With nothing selected
			// the move is skipped, but pos stays 0, so row 0 becomes selected.
			if(itemList.getSelectedIndex()<listModel.getSize()-1)
			{
				if(itemList.getSelectedIndex()>=0) 
				{
					 old=itemList.getSelectedValue().toString();
					 pos=itemList.getSelectedIndex()+1;
					 listModel.remove(itemList.getSelectedIndex());
					 Block b1=findItem(old);
					 listModel.add(pos,b1.name);
					
				}
				
			itemList.setSelectedIndex(pos);
		}
		}
		
		//update each item's index to its position in the list
		for(int i=0;i<listModel.getSize();i++)
		{
			
			String tmp=(String)listModel.getElementAt(i);
			for(int j=0;j<currentItems.size();j++)
			{
				Block b2=(Block)currentItems.get(j);
				if(tmp.equals(b2.name))
				{
					b2.index=i;
				}
			}
		}
		this.repaint();
	}
	
	
	
	
	/**
	 * Mouse events are ignored; these methods only satisfy MouseListener.
	 */
	public void mousePressed(MouseEvent me)
	{
		
	}

	public void mouseClicked(MouseEvent me) {}
	public void mouseReleased(MouseEvent me) {}
	public void mouseEntered(MouseEvent me) {}	
	public void mouseExited(MouseEvent me) {}
	
	/**
	 * Builds a fresh model on each call. A type that matches no resource string leaves
	 * currentItems empty and the list blank.
	 */
	public final void refreshList()
	{
		this.listModel = new DefaultListModel();
		listModel.removeAllElements();
		String type=currentType;
		currentItems=new Vector();
		if(type.equals(Resources.getString("OrderListPanel.Input")))
		{
			currentItems=orderByPosition(this.inputs);
		}
		if(type.equals(Resources.getString("OrderListPanel.Output")))
		{
			currentItems=orderByPosition(this.outputs);
		}
		if(type.equals(Resources.getString("OrderListPanel.Parameter")))
		{
			currentItems=orderByPosition(this.parameters);
		}
		if(type.equals(Resources.getString("OrderListPanel.State")))
		{
			currentItems=orderByPosition(this.states);
		}
		if(type.equals(Resources.getString("OrderListPanel.Command")))
		{
			currentItems=orderByPosition(this.commands);
		}
		for(int i=0;i<currentItems.size();i++)
		{
			Block b=(Block)currentItems.get(i);
			listModel.addElement(b.name);
		}
		
		itemList.setModel(this.listModel);
		itemList.setSelectedIndex(0);
	}
	
	/**
	 * Linear search by name that returns the first match, or null if there is none.
	 */
	private Block findItem(String name)
	{
		for(int i=0;i<currentItems.size();i++)
		{
			Block b=(Block)currentItems.get(i);
			if(name.equals(b.name))
			{
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Sorts in place with AmountComparator, then takes two passes that keep this order: first the
	 * blocks whose index is not -1, then those whose index is -1. For example, sorted [A(-1),
	 * B(2), C(0)] becomes [B, C, A].
	 */
	private Vector orderByPosition(Vector items)
	{
		orderedItems=new Vector();
		Collections.sort(items,new AmountComparator(this));
		
		//items that already have an index come first
		for(int i=0;i<items.size();i++)
		{
			Block bt=(Block)items.get(i);
			if(bt.index!=-1)
			{
				orderedItems.add(items.get(i));
			}
		}
		
		for(int i=0;i<items.size();i++)
		{
			Block bt=(Block)items.get(i);
			if(bt.index==-1)
			{
				orderedItems.add(items.get(i));
			}

		}
					
		return orderedItems;
	}
	

}
