/*
 * Yes/No/Cancel message dialog; the caller reads the answer from the public result field after the
 * dialog closes. Callers add lines with addMessage, which rebuilds an HTML label and resizes the
 * dialog, and then show it. Because the dialog is built modal, setVisible(true) blocks until a
 * button or the close box hides it. The first paint places the buttons once from the messages'
 * font metrics. Every paint refits the content panel to the dialog's current size.
 */
package Control;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class MessageDialog4 extends JDialog implements ActionListener {
    private JButton yesButton;
    private JButton noButton;
    private JButton cancelButton;

    /**
     * True until the first update has sized the dialog and placed the buttons; lines added after
     * that do not move the buttons.
     */
    private boolean layoutPending = true;
    private boolean closed = false;

    /**
     * Starts as the Cancel label, so closing the window without pressing a button leaves Cancel as
     * the answer.
     */
    public String result = Resources.getString("S.IDS_CANCEL");

    private Vector messages;
    private boolean cancelVisible = true;

    private GradientPanel contentPanel;
    private JLabel messageLabel;

    public MessageDialog4(final JFrame frame, final String title, final boolean cancelVisible, final boolean modal) {
        super(frame, true);
        // Its siblings' scale factors: the shared ones are those of the dialog opened last.
        Resources.setScaleFactors(310, Integer.parseInt(Resources.getString("MessageDialog.widthEng")),
                107, Integer.parseInt(Resources.getString("MessageDialog.heightEng")));

        this.cancelVisible = cancelVisible;

        this.setTitle(title);

        this.setLayout(null);

        this.setVisible(false);

        this.messages = new Vector();

        // Puts the top-left corner 100 pixels left of and above the frame's center;
        // getLocationOnScreen requires the frame to be showing on screen.
        this.setLocation(frame.getLocationOnScreen().x + (frame.getSize().width / 2) - 100, frame.getLocationOnScreen().y + (frame.getSize().height / 2) - 100);

        this.contentPanel = new GradientPanel();
        this.contentPanel.setLayout(null);
        this.contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        this.contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

        this.yesButton = new JButton(Resources.getString("S.IDS_YES"));
        this.yesButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.yesButton.addActionListener(this);

        this.noButton = new JButton(Resources.getString("S.IDS_NO"));
        this.noButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.noButton.addActionListener(this);

        this.cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        this.cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.cancelButton.addActionListener(this);

        this.messageLabel = new JLabel();
        this.contentPanel.add(this.messageLabel);
        this.contentPanel.add(this.yesButton);
        this.contentPanel.add(this.noButton);
        this.contentPanel.add(this.cancelButton);

        this.add(this.contentPanel);

        this.addWindowListener(new MessageDialogCloser(this));
    }

    public final void setVisible(final boolean b) {
        if (b) {
            super.setVisible(true);
        } else {
            super.setVisible(false);
        }
    }

    /**
     * Adds a line to the message and resizes the label and dialog to fit all lines.
     */
    public final void addMessage(final String message) {
        this.messages.addElement(message);
        this.messageLabel.setText(null);

        // Starts far below any real width so the first measured line sets it; the list can't be
        // empty after addElement, so it ends as the widest line's width.
        int strWidth = -999999;
        final Graphics parentGraphics = this.getParent().getGraphics();
        final FontMetrics fmtr = parentGraphics.getFontMetrics();
        int width;

        for (int i = 0; i < this.messages.size(); i++) {
            width = fmtr.stringWidth((String) this.messages.elementAt(i));
            strWidth = Math.max(width, strWidth);
        }
        parentGraphics.dispose();

        final StringBuffer buf = new StringBuffer();
        // Each line becomes an HTML paragraph, so the label shows one message per line.
        buf.append("<html>");

        for (int i = 0; i < this.messages.size(); i++) {
            buf.append("<P>");
            buf.append((String) this.messages.elementAt(i));
        }
        buf.append("</html>");

        this.messageLabel.setText(buf.toString());
        this.messageLabel.setName("textMessage");
        this.messageLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        // Allows 15 units of height per line; for example two lines whose widest is 200 give label
        // bounds 5, 2, 200, 30 and a dialog size of 250 by 105 before scaling.
        Resources.scaleBounds(5, 2, strWidth, this.messages.size() * 15);
        this.messageLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.messageLabel.setBackground(Resources.getColor(Resources.getString("S.Colorred")));
        this.messageLabel.setVisible(true);

        Resources.scaleSize(strWidth + 50, (this.messages.size() * 15) + 75);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    }

    /**
     * Delegating to update makes the one-time layout and the panel refit run on every normal
     * repaint.
     */
    public final void paint(final Graphics g) {
        super.paint(g);
        this.update(g);
    }

    public final void update(final Graphics g) {
        int strWidth;
        int width;
        int strHeight;

        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        g.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        final FontMetrics fmtr = g.getFontMetrics();

        if (this.layoutPending) {
            strWidth = -999999;
            width = 0;

            for (int i = 0; i < this.messages.size(); i++) {
                width = fmtr.stringWidth((String) this.messages.elementAt(i));
                strWidth = Math.max(width, strWidth);
            }

            // Height here uses the font's line height and adds 100, not 15 per line plus 75, so
            // the first paint resizes the dialog again.
            strHeight = fmtr.getHeight() * this.messages.size();
            Resources.scaleSize(strWidth + 50, strHeight + 100);
            this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

            int offset = 0;

            // With Cancel hidden, Yes and No shift 30 right; for strWidth 200 they move from x 10
            // and 100 to 40 and 130, with Cancel at 190 when shown.
            if (!this.cancelVisible) {
                offset = 30;
                this.cancelButton.setVisible(this.cancelVisible);
            }

            Resources.scaleBounds((strWidth / 2) - 90 + offset, strHeight + 30, 70, 20);
            // After scaling, the x values are pulled a further 5, 10 and 15 pixels left for Yes,
            // No and Cancel.
            this.yesButton.setBounds(RDMControlEditor.tabWidth - 5, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            Resources.scaleBounds((strWidth / 2) + offset, strHeight + 30, 70, 20);
            this.noButton.setBounds(RDMControlEditor.tabWidth - 10, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            Resources.scaleBounds((strWidth / 2) + 90, strHeight + 30, 70, 20);
            this.cancelButton.setBounds(RDMControlEditor.tabWidth - 15, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

            this.layoutPending = false;
        } // layoutPending

        // Runs on every paint so the content panel tracks the dialog's size: offset by 2, and 14
        // narrower and 38 shorter.
        Resources.scaleBounds(2, 2, (int) this.getSize().getWidth() - 14, (int) this.getSize().getHeight() - 38);

        this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    }

    public final void actionPerformed(final java.awt.event.ActionEvent ev) {
        final String actionCommand = ev.getActionCommand();

        // Action commands default to the button labels, so the matching label is copied into
        // result.
        if (actionCommand.equals(Resources.getString("S.IDS_YES"))) {
            this.result = Resources.getString("S.IDS_YES");
        } else if (actionCommand.equals(Resources.getString("S.IDS_NO"))) {
            this.result = Resources.getString("S.IDS_NO");
        } else if (actionCommand.equals(Resources.getString("S.IDS_CANCEL"))) {
            this.result = Resources.getString("S.IDS_CANCEL");
        }
        // Hiding ends the modal wait, so the caller can then read result.
        super.setVisible(false);
    } // Method
} // Class
