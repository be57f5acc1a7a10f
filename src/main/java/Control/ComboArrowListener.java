package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.plaf.basic.BasicArrowButton;

final class ComboArrowListener implements ActionListener
{
	ComboArrowListener(FindReplaceDefaultPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private FindReplaceDefaultPanel panel;
	
	public final void actionPerformed(ActionEvent ae)
	{
		BasicArrowButton temp= (BasicArrowButton)ae.getSource();
		// Only the arrow named "combodown" reacts. It copies the first suggestion into the find
		// field and then toggles the suggestion list.
		if("combodown".equals(temp.getName().toString()))
		{
			panel.suggestionList.setSelectedIndex(0);
			panel.findField.setText((String)panel.suggestionList.getSelectedValue());
			if(panel.suggestionScroll.isVisible())
			{
				
				panel.hideSuggestions();
			}
			else
			{
				
				panel.suggestionScroll.setVisible(true);
				// While suggestions are visible, the replace field and buttons cannot take focus.
				// Hiding the list restores focus to the replace field and buttons.
				panel.replaceField.setFocusable(false);
				panel.replaceAllButton.setFocusable(false);
				panel.replaceButton.setFocusable(false);
				panel.findNextButton.setFocusable(false);
			}
		}
	}
}
