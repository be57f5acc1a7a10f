package Control;

import java.awt.Frame;
import java.awt.TextArea;

/**
 * AWT window showing a read-only, vertically scrolling log.
 */
public final class LogFrame extends Frame {
    private TextArea logArea;

    public LogFrame(final String title) {
        super(title);

        Resources.scaleSize(300, 300);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        this.setLayout(null);

        this.logArea = new TextArea("Initiating RDM TDB...", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

        Resources.scaleBounds(15, 30, 260, 250);
        this.logArea.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.logArea.setEditable(false);

        this.add(this.logArea);

        this.addWindowListener(new LogFrameCloser(this));
    }

    /**
     * Adds a line at the end of the log and moves the caret to the end.
     */
    public final void appendLog(final String msg) {
        // Any exception is ignored, so the caller gets no sign that a line was not added.
        try {
            final String text = this.logArea.getText();
            final int pos = text.length();

            // New text goes in after the final character, on a line of its own.
            this.logArea.insert("\n" + msg, pos);

            final String text2 = this.logArea.getText();
            final int pos2 = text2.length();

            this.logArea.setCaretPosition(pos2 - 1);
        } catch (Exception e) {
        }
    } // Method
} // Class
