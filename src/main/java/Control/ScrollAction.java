/*
 * Scrolls the current block tab's scroll pane by a step chosen from an axis, a unit and a
 * direction fixed at construction. Each action reads both scroll bar values, adds the step, writes
 * them back and repaints the tab. The viewport panel given to the constructor only supplies its
 * preferred size for the larger steps.
 */
package Control;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

final class ScrollAction extends AbstractAction
{
    private int reverseDirection;
    private int forwardDirection;
    private int unitSmall;
    private int unitScreen;
    private int unitViewport;
    private int unitPage;
    private int direction;
    private int axis;
    private int unit;
    private JPanel viewport;

    public ScrollAction(JPanel viewport, int direction, int axis, int unit)
    {
        // Code values: direction 1 reverses and 0 goes forward; units 0 to 3 are small, screen,
        // viewport and page steps.
        reverseDirection = 1;
        forwardDirection = 0;
        unitSmall = 0;
        unitScreen = 1;
        unitViewport = 2;
        unitPage = 3;
        // Only a null viewport is rejected. Other codes are stored unchecked, and a unit outside 0
        // to 3 moves nothing.
        if(viewport == null)
            throw new IllegalArgumentException("null viewport not permitted");
        else
        {
            this.viewport = viewport;
            this.direction = direction;
            this.axis = axis;
            this.unit = unit; 
            return;
        }
    }

    public final void actionPerformed(ActionEvent evt)
    {
    	Point point = new Point(RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getValue(),
            RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getValue());
        Dimension preferredSize = viewport.getPreferredSize();
        int i = 0;
        int j = 0;
        // Axis 0 moves horizontally; any other axis value moves vertically.
        if(axis == 0)
        {
            if(unit == unitSmall)
                i = 20;
            else
            if(unit == unitScreen)
                i = Toolkit.getDefaultToolkit().getScreenSize().width - 50;
            else
            if(unit == unitViewport)
                i = preferredSize.width;
            else
            if(unit == unitPage)
            {
                i = preferredSize.width;
                j = preferredSize.height;
            }
        } else
        if(unit == unitSmall)
            j = 20;
        else
        if(unit == unitScreen)
            j = Toolkit.getDefaultToolkit().getScreenSize().height - 250;
        else
        if(unit == unitViewport)
            j = 0;
        else
        if(unit == unitPage)
        {
            // The page unit moves both axes whatever the axis value.
            i = preferredSize.width;
            j = preferredSize.height;
        }
        // Example: vertical small step in reverse from a value of 100 gives 100-20 = 80.
        if(direction == reverseDirection)
        {
            i = -i;
            j = -j;
        }
        point.x += i;
        point.y += j;
        // JScrollBar.setValue clamps to the bar's range, so steps past either end stop at that
        // end.
        RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setValue(point.x);
        RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setValue(point.y);
        RDMControlEditor.currentBlockTab.repaint();
    }
}
