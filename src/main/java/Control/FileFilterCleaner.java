/*
 * Each time the file chooser it listens to reports a property change, removes every choosable
 * filter whose description is not the TDB, BLK or BTDB text from Resources.
 */
package Control;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class FileFilterCleaner implements PropertyChangeListener {
	public FileFilterCleaner(final PageModel editor) {

	}

	public final void propertyChange(final PropertyChangeEvent e) {

		// The event source must be a JFileChooser; the loop walks the array fetched before any
		// filter is removed.
		JFileChooser fileChooser = (JFileChooser) e.getSource();
		FileFilter fileFilter = fileChooser.getFileFilter();

		FileFilter[] filters = fileChooser.getChoosableFileFilters();
		int i;
		for (i = 0; i < filters.length; i++) {

			if (filters[i] == null) {
				continue;
			}

			if (!filters[i].getDescription().equals(Resources.getString("drawingPane.TDB_Files")) &&
					!filters[i].getDescription().equals(Resources.getString("drawingPane.BLK_Files")) &&
					!filters[i].getDescription().equals(Resources.getString("drawingPane.BTDB_Files"))) {
				fileChooser.removeChoosableFileFilter(filters[i]);
			}
		}

	}

}
