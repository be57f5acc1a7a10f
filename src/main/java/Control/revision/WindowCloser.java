/*
 * Window listener that, when the window is closing, hides and disposes the current document's
 * previewPage. The RevisionHistoryDialog passed to its constructor is not stored.
 */
package Control.revision;

import Control.RDMControlEditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloser
  extends WindowAdapter
{
  WindowCloser(RevisionHistoryDialog paramRevisionHistoryDialog) {}
  
  public final void windowClosing(WindowEvent paramWindowEvent)
  {
    RDMControlEditor.getCurrentDocument().previewPage.setVisible(false);
    RDMControlEditor.getCurrentDocument().previewPage.dispose();
  }
}
