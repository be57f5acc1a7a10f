/*
 * Draws a ruler 35 pixels thick along a scroll panel, with ticks spaced by the screen resolution
 * in centimetres or inches. updateUnits turns the unit into pixel steps, and paintComponent draws
 * ticks and labels over the clip area widened by the table's canvas size. setMetric switches
 * units, notifies the accessible context and repaints. Orientation 0 draws a horizontal ruler and
 * any other value a vertical one.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

final class RulerComponent
    extends JComponent
    implements Accessible
{
    private static int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
    public int orientation;
    public boolean metric;
    private int majorStep;
    private int minorStep;
	private ScrollDemoPanel blockTab;

    public RulerComponent(int _orientation, boolean _metric, ScrollDemoPanel blockTab)
    {
        orientation = _orientation;
		metric = _metric;
        this.blockTab = blockTab;
        updateUnits();
    }

    public final void setMetric(boolean _metric)
    {
        // Fires only if an accessible context already exists and the unit actually changes,
        // passing the old and the new unit state.
        if(accessibleContext != null && metric != _metric)
            if(_metric)
                accessibleContext.firePropertyChange("AccessibleState", MeasureUnitState.INCHES,
                                                     MeasureUnitState.CENTIMETERS);
            else
                accessibleContext.firePropertyChange("AccessibleState", MeasureUnitState.CENTIMETERS,
                                                     MeasureUnitState.INCHES);
        metric = _metric;
        updateUnits();
        repaint();
    }

    private void updateUnits()
    {
        if(metric)
        {
            // Pixels per centimetre, truncated, so 96 dpi gives 37. Minor equals major, so every
            // metric tick is labelled.
            majorStep = (int)((double)screenResolution / 2.5400000000000001D);
            minorStep = majorStep;
        } else
        {
            // At 96 dpi inches give a labelled tick every 96 pixels and an unlabelled half-inch
            // tick every 48.
            majorStep = screenResolution;
            minorStep = majorStep / 2;
        }
    }

    public final void setVerticalLength(int length)
    {
        setPreferredSize(new Dimension(35, length));
    }

    public final void setHorizontalLength(int length)
    {
        setPreferredSize(new Dimension(length, 35));
    }

    public final void paintComponent(Graphics g)
    {
        Rectangle r = g.getClipBounds();
        // The clip is grown by the canvas size so the ruler spans the scrolled table, and the
        // preferred size is reset to that length on every paint.
        r.setSize(r.width + blockTab.table.canvasSize.width, r.height + blockTab.table.canvasSize.height);
		
		g.setColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		g.fillRect(r.x, r.y, r.width, r.height);
		
        g.setFont(Resources.getFont(Resources.getString("S.SansSerifFontPLAIN10"))); 
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

		int start;
		int end;
		
        if(orientation == 0)
        {
            setHorizontalLength(r.width);
            // start rounds down to a minor step and end goes one step past the clip: with
            // minorStep 48 and a clip at 100 that is 200 wide, start is 96 and end is 336.
            start = r.x / minorStep * minorStep;
            end = ((r.x + r.width) / minorStep + 1) * minorStep;
        } else
        {
            setVerticalLength(r.height);
            start = r.y / minorStep * minorStep;
            end = ((r.y + r.height) / minorStep + 1) * minorStep;
        }
        // At the origin a unit label such as 0 cm is drawn in place of a plain number, and the
        // loop then starts one step later.
        if(start == 0)
        {
            String dispStr = String.valueOf(Integer.toString(0)).concat(String.valueOf(metric ? Resources.getString("accessibleScrollDemo.cm") : (new StringBuilder(" ")).append(Resources.getString("accessibleScrollDemo.in")).toString()));
            if(orientation == 0)
            {
                g.drawLine(0, 34, 0, 24);
                g.drawString(dispStr, 2, 21);
            } else
            {
                g.drawLine(34, 0, 24, 0);
                g.drawString(dispStr, 9, 10);
            }
            start = minorStep;
        }
        for(int i = start; i < end; i += minorStep)
        {
            int tickLength = 0;
            String tickLabel = null;
            // Multiples of majorStep get a 10-pixel tick labelled with the unit count, so i 96 at
            // 96 dpi gives 1. Other ticks are 7 pixels long.
            if(i % majorStep == 0)
            {
                tickLength = 10;
                tickLabel = Integer.toString(i / majorStep);
            } else
            {
                tickLength = 7;
            }
            if(tickLength != 0)
                if(orientation == 0)
                {
                    g.drawLine(i, 34, i, 35 - tickLength - 1);
                    if(tickLabel != null)
                        g.drawString(tickLabel, i - 3, 21);
                } else
                {
                    g.drawLine(34, i, 35 - tickLength - 1, i);
                    if(tickLabel != null)
                    {
                        FontMetrics fm = g.getFontMetrics();
                        // Right-aligns the label so its right edge sits at 37 minus the tick
                        // length, which is 27 for a major tick.
                        g.drawString(tickLabel, 35 - tickLength + 2 - fm.stringWidth(tickLabel), i + 10);
                    }
                }
        }
    }

    public final AccessibleContext getAccessibleContext()
    {
        // Created on the first request and then kept, so setMetric fires changes only once
        // something has asked for it.
        if(accessibleContext == null)
            accessibleContext = new RulerAccessibleContext(this);
        return accessibleContext;
    }

}
