/*
 * After each key release in the find field, fills the suggestion list with the known texts that
 * start with the trimmed input, then shows the list.
 */
package Control;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.SortedSet;

final class SearchKeyListener implements KeyListener
{
	private FindReplaceDefaultPanel panel;
	
	SearchKeyListener(FindReplaceDefaultPanel panel)
	{
		this.panel = panel;
	}

	public final void keyReleased(KeyEvent ke)
	{
		
		String criteria = panel.findField.getText().trim();
		SortedSet matchset;
		if (criteria.length() > 0)
		{
			
			// Raising the last character by one gives an exclusive upper bound, so under natural
			// String order subSet returns exactly the strings with this prefix; "ab" gives the
			// range ["ab", "ac").
			char ch = criteria.charAt(criteria.length() - 1);
			char new_ch = (char)(ch+1);
			String queryNew = criteria.substring(0,criteria.length() - 1);
			queryNew = queryNew.concat(String.valueOf(new_ch));
			// orphanTexts is used instead of allTexts when the orphans box is ticked; empty input
			// lists the whole set.
			if (!panel.orphansBox.isSelected())
				matchset = panel.allTexts.subSet(criteria,queryNew);
			else
				matchset = panel.orphanTexts.subSet(criteria,queryNew);
	  		panel.setSuggestions(matchset);
		}else
		{
			if(!panel.orphansBox.isSelected())
				panel.setSuggestions(panel.allTexts);
			else 
				panel.setSuggestions(panel.orphanTexts);	
		}
		
		panel.suggestionScroll.setVisible(true);
	}

	public final void keyTyped(KeyEvent ke){}

	public final void keyPressed(KeyEvent ke){}
}
