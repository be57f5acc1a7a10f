package Control;

import Control.actions.ToolAction;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

/**
* This is the tab button with a close icon used to close a JTabbedPane
*
*/
final class TabCloseButton extends JButton implements ActionListener {
   /**
   * TabCloseButton constructor
   * @param tc	the component to which this button belongs
   */
   public TabCloseButton(TabComponentPanel tc) {
      tabComponent = tc;
      // Fixed 17x17 size. With the 6-pixel inset in paintComponent, the cross runs from 6 to 10 on
      // each axis.
      int size = 17;
      setPreferredSize(new Dimension(size, size));
      setToolTipText(Resources.getString("buttonTabComponent.Close"));
      //Make the button look the same for all Laf's
      setUI(new BasicButtonUI());
      //Make button transparent
      setContentAreaFilled(false);
      //No need to be focusable
      setFocusable(false);
      setBorder(BorderFactory.createEtchedBorder());
      // Starts hidden. The shared rollover listener shows the border only while the pointer is
      // over the button.
      setBorderPainted(false);
      //Border is painted only while the mouse is over the button
      addMouseListener(TabComponentPanel.rolloverListener);
      setRolloverEnabled(true);
      // The button listens to itself, so a click runs actionPerformed below.
      addActionListener(this);
   }

   /** 
   * actionPerformed method for this button
   * @param e 	the action event
   */
   @Override
   public final void actionPerformed(ActionEvent e) {
	  //to make sure the drawing pane is initialized
	  if(RDMControlEditor.drawingPane == null) return;

	  PageModel currentDoc = RDMControlEditor.getCurrentDocument();

	  // don't remove page if in "Simulation"
      if(currentDoc.runMode.equals(Resources.getString("S.ID_SIM_MODE")) ) return;

      // don't remove page while the simulation dialog is open
	  if( ToolAction.simDialog!= null ) return;

      // This is -1 when the panel is not in mainTabs. setSelectedIndex(-1) then clears the
      // selection and nothing is removed.
      int i = RDMControlEditor.mainTabs.indexOfTabComponent(tabComponent);

      // set as current selected page
      RDMControlEditor.mainTabs.setSelectedIndex(i);
      // The selection must change first, so the current document is the tab being closed. The save
      // and block removal below act on that document.
      RDMControlEditor.updateCurrentDocument();

      if (i != -1) {
		 // Each main tab must hold a panel whose first child is a nested tabbed pane of
		 // ScrollDemoPanel pages. Any other layout fails these casts.
		 JPanel tempPanel = (JPanel) RDMControlEditor.mainTabs.getComponentAt(i);
		 JTabbedPane tabPane = (JTabbedPane) tempPanel.getComponent(0);

		 boolean fileSimulating = false;
		 // Every page is scanned, and a single changed page is enough to prompt.
		 for (int j = 0; j < tabPane.getTabCount(); j++) {
			ScrollDemoPanel scrollDemoPanel = (ScrollDemoPanel) tabPane.getComponentAt(j);
			if (scrollDemoPanel.table.isActive()==true)
			   fileSimulating = true;
		 }

		 if (fileSimulating == true) {
			MessageDialog4 msgDialog4 = new MessageDialog4(RDMControlEditor.getParentFrame(), Resources.getString("buttonTabComponent.saveTitle"), true, true);
			msgDialog4.addMessage(Resources.getString("buttonTabComponent.saveTitleMsg"));
			msgDialog4.setVisible(true);
			// Only yes saves and only cancel aborts. Any other result closes without saving.
			if (msgDialog4.result.equals(Resources.getString("S.IDS_YES"))){
			   // reference to the current document
			   RDMControlEditor.getCurrentDocument().save();
			} // cancel pressed, simulation still running
			else if(msgDialog4.result.equals(Resources.getString("S.IDS_CANCEL")))
			   return;
		 }

		 // reference to the current document
		 PageModel cDoc = RDMControlEditor.getCurrentDocument();
		 // Blocks belong to this page when their pageTitle equals the document's file path.
		 String pageToRemove = RDMControlEditor.getCurrentDocument().filePath;

		 // remove all blocks with the same page title location
		 for (int j = 0; j < cDoc.blocks.size(); j++) {
			Block bl = (Block)cDoc.blocks.get(j);
			if( pageToRemove.equals(bl.pageTitle) ) {
			   // remove block
			   cDoc.blocks.remove(j);
			   // the next block has moved into this index
			   j--;
			}
		 }

		 // remove tab
		 RDMControlEditor.mainTabs.remove(i);

		 // if only one component remains after closing the first tab, create a new blank document
		 if (RDMControlEditor.mainTabs.getComponentCount() == 1 && i==0) {
			// add blank document
			RDMControlEditor.addDocumentTab(Resources.getString("drawingPane.file_Untitled") + Resources.getString("drawingPane.tdb"));
			// set new file to Program Mode
			RDMControlEditor.getCurrentDocument().mode = Resources.getString("S.IDS_PROGRAM_MODE");
			// fresh PageOptions object
			RDMControlEditor.getCurrentDocument().passwordInfo = new PageOptions();
		 }

	  }
   }

   //we don't want to update UI for this button
   @Override
   public final void updateUI(){
   }

   @Override protected final void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Drawing on a copy keeps the translate, stroke and colour out of the caller's Graphics. The
      // copy is disposed at the end.
      Graphics2D g2 = (Graphics2D) g.create();
      //Shift the image for pressed buttons
      if (getModel().isPressed()) {
         g2.translate(1, 1);
      }
      g2.setStroke(new BasicStroke(2));
      g2.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
      // The rollover colour replaces black while the pointer is over the button.
      if (getModel().isRollover()) {
         g2.setColor(Resources.getColor(Resources.getString("S.Colorred")));
      }
      // Inset from every edge. On the 17-pixel button the two diagonals run between 6 and 17 - 6 -
      // 1 = 10.
      int delta = 6;
      g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
      g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
      g2.dispose();
   }
   private TabComponentPanel tabComponent;
}
