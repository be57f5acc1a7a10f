/*
 * Gives a RulerComponent the ruler role and reports its orientation and unit as accessible states:
 * orientation 1 is vertical and any other value horizontal, and metric means centimetres,
 * otherwise inches.
 */
package Control;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

public final class RulerAccessibleContext extends JComponent.AccessibleJComponent
{

    protected RulerAccessibleContext(RulerComponent ruler)
    {
        // AccessibleJComponent is an inner class of JComponent, so its constructor needs the ruler
        // as the enclosing instance.
        ruler.super();
        this.ruler = ruler;
    }

    public final AccessibleRole getAccessibleRole()
    {
        return RulerRole.RULER;
    }

    public final AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet state = super.getAccessibleStateSet();
        if(ruler.orientation == 1)
            state.add(AccessibleState.VERTICAL);
        else
            state.add(AccessibleState.HORIZONTAL);
        if(ruler.metric)
            state.add(MeasureUnitState.CENTIMETERS);
        else
            state.add(MeasureUnitState.INCHES);
        return state;
    }

    private RulerComponent ruler;
}
