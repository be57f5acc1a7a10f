/*
 * Handles the selection dialog's Save button. It collects the selected entries from selectedMap
 * and a flat list of every block in the hit-count menu, or in the category menu when the hit-count
 * menu has no submenus. Menu blocks are written as "text@icon@count@key", with count "0" when the
 * category menu supplies them. Both lists go as arrays, with a file name from Resources, to a new
 * BlockFileReader, but only when some block is selected.
 */
package Control;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

//-----------------------------------------------------------------------------------
//  Class SaveBlocksListener
//
final class SaveBlocksListener implements ActionListener {
	private BlockSelectionDialog block;

    SaveBlocksListener(BlockSelectionDialog block) {
        this.block = block;
    }

    public final void actionPerformed(ActionEvent e) {
       
       Set s2 = block.selectedMap.entrySet();
        Iterator iter2 = s2.iterator();
        
        ArrayList list= new ArrayList();
        
        while (iter2.hasNext()) {

        	 Map.Entry items = (Map.Entry) iter2.next();
       	 String name = (String)items.getKey();
         // Every selectedMap value is the dialog's shared selectedItems list, so the last value
         // seen is the full selection. With an empty map, list stays empty.
         list = (ArrayList) items.getValue();
         
        }
       
          HashMap myMap1 = new HashMap();
          // all categories share this list, so every map entry holds all blocks
          ArrayList alBlocks = new ArrayList();

          // When the hit-count menu has no submenus, blocks are read from the category menu
          // instead. The menu read is stored in the dialog's menu field.
          if(RDMControlEditor.buildHitCountMenu().getComponentCount()== 0){ 
        	  block.menu =  RDMControlEditor.categoryMenu;
          }
          else
        	  block.menu =  RDMControlEditor.buildHitCountMenu();
          for (int component = 0;
                  component < block.menu.getComponentCount();
                  ++component) {
             
        	  	JMenu menu =  (JMenu) block.menu.getComponent(component);

              ArrayList alBlocks1 = new ArrayList();
              String arrayData1;

              for (int i = 0; i < menu.getItemCount(); ++i) {

                  Component menuComponent = menu.getMenuComponent(i);
                  JMenuItem menuItem ;
                  if (menuComponent instanceof JMenuItem) {
                      menuItem = (JMenuItem) menuComponent;
                      JLabel icon = (JLabel) menuItem.getComponent(0);
                      JLabel key = (JLabel)menuItem.getComponent(2);
                      // This test is repeated per item, rebuilding the hit-count menu each time.
                      // With no submenus, count is "0" and label 2 gives the key; otherwise label
                      // 1 supplies the count.
                      if(RDMControlEditor.buildHitCountMenu().getComponentCount()== 0){
                      if(!menuItem.getText().equalsIgnoreCase("SEPARATOR")){
                      arrayData1 = (String) menuItem.getText()
                     		                                                                                                                                + "@" + icon.getText() +
                          "@" + "0" + "@"+ key.getText();
                  
                      alBlocks.add(arrayData1);
                      }}
                      else{
                    	 JLabel count = (JLabel) menuItem.getComponent(1);
                    	 if(!menuItem.getText().equalsIgnoreCase("SEPARATOR")){
                          arrayData1 = (String) menuItem.getText()
                         		                                                                                                                                + "@" + icon.getText() +
                              "@" + count.getText() +"@"+ key.getText();
                          alBlocks.add(arrayData1);
                        
                      }
                    	
                      }
                      
                  }

                 
                  
              }
                  String categoryName = menu.getText();
              // Because alBlocks is shared, al ends up as the full flat block list whichever entry
              // comes last.
              myMap1.put(categoryName, alBlocks);
          }
          Set set9 = myMap1.entrySet();
          Iterator iter9 = set9.iterator();
          ArrayList al = new ArrayList();
          while (iter9.hasNext()) {

         	 Map.Entry items = (Map.Entry) iter9.next();
         	 String name = (String)items.getKey();
           al = (ArrayList) items.getValue();
           
          }
          
         
         // hands the selected blocks and the menu blocks to DiagramConfig
	  if(block.selectedMap.size() > 0){
        // The reader gets the selected entries first and the menu blocks second. Unchecking every
        // block empties selectedMap, so saving then creates no reader.
        BlockFileReader diagramconfig = new BlockFileReader(((Object[])list.toArray()), ((Object[])al.toArray()), Resources.getString("MenuPanel.selectedBlockFilename"));
	  }
      
    }

    
}
