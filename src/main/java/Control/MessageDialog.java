/*
 * Shows a modal dialog owned by the editor frame that stacks text lines as HTML paragraphs above
 * OK and Cancel, and acts on the current document when either button is pressed. Callers add lines
 * with addMessage, which measures them and resizes the dialog; the first paint places the buttons,
 * and later paints only refit the rounded background panel. Sizes pass through static
 * RDMControlEditor fields, each Resources scale call being followed by a setBounds or setSize that
 * reads them.
 */
package Control;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;

public final class MessageDialog extends JDialog implements ActionListener {

    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private Vector messages;
    private boolean needsLayout = true, unused = false;
    private RoundedPanel messagePanel;
    private int dialogHeight = 107;

    private javax.swing.JLabel messageLabel;

    public MessageDialog(JFrame frame, DrawingPane pl, String title,
            boolean needsCancel) {
        super(frame, true);
        // Scale factors are set from a 310 by 107 base against the MessageDialog.widthEng and
        // heightEng resource sizes, before any bounds in this dialog are computed.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources
                .getString("MessageDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources
                .getString("MessageDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex,
                RDMControlEditor.gridX, RDMControlEditor.menuCount);
        setTitle(title);
        setLayout(null);
        setVisible(false);
        setAlwaysOnTop(true);
        setContentPane(new JDesktopPane());
        // Puts the top-left corner 250 left of and 100 above the frame's centre; a frame at (0,0)
        // sized 1000 by 800 places it at (250, 300).
        setLocation(frame.getLocationOnScreen().x + (frame.getSize().width / 2)
                - 250, frame.getLocationOnScreen().y
                + (frame.getSize().height / 2) - 100);

        messagePanel = new RoundedPanel();
        messagePanel.setLayout(null);
        messagePanel.setBackgroundColor(java.awt.Color.decode(Resources
                .getString("S.backgroundColor")));
        messagePanel.setBorderColor(java.awt.Color.decode(Resources
                .getString("S.TextBoxBorderColor")));
        messages = new Vector();
        messageLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources
                .getString("S.mediumFont")));
        okButton.addActionListener(this);
        cancelButton = new javax.swing.JButton(Resources
                .getString("S.IDS_CANCEL"));
        // These bounds are whatever the static fields hold at this point; update sets them again
        // on the first paint.
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cancelButton.setFont(Resources.getFont(Resources
                .getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        messagePanel.add(cancelButton);
        messagePanel.add(okButton);
        add(messagePanel);
        addWindowListener(new HideOnCloseListener(this));
    }

    public final void setVisible(boolean visible) {
        if (visible) {
            super.setVisible(true);
        } else {
            super.setVisible(false);
        }
    }

    /**
     * Each call re-measures every line with the parent's font metrics and rebuilds the label with
     * one paragraph per line. With two lines, the widest 200 wide, the label becomes 200 by 30 and
     * the dialog 250 by 105 before scaling.
     */
    public final void addMessage(String message) {
        messages.addElement(message);
        messageLabel.setText(null);
        int messageWidth = -999999;
        Graphics parentGraphics = this.getParent().getGraphics();
        FontMetrics fontmetrics = parentGraphics.getFontMetrics();
        for (int i = 0; i < messages.size(); i++) {
            int temp = fontmetrics.stringWidth((String) messages.elementAt(i));
            messageWidth = Math.max(temp, messageWidth);
        }
        parentGraphics.dispose();
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        for (int i = 0; i < messages.size(); i++) {
            sb.append("<P>");
            sb.append((String) messages.elementAt(i));
        }
        sb.append("</html>");

        messageLabel.setText(sb.toString());
        messageLabel.setName("textMessage");
        messageLabel.setFont(Resources.getFont(Resources
                .getString("S.mediumFont")));
        Resources.scaleBounds(5, 2, messageWidth, (messages.size() * 15));
        messageLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        messageLabel.setBackground(Resources.getColor(Resources
                .getString("S.Colorred")));
        messageLabel.setVisible(true);
        Resources.scaleSize(messageWidth + 50, (messages.size() * 15) + 75);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        messagePanel.add(messageLabel);
    }

    /**
     * Buttons are matched by action command, which defaults to their label. Both branches set
     * unusedFlagA before pasteBlocks and clear both flags afterwards; unusedFlagB is false during
     * OK's paste and true during Cancel's.
     */
    public final void actionPerformed(ActionEvent e) {
        String obj = e.getActionCommand();
        if (obj.equals(Resources.getString("S.IDS_OK"))) {
            RDMControlEditor.getCurrentDocument().unusedFlagB = false;
            RDMControlEditor.getCurrentDocument().unusedFlagA = true;
            RDMControlEditor.drawingPane.pasteBlocks();
            RDMControlEditor.getCurrentDocument().unusedFlagA = false;
            RDMControlEditor.dirty = false;
            setVisible(false);
        }
        if (obj.equals(Resources.getString("S.IDS_CANCEL"))) {
            RDMControlEditor.getCurrentDocument().unusedFlagA = true;
            RDMControlEditor.getCurrentDocument().unusedFlagB = true;
            RDMControlEditor.dirty = false;

            // Pastes into the default pane directly when it shows the current file; otherwise
            // selects the tab titled with its file path (tab 0 if none is), updates the current
            // document and switches to the pane's page first.
            if (RDMControlEditor.defaultDrawingPane != null
                    && RDMControlEditor.getCurrentDocument().filePath
                    .equals(
                            RDMControlEditor.defaultDrawingPane.document.dataModel.filePath)) {
                RDMControlEditor.defaultDrawingPane.pasteBlocks();
            }
            if (RDMControlEditor.defaultDrawingPane != null
                    && !(RDMControlEditor.getCurrentDocument().filePath
                            .equals(
                                    RDMControlEditor.defaultDrawingPane.document.dataModel.filePath))) {
                if (RDMControlEditor.mainTabs
                        .indexOfTab(RDMControlEditor.defaultDrawingPane.document.dataModel.filePath) == -1)
                    RDMControlEditor.mainTabs.setSelectedIndex(0);
                else
                    RDMControlEditor.mainTabs
                            .setSelectedIndex(RDMControlEditor.mainTabs
                                    .indexOfTab(RDMControlEditor.defaultDrawingPane.document.dataModel.filePath));

                RDMControlEditor.updateCurrentDocument();
                RDMControlEditor.changePanel(RDMControlEditor.defaultDrawingPane.pageIndex);
                RDMControlEditor.defaultDrawingPane.pasteBlocks();
            }

            RDMControlEditor.getCurrentDocument().unusedFlagB = false;
            RDMControlEditor.getCurrentDocument().unusedFlagA = false;

            // Only Cancel clears the default pane and both caches.
            RDMControlEditor.defaultDrawingPane = null;
            RDMControlEditor.blockCache.clear();
            RDMControlEditor.blockTypeCache.clear();
            this.setVisible(false);
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        update(g);
    }

    public final void update(Graphics g) {
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        g.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        FontMetrics fontmetrics = g.getFontMetrics();

        // Runs only at the first paint. With m as line height times line count, the dialog is the
        // widest width plus 50 by m plus 100, and the buttons sit at y m+30, OK at half the width
        // plus 90 and Cancel at half minus 115. Widest 300 with one 15-high line gives 350 by 115,
        // OK at (240,45) and Cancel at (35,45).
        if (needsLayout) {
            int stringWidth = -999999;
            for (int i = 0; i < messages.size(); i++) {
                int temp = fontmetrics.stringWidth((String) messages
                        .elementAt(i));
                stringWidth = Math.max(temp, stringWidth);
            }

            // getting the size of the message dialog according to the size of
            // the message.

            int m = fontmetrics.getHeight() * messages.size();
            Resources.scaleSize(stringWidth + 50, m + 100);

            this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
            Resources.scaleBounds((int) (stringWidth / 2) + 90, m + 30, 70,
                    20);
            okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                    RDMControlEditor.iconSize, RDMControlEditor.gridX);

            Resources.scaleBounds((int) (stringWidth / 2) - 115, m + 30,
                    70, 20);
            cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                    RDMControlEditor.iconSize, RDMControlEditor.gridX);

            needsLayout = false;
        }

        // Refits the panel on every paint to the dialog size less 14 in width and 38 in height,
        // starting at (2,2).
        Resources.scaleBounds(2, 2, (int) (this.getSize().getWidth()) - 14,
                (int) this.getSize().getHeight() - 38);
        messagePanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
    }
}
