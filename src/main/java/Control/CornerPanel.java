package Control;

import javax.swing.JPanel;

/**
 * Filler for the lower-left and upper-right corners of a page's scroll pane.
 */
final class CornerPanel extends JPanel {
}
