package Control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JScrollBar;

/**
 * Layout manager that clips a scrollable popup menu to the visible amount of
 * its scrollbar and lays out the optional scrollbar at the right edge
 */
public final class ScrollPopupLayout implements java.awt.LayoutManager {

	/**
	 * Protected constructor
	 */
	protected ScrollPopupLayout() {
		super();
	}

	/**
	 * Add a layout component to be managed
	 *
	 * @param name the name of the component
	 * @param comp the component to be added
	 */
	public final void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Remove a component from the layout manager
	 *
	 * @param comp the component to remove
	 */
	public final void removeLayoutComponent(Component comp) {
	}

	/**
	 * Required by LayoutManager
	 *
	 * @param parent the container containing the components that are being
	 * layed out
	 * @return the preferred layout size
	 */
	public final Dimension preferredLayoutSize(Container parent) {
		// Without a visible scrollbar there is no height cap.
		int max = java.lang.Integer.MAX_VALUE;
		final Dimension dimension = new Dimension();
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				if (component instanceof JScrollBar) {
					// The visible amount set in ScrollablePopupMenu.show caps the height at the
					// visible rows plus insets.
					max = ((JScrollBar) component).getVisibleAmount();
				} else {
					final Dimension dim = component.getPreferredSize();
					dimension.width = Math.max(dimension.width, dim.width);
					dimension.height = dimension.height + dim.height;
				}
			}
		}

		Insets in = parent.getInsets();
		dimension.height = Math.min(dimension.height + in.top + in.bottom, max);
		return dimension;
	}

	/**
	 * Required by LayoutManager
	 *
	 * @param parent the parent container
	 * @return the minimum layout size
	 */
	public final Dimension minimumLayoutSize(Container parent) {
		int max = java.lang.Integer.MAX_VALUE;
		final Dimension dimension = new Dimension();
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				if (component instanceof JScrollBar) {
					max = ((JScrollBar) component).getVisibleAmount();
				} else {
					final Dimension dim = component.getMinimumSize();
					dimension.width = Math.max(dimension.width, dim.width);
					dimension.height = dimension.height + dim.height;
				}
			}
		}

		Insets in = parent.getInsets();
		dimension.height = Math.min(dimension.height + in.top + in.bottom, max);
		return dimension;
	}

	/**
	 * Layout the container
	 *
	 * @param parent the container to layout
	 */
	public final void layoutContainer(Container parent) {
		//compute the available area and set anchor points
		Insets in = parent.getInsets();
		int w = parent.getWidth() - in.left - in.right;
		int h = parent.getHeight() - in.top - in.bottom;
		int x = in.left;
		int y = in.top;
		int preYPos = 0;
		//layout the scrollbar first so that the available width for the menu
		//items can be determined
		for (Component component : parent.getComponents()) {
			if (component instanceof JScrollBar && component.isVisible()) {
				JScrollBar bar = (JScrollBar) component;
				Dimension dim = bar.getPreferredSize();
				// The scrollbar takes the full inner height at the right edge. Its width is
				// removed from what the items get.
				bar.setBounds(x + w - dim.width, y, dim.width, h);
				w = w - dim.width;
				preYPos = bar.getValue();
			}
		}

		// Items start above the top by the scroll value. A value of 40 puts the first item at
		// in.top - 40.
		y = y - preYPos;
		//now layout the rest.  all cells get layed out at their
		//preferred heights starting at the negative shift position and are
		//clipped to the viewable area
		for (Component component : parent.getComponents()) {
			if (!(component instanceof JScrollBar) && component.isVisible()) {
				Dimension dim = component.getPreferredSize();
				//set the bounds for the cell, even if it lies outside the
				//viewable area (we need this to calculate clipping)
				component.setBounds(x, y, w, dim.height);
				y += dim.height;
			}
		}
	}
}
