/*
 * Accessibility context for a DrawingPane that reports a ruler role and builds a fresh state set
 * from two pane fields on every query.
 */
package Control;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

public final class AccessibleDivider extends JComponent.AccessibleJComponent {

	private DrawingPane owner;

	protected AccessibleDivider(DrawingPane drawingPane) {
		// The qualified superclass call makes the pane the enclosing instance of the inner
		// AccessibleJComponent.
		drawingPane.super();
		owner = drawingPane;
	}

	public final AccessibleRole getAccessibleRole() {
		return RulerRole.RULER;
	}

	public final AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet stateSet = super.getAccessibleStateSet();
		// A scale of exactly 1 reports VERTICAL, and any other scale reports HORIZONTAL.
		if (owner.scale == 1) {
			stateSet.add(AccessibleState.VERTICAL);
		} else {
			stateSet.add(AccessibleState.HORIZONTAL);
		}
		if (owner.autoRoute) {
			stateSet.add(MeasureUnitState.CENTIMETERS);
		} else {
			stateSet.add(MeasureUnitState.INCHES);
		}
		return stateSet;
	}
}
