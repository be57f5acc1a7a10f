package Control;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

/**
 * The scrollable popup menu.  this class holds an optional scrollbar, which is
 * the only component that gets added to the menu by default. The scrollbar is
 * shown once the menu holds more items than can be viewed without scrolling.
 */
public final class ScrollablePopupMenu extends JPopupMenu {
	//the maximum number of items that can be viewed without scrolling
	private int visibleLimit = 30;

	//the optional scrollbar
	private JScrollBar scrollBar;
	
	/**
	 * Default constructor
	 */
	public ScrollablePopupMenu() {
		this(null);
	}

	/**
	 * Constructor; the menu is always created without a label
	 * 
	 * @param s unused
	 */
	private ScrollablePopupMenu(String s) {
		// The layout is set before the scrollbar is added, so the scrollbar is always the first
		// child.
		super(null);
		super.setLayout(new ScrollPopupLayout());
		super.add(getScrollBar());
		super.addMouseWheelListener(new PopupWheelListener(this));
	}

	final JScrollBar getScrollBar() {
		if (scrollBar == null) {
			scrollBar = new JScrollBar(JScrollBar.VERTICAL);
			scrollBar.addAdjustmentListener(new PopupScrollListener(this));
			scrollBar.setVisible(false);
		}
		return scrollBar;
	}

	/**
	 * Paint the menu children, clipped to the viewable area
	 *
	 * @param g the Graphics context into which to paint
	 */
	public final void paintChildren(Graphics g) {
		//clip to the viewable area
		Insets in = getInsets();
		// Items laid out above the top by the scroll offset are hidden by this clip.
		g.clipRect(in.left, in.top, getWidth(), getHeight() - in.top - in.bottom);
		super.paintChildren(g);
	}

	/**
	 * Add a menu item
	 *
	 * @param comp the component to add to the menu
	 * @param constraints constraints for the menu item
	 * @param index the index at which to add this item
	 */
	protected final void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		// The component count includes the scrollbar. With a limit of 30, the bar appears when the
		// 31st item is added.
		if (visibleLimit < getComponentCount() - 1) {
			getScrollBar().setVisible(true);
		}
	}

	public final void clearItems() {
		for (int i = 0; i < super.getComponentCount(); i++) {
			Component component = super.getComponent(i);
			if (component instanceof JMenuItem) {
				JMenuItem mitem = (JMenuItem) component;
				super.remove(i);
				i--;
				super.remove(mitem);
				super.validate();
				for (int j = 0; j < getComponentCount(); j++) {
					Component c = this.getComponent(j);
		    		if (c instanceof JMenuItem) {
		    			JMenuItem m = (JMenuItem) component;
						this.remove(j);
						j--;
						this.remove(m);
						this.validate();	    			
					}
				}
			}
		}
		super.validate();
		super.repaint();
	}
	
	/**
	 * Show this menu
	 *
	 * @param c the Component to popup below
	 * @param x int
	 * @param y int
	 */
	public final void show(Component c, int x, int y) {
		// Only a menu that has a visible scrollbar is resized. Otherwise the default popup size is
		// used.
		final JScrollBar bar = getScrollBar();
		if (bar.isVisible()) {
			int visibleHeight = 0;
			int totalHeight = 0;
			int childCount = 0;
			int rowhite = -1;
			int w = 0;

			for (Component component : getComponents()) {
				if (component instanceof JScrollBar) {
					continue;
				}

				final Dimension dim = component.getPreferredSize();
				w = Math.max(w, dim.width);
				// One wheel or arrow step scrolls by the height of the first item.
				rowhite = rowhite < 0
						? dim.height
						: rowhite;

				// The popup height covers only the first visibleLimit items. The rest are reached
				// by scrolling.
				if (childCount < visibleLimit) {
					visibleHeight = visibleHeight + dim.height;
				}
				childCount = childCount + 1;
				totalHeight = totalHeight + dim.height;
			}

			Insets in = getInsets();
			int iWidth = in.left + in.right;
			int iHeight = in.top + in.bottom;
			bar.setUnitIncrement(rowhite);
			bar.setBlockIncrement(visibleHeight);
			// The extent is the visible height and the maximum is the total height, both with
			// insets. So the value runs from 0 to the hidden height.
			bar.setValues(0, iHeight + visibleHeight, 0, iHeight + totalHeight);
			final Dimension preferredSize = new Dimension(w + bar.getPreferredSize().width + iWidth,
			        iHeight + visibleHeight);
			setPopupSize(preferredSize);
		}
		super.show(c, x, y);
	}
}
