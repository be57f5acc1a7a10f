/*
 * Hides the wrapped MessageDialog when its window is closed, keeping the dialog object itself.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HideOnCloseListener extends WindowAdapter{
  private MessageDialog window;
  HideOnCloseListener(MessageDialog w){
    window = w;
  }
  
  public final void windowClosing(WindowEvent we){
    window.setVisible(false);
  }
}
