package Control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SearchListMouseListener extends MouseAdapter
{
	SearchListMouseListener(SearchResultList list, FindReplaceDefaultPanel panel)
	{
		super();
		this.list = list;
	}

	private SearchResultList list;

	public final void mouseClicked(MouseEvent me)
	{
		// Only double clicks count. The selected suggestion goes into the find field, the list is
		// hidden, and the replace field and buttons can take focus again.
		if(me.getClickCount() == 2)
		{
      		list.locationToIndex(me.getPoint()); 
     		list.panel.findField.setText((String)list.panel.suggestionList.getSelectedValue());
     		list.panel.hideSuggestions();
		 }
	}
}
