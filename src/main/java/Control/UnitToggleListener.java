package Control;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UnitToggleListener implements ItemListener
{
	private ScrollDemoPanel panel;

	UnitToggleListener(ScrollDemoPanel panel)
	{
		super();
		this.panel = panel;
	}

/*Function		:	itemStateChanged
		Description		:	Method implementation of listener interface :			ItemListener
					when toggle button's item state is changed, the 					corresponding state changes takes place.
		Return type		:	void
		Argument       		:	itemEvent(ItemEvent instance)
	*/
	@Override
	public final void itemStateChanged(ItemEvent itemEvent)
	{
		// Selected means centimetres and deselected means inches. Both headers and the table are
		// switched in the same branch so their units always agree with the button text.
		if(itemEvent.getStateChange() == ItemEvent.SELECTED)
		{
			panel.rowHeader.setMetric(true);  //Sets Ruler Header MetricFlag
			panel.columnHeader.setMetric(true);  //Sets Ruler Header MetricFlag
			panel.table.setCentimeterMode(true);
			panel.toggleButton.setText(Resources.getString("accessibleScrollDemo.cm"));
		}
		else
		{
			panel.rowHeader.setMetric(false);
			panel.columnHeader.setMetric(false);
			panel.table.setCentimeterMode(false);
			panel.toggleButton.setText(" " + Resources.getString("accessibleScrollDemo.in"));
		}			
	}
}
