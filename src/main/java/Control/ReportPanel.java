/*
 * Paints a wire report from a WirePrintDialog's entry lists. It draws a title, the current
 * document's file name and the panel's creation time, then three sections: inputs, pulse entries
 * and monitor groups. One row counter runs through all the sections, and each line is drawn at a
 * base y plus 17 pixels per row. A section starts a new heading whenever the rank or group
 * changes. It also adds a blank row between neighbours whose sortName differs in its first four
 * characters.
 */
package Control;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

final class ReportPanel extends JPanel {
    /**
     * Captured once at construction, so every repaint shows the same time, formatted as
     * hour:minute then day/month/two-digit year.
     */
    private Date date = new Date();

    private DateFormat dateFormat;
    private WirePrintDialog reportData;

    ReportPanel(WirePrintDialog data) {
        super();
        reportData = data;

        setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));

        dateFormat = new SimpleDateFormat("HH:mm dd/MM/yy");
    }

    public final void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (java.awt.Graphics2D) g;

        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        rh.put(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        g2d.setRenderingHints(rh);

        int row = 0;

        PageModel dParent = RDMControlEditor.getCurrentDocument();
        String filePath = dParent.filePath;

        // Takes the text after the last backslash; with none, lastIndexOf gives -1 and the whole
        // path is shown, e.g. dir\board.x shows board.x.
        int ind = filePath.lastIndexOf("\\") + 1;

        g2d.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

        g2d.setColor(Color.decode(Resources.getString("S.labelColorBlue")));

        g2d.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
        g.drawString(Resources.getString("PrintWireDialog.Wire_ReportText"), 150, 15);

        g2d.drawString(Resources.getString("PrintWireDialog.File"), 10, 35);
        g2d.setFont(Resources.getFont(Resources.getString("S.labelReport")));

        dParent = RDMControlEditor.getCurrentDocument();
        filePath = dParent.filePath;
        g2d.drawString(filePath.substring(ind), 50, 35);

        g2d.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
        g2d.drawString(Resources.getString("PrintWireDialog.Date"), 10, 55);

        g2d.setFont(Resources.getFont(Resources.getString("S.labelReport")));
        g2d.drawString(dateFormat.format(date).toString(), 50, 55);

        g2d.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
        g2d.drawString(Resources.getString("PrintWireDialog.Input_Output"), 10, 80);
        g2d.drawString(Resources.getString("PrintWireDialog.Name"), 180, 80);
        g2d.drawLine(10, 85, 435, 85);

        String msg;
        OrderedName oEntry = null;
        FontMetrics fmtr;

        // Sorts the WirePrintDialog's own list in place on every paint, which needs the entries to
        // be Comparable OrderedName objects.
        Collections.sort(reportData.inputEntries);

        // -1 matches no rank, so the first entry always gets a heading.
        int currentRank = -1;

        for (int i = 0; i < reportData.inputEntries.size(); i++) {
            oEntry = (OrderedName) reportData.inputEntries.elementAt(i);

            fmtr = g2d.getFontMetrics();

            int nameHeight = fmtr.getHeight();
            int nameWidth = fmtr.stringWidth(oEntry.group);

            // A heading takes a blank row before it unless the counter is at 0, and one row after
            // it. For example, the first rank-0 entry puts its heading at y 100 and itself at row
            // 2, y 134.
            if (oEntry.rank != currentRank) {
                if (row > 0) {
                    row = row + 1;
                }

                // Rank 0 gets the main board label; other ranks show their number followed by the
                // expansion board text and the label.
                if (oEntry.rank == 0) {
                    msg = Resources.getString("PrintWireDialog.Main_Board") +
                            oEntry.label;
                } else {
                    msg = Resources.getString("PrintWireDialog.Board") +
                            oEntry.rank + Resources.getString("PrintWireDialog.Expansion_Board") + oEntry.label;
                }

                g2d.drawString(msg, 10, 100 + row * 17);
                currentRank = oEntry.rank;
                row = row + 2;
            }

            g2d.setFont(Resources.getFont(Resources.getString("S.labelReport")));
            g2d.drawString(oEntry.sortName, 10, 100 + row * 17);
            g2d.drawString(oEntry.group, 180, 100 + row * 17);

            if (i < reportData.inputEntries.size() - 1) {
                OrderedName next = (OrderedName) reportData.inputEntries.elementAt(i + 1);

                // This comparison needs both sortNames to be at least four characters long, since
                // substring(0, 4) is taken as is.
                if (!next.sortName.substring(0, 4).equals(oEntry.sortName.substring(0, 4))) {
                    row = row + 1;
                }
            }

            row = row + 1;
        }

        // Reset so the first pulse entry gets a heading even when its rank equals the last input
        // rank.
        currentRank = -1;

        Collections.sort(reportData.pulseEntries);

        for (int i = 0; i < reportData.pulseEntries.size(); i++) {
            oEntry = (OrderedName) reportData.pulseEntries.elementAt(i);

            fmtr = g2d.getFontMetrics();

            int nameHeight = fmtr.getHeight();
            int nameWidth = fmtr.stringWidth(oEntry.group);

            if (oEntry.rank != currentRank) {
                if (row > 0) {
                    row = row + 1;
                }

                g2d.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));

                // Headings count from 1, so rank 0 shows as count 1.
                msg = Resources.getString("PrintWireDialog.Pulse_Count") + (oEntry.rank + 1);

                g2d.drawString(msg, 10, 100 + row * 17);
                currentRank = oEntry.rank;
                row = row + 2;
            }

            g2d.setFont(Resources.getFont(Resources.getString("S.labelReport")));
            g2d.drawString(oEntry.sortName, 10, 100 + row * 17);
            g2d.drawString(oEntry.group, 180, 100 + row * 17);

            if (i < reportData.pulseEntries.size() - 1) {
                OrderedName next = (OrderedName) reportData.pulseEntries.elementAt(i + 1);

                // Math.min lets names shorter than four characters be compared whole.
                if (!next.sortName.substring(0, Math.min(4, next.sortName.length())).equals(oEntry.sortName.substring(0, Math.min(4, oEntry.sortName.length())))) {
                    row = row + 1;
                }
            }

            row = row + 1;
        }

        currentRank = -1;

        // Each inner list is one group; the list's index, not an entry rank, decides its heading,
        // numbered i + 1.
        for (int i = 0; i < reportData.monitorGroups.size(); i++) {
            List l = (List) reportData.monitorGroups.get(i);

            for (int j = 0; j < l.size(); j++) {
                oEntry = (OrderedName) l.get(j);

                fmtr = g.getFontMetrics();

                int nameHeight = fmtr.getHeight();
                int nameWidth = fmtr.stringWidth(oEntry.group);

                if (i != currentRank) {
                    if (row > 0) {
                        row = row + 1;
                    }

                    g2d.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));

                    msg = Resources.getString("PrintWireDialog.ctmon_Count") + " " + (i + 1);

                    // Monitor rows use base y 150 instead of 100, so this section sits 50 pixels
                    // lower than the row count alone would place it.
                    g.drawString(msg, 10, 150 + row * 17);
                    g2d.setFont(Resources.getFont(Resources.getString("S.labelReport")));
                    currentRank = i;
                    row = row + 2;
                }

                // Only the sortName is drawn for monitor entries; nothing goes in the group
                // column.
                g.drawString(oEntry.sortName, 10, 150 + row * 17);

                if (j < l.size() - 1) {
                    OrderedName next = (OrderedName) l.get(j + 1);

                    if (!next.sortName.substring(0, Math.min(4, next.sortName.length())).equals(oEntry.sortName.substring(0, Math.min(4, oEntry.sortName.length())))) {
                        row = row + 1;
                    }
                }

                row = row + 1;
            }
        }
    }// Method
}// Class
