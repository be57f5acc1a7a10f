/*
 * Keeps a BlockSelectionDialog's selectedItems list and selectedMap in step with one block
 * checkbox. On each toggle it maps the checkbox text to a class key through
 * RDMControlEditor.blockClassByName. It then adds or removes a "key@icon@description" entry and
 * the map entry for that key.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

//-----------------------------------------------------------------------------------
//  Class BlockCheckListener
//
final class BlockCheckListener implements ActionListener {
    private String iconPath;
	private String description;
	private BlockSelectionDialog block;

    BlockCheckListener(BlockSelectionDialog block, String icon, String cmd) {
        this.block = block;
        this.iconPath = icon;
        this.description = cmd;
    }

    public final void actionPerformed(ActionEvent e) {
       

        JCheckBox item = (JCheckBox) e.getSource();
        String key = null;
        Set s3 = RDMControlEditor.blockClassByName.entrySet();
        Iterator iter2 = s3.iterator();
          // The match trims the checkbox text and ignores case. The loop does not stop at a match,
          // so when several names match, the last one the map yields wins.
          while (iter2.hasNext()) {

         	 Map.Entry mapItems = (Map.Entry) iter2.next();
         	 String name = (String)mapItems.getKey();
             if(item.getText().trim().equalsIgnoreCase(name)){
            	 key = (String)mapItems.getValue();
            	
             
             }
          }
         
         // With no match, the untrimmed checkbox text itself becomes the key.
         if(key == null) {
             key = item.getText();
           }
         ImageIcon imageIcon = new ImageIcon(iconPath);
         if (item.isSelected() == true) {
        	 // The entry string is built the same way on add and remove, so unchecking removes
        	 // exactly the entry that checking added.
        	 block.selectedItems.add(key+"@"+ imageIcon+ "@" +description);
      	       block.selectedMap.put(key, block.selectedItems);
         }
         else{
        	
        	 block.selectedItems.remove(key+"@"+ imageIcon+ "@" +description);
      	  
      	       block.selectedMap.remove(key);
         }
      
    }

}
