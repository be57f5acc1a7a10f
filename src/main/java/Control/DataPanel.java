/*
 * Swing panel holding a PageModel created with each instance.
 */
package Control;

import javax.swing.JPanel;

public final class DataPanel extends JPanel
{
	public PageModel dataModel = new PageModel();

	DataPanel()
	{
	}
}
