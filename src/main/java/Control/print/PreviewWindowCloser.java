/*
 * Hides and disposes the print preview when its window is being closed.
 */
package Control.print;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PreviewWindowCloser extends WindowAdapter
{
  private PrintPreview preview;

  PreviewWindowCloser(PrintPreview preview)
  {
    this.preview = preview;
  }

  @Override
  public final void windowClosing(WindowEvent e)
  {
    preview.setVisible(false);
    preview.dispose();
  }
}
