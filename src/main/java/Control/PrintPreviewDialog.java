/*
 * Print preview and printing for the parameter list of the current document. The constructor
 * either shows an error label, when the document is unsaved or has no listable blocks, or builds a
 * print button above a scrollable ParameterReportPanel. loadItems sorts the document's blocks into
 * six lists by block type code and numbers them; toEntry gives blocks without an index numbers
 * above the highest explicit one. Pressing the button builds a landscape page format and a fresh
 * report panel, and hands them as a ReportPrintable to a PrinterJob named after the file.
 */
package Control;

import Control.print.ReportPrintable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public final class PrintPreviewDialog extends JDialog implements ActionListener {

    private ImageLabelButton previewButton;
    JScrollPane scrollPane;
    Vector<IndexedItem> analogItems;
    Vector<IndexedItem> signalItems;
    Vector<IndexedItem> counterItems;
    Vector<IndexedItem> textItems;
    Vector<IndexedItem> gaugeItems;
    Vector<IndexedItem> ioItems;
    /**
     * Total size of the six item lists, set at the end of loadItems.
     */
    int itemCount = 0;
    public int pageHeight;
    private ReportPrintable pageable;
    int pageCount = 0;
    Paper paper = new Paper();
    /**
     * Next number handed out to a block without an index; toEntry keeps it one above the highest
     * index seen so far.
     */
    private int nextIndex = 0;
    private ParameterReportPanel previewPanel = new ParameterReportPanel(this);

    public PrintPreviewDialog(JFrame parent) {
        super(parent);
        this.setLocation(parent.getLocation());
        PageModel d = RDMControlEditor.getCurrentDocument();
        // A document that was never saved has no file path, so its blocks cannot be looked up by
        // file and only an error label is shown.
        if (d.filePath == null) {
            JLabel error = new JLabel(Resources.getString("PrintWireDialog.save_before_printing"), SwingConstants.CENTER);
            error.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            error.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
            error.setForeground(Resources.getColor(Resources.getString("S.Colorred")));

            this.add(error);
            this.setSize(300, 70);
        } else {
            // The lists must be loaded before the panel is built and before the emptiness check
            // below.
            loadItems();
            this.previewPanel = new ParameterReportPanel(this);
            // The preview is built only when at least one of the six lists has an entry.
            if (counterItems.size() == 0 && textItems.size() == 0 && ioItems.size() == 0 && analogItems.size() == 0 && signalItems.size() == 0 && gaugeItems.size() == 0) {
                JLabel error = new JLabel(Resources.getString("PrintParameterListDialog.NoItem"), SwingConstants.CENTER);
                error.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
                error.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
                error.setForeground(Resources.getColor(Resources.getString("S.Colorred")));

                this.add(error);
                this.setSize(300, 70);
            } else {
                String path_image_print = "images/printer.png";

                Image img = null;

                MediaTracker tracker = new MediaTracker(this);
                InputStream fis = getClass().getResourceAsStream(path_image_print);

                try {
                    BufferedInputStream in = new BufferedInputStream(fis);
                    // Reads at most 100000 bytes of the image in a single read call.
                    byte[] image = new byte[100000];    // set the max size of any image to 100 kb
                    in.read(image, 0, image.length);
                    img = Toolkit.getDefaultToolkit().createImage(image);

                    tracker.addImage(img, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                this.previewButton = new ImageLabelButton();
                previewButton.icon = img;
                previewButton.repaint();
                previewButton.setLabel(Resources.getString("PrintPreview.Print"));
                previewButton.addActionListener(this);

                // Painting once with the parent's graphics comes before pageHeight is read for the
                // preferred size; the preview is 648 wide.
                previewPanel.paint(parent.getGraphics());
                previewPanel.setPreferredSize(new Dimension(648, pageHeight));

                JPanel mainPanel = new JPanel();
                mainPanel.add(previewPanel);

                scrollPane = new JScrollPane(previewPanel);
                // Each move of the vertical scroll bar notifies ScrollRepaintListener2 with this
                // dialog.
                scrollPane.getVerticalScrollBar().addAdjustmentListener(new ScrollRepaintListener2(this));

                scrollPane.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));

                previewButton.setPreferredSize(new Dimension(200, 20));
                this.add(previewButton, BorderLayout.PAGE_START);
                this.add(scrollPane);

                // A default Paper is 612 points wide, so the dialog is 770 by 617; the width is
                // used as the height because the pages print in landscape.
                this.setSize(770, (int) paper.getWidth() + 5);
                this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                this.addWindowListener(new PrintPreviewCloseListener(this));
            }
        }
        // Runs on every path, including the two error-label cases.
        RDMControlEditor.getParentFrame().repaint();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // A separate panel from the preview is built for the printer.
        ParameterReportPanel reportPrintable = new ParameterReportPanel(this);
        reportPrintable.setName(Resources.getString("BlockCommon.parameterlist_label"));
        // In landscape the paper's height is the panel's width.
        reportPrintable.setSize((int) paper.getHeight(), pageHeight);
        PageFormat pf = new PageFormat();
        pf.setOrientation(PageFormat.LANDSCAPE);
        // The imageable area starts 15 in and 20 above the paper's top edge, and is 45 narrower
        // than the paper.
        paper.setImageableArea(15, -20, paper.getWidth() - 45, paper.getHeight());
        pf.setPaper(paper);
        pageable = new ReportPrintable(reportPrintable, pf);
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // The page count is requested once before the job is set up; its result is not kept.
        pageable.getNumberOfPages();

        String filename = RDMControlEditor.getCurrentDocument().filePath;

        int documentIndex = 0;
        String pageName;

        if (RDMControlEditor.getCurrentDocument().filePath == null) {
            pageName = Resources.getString("drawingPane.file_Untitled").toLowerCase();
        } else {
            // The job name is the file name without folder or extension, e.g. "plant\line1.xml"
            // gives "line1"; without a backslash it starts at index 0, and without a dot after
            // that start it runs to the end.
            if (RDMControlEditor.getCurrentDocument().filePath.contains("\\")) {
                documentIndex = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("\\") + 1;
            }

            int end = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf(".");

            pageName = RDMControlEditor.getCurrentDocument().filePath.substring(documentIndex, end < documentIndex ? filename.length() : end);
        }

        printerJob.setJobName(pageName);
        printerJob.setPageable(pageable);

        try {
            // Printing happens only when the user confirms the print dialog; a PrinterException is
            // only written to standard output.
            if (printerJob.printDialog()) {
                printerJob.print();
            }
        } catch (PrinterException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Runs two passes over the same blocks, first those with an explicit index of 0 or more, then
     * those with index -1. The order matters: after the first pass nextIndex is one above the
     * highest explicit index, so unindexed blocks are numbered after all of them. Because
     * nextIndex is shared, these numbers do not repeat across the six lists.
     */
    private void loadItems() {
        signalItems = new Vector();
        analogItems = new Vector();
        counterItems = new Vector();
        textItems = new Vector();
        gaugeItems = new Vector();
        ioItems = new Vector();

        // Resetting here keeps numbering from carrying over between loads.
        nextIndex = 0;

        // Only blocks found for the current document's file path are listed.
        Vector allBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);

        // The vector is sorted in place by ValueComparator2 on each check of the condition, so
        // elementAt reads the sorted order.
        for (int i = 0; i < sortItems(allBlocks).size(); i++) {
            Block b = (Block) allBlocks.elementAt(i);
            Block block = b;

            // Blocks with an index below -1 are skipped by both passes.
            if (b.index >= 0) {

                // Type code 21 blocks are alarm inputs; internal ones are left out, and the rest
                // go to the analog or signal list by their signal type.
                if (block.blockType == 21) {
                    AlarmInputBlock2 ai = (AlarmInputBlock2) block;
                    AlarmInputBlock2 input = ai;

                    if (!ai.internal) {
                        // The signal type is compared, ignoring case, with the localized analog
                        // name from the resources.
                        if (input.getSignalType().equalsIgnoreCase(Resources.getString("S.IDS_ANALOG"))) {
                            analogItems.add(toEntry(block));
                        } else {
                            signalItems.add(toEntry(block));
                        }
                    }
                }

                if (block.blockType == 61) {
                    counterItems.add(toEntry(block));
                }

                if (block.blockType == 112) {
                    textItems.add(toEntry(block));
                }

                if (block.blockType == 101) {
                    ioItems.add(toEntry(block));
                }
                if (block.blockType == 71) {
                    gaugeItems.add(toEntry(block));
                }
            }
        }

        // Second pass: only index -1 blocks, with the same type routing as the first pass.
        for (int i = 0; i < sortItems(allBlocks).size(); i++) {
            Block b = (Block) allBlocks.elementAt(i);
            Block block = b;
            if (b.index == -1) {
                if (block.blockType == 21) {
                    AlarmInputBlock2 ai = (AlarmInputBlock2) block;
                    AlarmInputBlock2 input = ai;
                    if (!ai.internal) {
                        if (input.getSignalType().equalsIgnoreCase(Resources.getString("S.IDS_ANALOG"))) {
                            analogItems.add(toEntry(block));
                        } else {
                            signalItems.add(toEntry(block));
                        }
                    }
                }

                if (block.blockType == 61) {
                    counterItems.add(toEntry(block));
                }

                if (block.blockType == 112) {
                    textItems.add(toEntry(block));
                }

                if (block.blockType == 101) {
                    ioItems.add(toEntry(block));
                }

                if (block.blockType == 71) {
                    gaugeItems.add(toEntry(block));
                }
            }
        }
        // Sort the items by indices
        Collections.sort(signalItems);
        Collections.sort(analogItems);
        Collections.sort(counterItems);
        Collections.sort(textItems);
        Collections.sort(gaugeItems);
        Collections.sort(ioItems);

        // Every block that was added counts once, since each block goes to exactly one list.
        itemCount = signalItems.size() + analogItems.size() + counterItems.size() + gaugeItems.size() + ioItems.size() + textItems.size();
    }

    /**
     * Wraps a block with its name and print index. Explicit indices are kept and raise nextIndex;
     * index -1 takes nextIndex and advances it.
     */
    private IndexedItem toEntry(Block b) {
        IndexedItem ei = new IndexedItem();

        if (b.index != -1) {
            // Same as b.index >= nextIndex. For example, explicit indices 0, 4, 2 leave nextIndex
            // at 5, so two unindexed blocks then get 5 and 6.
            if (b.index + 1 >= nextIndex + 1) {
                nextIndex = b.index + 1;
            }
            ei.index = b.index;

        } else {
            ei.index = nextIndex;
            nextIndex++;
        }
        ei.value = b;
        ei.name = b.name;
        return ei;
    }

    /**
     * Sorts the given vector in place and returns that same vector, not a copy.
     */
    private Vector sortItems(Vector items) {
        Collections.sort(items, new ValueComparator2(this));
        return items;
    }
}
