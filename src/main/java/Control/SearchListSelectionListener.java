/*
 * Each selection change in the suggestion list sets the find field to its own text. setText
 * replaces the document contents, so the field's document listeners still fire.
 */
package Control;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SearchListSelectionListener implements ListSelectionListener
{
	SearchListSelectionListener(SearchResultList list,FindReplaceDefaultPanel panel)
	{
		super();
		this.list = list;
	}

	private SearchResultList list;

	public final void valueChanged(ListSelectionEvent el)
	{
		list.panel.findField.setText(list.panel.findField.getText());
	}
}
