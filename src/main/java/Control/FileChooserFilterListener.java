/*
 * Reacts to property changes on a JFileChooser. On every event it removes each choosable filter
 * except the three supported file types. When the change swaps one FileExtensionFilter for
 * another, it also changes the extension of the pending file name to match. The name is kept in
 * the UntitledName holder passed to the constructor, and the result is set back as the chooser's
 * selected file.
 */
package Control;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Listen for property changes to update file extension
 * when changing file types in the save dialog.
 */
final class FileChooserFilterListener implements PropertyChangeListener {
    private UntitledName fileHolder;

    FileChooserFilterListener(PageModel pageModel,
                              UntitledName fileNameHolder) {
        this.fileHolder = fileNameHolder;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        JFileChooser chooser = (JFileChooser) event.getSource();
        FileFilter currentFilter = chooser.getFileFilter();
        
        // Remove unwanted choosable file filters from SaveFileChooser	
        FileFilter[] filters = chooser.getChoosableFileFilters();
		
        // Filters are kept only when their description equals one of the three resource
        // descriptions; any other non-null filter is removed.
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] != null) {
                if (filters[i].getDescription().equals(Resources.getString("drawingPane.TDB_Files")) ||
                	filters[i].getDescription().equals(Resources.getString("drawingPane.BTDB_Files")) ||
                	filters[i].getDescription().equals(Resources.getString("drawingPane.BLK_Files"))) {
                    // keep the supported filters
                } else {
                    //remove unwanted filters
                    chooser.removeChoosableFileFilter(
                            filters[i]);
                }
            }
        }
        
        // Renaming happens only when both the old and new values are FileExtensionFilter
        // instances; any other change leaves the name as it is.
        if (event.getNewValue() != null) {
            if (event.getOldValue() == null)
                return;
            if (!(event.getOldValue() instanceof
                  FileExtensionFilter)) {
                return;
            }
            if (event.getNewValue() == null)
                return;
            if (!(event.getNewValue() instanceof
                  FileExtensionFilter)) {
                return;
            }
            FileExtensionFilter oldFilter =
                (FileExtensionFilter) event.getOldValue();
            FileExtensionFilter newFilter =
                (FileExtensionFilter) event.getNewValue();
            String oldExtension = oldFilter.getFirstExtension();
            String newExtension = newFilter.getFirstExtension();
            // A name ending in the old first extension has that suffix replaced: with old tdb and
            // new blk, drawing.tdb becomes drawing.blk. Any other name gets the new extension
            // appended as is.
            if (this.fileHolder.untitledName.endsWith(oldExtension)) {
                UntitledName holder = this.fileHolder;
                String currentName = holder.untitledName;
                String renamed = currentName.substring(0, currentName.length() - oldExtension.length()) + newExtension;
                holder.untitledName = renamed;
            } else {
                StringBuilder nameBuilder = new StringBuilder();
                UntitledName holder = this.fileHolder;
                holder.untitledName = nameBuilder.append(holder.untitledName).append(newExtension).toString();
            }
            // The chooser receives a File built from the bare name, with no directory.
            chooser.setSelectedFile(new File(this.fileHolder.untitledName));
        }
    }
}
