/*
 * JList of search suggestions that keeps its panel in a field, and attaches the selection and
 * mouse listeners, which reach the panel through it.
 */
package Control;

import javax.swing.JList;

final class SearchResultList extends JList
{
	final FindReplaceDefaultPanel panel;

    public SearchResultList(FindReplaceDefaultPanel panel)
    {
        super();
        this.panel = panel;
        setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        addListSelectionListener(new SearchListSelectionListener(this,panel));
        addMouseListener(new SearchListMouseListener(this,panel));
        
    }
}
