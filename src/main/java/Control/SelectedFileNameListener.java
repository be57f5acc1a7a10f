/*
 * Copies the chooser's newly selected file name, without its directory, into the target's
 * untitledName; for example, dir/plant.tdb becomes plant.tdb.
 */
package Control;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

final class SelectedFileNameListener implements PropertyChangeListener {
   
   private UntitledName target;

   SelectedFileNameListener(PageModel source, UntitledName target) {
      this.target = target;
   }

   public final void propertyChange(PropertyChangeEvent evt) {
      evt.getSource();
      File test = (File)evt.getNewValue();
      // A null new value leaves the previous name in place.
      if(test != null) {
         this.target.untitledName = test.getName();
      }

   }
}
