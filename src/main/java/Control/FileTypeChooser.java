/*
 * File chooser limited to three extension filters (BLK, TDB and binary TDB), with the accept-all
 * option turned off. The current document's mode decides the order of the filters. As a property
 * listener it shows an error dialog for any null new value and otherwise only inspects changes
 * from one FileExtensionFilter to another.
 */
package Control;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class FileTypeChooser extends JFileChooser implements PropertyChangeListener{
public FileTypeChooser(String defaultDirectory){
super(defaultDirectory);
        setAcceptAllFileFilterUsed(false);
      	PageModel controlPanel = RDMControlEditor.getCurrentDocument();
        // Mode is compared ignoring case: custom-block mode lists BLK first, and any other mode
        // lists TDB, then binary TDB, then BLK. NewFileDialog sets this mode when it creates a
        // document.
        if((controlPanel.mode).equalsIgnoreCase(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")) ){

          addChoosableFileFilter(new FileExtensionFilter(Resources.getString("FileChooser.BLKfiles"),Resources.getString("drawingPane.*blk")));
          addChoosableFileFilter(new FileExtensionFilter(Resources.getString("FileChooser.TDBfiles"),Resources.getString("drawingPane.*tdb")));
          addChoosableFileFilter(new FileExtensionFilter(Resources.getString("FileChooser.MercuryTDBBinary"),Resources.getString("drawingPane.*btdb")));
        }
        else{
          addChoosableFileFilter(new FileExtensionFilter(Resources.getString("FileChooser.TDBfiles"),Resources.getString("drawingPane.*tdb")));
          addChoosableFileFilter(new FileExtensionFilter(Resources.getString("FileChooser.MercuryTDBBinary"),Resources.getString("drawingPane.*btdb")));
          addChoosableFileFilter(new FileExtensionFilter(Resources.getString("FileChooser.BLKfiles"),Resources.getString("drawingPane.*blk")));
        }
      }
   
    public final JDialog createDialog(Component parent){
        return super.createDialog(parent);
    }

    public final void propertyChange(PropertyChangeEvent e) {

    // The property name is never checked, so any change delivered with a null new value shows the
    // wrong-file-type error before the guard below returns.
    if(e.getNewValue() == null){
          JOptionPane.showMessageDialog(null, Resources.getString("FileChooser.WrongFileType"), Resources.getString("FileChooser.WrongFileType1"), JOptionPane.ERROR_MESSAGE);
    }
    String fileExt      = "*";

    if (e.getNewValue() == null) {
      return;
    }
    // Nothing further runs unless both old and new values are FileExtensionFilters, as when the
    // user switches from one filter to another.
    if (e.getOldValue() == null) {
      return;
    }
    if (!(e.getOldValue() instanceof FileExtensionFilter)) {
      return;
    }
    if (!(e.getNewValue() instanceof FileExtensionFilter)) {
      return;
    }
    FileExtensionFilter oldFilter = (FileExtensionFilter)e.getOldValue();
    FileExtensionFilter newFilter = (FileExtensionFilter)e.getNewValue();
    String oldFileExt = oldFilter.getFirstExtension();
    String newFileExt = newFilter.getFirstExtension();
    if(fileExt.endsWith(oldFileExt)){
      fileExt.replace(oldFileExt,newFileExt);
    }
    else
      new StringBuilder().append(fileExt).append(newFileExt);

  }
}
